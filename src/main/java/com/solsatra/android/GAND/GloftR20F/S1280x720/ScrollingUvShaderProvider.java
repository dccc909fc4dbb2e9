/*
 * Hands out one ScrollingUvShader, built on the first getShader call and shared through a static
 * field by every provider instance.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScrollingUvShaderProvider extends MaterialProvider
{
	private static ScrollingUvShader shader;

	@Override
	public final Material getShader()
	{
		if (shader == null){
			shader = new ScrollingUvShader();
		}
		
		return shader;
	}
}
