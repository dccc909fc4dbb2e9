/*
 * DL reports the negation of bws. The no-arg constructor reads bws as the Boolean setting v.bFM
 * through f_2.DV(), and the boolean constructor sets it to false.
 */
package com.google.android.gms.ads.c;

import android.support.v4.app.bv;

import com.google.android.gms.common.dq;
import com.google.android.gms.common.n;
import com.google.android.gms.common.v;

@dq public final class c_2 {
  private boolean bws;

  public c_2() {
    n<Boolean> setting = v.bFM;
    bws = f_2.DV().a(setting).booleanValue();
  }

  public c_2(boolean disabled) {
    bws = false;
  }

  public final boolean DL() {
    return !bws;
  }

  public final void dI(String message) {
    bv.o(3);
  }
}
