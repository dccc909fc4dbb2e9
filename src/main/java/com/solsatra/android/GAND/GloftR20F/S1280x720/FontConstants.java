package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Font values of the 1280x720 design; Constants scales them by the screen scale.
 */
interface FontConstants
{
	/** The text size in pixels at the base design. */
	public final int fontSize = 24;
}
