/*
 * Holds a three-component float vector in one array, with setters, a copy from another vector,
 * Euclidean length and in-place normalization; the getX and xValue families return the same
 * components.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Vector3
{
    float[] components;
    
    public Vector3() {
        this.components = new float[3];
    }
    
    public Vector3(final float n, final float n2, final float n3) {
        this.components = new float[] { n, n2, n3 };
    }
    
    public final void copyFrom(final Vector3 vector3) {
        Clock2.copyArray(vector3.components, 0, this.components, 0, 3);
    }
    
    public final void set(final float n, final float n2, final float n3) {
        this.components[0] = n;
        this.components[1] = n2;
        this.components[2] = n3;
    }
    
    @Override
    public final String toString() {
        return this.components[0] + ", " + this.components[1] + ", " + this.components[2];
    }
    
    /**
     * Takes the length once before dividing, so all three components are scaled by the same value:
     * (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8), while a zero vector gives NaN from 0 / 0.
     */
    public final void normalize() {
        final float length = this.length();
        final float[] components = this.components;
        components[0] /= length;
        final float[] components2 = this.components;
        components2[1] /= length;
        final float[] components3 = this.components;
        components3[2] /= length;
    }
    
    public final float length() {
        // Square root of the sum of squares, through MathUtil's float sqrt.
        return MathUtil.sqrt(this.components[0] * this.components[0] + this.components[1] * this.components[1] + this.components[2] * this.components[2]);
    }
    
    public final float getX() {
        return this.components[0];
    }
    
    public final float getY() {
        return this.components[1];
    }
    
    public final float getZ() {
        return this.components[2];
    }
    
    public final float xValue() {
        return this.components[0];
    }
    
    public final float yValue() {
        return this.components[1];
    }
    
    public final float zValue() {
        return this.components[2];
    }
}
