/*
 * Loads skinning data from an EndianDataInputStream: three header ints for frame count, bone count
 * and flags, then three length-prefixed float arrays for weights, bind pose and inverse bind pose,
 * in that order; copy duplicates a loaded instance.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.IOException;

public final class SkinData implements Cloneable
{
    float[] weights;
    float[] bindPose;
    float[] invBindPose;
    int boneCount;
    int frameCount;
    int flags;
    
    static {
        new Color4();
        new Color4();
    }
    
    public SkinData() {
        new Color4();
        new Vector3();
        new Vector3();
    }
    
    public final void read(final EndianDataInputStream dataReader) throws IOException {
        this.frameCount = dataReader.readInt();
        this.boneCount = dataReader.readInt();
        this.flags = dataReader.readInt();
        final int int1 = dataReader.readInt();
        // Each array is sized by the int read just before it, so a negative count throws
        // NegativeArraySizeException; a failure partway leaves the fields read so far already
        // replaced.
        this.weights = new float[int1];
        for (int i = 0; i < int1; ++i) {
            this.weights[i] = dataReader.readFloat();
        }
        final int int2 = dataReader.readInt();
        this.bindPose = new float[int2];
        for (int j = 0; j < int2; ++j) {
            this.bindPose[j] = dataReader.readFloat();
        }
        final int int3 = dataReader.readInt();
        this.invBindPose = new float[int3];
        for (int k = 0; k < int3; ++k) {
            this.invBindPose[k] = dataReader.readFloat();
        }
    }
    
    public final SkinData copy() {
        SkinData skinData;
        try {
            // Object.clone copies the fields one by one, so the copy shares the three float arrays
            // with this instance.
            skinData = (SkinData)this.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            skinData = null;
        }
        new Color4();
        new Vector3();
        new Vector3();
        return skinData;
    }
}
