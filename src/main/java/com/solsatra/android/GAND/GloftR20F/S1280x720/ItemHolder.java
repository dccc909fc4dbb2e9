/*
 * Holds a growable list of entries, created empty.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class ItemHolder {
    Vector entries;
    
    public ItemHolder() {
        this.entries = new Vector<>();
    }
}
