package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Page values of the 1280x720 design; Constants scales them by the screen scale.
 */
interface PageConstants
{
	/** The height of a page of the paged views at the base design. */
	public final int pageHeight = 200;
}
