package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team list and auction screens. Their state is static and shared, and activeOrder is used by both
 * screens.
 */
public final class ByteFlags implements Callback, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables
{
	public static byte[] flags;
	public static int currentSlot;
	private static byte[] slotData;
	private static int[] buyItemIndexMap;
	private static int buyVisibleCount;
	private static int[] levelTimes;
	public static int secondaryCount;
	private static boolean flagM;
	private static boolean flagN;
	static boolean hasAlertPopup;
	private static int buyScrollOffset;
	private static int leaguePoints;
	private static int auctionTopY;

	private static int[] activeOrder;
	private static int[] scoreTableA;
	private static int[] scoreTableB;
	private static int[] scoreTableC;
	private static int[] scoreTableD;
	private static int[] scoreTableE;
	private static int[] cellFlagsA;
	public static int[] sortKeys;
	private static int sortMode;
	private static int medalCount;
	private static int lastSelectedIndex;

	// phase 0: init, 1: update, 2: paint, 3: back
	public static void handleTeamScreen(final int gameStateIndex)
	{
		int n;
		if(gameStateIndex == 0)
		{
			GuiLayerManager.openLayout(87);
			for(int bytesPerRecord = 69; bytesPerRecord <= 73; ++bytesPerRecord)
			{
				GuiLayerManager.setVisible(87, bytesPerRecord, false);
			}
			GuiLayerManager.refreshLayout(87);
			GuiLayerManager.setElementParam(87, 75, 6, 37);
			GuiLayerManager.setElementParam(87, 81, 6, 36);
			GuiLayerManager.setVisible(87, 76, false);
			GuiLayerManager.setVisible(87, 82, true);
			GuiLayerManager.setElementState(87, 82, 0);
			FrameTimer.cardGroupLimit = GuiLayerManager.getVisibleRows(GuiLayerManager.currentLayout, 41);
			if(!GameState.listInitialized)
			{
				GameState.scrollIndex = 0;
				GameState.listInitialized = true;
			}
			// Returning from states 53 or 150, which buttons 79 and 82 open, always starts the
			// list at the top.
			if(GameState.previousState == 53 || GameState.previousState == 150)
			{
				GameState.scrollIndex = 0;
			}
			// flagN is set only by the row detail buttons 11..15. Returning from that detail
			// screen keeps the sort mode and direction. Any other entry resets them to mode 0 with
			// medalCount 1.
			if(flagN)
			{
				flagN = false;
			}
			else
			{
				sortMode = 0;
				medalCount = 1;
			}
			int n3 = 0;
			updateTeamCounts();
			switch(sortMode)
			{
			case 0:
			{
				activeOrder = scoreTableA;
				break;
			}
			case 1:
			{
				activeOrder = scoreTableB;
				break;
			}
			case 2:
			{
				activeOrder = scoreTableC;
				break;
			}
			case 3:
			{
				activeOrder = cellFlagsA;
				break;
			}
			case 4:
			{
				activeOrder = null;
				break;
			}
			case 5:
			{
				activeOrder = scoreTableD;
				break;
			}
			default:
			{
				break;
			}
			}
			n3 = ((hasPendingNotice()) ? 1 : 0);
			GuiLayerManager.setVisible(GuiLayerManager.currentLayout, 84, n3 != 0);
		}
		if(gameStateIndex == 3)
		{
			GameState.returnScreen = GameState.nextReturnScreen;
		}
		if(gameStateIndex == 1)
		{
			if(GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				final int val = GameState.popupResult.optInt("pop_result", -1);
				if(56 == GameState.popupResult.optInt("pop_id", -1) && 1 == val)
				{
					GameState.scrollIndex = 0;
				}
				GameState.popupResult.remove("pop_result");
			}
			GuiLayerManager.handleInput(87, GameState.inputEvent);
			if(GameState.touchedElement != null && GameState.touchedElement.touchState == 1)
			{
				if(GameState.touchedElement.elementId >= 27 && GameState.touchedElement.elementId <= 31)
				{
					// selectedRow encodes the button group with an offset: 0 for rows 27..31, 10
					// for 11..15 and 20 for 33..37. drawTeamList highlights a row only for the +10
					// group.
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 27;
				}
				else if(GameState.touchedElement.elementId >= 11 && GameState.touchedElement.elementId <= 15)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 11 + 10;
					flagN = true;
				}
				else if(GameState.touchedElement.elementId >= 33 && GameState.touchedElement.elementId <= 37)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 33 + 20;
				}
				else
				{
					SettingsStore.selectedRow = -1;
				}
			}
			else
			{
				SettingsStore.selectedRow = -1;
			}
			final int uc2 = Clock2.getInputAction();
			if(uc2 == 18 || uc2 == 5 || uc2 == 11)
			{
				if(GameState.touchedElement.elementId >= 27 && GameState.touchedElement.elementId <= 31)
				{
					// While the tutorial step has rule 4, every row action is blocked with message
					// 3250. Back then advances the tutorial.
					if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.showMessage(3250);
					}
					else
					{
						final int mapItemIndex = mapItemIndex(GameState.touchedElement.elementId - 27 + GameState.scrollIndex);
						final byte[] o = getPlayerRecord(mapItemIndex);
						if(!isPlayable(o))
						{
							currentSlot = mapItemIndex;
							confirmSale(mapItemIndex);
						}
					}
				}
				else if(GameState.touchedElement.elementId >= 33 && GameState.touchedElement.elementId <= 37)
				{
					if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.showMessage(3250);
					}
					else
					{
						final int mapItemIndex2 = mapItemIndex(GameState.touchedElement.elementId - 33 + GameState.scrollIndex);
						byte[] o2 = getPlayerRecord(mapItemIndex2);
						n = ((isPlayable(o2)) ? 1 : 0);
						int primaryCount = countUnavailablePlayers();
						if(n == 0)
						{
							if(!canAddToTeam())
							{
								GameState.showMessageText(GameState.formatText(GameState.getText(3546), 5));
								GuiLayerManager.pendingSound = 42;
							}
							else if(getPlayerCount() - primaryCount - 1 < 16)
							{
								GameState.showMessage(2600);
								GuiLayerManager.pendingSound = 42;
							}
							else
							{
								// From here on n means "byte 34 is 0". The move is refused when
								// free minus available, with this record left out, is 1 or less.
								n = (o2[34] == 0 ? 1 : 0);
								GuiLayerManager.pendingSound = 12;
								final int n2 = isPlayable(o2) ? 1 : 0;
								primaryCount = countFree(0);
								int secondaryCount = countAvailable(0) - n2;
								if(n != 0 && primaryCount - secondaryCount <= 1)
								{
									GameState.showMessage(2601);
								}
								else
								{
									final int findNextSlot = findNextSlot(o2);
									writeAuxValue(o2, findNextSlot);
									writeBonusValue(o2, findNextSlot);
									// The record is edited on a copy, then written back and marked
									// dirty. loadMyTeam runs last so the list reloads from the
									// saved data.
									o2[96] = 1;
									copyRecordBytes(o2, mapItemIndex2);
									markDataDirty();
									loadMyTeam();
								}
							}
						}
						else
						{
							// This branch sets byte 96 of the cached slotData to 0 and writes it
							// back under currentSlot, not under the tapped row.
							slotData[96] = (byte)(primaryCount = 0);
							o2 = slotData;
							copyRecordBytes(o2, currentSlot);
							markDataDirty();
							loadMyTeam();
						}
					}
				}
				else if(GameState.touchedElement.elementId >= 11 && GameState.touchedElement.elementId <= 15)
				{
					if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.showMessage(3250);
					}
					else
					{
						int n2 = GameState.touchedElement.elementId - 11 + GameState.scrollIndex;
						n2 = mapItemIndex(n2);
						selectSlot(n2);
						GameState.nextReturnScreen = 31;
						GuiLayerManager.pendingSound = 12;
						lastSelectedIndex = GameState.scrollIndex;
					}
				}
				else if(GameState.touchedElement.elementId == 79)
				{
					if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.showMessage(3250);
					}
					else
					{
						setFlag(16);
						GameState.changeState(53);
					}
				}
				else if(GameState.touchedElement.elementId == 82)
				{
					if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
					{
						GameState.showMessage(3250);
					}
					else
					{
						setFlag(16);
						GameState.changeState(150);
					}
				}
				else if(GameState.touchedElement.elementId == 45)
				{
					setSortMode(0);
				}
				else if(GameState.touchedElement.elementId == 53)
				{
					setSortMode(3);
				}
				else if(GameState.touchedElement.elementId == 49)
				{
					setSortMode(1);
				}
				else if(GameState.touchedElement.elementId == 57)
				{
					setSortMode(2);
				}
				else if(GameState.touchedElement.elementId == 61)
				{
					setSortMode(5);
				}
				// The touched element is reset after any action, so it does not stay pressed.
				GuiLayerManager.setElementState(GuiLayerManager.currentLayout, GameState.touchedElement.elementId, 0);
			}
			else if(uc2 == 19)
			{
				// Clearing listInitialized makes the next entry reset the scroll.
				GameState.listInitialized = false;
				GameState.changeState(91);
				if(GameState.touchedElement != null)
				{
					GuiLayerManager.setElementState(GuiLayerManager.currentLayout, GameState.touchedElement.elementId, 0);
				}
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
				{
					GameState.advanceTutorial();
					GameState.trackEvent("258084");
				}
			}
			updateTeamCounts();
			n = GuiLayerManager.getScrollDelta(GuiLayerManager.currentLayout, 41);
			if(GuiLayerManager.isDragging(GuiLayerManager.currentLayout, 41))
			{
				// hide the row buttons while the list is being dragged
				for(int i = 27; i <= 31; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
				for(int i = 11; i <= 15; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
				for(int i = 33; i <= 37; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
			}
			else
			{
				if(n != 0)
				{
					GuiLayerManager.resetScroll(GuiLayerManager.currentLayout, 41);
					GameState.scrollIndex += n;
					// The scroll stays within 0..count - visibleRows and never goes below 0. For
					// example, 3 players with 5 visible rows pin the scroll at 0.
					GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.max(0, getPlayerCount() - FrameTimer.cardGroupLimit));
				}
				for(int i = 11; i <= 15; ++i)
				{
					final int checkboxId = i;
					// Only slots that hold a player get a visible detail button. For example, with
					// 3 players, buttons 11..13 are shown.
					final boolean b = checkboxId - 11 < getPlayerCount();
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, checkboxId, b);
				}
			}
			if(GameState.activePopup == null)
			{
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][1] == 49)
				{
					GuiLayerManager.setElementParam(87, 3, 6, 208);
					MenuItem.clearHighlights();
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, 41, false);
					MenuItem.setHighlight(4, false);
				}
			}
			GameState.maxScroll = MathUtil.max(0, getPlayerCount() - FrameTimer.cardGroupLimit);
		}
		if(gameStateIndex == 2)
		{
			GuiLayerManager.drawLayout(GuiLayerManager.currentLayout);
			drawTeamList(0);
			final int curSort = sortMode;
			final int curMedal = medalCount;
			n = 0;
			switch(curSort)
			{
			case 0:
			{
				n = 47;
				break;
			}
			case 1:
			{
				n = 51;
				break;
			}
			case 3:
			{
				n = 55;
				break;
			}
			case 2:
			{
				n = 59;
				break;
			}
			case 5:
			{
				n = 63;
				break;
			}
			}
			// The header icon of the active sort column shows the direction: one image for
			// medalCount 0, another for 1.
			final int res = (curMedal == 0) ? 367 : 10;
			GuiLayerManager.setElementParam(87, n, 6, res);
			GuiLayerManager.drawElement(87, n, 0, 0);
			if(GameState.activePopup == null && GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
			{
				n = 85;
				while(true)
				{
					GuiLayerManager.drawElementHighlighted(87, n, 0, 0, true);
					++n;
					if(n > 87)
					{
						break;
					}
				}
			}
		}
	}
	private static void drawTeamList(final int n)
	{
		final int cN = GuiLayerManager.getScrollPixels(87, 41);
		final int cO = GuiLayerManager.getRowHeight(87, 41);
		// Sub-row pixel offset while the list is being dragged. The scroll delta, in whole rows,
		// is handled separately through n2.
		final int rowShift = cN % cO;
		final int cQ = GuiLayerManager.getScrollDelta(87, 41);
		final int n2 = GameState.scrollIndex + cQ;
		int maxScroll = getPlayerCount() - FrameTimer.cardGroupLimit;
		if(maxScroll < 0)
		{
			maxScroll = 0;
		}
		// no partial-row shift once the list is pinned at either end
		int n3 = rowShift;
		if((n2 <= 0 && rowShift > 0) || (n2 >= maxScroll && rowShift < 0))
		{
			n3 = 0;
		}
		final int z = GameState.clamp(n2, 0, maxScroll);
		GuiLayerManager.clipList(87, 41);
		for(int i = 0; i < getPlayerCount(); ++i)
		{
			// Rows are drawn from one row above the view to one row below it, so partly scrolled
			// rows are not cut off. For example, with a row height of 60 and 5 visible rows, y
			// runs from -60 to 360.
			final int rowY = (i - z) * cO + n3;
			if(rowY >= -cO && rowY <= (FrameTimer.cardGroupLimit + 1) * cO)
			{
				// An exception on one record skips only that row, so the rest of the list still
				// draws.
				try
				{
					final int jo = mapItemIndex(i);
					final byte[] array = getPlayerRecord(jo);
					if(array != null)
					{
						if(SettingsStore.selectedRow != -1 && SettingsStore.selectedRow == i - GameState.scrollIndex + 10)
						{
							FrameTimer.drawSprite(87, 10, 0, rowY, true);
						}
						else
						{
							FrameTimer.drawSprite(87, 10, 0, rowY, false);
						}
						final String readStringSlotAlt = readStringSlotAlt(jo);
						GuiLayerManager.drawText(readStringSlotAlt, 87, 18, 0, rowY);
						final int n4 = array[34];
						drawRankEntry(n4, 87, 16, 0, rowY);
						final int computeValue = computeValue(array, -1);
						GuiLayerManager.drawText(new StringBuffer().append(computeValue).toString(), 87, 19, 0, rowY);
						final int n5 = array[44] & 0xFF;
						if(GameState.debugMode)
						{
							final int al = 0 + GuiLayerManager.getElementParam(87, 24, 2);
							final int n6 = rowY + GuiLayerManager.getElementParam(87, 24, 3);
							GameState.fonts[0].setColor(6);
							GuiLayerManager.drawString(0, new StringBuffer("   *").append(n5).toString(), al, n6, 6);
						}
						final int readSlotIndex = readSlotIndex(array);
						SettingsStore.drawValue(readSlotIndex, 87, 20, 0, rowY, (ScreenConstants.unitWidth << 1) + 50);
						GuiLayerManager.drawText(GameState.tempText = new StringBuffer().append(GameState.decodeByte(array[41])).append(" ").toString(), 87, 21, 0, rowY);
						final int computeScore = computeScore(array);
						// Shows 80% of the score. For example, 1000 shows as 800.
						GuiLayerManager.drawText(formatMoney(computeScore * 80 / 100), 87, 22, 0, rowY);
						GuiLayerManager.drawElement(87, 23, 0, rowY);
						if(n == 0)
						{
							final boolean playable = isPlayable(array);
							if(playable)
							{
								GuiLayerManager.drawElement(87, 40, 0, rowY);
							}
						}
						else if(1 == n)
						{
							final boolean playable2 = isPlayable(array);
							if(playable2)
							{
								GuiLayerManager.drawText(GameState.tempText = formatRemainingWeeks(array), 87, 39, 0, rowY);
								GuiLayerManager.drawElementOverlay(87, 38, 0, rowY);
							}
						}
					}
				}
				catch(Exception ex) {}
			}
		}
		// Undoes the list clip set by clipList before the arrows are drawn.
		ClipGraphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
		if(getPlayerCount() > FrameTimer.cardGroupLimit)
		{
			// The up or down arrows appear only when the list is longer than the view. At either
			// end only the arrow pointing away from that end is shown.
			if(GameState.scrollIndex <= 0)
			{
				GuiLayerManager.drawElement(87, 42, 0, 0);
			}
			else if(GameState.scrollIndex >= maxScroll)
			{
				GuiLayerManager.drawElement(87, 43, 0, 0);
			}
			else
			{
				GuiLayerManager.drawElement(87, 42, 0, 0);
				GuiLayerManager.drawElement(87, 43, 0, 0);
			}
		}
	}
	/**
	 * Applies the same 16-player floor and byte-34 check as the team toggle before opening sale
	 * popup 56.
	 */
	private static void confirmSale(final int n)
	{
		final int countUnavailablePlayers = countUnavailablePlayers();
		if(getPlayerCount() - countUnavailablePlayers - 1 < 16)
		{
			GameState.showMessage(2600);
			GuiLayerManager.pendingSound = 42;
		}
		else
		{
			GuiLayerManager.pendingSound = 12;
			final byte[] playerRecord = getPlayerRecord(n);
			final int n2 = (playerRecord[34] == 0) ? 1 : 0;
			final int n3 = isPlayable(playerRecord) ? 1 : 0;
			final int availablePlayers = countAvailable(0) - n3;
			final int totalPlayers = countFree(0);
			if(n2 != 0 && totalPlayers - availablePlayers <= 1)
			{
				GameState.showMessage(2601);
			}
			else
			{
				try
				{
					final JSONObject object = new JSONObject().put("StatePlayerSalePop_price", 0L);
					// Every entry starts at -1 and only the chosen record gets 1, so the popup
					// acts on exactly one player.
					Clock2.fillArray(SalePopup.rewardCounts, -1);
					SalePopup.rewardCounts[n] = 1;
					GameState.showPopup(GameState.createPopup(56, object), false);
				}
				catch(JSONException ex) {}
			}
		}
	}
	/**
	 * Builds a record order for one key, highest key first. Both arrays are sized from flags[70],
	 * which is a byte, so a negative count throws on allocation. Null records keep the key -1 and
	 * so sort to the end.
	 */
	private static int[] buildSortOrder(final int n)
	{
		final int n2 = 0;
		final int[] array = new int[flags[70]];
		sortKeys = new int[flags[70]];
		Clock2.fillArray(array, -1);
		Clock2.fillArray(sortKeys, -1);
		for(int i = 0; i < flags[70]; ++i)
		{
			final byte[] playerRecord = getPlayerRecord(i);
			if(playerRecord == null)
			{
				continue;
			}
			switch(n)
			{
			case 0:
			{
				sortKeys[i] = playerRecord[34];
				continue;
			}
			case 3:
			{
				sortKeys[i] = computeValue(playerRecord, -1);
				continue;
			}
			case 1:
			{
				sortKeys[i] = readSlotIndex(playerRecord);
				continue;
			}
			case 4:
			{
				sortKeys[i] = getRank(playerRecord);
				continue;
			}
			case 5:
			{
				// Only the low 16 bits of the score take part in the ordering.
				sortKeys[i] = (short)computeScore(playerRecord);
				continue;
			}
			case 2:
			{
				sortKeys[i] = GameState.decodeByte(playerRecord[41]);
				continue;
			}
			}
		}
		final int[] d = MathUtil.sortIndices(sortKeys);
		// reverse the ascending index order
		for(int j = n2; j < flags[70]; ++j)
		{
			array[j] = d[flags[70] - j - 1];
		}
		return array;
	}
	/**
	 * Tapping the current sort header again flips medalCount between 0 and 1, which reverses the
	 * list through mapItemIndex. Picking a different header always starts at medalCount 0, the
	 * order just built.
	 */
	private static void setSortMode(final int n)
	{
		int n2 = 0;
		scoreTableE = null;
		if(scoreTableE == null)
		{
			scoreTableE = new int[flags[70]];
		}
		activeOrder = buildSortOrder(n);
		if(n == sortMode)
		{
			if(1 != medalCount)
			{
				n2 = 1;
			}
			medalCount = (n2 != 0) ? 1 : 0;
		}
		else
		{
			sortMode = n;
			medalCount = 0;
		}
	}
	/**
	 * Maps a visible row to a record index through activeOrder. When medalCount is 1 the row is
	 * read from the far end, so the list shows in reverse. For example, with flags[70] = 20, row 0
	 * maps to activeOrder[19]. activeOrder[n] is read first in both modes, so n must be below the
	 * length of activeOrder.
	 */
	private static int mapItemIndex(final int n)
	{
		final int n2 = activeOrder[n];
		return (1 == medalCount) ? activeOrder[flags[70] - n - 1] : n2;
	}
	// phase 0: init, 1: update, 2: paint, 3: back
	public static void handleAuctionScreen(int n)
	{
		int n2 = -1;
		if(n == 0)
		{
			GuiLayerManager.openLayout(126);
			for(int i = 82; i <= 86; ++i)
			{
				GuiLayerManager.setVisible(126, i, false);
			}
			GuiLayerManager.refreshLayout(126);
			GuiLayerManager.setElementParam(126, 94, 6, 37);
			GuiLayerManager.setElementParam(126, 88, 6, 36);
			GuiLayerManager.setVisible(126, 89, true);
			GuiLayerManager.setVisible(126, 95, false);
			GuiLayerManager.setElementState(126, 89, 0);
			FrameTimer.cardGroupLimit = GuiLayerManager.getVisibleRows(GuiLayerManager.currentLayout, 36);
			if(!GameState.listInitialized)
			{
				buyScrollOffset = (leaguePoints = 0);
				GameState.scrollIndex = 0;
				GameState.listInitialized = true;
			}
			// While this tutorial step is active, buttons 92 and 89 show the hint again instead of
			// navigating, and back does not leave the screen.
			hasAlertPopup = (GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][1] == 150);
			auctionTopY = -ScreenConstants.panelBottom;
			if(GameState.currentMode == 17)
			{
				GuiLayerManager.setElementParam(126, 80, 6, 414);
				auctionTopY = ScreenConstants.scrollStep;
			}
			GameState.clearSoftkeys();
			GameState.setSoftkeys(new int[] { 80, 81 });
			if(hasAlertPopup)
			{
				GameState.showHint(62, 80, 81, true, true, null, GameState.getText(3696), auctionTopY, ScreenConstants.touchOffsetA);
			}
			// activeOrder is shared with the team screen. Here it is always rebuilt by rank, mode
			// 4, and the team screen reassigns it on init.
			activeOrder = buildSortOrder(4);
			buildSaleList();
			buildBuyList();
		}
		if(n == 3)
		{
			GameState.returnScreen = GameState.nextReturnScreen;
		}
		if(n == 1)
		{
			updateAuctions(true);
			GameState.updateLayout(GuiLayerManager.currentLayout);
			if(GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				final int popResult = GameState.popupResult.optInt("pop_result", -1);
				final int optInt = GameState.popupResult.optInt("pop_id", -1);
				GameState.popupResult.optInt("pop_text_id", -1);
				if(56 == optInt && 1 == popResult)
				{
					buyScrollOffset = (leaguePoints = 0);
					GameState.scrollIndex = 0;
				}
				else if(153 == optInt && 1 == popResult)
				{
					// flagM records a confirmed purchase. On the next update in tutorial step 49
					// it moves to state 49 once and is then cleared.
					flagM = true;
					PopupQueue.showTitledPopup(GameState.getText(2931), 2835, null, 150, 5);
				}
				// Any popup result rebuilds the order and both lists, since a sale or purchase
				// changes them.
				activeOrder = buildSortOrder(4);
				buildSaleList();
				buildBuyList();
				GameState.popupResult.remove("pop_result");
			}
			else if(flagM && GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][1] == 49)
			{
				flagM = false;
				setFlag(64);
				GameState.changeState(49);
				GameState.nextReturnScreen = 28;
			}
			GuiLayerManager.handleInput(126, GameState.inputEvent);
			if(GameState.touchedElement != null && GameState.touchedElement.touchState == 1)
			{
				if(GameState.touchedElement.elementId >= 31 && GameState.touchedElement.elementId <= 35)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 31;
				}
				else if(GameState.touchedElement.elementId >= 12 && GameState.touchedElement.elementId <= 16)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 12 + 10;
				}
				else if(GameState.touchedElement.elementId >= 44 && GameState.touchedElement.elementId <= 48)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 44 + 15;
				}
				else if(GameState.touchedElement.elementId >= 63 && GameState.touchedElement.elementId <= 67)
				{
					SettingsStore.selectedRow = GameState.touchedElement.elementId - 63 + 20;
				}
				else
				{
					SettingsStore.selectedRow = -1;
				}
			}
			else
			{
				SettingsStore.selectedRow = -1;
			}
			final int uc2 = Clock2.getInputAction();
			if(uc2 == 18 || uc2 == 5 || uc2 == 11)
			{
				if(GameState.touchedElement.elementId >= 12 && GameState.touchedElement.elementId <= 16)
				{
					final int n3 = GameState.touchedElement.elementId - 12 + GameState.scrollIndex;
					// The detail rows add scrollIndex to find their entry, while the sell and buy
					// buttons, 31..35 and 63..67, index by row position alone.
					final int mapItemIndex = mapItemIndex(buyItemIndexMap[n3]);
					selectSlot(mapItemIndex);
					GameState.nextReturnScreen = 45;
					GuiLayerManager.pendingSound = 12;
				}
				else if(GameState.touchedElement.elementId >= 44 && GameState.touchedElement.elementId <= 48)
				{
					final int n4 = GameState.touchedElement.elementId - 44 + GameState.scrollIndex;
					StatePlayerPop.loadPopData(remapLevelIndex(levelTimes[n4]), -100);
					GameState.nextReturnScreen = 45;
					GuiLayerManager.pendingSound = 12;
				}
				else if(GameState.touchedElement.elementId >= 31 && GameState.touchedElement.elementId <= 35)
				{
					final int n5 = GameState.touchedElement.elementId - 31;
					final int mapItemIndex2 = mapItemIndex(buyItemIndexMap[n5]);
					GuiLayerManager.pendingSound = 12;
					try
					{
						GameState.showPopup(GameState.createPopup(55, new JSONObject().put("StateAuctionSalePop_playerID", mapItemIndex2)), false);
					}
					catch(JSONException ex) {}
					GameState.playSound(12);
				}
				else if(GameState.touchedElement.elementId >= 63 && GameState.touchedElement.elementId <= 67)
				{
					final int n6 = GameState.touchedElement.elementId - 63;
					final int playerID = remapLevelIndex(levelTimes[n6]);
					try
					{
						GameState.showPopup(GameState.createPopup(153, new JSONObject().put("StateAuctionBuyPop_playerID", playerID)), false);
						GameState.playSound(12);
					}
					catch(Exception ex2) {}
				}
				else if(GameState.touchedElement.elementId == 92)
				{
					if(hasAlertPopup)
					{
						GameState.showHint(62, 80, 81, true, true, null, GameState.getText(3696), auctionTopY, ScreenConstants.touchOffsetA);
					}
					else
					{
						setFlag(16);
						GameState.changeState(53);
					}
				}
				else if(GameState.touchedElement.elementId == 89)
				{
					if(hasAlertPopup)
					{
						GameState.showHint(62, 80, 81, true, true, null, GameState.getText(3696), auctionTopY, ScreenConstants.touchOffsetA);
					}
					else
					{
						setFlag(64);
						GameState.changeState(49);
						GameState.nextReturnScreen = 28;
					}
				}
				GuiLayerManager.setElementState(GuiLayerManager.currentLayout, GameState.touchedElement.elementId, 0);
			}
			else if(uc2 == 19)
			{
				if(!hasAlertPopup)
				{
					GameState.listInitialized = false;
					GameState.changeState(91);
					if(GameState.touchedElement != null)
					{
						GuiLayerManager.setElementState(GuiLayerManager.currentLayout, GameState.touchedElement.elementId, 0);
					}
				}
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
				{
					GameState.advanceTutorial();
				}
			}
			activeOrder = buildSortOrder(4);
			final int cQ = GuiLayerManager.getScrollDelta(GuiLayerManager.currentLayout, 36);
			if(GuiLayerManager.isDragging(GuiLayerManager.currentLayout, 36))
			{
				for(int i = 12; i <= 16; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
				for(int i = 44; i <= 48; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
			}
			else
			{
				if(cQ != 0)
				{
					GuiLayerManager.resetScroll(GuiLayerManager.currentLayout, 36);
					GameState.scrollIndex = leaguePoints + cQ;
					leaguePoints = GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.max(0, buyVisibleCount - FrameTimer.cardGroupLimit));
					n2 = buyVisibleCount - FrameTimer.cardGroupLimit;
				}
				for(int i = 12; i <= 16; ++i)
				{
					final int checkboxId = i;
					final boolean b = checkboxId - 12 < buyVisibleCount;
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, checkboxId, b);
				}
				for(int i = 44; i <= 48; ++i)
				{
					final int checkboxId2 = i;
					final boolean b2 = checkboxId2 - 44 < secondaryCount;
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, checkboxId2, b2);
				}
				for(int i = 31; i <= 35; ++i)
				{
					boolean b3 = i - 31 < buyVisibleCount;
					if(b3)
					{
						final byte[] playerRecord = getPlayerRecord(mapItemIndex(buyItemIndexMap[i - 31]));
						final boolean b4 = b3;
						boolean b5 = true;
						if(b4)
						{
							// A sell button is hidden while the record still has remaining time.
							final int n9 = readRemainingTime(playerRecord);
							if(n9 > 0)
							{
								b5 = false;
							}
						}
						b3 = b5;
					}
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, b3);
				}
				for(int i = 63; i <= 67; ++i)
				{
					boolean b6 = i - 63 < secondaryCount;
					if(b6)
					{
						final byte[] copyItemHeader = copyItemHeader(remapLevelIndex(levelTimes[i - 63]));
						// A missing header ends the update for this frame. The remaining
						// visibility changes and the maxScroll update are skipped.
						if(copyItemHeader == null)
						{
							return;
						}
						final boolean b7 = b6;
						boolean b8 = true;
						if(b7)
						{
							// A buy button is hidden while the entry still has days left.
							final int n10 = readDaysLeft(copyItemHeader);
							if(n10 > 0)
							{
								b8 = false;
							}
						}
						b6 = b8;
					}
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, b6);
				}
			}
			final int cQ1 = GuiLayerManager.getScrollDelta(GuiLayerManager.currentLayout, 59);
			if(GuiLayerManager.isDragging(GuiLayerManager.currentLayout, 59))
			{
				for(int i = 12; i <= 16; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
				for(int i = 44; i <= 48; ++i)
				{
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, i, false);
				}
			}
			else
			{
				if(cQ1 != 0)
				{
					GuiLayerManager.resetScroll(GuiLayerManager.currentLayout, 59);
					GameState.scrollIndex = buyScrollOffset + cQ1;
					buyScrollOffset = GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.max(0, secondaryCount - FrameTimer.cardGroupLimit));
					n2 = secondaryCount - FrameTimer.cardGroupLimit;
				}
				for(int i = 44; i <= 48; ++i)
				{
					final int checkboxId3 = i;
					final boolean b9 = checkboxId3 - 44 < secondaryCount;
					GuiLayerManager.setVisible(GuiLayerManager.currentLayout, checkboxId3, b9);
				}
			}
			GuiLayerManager.setVisible(GuiLayerManager.currentLayout, 36, false);
			GuiLayerManager.setVisible(GuiLayerManager.currentLayout, 59, false);
			// n2 stays -1 when neither list scrolled this frame, so maxScroll becomes 0 then.
			GameState.maxScroll = MathUtil.max(0, n2);
		}
		if(n == 2)
		{
			GuiLayerManager.drawLayout(GuiLayerManager.currentLayout);
			drawSaleList(0);
			drawBuyList(0);
			GameState.drawHint(GuiLayerManager.currentLayout, 80);
		}
	}
}
