/*
 * Keeps a fixed-capacity stack of preallocated VertexTransforms. push fills the next slot with a
 * 4x4 matrix transform (type 6), and pop lowers the top by count but never below zero.
 * transformVertices runs the stack over each vertex.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class TransformStack
{
	public TransformStack( int capacity )
	{
		this.scratchVec = new float[ 3 ];
		this.transforms = new VertexTransform[ capacity ];
		for ( int i = 0; i < this.transforms.length; i++ )
			this.transforms[ i ] = new VertexTransform( );
	}

	public final void transformVertices( float[] vertices, int start, int stride, int count )
	{
		int top = this.stackTop;
		int end = start + ( count * stride );
		while ( start < end )
		{
			// Goes top down, so the last pushed matrix applies first.
			for ( int i = top - 1; i >= 0; i-- )
				this.transforms[ i ].apply( vertices, start, false );

			start += stride;
		}
	}

	public final void push( float[] matrix )
	{
		VertexTransform transform = this.transforms[ this.stackTop++ ];
		transform.type = 6;
		System.arraycopy( matrix, 0, transform.params, 0, matrix.length );
	}

	public final void pop( int count )
	{
		this.stackTop = MathUtil.maxInt( this.stackTop - count, 0 );
	}

	VertexTransform[] transforms;
	float[] scratchVec;
	int stackTop;
}
