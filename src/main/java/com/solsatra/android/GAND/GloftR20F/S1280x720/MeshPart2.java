/*
 * Reads one mesh block of a model file and draws it. readMesh parses bounds, a per-vertex byte
 * layout and the vertex and index arrays, and can upload them into two GL buffers. Model then
 * copies these fields into per-node parts, sets localMatrix and parent, and calls releaseData.
 * draw either appends CPU-side geometry while Graphics is recording, or flushes and draws the GL
 * buffers through the material's shader, wrapping a child in its parent's matrix and the x flip.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class MeshPart2
{
	RenderBatch buffers;

	MaterialProvider renderState;

	float[] bounds;

	SkinData skin;

	float[] vertices;

	short[] indices;

	float[] localMatrix = new float[16];

	MeshPart2 parent;

	/**
	 * Mirror matrix that negates x, shared by all parts and built once.
	 */
	public static float[] flipMatrix;

	/**
	 * Static scratch storage, so two threads loading or drawing at once would overwrite each
	 * other's values.
	 */
	static float[] tempMatrix = new float[ 16 ];
	static TransformStack matrixStack = new TransformStack( 2 );

	private static float[] tempResult = new float[ 16 ];

	public static void initFlipMatrix()
	{
		if( flipMatrix == null )
		{
			flipMatrix = new float[ 16 ];
			Matrix.setIdentityM( flipMatrix, 0 );
			Matrix.scaleM( flipMatrix, 0, -1, 1, 1 );
		}
	}

	public MeshPart2() { }

	public final void readMesh( EndianDataInputStream reader, byte[] fileData, int version, boolean readOnly, boolean readBuffers ) throws IOException
	{
		// Bit 0 selects 4-byte UV components instead of 2-byte, bit 1 selects 16-bit fixed-point
		// positions.
		boolean buffers32Bit = ( version & 1 ) != 0;
		boolean vertices16Bit = ( version & 2 ) != 0;

		bounds = new float[ 6 ];
		for( int i = 0; i < 6; ++i )
			bounds[i] = reader.readFloat();

		/* Vertex layout: one byte per attribute, the offsets follow from them */
		MeshPart fmt = new MeshPart();
		fmt.indexOffset = 0;
		fmt.positionSize = reader.readByte();
		// Offsets follow in the order position, normal, uv, uv1, color: positionSize 3, a normal
		// block of 12, uvSize 2 with 4-byte UVs, uv1Size 0 and colorSize 4 give offsets 12, 24,
		// 32, 32 and a 36-byte vertex.
		fmt.normalOffset = fmt.indexOffset + ( fmt.positionSize << 2 );
		fmt.indexStart = reader.readByte();
		fmt.uvOffset = fmt.normalOffset + fmt.indexStart;
		fmt.uvSize = reader.readByte();
		fmt.uv1Offset = fmt.uvOffset + ( buffers32Bit ? 4 : 2 ) * fmt.uvSize;
		fmt.uv1Size = reader.readByte();
		fmt.colorOffset = fmt.uv1Offset + ( buffers32Bit ? 4 : 2 ) * fmt.uv1Size;
		fmt.colorSize = reader.readByte();

		fmt.vertexCount = 2;
		// Stride counted in 4-byte units: 9 for the 36-byte example.
		fmt.vertexStride = ( fmt.colorOffset + fmt.colorSize ) >> 2;

		int vertexSize = fmt.colorOffset + fmt.colorSize;

		fmt.flags = version;
		boolean optimizedFormat = vertices16Bit;

		int vertices_buffer_length = reader.readInt();
		int indices_buffer_length = reader.readInt();

		fmt.indexCount = indices_buffer_length / 2;

		// Skipping still advances the reader to the next mesh; buffers stays null, so draw returns
		// at once.
		if( readOnly )
		{
			// skipping data
			reader.skipBytes( vertices_buffer_length );
			reader.skipBytes( indices_buffer_length );
		}
		else
		{
			ByteBuffer verticesBuffer;
			if( optimizedFormat ) // parsing 16 bit fixed point positions
			{
				// Expand the xyz positions to 32 bit float, the other attributes are copied as they are
				int srcVertexSize = vertexSize - 6;
				int vertexOffset = 0;
				int vertexCount = vertices_buffer_length / srcVertexSize;
				int destVertexSize = vertexSize;
				int destVerticesSize = ( destVertexSize * vertexCount );

				// Read from data to bytebuffer
				float x, y, z;
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream( destVerticesSize );
				DataOutputStream output = new DataOutputStream( byteArray );

				byte[] temp = new byte[ ( destVertexSize - 12 ) ];
				while( vertexOffset < vertexCount )
				{
					// One decimal of fixed point: a stored 125 becomes 12.5.
					x = reader.readShort() / 10f;
					y = reader.readShort() / 10f;
					z = reader.readShort() / 10f;

					reader.read( temp );

					output.writeFloat( x );
					output.writeFloat( y );
					output.writeFloat( z );
					output.write( temp, 0, temp.length );
					vertexOffset++;
				}

				byte[] data = byteArray.toByteArray();

				vertices_buffer_length = data.length;
				verticesBuffer = ByteBuffer.wrap( data, 0, data.length );
			}
			else // regular 32 bit float vertex buffers
			{
				// Read from data to bytebuffer
				int pos = reader.bytesRead;
				// Wraps the file bytes without copying; bytesRead must equal the offset into
				// fileData, so the reader has to start at byte 0 of the same array.
				verticesBuffer = ByteBuffer.wrap( fileData, pos, vertices_buffer_length );
				reader.skipBytes( vertices_buffer_length );
			}

			// Read indices data
			int pos = reader.bytesRead;
			ByteBuffer indicesBuffer = ByteBuffer.wrap( fileData, pos, indices_buffer_length );
			reader.skipBytes( indices_buffer_length );

			vertices = new float[ vertices_buffer_length / 4 ];
			// ByteBuffer defaults to big-endian, so floats and shorts are read big-endian.
			verticesBuffer.asFloatBuffer().get( vertices );

			indices = new short[ fmt.indexCount ];
			indicesBuffer.asShortBuffer().get( indices );
			// Indices are delta coded: stored 5, 1, 2 decode to 5, 6, 8; the short sum wraps on
			// overflow.
			for( int i = 1; i < indices.length; ++i )
				indices[i] += indices[i - 1];

			// render batch
			buffers = new RenderBatch( null, fmt );

			if( readBuffers )
			{
				if( vertices != null && indices != null )
				{
					final int[] vbos = new int[ 2 ];
					// Creating GL buffers needs a current GL context on the calling thread.
					GLES20.glGenBuffers( 2, vbos, 0 );
					final int vertexBuffer = vbos[0];
					final int indexBuffer = vbos[1];

					Graphics.uploadBuffer( vertexBuffer, GLES20.GL_ARRAY_BUFFER, vertices.length << 2,
						FloatBuffer.wrap( vertices ), GLES20.GL_STATIC_DRAW );
					Graphics.uploadBuffer( indexBuffer, GLES20.GL_ELEMENT_ARRAY_BUFFER, indices.length << 1,
						ShortBuffer.wrap( indices ), GLES20.GL_STATIC_DRAW );

					buffers.buffers = vbos;
				}
			}

			renderState = new MaterialProvider();
			Matrix.setIdentityM( localMatrix, 0 );
		}
	}

	/** Gets the bounding box for this instance. */
	public final void getBounds( float[] result )
	{
		if( bounds != null )
			System.arraycopy( bounds, 0, result, 0, bounds.length );
	}

	/** Sets the render state for this instance. */
	public final void setRenderState( MaterialProvider material )
	{
		renderState = material;
	}

	public final void draw()
	{
		if( buffers == null )
			return;

		// After releaseData, vertices is null and nothing is appended here.
		if( Graphics.isRecording() )
		{
			/* append mesh to pending buffer */
			Clock.tick();
			if( vertices != null )
			{
				if( parent != null )
				{
					Graphics.applyTransformStack( parent.localMatrix );
					Graphics.applyTransformStack( flipMatrix );
				}

				Graphics.applyTransformStack( localMatrix );

				Graphics.appendGeometry( vertices, indices, buffers.info );

				// One pop for localMatrix, two more for the parent matrix and the flip pushed
				// above.
				Graphics.popTransforms( 1 );

				if( parent != null )
				{
					Graphics.popTransforms( 2 );
				}
			}
		}
		else
		{
			// Pending batched geometry is drawn before this direct draw.
			Graphics.flush();

			if( parent != null )
			{
				Graphics.applyTransformStack( parent.localMatrix );
				Graphics.applyTransformStack( flipMatrix );
			}

			Matrix.setIdentityM( tempMatrix, 0 );
			Graphics.applyMatrixStack( tempMatrix );

			// localMatrix is multiplied on the right, so it acts on vertices before the stacked
			// transforms.
			Matrix.multiplyMM( tempResult, 0, tempMatrix, 0, localMatrix, 0 );

			renderState.getShader().draw( buffers, Graphics.getProjection().getMatrix(),
				tempResult, renderState );

			if( parent != null )
			{
				// localMatrix was not pushed in this branch, so only the two parent pushes are
				// popped.
				Graphics.popTransforms( 2 );
			}
		}
	}

	// unloads the vertex arrays from the memory
	public final void releaseData()
	{
		// The GL buffers stay, so the direct draw path keeps working.
		vertices = null;
		indices = null;
	}

	public final void destroy()
	{
		releaseData();

		if( buffers != null )
			buffers.release();
	}

	public final MaterialProvider getRenderState()
	{
		return renderState;
	}

}
