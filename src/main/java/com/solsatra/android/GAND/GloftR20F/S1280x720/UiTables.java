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

	/**
	 * A button's action index (0 to 13, slot 11 of a type-214 or 216 element) to the action id
	 * its menu item carries and the screens compare. The first commit holds no values: these are
	 * the ids the screens compare, smallest first, as far as 14 slots go (ids 78 and up, of the
	 * formation screen and the save data's screens, don't fit).
	 */
	static final int[] actions = { 4, 7, 8, 9, 15, 20, 28, 31, 33, 34, 37, 38, 53, 65 };
}
