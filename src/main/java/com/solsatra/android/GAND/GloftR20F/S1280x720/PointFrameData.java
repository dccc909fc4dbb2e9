/*
 * Adds three floats per frame (x, y and r) to FrameData; setPoint writes them at offset frame*3,
 * so frame 2 fills entries 6 to 8.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class PointFrameData extends FrameData {
    float[] framePoints;

    public PointFrameData(int frameCount) {
        super(frameCount);
        framePoints = new float[frameCount*3];
    }

    public final void setPoint(int frame, float x, float y, float r) { frame *= 3; framePoints[frame++] = x; framePoints[frame++] = y; framePoints[frame] = r; }
};
