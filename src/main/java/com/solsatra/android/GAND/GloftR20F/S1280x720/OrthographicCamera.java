package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.Matrix;

/**
 * The 2D projection of Graphics: screen pixels, y down, from (left, top) over width x height.
 */
public final class OrthographicCamera extends ViewCamera
{
    private final float left;
    private final float top;
    private final float width;
    private final float height;
    
    public OrthographicCamera(final float left, final float top, final float width, final float height, final float near, final float far) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.nearClip = near;
        this.farClip = far;
    }
    
    @Override
    public void updateMatrices() {
        if (this.dirty) {
            Matrix.orthoM(this.projectionMatrix, 0, this.left, this.left + this.width / this.zoom, this.top + this.height / this.zoom, this.top, this.nearClip, this.farClip);
            Matrix.setIdentityM(this.viewMatrix, 0);
            Matrix.translateM(this.viewMatrix, 0, -this.x, -this.y, -this.z);
            Matrix.multiplyMM(this.viewProjectionMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            this.dirty = false;
        }
    }
}
