package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One extended sprite animation: a run of layerCount layers starting at firstLayer in the
 * sprite's layer list.
 */
public final class AnimDef {
    int layerCount;
    int firstLayer;
}
