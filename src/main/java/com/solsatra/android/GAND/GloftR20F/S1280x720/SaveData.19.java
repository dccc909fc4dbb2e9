package com.solsatra.android.GAND.GloftR20F.S1280x720;
import java.lang.reflect.Array;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables {
    private static byte[][] dataBlocks;
    private static int cellLimit;
    private static ObfuscatedInt[] animSlots;
    private static int[] indexOrder;
    private static int fadeTarget;
    private static int minLevel;
    private static int elapsed;
    private static int alpha;
    private static int[][] slotIndexes;
    public static byte[] flags = null;
    private static int cellCount;
    private static JSONObject[] detailData;
    private static int[] sideBuffersD;
    private static int[][] pitchMarkers;
    private static int bankIndex;
    private static int[] slotStates;
    public static short[][] pairTable;
    static int[][] entryTable;
    private static int[] cellFlagsA;
    private static boolean flagL;
    public static int auctionIndex;
    private static byte[] slotData;
    private static int[] shownValues;
    private static int actionState;
    private static JSONObject[] jsonCache = new JSONObject[19];
    static int[] rankOrder;
    private static String[] itemNames;
    public static JSONObject[] jsonPublic;
    private static String idKey;
    public static String playerNameKey;
    private static String teamNameKey;
    private static String credentialKey;
    public static String teamDivisionKey;
    private static String recordKey;
    public static int[][][] bonusCounts;

    /**
     * Each player owns a 105-byte block starting at offset 2118, and this clears byte 95 of every
     * block. For player 0 that is index 2213, for player 1 index 2318.
     */
    public static void clearFlags() {
        for (int loc = getPlayerCount() - 1; loc >= 0; loc--) {
            flags[(loc * 105) + 2118 + 95] = (byte) 0;
        }
    }

    /**
     * Bytes 47 and 48 both being -1 (0xFF) means no slot is assigned, so -1 is returned. Otherwise
     * the short stored there has 4096 taken off, so a stored 4100 gives slot 4.
     */
    public static int readSlotIndex(byte[] cardData) {
        if (cardData[47] == (byte) -1 && cardData[48] == (byte) -1) {
            return -1;
        }
        return GameState.readShort(cardData, 47) - 4096;
    }

    private static void fillRegion(int x, int y, int width, int height, int color) {
        drawMarkerAt(x, y, width, height, 0, 0);
    }

    /**
     * Draws one entry of the horizontally scrolling list of stored pairs. tx is the entry's x
     * offset from the first visible column.
     */
    private static void drawCell(byte[] data, int index) {
        int width = GuiLayerManager.getElementWidth(57, 16);
        // The remainder is the partial scroll within one cell, applied to every entry so the list
        // slides smoothly.
        int tx = GuiLayerManager.getElementValue(57, 16) % width;
        int topIndex = GuiLayerManager.getElementCounter(57, 16) + GameState.scrollOffset;
        int maxTop = dataBlocks.length - bankIndex;
        if (maxTop < 0) {
            maxTop = 0;
        }
        // no partial scroll offset once the list is pinned at either end
        if ((topIndex <= 0 && tx > 0) || (topIndex >= maxTop && tx < 0)) {
            tx = 0;
        }
        // Moves the entry to its column relative to the clamped top. With width 200, index 5 and
        // top 3, tx grows by 400.
        tx += (index - GameState.clamp(topIndex, 0, maxTop)) * width;
        // Only entries from one cell left of the view to eight cells right are drawn, and only for
        // a valid index into dataBlocks.
        if (tx >= -width && tx <= width << 3 && index >= 0 && index < dataBlocks.length) {
            // The background widget is placed under even entries only.
            if (index % 2 == 0) {
                GuiLayerManager.moveWidget(57, 8, 0, tx);
            }
            byte hostSlot = data[0];
            byte guestSlot = data[2];
            // swap both sides when the teams are stored the other way round
            if (getRankLabel(data[2]).equals(GameState.teamNames[Level.sideIndex]) && getRankLabel(data[0]).equals(GameState.teamNames[1 - Level.sideIndex])) {
                hostSlot = data[2];
                guestSlot = data[0];
            }
            applyRecordEffect(hostSlot, 57, 9, 0, tx, ScreenConstants.logoOffset + 70);
            // Slot 19 gets its own widget and a scaled string instead of the cached label.
            if (hostSlot == 19) {
                GuiLayerManager.moveWidget(57, 14, 0, tx);
                GuiLayerManager.drawStringScaled(getRankLabel(hostSlot), 57, 10, 0, tx, 4);
            } else {
                GuiLayerManager.drawLabelCached(getRankLabel(hostSlot), 57, 10, 0, tx);
            }
            applyRecordEffect(guestSlot, 57, 11, 0, tx, ScreenConstants.logoOffset + 70);
            if (guestSlot == 19) {
                GuiLayerManager.moveWidget(57, 15, 0, tx);
                GuiLayerManager.drawStringScaled(getRankLabel(guestSlot), 57, 12, GameState.screenMode == 17 ? ScreenConstants.rightColumnShift : 0, tx, 4);
            } else {
                GuiLayerManager.drawLabelCached(getRankLabel(guestSlot), 57, 12, GameState.screenMode == 17 ? ScreenConstants.rightColumnShift : 0, tx);
            }
            // The score reads "host : guest". When the sides were swapped above, line 102 swaps
            // the numbers too so they stay with their names.
            String teamstrHost = new StringBuffer().append(data[1]).append(" ").toString();
            String teamstrGuest = new StringBuffer(" ").append(data[3]).toString();
            String scoreStrStd = SettingsStore.joinAround(teamstrHost, teamstrGuest, ":");
            if (getRankLabel(data[2]).equals(GameState.teamNames[Level.sideIndex]) && getRankLabel(data[0]).equals(GameState.teamNames[1 - Level.sideIndex])) {
                scoreStrStd = SettingsStore.joinAround(new StringBuffer().append(data[3]).append(" ").toString(), new StringBuffer(" ").append(data[1]).toString(), ":");
            }
            GuiLayerManager.drawLabelCached(scoreStrStd, 57, 13, 0, tx);
        }
    }

    /**
     * Builds detailData as 57 squad entries (19 teams times 3) followed by one entry per player.
     * It sorts them and then records where each player entry ended up.
     */
    public static void buildJsonEntries() {
        slotIndexes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{getPlayerCount(), 1});
        detailData = new JSONObject[getPlayerCount() + 57];
        int g = 0;
        JSONObject entry;
        for (int t = 0; t < 19; t++) {
            for (int m = 0; m < 3; m++) {
                try {
                    entry = new JSONObject();
                    // jsonPublic holds 3 entries per team, so team t, member m is at index t*3+m.
                    entry.put(playerNameKey, jsonPublic[(t * 3) + m].get(playerNameKey));
                    entry.put(credentialKey, jsonPublic[(t * 3) + m].get(credentialKey));
                    entry.put(teamDivisionKey, jsonPublic[(t * 3) + m].get(teamDivisionKey));
                    entry.put(teamNameKey, jsonPublic[(t * 3) + m].get(teamNameKey));
                    entry.put(recordKey, bonusCounts[t][m][0]);
                    detailData[g] = entry;
                    g++;
                } catch (Exception e) {
                }
            }
        }
        for (int t2 = 57; t2 < detailData.length; t2++) {
            try {
                entry = new JSONObject();
                entry.put(playerNameKey, readStringSlotAlt(t2 - 57));
                // Player entries use 19 as credential and division. Division 19 is what the loop
                // below uses to find them after sorting.
                entry.put(credentialKey, 19);
                entry.put(teamDivisionKey, 19);
                entry.put(teamNameKey, getRankLabel(19));
                entry.put(recordKey, entryTable[t2 - 57][1]);
                detailData[g] = entry;
                g++;
            } catch (Exception e2) {
            }
        }
        // Sorting must come first so slotIndexes holds the final, sorted positions.
        sortEntries();
        int m2 = 0;
        for (int t3 = 0; t3 < detailData.length; t3++) {
            try {
                if (detailData[t3].getInt(teamDivisionKey) == 19) {
                    slotIndexes[m2][0] = t3;
                    m2++;
                }
            } catch (Exception e3) {
            }
        }
    }

    /**
     * The first pass orders entries by record, highest first, using pairwise swaps. Entries whose
     * record cannot be read are left where they are.
     */
    private static void sortEntries() {
        for (int r = 0; r < detailData.length - 1; r++) {
            for (int y = r + 1; y < detailData.length; y++) {
                try {
                    if (detailData[r].getInt(recordKey) < detailData[y].getInt(recordKey)) {
                        JSONObject temp = detailData[r];
                        detailData[r] = detailData[y];
                        detailData[y] = temp;
                    }
                } catch (JSONException e) {
                }
            }
        }
        // equal records are ordered by the position of their division in rankOrder
        int rank1 = 0;
        int rank2 = 0;
        // Equal records sit next to each other after the first pass, so swapping two of them keeps
        // the descending order.
        for (int r2 = 0; r2 < detailData.length - 1; r2++) {
            for (int y2 = r2 + 1; y2 < detailData.length; y2++) {
                try {
                    if (detailData[r2].getInt(recordKey) == detailData[y2].getInt(recordKey)) {
                        for (int h = 0; h < 20; h++) {
                            if (detailData[r2].getInt(teamDivisionKey) == rankOrder[h]) {
                                rank1 = h;
                            }
                        }
                        for (int h2 = 0; h2 < 20; h2++) {
                            if (detailData[y2].getInt(teamDivisionKey) == rankOrder[h2]) {
                                rank2 = h2;
                            }
                        }
                        // The entry whose division comes earlier in rankOrder goes first. Only the
                        // first 20 rankOrder entries are searched.
                        if (rank1 > rank2) {
                            JSONObject temp2 = detailData[r2];
                            detailData[r2] = detailData[y2];
                            detailData[y2] = temp2;
                        }
                    }
                } catch (JSONException e2) {
                }
            }
        }
    }

    /**
     * Returns up to 57 records: roster positions 8, 9 and 10 for each of the 19 cached teams.
     * Slots it could not fill stay null.
     */
    public static JSONObject[] buildRecords() {
        JSONObject[] data = new JSONObject[57];
        int g = 0;
        int i = 0;
        while (i < 19) {
            try {
                // A missing cache entry triggers refreshRecords before the entry is read.
                if (jsonCache[i] == null) {
                    refreshRecords();
                }
                // Entries with an "id" are loaded as built-in teams. The others are decoded from
                // their stored bytes into side 1.
                if (jsonCache[i].has("id")) {
                    GameState.loadTeam(jsonCache[i].getInt("id"));
                    // The loop also overwrites rosterNames[1] for every position, not just the
                    // three that are recorded.
                    for (int j = 0; j < GameState.rosterSizes[1]; j++) {
                        GameState.rosterNames[1][j] = GameState.getRosterName(jsonCache[i].getInt("id"), j);
                        if (j == 8 || j == 9 || j == 10) {
                            JSONObject record = new JSONObject();
                            record.put(idKey, j);
                            record.put(playerNameKey, GameState.rosterNames[1][j]);
                            record.put(credentialKey, jsonCache[i].get("id"));
                            record.put(teamDivisionKey, i);
                            record.put(teamNameKey, itemNames[i]);
                            data[g] = record;
                            g++;
                        }
                    }
                    i++;
                } else {
                    try {
                        loadSlot(buildRecordBytes(jsonCache[i]), 1);
                        for (int k = 0; k < GameState.rosterSizes[1]; k++) {
                            if (k == 8 || k == 9 || k == 10) {
                                JSONObject record2 = new JSONObject();
                                record2.put(idKey, k);
                                record2.put(teamDivisionKey, i);
                                record2.put(playerNameKey, GameState.rosterNames[1][k]);
                                record2.put(credentialKey, jsonCache[i].getString("credential"));
                                record2.put(teamNameKey, getLocalizedString(1));
                                data[g] = record2;
                                g++;
                            }
                        }
                    } catch (Exception e) {
                    }
                    i++;
                }
            } catch (JSONException e3) {
                // A JSON error stops the whole build and returns what was filled so far.
                return data;
            }
        }
        return data;
    }

    /**
     * Fills 16 slots, 15 drawn from pitchMarkers plus one -1, shuffles them, and deals them into 8
     * pairs. fadeTarget splits the pool in half. With fadeTarget 20, the draws come from 0..9 and
     * 10..19.
     */
    private static void initTable() {
        buildRankTable(1);
        // Each shuffleRolls call is followed by reading its first n entries of indexOrder, so the
        // order of calls decides which slots each group fills.
        shuffleRolls(3, 0, (fadeTarget / 2) - 1);
        for (int idx = 0; idx < 3; idx++) {
            slotStates[idx] = pitchMarkers[0][indexOrder[idx]];
        }
        shuffleRolls(3, fadeTarget / 2, fadeTarget - 1);
        for (int idx2 = 0; idx2 < 3; idx2++) {
            slotStates[idx2 + 3] = pitchMarkers[0][indexOrder[idx2]];
        }
        buildRankTable(2);
        shuffleRolls(4, 0, (fadeTarget / 2) - 1);
        for (int idx3 = 0; idx3 < 4; idx3++) {
            slotStates[idx3 + 6] = pitchMarkers[0][indexOrder[idx3]];
        }
        shuffleRolls(5, fadeTarget / 2, fadeTarget - 1);
        for (int idx4 = 0; idx4 < 5; idx4++) {
            slotStates[idx4 + 10] = pitchMarkers[0][indexOrder[idx4]];
        }
        // Slot 15 is not drawn and is always -1 before the final shuffle.
        slotStates[15] = -1;
        shuffleRolls(16, 0, 15);
        // fill 8 pairs, writing into columns 0 and 2
        int l = 0;
        for (int m = 0; m < 8; m++) {
            int y = 0;
            while (y < 2) {
                // Only columns 0 and 2 are written here. drawCell reads indices 0 and 2 as the two
                // sides and 1 and 3 as their numbers.
                pairTable[m][y == 1 ? 2 : 0] = (short) slotStates[indexOrder[l]];
                l++;
                y++;
            }
        }
        GameState.refreshState();
    }

    public static void refresh() {
        loadSlotId(auctionIndex);
    }

    /**
     * Three states: 0 idle, where timers reset; 1 animating for 1500 ms; 2 commits through
     * rollSlots and returns to 0.
     */
    private static void updateAnimation() {
        switch (actionState) {
            case 0:
                resetTimers();
                return;
            case 1:
                elapsed += GameState.frameTime;
                // The overlay fades linearly. At 750 ms alpha is 255 - 127 = 128, and past 1500 ms
                // it is clamped to 0.
                alpha = 255 - ((elapsed * 255) / 1500);
                if (alpha < 0) {
                    alpha = 0;
                }
                new ObfuscatedInt();
                new ObfuscatedInt();
                int slots = countActiveSlots2(cellLimit);
                // animSlots holds 6 values per row: item code, bar progress, gain cap, skill
                // index, shown delta, and gain applied so far.
                for (int qq = 0; qq < slots; qq++) {
                    animSlots[qq * 6].getValue();
                    ObfuscatedInt cur = animSlots[(qq * 6) + 1];
                    int skillIndex = animSlots[(qq * 6) + 3].getValue();
                    ObfuscatedInt skillCap = animSlots[(qq * 6) + 2];
                    ObfuscatedInt temp = animSlots[(qq * 6) + 5];
                    // -2 marks a slot whose gain has been fully applied
                    if (-2 != temp.getValue()) {
                        // Each frame adds minLevel to both the applied gain and the bar. Take cap
                        // 10, step 4 and applied 8: 12 exceeds the cap, so only 2 is added and the
                        // slot is marked -2.
                        temp.setValue(temp.getValue() < 0 ? 0 : temp.getValue());
                        int maxSkill2 = getRatingAt(skillIndex);
                        temp.addInt(minLevel);
                        if (temp.getValue() > skillCap.getValue()) {
                            temp.subtractInt(minLevel);
                            cur.add(skillCap.subtract(temp));
                            temp.setValue(-2);
                        } else {
                            cur.addInt(minLevel);
                        }
                        // Progress beyond the current rating rolls over into the next skill index,
                        // at most one level per frame.
                        if (cur.getValue() > maxSkill2) {
                            skillIndex++;
                            cur.subtractInt(maxSkill2);
                        }
                        animSlots[(qq * 6) + 1] = cur;
                        animSlots[(qq * 6) + 3].setValue(skillIndex);
                        animSlots[(qq * 6) + 5] = temp;
                    }
                }
                // The commit happens on the next call, in state 2, not in this frame.
                if (elapsed > 1500) {
                    actionState = 2;
                    return;
                }
                return;
            case 2:
                rollSlots(cellLimit);
                actionState = 0;
                return;
            default:
                return;
        }
    }

    private static void resetTimers() {
        elapsed = 0;
        alpha = 255;
    }

    /**
     * Draws the skill panel for the selected category when the slot is not playable.
     */
    private static void drawItems() {
        if (cellLimit != -1 && !isPlayable(slotData)) {
            int tableIndex;
            if (slotData[34] == 0) {
                tableIndex = 1;
            } else {
                tableIndex = 0;
            }
            int itemOffset;
            // Which of categories 0 and 6 is shown depends on byte 34 of the slot. Switching
            // between them also resets the shown offset to 0.
            if (tableIndex == 0 && cellLimit == 6) {
                cellLimit = 0;
                itemOffset = 0;
            } else if (tableIndex != 0 && cellLimit == 0) {
                cellLimit = 6;
                itemOffset = 0;
            } else if (tableIndex != 0 && cellLimit == 6) {
                itemOffset = 0;
            } else {
                itemOffset = cellLimit;
            }
            // A pending flag skips the animation and commits immediately through state 2.
            if (flagL) {
                flagL = false;
                actionState = 2;
                updateAnimation();
            }
            int itemCount = countActiveSlots2(cellLimit);
            GuiLayerManager.drawLabelDefault(GameState.getText(IdTables.idList[cellLimit]), GuiLayerManager.currentScene, 23);
            int valueColor = SettingsStore.getRatingColor(sideBuffersD[itemOffset]);
            GuiLayerManager.setElementValueAt(GuiLayerManager.currentScene, 21, 9, valueColor);
            GuiLayerManager.drawLabelDefault(new StringBuffer().append(sideBuffersD[itemOffset]).toString(), GuiLayerManager.currentScene, 21);
            GuiLayerManager.moveWidget(GuiLayerManager.currentScene, 20, 0, 0);
            // shownValues lags the real value. When idle it catches up; while animating, the
            // difference is drawn instead.
            if (sideBuffersD[itemOffset] != shownValues[itemOffset]) {
                switch (actionState) {
                    case 0:
                        shownValues[itemOffset] = sideBuffersD[itemOffset];
                        break;
                    case 1:
                    case 2:
                        GuiLayerManager.drawLabelDefault(GameState.formatDelta(sideBuffersD[itemOffset] - shownValues[itemOffset]), 88, 22);
                        break;
                    default:
                        break;
                }
            }
            int offsetSize = GuiLayerManager.getElementShort(GuiLayerManager.currentScene, 101, 3) - GuiLayerManager.getElementShort(GuiLayerManager.currentScene, 93, 3);
            for (int ii = 0; ii < itemCount; ii++) {
                // Codes map to odd offsets from 51 to 93, so code 3 gives 57. The same number is
                // the byte offset read from slotData below.
                int itemCode = (animSlots[ii * 6].getValue() * 2) + 51;
                ObfuscatedInt cur2 = animSlots[(ii * 6) + 1];
                ObfuscatedInt skillIndex = animSlots[(ii * 6) + 3];
                ObfuscatedInt diffTemp = animSlots[(ii * 6) + 4];
                int yy = ii * offsetSize;
                int code = codeToSlot(itemCode);
                boolean ownSide = slotData[34] == 0;
                int skill = computeSkill(slotData, code, ownSide);
                int skillColor = SettingsStore.getRatingColor(skill);
                String txtMessage = "";
                switch (itemCode) {
                    case 51:
                        txtMessage = GameState.getText(120);
                        break;
                    case 53:
                        txtMessage = GameState.getText(121);
                        break;
                    case 55:
                        txtMessage = GameState.getText(2662);
                        break;
                    case 57:
                        txtMessage = GameState.getText(129);
                        break;
                    case 59:
                        txtMessage = GameState.getText(131);
                        break;
                    case 61:
                        txtMessage = GameState.getText(133);
                        break;
                    case 63:
                        txtMessage = GameState.getText(132);
                        break;
                    case 65:
                        txtMessage = GameState.getText(125);
                        break;
                    case 67:
                        txtMessage = GameState.getText(130);
                        break;
                    case 69:
                        txtMessage = GameState.getText(127);
                        break;
                    case 71:
                        txtMessage = GameState.getText(122);
                        break;
                    case 73:
                        txtMessage = GameState.getText(123);
                        break;
                    case 75:
                        txtMessage = GameState.getText(2663);
                        break;
                    case 77:
                        txtMessage = GameState.getText(128);
                        break;
                    case 79:
                        txtMessage = GameState.getText(124);
                        break;
                    case 81:
                        txtMessage = GameState.getText(118);
                        break;
                    case 83:
                        txtMessage = GameState.getText(119);
                        break;
                    case 85:
                        txtMessage = GameState.getText(2121);
                        break;
                    case 87:
                        txtMessage = GameState.getText(126);
                        break;
                    case 89:
                        txtMessage = GameState.getText(134);
                        break;
                    case 91:
                        txtMessage = GameState.getText(136);
                        break;
                    case 93:
                        txtMessage = GameState.getText(135);
                        break;
                }
                GuiLayerManager.drawLabelCached(txtMessage, 88, 93, 0, yy);
                GuiLayerManager.setElementValueAt(GuiLayerManager.currentScene, 94, 9, skillColor);
                GuiLayerManager.drawLabelCached(new StringBuffer().append(skill).toString(), 88, 94, 0, yy);
                GuiLayerManager.moveWidget(88, 97, 0, yy);
                short skillx = GuiLayerManager.getElementShort(88, 97, 2);
                int skilly = GuiLayerManager.getElementShort(88, 97, 3) + yy;
                short frame = GuiLayerManager.getElementShort(88, 97, 6);
                int col = GuiLayerManager.imageSets[2].getFrameWidth(frame);
                int li = GuiLayerManager.imageSets[2].getFrameHeight(frame);
                // A negative progress or skill index means the row is not set up yet. It is filled
                // from the slot data and the computed skill.
                if (cur2.getValue() < 0) {
                    cur2.setValue(GameState.readShort(slotData, itemCode));
                }
                if (skillIndex.getValue() < 0) {
                    skillIndex.setValue(skill);
                }
                ObfuscatedInt tmp = new ObfuscatedInt(0);
                tmp.setValue(getRatingAt(skillIndex.getValue()));
                boolean isNone = false;
                // A skill index of 99 or more counts as maxed: the bar is drawn full and the
                // status shows a fixed text.
                boolean isPerfect = skillIndex.getValue() >= 99;
                switch (actionState) {
                    case 1:
                    case 2:
                        if (skill - skillIndex.getValue() < diffTemp.getValue()) {
                            isNone = true;
                        }
                        if (isPerfect) {
                            isNone = false;
                            break;
                        }
                        // The bar is clipped to progress/rating of its frame width. With progress
                        // 30, rating 60 and width 120, that is 60 px.
                        Graphics.setScissor(skillx, skilly, (cur2.getValue() * col) / tmp.getValue(), li);
                        GuiLayerManager.moveWidget(88, 99, 0, yy);
                        // The full-screen scissor is restored after each clipped draw so later
                        // widgets are not cut off.
                        Graphics.setScissor(0, 0, DisplayInfo.getWidth(), DisplayInfo.getHeight());
                        Graphics.setBlendMode(0);
                        // The second bar layer is drawn at the fading alpha, and full opacity is
                        // restored afterwards.
                        Graphics.setTint(255, 255, 255, alpha);
                        Graphics.setScissor(skillx, skilly, (cur2.getValue() * col) / tmp.getValue(), li);
                        GuiLayerManager.moveWidget(88, 98, 0, yy);
                        Graphics.setScissor(0, 0, DisplayInfo.getWidth(), DisplayInfo.getHeight());
                        Graphics.setTint(255, 255, 255, 255);
                        if (diffTemp.getValue() > 0) {
                            GuiLayerManager.drawLabelCached(GameState.formatDelta(diffTemp.getValue()), 88, 96, 0, yy);
                        }
                        break;
                    default:
                        break;
                }
                if (!isNone) {
                    if (isPerfect) {
                        cur2.setValue(tmp.getValue());
                    }
                    Graphics.setScissor(skillx, skilly, (cur2.getValue() * col) / tmp.getValue(), li);
                    GuiLayerManager.moveWidget(88, 99, 0, yy);
                    Graphics.setScissor(0, 0, DisplayInfo.getWidth(), DisplayInfo.getHeight());
                }
                GameState.statusText = GameState.formatFraction(GameState.formatNumber(tmp.getValue()), GameState.formatNumber(cur2.getValue()));
                if (isPerfect) {
                    GameState.statusText = GameState.getText(3237);
                }
                GuiLayerManager.setElementValueAt(88, 100, 10, ScreenConstants.menuHeight);
            }
            // Only one hint is shown, in this priority: no free agents, not expired, then no
            // non-zero slot for the category.
            if (getFreeAgentCount() <= 0) {
                GuiLayerManager.drawLabelCentered(GameState.getText(2652), GuiLayerManager.currentScene, 114, 0, 0);
            } else if (!isExpired(slotData)) {
                GuiLayerManager.drawLabelCentered(GameState.getText(2646), GuiLayerManager.currentScene, 114, 0, 0);
            } else if (!hasNonZeroSlot(slotData, cellLimit)) {
                GuiLayerManager.drawLabelCentered(GameState.getText(2962), GuiLayerManager.currentScene, 114, 0, 0);
            }
        }
    }

    /**
     * Draws the vertically scrolling player list, using the same pinned-scroll rule as drawCell.
     */
    private static void drawGrid() {
        int scrollValue = GuiLayerManager.getElementValue(88, 50);
        int rowHeight = GuiLayerManager.getElementWidth(88, 50);
        int remainder = scrollValue % rowHeight;
        int topIndex = GuiLayerManager.getElementCounter(88, 50) + GameState.scrollOffset;
        int maxTop = getPlayerCount() - Clock.cardGroupLimit;
        if (maxTop < 0) {
            maxTop = 0;
        }
        // no partial scroll offset once the list is pinned at either end
        int shift = (topIndex <= 0 && remainder > 0) || (topIndex >= maxTop && remainder < 0) ? 0 : remainder;
        int firstRow = GameState.clamp(topIndex, 0, maxTop);
        GuiLayerManager.drawElementBounds(88, 50);
        for (int qq = 0; qq < getPlayerCount(); qq++) {
            int zz2 = (qq - firstRow) * rowHeight + shift;
            // Rows are drawn from one row above the view to one row past cardGroupLimit.
            if (zz2 >= -rowHeight && zz2 <= (Clock.cardGroupLimit + 1) * rowHeight) {
                if (cellCount == qq) {
                    GuiLayerManager.moveWidget(88, 38, 0, zz2);
                }
                try {
                    // cellFlagsA maps each visible row to a player id. Rows whose record is null
                    // are skipped, and any exception only skips that row.
                    int playerId = cellFlagsA[qq];
                    byte[] slotBytes = getPlayerRecord(playerId);
                    if (slotBytes != null) {
                        if (cellCount == qq) {
                            GuiLayerManager.moveWidget(88, 38, 0, zz2);
                        }
                        if (GameState.screenMode == 17) {
                            GuiLayerManager.setElementValueAt(88, 39, 6, 921);
                        }
                        GuiLayerManager.moveWidget(88, 39, 0, zz2);
                        GuiLayerManager.drawLabelCached(SettingsStore.clipText(readStringSlotAlt(playerId), 3, 90), 88, 42, 0, zz2);
                        drawTextEntry(slotBytes[34], 88, 40, 0, zz2);
                        int tslot = computeValue(slotBytes, -1);
                        SettingsStore.resetStyle();
                        GuiLayerManager.drawStringScaled(new StringBuffer().append(tslot).toString(), 88, 43, 0, zz2, 0);
                        if (isPlayable(slotBytes)) {
                            GameState.statusText = formatRemainingWeeks(slotBytes);
                            GuiLayerManager.moveWidget(88, 44, 0, zz2);
                        } else {
                            GuiLayerManager.setElementStateOn(88, 44, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Scroll arrows appear only when there are more players than visible rows. At the top only
        // widget 37 is shown, at the bottom only 36.
        if (getPlayerCount() > Clock.cardGroupLimit) {
            if (GameState.scrollOffset <= 0) {
                GuiLayerManager.moveWidget(88, 37, 0, 0);
            } else if (GameState.scrollOffset >= maxTop) {
                GuiLayerManager.moveWidget(88, 36, 0, 0);
            } else {
                GuiLayerManager.moveWidget(88, 37, 0, 0);
                GuiLayerManager.moveWidget(88, 36, 0, 0);
            }
        }
    }

    /**
     * Maps menuSource to the next state and sets menuReturn. Any other source leaves the state
     * unchanged.
     */
    private static void navigateMenu() {
        if (GameState.menuSource == 31) {
            GameState.changeState(49);
            GameState.menuReturn = 31;
        } else if (GameState.menuSource == 30) {
            GameState.changeState(50);
            GameState.menuReturn = 30;
        } else if (GameState.menuSource == 32) {
            // Returning to lastState 30 goes to state 146 instead. Source 32 sets menuReturn to 27
            // rather than to itself.
            if (GameState.lastState == 30) {
                GameState.changeState(146);
            } else {
                GameState.changeState(GameState.lastState);
            }
            GameState.inMenu = false;
            GameState.menuReturn = 27;
        } else if (GameState.menuSource == 22 || GameState.menuSource == 28 || GameState.menuSource == 50) {
            if (GameState.lastState == 30) {
                GameState.changeState(146);
            } else {
                GameState.changeState(GameState.lastState);
            }
            GameState.inMenu = false;
            GameState.menuReturn = GameState.menuSource;
        } else if (GameState.menuSource == 45) {
            GameState.changeState(150);
            GameState.menuReturn = 45;
        }
    }
}
