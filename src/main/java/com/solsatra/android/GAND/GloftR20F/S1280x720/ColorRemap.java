package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * A colour substitution for the sprites of one file (name from its last '/') and pack id: each
 * RGB in from is drawn as the RGB at the same index in to.
 */
public final class ColorRemap {
    String name;
    int version;
    int[] from;
    int[] to;
}
