/*
 * Tests whether integer points fall inside a triangle given by three corners, in integer
 * arithmetic only. set keeps the third corner as origin and stores two edge normals plus their
 * cross term det; contains takes a point relative to the origin, projects it onto both normals,
 * and accepts it when both weights and det minus their sum all lie between 0 and det. Edges and
 * corners count as inside, and either winding works because minDet and maxDet order the range by
 * the sign of det.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Quad implements Cloneable
{
    private int minDet;
    private int normalAX;
    private int maxDet;
    private int originY;
    private int normalBX;
    private int normalBY;
    private int normalAY;
    private boolean disabled;
    private int originX;
    private int det;
    
    public Quad(final int n, final int n2, final int n3, final int n4, final int n5, final int n6) {
        this.normalBY = 0;
        this.normalAY = 0;
        this.originY = 0;
        this.originX = 0;
        this.normalAX = 0;
        this.normalBX = 0;
        this.det = this.normalAX * this.normalBY - this.normalAY * this.normalBX;
        this.minDet = Math.min(this.det, 0);
        this.maxDet = Math.max(this.det, 0);
    }
    
    public final void copyFrom(final Quad quad) {
        this.originX = quad.originX;
        this.originY = quad.originY;
        this.normalAX = quad.normalAX;
        this.normalAY = quad.normalAY;
        this.normalBX = quad.normalBX;
        this.normalBY = quad.normalBY;
        this.det = quad.det;
        this.minDet = quad.minDet;
        this.maxDet = quad.maxDet;
    }
    
    @Override
    public final Object clone() {
        return this.copy();
    }
    
    /**
     * With corners (0, 0), (4, 0) and origin (0, 4), det is 16; point (1, 1) gives weights 8, 4
     * and 16 - 8 - 4 = 4, all within 0..16, so it is inside, while (5, 5) gives -24 on the first
     * and is outside.
     */
    public final boolean contains(final int n, final int n2) {
        boolean b = false;
        if (!this.disabled) {
            final int n3 = n - this.originX;
            final int n4 = n2 - this.originY;
            final int n5 = this.normalAX * n3 + this.normalAY * n4;
            if (n5 >= this.minDet && n5 <= this.maxDet) {
                final int n6 = n3 * this.normalBX + n4 * this.normalBY;
                if (n6 >= this.minDet && n6 <= this.maxDet) {
                    final int n7 = this.det - n5 - n6;
                    b = (n7 >= this.minDet && n7 <= this.maxDet);
                }
            }
        }
        return b;
    }
    
    public final void set(final int n, final int n2, final int n3, final int n4, final int originX, final int originY) {
        this.disabled = false;
        this.originX = originX;
        this.originY = originY;
        this.normalAX = n4 - originY;
        this.normalAY = originX - n3;
        this.normalBX = originY - n2;
        this.normalBY = n - originX;
        this.det = this.normalAX * this.normalBY - this.normalAY * this.normalBX;
        this.minDet = Math.min(this.det, 0);
        this.maxDet = Math.max(this.det, 0);
    }
    
    /**
     * Every field is a primitive, so the field-by-field copy made by Object.clone is independent
     * of the source.
     */
    public final Quad copy() {
        Quad quad;
        try {
            quad = (Quad)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
            quad = null;
        }
        return quad;
    }
}
