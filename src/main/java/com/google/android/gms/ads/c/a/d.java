/*
 * Gives base class e the MobileAdsSettingManagerCreatorImpl class name and turns a supplied
 * IBinder into an object through q.c.
 */
package com.google.android.gms.ads.c.a;

import android.os.IBinder;

import com.google.android.gms.common.dq;

@dq public final class d extends com.google.android.gms.b.e {
  public d() {
    super("com.google.android.gms.ads.MobileAdsSettingManagerCreatorImpl");
  }

  @Override
  protected final Object a(IBinder binder) {
    return q.c(binder);
  }
}
