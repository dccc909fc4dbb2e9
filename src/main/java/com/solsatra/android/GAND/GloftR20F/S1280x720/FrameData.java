/*
 * Preallocates per-frame storage of 40 vertex floats and one int count per frame, so 3 frames give
 * 120 floats; frameCount must be positive.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class FrameData {
    final float[] frameVertices;
    final int[] frameCounts;
    public FrameData(int frameCount) {
        if (frameCount <= 0) throw new IllegalArgumentException("frameCount must be > 0: " + frameCount);
        frameVertices = new float[frameCount*20 << 1];
        frameCounts = new int[frameCount];
         }
};
