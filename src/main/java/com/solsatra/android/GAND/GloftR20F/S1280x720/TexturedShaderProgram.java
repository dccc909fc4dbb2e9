/*
 * Compiles and links a shader pair into a GL program that draws indexed, textured triangles,
 * optionally with a palette texture and the texture size passed as uniforms. The constructor looks
 * up two vertex attributes and six uniforms. draw takes vertex data from client-side or
 * RenderBatch buffers, uploads the tint and the matrix, binds the texture, then sets the UV
 * pointer and draws. GL returns -1 for uniforms a variant does not declare, so fxColor, width and
 * height are checked before they are set. enableAttribs and disableAttribs switch the position and
 * UV arrays.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class TexturedShaderProgram implements Material
{
    private boolean initialized;
    private boolean attribsEnabled;
    /**
     * Copy of the last matrix passed to draw.
     */
    private float[] lastMatrix;
    private int heightLocation;
    private int positionLocation;
    private int fxColorLocation;
    private int projectionLocation;
    private int uvLocation;
    private int widthLocation;
    private int textureSamplerLocation;
    private int paletteSamplerLocation;
    /**
     * Stays -1 if either shader failed to compile.
     */
    private int programId;
    
    public TexturedShaderProgram(final String s, final String s2) {
        this.initialized = false;
        this.attribsEnabled = false;
        this.lastMatrix = new float[16];
        this.programId = -1;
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
        this.uvLocation = GLES20.glGetAttribLocation(this.programId, "vUV");
        this.fxColorLocation = GLES20.glGetUniformLocation(this.programId, "fxColor");
        this.projectionLocation = GLES20.glGetUniformLocation(this.programId, "projectionMatrix");
        this.widthLocation = GLES20.glGetUniformLocation(this.programId, "width");
        this.heightLocation = GLES20.glGetUniformLocation(this.programId, "height");
        this.textureSamplerLocation = GLES20.glGetUniformLocation(this.programId, "textureSampler");
        this.paletteSamplerLocation = GLES20.glGetUniformLocation(this.programId, "paletteSampler");
        // Set last, so enableAttribs does nothing until every location is known.
        this.initialized = true;
    }
    
    @Override
    public final void draw(final RenderBatch rb, final float[] array, final float[] array2, final MaterialProvider modelMaterial) {
        // Read before useProgram switches to this program. True means the program was just
        // changed; it forces the matrix upload and is passed to setVertexAttribPointer.
        final boolean b = Graphics.getCurrentProgram() != this;
        final MeshPart meshPart = (rb != null) ? rb.info : Graphics.getCurrentFormat();
        final float red = Graphics.colorR / 255.0f;
        final float green = Graphics.colorG / 255.0f;
        final float blue = Graphics.colorB / 255.0f;
        final float alpha = Graphics.colorA / 255.0f;
        // Byte stride from vertexStride, which counts 4-byte units.
        final int n = meshPart.vertexStride << 2;
        final FloatBuffer vertexBuffer = Graphics.getVertexBuffer();
        final ShortBuffer indexBuffer = Graphics.getIndexBuffer();
        // Nothing is bound or drawn when the index list is empty.
        if (meshPart.indexCount > 0) {
            Graphics.useProgram(this);
            if (rb == null) {
                Graphics.unbindBuffers();
                // Only the position pointer is set here; the UV pointer is set after the texture
                // setup.
                GLES20.glVertexAttribPointer(this.positionLocation, meshPart.positionSize, 5126, false, n, (Buffer)vertexBuffer);
            }
            else {
                Graphics.bindBuffer(34962, rb.buffers[0]);
                Graphics.bindBuffer(34963, rb.buffers[1]);
                Graphics.setVertexAttribPointer(this.positionLocation, rb.buffers[0], this.programId, meshPart.positionSize, 5126, false, n, 0, b);
            }
            if (this.fxColorLocation != -1) {
                GLES20.glUniform4f(this.fxColorLocation, red, green, blue, alpha);
            }
            if (this.lastMatrix != array || b || !Clock2.arraysEqual(this.lastMatrix, array)) {
                Clock2.copyArray(array, 0, this.lastMatrix, 0, 16);
                GLES20.glUniformMatrix4fv(this.projectionLocation, 1, false, array, 0);
            }
            // A material provider's texture replaces the mesh's own texture, but the palette check
            // and the size uniforms below read meshPart.texture.
            final GlTexture texture = (modelMaterial == null) ? meshPart.texture : modelMaterial.texture;
            Graphics.bindTexture(0, texture);
            // A palette texture is also bound to unit 1 through the cached bind, and the two
            // samplers are pointed at units 0 and 1.
            if (meshPart.texture.hasPalette()) {
                Graphics.bindTextureCached(1, texture);
                // Width and height are sent only when Graphics asks for them and the shader
                // declares both.
                if (Graphics.needsTextureSize() && this.widthLocation != -1 && this.heightLocation != -1) {
                    GLES20.glUniform1f(this.widthLocation, meshPart.texture.width);
                    GLES20.glUniform1f(this.heightLocation, meshPart.texture.height);
                }
                GLES20.glUniform1i(this.textureSamplerLocation, 0);
                GLES20.glUniform1i(this.paletteSamplerLocation, 1);
            }
            if (rb == null) {
                // The position counts floats, so UV data begins positionSize*4 bytes into each
                // vertex, matching the positionSize << 2 byte offset used on the buffer path.
                vertexBuffer.position(meshPart.positionSize);
                // UVs are unsigned shorts normalized to 0..1, so 65535 maps to 1.0 and 32768 to
                // about 0.5.
                GLES20.glVertexAttribPointer(this.uvLocation, meshPart.uvSize, 5123, true, n, (Buffer)vertexBuffer);
                // Always draws triangles (mode 4), with unsigned short indices from the client
                // index buffer.
                GLES20.glDrawElements(4, meshPart.indexCount, 5123, (Buffer)indexBuffer);
            }
            else {
                Graphics.setVertexAttribPointer(this.uvLocation, rb.buffers[0], this.programId, meshPart.uvSize, 5123, true, n, meshPart.positionSize << 2, b);
                // Indices come from the element buffer bound from rb.buffers[1], starting at
                // offset 0.
                GLES20.glDrawElements(4, meshPart.indexCount, 5123, 0);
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
        GLES20.glDisableVertexAttribArray(this.uvLocation);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
    }
    
    @Override
    public final void enableAttribs() {
        if (this.initialized && !this.attribsEnabled) {
            this.attribsEnabled = true;
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glEnableVertexAttribArray(this.uvLocation);
        }
    }
}
