/*
 * Models a perspective camera whose eye stands off a focus point and is pulled toward it by zoom.
 * Setters mark the inherited dirty flag. updateMatrices, which every reader calls first, rebuilds
 * the projection, the view, their product and its inverse, six normalized frustum planes and a
 * static rotation-only view matrix. screenToWorld uses the inverse to map a pixel onto the plane z
 * = Graphics.depthOffset. containsPoint uses screenToWorld to project the screen corners onto z =
 * 0 and caches the result per slot until the next rebuild.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FrustumCamera extends ViewCamera
{
	/**
	 * Sets the eye, focus and clip values, then calls updateMatrices, which builds only if the
	 * inherited dirty flag is set. The half sizes come from Clock, and screenToWorld divides
	 * pixels by them to get device coordinates.
	 */
	public FrustumCamera( float posX, float posY, float posZ, float focusX, float focusY, float focusZ, float fov, float nearPlane, float far )
	{
		this.x = posX;
		this.y = posY;
		this.z = posZ;
		this.focusX = focusX;
		this.focusY = focusY;
		this.focusZ = focusZ;
		// The focus the camera was made with: the debug readout measures the target's moves from it.
		this.centerX = focusX;
		this.centerY = focusY;
		this.fieldOfView = 25F;
		this.nearClip = nearPlane;
		this.farClip = 20000F;
		this.zoom = 1F;
		this.halfWidth = Clock.getWidth() / 2;
		this.halfHeight = Clock.getHeight() / 2;
		this.aspect = this.halfWidth / this.halfHeight;
		updateMatrices( );
	}

	public final void translateTo( float x, float y, float z )
	{
		// Moves the eye and the focus together, so the eye keeps its offset from the focus. With
		// focus (0,0,0) and eye (0,-10,20), translateTo(5,5,0) puts the eye at (5,-5,20).
		float offsetX = this.x - this.focusX;
		float offsetY = this.y - this.focusY;
		float offsetZ = this.z - this.focusZ;
		this.focusX = x;
		this.focusY = y;
		this.focusZ = z;
		this.x = this.focusX + offsetX;
		this.y = this.focusY + offsetY;
		this.z = this.focusZ + offsetZ;
		this.dirty = true;
	}



	/**
	 * Unprojects a pixel at two clip depths and interpolates to the plane z =
	 * Graphics.depthOffset. Returns the shared nearPoint array, which the next call
	 * overwrites, so callers must copy x and y first.
	 */
	public final float[] screenToWorld( float screenX, float screenY )
	{
		updateMatrices( );
		// Converts the pixel to device coordinates: x runs from -1 at the left edge to +1 at 2 *
		// halfWidth, and y is flipped so the top row is +1. With halfWidth 640, screenX 960 gives
		// 0.5. Clip depth +1 is unprojected into nearPoint and depth -1 into farPoint, and the two
		// points span the picking ray.
		this.ndcPoint[ 0 ] = ( screenX / this.halfWidth ) - 1.0F;
		this.ndcPoint[ 1 ] = 1.0F - ( screenY / this.halfHeight );
		this.ndcPoint[ 2 ] = 1.0F;
		this.ndcPoint[ 3 ] = 1.0F;
		android.opengl.Matrix.multiplyMV( this.nearPoint, 0, this.invProjView, 0, this.ndcPoint, 0 );
		this.ndcPoint[ 2 ] = -1F;
		android.opengl.Matrix.multiplyMV( this.farPoint, 0, this.invProjView, 0, this.ndcPoint, 0 );
		this.nearPoint[ 0 ] /= this.nearPoint[ 3 ];
		this.nearPoint[ 1 ] /= this.nearPoint[ 3 ];
		this.nearPoint[ 2 ] /= this.nearPoint[ 3 ];
		this.farPoint[ 0 ] /= this.farPoint[ 3 ];
		this.farPoint[ 1 ] /= this.farPoint[ 3 ];
		this.farPoint[ 2 ] /= this.farPoint[ 3 ];
		float nearX = this.nearPoint[ 0 ];
		float farX = this.farPoint[ 0 ];
		float nearY = this.nearPoint[ 1 ];
		float farY = this.farPoint[ 1 ];
		float nearZ = this.nearPoint[ 2 ];
		float farZ = this.farPoint[ 2 ];
		// Interpolate along the picking ray to the plane at depthOffset
		float t = ( Graphics.depthOffset - nearZ ) / ( farZ - nearZ );
		// Example: nearZ 10, farZ -10 and depthOffset 0 give t = 0.5, the ray's midpoint. Only x
		// and y are written back, so index 2 keeps the divided z of the first point.
		this.nearPoint[ 0 ] = nearX + ( ( farX - nearX ) * t );
		this.nearPoint[ 1 ] = nearY + ( ( farY - nearY ) * t );
		return this.nearPoint;
	}

	public final boolean containsPoint( float x, float y )
	{
		// With cullBase at -100 this is slot 100 of the per-slot cache.
		int slot = (int)0 - this.cullBase;
		updateMatrices( );
		if ( this.cullDirty[ slot ] )
		{
			float savedDepth = Graphics.depthOffset;
			// Forces the corners onto the plane z = 0. The saved value is put back below, so other
			// users of depthOffset still see their own value.
			Graphics.depthOffset = 0F;
			float[] corner = screenToWorld( 0F, 0F );
			// Each corner is copied at once and truncated to int, because every screenToWorld call
			// overwrites the same array. The order is top-left, top-right, bottom-right,
			// bottom-left.
			this.screenCorners[ 0 ] = (int)corner[ 0 ];
			this.screenCorners[ 1 ] = (int)corner[ 1 ];
			corner = screenToWorld( Clock.getWidth( ), 0F );
			this.screenCorners[ 2 ] = (int)corner[ 0 ];
			this.screenCorners[ 3 ] = (int)corner[ 1 ];
			corner = screenToWorld( Clock.getWidth( ), Clock.getHeight( ) );
			this.screenCorners[ 4 ] = (int)corner[ 0 ];
			this.screenCorners[ 5 ] = (int)corner[ 1 ];
			corner = screenToWorld( 0F, Clock.getHeight( ) );
			this.screenCorners[ 6 ] = (int)corner[ 0 ];
			this.screenCorners[ 7 ] = (int)corner[ 1 ];
			// A is set from top-left, top-right and bottom-right; B from top-left, bottom-left and
			// bottom-right. The two halves share the diagonal from top-left to bottom-right.
			this.viewQuadA.set( this.screenCorners[ 0 ], this.screenCorners[ 1 ], this.screenCorners[ 2 ], this.screenCorners[ 3 ], this.screenCorners[ 4 ], this.screenCorners[ 5 ] );
			this.viewQuadB.set( this.screenCorners[ 0 ], this.screenCorners[ 1 ], this.screenCorners[ 6 ], this.screenCorners[ 7 ], this.screenCorners[ 4 ], this.screenCorners[ 5 ] );
			Graphics.depthOffset = savedDepth;
			// The first rebuild for a slot allocates copies and later rebuilds copy into them, so
			// a slot never aliases viewQuadA or viewQuadB.
			if ( this.cullQuads[ slot ] == null )
				this.cullQuads[ slot ] = new Quad[] { this.viewQuadA.copy( ), this.viewQuadB.copy( ) };

			else
			{
				this.cullQuads[ slot ][ 0 ].copyFrom( this.viewQuadA );
				this.cullQuads[ slot ][ 1 ].copyFrom( this.viewQuadB );
			}

			this.cullDirty[ slot ] = false;
		}

		Quad[] quads = this.cullQuads[ slot ];
		return quads[ 0 ].contains( (int)x, (int)y ) || quads[ 1 ].contains( (int)x, (int)y );
	}

	public final void setFocusZ( float focusZ )
	{
		this.focusZ = focusZ;
		this.dirty = true;
		updateMatrices( );
	}

	@Override
	public final void updateMatrices( )
	{
		if ( !this.dirty )
			return;

		this.dirty = false;
		// Marks every containsPoint slot stale, because the screen corners move with the matrices.
		for ( int i = 0; i < this.cullDirty.length; i++ )
			this.cullDirty[ i ] = true;

		// Eye = focus + (position - focus) / zoom. With the position 100 above the focus and zoom
		// 2, the eye sits 50 above it.
		float eyeX = ( ( this.x - this.focusX ) / this.zoom ) + this.focusX;
		float eyeY = ( ( this.y - this.focusY ) / this.zoom ) + this.focusY;
		float eyeZ = ( ( this.z - this.focusZ ) / this.zoom ) + this.focusZ;
		float dirX = this.x - this.focusX;
		float dirY = this.y - this.focusY;
		float dirZ = this.z - this.focusZ;
		// With the eye straight above or below the focus, the horizontal side vector below would
		// be zero, so a fixed up of (0,-1,0) is used instead.
		if ( dirX == dirY && dirX == 0F )
			this.lookDir.set( 0F, -1F, 0F );

		else
		{
			this.lookDir.set( dirX, dirY, dirZ );
			this.lookDir.normalize( );
			this.sideDir.set( -this.lookDir.components[ 1 ], this.lookDir.components[ 0 ], 0F );
			this.sideDir.normalize( );
			Vector3 look = this.lookDir;
			Vector3 side = this.sideDir;
			// Up = look × side, where side is look turned 90 degrees in the xy plane. For look
			// (1,0,0), side is (0,1,0) and up is (0,0,1).
			float crossX = ( look.components[ 1 ] * side.components[ 2 ] ) - ( look.components[ 2 ] * side.components[ 1 ] );
			float crossY = ( look.components[ 2 ] * side.components[ 0 ] ) - ( look.components[ 0 ] * side.components[ 2 ] );
			float crossZ = ( look.components[ 0 ] * side.components[ 1 ] ) - ( look.components[ 1 ] * side.components[ 0 ] );
			look.set( crossX, crossY, crossZ );
		}

		// Perspective projection; 0.0087266... is pi / 360, turning the field of view into half its angle in radians
		float[] projection = this.projectionMatrix;
		float fov = this.fieldOfView;
		float negAspect = -this.aspect;
		float near = this.nearClip;
		float far = this.farClip;
		// Example: fov 25 gives tan(12.5°) ≈ 0.2217, so cotHalfFov ≈ 4.51.
		float cotHalfFov = 1.0F / (float)Math.tan( fov * 0.008726646259971648D );
		float depthScale = 1.0F / ( near - far );
		// Dividing by the negated aspect mirrors x; with aspect 1.78 this entry is about -2.54.
		projection[ 0 ] = cotHalfFov / negAspect;
		projection[ 1 ] = 0F;
		projection[ 2 ] = 0F;
		projection[ 3 ] = 0F;
		projection[ 4 ] = 0F;
		projection[ 5 ] = cotHalfFov;
		projection[ 6 ] = 0F;
		projection[ 7 ] = 0F;
		projection[ 8 ] = 0F;
		projection[ 9 ] = 0F;
		// The layout is column-major, as android.opengl.Matrix expects. Entry 11 of -1 copies
		// eye-space -z into w for the perspective divide.
		projection[ 10 ] = ( far + near ) * depthScale;
		projection[ 11 ] = -1F;
		projection[ 12 ] = 0F;
		projection[ 13 ] = 0F;
		projection[ 14 ] = 2.0F * far * near * depthScale;
		projection[ 15 ] = 0F;
		android.opengl.Matrix.setLookAtM( this.viewMatrix, 0, eyeX, eyeY, eyeZ, this.focusX, this.focusY, this.focusZ, this.lookDir.components[ 0 ], this.lookDir.components[ 1 ], this.lookDir.components[ 2 ] );
		android.opengl.Matrix.multiplyMM( this.viewProjectionMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0 );
		if ( Graphics.getNoneHandle( ) != null )
		{
			// Builds alternateMatrix with the up vector negated and the projection's x sign
			// flipped back. Both matrices stay altered afterwards, so the rotation copied below
			// comes from this view; viewProjectionMatrix was taken before this step.
			android.opengl.Matrix.setLookAtM( this.viewMatrix, 0, eyeX, eyeY, eyeZ, this.focusX, this.focusY, this.focusZ, -this.lookDir.components[ 0 ], -this.lookDir.components[ 1 ], -this.lookDir.components[ 2 ] );
			android.opengl.Matrix.scaleM( this.projectionMatrix, 0, -1F, 1F, 1F );
			android.opengl.Matrix.multiplyMM( this.alternateMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0 );
		}

		android.opengl.Matrix.invertM( this.invProjView, 0, this.viewProjectionMatrix, 0 );
		for ( int i = 0; i < this.frustumPlanes.length; i++ )
		{
			if ( this.frustumPlanes[ i ] != null )
				continue;

			this.frustumPlanes[ i ] = new Plane( );
		}

		float[] fc = computeClipMatrix( );
		// Row r of the column-major clip matrix is fc[r], fc[r+4], fc[r+8], fc[r+12]. The w row
		// plus or minus the x row gives planes 2 and 3; with the y row it gives 5 and 4, and with
		// the z row 0 and 1.
		this.frustumPlanes[ 2 ].normal.set( fc[ 3 ] + fc[ 0 ], fc[ 7 ] + fc[ 4 ], fc[ 11 ] + fc[ 8 ] );
		this.frustumPlanes[ 2 ].distance = fc[ 15 ] + fc[ 12 ];
		this.frustumPlanes[ 3 ].normal.set( fc[ 3 ] - fc[ 0 ], fc[ 7 ] - fc[ 4 ], fc[ 11 ] - fc[ 8 ] );
		this.frustumPlanes[ 3 ].distance = fc[ 15 ] - fc[ 12 ];
		this.frustumPlanes[ 5 ].normal.set( fc[ 3 ] + fc[ 1 ], fc[ 7 ] + fc[ 5 ], fc[ 11 ] + fc[ 9 ] );
		this.frustumPlanes[ 5 ].distance = fc[ 15 ] + fc[ 13 ];
		this.frustumPlanes[ 4 ].normal.set( fc[ 3 ] - fc[ 1 ], fc[ 7 ] - fc[ 5 ], fc[ 11 ] - fc[ 9 ] );
		this.frustumPlanes[ 4 ].distance = fc[ 15 ] - fc[ 13 ];
		this.frustumPlanes[ 0 ].normal.set( fc[ 3 ] + fc[ 2 ], fc[ 7 ] + fc[ 6 ], fc[ 11 ] + fc[ 10 ] );
		this.frustumPlanes[ 0 ].distance = fc[ 15 ] + fc[ 14 ];
		this.frustumPlanes[ 1 ].normal.set( fc[ 3 ] - fc[ 2 ], fc[ 7 ] - fc[ 6 ], fc[ 11 ] - fc[ 10 ] );
		this.frustumPlanes[ 1 ].distance = fc[ 15 ] - fc[ 14 ];
		for ( int i = 0; i < this.frustumPlanes.length; i++ )
		{
			Plane plane = this.frustumPlanes[ i ];
			float length = plane.normal.length( );
			// Dividing the distance by the same length keeps the plane's equation, so normal·p +
			// distance becomes a true signed distance.
			plane.normal.normalize( );
			plane.distance /= length;
		}

		// Transposes the view's 3x3 rotation and drops its translation; for a rotation, the
		// transpose is its inverse. The array is static, so whichever camera updated last
		// overwrites it for every instance.
		viewMatrixCache[ 0 ] = this.viewMatrix[ 0 ];
		viewMatrixCache[ 1 ] = this.viewMatrix[ 4 ];
		viewMatrixCache[ 2 ] = this.viewMatrix[ 8 ];
		viewMatrixCache[ 3 ] = 0F;
		viewMatrixCache[ 4 ] = this.viewMatrix[ 1 ];
		viewMatrixCache[ 5 ] = this.viewMatrix[ 5 ];
		viewMatrixCache[ 6 ] = this.viewMatrix[ 9 ];
		viewMatrixCache[ 7 ] = 0F;
		viewMatrixCache[ 8 ] = this.viewMatrix[ 2 ];
		viewMatrixCache[ 9 ] = this.viewMatrix[ 6 ];
		viewMatrixCache[ 10 ] = this.viewMatrix[ 10 ];
		viewMatrixCache[ 11 ] = 0F;
		viewMatrixCache[ 12 ] = 0F;
		viewMatrixCache[ 13 ] = 0F;
		viewMatrixCache[ 14 ] = 0F;
		viewMatrixCache[ 15 ] = 1F;
		// With no handle, the first two columns are negated.
		if ( Graphics.getNoneHandle( ) == null )
			android.opengl.Matrix.scaleM( viewMatrixCache, 0, -1F, -1F, 1F );
	}

	@Override
	public final float[] getViewMatrix( )
	{
		// Returns the shared static array, which the next rebuild of any camera overwrites, so
		// copy it to keep it.
		updateMatrices( );
		return viewMatrixCache;
	}

	public final float getFocusX( )
	{
		return this.focusX;
	}

	public final float getFocusY( )
	{
		return this.focusY;
	}

	public final float getFocusZ( )
	{
		return this.focusZ;
	}

	/**
	 * After updateMatrices, this holds the up vector rather than the look direction.
	 */
	private Vector3 lookDir;
	private Vector3 sideDir;
	private int[] screenCorners;
	private Quad viewQuadA;
	private Quad viewQuadB;
	private Quad[][] cullQuads;
	private boolean[] cullDirty;
	private int cullBase;
	private Plane[] frustumPlanes;
	private float focusX;
	private float focusY;
	private float focusZ;
	private float fieldOfView;
	private static float[] viewMatrixCache = new float[ 16 ];
	private float aspect;
	private float[] ndcPoint = new float[ 4 ];
	private float[] nearPoint = new float[ 4 ];
	private float[] farPoint = new float[ 4 ];
	private float[] invProjView = new float[ 16 ];

	/** The clip matrix (projection times view) that the frustum planes are read from. */
	private float[] computeClipMatrix( )
	{
		return this.viewProjectionMatrix;
	}

	/** The eye as updateMatrices places it: zoom pulls it toward the focus. */
	public final float getEyeX( )
	{
		return ( ( this.x - this.focusX ) / this.zoom ) + this.focusX;
	}

	public final float getEyeY( )
	{
		return ( ( this.y - this.focusY ) / this.zoom ) + this.focusY;
	}

	{
		// Instance initializers run before the constructor body, so these objects exist when the
		// constructor calls updateMatrices.
		this.lookDir = new Vector3( );
		this.sideDir = new Vector3( );
		this.screenCorners = new int[ 8 ];
		this.viewQuadA = new Quad( 0, 0, 0, 0, 0, 0 );
		this.viewQuadB = new Quad( 0, 0, 0, 0, 0, 0 );
		this.cullQuads = new Quad[ 1100 ][];
		this.cullDirty = new boolean[ 1100 ];
		this.cullBase = -100;
		this.frustumPlanes = new Plane[ 6 ];
	}

	/** Places the eye at the focus plus (x, y, z), as Rng.createCamera's eye stands off its focus. */
	public final void setLookAt( float x, float y, float z )
	{
		this.x = this.focusX + x;
		this.y = this.focusY + y;
		this.z = this.focusZ + z;
		this.dirty = true;
	}

	/** The target's height: the focus z. */
	public final float getHeight( )
	{
		return this.focusZ;
	}

	public final void setHeight( float height )
	{
		this.focusZ = height;
		this.dirty = true;
	}

	/** The focus the camera was made with, which the debug readout measures the target from. */
	public final float getOffsetX( )
	{
		return this.centerX;
	}

	public final float getOffsetY( )
	{
		return this.centerY;
	}

	/** Moves the target (the focus) alone; the eye stays, so the camera turns. */
	public final void setTargetX( float targetX )
	{
		this.focusX = targetX;
		this.dirty = true;
	}

	public final void setTargetY( float targetY )
	{
		this.focusY = targetY;
		this.dirty = true;
	}
}
