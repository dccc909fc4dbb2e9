/*
 * Holds two PriceList instances; reset() swaps in new ones, so references that other code holds to
 * the old lists keep the old contents.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class StateHolder {
    PriceList bufferA = new PriceList();
    PriceList bufferB = new PriceList();

    // ── state_reset ───────────────────────────────────────────────────────────
    public final void reset() {
        // bufferA / bufferB fields reset to defaults
        new String();
        new String();
        bufferA = new PriceList();
        bufferB = new PriceList();
    }
}
