/*
 * Builds one BaseShader from this provider's define string and shares it across all instances.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class TextureMaterialProvider extends MaterialProvider
{
    private static BaseShader textureShader;
    
    @Override
    public final Material getShader() {
        // The defines of whichever instance first calls getShader fix the shader for every later
        // caller.
        if (TextureMaterialProvider.textureShader == null) {
            TextureMaterialProvider.textureShader = new BaseShader(this.buildShaderDefines());
        }
        return TextureMaterialProvider.textureShader;
    }
}
