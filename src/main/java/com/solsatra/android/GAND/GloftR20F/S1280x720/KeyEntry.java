/*
 * Holds the type and slot index of one slot key entry read by RectOwner.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class KeyEntry {

    int type;

    int slotIndex;

    public KeyEntry(final Rect5f parent) {
    }

}
