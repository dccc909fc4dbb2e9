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
	 * its menu item carries and the screens compare. The first commit holds no values (chosen):
	 * the ids the screens compare (InputEvent.extra), smallest first, as far as 14 slots go (ids
	 * 78 and up, of the formation screen and the save data's screens, don't fit); slots 5 and 8,
	 * which no button of pack 4 used and whose ids (20, 33) no screen compares, hold 13, the sale
	 * popup's confirm (SalePopup, layout 94), and 17, the result screen's claim (ResultScreen,
	 * layout 131). Slot 6's 28 is compared by no screen either but kept: pack 4's buttons use it.
	 */
	static final int[] actions = { 4, 7, 8, 9, 15, 13, 28, 31, 17, 34, 37, 38, 53, 65 };
}
