/*
 * Keeps one process-wide f_2 instance that holds one object of each of several component types,
 * each returned by its own static accessor from DN to DX. The static initializer builds that
 * instance once and publishes it under the buE lock, and DM reads it under the same lock. Class
 * initialization completes before another thread can call a static method, so those callers find
 * the instance already set.
 */
package com.google.android.gms.ads.c;

import android.os.Build;

import com.google.android.gms.ads.c.c.c;
import com.google.android.gms.ads.c.c.l;
import com.google.android.gms.ads.c.d.h;
import com.google.android.gms.common.bj;
import com.google.android.gms.common.bl;
import com.google.android.gms.common.bp;
import com.google.android.gms.common.dn;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.dr;
import com.google.android.gms.common.dt;
import com.google.android.gms.common.ef;
import com.google.android.gms.common.eh;
import com.google.android.gms.common.ei;
import com.google.android.gms.common.ej;
import com.google.android.gms.common.el;
import com.google.android.gms.common.em;
import com.google.android.gms.common.en;
import com.google.android.gms.common.eo;
import com.google.android.gms.common.ep;
import com.google.android.gms.common.ey;
import com.google.android.gms.common.fk;
import com.google.android.gms.common.gs;
import com.google.android.gms.common.gt;
import com.google.android.gms.common.s;
import com.google.android.gms.common.t;
import com.google.android.gms.common.u;
import com.google.android.gms.common.w;

@dq
public final class f_2 {
  private static final Object buE = new Object();
  private static f_2 bwt;
  private final c bwu;
  private final l bwv;
  private final ef bww;
  private final fk bwx;
  private final eh bwy;
  private final dt bwz;
  private final gs bwA;
  private final s bwB;
  private final u bwC;
  private final h bwD;
  private final bj bwE;

  static {
    f_2 serviceLocator = new f_2();
    synchronized (buE) {
      bwt = serviceLocator;
    }
  }

  protected f_2() {
    new com.google.android.gms.ads.c.e.a_2();
    bwu = new c();
    bwv = new l();
    new dn();
    bww = new ef();
    bwx = new fk();

    // Picks the implementation that matches the device's API level.
    int sdkInt = Build.VERSION.SDK_INT;
    // Each branch takes the first threshold the level meets: level 15 gets el, level 18 gets en,
    // and anything below 9 gets eh. All variants are held through the eh type that DR returns.
    bwy = sdkInt >= 19 ? new ep()
            : sdkInt >= 18 ? new en()
            : sdkInt >= 17 ? new em()
            : sdkInt >= 16 ? new eo()
            : sdkInt >= 14 ? new el()
            : sdkInt >= 11 ? new ej()
            : sdkInt >= 9 ? new ei()
            : new eh();

    // dt receives the same ef instance that DP returns, so the two share it, which requires bww to
    // be assigned before this line.
    bwz = new dt(bww);
    bwA = new gt();
    new w();
    new dr();
    new t();
    bwB = new s();
    bwC = new u();
    bwD = new h();
    new bl();
    new ey();
    new bp();
    new e_2();
    bwE = new bj();
  }

  private static f_2 DM() {
    // Reading under buE pairs with the publishing write in the static initializer.
    synchronized (buE) {
      return bwt;
    }
  }

  public static c DN() {
    return DM().bwu;
  }

  public static l DO() {
    return DM().bwv;
  }

  public static ef DP() {
    return DM().bww;
  }

  public static fk DQ() {
    return DM().bwx;
  }

  public static eh DR() {
    return DM().bwy;
  }

  public static dt DS() {
    return DM().bwz;
  }

  public static gs DT() {
    return DM().bwA;
  }

  public static s DU() {
    return DM().bwB;
  }

  public static u DV() {
    return DM().bwC;
  }

  public static h DW() {
    return DM().bwD;
  }

  public static bj DX() {
    return DM().bwE;
  }
}
