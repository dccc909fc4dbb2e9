/*
 * Allocates one float position and one int index per frame, both arrays frameCount long.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SimpleFrameData {
    final float[] positions;
    final int[] indices;
    public SimpleFrameData(int frameCount) {
        positions = new float[frameCount];
        indices = new int[frameCount];
    }
}
