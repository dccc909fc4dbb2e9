package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Static helpers for two scrolling list screens. Secondary rows are 171-byte records packed into
 * itemData, so record n starts at byte n * 171.
 */
public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables
{

    public static int[][] itemAttributes;
    public static int secondaryCount;
    static boolean hasAlertPopup;
    public static byte[] itemData;
    private static int leaguePoints;
    private static int[] levelTimes;
    private static int[] buyItemIndexMap;
    private static byte[] blankRecord;
    private static int buyVisibleCount;
    private static int buyScrollOffset;
    private static int drawLayer;
    private static int[] activeOrder;

    /**
     * Draws the visible rows of list 36 on screen 126, offset by the scroll position plus any
     * partial-row pixel shift, then resets the clip.
     */
    private static void drawPrimaryList(int listIndex)
    {
        int buyWidth1 = WidgetUtil.getScrollPixels(126, 36);
        int itemWidth = WidgetUtil.getRowHeight(126, 36);
        // Leftover pixels within one row. For example, 130 scrolled pixels over 40-pixel rows
        // gives a 10-pixel shift.
        int modResult = buyWidth1 % itemWidth;
        int buyMoveH1 = WidgetUtil.getScrollDelta(126, 36);
        int scrollX = leaguePoints + buyMoveH1;
        int maxScroll = buyVisibleCount - FrameTimer.visibleRows;
        // A list shorter than the visible rows cannot scroll, so the limit floors at 0.
        maxScroll = maxScroll < 0 ? 0 : maxScroll;
        // No partial-row offset once the list is scrolled to either end
        if (scrollX <= 0 && modResult > 0 || scrollX >= maxScroll && modResult < 0)
        {
            modResult = 0;
        }
        int scrollOffsetX = Controls.clamp(scrollX, 0, maxScroll);
        WidgetUtil.clipToWidget(126, 36);
        for (int i = 0; i < buyVisibleCount; i ++)
        {
            // Row position relative to the first visible row. With width 40, offset 2 and shift
            // 10, row 3 lands at 50.
            int X_Position = (i - scrollOffsetX) * itemWidth + modResult;
            // Rows more than one row-width outside the view are skipped. The view spans
            // visibleRows + 1 rows so that a half-shown row still draws.
            if (X_Position >= -itemWidth && X_Position <= (FrameTimer.visibleRows + 1) * itemWidth)
            {
                int idx = buyItemIndexMap[i];
                // Any exception while drawing a row drops only that row. The rest of the list
                // still draws.
                try
                {
                    int actualIndex = mapItemIndex(idx);
                    byte[] budget = getPlayerRecord(actualIndex);
                    if (budget == null)
                    {
                        // A row with no record is left blank.
                        continue;
                    }
                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - Controls.scrollIndex + 10)
                    {
                        FrameTimer.drawRowBackground(126, 11, 0, X_Position, true);
                    }
                    else
                    {
                        FrameTimer.drawRowBackground(126, 11, 0, X_Position, false);
                    }

                    // This property is set before row widget 17 is drawn so that it applies to
                    // this row. It is never reset inside the loop.
                    if (Controls.currentMode == 17)
                    {
                        WidgetUtil.setWidgetProperty(126, 17, 6, 921);
                    }

                    WidgetUtil.drawWidget(126, 17, 0, X_Position);

                    String bankName = readStringSlotAlt(actualIndex);
                    bankName = GameFlags.truncateText(bankName, 3, StringConstants.spacingSmall);
                    WidgetUtil.drawText(bankName, 126, 20, 0, X_Position);

                    drawTextEntry(budget[34], 126, 18, 0, X_Position);

                    int moneyToSave = computeValue(budget, -1);
                    GameFlags.resetTextStyle();
                    WidgetUtil.drawTextAligned((new StringBuffer()).append(moneyToSave).toString(), 126, 21, 0, X_Position, 0);

                    int bankRank = getRank(budget);

                    if (Controls.showDetails)
                    {
                        drawSlotHighlight(126, 28, bankRank, 0, X_Position);
                        String remaining = formatRemainingWeeks(budget);
                        WidgetUtil.drawText(remaining, 126, 26, 0, X_Position);
                    }

                    GameFlags.drawNumber(readSlotIndex(budget), 126, 22, 0, X_Position, (Dimensions.margin << 1) + 50);

                    Controls.tempText = (new StringBuffer()).append(Controls.formatStat(budget[41])).append(" ").toString();
                    WidgetUtil.drawText(Controls.tempText, 126, 23, 0, X_Position);

                    int remainingSlots = readRemainingTime(budget);
                    if (remainingSlots <= 0)
                    {
                        WidgetUtil.drawWidget(126, 24, 0, X_Position);
                    }

                    // Selected Widget
                    int selectX = WidgetUtil.getWidgetProperty(126, 30, 2); // X
                    int midId = WidgetUtil.getWidgetProperty(126, 30, 3); // Y
                    midId += X_Position;

                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - Controls.scrollIndex)
                    {
                        WidgetUtil.sprites[2].paintFrame(928, selectX, midId);
                    }
                    else
                    {
                        if (readRemainingTime(budget) <= 0)
                        {
                            WidgetUtil.sprites[2].paintFrame(927, selectX, midId);
                        }
                    }
                }
                catch (Exception exception)
                {
                }
            }
        }

        // Restores full-screen clipping after clipToWidget, so later drawing is not limited to the
        // list area.
        Graphics.setScissor(0, 0, Controls.screenWidth, Controls.screenHeight);
        {
            // The end widgets appear only when the list overflows. At the start only 37 is drawn,
            // at the end only 38, and between them both. These follow Controls.scrollIndex, not
            // the pixel offset used above.
            if (buyVisibleCount > FrameTimer.visibleRows)
            {
                if (Controls.scrollIndex <= 0)
                {
                    WidgetUtil.drawWidget(126, 37, 0, 0);
                }
                else
                {
                    if (Controls.scrollIndex >= maxScroll)
                    {
                        WidgetUtil.drawWidget(126, 38, 0, 0);
                    }
                    else
                    {
                        WidgetUtil.drawWidget(126, 37, 0, 0);
                        WidgetUtil.drawWidget(126, 38, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Same layout as drawPrimaryList, for list 59. It also draws an optional icon and a
     * remaining-time text from each record.
     */
    private static void drawSecondaryList(int listIndex)
    {

        int buyWidth1 = WidgetUtil.getScrollPixels(126, 59);
        int itemWidth = WidgetUtil.getRowHeight(126, 59);
        int modResult = buyWidth1 % itemWidth;
        int buyMoveH1 = WidgetUtil.getScrollDelta(126, 59);
        int scrollX = buyScrollOffset + buyMoveH1;
        int maxScroll = secondaryCount - FrameTimer.visibleRows;
        maxScroll = maxScroll < 0 ? 0 : maxScroll;
        // No partial-row offset once the list is scrolled to either end
        if (scrollX <= 0 && modResult > 0 || scrollX >= maxScroll && modResult < 0)
        {
            modResult = 0;
        }
        int scrollOffsetX = Controls.clamp(scrollX, 0, maxScroll);
        WidgetUtil.clipToWidget(126, 59);
        for (int i = 0; i < secondaryCount; i ++)
        {
            int X_Position = (i - scrollOffsetX) * itemWidth + modResult;
            if (X_Position >= -itemWidth && X_Position <= (FrameTimer.visibleRows + 1) * itemWidth)
            {
                int idx = levelTimes[i];

                try
                {
                    int actualIndex = remapLevelIndex(idx);
                    byte[] budget = copyItemHeader(actualIndex);
                    if (budget == null)
                    {
                        continue;
                    }
                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - Controls.scrollIndex + 10 + 5)
                    {
                        FrameTimer.drawRowBackground(126, 43, 0, X_Position, true);
                    }
                    else
                    {
                        FrameTimer.drawRowBackground(126, 43, 0, X_Position, false);
                    }

                    if (Controls.currentMode == 17)
                    {
                        WidgetUtil.setWidgetProperty(126, 49, 6, 921);
                    }

                    WidgetUtil.drawWidget(126, 49, 0, X_Position);

                    String itemName = readItemName(actualIndex);
                    itemName = GameFlags.truncateText(itemName, 3, StringConstants.spacingSmall);
                    WidgetUtil.drawText(itemName, 126, 52, 0, X_Position);

                    drawTextEntry(budget[34], 126, 50, 0, X_Position);

                    int moneyToSave = computeValue(budget, -1);
                    GameFlags.resetTextStyle();
                    WidgetUtil.drawTextAligned((new StringBuffer()).append(moneyToSave).toString(), 126, 53, 0, X_Position, 0);

                    if (Controls.showDetails)
                    {
                        String remainingStr = formatTime(readDaysLeft(budget));
                        WidgetUtil.drawText(remainingStr, 126, 58, 0, X_Position);
                    }

                    int skillId = getPrimaryAttribute(actualIndex);
                    // No icon is drawn when details are hidden or the attribute is negative.
                    if (Controls.showDetails && skillId >= 0)
                    {
                        int iconWidget = WidgetUtil.getWidgetProperty(126, 54, 2);
                        int iconY = WidgetUtil.getWidgetProperty(126, 54, 3);
                        int iconX = iconWidget + Dimensions.touchRadius;
                        iconY += X_Position;
                        GameFlags.drawIcon(skillId, iconX, iconY, (Dimensions.margin << 1) + 50, true);
                    }

                    int bankRank = getRank(budget);

                    drawSlotHighlight(126, 57, bankRank, 0, X_Position);

                    GameFlags.drawNumber(readSlotIndex(budget), 126, 54, 0, X_Position, (Dimensions.margin << 1) + 50);

                    Controls.tempText = (new StringBuffer()).append(Controls.formatStat(budget[41])).append(" ").toString();
                    WidgetUtil.drawText(Controls.tempText, 126, 55, 0, X_Position);

                    if (readDaysLeft(budget) <= 0)
                    {
                        WidgetUtil.drawWidget(126, 56, 0, X_Position);
                    }

                    // Selected Widget
                    int selectX = WidgetUtil.getWidgetProperty(126, 62, 2); // X
                    int midId = WidgetUtil.getWidgetProperty(126, 62, 3); // Y
                    midId += X_Position;

                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - Controls.scrollIndex + 20)
                    {
                        WidgetUtil.sprites[2].paintFrame(928, selectX, midId);
                    }
                    else
                    {
                        if (readDaysLeft(budget) <= 0)
                        {
                            WidgetUtil.sprites[2].paintFrame(927, selectX, midId);
                        }
                    }
                }
                catch (Exception exception)
                {
                }
            }
        }

        Graphics.setScissor(0, 0, Controls.screenWidth, Controls.screenHeight);
        {
            if (secondaryCount > FrameTimer.visibleRows)
            {
                if (Controls.scrollIndex <= 0)
                {
                    WidgetUtil.drawWidget(126, 60, 0, 0);
                }
                else
                {
                    if (Controls.scrollIndex >= maxScroll)
                    {
                        WidgetUtil.drawWidget(126, 61, 0, 0);
                    }
                    else
                    {
                        WidgetUtil.drawWidget(126, 60, 0, 0);
                        WidgetUtil.drawWidget(126, 61, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * groupId 0 builds the screen, 1 handles input and scrolling, 2 draws, and 3 applies the
     * pending transition.
     */
    public static void handlePrimaryState(int groupId)
    {
        if (groupId == 0)
        {
            WidgetUtil.loadScreen(87);
            WidgetUtil.setVisible(87, 65, false);
            WidgetUtil.setVisible(87, 66, false);

            WidgetUtil.setVisible(87, 9, false);
            // Widgets 25-39 and 75-83 are hidden before initScreen, so they start hidden on this
            // screen.
            for (int j = 25; j <= 39; j ++)
            {
                WidgetUtil.setVisible(87, j, false);
            }
            for (int j = 75; j <= 83; j ++)
            {
                WidgetUtil.setVisible(87, j, false);
            }

            WidgetUtil.initScreen(87);
            // This is read after initScreen, so the count reflects the laid-out list.
            FrameTimer.visibleRows = WidgetUtil.getVisibleRowCount(87, 41);
        }
        if (groupId == 0)
        {
            // The scroll position survives re-entry. Only the exit through event 19 clears the
            // flag, which makes the next entry start at the top.
            if (!Controls.scrollInitialized)
            {
                Controls.scrollIndex = 0;
                Controls.scrollInitialized = true;
            }
            buildPlayerList();
            for (int i = 69; i <= 73; i ++)
            {
                WidgetUtil.setVisible(87, i, false);
            }
            // The tutorial variant applies only while the current tutorial step's rule value is
            // 50. It hides list 41 and disables input 11.
            hasAlertPopup = Controls.isTutorialActive() && Tables.rangeRules[Controls.tutorialStep][1] == 50;
            if (hasAlertPopup)
            {
                WidgetUtil.setVisible(87, 41, false);
                InputEvent.reset();
                InputEvent.setEnabled(11, false);
            }

            Controls.resetSoftkeys();
            Controls.setSoftkeys(new int[] {67, 68});
        }
        if (groupId == 3)
        {
            Controls.currentTransition = Controls.nextTransition;
        }
        if (groupId == 1)
        {
            WidgetUtil.updateScreen(87, Controls.frameDelta);
            Controls.processInput(87);
            if (Controls.lastTouch != null && Controls.lastTouch.action == 1)
            {
                // Touch targets 11-15 are the five row widgets. Pressing one highlights row
                // (target - 11) + 10.
                if ((Controls.lastTouch.target >= 11) && (Controls.lastTouch.target <= 15))
                {
                    GameFlags.selectedRow = (Controls.lastTouch.target - 11) + 10;
                }
                else
                {
                    GameFlags.selectedRow = -1;
                }
            }
            else
            {
                GameFlags.selectedRow = -1;
            }
            int widgetId = Clock.pollEvent();
            switch (widgetId)
            {
                case 18:
                case 5:
                case 11:
                    if ((Controls.lastTouch.target >= 11) && (Controls.lastTouch.target <= 15))
                    {
                        // Converts the touched row to a list position. For example, target 13 with
                        // scrollIndex 4 gives position 6.
                        int index = mapItemIndex(Controls.lastTouch.target - 11 + Controls.scrollIndex);
                        // A negative index or a missing record ends handling for this frame.
                        if (index < 0)
                        {
                            return;
                        }
                        byte playerData[] = getPlayerRecord(index);
                        if (playerData == null)
                        {
                            return;
                        }
                        // A playable record asks for confirmation. Otherwise the handler moves
                        // straight to screen 46 and advances the tutorial when it is active.
                        if (isPlayable(playerData))
                        {
                            Controls.playSound(42);
                            Controls.showConfirmPopup(Controls.lastTouch.target, 67, 68, true, true, null, Controls.getString(3212));
                        }
                        else
                        {
                            Controls.playSound(12);
                            Controls.changeScreen(46);
                            Controls.nextTransition = 30;
                            if (hasAlertPopup)
                            {
                                Controls.advanceTutorial();
                            }
                        }
                    }
                    WidgetUtil.releaseWidget(WidgetUtil.currentScreen, Controls.lastTouch.target, 0);
                    break;

                case 19:
                    // While the tutorial prompt is up, event 19 does not leave the screen.
                    if (!hasAlertPopup)
                    {
                        Controls.scrollInitialized = false;
                        Controls.changeScreen(91);
                    }
                    if (Controls.lastTouch != null)
                    {
                        WidgetUtil.releaseWidget(WidgetUtil.currentScreen, Controls.lastTouch.target, 0);
                    }
                    break;

                default:
                    break;
            }

            if (WidgetUtil.isVisible(87, 41))
            {
                int reverse = WidgetUtil.getScrollDelta(87, 41);
                // Row widgets are hidden during a drag. The scroll index changes only once the
                // drag ends.
                if (WidgetUtil.isDragging(87, 41))
                {
                    for (int i = 11; i <= 15; i++)
                    {
                        WidgetUtil.setVisible(87, i, false);
                    }
                }
                else
                {
                    if (reverse != 0)
                    {
                        // The delta is consumed before it is applied, so it is added only once.
                        // The result is kept within [0, count - visibleRows].
                        WidgetUtil.consumeScrollDelta(87, 41);
                        Controls.scrollIndex = Controls.clamp(Controls.scrollIndex += reverse, 0, MathUtil.max(0, getPlayerCount() - FrameTimer.visibleRows));
                    }
                    for (int i = 11; i <= 15; i++)
                        WidgetUtil.setVisible(87, i, i - 11 < getPlayerCount());
                }
                // Always recomputed from the current count, even when no scrolling happened.
                Controls.maxScrollIndex = MathUtil.max(0, getPlayerCount() - FrameTimer.visibleRows);
            }
        }
        if (groupId == 2)
        {
            WidgetUtil.drawScreen(87);
            drawSaleItems(1);

            // The tutorial overlay widgets 69-73 are painted after the screen and list, so they
            // draw on top.
            if (hasAlertPopup)
            {
                for (int i = 69; i <= 73; i ++)
                {
                    WidgetUtil.paintWidget(87, i, 0, 0, true);
                }
                WidgetUtil.setVisible(87, 9, true);
                WidgetUtil.setVisible(87, 10, false);
            }

            Controls.drawSoftkeys(87, 6);
        }
    }

    /**
     * Same phase layout as handlePrimaryState, but the scroll index resets to 0 on every entry and
     * activeOrder is rebuilt.
     */
    public static void handleSecondaryState(int groupId)
    {
        if (groupId == 0)
        {
            WidgetUtil.loadScreen(87);
            WidgetUtil.setVisible(87, 65, false);
            WidgetUtil.setVisible(87, 66, false);
            for (int j = 25; j <= 39; j ++)
            {
                WidgetUtil.setVisible(87, j, false);
            }
            for (int j = 69; j <= 73; j ++)
            {
                WidgetUtil.setVisible(87, j, false);
            }
            for (int j = 75; j <= 83; j ++)
            {
                WidgetUtil.setVisible(drawLayer, j, false);
            }

            WidgetUtil.initScreen(87);
            FrameTimer.visibleRows = WidgetUtil.getVisibleRowCount(WidgetUtil.currentScreen, 41);
            Controls.scrollIndex = 0;
            activeOrder = buildSortedOrder(4);
        }

        if (groupId == 3)
        {
            Controls.currentTransition = Controls.nextTransition;
        }
        if (groupId == 1)
        {
            WidgetUtil.updateScreen(87, Controls.frameDelta);
            if (Controls.lastTouch != null && Controls.lastTouch.action == 1)
            {
                if ((Controls.lastTouch.target >= 11) && (Controls.lastTouch.target <= 15))
                {
                    GameFlags.selectedRow = (Controls.lastTouch.target - 11) + 10;
                }
                else
                {
                    GameFlags.selectedRow = -1;
                }
            }
            else
            {
                GameFlags.selectedRow = -1;
            }
            int widgetId = Clock.pollEvent();
            switch (widgetId)
            {
                case 18:
                case 5:
                case 11:
                    if ((Controls.lastTouch.target >= 11) && (Controls.lastTouch.target <= 15))
                    {
                        // A row tap opens the entry at the mapped position. The -200 value is
                        // passed through as given.
                        Navigation.loadPopData(mapItemIndex(Controls.lastTouch.target - 11 + Controls.scrollIndex), -200);
                    }
                    WidgetUtil.releaseWidget(WidgetUtil.currentScreen, Controls.lastTouch.target, 0);
                    break;

                case 19:
                    // Event 19 always leaves to screen 114. It has no tutorial guard.
                    Controls.changeScreen(114);
                    if (Controls.lastTouch != null)
                    {
                        WidgetUtil.releaseWidget(WidgetUtil.currentScreen, Controls.lastTouch.target, 0);
                    }
                    break;

                default:
                    break;
            }
            int reverse = WidgetUtil.getScrollDelta(WidgetUtil.currentScreen, 41);
            if (WidgetUtil.isDragging(WidgetUtil.currentScreen, 41))
            {
                for (int i = 11; i <= 15; i++) WidgetUtil.setVisible(WidgetUtil.currentScreen, i, false);
            }
            else
            {
                if (reverse != 0)
                {
                    WidgetUtil.consumeScrollDelta(WidgetUtil.currentScreen, 41);
                    Controls.scrollIndex = Controls.clamp(Controls.scrollIndex += reverse, 0, MathUtil.max(0, getPlayerCount() - FrameTimer.visibleRows));
                }
                // Row visibility follows the same count rule as the primary screen.
                for (int i = 11; i <= 15; i++) WidgetUtil.setVisible(WidgetUtil.currentScreen, i, i - 11 < getPlayerCount());
            }
            Controls.maxScrollIndex = MathUtil.max(0, getPlayerCount() - FrameTimer.visibleRows);
        }
        if (groupId == 2)
        {
            WidgetUtil.drawScreen(WidgetUtil.currentScreen);
            drawSaleItems(2);
        }

    }

    /**
     * Column 0 of itemAttributes. The secondary list draws an icon only when this is non-negative.
     */
    public static int getPrimaryAttribute(int idx)
    {
        return itemAttributes[idx][0];
    }

    /**
     * Column 1 of itemAttributes.
     */
    public static int getSecondaryAttribute(int idx)
    {
        return itemAttributes[idx][1];
    }

    /**
     * Returns a copy of the header template overlaid with the first 105 bytes of record index. For
     * example, index 2 copies itemData[342..446].
     */
    private static byte[] copyItemHeader(int index)
    {
        byte[] record = Controls.copyBytes(Controls.headerTemplate);
        // Only the 105 header bytes are taken. The name stored after them is read separately by
        // readItemName.
        System.arraycopy(itemData, index * 171 + 0, record, 0, 105);
        return record;
    }

    /**
     * Full 171-byte copy of record index, laid over a copy of blankRecord.
     */
    public static byte[] copyItemRecord(int index)
    {
        byte[] record = Controls.copyBytes(blankRecord);
        System.arraycopy(itemData, index * 171 + 0, record, 0, 171);
        return record;
    }

    /**
     * The name's length byte sits at offset 138 inside the record (105 + 33), and the name bytes
     * follow it. For index 1 the length is at 309 and the text starts at 310.
     */
    public static String readItemName(int index)
    {
        // Length byte of the name, followed by the name bytes
        int k = index * 171 + 105 + 33;
        // The byte is signed, so a stored length above 127 reads as negative and takes the
        // blank-name path.
        int nameLen = itemData[k];
        if (nameLen <= 0)
        {
            // A zero or negative length gives a single space rather than an empty string.
            return " ";
        }
        byte buf[] = new byte[nameLen];
        System.arraycopy(itemData, ++k, buf, 0, nameLen);
        String s = decodeGbkText(buf);
        return s;
    }

}
