/*
 * Holds one process-wide l, built in the static initializer and published under the buE lock. Ds
 * reads it under the same lock, and Dt and Du return that instance's b and j. Of the objects the
 * constructor body creates, only the j is kept, in buH.
 */
package com.google.android.gms.ads.c.a;

import com.google.android.gms.common.am;
import com.google.android.gms.common.dq;

@dq
public final class l {
    private static final Object buE = new Object();
    private static l buF;
    private final com.google.android.gms.ads.c.g.a.b buG = new com.google.android.gms.ads.c.g.a.b();
    private final j buH;

    static {
        l adsManagerHolder = new l();
        synchronized (buE) {
            buF = adsManagerHolder;
        }
    }

    protected l() {
        new g();
        this.buH = new j();
        new d();
        new am();
        new com.google.android.gms.ads.c.f.a.d();
    }

    private static l Ds() {
        l adsManagerHolder;
        synchronized (buE) {
            adsManagerHolder = buF;
        }
        return adsManagerHolder;
    }

    public static com.google.android.gms.ads.c.g.a.b Dt() {
        return Ds().buG;
    }

    public static j Du() {
        return Ds().buH;
    }
}
