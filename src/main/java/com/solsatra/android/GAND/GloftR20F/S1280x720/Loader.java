/*
 * Holds one constant: LayoutConstants.screenHeight * 50 / 220, using integer division.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface Loader
{
	public final int rowHeight = LayoutConstants.screenHeight * 50 / 220;

}
