/*
 * Holds the fixed tables and mutable state for an arena that implements Hittable and Renderable.
 * Most data lives in static fields shared by every instance, while the constructor gives each
 * instance its own rectangle, slot and cell arrays. Class initialization runs the field
 * initializers top to bottom, which also sets the fields copied or sized from earlier ones, such
 * as currentState and the particle buffers. Many lookup tables match another table in length. The
 * only computation is a private check that an offset falls inside a fixed box.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable
{

	/**
	 * Has no initializer, so it holds 0 until some code assigns it.
	 */
	public static int baseState;
	private static int[][] groupTable = new int[3][8];
	/**
	 * 15 rows of 8, the same shape as savedRowTable and tempRowTable, so rows and columns line up
	 * index for index across all three.
	 */
	private static int[][] rowTable = new int[15][8];
	private static int[][] savedRowTable = new int[15][8];
	private static int[][] tempRowTable = new int[15][8];
	public static boolean pendingUpdate = false;
	private static int updateCounter = 0;
	/**
	 * The first dimension is 2, the same count as pairOffsets, sideUnits, previousSideUnits,
	 * scores and pairedUnits.
	 */
	private static int[][] pairTable = new int[2][8];
	private static int[][] pairOffsets = new int[2][2];
	private static BattleUnit[] sideUnits = new BattleUnit[2];
	private static BattleUnit[] previousSideUnits = new BattleUnit[2];
	private static int[] quadValues = new int[4];
	public static int activeIndex = 0;
	private static int activeCount = 0;
	/**
	 * 24 entries, an even count, so it splits into twelve pairs with nothing left over.
	 */
	private static int[] offsetPairs = {
		-3, 8, 0, 6, -12, 5, 0, 5, -12, 7, 5, 10, -16, -10, 0, 5, -12, 5, 5, 10, -12, 5, 0, 6
	};
	/**
	 * 84 entries; altLayoutOffsets has the same count, so any index valid here is valid there.
	 */
	private static int[] layoutOffsets = {
		2, 8, 0, 6, 0, 1, 0, 6, 0, 6, -1, 0, -1, 0, -12, 7, 0, 9, 0, 0, 0, 6, 0, 3, -1, 0, -1, 0, -15,
		11, 0, 6, 0, -1, 0, 4, 0, 6, -1, 0, -1, 0, -16, -7, 0, 7, -1, -1, 0, 6, 0, 6, 0, 0, -1, 0, -8, 5, 0, 7,
		0, -1, 0, 6, 0, 4, -1, 0, -1, 0, -5, 8, 0, 6, 0, -1, 0, 3, 0, 4, 0, 1, -1, 0
	};
	private static int[] altLayoutOffsets = {
		-3, 9, 0, 6, -1, -1, -1, -1, 1, 5, 1, 1, 1, 8, -14, 9, 5, 10, -1, -1, -1, -1, -1, -1, -1, 0, 1,
		9, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1, 0, -1, 0, -16, -7, 5, 10, -1, -1, -1, -1, -1, -1, -1,
		0, 1, 6, -6, 5, 0, 7, -1, -1, 1, 5, 1, 5, -1, 0, -1, 0, -20, -20, -20, -20, -1, -1, -1, -1, -1, -1, -1,
		0, -1, 0
	};
	/**
	 * 18 entries, which is six groups of three, matching the six entries of durations and modeMap.
	 */
	private static int[] spawnTriples = {
		1, 11, 3, 1, 10, 8, 1, 11, 8, 1, 0, 8, 1, 7, 2, 1, 10, 2
	};
	private static int[] durations = {
		32, 60, 90, 32, 32, 32
	};
	/**
	 * Starts at 0, which selects the first durations entry, 32.
	 */
	private static int durationIndex = 0;
	private static int[] modeMap = {
		2, 0, 1, 2, 2, 1
	};
	private static int speedSlow = 6400;
	private static int speedFast = 10240;
	private static int speedMin = 5120;
	/**
	 * Together with maxOffset this spans -10 to 5, sixteen whole values counting both ends.
	 */
	private static int minOffset = -10;
	private static int maxOffset = 5;
	private static int offsetX = 0;
	private static int offsetY = 0;
	/**
	 * Starts at -1, which is not a valid index into any array here.
	 */
	public static int selectedIndex = -1;
	private static int selectionTimer = 0;
	private static int selectionStep = 0;
	/**
	 * Eleven entries, the same count as the per-instance slotValues, slotX, slotY and slotEnabled
	 * arrays.
	 */
	private static boolean[] slotFlags = new boolean[11];
	/**
	 * Falls by 3 at each step, from 24 at index 0 to 9 at index 5. The final modifier fixes only
	 * the reference, so the contents can still be changed.
	 */
	private static final int[] descendingSteps = {
		24, 21, 18, 15, 12, 9
	};
	public static int[][] grid = new int[5][5];
	private static int gridState = 0;
	private static int cursorX = 0;
	private static int cursorY = 0;
	private static int cursorTimer = 0;
	private static int[] history = new int[10];
	public static BattleUnit[] pairedUnits = new BattleUnit[2];
	/**
	 * Both start at 2, the length of pairedUnits.
	 */
	public static int teamSize = 2;
	private static int previousTeamSize = 2;
	public static boolean showOverlay = false;
	public static boolean overlayLocked = false;
	private static boolean overlayDirty = false;
	/**
	 * Both coordinates start at -1, a value no zero-based coordinate takes.
	 */
	private static int lastTouchX = -1;
	private static int lastTouchY = -1;
	public static int[] scores = new int[2];
	public static boolean scoresChanged = false;
	/**
	 * Eight profiles, each eight rows of six values. Profiles 0, 3 and 4 hold identical numbers,
	 * and profiles 2, 5, 6 and 7 reappear in altHeightProfiles. Because the field is public and
	 * static, a change made through it is seen by every reader.
	 */
	public static int[][][] heightProfiles = {
		{{-13, -12, -8, -5, -4, -3}, {-11, -10, -103, -4, -3, 0}, {-13, -101, 0, 4, -102, 9},
		{-8, 103, 102, 3, -103, 8}, {-8, 103, 102, 5, -101, 11}, {-5, 106, 106, 7, 9, 11},
		{-4, -1, 106, 7, 9, 12}, {-3, 1, 108, 10, 12, 15}},
		{{-14, -14, -12, -11, -9, -9}, {-14, -12, -10, -7, -6, -6}, {-14, -13, -8, -5, -1, 2},
		{-12, -10, -6, -4, -1, 2}, {-12, -10, -5, -3, 1, 4}, {-11, -8, -3, -1, 3, 6}, {-10, -6, 1, 5, 8, 12},
		{-8, -2, 4, 7, 10, 15}},
		{{100, -10, 100, -4, -3, -2}, {100, -9, 100, -1, -107, 3}, {100, -100, 0, 4, -101, 9},
		{-8, 103, 102, 101, 100, 10}, {-7, -5, 103, 101, 100, 11}, {-4, -3, 106, 7, 102, 12},
		{-3, -2, 106, 7, 102, 13}, {-2, 0, 108, 10, 13, 15}},
		{{-13, -12, -8, -5, -4, -3}, {-11, -10, -103, -4, -3, 0}, {-13, -101, 0, 4, -102, 9},
		{-8, 103, 102, 3, -103, 8}, {-8, 103, 102, 5, -101, 11}, {-5, 106, 106, 7, 9, 11},
		{-4, -1, 106, 7, 9, 12}, {-3, 1, 108, 10, 12, 15}},
		{{-13, -12, -8, -5, -4, -3}, {-11, -10, -103, -4, -3, 0}, {-13, -101, 0, 4, -102, 9},
		{-8, 103, 102, 3, -103, 8}, {-8, 103, 102, 5, -101, 11}, {-5, 106, 106, 7, 9, 11},
		{-4, -1, 106, 7, 9, 12}, {-3, 1, 108, 10, 12, 15}},
		{{-14, -14, -107, -9, -115, -4}, {-101, -12, -105, -7, -113, -1}, {-13, -101, 0, 4, -102, 9},
		{-11, -8, 100, 3, -102, 7}, {-11, -8, 101, 3, -101, 10}, {-4, 0, 106, 105, 103, 12},
		{0, 2, 106, 106, 103, 13}, {3, 5, 111, 11, 105, 15}},
		{{-13, -11, -9, -109, -4, -3}, {-11, -10, -101, -3, -1, 0}, {-11, 102, 103, 4, -102, 12},
		{-8, 103, 102, 2, -103, 8}, {-7, 104, 104, 4, -101, 13}, {-5, 106, 106, 7, 9, 11},
		{-3, 0, 107, 9, 12, 14}, {-2, 1, 108, 10, 12, 14}},
		{{-13, -12, -102, -5, -4, -3}, {-12, -10, -101, -105, -106, 4}, {-13, -101, 0, 4, -102, 9},
		{-9, 102, 101, 101, 101, 10}, {-9, 102, 101, 101, 101, 10}, {-6, -4, 103, 103, 103, 13},
		{-5, -3, 103, 103, 103, 12}, {-4, -2, 104, 104, 104, 15}}
	};
	/**
	 * Same 8 by 8 by 6 shape as heightProfiles. Profiles 3 through 7 equal profile 0 in value, but
	 * each is a separate array object, so editing one leaves the others unchanged.
	 */
	public static int[][][] depthProfiles = {
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0},
		{-103, -104, -105, -106, -107, 1}, {-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6},
		{105, -7, -101, -101, -102, 8}, {106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-15, -15, -14, -12, -11, -9}, {-14, -14, -13, -11, -10, -7}, {-104, -15, -14, -12, -10, -3},
		{-102, -13, -107, -105, -106, 2}, {100, -12, -106, -104, -104, 4}, {100, -11, -103, -103, -103, 6},
		{101, -9, -103, -103, -103, -105}, {101, -9, -103, -103, -103, -104}},
		{{-103, -104, -105, -107, -4, -3}, {-102, -103, -104, -106, -107, 0}, {-102, -103, -104, -105, -106, 1},
		{-100, -10, -103, -103, -104, 6}, {103, -9, -104, -103, -103, 7}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -101, -102}, {107, -5, 101, -100, -100, -100}},
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0}, {-103, -104, -105, -106, -107, 1},
		{-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0}, {-103, -104, -105, -106, -107, 1},
		{-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0}, {-103, -104, -105, -106, -107, 1},
		{-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0}, {-103, -104, -105, -106, -107, 1},
		{-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-104, -105, -106, -108, -5, -4}, {-103, -104, -105, -107, -108, 0}, {-103, -104, -105, -106, -107, 1},
		{-101, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}}
	};
	/**
	 * Four profiles in the same row and column shape. In order they equal profiles 7, 2, 5 and 6
	 * of heightProfiles.
	 */
	private static int[][][] altHeightProfiles = {
		{{-13, -12, -102, -5, -4, -3}, {-12, -10, -101, -105, -106, 4}, {-13, -101, 0, 4, -102, 9},
		{-9, 102, 101, 101, 101, 10}, {-9, 102, 101, 101, 101, 10}, {-6, -4, 103, 103, 103, 13},
		{-5, -3, 103, 103, 103, 12}, {-4, -2, 104, 104, 104, 15}},
		{{100, -10, 100, -4, -3, -2}, {100, -9, 100, -1, -107, 3}, {100, -100, 0, 4, -101, 9},
		{-8, 103, 102, 101, 100, 10}, {-7, -5, 103, 101, 100, 11}, {-4, -3, 106, 7, 102, 12},
		{-3, -2, 106, 7, 102, 13}, {-2, 0, 108, 10, 13, 15}},
		{{-14, -14, -107, -9, -115, -4}, {-101, -12, -105, -7, -113, -1}, {-13, -101, 0, 4, -102, 9},
		{-11, -8, 100, 3, -102, 7}, {-11, -8, 101, 3, -101, 10}, {-4, 0, 106, 105, 103, 12},
		{0, 2, 106, 106, 103, 13}, {3, 5, 111, 11, 105, 15}},
		{{-13, -11, -9, -109, -4, -3}, {-11, -10, -101, -3, -1, 0}, {-11, 102, 103, 4, -102, 12},
		{-8, 103, 102, 2, -103, 8}, {-7, 104, 104, 4, -101, 13}, {-5, 106, 106, 7, 9, 11},
		{-3, 0, 107, 9, 12, 14}, {-2, 1, 108, 10, 12, 14}}
	};
	/**
	 * Four profiles. Profile 1 equals profile 0 of heightProfiles, and profiles 0 and 3 are
	 * identical to each other.
	 */
	private static int[][][] altDepthProfiles = {
		{{100, -105, -106, -108, -5, -4}, {100, -104, -105, -107, -108, 0},
		{100, -104, -105, -106, -107, 1}, {100, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6},
		{105, -7, -101, -101, -102, 8}, {106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}},
		{{-13, -12, -8, -5, -4, -3}, {-11, -10, -103, -4, -3, 0}, {-13, -101, 0, 4, -102, 9},
		{-8, 103, 102, 3, -103, 8}, {-8, 103, 102, 5, -101, 11}, {-5, 106, 106, 7, 9, 11},
		{-4, -1, 106, 7, 9, 12}, {-3, 1, 108, 10, 12, 15}},
		{{100, -11, -10, -8, -6, -4}, {100, -10, -8, -6, -3, -1}, {100, -11, -9, -7, -5, -5},
		{100, -11, -104, -105, -106, 2}, {100, -11, -104, -104, -104, 4}, {101, -10, -103, -103, -103, 6},
		{102, -9, -102, -102, -102, -104}, {103, -9, -102, -102, -102, -103}},
		{{100, -105, -106, -108, -5, -4}, {100, -104, -105, -107, -108, 0}, {100, -104, -105, -106, -107, 1},
		{100, -11, -104, -104, -105, 5}, {102, -10, -105, -104, -104, 6}, {105, -7, -101, -101, -102, 8},
		{106, -6, -100, -101, -102, -103}, {107, -5, 101, -100, -101, -102}}
	};
	/**
	 * Rows of three, four and five widths, each adding up to 100; for example 36 + 14 + 14 + 36 =
	 * 100 and 26 + 16 + 16 + 16 + 26 = 100.
	 */
	private static int[][] segmentWidths = {
		{37, 26, 37}, {36, 14, 14, 36}, {26, 16, 16, 16, 26}
	};
	private static boolean segmentsReady = false;
	private static boolean segmentsVisible = false;
	private static int fixedScale = 25600;
	public static int targetIndex = -1;
	public static int targetRow = -1;
	public static int targetColumn = -1;
	protected static int pendingAction = -1;
	/**
	 * Field initializers run top to bottom, so this copies baseState while it is still 0. Later
	 * writes to baseState do not reach currentState or previousState.
	 */
	private static int currentState = baseState;
	private static int previousState = baseState;
	/**
	 * Ten entries each, the same count as the rows of the per-instance slotRects.
	 */
	public static boolean[] activeSlots = new boolean[10];
	public static boolean[] lockedSlots = new boolean[10];
	private static boolean paused = false;
	public static BattleUnit focusedUnit = null;
	public static boolean focusLocked = false;
	public static int focusTimer = 0;
	private static boolean transitionActive = false;
	public static boolean transitionDone = false;
	private static short direction = 1;
	public static int scrollX = 0;
	public static int scrollY = 0;
	private static int scrollSpeed = 0;
	public static boolean scrolling = false;
	public static boolean scrollLocked = false;
	private static int scrollTarget = -1;
	private static int scrollLimit = 58880;
	/**
	 * 16 entries each, the same length as shakeBufferX and shakeBufferY.
	 */
	private static final byte[] shakeX = {
		14, 11, 11, 15, 15, 15, 14, 14, 13, 2, 1, -2, -2, -2, -5, -5
	};
	private static final byte[] shakeY = {
		8, 1, -2, 2, -2, 0, -2, 1, -1, -4, 2, 0, -6, 6, -4, 4
	};
	/**
	 * 21 bytes, seven groups of three. longSequence has 27 bytes, nine groups of three, and starts
	 * with the same nine bytes as this array.
	 */
	private static final byte[] shortSequence = {
		1, 0, 0, 2, 0, 0, 3, 0, 0, 2, 1, 1, 3, 1, 1, 4, 1, 1, 4, 2, 1
	};
	private static final byte[] longSequence = {
		1, 0, 0, 2, 0, 0, 3, 0, 0, 3, 1, 0, 3, 1, 1, 4, 1, 1, 5, 1, 1, 6, 1, 1, 6, 2, 1
	};
	private static int[] shakeBufferX = new int[16];
	private static int[] shakeBufferY = new int[16];
	private static boolean shaking = false;
	public static boolean effectsEnabled = false;
	private static boolean effectsPending = false;
	private static int[] effectOrigin = new int[2];
	/**
	 * 45 entries, the same count as particleColumns.
	 */
	private static byte[] particleRows = {
		1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 0, 0, 1, 1, -1, -1, 0, 0, 1, 1, -1, -1, 2, 2, -2,
		-2, 0, 0, 1, 1, -1, -1, -2, -2, -3, -3, 2, -2, -3, -3
	};
	private static byte[] particleColumns = {
		-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -3, 3, -3, 3, -2, 2, -2, 2, -2, 2, -2,
		2, -2, 2, -4, 4, -4, 4, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4
	};
	private static byte[] burstRows = {
		11, 11, 11, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 11, 11, 11, 11, 12, 12, 12, 12, 13, 13,
		13, 13
	};
	private static byte[] burstColumns = {
		-2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -2, -1, 0, 1, 2, -3, 3, -4, 4, -3, 3, -4, 4, -3, 3, -4, 4
	};
	/**
	 * Sized from the source tables' lengths during class initialization, so adding entries to
	 * particleRows or particleColumns in the source resizes these buffers too. Both start filled
	 * with zeros.
	 */
	private static byte[] particleRowBuffer = new byte[particleRows.length];
	private static byte[] particleColumnBuffer = new byte[particleColumns.length];
	/**
	 * Five entries, matching the five in sparkColumns.
	 */
	private static byte[] sparkRows = {
		0, 0, 3, -5, -5
	};
	private static byte[] sparkColumns = {
		-3, 3, 0, -4, 4
	};
	private static int[] laneOffsets = {
		-8, 0, 6
	};
	public static boolean laneChanged = false;
	public static int laneIndex = -1;
	private static int laneStartX = 0;
	private static int laneStartY = 0;
	private static int laneEndX = 0;
	private static int laneEndY = 0;
	static int animFrame = 0;
	static int animTimer = 0;
	static int animStep = 0;
	public static BattleUnit attacker = null;
	public static BattleUnit defender = null;
	public static BattleUnit assistant = null;
	private static boolean assistUsed = false;
	/**
	 * Seven ids.
	 */
	private static int[] specialIds = {
		2, 24, 3, 4, 12, 16, 13
	};

	/**
	 * Allocated in the constructor rather than here, so each Arena gets its own arrays while the
	 * static tables above are shared by all instances.
	 */
	private int[][] slotRects;
	private int[][] buttonRects;
	private int[][] tabRects;
	private int pressedIndex;
	private boolean pressed;
	private boolean released;
	private int dragX;
	private int dragY;
	private int dragTime;
	private int visibleRows;
	protected int[] cells;
	private int[] slotValues;
	public boolean visible;
	public boolean highlighted;
	private int[] colors;
	public int[] bounds;
	public int state;
	private int[] slotX;
	private int[] slotY;
	private byte frame;
	private int offsetLeft;
	private int offsetTop;
	public boolean[] slotEnabled;

	/**
	 * Gives every instance fresh, zero-filled arrays: 10 slot rectangles, 8 button rectangles and
	 * 5 tab rectangles of four ints each, eleven-entry slot arrays, and 176 cells.
	 */
	public Arena()
	{
		slotRects = new int[10][4];
		buttonRects = new int[8][4];
		tabRects = new int[5][4];
		// Starts at -1, outside the 0 to 7 row range of buttonRects.
		pressedIndex = -1;
		pressed = false;
		released = false;
		dragX = 0;
		dragY = 0;
		dragTime = 0;
		visibleRows = 7;
		cells = new int[176];
		slotValues = new int[11];
		visible = true;
		highlighted = false;
		colors = new int[3];
		// A new four-int array per instance, all zero, so writing into one Arena's bounds does not
		// touch another's.
		bounds = new int[] {
			0, 0, 0, 0
		};
		state = 0;
		slotX = new int[11];
		slotY = new int[11];
		frame = 0;
		offsetLeft = 0;
		offsetTop = 0;
		slotEnabled = new boolean[11];
	}

	// true when the offset lies within 16 horizontally and 10 vertically
	private static boolean isWithinBounds(int dx, int dy)
	{
		// Both limits are inclusive: (16, -10) passes, while (17, 0) or (0, 11) fails. The test
		// reads no field, so its result never depends on arena state.
		return dx <= 16 && dx >= -16 && dy <= 10 && dy >= -10;
	}

	/** The team choice panels of a local match: this device's and the other device's. */
	public static Arena currentArena = new Arena(), activeArena = new Arena();
	/** A choice panel's step (0 while a team is still being picked) and the team picked on it. */
	public int phase, chosenIndex;
	/** The choice panels by side: 0 this device's (currentArena), 1 the other device's (activeArena). */
	public static Arena[] panels = {currentArena, activeArena};

	/** Moves the panel to step: 1 once the side's team is picked (phase). */
	public void setState(int step)
	{
		phase = step;
	}
}
