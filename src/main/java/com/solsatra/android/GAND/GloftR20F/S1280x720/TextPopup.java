package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class TextPopup extends SceneNode {

	// Underline segments (x, y, width) for the three link words
	private static int gridCols = 3;
	private static int gridRows = 3;
	/**
	 * Holds three (x, y, width) triples, one per link word; placeWords writes them in call order
	 * and onRender reads them row by row, so gridCols must stay 3.
	 */
	private static int[] slotCoords = new int[gridCols * gridRows];
	/**
	 * Reset to 0 in load before the three placeWords calls; a word placed on more than one line,
	 * or load running again without the reset, would write past the nine entries.
	 */
	private static int slotCount = 0;
	private static String popupText = "";

	private int popupTextId = 0;
	private boolean confirmed = false;


	public TextPopup(JSONObject data) {
		confirmed = false;
		super.startSequence(81, 0);
		popupTextId = data.optInt("pop_text_id", -1);
		if (popupTextId != -1) {
			GameState.getText(popupTextId);
		} else {
			data.optString("pop_text", null);
		}
		data.optString("pop_title", null);
	}

	/**
	 * Finds the laid-out line that contains the word, moves
	 * layout element textSlot over it and records an underline
	 * segment (x, y, width) in slotCoords. Right-to-left
	 * screens mirror the positions.
	 */
	private static void placeWords(short[] lineData,
			int textSlot, String fullText, String word) {

		// Only the first occurrence is used, so a link word that also appears earlier in the text
		// gets the underline at that earlier spot.
		int matchOffset = fullText.indexOf(word);
		if (matchOffset == -1) return;

		boolean rightAligned = GameState.screenId == 17;
		short txtX = WidgetUtil.getElementShort(
				81,
				3, 2);
		short txtY = WidgetUtil.getElementShort(
				81,
				3, 3);
		short srcSlot = WidgetUtil.getElementShort(
				81,
				3, 7);
		short txtW = WidgetUtil.getElementShort(
				81,
				3, 5);
		short lineH = WidgetUtil.getElementShort(
				81,
				3, 9);
		int textRight = txtX + txtW;
		int lineCount = TextMetrics.getLineCount(lineData);
		int verticalStep = GameState.fonts[srcSlot].getFontHeight()
				+ GameState.fonts[srcSlot].getLineGap();

		for (int i = 0; i < lineCount; i++) {
			int lineStart = TextMetrics.getLineStart(lineData, i);
			int lineLen = TextMetrics.getLineLength(
					lineData, i);
			int lineWidth = TextMetrics.getLineWidth(lineData, i);
			// The match is placed on the line whose character range holds its first character; a
			// word that wraps is underlined only on its starting line.
			int relMatch = matchOffset - lineStart;

			if (relMatch >= 0 && relMatch < lineLen) {
				// The text before the word and then the word are measured, giving the prefix
				// width and then the width of the word.
				GameState.fonts[srcSlot].measureString(
						fullText.substring(lineStart, matchOffset));
				int prePartW = (int)(TextMetrics.getMaxLineWidth() *
						GameState.fontScales[srcSlot] / Clock2.baseFontScale);
				GameState.fonts[srcSlot].measureString(word);
				int matchPixelW = (int)(TextMetrics.getMaxLineWidth() *
						GameState.fontScales[srcSlot] / Clock2.baseFontScale);

				int absUnderX = prePartW + txtX;
				int absUnderY = (int)(verticalStep *
						(GameState.fontScales[srcSlot] / Clock2.baseFontScale)) * i + txtY;
				// Bit 1 of the line's flags centres the line: half the unused width is added, e.g.
				// txtW 400 and a scaled line width of 300 add 50.
				if ((UiTables.anchors[lineH] & 1) != 0) {
					absUnderX += txtW - (int)(lineWidth *
							(GameState.fontScales[srcSlot] / Clock2.baseFontScale)) >> 1;
				}
				if (rightAligned) {
					// Mirrors the x inside the text box, e.g. txtX 100, txtW 400, x 150 gives 450.
					absUnderX = textRight - absUnderX + txtX;
				}

				if (rightAligned) {
					// The element is widened by 10 on each side of the word (width + 20); when
					// mirrored it starts left of the mirrored x.
					WidgetUtil.setElementValueAt(
							81,
							textSlot, 2, absUnderX - matchPixelW - 10);
				} else {
					WidgetUtil.setElementValueAt(
							81,
							textSlot, 2, absUnderX - 10);
				}
				WidgetUtil.setElementValueAt(
						81, textSlot, 3, absUnderY);
				WidgetUtil.setElementValueAt(
						81, textSlot, 5, matchPixelW + 20);

				slotCoords[slotCount++] = absUnderX;
				// The underline sits 2 pixels below the bottom of the scaled line.
				slotCoords[slotCount++] = absUnderY +
						(int)(GameState.fonts[srcSlot].getFontHeight() *
								(GameState.fontScales[srcSlot] / Clock2.baseFontScale)) + 2;
				if (rightAligned) {
					// A negative width makes the segment run left from the mirrored x.
					slotCoords[slotCount++] = -matchPixelW;
				} else {
					slotCoords[slotCount++] = matchPixelW;
				}
			}
		}
	}

	/**
	 * Replaces the character just before the word with the
	 * marker 1.
	 */
	private static String insertMarker(String sentence, String word) {
		int matchIdx = sentence.indexOf(word);
		if (matchIdx != -1) {
			// Needs the match at index 1 or later; a word at index 0 makes substring throw. The
			// character before the word, usually a space or the added newline, is dropped.
			String wordPart = sentence.substring(0, matchIdx - 1);
			String rest = sentence.substring(matchIdx);
			// The marker is code point 1 with its palette operand '1'.
			sentence = new StringBuffer().append(wordPart)
					.append((char) 1)
					.append(1).append(rest).toString();
		}
		return sentence;
	}

	/**
	 * Builds the popup text from the three link words, with
	 * line breaks put before some words depending on version,
	 * country and screen, lays it out and places the link
	 * elements under the words.
	 */
	@Override
	public final void load() {
		confirmed = false;
		slotCount = 0;
		String wordA = GameState.getText(2148);
		String wordB = GameState.getText(2049);
		String wordC = GameState.getText(3742);

		// Untouched copies are kept because the newline-prefixed versions go into the text, while
		// placeWords must find the bare words.
		String origA = GameState.getText(2148);
		String origB = GameState.getText(2049);
		String origC = GameState.getText(3742);

		// && binds tighter than ||, so this is (version >= 13 and US) or (version >= 16 and
		// extended).
		boolean lineBreakMode = Clock.version >= 13
				&& GameState.getCountry().equals("US")
				|| Clock.version >= 16
						&& GameState.isExtended();

		if (lineBreakMode) {
			if (GameState.screenId == 16
					|| GameState.screenId == 21) {
				wordA = new StringBuffer("\n").append(wordA).toString();
			}
			if (GameState.screenId == 3
					|| GameState.screenId == 1
					|| GameState.screenId == 4
					|| GameState.screenId == 5
					|| GameState.screenId == 11
					|| GameState.screenId == 21) {
				wordC = new StringBuffer("\n").append(wordC).toString();
			}
		} else {
			if (GameState.screenId == 3
					|| GameState.screenId == 4
					|| GameState.screenId == 20
					|| GameState.screenId == 16) {
				wordB = new StringBuffer("\n").append(wordB).toString();
			}
		}

		// Only the last branch uses string 3750 with three arguments; every other path uses 3749
		// with "13" or "16" first.
		String totalText;
		if (GameState.dialogText == null) {
			if (Clock.version >= 13
					&& GameState.getCountry().equals("US")) {
				totalText = GameState.format(
						GameState.getText(3749),
						new String[] { "13", wordA, wordB, wordC });
			} else {
				if (Clock.version >= 16
						&& GameState.isExtended()) {
					totalText = GameState.format(
							GameState.getText(3749),
							new String[] { "16", wordA, wordB, wordC });
				} else {
					totalText = GameState.format(
							GameState.getText(3749),
							new String[] { "13", wordA, wordB, wordC });
				}
			}
		} else if (Clock.version >= 13
				&& GameState.getCountry().equals("US")) {
			totalText = GameState.format(
					GameState.getText(3749),
					new String[] { "13", wordA, wordB, wordC });
		} else {
			if (Clock.version >= 16 && GameState.isExtended()) {
				totalText = GameState.format(
						GameState.getText(3749),
						new String[] { "16", wordA, wordB, wordC });
			} else {
				totalText = GameState.format(
						GameState.getText(3750),
						new String[] { wordA, wordB, wordC });
			}
		}

		popupText = totalText;

		short srcSlot = WidgetUtil.getElementShort(
				81,
				3, 7);
		short maxW = WidgetUtil.getElementShort(
				81,
				3, 5);
		short maxH = WidgetUtil.getElementShort(
				81,
				3, 6);
		short[] lineData = GameState.fonts[srcSlot].wrapTextScaled(
				totalText, maxW, maxH,
				GameState.fontScales[srcSlot] / Clock2.baseFontScale);

		// Element slots 11 to 13 match the button ids that onUpdate and onRender use for the three
		// words.
		placeWords(lineData, 11, totalText, origA);
		placeWords(lineData, 12, totalText, origB);
		placeWords(lineData, 13, totalText, origC);

		super.load();
	}

	/**
	 * Remembers which link word (11 to 13) is pressed. Button 10
	 * toggles the confirmed flag and its label (986 / 985);
	 * button 7 continues to screen 163 when confirmed, else
	 * enables elements 4 and 5. The link words select their
	 * choices.
	 */
	@Override
	public final void onUpdate() {
		InputEvent pendingMenuItem = currentSequence.focused;
		int selectedId;
		if (pendingMenuItem == null) {
			selectedId = -1;
		} else {
			selectedId = pendingMenuItem.id;
		}

		// selectedChoice drives the marker in onRender, so it is cleared on every update where no
		// link word of kind 1 is pending.
		if (pendingMenuItem != null) {
			if (pendingMenuItem.type == 1) {
				if (selectedId >= 11 && selectedId <= 13) {
					SettingsStore.selectedChoice = selectedId;
				} else {
					SettingsStore.selectedChoice = -1;
				}
			} else {
				SettingsStore.selectedChoice = -1;
			}
		} else {
			SettingsStore.selectedChoice = -1;
		}

		int interaction = Clock2.getState();
		// Button actions run only in these screen modes; selection is still tracked in the others.
		if (interaction != 18
				&& interaction != 5
				&& interaction != 11
				&& interaction != 19) {
			return;
		}

		// The three buttons play the menu's sounds (setState here is playSound: 12 the click, 11 the
		// confirm, 42 the refusal, as the other screens play them); as states they would leave the
		// consent for the simulated match (12) or the round's results (42).
		if (selectedId == 10) {
			GameState.playSound(12);
			if (!confirmed) {
				confirmed = true;
				WidgetUtil.setElementValueAt(
						81, 9, 6, 986);
			} else {
				confirmed = false;
				WidgetUtil.setElementValueAt(
						81, 9, 6, 985);
			}
		} else if (selectedId == 7 && confirmed) {
			GameState.playSound(11);
			SettingsStore.flagSet = true;
			GameState.saveGame();
			GameState.startTransition(163);
		} else if (selectedId == 7 && !confirmed) {
			GameState.playSound(42);
			WidgetUtil.setElementStateOn(
					81, 5, true);
			WidgetUtil.setElementStateOn(
					81, 4, true);
		} else if (selectedId == 11) {
			GameState.selectedIndex = SettingsStore.getChoiceA();
		} else if (selectedId == 12) {
			GameState.selectedIndex = SettingsStore.getChoiceB();
		} else if (selectedId == 13) {
			GameState.selectedIndex = SettingsStore.getChoiceC();
		}

		GameState.lastTick = Clock2.nowMillis();
	}

	/**
	 * Draws the popup text, with the marker set before the
	 * selected link word, and underlines the three words.
	 */
	@Override
	public final void onRender() {
		String strA = GameState.getText(2148);
		String strB = GameState.getText(2049);
		String strC = GameState.getText(3742);
		String displayText = popupText;

		// Must build the same prefixed words as load, or insertMarker would not find them in
		// popupText.
		boolean lineBreakMode = Clock.version >= 13
				&& GameState.getCountry().equals("US")
				|| Clock.version >= 16
						&& GameState.isExtended();

		if (lineBreakMode) {
			if (GameState.screenId == 16
					|| GameState.screenId == 21) {
				strA = new StringBuffer("\n").append(strA).toString();
			}
			if (GameState.screenId == 3
					|| GameState.screenId == 1
					|| GameState.screenId == 4
					|| GameState.screenId == 5
					|| GameState.screenId == 11
					|| GameState.screenId == 21) {
				strC = new StringBuffer("\n").append(strC).toString();
			}
		} else {
			if (GameState.screenId == 3
					|| GameState.screenId == 4
					|| GameState.screenId == 20
					|| GameState.screenId == 16) {
				strB = new StringBuffer("\n").append(strB).toString();
			}
		}

		String renderText;
		// Searching for the prefixed word puts the marker in place of the newline or space before
		// it.
		if (SettingsStore.selectedChoice == 11) {
			renderText = insertMarker(displayText, strA);
		} else if (SettingsStore.selectedChoice == 12) {
			renderText = insertMarker(displayText, strB);
		} else if (SettingsStore.selectedChoice == 13) {
			renderText = insertMarker(displayText, strC);
		} else {
			renderText = displayText;
		}

		WidgetUtil.drawLabelCentered(renderText,
				81,
				3, 0, 0);

		for (int i = 0; i < gridRows; i++) {
			int base = gridCols * i;
			// All three segments are drawn even when a word was not found, leaving zeros from the
			// initial array.
			Graphics.setAlpha(0);
			Graphics.drawSegment(slotCoords[base],
					slotCoords[base + 1],
					slotCoords[base + 2], 2.0f);
		}
	}
}
