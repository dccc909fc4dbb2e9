package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * A projection whose visible area is not the scissor rectangle; ActivityContext culls a frame
 * against it by its corners.
 */
public abstract class ShapedViewport extends ViewCamera {
    /**
     * True when the point (x, y) lies inside the visible area.
     */
    public abstract boolean contains(float x, float y);
}
