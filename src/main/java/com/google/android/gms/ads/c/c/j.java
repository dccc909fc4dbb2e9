/*
 * Background dv task that loads a bitmap with ef.r from the controller's aS and config field btN.
 * It turns that bitmap into a Drawable using btO and btP, then posts k to install the Drawable as
 * the window background.
 */
package com.google.android.gms.ads.c.c;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.c.f_2;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.dv;
import com.google.android.gms.common.ef;

@dq
final class j extends dv {
    final e bvA;

    private j(e overlayController) {
        this.bvA = overlayController;
    }

    j(e overlayController, byte b) {
        this(overlayController);
    }

    @Override
    public final void DB() {
        f_2.DP();
        Bitmap bitmap = ef.r(this.bvA.aS, this.bvA.bvh.bvf.btN);
        // With no bitmap, nothing is posted and the window background stays as it was.
        if (bitmap != null) {
            Drawable drawable = f_2.DR().a(this.bvA.aS, bitmap, this.bvA.bvh.bvf.btO, this.bvA.bvh.bvf.btP);
            // The window change happens in k, run through the bHW handler, not inside DB itself.
            ef.bHW.post(new k(this, drawable));
        }
    }
}
