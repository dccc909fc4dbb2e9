/*
 * Calls FR on the client's web view, then closes any overlay returned by FE by removing bvk from
 * bvq and calling bp(true), and finally clears the client's bIF.
 */
package com.google.android.gms.common;

final class fh implements Runnable {
    private fg bIO;

    fh(final fg client) {
        this.bIO = client;
    }

    @Override
    public final void run() {
        bIO.bvi.FR();
        final com.google.android.gms.ads.c.c.e overlay = bIO.bvi.FE();
        if (overlay != null) {
            overlay.bvq.removeView(overlay.bvk);
            overlay.bp(true);
        }

        if (bIO.bIF != null) {
            final android.support.v4.app.ac pendingCallback = bIO.bIF;
            bIO.bIF = null;
        }
    }
}
