package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.customtabs.a_2;
import org.json.JSONException;
import org.json.JSONObject;

// This file holds one section of the save-data class: the team, squad, season and ranking
// routines. The other sections of the class are in other files.
// Members used here but declared in other sections:
//   private static void loadTeamCache(boolean z)
//   private static int getBranch(int i, int i1)
//   private static int countSlot(int i, int i1)
//   private static int[] expandRows(int i, int i1)
//   private static JSONObject createEmptyJson(int i, int i1)
//   public static void addPoints(int i, int i1)
//   static void writeNameAt(String name, int x, int y)
//   public static String getShortCode(int i)
//   public static String getLocalizedCode(int i)
//   public static String getLocalizedString(int i)
//   public static byte[] getPlayerRecord(int i)
//   private static void addNewPlayer(int i)
//   public static int countFree(int i)
//   public static int[] getOffers(int i)
//   static void generateSquad(int i)
//   public static int toTeamLevelValue(int i)
//   public static boolean isSlotUnlocked(int i)
//   private static int getRankValue(int i)
//   public static byte[] buildRankRecord(int i)
//   public static void loadRankRecord(byte[] bs, int i)
//   public static boolean canShowRank(int i)
//   public static void loadSlot(byte[] bs, int i)
//   public static byte[] buildRecordBytes(JSONObject object) throws JSONException
//   private static String[] readNameStrings(byte[] bs)
//   public static int readStoredInt(byte[] bs)
//   public static String readFirstName()
//   public static String readShortCode()
//   public static String readUserName()
//   public static void prepareStage()
//   private static boolean isAboveThreshold(byte[] bs)
public final class SaveData
        implements Callback,
        Listener,
        Hittable,
        Resettable,
        Marker, Constants,
        Resources,
        Drawable,
        Tables {

    public static String enteredName;
    public static String auctionLabel;
    public static String enteredHint;
    public static short lastSaveSlot;
    public static short lastLoadSlot;
    private static int divisionIndex;
    private static int pitchSide;
    private static byte dial0;
    private static byte dial1;
    private static byte dial2;
    private static byte dial3;
    private static byte dial4;
    static boolean hasAlertPopup;
    public static int coinCount;
    public static int[][] divisionRanges;
    public static int[][] divisionCounts;
    public static int auctionIndex;
    public static int[][] defaultGrid = Controls.newIntGrid(3, 20, -1);
    public static byte[] defaultTeamData = Controls.newByteArray(17880, (byte) 0);
    private static JSONObject[] jsonCache = new JSONObject[19];
    public static byte[] savedGameFlags = null;
    private static byte[] mySaveDataRAWCache = null;
    static int bufferIndex;
    private static Gauge budgetValue;
    private static boolean squadAutoFilled;
    private static boolean alertSuppressed;
    public static boolean isHidden;
    private static byte[] kitColors;
    private static byte[] kitColorsBackup;
    private static int[] keyHistory;
    private static Gauge awayTeamSprite;
    private static int editMode;
    private static Gauge[][] counterFields;
    static int[] rankOrder;
    private static String[] itemNames;
    private static String[] codes;
    private static byte[][] codeMatrix;
    private static int[][] costTable;
    private static JSONObject[] detailData;
    private static String keyTeamName;
    private static Gauge activeSlot;
    private static boolean teamCacheOutdated;
    private static byte[][] gridB;
    private static byte[][] adjacency;
    private static int[][] adjacencyWeights;
    private static int cellIndex;

    public static void startNewSeason() {
        if (isSlotUnlocked(auctionIndex)) {
            MatchTypeSelectionState.lastResultMode = 0x1;
            Controls.resetMenu();
            Screen.leftSoftKey.setMode(0);
            Screen.rightSoftKey.setMode(0x3);
            Controls.activeGameId = 99;
            Controls.oldControlId = 0;
            if (Controls.isMenuOpen()) {
                Controls.closeMenu();
            }
            isHidden = true;
            Controls.setState(0x12);
        }
    }
    private static void updateTacticsButtons() {
        int aa = 2, bb = 3;
        WidgetUtil.setElementValueAt(0x0b, 0x3d, 0x06, -0x1);
        // The alert case takes precedence over the coin count. Elements 6 and 0x0a always end with
        // the same value.
        if (hasAlertPopup && Tables.rangeRules[Controls.currentStage][2] == 0x6c && !alertSuppressed) {
            aa = 0xcf;
        } else if (coinCount == 0 || coinCount == 1) {
            aa = 0x11c;
            bb = 0x11d;
        }
        WidgetUtil.setElementValueAt(0x0b, 0x3d, 0x06, aa);
        WidgetUtil.setElementValueAt(0x0b, 0x3d, 0x08, bb);
        WidgetUtil.setElementValueAt(0x0b, 0x3d, 0x0a, aa);
    }
    // Keeps the last three key codes, newest first
    private static void pushKeyHistory() {
        // A key code of 0 leaves the history unchanged.
        if (Controls.lastKeyCode != 0) {
            // Shifts from the top down, so each entry moves before it is overwritten. Going upward
            // would copy index 0 into every slot.
            for (int i = 2; i > 0; i--) {
                keyHistory[i] = keyHistory[i - 1];
            }
            keyHistory[0] = Controls.lastKeyCode;
        }
    }
    // Enables the widgets of the selected pitch side and disables those of the other side
    private static void updatePitchSideWidgets() {
        // Widgets outside the listed index ranges are untouched, and a pitchSide other than 0 or 1
        // changes nothing.
        for (int i = 0; i < 132; i++) {
            if (pitchSide == 0) {
                if (i >= 38 && i <= 47 || i >= 59 && i <= 67) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, true);
                }
                if (i >= 81 && i <= 90 || i >= 102 && i <= 110 || i >= 122 && i <= 130) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, false);
                }
            } else if (pitchSide == 1) {
                if (i >= 38 && i <= 47 || i >= 59 && i <= 67) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, false);
                }
                if (i >= 81 && i <= 90 || i >= 102 && i <= 110 || i >= 122 && i <= 130) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, true);
                }
            }
        }
    }
    private static void disablePitchSideWidgets() {
        // Only disables widgets, never enables any.
        for (int i = 0; i <= 189; i++) {
            if (pitchSide == 0) {
                if (i >= 119 && i <= 127 || i >= 139 && i <= 147 || i >= 159 && i <= 167 || i >= 179 && i <= 187) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, false);
                }
            } else if (pitchSide == 1
                    && (i >= 37 && i <= 45 || i >= 57 && i <= 65 || i >= 77 && i <= 85 || i >= 97 && i <= 105)) {
                WidgetUtil.setElementEnabled(WidgetUtil.currentScreen, i, false);
            }
        }
    }
    // Writes the edited flag (mode 0) or kit (mode 1) back into the save
    private static void applyEdit() {
        // Any other editMode writes nothing but still switches to state 83.
        switch (editMode) {
            case 0:
                savedGameFlags[10] = dial0;
                savedGameFlags[11] = dial1;
                savedGameFlags[12] = dial2;
                savedGameFlags[13] = dial3;
                savedGameFlags[14] = dial4;
                break;
            case 1:
                copyKitToSave();
                break;
            default:
                break;
        }
        Controls.setState(83);
    }
    private static void loadEditableData() {
        dial0 = savedGameFlags[10];
        dial1 = savedGameFlags[11];
        dial2 = savedGameFlags[12];
        dial3 = savedGameFlags[13];
        dial4 = savedGameFlags[14];
        for (int i = 0; i < 8; i++) {
            // Offsets 121..128 (0x79..0x80) are the kit bytes that copyKitToSave writes back.
            kitColors[i] = savedGameFlags[i + 121];
        }
    }
    private static void backupKit() {
        for (int i = 0; i < 8; i++) {
            kitColorsBackup[i] = kitColors[i];
        }
    }
    public static int getSelectedSlot() {
        return awayTeamSprite.getValue();
    }
    public static void saveTeamData() {
        Controls.writeShort(savedGameFlags, 0, lastLoadSlot);
        Controls.writeShort(savedGameFlags, 0x07, lastSaveSlot);
        writeNameAt(auctionLabel, 0x0c, 0x47);
        writeNameAt(enteredHint, 0x03, 0x53);
        writeNameAt(enteredName, 0x09, 0x56);

        // Set before markDataDirty so the persisted records include them.
        savedGameFlags[0x0a] = dial0;
        savedGameFlags[0x0b] = dial1;
        savedGameFlags[0x0c] = dial2;
        savedGameFlags[0x0d] = dial3;
        savedGameFlags[0x0e] = dial4;
        copyKitToSave();
        markDataDirty();
        // Reads the id back from the buffer, which markDataDirty may have replaced.
        Controls.applyUserNameId(Controls.readShort(savedGameFlags, 0x07));
        Controls.commitSave();
    }
    public static void resetAndReload() {
        prepareStage();
        generateSquad(lastLoadSlot);
        addPoints(0, 0x1);
        markDataDirty();
        Stats.persist(false);
        Stats.persist(true);
        Controls.introPending = false;
        Controls.tutorialPending = false;
        Controls.commitSave();
        Controls.setState(0x48);
        FrameTimer.keyOffset = 0x12;
        // Tracking runs only after the save is committed, for stages below 0x15.
        if (Controls.currentStage < 0x15 && Controls.isTrackingEnabled()) {
            Controls.trackEvent("258063");
        }
    }
    public static String getTeamAbbreviation() {
        String str = Controls.getText(0x80a).trim();

        if (str.endsWith("")) {
            str = str.substring(0, str.length());
        }

        if (str.startsWith("%s0")) {
            str = str.substring(3);
        } else if (str.endsWith("%s0")) {
            str = str.substring(0, str.length() - 3);
        }

        str = str.trim();
        char[] ashortname = auctionLabel.toCharArray();
        char[] achar = new char[ashortname.length];
        int ln = 0;

        for (int i = 0; i < ashortname.length; ++i) {
            if ((ashortname[i] >= '0' && ashortname[i] <= '9') || (ashortname[i] >= 'a' && ashortname[i] <= 'z') || (ashortname[i] >= 'A' && ashortname[i] <= 'Z')) {
                achar[ln++] = ashortname[i];
            }
        }

        String abbreviation = (new String(achar)).trim();

        // The fixed word from text 0x80a is stripped, case-sensitively, only if at least three
        // characters remain. Example: text "%s0 FC" and label "Real Madrid FC" give
        // "RealMadridFC", then "RealMadrid", then "REA".
        if (abbreviation.startsWith(str) && abbreviation.length() >= str.length() + 3) {
            abbreviation = abbreviation.substring(str.length(), abbreviation.length()).toUpperCase();
        } else if (abbreviation.endsWith(str) && abbreviation.length() >= str.length() + 3) {
            abbreviation = abbreviation.substring(0, abbreviation.length() - str.length());
        }

        abbreviation = abbreviation.toUpperCase().trim();
        // The result is at most three characters, and is shorter or empty when the label has fewer
        // letters or digits.
        return abbreviation.length() > 3 ? abbreviation.substring(0, 3) : abbreviation;
    }
    private static void clearStatistics() {
        for (int i = 0; i < 0x14; ++i) {
            for (int j = 0; j < 5; ++j) {
                if (j == 4) {
                    if (counterFields[i][j] == null) {
                        counterFields[i][j] = new Gauge(0);
                    } else {
                        counterFields[i][j].setValue(0);
                    }
                } else if (counterFields[i][j] == null) {
                    counterFields[i][j] = new Gauge(0);
                } else {
                    counterFields[i][j].setValue(0);
                }
            }
        }
    }
    /**
     * Scores every fixture whose round number (adjacency value, 1-based) is at most
     * countSlot(auctionIndex, 0) + 1. Per team, counterFields columns 0, 1 and 2 count wins, draws
     * and losses, column 3 is the running score difference and column 4 gets appendForm 3 for a
     * win and 1 for a draw.
     */
    private static void computeStandings() {
        clearStatistics();
        int i = countSlot(SaveData.auctionIndex, 0) + 1;

        for (int j = 0; j < adjacency.length; ++j) {
            for (int k = 0; k < adjacency[j].length; ++k) {
                byte abyte0 = adjacency[j][k];

                if (abyte0 > 0) {
                    if (j == 19) {
                        // The opponent of team 19 is stored for every scheduled round, before the
                        // played-round check, so costTable[round - 1][0] is filled for future
                        // rounds as well.
                        costTable[abyte0 - 1][0] = k;
                    } else if (k == 19) {
                        costTable[abyte0 - 1][0] = j;
                    }

                    // abyte0 < i + 1 means round <= countSlot + 1. gridB[x][round - 1] is team x's
                    // score in that round.
                    if (abyte0 < i + 1) {
                        byte byte1 = gridB[j][abyte0 - 1];
                        byte byte2 = gridB[k][abyte0 - 1];
                        // Example: scores 2 and 1 give team j +1 and team k -1, so column 3 summed
                        // over all teams stays 0.
                        counterFields[j][3].setValue(counterFields[j][3].getValue() + (byte1 - byte2));
                        counterFields[k][3].setValue(counterFields[k][3].getValue() + (byte2 - byte1));

                        if (byte1 > byte2) {
                            counterFields[j][0].setValue((counterFields[j][0].getValue() + 1));
                            counterFields[k][2].setValue((counterFields[k][2].getValue() + 1));
                            counterFields[j][4].setValue(Controls.appendForm(counterFields[j][4].getValue(), 3));
                        } else if (byte1 == byte2) {
                            counterFields[j][1].setValue((counterFields[j][1].getValue() + 1));
                            counterFields[k][1].setValue((counterFields[k][1].getValue() + 1));
                            counterFields[j][4].setValue(Controls.appendForm(counterFields[j][4].getValue(), 1));
                            counterFields[k][4].setValue(Controls.appendForm(counterFields[k][4].getValue(), 1));
                        } else {
                            counterFields[j][2].setValue((counterFields[j][2].getValue() + 1));
                            counterFields[k][0].setValue((counterFields[k][0].getValue() + 1));
                            counterFields[k][4].setValue(Controls.appendForm(counterFields[k][4].getValue(), 3));
                        }

                        if (j == 19) {
                            // Columns 1 and 2 always hold team 19's score first, whichever side of
                            // the fixture it was on.
                            costTable[abyte0 - 1][1] = byte1;
                            costTable[abyte0 - 1][2] = byte2;
                        } else if (k == 19) {
                            costTable[abyte0 - 1][1] = byte2;
                            costTable[abyte0 - 1][2] = byte1;
                        }
                    }
                }
            }
        }

        for (int l = 0; l < 20; ++l) {
            rankOrder[l] = l;
        }

        // Bubble sort, descending by getRankValue, with ties broken by column 3. It only swaps on
        // strictly smaller, so fully equal teams keep their index order.
        for (int i1 = 0; i1 < 20; ++i1) {
            for (int j1 = 0; j1 < 20 - 1 - i1; ++j1) {
                if (getRankValue(rankOrder[j1]) < getRankValue(rankOrder[j1 + 1]) || getRankValue(rankOrder[j1]) == getRankValue(rankOrder[j1 + 1]) && counterFields[rankOrder[j1]][3].getValue() < counterFields[rankOrder[j1 + 1]][3].getValue()) {
                    int k1 = rankOrder[j1 + 1];
                    rankOrder[j1 + 1] = rankOrder[j1];
                    rankOrder[j1] = k1;
                }
            }
        }
    }
    private static int findLeagueRank() {
        for (int i = 0; i < 20; ++i) {
            // Position is 0-based. Absence also returns 0, which cannot be told apart from first
            // place.
            if (rankOrder[i] == 19) {
                return i;
            }
        }
        return 0;
    }
    private static int findOwnRank() {
        int i = getBranch(SaveData.auctionIndex, 0);

        for (int j = 0; j < 20; ++j) {
            if (rankOrder[j] == i) {
                return j;
            }
        }

        return 0;
    }
    private static void flushRecordCache() {
        int i;
        // Stage 0xa is set back to 0 here, so the progress update at the end runs only for other
        // nonzero stages.
        if (Controls.progressStage == 0xa) {
            Clock.setProgress(Controls.getProgressBase(Controls.progressStage) + 0x1c);
            Controls.setProgressStage(0);
        }

        for (int j = 0; j < 19; ++j) {
            JSONObject jsonobject = jsonCache[j];

            try {
                if (jsonobject != null) {
                    byte[] abyte0 = buildRecordBytes(jsonCache[j]);
                    // A record of exactly 0x1525 bytes is a full team record and goes through
                    // loadSlot. Any other length is read as a team id in its first int, then
                    // range-checked and rescaled.
                    if (abyte0.length != 0x1525) {
                        i = Clock.readInt(abyte0, 0);
                        Controls.loadTeamIntoSlot(1, i, 1);
                        int k = Controls.getTeamValue(1);
                        // Each cache index j is assigned a division row: base
                        // divisionCounts[slot][0] - 1, shifted by j1 - 2 (-1, 0 or +1) for the
                        // first group among 1..3 whose cumulative count exceeds j. Example: counts
                        // {5, 4, 11, 4} give row 3 for j < 4, row 4 for j < 15 and row 5 for j <
                        // 19.
                        int l = divisionCounts[activeSlot.getValue()][0] - 1;
                        int i1 = 0;

                        for (int j1 = 1; j1 <= 3; ++j1) {
                            i1 += divisionCounts[activeSlot.getValue()][j1];

                            if (j < i1) {
                                l += j1 - 2;
                                break;
                            }
                        }

                        i1 = divisionRanges[l][0];
                        int k1 = divisionRanges[l][1];
                        // A team value outside its row's range is rescaled to a percentage of
                        // itself. The target is the upper bound on row 0 and the midpoint
                        // elsewhere. Example: range 60..80 with value 100 gives target 70, so the
                        // team is scaled to 70%.
                        if (k < i1 || k > k1) {
                            if (l != 0) {
                                k1 = (k1 + i1) / 2;
                            }

                            Controls.rescaleTeam(1, i, 1, (k1 * 100) / k);
                            jsonCache[j] = createEmptyJson(i, (k1 * 100) / k);
                        }

                        itemNames[j] = Controls.getTeamName(i);
                        codes[j] = Controls.getTeamText(i, 9);
                        codeMatrix[j] = buildRankRecord(i);
                    } else {
                        loadSlot(abyte0, 1);
                        itemNames[j] = getLocalizedString(1);
                        codes[j] = getLocalizedCode(1);
                        // Five bytes from offset 10 of the full record, the same offset and length
                        // used for the flag bytes of savedGameFlags.
                        System.arraycopy(abyte0, 10, codeMatrix[j], 0, 5);
                    }

                    if (itemNames[j] == null || itemNames[j].trim().length() == 0) {
                        itemNames[j] = Controls.getDefaultTeamName(j);
                    }

                    if (codes[j] == null || codes[j].trim().length() == 0) {
                        codes[j] = Controls.getTeamText(j, 9);
                    }

                    // Names are cut to 12 characters, after empty ones get a default name.
                    if (itemNames[j].length() > 12) {
                        itemNames[j] = itemNames[j].substring(0, 12);
                    }

                    GameFlags.fillTeamStats(1, adjacencyWeights[j]);
                    adjacencyWeights[j][3] = Controls.getTeamValue(1);
                }
            } catch (Exception exception) {
            }
        }

        teamCacheOutdated = false;
        prepareStage();
        loadTeamCache(true);
        if (Controls.progressStage != 0) {
            Clock.setProgress(Controls.getProgressBase(Controls.progressStage) + 0x1c);
            Controls.setProgressStage(Controls.progressStage);
        }
    }
    private static int isUserTeamSelected() {
        // Returns 1 only when detailData is present and its first entry's team name equals the
        // player's own team name.
        return detailData != null && detailData[0].optString(keyTeamName).equals(SaveData.getLocalizedString(0)) ? 1 : 0;
    }
    public static JSONObject buildSeasonSummaryJson() {
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put("season_league", Controls.getTrophyCount(0));
            jsonobject.put("season_cup", Controls.getTrophyCount(1));
            jsonobject.put("international_cup", Controls.getTrophyCount(2));
        } catch (JSONException jsonexception) {
            ;
        }

        return jsonobject;
    }
    private static JSONObject buildTeamJson() {
        // Side effect: the current division is written into the save buffer before export.
        savedGameFlags[0x40] = (byte) activeSlot.getValue();
        JSONObject myobject = new JSONObject();

        try {
            myobject.put("tn", Controls.readShort(savedGameFlags, 0));
            myobject.put("texp", getTeamLevelIndex());
            myobject.put("un", Controls.readShort(savedGameFlags, 7));
            myobject.put("div", savedGameFlags[0x40]);
            myobject.put("fm", savedGameFlags[65]);
            myobject.put("pNo", savedGameFlags[70]);
            myobject.put("fnm", SaveData.readFirstName());
            myobject.put("snm", SaveData.readShortCode());
            myobject.put("unm", SaveData.readUserName());
            myobject.put("i_att", Clock.readShortValue(savedGameFlags, 107));
            myobject.put("i_def", Clock.readShortValue(savedGameFlags, 109));
            myobject.put("i_body", Clock.readShortValue(savedGameFlags, 111));
            myobject.put("i_mov", Clock.readShortValue(savedGameFlags, 113));
            myobject.put("i_tech", Clock.readShortValue(savedGameFlags, 115));
            myobject.put("i_men", Clock.readShortValue(savedGameFlags, 117));
            myobject.put("i_gk", Clock.readShortValue(savedGameFlags, 119));

            StringBuffer stringbuffer = new StringBuffer(myobject.toString());

            a_2.a(stringbuffer, "tactics", savedGameFlags, 0x42, 4);
            a_2.a(stringbuffer, "uni", savedGameFlags, 0x79, 0x12);
            a_2.a(stringbuffer, "subN", savedGameFlags, 0x1494, savedGameFlags[0x46]);
            byte[] abyte0 = new byte[0x31];

            // Player records are 0x69 bytes apart from offset 0x846. Only the first 0x31 bytes of
            // each are exported, with byte 0x1b zeroed in the copy only, never in savedGameFlags.
            for (int i = 0; i < savedGameFlags[70]; ++i) {
                System.arraycopy(savedGameFlags, (i * 0x69) + 0x846, abyte0, 0, 0x31);
                abyte0[0x1b] = 0;
                a_2.a(stringbuffer, new StringBuffer("pd").append(i).toString(), abyte0, 0, 0x31);
            }

            a_2.a(stringbuffer, "flag", savedGameFlags, 10, 5);
            a_2.a(stringbuffer, "pn", readNameStrings(savedGameFlags), 0, readNameStrings(savedGameFlags).length);
            // If anything throws, the object returned is the one holding only the plain fields put
            // above.
            myobject = new JSONObject(stringbuffer.toString());
        } catch (Exception exception) {
            ;
        }

        return myobject;
    }
    private static void fillEmptySquadSlots() {
        int i = 0;

        for (int j = 0; j < 19; ++j) {
            if (jsonCache[j] == null) {
                ++i;
            }
        }

        // Nothing is written or committed when every one of the 19 cache entries is already
        // present.
        if (i > 0) {
            // When the grid holds at least two -1 cells, the active slot's empty entries come from
            // getOffers. The other two slots' rows are replaced with expandRows(20, k + 1).
            if (hasMultipleEmptySlots()) {
                for (int k = 0; k < 3; ++k) {
                    int l;
                    if (k == activeSlot.getValue()) {
                        int[] aint = getOffers(i);
                        l = 0;
                        byte byte0 = 0;

                        for (i = byte0; i < 19; ++i) {
                            if (jsonCache[i] == null) {
                                defaultGrid[k][i] = aint[i];
                                ++l;
                                jsonCache[i] = createEmptyJson(aint[l - 1], -1);
                            }
                        }
                    } else {
                        int[] aint1 = expandRows(20, k + 1);

                        for (l = 0; l < 20; ++l) {
                            defaultGrid[k][l] = aint1[l];
                        }
                    }
                }
            } else {
                for (int i1 = 0; i1 < 19; ++i1) {
                    if (jsonCache[i1] == null) {
                        jsonCache[i1] = createEmptyJson(defaultGrid[activeSlot.getValue()][i1], -1);
                    }
                }
            }

            // Commits only after every empty entry has been filled.
            Controls.commitSave();
        }
    }
    private static boolean hasMultipleEmptySlots() {
        int j = 0;

        for (int i = 0; i < 3; ++i) {
            for (int k = 0; k < 20; ++k) {
                if (defaultGrid[i][k] == -1) {
                    ++j;
                }
            }
        }

        // Counts -1 cells over all three 20-entry rows, so true means at least two.
        return j > 1;
    }
    static void copyKitToSave() {
        for (int i = 0; i < 8; ++i) {
            savedGameFlags[(i + 0x79)] = kitColors[i];
        }

        // Must run after the 8-byte copy. Bytes 0x81..0x8a repeat the pairs 0x7b/0x7c and
        // 0x79/0x7a alternately, so the kit block is 0x79..0x8a, 18 bytes, the 0x12 length
        // exported as "uni".
        savedGameFlags[0x81] = savedGameFlags[0x7b];
        savedGameFlags[0x83] = savedGameFlags[0x79];
        savedGameFlags[0x85] = savedGameFlags[0x7b];
        savedGameFlags[0x87] = savedGameFlags[0x79];
        savedGameFlags[0x89] = savedGameFlags[0x7b];
        savedGameFlags[0x82] = savedGameFlags[0x7c];
        savedGameFlags[0x84] = savedGameFlags[0x7a];
        savedGameFlags[0x86] = savedGameFlags[0x7c];
        savedGameFlags[0x88] = savedGameFlags[0x7a];
        savedGameFlags[0x8a] = savedGameFlags[0x7c];
    }
    private static boolean validatePlayerNames() {

        String s = "";
        int count = getPlayerCount();
        for (int i = 0x1494; i < (count + 0x1494); i++) {
            s = s + savedGameFlags[i] + "(" + Controls.playerNameTable[0][savedGameFlags[i]] + ")\n";
        }
        for (int j = 0; j < count; j++) {
            s.indexOf(j + "");
        }

        return true;
    }
    private static int readNextCharIndex() {
        int i = Controls.readCharCode(0, 0x86);

        // Codes 0x51..0x5f move up by 9 to 0x5a..0x68. Codes from 0x60 map to 0x129 upward, so
        // 0x61 becomes 0x12a. Codes below 0x51 are returned as they are.
        if (i >= 0x51 && i <= 0x5f) {
            i += 9;
        } else if (i >= 0x60) {
            i -= 0x60;
            i += 0x129;
        }

        return i;
    }
    public static int getSelectedTeamIndex() {
        return activeSlot.getValue();
    }
    public static String getDivisionName() {
        // The division number is 1-based.
        return new StringBuffer().append("").append(Resources.modeOrder[activeSlot.getValue()] + 1).toString();
    }
    public static int getPlayerCount() {
        // The count is a signed byte at 0x46, so a stored value above 127 reads as negative.
        return savedGameFlags == null ? 0 : (int) savedGameFlags[0x46];
    }
    public static boolean ensureSaveExists() {
        boolean flag = true;

        // bufferIndex is tri-state: 1 means the main record is known present, -1 known absent, and
        // 0 unchecked. markDataDirty and clearMyTeamSaves reset it to 0 so the next call checks
        // the records again.
        if (bufferIndex != 1) {
            if (bufferIndex == -1) {
                flag = false;
            } else if (Controls.syncRecord(false, null, "GAME_save_myTeam") != null) {
                bufferIndex = 1;
            } else {
                // If only the temporary copy exists, it is written back as the main record before
                // reporting success.
                byte[] abyte0 = Controls.syncRecord(false, null, "CUSTOM_save_myTeam_tmp");

                if (abyte0 != null) {
                    Controls.syncRecord(true, abyte0, "GAME_save_myTeam");
                    bufferIndex = 1;
                } else {
                    bufferIndex = -1;
                    flag = false;
                }
            }
        }

        return flag;
    }
    private static int getTeamLevelIndex() {
        return savedGameFlags == null ? 0 : readStoredInt(savedGameFlags);
    }
    public static int getTeamValueLevel() {
        return toTeamLevelValue(getTeamLevelIndex());
    }
    public static int getBudget() {
        return budgetValue.getValue();
    }
    public static void loadMyTeam() {
        savedGameFlags = Controls.syncRecord(false, savedGameFlags, "CUSTOM_save_myTeam_tmp");
        // The main record is read second, so whatever it returns is what stays in savedGameFlags.
        savedGameFlags = Controls.syncRecord(false, savedGameFlags, "GAME_save_myTeam");

        if (savedGameFlags != null) {
            // store the current division in the save
            savedGameFlags[0x40] = (byte) activeSlot.getValue();

            loadRankRecord(savedGameFlags, 0);
            Controls.teamNames[0] = FrameTimer.sanitizeName(SaveData.getLocalizedString(0));
            budgetValue.setValue(Controls.getTeamValue(0));
            int i = budgetValue.getValue();
            int j;

            // Picks the first of the 11 division rows whose upper bound is at least the team
            // value. A value above all of them gives -1.
            for (j = 0; j < 11 && i > divisionRanges[j][1]; ++j) {
                ;
            }

            if (j == 11) {
                j = -1;
            }

            divisionIndex = j;
            lastLoadSlot = Controls.readShort(savedGameFlags, 0);
            lastSaveSlot = Controls.readShort(savedGameFlags, 7);
            auctionLabel = FrameTimer.sanitizeName(getLocalizedString(0));
            enteredHint = SaveData.getShortCode(0);
            enteredName = getLocalizedCode(0);

            try {
                byte[] abyte0 = Controls.readRecord("CUSTOM_MyTeamPlayerCache");

                // A cache shorter than 0x140b bytes is replaced by a zero-filled buffer of that
                // size. An exception leaves the previous cache in place.
                if (abyte0 != null && abyte0.length >= 0x140b) {
                    mySaveDataRAWCache = abyte0;
                } else {
                    mySaveDataRAWCache = new byte[0x140b];
                }

                return;
            } catch (Exception exception1) {
                ;
            }
        }

    }
    public static void clearMyTeamSaves() {
        Controls.deleteRecord("GAME_save_seasonMode");
        Controls.deleteRecord("CUSTOM_save_myTeam_tmp");
        Controls.deleteRecord("GAME_save_myTeam");
        Controls.deleteRecord("GAME_cache_teams");
        Controls.deleteRecord("GAME_save_seasonPlayersTable");
        Controls.deleteRecord("GAME_AuctionPlayerList");
        Controls.seasonCache = null;
        Controls.resetSeason();
        bufferIndex = 0;
        cellIndex = 0;
        Controls.deleteRecord("CUSTOM_MyTeamPlayerCache");
        mySaveDataRAWCache = null;
    }
    public static void markDataDirty() {
        // The temporary record is written before the main one.
        savedGameFlags = Controls.syncRecord(true, savedGameFlags, "CUSTOM_save_myTeam_tmp");
        savedGameFlags = Controls.syncRecord(true, savedGameFlags, "GAME_save_myTeam");
        bufferIndex = 0;
        cellIndex = 0;

        try {
            // A zero-filled cache is created if none exists, so the cache record is always
            // written.
            if (mySaveDataRAWCache == null) {
                mySaveDataRAWCache = new byte[0x140b];
            }

            Controls.writeRecord("CUSTOM_MyTeamPlayerCache", mySaveDataRAWCache);
        } catch (Exception exception) {
            return;
        }
    }
    public static void restoreDefaultData() {
        System.arraycopy(Controls.defaultTeamTemplate, 0, defaultTeamData, 0, Controls.defaultTeamTemplate.length);
        Controls.commitSave();
    }
    public static int getPlayerCacheVersion() {
        // Byte 0 of the cache, or 0 when no cache is loaded.
        return mySaveDataRAWCache != null ? mySaveDataRAWCache[0] : 0;
    }
    public static int getFreeAgentCount() {
        int i = 0;

        if (savedGameFlags != null) {
            i = Clock.readInt(savedGameFlags, 107);
            if (i != 0) {
                // A stored 0 skips conversion, and negative results are clamped to 0.
                i = Controls.toDisplayValue(i);
            }

            if (i < 0) {
                i = 0;
            }
        }

        return i;
    }
    public static int getUnusedFunds() {
        return getFreeAgentCount();
    }
    public static void fillSquadToEleven() {
        int i = countFree(0);
        int j = 0;
        int i1 = 0;

        for (int k = 0; k < getPlayerCount(); ++k) {
            byte[] abyte1 = getPlayerRecord(k);

            if (isAboveThreshold(abyte1)) {
                ++i1;
                if (abyte1[0x22] == 0) {
                    ++j;
                }
            }
        }

        // i1 counts players above the threshold, and j counts those among them whose byte 0x22 is
        // 0. The loop start is fixed, so it adds 11 - (count - i1) players. Example: 14 players
        // with 5 above the threshold gives 9, so 2 are added.
        if (getPlayerCount() - i1 < 11) {
            // When i - j is not positive, one extra addNewPlayer(0) is made, whether or not the
            // squad was short.
            if (i - j <= 0) {
                addNewPlayer(0);
            }

            for (int l1 = getPlayerCount() - i1; l1 < 11; ++l1) {
                addNewPlayer(-1);
            }

            squadAutoFilled = true;
        } else if (i - j <= 0) {
            addNewPlayer(0);
            squadAutoFilled = true;
        }

    }
    public static void onGameStart() {

    }
    public static int countUnavailablePlayers() {
        int i = 0;
        int j = getPlayerCount() - 1;

        for (int k = j; k >= 0; --k) {
            // 2118 is 0x846, so this reads byte 0x60 of player record k.
            byte abyte0 = savedGameFlags[(((k * 0x69) + 2118) + 0x60)];

            if (canShowRank(abyte0)) {
                ++i;
            }
        }

        return i;
    }
}
