/*
 * Gives ScreenConstants values layout names and derives SCALED_HEIGHT as 115 times screenScale,
 * truncated by the int cast, so a scale of 1.5 gives 172.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface LayoutConstants2
{
    public static final int BASE_WIDTH  = ScreenConstants.touchOffsetB;
    public static final int BASE_HEIGHT = ScreenConstants.panelWidth;
    public static final int MARGIN_X    = ScreenConstants.panelHeight;
    public static final int SCALED_HEIGHT = (int)(115.0f * ScreenConstants.screenScale);
    public static final int DEFAULT_LEVEL = ScreenConstants.cursorSmall;
}
