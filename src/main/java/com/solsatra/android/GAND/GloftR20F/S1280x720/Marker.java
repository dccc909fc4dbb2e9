package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Marks the screens and the layout engine that take part in the GUI; it holds no members.
 */
interface Marker
{
    /** Radius in pixels of the ring the player chart's values sit on (chosen). */
    int labelRadius = 70;
}
