package com.solsatra.android.GAND.GloftR20F.S1280x720;
import org.json.JSONObject;

/**
 * Per-frame handlers for three menu scenes and the cached data they share. Phase 0 of a scene
 * fills caches that its later phases read.
 */
public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Constants, IdTables, MiscTables, RangeTables {
    private static int cameraX;
    private static int cameraY;
    private static int cameraZ;
    private static int cursorCol;
    private static int maxScroll;
    private static int cashBalance;
    public static int auctionIndex;
    private static JSONObject[] jsonCache = new JSONObject[19];
    private static int[] activeSlots;
    private static int activeCount;
    public static boolean arrowsEnabled;
    private static ObfuscatedInt activeSlot;
    private static int[] itemIds;
    private static String[] itemLabels;
    private static int bankIndex;
    private static byte[][] dataBlocks;
    private static int drawLayer;
    private static int scrollKey;
    private static int resetCount;
    private static int lastIndex;
    private static JSONObject[] detailData;
    public static String keyPlayerName;
    private static String keyTeamName;
    private static String countKey;

    /**
     * Runs one phase of scene 52's 92-slot grid: 0 sets it up, 1 handles input and scrolling, 2
     * draws and 3 records the last menu state.
     */
    public static void handleBoardState(int state) {
        if (state == 0)
        {
            GuiLayerManager.finishSceneLoad(52);
            for (int i = 7; i <= 38; i++)
            {
                GuiLayerManager.setElementStateOn(52, i, false);
            }
            GuiLayerManager.setElementStateOn(52, 5, false);
            GuiLayerManager.setElementStateOn(52, 6, false);
            for (int i = 41; i <= 52; i++)
            {
                GuiLayerManager.setElementStateOn(52, i, false);
            }
            GuiLayerManager.setActiveScene(52);
            cursorCol = auctionIndex;
            // The cursor starts on the auction slot, limited to slots 0..91. Its row is slot / 8,
            // so slot 50 opens the grid at row 6.
            cursorCol = GameState.clamp(cursorCol, 0, 91);
            GameState.scrollPos = cursorCol / 8;
            maxScroll = 10;
            // Labels for type-0 slots are looked up only here. The draw phase reads itemLabels[i]
            // for those slots, so itemLabels needs at least 92 entries and this setup must run
            // before any draw.
            for (int i = 0; i < 92; i++) {
                int slotType = getSlotType(i);
                if (slotType == 0) {
                    int branch = getBranch(i, slotType);
                    itemLabels[i] = GameState.getItemName(getItemId(branch));
                }
            }
        }
        if (state == 3)
        {
            GameState.lastMenuState = GameState.menuState;
        }
        if (state == 1)
        {
            GuiLayerManager.updateSceneState(52, GameState.touchState);
            int key = Clock2.getPressedKey();
            // Keys 18, 5 and 11 act on the pressed button's id. Any other key except 19 does
            // nothing here.
            if (key != 18 && key != 5 && key != 11)
            {
                if (key == 19)
                {
                    GameState.changeState(149);
                    GameState.menuState = 21;
                    if (GameState.pressedButton != null)
                    {
                        GuiLayerManager.updateWidgets(GuiLayerManager.currentScene, GameState.pressedButton.buttonId, 0);
                    }
                }
            }
            else
            {
                if (GameState.pressedButton.buttonId == 6)
                {
                    updateStepState();
                }
                else if (GameState.pressedButton.buttonId == 42)
                {
                    GameState.changeState(149);
                }
                else if (GameState.pressedButton.buttonId == 48)
                {
                    GameState.changeState(45);
                }
                else if (GameState.pressedButton.buttonId == 51)
                {
                    GameState.changeState(91);
                }
            }
            if (GuiLayerManager.isElementChecked(52, 39))
            {
                int delta = GuiLayerManager.getElementCounter(52, 39);
                // While element 39 is flagged the scroll is held and its counter builds up. On
                // release the counter is added once and reset so it is not added again, e.g.
                // position 4 plus 9 clamps to 10.
                if (GuiLayerManager.isElementFlagged(52, 39))
                {
                    MenuItem.holdScroll();
                }
                else
                {
                    MenuItem.releaseScroll();
                    if (delta != 0)
                    {
                        GuiLayerManager.resetElementCounter(52, 39);
                        GameState.scrollPos += delta;
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, maxScroll);
                    }
                }
                GameState.scrollMax = maxScroll;
            }
        }
        if (state == 2)
        {
            GuiLayerManager.refreshSceneLayout(52);
            GuiLayerManager.drawElementBounds(52, 39);
            for (int i = 0; i < 92; i++)
            {
                int rowHeight = GuiLayerManager.getElementWidth(52, 39);
                // The offset is the part of the drag smaller than one row, e.g. value 130 with
                // rowHeight 60 gives 10.
                int offset = GuiLayerManager.getElementValue(52, 39) % rowHeight;
                int columnWidth = GuiLayerManager.getElementShort(52, 38, 2) - GuiLayerManager.getElementShort(52, 16, 2);
                int delta = GuiLayerManager.getElementCounter(52, 39);
                int scroll = GameState.scrollPos + delta;
                int limit = maxScroll;
                int row = i / 8;
                int column = i % 8;
                if (limit < 0)
                {
                    limit = 0;
                }
                // While dragging past the first or last row the pixel offset is dropped, so the
                // grid cannot be pulled beyond either end.
                if ((scroll <= 0 && offset > 0) || (scroll >= limit && offset < 0))
                {
                    offset = 0;
                }
                // Worked example: slot 13 is in row 1, column 5. With scroll 0 and no offset, y =
                // rowHeight and x = 5 / 2 * columnWidth = 2 * columnWidth. Two slots share each x,
                // so a row holds four pairs.
                int y = (row - GameState.clamp(scroll, 0, limit)) * rowHeight + offset;
                int x = column / 2 * columnWidth;
                // only draw rows that are on screen
                if (y >= -rowHeight && y <= rowHeight * 2)
                {
                    int slotType = getSlotType(i);
                    // Both counts are one-based.
                    int firstCount = countSlot(i, 0) + 1;
                    int secondCount = countSlot(i, 1) + 1;
                    int countLimit;
                    // A negative cashBalance makes the limit follow the auction slot's second
                    // count instead of the balance.
                    if (cashBalance < 0)
                    {
                        countLimit = countSlot(auctionIndex, 1) + 1;
                    }
                    else
                    {
                        countLimit = cashBalance;
                    }
                    int branch = getBranch(i, slotType);
                    // Each pair of slots is numbered from 1, so slots 0 and 1 both show 1 and slot
                    // 91 shows 46.
                    String title = GameState.formatNumber(GameState.getText(396), (i / 2) + 1);
                    GuiLayerManager.getElementShort(52, 28, 2);
                    if (i % 2 == 0)
                    {
                        // Even slots use element 15 and odd slots element 14. Slots before
                        // auctionIndex get 881 at index 6, and the rest get 699.
                        if (i < auctionIndex)
                        {
                            GuiLayerManager.setElementValueAt(52, 15, 6, 881);
                        }
                        else
                        {
                            GuiLayerManager.setElementValueAt(52, 15, 6, 699);
                        }
                        GuiLayerManager.moveWidget(52, 15, x, y);
                    }
                    else
                    {
                        if (i < auctionIndex)
                        {
                            GuiLayerManager.setElementValueAt(52, 14, 6, 881);
                        }
                        else
                        {
                            GuiLayerManager.setElementValueAt(52, 14, 6, 699);
                        }
                        // Odd slots also set element 16's value from their column, one value per
                        // pair position.
                        if (column == 1)
                        {
                            GuiLayerManager.setElementValueAt(52, 16, 6, 106);
                        }
                        else if (column == 3)
                        {
                            GuiLayerManager.setElementValueAt(52, 16, 6, 135);
                        }
                        else if (column == 5)
                        {
                            GuiLayerManager.setElementValueAt(52, 16, 6, 136);
                        }
                        else if (column == 7)
                        {
                            GuiLayerManager.setElementValueAt(52, 16, 6, 137);
                        }
                        GuiLayerManager.moveWidget(52, 14, x, y);
                        GuiLayerManager.moveWidget(52, 16, x, y);
                        GuiLayerManager.drawLabelCached(title, 52, 17, x, y);
                    }
                    if (slotType == 1)
                    {
                        if (activeSlot.getValue() > 0)
                        {
                            if (secondCount <= countLimit)
                            {
                                SettingsStore.drawItemIcon(branch, 52, 19, x, y, 70 + GameScreen.iconBase);
                                GuiLayerManager.drawLabelCached(GameState.getItemName(branch), 52, 18, x, y);
                                GuiLayerManager.moveWidget(52, 30, x, y);
                                GuiLayerManager.moveWidget(52, 24, x, y);
                            }
                            else
                            {
                                if (secondCount > countLimit && cashBalance < 0)
                                {
                                    GuiLayerManager.moveWidget(52, 19, x, y);
                                    GuiLayerManager.moveWidget(52, 28, x, y);
                                    GuiLayerManager.moveWidget(52, 30, x, y);
                                    GuiLayerManager.moveWidget(52, 24, x, y);
                                }
                            }
                            if (i < auctionIndex && secondCount <= countLimit)
                            {
                                computeCompare(slotType, firstCount, secondCount);
                                GuiLayerManager.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraX), String.valueOf(cameraY)}), 52, 25, x, y, cameraZ);
                            }
                            else if (secondCount >= countLimit && cashBalance < 0)
                            {
                                GuiLayerManager.drawLabelCached(GameState.formatArgs(GameState.loadString(3505, false), new String[]{"-", "-"}), 52, 25, x, y);
                            }
                        }
                    }
                    else if (slotType == 0)
                    {
                        applyRecordEffect(branch, 52, 28, x, y, 70 + GameScreen.iconBase);
                        // Language 16 lifts the label 10 pixels.
                        if (GameState.languageIndex == 16)
                        {
                            GuiLayerManager.drawLabelCached(itemLabels[i], 52, 29, x, y - 10);
                        }
                        else
                        {
                            GuiLayerManager.drawLabelCached(itemLabels[i], 52, 29, x, y);
                        }
                        GuiLayerManager.moveWidget(52, 20, x, y);
                        if (i < auctionIndex)
                        {
                            computeCompare(slotType, firstCount, secondCount);
                            if (firstCount % 2 != 0)
                            {
                                GuiLayerManager.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraX), String.valueOf(cameraY)}), 52, 23, x, y, cameraZ);
                            }
                            else
                            {
                                // For an even firstCount the two values swap places in the text.
                                // Element 32 then gets 64 instead of 63.
                                GuiLayerManager.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraY), String.valueOf(cameraX)}), 52, 23, x, y, cameraZ);
                            }
                        }
                        else
                        {
                            GuiLayerManager.drawLabelCached(GameState.formatArgs(GameState.loadString(3505, false), new String[]{"-", "-"}), 52, 23, x, y);
                        }
                        if (firstCount % 2 != 0)
                        {
                            GuiLayerManager.setElementValueAt(52, 32, 6, 63);
                        }
                        else
                        {
                            GuiLayerManager.setElementValueAt(52, 32, 6, 64);
                        }
                        GuiLayerManager.moveWidget(52, 32, x, y);
                    }
                    if (isSlotFlagged(i))
                    {
                        GuiLayerManager.moveWidget(52, 31, x, y);
                    }
                    if (auctionIndex == i)
                    {
                        if (i % 2 == 0)
                        {
                            GuiLayerManager.moveWidget(52, 7, x, y);
                        }
                        else
                        {
                            GuiLayerManager.moveWidget(52, 8, x, y);
                        }
                    }
                }
            }
            ClipGraphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only element 12 is drawn, at the limit only 13, and between them both.
            if (GameState.scrollPos <= 0)
            {
                GuiLayerManager.moveWidget(52, 12, 0, 0);
            }
            else if (GameState.scrollPos >= maxScroll)
            {
                GuiLayerManager.moveWidget(52, 13, 0, 0);
            }
            else
            {
                GuiLayerManager.moveWidget(52, 13, 0, 0);
                GuiLayerManager.moveWidget(52, 12, 0, 0);
            }
        }
    }

    private static int getItemId(int index) {
        // An index outside 0..18 throws here, before the try. A null entry, a missing "id" field
        // or a non-int value all give 0.
        JSONObject object = jsonCache[index];
        try
        {
            return object.getInt("id");
        }
        catch (Exception ex)
        {
        }
        return 0;
    }

    /**
     * The same phases for scene 57's list of data blocks.
     */
    public static void handleListState(int state) {
        if (state == 0)
        {
            GuiLayerManager.finishSceneLoad(57);
            GuiLayerManager.setElementValueAt(57, 4, 6, 3);
            GuiLayerManager.setActiveScene(57);
            GameState.scrollPos = 0;
            // bankIndex is how many rows element 16 holds at once: its value at index 6 divided by
            // its row size, e.g. 300 / 60 = 5.
            bankIndex = GuiLayerManager.getElementShort(57, 16, 6)
                    / GuiLayerManager.getElementWidth(57, 16);
        }
        if (state == 3)
        {
            GameState.lastMenuState = GameState.menuState;
        }
        if (state == 1)
        {
            GuiLayerManager.updateSceneState(57, GameState.touchState);
            int key = Clock2.getPressedKey();
            if (key != 18 && key != 5 && key != 11)
            {
                if (key == 19)
                {
                    GameState.pushState(356);
                }
            }
            else
            {
                if (GameState.pressedButton.buttonId == 6)
                {
                    // Button 6 starts the match (state 149) when fewer than 21 rounds are done and
                    // a round can start. Otherwise it starts the match only if no steps remain and
                    // isSeason44 is false, and goes to state 38 in any other case.
                    if (GameState.roundNumber < 21 && GameState.canStartRound())
                    {
                        // needsRefresh is set before refreshCandidates runs.
                        SettingsStore.needsRefresh = true;
                        refreshCandidates(false, false);
                        prepareMatch();
                        arrowsEnabled = true;
                        GameState.changeState(149);
                    }
                    else
                    {
                        if (!(hasMoreSteps()) && !(isSeason44()))
                        {
                            SettingsStore.needsRefresh = true;
                            refreshCandidates(false, false);
                            prepareMatch();
                            arrowsEnabled = true;
                            GameState.changeState(149);
                        }
                        else
                        {
                            GameState.changeState(38);
                        }
                    }
                }
                GuiLayerManager.updateWidgets(57, GameState.pressedButton.buttonId, 0);
            }
            int delta = GuiLayerManager.getElementCounter(57, 16);
            if (!(GuiLayerManager.isElementFlagged(57, 16)) && delta != 0)
            {
                GuiLayerManager.resetElementCounter(57, 16);
                GameState.scrollPos += delta;
                // With fewer blocks than fit, the limit is negative, e.g. 3 blocks with bankIndex
                // 5 gives -2. The check below forces the position back to 0, but scrollMax still
                // receives the negative value.
                GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, dataBlocks.length - bankIndex);
                if (GameState.scrollPos < 0)
                {
                    GameState.scrollPos = 0;
                }
            }
            GameState.scrollMax = dataBlocks.length - bankIndex;
        }
        if (state == 2)
        {
            GuiLayerManager.refreshSceneLayout(57);
            GuiLayerManager.drawElementBounds(57, 16);
            int row = 0;
            // entries involving id 19 are listed first
            for (int i = 0; i < dataBlocks.length; i++)
            {
                // Each block needs at least three bytes. The row counter carries over to the
                // second pass, so every block is drawn exactly once, e.g. A, B(19), C are shown as
                // B, A, C.
                if (dataBlocks[i][0] == 19 || dataBlocks[i][2] == 19)
                {
                    drawCell(dataBlocks[i], row);
                    row++;
                }
            }
            for (int i = 0; i < dataBlocks.length; i++)
            {
                if (dataBlocks[i][0] != 19 && dataBlocks[i][2] != 19)
                {
                    drawCell(dataBlocks[i], row);
                    row++;
                }
            }
            ClipGraphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            if (GameState.scrollPos <= 0)
            {
                GuiLayerManager.moveWidget(57, 17, 0, 0);
            }
            else if (GameState.scrollPos >= dataBlocks.length - bankIndex)
            {
                GuiLayerManager.moveWidget(57, 18, 0, 0);
            }
            else
            {
                GuiLayerManager.moveWidget(57, 17, 0, 0);
                GuiLayerManager.moveWidget(57, 18, 0, 0);
            }
        }
    }

    /**
     * The same phases for the detail scene on drawLayer. It has two scroll lists: one on scrollKey
     * sized by player count, and one on element 41.
     */
    public static void handleDetailState(int state) {
        if (state == 0)
        {
            GuiLayerManager.finishSceneLoad(drawLayer);
            GuiLayerManager.setActiveScene(drawLayer);
            load();
            Clock.cardGroupLimit = GuiLayerManager.getElementPercent(GuiLayerManager.currentScene, scrollKey);
            GameState.scrollPos = 0;
            // Both list positions restart at the top each time the scene opens.
            resetCount = 0;
            lastIndex = 0;
            Clock2.fillArray(itemIds, -1);
            int count = activeCount;
            Clock2.copyArray(activeSlots, 0, itemIds, 0, activeCount);
            // append the group's entries that are not already active
            for (int i = 0; i < GameState.groupTeams[0].length; i++)
            {
                byte b1 = GameState.groupTeams[0][i];
                boolean found = false;
                for (int j = 0; j < activeCount; j++)
                {
                    if ((b1 == activeSlots[j]))
                    {
                        found = true;
                        break;
                    }
                }
                // Group entries are appended after the active ones and only when activeSlots lacks
                // them, e.g. active {3, 7} with group {7, 9, 3, 12} gives 3, 7, 9, 12 and -1 in
                // every unused entry. itemIds needs room for activeCount plus all appended
                // entries.
                if (!(found))
                {
                    itemIds[count] = b1;
                    count++;
                }
            }
            // Language 17 shortens element 26's value at index 3 by 6.
            if (17 == GameState.languageIndex)
            {
                short height = GuiLayerManager.getElementShort(drawLayer, 26, 3);
                GuiLayerManager.setElementValueAt(drawLayer, 26, 3, height - 6);
            }
        }
        if (state == 3)
        {
            GameState.lastMenuState = GameState.menuState;
        }
        if (state == 1)
        {
            GuiLayerManager.updateSceneElements(drawLayer, GameState.touchState);
            int key = Clock2.getPressedKey();
            if (key != 18 && key != 5 && key != 11)
            {
                if (key == 19)
                {
                    GameState.changeState(149);
                }
            }
            else
            {
                if (GameState.pressedButton.buttonId == 12)
                {
                    GameState.changeState(40);
                }
                else if (GameState.pressedButton.buttonId == 18)
                {
                    GameState.changeState(148);
                }
                else if (GameState.pressedButton.buttonId == 21)
                {
                    GameState.changeState(37);
                }
                if (GameState.pressedButton != null)
                {
                    GuiLayerManager.updateWidgets(GuiLayerManager.currentScene, GameState.pressedButton.buttonId, 0);
                }
            }
            GuiLayerManager.refreshUi(drawLayer, GameState.touchState);
            int delta = GuiLayerManager.getElementCounter(GuiLayerManager.currentScene, scrollKey);
            int maxRows = getPlayerCount() - Clock.cardGroupLimit;
            // Same hold-then-apply rule as the grid. maxRows is negative when fewer players exist
            // than visible rows; it is floored here, and the release branch floors its own bound.
            if (GuiLayerManager.isElementFlagged(GuiLayerManager.currentScene, scrollKey))
            {
                if (maxRows < 0)
                {
                    maxRows = 0;
                }
                GameState.scrollPos = resetCount;
                GameState.scrollMax = maxRows;
            }
            else if (delta != 0)
            {
                GuiLayerManager.resetElementCounter(GuiLayerManager.currentScene, scrollKey);
                resetCount += delta;
                resetCount = GameState.clamp(resetCount, 0, MathUtil.max(0, getPlayerCount() - Clock.cardGroupLimit));
                GameState.scrollPos = resetCount;
            }
            int listDelta = GuiLayerManager.getElementCounter(GuiLayerManager.currentScene, 41);
            // The second list has 10 rows once auctionIndex is past 7 and none before. For
            // example, cardGroupLimit 4 leaves a scroll limit of 6.
            int listMax = (auctionIndex > 7 ? 10 : 0) - Clock.cardGroupLimit;
            if (listMax < 0)
            {
                listMax = 0;
            }
            // Both lists write the single GameState.scrollPos and scrollMax. When both act in one
            // frame, this later list decides the values.
            if (GuiLayerManager.isElementFlagged(GuiLayerManager.currentScene, 41))
            {
                GameState.scrollPos = lastIndex;
                GameState.scrollMax = listMax;
            }
            else if (listDelta != 0)
            {
                GuiLayerManager.resetElementCounter(GuiLayerManager.currentScene, 41);
                lastIndex += listDelta;
                lastIndex = GameState.clamp(lastIndex, 0, MathUtil.max(0, listMax));
                GameState.scrollPos = lastIndex;
            }
        }
        if (state == 2)
        {
            GuiLayerManager.refreshSceneLayout(GuiLayerManager.currentScene);
            SettingsStore.drawBadge(GameState.getPlayerTeam(0), drawLayer, 10, 50 + GameScreen.iconBase);
            GuiLayerManager.drawLabelDefault(GameState.playerNames[0], drawLayer, 9);
            GuiLayerManager.drawLabelDefault(getDivisionName(), drawLayer, 7);
            drawList(drawLayer, 73);
            int layer = drawLayer;
            int value = GuiLayerManager.getElementValue(layer, 41);
            int rowHeight = GuiLayerManager.getElementWidth(layer, 41);
            int offset = value % rowHeight;
            int rowCount = auctionIndex > 7 ? 10 : 0;
            int delta = GuiLayerManager.getElementCounter(layer, 41);
            int scroll = lastIndex + delta;
            int maxScrollValue = rowCount - Clock.cardGroupLimit;
            if (maxScrollValue < 0)
            {
                maxScrollValue = 0;
            }
            if ((scroll <= 0 && offset > 0) || (scroll >= maxScrollValue && offset < 0))
            {
                offset = 0;
            }
            int first = GameState.clamp(scroll, 0, maxScrollValue);
            GuiLayerManager.drawElementBounds(layer, 41);
            if (auctionIndex > 7)
            {
                for (int i = 0; i < rowCount; i++)
                {
                    int y = (i - first) * rowHeight + offset;
                    // Only rows from one above the top to cardGroupLimit + 1 rows down are drawn.
                    if (y < -rowHeight || y > rowHeight * (Clock.cardGroupLimit + 1))
                    {
                        continue;
                    }
                    // A slot with no player record ends the whole draw pass here, not just this
                    // row, so the later rows, the scissor reset and the scroll arrows are skipped
                    // for that frame.
                    if (getPlayerRecord(itemIds[i]) == null)
                    {
                        return;
                    }
                    JSONObject details = detailData[i];
                    // An exception from a row's JSON data only stops that row; the loop goes on
                    // with the next one.
                    try
                    {
                        String playerName = SettingsStore.truncate(details.optString(keyPlayerName), 0, Dimensions.cardHeight);
                        // Rows whose team matches getRankLabel(19) use style 4 in every column.
                        // Other rows use style 1, and their count goes through the cached label
                        // call.
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            GuiLayerManager.drawStringScaled(playerName, layer, 39, 0, y, 4);
                        }
                        else
                        {
                            GuiLayerManager.drawStringScaled(playerName, layer, 39, 0, y, 1);
                        }
                        String teamName = details.optString(keyTeamName);
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            GuiLayerManager.drawStringScaled(teamName, layer, 34, 0, y, 4);
                        }
                        else if (GameState.languageIndex == 17)
                        {
                            GuiLayerManager.drawStringScaled(Clock.wrapBidi(teamName), layer, 34, 0, y, 1);
                        }
                        else
                        {
                            GuiLayerManager.drawStringScaled(teamName, layer, 34, 0, y, 1);
                        }
                        String count = details.optString(countKey);
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            GuiLayerManager.drawStringScaled(new StringBuffer().append(count).toString(), layer, 40, 0, y,
                                    4);
                        }
                        else
                        {
                            GuiLayerManager.drawLabelCached(new StringBuffer().append(count).toString(),
                                    layer, 40, 0, y);
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            }
            ClipGraphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Arrows appear only when the list has more rows than fit. At the top only element 42
            // is drawn, at the limit only 43, and otherwise both.
            if (rowCount > Clock.cardGroupLimit)
            {
                if (lastIndex <= 0)
                {
                    GuiLayerManager.moveWidget(drawLayer, 42, 0, 0);
                }
                else if (lastIndex >= maxScrollValue)
                {
                    GuiLayerManager.moveWidget(drawLayer, 43, 0, 0);
                }
                else
                {
                    GuiLayerManager.moveWidget(drawLayer, 42, 0, 0);
                    GuiLayerManager.moveWidget(drawLayer, 43, 0, 0);
                }
            }
        }
    }

}
