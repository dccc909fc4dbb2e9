/*
 * Compiles and links a vertex and fragment shader, looks up a fixed set of named attributes and
 * uniforms once, and draws a RenderBatch as indexed triangles. draw binds the batch's buffers,
 * points each attribute the program has into the interleaved vertex buffer, and skips most uniform
 * uploads whose values match static caches. Those caches are shared by every ShaderProgram, so a
 * change of current program, or disabled attributes, forces a full upload. Subclasses add their
 * own uniforms through applyMaterial.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class ShaderProgram
	implements Material
{
	public ShaderProgram( String vertexShader, String fragmentShader )
	{
		this.vertexSource = ShaderManager.preprocess( vertexShader );
		this.fragmentSource = ShaderManager.preprocess( fragmentShader );
		// 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER; a result of -1 is treated
		// as a failed compile.
		int vertexId = ShaderManager.compileShader( 35633, vertexShader );
		int fragmentId = ShaderManager.compileShader( 35632, fragmentShader );
		if ( vertexId == -1 )
			Clock.log( "----------------------- bad vertexShader", "OPEN_GL", 6 );

		if ( fragmentId == -1 )
			Clock.log( "----------------------- bad fragmentShader", "OPEN_GL", 6 );

		// If either stage failed, no program is created and program keeps the -1 set by the
		// instance initializer.
		if ( vertexId != -1 && fragmentId != -1 )
		{
			this.program = android.opengl.GLES20.glCreateProgram( );
			android.opengl.GLES20.glAttachShader( this.program, vertexId );
			android.opengl.GLES20.glAttachShader( this.program, fragmentId );
			android.opengl.GLES20.glLinkProgram( this.program );
		}

		new StringBuilder( ).append( this.tag ).append( "load step1 error" );
		Graphics.isFogEnabled( );
		Graphics.useProgram( this );
		// A location of -1 means the program lacks that name, and draw checks for -1 before using
		// most of these.
		this.positionLoc = android.opengl.GLES20.glGetAttribLocation( this.program, "vPosition" );
		this.normalLoc = android.opengl.GLES20.glGetAttribLocation( this.program, "vNormal" );
		this.uvLoc = android.opengl.GLES20.glGetAttribLocation( this.program, "vUV" );
		this.uv1Loc = android.opengl.GLES20.glGetAttribLocation( this.program, "vUV1" );
		this.colorLoc = android.opengl.GLES20.glGetAttribLocation( this.program, "vColor" );
		this.pvmLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "PVMatrix" );
		this.modelLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "modelMatrix" );
		this.diffuseLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "diffuseColor" );
		this.specularLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "specularColor" );
		this.glossLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "specularGlossiness" );
		this.ambientLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "ambientColor" );
		this.lightPosLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "lightPos" );
		this.cameraPosLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "cameraPos" );
		this.diffuseSamplerLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "diffuseSampler" );
		this.lightmapSamplerLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "lightmapSampler" );
		this.cubemapSamplerLoc = android.opengl.GLES20.glGetUniformLocation( this.program, "cubemapSampler" );
		this.linked = true;
		new StringBuilder( ).append( this.tag ).append( "load step2 error" );
		Graphics.isFogEnabled( );
	}

	private static void bindTexture( int location, int unit, GlTexture texture )
	{
		if ( location == -1 || texture == null )
			return;

		// Points the sampler at the given unit, then binds the texture there. draw uses unit 0 for
		// the diffuse map, 1 for the lightmap and 2 for the cubemap.
		android.opengl.GLES20.glUniform1i( location, unit );
		Graphics.bindTexture( unit, texture );
	}

	private static void setVec3Uniform( int location, Vector3 cache, Vector3 value, boolean force )
	{
		// Because && binds tighter than ||, this returns when the location is -1, or when the
		// value matches the cache and force is off. Otherwise it updates the cache and uploads the
		// value.
		if ( location == -1 || ( cache.components[ 0 ] == value.components[ 0 ] && cache.components[ 1 ] == value.components[ 1 ] && cache.components[ 2 ] == value.components[ 2 ] ) && !force )
			return;

		cache.copyFrom( value );
		android.opengl.GLES20.glUniform3fv( location, 1, value.components, 0 );
	}

	/**
	 * Hook for subclasses to set extra uniforms; draw calls it after the shared uniforms and right
	 * before glDrawElements.
	 */
	protected void applyMaterial( MaterialProvider provider )
	{;}

	@Override
	public final void draw( RenderBatch batch, float[] pvMatrix, float[] modelMatrix, MaterialProvider provider )
	{
		if ( batch == null )
			return;

		MeshPart part = batch.info;
		if ( part.indexCount <= 0 )
			return;

		// A vertexStride of 8 becomes a stride of 32 bytes.
		int strideBytes = part.vertexStride << 2;
		// Read before useProgram makes this program current. The static caches are valid only
		// while the same program stays current, because GL keeps uniforms per program.
		boolean forceUpdate = Graphics.getCurrentProgram( ) != this || !this.attribsEnabled;
		boolean floatUvs = ( part.flags & 0x1 ) != 0;
		Graphics.useProgram( this );
		int vertexBuffer = batch.buffers[ 0 ];
		// 34962 is GL_ARRAY_BUFFER and 34963 is GL_ELEMENT_ARRAY_BUFFER: buffers[0] holds the
		// vertices and buffers[1] the indices.
		Graphics.bindBuffer( 34962, vertexBuffer );
		Graphics.bindBuffer( 34963, batch.buffers[ 1 ] );
		// Position is positionSize floats (5126, GL_FLOAT) at offset 0 of each vertex.
		Graphics.setVertexAttribPointer( this.positionLoc, vertexBuffer, this.program, part.positionSize, 5126, false, strideBytes, 0, forceUpdate );
		// Normals are three signed bytes (5120, GL_BYTE), normalized to -1..1.
		if ( this.normalLoc != -1 )
			Graphics.setVertexAttribPointer( this.normalLoc, vertexBuffer, this.program, 3, 5120, true, strideBytes, part.normalOffset, forceUpdate );

		// Texture coordinates are either floats or unsigned shorts (5123) normalized to 0..1, so
		// 65535 becomes 1.
		if ( this.uvLoc != -1 )
			Graphics.setVertexAttribPointer( this.uvLoc, vertexBuffer, this.program, part.uvSize, floatUvs ? 5126 : 5123, !floatUvs, strideBytes, part.uvOffset, forceUpdate );

		// The second UV set and the colors are enabled here on each draw, and only when the part
		// has them. enableAttribs does not turn them on; disableAttribs turns them off.
		if ( this.uv1Loc != -1 && part.uv1Size > 0 )
		{
			this.uv1Enabled = true;
			android.opengl.GLES20.glEnableVertexAttribArray( this.uv1Loc );
			Graphics.setVertexAttribPointer( this.uv1Loc, vertexBuffer, this.program, part.uv1Size, floatUvs ? 5126 : 5123, !floatUvs, strideBytes, part.uv1Offset, forceUpdate );
		}

		// Colors are unsigned bytes (5121), normalized so that 255 becomes 1.0.
		if ( this.colorLoc != -1 && part.colorSize > 0 )
		{
			this.colorEnabled = true;
			android.opengl.GLES20.glEnableVertexAttribArray( this.colorLoc );
			Graphics.setVertexAttribPointer( this.colorLoc, vertexBuffer, this.program, part.colorSize, 5121, true, strideBytes, part.colorOffset, forceUpdate );
		}

		if ( lastPvMatrix != pvMatrix || forceUpdate || !Clock2.arraysEqual( lastPvMatrix, pvMatrix ) )
		{
			Clock2.copyArray( pvMatrix, 0, lastPvMatrix, 0, 16 );
			android.opengl.GLES20.glUniformMatrix4fv( this.pvmLoc, 1, false, pvMatrix, 0 );
		}

		// Without a model matrix, the uniform keeps whatever was last set on this program.
		if ( this.modelLoc != -1 && modelMatrix != null )
			android.opengl.GLES20.glUniformMatrix4fv( this.modelLoc, 1, false, modelMatrix, 0 );

		bindTexture( this.diffuseSamplerLoc, 0, provider.texture );
		bindTexture( this.lightmapSamplerLoc, 1, provider.lightmap );
		bindTexture( this.cubemapSamplerLoc, 2, null );
		int diffuseLoc = this.diffuseLoc;
		Color4 lastColor = lastDiffuseColor;
		Color4 color = provider.color;
		// Uploads the RGBA color when any of its four components differs from the cache, or when
		// forced.
		if ( diffuseLoc != -1 && ( lastColor.components[ 0 ] != color.components[ 0 ] || lastColor.components[ 1 ] != color.components[ 1 ] || lastColor.components[ 2 ] != color.components[ 2 ] || lastColor.components[ 3 ] != color.components[ 3 ] || forceUpdate ) )
		{
			Clock2.copyArray( color.components, 0, lastColor.components, 0, 4 );
			android.opengl.GLES20.glUniform4fv( diffuseLoc, 1, color.components, 0 );
		}

		// The specularColor uniform takes provider.diffuseColor, and the light position comes from
		// Graphics.
		setVec3Uniform( this.specularLoc, lastSpecularColor, provider.diffuseColor, forceUpdate );
		setVec3Uniform( this.ambientLoc, lastAmbientColor, provider.ambientColor, forceUpdate );
		setVec3Uniform( this.lightPosLoc, lightPosCache, Graphics.getLightPosition( ), forceUpdate );
		// Glossiness has no cache, so it is sent on every draw.
		if ( this.glossLoc != -1 )
			android.opengl.GLES20.glUniform1f( this.glossLoc, provider.shininess );

		// The camera position is the projection camera's x, y and z; unless forced, it is compared
		// with the static cache before upload.
		ViewCamera camera = Graphics.getProjection( );
		float eyeX = camera.getX( );
		float eyeY = camera.getY( );
		float eyeZ = camera.getZ( );
		if ( this.cameraPosLoc != -1 )
		{
			if ( !forceUpdate )
			{
				Vector3 lastCameraPos = cameraPosCache;
				if ( !( lastCameraPos.components[ 0 ] == eyeX && lastCameraPos.components[ 1 ] == eyeY && lastCameraPos.components[ 2 ] == eyeZ ) )
				{
					cameraPosCache.set( eyeX, eyeY, eyeZ );
					android.opengl.GLES20.glUniform3f( this.cameraPosLoc, eyeX, eyeY, eyeZ );
				}
			}

			else
			{
				cameraPosCache.set( eyeX, eyeY, eyeZ );
				android.opengl.GLES20.glUniform3f( this.cameraPosLoc, eyeX, eyeY, eyeZ );
			}
		}

		applyMaterial( provider );
		// 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT: indexCount 16-bit indices are read from
		// the start of the bound index buffer.
		android.opengl.GLES20.glDrawElements( 4, part.indexCount, 5123, 0 );
		Graphics.isFogEnabled( );
	}

	@Override
	public final int getProgram( )
	{
		return this.program;
	}

	@Override
	public final void disableAttribs( )
	{
		// Clearing attribsEnabled makes the next draw force every upload. Position is always
		// disabled; the other arrays only if their flag says they were on.
		this.attribsEnabled = false;
		android.opengl.GLES20.glDisableVertexAttribArray( this.positionLoc );
		if ( this.uvEnabled )
		{
			this.uvEnabled = false;
			android.opengl.GLES20.glDisableVertexAttribArray( this.uvLoc );
		}

		if ( this.normalEnabled )
		{
			this.normalEnabled = false;
			android.opengl.GLES20.glDisableVertexAttribArray( this.normalLoc );
		}

		if ( this.uv1Enabled )
		{
			this.uv1Enabled = false;
			android.opengl.GLES20.glDisableVertexAttribArray( this.uv1Loc );
		}

		if ( this.colorEnabled )
		{
			this.colorEnabled = false;
			android.opengl.GLES20.glDisableVertexAttribArray( this.colorLoc );
		}
	}

	@Override
	public final void enableAttribs( )
	{
		// Does nothing before linking or while already enabled. Only position, normal and uv are
		// turned on here.
		if ( !this.linked || this.attribsEnabled )
			return;

		this.attribsEnabled = true;
		android.opengl.GLES20.glEnableVertexAttribArray( this.positionLoc );
		if ( this.normalLoc != -1 )
		{
			this.normalEnabled = true;
			android.opengl.GLES20.glEnableVertexAttribArray( this.normalLoc );
		}

		if ( this.uvLoc != -1 )
		{
			this.uvEnabled = true;
			android.opengl.GLES20.glEnableVertexAttribArray( this.uvLoc );
		}
	}

	private String vertexSource;
	private String fragmentSource;
	private boolean linked;
	private boolean uv1Enabled;
	private boolean colorEnabled;
	private boolean uvEnabled;
	private boolean normalEnabled;
	private boolean attribsEnabled;
	protected int program;
	private String tag;
	private String errorTag;
	private int positionLoc;
	private int normalLoc;
	private int uvLoc;
	private int uv1Loc;
	private int colorLoc;
	private int pvmLoc;
	private int modelLoc;
	private int diffuseLoc;
	private int specularLoc;
	private int glossLoc;
	private int ambientLoc;
	private int lightPosLoc;
	private int cameraPosLoc;
	private int diffuseSamplerLoc;
	private int lightmapSamplerLoc;
	private int cubemapSamplerLoc;
	/**
	 * These caches are static and shared by every ShaderProgram.
	 */
	private static float[] lastPvMatrix = new float[ 16 ];
	private static Vector3 lightPosCache = new Vector3( );
	private static Vector3 cameraPosCache = new Vector3( );
	private static Color4 lastDiffuseColor = new Color4( );
	private static Vector3 lastSpecularColor = new Vector3( );
	private static Vector3 lastAmbientColor = new Vector3( );

	{
		this.linked = false;
		this.uv1Enabled = false;
		this.colorEnabled = false;
		this.uvEnabled = false;
		this.normalEnabled = false;
		this.attribsEnabled = false;
		this.program = -1;
		// The runtime class name, so each subclass gets its own tag.
		this.tag = getClass( ).getName( );
		this.errorTag = this.tag + " paint error";
	}
}
