/*
 * Compiles and links a vertex and fragment shader pair into a GL program that draws untextured,
 * per-vertex-coloured lines or triangles, tinted by the global colour in Graphics. The constructor
 * looks up the attribute and uniform locations once. draw takes vertex data either from the
 * client-side buffers that Graphics exposes or from the two buffer objects of a RenderBatch,
 * uploads the tint and the matrix, and issues an indexed draw. enableAttribs and disableAttribs
 * switch both vertex arrays, and attribsEnabled keeps enables from being repeated.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class ColorShaderProgram implements Material
{
    private int fxColorLocation;
    private int projectionLocation;
    private int positionLocation;
    private int colorLocation;
    /**
     * Copy of the last matrix passed to draw; it holds 16 floats.
     */
    private float[] lastMatrix;
    private boolean attribsEnabled;
    /**
     * Stays -1 when either shader fails to compile, because the program is then never created.
     */
    private int programId;
    /**
     * Set only after every location has been looked up, so enableAttribs does nothing before then.
     */
    private boolean initialized;
    
    public ColorShaderProgram(final String s, final String s2) {
        this.initialized = false;
        this.lastMatrix = new float[16];
        this.attribsEnabled = false;
        this.programId = -1;
        // 35633 and 35632 are the GL vertex and fragment shader types; compileShader returns -1
        // when a compile fails.
        final int vertexShader = ShaderManager.compileShader(35633, s);
        final int fragmentShader = ShaderManager.compileShader(35632, s2);
        if (vertexShader != -1 && fragmentShader != -1) {
            this.programId = GLES20.glCreateProgram();
            GLES20.glAttachShader(this.programId, vertexShader);
            GLES20.glAttachShader(this.programId, fragmentShader);
            GLES20.glLinkProgram(this.programId);
        }
        Graphics.useProgram(this);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "vPosition");
        this.colorLocation = GLES20.glGetAttribLocation(this.programId, "vColor");
        this.fxColorLocation = GLES20.glGetUniformLocation(this.programId, "fxColor");
        this.projectionLocation = GLES20.glGetUniformLocation(this.programId, "projectionMatrix");
        this.initialized = true;
    }
    
    @Override
    public final void draw(final RenderBatch rb, final float[] array, final float[] array2, final MaterialProvider modelMaterial) {
        // With no batch, the draw uses the mesh layout and client-side buffers that Graphics
        // currently holds.
        final MeshPart meshPart = (rb != null) ? rb.info : Graphics.getCurrentFormat();
        // The global tint bytes are scaled to 0..1; for example, colorA 128 becomes about 0.502.
        final float red = Graphics.colorR / 255.0f;
        final float green = Graphics.colorG / 255.0f;
        final float blue = Graphics.colorB / 255.0f;
        final float alpha = Graphics.colorA / 255.0f;
        // Byte stride: vertexStride counts 4-byte units, so a stride of 3 gives 12 bytes.
        final int n = meshPart.vertexStride << 2;
        final FloatBuffer vertexBuffer = Graphics.getVertexBuffer();
        final ShortBuffer indexBuffer = Graphics.getIndexBuffer();
        if (meshPart.indexCount > 0) {
            // Read before useProgram, since after that call the current program is always this
            // one. It tells setVertexAttribPointer and the matrix upload that the program was just
            // switched.
            final boolean b = Graphics.getCurrentProgram() != this;
            Graphics.useProgram(this);
            if (rb == null) {
                Graphics.unbindBuffers();
                GLES20.glVertexAttribPointer(this.positionLocation, meshPart.positionSize, 5126, false, n, (Buffer)vertexBuffer);
                // A FloatBuffer position counts floats, so the colour bytes start positionSize*4
                // bytes into each vertex, the same offset that positionSize << 2 gives on the
                // buffer path.
                vertexBuffer.position(meshPart.positionSize);
                // Four unsigned bytes of colour per vertex, normalized to 0..1.
                GLES20.glVertexAttribPointer(this.colorLocation, 4, 5121, true, n, (Buffer)vertexBuffer);
            }
            else {
                Graphics.bindBuffer(34962, rb.buffers[0]);
                Graphics.bindBuffer(34963, rb.buffers[1]);
                Graphics.setVertexAttribPointer(this.positionLocation, rb.buffers[0], this.programId, meshPart.positionSize, 5126, false, n, 0, b);
                Graphics.setVertexAttribPointer(this.colorLocation, rb.buffers[0], this.programId, 4, 5121, true, n, meshPart.positionSize << 2, b);
            }
            GLES20.glUniform4f(this.fxColorLocation, red, green, blue, alpha);
            if (this.lastMatrix != array || b || !Clock2.arraysEqual(this.lastMatrix, array)) {
                // The matrix array must hold at least 16 floats.
                Clock2.copyArray(array, 0, this.lastMatrix, 0, 16);
                GLES20.glUniformMatrix4fv(this.projectionLocation, 1, false, array, 0);
            }
            if (rb == null) {
                // primitiveType 0 draws lines and any other value draws triangles; indices are
                // unsigned shorts read from the client index buffer.
                GLES20.glDrawElements((meshPart.primitiveType == 0) ? 1 : 4, meshPart.indexCount, 5123, (Buffer)indexBuffer);
            }
            else {
                // Indices come from the element buffer bound from rb.buffers[1], starting at
                // offset 0.
                GLES20.glDrawElements((meshPart.primitiveType == 0) ? 1 : 4, meshPart.indexCount, 5123, 0);
            }
            Graphics.finishDraw();
        }
    }
    
    @Override
    public final int getProgram() {
        return this.programId;
    }
    
    @Override
    public final void disableAttribs() {
        // The flag is cleared even if the arrays were not enabled, so the next enableAttribs
        // enables both arrays again.
        this.attribsEnabled = false;
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.colorLocation);
    }
    
    @Override
    public final void enableAttribs() {
        if (this.initialized && !this.attribsEnabled) {
            this.attribsEnabled = true;
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.colorLocation);
        }
    }
}
