/*
 * Orthographic camera anchored at 0,0 whose extent is width and height divided by zoom; matrices
 * are rebuilt only while dirty.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.Matrix;

public final class OrthoProjection extends ViewCamera
{
	private float left;
	private float top;
	private float depth;
	private float width;
	private float height;

	public OrthoProjection( float left, float top, float width, float height,
		float near, float far )
	{
		this.left = this.top = this.depth = 0;

		this.nearClip = near;
		this.farClip = far;
		this.width = width;
		this.height = height;
		this.dirty = true;

		updateMatrices();
	}

	@Override
	public final void updateMatrices()
	{
		if( dirty )
		{
			dirty = false;

			// Bottom is top + height / zoom, so y grows downward: height 720 at zoom 2 covers y 0
			// to 360; alternateMatrix swaps the two for y upward.
			final float _far = top + height / zoom;
			final float _top = top;
			final float _left = left;
			final float _near = left + width / zoom;

			Matrix.orthoM( projectionMatrix, 0,
				_left, _near, _far, _top, nearClip, farClip );

			if( Graphics.getNoneHandle() != null )
			{
				Matrix.orthoM( alternateMatrix, 0,
					_left, _near, _top, _far, nearClip, farClip );
			}
		}
	}
}
