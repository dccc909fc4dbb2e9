package com.google.android.gms.ads.c.a;

import android.app.Activity;

import com.google.android.gms.common.cy;
import com.google.android.gms.common.df;

/**
 * Implements k with both methods, l and m, returning null for any activity passed in.
 */
public final class e implements k {
  @Override
  public final df l(Activity activity) {
    return null;
  }

  @Override
  public final cy m(Activity activity) {
    return null;
  }
}
