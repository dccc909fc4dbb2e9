/*
 * Chooses buC at construction. When the static buD names a class, j's class loader instantiates it
 * as a k; if buD is null, or loading, creating or casting fails, a new e is used instead.
 */
package com.google.android.gms.ads.c.a;

import android.support.v4.app.bv;

import com.google.android.gms.common.dq;

@dq
public class j {
    public static String buD;
    public k buC;

    static {
        buD = null;
    }

    public j() {
        com.google.android.gms.ads.c.a_2.Dr();
        if (buD != null) {
            try {
                this.buC = (k) j.class.getClassLoader().loadClass(buD).newInstance();
                return;
            } catch (Exception e) {
                bv.o(5);
                this.buC = new e();
                return;
            }
        }
        bv.o(5);
        this.buC = new e();
    }
}
