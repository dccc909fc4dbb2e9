/*
 * Adds two scale floats per frame to FrameData, so 5 frames give 10 entries.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScaledFrameData extends FrameData {
    float[] frameScales;
    public ScaledFrameData(int frameCount) {
        super(frameCount);
        frameScales = new float[frameCount << 1];}
}
