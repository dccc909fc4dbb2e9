/*
 * Keeps a roster of generated players in one flat byte array of 171-byte records, saved under
 * "CUSTOM_YouthCampPlayerList", and shows it as a scrolling list that four headers can sort.
 * load() restores or generates the records, sets playerCount to 16 minus GameState.removedCount,
 * and caches one index order per sort mode; applySortOrder or selectSortMode then sets order.
 * Every row goes through mappedIndex, which turns a display position into a record index using
 * order and sortReversed. onUpdate turns taps into detail opens, sort changes and scroll steps,
 * and onRender draws the rows around GameState.scrollOffset.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PlayerListScreen extends SceneNode {
	/**
	 * Active key: 0 is record[34], 1 the slot index, 2 the decoded level and 3 the computed value;
	 * 4 has no case, so its keys stay -1.
	 */
	private static int sortMode = 0;
	private static int sortReversed = 0;
	private static int[] order = null;
	private static int[] sortValues = null;
	private int rowSpacing = 10;
	public static int playerCount = 0;
	/**
	 * Set before a player's detail opens so the next load() keeps the current sort instead of
	 * resetting it.
	 */
	private static boolean returningFromDetail = false;
	private static int[] orderMode0 = null;
	private static int[] orderMode1 = null;
	private static int[] orderMode2 = null;
	private static int[] orderMode3 = null;
	private static int[] orderMode4 = null;
	private static byte[] playerRecords = null;
	private static byte[] recordTemplate = new byte[171];
	private static int[] orderBuffer = null;

	/**
	 * Fills sortValues with one key per record for mode, then copies the first playerCount entries
	 * of MathUtil.sortIndices' result. Each call replaces sortValues.
	 */
	private static int[] buildSortKeys(int mode) {
		int[] keys = new int[playerCount];
		sortValues = new int[playerCount];
		Clock2.fillArray(keys, -1);
		Clock2.fillArray(sortValues, -1);
		for (int i = 0; i < playerCount; i++) {
			byte[] record = readRecord(i);
			switch (mode) {
				case 0:
					sortValues[i] = record[34];
					break;
				case 1:
					sortValues[i] = SaveData.readSlotIndex(record);
					break;
				case 2:
					sortValues[i] = GameState.decodeLevel(record[41]);
					break;
				case 3:
					sortValues[i] = SaveData.computeValue(record, -1);
					break;
				default:
					break;
			}
		}
		int[] rank = MathUtil.sortIndices(sortValues);
		for (int j = 0; j < playerCount; j++) {
			keys[j] = rank[j];
		}
		return keys;
	}

	/**
	 * Copies only the first 105 bytes of record i over a clone of the scratch buffer, so the name
	 * area from byte 138 is not included; readPlayerName reads it directly.
	 */
	private static byte[] readRecord(int i) {
		byte[] record = GameState.cloneBytes(GameState.scratchBuffer);
		System.arraycopy(playerRecords, (i * 171) + 0, record, 0, 105);
		return record;
	}

	/**
	 * Maps display position i to a record index. Reversed with playerCount 5, position 0 gives
	 * order[4] and position 4 gives order[0]; order[i] is read either way, so i must stay below
	 * order.length.
	 */
	private static int mappedIndex(int i) {
		int index = order[i];
		return 1 == sortReversed ? order[playerCount - i - 1] : index;
	}

	// Each record is 171 bytes; the name length is stored at byte 138, followed by the name bytes.
	public static String readPlayerName(int i) {
		int offset = (i * 171) + 105 + 33;
		byte nameLength = playerRecords[offset];
		String name;
		// The length is a signed byte, so a name has at most 127 bytes; zero or a negative length
		// yields a single space.
		if (nameLength <= 0) name = " ";
		else {
			byte[] nameBytes = new byte[nameLength];
			offset++;
			System.arraycopy(playerRecords, offset, nameBytes, 0, nameLength);
			name = SaveData.decodeGbkText(nameBytes);
		}
		return name;
	}

	public static byte[] copyRecord(int i) {
		byte[] record = GameState.cloneBytes(recordTemplate);
		System.arraycopy(playerRecords, (i * 171) + 0, record, 0, 171);
		return record;
	}

	private static void applySortOrder() {
		switch (sortMode) {
			case 0:
				order = orderMode0;
				break;
			case 1:
				order = orderMode1;
				break;
			case 2:
				order = orderMode2;
				break;
			case 3:
				order = orderMode3;
				break;
			case 4:
				order = orderMode4;
				break;
		}
	}

	/**
	 * Scores bitCount * 5 + attack + 2 * (20 - level) over mask bits 0 to 20. Example: 6 bits,
	 * attack 50 and level 18 give 84, so icon 963 is drawn; a score below 70 draws no icon.
	 */
	private void showRatingIcon(byte[] record, int attack, int yOffset) {
		byte level = GameState.decodeLevel(record[41]);
		int mask = SaveData.readMatchCount(record);
		int bitCount = 0;
		for (int i = 0; i < 21; i++) if (SettingsStore.testBit(mask, i)) {
			bitCount++;
		}
		int levelGap = 20 - level;
		int value = (bitCount * 5) + attack + (levelGap << 1);
		int iconId = -1;
		if (value >= 70) {
			if (value < 80) iconId = 964;
			else if (value < 90) iconId = 963;
			else iconId = 962;
		}
		if (iconId >= 0) {
			currentSequence.setItemPosition(94, 6, iconId);
			currentSequence.drawImage(94, 0, yOffset);
			currentSequence.drawImage(94, 0, yOffset);
		}
	}

	/**
	 * Passes the record and name to SaveData.addPlayer before the slot is overwritten, then fills
	 * slot i with the last record. Example: 16 players, i = 3: removedCount becomes 1, playerCount
	 * 15, and record 15 is copied over record 3, so display order is not kept. The cached orders
	 * change only at the next load().
	 */
	private static boolean removeRecord(int i) {
		byte[] record = readRecord(i);
		String name = readPlayerName(i);
		SaveData.addPlayer(record, name, 3);
		GameState.refresh();
		GameState.removedCount++;
		GameState.recalcSlots();
		playerCount = 16 - GameState.removedCount;
		if (i < playerCount) {
			int srcOffset = (playerCount * 171) + 0;
			System.arraycopy(playerRecords, srcOffset, playerRecords, (i * 171) + 0, 171);
		}
		saveRecords();
		SaveData.loadMyTeam();
		return true;
	}

	public static boolean releasePlayer(int i) {
		removeRecord(i);
		GameState.setMode(40);
		PopupQueue.show(GameState.getText(3632), 3632, null, 112, 3);
		GameState.setPair("255054", 1, "316857", 0);
		return true;
	}

	/**
	 * Builds order from the current records, not from the caches. Choosing the active mode again
	 * flips sortReversed; a new mode starts unreversed. scrollOffset is left as it is.
	 */
	private static void selectSortMode(int mode) {
		int reversed = 0;
		orderBuffer = null;
		if (orderBuffer == null) orderBuffer = new int[playerCount];
		order = buildSortKeys(mode);
		if (mode == sortMode) {
			if (1 == sortReversed) reversed = 0;
			else reversed = 1;
			sortReversed = reversed;
		} else {
			sortMode = mode;
			sortReversed = reversed;
		}
	}

	// Fills the list with newly generated players; later slots draw their role from fixed sets.
	public static void initRecords() {
		if (playerCount > 0) {
			playerRecords = new byte[playerCount * 171];
			sortValues = new int[playerCount];
			for (int i = 0; i < playerCount; i++) {
				int playerClass = ByteFlags.rollClass(3);
				int positionRoll = GameState.randomRange(0, 99);
				int positionTotal = 0;
				int position;
				// Cumulative pick over the class's seven weights: weights 10, 20, ... with a roll
				// of 25 reach 30 at position 1, so positionId is 2. Levels use the same pick over
				// four weights, which gives 17 to 20.
				for (position = 0; position <= 6; position++) {
					positionTotal += ByteFlags.positionWeights[playerClass][position];
					if (positionRoll < positionTotal) break;
				}
				int positionId = position + 1;
				int levelRoll = GameState.randomRange(0, 99);
				int levelIndex = 0;
				int levelTotal = 0;
				for (; levelIndex <= 3; levelIndex++) {
					levelTotal += ByteFlags.levelWeights[0][levelIndex];
					if (levelRoll < levelTotal) break;
				}
				int level = levelIndex + 17;
				int role;
				if (i < 4) role = 0;
				else if (i < 8) {
					role = GameState.randomRange(0, 4);
					switch (role) {
						case 0:
							role = 10;
							break;
						case 1:
							role = 12;
							break;
						case 2:
							role = 11;
							break;
						case 3:
							role = 14;
							break;
						case 4:
							role = 13;
							break;
						default:
							break;
					}
				} else if (i < 12) {
					role = GameState.randomRange(0, 4);
					switch (role) {
						case 0:
							role = 7;
							break;
						case 1:
							role = 6;
							break;
						case 2:
							role = 5;
							break;
						case 3:
							role = 4;
							break;
						case 4:
							role = 1;
							break;
						default:
							break;
					}
				} else {
					role = GameState.randomRange(0, 2);
					switch (role) {
						case 0:
							role = 3;
							break;
						case 1:
							role = 2;
							break;
						case 2:
							role = 8;
							break;
						default:
							break;
					}
				}
				byte[] record = SaveData.createRecord(positionId, -1, -1, role, 1);
				// Lowers stats by half the gap between the generated level d and the chosen level,
				// plus the full excess when d is above 34: d 24 with level 18 gives 3, and d 40
				// with level 18 gives 16 / 2 + 6 = 14. The level is replaced only after this.
				ByteFlags.shiftStats(record, -(GameState.decodeLevel(record[41]) > 34 ? (34 - level) / 2 + GameState.decodeLevel(record[41]) - 34 : (GameState.decodeLevel(record[41]) - level) / 2));
				record[41] = GameState.encodeLevel((byte) level);
				System.arraycopy(record, 0, playerRecords, (i * 171) + 0, 171);
			}
			saveRecords();
		}
	}

	/**
	 * Exceptions are swallowed, so a failed write gives callers no signal.
	 */
	private static void saveRecords() {
		try {
			GameState.saveRecord("CUSTOM_YouthCampPlayerList", playerRecords);
		} catch (Exception e) {
		}
	}

	/**
	 * i is the display position: it is compared with SettingsStore.selectedIndex for the
	 * highlight, while the record comes through mappedIndex. An exception ends the row early
	 * without failing the frame.
	 */
	private void drawRow(int i, int column, int yOffset) {
		try {
			int index = mappedIndex(i);
			byte[] record = readRecord(index);
			if (record != null) {
				if (SettingsStore.selectedIndex == i) Clock.drawHighlight(90, 81, 0, yOffset, true);
				else Clock.drawHighlight(90, 81, 0, yOffset, false);
				GameState.displayText = readPlayerName(index);
				currentSequence.setTextStyled(GameState.displayText, 87, 0, yOffset);
				ByteFlags.drawNumber(record[34], 90, 88, 0, yOffset);
				int attack = SaveData.computeValue(record, -1);
				currentSequence.setTextStyled(new StringBuffer().append(attack).toString(), 92, 0, yOffset);
				int rank = SaveData.getRank(record);
				ByteFlags.drawValue(90, 93, rank, 0, yOffset);
				SettingsStore.drawBar(SaveData.readSlotIndex(record), 90, 89, 0, yOffset, (LayoutConstants.scaleStep << 1) + 50);
				GameState.displayText = new StringBuffer().append(GameState.decodeLevel(record[41])).append(" ").toString();
				currentSequence.setTextStyled(GameState.displayText, 91, 0, yOffset);
				showRatingIcon(record, attack, yOffset);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If no saved data comes back, the current array is kept; an exception sets it to null, which
	 * makes the next load() generate a fresh list.
	 */
	public static void loadRecords() {
		try {
			byte[] data = GameState.loadRecord("CUSTOM_YouthCampPlayerList");
			if (data != null) playerRecords = data;
		} catch (Exception e) {
			playerRecords = null;
		}
	}

	public PlayerListScreen() {
		super.startSequence(90, 0);
		ByteFlags.rollClass(3);
	}

	@Override
	public final void load() {
		super.load();
		currentSequence.setItemVisible(10, false);
		currentSequence.setItemVisible(81, false);
		FrameTimer.visibleRows = currentSequence.getValueC(95);
		for (int i = 0; i < 4; i++) {
			currentSequence.setItemVisible(rowSpacing * i + 29, false);
			currentSequence.setItemVisible(rowSpacing * i + 28, false);
		}
		GameState.refresh();
		if (GameState.screenId == 109) GameState.scrollOffset = 0;
		// With no list, all 16 records are generated before playerCount is derived from
		// removedCount.
		if (playerRecords == null) {
			playerCount = 16;
			initRecords();
		}
		playerCount = 16 - GameState.removedCount;
		// Returning from detail keeps the sort; otherwise it resets to mode 0, reversed.
		if (returningFromDetail) returningFromDetail = false;
		else {
			sortMode = 0;
			sortReversed = 1;
		}
		if (playerCount > 0) {
			orderMode0 = buildSortKeys(0);
			orderMode1 = buildSortKeys(1);
			orderMode2 = buildSortKeys(2);
			orderMode3 = buildSortKeys(3);
			orderMode4 = buildSortKeys(4);
		}
		applySortOrder();
	}

	@Override
	public final void onUpdate() {
		InputEvent item = currentSequence.focused;
		// selectedIndex is the display position (item offset plus scrollOffset), the same value
		// drawRow compares.
		if (item != null && item.type == 1 && item.id >= 82 && item.id <= 86) SettingsStore.selectedIndex = (item.id - 82) + GameState.scrollOffset;
		else SettingsStore.selectedIndex = -1;
		int state = Clock2.getState();
		if (item != null && (state == 18 || state == 5 || state == 11)) {
			// item is known to be non-null here.
			if (item.id >= 82 && item.id <= 86) {
				if (item.id - 82 < playerCount) {
					int index = mappedIndex((item.id - 82) + GameState.scrollOffset);
					returningFromDetail = true;
					StatePlayerPop.loadPopData(index, -101);
				}
			} else if (item.id == 66) {
				if (playerCount > 0) selectSortMode(0);
				else if (sortMode == 0) sortReversed = 1 - sortReversed;
				else {
					sortMode = 0;
					sortReversed = 0;
					applySortOrder();
					GameState.scrollOffset = 0;
				}
			} else if (item.id == 70) {
				if (playerCount > 0) selectSortMode(3);
				else if (sortMode == 3) sortReversed = 1 - sortReversed;
				else {
					sortMode = 3;
					sortReversed = 0;
					applySortOrder();
					GameState.scrollOffset = 0;
				}
			} else if (item.id == 74) {
				if (playerCount > 0) selectSortMode(1);
				else if (sortMode == 1) sortReversed = 1 - sortReversed;
				else {
					sortMode = 1;
					sortReversed = 0;
					applySortOrder();
					GameState.scrollOffset = 0;
				}
			} else if (item.id == 78) {
				if (playerCount > 0) selectSortMode(2);
				else if (sortMode == 2) sortReversed = 1 - sortReversed;
				else {
					sortMode = 2;
					sortReversed = 0;
					applySortOrder();
					GameState.scrollOffset = 0;
				}
			}
		} else if (state == 19) {
			GameState.scrollOffset = 0;
			GameState.changeState(109);
		}
		int scrollDelta = currentSequence.getState(95);
		// While item 95 is enabled, input is locked and the rows are hidden; otherwise the delta
		// is applied and clamped. Example: with 15 players and 5 visible rows, offset 9 plus 3
		// clamps to 10.
		if (currentSequence.isEnabled(95)) {
			InputEvent.lockInput();
			for (int id = 82; id <= 86; id++) {
				currentSequence.setItemVisible(id, false);
			}
		} else {
			if (scrollDelta != 0) {
				currentSequence.setSlot(95);
				GameState.scrollOffset += scrollDelta;
				GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MathUtil.maxInt(0, playerCount - FrameTimer.visibleRows));
			}
			for (int id = 82; id <= 86; id++) {
				currentSequence.setItemVisible(id, id - 82 < 16);
			}
			InputEvent.unlockInput();
		}
		GameState.maxScrollOffset = MathUtil.maxInt(0, playerCount - FrameTimer.visibleRows);
	}

	@Override
	public final void onRender() {
		int elementId = 95;
		int numerator = currentSequence.getValueA(95);
		int denominator = currentSequence.getValueB(95);
		// rem is the partial-row shift, so getValueB(95) must be non-zero; it is dropped when
		// scrolling would pass either end.
		int rem = numerator % denominator;
		int delta = currentSequence.getState(95);
		int offset = GameState.scrollOffset + delta;
		int max = playerCount - FrameTimer.visibleRows;
		if (max < 0) max = 0;
		if (offset <= 0 && rem > 0 || offset >= max && rem < 0) rem = 0;
		offset = GameState.clamp(offset, 0, max);
		currentSequence.setSlot(elementId);
		// Row i sits at (i - offset) * denominator + rem and is drawn up to one row outside the
		// visible band: with denominator 60, offset 2, rem 0 and 5 visible rows, row 1 at -60 and
		// row 8 at 360 are drawn, but row 9 at 420 is not.
		for (int i = 0; i < playerCount; i++) {
			int drawY = (i - offset) * denominator + rem;
			if (drawY >= -denominator && drawY <= (FrameTimer.visibleRows + 1) * denominator) this.drawRow(i, 0, drawY);
		}
		Graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
		if (playerCount > FrameTimer.visibleRows) {
			if (GameState.scrollOffset <= 0) {
				currentSequence.drawImage(96, 0, 0);
			} else if (GameState.scrollOffset >= max) {
				currentSequence.drawImage(97, 0, 0);
			} else {
				currentSequence.drawImage(96, 0, 0);
				currentSequence.drawImage(97, 0, 0);
			}
		}
		int mode = PlayerListScreen.sortMode;
		int reversed = PlayerListScreen.sortReversed;
		if (playerCount > 0) {
			mode = PlayerListScreen.sortMode;
			reversed = PlayerListScreen.sortReversed;
		}
		// Mode 4 gets elementId 0; icon 367 marks an unreversed sort and icon 10 a reversed one.
		int iconId = 0;
		switch (mode) {
			case 0:
				elementId = 68;
				break;
			case 1:
				elementId = 76;
				break;
			case 2:
				elementId = 80;
				break;
			case 3:
				elementId = 72;
				break;
			default:
				elementId = 0;
				break;
		}
		if (reversed == 0) iconId = 367;
		else iconId = 10;
		currentSequence.setItemPosition(elementId, 6, iconId);
		currentSequence.drawImage(elementId, 0, 0);
	}
}
