/*
 * Gives base class e the AdManagerCreatorImpl class name and turns a supplied IBinder into an
 * object through n.b.
 */
package com.google.android.gms.ads.c.a;

import android.os.IBinder;

import com.google.android.gms.common.dq;

@dq public final class g extends com.google.android.gms.b.e {
  public g() {
    super("com.google.android.gms.ads.AdManagerCreatorImpl");
  }

  @Override
  protected final Object a(IBinder binder) {
    return n.b(binder);
  }
}
