/*
 * Shows a scrollable two-column list of help entries and opens the chosen one. Scrolling is driven
 * by element 91's counter, which moves GameState.scrollOffset between 0 and 5. showHelpButtons
 * then maps the seven button items in each column to rows scrollOffset plus 0 to 6, and onRender
 * shifts the list items by the matching pixel offset. load must run first, since it sets the row
 * constants and scroll limits that update and render use.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpScreen extends SceneNode {

	/**
	 * Marks the last row of the left column's first group; load sets it to 7.
	 */
	private static int visibleTopRows;
	private static int visibleCount;
	private static int rowStep;
	private int maxScroll;
	private int selectedLeftRow;
	private int selectedRightRow;
	private int scrollDirection;
	private int firstRowY;
	private int lastRowY;
	private int scrollStep;

	public HelpScreen() {
		super.startSequence(29, 0);
		GameState.scrollOffset = 0;
	}

	private void hideHelpButtons() {
		for (int i = 10; i <= 23; i++) {
			currentSequence.setItemVisible(i, false);
		}
	}

	/**
	 * Left buttons 10 to 16 show rows scrollOffset to scrollOffset + 6. With visibleTopRows 7 and
	 * visibleCount 1, rows 0, 8 and above 9 are hidden, so only rows 1 to 7 and 9 get buttons.
	 * Example: scrollOffset 3 maps button 15 to row 8, which is hidden.
	 */
	private void showHelpButtons() {
		int rightRow;
		for (int i = 10; i <= 16; i++) {
			int leftRow = GameState.scrollOffset + i - 10;
			if (leftRow == 0 || leftRow == visibleTopRows + 1
					|| leftRow > visibleTopRows + visibleCount + 1) {
				currentSequence.setItemVisible(i, false);
			} else {
				currentSequence.setItemVisible(i, true);
			}
		}

		for (int i = 17; i <= 23; i++) {
			rightRow = GameState.scrollOffset + i - 17;
			// The right column hides rows 0, 8 and above 11, leaving rows 1 to 7 and 9 to 11.
			// scrollOffset's maximum of 5 puts row 11 on button 23.
			if (rightRow == 0 || rightRow == 8 || rightRow > 11) {
				currentSequence.setItemVisible(i, false);
			} else {
				currentSequence.setItemVisible(i, true);
			}
		}

	}

	@Override
	public final void load() {
		super.load();
		visibleCount = 1;
		scrollDirection = 1;
		WidgetUtil.setElementStateOn(currentSequence.index, 0, true);

		// Items 24 to 74 whose first short is not 214 start switched off.
		for (int i = 24; i <= 74; i++) {
			if (214 != WidgetUtil.getElementShort(currentSequence.index, i,
					0)) {
				WidgetUtil.setElementStateOn(currentSequence.index, i,
						false);
			}
		}

		// maxScroll is the vertical distance between items 73 and 64, the furthest onRender may
		// shift the list. scrollStep is the spacing between items 25 and 27, that is, rowStep
		// apart.
		maxScroll = Math
				.abs(WidgetUtil.getElementShort(currentSequence.index, 73,
						3)
						- WidgetUtil.getElementShort(currentSequence.index,
								64, 3));
		rowStep = 2;
		firstRowY = 47;
		lastRowY = 49;
		scrollStep = WidgetUtil.getElementShort(currentSequence.index, 27,
				3)
				- WidgetUtil.getElementShort(currentSequence.index, 25, 3);
		// Gives 8 - 1 = 7; items 47 to 49 are then moved up by one scrollStep.
		visibleTopRows = 8 - scrollDirection;
		if (scrollDirection > 0) {
			for (int i = firstRowY; i <= lastRowY; i++) {
				currentSequence.setItemPosition(i, 3, currentSequence.getShortAttr(i, 3) - scrollStep
						* scrollDirection);
			}
		}
	}

	@Override
	public final void onUpdate() {
		int focusedId = -1;
		WidgetUtil.getElementValue(currentSequence.index, 91);
		WidgetUtil.getElementWidth(currentSequence.index, 91);

		// Resets every item of type 212 to 364, so that only the focused row set below carries
		// 365.
		for (int i = 25; i <= 37; i++) {
			if (currentSequence.getShortAttr(i, 0) == 212) {
				currentSequence.setItemPosition(i, 6, 364);
			}
		}

		for (int i = 51; i <= 74; i++) {
			if (currentSequence.getShortAttr(i, 0) == 212) {
				currentSequence.setItemPosition(i, 6, 364);
			}
		}

		InputEvent focused = currentSequence.focused;
		if (focused != null && focused.type == 1) {
			this.selectedRightRow = -1;
			this.selectedLeftRow = -1;
			int id = focused.id;

			if (id >= 10 && id <= 16) {
				this.selectedLeftRow = id - 10 + GameState.scrollOffset;
			} else {
				if (id >= 17 && id <= 23) {
					this.selectedRightRow = id - 10 + GameState.scrollOffset;
				}

			}
			int newRowY;

			if (this.selectedLeftRow != -1) {
				int rowIndex = id + GameState.scrollOffset - 10;
				// A left row r up to 7 maps to item 25 + 2*(r-1); later rows skip row 8, so row 9
				// maps to 51. Right rows map to 54 + 2*(r-1), and from row 9 on to 69 + 2*(r-9).
				if (rowIndex <= visibleTopRows) {
					newRowY = rowIndex - 1;
					currentSequence.setItemPosition(25 + rowStep * newRowY, 6, 365);
				} else {
					newRowY = rowIndex - visibleTopRows - 2;
					currentSequence.setItemPosition(51 + rowStep * newRowY, 6, 365);
				}
			} else {
				if (this.selectedRightRow != -1) {
					int rowIndexR = id + GameState.scrollOffset - 17;
					if (rowIndexR <= 7) {
						newRowY = rowIndexR - 1;
						currentSequence.setItemPosition(54 + rowStep * newRowY, 6, 365);
					} else {
						newRowY = rowIndexR - 7 - 2;
						currentSequence.setItemPosition(69 + rowStep * newRowY, 6, 365);
					}
				}
			}
		}

		int screen = Clock2.getState();
		if (screen == 18) {
			if (focused != null) {
				focusedId = focused.id;
			}

			int po;
			if (focusedId < 10 || focusedId > 16) {
				if (focusedId >= 17 && focusedId <= 23) {
					po = focusedId + GameState.scrollOffset - 17;
					int helpTopicIndex;
					// Right rows 1 to 7 open topic 3 with content r-1, and rows 9 to 11 open topic
					// 4 with content r-9; for example, row 10 gives content 1.
					if (po <= 7) {
						helpTopicIndex = 3;
						po -= 1;
					} else {
						helpTopicIndex = 4;
						po -= 7;
						po -= 2;
					}

					try {
						JSONObject params = new JSONObject();
						GameState.helpParams = params;
						GameState.helpParams.put("helpTopicIndex", helpTopicIndex);
						GameState.helpParams.put("helpContentIndex", po);
						GameState.helpParams.put("helpMenuIndex", 0);
						GameState.changeState(119);
					} catch (JSONException e) {
						;
					}
				}
			} else {
				po = focusedId + GameState.scrollOffset - 10;
				int surveyId = 0;
				// Left rows 1 to 7 open topic 0 with content r-1. Row 9 keeps content 0 and, after
				// state 119, also changes to state 170.
				if (po <= visibleTopRows) {
					surveyId = po - 1;
				}

				try {
					JSONObject params = new JSONObject();
					GameState.helpParams = params;
					GameState.helpParams.put("helpTopicIndex", 0);
					GameState.helpParams.put("helpContentIndex", surveyId);
					GameState.helpParams.put("helpMenuIndex", 0);
					GameState.changeState(119);
				} catch (JSONException e) {
					;
				}

				if (po > visibleTopRows) {
					GameState.changeState(170);
				}
			}
		} else if (screen == 19) {
			// Back returns to state 11 when the last screen was 14, and to 68 otherwise.
			if (GameState.lastScreenId == 14) {
				GameState.changeState(11);
			} else {
				GameState.changeState(68);
			}
		}

		int counter = WidgetUtil.getElementCounter(29, 91);
		// While element 91 is flagged the buttons stay hidden. Once the flag clears, its counter
		// is consumed into scrollOffset, clamped to 0 to 5, and the buttons are remapped.
		if (WidgetUtil.isElementFlagged(29, 91)) {
			this.hideHelpButtons();
		} else {
			InputEvent.clearFocus();
			int newOffset;
			if (counter != 0) {
				WidgetUtil.resetElementCounter(29, 91);
				newOffset = counter + GameState.scrollOffset;
				GameState.scrollOffset = newOffset;
				if (GameState.scrollOffset <= 0) {
					GameState.scrollOffset = 0;
				} else {
					if (GameState.scrollOffset >= 5) {
						GameState.scrollOffset = 5;
					}
				}
			}

			this.showHelpButtons();
		}
	}

	@Override
	public final void onRender() {
		int value = WidgetUtil.getElementValue(currentSequence.index, 91);
		int width = WidgetUtil.getElementWidth(currentSequence.index, 91);
		currentSequence.setSlot(91);
		int base;
		if (WidgetUtil.isElementFlagged(29, 91)) {
			base = value;
		} else {
			// When the element is not flagged, only the part within one page width is kept, and
			// the scrollOffset pages supply the rest. Example: value 230, width 100 and
			// scrollOffset 2 give 30 - 200 = -170, which is then clamped to between -maxScroll and
			// 0.
			base = value % width;
		}

		int offset = base + -GameState.scrollOffset * width;
		if (offset > 0) {
			offset = 0;
		} else {
			if (offset <= -this.maxScroll) {
				offset = -this.maxScroll;
			}
		}

		// With scrollDirection 1, the test leaves out items 45 to 49, which stay fixed while the
		// rest scroll.
		for (int i = 24; i <= 74; i++) {
			if ((i < 47 || i > 49)
					&& 214 != WidgetUtil.getElementShort(
							currentSequence.index, i, 0)
					&& (this.scrollDirection == 0
							|| i >= this.firstRowY || i < this.firstRowY
							- rowStep * this.scrollDirection)) {
				currentSequence.setFrame(i, 0, offset, true);
			}
		}

		Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
		// Item 92 is drawn except on the last page, and 93 except on the first; both show in
		// between.
		if (GameState.scrollOffset == 0) {
			currentSequence.setFrame(92, 0, 0, true);
		} else if (GameState.scrollOffset == 5) {
			currentSequence.setFrame(93, 0, 0, true);
		} else {
			currentSequence.setFrame(92, 0, 0, true);
			currentSequence.setFrame(93, 0, 0, true);
		}

		// This matches the clamp of 5 used in onUpdate.
		GameState.scrollLimit = 5;
	}

}
