/*
 * Holds one skeleton slot's key entries and its attachment index, both filled in by RectOwner.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.ArrayList;

public final class SlotKeys {

    /**
     * Key entries of this slot.
     */
    ArrayList<KeyEntry> keys;

    int attachmentIndex;

    public SlotKeys() {
        keys = new ArrayList<KeyEntry>();
    }

}
