/*
 * Shader that draws a texture with its UV moved vertically by a time value, so the image scrolls
 * in four fixed steps. The fragment stage just samples the diffuse texture.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

public final class ScrollShader extends ShaderProgram
{
    private int timeLocation;
    
    public ScrollShader() {
        super("uniform mat4 PVMatrix;uniform mat4 modelMatrix;uniform float time;attribute vec4 vPosition;attribute vec2 vUV;varying vec2 uv;void main(){float t = time / 4.0;uv = vUV + vec2(0, t);vec4 posWS = modelMatrix * vPosition;posWS.xyz += vec3(0.0, 0.0, 0.0001);gl_Position = PVMatrix * posWS;}", "precision highp float;uniform sampler2D diffuseSampler;varying vec2 uv;void main(){vec4 textureColor = texture2D(diffuseSampler, uv);gl_FragColor = textureColor;}");
        // The location is looked up once, after the program is built; applyMaterial writes to it
        // on each apply.
        this.timeLocation = GLES20.glGetUniformLocation(program, "time");
    }
    
    @Override
    protected final void applyMaterial(final MaterialProvider materialProvider) {
        // Steps through four texture offsets, one every 256 ticks
        final int phase = Clock.ticks / 256 % 4;
        // The vertex shader divides this by 4, so the v offset is 0, 0.25, 0.5 or 0.75. For
        // example, 600 ticks gives phase 2 and an offset of 0.5.
        GLES20.glUniform1f(this.timeLocation, (float)phase);
    }
}
