/*
 * Describes one mesh part's interleaved vertex layout, index count, texture and shader choice;
 * copy() returns a shallow clone that shares the texture.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class MeshPart
	implements Cloneable
{
	public final MeshPart copy( )
	{
		MeshPart result = null;

		try
		{
			result = (MeshPart)clone( );
		}

		catch ( CloneNotSupportedException e )
		{
			e.printStackTrace( );
		}

		return result;
	}

	/**
	 * When bit 0 is set, ShaderProgram.draw reads texture coordinates as floats.
	 */
	public int flags;
	/**
	 * Counted in 4-byte units; ShaderProgram.draw shifts it left by 2 to get bytes.
	 */
	public int vertexStride;
	public int indexCount;
	public int vertexCount;
	public int positionSize;
	public int indexStart;
	public int indexOffset;
	public int normalOffset;
	public int uvSize;
	public int uvOffset;
	public int uv1Size;
	public int uv1Offset;
	public int colorSize;
	public int colorOffset;
	public GlTexture texture;
	/** 0 lines, 1 filled shapes, 2 textured shapes; picks the program column. */
	public int primitiveType;
	public int shaderId;
	public int colorType;
	public int normalType;
	public int uvType;
	public int attribMask;
}
