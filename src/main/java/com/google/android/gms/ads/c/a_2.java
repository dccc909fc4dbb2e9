/*
 * Implements k by building a new d or e for the given activity on each call. Static Dr writes this
 * class's fully qualified name into j.buD.
 */
package com.google.android.gms.ads.c;

import android.app.Activity;

import com.google.android.gms.ads.c.a.j;
import com.google.android.gms.ads.c.a.k;
import com.google.android.gms.ads.c.c.e;
import com.google.android.gms.ads.c.d.d;
import com.google.android.gms.common.cy;
import com.google.android.gms.common.df;

public class a_2 implements k {
  public static void Dr() {
    j.buD = a_2.class.getName();
  }

  @Override
  public final df l(Activity activity) {
    return new d(activity);
  }

  @Override
  public final cy m(Activity activity) {
    return new e(activity);
  }
}
