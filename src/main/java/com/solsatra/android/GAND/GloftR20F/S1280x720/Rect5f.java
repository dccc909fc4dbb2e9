/*
 * Holds four edge floats and an alpha; the constructor sets nothing, so all five start at 0.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Rect5f {
    float left, bottom, right, top, alpha;
    public Rect5f(RectOwner m, Rect5f r) { }
};
