package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;
import com.solsatra.core.bridge.SdkBridge;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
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
    // drawn slot indices array
    static int[] entryIndex;
    private static int[][] pitchMarkers;
    private static int fadeLevel;
    private static int fadeTarget;
    private static int pressCount;
    static int musicTrack;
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
    /**
     * Cleared in phase 1 when the arrow overlay is dismissed. Once cleared, neither arrow can show
     * again.
     */
    public static boolean arrowsEnabled;
    private static boolean flagC;
    public static boolean isLocked;
    public static boolean isHidden;
    private static byte[] code;
    private static byte[] kitBackup;
    private static int[] pinValues;
    /**
     * Drag and scroll state; see the slide 1 switch for the values.
     */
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
    private static int slotIndexC;
    public static int slotIndexD;
    private static int focusedTeam;
    private static boolean rosterChanged;
    public static int page;
    public static int row;
    public static int maxNum;
	public static ObfuscatedInt[][] statBonuses;
	public static int rollCount;
	private static int matchParticipantCount;
    public static int coinCount;
    public static int[][] tierWeights;
    public static int roundIndex;
    private static int pitchSide;
    private static boolean squadAutoFilled;
    private static boolean alertSuppressed;
    private static int editMode;
    private static boolean teamCacheOutdated;
    private static int byeTeam;
    private static int byeState;
    private static int savedScore;
    static int[][] promotionPoints;
    private static int seasonCount;
    public static int[][] levelValueTable;
    public static int ageThreshold;
    private static ObfuscatedInt extraValue;
    private static int statGoalsFor;
    public static int statGoalsAgainst;
    public static int statMatches;
    private static boolean wasActive;
    public static int rollTables[][];
    private static int rewardIds[];
    private static int lostRound;
    public static int indexWeights[][];
    public static int indexBase;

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
            final int ax = GameState.randomInt(SaveData.auctionIndex + 2, n3 + SaveData.auctionIndex);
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
        return GameState.tutorialStep != 8 && GameState.tutorialStep != 7 && array[96] > 0;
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
            // The card has rows for ten badges (itemLevels); further badges are not listed.
            if (n2 == SaveData.itemLevels.length) break;
            if (GameFlags.isBitSet(matchCount, i)) {
                // The icon value is the bit number plus 13.
                WidgetUtil.setElementValueAt(p0, (n2 << 1) + 95, 6, i + 13);
                WidgetUtil.moveWidget(p0, (n2 << 1) + 95, 0, p4);
                // The text id is 2168 plus the bit number, so bit 3 shows text 2171. itemLevels
                // stores it by badge position, not by bit number.
                SaveData.itemLevels[n2] = i + 2168;
                WidgetUtil.drawLabelCentered(GameState.getText(SaveData.itemLevels[n2]), p0, (n2 << 1) + 96, 0, p4);
                ++n2;
            }
        }
        // With no bits set, element 87 is labelled instead.
        if (n2 == 0) {
            WidgetUtil.drawElementLabel(p0, 87, 0, p4);
        }
    }

    static {
        SaveData.defaultGrid = GameState.createGrid(3, 20, -1);
        // 17880 bytes; phase 0 copies the whole array into GameState.teamBuffer.
        SaveData.defaultBytes = GameState.createByteArray(17880, (byte)0);
        // Per name source (a nationality code as remapCode folds it, 0 to 134), the name list of
        // pack 1 that readEntryBytes reads (entry 16 + the list): nothing in the project gives
        // them, so every code reads list 0 (chosen).
        SaveData.resourceIndex = new int[135][1];
        SaveData.jsonCache = new JSONObject[19];
        SaveData.playerData = new byte[4236];
        SaveData.flags = null;
        SaveData.cachedBytes = null;
        SaveData.cachedGrid = null;
        SaveData.bufferGridA = GameState.createGrid(3, 4, -1);
        SaveData.bufferGridB = GameState.createGrid(3, 4, -1);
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
        // The hexagon's diagonal axes sit 60 degrees from the vertical: x is cos 30 (222/256) and y is
        // sin 30 (128/256) of the radius.
        SaveData.hexXScale = 222;
        SaveData.hexYScale = 128;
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
        SaveData.buyItemIndexMap = GameState.filledArray(30, -1);
        SaveData.buyVisibleCount = 0;
        SaveData.levelTimes = GameState.filledArray(30, -1);
        SaveData.secondaryCount = 0;
        SaveData.flagM = false;
        SaveData.bonusCount = 0;
        SaveData.flagN = false;
        SaveData.gameDataBytes = new byte[8550];
        SaveData.itemAttributes = GameState.createGrid(56, 2, -1);
        SaveData.mapTilesB = new int[50][2];
        SaveData.blankRecord = new byte[171];
        SaveData.currentTab = -1;
        SaveData.messageCount = -1;
        SaveData.blankRecord2 = new byte[171];
        SaveData.savedTab = 3;
        SaveData.savedSide = 1;
        SaveData.flagO = false;
        // League points a season's final place earns, per division, read by endSeason and
        // computeRankPoints as promotionPoints[division][19 - place]. No data file in the project
        // carries the table, so every division uses the plainest linear rule: first place
        // (column 19) earns 10, each place lower one less, last place (column 0) loses 9.
        SaveData.promotionPoints = new int[3][20];
        // saveSeason stores extraValue before any season was loaded, so it starts at 0 as the
        // other masked season values do.
        SaveData.extraValue = new ObfuscatedInt(0);
        for (int div = 0; div < 3; div++) {
            for (int column = 0; column < 20; column++) {
                SaveData.promotionPoints[div][column] = column - 9;
            }
        }
        // The age past which a player is over age (isOverAge): the aging list marks him and the rank
        // screen lets him go. Nothing sets it; chosen: 37, the oldest age createRecord draws a new
        // player's record from (16..37).
        SaveData.ageThreshold = 37;
    }

    /**
     * Draws a six-axis chart for one player: headings on a hexagon of radius lineHeight, an
     * outline from the stat grades, and the raw values on a ring of radius labelRadius. attr[34]
     * == 0 marks a keeper.
     */
    private static void init(int elementId, int teamIndex, byte[] attr, boolean showValues, boolean useFS, boolean unitLV, int rank, int unitLV2) {
        boolean isKeeper = attr[34] == 0;
        int radius = TextMetrics.lineHeight;
        int centerX = WidgetUtil.getElementShort(elementId, 62, 2);
        int centerY = WidgetUtil.getElementShort(elementId, 62, 3);
        // The copies only give the arrays their length, and every element is overwritten.
        int[] labelX = GameState.copyArray(hexXs);
        int[] labelY = GameState.copyArray(hexYs);
        labelX[0] = centerX;
        labelY[0] = centerY - radius;
        if (17 == GameState.layoutMode) {
            // Layout 17 lifts the top heading 8 more pixels.
            labelY[0] = centerY - (radius + 8);
        }
        // hexXScale and hexYScale are scaled by 256 for the diagonal directions. With hexXScale 222
        // and radius 20, 222 * 20 >> 8 gives 17.
        labelX[1] = (hexXScale * radius >> 8) + centerX;
        labelY[1] = centerY - (hexYScale * radius >> 8);
        labelX[2] = (hexXScale * radius >> 8) + centerX;
        labelY[2] = (hexYScale * radius >> 8) + centerY;
        labelX[3] = centerX;
        labelY[3] = centerY + radius;
        labelX[4] = centerX - (hexXScale * radius >> 8);
        labelY[4] = (hexYScale * radius >> 8) + centerY;
        labelX[5] = centerX - (hexXScale * radius >> 8);
        labelY[5] = centerY - (radius * hexYScale >> 8);
        int font = 0;
        if (GameState.layoutMode == 15 || GameState.layoutMode == 17) {
            font = 1;
        }
        if (isKeeper) {
            WidgetUtil.drawTextElement(GameState.getString(3108), labelX[0], labelY[0], 4, font, 33, -1, true, -1);
        } else {
            WidgetUtil.drawTextElement(GameState.getString(110), labelX[0], labelY[0], 4, font, 33, -1, true, -1);
        }
        WidgetUtil.drawTextElement(GameState.getString(108), labelX[1] - 5, labelY[1], 4, font, 36, -1, true, -1);
        WidgetUtil.drawTextElement(GameState.getString(221), labelX[2] - 5, labelY[2], 4, font, 6, -1, true, -1);
        WidgetUtil.drawTextElement(GameState.getString(111), labelX[3], labelY[3], 4, font, 17, -1, true, -1);
        WidgetUtil.drawTextElement(GameState.getString(222), labelX[4], labelY[4], 4, font, 10, -1, true, -1);
        WidgetUtil.drawTextElement(GameState.getString(113), labelX[5], labelY[5], 4, font, 40, -1, true, -1);
        int lineColor = Hittable.hexColor[0];
        int chartX = WidgetUtil.getElementShort(elementId, 62, 2);
        int chartY = WidgetUtil.getElementShort(elementId, 62, 3);
        int scale = Math.round(ScreenConstants.screenScale * 5.0F);
        for (int n = 0; n < 6; n++) {
            boolean keeper = attr[34] == 0;
            sideBuffersC[n] = computeSkill(attr, Hittable.statIds[n], keeper);
            // The grade is inverted as 7 minus the grade before it is scaled into a distance.
            sideBuffersC[n] = 7 - toTier(sideBuffersC[n]);
        }
        hexXs[0] = chartX;
        // Vertices run top, upper right, lower right, bottom, lower left, upper left and take
        // stats 0, 3, 5, 1, 2, 4. The values drawn below use the same mapping.
        hexYs[0] = chartY - scaleStat(10, sideBuffersC[0]) * scale / 10;
        hexXs[1] = (scaleStat(10, sideBuffersC[3]) * scale / 10 * hexXScale >> 8) + chartX;
        hexYs[1] = chartY - (scaleStat(10, sideBuffersC[3]) * scale / 10 * hexYScale >> 8);
        hexXs[2] = (scaleStat(10, sideBuffersC[5]) * scale / 10 * hexXScale >> 8) + chartX;
        hexYs[2] = (scaleStat(10, sideBuffersC[5]) * scale / 10 * hexYScale >> 8) + chartY;
        hexXs[3] = chartX;
        hexYs[3] = scaleStat(10, sideBuffersC[1]) * scale / 10 + chartY;
        hexXs[4] = chartX - (scaleStat(10, sideBuffersC[2]) * scale / 10 * hexXScale >> 8);
        hexYs[4] = (scaleStat(10, sideBuffersC[2]) * scale / 10 * hexYScale >> 8) + chartY;
        hexXs[5] = chartX - (scaleStat(10, sideBuffersC[4]) * scale / 10 * hexXScale >> 8);
        hexYs[5] = chartY - (scaleStat(10, sideBuffersC[4]) * scale / 10 * hexYScale >> 8);
        Graphics.setColorRGB(lineColor);
        for (int n = 0; n < 6; n++) {
            // Wrapping the last vertex back to 0 closes the outline.
            int next = (n + 1) % 6;
            Renderer.drawSegment(hexXs[n], hexYs[n], hexXs[next], hexYs[next], 2);
        }
        int valueRadius = Marker.labelRadius;
        for (int n = 0; n < 6; n++) {
            boolean keeper = attr[34] == 0;
            sideBuffersD[n] = computeSkill(attr, Hittable.statIds[n], keeper);
        }
        int valueCenterX = WidgetUtil.getElementShort(elementId, 62, 2);
        int valueCenterY = WidgetUtil.getElementShort(elementId, 62, 3);
        int[] valueX = GameState.copyArray(hexXs);
        int[] valueY = GameState.copyArray(hexYs);
        valueX[0] = valueCenterX;
        valueY[0] = valueCenterY - valueRadius;
        valueX[1] = (hexXScale * valueRadius >> 8) + valueCenterX;
        valueY[1] = valueCenterY - (hexYScale * valueRadius >> 8);
        valueX[2] = (hexXScale * valueRadius >> 8) + valueCenterX;
        valueY[2] = (hexYScale * valueRadius >> 8) + valueCenterY;
        valueX[3] = valueCenterX;
        valueY[3] = valueCenterY + valueRadius;
        valueX[4] = valueCenterX - (hexXScale * valueRadius >> 8);
        valueY[4] = (hexYScale * valueRadius >> 8) + valueCenterY;
        valueX[5] = valueCenterX - (hexXScale * valueRadius >> 8);
        valueY[5] = valueCenterY - (hexYScale * valueRadius >> 8);
        int color0 = Renderer.colorFor(sideBuffersD[0]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[0]), valueX[0], valueY[0], 2, color0, 33, -1, true, -1);
        int color1 = Renderer.colorFor(sideBuffersD[3]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[3]), valueX[1] - 8, valueY[1], 2, color1, 36, -1, true, -1);
        int color2 = Renderer.colorFor(sideBuffersD[5]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[5]), valueX[2] - 8, valueY[2], 2, color2, 6, -1, true, -1);
        int color3 = Renderer.colorFor(sideBuffersD[1]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[1]), valueX[3], valueY[3], 2, color3, 17, -1, true, -1);
        int color4 = Renderer.colorFor(sideBuffersD[2]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[2]), valueX[4] + 8, valueY[4], 2, color4, 10, -1, true, -1);
        int color5 = Renderer.colorFor(sideBuffersD[4]);
        WidgetUtil.drawTextElement(String.valueOf(sideBuffersD[4]), valueX[5] + 8, valueY[5], 2, color5, 40, -1, true, -1);
    }

    static void encodeStringInto(String text, int length, int offset, byte[] dest) {
        String converted = Clock2.filterText(text);
        // Exactly length bytes reach dest. "ABC" with length 12 becomes 3 bytes and 9 zeros, and
        // longer text is cut at length.
        byte[] buffer = new byte[MathUtil.maxInt(length, converted.length())];
        System.arraycopy(converted.getBytes(), 0, buffer, 0, converted.length());
        System.arraycopy(buffer, 0, dest, offset, length);
    }

    static void addPlayer(byte[] record, String name, int nameId) {
        addPlayerOfType(record, name, -1, 3);
    }

    private static void addPlayerOfType(byte[] record, String name, int nameId, int type) {
        addPlayerRecord(record, name, -1, true, false, type);
    }

    private static void addPlayerRecord(byte[] record, String name, int nameId, boolean visible, boolean notify, int type) {
        validateSquad();
        int squadSize = getPlayerCount();
        if (squadSize < 30) {
            rosterChanged = true;
            // Squad records are 105 bytes each from offset 2118, and names are 66 bytes each from
            // 139, so index 3 lands at 2433 and 337. Only 30 fit here; any further player goes to
            // cachedBytes.
            System.arraycopy(record, 0, flags, squadSize * 105 + 2118, 105);
            int nameOffset = squadSize * 66 + 139;
            if (name == null) {
                System.arraycopy(record, 105, flags, nameOffset, 66);
            } else {
                byte[] nameBytes = encodeName(name);
                // A name slot starting with -2 and followed by a 4-byte id refers to a name by id
                // instead of holding text. writeNames uses the same marker.
                nameBytes[0] = -2;
                Clock2.writeInt(nameBytes, 1, nameId);
                System.arraycopy(nameBytes, 0, flags, nameOffset, 66);
            }
            if (type == 3) {
                int back;
                // Walk back over occupied rounds two at a time
                for (back = 0; auctionIndex - back > 0 && isSlotFlagged(auctionIndex - back); back += 2) {}
                // back ends two past the last occupied round, so one step is undone. With
                // auctionIndex 10, rounds 10 and 8 occupied and 6 free, back is 4, steps is 2, and
                // the stored time is 10 - 2 + 92 = 100.
                int steps = back > 0 ? back - 2 : back;
                // flags[70] is read before the increment below, so the time goes to the row
                // indexed by the counter's old value.
                entryTable[flags[70]][4] = auctionIndex - steps + 92;
                updateAuctionTimes();
            }
            flags[70]++;
            // Byte 26 of each record holds the player's own index, and flags[5268 + i] maps slot i
            // to it.
            flags[squadSize * 105 + 2118 + 26] = (byte) squadSize;
            flags[squadSize + 5268] = (byte) squadSize;
            Events.onPlayerAdded(squadSize, type);
            if (notify) {
                Events.showPlayerAdded(type);
            }
        } else {
            int reserveIndex = squadSize - 30 + getPlayerCacheVersion();
            // cachedBytes keeps its count in byte 0, so reserve records start at offset 1 and reserve
            // names at 3151.
            System.arraycopy(record, 0, cachedBytes, reserveIndex * 105 + 1, 105);
            int nameOffset = reserveIndex * 66 + 3151;
            if (name == null) {
                System.arraycopy(record, 105, cachedBytes, nameOffset, 66);
            } else {
                byte[] nameBytes = encodeName(name);
                nameBytes[0] = -2;
                Clock2.writeInt(nameBytes, 1, nameId);
                System.arraycopy(nameBytes, 0, cachedBytes, nameOffset, 66);
            }
            cachedBytes[0]++;
            cachedBytes[reserveIndex * 105 + 1 + 26] = (byte) (getPlayerCacheVersion() + 30);
            Events.onPlayerAdded(getPlayerCacheVersion() + 30 - 1, type);
            if (notify) {
                Events.showPlayerAdded(type);
            }
        }
        if (type == 1) {
            Events.counters[1] = 0;
        }
        markDataDirty();
        // The team is rebuilt from flags only after the new record, name and counters are all
        // written.
        loadMyTeam();
        validateSquad();
    }

    public static void drawAttributes(byte[] record, boolean keeper, int x, int y, int width, int height, int style) {
        int[] attributes = Hittable.outfieldAttributes;
        if (keeper) {
            attributes = Hittable.keeperAttributes;
        }
        // The label row id is 134 + 2n and its value row is 135 + 2n. Values of 0 or less are left
        // blank.
        for (int n = 0; n < 25; n++) {
            WidgetUtil.drawLabelCached(Renderer.attributeName(attributes[n], keeper), x, (n << 1) + 134, 0, style);
            int value = computeSkill(record, attributes[n], keeper);
            if (value > 0) {
                int color = Renderer.colorFor(value);
                WidgetUtil.drawStringScaled(String.valueOf(value), x, (n << 1) + 135, 0, style, color);
            }
        }
    }

    private static void writeNames(String[] names, byte[] dest) {
        for (int n = 0; n < names.length; n++) {
            // Each 66-byte name slot holds two 33-byte halves, so name 3 starts at 139 + 66 + 33 =
            // 238. A leading "-" means the rest is parsed as an int and written after a -2 marker;
            // any other name is written as a length byte followed by its encoded bytes.
            int offset = n / 2 * 66 + 139 + n % 2 * 33;
            if (names[n].startsWith("-")) {
                dest[offset] = -2;
                offset++;
                Clock2.writeInt(dest, offset, Integer.parseInt(names[n].substring(1)));
            } else {
                byte[] encoded = stringToBytes(names[n]);
                dest[offset] = (byte) encoded.length;
                offset++;
                System.arraycopy(encoded, 0, dest, offset, encoded.length);
            }
        }
    }

    private static void loadTeamCache(boolean save) {
        // Any other exception, such as a truncated record, is swallowed and leaves the teams read
        // so far in place.
        try {
            if (save) {
                GameState.saveRecord("GAME_cache_teams", serializeTeams(SaveData.jsonCache));
            } else {
                byte[] stored = GameState.loadRecord("GAME_cache_teams");
                if (stored != null) {
                    JSONObject[] teams = SaveData.jsonCache;
                    int offset = 0;
                    // Each stored entry is a 4-byte length followed by that many bytes, and a
                    // length of 0 restores null.
                    for (int n = 0; n < teams.length; n++) {
                        int length = Clock2.readInt(stored, offset);
                        offset += 4;
                        if (length == 0) {
                            teams[n] = null;
                        } else {
                            byte[] chunk = new byte[length];
                            System.arraycopy(stored, offset, chunk, 0, length);
                            try {
                                teams[n] = new JSONObject(GameState.decodeString(new String(chunk)));
                                if (teams[n].has("_linkKey")) {
                                    Social.linkCredential(teams[n].optString("credential", null),
                                            new JSONObject(teams[n].getString("_linkKey")));
                                }
                            } catch (JSONException ignored) {}
                            // The offset advances even when the JSON fails to parse, so one bad
                            // entry leaves that team unchanged without shifting the entries after
                            // it.
                            offset += length;
                        }
                    }
                } else {
                    // With no stored record yet, the current cache is written so later loads find
                    // one.
                    GameState.saveRecord("GAME_cache_teams", serializeTeams(SaveData.jsonCache));
                }
            }
        } catch (Exception ignored) {}
    }

    public static void updateAfterMatch(boolean simulated) {
        int squadSize = getPlayerCount();
        for (int n = 0; n < squadSize; n++) {
            byte player = GameState.squadOrder[0][n];
            if (simulated) {
                player = Renderer.lineupOrder[n];
            }
            // A player already serving a ban only has it counted down. New injuries and red cards
            // are applied only to players without one.
            if (GameState.getBanLength(0, player) > 0) {
                if (GameState.isBanDue(0, player, getSlotType(auctionIndex - 1) == 1)) {
                    // When the previous round was of type 1 and a new round starts, the cup flag
                    // stays set. Otherwise it follows the type of the current round and the ban
                    // flag is cleared.
                    if (getSlotType(auctionIndex - 1) == 1 && isRoundStart(auctionIndex)) {
                        GameState.addBanLength(0, player, -1);
                        GameState.setCupBan(0, player, true);
                    } else {
                        GameState.addBanLength(0, player, -1);
                        GameState.setCupBan(0, player, getSlotType(auctionIndex) == 1);
                        GameState.clearBanFlag(0, player);
                    }
                }
                if (getSlotType(auctionIndex) == 1 && isRoundStart(auctionIndex) && GameState.hasCupBan(0, player)) {
                    GameState.addBanLength(0, player, -1);
                    GameState.setCupBan(0, player, false);
                    GameState.clearBanFlag(0, player);
                }
                if (GameState.isInjured(0, player)) {
                    GameState.addBanLength(0, player, -1);
                    if (GameState.getBanLength(0, player) <= 0) {
                        GameState.clearInjury(0, player);
                    }
                }
            } else {
                if (Level.sides[0].injuredPlayers[player]) {
                    GameState.setInjured(0, player);
                    int value = activeSlot.getValue();
                    // Take the highest tier from 3 down whose coin threshold in column 0 the
                    // current coin value reaches. If none does, tier 1 is used.
                    int tier = 3;
                    while (true) {
                        if (tier <= 0) {
                            tier = 1;
                            break;
                        }
                        if (value >= GameState.injuryTable[tier][0]) {
                            break;
                        }
                        tier--;
                    }
                    // Pick a length from the tier's weighted table
                    int roll = MathUtil.random(0, 100);
                    // Row 0 holds lengths in columns 1 to 15 and the tier row holds weights.
                    // Weights are summed until the total passes the roll, so weights 50, 30, 20
                    // and a roll of 60 pick column 2. If the total never passes the roll, the
                    // length is 0.
                    int column = 1;
                    int total = 0;
                    int length;
                    while (true) {
                        if (column >= 16) {
                            length = 0;
                            break;
                        }
                        total += GameState.injuryTable[tier][column];
                        if (roll < total) {
                            length = GameState.injuryTable[0][column];
                            break;
                        }
                        column++;
                    }
                    GameState.addBanLength(0, player, length);
                }
                if (Level.sides[0].isSentOff(player)) {
                    // A new red card adds one match with the same rule for the flag.
                    if (getSlotType(auctionIndex - 1) == 1 && isRoundStart(auctionIndex)) {
                        GameState.setRedCard(0, player, true);
                        GameState.addBanLength(0, player, 1);
                    } else {
                        GameState.setRedCard(0, player, false);
                        GameState.addBanLength(0, player, 1);
                        GameState.clearBanFlag(0, player);
                    }
                }
            }
        }
        // 3150 bytes are the 30 squad records of 105 bytes from 2118.
        System.arraycopy(GameState.playerData, 0, flags, 2118, 3150);
        byte[] previousForm = new byte[30];
        // Last match's form must be read here, before boardFlags are copied over the same bytes at
        // 5328 below.
        System.arraycopy(flags, 5328, previousForm, 0, 30);
        // Match fitness is capped in place at 99 before the fatigue penalty, and the stored value
        // is then clamped to 0 to 100.
        for (int n = 0; n < 30; n++) {
            if (Level.sides[0].condition[n] > 99) {
                Level.sides[0].condition[n] = 99;
            }
        }
        byte[] fitness = new byte[30];
        System.arraycopy(Level.sides[0].condition, 0, fitness, 0, 30);
        for (int n = 0; n < squadSize; n++) {
            byte player = GameState.squadOrder[0][n];
            fitness[player] -= GameState.fatiguePenalty(previousForm[player]);
            fitness[player] = (byte) GameState.clamp(fitness[player], 0, 100);
        }
        System.arraycopy(fitness, 0, flags, 5298, 30);
        for (int n = 0; n < 11; n++) {
            byte player = GameState.squadOrder[0][n];
            BattleUnit starter = Level.sides[0].units[n];
            // Starters are credited from their entry minute, or the full 90 in a simulated match.
            // Players from index 11 on get 0 minutes and their rest value.
            int minutes = GameState.getMatchMinute() - starter.entryMinute;
            if (simulated) {
                minutes = 90;
            }
            boardFlags[player] = (byte) GameState.updateForm(minutes, starter.stamina, boardFlags[player], GameState.getAttribute(0, player, 12));
        }
        for (int n = 11; n < squadSize; n++) {
            byte player = GameState.squadOrder[0][n];
            boardFlags[player] = (byte) GameState.updateForm(0, GameState.getRestValue(0, player), boardFlags[player], GameState.getAttribute(0, player, 12));
        }
        System.arraycopy(boardFlags, 0, flags, 5328, 30);
        markDataDirty();
        // The game record keeps the bans and injuries the match left (GameState.commitSave).
        GameState.commitSave();
    }

    public static void newGame(boolean restoreAuctions) {
        // Fresh 5413-byte buffer. Team 8 is used when no saved team exists.
        flags = new byte[5413];
        lastLoadSlot = 8;
        Clock2.writeShort(flags, 0, lastLoadSlot);
        for (int n = 0; n < 4; n++) {
            flags[n + 2] = 0;
        }
        flags[6] = 0;
        lastSaveSlot = GameState.getSavedTeam() >= 0 ? GameState.getSavedTeam() : (short) 8;
        Clock2.writeShort(flags, 7, lastSaveSlot);
        flags[10] = 0;
        flags[11] = 0;
        flags[12] = 0;
        flags[13] = 0;
        flags[14] = 8;
        flags[64] = 0;
        flags[70] = 16;
        gameTimer.setValue(0);
        auctionLabel = "";
        writeNameAt("", 12, 71);
        enteredHint = "";
        writeNameAt("", 3, 83);
        enteredName = "";
        writeNameAt("", 9, 86);
        code[0] = 2;
        code[1] = 2;
        code[2] = 2;
        code[3] = 2;
        code[4] = 2;
        code[5] = 2;
        code[6] = 2;
        code[7] = 2;
        initDefaults();
        flags[65] = 1;
        // Encoded fields go through GameState.encodeByte even when the value is zero.
        flags[5358] = GameState.encodeByte((byte) 0);
        Clock2.writeInt(flags, 5367, GameState.unpackAmount(0));
        flags[5371] = GameState.encodeByte((byte) 0);
        flags[5393] = GameState.encodeByte((byte) 0);
        flags[5402] = GameState.encodeByte((byte) 0);
        flags[5403] = GameState.encodeByte((byte) 0);
        flags[5412] = GameState.encodeByte((byte) 0);
        for (int n = 0; n <= 2; n++) {
            setCompetitionState(n, 0, false);
            setCompetitionDay(n, ByteFlags.getMinOffset() + FacilityScreen.getUpgradeDuration(n), false);
        }
        activeSlot.setValue(0);
        focusedTeam = 0;
        CurrencyStore.startCareer();
        // initdatabase runs before saveGame, so the first save already holds the new fixtures and
        // market.
        initdatabase(restoreAuctions);
        GameState.resetProgress();
        saveGame();
    }

    public static void initdatabase(boolean restoreAuctions) {
        int[] savedSize = {30, 1};
        int[][] savedTimes = (int[][]) Array.newInstance(int.class, savedSize);
        auctionIndex = 0;
        GameState.currDBIndex = -1;
        GameState.lastDBindex = -1;
        GameState.setTime();
        int[] tableSize = new int[2];
        // size is half the count of type 0 slots plus one, so 6 or 7 such slots give a 4 by 4
        // table.
        int size = countSlotsOfType(0) / 2 + 1;
        tableSize[0] = size;
        tableSize[1] = size;
        // Round-robin fixture table
        byte[][] table = (byte[][]) Array.newInstance(byte.class, tableSize);
        for (int home = 0; home < size; home++) {
            for (int away = 0; away < size; away++) {
                table[home][away] = 0;
            }
        }
        for (int n = 1; n < size; n++) {
            table[0][n] = (byte) n;
            table[n][0] = (byte) (n + size - 1);
        }
        for (byte home = 1; home < size - 1; home++) {
            for (int away = home + 1; away < size; away++) {
                // Start one round after the previous row's pairing with the same opponent. Wrap
                // back into 1 to size-1, and step past any round in which this home team already
                // meets a lower-numbered team.
                int round = (byte) (table[home - 1][away] + 1);
                boolean placed = false;
                while (!placed) {
                    if (round > size - 1) {
                        round = (byte) (round - (size - 1));
                    }
                    boolean taken = false;
                    for (int previous = 0; previous < home; previous++) {
                        if (table[previous][home] == round) {
                            round = (byte) (round + 1);
                            taken = true;
                            break;
                        }
                    }
                    if (!taken) {
                        placed = true;
                    }
                }
                table[home][away] = (byte) round;
                table[away][home] = (byte) (round + size - 1);
            }
        }
        adjacency = table;
        enabledFlags[0] = true;
        enabledFlags[1] = true;
        enabledFlags[2] = false;
        enabledFlags[3] = false;
        // The cup's round the user went out in (lostRound, which applyMoveResult reads; slotIndexC
        // under the season start's name; cashBalance, which the season end and the board read)
        // starts at -1: still in the cup.
        lostRound = -1;
        cashBalance = lostRound;
        // The cup's draw and results start empty each season, as the static set-up has them: the
        // pre-match hub draws the cup while its first tie is empty (hasActiveTactics).
        pairTable = new short[15][4];
        page = 0;
        for (int n = 0; n < flags2.length; n++) {
            flags2[n] = GameState.unpackAmount(0);
        }
        for (int n = 0; n < 4; n++) {
            actionCounts[n] = 0;
        }
        for (int n = 0; n < 5; n++) {
            cooldownTimers[n] = -1;
        }
        row = 0;
        maxNum = 0;
        GameState.resetStandings();
        // The new season's table starts from its fixtures: every team at nought, and the user's
        // opponent of each round (costTable) that the board and the pre-match hub read before a
        // match is played (computeStandings runs otherwise only after a league match).
        computeStandings();
        GameState.resetFixtures();
        slotIndexD = getSlotType(auctionIndex);
        Market.state = 16;
        Market.refresh();
        GameState.pendingC = 0;
        GameState.setTime();
        setStar();
        for (int n = 0; n < 30; n++) {
            // Column 4 of entryTable carries a +92 offset, the same one addPlayerRecord adds. Strip
            // it before the array is reallocated and zeroed, so a stored 100 survives as 8 and
            // anything at or below 92 becomes 0.
            savedTimes[n][0] = entryTable[n][4] > 92 ? entryTable[n][4] - 92 : 0;
        }
        int[] timesSize = {30, 5};
        entryTable = (int[][]) Array.newInstance(int.class, timesSize);
        int[] scoresSize = {19, 3, 1};
        bonusCounts = (int[][][]) Array.newInstance(int.class, scoresSize);
        for (int n = 0; n < 30; n++) {
            entryTable[n][4] = savedTimes[n][0];
        }
        if (restoreAuctions) {
            updateAuctionTimes();
            int index = 0;
            // Any exception ends the pass silently, and records already rewritten keep their new
            // values.
            try {
                for (; index < getPlayerCount(); index++) {
                    byte[] record = getPlayerRecord(index);
                    if (record != null && isPlayable(record)) {
                        // Remaining auction time drops the +92 offset and is floored at 0, then
                        // goes into both fields of the record.
                        int remaining = readRemainingTime(record) - 92;
                        if (remaining < 0) {
                            remaining = 0;
                        }
                        new StringBuffer("auctionTime ").append(remaining);
                        writeAuxValue(record, remaining);
                        writeBonusValue(record, remaining);
                        copyRecordBytes(record, index);
                    }
                }
                markDataDirty();
                loadMyTeam();
                if (itemData != null) {
                    for (int n = 0; n < 55; n++) {
                        byte[] listing = copyItemHeader(n);
                        if (listing != null && isPlayable(listing)) {
                            int remaining = readDaysLeft(listing) - 92;
                            if (remaining < 0) {
                                remaining = 0;
                            }
                            writeAuxValue(listing, remaining);
                            // Only the first 105 bytes of each 171-byte listing, the player
                            // record, are rewritten.
                            System.arraycopy(listing, 0, itemData, n * 171 + 0, 105);
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    private static void compactTeamSlots(boolean keepView) {
        bonusCount = findFreeSlot();
        int index = 0;
        boolean changed = false;
        try {
            for (; index < bonusCount; index++) {
                byte[] listing = copyItemHeader(index);
                Bytes.validate(listing, 97);
                // Byte 96 equal to 2 marks a closed listing.
                if (listing[96] == 2) {
                    // Move the closed listing to the end and shrink the list
                    System.arraycopy(copyItemRecord(bonusCount - 1), 0, itemData, index * 171 + 0, 171);
                    // The closed listing has byte 41 reset before it is written into the last
                    // slot.
                    listing[41] = GameState.encodeByte((byte) 0);
                    // Its closed flag is reset as well, as slots 50 to 54 have it below: the buy list
                    // (buildLevelTimeMap) shows every slot of status above 0, and a bought player
                    // left there could be bought again.
                    listing[96] = 0;
                    int lastOffset = (bonusCount - 1) * 171 + 0;
                    System.arraycopy(listing, 0, itemData, lastOffset, 171);
                    // The moved listing keeps its own card (the pair setSlot wrote for it in
                    // itemAttributes; mapTilesB holds the scout list's picks).
                    setSlot(index, itemAttributes[bonusCount - 1][0], itemAttributes[bonusCount - 1][1]);
                    bonusCount--;
                    changed = true;
                }
            }
            // Slots 50 to 54 are never swapped out. Their closed flag is reset to 0, and only the
            // 105-byte record is written back.
            for (int n = 50; n < 55; n++) {
                byte[] listing = copyItemHeader(n);
                if (listing[96] == 2) {
                    listing[96] = 0;
                    System.arraycopy(listing, 0, itemData, n * 171 + 0, 105);
                    changed = true;
                }
            }
        } catch (Exception e) {
            // An exception clears changed, so rebuilding and saving then depend only on the second
            // condition below.
            changed = false;
        }
        // This reads as changed, or both levelOrder null and keepView false.
        if (changed || levelOrder == null && !keepView) {
            buildRankTables();
            saveAuctionList();
        }
        if (!keepView) {
            activeOrder = buildSortedOrder(4);
            refreshListingView();
            updateListingStatus();
        }
    }

    // Team-slot and record drawing, name formatting, and helpers for grids, rolls and stored record
    // data.

	private static void drawTeamSlot(int i, int creds, int optionLabelId)
	{
		org.json.JSONObject obj;
		// The config JSON is rebuilt only when auctionIndex changes or none is cached. creds 19
		// and up get a fresh NPC object, because jsonCache has 19 entries.
		// A cup day's opponent (getBranch: findPairedSlot) is a built-in team by its id, which db.txt
		// numbers from 1: below 19 too it is no index of the 19 cached league teams.
		boolean builtIn = creds >= 19 || getSlotType(auctionIndex) == 1;
		if(cachedVersion != auctionIndex || configJson == null){
			if(builtIn){
				obj = createEmptyJson(creds, -1);
				configJson = obj;
			}
			else
			{
				obj = jsonCache[creds];
				configJson = obj;
			}
			cachedVersion = auctionIndex;
		} else
		{
			obj = configJson;
		}
		currentData = loadCredentialRecord(obj);
		loadSlot(currentData, 1);
		Arena.panels[1].setState(1);
		if(builtIn)
			GameState.teamNames[1] = GameState.getNpcTeamName(creds);
		else
			GameState.teamNames[1] = getRankLabel(creds);
		// The match screen (scene 18) reads the opponent's name as opponentName.
		GameState.opponentName = GameState.teamNames[1];
		if(optionLabelId >= 0)
			GameState.showOption(optionLabelId);
	}

	public static int readRecord(int i, int j, int k)
	{
		byte abyte0[] = GameState.cloneBytes(GameState.recordTemplate);
		// squadData holds 3150 bytes per squad and 105 per record, so 30 records each. For i = 1,
		// j = 2 the copy starts at 3360.
		System.arraycopy(GameState.squadData, i * 3150 + j * 105, abyte0, 0, 105);
		return computeValue(abyte0, k);
	}

	private static void drawRowSlot(int slotIdx, int col, int y)
	{
		WidgetUtil.imageSets[2].paint(slotIdx, col, y);
	}

	private static void drawColumnSlot(int slotIdx, int col, int y)
	{
		int id = 113;
		// Tier 3 uses sprite 110, 2 uses 111, 1 uses 112 and any other tier uses 113.
		int t = getSlotTier(slotIdx);
		String name = GameState.getText(slotIdx + 330);
		switch(t)
		{
		default:
			break;

		case 3: // '\003'
			id = 110;
			break;

		case 1: // '\001'
			id = 112;
			break;

		case 2: // '\002'
			id = 111;
			break;
		}
		WidgetUtil.imageSets[2].paint(id, col, y);
		GameState.fonts[0].setCurrentPalette(0);
		WidgetUtil.drawString(0, name, Constants.labelInset + col, Constants.labelInsetY + y, 3);
	}

	public static void drawIcon(int idx, int col, int y)
	{
		drawSlotHighlight(idx, col, y, 0, 0);
	}

	private static void computeCompare(int b, int c, int d)
	{
		// b selects bonusTable row d instead of costTable row c. cameraZ is 5 when X < Y, 3 when
		// X > Y and -1 when equal. For example, X = 4, Y = 7 gives 5.
		cameraX = b != 0 ? bonusTable[d][1] : costTable[c][1];
		cameraY = b != 0 ? bonusTable[d][2] : costTable[c][2];
		cameraZ = cameraX <= cameraY ? 5 : 3;
		if(cameraX == cameraY)
			cameraZ = -1;
	}

	private static void shuffleRolls(int count, int min, int max)
	{
		indexOrder = new int[count];
		for(int i = 0; i < count; i++)
		{
			// Each value is compared with all earlier ones and redrawn through randomUnique while it
			// matches one.
			indexOrder[i] = GameState.randomRange(min, max);
			for(int j = 0; j < i; j++)
				if(i <= j)
					continue;
				else
				for(; indexOrder[i] == indexOrder[j]; indexOrder[i] = randomUnique(i, j, min, max));
		}

	}

	private static void setSlot(int idx, int x, int y)
	{
		itemAttributes[idx][0] = x;
		itemAttributes[idx][1] = y;
	}

	private static void drawCardInfo(int i, int j, int k)
	{
		try
		{
			int idx = remapLevelIndex(i);
			byte abyte0[] = copyItemHeader(idx);
			if(abyte0 == null)
				return;
			if(GameFlags.selectedCard == i)
				FrameTimer.drawSprite(92, 43, 0, k, true);
			else
				FrameTimer.drawSprite(92, 43, 0, k, false);
			String s = readItemName(idx);
			GameState.textBuffer = s;		// read name
			WidgetUtil.drawLabelCached(s, 92, 49, 0, k);
			drawRankEntry(abyte0[34], 92, 50, 0, k);
			int l = computeValue(abyte0, -1);
			WidgetUtil.drawLabelCached((new StringBuilder()).append(l).toString(), 92, 54, 0, k);
			drawSlotHighlight(92, 57, SaveData.getRank(abyte0), 0, k);
			// Its own try keeps an icon failure from skipping the fields drawn after it. Any other
			// exception silently ends the card.
			try
			{
				int i1 = readSlotIndex(abyte0);
				GameFlags.drawSlotIcon(i1, 92, 51, 0, k, (LayoutConstants.scaleStep << 1) + 50);
			}
			catch(Exception exception) { }
			String s1 = (new StringBuilder()).append(GameState.byteToText(abyte0[41])).append(" ").toString();
			GameState.textBuffer = s1;
			WidgetUtil.drawLabelCached(s1, 92, 53, 0, k);
			WidgetUtil.moveWidget(92, 60, 0, k);
			// The short cast applies to the score before the 140/100 scale. For example, 1000 is
			// shown as 1400.
			WidgetUtil.drawLabelCached(formatMoney((short)SaveData.computeScore(abyte0) * 140 / 100), 92, 55, 0, k);
			if(SaveData.isPlayable(abyte0))
				WidgetUtil.moveWidget(92, 59, 0, k);
			int j1 = itemAttributes[idx][0];
			// A negative first itemAttributes value means no badge.
			if(GameState.showFlags && j1 >= 0)
			{
				int x = WidgetUtil.getElementShort(92, 58, 2);
				int y = WidgetUtil.getElementShort(92, 58, 3) + k;
				GameFlags.drawBadge(j1, x, y, (LayoutConstants.scaleStep << 1) + 50, true);
			}
		}
		catch(Exception exception1) { }
	}

	private static void drawCardDetail(int idx, int x, int y)
	{
		try
		{
			int at = getSortedValue(idx);
			byte sampleData[] = readLevelBytes(at);
			if(sampleData == null)
				return;
			if(GameFlags.selectedCard == idx)
				FrameTimer.drawSprite(92, 43, 0, y, true);
			else
				FrameTimer.drawSprite(92, 43, 0, y, false);
			// Each gameDataBytes entry is 171 bytes, with a name length byte at 138 and the name
			// right after it. For at = 2 the length is at 480 and the text starts at 481.
			int i1 = 105 + 33;
			i1 += at * 171;
			byte byte0 = gameDataBytes[i1];
			String s;
			// The length byte is signed, so lengths of 128 and up also fall back to a blank name.
			if(byte0 <= 0)
			{
				s = " ";
			} else
			{
				byte abyte0[] = new byte[byte0];
				System.arraycopy(gameDataBytes, i1+1, abyte0, 0, byte0);
				s = decodeGbkText(abyte0);
			}
			GameState.textBuffer = s;
			WidgetUtil.drawLabelCached(s, 92, 49, 0, y);
			drawRankEntry(sampleData[34], 92, 50, 0, y);
			int i2 = computeValue(sampleData, -1);
			WidgetUtil.drawLabelCached((new StringBuilder()).append(i2).toString(), 92, 54, 0, y);
			drawSlotHighlight(92, 57, SaveData.getRank(sampleData), 0, y);
			int k2 = mapTilesB[at][0];
			try
			{
				int l2 = readSlotIndex(sampleData);
				GameFlags.drawSlotIcon(l2, 92, 51, 0, y, (LayoutConstants.scaleStep << 1) + 50);
			}
			catch(Exception exception) { }
			if(GameState.showFlags)
			{
				int i3 = WidgetUtil.getElementShort(92, 58, 2);
				int j3 = WidgetUtil.getElementShort(92, 58, 3) + y;
				GameFlags.drawBadge(k2, i3, j3, (LayoutConstants.scaleStep << 1) + 50, true);
			}
			String s1 = (new StringBuilder()).append(GameState.byteToText(sampleData[41])).append(" ").toString();
			GameState.textBuffer = s1;
			WidgetUtil.drawLabelCached(s1, 92, 53, 0, y);
			WidgetUtil.moveWidget(92, 60, 0, y);
			WidgetUtil.drawLabelCached(formatMoney((short)SaveData.computeScore(sampleData) * 140 / 100), 92, 55, 0, y);
			int l3 = mapTilesB[at][0];
			int j2 = mapTilesB[at][1];
			// findSlot returns -1 when no card slot matches, and the playable mark is then
			// skipped.
			int k3 = findSlot(l3, j2);
			if(k3 >= 0 && SaveData.isPlayable(copyItemHeader(k3)))
				WidgetUtil.moveWidget(92, 59, 0, y);
		}
		catch(Exception exception1) { }
	}

	private static void drawRing(int x, int y, int size, int d, int e, int f, int g, int i)
	{
		// The ring offset scales with the percent size i. An offset of 20 at i = 50 becomes 10.
		// The ring is skipped when the shifted position is negative.
		int j = (Constants.ringOffsetX * i) / 100;
		int k = (Constants.ringOffsetY * i) / 100;
		if(j + x >= 0 && k + y >= 0)
		{
			WidgetUtil.imageSets[4].setPalette(d);
			WidgetUtil.imageSets[4].paint(11, x + j, y + k, i, i, 0.0F);
			WidgetUtil.imageSets[4].setPalette(e);
			WidgetUtil.imageSets[4].paint(11 + size, x + j, y + k, i, i, 0.0F);
			WidgetUtil.imageSets[4].setPalette(g);
			WidgetUtil.imageSets[4].paint(0 + f, x + j, y + k, i, i, 0.0F);
			// The overlay is scaled and shifted for any size below 100 or equal to scaleStep + 70.
			// Otherwise it is drawn unscaled at x, y.
			if(i == 50 || i == 70 || i == LayoutConstants.scaleStep + 70 || i < 100)
				if(ScreenConstants.designHeight == 480 && i == 50 && GameState.screenMode == 4)
					WidgetUtil.imageSets[10].paint(339, x, y - Dimensions.ringHeight / 2, i, i, 0.0F);
				else
					WidgetUtil.imageSets[10].paint(339, x - Dimensions.ringWidth, y - Dimensions.ringHeight, i, i, 0.0F);
			else
				WidgetUtil.imageSets[10].paint(339, x, y);
		}
	}

	static void drawRingFromBytes(int x, int y, byte config[], int size)
	{
		// Palette bytes are taken modulo 9. Java keeps the sign, so negative bytes give negative
		// palettes.
		drawRing(x, y, config[0], config[1] % 9, config[2] % 9, config[3], config[4] % 9, size);
	}

	public static byte[] readEntryBytes(int i, boolean flag, boolean flag1)
	{
		byte abyte0[] = new byte[66];
		int index = remapCode(i);
		int b = resourceIndex[index][0];
		try
		{
			SharedStateFacade.log("/1");
			byte abyte1[] = SharedStateFacade.getBytes(b + 16);
			SharedStateFacade.reset();
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte1);
			DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
			byte byte0 = datainputstream.readByte();
			int b1 = datainputstream.readByte();
			// Counts are little-endian 16-bit: only the low byte is masked, so a high byte of 0x80
			// or more makes the count negative.
			selectedIndex = byte0 & 0xff | b1 << 8;
			byte byte1 = datainputstream.readByte();
			int j = datainputstream.readByte();
			groupCount = byte1 & 0xff | j << 8;
			int ai[] = new int[selectedIndex];
			groupOf = new int[selectedIndex];
			int ai1[] = new int[groupCount];
			for(int i1 = 0; i1 < selectedIndex; i1++)
			{
				byte0 = datainputstream.readByte();
				b1 = datainputstream.readByte();
				ai[i1] = byte0 & 0xff | b1 << 8;
			}

			for(int j1 = 0; j1 < groupCount; j1++)
			{
				byte0 = datainputstream.readByte();
				b1 = datainputstream.readByte();
				ai1[j1] = byte0 & 0xff | b1 << 8;
			}

			// each group lists how many of the following names belong to it
			int l1 = 0;
			for(int group = 0; group < groupCount; group++)
			{
				int k1 = datainputstream.readByte() & 0xff;
				for(int n = 0; n < k1 && l1 < selectedIndex; l1++, n++){
					groupOf[l1] = group;
				}
			}

			stringNames = new String[selectedIndex];
			playerNameLabels = new String[groupCount];
			for(int i2 = 0; i2 < stringNames.length; i2++)
			{
				byte abyte2[] = new byte[ai[i2]];
				datainputstream.read(abyte2);
				stringNames[i2] = (new String(abyte2, 0, abyte2.length, "UTF-8")).trim();
			}

			for(int j2 = 0; j2 < playerNameLabels.length; j2++)
			{
				byte abyte3[] = new byte[ai1[j2]];
				datainputstream.read(abyte3);
				playerNameLabels[j2] = (new String(abyte3, 0, abyte3.length, "UTF-8")).trim();
			}

			datainputstream.close();
		}
		catch(Exception exception) { }
		int k2 = GameState.randomRange(0, selectedIndex - 1);
		int byte2 = GameState.randomRange(0, selectedIndex - 1);
		int l2;
		// pick a label from a different group than the chosen name
		for(l2 = groupOf[byte2]; l2 == groupOf[k2]; l2 = groupOf[byte2])
			byte2 = MathUtil.wrapIndex(GameState.randomRange(0, selectedIndex - 1));

		String s = stringNames[k2];
		String s1 = playerNameLabels[l2];
		if(!flag)
		{
			// When flag is false, the result is just the label in the platform charset, not the
			// 66-byte layout.
			abyte0 = s1.getBytes();
		} else
		{
			// The flag-true layout is 66 bytes: [0] name length, [1..31] name, [33] label length,
			// [34..64] label. Each part is capped at 31 chars, so 40 chars store 31, and each char
			// keeps only its low 8 bits.
			int i3 = s.length();
			if(i3 >= 32)
				i3 = 31;
			abyte0[0] = (byte)i3;
			for(int l = 0; l < i3; l++)
				abyte0[l + 1] = (byte)s.charAt(l);

			int j3 = s1.length();
			if(j3 >= 32)
				j3 = 31;
			abyte0[33] = (byte)j3;
			for(int i4 = 0; i4 < j3; i4++)
				abyte0[i4 + 34] = (byte)s1.charAt(i4);

		}
		return abyte0;
	}

	private static byte[] serializeTeams(org.json.JSONObject jsonobj[])
	{
		byte[][] bytes = new byte[jsonobj.length][];
		int i = 0;
		for(int j = 0; j < jsonobj.length; j++)
		{
			int k;
			if(jsonobj[j] == null)
			{
				k = 4;
				i += k;
			} else
			{
				i += 4;
				bytes[j] = jsonobj[j].toString().getBytes();
				k = bytes[j].length;
				i += k;
			}
			i++;
		}

		// Each entry is a 4-byte length followed by its JSON text. A null entry writes length 0.
		// The size adds one more byte per entry than is written, so the array ends in
		// jsonobj.length zero bytes.
		byte bytes1[] = new byte[i];
		int l = 0;
		for(int i1 = 0; i1 < jsonobj.length; i1++)
			if(bytes[i1] == null)
			{
				Clock2.writeInt(bytes1, l, 0);
				l += 4;
			} else
			{
				Clock2.writeInt(bytes1, l, bytes[i1].length);
				l += 4;
				System.arraycopy(bytes[i1], 0, bytes1, l, bytes[i1].length);
				l += bytes[i1].length;
			}

		return bytes1;
	}

	public static byte[] encodeName(String name)
	{
		// Only the second half of the 66-byte layout is filled. Up to 32 chars plus the length
		// byte occupy bytes 33..65 exactly.
		byte buffer[] = new byte[66];
		byte abyte1[];
		if(name == null)
		{
			abyte1 = null;
		} else
		{
			int byte0 = name.length();
			if(byte0 >= 32)
				byte0 = 32;
			abyte1 = new byte[byte0 + 1];
			abyte1[0] = (byte)byte0;
			for(int j = 0; j < byte0; j++)
				abyte1[j + 1] = (byte)name.charAt(j);

		}
		System.arraycopy(abyte1, 0, buffer, 33, abyte1.length);
		return buffer;
	}

	private static byte[] stringToBytes(String s)
	{
		byte abyte0[];
		try
		{
			// If GBK is unavailable, the platform default charset is used.
			abyte0 = s.getBytes("GBK");
		}
		catch(Exception exception)
		{
			abyte0 = s.getBytes();
		}
		return abyte0;
	}

	public static String abbreviateName(String s)
	{
		String s1 = "";
		int byte0 = 0;
		String s2 = s.trim();
		byte0 = s2.indexOf(" ");
		for(; byte0 != -1; byte0 = s2.indexOf(" "))
		{
			// Every word but the last is cut to its initial, so "John Paul Smith" becomes "J. P.
			// Smith".
			s1 = (new StringBuilder()).append(s1).append(s2.charAt(0)).append(". ").toString();
			byte0++;
			s2 = s2.substring(byte0);
		}

		return (new StringBuilder()).append(s1).append(s2).toString();
	}

	public static String formatShortName(String fullName)
	{
		String name = fullName;
		// Only the first 6 chars, trimmed, go into text 2058.
		if(fullName.length() > 6)
			name = fullName.substring(0, 6);
		name = GameState.formatText(GameState.getText(2058), new String[] {
				name.trim()
		});
		return name;
	}


	public static boolean isAlphanumeric(String s)
	{
		char achar[] = s.toCharArray();
		int byte0 = 0;
		for(int i = 0; i < achar.length; i++)
			if(achar[i] >= '0' && achar[i] <= '9' || achar[i] >= 'a' && achar[i] <= 'z' || achar[i] >= 'A' && achar[i] <= 'Z')
				byte0++;

		// This is true when any 3 ASCII letters or digits appear, for example "a-b-c".
		return byte0 >= 3;
	}

	public static String readName(int slot, byte[] bytes)
	{
		String buffer = "";
		// Each slot is 2118 bytes with a 9-byte name at 86. Slot 1 reads bytes 2204..2212. A null
		// array gives "".
		int j = slot * 2118 + 86;
		if(bytes != null)
		{
			for(int i = 0; i < 9; i++)
				buffer = (new StringBuilder()).append(buffer).append((char)(bytes[i + j] & 255)).toString();

		}
		return buffer.trim();
	}

	private static boolean matchesLine(int i, int j)
	{
		boolean flag = true;
		int k = cumulativeSlotOffset(j);
		// 8 >> j gives 8, 4, 2, 1 rows for j = 0..3, and 0 from j = 4.
		int l = 8 >> j;
		for(int i1 = 0; i1 < l; i1++)
			if(i == pairTable[k + i1][0] || i == pairTable[k + i1][2])
				return flag;

		// With no rows, only the row before k counts. i must be the side with the strictly higher
		// value (column 1 for id 0, column 3 for id 2), so a tie never matches.
		if(l == 0 && (i == pairTable[k - 1][0] && pairTable[k - 1][1] > pairTable[k - 1][3] || i == pairTable[k - 1][2] && pairTable[k - 1][3] > pairTable[k - 1][1]))
			return flag;
		else
			return false;
	}

	private static int getBranch(int value, int which)
	{
		int codeIdx = getSlotCost(value) + 1;
		if(which == 0)
			return costTable[codeIdx][0];
		if(which == 1)
			return findPairedSlot(value);
		else
			return 4;
	}

	private static int countSlot(int num, int criterion)
	{
		// Starting at -1 makes the result the match count minus one, and -1 when nothing matches.
		int found = -1;
		for(int i = 0; i < num; i++)
			if(slotTable[1][i] == criterion)
				found++;

		return found;
	}

	private static void mixFlag(int slot, int value)
	{
		flags2[slot] = GameState.combineFlags(flags2[slot], value);
	}

	private static int findSlot(int a, int b)
	{
		int found;
		// All 55 rows are scanned, and -1 is returned when none matches.
		for(found = 0; found < 55; found++)
			if(itemAttributes[found][0] == a && itemAttributes[found][1] == b)
				return found;

		found = -1;
		return found;
	}

	public static int percentOf(int base, int percent)
	{
		// Integer division truncates: 250 at 30 gives 75, and 7 at 10 gives 0.
		return (base * percent) / 100;
	}

	private static boolean containsSlot(int a, int b)
	{
		boolean found = false;
		for(int i = 0; i < bonusCount; i++)
			if(itemAttributes[i][0] == a && itemAttributes[i][1] == b)
			{
				return true;
			}

		// Only rows below bonusCount and the fixed rows 50..54 are searched.
		for(int i = 50; i < 55; i++)
			if(itemAttributes[i][0] == a && itemAttributes[i][1] == b)
			{
				return true;
			}

		return found;
	}

	private static int[] expandRows(int count, int startCode)
	{
		int rows[] = GameState.getRowsForCode(startCode);
		int[] result = new int[count];
		int candidates = rows.length;
		if(candidates < count)
		{
			System.arraycopy(rows, 0, result, 0, candidates);
			int step = startCode;
			int j1 = candidates;
			// not enough rows: borrow from neighbouring codes
			while(j1 < count) 
			{
				if(startCode < 5)
					step++;
				else
					step--;
				rows = GameState.getRowsForCode(step);
				int amount = rows.length;
				if(amount + j1 > count)
					amount = count - j1;
				System.arraycopy(rows, 0, result, j1, amount);
				j1 += amount;
			}

		} else
		{
			// Random picks are kept only if not already chosen. This needs at least count distinct
			// values in rows to finish.
			int filled = 0;
			do
			{
				int idx = MathUtil.randomRange(0, rows.length);
				int value = rows[idx];
				int k1;
				for(k1 = 0; k1 < filled && result[k1] != value; k1++);
				if(k1 == filled)
					result[filled++] = value;
			} while(filled < result.length);

		}
		return result;
	}

	private static org.json.JSONObject createEmptyJson(int creds, int targetOverall)
	{
		org.json.JSONObject obj = new org.json.JSONObject();
		try
		{
			obj.put("id", creds);
			obj.put("target overall", targetOverall);
			// The placeholder credential is "NPC" plus creds, for example "NPC21".
			obj.put("credential", (new StringBuffer("NPC")).append(creds).toString());
			obj.put("time", 0);
			obj.put("state", 0);
			obj.put("_verD", 0);
		}
		catch(org.json.JSONException e) { }
		return obj;
	}

	public static byte randomByte(int min, int max)
	{
		return (byte)GameState.randomRange(min, max);
	}

	private static void resetStepCounter(int frame, int total)
	{
		// Squad 0's 3150 bytes are backed up before any card is changed.
		System.arraycopy(GameState.squadData, 0, GameState.squadBackup, 0, 3150);
		int count = 10 + 1 + GameState.getSquadSize(0);
		for(int j = 0; j < count; j++)
		{
			int mappedIdx = GameFlags.getSquadIndex(0, j);
			byte card[] = GameFlags.getSquadRecord(0, mappedIdx);
			int k = classifyState(card);
			// Column 0 applies when frame > total, 2 when frame < total, and 1 when they are
			// equal.
			int l = frame > total ? 0 : frame < total ? 2 : 1;
			int i1 = statBonuses[k][l].getValue();
			int j1 = card[34];
			int ai[] = new int[rollCount];
			for(int k1 = 0; k1 < ai.length; k1++)
			{
				// A redraw at 688 may return -1. Such positions stay -1 and are skipped at 695.
				for(ai[k1] = rollPosition(j1); ai[k1] == -1; ai[k1] = rollPosition(j1));
				for(int l1 = 0; l1 < k1; l1++)
					if(ai[l1] == ai[k1])
					{
						ai[k1] = rollPosition(j1);
						l1 = -1;
					}

			}

			for(int i2 = 0; i2 < ai.length; i2++)
				if(ai[i2] != -1)
					readCompressed(card, ai[i2], i1);

			// Each card goes back at mappedIdx * 105 in squad 0, for example index 3 at byte 315.
			System.arraycopy(card, 0, GameState.squadData, mappedIdx * 105, 105);
			// The card goes into the profile's record of him too (105 bytes a player from 2118, where
			// updateAfterMatch copies squad 0), which markDataDirty below saves for the next start.
			System.arraycopy(card, 0, flags, mappedIdx * 105 + 2118, 105);
		}

		// Marked dirty once, after every card has been rewritten.
		markDataDirty();
	}

	private static int calcPenalty(int base, int level)
	{
		// base plays no part. Level 1 gives 100 - 90/7 = 88, level 7 gives 10, and level 8 gives
		// -2.
		return 100 - (level * 10 * 9) / 7;
	}

	public static void addPoints(int i, int j)
	{
		setRecordValue(getFreeAgentCount() + j);
	}

	private static int getSkillA(int col, int row)
	{
		// Columns are read mirrored, so col 0 reads index 19. Out-of-range input or a null grid
		// gives 0.
		if(passGrid != null && col >= 0 && col < 20 && row >= 0 && row < 3)
			return GameState.decodeValue(passGrid[row][19 - col]);
		else
			return 0;
	}

	private static int getSkillB(int col, int row)
	{
		// Col 0 reads index 5 and col 4 reads index 1.
		if(crossGrid != null && col >= 0 && col <= 4 && row >= 0 && row < 3)
			return GameState.decodeValue(crossGrid[row][5 - col]);
		else
			return 0;
	}

	private static int getSkillC(int row, int col)
	{
		// The first argument is the mirrored inner index and the second the outer row, the reverse
		// of getSkillA.
		if(shootGrid != null && row >= 0 && row <= 3 && col >= 0 && col < 3)
			return GameState.decodeValue(shootGrid[col][2 - row]);
		else
			return 0;
	}

	private static int getModifiedStat(int row, int col)
	{
		int contribution = GameState.decodeValue(skillLevels[row][col]);
		int upgrade = kitSprites[getRankCounter(0)][6].getValue();
		// The upgrade is a percent bonus with truncation. Contribution 40 with upgrade 25 gives
		// 50.
		return contribution + ((upgrade * contribution) / 100);
	}

	private static void drawList(int type, int dy)
	{
		int val = WidgetUtil.getElementValue(type, dy);
		int unit = WidgetUtil.getElementWidth(type, dy);
		// offset is the sub-row pixel remainder of the scroll. It is zeroed at either end so the
		// list cannot drift past the first or last row.
		int offset = val % unit;
		int pos = WidgetUtil.getElementCounter(type, dy);
		pos += matchParticipantCount;
		// rows is the furthest scroll position and is never below 0.
		int rows = getPlayerCount() - FrameTimer.visibleRows;
		if(rows < 0)
			rows = 0;
		if(pos <= 0 && offset > 0 || pos >= rows && offset < 0)
			offset = 0;
		pos = GameState.clamp(pos, 0, rows);
		WidgetUtil.drawElementBounds(type, dy);
		for(int i = 0; i < FrameTimer.visibleRows; i++)
		{
			int y = (i - pos) * unit + offset;
			if((i & 1) == 0)
				WidgetUtil.moveWidget(drawLayer, 59, 0, y);
		}

		for(int i = 0; i < getPlayerCount(); i++)
		{
			int y = (i - pos) * unit + offset;
			// Rows more than one row outside the visible band are not drawn.
			if(y < -unit || y > (FrameTimer.visibleRows + 1) * unit)
				continue;
			
			try
			{
				// itemIds maps list position to record index.
				int realIdx = itemIds[i];
				byte abyte0[] = getPlayerRecord(realIdx);
				if(abyte0 != null)
				{
					if(GameState.menuState == 17)
						WidgetUtil.setElementValueAt(drawLayer, 60, 6, 920);
					WidgetUtil.moveWidget(drawLayer, 60, 0, y);
					String s = readStringSlotAlt(realIdx);
					s = GameFlags.clipText(s, 3, Constants.spacingSmall);
					WidgetUtil.drawLabelCached(s, drawLayer, 62, 0, y);
					int k = SaveData.readSlotIndex(abyte0);
					GameFlags.drawSlotIcon(k, drawLayer, 61, 0, y, (LayoutConstants.scaleStep << 1) + 50);
					drawTextEntry(abyte0[34], drawLayer, 65, 0, y);
					int l = SaveData.getRank(abyte0);
					drawSlotHighlight(drawLayer, 64, l, 0, y);
					GameState.textBuffer = (new StringBuilder()).append(GameState.byteToText(abyte0[41])).toString();
					WidgetUtil.drawLabelCached((new StringBuilder()).append(GameState.byteToText(abyte0[41])).toString(), drawLayer, 63, 0, y);
					int l1 = SaveData.computeValue(abyte0, -1);
					WidgetUtil.drawLabelCached((new StringBuilder()).append(l1).toString(), drawLayer, 67, 0, y);
					int i2 = SaveData.entryTable[realIdx][0];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(i2).toString(), drawLayer, 68, 0, y);
					int j2 = SaveData.entryTable[realIdx][1];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(j2).toString(), drawLayer, 69, 0, y);
					int k2 = SaveData.entryTable[realIdx][2];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(k2).toString(), drawLayer, 70, 0, y);
					int l2 = SaveData.entryTable[realIdx][3];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(l2).toString(), drawLayer, 71, 0, y);
				}
			}
			catch(Exception exception) { }
		}

		// The arrows are drawn with the scissor covering the whole screen. Only 75 shows at the
		// top, only 74 at the bottom, and both in between.
		Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
		if(matchParticipantCount <= 0)
		{
			WidgetUtil.moveWidget(drawLayer, 75, 0, 0);
		} else if(matchParticipantCount >= rows)
		{
			WidgetUtil.moveWidget(drawLayer, 74, 0, 0);
		} else
		{
			WidgetUtil.moveWidget(drawLayer, 75, 0, 0);
			WidgetUtil.moveWidget(drawLayer, 74, 0, 0);
		}
	}

    public static byte rollRank(int grade)
    {
        // weights is row grade - 1, so grade is 1-based. Columns 1 to 9 are running weights and
        // zero columns are skipped; if the roll passes all of them the offset stays 0.
        byte base = (byte)(baseLevel + 1);
        int minRank = rankGridA[0][0];
        int[] weights = rankGridA[grade - 1];
        int roll = MathUtil.randomRange(0, 100);
        int offset = 0;
        for (int i = 1, n = 0; i < 10; i++)
        {
            if (weights[i] != 0)
            {
                n += weights[i];
                if (roll < n)
                {
                    // e.g. weights 50, 30, 20 and roll 60: the running total reaches 80 at i = 2,
                    // so offset is 1 and the result is baseLevel + 1 - 1 - minRank.
                    offset = i - 1;
                    break;
                }
            }
        }
        return (byte)(base - (offset + minRank));
    }

    private static int rollPosition(int i)
    {
        int number = 1;
        int n = MathUtil.randomRange(0, 100);
        // The running total starts at 1, so each threshold is one above the plain sum of the
        // weights; number stays 1 if no threshold is passed.
        int t = 1;
        for (int j = 0; j <= 4; j++)
        {
            t += probabilityTable[0][j];
            if (n < t)
            {
                number = j + 1;
                break;
            }
        }
        int[] positions = SaveData.positionTable[i];
        int count = 0;
        for (int k = 0; k < 22; k++)
        {
            if (positions[k] == number) count++;
        }
        int pick = MathUtil.randomRange(0, count);
        int res = -1;
        for (int j = 0, k = 0; j < 22; j++)
        {
            if (positions[j] == number)
            {
                if (k == pick)
                {
                    res = j;
                    break;
                }
                k++;
            }
        }

        if (res == -1){
            res = -1;
        }else{
            // Index j becomes the odd code 2j + 51, e.g. index 3 gives 57. Row 0 never keeps 51 to
            // 57 and other rows never keep 89 to 93; those are redrawn from the other range.
            res = (res << 1) + 51;
            if(i == 0){
                if(res == 51 || res == 53 || res == 55 || res == 57){
                    res = (GameState.randomInt(0, 2) << 1) + 89;
                }
            }else{
                if(res == 89 || res == 91 || res == 93){
                    res = (GameState.randomInt(0, 3) << 1) + 51;
                }
            }
        }
        return res;
    }

    private static int codeToSlot(int i)
    {
        // Takes the odd codes made by rollPosition; any other code gives -1.
        int k;
        switch(i){
            case 81: k = 3; break;
            case 83: k = 4; break;
            case 51: k = 5; break;
            case 53: k = 6; break;
            case 71: k = 7; break;
            case 73: k = 8; break;
            case 79: k = 9; break;
            case 65: k = 10; break;
            case 87: k = 11; break;
            case 69: k = 12; break;
            case 77: k = 13; break;
            case 57: k = 14; break;
            case 67: k = 15; break;
            case 63: k = 17; break;
            case 59: k = 16; break;
            case 61: k = 18; break;
            case 89: k = 19; break;
            case 93: k = 20; break;
            case 91: k = 21; break;
            case 75: k = 37; break;
            case 85: k = 38; break;
            case 55: k = 39; break;
            default: k = -1; break;
        }
        return k;
    }

    public static void adjustToLevel(int value)
    {
        int amount = value - SaveData.activeSlot.getValue();
        int i = 0;
        // Moves one level per call, so a difference of 5 makes five changeLevel calls. Equal
        // values still call changeLevel(0) once.
        if (amount < 0) 
            for (; i < MathUtil.absInt(amount); i++)
            {
                GameState.changeLevel(-1);
            }
        else if (amount > 0) 
            for (; i < MathUtil.absInt(amount); i++)
            {
                GameState.changeLevel(1);
            }
        else 
            GameState.changeLevel(0);
    }

    public static int toTier(int value)
    {
        // e.g. 45 gives 4, 5 gives 1, 99 gives 7; negatives also give 1.
        int j = value / 10;
        if (j <= 0)
            j = 1;
        else if (j > 7)
            j = 7;
        return j;
    }

    public static int getSlotTier(int value)
    {
        // 0 gives 0, 10 and up gives 1, 1 and 4 to 7 give 2, and every other value, negatives
        // included, gives 3.
        if (value < 10)
        {
            if (value == 0)
            {
                return 0;
            }
            if ((value >= 4 && value <= 7) || value == 1)
                return 2;
            return 3;
        }
        return 1;
    }

    private static int getRatingAt(int value)
    {
        // Clamped to 1..99 because levelTable is read 1-based.
        if (value <= 0)
            value = 1;
        if (value > 99)
            value = 99;
        return levelTable[value - 1][0].getValue();
    }

    private static int ratePercent(int i)
    {
        // Covers the 1..7 range of toTier; anything else gives 0.
        switch(i)
        {
        case 1: 
            return 70;

        case 2: 
            return 75;

        case 3: 
            return 80;

        case 4: 
            return 85;

        case 5: 
            return 90;

        case 6: 
            return 95;

        case 7: 
            return 99;
        }
        return 0;
    }

    public static String formatTime(int seconds)
    {
        // Hours are not wrapped, e.g. 3725 gives 01:02:05 and 360000 gives 100:00:00.
        int hours = seconds / 60 / 60;
        int minutes = (seconds - hours * 60 * 60) / 60;
        seconds = seconds - hours * 60 * 60 - minutes * 60;
        String hourText = "";
        String minuteText = "";
        String secondText = "";
        if (hours < 10) 
            hourText = "0";
        hourText = new StringBuffer().append(hourText).append(hours).toString();
        if (minutes < 10) 
            minuteText = "0";
        minuteText = new StringBuffer().append(minuteText).append(minutes).toString();
        if (seconds < 10) 
            secondText = "0";
        return new StringBuffer().append(hourText).append(":").append(minuteText).append(":").append(new StringBuffer().append(secondText).append(seconds).toString()).toString();
    }

    public static byte[] getPlayerRecord(int i)
    {
        try
        {
            // Out-of-range indices and any exception both give null. The first 105 bytes of the
            // template copy are overwritten; the rest keep the template's values.
            if (i >= 0 && i < SaveData.getPlayerCount())
            {
                byte[] bytes = GameState.cloneBytes(GameState.playerTemplate);
                System.arraycopy(SaveData.flags, i * 105 + 2118, bytes, 0, 105);
                return bytes;
            }
        }
        catch (Exception e) 
        {}
        return null;
    }

    private static void setRecordValue(int value)
    {
        value = GameState.encodeValue(value);
        Clock2.writeInt(SaveData.flags, 107, value);
    }

    private static void addNewPlayer(int i)
    {        
        byte[] bytes = getLevelBytes(MathUtil.randomRange(2, 3), -1, -1, i);
        bytes[95] = 1;
        addPlayerRecord(bytes, null, -1, true, false, 1);
    }

    public static int countFree(int i)
    {
        int j = 0;
        int pos = 0;
        while (pos < SaveData.getPlayerCount()) 
        {
            if (SaveData.flags[pos * 105 + 2118 + 34] == 0) j++;
            pos++;
        }
        return j;
    }

    public static int countAvailable(int i)
    {
        int c = 0;
        for (int k = 0; k < getPlayerCount(); k++)
        {
            if (flags[k * 105 + 2118 + 34] == 0 && canShowRank(flags[k * 105 + 2118 + 96])) 
            {
                c++;
            }
        }
        return c;
    }

    public static String getFullName(int i)
    {
        String first = readStringSlot(i);
        String last = readStringSlotAlt(i);
        // trim drops the separator when one of the two names is empty.
        return new StringBuffer().append(first).append(" ").append(last).toString().trim();
    }

    public static String formatMoney(int i)
    {
        // Stored in units of 10000, e.g. 25 is shown as 250000.
        return GameState.formatNumber(i * 10000);
    }

    public static int[] getOffers(int param)
    {
        return expandRows(param, activeSlot.getValue() + 1);
    }

    static void removeStatsRow(int n)
    {
        if (n < getPlayerCount())
        {
            int k;
            for (k = 0; k < 5; k++)
            {
                entryTable[n][k] = 0;
            }

            // Reads row n + 1 up to row 29, so entryTable needs at least 30 rows.
            while (n < 29) 
            {
                for (k = 0; k < 5; k++)
                {
                    entryTable[n][k] = entryTable[n + 1][k];
                }
                n += 1;
            }
            // The last row moved down one too: it is cleared, so the next player to join there starts with none.
            entryTable[29] = new int[5];
            SaveData.saveSeason();
        }
    }

    static void swapPlayer(int i)
    {
        if (i < 0) return;
        validatePlayerNames();
        int count = getPlayerCount();
        // Ids below the squad count are squad records. Ids of 30 and up are reserves at id - 30;
        // any other id returns without a change.
        if (i < count)
        {
            flagA = true;
            // A 66-byte record starting with -2 carries a season player id as a short in the next
            // two bytes, and that id is saved before the record goes.
            if (SaveData.flags[i * 66 + 139] == -2)
            {
                persistSeasonPlayer(Clock2.readShort(SaveData.flags, i * 66 + 139 + 1));
            }
            int slot = GameState.findLineupSlot(0, i);
            int newPlayer;
            if (slot >= 0 && slot < 11)
            {
                GameFlags.takeSlotPositions();
                int typeNeeded = GameFlags.slotPositions[slot];
                int slotToProcess = getSlotTier(typeNeeded);
                int index = GameState.lineupSizes[0] - GameFlags.benchStart;
                // Bench players fill the first columns and reserves the rest, capped at 19
                // columns.
                int limit = getPlayerCacheVersion() + index;
                if (limit > 19)
                {
                    limit = 19;
                }
                // One row per slot tier and one column per candidate; cells reset to -1 on every
                // call so earlier candidates cannot leak in.
                for (int row = 0; row < byteMatrix.length; row++)
                {
                    for (int k = 0; k < byteMatrix[0].length; k++)
                    {
                        byteMatrix[row][k] = -1;
                    }
                }
                // bench players of the squad, grouped by tier
                for (int k = 0; k < index; k++) 
                {
                    byte player = GameState.lineups[0][GameFlags.benchStart + k];
                    int j = getSlotTier(flags[player * 105 + 2118 + 34]);
                    byteMatrix[j][k] = player;
                }
                // reserve players, stored with an offset of 30
                for (int k = index; k < limit; k++) 
                {
                    byte reserve = (byte)(k - index);
                    int d = getSlotTier(cachedBytes[reserve * 105 + 1 + 34]);
                    byteMatrix[d][k] = (byte)(reserve + 30);
                }
                byte[] candidates = GameState.cloneBytes(byteBuffer);
                int found = 0;
                for (int k = 0; k < limit; k++)
                {
                    if (byteMatrix[slotToProcess][k] != -1)
                    {
                        candidates[found] = byteMatrix[slotToProcess][k];
                        found++;
                    }
                }
                int[] values = new int[found];
                for (int k = 0; k < found; k++)
                {
                    int id = candidates[k];
                    byte[] record;
                    if (id < 30) 
                        record = getPlayerRecord(id);
                    else
                    {
                        id -= 30;
                        record = getEntryCopy(id);
                    }
                    values[k] = computeValue(record, typeNeeded);
                }
                // sort the candidates by value, best first
                for (int k = 0; k < found - 1; k++)
                {
                    for (int p = 0; p < found - 1 - k; p++)
                    {
                        if (values[p] < values[p + 1])
                        {
                            int temp = values[p];
                            values[p] = values[p + 1];
                            values[p + 1] = temp;

                            byte temp1 = candidates[p];
                            candidates[p] = candidates[p + 1];
                            candidates[p + 1] = temp1;
                        }
                    }
                }
                // Candidates are sorted best first, so index 0 is the highest computeValue for the
                // slot's position.
                byte best = candidates[0];
                if (best < 30) 
                {
                    int pos;
                    // The bench starts at lineup position 11. The chosen bench player moves into
                    // the slot and the hole it leaves is closed; if it is not found there, the
                    // slot itself is closed.
                    for (pos = 11; pos < GameState.lineups[0].length && GameState.lineups[0][pos] != best; pos++);
                    if (pos >= GameState.lineups[0].length)
                        pos = -1;
                    if (pos != -1)
                        GameState.lineups[0][slot] = best;
                    else
                        pos = slot;
                    System.arraycopy(GameState.lineups[0], pos + 1, GameState.lineups[0], pos, count - pos - 1);
                    GameState.lineupSizes[0] = count - 1;
                    newPlayer = best;
                }
                else
                {
                    // 30 marks the slot as waiting for the reserve that is moved into the squad
                    // further down.
                    GameState.lineups[0][slot] = 30;
                    newPlayer = best;
                }
            } else {
                // Not a starter: the player just leaves the lineup and no replacement is chosen.
                System.arraycopy(GameState.lineups[0], slot + 1, GameState.lineups[0], slot, count - slot - 1);
                GameState.lineupSizes[0] = count - 1;
                newPlayer = -1;
            }
            SaveData.copyHeaderToOutput();
            // shift the following player records down by one
            if (i < count - 1)
            {
                // Squad records are 105 bytes at 2118 and 66 bytes at 139, one per index, so both
                // blocks must shift together or the halves of a player stop matching.
                System.arraycopy(flags, (i + 1) * 105 + 2118, flags, i * 105 + 2118, (count - i - 1) * 105);
                System.arraycopy(flags, (i + 1) * 66 + 139, flags, i * 66 + 139, (count - i - 1) * 66);
                int index = i;
                while (index < count) 
                {
                    // Byte 26 of a record holds the record's own index, so every record that moved
                    // down one place has it lowered by one.
                    flags[index * 105 + 2118 + 26] -=  1;
                    index += 1;
                }
                int k = 0;
                while (k < count) 
                {
                    // The order table at 5268 holds record indices; entries above the removed
                    // index are lowered to keep pointing at the same players.
                    if (flags[k + 5268] > i)
                    {
                        flags[k + 5268] -=  1;
                    }
                    k += 1;
                }
            }
            flags[70]--;
            int newCount = getPlayerCount();
            // A freed squad place is filled from the reserve while fewer than 30 records remain. A
            // reserve chosen for the starting slot is the one moved in; otherwise the first
            // reserve is appended and gets the order entry at position newCount.
            if (newCount < 30 && getPlayerCacheVersion() > 0)
            {
                if (newPlayer >= 30)
                {
                    newPlayer -= 30;
                }
                else
                {
                    slot = newCount;
                    newPlayer = 0;
                }
                System.arraycopy(cachedBytes, newPlayer * 105 + 1, flags, newCount * 105 + 2118, 105);
                System.arraycopy(cachedBytes, newPlayer * 66 + 3151, flags, newCount * 66 + 139, 66);
                flags[70]++;
                flags[newCount * 105 + 2118 + 26] = (byte)newCount;
                // This replaces the marker 30 left in the starting slot, or fills the new last
                // order entry.
                flags[slot + 5268] = (byte)newCount;
                removeReservePlayer(newPlayer);
                GameState.lineupSizes[0] = getPlayerCount();
            }
        } else {
            int index = i - 30;
            int reserveCount = getPlayerCacheVersion();
            if (index < 0 || index >= reserveCount) return;
            if (SaveData.cachedBytes[index * 66 + 3151] == -2)
            {
                persistSeasonPlayer(Clock2.readShort(SaveData.cachedBytes, index * 66 + 3151 + 1));
            }
            removeReservePlayer(index);
        }
        GameState.refreshLineup(0);

        // The lineup is rebuilt from the order table, so the table must be correct before this
        // copy.
        System.arraycopy(flags, 5268, GameState.lineups[0], 0, GameState.lineupSizes[0]);
        GameFlags.refreshSquad();

        SaveData.validatePlayerNames();
    }

    private static void persistSeasonPlayer(int i)
    {
        int[] seasonPlayersSet = GameState.getSeasonPlayers();
        int pos = seasonPlayersSet.length - 1;
        while (pos >= 0) 
        {
            if (seasonPlayersSet[pos] == i)
            {
                // Searches from the end and writes only the last matching entry, two bytes per
                // entry.
                Clock2.writeShort(GameState.seasonPlayersTable, pos << 1, (short)i);
                GameState.seasonPlayersTable = GameState.recordStore(true, GameState.seasonPlayersTable, "GAME_save_seasonPlayersTable");
                break;
            }
            pos--;
        }
    }

    private static void removeReservePlayer(int player)
    {
        int count = getPlayerCacheVersion();
        if (player < count - 1)
        {
            // Reserve records are 105 bytes from offset 1 and 66 bytes from 3151 in cachedBytes,
            // and both blocks shift together; cachedBytes[0] then drops by one.
            System.arraycopy(cachedBytes, (player + 1) * 105 + 1, cachedBytes, player * 105 + 1, (count - player - 1) * 105);
            System.arraycopy(cachedBytes, (player + 1) * 66 + 3151, cachedBytes, player * 66 + 3151, (count - player - 1) * 66);
            for (int k = player; k < count; k++)
            {
                cachedBytes[k * 105 + 1 + 26] -= 1;
            }
        }
        cachedBytes[0] -= 1;
    }

    private static int remapCode(int code)
    {
        // 90..104 become 81..95 and 297 upward becomes 96 upward, e.g. 300 gives 99; other codes
        // pass through.
        if (code >= 90 && code <= 104) 
            code -= 9;
        else if (code >= 297)
            code = code - 297 + 96;
        return code;
    }

    // 8 to 12 of the 16 players get the given id, the rest get other ones
    static void generateSquad(int slot)
    {
        int[] ids = new int[16];
        int i2 = MathUtil.randomRange(8, 12);
        for (int i = 0; i < i2; i++) ids[i] = slot;
        while (i2 < 16)
        {
            ids[i2] = readNextCharIndex();
            while (ids[i2] == slot) ids[i2] = readNextCharIndex();
            i2++;
        }
        // Swapping each position with a random one shuffles where the given id lands among the 16.
        for (int k = 0; k < 16; k++) {
            int swapIndex = GameState.randomInt(0, 15);
            int temp = ids[k];
            ids[k] = ids[swapIndex];
            ids[swapIndex] = temp;
        }
        int[] countryIndices = new int[16];
        for (int i = 0; i < 16; i++) {
            countryIndices[i] = -1;
        }
        MathUtil.randomRange(0, 16);
        int count;
        int tempCount = 0;
        
        // 5 players get country index 1, 6 get 2 and the remaining 5 get 3.
        while (tempCount < 5) 
        {
            do {
                count = MathUtil.randomRange(0, 16);
            } while (countryIndices[count] != -1);
            countryIndices[count] = 1;
            tempCount += 1;
        }
        tempCount = 0;
        while (tempCount < 6) 
        {
            do {
                count = MathUtil.randomRange(0, 16);
            } while (countryIndices[count] != -1);
            countryIndices[count] = 2;
            tempCount += 1;
        }
        count = 0;
        while (count < 16) 
        {
            if (countryIndices[count] == -1) 
                countryIndices[count] = 3;
            count += 1;
        }
        
        // randomize tiers
        int[] rankTiers = new int[16];
        int[] tierCount = new int[7];
        tierCount[6] = 1;
        tierCount[5] = MathUtil.randomRange(2, 3);
        tierCount[4] = MathUtil.randomRange(3, 5);
        tierCount[3] = MathUtil.randomRange(3, 4);
        // tierCount[2] is still 0 here, so this is the remainder that makes the counts total 16,
        // e.g. 1 + 3 + 4 + 3 leaves 5. The counts always total 16, so every redraw loop below ends
        // and no player is left at 0.
        tierCount[2] = 16 - tierCount[6] - tierCount[5] - tierCount[4] - tierCount[3] - tierCount[2];
        tierCount[1] = 0;
        // The single tier-6 player is placed directly; the redraw loops below skip every filled
        // entry.
        rankTiers[MathUtil.randomRange(0, 16)] = 6;
        int temp;
        
        count = 0;
        while (count < tierCount[5]) 
        {
            do {
                temp = MathUtil.randomRange(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 5;
            count += 1;
        }
        count = 0;
        while (count < tierCount[4]) 
        {
            do {
                temp = MathUtil.randomRange(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 4;
            count += 1;
        }
        int k = 0;
        while (k < tierCount[3]) 
        {
            do {
                temp = MathUtil.randomRange(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 3;
            k += 1;
        }
        k = 0;
        while (k < tierCount[2]) 
        {
            do {
                temp = MathUtil.randomRange(0, 16);
            } while (rankTiers[temp] != 0);
            rankTiers[temp] = 2;
            k += 1;
        }
        
        k = 0;
        while (k < 16) 
        {
            if (rankTiers[k] == 0)
            {
                rankTiers[k] = 1;
            }
            k += 1;
        }

        int[] candidates = new int[16];
        int candidateCount = 0;
        for (int i = 0; i < 16; i++) 
        {
            // Needs at least one of the first 16 codeTable entries in slot tier 3.
            if (3 == getSlotTier(IdTables.codeTable[i]))
            {
                candidates[candidateCount] = i;
                candidateCount++;
            }
        }
        
        int chosen = candidates[MathUtil.randomRange(0, candidateCount)];
        int i3 = MathUtil.randomRange(3, 6);

        // give one of the chosen positions the rolled tier
        if (rankTiers[chosen] != i3)
        {
            count = 0;
            while (count < 16 && rankTiers[count] != i3) 
                count += 1;
            if (count >= 16)
                count = 0;
            temp = rankTiers[chosen];
            rankTiers[chosen] = rankTiers[count];
            rankTiers[count] = temp;
        }
        count = 0;
        while (count < 16) 
        {
            byte[] player = getLevelBytes(rankTiers[count], ids[count], countryIndices[count], IdTables.codeTable[count]);
            // Byte 26 is the record's own index, and the order table starts as 0 to 15.
            player[26] = (byte)count;
            System.arraycopy(player, 0, flags, count * 105 + 2118, 105);
            System.arraycopy(player, 105, flags, count * 66 + 139, 66);
            count += 1;
        }
        for (byte order = 0; order < 16; order++) {
            flags[order + 5268] = order;
        }
    }

    static void adjustRank(int n)
    {
        int v = SaveData.activeSlot.getValue();
        SaveData.activeSlot.setValue(GameState.addLevel(v, n));
    }

    public static void setFlag(int i)
    {
        // Only a newly set bit marks the data dirty.
        if (!hasFlag(i))
        {
            flags[6] |= i;
            markDataDirty();
        }
    }

    public static boolean hasFlag(int i)
    {
        return (flags[6] & i) > 0;
    }

    public static int toTeamLevelValue(int index)
    {
        // Gives 1 below the row 1 threshold, 2 below the row 2 threshold and 3 otherwise, e.g.
        // thresholds 10 and 20 put 15 at level 2.
        for (int level = 1; level < 3; level++)
        {
            if (index < GameState.decodeValue(cachedGrid[level][0]))
            {
                return level;
            }
        }
        return 3;
    }

    public static int getTierForFlags(int level)
    {
        int tier = toTeamLevelValue(getTeamLevelIndex());
        // tier starts at 1..3, so the result is 2..4.
        while (tier < 2 && ((cachedGrid[tier][2] ^ cachedGrid[tier - 1][2]) == 0 || (cachedGrid[tier][2] & level) == 0))
        {
            tier++;
        }
        tier++;
        return tier;
    }

    public static boolean lacksFlag(int level)
    {
        int tier = toTeamLevelValue(getTeamLevelIndex());
        int flags1 = cachedGrid[tier - 1][2];
        return (flags1 & level) == 0;
    }

    public static int getTierCost(int tier)
    {
        return GameState.decodeValue(cachedGrid[tier][1]);
    }

    private static int getPlayerSkill(int val)
    {
        // playerData holds two 2118-byte blocks (4236 bytes), so val can only be 0 or 1.
        return playerData[val * 2118 + 70];
    }

    public static int getPlayerMorale(int val)
    {
        return playerData[val * 2118 + 65];
    }

    static void applyPlayerRecord(byte[] record, int n)
    {
        SaveData.addPlayerOfType(record, null, -1, n);
    }

    /**
     * Puts each side's strength (getTeamStrength) on its side (Level.strength), which the simulated
     * match weighs (MatchSimulator.updateChances, updateTeamSummary): the user's, then the opponent's.
     */
    private static void putSideStrengths(int user, int opponent)
    {
        Level.sides[user].strength.setValue(getTeamStrength(user));
        Level.sides[opponent].strength.setValue(getTeamStrength(opponent));
    }

    public static int getTeamStrength(int val)
    {
        int strength = 0;
        int[] levels = GameFlags.getPositionCodes(GameFlags.getFormationIndex(GameState.getFormation(val)));
        for (int n = 0; n < 11; n++)
        {
            // Squad ids are 1-based; only the 11 starters count.
            int pid = GameState.getLineupPlayerId(val, n) - 1;
            strength = computeValue(GameState.getPlayerData(pid), levels[n]) + strength;
        }
        return strength;
    }

    // Per-frame handlers for three menu scenes and the cached data they share. Phase 0 of a scene
    // fills caches that its later phases read.

    /**
     * Runs one phase of scene 52's 92-slot grid: 0 sets it up, 1 handles input and scrolling, 2
     * draws and 3 records the last menu state.
     */
    public static void handleBoardState(int state) {
        if (state == 0)
        {
            WidgetUtil.finishSceneLoad(52);
            for (int i = 7; i <= 38; i++)
            {
                WidgetUtil.setElementStateOn(52, i, false);
            }
            WidgetUtil.setElementStateOn(52, 5, false);
            WidgetUtil.setElementStateOn(52, 6, false);
            for (int i = 41; i <= 52; i++)
            {
                WidgetUtil.setElementStateOn(52, i, false);
            }
            WidgetUtil.setActiveScene(52);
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
            GameState.lastState = GameState.menuState;
        }
        if (state == 1)
        {
            WidgetUtil.updateSceneState(52, GameState.touchState);
            int key = Clock2.getState();
            // Keys 18, 5 and 11 act on the pressed button's id. Any other key except 19 does
            // nothing here.
            if (key != 18 && key != 5 && key != 11)
            {
                if (key == 19)
                {
                    GameState.changeState(149);
                    GameState.screenMode = 21;
                    if (GameState.pressedButton != null)
                    {
                        WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedButton.buttonId, 0);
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
            if (WidgetUtil.isElementChecked(52, 39))
            {
                int delta = WidgetUtil.getElementCounter(52, 39);
                // While element 39 is flagged the scroll is held and its counter builds up. On
                // release the counter is added once and reset so it is not added again, e.g.
                // position 4 plus 9 clamps to 10.
                if (WidgetUtil.isElementFlagged(52, 39))
                {
                    InputEvent.holdScroll();
                }
                else
                {
                    InputEvent.releaseScroll();
                    if (delta != 0)
                    {
                        WidgetUtil.resetElementCounter(52, 39);
                        GameState.scrollPos += delta;
                        GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, maxScroll);
                    }
                }
                GameState.scrollMax = maxScroll;
            }
        }
        if (state == 2)
        {
            WidgetUtil.refreshSceneLayout(52);
            WidgetUtil.drawElementBounds(52, 39);
            for (int i = 0; i < 92; i++)
            {
                int rowHeight = WidgetUtil.getElementWidth(52, 39);
                // The offset is the part of the drag smaller than one row, e.g. value 130 with
                // rowHeight 60 gives 10.
                int offset = WidgetUtil.getElementValue(52, 39) % rowHeight;
                int columnWidth = WidgetUtil.getElementShort(52, 38, 2) - WidgetUtil.getElementShort(52, 16, 2);
                int delta = WidgetUtil.getElementCounter(52, 39);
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
                    WidgetUtil.getElementShort(52, 28, 2);
                    if (i % 2 == 0)
                    {
                        // Even slots use element 15 and odd slots element 14. Slots before
                        // auctionIndex get 881 at index 6, and the rest get 699.
                        if (i < auctionIndex)
                        {
                            WidgetUtil.setElementValueAt(52, 15, 6, 881);
                        }
                        else
                        {
                            WidgetUtil.setElementValueAt(52, 15, 6, 699);
                        }
                        WidgetUtil.moveWidget(52, 15, x, y);
                    }
                    else
                    {
                        if (i < auctionIndex)
                        {
                            WidgetUtil.setElementValueAt(52, 14, 6, 881);
                        }
                        else
                        {
                            WidgetUtil.setElementValueAt(52, 14, 6, 699);
                        }
                        // Odd slots also set element 16's value from their column, one value per
                        // pair position.
                        if (column == 1)
                        {
                            WidgetUtil.setElementValueAt(52, 16, 6, 106);
                        }
                        else if (column == 3)
                        {
                            WidgetUtil.setElementValueAt(52, 16, 6, 135);
                        }
                        else if (column == 5)
                        {
                            WidgetUtil.setElementValueAt(52, 16, 6, 136);
                        }
                        else if (column == 7)
                        {
                            WidgetUtil.setElementValueAt(52, 16, 6, 137);
                        }
                        WidgetUtil.moveWidget(52, 14, x, y);
                        WidgetUtil.moveWidget(52, 16, x, y);
                        WidgetUtil.drawLabelCached(title, 52, 17, x, y);
                    }
                    if (slotType == 1)
                    {
                        if (activeSlot.getValue() > 0)
                        {
                            if (secondCount <= countLimit)
                            {
                                SettingsStore.drawItemIcon(branch, 52, 19, x, y, 70 + LayoutConstants.scaleStep);
                                WidgetUtil.drawLabelCached(GameState.getItemName(branch), 52, 18, x, y);
                                WidgetUtil.moveWidget(52, 30, x, y);
                                WidgetUtil.moveWidget(52, 24, x, y);
                            }
                            else
                            {
                                if (secondCount > countLimit && cashBalance < 0)
                                {
                                    WidgetUtil.moveWidget(52, 19, x, y);
                                    WidgetUtil.moveWidget(52, 28, x, y);
                                    WidgetUtil.moveWidget(52, 30, x, y);
                                    WidgetUtil.moveWidget(52, 24, x, y);
                                }
                            }
                            if (i < auctionIndex && secondCount <= countLimit)
                            {
                                computeCompare(slotType, firstCount, secondCount);
                                WidgetUtil.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraX), String.valueOf(cameraY)}), 52, 25, x, y, cameraZ);
                            }
                            else if (secondCount >= countLimit && cashBalance < 0)
                            {
                                WidgetUtil.drawLabelCached(GameState.formatArgs(GameState.loadString(3505, false), new String[]{"-", "-"}), 52, 25, x, y);
                            }
                        }
                    }
                    else if (slotType == 0)
                    {
                        applyRecordEffect(branch, 52, 28, x, y, 70 + LayoutConstants.scaleStep);
                        // Language 16 lifts the label 10 pixels.
                        if (GameState.languageId == 16)
                        {
                            WidgetUtil.drawLabelCached(itemLabels[i], 52, 29, x, y - 10);
                        }
                        else
                        {
                            WidgetUtil.drawLabelCached(itemLabels[i], 52, 29, x, y);
                        }
                        WidgetUtil.moveWidget(52, 20, x, y);
                        if (i < auctionIndex)
                        {
                            computeCompare(slotType, firstCount, secondCount);
                            if (firstCount % 2 != 0)
                            {
                                WidgetUtil.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraX), String.valueOf(cameraY)}), 52, 23, x, y, cameraZ);
                            }
                            else
                            {
                                // For an even firstCount the two values swap places in the text.
                                // Element 32 then gets 64 instead of 63.
                                WidgetUtil.drawStringScaled(GameState.formatArgs(GameState.loadString(3505, false), new String[]{String.valueOf(cameraY), String.valueOf(cameraX)}), 52, 23, x, y, cameraZ);
                            }
                        }
                        else
                        {
                            WidgetUtil.drawLabelCached(GameState.formatArgs(GameState.loadString(3505, false), new String[]{"-", "-"}), 52, 23, x, y);
                        }
                        if (firstCount % 2 != 0)
                        {
                            WidgetUtil.setElementValueAt(52, 32, 6, 63);
                        }
                        else
                        {
                            WidgetUtil.setElementValueAt(52, 32, 6, 64);
                        }
                        WidgetUtil.moveWidget(52, 32, x, y);
                    }
                    if (isSlotFlagged(i))
                    {
                        WidgetUtil.moveWidget(52, 31, x, y);
                    }
                    if (auctionIndex == i)
                    {
                        if (i % 2 == 0)
                        {
                            WidgetUtil.moveWidget(52, 7, x, y);
                        }
                        else
                        {
                            WidgetUtil.moveWidget(52, 8, x, y);
                        }
                    }
                }
            }
            Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            // At the top only element 12 is drawn, at the limit only 13, and between them both.
            if (GameState.scrollPos <= 0)
            {
                WidgetUtil.moveWidget(52, 12, 0, 0);
            }
            else if (GameState.scrollPos >= maxScroll)
            {
                WidgetUtil.moveWidget(52, 13, 0, 0);
            }
            else
            {
                WidgetUtil.moveWidget(52, 13, 0, 0);
                WidgetUtil.moveWidget(52, 12, 0, 0);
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
            WidgetUtil.finishSceneLoad(57);
            WidgetUtil.setElementValueAt(57, 4, 6, 3);
            WidgetUtil.setActiveScene(57);
            GameState.scrollPos = 0;
            // bankIndex is how many rows element 16 holds at once: its value at index 6 divided by
            // its row size, e.g. 300 / 60 = 5.
            bankIndex = WidgetUtil.getElementShort(57, 16, 6)
                    / WidgetUtil.getElementWidth(57, 16);
        }
        if (state == 3)
        {
            GameState.lastState = GameState.menuState;
        }
        if (state == 1)
        {
            WidgetUtil.updateSceneState(57, GameState.touchState);
            int key = Clock2.getState();
            if (key != 18 && key != 5 && key != 11)
            {
                if (key == 19)
                {
                    GameState.showMessage(356);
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
                        if (!(isSeasonOver()) && !(isSeason44()))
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
                WidgetUtil.updateWidgets(57, GameState.pressedButton.buttonId, 0);
            }
            int delta = WidgetUtil.getElementCounter(57, 16);
            if (!(WidgetUtil.isElementFlagged(57, 16)) && delta != 0)
            {
                WidgetUtil.resetElementCounter(57, 16);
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
            WidgetUtil.refreshSceneLayout(57);
            WidgetUtil.drawElementBounds(57, 16);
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
            Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            if (GameState.scrollPos <= 0)
            {
                WidgetUtil.moveWidget(57, 17, 0, 0);
            }
            else if (GameState.scrollPos >= dataBlocks.length - bankIndex)
            {
                WidgetUtil.moveWidget(57, 18, 0, 0);
            }
            else
            {
                WidgetUtil.moveWidget(57, 17, 0, 0);
                WidgetUtil.moveWidget(57, 18, 0, 0);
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
            WidgetUtil.finishSceneLoad(drawLayer);
            WidgetUtil.setActiveScene(drawLayer);
            load();
            Clock.cardGroupLimit = WidgetUtil.getElementPercent(WidgetUtil.currentScene, scrollKey);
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
            if (17 == GameState.languageId)
            {
                short height = WidgetUtil.getElementShort(drawLayer, 26, 3);
                WidgetUtil.setElementValueAt(drawLayer, 26, 3, height - 6);
            }
        }
        if (state == 3)
        {
            GameState.lastState = GameState.menuState;
        }
        if (state == 1)
        {
            WidgetUtil.updateSceneElements(drawLayer, GameState.touchState);
            int key = Clock2.getState();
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
                    WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedButton.buttonId, 0);
                }
            }
            WidgetUtil.refreshUi(drawLayer, GameState.touchState);
            int delta = WidgetUtil.getElementCounter(WidgetUtil.currentScene, scrollKey);
            int maxRows = getPlayerCount() - Clock.cardGroupLimit;
            // Same hold-then-apply rule as the grid. maxRows is negative when fewer players exist
            // than visible rows; it is floored here, and the release branch floors its own bound.
            if (WidgetUtil.isElementFlagged(WidgetUtil.currentScene, scrollKey))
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
                WidgetUtil.resetElementCounter(WidgetUtil.currentScene, scrollKey);
                resetCount += delta;
                resetCount = GameState.clamp(resetCount, 0, MathUtil.maxInt(0, getPlayerCount() - Clock.cardGroupLimit));
                GameState.scrollPos = resetCount;
            }
            int listDelta = WidgetUtil.getElementCounter(WidgetUtil.currentScene, 41);
            // The second list has 10 rows once auctionIndex is past 7 and none before. For
            // example, cardGroupLimit 4 leaves a scroll limit of 6.
            int listMax = (auctionIndex > 7 ? 10 : 0) - Clock.cardGroupLimit;
            if (listMax < 0)
            {
                listMax = 0;
            }
            // Both lists write the single GameState.scrollPos and scrollMax. When both act in one
            // frame, this later list decides the values.
            if (WidgetUtil.isElementFlagged(WidgetUtil.currentScene, 41))
            {
                GameState.scrollPos = lastIndex;
                GameState.scrollMax = listMax;
            }
            else if (listDelta != 0)
            {
                WidgetUtil.resetElementCounter(WidgetUtil.currentScene, 41);
                lastIndex += listDelta;
                lastIndex = GameState.clamp(lastIndex, 0, MathUtil.maxInt(0, listMax));
                GameState.scrollPos = lastIndex;
            }
        }
        if (state == 2)
        {
            WidgetUtil.refreshSceneLayout(WidgetUtil.currentScene);
            SettingsStore.drawBadge(GameState.getPlayerTeam(0), drawLayer, 10, 50 + LayoutConstants.scaleStep);
            WidgetUtil.drawLabelDefault(GameState.teamNames[0], drawLayer, 9);
            WidgetUtil.drawLabelDefault(getDivisionName(), drawLayer, 7);
            drawList(drawLayer, 73);
            int layer = drawLayer;
            int value = WidgetUtil.getElementValue(layer, 41);
            int rowHeight = WidgetUtil.getElementWidth(layer, 41);
            int offset = value % rowHeight;
            int rowCount = auctionIndex > 7 ? 10 : 0;
            int delta = WidgetUtil.getElementCounter(layer, 41);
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
            WidgetUtil.drawElementBounds(layer, 41);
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
                        String playerName = SettingsStore.truncate(details.optString(keyPlayerName), 0, Constants.cardHeight);
                        // Rows whose team matches getRankLabel(19) use style 4 in every column.
                        // Other rows use style 1, and their count goes through the cached label
                        // call.
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            WidgetUtil.drawStringScaled(playerName, layer, 39, 0, y, 4);
                        }
                        else
                        {
                            WidgetUtil.drawStringScaled(playerName, layer, 39, 0, y, 1);
                        }
                        String teamName = details.optString(keyTeamName);
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            WidgetUtil.drawStringScaled(teamName, layer, 34, 0, y, 4);
                        }
                        else if (GameState.languageId == 17)
                        {
                            WidgetUtil.drawStringScaled(Clock.wrapBidi(teamName), layer, 34, 0, y, 1);
                        }
                        else
                        {
                            WidgetUtil.drawStringScaled(teamName, layer, 34, 0, y, 1);
                        }
                        String count = details.optString(countKey);
                        if (details.optString(keyTeamName).equals(getRankLabel(19)))
                        {
                            WidgetUtil.drawStringScaled(new StringBuffer().append(count).toString(), layer, 40, 0, y,
                                    4);
                        }
                        else
                        {
                            WidgetUtil.drawLabelCached(new StringBuffer().append(count).toString(),
                                    layer, 40, 0, y);
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            }
            Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            // Arrows appear only when the list has more rows than fit. At the top only element 42
            // is drawn, at the limit only 43, and otherwise both.
            if (rowCount > Clock.cardGroupLimit)
            {
                if (lastIndex <= 0)
                {
                    WidgetUtil.moveWidget(drawLayer, 42, 0, 0);
                }
                else if (lastIndex >= maxScrollValue)
                {
                    WidgetUtil.moveWidget(drawLayer, 43, 0, 0);
                }
                else
                {
                    WidgetUtil.moveWidget(drawLayer, 42, 0, 0);
                    WidgetUtil.moveWidget(drawLayer, 43, 0, 0);
                }
            }
        }
    }

    /**
     * step 0 sets up, 1 handles input and scrolling, 2 draws, and 3 records the state id.
     */
    public static void updateScreen(int step) {
        if (step == 0) {
            hudAlpha = 0;
            WidgetUtil.finishSceneLoad(123);
            WidgetUtil.setActiveScene(123);
            if (GameState.secondaryIndex < 0) {
                int i;
                // Picks again until the result differs from primaryIndex, so both sides never name
                // the same slot.
                for (i = pickSlotIndex(GameState.tableValue(GameState.primaryIndex, 0), false); i == GameState.primaryIndex; i = pickSlotIndex(GameState.tableValue(GameState.primaryIndex, 0), false))
                    ;
                GameState.secondaryIndex = (byte)i;
                GameState.commitSelection();
            }
            WidgetUtil.setElementStateOn(123, 13, true);
            WidgetUtil.setElementValueAt(123, 34, 6, decodeSlotCode(encodeSlotCode(GameState.primaryIndex)));
            WidgetUtil.setElementValueAt(123, 51, 6, decodeSlotCode(encodeSlotCode(GameState.secondaryIndex)));
            // Scroll state is reset only on the first setup, so coming back to this screen keeps
            // the old offsets.
            if (!GameState.scrollInitialized) {
                hudScale = 0;
                hudFlags = 0;
                GameState.scrollPosition = 0;
                GameState.scrollInitialized = true;
            }
            WidgetUtil.setElementValueAt(123, 14, 6, -1);
            WidgetUtil.setElementValueAt(123, 14, 6, ((coinCount == 0) || (coinCount == 1)) ? 284 : 2);
            GameState.finishScreenSetup();
            buildEntryIndex(GameState.currentGroup);
            // The raw weight is normalized here and converted again by convertScore when drawn.
            hudAlpha = getSlotWeight(GameState.currentGroup);
            hudAlpha = GameState.normalizeScore(hudAlpha);
            getGoalProgress();
            WidgetUtil.setElementStateOn(123, 9, isRosterComplete());
        }
        if (step == 3) {
            WidgetUtil.transitionActive = true;
            GameState.savedStateId = GameState.stateId;
        }
        if (step == 1) {
            WidgetUtil.updateSceneState(123, GameState.updateTick);
            int tabIcon;
            // For coinCount 0 or 1 the three params become 284, 285 and 284. Otherwise they become
            // 2, 3 and 2.
            if (coinCount != 0 && coinCount != 1) {
                tabIcon = 2;
            } else {
                tabIcon = 284;
            }
            WidgetUtil.setElementValueAt(123, 14, 6, tabIcon);
            WidgetUtil.setElementValueAt(123, 14, 8, tabIcon + 1);
            WidgetUtil.setElementValueAt(123, 14, 10, tabIcon);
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

                WidgetUtil.pendingCommand = 12;
                GameState.pendingPopup.remove("pop_result");
                GameState.pendingPopup.remove("pop_text_id");
                return;
            }
            else
            {
                switch (Clock2.getState()) {
                    case 18:
                    case 5:
                    case 11: {
                        if (GameState.selectedItem.extra == 15) {
                            // Order matters: the roster-complete message wins over the unlock and
                            // flagged branches.
                            if (!isSlotFlagged(auctionIndex) && isRosterComplete()) {
                                GameState.showMessage(3511);
                                WidgetUtil.pendingCommand = 42;
                            } else if (isSlotUnlocked(auctionIndex)) {
                                beginStep(coinCount);
                                // The day's opponent on side 1, as the pre-match hub's play puts it.
                                drawTeamSlot(1, currentBranch(), -1);
                                // And, as it does, each side's strength on its side (the user's 0, the opponent's 1).
                                putSideStrengths(0, 1);
                                if (GameFlags.canStartMatch()) {
                                    if (GameFlags.isReadyToPlay()) {
                                        WidgetUtil.pendingCommand = 11;
                                    } else {
                                        WidgetUtil.pendingCommand = 42;
                                    }
                                }
                            } else if (isSlotFlagged(auctionIndex)) {
                                advanceToNextStage();
                                WidgetUtil.pendingCommand = 12;
                            } else {
                                auctionIndex++;
                                // The hub stays on the next day, whose kind its play reads (coinCount), as its enter takes it.
                                coinCount = getSlotType(auctionIndex);
                                if (isSeasonOver()) {
                                    GameState.changeState(38);
                                    WidgetUtil.pendingCommand = 12;
                                }
                            }
                        } else if (GameState.selectedItem.extra == 4) {
                            GameState.changeState(149);
                        } else if (GameState.selectedItem.extra == 53) {
                            GameState.changeState(44);
                        } else if (GameState.selectedItem.extra == 7) {
                            MatchUtil.closePopup();
                            GameState.changeState(91);
                        }
                        if (GameState.selectedItem != null) {
                            WidgetUtil.trackAction(WidgetUtil.currentScene, GameState.selectedItem.extra, 0);
                        }
                        break;
                    }
                    case 19: {
                        GameState.changeState(5);
                        break;
                    }
                }
            }

            if (WidgetUtil.isElementChecked(123, 23)) {
                int id = WidgetUtil.getElementCounter(123, 23);
                if (WidgetUtil.isElementFlagged(123, 23)) {
                    InputEvent.onScrollActive();
                } else {
                    InputEvent.onScrollIdle();
                    if (id != 0) {
                        WidgetUtil.resetElementCounter(123, 23);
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

            if (WidgetUtil.isElementChecked(123, 40)) {
                int id = WidgetUtil.getElementCounter(123, 40);
                if (WidgetUtil.isElementFlagged(123, 40)) {
                    InputEvent.onScrollActive();
                } else {
                    InputEvent.onScrollIdle();
                    if (id != 0) {
                        WidgetUtil.resetElementCounter(123, 40);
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
            WidgetUtil.refreshSceneLayout(123);
            WidgetUtil.drawLabelDefault(GameState.getText(3512), 123, 24);
            WidgetUtil.drawLabelDefault(GameState.getText(3513), 123, 41);
            WidgetUtil.drawLabelDefault(GameState.getText(encodeSlotCode(GameState.primaryIndex)), 123, 27);
            WidgetUtil.drawLabelDefault(GameState.getText(encodeSlotCode(GameState.secondaryIndex)), 123, 42);
            WidgetUtil.drawLabelDefault(GameState.toText(GameState.convertScore(hudAlpha)), 123, 25);
            WidgetUtil.drawLabelDefault(GameState.toText(sumActiveValues(GameState.currentGroup)), 123, 36);
            int i = 0;
            int eW = 0;
            String eX = null;
            for (int row = 0; row < entryIndexCount; row++) {
                getLabelId(entryIndex[row], GameState.currentGroup);

                int offset = WidgetUtil.getElementValue(123, 23);
                int rowHeight = WidgetUtil.getElementWidth(123, 23);
                // y is the partial-row scroll inside the current drag. i is the committed offset
                // plus the live delta.
                int y = offset % rowHeight;
                i = WidgetUtil.getElementCounter(123, 23) + hudScale;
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
                WidgetUtil.drawElementBounds(123, 23);
                // Row position relative to the top visible row. Rows outside the four-row window
                // are skipped. For example, with rowHeight 40, top 2 and y 0, row 7 lands at 200,
                // which is at least 160, so it is not drawn.
                localX = y + (row - top) * rowHeight;
                if (localX <= -rowHeight || localX >= (rowHeight << 2)) {
                    continue;
                }

                // Only even rows get the background stripe.
                if (row % 2 == 0) {
                    WidgetUtil.applyElement(123, 19, 0,
                            localX);
                }

                eX = GameState.concatText(GameState.getText(getLabelId(entryIndex[row], GameState.currentGroup)),
                        GameState.toText(GameState.entryValue(GameState.currentGroup, entryIndex[row])));
                // Must run before drawText below, because it writes emptyText, the hint for this
                // row.
                buildHintText(entryIndex[row]);
                WidgetUtil.drawLabelCached(eX, 123, 31, 0, localX);
                WidgetUtil.drawLabelAtElement(emptyText, 123, 29, localX);
            }
            Graphics.setScissor(0, 0,
                    GameState.screenWidth, GameState.screenHeight);

            if (hudScale > 0) {
                WidgetUtil.applyElement(123, 32, 0, 0);
            }
            if (hudScale < (entryIndexCount - 4)) {
                WidgetUtil.applyElement(123, 33, 0, 0);
            }
            WidgetUtil.drawElementBounds(123, 40);
            for (int col = 0; col < 10; col++) {
                int offset = WidgetUtil.getElementValue(123, 40);
                int rowHeight = WidgetUtil.getElementWidth(123, 40);
                int x = offset % rowHeight;
                i = WidgetUtil.getElementCounter(123, 40) + hudFlags;
                eW = 4;
                if ((i <= 0 && x > 0) || (i >= eW
                        && x < 0)) {
                    x = 0;
                }

                int top = GameState.clamp(i, 0, eW);
                WidgetUtil.drawElementBounds(123, 40);
                localX = (col - top) * rowHeight + x;
                // Only columns more than 11 item heights away are skipped.
                if (localX <= -rowHeight || localX >= (rowHeight * (10 + 1))) {
                    continue;
                }

                if (col % 2 == 0) {
                    WidgetUtil.applyElement(123, 39, 0,
                            localX);
                }

                WidgetUtil.applyElement(123, 48, 0, localX);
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
                WidgetUtil.drawLabelAtElement(GameState.getText(labelId), 123, 44, localX);
                WidgetUtil.drawLabelAtElement(GameState.formatNumber(getModifiedStat(col, activeSlot.getValue()),
                        GameState.languageId, " "), 123, 43, localX);
            }
            Graphics.setScissor(0, 0,
                    GameState.screenWidth, GameState.screenHeight);
            if (hudFlags > 0) {
                WidgetUtil.applyElement(123, 49, 0, 0);
            }
            if (hudFlags < 4) {
                WidgetUtil.applyElement(123, 50, 0, 0);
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
                emptyText = GameState.formatFraction(new StringBuilder().append(shownTarget).toString(), new StringBuilder().append(i2).toString());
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
            WidgetUtil.finishSceneLoad(125);
            // Everything from 7 to 116 is hidden first. Then either the bracket elements 55 to 115
            // or the lone element 116 is shown.
            for (int i = 7; i <= 116; i++) {
                WidgetUtil.setElementStateOn(125, i, false);
            }
            if (activeSlot.getValue() > 0) {
                for (int i = 55; i <= 115; i++) {
                    WidgetUtil.setElementStateOn(125, i, true);
                }
            } else {
                WidgetUtil.setElementStateOn(125, 116, true);
            }
            WidgetUtil.setElementValueAt(125, 114, 6, 196);
            WidgetUtil.setActiveScene(125);
            GameState.finishScreenSetup();
        }
        if (step == 3) {
            GameState.savedStateId = GameState.stateId;
        }

        if (step == 1) {
            WidgetUtil.updateSceneState(125, GameState.updateTick);
            int i = Clock2.getState();
            switch (i) {
                case 18:
                case 5:
                case 11: {
                    if (GameState.selectedItem.extra == 138) {
                        GameState.changeState(40);
                        break;
                    } else if (GameState.selectedItem.extra == 144) {
                        GameState.changeState(134);
                        break;
                    } else if (GameState.selectedItem.extra == 147) {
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
            WidgetUtil.refreshSceneLayout(125);
            if (activeSlot.getValue() > 0) {
                // The first eight pairTable rows are the opening matches. Column 0 and column 2
                // are the two sides. Row i uses elements 4i+7 to 4i+10, so row 2 uses 15 to 18.
                for (int i = 0; i < 8; i++) {
                    short a = pairTable[i][0];
                    MatchUtil.drawTeamIcon(a, 125, (i << 2) + 7, 0, 0, 50);
                    // An empty side (-1) gets the styled name and a marker: 39 to 46 for column 0,
                    // 47 to 54 for column 2.
                    if (a == -1) {
                        WidgetUtil.drawStringScaled(GameState.nameOf(a), 125, (i << 2) + 8, 0, 0, 4);
                        WidgetUtil.applyElement(125, i + 39, 0, 0);
                    } else {
                        WidgetUtil.drawLabelCached(GameState.nameOf(a), 125, (i << 2) + 8, 0, 0);
                    }

                    short b2 = pairTable[i][2];
                    MatchUtil.drawTeamIcon(b2, 125, (i << 2) + 9, 0, 0, 50);
                    if (b2 == -1) {
                        WidgetUtil.drawStringScaled(GameState.nameOf(b2), 125, (i << 2) + 10, 0, 0, 4);
                        WidgetUtil.applyElement(125, i + 47, 0, 0);
                    } else {
                        WidgetUtil.drawLabelCached(GameState.nameOf(b2), 125, (i << 2) + 10, 0, 0);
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
                                WidgetUtil.applyElementIndexed(125, 111, 0, 0, winningIcon);
                            } else {
                                WidgetUtil.applyElementIndexed(125, (i4 << 1) + 55, 0, 0, winningIcon);
                                WidgetUtil.applyElementIndexed(125, (i4 << 1) + 83, 0, 0, winningIcon);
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
                                WidgetUtil.applyElementIndexed(125, 112, 0, 0, winningIcon);
                            } else {
                                WidgetUtil.applyElementIndexed(125, (i4 << 1) + 56, 0, 0, winningIcon);
                                WidgetUtil.applyElementIndexed(125, (i4 << 1) + 84, 0, 0, winningIcon);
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

    /**
     * Event 0 sets up layer 50, 1 handles input and scrolling each frame, 2 draws, and 3 returns
     * to the previous state. Separate ifs mean each value runs only its own branch.
     */
    public static void onScreenEvent(final int numEventType) {
        if (numEventType == 0) {
            GameState.menuState = 21;
            WidgetUtil.loadLayer(55);
            WidgetUtil.loadLayer(108);
            WidgetUtil.loadLayer(50);
            WidgetUtil.setVisible(50, 5, false);
            WidgetUtil.setVisible(50, 6, false);
            WidgetUtil.initLayer(50);
            for (int element = 34; element <= 78; ++element) {
                WidgetUtil.setVisible(50, element, false);
            }
            SaveData.jsonPublic = buildRecords();
            buildJsonEntries();
            SaveData.pressCount = 0;
            GameState.scrollPosition = 0;
            FlowControl.transitionPending = false;
            SettingsStore.needsSave = false;
            // Type 0 selects property 6 and track 1. Every other type, including -1 for an
            // out-of-range auctionIndex, selects 7 and 2.
            final int slotType = getSlotType(SaveData.auctionIndex);
            WidgetUtil.setProperty(50, 52, 6, (slotType == 0) ? 6 : 7);
            SaveData.musicTrack = ((slotType == 0) ? 1 : 2);
            for (int row = 0; row < 20; ++row) {
                if (SaveData.rankOrder[row] == 19) {
                    // div is the visible row count. For example, with div = 6, a target row of 2
                    // or less keeps scroll at 0, row 10 gives 8, and row 18 gives 16.
                    final int div = WidgetUtil.getProperty(55,28,6)/  WidgetUtil.getProperty(55,28,7);
                    if (row > div / 2 - 1 ) {
                        if (row > 20 - div / 2) {
                            GameState.scrollPosition = 20 - div / 2 - 1;
                        }else {
                            GameState.scrollPosition = row - div / 2 + 1;
                        }
                    }
                }
            }
            SaveData.lastPickedIndex = -1;
            SaveData.idleTimer = 0;
            FrameTimer.visibleRows = WidgetUtil.getVisibleCount(50,84);
            GameState.scrollPosition = 0;
            // After the -1 fill, itemIds holds the active slots first and then the roster entries
            // not already active, in roster order. itemIds must hold activeCount plus the roster
            // length. Duplicates inside the roster itself are not removed.
            Clock2.fillArray(SaveData.itemIds, -1);
            // This is the write cursor. SaveData.activeCount itself is left unchanged.
            int ActiveCount = SaveData.activeCount;

            Clock2.copyArray(SaveData.activeSlots, 0, SaveData.itemIds, 0, SaveData.activeCount);
            // append the roster entries that are not already among the active slots
            for (int index = 0; index < GameState.rosterLists[0].length; ++index) {
                final byte entry = GameState.rosterLists[0][index];
                boolean found = false;
                int slot = 0;
                while (slot < SaveData.activeCount) {
                    if (entry == SaveData.activeSlots[slot]) {
                        found = true;
                        break;
                    }
                    ++slot;
                }
                if (!found) {
                    SaveData.itemIds[ActiveCount] = entry;
                    ++ActiveCount;
                }
            }
            for (int element = 87; element <= 96; ++element) {
                WidgetUtil.setVisible(50, element, false);
            }
            SaveData.lastSelectedRow = SaveData.musicTrack;
            if (SaveData.activeSlot.getValue() > 0) {
                if (!hasPendingStep()) {
                    initTable();
                }
            }
            else {
                SaveData.cashBalance = 0;
                // Only exactly 0 clears flag 1. A negative slot resets cash but leaves the flag.
                if (SaveData.activeSlot.getValue() == 0) {
                    SaveData.enabledFlags[1] = false;
                }
                saveSeason();
            }
        }
        if (numEventType == 3) {
            GameState.menuState = GameState.lastState;
        }
        if (numEventType == 1) {
            WidgetUtil.updateSceneState(50, GameState.frameDelta);
            // This fires on the 201st tick. The remainder then leaves 1, so it repeats every 200
            // ticks after that.
            if (++SaveData.idleTimer > 200) {
                WidgetUtil.setProperty(50, 86, 14, 1);
                WidgetUtil.setProperty(50, 86, 8, -1);
                SaveData.idleTimer %= 200;
            }
            final int key = Clock2.getState();
            // Keys 18, 5 and 11 all activate the pressed element.
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedElement.elementId == 6) {
                    updateStepState();
                }else if (GameState.pressedElement.elementId == 15) {
                    // pressCount cycles 0, 1, 2 to pick the tab. Lists 83, 85 and 84 below are
                    // shown one per tab.
                    if (++SaveData.pressCount > 2) {
                        SaveData.pressCount = 0;
                    }
                }else if (GameState.pressedElement.elementId == 29) {
                    GameState.changeState(134);
                }else if (GameState.pressedElement.elementId == 26) {
                    GameState.changeState(37);
                }else if (GameState.pressedElement.elementId == 32) {
                    GameState.changeState(148);
                }
                WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
            }else if (key == 19) {
                GameState.changeState(149);
            }
            WidgetUtil.setProperty(50, 21, 6, (SaveData.pressCount == 0) ? 394 : ((SaveData.pressCount == 1) ? 2943 : ((SaveData.pressCount == 2) ? 3270 : 0)));
            if (GameState.deviceMode == 15) {
                WidgetUtil.setProperty(50, 41, 8, 0);
            }
            WidgetUtil.setVisible(50, 83, SaveData.pressCount == 0);
            WidgetUtil.setVisible(50, 85, SaveData.pressCount == 1);
            WidgetUtil.setVisible(50, 84, SaveData.pressCount == 2);
            if (WidgetUtil.isVisible(50, 86)) {
                final int delta = WidgetUtil.getScrollDelta(50, 86);
                if (WidgetUtil.isScrolling(50, 86)) {
                    InputEvent.onScrollActive();
                }else {
                    InputEvent.onScrollIdle();
                    if (delta != 0) {
                        WidgetUtil.resetScroll(50, 86);
                        SaveData.musicTrack += delta;
                        if (SaveData.lastSelectedRow != SaveData.musicTrack && !hasFlag(12)) {
                            SaveData.lastSelectedRow = SaveData.musicTrack;
                       }
                        // Adding 4 before the remainder wraps -1 to 3 and 4 to 0. This only holds
                        // while musicTrack + delta is at least -4, because Java's % keeps a
                        // negative sign. lastSelectedRow above is set from the unwrapped value.
                        SaveData.musicTrack = (SaveData.musicTrack + 4) % 4;
                        SaveData.idleTimer = 0;
                    }
                }
            }
            if (WidgetUtil.isVisible(50, 83)) {
                final int delta2 = WidgetUtil.getScrollDelta(50, 83);
                if (WidgetUtil.isScrolling(50, 83)) {
                    InputEvent.onScrollActive();
                }else {
                    InputEvent.onScrollIdle();
                    if (delta2 != 0) {
                        WidgetUtil.resetScroll(50, 83);
                        GameState.scrollPosition += delta2;
                        GameState.scrollPosition = GameState.clamp(GameState.scrollPosition, 0, 14);
                    }
                }
                GameState.scrollLimit = 14;
            }else if (WidgetUtil.isVisible(50, 85)) {
                final int delta3 = WidgetUtil.getScrollDelta(50, 85);
                if (WidgetUtil.isScrolling(50, 85)) {
                    InputEvent.onScrollActive();
                }else {
                    InputEvent.onScrollIdle();
                    if (delta3 != 0) {
                        WidgetUtil.resetScroll(50, 85);
                        if (!hasFlag(12)) {
                            WidgetUtil.pendingCommand = 12;
                        }
                        final int cursorRow = SaveData.cursorRow;
                        SaveData.cursorRow = cursorRow + delta3;
                        // The cursor has two rows, and its value doubles as the scroll position
                        // with limit 1.
                        SaveData.cursorRow = GameState.clamp(SaveData.cursorRow, 0, 1);
                    }
                }
                GameState.scrollPosition = SaveData.cursorRow;
                GameState.scrollLimit = 1;
            }else if (WidgetUtil.isVisible(50, 84)) {
                final int delta4 = WidgetUtil.getScrollDelta(50, 84);
                if (WidgetUtil.isScrolling(50, 84)) {
                    InputEvent.onScrollActive();
                }else {
                    InputEvent.onScrollIdle();
                    if (delta4 != 0) {
                        WidgetUtil.resetScroll(50, 84);
                        final int position = GameState.scrollPosition + delta4;
                        GameState.scrollPosition = position;
                        // The upper bound is never below 0, so a list no longer than the visible
                        // rows stays at position 0.
                        GameState.scrollPosition = GameState.clamp(position, 0, MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows));
                    }
                }
            }
            if (GameState.scrollPosition != 0) {
                final int position2 = GameState.scrollPosition;
                final int limit = GameState.scrollLimit;
            }
        }
        if (numEventType == 2) {
            if (!WidgetUtil.isVisible(50, 14)) {
                WidgetUtil.setVisible(50, 14, true);
            }
            WidgetUtil.drawLayer(50);
            applyTransform(50, 13, 0, LayoutConstants.scaleStep + 70);
            WidgetUtil.setText(getLocalizedString(0), 50, 16);
            WidgetUtil.setText(new StringBuffer().append(SaveData.budgetValue.getValue()).toString(), 50, 17);
            WidgetUtil.setText(getDivisionName(), 50, 19);
            WidgetUtil.drawList(50, 86);
            WidgetUtil.drawListBar(50, 86);
            WidgetUtil.drawListArrows(50, 86);
            // Clipping goes back to the full screen, so the elements and tab drawn next are not
            // limited to the list area.
            Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            WidgetUtil.applyElementWithFlag(50, 79, 0, 0, true);
            WidgetUtil.applyElementWithFlag(50, 80, 0, 0, true);
            if (SaveData.pressCount == 0) {
                drawMainTab();
            }else {
                drawSideTab();
            }
        }
    }

    /**
     * Uses the same event codes as onScreenEvent, on layer 12.
     */
    public static void onHudEvent(final int n) {
        if (n == 0) {
            WidgetUtil.loadLayer(12);
            WidgetUtil.initLayer(12);
            WidgetUtil.setVisible(12, 7, false);
            WidgetUtil.setProperty(12, 3, 6, 362);
            WidgetUtil.setProperty(12, 6, 8, 3246);
        }
        if (n == 1) {
            WidgetUtil.updateSceneState(12, GameState.frameDelta);
            if (Clock2.getState() == 19) {
                GameState.showMessage(356);
            }
            // Refreshing is skipped only while the HUD is active and every record is empty.
            if (!GameState.hudActive || !allRecordsEmpty()) {
                refreshRecords();
                refreshHud();
            }
        }
        if (n == 2) {
            WidgetUtil.drawLayer(12);
        }
    }

    private static int getSlotRecordIndex(final int n) {
        final int slotType = getSlotType(n);
        return getBranch(n, slotType);
    }

    /**
     * There is no bounds check, so n must be a valid index into pairIds.
     */
    public static int getTableValue(final int n) {
        return IdTables.pairIds[n];
    }

    public static void beginStep(final int n) {
        GameState.resetRound();
        GameState.roundRunning = false;
        final int n2 = 10;
        // Difficulty comes from row 10 of skillLevels, indexed by the active slot.
        GameState.difficulty = SaveData.skillLevels[n2][SaveData.activeSlot.getValue()];
        // The day is a career match: game mode 4, which its set-up, the simulated and the live
        // match read (appearances, a league day's draw) and nothing set.
        GameState.gameMode = 4;
        GameState.stepIndex = 0;
        // Only 0 and 1 change the auto-mode flags. Other values leave them as they were.
        switch (n) {
            case 0: {
                GameState.autoMode = false;
                GameState.autoModeLocked = false;
                break;
            }
            case 1: {
                GameState.autoMode = true;
                GameState.autoModeLocked = true;
                break;
            }
        }
    }

    public static boolean isEvenCost(final int n) {
        return getSlotCost(n) % 2 == 0;
    }

    private static int getSlotCost(final int n) {
        final int slotType = getSlotType(n);
        return countSlot(n, slotType);
    }

    public static int getSlotType(final int n) {
        // Valid slot indices match the 92 columns of slotTable. Anything inRange rejects gives -1.
        return SettingsStore.inRange(n, 0, 91) ? SaveData.slotTable[1][n] : -1;
    }

    public static boolean isSlotFlagged(final int n) {
        // The modulo folds indices into 0..91, but a negative n leaves a negative remainder and
        // throws.
        return SaveData.slotTable[2][n % 92] == 2;
    }

    public static boolean isSlotUnlocked(final int n) {
        final int slotType = getSlotType(n);
        // A type of -1 short-circuits before enabledFlags is indexed.
        return slotType != -1 && SaveData.enabledFlags[slotType];
    }

    private static int countSlotsOfType(final int n) {
        int count = 0;
        // Counts matches across all 92 columns of row 1.
        for (int i = 0; i < 92; ++i) {
            if (SaveData.slotTable[1][i] == n) {
                ++count;
            }
        }
        return count;
    }

    private static void loadSlotId(final int n) {
        JSONObject jsonObject;
        // Record indices of 19 or more fall outside jsonCache, so an empty record is built
        // instead. If getInt fails, selectedRecordId keeps its old value and applySelection still
        // runs.
        if (getSlotRecordIndex(n) >= 19) {
            jsonObject = createEmptyJson(getSlotRecordIndex(n), -1);
        }else {
            jsonObject = SaveData.jsonCache[getSlotRecordIndex(n)];
        }
        try {
            GameState.selectedRecordId = (short) jsonObject.getInt("id");
        }
        catch (Exception ex) {}
        GameState.applySelection();
    }

    // each record is 66 bytes holding two length-prefixed strings of 33 bytes each
    public static String readStringSlot(final int n) {
        String decodeGbkText = null;
        // Each record is 66 bytes starting at offset 139, and this is its first length byte. For n
        // = 2 the length sits at 271 and the text starts at 272. A zero or negative length yields
        // a single space, and the signed byte caps a length at 127.
        final byte length = SaveData.flags[n * 66 + 67 + 72 + 0];
        if (length <= 0) {
            decodeGbkText = " ";
        }else {
            final byte[] buf = new byte[length];
            System.arraycopy(SaveData.flags, n * 66 + 67 + 72 + 1, buf, 0, buf.length);
            decodeGbkText = decodeGbkText(buf);
        }
        return decodeGbkText;
    }

    public static String readStringSlotAlt(final int n) {
        String decodeGbkText = null;
        // The second string starts 33 bytes into the record. For n = 2 its length byte is at 304.
        final byte length = SaveData.flags[n * 66 + 67 + 72 + 33 + 0];
        if (length <= 0) {
            decodeGbkText = " ";
        }else {
            final byte[] buf = new byte[length];
            System.arraycopy(SaveData.flags, n * 66 + 67 + 72+33 + 1, buf, 0, buf.length);
            decodeGbkText = decodeGbkText(buf);
        }
        return decodeGbkText;
    }

    public static void onInventoryEvent(int n) {
        if (n == 0) {
            WidgetUtil.loadLayer(122);
            WidgetUtil.initLayer(122);
            for (int element = 5; element <= 56; ++element) {
                if (element != 5 && element != 21 && element != 37) {
                    WidgetUtil.setVisible(WidgetUtil.currentScene, element, false);
                }
            }
            // Slot 0 gets two choices and any other slot gets three. candidateSlots holds one more
            // than slotCount.
            if (SaveData.activeSlot.getValue() == 0) {
                SaveData.slotCount = 2;
            }else {
                SaveData.slotCount = 3;
            }
            GameState.loadSelection();
            // The state change is requested, but the rest of setup still runs.
            if (GameState.selectedType < 0) {
                GameState.changeState(39);
            }
            SaveData.cellFlagsC = new int[SaveData.slotCount];
            SaveData.cellFlagsE = new int[SaveData.slotCount];
            SaveData.candidateSlots = new int[SaveData.slotCount + 1];
            SaveData.cellFlagsB = new int[SaveData.slotCount];
            assignSlotChoices();
            // each slot owns a block of 16 elements
            for (int i = 0; i < SaveData.slotCount; ++i) {
                // For slot 1 this shows elements 22 to 36, except 25, 29 and 30.
                for (int element = (i << 4) + 6; element <= (i << 4) + 20; ++element) {
                    if (element != (i << 4) + 9 && element != (i << 4) + 13 && element != (i << 4) + 14) {
                        WidgetUtil.setVisible(122, element, true);
                    }
                }
            }
            for (int j = 0; j < SaveData.slotCount; ++j) {
                // The encode-then-decode round trip turns a slot type 0..10 into 832..842.
                WidgetUtil.setProperty(122, (j << 4) + 8, 6, decodeSlotCode(encodeSlotCode(SaveData.cellFlagsE[j])));
            }
        }
        if (n == 3) {
            GameState.menuState = GameState.lastState;
        }
        if (n == 1) {
            WidgetUtil.updateSceneState(122, GameState.frameDelta);
            if (GameState.arrowsVisible) {
                WidgetUtil.setVisible(122, 55, true);
                WidgetUtil.setVisible(122, 56, true);
            }else {
                WidgetUtil.setVisible(122, 55, false);
                WidgetUtil.setVisible(122, 56, false);
            }
            final int key = Clock2.getState();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedElement.elementId == 56) {
                    // Element 56 clears the first column of all three choice slots so the choices
                    // are assigned again.
                    for (int k = 0; k < 3; ++k) {
                        GameState.choiceSlots[k][0] = -1;
                    }
                    assignSlotChoices();
                }
                for (int l = 0; l < SaveData.slotCount; ++l) {
                    // Elements 16*l+19 and 16*l+17 are the select and detail buttons of slot l.
                    if (GameState.pressedElement.elementId == (l << 4) + 19) {
                        GameState.selectedValue = SaveData.cellFlagsC[l];
                        GameState.selectedType = (byte) SaveData.cellFlagsE[l];
                        GameState.applySelection();
                        SettingsStore.selectionChanged = true;
                        if (GameState.isTrackingEnabled()) {
                            GameState.trackEvent("322083");
                            GameState.trackEvent("258071");
                        }
                        GameState.changeState(149);
                    }else if (GameState.pressedElement.elementId == (l << 4) + 17) {
                        SaveData.selectedSlot = l;
                        GameState.dispatch(GameState.makeEvent(155, (JSONObject) null), false);
                    }
                }
                if (GameState.pressedElement != null) {
                    WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
                }
            }else if (key == 19) {
                GameState.showMessage(356);
                // Returning here skips the label refresh for this frame.
                return;
            }
            for (int slot = 0; slot < SaveData.slotCount; ++slot) {
                WidgetUtil.setProperty(122, (slot << 4) + 8, 6, decodeSlotCode(encodeSlotCode(SaveData.cellFlagsE[slot])));
            }
            // Elements 53 and 54 fill the space of the missing third slot.
            if (SaveData.slotCount < 3) {
                WidgetUtil.setVisible(122, 53, true);
                WidgetUtil.setVisible(122, 54, true);
            }
        }
        if (n == 2) {
            WidgetUtil.drawLayer(122);
            for (int slot = 0; slot < SaveData.slotCount; ++slot) {
                WidgetUtil.setText(GameState.getText(encodeSlotCode(SaveData.cellFlagsE[slot])), 122, (slot << 4) + 9);
                // The parameter n is reused here as a text id. Stat 16 values 0..2 pick texts
                // 3508..3510, and any other value picks 0.
                switch (GameState.getStat(SaveData.cellFlagsC[slot], 16)) {
                    case 0: {
                        n = 3508;
                        break;
                    }
                    case 1: {
                        n = 3509;
                        break;
                    }
                    case 2: {
                        n = 3510;
                        break;
                    }
                    default:{
                        n = 0;
                    }
                }
                WidgetUtil.setText(GameState.getText(n), 122, (slot << 4) + 14);
                WidgetUtil.setText(GameState.formatNumber(GameState.getPrice(SaveData.cellFlagsB[slot])), 122, (slot << 4) + 13);
            }
        }
    }

    /**
     * Codes 3562..3572 map to 832..842. Any other code gives 832.
     */
    public static int decodeSlotCode(final int n) {
        int result = 832;
        for (int i = 0; i < 11; ++i) {
            if (n == i + 3562) {
                result = i + 832;
                break;
            }
        }
        return result;
    }

    /**
     * Types 0..10 map to 3562..3572. Anything else maps to 3562, so it shows the same as type 0.
     */
    public static int encodeSlotCode(final int n) {
        int result = 3562;
        for (int i = 0; i < 11; ++i) {
            if (n == i) {
                result = i + 3562;
                break;
            }
        }
        return result;
    }

    /**
     * Stats are read in pairs (0,1) through (14,15). An odd stat counts only when its even partner
     * is positive. For example, stat0=1, stat1=5, stat2=0, stat3=9 gives 5.
     */
    private static int getSlotWeight(final int n) {
        int weight = 0;
        for (int i = 0; i < 15; i += 2) {
            if (GameState.getStat(n, i) > 0) {
                weight += GameState.getStat(n, i + 1);
            }
        }
        return weight;
    }

    static void buildEntryIndex(final int n) {
        SaveData.entryIndexCount = 0;
        // The array is sized by countActiveSlots(n), which must be at least the number of positive
        // even stats. entryIndexCount ends up as the number of entries filled.
        SaveData.entryIndex = new int[countActiveSlots(n)];
        for (int i = 0; i < 15; i += 2) {
            if (GameState.getStat(n, i) > 0) {
                SaveData.entryIndex[SaveData.entryIndexCount] = i;
                ++SaveData.entryIndexCount;
            }
        }
    }

    /** The day's opponent (its fixture's team) on side 1, where the pre-match hub shows him, on a day with a round. */
    private static void drawDaysOpponent() {
        if (isSlotUnlocked(auctionIndex) && !allRecordsEmpty() && isBusy)
            drawTeamSlot(1, currentBranch(), -1);
    }

    /**
     * Runs one step of this screen's cycle. Phase 0 builds the layout and state, 1 handles input
     * each update, 2 fills texts and 3 copies the chosen kits into the match colours. The checks
     * are separate ifs, so each call runs only the branch that matches phase.
     */
    public static void runPhase(int phase) {
        if (phase == 0) {
            GameState.resetMenuState();
            GameState.setSoftKeys(new int[]{58, 59});
            load();
            hasAlertPopup = GameState.hasSeason() && RangeTables.rangeRules[GameState.roundIndex][1] == 149;
            flagC = GameState.hasSeason() && RangeTables.rangeRules[GameState.roundIndex][2] == 108;
            // The reward branch runs when this round's rule row, or the next round's, has 149 in
            // column 1 and 8 in column 0. It clears hasAlertPopup, so the alert-driven paths in
            // phases 1 and 2 stay off after the rewards are granted.
            if (GameState.hasSeason() && (RangeTables.rangeRules[GameState.roundIndex][1] == 149 && RangeTables.rangeRules[GameState.roundIndex][0] == 8 || RangeTables.rangeRules[GameState.getNextTutorialStep()][1] == 149 && RangeTables.rangeRules[GameState.getNextTutorialStep()][0] == 8)) {
                hasAlertPopup = false;
                GameState.dismissAlert();
                // rewardKinds is read from the rewardIds field and rewardIds from rewardTypes.
                // Both arrays must be non-null and rewardIds at least as long as rewardKinds,
                // since the loop runs to rewardKinds.length.
                ResultCounter.readTutorialReward();
                int[] rewardKinds = ResultCounter.getInstance().rewardIds;
                int[] rewardIds = ResultCounter.getInstance().rewardTypes;
                if (rewardKinds != null && rewardIds != null) {
                    int rewardCount = rewardKinds.length;
                    // One set is shared by every grantReward call in this loop.
                    HashSet granted = new HashSet();
                    int index;
                    for (index = 0; index < rewardCount; ++index) {
                        GameState.grantReward(rewardKinds[index], rewardIds[index], granted);
                        GameState.logReward("253251", rewardKinds[index], rewardIds[index]);
                    }
                }

                // A JSONException drops the popup without a message, but trackEvent below still
                // runs.
                try {
                    JSONObject alertObj = new JSONObject();
                    alertObj.put("title", GameState.getString(2511));
                    alertObj.put("message", GameState.getString(3120));
                    alertObj.put("reward type", ((Object) rewardKinds));
                    alertObj.put("reward amount", ((Object) rewardIds));
                    GameState.dispatch(GameState.makeEvent(101, alertObj), false);
                } catch (JSONException e) {

                }

                GameState.trackEvent("258089");
            }

            // Copies defaultBytes.length (17880) bytes, so GameState.teamBuffer must hold at least
            // that many or arraycopy throws.
            System.arraycopy(defaultBytes, 0, GameState.teamBuffer, 0, defaultBytes.length);
            GameState.screenMode = 21;
            WidgetUtil.beginLayout(11);
            int i;
            // Widgets 80..91 follow extraButtonsEnabled. 81 and 84 are shown only afterwards, so
            // they stay visible even when the flag is false.
            for (i = 80; i <= 91; ++i) {
                WidgetUtil.setVisible(11, i, GameState.extraButtonsEnabled);
            }

            WidgetUtil.setVisible(11, 81, true);
            WidgetUtil.setVisible(11, 84, true);
            WidgetUtil.endLayout(11);
            updateTacticsButtons();
            initLayout();
            // coinCount 2 and 3 keep the current tactics and hide widgets 23..48 further down.
            // Every other value resets the tactics and reloads them only while isLoaded is set.
            SaveData.coinCount = getSlotType(auctionIndex);
            // The day's opponent, whose kit and name the hub shows, is on side 1 as it is entered
            // (as advanceAuctionRound puts it once the team cache is made).
            drawDaysOpponent();
            GameState.firstPlayer = GameState.playerIsHome ? 1 : 2;
            GameState.playerStates[1] = GameState.playerStates[0] = 2;
            Level firstLevel = Level.leftSide;
            Level.rightSide.score.setValue(0);
            firstLevel.score.setValue(0);
            GameState.resetMatch();
            GameState.matchStarted = false;
            Level.playerIdx = GameState.playerIsHome ? 0 : 1;
            // The two indices are always 0 and 1 in some order.
            Level.opponentIdx = 1 - Level.playerIdx;
            int myIdx = Level.playerIdx;
            int theirIdx = Level.opponentIdx;
            Level[] levels = Level.sides;
            levels = Level.sides;
            if(coinCount != 2 && coinCount != 3) {
                GameFlags.resetTactics();
                if(SaveData.isLoaded) {
                    GameFlags.loadTactics();
                }
            }

            // kitData holds 6 entries per team, 3 per kit: entries +0..+2 for kit 0 and +3..+5 for
            // kit 1. For example, myIdx 1 with kitChoice 1 reads kitData[9], [11] and [10].
            if(GameFlags.kitChoice[myIdx] == 0) {
                WidgetUtil.setProperty(11, 33, 6, GameState.kitData[myIdx * 6]);
                WidgetUtil.setProperty(11, 34, 6, SaveData.codeToDial(GameState.kitData[myIdx * 6 + 2]) + 80);
                WidgetUtil.setProperty(11, 32, 6, GameState.kitData[myIdx * 6 + 1] + 20);
            }
            else {
                WidgetUtil.setProperty(11, 33, 6, GameState.kitData[myIdx * 6 + 3]);
                WidgetUtil.setProperty(11, 34, 6, SaveData.codeToDial(GameState.kitData[myIdx * 6 + 5]) + 80);
                WidgetUtil.setProperty(11, 32, 6, GameState.kitData[myIdx * 6 + 4] + 20);
            }

            if(GameFlags.kitChoice[theirIdx] == 0) {
                WidgetUtil.setProperty(11, 46, 6, GameState.kitData[theirIdx * 6]);
                WidgetUtil.setProperty(11, 47, 6, SaveData.codeToDial(GameState.kitData[theirIdx * 6 + 2]) + 80);
                WidgetUtil.setProperty(11, 45, 6, GameState.kitData[theirIdx * 6 + 1] + 20);
            }
            else {
                WidgetUtil.setProperty(11, 46, 6, GameState.kitData[theirIdx * 6 + 3]);
                WidgetUtil.setProperty(11, 47, 6, SaveData.codeToDial(GameState.kitData[theirIdx * 6 + 5]) + 80);
                WidgetUtil.setProperty(11, 45, 6, GameState.kitData[theirIdx * 6 + 4] + 20);
            }

            boolean isModeFour = GameState.gameMode == 4 ? true : false;
            for(i = 70; i <= 78; ++i) {
                WidgetUtil.setVisible(11, i, isModeFour);
            }

            SaveData.musicTrack = SaveData.getSlotType(SaveData.auctionIndex) == 0 ? 1 : 2;
            SaveData.lastPickedIndex = -1;
            SaveData.idleTimer = 0;
            // itemIds becomes: active slots first, then roster entries not found among them, then
            // -1 padding.
            Clock2.fillArray(SaveData.itemIds, -1);
            int activeSlotCount = SaveData.activeCount;
            Clock2.copyArray(SaveData.activeSlots, 0, SaveData.itemIds, 0, SaveData.activeCount);
            // Append roster items that are not already among the active slots
            boolean itemsAllowed = false;
            // Example: activeSlots {4, 7} and roster {7, 2, 9} give itemIds {4, 7, 2, 9, -1, ...}.
            // The roster is compared only with activeSlots, so an entry repeated in the roster is
            // appended twice. itemIds must fit activeCount plus all unmatched roster entries.
            for(i = 0; i < GameState.teamRosters[0].length; ++i) {
                byte curItemIdx = GameState.teamRosters[0][i];
                // itemsAllowed is reset for each roster entry and set only when the entry is found
                // among the active slots.
                itemsAllowed = false;
                int activeSlotIdx = 0;
                while(true) {
                    if(activeSlotIdx >= SaveData.activeCount) {
                        break;
                    }

                    if(((int)curItemIdx) == SaveData.activeSlots[activeSlotIdx]) {
                        itemsAllowed = true;
                        break;
                    }
                    else {
                        ++activeSlotIdx;
                    }
                }

                if(!itemsAllowed) {
                    SaveData.itemIds[activeSlotCount++] = curItemIdx;
                }
            }

            SaveData.lastSelectedRow = SaveData.musicTrack;
            // With a positive gauge the table is built only when no tactics are active. Otherwise
            // cashBalance is cleared and the stage is prepared.
            if(activeSlot.getValue() > 0) {
                if(!hasActiveTactics()) {
                    SaveData.initTable();
                    // The draw weighs each cup team on side 1 (buildRankTable): the day's opponent,
                    // put there above, goes back on it.
                    drawDaysOpponent();
                }
            }
            else {
                SaveData.cashBalance = 0;
                if(SaveData.activeSlot.getValue() == 0) {
                    SaveData.enabledFlags[1] = false;
                }

                SaveData.saveSeason();
            }

            GameState.nextMatchDay = GameState.matchDay + 1;
            if(!GameFlags.returningFromMenu) {
                GameFlags.restoreSettings(GameFlags.savedMode, GameFlags.savedTime, GameFlags.savedLevel);
            }

            if(GameState.lastState == 42) {
                SaveData.restoreSelectedState();
            }

            if(SaveData.itemData == null) {
                SaveData.showEmptyList();
            }
            else {
                SaveData.showList();
            }

            WidgetUtil.setVisible(11, 76, SaveData.isReady());
            if(coinCount != 2 && coinCount != 3) {
                WidgetUtil.setVisible(11, 24, true);
                WidgetUtil.setVisible(11, 26, true);
                WidgetUtil.setVisible(11, 37, true);
                WidgetUtil.setVisible(11, 39, true);
            }
            else {
                for(i = 23; i <= 48; ++i) {
                    WidgetUtil.setVisible(11, i, false);
                }
            }

            for(i = 94; i <= 97; ++i) {
                WidgetUtil.setVisible(11, i, false);
            }

            // The left arrow needs auctionIndex > 1, so auctionIndex - 2 is never negative. Both
            // arrows also need the current slot flagged and arrowsEnabled set.
            SaveData.showLeftArrow = SaveData.auctionIndex > 1 && !SaveData.isSlotFlagged(SaveData.auctionIndex - 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
            SaveData.showRightArrow = !SaveData.isSlotFlagged(SaveData.auctionIndex + 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
            // While an arrow or flagC is shown, the normal buttons are hidden and only 96 appears.
            // Pressing it (or result 19) clears arrowsEnabled and flagC in phase 1.
            if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                WidgetUtil.setVisible(11, 6, false);
                WidgetUtil.setVisible(11, 13, false);
                WidgetUtil.setVisible(11, 19, false);
                WidgetUtil.setVisible(11, 24, false);
                WidgetUtil.setVisible(11, 26, false);
                WidgetUtil.setVisible(11, 37, false);
                WidgetUtil.setVisible(11, 39, false);
                WidgetUtil.setVisible(11, 54, false);
                WidgetUtil.setVisible(11, 54, false);
                WidgetUtil.setVisible(11, 62, false);
                WidgetUtil.setVisible(11, 64, false);
                WidgetUtil.setVisible(11, 71, false);
                WidgetUtil.setVisible(11, 74, false);
                WidgetUtil.setVisible(11, 78, false);
                WidgetUtil.setVisible(11, 81, false);
                WidgetUtil.setVisible(11, 84, false);
                WidgetUtil.setVisible(11, 96, true);
            }

        }

        if(phase == 1) {
            WidgetUtil.handleInput(11, GameState.frameDelta);
            GameState.updateMenu(11);
            int i;
            // Only the presence of pop_result triggers handling. pop_result and pop_text_id are
            // removed afterwards so the same answer is not handled again next update. pop_id is
            // left in place.
            if(GameState.popupResult != null && GameState.popupResult.has("pop_result")) {
                int popId = GameState.popupResult.optInt("pop_id", -1);
                int popTextId = GameState.popupResult.optInt("pop_text_id", -1);
                int popResult = GameState.popupResult.optInt("pop_result", -1);
                if(94 == popId) {
                    if(popTextId == 414 || popTextId == 2376) {
                        GameState.changeState(5);
                    }
                    else if(popTextId == 2648 || popTextId == 2966 || popTextId == 2965) {
                        GameFlags.saveSettings();
                        GameState.changeState(146);
                        GameState.screenMode = 22;
                    }
                }
                else if(95 == popId && popTextId == 3693) {
                    // A popResult of 1 starts a new season. Any other answer saves settings and
                    // moves to state 146.
                    if(popResult == 1) {
                        SaveData.startNewSeason();
                    }
                    else {
                        GameFlags.saveSettings();
                        GameState.changeState(146);
                        GameState.screenMode = 22;
                    }
                }

                GameState.popupResult.remove("pop_result");
                GameState.popupResult.remove("pop_text_id");
            }
            else {
                for(i = 80; i <= 91; ++i) {
                    WidgetUtil.setVisible(11, i, GameState.extraButtonsEnabled);
                }

                // Results 18, 5 and 11 are handled through GameState.pressedButton. 19 is handled
                // only while no alert popup is up. The check at the end of this branch runs for
                // every result.
                int result = Clock2.getState();
                int ourSkillIdx;
                int theirSkillIdx;
                if(result != 18 && result != 5 && result != 11) {
                    if(result == 19 && !hasAlertPopup) {
                        // Result 19 first closes the arrow/flagC overlay. Only when no overlay is
                        // shown does it leave to state 5.
                        if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                            SaveData.arrowsEnabled = false;
                            SaveData.flagC = false;
                            updateTacticsButtons();
                            for(i = 94; i <= 97; ++i) {
                                WidgetUtil.setVisible(11, i, false);
                            }

                            SaveData.queueDefaultFlags();
                        }
                        else {
                            GameState.changeState(5);
                            GameFlags.returningFromMenu = false;
                        }
                    }
                }
                else {
                    // kitChoice toggles between 0 and 1 and wraps in both directions. Buttons 24
                    // and 26 change the player's side (index 0 when home), 37 and 39 the other
                    // side.
                    if(GameState.pressedButton.buttonId == 24) {
                        ourSkillIdx = GameState.playerIsHome ? 0 : 1;
                        --GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] < 0) {
                            GameFlags.kitChoice[ourSkillIdx] = 1;
                        }

                        // Clearing isLoaded makes a later phase 0 reset the tactics and skip
                        // GameFlags.loadTactics.
                        SaveData.isLoaded = false;
                    }
                    else if(GameState.pressedButton.buttonId == 26) {
                        ourSkillIdx = GameState.playerIsHome ? 0 : 1;
                        ++GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] > 1) {
                            GameFlags.kitChoice[ourSkillIdx] = 0;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(GameState.pressedButton.buttonId == 37) {
                        ourSkillIdx = GameState.playerIsHome ? 1 : 0;
                        --GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] < 0) {
                            GameFlags.kitChoice[ourSkillIdx] = 1;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(GameState.pressedButton.buttonId == 39) {
                        ourSkillIdx = GameState.playerIsHome ? 1 : 0;
                        ++GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] > 1) {
                            GameFlags.kitChoice[ourSkillIdx] = 0;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(GameState.pressedButton.buttonId == 96) {
                        SaveData.arrowsEnabled = false;
                        SaveData.flagC = false;
                        updateTacticsButtons();
                        for(i = 94; i <= 97; ++i) {
                            WidgetUtil.setVisible(11, i, false);
                        }

                        SaveData.queueDefaultFlags();
                    }
                    else if(GameState.pressedButton.buttonId == 74) {
                        if(SaveData.hasAlertPopup) {
                            GameState.dismissAlert();
                            if(SaveData.isReady()) {
                                GameState.trackEvent("258069");
                            }
                            else {
                                GameState.trackEvent("322088");
                            }
                        }

                        GameFlags.returningFromMenu = true;
                        GameFlags.saveSettings();
                        GameState.changeState(91);
                    }
                    else if(GameState.pressedButton.buttonId == 78) {
                        // Before round 18 in a season this shows message 3250 and parks
                        // pendingCommand at 42 instead of leaving.
                        if(GameState.roundIndex < 18 && GameState.hasSeason()) {
                            GameState.showMessage(3250);
                            WidgetUtil.pendingCommand = 42;
                        }
                        else {
                            GameFlags.returningFromMenu = true;
                            GameFlags.saveSettings();
                            GameState.changeState(45);
                        }
                    }
                    else if(GameState.pressedButton.buttonId == 6) {
                        GameState.changeState(40);
                    }
                    else if(GameState.pressedButton.buttonId == 13) {
                        if(GameState.roundIndex < 18 && GameState.hasSeason()) {
                            GameState.showMessage(3250);
                            WidgetUtil.pendingCommand = 42;
                        }
                        else {
                            GameFlags.saveSettings();
                            GameState.changeState(146);
                            GameState.screenMode = 22;
                        }
                    }
                    else if(GameState.pressedButton.buttonId == 19) {
                        GameState.changeState(44);
                    }
                    else if(GameState.pressedButton.buttonId == 54) {
                        GameFlags.returningFromMenu = false;
                        GameFlags.saveSettings();
                        GameState.changeState(83);
                    }
                    else if(GameState.pressedButton.buttonId == 62) {
                        // A ready, unflagged slot only shows message 3511.
                        if(!SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.isReady()) {
                            GameState.showMessage(3511);
                            WidgetUtil.pendingCommand = 42;
                        }
                        else {
                            if(SaveData.hasAlertPopup) {
                                GameState.dismissAlert();
                            }

                            // On an unlocked slot, the step begins and both team strengths are
                            // stored before canStartMatch is asked.
                            if(SaveData.isSlotUnlocked(SaveData.auctionIndex)) {
                                SaveData.beginStep(SaveData.coinCount);
                                // The day's opponent (its fixture's team, currentBranch) goes on side 1 with the step, as the
                                // other match-day buttons (updateStepState) and startAuction put it: the strengths and the match read it there.
                                drawTeamSlot(1, currentBranch(), -1);

                                // Each side's strength goes on its side: the user's side, then the opponent's.
                                putSideStrengths(Level.playerIdx, Level.opponentIdx);

                                // When canStartMatch fails, pendingCommand is left unchanged.
                                if(GameFlags.canStartMatch()) {
                                    if(GameFlags.isReadyToPlay()) {
                                        WidgetUtil.pendingCommand = 11;
                                    }
                                    else {
                                        WidgetUtil.pendingCommand = 42;
                                    }
                                }
                            }
                            else {
                                if(SaveData.isSlotFlagged(SaveData.auctionIndex)) {
                                    SaveData.advanceToNextStage();
                                    WidgetUtil.pendingCommand = 12;
                                }
                                else {
                                    // On a slot that is neither unlocked nor flagged, this moves
                                    // to the next index and changes state only if more steps
                                    // remain.
                                    ++SaveData.auctionIndex;
                                    if(SaveData.isSeasonOver()) {
                                        GameState.changeState(38);
                                        WidgetUtil.pendingCommand = 11;
                                    }
                                    // The hub stays on the next day, whose kind its play reads (coinCount), as its enter takes it,
                                    // and the day's opponent, whom it shows, goes on side 1 as its enter puts him (the last day's
                                    // stayed there); past the season's last day there is none (kind -1, which its paint can't show).
                                    else {
                                        SaveData.coinCount = getSlotType(SaveData.auctionIndex);
                                        drawDaysOpponent();
                                    }
                                }
                            }
                        }
                    }
                }

                // Results 6..9 start a quick match. Every other result refreshes the roster, kits,
                // arrows and menu locks.
                if(result != 6 && result != 7 && result != 8 && result != 9) {
                    Level.playerIdx = GameState.playerIsHome ? 0 : 1;
                    Level.opponentIdx = 1 - Level.playerIdx;
                    ourSkillIdx = Level.playerIdx;
                    theirSkillIdx = Level.opponentIdx;
                    // Fills the roster up to 16 players. If countFree(0) is not positive, one
                    // player is added with 0 first and the rest with -1. Message 2999 is shown
                    // once the gap is filled.
                    if(SaveData.getPlayerCount() < 16) {
                        if(SaveData.countFree(0) <= 0) {
                            SaveData.addNewPlayer(0);
                        }

                        for(i = SaveData.getPlayerCount(); i < 16; ++i) {
                            SaveData.addNewPlayer(-1);
                        }

                        GameState.showMessage(2999);
                    }

                    if(SaveData.flagB) {
                        GameState.showMessage(2999);
                        SaveData.flagB = false;
                    }

                    if(GameFlags.kitChoice[ourSkillIdx] == 0) {
                        WidgetUtil.setProperty(11, 33, 6, GameState.kitData[ourSkillIdx * 6]);
                        WidgetUtil.setProperty(11, 34, 6, SaveData.codeToDial(GameState.kitData[ourSkillIdx * 6 + 2]) + 80);
                        WidgetUtil.setProperty(11, 32, 6, GameState.kitData[ourSkillIdx * 6 + 1] + 20);
                    }
                    else {
                        WidgetUtil.setProperty(11, 33, 6, GameState.kitData[ourSkillIdx * 6 + 3]);
                        WidgetUtil.setProperty(11, 34, 6, SaveData.codeToDial(GameState.kitData[ourSkillIdx * 6 + 5]) + 80);
                        WidgetUtil.setProperty(11, 32, 6, GameState.kitData[ourSkillIdx * 6 + 4] + 20);
                    }

                    if(GameFlags.kitChoice[theirSkillIdx] == 0) {
                        WidgetUtil.setProperty(11, 46, 6, GameState.kitData[theirSkillIdx * 6]);
                        WidgetUtil.setProperty(11, 47, 6, SaveData.codeToDial(GameState.kitData[theirSkillIdx * 6 + 2]) + 80);
                        WidgetUtil.setProperty(11, 45, 6, GameState.kitData[theirSkillIdx * 6 + 1] + 20);
                    }
                    else {
                        WidgetUtil.setProperty(11, 46, 6, GameState.kitData[theirSkillIdx * 6 + 3]);
                        WidgetUtil.setProperty(11, 47, 6, SaveData.codeToDial(GameState.kitData[theirSkillIdx * 6 + 5]) + 80);
                        WidgetUtil.setProperty(11, 45, 6, GameState.kitData[theirSkillIdx * 6 + 4] + 20);
                    }

                    SaveData.showLeftArrow = SaveData.auctionIndex > 1 && !SaveData.isSlotFlagged(SaveData.auctionIndex - 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
                    SaveData.showRightArrow = !SaveData.isSlotFlagged(SaveData.auctionIndex + 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
                    // flagC overrides the text of widget 57 with string 3705.
                    if(SaveData.flagC) {
                        WidgetUtil.setProperty(11, 57, 8, 3705);
                    }

                    // With the alert up, rule 91 disables button 74 and rule 108 disables button
                    // 62, but only while flagC is clear.
                    if(SaveData.hasAlertPopup) {
                        if(RangeTables.rangeRules[GameState.roundIndex][2] == 91 && !SaveData.flagC) {
                            InputEvent.reset();
                            InputEvent.setStateFor(74, false);
                        }
                        else if(RangeTables.rangeRules[GameState.roundIndex][2] == 108 && !SaveData.flagC) {
                            InputEvent.reset();
                            InputEvent.setStateFor(62, false);
                        }
                    }

                    // Opens the 3497 message box whenever checkActivityEnded reports true.
                    if(SaveData.checkActivityEnded()) {
                        GameState.showMessageBox(73, 58, 59, true, true, null, GameState.getString(3497), 0, Dimensions.popupStyle);
                    }

                }
                else {
                    byte sideFlag;
                    // Result 6 gives the first level control 3 and the second 0; result 7 gives
                    // the reverse.
                    if(result == 6) {
                        sideFlag = 1;
                    }
                    else {
                        sideFlag = 0;
                    }

                    MatchTypeSelectionState.lastResultMode = 1;
                    GameState.prepareQuickMatch();
                    // Results 8 and 9 also fix auctionIndex at 92 and cachedVersion at 90, and
                    // write columns 1 and 2 of the first 38 costTable rows. costTable therefore
                    // needs at least 38 rows of 3 entries.
                    if(result == 8 || result == 9) {
                        SaveData.auctionIndex = 92;
                        SaveData.cachedVersion = 90;
                        for(i = 0; i < 38; ++i) {
                            SaveData.costTable[i][1] = result == 8 ? 3 : 0;
                            SaveData.costTable[i][2] = result == 8 ? 0 : 3;
                        }

                        Level level = Level.leftSide;
                        int val = result == 8 ? 3 : 0;
                        level.setControl(val);
                        Level.rightSide.setControl(result == 8 ? 0 : 3);
                    }
                    else {
                        Level level = Level.leftSide;
                        int val = sideFlag != 0 ? 3 : 0;
                        level.setControl(val);
                        Level.rightSide.setControl(sideFlag != 0 ? 0 : 3);
                    }

                    GameState.aiSkill = 99;
                    GameState.aiHandicap = 0;
                    GameState.startMatch();

                    // rankOrder is indexed up to 19, so it needs at least 20 entries.
                    if(result == 8) {
                        SaveData.rankOrder[0] = 19;
                    }
                    else if(result == 9) {
                        SaveData.rankOrder[19] = 19;
                    }

                    // At full time the quick match returns to this hub, as a career day's goes on to its result (128).
                    GameState.resultTarget = 149;
                    GameState.changeState(18);
                }
            }
        }

        if(phase == 3) {

            // Phase 3 picks colours with kitChoice * 3, and team 1 is offset by 6. For example,
            // kitChoice[1] = 1 gives shirt kitData[9] and shorts kitData[10], the same layout
            // phase 0 reads.
            Level.leftSide.ready = true;
            Level.rightSide.ready = true;
            Level.paused = false;
            GameState.shirtColors[0] = GameState.kitData[GameFlags.kitChoice[0] * 3];
            GameState.shirtColors[1] = GameState.kitData[GameFlags.kitChoice[1] * 3 + 6];
            GameState.shortsColors[0] = GameState.kitData[GameFlags.kitChoice[0] * 3 + 1];
            GameState.shortsColors[1] = GameState.kitData[GameFlags.kitChoice[1] * 3 + 6 + 1];
        }

        if(phase == 2) {
            WidgetUtil.clearTexts(11);

            Level.playerIdx = GameState.playerIsHome ? 0 : 1;
            Level.opponentIdx = 1 - Level.playerIdx;
            int myIdx = Level.playerIdx;
            int theirIdx = Level.opponentIdx;
            if(coinCount == 2) {
                WidgetUtil.setText(GameState.getString(3554), 11, 4);
            }
            else {
                WidgetUtil.setText(GameState.getString(2101), 11, 4);
            }

            if(coinCount != 3) {
                // Language 17 lifts widget 69's text by 2.
                int textY = GameState.languageId == 17 ? -2 : 0;
                if(coinCount == 2) {
                    // Two indices map to one shown number. For example, auctionIndex 5 shows 5 / 2
                    // + 1 = 3.
                    String nameRankStr = GameState.formatInt(GameState.getString(396), SaveData.auctionIndex / 2 + 1);
                    WidgetUtil.setTextOffset(new StringBuffer().append(nameRankStr).toString(), 11, 69, 0, textY);
                }
                else {
                    String nameRankStr;
                    if(coinCount == 0) {
                        nameRankStr = GameState.formatInt(GameState.getString(396), SaveData.auctionIndex / 2 + 1);
                    }
                    else {
                        // The count is clamped at 0 because it indexes IdTables.quadIds. For
                        // example, 3 slots of type 1, a countSlot of 2 and the -2 would give -1,
                        // which becomes 0.
                        int slotCount = SaveData.countSlotsOfType(1) - SaveData.countSlot(SaveData.auctionIndex, coinCount) - 2;
                        if(slotCount < 0) {
                            slotCount = 0;
                        }

                        nameRankStr = GameState.getString(IdTables.quadIds[slotCount]);
                    }

                    WidgetUtil.setTextOffset(new StringBuffer().append(GameState.getString(IdTables.idPair[coinCount])).append(" ").append(nameRankStr).toString(), 11, 69, 0, textY);
                }
            }

            WidgetUtil.setText(GameState.getString(2090), 11, 66);
            WidgetUtil.setText(GameState.formatText(GameState.getString(2102), SaveData.getDivisionName()), 11, 9);
            // findLeagueRank is shown plus one, so a result of 0 displays as 1.
            WidgetUtil.setText(GameState.formatInt(GameState.getString(2677), SaveData.findLeagueRank() + 1), 11, 10);
            int credits = GameState.getTeamPosition(0);
            GameFlags.drawBadge(credits, 11, 51, Dimensions.fnt3_3yOff + 50);
            WidgetUtil.setText(GameState.teamNames[0], 11, 50);
            if(coinCount != 2) {
                WidgetUtil.showPanel(11, 55, 0, 0);
                if(GameState.playerIsHome) {
                    WidgetUtil.showMarker(11, 30, 0, 0);
                }
                else {
                    WidgetUtil.showMarker(11, 43, 0, 0);
                }

                int ourBalance = GameState.getTeamPosition(myIdx);
                int theirBalance = GameState.getTeamPosition(1 - myIdx);
                GameFlags.drawBadge(ourBalance, 11, 27, Dimensions.fnt3_3yOff + 50);
                GameFlags.drawBadge(theirBalance, 11, 40, Dimensions.fnt3_3yOff + 50);
                // Language 17 shifts the player's team name by Dimensions.fnt_ytPosOff, except in
                // mode 4 when the player is index 0.
                if(GameState.languageId == 17 && (myIdx == 1 || GameState.gameMode != 4)) {
                    WidgetUtil.setTextOffset(GameState.teamNames[myIdx], 11, 29, Dimensions.fnt_ytPosOff, 0);
                }
                else {
                    WidgetUtil.setText(GameState.teamNames[myIdx], 11, 29);
                }
                WidgetUtil.setText(GameState.teamNames[theirIdx], 11, 41);
                WidgetUtil.setText(GameState.formatStrength(getTeamStrength(Level.playerIdx)), 11, 31);
                WidgetUtil.setText(GameState.formatStrength(getTeamStrength(Level.opponentIdx)), 11, 44);
                // && binds first, so this covers mode 4, or mode 7 only when the previous state is
                // not 141.
                if(GameState.gameMode == 4 || GameState.gameMode == 7 && GameState.lastState != 141) {
                    if(GameState.gameMode == 4) {
                        if(coinCount == 0) {
                            String nameRankStr;
                            // The two rank lookups swap with playerIsHome, so the home rank always
                            // goes to widget 28 and the away rank to 42.
                            int rank = GameState.playerIsHome ? SaveData.findLeagueRank() : SaveData.findOwnRank();
                            nameRankStr = GameState.getString(2677);
                            WidgetUtil.setText(GameState.formatInt(nameRankStr, rank + 1), 11, 28);
                            rank = GameState.playerIsHome ? SaveData.findOwnRank() : SaveData.findLeagueRank();
                            nameRankStr = GameState.getString(2677);
                            WidgetUtil.setText(GameState.formatInt(nameRankStr, rank + 1), 11, 42);
                        }
                        else if(GameState.playerIsHome) {
                            // A negative balance shows the team's localized code instead of a
                            // number.
                            WidgetUtil.setText(ourBalance < 0 ? SaveData.getLocalizedCode(myIdx) : GameState.formatNumber(ourBalance, 9), 11, 28);
                        }
                        else {
                            WidgetUtil.setText(theirBalance < 0 ? SaveData.getLocalizedCode(theirIdx) : GameState.formatNumber(theirBalance, 9), 11, 42);
                        }
                    }
                    else {
                        WidgetUtil.setText(SaveData.getLocalizedCode(myIdx), 11, 28);
                        WidgetUtil.setText(SaveData.getLocalizedCode(theirIdx), 11, 42);
                    }
                }

                Level[] levels = Level.sides;
                levels = Level.sides;
                WidgetUtil.setText(GameState.formatPoints(GameState.teamPoints[myIdx]), 11, 35);
                WidgetUtil.setText(GameState.formatPoints(GameState.teamPoints[theirIdx]), 11, 48);
            }
            else {
                WidgetUtil.showBanner(11, 57, 0, 0);
            }

            // In 94..97, widget 95 gets a caption (flagC has priority over the right arrow) and
            // the rest are highlighted. When 95 gets no caption, it is highlighted like the
            // others.
            if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                for(int i = 94; i <= 97; ++i) {
                    if(i == 95 && SaveData.flagC) {
                        WidgetUtil.setButtonText(GameState.getString(3705), 11, 95, 0, 0);
                    }
                    else if(i == 95 && SaveData.showRightArrow) {
                        WidgetUtil.setButtonText(GameState.getString(3710), 11, 95, 0, 0);
                    }
                    else {
                        WidgetUtil.setHighlight(11, i, 0, 0, true);
                    }
                }
            }

            if(SaveData.hasAlertPopup) {
                // Rule 91 highlights widgets 98..102 regardless of flagC. Rule 108 highlights
                // 103..106 only while flagC is clear.
                if(RangeTables.rangeRules[GameState.roundIndex][2] == 91) {
                    for(int i = 98; i <= 102; ++i) {
                        WidgetUtil.setHighlight(11, i, 0, 0, true);
                    }

                    WidgetUtil.setProperty(11, 73, 6, 200);
                }
                else if(RangeTables.rangeRules[GameState.roundIndex][2] == 108 && !SaveData.flagC) {
                    for(int item = 103; item <= 106; ++item) {
                        WidgetUtil.setHighlight(11, item, 0, 0, true);
                    }
                }
            }

            GameState.setDefaultFocus(11, 58);
        }
    }

    // The dial screen (layout 25) and the code screen (layout 26). Both screens use the same scroll
    // and drag fields, so each one's slide 0 resets them before use.

    // Dial screen on layout 25; slide 0 initialises, 1 updates, 2 draws, 3 sets the transition
    public static void runLevel25(int slide) {
        if (slide == 0) {
            resetTouch();
            resetButtons();
            GameState.scrollY = 0;
            pinIndex = 0;
            WidgetUtil.load(25);
            WidgetUtil.setActiveScene(25);
            for (int id = 0; id < 132; id++) {
                if (id >= 81 && id <= 90 || id >= 102 && id <= 110 || id >= 122 && id <= 130) {
                    WidgetUtil.setDimmed(25, id, false);
                }
            }
            // scrollY is kept in [animStep, 0], so animStep is the lowest scroll position. It is
            // the negated property 6 of item 134.
            animStep = -WidgetUtil.getProperty(25, 134, 6);
            dragging = false;
            // Quarter of the scroll range, used as the drag distance that commits a move. Example:
            // animStep = -400 gives 100.
            activeCount2 = -animStep / 4;
            dragStartPos = 0;
            animPhase = 0;
            animCounter = 0;

            // Snapshot taken on entry. Button 19 compares against it to decide between popup 47
            // and leaving directly.
            savedDials[0] = dial0;
            savedDials[1] = dial1;
            savedDials[2] = dial2;
            savedDials[3] = dial3;
            savedDials[4] = dial4;
        }
        if (slide == 3) {
            GameState.transition = GameState.defaultTransition;
        }
        if (slide == 1) {
            WidgetUtil.update(25, GameState.frameDelta);
            // pinIndex states: 0 idle, 1 dragging, 2 stepping scrollY down by pinLimit toward
            // animStep, 3 stepping up toward 0, 4 settled. Either bound clamps and moves to 4.
            // State 4 stops the scroll, sets animCounter to 0 at the top or 1 otherwise, refreshes
            // the highlights and returns to 0.
            switch (pinIndex) {
                case 2:
                    GameState.scrollY -= pinLimit;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                        pinIndex = 4;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 3:
                    GameState.scrollY += pinLimit;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                        pinIndex = 4;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 4:
                    InputEvent.stopScroll();
                    if (GameState.scrollY == 0) {
                        animCounter = 0;
                    } else {
                        animCounter = 1;
                    }
                    updateLeftKeyHighlights();
                    pinIndex = 0;
                    break;
                default:
                    break;
            }
            // Touches are ignored while an automatic scroll (state 2 or 3) is running, until state
            // 4 settles it.
            if (WidgetUtil.isTouched(25, 134) && pinIndex < 2) {
                if (!dragging) {
                    int worldX = GameState.touchY;
                    int worldY = GameState.scrollY;
                    dragStartPos = worldY;
                    dragging = true;
                }
                pinIndex = 1;
                if ((gameMode != 0) && (GameState.touchY != 0)) {
                    // gameMode holds the touchY of the previous drag frame. It is 0 when no drag
                    // is in progress, so the first touched frame moves nothing.
                    int currentTouchX = gameMode;
                    int touchDelta = currentTouchX - GameState.touchY;
                    GameState.scrollY -= touchDelta;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                    }
                }
                InputEvent.startScroll();
                shiftRecentSelections();
                if ((GameState.touchY != 0) && (GameState.touchY != Integer.MAX_VALUE)) {
                    gameMode = GameState.touchY;
                }
                animPhase = GameState.scrollY;
            } else {
                if (dragging) {
                    dragging = false;
                    if (pinIndex == 1) {
                        // a swipe counts only when all three samples are set, move one way and span at least 15
                        boolean allSet = true;
                        for (int j = 0; j < 3; j++) {
                            if (pinValues[j] == -1) {
                                allSet = false;
                                break;
                            }
                        }
                        int swipe = 0;
                        // A product of two consecutive differences that is >= 0 means the samples
                        // never reverse direction. Falling samples give 3 and rising ones give 2.
                        if (allSet && (pinValues[1] - pinValues[0])
                                * (pinValues[2] - pinValues[1]) >= 0) {
                            if (pinValues[0] > pinValues[2]) {
                                if (pinValues[0] - pinValues[2] >= 15) {
                                    swipe = 3;
                                }
                            } else if (pinValues[2] - pinValues[0] >= 15) {
                                swipe = 2;
                            }
                        }
                        pinIndex = swipe;
                    }
                    // With no swipe, the drag distance decides. Beyond a quarter of the range, the
                    // move completes in the drag's direction: 3 heads to 0 and 2 heads to
                    // animStep. A shorter drag snaps back the other way. With a range of 400 and a
                    // threshold of 100, a drag of -60 gets 3 and returns to 0. A drag of -150 gets
                    // 2 and goes on to animStep.
                    if (pinIndex == 0) {
                        if (animPhase - dragStartPos > activeCount2) {
                            pinIndex = 3;
                        } else if (animPhase - dragStartPos < -activeCount2) {
                            pinIndex = 2;
                        } else if (animPhase - dragStartPos < 0) {
                            pinIndex = 3;
                        } else if (animPhase - dragStartPos > 0) {
                            pinIndex = 2;
                        } else if (animPhase - dragStartPos == 0) {
                            InputEvent.stopScroll();
                            updateLeftKeyHighlights();
                        }
                    } else if (pinIndex != 0) {
                        InputEvent.startScroll();
                    }
                    // Clears the samples so the next swipe needs three fresh values.
                    for (int k = 0; k < 3; k++) {
                        pinValues[k] = -1;
                    }
                }
                gameMode = 0;
                animPhase = 0;
                dragStartPos = 0;
            }
            if ((GameState.popupData != null) && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int result = GameState.popupData.optInt("pop_result", -1);
                if ((95 == popId) && (1 == result)) {
                    GameState.changeState(83);
                }
                // Removing the result makes each popup answer act only once. Popup 95 answered
                // with 1 leaves to state 83.
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            int pressedButtonId = Clock2.getState();
            if (pressedButtonId != 18 && pressedButtonId != 5 && pressedButtonId != 11) {
                if (pressedButtonId == 19) {
                    if (savedDials[0] != dial0 || savedDials[1] != dial1 || savedDials[2] != dial2
                            || savedDials[3] != dial3 || savedDials[4] != dial4) {
                        GameState.showPopup(47);
                    } else {
                        GameState.changeState(83);
                    }
                }
            } else {
                int selectedDialTag = GameState.selectedItem.id;
                if (selectedDialTag >= 38 && selectedDialTag <= 47) {
                    dial3 = (byte) (selectedDialTag - 38);
                    for (int id = 38; id <= 47; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 59 && selectedDialTag <= 67) {
                    dial4 = (byte) (selectedDialTag - 59);
                    for (int id = 59; id <= 67; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                }
                if (selectedDialTag >= 81 && selectedDialTag <= 90) {
                    dial0 = (byte) (selectedDialTag - 81);
                    for (int id = 81; id <= 90; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 102 && selectedDialTag <= 110) {
                    dial1 = (byte) (selectedDialTag - 102);
                    for (int id = 102; id <= 110; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 122 && selectedDialTag <= 130) {
                    dial2 = (byte) (selectedDialTag - 122);
                    for (int id = 122; id <= 130; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                }
                if (selectedDialTag == 23) {
                    // The bounds follow the column sizes: ten options for dial3 and dial0, nine
                    // for dial1 and dial2. dial4 starts at 1, so this fill never picks 0 for it.
                    // dial2 is redrawn until it differs from dial1.
                    dial4 = (byte) GameState.randomInt(1, 8);
                    dial3 = (byte) GameState.randomInt(0, 9);
                    dial0 = (byte) GameState.randomInt(0, 9);
                    dial1 = (byte) GameState.randomInt(0, 8);
                    for (dial2 = (byte) GameState.randomInt(0, 8); dial2 == dial1; dial2 = (byte) GameState
                            .randomInt(0, 8)) {
                    }
                } else if (selectedDialTag == 138) {
                    // lastSlot is set before applyEdit runs: 0 for this screen and 1 for
                    // layout 26.
                    lastSlot = 0;
                    applyEdit();
                    GameState.changeState(83);
                }
            }
            // Runs every update frame so the header items follow code. code[0..3] are written as
            // stored values plus offsets, while code[4..7] go through codeToDial first.
            WidgetUtil.setProperty(25, 13, 6, code[0]);
            WidgetUtil.setProperty(25, 12, 6, code[2] + 20);
            WidgetUtil.setProperty(25, 15, 6, codeToDial(code[4]) + 89);
            WidgetUtil.setProperty(25, 14, 6, codeToDial(code[6]) + 80);
            WidgetUtil.setProperty(25, 18, 6, code[1]);
            WidgetUtil.setProperty(25, 17, 6, code[3] + 20);
            WidgetUtil.setProperty(25, 20, 6, codeToDial(code[5]) + 89);
            WidgetUtil.setProperty(25, 19, 6, codeToDial(code[7]) + 80);
        }
        if (slide == 2) {
            for (int id = 0; id <= 24; id++) {
                WidgetUtil.drawItem(25, id, 0, 0);
            }
            WidgetUtil.drawBackground(25, 137, 0, 0);
            placeMarks(25, 11, dial0, dial1, dial2, dial3, dial4);
            WidgetUtil.clipToItem(25, 134);
            for (int id = 26; id <= 131; id++) {
                if (id >= 38 && id <= 47 || id >= 59 && id <= 67
                        || id >= 81 && id <= 90 || id >= 102 && id <= 110
                        || id >= 122 && id <= 130) {
                    // Property 3 is rebuilt from its base value each frame, so the scroll offset
                    // is never added twice.
                    WidgetUtil.setProperty(25, id, 3, WidgetUtil.getBaseProperty(25, id, 3)
                            + GameState.scrollY);
                }
                WidgetUtil.drawItem(25, id, 0, GameState.scrollY);
            }
            int dialX = 28;
            int dialY = GameState.scrollY;
            moveSprite(25, dialX, dial3, 48, dialY);
            dialX += 22;
            moveSprite(25, dialX, dial4, 68, dialY);
            dialX += 21;
            moveSprite(25, dialX, dial0, 91, dialY);
            dialX += 22;
            moveSprite(25, dialX, dial1, 111, dialY);
            dialX += 20;
            moveSprite(25, dialX, dial2, 131, dialY);
            // Clears the clip set by clipToItem so that the frame item and highlights draw over
            // the whole screen.
            Graphics.setScissor(0, 0, GameState.screenSize, GameState.screenSize);
            WidgetUtil.drawItem(25, 134, 0, 0);
            // At the lower bound only 133 is drawn, at 0 only 132, and in between both.
            if (GameState.scrollY == animStep) {
                WidgetUtil.drawHighlight(25, 133, 0, 0);
            } else if (GameState.scrollY == 0) {
                WidgetUtil.drawHighlight(25, 132, 0, 0);
            } else {
                WidgetUtil.drawHighlight(25, 133, 0, 0);
                WidgetUtil.drawHighlight(25, 132, 0, 0);
            }
            // Published on every draw so Controls sees the current lower scroll bound.
            GameState.minScrollY = animStep;
        }
    }

    // Code screen on layout 26; slide 0 initialises, 1 updates, 2 draws, 3 sets the transition
    public static void runLevel26(int slide) {
        if (slide == 0) {
            resetTouch();
            resetButtons();
            GameState.scrollY = 0;
            pinIndex = 0;
            WidgetUtil.load(26);
            WidgetUtil.setActiveScene(26);
            animCounter = 0;
            updateCodeHighlights();
            // The scroll range here is the offset of item 106 from item 188 on property 3. The
            // same [animStep, 0] clamp and quarter threshold apply.
            animStep = WidgetUtil.getProperty(26, 106, 3)
                    - WidgetUtil.getProperty(26, 188, 3);
            dragging = false;
            activeCount2 = -animStep / 4;
            dragStartPos = 0;
            animPhase = 0;
            for (int i = 0; i < 8; i++) {
                savedCode[i] = code[i];
            }
        }
        if (slide == 3) {
            GameState.transition = GameState.defaultTransition;
        }
        if (slide == 1) {
            WidgetUtil.update(26, GameState.frameDelta);
            switch (pinIndex) {
                case 2:
                    GameState.scrollY -= pinLimit;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                        pinIndex = 4;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 3:
                    GameState.scrollY += pinLimit;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                        pinIndex = 4;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 4:
                    InputEvent.stopScroll();
                    if (GameState.scrollY == 0) {
                        animCounter = 0;
                    } else {
                        animCounter = 1;
                    }
                    updateCodeHighlights();
                    pinIndex = 0;
                    break;
                default:
                    break;
            }
            if (WidgetUtil.isTouched(26, 189) && pinIndex < 2) {
                if (!dragging) {
                    int worldX = GameState.touchY;
                    int worldY = GameState.scrollY;
                    dragStartPos = worldY;
                    dragging = true;
                }
                pinIndex = 1;
                if ((gameMode != 0) && (GameState.touchY != 0)) {
                    int currentTouchX;
                    if (GameState.touchY != Integer.MAX_VALUE) {
                        currentTouchX = GameState.touchY;
                    } else {
                        currentTouchX = gameMode;
                    }
                    // touchDelta is the previous touch minus the current one, so the content
                    // follows the finger. From 300 to 280, touchDelta is 20 and scrollY drops by
                    // 20. A touchY of Integer.MAX_VALUE is treated as the previous value, which
                    // gives a delta of 0.
                    int touchDelta = gameMode - currentTouchX;
                    GameState.scrollY -= touchDelta;
                    if (GameState.scrollY <= animStep) {
                        GameState.scrollY = animStep;
                    } else if (GameState.scrollY > 0) {
                        GameState.scrollY = 0;
                    }
                }
                InputEvent.startScroll();
                shiftRecentSelections();
                if ((GameState.touchY != 0) && (GameState.touchY != Integer.MAX_VALUE)) {
                    gameMode = GameState.touchY;
                }
                animPhase = GameState.scrollY;
            } else {
                if (dragging) {
                    dragging = false;
                    // Scrolling is started before the decision, and the zero-displacement case
                    // stops it again.
                    InputEvent.startScroll();
                    if ((animPhase - dragStartPos > 0)
                            && (MathUtil.absInt(animPhase - dragStartPos) > activeCount2)) {
                        pinIndex = 3;
                    } else if ((animPhase - dragStartPos < 0)
                            && (MathUtil.absInt(animPhase - dragStartPos) > activeCount2)) {
                        pinIndex = 2;
                    } else if (animPhase - dragStartPos < 0) {
                        pinIndex = 3;
                    } else if (animPhase - dragStartPos > 0) {
                        pinIndex = 2;
                    } else if (animPhase - dragStartPos == 0) {
                        InputEvent.stopScroll();
                        updateCodeHighlights();
                    }
                }
                gameMode = 0;
                animPhase = 0;
                dragStartPos = 0;
                // Dimming is refreshed only at rest. At 0 the four visible columns show code[0],
                // code[2], code[4] and code[6]. At animStep they show code[1], code[3], code[5]
                // and code[7]. Every option except the current one is dimmed.
                if (GameState.scrollY == 0) {
                    for (int id = 37; id <= 45; id++) {
                        if (id - 37 == codeToDial(code[0])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 57; id <= 65; id++) {
                        if (id - 57 == codeToDial(code[2])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 77; id <= 85; id++) {
                        if (id - 77 == codeToDial(code[4])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 97; id <= 105; id++) {
                        if (id - 97 == codeToDial(code[6])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                } else if (GameState.scrollY == animStep) {
                    for (int id = 119; id <= 127; id++) {
                        if (id - 119 == codeToDial(code[1])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 139; id <= 147; id++) {
                        if (id - 139 == codeToDial(code[3])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 159; id <= 167; id++) {
                        if (id - 159 == codeToDial(code[5])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 179; id <= 187; id++) {
                        if (id - 179 == codeToDial(code[7])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                }
            }
            if ((GameState.popupData != null) && GameState.popupData.has("pop_result")) {
                int popId = GameState.popupData.optInt("pop_id", -1);
                int result = GameState.popupData.optInt("pop_result", -1);
                if ((95 == popId) && (1 == result)) {
                    GameState.changeState(83);
                }
                GameState.popupData.remove("pop_result");
                GameState.popupData.remove("pop_text_id");
            }
            // Buttons 18, 5 and 11 carry a pressed item whose id selects the action. Only 19 is
            // handled without one.
            int pressedButtonId = Clock2.getState();
            if (pressedButtonId != 18 && pressedButtonId != 5 && pressedButtonId != 11) {
                if (pressedButtonId == 19) {
                    boolean changed = false;
                    for (int i = 0; i < 8; i++) {
                        // Any difference among the eight entries counts as a change. No early exit
                        // is needed because the result is the same.
                        if (savedCode[i] != code[i]) {
                            changed = true;
                        }
                    }
                    if (changed) {
                        GameState.showPopup(47);
                    } else {
                        GameState.changeState(83);
                    }
                }
            } else {
                int selectedDialTag = GameState.selectedItem.id;
                if (selectedDialTag >= 37 && selectedDialTag <= 45) {
                    code[0] = (byte) dialToCode(selectedDialTag - 37);
                } else if (selectedDialTag >= 57 && selectedDialTag <= 65) {
                    code[2] = (byte) dialToCode(selectedDialTag - 57);
                } else if (selectedDialTag >= 77 && selectedDialTag <= 85) {
                    code[4] = (byte) dialToCode(selectedDialTag - 77);
                } else if (selectedDialTag >= 97 && selectedDialTag <= 105) {
                    code[6] = (byte) dialToCode(selectedDialTag - 97);
                }
                if (selectedDialTag >= 119 && selectedDialTag <= 127) {
                    code[1] = (byte) dialToCode(selectedDialTag - 119);
                } else if (selectedDialTag >= 139 && selectedDialTag <= 147) {
                    code[3] = (byte) dialToCode(selectedDialTag - 139);
                } else if (selectedDialTag >= 159 && selectedDialTag <= 167) {
                    code[5] = (byte) dialToCode(selectedDialTag - 159);
                } else if (selectedDialTag >= 179 && selectedDialTag <= 187) {
                    code[7] = (byte) dialToCode(selectedDialTag - 179);
                }
                if (selectedDialTag == 23) {
                    // The first code column is tied to the layout 25 dial4 choice rather than
                    // drawn at random.
                    code[0] = (byte) dialToCode(dial4);
                    code[2] = (byte) dialToCode((byte) GameState.randomInt(0, 8));
                    // dialToCode is one-to-one on 0..8, so distinct stored codes mean distinct
                    // dial positions. The loop ends only when randomInt returns a different
                    // position.
                    while (code[0] == code[2]) {
                        code[2] = (byte) dialToCode((byte) GameState.randomInt(0, 8));
                    }
                    // Keeps code[1] off the dial4 position. For dial4 in 1..8, the replacement 9 -
                    // dial4 is also in 1..8 and can never equal dial4; for example, dial4 = 3
                    // turns a clashing base into 6.
                    byte base = (byte) GameState.randomInt(0, 8);
                    if (base == dial4) {
                        base = (byte) (9 - dial4);
                    }
                    code[1] = (byte) dialToCode(base);
                    code[3] = (byte) dialToCode((byte) GameState.randomInt(0, 8));
                    while (code[1] == code[3]) {
                        code[3] = (byte) dialToCode((byte) GameState.randomInt(0, 8));
                    }
                    for (int i = 4; i < 8; i++) {
                        code[i] = (byte) dialToCode((byte) GameState.randomInt(0, 8));
                    }
                } else if (selectedDialTag == 195) {
                    // Set before applyEdit, like lastSlot = 0 on layout 25.
                    lastSlot = 1;
                    applyEdit();
                    GameState.changeState(83);
                }
            }
            WidgetUtil.setProperty(26, 13, 6, code[0]);
            WidgetUtil.setProperty(26, 12, 6, code[2] + 20);
            WidgetUtil.setProperty(26, 15, 6, codeToDial(code[4]) + 89);
            WidgetUtil.setProperty(26, 14, 6, codeToDial(code[6]) + 80);
            WidgetUtil.setProperty(26, 18, 6, code[1]);
            WidgetUtil.setProperty(26, 17, 6, code[3] + 20);
            WidgetUtil.setProperty(26, 20, 6, codeToDial(code[5]) + 89);
            WidgetUtil.setProperty(26, 19, 6, codeToDial(code[7]) + 80);
        }
        if (slide == 2) {
            for (int id = 0; id <= 24; id++) {
                WidgetUtil.drawItem(26, id, 0, 0);
            }
            WidgetUtil.drawBackground(26, 194, 0, 0);
            placeMarks(26, 11, dial0, dial1, dial2, dial3, dial4);
            WidgetUtil.clipToItem(26, 189);
            for (int id = 25; id <= 188; id++) {
                if (id >= 37 && id <= 45 || id >= 57 && id <= 65
                        || id >= 77 && id <= 85 || id >= 97 && id <= 105
                        || id >= 119 && id <= 127 || id >= 139 && id <= 147
                        || id >= 159 && id <= 167 || id >= 179 && id <= 187) {
                    // Rebuilt from the base value each frame, so the offset does not accumulate.
                    WidgetUtil.setProperty(26, id, 3, WidgetUtil.getBaseProperty(26, id, 3)
                            + GameState.scrollY);
                }
                WidgetUtil.drawItem(26, id, 0, GameState.scrollY);
            }
            int dialX = 28;
            int dialY = GameState.scrollY;
            moveSprite(26, dialX, codeToDial(code[0]), 46, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[2]), 66, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[4]), 86, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[6]), 106, dialY);
            dialX += 22;
            moveSprite(26, dialX, codeToDial(code[1]), 128, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[3]), 148, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[5]), 168, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[7]), 188, dialY);
            Graphics.setScissor(0, 0, GameState.screenSize, GameState.screenSize);
            WidgetUtil.drawItem(26, 189, 0, 0);
            if (GameState.scrollY == animStep) {
                WidgetUtil.drawHighlight(26, 190, 0, 0);
            } else if (GameState.scrollY == 0) {
                WidgetUtil.drawHighlight(26, 191, 0, 0);
            } else {
                WidgetUtil.drawHighlight(26, 190, 0, 0);
                WidgetUtil.drawHighlight(26, 191, 0, 0);
            }
            GameState.minScrollY = animStep;
        }
    }

    // Maps a stored code value to its dial position; unknown values give 0
    public static int codeToDial(int value) {
        int mapped = 0;
        switch (value) {
            case 8:
                mapped = 1;
                break;
            case 14:
                mapped = 2;
                break;
            case 4:
                mapped = 3;
                break;
            case 12:
                mapped = 4;
                break;
            case 19:
                mapped = 5;
                break;
            case 1:
                mapped = 6;
                break;
            case 3:
                mapped = 7;
                break;
            case 6:
                mapped = 8;
                break;
            default:
                break;
        }
        return mapped;
    }

    // Maps a dial position to its stored code value; unknown positions give 0
    private static int dialToCode(int value) {
        int mapped = 0;
        switch (value) {
            case 0:
                mapped = 2;
                break;
            case 1:
                mapped = 8;
                break;
            case 2:
                mapped = 14;
                break;
            case 3:
                mapped = 4;
                break;
            case 4:
                mapped = 12;
                break;
            case 5:
                mapped = 19;
                break;
            case 6:
                mapped = 1;
                break;
            case 7:
                mapped = 3;
                break;
            case 8:
                mapped = 6;
                break;
            default:
                break;
        }
        return mapped;
    }

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateSeasonEndScreen(int phase)
		throws JSONException
	{
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(63);
			flagD = false;
			flagE = false;
			WidgetUtil.setActiveScene(63);
			if(isSeason44())
				WidgetUtil.setElementValueAt(63, 49, 6, 3395);
			else
				WidgetUtil.setElementValueAt(63, 49, 6, 3396);
			for(int j = 20; j <= 25; j++)
				WidgetUtil.setElementStateOn(63, j, false);

			for(int k = 37; k <= 42; k++)
				WidgetUtil.setElementStateOn(63, k, false);

			label0:
			{
				if(activeSlot.getValue() == 0)
				{
					for(int l = 34; l <= 44; l++)
						WidgetUtil.setElementStateOn(63, l, false);

					break label0;
				}
				WidgetUtil.setElementStateOn(63, 44, true);
			}
			int slot = activeSlot.getValue();
			focusSprite.setValue(getSkillA(findLeagueRank(), slot));
			if(isSeasonOver() && activeSlot.getValue() > 0)
			{
				// This maps cashBalance to a position row for getSkillB: 0 gives 4 and 3 gives 1.
				// A negative balance uses row 0.
				int positionIndex = cashBalance >= 0 ? 4 - cashBalance : 0;
				hoverSprite.setValue(getSkillB(positionIndex, slot));
			} else
			{
				hoverSprite.setValue(0);
			}
			if(isSeasonOver())
			{
				if(slotIndexes == null)
				{
					jsonPublic = buildRecords();
					buildJsonEntries();
				}
				buildJsonEntries();
				int cupRewards[] = new int[3];
				int cupTotal = 0;
				for(int c = 0; c < slotIndexes.length; c++)
				{
					// Cup entries whose first value is 3 or more earn nothing. Only the others add
					// to the total later credited through addPoints.
					if(slotIndexes[c][0] >= 3)
						continue;
					cupRewards[c] = getSkillC(slotIndexes[c][0], slot);
					cupTotal += cupRewards[c];
				}

				releaseSprite.setValue(cupTotal);
			} else
			{
				releaseSprite.setValue(0);
			}
			if(isSeasonOver())
				pressSprite.setValue(sumActiveValues(GameState.activeBoosts));
			else
				pressSprite.setValue(0);
			lastTouchX = findLeagueRank();
			boolean firstPlace = lastTouchX == 0;
			if(isSeasonOver())
				WidgetUtil.setElementStateOn(63, 19, firstPlace);
			int balance = cashBalance;
			int slotCount = countSlotsOfType(1);
			// lastTouchY comes from the finishing place. With slotCount 4 and balance 0 it is 3 -
			// 0 + 398 = 401, and balance 3 gives 398. The value 397 marks the promoted case tested
			// below.
			if(enabledFlags[1] && balance < 0)
				lastTouchY = isSeason44() ? 77 : 397;
			else
				lastTouchY = (slotCount - 1) - balance + 398;
			if(isSeasonOver())
			{
				WidgetUtil.setElementStateOn(63, 36, lastTouchY == 397);
				WidgetUtil.setElementValueAt(63, 33, 8, lastTouchY);
			}
			if(GameState.isSocialEnabled() && !GameState.socialPromptShown && isSeasonOver() && lastTouchY == 397)
			{
				for(int k1 = 40; k1 <= 42; k1++)
					WidgetUtil.setElementStateOn(63, k1, true);

			}
			// These run whatever hasMoreSteps returns, so they override the conditional settings
			// of elements 19 and 36 made above. Element 33 always ends up off.
			WidgetUtil.setElementStateOn(63, 19, firstPlace);
			WidgetUtil.setElementStateOn(63, 13, firstPlace);
			boolean promoted = lastTouchY == 397;
			WidgetUtil.setElementStateOn(63, 36, promoted);
			WidgetUtil.setElementStateOn(63, 34, promoted);
			WidgetUtil.setElementStateOn(63, 33, false);
			WidgetUtil.setElementValueAt(63, 43, 8, lastTouchY);
			GameState.socialPromptShown = false;
			GameState.beginCoinUpdate();
			// Both counters are built before confirm adds the coins. The screen counts from the
			// current balance to that balance plus the three coin rewards. The cup total is left
			// out because it goes to addPoints, not to coins.
			FrameTimer.coinsAfter = GameState.createCoinCounter(CurrencyStore.getCoins() + focusSprite.getValue() + hoverSprite.getValue() + pressSprite.getValue());
			FrameTimer.coinsBefore = GameState.createCoinCounter(CurrencyStore.getCoins());
			GameState.endCoinUpdate();
		}
		if(phase == 3)
		{
			GameState.previousTime = GameState.currentTime;
			FrameTimer.coinTextAfter = null;
			FrameTimer.coinTextBefore = null;
			FrameTimer.coinsBefore = null;
			FrameTimer.coinsAfter = null;
		}
		if(phase == 1)
		{
			WidgetUtil.updateSceneState(63, GameState.frameDelta);
			if(GameState.popupResult != null && GameState.popupResult.has("pop_result"))
			{
				GameState.popupResult.optInt("pop_id", -1);
				GameState.popupResult.optInt("pop_text_id", -1);
				GameState.popupResult.remove("pop_result");
				GameState.popupResult.remove("pop_text_id");
				// A pending popup result is consumed and the rest of the update, touch polling
				// included, waits until the next frame.
				return;
			}
			int touchEvent = Clock2.getState();
			switch(touchEvent)
			{
			default:
				break;

			case 19: // '\023'
				GameState.showMessage(356);
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				// Confirming with widget 9 credits the three coin rewards and the cup points and
				// marks data dirty before the popup opens.
				if(GameState.pressedWidget.id == 9)
				{
					CurrencyStore.addCurrency(0, focusSprite.getValue());
					CurrencyStore.addCurrency(0, hoverSprite.getValue());
					CurrencyStore.addCurrency(0, pressSprite.getValue());
					addPoints(0, releaseSprite.getValue());
					lastPickedIndex = 48;
					saveSeason();
					markDataDirty();
					GameState.trackReward("237361", 0, "", focusSprite.getValue());
					if(isSeasonOver())
					{
						if(activeSlot.getValue() != 0)
						{
							GameState.trackReward("237362", 0, "", hoverSprite.getValue());
							int balance = cashBalance;
							int slotCount = countSlotsOfType(1);
							int textId;
							// This must stay in step with the lastTouchY formula in the enter
							// phase. It uses the same branch test, and 434/442 pair with 397/77
							// while base 435 pairs with 398.
							if(enabledFlags[1] && balance < 0)
								textId = isSeason44() ? 442 : 434;
							else
								textId = (slotCount - 1) - balance + 435;
							GameState.trackEvent("237318", GameState.getString(textId), budgetValue.getValue());
						}
						if(releaseSprite.getValue() > 0)
							GameState.trackReward("279113", releaseSprite.getValue(), "249104", 0);
						GameState.trackReward("316856", 0, "", pressSprite.getValue());
						GameState.trackEvent("237317", (new StringBuffer()).append(lastTouchX + 1).toString(), budgetValue.getValue());
					}
					String message = GameState.getString(3679);
					if(isSeasonOver())
					{
						message = GameState.getString(3680);
						if(lastTouchX == 0)
							GameState.unlockAchievement(0);
						if(lastTouchY == 397)
							GameState.unlockAchievement(1);
					}
					int rewardTypes[] = {
						GameState.rewardTypes[0][0], GameState.rewardTypes[2][0]
					};
					// The first amount is the coin total just added and the second is the cup
					// points, matching the two reward types above.
					int rewardAmounts[] = {
						(focusSprite.getValue() + hoverSprite.getValue()) + pressSprite.getValue(), releaseSprite.getValue()
					};
					JSONObject popup = new JSONObject();
					popup.put("reward type", rewardTypes);
					popup.put("reward amount", rewardAmounts);
					popup.put("message", message);
					if(isSeasonOver())
						popup.put("next state", 48);
					else
						popup.put("next state", 149);
					SceneNode node = GameState.makeEvent(101, popup);
					GameState.dispatch(node, false);
					if(GameState.pressedWidget != null)
						WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedWidget.id, 0);
					arrowsEnabled = true;
					break;
				}
				// Only widget 41 goes on to sharing, and only when social is enabled and the
				// promoted case (397) holds.
				if(GameState.pressedWidget.id == 24 || GameState.pressedWidget.id != 41 || !GameState.isSocialEnabled() || lastTouchY != 397)
					break;
				if(!GameState.isSocialLoggedIn())
				{
					GameState.showMessage(2376);
					break;
				}
				String title = GameState.formatText(GameState.getText(2726, false), new String[] {
					GameState.getPlayerName()
				});
				String body = GameState.getText(2097, false);
				body = GameState.formatText(body, new String[] {
					(new StringBuffer()).append(Level.sides[0].score.getValue()).append(GameState.getText(266, false)).append(Level.sides[1].score.getValue()).toString(), GameState.getText(IdTables.tripleIds[1], false)
				});
				GameState.shareToSocial(title, body, "", "1_Win_A_Trophy_In_Champion.png");
				flagE = true;
				break;
			}
			// Once a share started from this screen completes, the share elements 40 to 42 are
			// hidden.
			if(GameState.isShareDone() && GameState.isSocialEnabled() && flagE)
			{
				for(int j3 = 40; j3 <= 42; j3++)
					WidgetUtil.setElementStateOn(63, j3, false);

			}
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(63);
			WidgetUtil.drawLabelAtOffset(GameState.formatWithNumber(GameState.getString(2677), lastTouchX + 1), 63, 33, 0, 0);
			WidgetUtil.drawLabelDefault(GameState.formatAmount(focusSprite.getValue(), GameState.languageId, " "), 63, 55);
			if(isSeasonOver())
			{
				WidgetUtil.setElementStateOn(63, 60, true);
				WidgetUtil.setElementStateOn(63, 62, true);
				WidgetUtil.setElementStateOn(63, 66, true);
				WidgetUtil.setElementStateOn(63, 68, true);
				WidgetUtil.drawLabelDefault(GameState.formatAmount(hoverSprite.getValue(), GameState.languageId, " "), 63, 61);
				WidgetUtil.drawLabelDefault(GameState.formatAmount(releaseSprite.getValue(), GameState.languageId, " "), 63, 67);
				WidgetUtil.drawLabelDefault(GameState.getString(3676), 63, 65);
				WidgetUtil.drawLabelDefault(GameState.formatAmount(pressSprite.getValue(), GameState.languageId, " "), 63, 64);
				WidgetUtil.setElementStateOn(63, 63, true);
			}
			// With activeSlot 0, elements 34 to 43 are hidden and 44 is shown. Otherwise 44 is
			// hidden.
			if(activeSlot.getValue() == 0)
			{
				for(int i2 = 34; i2 <= 43; i2++)
					WidgetUtil.setElementStateOn(63, i2, false);

				WidgetUtil.setElementStateOn(63, 44, true);
			} else
			{
				WidgetUtil.setElementStateOn(63, 44, false);
			}
		}
	}

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateMatchRewardScreen(int phase)
	{
		int rowSpan = WidgetUtil.getElementShort(18, 13, 3) - WidgetUtil.getElementShort(18, 15, 3);
		// Reward rows are spaced by half the vertical distance between elements 13 and 15. A span
		// of 60 puts rows 30 apart.
		int rowSpacing = (rowSpan / 2) - 0;
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(18);
			WidgetUtil.setActiveScene(18);
			WidgetUtil.enabled = false;
			int totalBonus;
			if(activeOptions == null)
			{
				totalBonus = 0;
			} else
			{
				totalBonus = 0;
				int count = activeOptions.length;
				int slot = activeSlot.getValue();
				for(int l2 = 0; l2 < count; l2++)
					totalBonus += getModifiedStat(activeOptions[l2], slot);

			}

			bonusIndex = totalBonus;

			// The bonus is credited once, on enter. The count-up in the update phase only animates
			// it.
			CurrencyStore.addCurrency(0, bonusIndex);
			GameState.pendingRewardCount = 0;
			rewardTable = null;
			int rankIndex = getRankCounter(0);
			int ingredientCount = kitSprites[rankIndex][7].getValue();
			int itemCount;
			if(ingredientCount > 0)
			{
				itemCount = 1;
			} else
			{
				itemCount = 0;
			}
			// The table holds one entry when the rank's ingredient reward is positive, else none.
			// Drawing checks the length before reading it.
			rewardTable = new int[itemCount];
			HashSet items = new HashSet();
			(new StringBuffer("totalItem ")).append(itemCount).append("   s_seasonRewardIngredient.l ").append(rewardTable.length);
			if(ingredientCount > 0)
			{
				rewardTable[0] = ingredientCount;
				GameState.addRewardItem(GameState.rewardTypes[2][0], ingredientCount, items);
			}
			WidgetUtil.setElementStateOn(18, 45, true);
			WidgetUtil.setElementStateOn(18, 25, false);
			WidgetUtil.setElementStateOn(18, 22, false);
			WidgetUtil.setElementStateOn(18, 24, false);
			rewardIndex = 0;
			boardHeight = 0;
			boardOffsetX = bonusIndex / frameRate;
			boardOffsetY = 0;
			frameRate = 20;
			frameLimit = Dimensions.transitionDuration + 300;
			if(activeOptions != null)
			{
				int count = activeOptions.length;
				int slot = activeSlot.getValue();
				int index = 0;
				while(index < count)
				{
					int option = activeOptions[index];
					int amount = getModifiedStat(option, slot);
					String eventId = "";
					switch(option)
					{
					default:
						break;

					case 1: // '\001'
						eventId = "237364";
						break;

					case 0: // '\0'
						eventId = "237365";
						break;

					case 2: // '\002'
						eventId = "237366";
						break;

					case 3: // '\003'
						eventId = "237367";
						break;

					case 6: // '\006'
						eventId = "237368";
						break;

					case 4: // '\004'
						eventId = "237369";
						break;

					case 5: // '\005'
						eventId = "237370";
						break;

					case 7: // '\007'
						eventId = "237371";
						break;

					case 8: // '\b'
						eventId = "237372";
						break;

					case 9: // '\t'
						eventId = "237363";
						break;
					}
					GameState.trackReward(eventId, 0, "", amount);
					index++;
				}
			}
			GameState.trackItemReward("237363", GameState.rewardTypes[2][0], rewardTable[0]);
			// The tutorial advances when the current or the next tutorial step has 42 in its
			// second column.
			if(GameState.isTutorialActive() && (Tables.tutorialSteps[GameState.tutorialStep][1] == 42 || Tables.tutorialSteps[GameState.getNextTutorialStep()][1] == 42))
				GameState.tutorialStep++;
			// On 480-high screens an extra 100 ms pause is taken, and the time is added to the
			// running sleep total.
			if(ScreenConstants.designHeight == 480)
				try
				{
					Thread.sleep(100L);
					GameState.sleepTime = 100;
					GameState.totalSleepTime = GameState.totalSleepTime + GameState.sleepTime;
				}
				catch(Exception exception) { }
		}
		if(phase == 3)
		{
			WidgetUtil.enabled = true;
			GameState.previousTime = GameState.currentTime;
		}
		if(phase == 1)
		{
			WidgetUtil.updateSceneElements(18, GameState.frameDelta);
			int touchEvent = Clock2.getState();
			switch(touchEvent)
			{
			default:
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				if(GameState.pressedWidget.id == 48)
				{
					if(GameState.tutorialStep < 21 && GameState.isTutorialActive())
						GameState.trackTutorialStep("258081");
					int nextState;
					// The next state is 42 while dataBlocks is set, and 38 while more steps remain
					// or in season 44. Otherwise the match is cleared (finishSeason) before leaving for 149.
					if(dataBlocks != null)
						nextState = 42;
					else
					if(isSeasonOver() || isSeason44())
					{
						nextState = 38;
					} else
					{
						GameFlags.seasonFinished = true;
						refreshCandidates(false, false);
						finishSeason();
						arrowsEnabled = true;
						nextState = 149;
					}
					GameState.changeState(nextState);
				} else
				if(GameState.pressedWidget.id == 2)
				{
					// This skips the animation. All rows are revealed and the screen goes to state
					// 4, where the label shows the full balance.
					boardHeight = activeOptions.length - 1;
					rewardIndex = 4;
					WidgetUtil.setElementStateOn(18, 2, false);
					WidgetUtil.pendingCommand = 12;
				}
				WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedWidget.id, 0);
				break;
			}
			// reveal the reward rows one by one, then count the coins up
			switch(rewardIndex)
			{
			// States run 0 → 1 → 2 → 3 → 4. State 4 is final, and widget 2 also jumps straight to
			// it.
			case 0: // '\0'
				rewardIndex = 1;
				WidgetUtil.pendingCommand = 12;
				break;

			case 1: // '\001'
				// Elapsed time builds up and the part past frameLimit is kept, so one row appears
				// per frameLimit of time even when frames are uneven. A transitionDuration of 200
				// gives one row every 500.
				boardWidth += GameState.frameDelta;
				if(boardWidth > frameLimit)
				{
					WidgetUtil.pendingCommand = 12;
					boardWidth -= frameLimit;
					if(++boardHeight >= activeOptions.length)
					{
						boardHeight = activeOptions.length - 1;
						rewardIndex = 2;
						boardWidth = 0;
					}
				}
				break;

			case 2: // '\002'
				rewardIndex = 3;
				WidgetUtil.setElementStateOn(18, 22, true);
				WidgetUtil.setElementStateOn(18, 24, true);
				if(ScreenConstants.designHeight == 480 && activeOptions.length == 1)
					try
					{
						Thread.sleep(400L);
						GameState.sleepTime = 400;
						GameState.totalSleepTime = GameState.totalSleepTime + GameState.sleepTime;
					}
					catch(Exception exception1) { }
				WidgetUtil.pendingCommand = 39;
				flagF = false;
				break;

			case 3: // '\003'
				// Each update adds one step until the counted amount reaches bonusIndex. A bonus
				// of 400 with a step of 20 takes 20 updates.
				boardOffsetY += boardOffsetX;
				if(bonusIndex <= boardOffsetY)
				{
					GameState.playSound(44);
					rewardIndex = 4;
					WidgetUtil.setElementStateOn(18, 2, false);
				} else
				if(!flagF)
				{
					WidgetUtil.pendingCommand = 44;
					flagF = true;
				}
				break;

			case 4: // '\004'
				flagF = false;
				break;
			}
			WidgetUtil.refreshUi(18, GameState.frameDelta);
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(18);
			int nameWidth = (int)(ScreenConstants.screenScale * 60F);
			GameState.drawTeamName(GameState.playerIsHome ? GameState.playerProfile.getDisplayName().toString() : GameState.opponentName, 18, 10, 10, 0, nameWidth);
			GameState.drawTeamName(GameState.playerIsHome ? GameState.opponentName : GameState.playerProfile.getDisplayName().toString(), 18, 5, 5, 0, nameWidth);
			GameFlags.drawTeamLogo(GameState.teamLogos[Level.playerSide], 18, 9, (Dimensions.logoSize << 1) + 50);
			GameFlags.drawTeamLogo(GameState.teamLogos[1 - Level.playerSide], 18, 6, (Dimensions.logoSize << 1) + 50);
			if(GameState.languageId == 17 && (Level.playerSide == 1 || GameState.gameMode != 4))
				WidgetUtil.drawLabelCached(GameState.teamLabels[Level.playerSide], 18, 8, Dimensions.nameOffsetX, 0);
			else
				WidgetUtil.drawLabelDefault(GameState.teamLabels[Level.playerSide], 18, 8);
			WidgetUtil.drawLabelDefault(GameState.teamLabels[1 - Level.playerSide], 18, 7);
			String text = GameFlags.formatScore(Level.sides[0].score.getValue(), Level.sides[1].score.getValue());
			WidgetUtil.drawLabelDefault(text, 18, 11);
			WidgetUtil.setElementStateOn(18, 45, false);
			for(int row = 0; row < activeOptions.length; row++)
			{
				// Rows past boardHeight are not revealed yet.
				if(row > boardHeight)
					continue;
				int rowY = row * rowSpacing;
				int option = activeOptions[row];
				// Option 7 uses sprite 30, options 4 to 6 use sprite 29, and all others use 28.
				int rowSprite = 28;
				if(option == 7)
					rowSprite = 30;
				else
				if(option >= 4 && option <= 6)
					rowSprite = 29;
				WidgetUtil.moveWidget(18, rowSprite, 0, rowY);
				// The text id is option + 2884, so option 3 gives 2887. Option 9 uses 2897 and
				// option 8 uses 2433 instead.
				int textId = option != 9 ? option + 2884 : 2897;
				if(option == 8)
					textId = 2433;
				if(ScreenConstants.designHeight != 480)
					WidgetUtil.drawLabelSimple(GameState.getString(textId), 18, 31, 0, rowY);
				WidgetUtil.drawLabelAtElement(GameState.formatAmount(getModifiedStat(option, activeSlot.getValue()), GameState.languageId, " "), 18, 26, rowY);
				WidgetUtil.moveWidget(18, 27, 0, rowY);
			}

			if(rewardTable != null && rewardTable.length == 1)
			{
				int itemType = GameState.rewardTypes[2][0];
				int itemAmount = rewardTable[0];
				WidgetUtil.setElementValueAt(18, 44, 5, GameState.getItemSprite(itemType));
				WidgetUtil.setElementValueAt(18, 44, 6, GameState.getItemFrame(itemType));
				WidgetUtil.moveWidget(18, 44, 0, 0);
				WidgetUtil.drawLabelAtElement(GameState.getRewardItemName(itemType), 18, 43, 0);
				WidgetUtil.drawLabelAtElement(GameState.formatNumber(itemAmount), 18, 42, 0);
			}
			if(rewardIndex >= 2)
			{
				WidgetUtil.applyElementDefaultsAt(18, 22);
				WidgetUtil.moveWidget(18, 24, 0, 0);
				short spriteId = WidgetUtil.getOriginalShort(18, 25, 5);
				short frameId = WidgetUtil.getOriginalShort(18, 25, 6);
				int frameWidth = WidgetUtil.imageSets[spriteId].getFrameWidth(frameId);
				short fontId = WidgetUtil.getElementShort(18, 21, 5);
				float mirror;
				int valueFrames;
				int iconFrames;
				int direction;
				// right-to-left layout mirrors the coin counter
				if(GameState.languageId == 17)
				{
					mirror = -100F;
					if(ScreenConstants.designHeight != 480)
					{
						valueFrames = 1;
						iconFrames = 2;
						direction = -1;
					} else
					{
						valueFrames = 0;
						iconFrames = 2;
						direction = -1;
					}
				} else
				{
					mirror = 100F;
					valueFrames = 0;
					iconFrames = 1;
					direction = 1;
				}
				// During the count-up the label shows the balance before the bonus plus the part
				// counted so far. In state 4 it shows the final balance. The coins were already
				// added on enter, hence the subtraction.
				if(rewardIndex != 4)
					text = GameState.formatAmount((CurrencyStore.getCoins() - bonusIndex) + boardOffsetY, GameState.languageId, " ");
				else
				if(rewardIndex == 4)
					text = GameState.formatAmount(CurrencyStore.getCoins(), GameState.languageId, " ");
				WidgetUtil.drawLabelCached(text, 18, 20, 0, 0);
				// The offset is negative: it covers iconFrames coin frames, the text width and a
				// margin of versionCode scaled by scaleX. direction flips it for language 17.
				int offset = (int)(0.0F - (iconFrames * frameWidth + WidgetUtil.measureText(fontId, text) + versionCode * ScreenConstants.screenScale));
				WidgetUtil.applyScaledElement(18, 25, direction * offset, 0, mirror, 100F);
				GameState.fonts[fontId].measureString(text);
				int labelX = (int)(valueFrames * frameWidth - versionCode * ScreenConstants.screenScale + offset);
				WidgetUtil.drawLabelCached(GameState.formatAmount(CurrencyStore.getCoins() - bonusIndex, GameState.languageId, " "), 18, 21, labelX * direction, 0);
			}
		}
	}

	// phase 0: enter, 1: update, 2: draw, 3: leave
	public static void updateSeasonRewardsScreen(int phase)
	{
		if(phase == 0)
		{
			WidgetUtil.finishSceneLoad(66);
			WidgetUtil.setActiveScene(66);
			GameState.scrollOffset = 0;
			// The scroll range is the height of element 102 less that of element 108. scrollOffset
			// is kept between this value and 0.
			int sliderRange = WidgetUtil.getElementShort(66, 102, 6) - WidgetUtil.getElementShort(66, 108, 6);
			replayFrame = sliderRange;
			String label = "cGui.GUI_GetParamValue(layerId, slideElementLeftId, GtsData.GUI_SLIDERECT_HEIGHT) ";
			(new StringBuffer(label)).append(WidgetUtil.getElementShort(66, 102, 6));
			label = "cGui.GUI_GetParamValue(layerId, GuiData.k_MOD31_Season_Reward_GUI_FillRect_2391, GtsData.GUI_FILLRECT_HEIGHT)";
			(new StringBuffer(label)).append(WidgetUtil.getElementShort(66, 108, 6));
			String title = GameState.getString(3341);
			int textWidth = WidgetUtil.measureText(WidgetUtil.getElementShort(66, 66, 5), title);
			int maxWidth = WidgetUtil.getElementShort(66, 66, 7);
			// Exactly one of elements 65 and 66 is shown, chosen by whether the title fits the
			// width of element 66.
			if(textWidth > maxWidth)
			{
				WidgetUtil.setElementStateOn(66, 66, true);
				WidgetUtil.setElementStateOn(66, 65, false);
			} else
			{
				WidgetUtil.setElementStateOn(66, 65, true);
				WidgetUtil.setElementStateOn(66, 66, false);
			}
		}
		if(phase == 3)
			GameState.previousTime = GameState.currentTime;
		if(phase == 1)
		{
			WidgetUtil.updateSceneState(66, GameState.frameDelta);
			int touchEvent = Clock2.getState();
			switch(touchEvent)
			{
			default:
				break;

			case 18: // '\022'
			case 5: // '\005'
			case 11: // '\013'
				if(GameState.pressedWidget.id == 9)
				{
					updateStepState();
					break;
				}
				if(GameState.pressedWidget.id == 13)
				{
					GameState.changeState(40);
					break;
				}
				if(GameState.pressedWidget.id == 19)
				{
					GameState.changeState(134);
					break;
				}
				if(GameState.pressedWidget.id == 16)
					GameState.changeState(148);
				break;

			case 19: // '\023'
				GameState.changeState(149);
				break;
			}
			// While element 102 is flagged, scrolling stays locked. Otherwise any collected drag
			// is applied to scrollOffset and its counter is cleared.
			if(WidgetUtil.isElementFlagged(66, 102) || WidgetUtil.isElementFlagged(66, 102))
			{
				InputEvent.lockScroll();
			} else
			{
				InputEvent.unlockScroll();
				int dragDelta = WidgetUtil.getElementCounter(66, 102);
				if(dragDelta != 0)
				{
					WidgetUtil.resetElementCounter(66, 102);
					GameState.scrollOffset -= dragDelta;
					GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, replayFrame, 0);
				}
			}
			GameState.scrollLimit = replayFrame;
		}
		if(phase == 2)
		{
			WidgetUtil.refreshSceneLayout(66);
			int drag = WidgetUtil.getElementCounter(66, 102);
			// The uncommitted drag is subtracted here too, so the list follows the finger before
			// the update commits it.
			int scroll = GameState.clamp(GameState.scrollOffset - drag, replayFrame, 0);
			drawRankRewards(scroll);
			drawPlacementRewards(3);
			drawCupRewards(3);
			if(GameState.scrollOffset < 0)
				WidgetUtil.moveWidget(66, 104, 0, 0);
			if(GameState.scrollOffset > replayFrame)
				WidgetUtil.moveWidget(66, 105, 0, 0);
		}
	}

	/**
	 * This draws 20 rank rows, spaced by the distance between elements 86 and 89 and shifted by
	 * scrollY. A rank without a positive reward shows only its label.
	 */
	private static void drawRankRewards(int scrollY)
	{
		int slot = activeSlot.getValue();
		short firstRowY = WidgetUtil.getElementShort(66, 86, 3);
		short secondRowY = WidgetUtil.getElementShort(66, 89, 3);
		int rowHeight = secondRowY - firstRowY;
		WidgetUtil.drawElementBounds(66, 102);
		for(int rank = 0; rank < 20; rank++)
		{
			int rowY = (rowHeight * rank) + scrollY;
			String text = GameState.getNumberedString(2677, rank + 1);
			WidgetUtil.drawLabelCached(text, 66, 36, 0, rowY);
			int reward = getSkillA(rank, slot);
			if(reward > 0)
			{
				text = GameState.formatNumber(reward);
				WidgetUtil.drawLabelAtElement(text, 66, 35, rowY);
				WidgetUtil.moveWidget(66, 34, 0, rowY);
			}
		}

		// The clip is set back to the full screen before the other reward groups are drawn.
		Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
	}

	/**
	 * Each of the 6 positions uses three elements starting at 84 + 3 × position. A negative reward
	 * leaves that whole row undrawn.
	 */
	private static void drawPlacementRewards(int i)
	{
		int slot = activeSlot.getValue();
		for(int position = 0; position < 6; position++)
		{
			int reward = getSkillB(position, slot);
			if(reward < 0)
				continue;
			String text = GameState.getString(IdTables.extraIds[position]);
			WidgetUtil.drawLabelCached(text, 66, (position * 3) + 86, 0, 0);
			text = GameState.formatNumber(reward);
			WidgetUtil.drawLabelAtElement(text, 66, (position * 3) + 85, 0);
			WidgetUtil.moveWidget(66, (position * 3) + 84, 0, 0);
		}

	}

	private static void drawCupRewards(int i)
	{
		int slot = activeSlot.getValue();
		for(int cup = 0; cup < 3; cup++)
		{
			String text = GameState.getString(IdTables.tripleIds[cup]);
			WidgetUtil.drawLabelCached(text, 66, (cup * 3) + 74, 0, 0);
			int reward = getSkillC(cup, slot);
			if(reward >= 0)
			{
				WidgetUtil.moveWidget(66, (cup * 3) + 84, 0, 0);
				text = GameState.formatNumber(reward);
				WidgetUtil.drawLabelAtElement(text, 66, (cup * 3) + 73, 0);
			}
		}

		// The marker element 72 + 3 × cup is moved only for a positive reward, although a zero
		// reward still shows its amount above.
		for(int cup = 0; cup < 3; cup++)
		{
			int reward = getSkillC(cup, slot);
			if(reward > 0)
				WidgetUtil.moveWidget(66, (cup * 3) + 72, 0, 0);
		}

	}

	/**
	 * A negative value is stored as 0.
	 */
	private static void setRemaining(int value)
	{
		if(value < 0)
			value = 0;
		awayTeamSprite.setValue(value);
	}

	/**
	 * This lowers the remaining count by one and stops at 0.
	 */
	public static void decrementRemaining(int i)
	{
		int remaining = awayTeamSprite.getValue() - 1;
		if(remaining < 0)
			remaining = 0;
		setRemaining(remaining);
	}

    /**
     * Phase handler. 0 builds the scene, 1 handles input, 2 draws and 3 sets the back target.
     */
    public static void showRankPenaltyScreen(int n) {
        if (n == 0) {
            WidgetUtil.finishSceneLoad(68);
            SaveData.applyHomeTeam(SaveData.homeTeamSprite.getValue());
            for (int i = 38; i <= 43; ++i) {
                WidgetUtil.setElementStateOn(68, i, false);
            }
            if (GameState.isSocialLoggedIn() && !GameState.socialDisabled) {
                for (int i = 41; i <= 43; ++i) {
                    WidgetUtil.setElementStateOn(68, i, true);
                }
            }
            WidgetUtil.setActiveScene(68);
            // This switches off again the social buttons 41 to 43 turned on above. They return
            // only through the check further down, when the rank is still below target.
            for (int i = 38; i <= 43; ++i) {
                WidgetUtil.setElementStateOn(68, i, false);
            }
            for (int i = 17; i <= 31; ++i) {
                WidgetUtil.setElementStateOn(68, i, false);
            }
            int i;
            int n2;
            // Each outcome shows its own element group: 17 to 21 below target, 27 to 31 at target
            // and 22 to 26 above it.
            if (rankIndex < rankTarget) {
                i = 17;
                n2 = 21;
            } else if (rankIndex == rankTarget) {
                i = 27;
                n2 = 31;
                if (rankTarget == 2) {
                    WidgetUtil.setElementValueAt(68, 31, 6, 3217);
                    WidgetUtil.setElementValueAt(68, 30, 8, 3218);
                }
            } else {
                i = 22;
                n2 = 26;
            }
            int j = i;
            while (j <= n2) {
                WidgetUtil.setElementStateOn(68, j, true);
                ++j;
            }
            // A negative rankIndex means no rank. The numeric label is hidden, and the draw phase
            // shows text 322 instead.
            if (rankIndex < 0) {
                WidgetUtil.setElementStateOn(68, 33, false);
            }
            if (rankIndex < rankTarget && GameState.isSocialLoggedIn() && !GameState.socialDisabled) {
                for (j = 41; j <= 43; ++j) {
                    WidgetUtil.setElementStateOn(68, j, true);
                }
            }
            GameState.resetSoftkeys();
            GameState.setSoftKeys(new int[]{15, 16});
            GameState.applySoftKeys();
        }
        if (n == 3) {
            GameState.backTarget = GameState.returnScreen;
        }
        if (n == 1) {
            WidgetUtil.updateSceneState(68, GameState.touchState);
            GameState.handleSceneTouch(68);
            int action = Clock2.getState();
            if (action != 18 && action != 5 && action != 11) {
                if (action == 19) {
                    GameState.showMessage(356);
                }
            } else {
                // A select with nothing in focus does nothing.
                if (GameState.focusedWidget != null)
                if (GameState.focusedWidget.id == 14) {
                    if (activeCount > 0) {
                        // After the ascending sort, the loop walks the activeCount largest
                        // entries, largest first. With length 5 and activeCount 2 it takes indices
                        // 4, then 3.
                        MathUtil.sort(activeSlots);
                        int i = activeSlots.length;
                        while (i > activeSlots.length - activeCount) {
                            int slot = activeSlots[i - 1];
                            GameState.removePlayer(slot);
                            SaveData.removeStatsRow(slot);
                            SaveData.swapPlayer(slot);
                            --i;
                        }
                        // The data is marked dirty and the team reloaded only when at least one
                        // slot was removed. The candidate refresh and selection reset always run.
                        SaveData.markDataDirty();
                        SaveData.loadMyTeam();
                    }
                    SaveData.refreshCandidates(false, false);
                    SaveData.clearSelection();
                    lastPickedIndex = 149;
                    // The button had no way on: it goes where it puts the career's continue, the pre-match hub (chosen).
                    GameState.changeState(lastPickedIndex);
                } else if (GameState.focusedWidget.id == 42 && rankIndex < rankTarget && GameState.isSocialLoggedIn()) {
                    if (!GameState.isNetworkAvailable()) {
                        GameState.showMessage(2376);
                    } else {
                        String title = GameState.getText(2093, false);
                        // Mode numbers are shown 1-based through modeOrder.
                        String[] nameArray = {GameState.getPlayerName(), GameState.formatNumber(IdTables.modeOrder[rankTarget] + 1)};
                        title = GameState.formatText(title, nameArray);
                        String body = GameState.getText(2096, false);
                        String[] nameArray2 = {GameState.getPlayerName(), SaveData.getLocalizedString(0), GameState.formatNumber(IdTables.modeOrder[rankIndex] + 1), GameState.formatNumber(rankPoints)};
                        body = GameState.formatText(body, nameArray2);
                        GameState.shareToSocial(title, body, "", "1_Lastest_Ranking_In_Social_Penalty.png");
                    }
                }
                WidgetUtil.updateWidgets(68, GameState.focusedWidget.id, 0);
            }
            // Once a share completes while logged in, the share buttons are hidden for the rest of
            // the screen.
            if (GameState.isShareDone() && GameState.isSocialLoggedIn()) {
                for (int i = 41; i <= 43; ++i) {
                    WidgetUtil.setElementStateOn(68, i, false);
                }
            }
        }
        if (n == 2) {
            WidgetUtil.refreshSceneLayout(68);
            String text2 = String.valueOf(IdTables.modeOrder[rankTarget] + 1);
            if (rankIndex < 0) {
                String noRankText = GameState.getText(322);
                WidgetUtil.drawLabelDefault(noRankText, 68, 33);
            } else {
                String text = String.valueOf(IdTables.modeOrder[rankIndex] + 1);
                WidgetUtil.drawLabelDefault(text, 68, 34);
            }
            WidgetUtil.drawLabelDefault(text2, 68, 37);
            GameState.drawSocialButtons(68, 39);
        }
    }

    /**
     * Same phase scheme as the penalty screen: 0 builds, 1 handles input, 2 draws and 3 sets the
     * back target.
     */
    public static void showRankResultScreen(int n) {
        if (n == 0) {
            WidgetUtil.finishSceneLoad(20);
            if (GameState.inTournament) {
                for (int i = 6; i <= 8; ++i) {
                    WidgetUtil.setElementStateOn(20, i, false);
                }
            } else {
                for (int i = 4; i <= 5; ++i) {
                    WidgetUtil.setElementStateOn(20, i, false);
                }
            }
            WidgetUtil.setActiveScene(20);
            SaveData.loadEditableData();
            WidgetUtil.setElementValueAt(20, 64, 6, flags[121]);
            // Dial elements are offset frames: 20 + the stored value for one pair, and 80 + the
            // dial index for the other.
            WidgetUtil.setElementValueAt(20, 62, 6, 20 + flags[123]);
            WidgetUtil.setElementValueAt(20, 66, 6, 80 + SaveData.codeToDial(flags[127]));
            WidgetUtil.setElementValueAt(20, 63, 6, flags[122]);
            WidgetUtil.setElementValueAt(20, 61, 6, 20 + flags[124]);
            WidgetUtil.setElementValueAt(20, 65, 6, 80 + SaveData.codeToDial(flags[128]));
            // The team data is saved right after the kit values are read into the dials, so the
            // saved state matches what the screen shows.
            flagI = false;
            SaveData.saveTeamData();
            if (Clock.useGeneratedNames()) {
                WidgetUtil.setElementValueAt(20, 16, 6, 195);
                WidgetUtil.setElementValueAt(20, 16, 8, 196);
                WidgetUtil.setElementValueAt(20, 16, 10, 196);
                WidgetUtil.setElementValueAt(20, 35, 6, 195);
                WidgetUtil.setElementValueAt(20, 35, 8, 196);
                WidgetUtil.setElementValueAt(20, 35, 10, 196);
                WidgetUtil.setElementValueAt(20, 42, 6, 195);
                WidgetUtil.setElementValueAt(20, 42, 8, 196);
                WidgetUtil.setElementValueAt(20, 42, 10, 196);
            }
        }
        if (n == 3) {
            GameState.backTarget = GameState.returnScreen;
        }
        if (n == 1) {
            // A pending pop result is consumed and that frame's input skipped, so one tap is not
            // handled twice.
            if (GameState.pendingResult != null && GameState.pendingResult.has("pop_result")) {
                GameState.pendingResult.remove("pop_result");
            } else {
                WidgetUtil.updateSceneState(20, GameState.touchState);
                int action = Clock2.getState();
                if (action != 18 && action != 5 && action != 11) {
                    if (action == 19) {
                        // Back leaves to state 163 when lastChoice was 163, and otherwise saves,
                        // reloads and goes to 149. In a tournament only a message is shown.
                        if (!GameState.inTournament) {
                            if (lastChoice == 163) {
                                GameState.changeState(163);
                            } else {
                                SaveData.saveTeamData();
                                SaveData.loadMyTeam();
                                if (GameState.pendingRequest != null) {
                                    GameState.cancelRequest();
                                }
                                GameState.changeState(149);
                                GameState.returnScreen = 21;
                            }
                        } else {
                            GameState.showMessage(356);
                        }
                        if (GameState.focusedWidget != null) {
                            WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.focusedWidget.id, 0);
                        }
                    }
                } else {
                    if (GameState.focusedWidget.id == 17) {
                        if (Clock.useGeneratedNames()) {
                            // regenerate until the name fits and is accepted
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 0;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 23) {
                        SettingsStore.editMode = 1;
                        GameState.changeState(86);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 36) {
                        if (Clock.useGeneratedNames()) {
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 1;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 43) {
                        if (Clock.useGeneratedNames()) {
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 2;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 49) {
                        GameState.changeState(34);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 55) {
                        GameState.changeState(35);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 5) {
                        // The team is saved before either leaving or resetting, so edits made here
                        // survive both paths.
                        SaveData.saveTeamData();
                        if (GameState.inTournament) {
                            SaveData.resetAndReload();
                        } else {
                            GameState.changeState(5);
                        }
                    }
                    WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.focusedWidget.id, 0);
                }
            }
        }
        if (n == 2) {
            WidgetUtil.refreshSceneLayout(WidgetUtil.currentScene);
            GameState.drawTitle(WidgetUtil.currentScene, 15, -1);
            SaveData.placeMarks(WidgetUtil.currentScene, 53, flags[10], flags[11], flags[12], flags[13], flags[14]);
            String text = GameState.getTeamName(lastSaveSlot);
            SettingsStore.drawTeamBadge(lastSaveSlot, WidgetUtil.currentScene, 21, 100);
            // Language 17 draws the team name with the cached label call at offset labelX, and
            // language 15 does the same for the auction label at offset (0, -3).
            if (17 == GameState.languageId) {
                WidgetUtil.drawLabelCached(text, WidgetUtil.currentScene, 20, labelX, 0);
            } else {
                WidgetUtil.drawLabelDefault(text, WidgetUtil.currentScene, 20);
            }
            GameState.getTeamName(lastLoadSlot);
            WidgetUtil.drawLabelDefault(enteredName, WidgetUtil.currentScene, 14);
            if (GameState.languageId == 15) {
                WidgetUtil.drawLabelCached(auctionLabel, WidgetUtil.currentScene, 40, 0, -3);
            } else {
                WidgetUtil.drawLabelDefault(auctionLabel, WidgetUtil.currentScene, 40);
            }
            WidgetUtil.drawLabelDefault(enteredHint, WidgetUtil.currentScene, 47);
            // The profile picture is drawn only with a non-empty profile id and when the screen
            // was reached from choice 163. Two listed device models get a fixed image id instead.
            if (GameState.nonNullString(GameState.profileId).length() != 0 && lastChoice == 163) {
                if (GameState.getDeviceModel().equals("GT-P5110") || GameState.getDeviceModel().equals("HTC ONE X")) {
                    WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 68, 6, 1060);
                    WidgetUtil.moveWidget(WidgetUtil.currentScene, 68, 0, 0);
                } else {
                    GameState.drawImage(GameState.profileImage, WidgetUtil.currentScene, 68, -1, 0, 0, 60);
                }
            }
        }
    }

    private static int getRankValue(int n) {
        return counterFields[n][4].getValue();
    }

    /**
     * Indices above 19 have no label. Index 19 is localized string 0 rather than an item name.
     * Language 17 gets upper-cased text.
     */
    private static String getRankLabel(int n) {
        if (n > 19) {
            return null;
        }
        if (n == 19) {
            if (GameState.languageId == 17) {
                return Clock.toUpperText(SaveData.getLocalizedString(0));
            }
            return SaveData.getLocalizedString(0);
        }
        if (GameState.languageId == 17 && n != 19) {
            return Clock.toUpperText(itemNames[n]);
        }
        return Clock.toDisplayText(itemNames[n]);
    }

    /**
     * Builds a 5-byte record. For rankType 13 the first byte is 13 % 9 = 4 and the fourth is 13 /
     * 2 % 9 = 6. The second and fifth bytes both come from counterData[0].
     */
    public static byte[] buildRankRecord(int rankType) {
        byte[] counterData = GameState.getRankBytes(rankType);
        return new byte[]{(byte) (rankType % 9), (byte) SaveData.codeToDial(counterData[0]), (byte) SaveData.codeToDial(counterData[1]), (byte) (rankType / 2 % 9), (byte) SaveData.codeToDial(counterData[0])};
    }

    /** The short name of the league's team n (codes), the user's (19) his own, as getRankLabel names them; "" for none. */
    static String getLeagueCode(int n) {
        final String code = n == 19 ? getLocalizedCode(0) : n >= 0 && n < 19 ? codes[n] : null;
        return code == null ? "" : code;
    }

    public static String getRankName(int rankType) {
        return GameState.formatRank(rankType, 9);
    }

    /**
     * Copies one slot's record out of a flat buffer laid out as: 2118 player bytes at 0, 3150
     * squad bytes at 2118, squad order at 5268, 30 team slot bytes at 5298 and 30 extra bytes at
     * 5328. The data must hold at least 5358 bytes. playerData holds 4236 = 2 × 2118 bytes, so
     * slot must be 0 (home) or 1 (away).
     */
    public static void loadRankRecord(byte[] data, int slot) {
        System.arraycopy(data, 0, SaveData.playerData, slot * 2118, 2118);
        System.arraycopy(data, 2118, GameState.squadData, slot * 3150, 3150);
        // The squad size comes from the player block just copied, so the player copy must run
        // before this line and before the order copy below.
        GameState.squadSizes[slot] = SaveData.getPlayerSkill(slot);
        GameState.resetSquad(slot);
        GameState.initSquad(slot);
        System.arraycopy(data, 5268, GameState.squadOrder[slot], 0, GameState.squadSizes[slot]);
        boolean invalidOrder = false;
        // Any order entry at or above the squad size discards the whole stored order and falls
        // back to the identity order 0, 1, 2, …
        for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
            if (GameState.squadOrder[slot][i] < GameState.squadSizes[slot]) continue;
            invalidOrder = true;
            break;
        }
        if (invalidOrder) {
            for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
                GameState.squadOrder[slot][i] = (byte)i;
            }
        }
        Level.sides[slot].init(slot);
        System.arraycopy(data, 5298, Level.sides[slot].slotBytes, 0, 30);
        // Only the first 11 of the 30 slot bytes are assigned to slots.
        for (int i = 0; i < 11; ++i) {
            Level.sides[slot].units[i].assign(Level.sides[slot].slotBytes[i]);
        }
        for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
            Level.sides[slot].positions[i] = GameState.getPlayerPosition(slot, i);
            Level.sides[slot].ratings[i] = GameState.getPlayerRating(slot, i);
        }
        System.arraycopy(data, 5328, boardFlags, 0, 30);
        int morale = SaveData.getPlayerMorale(slot);
        if (slot == 0) {
            GameState.teamMorale[0] = morale;
            GameState.teamAttack[0] = 1;
            GameState.teamDefense[0] = 2;
            Level.sides[0].setMorale(GameState.teamMorale[0]);
            SettingsStore.homeKitColor = SettingsStore.getKitColor(GameState.teamKits[0]);
        } else {
            GameState.teamMorale[1] = morale;
            GameState.teamAttack[1] = 1;
            GameState.teamDefense[1] = 2;
            Level.sides[1].setMorale(GameState.teamMorale[1]);
            SettingsStore.awayKitColor = SettingsStore.getKitColor(GameState.teamKits[1]);
        }
        int[] colors = new int[4];
        // Kit colours are bytes 66 to 69 of the slot's player block, widened from signed bytes.
        for (int i = 0; i < 4; ++i) {
            colors[i] = SaveData.playerData[slot * 2118 + 66 + i];
        }
        System.arraycopy(colors, 0, Level.sides[slot].colors, 0, 4);
        // The kit codes the team edit shows and saves (bytes 121 to 128, its code) are the side's
        // kitData, three a kit, which the pre-match hub and the match read and nothing wrote: kit 0's
        // bytes 121, 123 and 127, kit 1's 122, 124 and 128, as the team edit draws them (its elements
        // 64, 62, 66 and 63, 61, 65 on the frames the hub's 33, 32, 34 have: the code, 20 + it, 80 + its dial).
        final int[] kitBytes = {121, 123, 127, 122, 124, 128};
        for (int i = 0; i < 6; ++i) {
            GameState.kitData[slot * 6 + i] = data[kitBytes[i]];
        }
        int playerSkill = SaveData.getPlayerSkill(slot);
        for (int i = 0; i < playerSkill; ++i) {
            // Each player entry is 66 bytes from offset 139, and the name's length byte is 33
            // bytes into it. For example, slot 1 and player 2 give 2118 + 132 + 172 = 2422.
            int offset = slot * 2118 + i * 66 + 139 + 33;
            byte length = SaveData.playerData[offset];
            String name;
            // A zero or negative length byte yields a single space, so names and widths are always
            // set. Because the byte is signed, at most 127 name bytes are read.
            if (length <= 0) {
                name = " ";
            } else {
                byte[] nameBytes = new byte[length];
                System.arraycopy(SaveData.playerData, ++offset, nameBytes, 0, length);
                name = SaveData.decodeGbkText(nameBytes);
            }
            GameState.playerNames[slot][i] = name;
            GameState.playerNameWidths[slot][i] = Clock2.measureText(GameState.playerNames[slot][i], GameState.languageId);
        }
    }

    /**
     * Only indices below bonusCount are remapped. When messageCount is 1 the mapping is mirrored:
     * with bonusCount 5, index 1 reads levelOrder[3]. Other indices pass through unchanged.
     */
    private static int remapLevelIndex(int index) {
        int idx = index;
        if (idx < bonusCount) {
            int mapped = levelOrder[idx];
            idx = 1 == messageCount ? levelOrder[bonusCount - idx - 1] : mapped;
        }
        return idx;
    }

    public static boolean canShowRank(int count) {
        return GameState.gameMode != 8 && GameState.gameMode != 7 && count > 0;
    }

    /**
     * Level records sit 171 bytes apart. Only the first 105 bytes overwrite the template copy, and
     * the rest keep template values.
     */
    private static byte[] readLevelBytes(int n) {
        byte[] array = GameState.cloneBytes(GameState.levelTemplate);
        System.arraycopy(gameDataBytes, n * 171, array, 0, 105);
        return array;
    }

    /**
     * Builds an index permutation of all levelTotal levels, ordered by the key chosen by n. For n
     * = 4 or any n not handled in the switch, every key stays -1.
     */
    public static void sortLevelValues(int n) {
        sortKeys2 = null;
        sortedKeys = null;
        if (sortedKeys == null) {
            sortedKeys = new int[levelTotal];
        }
        if (sortKeys2 == null) {
            sortKeys2 = new int[levelTotal];
        }
        Clock2.fillArray(sortedKeys, -1);
        Clock2.fillArray(sortKeys2, -1);
        for (int i = 0; i < levelTotal; ++i) {
            new StringBuffer("i ").append(i).append(" ").append(levelTotal);
            byte[] array = SaveData.readLevelBytes(i);
            switch (n) {
                case 0: {
                    sortKeys2[i] = array[34];
                    break;
                }
                case 1: {
                    sortKeys2[i] = SaveData.readSlotIndex(array);
                    break;
                }
                case 2: {
                    sortKeys2[i] = GameState.decodeByte(array[41]);
                    break;
                }
                case 3: {
                    sortKeys2[i] = SaveData.computeValue(array, -1);
                    break;
                }
                case 5: {
                    sortKeys2[i] = (short)SaveData.computeScore(array);
                    break;
                }
            }
        }
        int[] arr = MathUtil.sortIndices(sortKeys2);
        for (int k = 0; k < levelTotal; ++k) {
            sortedKeys[k] = arr[k];
        }
        contractYears = sortedKeys;
        // sorting again by the same column flips the direction
        if (n == savedTab) {
            if (1 != savedSide) {
                savedSide = 1;
            } else {
                savedSide = 0;
            }
        } else {
            savedTab = n;
            savedSide = 0;
        }
    }

    /**
     * Sorts a new level list (the scout search's, ByteFlags.commitSave) by the key afresh, in the
     * order a tab's first tap gives (savedSide 0): sortLevelValues turns the order round when the
     * key is the column the last list was sorted by, so the same search came out reversed every
     * second time.
     */
    static void sortNewLevelList(int n) {
        savedTab = -1;
        sortLevelValues(n);
    }

    /**
     * When savedSide is 1 the order is read from the end. With levelTotal 10, n = 0 returns entry
     * 9.
     */
    private static int getSortedValue(int n) {
        int value = contractYears[n];
        if (1 == savedSide) {
            return contractYears[levelTotal - n - 1];
        }
        return value;
    }

    /**
     * Reads an int from flags at a per-type offset. It returns 0 for any rankType outside 0 to 3.
     */
    public static int getRankCounterKey(int rankType) {
        int i = 0;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5359;
                break;
            }
            case 1: {
                n = 5394;
                break;
            }
            case 2: {
                n = 5404;
                break;
            }
            case 3: {
                n = 5372;
                break;
            }
        }
        if (n != -1) {
            i = Clock2.readInt(flags, n);
        }
        return i;
    }

    /**
     * The counter is one encoded byte in flags. It returns -1 for an unknown rankType and 0 while
     * flags is still null.
     */
    public static int getRankCounter(int rankType) {
        byte b = -1;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        int n2;
        if (n != -1) {
            if (flags == null) {
                n2 = 0;
            } else {
                n2 = GameState.decodeByte(flags[n]);
            }
        } else {
            n2 = b;
        }
        return n2;
    }

    public static int getNextRankCounter(int rankType) {
        int n2 = SaveData.getRankCounter(rankType);
        return n2 + 1;
    }

    /**
     * A maxed type always yields false. For type 0 the result stays true only if counters 1 to 3
     * are all strictly above counter 0. For types 1 to 3 it is false once their counter exceeds
     * counter 0.
     */
    public static boolean isRankTop(int rankType) {
        boolean result = false;
        if (!SaveData.isRankMaxed(rankType)) {
            result = true;
            int i = SaveData.getRankCounter(0);
            switch (rankType) {
                case 0: {
                    for (int j = 1; j <= 3; ++j) {
                        if (SaveData.getRankCounter(j) > i) {
                            continue;
                        }
                        result = false;
                        break;
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    if (SaveData.getRankCounter(rankType) > i) {
                        result = false;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public static int getRankGridA(int rankType) {
        return kitSprites[rankType][4].getValue();
    }

    public static int getRankGridB(int rankType) {
        return crestSprites[rankType][4].getValue();
    }

    public static int getRankGridC(int rankType) {
        return boardSprites[rankType][4].getValue();
    }

    /**
     * A type counts as maxed once its counter reaches its sprite table's length minus 1. For
     * example, 6 kit rows allow counter values up to 5. An unknown type gives a limit of 0 against
     * a counter of -1, so it is never maxed.
     */
    public static boolean isRankMaxed(int rankType) {
        boolean result = false;
        int b = 0;
        switch (rankType) {
            case 0: {
                b = kitSprites.length - 1;
                break;
            }
            case 1: {
                b = crestSprites.length - 1;
                break;
            }
            case 2: {
                b = boardSprites.length - 1;
                break;
            }
            case 3: {
                b = iconSprites.length - 1;
                break;
            }
        }
        int n2 = SaveData.getRankCounter(rankType);
        if (n2 >= b) {
            result = true;
        }
        return result;
    }

    /**
     * Stored values are encoded, so they are decoded, incremented and encoded again. The result is
     * true only when a known, not yet maxed counter was raised.
     */
    public static boolean incrementRankCounter(int rankType) {
        boolean result = false;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        if (n != -1 && !SaveData.isRankMaxed(rankType)) {
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) + 1));
            SaveData.markDataDirty();
            result = true;
        }
        return result;
    }

    /**
     * The counter always ends as the encoding of 0, whatever it held before, and the data is
     * marked dirty.
     */
    public static void resetRankCounter(int rankType) {
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        if (n != -1) {
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) + 1));
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) - GameState.decodeByte(flags[n])));
            SaveData.markDataDirty();
        }
    }

    /**
     * The option value is stored before the counter is raised, and the data is marked dirty even
     * when the counter was already maxed.
     */
    public static void advanceRank(int rankType) {
        SaveData.storeOptionValue(rankType, 0, false);
        SaveData.incrementRankCounter(rankType);
        GameState.raiseFacilityReward(rankType);
        SaveData.markDataDirty();
    }

    /**
     * True only when column 4 is positive and greater than auctionIndex. A zero or negative entry
     * always gives false.
     */
    private static boolean isAboveThreshold(int index) {
        boolean result = false;
        if (entryTable[index][4] > 0) {
            if (entryTable[index][4] > auctionIndex) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    // Screen events: 0 opens the screen, 1 handles input, 2 draws, 3 stores the selection and leaves.
    public static void handleEvent(int event) {
        if(event == 0) {
            WidgetUtil.finishSceneLoad(88);

            for(int element = 24; element <= 27; ++element) {
                WidgetUtil.setElementVisible(88, element, false);
            }

            WidgetUtil.setActiveScene(88);
            GameState.listScrollReady = false;
            // Tutorial step 46 starts with type 0 already chosen. Otherwise -1 means no type yet.
            if(GameState.isTutorialActive() && Tables.TUTORIAL_DATA[GameState.tutorialStep][1] == 46) {
                cellLimit = 0;
            } else {
                cellLimit = -1;
            }

            cellCount = 0;
            actionState = 0;
            GameState.clearHints();
            GameState.setHintButtons(new int[]{116, 117});
            // Hint 9 is shown only once. Its flag is set right after it is shown.
            if(!GameState.isHintShown(9)) {
                GameState.showHint(85, 116, 117, true, true, null, GameState.getText(3132));
                GameState.setHintShown(9, true);
            }

            boolean tutorialAlert;
            if(GameState.isTutorialActive() && Tables.TUTORIAL_DATA[GameState.tutorialStep][1] == 46) {
                tutorialAlert = true;
            } else {
                tutorialAlert = false;
            }

            // hasAlertPopup stays true for the whole visit when it was opened at tutorial step 46.
            // It changes how purchases and button values behave.
            hasAlertPopup = tutorialAlert;
            if(hasAlertPopup) {
                for(int element = 6; element <= 8; ++element) {
                    WidgetUtil.setElementVisible(88, element, false);
                }
            }

            FrameTimer.visibleRows = WidgetUtil.getElementPercent(88, 50);
            if(!GameState.listScrollReady) {
                GameState.listScroll = 0;
                GameState.listScrollReady = true;
            }

            // The slot must be loaded before drawSlot, because drawSlot reads slotData for the
            // labels.
            flagA = true;
            initRollState();
            // The rows' order (cellFlagsA) is the team screen's key-3 order, which only the team
            // screen (49) built: opened first (the reward track's rows 4 and 6), it had none.
            loadScoreTables();
            loadSlot(cellCount);
            drawGrid();
            drawSlot(cellCount);
        }

        int record;
        if(event == 3) {
            GameState.currentMenu = GameState.previousMenu;
            // The current entry's bytes are written back and saved before loadMyTeam runs.
            // cellCount is then set to -1, and loadSlot ignores negative indices.
            record = cellFlagsA[cellCount];
            copyRecordBytes(slotData, record);
            markDataDirty();
            loadMyTeam();

            cellCount = -1;
        }

        if(event == 1) {
            WidgetUtil.updateSceneElements(88, GameState.frameDelta);
            GameState.handleSceneInput(88);

            // The previous type is kept to tell a real type change from a repeated press.
            int previousLimit = cellLimit;
            // Elements 28 to 33 are hidden and reset on every input frame. Only code later in this
            // frame can show them again.
            WidgetUtil.setElementVisible(88, 28, false);
            WidgetUtil.setElementVisible(88, 29, false);
            WidgetUtil.setElementVisible(88, 30, false);
            WidgetUtil.setElementVisible(88, 33, false);
            WidgetUtil.setElementVisible(88, 31, false);
            WidgetUtil.setElementVisible(88, 32, false);
            WidgetUtil.setElementValueAt(88, 28, 6, 30);
            WidgetUtil.setElementValueAt(88, 28, 8, 31);
            WidgetUtil.setElementValueAt(88, 28, 10, 30);

            int touchEvent = Clock2.getState();
            // Only touch events 18, 5 and 11 reach the press handling below. Event 19 takes the
            // tutorial path.
            if(touchEvent != 18 && touchEvent != 5 && touchEvent != 11) {
                if(touchEvent == 19) {
                    if(hasAlertPopup) {
                        addPoints(0, GameState.pendingPoints);
                        GameState.pendingPoints = 0;
                        GameState.trackEvent("258086");
                        GameState.trackEvent("322089");
                        if(Tables.TUTORIAL_DATA[GameState.tutorialStep][1] == 91) {
                            GameState.completeTutorialStep(Tables.TUTORIAL_DATA[GameState.tutorialStep][1]);
                        }
                    } else {
                        GameState.completeTutorialStep(91);
                    }

                    if(GameState.pressedElement != null) {
                        WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
                    }
                }
            } else {
                if(GameState.pressedElement.elementId == 75 || GameState.pressedElement.elementId == 78
                        || GameState.pressedElement.elementId == 81 || GameState.pressedElement.elementId == 84 ||
                        GameState.pressedElement.elementId == 87 || GameState.pressedElement.elementId == 90) {
                    switch(GameState.pressedElement.elementId) {

                        // Buttons 75 to 90, in steps of three, pick types 0 to 5. Button 75 picks
                        // 6 instead of 0 when byte 34 is 0. drawSlot draws 0 and 6 at the same
                        // angle.
                        case 75:
                            if(slotData[34] == 0) {
                                cellLimit = 6;
                            } else {
                                cellLimit = 0;
                            }
                            break;

                        case 78:
                            cellLimit = 1;
                            break;

                        case 81:
                            cellLimit = 2;
                            break;

                        case 84:
                            cellLimit = 3;
                            break;

                        case 87:
                            cellLimit = 4;
                            break;

                        case 90:
                            cellLimit = 5;
                            break;
                    }

                    actionState = 2;
                    // Pressing the type that is already selected queues -2 instead of 12.
                    if(cellLimit == previousLimit) {
                        WidgetUtil.pendingCommand = -2;
                    } else {
                        WidgetUtil.pendingCommand = 12;
                    }
                } else if(GameState.pressedElement.elementId == 108) {
                    // The slots are rolled again only after a type button (state 2) or an earlier
                    // purchase (state 1). In state 0, whatever animSlots already holds is used.
                    if(actionState != 0) {
                        rollSlots(cellLimit);
                    }

                    int limit = cellLimit;
                    byte[] data = slotData;
                    ObfuscatedInt[] slots = animSlots;
                    boolean purchased = false;
                    if(data != null) {
                        purchased = false;
                        int freeAgents = getFreeAgentCount();
                        if(freeAgents <= 0) {
                            purchased = false;
                        } else {
                            // maxScore is cleared before the purchase, even if the purchase fails.
                            maxScore = 0;
                            purchased = false;
                            if(CurrencyStore.purchase(0)) {
                                // Stores the free-agent count minus one and never goes below 0. A
                                // count of 1 stores 0.
                                setRecordValue(freeAgents - 1 >= 0 ? freeAgents - 1 : 0);
                                int activeSlots = countActiveSlots2(limit);
                                int slot = 0;

                                while(true) {
                                    if(slot >= activeSlots) {
                                        record = cellFlagsA[cellCount];
                                        copyRecordBytes(slotData, record);
                                        markDataDirty();
                                        String[] eventArgs = new String[6];
                                        eventArgs[0] = "1";
                                        eventArgs[1] = new StringBuffer().append(GameState.byteToText(data[41])).toString();
                                        eventArgs[2] = "249104";
                                        String cardType;
                                        // Byte 34 of the record picks the tracking string. Cases
                                        // outside 0 to 14, and case 9, send an empty string.
                                        switch(data[34]) {
                                            case 0:
                                                cardType = "237304";
                                                break;
                                            case 1:
                                                cardType = "237298";
                                                break;
                                            case 2:
                                                cardType = "279629";
                                                break;
                                            case 3:
                                                cardType = "279630";
                                                break;
                                            case 4:
                                                cardType = "279631";
                                                break;
                                            case 5:
                                                cardType = "279632";
                                                break;
                                            case 6:
                                                cardType = "237300";
                                                break;
                                            case 7:
                                                cardType = "237301";
                                                break;
                                            case 8:
                                                cardType = "237296";
                                                break;
                                            case 9:
                                                cardType = "";
                                                break;
                                            case 10:
                                                cardType = "237303";
                                                break;
                                            case 11:
                                                cardType = "279633";
                                                break;
                                            case 12:
                                                cardType = "279634";
                                                break;
                                            case 13:
                                                cardType = "279635";
                                                break;
                                            case 14:
                                                cardType = "279636";
                                                break;
                                            default:
                                                cardType = "";
                                                break;
                                        }
                                        eventArgs[3] = cardType;
                                        eventArgs[4] = new StringBuffer().append(GameState.accountLevel.getValue()).toString();
                                        eventArgs[5] = new StringBuffer().append(computeValue(data, -1)).toString();
                                        SdkBridge.dispatchStrings(237312, eventArgs);
                                        purchased = true;
                                        break;
                                    }

                                    // Words start at byte 51 and are two bytes wide, so a rolled
                                    // index of 3 reads offset 57.
                                    int offset = (slots[slot * 6].getValue() << 1) + 51;
                                    slots[slot * 6 + 1].setValue(Clock2.readShort(data, offset));
                                    slots[slot * 6 + 3].setValue(computeSkill(data, codeToSlot(offset), data[34] == 0));
                                    slots[slot * 6 + 5].setValue(-1);
                                    slots[slot * 6 + 4].setValue(readCompressed(data, offset, slots[slot * 6 + 2].getValue()));
                                    ++slot;
                                }
                            }
                        }
                    }

                    // Runs only when the purchase succeeded and every rolled slot was written back
                    // to the record.
                    if(purchased) {
                        WidgetUtil.pendingCommand = 41;
                        resetTimers();
                        actionState = 1;
                        currencyValue.setValue(GameState.addValue(currencyValue.getValue(), 1));
                        saveSeason();
                        if(hasAlertPopup) {
                            WidgetUtil.setElementValueAt(88, 3, 6, 208);
                            GameState.advanceTutorial();
                        }
                    }
                } else if(GameState.pressedElement.elementId != 25 && GameState.pressedElement.elementId != 7
                        && GameState.pressedElement.elementId != 29 && GameState.pressedElement.elementId >= 45
                        && GameState.pressedElement.elementId <= 49) {
                    boolean altList = GameState.useAltList;
                    int listIndex = 0;
                    if(altList) {
                        listIndex = 1;
                    } else {
                        listIndex = 0;
                    }

                    // Rows 45 to 49 are the five visible list rows, offset by the scroll position.
                    // For example, row 47 with scroll 4 and offset 0 selects entry 6.
                    int selected = GameState.pressedElement.elementId - 45 + (GameState.listScroll + levelOffset);
                    // Selecting the entry that is already shown does nothing, so the slot is not
                    // reloaded.
                    if(selected < GameState.listSizes[listIndex] && cellCount != selected) {
                        flagL = true;
                        cellCount = selected;
                        loadSlot(selected);
                        WidgetUtil.pendingCommand = 12;
                    }
                }

                WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
            }

            if(WidgetUtil.isElementChecked(88, 50)) {
                levelOffset = WidgetUtil.getElementCounter(88, 50);
                if(WidgetUtil.isElementFlagged(88, 50)) {
                    for(int element = 45; element <= 49; ++element) {
                        WidgetUtil.setElementVisible(88, element, false);
                    }
                } else {
                    if(levelOffset != 0) {
                        WidgetUtil.resetElementCounter(88, 50);
                        GameState.listScroll += levelOffset;
                        // The scroll is kept between 0 and count minus the visible limit. For
                        // example, 12 players and a limit of 5 allow 0 to 7. Fewer players than
                        // the limit pin it to 0.
                        GameState.listScroll = GameState.clamp(GameState.listScroll, 0, MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows));
                    }

                    for(int element = 45; element <= 49; ++element) {
                        // A row is shown only when a player exists for it. With 3 players, only
                        // rows 45 to 47 appear.
                        WidgetUtil.setElementVisible(88, element, element - 45 < getPlayerCount());
                    }
                }

                GameState.listScrollMax = MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows);
            }

            updateAnimation();
            // A negative cellLimit means no type is chosen, so the buttons from 107 to 110 stay
            // hidden.
            if(cellLimit >= 0) {
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 113, false);
                if(getFreeAgentCount() <= 0) {
                    for(int element = 107; element <= 110; ++element) {
                        WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, false);
                    }
                } else if(isExpired(slotData) && hasNonZeroSlot(slotData, cellLimit) && !isPlayable(slotData)) {
                    for(int element = 107; element <= 110; ++element) {
                        WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, true);
                    }

                    if(hasAlertPopup) {
                        WidgetUtil.setElementValueAt(88, 107, 6, 159);
                        WidgetUtil.setElementValueAt(88, 107, 8, 206);
                        WidgetUtil.setElementValueAt(88, 107, 10, 206);
                    }
                } else {
                    for(int element = 107; element <= 110; ++element) {
                        WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, false);
                    }
                }

                // Hint 10 is shown once, the first time a free agent is available for an expired
                // record.
                if(!GameState.isHintShown(10) && getFreeAgentCount() > 0 && isExpired(slotData)) {
                    GameState.setHintShown(10, true);
                    GameState.showHint(107, 116, 117, true, true, null, GameState.getText(2651));
                }
            } else {
                for(int element = 107; element <= 110; ++element) {
                    WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, false);
                }
            }

            // During tutorial step 91, before any type is chosen, the list and the type buttons
            // are hidden so only the tutorial target stays reachable.
            if(GameState.isTutorialActive() && Tables.TUTORIAL_DATA[GameState.tutorialStep][1] == 91 && actionState == 0) {
                // The touch regions are the overlay dropped here, then region 4 is switched off (chosen).
                InputEvent.clearAll();
                WidgetUtil.setElementVisible(88, 50, false);

                WidgetUtil.setElementVisible(88, 75, false);
                WidgetUtil.setElementVisible(88, 78, false);
                WidgetUtil.setElementVisible(88, 81, false);
                WidgetUtil.setElementVisible(88, 84, false);

                WidgetUtil.setElementVisible(88, 87, false);
                WidgetUtil.setElementVisible(88, 90, false);
                InputEvent.setEnabled(4, false);
            }

            WidgetUtil.refreshUi(88, GameState.frameDelta);
        }

        if(event == 2) {
            // The layout is refreshed before drawing so that the labels below land on the current
            // element positions.
            WidgetUtil.refreshSceneLayout(WidgetUtil.currentScene);
            drawGrid();
            drawSlot(cellCount);
            WidgetUtil.drawLabelDefault(new StringBuffer().append(GameState.getText(2570)).append(" ").append(GameState.formatCount(getFreeAgentCount())).toString(), WidgetUtil.currentScene, 92);
            drawItems();
            GameState.highlightElement(WidgetUtil.currentScene, 107);
            if(GameState.isTutorialActive() && Tables.TUTORIAL_DATA[GameState.tutorialStep][1] == 91 && actionState == 0) {
                for(int element = 122; element <= 124; ++element) {
                    WidgetUtil.applyElementWithFlag(WidgetUtil.currentScene, element, 0, 0, true);
                }
            }
        }
    }

    /**
     * Copies the first 105 bytes of the record into slotData. A negative index or a null record
     * leaves slotData unchanged.
     */
    private static void loadSlot(int index) {
        if(index >= 0) {
            byte[] bytes = getPlayerRecord(cellFlagsA[index]);
            if(bytes != null) {
                System.arraycopy(bytes, 0, slotData, 0, 105);
            }
        }
    }

    /**
     * Rebuilds animSlots as fresh ObfuscatedInts set to -1, then fills one group of six per rolled
     * entry: offset 0 holds the entry's index in rankSpritesC[cellType] and offset 2 the rolled
     * value. The purchase loop fills offsets 1, 3, 4 and 5 later. animSlots must hold at least six
     * ObfuscatedInts per nonzero entry in that row.
     */
    private static void rollSlots(int cellType) {
        for(int idx = 0; idx < animSlots.length; ++idx) {
            animSlots[idx] = new ObfuscatedInt();
            animSlots[idx].setValue(-1);
        }

        ObfuscatedInt[] cellTypes = rankSpritesC[cellType];
        // Scratch holds (entry index, entry value) pairs for the nonzero entries only, so it needs
        // at most twice the row length.
        int[] scratch = new int[cellTypes.length << 1];
        int scratchLen = 0;

        int tiles;
        for(tiles = 0; tiles < cellTypes.length; ++tiles) {
            if(cellTypes[tiles].getValue() != 0) {
                scratch[scratchLen++] = tiles;
                scratch[scratchLen++] = cellTypes[tiles].getValue();
            }
        }

        int rolled = 0;

        for(tiles = 0; tiles < scratchLen; tiles += 2) {
            // Row 0 of rankSpritesD holds the value of each column, so the weights for entry i are
            // in row i + 1.
            int row = scratch[tiles] + 1;
            // At most four columns give (value, weight) pairs, so eight ints are enough.
            int[] weights = new int[8];
            int weightLen = 0;

            for(int column = 0; column < 4; ++column) {
                if(rankSpritesD[row][column].getValue() != 0) {
                    weights[weightLen++] = rankSpritesD[0][column].getValue();
                    weights[weightLen++] = rankSpritesD[row][column].getValue();
                }
            }

            int[] pairs = new int[weightLen];
            Clock2.copyArray(weights, 0, pairs, 0, weightLen);
            int roll = MathUtil.randomRange(0, 100);
            int sum = 0;

            // Pairs hold (value, weight); the first value whose running weight passes the roll wins.
            for(int i = 0; i < pairs.length; i += 2) {
                sum += pairs[i + 1];
                // If the weights add up to no more than the roll, this entry rolls nothing and the
                // next success takes its place in animSlots.
                if(roll < sum) {
                    animSlots[rolled * 6].setValue(scratch[tiles]);
                    animSlots[rolled * 6 + 2].setValue(pairs[i]);
                    ++rolled;
                    break;
                }
            }
        }
    }

    /**
     * Counts the same nonzero entries of rankSpritesC[cellType] that rollSlots walks, so the
     * purchase loop visits the same number of groups that rollSlots filled.
     */
    private static int countActiveSlots2(int cellType) {
        ObfuscatedInt[] cellTypes = rankSpritesC[cellType];
        int count = 0;

        for(int i = 0; i < cellTypes.length; ++i) {
            if(cellTypes[i].getValue() != 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Draws the selected record. A playable record hides the type buttons and the stat hexagon.
     * Otherwise they are shown, except during tutorial step 91, and a marker is rotated to the
     * chosen type.
     */
    private static void drawSlot(int cellIdx) {
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        int record = cellFlagsA[cellIdx];
        byte[] bytes = getPlayerRecord(record);
        if(bytes != null) {
            WidgetUtil.drawLabelDefault(readStringSlotAlt(record), 88, 54);
            drawTextEntry(slotData[34], 88, 58, 0, 0);
            WidgetUtil.drawLabelCached(GameState.levelLabel = new StringBuffer().append(GameState.byteToText(slotData[41])).append(" ").append(GameState.getText(2109)).toString(), WidgetUtil.currentScene, 55, 0, 0);
            TextUtil.drawNumber(readSlotIndex(slotData), WidgetUtil.currentScene, 56, 0, 0, LayoutConstants.scaleStep + 70);
            WidgetUtil.drawLabelCached(TextUtil.wrapText(readPlayerNameField(slotData), 1, ScreenConstants.panelWidth), WidgetUtil.currentScene, 57, 0, 0);
            drawIcon(88, 61, getRank(slotData));
            if(isPlayable(bytes)) {
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 113, false);
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 62, false);
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 63, false);
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 64, false);

                for(int element = 75; element <= 90; element += 3) {
                    WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, false);
                }

                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 115, true);
            } else {
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 115, false);
                WidgetUtil.setElementVisible(WidgetUtil.currentScene, 113, true);
                WidgetUtil.moveWidget(WidgetUtil.currentScene, 62, 0, 0);
                WidgetUtil.moveWidget(WidgetUtil.currentScene, 63, 0, 0);
                WidgetUtil.moveWidget(WidgetUtil.currentScene, 64, 0, 0);
                boolean showTypeButtons = !GameState.isTutorialActive() || Tables.TUTORIAL_DATA[GameState.tutorialStep][1] != 91;

                for(int element = 75; element <= 90; element += 3) {
                    WidgetUtil.setElementVisible(WidgetUtil.currentScene, element, showTypeButtons);
                }

                if(cellLimit != -1) {
                    short markerX = WidgetUtil.getElementShort(WidgetUtil.currentScene, 66, 2);
                    short markerY = WidgetUtil.getElementShort(WidgetUtil.currentScene, 66, 3);
                    int angle = 0;
                    // Each type has its own rotation: 0 and 6 at 0, 3 at 60, 5 at 120, 1 at 180, 2
                    // at 240 and 4 at 300 degrees.
                    switch(cellLimit) {
                        case 0:
                        case 6:
                            angle = 0;
                            break;
                        case 1:
                            angle = 180;
                            break;
                        case 2:
                            angle = 240;
                            break;
                        case 3:
                            angle = 60;
                            break;
                        case 4:
                            angle = 300;
                            break;
                        case 5:
                            angle = 120;
                    }

                    WidgetUtil.imageSets[2].drawRotated(371, markerX, markerY, 100.0F, 100.0F, angle);
                }

                init(WidgetUtil.currentScene, 62, slotData, true, true, false, 0, 0);
            }
        }

    }

    // ============================================================
    // Menu 86.
    // ============================================================

    public static void onMenuEvent(int eventId) {
        if (eventId == 0) {
            WidgetUtil.finishSceneLoad(86);

            for (int d = 65; d <= 75; d++) {
                WidgetUtil.setElementStateOn(86, d, false);
            }

            // Screen type 17 is the live career layout and gets a different param on widget 125.
            boolean isLiveCareer = GameState.screenType == 17;

            if (isLiveCareer) {
                WidgetUtil.setElementValueAt(86, 125, 6, 337);
            }

            WidgetUtil.setActiveScene(86);
            SaveData.scrollOffset = 0;

            int matchCount = readMatchCount(slotData);
            int d = 0;
            // Counts set bits 0..20 of the match count. For example, 7 set bits give 7/3 = 2 extra
            // row heights in levelCounter.
            for (int t = 0; t < 21; t++) {
                if (SaveData.hasFlagBit(matchCount, t)) {
                    d++;
                }
            }

            // Furthest the list may scroll: one extra row for every three set bits.
            levelCounter = (d / 3) * WidgetUtil.getElementShort(WidgetUtil.currentScene, 90, 6) + WidgetUtil.getElementShort(WidgetUtil.currentScene, 89, 6) - WidgetUtil.getElementShort(WidgetUtil.currentScene, 187, 6);
            GameState.resetInput();
            GameState.hideWidgets(new int[] { 188, 189, 76, 77, 125, 126 });
            boolean playable = isPlayable(slotData);
            if (playable) {
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 52, 6, 3559);
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 53, 6, 456);
            } else {
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 52, 6, 2464);
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 53, 6, 374);
            }

            // Flag 0 is set right after showing, so this bubble appears at most once while the
            // flag stays set.
            if (!GameState.isFlagSet(0) && !playable) {
                String format = GameState.getText(2756);
                StringBuffer sb = new StringBuffer();
                // The core's popup manager is made before the bubble opens (chosen: its getInstance makes it on first use).
                com.solsatra.core.popup.PopupManager.getInstance();
                GameState.showBubble(25, 188, 189, false, false, null, GameState.formatText(format, sb.append(0).toString()), 0, 0);
                GameState.setFlag(0, true);
            }

            // The same hiding is repeated every frame at 293, so these widgets stay hidden after
            // per-frame visibility updates.
            if (isAboveThreshold(currentSlot)) {
                for (int visitor = 42; visitor <= 64; visitor++) {
                    if (visitor != 43 && visitor != 49 && visitor != 46 && visitor != 47 && visitor != 48) {
                        WidgetUtil.setElementStateOn(86, visitor, false);
                    }
                }

                WidgetUtil.setElementStateOn(86, 52, false);
                WidgetUtil.setElementStateOn(86, 53, false);
                WidgetUtil.setElementStateOn(86, 51, false);
            }

            WidgetUtil.setElementStateOn(86, 49, true);
            short items_start = WidgetUtil.getElementShort(WidgetUtil.currentScene, 57, 6);

            // Shifts the list widgets up by the first item's offset, once per open, so that
            // scrolling starts from zero. Line 263 relies on the same subtraction.
            WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 89, 6, WidgetUtil.getElementShort(WidgetUtil.currentScene, 89, 6) - items_start);
            for (int id = 79; id <= 124; id++) {
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, id, 3, WidgetUtil.getElementShort(WidgetUtil.currentScene, id, 3) - items_start);
            }

            // -1 marks a row with no level yet. Line 185 only acts on values above zero.
            Clock2.fillArray(itemLevels, -1);

            if (GameState.isPaused()) {
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 25, false);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 26, false);
            }
        }

        // Remembers where to return before another menu replaces targetMenu.
        if (eventId == 3) {
            GameState.savedMenu = GameState.targetMenu;
        }

        if (eventId == 1) {
            // A pending popup result is consumed here and removed, so it is handled only once. The
            // return skips all other input and layout for that frame.
            if (GameState.pendingPop != null && GameState.pendingPop.has("pop_result")) {
                int eventsIndex = GameState.pendingPop.optInt("pop_result", -1);
                int trackingIndex = GameState.pendingPop.optInt("pop_id", -1);
                int sprite = GameState.pendingPop.optInt("pop_text_id", -1);

                if (101 == trackingIndex && 2442 == sprite) {
                    navigateMenu();
                } else if (56 == trackingIndex && 1 == eventsIndex) {
                    navigateMenu();
                } else if (55 == trackingIndex && 1 == eventsIndex) {
                    // Reloads the stored 105-byte record over slotData, discarding unsaved edits
                    // to the working copy.
                    System.arraycopy(getPlayerRecord(currentSlot), 0, slotData, 0, 105);
                } else if (95 == trackingIndex && eventsIndex == 1) {
                    // Byte 96 is written to the working copy first, then copied into the record,
                    // marked dirty, reloaded and saved, in that order. Line 162 runs the same
                    // sequence with byte 96 set to 1.
                    slotData[96] = 0;
                    copyRecordBytes(slotData, currentSlot);
                    markDataDirty();
                    loadMyTeam();
                    SaveData.saveAll(SaveData.flagA, SaveData.flagB, SaveData.flagC);
                }

                GameState.pendingPop.remove("pop_result");
                return;
            }

            WidgetUtil.updateSceneState(86, GameState.frameDelta);
            GameState.refreshFocus(WidgetUtil.currentScene);
            int qty = Clock2.getState();

            if (qty == 18 || qty == 5 || qty == 11) {
                if (GameState.selectedItem.id == 13) {
                    // The first commit's Game.openMenu, as selectSlot's 47: a state switch to the
                    // player screen (46), which state 50 opens by changeState too.
                    GameState.changeState(46);
                    // Opening menu 46 changes targetMenu, so the value saved on event 3 is put
                    // back.
                    GameState.targetMenu = GameState.savedMenu;
                } else if (GameState.selectedItem.id == 47) {
                    confirmSale(currentSlot);
                } else if (GameState.selectedItem.id == 51) {
                    boolean playable = isPlayable(slotData);
                    int unavailable = countUnavailablePlayers();

                    if (!playable) {
                        if (!canBuy()) {
                            String prompt = GameState.truncate(GameState.getText(3546), 5);
                            GameState.showMessage(prompt);
                            WidgetUtil.pendingCommand = 42;
                        } else if (getPlayerCount() - unavailable - 1 < 16) {
                            GameState.showMessage(2600);
                            WidgetUtil.pendingCommand = 42;
                        } else {
                            WidgetUtil.pendingCommand = 12;
                            boolean noSpare = slotData[34] == 0;
                            int free = countFree(0);
                            // If the current record is itself playable it is taken out of the
                            // available count before comparing with free slots.
                            int playableCount = isPlayable(SaveData.slotData) ? 1 : 0;
                            int available = countAvailable(0) - playableCount;
                            // Only proceeds when byte 34 is nonzero or at least two more free than
                            // available remain.
                            if (noSpare && free - available <= 1) {
                                GameState.showMessage(2601);
                            } else {
                                Clock2.writeShort(slotData, 35, (short) 80);
                                int nextSlot = findNextSlot(slotData);
                                writeAuxValue(slotData, nextSlot);
                                writeBonusValue(slotData, nextSlot);
                                slotData[96] = 1;
                                copyRecordBytes(slotData, currentSlot);
                                markDataDirty();
                                loadMyTeam();
                                SaveData.saveAll(SaveData.flagA, SaveData.flagB, SaveData.flagC);
                                GameState.showMessage(3553);
                                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 43, true);
                            }
                        }
                    } else {
                        GameState.showError(3552);
                        WidgetUtil.pendingCommand = 12;
                    }
                } else if (GameState.selectedItem.id == 26) {
                    if (!GameState.isPaused()) {
                        GameState.menuIndex = 3;
                        // A state switch to the name entry (30), as the team edit opens it; a saved
                        // career keeps its name there (takeEntry). Nothing reads menuIndex.
                        GameState.changeState(30);
                    }
                }

                if (GameState.selectedItem.id >= 115 && GameState.selectedItem.id <= 124) {
                    int idx = GameState.selectedItem.id - 115;

                    // itemLevels is reset to -1 at open, so a bubble appears only for rows
                    // 115..124 whose level has been set above zero. The text id is level + 21.
                    if (itemLevels[idx] > 0) {
                        GameState.statusText = GameState.getText(itemLevels[idx] + 21);
                        int brLeft = ScreenConstants.scrollRange;

                        // Live career screens (type 17) anchor the bubble at minus the base width
                        // instead of the scroll range.
                        if (GameState.screenType == 17) {
                            brLeft = -LayoutConstants2.BASE_WIDTH;
                        }

                        GameState.showBubble(GameState.selectedItem.id, 125, 126, false, false, null, GameState.statusText, brLeft, 0);
                        WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 126, 8, itemLevels[idx] + 21);
                        SaveData.markDirty(WidgetUtil.currentScene, 126);
                    }
                }

                WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.selectedItem.id, 0);
            } else if (qty == 19) {
                navigateMenu();
                // Leaving restores the scroll position from lastSelectedIndex.
                GameState.scrollPos = lastSelectedIndex;
                if (GameState.selectedItem != null) {
                    WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.selectedItem.id, 0);
                }
            }

            // Rows 115..124 map to indices 0..9. The other listed ids subtract themselves and give
            // 0. No selection, or a non-type-1 item, gives -1, which line 331 uses to clear the
            // item state.
            if (GameState.selectedItem != null && GameState.selectedItem.type == 1) {
                if (GameState.selectedItem.id >= 115 && GameState.selectedItem.id <= 124) {
                    SaveData.selectedIndex = GameState.selectedItem.id - 115;
                } else if (GameState.selectedItem.id == 13) {
                    SaveData.selectedIndex = GameState.selectedItem.id - 13;
                } else if (GameState.selectedItem.id == 47) {
                    SaveData.selectedIndex = GameState.selectedItem.id - 47;
                } else if (GameState.selectedItem.id == 51) {
                    SaveData.selectedIndex = GameState.selectedItem.id - 51;
                } else if (GameState.selectedItem.id == 26) {
                    SaveData.selectedIndex = GameState.selectedItem.id - 26;
                } else {
                    SaveData.selectedIndex = 0;
                }
            } else {
                SaveData.selectedIndex = -1;
            }

            short viewHeight = WidgetUtil.getElementShort(WidgetUtil.currentScene, 187, 6);
            int smeared = WidgetUtil.getElementCounter(WidgetUtil.currentScene, 187);
            // While the list is being dragged, its buttons and rows are hidden. They reappear,
            // with positions recomputed, once dragging stops.
            if (WidgetUtil.isElementFlagged(WidgetUtil.currentScene, 187)) {
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 26, false);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 47, false);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 51, false);

                for (int i = 115; i <= 124; i++) {
                    WidgetUtil.setElementStateOn(WidgetUtil.currentScene, i, false);
                }
            } else {
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 26, true);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 47, true);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 51, true);

                if (smeared != 0) {
                    WidgetUtil.resetElementCounter(WidgetUtil.currentScene, 187);
                    SaveData.scrollOffset -= smeared;
                    int top = 0;
                    // Scroll offset is kept within [-levelCounter, 0]. For example, with
                    // levelCounter 300 and offset -50, a delta of 400 gives -450, which is clamped
                    // to -300.
                    if (SaveData.scrollOffset > 0) {
                        top = 0;
                    } else {
                        top = SaveData.scrollOffset;
                    }

                    SaveData.scrollOffset = top;
                    int bounded = 0;
                    if (SaveData.scrollOffset < -SaveData.levelCounter) {
                        bounded = -SaveData.levelCounter;
                    } else {
                        bounded = SaveData.scrollOffset;
                    }

                    SaveData.scrollOffset = bounded;
                    GameState.scrollPos = SaveData.scrollOffset + WidgetUtil.getElementValue(WidgetUtil.currentScene, 187);

                    for (int i1 = 115; i1 <= 124; i1++) {
                        // Each row's Y is rebuilt from its default position rather than its
                        // current one, so repeated drags never add up offsets. Subtracting param
                        // 57 applies the same rebase as at open.
                        int itemY = WidgetUtil.getOriginalShort(86, i1, 3) + SaveData.scrollOffset - WidgetUtil.getElementShort(WidgetUtil.currentScene, 57, 6);
                        WidgetUtil.setElementValueAt(WidgetUtil.currentScene, i1, 3, itemY);
                    }
                }

                short y = WidgetUtil.getElementShort(WidgetUtil.currentScene, 187, 3);
                WidgetUtil.getElementShort(WidgetUtil.currentScene, 47, 3);
                int rank = countUnlockedBadges(slotData);

                for (int item = 115; item <= 124; item++) {
                    int it_y = WidgetUtil.getElementShort(WidgetUtil.currentScene, item, 3);
                    // A row shows only when its top lies inside the view and its index is below
                    // the unlocked badge count. With 4 badges, rows 119..124 stay hidden wherever
                    // they sit.
                    if (it_y < y || it_y > y + viewHeight || item - 115 >= rank) {
                        WidgetUtil.setElementStateOn(WidgetUtil.currentScene, item, false);
                    } else {
                        WidgetUtil.setElementStateOn(WidgetUtil.currentScene, item, true);
                    }
                }
            }

            if (isPlayable(slotData)) {
                for (int i = 25; i <= 29; i++) {
                    WidgetUtil.setElementStateOn(WidgetUtil.currentScene, i, false);
                }

                for (int i = 9; i <= 14; i++) {
                    WidgetUtil.setElementStateOn(WidgetUtil.currentScene, i, false);
                }

                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 52, 6, 3559);
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 53, 6, 456);
            } else if (isAboveThreshold(currentSlot)) {
                for (int item = 42; item <= 64; item++) {
                    if (item != 43 && item != 49 && item != 46 && item != 47 && item != 48) {
                        WidgetUtil.setElementStateOn(86, item, false);
                    }
                }

                WidgetUtil.setElementStateOn(86, 52, false);
                WidgetUtil.setElementStateOn(86, 53, false);
                WidgetUtil.setElementStateOn(86, 51, false);
            } else {
                for (int i = 25; i <= 29; i++) {
                    WidgetUtil.setElementStateOn(WidgetUtil.currentScene, i, true);
                }

                for (int i = 58; i <= 64; i++) {
                    WidgetUtil.setElementStateOn(WidgetUtil.currentScene, i, false);
                }

                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 49, true);

                if (lacksFlag(16) || !isSlotFlagged(SaveData.roundIndex)) {
                    for (int item = 50; item <= 53; item++) {
                        WidgetUtil.setElementStateOn(WidgetUtil.currentScene, item, false);
                    }
                }

                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 43, !isSlotFlagged(SaveData.roundIndex));
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 52, 6, 2464);
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 53, 6, 374);
            }
        }

        if (eventId == 2) {
            for (int i = 0; i <= 15; i++) {
                WidgetUtil.applyElement(WidgetUtil.currentScene, i, 0, 0);
            }

            if (SaveData.selectedIndex == -1 && GameState.selectedItem != null) {
                WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.selectedItem.id, 0);
            }

            if (GameState.isPaused()) {
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 25, false);
                WidgetUtil.setElementStateOn(WidgetUtil.currentScene, 26, false);
            }

            int base_y = WidgetUtil.getElementValue(WidgetUtil.currentScene, 187);

            WidgetUtil.applyElement(WidgetUtil.currentScene, 16, 0, 0);
            WidgetUtil.applyElement(86, 130, 0, 0);

            for (int i = 17; i < 61; i++) {
                WidgetUtil.applyElement(WidgetUtil.currentScene, i, 0, 0);
            }

            boolean playable = isPlayable(slotData);
            WidgetUtil.drawLabelCached(getFullName(currentSlot), WidgetUtil.currentScene, 24, 0, 0);
            drawTextEntry(slotData[34], WidgetUtil.currentScene, 21, 0, 0);
            int odds = computeValue(slotData, -1);
            SaveData.refreshAll();
            int faceId = getRank(slotData);
            drawSlotHighlight(WidgetUtil.currentScene, 20, faceId, 0, 0);

            SaveData.drawInfo(readSlotIndex(slotData), WidgetUtil.currentScene, 30, 0, 0,
                LayoutConstants.scaleStep + 70);

            WidgetUtil.drawLabelCached(readPlayerNameField(slotData), WidgetUtil.currentScene, 32, 0, 0);
            GameState.statusText = new StringBuffer().append(GameState.decodeByte(slotData[41])).append(" ").append(GameState.getText(2109)).toString();
            WidgetUtil.drawLabelCached(GameState.statusText, WidgetUtil.currentScene, 34, 0, 0);

            fillRegion(WidgetUtil.currentScene, 31, 0, LayoutConstants.scaleStep + 70, 0);

            WidgetUtil.drawLabelCached(getLocalizedString(0), WidgetUtil.currentScene, 33, 0, 0);
            int startIndex = WidgetUtil.getElementShort(WidgetUtil.currentScene, 37, 3);
            startIndex = startIndex - WidgetUtil.getElementShort(WidgetUtil.currentScene, 35, 3);
            int idx = WidgetUtil.getElementShort(WidgetUtil.currentScene, 39, 2);
            int bonus = idx - WidgetUtil.getElementShort(WidgetUtil.currentScene, 35, 2);
            placeTiles(WidgetUtil.currentScene, startIndex, bonus, 35,
                readSeasonScore(slotData), 0, 0);

            if (playable) {
                if (readRemainingTime(slotData) > 0) {
                    WidgetUtil.drawLabelCentered(GameState.getText(3535), 86, 61, 0, 0);
                } else {
                    int score = computeScore(slotData);
                    // The tier indexes tierWeights[1], so it is clamped to 0..8 and that row needs
                    // at least nine entries. The unclamped score is kept separately for the
                    // amount.
                    short tier = (short) computeScore(slotData);
                    if (tier < 0) {
                        tier = 0;
                    }

                    if (tier > 8) {
                        tier = 8;
                    }

                    bonus = tierWeights[1][tier];

                    long amount;
                    if (score > 100) {
                        // Dividing by 100 before scaling keeps the int product small but drops the
                        // fraction: bonus 3 and score 250 give 3*250/100 = 7, so 70000, not 75000.
                        // At or below 100 the order is reversed and nothing is truncated early:
                        // bonus 3 and score 50 give 15000.
                        amount = (long) (bonus * score / 100 * 10000);
                    } else {
                        amount = bonus * score * 10000 / 100;
                    }

                    WidgetUtil.drawLabelCached(GameState.formatNumber(amount), 86, 58, 0, 0);
                    WidgetUtil.drawLabelCentered(GameState.getText(3536), 86, 61, 0, 0);
                    WidgetUtil.moveWidget(86, 59, 0, 0);
                }
            } else {
                if (isAboveThreshold(currentSlot)) {
                    WidgetUtil.drawLabelCentered(GameState.getText(3624), WidgetUtil.currentScene, 75, 0, 0);
                } else if (!isSlotFlagged(SaveData.roundIndex)) {
                    WidgetUtil.drawLabelCentered(GameState.getText(3517), WidgetUtil.currentScene, 75, 0, 0);
                }
            }

            // Repeats the scroll bounds for drawing, now including the area's own offset. The
            // arrow sprites at 447 and 451 show only while there is room to scroll in that
            // direction.
            int smeared = SaveData.scrollOffset + base_y;
            if (smeared > 0) {
                smeared = 0;
            }

            if (smeared < -levelCounter) {
                smeared = -levelCounter;
            }

            WidgetUtil.drawElementBounds(WidgetUtil.currentScene, 187);

            for (int item = 84; item < 183; item++) {
                WidgetUtil.applyElement(WidgetUtil.currentScene, item, 0, smeared);
            }

            int barTop = WidgetUtil.getElementShort(WidgetUtil.currentScene, 144, 3);
            idx = WidgetUtil.getElementShort(WidgetUtil.currentScene, 134, 3);

            for (int arrow = 131; arrow <= 133; arrow++) {
                WidgetUtil.moveWidget(WidgetUtil.currentScene, arrow, 0, smeared);
                // Each arrow is drawn twice, the second copy lower by the distance between widgets
                // 144 and 134.
                WidgetUtil.moveWidget(WidgetUtil.currentScene, arrow, 0, smeared + (barTop - idx));
            }

            WidgetUtil.getElementShort(WidgetUtil.currentScene, 99, 3);
            WidgetUtil.getElementShort(WidgetUtil.currentScene, 95, 3);
            WidgetUtil.getElementShort(WidgetUtil.currentScene, 97, 2);
            WidgetUtil.getElementShort(WidgetUtil.currentScene, 95, 2);
            drawBadgeList(WidgetUtil.currentScene, 95, 96, slotData, 0, smeared);
            WidgetUtil.drawLabelCached(GameState.getText(2654), WidgetUtil.currentScene, 86, 0, smeared);
            String description = buildDescription(slotData, odds);
            WidgetUtil.drawLabelCentered(description, WidgetUtil.currentScene, 84, 0, smeared);
            boolean noSpare = slotData[34] == 0;
            drawAttributes(slotData, noSpare, WidgetUtil.currentScene, 134, 135, 0,
                smeared);

            WidgetUtil.drawLabelCached(GameState.getText(3251), 86, 83, 0, smeared);

            Graphics.setScissor(0, 0, GameState.viewWidth, GameState.viewWidth);
            if (smeared < 0) {
                WidgetUtil.moveWidget(WidgetUtil.currentScene, 127, 0, 0);
            }

            if (smeared > -SaveData.levelCounter) {
                WidgetUtil.moveWidget(WidgetUtil.currentScene, 128, 0, 0);
            }

            GameState.scrollLimit = -SaveData.levelCounter;

            GameState.drawScreen(WidgetUtil.currentScene, 4);
        }
    }

    /**
     * A negative index is ignored. currentSlot is updated before the null check, so a missing
     * record changes the slot but leaves slotData and the menu as they were.
     */
    public static void selectSlot(int index) {
        if (index >= 0) {
            SaveData.currentSlot = index;
            byte[] record = getPlayerRecord(index);
            if (record != null) {
                System.arraycopy(record, 0, slotData, 0, 105);
                GameState.changeState(47);
            }
        }
    }

    // ============================================================
    // Menu 67.
    // ============================================================

    public static void onSlotsEvent(int eventId) {
        if (eventId == 0) {
            WidgetUtil.finishSceneLoad(67);

            WidgetUtil.setActiveScene(67);
            // Visible card count is read at open. The scroll bound at 571 and 574 is derived from
            // the player count minus this value.
            FrameTimer.visibleRows = WidgetUtil.getElementPercent(WidgetUtil.currentScene, 26);
            GameState.scrollPos = 0;
            loadMyTeam();

            // Every open of menu 67 raises each record's level byte by one and writes the record
            // back. Records classified as state 2 are decoded first.
            for (int x = 0; x < getPlayerCount(); x++) {
                byte[] record = getPlayerRecord(x);
                byte level = record[41];
                record[41] = GameState.setLevelByte((byte) (GameState.decodeByte(level) + 1));
                int state = classifyState(record);
                if (2 == state) {
                    decodeSlots(record, -1);
                }

                copyRecordBytes(record, x);
                if (isOverAge(record)) {
                    WidgetUtil.setElementStateOn(67, 7, true);
                }
            }

            Clock2.fillArray(activeSlots, -1);

            activeCount = 0;

            // Indices of marked records are collected in roster order. activeSlots must hold one
            // entry per marked record.
            for (int slot = 0; slot < getPlayerCount(); slot++) {
                if (isOverAge(getPlayerRecord(slot))) {
                    activeSlots[activeCount++] = slot;
                }
            }

            // Marked slots come first, followed by the remaining roster entries.
            Clock2.fillArray(itemIds, -1);

            int rowCount = GameState.rows[0].length;
            Clock2.copyArray(activeSlots, 0, itemIds, 0, activeCount);

            int i = activeCount;
            int j;
            // Appends ids from the first row not already marked, keeping their order, so no id
            // appears twice. itemIds must fit the marked ones plus these.
            for (j = 0; j < rowCount; ++j) {
                boolean found = false;
                int id = GameState.rows[0][j];

                int k;
                for (k = 0; true; ++k) {
                    if (k >= activeCount) {
                        break;
                    }

                    if (id != activeSlots[k]) {
                        continue;
                    }

                    found = true;
                    break;
                }

                if (found) {
                    continue;
                }

                itemIds[i] = id;
                ++i;
            }
        }

        if (eventId == 3) {
            GameState.savedMenu = GameState.targetMenu;
        }

        if (eventId == 1) {
            WidgetUtil.updateSceneState(67, GameState.frameDelta);
            GameState.refreshFocus(WidgetUtil.currentScene);
            int action = Clock2.getState();
            // Actions 18, 5 and 11 take the select path here, as in menu 86. 19 takes the back
            // path.
            if (action == 18 || action == 5 || action == 11) {
                if (GameState.selectedItem.id == 6) {
                    GameState.changeState(157);
                }

                WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.selectedItem.id, 0);
            } else if (action == 19) {
                GameState.showMessage(356);
                if (GameState.selectedItem != null) {
                    WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.selectedItem.id, 0);
                }
            }

            int smear = WidgetUtil.getElementCounter(WidgetUtil.currentScene, 26);
            if (!WidgetUtil.isElementFlagged(WidgetUtil.currentScene, 26)) {
                if (smear != 0) {
                    WidgetUtil.resetElementCounter(WidgetUtil.currentScene, 26);
                    GameState.scrollPos += smear;
                    GameState.scrollPos = GameState.clampValue(GameState.scrollPos, 0, MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows));
                }

                GameState.scrollLimit = MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows);
            }
        }

        if (eventId == 2) {
            WidgetUtil.refreshSceneLayout(WidgetUtil.currentScene);
            String countText = GameState.formatFraction("30", String.valueOf(getPlayerCount()));
            WidgetUtil.drawLabelDefault(countText, WidgetUtil.currentScene, 29);
            drawPlayerList();
        }
    }

    // Two scrolling list screens. Secondary rows are 171-byte records packed into itemData, so
    // record n starts at byte n * 171.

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
        int scrollOffsetX = GameState.clamp(scrollX, 0, maxScroll);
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
                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - GameState.scrollIndex + 10)
                    {
                        FrameTimer.drawRowBackground(126, 11, 0, X_Position, true);
                    }
                    else
                    {
                        FrameTimer.drawRowBackground(126, 11, 0, X_Position, false);
                    }

                    // This property is set before row widget 17 is drawn so that it applies to
                    // this row. It is never reset inside the loop.
                    if (GameState.tutorialStep == 17)
                    {
                        WidgetUtil.setWidgetProperty(126, 17, 6, 921);
                    }

                    WidgetUtil.drawWidget(126, 17, 0, X_Position);

                    String bankName = readStringSlotAlt(actualIndex);
                    bankName = GameFlags.truncateText(bankName, 3, Constants.spacingSmall);
                    WidgetUtil.drawText(bankName, 126, 20, 0, X_Position);

                    drawTextEntry(budget[34], 126, 18, 0, X_Position);

                    int moneyToSave = computeValue(budget, -1);
                    GameFlags.resetTextStyle();
                    WidgetUtil.drawTextAligned((new StringBuffer()).append(moneyToSave).toString(), 126, 21, 0, X_Position, 0);

                    int bankRank = getRank(budget);

                    if (GameState.showDetails)
                    {
                        drawSlotHighlight(126, 28, bankRank, 0, X_Position);
                        String remaining = formatRemainingWeeks(budget);
                        WidgetUtil.drawText(remaining, 126, 26, 0, X_Position);
                    }

                    GameFlags.drawNumber(readSlotIndex(budget), 126, 22, 0, X_Position, (Dimensions.margin << 1) + 50);

                    GameState.tempText = (new StringBuffer()).append(GameState.byteToText(budget[41])).append(" ").toString();
                    WidgetUtil.drawText(GameState.tempText, 126, 23, 0, X_Position);

                    int remainingSlots = readRemainingTime(budget);
                    if (remainingSlots <= 0)
                    {
                        WidgetUtil.drawWidget(126, 24, 0, X_Position);
                    }

                    // Selected Widget
                    int selectX = WidgetUtil.getWidgetProperty(126, 30, 2); // X
                    int midId = WidgetUtil.getWidgetProperty(126, 30, 3); // Y
                    midId += X_Position;

                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - GameState.scrollIndex)
                    {
                        WidgetUtil.imageSets[2].paintFrame(928, selectX, midId);
                    }
                    else
                    {
                        if (readRemainingTime(budget) <= 0)
                        {
                            WidgetUtil.imageSets[2].paintFrame(927, selectX, midId);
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
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        {
            // The end widgets appear only when the list overflows. At the start only 37 is drawn,
            // at the end only 38, and between them both. These follow GameState.scrollIndex, not
            // the pixel offset used above.
            if (buyVisibleCount > FrameTimer.visibleRows)
            {
                if (GameState.scrollIndex <= 0)
                {
                    WidgetUtil.drawWidget(126, 37, 0, 0);
                }
                else
                {
                    if (GameState.scrollIndex >= maxScroll)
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
        int scrollOffsetX = GameState.clamp(scrollX, 0, maxScroll);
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
                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - GameState.scrollIndex + 10 + 5)
                    {
                        FrameTimer.drawRowBackground(126, 43, 0, X_Position, true);
                    }
                    else
                    {
                        FrameTimer.drawRowBackground(126, 43, 0, X_Position, false);
                    }

                    if (GameState.tutorialStep == 17)
                    {
                        WidgetUtil.setWidgetProperty(126, 49, 6, 921);
                    }

                    WidgetUtil.drawWidget(126, 49, 0, X_Position);

                    String itemName = readItemName(actualIndex);
                    itemName = GameFlags.truncateText(itemName, 3, Constants.spacingSmall);
                    WidgetUtil.drawText(itemName, 126, 52, 0, X_Position);

                    drawTextEntry(budget[34], 126, 50, 0, X_Position);

                    int moneyToSave = computeValue(budget, -1);
                    GameFlags.resetTextStyle();
                    WidgetUtil.drawTextAligned((new StringBuffer()).append(moneyToSave).toString(), 126, 53, 0, X_Position, 0);

                    if (GameState.showDetails)
                    {
                        String remainingStr = formatTime(readDaysLeft(budget));
                        WidgetUtil.drawText(remainingStr, 126, 58, 0, X_Position);
                    }

                    int skillId = getPrimaryAttribute(actualIndex);
                    // No icon is drawn when details are hidden or the attribute is negative.
                    if (GameState.showDetails && skillId >= 0)
                    {
                        int iconWidget = WidgetUtil.getWidgetProperty(126, 54, 2);
                        int iconY = WidgetUtil.getWidgetProperty(126, 54, 3);
                        int iconX = iconWidget + ScreenConstants.touchRadius;
                        iconY += X_Position;
                        GameFlags.drawIcon(skillId, iconX, iconY, (Dimensions.margin << 1) + 50, true);
                    }

                    int bankRank = getRank(budget);

                    drawSlotHighlight(126, 57, bankRank, 0, X_Position);

                    GameFlags.drawNumber(readSlotIndex(budget), 126, 54, 0, X_Position, (Dimensions.margin << 1) + 50);

                    GameState.tempText = (new StringBuffer()).append(GameState.byteToText(budget[41])).append(" ").toString();
                    WidgetUtil.drawText(GameState.tempText, 126, 55, 0, X_Position);

                    if (readDaysLeft(budget) <= 0)
                    {
                        WidgetUtil.drawWidget(126, 56, 0, X_Position);
                    }

                    // Selected Widget
                    int selectX = WidgetUtil.getWidgetProperty(126, 62, 2); // X
                    int midId = WidgetUtil.getWidgetProperty(126, 62, 3); // Y
                    midId += X_Position;

                    if (GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - GameState.scrollIndex + 20)
                    {
                        WidgetUtil.imageSets[2].paintFrame(928, selectX, midId);
                    }
                    else
                    {
                        if (readDaysLeft(budget) <= 0)
                        {
                            WidgetUtil.imageSets[2].paintFrame(927, selectX, midId);
                        }
                    }
                }
                catch (Exception exception)
                {
                }
            }
        }

        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        {
            if (secondaryCount > FrameTimer.visibleRows)
            {
                if (GameState.scrollIndex <= 0)
                {
                    WidgetUtil.drawWidget(126, 60, 0, 0);
                }
                else
                {
                    if (GameState.scrollIndex >= maxScroll)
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
            if (!GameState.scrollInitialized)
            {
                GameState.scrollIndex = 0;
                GameState.scrollInitialized = true;
            }
            // Its rows follow the team screen's order (activeOrder, in its sort, sortMode), which only
            // the team screen (49) built: the career hub's button 3 opens this screen first.
            updateTeamCounts();
            buildPlayerList();
            for (int i = 69; i <= 73; i ++)
            {
                WidgetUtil.setVisible(87, i, false);
            }
            // The tutorial variant applies only while the current tutorial step's rule value is
            // 50. It hides list 41 and disables input 11.
            hasAlertPopup = GameState.isTutorialActive() && RangeTables.rangeRules[GameState.tutorialStep][1] == 50;
            if (hasAlertPopup)
            {
                WidgetUtil.setVisible(87, 41, false);
                InputEvent.reset();
                InputEvent.setEnabled(11, false);
            }

            GameState.resetSoftkeys();
            GameState.setSoftkeys(new int[] {67, 68});
        }
        if (groupId == 3)
        {
            GameState.currentTransition = GameState.nextTransition;
        }
        if (groupId == 1)
        {
            WidgetUtil.updateSceneState(87, GameState.frameDelta);
            GameState.processInput(87);
            if (GameState.lastTouch != null && GameState.lastTouch.action == 1)
            {
                // Touch targets 11-15 are the five row widgets. Pressing one highlights row
                // (target - 11) + 10.
                if ((GameState.lastTouch.target >= 11) && (GameState.lastTouch.target <= 15))
                {
                    GameFlags.selectedRow = (GameState.lastTouch.target - 11) + 10;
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
            int widgetId = Clock2.getState();
            switch (widgetId)
            {
                case 18:
                case 5:
                case 11:
                    if ((GameState.lastTouch.target >= 11) && (GameState.lastTouch.target <= 15))
                    {
                        // Converts the touched row to a list position. For example, target 13 with
                        // scrollIndex 4 gives position 6.
                        int index = mapItemIndex(GameState.lastTouch.target - 11 + GameState.scrollIndex);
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
                            GameState.playSound(42);
                            GameState.showConfirmPopup(GameState.lastTouch.target, 67, 68, true, true, null, GameState.getString(3212));
                        }
                        else
                        {
                            GameState.playSound(12);
                            GameState.changeState(46);
                            GameState.nextTransition = 30;
                            if (hasAlertPopup)
                            {
                                GameState.advanceTutorial();
                            }
                        }
                    }
                    WidgetUtil.releaseWidget(WidgetUtil.currentScene, GameState.lastTouch.target, 0);
                    break;

                case 19:
                    // While the tutorial prompt is up, event 19 does not leave the screen.
                    if (!hasAlertPopup)
                    {
                        GameState.scrollInitialized = false;
                        GameState.changeState(91);
                    }
                    if (GameState.lastTouch != null)
                    {
                        WidgetUtil.releaseWidget(WidgetUtil.currentScene, GameState.lastTouch.target, 0);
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
                        GameState.scrollIndex = GameState.clamp(GameState.scrollIndex += reverse, 0, MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows));
                    }
                    for (int i = 11; i <= 15; i++)
                        WidgetUtil.setVisible(87, i, i - 11 < getPlayerCount());
                }
                // Always recomputed from the current count, even when no scrolling happened.
                GameState.maxScrollIndex = MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows);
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

            GameState.drawSoftkeys(87, 6);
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
            FrameTimer.visibleRows = WidgetUtil.getVisibleRowCount(WidgetUtil.currentScene, 41);
            GameState.scrollIndex = 0;
            activeOrder = buildSortedOrder(4);
        }

        if (groupId == 3)
        {
            GameState.currentTransition = GameState.nextTransition;
        }
        if (groupId == 1)
        {
            WidgetUtil.updateSceneState(87, GameState.frameDelta);
            if (GameState.lastTouch != null && GameState.lastTouch.action == 1)
            {
                if ((GameState.lastTouch.target >= 11) && (GameState.lastTouch.target <= 15))
                {
                    GameFlags.selectedRow = (GameState.lastTouch.target - 11) + 10;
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
            int widgetId = Clock2.getState();
            switch (widgetId)
            {
                case 18:
                case 5:
                case 11:
                    if ((GameState.lastTouch.target >= 11) && (GameState.lastTouch.target <= 15))
                    {
                        // A row tap opens the entry at the mapped position. The -200 value is
                        // passed through as given.
                        StatePlayerPop.loadPopData(mapItemIndex(GameState.lastTouch.target - 11 + GameState.scrollIndex), -200);
                    }
                    WidgetUtil.releaseWidget(WidgetUtil.currentScene, GameState.lastTouch.target, 0);
                    break;

                case 19:
                    // Event 19 always leaves to screen 114. It has no tutorial guard.
                    GameState.changeState(114);
                    if (GameState.lastTouch != null)
                    {
                        WidgetUtil.releaseWidget(WidgetUtil.currentScene, GameState.lastTouch.target, 0);
                    }
                    break;

                default:
                    break;
            }
            int reverse = WidgetUtil.getScrollDelta(WidgetUtil.currentScene, 41);
            if (WidgetUtil.isDragging(WidgetUtil.currentScene, 41))
            {
                for (int i = 11; i <= 15; i++) WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
            }
            else
            {
                if (reverse != 0)
                {
                    WidgetUtil.consumeScrollDelta(WidgetUtil.currentScene, 41);
                    GameState.scrollIndex = GameState.clamp(GameState.scrollIndex += reverse, 0, MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows));
                }
                // Row visibility follows the same count rule as the primary screen.
                for (int i = 11; i <= 15; i++) WidgetUtil.setVisible(WidgetUtil.currentScene, i, i - 11 < getPlayerCount());
            }
            GameState.maxScrollIndex = MathUtil.maxInt(0, getPlayerCount() - FrameTimer.visibleRows);
        }
        if (groupId == 2)
        {
            WidgetUtil.drawScreen(WidgetUtil.currentScene);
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
        byte[] record = GameState.cloneBytes(GameState.headerTemplate);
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
        byte[] record = GameState.cloneBytes(blankRecord);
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

    /**
     * Phase 0 sets up screen 92, 1 handles input and scrolling, 2 draws, and 3 leaves to
     * returnState.
     */
    public static void runPhase2(int phase) {
        if (phase == 0) {
            if (levelOrder == null) {
                buildRankTables();
            }
            WidgetUtil.finishSceneLoad(92);
            WidgetUtil.setActiveScene(92);
            Clock.cardGroupLimit = WidgetUtil.getElementPercent(WidgetUtil.currentScene, 61);
            if (!GameState.listInitialized) {
                GameState.scrollPos = 0;
                GameState.listInitialized = true;
            }
            if (GameState.lastState == 49 || GameState.lastState == 150 || GameState.lastState == 91) {
                GameState.scrollPos = 0;
            }
            // flagN is set when a card opens a popup, so coming back keeps the chosen tab and
            // side. Any other entry resets to tab 3, side 1.
            if (flagN) {
                flagN = false;
            } else {
                currentTab = 3;
                messageCount = 1;
            }
            selectLevelOrder();
            WidgetUtil.setElementStateOn(92, 43, false);
            if (GameState.isTutorialActive() && RangeTables.rangeRules[GameState.tutorialStep][2] == 54) {
                WidgetUtil.setElementValueAt(92, 43, 6, 202);
            }
            WidgetUtil.setElementStateOn(92, 75, isMenuReady());
        }
        if (phase == 3) {
            GameState.exitState = GameState.returnState;
            resetScene();
        }
        if (phase == 1) {
            WidgetUtil.updateSceneState(92, GameState.touchState);
            compactTeamSlots(true);
            // Card elements 44 to 48 map to rows from scrollPos on. Element 46 with scrollPos 7 is
            // row 9.
            if (GameState.pressedElement != null && GameState.pressedElement.eventType == 1 && GameState.pressedElement.elementId >= 44 && GameState.pressedElement.elementId <= 48) {
                SettingsStore.hoveredSlot = GameState.pressedElement.elementId - 44 + GameState.scrollPos;
            } else {
                SettingsStore.hoveredSlot = -1;
            }
            switch (Clock2.getState()) {
                case 5:
                case 11:
                case 18:
                    if (GameState.pressedElement.elementId >= 44 && GameState.pressedElement.elementId <= 48) {
                        int slotIndex = GameState.pressedElement.elementId - 44 + GameState.scrollPos;
                        int slot;
                        GameState.returnState = 49;
                        if (levelTotal > 0) {
                            // With a level list active, the visible row goes through the sort
                            // order before indexing mapTilesB and gameDataBytes. Sorted row 3
                            // reads bytes 513 to 683.
                            int sortedIndex = getSortedValue(slotIndex);
                            try {
                                slot = findSlot(mapTilesB[sortedIndex][0], mapTilesB[sortedIndex][1]);
                                if (slot < 0) {
                                    // Take the first empty, unplayable or type-2 slot in 50..55, else slot 55
                                    int emptySlot = 55;
                                    for (slot = 50; slot < 56; slot++) {
                                        byte[] existing = copyItemHeader(slot);
                                        if (existing == null || !isPlayable(existing)) {
                                            emptySlot = slot;
                                            break;
                                        } else if (existing[96] == 2) {
                                            emptySlot = slot;
                                            break;
                                        }
                                    }
                                    // Only the first 171 bytes of this clone are written and
                                    // copied on. A blankRecord2 shorter than 171 bytes makes
                                    // arraycopy throw, and the catch below then skips the popup.
                                    byte[] source = GameState.cloneBytes(blankRecord2);
                                    System.arraycopy(gameDataBytes, sortedIndex * 171, source, 0, 171);
                                    // Records in itemData are 171 bytes each, so slot 55 starts at
                                    // byte 9405.
                                    System.arraycopy(source, 0, itemData, (emptySlot * 171) + 0, 171);
                                    // Registering the map pair lets a later findSlot hit this
                                    // slot, so tapping the same card again reuses it instead of
                                    // copying once more.
                                    setSlot(emptySlot, mapTilesB[sortedIndex][0], mapTilesB[sortedIndex][1]);
                                    GameState.refreshList();
                                    slot = emptySlot;
                                }
                                StatePlayerPop.loadPopData(slot, -100);
                            } catch (Exception ex) {
                                // lookup or copy failures are ignored
                            }
                        } else {
                            // With no level list, the row index is remapped before loading.
                            StatePlayerPop.loadPopData(remapLevelIndex(slotIndex), -100);
                        }
                        // Keeps the current tab and side for the next phase-0 entry.
                        flagN = true;
                    } else if (GameState.pressedElement.elementId == 40) {
                        WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
                        GameState.dispatch(GameState.makeEvent(159, (JSONObject) null), false);
                    } else if (GameState.pressedElement.elementId == 42) {
                        // Element 42 drops the level list and returns to the normal list from its
                        // top.
                        levelTotal = 0;
                        GameState.scrollPos = 0;
                    } else if (GameState.pressedElement.elementId == 12) {
                        if (levelTotal > 0) {
                            sortLevelValues(0);
                        } else {
                            // Tapping the active tab flips messageCount between 0 and 1. A new tab
                            // starts at 0, with the sort reset and the list back at the top.
                            if (currentTab == 0) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 0;
                                messageCount = 0;
                                selectLevelOrder();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 16) {
                        if (levelTotal > 0) {
                            sortLevelValues(1);
                        } else {
                            if (currentTab == 1) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 1;
                                messageCount = 0;
                                selectLevelOrder();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 20) {
                        if (levelTotal > 0) {
                            sortLevelValues(2);
                        } else {
                            if (currentTab == 2) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 2;
                                messageCount = 0;
                                selectLevelOrder();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 24) {
                        if (levelTotal > 0) {
                            sortLevelValues(3);
                        } else {
                            if (currentTab == 3) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 3;
                                messageCount = 0;
                                selectLevelOrder();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 28) {
                        // Tabs 4 and 6 have no sortLevelValues branch, so they switch tabs even
                        // while a level list is shown.
                        if (currentTab == 4) {
                            messageCount = 1 - messageCount;
                        } else {
                            currentTab = 4;
                            messageCount = 0;
                            selectLevelOrder();
                            GameState.scrollPos = 0;
                        }
                    } else if (GameState.pressedElement.elementId == 32) {
                        if (levelTotal > 0) {
                            sortLevelValues(5);
                        } else {
                            if (currentTab == 5) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 5;
                                messageCount = 0;
                                selectLevelOrder();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 36) {
                        if (currentTab == 6) {
                            messageCount = 1 - messageCount;
                        } else {
                            currentTab = 6;
                            messageCount = 0;
                            selectLevelOrder();
                            GameState.scrollPos = 0;
                        }
                    } else if (GameState.pressedElement.elementId == 67) {
                        setFlag(64);
                        GameState.changeState(49);
                        GameState.returnState = 28;
                    } else if (GameState.pressedElement.elementId == 73) {
                        setFlag(64);
                        GameState.changeState(150);
                        GameState.returnState = 28;
                    }
                    // The pressed element is reset whatever branch handled it.
                    WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
                    break;
                case 19:
                    // With a session in a mode below 18 whose rule 0 is not 4, leaving only shows
                    // message 356 and stays here.
                    if (GameState.hasSession() && GameState.tutorialStep < 18) {
                        if (RangeTables.rangeRules[GameState.tutorialStep][0] != 4) {
                            GameState.showMessage(356, true);
                        } else {
                            GameState.clearSession();
                            // Clearing listInitialized makes the next phase-0 entry reset
                            // scrollPos.
                            GameState.listInitialized = false;
                            levelTotal = 0;
                            GameState.changeState(91);
                        }
                    } else {
                        GameState.listInitialized = false;
                        levelTotal = 0;
                        GameState.changeState(91);
                    }
                    if (GameState.pressedElement != null) {
                        WidgetUtil.updateWidgets(WidgetUtil.currentScene, GameState.pressedElement.elementId, 0);
                        break;
                    }
                    break;
            }
            int counter = WidgetUtil.getElementCounter(WidgetUtil.currentScene, 61);
            if (WidgetUtil.isElementFlagged(WidgetUtil.currentScene, 61)) {
                InputEvent.beginLayout();
            } else {
                // Scroll movement is committed only after dragging stops. The result is then
                // clamped so the list cannot scroll past either end.
                if (counter != 0) {
                    WidgetUtil.resetElementCounter(WidgetUtil.currentScene, 61);
                    GameState.scrollPos += counter;
                }
                if (levelTotal > 0) {
                    GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, MathUtil.maxInt(0, levelTotal - Clock.cardGroupLimit));
                } else {
                    GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, MathUtil.maxInt(0, bonusCount - Clock.cardGroupLimit));
                }
                InputEvent.endLayout();
            }
            if (levelTotal <= 0) {
                WidgetUtil.setElementStateOn(92, 41, false);
                WidgetUtil.setElementStateOn(92, 42, false);
            } else {
                WidgetUtil.setElementStateOn(92, 41, true);
                WidgetUtil.setElementStateOn(92, 42, true);
            }
            // Card elements past the row count are hidden. With 3 rows and 5 cards, elements 47
            // and 48 are hidden.
            int visibleCount = levelTotal > 0 ? levelTotal : bonusCount;
            if (visibleCount < Clock.cardGroupLimit) {
                for (int cardIndex = 0; cardIndex < Clock.cardGroupLimit; cardIndex++) {
                    if (cardIndex >= visibleCount) {
                        WidgetUtil.setElementStateOn(92, cardIndex + 44, false);
                    }
                }
            }
            // With a session in a mode whose rule 2 is 54, item 44 is disabled.
            if (GameState.hasSession() && RangeTables.rangeRules[GameState.tutorialStep][2] == 54) {
                InputEvent.beginLayout();
                InputEvent.setItemEnabled(44, false);
            }
            GameState.maxScrollPos = levelTotal > 0 ? MathUtil.maxInt(0, levelTotal - Clock.cardGroupLimit) : MathUtil.maxInt(0, bonusCount - Clock.cardGroupLimit);
        }
        if (phase == 2) {
            WidgetUtil.refreshSceneLayout(WidgetUtil.currentScene);
            if (levelTotal > 0) {
                int drawTop = WidgetUtil.getElementValue(92, 61);
                int cardHeight = WidgetUtil.getElementWidth(92, 61);
                // Java % keeps the sign of drawTop, so the partial pixel offset can be negative.
                // cardHeight must not be zero, or this throws ArithmeticException.
                int yAdjust = drawTop % cardHeight;
                // The pending drag delta is included so the drawn list follows the drag before
                // phase 1 commits it to scrollPos.
                int totalScroll = GameState.scrollPos + WidgetUtil.getElementCounter(92, 61);
                // Example: 12 rows and 5 visible cards give a last start row of 7. A short list
                // gives 0.
                int maxScroll = levelTotal - Clock.cardGroupLimit;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                // no partial offset when dragging past either end of the list
                if (totalScroll <= 0 && yAdjust > 0 || totalScroll >= maxScroll && yAdjust < 0) {
                    yAdjust = 0;
                }
                totalScroll = GameState.clamp(totalScroll, 0, maxScroll);
                WidgetUtil.drawElementBounds(92, 61);
                for (int slotIndex = 0; slotIndex < levelTotal; slotIndex++) {
                    // Example: row 9, totalScroll 7, cardHeight 100, yAdjust -30 gives cardY 170.
                    int cardY = ((slotIndex - totalScroll) * cardHeight) + yAdjust;
                    // Rows from one above the view to one past the last visible card are drawn, so
                    // partly visible rows at both edges still appear.
                    if (cardY >= -cardHeight && cardY <= (Clock.cardGroupLimit + 1) * cardHeight) {
                        drawCardDetail(slotIndex, 0, cardY);
                    }
                }
                // Restore the full-view scissor so later drawing is not clipped to the list
                // element.
                Graphics.setScissor(0, 0, GameState.viewWidth, GameState.viewHeight);
                // Elements 62 and 63 are used only when the list is longer than the view. At the
                // top only 62 is placed, at the end only 63, and in between both.
                if (levelTotal > Clock.cardGroupLimit) {
                    if (GameState.scrollPos <= 0) {
                        WidgetUtil.moveWidget(92, 62, 0, 0);
                    } else if (GameState.scrollPos >= maxScroll) {
                        WidgetUtil.moveWidget(92, 63, 0, 0);
                    } else {
                        WidgetUtil.moveWidget(92, 62, 0, 0);
                        WidgetUtil.moveWidget(92, 63, 0, 0);
                    }
                }
            } else {
                int drawTop = WidgetUtil.getElementValue(92, 61);
                int cardHeight = WidgetUtil.getElementWidth(92, 61);
                int yAdjust = drawTop % cardHeight;
                int totalScroll = GameState.scrollPos + WidgetUtil.getElementCounter(92, 61);
                int maxScroll = bonusCount - Clock.cardGroupLimit;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                if (totalScroll <= 0 && yAdjust > 0 || totalScroll >= maxScroll && yAdjust < 0) {
                    yAdjust = 0;
                }
                totalScroll = GameState.clamp(totalScroll, 0, maxScroll);
                WidgetUtil.drawElementBounds(92, 61);
                for (int slotIndex = 0; slotIndex < bonusCount; slotIndex++) {
                    int cardY = ((slotIndex - totalScroll) * cardHeight) + yAdjust;
                    if (cardY >= -cardHeight && cardY <= (Clock.cardGroupLimit + 1) * cardHeight) {
                        drawCardInfo(slotIndex, 0, cardY);
                    }
                }
                Graphics.setScissor(0, 0, GameState.viewWidth, GameState.viewHeight);
                if (bonusCount > Clock.cardGroupLimit) {
                    if (GameState.scrollPos <= 0) {
                        WidgetUtil.moveWidget(92, 62, 0, 0);
                    } else if (GameState.scrollPos >= maxScroll) {
                        WidgetUtil.moveWidget(92, 63, 0, 0);
                    } else {
                        WidgetUtil.moveWidget(92, 62, 0, 0);
                        WidgetUtil.moveWidget(92, 63, 0, 0);
                    }
                }
            }
            // While a level list is shown, the indicator follows savedTab and savedSide rather
            // than the tab state.
            int activeTab = currentTab;
            int activeSide = messageCount;
            if (levelTotal > 0) {
                activeTab = savedTab;
                activeSide = savedSide;
            }
            // Tab n maps to element 14 + 4n, so tab 3 gives 26. A tab outside 0 to 6 leaves
            // element 0 targeted.
            int indicatorSlot = 0;
            switch (activeTab) {
                case 0:
                    indicatorSlot = 14;
                    break;
                case 1:
                    indicatorSlot = 18;
                    break;
                case 2:
                    indicatorSlot = 22;
                    break;
                case 3:
                    indicatorSlot = 26;
                    break;
                case 4:
                    indicatorSlot = 30;
                    break;
                case 5:
                    indicatorSlot = 34;
                    break;
                case 6:
                    indicatorSlot = 38;
                    break;
            }
            WidgetUtil.setElementValueAt(92, indicatorSlot, 6, activeSide == 0 ? 367 : 10);
            WidgetUtil.moveWidget(92, indicatorSlot, 0, 0);
            // The empty-list text appears only when both the level list and the normal list are
            // empty.
            if (levelTotal <= 0 && bonusCount <= 0) {
                WidgetUtil.drawLabelCached(GameState.getText(3703), 92, 64, 0, 0);
            }
            if (GameState.hasSession() && RangeTables.rangeRules[GameState.tutorialStep][2] == 54) {
                for (int li = 0; li < 4; li++) {
                    WidgetUtil.applyElementWithFlag(92, 76 + li, 0, 0, true);
                }
            }
        }
    }

    /**
     * A record of exactly 5413 bytes is loaded as a full rank record. Any other data is read as a
     * key int at offset 0 and a score int at offset 4.
     */
    public static void loadSlot(byte[] data, int slot) {
        int slotKey;
        int scoreValue = -1;
        if (data != null && data.length == 5413) {
            // a leading -1 marks a record that only carries a 16-bit key
            if (data[0] == -1) {
                slotKey = (data[1] & 255) | ((data[2] & 255) << 8);
                GameState.slotKeys[slot] = slotKey;
                GameState.setSlotValue(slot, slotKey, 0);
                // This early return leaves slotNames and fromCache unchanged for key-only records.
                return;
            }
            loadRankRecord(data, slot);
            // -2 marks a slot filled from a full rank record.
            GameState.slotKeys[slot] = -2;
            fromCache = false;
        } else {
            try {
                slotKey = Clock2.readInt(data, 0);
                scoreValue = Clock2.readInt(data, 4);
            } catch (Exception ex) {
                slotKey = getOffers(1)[0];
            }
            GameState.slotKeys[slot] = slotKey;
            // The short record (a built-in team's id and its target overall, buildRecordBytes) puts the team
            // on the side at its target, as flushRecordCache does with rescaleTeam; setSlotStats only kept the id.
            GameState.rescaleTeam(slot, slotKey, 0, scoreValue);
            fromCache = true;
        }
        // Both non-marker paths refresh the slot name after the key is stored.
        GameState.slotNames[slot] = Clock.sanitizeName(getLocalizedString(slot));
    }

    public static String buildDescription(byte[] data, int header) {
        byte teamIdA = data[45];
        byte teamIdB = data[46];
        // The two bytes form an unsigned big-endian id, e.g. 0x12 and 0x34 give 4660.
        int teamId = (teamIdA & 255) << 8 | teamIdB & 255;
        // Either byte being -1 is enough to compose a description; the combined id is only used
        // when neither is.
        if (teamIdA == -1 || teamIdB == -1) {
            byte position = GameState.decodeByte(data[41]);
            int achievement = readMatchCount(data);
            byte hair = data[34];
            byte speed = GameState.decodeByte(data[7]);
            byte passing = GameState.decodeByte(data[12]);
            byte defense = GameState.decodeByte(data[10]);
            byte handling = GameState.decodeByte(data[9]);
            byte tackle = GameState.decodeByte(data[13]);
            byte reflex = GameState.decodeByte(data[19]);
            byte tactics = GameState.decodeByte(data[21]);
            byte strength = GameState.decodeByte(data[15]);
            byte leadership = GameState.decodeByte(data[20]);
            byte ballControl = GameState.decodeByte(data[14]);
            byte finishing = GameState.decodeByte(data[4]);
            byte diving = GameState.decodeByte(data[5]);
            byte kicking = GameState.decodeByte(data[6]);
            byte speedBurst = GameState.decodeByte(data[8]);
            byte awareness = GameState.decodeByte(data[3]);
            byte heading = GameState.decodeByte(data[11]);
            byte curve = GameState.decodeByte(data[16]);
            byte freeKick = GameState.decodeByte(data[17]);
            byte longAccuracy = GameState.decodeByte(data[18]);
            byte crossing = GameState.decodeByte(data[38]);
            byte antiTackle = GameState.decodeByte(data[39]);
            byte possession = GameState.decodeByte(data[37]);
            int testVelocity = computeSkill(data, 23, false);
            int testGround = computeSkill(data, 2, false);
            int testSpeed = computeSkill(data, 22, false);
            int xPower = computeSkill(data, 1, false);
            int xControl = computeSkill(data, 0, false);
            String playerName = readPlayerNameField(data);
            // textBuffer is shared static state, reset here. Each call overwrites the text the
            // previous call returned through it.
            GameState.textBuffer = "";
            // The ranges overlap, so branch order decides the sentence, e.g. position 28 with
            // header 85 takes the first branch, not the 6146 one. Exactly one sentence is always
            // added here because of the final else.
            if (position >= 25 && position < 34 && header >= 84) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.formatText(GameState.getText(6144), playerName)).toString();
            } else if (position < 25 && header >= 83) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.formatText(GameState.getText(6145), playerName)).toString();
            } else if (position > 20 && position < 30 && header >= 80) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6146)).toString();
            } else if (position > 31 && header > 84) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6147)).toString();
            } else if (position < 21 && header > 79) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6148)).toString();
            } else if (hair == 10 && position >= 30) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6149)).toString();
            } else if (hair == 0 && position < 30) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6150)).toString();
            } else if (position < 30 && header > 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6151)).toString();
            } else if (position > 20 && header < 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6152)).toString();
            } else if (position >= 26 && position <= 32) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6153)).toString();
            } else if (header > 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6154)).toString();
            } else {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6155)).toString();
            }
            // The space separates the first sentence from the optional second one.
            GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(" ").toString();
            // This chain has no final else. Hair 9 or a value outside 0..14 that fails the earlier
            // tests adds nothing, leaving a trailing space.
            if (hair == 8 && awareness > 85 && diving > 85 && finishing > 85 && kicking > 80) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6156)).toString();
            } else if (hair == 0 && reflex > 85 && (achievement & 128) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6157)).toString();
            } else if (defense > 70 && antiTackle > 85 && diving > 85 && (achievement & 4) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6158)).toString();
            } else if (defense > 85 && passing > 85 && (achievement & 8192) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6159)).toString();
            } else if (awareness > 85 && testGround > 85 && possession > 85 && (achievement & 16) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6160)).toString();
            } else if (ballControl >= 85 && (achievement & 512) != 0 && (achievement & 2) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6161)).toString();
            } else if (finishing > 85 && testSpeed > 85 && crossing > 85 && (achievement & 8) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6162)).toString();
            } else if (heading > 80 && antiTackle > 80 && (achievement & 262144) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6163)).toString();
            } else if (xPower > 85 && longAccuracy > 85 && (achievement & 32) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6164)).toString();
            } else if (tackle > 85 && (achievement & 2048) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6165)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && speed >= 85 && speedBurst >= 85 && (achievement & 256) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6166)).toString();
            } else if (xPower > 85 && longAccuracy > 85 && (65536 & achievement) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6167)).toString();
            } else if (header < 70 && passing < 70 && (achievement & 4096) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6168)).toString();
            } else if (testGround > 85 && finishing > 85 && (524288 & achievement) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6169)).toString();
            } else if (strength > 80 && kicking >= 80 && testVelocity > 80 && (achievement & 64) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6170)).toString();
            } else if (hair == 8 && diving >= 85 && xControl > 80 && (achievement & 1) != 0) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6171)).toString();
            } else if (hair == 10 && heading >= 70 && finishing >= 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6172)).toString();
            } else if ((hair == 7 || hair == 6) && curve > 75 && finishing > 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6173)).toString();
            } else if (hair == 8 && freeKick > 75 && passing > 80) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6174)).toString();
            } else if (hair == 8 && diving > 80 && finishing > 80) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6175)).toString();
            } else if (hair == 8 && awareness > 80 && tackle > 80) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6176)).toString();
            } else if ((hair == 7 || hair == 6) && longAccuracy > 75 && passing > 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6177)).toString();
            } else if (hair == 0 && leadership > tactics) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6178)).toString();
            } else if (hair == 0 && leadership <= tactics) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6179)).toString();
            } else if (hair == 10 && curve > longAccuracy) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6180)).toString();
            } else if (hair == 10 && curve <= longAccuracy) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6181)).toString();
            } else if ((hair == 12 || hair == 11 || hair == 14 || hair == 13) && crossing < 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6182)).toString();
            } else if ((hair == 12 || hair == 11 || hair == 14 || hair == 13) && crossing >= 70) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6183)).toString();
            } else if ((hair == 7 || hair == 6) && finishing > curve && xControl > xPower) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6184)).toString();
            } else if ((hair == 7 || hair == 6) && finishing > curve && xControl <= xPower) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6185)).toString();
            } else if ((hair == 7 || hair == 6) && finishing <= curve) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6186)).toString();
            } else if (hair == 1 && finishing > diving) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6187)).toString();
            } else if (hair == 1 && finishing <= diving) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6188)).toString();
            } else if (hair == 8 && diving > handling) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6189)).toString();
            } else if (hair == 8 && diving <= handling) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6190)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && diving >= finishing) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6191)).toString();
            } else if ((hair == 5 || hair == 3 || hair == 4 || hair == 2) && diving < finishing) {
                GameState.textBuffer = new StringBuffer().append(GameState.textBuffer).append(GameState.getText(6192)).toString();
            }
        } else {
            GameState.textBuffer = GameState.getText(teamId);
        }
        return GameState.textBuffer;
    }

    /**
     * Builds a 171-byte record: bytes 0..104 come from a random matching player, and bytes
     * 105..170 from readEntryBytes. A negative country gives null.
     */
    public static byte[] createRecord(int eCountry, int eCreateFather, int ePos, int eSubType, int iID) {
        if (eCountry < 0) {
            return null;
        }
        byte[] record = new byte[171];
        short[] ids = GameState.getCountryPlayers(eCountry);
        short[] rangeIds = null;
        if (ePos >= 0) {
            // Positions narrow a default id range of 16..37: 0 gives 16..20, 1 gives 16..24, 2
            // gives 25..30, 3 gives 31..37, and 4 keeps the full range.
            int rangeStart = 16;
            int rangeEnd = 37;
            switch (ePos) {
                case 0:
                    rangeEnd = 20;
                    break;
                case 1:
                    rangeEnd = 24;
                    break;
                case 2:
                    rangeStart = 25;
                    rangeEnd = 30;
                    break;
                case 3:
                    rangeStart = 31;
                    break;
                case 4:
                    rangeEnd = 37;
                    break;
                default:
                    break;
            }
            rangeIds = GameState.getPlayersInRange(rangeStart, rangeEnd);
        }
        int count = 0;
        short[] matched = new short[ids.length];
        // Keeps the country's ids that lie in the range, in their original order.
        if (rangeIds != null) {
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                for (int k = 0; k < rangeIds.length; k++) {
                    if (id == rangeIds[k]) {
                        matched[count] = id;
                        count++;
                        break;
                    }
                }
            }
            ids = new short[count];
            Clock2.copyArray(matched, 0, ids, 0, count);
        }
        short[] allowedIds;
        // With iID > 0, only ids from the allowed list survive. iID 2 allows just full-pool
        // players whose byte at offset 27 is at most 75; any other positive iID also allows the
        // whole unfiltered pool.
        if (iID > 0) {
            boolean useFilteredOnly;
            if (2 == iID) {
                useFilteredOnly = true;
            } else {
                useFilteredOnly = false;
            }
            short[] pool = GameState.getPlayerPool(useFilteredOnly);
            short[] fullPool = GameState.getPlayerPool(true);
            // The JSONArray serves as a growable list. The values came from shorts, so the cast
            // back loses nothing.
            JSONArray jsResult = new JSONArray();
            for (int j = 0; j < fullPool.length; j++) {
                // Each player has 32 bytes starting at 99227, id 1 first, e.g. id 3 reads index
                // 2*32 + 99254 = 99318.
                int index = (fullPool[j] - 1) * 32 + 99227 + 27;
                if ((GameState.playerData[index] & 255) <= 75) {
                    jsResult.put(fullPool[j]);
                }
            }
            allowedIds = new short[jsResult.length()];
            for (int j = 0; j < allowedIds.length; j++) {
                allowedIds[j] = (short) jsResult.optInt(j);
            }
            // The combined list may hold duplicates; that is harmless because it is only used for
            // membership tests.
            if (!useFilteredOnly) {
                short[] combined = new short[pool.length + allowedIds.length];
                Clock2.copyArray(pool, 0, combined, 0, pool.length);
                Clock2.copyArray(allowedIds, 0, combined, pool.length, allowedIds.length);
                allowedIds = combined;
            }
        } else {
            allowedIds = null;
        }
        if (allowedIds != null) {
            short[] kept = new short[allowedIds.length];
            int keptCount = 0;
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                for (int k = 0; k < allowedIds.length; k++) {
                    if (id == allowedIds[k]) {
                        kept[keptCount] = id;
                        keptCount++;
                        break;
                    }
                }
            }
            ids = new short[keptCount];
            Clock2.copyArray(kept, 0, ids, 0, keptCount);
        }
        int k = 0;
        if (eSubType >= 0) {
            short[] sameRole = new short[ids.length];
            for (int j = 0; j < ids.length; j++) {
                short id = ids[j];
                // Subtypes 12 and 14 count as one role, as do 11 and 13.
                if (eSubType == 12 || eSubType == 14) {
                    if (GameState.getPlayerRole(id) == 12 || GameState.getPlayerRole(id) == 14) {
                        sameRole[k] = ids[j];
                        k++;
                    }
                } else if (eSubType == 11 || eSubType == 13) {
                    if (GameState.getPlayerRole(id) == 11 || GameState.getPlayerRole(id) == 13) {
                        sameRole[k] = ids[j];
                        k++;
                    }
                } else if (GameState.getPlayerRole(id) == eSubType) {
                    sameRole[k] = ids[j];
                    k++;
                }
            }
            // When no candidate has the role, the wider list from the earlier filters is kept.
            if (k == 0) {
                record[34] = (byte) (eSubType == 9 ? 8 : eSubType);
            } else {
                ids = new short[k];
                Clock2.copyArray(sameRole, 0, ids, 0, k);
            }
        }
        // At least one id must survive the filters, since indexing an empty array throws here.
        Clock2.copyArray(GameState.getPlayerRecord(ids[MathUtil.randomInt(0, ids.length)]), 0, record, 0, 105);
        int dE = MathUtil.randomInt(0, 100);
        // 2% extreme values, 26% outer band, otherwise the middle band
        if (dE < 2) {
            record[42] = (byte) (MathUtil.hashSeed(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(158, 165) : MathUtil.randomInt(198, 204));
        } else if (dE < 28) {
            record[42] = (byte) (MathUtil.hashSeed(MathUtil.nextSeed()) % 2 == 0 ? MathUtil.randomInt(165, 173) : MathUtil.randomInt(190, 198));
        } else {
            record[42] = (byte) MathUtil.randomInt(173, 190);
        }
        int offset = MathUtil.randomInt(100, 111);
        // record[42] reads back signed, yet byte arithmetic wraps consistently: 180 is stored as
        // -76, -76 - 105 = -181, and the cast gives 75, which is 180 - 105. Since record[42] is at
        // least 158 and the offset at most 111, the result stays within 47..104 and never wraps.
        record[43] = (byte) (record[42] - offset);
        record[27] = (byte) 0;
        // Bytes 45 and 46 set to -1 mark a generated record, so buildDescription composes a text
        // for it instead of looking up a fixed text by id.
        record[45] = (byte) -1;
        record[46] = (byte) -1;
        record[49] = rollIndex(eCountry);
        record[50] = rollRank(eCountry);
        // A negative value means take the next index from readNextCharIndex.
        if (eCreateFather < 0) {
            eCreateFather = readNextCharIndex();
        }
        // The index is stored offset by 4096 as a short in bytes 47..48.
        Clock2.writeShort(record, 47, (short) (eCreateFather + 4096));
        int code = remapCode(eCreateFather);
        record[40] = rollPackedByte(code);
        // The 66 bytes exactly fill the record from 105 to 171.
        System.arraycopy(readEntryBytes(code, true, true), 0, record, 105, 66);
        return record;
    }

    public static int computeValue(byte[] data, int roleType) {
        byte result = (byte) 0;
        // Any exception, such as a record too short for the indices read, ends in the catch and
        // the method returns 0.
        try {
            long score = 0L;
            byte position = GameState.decodeByte(data[41]);
            byte speed = GameState.decodeByte(data[7]);
            byte passing = GameState.decodeByte(data[12]);
            byte defense = GameState.decodeByte(data[10]);
            byte handling = GameState.decodeByte(data[9]);
            byte tackle = GameState.decodeByte(data[13]);
            byte reflex = GameState.decodeByte(data[19]);
            byte tactics = GameState.decodeByte(data[21]);
            byte strength = GameState.decodeByte(data[15]);
            byte leadership = GameState.decodeByte(data[20]);
            byte ballControl = GameState.decodeByte(data[14]);
            byte finishing = GameState.decodeByte(data[4]);
            byte diving = GameState.decodeByte(data[5]);
            byte kicking = GameState.decodeByte(data[6]);
            byte speedBurst = GameState.decodeByte(data[8]);
            byte awareness = GameState.decodeByte(data[3]);
            byte heading = GameState.decodeByte(data[11]);
            byte curve = GameState.decodeByte(data[16]);
            byte freeKick = GameState.decodeByte(data[17]);
            byte longAccuracy = GameState.decodeByte(data[18]);
            byte crossing = GameState.decodeByte(data[38]);
            int testVelocity = computeSkill(data, 23, false);
            byte antiTackle = GameState.decodeByte(data[39]);
            byte possession = GameState.decodeByte(data[37]);
            int achievement = readMatchCount(data);
            byte balance = GameState.decodeByte(data[2]);
            int highBits = data[32] << 7;
            int positionMask = data[33] | highBits;
            byte hair = data[34];
            // -1 means score the record for its own role byte 34.
            if (roleType == -1) {
                roleType = hair;
            }
            switch (roleType) {
                case 0:
                    // (position - 9) / 10 is integer division; the transformed value is doubled,
                    // then weighted by 100.
                    score = (long) (reflex * 350 + tactics * 350 + handling * 100 + strength * 40 + leadership * 150)
                            + (MathUtil.transform((position - 9) / 10) << 1) * 100;
                    break;
                // Roles 1 and 9 share one weighting, as do 2 and 3, 4 and 5, and 11 to 14.
                case 1:
                case 9:
                    score = (long) (passing * 40 + defense * 40 + speed * 80 + handling * 85 + tackle * 50 + ballControl * 55 + finishing * 119) + diving * 100
                            + antiTackle * 50 + kicking * 25 + speedBurst * 75 + awareness * 150 + strength * 25 + freeKick * 10 + curve * 12 + heading * 75
                            + crossing * 10 + longAccuracy * 12 + possession * 40;
                    break;
                case 2:
                case 3:
                    score = (long) (passing * 30 + defense * 30 + speed * 130 + handling * 40 + tackle * 10 + ballControl * 60 + finishing * 60 + diving * 110)
                            + antiTackle * 40 + kicking * 30 + speedBurst * 110 + possession * 40 + awareness * 185 + strength * 20 + freeKick * 10 + curve * 10
                            + heading * 60 + longAccuracy * 10 + crossing * 56;
                    break;
                case 4:
                case 5:
                    score = (long) (passing * 115 + defense * 40 + speed * 148 + handling * 50 + tackle * 40 + ballControl * 30 + finishing * 135) + diving * 25
                            + antiTackle * 30 + possession * 25 + kicking * 15 + speedBurst * 110 + awareness * 140 + strength * 20 + freeKick * 10 + curve * 30
                            + heading * 10 + crossing * 50 + longAccuracy * 30;
                    break;
                case 6:
                    score = (long) (passing * 100 + defense * 90 + speed * 25 + handling * 100 + tackle * 130 + ballControl * 40 + crossing * 5 + finishing * 220
                            + diving * 25) + antiTackle * 30 + kicking * 15 + speedBurst * 15 + awareness * 30 + strength * 15 + possession * 20 + freeKick * 38
                            + curve * 50 + heading * 45 + longAccuracy * 50;
                    break;
                case 7:
                    score = (long) (passing * 115 + defense * 110 + speed * 55 + handling * 45 + tackle * 72 + ballControl * 10 + finishing * 110 + diving * 5)
                            + antiTackle * 15 + kicking * 30 + speedBurst * 30 + awareness * 10 + strength * 55 + freeKick * 160 + curve * 90 + heading * 28
                            + (crossing << 1) + longAccuracy * 90 + possession * 10;
                    break;
                case 8:
                    // Defense and speed weigh more as they rise, e.g. defense 85 gives (40*40/100
                    // + 770) * 85 = 66810, and speed 80 gives (40*40*6/100 + 510) * 80 = 48480.
                    // The sum is divided by 10 as a long.
                    score = (passing * 550 + ((defense - 45) * (defense - 45) / 100 + 770) * defense
                            + ((speed - 40) * (speed - 40) * 6 / 100 + 510) * speed + handling * 1200 + tackle * 80 + ballControl * 350 + finishing * 400
                            + diving * 2600 + antiTackle * 450 + kicking * 1400 + speedBurst * 400 + awareness * 1000 + strength * 470 + freeKick * 50
                            + curve * 40 + heading * 200 + longAccuracy * 40 + possession * 280) / 10L;
                    break;
                case 10:
                    // This role alone adds balance and testVelocity and subtracts a fixed 1416.
                    score = (long) (heading * 3 + crossing + freeKick * 118 + passing * 5 + defense * 84 + speed * 70 + handling * 140) + testVelocity + finishing * 13
                            + diving * 3 + (antiTackle << 1) + kicking * 60 + speedBurst * 50 + (awareness << 1) + possession + strength * 60 + (tackle << 3)
                            + curve * 205 + longAccuracy * 205 + balance * 24 - 1416L;
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    score = (long) (passing * 145 + defense * 20 + speed * 168 + handling * 95 + tackle * 30 + ballControl * 15 + finishing * 80 + diving * 3)
                            + antiTackle * 5 + kicking * 10 + speedBurst * 80 + awareness * 65 + possession * 30 + strength * 10 + freeKick * 100 + curve * 80
                            + heading * 15 + crossing * 50 + longAccuracy * 45;
                    break;
                // An unknown role leaves score at 0, so only the penalty and bonuses shape the
                // result.
                default:
                    break;
            }
            // Bit (14 - roleType) of the mask stands for the role, so role 0 tests bit 14 and role
            // 14 tests bit 0. A missing bit costs 7500, which is 75 after the /100 below.
            if (((1 << (14 - roleType)) & positionMask) == 0) {
                score -= 7500L;
            }
            // Role 8 uses a larger divisor than the other roles.
            long scaled = 8 == roleType ? score / 105L : score / 100L;
            int bonus = 0;
            if ((achievement & 1) != 0) {
                bonus = 1000;
            }
            if ((achievement & 4) != 0) {
                bonus += 500;
            }
            if ((achievement & 64) != 0) {
                bonus += 600;
            }
            if ((achievement & 8) != 0) {
                bonus += 900;
            }
            if ((achievement & 16) != 0) {
                bonus += 900;
            }
            if ((achievement & 32) != 0) {
                bonus += 1000;
            }
            // Worked example: bonus 1000 plus 500 for bit 524288 gives 15 after /100; with scaled
            // 300 that makes 15 + 300 - 200 = 115, then /3 = 38 (truncated), *38 = 1444, /10 =
            // 144. The total is ten times the rating.
            long total = (((524288 & achievement) != 0 ? bonus + 500 : bonus) / 100 + scaled - 200L) / 3L * 38L / 10L;
            // Rounds half up on the last digit, so 144 gives 14 and 145 gives 15. For a negative
            // total the remainder is never >= 5, so it just truncates toward zero.
            result = GameState.toRatingByte((int) (total % 10L >= 5L ? total / 10L + 1L : total / 10L));
        } catch (Exception e) {
        }
        return result;
    }

    // The slot and record helpers: drawing the slot, badge and panel entries, decoding and encoding
    // stored records and names, and the step flow.

	public static void drawTextEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		final String entryLabel = GameState.getText(slotIndex + 330);

		int boxIndex = 68;
		// This condition is the exact negation of the one at the offset step below. Both lists
		// must change together, and drawIconAt and drawPanelEntry repeat the same list.
		if (GameState.menuState != 143
				&& GameState.menuState != 80
				&& GameState.menuState != 48
				&& GameState.menuState != 134
				&& GameState.menuState != 47
				&& GameState.menuState != 46
				&& GameState.menuState != 52
				&& GameState.menuState != 150
				&& GameState.menuState != 54
				&& GameState.menuState != 117
				&& GameState.menuState != 19
				&& GameState.menuState != 5
				&& GameState.menuState != 25
				&& GameState.menuState != 66
				&& (GameState.activePopup == null || GameState.menuState == 146))
		{
			// Tiers 0 to 3 map to frames 68 down to 65 on ordinary screens and to 904 down to 901
			// on the listed screens or popups. Any other tier keeps frame 68.
			switch (slotTier)
			{
				case 0:
					boxIndex = 68;
					break;
				case 1:
					boxIndex = 67;
					break;
				case 2:
					boxIndex = 66;
					break;
				case 3:
					boxIndex = 65;
					break;
			}
		}
		else
		{
			switch (slotTier)
			{
				case 0:
					boxIndex = 904;
					break;
				case 1:
					boxIndex = 903;
					break;
				case 2:
					boxIndex = 902;
					break;
				case 3:
					boxIndex = 901;
					break;
			}
		}

		int offsetChange = Constants.buttonSize;
		int textOffset = Constants.marginTop;
		if (GameState.menuState == 143
				|| GameState.menuState == 80
				|| GameState.menuState == 48
				|| GameState.menuState == 134
				|| GameState.menuState == 47
				|| GameState.menuState == 46
				|| GameState.menuState == 52
				|| GameState.menuState == 150
				|| GameState.menuState == 54
				|| GameState.menuState == 117
				|| GameState.menuState == 19
				|| GameState.menuState == 5
				|| GameState.menuState == 25
				|| GameState.menuState == 66
				|| (GameState.activePopup != null && GameState.menuState != 146))
		{
			offsetChange = Constants.iconSize;
			textOffset = Constants.iconSizeLarge;
		}
		WidgetUtil.imageSets[2].drawFrame(boxIndex, xPos, yPos);

		GameState.fonts[4].setCurrentPalette(0);

		int textXOffset = ScreenConstants.layoutFlagE;
		if (GameState.menuState == 65
				|| GameState.menuState == 146
				|| GameState.menuState == 63
				|| GameState.menuState == 62)
		{
			textXOffset = ScreenConstants.layoutFlagB;
		}

		int textYOffset = ScreenConstants.layoutFlagA;
		if (GameState.layoutMode == 17
				|| GameState.layoutMode == 15)
		{
			if (GameState.layoutMode == 15)
				textXOffset = ScreenConstants.layoutFlagF;
			textYOffset = ScreenConstants.layoutFlagC;
		}

		if (GameState.layoutMode == 16)
		{
			GameState.fonts[0].setCurrentPalette(0);
			WidgetUtil.drawStringAt(0, entryLabel, offsetChange + xPos + textXOffset, yPos + ScreenConstants.layoutFlagA + textOffset, 3);
		}
		else
		{
			WidgetUtil.drawStringAt(4, entryLabel, offsetChange + xPos + textXOffset, yPos + textOffset + textYOffset, 3);
		}
	}

	private static int readByteValue(byte[] data, int slotCode)
	{
		final int actualN = codeToSlot(slotCode);

		int res = data[actualN];
		// Slots 0 to 24 and 37 to 39 are stored encoded and must pass through decodeByte; every
		// other slot is read raw. hasNonZeroSlot applies the same split.
		if ((actualN >= 0 && actualN <= 24)
				|| (actualN >= 37 && actualN <= 39))
		{
			res = GameState.decodeByte(data[actualN]);
		}

		return getRatingAt(res);
	}

	public static void showSlotIcon(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		GameState.getText(slotIndex + 330);

		int boxIndex = 68;
		// The icon always uses the 901 to 904 frame set, whatever the screen.
		switch (slotTier)
		{
			case 0:
				boxIndex = 904;
				break;
			case 1:
				boxIndex = 903;
				break;
			case 2:
				boxIndex = 902;
				break;
			case 3:
				boxIndex = 901;
				break;
		}

		drawRowSlot(boxIndex, xPos, yPos);
	}

	static void drawMarkerAt(int categoryRow, int offsetX, int stepX, int stepY, int shiftX, int shiftY)
	{
		// Determine position
		int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + shiftX;
		int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + shiftY;

		applyStep(xPos, yPos, stepX, stepY);
	}

	public static void drawIconAt(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		int id = 68;
		final int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		GameState.getText(slotIndex + 330);

		if (GameState.menuState == 143
				|| GameState.menuState == 80
				|| GameState.menuState == 48
				|| GameState.menuState == 134
				|| GameState.menuState == 47
				|| GameState.menuState == 46
				|| GameState.menuState == 52
				|| GameState.menuState == 150
				|| GameState.menuState == 54
				|| GameState.menuState == 117
				|| GameState.menuState == 19
				|| GameState.menuState == 5
				|| GameState.menuState == 25
				|| GameState.menuState == 66
				|| (GameState.activePopup != null && GameState.menuState != 146))
		{
			switch (slotTier)
			{
				case 0:
					id = 904;
					break;
				case 1:
					id = 903;
					break;
				case 2:
					id = 902;
					break;
				case 3:
					id = 901;
					break;
			}
		}
		else
		{
			// On ordinary screens, tier 0 and unknown tiers keep the default frame 68.
			switch (slotTier)
			{
				case 1:
					id = 67;
					break;
				case 2:
					id = 66;
					break;
				case 3:
					id = 65;
					break;
			}
		}

		drawRowSlot(id, xPos, yPos);
	}

	private static void applyRecordEffect(int recordSlot, int slotCode, int effectType, int arg1, int arg2, int arg3)
	{
		// Index 19 is one past the 19-entry cache and is drawn as a marker instead. Indexes above
		// 19 draw nothing.
		if (recordSlot <= 19)
		{
			if (recordSlot == 19)
			{
				drawMarkerAt(slotCode, effectType, 0, arg3, arg1, arg2);
			}
			else
			{
				final JSONObject des = jsonCache[recordSlot];

				try
				{
					// Determine position
					final short xPos = WidgetUtil.getElementShort(slotCode, effectType, 2);
					final short yPos = WidgetUtil.getElementShort(slotCode, effectType, 3);

					// A null cache entry or one missing "id" throws here and is swallowed, so that
					// record simply is not drawn.
					SettingsStore.drawItem(des.getInt("id"), xPos + arg1, yPos + arg2, arg3, true);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public static void storeOptionValue(final int slotType, final int value, final boolean immediate)
	{
		// Each slot type owns one int in the save flags. An unknown type writes nothing, but still
		// marks the data dirty when immediate is set.
		int byteOffset;
		switch (slotType)
		{
			case 0:
				byteOffset = 5359;
				break;
			case 1:
				byteOffset = 5394;
				break;
			case 2:
				byteOffset = 5404;
				break;
			case 3:
				byteOffset = 5372;
				break;
			default:
				byteOffset = -1;
				break;
		}
		if (byteOffset != -1)
		{
			Clock2.writeInt(flags, byteOffset, value);
		}
		if (immediate)
		{
			markDataDirty();
		}
	}

	public static void decodeSlots(final byte[] saveBuffer, final int temp)
	{
		// This visits the 21 odd codes 51, 53, ..., 91, which is the same (i << 1) + 51 scheme
		// hasNonZeroSlot uses; for example i = 3 gives code 57.
		for (int key = 51; key < 93; key += 2)
		{
			adjustCounter(saveBuffer, codeToSlot(key), temp);
		}
	}

	public static void drawPanelEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + index;

		final String entryLabel = GameState.getText(slotIndex + 330);

		int offsetChange = Constants.buttonSize;
		int textOffset = Constants.marginTop;
		if (GameState.menuState == 143
				|| GameState.menuState == 80
				|| GameState.menuState == 48
				|| GameState.menuState == 134
				|| GameState.menuState == 47
				|| GameState.menuState == 46
				|| GameState.menuState == 52
				|| GameState.menuState == 150
				|| GameState.menuState == 54
				|| GameState.menuState == 117
				|| GameState.menuState == 19
				|| GameState.menuState == 5
				|| GameState.menuState == 25
				|| GameState.menuState == 66
				|| (GameState.activePopup != null && GameState.menuState != 146))
		{
			offsetChange = Constants.iconSize;
			textOffset = Constants.iconSizeLarge;
		}

		if (GameState.layoutMode == 16)
		{
			GameState.fonts[0].setCurrentPalette(0);
			WidgetUtil.drawStringAt(0, entryLabel, xPos + offsetChange + ScreenConstants.layoutFlagB, yPos + ScreenConstants.layoutFlagA + textOffset, 3);
		}
		else
		{
			GameState.fonts[4].setCurrentPalette(0);
			int textXOffset = ScreenConstants.layoutFlagB;
			int textYOffset = ScreenConstants.layoutFlagA;
			if (GameState.layoutMode == 17
					|| GameState.layoutMode == 15)
			{
				textXOffset = GameState.layoutMode == 15 ? ScreenConstants.layoutFlagD : ScreenConstants.layoutFlagC;
				textYOffset = ScreenConstants.layoutFlagC;
			}
			WidgetUtil.drawStringAt(4, entryLabel, xPos + offsetChange + textXOffset, yPos + textOffset + textYOffset, 3);
		}
	}

	public static void storeChoiceValue(final int slotType, final int value, final boolean immediate)
	{
		// These ints sit 4 bytes after the matching option values, at 5363, 5398 and 5408. Type 3
		// has no choice field here.
		int durationField;
		switch (slotType)
		{
			case 0:
				durationField = 5363;
				break;
			case 1:
				durationField = 5398;
				break;
			case 2:
				durationField = 5408;
				break;
			default:
				durationField = -1;
				break;
		}
		if (durationField != -1)
		{
			Clock2.writeInt(flags, durationField, value);
		}
		if (immediate)
		{
			markDataDirty();
		}
	}

	/**
	 * Returns true as soon as any slot with a nonzero rank entry holds a decoded value below 99.
	 */
	private static boolean hasNonZeroSlot(final byte[] arg0, final int groupIndex)
	{
		boolean b = false;
		int noOfCells = countActiveSlots2(groupIndex);
		// The array is sized by countActiveSlots2, which must equal the number of nonzero entries
		// in rankSpritesC[groupIndex], or the fill loop runs past its end.
		final int[] tempArray = new int[noOfCells];
		noOfCells = 0;
		final ObfuscatedInt[] array = rankSpritesC[groupIndex];
		for (int i = 0; i < array.length; ++i)
		{
			if (array[i].getValue() != 0)
			{
				tempArray[noOfCells] = (i << 1) + 51;
				++noOfCells;
			}
		}
		for (int j = 0; j < tempArray.length; ++j)
		{
			final int n = codeToSlot(tempArray[j]);
			boolean b2;
			if ((n >= 0 && n <= 24)
					|| (n >= 37 && n <= 39))
			{
				b2 = (GameState.decodeByte(arg0[n]) < 99);
			}
			else
			{
				b2 = (arg0[n] < 99);
			}
			if (b2)
			{
				b = true;
				break;
			}
		}
		return b;
	}

	public static byte[] buildRecordBytes(final JSONObject jsonObject) throws JSONException
	{
		byte[] saveBuffer;
		if (jsonObject.has("id"))
		{
			// A record that carries "id" is the short 8-byte form: id at offset 0 and "target
			// overall" at offset 4, as two ints.
			saveBuffer = new byte[7 + 1];
			Clock2.writeInt(saveBuffer, 0, jsonObject.getInt("id"));
			Clock2.writeInt(saveBuffer, 4, jsonObject.getInt("target overall"));
		}
		else
		{
			// The full record layout: team number at 0, experience at 2 to 5, the short at 7, flag
			// at 10 to 14, division at 64, formation at 65, tactics at 66 to 69, player count at
			// 70, text fields from 71, stats from 107, uni at 121, name cells from 139, player
			// blocks from 2118 and the squad list from 5268.
			saveBuffer = new byte[5381 + 32];
			Clock2.writeShort(saveBuffer, 0, (short) jsonObject.getInt("tn"));
			int texp = jsonObject.optInt("texp", 0);
			for (int t = 0; t < 4; ++t)
			{
				// Each of the four bytes takes texp from the top down, because the shift is (3 -
				// t) << 3, so t = 0 shifts by 24 and t = 3 by 0; for example 0x01020304 gives
				// bytes 1, 2, 3, 4 at offsets 2 to 5, which readStoredInt reads back.
				saveBuffer[t + 2] = (byte) (texp >> (3 - t << 3));
			}
			Clock2.writeShort(saveBuffer, 7, (short) jsonObject.getInt("un"));
			saveBuffer[64] = (byte) jsonObject.getInt("div");
			saveBuffer[65] = (byte) jsonObject.getInt("fm");
			saveBuffer[70] = (byte) jsonObject.getInt("pNo");
			// The readers below take the three name fields as 12 chars from offset 71, 3 from 83
			// and 9 from 86, so these calls must keep those spans.
			encodeStringInto(jsonObject.getString("fnm"), 12, 71, saveBuffer);
			encodeStringInto(jsonObject.getString("snm"), 3, 83, saveBuffer);
			encodeStringInto(jsonObject.getString("unm"), 9, 86, saveBuffer);
			// The seven stats are consecutive shorts from 107 to 120, in the order att, def, body,
			// mov, tech, men, gk.
			Clock2.writeShort(saveBuffer, 107, (short) jsonObject.getInt("i_att"));
			Clock2.writeShort(saveBuffer, 109, (short) jsonObject.getInt("i_def"));
			Clock2.writeShort(saveBuffer, 111, (short) jsonObject.getInt("i_body"));
			Clock2.writeShort(saveBuffer, 113, (short) jsonObject.getInt("i_mov"));
			Clock2.writeShort(saveBuffer, 115, (short) jsonObject.getInt("i_tech"));
			Clock2.writeShort(saveBuffer, 117, (short) jsonObject.getInt("i_men"));
			Clock2.writeShort(saveBuffer, 119, (short) jsonObject.getInt("i_gk"));
			System.arraycopy(android.support.a.a_2.b(jsonObject, "flag"), 0, saveBuffer, 10, 5);
			System.arraycopy(android.support.a.a_2.b(jsonObject, "tactics"), 0, saveBuffer, 66, 4);
			System.arraycopy(android.support.a.a_2.b(jsonObject, "uni"), 0, saveBuffer, 121, 18);
			// The squad list and the pd loop are both sized by the player count just stored at
			// offset 70, so "pNo" has to be written before this line.
			System.arraycopy(android.support.a.a_2.b(jsonObject, "subN"), 0, saveBuffer, 5268, saveBuffer[70]);
			for (int i = 0; i < saveBuffer[70]; ++i)
			{
				final byte[] bytesField = android.support.a.a_2.b(jsonObject, new StringBuffer().append("pd").append(i).toString());
				// Player i's block starts at 2118 + i * 105, so player 2 starts at 2328;
				// copyRecordBytes uses the same stride.
				System.arraycopy(bytesField, 0, saveBuffer, 2118 + i * 105, bytesField.length);
			}
			final String stringField = android.support.a.a_2.a(jsonObject, "pn");
			writePlayerNames(stringField, saveBuffer);
		}
		return saveBuffer;
	}

	private static String[] readNameStrings(byte[] data)
	{
		String[] array = new String[data[70] << 1];
		for (int i = 0; i < array.length; ++i)
		{
			// Each player owns 66 bytes starting at 139, split into two 33-byte name cells, so
			// entry i = 3 reads the second cell of player 1 at 139 + 66 + 33 = 238.
			final int n = i / 2 * 66 + 139 + i % 2 * 33;
			final byte b = data[n];
			// A first byte of -2 marks a numeric entry, shown with a "-" prefix; a byte of 0 or
			// more is the length of the GBK text that follows; any other negative byte leaves the
			// entry null.
			if (b == -2)
			{
				array[i] = new StringBuffer().append("-").append(Clock2.readNumber(data, n + 1)).toString();
			}
			else if (b >= 0)
			{
				final byte[] array2 = new byte[b];
				System.arraycopy(data, n + 1, array2, 0, array2.length);
				array[i] = decodeGbkText(array2);
			}
		}
		return array;
	}

	public static int readStoredInt(final byte[] dataTemp)
	{
		int v = 0;
		// A null record reads as 0. Otherwise bytes 2 to 5 are read big-endian.
		if (dataTemp != null)
		{
			for (int v2 = 0; v2 < 4; ++v2)
			{
				v |= (dataTemp[v2 + 2] & 0xFF);
				if (v2 < 3)
				{
					v <<= 8;
				}
			}
		}

		return v;
	}

	public static void placeMarker(int arg0, int arg1, int arg2, int arg3, int arg4)
	{
		// Determine position
		final int xPos = WidgetUtil.getElementShort(27, 23, 2);
		final int yPos = WidgetUtil.getElementShort(27, 23, 3) + arg4;

		drawColumnSlot(arg0, xPos, yPos);
	}

	public static void writeAuxValue(final byte[] arg0, final int arg1)
	{
		// The aux int occupies bytes 97 to 100, directly before the bonus int at 101.
		Clock2.writeInt(arg0, 97, arg1);
	}

	private static byte[] loadCredentialRecord(final JSONObject jsonObject)
	{
		byte[] saveBuffer = null;
		try
		{
			// The credential is set before the record is built, so it stays set even when building
			// fails and this returns null.
			GameState.credential = jsonObject.getString("credential");
			saveBuffer = buildRecordBytes(jsonObject);
		}
		catch (Exception ex)
		{
		}

		return saveBuffer;
	}

	public static String decodeGbkText(final byte[] array)
	{
		String s;
		try
		{
			s = new String(array, "GBK");
		}
		catch (Exception ex)
		{
			// If GBK decoding fails, the platform default charset is used.
			s = new String(array);
		}
		return s;
	}

	public static void drawRankEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = WidgetUtil.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = WidgetUtil.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		final String entryLabel = GameState.getText(slotIndex + 330);

		// Frame 113 is used only when the tier falls outside 0 to 3.
		int boxIndex = 113;
		switch (slotTier)
		{
			case 0:
				boxIndex = 347;
				break;
			case 1:
				boxIndex = 346;
				break;
			case 2:
				boxIndex = 345;
				break;
			case 3:
				boxIndex = 344;
				break;
		}
		WidgetUtil.imageSets[2].drawFrame(boxIndex, xPos, yPos);
		GameState.fonts[0].setCurrentPalette(0);
		WidgetUtil.drawStringAt(0, entryLabel, xPos + Constants.glyphSize, yPos + Constants.tabWidth, 3);
	}

	public static void writeBonusValue(final byte[] arg0, final int arg1)
	{
		Clock2.writeInt(arg0, 101, arg1);
	}

	private static void refreshRecords()
	{
		// Rebuild only after a prune. The order is: fill the squad, reload the team cache, then
		// flush.
		if (pruneInvalidRecords())
		{
			fillEmptySquadSlots();
			loadTeamCache(true);
			flushRecordCache();
		}
	}

	private static boolean pruneInvalidRecords()
	{
		boolean bool = false;
		// All or nothing: one missing entry, one entry without "id", or one id outside 104 to 276
		// clears the whole cache.
		for (int i = 0; i < jsonCache.length; i++)
		{
			if (jsonCache[i] == null)
			{
				bool = true;
			}
			else
			{
				try
				{
					if (jsonCache[i].has("id"))
					{
						if (!SettingsStore.isValid(jsonCache[i].getInt("id"), 104, 276))
							bool = true;
					}
					else
						bool = true;
				}
				catch (JSONException e)
				{
					bool = true;
				}
			}
		}
		if (bool)
		{
			for (int i = 0; i < jsonCache.length; i++)
			{
				jsonCache[i] = null;
			}
		}
		return bool;
	}

	private static boolean allRecordsEmpty()
	{
		boolean res = false;
		for (int i = 0; i < jsonCache.length; i++)
		{
			if (jsonCache[i] != null)
				return res;
		}
		return true;
	}

	public static int syncProfileData()
	{
		// Stays 200 if anything throws before submitProfile, so callers cannot tell a failed sync
		// from a 200 reply.
		int res = 200;

		try
		{
			ProfileSync.loadProfile();
			if (ensureSaveExists())
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_tLevel", toTeamLevelValue(getTeamLevelIndex()));
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "level", toTeamLevelValue(getTeamLevelIndex()));
				// _tLevel is written again unconditionally, and the version stamp is refreshed
				// only when the team data actually changed.
				if (ProfileSync.putIfChanged(ProfileSync.saveRoot, "_teamDataKey", buildTeamJson()))
				{
					ProfileSync.saveRoot.put("_tLevel", toTeamLevelValue(getTeamLevelIndex()));
					ProfileSync.putIfChanged(ProfileSync.saveRoot, "_verD", (int) Clock.getTime());
				}
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_division", getDivisionName());
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_overallLevel", divisionIndex);
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_OptOverallLevel", divisionIndex);
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "level", toTeamLevelValue(getTeamLevelIndex()));
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_scialKey", buildSeasonSummaryJson());
			}
			// A gender of 2 is left out of the profile; 0 is sent as male and anything else as
			// female.
			if (ProfileSync.gender != 2)
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "gender", ProfileSync.gender == 0 ? "male" : "female");
			}
			if (ProfileSync.confirmedAge != 0)
			{
				final Locale default1 = new Locale("en");
				final Calendar instance = Calendar.getInstance(Locale.US);
				instance.setTime(new Date());
				instance.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				// Calendar fields 1, 11, 12 and 13 are YEAR, HOUR_OF_DAY, MINUTE and SECOND. A
				// confirmed age of 20 gives today's month and day twenty years back, at 00:00:00
				// GMT, with a "Z" appended.
				instance.set(1, instance.get(1) - ProfileSync.confirmedAge);
				instance.set(11, 0);
				instance.set(12, 0);
				instance.set(13, 0);
				final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", default1).format(instance.getTime());
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "birthdate", new StringBuffer().append(format).append("Z").toString());
			}
			if (ProfileSync.anonymousLinkData != null)
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_linkKey", ProfileSync.anonymousLinkData);
			}
			ProfileSync.putIfChanged(ProfileSync.saveRoot, "total_playtime", GameState.totalPlaytime);
			ProfileSync.finishEdits();
			ProfileSync.storeProfile();
			res = ProfileSync.submitProfile(ProfileSync.saveRoot);
		}
		catch (Exception ex)
		{
		}

		return res;
	}

	public static void clearCustomKeys()
	{
		try
		{
			// These keys are the ones written in syncProfileData with a "CUSTOM_" prefix, so
			// _tLevel becomes CUSTOM__tLevel and gender becomes CUSTOM_gender.
			android.support.a.a_2.c("CUSTOM__tLevel");
			android.support.a.a_2.c("CUSTOM__teamDataKey");
			android.support.a.a_2.c("CUSTOM__verD");
			android.support.a.a_2.c("CUSTOM__division");
			android.support.a.a_2.c("CUSTOM__overallLevel");
			android.support.a.a_2.c("CUSTOM__OptOverallLevel");
			android.support.a.a_2.c("CUSTOM__scialKey");
			android.support.a.a_2.c("CUSTOM_gender");
			android.support.a.a_2.c("CUSTOM_birthdate");
			android.support.a.a_2.c("CUSTOM__linkKey");
			android.support.a.a_2.c("CUSTOM__inventory");
			android.support.a.a_2.c("CUSTOM_rf20_FRIEND_LB");
		}
		catch (Exception ex)
		{
		}
	}

	private static int pickSlotIndex(final int averageRating, final boolean selectCurrentSlot)
	{
		final int[] array = new int[11];
		int n = 0;
		for (int i = 0; i < array.length; ++i)
		{
			if (GameState.getSlotProperty(i, 0) == averageRating)
			{
				array[n] = i;
				++n;
			}
		}
		// The current selection is preferred when it matches the rating; otherwise a random match
		// among the 11 slots is returned.
		for (int j = 0; j < n; ++j)
		{
			if (selectCurrentSlot && GameState.selectedIndex == array[j])
			{
				return array[j];
			}
		}
		return array[GameState.randomInt(0, n - 1)];
	}

	public static String readPlayerNameField(final byte[] arg0)
	{
		final byte b = arg0[47];
		final byte b2 = arg0[48];
		String cH;
		// 0xFFFF in bytes 47 and 48 means no name; any other value is a text id.
		if (b == -1 && b2 == -1)
		{
			cH = "";
		}
		else
		{
			cH = GameState.getText(Clock2.readShort(arg0, 47));
		}
		return cH;
	}

	public static void drawSlotHighlight(final int recordIndex, final int n2, final int n3, final int n4, final int n5)
	{
		if (GameState.highlightEnabled)
		{
			// n3 is 1-based, so n3 = 1 selects frame 355.
			WidgetUtil.setElementValueAt(recordIndex, n2, 6, n3 - 1 + 355);
			WidgetUtil.moveWidget(recordIndex, n2, n4, n5);
		}
	}

	public static void copyRecordBytes(final byte[] array, final int flagIndex)
	{
		if (array != null)
		{
			// Overwrites one 105-byte player block in the live save flags. A null array leaves it
			// untouched.
			System.arraycopy(array, 0, flags, 2118 + flagIndex * 105, 105);
		}
	}

	public static String readFirstName()
	{
		String s = "";
		for (int i = 0; i < 12; ++i)
		{
			// Each byte becomes a char from 0 to 255, and trim removes the padding from the
			// fixed-width field.
			s = new StringBuffer().append(s).append((char) (flags[i + 71] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	public static String readShortCode()
	{
		String s = "";
		for (int i = 0; i < 3; ++i)
		{
			s = new StringBuffer().append(s).append((char) (flags[i + 83] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	public static String readUserName()
	{
		String s = "";
		for (int i = 0; i < 9; ++i)
		{
			s = new StringBuffer().append(s).append((char) (flags[i + 86] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	private static void queueDefaultFlags()
	{
		WidgetUtil.setElementStateOn(11, 6, true);
		WidgetUtil.setElementStateOn(11, 13, true);
		WidgetUtil.setElementStateOn(11, 19, true);
		WidgetUtil.setElementStateOn(11, 24, true);
		WidgetUtil.setElementStateOn(11, 26, true);
		WidgetUtil.setElementStateOn(11, 37, true);
		WidgetUtil.setElementStateOn(11, 39, true);
		WidgetUtil.setElementStateOn(11, 54, true);
		WidgetUtil.setElementStateOn(11, 54, true);
		WidgetUtil.setElementStateOn(11, 62, true);
		WidgetUtil.setElementStateOn(11, 64, true);
		WidgetUtil.setElementStateOn(11, 71, true);
		WidgetUtil.setElementStateOn(11, 74, true);
		WidgetUtil.setElementStateOn(11, 78, true);
		WidgetUtil.setElementStateOn(11, 81, true);
		WidgetUtil.setElementStateOn(11, 84, true);
	}

	private static void assignSlotChoices()
	{
		// A negative first choice means nothing has been saved yet, so choices are generated and
		// saved; otherwise the stored ones are reused.
		if (GameState.slotChoices[0][0] < 0)
		{
			int m = 0;
			for (int i = 0; i < 11; i++)
			{
				if (activeSlot.getValue() != 0 || GameState.getItemProperty(i, 16) != 2)
				{
					candidateSlots[m] = i;
					for (int j = 0; j < m; j++)
					{
						if (i > j && GameState.getItemProperty(i, 16) == GameState.getItemProperty(candidateSlots[j], 16))
						{
							candidateSlots[j] = GameState.randomInt(0, 1) == 0 ? i : candidateSlots[j];
							m--;
						}
					}
					m++;
				}
			}
			for (int i = 0; i < slotCount; i++)
			{
				cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				// Each pick differs from the previous one, and the third also differs from the
				// first.
				if (i > 0)
				{
					while (cellFlagsC[i] == cellFlagsC[i - 1])
						cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				}
				if (i == 2)
				{
					while (cellFlagsC[i] == cellFlagsC[i - 1] || cellFlagsC[i] == cellFlagsC[i - 2])
						cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				}
				cellFlagsB[i] = 0;
				GameState.slotChoices[i][0] = (byte) cellFlagsC[i];
				GameState.slotChoices[i][1] = (byte) pickSlotIndex(GameState.getItemProperty(GameState.slotChoices[i][0], 16), true);
			}
			GameState.saveChoices();
		}
		else
		{
			for (int i = 0; i < slotCount; i++)
			{
				cellFlagsC[i] = GameState.slotChoices[i][0];
			}
		}
		for (int i = 0; i < slotCount; i++)
		{
			cellFlagsE[i] = GameState.slotChoices[i][1];
			cellFlagsB[i] = getSlotWeight(cellFlagsC[i]);
			cellFlagsB[i] = GameState.mapWeight(cellFlagsB[i]);
		}
	}

	static void restoreSelectedState()
	{
		// The squad list is read from offset 5268 and the formation from byte 65; all four tactic
		// entries take bytes 66 to 69, in the order syncProfile writes them.
		System.arraycopy(flags, 5268, GameState.lineup[0], 0, GameState.squadSizes[0]);
		byte[] array = flags;
		int il = 65;
		byte b = array[il];
		Level.sides[0].setFormation(b);
		for (int il2 = 0; il2 < 4; il2++)
			Level.sides[0].tactics[il2] = flags[66 + il2];
	}

	public static void advanceToNextStage()
	{
		// The step counter is reset and the lock is set before the stage is prepared for the next
		// index.
		resetStepCounter(0, 0);

		auctionIndex++;
		isLocked = true;
		saveSeason();
		GameState.changeState(108);
	}

	private static void updateStepState()
	{
		coinCount = getSlotType(auctionIndex);
		// An unlocked slot starts its step and queues state 22. A flagged slot advances the stage.
		// Any other slot is skipped, and the state changes only while steps remain.
		if (isSlotUnlocked(auctionIndex))
		{
			beginStep(coinCount);
			drawTeamSlot(1, pickRandomSlotId(), 15);
			// Each side's strength on its side (the user's 0, the opponent's 1), as the pre-match hub's play puts it.
			putSideStrengths(0, 1);
			GameState.nextState = 22;
		}
		else
		{
			if (isSlotFlagged(auctionIndex))
				advanceToNextStage();
			else
			{
				auctionIndex++;
				if (isSeasonOver())
					GameState.changeState(38);
			}
		}
	}

    // The team, squad, season and ranking routines.

    public static void startNewSeason() {
        if (isSlotUnlocked(auctionIndex)) {
            MatchTypeSelectionState.lastResultMode = 0x1;
            GameState.resetMenu();
            SceneNode.leftSoftKey.setMode(0);
            SceneNode.rightSoftKey.setMode(0x3);
            GameState.activeGameId = 99;
            GameState.oldControlId = 0;
            if (GameState.isMenuOpen()) {
                GameState.closeMenu();
            }
            isHidden = true;
            GameState.changeState(0x12);
        }
    }
    private static void updateTacticsButtons() {
        int aa = 2, bb = 3;
        WidgetUtil.setElementValueAt(0x0b, 0x3d, 0x06, -0x1);
        // The alert case takes precedence over the coin count. Elements 6 and 0x0a always end with
        // the same value.
        if (hasAlertPopup && RangeTables.rangeRules[GameState.tutorialStep][2] == 0x6c && !alertSuppressed) {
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
    private static void shiftRecentSelections() {
        // A key code of 0 leaves the history unchanged.
        if (GameState.lastKeyCode != 0) {
            // Shifts from the top down, so each entry moves before it is overwritten. Going upward
            // would copy index 0 into every slot.
            for (int i = 2; i > 0; i--) {
                pinValues[i] = pinValues[i - 1];
            }
            pinValues[0] = GameState.lastKeyCode;
        }
    }
    // Enables the widgets of the selected pitch side and disables those of the other side
    private static void updatePitchSideWidgets() {
        // Widgets outside the listed index ranges are untouched, and a pitchSide other than 0 or 1
        // changes nothing.
        for (int i = 0; i < 132; i++) {
            if (pitchSide == 0) {
                if (i >= 38 && i <= 47 || i >= 59 && i <= 67) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, true);
                }
                if (i >= 81 && i <= 90 || i >= 102 && i <= 110 || i >= 122 && i <= 130) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, false);
                }
            } else if (pitchSide == 1) {
                if (i >= 38 && i <= 47 || i >= 59 && i <= 67) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, false);
                }
                if (i >= 81 && i <= 90 || i >= 102 && i <= 110 || i >= 122 && i <= 130) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, true);
                }
            }
        }
    }
    private static void disablePitchSideWidgets() {
        // Only disables widgets, never enables any.
        for (int i = 0; i <= 189; i++) {
            if (pitchSide == 0) {
                if (i >= 119 && i <= 127 || i >= 139 && i <= 147 || i >= 159 && i <= 167 || i >= 179 && i <= 187) {
                    WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, false);
                }
            } else if (pitchSide == 1
                    && (i >= 37 && i <= 45 || i >= 57 && i <= 65 || i >= 77 && i <= 85 || i >= 97 && i <= 105)) {
                WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, false);
            }
        }
    }
    // Writes the edited flag (mode 0) or kit (mode 1) back into the save
    private static void applyEdit() {
        // Any other editMode writes nothing but still switches to state 83.
        switch (lastSlot) {
            case 0:
                flags[10] = dial0;
                flags[11] = dial1;
                flags[12] = dial2;
                flags[13] = dial3;
                flags[14] = dial4;
                break;
            case 1:
                copyKitToSave();
                break;
            default:
                break;
        }
        GameState.changeState(83);
    }
    private static void loadEditableData() {
        dial0 = flags[10];
        dial1 = flags[11];
        dial2 = flags[12];
        dial3 = flags[13];
        dial4 = flags[14];
        for (int i = 0; i < 8; i++) {
            // Offsets 121..128 (0x79..0x80) are the kit bytes that copyKitToSave writes back.
            code[i] = flags[i + 121];
        }
    }
    private static void backupKit() {
        for (int i = 0; i < 8; i++) {
            kitBackup[i] = code[i];
        }
    }
    public static int getSelectedSlot() {
        return awayTeamSprite.getValue();
    }
    public static void saveTeamData() {
        Clock2.writeShort(flags, 0, lastLoadSlot);
        Clock2.writeShort(flags, 0x07, lastSaveSlot);
        writeNameAt(auctionLabel, 0x0c, 0x47);
        writeNameAt(enteredHint, 0x03, 0x53);
        writeNameAt(enteredName, 0x09, 0x56);

        // Set before markDataDirty so the persisted records include them.
        flags[0x0a] = dial0;
        flags[0x0b] = dial1;
        flags[0x0c] = dial2;
        flags[0x0d] = dial3;
        flags[0x0e] = dial4;
        copyKitToSave();
        markDataDirty();
        // Reads the id back from the buffer, which markDataDirty may have replaced.
        GameState.applyUserNameId(Clock2.readShort(flags, 0x07));
        GameState.commitSave();
    }
    public static void resetAndReload() {
        saveSeason();
        generateSquad(lastLoadSlot);
        addPoints(0, 0x1);
        markDataDirty();
        // The squad made and written is read as the team (GameState.squadData), as a player added is
        // (addPlayerRecord): the team edit's back reads it only on its way to 149, not to the other hub
        // (163) a first start comes from.
        loadMyTeam();
        CurrencyStore.persist(false);
        CurrencyStore.persist(true);
        GameState.introPending = false;
        GameState.inTournament = GameState.introPending; // the new career is made: the team edit reads it as inTournament
        GameState.tutorialPending = false;
        GameState.commitSave();
        GameState.changeState(0x48);
        FrameTimer.keyOffset = 0x12;
        // Tracking runs only after the save is committed, for stages below 0x15.
        if (GameState.tutorialStep < 0x15 && GameState.isTrackingEnabled()) {
            GameState.trackEvent("258063");
        }
    }
    public static String getTeamAbbreviation() {
        String str = GameState.getText(0x80a).trim();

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
                        counterFields[i][j] = new ObfuscatedInt(0);
                    } else {
                        counterFields[i][j].setValue(0);
                    }
                } else if (counterFields[i][j] == null) {
                    counterFields[i][j] = new ObfuscatedInt(0);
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
                            counterFields[j][4].setValue(GameState.appendForm(counterFields[j][4].getValue(), 3));
                        } else if (byte1 == byte2) {
                            counterFields[j][1].setValue((counterFields[j][1].getValue() + 1));
                            counterFields[k][1].setValue((counterFields[k][1].getValue() + 1));
                            counterFields[j][4].setValue(GameState.appendForm(counterFields[j][4].getValue(), 1));
                            counterFields[k][4].setValue(GameState.appendForm(counterFields[k][4].getValue(), 1));
                        } else {
                            counterFields[j][2].setValue((counterFields[j][2].getValue() + 1));
                            counterFields[k][0].setValue((counterFields[k][0].getValue() + 1));
                            counterFields[k][4].setValue(GameState.appendForm(counterFields[k][4].getValue(), 3));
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
        if (GameState.progressStage == 0xa) {
            Clock.setProgress(GameState.getProgressBase(GameState.progressStage) + 0x1c);
            GameState.setProgressStage(0);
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
                        i = Clock2.readInt(abyte0, 0);
                        GameState.loadTeamIntoSlot(1, i, 1);
                        int k = GameState.getTeamValue(1);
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

                            GameState.rescaleTeam(1, i, 1, (k1 * 100) / k);
                            jsonCache[j] = createEmptyJson(i, (k1 * 100) / k);
                        }

                        itemNames[j] = GameState.getTeamName(i);
                        codes[j] = GameState.getTeamText(i, 9);
                        codeMatrix[j] = buildRankRecord(i);
                    } else {
                        loadSlot(abyte0, 1);
                        itemNames[j] = getLocalizedString(1);
                        codes[j] = getLocalizedCode(1);
                        // Five bytes from offset 10 of the full record, the same offset and length
                        // used for the flag bytes of flags.
                        System.arraycopy(abyte0, 10, codeMatrix[j], 0, 5);
                    }

                    if (itemNames[j] == null || itemNames[j].trim().length() == 0) {
                        itemNames[j] = GameState.getDefaultTeamName(j);
                    }

                    if (codes[j] == null || codes[j].trim().length() == 0) {
                        codes[j] = GameState.getTeamText(j, 9);
                    }

                    // Names are cut to 12 characters, after empty ones get a default name.
                    if (itemNames[j].length() > 12) {
                        itemNames[j] = itemNames[j].substring(0, 12);
                    }
                    // A name or code of double-byte characters is cut further, until its GBK bytes
                    // fit its field in the season record (saveSeason: 12 bytes, a code 9).
                    while (stringToBytes(itemNames[j]).length > 12) {
                        itemNames[j] = itemNames[j].substring(0, itemNames[j].length() - 1);
                    }
                    while (stringToBytes(codes[j]).length > 9) {
                        codes[j] = codes[j].substring(0, codes[j].length() - 1);
                    }

                    GameFlags.fillTeamStats(1, adjacencyWeights[j]);
                    adjacencyWeights[j][3] = GameState.getTeamValue(1);
                }
            } catch (Exception exception) {
            }
        }

        teamCacheOutdated = false;
        saveSeason();
        loadTeamCache(true);
        if (GameState.progressStage != 0) {
            Clock.setProgress(GameState.getProgressBase(GameState.progressStage) + 0x1c);
            GameState.setProgressStage(GameState.progressStage);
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
            jsonobject.put("season_league", GameState.getTrophyCount(0));
            jsonobject.put("season_cup", GameState.getTrophyCount(1));
            jsonobject.put("international_cup", GameState.getTrophyCount(2));
        } catch (JSONException jsonexception) {
            ;
        }

        return jsonobject;
    }
    private static JSONObject buildTeamJson() {
        // Side effect: the current division is written into the save buffer before export.
        flags[0x40] = (byte) activeSlot.getValue();
        JSONObject myobject = new JSONObject();

        try {
            myobject.put("tn", Clock2.readShort(flags, 0));
            myobject.put("texp", getTeamLevelIndex());
            myobject.put("un", Clock2.readShort(flags, 7));
            myobject.put("div", flags[0x40]);
            myobject.put("fm", flags[65]);
            myobject.put("pNo", flags[70]);
            myobject.put("fnm", SaveData.readFirstName());
            myobject.put("snm", SaveData.readShortCode());
            myobject.put("unm", SaveData.readUserName());
            myobject.put("i_att", Clock2.readShort(flags, 107));
            myobject.put("i_def", Clock2.readShort(flags, 109));
            myobject.put("i_body", Clock2.readShort(flags, 111));
            myobject.put("i_mov", Clock2.readShort(flags, 113));
            myobject.put("i_tech", Clock2.readShort(flags, 115));
            myobject.put("i_men", Clock2.readShort(flags, 117));
            myobject.put("i_gk", Clock2.readShort(flags, 119));

            StringBuffer stringbuffer = new StringBuffer(myobject.toString());

            a_2.a(stringbuffer, "tactics", flags, 0x42, 4);
            a_2.a(stringbuffer, "uni", flags, 0x79, 0x12);
            a_2.a(stringbuffer, "subN", flags, 0x1494, flags[0x46]);
            byte[] abyte0 = new byte[0x31];

            // Player records are 0x69 bytes apart from offset 0x846. Only the first 0x31 bytes of
            // each are exported, with byte 0x1b zeroed in the copy only, never in flags.
            for (int i = 0; i < flags[70]; ++i) {
                System.arraycopy(flags, (i * 0x69) + 0x846, abyte0, 0, 0x31);
                abyte0[0x1b] = 0;
                a_2.a(stringbuffer, new StringBuffer("pd").append(i).toString(), abyte0, 0, 0x31);
            }

            a_2.a(stringbuffer, "flag", flags, 10, 5);
            a_2.a(stringbuffer, "pn", readNameStrings(flags), 0, readNameStrings(flags).length);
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
                                defaultGrid[k][i] = aint[l];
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
            GameState.commitSave();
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
            flags[(i + 0x79)] = code[i];
        }

        // Must run after the 8-byte copy. Bytes 0x81..0x8a repeat the pairs 0x7b/0x7c and
        // 0x79/0x7a alternately, so the kit block is 0x79..0x8a, 18 bytes, the 0x12 length
        // exported as "uni".
        flags[0x81] = flags[0x7b];
        flags[0x83] = flags[0x79];
        flags[0x85] = flags[0x7b];
        flags[0x87] = flags[0x79];
        flags[0x89] = flags[0x7b];
        flags[0x82] = flags[0x7c];
        flags[0x84] = flags[0x7a];
        flags[0x86] = flags[0x7c];
        flags[0x88] = flags[0x7a];
        flags[0x8a] = flags[0x7c];
    }
    private static boolean validatePlayerNames() {

        String s = "";
        int count = getPlayerCount();
        for (int i = 0x1494; i < (count + 0x1494); i++) {
            s = s + flags[i] + "(" + GameState.playerNames[0][flags[i]] + ")\n";
        }
        for (int j = 0; j < count; j++) {
            s.indexOf(j + "");
        }

        return true;
    }
    private static int readNextCharIndex() {
        int i = GameState.readCharCode(0, 0x86);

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
        return new StringBuffer().append("").append(IdTables.modeOrder[activeSlot.getValue()] + 1).toString();
    }
    public static int getPlayerCount() {
        // The count is a signed byte at 0x46, so a stored value above 127 reads as negative.
        return flags == null ? 0 : (int) flags[0x46];
    }
    public static boolean ensureSaveExists() {
        boolean flag = true;

        // bufferIndex is tri-state: 1 means the main record is known present, -1 known absent, and
        // 0 unchecked. markDataDirty and clearMyTeamSaves reset it to 0 so the next call checks
        // the records again.
        if (bufferIndex != 1) {
            if (bufferIndex == -1) {
                flag = false;
            } else if (GameState.recordStore(false, null, "GAME_save_myTeam") != null) {
                bufferIndex = 1;
            } else {
                // If only the temporary copy exists, it is written back as the main record before
                // reporting success.
                byte[] abyte0 = GameState.recordStore(false, null, "CUSTOM_save_myTeam_tmp");

                if (abyte0 != null) {
                    GameState.recordStore(true, abyte0, "GAME_save_myTeam");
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
        return flags == null ? 0 : readStoredInt(flags);
    }
    public static int getTeamValueLevel() {
        return toTeamLevelValue(getTeamLevelIndex());
    }
    public static int getBudget() {
        return budgetValue.getValue();
    }
    public static void loadMyTeam() {
        flags = GameState.recordStore(false, flags, "CUSTOM_save_myTeam_tmp");
        // The main record is read second, so whatever it returns is what stays in flags.
        flags = GameState.recordStore(false, flags, "GAME_save_myTeam");

        if (flags != null) {
            // store the current division in the save
            flags[0x40] = (byte) activeSlot.getValue();

            loadRankRecord(flags, 0);
            GameState.teamNames[0] = FrameTimer.sanitizeName(SaveData.getLocalizedString(0));
            budgetValue.setValue(GameState.getTeamValue(0));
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
            lastLoadSlot = Clock2.readShort(flags, 0);
            lastSaveSlot = Clock2.readShort(flags, 7);
            auctionLabel = FrameTimer.sanitizeName(getLocalizedString(0));
            enteredHint = SaveData.getShortCode(0);
            enteredName = getLocalizedCode(0);
            // And the crest and kit, which saveTeamData writes back with the names (as the team edit reads them).
            loadEditableData();

            try {
                byte[] abyte0 = GameState.loadRecord("CUSTOM_MyTeamPlayerCache");

                // A cache shorter than 0x140b bytes is replaced by a zero-filled buffer of that
                // size. An exception leaves the previous cache in place.
                if (abyte0 != null && abyte0.length >= 0x140b) {
                    cachedBytes = abyte0;
                } else {
                    cachedBytes = new byte[0x140b];
                }

                return;
            } catch (Exception exception1) {
                ;
            }
        }

    }
    public static void clearMyTeamSaves() {
        GameState.deleteRecord("GAME_save_seasonMode");
        GameState.deleteRecord("CUSTOM_save_myTeam_tmp");
        GameState.deleteRecord("GAME_save_myTeam");
        GameState.deleteRecord("GAME_cache_teams");
        GameState.deleteRecord("GAME_save_seasonPlayersTable");
        GameState.deleteRecord("GAME_AuctionPlayerList");
        GameState.seasonCache = null;
        GameState.resetSeason();
        bufferIndex = 0;
        cellIndex = 0;
        GameState.deleteRecord("CUSTOM_MyTeamPlayerCache");
        cachedBytes = null;
    }
    public static void markDataDirty() {
        // The temporary record is written before the main one.
        flags = GameState.recordStore(true, flags, "CUSTOM_save_myTeam_tmp");
        flags = GameState.recordStore(true, flags, "GAME_save_myTeam");
        bufferIndex = 0;
        cellIndex = 0;

        try {
            // A zero-filled cache is created if none exists, so the cache record is always
            // written.
            if (cachedBytes == null) {
                cachedBytes = new byte[0x140b];
            }

            GameState.saveRecord("CUSTOM_MyTeamPlayerCache", cachedBytes);
        } catch (Exception exception) {
            return;
        }
    }
    public static void restoreDefaultData() {
        System.arraycopy(GameState.defaultTeamTemplate, 0, defaultBytes, 0, GameState.defaultTeamTemplate.length);
        GameState.commitSave();
    }
    public static int getPlayerCacheVersion() {
        // Byte 0 of the cache, or 0 when no cache is loaded.
        return cachedBytes != null ? cachedBytes[0] : 0;
    }
    public static int getFreeAgentCount() {
        int i = 0;

        if (flags != null) {
            i = Clock2.readInt(flags, 107);
            if (i != 0) {
                // A stored 0 skips conversion, and negative results are clamped to 0.
                i = GameState.decodeValue(i);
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

            if (isOverAge(abyte1)) {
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
            byte abyte0 = flags[(((k * 0x69) + 2118) + 0x60)];

            if (canShowRank(abyte0)) {
                ++i;
            }
        }

        return i;
    }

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
        return Clock2.readShort(cardData, 47) - 4096;
    }

    private static void fillRegion(int x, int y, int width, int height, int color) {
        drawMarkerAt(x, y, width, height, 0, 0);
    }

    /**
     * Draws one entry of the horizontally scrolling list of stored pairs. tx is the entry's x
     * offset from the first visible column.
     */
    private static void drawCell(byte[] data, int index) {
        int width = WidgetUtil.getElementWidth(57, 16);
        // The remainder is the partial scroll within one cell, applied to every entry so the list
        // slides smoothly.
        int tx = WidgetUtil.getElementValue(57, 16) % width;
        int topIndex = WidgetUtil.getElementCounter(57, 16) + GameState.scrollOffset;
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
                WidgetUtil.moveWidget(57, 8, 0, tx);
            }
            byte hostSlot = data[0];
            byte guestSlot = data[2];
            // swap both sides when the teams are stored the other way round
            if (getRankLabel(data[2]).equals(GameState.teamNames[Level.playerIdx]) && getRankLabel(data[0]).equals(GameState.teamNames[1 - Level.playerIdx])) {
                hostSlot = data[2];
                guestSlot = data[0];
            }
            applyRecordEffect(hostSlot, 57, 9, 0, tx, ScreenConstants.logoOffset + 70);
            // Slot 19 gets its own widget and a scaled string instead of the cached label.
            if (hostSlot == 19) {
                WidgetUtil.moveWidget(57, 14, 0, tx);
                WidgetUtil.drawStringScaled(getRankLabel(hostSlot), 57, 10, 0, tx, 4);
            } else {
                WidgetUtil.drawLabelCached(getRankLabel(hostSlot), 57, 10, 0, tx);
            }
            applyRecordEffect(guestSlot, 57, 11, 0, tx, ScreenConstants.logoOffset + 70);
            if (guestSlot == 19) {
                WidgetUtil.moveWidget(57, 15, 0, tx);
                WidgetUtil.drawStringScaled(getRankLabel(guestSlot), 57, 12, GameState.screenMode == 17 ? ScreenConstants.rightColumnShift : 0, tx, 4);
            } else {
                WidgetUtil.drawLabelCached(getRankLabel(guestSlot), 57, 12, GameState.screenMode == 17 ? ScreenConstants.rightColumnShift : 0, tx);
            }
            // The score reads "host : guest". When the sides were swapped above, line 102 swaps
            // the numbers too so they stay with their names.
            String teamstrHost = new StringBuffer().append(data[1]).append(" ").toString();
            String teamstrGuest = new StringBuffer(" ").append(data[3]).toString();
            String scoreStrStd = SettingsStore.joinAround(teamstrHost, teamstrGuest, ":");
            if (getRankLabel(data[2]).equals(GameState.teamNames[Level.playerIdx]) && getRankLabel(data[0]).equals(GameState.teamNames[1 - Level.playerIdx])) {
                scoreStrStd = SettingsStore.joinAround(new StringBuffer().append(data[3]).append(" ").toString(), new StringBuffer(" ").append(data[1]).toString(), ":");
            }
            WidgetUtil.drawLabelCached(scoreStrStd, 57, 13, 0, tx);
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
                    entry.put(keyPlayerName, jsonPublic[(t * 3) + m].get(keyPlayerName));
                    entry.put(credentialKey, jsonPublic[(t * 3) + m].get(credentialKey));
                    entry.put(keyTeamDivision, jsonPublic[(t * 3) + m].get(keyTeamDivision));
                    entry.put(keyTeamName, jsonPublic[(t * 3) + m].get(keyTeamName));
                    entry.put(countKey, bonusCounts[t][m][0]);
                    detailData[g] = entry;
                    g++;
                } catch (Exception e) {
                }
            }
        }
        for (int t2 = 57; t2 < detailData.length; t2++) {
            try {
                entry = new JSONObject();
                entry.put(keyPlayerName, readStringSlotAlt(t2 - 57));
                // Player entries use 19 as credential and division. Division 19 is what the loop
                // below uses to find them after sorting.
                entry.put(credentialKey, 19);
                entry.put(keyTeamDivision, 19);
                entry.put(keyTeamName, getRankLabel(19));
                entry.put(countKey, entryTable[t2 - 57][1]);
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
                if (detailData[t3].getInt(keyTeamDivision) == 19) {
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
                    if (detailData[r].getInt(countKey) < detailData[y].getInt(countKey)) {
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
                    if (detailData[r2].getInt(countKey) == detailData[y2].getInt(countKey)) {
                        for (int h = 0; h < 20; h++) {
                            if (detailData[r2].getInt(keyTeamDivision) == rankOrder[h]) {
                                rank1 = h;
                            }
                        }
                        for (int h2 = 0; h2 < 20; h2++) {
                            if (detailData[y2].getInt(keyTeamDivision) == rankOrder[h2]) {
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
                            record.put(keyPlayerId, j);
                            record.put(keyPlayerName, GameState.rosterNames[1][j]);
                            record.put(credentialKey, jsonCache[i].get("id"));
                            record.put(keyTeamDivision, i);
                            record.put(keyTeamName, itemNames[i]);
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
                                record2.put(keyPlayerId, k);
                                record2.put(keyTeamDivision, i);
                                record2.put(keyPlayerName, GameState.rosterNames[1][k]);
                                record2.put(credentialKey, jsonCache[i].getString("credential"));
                                record2.put(keyTeamName, getLocalizedString(1));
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
                elapsed += GameState.frameDelta;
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
            WidgetUtil.drawLabelDefault(GameState.getText(IdTables.idList[cellLimit]), WidgetUtil.currentScene, 23);
            int valueColor = SettingsStore.getRatingColor(sideBuffersD[itemOffset]);
            WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 21, 9, valueColor);
            WidgetUtil.drawLabelDefault(new StringBuffer().append(sideBuffersD[itemOffset]).toString(), WidgetUtil.currentScene, 21);
            WidgetUtil.moveWidget(WidgetUtil.currentScene, 20, 0, 0);
            // shownValues lags the real value. When idle it catches up; while animating, the
            // difference is drawn instead.
            if (sideBuffersD[itemOffset] != shownValues[itemOffset]) {
                switch (actionState) {
                    case 0:
                        shownValues[itemOffset] = sideBuffersD[itemOffset];
                        break;
                    case 1:
                    case 2:
                        WidgetUtil.drawLabelDefault(GameState.formatDelta(sideBuffersD[itemOffset] - shownValues[itemOffset]), 88, 22);
                        break;
                    default:
                        break;
                }
            }
            int offsetSize = WidgetUtil.getElementShort(WidgetUtil.currentScene, 101, 3) - WidgetUtil.getElementShort(WidgetUtil.currentScene, 93, 3);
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
                WidgetUtil.drawLabelCached(txtMessage, 88, 93, 0, yy);
                WidgetUtil.setElementValueAt(WidgetUtil.currentScene, 94, 9, skillColor);
                WidgetUtil.drawLabelCached(new StringBuffer().append(skill).toString(), 88, 94, 0, yy);
                WidgetUtil.moveWidget(88, 97, 0, yy);
                short skillx = WidgetUtil.getElementShort(88, 97, 2);
                int skilly = WidgetUtil.getElementShort(88, 97, 3) + yy;
                short frame = WidgetUtil.getElementShort(88, 97, 6);
                int col = WidgetUtil.imageSets[2].getFrameWidth(frame);
                int li = WidgetUtil.imageSets[2].getFrameHeight(frame);
                // A negative progress or skill index means the row is not set up yet. It is filled
                // from the slot data and the computed skill.
                if (cur2.getValue() < 0) {
                    cur2.setValue(Clock2.readShort(slotData, itemCode));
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
                        WidgetUtil.moveWidget(88, 99, 0, yy);
                        // The full-screen scissor is restored after each clipped draw so later
                        // widgets are not cut off.
                        Graphics.setScissor(0, 0, Clock.getWidth(), Clock.getHeight());
                        Graphics.setBlendMode(0);
                        // The second bar layer is drawn at the fading alpha, and full opacity is
                        // restored afterwards.
                        Graphics.setTint(255, 255, 255, alpha);
                        Graphics.setScissor(skillx, skilly, (cur2.getValue() * col) / tmp.getValue(), li);
                        WidgetUtil.moveWidget(88, 98, 0, yy);
                        Graphics.setScissor(0, 0, Clock.getWidth(), Clock.getHeight());
                        Graphics.setTint(255, 255, 255, 255);
                        if (diffTemp.getValue() > 0) {
                            WidgetUtil.drawLabelCached(GameState.formatDelta(diffTemp.getValue()), 88, 96, 0, yy);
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
                    WidgetUtil.moveWidget(88, 99, 0, yy);
                    Graphics.setScissor(0, 0, Clock.getWidth(), Clock.getHeight());
                }
                GameState.statusText = GameState.formatFraction(GameState.formatNumber(tmp.getValue()), GameState.formatNumber(cur2.getValue()));
                if (isPerfect) {
                    GameState.statusText = GameState.getText(3237);
                }
                WidgetUtil.setElementValueAt(88, 100, 10, ScreenConstants.menuHeight);
            }
            // Only one hint is shown, in this priority: no free agents, not expired, then no
            // non-zero slot for the category.
            if (getFreeAgentCount() <= 0) {
                WidgetUtil.drawLabelCentered(GameState.getText(2652), WidgetUtil.currentScene, 114, 0, 0);
            } else if (!isExpired(slotData)) {
                WidgetUtil.drawLabelCentered(GameState.getText(2646), WidgetUtil.currentScene, 114, 0, 0);
            } else if (!hasNonZeroSlot(slotData, cellLimit)) {
                WidgetUtil.drawLabelCentered(GameState.getText(2962), WidgetUtil.currentScene, 114, 0, 0);
            }
        }
    }

    /**
     * Draws the vertically scrolling player list, using the same pinned-scroll rule as drawCell.
     */
    private static void drawGrid() {
        // The list's scroll and its rows in view are handleEvent's listScroll and visibleRows,
        // read here as scrollOffset and cardGroupLimit: handed on, as a drag moves the one.
        GameState.scrollOffset = GameState.listScroll;
        Clock.cardGroupLimit = FrameTimer.visibleRows;
        int scrollValue = WidgetUtil.getElementValue(88, 50);
        int rowHeight = WidgetUtil.getElementWidth(88, 50);
        int remainder = scrollValue % rowHeight;
        int topIndex = WidgetUtil.getElementCounter(88, 50) + GameState.scrollOffset;
        int maxTop = getPlayerCount() - Clock.cardGroupLimit;
        if (maxTop < 0) {
            maxTop = 0;
        }
        // no partial scroll offset once the list is pinned at either end
        int shift = (topIndex <= 0 && remainder > 0) || (topIndex >= maxTop && remainder < 0) ? 0 : remainder;
        int firstRow = GameState.clamp(topIndex, 0, maxTop);
        WidgetUtil.drawElementBounds(88, 50);
        for (int qq = 0; qq < getPlayerCount(); qq++) {
            int zz2 = (qq - firstRow) * rowHeight + shift;
            // Rows are drawn from one row above the view to one row past cardGroupLimit.
            if (zz2 >= -rowHeight && zz2 <= (Clock.cardGroupLimit + 1) * rowHeight) {
                if (cellCount == qq) {
                    WidgetUtil.moveWidget(88, 38, 0, zz2);
                }
                try {
                    // cellFlagsA maps each visible row to a player id. Rows whose record is null
                    // are skipped, and any exception only skips that row.
                    int playerId = cellFlagsA[qq];
                    byte[] slotBytes = getPlayerRecord(playerId);
                    if (slotBytes != null) {
                        if (cellCount == qq) {
                            WidgetUtil.moveWidget(88, 38, 0, zz2);
                        }
                        if (GameState.screenMode == 17) {
                            WidgetUtil.setElementValueAt(88, 39, 6, 921);
                        }
                        WidgetUtil.moveWidget(88, 39, 0, zz2);
                        WidgetUtil.drawLabelCached(SettingsStore.clipText(readStringSlotAlt(playerId), 3, 90), 88, 42, 0, zz2);
                        drawTextEntry(slotBytes[34], 88, 40, 0, zz2);
                        int tslot = computeValue(slotBytes, -1);
                        SettingsStore.resetStyle();
                        WidgetUtil.drawStringScaled(new StringBuffer().append(tslot).toString(), 88, 43, 0, zz2, 0);
                        if (isPlayable(slotBytes)) {
                            GameState.statusText = formatRemainingWeeks(slotBytes);
                            WidgetUtil.moveWidget(88, 44, 0, zz2);
                        } else {
                            WidgetUtil.setElementStateOn(88, 44, false);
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
                WidgetUtil.moveWidget(88, 37, 0, 0);
            } else if (GameState.scrollOffset >= maxTop) {
                WidgetUtil.moveWidget(88, 36, 0, 0);
            } else {
                WidgetUtil.moveWidget(88, 37, 0, 0);
                WidgetUtil.moveWidget(88, 36, 0, 0);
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

    private static void drawPlayerList() {
        int viewTop = WidgetUtil.getElementValue(67, 26);
        int rowH = WidgetUtil.getElementWidth(67, 26);
        // subPx is the pixel offset inside the top row. For example, viewTop 130 with rowH 40
        // gives 10.
        int subPx = viewTop % rowH;

        int topRow = WidgetUtil.getElementCounter(67, 26);
        int scrollRow = GameState.scrollPosition + topRow;

        // This is the top row that still fills the visible group, so 12 players with a limit of 5
        // give 7. Fewer players than the limit clamp it to 0.
        int maxTopRow = getPlayerCount() - FrameTimer.visibleRows;

        if (maxTopRow < 0) {
            maxTopRow = 0;
        }

        // At either end the partial-row offset is dropped, so the list cannot be dragged past its
        // first or last row.
        if ((scrollRow <= 0 && subPx > 0) || (scrollRow >= maxTopRow && subPx < 0)) {
            subPx = 0;
        }

        scrollRow = GameState.clamp(scrollRow, 0, maxTopRow);

        WidgetUtil.drawElementBounds(67, 26);

        // Stripes are drawn for every visible slot first, so a short list still shows the
        // alternating pattern below its last row.
        for (int i = 0; i < FrameTimer.visibleRows; i++) {
            int rowY = (i - scrollRow) * rowH + subPx;
            if ((i & 1) == 0) {
                WidgetUtil.applyElement(67, 11, 0, rowY);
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
                    if (rowY <= (FrameTimer.visibleRows + 1) * rowH) {
                        int dataId = itemIds[i];
                        byte[] data = getPlayerRecord(dataId);

                        // A missing record leaves an empty gap at its position instead of shifting
                        // later rows up.
                        if (data == null) {
                            continue;
                        }

                        if ((i & 1) == 0) {
                            WidgetUtil.applyElement(67, 11, 0, rowY);
                        }

                        WidgetUtil.drawLabelCached(readStringSlotAlt(dataId), 67, 16, 0, rowY);  // name
                        showSlotIcon(data[34], 67, 14, 0, rowY);
                        WidgetUtil.drawLabelCached(new StringBuffer().append(computeValue(data, -1)).toString(),
                            67, 20, 0, rowY);                           // value
                        drawValueGauge(67, 24, computeRating(data),
                            0, rowY);

                        Hud.drawTimer(readSlotIndex(data), 67, 18, 0, rowY, 50);

                        int baseFlag;
                        boolean marked = isOverAge(data);

                        if (marked) {
                            baseFlag = 6;
                            WidgetUtil.drawHighlight(67, 25, 0, rowY);
                            WidgetUtil.applyElement(67, 13, 0, rowY);
                            WidgetUtil.setElementStateOn(67, 7, true);
                        } else {
                            baseFlag = 1;
                        }

                        String fatigueText = new StringBuffer().append(GameState.decodeByte(data[41])).toString();
                        GameState.lastLabel = fatigueText;
                        WidgetUtil.drawStringScaled(fatigueText, 67, 19, 0, rowY, baseFlag);

                        int state = classifyState(data);
                        int iconId;

                        // The threshold icon (23) takes priority over state 2 (22) and state 0
                        // (21). Other states draw no icon.
                        if (isOverAge(data)) {
                            iconId = 23;
                        } else if (2 == state) {
                            iconId = 22;
                        } else if (state == 0) {
                            iconId = 21;
                        } else {
                            iconId = -1;
                        }

                        if (iconId != -1) {
                            WidgetUtil.applyElement(67, iconId, 0, rowY);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // The clip is reset to the full screen so the scroll arrows draw outside the list area.
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);

        // These tests use the unclamped GameState.scrollPosition. At the top only element 27 draws, at
        // or past the end only element 28 draws, and in between both draw.
        if (GameState.scrollPosition <= 0) {
            WidgetUtil.applyElement(67, 27, 0, 0);
        } else if (GameState.scrollPosition >= maxTopRow) {
            WidgetUtil.applyElement(67, 28, 0, 0);
        } else {
            WidgetUtil.applyElement(67, 27, 0, 0);
            WidgetUtil.applyElement(67, 28, 0, 0);
        }
    }

    /**
     * Builds the five sorted index tables.
     */
    private static void loadScoreTables() {
        scoreTableA = buildSortedOrder(0);
        scoreTableB = buildSortedOrder(1);
        scoreTableC = buildSortedOrder(2);
        scoreTableE = buildSortedOrder(3);
        // Table E is the order cellFlagsA names: the team screen's sort mode 3 (modes 0, 1, 2 and 5 take tables A, B, C and D of keys 0, 1, 2 and 5) and the player screen's rows (state 46) read it there.
        cellFlagsA = scoreTableE;
        // Table E is keyed on 5, and no table is built for key 4.
        scoreTableD = buildSortedOrder(5);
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
        rankTableG = new int[bonusCount];
        refreshCandidates(true, false);
        buildRankTables();
    }

    /**
     * Saves auction player list to RMS. Persists itemData array.
     */
    public static void saveAuctionList() {
        try {
            // A failed save is ignored, but commitRecords still runs.
            GameState.saveRecord("GAME_AuctionPlayerList", itemData);
        } catch (Exception e) {
        }
        GameState.commitRecords();
    }

    public static void loadAuctionList() {
        try {
            byte[] rawData = GameState.loadRecord("GAME_AuctionPlayerList");

            // A missing record returns early, keeping itemData and bonusCount as they were. A read
            // failure sets itemData to null and still recomputes bonusCount.
            if (rawData == null) {
                return;
            }

            itemData = rawData;
        } catch (Exception e) {
            itemData = null;
        }

        bonusCount = findFreeSlot();
    }

    public static void resetCompactSlots() {
        compactTeamSlots(false);
    }

    public static void buildRankTables() {
        // With no entries, every rank table keeps its previous contents.
        if (bonusCount <= 0) {
            return;
        }

        rankTableG = null;
        playerIdList = null;

        if (playerIdList == null) {
            playerIdList = new int[bonusCount];
        }
        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        // Each table is reallocated to bonusCount entries and filled with -1 before its keys are
        // sorted.
        Clock2.fillArray(playerIdList, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            // copyItemHeader must return a header for every index below bonusCount. A null here
            // throws and stops all later tables.
            byte[] data = copyItemHeader(i);
            rankTableG[i] = data[34];
        }

        // Only the first bonusCount sorted indices are copied into the table.
        int[] sortedIndices = MathUtil.sortIndices(rankTableG);
        for (int i = 0; i < bonusCount; i++) {
            playerIdList[i] = sortedIndices[i];
        }

        rankTableA = null;

        if (rankTableA == null) {
            rankTableA = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableA, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] data = copyItemHeader(i);
            rankTableG[i] = readSlotIndex(data);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableA[i] = sortedIndices[i];
        }

        rankTableB = null;

        if (rankTableB == null) {
            rankTableB = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableB, -1);
        Clock2.fillArray(rankTableG, -1);

        // Sort by fatigue
        for (int i = 0; i < bonusCount; i++) {
            byte[] data = copyItemHeader(i);
            rankTableG[i] = GameState.decodeByte(data[41]);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableB[i] = sortedIndices[i];
        }

        rankTableC = null;

        if (rankTableC == null) {
            rankTableC = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableC, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            rankTableG[i] = computeValue(baseSlotValue6, -1);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableC[i] = sortedIndices[i];
        }

        rankTableD = null;

        if (rankTableD == null) {
            rankTableD = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableD, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            rankTableG[i] = computeRating(baseSlotValue6);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableD[i] = sortedIndices[i];
        }

        rankTableE = null;

        if (rankTableE == null) {
            rankTableE = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableE, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            // The level value is cut to a short before sorting, so values beyond 16 bits wrap.
            rankTableG[i] = (short) computeScore(baseSlotValue6);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableE[i] = sortedIndices[i];
        }

        rankTableF = null;

        if (rankTableF == null) {
            rankTableF = new int[bonusCount];
        }

        if (rankTableG == null) {
            rankTableG = new int[bonusCount];
        }

        Clock2.fillArray(rankTableF, -1);
        Clock2.fillArray(rankTableG, -1);

        for (int i = 0; i < bonusCount; i++) {
            byte[] baseSlotValue6 = copyItemHeader(i);
            rankTableG[i] = Clock2.readInt(baseSlotValue6, 97);
        }

        sortedIndices = MathUtil.sortIndices(rankTableG);

        for (int i = 0; i < bonusCount; i++) {
            rankTableF[i] = sortedIndices[i];
        }
    }

    private static void selectLevelOrder() {
        // Tabs 0..6 select playerIdList and then rankA through rankF in order.
        switch (currentTab) {
            case 0:
                levelOrder = playerIdList;
                break;
            case 1:
                levelOrder = rankTableA;
                break;
            case 2:
                levelOrder = rankTableB;
                break;
            case 3:
                levelOrder = rankTableC;
                break;
            case 4:
                levelOrder = rankTableD;
                break;
            case 5:
                levelOrder = rankTableE;
                break;
            case 6:
                levelOrder = rankTableF;
                break;
        }
    }

    /**
     * assistHistory[0] is read as rising cutoffs. The first index whose cutoff exceeds the roll
     * wins, so cutoffs 10, 30, … with a roll of 25 give 1. If none of the nine exceeds the roll, 4
     * is returned.
     */
    public static int pickAssistIndex() {
        int roll = GameState.randomInt(0, 99);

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
        int roll = GameState.randomInt(0, 99);
        return (byte) (roll < 25 ? 3 : (roll < 65 ? 4 : 6));
    }

    /**
     * Same bands as rollTierA, but the middle band gives 5.
     */
    public static byte rollTierB() {
        int roll = GameState.randomInt(0, 99);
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
        GameState.refreshState();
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
        int byeSlot = findMatchingSlot(findWinnerSlot(), round, pairTable);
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
                    pairTable[slot][1] = (short) GameState.playMatch(findSlotByValue(teamA), findSlotByValue(teamB));
                    pairTable[slot][3] = (short) GameState.playMatch(findSlotByValue(teamB), findSlotByValue(teamA));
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
        GameState.nextScreen = 22;
    }

    /**
     * Advances auction round to next eligible team slot.
     */
    private static void advanceAuctionRound() {
        // Input state is cleared before the scan so no touch or drag carries into the next slot.
        GameState.inputMode = 4;
        GameState.inputTimer = 0;
        GameState.touchActive = false;
        GameState.dragActive = false;
        GameState.selection[0] = -1;

        // && binds tighter than ||, so a type-3 slot is always skipped. Any other slot is skipped
        // only when no steps remain and it is neither unlocked nor flagged.
        while (!isSeasonOver() && !isSlotUnlocked(auctionIndex) && !isSlotFlagged(auctionIndex) || getSlotType(auctionIndex) == 3) {
            auctionIndex++;

            // On reaching a slot whose type is not 1 while activeSlot reads 0, team 0's roster is
            // reloaded from Game before the scan goes on.
            if (getSlotType(auctionIndex) != 1 && activeSlot.getValue() == 0) {
                for (int j = 0; j < GameState.squadSizes[0]; j++) {
                    Team.teams[0].players[j] = GameState.getTeamPlayer(0, j);
                }
            }
        }

        if (isSeasonOver()) {
            GameState.changeState(38);
        } else {
            // evenCostMode is only updated when no steps remain.
            GameState.evenCostMode = isEvenCost(auctionIndex);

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
            WidgetUtil.removeElement(108, slot);
        }

        WidgetUtil.drawElementBounds(108, 73);

        drawList(50, 84);
    }

    private static void drawRankList() {
        for (int i = 0; i <= 11; i++) {
            WidgetUtil.removeElement(55, i);
        }

        WidgetUtil.drawElementBounds(55, 28);
        int clipTop = WidgetUtil.getElementValue(50, 83);
        int rowH = WidgetUtil.getElementWidth(50, 83);
        int subPx = clipTop % rowH;
        int scroll = WidgetUtil.getElementCounter(50, 83) + GameState.scrollPosition;
        // There are 20 rows and rows up to 7 row-heights down are drawn, which gives a maximum top
        // row of 14.
        int maxScroll = 14;

        if ((scroll <= 0 && subPx > 0) || (scroll >= maxScroll && subPx < 0)) {
            subPx = 0;
        }

        scroll = GameState.clamp(scroll, 0, maxScroll);

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    if (i % 2 == 1) {
                        WidgetUtil.applyElement(55, 12, 0, rowY);
                    }

                    // The first four rows get element 15 unless activeSlot reads 2. Rows 16..19
                    // get element 16 unless it reads 0.
                    if (i < 4 && activeSlot.getValue() != 2) {
                        WidgetUtil.applyElement(55, 15, 0, rowY);
                    } else if (i >= maxScroll + 2 && activeSlot.getValue() != 0) {
                        WidgetUtil.applyElement(55, 16, 0, rowY);
                    }

                    int dataIdx = rankOrder[i];

                    // Entry 19 is skipped by the plain text passes. The final pass draws it in
                    // style 4 and stops at its first occurrence.
                    if (dataIdx == 19) {
                        WidgetUtil.applyElement(55, 24, 0, rowY);
                    }

                    applyRecordEffect(dataIdx, 55, 23, 0, rowY, (LayoutConstants.scaleStep << 1) + 50);
                }
            }
        }

        for (int i = 0; i < 20; i++) {
            int rowY = (i - scroll) * rowH + subPx;
            if (rowY > -rowH) {
                if (rowY < rowH * 7) {
                    int dataIdx = rankOrder[i];

                    if (dataIdx != 19) {
                        WidgetUtil.drawLabelAtElement(getRankName(dataIdx), 55, 22, rowY);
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
                        ObfuscatedInt[] gauges = counterFields[dataIdx];
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(gauges[0].getValue()).toString(), 55, 21, rowY);
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(gauges[1].getValue()).toString(), 55, 20, rowY);
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(gauges[2].getValue()).toString(), 55, 19, rowY);
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(gauges[3].getValue()).toString(), 55, 17, rowY);
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(getRankValue(dataIdx)).toString(), 55, 18, rowY);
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
                        WidgetUtil.drawLabelAtElement(new StringBuffer().append(i + 1).toString(), 55, 25, rowY);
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
                        WidgetUtil.drawStringScaled(getRankName(dataIdx), 55, 22, 0, rowY, 4);
                        ObfuscatedInt[] gauges = counterFields[dataIdx];
                        WidgetUtil.drawStringScaled(new StringBuffer().append(gauges[0].getValue()).toString(), 55, 21, 0, rowY, 4);
                        WidgetUtil.drawStringScaled(new StringBuffer().append(gauges[1].getValue()).toString(), 55, 20, 0, rowY, 4);
                        WidgetUtil.drawStringScaled(new StringBuffer().append(gauges[2].getValue()).toString(), 55, 19, 0, rowY, 4);
                        WidgetUtil.drawStringScaled(new StringBuffer().append(gauges[3].getValue()).toString(), 55, 17, 0, rowY, 4);
                        WidgetUtil.drawStringScaled(new StringBuffer().append(getRankValue(dataIdx)).toString(), 55, 18, 0, rowY, 4);
                        WidgetUtil.drawStringScaled(new StringBuffer().append(i + 1).toString(), 55, 25, 0, rowY, 4);
                        break;
                    }
                }
            }
        }

        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);

        if (GameState.scrollPosition > 0) {
            WidgetUtil.applyElement(55, 27, 0, 0);
        }

        // Like the player list, the arrows test the unclamped scrollPosition against 14.
        if (GameState.scrollPosition < 14) {
            WidgetUtil.applyElement(55, 26, 0, 0);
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
        return GameState.toCoins(flags2[0]);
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
        if (isSeasonOver()) {
            // With steps remaining, the flow returns to lastPickedIndex when it is positive and to
            // state 38 otherwise.
            if (lastPickedIndex > 0) {
                GameState.changeState(lastPickedIndex);
            } else {
                GameState.changeState(38);
            }

        } else {
            loadTeamCache(false);
            // All records being empty on the final round ends the flow with state 41.
            if (allRecordsEmpty() && GameState.isFinalRound()) {
                GameState.changeState(41);
            } else {
                if (pruneInvalidRecords()) {
                    refreshRecords();
                }

                GameState.refreshState();
                // A negative matchResult leads to state 39. Otherwise the result flag is set and
                // state 149 follows.
                if (GameState.matchResult < 0) {
                    GameState.changeState(39);
                } else {
                    Level.resultShown = true;
                    GameState.changeState(149);
                }

                // refreshState is called again after the state change and before gameMode is read.
                GameState.refreshState();
                if (GameState.gameMode == 0) {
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
        newGame(true);
    }

    /**
     * Builds a random dial code. Picks the dial digits, fills the code array
     * with dial values and stores the digits in flags[10..14].
     */
    public static void randomizeDials() {

        // dial4 is drawn from 1..8, while the other digits are drawn from 0..9 or 0..8.
        int num = GameState.randomInt(1, 8);
        dial4 = (byte) num;

        // Pick the remaining digits
        num = GameState.randomInt(0, 9);
        dial3 = (byte) num;
        num = GameState.randomInt(0, 9);
        dial0 = (byte) num;
        num = GameState.randomInt(0, 8);
        dial1 = (byte) num;
        num = GameState.randomInt(0, 8);
        dial2 = (byte) num;

        // dial2 is redrawn until it differs from dial1.
        while (dial2 == dial1) {
            num = GameState.randomInt(0, 8);
            dial2 = (byte) num;
        }

        // Fill code array with dial values

        num = dial4;
        // code[0] comes from dial4, and code[2] is redrawn until its converted value differs from
        // code[0].
        code[0] = (byte) dialToCode(num);

        num = GameState.randomInt(0, 8);
        code[2] = (byte) dialToCode(num);
        
        while(code[0] == code[2]){
            num = GameState.randomInt(0, 8);
            code[2] = (byte) dialToCode(num);
        }
        
        // code[1] always comes from 0, and code[3] is redrawn until its converted value differs
        // from code[1].
        num = 0;
        code[1] = (byte) dialToCode(num);
        
        num = GameState.randomInt(0, 8);
        code[3] = (byte) dialToCode(num);

        while(code[1] == code[3]){
            num = GameState.randomInt(0, 8);
            code[3] = (byte) dialToCode(num);
        }
        
        for (int i = 4; i < 8; i++) {
            num = GameState.randomInt(0, 8);
            code[i] = (byte) dialToCode(num);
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

        byte data[] = GameState.recordStore(false, null, "GAME_save_seasonMode");
        boolean result = data != null;
        cellIndex = result ? 1 : -1;
        return result;
    }

    // Season mode, stored as the "GAME_save_seasonMode" record. loadSeason and saveSeason must walk
    // the same fields in the same order with the same widths, or every later field shifts.

    /**
     * Leaves all fields unchanged when no record exists. Any exception is swallowed, so a short
     * record or an unallocated target array stops loading at that field, and the fields already
     * read keep their new values.
     */
    public static void loadSeason() {
        GameState.recordBuffer = GameState.recordStore(false, null, "GAME_save_seasonMode");
        try {
            if (GameState.recordBuffer != null) {
                activeSlot = GameState.readValue(GameState.recordBuffer, 0);
                seasonCount = Clock2.readByte(GameState.recordBuffer, 33);
                auctionIndex = Clock2.readByte(GameState.recordBuffer, 16);
                gameTimer = GameState.readValue(GameState.recordBuffer, 17);
                fundCount = Clock2.readInt(GameState.recordBuffer, 34);
                // The fixed header ends at byte 38. After it, the sections follow in exactly the
                // order saveSeason writes them.
                int offset = 38;
                for (int cup = 0; cup < 4; cup++) {
                    enabledFlags[cup] = Clock2.readByte(GameState.recordBuffer, offset++) == 1;
                }
                for (int flag = 0; flag < 5; flag++) {
                    cooldownTimers[flag] = Clock2.readByte(GameState.recordBuffer, offset++);
                }
                for (int cup = 0; cup < 4; cup++) {
                    flags2[cup] = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                }
                for (int cup = 0; cup < 4; cup++) {
                    actionCounts[cup] = Clock2.readByte(GameState.recordBuffer, offset++);
                }
                for (int team = 0; team < 20; team++) {
                    for (int other = 0; other < 20; other++) {
                        adjacency[team][other] = Clock2.readByte(GameState.recordBuffer, offset++);
                    }
                }
                for (int team = 0; team < 20; team++) {
                    for (int entry = 0; entry < 40; entry++) {
                        gridB[team][entry] = Clock2.readByte(GameState.recordBuffer, offset++);
                    }
                }
                for (int team = 0; team < 20; team++) {
                    for (int stat = 0; stat < 4; stat++) {
                        adjacencyWeights[team][stat] = Clock2.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                // names are stored in fixed 12-byte fields, codes in 9-byte fields
                for (int team = 0; team < 19; team++) {
                    byte[] nameBytes = new byte[12];
                    System.arraycopy(GameState.recordBuffer, offset, nameBytes, 0, 12);
                    offset += 12;
                    // trim strips leading and trailing characters up to space, which removes the
                    // padding left in the field by a shorter name.
                    itemNames[team] = decodeGbkText(nameBytes).trim();
                }
                for (int team = 0; team < 19; team++) {
                    byte[] codeBytes = new byte[9];
                    System.arraycopy(GameState.recordBuffer, offset, codeBytes, 0, 9);
                    offset += 9;
                    codes[team] = decodeGbkText(codeBytes).trim();
                }
                for (int team = 0; team < 19; team++) {
                    System.arraycopy(GameState.recordBuffer, offset, codeMatrix[team], 0, 5);
                    offset += 5;
                }
                savedScore = Clock2.readInt(GameState.recordBuffer, offset);
                offset += 4;
                for (int cup = 0; cup < 4; cup++) {
                    for (int round = 0; round < 3; round++) {
                        bonusTable[cup][round] = Clock2.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                for (int match = 0; match < 30; match++) {
                    for (int field = 0; field < 5; field++) {
                        entryTable[match][field] = Clock2.readInt(GameState.recordBuffer, offset);
                        offset += 4;
                    }
                }
                // Only entry 0 is stored: one int per team per division, 19 * 3 * 4 = 228 bytes.
                for (int team = 0; team < 19; team++) {
                    for (int div = 0; div < 3; div++) {
                        for (int entry = 0; entry <= 0; entry++) {
                            bonusCounts[team][div][entry] = Clock2.readInt(GameState.recordBuffer, offset);
                            offset += 4;
                        }
                    }
                }
                // Each reward value takes 16 bytes, matching the stride used in saveSeason.
                energyCounter = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                currencyValue = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                iconSpriteC = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                iconSpriteD = GameState.readValue(GameState.recordBuffer, offset);
                offset += 16;
                flagK = Clock2.readByte(GameState.recordBuffer, offset++) == 1;
                applySeasonData();
                // saves of 2194 bytes were written before the trailing statistics existed
                if (GameState.recordBuffer.length == 2194) {
                    // Shorter records carry no trailing statistics, so they start from zero.
                    bestScore = 0;
                    bestTime = 0;
                    scrollLimit = 0;
                    statGoalsFor = 0;
                    statGoalsAgainst = 0;
                    statMatches = 0;
                } else {
                    bestScore = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    bestTime = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    scrollLimit = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statGoalsFor = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statGoalsAgainst = Clock2.readInt(GameState.recordBuffer, offset);
                    offset += 4;
                    statMatches = Clock2.readInt(GameState.recordBuffer, offset);
                    // extraValue sits directly after statMatches, whose offset is not advanced in
                    // this branch.
                    extraValue = GameState.readValue(GameState.recordBuffer, offset + 4);
                }
            }
        } catch (Exception e) {}
    }

    public static void saveSeason() {
        // The buffer starts zero-filled, so fields skipped below (null names or codes) stay zero.
        // The layout ends at byte 3066, since extraValue at 3050 plus 16, which fits in 3072.
        GameState.recordBuffer = new byte[3072];
        GameState.writeValue(GameState.recordBuffer, 0, activeSlot);
        Clock2.writeByte(GameState.recordBuffer, 33, (byte) seasonCount);
        Clock2.writeByte(GameState.recordBuffer, 16, (byte) auctionIndex);
        GameState.writeValue(GameState.recordBuffer, 17, gameTimer);
        Clock2.writeInt(GameState.recordBuffer, 34, fundCount);
        int offset = 38;
        for (int cup = 0; cup < 4; cup++) {
            Clock2.writeByte(GameState.recordBuffer, offset++, (byte) (enabledFlags[cup] ? 1 : 0));
        }
        for (int flag = 0; flag < 5; flag++) {
            Clock2.writeByte(GameState.recordBuffer, offset++, cooldownTimers[flag]);
        }
        for (int cup = 0; cup < 4; cup++) {
            Clock2.writeInt(GameState.recordBuffer, offset, flags2[cup]);
            offset += 4;
        }
        for (int cup = 0; cup < 4; cup++) {
            Clock2.writeByte(GameState.recordBuffer, offset++, (byte) actionCounts[cup]);
        }
        for (int team = 0; team < 20; team++) {
            for (int other = 0; other < 20; other++) {
                Clock2.writeByte(GameState.recordBuffer, offset++, adjacency[team][other]);
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int entry = 0; entry < 40; entry++) {
                Clock2.writeByte(GameState.recordBuffer, offset++, gridB[team][entry]);
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int stat = 0; stat < 4; stat++) {
                Clock2.writeInt(GameState.recordBuffer, offset, adjacencyWeights[team][stat]);
                offset += 4;
            }
        }
        for (int team = 0; team < 19; team++) {
            // A null name still advances 12 bytes so later fields keep their offsets. The array
            // from stringToBytes is copied at full length and must fit the 12-byte field.
            if (itemNames[team] != null) {
                byte[] nameBytes = stringToBytes(itemNames[team]);
                System.arraycopy(nameBytes, 0, GameState.recordBuffer, offset, nameBytes.length);
            }
            offset += 12;
        }
        for (int team = 0; team < 19; team++) {
            // The same rule applies to codes, with a 9-byte field.
            if (codes[team] != null) {
                byte[] codeBytes = stringToBytes(codes[team]);
                System.arraycopy(codeBytes, 0, GameState.recordBuffer, offset, codeBytes.length);
            }
            offset += 9;
        }
        for (int team = 0; team < 19; team++) {
            System.arraycopy(codeMatrix[team], 0, GameState.recordBuffer, offset, 5);
            offset += 5;
        }
        Clock2.writeInt(GameState.recordBuffer, offset, savedScore);
        offset += 4;
        for (int cup = 0; cup < 4; cup++) {
            for (int round = 0; round < 3; round++) {
                Clock2.writeInt(GameState.recordBuffer, offset, bonusTable[cup][round]);
                offset += 4;
            }
        }
        for (int match = 0; match < 30; match++) {
            for (int field = 0; field < 5; field++) {
                Clock2.writeInt(GameState.recordBuffer, offset, entryTable[match][field]);
                offset += 4;
            }
        }
        for (int team = 0; team < 19; team++) {
            for (int div = 0; div < 3; div++) {
                for (int entry = 0; entry <= 0; entry++) {
                    Clock2.writeInt(GameState.recordBuffer, offset, bonusCounts[team][div][entry]);
                    offset += 4;
                }
            }
        }
        GameState.writeValue(GameState.recordBuffer, offset, energyCounter);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, currencyValue);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, iconSpriteC);
        offset += 16;
        GameState.writeValue(GameState.recordBuffer, offset, iconSpriteD);
        offset += 16;
        Clock2.writeByte(GameState.recordBuffer, offset++, (byte) (flagK ? 1 : 0));
        Clock2.writeInt(GameState.recordBuffer, offset, bestScore);
        offset += 4;
        Clock2.writeInt(GameState.recordBuffer, offset, bestTime);
        offset += 4;
        Clock2.writeInt(GameState.recordBuffer, offset, scrollLimit);
        offset += 4;
        Clock2.writeInt(GameState.recordBuffer, offset, statGoalsFor);
        offset += 4;
        Clock2.writeInt(GameState.recordBuffer, offset, statGoalsAgainst);
        offset += 4;
        Clock2.writeInt(GameState.recordBuffer, offset, statMatches);
        // Mirrors loadSeason, which reads extraValue 4 bytes past statMatches.
        GameState.writeValue(GameState.recordBuffer, offset + 4, extraValue);
        GameState.recordStore(true, GameState.recordBuffer, "GAME_save_seasonMode");
        // The shared buffer is released once the record is stored.
        GameState.recordBuffer = null;
        // Set once team 18 has a name and never cleared here.
        if (!isBusy && itemNames[18] != null) {
            isBusy = true;
        }
    }

    /**
     * Copies the player name into flags at 5268, then the selected id and four lineup slots
     * into bytes 65..69 of both playerData and flags. flags starts null and must be
     * assigned before this runs.
     */
    public static void syncProfile() {
        System.arraycopy(GameState.lineup[0], 0, flags, 5268, GameState.squadSizes[0]);
        flags[65] = (byte) GameState.selectedIds[0];
        int selected = GameState.selectedIds[0];
        playerData[65] = (byte) selected;
        int[] lineup = Level.sides[0].tactics;
        for (int slot = 0; slot < 4; slot++) {
            playerData[slot + 66] = (byte) lineup[slot];
        }
        System.arraycopy(playerData, 66, flags, 66, 4);
    }

    public static void reloadSeason() {
        loadAll(true);
    }

    public static boolean isSeason44() {
        return auctionIndex == 44;
    }

    public static boolean isSeasonOver() {
        // Matches getSeasonLength: day 92 or later ends the season.
        return auctionIndex >= 92;
    }

    public static void endSeason() {
        // position and divisionIndex are captured before changeDivision runs, so the points below
        // come from the division just played.
        int position = findLeagueRank();
        int divisionIndex = activeSlot.getValue();
        if (needsSimulation()) {
            // Cached team JSON is dropped so loadTeams(true) reads the teams again after the
            // remaining matches are simulated.
            for (int team = 0; team < 19; team++) {
                jsonCache[team] = null;
            }
            simulateRemaining();
            loadTeams(true);
            computeStandings();
        }
        for (int div = 0; div < 3; div++) {
            if (div == activeSlot.getValue()) {
                for (int slot = 0; slot < 4; slot++) {
                    bufferGridA[div][slot] = rankOrder[slot];
                    // jsonCache holds only 19 entries, so standings index 19 has no record and is
                    // stored as -1.
                    if (bufferGridA[div][slot] == 19) {
                        bufferGridA[div][slot] = -1;
                    } else {
                        int teamIndex = bufferGridA[div][slot];
                        JSONObject team = jsonCache[teamIndex];
                        try {
                            // When the lookup throws, the slot keeps the standings index instead
                            // of an id.
                            bufferGridA[div][slot] = team.getInt("id");
                        } catch (Exception e) {}
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    // The bottom four are standings places 16..19.
                    bufferGridB[div][slot] = rankOrder[slot + 16];
                    if (bufferGridB[div][slot] == 19) {
                        bufferGridB[div][slot] = -1;
                    } else {
                        int teamIndex = bufferGridB[div][slot];
                        JSONObject team = jsonCache[teamIndex];
                        try {
                            bufferGridB[div][slot] = team.getInt("id");
                        } catch (Exception e) {}
                    }
                }
            } else {
                // row 0 holds team ids, row 1 their scores; sorted by score ascending
                int[][] ranking = new int[2][20];
                for (int slot = 0; slot < 20; slot++) {
                    ranking[0][slot] = defaultGrid[div][slot];
                    ranking[1][slot] = GameState.scoreOf(defaultGrid[div][slot]);
                }
                for (int first = 0; first < 19; first++) {
                    for (int second = first + 1; second < 20; second++) {
                        // Equal ids, such as two -1 slots, are never swapped. The pass leaves row
                        // 1 ascending.
                        if (ranking[0][second] != ranking[0][first] && ranking[1][second] < ranking[1][first]) {
                            int swapId = ranking[0][second];
                            int swapScore = ranking[1][second];
                            ranking[0][second] = ranking[0][first];
                            ranking[1][second] = ranking[1][first];
                            ranking[0][first] = swapId;
                            ranking[1][first] = swapScore;
                        }
                    }
                }
                for (int slot = 0; slot < 4; slot++) {
                    // The top four are sorted places 16..19, as the bottom four are 0..3.
                    bufferGridA[div][slot] = ranking[0][19 - (3 - slot)];
                }
                for (int slot = 0; slot < 4; slot++) {
                    bufferGridB[div][slot] = ranking[0][slot];
                }
            }
        }
        // exchange the top teams of each division with the bottom teams of the next one
        int[] swapIndices = {-1, -1};
        // Only pairs (0,1) and (1,2) exchange teams. The ids were fixed above, so teams moved into
        // division 1 on the first pass are not picked again. swapIndices is not reset, so an id
        // that is not found reuses the previous place.
        for (int div = 0; div < 3; div++) {
            if (div < 2) {
                for (int slot = 0; slot < 4; slot++) {
                    for (int place = 0; place < 20; place++) {
                        if (defaultGrid[div][place] == bufferGridA[div][slot]) {
                            swapIndices[0] = place;
                        }
                    }
                    for (int place = 0; place < 20; place++) {
                        if (defaultGrid[div + 1][place] == bufferGridB[div + 1][slot]) {
                            swapIndices[1] = place;
                        }
                    }
                    int moved = defaultGrid[div + 1][swapIndices[1]];
                    defaultGrid[div + 1][swapIndices[1]] = defaultGrid[div][swapIndices[0]];
                    defaultGrid[div][swapIndices[0]] = moved;
                }
            }
        }
        // keep the empty slot (-1) at the end of each division
        for (int div = 0; div < 3; div++) {
            // A single -1 found in places 0..18 ends up at place 19.
            for (int place = 0; place < 19; place++) {
                if (defaultGrid[div][place] == -1) {
                    int last = defaultGrid[div][19];
                    defaultGrid[div][19] = defaultGrid[div][place];
                    defaultGrid[div][place] = last;
                }
            }
        }
        if (FacilityScreen.getRemainingTime(0) <= 0) {
            // Written only when no missions are pending for slot 0.
            Clock2.writeInt(flags, 5367, GameState.unpackAmount(teamValue(teamIdAt(0))));
        }
        seasonCount++;
        // Columns run in reverse of position. Position 0 reads column 19, and position 19 reads
        // column 0.
        int pointsChange = promotionPoints[divisionIndex][19 - position];
        // League points never drop below 0.
        if (gameTimer.getValue() + pointsChange < 0) {
            gameTimer.setValue(0);
        } else {
            gameTimer.setValue(GameState.safeAdd(gameTimer.getValue(), pointsChange));
        }
        // Places 16..19 move down a division and places 0..3 move up. The clamp below keeps the
        // division in 0..2.
        if (position >= 16) {
            changeDivision(-1);
        }
        if (position < 4) {
            changeDivision(1);
        }
        int newDivision = GameState.clamp(activeSlot.getValue(), 0, 2);
        activeSlot.setValue(newDivision);
        // This first save stores the new division and points while the per-team data is intact.
        // The second save below stores the cleared state.
        saveSeason();
        for (int team = 0; team < jsonCache.length; team++) {
            jsonCache[team] = null;
        }
        // The emptied cache is stored, so that loadTeams, which reads the stored teams back first
        // (loadTeamCache), builds each entry from the new division's row of defaultGrid
        // (fillEmptySquadSlots; the user's -1 kept at place 19 above), not the old division's.
        loadTeamCache(true);
        loadTeams(true);
        for (int team = 0; team < 19; team++) {
            itemNames[team] = null;
        }
        for (int team = 0; team < 19; team++) {
            codes[team] = null;
        }
        for (int team = 0; team < 19; team++) {
            for (int attribute = 0; attribute < 5; attribute++) {
                codeMatrix[team][attribute] = 0;
            }
        }
        for (int team = 0; team < 20; team++) {
            for (int stat = 0; stat < 4; stat++) {
                adjacencyWeights[team][stat] = 0;
            }
        }
        saveSeason();
        // Both 30-byte blocks are zeroed and then copied to flags at 5298 and 5328, which
        // are adjacent since 5298 + 30 = 5328.
        for (int entry = 0; entry < 30; entry++) {
            boardFlags[entry] = 0;
            Level.sides[0].condition[entry] = 0;
        }
        System.arraycopy(Level.sides[0].condition, 0, flags, 5298, 30);
        System.arraycopy(boardFlags, 0, flags, 5328, 30);
        resetSeason();
        markDataDirty();
    }

    public static int getSeasonWeek() {
        return weekOfDay(auctionIndex);
    }

    public static int getSeasonLength() {
        return 92;
    }

    public static int getSeasonDay() {
        return auctionIndex;
    }

    public static int getRank(byte[] player) {
        // Byte 44 is read unsigned (0..255).
        return toTier(player[44] & 0xff);
    }

    static void drawBadge(int x, int y, int frame, int animation, int extra) {
        short anchorX = WidgetUtil.getElementShort(3, 38, 2);
        short anchorY = WidgetUtil.getElementShort(3, 38, 3);
        WidgetUtil.imageSets[4].setPalette(animation);
        WidgetUtil.imageSets[4].paint(frame + 23, anchorX, anchorY, 100.0F, 100.0F, 0.0F);
    }

    public static int randomBonus() {
        // Returns randomRange(11, 13) times ten; for example, 12 gives 120.
        return GameState.randomRange(11, 13) * 10;
    }

    public static void refreshState() {
        refreshCandidates(false, false);
    }

    /**
     * Returns the first of 50 slots whose entry exists and whose decoded byte 41 is at most 0, and
     * 50 when none qualifies. A null pool also returns 0, which is the same result as finding slot
     * 0.
     */
    private static int findFreeSlot() {
        int slot = 0;
        if (itemData != null) {
            for (; slot < 50; slot++) {
                byte[] entry = copyItemRecord(slot);
                if (entry != null && GameState.decodeByte(entry[41]) <= 0) {
                    return slot;
                }
            }
            return 50;
        }
        return slot;
    }

    /**
     * Returns true only on the call where no slot 0..3 is active any more after an earlier call
     * saw one active. FacilityScreen.startNextUpgrade runs just at that transition.
     */
    private static boolean checkActivityEnded() {
        boolean active = false;
        for (int slot = 0; slot <= 3; slot++) {
            if (slotState(slot) != 0 && FacilityScreen.getRemainingUpgrade(slot) > 0) {
                active = true;
            }
        }
        if (active) {
            wasActive = true;
        } else if (wasActive && !active) {
            wasActive = false;
            FacilityScreen.startNextUpgrade();
            return true;
        }
        return false;
    }

    public static int computeScore(byte[] player) {
        int price;
        // Early game below progress level 11 uses a flat price of 500.
        if (GameState.isEarlyGame() && GameState.progressLevel < 11) {
            price = 500;
        } else {
            int rating = computeValue(player, -1);
            // Example: a decoded byte 41 of 25 and a rating of 80 give (362.5 + 7600) / 100 =
            // 79.625.
            float weight = (float) ((50 - GameState.decodeByte(player[41])) * 2.9 * 5.0 + rating * 95) / 100.0F;
            // Continuing the example: 2^(79.625 / 7) is about 2655.9. Adding 79.5 and dividing by
            // 4 gives about 683.8, and multiplying by 2.5 gives 1709.
            price = (int) ((float) (Math.pow(2.0, weight / 7.0F) + ((int) weight + 0.5F)) / 4.0F * 2.5);
        }
        return price;
    }

    private static void drawFrameOffset(int sprite, int frame, int step, int animation, int offsetY) {
        short baseX = WidgetUtil.getElementShort(sprite, frame, 2);
        short baseY = WidgetUtil.getElementShort(sprite, frame, 3);
        WidgetUtil.drawElement(sprite, animation, WidgetUtil.getElementShort(sprite, frame + step, 2) - baseX, WidgetUtil.getElementShort(sprite, frame + step, 3) - baseY + offsetY);
    }

    private static byte[] getLevelBytes(int type, int level, int team, int slot) {
        return createRecord(type, level, team, slot, 0);
    }

    public static short getPlayerPriceShort(byte[] player) {
        // Prices above 32767 wrap when narrowed to short.
        return (short) computeScore(player);
    }

    static void drawPlayerSimple(int x, int y, int unused, int flags) {
        drawPlayer(x, y, 0, flags, 0);
    }

    public static long getPlayerValue(byte[] player) {
        int level = player[44] & 0xff;
        // levelValueTable is indexed by 99 - level, so both level and effectiveLevel must be in
        // 0..99.
        int baseValue = levelValueTable[99 - level][0];
        int age = GameState.decodeByte(player[41]) & 0xff;
        int ratingBonus = computeValue(player, -1) * 101 / 5 - 1100;
        // Example: age 24 and rating 80 give a ratingBonus of 1616 - 1100 = 516, then (53 + 516) /
        // 10 = 56. The result is floored at 1.
        int effectiveLevel = ((32 - age) * 100 / 15 + ratingBonus) / 10;
        if (effectiveLevel <= 0) {
            effectiveLevel = 1;
        }
        // When effectiveLevel exceeds level, its table value is scaled by level / effectiveLevel.
        // The result is multiplied by 10000 in long arithmetic.
        return (effectiveLevel > level ? levelValueTable[99 - effectiveLevel][0] * level / effectiveLevel : baseValue) * 10000L;
    }

    static void drawKit(int x, int y, int team, int flags) {
        // playerData holds two 2118-byte team records (4236 = 2 * 2118), so team must be 0 or 1.
        int base = team * 2118;
        drawKitParts(x, y, playerData[base + 10], playerData[base + 11] % 9, playerData[base + 12] % 9, playerData[base + 13], playerData[base + 14] % 9, flags);
    }

    // draws a random value in [min, max] that differs from the first picked values
    private static int randomUnique(int count, int limit, int min, int max) {
        // Only entries below both count and limit are compared. The range must hold more values
        // than those entries, or the recursion never ends.
        int value = GameState.randomRange(min, max);
        for (int index = 0; index < limit; index++) {
            if (count > index) {
                while (value == indexOrder[index]) {
                    value = randomUnique(count, index, min, max);
                }
            }
        }
        return value;
    }

    private static int classifyState(byte[] player) {
        byte age = GameState.decodeByte(player[41]);
        byte limit = player[50];
        // Returns 0 while age is below player[49] and the rating is under 99, 1 while age is below
        // player[50], and 2 otherwise.
        return age < player[49] && computeValue(player, -1) < 99 ? 0 : age < limit ? 1 : 2;
    }

    private static boolean isOverAge(byte[] player) {
        // The comparison is strict: an age equal to ageThreshold is not over.
        return GameState.decodeByte(player[41]) > ageThreshold;
    }

    public static int getLabelId(int i, int j)
    {
        // Unlisted and odd values of i fall back to this default id.
        int k = 0xb5f;
        switch(i)
        {
        default:
            break;

        case 2: // '\002'
            k = 0xb69;
            break;

        case 4: // '\004'
            k = 0xb6a;
            break;

        case 6: // '\006'
            k = 0xb65;
            break;

        case 8: // '\b'
            // For case 8, a slot value of 1 selects 0xddd and 2 selects 3550. Any other value
            // selects 0xddf.
            k = GameState.slotValue(j, i) != 1 ? GameState.slotValue(j, i) != 2 ? 0xddf : 3550 : 0xddd;
            break;

        case 10: // '\n'
            k = 0xb68;
            break;

        case 12: // '\f'
            k = 0xddb;
            break;

        case 14: // '\016'
            k = 0xddc;
            break;
        }
        return k;
    }

    public static String readTrimmedString(int i, byte abyte0[])
    {
        String s = "";
        // Player records are 2118 bytes apart, and the 12-byte name starts at offset 71.
        // playerData holds 4236 bytes, which is only records 0 and 1.
        int j = i * 2118 + 0x47;
        if(abyte0 != null)
        {
            for(int k = 0; k < 12; k++)
                s += (char)(abyte0[j + k] & 0xff);

        }
        return s.trim();
    }

    private static void pushRecentResult(byte byte0)
    {
        // cooldownTimers holds up to 5 codes, with -1 marking an empty slot. Filled slots stay
        // packed at the front, and the oldest is dropped once all 5 are used.
        if(cooldownTimers[4] == -1)
        {
            for(int i = 0; i < 5; i++)
            {
                if(cooldownTimers[i] >= 0)
                    continue;
                cooldownTimers[i] = byte0;
                break;
            }

        } else
        {
            System.arraycopy(cooldownTimers, 1, cooldownTimers, 0, 4);
            cooldownTimers[4] = byte0;
        }
    }

    static void writeNameAt(String s, int i, int j)
    {
        encodeStringInto(s, i, j, flags);
    }

    public static boolean refreshCandidates(boolean flag, boolean flag1)
    {
        boolean flag2 = true;
        // modeLevel (Controls.modeLevel) is the tutorial's step under the name the market reads:
        // below 6 (its rows 3 to 5 are the scout list and the card) one candidate is offered.
        GameState.modeLevel = GameState.tutorialStep;
        // Rebuilding happens only when forced or when the current or next round is flagged.
        // Otherwise the method returns false without touching itemData.
        if(flag || flag1 || isSlotFlagged(auctionIndex) || isSlotFlagged(auctionIndex + 1))
        {
            int ai[] = new int[192];
            int i = 0;
            // Cards 105 to 296 map to ai[0..191]. A card whose slot count throws keeps 0, so the
            // later loop gives it no slots.
            for(int k = 105; k < 297; k++)
                try
                {
                    ai[k - 105] = GameState.slotCount(k);
                    i += ai[k - 105];
                }
                catch(Exception _ex) { }

            int ai1[][] = new int[i][2];
            int j = 105;
            int i1 = 0;
            while(j < 297)
            {
                // A failing slot skips the rest of this card's slots
                try
                {
                    for(int j1 = 0; j1 < ai[j - 105]; j1++)
                    {
                        // A card index starts at 1, and each card owns 32 slots from this base. A
                        // card id of 0 would give a negative index.
                        int i2 = (GameState.cardId(j, j1) - 1) * 32 + GameState.DB_PLAYER_BASE + 7;
                        byte abyte1[] = GameState.loadSlot(new byte[105], i2, j1);
                        byte abyte0[] = GameState.decodeBlock(abyte1, abyte1[34]);
                        if(abyte0 == null)
                            continue;
                        // Scores are raised by 40 percent with integer division. For example, 50
                        // becomes 70, and 1 becomes 1.
                        int l1 = computeScore(abyte0) * 140 / 100;
                        if(l1 <= 0)
                            continue;
                        // Below mode level 6, a slot qualifies only if byte 34 is 8 and its value
                        // is between 81 and 86. From level 6 up, the player's coins must exceed
                        // 10000 times the raised score.
                        if(GameState.modeLevel < 6)
                        {
                            if(abyte0[34] == 8 && computeValue(abyte0, -1) >= 81 && computeValue(abyte0, -1) <= 86 && !containsSlot(j, j1))
                            {
                                ai1[i1][0] = j;
                                ai1[i1++][1] = j1;
                            }
                        } else
                        if(CurrencyStore.getCoins() > l1 * 10000 && !containsSlot(j, j1))
                        {
                            ai1[i1][0] = j;
                            ai1[i1++][1] = j1;
                        }
                    }

                }
                catch(Exception _ex) { }
                j++;
            }

            // Each of the first 50 candidate records is cleared. A playable one is first moved
            // into a header slot from 50 to 55.
            for(int k1 = 0; k1 < 50; k1++)
            {
                byte abyte2[] = copyItemRecord(k1);
                if(abyte2 == null)
                    continue;
                if(isPlayable(abyte2))
                {
                    int k2;
                    for(k2 = 50; k2 < 56; k2++)
                    {
                        byte abyte3[] = copyItemHeader(k2);
                        if(abyte3 == null || !isPlayable(abyte3) || abyte3[96] == 2)
                            break;
                    }

                    // When no header slot breaks the scan, slot 55 is overwritten.
                    if(k2 >= 56)
                        k2 = 55;
                    int i3 = k2 * 171 + 0;
                    System.arraycopy(abyte2, 0, itemData, i3, 171);
                    // The offer keeps its player's card: listing k1's pair, which setSlot wrote
                    // in itemAttributes (mapTilesB holds the scout list's picks).
                    setSlot(k2, itemAttributes[k1][0], itemAttributes[k1][1]);
                }
                byte abyte4[] = GameState.cloneBytes(blankRecord);
                abyte4[41] = GameState.encodeByte((byte)0);
                System.arraycopy(abyte4, 0, itemData, k1 * 171 + 0, 171);
            }

            // With no qualifying slot, the list is emptied and the method returns false.
            if(i1 <= 0)
            {
                bonusCount = 0;
                flag2 = false;
            } else
            {
                int ai2[] = new int[i1];
                for(int i2 = 0; i2 < i1; i2++)
                {
                    int j2 = (GameState.cardId(ai1[i2][0], ai1[i2][1]) - 1) * 32 + GameState.DB_PLAYER_BASE + 7;
                    byte abyte5[] = GameState.loadSlot(new byte[105], j2, i2);
                    byte abyte7[] = GameState.decodeBlock(abyte5, abyte5[34]);
                    ai2[i2] = computeScore(abyte7) * 140 / 100;
                }

                int ai3[] = MathUtil.sortIndices(ai2);
                int j3;
                // Below mode level 6, exactly one candidate is kept, at a random position in the
                // sorted order. Otherwise up to 50 are taken from the end of that order.
                if(GameState.modeLevel < 6)
                    j3 = 1;
                else
                if(i1 >= 50)
                    j3 = 50;
                else
                    j3 = i1;
                int ai4[][] = new int[j3][2];
                int l3 = GameState.randomInt(0, i1 - 1);
                for(int l2 = 0; l2 < j3; l2++)
                {
                    ai4[l2][0] = ai1[ai3[GameState.modeLevel >= 6 ? i1 - 1 - l2 : l3]][0];
                    ai4[l2][1] = ai1[ai3[GameState.modeLevel >= 6 ? i1 - 1 - l2 : l3]][1];
                }

                for(int l2 = 0; l2 < j3; l2++)
                {
                    int i4 = (GameState.cardId(ai4[l2][0], ai4[l2][1]) - 1) * 32 + GameState.DB_PLAYER_BASE + 7;
                    byte abyte6[] = GameState.loadSlot(new byte[105], i4, l2);
                    byte abyte8[] = GameState.decodeBlock(abyte6, abyte6[34]);
                    // Each candidate record is 171 bytes: a 105-byte decoded block followed by a
                    // 66-byte encoded name.
                    System.arraycopy(abyte8, 0, itemData, l2 * 171 + 0, 105);
                    setSlot(l2, ai4[l2][0], ai4[l2][1]);
                    System.arraycopy(encodeName(GameState.profileBytes(ai4[l2][0], ai4[l2][1])), 0, itemData, l2 * 171 + 105, 66);
                }

                bonusCount = j3;
                updateCandidates();
                saveAuctionList();
            }
        } else
        {
            flag2 = false;
        }
        return flag2;
    }

    public static String getModeName(byte i)
    {
        String modeName;
        switch (i)
        {
            case 0:
                modeName = GameState.localizedText(3581);
                break;
            case 1:
                modeName = GameState.localizedText(3585);
                break;
            default:
                modeName = GameState.localizedText(3581);
                break;
            case 3:
                modeName = GameState.localizedText(3586);
                break;
            case 6:
                modeName = GameState.localizedText(3587);
                break;
            case 5:
                modeName = GameState.localizedText(3588);
                break;
        }
        return modeName;
    }

    public static void placeTiles(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        int l1 = WidgetUtil.getElementShort(i, 35, 2);
        int i2 = WidgetUtil.getElementShort(i, 35, 3);
        int j2 = 0;
        for(int k2 = 0; k2 < 15; k2++)
        {
            // Bit 14 maps to column 0 and bit 0 to column 14. For example, 0x4001 draws columns 0
            // and 14.
            if((1 << 14 - k2 & i1) == 0)
                continue;
            drawColumnSlot(k2, l1, i2);
            l1 += k;
            j2++;
            // After every 10 drawn columns, x returns to the layout start and y moves down by j.
            if(j2 % 10 == 0)
            {
                l1 = WidgetUtil.getElementShort(i, 35, 2);
                i2 += j;
            }
        }

    }

    public static void applyMoveResult(int i, int j, int k, boolean flag)
    {
        dataBlocks = null;
        // fundCount is positive for a run of wins and negative for a run of losses. A draw, or a
        // result that breaks the run, sets it to 0 rather than to 1 or -1.
        if(i > j)
        {
            if(fundCount < 0)
                fundCount = 0;
            else
                fundCount++;
        } else
        {
            if(i == j)
                fundCount = 0;
            else
            if(fundCount > 0)
                fundCount = 0;
            else
                fundCount--;
        }
        if(i >= j)
        {
            bestScore = 0;
            bestTime = 0;
        } else
        {
            bestScore++;
            // Only losses by 3 or more goals extend bestTime. A narrower loss resets it to
            // 0.
            if(i <= j - 3)
                bestTime++;
            else
                bestTime = 0;
        }
        if(i == 0)
            scrollLimit++;
        else
            scrollLimit = 0;
        switch(k)
        {
        case 0: // '\0'
            GameState.beginTurn();
            if(i > j)
            {
                // Result codes are 3 for a win, 1 for a draw and 0 for a loss.
                mixFlag(k, 3);
                pushRecentResult((byte)3);
                energyCounter.setValue(GameState.addInt(energyCounter.getValue(), 1));
                GameState.stepCounter++;
            } else
            if(i == j)
            {
                mixFlag(k, 1);
                pushRecentResult((byte)1);
                if(GameState.stepCounter < GameState.slotValue(GameState.stepLimit, 12))
                    GameState.stepCounter = 0;
            } else
            {
                pushRecentResult((byte)0);
                if(GameState.stepCounter < GameState.slotValue(GameState.stepLimit, 12))
                    GameState.stepCounter = 0;
            }
            if(GameState.primaryIndex == 0)
                GameState.arenaScore += (short)(GameState.arenaTable[GameState.primaryIndex][7] + GameState.arenaTable[GameState.primaryIndex][6]);
            else
            if(GameState.secondaryIndex == 0)
                GameState.arenaScore += (short)(GameState.arenaTable[GameState.secondaryIndex][7] + GameState.arenaTable[GameState.secondaryIndex][6]);
            GameState.persist();
            int l = countSlot(auctionIndex, 0) + 1;
            int i1 = 0;
            dataBlocks = new byte[10][4];
            for(int k1 = 0; k1 < adjacency.length; k1++)
            {
                for(int j2 = 0; j2 < adjacency[k1].length; j2++)
                {
                    // A schedule cell equal to round l + 1 pairs teams k1 and j2. Team 19 takes
                    // the played score, and every other pairing gets a computed score.
                    if(adjacency[k1][j2] != l + 1)
                        continue;
                    if(k1 == 19)
                    {
                        gridB[k1][l] = (byte)i;
                        gridB[j2][l] = (byte)j;
                    } else
                    if(j2 == 19)
                    {
                        gridB[k1][l] = (byte)j;
                        gridB[j2][l] = (byte)i;
                    } else
                    {
                        gridB[k1][l] = (byte)GameState.computeWeight(adjacencyWeights[k1], adjacencyWeights[j2]);
                        gridB[j2][l] = (byte)GameState.computeWeight(adjacencyWeights[j2], adjacencyWeights[k1]);
                        if(gridB[k1][l] > 0)
                        {
                            for(int k2 = 0; k2 < gridB[k1][l]; k2++)
                            {
                                // Each computed goal is given a random time index between
                                // gridWidth and gridHeight.
                                int i3 = GameState.randomInt(gridWidth, gridHeight);
                                bonusCounts[k1][i3 - gridWidth][0]++;
                            }

                        }
                        if(gridB[j2][l] > 0)
                        {
                            for(int l2 = 0; l2 < gridB[j2][l]; l2++)
                            {
                                int j3 = GameState.randomInt(gridWidth, gridHeight);
                                bonusCounts[j2][j3 - gridWidth][0]++;
                            }

                        }
                    }
                    dataBlocks[i1][0] = (byte)k1;
                    dataBlocks[i1][1] = gridB[k1][l];
                    dataBlocks[i1][2] = (byte)j2;
                    dataBlocks[i1++][3] = gridB[j2][l];
                }

            }

            break;

        case 1: // '\001'
            int l1 = countSlot(auctionIndex, 1) + 1;
            if(enabledFlags[k])
            {
                bonusTable[l1][0] = currentRoundIndex();
                bonusTable[l1][1] = i;
                bonusTable[l1][2] = j;
            }
            if(i > j)
                energyCounter.setValue(GameState.addInt(energyCounter.getValue(), 1));
            if(i < j)
            {
                // A loss in mode 1 deactivates the mode and remembers the round in which it was
                // lost.
                enabledFlags[k] = false;
                lostRound = l1;
                // The season end and the board read the round the user went out in as cashBalance.
                cashBalance = lostRound;
            }
            int i2 = findWinnerSlot();
            findPairedSlot(auctionIndex);
            int k2 = findMatchingSlot(i2, countSlot(auctionIndex, 1) + 1, pairTable);
            // Column 1 holds the score of the side in column 0, and column 3 holds the other
            // side's score.
            if(pairTable[k2][0] == i2)
            {
                pairTable[k2][1] = (short)i;
                pairTable[k2][3] = (short)j;
            } else
            {
                pairTable[k2][1] = (short)j;
                pairTable[k2][3] = (short)i;
            }
            clearPairs();
            GameState.persist();
            break;
        }
        if(activeSlot.getValue() > 0)
        {
            int i2 = lostRound < 0 ? countSlot(auctionIndex + 2, 1) + 1 : countSlot(auctionIndex + 2, 1) + 1 - 1;
            // For example, i2 = 1 gives cumulativeSlotOffset(1) + 4. From i2 = 3 on, only row 14
            // is checked.
            int i3 = cumulativeSlotOffset(i2) + (8 >> i2);
            if(i2 < 3)
            {
                if(lostRound >= 0 && pairTable[i3][0] == 0)
                {
                    clearPairs();
                    GameState.persist();
                }
            } else
            if(lostRound >= 0 && pairTable[14][1] == 0 && pairTable[14][3] == 0)
            {
                clearPairs();
                GameState.persist();
            }
        }
        byte abyte0[] = new byte[5];
        System.arraycopy(playerData, 2128, abyte0, 0, 5);
        resetStepCounter(i, j);
        rewardIds = null;
        int ai[] = new int[11];
        int j1 = 1;
        // Id 9 is always offered. A 3-0 win in mode 0 yields 9, 3 (margin), 5 (goals) and 7
        // (nothing conceded). At most 5 ids are added, so 11 entries never overflow.
        ai[0] = 9;
        if(i == j)
        {
            ai[j1++] = 0;
        } else
        if(i > j)
        {
            if(i - j >= 3)
                ai[j1++] = 3;
            else
            if(i - j >= 2)
                ai[j1++] = 2;
            else
                ai[j1++] = 1;
            if(1 == k)
                ai[j1++] = 8;
        }
        if(i >= 4)
            ai[j1++] = 6;
        else
        if(i >= 3)
            ai[j1++] = 5;
        else
        if(i >= 2)
            ai[j1++] = 4;
        if(j == 0)
            ai[j1++] = 7;
        int l3 = j1;
        // Drop the reward ids that do not apply at the current stage
        for(int k3 = 0; k3 < j1; k3++)
            if(getModifiedStat(ai[k3], activeSlot.getValue()) < 0)
            {
                l3--;
                // The tail is shifted left over the dropped id, and k3 is stepped back so the
                // shifted id is checked too.
                System.arraycopy(ai, k3 + 1, ai, k3, j1 - k3);
                k3--;
            }

        // rewardIds stays null when no id survives.
        if(l3 > 0)
        {
            rewardIds = new int[l3];
            System.arraycopy(ai, 0, rewardIds, 0, l3);
        }
        // The match reward screen (updateMatchRewardScreen) reads the ids under this name.
        activeOptions = rewardIds;
        // The round advances before the next slot loads. Mode 3 loads one round further ahead.
        auctionIndex++;
        actionCounts[k]++;
        if(k == 3)
            loadSlotId(auctionIndex + 1);
        else
            loadSlotId(auctionIndex);
        if(k == 0)
        {
            computeStandings();
            if(GameState.bestScoreStored < counterFields[19][3].getValue())
            {
                GameState.bestScoreStored = counterFields[19][3].getValue();
                GameState.persist();
            }
        }
        saveSeason();
    }

    public static void setSlotName(int i, String s)
    {
        // Name fields are 66 bytes apart from offset 139. A length byte is followed by up to 31
        // characters, and the title field starts 33 bytes later. For example, slot 1 starts at
        // 205.
        int j = i * 66 + 139;
        // Lengths from 32 to 127 are stored as 31. Each character keeps only its low byte.
        byte byte0 = (byte)s.length();
        if(byte0 >= 32)
            byte0 = 31;
        flags[j] = byte0;
        int k = j + 1;
        for(int i1 = 0; i1 < byte0; i1++)
            flags[k + i1] = (byte)s.charAt(i1);

    }

    /**
     * The stored value at i is increased by j. Each time it exceeds the current threshold, the
     * counter at codeToSlot(i) is raised and the threshold is subtracted. For example, 80 + 50
     * against a threshold of 100 gives 1 step and leaves 30.
     */
    private static int readCompressed(byte abyte0[], int i, int j)
    {
        int k = codeToSlot(i);
        int l = Clock2.readShort(abyte0, i);
        int i1 = readByteValue(abyte0, i);
        int j1 = l + j;
        int k1 = 0;
        do
        {
            if(j1 <= i1)
                break;
            int l1 = adjustCounter(abyte0, k, 1);
            // When the counter cannot rise, the value is clamped to the threshold instead of
            // carrying over.
            if(l1 != 0)
                j1 -= i1;
            else
                j1 = i1;
            // If the computed value would pass its cap, the step is undone and the value is
            // clamped.
            if(computeValue(abyte0, -1) > ratePercent(getRank(abyte0)))
            {
                adjustCounter(abyte0, k, -1);
                j1 = i1;
                l1 = 0;
            }
            if(l1 == 0)
                break;
            k1 += l1;
            i1 = readByteValue(abyte0, i);
        } while(true);
        Clock2.writeShort(abyte0, i, (short)j1);
        return k1;
    }

    static void placeMarks(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        drawRing(WidgetUtil.getElementShort(i, j, 2), WidgetUtil.getElementShort(i, j, 3), k, l, i1, j1, k1, 100);
    }

    public static void setSlotTitle(int i, String s)
    {
        int j = i * 66 + 139 + 33;
        byte byte0 = (byte)s.length();
        if(byte0 >= 32)
            byte0 = 31;
        flags[j] = byte0;
        int k = j + 1;
        for(int i1 = 0; i1 < byte0; i1++)
            flags[k + i1] = (byte)s.charAt(i1);

    }

    private static int adjustCounter(byte abyte0[], int i, int j)
    {
        // Index -1 means no counter, so nothing changes and 0 is returned.
        if(-1 == i)
            j = 0;
        else
        {
            int k;
            if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                k = GameState.decodeByte(abyte0[i]);
            else
                k = abyte0[i];
            // Values stay between 0 and 99. A step that would move past a limit already reached
            // returns 0. Otherwise the requested step is returned even when the result is clamped,
            // so 97 + 5 stores 99 and returns 5.
            if(k >= 99 && j > 0)
                j = 0;
            else
            if(k <= 0 && j < 0)
            {
                j = 0;
            } else
            {
                if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                {
                    k += j;
                    abyte0[i] = GameState.encodeByte((byte)k);
                } else
                {
                    abyte0[i] += j;
                }
                if(k > 99)
                    if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                        abyte0[i] = GameState.encodeByte((byte)99);
                    else
                        abyte0[i] = 99;
                if(k <= 0)
                    if(i >= 0 && i <= 24 || i >= 37 && i <= 39)
                        abyte0[i] = GameState.encodeByte((byte)0);
                    else
                        abyte0[i] = 0;
            }
        }
        return j;
    }

    public static int packEntry(int i, JSONObject jsonobject)
    {
        // A virtual id is first replaced by the result of syncProfileData. The leaderboard is
        // queried only if that id is still virtual.
        if(GameState.isVirtual(i))
            i = syncProfileData();
        return GameState.sendRecord(GameState.isVirtual(i) ? FrameTimer.fetchFriendLeaderboard(i) : i, jsonobject);
    }

    public static String getDisplayName(int i)
    {
        return FrameTimer.sanitizeName(getLocalizedString(i));
    }

    public static String getShortCode(int i)
    {
        String s = "";
        // The 3-byte code follows the 12-byte name at offset 83 (71 + 12). For record 1 it starts
        // at 2201.
        int j = i * 2118 + 0x53;
        for(int k = 0; k < 3; k++)
            s += (char)(playerData[j + k] & 0xff);

        return s.trim();
    }

    public static String getLocalizedCode(int i)
    {
        return FrameTimer.sanitizeName(readName(i, playerData));
    }

    public static String getLocalizedString(int i)
    {
        return FrameTimer.sanitizeName(readTrimmedString(i, playerData));
    }

    public static byte[] getRecordBytes(int i)
    {
        return createRecord(i, -1, -1, -1, 0);
    }

    private static byte rollPackedByte(int i)
    {
        int ai[] = rollTables[i];
        // Each of the three rolls walks cumulative weights against a value from 0 to 99 and skips
        // zero weights. If no bucket is hit, the field is 0.
        int k = GameState.randomInt(0, 99);
        int l = 0;
        byte byte0 = 0;
        for(int i1 = 1; i1 <= 5; i1++)
        {
            l += ai[i1];
            if(ai[i1] <= 0 || k >= l)
                continue;
            // For example, with weights 50 and 50 in entries 1 and 2, a roll of 70 gives (2 - 1) %
            // 3 = 1.
            byte0 = (byte)((i1 - 1) % 3);
            break;
        }

        int j = GameState.randomInt(0, 99);
        l = 0;
        byte byte1 = 0;
        for(int j1 = 6; j1 <= 10; j1++)
        {
            l += ai[j1];
            if(ai[j1] <= 0 || j >= l)
                continue;
            byte1 = IdTables.flagBytes[j1 - 6];
            break;
        }

        int k1 = GameState.randomInt(0, 99);
        l = 0;
        byte byte2 = 0;
        for(int l1 = 11; l1 <= 17; l1++)
        {
            l += ai[l1];
            if(ai[l1] <= 0 || k1 >= l)
                continue;
            byte2 = (byte)(l1 - 11);
            break;
        }

        // Three weighted rolls packed into bits 6-7, 4-5 and 1-3
        return (byte)((byte0 & 3) << 6 | (byte)GameState.pickBits(byte1, 0, 2) << 4 & 0x30 | (byte2 & 7) << 1 & 0xe);
    }

    public static byte[] getEntryCopy(int i)
    {
        byte abyte0[];
        // A negative index yields null instead of a copy.
        if(i < 0)
        {
            abyte0 = null;
        } else
        {
            abyte0 = GameState.cloneBytes(GameState.recordSize);
            // Entries are 105 bytes apart, starting at offset 1, so entry 2 starts at 211.
            System.arraycopy(cachedBytes, i * 105 + 1, abyte0, 0, 105);
        }
        return abyte0;
    }

    public static int countEmptyEntries(int i)
    {
        int j = 0;
        for(int k = 0; k < getPlayerCacheVersion(); k++)
            j = getEntryCopy(k)[34] != 0 ? j : j + 1;

        return j;
    }

    public static String getRecordLabel(int i)
    {
        StringBuffer stringbuffer = new StringBuffer();
        // Labels use 66-byte fields from offset 3151, with the subtitle 33 bytes later. A length
        // of 0 or less reads as a single space.
        int j = i * 66 + 0xc4f;
        String s;
        if(cachedBytes[j] <= 0)
        {
            s = " ";
        } else
        {
            byte abyte0[] = new byte[cachedBytes[j]];
            System.arraycopy(cachedBytes, j + 1, abyte0, 0, cachedBytes[j]);
            s = decodeGbkText(abyte0);
        }
        // When both parts are empty, trimming turns the joined " " + " " + " " into an empty
        // string.
        return stringbuffer.append(s).append(" ").append(getRecordSubtitle(i)).toString().trim();
    }

    public static String getRecordSubtitle(int i)
    {
        int j = i * 66 + 0xc4f + 33;
        String s;
        if(cachedBytes[j] <= 0)
        {
            s = " ";
        } else
        {
            byte abyte0[] = new byte[cachedBytes[j]];
            System.arraycopy(cachedBytes, j + 1, abyte0, 0, cachedBytes[j]);
            s = decodeGbkText(abyte0);
        }
        return s;
    }

    public static byte rollIndex(int i)
    {
        byte byte0 = (byte)indexBase;
        int j = indexWeights[0][0];
        // The weight row is indexWeights[i - 1], so i must be at least 1.
        int ai[] = indexWeights[i - 1];
        int k = MathUtil.randomRange(0, 100);
        int l = 0;
        byte byte1 = 0;
        // Zero weights are skipped. The chosen bucket (0 to 8) is offset by indexWeights[0][0] and
        // by indexBase, and no hit adds 0.
        for(int i1 = 1; i1 < 10; i1++)
        {
            if(ai[i1] == 0)
                continue;
            l += ai[i1];
            if(k < l)
            {
                byte1 = (byte)(i1 - 1);
                break;
            }
        }

        return (byte)(byte1 + j + byte0);
    }

    // Team list and auction screens. Their state is static and shared, and activeOrder is used by
    // both screens.

	// phase 0: init, 1: update, 2: paint, 3: back
	public static void handleTeamScreen(final int gameStateIndex)
	{
		int n;
		if(gameStateIndex == 0)
		{
			WidgetUtil.finishSceneLoad(87);
			for(int bytesPerRecord = 69; bytesPerRecord <= 73; ++bytesPerRecord)
			{
				WidgetUtil.setVisible(87, bytesPerRecord, false);
			}
			WidgetUtil.setActiveScene(87);
			WidgetUtil.setElementParam(87, 75, 6, 37);
			WidgetUtil.setElementParam(87, 81, 6, 36);
			WidgetUtil.setVisible(87, 76, false);
			WidgetUtil.setVisible(87, 82, true);
			WidgetUtil.setElementState(87, 82, 0);
			Clock.cardGroupLimit = WidgetUtil.getVisibleRows(WidgetUtil.currentScene, 41);
			if(!GameState.listInitialized)
			{
				GameState.scrollIndex = 0;
				GameState.listInitialized = true;
			}
			// Returning from states 53 or 150, which buttons 79 and 82 open, always starts the
			// list at the top.
			if(GameState.lastState == 53 || GameState.lastState == 150)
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
			WidgetUtil.setVisible(WidgetUtil.currentScene, 84, n3 != 0);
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
			WidgetUtil.handleInput(87, GameState.frameDelta);
			if(GameState.touchedElement != null && GameState.touchedElement.touchState == 1)
			{
				if(GameState.touchedElement.elementId >= 27 && GameState.touchedElement.elementId <= 31)
				{
					// selectedRow encodes the button group with an offset: 0 for rows 27..31, 10
					// for 11..15 and 20 for 33..37. drawTeamList highlights a row only for the +10
					// group.
					GameFlags.selectedRow = GameState.touchedElement.elementId - 27;
				}
				else if(GameState.touchedElement.elementId >= 11 && GameState.touchedElement.elementId <= 15)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 11 + 10;
					flagN = true;
				}
				else if(GameState.touchedElement.elementId >= 33 && GameState.touchedElement.elementId <= 37)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 33 + 20;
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
			final int uc2 = Clock2.getState();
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
							if(!canBuy())
							{
								GameState.showMessageText(GameState.formatText(GameState.getText(3546), 5));
								WidgetUtil.pendingCommand = 42;
							}
							else if(getPlayerCount() - primaryCount - 1 < 16)
							{
								GameState.showMessage(2600);
								WidgetUtil.pendingCommand = 42;
							}
							else
							{
								// From here on n means "byte 34 is 0". The move is refused when
								// free minus available, with this record left out, is 1 or less.
								n = (o2[34] == 0 ? 1 : 0);
								WidgetUtil.pendingCommand = 12;
								final int n2 = isPlayable(o2) ? 1 : 0;
								primaryCount = countFree(0);
								int secondaryCount = countAvailable(0) - n2;
								if(n != 0 && primaryCount - secondaryCount <= 1)
								{
									GameState.showMessage(2601);
								}
								else
								{
									// The asking price (80 percent of his score), as the card's sale (its
									// button 51) and the sale popup's put him up at: his listing had none.
									Clock2.writeShort(o2, 35, (short) 80);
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
							// The player taken off the market is the tapped row's, as the branch
							// above puts the tapped row's on it (o2 under mapItemIndex2): the card's
							// working copy and index that the lines below write back (slotData,
							// currentSlot) are made his, as selectSlot makes them for a row's card
							// and the sell rows set currentSlot to their row.
							System.arraycopy(o2, 0, slotData, 0, 105);
							currentSlot = mapItemIndex2;
							// This branch sets byte 96 of the cached slotData to 0 and writes it
							// back under currentSlot, the tapped row's record.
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
						WidgetUtil.pendingCommand = 12;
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
				WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.touchedElement.elementId, 0);
			}
			else if(uc2 == 19)
			{
				// Clearing listInitialized makes the next entry reset the scroll.
				GameState.listInitialized = false;
				GameState.changeState(91);
				if(GameState.touchedElement != null)
				{
					WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.touchedElement.elementId, 0);
				}
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
				{
					GameState.advanceTutorial();
					GameState.trackEvent("258084");
				}
			}
			updateTeamCounts();
			n = WidgetUtil.getScrollDelta(WidgetUtil.currentScene, 41);
			if(WidgetUtil.isDragging(WidgetUtil.currentScene, 41))
			{
				// hide the row buttons while the list is being dragged
				for(int i = 27; i <= 31; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
				for(int i = 11; i <= 15; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
				for(int i = 33; i <= 37; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
			}
			else
			{
				if(n != 0)
				{
					WidgetUtil.resetScroll(WidgetUtil.currentScene, 41);
					GameState.scrollIndex += n;
					// The scroll stays within 0..count - visibleRows and never goes below 0. For
					// example, 3 players with 5 visible rows pin the scroll at 0.
					GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.maxInt(0, getPlayerCount() - Clock.cardGroupLimit));
				}
				for(int i = 11; i <= 15; ++i)
				{
					final int checkboxId = i;
					// Only slots that hold a player get a visible detail button. For example, with
					// 3 players, buttons 11..13 are shown.
					final boolean b = checkboxId - 11 < getPlayerCount();
					WidgetUtil.setVisible(WidgetUtil.currentScene, checkboxId, b);
				}
			}
			if(GameState.activePopup == null)
			{
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][1] == 49)
				{
					WidgetUtil.setElementParam(87, 3, 6, 208);
					InputEvent.clearHighlights();
					WidgetUtil.setVisible(WidgetUtil.currentScene, 41, false);
					InputEvent.setHighlight(4, false);
				}
			}
			GameState.maxScroll = MathUtil.maxInt(0, getPlayerCount() - Clock.cardGroupLimit);
		}
		if(gameStateIndex == 2)
		{
			WidgetUtil.drawLayout(WidgetUtil.currentScene);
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
			WidgetUtil.setElementParam(87, n, 6, res);
			WidgetUtil.drawElement(87, n, 0, 0);
			if(GameState.activePopup == null && GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
			{
				n = 85;
				while(true)
				{
					WidgetUtil.drawElementHighlighted(87, n, 0, 0, true);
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
		final int cN = WidgetUtil.getScrollPixels(87, 41);
		final int cO = WidgetUtil.getRowHeight(87, 41);
		// Sub-row pixel offset while the list is being dragged. The scroll delta, in whole rows,
		// is handled separately through n2.
		final int rowShift = cN % cO;
		final int cQ = WidgetUtil.getScrollDelta(87, 41);
		final int n2 = GameState.scrollIndex + cQ;
		int maxScroll = getPlayerCount() - Clock.cardGroupLimit;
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
		WidgetUtil.clipList(87, 41);
		for(int i = 0; i < getPlayerCount(); ++i)
		{
			// Rows are drawn from one row above the view to one row below it, so partly scrolled
			// rows are not cut off. For example, with a row height of 60 and 5 visible rows, y
			// runs from -60 to 360.
			final int rowY = (i - z) * cO + n3;
			if(rowY >= -cO && rowY <= (Clock.cardGroupLimit + 1) * cO)
			{
				// An exception on one record skips only that row, so the rest of the list still
				// draws.
				try
				{
					final int jo = mapItemIndex(i);
					final byte[] array = getPlayerRecord(jo);
					if(array != null)
					{
						if(GameFlags.selectedRow != -1 && GameFlags.selectedRow == i - GameState.scrollIndex + 10)
						{
							FrameTimer.drawSprite(87, 10, 0, rowY, true);
						}
						else
						{
							FrameTimer.drawSprite(87, 10, 0, rowY, false);
						}
						final String readStringSlotAlt = readStringSlotAlt(jo);
						WidgetUtil.drawText(readStringSlotAlt, 87, 18, 0, rowY);
						final int n4 = array[34];
						drawRankEntry(n4, 87, 16, 0, rowY);
						final int computeValue = computeValue(array, -1);
						WidgetUtil.drawText(new StringBuffer().append(computeValue).toString(), 87, 19, 0, rowY);
						final int n5 = array[44] & 0xFF;
						if(GameState.debugMode)
						{
							final int al = 0 + WidgetUtil.getElementParam(87, 24, 2);
							final int n6 = rowY + WidgetUtil.getElementParam(87, 24, 3);
							GameState.fonts[0].setCurrentPalette(6);
							WidgetUtil.drawString(0, new StringBuffer("   *").append(n5).toString(), al, n6, 6);
						}
						final int readSlotIndex = readSlotIndex(array);
						SettingsStore.drawValue(readSlotIndex, 87, 20, 0, rowY, (ScreenConstants.unitWidth << 1) + 50);
						WidgetUtil.drawText(GameState.tempText = new StringBuffer().append(GameState.decodeByte(array[41])).append(" ").toString(), 87, 21, 0, rowY);
						final int computeScore = computeScore(array);
						// Shows 80% of the score. For example, 1000 shows as 800.
						WidgetUtil.drawText(formatMoney(computeScore * 80 / 100), 87, 22, 0, rowY);
						WidgetUtil.drawElement(87, 23, 0, rowY);
						if(n == 0)
						{
							final boolean playable = isPlayable(array);
							if(playable)
							{
								WidgetUtil.drawElement(87, 40, 0, rowY);
							}
						}
						else if(1 == n)
						{
							final boolean playable2 = isPlayable(array);
							if(playable2)
							{
								WidgetUtil.drawText(GameState.tempText = formatRemainingWeeks(array), 87, 39, 0, rowY);
								WidgetUtil.drawElementOverlay(87, 38, 0, rowY);
							}
						}
					}
				}
				catch(Exception ex) {}
			}
		}
		// Undoes the list clip set by clipList before the arrows are drawn.
		Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
		if(getPlayerCount() > Clock.cardGroupLimit)
		{
			// The up or down arrows appear only when the list is longer than the view. At either
			// end only the arrow pointing away from that end is shown.
			if(GameState.scrollIndex <= 0)
			{
				WidgetUtil.drawElement(87, 42, 0, 0);
			}
			else if(GameState.scrollIndex >= maxScroll)
			{
				WidgetUtil.drawElement(87, 43, 0, 0);
			}
			else
			{
				WidgetUtil.drawElement(87, 42, 0, 0);
				WidgetUtil.drawElement(87, 43, 0, 0);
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
			WidgetUtil.pendingCommand = 42;
		}
		else
		{
			WidgetUtil.pendingCommand = 12;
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
					GameState.dispatch(GameState.makeEvent(56, object), false);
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
	private static int[] buildSortedOrder(final int n)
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
		activeOrder = buildSortedOrder(n);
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
			WidgetUtil.finishSceneLoad(126);
			for(int i = 82; i <= 86; ++i)
			{
				WidgetUtil.setVisible(126, i, false);
			}
			WidgetUtil.setActiveScene(126);
			WidgetUtil.setElementParam(126, 94, 6, 37);
			WidgetUtil.setElementParam(126, 88, 6, 36);
			WidgetUtil.setVisible(126, 89, true);
			WidgetUtil.setVisible(126, 95, false);
			WidgetUtil.setElementState(126, 89, 0);
			Clock.cardGroupLimit = WidgetUtil.getVisibleRows(WidgetUtil.currentScene, 36);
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
			if(GameState.tutorialStep == 17)
			{
				WidgetUtil.setElementParam(126, 80, 6, 414);
				auctionTopY = ScreenConstants.scrollStep;
			}
			GameState.resetSoftkeys();
			GameState.setSoftkeys(new int[] { 80, 81 });
			if(hasAlertPopup)
			{
				GameState.showHint(62, 80, 81, true, true, null, GameState.getText(3696), auctionTopY, ScreenConstants.touchOffsetA);
			}
			// activeOrder is shared with the team screen. Here it is always rebuilt by rank, mode
			// 4, and the team screen reassigns it on init.
			activeOrder = buildSortedOrder(4);
			buildBuyIndexMap();
			buildLevelTimeMap();
		}
		if(n == 3)
		{
			GameState.returnScreen = GameState.nextReturnScreen;
		}
		if(n == 1)
		{
			updateAuctions(true);
			GameState.updateLayout(WidgetUtil.currentScene);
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
				activeOrder = buildSortedOrder(4);
				buildBuyIndexMap();
				buildLevelTimeMap();
				GameState.popupResult.remove("pop_result");
			}
			else if(flagM && GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][1] == 49)
			{
				flagM = false;
				setFlag(64);
				GameState.changeState(49);
				GameState.nextReturnScreen = 28;
			}
			WidgetUtil.handleInput(126, GameState.frameDelta);
			if(GameState.touchedElement != null && GameState.touchedElement.touchState == 1)
			{
				if(GameState.touchedElement.elementId >= 31 && GameState.touchedElement.elementId <= 35)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 31;
				}
				else if(GameState.touchedElement.elementId >= 12 && GameState.touchedElement.elementId <= 16)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 12 + 10;
				}
				else if(GameState.touchedElement.elementId >= 44 && GameState.touchedElement.elementId <= 48)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 44 + 15;
				}
				else if(GameState.touchedElement.elementId >= 63 && GameState.touchedElement.elementId <= 67)
				{
					GameFlags.selectedRow = GameState.touchedElement.elementId - 63 + 20;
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
			final int uc2 = Clock2.getState();
			if(uc2 == 18 || uc2 == 5 || uc2 == 11)
			{
				if(GameState.touchedElement.elementId >= 12 && GameState.touchedElement.elementId <= 16)
				{
					final int n3 = GameState.touchedElement.elementId - 12 + leaguePoints;
					// The detail rows, like the sell and buy buttons (31..35 and 63..67), add the
					// scroll of their own list (leaguePoints, buyScrollOffset), as drawPrimaryList
					// and drawSecondaryList place the rows.
					final int mapItemIndex = mapItemIndex(buyItemIndexMap[n3]);
					selectSlot(mapItemIndex);
					GameState.nextReturnScreen = 45;
					WidgetUtil.pendingCommand = 12;
				}
				else if(GameState.touchedElement.elementId >= 44 && GameState.touchedElement.elementId <= 48)
				{
					final int n4 = GameState.touchedElement.elementId - 44 + buyScrollOffset;
					StatePlayerPop.loadPopData(remapLevelIndex(levelTimes[n4]), -100);
					GameState.nextReturnScreen = 45;
					WidgetUtil.pendingCommand = 12;
				}
				else if(GameState.touchedElement.elementId >= 31 && GameState.touchedElement.elementId <= 35)
				{
					final int n5 = GameState.touchedElement.elementId - 31;
					final int mapItemIndex2 = mapItemIndex(buyItemIndexMap[n5 + leaguePoints]);
					WidgetUtil.pendingCommand = 12;
					try
					{
						GameState.dispatch(GameState.makeEvent(55, new JSONObject().put("StateAuctionSalePop_playerID", mapItemIndex2)), false);
					}
					catch(JSONException ex) {}
					GameState.playSound(12);
				}
				else if(GameState.touchedElement.elementId >= 63 && GameState.touchedElement.elementId <= 67)
				{
					final int n6 = GameState.touchedElement.elementId - 63;
					final int playerID = remapLevelIndex(levelTimes[n6 + buyScrollOffset]);
					try
					{
						GameState.dispatch(GameState.makeEvent(153, new JSONObject().put("StateAuctionBuyPop_playerID", playerID)), false);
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
				WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.touchedElement.elementId, 0);
			}
			else if(uc2 == 19)
			{
				if(!hasAlertPopup)
				{
					GameState.listInitialized = false;
					GameState.changeState(91);
					if(GameState.touchedElement != null)
					{
						WidgetUtil.setElementState(WidgetUtil.currentScene, GameState.touchedElement.elementId, 0);
					}
				}
				if(GameState.isTutorial() && RangeTables.rangeRules[GameState.tutorialStep][0] == 4)
				{
					GameState.advanceTutorial();
				}
			}
			activeOrder = buildSortedOrder(4);
			final int cQ = WidgetUtil.getScrollDelta(WidgetUtil.currentScene, 36);
			if(WidgetUtil.isDragging(WidgetUtil.currentScene, 36))
			{
				for(int i = 12; i <= 16; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
				for(int i = 44; i <= 48; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
			}
			else
			{
				if(cQ != 0)
				{
					WidgetUtil.resetScroll(WidgetUtil.currentScene, 36);
					GameState.scrollIndex = leaguePoints + cQ;
					leaguePoints = GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.maxInt(0, buyVisibleCount - Clock.cardGroupLimit));
					n2 = buyVisibleCount - Clock.cardGroupLimit;
				}
				for(int i = 12; i <= 16; ++i)
				{
					final int checkboxId = i;
					final boolean b = checkboxId - 12 < buyVisibleCount;
					WidgetUtil.setVisible(WidgetUtil.currentScene, checkboxId, b);
				}
				for(int i = 44; i <= 48; ++i)
				{
					final int checkboxId2 = i;
					final boolean b2 = checkboxId2 - 44 < secondaryCount;
					WidgetUtil.setVisible(WidgetUtil.currentScene, checkboxId2, b2);
				}
				for(int i = 31; i <= 35; ++i)
				{
					boolean b3 = i - 31 < buyVisibleCount;
					if(b3)
					{
						final byte[] playerRecord = getPlayerRecord(mapItemIndex(buyItemIndexMap[i - 31 + leaguePoints]));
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
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, b3);
				}
				for(int i = 63; i <= 67; ++i)
				{
					boolean b6 = i - 63 < secondaryCount;
					if(b6)
					{
						final byte[] copyItemHeader = copyItemHeader(remapLevelIndex(levelTimes[i - 63 + buyScrollOffset]));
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
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, b6);
				}
			}
			final int cQ1 = WidgetUtil.getScrollDelta(WidgetUtil.currentScene, 59);
			if(WidgetUtil.isDragging(WidgetUtil.currentScene, 59))
			{
				for(int i = 12; i <= 16; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
				for(int i = 44; i <= 48; ++i)
				{
					WidgetUtil.setVisible(WidgetUtil.currentScene, i, false);
				}
			}
			else
			{
				if(cQ1 != 0)
				{
					WidgetUtil.resetScroll(WidgetUtil.currentScene, 59);
					GameState.scrollIndex = buyScrollOffset + cQ1;
					buyScrollOffset = GameState.scrollIndex = GameState.clamp(GameState.scrollIndex, 0, MathUtil.maxInt(0, secondaryCount - Clock.cardGroupLimit));
					n2 = secondaryCount - Clock.cardGroupLimit;
				}
				for(int i = 44; i <= 48; ++i)
				{
					final int checkboxId3 = i;
					final boolean b9 = checkboxId3 - 44 < secondaryCount;
					WidgetUtil.setVisible(WidgetUtil.currentScene, checkboxId3, b9);
				}
			}
			WidgetUtil.setVisible(WidgetUtil.currentScene, 36, false);
			WidgetUtil.setVisible(WidgetUtil.currentScene, 59, false);
			// n2 stays -1 when neither list scrolled this frame, so maxScroll becomes 0 then.
			GameState.maxScroll = MathUtil.maxInt(0, n2);
		}
		if(n == 2)
		{
			WidgetUtil.drawLayout(WidgetUtil.currentScene);
			drawPrimaryList(0);
			drawSecondaryList(0);
			GameState.drawHint(WidgetUtil.currentScene, 80);
		}
	}

    // members the merged pieces call and none declared

    /** The week a season day falls in: days 0..6 are week 0, so day 91 is week 13. */
    public static int weekOfDay(int day) {
        return day / 7;
    }

    /**
     * Moves the division index (activeSlot) by delta: endSeason passes -1 for the places that go
     * down and 1 for those that go up, and clamps the result to 0..2 afterwards.
     */
    private static void changeDivision(int delta) {
        activeSlot.addInt(delta);
    }

    /** Scroll offset of the player card list (menu 86): 0 at the top, down to -levelCounter. */
    private static int scrollOffset;

    /** Whether bit n of value is set; bit 0 is the lowest. */
    private static boolean hasFlagBit(int value, int n) {
        return (value >> n & 1) != 0;
    }

    /**
     * Writes the "pn" field of a team record, the JSON array of name cells that buildTeamJson
     * writes from readNameStrings, into the 66-byte name slots of dest.
     */
    private static void writePlayerNames(String namesJson, byte[] dest) throws JSONException {
        JSONArray array = new JSONArray(namesJson);
        String[] names = new String[array.length()];
        for (int n = 0; n < names.length; n++) {
            names[n] = array.getString(n);
        }
        writeNames(names, dest);
    }

    /** Whether day starts a week of the season calendar; day 0 starts week 0. */
    private static boolean isRoundStart(int day) {
        return day == 0 || weekOfDay(day) != weekOfDay(day - 1);
    }

    /** Length of a stat chart axis: grade steps of unit each. */
    private static int scaleStat(int unit, int grade) {
        return unit * grade;
    }

    /**
     * Draws element id of the dial and code screens with the frame of a dial value: the element
     * is moved to column x (property 2), given the frame (property 6) and drawn shifted down by
     * offsetY like the other items of the scrolled screen.
     */
    private static void moveSprite(int layer, int x, int frame, int id, int offsetY) {
        WidgetUtil.setProperty(layer, id, 2, x);
        WidgetUtil.setProperty(layer, id, 6, frame);
        WidgetUtil.drawItem(layer, id, 0, offsetY);
    }

    /**
     * Reads the stored team JSON back into jsonCache and builds an entry for every team still
     * missing. With save set, the completed cache is written again.
     */
    private static void loadTeams(boolean save) {
        loadTeamCache(false);
        fillEmptySquadSlots();
        if (save) {
            loadTeamCache(true);
        }
        // The teams read take their names, codes and strengths (itemNames, codes, codeMatrix,
        // adjacencyWeights), as refreshRecords has them after it fills the cache: the round's
        // results list (getRankLabel) and the simulated scores read them after a match.
        flushRecordCache();
    }

    /**
     * Loads the season record and the profile, and with withTeams also the team cache. The season
     * comes first: loadMyTeam stores the division it read (activeSlot) in the profile's byte 64,
     * which the save summaries show.
     */
    private static void loadAll(boolean withTeams) {
        loadSeason();
        loadMyTeam();
        if (withTeams) {
            loadTeams(false);
        }
    }

    /** Writes the profile and then the season record, as a new game needs both. */
    private static void saveGame() {
        saveTeamData();
        saveSeason();
    }

    /**
     * Commits the profile that the caller has already marked dirty, and with each flag set also
     * the team cache, the season record and the auction list.
     */
    public static void saveAll(boolean teams, boolean season, boolean auctions) {
        if (teams) {
            loadTeamCache(true);
        }
        if (season) {
            saveSeason();
        }
        if (auctions) {
            saveAuctionList();
        }
        GameState.commitSave();
    }

    /** A player can be put up for sale only while fewer than 5 of the squad are listed. */
    private static boolean canBuy() {
        return countUnavailablePlayers() < 5;
    }

    /**
     * The dial screen (layout 25) shows one side at a time: animCounter is 0 at the top and 1
     * otherwise, and the widgets of that side are enabled.
     */
    private static void updateLeftKeyHighlights() {
        pitchSide = animCounter;
        updatePitchSideWidgets();
    }

    /**
     * The code screen (layout 26): every widget is enabled, then those of the side not shown
     * (animCounter 0 at the top, 1 otherwise) are disabled.
     */
    private static void updateCodeHighlights() {
        for (int i = 0; i <= 189; i++) {
            WidgetUtil.setElementEnabled(WidgetUtil.currentScene, i, true);
        }
        pitchSide = animCounter;
        disablePitchSideWidgets();
    }

    /** Forgets the previous drag frame and the last three key codes. */
    private static void resetTouch() {
        gameMode = 0;
        dragging = false;
        Clock2.fillArray(pinValues, -1);
    }

    /** True while days of the season are left unplayed, so endSeason simulates them first. */
    private static boolean needsSimulation() {
        return auctionIndex < getSeasonLength();
    }

    /**
     * The players waiting in the reserve list (getPlayerCacheVersion under the name the new-player
     * cards' queue reads as it closes): while one waits, the queue hands over to the sale list
     * (52), which runs the queue's deferred state only once no reserve is left.
     */
    public static int getPendingCount() {
        return getPlayerCacheVersion();
    }

    // --- own (members its callers use)

    /**
     * The player card's draw step between its texts and its face: (chosen) the sprites batched so
     * far go to the screen (Graphics.flush), so the face and icons draw over them.
     */
    public static void refreshAll() {
        Graphics.flush();
    }

    /**
     * An auction time in column 4 of entryTable was set or restored: (chosen) the season record,
     * which holds entryTable, is stored again, as removeStatsRow stores it after changing rows.
     */
    private static void updateAuctionTimes() {
        saveSeason();
    }

    /**
     * Screen 92 is left: (chosen) its list order is dropped, so the next entry rebuilds the rank
     * tables from the squad as it then is (phase 0 builds them only while levelOrder is null).
     */
    private static void resetScene() {
        levelOrder = null;
    }

    /**
     * The team records behind layer 12 were rebuilt: (chosen) the cached text draws are dropped,
     * so the layer shows the new records on its next draw (as markDirty does).
     */
    private static void refreshHud() {
        WidgetUtil.resetTextCache();
    }

    /**
     * The season record was read back: (chosen) the current day's slot type is taken from the
     * loaded day, as initdatabase takes it from day 0.
     */
    private static void applySeasonData() {
        slotIndexD = getSlotType(auctionIndex);
        // The table (counterFields, rankOrder) and the user's opponents (costTable) follow from
        // the fixtures and results just read, as after a league match.
        computeStandings();
    }

    /** A player figure at x, y in the palette given (drawBadge's draw under drawPlayerSimple's name). (chosen: the same five-int draw) */
    static void drawPlayer(int x, int y, int frame, int palette, int extra) {
        drawBadge(x, y, frame, palette, extra);
    }

    /** Clears both sides' match figures before the match is played (GameState.prepareMatch). */
    private static void prepareMatch() {
        GameState.prepareMatch();
    }

    /**
     * prepareMatch under the match reward's name: its button, while the season goes on after a day
     * with no round's results, does what the round's results' button 6 (handleListState) does on
     * its way back to 149 (needsRefresh, refreshCandidates, prepareMatch, arrowsEnabled). The season
     * is closed by endSeason, which the season's transition screen (TimedTransitionScreen) calls as resetAll.
     */
    private static void finishSeason() {
        prepareMatch();
    }

    /** Every key, drag and tap is let go (GameState.resetButtons). */
    private static void resetButtons() {
        GameState.resetButtons();
    }

    /**
     * Goal 4's count: (chosen) the goals the user's side has scored this season (statGoalsFor), the
     * season tally kept beside the other goals' counts and stored with the season.
     */
    private static int getGoalProgress() {
        return statGoalsFor;
    }

    /**
     * An element's text id was changed after it was drawn: (chosen) the cached text draws are
     * dropped, so the element shows its new text on the next frame.
     */
    static void markDirty(int scene, int element) {
        WidgetUtil.resetTextCache();
    }

    /**
     * Writes the new game's kit (code, all 2) into the profile's kit bytes (copyKitToSave), and
     * takes the crest newGame wrote (bytes 10 to 14) into the dials, which saveTeamData, run by
     * newGame's saveGame, writes back over them (loadEditableData, as the team edit reads them).
     */
    private static void initDefaults() {
        copyKitToSave();
        loadEditableData();
    }

    /** The pre-match screen sorts an auction list it already holds (buildRankTables). */
    public static void showList() {
        buildRankTables();
    }

    /** The buy list's visible entries, mapped when screen 87 opens its first list (buildBuyIndexMap). */
    private static void buildPlayerList() {
        buildBuyIndexMap();
    }

    /** Element 75 of the card list (screen 92) is on while fewer than five cards show (hasSecondaryItems). */
    private static boolean isMenuReady() {
        return hasSecondaryItems();
    }

    /** Reads the stored auction list back (loadAuctionList), as the screens that show it do on entry. */
    private static void load() {
        loadAuctionList();
    }

    /** The rank penalty screen's count starts again from its full value (setRemaining). */
    public static void applyHomeTeam(int count) {
        setRemaining(count);
    }

    /** The scouting roll's animation clock and fade start over, as its idle state does (resetTimers). */
    private static void initRollState() {
        resetTimers();
    }

    /** A player's rating icon at element of layer, moved by x, y (GameFlags.drawSlotIcon under the card's name). */
    public static void drawInfo(int id, int layer, int element, int x, int y, int scale) {
        GameFlags.drawSlotIcon(id, layer, element, x, y, scale);
    }

    /**
     * Whether players wait in the reserve list (cachedBytes), which addPlayer fills only once the
     * squad holds its 30: while one waits, a match day shows message 3511 and is not played.
     */
    private static boolean isRosterComplete() {
        return getPlayerCacheVersion() > 0;
    }

    /** The same check as isRosterComplete, made by the pre-match screen. */
    public static boolean isReady() {
        return isRosterComplete();
    }

    /** The league tab of the fixtures screen (layer 50, list 83) is the rank list. */
    private static void drawMainTab() {
        drawRankList();
    }

    /** The other tab of the fixtures screen (layer 50, list 84) is drawn by resetAuctionLayout. */
    private static void drawSideTab() {
        resetAuctionLayout();
    }

    /** Forgets the players marked on the retirement screen, as the squad screen does on entry. */
    private static void clearSelection() {
        Clock2.fillArray(activeSlots, -1);
        activeCount = 0;
    }

    /** The opponent of the current day's match, the same index currentBranch gives. */
    private static int pickRandomSlotId() {
        return currentBranch();
    }

    /** The cup round's opponent kept with the result, as costTable keeps the league's. */
    private static int currentRoundIndex() {
        return currentBranch();
    }

    /** After the user's cup result is stored, the other pairings of the round are played. */
    private static void clearPairs() {
        buildBracketRound();
    }

    /** Whether the cup draw has been made: pairTable's first pairing is filled. */
    private static boolean hasPendingStep() {
        return hasPairAvailable();
    }

    /** The same check as hasPendingStep, made by the pre-match screen. */
    private static boolean hasActiveTactics() {
        return hasPendingStep();
    }

    /**
     * The team screen's sorted orders are rebuilt before the sort mode picks one. The screen calls
     * this on entry and on every update, so the order it shows (activeOrder) is rebuilt too, on the
     * key setSortMode gives mode n: a sale compacts the records, and an order built before it
     * would name records that moved or no longer exist.
     */
    private static void updateTeamCounts() {
        loadScoreTables();
        activeOrder = buildSortedOrder(sortMode);
    }

    /** Widget 84 of the team screen shows while a listing or a squad player's sale has run out. */
    private static boolean hasPendingNotice() {
        return hasAvailableItem();
    }

    /** The rank tables of the auction list are rebuilt from the new candidates. */
    private static void updateCandidates() {
        buildRankTables();
    }

    /** Drops closed listings; keepView keeps the shown order as it is. */
    private static void updateAuctions(boolean keepView) {
        compactTeamSlots(keepView);
    }

    /** The buy list's visible entries, as the auction screen maps them on entry. */
    private static void refreshListingView() {
        buildBuyIndexMap();
    }

    /** The listing list's visible entries, as the auction screen maps them on entry. */
    private static void updateListingStatus() {
        buildLevelTimeMap();
    }

    /** The sale price of a player, as the other sale lists draw it: in money units of 10000. */
    private static void drawValueGauge(int layer, int element, short price, int x, int y) {
        WidgetUtil.drawLabelCached(formatMoney(price), layer, element, x, y);
    }

    /** The rows of list 41 on screen 87; mode 0 marks listed players, 1 shows their weeks left. */
    private static void drawSaleItems(int mode) {
        drawTeamList(mode);
    }

    /** Writes the changed lineup back into the squad order table at 5268 of the profile. */
    private static void copyHeaderToOutput() {
        System.arraycopy(GameState.lineups[0], 0, flags, 5268, GameState.lineupSizes[0]);
    }

    /** The squad order check that removing a player ends with, run around adding one too. */
    private static boolean validateSquad() {
        return validatePlayerNames();
    }

    /**
     * Scores the league rounds the season has left, as a league day scores the pairings it does
     * not play, team 19's included, and moves the day to the season's end so computeStandings
     * counts them.
     */
    private static void simulateRemaining() {
        int last = countSlot(getSeasonLength(), 0) + 1;
        for (int round = countSlot(auctionIndex, 0) + 1; round < last; round++) {
            for (int home = 0; home < adjacency.length; home++) {
                for (int away = 0; away < adjacency[home].length; away++) {
                    if (adjacency[home][away] == round + 1) {
                        gridB[home][round] = (byte) GameState.computeWeight(adjacencyWeights[home], adjacencyWeights[away]);
                        gridB[away][round] = (byte) GameState.computeWeight(adjacencyWeights[away], adjacencyWeights[home]);
                    }
                }
            }
        }
        auctionIndex = getSeasonLength();
    }

    /**
     * Starts the next season at day 0 with a new fixture table; auction times that run past the
     * old season's end carry over (initdatabase strips their +92 offset).
     */
    private static void resetSeason() {
        initdatabase(true);
    }

    /** The pre-match screen builds the auction list when none is held. */
    private static void showEmptyList() {
        initAuctionList();
    }

    /** A team's crest from its five crest bytes (shape, two palettes, emblem, palette) at size percent. */
    private static void drawKitParts(int x, int y, byte shape, int palette1, int palette2, byte emblem, int palette3, int size) {
        drawRing(x, y, shape, palette1, palette2, emblem, palette3, size);
    }

    /** The crest of team (0, the user's) at x, y, size percent, as drawKit draws it. */
    private static void applyStep(int x, int y, int team, int size) {
        drawKit(x, y, team, size);
    }

    /** The upgrade timer key of facility slot (0 stadium .. 3 youth camp); 0 while none runs. */
    private static int slotState(int slot) {
        return getRankCounterKey(slot);
    }

    /** The level of facility slot (0 is the stadium). */
    private static int teamIdAt(int slot) {
        return getRankCounter(slot);
    }

    /** The stadium's capacity at level, the amount its stock is refilled to. */
    private static int teamValue(int level) {
        return getRankGridA(level);
    }

    /** The upgrade timer of facility n (storeOptionValue's int); a new game starts it at 0. */
    private static void setCompetitionState(int n, int value, boolean save) {
        storeOptionValue(n, value, save);
    }

    /** The production start time of facility n (storeChoiceValue's int). */
    private static void setCompetitionDay(int n, int value, boolean save) {
        storeChoiceValue(n, value, save);
    }

    /** The position icon of a player at element of layer, as the squad list draws it. */
    public static void drawPositionBadge(int position, int layer, int element, int x, int y) {
        showSlotIcon(position, layer, element, x, y);
    }

    // --- screens-a (members its callers use)
    /** A player's sale price (computeScore under the sale list's name). */
    public static int computePrize(byte[] player) {
        return computeScore(player);
    }

    // --- screens-b (members its callers use)
    /** A team's crest (0 the user's) at a scene element's place, size percent (drawKit). */
    static void applyTransform(int scene, int element, int team, int size) {
        drawKit(WidgetUtil.getElementShort(scene, element, 2), WidgetUtil.getElementShort(scene, element, 3), team, size);
    }


    // --- screens-c (members its callers use)
    /** (chosen) The season's start: the day record is marked started (nothing else reads a "star"), so a reload keeps the new season. */
    static void setStar() {
        saveSeason();
    }

    /** (chosen) The tactics screen's layout after its buttons: the scene's texts are drawn anew. */
    static void initLayout() {
        WidgetUtil.resetTextCache();
    }

    /** The online quick match's start time and matches begun; resetSave clears them and setSlot sets them (chosen). */
    static long quickMatchStart;
    static int quickMatchCount;

    static void resetSave() {
        quickMatchStart = 0;
        quickMatchCount = 0;
    }

    static void setSlot(final long start, final int count) {
        quickMatchStart = start;
        quickMatchCount = count;
    }

    /** The energy a match costs, shown over the energy left ("1/5") (chosen: one a match). */
    static final ObfuscatedInt nameField = new ObfuscatedInt(1);
    /** The energy (currency slot 2, "energy") left; a match is offered for play only while some is. */
    public static int getLives() {
        return CurrencyStore.getTokens();
    }

    /** Writes the profile and the season record before a match is played (saveGame). */
    public static void saveNow() {
        saveGame();
    }

    /** The kind of match the result screens will return from (MatchTypeSelectionState.lastResultMode); -1 for none yet. */
    public static void setMode(int mode) {
        MatchTypeSelectionState.lastResultMode = mode;
    }

    /** Reads the stored teams back into the team cache, building any that are missing, without saving it. */
    public static void loadTeams() {
        loadTeams(false);
    }

    /**
     * Puts cached team team on side 1, as buildRecords does: a built-in team is loaded by its id, a
     * stored one is decoded from its bytes.
     */
    public static void loadCachedTeam(int team) throws JSONException {
        if (jsonCache[team] == null) {
            refreshRecords();
        }
        if (jsonCache[team].has("id")) {
            GameState.loadTeam(jsonCache[team].getInt("id"));
        } else {
            loadSlot(buildRecordBytes(jsonCache[team]), 1);
        }
    }

    /** The two teams a match kept for the next one; a new match setup clears both to 0. */
    public static int savedTeamA, savedTeamB;
    /**
     * The simulated matches' tallies (MatchSimulator): red cards and injuries counted so far, at
     * most 4 of each, and the numbers of the last match.
     */
    public static int redCardCount, injuryCount, lastRedCardCount, lastInjuryCount;

    /** The difficulty the simulated match weighs its result by (GameState.difficulty). */
    public static int getDifficulty() {
        return GameState.difficulty;
    }

    /**
     * The squad's arrival events: a player joining the squad and the notice of it.
     */
    static final class Events
    {
        /**
         * Per arrival type (1 a generated player, 3 one from the youth camp, 5 one bought at the
         * auction), the count of the new-player cards' queue slot of that number
         * (PopupQueue.queueCounts under the name addPlayerRecord clears slot 1 by).
         */
        static final int[] counters = PopupQueue.queueCounts;

        /** The squad index of the player added last, -1 for none. */
        static int lastSlot = -1;

        /**
         * Queues the added player's card (PopupQueue.enqueue under the name addPlayerRecord calls):
         * his id as the queue reads it (a squad index, 30 up a reserve's), in the slot of his
         * arrival type, which the youth camp (3) and the market's buy (5) show.
         */
        static void onPlayerAdded(final int slot, final int type)
        {
            lastSlot = slot;
            PopupQueue.enqueue(slot, type);
        }

        /**
         * Shows the card of the player added last (chosen: the squad list's own card, mode -100,
         * as a tap on his row opens it).
         */
        static void showPlayerAdded(final int type)
        {
            StatePlayerPop.loadPopData(lastSlot, -100);
        }
    }

    /**
     * The transfer market's state as a new game sets it.
     */
    static final class Market
    {
        /** The market's step; a new game sets 16. */
        static int state;

        /**
         * Rebuilds the market's sorted lists from the listings held (chosen: SaveData.buildRankTables,
         * which keeps the tables when there are no listings).
         */
        static void refresh()
        {
            SaveData.buildRankTables();
        }
    }

    // --- g1 (members its callers use)
    /** A new career's save data (startNewGame under the name the name entry calls). */
    public static void reset() {
        startNewGame();
    }
    /** Sets or clears the stage lock (isLocked); a new career starts unlocked. */
    public static void setLocked(boolean locked) {
        isLocked = locked;
    }
    /** A generated name for the team id (readEntryBytes under the name the name entry calls). */
    public static byte[] generateName(int team, boolean flag, boolean flag1) {
        return readEntryBytes(team, flag, flag1);
    }
    /** Writes the text into the save buffer (writeNameAt under the name the name entry calls). */
    public static void setLabel(String s, int length, int offset) {
        writeNameAt(s, length, offset);
    }
    /** The short form of a name (formatShortName under the name the name entry calls). */
    public static String measure(String name) {
        return formatShortName(name);
    }
    /** The team's abbreviation (getTeamAbbreviation under the name the name entry calls). */
    public static String getSlot() {
        return getTeamAbbreviation();
    }
    /** Saves the profile: teams, names and kit (saveTeamData under the name the name entry calls). */
    public static void commit() {
        saveTeamData();
    }
    /** Saves the season record (saveSeason under the name the name entry calls). */
    public static void save2() {
        saveSeason();
    }

    // --- g2 (members its callers use)

    // --- g3 (members its callers use)

    // --- g4 (members its callers use)
    /** The season's last day is reached (isSeasonOver, under the after-match list's name). */
    public static boolean hasMoreSteps() {
        return isSeasonOver();
    }
    /** Loads the profile, season and team cache again (reloadSeason, under the after-match list's name). */
    public static void reloadData() {
        reloadSeason();
    }

    // --- g5 (members its callers use)
    /** Whether the team's save record is there (ensureSaveExists under the finish screen's name). */
    public static boolean getSaveValue() {
        return ensureSaveExists();
    }

    // --- g6 (members its callers use)
    /** The career save is cleared (item 10 of the results screen): clearMyTeamSaves under that screen's name, as the reset screen clears it. */
    static void clearA() {
        clearMyTeamSaves();
    }

    /** Then the kept custom keys: clearCustomKeys under that screen's name, the reset screen's second step. */
    static void clearB() {
        clearCustomKeys();
    }
    /** The active entries of item n (buildEntryIndex under the name the stat card calls). */
    static void computeSkill(int n) {
        buildEntryIndex(n);
    }
    /**
     * The day's kind (coinCount: 0 a league round, 1 a cup round), as the simulated match reads it
     * beside the game mode, as tallyPlayerUsage reads it beside mode 4 under the name matchType.
     */
    public static int getFlag() {
        return coinCount;
    }
    /**
     * The league points the season's final place earns in the division just played, as endSeason
     * adds them. (chosen)
     */
    public static int computeRankPoints() {
        return promotionPoints[activeSlot.getValue()][19 - findLeagueRank()];
    }
    /** Closes the season: promotion or relegation, the points and a new season (endSeason). */
    public static void resetAll() {
        endSeason();
    }
    /** Commits the profile the season change marked dirty. (chosen) */
    public static void applyRankChanges() {
        GameState.commitSave();
    }

    // --- g7 (members its callers use)
    /** The first half of a save: the profile written with its temporary copy (markDataDirty). */
    public static void prepareSave() {
        markDataDirty();
    }

    /** The second half: the save is committed, the temporary copy dropped (GameState.commitSave). */
    public static void writeSave() {
        GameState.commitSave();
    }

    // --- savedata (members its callers use)
    static {
        // The 11 team-value bands (a team's value is the mean rating of its eleven,
        // GameState.getTeamValue), each {lowest, highest}, read by loadMyTeam (the team's overall
        // level: the first band whose highest is at least its value; above all of them gives -1)
        // and by flushRecordCache (the band a cached opponent is rescaled into). No data file in
        // the project carries the table, so the bands are chosen plain: band 0 holds everything up
        // to 42, then ten bands of six points each, 43..48 up to 97..102.
        SaveData.divisionRanges = new int[11][2];
        SaveData.divisionRanges[0][1] = 42;
        for (int band = 1; band < 11; band++) {
            SaveData.divisionRanges[band][0] = 37 + band * 6;
            SaveData.divisionRanges[band][1] = 42 + band * 6;
        }
        // Per division (activeSlot 0 the lowest, 2 the top), flushRecordCache reads {middle band
        // + 1, opponents one band below, in the middle band, one band above}; the three counts
        // cover the 19 cached opponents. The middle division follows the example its comment
        // gives ({5, 4, 11, 4}); each division up sits two bands higher (chosen), so the middle
        // bands 2, 4 and 6 (49..54, 61..66, 73..78) hold the built-in teams of each division
        // (team values about 50, 61 and 75 in db.txt).
        SaveData.divisionCounts = new int[][]{{3, 4, 11, 4}, {5, 4, 11, 4}, {7, 4, 11, 4}};
        // The facility level tables, one row per level (getRankCounter, 0 the first level), read
        // by FacilityScreen, UpgradeTask, UpgradeHintTask and the season end. Their row counts
        // follow the level images the screens show from a base index per facility: the stadium
        // has 8 (images 87..94 and 207..214), the youth camp, hospital and physio centre 9 each.
        // Columns: 0 the hours an upgrade to the level takes, 2 its price in coins, 4 what one
        // production gives (stadium coins, hospital and physio stock), 5 the production time, 6
        // the stadium's percent bonus on skills (getModifiedStat) or the stock capacity, 7 the
        // stadium's season-end item count, the hospital's and physio's shown percent, 8 the
        // physio's second shown percent. No data file in the project carries them, so the values
        // are chosen plain, growing by a fixed step per level r (the prices in the unit of a
        // player's price, 10000 coins, as the match rewards are chosen); columns 1 and 3 are read by
        // nothing and stay 0. The stadium's item count is r + 1, at least one at every level: the
        // match reward (updateMatchRewardScreen) reads the first item of its table on entering.
        SaveData.kitSprites = new ObfuscatedInt[8][9];
        SaveData.crestSprites = new ObfuscatedInt[9][9];
        SaveData.boardSprites = new ObfuscatedInt[9][9];
        SaveData.iconSprites = new ObfuscatedInt[9][9];
        for (int r = 0; r < 9; r++) {
            int[][] rows = {
                    {r, 0, 100 * 10000 * r, 0, 1000 * (r + 1), 7, 5 * r, r + 1, 0},
                    {r, 0, 80 * 10000 * r, 0, 1 + r / 2, 3, 3 + r, 10 * (r + 1), 0},
                    {r, 0, 80 * 10000 * r, 0, 1 + r / 2, 3, 3 + r, 5 * (r + 1), 10 * (r + 1)},
                    {r, 0, 60 * 10000 * r, 0, 0, 0, 0, 0, 0}};
            ObfuscatedInt[][][] tables = {SaveData.kitSprites, SaveData.crestSprites, SaveData.boardSprites, SaveData.iconSprites};
            for (int t = 0; t < 4; t++) {
                if (r < tables[t].length) {
                    for (int column = 0; column < 9; column++) {
                        tables[t][r][column] = new ObfuscatedInt(rows[t][column]);
                    }
                }
            }
        }
        // The season calendar, one column per season day (0..91, getSeasonLength): row 1 the
        // day's match type (0 a league round, 1 a cup round, 2 and 3 the kinds no new season
        // enables, enabledFlags; getSlotType), row 2 is 2 on a flagged day (isSlotFlagged: no
        // match, the day moves on through advanceToNextStage). The code fixes 38 league rounds
        // (costTable, and initdatabase builds the 20-team fixture table from their count) and 4
        // cup rounds (the 16-team bracket of pairTable); nothing in the project places them, so
        // the days are chosen plain: league round k on day 2 + 2k (days 2..76), the cup rounds on
        // days 19, 37, 55 and 73, the other odd days up to 77 flagged, and day 0: a new career's
        // first day, on which the tutorial's rows 4 to 6 run (the scout card offers only on a
        // flagged day, and row 6's pre-match hub goes to 108 by advanceToNextStage, which only a
        // flagged day runs); days 78..91 free.
        // A day without a round is of type 3: the pre-match hub (runPhase) reads every day's type
        // as one of 0..3 (it names the round of types 0 and 1 by IdTables.idPair, and shows
        // nothing for 3), and a day of a kind not enabled moves on (-1 is only a day out of
        // range). Row 0 is read by nothing and stays 0.
        SaveData.slotTable = new int[3][92];
        for (int day = 0; day < 92; day++) {
            boolean league = day % 2 == 0 && day >= 2 && day <= 76;
            boolean cup = day == 19 || day == 37 || day == 55 || day == 73;
            SaveData.slotTable[1][day] = league ? 0 : cup ? 1 : 3;
            SaveData.slotTable[2][day] = (day % 2 == 1 || day == 0) && day <= 77 && !cup ? 2 : 0;
        }
        // Per division (column, activeSlot), the coins a match's result earns (rows 0..9, kept
        // encoded, read through getModifiedStat with the stadium's bonus; the result screen adds
        // up the ids applyMoveResult gives the match: 9 always, 0 a draw, 1..3 a win by 1, 2, 3 or
        // more, 8 a win in mode 1 (the cup), 4..6 two, three, four or more goals, 7 no goal
        // conceded; a value below 0 drops the id in that division), and row 10 the division's
        // match difficulty (0 easy .. 2 hard, kept plain: beginStep copies it to
        // GameState.difficulty). No data file in the project carries them, so they are chosen
        // plain: each amount times the division number (1..3), no cup reward in the lowest
        // division, which plays no cup (enabledFlags[1]), counted in the unit a player's price is
        // (10000 coins: StatePlayerPop, PurchasePopup, getPlayerValue), so a few wins buy a player.
        int[] matchCoins = {500000, 1000000, 1500000, 2000000, 300000, 600000, 1000000, 500000, 1000000, 1000000};
        SaveData.skillLevels = new int[11][3];
        for (int division = 0; division < 3; division++) {
            for (int id = 0; id < 10; id++) {
                SaveData.skillLevels[id][division] = GameState.encodeValue(id == 8 && division == 0 ? -1 : matchCoins[id] * (division + 1));
            }
            SaveData.skillLevels[10][division] = division;
        }
        // The matches an injury keeps a player out (updateAfterMatch, GameState.injuryTable): row 0
        // the lengths in columns 1..15, rows 1..3 the tiers, each with the division (activeSlot)
        // it starts at in column 0 and the percent weight of each length. No data file in the
        // project carries them, so they are chosen plain (chosen): one, two or three matches, weighted 50,
        // 30 and 20 in every division (the weights the reader's comment gives as its example).
        int[] injuryWeights = {50, 30, 20};
        for (int tier = 0; tier < 4; tier++) {
            for (int column = 1; column <= 3; column++) {
                GameState.injuryTable[tier][column] = tier == 0 ? column : injuryWeights[column - 1];
            }
            GameState.injuryTable[tier][0] = tier == 0 ? 0 : tier - 1;
        }
        // The percent of a listed player's price the sale screen (scene 86) offers, by tier (his
        // price clamped to 0..8), read from row 1; row 0 is read by nothing. Chosen plain: the
        // full price in every tier.
        SaveData.tierWeights = new int[2][9];
        java.util.Arrays.fill(SaveData.tierWeights[1], 100);
        // The three team levels (toTeamLevelValue: 1..3 from the level index a team record keeps
        // at bytes 2..5), one row each: {the index the level starts at, its cost, the bits of what
        // it opens (lacksFlag)}, the first two kept encoded. Chosen plain: levels from 0, 1000
        // and 5000, no cost, and what lacksFlag(16) asks for (the pre-match screen's elements
        // 50..53 on a flagged day) open from the first level.
        SaveData.cachedGrid = new int[][]{
                {GameState.encodeValue(0), GameState.encodeValue(0), 16},
                {GameState.encodeValue(1000), GameState.encodeValue(0), 16},
                {GameState.encodeValue(5000), GameState.encodeValue(0), 16}};
        // After each match (resetStepCounter) every squad player gains, on rollCount of his
        // skills, the progress statBonuses[his state][the result] (state: classifyState, 0 still
        // growing, 1 in his prime, 2 past it; result 0 a win, 1 a draw, 2 a loss; readCompressed
        // raises the skill when its progress passes its threshold). rollPosition picks each skill:
        // a group 1..5 by the percent weights of probabilityTable[0], then one of the 22 skills
        // that positionTable[his role] puts in that group. No data file in the project carries
        // them, so they are chosen plain: three skills a match, progress 30/20/10 for a growing
        // player, 20/10/5 in his prime, 10/5/0 past it, and every skill of every role in group 1.
        SaveData.rollCount = 3;
        int[][] progress = {{30, 20, 10}, {20, 10, 5}, {10, 5, 0}};
        SaveData.statBonuses = new ObfuscatedInt[3][3];
        for (int state = 0; state < 3; state++) {
            for (int result = 0; result < 3; result++) {
                SaveData.statBonuses[state][result] = new ObfuscatedInt(progress[state][result]);
            }
        }
        SaveData.probabilityTable = new int[][]{{100, 0, 0, 0, 0}};
        SaveData.positionTable = new int[15][22];
        for (int[] role : SaveData.positionTable) {
            java.util.Arrays.fill(role, 1);
        }
        // The progress a skill of value v (1..99) needs to rise a point, levelTable[v - 1][0]
        // (getRatingAt; only column 0 is read). Chosen plain: twice the value, so a skill of 60
        // rises after 120 progress.
        SaveData.levelTable = new ObfuscatedInt[99][1];
        for (int value = 1; value <= 99; value++) {
            SaveData.levelTable[value - 1][0] = new ObfuscatedInt(2 * value);
        }
        // The player screen's training (scene 88; rollSlots, the purchase of its button 108): per type
        // (cellLimit 0..5, the hexagon's values Hittable.statIds; 6 the keeper's first),
        // rankSpritesC[type][i] is nonzero for each skill word i (at byte 51 + 2i, codeToSlot) it
        // trains; rankSpritesD row 0 holds the progress a training may give, row i + 1 the percent
        // weight of each for word i. No data file in the project carries them, so they are chosen
        // plain: a type trains the skills its value is made of (computeSkill), by 20, 40 or 60
        // progress, weighted 50, 30 and 20.
        int[][] trained = {{0, 1, 2, 3}, {4, 5, 6}, {15, 16, 17, 18}, {13, 14}, {7, 8, 9}, {10, 11, 12}, {19, 20, 21}};
        SaveData.rankSpritesC = new ObfuscatedInt[7][22];
        for (int type = 0; type < 7; type++) {
            for (int i = 0; i < 22; i++) {
                SaveData.rankSpritesC[type][i] = new ObfuscatedInt(0);
            }
            for (int i : trained[type]) {
                SaveData.rankSpritesC[type][i].setValue(1);
            }
        }
        int[][] gains = {{20, 40, 60, 0}, {50, 30, 20, 0}};
        SaveData.rankSpritesD = new ObfuscatedInt[23][4];
        for (int row = 0; row < 23; row++) {
            for (int column = 0; column < 4; column++) {
                SaveData.rankSpritesD[row][column] = new ObfuscatedInt(gains[row == 0 ? 0 : 1][column]);
            }
        }
        // A made player's ages (createRecord): byte 49, the age he grows until (rollIndex:
        // indexBase + indexWeights[0][0] + the bucket that the weights of row grade - 1, columns
        // 1..9, pick), and byte 50, the age he declines from (rollRank: baseLevel + 1 -
        // rankGridA[0][0] - the bucket of rankGridA[grade - 1]); byte 40, three fields packed by
        // rollPackedByte from the weights of rollTables[his name source] (columns 1..5, 6..10 and
        // 11..17). No data file in the project carries them, so they are chosen plain: every
        // grade grows until 27 and declines from 33, and byte 40 is 0 (no weights).
        SaveData.indexWeights = new int[GameState.GRADES][10];
        SaveData.rankGridA = new int[GameState.GRADES][10];
        for (int grade = 0; grade < GameState.GRADES; grade++) {
            SaveData.indexWeights[grade][1] = 100;
            SaveData.rankGridA[grade][1] = 100;
        }
        SaveData.indexWeights[0][0] = 27;
        SaveData.rankGridA[0][0] = 6;
        SaveData.rollTables = new int[SaveData.resourceIndex.length][18];
        // The season end's rewards (the collect on scene 63 and the rewards screen, scene 66), per
        // division (activeSlot), kept encoded: passGrid[division][19 - place] the coins of the league
        // place (0 the first), crossGrid[division][5 - stage] those of the cup's stage (0 the winner,
        // 1 the final .. 4 out in the first round; 4 - cashBalance), shootGrid[division][2 - place]
        // the points (addPoints) of a squad player's place among the top scorers (0..2). No data file
        // in the project carries them, so they are chosen plain: each step up gives one more share,
        // times the division number (1..3), in the unit a player's price is (10000 coins). The lowest
        // division plays no cup, and its season end pays no stage: its stages are -1, which the
        // rewards screen leaves undrawn (drawPlacementRewards), as skillLevels drops its cup reward.
        SaveData.passGrid = new int[3][20];
        SaveData.crossGrid = new int[3][6];
        SaveData.shootGrid = new int[3][3];
        for (int division = 0; division < 3; division++) {
            for (int i = 0; i < 20; i++) {
                SaveData.passGrid[division][i] = GameState.encodeValue((i + 1) * 250000 * (division + 1));
                if (i < 6) {
                    SaveData.crossGrid[division][i] = GameState.encodeValue(division == 0 ? -1 : i * 1000000 * (division + 1));
                }
                if (i < 3) {
                    SaveData.shootGrid[division][i] = GameState.encodeValue((i + 1) * (division + 1));
                }
            }
        }
    }

    // --- names (members its callers use)
    /**
     * The new-career name entry's values under its own names (NameEntryScreen): the team picked,
     * whose badge and name it shows (the career's lastSaveSlot), the copy its names are generated
     * from (lastLoadSlot), the generated name (enteredName), its short form (auctionLabel) and the
     * team's abbreviation made from that (enteredHint). takeEntry reads the career's values in when
     * the screen opens; handOnEntry hands the screen's back once it has made them, before the
     * profile is written (saveTeamData writes the career's).
     */
    public static short avatarId, avatarCopy;
    public static String playerName, nameWidth, nameHeight;
    /**
     * The name entry may still set up a new career (when forced, or when the career has no name):
     * (chosen) a run starts with it set, and the screen's first opening clears it.
     */
    public static boolean needInit = true;
    /** Set when the name entry has set up a new career; read by nothing. */
    public static boolean ready, loaded, shown;

    /** The career's team, name source, name, short form and abbreviation, as the name entry shows them. */
    public static void takeEntry() {
        avatarId = lastSaveSlot;
        avatarCopy = lastLoadSlot;
        playerName = enteredName;
        nameWidth = auctionLabel;
        nameHeight = enteredHint;
    }

    /** The name entry's values become the career's. */
    public static void handOnEntry() {
        lastSaveSlot = avatarId;
        lastLoadSlot = avatarCopy;
        enteredName = playerName;
        auctionLabel = nameWidth;
        enteredHint = nameHeight;
    }
}
