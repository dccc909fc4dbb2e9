package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Tables the GUI scenes index by number.
 */
final class UiTables
{
	/**
	 * A text element's justification index (0 to 8) to its anchor bits (1 horizontal centre, 2
	 * vertical centre, 4 left, 8 right, 16 top, 32 bottom): top, middle and bottom rows, each
	 * left, centre and right.
	 */
	static final int[] anchors = { 20, 17, 24, 6, 3, 10, 36, 33, 40 };
}
