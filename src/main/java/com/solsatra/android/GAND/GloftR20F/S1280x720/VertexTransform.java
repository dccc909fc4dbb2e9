/*
 * Applies one transform in place to the x, y, z floats at offset, chosen by type. Type 0 is
 * translation; 1 to 3 rotate about x, y and z using a stored cosine and sine. Type 4 scales x and
 * y, 5 shifts then calls Graphics.mapToQuad, and 6 multiplies by a column-major 4x4 matrix. For
 * normals, translation is skipped and the result is renormalized.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class VertexTransform
{
	public final void apply( float[] vertices, int offset, boolean isNormal )
	{
		switch ( this.type )
		{
			case 0 :
				if ( isNormal )
					break;

				vertices[ offset ] += this.params[ 0 ];
				vertices[ offset + 1 ] += this.params[ 1 ];
				vertices[ offset + 2 ] += this.params[ 2 ];
				break;

			case 1 :
			{
				// Rotation about x: with cos 0 and sin 1, (y, z) = (1, 0) becomes (0, -1).
				float z = vertices[ offset + 2 ];
				float y = vertices[ offset + 1 ];
				float cos = this.params[ 0 ];
				float sin = this.params[ 1 ];
				vertices[ offset + 2 ] = ( z * cos ) - ( y * sin );
				vertices[ offset + 1 ] = ( z * sin ) + ( y * cos );
			}
				break;

			case 2 :
			{
				float x = vertices[ offset ];
				float z = vertices[ offset + 2 ];
				float cos = this.params[ 0 ];
				float sin = this.params[ 1 ];
				vertices[ offset ] = ( x * cos ) - ( z * sin );
				vertices[ offset + 2 ] = ( x * sin ) + ( z * cos );
			}
				break;

			case 3 :
			{
				float x = vertices[ offset ];
				float y = vertices[ offset + 1 ];
				float cos = this.params[ 0 ];
				float sin = this.params[ 1 ];
				vertices[ offset ] = ( x * cos ) - ( y * sin );
				vertices[ offset + 1 ] = ( x * sin ) + ( y * cos );
			}
				break;

			case 4 :
				vertices[ offset ] *= this.params[ 0 ];
				vertices[ offset + 1 ] *= this.params[ 1 ];
				break;

			case 5 :
			{
				// params 0 and 1 are subtracted first; params 2 to 11 pass to mapToQuad unchanged.
				vertices[ offset ] -= this.params[ 0 ];
				vertices[ offset + 1 ] -= this.params[ 1 ];
				float param2 = this.params[ 2 ];
				float param3 = this.params[ 3 ];
				Graphics.mapToQuad( vertices, offset, this.params[ 4 ], this.params[ 5 ], this.params[ 6 ], this.params[ 7 ], this.params[ 8 ], this.params[ 9 ], this.params[ 10 ], this.params[ 11 ], param2, param3 );
			}
				break;

			case 6 :
				tmpIn[ 0 ] = vertices[ offset ];
				tmpIn[ 1 ] = vertices[ offset + 1 ];
				tmpIn[ 2 ] = vertices[ offset + 2 ];
				// w is 1 for points and 0 for normals, so only points pick up the matrix
				// translation.
				tmpIn[ 3 ] = isNormal ? 0F : 1F;
				android.opengl.Matrix.multiplyMV( tmpOut, 0, this.params, 0, tmpIn, 0 );
				vertices[ offset ] = tmpOut[ 0 ];
				vertices[ offset + 1 ] = tmpOut[ 1 ];
				vertices[ offset + 2 ] = tmpOut[ 2 ];
				break;
		}

		if ( isNormal )
		{
			scratchVector.set( vertices[ offset ], vertices[ offset + 1 ], vertices[ offset + 2 ] );
			scratchVector.normalize( );
			vertices[ offset ] = scratchVector.components[ 0 ];
			vertices[ offset + 1 ] = scratchVector.components[ 1 ];
			vertices[ offset + 2 ] = scratchVector.components[ 2 ];
		}
	}

	public final void setTranslation( float x, float y, float z )
	{
		this.type = 0;
		this.params[ 0 ] = x;
		this.params[ 1 ] = y;
		this.params[ 2 ] = z;
	}

	int type;
	float[] params;
	static float[] scratchMatrix = new float[ 16 ];
	/**
	 * These scratch buffers are static, so every instance writes the same arrays during apply.
	 */
	private static float[] tmpIn = new float[ 4 ];
	private static float[] tmpOut = new float[ 4 ];
	private static Vector3 scratchVector = new Vector3( );

	{
		this.params = new float[ 16 ];
	}
}
