/*
 * Holds four float components in one package-visible array that RenderState.transform reads and
 * writes directly; set overwrites all four in index order, the getters read the first three, and
 * toString joins all four with commas.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Color4
{
    float[] components;
    
    public Color4() {
        // All four components start at zero, the fourth included.
        this.components = new float[4];
    }
    
    public Color4(final float n, final float n2, final float n3, final float n4) {
        this.components = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
    }
    
    public final void set(final float n, final float n2, final float n3, final float n4) {
        this.components[0] = n;
        this.components[1] = n2;
        this.components[2] = n3;
        this.components[3] = n4;
    }
    
    @Override
    public final String toString() {
        return this.components[0] + ", " + this.components[1] + ", " + this.components[2] + ", " + this.components[3];
    }
    
    public final float getR() {
        return this.components[0];
    }
    
    public final float getG() {
        return this.components[1];
    }
    
    public final float getB() {
        return this.components[2];
    }
}
