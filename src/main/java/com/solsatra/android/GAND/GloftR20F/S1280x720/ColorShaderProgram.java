package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader program whose per-vertex color is fed from the vertex data and combined with the global
 * fxColor uniform; built from one vertex and one fragment source.
 */
public final class ColorShaderProgram implements RenderProgram
{
    private int fxColorLocation;
    private int projectionLocation;
    private int positionLocation;
    private int colorLocation;
    private float[] lastMatrix;
    private boolean attribsEnabled;
    private int programId;
    private boolean initialized;
    
    public ColorShaderProgram(final String s, final String s2) {
        this.initialized = false;
        this.lastMatrix = new float[16];
        this.attribsEnabled = false;
        this.programId = -1;
        // 35633 is GL_VERTEX_SHADER and 35632 GL_FRAGMENT_SHADER; compileShader returns -1 on
        // failure, in which case no program is created and programId stays -1.
        final int vertexShader = ShaderManager.compileShader(35633, s);
        final int fragmentShader = ShaderManager.compileShader(35632, s2);
        if (vertexShader != -1 && fragmentShader != -1) {
            this.programId = GLES20.glCreateProgram();
            GLES20.glAttachShader(this.programId, vertexShader);
            GLES20.glAttachShader(this.programId, fragmentShader);
            GLES20.glLinkProgram(this.programId);
        }
        // Locations are looked up even when linking was skipped, so with programId -1 every
        // location lookup fails rather than throwing.
        RenderState.useProgram(this);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "vPosition");
        this.colorLocation = GLES20.glGetAttribLocation(this.programId, "vColor");
        this.fxColorLocation = GLES20.glGetUniformLocation(this.programId, "fxColor");
        this.projectionLocation = GLES20.glGetUniformLocation(this.programId, "projectionMatrix");
        this.initialized = true;
    }
    
    @Override
    public final void draw(final RenderBatch rb, final float[] array, final float[] array2, final MaterialProvider modelMaterial) {
        final MeshPart meshPart = (rb != null) ? rb.meshPart : RenderState.getImmediateMeshPart();
        // Global color bytes 0..255 are scaled to 0..1 for the uniform, e.g. 128 gives about
        // 0.502.
        final float red = RenderState.colorRed / 255.0f;
        final float green = RenderState.colorGreen / 255.0f;
        final float blue = RenderState.colorBlue / 255.0f;
        final float alpha = RenderState.colorAlpha / 255.0f;
        // Stride is counted in floats, so shifting by 2 gives bytes: a stride of 3 floats is 12
        // bytes.
        final int n = meshPart.vertexStride << 2;
        final FloatBuffer vertexBuffer = RenderState.getVertexBuffer();
        final ShortBuffer indexBuffer = RenderState.getIndexBuffer();
        if (meshPart.indexCount > 0) {
            // Captured before useProgram so it reflects whether this call switches programs; a
            // switch forces attribute pointers and the matrix to be re-sent.
            final boolean b = RenderState.getCurrentProgram() != this;
            RenderState.useProgram(this);
            if (rb == null) {
                RenderState.unbindBuffers();
                GLES20.glVertexAttribPointer(this.positionLocation, meshPart.positionSize, 5126, false, n, (Buffer)vertexBuffer);
                // The color bytes follow the position floats in each vertex; the buffer's position
                // is in floats, so positionSize floats in is where color starts.
                vertexBuffer.position(meshPart.positionSize);
                // Four unsigned bytes normalized to 0..1.
                GLES20.glVertexAttribPointer(this.colorLocation, 4, 5121, true, n, (Buffer)vertexBuffer);
            }
            else {
                RenderState.bindBuffer(34962, rb.bufferIds[0]);
                RenderState.bindBuffer(34963, rb.bufferIds[1]);
                RenderState.setAttribPointer(this.positionLocation, rb.bufferIds[0], this.programId, meshPart.positionSize, 5126, false, n, 0, b);
                // Color offset in bytes is positionSize floats times 4, e.g. 3 floats gives offset
                // 12.
                RenderState.setAttribPointer(this.colorLocation, rb.bufferIds[0], this.programId, 4, 5121, true, n, meshPart.positionSize << 2, b);
            }
            GLES20.glUniform4f(this.fxColorLocation, red, green, blue, alpha);
            // The matrix upload is skipped only when the same contents were already sent while
            // this program stayed current.
            if (this.lastMatrix != array || b || !Clock2.arraysEqual(this.lastMatrix, array)) {
                Clock2.copyArray(array, 0, this.lastMatrix, 0, 16);
                GLES20.glUniformMatrix4fv(this.projectionLocation, 1, false, array, 0);
            }
            if (rb == null) {
                // Primitive type 0 draws lines (1), anything else triangles (4); indices are
                // unsigned shorts.
                GLES20.glDrawElements((meshPart.primitiveType == 0) ? 1 : 4, meshPart.indexCount, 5123, (Buffer)indexBuffer);
            }
            else {
                GLES20.glDrawElements((meshPart.primitiveType == 0) ? 1 : 4, meshPart.indexCount, 5123, 0);
            }
            RenderState.finishDraw();
        }
    }
    
    @Override
    public final int getProgramId() {
        return this.programId;
    }
    
    @Override
    public final void disableAttribArrays() {
        this.attribsEnabled = false;
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.colorLocation);
    }
    
    @Override
    public final void enableAttribArrays() {
        // Guarded so the enable calls run once until disableAttribArrays resets the flag.
        if (this.initialized && !this.attribsEnabled) {
            this.attribsEnabled = true;
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.colorLocation);
        }
    }
}
