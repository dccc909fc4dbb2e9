/*
 * Draws a textured mesh whose texture V coordinate shifts by a time uniform divided by 16, nudging
 * the world position by 0.0001 along z before projection. applyMaterial feeds time as a stepped
 * offset derived from Clock.elapsedTime.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;

public final class ScrollingUvShader extends ShaderProgram
{
	private int timeLocation;

	public ScrollingUvShader()
	{
		super(
		// Vertex Shader
		  "uniform mat4 PVMatrix;"
				+ "uniform mat4 modelMatrix;"
				+ "uniform float time;"
				+ "attribute vec4 vPosition;"
				+ "attribute vec2 vUV;"
				+ "varying vec2 uv;"
				+ "void main()"
				+ "{"
				+ "float t = time / 16.0;"
				+ "uv = vec2(vUV.x, vUV.y+t);"
				+ "vec4 posWS = modelMatrix * vPosition;"
				+ "posWS.xyz += vec3(0.0, 0.0, 0.0001);"
				+ "gl_Position = PVMatrix * posWS;" +

				"}"
		,
		// Fragment Shader
		  "precision highp float;"
				+ "uniform sampler2D diffuseSampler;"
				+ "varying vec2 uv;"
				+ "void main()"
				+ "{"
				+ "vec4 textureColor = texture2D(diffuseSampler, uv);"
				+ "gl_FragColor = textureColor;"
			+ "}" );

		// Looked up once after the program is built and reused on every applyMaterial call.
		timeLocation = GLES20.glGetUniformLocation(program, "time");
	}

	@Override
	protected final void applyMaterial(MaterialProvider material)
	{
		// stepped scroll: hold, advance by 8, hold, advance by 8 again
		int count_raw = Clock.elapsedTime / 128;
		int offset = count_raw % 80;
		if (offset < 32) {
			offset = 0;
		} else if(offset < 40) {
			offset = offset - 32;
		} else if(offset < 72) {
			offset = 8;
		} else {
			offset =(offset - 64);
		}
		
		GLES20.glUniform1f(timeLocation, (float) offset);
	}
}
