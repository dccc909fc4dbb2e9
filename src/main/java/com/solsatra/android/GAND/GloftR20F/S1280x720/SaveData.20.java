package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {

    private static int[] _tbl_scoreA;
    private static int[] _tbl_scoreB;
    private static int[] _tbl_scoreC;
    private static int[] _tbl_scoreE;
    private static int[] _tbl_scoreD;
    private static byte dial0;
    private static byte dial1;
    private static byte dial2;
    private static byte dial3;
    private static byte dial4;
    private static int byeTeam;
    private static int byeState;
    public static int coinCount;
    private static int focusIndex;
    public static int auctionIndex;
    public static int[][] assistHistory;
    public static byte[] itemData;
    public static int[] RandomPlayers;
    private static int[] _tbl_rankA;
    private static int[] _tbl_rankB;
    private static int[] _tbl_rankC;
    private static int[] _tbl_rankD;
    private static int[] _tbl_rankE;
    private static int[] _tbl_rankF;
    private static int[] _tbl_tmpSlots;
    private static int[] levelOrder;
    public static byte[] flags = null;
    private static byte[] code;
    private static Gauge[][] counterFields;
    static int[] rankOrder;
    public static boolean isBusy;
    public static short[][] pairTable;
    private static Gauge activeSlot;
    private static int lastPickedIndex;
    private static int[] flags2;
    private static int cellIndex;
    private static int[] playerOrder;
    private static int[] buyItemIndexMap;
    private static int buyVisibleCount;
    private static int[] levelTimes;
    public static int secondaryCount;
    public static int bonusCount;
    private static int currentTab;
    private static int messageCount;

    private static void drawPlayerList() {
        int viewTop = Ui.getScrollOffset(67, 26);
        int rowH = Ui.getRowHeight(67, 26);
        // subPx is the pixel offset inside the top row. For example, viewTop 130 with rowH 40
        // gives 10.
        int subPx = viewTop % rowH;

        int topRow = Ui.getScrollRow(67, 26);
        int scrollRow = Game.scrollPosition + topRow;

        // This is the top row that still fills the visible group, so 12 players with a limit of 5
        // give 7. Fewer players than the limit clamp it to 0.
        int maxTopRow = getPlayerCount() - Cards.cardGroupLimit;

        if (maxTopRow < 0) {
            maxTopRow = 0;
        }

        // At either end the partial-row offset is dropped, so the list cannot be dragged past its
        // first or last row.
        if ((scrollRow <= 0 && subPx > 0) || (scrollRow >= maxTopRow && subPx < 0)) {
            subPx = 0;
        }

        scrollRow = Game.clamp(scrollRow, 0, maxTopRow);

        Ui.updateElement(67, 26);

        // Stripes are drawn for every visible slot first, so a short list still shows the
        // alternating pattern below its last row.
        for (int i = 0; i < Cards.cardGroupLimit; i++) {
            int rowY = (i - scrollRow) * rowH + subPx;
            if ((i & 1) == 0) {
                Ui.drawElement(67, 11, 0, rowY);
            }
        }

        for (int i = 0; i < getPlayerCount(); i++) {
            int rowY = (i - scrollRow) * rowH + subPx;
            // Rows more than one row above the top, or more than limit + 1 rows below it, are
            // skipped. With a limit of 5 and rowH 40, rowY runs from -40 to 240.
            if (rowY >= -rowH) {
                // Any exception while drawing a row is swallowed, so that row is skipped and the
                // remaining rows still draw.
                try {
                    if (rowY <= (Cards.cardGroupLimit + 1) * rowH) {
                        int dataId = playerOrder[i];
                        byte[] data = getPlayerRecord(dataId);

                        // A missing record leaves an empty gap at its position instead of shifting
                        // later rows up.
                        if (data == null) {
                            continue;
                        }

                        if ((i & 1) == 0) {
                            Ui.drawElement(67, 11, 0, rowY);
                        }

                        Ui.drawText(readStringSlotAlt(dataId), 67, 16, 0, rowY);  // name
                        drawFaceIcon(data[34], 67, 14, 0, rowY);
                        Ui.drawText(new StringBuffer().append(computeValue(data, -1)).toString(),
                            67, 20, 0, rowY);                           // value
                        drawValueGauge(67, 24, readRating(data),
                            0, rowY);

                        Hud.drawTimer(readStamina(data), 67, 18, 0, rowY, 50);

                        int baseFlag;
                        boolean marked = isAboveThreshold(data);

                        if (marked) {
                            baseFlag = 6;
                            Ui.drawHighlight(67, 25, 0, rowY);
                            Ui.drawElement(67, 13, 0, rowY);
                            Ui.setElementFlag(67, 7, true);
                        } else {
                            baseFlag = 1;
                        }

                        String fatigueText = new StringBuffer().append(Game.getFatigue(data[41])).toString();
                        Game.lastLabel = fatigueText;
                        Ui.drawTextStyled(fatigueText, 67, 19, 0, rowY, baseFlag);

                        int state = classifyState(data);
                        int iconId;

                        // The threshold icon (23) takes priority over state 2 (22) and state 0
                        // (21). Other states draw no icon.
                        if (isAboveThreshold(data)) {
                            iconId = 23;
                        } else if (2 == state) {
                            iconId = 22;
                        } else if (state == 0) {
                            iconId = 21;
                        } else {
                            iconId = -1;
                        }

                        if (iconId != -1) {
                            Ui.drawElement(67, iconId, 0, rowY);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // The clip is reset to the full screen so the scroll arrows draw outside the list area.
        Renderer.setScissor(0, 0, Game.screenWidth, Game.screenHeight);

        // These tests use the unclamped Game.scrollPosition. At the top only element 27 draws, at
        // or past the end only element 28 draws, and in between both draw.
        if (Game.scrollPosition <= 0) {
            Ui.drawElement(67, 27, 0, 0);
        } else if (Game.scrollPosition >= maxTopRow) {
            Ui.drawElement(67, 28, 0, 0);
        } else {
            Ui.drawElement(67, 27, 0, 0);
            Ui.drawElement(67, 28, 0, 0);
        }
    }

    /**
     * Builds the five sorted index tables.
     */
    private static void loadScoreTables() {
        _tbl_scoreA = buildSortedOrder(0);
        _tbl_scoreB = buildSortedOrder(1);
        _tbl_scoreC = buildSortedOrder(2);
        _tbl_scoreD = buildSortedOrder(3);
        // Table E is keyed on 5, and no table is built for key 4.
        _tbl_scoreE = buildSortedOrder(5);
    }

    private static boolean hasBuyItems() {
        buildBuyIndexMap();
        // Rebuilds the map each call and reports true only when fewer than five playable entries
        // were found.
        return buyVisibleCount < 5;
    }

    public static boolean hasSecondaryItems() {
        buildLevelTimeMap();
        return secondaryCount < 5;
    }

    /**
     * Builds mapping of purchasable items. Iterates through all items and stores
     * the positions of playable items in buyItemIndexMap.
     */
    private static void buildBuyIndexMap() {
        buyVisibleCount = 0;
        for (int i = 0; i < getPlayerCount(); i++) {
            byte[] data = getPlayerRecord(mapItemIndex(i));

            // A null record ends the scan, so entries after the first missing one are never
            // counted. The stored value is the list position i, not the mapped index.
            if (data == null) {
                return;
            }

            if (isPlayable(data)) {
                buyItemIndexMap[buyVisibleCount++] = i;
            }
        }
    }

    private static void buildLevelTimeMap() {
        secondaryCount = 0;

        // A negative tab falls back to 3, which selects the rankC order, and a negative message
        // count falls back to 1.
        if (currentTab < 0) {
            currentTab = 3;
        }

        if (messageCount < 0) {
            messageCount = 1;
        }

        // A tab outside 0..6 leaves the previous levelOrder in place.
        selectLevelOrder();

        // At most 55 headers are scanned, and the scan stops at the first null.
        for (int i = 0; i < 55; i++) {
            byte[] data = copyItemHeader(remapLevelIndex(i));
            if (data == null) {
                break;
            }

            if (isPlayable(data)) {
                levelTimes[secondaryCount++] = i;
            }
        }
    }

    /**
     * Initializes auction player list. Allocates itemData and the temporary
     * slot array, then refreshes the candidates and builds the sorted indices.
     */
    public static void initAuctionList() {
        // This is 56 records of 171 bytes, 9576 bytes in all. It replaces any list already held.
        itemData = new byte[56 * 171];
        // bonusCount must already be set. Zero gives an empty array, and buildRankTables then
        // returns without building.
        _tbl_tmpSlots = new int[bonusCount];
        refreshCandidates(true, false);
        buildRankTables();
    }

    /**
     * Saves auction player list to RMS. Persists itemData array.
     */
    public static void saveAuctionList() {
        try {
            // A failed save is ignored, but commitRecords still runs.
            Game.saveRecord("GAME_AuctionPlayerList", itemData);
        } catch (Exception e) {
        }
        Game.commitRecords();
    }

    public static void loadAuctionList() {
        try {
            byte[] rawData = Game.loadRecord("GAME_AuctionPlayerList");

            // A missing record returns early, keeping itemData and bonusCount as they were. A read
            // failure sets itemData to null and still recomputes bonusCount.
            if (rawData == null) {
                return;
            }

            itemData = rawData;
        } catch (Exception e) {
            itemData = null;
        }

        bonusCount = findEmptySlot();
    }

    public static void resetCompactSlots() {
        compactTeamSlots(false);
    }

    public static void buildRankTables() {
        // With no entries, every rank table keeps its previous contents.
        if (bonusCount <= 0) {
            return;
        }

        _tbl_tmpSlots = null;
        RandomPlayers = null;

        if (RandomPlayers == null) {
            RandomPlayers = new int[bonusCount];
        }
        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        // Each table is reallocated to bonusCount entries and filled with -1 before its keys are
        // sorted.
        ArrayUtil.fill(RandomPlayers, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            // copyItemHeader must return a header for every index below bonusCount. A null here
            // throws and stops all later tables.
            byte[] data = copyItemHeader(i);
            _tbl_tmpSlots[i] = data[34];
        }

        // Only the first bonusCount sorted indices are copied into the table.
        int[] sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);
        for (int i = 0; i < bonusCount; i++) {
            RandomPlayers[i] = sortedIndices[i];
        }

        _tbl_rankA = null;

        if (_tbl_rankA == null) {
            _tbl_rankA = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankA, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] data = copyItemHeader(i);
            _tbl_tmpSlots[i] = readStamina(data);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankA[i] = sortedIndices[i];
        }

        _tbl_rankB = null;

        if (_tbl_rankB == null) {
            _tbl_rankB = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankB, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        // Sort by fatigue
        for (int i = 0; i < bonusCount; i++) {
            byte[] data = copyItemHeader(i);
            _tbl_tmpSlots[i] = Game.getFatigue(data[41]);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankB[i] = sortedIndices[i];
        }

        _tbl_rankC = null;

        if (_tbl_rankC == null) {
            _tbl_rankC = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankC, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            _tbl_tmpSlots[i] = computeValue(baseSlotValue6, -1);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankC[i] = sortedIndices[i];
        }

        _tbl_rankD = null;

        if (_tbl_rankD == null) {
            _tbl_rankD = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankD, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            _tbl_tmpSlots[i] = readRating(baseSlotValue6);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankD[i] = sortedIndices[i];
        }

        _tbl_rankE = null;

        if (_tbl_rankE == null) {
            _tbl_rankE = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankE, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            // The level value is cut to a short before sorting, so values beyond 16 bits wrap.
            _tbl_tmpSlots[i] = (short) readLevelValue(baseSlotValue6);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankE[i] = sortedIndices[i];
        }

        _tbl_rankF = null;

        if (_tbl_rankF == null) {
            _tbl_rankF = new int[bonusCount];
        }

        if (_tbl_tmpSlots == null) {
            _tbl_tmpSlots = new int[bonusCount];
        }

        ArrayUtil.fill(_tbl_rankF, -1);
        ArrayUtil.fill(_tbl_tmpSlots, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            _tbl_tmpSlots[i] = ArrayUtil.readValue(baseSlotValue6, 97);
        }

        sortedIndices = Sorter.sortIndices(_tbl_tmpSlots);

        for (int i = 0; i < bonusCount; i++) {
            _tbl_rankF[i] = sortedIndices[i];
        }
    }

    private static void selectLevelOrder() {
        // Tabs 0..6 select RandomPlayers and then rankA through rankF in order.
        switch (currentTab) {
            case 0:
                levelOrder = RandomPlayers;
                break;
            case 1:
                levelOrder = _tbl_rankA;
                break;
            case 2:
                levelOrder = _tbl_rankB;
                break;
            case 3:
                levelOrder = _tbl_rankC;
                break;
            case 4:
                levelOrder = _tbl_rankD;
                break;
            case 5:
                levelOrder = _tbl_rankE;
                break;
            case 6:
                levelOrder = _tbl_rankF;
                break;
        }
    }

    /**
     * assistHistory[0] is read as rising cutoffs. The first index whose cutoff exceeds the roll
     * wins, so cutoffs 10, 30, … with a roll of 25 give 1. If none of the nine exceeds the roll, 4
     * is returned.
     */
    public static int pickAssistIndex() {
        int roll = Game.randomInt(0, 99);

        for (int i = 0; i < 9; i++) {
            if (roll < assistHistory[0][i]) {
                return i;
            }
        }

        return 4;
    }

    /**
     * A roll below 25 gives 3, below 65 gives 4, and anything else gives 6.
     */
    public static byte rollTierA() {
        int roll = Game.randomInt(0, 99);
        return (byte) (roll < 25 ? 3 : (roll < 65 ? 4 : 6));
    }

    /**
     * Same bands as rollTierA, but the middle band gives 5.
     */
    public static byte rollTierB() {
        int roll = Game.randomInt(0, 99);
        return (byte) (roll < 25 ? 3 : (roll < 65 ? 5 : 6));
    }

    public static boolean hasAvailableItem() {
        try {
            for (int i = 0; i < getPlayerCount(); i++) {
                byte[] data = getPlayerRecord(i);
                if (data != null && isPlayable(data)) {
                    if (readRemainingTime(data) <= 0) {
                        return true;
                    }
                }
            }

            // Headers 0..54 are checked, or only 50..54 when bonusCount is zero. Any exception
            // ends the search with false.
            for (int j = bonusCount > 0 ? 0 : 50; j < 55; j++) {
                byte[] data = copyItemHeader(j);
                if (data != null && isPlayable(data)) {
                    if (readDaysLeft(data) <= 0) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
        }

        return false;
    }
    
    
    private static boolean hasPairAvailable() {
        Game.refreshState();
        // refreshState runs first, and a zero in the first cell counts as no pair.
        return pairTable[0][0] != 0;
    }

    /**
     * Scans all 15 slots. byeTeam becomes -1 if any slot holds a -1 field, and otherwise keeps its
     * previous value. The break only leaves the inner loop.
     */
    private static int findWinnerSlot() {
        for (int slot = 0; slot < 15; slot++) {
            for (int field = 0; field < 4; field++) {
                if (pairTable[slot][field] == -1) {
                    byeTeam = pairTable[slot][field];
                    break;
                }
            }
        }

        return byeTeam;
    }

    private static void buildBracketRound() {
        // With r = countSlot(auctionIndex, 1), nextBase is cumulativeSlotOffset(r) plus 8 >> r.
        // Each round has half the slots of the one before: 8, 4, 2, 1, for 15 slots in all. For
        // example, r = 1 adds 4 slots.
        int nextBase = cumulativeSlotOffset(countSlot(auctionIndex, 1) + 1 - 1) + (8 >> countSlot(auctionIndex, 1) + 1 - 1);
        int round;
        // Stays on round r when byeState is non-negative and the next round either lies past the
        // 15-slot table or has an empty first slot. Otherwise it moves on to round r + 1.
        if (byeState >= 0 && (nextBase == 15 || pairTable[nextBase][0] == 0)) {
            round = countSlot(auctionIndex, 1) + 1 - 1;
        } else {
            round = countSlot(auctionIndex, 1) + 1;
        }
        int baseIdx = cumulativeSlotOffset(round);
        int byeSlot = findSlotInRound(findWinnerSlot(), round, pairTable);
        // limit is one past the round's last slot, so round 0 covers 8 slots and round 3 covers a
        // single slot.
        int limit = baseIdx + (8 >> round);

        int nextOut = 0;
        for (int slot = baseIdx; slot < limit; slot++) {
            // Play the match unless this slot holds the bye
            if (slot != byeSlot || byeState >= 0 && byeSlot == baseIdx) {
                short teamA = pairTable[slot][0];
                short teamB = pairTable[slot][2];
                // A pairing that includes the value returned by findWinnerSlot is not replayed,
                // and its stored scores stand.
                if (teamA != findWinnerSlot() && teamB != findWinnerSlot()) {
                    pairTable[slot][1] = (short) Game.playMatch(findSlotByValue(teamA), findSlotByValue(teamB));
                    pairTable[slot][3] = (short) Game.playMatch(findSlotByValue(teamB), findSlotByValue(teamA));
                    // A drawn match is broken by adding one to the field 1 score, so a played slot
                    // never ties in the winner test below.
                    if (pairTable[slot][1] == pairTable[slot][3]) {
                        pairTable[slot][1]++;
                    }
                }
            }

            short winnerEffective;
            // Equal scores, which only an unplayed slot can still hold, send the team in field 2
            // through.
            if (pairTable[slot][1] > pairTable[slot][3]) {
                winnerEffective = pairTable[slot][0];
            } else {
                winnerEffective = pairTable[slot][2];
            }

            // Winners fill the next round in pairs. Outputs 0 and 1 go to slot limit in fields 0
            // and 2, outputs 2 and 3 go to slot limit + 1, and so on. Round 3 propagates nothing.
            if (round < 3) {
                if (nextOut % 2 == 0) {
                    pairTable[nextOut / 2 + limit][0] = (short) winnerEffective;
                } else {
                    pairTable[nextOut / 2 + limit][2] = (short) winnerEffective;
                }
                nextOut++;
            }
        }
    }

    /**
     * Starts auction flow. Loads the team cache if needed, advances to the next
     * eligible slot and begins its step.
     */
    public static void startAuction() {
        if (!isBusy) {
            loadTeamCache(false);
        }

        advanceAuctionRound();
        // coinCount is set to the slot type before beginStep receives it.
        beginStep(coinCount = getSlotType(auctionIndex));
        currentBranch();
        Game.nextScreen = 22;
    }

    /**
     * Advances auction round to next eligible team slot.
     */
    private static void advanceAuctionRound() {
        // Input state is cleared before the scan so no touch or drag carries into the next slot.
        Game.inputMode = 4;
        Game.inputTimer = 0;
        Game.touchActive = false;
        Game.dragActive = false;
        Game.selection[0] = -1;

        // && binds tighter than ||, so a type-3 slot is always skipped. Any other slot is skipped
        // only when no steps remain and it is neither unlocked nor flagged.
        while (!hasMoreSteps() && !isSlotUnlocked(auctionIndex) && !isSlotFlagged(auctionIndex) || getSlotType(auctionIndex) == 3) {
            auctionIndex++;

            // On reaching a slot whose type is not 1 while activeSlot reads 0, team 0's roster is
            // reloaded from Game before the scan goes on.
            if (getSlotType(auctionIndex) != 1 && activeSlot.getValue() == 0) {
                for (int j = 0; j < Game.teamSizes[0]; j++) {
                    Team.teams[0].players[j] = Game.getTeamPlayer(0, j);
                }
            }
        }

        if (hasMoreSteps()) {
            Game.setState(38);
        } else {
            // evenCostMode is only updated when no steps remain.
            Game.evenCostMode = isEvenCost(auctionIndex);

            if (!allRecordsEmpty() && isBusy) {
                if (isSlotUnlocked(auctionIndex)) {
                    drawTeamSlot(1, currentBranch(), -1);
                }
            }
        }
    }

    /**
     * Resets team selection screen visual elements. Clears highlight regions and
     * draws team list.
     */
    private static void resetAuctionLayout() {
        for (int slot = 47; slot <= 58; slot++) {
            Ui.removeElement(108, slot);
        }

        Ui.updateElement(108, 73);

        drawList(50, 84);
    }

    private static void drawRankList() {
        for (int i = 0; i <= 11; i++) {
            Ui.removeElement(55, i);
        }

        Ui.updateElement(55, 28);
        int clipTop = Ui.getScrollOffset(50, 83);
        int rowH = Ui.getRowHeight(50, 83);
        int subPx = clipTop % rowH;
        int scroll = Ui.getScrollRow(50, 83) + Game.scrollPosition;
        // There are 20 rows and rows up to 7 row-heights down are drawn, which gives a maximum top
        // row of 14.
        int maxScroll = 14;

        if ((scroll <= 0 && subPx > 0) || (scroll >= maxScroll && subPx < 0)) {
            subPx = 0;
        }

        scroll = Game.clamp(scroll, 0, maxScroll);

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    if (i % 2 == 1) {
                        Ui.drawElement(55, 12, 0, rowY);
                    }

                    // The first four rows get element 15 unless activeSlot reads 2. Rows 16..19
                    // get element 16 unless it reads 0.
                    if (i < 4 && activeSlot.getValue() != 2) {
                        Ui.drawElement(55, 15, 0, rowY);
                    } else if (i >= maxScroll + 2 && activeSlot.getValue() != 0) {
                        Ui.drawElement(55, 16, 0, rowY);
                    }

                    int dataIdx = rankOrder[i];

                    // Entry 19 is skipped by the plain text passes. The final pass draws it in
                    // style 4 and stops at its first occurrence.
                    if (dataIdx == 19) {
                        Ui.drawElement(55, 24, 0, rowY);
                    }

                    applyRecordEffect(dataIdx, 55, 23, 0, rowY, (Layout.PLAYER_AREA_H << 1) + 50);
                }
            }
        }

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    int dataIdx = rankOrder[i];

                    if (dataIdx != 19) {
                        Ui.drawTextRow(getRankName(dataIdx), 55, 22, rowY);
                    }
                }
            }
        }

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    int dataIdx = rankOrder[i];

                    if (dataIdx != 19) {
                        Gauge[] gauges = counterFields[dataIdx];
                        Ui.drawTextRow(new StringBuffer().append(gauges[0].getValue()).toString(), 55, 21, rowY);
                        Ui.drawTextRow(new StringBuffer().append(gauges[1].getValue()).toString(), 55, 20, rowY);
                        Ui.drawTextRow(new StringBuffer().append(gauges[2].getValue()).toString(), 55, 19, rowY);
                        Ui.drawTextRow(new StringBuffer().append(gauges[3].getValue()).toString(), 55, 17, rowY);
                        Ui.drawTextRow(new StringBuffer().append(getRankValue(dataIdx)).toString(), 55, 18, rowY);
                    }
                }
            }
        }

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    int dataIdx = rankOrder[i];

                    if (dataIdx != 19) {
                        // The rank shown is 1-based.
                        Ui.drawTextRow(new StringBuffer().append(i + 1).toString(), 55, 25, rowY);
                    }
                }
            }
        }

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    int dataIdx = rankOrder[i];

                    if (dataIdx == 19) {
                        Ui.drawTextStyled(getRankName(dataIdx), 55, 22, 0, rowY, 4);
                        Gauge[] gauges = counterFields[dataIdx];
                        Ui.drawTextStyled(new StringBuffer().append(gauges[0].getValue()).toString(), 55, 21, 0, rowY, 4);
                        Ui.drawTextStyled(new StringBuffer().append(gauges[1].getValue()).toString(), 55, 20, 0, rowY, 4);
                        Ui.drawTextStyled(new StringBuffer().append(gauges[2].getValue()).toString(), 55, 19, 0, rowY, 4);
                        Ui.drawTextStyled(new StringBuffer().append(gauges[3].getValue()).toString(), 55, 17, 0, rowY, 4);
                        Ui.drawTextStyled(new StringBuffer().append(getRankValue(dataIdx)).toString(), 55, 18, 0, rowY, 4);
                        Ui.drawTextStyled(new StringBuffer().append(i + 1).toString(), 55, 25, 0, rowY, 4);
                        break;
                    }
                }
            }
        }

        Renderer.setScissor(0, 0, Game.screenWidth, Game.screenHeight);

        if (Game.scrollPosition > 0) {
            Ui.drawElement(55, 27, 0, 0);
        }

        // Like the player list, the arrows test the unclamped scrollPosition against 14.
        if (Game.scrollPosition < 14) {
            Ui.drawElement(55, 26, 0, 0);
        }
    }

    /**
     * Gets the branch of the current auction slot for its slot type.
     *
     * @return branch value for the current slot
     */
    private static int currentBranch() {
        int _currentBaseIndex = getSlotType(auctionIndex);
        return getBranch(auctionIndex, _currentBaseIndex);
    }

    public static String getTitleText() {
        return getLocalizedString(0);
    }

    /**
     * Gets current coin balance for display.
     *
     * @return Coin balance for display
     */
    public static int getCoinBalance() {
        return Game.toCoins(flags2[0]);
    }

    /**
     * Gets current tournament item slot index.
     *
     * @return Current item slot index
     */
    public static int getFocusIndex() {
        return focusIndex;
    }

    
    /**
     * Handles the end of an auction step and moves to the matching state.
     */
    public static void onAuctionAction() {
        if (hasMoreSteps()) {
            // With steps remaining, the flow returns to lastPickedIndex when it is positive and to
            // state 38 otherwise.
            if (lastPickedIndex > 0) {
                Game.setState(lastPickedIndex);
            } else {
                Game.setState(38);
            }

        } else {
            loadTeamCache(false);
            // All records being empty on the final round ends the flow with state 41.
            if (allRecordsEmpty() && Game.isFinalRound()) {
                Game.setState(41);
            } else {
                if (pruneInvalidRecords()) {
                    refreshRecords();
                }

                Game.refreshState();
                // A negative matchResult leads to state 39. Otherwise the result flag is set and
                // state 149 follows.
                if (Game.matchResult < 0) {
                    Game.setState(39);
                } else {
                    Hud.resultShown = true;
                    Game.setState(149);
                }

                // refreshState is called again after the state change and before gameMode is read.
                Game.refreshState();
                if (Game.gameMode == 0) {
                    loadSlotId(auctionIndex);
                }

                loadMyTeam();
                load();
            }
        }
    }

    /**
     * Initializes a complete new campaign.
     */
    public static void startNewGame() {
        initNewGame(true);
    }

    /**
     * Builds a random dial code. Picks the dial digits, fills the code array
     * with dial values and stores the digits in flags[10..14].
     */
    public static void randomizeDials() {

        // dial4 is drawn from 1..8, while the other digits are drawn from 0..9 or 0..8.
        int num = Game.randomInt(1, 8);
        dial4 = (byte) num;

        // Pick the remaining digits
        num = Game.randomInt(0, 9);
        dial3 = (byte) num;
        num = Game.randomInt(0, 9);
        dial0 = (byte) num;
        num = Game.randomInt(0, 8);
        dial1 = (byte) num;
        num = Game.randomInt(0, 8);
        dial2 = (byte) num;

        // dial2 is redrawn until it differs from dial1.
        while (dial2 == dial1) {
            num = Game.randomInt(0, 8);
            dial2 = (byte) num;
        }

        // Fill code array with dial values

        num = dial4;
        // code[0] comes from dial4, and code[2] is redrawn until its converted value differs from
        // code[0].
        code[0] = (byte) toDialValue(num);

        num = Game.randomInt(0, 8);
        code[2] = (byte) toDialValue(num);
        
        while(code[0] == code[2]){
            num = Game.randomInt(0, 8);
            code[2] = (byte) toDialValue(num);
        }
        
        // code[1] always comes from 0, and code[3] is redrawn until its converted value differs
        // from code[1].
        num = 0;
        code[1] = (byte) toDialValue(num);
        
        num = Game.randomInt(0, 8);
        code[3] = (byte) toDialValue(num);

        while(code[1] == code[3]){
            num = Game.randomInt(0, 8);
            code[3] = (byte) toDialValue(num);
        }
        
        for (int i = 4; i < 8; i++) {
            num = Game.randomInt(0, 8);
            code[i] = (byte) toDialValue(num);
        }

        // Store dial values
        flags[10] = dial0;
        flags[11] = dial1;
        flags[12] = dial2;
        flags[13] = dial3;
        flags[14] = dial4;
    }

    /**
     * Checks whether the season mode record exists. Caches the result: 1 = exists,
     * -1 = doesn't exist. Used to prevent repeated RMS operations.
     *
     * @return true if season mode record exists
     */
    public static boolean ensureSeasonFlag() {
        // Any value other than 1 or -1, including the initial 0, triggers a single record lookup.
        if (cellIndex == 1) {
            return true;
        }
        if (cellIndex == -1) {
            return false;
        }

        byte data[] = Game.findRecord(false, null, "GAME_save_seasonMode");
        boolean result = data != null;
        cellIndex = result ? 1 : -1;
        return result;
    }
}
