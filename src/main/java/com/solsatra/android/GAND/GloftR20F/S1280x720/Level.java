/*
 * Holds the state of a level and of each of its sides in fields only, with no methods. Static
 * fields are shared by every Level object: grid, layout and hit-shape tables, direction offsets,
 * the sides array with its left and right references, and cursor, scroll, pointer, animation and
 * result values. Instance fields belong to one side: its units, its 30-entry slot arrays,
 * histories, board copy, and aim and rally positions. Public and package-private fields can be
 * reached from other classes, while private ones are visible only inside Level.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The class is final, so nothing can extend it, and its protected members are in effect reachable
 * only from the same package.
 */
public final class Level implements LayoutConstants, ThresholdTables {

	public static int defaultMode = 0;

	public static int defaultLevel = 1;

	/**
	 * Starts as null, like layoutTable, hitShapes and rowsB, so reading an element before an array
	 * is assigned throws a NullPointerException.
	 */
	public static int gridData[][] = null;

	/**
	 * Holds twenty entries and is not final, so code inside Level may replace the array or change
	 * its values while running.
	 */
	private static int directionDeltasA[] = { -14, -7, -9, -12, -14, -4, -2,
			-8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3 };

	/**
	 * Has ten entries, where entries 8 and 9 repeat entries 0 and 1, so an index up to 9 reads the
	 * same value as that index minus 8.
	 */
	private static final int directionOffsets[] = { -1, -1, 0, 1, 1, 1, 0, -1,
			-1, -1 };

	/**
	 * Each entry is exactly twice the entry of directionOffsets at the same index, for example
	 * index 3 gives 1 there and 2 here, and index 6 gives 0 in both.
	 */
	private static final int directionDy[] = { -2, -2, 0, 2, 2, 2, 0, -2, -2,
			-2 };

	public static int layoutTable[][][] = null;

	public static int hitShapes[][] = null;

	public static int rowsB[][] = null;

	/**
	 * Twenty-one bytes long, and baseBoard's length of 693 is exactly 33 times this length.
	 */
	private static byte rowBuffer[] = new byte[21];

	/**
	 * Final fixes only the reference. The 693 bytes can still change, and any change is seen by
	 * every Level object because the array is static.
	 */
	private static final byte baseBoard[] = new byte[693];

	/**
	 * Static, so all Level objects share one sides array, while leftSide and rightSide are
	 * separate references that can be set on their own.
	 */
	public static Level sides[];

	public static Level leftSide;

	public static Level rightSide;

	/**
	 * Starts at -1, a value no array index can take.
	 */
	private static int excludedIndex = -1;

	/**
	 * Three entries, allocated once and reused rather than created per use.
	 */
	private static int orderedSlots[] = new int[3];

	private static boolean initialized = false;

	private static int assignRecords[][];

	private static int candidatesOne[][];

	private static int candidatesZero[][];

	private static int candidatesTwo[][];

	public static int focusTeam;

	public static boolean paused;

	private static int counter;

	private static int gridR[][];

	private static int gridS[][];

	private static int kickTargetX;

	private static int kickTargetY;

	public static int targetX;

	public static int targetY;

	private static int focusX;

	private static int focusY;

	public static int activeSide;

	private static BattleUnit activeUnits[];

	private static BattleUnit bankB[];

	private static int bounds[];

	public static BattleUnit backSpriteSheet;

	public static int formX;

	public static int formY;

	public static int formX2;

	public static int formY2;

	public static int formWidth;

	public static int formHeight;

	public static int activeBank;

	private static int activeIndex;

	private static int arrayA[];

	private static int arrayB[];

	private static int arrayC[];

	private static int arrayD[];

	private static int arrayE[];

	private static int count;

	private static int buffer[];

	private static int limitHigh;

	private static int baseOffset;

	private static int limitLow;

	private static int edgeThreshold;

	private static int edgeLimitY;

	private static boolean isCharged;

	private static boolean isBurning;

	private static int cursorA;

	private static int cursorB;

	private static int phaseCursor;

	private static boolean cursorHeld;

	public static int speed;

	public static int health;

	public static int noValue;

	private static int lastRoute;

	private static int routeCount;

	private static int phase;

	private static int routeStart;

	private static int routeEnd;

	private static int routeTable[][];

	private static boolean flags[];

	private static final int fixedTable[];

	public static int actionScores[][];

	private static int candidateCount;

	private static int bestX;

	private static int bestY;

	private static int bestUnitIndex;

	private static int gridValues[];

	public static BattleUnit layers[];

	public static int outputLimit;

	private static int outputCount;

	public static boolean loopFlag;

	public static boolean clipped;

	private static boolean mirrored;

	private static int curSlot;

	private static int lastIndexB;

	public static int ids[];

	public static boolean needsRedraw;

	public static int cubesA[][][];

	public static int cubesB[][][];

	private static int cubesC[][][];

	private static int cubesD[][][];

	private static int matrix[][];

	private static boolean busyFlag;

	private static boolean attacked;

	private static int bufferSize;

	public static int mode;

	public static boolean isBurning2;

	public static int lastStateB;

	public static int lastPhase;

	/**
	 * In a final class, protected access adds nothing beyond package access, which also holds for
	 * stateValues.
	 */
	protected static int baseValueProtected;

	private static int defaultA;

	private static int defaultB;

	public static boolean channelMutes[];

	public static boolean channelSolos[];

	private static boolean channelsReady;

	public static int level2;

	public static BattleUnit currentBank;

	public static boolean bonusPending;

	public static int replayStep;

	private static boolean rateLocked;

	public static boolean rateEnabled;

	private static short rateScale;

	public static int positionA;

	public static int positionB;

	private static int positionC;

	public static boolean angleCheck;

	public static boolean distanceCheck;

	private static int angleLimit;

	private static int distanceLimit;

	private static final byte coeffTableA[];

	private static final byte coeffTableB[];

	private static final byte coeffTableC[];

	private static final byte coeffTableD[];

	private static int accumA[];

	private static int accumB[];

	private static boolean accumReady;

	public static boolean ended;

	public static int frameDelay;

	public static int frameIndex;

	public static int animTick;

	public static int animFrame;

	public static int animLoop;

	public static int animLength;

	public static int aimX2;

	public static int aimY2;

	public static boolean inCombat;

	public static int musicId;

	public static boolean loaded;

	private static boolean tablesLoaded;

	private static int tableOffsets[];

	private static byte wallX[];

	private static byte wallY[];

	private static byte altWallX[];

	private static byte altWallY[];

	private static byte edgeX[];

	private static byte edgeY[];

	private static byte biasA[];

	private static byte biasB[];

	private static int biasTotals[];

	public static long randomSeed;

	public static boolean enabled;

	public static int lastSelection;

	private static int counterA;

	private static int counterB;

	private static int counterC;

	private static int counterD;

	static int gridX2;

	static int gridY2;

	static int gridHeight;

	public static BattleUnit attacker;

	public static BattleUnit bankD;

	public static BattleUnit bankE;

	public static BattleUnit secondaryUnit;

	public static Level activeLevel;

	private static int turnCounter;

	public static int scrollX;

	public static int scrollY;

	static BattleUnit sharedUnit;

	private static boolean scrollLocked;

	private static int scrollMinX;

	private static int scrollMinY;

	private static int scrollMaxX;

	private static int scrollMaxY;

	private static boolean scrollDirty;

	private static int scrollStep;

	public static int anchorX;

	public static int anchorY;

	public static int pointerX;

	public static int pointerY;

	private static boolean pointerDown;

	private static boolean pointerMoved;

	private static boolean pointerReleased;

	public static int selection;

	public static boolean selectionChanged;

	private static boolean soundPending;

	public static Level previousLevel;

	public static int previousMode;

	public static BattleUnit cursorUnit;

	public static int cursorFrame;

	public static boolean overlayVisible;

	public static boolean hintVisible;

	public static short shortTable[][];

	private static int tableIndex;

	public static boolean saveRequested;

	public static int resultCode;

	public static boolean resultShown;

	private static boolean dragBlockedFlag;

	private static boolean dragActive;

	private static int dragPoints[];

	/**
	 * Instance fields begin here, so each Level object keeps its own copy of every field that
	 * follows.
	 */
	public int active;

	public Level opponent;

	public boolean activeA;

	public int hitShape;

	private int maxRowLimit;

	private int pivotY;

	public boolean marked;

	public boolean facingLeft;

	public BattleUnit aimTarget;

	public int sideIndex;

	public int rallyX;

	public int rallyY;

	public int aimX;

	public int aimY;

	public int rallyBias;

	/**
	 * Package-private, with an initial value of 0, and scoreChanged starts as false beside it.
	 */
	int previousScore = 0;

	public int aimSet;

	boolean scoreChanged = false;

	public ObfuscatedInt gridData2 = new ObfuscatedInt(0);

	private ObfuscatedInt backupValue = new ObfuscatedInt(0);

	/**
	 * Eleven slots, the same length as changedFlags, unitScores and unitFlags, so one index in the
	 * range 0 to 10 can address all four arrays.
	 */
	public BattleUnit units[] = new BattleUnit[11];

	/**
	 * Thirty entries, the same length as flagsB, flagsC, slotBytes and slotValues, so one index in
	 * the range 0 to 29 is valid for all five.
	 */
	public boolean flagsA[] = new boolean[30];

	public boolean flagsB[] = new boolean[30];

	public boolean flagsC[] = new boolean[30];

	public byte slotBytes[] = new byte[30];

	public int slotValues[] = new int[30];

	/**
	 * Starts at -1, as indexMx does, which lies outside any array index range.
	 */
	public int attackMode2 = -1;

	public int indexMx = -1;

	public boolean ready;

	/**
	 * A per-object array with the same 693-byte length as the static baseBoard, so a whole board
	 * fits in it without resizing.
	 */
	private byte boardCopy[] = new byte[693];

	private byte byteBuffer[] = new byte[44];

	private int flankSide = 0;

	public boolean changedFlags[] = new boolean[11];

	private int unitScores[] = new int[11];

	private boolean unitFlags[] = new boolean[11];

	private int recentValues[] = new int[20];

	private int pendingValues[] = new int[10];

	/**
	 * Not allocated here, so this field, moveHistory and aimHistory stay null until arrays are
	 * assigned to them.
	 */
	private int pathHistory[][];

	private int moveHistory[][];

	private int aimHistory[][];

	private int lastChannel2;

	private boolean holdPosition;

	private boolean fadeFlag2;

	private int lastX2;

	private int lastY2;

	private int levelC2;

	private int baseScore2;

	protected int stateValues[];

	private int stateLimits[];

	public boolean passive;

	public boolean charging;

	private int fireDelays[];

	public int fireTargets[];

	public int fireIndex2;

	private int lastRows[];

	private int lastCols[];

	private byte heading;

	private int chosenFrame;

	private int strikeFlag;

	private boolean autoAttack;

	private int boardEdge;

	private boolean targetLocked;

	public int framesAlive;

	private boolean engaged;

	private boolean defensiveMode;

	private boolean holding;

	private boolean blockedNorth;

	private boolean blockedSouth;

	private boolean cleared;

	public int lockedUnit;

	private int lastAction;

	private int historyA;

	private int historyB;

	private int fireCandidates;

	public int lastTargetX;

	int delayTimer;

	/**
	 * Declared with no initializer, so it stays null for each object until an array is assigned to
	 * it.
	 */
	public boolean[] rowFlags;
}
