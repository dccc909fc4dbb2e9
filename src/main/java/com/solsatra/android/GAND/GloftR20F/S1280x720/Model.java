/*
 * Parses a model file into node parts and draws them under one model transform. parse reads node
 * records (mesh index, parent index, transform), then mesh blocks, then gives each node with a
 * mesh a part sharing that mesh's arrays and GL buffers, links parents, reads skins and drops CPU
 * vertex data. Position and scale setters mark the cached model matrix stale; draw and drawNode
 * push it, draw and pop.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.opengl.Matrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class Model
{
	private MeshPart2[] nodes;
	private float[] matrix = new float[ 16 ];
	private Vector3 position = new Vector3( 0, 0, 0 );
	private Vector3 scale = new Vector3( 1, 1, 1 );
	private Vector3 rotation = new Vector3( 0, 0, 0 );
	private boolean matrixDirty = true;

	public static Model load( byte[] file_data )
	{
		// Size 0 makes the skip range empty, so every node's mesh and parent index are read.
		return Model.parse( file_data, true, 0, 0, true );
	}

	private static Model parse( byte[] file_data, boolean isStatic, int index, int size, boolean loadData )
	{
		Model model = null;

		try
		{
			model = new Model();

			EndianDataInputStream reader = new EndianDataInputStream( new ByteArrayInputStream( file_data ) );
			int nodeCount;
			int meshCount;
			int skinCount;
			final int modelVersion = reader.readInt();
			nodeCount = reader.readInt();

			model.nodes = new MeshPart2[ nodeCount ];

			final int[] modelsMap = new int[ nodeCount ];
			final int[] parent = new int[ nodeCount ];

			for( int i = 0; i < nodeCount; ++i )
			{
				// Nodes in this range keep mesh -1 and stay placeholder parts without buffers,
				// which draw skips.
				if( isStatic && i >= index && i < ( index + size ) )
				{
					modelsMap[i] = -1;
					parent[i] = -1;

					reader.skipBytes( 4 ); // Just skip mesh index and parent index.
				}
				else
				{
					// 16 bit indexes
					modelsMap[i] = reader.readShort();
					parent[i] = reader.readShort();
				}

				model.nodes[i] = new MeshPart2();
				MeshPart2 node = model.nodes[i];
				MeshPart2.initFlipMatrix();

				final float fTransX = reader.readFloat();
				final float fTransY = reader.readFloat();
				final float fTransZ = reader.readFloat();
				final float fRotX = reader.readFloat();
				final float fRotY = reader.readFloat();
				final float fRotZ = reader.readFloat();
				final float fRotA = reader.readFloat();
				final float fScaleX = reader.readFloat();
				final float fScaleY = reader.readFloat();
				final float fScaleZ = reader.readFloat();

				// Compose matrix
				Matrix.setIdentityM( MeshPart2.tempMatrix, 0 );
				Matrix.translateM( MeshPart2.tempMatrix, 0, fTransX, fTransY, fTransZ );

				// Rotates only about a nonzero axis, which rotateM can normalise; fRotA is in
				// degrees.
				if( fRotX != 0 || fRotY != 0 || fRotZ != 0 )
					Matrix.rotateM( MeshPart2.tempMatrix, 0, fRotA, fRotX, fRotY, fRotZ );

				Matrix.scaleM( MeshPart2.tempMatrix, 0, fScaleX, fScaleY, fScaleZ );

				// localMatrix = flip × T × R × S, so the mirror acts after the node's own
				// transform.
				Matrix.multiplyMM( node.localMatrix, 0, MeshPart2.flipMatrix, 0, MeshPart2.tempMatrix, 0 );
			}

			meshCount = reader.readInt();
			ArrayList<MeshPart2> loadedMeshes = new ArrayList<MeshPart2>( meshCount );

			for( int i = 0; i < meshCount; ++i )
			{
				MeshPart2 mesh = new MeshPart2();
				// Only the data of meshes that no node refers to is skipped
				mesh.readMesh( reader, file_data, modelVersion, ( containsIndex( modelsMap, i ) || containsIndex( parent, i ) ) == false, true );
				loadedMeshes.add( mesh );
			}

			for( int i = 0; i < nodeCount; ++i )
			{
				final int iMesh = modelsMap[i];
				final int iParent = parent[i];

				if( iMesh != -1 )
				{
					MeshPart2 node = model.nodes[i];
					MeshPart2 mesh = loadedMeshes.get( iMesh );
					MeshPart2 part = new MeshPart2();

					// Fields are shared by reference, so nodes using the same mesh index share
					// arrays, GL buffers and material.
					part.buffers = mesh.buffers;
					part.renderState = mesh.renderState;
					part.vertices = mesh.vertices;
					part.indices = mesh.indices;

					if( mesh.bounds != null )
					{
						part.bounds = new float[ 6 ];
						Clock2.copyArray( mesh.bounds, 0, part.bounds, 0, 6 );
					}

					Clock2.copyArray( mesh.localMatrix, 0, part.localMatrix, 0, 16 );

					part.parent = mesh.parent;

					// Create SkinData
					if( mesh.skin != null )
						part.skin = mesh.skin.copy();

					// Local matrix
					part.localMatrix = node.localMatrix;

					// Update bounding box
					if( part.bounds != null )
					{
						float[] partBounds = new float[ 6 ];
						part.getBounds( partBounds );

						// The two stored corners go through the node matrix, then min and max are
						// re-sorted per axis since the x flip can swap them: x from -1 to 2
						// becomes 1 and -2, giving -2 to 1.
						MeshPart2.matrixStack.push( part.localMatrix );

						MeshPart2.matrixStack.transformVertices( partBounds, 0, 3, 2 );

						MeshPart2.matrixStack.pop( 1 );

						part.bounds[0] = MathUtil.minFloat( partBounds[0], partBounds[3] );
						part.bounds[1] = MathUtil.minFloat( partBounds[1], partBounds[4] );
						part.bounds[2] = MathUtil.minFloat( partBounds[2], partBounds[5] );

						part.bounds[3] = MathUtil.maxFloat( partBounds[0], partBounds[3] );
						part.bounds[4] = MathUtil.maxFloat( partBounds[1], partBounds[4] );
						part.bounds[5] = MathUtil.maxFloat( partBounds[2], partBounds[5] );
					}

					model.nodes[i] = part;

					if( iParent != -1 )
						model.nodes[i].parent = model.nodes[iParent];
				}
			}

			skinCount = reader.readInt();

			for( int i = 0; i < skinCount; ++i )
			{
				final short index2 = reader.readShort();
				MeshPart2 part2 = model.nodes[index2];
				part2.skin = new SkinData();
				part2.skin.read( reader );
			}

			loadedMeshes.clear();

			// Every node's vertices and indices become null, so only GL buffers remain for
			// drawing.
			model.releaseData();
		}
		catch( IOException e )
		{
			// Only I/O errors give null; other exceptions, such as a bad index, propagate.
			Clock.logException( e );
			return null;
		}
		return model;
	}

	private static boolean containsIndex( int[] modelsMap, int i )
	{
		boolean contains = false;

		for( int j = 0; j < modelsMap.length; ++j )
		{
			if( modelsMap[j] == i )
			{
				contains = true;
				break;
			}
		}
		return contains;
	}

	private float[] computeMatrix()
	{
		// Compute matrix if parameters have changed
		if( matrixDirty )
		{
			// Builds T × Rz × Ry × Rx × S in degrees, so scale acts first and translation last;
			// cached until a setter sets matrixDirty.
			Matrix.setIdentityM( matrix, 0 );
			Matrix.translateM( matrix, 0, position.components[0], position.components[1], position.components[2] );
			Matrix.rotateM( matrix, 0, rotation.components[2], 0, 0, 1 );
			Matrix.rotateM( matrix, 0, rotation.components[1], 0, 1, 0 );
			Matrix.rotateM( matrix, 0, rotation.components[0], 1, 0, 0 );
			Matrix.scaleM( matrix, 0, scale.components[0], scale.components[1], scale.components[2] );

			matrixDirty = false;
		}

		return matrix;
	}

	private void releaseData()
	{
		for( MeshPart2 node : nodes )
			node.releaseData();
	}

	/** Moves the model to the given x coordinate; y and z are set to zero. */
	public final void setPosition( float x, float y, float z )
	{
		position.set( x, 0, 0 );
		matrixDirty = true;
	}

	public final void setScale( float x, float y, float z )
	{
		scale.set( x, y, z );
		matrixDirty = true;
	}

	public final void draw()
	{
		Graphics.applyTransformStack( computeMatrix() );

		for( int i = 0, len = nodes.length; i < len; ++i )
			nodes[i].draw();

		// Each node pops what it pushes, so one pop balances this push.
		Graphics.popTransforms( 1 );
	}

	public final MeshPart2 getNode( int index )
	{
		return nodes[index];
	}

	public final void drawNode( int i )
	{
		Graphics.applyTransformStack( computeMatrix() );

		nodes[i].draw();

		Graphics.popTransforms( 1 );
	}

	public final int getNodeCount()
	{
		return nodes.length;
	}
}
