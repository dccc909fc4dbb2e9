/*
 * Adds nothing to PointFrameData beyond a constructor that passes frameCount through.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PointFrameSet extends PointFrameData {
    public PointFrameSet(int frameCount) {
        super(frameCount);
    }
}
