/*
 * Contract for a shader that toggles its vertex arrays and draws one RenderBatch with given
 * matrices and material.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public abstract interface Material
{

	public abstract int getProgram( );

	public abstract void disableAttribs( );

	public abstract void enableAttribs( );

	public abstract void draw( RenderBatch batch, float[] pvMatrix, float[] modelMatrix, MaterialProvider provider );
}
