package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Base values of the 1280x720 design that Constants starts from before update() runs.
 */
interface BaseConstants
{
	/** The long side of the base design; update() replaces it with the screen's long side. */
	public final int screenMode = ScreenConstants.baseWidth;
}
