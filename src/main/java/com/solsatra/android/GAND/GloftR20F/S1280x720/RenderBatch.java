/*
 * Pairs a vertex buffer and an index buffer name with the MeshPart that describes their layout.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class RenderBatch
{
	public RenderBatch( )
	{;}

	public RenderBatch( int[] buffers, MeshPart info )
	{
		this.buffers = buffers;
		this.info = info;
	}

	public final void release( )
	{
		// Nulling the buffers makes a second release do nothing.
		if ( this.buffers != null )
		{
			Graphics.deleteBuffers( 2, this.buffers, 0 );
			this.buffers = null;
			this.info = null;
		}
	}

	int[] buffers;
	MeshPart info;
	MaterialProvider material;
}
