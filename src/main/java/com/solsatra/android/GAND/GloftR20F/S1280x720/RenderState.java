/*
 * Holds a 4x4 float matrix used with row vectors: transform multiplies a Color4 as a row vector by
 * the matrix, so out[i] sums in[j] times matrix[j][i], and multiply composes two matrices into a
 * new one. The static rotation builders take radians, as Math.sin and Math.cos do, and fill a
 * fresh array that the private constructor adopts.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class RenderState {
    public float[][] matrix;

    public RenderState() {
        this.matrix = new float[4][4];
    }

    private RenderState(float[][] matrix) {
        this.matrix = matrix;
    }

    public static RenderState rotationX(float angle) {
        float[][] data = {{1.0F, 0.0F, 0.0F, 0.0F}, {0.0F, (float) Math.cos(angle), (float) Math.sin(angle), 0.0F}, {0.0F, (float) (-Math.sin(angle)), (float) Math.cos(angle), 0.0F}, {0.0F, 0.0F, 0.0F, 1.0F}};
        return new RenderState(data);
    }

    public static RenderState rotationY(float angle) {
        float[][] data = {{(float) Math.cos(angle), 0.0F, (float) (-Math.sin(angle)), 0.0F}, {0.0F, 1.0F, 0.0F, 0.0F}, {(float) Math.sin(angle), 0.0F, (float) Math.cos(angle), 0.0F}, {0.0F, 0.0F, 0.0F, 1.0F}};
        return new RenderState(data);
    }

    public static RenderState rotationZ(float angle) {
        float[][] data = {{(float) Math.cos(angle), (float) Math.sin(angle), 0.0F, 0.0F}, {(float) (-Math.sin(angle)), (float) Math.cos(angle), 0.0F, 0.0F}, {0.0F, 0.0F, 1.0F, 0.0F}, {0.0F, 0.0F, 0.0F, 1.0F}};
        return new RenderState(data);
    }

    /**
     * input and output must be different objects: each output component is stored before the later
     * ones are summed from input's array.
     */
    public final Color4 transform(Color4 input, Color4 output) {
        int i = 0;
        float[] inData = input.components;
        float[] outData = output.components;
        while (i < 4) {
            float total = 0.0F;
            for (int j = 0; j < 4; j++) {
                total += inData[j] * this.matrix[j][i];
            }
            outData[i] = total;
            i++;
        }
        return output;
    }

    /**
     * Neither operand changes; for a row vector v, v times (this times other) applies this first,
     * then other.
     */
    public final RenderState multiply(RenderState other) {
        RenderState result = new RenderState();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float total = 0.0F;
                for (int k = 0; k < 4; k++) {
                    total += this.matrix[i][k] * other.matrix[k][j];
                }
                result.matrix[i][j] = total;
            }
        }
        return result;
    }

    public final RenderState add(RenderState other) {
        RenderState result = new RenderState();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                result.matrix[i][j] = this.matrix[i][j] + other.matrix[i][j];
            }
        }
        return result;
    }

    /**
     * Sets only the diagonal to 1 and leaves the other entries, so the result is the identity only
     * on a zeroed matrix such as a new RenderState.
     */
    public final void setIdentity() {
        for (int i = 0; i < this.matrix.length; i++) {
            this.matrix[i][i] = 1.0F;
        }
    }

    /**
     * Writes into a new array and swaps it in, so references to matrix taken earlier keep the
     * untransposed values.
     */
    public final void transpose() {
        float[][] transposed = new float[4][4];
        int i = 0;
        while (i < 4) {
            for (int j = 0; j < 4; j++) {
                transposed[j][i] = this.matrix[i][j];
            }
            i++;
        }
        this.matrix = transposed;
    }
}
