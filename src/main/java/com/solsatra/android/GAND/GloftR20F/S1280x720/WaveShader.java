/*
 * Vertex shader that bends a textured mesh with a sine and cosine wave. Each vertex moves in y and
 * x by an amount driven by time, speed and amplitude, scaled by a move distance: the smallest of
 * |x|, z and the vertex's distance from a fixed z plane. The fragment stage only samples the
 * diffuse texture.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

public final class WaveShader extends ShaderProgram
{
    private int speedLocation;
    private int amplitudeLocation;
    
    public WaveShader() {
        super("uniform mat4 PVMatrix;uniform mat4 modelMatrix;uniform float time;uniform float speed;uniform float amplitude;uniform float staticPointZ;attribute vec4 vPosition;attribute vec2 vUV;attribute vec2 vUV1;attribute vec4 vNormal;attribute vec4 vColor;varying vec3 position;varying vec2 uv;varying vec2 uv1;varying vec3 normal;void main(){vec4 posWS = modelMatrix * vPosition;float moveDistance = min(abs(vPosition.x), vPosition.z);float distance2static = abs(staticPointZ - vPosition.z);moveDistance = min(moveDistance, distance2static);float sumCoord = vPosition.x * 2. + vPosition.z;float t = time * speed;float sinValue = sin(distance2static+t) * moveDistance;float cosValue = cos(distance2static+t) * moveDistance;float offset = sinValue * amplitude;float offset1 = cosValue * amplitude;posWS.xyz += vec3(0.0, 0.0, 0.0001);posWS.y += offset*2.;offset1 = offset1/4.-(3.-abs(posWS.y))*moveDistance/32.;offset1 = posWS.x > 0. ? offset1 : -offset1;posWS.x += offset1;uv = vUV;uv1 = vUV1;gl_Position = PVMatrix * posWS;}", "precision highp float;uniform sampler2D diffuseSampler;varying vec2 uv;void main(){vec4 textureColor = texture2D(diffuseSampler, uv);gl_FragColor = textureColor;}");
        // The speed and amplitude locations are cached here, while the time location is looked up
        // on every apply.
        this.speedLocation = GLES20.glGetUniformLocation(program, "speed");
        this.amplitudeLocation = GLES20.glGetUniformLocation(program, "amplitude");
        // staticPointZ is set once, to 2.6. A vertex at z 2.6 has a move distance of 0 and stays
        // put, while vertices further from that plane move more, up to the limit set by their |x|
        // and z.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "staticPointZ"), 2.6f);
    }
    
    @Override
    protected final void applyMaterial(final MaterialProvider materialProvider) {
        // Provider time is divided by 3000, so the default of 1000 becomes about 0.333.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "time"), ((WaveMaterialProvider)materialProvider).time / 3000.0f);
        // The cast means applyMaterial must only be given a WaveMaterialProvider; any other
        // provider throws ClassCastException.
        GLES20.glUniform1f(this.speedLocation, ((WaveMaterialProvider)materialProvider).speed);
        GLES20.glUniform1f(this.amplitudeLocation, ((WaveMaterialProvider)materialProvider).amplitude);
    }
}
