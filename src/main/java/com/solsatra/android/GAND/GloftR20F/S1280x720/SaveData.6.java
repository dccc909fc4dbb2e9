package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {

    public static short[][] pairTable;
    public static int[][] defaultGrid = GameState.newIntGrid(3, 20, -1);
    // drawn slot indices array
    static int[] entryIndex;
    private static int entryIndexCount;
    private static int hudScale;
    private static int hudTop;
    private static int hudFlags;
    private static int hudAlpha;
    static int[] rankOrder;
    public static int coinCount;
    private static int[][] costTable;
    private static int pressCount;
    public static int auctionIndex;
    private static int[][] pitchMarkers;
    private static int fadeTarget;
    private static String emptyText;
    private static int[][][] fieldBuckets;
    private static ValueHolder activeSlot;

    /**
     * step 0 sets up, 1 handles input and scrolling, 2 draws, and 3 records the state id.
     */
    public static void updateScreen(int step) {
        if (step == 0) {
            hudAlpha = 0;
            Layout.openLayout(123);
            Layout.initLayout(123);
            if (GameState.secondaryIndex < 0) {
                int i;
                // Picks again until the result differs from primaryIndex, so both sides never name
                // the same slot.
                for (i = pickSlotIndex(GameState.tableValue(GameState.primaryIndex, 0), false); i == GameState.primaryIndex; i = pickSlotIndex(GameState.tableValue(GameState.primaryIndex, 0), false))
                    ;
                GameState.secondaryIndex = (byte)i;
                GameState.commitSelection();
            }
            Layout.setVisible(123, 13, true);
            Layout.setParam(123, 34, 6, decodeSlotCode(encodeSlotCode(GameState.primaryIndex)));
            Layout.setParam(123, 51, 6, decodeSlotCode(encodeSlotCode(GameState.secondaryIndex)));
            // Scroll state is reset only on the first setup, so coming back to this screen keeps
            // the old offsets.
            if (!GameState.scrollInitialized) {
                hudScale = 0;
                hudFlags = 0;
                GameState.scrollPosition = 0;
                GameState.scrollInitialized = true;
            }
            Layout.setParam(123, 14, 6, -1);
            Layout.setParam(123, 14, 6, ((coinCount == 0) || (coinCount == 1)) ? 284 : 2);
            GameState.finishScreenSetup();
            buildEntryIndex(GameState.currentGroup);
            // The raw weight is normalized here and converted again by convertScore when drawn.
            hudAlpha = getSlotWeight(GameState.currentGroup);
            hudAlpha = GameState.normalizeScore(hudAlpha);
            getGoalProgress();
            Layout.setVisible(123, 9, isRosterComplete());
        }
        if (step == 3) {
            Layout.transitionActive = true;
            GameState.savedStateId = GameState.stateId;
        }
        if (step == 1) {
            Layout.updateLayout(123, GameState.updateTick);
            int tabIcon;
            // For coinCount 0 or 1 the three params become 284, 285 and 284. Otherwise they become
            // 2, 3 and 2.
            if (coinCount != 0 && coinCount != 1) {
                tabIcon = 2;
            } else {
                tabIcon = 284;
            }
            Layout.setParam(123, 14, 6, tabIcon);
            Layout.setParam(123, 14, 8, tabIcon + 1);
            Layout.setParam(123, 14, 10, tabIcon);
            // pop_result and pop_text_id are removed below so the same answer is not handled again
            // next frame. The early return skips input and scrolling for that frame.
            if (GameState.pendingPopup != null && GameState.pendingPopup.has("pop_result")) {
                int pop_id = GameState.pendingPopup.optInt("pop_id", -1);
                int pop_text_id = GameState.pendingPopup.optInt("pop_text_id", -1);
                int pop_result = GameState.pendingPopup.optInt("pop_result", -1);

                if (94 == pop_id) {
                    if (pop_text_id == 2648 || pop_text_id == 2966 || pop_text_id == 2965) {
                        MatchUtil.closePopup();
                        GameState.changeState(146);
                        // This is assigned after changeState, so 50 is what stateId holds once
                        // this branch ends.
                        GameState.stateId = 50;
                    }
                } else if (95 == pop_id) {
                    if(pop_text_id == 3693) {
                        if(pop_result == 1) {
                            startNewSeason();
                        } else {
                            MatchUtil.closePopup();
                            GameState.changeState(146);
                            GameState.stateId = 50;
                        }
                    }
                }

                Layout.pendingEffect = 12;
                GameState.pendingPopup.remove("pop_result");
                GameState.pendingPopup.remove("pop_text_id");
                return;
            }
            else
            {
                switch (Input.getPressedAction()) {
                    case 18:
                    case 5:
                    case 11: {
                        if (GameState.selectedItem.actionId == 15) {
                            // Order matters: the roster-complete message wins over the unlock and
                            // flagged branches.
                            if (!isSlotFlagged(auctionIndex) && isRosterComplete()) {
                                GameState.showMessage(3511);
                                Layout.pendingEffect = 42;
                            } else if (isSlotUnlocked(auctionIndex)) {
                                beginStep(coinCount);
                                if (MatchUtil.hasPendingMatch()) {
                                    if (MatchUtil.isPendingMatchReady()) {
                                        Layout.pendingEffect = 11;
                                    } else {
                                        Layout.pendingEffect = 42;
                                    }
                                }
                            } else if (isSlotFlagged(auctionIndex)) {
                                advanceToNextStage();
                                Layout.pendingEffect = 12;
                            } else {
                                auctionIndex++;
                                if (hasMoreSteps()) {
                                    GameState.changeState(38);
                                    Layout.pendingEffect = 12;
                                }
                            }
                        } else if (GameState.selectedItem.actionId == 4) {
                            GameState.changeState(149);
                        } else if (GameState.selectedItem.actionId == 53) {
                            GameState.changeState(44);
                        } else if (GameState.selectedItem.actionId == 7) {
                            MatchUtil.closePopup();
                            GameState.changeState(91);
                        }
                        if (GameState.selectedItem != null) {
                            Layout.trackAction(Layout.currentLayout, GameState.selectedItem.actionId, 0);
                        }
                        break;
                    }
                    case 19: {
                        GameState.changeState(5);
                        break;
                    }
                }
            }

            if (Layout.isTouched(123, 23)) {
                int id = Layout.scrollDelta(123, 23);
                if (Layout.isDragging(123, 23)) {
                    Feedback.onDrag();
                } else {
                    Feedback.onRelease();
                    if (id != 0) {
                        Layout.resetScroll(123, 23);
                        // New offset = stored offset + released drag delta, clamped to [0,
                        // hudTop]. hudTop is then reset to entryIndexCount - 4. For example, 10
                        // entries give 6.
                        GameState.scrollPosition = hudScale;
                        GameState.scrollPosition = id + GameState.scrollPosition;
                        hudScale = GameState.scrollPosition = GameState.clamp(GameState.scrollPosition, 0, hudTop);
                        hudTop = entryIndexCount - 4;
                    }
                }
                // hudTop is shared by both lists, so scrollLimit follows whichever list was
                // touched last.
                GameState.scrollLimit = hudTop;
            }

            if (Layout.isTouched(123, 40)) {
                int id = Layout.scrollDelta(123, 40);
                if (Layout.isDragging(123, 40)) {
                    Feedback.onDrag();
                } else {
                    Feedback.onRelease();
                    if (id != 0) {
                        Layout.resetScroll(123, 40);
                        GameState.scrollPosition = hudFlags;
                        GameState.scrollPosition = id + GameState.scrollPosition;
                        hudFlags = GameState.scrollPosition = GameState.clamp(GameState.scrollPosition, 0, hudTop);
                        // 10 stat entries minus 6 gives 4, the same bound used as eW and in the
                        // arrow test when drawing.
                        hudTop = 10 - 6;
                    }
                }
                GameState.scrollLimit = hudTop;
            }
        }
        if (step == 2) {
            int localX = 0;
            Layout.drawLayout(123);
            Layout.setText(GameState.getText(3512), 123, 24);
            Layout.setText(GameState.getText(3513), 123, 41);
            Layout.setText(GameState.getText(encodeSlotCode(GameState.primaryIndex)), 123, 27);
            Layout.setText(GameState.getText(encodeSlotCode(GameState.secondaryIndex)), 123, 42);
            Layout.setText(GameState.toText(GameState.convertScore(hudAlpha)), 123, 25);
            Layout.setText(GameState.toText(sumActiveValues(GameState.currentGroup)), 123, 36);
            int i = 0;
            int eW = 0;
            String eX = null;
            for (int row = 0; row < entryIndexCount; row++) {
                getLabelId(entryIndex[row], GameState.currentGroup);

                int offset = Layout.scrollOffset(123, 23);
                int rowHeight = Layout.itemHeight(123, 23);
                // y is the partial-row scroll inside the current drag. i is the committed offset
                // plus the live delta.
                int y = offset % rowHeight;
                i = Layout.scrollDelta(123, 23) + hudScale;
                eW = entryIndexCount - 4;
                if (eW < 0) {
                    eW = 0;
                }
                // no partial scroll past either end of the list
                if ((i <= 0 && y > 0) || (i >= eW
                        && y < 0)) {
                    y = 0;
                }

                int top = GameState.clamp(i, 0, eW);
                Layout.clipToElement(123, 23);
                // Row position relative to the top visible row. Rows outside the four-row window
                // are skipped. For example, with rowHeight 40, top 2 and y 0, row 7 lands at 200,
                // which is at least 160, so it is not drawn.
                localX = y + (row - top) * rowHeight;
                if (localX <= -rowHeight || localX >= (rowHeight << 2)) {
                    continue;
                }

                // Only even rows get the background stripe.
                if (row % 2 == 0) {
                    Layout.drawElement(123, 19, 0,
                            localX);
                }

                eX = GameState.concatText(GameState.getText(getLabelId(entryIndex[row], GameState.currentGroup)),
                        GameState.toText(GameState.entryValue(GameState.currentGroup, entryIndex[row])));
                // Must run before drawText below, because it writes emptyText, the hint for this
                // row.
                buildHintText(entryIndex[row]);
                Layout.drawTextAt(eX, 123, 31, 0, localX);
                Layout.drawText(emptyText, 123, 29, localX);
            }
            Painter.setClip(0, 0,
                    GameState.screenWidth, GameState.screenHeight);

            if (hudScale > 0) {
                Layout.drawElement(123, 32, 0, 0);
            }
            if (hudScale < (entryIndexCount - 4)) {
                Layout.drawElement(123, 33, 0, 0);
            }
            Layout.clipToElement(123, 40);
            for (int col = 0; col < 10; col++) {
                int offset = Layout.scrollOffset(123, 40);
                int rowHeight = Layout.itemHeight(123, 40);
                int x = offset % rowHeight;
                i = Layout.scrollDelta(123, 40) + hudFlags;
                eW = 4;
                if ((i <= 0 && x > 0) || (i >= eW
                        && x < 0)) {
                    x = 0;
                }

                int top = GameState.clamp(i, 0, eW);
                Layout.clipToElement(123, 40);
                localX = (col - top) * rowHeight + x;
                // Only columns more than 11 item heights away are skipped.
                if (localX <= -rowHeight || localX >= (rowHeight * (10 + 1))) {
                    continue;
                }

                if (col % 2 == 0) {
                    Layout.drawElement(123, 39, 0,
                            localX);
                }

                Layout.drawElement(123, 48, 0, localX);
                int labelId = 2898;
                switch (col) {
                    case 0: {
                        labelId = 2884;
                        break;
                    }
                    case 1: {
                        labelId = 2885;
                        break;
                    }
                    case 2: {
                        labelId = 2886;
                        break;
                    }
                    case 3: {
                        labelId = 2887;
                        break;
                    }
                    case 4: {
                        labelId = 2888;
                        break;
                    }
                    case 5: {
                        labelId = 2889;
                        break;
                    }
                    case 6: {
                        labelId = 2890;
                        break;
                    }
                    case 7: {
                        labelId = 2891;
                        break;
                    }
                    case 8: {
                        labelId = 2433;
                        break;
                    }
                    case 9: {
                        labelId = 2897;
                        break;
                    }
                }
                Layout.drawText(GameState.getText(labelId), 123, 44, localX);
                Layout.drawText(GameState.formatNumber(getModifiedStat(col, activeSlot.getValue()),
                        GameState.numberStyle, " "), 123, 43, localX);
            }
            Painter.setClip(0, 0,
                    GameState.screenWidth, GameState.screenHeight);
            if (hudFlags > 0) {
                Layout.drawElement(123, 49, 0, 0);
            }
            if (hudFlags < 4) {
                Layout.drawElement(123, 50, 0, 0);
            }
        }
    }

    static int countActiveSlots(int count) {
        int i2 = 0;
        // Only even indices 0, 2, ..., 14 are checked, eight entries in all. The odd index after
        // each one holds its paired value.
        for (int i = 0; i < 15; i += 2) {
            if (GameState.entryValue(count, i) > 0) {
                i2++;
            }
        }
        return i2;
    }

    private static boolean buildHintText(int targetId) {
        boolean isMassive = true;
        int targetCount = GameState.entryValue(GameState.currentGroup, targetId);
        int i2;
        // The "found" label lets a match jump past the fallback "i2 = 0" lines, so goals 2 and 8
        // count either as fully met (targetCount) or as not met at all (0).
        found:
        switch (targetId) {
            case 0:
                i2 = 0;
                for (int i = 0; i < auctionIndex; i++) {
                    if (getSlotType(i) == 0) {
                        i2 += costTable[countSlot(i, 0) + 1][1];
                    }
                }
                break;
            case 2:
                for (int i = 0; i < targetCount; i++) {
                    if (rankOrder[i] == 19) {
                        i2 = targetCount;
                        break found;
                    }
                }
                i2 = 0;
                break;
            case 4:
                i2 = getGoalProgress();
                break;
            case 6:
                i2 = GameState.objectiveProgress6;
                break;
            case 8:
                if (targetCount == 4) {
                    for (int i = 12; i < 14; i++) {
                        for (int i3 = 0; i3 < 4; i3++) {
                            if (pairTable[i][i3] == -1) {
                                i2 = targetCount;
                                break found;
                            }
                        }
                    }
                } else if (targetCount == 2) {
                    for (int i = 0; i < 4; i++) {
                        if (pairTable[14][i] == -1) {
                            i2 = targetCount;
                            break found;
                        }
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        // When i is 3 this reads pairTable[14][4], so that row must have at least
                        // five entries.
                        if (pairTable[14][i] == -1 && pairTable[14][i + 1] > pairTable[14][i == 0 ? 3 : 1]) {
                            i2 = targetCount;
                            break found;
                        }
                    }
                }
                i2 = 0;
                break;
            case 10:
                i2 = GameState.objectiveProgress10;
                break;
            case 12:
                i2 = GameState.objectiveProgress12;
                break;
            case 14:
                i2 = GameState.objectiveProgress14;
                break;
            default:
                i2 = 0;
                break;
        }
        // Goal 6 works the other way round from the rest: it shows the bare count and returns true
        // only while the count is still below targetCount, while every other goal returns true
        // once its count reaches targetCount.
        if (targetId != 6) {
            if (i2 >= targetCount) {
                emptyText = GameState.getText(3514);
            } else {
                // Goals 2 and 8 are all-or-nothing, so they show as 0 of 1 instead of 0 of
                // targetCount.
                int shownTarget = targetId == 2 || targetId == 8 ? 1 : targetCount;
                emptyText = GameState.formatProgress(new StringBuilder().append(shownTarget).toString(), new StringBuilder().append(i2).toString());
                isMassive = false;
            }
        } else {
            emptyText = new StringBuilder().append(i2).toString();
            if (i2 >= targetCount) {
                isMassive = false;
            }
        }
        return isMassive;
    }

    private static int sumActiveValues(int count) {
        int i2 = 0;
        for (int i = 0; i < 15; i += 2) {
            // buildHintText also overwrites emptyText as a side effect. The condition reads
            // currentGroup, but the added value comes from the passed group at the odd index after
            // the entry.
            if (GameState.entryValue(GameState.currentGroup, i) > 0 && buildHintText(i)) {
                i2 += GameState.entryValue(count, i + 1);
            }
        }
        return i2;
    }

    public static void updateSecondaryScreen(int step) {
        if (step == 0) {
            Layout.openLayout(125);
            // Everything from 7 to 116 is hidden first. Then either the bracket elements 55 to 115
            // or the lone element 116 is shown.
            for (int i = 7; i <= 116; i++) {
                Layout.setVisible(125, i, false);
            }
            if (activeSlot.getValue() > 0) {
                for (int i = 55; i <= 115; i++) {
                    Layout.setVisible(125, i, true);
                }
            } else {
                Layout.setVisible(125, 116, true);
            }
            Layout.setParam(125, 114, 6, 196);
            Layout.initLayout(125);
            GameState.finishScreenSetup();
        }
        if (step == 3) {
            GameState.savedStateId = GameState.stateId;
        }

        if (step == 1) {
            Layout.updateLayout(125, GameState.updateTick);
            int i = Input.getPressedAction();
            switch (i) {
                case 18:
                case 5:
                case 11: {
                    if (GameState.selectedItem.actionId == 138) {
                        GameState.changeState(40);
                        break;
                    } else if (GameState.selectedItem.actionId == 144) {
                        GameState.changeState(134);
                        break;
                    } else if (GameState.selectedItem.actionId == 147) {
                        GameState.changeState(37);
                        break;
                    } else {
                        break;
                    }
                }
                case 19: {
                    // Counts every back press on this screen before leaving to state 149.
                    pressCount++;
                    GameState.changeState(149);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if (step == 2) {
            Layout.drawLayout(125);
            if (activeSlot.getValue() > 0) {
                // The first eight pairTable rows are the opening matches. Column 0 and column 2
                // are the two sides. Row i uses elements 4i+7 to 4i+10, so row 2 uses 15 to 18.
                for (int i = 0; i < 8; i++) {
                    short a = pairTable[i][0];
                    MatchUtil.drawTeamIcon(a, 125, (i << 2) + 7, 0, 0, 50);
                    // An empty side (-1) gets the styled name and a marker: 39 to 46 for column 0,
                    // 47 to 54 for column 2.
                    if (a == -1) {
                        Layout.drawNameStyled(GameState.nameOf(a), 125, (i << 2) + 8, 0, 0, 4);
                        Layout.drawElement(125, i + 39, 0, 0);
                    } else {
                        Layout.drawName(GameState.nameOf(a), 125, (i << 2) + 8, 0, 0);
                    }

                    short b2 = pairTable[i][2];
                    MatchUtil.drawTeamIcon(b2, 125, (i << 2) + 9, 0, 0, 50);
                    if (b2 == -1) {
                        Layout.drawNameStyled(GameState.nameOf(b2), 125, (i << 2) + 10, 0, 0, 4);
                        Layout.drawElement(125, i + 47, 0, 0);
                    } else {
                        Layout.drawName(GameState.nameOf(b2), 125, (i << 2) + 10, 0, 0);
                    }
                }
                int tierCount = countSlot(auctionIndex, 1) + 1;
                for (int i2 = 0; i2 < tierCount; i2++) {
                    // This is the first pairTable row of the tier. Tier 2 starts at 8+4 = 12, so
                    // it uses rows 12 and 13, and tier 3 uses row 14 alone.
                    int matchCount = cumulativeSlotOffset(i2);
                    // each tier holds half as many matches as the one before
                    int limit = 8 >> i2;
                    for (int i3 = 0; i3 < limit; i3++) {
                        int i4 = matchCount + i3;
                        short i5 = pairTable[i4][0];
                        if (matchesLine(i5, i2 + 1)) {
                            int winningIcon;
                            // The slot returned by findWinnerSlot is drawn in the first color, and
                            // any other matching slot in the second.
                            if (findWinnerSlot() == i5) {
                                winningIcon = 15672336;
                            } else {
                                winningIcon = 16753152;
                            }
                            // A tier with one match uses the fixed elements 111 and 112. Other
                            // rows use 2*row+55 and +83, so row 12 uses 79 and 107.
                            if (1 == limit) {
                                Layout.drawColored(125, 111, 0, 0, winningIcon);
                            } else {
                                Layout.drawColored(125, (i4 << 1) + 55, 0, 0, winningIcon);
                                Layout.drawColored(125, (i4 << 1) + 83, 0, 0, winningIcon);
                            }
                        }
                        i5 = pairTable[i4][2];
                        if (matchesLine(i5, i2 + 1)) {
                            int winningIcon;
                            if (findWinnerSlot() == i5) {
                                winningIcon = 15672336;
                            } else {
                                winningIcon = 16753152;
                            }
                            if (1 == limit) {
                                Layout.drawColored(125, 112, 0, 0, winningIcon);
                            } else {
                                Layout.drawColored(125, (i4 << 1) + 56, 0, 0, winningIcon);
                                Layout.drawColored(125, (i4 << 1) + 84, 0, 0, winningIcon);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums 8 >> i for the tiers before fromLevel. For example, fromLevel 3 gives 8+4+2 = 14.
     */
    private static int cumulativeSlotOffset(int fromLevel) {
        int result = 0;
        for (int i2 = 0; i2 < fromLevel; i2++) {
            result += 8 >> i2;
        }
        return result;
    }

    /**
     * Builds parallel id and score rows from defaultGrid[count]. There are 20 entries, or 19 when
     * count equals activeSlot's value.
     */
    private static void buildRankTable(int count) {
        fadeTarget = 20;
        if (count == activeSlot.getValue()) {
            fadeTarget = 19;
        }
        pitchMarkers = new int[2][fadeTarget];
        int i2 = 0;
        while (i2 < fadeTarget) {
            GameState.selectRecord(1, defaultGrid[count][i2], 0);
            pitchMarkers[0][i2] = defaultGrid[count][i2];
            pitchMarkers[1][i2] = GameState.recordScore(1);
            i2++;
        }
        // sort entries by score, lowest first
        int i22 = 0;
        while (i22 < fadeTarget) {
            int i3 = i22 + 1;
            while (i3 < fadeTarget) {
                // Ids and scores are swapped together so the two rows stay aligned. Pairs with the
                // same id are never swapped.
                if (!(pitchMarkers[0][i3] == pitchMarkers[0][i22] || pitchMarkers[1][i3] >= pitchMarkers[1][i22])) {
                    int tmp = pitchMarkers[0][i3];
                    int tmpStrIdx = pitchMarkers[1][i3];
                    pitchMarkers[0][i3] = pitchMarkers[0][i22];
                    pitchMarkers[1][i3] = pitchMarkers[1][i22];
                    pitchMarkers[0][i22] = tmp;
                    pitchMarkers[1][i22] = tmpStrIdx;
                }
                i3++;
            }
            i22++;
        }
    }

    /**
     * Returns the other side of the match holding findWinnerSlot at the next tier. Returns -1 when
     * no such match exists, and 0 if neither side of the found row equals it.
     */
    private static int findPairedSlot(int winnerSlot) {
        short nextSlot = 0;
        int winner = countSlot(winnerSlot, 1) + 1;
        int localXor = findWinnerSlot();
        int matchIdx = findMatchingSlot(localXor, winner, pairTable);
        if (matchIdx < 0) {
            nextSlot = -1;
        } else if (pairTable[matchIdx][0] == localXor) {
            nextSlot = pairTable[matchIdx][2];
        } else if (pairTable[matchIdx][2] == localXor) {
            nextSlot = pairTable[matchIdx][0];
        }
        return nextSlot;
    }

    /**
     * Scans only the eight opening rows. Side 0 reads column 0 and side 1 reads column 2 (i2 is
     * 2).
     */
    private static int[] findSlotByValue(int value) {
        int i2 = 2;
        for (int i = 0; i < 8; i++) {
            for (int side = 0; side < 2; side++) {
                if (pairTable[i][side == 1 ? 2 : 0] == value) {
                    fieldBuckets[i][side][3] = GameState.weightOf(pairTable[i][side != 1 ? 0 : i2]);
                    // This returns the stored bucket itself with slot 3 just written, not a copy.
                    // Returns null when no side holds the value.
                    return fieldBuckets[i][side];
                }
            }
        }
        return null;
    }
}
