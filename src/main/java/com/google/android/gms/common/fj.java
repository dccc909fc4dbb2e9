/*
 * Handles /delayPageLoaded messages: start raises fg's bIN, stop lowers it and cancel sets bIM,
 * and each then calls FV. Only the first matching key is acted on, checked in start, stop, cancel
 * order.
 */
package com.google.android.gms.common;

import java.util.Map;

final class fj implements bb {
    private fg bIO;

    fj(fg client) {
        this.bIO = client;
    }

    @Override
    public final void a(ff webView, Map<String, String> parameters) {
        if (parameters.keySet().contains("start")) {
            synchronized (this.bIO.bwi) {
            }
            this.bIO.bIN++;
            this.bIO.FV();
        } else if (parameters.keySet().contains("stop")) {
            this.bIO.bIN--;
            this.bIO.FV();
        } else if (parameters.keySet().contains("cancel")) {
            this.bIO.bIM = true;
            this.bIO.FV();
        }
    }
}
