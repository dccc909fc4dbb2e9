/*
 * Supplies one ScrollShader shared by every instance of this provider; it is created on the first
 * getShader call and reused after that.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScrollMaterialProvider extends MaterialProvider
{
    private static ScrollShader scrollShader;
    
    @Override
    public final Material getShader() {
        if (ScrollMaterialProvider.scrollShader == null) {
            ScrollMaterialProvider.scrollShader = new ScrollShader();
        }
        return ScrollMaterialProvider.scrollShader;
    }
}
