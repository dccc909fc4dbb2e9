/*
 * Runnable that checks the overlay's player every 250 ms through ef.bHW. When the position is
 * positive and differs from the last one seen, it removes the black cover and sends a "timeupdate"
 * event in seconds. Setting bvP to true stops the rescheduling.
 */
package com.google.android.gms.ads.c.c;

import com.google.android.gms.common.dq;
import com.google.android.gms.common.ef;

@dq
public final class t implements Runnable {
    private p bvO;
    public boolean bvP = false;

    t(p overlay) {
        this.bvO = overlay;
    }

    public final void DI() {
        ef.bHW.postDelayed(this, 250L);
    }

    @Override
    public final void run() {
        if (!this.bvP) {
            p overlay = this.bvO;
            if (overlay.bvH != null) {
                long currentPosition = overlay.bvH.getCurrentPosition();
                // A zero position or an unchanged one sends nothing, so a paused player produces
                // no repeated events.
                if (overlay.bvJ != currentPosition && currentPosition > 0L) {
                    if (overlay.DH()) {
                        overlay.bvF.removeView(overlay.bvI);
                    }
                    // Position is divided by 1000 as float: 2500 is sent as "2.5".
                    overlay.d("timeupdate", "time", String.valueOf(currentPosition / 1000.0f));
                    overlay.bvJ = currentPosition;
                }
            }
            // The next check is scheduled only while bvP is false, so once it is set the loop ends
            // after the current run.
            DI();
        }
    }
}
