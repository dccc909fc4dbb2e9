package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables
{
    public static byte[] currentData;
    public static int cachedVersion;
    private static JSONObject configJson;
    public static String enteredName;
    public static String auctionLabel;
    public static String enteredHint;
    public static short lastSaveSlot;
    public static short lastLoadSlot;
    public static ObfuscatedInt[][] stadiumTiles;
    public static int[] sortOrderA;
    public static int[] sortKeys;
    private static int[] scoreTableA;
    private static int[] scoreTableB;
    private static int[] scoreTableC;
    private static int[] scoreTableD;
    private static int[] scoreTableE;
    private static int divisionIndex;
    public static int[][] teamRosterIds;
    public static int[][] resourceIndex;
    private static String[] stringNames;
    private static String[] playerNameLabels;
    private static int[] groupOf;
    private static int selectedIndex;
    private static int groupCount;
    private static int dragStartPos;
    private static int animPhase;
    private static int animStep;
    private static int animCounter;
    private static boolean dragging;
    private static int activeCount2;
    private static int lastTouchX;
    private static int lastTouchY;
    private static int[] activeOptions;
    private static int bonusIndex;
    private static int[] rewardTable;
    private static int rewardIndex;
    private static int boardWidth;
    private static int boardHeight;
    private static int boardOffsetX;
    private static int boardOffsetY;
    private static int[] cellFlagsA;
    private static int[] cellFlagsB;
    private static int[] cellFlagsC;
    private static int[] candidateSlots;
    private static int[] cellFlagsE;
    private static int slotCount;
    static int selectedSlot;
    private static boolean showLeftArrow;
    private static boolean showRightArrow;
    private static byte dial0;
    private static byte dial1;
    private static byte dial2;
    private static byte dial3;
    private static byte dial4;
    private static int gameMode;
    private static int cameraX;
    private static int cameraY;
    private static int cameraZ;
    private static int hudAlpha;
    private static int entryIndexCount;
    private static int hudTop;
    private static int hudScale;
    private static int hudFlags;
    static int[] entryIndex;
    private static int[][] pitchMarkers;
    private static int fadeLevel;
    private static int fadeTarget;
    private static int pressCount;
    private static int musicTrack;
    private static int lastSelectedRow;
    private static int idleTimer;
    private static int replayFrame;
    static int rankIndex;
    static int rankTarget;
    static boolean hasAlertPopup;
    public static ObfuscatedInt[][] playerSprites;
    public static int[][] playerPositions;
    private static int cursorRow;
    private static int cursorCol;
    private static int maxScroll;
    private static int cashBalance;
    private static int[][] slotIndexes;
    public static int currentSeason;
    public static int[][] slotTable;
    public static int[][] divisionRanges;
    public static int[][] divisionCounts;
    static int[][] skillLevels;
    static int[][] passGrid;
    static int[][] crossGrid;
    static int[][] shootGrid;
    static int[][] dribbleGrid;
    static int[][] headerGrid;
    private static int focusIndex;
    public static int auctionIndex;
    public static int[][] scoreHistory;
    public static int[][] assistHistory;
    public static int totalGoals;
    public static int totalAssists;
    public static int totalShots;
    public static int totalSaves;
    public static int totalTackles;
    public static byte[] itemData;
    public static int[] playerIdList;
    private static int[] rankTableA;
    private static int[] rankTableB;
    private static int[] rankTableC;
    private static int[] rankTableD;
    private static int[] rankTableE;
    private static int[] rankTableF;
    private static int[] rankTableG;
    public static int levelTotal;
    private static int[] levelOrder;
    private static int[] activeOrder;
    private static int sortMode;
    private static int medalCount;
    private static int lastSelectedIndex;
    private static int buyScrollOffset;
    private static int leaguePoints;
    private static int auctionTopY;
    private static int[] sortedKeys;
    private static int[] sortKeys2;
    private static int[] contractYears;
    public static ObfuscatedInt[][] kitSprites;
    public static ObfuscatedInt[][] crestSprites;
    public static ObfuscatedInt[][] boardSprites;
    public static ObfuscatedInt[][] iconSprites;
    public static int[][] ratingGrid;
    public static int[][] formGrid;
    private static int[] indexOrder;
    public static GameState sharedUtil;
    public static int[][] defaultGrid;
    public static byte[] defaultBytes;
    private static JSONObject[] jsonCache;
    public static byte[] playerData;
    public static byte[] flags;
    private static byte[] cachedBytes;
    public static int[][] cachedGrid;
    private static int[][] bufferGridA;
    private static int[][] bufferGridB;
    private static byte[][] byteMatrix;
    private static byte[] byteBuffer;
    static int bufferIndex;
    private static ObfuscatedInt budgetValue;
    public static boolean fromCache;
    public static int[][] rankGridA;
    public static int[][] rankGridB;
    public static int[][] positionTable;
    public static int[][] probabilityTable;
    public static ObfuscatedInt[][] rankSpritesA;
    public static ObfuscatedInt[][] levelTable;
    public static ObfuscatedInt[][] rankSpritesC;
    public static ObfuscatedInt[][] rankSpritesD;
    public static int[][] teamGridA;
    public static int[][] priceTable;
    public static int[][] teamGridC;
    public static int[][] teamGridD;
    public static int[][] teamGridE;
    public static int maxSlots;
    public static int baseOffset;
    public static int baseLevel;
    public static int maxScore;
    public static int maxPlayers;
    private static int hexYScale;
    private static int hexXScale;
    private static int[] hexXs;
    private static int[] hexYs;
    private static int[] sideBuffersC;
    private static int[] sideBuffersD;
    private static int[] shownValues;
    private static int[] activeSlots;
    private static int activeCount;
    private static boolean flagA;
    public static boolean isLoaded;
    private static boolean flagB;
    public static boolean arrowsEnabled;
    private static boolean flagC;
    public static boolean isLocked;
    public static boolean isHidden;
    private static byte[] code;
    private static byte[] kitBackup;
    private static int[] pinValues;
    private static int pinIndex;
    private static int pinLimit;
    private static int[] savedDials;
    private static int[] savedCode;
    private static ObfuscatedInt focusSprite;
    private static ObfuscatedInt hoverSprite;
    private static ObfuscatedInt pressSprite;
    private static ObfuscatedInt releaseSprite;
    private static boolean flagD;
    private static boolean flagE;
    public static final int versionCode;
    private static int frameLimit;
    private static int frameRate;
    private static boolean flagF;
    public static int rankPoints;
    public static ObfuscatedInt homeTeamSprite;
    private static ObfuscatedInt awayTeamSprite;
    public static int[][] teamGrid;
    public static boolean flagG;
    public static boolean flagH;
    private static int lastSlot;
    public static boolean flagI;
    public static boolean flagJ;
    public static int lastChoice;
    private static int labelX;
    private static ObfuscatedInt[][] counterFields;
    static int[] rankOrder;
    private static String[] itemNames;
    private static String[] codes;
    private static byte[][] codeMatrix;
    public static boolean isBusy;
    private static int[][] costTable;
    private static int[][] bonusTable;
    private static String[] itemLabels;
    private static int bankIndex;
    static int[][] entryTable;
    private static int drawLayer;
    private static int scrollKey;
    private static int lastIndex;
    private static int resetCount;
    private static String emptyText;
    private static int[][][] fieldBuckets;
    private static JSONObject[] detailData;
    public static JSONObject[] jsonPublic;
    private static String keyPlayerId;
    public static String keyPlayerName;
    private static String keyTeamName;
    private static String credentialKey;
    public static String keyTeamDivision;
    private static String countKey;
    public static short[][] pairTable;
    private static int[] slotStates;
    private static ObfuscatedInt activeSlot;
    private static ObfuscatedInt gameTimer;
    public static int fundCount;
    private static int bestScore;
    private static int bestTime;
    private static int scrollLimit;
    private static int lastPickedIndex;
    public static int hitCount;
    public static int maxStreak;
    public static int comboCount;
    public static int bestCombo;
    private static byte[] cooldownTimers;
    public static ObfuscatedInt energyCounter;
    public static ObfuscatedInt currencyValue;
    public static ObfuscatedInt iconSpriteC;
    public static ObfuscatedInt iconSpriteD;
    private static boolean flagK;
    private static boolean[] enabledFlags;
    private static int[] flags2;
    private static int[] actionCounts;
    static byte[] boardFlags;
    private static byte[][] gridB;
    private static byte[][] dataBlocks;
    private static byte[][] adjacency;
    private static int[][] adjacencyWeights;
    public static int gridWidth;
    public static int gridHeight;
    public static int[][][] bonusCounts;
    private static int cellIndex;
    private static int cellCount;
    public static int currentSlot;
    private static byte[] slotData;
    private static int cellLimit;
    private static ObfuscatedInt[] animSlots;
    private static int actionState;
    private static int elapsed;
    private static int alpha;
    private static int minLevel;
    private static int levelOffset;
    private static boolean flagL;
    private static int levelCounter;
    static int[] itemLevels;
    private static int[] itemIds;
    private static int[] buyItemIndexMap;
    private static int buyVisibleCount;
    private static int[] levelTimes;
    public static int secondaryCount;
    private static boolean flagM;
    public static int bonusCount;
    private static boolean flagN;
    public static byte[] gameDataBytes;
    public static int[][] itemAttributes;
    public static int[][] mapTilesB;
    private static byte[] blankRecord;
    private static int currentTab;
    private static int messageCount;
    private static byte[] blankRecord2;
    private static int savedTab;
    private static int savedSide;
    private static boolean flagO;

    private static boolean isExpired(final byte[] array) {
        // True only when computeValue with -1 falls strictly below the rate for the record's rank.
        // Equal values do not count.
        return computeValue(array, -1) < ratePercent(getRank(array));
    }

    public static int readSeasonScore(final byte[] bytes) {
        // The first byte is shifted by seven bits, not eight, and ORed with the second, so bit 7
        // of both bytes lands on the same result bit. Bytes 1 and 2 give 130, and the result stays
        // within 0..32767.
        return (0xFF & bytes[32]) << 7 | (0xFF & bytes[33]);
    }

    // 24-bit little-endian bit mask stored at offsets 28..30
    public static int readMatchCount(final byte[] p0) {
        // Each byte is masked after shifting, so a negative byte cannot sign-extend into higher
        // bits. The result lies in 0..0xFFFFFF.
        return ((p0[28] & 0xFF) | ((p0[29] << 8) & 0xFF00) | ((p0[30] << 16) & 0xFF0000));
    }

    public static int countUnlockedBadges(final byte[] p0) {
        final int matchCount = readMatchCount(p0);
        int n = 0;
        // Only bits 0..20 are counted, so bits 21..23 are ignored and the result is 0..21.
        for (int i = 0; i < 21; ++i) {
            if (GameFlags.isBitSet(matchCount, i)) {
                ++n;
            }
        }
        return n;
    }

    private static int readDaysLeft(final byte[] p0) {
        // This is the int at offset 97 less the current auctionIndex. Unlike readRemainingTime, it
        // can go negative, and describeStatus treats a negative count like zero.
        return Clock2.readInt(p0, 97) - auctionIndex;
    }

    private static int readRemainingTime(final byte[] array) {
        // This is the int at offset 101 less auctionIndex, floored at 0.
        final int n = Clock2.readInt(array, 101) - auctionIndex;
        return (n < 0) ? 0 : n;
    }

    private static String formatRemainingWeeks(final byte[] array) {
        final int remainingTime = readRemainingTime(array);
        final int n = remainingTime / 60 / 60;
        final int n2 = (remainingTime - n * 60 * 60) / 60;
        final int n3 = remainingTime - n * 60 * 60 - n2 * 60;
        new StringBuffer().append((n < 10) ? "0" : "").append(n);
        new StringBuffer().append((n2 < 10) ? "0" : "").append(n2);
        new StringBuffer().append((n3 < 10) ? "0" : "").append(n3);
        // Only this string is returned: the clamped count plus " weeks". A passed deadline shows
        // "0 weeks" and a count of 3 shows "3 weeks".
        return new StringBuffer().append(remainingTime).append(" weeks").toString();
    }

    public static int findNextSlot(final byte[] p0) {
        int n;
        if (GameState.isShortSeason()) {
            // A short season always takes the very next slot, without checking flags or rank.
            n = SaveData.auctionIndex + 1;
        } else {
            final int n2 = getRank(p0);
            // Ranks 5 to 8 narrow the random window to the bounds auctionIndex+2 and
            // auctionIndex+4. Every other rank uses auctionIndex+2 and auctionIndex+6.
            int n3 = 6;
            switch (n2) {
                case 5:
                case 6:
                case 7:
                case 8: {
                    n3 = 4;
                    break;
                }
            }
            final int ax = GameState.randomBetween(SaveData.auctionIndex + 2, n3 + SaveData.auctionIndex);
            // first slot from the current one, in steps of two, that is not flagged
            for (n = SaveData.auctionIndex; isSlotFlagged(n); n += 2) {}
            // The result is the smaller of the random pick and the first unflagged slot. With
            // auctionIndex 10, slots 10 and 12 flagged and a pick of 13, the scan stops at 14 and
            // 13 is returned.
            if (ax <= n) {
                n = ax;
            }
        }
        return n;
    }

    public static boolean isPlayable(final byte[] array) {
        // Modes 7 and 8 never allow play. Byte 96 is signed, so stored values 128..255 read as
        // negative and also fail.
        return GameState.currentMode != 8 && GameState.currentMode != 7 && array[96] > 0;
    }

    public static short computeRating(final byte[] array) {
        // The score is cut to 16 bits before the multiply. The product uses int arithmetic and
        // integer division truncates, so 80 gives 76 and 99 gives 94.
        return (short)((short)computeScore(array) * 95 / 100);
    }

    public static String describeStatus(final byte[] p0) {
        String s = null;
        // Byte 96 picks the text. State 0 depends on whether the current slot is flagged, and
        // states 1, 3, 5 and 6 depend on days left. Any other value, including 2, 4 and negatives,
        // gets text 3581.
        switch (p0[96]) {
            case 0: {
                // A flagged current slot shows the same text as the default case.
                s = (isSlotFlagged(SaveData.auctionIndex) ? GameState.getText(3581) : GameState.getText(3517));
                break;
            }
            case 1: {
                // Zero days left counts the same as a negative count here.
                s = ((readDaysLeft(p0) <= 0) ? GameState.getText(3584) : GameState.getText(3582));
                break;
            }
            case 3:
            case 5:
            case 6: {
                s = GameState.getText(3584);
                if (readDaysLeft(p0) > 0) {
                    s = GameState.getText(3583);
                    break;
                }
                break;
            }
            default: {
                s = GameState.getText(3581);
                break;
            }
        }
        return s;
    }

    private static int findMatchingSlot(final int n, final int n2, final short[][] array) {
        if (n2 >= 0) {
            final int cumulativeSlotOffset = cumulativeSlotOffset(n2);
            // Round n2 spans 8>>n2 rows: 8, then 4, 2 and 1. From n2 = 4 on, the loop is empty and
            // the round's first row is returned.
            for (int n3 = 8 >> n2, i = 0; i < n3; ++i) {
                // A row matches when n sits in column 0 or column 2.
                if (array[cumulativeSlotOffset + i][0] == n || array[cumulativeSlotOffset + i][2] == n) {
                    return cumulativeSlotOffset + i;
                }
            }
            // With no match, the first row of the round comes back, not -1. Only a negative round
            // gives -1.
            return cumulativeSlotOffset;
        }
        return -1;
    }

    // Indices 0, 1, 2, 22, 23 and 24 are weighted averages of single stats; the result is clamped to 0..99
    public static int computeSkill(final byte[] p0, final int p1, final boolean b) {
        int n;
        // A negative index yields -1 and skips the 0..99 clamp below.
        if (p1 < 0) {
            n = -1;
        }
        else {
            // Indices 0..24 and 37..39 go through GameState.byteToInt. Any other index keeps the
            // raw signed byte.
            if ((p1 >= 0 && p1 <= 24) || (p1 >= 37 && p1 <= 39)) {
                n = GameState.byteToInt(p0[p1]);
            }
            else {
                n = p0[p1];
            }
            if (p1 == 0) {
                // Weights 81, 3, 15 and 1 sum to 100. The larger of bytes 6 and 39 takes 15 and
                // the smaller takes 1. With bytes 5, 14, 6 and 39 at 80, 50, 70 and 60, the sum is
                // 6480+150+1050+60 = 7740 before dividing by 100.
                n = GameState.divide(GameState.byteToInt(p0[5]) * 81 + GameState.byteToInt(p0[14]) * 3 + ((GameState.byteToInt(p0[6]) > GameState.byteToInt(p0[39])) ? (GameState.byteToInt(p0[6]) * 15 + GameState.byteToInt(p0[39])) : (GameState.byteToInt(p0[39]) * 15 + GameState.byteToInt(p0[6]))), 100);
            }
            else if (p1 == 1) {
                // Weights 35, 35 and 30 sum to 100.
                n = GameState.divide(GameState.byteToInt(p0[16]) * 35 + GameState.byteToInt(p0[18]) * 35 + GameState.byteToInt(p0[17]) * 30, 100);
            }
            else if (p1 == 22) {
                n = GameState.divide(GameState.byteToInt(p0[9]) + GameState.byteToInt(p0[13]), 2);
            }
            else if (p1 == 23) {
                // Weights 7, 2 and 1 are taken over 10. Bytes 10, 15 and 12 at 60, 40 and 20 give
                // 420+80+20 = 520 before dividing by 10.
                n = GameState.divide(GameState.byteToInt(p0[10]) * 7 + (GameState.byteToInt(p0[15]) << 1) + GameState.byteToInt(p0[12]), 10);
            }
            else if (p1 == 24) {
                // Weights 70, 15 and 15 sum to 100.
                n = GameState.divide(GameState.byteToInt(p0[7]) * 70 + GameState.byteToInt(p0[8]) * 15 + GameState.byteToInt(p0[37]) * 15, 100);
            }
            else if (p1 == 2) {
                int n2;
                // Whichever of bytes 3 and 4 is larger gets 70 and the other gets 20. A tie gives
                // the same sum either way.
                if (GameState.byteToInt(p0[3]) > GameState.byteToInt(p0[4])) {
                    n2 = GameState.byteToInt(p0[3]) * 70 + GameState.byteToInt(p0[4]) * 20;
                }
                else {
                    n2 = GameState.byteToInt(p0[3]) * 20 + GameState.byteToInt(p0[4]) * 70;
                }
                int n3;
                // Likewise, the larger of bytes 11 and 38 gets 8 and the other gets 2, bringing
                // the total weight to 100.
                if (GameState.byteToInt(p0[11]) > GameState.byteToInt(p0[38])) {
                    n3 = (GameState.byteToInt(p0[11]) << 3) + (GameState.byteToInt(p0[38]) << 1);
                }
                else {
                    n3 = (GameState.byteToInt(p0[11]) << 1) + (GameState.byteToInt(p0[38]) << 3);
                }
                n = GameState.divide(n2 + n3, 100);
            }
            // With b set, index 0 is replaced outright by the mean of bytes 19, 20 and 21, and the
            // weighted value above is discarded. The clamp still applies afterwards.
            if (b && p1 == 0) {
                n = GameState.divide(GameState.byteToInt(p0[19]) + GameState.byteToInt(p0[20]) + GameState.byteToInt(p0[21]), 3);
            }
            if (n > 99) {
                n = 99;
            }
            if (n < 0) {
                n = 0;
            }
        }
        return n;
    }

    /**
     * Badges are packed with no gaps. The n-th set bit found, counting from 0, uses element 95+2n
     * for its icon and 96+2n for its label, so the third badge uses elements 99 and 100.
     */
    public static void drawBadgeList(final int p0, final int p1, final int p2, final byte[] p3, final int n, final int p4) {
        final int matchCount = readMatchCount(p3);
        int n2 = 0;
        for (int i = 0; i < 21; ++i) {
            if (GameFlags.isBitSet(matchCount, i)) {
                // The icon value is the bit number plus 13.
                GuiLayerManager.setElementValueAt(p0, (n2 << 1) + 95, 6, i + 13);
                GuiLayerManager.moveWidget(p0, (n2 << 1) + 95, 0, p4);
                // The text id is 2168 plus the bit number, so bit 3 shows text 2171. itemLevels
                // stores it by badge position, not by bit number.
                SaveData.itemLevels[n2] = i + 2168;
                GuiLayerManager.drawLabelCentered(GameState.getText(SaveData.itemLevels[n2]), p0, (n2 << 1) + 96, 0, p4);
                ++n2;
            }
        }
        // With no bits set, element 87 is labelled instead.
        if (n2 == 0) {
            GuiLayerManager.drawElementLabel(p0, 87, 0, p4);
        }
    }

    static {
        SaveData.defaultGrid = GameState.createIntGrid(3, 20, -1);
        SaveData.defaultBytes = GameState.createByteArray(17880, (byte)0);
        SaveData.jsonCache = new JSONObject[19];
        SaveData.playerData = new byte[4236];
        SaveData.flags = null;
        SaveData.cachedBytes = null;
        SaveData.cachedGrid = null;
        SaveData.bufferGridA = GameState.createIntGrid(3, 4, -1);
        SaveData.bufferGridB = GameState.createIntGrid(3, 4, -1);
        SaveData.byteMatrix = new byte[4][60];
        SaveData.byteBuffer = new byte[30];
        SaveData.bufferIndex = 0;
        SaveData.budgetValue = new ObfuscatedInt();
        SaveData.fromCache = false;
        SaveData.rankGridA = null;
        SaveData.rankGridB = null;
        SaveData.positionTable = null;
        SaveData.probabilityTable = null;
        SaveData.rankSpritesA = null;
        SaveData.levelTable = null;
        SaveData.rankSpritesC = null;
        SaveData.rankSpritesD = null;
        SaveData.teamGridA = null;
        SaveData.priceTable = null;
        SaveData.teamGridC = null;
        SaveData.teamGridD = null;
        SaveData.teamGridE = null;
        SaveData.maxSlots = 5;
        SaveData.baseOffset = 17;
        SaveData.baseLevel = 38;
        SaveData.maxScore = 1000;
        SaveData.maxPlayers = 20;
        SaveData.hexXScale = 128;
        SaveData.hexYScale = 222;
        SaveData.hexXs = new int[6];
        SaveData.hexYs = new int[6];
        SaveData.sideBuffersC = new int[6];
        SaveData.sideBuffersD = new int[6];
        SaveData.shownValues = new int[6];
        SaveData.activeSlots = new int[30];
        SaveData.activeCount = 0;
        SaveData.flagA = false;
        SaveData.isLoaded = true;
        SaveData.flagB = false;
        SaveData.arrowsEnabled = false;
        SaveData.flagC = false;
        SaveData.isLocked = false;
        SaveData.isHidden = false;
        SaveData.code = new byte[8];
        SaveData.kitBackup = new byte[8];
        SaveData.pinValues = new int[3];
        SaveData.pinIndex = 0;
        SaveData.pinLimit = 50;
        SaveData.savedDials = new int[5];
        SaveData.savedCode = new int[8];
        SaveData.focusSprite = new ObfuscatedInt();
        SaveData.hoverSprite = new ObfuscatedInt();
        SaveData.pressSprite = new ObfuscatedInt();
        SaveData.releaseSprite = new ObfuscatedInt();
        SaveData.flagD = false;
        SaveData.flagE = false;
        // versionCode is final, so it must be assigned exactly once, here.
        versionCode = BuildInfo.versionCode;
        SaveData.frameLimit = 300;
        SaveData.frameRate = 20;
        SaveData.flagF = false;
        SaveData.rankPoints = 0;
        SaveData.homeTeamSprite = new ObfuscatedInt(25);
        // This is built from homeTeamSprite's current value, 25, as a separate object, so both
        // start equal.
        SaveData.awayTeamSprite = new ObfuscatedInt(SaveData.homeTeamSprite.getValue());
        SaveData.teamGrid = null;
        SaveData.flagG = true;
        SaveData.flagH = true;
        SaveData.lastSlot = -1;
        SaveData.flagI = true;
        SaveData.flagJ = true;
        SaveData.lastChoice = -1;
        SaveData.labelX = 10;
        SaveData.counterFields = new ObfuscatedInt[20][5];
        SaveData.rankOrder = new int[20];
        SaveData.itemNames = new String[19];
        SaveData.codes = new String[19];
        SaveData.codeMatrix = new byte[19][5];
        SaveData.isBusy = false;
        SaveData.costTable = new int[38][3];
        SaveData.bonusTable = new int[4][3];
        SaveData.itemLabels = new String[92];
        SaveData.bankIndex = 0;
        SaveData.entryTable = new int[30][5];
        SaveData.drawLayer = 108;
        SaveData.scrollKey = 73;
        SaveData.lastIndex = -1;
        SaveData.resetCount = 0;
        SaveData.emptyText = "";
        SaveData.fieldBuckets = new int[8][2][4];
        SaveData.detailData = null;
        SaveData.jsonPublic = null;
        keyPlayerId = "playerId";
        keyPlayerName = "playerName";
        keyTeamName = "playerTeamName";
        credentialKey = "playerTeamId";
        keyTeamDivision = "playerTeamIdDivision";
        countKey = "goalPlayer";
        // The 15 rows equal 8+4+2+1, the round sizes findMatchingSlot steps through.
        SaveData.pairTable = new short[15][4];
        SaveData.slotStates = new int[16];
        SaveData.activeSlot = new ObfuscatedInt(0);
        SaveData.gameTimer = new ObfuscatedInt(0);
        SaveData.fundCount = 0;
        SaveData.bestScore = 0;
        SaveData.bestTime = 0;
        SaveData.scrollLimit = 0;
        SaveData.lastPickedIndex = -1;
        SaveData.hitCount = 0;
        SaveData.maxStreak = 0;
        SaveData.comboCount = 0;
        SaveData.bestCombo = 0;
        SaveData.cooldownTimers = new byte[5];
        SaveData.energyCounter = new ObfuscatedInt(0);
        SaveData.currencyValue = new ObfuscatedInt(0);
        SaveData.iconSpriteC = new ObfuscatedInt(0);
        SaveData.iconSpriteD = new ObfuscatedInt(0);
        SaveData.flagK = true;
        SaveData.enabledFlags = new boolean[4];
        SaveData.flags2 = new int[4];
        SaveData.actionCounts = new int[4];
        SaveData.boardFlags = new byte[30];
        SaveData.gridB = new byte[20][40];
        SaveData.dataBlocks = null;
        SaveData.adjacency = new byte[20][20];
        SaveData.adjacencyWeights = new int[20][4];
        SaveData.gridWidth = 8;
        SaveData.gridHeight = 10;
        SaveData.bonusCounts = new int[19][3][1];
        SaveData.cellIndex = 0;
        SaveData.cellCount = 0;
        SaveData.currentSlot = -1;
        SaveData.slotData = new byte[105];
        SaveData.cellLimit = -1;
        SaveData.animSlots = new ObfuscatedInt[24];
        SaveData.actionState = 0;
        SaveData.elapsed = 0;
        SaveData.alpha = 255;
        SaveData.minLevel = 5;
        SaveData.levelOffset = 0;
        SaveData.flagL = true;
        SaveData.levelCounter = 0;
        SaveData.itemLevels = new int[10];
        SaveData.itemIds = new int[30];
        // Filled with -1 rather than 0, so unset entries are distinct from index 0.
        SaveData.buyItemIndexMap = GameState.createIntArray(30, -1);
        SaveData.buyVisibleCount = 0;
        SaveData.levelTimes = GameState.createIntArray(30, -1);
        SaveData.secondaryCount = 0;
        SaveData.flagM = false;
        SaveData.bonusCount = 0;
        SaveData.flagN = false;
        SaveData.gameDataBytes = new byte[8550];
        SaveData.itemAttributes = GameState.createIntGrid(56, 2, -1);
        SaveData.mapTilesB = new int[50][2];
        SaveData.blankRecord = new byte[171];
        SaveData.currentTab = -1;
        SaveData.messageCount = -1;
        SaveData.blankRecord2 = new byte[171];
        SaveData.savedTab = 3;
        SaveData.savedSide = 1;
        SaveData.flagO = false;
    }
}
