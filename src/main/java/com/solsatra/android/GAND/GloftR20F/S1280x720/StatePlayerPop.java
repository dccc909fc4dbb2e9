/*
 * Shows a scrollable detail card for one record and lets the player act on it. The static
 * loadPopData picks the record source from screenMode, stageType and the mode argument, in that
 * order. It fills the shared static buffer and title, then switches to state 54, where this scene
 * reads them. Mode -100 works on an item record stored in SaveData.itemData, mode -101 on a
 * PlayerListScreen entry, and mode -200 and the others only display. onUpdate handles popup
 * results, button and list input, scrolling and back navigation. onRender draws the card from the
 * same buffer, using the scroll offset that onUpdate clamps.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class StatePlayerPop extends SceneNode implements LayoutConstants, RangeTables
{	
	/**
	 * Shared between loadPopData and the scene instance. It is 171 bytes, the width of one
	 * itemData entry, but most sources fill only its first 105 bytes, and the rest keeps earlier
	 * contents.
	 */
	private static byte[] saveData = new byte[171];
	private static String popTitle = "";
	/**
	 * Starts at -100, so a scene created before any loadPopData call takes the item-record paths.
	 */
	private static int popMode = -100;
	/**
	 * Only modes -100 and -101 set this; otherwise it stays -1, the value commitSave and the
	 * write-back paths use as the record index.
	 */
	private static int slotIndex = -1;
	private static int pendingFlags = 0;
	/**
	 * 68 when item 68 is pressed, 0 when another item is pressed, -1 when nothing is pressed;
	 * onRender resets item states only on -1.
	 */
	private static int selectedButton = 0;
	
	/**
	 * Ranges from -maxScroll to 0; rows 115 to 124 are placed at their original y plus this value.
	 */
	private int scrollOffset = 0;
	private int maxScroll = 0;
	private boolean pendingRefresh = false;
	/**
	 * mapOffset at load time, restored when the back input leaves the card.
	 */
	private int savedState = 0;
	
	public static void loadPopData(int slot, int mode)
	{
		// A negative slot does nothing, not even the state change.
		if (slot < 0) return;
		
		popMode = mode;
		slotIndex = -1;
		pendingFlags = 0;
		
		// The screenMode and stageType tests come before the mode tests, so in screen mode 13 even
		// mode -100 loads a SettingsStore slot and leaves slotIndex at -1.
		if (GameState.screenMode == 13)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			// The title is set before the null check; on a null record the buffer keeps the
			// previous record and state 54 is not entered.
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.screenMode == 15)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.screenMode == 8)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.stageType == 2)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.stageType == 3)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.stageType == 7)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (-100 == mode)
		{
			slotIndex = slot;
			byte[] data = SaveData.copyItemRecord(slot);
			popTitle = SaveData.readItemName(slot);
			if (data == null) return;
			// Item and player-list records are copied at their own length, while the other sources
			// copy only 105 bytes.
			System.arraycopy(data, 0, saveData, 0, data.length);
		}
		else if (-200 == mode)
		{
			byte[] data = SaveData.getPlayerRecord(slot);
			popTitle = SaveData.getFullName(slot);
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.stageType == 11)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (-101 == mode)
		{
			slotIndex = slot;
			byte[] data = PlayerListScreen.copyRecord(slot);
			popTitle = PlayerListScreen.readPlayerName(slot);
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, data.length);
		}
		else if (GameState.stageType == 8)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		else if (GameState.screenMode == 48)
		{
			byte[] data = SettingsStore.loadSlot(0, mode);
			popTitle = GameState.titles[0][slot];
			if (data == null) return;
			System.arraycopy(data, 0, saveData, 0, 105);
		}
		
		// Reached when no branch matched or the record was copied; the scene then reads the static
		// fields.
		GameState.changeState(54);
	}

	/**
	 * Acts only in modes -100 and -101; other modes make it a no-op.
	 */
	private static void commitSave()
	{
		int slot = slotIndex;
		byte[] data = saveData;
		if (data == null) return;
		
		if (-100 == popMode)
		{
			if (!ByteFlags.isSaveAllowed())
			{
				// When saving is not allowed, a dialog with text 3545 opens and pendingCommand 42
				// is queued, and the record stays unchanged.
				GameState.showDialog(GameState.buildMessage(GameState.getText(3545), 5));
				WidgetUtil.pendingCommand = 42;
			}
			else if (data[96] == 0)
			{
				data[96] = 1;
				Clock2.writeShort(data, 35, (short)140);
				SaveData.writeAuxValue(data, SaveData.findNextSlot(data));
				// Entry slot starts at slot * 171 in itemData, so slot 2 occupies bytes 342 to
				// 512.
				System.arraycopy(data, 0, SaveData.itemData, slot * 171 + 0, 171);
				SaveData.saveAuctionList();
				
				// The tutorial step whose rule has 54 in column 2 ends its session once the commit
				// happens.
				if (GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][2] == 54)
				{
					GameState.resetSession();
					GameState.logEvent("322084");
				}
			}
		}
		else if (-101 == popMode)
		{
			PlayerListScreen.releasePlayer(slot);
		}
	}

	public StatePlayerPop() {
		super.startSequence(86, 0);
		// Only this node is drawn, not its children.
		drawChildren = false;
	}
	
	@Override
	public final void load()
	{
		super.load();
		pendingRefresh = false;
		// counts holds one entry per list row; -1 marks a row with no tooltip, and input on rows
		// 115 to 124 indexes it by row minus 115.
		Clock2.fillArray(ByteFlags.counts, -1);
		
		savedState = GameState.mapOffset;
		
		// Hide all potential popup items
		for (int i = 25; i <= 29; i++) currentSequence.setItemVisible(i, false);
		for (int i = 9; i <= 14; i++) currentSequence.setItemVisible(i, false);
		
		GameState.resetButtons();
		// the hint members act on the current scene: the card's, which onUpdate selects each frame
		GameState.selectScreen(86);
		// These buttons are hidden up front, and only the hint panels opened later bring 76, 77,
		// 125 and 126 back.
		GameState.hideButtons(new int[]{188, 189, 76, 77, 125, 126});
		
		// Language 17 takes its own values for elements 125 and 76, and its own panel offsets
		// further down.
		if (GameState.languageId == 17)
		{
			WidgetUtil.setElementValueAt(86, 125, 6, 337);
			WidgetUtil.setElementValueAt(86, 76, 6, 336);
		}
		
		if (-100 == popMode)
		{
			for (int i = 42; i <= 64; i++) currentSequence.setItemVisible(i, false);
			for (int i = 65; i <= 75; i++) currentSequence.setItemVisible(i, true);
			
			currentSequence.setItemVisible(67, false);
			currentSequence.setItemVisible(66, false);
			currentSequence.setItemVisible(71, false);
			currentSequence.setItemVisible(42, true);
			currentSequence.setItemVisible(75, false);
			
			// Flag 7 is set right after the panel opens, so the hint shows only once.
			if (!GameState.hasFlag(7) && !SaveData.hasFlag(16) && SaveData.isSlotFlagged(SaveData.auctionIndex))
			{
				int x1 = (GameState.languageId == 17) ? -ScreenConstants.scrollRange : ScreenConstants.fieldZeroA;
				int y1 = ScreenConstants.fieldZeroB;
				
				// When the screen differs from the design size, the panel offset becomes half the
				// difference; for example, screenWidth 1380 with designWidth 1280 gives x1 = 50,
				// passed as -50.
				if (ScreenConstants.designWidth != GameState.screenWidth) x1 = (GameState.screenWidth - ScreenConstants.designWidth) / 2;
				if (ScreenConstants.designHeight != GameState.screenHeight) y1 = (GameState.screenHeight - ScreenConstants.designHeight) / 2;
				
				GameState.openPanel(68, 76, 77, true, true, null, GameState.getText(2754), -x1, -y1);
				GameState.setFlag(7, true);
			}
		}
		else if (-101 == popMode)
		{
			for (int i = 42; i <= 64; i++) currentSequence.setItemVisible(i, false);
			for (int i = 68; i <= 74; i++) currentSequence.setItemVisible(i, true);
			
			currentSequence.setItemVisible(71, false);
			currentSequence.setItemVisible(42, true);
			currentSequence.setItemVisible(65, false);
		}
		else
		{
			for (int i = 46; i <= 53; i++) currentSequence.setItemVisible(i, false);
			for (int i = 58; i <= 64; i++) currentSequence.setItemVisible(i, false);
			for (int i = 65; i <= 75; i++) currentSequence.setItemVisible(i, false);
			
			if (GameState.screenMode == 13 || 
				GameState.screenMode == 47 || 
				GameState.screenMode == 8 || 
				GameState.screenMode == 15 || 
				GameState.screenMode == 48 || 
				GameState.screenMode == 46)
			{
				currentSequence.setItemVisible(43, false);
			}
		}
		
		// Items 79 to 124 are moved up by attribute 6 of item 57; the scroll code subtracts the
		// same value from original positions.
		short baseY = currentSequence.getShortAttr(57, 6);
		for (int i = 79; i <= 124; i++)
		{
			currentSequence.setItemPosition(i, 3, currentSequence.getShortAttr(i, 3) - baseY);
		}
		
		scrollOffset = 0;
		int count = SaveData.readMatchCount(saveData);
		int filled = 0;
		for (int i = 0; i < 21; i++) {
			if (SettingsStore.isSlotFilled(count, i)) filled++;
		}
		
		// Rows of three entries: for example, 7 filled slots give 7 / 3 = 2 rows; with row height
		// 40, extra 30 and view height 100, maxScroll = 80 + 30 - 100 = 10.
		maxScroll = filled / 3 * currentSequence.getShortAttr(90, 6) + currentSequence.getShortAttr(89, 6) - currentSequence.getShortAttr(187, 6);
	}

	@Override
	public final void onUpdate()
	{
		GameState.selectScreen(86);
		
		InputEvent focused = currentSequence.focused;
		int focusIndex = (focused == null) ? -1 : focused.id;
		
		if (focused != null && focused.state == 1)
		{
			if (focusIndex == 68) selectedButton = 68;
			else selectedButton = 0;
		}
		else
		{
			selectedButton = -1;
		}
		
		if (hasAttribute("pop_result"))
		{
			int popResult = getIntAttribute("pop_result");
			int popId = getIntAttribute("pop_id");
			int popTextId = getIntAttribute("pop_text_id");
			
			// The 3552 confirmation sets the status back to 0 only for a playable record, and then
			// also clears the result from GameState.pendingParams so it is not delivered again.
			if (95 == popId && 3552 == popTextId && 1 == popResult)
			{
				int slot = slotIndex;
				byte[] data = saveData;
				if (data == null) return;
				
				GameState.playSound(11);
				
				if (SaveData.isPlayable(data))
				{
					data[96] = 0;
					SaveData.writeAuxValue(data, SaveData.findNextSlot(data));
					System.arraycopy(data, 0, SaveData.itemData, slot * 171 + 0, 171);
					
					putBooleanAttribute("finish", true);
					removeAttribute("pop_result");
					removeAttribute("pop_text_id");
					GameState.pendingParams.remove("pop_result");
					GameState.pendingParams.remove("pop_text_id");
					return;
				}
			}
			else if (95 == popId && 1 == popResult && 3643 == popTextId)
			{
				commitSave();
				putBooleanAttribute("finish", true);
				removeAttribute("pop_result");
				removeAttribute("pop_text_id");
			}
			else if (153 == popId && 1 == popResult)
			{
				int slot = slotIndex;
				byte[] data = saveData;
				if (data == null || !SaveData.isPlayable(saveData)) return;
				
				int price = ByteFlags.getPrice(saveData) * 10000;
				if (data[96] == 5) price = ByteFlags.getSalePrice(saveData) * 10000;
				
				// Purchase check
				if (CurrencyStore.purchase(price))
				{
					pendingFlags |= 2;
					if ((pendingFlags & 2) != 0)
					{
						// On a successful purchase, status 0 is set for setMode, then status 2 is
						// stored, byte 95 is set to 1, and the aux value is set to 0 before the
						// entry is copied back.
						data[96] = 0;
						data[95] = 1;
						SaveData.writeAuxValue(data, 0);
						ByteFlags.setMode(data, 5);
						data[96] = 2;
						System.arraycopy(data, 0, SaveData.itemData, slot * 171 + 0, 171);
						pendingFlags = 0;
						PopupQueue.showTitledPopup(GameState.getText(2931), 2835, this, 53, 5);
					}
				}
			}
			else
			{
				if (-100 == popMode)
				{
					// Any other result in mode -100 reloads the record from itemData, so the card
					// shows the stored state before finishing; a null record returns without
					// finishing.
					byte[] data = SaveData.copyItemRecord(slotIndex);
					popTitle = SaveData.readItemName(slotIndex);
					if (data == null) return;
					System.arraycopy(data, 0, saveData, 0, data.length);
					
					putBooleanAttribute("finish", true);
					removeAttribute("pop_result");
					removeAttribute("pop_text_id");
				}
				else
				{
					putBooleanAttribute("finish", true);
					removeAttribute("pop_result");
					removeAttribute("pop_text_id");
				}
			}
		}
		else
		{
			int inputMode = Clock2.getState();
			if (inputMode == 18 || inputMode == 5 || inputMode == 11)
			{
				if (focusIndex >= 115 && focusIndex <= 124)
				{
					int row = focusIndex - 115;
					// The tooltip text is counts[row] + 21; for example, counts[2] = 4 on item 117
					// opens a panel with text 25.
					if (ByteFlags.counts[row] > 0)
					{
						GameState.statusText = GameState.getText(ByteFlags.counts[row] + 21);
						int scrollX = ScreenConstants.scrollRange;
						if (GameState.languageId == 17) scrollX = -LayoutConstants2.BASE_WIDTH;
						GameState.openPanel(focusIndex, 125, 126, false, false, null, GameState.statusText, scrollX, 0);
					}
				}
				else if (focusIndex == 69)
				{
					GameState.playSound(11);
					
					// During the tutorial step whose rule column 0 is 4, item 69 only plays the
					// sound.
					if (!GameState.isTutorialActive() || rangeRules[GameState.tutorialStep][0] != 4)
					{
						byte[] data = saveData;
						if (data == null) return;
						
						if (SaveData.isPlayable(data))
						{
							GameState.showPopup(3552);
						}
						else if (CurrencyStore.getCoins() >= SaveData.computeScore(data) * 140 / 100 * 10000 || -101 == popMode)
						{
							commitSave();
						}
						else
						{
							GameState.showPopup(3643);
						}
					}
				}
			}
			else if (inputMode == 19)
			{
				// Back is tested in the same order as loadPopData, so each source returns to its
				// own screen.
				GameState.mapOffset = savedState;
				if (GameState.screenMode == 13)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (GameState.screenMode == 15)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (GameState.screenMode == 8)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (GameState.stageType == 7)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (-100 == popMode)
				{
					// In earlier tutorial steps, except those whose rule is 4, message 356 shows
					// and the card stays open.
					if (GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][0] != 4 && GameState.tutorialStep < 18)
					{
						GameState.showMessage(356);
					}
					else if (GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.changeState(149);
						GameState.logEvent("322085");
						GameState.resetSession();
					}
					else if (GameState.screenMode == 45)
					{
						GameState.changeState(150);
					}
					else
					{
						GameState.changeState(53);
					}
				}
				else if (-200 == popMode)
				{
					GameState.changeState(51);
				}
				else if (GameState.stageType == 11)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (-101 == popMode)
				{
					GameState.changeState(112);
				}
				else if (GameState.stageType == 8)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
				else if (GameState.screenMode == 48)
				{
					GameState.changeState(GameState.returnScreen);
					GameState.returnToMap = false;
				}
			}
			
			int scrollValue = currentSequence.getState(187);
			short viewHeight = currentSequence.getShortAttr(187, 6);
			
			// While item 187 is enabled, rows 115 to 124 and, in mode -100, item 69 are hidden,
			// and no scrolling is applied.
			if (currentSequence.isEnabled(187))
			{
				if (-100 == popMode)
				{
					currentSequence.setItemVisible(69, false);
				}
				for (int i = 115; i <= 124; i++)
				{
					currentSequence.setItemVisible(i, false);
				}
			}
			else
			{
				if (scrollValue != 0)
				{
					// The pending scroll amount is consumed once, then the offset is clamped to
					// [-maxScroll, 0]; for example, with maxScroll 10 and scrollValue 15 from 0,
					// the offset becomes -10.
					currentSequence.clearSlot(187);
					scrollOffset -= scrollValue;
					scrollOffset = scrollOffset > 0 ? 0 : scrollOffset;
					scrollOffset = scrollOffset < -maxScroll ? -maxScroll : scrollOffset;
					
					GameState.mapOffset = scrollOffset + currentSequence.getValueA(187);
					
					for (int i = 115; i <= 124; i++)
					{
						// Positions are recomputed from the original layout plus the offset each
						// time, so repeated scrolling does not accumulate drift.
						int y = WidgetUtil.getOriginalShort(86, i, 3) + scrollOffset - currentSequence.getShortAttr(57, 6);
						currentSequence.setItemPosition(i, 3, y);
					}
				}
				
				short listTop = currentSequence.getShortAttr(187, 3);
				if (-100 == popMode)
				{
					short thumbY = currentSequence.getShortAttr(69, 3);
					if (thumbY < listTop || thumbY > listTop + viewHeight)
					{
						currentSequence.setItemVisible(69, false);
					}
				}
				
				int filled = SaveData.countUnlockedBadges(saveData);
				for (int i = 115; i <= 124; i++)
				{
					short itemY = currentSequence.getShortAttr(i, 3);
					// A row shows only when its y lies within [listTop, listTop + viewHeight] and
					// its index is below countUnlockedBadges.
					if (itemY < listTop || itemY > listTop + viewHeight || i - 115 >= filled)
					{
						currentSequence.setItemVisible(i, false);
					}
					else
					{
						currentSequence.setItemVisible(i, true);
					}
				}
			}
			
			if (-100 == popMode)
			{
				// Buttons 68 and 69 show for a playable record, and otherwise only when slot
				// auctionIndex is flagged.
				if (SaveData.isPlayable(saveData))
				{
					for (int i = 68; i <= 69; i++) currentSequence.setItemVisible(i, true);
				}
				else
				{
					for (int i = 68; i <= 69; i++)
						currentSequence.setItemVisible(i, SaveData.isSlotFlagged(SaveData.auctionIndex));
				}
				
				if (GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][2] == 54)
				{
					currentSequence.setItemPosition(68, 6, 319);
				}
				else
				{
					currentSequence.setItemPosition(68, 6, 30);
				}
			}
			else if (-101 == popMode)
			{
				for (int i = 68; i <= 69; i++) currentSequence.setItemVisible(i, true);
			}
			else
			{
				for (int i = 68; i <= 69; i++) currentSequence.setItemVisible(i, false);
			}
			
			currentSequence.setItemVisible(71, false);
			
			// The tutorial step whose rule column 0 is 4 reduces the card to item 7 and hides the
			// list.
			boolean isPremiumMission = GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][0] == 4;
			if (isPremiumMission)
			{
				currentSequence.setItemPosition(6, 6, 208);
				currentSequence.hideAll();
				currentSequence.setItemVisible(187, false);
				currentSequence.setItemVisible(7, true);
			}
		}
	}

	@Override
	public final void onRender()
	{
		currentSequence.showFirst(0, 16);
		WidgetUtil.applyElementDefault(86, 130, 0, 0);
		
		// When something is focused but nothing is pressed, every item's state is reset to 0 and
		// its linked elements are updated.
		if (selectedButton == -1 && currentSequence.focused != null)
		{
			ObjectGroup group = currentSequence;
			for (int i = group.items.size() - 1; i >= 0; i--)
			{
				InputEvent item = (InputEvent)group.items.elementAt(i);
				item.state = 0;
				WidgetUtil.updateLinkedElements(group.index, item.id, 0, group.objects);
			}
		}
		
		int scrollBase = currentSequence.getValueA(187);
		
		currentSequence.showRange(16, 183, 0, 0);
		currentSequence.setTextStyled(popTitle, 24, 0, 0);
		
		ByteFlags.drawValue(saveData[34], currentSequence.index, 21, 0, 0);
		
		// The level is computed here and passed to buildDescription below.
		int level = SaveData.computeValue(saveData, -1);
		SettingsStore.flush();
		
		int stat = SaveData.getRank(saveData);
		ByteFlags.drawStat(currentSequence.index, 20, stat, 0, 0);
		
		SettingsStore.drawNumber(SaveData.getRank(saveData), currentSequence.index, 30, 0, 0, LayoutConstants.scaleStep + 70);
		currentSequence.setTextStyled(SaveData.readPlayerNameField(saveData), 32, 0, 0);
		
		// statusText is overwritten with byte 41 followed by text 2109.
		GameState.statusText = new StringBuffer().append(GameState.formatByte(saveData[41])).append(" ").append(GameState.getText(2109)).toString();
		currentSequence.setTextStyled(GameState.statusText, 34, 0, 0);
		
		int portraitX = currentSequence.getShortAttr(37, 3) - currentSequence.getShortAttr(35, 3);
		int portraitY = currentSequence.getShortAttr(39, 2) - currentSequence.getShortAttr(35, 2);
		ByteFlags.drawPortrait(currentSequence.index, portraitX, portraitY, 35, SaveData.readSeasonScore(saveData), 0, 0);
		
		if (-100 == popMode)
		{
			if (SaveData.isPlayable(saveData))
			{
				currentSequence.setTextLimited(GameState.getText(3559), 71, 0, 0);
			}
			else if (SaveData.isSlotFlagged(SaveData.auctionIndex))
			{
				currentSequence.setTextLimited(GameState.getText(3578), 71, 0, 0);
			}
			
			currentSequence.setTextWrapped(SaveData.describeStatus(saveData), 75, 0, 0);
		}
		else if (-101 == popMode)
		{
			currentSequence.setTextLimited(GameState.getText(3623), 71, 0, 0);
		}
		else
		{
			currentSequence.setTextStyled(SaveData.formatMoney(SaveData.computeScore(saveData)), 44, 0, 0);
		}
		
		currentSequence.setSlot(187);
		// Same clamp as onUpdate, with getValueA(187) added, so the list and its arrows use one
		// offset.
		int listOffset = scrollOffset + scrollBase;
		listOffset = listOffset > 0 ? 0 : listOffset;
		listOffset = listOffset < -maxScroll ? -maxScroll : listOffset;
		
		// Rows 131 to 133 are drawn twice, the second time lower by the distance between items 134
		// and 144.
		int rowSpan = currentSequence.getShortAttr(144, 3) - currentSequence.getShortAttr(134, 3);
		for (int row = 131; row <= 133; row++)
		{
			currentSequence.drawImage(row, 0, listOffset);
			currentSequence.drawImage(row, 0, rowSpan + listOffset);
		}
		
		currentSequence.getShortAttr(99, 3);
		currentSequence.getShortAttr(95, 3);
		currentSequence.getShortAttr(97, 2);
		currentSequence.getShortAttr(95, 2);
		
		ByteFlags.drawEntries(currentSequence.index, 95, 96, saveData, 0, listOffset);
		boolean zeroed = saveData[34] == 0;
		ByteFlags.drawMeter(saveData, zeroed, currentSequence.index, 134, 135, 0, listOffset);
		
		currentSequence.setTextStyled(GameState.getText(3251), 83, 0, listOffset);
		currentSequence.setTextStyled(GameState.getText(2654), 86, 0, listOffset);
		
		WidgetUtil.applyElementDefault(86, 130, 0, 0);
		
		ObjectGroup group = currentSequence;
		byte[] data = saveData;
		String title = GameState.statusText;
		String label = SaveData.buildDescription(data, level);
		group.setTextWrapped(label, 84, 0, listOffset);
		
		Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenWidth);
		
		// Image 127 shows when the list is scrolled below 0, and image 128 shows while it can
		// still move toward -maxScroll.
		if (listOffset < 0) currentSequence.drawImage(127, 0, 0);
		if (listOffset > -maxScroll) currentSequence.drawImage(128, 0, 0);
		
		// Without a child popup, the scroll limit is published to GameState.maxMapScroll and
		// scrollTo runs for screen 86.
		if (!hasChild())
		{
			GameState.maxMapScroll = -maxScroll;
			GameState.scrollTo(86, 4);
		}
		
		boolean isPremiumMission = GameState.isTutorialActive() && rangeRules[GameState.tutorialStep][0] == 4;
		if (isPremiumMission)
		{
			for (int row = 191; row <= 193; row++)
				currentSequence.setFrame(row, 0, 0, true);
		}
		
		// When GameState.dirty is set, every item is invalidated.
		if (GameState.dirty) currentSequence.invalidateAll();
	}
}
