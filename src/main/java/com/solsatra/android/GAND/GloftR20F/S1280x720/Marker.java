package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Marks the screens and the layout engine that take part in the GUI; it holds no members.
 */
interface Marker
{
}
