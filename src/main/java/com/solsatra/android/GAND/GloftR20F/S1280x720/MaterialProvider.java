/*
 * Holds a mesh's material values and a bit set of features that selects its shader. Setting a
 * texture or lightmap toggles a bit and marks the cached program stale; getShader then fetches one
 * program from ShaderManager, and buildShaderDefines turns the set bits into preprocessor lines.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class MaterialProvider
{
	/**
	 * Feature bits read by buildShaderDefines: bit 0 specular, 1 vertex color, 2 diffuse texture,
	 * 3 lightmap, 4 cube map reflection, 5 grayscale.
	 */
	int flags = 0;

	Vector3 diffuseColor;

	int shininess;

	GlTexture texture;

	GlTexture lightmap;

	Color4 color;

	Vector3 ambientColor;

	private Material shaderProgram;

	private boolean shaderDirty = true;

	public MaterialProvider()
	{
		diffuseColor = new Vector3( 1, 1, 1 );
		shininess = 100;
		color = new Color4( 0, 0, 0, 1 );
		ambientColor = new Vector3( 1, 1, 1 );
	}

	private boolean hasFlag( int flag )
	{
		return Clock.hasBits( flags, flag );
	}

	private void setFlag( int flag, boolean value )
	{
		if( value )
			flags = Clock2.setBit( flags, flag );
		else
			flags = Clock2.clearBit( flags, flag );

		// Any bit change can alter the defines, so the program must be fetched again.
		shaderDirty = true;
	}

	public final void setDefaultColor( int r, int g, int b, int a )
	{
		// The arguments are ignored; the color is always opaque white
		color.set( 1, 1, 1, 1 );
	}

	public final void setAmbientGray( int r, int g, int b )
	{
		// The arguments are ignored; the ambient color is always 100/255 gray
		ambientColor.set( 100f / 255f, 100f / 255f, 100f / 255f );
	}

	public final void setTexture( GlTexture tex )
	{
		texture = tex;

		setFlag( 1 << 2, tex != null );

		shaderDirty = true;
	}

	public final void setLightmap( GlTexture tex )
	{
		lightmap = tex;

		setFlag( 1 << 3, tex != null );

		shaderDirty = true;
	}

	public Material getShader()
	{
		// A program is looked up only after a change, not on every draw.
		if( shaderDirty )
		{
			shaderProgram = ShaderManager.getProgram( this );
			shaderDirty = false;
		}

		return shaderProgram;
	}

	public final String buildShaderDefines()
	{
		// A texture plus a lightmap gives DIFFUSE_TEXTURE then LIGHTMAP_TEXTURE; with no bits set
		// the result is empty.
		String defines = "";

		if( hasFlag( 1 << 2 ) )
			defines += "#define DIFFUSE_TEXTURE\n";

		if( hasFlag( 1 << 3 ) )
			defines += "#define LIGHTMAP_TEXTURE\n";

		if( hasFlag( 1 << 1 ) )
			defines += "#define VERTEX_COLOR\n";

		if( hasFlag( 1 << 0 ) )
			defines += "#define SPECULAR\n";

		if( hasFlag( 1 << 4 ) )
			defines += "#define CUBEMAP_REFLECTION\n";

		if( hasFlag( 1 << 5 ) )
			defines += "#define GRAYSCALE\n";

		return defines;
	}
}
