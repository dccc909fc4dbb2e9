/*
 * Abstract camera state: position, zoom, clip planes and the matrices built from them, with a
 * dirty flag marking the matrices as stale. Every setter, markDirty and activate set the flag, and
 * project and getViewMatrix call updateMatrices first while it is set, whereas getMatrix calls it
 * every time. updateMatrices is empty here and nothing in this class clears dirty, so a subclass
 * override must fill projectionMatrix, viewMatrix and viewProjectionMatrix and reset the flag for
 * the caching to take effect. project maps a world point through viewProjectionMatrix to screen
 * coordinates in reused scratch arrays.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.Matrix;

public abstract class ViewCamera
{
    protected boolean dirty;
    protected float[] inVector;
    protected float[] alternateMatrix;
    protected float centerY;
    protected float[] tempMatrix;
    protected float z;
    protected float[] viewMatrix;
    protected float farClip;
    protected float x;
    protected float nearClip;
    protected float zoom;
    protected float y;
    protected float halfHeight;
    protected float[] viewProjectionMatrix;
    protected float halfWidth;
    protected float[] projectionMatrix;
    protected float[] outVector;
    protected float fieldOfView;
    protected float centerX;
    protected float[] tempVector;
    
    public ViewCamera() {
        this.zoom = 1.0f;
        this.projectionMatrix = new float[16];
        this.viewMatrix = new float[16];
        this.viewProjectionMatrix = new float[16];
        this.alternateMatrix = new float[16];
        this.tempMatrix = new float[16];
        this.inVector = new float[4];
        this.outVector = new float[4];
        this.tempVector = new float[4];
        this.dirty = true;
    }
    
    public final void setPosition(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.dirty = true;
    }
    
    /**
     * Returns the shared outVector, overwritten by the next call, so callers copy what they keep.
     * After x and y are divided by w, x goes from -1..1 to 0..2·halfWidth and y is flipped so +1
     * lands at 0; x = 0.5 with halfWidth 640 gives 960. Indices 2 and 3 keep the undivided z and
     * w.
     */
    public final float[] project(final float n, final float n2, final float n3) {
        if (this.dirty) {
            this.updateMatrices();
        }
        this.inVector[0] = n;
        this.inVector[1] = n2;
        this.inVector[2] = n3;
        this.inVector[3] = 1.0f;
        // android.opengl.Matrix treats the 16-element arrays as column-major.
        Matrix.multiplyMV(this.outVector, 0, this.viewProjectionMatrix, 0, this.inVector, 0);
        final float[] outVector = this.outVector;
        outVector[0] /= this.outVector[3];
        final float[] outVector2 = this.outVector;
        outVector2[1] /= this.outVector[3];
        final float[] outVector3 = this.outVector;
        outVector3[0] += 1.0f;
        final float[] outVector4 = this.outVector;
        outVector4[0] *= this.halfWidth;
        final float[] outVector5 = this.outVector;
        outVector5[1] = (1.0f - this.outVector[1]) * this.halfHeight;
        return this.outVector;
    }
    
    public final void setX(final float x) {
        this.x = x;
        this.dirty = true;
    }
    
    public final void setY(final float y) {
        this.y = y;
        this.dirty = true;
    }
    
    public final void setZ(final float z) {
        this.z = z;
        this.dirty = true;
    }
    
    public final void setZoom(final float zoom) {
        this.zoom = zoom;
        this.dirty = true;
    }
    
    public void updateMatrices() {
    }
    
    /** Made the current projection: its matrices are rebuilt on the next use. */
    public final void activate() {
        this.dirty = true;
    }
    
    public final void markDirty() {
        this.dirty = true;
    }
    
    public final float getX() {
        return this.x;
    }
    
    public final float getY() {
        return this.y;
    }
    
    public final float getZ() {
        return this.z;
    }
    
    public final float[] getMatrix() {
        this.updateMatrices();
        float[] array;
        // alternateMatrix is used only while Graphics.getNoneHandle() returns something non-null;
        // otherwise the view-projection product is returned.
        if (Graphics.getNoneHandle() == null) {
            array = this.viewProjectionMatrix;
        }
        else {
            array = this.alternateMatrix;
        }
        return array;
    }
    
    public float[] getCustomMatrix() {
        return null;
    }
    
    /** The view matrix, rebuilt first when the camera moved. */
    public float[] getViewMatrix() {
        if (this.dirty) {
            this.updateMatrices();
        }
        return this.viewMatrix;
    }
    
    public final float getZoom() {
        return this.zoom;
    }
}
