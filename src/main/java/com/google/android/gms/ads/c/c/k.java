/*
 * Runnable that sets the prepared drawable as the window background of the aS object reached
 * through the controller of j.
 */
package com.google.android.gms.ads.c.c;

import android.graphics.drawable.Drawable;

final class k implements Runnable {
    private j bvC;
    private Drawable bvB;

    k(j task, Drawable drawable) {
        this.bvC = task;
        this.bvB = drawable;
    }

    @Override
    public final void run() {
        this.bvC.bvA.aS.getWindow().setBackgroundDrawable(this.bvB);
    }
}
