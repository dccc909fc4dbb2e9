/*
 * Holds the state of a level and of each of its sides, fields first, then the methods. Static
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

	/**
	 * Row indices into GameState.stats for the two sides' shares at full time. The defaultMode row
	 * gets the left side's share when defaultMode is 0 and the right side's otherwise; the
	 * defaultLevel row gets the rest.
	 */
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
	 *
	 * Read at sprite type << 2 and (sprite type << 2) + 3, so its 20 entries cover sprite types 0
	 * to 4.
	 */
	private static int directionDeltasA[] = { -14, -7, -9, -12, -14, -4, -2,
			-8, -8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3 };

	/**
	 * Has ten entries, where entries 8 and 9 repeat entries 0 and 1, so an index up to 9 reads the
	 * same value as that index minus 8.
	 *
	 * Direction steps: for a direction d from 0 to 7, the x step is entry d + 2 and the y step is
	 * entry d. This gives d 0 = (0,-1), d 2 = (1,0), d 4 = (0,1) and d 6 = (-1,0), with the odd
	 * values as diagonals, so the table is ten entries long.
	 */
	private static final int directionOffsets[] = { -1, -1, 0, 1, 1, 1, 0, -1,
			-1, -1 };

	/**
	 * Each entry is exactly twice the entry of directionOffsets at the same index, for example
	 * index 3 gives 1 there and 2 here, and index 6 gives 0 in both.
	 */
	private static final int directionDy[] = { -2, -2, 0, 2, 2, 2, 0, -2, -2,
			-2 };

	/**
	 * Indexed by ordered-slot count plus 3 per on-field enemy beyond three, minus one; each entry
	 * lists 8-int rows of unit, second unit or -1, two offsets, group and three values copied into
	 * a slot.
	 */
	public static int layoutTable[][][] = null;

	public static int hitShapes[][] = null;

	public static int rowsB[][] = null;

	/**
	 * Twenty-one bytes long, and baseBoard's length of 693 is exactly 33 times this length.
	 *
	 * One filled column of up to 21 cells, shared by all instances and refilled on every call.
	 */
	private static byte rowBuffer[] = new byte[21];

	/**
	 * Final fixes only the reference. The 693 bytes can still change, and any change is seen by
	 * every Level object because the array is static.
	 *
	 * Shared starting board; planUnitActions copies all 693 bytes into each side's boardCopy at
	 * the start of every pass.
	 *
	 * Holds 33 columns by 21 rows, indexed as (gridX + 16) * 21 + (gridY + 10), so gridX runs from
	 * -16 to 16 and gridY from -10 to 10.
	 *
	 * Template copied into boardCopy before enemy cells are marked, so marks from an earlier call
	 * never build up.
	 *
	 * Board of 33 rows by 21 columns (rows -16..16, columns -10..10, index (row + 16) * 21 + col +
	 * 10), copied into boardCopy at the start of each plan.
	 */
	private static final byte baseBoard[] = new byte[693];

	/**
	 * Static, so all Level objects share one sides array, while leftSide and rightSide are
	 * separate references that can be set on their own.
	 *
	 * Indexed by side index, so sides[1 - sideIndex] is the other side in computeFormationPoint
	 * and isCellOccupied walks both entries.
	 *
	 * Indexed by side number, as with sides[side] and sides[NetworkSession.getState()].
	 *
	 * Both sides indexed by sideIndex, so sides[1 - sideIndex] is always the other side.
	 *
	 * clearAll reads indices 0 and 1, so both entries must be set before it runs.
	 *
	 * Indexed by side number 0 or 1; the shootout credits sides[musicId % 2], so successive kicks
	 * alternate between the two entries.
	 *
	 * Indexed by sideIndex; the focus search reads this side's units through it rather than
	 * through units.
	 */
	public static Level sides[];

	/**
	 * Side whose facing decides which goal end computeEdgeDistance measures from.
	 *
	 * The two sides are compared by identity throughout to choose GameFlags.leftLayout or
	 * GameFlags.rightLayout.
	 */
	// Left battlefield
	public static Level leftSide;

	/**
	 * When defending, a unit may chase the ball's destination only if its team is this side;
	 * otherwise it holds its spot.
	 */
	// Right battlefield
	public static Level rightSide;

	/**
	 * Starts at -1, a value no array index can take.
	 *
	 * findNearestUnit skips this index when excludeCurrent is set; -1 excludes nothing because
	 * unit indices start at 1.
	 *
	 * Stays at -1 except during the reselection of a chaser, where it holds the first choice so a
	 * second selectActiveUnit call can avoid it.
	 */
	private static int excludedIndex = -1;

	/**
	 * Three entries, allocated once and reused rather than created per use.
	 *
	 * Unit slots picked by collectSlots, -1 when unused; updateHoldStates steers these units.
	 */
	private static int orderedSlots[] = new int[3];

	// Set while the hold records are being reset this frame
	private static boolean initialized = false;

	/**
	 * Three records, one per ordered slot: columns 0 to 3 hold the zone range last taken, 4 the
	 * group or -1000, 5 the slot row, 6 a countdown timer.
	 */
	private static int assignRecords[][];

	/**
	 * Group 1 slots, with centerCount rows used.
	 */
	private static int candidatesOne[][];

	/**
	 * Candidate rows hold box bounds in columns 0 to 3, and column 7 records which pick claimed
	 * the row.
	 */
	// Zone slots, one row per slot: [minX, maxX, minY, maxY, group, index, timer, owner]
	private static int candidatesZero[][];

	/**
	 * Group 2 slots, with rightCount rows used; their X range lies 15 to 45 cells from
	 * activeIndex.
	 */
	private static int candidatesTwo[][];

	public static int focusTeam;

	/**
	 * When set, updateHoldStates zeroes the assignment records and forces every ordered unit to be
	 * reassigned in that call.
	 */
	public static boolean paused;

	private static int counter;

	/**
	 * One row per pick that survives between calls: index 7 is a cooldown and index 6 a countdown,
	 * both reduced by frameTime. Index 4 selects a candidate table (0 to 2, or -1000 for none),
	 * index 5 is its row, and indices 0 to 3 are bounds.
	 *
	 * Two records with the same column layout as assignRecords.
	 */
	private static int gridR[][];

	/**
	 * One row per pick: column 0 is the slot index in units and column 1 the lane given to
	 * chooseLane. Every updateFormation call resets it to -1000.
	 */
	private static int gridS[][];

	/**
	 * Scratch holding the last slot offset that placeInitialUnits passed to setUnitTarget.
	 *
	 * Cell coordinates of the support spot beside an opponent pressing the ball holder; they are
	 * only meaningful in a plan where such an opponent was found.
	 */
	private static int kickTargetX;

	private static int kickTargetY;

	/**
	 * Read right after oppSide.aimAtMoveTarget in placeInitialUnits, to locate the unit being
	 * marked.
	 *
	 * Filled by computeMarkPosition and read straight after it, converted to cells with toGridX.
	 */
	// Target point computed by the aiming helpers
	public static int targetX;

	public static int targetY;

	/**
	 * aimAtMoveTarget copies focusX/focusY into targetX/targetY right after clampStep.
	 *
	 * Written by computeOffset and not read elsewhere in this class.
	 *
	 * advanceState never assigns focusX and focusY itself; it reads them straight after calling
	 * interpolate or projectPoint and takes them as that call's result.
	 */
	private static int focusX;

	private static int focusY;

	/**
	 * Compared with 1 - sideIndex to pick which goal line the unused direction at the start of the
	 * decision aims at.
	 *
	 * The side that takes the restart. It is compared with playerSide to choose signs, facings and
	 * goal ends, and it is swapped after every undecided shootout kick.
	 */
	public static int activeSide;

	private static BattleUnit activeUnits[];

	/**
	 * Holds the previous call's picks, so a unit that stops being picked can have isDodging
	 * cleared.
	 */
	private static BattleUnit bankB[];

	// Hold zone bounds: [minX, maxX, minY, maxY]
	private static int bounds[];

	public static BattleUnit backSpriteSheet;

	/**
	 * Written only by computeFormationPoint, which also compares the old value to skip repeated
	 * work; formX2/formY2 play the same role for computeAltFormationPoint.
	 */
	public static int formX;

	public static int formY;

	public static int formX2;

	public static int formY2;

	public static int formWidth;

	public static int formHeight;

	/**
	 * Set by layoutZones to the furthest enemy unit X in its facing direction: the lowest X
	 * when the enemy faces left, the highest otherwise. Units 1 to 10 count whether or not
	 * they are on the field.
	 *
	 * In mode 6 with a foulVictim, the x given to the chosen playerSlots entry on the first frame
	 * of the bonus scene.
	 */
	public static int activeBank;

	/**
	 * Centre X of the hold zone, from gridToPosition on the column picked from cubesB.
	 */
	private static int activeIndex;

	private static int arrayA[];

	private static int arrayB[];

	private static int arrayC[];

	private static int arrayD[];

	private static int arrayE[];

	/**
	 * Variant of the current scripted move, drawn from MathUtil.nextInt() % 5.
	 */
	private static int count;

	private static int buffer[];

	/**
	 * Forward offset in shouldAttack when the player is near the edge, scaled by how far the
	 * player is from the edge.
	 */
	private static int limitHigh;

	/**
	 * Forward offset shouldAttack uses when the player is not near the edge.
	 */
	private static int baseOffset;

	/**
	 * Distance from the target point beyond which shouldAttack returns true on higher
	 * difficulties.
	 */
	private static int limitLow;

	/**
	 * Grid X below which the player counts as near the edge in shouldAttack.
	 */
	private static int edgeThreshold;

	/**
	 * Grid Y that the player must exceed in either direction to count as near the edge.
	 */
	private static int edgeLimitY;

	private static boolean isCharged;

	private static boolean isBurning;

	/**
	 * Count of leading slots from 1 whose colorTint is 1. Written by updatePositions and read by
	 * updateUnitTarget as a slot index.
	 */
	private static int cursorA;

	private static int cursorB;

	private static int phaseCursor;

	private static boolean cursorHeld;

	public static int speed;

	public static int health;

	/**
	 * Slot that selectActiveUnit returns when no battle is active and active is 0; -1 disables
	 * that branch.
	 */
	public static int noValue;

	private static int lastRoute;

	private static int routeCount;

	private static int phase;

	private static int routeStart;

	private static int routeEnd;

	private static int routeTable[][];

	private static boolean flags[];

	private static int fixedTable[];

	/**
	 * Row per action 0 to 4: column 0 holds a fixed per-action constant, 1 the score, 2 and 3 a
	 * target x and y, and 4 a unit index where one applies.
	 */
	public static int actionScores[][];

	private static int candidateCount;

	/**
	 * Output of chooseTargetOption: the chosen option's coordinates and its unit index.
	 */
	private static int bestX;

	private static int bestY;

	private static int bestUnitIndex;

	/**
	 * Per-option weights built by chooseTargetOption; it must have at least count entries.
	 */
	private static int gridValues[];

	public static BattleUnit layers[];

	/**
	 * currentSide from the previous frame, used to detect a change.
	 */
	public static int outputLimit;

	private static int outputCount;

	public static boolean loopFlag;

	/**
	 * While false on an attacking side, the focus is refreshed every update; once set, it is
	 * cleared 1500 ms after focusTimerStart.
	 */
	public static boolean clipped;

	/**
	 * In non-zero modes, one pending onPossessionChanged call; cleared after it fires.
	 */
	private static boolean mirrored;

	/**
	 * Side index of the leader, updated only while a leader exists, so leaderless frames never
	 * count as a change.
	 */
	private static int curSlot;

	private static int lastIndexB;

	/**
	 * updateFrame writes a side's edge x into entry 1 when positive and into entry 0 otherwise.
	 */
	public static int ids[];

	/**
	 * Consumed once by kickoff staging in modes 1 and 2, where it turns on GameState.kickoffHint.
	 */
	public static boolean needsRedraw;

	public static int cubesA[][][];

	public static int cubesB[][][];

	private static int cubesC[][][];

	private static int cubesD[][][];

	private static int matrix[][];

	/**
	 * Shared by both sides. It is set when the leader unit nears the end of the field, and cleared
	 * once the shadowing unit drifts away or the shot from action 12 is launched. While set, the
	 * shadowing target stops being recomputed.
	 */
	private static boolean busyFlag;

	/**
	 * Set when unit 0 in role 15 sends code 7 or code 100. While it is true, role 16 will not
	 * start action 12.
	 */
	private static boolean attacked;

	/**
	 * Half-width of a band around x = 0. A ball anchor inside that band disables interception, and
	 * intercepts also require ballAbsX above this value.
	 */
	private static int bufferSize;

	/**
	 * When nonzero, findNearestUnit also accepts units whose bonusL is 12, the value the
	 * opponent's placed units receive.
	 *
	 * The current phase, compared against the requested phase before being replaced.
	 *
	 * Zero is the only value that skips the reset in updateHoldStates; it also selects the search
	 * radius and edge rule in findFreeCell.
	 *
	 * Match phase selector read throughout. For example, mode 0 enables home-return, mode 4
	 * enables the set-piece reset, mode 5 places unit 0 on the goal line, and mode 8 changes the
	 * aiming rule of role 17.
	 *
	 * Top-level phase. 0 resolves shootout kicks; 1 to 8 and 20 are staged restarts run through
	 * the lastAction2 steps; 9 closes a period; 21 closes the match or starts the next one; 18
	 * does nothing.
	 *
	 * Play situation shared by both sides: 0 is open play, codes 1, 9, 613, 614, 618 and 638
	 * reset, 3, 4, 6, 7 and 8 build a restart plan, and any other value skips planning.
	 */
	// Active screen/state spec index
	public static int mode;

	public static boolean isBurning2;

	/**
	 * lastStateB and defaultB hold the previous frame's mode and step. defaultC keeps the mode
	 * that was active before the latest change.
	 */
	public static int lastStateB;

	public static int lastPhase;

	/**
	 * In a final class, protected access adds nothing beyond package access, which also holds for
	 * stateValues.
	 */
	protected static int baseValueProtected;

	private static int defaultA;

	/**
	 * Loaded into phase2 when replayStep is 0, then cleared.
	 */
	private static int defaultB;

	/**
	 * One flag per shootout kick, true when it scored. It grows in steps of ten so that musicId
	 * can keep rising through sudden death.
	 */
	public static boolean channelMutes[];

	public static boolean channelSolos[];

	private static boolean channelsReady;

	public static int level2;

	public static BattleUnit currentBank;

	/**
	 * While bonusPending is set, staging skips its camera, timer and next-step setup. Several
	 * blocks act only when replayStep is also 0.
	 */
	public static boolean bonusPending;

	public static int replayStep;

	private static boolean rateLocked;

	public static boolean rateEnabled;

	private static short rateScale;

	/** positionC under another name, which clearAll resets as positionC; read by nothing. */
	public static int positionA;

	public static int positionB;

	/**
	 * When not -1, the unit index that receives the short pass in modes 1 and 2, in place of
	 * findIdleUnit's pick next to the taker's slot.
	 * clearAll sets this to -1.
	 */
	private static int positionC;

	public static boolean angleCheck;

	public static boolean distanceCheck;

	/**
	 * The exact direction octant from the ball that chooseAim requires of a teammate.
	 */
	private static int angleLimit;

	/**
	 * Upper bound on a pass candidate's distance from the ball in findPassTarget.
	 *
	 * Maximum distance a teammate may be from the ball to be chosen in chooseAim.
	 */
	private static int distanceLimit;

	private static final byte coeffTableA[];

	/**
	 * Y offset per formation slot; placement keeps its sign when localMirror holds and negates it
	 * otherwise, while coeffTableA gives the X offset.
	 */
	private static final byte coeffTableB[];

	/**
	 * Rows of three counts (outer, inner, centre) for the own side; row countA - 1 starts at
	 * (countA - 1) * 3.
	 */
	private static final byte coeffTableC[];

	/**
	 * Same three-count layout for the opponent, chosen by countB.
	 */
	private static final byte coeffTableD[];

	/**
	 * Own-side slot-to-unit map of 16 entries; -1 marks a free slot, and it also serves as the
	 * reserved list for unit searches.
	 */
	private static int accumA[];

	/**
	 * Opponent slot-to-unit map, used like accumA.
	 */
	private static int accumB[];

	private static boolean accumReady;

	public static boolean ended;

	public static int frameDelay;

	public static int frameIndex;

	public static int animTick;

	public static int animFrame;

	public static int animLoop;

	public static int animLength;

	/**
	 * Restart spot in world units, which are whole units shifted left by 8. Unit offsets, the
	 * camera centre and the aim bearings are all measured from here.
	 */
	public static int aimX2;

	public static int aimY2;

	public static boolean inCombat;

	/**
	 * Count of shootout kicks already taken. Its parity picks the kicking side, musicId % 10
	 * indexes recentResults, and values of 10 and above mean sudden death.
	 */
	public static int musicId;

	/**
	 * Whether the shootout kick that just finished scored; mode 0 reads it once the clock passes
	 * randomSeed.
	 */
	public static boolean loaded;

	private static boolean tablesLoaded;

	private static int tableOffsets[];

	private static byte wallX[];

	private static byte wallY[];

	/**
	 * Absolute wall cells for kicks not taken from octant 2 or 6; the setup converts them to
	 * spot-relative offsets so that the shared loop can add the spot cell back.
	 */
	private static byte altWallX[];

	private static byte altWallY[];

	private static byte edgeX[];

	private static byte edgeY[];

	/**
	 * Fixed cells, indexed from zero, for attackers placed after attackerLimit.
	 */
	private static byte biasA[];

	private static byte biasB[];

	private static int biasTotals[];

	/**
	 * Deadline compared with Clock2.nowMillis(); mode 0 does nothing until the clock has passed it.
	 */
	public static long randomSeed;

	public static boolean enabled;

	public static int lastSelection;

	/**
	 * counterA and counterB bound the converted y in isInFireRange, and counterD is both the
	 * fire-range x limit and a floor in computeDestination.
	 */
	private static int counterA;

	private static int counterB;

	private static int counterC;

	private static int counterD;

	static int gridX2;

	static int gridY2;

	static int gridHeight;

	/**
	 * Kicker that restart phase 1 gives order 22 or 28 when it belongs to this side.
	 */
	public static BattleUnit attacker;

	/**
	 * Unit tied to the current stoppage. Its foulType (0, 1 or 2) picks the animation, sound and
	 * placement of the scene in step 1. An animSpeed above 1 gives it phase 1 and books it in step
	 * 4.
	 */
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

	/**
	 * Leader position at the last refresh; a move of 32 whole units from it triggers the next
	 * refresh.
	 */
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
	 *
	 * When 1 (and attackMode2 is -1), updateMoveFlags marks every default-role unit it handles as
	 * changed.
	 *
	 * Compared with 1 to allow the lockedUnit check and the early return of action 2.
	 *
	 * Zero on the side that may use the training and pass-selection paths of roles 15 and 16.
	 *
	 * 0 when this side's restart choices come from input. Any other value sends steps 5 and 11
	 * down the timed, automatic branches.
	 */
	public int active;

	/**
	 * Read by shouldAttack for the marked unit; layoutZones calls collectSlots on the enemy's
	 * opponent.
	 *
	 * Used in role 7 home-return to restore markedBy on the opposing unit at markedIndex.
	 */
	public Level opponent;

	public boolean activeA;

	public int hitShape;

	/**
	 * Together with pivotY, the reference point handed to the unit searches and to findFreeCell.
	 *
	 * In its first pass, findClosestUnit skips any unit whose bonusA2 is above this limit.
	 *
	 * Together with pivotY, this is the grid point that updateUnitTarget measures every slot
	 * against.
	 *
	 * Despite its name, this holds the anchor column (toGridX of an x position), and pivotY holds
	 * the anchor row; both feed markOccupied and the ring of cells around the restart spot.
	 */
	private int maxRowLimit;

	/**
	 * Steers the team filter in findClosestUnit; magnitudes above 5 demand a specific team,
	 * smaller ones only exclude one.
	 */
	private int pivotY;

	public boolean marked;

	/**
	 * Positions and offsets are negated when this is false, so the logic stays written for one
	 * direction.
	 *
	 * When false, x values and octants are mirrored by toSignedX, normalizeDir, toGridX and
	 * toWorldX.
	 *
	 * Flips the sign of fixed X points such as ±135168 and of the side-dependent direction
	 * choices.
	 *
	 * Mirrors every side-dependent coordinate: goal-line offsets, offsets in front of the leader,
	 * and shot direction all flip sign on it.
	 *
	 * Chooses the sign of every x bound: when true this side's goal line is at negative x and the
	 * far-zone test in layoutSlots uses x <= -67584.
	 *
	 * Flips the comparison that decides whether a line-role-1 unit chases the ball itself rather
	 * than the aim point.
	 */
	public boolean facingLeft;

	/**
	 * In modes 6 and 7 it is put back on the goal line when it stands outside its side's
	 * containsPoint area. In mode 8 the side that is not kicking claims the slot through it.
	 */
	public BattleUnit aimTarget;

	/**
	 * Index of this side, expected to be 0 or 1 because the opposing side is found as 1 -
	 * sideIndex. It selects entries in occupants, activeByLane and the pending-slot queries.
	 */
	public int sideIndex;

	public int rallyX;

	public int rallyY;

	/**
	 * aimX and aimY replace the ball's destination only when aimSet is 0.
	 */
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
	 *
	 * Most scans cover slots 1 to 10 and leave slot 0 out.
	 *
	 * Eleven slots per side; slot 0 is the unit moved level with the goal line at the end of
	 * setupFreeKickWall and is skipped when the no-wall path repositions units.
	 *
	 * Slot 0 is treated apart from the rest: several loops run over 1..10, and case 613 takes
	 * rightSide.units[0] as the leader.
	 *
	 * Slot 0 is given fixed values in loadLevel, and the selection loops only scan slots 1 to 10.
	 *
	 * Index 0 is handled apart: the searches below start at 1, and placement gives the opponent's
	 * unit 0 bonusL 14.
	 *
	 * One entry per slot, 11 in all, matching the 11-entry arrays and loops here.
	 *
	 * Slot 0 is skipped by the flag-clearing loops in this class, which run over 1 to 10.
	 *
	 * Slot 0 is skipped by the formation loops, which run k from 1 to 10.
	 *
	 * layoutZones only scans indices 1 to 10; formation arrays index this by slot.
	 *
	 * Most loops here scan only slots 1 to 10, and slot 0 is also left out of the edge computed in
	 * updateFrame.
	 *
	 * Index 0 is skipped by most loops; it gets order 15 when chosen by slot and is placed
	 * directly by move commands.
	 */
	// Team unit array [11]
	public BattleUnit units[] = new BattleUnit[11];

	/**
	 * Thirty entries, the same length as flagsB, flagsC, slotBytes and slotValues, so one index in
	 * the range 0 to 29 is valid for all five.
	 *
	 * init clears flagsA and flagsB; flagsC is cleared through its own length.
	 */
	public boolean flagsA[] = new boolean[30];

	public boolean flagsB[] = new boolean[30];

	public boolean flagsC[] = new boolean[30];

	public byte slotBytes[] = new byte[30];

	public int slotValues[] = new int[30];

	/**
	 * Starts at -1, as indexMx does, which lies outside any array index range.
	 *
	 * At -1, selectActiveUnit picks the unit nearest the ally leader or the player entity; at 1,
	 * BattleUnit.lastAction decides while active is 0.
	 *
	 * -1 is required for the blocking case in updateMoveFlags and for the forced change when
	 * active is 1.
	 *
	 * -1 selects the logic for a side that is not player-controlled (as the comparisons here use
	 * it); 1 enables the controlled-side line rules.
	 *
	 * Only matters in mode 4: while it is -1, findFreeCell accepts ring cells only when their X is
	 * below boardEdge.
	 *
	 * Only -1 and 1 are tested. They flip which octants count as toward home, which column order
	 * counts as behind the ball, and which roles may press.
	 *
	 * Mode 5 staging plays commentary 205 when leftSide holds 1 here, otherwise 206.
	 *
	 * 1 when attacking, -1 when defending; any other value skips both branches.
	 */
	public int attackMode2 = -1;

	public int indexMx = -1;

	public boolean ready;

	/**
	 * A per-object array with the same 693-byte length as the static baseBoard, so a whole board
	 * fits in it without resizing.
	 *
	 * Per-side occupancy board, reset from baseBoard at placement and read with the same index
	 * layout.
	 *
	 * Cell (x, z), with x from -16 to 16 and z from -10 to 10, sits at (16 + x) * 21 + z + 10; 0
	 * means free.
	 */
	// Occupancy grid, 33 x 21 cells
	private byte boardCopy[] = new byte[693];

	/**
	 * Four signed extents per unit (11 × 4 = 44), read by isPointOnUnit as left, right, up and
	 * down from the unit's grid cell.
	 */
	// four spread values per slot
	private byte byteBuffer[] = new byte[44];

	/**
	 * 1 when the ball holder's row cell is 0 or more, else 0.
	 */
	private int flankSide = 0;

	/**
	 * Set to true by planUnitActions and never cleared in this class.
	 *
	 * Per-unit result of updateMoveFlags.
	 *
	 * Marks a unit whose targets need recomputing. It is cleared only when a branch reports
	 * refreshed, so a unit held back keeps its flag and retries on the next frame.
	 *
	 * Entry 0 is set whenever the aimTarget's role or position is rewritten.
	 *
	 * One flag per unit; step 12 sets it for the unit that leaves in a substitution.
	 *
	 * Per unit, whether the order, its parameter or the target cell changed in the last restart
	 * plan; mirrored restart moves also set the opponent's flags.
	 */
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

	/**
	 * Set only when chooseTargetOption picks an option for action 7, from the direction and
	 * obstacle test.
	 *
	 * Makes order-5 units move with the sprint flag forced on.
	 */
	private boolean autoAttack;

	/**
	 * Grid column threshold: a unit at or past boardEdge - 1 skips the action-7 cell scoring and
	 * uses the narrower obstacle cone.
	 *
	 * In mode 4 without attackMode2, ring cells are only accepted when their X is below this
	 * value.
	 *
	 * Upper limit for the column computed when an occupant unit is pushed forward; the column is
	 * clamped to 0..boardEdge + 1.
	 *
	 * Grid column, in this side's own toGridX, of the opposing side's most advanced unit; the
	 * count starts from the player entity's x.
	 *
	 * Set to 16 whenever a mode 5 restart is staged.
	 */
	private int boardEdge;

	private boolean targetLocked;

	/**
	 * Counts frames this side held possession, only while mode is 0.
	 *
	 * Summed over both sides at full time to give each side's percentage in GameState.stats column
	 * 8.
	 */
	public int framesAlive;

	private boolean engaged;

	/**
	 * Under action 7, replaces the cell checks with computeDefensiveScore and resets the first two
	 * options to a fixed multiple of the weight.
	 */
	private boolean defensiveMode;

	private boolean holding;

	/**
	 * Together with blockedSouth, disables the board-cell filter for actions other than 7, and
	 * boosts certain action-6 directions.
	 */
	private boolean blockedNorth;

	private boolean blockedSouth;

	private boolean cleared;

	/**
	 * The action-7 auto-attack is considered only while this is -1.
	 *
	 * -1 means none; otherwise set only by the random checks against enemies right in front of the
	 * chosen step.
	 */
	public int lockedUnit;

	/**
	 * Written only when the weighted pick returns; a value of 4 turns on defensiveMode and a value
	 * of 2 disables all directional fire candidates on the next call.
	 */
	private int lastAction;

	private int historyA;

	private int historyB;

	private int fireCandidates2;

	public int lastTargetX;

	int delayTimer;

	/**
	 * Declared with no initializer, so it stays null for each object until an array is assigned to
	 * it.
	 */
	public boolean[] rowFlags;

	/*
	 * Holds one of two team sides, each with eleven BattleUnit slots, plus static state shared across
	 * the match: both sides, the ball unit, the pass target and the flags used while pairing units.
	 * initSides must run first so that every slot holds a unit before any scan reads it. The per-side
	 * methods read unit positions and phases, where phase 0 marks a unit that takes part. They choose
	 * the slot this side controls, pick pass receivers relative to the ball, and tie units to rivals
	 * on the opponent side through the bonus fields and the burning and charged flags.
	 */
	/**
	 * Set in updateAssignments once any unit is tied to a rival; it then gates the choice of a
	 * single tied unit and the fallback pairing.
	 */
	private static boolean vibrateEnabled;
	/**
	 * Reset for each scanned unit in updateAssignments; it becomes true once that unit records a
	 * rival in bonusO.
	 */
	private static boolean soundEnabled;
	/**
	 * Read by chooseAim right after selectTargetUnit when no teammate qualifies.
	 *
	 * Receiver chosen for the current restart. Step 5 copies its position into the cursor, and the
	 * short pass in modes 1 and 2 is aimed at it.
	 *
	 * Read right after setLayerUnit; only the playState 5 branch checks it for null first.
	 */
	static BattleUnit targetUnit;
	/**
	 * Compared by identity with a unit; a matching unit is kept out of the early role reset that
	 * canTurn units otherwise get.
	 *
	 * The unit that takes the restart: placed at or near the spot, activated, and later made to
	 * shoot or pass.
	 *
	 * Restart taker; it is skipped when marking opponents and is not frozen in game mode 99.
	 */
	public static BattleUnit ball;
	
	public static void configureDefault(final int i, final int j, final int k, final int l) {
		configure(i, j, k, l, false);
	}
	public static boolean isWithinDistance(final int i, final int j, final int k, final int l,
		final int i1) {
		// Casting to long before squaring keeps each square from overflowing int; a difference of
		// 50000 squares to 2.5e9, which is above Integer.MAX_VALUE.
		return GameState.sqrt((i - k) * (long) (i - k) + (j - l) * (long) (j - l)) <= i1;
	}
	private static int getRadius(final BattleUnit group) {
		// A bonusA2 of -11 gives 20, while -10 gives 28.
		return group.bonusA2 < -10 ? 20 : 28;
	}

	/**
	 * With flag set, i is compared with BattleUnit.directionOf; otherwise it is folded to one of
	 * four axes around targetUnit.
	 */
	private int findPassTarget(final int i, final boolean flag) {
		int j = -1;
		Level.selectSide(sideIndex);
		if (flag) {
			int k = 0;
			int l = 10;
			int i1 = -1;
			int bestDirectional = 0;
			// Slot 0 and the ball's slot are never candidates; k and bestDirectional hold the
			// nearest distance overall and in direction i, and 0 means unset.
			do {
				if (l <= 0) {
					break;
				}
				if (ball.slot != l) {
					final BattleUnit candidate = ball.ownSide.units[l];
					if (candidate.phase == 0) {
						final int j1 = GameState.distance(candidate.curX - ball.curX, candidate.curY - ball.curY);
						if (j1 <= Level.distanceLimit) {
							if (k == 0 || k > j1) {
								i1 = l;
								k = j1;
							}
							// prefer the closest mate lying in the requested direction
							if (BattleUnit.directionOctant(candidate.curX - ball.curX, candidate.curY
								- ball.curY) == i) {
								if (bestDirectional == 0 || bestDirectional > j1) {
									j = l;
									bestDirectional = j1;
								}
							}
						}
					}
				}
				l--;
			} while (true);
			// A mate in the requested direction wins over a nearer one; with no mate within
			// distanceLimit the result stays -1.
			if (j != -1) {
				i1 = j;
			}
			j = i1;
		} else {
			int k2;
			// i = 7 gives 6 and i = 3 gives 2, while 0 and 4 stay as they are.
			if (i > 4) {
				k2 = 6;
			} else if (i < 4 && i != 0) {
				k2 = 2;
			} else {
				k2 = i;
			}
			int l2 = 0;
			int j3 = 10;
			do {
				if (j3 <= 0) {
					break;
				}
				if (ball.slot != j3 && Level.targetUnit.slot != j3) {
					final BattleUnit candidate = ball.ownSide.units[j3];
					// For k2 0 and 4 the candidate's y must not be above or below targetUnit's y
					// respectively, and for 2 and 6 its x must not be less or greater.
					if (candidate.phase == 0 && (k2 != 0 || candidate.curY <= Level.targetUnit.curY)
						&& (k2 != 2 || candidate.curX >= Level.targetUnit.curX)
						&& (k2 != 4 || candidate.curY >= Level.targetUnit.curY)
						&& (k2 != 6 || candidate.curX <= Level.targetUnit.curX)
						&& GameState.distance(candidate.curX - ball.curX, candidate.curY - ball.curY) <= Level.distanceLimit) {
						int k3;
						// The smallest gap to targetUnit along the chosen axis wins.
						if (k2 % 4 == 0) {
							k3 = MathUtil.absInt(candidate.curY - Level.targetUnit.curY);
						} else {
							k3 = MathUtil.absInt(candidate.curX - Level.targetUnit.curX);
						}
						if (l2 == 0 || l2 > k3) {
							l2 = k3;
							j = j3;
						}
					}
				}
				j3--;
			} while (true);
			// With no candidate, the pass falls back to targetUnit itself.
			if (j == -1) {
				return Level.targetUnit.slot;
			}
		}
		return j;
	}

	/**
	 * sideIndex and opponent are not set here.
	 */
	public static void initSides() {
		Level.sides = new Level[2];
		// The unit each side focuses on, by side index.
		BattleUnit.focusUnits = new BattleUnit[2];
		// updateFrame keeps each side's edge x at ids[0] (x <= 0) or ids[1].
		Level.ids = new int[2];
		Level.leftSide = new Level();
		Level.leftSide.isHome = true;
		Level.rightSide = new Level();
		Level.sides[0] = Level.leftSide;
		Level.sides[1] = Level.rightSide;
		for (int i = 0; i < Level.leftSide.units.length; i++) {
			final BattleUnit unit = new BattleUnit();
			Level.leftSide.units[i] = unit;
		}
		for (int i = 0; i < Level.rightSide.units.length; i++) {
			final BattleUnit unit = new BattleUnit();
			Level.rightSide.units[i] = unit;
		}
		// The home side plays as side 0 unless GameState.homeIsFirst is cleared.
		Level.home = Level.sides[GameState.homeIsFirst ? 0 : 1];
		Level.away = Level.sides[GameState.homeIsFirst ? 1 : 0];
		// The box bounds in cells that isInFireRange and computeDestination read.
		updateGridCells();
	}
	private void updateBonusOffsets() {
		for (int i = 0; i < 11; i++) {
			final BattleUnit unit = units[i];
			if (unit.phase == 0) {
				// Drops eight bits, then rounds to units of 32: curX 20480 facing left gives (80 +
				// 16) / 32 = 3, and facing right gives (-80 + 16) / 32 = -2, because integer
				// division truncates.
				unit.bonusA2 = (((facingLeft ? unit.curX : -unit.curX) >> 8) + 16) / 32;
				unit.bonusB2 = (((facingLeft ? unit.curY : -unit.curY) >> 8) + 16) / 32;
			}
		}
	}

	/**
	 * Checks in priority order: last action, secondary target, lane occupant, last victim or
	 * noValue, then a nearest-unit search that activeByLane can still override.
	 */
	private int selectActiveUnit() {
		if (BattleUnit.lastAction != -1 && active == 0 && attackMode2 == 1 && GameState.mode != 9) {
			// Action 12 searches near the player entity; any other value is the slot itself.
			if (BattleUnit.lastAction == 12) {
				return findNearestUnit(
					MovingEntity.playerEntity.anchorX,
					MovingEntity.playerEntity.posX,
					true, true, false, false
				);
			} else {
				return BattleUnit.lastAction;
			}
		} else if (BattleUnit.secondaryTarget != null
			&& BattleUnit.secondaryTarget.ownSide.sideIndex == sideIndex) {
			return BattleUnit.secondaryTarget.slot;
		} else if (BattleUnit.occupants[sideIndex] != null
			&& BattleUnit.occupants[sideIndex] != BattleUnit.leadUnit) {
			return BattleUnit.occupants[sideIndex].slot;
		} else {
			int i = -1;
			if (BattleUnit.battleActive) {
				if (BattleUnit.canJump && sideIndex == BattleUnit.lastVictim.ownSide.sideIndex) {
					return BattleUnit.lastVictim.slot;
				}
			} else if (active == 0 && noValue != -1) {
				return units[noValue].slot;
			}
			if (attackMode2 == -1) {
				int j;
				int i1;
				if (BattleUnit.allyLeader != null) {
					j = BattleUnit.allyLeader.curX;
					i1 = BattleUnit.allyLeader.curY;
				} else {
					j = MovingEntity.playerEntity.anchorX;
					i1 = MovingEntity.playerEntity.posX;
				}
				i = findNearestUnit(j, i1, true, false, false, true);
				int k = -1;
				long l3 = 0L;
				if (MovingEntity.shotType == 0) {
					if (BattleUnit.secondaryTarget == null) {
						final int k1 = GameState.distance(j - MovingEntity.pathX[0], i1 - MovingEntity.pathY[0]);
						final int j2 = facingLeft ? 1 : -1;
						// A unit qualifies when it stays on the reference's facing side and is no
						// farther from the reference or from path point 0 than the reference is
						// from path point 0. It must also not be nearer the path point than the
						// reference. The lowest distanceToLine wins.
						for (int k2 = 1; k2 < 11; k2++) {
							if (units[k2].phase == 0 && units[k2].curX * j2 <= j * j2) {
								final int l2 = GameState.distance(units[k2].curX - MovingEntity.pathX[0], units[k2].curY
									- MovingEntity.pathY[0]);
								final int i3 = GameState.distance(units[k2].curX - j, units[k2].curY - i1);
								if (l2 <= k1 && i3 <= k1 && l2 >= i3) {
									final long l4 = distanceToLine(units[k2].curX, units[k2].curY,
										MovingEntity.pathX[0], MovingEntity.pathY[0], j, i1);
									if (l3 == 0L || l3 > l4) {
										k = k2;
										l3 = l4;
									}
								}
							}
						}
					}
				}
				// The path unit replaces the nearest unit only when its cost is below that unit's
				// distance.
				if (k != -1 && l3 < units[i].distance) {
					i = k;
				}
			} else {
				i = findNearestUnit(maxRowLimit, pivotY, true, false, true);
			}
			if (BattleUnit.activeByLane[sideIndex] != null) {
				if (i == -1 || BattleUnit.activeByLane[sideIndex].slot != i
					&& units[i].distance >= BattleUnit.activeByLane[sideIndex].distance) {
					return BattleUnit.activeByLane[sideIndex].slot;
				}
			}
			return i;
		}
	}

	public static int currentBufferValue() {
		return Level.buffer[Level.count];
	}

	/**
	 * Ties units whose shape covers a rival's grid position, then keeps one tied unit. Without any
	 * tie, the unit closest to the reference point takes the carrier or the first aggressive
	 * rival.
	 */
	private void updateAssignments() {
		BattleUnit assignedRival = null;
		BattleUnit carrier = null;
		if (BattleUnit.allyLeader != null) {
			carrier = BattleUnit.allyLeader;
		} else if (BattleUnit.secondaryTarget != null) {
			carrier = BattleUnit.secondaryTarget;
		}
		final BattleUnit[] assigned = new BattleUnit[11];
		int i1 = 0;
		for (int i = 1; i < 11; i++) {
			assigned[i] = null;
		}
		for (int i = 1; i < 11; i++) {
			final BattleUnit rival = opponent.units[i];
			rival.isBurning = false;
			rival.isCharged = false;
		}
		Level.vibrateEnabled = false;
		// Runs only while a carrier exists; a unit in state 1 is skipped unless there is an ally
		// leader.
		for (int j = 10; j > 0; j--) {
			final BattleUnit unit = units[j];
			if (unit.phase == 0 && (unit.bonusL != 1 || BattleUnit.allyLeader != null)
				&& (BattleUnit.allyLeader != null || BattleUnit.secondaryTarget != null)) {
				Level.soundEnabled = false;
				for (int l = 1; l < 11; l++) {
					final BattleUnit rival = opponent.units[l];
					if (rival.phase != 0) {
						continue;
					}
					if (isPointInShape(j, toGridX(rival.curX), toGridX(rival.curY))
						&& unit.isBlocked) {
						if (BattleUnit.allyLeader != rival && !rival.aggressive2
							&& BattleUnit.secondaryTarget != rival) {
							continue;
						}
						// When active is nonzero, the first match becomes state 7 and is queued in
						// assigned, others not in state 1 drop to 0, and the rival scan stops.
						if (active != 0) {
							final int i2 = maxRowLimit;
							int i4 = pivotY;
							unit.bonusL = 7;
							unit.bonusQ = l;
							rival.bonusS = j;
							findFreeCell(j, i2, i4, false);
							rival.isBurning = true;
							Level.vibrateEnabled = true;
							assignedRival = rival;
							assigned[i1++] = unit;
							int k4 = rival.bonusS;
							int j4 = rival.bonusR;
							for (int l4 = 1; l4 < 11; l4++) {
								if (l4 != unit.slot && units[l4].bonusL != 1) {
									units[l4].bonusL = 0;
								}
							}

							break;
						}
						// When active is 0, only aggressive rivals are taken, as state 8, toward
						// their offsets negated back when facingLeft is false.
						if (!rival.aggressive2) {
							continue;
						}
						int j2 = rival.bonusA2;
						int k2 = rival.bonusB2;
						unit.bonusL = 8;
						unit.bonusO = l;
						unit.isSafe = false;
						if (!facingLeft) {
							j2 = -j2;
						}
						if (!facingLeft) {
							k2 = -k2;
						}
						findFreeCell(j, j2, k2, false);
						rival.isCharged = true;
						Level.soundEnabled = true;
					} else if (rival.isBurning
						&& isPointInShape(j, toGridX(rival.curX), toGridX(rival.curY))
						&& unit.isBlocked) {
						int k2 = rival.bonusA2;
						int l2 = rival.bonusB2;
						unit.bonusO = l;
						unit.isSafe = true;
						if (!facingLeft) {
							k2 = -k2;
						}
						if (!facingLeft) {
							l2 = -l2;
						}
						findFreeCell(j, k2, l2, false);
						rival.isCharged = true;
						Level.soundEnabled = true;
					}
				}

				if (Level.soundEnabled) {
					opponent.units[unit.bonusO].isBurning = true;
				}
			}
		}

		if (Level.vibrateEnabled) {
			BattleUnit chosen = null;
			final int behindFlags[] = new int[11];
			Clock2.fillArray(behindFlags, -1);
			boolean flag1 = false;
			int i3 = 0;
			int k3 = MovingEntity.playerEntity.curX;
			int i5 = MovingEntity.playerEntity.curY;
			for (int j5 = 0; j5 < 11; j5++) {
				if (assigned[j5] != null) {
					int j3;
					int j4;
					// Flag 1 means the player entity's x is nearer ±135168 than the unit's x:
					// facing left, a player at -100000 and a unit at -50000 give 35168 < 85168, so
					// the flag is 1.
					if (facingLeft) {
						j3 = MathUtil.absInt(-135168 - k3);
						j4 = MathUtil.absInt(-135168 - assigned[j5].curX);
					} else {
						j3 = MathUtil.absInt(135168 - k3);
						j4 = MathUtil.absInt(135168 - assigned[j5].curX);
					}
					if (j3 < j4) {
						behindFlags[j5] = 1;
					} else {
						behindFlags[j5] = 0;
						flag1 = true;
					}
				}
			}

			for (int k5 = 0; k5 < 11; k5++) {
				if (assigned[k5] == null) {
					continue;
				}
				// If any queued unit has flag 0, flagged units are skipped and the one nearest the
				// player entity is kept.
				if (flag1 && behindFlags[k5] == 1) {
					continue;
				}
				if (chosen == null) {
					i3 = GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY);
					chosen = assigned[k5];
				} else if (GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY) < i3) {
					i3 = GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY);
					chosen = assigned[k5];
				}
			}

			for (int l5 = 1; l5 < 11; l5++) {
				final BattleUnit unit = units[l5];
				if (unit == chosen) {
					unit.bonusL = 7;
					assignedRival.bonusS = l5;
				} else {
					unit.bonusL = 0;
				}
				final int i6 = unit.role;
			}

		}
		if (!Level.vibrateEnabled && carrier != null && active != 0) {
			// Equal bonusR and bonusS, with rightEnemy still the carrier, mean the same carrier
			// was tied on the previous call.
			if (carrier.bonusR == carrier.bonusS && carrier.bonusR != 0 && BattleUnit.rightEnemy == carrier) {
				final BattleUnit marker = units[carrier.bonusR];
				// Once the carrier passes its tied unit, a new closest unit is sought around the
				// carrier's grid position, or around the reference point if it stands still. A
				// result of 0 keeps the old tie.
				if (facingLeft && carrier.curX < marker.curX || !facingLeft && carrier.curX > marker.curX) {
					int j1;
					if (carrier.speedX == 0 && carrier.speedY == 0) {
						j1 = findClosestUnit(maxRowLimit, pivotY);
					} else {
						final int j2 = carrier.curX;
						final int k2 = carrier.speedX;
						final int l2 = carrier.curY;
						final int i3 = carrier.speedY;
						j1 = findClosestUnit(toGridX(j2), toGridX(l2));
					}
					if (j1 != 0) {
						marker.bonusO = carrier.slot;
						marker.isSafe = false;
						carrier.bonusR = j1;
					}
				}
			}
			if (!Level.vibrateEnabled) {
				// Always runs, since nothing sets vibrateEnabled in this branch beforehand.
				final int k1 = findClosestUnit(maxRowLimit, pivotY);
				units[k1].bonusL = 7;
				units[k1].bonusQ = carrier.slot;
				carrier.bonusS = k1;
				findFreeCell(k1, maxRowLimit, pivotY, false);
				carrier.isBurning = true;
				Level.vibrateEnabled = true;
				int k2 = carrier.bonusS;
				int l2 = carrier.bonusR;
				for (int i3 = 1; i3 < 11; i3++) {
					if (i3 != k1) {
						units[i3].bonusL = 0;
					}
				}

			}
		} else if (!Level.vibrateEnabled && active != 0) {
			// Without a carrier, the first aggressive rival, if any, is tied to the closest unit.
			final int l1 = findClosestUnit(maxRowLimit, pivotY);
			units[l1].bonusL = 7;
			findFreeCell(l1, maxRowLimit, pivotY, false);
			for (int k2 = 1; k2 < 11; k2++) {
				final BattleUnit rival = opponent.units[k2];
				if (rival.aggressive2) {
					units[l1].bonusQ = rival.slot;
					rival.bonusR = l1;
					rival.bonusS = l1;
					rival.isBurning = true;
					Level.vibrateEnabled = true;
					break;
				}
			}

			for (int l2 = 1; l2 < 11; l2++) {
				if (l2 != l1) {
					units[l2].bonusL = 0;
				}
			}

		}
		// After the re-tie above, bonusR differs from bonusS, which triggers the effect.
		if (carrier != null && carrier.bonusR != carrier.bonusS && carrier.slot != 0) {
			BattleUnit.showEffect(units[carrier.bonusS].bountyValue, 35, 20);
		}
		// Lets the next call tell whether the carrier changed.
		BattleUnit.rightEnemy = carrier;
	}

	/*
	 * Positions both sides for a free kick or other set piece. setupFreeKickWall decides whether a
	 * defensive wall forms, how many defenders stand in it and where, then gives every other attacker
	 * and defender a grid target cell around the kick spot. It reads shared static state (aimDx/aimDy,
	 * playerSide, activeSide, focusX/focusY, the wall cell tables) that must be filled before it is
	 * called, and runs its body only once until wallSetUp is cleared. startFreeKick points the camera
	 * and resets both sides, resetFreeKickState drops back to mode 5, and updateGridCells turns box
	 * bounds into counts of 32-unit cells.
	 */
   /**
    * Two grid rows, both positive or both negative, chosen per setup; attackers placed fifth and
    * sixth and the first two defender markers use them.
    */
   private static int[] wallFlankRows;
   /**
    * Wall offsets relative to the kick cell; they are copied into wallCellX/wallCellY at the start
    * of every setup because those working arrays get overwritten.
    */
   private static byte[] wallBaseX;
   private static byte[] wallBaseY;
   private static byte[] wallCellX;
   private static byte[] wallCellY;
   /**
    * One row per wall member: entry 0 is 1 or 2 and entry 1 is the unit's slot on the defending
    * side.
    */
   public static short[][] palette;
   private int[] playerFlags;
   static int gridRight;
   /**
    * clearAll moves 2 reserve units on this side and 4 on the other, searching from slot 8 or 10
    * downward.
    *
    * On this side the zone rows are mirrored, the ball unit gets order 9, and a mode 7 kicker
    * always gets order 22.
    */
   // Player-controlled side
   public static int playerSide;
   /**
    * Restart stage: 0 resets positions, 1 gives kicker orders, 3 or 4 turns default orders into
    * order 12, 11 lets the ball unit run commands even with order -1, and 12 skips restart
    * planning.
    */
   public static int phase2;
   /**
    * Step inside the current mode. It is compared each frame with defaultB, so a change of either
    * mode or step is noticed.
    */
   public static int lastAction2;
   public static int freeKickRadius;
   /**
    * Side that placeInitialUnits and findBestUnitSlot act on; its opponent field must be set.
    *
    * Side taking the current restart. Its updateTeam runs every frame in the set-piece modes, and
    * its active field chooses between the input-driven and the timed branches.
    */
   public static Level currentSide2;
   public static boolean attackMode;
   public static boolean dashFlag;
   /**
    * Wall size from the last setup, 0 when no wall formed; setupFreeKickWall also returns it.
    *
    * Set from computeSeed() whenever a mode 6 or mode 7 restart is staged.
    */
   public static int nextSeed;
   public static boolean freeKickActive;
   private static boolean wallSetUp;
   /**
    * Aim point in the same shifted units as goalX << 8; its sign on each axis picks the goal side,
    * wall shift and wall direction.
    *
    * Together with aimDy, the restart anchor position; toGridX(aimDx) also sets the defensive
    * line.
    */
   public static int aimDx;
   public static int aimDy;

   /**
    * Both sides must be filled with eleven units; only units whose phase is 0 end their turn and
    * lose their home base (-1).
    */
   private static void resetIdlePlayers() {
      for (int side = 0; side < 2; side++) {
         for (int slot = 0; slot < 11; slot++) {
            BattleUnit unit = sides[side].units[slot];
            if (unit.phase == 0) {
               unit.endTurn(true);
               unit.setHomeBase(-1);
            }
         }
      }
   }

   /**
    * The terms are joined with &&, so ball.updateMovementBounds() is only called after the mode,
    * aim-direction and ball-null checks pass. In networked game type 12 only the side matching the
    * session state reports an active wall.
    */
   public static boolean isWallActive() {
      return mode == 7
         && (playerSide == activeSide && aimDx > 0 || playerSide != activeSide && aimDx < 0)
         && ball != null
         && ball.updateMovementBounds()
         && freeKickActive
         && (GameState.gameMode != 12 || playerSide == NetworkSession.getState())
         && (phase2 >= 5 && phase2 < 11 || phase2 == 15);
   }

   /**
    * Returns -1 without changes when a wall was already set up, otherwise the wall size (0 when
    * the kick is too far back for a wall).
    */
   private static int setupFreeKickWall() {
      int result;
      if (wallSetUp) {
         result = -1;
      } else {
         wallSetUp = true;
         int goalX;
         // When the non-player side is attacking, the target goal sits at -fieldHalfLength + 8,
         // otherwise at +fieldHalfLength - 8; it is shifted by 8 to compare with aimDx.
         if (1 - playerSide == activeSide) {
            goalX = -GameState.goalLineX + 8;
         } else {
            goalX = GameState.goalLineX - 8;
         }

         // wallFacing is the octant from the aim point to the goal turned by four steps, so the
         // wall faces back toward the kick.
         int octant = BattleUnit.directionOctant((goalX << 8) - aimDx, 0 - aimDy);
         int wallFacing = octant + 4 & 7;
         int wallShift;
         // The shift follows the sign of aimDx and is added only to the first wall unit's x, after
         // its y has been recorded for minWallY/maxWallY.
         if (aimDx > 0) {
            wallShift = 3840;
         } else {
            wallShift = -3840;
         }

         int maxWallY;
         int minWallY;
         // A wall forms only when the aim lies beyond frameIndex on the attacking half; otherwise
         // the else branch sets the size to 0.
         if (playerSide == activeSide && aimDx > BattleUnit.frameIndex || playerSide != activeSide && aimDx < -BattleUnit.frameIndex) {
            // wall size depends on the angle and distance to goal
            int goalDistance = GameState.distance((goalX << 8) - aimDx, 0 - aimDy);
            // Size table on distance in whole units past goalAreaDepth: octants 0 and 4 always
            // give 2; other octants except 2 and 6 give 2 beyond 180, 3 beyond 130, else 4;
            // octants 2 and 6 give 3 beyond 130, 5 at 80 or less, else 4. Example: depth 100,
            // distance 250, octant 1 gives 3.
            if (octant != 2 && octant != 6) {
               if (octant == 0 || octant == 4) {
                  nextSeed = 2;
               } else if (goalDistance >> 8 > GameState.goalAreaDepth + 180) {
                  nextSeed = 2;
               } else if (goalDistance >> 8 > GameState.goalAreaDepth + 130) {
                  nextSeed = 3;
               } else {
                  nextSeed = 4;
               }
            } else if (goalDistance >> 8 > GameState.goalAreaDepth + 130) {
               nextSeed = 3;
            } else if (goalDistance >> 8 <= GameState.goalAreaDepth + 80) {
               nextSeed = 5;
            } else {
               nextSeed = 4;
            }

            int tallCount = 0;
            palette = new short[nextSeed][2];

            // Until rateScale entries hold 2, each member rolls; the i < nextSeed - tallCount -
            // rateScale test forces 2 once the remaining slots are just enough. Example with size
            // 4 and rateScale 1: if every roll is under 6, members 0 to 2 get 1 and member 3 is
            // forced to 2.
            for (int i = 0; i < nextSeed; i++) {
               palette[i] = new short[2];
               if (rateScale > tallCount) {
                  int roll = GameState.randomInt(0, 10);
                  if (roll < 6 && i < nextSeed - tallCount - rateScale) {
                     palette[i][0] = 1;
                  } else {
                     palette[i][0] = 2;
                     tallCount++;
                  }
               } else {
                  palette[i][0] = 1;
               }
            }

            int defenders = 1 - playerSide;
            int goalY;
            if (aimDy > 0) {
               goalY = GameState.goalPostMaxY;
            } else {
               goalY = GameState.goalPostMinY;
            }

            // focusX/focusY, read after this call, become the first wall unit's position.
            clampStep(92, goalX << 8, goalY << 8, aimDx, aimDy);
            // ended lets freeKickRadius be computed once: the screen distance between the
            // projected focus and aim points, minus 2.
            if (!ended) {
               GameState.project(focusX, focusY, 0);
               int startX = GameState.screenX;
               int startY = GameState.screenY;
               GameState.project(aimDx, aimDy, 0);
               int dx = GameState.screenX - startX;
               int dy = GameState.screenY - startY;
               dx = MathUtil.absInt(dx);
               dy = MathUtil.absInt(dy);
               int radius = GameState.distance(dx >> 1, dy);
               int ratio = GameState.distance(256, GameState.distance(256, 256));
               int spread = radius * ratio >> 8;
               if (GameState.distance(dx - spread, dy) + GameState.distance(dx + spread, dy) > radius << 2) {
                  while (radius < 110) {
                     int near = GameState.distance(dx - spread, dy);
                     if (GameState.distance(dx + spread, dy) + near < radius << 2) {
                        break;
                     }

                     radius++;
                     spread = radius * ratio >> 8;
                  }
               } else {
                  while (radius > 60) {
                     int near = GameState.distance(dx - spread, dy);
                     if (GameState.distance(dx + spread, dy) + near > radius << 2) {
                        break;
                     }

                     radius--;
                     spread = radius * ratio >> 8;
                  }
               }

               freeKickRadius = GameState.distance(dx, dy) - 2;
               ended = true;
            }

            // The search for later wall members starts one slot below the previous member, so each
            // pick comes from a lower slot than the one before.
            int firstSlot = sides[defenders].findIdleUnit(10, 0, -1);
            int[] formation = formationOffsets;
            sides[defenders].units[firstSlot].curX = focusX;
            sides[defenders].units[firstSlot].curY = focusY;
            sides[defenders].units[firstSlot].engaged = true;
            sides[defenders].units[firstSlot].setFacingAndTarget(wallFacing);
            sides[defenders].units[firstSlot].resetPosition();
            palette[0][1] = (short)firstSlot;
            int lineTurn;
            // The sign of the aim product in whole units picks which perpendicular (+2 or -2
            // octants from wallFacing) the wall extends along. Example: aimDx 4096 and aimDy 2048
            // give 16 * 8 > 0, so +2.
            if ((aimDx >> 8) * (aimDy >> 8) > 0) {
               lineTurn = 2;
            } else {
               lineTurn = -2;
            }

            minWallY = sides[defenders].units[firstSlot].curY;
            maxWallY = sides[defenders].units[firstSlot].curY;
            sides[defenders].units[firstSlot].curX = wallShift + sides[defenders].units[firstSlot].curX;
            int slot = firstSlot;

            // line the rest of the wall up beside the first player
            for (int i = 0; i < nextSeed - 1; i++) {
               Level team = sides[defenders];
               slot--;
               slot = team.findIdleUnit(slot, 0, -1);
               // Member i+1 sits (i + 1) * 1536 from the first unit's already-shifted position, so
               // spacing stays even along the line.
               BattleUnit.setVelocity8Way((i + 1) * 1536, wallFacing + lineTurn + 8 & 7);
               sides[defenders].units[slot].curX = sides[defenders].units[firstSlot].curX + BattleUnit.offsetX;
               sides[defenders].units[slot].curY = sides[defenders].units[firstSlot].curY + BattleUnit.offsetY;
               sides[defenders].units[slot].engaged = true;
               sides[defenders].units[slot].setFacingAndTarget(wallFacing);
               palette[i + 1][1] = (short)slot;
               sides[defenders].units[slot].resetPosition();
               if (minWallY > sides[defenders].units[slot].curY) {
                  minWallY = sides[defenders].units[slot].curY;
               }

               if (maxWallY < sides[defenders].units[slot].curY) {
                  maxWallY = sides[defenders].units[slot].curY;
               }
            }
         } else {
            nextSeed = 0;
            maxWallY = 0;
            minWallY = 0;
         }

         // This overwrites any earlier value of freeKickActive, so the later steps depend only on
         // whether a wall formed.
         freeKickActive = nextSeed > 0;
         clampStep(92, goalX << 8, 0, aimDx, aimDy);
         int spotX = focusX;
         int spotY = focusY;
         boolean sideKick;
         // Octant 2 or 6 selects the spot-relative cell table, one more flank attacker (limit 6)
         // and two defender markers.
         if (octant != 2 && octant != 6) {
            sideKick = false;
         } else {
            sideKick = true;
         }

         if (freeKickActive) {
            currentSide2.boardEdge = 16;
            Level attackTeam = sides[playerSide];
            Level defendTeam = sides[1 - playerSide];
            attackTeam.startRetreat();
            defendTeam.startRetreat();
            // toGridX and toWorldX convert both the x and y axes in this code.
            int spotCellX = attackTeam.toGridX(spotX);
            int spotCellY = attackTeam.toGridX(spotY);
            // Midpoint between the ball's cell plus one and the spot cell. Example: ball cell 5,
            // spot 9 gives (5 + 1 + 9) / 2 = 7.
            int midCellX = (attackTeam.toGridX(ball.curX) + 1 + spotCellX) / 2;
            boolean flipRows;
            // The flank rows take the sign that keeps them opposite the side of playerEntity's y,
            // with the facing direction deciding which sign that is.
            if (attackTeam.facingLeft) {
               flipRows = MovingEntity.playerEntity.curY > 0;
            } else {
               flipRows = MovingEntity.playerEntity.curY < 0;
            }

            if (flipRows) {
               wallFlankRows[0] = -6;
               wallFlankRows[1] = -8;
            } else {
               wallFlankRows[0] = 6;
               wallFlankRows[1] = 8;
            }

            System.arraycopy(wallBaseX, 0, wallCellX, 0, wallCellX.length);
            System.arraycopy(wallBaseY, 0, wallCellY, 0, wallCellY.length);
            int attackerLimit;
            if (sideKick) {
               attackerLimit = 6;
            } else {
               attackerLimit = 5;
            }

            int markerCount;
            if (sideKick) {
               markerCount = 2;
            } else {
               markerCount = 0;
            }

            int cellCount = wallCellX.length;
            // After the subtraction, the later wallCellX[i] + spotCellX restores the absolute alt
            // cells, so both tables are then read the same way.
            if (!sideKick) {
               System.arraycopy(altWallX, 0, wallCellX, 0, altWallX.length);
               System.arraycopy(altWallY, 0, wallCellY, 0, altWallY.length);

               for (int i = 0; i < wallCellX.length; i++) {
                  wallCellX[i] = (byte)(wallCellX[i] - spotCellX);
                  wallCellY[i] = (byte)(wallCellY[i] - spotCellY);
               }

               cellCount = altWallY.length;
            }

            int[] attackCells = new int[cellCount];
            int[] defendCells = new int[cellCount];
            int attackFree = 0;
            int defendFree = 0;

            // mark the cells far enough from the ball as free (-2)
            for (int i = 0; i < cellCount; i++) {
               attackCells[i] = -1;
               defendCells[i] = -1;
               int cellX = wallCellX[i] + spotCellX;
               int cellY = wallCellY[i] + spotCellY;
               if ((!sideKick || spotCellX < 13 || i >= 15) && cellX < 15) {
                  int toBallX = attackTeam.toWorldX(cellX) - MovingEntity.playerEntity.curX;
                  int toBallY = attackTeam.toWorldX(cellY) - MovingEntity.playerEntity.curY;
                  if (inRange(cellX, cellY) && GameState.approxDistance(toBallX, toBallY) >> 8 >= freeKickRadius / 4 + 16) {
                     new StringBuffer().append(cellX).append(",").append(cellY).append("dis to ball:")
                        .append(GameState.approxDistance(toBallX, toBallY) >> 8).append(",s_freeKickCircleRadius/2:").append(freeKickRadius / 2);
                     GameState.debugLog();
                     if (attackFree < 10) {
                        attackCells[i] = -2;
                        attackFree++;
                     }

                     if (i >= 5 && defendFree < 10) {
                        defendCells[i] = -2;
                        defendFree++;
                     }
                  }
               }
            }

            // -1 means a unit may still be picked. Defenders already in the wall and the ball's
            // own slot start out used, so they are never moved.
            int[] attackUsed = new int[11];
            int[] defendUsed = new int[11];

            for (int i = 0; i < 11; i++) {
               attackUsed[i] = -1;
               defendUsed[i] = -1;
               if (defendTeam.units[i].engaged) {
                  defendUsed[i] = i;
               }
            }

            attackUsed[ball.slot] = ball.slot;
            // The fifth argument is 6 for the first two picks and -1 after that.
            int attacker = findUnitInRange(attackTeam, 10, 0, -1, 6, attackUsed, true);
            int placed = 0;

            for (; attacker != -1; attacker = findUnitInRange(attackTeam, 10, 0, -1, placed < 2 ? 6 : -1, attackUsed, true)) {
               BattleUnit unit = attackTeam.units[attacker];
               // Picks 0 to 3 take free cells (role 4). Picks up to attackerLimit go to midCellX
               // on a flank row (role 12). Later picks take biasA/biasB cells (role 0), and their
               // x becomes -3 when that cell is within Manhattan distance 4 of the aim cell.
               if (placed < 4) {
                  // take the first free cell, or the last one if none is free
                  int lastCell = 0;
                  int cell = 0;
                  while (true) {
                     if (cell >= cellCount) {
                        cell = lastCell;
                        break;
                     }

                     if (attackCells[cell] == -2) {
                        attackCells[cell] = -1;
                        break;
                     }

                     lastCell = cell;
                     cell++;
                  }

                  attackUsed[attacker] = attacker;
                  attackCells[cell] = attacker;
                  unit.aiRole = 4;
                  kickTargetX = wallCellX[cell] + spotCellX;
                  kickTargetY = wallCellY[cell] + spotCellY;
               } else if (placed < attackerLimit) {
                  attackUsed[attacker] = attacker;
                  unit.aiRole = 12;
                  kickTargetX = midCellX;
                  kickTargetY = wallFlankRows[placed - 4];
               } else {
                  attackUsed[attacker] = attacker;
                  unit.aiRole = 0;
                  kickTargetX = biasA[placed - attackerLimit];
                  kickTargetY = biasB[placed - attackerLimit];
                  if (MathUtil.absInt(attackTeam.toGridX(aimDx) - kickTargetX) + MathUtil.absInt(attackTeam.toGridX(aimDy) - kickTargetY) < 4) {
                     kickTargetX = -3;
                  }
               }

               attackTeam.setUnitTarget(attacker, kickTargetX, kickTargetY);
               placeUnit(attackTeam, unit, attacker);
               placed++;
            }

            int defender = findUnitInRange(defendTeam, 10, 0, -1, -1, defendUsed, true);
            int marked = 0;

            while (defender != -1) {
               BattleUnit unit = defendTeam.units[defender];
               // The first markerCount defenders (two on side kicks, none otherwise) stand beside
               // the flank rows; all others take free cells as the attackers do.
               if (marked >= markerCount) {
                  int lastCell = 0;
                  int cell = 0;
                  while (true) {
                     if (cell >= cellCount) {
                        cell = lastCell;
                        break;
                     }

                     if (defendCells[cell] == -2) {
                        defendCells[cell] = -1;
                        break;
                     }

                     lastCell = cell;
                     cell++;
                  }

                  defendUsed[defender] = defender;
                  defendCells[cell] = defender;
                  unit.aiRole = 12;
                  kickTargetX = wallCellX[cell] + spotCellX;
                  kickTargetY = wallCellY[cell] + spotCellY;
               } else {
                  defendUsed[defender] = defender;
                  unit.aiRole = 12;
                  kickTargetX = midCellX + 1;
                  // The flank row is pulled one step toward the centre. Example: row 6 becomes 5,
                  // and with midCellX 7 the target is (8, 5) before the mirroring.
                  kickTargetY = wallFlankRows[marked] > 0 ? wallFlankRows[marked] - 1 : wallFlankRows[marked] + 1;
               }

               // the defending side uses mirrored grid coordinates
               kickTargetX = -kickTargetX;
               kickTargetY = -kickTargetY;
               defendTeam.setUnitTarget(defender, kickTargetX, kickTargetY);
               placeUnit(defendTeam, unit, defender);
               // Later searches pass false where the first one passed true.
               defender = findUnitInRange(defendTeam, 10, 0, -1, -1, defendUsed, false);
               marked++;
            }
         } else {
            // No wall: units in slots 1 to 10, other than the ball, whose phase is 0 get a lane
            // target. A target within 31744 of playerEntity is replaced by a cell that distance
            // behind the unit's facing, or in front when the cell behind is out of range.
            for (int side = 0; side < 2; side++) {
               for (int slot = 1; slot < 11; slot++) {
                  BattleUnit unit = sides[side].units[slot];
                  if (unit != ball && unit.phase == 0) {
                     unit.aiRole = 12;
                     Level team = sides[side];
                     int index = unit.slot;
                     team.playerFlags[index] = 0;
                     int tint = unit.colorTint;
                     assignLaneTarget(unit);
                     int targetX = sides[side].toWorldX(unit.gridTargetX);
                     int targetY = sides[side].toWorldX(unit.gridTargetY);
                     if (GameState.distance(MovingEntity.playerEntity.curX - targetX, MovingEntity.playerEntity.curY - targetY) <= 31744) {
                        // too close to the ball: move to a free cell away from it
                        BattleUnit.setVelocity8Way(31744, unit.facing + 4 & 7);
                        int backX = MovingEntity.playerEntity.curX - BattleUnit.offsetX;
                        int backY = MovingEntity.playerEntity.curY - BattleUnit.offsetY;
                        int cellX = sides[side].toGridX(backX);
                        int cellY = sides[side].toGridX(backY);
                        if (!inRange(cellX, cellY)) {
                           int frontX = MovingEntity.playerEntity.curX + BattleUnit.offsetX;
                           int frontY = MovingEntity.playerEntity.curY + BattleUnit.offsetY;
                           cellX = sides[side].toGridX(frontX);
                           cellY = sides[side].toGridX(frontY);
                        }

                        int ballCellX = sides[side].toGridX(MovingEntity.playerEntity.curX);
                        int ballCellY = sides[side].toGridX(MovingEntity.playerEntity.curY);
                        int minDistance = MathUtil.absInt(cellX - ballCellX) + MathUtil.absInt(cellY - ballCellY);
                        int tryY = cellY;
                        int tryX = cellX;

                        // Tries the start cell, then the first eight search offsets, and takes the
                        // first cell that is free, in range and no closer to the ball by Manhattan
                        // distance. If none passes, the starting cell stays, because the ninth
                        // offset is computed but never tested.
                        for (int i = 0; i < 9; i++) {
                           if (!isCellOccupied(side, tryX, tryY) && inRange(tryX, tryY) && MathUtil.absInt(tryX - ballCellX) + MathUtil.absInt(tryY - ballCellY) >= minDistance) {
                              cellX = tryX;
                              cellY = tryY;
                              break;
                           }

                           tryX = searchOffsets[i << 1] + cellX;
                           tryY = searchOffsets[(i << 1) + 1] + cellY;
                        }

                        unit.gridTargetX = cellX;
                        unit.gridTargetY = cellY;
                        placeUnit(sides[side], unit, slot);
                     }
                  }
               }
            }
         }

         // Runs only when the wall spans more than one whole-unit row and overlaps the goal mouth.
         // The keeper goes halfway between the wall end on the open side and that post; + binds
         // before >>. Example: goalMaxY 40 (10240) and maxWallY 2560 give 6400.
         if (freeKickActive && minWallY >> 8 != maxWallY >> 8 && minWallY >> 8 < GameState.goalPostMaxY && maxWallY >> 8 > GameState.goalPostMinY) {
            // put the keeper halfway between the wall's end and the goal post
            if (MathUtil.absInt(minWallY) > MathUtil.absInt(maxWallY)) {
               sides[1 - playerSide].units[0].curY = (GameState.goalPostMaxY << 8) + maxWallY >> 1;
            } else {
               sides[1 - playerSide].units[0].curY = (GameState.goalPostMinY << 8) + minWallY >> 1;
            }

            sides[1 - playerSide].units[0].posX = sides[1 - playerSide].units[0].curY;
         }

         result = nextSeed;
      }

      return result;
   }

   /**
    * A free kick can be taken only in mode 7 with a ball present and ball.updateMovementBounds()
    * true.
    */
   public static boolean canTakeFreeKick() {
      return mode == 7 && currentSide2.active == 0 && ball != null && ball.updateMovementBounds();
   }

   /**
    * Clears the free-kick flags and item count, then sets phase 16 before switching to mode 5.
    */
   private static void resetFreeKickState() {
      dashFlag = false;
      attackMode = false;
      enabled = false;
      BattleUnit.itemCount = 0;
      phase2 = 16;
      beginMode(5);
   }

   private static void startFreeKick() {
      // In networked game type 12, only the side matching the session state sets up the kick; any
      // other side only advances phase2 to 15, and only when lastAction2 is 5.
      if (GameState.gameMode != 12 || playerSide == NetworkSession.getState()) {
         Clock.trace();
         // Modes 4, 6 and 7 aim the camera from the kick toward the target goal, with 360 for mode
         // 4 and 90 otherwise. Mode 5 places it at the penalty spot.
         if (mode != 7 && mode != 4 && mode != 6) {
            if (mode == 5) {
               if (currentSide2.facingLeft) {
                  // Precedence makes this (528 - penaltySpotDistance) << 8. Example: distance 110
                  // gives 418 << 8 = 107008, negated when the side does not face left.
                  GameState.cameraTargetX = 528 - GameState.penaltySpotDistance << 8;
               } else {
                  GameState.cameraTargetX = -(528 - GameState.penaltySpotDistance) << 8;
               }

               GameState.cameraTargetY = 256;
            }
         } else {
            boolean towardLeftGoal;
            if (1 - playerSide == activeSide) {
               towardLeftGoal = true;
            } else {
               towardLeftGoal = false;
            }

            int goalX = towardLeftGoal ? -GameState.goalLineX + 8 : GameState.goalLineX - 8;
            clampStep(mode == 4 ? 360 : 90, goalX << 8, 0, aimDx, aimDy);
            GameState.cameraTargetX = focusX;
            GameState.cameraTargetY = focusY;
            attackMode = true;
         }
         // The target is also the kick's aim, GameState.aimX/aimY, which step 6 starts from and
         // the kick goes to (this piece names it cameraTargetX/Y); else the aim stood at the centre
         // spot at a match's first set piece, and later at the shot line the last kick attacked.
         GameState.aimX = GameState.cameraTargetX;
         GameState.aimY = GameState.cameraTargetY;

         setLayerUnit(null, 0);
         setLayerUnit(null, 1);
         dashFlag = false;
         MovingEntity.entityBack.visibleFlag = true;
         MovingEntity.entityBack.setAnimation(8, false, MovingEntity.entityBack.visibleFlag);
         phase2 = 15;
         // The restart stage is the step (gotoStep): step 15, the aim view whose confirm goes on to
         // step 6, which nothing else enters (the user's corner, goal kick and free kick waited
         // in step 5, starting the kick again each frame).
         lastAction2 = 15;
         // The camera is left free whenever a free kick cannot be taken. The target is projected
         // to screen space before the move, because moveCamera and updateCameraMode take screen
         // coordinates.
         GameState.cameraFree = !canTakeFreeKick();
         GameState.project(GameState.cameraTargetX, GameState.cameraTargetY, 0);
         GameState.cameraScreenX = GameState.screenX;
         GameState.cameraScreenY = GameState.screenY;
         GameState.setView(true, GameState.cameraScreenX, GameState.cameraScreenY, 18, -1);
         Rng.updateCameraMode(mode, GameState.screenX, GameState.screenY);
      } else if (lastAction2 == 5) {
         phase2 = 15;
      }
   }

   /**
    * Each bound is rounded to the nearest whole 32-unit cell by (v + 16) / 32, with left and top
    * bounds negated first. Example: penaltyBoxRight 100 gives 116 / 32 = 3.
    */
   public static void updateGridCells() {
      // counterA is isInFireRange's lower y bound: the box's top edge, as counterB is its bottom.
      counterA = -((-GameState.penaltyAreaTop + 16) / 32);
      counterB = (GameState.penaltyAreaBottom + 16) / 32;
      counterC = (GameState.penaltyAreaX + 16) / 32;
      counterD = (-GameState.penaltyAreaTop + 16) / 32;
      gridX2 = (GameState.goalAreaX + 16) / 32;
      gridY2 = (GameState.goalAreaBottom + 16) / 32;
      int goalBoxLeft = -GameState.goalAreaX;
      gridRight = (-GameState.goalAreaTop + 16) / 32;
   }

	/*
	 * Plans the moves of an 11-unit side in a two-sided battle and answers geometry questions about
	 * where its units, targets and hit boxes lie. Each instance is one side, linked to the other
	 * through opponent, while static fields hold state both sides share: sides, the current mode, the
	 * focus and formation points, and the counters and tables that tactics read. planUnitActions
	 * resets every unit's aiState to 19, assigns new states and orders according to mode, then flags
	 * every unit whose role now differs from its aiState. The aiming and formation methods call
	 * BattleUnit.setVelocity8Way and then read BattleUnit.offsetX/offsetY, so each offset read depends
	 * on the setVelocity8Way call just before it.
	 */
    /**
     * findUnitInRange rejects this index when skipSelected is true.
     *
     * Index into currentSide2.units of the unit picked to take the restart.
     */
    public static int selectedIndex;
    /**
     * When set, home-return for units with a fixed base role updates targetCellX/Y but leaves
     * anchorX and posX untouched.
     */
    private static boolean dragBlocked;
    public static int aiLevel;
    private static boolean hasForcedTarget;
    /**
     * Scanned with j < 3, so at least three entries are read by assignLaneTarget.
     */
    private static int[] laneThresholds;
    private static boolean restrictedTactics;
    /**
     * Indices up to 6 are read directly (tacticChoices[6] for aiLevel 2), so the array must hold
     * at least seven entries.
     */
    private static int[] tacticChoices;
    public boolean stateChanged;
    private int lastTargetY;
    /**
     * Each lane index owns a block of 16 ints starting at idx << 4, with entries every 4 ints, as
     * read by hasLaneEntry.
     */
    protected int[] laneEntries;
    private int[] laneCounts;
    private int tacticMode;

    private void planUnitActions() {
        stateChanged = false;

        // The side the player does not control.
        int oppSide = 1 - playerSide;

        // Every pass starts from a fresh copy of the base board, so marks from an earlier pass do
        // not carry over.
        System.arraycopy(baseBoard, 0, boardCopy, 0, 693);

        // 19 is the idle state; after the switch, units still at 19 are the only candidates the
        // recruiting loop below may order.
        for (int i = 0; i < 11; i++)
            units[i].aiState = 19;

        switch (mode) {
        case 1:
        case 9:
            // Mode 9 without a forced target sends every unit to state 24 with targetGridY of -12
            // or 12 depending on facing.
            if (mode == 9 && !hasForcedTarget) {
                // The focus point moves only while the player entity is not moving.
                if (MovingEntity.playerEntity.speedX == 0 && MovingEntity.playerEntity.speedY == 0) {
                    GameState.setView(false, 0, -Constants.mapWidth, 1, -1);
                }
                for (int j = 0; j < 11; j++) {
                    units[j].aiState = 24;
                    units[j].targetGridX = -1;
                    units[j].targetGridY = facingLeft ? -12 : 12;
                }
                break;
            }
            if (!GameState.aiSuspended) {
                if (oppSide == sideIndex && mode == 1
                        || (GameState.isFirstSideTurn() && sideIndex == 0 || !GameState.isFirstSideTurn() && sideIndex == 1) && mode == 9) {
                    // Defaults used when no target is found: mode 15 and an offset of 9 or -9.
                    int desiredMode = 15;
                    int offset = GameState.randomInt(0, 1) == 0 ? 9 : -9;
                    if (!hasForcedTarget)
                        dragBlocked = false;
                    switch (aiLevel) {
                    default:
                        break;
                    case 0: // '\0'
                        // With aiLevel 0, draws 0 to 7 of randomInt(0, 9) pick tacticChoices[2..6]
                        // and the other two draws pick entry 0 or 1; restrictedTactics overrides
                        // this with 2 or 13.
                        tacticMode = GameState.randomInt(0, 9) < 8 ? tacticChoices[GameState.randomInt(0, 4) + 2]
                                : GameState.randomInt(0, 1) == 0 ? tacticChoices[0] : tacticChoices[1];
                        if (restrictedTactics)
                            tacticMode = GameState.randomInt(0, 1) == 0 ? 2 : 13;
                        break;

                    case 1: // '\001'
                        tacticMode = tacticChoices[GameState.randomInt(0, tacticChoices.length - 1)];
                        if (restrictedTactics)
                            tacticMode = GameState.randomInt(0, 1) != 0 ? 13 : 2;
                        break;

                    case 2: // '\002'
                        tacticMode = GameState.randomInt(0, 9) < 8 ? tacticChoices[GameState.randomInt(0, 4) + 1]
                                : GameState.randomInt(0, 1) == 0 ? tacticChoices[0] : tacticChoices[6];
                        if (restrictedTactics)
                            tacticMode = GameState.randomInt(0, 1) != 0 ? 13 : 2;
                        break;

                    }
                    // Target priority: the forced currentBank, then a lead unit on the opposing
                    // side, then the chase target when the lead is in slot 0 and the chase
                    // target's side matches GameState.sideTable at (sum of both scores − 1) × 6; with
                    // scores 1 and 2 that is index 12.
                    BattleUnit target = null;
                    if (hasForcedTarget)
                        target = currentBank;
                    else if (BattleUnit.leadUnit != null && BattleUnit.leadUnit.ownSide.sideIndex == oppSide)
                        target = BattleUnit.leadUnit;
                    else if (
                        (BattleUnit.leadUnit != null && BattleUnit.leadUnit.slot == 0) && (BattleUnit.chaseTarget != null && BattleUnit.chaseTarget.ownSide.sideIndex == GameState.sideTable[(leftSide.score.getValue() + rightSide.score.getValue() - 1) * 6])) {
                        target = BattleUnit.chaseTarget;
                    }
                    if (target == null) {
                        // With no target the strike flag resets and selection falls on the
                        // opponent's aimTarget.
                        strikeFlag = 0;
                        GameState.selectUnit(false, opponent.aimTarget, false);
                    } else {
                        delayTimer = 0;
                        // Half the draws pick mode 12, the rest 6; the offset is +6 when the sign
                        // of the target's curY agrees with facing (non-negative when facing left,
                        // negative otherwise) and −6 when not.
                        desiredMode = ((GameState.randomInt(0, 9) < 5) ? 12 : 6);
                        offset = ((target.curY >= 0 && facingLeft || target.curY < 0 && !facingLeft) ? 6 : -6);
                        GameState.project(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, 0);
                        GameState.setFocusUnit(false, target, GameState.screenX, GameState.screenY, 3, 15);
                        // State 20 keeps the target out of the recruiting loop below, which only
                        // takes units still at 19.
                        target.aiState = 20;
                        assignCell(target.slot, desiredMode, offset, false);
                        // When dragging is blocked, the target's destination is overridden with
                        // spreadCoord values of the chosen mode and offset.
                        if (dragBlocked) {
                            target.destX = spreadCoord(desiredMode);
                            target.destY = spreadCoord(offset);
                        }
                    }
                    lastTargetX = toWorldX(desiredMode);
                    lastTargetY = toWorldX(offset);
                    // Scans slots from 10 down; in mode 1 idx must be at most 4 before each step,
                    // so at most five units are recruited, while mode 9 has no cap.
                    for (int l = 10, idx = 0; l >= 0 && (mode == 9 || idx <= 4); l--)
                        if (units[l].aiState == 19) {
                            boolean flag;
                            if (mode == 9) {
                                // With gameType 99, every third slot (0, 3, 6, 9) is taken;
                                // otherwise a unit joins only if it is on the same side of x = 0
                                // as currentBank, so a null currentBank recruits nobody.
                                if (GameState.gameMode == 99)
                                    flag = l % 3 == 0;
                                else
                                    flag = currentBank != null && (currentBank.curX > 0 && units[l].curX > 0 || currentBank.curX < 0 && units[l].curX < 0);
                            } else {
                                // Mode 1 recruits units whose converted grid x exceeds 5.
                                flag = toGridX(units[l].curX) > 5;
                            }
                            if (flag) {
                                units[l].aiState = 21;
                                assignCell(l, desiredMode, offset, false);
                                idx++;
                            }
                        }
                    // Leaves the switch, so the reset to 22 below runs only for a side that was
                    // not the acting one.
                    break;
                }
                for (int k = 0; k < 11; k++)
                    units[k].aiState = 22;
            }
            break;

        case 6:
            if (bankD != null && bankD.ownSide != null && bankD.ownSide.sideIndex == sideIndex)
                bankD.aiState = 33;
            break;

        case 7:
            // Hands bankE state 26 once and then clears it, so later passes do nothing until bankE
            // is set again.
            if (phase2 == 0 && bankE != null && bankE.ownSide.sideIndex == sideIndex) {
                bankE.aiState = 26;
                bankE = null;
            }
            break;

        case 8:
            if (GameState.gameMode == 99) {
                if (loaded) {

                    // With loaded set, the opposing side sends its selected unit to grid 0,0 in
                    // state 31, while the other side puts its aimTarget in state 22.
                    if (sideIndex == oppSide) {
                        strikeFlag = 0;

                        units[selectedIndex].targetGridX = 0;
                        units[selectedIndex].targetGridY = 0;
                        units[selectedIndex].aiState = 31;
                        if (GameState.gameMode != 99)
                            GameState.selectUnit(true, units[selectedIndex], false);
                    } else {
                        aimTarget.aiState = 22;
                    }
                    break;
                }
                // Before loading, the opposing side moves its selected unit to state 32 unless
                // that unit is slot 0.
                if (sideIndex == oppSide && selectedIndex != 0) {
                    units[selectedIndex].aiState = 32;
                    if (GameState.gameMode != 99)
                        GameState.setView(false, 2112, 640, 2, -1);
                    break;
                }
                break;
            }
            if (phase2 == 0 && bankE != null && bankE.ownSide.sideIndex == sideIndex) {
                bankE.aiState = 26;
                bankE = null;
            }
            break;

        case 613: {
            // Runs for both sides, always acting on the right side's leader and blocking drag.
            BattleUnit leader = rightSide.units[0];
            dragBlocked = true;
            leader.aiState = 37;
            break;
        }

        case 614:
        case 618:
        case 638:
            if (sideIndex == leftSide.sideIndex && !dragBlocked) {
                for (int l = 1; l < 11; l++) {
                    BattleUnit unit = units[l];
                    if (unit.phase == 0) {
                        unit.endTurn(true);
                        dragBlocked = true;
                        boolean cutscene = GameState.cutsceneActive;
                        if (GameState.altAnimation) {
                            unit.aiState = 36;
                        } else {
                            unit.aiState = 37;
                        }
                    }
                }
            }
            break;

        default:
            break;
        }
        // Marks units whose role differs from their new aiState.
        for (int l = 0; l < 11; l++)
            if (units[l].role != units[l].aiState)
                changedFlags[l] = true;

    }

    /**
     * Pulls the unit's base grid x toward −16, by 4/5 for the player's side and 2/3 otherwise,
     * using truncating division. Example on the player's side: baseGridX 9 gives 4 × 25 / 5 − 16 =
     * 4, which is then forced to −3 if baseGridY is within (−3, 3) or to −1 otherwise. Every path
     * ends at a negative grid value before toWorldX converts it.
     */
    private static int computeDestination(BattleUnit unit) {
        int resolved;
        if (playerSide == unit.ownSide.sideIndex)
            resolved = 4 * (unit.baseGridX + 16) / 5 - 16;
        else
            resolved = 2 * (unit.baseGridX + 16) / 3 - 16;
        if (unit.colorTint != 0 && resolved < counterD)
            resolved = counterD;
        if (resolved > -3 && unit.baseGridY > -3 && unit.baseGridY < 3)
            resolved = -3;
        else if (resolved >= 0)
            resolved = -1;
        return unit.ownSide.toWorldX(resolved);
    }


    /**
     * Chooses a target grid x from the player entity's x converted to this unit's side, the lane
     * index j and the unit's sprite type.
     */
    private static void assignLaneTarget(BattleUnit unit) {
        if (unit.ownSide.attackMode2 == 1) {
            int target = unit.ownSide.toGridX(MovingEntity.playerEntity.curX);
            int spriteType = unit.getSpriteType();
            int j;
            // j is the number of leading thresholds that target exceeds, stopping at the first it
            // does not; 3 means it exceeded all three, and that case returns the unit to
            // defaultGridX.
            for (j = 0; j < 3 && target > laneThresholds[j]; j++);
            switch (j) {
            case 1: // '\001'
                if (spriteType == 0)
                    unit.targetGridX = target - 3;
                else if (spriteType == 1)
                    unit.targetGridX = target;
                else if (spriteType == 3)
                    unit.targetGridX = target + 6;
                else if (spriteType == 2)
                    unit.targetGridX = target + 4;
                else
                    unit.gridX = GameState.randomInt(9, 10);
                break;

            case 2: // '\002'
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = GameState.randomInt(-4, -2);
                else if (spriteType == 2)
                    unit.targetGridX = target + 2;
                else if (spriteType == 3)
                    unit.targetGridX = target + 4;
                else
                    unit.targetGridX = GameState.randomInt(10, 11);
                break;

            case 3: // '\003'
                unit.targetGridX = unit.defaultGridX;
                break;

            default:
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = target;
                else if (spriteType == 3)
                    unit.targetGridX = GameState.randomInt(-1, 1);
                else if (spriteType == 2)
                    unit.targetGridX = GameState.randomInt(-4, -2);
                else
                    unit.targetGridX = GameState.randomInt(5, 7);
                break;
            }
        } else {
            int target = unit.ownSide.toGridX(MovingEntity.playerEntity.curX);
            int spriteType = unit.getSpriteType();
            int j;
            // Same lane count, but on −target, and a threshold equal to −target also counts here.
            for (j = 0; j < 3 && -target >= laneThresholds[j]; j++);
            switch (j) {
            case 1: // '\001'
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = GameState.randomInt(-10, -9);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = GameState.randomInt(-6, -2);
                else
                    unit.targetGridX = GameState.randomInt(-1, 2);
                break;

            case 2: // '\002'
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = GameState.randomInt(-13, -10);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = GameState.randomInt(-9, -5);
                else
                    unit.targetGridX = GameState.randomInt(-3, 1);
                break;

            case 3: // '\003'
                unit.targetGridX = unit.defaultGridX;
                break;

            default:
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = GameState.randomInt(-8, -6);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = GameState.randomInt(-2, 2);
                else
                    unit.targetGridX = GameState.randomInt(5, 7);
                break;
            }
        }
        // Integer division truncates toward zero, so gridY −5 gives −2.
        unit.targetGridY = unit.gridY / 2;
    }


    /**
     * Aims at the chosen opponent unit, shifted by a 12800 step in the octant pointing from the
     * start point toward (maxRowLimit, pivotY).
     */
    private void aimAtEnemy(int startX, int startY, int targetIdx) {
        targetX = opponent.units[targetIdx].curX;
        targetY = opponent.units[targetIdx].curY;
        BattleUnit.setVelocity8Way(12800, BattleUnit.directionOctant(maxRowLimit - startX, pivotY - startY));
        targetX += BattleUnit.offsetX; targetY += BattleUnit.offsetY;
    }

    private boolean isPointOnUnit(int i, int px, int py) {
        int bx = units[i].gridX;
        int by = units[i].gridY;
        // Unit i's four extents start at byte i × 4; unit 2 uses bytes 8 to 11.
        int k = i << 2;
        if (px >= bx - byteBuffer[k] && px <= bx + byteBuffer[k + 1] && py >= by - byteBuffer[k + 2] && py <= by + byteBuffer[k + 3]) {
            // Inside the box, the hit also requires px ≤ boardEdge + 1 whenever attackMode2 is not
            // −1.
            return attackMode2 == -1 || px <= (boardEdge + 1);
        } else {
            return false;
        }
    }

    /**
     * Same box test as isPointOnUnit, but the extents come from the active hitShapes row, and
     * screen state 9 never hits.
     */
    private boolean isPointInShape(int i, int px, int py) {
        if (GameState.screenState == 9)
            return false;
        else
            return px <= ((units[i].gridX + hitShapes[hitShape][(i << 2) + 1])) && px >= ((units[i].gridX - hitShapes[hitShape][i << 2])) && py <= ((units[i].gridY + hitShapes[hitShape][(i << 2) + 3])) && py >= ((units[i].gridY - hitShapes[hitShape][(i << 2) + 2]));
    }

    private void setUnitTarget(int i, int x, int y) {
        if (mode == 5 && attackMode2 == -1 && units[i].aiState == 0) {
            // In mode 5 the target is scaled by 3/4: x toward −16 for tint 3 (x 8 gives (24 × 3 >>
            // 2) − 16 = 2), and y through an arithmetic shift that rounds down, so −5 gives −4.
            if (units[i].colorTint == 3)
                x = ((x + 16) * 3 >> 2) - 16;
            y = y * 3 >> 2;
        }
        // Randomly, on 7 of 10 draws (0 to 6), a target beyond boardEdge is clamped to boardEdge.
        if (x > boardEdge && GameState.randomInt(0, 9) <= 6)
            units[i].targetGridX = boardEdge;
        else
            units[i].targetGridX = x;
        units[i].targetGridY = y;
        // placeUnit, which the restart placers (corners, free kicks) call right after this, reads
        // the cell as bonusM/bonusN; targetGridX/targetGridY have no reader.
        units[i].bonusM = units[i].targetGridX;
        units[i].bonusN = y;
        // The mark value is 0 when phase2 is 0 and mode is not 0, otherwise 1 or 2 depending on
        // whether attackMode2 is −1; the side is stored as sideIndex + 1.
        markOccupied(x, y, phase2 != 0 || mode == 0 ? attackMode2 == -1 ? 1 : 2 : 0, sideIndex + 1);
    }

    /**
     * Scans slots 1..10 of both sides, counting only phase-0 units, and converts their positions
     * through the given side's toGridX.
     */
    private static boolean isCellOccupied(int side, int gridX, int gridY) {
        for (int j = 0; j < 2; j++) {
            for (int k = 1; k < 11; k++) {
                BattleUnit unit = sides[j].units[k];
                if (unit.phase == 0 && sides[side].toGridX(unit.curX) == gridX && sides[side].toGridX(unit.curY) == gridY)
                    return true;
            }

        }

        return false;
    }

    public final void aimAtMoveTarget(int excludeIdx, int playerFlag) {
        // When the opponent unit is the secondary target, aims at the player entity's destination
        // plus a step toward it; the step length is 32 << 8 for playerFlag 0 and otherwise
        // (playerFlag << 5) << 8, so playerFlag 2 gives 16384.
        if (opponent.units[excludeIdx] == BattleUnit.secondaryTarget) {
            targetX = MovingEntity.playerEntity.destX;
            targetY = MovingEntity.playerEntity.destY;
            BattleUnit.setVelocity8Way((playerFlag == 0 ? 32 : playerFlag << 5) << 8, BattleUnit.directionOctant(targetX - BattleUnit.secondaryTarget.curX, targetY - BattleUnit.secondaryTarget.curY));
            targetX += BattleUnit.offsetX; targetY += BattleUnit.offsetY;
        } else {
            targetX = opponent.units[excludeIdx].curX;
            targetY = opponent.units[excludeIdx].curY;
            if (playerFlag == 0) {
                BattleUnit.setVelocity8Way(1280, opponent.units[excludeIdx].facing2);
                targetX += BattleUnit.offsetX; targetY += BattleUnit.offsetY;
            } else {
                // Passes a radius of playerFlag << 5 and a point 8 units in from this side's end
                // of the field, scaled by 256, and uses the focus point clampStep leaves.
                clampStep(playerFlag << 5, (facingLeft ? (-GameState.goalLineX + 8) : (GameState.goalLineX - 8)) << 8, 0, targetX, targetY);
                targetX = focusX;
                targetY = focusY;
            }
        }
    }

    /**
     * Both coordinates go through toGridX; x must be at least −counterD and y must lie within
     * [counterA, counterB].
     */
    public final boolean isInFireRange(int px, int py) {
        int l = toGridX(px);
        int i1 = toGridX(py);
        return l >= -counterD && i1 >= counterA && i1 <= counterB;
    }


    public final void computeFormationPoint(int myUnitIdx, int targetUnitIdx) {
        BattleUnit unit = units[myUnitIdx];
        BattleUnit opponentUnit = sides[1 - sideIndex].units[targetUnitIdx];
    
        // A walking opponent is led by two speed steps plus a 4096 step along its previous facing,
        // skipping the rest.
        if (opponentUnit.isWalking()) {
            BattleUnit.setVelocity8Way(4096, opponentUnit.prevFacing);
            formX = opponentUnit.curX + (opponentUnit.speedX << 1) + BattleUnit.offsetX;
            formY = opponentUnit.curY + (opponentUnit.speedY << 1) + BattleUnit.offsetY;
            return;
        }
    
        // Chasing the secondary target: lead the player entity instead
        if (BattleUnit.secondaryTarget != null && opponentUnit == BattleUnit.secondaryTarget) {
            formX = MovingEntity.playerEntity.curX + (MovingEntity.playerEntity.speedX << 1);
            formY = MovingEntity.playerEntity.curY + (MovingEntity.playerEntity.speedY << 1);
            return;
        }
    
        // Compute relative direction and distance
        int relativeDir = BattleUnit.wrapDelta8((unit.facing + 4) & 7, opponentUnit.facing2);
        int renderState = GameState.distance(
            unit.curX - opponentUnit.curX,
            unit.curY - opponentUnit.curY);
        int speed = GameState.distance(opponentUnit.speedX, opponentUnit.speedY);
    
        int formulaFactor;
        // Facings within one octant of head-on give a lead factor of 0; the other test sets 2.
        if (-1 <= relativeDir && relativeDir <= 1) {
            formulaFactor = 0;
        } else if (-2 != relativeDir || relativeDir != 2) {
            formulaFactor = 2;
        } else {
            formulaFactor = 1;
        }

        // Caps the lead so it does not overshoot the distance: distance 5 and speed 8 with factor
        // 2 gives 16 > 5, so the factor becomes 5 / 8 + 1 = 1.
        if (formulaFactor * speed > renderState) {
            formulaFactor = renderState / speed + 1;
        }
    
        if ((BattleUnit.secondaryTarget != null) &&
            (opponentUnit == BattleUnit.secondaryTarget)) {
            formulaFactor <<= 1;
        }
    
        // Prevent redundant recalculation
        if (formX == opponentUnit.curX + opponentUnit.speedX * (formulaFactor - 1) &&
            formY == opponentUnit.curY + opponentUnit.speedY * (formulaFactor - 1)) {
            return;
        }
    
        // Projected formation point
        formX = opponentUnit.curX + opponentUnit.speedX * formulaFactor;
        formY = opponentUnit.curY + opponentUnit.speedY * formulaFactor;
    
        // Handle stationary opponent
        if (opponentUnit.speedX == 0 && opponentUnit.speedY == 0) {
            BattleUnit.setVelocity8Way(2048, opponentUnit.facing2);
            formX += BattleUnit.offsetX;
            formY += BattleUnit.offsetY;
        }
    
        // Pick the side offset that lies farther from this unit
        if (BattleUnit.isAdjacentDir(unit.facing, opponentUnit.facing2)) {
            BattleUnit.setVelocity8Way(2048,
                    (opponentUnit.facing2 + 2 + 8) & 7);
            int dx = unit.curX - formX;
            int dy = unit.curY - formY;
    
            int savedX = BattleUnit.offsetX, savedY = BattleUnit.offsetY;
            BattleUnit.setVelocity8Way(2048,
                    (opponentUnit.facing2 - 2 + 8) & 7);
    
            // The kept offset is whichever puts the point nearer this unit; on a tie the second
            // (facing2 − 2) stays.
            if (GameState.distance(dx - BattleUnit.offsetX, dy - BattleUnit.offsetY) > GameState.distance(dx - savedX, dy - savedY)) {
                BattleUnit.offsetX = savedX;
                BattleUnit.offsetY = savedY;
            }
        } else {
            // Otherwise the point sits a 1280 step ahead along the opponent's facing.
            BattleUnit.setVelocity8Way(1280, opponentUnit.facing2);
        }
    
        formX += BattleUnit.offsetX;
        formY += BattleUnit.offsetY;
    }

    /**
     * Same projection as computeFormationPoint with longer leads and no early returns, writing
     * formX2/formY2 instead.
     */
    public final void computeAltFormationPoint(int myUnitIdx, int targetUnitIdx) {
        BattleUnit unit = units[myUnitIdx];
        BattleUnit opponentUnit = sides[1 - sideIndex].units[targetUnitIdx];
    
        // Compute relative direction and distance
        int relativeDir = BattleUnit.wrapDelta8((unit.facing + 4) & 7, opponentUnit.facing2);
        int renderState = GameState.distance(
            unit.curX - opponentUnit.curX,
            unit.curY - opponentUnit.curY);
        int speed = GameState.distance(opponentUnit.speedX, opponentUnit.speedY);
    
        int formulaFactor;
        // Facings within one octant use a lead of 3 steps; otherwise the final branch gives 5.
        if (-1 <= relativeDir && relativeDir <= 1) {
            formulaFactor = 3;
        } else if (-2 == relativeDir && relativeDir == 2) {
            formulaFactor = 4;
        } else {
            formulaFactor = 5;
        }
        // Example: distance 20, speed 6 and factor 5 give 30 > 20, so the factor becomes 20 / 6 +
        // 1 = 4.
        if (formulaFactor * speed > renderState) {
            formulaFactor = renderState / speed + 1;
        }
    
        if ((BattleUnit.secondaryTarget != null) &&
            (opponentUnit == BattleUnit.secondaryTarget)) {
            formulaFactor <<= 1;
        }
    
        // Prevent redundant recalculation
        if (formX2 == opponentUnit.curX + opponentUnit.speedX * (formulaFactor - 1) &&
            formY2 == opponentUnit.curY + opponentUnit.speedY * (formulaFactor - 1)) {
            return;
        }
    
        // Projected formation point
        formX2 = opponentUnit.curX + opponentUnit.speedX * formulaFactor;
        formY2 = opponentUnit.curY + opponentUnit.speedY * formulaFactor;
    
        // Handle stationary opponent
        if (opponentUnit.speedX == 0 && opponentUnit.speedY == 0) {
            BattleUnit.setVelocity8Way(2048, opponentUnit.facing2);
            formX2 += BattleUnit.offsetX;
            formY2 += BattleUnit.offsetY;
        }
    
        // Pick the side offset that lies farther from this unit
        if (BattleUnit.isAdjacentDir(unit.facing, opponentUnit.facing2)) {
            BattleUnit.setVelocity8Way(2048,
                    (opponentUnit.facing2 + 2 + 8) & 7);
            int dx = unit.curX - formX2;
            int dy = unit.curY - formY2;
    
            int savedX = BattleUnit.offsetX, savedY = BattleUnit.offsetY;
            BattleUnit.setVelocity8Way(2048,
                    (opponentUnit.facing2 - 2 + 8) & 7);
    
            if (GameState.distance(dx - BattleUnit.offsetX, dy - BattleUnit.offsetY) > GameState.distance(dx - savedX, dy - savedY)) {
                BattleUnit.offsetX = savedX;
                BattleUnit.offsetY = savedY;
            }
        } else {
            BattleUnit.setVelocity8Way(1280, opponentUnit.facing2);
        }
    
        formX2 += BattleUnit.offsetX;
        formY2 += BattleUnit.offsetY;
    }

    /**
     * Compares value with the first int of each 4-int entry in lane idx's block; a count of 3
     * checks offsets 0, 4 and 8, and counts above 4 would read past the lane's 16 ints.
     */
    public final boolean hasLaneEntry(int idx, int value) {
        if (laneCounts[idx] <= 0)
            return false;
        int k = laneCounts[idx];
        int l = idx << 4;
        for (int i1 = 0; i1 < k << 2; i1 += 4)
            if (laneEntries[l + i1] == value)
                return true;

        return false;
    }

	/*
	 * Holds one side's match state: eleven units, the score, per-slot flags, and a rally and aim
	 * point. It picks which unit the side controls, moves a shared ranking marker (rightSide.fireIndex
	 * together with GameState.standings[1]) as the match minute and the scores change, builds the
	 * formation layout from GameState.formationData, and picks a rally point along MovingEntity's
	 * path. Positions are fixed point shifted left by 8, and facingLeft mirrors x so one set of tests
	 * serves both ends. init must run after sides holds both objects and units is filled, because it
	 * reads sides[1 - i] and writes into every unit.
	 */

	/**
	 * Goal count, read through getValue; setScore keeps previousScore one below the value it
	 * stores.
	 */
	public ObfuscatedInt score = new ObfuscatedInt(0);
	/**
	 * Raised only by incrementScore, and only while GameState.gameMode is 4.
	 */
	private ObfuscatedInt modeScore = new ObfuscatedInt(0);
	/**
	 * Per-unit timer. Several branches act only when the entry is zero, and resetHitTimer is
	 * called before most new orders.
	 */
	private int[] hitTimers;
	public boolean activeFlag;
	int order;
	/**
	 * init fills this with 0..29 in order.
	 */
	public int[] slotOrder = new int[30];
	/**
	 * While -1, the switch path of selectControlledUnit ranks units by switchPriority instead of
	 * by distance.
	 */
	public int activeUnit = -1;
	/**
	 * chooseLane stores this relative to MovingEntity.pathStart, so the first path point counts as
	 * 1.
	 */
	public int rallyIndex = -1;
	public int fallbackCount;
	/**
	 * Four bytes per unit for slots 1 to 10, at offset slot << 2, so bytes 0 to 3 stay unused.
	 */
	private byte[] unitParams = new byte[44];

	/**
	 * With flag true, the control moves to the best unit from four ranked groups around the
	 * player; with flag false, the pressing unit, the carrier or the nearest or highest-priority
	 * unit gets it. Step counters are reset whenever the controlled slot changes.
	 */
	public final void selectControlledUnit(boolean flag)
    {
        // For match type 12 the active target is set both before and after the choice, so the rest
        // of the method and later callers see this side's target.
        if(GameState.gameMode == 12)
        {
            BattleUnit.setActiveTarget(sideIndex);
        }
        int previousSlot = BattleUnit.activeTarget2 != null ? BattleUnit.activeTarget2.slot : -1;
        if(flag)
        {
            // During a set piece the control does not move while the current unit is acting,
            // animating or switching is blocked.
            if(!BattleUnit.setPieceActive || BattleUnit.activeTarget2 == null || !BattleUnit.activeTarget2.inAction && !BattleUnit.activeTarget2.inAnimation && !BattleUnit.switchBlocked)
            {
                // each row holds {slot, cost}; the first filled row wins
                int ai[][] = GameState.createGrid(4, 2, -1);
                // Slot 0 and the unit already controlled are never candidates.
                for(int j = 1; j < 11; j++)
                {
                    if(BattleUnit.activeTarget2 != units[j] && units[j].phase == 0)
                    {
                        int l = BattleUnit.directionOctant(units[j].posX - MovingEntity.playerEntity.posX, units[j].posY - MovingEntity.playerEntity.posY);
                        int l1 = GameState.distance(MovingEntity.playerEntity.posX - units[j].posX, MovingEntity.playerEntity.posY - units[j].posY);
                        // The cost factor grows with the octant gap from the forward octant (6
                        // facing left, 2 otherwise): a gap of 0 gives 8, or 0.8 times the
                        // distance; a gap of 2 gives 12, or 1.2 times.
                        int weight = (MathUtil.absInt(BattleUnit.wrapDelta8(l, facingLeft ? 6 : 2)) << 1) + 8;
                        // Units within 20480 fill rows 0 and 1; farther units fill rows 2 and 3,
                        // so any near candidate beats every far one.
                        if(l1 < 20480)
                        {
                            // On its own half the player can reach any near unit; past x 73728
                            // toward the far end the reach shrinks from 10240 to 5120.
                            boolean inReach = facingLeft
                                    ? MovingEntity.playerEntity.posX > 0 || (MovingEntity.playerEntity.posX > -73728 ? l1 < 10240 : l1 < 5120)
                                    : MovingEntity.playerEntity.posX < 0 || (MovingEntity.playerEntity.posX < 73728 ? l1 < 10240 : l1 < 5120);
                            if(inReach && (ai[1][1] == -1 || ai[1][1] > l1))
                            {
                                ai[1][1] = l1;
                                ai[1][0] = j;
                            }
                            // Row 0 keeps the lowest weighted cost among near units lying ahead of
                            // the player.
                            if(facingLeft ? MovingEntity.playerEntity.posX > units[j].posX : MovingEntity.playerEntity.posX < units[j].posX)
                            {
                                int k1 = l1 * weight / 10;
                                if(ai[0][1] == -1 || ai[0][1] > k1)
                                {
                                    ai[0][1] = k1;
                                    ai[0][0] = j;
                                }
                            }
                        } else
                        {
                            if(ai[3][1] == -1 || ai[3][1] > l1)
                            {
                                ai[3][1] = l1;
                                ai[3][0] = j;
                            }
                            // A far unit qualifies for row 2 when it is beyond 25600 and ahead, or
                            // between 20480 and 25600 and within two octants of forward.
                            if(l1 > 25600 && (facingLeft ? MovingEntity.playerEntity.posX > units[j].posX : MovingEntity.playerEntity.posX < units[j].posX)
                                    || l1 < 25600 && MathUtil.absInt(BattleUnit.wrapDelta8(l, facingLeft ? 6 : 2)) < 3)
                            {
                                int i2 = l1 * weight / 10;
                                if(ai[2][1] == -1 || ai[2][1] > i2)
                                {
                                    ai[2][1] = i2;
                                    ai[2][0] = j;
                                }
                            }
                        }
                    }
                }
                int k;
                // Finds the first row that holds a slot; if all four are empty no unit is claimed.
                for(k = 0; k < ai.length && ai[k][0] == -1; k++) {}
                if(k < ai.length)
                    units[ai[k][0]].claimSlot();
            }
        } else
        {
            boolean shouldSwitch;
            int refY;
            int refX;
            // While a pass is in flight, only a side with no active unit in mode 0 may switch, and
            // only once more than 12 ticks have passed since its cooldown tick.
            if(BattleUnit.incomingPass != null && BattleUnit.activeTarget2 != null)
            {
                if(activeUnit == -1)
                {
                    refX = MovingEntity.playerEntity.posX;
                    refY = MovingEntity.playerEntity.posY;
                    if(mode == 0)
                        shouldSwitch = Clock.ticks() - BattleUnit.getCooldown(sideIndex) > 12L;
                    else
                        shouldSwitch = false;
                } else
                {
                    refY = 0;
                    refX = 0;
                    shouldSwitch = false;
                }
            } else
            {
                // By default distances are taken from the player's target point; with no active
                // unit in mode 0 the player's own position is used.
                refX = MovingEntity.playerEntity.targetX;
                refY = MovingEntity.playerEntity.targetY;
                if(activeUnit == -1 && mode == 0)
                {
                    refX = MovingEntity.playerEntity.posX;
                    refY = MovingEntity.playerEntity.posY;
                    shouldSwitch = Clock.ticks() - BattleUnit.getCooldown(sideIndex) > 12L;
                } else
                if(BattleUnit.pressingUnit != null && BattleUnit.pressingUnit.ownSide.sideIndex == sideIndex)
                {
                    // A pressing unit of this side takes the control directly, with no search.
                    BattleUnit.pressingUnit.claimSlot();
                    shouldSwitch = false;
                } else
                if(BattleUnit.teamCarriers[sideIndex] != null && (BattleUnit.activeTarget2 == null || BattleUnit.activeTarget2 != BattleUnit.reservedUnit && sideIndex == BattleUnit.activeTarget2.ownSide.sideIndex) && BattleUnit.pressingUnit == null)
                {
                    // The side's carrier takes the control unless the current target is the
                    // reserved unit, belongs to the other side, or a unit is pressing.
                    BattleUnit.teamCarriers[sideIndex].claimSlot();
                    shouldSwitch = false;
                } else
                {
                    shouldSwitch = true;
                }
            }
            if(shouldSwitch && (BattleUnit.activeTarget2 == null || BattleUnit.activeTarget2 != BattleUnit.reservedUnit) && (!BattleUnit.setPieceActive || BattleUnit.activeTarget2 == null || !BattleUnit.activeTarget2.inAction && !BattleUnit.activeTarget2.inAnimation && !BattleUnit.switchBlocked))
            {
                // The starting cap means a unit farther than 334848 can never win on distance;
                // slot 1 is the fallback.
                int bestDistance = 334848;
                int nearestSlot = 1;
                int prioritySlot = -1;
                int bestPriority = 0;
                for(int j = 1; j < 11; j++)
                {
                    BattleUnit battleunit = units[j];
                    // Units with role or duty 11, not in phase 0, at animSpeed 2, or excluded are
                    // skipped.
                    if(battleunit.role != 11 && battleunit.duty != 11 && battleunit.phase == 0 && battleunit.animSpeed != 2 && !battleunit.excluded)
                    {
                        int l = GameState.distance(battleunit.posX - refX, battleunit.posY - refY);
                        if(activeUnit != -1)
                        {
                            if(bestDistance > l)
                            {
                                nearestSlot = j;
                                // A unit within 20480 of a pass ends the scan at once, even if a
                                // later unit is closer.
                                if(l < 20480 && BattleUnit.incomingPass != null)
                                    break;
                                bestDistance = l;
                            }
                        } else
                        if(bestPriority == 0 || bestPriority > switchPriority(j))
                        {
                            // The lowest switchPriority wins; bestPriority 0 marks that no unit
                            // has been taken yet.
                            bestPriority = switchPriority(j);
                            prioritySlot = j;
                        }
                    }
                }
                // prioritySlot stays -1 on the distance path, or when no unit is eligible, so
                // nearestSlot (slot 1 if none) is claimed.
                units[prioritySlot == -1 ? nearestSlot : prioritySlot].claimSlot();
            }
        }
        if(GameState.gameMode == 12)
        {
            BattleUnit.setActiveTarget(sideIndex);
        }
        // A changed or cleared target restarts BattleUnit's step count and carry offset.
        if(BattleUnit.activeTarget2 == null || previousSlot != BattleUnit.activeTarget2.slot)
        {
            BattleUnit.stepCount = 0;
            BattleUnit.carryY = 0;
        }
    }

	/**
	 * Moves the ranking marker one step at a time: fireIndex 2 steps to 1 and then 3 with
	 * standings[1] rising each time, and the reverse path makes it fall. With flag true the check
	 * runs every call within minute brackets; with flag false it runs once at checkpoint minutes.
	 */
	public final void updateRanking(boolean flag)
    {
        boolean flag1 = true;
        // A side with active 0 never changes the ranking.
        if(active == 0)
            return;
        // The old index is kept so a change can be flagged at the end.
        int i = rightSide.fireIndex;
        if(flag)
        {
            // Up to minute 15 only objective type 3 counts: not trailing steps toward 2, trailing
            // toward 3.
            if(GameState.matchMinute <= 15)
            {
                if(GameState.objectiveType != 3)
                	{
                	return;}
                if(rightSide.fireIndex != 2 && opponent.score.getValue() <= score.getValue())
                {
                    rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                    GameState.standings[1]--;
                } else
                if(rightSide.fireIndex != 3 && opponent.score.getValue() > score.getValue())
                {
                    rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                    GameState.standings[1]++;
                }
            } else
            if(GameState.matchMinute <= 30)
            {
                // From minute 16 to 30 only objective type 4 counts, and the close-margin result
                // drives the redraw.
                if(GameState.objectiveType == 4)
                {
                    if(rightSide.fireIndex != 3 && opponent.score.getValue() > score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                        GameState.standings[1]++;
                    } else
                    if(rightSide.fireIndex != 2 && opponent.score.getValue() < score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                        GameState.standings[1]--;
                    }
                    needsRedraw = isCloseMargin(score.getValue() - opponent.score.getValue());
                }
            } else
            if(GameState.matchMinute <= 45)
            {
                // From minute 31 to 45 the marker only moves toward 3, whenever the opponent is
                // level or ahead.
                if(rightSide.fireIndex != 3 && opponent.score.getValue() >= score.getValue())
                {
                    rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                    GameState.standings[1]++;
                }
            } else
            if(GameState.matchMinute <= 90)
            {
                if(rightSide.fireIndex != 3 && opponent.score.getValue() > score.getValue())
                {
                    rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                    GameState.standings[1]++;
                } else
                if(rightSide.fireIndex != 2 && opponent.score.getValue() < score.getValue())
                {
                    rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                    GameState.standings[1]--;
                }
                // Past minute 75 isCloseMargin also sets needsRedraw, though a marker change below
                // forces it to true.
                if(GameState.matchMinute > 75)
                {
                    needsRedraw = isCloseMargin(score.getValue() - opponent.score.getValue());
                }
            }
            // flag1 is always true, so any marker change requests a redraw.
            if(i != rightSide.fireIndex)
            {
                needsRedraw = flag1;
            }
        } else
        {
            if(GameState.matchMinute == 0)
            {
                // activeFlag is armed at every non-checkpoint minute below, so each checkpoint
                // fires once until the minute moves on.
                if(!activeFlag)
                {
                    return;
                }
                activeFlag = false;
                if(GameState.objectiveType == 1)
                {
                    // Ratings compare in tens: 95 against 72 gives 9 - 7 = 2, so the marker starts
                    // at 3 and standings[1] at 3; 85 against 72 gives 1, which is neutral.
                    int difference = GameState.teamRating(sideIndex) / 10 - GameState.teamRating(1 - sideIndex) / 10;
                    if(difference >= 2)
                    {
                        rightSide.fireIndex = 3;
                        GameState.standings[1] = 3;
                    } else
                    if(difference <= -2)
                    {
                        rightSide.fireIndex = 2;
                        GameState.standings[1] = 1;
                    } else
                    {
                        rightSide.fireIndex = 1;
                        GameState.standings[1] = 2;
                    }
                    GameState.rankingChanged = flag1;
                } else
                if(GameState.objectiveType == 3)
                {
                    // At kickoff with objective type 3, level scores step toward 2 and unequal
                    // scores toward 3.
                    if(rightSide.fireIndex != 2 && opponent.score.getValue() == score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                        GameState.standings[1]--;
                    } else
                    if(rightSide.fireIndex != 3 && opponent.score.getValue() != score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                        GameState.standings[1]++;
                    }
                }
            } else
            if(GameState.matchMinute == 15)
            {
                if(GameState.objectiveType == 4 && activeFlag)
                {
                    activeFlag = false;
                    if(rightSide.fireIndex != 3 && opponent.score.getValue() > score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                        GameState.standings[1]++;
                    } else
                    if(rightSide.fireIndex != 2 && opponent.score.getValue() < score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                        GameState.standings[1]--;
                    }
                    GameState.rankingChanged = isCloseMargin(score.getValue() - opponent.score.getValue());
                }
            } else
            if(GameState.matchMinute == 30)
            {
                if(activeFlag)
                {
                    activeFlag = false;
                    // At minute 30 the marker only moves toward 3, when the opponent is level or
                    // ahead.
                    if(rightSide.fireIndex != 3 && opponent.score.getValue() >= score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                        GameState.standings[1]++;
                    }
                }
            } else
            if(GameState.matchMinute == 45 || GameState.matchMinute == 60 || GameState.matchMinute == 75)
            {
                // Minutes 45, 60 and 75 are checkpoints only for objective type 2.
                if(activeFlag && GameState.objectiveType == 2)
                {
                    activeFlag = false;
                    if(rightSide.fireIndex != 3 && opponent.score.getValue() > score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 2 ? 3 : 1;
                        GameState.standings[1]++;
                    } else
                    if(rightSide.fireIndex != 2 && opponent.score.getValue() < score.getValue())
                    {
                        rightSide.fireIndex = rightSide.fireIndex != 3 ? 2 : 1;
                        GameState.standings[1]--;
                    }
                    if(GameState.matchMinute == 75)
                    {
                        GameState.rankingChanged = isCloseMargin(score.getValue() - opponent.score.getValue());
                    }
                }
            } else
            {
                activeFlag = flag1;
            }
            if(i != rightSide.fireIndex)
            {
                GameState.rankingChanged = flag1;
            }
        }
    }

	/**
	 * The mirrored x must lie between the goal line and the penalty area line, and y inside the
	 * penalty area; bounds are shifted by 8 to match fixed-point positions.
	 */
	public final boolean isInsideLeftBound(int locationMX, int locationMY) {
		if((facingLeft ? locationMX : -locationMX) > -GameState.goalLineX << 8 && (facingLeft ? locationMX : -locationMX) < -GameState.penaltyAreaX << 8) return locationMY > GameState.penaltyAreaTop << 8 && locationMY < GameState.penaltyAreaBottom << 8;
			
		else return false;
	}

	/**
	 * The x and y limits sit halfway between the goal area and penalty area lines, giving a box
	 * between the two areas.
	 */
	public final boolean isInsideRightBound(int locationMX, int locationMY) {
		if((facingLeft ? locationMX : -locationMX) < -((GameState.goalAreaX + GameState.penaltyAreaX) / 2) << 8 && (facingLeft ? locationMX : -locationMX) > -GameState.goalLineX << 8) return locationMY > (GameState.goalAreaTop + GameState.penaltyAreaTop) / 2 << 8 && locationMY < (GameState.goalAreaBottom + GameState.penaltyAreaBottom) / 2 << 8;
			
		else return false;
	}

	/**
	 * Uses the goal area lines for x and y.
	 */
	public final boolean isInsideCenter(int locationMX, int locationMY) {

		if((facingLeft ? locationMX : -locationMX) < -GameState.goalAreaX << 8 && (facingLeft ? locationMX : -locationMX) > -GameState.goalLineX << 8) return locationMY > GameState.goalAreaTop << 8 && locationMY < GameState.goalAreaBottom << 8;
		else return false;

	}

	/**
	 * True only past fieldEdge on this side's end with |y| beyond layerCount.
	 */
	public final boolean isOutsideTrack(int locationMX, int locationMY) {
		if(facingLeft ? locationMX > BattleUnit.fieldEdge << 8  : locationMX < -BattleUnit.fieldEdge << 8) return locationMY > BattleUnit.layerCount << 8 ||  locationMY < -BattleUnit.layerCount << 8;
		else return false;
		
	}

	/**
	 * Returns the slot closest to the given point among phase-0 units in slots 1 to 10. With
	 * includeGk false only duty 0, 14, or 12 outside mode 0 qualify; with it true the pass
	 * receiver's slot is skipped. weighted scales distance by the same octant factor
	 * selectControlledUnit uses, measured from the player.
	 */
	public final int findNearestUnit(int locationMX, int locationMY, boolean flag1, boolean includeGk, boolean isChasing, boolean weighted) {
		// Units farther than 135168 can never be chosen.
		int nearestDelta = 135168;
		int nearest = -1;
		for (int i = 1; i < 11; i++)
			if ((units[i].phase == 0)
					&& (!includeGk || BattleUnit.passReceiver == null || i != BattleUnit.passReceiver.slot)
					&& (includeGk || (units[i].duty == 0)
							|| (units[i].duty == 14)
							|| ((mode != 0) && (units[i].duty == 12)))) {
				int delta = GameState.distance(locationMX
						- units[i].posX, locationMY - units[i].posY);

				int l1 = (MathUtil.absInt(BattleUnit
						.wrapDelta8(
								BattleUnit.directionOctant(units[i].posX
										- MovingEntity.playerEntity.posX,
										units[i].posY - MovingEntity.playerEntity.posY),
								facingLeft ? 6 : 2)) << 1)
						+ 8;

				if (weighted) {
					delta = l1 * delta / 10;
				}
				if (nearestDelta > delta) {
					nearest = i;
					nearestDelta = delta;
				}
			}
		// With no candidate, the pass receiver's slot is returned, or a random slot from 1 to 10.
		if(nearest == -1) return BattleUnit.passReceiver != null?
				BattleUnit.passReceiver.slot
				: MathUtil.randomRange(1, 10);
		else return nearest;
	}

	/**
	 * previousScore is set one below the new value, never below 0.
	 */
	public final void setScore(int k) {
		if (k > 0) {
			this.previousScore = k - 1;
		} else {
			this.previousScore = 0;
		}

		this.score.setValue(k);
	}

	/**
	 * Picks a rally point on MovingEntity's path for lane j: lanes 0 and 4 accept a high point, 1
	 * and 3 a low one, and 2 a middle one; rallyBias and fallbackCount are set to match. For this
	 * side's carrier in lanes 2 and 3 the point is then shifted.
	 */
	final void chooseLane(int j) {
		// id1 holds the previous point's height, starting from the point before pathStart when
		// there is one.
		int id1 = MovingEntity.pathStart > 0 ? MovingEntity.pathHeight[MovingEntity.pathStart - 1]
				: MovingEntity.pathHeight[0];
		int k = 0;
		fallbackCount = 0;
		if (j == 0) {
			k = 14336;
			rallyBias = 6;
		} else if (j == 4) {
			k = 12544;
			rallyBias = 6;
		} else if (j == 1) {
			k = 5632;
			rallyBias = 3;
		} else if (j == 2) {
			k = 9728;
			rallyBias = 5;
			fallbackCount = 2;
		} else {
			k = 3584;
			rallyBias = 5;
			fallbackCount = 1;
		}
		rallyIndex = MovingEntity.pathStart;
		// The walk stops at index 299 or once the path leaves the 135168 by 86272 field box.
		for (int j1 = MovingEntity.pathStart; j1 < 300
				&& MathUtil.absInt(MovingEntity.pathX[j1]) <= 135168
				&& MathUtil.absInt(MovingEntity.pathY[j1]) <= 86272; id1 = MovingEntity.pathHeight[j1++]) {
			// While height does not drop the rally point keeps advancing; on a descent the first
			// point at or below k is taken, and a point at or below 0 ends the walk with the last
			// point kept.
			if (MovingEntity.pathHeight[j1] - id1 < 0) {
				if (MovingEntity.pathHeight[j1] <= 0)
					break;
				if (MovingEntity.pathHeight[j1] <= k) {
					rallyIndex = j1;
					break;
				}
			} else {
				rallyIndex = j1;
			}
		}

		rallyX = MovingEntity.pathX[rallyIndex];
		rallyY = MovingEntity.pathY[rallyIndex];
		// With pathStart 10 and a rally point found at 14, rallyIndex becomes 14 - 9 = 5.
		rallyIndex -= MovingEntity.pathStart - 1;
		aimX = rallyX;
		aimY = rallyY;
		// Only lanes with a nonzero fallbackCount (2 and anything outside 0, 1 and 4) get this
		// shift, and only for the focus team's carrier.
		if (BattleUnit.teamCarriers[sideIndex] != null
				&& sideIndex == focusTeam
				&& fallbackCount != 0) {
			int k1 = normalizeDir(BattleUnit.directionOctant(
					aimX - BattleUnit.teamCarriers[sideIndex].posX,
					aimY - BattleUnit.teamCarriers[sideIndex].posY));
			// Octants 1 to 3 facing left or 5 to 7 facing right count as a forward aim; the values
			// are mirrored first.
			if ((k1 > 0 && k1 < 4 && facingLeft)
					|| (k1 <= 7 && k1 > 4 && !facingLeft)) {
				if (j == 2) {
					// The rally point is pulled back by BattleUnit.offsetX and offsetY, read right
					// after setVelocity8Way runs with speed 3072 along the carrier's facing2.
					BattleUnit.setVelocity8Way(3072,
							BattleUnit.teamCarriers[sideIndex].facing2);
					rallyX -= BattleUnit.offsetX;
					rallyY -= BattleUnit.offsetY;
				} else if (j == 3) {
					BattleUnit.setVelocity8Way(4352,
							normalizeDir(k1));
					rallyX -= BattleUnit.offsetX;
					rallyY -= BattleUnit.offsetY;
				}
			} else if (j == 2) {
				BattleUnit.setVelocity8Way(3072,
						BattleUnit.teamCarriers[sideIndex].facing2);
				rallyX -= BattleUnit.offsetX;
				rallyY -= BattleUnit.offsetY;
			} else {
				// A lane other than 2 with no forward aim falls back to lane 1 with no fallback
				// count.
				j = 1;
				fallbackCount = 0;
			}
		}
		// aimSet records the lane actually used, which may differ from the request.
		aimSet = j;
	}

	/**
	 * Links this side to its opponent and its units, clears all flags, sets aggression to zero for
	 * the side at sides[i] and lays out its formation.
	 */
	public final void init(int i) {
		sideIndex = i;
		opponent = sides[1 - i];
		for(int index = 0; index < 11; index++)
		{
			units[index].ownSide = this;
			units[index].altZone = opponent;
			units[index].slot = index;
			units[index].animSpeed = 0;
		}

		for(int index = 0; index < 30; index++)
		{
			flagsA[index] = false;
			flagsB[index] = false;
		}

		order = 0;
		for(int index = 0; index < 30; index++)
			slotOrder[index] = index;

		for(int index = 0; index < 30; index++)
		{
			// Only the first 11 levels have a unit to apply to; the rest are just zeroed.
			sides[i].aggressionLevels[index] = 0;
			if(index < 11)
				sides[i].units[index].setAggression(sides[i].aggressionLevels[index]);
		}

		for(int index = 0; index < flagsC.length; index++)
			flagsC[index] = false;

		loadLevel(GameState.teamFormations[sideIndex]);
	}

	/**
	 * Each formation record in formationData takes 67 bytes: bytes 1 and 2 are digit characters
	 * giving the group sizes, and six bytes per unit follow from byte 5. For record digits 4 and
	 * 4, units 1 to 4 get tint 1, units 5 to 8 tint 2, and units 9 and 10 tint 3.
	 */
	public final void loadLevel(int index) {
		this.hitShape = index;
		if(GameState.formationData == null)
			GameState.loadFormationData();
		if(hitShapes == null)
			loadHitShapes();
		// Subtracting 48 turns a digit character into its number; sellB is a running total, so a
		// record starting with 4 and 4 gives sellA 4 and sellB 8.
		int sellA = GameState.formationData[( index * 67 ) + 1] - 48;
		int sellB = GameState.formationData[( index * 67 ) + 2] + sellA - 48;
		int arrayPos = ( index * 67 ) + 5;
		// Slot 0 gets fixed values and no record data.
		aimTarget = units[0];
		aimTarget.duty = 14;
		aimTarget.coverage = 390;
		aimTarget.homeX = -16;
		aimTarget.homeY = 0;
		aimTarget.colorTint = 0;
		for(int i = 1; i < 11; i++)
		{
			int temp = ( i - 1 ) * 6;
			units[i].homeX = GameState.formationData[arrayPos + temp];
			// The home y is scaled by 18/15: a stored 10 becomes 12.
			units[i].homeY = ( GameState.formationData[arrayPos + temp + 1] * 18 ) / 15;
			System.arraycopy(GameState.formationData, arrayPos + temp + 2, byteBuffer, i << 2, 4);
			// The formation cell is the cell the plan starts the unit from and sends it home to (startCellX/Y, homeCellX/Y).
			units[i].startCellX = units[i].homeCellX = units[i].homeX;
			units[i].startCellY = units[i].homeCellY = units[i].homeY;
			if(i <= sellA)
			{
				units[i].colorTint = 1;
				// team spreads a unit across its group, with its index inside the group and the
				// group size.
				units[i].team = BattleUnit.spreadPosition(i - 1, sellA);
				// defendX is half the home x, shifted by 12 before halving for the first and third
				// groups in opposite directions.
				units[i].defendX = ( units[i].homeX + 12 ) / 2;
			} else
			if(i <= sellB)
			{
				units[i].colorTint = 2;
				units[i].team = BattleUnit.spreadPosition(i - sellA - 1, sellB - sellA);
				units[i].defendX = units[i].homeX / 2;
			} else
			{
				units[i].colorTint = 3;
				units[i].team = BattleUnit.spreadPosition((i - sellB) - 1, 10 - sellB);
				units[i].defendX = ( units[i].homeX - 12 ) / 2;
			}
			int playerType = units[i].getSpriteType();
			units[i].spriteLeft = directionDeltasA[playerType << 2];
			units[i].spriteRight = LayoutConstants.spriteBounds[( playerType << 2 ) + 3] + directionDeltasA[( playerType << 2 ) + 3];
		}
		// The kick-off's placement (clearAll through computeDestination) reads the home cell as
		// (baseGridX, baseGridY) and its y as bonusG, which are handed on here (nothing wrote them,
		// so most units stood on one point).
		for(int i = 0; i < 11; i++)
		{
			units[i].baseGridX = units[i].homeX;
			units[i].baseGridY = units[i].bonusG = units[i].homeY;
		}

		// formation label such as "4-4-2"
		byte chars[] = new byte[7];
		// Even positions take record bytes 1 to 4 in turn; odd positions get 45, the hyphen
		// character.
		for(int index2 = 0; index2 < 7; index2++)
			if((index2 & 1) == 1)
				chars[index2] = 45;
			else
				chars[index2] = GameState.formationData[( ( hitShape * 67 ) + 1 ) + index2 / 2];

		GameState.formationNames[sideIndex] = new String(chars);
	}

	/**
	 * Mirrors x so that positive values always mean the same direction for both sides.
	 */
	public final int toSignedX(int i) {
		return facingLeft ? i : -i;
	}

	/**
	 * Turns an octant by four, a half turn, for a side not facing left: 6 becomes 2.
	 */
	public final int normalizeDir(int i) {
		if (facingLeft) return i;
		i += 4;
		return i & 7;
	}

	/**
	 * Un-mirrors x, drops the 8 fraction bits and rounds to a 32-unit cell: facing right, -8192
	 * gives 32, plus 16 is 48, divided by 32 is cell 1.
	 */
	public final int toGridX(int i) {
		i = (facingLeft ? i : (-i))>>8;
		i += 16;
		i /= 32;
		return i;
	}

	/**
	 * Inverse of toGridX without rounding: cell 1 facing left gives 32 << 8 = 8192.
	 */
	public final int toWorldX(int i) {
		return facingLeft ? (i << 5)<<8 : (-(i << 5))<<8;
	}

	/**
	 * Clears one slot's highlight along with its hit timer.
	 */
	public final void clearHit(int i) {
		units[i].highlighted = false;
		hitTimers[i] = 0;
	}

	public final void resetHitTimer(int i) {
		hitTimers[i] = 0;
	}

	public final int getScore(){return score.getValue();}
	
	/**
	 * setScore then sets previousScore to the new value minus 1, which equals the old score again.
	 */
	public final void incrementScore() {
		previousScore = score.getValue();
		setScore(score.getValue() + 1);
		scoreChanged = true;
		if(GameState.gameMode == 4)
			modeScore.setValue(modeScore.getValue() + 1);
	}

	/**
	 * Slot 0 is never touched here; only highlighted slots have their timers reset.
	 */
	public final void clearHighlights() {
		for (int i = 1; i < 11; i++)
			if (units[i].highlighted) {
				units[i].highlighted = false;
				hitTimers[i] = 0;
			}

	}

	/*
	 * Models one side of a match: eleven BattleUnits, a 33 by 21 occupancy board copied from
	 * baseBoard, and AI routines that place units at kickoff and weigh candidate targets.
	 * placeInitialUnits works on the static currentSide2 and its opponent. It resets role fields and
	 * both boards, then assigns up to ten units per side to formation slots drawn from the coefficient
	 * tables. The unit searches filter on phase and role fields and return indices 1 to 10.
	 * chooseTargetOption weights an option array and leaves its pick in static fields, so callers must
	 * read bestX, bestY and bestUnitIndex before the next call overwrites them.
	 */
    /**
     * Number of (direction, distance) pairs in arrayOc checked by the auto-attack test; arrayOc
     * holds 20 ints, so at most 10 pairs fit.
     */
    private static int obstacleCount;
    /**
     * For action 3, an option in direction sector 2 is multiplied by 256 while this is set.
     */
    private boolean flagOh;
    private int baseScore;
    /**
     * Zeroed for each unit whose changedFlags entry becomes true.
     */
    private int[] arrayNZ = new int[11];
    /**
     * Pairs of direction and distance, read as arrayOc[2k] and arrayOc[2k + 1].
     */
    private int[] arrayOc = new int[20];
    /**
     * Indexed by a unit's slot field; placement zeroes the entry of every unit on both sides.
     */
    private int[] arrayOJ;
    /**
     * The entry at fireIndex equal to 5 is one condition of the blocking case in updateMoveFlags.
     */
    public int[] arrayPe;
    public int fireIndex;
    // ── Slot / team-formation layout tables and scratch buffers


    /**
     * countA and countB pick the slot-distribution rows for the own side and the opponent; a value
     * of 0 or less skips that side. Own units are placed first, because the opponent's placement
     * reads ownSlots to decide whom to mark.
     */
    public static void placeInitialUnits(int countA, int countB)
    {
        int slotOwn;
        int k;
        int[] oppSlots;
        int[] ownSlots;
        byte[] countTable;
        byte[] offsetYTable;
        byte[] offsetXTable;
        Level ownSide;
        Level oppSide;
        boolean localMirror;
        offsetXTable = coeffTableA;
        offsetYTable = coeffTableB;
        countTable = coeffTableC;
        ownSlots = accumA;
        oppSlots = accumB;
        ownSide = currentSide2;
        oppSide = currentSide2.opponent;

        // Y offsets keep their sign when the player entity is on the side matching the facing
        // (curY > 0 when facing left, curY < 0 otherwise); e.g. an offset of 3 becomes -3
        // otherwise.
        if (ownSide.facingLeft)
        {
            localMirror = (MovingEntity.playerEntity.curY > 0)?(true):(false);
        }
        else
        {
            localMirror = (MovingEntity.playerEntity.curY < 0)?(true):(false);
        }

        // Clears every unit's bonusL (the opponent's unit 0 gets 14) and the arrayOJ entry for its
        // slot, so no role survives from earlier play.
        k = 0;
        while (k < 11)
        {
            ownSide.units[k].bonusL = 0;

            if (k != 0)
            {
                oppSide.units[k].bonusL = 0;
            }
            else
            {
                oppSide.units[k].bonusL = 14;
            }

            slotOwn = ownSide.units[k].slot;
            ownSide.arrayOJ[slotOwn] = 0;
            slotOwn = oppSide.units[k].slot;
            oppSide.arrayOJ[slotOwn] = 0;
            ++k;
        }

        // Marks all 16 slots free; the random slot draws below loop until they hit a -1 entry.
        k = 0;
        while (k < 16)
        {
            ownSlots[k] = -1;
            oppSlots[k] = -1;
            ++k;
        }

        // Both boards restart from the base layout before any unit is placed.
        System.arraycopy(baseBoard, 0, ownSide.boardCopy, 0, baseBoard.length);
        System.arraycopy(baseBoard, 0, oppSide.boardCopy, 0, baseBoard.length);

        if (countA > 0)
        {
            // For example, countA = 2 gives rowBase 3, reading the counts at indices 3, 4 and 5.
            int rowBase = (countA - 1) * 3;

            int outerCount = countTable[rowBase + 0];
            int innerCount = countTable[rowBase + 1];
            int centerCount = countTable[rowBase + 2];
            int n = 0;

            while (n < 10)
            {
                // Scans own units from 10 down to 1, skipping any already in ownSlots and the
                // selected index; the first two picks take the highest stat 6, later ones the
                // first eligible unit.
                int unitIdx = findBestUnitSlot(10, 0, -1, (n < 2)?(6):(-1), ownSlots, true);

                // -1 means no eligible unit remains; together with n < 10 this caps the placement.
                if (unitIdx <= 0)
                {
                    break;
                }

                BattleUnit unitOwn = ownSide.units[unitIdx];
                
                k = 0;
                // Marks the unit as placed (role 4) before its slot is chosen.
                unitOwn.bonusL = 4;

                // Outer slots are drawn first, then inner, then the centre slot 0. The retry loops
                // only end if the row never asks for more slots than each range offers.
                if (outerCount > 0)
                {
                    k = MathUtil.randomRange(3, 8);

                    while (ownSlots[k] != -1)
                    {
                        k = MathUtil.randomRange(3, 8);
                    }

                    outerCount--;
                }
                else if (innerCount > 0)
                {
                    k = MathUtil.randomRange(1, 2);

                    while (ownSlots[k] != -1)
                    {
                        k = MathUtil.randomRange(1, 2);
                    }

                    innerCount--;
                }
                else if (centerCount > 0)
                {
                    k = 0;
                    centerCount--;
                }
                else
                {
                    // Once the counts are used up, slots follow n; e.g. countA = 3 and n = 5 give
                    // slot 13.
                    k = n + 11 - countA;
                }

                ownSlots[k] = unitIdx;
                // The slot offset becomes the unit's target, with Y mirrored by localMirror.
                kickTargetX = offsetXTable[k];
                kickTargetY = localMirror?(int)offsetYTable[k]:-offsetYTable[k];
                ownSide.setUnitTarget(unitIdx, kickTargetX, kickTargetY);

                // Runs after the target is set.
                placeUnit(ownSide, unitOwn, unitIdx);
                ++n;
            }
        }

        // The opponent reads coeffTableD and fills inner slots before outer ones.
        if (countB > 0)
        {
            int rowBase = (countB - 1) * 3;
            int outerCount = coeffTableD[rowBase];
            int innerCount = coeffTableD[rowBase + 1];
            int centerCount = coeffTableD[rowBase + 2];
            int n = 0;

            while (n < 10)
            {
                // Walks opponent units 1 to 10 upward and takes the first one in phase 0, not in
                // forcedStance and not in oppSlots; the selected index is not skipped here.
                int unitIdx = findUnitInRange(oppSide, 1, 11, 1, -1, oppSlots, false);

                if (unitIdx <= 0)
                {
                    break;
                }

                BattleUnit unitOpp = oppSide.units[unitIdx];
                // Role 12 is what findNearestUnit accepts while mode is nonzero; it becomes 13
                // below if the unit marks someone.
                unitOpp.bonusL = 12;
            
                k = 0;            
                if (innerCount > 0)
                {
                    k = MathUtil.randomRange(1, 2);

                    while (oppSlots[k] != -1)
                    {
                        k = MathUtil.randomRange(1, 2);
                    }

                    innerCount--;
                }
                else if (outerCount > 0)
                {
                    k = MathUtil.randomRange(3, 8);

                    while (oppSlots[k] != -1)
                    {
                        k = MathUtil.randomRange(3, 8);
                    }

                    outerCount--;
                }
                else if (centerCount > 0)
                {
                    k = 0;

                    // When the own side left slot 0 empty, the centre pick moves to a free outer
                    // slot, or to an inner one, instead of slot 0.
                    if (ownSlots[0] == -1)
                    {
                        int scan = 3;

                        while (scan < 8 && oppSlots[scan] != -1)
                        {
                            scan++;
                        }

                        if (scan <= 8)
                        {
                            k = MathUtil.randomRange(3, 8);

                            while (oppSlots[k] != -1)
                            {
                                k = MathUtil.randomRange(3, 8);
                            }
                        }
                        else
                        {
                            k = MathUtil.randomRange(1, 2);

                            while (oppSlots[k] != -1)
                            {
                                k = MathUtil.randomRange(1, 2);
                            }
                        }
                    }

                    centerCount--;
                }
                else
                {
                    // Fallback slot after the counts run out; e.g. countB = 2 and n = 4 give slot
                    // 11.
                    k = n + 9 - countB;
                }

                oppSlots[k] = unitIdx;

                // If the own side holds the same slot, this unit marks that own unit: role 13,
                // bonusO set to the marked index, and a free cell sought near the point
                // aimAtMoveTarget produced.
                if (ownSlots[k] != -1)
                {
                    int markedIdx = ownSlots[k];
                    oppSide.aimAtMoveTarget(markedIdx, 0);
                    int gridX = oppSide.toGridX(targetX);
                    int gridY = oppSide.toGridX(targetY);
                    
                    unitOpp.bonusL = 13;
                    unitOpp.bonusO = markedIdx;
                    oppSide.findFreeCell(unitIdx, gridX, gridY, true);
                }
                else
                {
                    // Otherwise the target is the own side's offset for that slot reflected
                    // through the centre, with both X and Y negated.
                    kickTargetX = -offsetXTable[k];
                    kickTargetY = -(localMirror?(int)offsetYTable[k]:-offsetYTable[k]);
                    oppSide.setUnitTarget(unitIdx, kickTargetX, kickTargetY);
                }

                placeUnit(oppSide, unitOpp, unitIdx);

                ++n;
            }
        }
    }

    /**
     * Recomputes changedFlags for units 1 to 10 in phase 0. wantMoving picks the group: true
     * handles units with bonusL 0 and role 0, false handles all others. A blocked unit is cleared
     * in either group.
     */
    private void updateMoveFlags(boolean wantMoving)
    {
        BattleUnit blockTarget;
        boolean flag;
        int k = 1;
        // The lead unit is preferred, and midSelectTarget is used only when there is none.
        blockTarget = (BattleUnit.leadUnit != null)?BattleUnit.leadUnit:BattleUnit.midSelectTarget;
        flag = (arrayPe[fireIndex] == 5) && (attackMode2 == -1) && (blockTarget != null) && (blockTarget.ownSide.sideIndex != sideIndex);

        while (k < 11)
        {
            BattleUnit unitCurrent = units[k];

            if (unitCurrent.phase == 0)
            {
                // While an opposing target blocks the way under fire state 5, the unit it names in
                // bonusT never counts as changed.
                if (flag && blockTarget.bonusT == k)
                {
                    changedFlags[k] = false;
                }
                else if (wantMoving == ((unitCurrent.bonusL == 0) && (unitCurrent.role == 0)))
                {
                    // Units with no role are reset before comparing role and bonusL.
                    if (unitCurrent.bonusL == 0)
                    {
                        resetUnit(k);
                    }

                    // A role mismatch always counts as a change; otherwise the rule depends on the
                    // role.
                    if (unitCurrent.role != unitCurrent.bonusL)
                    {
                        changedFlags[k] = true;
                    }
                    else
                    {
                        // Roles 5, 7 and 1 never change; role 8 changes when bonusP differs from
                        // bonusO; others change when (bonusH, bonusI) differs from (bonusM,
                        // bonusN), or always when active is 1 and attackMode2 is -1.
                        switch(unitCurrent.bonusL)
                        {
                        case 5:
                        case 7:
                        case 1:
                            changedFlags[k] = false;
                            break;

                        case 8:
                            changedFlags[k] = ((unitCurrent.bonusP != unitCurrent.bonusO) != false);
                            break;

                        default:
                            changedFlags[k] = ((unitCurrent.bonusH != unitCurrent.bonusM || (unitCurrent.bonusI != unitCurrent.bonusN)) != false);
                            
                            if (active == 1 && attackMode2 == -1)
                            {
                                changedFlags[k] = true;
                            }
                            break;
                        }
                    }

                    if (changedFlags[k])
                    {
                        arrayNZ[k] = 0;
                    }
                }
            }

            k++;
        }
    }


    /**
     * Returns v - base for positive v and base - v otherwise; e.g. (5, 2) gives 3 and (-5, 2)
     * gives 7.
     */
    private static int offsetFromBase(int v, int base)
    {
        return (v > 0)?(v - base):(base - v);
    }


    /**
     * Steps cursor from i by incr until it equals iLimit, so iLimit must be reachable, as in 10
     * down to 0 or 1 up to 11. With statIndex -1 it returns the first surviving unit. Otherwise it
     * returns the highest stat, keeping the earlier cursor on ties, or -1 if none survives.
     */
    private static int findUnitInRange(Level side, int i, int iLimit, int incr, int statIndex, int[] reserved, boolean skipSelected)
    {
        int bestIdx = -1;
        byte bestScore = -1;
        int cursor = i;

        while (cursor != iLimit)
        {
            boolean rejected = false;

            if (side != null)
            {
                BattleUnit candidate = side.units[cursor];

                if (candidate.phase != 0 || candidate.forcedStance)
                {
                    rejected = true;
                }
            }

            if (!rejected)
            {
                // The selected unit is rejected only when skipSelected is true; the phase and
                // stance checks need a non-null side.
                if (cursor == selectedIndex && skipSelected)
                {
                    rejected = true;
                }
                else
                {
                    // Any index listed in reserved is rejected; -1 entries match no unit.
                    if (reserved != null)
                    {
                        int reservedIndex;

                        for (reservedIndex = 0; reservedIndex < reserved.length; reservedIndex++)
                        {
                            if (cursor == reserved[reservedIndex])
                            {
                                break;
                            }
                        }
                        
                        if (reservedIndex < reserved.length)
                        {
                            rejected = true;
                        }
                    }

                    if (!rejected)
                    {
                        if (statIndex == -1)
                        {
                            return cursor;
                        }

                        byte score;
                        int offset = side.sideIndex * 3150 + cursor * 105;

                        // Each unit has a 105-entry stat block and each side 3150 entries; indices
                        // 0 to 24 and 37 to 39 go through adjustStat before comparing.
                        if ((statIndex >= 0 && statIndex <= 24) || (statIndex >= 37 && statIndex <= 39))
                        {
                            score = GameState.decodeByte(GameState.squadData[offset + statIndex]);
                        }
                        else
                        {
                            score = GameState.squadData[offset + statIndex];
                        }

                        if (bestScore == -1 || score > bestScore)
                        {
                            bestScore = score;
                            bestIdx = cursor;
                        }
                    }
                }
            }
            
            cursor += incr;
        }

        return bestIdx;
    }
    

    /**
     * Works in two passes with a distance cap of 33. The first pass admits units at or below
     * maxRowLimit that pass the pivotY team rule. If none qualifies, the second admits any unit in
     * phase 0. If both fail it returns 2.
     */
    private int findClosestUnit(int x, int y)
    {
        int bestIdx = 0;
        int bestDist = 33;
        int dist;
        BattleUnit unit;

        for (int idx = 1; idx < 11; idx++)
        {
            unit = units[idx];

            if (!(unit.phase != 0 || unit.bonusA2 > maxRowLimit))
            {
                boolean eval;

                // For |pivotY| > 5, a negative pivotY requires team 1 and a positive one team 4.
                // Otherwise a negative pivotY excludes team 4, a positive one excludes team 1, and
                // 0 admits all.
                if (MathUtil.absInt(pivotY) > 5)
                {
                    eval = ((pivotY >= 0 || unit.team == 1) && (pivotY <= 0 || unit.team == 4));
                }
                else
                {
                    eval = ((pivotY >= 0 || unit.team != 4) && (pivotY <= 0 || unit.team != 1));
                }

                if (eval)
                {
                    dist = GameState.distance(x - unit.bonusA2, y - unit.bonusB2);

                    if (bestDist > dist)
                    {
                        bestDist = dist;
                        bestIdx = idx;
                    }
                }
            }
        }

        // Fallback pass that drops the row limit and team rule.
        if (bestIdx == 0)
        {
            for (int idx = 1; idx < 11; idx++)
            {
                unit = units[idx];

                if (unit.phase == 0)
                {
                    dist = GameState.distance(x - unit.bonusA2, y - unit.bonusB2);                    

                    if (bestDist > dist)
                    {
                        bestDist = dist;
                        bestIdx = idx;
                    }
                }
            }
        }

        if (bestIdx == 0)
        {
            bestIdx = 2;
        }

        return bestIdx;
    }


    /**
     * Inputs are in units scaled by 256: the goal point (fieldHalfLength - 8, or its negative when
     * leftSide does not face left) is shifted left by 8, and the distance is shifted back.
     */
    public static int computeEdgeDistance(int x, int y)
    {
        return GameState.distance((((!leftSide.facingLeft)?(-GameState.goalLineX + 8):(GameState.goalLineX - 8)) << 8) - x, 0 - y) >> 8;
    }


    /**
     * Only statIndex, skipList and skip reach the search, which scans currentSide2 from unit 10
     * down to 1.
     */
    public static int findBestUnitSlot(int unitIndex, int unusedX, int unusedY, int statIndex, int[] skipList, boolean skip)
    {
        return findUnitInRange(currentSide2, 10, 0, -1, statIndex, skipList, skip);
    }


    /**
     * Eligible units are in phase 0, not excluded, and have bonusL 0 or 14 (or 12 while mode is
     * nonzero). onSide measures from bonusD/bonusE rather than bonusA2/bonusB2. Distances of 33 or
     * more never win, and 1 is returned when nothing is closer.
     */
    private int findNearestUnit(int x, int y, boolean ignoreReserved, boolean onSide, boolean excludeCurrent)
    {
        int bestIdx = 1;
        int bestDist = 33;
        int dist;

        for (int idx = 1; idx < 11; idx++)
        {
            if (!(units[idx].phase != 0 || (excludeCurrent && excludedIndex == idx) || !(units[idx].bonusL == 0 || units[idx].bonusL == 14 || (mode != 0 && units[idx].bonusL == 12))))
            {
                int ux;
                int uy;

                if (onSide)
                {
                    ux = units[idx].bonusD;
                    uy = units[idx].bonusE;
                }
                else
                {
                    ux = units[idx].bonusA2;
                    uy = units[idx].bonusB2;
                }

                dist = GameState.distance(x - ux, y - uy);

                if (idx == 0)
                {
                    dist >>= 1;
                }

                if (bestDist > dist)
                {
                    bestDist = dist;
                    bestIdx = idx;
                }
            }
        }

        return bestIdx;
    }


    // Weighs each candidate option and picks one; stores the pick in bestX, bestY and bestUnitIndex.
    private int chooseTargetOption(BattleUnit unit, int[][] options, int count, int action)
    {
        // Each option row holds x, y, a disable flag (-1 at index 2) and a unit index at index 3.
        int gridX = toGridX(unit.curX);
        int gridY = toGridX(unit.curY);
        int weight;

        // Action 7 starts from computeBaseScore, kept in baseScore so the cell checks below can
        // lower it; other actions use the action number as base weight.
        if (action == 7)
        {
            weight = computeBaseScore(unit);
            baseScore = weight;
        }
        else
        {
            weight = action;
        }

        if (action == 7 && toGridX(unit.curX) < boardEdge - 1 && inRange(gridX, gridY))
        {
            if (defensiveMode)
            {
                computeDefensiveScore(unit);
            }
            else
            {
                // An occupied own-board cell and a position deep in the own half (gridX < -8) each
                // cost 1; e.g. 2 with both becomes 0 and is then floored to 1.
                if (boardCopy[(gridX + 16) * 21 + (gridY + 10)] != 0)
                {
                    baseScore--;
                }

                if (gridX < -8)
                {
                    baseScore--;
                }
            }

            weight = MathUtil.maxInt(baseScore, 1);
        }

        // Trait bit 1 forces leanUp off and bit 0x10 forces it on; bit 1 wins when both are set.
        boolean leanUp = MathUtil.randomRange(0, 5) < 3;

        if ((unit.traitFlags & 1) != 0)
        {
            leanUp = false;
        }
        else if ((unit.traitFlags & 0x10) != 0)
        {
            leanUp = true;
        }

        for (int n = 0; n < count; n++)
        {
            // Disabled options keep weight 0, so they never win the draw.
            if (options[n][2] == -1)
            {
                gridValues[n] = 0;
                continue;
            }

            gridValues[n] = weight;
            int dir = normalizeDir(BattleUnit.directionOctant(options[n][0] - unit.curX, options[n][1] - unit.curY));
            int optionGridY = toGridX(options[n][1]);
            BattleUnit receiver = units[options[n][3]];
            int facing = normalizeDir(unit.heading);

            // Action 6 adds bonus points and shifts the weight left by the total if it is
            // positive; e.g. base 6 with bonus 5 plus 1 for an empty opponent cell gives 6 << 6 =
            // 384.
            if (action == 6)
            {
                int bonus = 0;
                int opposite = dir + 4;

                if (opposite > 7)
                {
                    opposite -= 8;
                }

                if (BattleUnit.isAdjacentDir(dir, facing) && BattleUnit.isAdjacentDir(dir, 2))
                {
                    bonus = 5;
                }
                else if (unit.bonusA2 <= receiver.bonusA2 && (optionGridY >= 7 || optionGridY <= -7))
                {
                    bonus = 3;
                }
                else if (BattleUnit.isAdjacentDir(dir, facing) && (dir == 0 || dir == 4))
                {
                    bonus = 2;
                }

                if (BattleUnit.isAdjacentDir(dir, opposite))
                {
                    bonus--;
                }

                if (receiver.fieldPosition == 2 && unit.bonusA2 <= 8 && receiver.bonusA2 > unit.bonusA2)
                {
                    bonus += 2;
                }

                if (GameState.distance(receiver.curX - unit.curX, receiver.curY - unit.curY) > 49152)
                {
                    bonus -= 3;
                }

                // Same board index layout as baseBoard, built from the receiver's bonusA2 and
                // bonusB2.
                int cell = (receiver.bonusA2 + 16) * 21 + receiver.bonusB2 + 10;

                if (cell != -1 && opponent.boardCopy != null && cell < opponent.boardCopy.length && opponent.boardCopy[cell] == 0)
                {
                    bonus++;
                }

                // A receiver marked less than 20 ticks ago loses 4 bonus points.
                if (receiver == BattleUnit.markedUnit && BattleUnit.markTimer < 20)
                {
                    bonus -= 4;
                }

                if (bonus > 0)
                {
                    gridValues[n] <<= bonus;
                }
            }
            else if (dir == 2)
            {
                // Outside action 6, sector 2 is multiplied by 16, sectors 1 and 3 by 4, sectors 0
                // and 4 by 2, and the rest are unchanged.
                gridValues[n] <<= 4;
            }
            else if (dir == 1 || dir == 3)
            {
                gridValues[n] <<= 2;
            }
            else if (dir == 0 || dir == 4)
            {
                gridValues[n] <<= 1;
            }

            // For action 7, a unit with gridY above 5 favours sectors 3 and 4, below -5 favours 0
            // and 1, and in between leanUp decides between sectors 1 and 3.
            if (action == 7)
            {
                if (gridY > 5)
                {
                    if (dir == 3 || dir == 4)
                    {
                        gridValues[n] <<= 1;
                    }
                    else if (dir == 0 || dir == 1)
                    {
                        gridValues[n] >>= 1;
                    }
                }
                else if (gridY < -5)
                {
                    if (dir == 0 || dir == 1)
                    {
                        gridValues[n] <<= 1;
                    }
                    else if (dir == 3 || dir == 4)
                    {
                        gridValues[n] >>= 1;
                    }
                }
                else if (gridY > 0)
                {
                    if (dir == 1)
                    {
                        gridValues[n] = leanUp ? gridValues[n] << 1 : gridValues[n] >> 1;
                    }
                    else if (dir == 3)
                    {
                        gridValues[n] = leanUp ? gridValues[n] >> 1 : gridValues[n] << 1;
                    }
                }
                else if (dir == 3)
                {
                    gridValues[n] = leanUp ? gridValues[n] << 1 : gridValues[n] >> 1;
                }
                else if (dir == 1)
                {
                    gridValues[n] = leanUp ? gridValues[n] >> 1 : gridValues[n] << 1;
                }

                // Sectors 5 to 7 and the cautious state each divide the weight by 4.
                if (dir > 4 && dir < 8)
                {
                    gridValues[n] >>= 2;
                }

                if (BattleUnit.cautious)
                {
                    gridValues[n] >>= 2;
                }

                // In defensive mode the first two options are reset to weight * 2 (weight * 4 with
                // trait 0x10), discarding the earlier scaling and skipping the later rules.
                if (defensiveMode && (n == 0 || n == 1))
                {
                    if ((unit.traitFlags & 0x10) != 0)
                    {
                        gridValues[n] = weight << 2;
                        continue;
                    }

                    gridValues[n] = weight << 1;
                    continue;
                }
            }

            // Checks the option's cell against mask 2 - sideIndex (2 for side 0, 1 for side 1). A
            // set bit zeroes the option unless the action is 6, and a cell off the board always
            // zeroes it.
            if (action != 7 && !blockedNorth && !blockedSouth)
            {
                int cellX = toGridX(options[n][0]);
                int cellY = toGridX(options[n][1]);

                if (inRange(cellX, cellY))
                {
                    if ((boardCopy[(cellX + 16) * 21 + (cellY + 10)] & (1 - sideIndex + 1)) != 0 && action != 6)
                    {
                        gridValues[n] = 0;
                    }
                }
                else
                {
                    gridValues[n] = 0;
                }
            }

            // Shot options (action 3) on a clear line are multiplied by 256. So are wide positions
            // past column (528 - pitchMargin) / 32 aimed inward; e.g. a pitchMargin of 48 gives
            // column 15.
            if (action == 3)
            {
                if (flagOh && dir == 2)
                {
                    gridValues[n] <<= 8;
                }
                else if (unit.bonusB2 > 5 && unit.bonusA2 > (528 - GameState.pitchMargin) / 32 && dir == 0
                        || unit.bonusB2 < -5 && unit.bonusA2 > (528 - GameState.pitchMargin) / 32 && dir == 4)
                {
                    gridValues[n] <<= 8;
                }
                else if (toGridX(options[n][0]) > 0 && receiver.isReady() && GameState.difficulty > 1)
                {
                    // The skill is reduced by 25 and halved, so a shotSkill of 85 gives 30, and a
                    // chance below 30 (or trait 0x40000 with roll < 5) multiplies by 4; otherwise
                    // the weight halves.
                    int roll = MathUtil.randomRange(0, 10);
                    int skill;

                    if (isOutsideTrack(unit.curX, unit.curY))
                    {
                        skill = unit.longShotSkill;
                    }
                    else
                    {
                        skill = unit.shotSkill;
                    }

                    int chance = MathUtil.randomRange(0, 100);
                    skill -= 25;

                    if (chance >= skill / 2 && ((unit.traitFlags & 0x40000) == 0 || roll >= 5))
                    {
                        gridValues[n] >>= 1;
                    }
                    else
                    {
                        gridValues[n] <<= 2;
                    }
                }
                else
                {
                    gridValues[n] >>= 2;
                }
            }

            // With one flank blocked, action-6 options in that flank's direction sectors are
            // multiplied by 16.
            if (action == 6 && (blockedSouth && (dir == 0 || dir == 7) || blockedNorth && (dir == 4 || dir == 5)))
            {
                gridValues[n] <<= 4;
            }
        }

        int best = -1;
        int bestOption = -1;

        // Action 6 takes the highest weight, with the first one winning ties, and returns as soon
        // as the last option is scored.
        if (action == 6)
        {
            for (int n = 0; n < count; n++)
            {
                if (best < gridValues[n])
                {
                    best = gridValues[n];
                    bestOption = n;
                }

                if (n == count - 1)
                {
                    if (bestOption != -1)
                    {
                        bestX = options[bestOption][0];
                        bestY = options[bestOption][1];
                        bestUnitIndex = options[bestOption][3];
                    }

                    return best;
                }
            }
        }

        int total = 0;

        for (int n = 0; n < count; n++)
        {
            total = gridValues[n] + total;
        }

        // With nothing to choose, bestX and bestY become 0, bestUnitIndex is left as it was, and 0
        // is returned.
        if (total == 0)
        {
            bestX = 0;
            bestY = 0;
            best = 0;
        }
        else
        {
            // A dominant option sets threshold to the running sum ending at it, so the second loop
            // stops exactly there; e.g. weights 2, 10, 3 (total 15) give threshold 12 and pick
            // option 1. Weights 4, 5, 6 have none at or above 7, so a random threshold such as 8
            // also lands on option 1.
            int threshold = 0;
            int running = 0;

            // A dominant option is taken directly, otherwise one is drawn by weight
            for (int n = 0; n < count; n++)
            {
                threshold += gridValues[n];

                if (gridValues[n] >= total >> 1)
                {
                    break;
                }

                if (n == count - 1)
                {
                    threshold = MathUtil.randomRange(1, total);
                }
            }

            for (int n = 0; n < count; n++)
            {
                running += gridValues[n];

                if (running >= threshold)
                {
                    if (action == 7)
                    {
                        int dir = normalizeDir(BattleUnit.directionOctant(options[n][0] - unit.curX, options[n][1] - unit.curY));

                        // Auto-attack is considered only for sectors 1 to 3, for a unit past
                        // column 0 or in field position 2 or 3, and with no locked unit.
                        if (dir > 0 && dir < 4 && (unit.bonusA2 > 0 || unit.fieldPosition == 3 || unit.fieldPosition == 2) && lockedUnit == -1)
                        {
                            int targetPosX = options[n][0];
                            int targetPosY = options[n][1];
                            int shotDir = normalizeDir(BattleUnit.directionOctant(targetPosX - unit.curX, targetPosY - unit.curY));
                            boolean covered = false;

                            // An obstacle covers the shot if it lies within ±2 sectors at distance
                            // 32 or less, or within ±1 at 64 or less. Near the board edge both
                            // windows shrink by one sector.
                            for (int k = 0; k < obstacleCount; k++)
                            {
                                int delta = BattleUnit.wrapDelta8(shotDir, arrayOc[k << 1]);

                                if (toGridX(unit.curX) >= boardEdge - 1)
                                {
                                    if (-1 <= delta && delta <= 1 && arrayOc[(k << 1) + 1] <= 32
                                            || delta == 0 && arrayOc[(k << 1) + 1] <= 64)
                                    {
                                        covered = true;
                                        break;
                                    }
                                }
                                else if (-2 <= delta && delta <= 2 && arrayOc[(k << 1) + 1] <= 32
                                        || -1 <= delta && delta <= 1 && arrayOc[(k << 1) + 1] <= 64)
                                {
                                    covered = true;
                                    break;
                                }
                            }

                            // Uncovered shots always auto-attack above difficulty 0, and on a coin
                            // flip at difficulty 0.
                            if (!covered && (GameState.difficulty > 0 || MathUtil.randomRange(0, 1) > 0))
                            {
                                autoAttack = true;
                            }
                            else
                            {
                                autoAttack = false;
                            }
                        }
                        else
                        {
                            autoAttack = false;
                        }
                    }

                    // The chosen option's weight is returned alongside the stored pick.
                    bestX = options[n][0];
                    bestY = options[n][1];
                    bestUnitIndex = options[n][3];
                    return gridValues[n];
                }
            }

            best = -1;
        }

        return best;
    }

	/*
	 * Holds the match-phase state shared as statics across the game: the side instances, the current
	 * phase mode, the aim point and the slot tables. enterPhase switches phase. It drops some requests
	 * early, clears per-side state and plays commentary or sounds chosen by match type and score. It
	 * then records the new mode, side and aim and derives the move, attack and aim-line flags from the
	 * new mode. assignSlot and assignPairSlot choose a random unclaimed candidate row that lists a
	 * slot, claim it in column 7, copy it into a record table and send the unit to the row's centre.
	 * The candidate tables and their counts must already be filled.
	 */
	/**
	 * mode still holds the previous phase until it is assigned further down, so checks before that
	 * assignment compare against the old phase and checks after it see arenaMode.
	 */
	public static void enterPhase(int arenaMode, int side, int pixelX, int pixelY, boolean flag)
	{
		// While in phase 9, requests for phases 1, 3, 5 and 7 are ignored completely, so none of
		// the resets below run.
		if (mode == 9 && (arenaMode == 1 || arenaMode == 7 || arenaMode == 5 || arenaMode == 3))
			return;
		// In game mode 12 with network state 1, a phase change only goes through when flag is
		// true.
		if (GameState.gameMode == 12 && NetworkSession.getState() == 1 && !flag)
			return;
		if (arenaMode == 7)
			GameState.stateTimer = 0L;
		GameState.stateChanged = false;
		highlightReady = false;
		dragBlocked = false;
		// Match type 99 clears revealed state on both sides even when entering phase 0, but
		// mirrored is set only for a nonzero phase.
		if (arenaMode != 0 || GameState.gameMode == 99)
		{
			leftSide.clearRevealed();
			rightSide.clearRevealed();
			if (arenaMode != 0)
				mirrored = true;
		}
		if (arenaMode == 9)
		{
			final int i = GameState.selectedTeam;
			if (!GameState.matchOver)
			{
				// commentaryDone latches, so each branch below plays commentary at most once until
				// something else clears it.
				if (!GameState.commentaryDone)
				{
					GameState.commentaryDone = true;
					if (GameState.gameMode == 1)
					{
						// Scores 3 and 12 fail the under-10 test on the right side, so 196 plays
						// instead of the linked line.
						if (leftSide.score.getValue() < 10 && rightSide.score.getValue() < 10)
							GameState.playLinkedCommentary(127, -2, -3);
						else
							GameState.playCommentary(196);
					} else
					if (GameState.gameMode == 3)
					{
						GameState.playCommentary(135);
					} else
					if (GameState.gameMode == 2 && GameState.aiK)
					{
						GameState.playCommentary(133);
					} else
					if (leftSide.score.getValue() == rightSide.score.getValue() && GameState.gameMode == 4)
					{
						GameState.commentaryDelay = 0;
						GameState.playCommentary(134);
					}
					// This check sits outside the else-if chain, so type 99 plays 96 whatever
					// happened above.
					if (GameState.gameMode == 99)
						GameState.playCommentary(96);
				}
			} else
			{
				if (GameState.highlightEnabled)
				{
					if (GameState.gameMode == 99)
					{
						if (musicId % 2 == 0)
							currentBank = leftSide.units[pickIndex(0)];
						else
							currentBank = leftSide.aimTarget;
					} else
					{
						// The activeUnit2 value is overwritten at once by getActive(). If that is
						// null, allyLeader and then leadUnit are used, each only when it belongs
						// to the local side: the network-indexed side in mode 12, otherwise
						// leftSide. currentBank can stay null while highlightReady still becomes
						// true.
						currentBank = BattleUnit.activeUnit2;
						if ((currentBank = BattleUnit.getActive()) == null)
							if (BattleUnit.allyLeader != null && (GameState.gameMode == 12 && BattleUnit.allyLeader.ownSide.sideIndex == sides[NetworkSession.getState()].sideIndex || GameState.gameMode != 12 && BattleUnit.allyLeader.ownSide.sideIndex == leftSide.sideIndex))
								currentBank = BattleUnit.allyLeader;
							else
							if (BattleUnit.leadUnit != null && (GameState.gameMode == 12 && BattleUnit.leadUnit.ownSide.sideIndex == sides[NetworkSession.getState()].sideIndex || GameState.gameMode != 12 && BattleUnit.leadUnit.ownSide.sideIndex == leftSide.sideIndex))
								currentBank = BattleUnit.leadUnit;
					}
					highlightReady = true;
				}
				if (!GameState.commentaryDone)
				{
					GameState.commentaryDone = true;
					// Not chained to the choice below, so 134 can play in addition to one of the
					// later lines.
					if (GameState.gameMode == 4 && GameState.isEventSet(5))
					{
						GameState.commentaryDelay = 0;
						GameState.playCommentary(134);
					}
					// Below 30 plays 126 regardless of score. Otherwise a trailing left side gets
					// 169 or 130, a tie gets 170 for 0-0 or 131, and a lead gets 128 when under 3.
					// For example, 4-1 has a gap of 3 and plays 129.
					if (GameState.randomInt(0, 99) < 30)
						GameState.playCommentary(126);
					else
					if (leftSide.score.getValue() < rightSide.score.getValue())
					{
						if (leftSide.score.getValue() > 0 && GameState.randomInt(0, 1) == 1)
							GameState.playCommentary(169);
						else
							GameState.playCommentary(130);
					} else
					if (leftSide.score.getValue() == rightSide.score.getValue())
					{
						if (leftSide.score.getValue() == 0 && rightSide.score.getValue() == 0)
							GameState.playCommentary(170);
						else
							GameState.playCommentary(131);
					} else
					if (leftSide.score.getValue() - rightSide.score.getValue() < 3)
						GameState.playCommentary(128);
					else
						GameState.playCommentary(129);
				}
			}
		}
		if (arenaMode == 9)
			BattleUnit.nextTimeout = 0L;
		if (arenaMode == 5)
			GameState.setTeamState(side, 2);
		else
		if (arenaMode == 7 || arenaMode == 6)
		{
			// Side gets team state 3 unless an attacker and a ball both exist and the attacker
			// belongs to that side.
			if (attacker == null || ball == null || attacker.ownSide.sideIndex != side)
				GameState.setTeamState(side, 3);
			if (arenaMode == 6)
				GameState.playSound(7);
		}
		// Tests the old mode, so this fires only when going from phase 2 to phase 0.
		if (GameState.gameMode == 12 && NetworkSession.getState() == 1 && mode == 2 && arenaMode == 0)
			GameState.cameraZoom = 0.5F;
		mode = arenaMode;
		// A mode is entered at its step 0 with its frame count restarted, as each mode's step 0
		// waits count from there (switchMode, beginMode).
		lastAction2 = 0;
		baseValue = 0;
		playerSide = side;
		currentSide2 = sides[side];
		aimDx = pixelX;
		aimDy = pixelY;
		if (arenaMode == 8)
		{
			Rng.cameraLocked = true;
			GameState.followCamera = true;
			Rng.resetCamera();
			setPieceActive = true;
		}
		if (arenaMode == 1)
		{
			resetEntities();
			flipX = false;
			BattleUnit.secondaryTarget = null;
			setLayerUnit(null, 0);
			setLayerUnit(null, 1);
		}
		if (arenaMode == 7 || arenaMode == 6)
		{
			// keep the aim point inside the field, in 8-bit fixed point
			aimDx = GameState.clamp(pixelX, -134912, 134912);
			aimDy = GameState.clamp(pixelY, -86016, 86016);
			// The shift binds looser than the subtraction and the test uses the unclamped pixelX.
			// With fieldMargin 100, facing left, the limit is (100 - 528) << 8 = -109568, so
			// pixelX -120000 snaps aimDx to -109568.
			if (currentSide2.facingLeft && pixelX < GameState.fieldMargin - 528 << 8 || !currentSide2.facingLeft && pixelX > 528 - GameState.fieldMargin << 8)
				aimDx = currentSide2.facingLeft ? GameState.fieldMargin - 528 << 8 : 528 - GameState.fieldMargin << 8;
		}
		// The restart spot as the state machine reads it (advanceState: aimX2, aimY2).
		aimX2 = aimDx;
		aimY2 = aimDy;
		if (arenaMode == 2)
		{
			phase2 = 4;
			if (GameState.gameMode != 0)
				if (GameState.gameMode == 1)
				{
					if (GameState.randomInt(0, 1) == 1 && leftSide.score.getValue() < 10 && rightSide.score.getValue() < 10)
						GameState.playLinkedCommentary(145, -2, -3);
					else
						GameState.playCommentary(181);
				} else
				if (GameState.gameMode == 3)
					GameState.playCommentary(136);
				else
				{
					GameState.stopCommentary();
					GameState.playCommentary(76);
				}
		} else
		{
			// mode already equals arenaMode here, so sound 13 marks entry into phase 1.
			if (mode == 1)
				GameState.playSound(13);
			phase2 = 0;
		}
		height = 0;
		allowsMove = arenaMode != 8;
		// Phases 1, 2, 3 and 8 forbid attack, and only phase 8 forbids movement.
		allowsAttack = arenaMode != 1 && arenaMode != 2 && arenaMode != 3 && arenaMode != 8;
		// Step 6 takes the kick keys by these two gates as phase2Flag and directShotAllowed, the
		// names the return from a substitution sets them under (same tests); nothing read them here.
		phase2Flag = allowsMove;
		directShotAllowed = allowsAttack;
		// Short-circuiting means updateMovementBounds runs only in phases 7 and 8 with an
		// allyLeader present.
		showAimLine = (arenaMode == 8 || arenaMode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.updateMovementBounds();
		if (BattleUnit.allyLeader != null && (arenaMode == 7 || arenaMode == 6))
			GameState.selectUnit(false, BattleUnit.allyLeader, false);
		if (arenaMode != 2)
			BattleUnit.clearFocus();
		leftSide.ready = false;
		rightSide.ready = false;
		frameDelay = 0;
		frameIndex = 0;
		// Uses the new mode together with the new currentSide2.
		inCombat = currentSide2.active == 1 && (mode == 5 || mode == 3 || mode == 6 || mode == 7 || mode == 4);
		if (arenaMode == 4 || arenaMode == 5 || arenaMode == 6 || arenaMode == 7 || arenaMode == 3)
		{
			BattleUnit.chaseTarget = null;
			if (MovingEntity.respawnFlag)
				MovingEntity.respawnFlag = false;
		}
		if (arenaMode == 9 && (GameState.gameMode == 1 || GameState.gameMode == 3))
			GameState.playSound(6);
		if (arenaMode == 9 && (GameState.gameMode == 2 || GameState.gameMode == 4) && !GameState.tutorialMode && GameState.screenId != 11)
			GameState.playSound(5);
		if (arenaMode == 20)
		{
			// Overrides the phase2 value of 0 set above.
			phase2 = 12;
			bonusPending = false;
			height = 0;
		}
		// Input is reset for phases up to 9 outside network mode. Phase 20 keeps it.
		if (mode <= 9 && GameState.gameMode != 12)
			GameState.resetInput();
		if (mode != 0)
		{
			BattleUnit.alertMode = false;
			BattleUnit.guardFlag = false;
		}
		// Walks 11 entries, so flags and both sides' units arrays need at least 11.
		if (arenaMode == 5 || arenaMode == 6 || arenaMode == 7)
			for (int j = 0; j < 11; j++)
			{
				flags[j] = false;
				leftSide.units[j].pathTarget = -1;
				rightSide.units[j].pathTarget = -1;
			}
		// Only when the network-state-1 player owns the new phase: phases 4 to 7 place the entity
		// at the aim point, and phase 0 restores the camera.
		if (GameState.gameMode == 12 && playerSide == NetworkSession.getState() && NetworkSession.getState() == 1)
			if (mode == 4 || mode == 7 || mode == 6 || mode == 5)
				MovingEntity.setPosition(aimDx, aimDy);
			else
			if (mode == 0)
			{
				Rng.getInstance().updateCameraMode(0, -1, -1);
				GameState.followCamera = false;
			}
	}

	// picks a random free region of the given group that accepts slot i and sends the unit to its centre
	private static void assignSlot(BattleUnit battleunit, int i, int j)
	{
		// At most 20 rows may match. A 21st would overflow these arrays.
		final int ai[][] = new int[20][];
		final int ai1[] = new int[20];
		int k = 0;
		int ai2[][] = (int[][])null;
		int l = 0;
		// Any group other than 0, 1 or 2 leaves the count at 0 and returns.
		switch(j)
		{
		case 0:
			ai2 = candidatesZero;
			l = leftCount;
			break;

		case 1:
			ai2 = candidatesOne;
			l = centerCount;
			break;

		case 2:
			ai2 = candidatesTwo;
			l = rightCount;
			break;
		}
		if (l == 0)
			return;
		for (int i1 = 0; i1 < l; i1++)
		{
			// -1 in column 7 marks an unclaimed row. The break counts a row once even if the slot
			// appears in several of columns 4 to 6.
			if (ai2[i1][7] != -1)
				continue;
			for (int j1 = 0; j1 <= 2; j1++)
			{
				if (ai2[i1][j1 + 4] != i)
					continue;
				ai[k] = ai2[i1];
				ai1[k] = i1;
				k++;
				break;
			}

		}

		if (k <= 0)
		{
			return;
		} else
		{
			// k becomes the last valid index and is passed as the upper bound to random.
			k--;
			final int k1 = GameState.randomInt(0, k);
			final int l1 = GameState.randomInt(ammo, coins);
			final int i2 = ai[k1][0];
			final int j2 = ai[k1][1];
			final int k2 = ai[k1][2];
			final int l2 = ai[k1][3];
			ai[k1][7] = i;
			// Indexed by i - 1, so slots start at 1. Columns 4 to 7 hold the group, row index, a
			// random value between ammo and coins, and coins.
			assignRecords[i - 1][0] = ai[k1][0];
			assignRecords[i - 1][1] = ai[k1][1];
			assignRecords[i - 1][2] = ai[k1][2];
			assignRecords[i - 1][3] = ai[k1][3];
			assignRecords[i - 1][4] = j;
			assignRecords[i - 1][5] = ai1[k1];
			assignRecords[i - 1][6] = l1;
			assignRecords[i - 1][7] = coins;
			// Yields the midpoint when column 1 is not below column 0, e.g. 100 and 300 give 100 +
			// 200 / 2 = 200. Column 2 and 3 work the same way for comboTimer.
			battleunit.comboCount2 = i2 + MathUtil.absInt(j2 - i2) / 2;
			battleunit.comboTimer = k2 + MathUtil.absInt(l2 - k2) / 2;
			battleunit.isStunned = true;
			battleunit.actionState = 34;
			return;
		}
	}

	/**
	 * Runs the same search as assignSlot, but writes pairRecords[k] directly by k and stores fixed
	 * timing values.
	 */
	private static void assignPairSlot(BattleUnit battleunit, int i, int j, int k)
	{
		final int ai[][] = new int[20][];
		final int ai1[] = new int[20];
		int l = 0;
		int ai2[][] = (int[][])null;
		int i1 = 0;
		switch(j)
		{
		case 0:
			ai2 = candidatesZero;
			i1 = leftCount;
			break;

		case 1:
			ai2 = candidatesOne;
			i1 = centerCount;
			break;

		case 2:
			ai2 = candidatesTwo;
			i1 = rightCount;
			break;
		}
		if (i1 == 0)
			return;
		for (int j1 = 0; j1 < i1; j1++)
		{
			if (ai2[j1][7] != -1)
				continue;
			for (int k1 = 0; k1 <= 2; k1++)
			{
				if (ai2[j1][k1 + 4] != i)
					continue;
				ai[l] = ai2[j1];
				ai1[l] = j1;
				l++;
				break;
			}

		}

		if (l <= 0)
		{
			return;
		} else
		{
			l--;
			final int l1 = GameState.randomInt(0, l);
			// Both bounds are 4000.
			final int i2 = GameState.randomInt(4000, 4000);
			final int j2 = ai[l1][0];
			final int k2 = ai[l1][1];
			final int l2 = ai[l1][2];
			final int i3 = ai[l1][3];
			ai[l1][7] = i;
			pairRecords[k][0] = ai[l1][0];
			pairRecords[k][1] = ai[l1][1];
			pairRecords[k][2] = ai[l1][2];
			pairRecords[k][3] = ai[l1][3];
			pairRecords[k][4] = j;
			pairRecords[k][5] = ai1[l1];
			pairRecords[k][6] = i2;
			// Evaluates to -1000.
			pairRecords[k][7] = -10 *100;
			battleunit.comboCount2 = j2 + MathUtil.absInt(k2 - j2) / 2;
			battleunit.comboTimer = l2 + MathUtil.absInt(i3 - l2) / 2;
			battleunit.isStunned = true;
			battleunit.actionState = 34;
			return;
		}
	}
	/**
	 * ammo and coins are the random bounds for column 6 of assignRecords, and coins is copied into
	 * column 7.
	 */
	public static int ammo;
	public static int coins;
	/**
	 * Number of filled rows in candidatesZero, candidatesOne and candidatesTwo, used as the search
	 * limits.
	 *
	 * Rows used in candidatesZero, candidatesOne and candidatesTwo; layoutZones resets all three.
	 */
	private static int leftCount;
	private static int centerCount;
	private static int rightCount;
	public static int height;
	private static boolean allowsMove;
	private static boolean allowsAttack;
	private static boolean showAimLine;
	public static boolean flipX;
	private static int pairRecords[][];
	private static boolean highlightReady;
	private static boolean setPieceActive;

	/*
	 * Decides, for one unit of one side, which numbered events to queue next, choosing by the unit's
	 * role and passing each event to recordEvent. Each Level instance holds one side: its 11
	 * BattleUnits, the link to the opposing side, the facingLeft flag, the timed-run fields and the
	 * per-unit event queue. Static fields are shared by both sides: mode, actionTable,
	 * markedTaken, the moveTarget and steer scratch points, and the press counters. Many roles act
	 * only when the caller passes retarget as true. Others act only when the unit's queue is empty, so
	 * repeated calls add events only at those moments. The facingLeft flag flips the sign of the fixed X
	 * points, so both sides run the same logic facing opposite ways.
	 */
	/*
	 * The two sides are linked through opponent and listed in sides; the code reaches the opposing
	 * side either as opponent or as sides[1 - sideIndex].
	 */

    // Decides the next queued actions for the unit at index i, driven by its current role.
    private void updateUnit(BattleUnit unit, int i, boolean retarget, BattleUnit ballHolder)
    {
        // The loop runs only for pass equal to i, so its body executes once. A break in the role
        // switch leaves that switch and with it the loop. A break inside a nested switch (on
        // action kind or on restartVariant) leaves only that inner switch, and control goes on
        // after it.
        for(int pass = i; pass <= i; pass++)
        {
            // Roles 0, 2, 3, 4 and 10 share the positional logic. Every other listed role has its
            // own branch, and a role with no case queues nothing.
            switch(unit.role)
            {
            case 0:
            case 2:
            case 3:
            case 4:
            case 10:
            {
                // Units flagged controlledByAI skip all the positional logic below. Only the units
                // at GameState.aiTeam[2] and aiTeam[0] may get a set-play move, and only while their
                // queue is empty.
                if(units[i].controlledByAI)
                {
                    // The aiTeam[2] unit is placed unless the turn state is 1, and the method
                    // stops here in either case. The test on aiTeam[2] != -1 treats -1 as "no such
                    // unit".
                    if(i == GameState.aiTeam[2] && GameState.aiTeam[2] != -1 && eventCounts[i] == 0)
                    {
                        if(getTurnState() != 1)
                        {
                            // Set-play entries are stored as cells. Shifting by 5 and then by 8
                            // scales an entry of 3 to 3 * 32 * 256 = 24576 before toSignedX. The Y
                            // entry is scaled by 32 here and by 256 once its sign is known.
                            int slotX = toSignedX(setPlayTable[setPlayIndex * 3 + 1] << 5 << 8);
                            int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                            // The sign of the aiTeam[1] unit's angle picks the side of the Y axis.
                            // Because * binds before <<, the value is (sign * slotY) << 8. An
                            // entry of 2 with a negative angle gives -64 << 8 = -16384 before
                            // toSignedX.
                            recordEvent(i, 1, slotX, toSignedX((units[GameState.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                            // Event 6 with all arguments -1 follows the move, the same pairing
                            // used by the other positional moves in this method.
                            recordEvent(i, 6, -1, -1, -1);
                        }
                        break;
                    }
                    // The aiTeam[0] unit is placed only when the turn state is 1, which is the
                    // opposite condition to the aiTeam[2] test above.
                    if(i == GameState.aiTeam[0] && eventCounts[i] == 0 && getTurnState() == 1)
                    {
                        int slotX = toSignedX(setPlayTable[setPlayIndex * 3 + 1] << 5 << 8);
                        int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                        recordEvent(i, 1, slotX, toSignedX((units[GameState.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                        recordEvent(i, 6, -1, -1, -1);
                    }
                    break;
                }
                // The penalty taker's shot, queued at step 11 (phase2), is left to run.
                if(mode == 8 && unit == ball && phase2 == 11)
                    break;
                // In game phase 8 these roles only reset the hit timer, and no event is queued.
                if(mode == 8)
                {
                    resetHitTimer(i);
                    break;
                }
                // runMode is the mode argument for the free moves queued near the end of this
                // case. It starts at -1 and becomes 1 for roles 2 and 4, or under the tactic and
                // line-role conditions that follow.
                int runMode = -1;
                if(unit.role == 4 || unit.role == 2)
                    runMode = 1;
                // With tactic 5 on a side whose attackMode2 is -1, mode 1 is used in two cases.
                // The first is when the holder read here (allyLeader, or secondaryTarget if that
                // is null) belongs to the other side and targets this index. The second is when
                // the unit's GameState.distSq to its own target is under 7680.
                if(tactics[tacticIndex] == 5 && attackMode2 == -1)
                {
                    BattleUnit holder;
                    if(BattleUnit.allyLeader != null)
                        holder = BattleUnit.allyLeader;
                    else
                        holder = BattleUnit.secondaryTarget;
                    if(holder != null && holder.ownSide.sideIndex != sideIndex && holder.targetIndex == i)
                        runMode = 1;
                    if(GameState.distance(unit.posX - unit.targetX, unit.posY - unit.targetY) < 7680)
                        runMode = 1;
                }
                // On a attackMode2 1 side, a lineRole 3 unit uses mode 1 once the player entity's
                // posX passes 5 in the facingLeft sign: above 5 when facingLeft, below -5 otherwise.
                if(attackMode2 == 1 && unit.lineRole == 3 && (facingLeft ? MovingEntity.playerEntity.posX > 5 : MovingEntity.playerEntity.posX < -5))
                    runMode = 1;
                // Role 0 in phase 0 refreshes its target. A changed home cell recomputes the
                // target at once. An unchanged home cell keeps the stored target until
                // retargetTimer, counted down by GameState.deltaTick, drops below zero.
                if(unit.role == 0 && mode == 0)
                {
                    if(unit.homeCol == unit.lastHomeCol && unit.lastHomeRow == unit.homeRow)
                    {
                        unit.retargetTimer -= GameState.frameDelta;
                        if(unit.retargetTimer < 0)
                        {
                            // On a side whose attackMode2 is -1, a lineRole 1 unit uses
                            // spreadCoord for its home cell instead of cellCenter.
                            if(unit.ownSide.attackMode2 == -1 && unit.lineRole == 1)
                            {
                                unit.targetX = unit.ownSide.spreadCoord(unit.homeCol);
                                unit.targetY = unit.ownSide.spreadCoord(unit.homeRow);
                            } else
                            if(unit == BattleUnit.leadUnit)
                            {
                                int unitX = unit.posX;
                                int unitY = unit.posY;
                                if(isOnScreen(unitX))
                                {
                                    int ballX = MovingEntity.playerEntity.posX;
                                    int ballY = MovingEntity.playerEntity.posY;
                                    if(isOnScreen(ballX))
                                    {
                                        // 528 << 8 equals 135168, the same X magnitude as the
                                        // point the kind 10000 actions aim at. Its sign is taken
                                        // from facingLeft.
                                        BattleUnit.directionOctant(((facingLeft ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                        // Picks a random facing within one octant of homeFacing,
                                        // wrapped by & 7. For example, a homeFacing of 0 can give
                                        // -1 & 7 = 7.
                                        int dir = GameState.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                        // WIDE_DIR_OFFSETS moves two cells: index dir + 2 gives
                                        // the column step and index dir gives the row step. So dir
                                        // 2 yields column +2 and row 0. The row comes from toGridX
                                        // applied to posY, the same helper used for X.
                                        unit.targetX = toWorldX(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                        int gridY = toGridX(unit.posY);
                                        unit.targetY = toWorldX(WIDE_DIR_OFFSETS[dir] + gridY);
                                    } else
                                    {
                                        unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                                        unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                                    }
                                } else
                                {
                                    unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                                    unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                                }
                            } else
                            {
                                unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                                unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                            }
                            // Arms a new random delay of 2000 to 3000. Setting retarget makes the
                            // retarget test later in this same call queue the move to the new
                            // target right away.
                            unit.retargetTimer = GameState.randomInt(2000, 3000);
                            retarget = true;
                        } else
                        {
                            // While the timer is still running, the target saved at the last
                            // refresh is restored. This undoes any change made to targetX and
                            // targetY since then.
                            unit.targetX = unit.lastTargetX;
                            unit.targetY = unit.lastTargetY;
                        }
                    } else
                    {
                        // Same target choice as in the timer branch, but made at once because the
                        // home cell has moved.
                        if(unit.ownSide.attackMode2 == -1 && unit.lineRole == 1)
                        {
                            unit.targetX = unit.ownSide.spreadCoord(unit.homeCol);
                            unit.targetY = unit.ownSide.spreadCoord(unit.homeRow);
                        } else
                        if(unit == BattleUnit.leadUnit)
                        {
                            int unitX = unit.posX;
                            int unitY = unit.posY;
                            if(isOnScreen(unitX))
                            {
                                int ballX = MovingEntity.playerEntity.posX;
                                int ballY = MovingEntity.playerEntity.posY;
                                if(isOnScreen(ballX))
                                {
                                    BattleUnit.directionOctant(((facingLeft ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                    int dir = GameState.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                    unit.targetX = toWorldX(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                    int gridY = toGridX(unit.posY);
                                    unit.targetY = toWorldX(WIDE_DIR_OFFSETS[dir] + gridY);
                                } else
                                {
                                    unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                                    unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                                }
                            } else
                            {
                                unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                                unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                            }
                        } else
                        {
                            unit.targetX = unit.ownSide.toWorldX(unit.homeCol);
                            unit.targetY = unit.ownSide.toWorldX(unit.homeRow);
                        }
                        unit.retargetTimer = GameState.randomInt(2000, 3000);
                        retarget = true;
                    }
                    // Saving the target and home cell lets the next call detect a home-cell
                    // change, and lets it restore the target while the timer runs.
                    unit.lastTargetX = unit.targetX;
                    unit.lastTargetY = unit.targetY;
                    unit.lastHomeCol = unit.homeCol;
                    unit.lastHomeRow = unit.homeRow;
                }
                // On a side whose attackMode2 is -1, a unit with a markTarget follows that
                // opposing unit. It stands 30 << 8 = 7680 away on X (negative when facingLeft) at
                // the same Y, and the rest of this case is skipped.
                if(attackMode2 == -1 && unit.markTarget != -1)
                {
                    resetHitTimer(i);
                    int markX = sides[1 - sideIndex].units[unit.markTarget].posX;
                    unit.targetX = ((facingLeft ? -30 : 30) << 8) + markX;
                    unit.targetY = sides[1 - sideIndex].units[unit.markTarget].posY;
                    recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                    recordEvent(i, 6, -1, -1, -1);
                    break;
                }
                // A retarget for a unit not flagged controlledByAI queues a move straight to
                // targetX and targetY, then ends the call.
                if(retarget && !units[i].controlledByAI)
                {
                    int speedMode = GameState.distance(unit.posX - unit.targetX, unit.posY - unit.targetY) < 256000 ? -1 : 1;
                    // On a side whose attackMode2 is -1, a lineRole 1 unit instead compares two
                    // distances to X = 135168 (or -135168 when facingLeft): its own and the player
                    // entity's. Example, not facingLeft: unit at 100000 is 35168 away, entity at
                    // 120000 is 15168 away, so the mode is 1.
                    if(attackMode2 == -1 && unit.lineRole == 1)
                        speedMode = (!facingLeft ? MathUtil.absInt(135168 - unit.posX) : MathUtil.absInt(-135168 - unit.posX))
                                > (!facingLeft ? MathUtil.absInt(135168 - MovingEntity.playerEntity.posX) : MathUtil.absInt(-135168 - MovingEntity.playerEntity.posX)) ? 1 : -1;
                    // Standing exactly on the target while isInGuard sets isInRage. That stops the
                    // isInJump override just below from forcing mode 1.
                    if(unit.posX == unit.targetX && unit.posY == unit.targetY && unit.isInGuard)
                        unit.isInRage = true;
                    int moveMode = unit.isInJump && !unit.isInRage ? 1 : speedMode;
                    resetHitTimer(i);
                    recordEvent(i, 1, unit.targetX, unit.targetY, moveMode);
                    recordEvent(i, 6, -1, -1, -1);
                    break;
                }
                // Idle units get new orders here only when their queue is empty.
                if(eventCounts[i] == 0)
                {
                    if(ballHolder != null)
                    {
                        // With a ball holder present, only attackMode2 1 sides react; other sides
                        // queue nothing in this branch.
                        if(attackMode2 == 1)
                        {
                            // A unit whose column is past lineColumn steps back to the column just
                            // before it. This needs a draw with bits 1 to 3 of RandomSource.next()
                            // all clear, and a free cell. The break applies even when the cell is
                            // taken, so the branches below are skipped for that call.
                            if(toGridX(unit.posX) > lineColumn && (MathUtil.nextInt() & 0xe) == 0)
                            {
                                if(isCellFree(lineColumn - 1, toGridX(unit.posY)))
                                {
                                    recordEvent(i, 1, toWorldX(lineColumn - 1), toWorldX(toGridX(unit.posY)), runMode);
                                    recordEvent(i, 6, -1, -1, -1);
                                }
                                break;
                            }
                            // Near the ball (distanceToBall at most 16384), the same kind of draw
                            // moves the unit one cell, two octants to either side of the holder's
                            // normalized facing. The & 7 masks the whole sum, because + binds
                            // tighter than &.
                            if(unit.distanceToBall <= 16384 && (MathUtil.nextInt() & 0xe) == 0)
                            {
                                int dir = (ballHolder.isOnSide(unit.posX, unit.posY, ballHolder.facing) ? 2 : -2) + normalizeDir(ballHolder.facing) & 7;
                                // DIR_OFFSETS gives the column step at index dir + 2 and the row
                                // step at index dir. For example, dir 2 gives column
                                // DIR_OFFSETS[4] = 1 and row DIR_OFFSETS[2] = 0.
                                if(isCellFree(toGridX(unit.posX) + DIR_OFFSETS[dir + 2], toGridX(unit.posY) + DIR_OFFSETS[dir]))
                                {
                                    int cellX = toWorldX(toGridX(unit.posX) + DIR_OFFSETS[dir + 2]);
                                    int gridY = toGridX(unit.posY);
                                    recordEvent(i, 1, cellX, toWorldX(DIR_OFFSETS[dir] + gridY), runMode);
                                    recordEvent(i, 6, -1, -1, -1);
                                }
                                break;
                            }
                            // The condition groups as (not 5 and not 7 and not 6) || duty != 4. So
                            // the code below runs only in phases 5, 6 or 7 and only for duty 4.
                            if(mode != 5 && mode != 7 && mode != 6 || unit.duty != 4)
                                break;
                            // Calls findFreeCell on this side with the unit's slot and home cell.
                            // needsReposition then flags that slot for whatever reads the array.
                            findFreeCell(unit.slot, unit.homeCol, unit.homeRow, false);
                            needsReposition[unit.slot] = true;
                        }
                        break;
                    }
                    // With no ball holder, only the lead unit gets a two-cell step, chosen the
                    // same way as in the role 0 refresh. The closing event 6 is queued for every
                    // idle unit here, whether or not a step was queued.
                    if(unit == BattleUnit.leadUnit)
                    {
                        int unitX = unit.posX;
                        int unitY = unit.posY;
                        if(isOnScreen(unitX))
                        {
                            int ballX = MovingEntity.playerEntity.posX;
                            int ballY = MovingEntity.playerEntity.posY;
                            if(isOnScreen(ballX))
                            {
                                BattleUnit.directionOctant(((facingLeft ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                int dir = GameState.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                int cellX = toWorldX(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                int gridY = toGridX(unit.posY);
                                recordEvent(i, 1, cellX, toWorldX(WIDE_DIR_OFFSETS[dir] + gridY), runMode);
                            }
                        }
                    }
                    recordEvent(i, 6, -1, -1, -1);
                }
                break;
            }

            // Role 1 acts only while aiEnabled is non-zero. AI units at the three aiTeam indexes
            // first take set-play moves. The rest pick from actionTable, follow a timed run, or
            // chase the player entity.
            case 1:
                if(active != 0)
                {
                    if(units[i].controlledByAI && eventCounts[i] == 0)
                    {
                        // During turn state 1 the aiTeam[2] unit heads 8192 past the aiTeam[0]
                        // unit on X, through toSignedX. The move is queued as event 2 only if
                        // isThreatened is false; otherwise clearHighlights runs. No break follows
                        // this branch, so the zone and run logic below still runs for this unit.
                        if(i == GameState.aiTeam[2] && GameState.aiTeam[2] != -1)
                        {
                            if(getTurnState() == 1)
                            {
                                int destX = units[GameState.aiTeam[0]].posX + toSignedX(8192);
                                int destY = units[GameState.aiTeam[0]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(GameState.aiTeam[0]);
                            }
                            clearHit(GameState.aiTeam[1]);
                            clearHit(GameState.aiTeam[2]);
                        } else
                        {
                            // The aiTeam[1] unit targets setPlayOffsets[setPlayIndex] << 8 past
                            // the aiTeam[0] unit in turn state 1, and past the aiTeam[2] unit
                            // otherwise. The call ends in both cases.
                            if(i == GameState.aiTeam[1])
                            {
                                if(getTurnState() == 1)
                                {
                                    int destX = units[GameState.aiTeam[0]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                    int destY = units[GameState.aiTeam[0]].posY;
                                    int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        GameState.randomInt(0, 100);
                                    }
                                    if(!unit.isThreatened(destX, destY))
                                    {
                                        recordEvent(i, 2, destX, destY, -1);
                                        break;
                                    }
                                    clearHighlights();
                                    break;
                                }
                                int destX = units[GameState.aiTeam[2]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                int destY = units[GameState.aiTeam[2]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(GameState.aiTeam[0]);
                                break;
                            }
                            // The aiTeam[0] unit heads to the aiTeam[1] unit. In turn state 1 it
                            // also queues a move to the set-play cell, then ends the call.
                            if(i == GameState.aiTeam[0])
                            {
                                int destX = units[GameState.aiTeam[1]].posX;
                                int destY = units[GameState.aiTeam[1]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                if(getTurnState() == 1)
                                {
                                    // The column is capped at lineColumn before scaling. For
                                    // example, an entry of 7 with lineColumn 5 gives 5 << 5 << 8 =
                                    // 40960 before toSignedX.
                                    int slotX = toSignedX((setPlayTable[setPlayIndex * 3 + 1] > lineColumn ? lineColumn : setPlayTable[setPlayIndex * 3 + 1]) << 5 << 8);
                                    int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                                    recordEvent(i, 1, slotX, toSignedX((units[GameState.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                                    // clearHit on aiTeam[0] runs only when the aiTeam[1] unit is
                                    // not AI-controlled.
                                    if(!units[GameState.aiTeam[1]].controlledByAI)
                                        clearHit(GameState.aiTeam[0]);
                                }
                                break;
                            }
                        }
                    }
                    // Inside zone 9 with no run active, a unit with an empty queue picks an
                    // action. With events still queued it does nothing this call, and the break
                    // keeps the later branches from running.
                    if(!runActive && unit.isWithinZone(9))
                    {
                        if(eventCounts[i] == 0)
                        {
                            // actionScore is refreshed before chooseAction is called. It comes
                            // from wallSideScore unless movementMode is 1 or 9, in which case
                            // pickBaseScore is used.
                            if(MovingEntity.shotType != 1 && MovingEntity.shotType != 9)
                                actionScore = wallSideScore(unit);
                            else
                                actionScore = pickBaseScore(unit);
                            // actionTable rows are read as follows: [0] is the action kind, [2]
                            // and [3] are the target point, and [4] is the mode passed with the
                            // event.
                            int action = chooseAction(unit);
                            int actionDist = GameState.distance(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY);
                            resetHitTimer(i);
                            int approach = 0;
                            // approach 0 acts directly, approach 1 first queues event 9 toward the
                            // target, and approach 2 uses the alternative events 10, 11 and 13.
                            // Kind 1 always keeps approach 0.
                            if(actionTable[action][0] != 1)
                            {
                                // When the draw is at most 7, approach depends only on facing: 0
                                // if the unit already faces the target's octant, 1 otherwise.
                                if(GameState.randomInt(0, 9) <= 7)
                                {
                                    if(BattleUnit.directionOctant(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY) == unit.facing)
                                        approach = 0;
                                    else
                                        approach = 1;
                                } else
                                {
                                    approach = 2;
                                    // && binds before ||. So kind 7 always becomes approach 1,
                                    // while kinds 6, 3 and 10000 become 1 only when actionDist
                                    // exceeds 49152.
                                    if(actionTable[action][0] == 7
                                            || (actionTable[action][0] == 6 || actionTable[action][0] == 3 || actionTable[action][0] == 10000) && actionDist > 49152)
                                        approach = 1;
                                }
                            }
                            // When the lead unit is slot 0 of this side, approach 1 is downgraded
                            // to 0, so no event 9 is queued.
                            if(approach == 1 && BattleUnit.leadUnit != null && BattleUnit.leadUnit.slot == 0 && BattleUnit.leadUnit.ownSide.sideIndex == sideIndex)
                                approach = 0;
                            if(approach == 1)
                            {
                                // Kind 10000 has no target point of its own here, so event 9 uses
                                // (135168, 0), or (-135168, 0) when not facingLeft. This is the
                                // point its turn check aims at.
                                if(actionTable[action][0] == 10000)
                                    recordEvent(i, 9, facingLeft ? 135168 : -135168, 0, -1);
                                else
                                    recordEvent(i, 9, actionTable[action][2], actionTable[action][3], -1);
                            }
                            // Breaks in this switch leave only the switch; the break after it then
                            // ends the role 1 case.
                            switch(actionTable[action][0])
                            {
                            case 1:
                                resetHitTimer(i);
                                break;

                            case 3:
                                if(approach != 2)
                                {
                                    int tx = actionTable[action][2];
                                    int ty = actionTable[action][3];
                                    int dir = BattleUnit.directionOctant(tx - unit.posX, ty - unit.posY);
                                    // Units outside the track, as isOutsideTrack reports, use
                                    // closeSkill; the rest use rangeSkill.
                                    int skill = isOutsideTrack(unit.posX, unit.posY) ? unit.closeSkill : unit.rangeSkill;
                                    // The turn event is queued only when four things hold: the
                                    // facing differs from the target octant, the unit is not in
                                    // its territory, fewer than 3 events are queued, and
                                    // lerpScaled(skill, 70, 90) beats a draw of 0 to 100. Event 3
                                    // follows either way.
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && !unit.isInTerritory() && eventCounts[i] < 3
                                            && BattleUnit.lerpScaled(skill, 70, 90) > GameState.randomInt(0, 100))
                                        recordEvent(i, 6, -1, -1, dir);
                                    recordEvent(i, 3, tx, ty, actionTable[action][4]);
                                    break;
                                }
                                recordEvent(i, 10, actionTable[action][2], actionTable[action][3], actionTable[action][4]);
                                recordEvent(i, 13, -1, -1, -1);
                                break;

                            case 6:
                                if(approach != 2)
                                {
                                    int tx = actionTable[action][2];
                                    int ty = actionTable[action][3];
                                    int dir = BattleUnit.directionOctant(tx - unit.posX, ty - unit.posY);
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        GameState.randomInt(0, 100);
                                    }
                                    recordEvent(i, 2, tx, ty, actionTable[action][4]);
                                    break;
                                }
                                recordEvent(i, 10, actionTable[action][2], actionTable[action][3], actionTable[action][4]);
                                break;

                            case 7:
                            {
                                // Kind 7 turns when the facing is more than one octant away from
                                // the target, and moves otherwise. Using the magnitude of
                                // wrapDelta8 means a result of -2 or 2 both queue the turn.
                                int dir = BattleUnit.directionOctant(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY);
                                int delta = BattleUnit.wrapDelta8(dir, unit.facing);
                                if(delta <= 0)
                                    delta = -delta;
                                if(delta > 1)
                                {
                                    recordEvent(i, 6, -1, -1, dir);
                                    break;
                                }
                                recordEvent(i, 1, actionTable[action][2], actionTable[action][3], -1);
                                break;
                            }

                            case 10000:
                                if(approach != 2)
                                {
                                    // Kind 10000 turns toward (±135168, 0) only when angle lies
                                    // outside -4 to 4, the facing differs, fewer than 3 events are
                                    // queued, and a 0 to 100 draw is under 70. Event 4 always
                                    // follows, with a random value from 0 to 29952.
                                    int dir = BattleUnit.directionOctant((facingLeft ? 135168 : -135168) - unit.posX, 0 - unit.posY);
                                    if((unit.angle > 4 || unit.angle < -4) && MathUtil.absInt(BattleUnit.wrapDelta8(unit.facing, dir)) != 0 && eventCounts[i] < 3
                                            && 70 > GameState.randomInt(0, 100))
                                        recordEvent(i, 6, -1, -1, dir);
                                    recordEvent(i, 4, -1, -1, GameState.randomInt(0, 29952));
                                    break;
                                }
                                recordEvent(i, 11, -1, -1, -1);
                                recordEvent(i, 13, -1, -1, -1);
                                break;

                            default:
                                break;
                            }
                        }
                        break;
                    }
                    // On retarget with no run active, the unit may get a wait, then moves to its
                    // target. During a run it only turns toward runFaceX and runFaceY.
                    if(retarget)
                    {
                        resetHitTimer(i);
                        if(!runActive)
                        {
                            // The wait is added only on an AI side (attackMode2 -1) with aiGrade
                            // under 4 and an active lead unit but no secondaryTarget. The unit
                            // must also support attack, have stateFlags bit 0x20 clear and not be
                            // blocked.
                            if(attackMode2 == -1 && GameState.aiGrade < 4 && unit.supportsAttack && BattleUnit.secondaryTarget == null && BattleUnit.leadUnit != null
                                    && (unit.stateFlags & 0x20) == 0 && (MovingEntity.shotType == 0 || BattleUnit.leadUnit.slot == 0) && !unit.blocked)
                            {
                                // The >> 1 halves the whole product. A lerpScaled result of 60
                                // times a scaleBy result of 2 gives 120 >> 1 = 60. A lineRole 1
                                // unit outside categories 1 and 4 halves it again, to 30.
                                int delay = BattleUnit.lerpScaled(unit.workRate, 99, 50) * GameState.scaleBy(4, 2, 1) >> 1;
                                if(unit.category != 1 && unit.category != 4 && unit.lineRole == 1)
                                    delay >>= 1;
                                recordEvent(i, 12, -1, -1, delay);
                            }
                            recordEvent(i, 1, unit.targetX, unit.targetY, GameState.aiGrade > 0 ? 1 : -1);
                            break;
                        }
                        int dir = BattleUnit.directionOctant(runFaceX - unit.posX, runFaceY - unit.posY);
                        if(BattleUnit.wrapDelta8(unit.facing, dir) != 0)
                            recordEvent(i, 6, -1, -1, dir);
                        break;
                    }
                    // The timed run starts once the queue is empty. The step count at walk speed
                    // plus runDelay is compared with runTimer, and is recomputed at run speed
                    // (mode 0) when walking would take longer.
                    if(runActive && eventCounts[i] == 0)
                    {
                        int stepMode = -1;
                        // Example: with runTimer 20 and runDelay 0, a walk count of 25 exceeds 20.
                        // The run count of 20 then equals runTimer, so the move to the run target
                        // is queued with mode 0.
                        int steps = BattleUnit.countSteps(unit.walkSpeed, unit.posX, unit.posY, runTargetX, runTargetY) + runDelay;
                        if(steps > runTimer)
                        {
                            steps = BattleUnit.countSteps(unit.runSpeed, unit.posX, unit.posY, runTargetX, runTargetY) + runDelay;
                            stepMode = 0;
                        }
                        // Still early: runTimer is counted down and a single placeholder event -1
                        // is stored. The count of one keeps the eventCounts == 0 test false, so the
                        // countdown branch below handles later calls.
                        if(steps < runTimer)
                        {
                            runTimer -= MovingEntity.progressSteps;
                            eventQueue[i << 4] = -1;
                            eventCounts[i] = 1;
                            break;
                        }
                        resetHitTimer(i);
                        // An exact match moves to the run target. Otherwise even running is too
                        // slow, so the unit heads for the player entity's target and the run is
                        // cancelled.
                        if(steps == runTimer)
                        {
                            recordEvent(i, 1, runTargetX, runTargetY, stepMode);
                        } else
                        {
                            recordEvent(i, 1, MovingEntity.playerEntity.targetX, MovingEntity.playerEntity.targetY, 1);
                            runActive = false;
                            runState = 0;
                        }
                        // On the controlled side, a unit standing inside the opposing side's left
                        // bound also gets event 11 before the closing event 13.
                        if(sideIndex == controlledSide && sides[1 - sideIndex].isInsideLeftBound(unit.posX, unit.posY))
                            recordEvent(i, 11, -1, -1, -1);
                        recordEvent(i, 13, -1, -1, -1);
                        break;
                    }
                    // The countdown path. When runTimer goes negative, the unit chases the player
                    // entity's current position and the run ends.
                    if(runActive)
                    {
                        runTimer -= MovingEntity.progressSteps;
                        if(runTimer < 0)
                        {
                            resetHitTimer(i);
                            recordEvent(i, 1, MovingEntity.playerEntity.posX, MovingEntity.playerEntity.posY, 1);
                            runActive = false;
                            runState = 0;
                        }
                        break;
                    }
                    // This unit holds or re-issues its move only when three things are true: it is
                    // not the secondaryTarget, no opposing secondaryTarget lies on its facing
                    // side, and the player entity is moving with no pending movement. Otherwise it
                    // falls through to the chase below.
                    if(BattleUnit.secondaryTarget != unit
                            && (BattleUnit.secondaryTarget == null || BattleUnit.secondaryTarget.ownSide.sideIndex == sideIndex
                                || !unit.isOnFacingSide(BattleUnit.secondaryTarget.posX, BattleUnit.secondaryTarget.posY))
                            && (MovingEntity.playerEntity.speedX != 0 || MovingEntity.playerEntity.speedY != 0) && !MovingEntity.hasPendingMovement)
                    {
                        // Re-issue only when a single event of type 1 is queued and no run is
                        // active.
                        if(!runActive && eventCounts[i] == 1 && eventQueue[i << 4] == 1)
                        {
                            // If movementMode is 1, or the player entity's target lies inside this
                            // side's left bound, the move to targetX and targetY is re-issued.
                            // Otherwise only movementMode 0 with the ball in reach acts: an
                            // arrived unit gets event 6, the rest re-issue the move.
                            if(MovingEntity.shotType != 1 && !isInsideLeftBound(MovingEntity.playerEntity.targetX, MovingEntity.playerEntity.targetY))
                            {
                                if(MovingEntity.shotType == 0 && unit.ballInReach)
                                {
                                    resetHitTimer(i);
                                    if(unit.arrived)
                                    {
                                        recordEvent(i, 6, -1, -1, -1);
                                        break;
                                    }
                                    recordEvent(i, 1, unit.targetX, unit.targetY, GameState.aiGrade > 0 ? 1 : -1);
                                }
                                break;
                            }
                            resetHitTimer(i);
                            recordEvent(i, 1, unit.targetX, unit.targetY, GameState.aiGrade > 0 ? 1 : -1);
                        }
                        break;
                    }
                    // Default chase toward the player entity's position. Mode -1 is used while a
                    // battle is active and the ball is in reach; mode 1 otherwise.
                    resetHitTimer(i);
                    recordEvent(i, 1, MovingEntity.playerEntity.posX, MovingEntity.playerEntity.posY, BattleUnit.battleActive && unit.ballInReach ? -1 : 1);
                }
                break;

            // Role 5 repeats the role 1 set-play moves for AI units, with three differences:
            // resetHitTimer runs first, aiTeam[2] uses 16384 instead of 8192, and the aiTeam[0]
            // set-play column is not capped.
            case 5:
                if(active != 0)
                {
                    if(units[i].controlledByAI)
                    {
                        resetHitTimer(i);
                        if(i == GameState.aiTeam[2] && GameState.aiTeam[2] != -1)
                        {
                            if(getTurnState() == 1)
                            {
                                int destX = units[GameState.aiTeam[0]].posX + toSignedX(16384);
                                int destY = units[GameState.aiTeam[0]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(GameState.aiTeam[0]);
                            }
                            clearHit(GameState.aiTeam[1]);
                            clearHit(GameState.aiTeam[2]);
                        } else
                        {
                            if(i == GameState.aiTeam[1])
                            {
                                if(getTurnState() == 1)
                                {
                                    int destX = units[GameState.aiTeam[0]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                    int destY = units[GameState.aiTeam[0]].posY;
                                    int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        GameState.randomInt(0, 100);
                                    }
                                    if(!unit.isThreatened(destX, destY))
                                    {
                                        recordEvent(i, 2, destX, destY, -1);
                                        break;
                                    }
                                    clearHighlights();
                                    break;
                                }
                                int destX = units[GameState.aiTeam[2]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                int destY = units[GameState.aiTeam[2]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(GameState.aiTeam[0]);
                                break;
                            }
                            if(i == GameState.aiTeam[0])
                            {
                                int destX = units[GameState.aiTeam[1]].posX;
                                int destY = units[GameState.aiTeam[1]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCounts[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    GameState.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                if(getTurnState() == 1)
                                {
                                    int slotX = toSignedX(setPlayTable[setPlayIndex * 3 + 1] << 5 << 8);
                                    int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                                    recordEvent(i, 1, slotX, toSignedX((units[GameState.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                                    if(!units[GameState.aiTeam[1]].controlledByAI)
                                        clearHit(GameState.aiTeam[0]);
                                }
                                break;
                            }
                        }
                    }
                    // An action is picked only on an empty queue, or when the queue holds just one
                    // type 1 event and canAttackNow is true.
                    if(eventCounts[i] != 0 && (eventCounts[i] != 1 || eventQueue[i << 4] != 1 || !unit.canAttackNow()))
                        break;
                    int action = chooseAction(unit);
                    // The trick chooseAction picked (lockedUnit, -1 for none) is the one the kind 7 choice plays.
                    trickIndex = lockedUnit;
                    // actionScore counts down while kind 7 keeps being chosen with the unit's
                    // column left of lineColumn - 1 and the score at or below pickBaseScore. Any
                    // other choice resets the score to the base, and kind 1 then adds one.
                    if(actionTable[action][0] == 7 && toGridX(unit.posX) < lineColumn - 1 && actionScore <= pickBaseScore(unit))
                        actionScore--;
                    else
                        actionScore = pickBaseScore(unit);
                    if(actionTable[action][0] == 1)
                        actionScore++;
                    switch(actionTable[action][0])
                    {
                    case 1:
                        // Kind 1 only queues event 12 with the value 5.
                        recordEvent(i, 12, -1, -1, 5);
                        break;

                    case 3:
                    {
                        int tx = actionTable[action][2];
                        int ty = actionTable[action][3];
                        int dir = BattleUnit.directionOctant(tx - unit.posX, ty - unit.posY);
                        int skill = isOutsideTrack(unit.posX, unit.posY) ? unit.closeSkill : unit.rangeSkill;
                        if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && !unit.isInTerritory() && eventCounts[i] < 3 && BattleUnit.lerpScaled(skill, 70, 90) > GameState.randomInt(0, 100))
                            recordEvent(i, 6, -1, -1, dir);
                        // Outside its own track in phase 0, the unit calls pickCameraTarget and
                        // uses BattleUnit.pickedX and pickedY instead of the table target.
                        if(unit.ownSide.isOutsideTrack(unit.posX, unit.posY) && mode == 0)
                        {
                            unit.pickCameraTarget();
                            recordEvent(i, 3, BattleUnit.pickedX, BattleUnit.pickedY, -1);
                            break;
                        }
                        recordEvent(i, 3, tx, ty, -1);
                        break;
                    }

                    case 6:
                        if(BattleUnit.wrapDelta8(BattleUnit.directionOctant(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY), unit.facing) != 0 && eventCounts[i] < 3)
                        {
                            BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                            GameState.randomInt(0, 100);
                        }
                        recordEvent(i, 2, actionTable[action][2], actionTable[action][3], actionTable[action][4]);
                        break;

                    case 7:
                    {
                        // At aiGrade above 3, half the time a flanked unit beyond 45056 in the
                        // facingLeft sign sets trickIndex. The draw is 3 to 5 taken % 4, so 3, 4 and
                        // 5 map to 3, 0 and 1.
                        if(GameState.aiGrade > 3 && GameState.randomInt(0, 100) < 50 && unit.isFlanked(12800, unit.facing)
                                && (facingLeft ? unit.posX > 45056 : unit.posX < -45056))
                            trickIndex = GameState.randomInt(3, 5) % 4;
                        // trickIndex is not cleared in this method. Once it is not -1, each later
                        // kind 7 choice in animState 0 or 1 queues event 5 with it, instead of the
                        // turn or move.
                        if(trickIndex != -1 && (unit.animState == 1 || unit.animState == 0))
                        {
                            recordEvent(i, 5, -1, -1, trickIndex);
                            break;
                        }
                        int dir = BattleUnit.directionOctant(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY);
                        int delta = BattleUnit.wrapDelta8(dir, unit.facing);
                        if(delta <= 0)
                            delta = -delta;
                        if(delta > 1)
                        {
                            recordEvent(i, 6, -1, -1, dir);
                            break;
                        }
                        recordEvent(i, 1, actionTable[action][2], actionTable[action][3], -1);
                        break;
                    }

                    case 10000:
                    {
                        int dir = BattleUnit.directionOctant((facingLeft ? 135168 : -135168) - unit.posX, 0 - unit.posY);
                        if((unit.angle > 4 || unit.angle < -4) && MathUtil.absInt(BattleUnit.wrapDelta8(unit.facing, dir)) != 0 && eventCounts[i] < 3
                                && 70 > GameState.randomInt(0, 100))
                            recordEvent(i, 6, -1, -1, dir);
                        recordEvent(i, 4, -1, -1, GameState.randomInt(0, 29952));
                        break;
                    }

                    default:
                        break;
                    }
                }
                break;

            // Role 7 presses the opponent at markedOpponent. pressReset forces pressState back to
            // 0 before anything else runs.
            case 7:
                if(pressReset)
                    pressState = 0;
                // ammoCount grows by deltaTick only while the same unit keeps pressing the same
                // opponent across calls, as tracked by leftNeighbour and rightNeighbour.
                if(BattleUnit.leftNeighbour == units[i] && BattleUnit.rightNeighbour == opponent.units[unit.markedOpponent] && BattleUnit.leftNeighbour != null && BattleUnit.rightNeighbour != null)
                {
                    BattleUnit.ammoCount += GameState.frameDelta;
                } else
                {
                    // A new pair clears ammoCount and the canFire and isInvincible flags, and
                    // reloads pressLimit from PRESS_LIMITS for the current aiGrade.
                    BattleUnit.ammoCount = 0;
                    BattleUnit.canFire = false;
                    BattleUnit.isInvincible = false;
                    pressLimit = PRESS_LIMITS[GameState.aiGrade];
                }
                // A changed opponent calls updateZoom and sets missCount to -1. Either way
                // hitCount2 gets the current zoom level.
                if(opponent.units[unit.markedOpponent] != BattleUnit.rightNeighbour)
                {
                    BattleUnit.updateZoom(opponent.units[unit.markedOpponent]);
                    BattleUnit.hitCount2 = BattleUnit.getZoomLevel(opponent.units[unit.markedOpponent]);
                    BattleUnit.missCount = -1;
                } else
                {
                    BattleUnit.hitCount2 = BattleUnit.getZoomLevel(opponent.units[unit.markedOpponent]);
                }
                // Storing the pair here is what lets the check above detect an unchanged pair on
                // the next call.
                BattleUnit.leftNeighbour = units[i];
                BattleUnit.rightNeighbour = opponent.units[unit.markedOpponent];
                // Role 7 queues no events outside phase 0.
                if(mode == 0)
                {
                    if(opponent.units[unit.markedOpponent].facing != lastOpponentFacing && facingChangeCount < 10)
                        facingChangeCount++;
                    lastOpponentFacing = opponent.units[unit.markedOpponent].facing;
                    facingChangeCount = 0;
                    // Each unit owns 16 ints of eventQueue starting at i << 4. The code reads the
                    // ints at offset 0 and offset 4 as the codes of the current and next event.
                    int nextEvent = eventQueue[(i << 4) + 4];
                    // While neither the current nor the next event is 7 or 8, a lone move that
                    // canAttackNow allows gets event 6 appended. Otherwise only the hit timer is
                    // reset, unless pressState is 2.
                    if(eventQueue[i << 4] != 7 && eventQueue[i << 4] != 8 && nextEvent != 8 && nextEvent != 7)
                    {
                        if(units[i].canAttackNow() && eventQueue[i << 4] == 1 && eventCounts[i] != 0)
                        {
                            resetHitTimer(i);
                            recordEvent(i, 6, -1, -1, -1);
                        } else
                        if(pressState != 2)
                        {
                            resetHitTimer(i);
                        }
                    }
                    // ballRange is distanceToBall with the low 8 bits dropped. It is compared with
                    // 2048 when the target reaches animState 4.
                    int ballRange = unit.distanceToBall >> 8;
                    // New press orders are planned only on an empty queue or while pressState is
                    // 2.
                    if(eventCounts[i] != 0 && pressState != 2)
                        break;
                    BattleUnit target = opponent.units[unit.markedOpponent];
                    // During an active battle, the unit aims for a point 2048 to the side of the
                    // player entity whenever it stands on the target's facing side. Which side is
                    // chosen by isOnSide.
                    if(BattleUnit.battleActive)
                    {
                        if(!unit.blocked && !unit.ballInReach)
                        {
                            int baseFacing = target.facing;
                            // The +2 or -2 is added to the target's facing before & 7, so a facing
                            // of 7 with +2 gives 9 & 7 = 1.
                            int sideDir = (target.isOnSide(unit.posX, unit.posY, target.facing) ? 2 : -2) + baseFacing & 7;
                            if(target.isOnFacingSide(unit.posX, unit.posY))
                            {
                                // The call leaves the side offset in BattleUnit.offsetX and
                                // offsetY, and the lines below add that offset to the player
                                // entity's position.
                                BattleUnit.setVelocity8Way(2048, sideDir);
                                moveTargetX = MovingEntity.playerEntity.posX + BattleUnit.offsetX;
                                moveTargetY = MovingEntity.playerEntity.posY + BattleUnit.offsetY;
                            } else
                            {
                                moveTargetX = target.posX;
                                moveTargetY = target.posY;
                            }
                        } else
                        {
                            int targetX = opponent.units[unit.markedOpponent].posX;
                            int targetY = opponent.units[unit.markedOpponent].posY;
                            moveTargetX = MovingEntity.playerEntity.posX;
                            moveTargetY = MovingEntity.playerEntity.posY;
                            // With the ball in reach or the unit blocked, and the unit behind the
                            // target, a gap over 1536 between the player entity and the
                            // target is halved through steerFocus. The result is read back from
                            // steerX and steerY.
                            int dist = GameState.distance(moveTargetX - targetX, moveTargetY - targetY);
                            if(target.isOnFacingSide(unit.posX, unit.posY))
                            {
                                int baseFacing = target.facing;
                                BattleUnit.setVelocity8Way(2048, (target.isOnSide(unit.posX, unit.posY, target.facing) ? 2 : -2) + baseFacing & 7);
                                moveTargetX = MovingEntity.playerEntity.posX + BattleUnit.offsetX;
                                moveTargetY = MovingEntity.playerEntity.posY + BattleUnit.offsetY;
                            } else
                            if(dist > 1536)
                            {
                                steerFocus(dist >> 1, MovingEntity.playerEntity.posX, MovingEntity.playerEntity.posY, moveTargetX, moveTargetY);
                                moveTargetX = steerX;
                                moveTargetY = steerY;
                            }
                        }
                        // Move, then event 6. pressState 1 marks that the battle-time press path
                        // ran.
                        recordEvent(i, 1, moveTargetX, moveTargetY, 0);
                        recordEvent(i, 6, -1, -1, -1);
                        BattleUnit.isInvincible = false;
                        pressState = 1;
                    } else
                    {
                        // The threshold scales with workRate against pressThresholds for the
                        // current aiGrade, and drops to 0 when there is no allyLeader. Loose-ball
                        // ticks are compared when there is no leader, possession ticks otherwise.
                        int threshold = BattleUnit.lerpScaled(unit.workRate, pressThresholds[GameState.aiGrade], 0);
                        if(BattleUnit.allyLeader == null)
                            threshold = 0;
                        if((BattleUnit.allyLeader == null ? BattleUnit.looseTicks : BattleUnit.possessionTicks) > threshold || BattleUnit.secondaryTarget != null)
                        {
                            // ahead stays 1 unless the unit's grid column, converted by toWorldX,
                            // lies past the target's X in the facingLeft sign.
                            int ahead = 1;
                            if(facingLeft)
                            {
                                if(toWorldX(unit.gridCol) > target.posX)
                                    ahead = 0;
                            } else
                            if(toWorldX(unit.gridCol) < target.posX)
                            {
                                ahead = 0;
                            }
                            // When ahead and not yet allowed to fire, the unit closes in using
                            // shouldAttack's result as the mode. Otherwise canFire is set at once.
                            if(ahead != 0 && !BattleUnit.canFire)
                            {
                                boolean attack = shouldAttack(unit, target);
                                // shouldAttack and aimAt leave their point in targetX, targetY;
                                // the press moves to it as moveTargetX, moveTargetY.
                                moveTargetX = targetX;
                                moveTargetY = targetY;
                                resetHitTimer(i);
                                if(unit.posX != moveTargetX || unit.posY != moveTargetY)
                                    recordEvent(i, 1, moveTargetX, moveTargetY, attack ? 1 : -1);
                                recordEvent(i, 6, -1, -1, -1);
                            } else
                            {
                                BattleUnit.canFire = true;
                            }
                            // Pressing the same pair for longer than pressLimit also sets canFire.
                            if(BattleUnit.ammoCount > pressLimit)
                                BattleUnit.canFire = true;
                            if(BattleUnit.canFire)
                            {
                                // aimAt runs whenever canFire is set, but the move is queued only
                                // when it leaves BattleUnit.isAiming true.
                                boolean aimed = aimAt(unit, target);
                                // aimAt reports its aim as bIsAim.
                                BattleUnit.isAiming = BattleUnit.bIsAim;
                                moveTargetX = targetX;
                                moveTargetY = targetY;
                                if(BattleUnit.isAiming)
                                {
                                    resetHitTimer(i);
                                    recordEvent(i, 1, moveTargetX, moveTargetY, aimed ? 1 : -1);
                                    recordEvent(i, 6, -1, -1, -1);
                                }
                            }
                            // The planned point is copied into BattleUnit.reloadTimer and
                            // burstLength, which are shared through BattleUnit.
                            BattleUnit.reloadTimer = moveTargetX;
                            BattleUnit.burstLength = moveTargetY;
                        }
                        // pressState 2 lets the next call plan again even with events still
                        // queued.
                        pressState = 2;
                    }
                    // A target inside this side's left bound makes the unit hold position. A
                    // target in animState 4 gets event 8 when ballRange exceeds 2048
                    // (distanceToBall of at least 2049 * 256 = 524544) and event 7 otherwise. Both
                    // set pressState 3.
                    if(isInsideLeftBound(target.posX, target.posY))
                    {
                        resetHitTimer(i);
                        holdPosition(i);
                        pressState = 3;
                    } else
                    if(target.animState == 4)
                    {
                        resetHitTimer(i);
                        if(ballRange > 2048)
                            recordEvent(i, 8, -1, -1, -1);
                        else
                            recordEvent(i, 7, -1, -1, -1);
                        pressState = 3;
                    }
                    // missCount and shotAngleStep record this call's zoom level and target facing,
                    // for BattleUnit to read.
                    BattleUnit.missCount = BattleUnit.hitCount2;
                    BattleUnit.shotAngleStep = opponent.units[unit.markedOpponent].facing;
                }
                break;

            case 8:
                // Role 8 re-plans only when possessionTicks is a multiple of 3, so on ticks 0, 3,
                // 6 and so on.
                if(BattleUnit.possessionTicks % 3 == 0)
                {
                    resetHitTimer(i);
                    // A safe unit facing a ball holder aims at the enemy from its grid cell.
                    // Otherwise the move target comes from aimAtMoveTarget. Either call supplies
                    // moveTargetX and moveTargetY for the move below.
                    if(unit.isSafe && ballHolder != null)
                        aimAtEnemy(unit.gridCol, unit.gridRow, unit.moveDirection);
                    else
                        aimAtMoveTarget(unit.moveDirection, 1);
                    // They leave that point in targetX, targetY, which are copied here.
                    moveTargetX = targetX;
                    moveTargetY = targetY;
                    // Mode 1 is used when the ball holder is the secondaryTarget, -1 otherwise.
                    recordEvent(i, 1, moveTargetX, moveTargetY, ballHolder == BattleUnit.secondaryTarget ? 1 : -1);
                    recordEvent(i, 6, -1, -1, -1);
                }
                break;

            case 9:
                if(retarget)
                    resetHitTimer(i);
                break;

            case 11:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 6, -1, -1, -1);
                }
                break;

            // Role 12 waits 15 to 25. In phases 5, 6 or 7 on an AI side, it then claims an
            // opposing unit to mark before moving.
            case 12:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 12, -1, -1, GameState.randomInt(15, 25));
                    if(unit.ownSide.attackMode2 == -1 && (mode == 5 || mode == 7 || mode == 6))
                    {
                        // bestDist starts at the squared distance of the unit's own target from
                        // the origin. Only opposing slots whose target is nearer than that, and
                        // not claimed in markedTaken, can win. Each win lowers bestDist to the new
                        // distance.
                        int bestDist = GameState.distance(unit.targetX, unit.targetY);
                        int best = -1;
                        int slot = 0;
                        while(slot < 11)
                        {
                            MovingEntity candidate = unit.altZone.units[slot];
                            int dist = GameState.distance(unit.targetX - candidate.targetX, unit.targetY - candidate.targetY);
                            if(dist < bestDist && !markedTaken[slot])
                                best = slot;
                            else
                                dist = bestDist;
                            slot++;
                            bestDist = dist;
                        }
                        // The claim is stored both in markedSlot and in the static markedTaken.
                        // Since markedTaken is shared, a slot claimed here is skipped by every
                        // later claim until it is released.
                        if(best != -1)
                        {
                            unit.markedSlot = best;
                            markedTaken[best] = true;
                            unit.targetX = unit.altZone.units[best].targetX;
                            unit.targetY = unit.altZone.units[best].targetY;
                        }
                    }
                    // Event 6 follows the move only in phases 5, 6 and 7.
                    recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                    if(mode != 5 && mode != 7 && mode != 6)
                        break;
                    recordEvent(i, 6, -1, -1, -1);
                    break;
                }
                // Once the queue empties in phases 5 to 7, the claim is released and the unit is
                // sent back to its start cell with needsReposition set.
                if(eventCounts[i] == 0 && (mode == 5 || mode == 7 || mode == 6))
                {
                    if(unit.markedSlot != -1)
                    {
                        markedTaken[unit.markedSlot] = false;
                        unit.markedSlot = -1;
                    }
                    unit.targetX = toWorldX(unit.startCol);
                    unit.targetY = toWorldX(unit.startRow);
                    needsReposition[unit.slot] = true;
                }
                break;

            // Role 13 stands 8192 behind the guarded opponent. facing + 4 & 7 is the opposite
            // octant, so a facing of 6 gives 10 & 7 = 2.
            case 13:
                if(retarget)
                {
                    resetHitTimer(i);
                    BattleUnit guarded = opponent.units[unit.guardedSlot];
                    BattleUnit.setVelocity8Way(8192, guarded.facing + 4 & 7);
                    int guardedX = guarded.posX;
                    recordEvent(i, 1, BattleUnit.offsetX + guardedX, guarded.posY + BattleUnit.offsetY, 0);
                    recordEvent(i, 6, -1, -1, unit.homeFacing);
                    break;
                }
                if(eventCounts[i] == 0)
                {
                    BattleUnit guarded = opponent.units[unit.guardedSlot];
                    // findFreeCell is called on the opponent's side for the guarded unit's slot
                    // and home cell.
                    opponent.findFreeCell(guarded.slot, guarded.homeCol, guarded.homeRow, false);
                    // The move is re-queued only when the unit is more than 3840 from the guarded
                    // unit and more than 1024 from the point behind it.
                    if(GameState.distance(unit.posX - guarded.posX, unit.posY - guarded.posY) > 3840)
                    {
                        BattleUnit.setVelocity8Way(8192, guarded.facing + 4 & 7);
                        if(GameState.distance(unit.posX - guarded.posX - BattleUnit.offsetX, unit.posY - guarded.posY - BattleUnit.offsetY) > 1024)
                        {
                            int guardedX = guarded.posX;
                            recordEvent(i, 1, BattleUnit.offsetX + guardedX, guarded.posY + BattleUnit.offsetY, 0);
                            recordEvent(i, 6, -1, -1, unit.homeFacing);
                        }
                    }
                }
                break;

            // Role 19 sets pose 0 on every call, not just on retarget.
            case 19:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 6, -1, -1, -1);
                }
                unit.setPose(0);
                break;

            // Role 20 clamps posX to the range -135168 to 135168. A wait of 10 to 20 is queued
            // only when no clamp was needed.
            case 20:
                if(retarget)
                {
                    resetHitTimer(i);
                    if(unit.posX > 135168)
                        unit.posX = 135168;
                    else
                    if(unit.posX < -135168)
                        unit.posX = -135168;
                    else
                        recordEvent(i, 12, -1, -1, GameState.randomInt(10, 20));
                    // feintFlag is cleared on each retarget and set again only by the variant
                    // branches that queue event 200 as a feint.
                    feintFlag = false;
                    if(GameState.shootoutActive)
                    {
                        recordEvent(i, 200, -1, -1, 2);
                    } else
                    {
                        // restartVariant picks between a move (event 1) and event 200 using
                        // separate draws. When both draws fail, the fallback queues event 200 and
                        // sets feintFlag. A variant outside 0 to 2 queues nothing.
                        switch(restartVariant)
                        {
                        case 0:
                            if(GameState.randomInt(0, 9) < 6)
                            {
                                recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            if(GameState.randomInt(0, 9) > 6)
                            {
                                recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                            feintFlag = true;
                            break;

                        case 1:
                            if(GameState.randomInt(0, 9) > 6)
                            {
                                recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            if(GameState.randomInt(0, 9) < 2)
                            {
                                recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                            feintFlag = true;
                            break;

                        case 2:
                            if(GameState.randomInt(0, 9) < 7)
                            {
                                recordEvent(i, GameState.randomInt(0, 1) == 0 ? 1 : 200, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                            feintFlag = true;
                            break;

                        default:
                            break;
                        }
                    }
                    // Unit 0 in animState 8 is moved to state 11, as both the current and the next
                    // state.
                    if(i == 0 && unit.animState == 8)
                    {
                        unit.setStance(11);
                        unit.setNextState(11);
                    }
                    break;
                }
                // After the retarget call, waitTicks counts down one per call with an empty queue
                // before the cue fires.
                if(eventCounts[i] == 0 && waitTicks > 0)
                {
                    waitTicks--;
                    break;
                }
                if(eventCounts[i] == 0 && waitTicks == 0)
                {
                    // cueType 12 becomes 13 when the unit's posY is negative. The change is
                    // stored, so it persists for later calls. With cueType 14 the unit also faces
                    // aimX and aimY.
                    if(cueType == 12 && unit.posY < 0)
                        cueType = 13;
                    recordEvent(i, 200, -1, -1, cueType);
                    if(cueType == 14)
                        unit.setFacingAndTarget(BattleUnit.directionOctant(aimX - unit.posX, aimY - unit.posY));
                }
                break;

            // Role 21 is clamped like role 20 and then moves to its target with mode -1.
            case 21:
                if(retarget)
                {
                    resetHitTimer(i);
                    if(unit.posX > 135168)
                        unit.posX = 135168;
                    else
                    if(unit.posX < -135168)
                        unit.posX = -135168;
                    else
                        recordEvent(i, 12, -1, -1, GameState.randomInt(10, 20));
                    recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                    break;
                }
                if(eventCounts[i] == 0)
                {
                    // Once the queue is empty, a unit whose side holds the lead unit faces aimX
                    // and aimY for cueType 14, and the lead unit otherwise. Every path then queues
                    // event 200 with the value 2.
                    if(BattleUnit.leadUnit != null && BattleUnit.leadUnit.ownSide.sideIndex == sideIndex)
                    {
                        if(cueType == 14)
                            unit.setFacingAndTarget(BattleUnit.directionOctant(aimX - unit.posX, aimY - unit.posY));
                        else
                            unit.setFacingAndTarget(BattleUnit.directionOctant(BattleUnit.leadUnit.posX - unit.posX, BattleUnit.leadUnit.posY - unit.posY));
                    }
                    if(cueType != 17 && mode != 9)
                    {
                        if(cueType != 16 && cueType != 24)
                        {
                            recordEvent(i, 200, -1, -1, 2);
                            break;
                        }
                        recordEvent(i, 200, -1, -1, 2);
                        break;
                    }
                    recordEvent(i, 200, -1, -1, 2);
                }
                break;

            // Role 22 picks its wait from restartMode. In restartMode 1 the unit turns toward
            // MovingEntity.entityFront and waits 25; otherwise it waits 15 to 35.
            case 22:
                if(retarget)
                {
                    resetHitTimer(i);
                    if(restartMode == 1)
                    {
                        recordEvent(i, 6, -1, -1, BattleUnit.directionOctant(MovingEntity.entityFront.posX - unit.posX, MovingEntity.entityFront.posY - unit.posY));
                        recordEvent(i, 12, -1, -1, 25);
                    } else
                    {
                        recordEvent(i, 12, -1, -1, GameState.randomInt(15, 35));
                    }
                    // setPieceTaker decides the cue. Type 1 always gives 8 and type 2 gives 6.
                    // Otherwise three draws in four give 6, but only outside phases 1 and 9, for
                    // units other than 0, and with a positive type. The rest go 22 or 8 on a
                    // further draw.
                    if(setPieceTaker == null || setPieceTaker.setPieceType != 1)
                    {
                        if(setPieceTaker != null && setPieceTaker.setPieceType == 2)
                            recordEvent(i, 200, -1, -1, 6);
                        else
                        if(GameState.randomInt(0, 3) > 0 && mode != 1 && mode != 9 && i != 0 && setPieceTaker != null && setPieceTaker.setPieceType > 0)
                            recordEvent(i, 200, -1, -1, 6);
                        else
                        if(GameState.randomInt(0, 9) < 3)
                        {
                            recordEvent(i, 200, -1, -1, 22);
                        } else
                        {
                            GameState.randomInt(0, 9);
                            recordEvent(i, 200, -1, -1, 8);
                        }
                    } else
                    {
                        recordEvent(i, 200, -1, -1, 8);
                    }
                    // In phase 1, unit 0 moves only when canAdvance allows it. Every other unit
                    // queues a lane event instead.
                    if(mode == 1)
                    {
                        if(i == 0)
                        {
                            if(canAdvance())
                                recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                            break;
                        }
                        // Example: when facingLeft and the unit's posY exceeds the lane's world X,
                        // the first argument is -1 + 2 = 1, otherwise 3. When not facingLeft the
                        // pair is 7 or 5.
                        recordEvent(i, 200, facingLeft ? (unit.posY > toWorldX(unit.laneCol) ? -1 : 1) + 2 : (unit.posY > toWorldX(unit.laneCol) ? 1 : -1) + 6,
                                toWorldX(unit.laneCol), 19);
                    }
                }
                break;

            // Role 24 waits 15 to 45, then acts on this side's score minus the opponent's score.
            case 24:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 12, -1, -1, GameState.randomInt(15, 45));
                    int scoreDiff = getScore() - opponent.getScore();
                    // In a deciding phase a lead gives cue 2, or cue 3 when matchMode is 99. A
                    // deficit gives cue 22 on a draw under 7 and cue 6 otherwise. A tie queues no
                    // cue.
                    if(GameState.isDecidingPhase())
                    {
                        if(scoreDiff > 0)
                        {
                            if(GameState.gameMode == 99)
                                recordEvent(i, 200, -1, -1, 3);
                            else
                                recordEvent(i, 200, -1, -1, 2);
                        } else
                        if(scoreDiff < 0)
                        {
                            if(GameState.randomInt(0, 9) < 7)
                                recordEvent(i, 200, -1, -1, 22);
                            else
                                recordEvent(i, 200, -1, -1, 6);
                        }
                    } else
                    if(scoreDiff < 0)
                    {
                        // Outside a deciding phase a deficit queues event 200 aimed at (0,
                        // -86272); any other score moves the unit to its target.
                        recordEvent(i, 200, BattleUnit.directionOctant(0 - unit.posX, -86272 - unit.posY), -86272, 19);
                    } else
                    {
                        recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                    }
                    // Match modes 1 and 3 also queue a move to (-2560, -163072) when facingLeft, and
                    // (0, -163072) otherwise.
                    if(GameState.gameMode != 1 && GameState.gameMode != 3)
                        break;
                    int finishX = facingLeft ? -2560 : 0;
                    boolean mirroredCopy = facingLeft;
                    recordEvent(i, 1, finishX, -163072, -1);
                }
                break;

            case 26:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 200, -1, -1, 11);
                }
                break;

            case 28:
            case 29:
                if(retarget)
                {
                    resetHitTimer(i);
                    int targetDir;
                    int targetY;
                    // Role 28 picks its direction from the sign of posY. When facingLeft that is 7
                    // for posY above 0 and 5 otherwise; when not facingLeft it is 1 and 3. Role 29
                    // always uses direction 0 and -91392.
                    if(unit.role == 28)
                    {
                        if(facingLeft)
                        {
                            if(unit.posY > 0)
                                targetDir = 1;
                            else
                                targetDir = -1;
                            targetDir += 6;
                        } else
                        {
                            if(unit.posY > 0)
                                targetDir = -1;
                            else
                                targetDir = 1;
                            targetDir += 2;
                        }
                        // Only role 28 faces MovingEntity.entityFront and waits 25 before event
                        // 200.
                        targetY = computeDestination(unit);
                        recordEvent(i, 6, -1, -1, BattleUnit.directionOctant(MovingEntity.entityFront.posX - unit.posX, MovingEntity.entityFront.posY - unit.posY));
                    } else
                    {
                        targetDir = 0;
                        targetY = -91392;
                    }
                    if(unit.role == 28)
                        recordEvent(i, 12, -1, -1, 25);
                    recordEvent(i, 200, targetDir, targetY, 19);
                }
                break;

            case 30:
                if(retarget)
                {
                    resetHitTimer(i);
                    // arrived is cleared before the two events 200, so the unit is not treated as
                    // arrived until something sets the flag again.
                    unit.arrived = false;
                    recordEvent(i, 200, -7680, -91392, 20);
                    recordEvent(i, 200, -1, -1, 7);
                }
                break;

            case 31:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 12, -1, -1, 3);
                    recordEvent(i, 200, -1, -1, 2);
                    // Role 31 waits 3, queues cue 2, then moves to the origin.
                    recordEvent(i, 1, 0, 0, -1);
                }
                break;

            case 32:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 12, -1, -1, 3);
                    if(GameState.randomInt(0, 9) < 7)
                    {
                        recordEvent(i, 200, -1, -1, 22);
                        break;
                    }
                    recordEvent(i, 200, -1, -1, 6);
                }
                break;

            case 33:
                if(retarget)
                {
                    resetHitTimer(i);
                    if(restartMode == 1)
                        recordEvent(i, 6, -1, -1, BattleUnit.directionOctant(MovingEntity.entityFront.posX - unit.posX, MovingEntity.entityFront.posY - unit.posY));
                    else
                        recordEvent(i, 12, -1, -1, 0);
                    // Cue 21 is queued only for the setPieceTarget unit in animState 1 or 10 whose
                    // facing isFarDir reports as far from 2 when facingLeft, or from 6 otherwise.
                    // Every other unit gets cue 22.
                    if(setPieceTarget == unit && (setPieceTarget.animState == 1 || setPieceTarget.animState == 10)
                            && (unit.ownSide.facingLeft && BattleUnit.isFarDir(2, unit.facing) || !unit.ownSide.facingLeft && BattleUnit.isFarDir(6, unit.facing)))
                    {
                        recordEvent(i, 200, -1, -1, 21);
                        break;
                    }
                    recordEvent(i, 200, -1, -1, 22);
                }
                break;

            // Role 34 moves to pendingX and pendingY once per isStunned flag and clears the flag,
            // so each flag set produces one move.
            case 34:
            {
                int moveMode = -1;
                // Standing on the pending point while isInGuard sets isInRage, which keeps the
                // isInJump override from forcing mode 1.
                if(unit.posX == unit.pendingX && unit.posY == unit.pendingY && unit.isInGuard)
                    unit.isInRage = true;
                if(unit.isInJump && !unit.isInRage)
                    moveMode = 1;
                if(unit.isStunned)
                {
                    resetHitTimer(i);
                    // Mode -1 is forced when GameState.distSq to the pending point is 256000 or more.
                    if(GameState.distance(unit.pendingX - unit.posX, unit.pendingY - unit.posY) < 256000)
                        recordEvent(i, 1, unit.pendingX, unit.pendingY, moveMode);
                    else
                        recordEvent(i, 1, unit.pendingX, unit.pendingY, -1);
                    recordEvent(i, 6, -1, -1, unit.homeFacing);
                    unit.isStunned = false;
                }
                break;
            }

            // Role 36 queues cue 2 on retarget; role 37 below queues cue 6.
            case 36:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 200, -1, -1, 2);
                }
                break;

            case 37:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 200, -1, -1, 6);
                }
                break;

            default:
                break;
            }
        }
    }
    /**
     * Index of the side compared with sideIndex before queuing event 11 at the end of a timed run.
     */
    public static int controlledSide;
    /**
     * Shared scratch point for the press and aim paths. Role 7 and role 8 read it after the calls
     * that may fill it.
     */
    public static int moveTargetX;
    public static int moveTargetY;
    /**
     * Output of steerFocus, read straight after the call.
     */
    private static int steerX;
    private static int steerY;
    /**
     * Press stage as set here: 0 after pressReset, 1 after a battle-time press, 2 while waiting to
     * fire, 3 when holding or reacting to the target's animState 4.
     */
    private static int pressState;
    public static int restartMode;
    public static int restartVariant;
    /**
     * Octant steps: index dir is the row step and index dir + 2 the column step. Ten entries cover
     * dir + 2 up to 9 for dir from 0 to 7.
     */
    private static final int DIR_OFFSETS[] = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Same layout as DIR_OFFSETS with steps of two cells.
     */
    private static final int WIDE_DIR_OFFSETS[] = {
        -2, -2, 0, 2, 2, 2, 0, -2, -2, -2
    };
    public static boolean pressReset;
    /**
     * Read in triples at setPlayIndex * 3; entries 1 and 2 are the column and row of a set-play
     * cell.
     */
    private static int setPlayTable[];
    private static int setPlayOffsets[];
    private static int setPlayIndex;
    /**
     * Loaded from PRESS_LIMITS for the aiGrade each time the press pair changes, and compared with
     * ammoCount.
     */
    private static int pressLimit;
    private static int lastOpponentFacing;
    private static int facingChangeCount;
    /**
     * One flag per opposing slot, shared by both sides, marking slots already claimed by role 12.
     */
    private static boolean markedTaken[];
    /**
     * Indexed by GameState.aiGrade to scale the press threshold.
     */
    private static final int pressThresholds[];
    /**
     * Rows chosen by chooseAction; the fields used are [0] kind, [2] and [3] target point, [4]
     * mode.
     */
    public static int actionTable[][];
    public static BattleUnit setPieceTaker;
    public static BattleUnit setPieceTarget;
    /**
     * Set when a role 20 restart queues its fallback event 200.
     */
    private static boolean feintFlag;
    /**
     * Roles 1 and 5 queue nothing while this is zero.
     */
    // active under another name (non-zero for a computer side): its readers read active.
    public int aiEnabled;
    /**
     * True during a timed run toward runTargetX and runTargetY; the run ends when its step count
     * overshoots or runTimer goes negative.
     */
    public boolean runActive;
    public int runTargetX;
    public int runTargetY;
    public int runFaceX;
    public int runFaceY;
    public int runDelay;
    /**
     * Column limit used to cap set-play columns and to pull units back.
     */
    private int lineColumn;
    /**
     * -1 until role 5 picks a trick; the kind 7 choice then queues event 5 with it.
     */
    public int trickIndex;
    /**
     * Calls with an empty queue left before role 20 fires its cue.
     */
    private int waitTicks;
    public int runState;
    /**
     * Step budget for a timed run, counted down by MovingEntity.progressSteps.
     */
    public int runTimer = -1;
    /**
     * Flags slots that have been sent to a new cell by findFreeCell or by the return to the start
     * cell.
     */
    public boolean needsReposition[] = new boolean[11];
    /**
     * Carried between calls so role 5 can count it down across repeated kind 7 choices.
     */
    private int actionScore;
    /**
     * 16 ints per unit from index i << 4; the code reads the ints at offsets 0 and 4 as event
     * codes.
     *
     * Sixteen ints per base: four entries of four ints each, shifted by shiftArrayDown.
     *
     * Sixteen ints per unit starting at index << 4; only the first four are read.
     */
    // Per-unit event records, 16 ints per unit
    protected int eventQueue[];
    /**
     * Number of queued events per unit; most branches act only when it is zero, and some limit
     * turns to counts under 3.
     *
     * Zero means nothing is queued, and the unit is stopped unless it is busy or anchored.
     */
    // Number of event records per unit
    private int[] eventCounts;
    /**
     * Indexed by tacticIndex; tactic 5 enables the extra mode 1 rules for the positional roles.
     */
    public int tactics[];
    public int tacticIndex;
    /**
     * Cue value for roles 20 and 21; 14 makes the unit face aimX and aimY, and 12 becomes 13 for
     * units with negative posY.
     */
    private int cueType;

	/*
	 * Steers up to two units on one side of a two-sided field according to where the player entity
	 * stands. updateFormation converts the player position to grid cells and sorts it into a zone. For
	 * a zone it picks units into the shared activeUnits array through chooseWingers or
	 * chooseDefenders, then calls updateSlots. updateSlots runs per-pick timers stored in gridR and
	 * either sends each pick to the centre of a candidate box or gives it a lane with chooseLane and
	 * assignPairSlot. The remaining methods convert grid indices into mirrored fixed-point coordinates
	 * (shift 8) or search for a target.
	 */
	/**
	 * The layoutTable entry most recently chosen by layoutZones.
	 */
	private static int[][] currentLayout;
	/**
	 * 0 means the player is outside both zones, 1 the wide zone and 2 the central zone. dirty is
	 * set when the zone differs from the previous call.
	 */
	private static int lastState;
	private static boolean dirty;
	/**
	 * Focus point: either a chosen unit's position or a point 25600 ahead of the active unit.
	 */
	public static int focusX2;
	public static int focusY2;

	private static void updateSlots(final Level left) {
		int[] layout = null;
		final Level arena2 = Level.leftSide;
		final Level arena3 = Level.rightSide;
		if (left == Level.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (left == Level.rightSide) {
			layout = GameFlags.rightLayout;
		}
		// Handles each of the two picks. A null pick only has its gridR row wiped.
		for (int i = 0; i < 2; i++) {
			if (Level.activeUnits[i] != null) {
				// While the cooldown is positive the unit is not guarding. Steering resumes only
				// once the cooldown reaches zero or below.
				if (Level.gridR[i][7] > 0) {
					Level.gridR[i][7] -= GameState.frameDelta;
					Level.activeUnits[i].isGuarding = false;
				} else {
					Level.activeUnits[i].isGuarding = true;
				}
				// Units in slots with layout code 8 are never steered here; they spin, and their
				// gridR row is wiped.
				if (layout[Level.activeUnits[i].slot] != 8) {
					if (Level.activeUnits[i].isGuarding) {
						final BattleUnit unit = Level.activeUnits[i];
						// -1000 in index 4 means no candidate table is assigned, so the else
						// branch picks a lane straight away.
						if (Level.gridR[i][4] != -1000) {
							unit.bonusL = 34;
							unit.role = unit.bonusL;
							int[][] array = null;
							final int row = Level.gridR[i][5];
							Level.gridR[i][6] -= GameState.frameDelta;
							boolean reassign;
							// When the countdown runs out, the table is dropped and a 4000 to 5000
							// cooldown starts, which turns guarding off on the next calls.
							if (Level.gridR[i][6] < 0) {
								Level.gridR[i][7] = MathUtil.randomRange(4000, 5000);
								Level.gridR[i][4] = -1000;
								reassign = false;
							} else {
								switch (Level.gridR[i][4]) {
									case 0:
										array = candidatesZero;
										break;
									case 1:
										array = candidatesOne;
										break;
									case 2:
										array = candidatesTwo;
										break;
									default:
										break;
								}
								// The stored y bounds must still match the candidate row,
								// otherwise the unit is given a new lane.
								if (array[row][2] == Level.gridR[i][2] && array[row][3] == Level.gridR[i][3]) {
									// The unit counts as arrived when the stored x bounds also
									// match and comboCount2 lies strictly between them.
									if (array[row][0] == Level.gridR[i][0] && array[row][1] == Level.gridR[i][1]
											&& Level.gridR[i][0] < unit.comboCount2 && Level.gridR[i][1] > unit.comboCount2) {
										unit.isStunned = false;
									} else {
										final int minX = array[row][0];
										final int maxX = array[row][1];
										final int minY = array[row][2];
										final int maxY = array[row][3];
										array[row][7] = i;
										// head for the middle of the candidate zone
										unit.comboCount2 = MathUtil.absInt(maxX - minX) / 2 + minX;
										unit.comboTimer = MathUtil.absInt(maxY - minY) / 2 + minY;
										unit.isStunned = true;
										unit.bonusK = 34;
									}
									reassign = false;
								} else {
									reassign = true;
								}
							}
							if (reassign) {
								final int checkState = Level.chooseLane(unit, Level.gridS[i][1]);
								Level.assignPairSlot(unit, Level.gridS[i][1], checkState, i);
							}
						} else {
							unit.bonusL = 34;
							unit.role = unit.bonusL;
							final int checkState = Level.chooseLane(unit, Level.gridS[i][1]);
							Level.assignPairSlot(unit, Level.gridS[i][1], checkState, i);
						}
						if (!Level.activeUnits[i].isDodging) {
							Level.activeUnits[i].isSpinning = true;
						}
					}
				} else {
					if (!Level.activeUnits[i].isDodging) {
						Level.activeUnits[i].isSpinning = true;
						Clock2.fillArray(Level.gridR[i], -1000);
					}
				}
			} else {
				Clock2.fillArray(Level.gridR[i], -1000);
			}
			// This loop runs inside the pick loop, so on each pass every unit in slots 1 to 10 on
			// both sides except pick i has isDodging cleared.
			for (int countState = 1; countState < 11; ++countState) {
				if (arena2.units[countState] != Level.activeUnits[i]) {
					arena2.units[countState].isDodging = false;
				}
				if (arena3.units[countState] != Level.activeUnits[i]) {
					arena3.units[countState].isDodging = false;
				}
			}
		}
	}

	/**
	 * Called on the side whose units are searched; findTarget fills BattleUnit.targetX2, targetY2
	 * and aimIndex2. Returns true when some hit's squared distance is below 334848.
	 */
	private boolean seekTarget(final BattleUnit unit, final int startAngle, final int maxScan, final int filterA, final int filterB) {
		final int cx = unit.curX;
		final int cy = unit.curY;
		int bestScore;
		int bestUnitIdx = 0;
		boolean foundNearby = false;
		if (unit.findTarget(startAngle, 5)
				&& (bestScore = GameState.distance(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy)) < 334848) {
			bestUnitIdx = BattleUnit.aimIndex2;
			// A hit closer than 49152 on an active unit ends the search at once.
			if (bestScore < 49152 && this.units[bestUnitIdx].isActive) {
				foundNearby = true;
			}
		} else {
			bestScore = 334848;
		}
		if (!foundNearby) {
			// scan alternately on both sides of the start direction
			for (int step = 1; step <= maxScan >> 1; ++step) {
				if (unit.findTarget(startAngle + step & 0x7, 5)) {
					final int d = GameState.distance(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy);
					if (d < bestScore) {
						bestScore = d;
						bestUnitIdx = BattleUnit.aimIndex2;
						if (d < 49152) {
							break;
						}
					}
				}
				if (step != 0) {
					if (unit.findTarget(startAngle - step + 8 & 0x7, 5)) {
						final int d = GameState.distance(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy);
						if (d < bestScore) {
							bestScore = d;
							bestUnitIdx = BattleUnit.aimIndex2;
							if (d < 49152) {
								break;
							}
						}
					}
				}
			}
		}
		// The focus is copied from Level.targetUnit after setLayerUnit has run for the winning
		// unit.
		if (bestScore < 334848) {
			Level.setLayerUnit(this.units[bestUnitIdx], this.units[bestUnitIdx].ownSide.sideIndex);
			Level.focusX2 = Level.targetUnit.curX;
			Level.focusY2 = Level.targetUnit.curY;
		}
		return bestScore < 334848;
	}

	/**
	 * Resets a unit to its home cell: bonusM and bonusN become the grid pair bonusH and bonusI.
	 * spreadCoord turns them into jittered, side-mirrored coordinates, and the unit turns to face
	 * the player entity.
	 */
	private static void placeUnit(final Level side, final BattleUnit unit, final int slotIdx) {
		unit.phase = 0;
		unit.bonusH = unit.bonusM;
		unit.bonusI = unit.bonusN;
		unit.curX = unit.anchorX = side.spreadCoord(unit.bonusH);
		unit.curY = unit.posX = side.spreadCoord(unit.bonusI);
		// Units with bonusL 13 are instead placed at an offset from opponent unit bonusO, in the
		// octant opposite its facing, since adding 4 and masking with 7 reverses an octant.
		if (unit.bonusL == 13) {
			final BattleUnit parent = side.opponent.units[unit.bonusO];
			BattleUnit.setVelocity8Way(8192, parent.facing2 + 4 & 0x7);
			unit.curX = unit.anchorX = parent.curX + BattleUnit.offsetX;
			unit.curY = unit.posX = parent.curY + BattleUnit.offsetY;
		}
		unit.facing2 = BattleUnit.directionOctant(MovingEntity.playerEntity.curX - unit.curX, MovingEntity.playerEntity.curY - unit.curY);
		new StringBuffer().append(slotIdx).append(",grid:").append(unit.bonusH).append(",")
				.append(unit.bonusI).append(",pos:").append(unit.anchorX).append(",").append(unit.posX);
		GameState.notifyChanged();
	}

	/**
	 * Returns false for a zero-length segment AB and true when either end is blocked against C.
	 * Otherwise the result is false when distanceToLine exceeds map, and true only when C projects
	 * between A and B.
	 */
	public static boolean isLineClear(final int ax, final int ay, final int bx, final int by, final int cx, final int cy, final int map) {
		if (ax == bx && ay == by) {
			return false;
		}
		if (Level.isWithinDistance(ax, ay, cx, cy, map) || Level.isWithinDistance(bx, by, cx, cy, map)) {
			return true;
		}
		if (Level.distanceToLine(cx, cy, ax, ay, bx, by) > map) {
			return false;
		}
		// both angles at the segment ends are acute
		return (long) (ax - bx) * (ax - bx) + (long) (ay - by) * (ay - by) + (long) (ax - cx) * (ax - cx)
				+ (long) (ay - cy) * (ay - cy) > (long) (cx - bx) * (cx - bx) + (long) (cy - by) * (cy - by)
				&& (long) (ax - bx) * (ax - bx) + (long) (ay - by) * (ay - by) + (long) (cx - bx) * (cx - bx)
				+ (long) (cy - by) * (cy - by) > (long) (ax - cx) * (ax - cx) + (long) (ay - cy) * (ay - cy);
	}

	/**
	 * Bounds are inclusive; x is compared raw, while y is converted with toPixels first.
	 */
	private static boolean isInArea(final BattleUnit unit, final int leftA, final int rightA, final int topA, final int bottomA) {
		return unit.bonusA2 <= rightA && unit.bonusA2 >= leftA && MathUtil.absInt(unit.bonusB2) <= bottomA && MathUtil.absInt(unit.bonusB2) >= topA;
	}

	/**
	 * Gathers the distinct unit indices from columns 0 and 1 of currentLayout rows whose columns 5
	 * to 7 contain lane, at most five of them. It then rolls against the gap between the unit's
	 * attack and their average defense.
	 */
	private static int chooseLane(final BattleUnit unit, final int lane) {
		final Level side = unit.ownSide;
		final int[] defenders = new int[5];
		Clock2.fillArray(defenders, -1);
		int count = 0;
		for (int row = 0; row < Level.currentLayout.length; row++) {
			for (int k = 0; k < 3; k++) {
				if (Level.currentLayout[row][k + 5] == lane) {
					for (int m = 0; m < 2; m++) {
						boolean isNew = true;
						final int idx = Level.currentLayout[row][m + 0];
						// The duplicate scan stops at the first empty (-1) entry, because entries
						// are filled from the front.
						for (int n = 0; n < 5 && defenders[n] != -1 && idx != -1; n++) {
							if (idx == defenders[n]) {
								isNew = false;
							}
						}
						if (isNew && idx != -1) {
							defenders[count] = idx;
							count++;
						}
					}
				}
			}
		}
		if (count == 0) {
			try {
				throw new Exception("defenderIdx is 0");
			} catch (Exception e) {}
		}
		int total = 0;
		for (int n = 0; n < count; n++) {
			total += side.units[defenders[n]].defenseRating;
		}
		final int average = total / count;
		final int attack = unit.attackRating;
		// The two chances always add up to 75, because the halved differences cancel under
		// truncation. With attack 60 and average 40, chanceZero is 40 and chanceTwo 35, so rolls
		// below 40 give 0, rolls below 75 give 2, and the rest give 1.
		final int chanceZero = (attack - average) / 2 + 30;
		final int chanceTwo = (average - attack) / 2 + 45;
		final int roll = MathUtil.randomRange(0, 99);
		return roll < chanceZero ? 0 : roll < chanceTwo + chanceZero ? 2 : 1;
	}

	/**
	 * Runs each frame for one side: it clears every guard and spin flag and empties both picks
	 * before deciding again.
	 */
	private static void updateFormation(final Level side) {
		final int col = side.toGridX(MovingEntity.playerEntity.curX);
		final int row = side.toGridX(MovingEntity.playerEntity.curY);
		final Level arena2 = Level.leftSide;
		final Level arena3 = Level.rightSide;
		for (int i = 1; i < 11; i++) {
			arena2.units[i].isSpinning = false;
			arena3.units[i].isSpinning = false;
			arena2.units[i].isGuarding = false;
			arena3.units[i].isGuarding = false;
		}
		for (int i = 0; i < 2; i++) {
			Level.activeUnits[i] = null;
		}
		// gridR and bankB survive between calls only in mode 0, unpaused, and when the zone did
		// not change on the previous call.
		if (Level.mode != 0 || Level.paused || Level.dirty) {
			for (int i = 0; i < 2; i++) {
				Clock2.fillArray(Level.gridR[i], -1000);
				Level.bankB[i] = null;
			}
		}
		for (int i = 0; i < 2; i++) {
			Clock2.fillArray(Level.gridS[i], -1000);
		}
		// A zone must be seen on two calls in a row before it acts. For example, col 7 and row -8
		// are first only marked dirty; the next identical call picks inverted wingers. Row 0 picks
		// nobody.
		if (col > 5 && (row < -5 || row > 5)) {
			if (Level.lastState != 1) {
				Level.dirty = true;
			} else {
				Level.dirty = false;
			}
			Level.lastState = 1;
			if (!Level.dirty) {
				if (row > 0) {
					Level.chooseWingers(side, false);
				} else if (row < 0) {
					Level.chooseWingers(side, true);
				}
				for (int i = 0; i < 2; i++) {
					if (Level.activeUnits[i] == null) {
						Clock2.fillArray(Level.gridS[i], -1000);
					}
					// A unit picked last time but no longer picked loses isDodging.
					if ((Level.activeUnits[i] != Level.bankB[i] || Level.activeUnits[i] == null) && Level.bankB[i] != null) {
						Level.bankB[i].isDodging = false;
					}
					Level.bankB[i] = Level.activeUnits[i];
				}
				Level.updateSlots(side);
			}
		} else if (col > 5) {
			if (Level.lastState != 2) {
				Level.dirty = true;
			} else {
				Level.dirty = false;
			}
			Level.lastState = 2;
			if (!Level.dirty) {
				if (row > 0) {
					Level.chooseDefenders(side, false);
				} else if (row < 0) {
					Level.chooseDefenders(side, true);
				}
				for (int i = 0; i < 2; i++) {
					if (Level.activeUnits[i] == null) {
						Clock2.fillArray(Level.gridS[i], -1000);
					}
					if ((Level.activeUnits[i] != Level.bankB[i] || Level.activeUnits[i] == null) && Level.bankB[i] != null) {
						Level.bankB[i].isDodging = false;
					}
					Level.bankB[i] = Level.activeUnits[i];
				}
				Level.updateSlots(side);
			}
		} else {
			Level.lastState = 0;
		}
	}

	/**
	 * Picks first any code-8 slots other than allyLeader and secondaryTarget. Those keep lane
	 * -1000, since updateSlots does not steer them. Then it takes slots with role codes 2 and 4
	 * when inverted, or 3 and 5 otherwise, and finally a code-1 slot.
	 */
	private static void chooseWingers(final Level side, final boolean inverted) {
		int[] layout = null;
		final int[] roles = new int[2];
		final int sub = Level.collectSlots(side);
		if (inverted) {
			roles[0] = 2;
			roles[1] = 4;
		} else {
			roles[0] = 3;
			roles[1] = 5;
		}
		if (side == Level.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (side == Level.rightSide) {
			layout = GameFlags.rightLayout;
		}
		int count = 0;
		for (int slot = 0; slot < 11; slot++) {
			if (layout[slot] == 8 && side.units[slot] != BattleUnit.allyLeader && side.units[slot] != BattleUnit.secondaryTarget) {
				Level.activeUnits[count] = side.units[slot];
				Level.gridS[count][0] = slot;
				count++;
			}
		}
		if (count < 2) {
			for (int r = 0; r < 2; r++) {
				for (int slot = 0; slot < 11; slot++) {
					if (layout[slot] == roles[r]) {
						Level.activeUnits[count] = side.units[slot];
						Level.gridS[count][0] = slot;
						// The lane is 5 when inverted and 4 otherwise, and is set only when
						// collectSlots returns 1 to 3.
						if (inverted) {
							switch (sub) {
								case 1:
									Level.gridS[count][1] = 5;
									break;
								case 2:
									Level.gridS[count][1] = 5;
									break;
								case 3:
									Level.gridS[count][1] = 5;
									break;
								default:
									break;
							}
						} else {
							switch (sub) {
								case 1:
									Level.gridS[count][1] = 4;
									break;
								case 2:
									Level.gridS[count][1] = 4;
									break;
								case 3:
									Level.gridS[count][1] = 4;
									break;
								default:
									break;
							}
						}
						count++;
					}
				}
				if (count >= 2) {
					break;
				}
			}
			if (count < 2) {
				final int[] backs = new int[3];
				int backCount = 0;
				for (int slot = 0; slot < 11; slot++) {
					if (layout[slot] == 1) {
						backs[backCount] = slot;
						backCount++;
					}
				}
				if (backCount > 0) {
					// Inverted play takes the last code-1 slot, and otherwise the first.
					if (inverted) {
						Level.activeUnits[count] = side.units[backs[backCount - 1]];
						Level.gridS[count][0] = backs[backCount - 1];
						switch (sub) {
							case 1:
								Level.gridS[count][1] = 5;
								return;
							case 2:
								Level.gridS[count][1] = 5;
								return;
							case 3:
								Level.gridS[count][1] = 5;
								return;
							default:
								return;
						}
					}
					Level.activeUnits[count] = side.units[backs[0]];
					Level.gridS[count][0] = backs[0];
					switch (sub) {
						case 1:
							Level.gridS[count][1] = 4;
							return;
						case 2:
							Level.gridS[count][1] = 4;
							return;
						case 3:
							Level.gridS[count][1] = 4;
							return;
						default:
							return;
					}
				}
			}
		}
	}

	/**
	 * Fills only pick 0. It acts only when secondaryTarget, or else allyLeader, sits in a code-8
	 * slot. It takes the first code-1 slot, or the last when inverted, and falls back to code-6
	 * slots.
	 */
	private static void chooseDefenders(final Level left, final boolean inverted) {
		final int sub = Level.collectSlots(left);
		final int[] leftSlots = new int[3];
		final int[] rightSlots = new int[3];
		BattleUnit fallbackUnit = null;
		int[] layout = null;
		if (left == Level.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (left == Level.rightSide) {
			layout = GameFlags.rightLayout;
		}
		if (BattleUnit.allyLeader != null) {
			fallbackUnit = BattleUnit.allyLeader;
		}
		if (BattleUnit.secondaryTarget != null) {
			fallbackUnit = BattleUnit.secondaryTarget;
		}
		if (fallbackUnit != null && layout[fallbackUnit.slot] == 8) {
			int leftCount = 0;
			for (int i = 0; i < 11; ++i) {
				if (layout[i] == 1) {
					leftSlots[leftCount] = i;
					++leftCount;
				}
			}
			int rightCount = 0;
			for (int i = 0; i < 11; ++i) {
				if (layout[i] == 6) {
					rightSlots[rightCount] = i;
					++rightCount;
				}
			}
			int score;
			if (inverted) {
				if (leftCount > 0) {
					score = leftSlots[leftCount - 1];
				} else if (rightCount > 0) {
					score = rightSlots[rightCount - 1];
				} else {
					score = -1;
				}
			} else if (leftCount > 0) {
				score = leftSlots[0];
			} else if (rightCount > 0) {
				score = rightSlots[0];
			} else {
				score = -1;
			}
			if (score != -1) {
				Level.activeUnits[0] = left.units[score];
				Level.gridS[0][0] = score;
				// Inverted: sub 1 gives lane 1, and 2 or 3 give lane 2. Otherwise 1 or 2 give lane
				// 1 and 3 gives lane 2. Any other sub leaves the lane at -1000.
				if (inverted) {
					switch (sub) {
						case 1:
							Level.gridS[0][1] = 1;
							break;
						case 2:
							Level.gridS[0][1] = 2;
							break;
						case 3:
							Level.gridS[0][1] = 2;
							break;
						default:
							break;
					}
				} else {
					switch (sub) {
						case 1:
							Level.gridS[0][1] = 1;
							break;
						case 2:
							Level.gridS[0][1] = 1;
							break;
						case 3:
							Level.gridS[0][1] = 2;
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private boolean isInsideField(final int offset) {
		final int mirrored = this.facingLeft ? offset : -offset;
		// The shift binds after the subtraction, so the open range is (fieldEdge/3 << 8,
		// (screenWidth - fieldEdge/3) << 8). With fieldEdge 30 and screenWidth 1280 that is 2560
		// to 325120.
		return mirrored > BattleUnit.fieldEdge / 3 << 8 && (!this.facingLeft ? -offset : offset) < GameState.screenWidth - BattleUnit.fieldEdge / 3 << 8;
	}

	/**
	 * A cell is 32 units wide, with up to 24 units of jitter either way, before the shift. Row 3
	 * with zero jitter gives 24576, negated when the side does not face left.
	 */
	private int spreadCoord(final int row) {
		if (this.facingLeft) {
			return (row << 5) + MathUtil.randomRange(-24, 24) << 8;
		}
		return -((row << 5) + MathUtil.randomRange(-24, 24) << 8);
	}

	/**
	 * Returns the cell index times 32 minus 16, shifted by 8, so n 2 gives 12288. At ±16 the 16 is
	 * not subtracted, so n 16 gives 131072.
	 */
	private int gridToCoord(final int n) {
		if (n != 16 && n != -16) {
			if (this.facingLeft) {
				return (n << 5) - 16 << 8;
			}
			return -((n << 5) - 16 << 8);
		} else if (this.facingLeft) {
			return n << 5 << 8;
		} else {
			return -(n << 5 << 8);
		}
	}

	/*
	 * Positions one side's eleven units and keeps the static state both sides share, such as the two
	 * sides, the current side, aim values and a focus point. updatePositions gives each alive slot a
	 * home cell (bonusD, bonusE), read from the cubesC or cubesD table by role, tactic setting and
	 * depth bucket; in attack mode it also pulls the holder's three nearest team mates toward the
	 * holder. updateUnitTarget then turns that home cell into a target (bonusM, bonusN) relative to
	 * the point (maxRowLimit, pivotY). updatePositions writes cursorA, which updateUnitTarget reads,
	 * so it should run first in a frame. Further helpers load formations, trim the event queue, reset
	 * positions and swap two units' slot data.
	 */
    public static int currentDefault;
    public static int aimMode;
    private static int paletteIndex;
    private static int bottomA;
    /**
     * Read as a flag. When nonzero, setAttackMode leaves the layout and defend timer alone, and
     * steerToFormation may send -1 as its last event argument.
     */
    public int justSwitched;
    public boolean formationChanged;
    /**
     * Smallest bonusF per colorTint 1 to 3, at index colorTint - 1.
     */
    private int[] lineFront;
    /**
     * Entry 2 picks the defensive style: 3 is zonal, 0 or 2 is pressing, and other values apply
     * neither.
     */
    public int[] tacticSettings;

    /**
     * Computes the slot's target cell (bonusM, bonusN) from its home cell (bonusD, bonusE), set by
     * updatePositions, and the focus point (maxRowLimit, pivotY).
     */
    private void updateUnitTarget(int slot) {
        BattleUnit unit = this.units[slot];
        // In attack mode, wide roles on the focus point's side move forward: roles 12 and 14 when
        // pivotY < 0, roles 11 and 13 when pivotY > 0. This happens before targetX is read, so the
        // push carries into the target.
        if (this.attackMode2 == 1) {
            int[] roles = null;
            if (this == leftSide) {
                roles = GameFlags.homeRoles;
            } else if (this == rightSide) {
                roles = GameFlags.awayRoles;
            }

            if (roles != null) {
                int role = roles[slot];
                if (this.pivotY < 0) {
                    if (role == 12 || role == 14) {
                        // The push grows with depth: 4 when maxRowLimit < 2, 10 when it is above
                        // 6, and 6 between. For example, maxRowLimit 5 adds 6.
                        if (this.maxRowLimit < 2) {
                            unit.bonusD += 4;
                        } else if (this.maxRowLimit > 6) {
                            unit.bonusD += 10;
                        } else {
                            unit.bonusD += 6;
                        }
                    }
                } else if (this.pivotY > 0 && (role == 11 || role == 13)) {
                    if (this.maxRowLimit < 2) {
                        unit.bonusD += 4;
                    } else if (this.maxRowLimit > 6) {
                        unit.bonusD += 10;
                    } else {
                        unit.bonusD += 6;
                    }
                }
            }
        }

        int targetX = unit.bonusD;
        int baseY = unit.bonusE;
        int offset = slot << 2;
        // dir is the 0 to 7 heading from the home cell toward the focus point, used both for the
        // table lookups and for the directionOffsets steps.
        int dir = BattleUnit.directionOctant(this.maxRowLimit - targetX, this.pivotY - baseY);
        int targetY;
        // An attacking unit whose own area already covers the focus point keeps its home Y.
        if (this.attackMode2 == 1 && inRange(this.maxRowLimit, this.pivotY) && this.isPointOnUnit(slot, this.maxRowLimit, this.pivotY)) {
            targetY = baseY;
        } else if (this.attackMode2 == -1) {
            // In defense, each slot has four zone extents in rowsB[hitShape] at slot*4: left at
            // +0, right at +1, up at +2 and down at +3. The X extent is chosen by whether dir is
            // above 3, and the Y extent by whether dir is in 2 to 6.
            int best = GameState.distance(targetX - this.maxRowLimit, baseY - this.pivotY);
            int stepsX;
            if (dir > 3) {
                stepsX = rowsB[this.hitShape][offset];
            } else {
                stepsX = rowsB[this.hitShape][offset + 1];
            }

            int stepsY;
            if (dir >= 2 && dir <= 6) {
                stepsY = rowsB[this.hitShape][offset + 3];
            } else {
                stepsY = rowsB[this.hitShape][offset + 2];
            }

            boolean search = false;
            int px = this.maxRowLimit;
            int py = this.pivotY;
            // is the focus point inside this slot's zone
            if (!(px <= this.units[slot].bonusD + rowsB[this.hitShape][(slot << 2) + 1]
                    && px >= this.units[slot].bonusD - rowsB[this.hitShape][slot << 2]
                    && py <= this.units[slot].bonusE + rowsB[this.hitShape][(slot << 2) + 3]
                    && py >= this.units[slot].bonusE - rowsB[this.hitShape][(slot << 2) + 2])) {
                // When the focus point lies outside the zone, a far point shrinks the X range: by
                // 2 at distance 12 or more, by 1 at 6 to 11. At 4 or less a search is made, and at
                // exactly 5 neither applies.
                if (best >= 12) {
                    stepsX -= 2;
                } else if (best >= 6) {
                    stepsX--;
                } else if (best <= 4) {
                    search = true;
                }
            } else {
                search = true;
            }

            // Negative ranges become 1, so the search always tries at least one column and one
            // row.
            int rangeX = stepsX < 0 ? 1 : stepsX;
            if (stepsY < 0) {
                stepsY = 1;
            }

            // Tries a rangeX by stepsY grid of cells, stepping along dir. A candidate is kept only
            // if it is strictly closer than the best so far, and only its Y is kept; targetX stays
            // the home X.
            if (search) {
                int stepX = directionOffsets[dir + 2];
                int stepY = directionOffsets[dir];
                targetY = baseY;
                for (int ix = 0; ix < rangeX; ix++) {
                    for (int iy = 0; iy < stepsY; iy++) {
                        int candidateY = stepY * iy + baseY;
                        int dist = GameState.distance(targetX + stepX * ix - this.maxRowLimit, candidateY - this.pivotY);
                        if (dist >= best) {
                            candidateY = targetY;
                            dist = best;
                        }
                        targetY = candidateY;
                        best = dist;
                    }
                }
            } else {
                // Without a search, the unit steps its full Y range along dir. For example, dir 0
                // with stepsY 3 gives baseY - 3.
                targetY = directionOffsets[dir] * stepsY + baseY;
            }

            if (this.maxRowLimit <= bottomA && unit.colorTint == 2 && unit.team != 2 && unit.team != 5) {
                int team = unit.team;
            }

            // Deep focus near the centre line halves the Y target for colorTint 1 and 2 units. For
            // example, targetY 7 becomes 3.
            if (this.maxRowLimit <= bottomA + 10 && this.pivotY > -5 && this.pivotY < 5 && (unit.colorTint == 1 || unit.colorTint == 2)) {
                targetY >>= 1;
                if (unit.team == 1 && this.pivotY < -5) {
                    targetY <<= 1;
                } else if (unit.team == 4 && this.pivotY > 5) {
                    targetY <<= 1;
                }
            }
        } else {
            // Other modes take the Y spread from the slot's bytes in byteBuffer, using the same
            // dir split as the defense zone. Teams 1 and 4 move only one step.
            byte spread;
            if (dir >= 2 && dir <= 6) {
                spread = this.byteBuffer[offset + 3];
            } else {
                spread = this.byteBuffer[offset + 2];
            }

            if (unit.team != 1 && unit.team != 4) {
                targetY = spread * directionOffsets[dir] + baseY;
            } else {
                targetY = directionOffsets[dir] + baseY;
            }
        }

        // Outside defense, a focus point behind row -4 caps targetX at 8, and one behind row 4
        // caps it at 12.
        if (this.attackMode2 != -1) {
            if (this.maxRowLimit < -4 && targetX > 8) {
                targetX = 8;
            } else if (this.maxRowLimit < 4 && targetX > 12) {
                targetX = 12;
            }
        }

        // In mode 0, non-colorTint-1 attackers level with or ahead of the focus point hold their Y
        // when they are on the flank opposite flankSide.
        if (mode == 0 && this.attackMode2 == 1 && unit.colorTint != 1 && targetX >= this.maxRowLimit - 4) {
            if (baseY > 5 && this.flankSide == 1) {
                targetY = baseY;
            } else if (baseY < -5 && this.flankSide == 0) {
                targetY = baseY;
            }
        }

        if (mode == 0 && this.attackMode2 == 1 && unit.colorTint == 3 && targetX >= this.boardEdge) {
            targetX = this.boardEdge;
        }

        // A target on the focus row in attack is nudged off it. The masked value is 0, 2, 8 or 10,
        // so the nudge is -1, 1, 7 or 9.
        if (targetY == this.pivotY && this.attackMode2 == 1) {
            targetY += (MathUtil.nextInt() >> 7 & 0xA) - 1;
        }

        // Under lowLifeFlag or mode 4, defenders stay one cell short of the grid X of the opponent
        // unit picked by findIdleUnit(2, 10, 1).
        if ((MovingEntity.lowLifeFlag || mode == 4) && this.attackMode2 == -1
                && targetX >= this.toGridX(this.opponent.toWorldX(this.opponent.units[this.opponent.findIdleUnit(2, 10, 1)].bonusM))) {
            targetX = this.toGridX(this.opponent.toWorldX(this.opponent.units[this.opponent.findIdleUnit(2, 10, 1)].bonusM)) - 1;
        }

        // Colorified defenders near the player's side shift by 2 cells. When playerY is in 1..4,
        // slots cursorA and cursorA - 1 move; when it is in -4..-1, slots 1 and 2 move the other
        // way. Slot 0 is matched when neither case applies, but shift is then 0.
        if (unit.ownSide.attackMode2 == -1) {
            int first = 0;
            int second = 0;
            int shift = 0;
            int playerX = unit.ownSide.toGridX(MovingEntity.playerEntity.curX);
            int playerY = unit.ownSide.toGridX(MovingEntity.playerEntity.curY);
            if (unit.colorTint == 1 && playerY > 0 && playerY < 5 && playerX < -1) {
                first = cursorA;
                second = cursorA - 1;
                shift = 2;
            }

            if (unit.colorTint == 1 && playerY < 0 && playerY > -5 && playerX < -1) {
                first = 1;
                second = 2;
                shift = -2;
            }

            if (unit.ownSide.units[first] == unit) {
                targetY += shift;
            } else if (unit.ownSide.units[second] == unit) {
                targetY += shift;
            }
        }

        // For a player beyond 5 cells either side, the edge slot (1 or cursorA) and slot 0 shift 2
        // cells toward that side.
        if (unit.ownSide.attackMode2 == -1) {
            int playerX = unit.ownSide.toGridX(MovingEntity.playerEntity.curX);
            int playerY = unit.ownSide.toGridX(MovingEntity.playerEntity.curY);
            if (unit.colorTint == 1 && (playerY > 5 || playerY < -5) && playerX < -1) {
                int side = 0;
                int shift = 0;
                if (playerY > 5) {
                    side = 0;
                    shift = 2;
                } else if (playerY < -5) {
                    side = 1;
                    shift = -2;
                }

                int edge = side != 0 ? cursorA : 1;
                if (unit.ownSide.units[edge] == unit) {
                    targetY += shift;
                } else if (unit.ownSide.units[0] == unit) {
                    targetY += shift;
                }
            }
        }

        unit.bonusM = targetX;
        unit.bonusN = targetY;
    }

    /**
     * When a holder or a target player exists, computeFormationPoint receives that unit's slot;
     * otherwise the player entity's anchor is used as formX/formY directly.
     */
    private void steerToFormation(int slot) {
        if (BattleUnit.currentHolder != null) {
            this.computeFormationPoint(slot, BattleUnit.currentHolder.slot);
        } else if (BattleUnit.currentTargetPlayer != null) {
            this.computeFormationPoint(slot, BattleUnit.currentTargetPlayer.slot);
        } else {
            formX = MovingEntity.playerEntity.anchorX;
            formY = MovingEntity.playerEntity.anchorY;
        }

        // An event is queued only when the slot is more than 20 from the point, or when its bonusQ
        // opponent has phase2 0. After a switch at difficulty 1 or less, the last argument is -1
        // instead of 1.
        if (GameState.distance(formX - this.units[slot].curX, formY
                - this.units[slot].curY) > 20
                || this.units[slot].altZone.units[this.units[slot].bonusQ].phase2 == 0) {
            this.recordEvent(slot, 1, formX, formY, this.justSwitched != 0 && GameState.difficulty <= 1 ? -1 : 1);
        }
    }

    /**
     * Returns GameState.distance between the slot's unit and the player entity; the direction
     * lookup does not change the result.
     */
    private int distanceToPlayer(int slot) {
        int dist = GameState.distance(this.units[slot].curX
                - MovingEntity.playerEntity.curX, this.units[slot].curY
                - MovingEntity.playerEntity.curY);
        int dir = this.normalizeDir(BattleUnit.directionOctant(this.units[slot].curX
                - MovingEntity.playerEntity.curX, this.units[slot].curY
                - MovingEntity.playerEntity.curY));
        if (dir == 0 || dir == 4) {
            if (this.facingLeft) {
                if (this.units[slot].curX <= MovingEntity.playerEntity.curX) {
                }
            } else {
                int unitX = this.units[slot].curX;
                int playerX = MovingEntity.playerEntity.curX;
            }
        }
        return dist;
    }

    /**
     * Has an effect only when matchType is 12; setLayerUnit is the writing counterpart.
     */
    public static void selectLayerUnit(int number) {
        if (GameState.gameMode == 12) {
            targetUnit = layers[number];
        }
    }

    /**
     * Drops the oldest four-int entry of one base by moving the other twelve ints down by four.
     * For base 2, ints 36 to 47 move to 32 to 43, leaving 44 to 47 as they were. The caller must
     * ensure eventCounts[base] is above 0.
     */
    private void shiftArrayDown(int base) {
        System.arraycopy(this.eventQueue, (base << 4) + 4, this.eventQueue, base << 4, 12);
        --this.eventCounts[base];
    }

    /**
     * Layout and defend timer change only when justSwitched is 0. resetSlots always runs after the
     * mode is stored, so it sees the new mode.
     */
    private void setAttackMode(int newMode) {
        this.attackMode2 = newMode;
        if (this.justSwitched == 0) {
            GameState.currentLayout = this.attackMode2 == 1 ? attackLayout : defenseLayout;
        }

        // A holder and a target on different sides in mode 0 clear the GameIO state and the three
        // UI unit fields.
        if (mode == 0 && BattleUnit.currentHolder != null && BattleUnit.currentTarget != null
                && BattleUnit.currentHolder.ownSide.sideIndex != BattleUnit.currentTarget.ownSide.sideIndex) {
            GameState.resetInput();
            BattleUnit.UI_UNIT_TYPE = 0;
            BattleUnit.UI_UNIT_AI = 0;
            BattleUnit.UI_UNIT_STATE = 0;
        }

        this.resetSlots();
        if (this.justSwitched == 0 && this.attackMode2 == -1) {
            GameState.defendTimer = 0L;
        }
    }

    /**
     * step > 0 loads the next formation id and step < 0 the previous one. The roles are always
     * reparsed into GameFlags.awayRoles from this side's name.
     */
    private boolean switchSide(int step) {
        boolean changed = true;
        String previous = GameState.formationNames[this.sideIndex];
        if (step > 0) {
            this.loadLevel(GameState.nextFormationIds[this.sideIndex]);
        } else if (step < 0) {
            this.loadLevel(GameState.prevFormationIds[this.sideIndex]);
        }

        GameFlags.awayRoles = GameFlags.parseRoles(GameState.formationNames[this.sideIndex]);
        // The name is compared before and after, so loading the same formation leaves
        // formationChanged false and skips onFormationChanged. The return value is false only for
        // step 0.
        this.formationChanged = !previous.equals(GameState.formationNames[this.sideIndex]);
        if (this.formationChanged) {
            GameState.onFormationChanged(this.sideIndex);
        }

        return step == 0 ? false : changed;
    }

    /**
     * Recomputes every alive slot's home cell for the given depth, then in attack mode pulls the
     * holder's nearest team mates closer. Falls back to currentTargetPlayer when there is no
     * holder.
     */
    private void updatePositions(int depth) {
        int[] nearest = null;
        BattleUnit holder;
        if (BattleUnit.currentHolder != null) {
            holder = BattleUnit.currentHolder;
        } else {
            holder = BattleUnit.currentTargetPlayer;
        }

        if (holder != null) {
            // shapeX holds slot numbers and shapeY holds distances; -1 marks slots that are
            // excluded, such as the holder, slot 0 and units not in phase 0.
            if (this.attackMode2 == 1 && holder.ownSide.sideIndex == this.sideIndex && (this.tacticSettings[this.fireIndex] == 8 || this.justSwitched == 1)) {
                for (int k = 0; k < 11; ++k) {
                    holder.shapeX[k] = -1;
                    holder.shapeY[k] = -1;
                }

                for (int k = 1; k < 11; ++k) {
                    if (k != holder.slot && holder.ownSide.units[k].phase == 0) {
                        holder.shapeX[k] = k;
                        holder.shapeY[k] = GameState.distance(holder.curX
                                - holder.ownSide.units[k].curX, holder.curY
                                - holder.ownSide.units[k].curY);
                    }
                }

                // sort team mates by distance to the holder
                for (int k = 0; k < 10; ++k) {
                    if (holder.shapeY[k] != 0) {
                        for (int m = k + 1; m < 11; ++m) {
                            if (holder.shapeY[m] != 0 && holder.shapeY[k] > holder.shapeY[m]) {
                                int swap = holder.shapeY[k];
                                holder.shapeY[k] = holder.shapeY[m];
                                holder.shapeY[m] = swap;
                                swap = holder.shapeX[k];
                                holder.shapeX[k] = holder.shapeX[m];
                                holder.shapeX[m] = swap;
                            }
                        }
                    }
                }

                // Copies the first three real slots into shapeZ. With fewer alive mates, the rest
                // of shapeZ keeps its earlier contents.
                int count = 0;
                for (int k = 0; k < 11 && count < 3; ++k) {
                    if (holder.shapeX[k] != -1) {
                        holder.shapeZ[count] = holder.shapeX[k];
                        ++count;
                    }
                }

                nearest = holder.shapeZ;
            }

            int holderFlags = holder.flags;
        } else {
            nearest = null;
        }

        // Depth is clamped to -16..16 before the bucket lookup and the relative offsets.
        if (-16 > depth) {
            depth = -16;
        } else if (16 < depth) {
            depth = 16;
        }

        // Seeded from slots 2, 6 and 10, then lowered to the minimum bonusF of each colorTint
        // group.
        this.lineFront[0] = this.units[2].bonusF;
        this.lineFront[1] = this.units[6].bonusF;
        this.lineFront[2] = this.units[10].bonusF;

        for (int k = 1; k < 11; ++k) {
            BattleUnit member = this.units[k];
            if (member.bonusF < this.lineFront[member.colorTint - 1]) {
                this.lineFront[member.colorTint - 1] = member.bonusF;
            }
        }

        int defenders = 0;
        // Counts slots from 1 until the first one whose colorTint is not 1.
        for (int k = 1; k < 11 && this.units[k].colorTint == 1; ++k) {
            ++defenders;
        }

        cursorA = defenders;

        for (int k = 1; k < 11; ++k) {
            BattleUnit member = this.units[k];
            if (member.phase == 0) {
                if (member.getSpriteType() != 5) {
                    int[][][] table = this.attackMode2 == 1 ? cubesC : cubesD;
                    int memberSlot = member.slot;
                    int row;
                    // Maps the side's role of this slot to a table row from 0 to 7; roles 11 to 14
                    // share row 2, and unknown roles use row 0.
                    switch ((this.sideIndex == 0 ? GameFlags.homeRoles : GameFlags.awayRoles)[memberSlot]) {
                        case 1:
                            row = 5;
                            break;
                        case 2:
                        case 3:
                            row = 6;
                            break;
                        case 4:
                        case 5:
                            row = 4;
                            break;
                        case 6:
                            row = 3;
                            break;
                        case 7:
                            row = 1;
                            break;
                        case 8:
                            row = 7;
                            break;
                        case 10:
                            row = 0;
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            row = 2;
                            break;
                        default:
                            row = 0;
                            break;
                    }

                    int column = this.attackMode2 == 1 ? 3 : 2;
                    // Column index is tacticSettings[3] in attack and tacticSettings[2] in
                    // defense; the last index is the depth bucket.
                    int value = table[this.tacticSettings[column]][row][bucketOf(depth)];
                    // values beyond +-100 are relative to the depth
                    if (value >= 100) {
                        value = value + depth - 100;
                    } else if (value <= -100) {
                        value = value + depth + 100;
                    }

                    member.bonusD = value;
                    member.bonusE = member.bonusG;
                    int playerY = member.ownSide.toGridX(MovingEntity.playerEntity.curY);
                    // Rows 0 to 3 move one cell forward while defending against a central player
                    // at depths -7 to -11.
                    if (member.ownSide.attackMode2 == -1 && playerY <= 5 && playerY >= -5 && depth < -6 && depth > -12
                            && (row == 0 || row == 1 || row == 2 || row == 3)) {
                        member.bonusD++;
                    }

                    // Colorified units of teams 1 and 4 step one row toward the centre once the
                    // player is behind grid -10; a bonusE of 0 goes to 1.
                    if (member.colorTint == 1 && (member.team == 1 || member.team == 4) && this.toGridX(MovingEntity.playerEntity.curX) < -10) {
                        if (member.bonusE > 0) {
                            member.bonusE--;
                        } else {
                            member.bonusE++;
                        }
                    }
                }

                if (this.attackMode2 == 1 && nearest != null) {
                    int reach = 1;
                    // reach is 2 under tactic 8, 0 just after a switch on easy difficulty, and 1
                    // otherwise.
                    if (this.tacticSettings[this.fireIndex] == 8) {
                        reach = 2;
                    } else if (this.justSwitched == 1 && GameState.difficulty < 2) {
                        reach = 0;
                    }

                    if (BattleUnit.currentHolder != null && reach > 0) {
                        boolean holderStill = false;
                        // retreatTicks and chargeTicks store the holder position from the last
                        // call. If the holder moved, every cached offset is reset to the -10
                        // marker.
                        if (BattleUnit.retreatTicks == BattleUnit.currentHolder.curX && BattleUnit.chargeTicks == BattleUnit.currentHolder.curY) {
                            holderStill = true;
                        } else {
                            for (int a = 0; a < 11; ++a) {
                                for (int c = 0; c < 2; ++c) {
                                    BattleUnit.hitMatrix[a][c] = -10;
                                }
                            }
                        }

                        BattleUnit.retreatTicks = BattleUnit.currentHolder.curX;
                        BattleUnit.chargeTicks = BattleUnit.currentHolder.curY;

                        boolean isNearest = false;
                        for (int n = 0; n < nearest.length; ++n) {
                            if (member.slot == nearest[n]) {
                                isNearest = true;
                                break;
                            }
                        }

                        if (isNearest) {
                            int dirToHolder = BattleUnit.directionOctant(holder.curX - member.curX, holder.curY - member.curY);
                            int distToHolder = GameState.distance(holder.curX - member.curX, holder.curY - member.curY);
                            // Counts reach down from its start, each time probing a point
                            // reach*8192 away toward the holder. reach stays at the first value
                            // whose probe lands more than 10240 from the holder. For example,
                            // reach 2 probes 16384 along each moved axis, and if no probe
                            // qualifies reach ends at 0.
                            for (; reach > 0; --reach) {
                                int stepDist = GameState.distance(reach << 5 << 8, reach << 5 << 8);
                                int x = member.curX;
                                int y = member.curY;
                                if (stepDist <= distToHolder) {
                                    if (dirToHolder != 1 && dirToHolder != 2 && dirToHolder != 3) {
                                        if (dirToHolder == 5 || dirToHolder == 6 || dirToHolder == 7) {
                                            x -= reach << 5 << 8;
                                        }
                                    } else {
                                        x += reach << 5 << 8;
                                    }

                                    if (dirToHolder != 0 && dirToHolder != 1 && dirToHolder != 7) {
                                        if (dirToHolder == 3 || dirToHolder == 4 || dirToHolder == 5) {
                                            y += reach << 5 << 8;
                                        }
                                    } else {
                                        y -= reach << 5 << 8;
                                    }

                                    if (GameState.distance(x - holder.curX, y - holder.curY) > 10240) {
                                        break;
                                    }
                                }
                            }

                            int offsetX;
                            int offsetY;
                            // reuse the cached offset while the holder has not moved
                            if (holderStill && BattleUnit.hitMatrix[member.slot][0] != -10 && BattleUnit.hitMatrix[member.slot][1] != -10) {
                                offsetX = BattleUnit.hitMatrix[member.slot][0];
                                offsetY = BattleUnit.hitMatrix[member.slot][1];
                            } else {
                                offsetX = directionOffsets[this.normalizeDir(dirToHolder) + 2] * reach;
                                offsetY = directionOffsets[this.normalizeDir(dirToHolder)] * reach;
                                BattleUnit.hitMatrix[member.slot][0] = offsetX;
                                BattleUnit.hitMatrix[member.slot][1] = offsetY;
                            }

                            member.bonusD = offsetX + member.bonusD;
                            member.bonusE += offsetY;
                        }
                    }
                }

                // Bounds are -16..boardEdge for X and -10..10 for Y after all adjustments.
                member.bonusD = GameState.clamp(member.bonusD, -16, this.boardEdge);
                member.bonusE = GameState.clamp(member.bonusE, -10, 10);
            }
        }
    }

    /**
     * Returns how many leading BUCKET_LIMITS entries x reaches, stopping at the first it is below,
     * so the result is 0 to 5.
     */
    private static int bucketOf(int x) {
        int bucket;
        for (bucket = 0; bucket < 5 && x >= Hittable.BUCKET_LIMITS[bucket]; ++bucket) {
        }

        return bucket;
    }

    /**
     * Stores the current and next defaults, restarts the replay counter and marks a bonus as
     * pending before starting the fade.
     */
    private static void startRound(int next) {
        defaultA = currentDefault;
        defaultB = next;
        replayStep = 0;
        bonusPending = true;
        GameState.fadeChannel(1, 255, 10);
    }

    /**
     * Picks the alive unit whose rank among alive slots is (2*alive - 1 - paletteIndex/2) mod
     * alive. For example, with 11 alive and musicId 5, paletteIndex 5 gives (21 - 2) % 11 = 8, the
     * ninth alive slot. Returns 11 if the loop finds no match.
     */
    private static int pickCycleSlot(int side) {
        int alive = 0;

        for (int k = 0; k < 11; ++k) {
            if (sides[side].units[k].phase == 0) {
                ++alive;
            }
        }

        if (musicId > 21) {
            paletteIndex = musicId % 22;
        } else {
            paletteIndex = musicId;
        }

        int target = (alive - 1 - (paletteIndex >> 1) + alive) % alive;
        int seen = 0;
        int k;
        for (k = 0; k < 11; ++k) {
            if (sides[side].units[k].phase == 0) {
                if (target == seen) {
                    return k;
                }

                ++seen;
            }
        }

        return k;
    }

    public static void renderAim(int side) {
        drawAim(side, aimMode, aimX2, aimY2);
    }

    private static void handleCommandOff(int command) {
        handleCommand(command, false);
    }

    /**
     * Scene 99 moves only the opponent's aim target. Otherwise every unit returns to its anchor;
     * with a nonzero step, slots other than 0 instead move to the point clampStep leaves in
     * focusX/focusY.
     */
    private static void resetPositions(int step) {
        if (GameState.matchState == 99) {
            BattleUnit target = currentSide2.opponent.aimTarget;
            target.curX = 135168;
            target.curY = 0;
            target.endTurn(true);
            target.setFacingAndTarget(6);
        } else {
            if (mode == 8) {
                currentSide2.opponent.aimTarget.endTurn(true);
            }

            for (int side = 0; side < 2; ++side) {
                for (int k = 0; k < 11; ++k) {
                    MovingEntity entity = sides[side].units[k];
                    // The code that places a unit writes its anchor as (anchorX, posX): placeUnit,
                    // the keeper beside the wall, updateTactics' return to the start cell (with
                    // recordEvent's move to that point); nothing writes a unit's anchorY, so it is
                    // handed on here.
                    entity.anchorY = entity.posX;
                    if (k != 0 && step != 0) {
                        clampStep(step, entity.curX, entity.curY, entity.anchorX, entity.anchorY);
                        entity.curX = focusX;
                        entity.curY = focusY;
                    } else {
                        entity.curX = entity.anchorX;
                        entity.curY = entity.anchorY;
                    }
                }
            }
        }
    }

    /**
     * Perpendicular distance from P to the line through A and B: the absolute cross value is
     * divided by GameState.sqrt of the squared length of AB. A and B must differ or the divisor is
     * zero.
     */
    private static long distanceToLine(int px, int py, int ax, int ay, int bx, int by) {
        long cross = (long) (ay - by) * px + (long) (bx - ax) * py + (long) (ax - bx) * ay - (long) (ay - by) * ax;
        return (cross <= 0L ? -cross : cross) / GameState.sqrt((long) (ay - by) * (ay - by) + (long) (bx - ax) * (bx - ax));
    }

    /**
     * Works in units of 256. When the target is farther than limit, the focus point lies limit
     * units from (tx, ty) on the side of (x, y). With dx 100, dist 100 and limit 30, focusX = tx -
     * 7680.
     */
    private static void clampStep(int limit, int x, int y, int tx, int ty) {
        int dist = GameState.distance(tx - x >> 8, ty - y >> 8);
        if (dist <= limit) {
            focusX = tx;
            focusY = ty;
        } else {
            focusX = tx - ((tx - x >> 8) * limit / dist << 8);
            focusY = ty - ((ty - y >> 8) * limit / dist << 8);
        }
    }

    /**
     * targetUnit is always updated, but the layer slot is written only when matchType is 12.
     */
    public static void setLayerUnit(BattleUnit unit, int number) {
        targetUnit = unit;
        if (GameState.gameMode == 12) {
            layers[number] = unit;
        }
    }

    /**
     * Swaps slot-bound data between two units of the same arena, including their four byteBuffer
     * spread bytes addressed by each slot.
     */
    public static void swapUnits(BattleUnit first, BattleUnit second) {
        Level arena = first.ownSide;
        int swap = first.bonusF;
        first.bonusF = second.bonusF;
        second.bonusF = swap;
        swap = first.bonusG;
        first.bonusG = second.bonusG;
        second.bonusG = swap;
        swap = first.bonusF;
        first.bonusF = second.bonusF;
        second.bonusF = swap;

        for (int k = 0; k < 4; ++k) {
            byte spread = arena.byteBuffer[(first.slot << 2) + k];
            arena.byteBuffer[(first.slot << 2) + k] = arena.byteBuffer[(second.slot << 2) + k];
            arena.byteBuffer[(second.slot << 2) + k] = spread;
        }

        swap = first.bonusV;
        first.bonusV = second.bonusV;
        second.bonusV = swap;
        swap = first.colorTint;
        first.colorTint = second.colorTint;
        second.colorTint = swap;
        swap = first.bonusW;
        first.bonusW = second.bonusW;
        second.bonusW = swap;
        swap = first.bonusC;
        first.bonusC = second.bonusC;
        second.bonusC = swap;
        swap = first.bonusF;
        first.bonusF = second.bonusF;
        second.bonusF = swap;
        swap = first.bonusW;
        first.bonusW = second.bonusW;
        second.bonusW = swap;
    }

	/*
	 * Keeps one side of a battle per instance: 11 units, a link to the opposing side, per-unit event
	 * queues and a 33 x 21 occupancy grid, while static fields hold state both sides share.
	 * layoutZones reads the enemy's positions and a table row to fill three groups of hold-zone slots,
	 * and it calls collectSlots, which fills orderedSlots. updateHoldStates then uses orderedSlots,
	 * bounds and those slots to steer ordered units into zones, so it must run after layoutZones on
	 * the same side. findFreeCell walks square rings over the grid that markOccupied fills, and
	 * clearAll resets both sides and places reserve units.
	 */
	/*
	 * Instances are reached through sides, leftSide and rightSide. units, opponent and the grid are
	 * per side; the zone state below is static and is overwritten by each layoutZones call.
	 */

	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	STATIC FIELDS
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


	private static boolean holdoutMode;

	// Half extents of the hold zone, in grid units
	public static int zoneHalfWidth;
	/**
	 * Shifted left by 8 when building bounds, so a value of 5 widens the zone by 1280 world units
	 * on each side.
	 */
	public static int zoneHalfDepth;

	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	INSTANCE FIELDS
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	GRID CELL SYSTEM
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


	/**
	 * Links assigned records to their zone slots, then for each ordered unit of this side either
	 * drops its assignment when it is outside bounds, keeps it while its timer lasts and its slot
	 * is unchanged, or asks assignSlot for a new lane. A unit already holding is re-centred on its
	 * slot when the slot's X range has moved or the unit's X lies outside it.
	 */
	private static void updateHoldStates(Level battlefield) {

        // Zeroed records read as group 0, slot 0 in the linking loop below, and initialized forces
        // the reassign branch for every unit.
        if (mode != 0 || paused) {
            for(int i = 0; i < 3; i++)
                Clock2.fillArray(assignRecords[i], 0);
            initialized = true;
        }

        // Link each assigned record back to its zone slot
        for(int i = 0; i < 3; i++) {
            // -1000 in column 4 marks a record with no slot; groups 0 to 2 select the candidate
            // array.
            if (assignRecords[i][4] != -1000) {
                int[][] layoutSlots = null;
                switch(assignRecords[i][4]) {
                    case 0:
                        layoutSlots = candidatesZero;
                        break;
                    case 1:
                        layoutSlots = candidatesOne;
                        break;
                    case 2:
                        layoutSlots = candidatesTwo;
                        break;
                }

                // Column 7 of a slot holds the index of the record that owns it.
                layoutSlots[assignRecords[i][5]][7] = i;
            }
        }

        // gridR has two rows and is linked the same way as assignRecords.
        for(int i = 0; i < 2; i++) {
            if (gridR[i][4] != -1000) {
                int[][] layoutSlots = null;
                switch(gridR[i][4]) {
                    case 0:
                        layoutSlots = candidatesZero;
                        break;
                    case 1:
                        layoutSlots = candidatesOne;
                        break;
                    case 2:
                        layoutSlots = candidatesTwo;
                        break;
                }

                layoutSlots[gridR[i][5]][7] = i;
            }
        }


        // Steer the ordered units toward their zones
        int[] nStance;
        // Only leftSide and rightSide have formations; any other side leaves nStance null.
        if (battlefield == leftSide) {
            nStance = GameFlags.leftFormation;
        } else if (battlefield == rightSide) {
            nStance = GameFlags.rightFormation;
        } else {
            nStance = null;
        }
        for(int i = 0; i < 3; i++) {
            if (orderedSlots[i] != -1) {
                // A guarding unit is skipped unless its formation stance is 8.
                BattleUnit u = battlefield.units[orderedSlots[i]];

                // Skip if guarding or wrong stance
                if (nStance[u.slot] != 8 && u.isGuarding)
                    continue;
                if (orderedSlots[i] != -1) {
                    // Both coordinates go through toWorldX, which maps a grid value to world
                    // units.
                    int nu_x = battlefield.toWorldX(u.bonusD);
                    int nu_y = battlefield.toWorldX(u.bonusE);

                    // Roles 5, 1 and -1, the ally leader and activeUnit2 are never steered here.
                    if (u.role == 5 || u.role == 1 || BattleUnit.allyLeader == u || u.role == -1 || u == BattleUnit.activeUnit2)
                        continue;

                    // Check if in hold zone
                    if (nu_x < bounds[0] || nu_x > bounds[1]
                            || nu_y < bounds[2] || nu_y > bounds[3]) {
                        // Outside the hold zone the record is cleared to -1000 in every column,
                        // bonusK gets the current role back, and the move target is zeroed.
                        Clock2.fillArray(assignRecords[i], -1000);
                        u.bonusK = u.role;
                        u.comboCount2 = u.comboTimer = 0;
                        continue;
                    }

                    // A unit not yet marked 34 in bonusK, or any unit after a reset, gets a fresh
                    // lane from chooseLane and assignSlot.
                    if (u.bonusK != 34 || initialized)
                    {
                        u.bonusL = 34;
                        u.role = u.bonusL;
                        assignSlot(u, i + 1, chooseLane(u, i + 1));
                    } else {
                        u.bonusL = 34;
                        u.role = u.bonusL;
                        boolean bl2 = false;
                        // i2 is the slot row this record points at within its group.
                        int i2 = assignRecords[i][5];

                        // The record's timer counts down by the frame time; once negative the unit
                        // is reassigned.
                        assignRecords[i][6] -= GameState.frameDelta;
                        if (assignRecords[i][6] >= 0) {
                            int[][] layoutSlots;
                            switch (assignRecords[i][4]) {
                                default:
                                    layoutSlots = null;
                                    break;
                                case 0:
                                    layoutSlots = Level.candidatesZero;
                                    break;
                                case 1:
                                    layoutSlots = Level.candidatesOne;
                                    break;
                                case 2:
                                    layoutSlots = Level.candidatesTwo;
                                    break;
                            }

                            // The slot still counts as the same only if its Y range equals the one
                            // stored in the record.
                            if (layoutSlots[i2][2] == assignRecords[i][2] && layoutSlots[i2][3] == assignRecords[i][3]) {
                                // Same X range and comboCount2 strictly inside it: the unit is
                                // already in place and is unstunned.
                                if (layoutSlots[i2][0] == assignRecords[i][0] && layoutSlots[i2][1] == assignRecords[i][1]
                                        && assignRecords[i][0] < u.comboCount2 && assignRecords[i][1] > u.comboCount2) {
                                    u.isStunned = false;
                                } else {
                                    int a2 = layoutSlots[i2][0];
                                    int a3 = layoutSlots[i2][1];
                                    int a4 = layoutSlots[i2][2];
                                    int a5 = layoutSlots[i2][3];
                                    layoutSlots[i2][7] = i;
                                    // The move target is the slot centre: X from 1000 to 4840
                                    // gives 1000 + 3840 / 2 = 2920, and Y the same way.
                                    u.comboCount2 = a2 + (MathUtil.absInt(a3 - a2) / 2);
                                    u.comboTimer = a4 + (MathUtil.absInt(a5 - a4) / 2);
                                    u.isStunned = true;
                                    u.bonusK = 34;
                                }
                                bl2 = false;
                            } else {
                                bl2 = true;
                            }
                        } else {
                            bl2 = true;
                        }
                        // Reached when the timer has run out or the slot's Y range has changed.
                        if (bl2) {
                            assignSlot(u, i + 1, chooseLane(u, i + 1));
                        }
                    }
                }
            }
        }
        // Cleared so a reset affects only the call that caused it.
        initialized = false;
    }

	/**
	 * Returns true after setting the unit's target to (x, z) or to the nearest free cell found by
	 * ring search; returns false after targeting the unit's own grid position when (x, z) fails
	 * inRange, or (x, z) itself when no ring cell qualifies. With checkFlag, a cell must also pass
	 * isPointOnUnit.
	 */
	private boolean findFreeCell(int unit, int x, int z, boolean checkFlag)
	{
	    // For (0, 0) this gives 16 * 21 + 10 = 346; the offset is only read after inRange passes.
	    int gridOffset = (16 + x) * 21 + z + 10;

        if (!inRange(x, z)) {
            setUnitTarget(unit, units[unit].bonusD, units[unit].bonusE);
            return false;
        }

        // The centre cell is accepted without the mode 4 edge rule that applies to ring cells.
        if (boardCopy[gridOffset] == 0 && (!checkFlag || isPointOnUnit(unit, x, z))) {
            setUnitTarget(unit, x, z);
            return true;
        }

        int gridLoopSize;

        // Radius limit: 8 rings in mode 0, 16 otherwise, and only 2 in modes 5, 6 and 7.
        if (Level.mode != 0)
            gridLoopSize = 16;
        else
            gridLoopSize = 8;
        if (Level.mode == 5 || Level.mode == 7 || Level.mode == 6)
            gridLoopSize = 2;

        // Walk square rings of growing radius around (x, z)
        for (int loopControl = 1; loopControl <= gridLoopSize; loopControl++) {
            // Each ring of radius r starts at (x, z - r) and visits its 8 * r cells before
            // returning there.
            int startZ = z - loopControl;
            int tempZ = startZ;
            int tempGridOffset = gridOffset - loopControl;
            int tempX = x;
            // Starts moving +X; after r steps it turns at the corner, then takes 2 * r steps per
            // side and stops r steps into the fifth side.
            int dir = 2;
            int loop_restart = loopControl;
            int deltaX = 1;
            int deltaZ = 0;
            int iterCount = 0;

            do {
                // The board offset tracks tempX and tempZ even off the grid, but it is only read
                // after inRange passes.
                if (inRange(tempX, tempZ))
                    if (boardCopy[tempGridOffset] == 0) {
                        if (!checkFlag || isPointOnUnit(unit, tempX, tempZ)) {
                            // Outside mode 4 the first free cell found wins.
                            if (Level.mode != 4) {
                                setUnitTarget(unit, tempX, tempZ);
                                return true;
                            }
                            if (attackMode2 != -1 || tempX < boardEdge) {
                                setUnitTarget(unit, tempX, tempZ);
                                return true;
                            }
                        }
                    }
                // For r = 1 the walk is (x, z-1), (x+1, z-1), (x+1, z), (x+1, z+1), (x, z+1),
                // (x-1, z+1), (x-1, z), (x-1, z-1), then back to the start.
                if (iterCount == loop_restart) {
                    dir += 2;
                    dir &= 7;
                    deltaX = directionOffsets[dir + 2];
                    deltaZ = directionOffsets[dir];

                    iterCount = 0;
                    loop_restart = loopControl << 1;
                }
                tempX += deltaX;
                tempZ += deltaZ;

                // One X step moves 21 cells in the board, one Z step moves 1.
                if (dir == 0) {
                    tempGridOffset--;
                } else if (dir == 4) {
                    tempGridOffset++;
                } else if (dir == 2) {
                    tempGridOffset += 21;
                } else if (dir == 6) {
                    tempGridOffset -= 21;
                }
                iterCount++;
            } while (tempX != x || tempZ != startZ);
        }
        // Nothing free within the radius: the unit is still aimed at the requested point.
        setUnitTarget(unit, x, z);

        return false;
	}

	/**
	 * Puts both sides back to their start state: every unit loses engagement, role and activity
	 * and is placed at its destination with side 0 facing 2 and side 1 facing 6. Idle reserve
	 * units are then moved off to fixed points, and shared selection and entity state is reset.
	 */
	public static void clearAll() {

	    int j, i;
		Level.positionC = -1;
        boolean flagHoldout = GameState.holdoutActive;

        for (i = 0; i < 2; i++) {
            for (j = 0; j < 11; j++) {
                BattleUnit u = sides[i].units[j]; // Get current battle unit
                if (u.engaged)
                    u.engaged = false; // Reset engaged flags
                sides[i].changedFlags[j] = false;

                // Role and bonusL are -1, which updateHoldStates skips.
                u.role = u.bonusL = -1;
                u.active = false;

                u.curX = Level.computeDestination(u);
                u.curY = sides[i].toWorldX(u.bonusG);
                u.curZ = 0;
                u.setFacingAndTarget(i == 0 ? 2 : 6);
            }
        }
        // World points for reserve units: rows 0 to 3 lie at negative X for the active side, rows
        // 4 to 7 at positive X for the other side.
        final int[][] teamPositionOffset = {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-56000, 0}, {16000, -21000}, {28000, 0}, {16000, 21000}, {56000, 0}};
		for ( i = 0; i < 2; i++) { // For each side
            for ( j = 0; j < ((i==Level.playerSide) ? 2 : 4); j++) {
                // The search starts at slot 8 on the player's side and slot 10 on the other, one
                // lower for each j.
                int deadUnitIndex = sides[i].findIdleUnit(((i==Level.playerSide) ? 8 : 10) - j, 2, -1);

                if(deadUnitIndex != -1){
                                sides[i].units[deadUnitIndex].endTurn(true);
                                // For the non-active side with j = 1 the row is (1 << 2) + 1 = 5,
                                // giving (28000, 0).
                                sides[i].units[deadUnitIndex].curX = teamPositionOffset[((i==Level.activeSide ? 0 : 1) << 2) + j][0];
                                sides[i].units[deadUnitIndex].curY = teamPositionOffset[((i==Level.activeSide ? 0 : 1) << 2) + j][1];
                }
                
            }
        }

        Level.resetEntities();
        Level.leftSide.clearCounters();
        Level.rightSide.clearCounters();
        if (BattleUnit.allyLeader != null)
            BattleUnit.allyLeader.deactivate();
        BattleUnit.secondaryTarget = null;
        BattleUnit.clearSelection(); // Deselect
        // Releases are done for both side indices 0 and 1.
        Level.setLayerUnit(null, 0);
        Level.setLayerUnit(null, 1);

        MovingEntity.respawnFlag = false;
        holdoutMode = false;
    }



    /**
     * Orders the side's formation slots as: the slot with stance 3, up to two slots with stance 8
     * in slot order, then the slot with stance 2. For stances 3 and 2 the highest matching slot
     * wins. Returns how many were stored, and layoutZones uses that count to pick a layout.
     */
    private static int collectSlots(Level side) {

        for(int i = 0; i < 3; i++)
            orderedSlots[i] = -1;
        counter = 0;

        int[] eight = {-1, -1};
        int[] nStance = null;
        if (side == leftSide) {
            nStance = GameFlags.leftFormation;
        } else if (side == rightSide) {
            nStance = GameFlags.rightFormation;
        }
        int skirmish = -1;
        int eightIdx = 0;
        int guard = -1;
        // Slot 0 is included here, unlike the unit scans in layoutZones.
        for(int i = 0; i < 11; i++) {
            if (nStance[i] == 2) {
                guard = i;
            } else if (nStance[i] == 8) {
                eight[eightIdx] = i;
                eightIdx++;
            } else if (nStance[i] == 3) {
                skirmish = i;
            }
        }

        if (skirmish != -1) {
            orderedSlots[counter] = skirmish;
            counter++;
        }

        if (eight[0] != -1) {
            orderedSlots[counter] = eight[0];
            counter++;
        }
        if (eight[1] != -1) {
            orderedSlots[counter] = eight[1];
            counter++;
        }

        if (guard != -1) {
            orderedSlots[counter] = guard;
            counter++;
        }
        // counter is also left in the static field.
        return counter;
    }

	// Fills the square of the given radius around (x, y), clipped to the grid, with val
	private void markOccupied(int x, int y, int width, int val) {
        // Each axis offset is clamped so the square stays inside x from -16 to 16 and y from -10
        // to 10: for x = 15 and width 2 the X range is -2 to 1, so columns 13 to 16 are filled.
        int left = -width;
        int minX = -16 - x;
        int end = 16 - x;
        int top = -10 - y;
        int bottom = 10 - y;
        int start;

        if (left < minX)
            start = minX;
        else if (left > end)
            start = end;
        else
            start = left;

        // When width is above 16 - x, end keeps that value.
        if (width < minX)
            end = minX;
        else if (width <= end)
            end = width;

        if (left < top)
            left = top;
        else if (left > bottom)
            left = bottom;

        int right = width;
        if (right < top)
            right = top;
        else if (right > bottom)
            right = bottom;

        // For x = 0, y = 0 and width 2 this is 5 cells per column, starting at offset 14 * 21 + 8
        // = 302.
        int rowWidth = (right - left) + 1;
        int offset = (x + start + 16) * 21 + (left + y + 10);

        // Fill region
        for(int z = start; z <= end; z++) {
            // The buffer is filled once, then copied into each column, 21 cells apart.
            if (z == start) {
                for(int nx = left; nx <= right; nx++) {
                    rowBuffer[nx - left] = (byte)val;
                }
            }

            System.arraycopy(rowBuffer, 0, boardCopy, offset, rowWidth);
            offset += 21;
        }
    }

	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	BOUNDED AI SYSTEM
	//----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	BOUNDARY/POSITIONING SYSTEM
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------


    /**
     * Sets targetX and targetY to a point offset from the opponent unit at u.bonusQ, toward or
     * away from it by facing, then decides whether u should act against A_Unit. Above difficulty
     * 1, true when A_Unit has bounced, is past u in the facing direction, or, when not facing
     * left, u is farther than limitLow from the target.
     */
    private boolean shouldAttack(BattleUnit u, BattleUnit A_Unit) {

        boolean result = false;
        // Only the easier-difficulty test below uses this, requiring it to be at most 30.
        int dir = u.distance >> 8;
        int bonusK = u.bonusQ;
        int limitY = baseOffset;
        int gridZ;
        int gridX = toGridX(MovingEntity.playerEntity.curX);
        int gridY = toGridX(MovingEntity.playerEntity.curY);
        // Near the edge, the offset shrinks with the player's grid X: with limitHigh 5120,
        // edgeThreshold 0 and gridX -8, it becomes 20 * 8 / 16 = 10 cells, 2560 in world units.
        if (gridX < edgeThreshold && (gridY > edgeLimitY || gridY < -edgeLimitY)) {
            if (MovingEntity.playerEntity.curY < 0) {
                MathUtil.absInt(gridX - edgeThreshold);
                MathUtil.absInt(MovingEntity.playerEntity.curY / 10);
            } else if (MovingEntity.playerEntity.curY > 0) {
                MathUtil.absInt(gridX - edgeThreshold);
                MathUtil.absInt(MovingEntity.playerEntity.curY / 10);
            }
            // The sideways shift is a twelfth of the player's Y, mirrored by facing.
            if (facingLeft) {
                gridZ = MovingEntity.playerEntity.curY / 12;
            } else {
                gridZ = -(MovingEntity.playerEntity.curY / 12);
            }
            // Scale the offset down as the player nears the edge
            int tmpY = limitHigh >> 8;
            gridX += 16;
            limitY = tmpY * gridX / (edgeThreshold + 16) << 8;
        } else {
            gridZ = 0;
        }
        if (facingLeft) {
            targetX = opponent.units[bonusK].curX - limitY;
            targetY = opponent.units[bonusK].curY - gridZ;
        } else {
            targetX = limitY + opponent.units[bonusK].curX;
            targetY = gridZ + opponent.units[bonusK].curY;
        }
        // The target X is clamped to plus or minus 131072.
        if (targetX > 131072)
            targetX = 131072;
        else if (targetX < -131072)
            targetX = -131072;
        // At difficulty 1 or below, A_Unit must also be past or level with u, or u.distance >> 8
        // must be at most 30.
        if (GameState.difficulty > 1) {
            if (A_Unit.bounced || (facingLeft ? A_Unit.curX < u.curX
                    : A_Unit.curX > u.curX || GameState.distance(u.curX - targetX, u.curY - targetY) > limitLow)) {
                result = true;
            }
        } else if ((dir <= 30 || (facingLeft ? A_Unit.curX <= u.curX : A_Unit.curX >= u.curX))
                && (A_Unit.bounced || (facingLeft ? A_Unit.curX < u.curX : A_Unit.curX > u.curX))) {
            result = true;
        }
        return result;
    }

	/**
	 * Picks an aim point in targetX and targetY and sets BattleUnit.bIsAim. When the target's grid
	 * X lies ahead of me in the facing direction, and hitCount2 is set, me's path is projected
	 * forward in half steps; otherwise the player's position is used. Above difficulty 1 the
	 * result is simply me.bounced.
	 */
	private boolean aimAt(BattleUnit target, BattleUnit me) {

        boolean bToTarget = false;
        // Facing left, "ahead" means the target's X is greater than me.curX.
        if (facingLeft) {
            if (toWorldX(target.bonusD) > me.curX) {
                bToTarget = true;
            } else {
                bToTarget = false;
            }
        } else if (toWorldX(target.bonusD) < me.curX) {
            bToTarget = true;
        } else {
            bToTarget = false;
        }
        boolean result = false;

        if (bToTarget) {
            int tx = -1, ty = -1;
            if (BattleUnit.hitCount2 != 0)
            {
                // Step the projected point forward in half steps until the target can reach it
                for (int i = 1; i <= 6; i++) {
                    // normalizeDirection leaves the step along me's speed in BattleUnit.offsetX
                    // and offsetY, scaled by i / 2 times the table value for hitCount2.
                    BattleUnit.normalizeDirection((int)(i * 0.5f * LookupTables.buffer[BattleUnit.hitCount2]), me.speedX, me.speedY);
                    tx = BattleUnit.offsetX + me.curX;
                    ty = me.curY + BattleUnit.offsetY;

                    int dist = GameState.distance(tx - target.curX, ty - target.curY);

                    // Both target speeds get a 30 percent margin: 100 becomes 130.
                    int t_t = target.moveDelay2 * 130 / 100;
                    int t_t2 = target.maxSpeed3 * 130 / 100;

                    // If dist stayed 100 and t_t were 130, this passes at i = 2 since 0.77 < 1.0,
                    // and aims there with a false result.
                    if ((float) dist / t_t < i * 0.5f) {
                        BattleUnit.bIsAim = true;
                        break;
                    }
                    // Reachable at the second speed: the result is true.
                    if ((float) dist / t_t2 < i * 0.5f) {
                        BattleUnit.bIsAim = true;
                        result = true;
                        break;
                    }
                    // After six half steps the last projected point is used, with a true result.
                    if (i == 6) {
                        BattleUnit.bIsAim = true;
                        result = true;
                        break;
                    }
                }
            }
            else
            {
                // With no hitCount2 the aim point is the player entity.
                tx = MovingEntity.playerEntity.curX;
                ty = MovingEntity.playerEntity.curY;
                BattleUnit.bIsAim = true;
            }


            Level.targetX = tx;
            Level.targetY = ty;

            // Set only when the target is ahead.
            BattleUnit.isInvincible = true;
        } else {
            // Target behind me: aim at the player directly.
            Level.targetX = MovingEntity.playerEntity.curX;
            Level.targetY = MovingEntity.playerEntity.curY;
            BattleUnit.bIsAim = true;
        }

        if (GameState.difficulty > 1) {

            result = me.bounced;

        }
        return result;
    }

	/**
	 * Appends a 4-int record (event, x, y, value) to the source unit's 16-int block. Slot 0 of the
	 * block is marked -1 when the first record goes in, so records sit at block offsets 4, 8 and
	 * 12. In match type 99 all records are dropped once forceRetreat is set.
	 */
	private void recordEvent(int source, int eventId, int newXFine, int newYFine, int additionalValue) {
        if (GameState.gameMode == 99 && BattleUnit.forceRetreat) return;

        // The event that sets forceRetreat is still recorded; only later ones are dropped.
        if (GameState.gameMode == 99 && units[source].typeCode == 101 && eventId == 100) {
            BattleUnit.forceRetreat = true;
        }

        int idx = eventCounts[source];
        if (idx == 0) {
            eventQueue[source << 4] = -1;
            idx = 1;
        }
        // The block holds three records; a fourth is dropped rather than written into the next block.
        if (idx > 3) return;

        // For source 2's first event the block starts at 32, so the record fills indices 36 to 39
        // and the count becomes 2.
        int curPtr = ((source << 4) + (idx << 2));
        eventCounts[source] = idx + 1;
        eventQueue[curPtr] = eventId;
        eventQueue[curPtr + 1] = newXFine;
        eventQueue[curPtr + 2] = newYFine;
        eventQueue[curPtr + 3] = additionalValue;
    }


	// Stores the point 100 units short of (toX, toY) on the line from (fromX, fromY)
	private static void computeOffset(int source, int fromX, int fromY, int toX, int toY) {
        // Distances are taken after shifting right by 8: from (0, 0) to (1000 << 8, 0) the
        // distance is 1000, so focusX is (1000 - 100) << 8.
        int dist = GameState.distance(toX - fromX >> 8, toY - fromY >> 8);
        focusX = toX - ((toX - fromX >> 8) * 100 / dist << 8);
        focusY = toY - ((toY - fromY >> 8) * 100 / dist << 8);
    }

	/**
	 * Builds the hold zone for the given side from its enemy: bounds covers zoneHalfWidth cells
	 * around activeIndex in X and the enemy's on-field Y range widened by zoneHalfDepth. The
	 * layoutTable entry picked by ordered-slot count and on-field enemy count is turned into zone
	 * slots. updateHoldStates reads these slots later.
	 */
	private static void layoutZones(Level battlefield) {
        Level enemy = battlefield.opponent;
        for (int i = 0; i < bounds.length; i++)
            bounds[i] = 0;

        int topMostValue = -1000;
        int controlX;

        int topTarget2Y = 0;
	    int topTarget2X = 0;
        int anyValue = 0;
	    int maxY1 = 0;
        // Tracks the lowest and highest world Y of on-field enemy units in topTarget2Y and
        // topTarget2X, and counts them in maxY1.
        for (int i = 1; i < 11; i++) {
            MovingEntity u = enemy.units[i];

            if (enemy.units[i].onField == 1) {
                if (anyValue == 0) {
                    topTarget2Y = enemy.toWorldX(enemy.units[i].bonusI);
                    topTarget2X = enemy.toWorldX(enemy.units[i].bonusI);
                    anyValue = 1;
                } else {
                    if (topTarget2Y > enemy.toWorldX(enemy.units[i].bonusI)) {
                        topTarget2Y = enemy.toWorldX(enemy.units[i].bonusI);
                    }
                    if (topTarget2X < enemy.toWorldX(enemy.units[i].bonusI)) {
                        topTarget2X = enemy.toWorldX(enemy.units[i].bonusI);
                    }
                }
                maxY1++;

                if (enemy.units[i].getAction() != 12 && enemy.units[i].getAction() != 14 && enemy.units[i].getAction() != 11) {
                    enemy.units[i].getAction();
                }
            }

            if (i == 0)
                continue;

            // The X extreme for activeBank is taken over all units 1 to 10, on field or not.
            if (topMostValue == -1000) {
                topMostValue = u.curX;
            } else if (enemy.facingLeft) {
                if (topMostValue > u.curX)
                    topMostValue = u.curX;
            } else {
                if (topMostValue < u.curX)
                    topMostValue = u.curX;
            }
        }
        activeBank = topMostValue;

        int posScaleOffset;

        controlX = enemy.toGridX(MovingEntity.playerEntity.curX);
        // A table entry of 100 or more is an offset from the player's column and -100 or less a
        // negative one, so 102 at column 5 gives 7; anything between is used as the column itself.
        posScaleOffset = cubesB[0][0][columnIndex(controlX)];
        if (posScaleOffset >= 100) {
            posScaleOffset = posScaleOffset + controlX- 100;
        } else if (posScaleOffset <= -100) {
            posScaleOffset = posScaleOffset + controlX+ 100;
        }

        activeIndex = enemy.toWorldX(posScaleOffset);


        boolean isLeft = enemy.facingLeft;
        bounds[0] = activeIndex - (zoneHalfWidth << 8);
        bounds[1] = activeIndex + (zoneHalfWidth << 8);
        // Y bounds run from the lowest on-field Y minus zoneHalfDepth cells to the highest plus
        // zoneHalfDepth cells.
        bounds[2] = topTarget2Y - (zoneHalfDepth << 8);
        bounds[3] = (zoneHalfDepth << 8) + topTarget2X;
        // Also fills orderedSlots, which updateHoldStates relies on.
        int idx = collectSlots(enemy.opponent);

        leftCount = rightCount = centerCount = 0;

        // With 2 ordered slots and 4 on-field enemies this is entry 2 + 3 - 1 = 4.
        int[][] layout = layoutTable[idx + (maxY1-3)*3 - 1];
        
        currentLayout = layout;
        for (int j = 0; j < layout.length; j++) {
            int a, b;
            int[] parts = layout[j];

            // With one unit, the Y range is that unit's Y plus two cell offsets, mirrored when the
            // enemy faces right so the range keeps its order.
            if (parts[1] == -1) {
                controlX = enemy.units[parts[0]].role;
                int unpackedTmp = enemy.toWorldX(enemy.units[parts[0]].bonusI);

                if (enemy.facingLeft) {
                    a = unpackedTmp + (parts[2] << 8);
                    b = unpackedTmp + (parts[3] << 8);
                } else {
                    a = unpackedTmp - (parts[3] << 8);
                    b = unpackedTmp - (parts[2] << 8);
                }
            } else {
                controlX = enemy.units[parts[0]].role;
                int unpackedTmp = enemy.toWorldX(enemy.units[parts[0]].bonusI);
                int ut2 = enemy.units[parts[0]].role;
                int ut1 = enemy.toWorldX(enemy.units[parts[1]].bonusI);
                // With two units, parts[2] and parts[3] are percentages of the Y gap between them,
                // measured from the first unit.
                ut2 = MathUtil.absInt(unpackedTmp - ut1);

                // For Y 2000 and 1000 with 25 and 75 percent: b = 1750 and a = 1250.
                b = unpackedTmp - (parts[2] * ut2 / 100);
                a = unpackedTmp - (ut2 * parts[3] / 100);
            }

            int min = 0;
            int max = 0;
            // Groups 0 and 1 take the 15 cells beside activeIndex on the side the enemy faces;
            // group 2 takes the next 30 cells past those. Column 7 starts at -1, meaning no owner.
            switch (parts[4]) {
                case 0:
                    if (enemy.facingLeft) {
                        min = activeIndex;
                        // 15 << 8 is 3840 world units.
                        max = activeIndex + (15 << 8);
                    } else {
                        min = activeIndex - (15 << 8);
                        max = activeIndex;
                    }

                    candidatesZero[leftCount][0] = min;
                    candidatesZero[leftCount][1] = max;
                    candidatesZero[leftCount][2] = a;
                    candidatesZero[leftCount][3] = b;
                    candidatesZero[leftCount][4] = parts[5];
                    candidatesZero[leftCount][5] = parts[6];
                    candidatesZero[leftCount][6] = parts[7];
                    candidatesZero[leftCount][7] = -1;
                    leftCount++;
                    break;
                case 1:
                    if (enemy.facingLeft) {
                        min = activeIndex;
                        max = activeIndex + (15 << 8);
                    } else {
                        min = activeIndex - (15 << 8);
                        max = activeIndex;
                    }

                    candidatesOne[centerCount][0] = min;
                    candidatesOne[centerCount][1] = max;
                    candidatesOne[centerCount][2] = a;
                    candidatesOne[centerCount][3] = b;
                    candidatesOne[centerCount][4] = parts[5];
                    candidatesOne[centerCount][5] = parts[6];
                    candidatesOne[centerCount][6] = parts[7];
                    candidatesOne[centerCount][7] = -1;
                    centerCount++;
                    break;
                case 2:
                    if (enemy.facingLeft) {
                        // Group 2 starts where groups 0 and 1 end, 3840 units from activeIndex,
                        // and spans another 7680.
                        min = activeIndex + (15 << 8);
                        max = activeIndex + (15 << 8) + (30 << 8);
                    } else {
                        min = activeIndex - (15 << 8) - (30 << 8);
                        max = activeIndex - (15 << 8);
                    }

                    candidatesTwo[rightCount][0] = min;
                    candidatesTwo[rightCount][1] = max;
                    candidatesTwo[rightCount][2] = a;
                    candidatesTwo[rightCount][3] = b;
                    candidatesTwo[rightCount][4] = parts[5];
                    candidatesTwo[rightCount][5] = parts[6];
                    candidatesTwo[rightCount][6] = parts[7];
                    candidatesTwo[rightCount][7] = -1;
                    rightCount++;
                    break;
            }
        }
    }

	// The X limit is fixed at 8; limitX is not consulted
	private static boolean withinLimits(int x, int z, int limitX, int maxZ)
	{
	    // True only for x from 0 to 8 and z from 0 to maxZ, both inclusive.
	    return x >= 0 && z >= 0 && x <= 8 && z <= maxZ;
	}

	/*
	 * Picks one of five actions for a controlled unit on one side each time it is asked, by scoring
	 * every action and then choosing among the scores. Each call clears the candidate tables and reads
	 * the opponent's units to find threatened directions. It then fills step, teammate and fire
	 * candidate tables, scores each table through chooseTargetOption, and sets fixed scores for actions 3
	 * and 4. The results go into the static actionScores table, which every Level instance shares and
	 * overwrites, so a caller must read row k of the returned action before chooseAction runs again
	 * for any side. Per-instance fields such as lastAction, lastChannel, fadeFlag and dodgeCounter
	 * carry state from one call to the next.
	 */
    /**
     * Recomputed every frame by updateFrame; true on frames where a refresh is triggered.
     *
     * While true, every update forces a replan, so the board and orders are rebuilt every frame.
     */
    private static boolean boardCached;
    /**
     * Step table indexed by octant d: DIR_STEPS[d] is the y step and DIR_STEPS[d + 2] the x step,
     * so d = 0 gives (0, -1), d = 2 gives (1, 0), d = 4 gives (0, 1) and d = 6 gives (-1, 0); the
     * two trailing entries keep d + 2 in range for d = 7.
     */
    private static final int[] DIR_STEPS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    private static int shotMinY;
    private static int shotMaxY;
    private static int shotRangeX;
    private boolean inShotRange;
    private boolean inOwnHalf;
    private boolean inGoodPosition;
    /**
     * Holds up to ten (direction, distance) pairs, one per entry in candidateIndex; the scan
     * covers opponent units 1 to 10 only, so it cannot overflow.
     */
    private int[] candidateDirDist = new int[20];
    private int[] candidateIndex = new int[10];
    private int[][] stepCandidates;
    private int[][] passCandidates;
    private int[][] fireCandidates;
    /**
     * Running distance moved since the last reset, in the same 256-scaled units that
     * GameState.distance returns; -1 or any value past 12800 makes the next call reset it to 0.
     */
    private int lastChannel;
    private boolean movedFarEnough;
    private boolean fadeFlag;
    private int lastX;
    private int lastY;
    /**
     * Counts calls; once it passes 5, the turned-around direction order may be randomised, and it
     * is reset to 0 when that happens.
     */
    private int dodgeCounter;

    /**
     * Returns the chosen action index (0 to 4, or -1 if the weighted pick finds nothing) and
     * leaves its target in actionScores; when another unit is recorded in BattleUnit.occupants for
     * this side, it skips all scoring and returns 1 aimed at that unit.
     */
    private int chooseAction(BattleUnit unit) {
        for (int a = 0; a < 5; a++) {
            for (int slot = 0; slot < 5; slot++) {
                actionScores[a][slot] = 0;
            }
        }
        for (int e = 0; e < 4; e++) {
            for (int slot = 0; slot < 10; slot++) {
                this.stepCandidates[slot][e] = 0;
            }
            for (int slot = 0; slot < 8; slot++) {
                this.passCandidates[slot][e] = 0;
            }
            for (int slot = 0; slot < 5; slot++) {
                this.fireCandidates[slot][e] = 0;
            }
        }
        // The whole evaluation runs only when no unit, or this unit itself, is recorded for this
        // side; otherwise control falls to the final return of 1.
        if (BattleUnit.occupants[this.sideIndex] == null || BattleUnit.occupants[this.sideIndex] == unit) {
            if (!boardCached) {
                System.arraycopy(baseBoard, 0, this.boardCopy, 0, 693);
                // Enemy cells are marked with the enemy side index plus 1, which keeps the mark
                // non-zero for either side.
                int occupant = 1 - this.sideIndex;
                for (int o = 0; o < 11; o++) {
                    BattleUnit enemy = this.opponent.units[o];
                    if (enemy.phase == 0) {
                        markOccupied(toGridX(enemy.curX), toGridX(enemy.curY), 1, occupant + 1);
                    }
                }
            }
            candidateCount = 0;

            // Bucket nearby enemies by direction and mark the neighbouring
            // directions of close threats.
            boolean[] isOccupied = new boolean[8];
            for (int o = 1; o < 11; o++) {
                BattleUnit enemy = this.opponent.units[o];
                if (enemy.phase == 0) {
                    // Distances are shifted right by 8 to compare in whole units; octants are
                    // normalised before being used as bucket indices.
                    int dist = GameState.distance(enemy.curX - unit.curX, enemy.curY - unit.curY) >> 8;
                    int dirQ = normalizeDir(BattleUnit.directionOctant(enemy.curX - unit.curX, enemy.curY - unit.curY));
                    if (dist <= 192) {
                        this.candidateDirDist[(candidateCount << 1)] = dirQ;
                        this.candidateDirDist[(candidateCount << 1) + 1] = dist;
                        this.candidateIndex[candidateCount] = o;
                        if (dist < 96) {
                            isOccupied[dirQ] = true;
                            // Very close enemies (under 32), or those under 64 straight along the
                            // unit's facing, also block the two neighbouring octants, widening the
                            // blocked fan to three directions.
                            if (dist < 32 || (dist < 64 && dirQ == normalizeDir(unit.facing2))) {
                                isOccupied[(dirQ + 1) & 7] = true;
                                isOccupied[(dirQ - 1) & 7] = true;
                            }
                        }
                        candidateCount++;
                    }
                }
            }

            unit.cellX = toGridX(unit.curX);
            unit.cellY = toGridX(unit.curY);

            // Direction toward the goal line; the result is not used.
            BattleUnit.directionOctant(((1 - this.sideIndex == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - unit.curX, -unit.curY);
            int posX = unit.curX;
            int posY = unit.curY;
            int bA = toGridX(posX);
            int bB = toGridX(posY);
            // Example: if shotRangeX were -12, the x threshold is 12 at difficulty 3 or higher and
            // 14 below it, so weaker play needs to be two cells further in before counting as in
            // range.
            int margin = (GameState.difficulty >= 3) ? 0 : 2;

            // The margin of the shot range depends on the difficulty.
            this.inShotRange = (bA >= (-(shotRangeX - margin))) && (bB >= shotMinY) && (bB <= shotMaxY);

            this.defensiveMode = (this.lastAction == 4) || ((MathUtil.absInt(unit.cellY) > 5) && (MathUtil.absInt(unit.cellY) < 8)) || ((unit.colorTint == 3) && (unit.cellX >= 8)) || ((unit.colorTint == 2) && (unit.cellX >= 0));
            this.inOwnHalf = unit.cellX < -4;

            // Region tighter than the shot range, with vertical room.
            this.inGoodPosition = (unit.cellX >= 6) && (unit.cellX <= (-shotRangeX)) && (unit.cellY >= (shotMinY + 2)) && (unit.cellY <= (shotMaxY - 2));
            // Both corner flags need cellX past 12; blockedSouth also decides the sign of the y
            // nudge applied to a fire target later on.
            this.blockedNorth = (unit.cellY < -5) && (unit.cellX > 12);
            this.blockedSouth = (unit.cellY > 5) && (unit.cellX > 12);
            this.defensiveMode = this.defensiveMode && !this.blockedNorth && !this.blockedSouth;
            this.lockedUnit = -1;
            for (int a = 0; a < 5; a++) {
                actionScores[0][a] = 0;
            }

            for (int e = 0; e < 4; e++) {
                for (int slot = 0; slot < 10; slot++) {
                    this.stepCandidates[slot][e] = 0;
                }
            }
            if (!boardCached) {
                System.arraycopy(baseBoard, 0, this.boardCopy, 0, 693);
                int occupant = 1 - this.sideIndex;
                for (int slot = 0; slot < 11; slot++) {
                    BattleUnit enemy = this.opponent.units[slot];
                    if (enemy.phase == 0) {
                        markOccupied(toGridX(enemy.curX), toGridX(enemy.curY), 1, occupant + 1);
                    }
                }
            }

            boolean[] blockedDirs = new boolean[8];
            boolean[] isVisible = new boolean[8];
            boolean nearby = false;

            // Forward direction used for threat evaluation
            int fw = BattleUnit.directionOctant((GameState.goalLineX << 8) - unit.curX, -unit.curY);
            if (!this.facingLeft) {
                fw = BattleUnit.directionOctant((-(GameState.goalLineX << 8)) - unit.curX, -unit.curY);
            }

            for (int o = 0; o < 11; o++) {
                BattleUnit enemy = this.opponent.units[o];
                if (enemy.phase == 0) {
                    int dist = GameState.distance(enemy.curX - unit.curX, enemy.curY - unit.curY) >> 8;
                    int dirQ = BattleUnit.directionOctant(enemy.curX - unit.curX, enemy.curY - unit.curY);
                    // Within 96 an enemy makes its octant visible, and within 60 it also blocks
                    // that octant.
                    if (dist < 96) {
                        isVisible[dirQ] = true;
                        if (dist < 60) {
                            blockedDirs[dirQ] = true;
                        }
                        // The side-blocking radius depends on colorTint: 30 for 3, 50 for 1 or 2,
                        // and 0 otherwise, which means no unit with another tint ever sets nearby.
                        int danger = 0;
                        if (unit.colorTint == 3) {
                            danger = 30;
                        } else if (unit.colorTint == 2) {
                            danger = 50;
                        } else if (unit.colorTint == 1) {
                            danger = 50;
                        }
                        if (dist < danger) {
                            blockedDirs[(dirQ + 1) & 7] = true;
                            blockedDirs[(dirQ - 1) & 7] = true;
                            nearby = true;
                        }
                        // Under 20, one perpendicular octant is blocked too: the one whose wrapped
                        // distance from fw is smaller, so the unit is not sent across the enemy's
                        // front; an enemy exactly on fw blocks both.
                        if (dist < 20) {
                            int xv = BattleUnit.wrapDelta8((dirQ + 2) & 7, fw);
                            int x2Neg = BattleUnit.wrapDelta8((dirQ - 2) & 7, fw);
                            if (MathUtil.absInt(xv) > MathUtil.absInt(x2Neg)) {
                                blockedDirs[(dirQ - 2) & 7] = true;
                            } else {
                                blockedDirs[(dirQ + 2) & 7] = true;
                            }
                            if (fw == dirQ) {
                                blockedDirs[(dirQ + 2) & 7] = true;
                                blockedDirs[(dirQ - 2) & 7] = true;
                            }
                        }
                    }
                }
            }
            unit.cellX = toGridX(unit.curX);
            unit.cellY = toGridX(unit.curY);
            this.inOwnHalf = unit.cellX < -4;

            this.lockedUnit = -1;
            boolean farEnough;
            // Example: with lastChannel at 12000 and a move of 1000, it reaches 13000 and
            // farEnough is true; on the next call the else branch resets it to 0, and farEnough
            // stays false until the total passes 12800 again.
            if (this.lastChannel != -1 && this.lastChannel <= 12800) {
                this.lastChannel += GameState.distance(this.lastX - unit.curX, this.lastY - unit.curY);
                farEnough = this.lastChannel > 12800;
            } else {
                this.lastChannel = 0;
                farEnough = true;
            }
            this.movedFarEnough = farEnough;
            this.lastX = unit.curX;
            this.lastY = unit.curY;
            this.dodgeCounter++;

            // Order of the eight directions to try, starting from the preferred one.
            int[] ring = new int[8];
            int turn = 1;
            // turn decides whether the ring tries the clockwise or counter-clockwise neighbour
            // first, from the sign of the wrapped gap between fw and the unit's facing.
            if (BattleUnit.wrapDelta8(fw, unit.facing2) < 0) {
                turn = -1;
            }
            // Example with facingLeft and turn 1: ring[0] = 2, then 3, 1, 4, 0, 5, 7, and ring[7]
            // = 6, so the ring fans out from the preferred octant and the opposite one comes last;
            // the +7+1 keeps the value positive before masking.
            ring[0] = this.facingLeft ? 2 : 6;
            ring[7] = (ring[0] + 4) & 7;
            for (int k = 1; k < 4; k++) {
                ring[(k * 2) - 1] = (((ring[0] + (turn * k)) + 7) + 1) & 7;
                ring[k * 2] = (((ring[0] - (turn * k)) + 7) + 1) & 7;
            }
            boolean found = false;

            // With a threat in the front directions, the order may be turned
            // around toward the opposite side.
            if (nearby) {
                boolean threatInFan = false;
                int chance = 0;
                if (unit.colorTint == 2) {
                    chance = 60;
                } else if (unit.colorTint == 1) {
                    chance = 80;
                }
                int roll = MathUtil.randomRange(0, 100);
                for (int k = 0; k < 5; k++) {
                    if (blockedDirs[ring[k]]) {
                        threatInFan = true;
                        break;
                    }
                }
                // The turnaround begins only when the unit has moved far enough and passes a
                // random roll (60 for colorTint 2, 80 for 1, never otherwise), and it holds while
                // fadeFlag is set and the unit has not yet covered enough distance.
                if (threatInFan && ((!this.fadeFlag && this.movedFarEnough && roll < chance) || (this.fadeFlag && !this.movedFarEnough))) {
                    this.fadeFlag = true;

                    // Recompute the order around the opposite direction.
                    ring[0] = this.facingLeft ? 6 : 2;
                    ring[7] = (ring[0] + 4) & 7;
                    for (int k = 1; k < 4; k++) {
                        if (MathUtil.randomRange(0, 1) == 0 && this.dodgeCounter > 5) {
                            this.dodgeCounter = 0;
                            ring[(k * 2)] = (((ring[0] - (turn * k)) + 7) + 1) & 7;
                            ring[(k * 2) - 1] = (((ring[0] + (turn * k)) + 7) + 1) & 7;
                        } else {
                            ring[(k * 2) - 1] = (((ring[0] - (turn * k)) + 7) + 1) & 7;
                            ring[(k * 2)] = (((ring[0] + (turn * k)) + 7) + 1) & 7;
                        }
                    }
                    // Rotating the first three entries moves the exact opposite octant to third
                    // place; with facingLeft and the non-random branch the ring starts 5, 7, 6.
                    int first = ring[0];
                    ring[0] = ring[1];
                    ring[1] = ring[2];
                    ring[2] = first;
                } else {
                    // Leaving the turnaround clears the distance counter only once dodgeCounter
                    // has passed 5, so the next turnaround needs a fresh 12800 of movement.
                    if (this.dodgeCounter > 5) {
                        this.lastChannel = 0;
                        this.dodgeCounter = 0;
                    }
                    this.fadeFlag = false;
                }
            } else {
                // With no close threat, every octant holding an enemy within 96 counts as blocked.
                blockedDirs = isVisible;
            }
            // The loop reaches k == 7 only when all eight octants are blocked; the visible-only
            // set then replaces the blocked set so some direction may still be free.
            for (int k = 0; k < 8 && blockedDirs[k]; k++) {
                if (k == 7) {
                    blockedDirs = isVisible;
                }
            }

            // Take the first free direction whose step stays inside the bounds.
            int chosenDir = -1;
            for (int k = 0; k < 8; k++) {
                if (!blockedDirs[ring[k]]) {
                    found = true;
                    chosenDir = ring[k];
                    // The probe point is 16 units out along the octant, scaled by 256 to match
                    // curX.
                    int ix = (DIR_STEPS[ring[k] + 2] * 16 << 8) + unit.curX;
                    int iy = (DIR_STEPS[ring[k]] * 16 << 8) + unit.curY;
                    this.stepCandidates[0][0] = ix;
                    this.stepCandidates[0][1] = iy;
                    this.stepCandidates[0][2] = stepFor(unit);
                    // The bounds margin doubles to 64 for a committed unit; an out-of-bounds
                    // probe, or one where stepFor gives -1, leaves the loop running to the next
                    // octant in the ring.
                    if (!GameState.isOnPitch(ix, iy, -(unit.committed ? 64 : 32))) {
                        this.stepCandidates[0][2] = -1;
                    } else if (this.stepCandidates[0][2] != -1) {
                        break;
                    }
                }
            }
            if (!found) {
                // With every octant blocked, the fallback steps 32 units along fw and skips the
                // bounds check.
                this.stepCandidates[0][0] = unit.curX + (DIR_STEPS[fw + 2] * 32 << 8);
                this.stepCandidates[0][1] = unit.curY + (DIR_STEPS[fw] * 32 << 8);
                this.stepCandidates[0][2] = stepFor(unit);
            } else {
                fw = chosenDir;
            }

            // An enemy close in front of the chosen step may set lockedUnit.
            if (this.active == 1) {
                for (int k = 1; k < 11; k++) {
                    BattleUnit enemy = this.opponent.units[k];
                    if (enemy.phase == 0) {
                        int yVal = GameState.distance(enemy.curX - this.stepCandidates[0][0], enemy.curY - this.stepCandidates[0][1]) >> 8;
                        int xVal = BattleUnit.wrapDelta8(fw, normalizeDir(BattleUnit.directionOctant(enemy.curX - this.stepCandidates[0][0], enemy.curY - this.stepCandidates[0][1])));
                        // The check fires only within 24 of the step point, above difficulty 1,
                        // with unit flag 16 set and on a 50 percent roll; later enemies in the
                        // loop may overwrite an earlier result.
                        if (yVal < 24 && GameState.difficulty > 1 && MathUtil.randomRange(0, 100) < 50 && (unit.flags & 16) != 0) {
                            if (xVal == 0) {
                                this.lockedUnit = 1;
                            } else if ((xVal == -1 || xVal == 1) && MathUtil.randomRange(0, 9) < 4) {
                                // The modulo folds the random values 4 and 5 to 0 and 1, while 3
                                // stays 3.
                                this.lockedUnit = MathUtil.randomRange(3, 5) % 4;
                            }
                        }
                    }
                }
            }

            // Candidate score: walk toward the computed free cell.
            actionScores[0][0] = 7;
            actionScores[0][1] = chooseTargetOption(unit, this.stepCandidates, 1, 7);
            actionScores[0][2] = bestX;
            actionScores[0][3] = bestY;

            unit.updateVisibleEnemies();

            // Closest teammate per direction.
            for (int k = 0; k < 8; k++) {
                this.passCandidates[k][2] = -1;
            }
            // bestDist holds the nearest teammate distance seen so far in each octant, with -1
            // meaning none yet, so each octant keeps at most one pass candidate.
            int[] bestDist = GameState.filledArray(8, -1);
            for (int k = 1; k < 11; k++) {
                if (unit.slot != k && this.units[k].phase == 0
                        && (this.units[k].phase2 != 0 || !this.units[k].hasEnemyNear(7680) || unit.isInTerritory())
                        && !this.units[k].isActive()) {
                    int ax = this.units[k].curX;
                    int ay2 = this.units[k].curY;
                    if (this.units[k].phase2 == 1) {
                        // Teammates in phase2 1 are aimed at four ticks ahead: speed shifted left
                        // by 2 is added to their position.
                        ax = (this.units[k].speedX << 2) + this.units[k].curX;
                        ay2 = this.units[k].curY + (this.units[k].speedY << 2);
                    }
                    if (!unit.isThreatened(ax, ay2)) {
                        int dir = BattleUnit.directionOctant(ax - unit.curX, ay2 - unit.curY);
                        int dist = GameState.distance(unit.curX - ax, unit.curY - ay2);
                        // Only teammates between 2560 and 76800 (10 and 300 units) count; once the
                        // unit is past cell 8, the teammate must also lie within two octants of
                        // normalised direction 2.
                        if (dist <= 76800 && dist >= 2560 && (unit.cellX <= 8 || ((BattleUnit.wrapDelta8(dir, normalizeDir(2)) <= 2) && (BattleUnit.wrapDelta8(dir, normalizeDir(2)) >= -2)))
                                && (bestDist[dir] == -1 || bestDist[dir] > dist)) {
                            bestDist[dir] = dist;
                            this.passCandidates[dir][0] = ax;
                            this.passCandidates[dir][1] = ay2;
                            this.passCandidates[dir][2] = 1;
                            this.passCandidates[dir][3] = k;
                        }
                    }
                }
            }
            actionScores[1][0] = 6;
            actionScores[1][1] = chooseTargetOption(unit, this.passCandidates, 8, 6);
            actionScores[1][2] = bestX;
            actionScores[1][3] = bestY;
            actionScores[1][4] = bestUnitIndex;
            fireEvaluation: {
                // The territory branch targets the teammate in fire range that is closest to the
                // point 528 units ahead (135168 after scaling) and skips the directional search.
                if (unit.isInTerritory()) {
                    int nearestDist = 0;
                    int nearest = -1;
                    for (int k = 1; k < 11; k++) {
                        if ((k != unit.slot) && (this.units[k].phase == 0) && isInFireRange(this.units[k].curX, this.units[k].curY)) {
                            int yPos = GameState.distance(this.units[k].curX - ((this.facingLeft ? 528 : -528) << 8), this.units[k].curY);
                            if (nearest == -1 || nearestDist > yPos) {
                                nearest = k;
                                nearestDist = yPos;
                            }
                        }
                    }
                    if (nearest != -1) {
                        MovingEntity target = this.units[nearest];
                        this.fireCandidates[0][0] = this.units[nearest].curX;
                        this.fireCandidates[0][1] = this.units[nearest].curY;
                        this.fireCandidates[0][3] = nearest;
                        for (int k = 1; k < this.fireCandidates.length; k++) {
                            this.fireCandidates[k][2] = -1;
                        }
                        actionScores[2][0] = 3;
                        actionScores[2][1] = chooseTargetOption(unit, this.fireCandidates, 5, 3);

                        // Target point ahead of the chosen unit, toward the goal line.
                        int range = GameState.outerMinY << 8;
                        int distToGoal;
                        if (this.facingLeft) {
                            distToGoal = MathUtil.absInt(135168 - target.curX);
                        } else {
                            distToGoal = MathUtil.absInt(-135168 - target.curX);
                        }
                        int lead;
                        // Example: a target at x = 120000 with facingLeft is 15168 from the line,
                        // under 25600, so lead is 7584 and moveX is clamped from 127584 into the
                        // range up to 135168.
                        if (distToGoal > 25600) {
                            lead = 12800;
                        } else {
                            lead = distToGoal / 2;
                        }
                        // The y offset is a twentieth of the vertical gap to the player entity,
                        // flipped to negative on the away side, then clamped within the outer
                        // band.
                        int sideShift = MathUtil.absInt(MovingEntity.playerEntity.curY - target.curY) / 20;
                        boolean awaySide = target.curY > 0 && this.facingLeft || target.curY < 0 && !this.facingLeft;

                        int moveX = this.facingLeft ? GameState.clamp(lead + target.curX, GameState.minAdvanceX << 8, 135168) : GameState.clamp(target.curX - lead, -135168, -GameState.minAdvanceX << 8);
                        int moveY = GameState.clamp((awaySide ? -sideShift : sideShift) + target.curY, -MathUtil.absInt(range), MathUtil.absInt(range));
                        actionScores[2][2] = moveX;
                        actionScores[2][3] = moveY;
                        actionScores[2][4] = bestUnitIndex;
                        // A valid territory score is multiplied by 4, while -1 is kept as is.
                        if (actionScores[2][1] != -1) {
                            actionScores[2][1] = actionScores[2][1] << 2;
                        }
                        break fireEvaluation;
                    }
                }
                // Each octant whose normalised value is at most 4 fills the next row of
                // fireCandidates; there are at most five such octants, matching the table's five
                // rows.
                int goalDir = normalizeDir(BattleUnit.directionOctant(((this.facingLeft ? (GameState.goalLineX - 8) : (-GameState.goalLineX + 8)) << 8) - unit.curX, 0 - unit.curY));
                int index = 0;
                for (int slot = 0; slot < 8; slot++) {
                    if (normalizeDir(slot) <= 4) {
                        if (this.lastAction == 2) {
                            this.fireCandidates[index][2] = -1;
                        } else if (!unit.findTarget(slot, 1)) {
                            this.fireCandidates[index][2] = -1;
                        } else {
                            int targetDir = normalizeDir(BattleUnit.directionOctant(BattleUnit.targetX2 - unit.curX, BattleUnit.targetY2 - unit.curY));
                            if (targetDir > 4) {
                                this.fireCandidates[index][2] = -1;
                            } else if ((targetDir != 0 && targetDir != 4) || MathUtil.absInt(toGridX(BattleUnit.targetY2)) <= 9) {
                                if (BattleUnit.aimIndex2 != -1 && this.units[BattleUnit.aimIndex2].isActive()) {
                                    this.fireCandidates[index][2] = -1;
                                } else {
                                    if (BattleUnit.aimIndex2 != -1) {
                                        Level rivals = unit.ownSide.opponent;
                                        int aimDir = BattleUnit.directionOctant(BattleUnit.targetX2 - unit.curX, BattleUnit.targetY2 - unit.curY);
                                        boolean intercepted = false;
                                        for (int k = 0; k < 11; k++) {
                                            // A rival within 7680 (30 units) whose direction from
                                            // the rival to this unit is adjacent to the aim
                                            // direction drops the candidate.
                                            if (BattleUnit.isAdjacentDir(aimDir, BattleUnit.directionOctant(unit.curX - rivals.units[k].curX, unit.curY - rivals.units[k].curY))
                                                    && GameState.distance(unit.curX - rivals.units[k].curX, unit.curY - rivals.units[k].curY) < 7680) {
                                                this.fireCandidates[index][2] = -1;
                                                intercepted = true;
                                                break;
                                            }
                                        }
                                        if (intercepted) {
                                            index++;
                                            continue;
                                        }
                                    }
                                    this.fireCandidates[index][0] = BattleUnit.targetX2;
                                    this.fireCandidates[index][1] = BattleUnit.targetY2;
                                    this.fireCandidates[index][3] = BattleUnit.aimIndex2;
                                    BattleUnit receiver = this.units[BattleUnit.aimIndex2];
                                    if ((unit.flags & 8) == 0 || GameState.difficulty <= 1 || toGridX(BattleUnit.targetX2) <= 0 || !receiver.isInCombatMode()) {
                                        int spotX = this.fireCandidates[index][0];
                                        int spotY = this.fireCandidates[index][1];
                                        boolean marked = false;
                                        for (int k = 0; k < 11; k++) {
                                            BattleUnit enemy = this.opponent.units[k];
                                            // An enemy within 32768 (128 units) of the target spot
                                            // drops it outside territory; otherwise a direction
                                            // far from goalDir gets weight 1 and the rest keep 0.
                                            if ((enemy.phase == 0) && GameState.distance(enemy.curX - spotX, enemy.curY - spotY) < 32768) {
                                                marked = true;
                                                break;
                                            }
                                        }
                                        if (marked && !unit.isInTerritory()) {
                                            this.fireCandidates[index][2] = -1;
                                        } else if (BattleUnit.isFarDir(goalDir, slot)) {
                                            this.fireCandidates[index][2] = 1;
                                        }
                                    } else {
                                        // In the flagged combat case the target is moved 32768
                                        // toward the facing side and clamped to plus or minus
                                        // 98304.
                                        this.fireCandidates[index][0] = (this.facingLeft ? 32768 : -32768) + this.fireCandidates[index][0];
                                        this.fireCandidates[index][0] = GameState.clamp(this.fireCandidates[index][0], -98304, 98304);
                                    }
                                    // A receiver ahead of the unit, beyond cell 8, with no rival
                                    // within 7680, has its weight multiplied by 4.
                                    if (receiver.cellX > unit.cellX && receiver.cellX > 8) {
                                        boolean free = true;
                                        Level rivals = unit.altZone;
                                        for (int k = 1; k < 11; k++) {
                                            MovingEntity rival = rivals.units[k];
                                            if (GameState.distance(receiver.curX - rival.curX, receiver.curY - rival.curY) < 7680) {
                                                free = false;
                                            }
                                        }
                                        if (free) {
                                            this.fireCandidates[index][2] = this.fireCandidates[index][2] << 2;
                                        }
                                    }
                                }
                            } else {
                                this.fireCandidates[index][2] = -1;
                            }
                        }
                        index++;
                    }
                }
                actionScores[2][0] = 3;
                actionScores[2][1] = chooseTargetOption(unit, this.fireCandidates, 5, 3);
                actionScores[2][2] = bestX;
                actionScores[2][3] = bestY;
                actionScores[2][4] = bestUnitIndex;
            }
            clearRevealed();
            // Action 3 has a default score of 0; the conditions below raise it to 10000 or drop it
            // back to 0, and later checks win over earlier ones.
            actionScores[3][0] = 10000;
            actionScores[3][1] = 0;
            boolean nearbyHit;
            // nearbyHit needs unit flag 4, the first 5 of every 100 ticks, and a facing adjacent
            // to octant 2.
            if ((unit.flags & 4) != 0 && Clock.ticks() % 100 < 5 && BattleUnit.isAdjacentDir(normalizeDir(unit.facing2), 2)) {
                nearbyHit = true;
            } else {
                nearbyHit = false;
            }
            if (this.inShotRange || (this.inGoodPosition && MathUtil.randomRange(0, 10) > 9 && GameState.difficulty > 1) || (this.inGoodPosition && MathUtil.randomRange(0, 10) > 8 && GameState.difficulty == 5)
                    || (this.inGoodPosition && nearbyHit && MathUtil.randomRange(0, 10) > 1)) {
                actionScores[3][1] = 10000;
                unit.updateMovementBounds();
                // updateMovementBounds sets aimLow and aimHigh; an aim span inside the middle band
                // but past the inner band is zeroed on a 75 percent roll, and one outside the
                // middle band but inside the outer band on an 88 percent roll.
                if (BattleUnit.aimLow >= (GameState.outerMinY << 8) && BattleUnit.aimHigh <= (GameState.outerMaxY << 8)) {
                    if (BattleUnit.aimLow >= (GameState.middleMinY << 8) && BattleUnit.aimHigh <= (GameState.middleMaxY << 8)) {
                        if ((BattleUnit.aimLow < (GameState.innerMinY << 8) || BattleUnit.aimHigh > (GameState.innerMaxY << 8)) && MathUtil.randomRange(0, 99) <= 74) {
                            // In the central zone (cellY -4 to 4, cellX 12 to 15), the zeroing
                            // needs flag 4 and an 80 percent roll.
                            if (unit.cellY >= -4 && unit.cellY <= 4 && unit.cellX >= 12 && unit.cellX < 16) {
                                if (MathUtil.randomRange(0, 9) <= 7 && (unit.flags & 4) != 0) {
                                    actionScores[3][1] = 0;
                                }
                            } else {
                                actionScores[3][1] = 0;
                            }
                        }
                    } else if (MathUtil.randomRange(0, 99) <= 87) {
                        actionScores[3][1] = 0;
                    }
                } else if (MathUtil.randomRange(0, 19) <= 19) {
                    actionScores[3][1] = 0;
                }
                // Flag 1 while in shot range, or nearbyHit, restores the full score after the
                // random zeroing.
                if ((this.inShotRange && (unit.flags & 1) != 0) || nearbyHit) {
                    actionScores[3][1] = 10000;
                }
                if ((unit.curY < (GameState.innerMinY << 8) || unit.curY > (GameState.innerMaxY << 8)) && unit.cellX > 15) {
                    actionScores[3][1] = 0;
                }
            }
            // Being beyond the opponent's aimTarget in the facing direction always raises action
            // 3, and so does the opponent's aimTarget being more than 30720 (120 units) from its
            // own point while this unit is past cell 3 and within 7 cells of y = 0.
            if (this.facingLeft ? unit.curX > unit.altZone.aimTarget.curX : unit.curX < unit.altZone.aimTarget.curX) {
                actionScores[3][1] = 10000;
            }
            if (GameState.distance(this.opponent.aimTarget.curX - ((this.opponent.facingLeft ? -1 : 1) * 528 << 8), this.opponent.aimTarget.curY) > 30720 && unit.cellX > 3 && MathUtil.absInt(unit.cellY) < 7) {
                actionScores[3][1] = 10000;
            }
            if (unit.cellX >= 16 && (unit.curX < (GameState.innerMinY << 8) || unit.curX > (GameState.innerMaxY << 8))) {
                actionScores[3][1] = 0;
            }
            actionScores[4][0] = 0;
            // Action 4 scores 1 for a facing past normalised octant 4 and gains 3 while the unit
            // has any positive speed.
            if (normalizeDir(unit.facing2) > 4) {
                actionScores[4][1] = 1;
            }
            if (unit.currentSpeed > 0) {
                actionScores[4][1] = actionScores[4][1] + 3;
            } else if (unit.currentSpeed > 1) {
                actionScores[4][1] = actionScores[4][1] + 2;
            } else if (unit.currentSpeed > 2) {
                actionScores[4][1] = actionScores[4][1] + 1;
            }
            // This override returns action 2 without touching lastAction; the target is the
            // highest-index unit of this side with phase 0, falling back to index 0 when none is
            // found.
            if (this.active == 1 && isInsideLeftBound(unit.curX, unit.curY) && MathUtil.absInt(unit.cellY) < 5 && unit.hasEnemyNear(25600)) {
                actionScores[2][0] = 3;
                int last;
                for (last = 10; last > 0 && this.units[last].phase != 0; last--) {
                }
                actionScores[2][2] = this.units[last].curX;
                actionScores[2][3] = this.units[last].curY;
                return 2;
            }
            int total = 0;
            for (int k = 0; k < 5; k++) {
                if (actionScores[k][1] > 0) {
                    total += actionScores[k][1];
                }
            }
            // With nothing scoring, an in-range unit returns 3; otherwise it steps one cell in +x
            // (DIR_STEPS[4], DIR_STEPS[2]), or one cell in -x when that would leave the range of
            // ±15 by ±9 cells.
            if (total == 0) {
                if (this.inShotRange && ((unit.curY >= (GameState.innerMinY << 8) && unit.curY <= (GameState.innerMaxY << 8)) || unit.cellX <= 15)) {
                    return 3;
                }
                int nextX = toGridX(unit.curX) + DIR_STEPS[4];
                int nextY = toGridX(unit.curY) + DIR_STEPS[2];
                if (nextX > 15 || nextY > 9 || nextX < -15 || nextY < -9) {
                    nextX = toGridX(unit.curX) + DIR_STEPS[8];
                    nextY = toGridX(unit.curY) + DIR_STEPS[6];
                }
                actionScores[0][0] = 7;
                actionScores[0][2] = toWorldX(nextX);
                actionScores[0][3] = toWorldX(nextY);
                return 0;
            }
            // Within 7 cells of y = 0, on the forward half and beyond the opponent's aimTarget,
            // action 3 wins before any weighted pick.
            if (unit.cellY >= -7 && unit.cellY <= 7
                    && ((this.facingLeft && unit.curX > 0 && unit.altZone.aimTarget.curX <= unit.curX) || (!this.facingLeft && unit.curX < 0 && unit.altZone.aimTarget.curX >= unit.curX))) {
                return 3;
            }
            // Weighted pick among the scored actions.
            int pick = 0;
            // Example with scores 20, 0, 0, 10000, 3: the total is 10023 and half of it is 5011,
            // so at k = 3 pick reaches 10020 and the loop stops; the second loop then reaches
            // 10020 at k = 3. Only if no single score reaches half does pick become random in
            // 1..total.
            for (int k = 0; k < 5; k++) {
                pick += actionScores[k][1];
                if (actionScores[k][1] >= (total >> 1)) {
                    break;
                }
                if (k == 4) {
                    pick = MathUtil.randomRange(1, total);
                }
            }
            int sum = 0;
            for (int k = 0; k < 5; k++) {
                if (actionScores[k][1] > 0) {
                    sum += actionScores[k][1];
                }
                if (sum >= pick) {
                    // A unit with role 1 picking action 0 returns it unchanged.
                    if (k != 0 || unit.role != 1) {
                        if (k == 2) {
                            // A fire target closer than 51200 (200 units) becomes action 1 with
                            // the same point; the territory nudge below then changes row 2 only,
                            // so row 1 keeps the point it copied.
                            if (GameState.distance(unit.curX - actionScores[2][2], unit.curY - actionScores[2][3]) < 51200) {
                                actionScores[1][2] = actionScores[2][2];
                                actionScores[1][3] = actionScores[2][3];
                                k = 1;
                            }
                            if (unit.isInTerritory()) {
                                if (this.facingLeft) {
                                    // In territory the fire target is pushed 8192 toward the
                                    // facing side and 6400 in y (negative when blockedSouth), then
                                    // clamped to the forward range and the outer band.
                                    actionScores[2][2] = GameState.clamp(actionScores[2][2] + 8192, GameState.minAdvanceX << 8, 135168);
                                } else {
                                    actionScores[2][2] = GameState.clamp(actionScores[2][2] - 8192, -135168, -GameState.minAdvanceX << 8);
                                }
                                actionScores[2][3] = GameState.clamp((this.blockedSouth ? -6400 : 6400) + actionScores[2][3], GameState.outerMinY << 8, -GameState.outerMinY << 8);
                            }
                        } else if (k == 4 && unit == BattleUnit.allyLeader && BattleUnit.possessionTicks > 5 && (this.lastAction == 4 || unit.phase2 == 0 || unit.phase2 == 9)) {
                            k = 0;
                            actionScores[0][2] = toWorldX(16);
                            actionScores[0][3] = toWorldX(0);
                        }
                    }
                    this.lastAction = k;
                    return this.lastAction;
                }
            }
            // Reached only when the positive running sum never reaches pick.
            return -1;
        }
        // Only column 0 and the target of row 1 are set here; the score in row 1 stays at the 0
        // written when the tables were cleared.
        actionScores[1][0] = 6;
        actionScores[1][2] = BattleUnit.occupants[this.sideIndex].curX;
        actionScores[1][3] = BattleUnit.occupants[this.sideIndex].curY;
        return 1;
    }

	/*
	 * Drives the per-frame decisions for the eleven units of one side, writing movement targets into
	 * anchorX and posX, changing roles, and passing coded events to recordEvent. Each instance owns
	 * its units and its per-unit flags, counters and timers. Static fields (current, mode, phase2,
	 * ball, busyFlag, attacked, bufferSize) and the shared BattleUnit and MovingEntity state link the
	 * two sides. updateUnits walks the units in index order: units under direct control go to
	 * updateBehaviour, and set-piece and home-return rules rewrite targets. After that, unit 0 either
	 * runs an interception and role state machine or, like every other unit, is handed to updateUnit.
	 * That state machine reads the ball's stored flight path from pathIndex onward.
	 */
	/*
	 * One instance per side, linked to the other side through opponent. The per-unit arrays below are
	 * all indexed by the same 0..10 unit index as units.
	 */
    /**
     * Compared with unit.ownSide to tell whether a unit belongs to the side currently in control.
     */
    public static Level current;
    /**
     * Frames to keep a changed unit from returning home; counted down by one per frame before any
     * other check runs.
     */
    private int[] waitCounters = new int[11];
    /**
     * Set when a unit decides to hold position. On frames where frameCount is a multiple of 20 the
     * hold continues without re-evaluation; on any other frame the flag is cleared and the checks
     * run again.
     */
    private boolean[] waitingFlags = new boolean[11];
    /**
     * Indexed by fireIndex. Value 5 lets a unit refresh when it is the holder's pass target, and
     * values 8 and 6 reweight the pass-distance roll in role 16.
     */
    // tacticSettings under another name: its readers read tacticSettings.
    public int[] plays;

    // Per-frame AI update of every unit on this side; unit 0 gets the role state machine below.
    private void updateUnits() {
        // The whole update is skipped when matchType is 99 and forceRetreat is set.
        if (GameState.gameMode != 99 || !BattleUnit.forceRetreat) {
            // Chosen once before the loop, so every unit this frame is passed the same leader:
            // allyLeader if present, otherwise secondaryTarget, otherwise null.
            BattleUnit leader = BattleUnit.allyLeader != null ? BattleUnit.allyLeader : BattleUnit.secondaryTarget != null ? BattleUnit.secondaryTarget : null;
            // If either lane has no active unit, three shared values are cleared before any unit
            // runs this frame.
            if (BattleUnit.activeByLane[0] == null || BattleUnit.activeByLane[1] == null) {
                BattleUnit.isGrounded = false;
                BattleUnit.routeGoalX = 0;
                BattleUnit.overlayAlpha = 0;
            }
            // Runs over all 11 slots, so every entry of units must be non-null; unit.phase is read
            // without a check.
            for (int index = 0; index < 11; index++) {
                BattleUnit unit = units[index];
                // Units whose phase is not 0 get no update at all this frame.
                if (unit.phase == 0) {
                    // The lane's active unit is given to updateBehaviour in movementMode 9 or 1.
                    // In mode 0 it is given over only if its side is current and attacking with
                    // attackMode2 1. If it has the ball in reach or is blocked, it falls through
                    // to the normal rules below instead.
                    if (unit == BattleUnit.activeByLane[unit.ownSide.sideIndex]
                            && (MovingEntity.shotType == 9 || MovingEntity.shotType == 1 || MovingEntity.shotType == 0 && unit.ownSide == current && unit.ownSide.attackMode2 == 1)) {
                        if (!unit.ballInReach && !unit.blocked) {
                            unit.updateBehaviour();
                            continue;
                        }
                    } else if (unit == BattleUnit.activeByLane[unit.ownSide.sideIndex] && MovingEntity.shotType == 0 && BattleUnit.pendingAction == 1 && unit.ownSide == current && unit.ownSide.attackMode2 == -1) {
                        unit.updateBehaviour();
                        continue;
                    }
                    if (unit != BattleUnit.nearestAlly) {
                        BattleUnit focus = BattleUnit.focusUnit;
                    }
                    // For a canTurn unit with baseRole up to 19, every unit except unit 0 (and
                    // except the unit equal to ball) drops to role -1 and skips the rest. When
                    // mode is non-zero its target is first rebuilt from targetCellX/Y through
                    // spreadCoord.
                    if (unit.canTurn && unit.baseRole <= 19) {
                        int difficulty = GameState.difficulty;
                        if (index != 0 || unit == ball) {
                            unit.role = -1;
                            if (mode != 0) {
                                unit.anchorX = spreadCoord(unit.targetCellX);
                                unit.posX = spreadCoord(unit.targetCellY);
                            }
                            continue;
                        }
                    }
                    // Set-piece reset for non-zero indexes, used while input is locked or in mode
                    // 4, outside matchType 99, and not in mode 8 before phase2 reaches 4. A unit
                    // is left out only when its side is human-controlled (or humanSide is 2),
                    // something is pending, and the unit is the slot of the last pending entry.
                    if (index != 0 && (MovingEntity.inputLockedFlag || mode == 4) && GameState.gameMode != 99 && (mode != 8 || phase2 >= 4)
                            && (sideIndex != GameState.humanSide && GameState.humanSide != 2 || GameState.subCount(sideIndex) <= 0 || unit.slot != GameState.subEntry(sideIndex, GameState.subCount(sideIndex) - 1))) {
                        // A pending change is consumed here, so the flag cannot also start
                        // home-return later.
                        if (changedFlags[index]) {
                            resetHitTimer(index);
                            changedFlags[index] = false;
                        }
                        // Runs when the timer is zero, or for any non-zero index while gridX is
                        // below 40. The unit is returned to its start cell with its base role, and
                        // then gets three events: code 1 to that point, code 6 with its facing,
                        // and code 12 with a random value from 5 to 15.
                        if (hitTimers[index] == 0 || index != 0 && BattleUnit.possessionTicks < 40) {
                            resetHitTimer(index);
                            unit.anchorX = spreadCoord(unit.startCellX);
                            unit.posX = spreadCoord(unit.startCellY);
                            unit.role = unit.baseRole;
                            recordEvent(index, 1, unit.anchorX, unit.posX, 1);
                            recordEvent(index, 6, -1, -1, unit.facing);
                            recordEvent(index, 12, -1, -1, MathUtil.randomRange(5, 15));
                        }
                    } else {
                        // Only the unit recorded as this side's occupant, and only when
                        // aggressive2 is false, gets this treatment.
                        if (BattleUnit.occupants[sideIndex] != null && BattleUnit.occupants[sideIndex] == unit && !unit.aggressive2) {
                            if (attackMode2 == 1) {
                                // One-shot push forward while attacking. The current column plus 8
                                // is clamped to 0..boardEdge + 1, then sent as code 1 while curY
                                // is kept. For example, with boardEdge 40, column 36 gives 44,
                                // which is clamped to 41. The unit then takes role 4.
                                if (unit.assigned) {
                                    resetHitTimer(index);
                                    recordEvent(index, 1, spreadCoord(GameState.clamp(toGridX(unit.curX) + 8, 0, boardEdge + 1)), unit.curY, 1);
                                    unit.assigned = false;
                                    unit.role = 4;
                                    continue;
                                }
                                // While the occupant's timer runs, it keeps the slot and nothing
                                // else is done for it this frame.
                                if (hitTimers[index] != 0) {
                                    continue;
                                }
                            }
                            // Otherwise the slot is released, so the occupant check no longer
                            // matches this unit on later frames.
                            BattleUnit.occupants[sideIndex] = null;
                        }
                        boolean refreshed;
                        // Unit 0 with a pending change just takes back its base role, in mode 0,
                        // in any non-zero phase2, or in mode 8 outside matchType 99.
                        if (index == 0 && changedFlags[index] && (mode == 0 || phase2 != 0 || mode == 8 && GameState.gameMode != 99)) {
                            refreshed = true;
                            unit.role = unit.baseRole;
                            changedFlags[index] = false;
                        } else if (unit.baseRole != 5 && unit.baseRole != 1 && unit.baseRole != 3 && unit.baseRole != 2 && unit.baseRole != 4 && unit.baseRole != 7
                                && unit.baseRole != 8 && mode == 0) {
                            if (changedFlags[index]) {
                                // A unit still carrying one of those temporary roles, or -1, has
                                // its timer reset before it falls back to its base role.
                                if (unit.role == 5 || unit.role == 1 || unit.role == 7 || unit.role == 8 || unit.role == -1 || unit.role == 3
                                        || unit.role == 2 || unit.role == 4) {
                                    resetHitTimer(index);
                                    unit.role = unit.baseRole;
                                }
                                BattleUnit mover = units[index];
                                int moveNow;
                                if (waitCounters[index] != 0) {
                                    waitCounters[index]--;
                                    moveNow = 0;
                                } else if (waitingFlags[index] && GameState.frameCount % 20 == 0) {
                                    moveNow = 0;
                                } else {
                                    waitingFlags[index] = false;
                                    // The hold checks run only when the unit is within 96 (after
                                    // >> 8) of the player entity's anchor or its own distance is
                                    // within 96. A unit farther away moves home at once.
                                    if (GameState.distance(MovingEntity.playerEntity.anchorX - mover.curX, MovingEntity.playerEntity.posX - mover.curY) >> 8 <= 96 || mover.distance >> 8 <= 96) {
                                        int unitColumn = toGridX(mover.curX);
                                        int ballColumn = toGridX(MovingEntity.playerEntity.curX);
                                        int homeX = toWorldX(mover.homeCellX);
                                        int homeY = toWorldX(mover.homeCellY);
                                        // homeDir is the octant from the unit to its home point,
                                        // normalised the same way as the facing used in the turn
                                        // test below.
                                        int homeDir = normalizeDir(BattleUnit.directionOctant(homeX - mover.curX, homeY - mover.curY));
                                        // A hold needs two things. First, home must lie in octants
                                        // 5 to 7 when attackMode2 is 1, or 1 to 3 when it is -1.
                                        // Second, either the unit's column is on the wrong side of
                                        // the ball's column (lower for 1, higher for -1) or
                                        // isBetween holds for the ball and the unit-home segment.
                                        // For example, attackMode2 1, homeDir 6, unit column 10
                                        // and ball column 14 hold the unit.
                                        if ((attackMode2 == 1 && homeDir <= 7 && homeDir >= 5 || attackMode2 == -1 && homeDir <= 3 && homeDir > 0) && (attackMode2 == 1
                                                && unitColumn < ballColumn || attackMode2 == -1 && unitColumn > ballColumn
                                                || GameState.isBetween(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, mover.curX, mover.curY, homeX, homeY))) {
                                            waitingFlags[index] = true;
                                            moveNow = 0;
                                        } else {
                                            // turn is the signed octant difference from facing2 to
                                            // home. With the timer running, a turn of two or more
                                            // octants either way also holds the unit.
                                            int turn = BattleUnit.wrapDelta8(normalizeDir(mover.facing2), homeDir);
                                            if (hitTimers[index] != 0 && (turn >= 2 || turn <= -2)) {
                                                waitingFlags[index] = true;
                                                moveNow = 0;
                                            } else {
                                                moveNow = 1;
                                            }
                                        }
                                    } else {
                                        moveNow = 1;
                                    }
                                }
                                if (moveNow != 0) {
                                    unit.role = unit.baseRole;
                                    unit.targetCellX = unit.homeCellX;
                                    unit.targetCellY = unit.homeCellY;
                                    // When defending in formation 1, X comes from flippedCoord and
                                    // Y is the row times 32 plus a random -16..16, all shifted
                                    // left by 8 and negated unless facingLeft. For example, row 3
                                    // with a roll of 5 gives 101 << 8 = 25856, or -25856 on the
                                    // other side.
                                    if (unit.ownSide.attackMode2 == -1 && unit.formationFlag == 1) {
                                        unit.anchorX = flippedCoord(unit.targetCellX);
                                        int row = unit.targetCellY;
                                        unit.posX = facingLeft ? (row << 5) + MathUtil.randomRange(-16, 16) << 8
                                                : -((row << 5) + MathUtil.randomRange(-16, 16) << 8);
                                    } else {
                                        unit.anchorX = toWorldX(unit.targetCellX);
                                        unit.posX = toWorldX(unit.targetCellY);
                                    }
                                    refreshed = true;
                                } else {
                                    refreshed = false;
                                }
                            } else if (tacticSettings[fireIndex] == 5) {
                                BattleUnit holder;
                                if (BattleUnit.allyLeader != null) {
                                    holder = BattleUnit.allyLeader;
                                } else {
                                    holder = BattleUnit.secondaryTarget;
                                }
                                if (attackMode2 == -1 && holder != null && holder.ownSide.sideIndex != sideIndex && holder.passTargetIndex == index) {
                                    refreshed = true;
                                } else {
                                    refreshed = false;
                                }
                            } else {
                                refreshed = false;
                            }
                        } else {
                            // Units with a fixed base role in mode 0, or any unit outside mode 0,
                            // are forced back to their base role every frame, whether or not a
                            // change is pending.
                            unit.role = unit.baseRole;
                            if (changedFlags[index]) {
                                // Slot 0 with base role 15 is permanently switched to base role 14
                                // and its posX is zeroed.
                                if (unit.slot == 0 && unit.baseRole == 15) {
                                    resetHitTimer(index);
                                    unit.baseRole = 14;
                                    unit.posX = 0;
                                } else if (unit.baseRole != 1) {
                                    unit.targetCellX = unit.homeCellX;
                                    unit.targetCellY = unit.homeCellY;
                                    if (!dragBlocked) {
                                        unit.anchorX = spreadCoord(unit.targetCellX);
                                        unit.posX = spreadCoord(unit.targetCellY);
                                    }
                                } else if (unit.baseRole == 1 && !units[index].autoControlled) {
                                    resetHitTimer(index);
                                    int eventX;
                                    int eventArg;
                                    int eventY;
                                    int eventUnit;
                                    if (BattleUnit.battleActive && unit.ballInReach) {
                                        eventX = unit.anchorX;
                                        eventY = unit.posX;
                                        eventArg = -1;
                                        eventUnit = index;
                                    } else {
                                        eventX = unit.anchorX;
                                        eventY = unit.posX;
                                        if (GameState.skillLevel > 0) {
                                            eventArg = 1;
                                            eventUnit = index;
                                        } else {
                                            eventArg = -1;
                                            eventUnit = index;
                                        }
                                    }
                                    recordEvent(eventUnit, 1, eventX, eventY, eventArg);
                                }
                                // After home-return, a marker (base role 8) gets its default
                                // markTarget back, and a role 7 unit restores the marked
                                // opponent's markedBy. All outcomes of this change branch count as
                                // refreshed.
                                if (unit.baseRole == 8) {
                                    unit.markTarget = unit.defaultMarkTarget;
                                    refreshed = true;
                                } else if (unit.baseRole == 7) {
                                    opponent.units[unit.markedIndex].markedBy = opponent.units[unit.markedIndex].defaultMarkedBy;
                                    refreshed = true;
                                } else {
                                    refreshed = true;
                                }
                            } else {
                                refreshed = false;
                            }
                        }
                        if (refreshed) {
                            changedFlags[index] = false;
                        }
                        // Every target is clamped to the field extents, with X within ±135168 and
                        // Y within ±86272, so later path and distance checks never see a target
                        // off the field.
                        unit.anchorX = GameState.clamp(unit.anchorX, -135168, 135168);
                        unit.posX = GameState.clamp(unit.posX, -86272, 86272);
                        // Unit 0 runs the role state machine only in mode 0, or in a non-zero
                        // phase2 other than 12. Otherwise it goes to updateUnit like the rest.
                        // In the shoot-out the keepers wait where the kick's staging put them
                        // (resetPositions) until the kick is taken.
                        if (index == 0 && mode == 8 && GameState.matchState == 99) {
                            unit.stop(true);
                        } else
                        if (index == 0 && (mode == 0 || phase2 != 0 && phase2 != 12)) {
                            int dist = unit.distance;
                            int canIntercept = 0;
                            int pathHit = -1;
                            // reach is the unit's speed stat mapped into 5..25 and doubled in
                            // movementMode 1. It is later used as a step budget: countSteps must
                            // be below twice reach in the aerial scan, and reach widens the window
                            // in role 17.
                            int reach = BattleUnit.lerpScaled(unit.speedStat, 5, 25) * (MovingEntity.shotType == 1 ? 2 : 1);
                            int ballAbsX = MathUtil.absInt(MovingEntity.playerEntity.curX);
                            int outflanked;
                            // outflanked is 1 only in these cases: the ball's X is past the unit
                            // toward its goal (below curX when facingLeft, above otherwise), |ball
                            // Y| is below goalBottomY << 8, and movementMode is none of 0, 1, 2, 8
                            // or 9.
                            if ((facingLeft ? MovingEntity.playerEntity.curX >= unit.curX : MovingEntity.playerEntity.curX <= unit.curX) || MathUtil.absInt(MovingEntity.playerEntity.curY) >= GameState.goalPostMaxY << 8
                                    || MovingEntity.shotType == 0 || MovingEntity.shotType == 1 || MovingEntity.shotType == 2 || MovingEntity.shotType == 9 || MovingEntity.shotType == 8) {
                                outflanked = 0;
                            } else {
                                outflanked = 1;
                            }
                            // Distance from the ball to the centre of this side's goal line, which
                            // is at -goalLineX << 8 when facingLeft and +goalLineX << 8 otherwise.
                            int ballToGoal = GameState.distance(MovingEntity.playerEntity.curX - (facingLeft ? -(GameState.goalLineX << 8) : GameState.goalLineX << 8), MovingEntity.playerEntity.curY);
                            int nearGoal;
                            // The near-goal radius varies per unit, from 130 to 170 (shifted left
                            // by 8), taken from blinkTimer through statToRange.
                            if (ballToGoal < BattleUnit.lerpScaled(unit.blinkTimer, 130, 170) << 8) {
                                nearGoal = 1;
                            } else {
                                nearGoal = 0;
                            }
                            int canCover;
                            int interceptY;
                            int interceptX;
                            if (BattleUnit.allyLeader == null && BattleUnit.secondaryTarget == null) {
                                // The intercept line sits 8 units in front of the goal line, on
                                // the side given by facingLeft.
                                if (facingLeft) {
                                    interceptX = -GameState.goalLineX + 8 << 8;
                                } else {
                                    interceptX = GameState.goalLineX - 8 << 8;
                                }
                                // No intercept is tried when the ball's anchor lies in the
                                // ±bufferSize band or the ball moves away from this goal (speedX
                                // >= 0 when facingLeft, <= 0 otherwise). Y then follows the anchor
                                // and canIntercept stays 0.
                                if (MovingEntity.playerEntity.anchorX < bufferSize && MovingEntity.playerEntity.anchorX > -bufferSize || (facingLeft ? MovingEntity.playerEntity.speedX >= 0 : MovingEntity.playerEntity.speedX <= 0)) {
                                    interceptY = MovingEntity.playerEntity.posX;
                                    canCover = 0;
                                } else {
                                    // The extrapolation is skipped if the anchor sits on the field
                                    // edge or equals curX. The edge is +135168 normally, and
                                    // -135168 only in movementMode 2 or 8 when facingLeft.
                                    if ((MovingEntity.shotType != 2 && MovingEntity.shotType != 8 || !facingLeft ? MovingEntity.playerEntity.anchorX == 135168 : MovingEntity.playerEntity.anchorX == -135168)
                                            || MovingEntity.playerEntity.anchorX == MovingEntity.playerEntity.curX) {
                                        interceptY = MovingEntity.playerEntity.posX;
                                    } else {
                                        // This is a straight-line projection to interceptX. For
                                        // example, curX 0, curY 0, speedX 512, speedY 256 and
                                        // interceptX 10240 give interceptY = 256 × 10240 / 512 =
                                        // 5120. speedX cannot be zero here, because the test above
                                        // sends zero speed to the other branch.
                                        interceptY = MovingEntity.playerEntity.curY + MovingEntity.playerEntity.speedY * (interceptX - MovingEntity.playerEntity.curX) / MovingEntity.playerEntity.speedX;
                                    }
                                    // The ball is interceptable if the projected Y falls within
                                    // the goal mouth widened by one unit. In modes 2 and 8 a wider
                                    // band also counts, bounded by the midpoints between box and
                                    // goal edges. (boxTopY + goalTopY) << 7 is their average
                                    // shifted by 8; for example, -100 and -40 give -17920, which
                                    // is -70 << 8.
                                    if (interceptY <= GameState.goalPostMaxY + 1 << 8 && interceptY >= GameState.goalPostMinY - 1 << 8 || (MovingEntity.shotType == 2 || MovingEntity.shotType == 8)
                                            && interceptY > GameState.goalAreaTop + GameState.goalPostMinY << 7 && interceptY < GameState.goalAreaBottom + GameState.goalPostMaxY << 7) {
                                        canIntercept = 1;
                                    } else {
                                        canIntercept = 0;
                                    }
                                    // canCover is 0 in any of these cases: movementMode 9 with the
                                    // ball not bouncing (what the first clause reduces to),
                                    // skillLevel 1 or lower, or interceptY within 32 units of the
                                    // box top or bottom. Otherwise it is 1.
                                    canCover = MovingEntity.shotType != 1 && MovingEntity.shotType == 9 && (MovingEntity.shotType != 9 || !MovingEntity.bouncedFlag) && MovingEntity.shotType != 0
                                            || GameState.skillLevel <= 1 || interceptY <= GameState.goalAreaTop + 32 << 8 || interceptY >= GameState.goalAreaBottom - 32 << 8 ? 0 : 1;
                                    // For a ball at rest outside the box line that is still
                                    // interceptable, the target becomes the ball's current
                                    // position instead of the projected point.
                                    if (canIntercept != 0 && MovingEntity.atRest && MovingEntity.shotType != 1 && MovingEntity.shotType != 2 && MovingEntity.shotType != 9 && MovingEntity.shotType != 8
                                            && ballAbsX > GameState.goalAreaX << 8) {
                                        interceptX = MovingEntity.playerEntity.curX;
                                        interceptY = MovingEntity.playerEntity.curY;
                                    }
                                }
                                // In movementMode 9, with no intercept and the lead unit holding
                                // the ball, the stored path is scanned for where the ball comes
                                // down.
                                if (canIntercept == 0 && isInsideLeftBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX) && MovingEntity.shotType == 9 && BattleUnit.leadUnit.hasBall()) {
                                    int range = BattleUnit.lerpScaled(unit.blinkTimer, 40, 100);
                                    for (int step = MovingEntity.pathIndex; step < 300; step++) {
                                        // A step qualifies where height falls from above 19200 to
                                        // below it (a height exactly equal counts as neither). The
                                        // point must pass isInsideLeftBound, be within range of
                                        // the unit, and be reachable in fewer steps than twice
                                        // reach. step > 1 keeps step - 1 a valid index.
                                        if (step > 1 && MovingEntity.pathZ[step] < 19200 && MovingEntity.pathZ[step - 1] > 19200
                                                && isInsideLeftBound(MovingEntity.pathX[step], MovingEntity.pathY[step])
                                                && isReachable(MovingEntity.pathX[step], MovingEntity.pathY[step], unit.curX, unit.curY, range << 8)
                                                && BattleUnit.countSteps(unit.moveDelay2, unit.curX, unit.curY, MovingEntity.pathX[step], MovingEntity.pathY[step]) < reach << 1) {
                                            pathHit = step;
                                            break;
                                        }
                                    }
                                    // The first qualifying drop point becomes a role 17 target.
                                    // pathHit keeps that step so role 17 can later use it with a
                                    // tripled reach.
                                    if (pathHit != -1) {
                                        unit.role = 17;
                                        unit.anchorX = MovingEntity.pathX[pathHit];
                                        unit.posX = MovingEntity.pathY[pathHit];
                                        resetHitTimer(0);
                                    }
                                }
                            } else {
                                // With a holder present no intercept is computed, so canIntercept,
                                // canCover and both intercept coordinates stay 0.
                                interceptY = 0;
                                interceptX = 0;
                                canCover = 0;
                            }
                            // A general intercept starts when the ball is interceptable and last
                            // touched by the other side, and when |ball X| lies strictly between
                            // bufferSize and 135168. The phase must allow it, and the target must
                            // differ from the current one. Any one of these also has to hold:
                            // pathIndex past the unit's reactionDelay, pathIndex past 3, or
                            // facing2 not matching facing.
                            if (canIntercept != 0 && unit.role != 17 && BattleUnit.lastToucher != null && BattleUnit.lastToucher.ownSide.sideIndex != sideIndex && ballAbsX < 135168 && ballAbsX > bufferSize
                                    && (mode == 0 || phase2 != 0 && phase2 != 3) && (unit.anchorX != interceptX || unit.posX != interceptY)
                                    && (MovingEntity.pathIndex > unit.reactionDelay || MovingEntity.pathIndex > 3 || !BattleUnit.isAdjacentDir(unit.facing2, unit.facing))) {
                                unit.role = 17;
                                unit.anchorX = interceptX;
                                unit.posX = interceptY;
                                resetHitTimer(0);
                            }
                            // rival is the weakest unit of the other side (flag false) and weakest
                            // is the weakest of this side (flag true). rival's distance to the
                            // ball is used below to decide who is closer.
                            MovingEntity rival = BattleUnit.findWeakestUnit(1 - sideIndex, false);
                            BattleUnit weakest = BattleUnit.findWeakestUnit(sideIndex, true);
                            int ballX;
                            // Ball position for the closer-than-rival tests: the current position
                            // when the ball is at rest, otherwise its anchor point.
                            if (MovingEntity.atRest) {
                                ballX = MovingEntity.playerEntity.curX;
                            } else {
                                ballX = MovingEntity.playerEntity.anchorX;
                            }
                            int ballY;
                            if (MovingEntity.atRest) {
                                ballY = MovingEntity.playerEntity.curY;
                            } else {
                                ballY = MovingEntity.playerEntity.posX;
                            }
                            // When defending with no holder, unit 0 may switch to role 15. It also
                            // needs that role 17 is not already chosen, that the ball is either
                            // not in modes 2, 8 or 9 or passes isInsideRightBound, that this
                            // side's weakest unit is slot 0, and that the ball's Y lies strictly
                            // between the midpoint lines of the area (shifted by 7).
                            if (attackMode2 == -1 && unit.role != 17 && BattleUnit.allyLeader == null && BattleUnit.secondaryTarget == null
                                    && (MovingEntity.shotType != 2 && MovingEntity.shotType != 8 && MovingEntity.shotType != 9 || isInsideRightBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX))
                                    && weakest.slot == 0 && MovingEntity.playerEntity.curY < GameState.penaltyAreaBottom << 7 && MovingEntity.playerEntity.curY > GameState.penaltyAreaTop << 7) {
                                // Role 15 is taken if the ball is inside the left bound and unit 0
                                // is nearer to it than rival, if the ball passes
                                // isInsideRightBound, or if the ball is inside the left bound with
                                // interceptY within 32 units outside the box edges.
                                if (isInsideLeftBound(ballX, ballY) && GameState.distance(unit.curX - ballX, unit.curY - ballY) < GameState.distance(rival.curX - ballX, rival.curY - ballY)
                                        || isInsideRightBound(ballX, ballY)) {
                                    resetHitTimer(0);
                                    unit.role = 15;
                                } else if (isInsideLeftBound(ballX, ballY) && interceptY > GameState.goalAreaTop - 32 << 8 && interceptY < GameState.goalAreaBottom + 32 << 8) {
                                    resetHitTimer(0);
                                    unit.role = 15;
                                }
                            }
                            // In training, side 0 defending in mode 0 always ends in role 15,
                            // overriding any earlier choice this frame.
                            if (active == 0 && attackMode2 == -1 && GameState.trainingMode && mode == 0) {
                                unit.role = 15;
                            }
                            if (unit.role != 17) {
                                int currentRole = unit.role;
                            }
                            if (unit.role != 15) {
                                attacked = attacked;
                            }
                            // Roles other than 14, 15, 16, 17, 18 and 37 leave unit 0 without new
                            // orders this frame.
                            switch (unit.role) {
                                case 14:
                                    // With no holder, role 14 switches to 15 in two cases. One is
                                    // when the ball's current point passes isInsideLeftBound and
                                    // its anchor passes isInsideRightBound, dist is under 17920,
                                    // and the weakest-unit and area-band test of role 15 holds.
                                    // The other is when the unit is outflanked.
                                    if (BattleUnit.allyLeader == null && BattleUnit.secondaryTarget == null) {
                                        if (attackMode2 == -1 && isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY) && isInsideRightBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX) && dist < 17920
                                                && (BattleUnit.findWeakestUnit(sideIndex, true).slot == 0 && MovingEntity.playerEntity.curY < GameState.penaltyAreaBottom << 7
                                                && MovingEntity.playerEntity.curY > GameState.penaltyAreaTop << 7 ? 1 : 0) != 0 || outflanked != 0) {
                                            resetHitTimer(0);
                                            unit.role = 15;
                                            break;
                                        }
                                    } else {
                                        BattleUnit holder;
                                        if (BattleUnit.allyLeader != null) {
                                            holder = BattleUnit.allyLeader;
                                        } else {
                                            holder = BattleUnit.secondaryTarget;
                                        }
                                        // With an allyLeader and this unit active, it is the
                                        // leader's role, not this unit's, that is set to 16, and
                                        // hasLink is cleared.
                                        if (BattleUnit.allyLeader != null && unit.active) {
                                            resetHitTimer(0);
                                            BattleUnit.allyLeader.role = 16;
                                            BattleUnit.hasLink = false;
                                            break;
                                        }
                                        // The secondary target keeps role 14; only its timer is
                                        // reset.
                                        if (unit == BattleUnit.secondaryTarget) {
                                            resetHitTimer(0);
                                            unit.role = 14;
                                            break;
                                        }
                                        // While defending with the ball inside the left bound,
                                        // role 14 switches to 15 in any of these cases: near the
                                        // goal, outflanked, the ball within moveDelay2 × 54 of the
                                        // goal while the holder can reach the weakest unit, or the
                                        // unit more than 3072 closer to the ball than the holder.
                                        if (attackMode2 == -1 && isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY) && (nearGoal != 0 || outflanked != 0
                                                || ballToGoal < unit.moveDelay2 * 54 && holder.canReach(weakest.curX, weakest.curY) || GameState.distance(unit.curX - ballX,
                                                unit.curY - ballY) + 3072 < GameState.distance(holder.curX - ballX, holder.curY - ballY))) {
                                            resetHitTimer(0);
                                            unit.role = 15;
                                            break;
                                        }
                                    }
                                    // Mode 5 parks the unit 3 units in front of its goal line at Y
                                    // 0 and sends code 1. Code 6 (-1) follows only when facing is
                                    // outside 0..4 with facingLeft, or below 4 otherwise. Phase2
                                    // 11 clears motion.
                                    if (mode == 5) {
                                        unit.anchorX = facingLeft ? -GameState.goalLineX + 3 << 8 : GameState.goalLineX - 3 << 8;
                                        unit.posX = 0;
                                        resetHitTimer(0);
                                        recordEvent(0, 1, unit.anchorX, unit.posX, -1);
                                        if (facingLeft ? unit.facing < 0 || unit.facing > 4 : unit.facing < 4) {
                                            recordEvent(0, 6, -1, -1, -1);
                                        }
                                        if (11 == unit.phase2) {
                                            unit.resetPosition();
                                        }
                                    } else if (canChase()) {
                                        resetHitTimer(0);
                                        int dir;
                                        if (isInsideLeftBound(unit.curX, unit.curY)) {
                                            dir = unit.facing;
                                        } else {
                                            dir = BattleUnit.directionOctant(unit.anchorX - unit.curX, unit.posX - unit.curY);
                                        }
                                        if (BattleUnit.wrapDelta8(unit.facing2, dir) != 0) {
                                            recordEvent(0, 6, -1, -1, dir);
                                        }
                                        BattleUnit leaderUnit;
                                        if (BattleUnit.allyLeader != null) {
                                            leaderUnit = BattleUnit.allyLeader;
                                        } else {
                                            leaderUnit = BattleUnit.leadUnit;
                                        }
                                        // Shadowing applies only to a friendly active leader
                                        // within 5120 of the unit and with |curY| under 11520.
                                        // Moving out of that range clears busyFlag.
                                        if (leaderUnit.active && leaderUnit.ownSide == unit.ownSide) {
                                            if ((GameState.distance(unit.curX - leaderUnit.curX, unit.curY - leaderUnit.curY) <= 5120 && MathUtil.absInt(leaderUnit.curY) < 11520 ? 1
                                                    : 0) != 0) {
                                                if (!busyFlag) {
                                                    // The target is the ball plus an offset of 16 units
                                                    // ahead. It is pulled back 8 when the leader faces
                                                    // within 0..1 octants of the unit or diagonally, and
                                                    // for diagonals shifted ±2560 in Y. For example,
                                                    // without facingLeft and with the leader at facing2
                                                    // 3, the offset is 2048, 2560.
                                                    int offsetX = (unit.ownSide.facingLeft ? -16 : 16) << 8;
                                                    int offsetY;
                                                    if (BattleUnit.wrapDelta8(unit.facing2, leaderUnit.facing2) >= 0 && BattleUnit.wrapDelta8(unit.facing2, leaderUnit.facing2) <= 1 || leaderUnit.facing2 == 3
                                                            || leaderUnit.facing2 == 5 || leaderUnit.facing2 == 1 || leaderUnit.facing2 == 7) {
                                                        offsetX += (unit.ownSide.facingLeft ? 8 : -8) << 8;
                                                        if (leaderUnit.facing2 == 3 || leaderUnit.facing2 == 5) {
                                                            offsetY = 2560;
                                                        } else if (leaderUnit.facing2 == 1 || leaderUnit.facing2 == 7) {
                                                            offsetY = -2560;
                                                        } else {
                                                            offsetY = 0;
                                                        }
                                                    } else {
                                                        offsetY = 0;
                                                    }
                                                    unit.anchorX = MovingEntity.playerEntity.curX + offsetX;
                                                    unit.posX = offsetY + MovingEntity.playerEntity.curY;
                                                }
                                                // busyFlag is set once the leader is within 6400 of
                                                // its end of the field (135168 ± curX by side) and
                                                // |curY| is under 7680. This freezes the shadowing
                                                // target on later frames.
                                                if ((leaderUnit.ownSide.facingLeft ? 135168 + leaderUnit.curX : 135168 - leaderUnit.curX) < 6400
                                                        && MathUtil.absInt(leaderUnit.curY) < 7680) {
                                                    busyFlag = true;
                                                }
                                            } else {
                                                busyFlag = false;
                                            }
                                        }
                                        recordEvent(0, 1, unit.anchorX, unit.posX, -1);
                                        // Action 12 starts only in movementMode 7 while busyFlag
                                        // is set and the unit canShoot.
                                        if (unit.canShoot && busyFlag && MovingEntity.shotType == 7) {
                                            unit.setAction(12);
                                        }
                                    }
                                    // On the last frame of action 12 in movementMode 7, the leader
                                    // releases the ball and a shot goes to X ±67584 at a random Y.
                                    // facing2 3..5 gives 0..168, facing2 0, 1 or 7 gives -168..0,
                                    // and 2 or 6 gives the full ±168, each shifted left by 8.
                                    // Clearing busyFlag makes this fire once.
                                    if (unit.actionCode2 == 12 && busyFlag) {
                                        BattleUnit leaderUnit = BattleUnit.allyLeader != null ? BattleUnit.allyLeader : BattleUnit.leadUnit;
                                        int lastFrame = unit.lastFrame();
                                        if (unit.animFrame == lastFrame && MovingEntity.shotType == 7) {
                                            leaderUnit.releaseBall();
                                            int shotY = MathUtil.randomRange(-168, 168) << 8;
                                            if (unit.facing2 > 2 && unit.facing2 < 6) {
                                                shotY = MathUtil.randomRange(0, 168) << 8;
                                            } else if (unit.facing2 < 2 || unit.facing2 > 6) {
                                                shotY = MathUtil.randomRange(-168, 0) << 8;
                                            }
                                            MovingEntity.launch(1, unit.ownSide.facingLeft ? -67584 : 67584, shotY, 3840, -1, -1);
                                            busyFlag = false;
                                        }
                                    }
                                    break;
                                case 15:
                                    if (BattleUnit.allyLeader == null && BattleUnit.secondaryTarget == null) {
                                        // With no holder, the target is the ball's anchor. It is
                                        // the current position once landIndex is below pathIndex.
                                        // X is then clamped to one unit in front of this side's
                                        // goal line.
                                        int targetX = MovingEntity.playerEntity.anchorX;
                                        int targetY = MovingEntity.playerEntity.posX;
                                        if (MovingEntity.landIndex < MovingEntity.pathIndex) {
                                            targetX = MovingEntity.playerEntity.curX;
                                            targetY = MovingEntity.playerEntity.curY;
                                        }
                                        if (facingLeft) {
                                            if (targetX < -GameState.goalLineX + 1 << 8) {
                                                targetX = -GameState.goalLineX + 1 << 8;
                                            }
                                        } else if (targetX > GameState.goalLineX - 1 << 8) {
                                            targetX = GameState.goalLineX - 1 << 8;
                                        }
                                        // Outside the left bound, and not in training, role 15
                                        // sends nothing and keeps its role for the next frame.
                                        if (!isInsideLeftBound(targetX, targetY) && !GameState.trainingMode) {
                                            break;
                                        }
                                        resetHitTimer(0);
                                        if (units[0].facing != units[0].facing2) {
                                            recordEvent(0, 6, -1, -1, unit.facing);
                                        }
                                        recordEvent(0, 1, targetX, targetY, -1);
                                        break;
                                    }
                                    if (BattleUnit.allyLeader != null && unit.active) {
                                        resetHitTimer(0);
                                        unit.role = 16;
                                        BattleUnit.hasLink = false;
                                        break;
                                    }
                                    // This is the same intercept switch as before the switch, but
                                    // without the reaction-delay test. It is skipped if the unit
                                    // already targets the intercept point or is still turning
                                    // (facing2 differs from facing).
                                    if (canIntercept != 0 && unit.role != 17 && BattleUnit.lastToucher.ownSide.sideIndex != sideIndex && ballAbsX < 135168 && ballAbsX > bufferSize
                                            && (mode == 0 || phase2 != 0 && phase2 != 3)) {
                                        if (unit.anchorX == interceptX && unit.posX == interceptY || unit.facing2 != unit.facing) {
                                            break;
                                        }
                                        unit.role = 17;
                                        unit.anchorX = interceptX;
                                        unit.posX = interceptY;
                                        resetHitTimer(0);
                                        break;
                                    }
                                    // holder cannot be null here, because the no-holder case
                                    // returned above.
                                    if (attackMode2 == -1) {
                                        resetHitTimer(0);
                                        MovingEntity holder;
                                        if (BattleUnit.allyLeader != null) {
                                            holder = BattleUnit.allyLeader;
                                        } else {
                                            holder = BattleUnit.secondaryTarget;
                                        }
                                        int dirToHolder = BattleUnit.directionOctant(holder.curX - unit.curX, holder.curY - unit.curY);
                                        // The unit falls back to role 14 when the ball has left
                                        // the left bound, or when it is not near goal unless side
                                        // 0 is in training.
                                        if (nearGoal == 0 && (active != 0 || !GameState.trainingMode) || !isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY)) {
                                            unit.role = 14;
                                            break;
                                        }
                                        attacked = attacked;
                                        // Within 1536 of the ball and inside its own left bound,
                                        // the unit sends code 7 and marks attacked.
                                        if (dist < 1536 && unit.ownSide.isInsideLeftBound(unit.curX, unit.curY)) {
                                            recordEvent(0, 7, -1, -1, -1);
                                            attacked = true;
                                            break;
                                        }
                                        if (dist >= 15360 && outflanked == 0) {
                                            if (MovingEntity.shotType != 2 && MovingEntity.shotType != 8
                                                    || (facingLeft ? unit.facing <= 4 : unit.facing <= 0 || unit.facing >= 4) || dist >= 3072) {
                                                // At 15360 or more without being outflanked, a
                                                // velocity of 7680 is set in the octant opposite the
                                                // holder, for example dirToHolder 6 gives (6 + 4) &
                                                // 7 = 2. Code 1 then targets the ball plus
                                                // BattleUnit.offsetX/Y.
                                                BattleUnit.setVelocity8Way(7680, dirToHolder + 4 & 7);
                                                recordEvent(0, 1, MovingEntity.playerEntity.curX + BattleUnit.offsetX, MovingEntity.playerEntity.curY + BattleUnit.offsetY, -1);
                                                break;
                                            }
                                            resetHitTimer(0);
                                            recordEvent(0, 100, -1, -1, -1);
                                            attacked = true;
                                            break;
                                        }
                                        recordEvent(0, 1, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, -1);
                                        break;
                                    }
                                    // While attacking, role 15 always falls back to 14.
                                    unit.role = 14;
                                    break;
                                case 16:
                                    // For side 0 with canTurn, action 12 is started once, in
                                    // movementMode 6 and only if attacked is false. hasLink blocks
                                    // repeats until another role clears it. The path check must
                                    // also fail.
                                    if (active == 0 && unit.canTurn) {
                                        if (!BattleUnit.hasLink && !BattleUnit.isPathClear()) {
                                            MovingEntity ballEntity = MovingEntity.playerEntity;
                                            if (MovingEntity.shotType == 6 && !attacked) {
                                                unit.setActionState(3);
                                                unit.setStance(3);
                                                unit.setAction(12);
                                                BattleUnit.hasLink = true;
                                            }
                                        }
                                        // When looped action 107 ends, an active unit begins
                                        // respawning; otherwise its motion is cleared.
                                        if (unit.actionCode2 == 107 && unit.animFinished) {
                                            if (unit.active) {
                                                unit.beginRespawn();
                                                break;
                                            }
                                            unit.resetPosition();
                                        }
                                        break;
                                    }
                                    // A new pass target is chosen on even gridX frames while input
                                    // is unlocked, or on every frame once gridX reaches 48.
                                    if (!MovingEntity.inputLockedFlag && (BattleUnit.possessionTicks & 1) == 0 || BattleUnit.possessionTicks >= 48) {
                                        resetHitTimer(0);
                                        int faceDir;
                                        if (facingLeft) {
                                            faceDir = 2;
                                        } else {
                                            faceDir = 6;
                                        }
                                        // One roll from 0 to 99 against the cumulative thresholds
                                        // weights[0] and weights[1] chooses a short, middle or
                                        // long first search, with fallbacks. For example, roll 25
                                        // with 20 and 30 starts in the middle band
                                        // 38400..midRange. Flags 0x8000 and 0x4000 stretch the
                                        // middle and far limits.
                                        int roll = MathUtil.randomRange(0, 99);
                                        int[] weights = {20, 30, 50};
                                        int midRange = 76800;
                                        int farRange = 128000;
                                        if ((unit.flags & 0x8000) != 0) {
                                            midRange = 102400;
                                        }
                                        if ((unit.flags & 0x4000) != 0) {
                                            farRange = 153600;
                                        }
                                        // Play 8 makes the short band most likely and play 6 makes
                                        // the long band most likely.
                                        if (tacticSettings[fireIndex] == 8) {
                                            weights[0] = 50;
                                            weights[1] = 30;
                                            weights[2] = 20;
                                        } else if (tacticSettings[fireIndex] == 6) {
                                            weights[0] = 10;
                                            weights[1] = 30;
                                            weights[2] = 60;
                                        }
                                        int target;
                                        if (roll < weights[0]) {
                                            target = unit.findNearestEnemyIndex(0, 38400, true, true);
                                            if (target == -1) {
                                                target = unit.findNearestEnemyIndex(38400, midRange, false, false);
                                            }
                                            if (target == -1) {
                                                target = unit.findNearestEnemyIndex(midRange, farRange, false, false);
                                            }
                                        } else if (roll < weights[1]) {
                                            target = unit.findNearestEnemyIndex(38400, midRange, false, false);
                                            if (target == -1) {
                                                target = unit.findNearestEnemyIndex(midRange, farRange, false, false);
                                            }
                                            if (target == -1) {
                                                target = unit.findNearestEnemyIndex(0, 38400, true, true);
                                            }
                                        } else {
                                            target = unit.findNearestEnemyIndex(midRange, farRange, false, false);
                                        }
                                        // A found target gets its timer reset and code 12, and its
                                        // position goes into targetX2/targetY2. Otherwise
                                        // findTarget is called, and the code 3 event below uses
                                        // whatever targetX2/targetY2 then hold.
                                        if (target != -1) {
                                            resetHitTimer(target);
                                            recordEvent(target, 12, -1, -1, 1);
                                            BattleUnit.targetX2 = units[target].curX;
                                            BattleUnit.targetY2 = units[target].curY;
                                        } else {
                                            unit.findTarget(faceDir, 3);
                                        }
                                        // The unit turns to face the attacking direction (2 or 6)
                                        // only when it is more than one octant off.
                                        if (MathUtil.absInt(BattleUnit.wrapDelta8(faceDir, unit.facing2)) > 1) {
                                            recordEvent(0, 6, -1, -1, faceDir);
                                        }
                                        recordEvent(0, 3, BattleUnit.targetX2, BattleUnit.targetY2, 7168);
                                    }
                                    // Without an allyLeader the unit returns to role 14 after this
                                    // frame's pass attempt.
                                    if (BattleUnit.allyLeader == null) {
                                        unit.role = 14;
                                    }
                                    break;
                                case 17:
                                    if (unit.phase2 != 7) {
                                        int shoot;
                                        int moveToAim;
                                        // In mode 8, after phase 8, or in matchType 99, the aim
                                        // point is where the path crosses the goal line. The walk
                                        // stops at the first sign change of pathX minus goalX. For
                                        // example, prev -256 and cur 128 stop there, and the point
                                        // before it, step - 1, is used.
                                        if (mode == 8 || lastPhase == 8 || GameState.gameMode == 99) {
                                            int goalX = (GameState.goalLineX << 8) * (facingLeft ? -1 : 1);
                                            // If no crossing is found, step ends at 300 and point
                                            // 299 is used. A path point lying exactly on the line
                                            // resets prev to 0, so that crossing is not detected.
                                            int prev = MovingEntity.pathX[0] - goalX;
                                            int step = 1;
                                            // find where the ball's path crosses the goal line
                                            while (step < 300) {
                                                int cur = MovingEntity.pathX[step] - goalX;
                                                if (cur > 0 && prev < 0 || cur < 0 && prev > 0) {
                                                    break;
                                                }
                                                step++;
                                                prev = cur;
                                            }
                                            BattleUnit.aimTargetX = MovingEntity.pathX[step - 1];
                                            BattleUnit.aimTargetY = MovingEntity.pathY[step - 1];
                                            int[] heights = MovingEntity.pathZ;
                                            step--;
                                            BattleUnit.aimTargetZ = heights[step];
                                            // With manual aiming, aimInput maps linearly onto the
                                            // goal. For example, with aimAreaWidth 200 and
                                            // aimInput 150, Y = 50 × ((bottom - top) << 7) / 100,
                                            // which is half of the half-span. Z runs from the full
                                            // goal height at input 0 down to 0 at aimAreaHeight.
                                            if (!GameState.aimFromPath) {
                                                BattleUnit.aimTargetY = (GameState.aimInput - (GameState.aimAreaWidth >> 1)) * (GameState.goalPostMaxY - GameState.goalPostMinY << 7) / (GameState.aimAreaWidth >> 1);
                                                BattleUnit.aimTargetZ = (GameState.aimAreaHeight - GameState.aimInput) * (GameState.crossbarHeight << 8) / GameState.aimAreaHeight;
                                            }
                                            shoot = canIntercept;
                                            moveToAim = 0;
                                        } else {
                                            // For a ball coming toward this goal, up to 80 path
                                            // steps (never past 299) are searched for the first
                                            // point at or beyond the unit's |curX| line. The line
                                            // moves 5120 when the holder is diagonal and the unit
                                            // is retreating.
                                            if (canIntercept != 0 && (facingLeft ? MovingEntity.playerEntity.speedX < 0 : MovingEntity.playerEntity.speedX > 0)) {
                                                int limit = MathUtil.minInt(300, MovingEntity.pathIndex + 80);
                                                int lineX = MathUtil.absInt(unit.curX);
                                                BattleUnit holder = BattleUnit.allyLeader != null ? BattleUnit.allyLeader : BattleUnit.leadUnit;
                                                if (BattleUnit.retreating && holder.facing2 % 4 != 0) {
                                                    lineX = MathUtil.absInt(facingLeft ? unit.curX + 5120 : unit.curX - 5120);
                                                }
                                                pathHit = MovingEntity.pathIndex;
                                                while (true) {
                                                    if (pathHit >= limit) {
                                                        pathHit = -1;
                                                        break;
                                                    }
                                                    if (facingLeft ? MovingEntity.pathX[pathHit] <= -lineX : MovingEntity.pathX[pathHit] >= lineX) {
                                                        break;
                                                    }
                                                    pathHit++;
                                                }
                                            } else if (pathHit != -1) {
                                                unit.setAutoMode(true);
                                                reach *= 3;
                                            } else {
                                                pathHit = -1;
                                            }
                                            int minSteps;
                                            // minSteps is the shortest lead in path steps that
                                            // still counts as reachable on foot. It is 3 only in
                                            // mode 8 or matchType 99 with flag 0x80, and 6
                                            // otherwise.
                                            if (mode != 8 && GameState.gameMode != 99 || (unit.flags & 0x80) == 0) {
                                                minSteps = 6;
                                            } else {
                                                minSteps = 3;
                                            }
                                            int maxSteps = minSteps + reach;
                                            // An absolute pathHit of 1 to 9 caps maxSteps at
                                            // pathHit, or at minSteps + 1 when pathHit is not
                                            // above minSteps.
                                            if (pathHit > 0 && pathHit < 10) {
                                                if (pathHit > minSteps) {
                                                    maxSteps = pathHit;
                                                } else {
                                                    maxSteps = minSteps + 1;
                                                }
                                            }
                                            // The lead is pathHit - pathIndex. A lead strictly
                                            // between minSteps and maxSteps sends the unit to the
                                            // aim point; otherwise any valid pathHit shoots. For
                                            // example, with pathIndex 10, minSteps 6 and maxSteps
                                            // 15, pathHit 20 (lead 10) moves and pathHit 15 (lead
                                            // 5) shoots. pathHit -1 does neither.
                                            if (pathHit - MovingEntity.pathIndex < maxSteps) {
                                                if (pathHit - MovingEntity.pathIndex > minSteps && pathHit - MovingEntity.pathIndex < maxSteps) {
                                                    BattleUnit.aimTargetX = MovingEntity.pathX[pathHit];
                                                    BattleUnit.aimTargetY = MovingEntity.pathY[pathHit];
                                                    BattleUnit.aimTargetZ = MovingEntity.pathZ[pathHit];
                                                    moveToAim = 1;
                                                    shoot = 0;
                                                } else if (pathHit >= 0) {
                                                    BattleUnit.aimTargetX = MovingEntity.pathX[pathHit];
                                                    BattleUnit.aimTargetY = MovingEntity.pathY[pathHit];
                                                    BattleUnit.aimTargetZ = MovingEntity.pathZ[pathHit];
                                                    shoot = 1;
                                                    moveToAim = 0;
                                                } else {
                                                    shoot = 0;
                                                    moveToAim = 0;
                                                }
                                            } else {
                                                shoot = 0;
                                                moveToAim = 0;
                                            }
                                        }
                                        // A shot is never taken from behind the ball (curX greater
                                        // than the ball's when facingLeft, less otherwise). In
                                        // that case it always becomes a move to the aim point.
                                        if (shoot != 0 && (facingLeft ? unit.curX > MovingEntity.playerEntity.curX : unit.curX < MovingEntity.playerEntity.curX)) {
                                            MovingEntity ballEntity = MovingEntity.playerEntity;
                                            if (MovingEntity.shotType == 9) {
                                                MovingEntity ballCheck = MovingEntity.playerEntity;
                                                if (MovingEntity.shotType != 1) {
                                                    shoot = 0;
                                                    moveToAim = 1;
                                                }
                                            } else {
                                                shoot = 0;
                                                moveToAim = 1;
                                            }
                                        }
                                        if (shoot != 0) {
                                            resetHitTimer(0);
                                            recordEvent(0, 100, -1, -1, -1);
                                            break;
                                        }
                                        if (moveToAim != 0) {
                                            resetHitTimer(0);
                                            recordEvent(0, 1, BattleUnit.aimTargetX, BattleUnit.aimTargetY, -1);
                                            break;
                                        }
                                        // With no usable aim, an allyLeader makes an active unit
                                        // pass to role 16 and any other unit to role 14.
                                        if (BattleUnit.allyLeader != null) {
                                            if (unit.active) {
                                                resetHitTimer(0);
                                                unit.role = 16;
                                                BattleUnit.hasLink = false;
                                                break;
                                            }
                                            unit.role = 14;
                                            break;
                                        }
                                        // The lead unit keeps chasing the ball's current point
                                        // only while it is nearer than rival and the ball lies in
                                        // this side's area. That area runs from areaLineX << 8 to
                                        // 137728 in X and stays 32 units inside the area's top and
                                        // bottom.
                                        if (BattleUnit.leadUnit == unit) {
                                            if (GameState.distance(unit.curX - MovingEntity.playerEntity.curX, unit.curY - MovingEntity.playerEntity.curY)
                                                    < GameState.distance(rival.curX - ballX, rival.curY - ballY) && (unit.ownSide.facingLeft
                                                    && MovingEntity.playerEntity.curX <= -GameState.penaltyAreaX << 8 && MovingEntity.playerEntity.curX >= -137728
                                                    || !unit.ownSide.facingLeft && MovingEntity.playerEntity.curX >= GameState.penaltyAreaX << 8 && MovingEntity.playerEntity.curX <= 137728)
                                                    && MovingEntity.playerEntity.curY > GameState.penaltyAreaTop + 32 << 8 && MovingEntity.playerEntity.curY < GameState.penaltyAreaBottom - 32 << 8) {
                                                resetHitTimer(0);
                                                recordEvent(0, 1, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, -1);
                                                break;
                                            }
                                            unit.role = 14;
                                            break;
                                        }
                                        if (hitTimers[0] != 0) {
                                            resetHitTimer(0);
                                        }
                                        // The unit falls back to role 14 if it can neither
                                        // intercept nor cover, or if either the ball's current
                                        // point or its anchor is outside the left bound.
                                        if (canIntercept == 0 && canCover == 0 || !isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY) || !isInsideLeftBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX)) {
                                            unit.role = 14;
                                            break;
                                        }
                                        // Outside modes 2 and 8, or when not facing the ball, or
                                        // when 3072 or more away, the unit only moves, and only to
                                        // a ball slower than speedUnit × 30. Otherwise it sends
                                        // code 100.
                                        if (MovingEntity.shotType != 2 && MovingEntity.shotType != 8 || (facingLeft ? unit.facing <= 4 : unit.facing <= 0 || unit.facing >= 4)
                                                || unit.distance >= 3072) {
                                            if (isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY) && GameState.distance(MovingEntity.playerEntity.speedX, MovingEntity.playerEntity.speedY) < MovingEntity.speedUnit * 30) {
                                                recordEvent(0, 1, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, -1);
                                            }
                                            break;
                                        }
                                        resetHitTimer(0);
                                        recordEvent(0, 100, -1, -1, -1);
                                    }
                                    break;
                                case 18:
                                    // In mode 4 up to phase2 5, role 18 only resets the timer;
                                    // afterwards it holds its anchor and sends code 6 each time
                                    // the timer is zero.
                                    if (mode == 4 && phase2 <= 5) {
                                        resetHitTimer(0);
                                        break;
                                    }
                                    if (hitTimers[0] == 0) {
                                        recordEvent(0, 1, unit.anchorX, unit.posX, -1);
                                        recordEvent(0, 6, -1, -1, -1);
                                    }
                                    break;
                                case 37:
                                    // Role 37 sends code 200 with argument 6 whenever the timer is
                                    // zero.
                                    if (hitTimers[0] == 0) {
                                        recordEvent(0, 200, -1, -1, 6);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Every unit that skips the state machine, including unit 0 outside
                            // the allowed phases, goes to updateUnit with this frame's refreshed
                            // result and the leader chosen before the loop.
                            updateUnit(unit, index, refreshed, leader);
                        }
                    }
                }
            }
        }
    }

	/*
	 * Keeps per-side match state: eleven BattleUnit slots per side, possession, facing and scratch
	 * counters. Static fields share the two sides, the ball, and the current mode and phase across
	 * every instance. updateFrame is the per-frame driver: it finds which side the leader belongs to,
	 * moves possession, decides whether a refresh is due, and updates each unit's facing, distance and
	 * edge relative to the player entity. The instance helpers assign opponents or a nearest target to
	 * units and place the aimTarget unit near a goal line, in fixed-point coordinates scaled by 256.
	 * handleCommand and tickTimer drive phase2 from commands and a step counter.
	 */
    /**
     * 1 while this side holds possession and -1 otherwise; updateFrame always writes the two sides
     * as opposites through setPossession.
     */
    public int possessionState = -1;
    /**
     * 176 entries, all zeroed by clearCounters.
     */
    protected int[] zoneCounters;
    /**
     * 11 entries; entry 0 is reset when the aimTarget first takes the ball.
     */
    private int[] slotCounters;
    /**
     * Indexed by candidates - 3 in layoutSlots; only the first and last entry of a row are read,
     * as percentages of 674.
     */
    private static int[][] formationRows;
    /**
     * Scratch for layoutSlots: slot numbers of opponents, with 0 meaning the entry is empty.
     */
    private int[] candidateSlots;
    /**
     * Parallel to candidateSlots; a zero distance marks an unused entry, which every later loop
     * skips.
     */
    private int[] candidateDistances;
    /**
     * Player entity anchorX/posX pair seen on the last leaderless refresh; any change triggers
     * another.
     */
    private static int lastCamX;
    private static int lastCamY;
    /**
     * Frames since boardCached was last true; long idle runs force a refresh.
     */
    private static int idleFrames;
    /**
     * True only on the frame currentSide differs from the previous frame's value.
     */
    private static boolean busy;
    private static boolean forceRefresh;
    public static int currentSide;

    /**
     * Unless a networked versus game (gameType 12, session state 1, mode 2, peer state 2) is in
     * progress, finds the ball holder among slots 1 to 10 and sends it running (runMode 2) toward
     * a random teammate's current position. Left side is searched first, then the right side in
     * versus. In the networked case it only halves speedFactor and re-enters resumeState.
     */
    public static void redirectBallHolder() {
        if (GameState.gameMode != 12 || NetworkSession.getState() != 1 || mode != 2 || NetworkSession.getPeerState() != 2) {
            int holder = 1;
            int holderTeam;
            while (true) {
                // Running past slot 10 means no left unit holds the ball, so holder and team both
                // become -1.
                if (holder >= 11) {
                    holderTeam = -1;
                    holder = -1;
                    break;
                }
                if (leftSide.units[holder].holdsBall) {
                    holderTeam = 0;
                    break;
                }
                holder++;
            }
            // in versus games the holder may also be on the right side
            if (GameState.gameMode == 12 && holder == -1) {
                for (int slot = 1; slot < 11; slot++) {
                    if (rightSide.units[slot].holdsBall) {
                        holderTeam = 1;
                        holder = slot;
                        break;
                    }
                }
            }
            // With no holder found anywhere, nothing is redirected and the method just returns.
            if (holder != -1) {
                for (int slot = 1; slot < 11; slot++) {
                    if (slot != holder) {
                        if (GameState.gameMode == 12) {
                            if (holderTeam == 0) {
                                GameState.distance(leftSide.units[slot].curX - leftSide.units[holder].curX, leftSide.units[slot].curY - leftSide.units[holder].curY);
                            } else if (holderTeam == 1) {
                                GameState.distance(rightSide.units[slot].curX - rightSide.units[holder].curX, rightSide.units[slot].curY - rightSide.units[holder].curY);
                            }
                        } else {
                            GameState.distance(leftSide.units[slot].curX - leftSide.units[holder].curX, leftSide.units[slot].curY - leftSide.units[holder].curY);
                        }
                    }
                }
                // pick a random team mate that is not one of the reserved slots
                int target = MathUtil.randomRange(5, 9);
                // For each of the three reserved entries, rerolls while the target equals that
                // entry.
                for (int k = 0; k < 3; k++) {
                    while (target == SettingsStore.reservedSlots[k]) {
                        target = MathUtil.randomRange(5, 9);
                    }
                }
                if (target != -1) {
                    // The destination is always the teammate's position on the holder's own side;
                    // a right-side holder only occurs in versus games.
                    if (GameState.gameMode == 12 && holderTeam != 0) {
                        if (holderTeam == 1) {
                            rightSide.units[holder].destX = rightSide.units[target].curX;
                            rightSide.units[holder].destY = rightSide.units[target].curY;
                        }
                    } else {
                        leftSide.units[holder].destX = leftSide.units[target].curX;
                        leftSide.units[holder].destY = leftSide.units[target].curY;
                    }
                    // A right-side holder returns here, so the left-side runMode below is only set
                    // for a left holder.
                    if (GameState.gameMode == 12 && holderTeam != 0) {
                        if (holderTeam == 1) {
                            rightSide.units[holder].runMode = 2;
                        }
                        return;
                    }
                    leftSide.units[holder].runMode = 2;
                    return;
                }
            }
            return;
        }
        // Networked branch: slows the game to half speed and returns to the saved state.
        GameState.speedFactor = 0.5F;
        GameState.changeState(GameState.resumeState);
    }

    /**
     * Zeroes the counters and assumes both arrays hold at least 11 and 176 entries.
     */
    private void clearCounters() {
        for (int i = 0; i < 11; i++) {
            this.slotCounters[i] = 0;
        }
        for (int i = 0; i < 176; i++) {
            this.zoneCounters[i] = 0;
        }
    }

    /**
     * Requires allyLeader to be non-null; updateFrame only calls it on frames with a leader.
     */
    private static void saveAnchor() {
        anchorX = BattleUnit.allyLeader.curX;
        anchorY = BattleUnit.allyLeader.curY;
    }

    /**
     * Called each frame. It resolves the controlling side (2 when there is no leader), moves
     * possession on a change, and counts possession frames or pins possession in other modes. It
     * then decides through boardCached whether a refresh is due and updates each active unit's
     * facing, distance, block state and the opposing edge.
     */
    public static void updateFrame() {
        if (BattleUnit.allyLeader == null) {
            currentSide = 2;
            // loopFlag is only set here and only cleared when a leader exists.
            if ((leftSide.possessionState == 1) && (MovingEntity.shotType == 9 || MovingEntity.shotType == 1)) {
                loopFlag = true;
            }
        } else {
            currentSide = BattleUnit.allyLeader.ownSide.sideIndex;
            loopFlag = false;
            curSlot = BattleUnit.allyLeader.ownSide.sideIndex;
        }
        // Must be computed before outputLimit is overwritten; it is the only change detector for
        // currentSide.
        busy = currentSide != outputLimit;
        outputLimit = currentSide;
        if (busy) {
            // When control passes to nobody, the player entity's anchorX/posX are recorded so
            // later frames can detect movement.
            if (currentSide == 2) {
                lastCamX = MovingEntity.playerEntity.anchorX;
                lastCamY = MovingEntity.playerEntity.posX;
            } else {
                // Side 0 attacks in normal games; in versus the attacking side is the one matching
                // the local session state.
                GameState.localSideAttacking = currentSide == 0;
                if (GameState.gameMode == 12) {
                    GameState.localSideAttacking = currentSide == NetworkSession.getState();
                }
                sides[currentSide].setPossession(1);
                sides[1 - currentSide].setPossession(-1);
                saveAnchor();
            }
        }
        // In any non-zero mode, possession is forced to playerSide every frame whatever the leader
        // does.
        if (mode != 0) {
            sides[playerSide].setPossession(1);
            sides[1 - playerSide].setPossession(-1);
            if (mirrored) {
                SettingsStore.onPossessionChanged(sides[0].possessionState == 1);
                mirrored = false;
            }
        }
        else {
            if ((leftSide.possessionState == 1)) {
                leftSide.framesAlive = leftSide.framesAlive + 1;
            } else if (rightSide.possessionState == 1) {
                rightSide.framesAlive = rightSide.framesAlive + 1;
            }
            // Fires once per change of the leader's side; lastIndexB is updated after the
            // comparison so the next frame sees no change.
            if (curSlot != lastIndexB) {
                SettingsStore.onPossessionChanged(sides[0].possessionState == 1);
            }
            lastIndexB = curSlot;
        }
        rightSide.updateRanking(false);
        // Both sides follow the player entity's column unless input is locked or mode is 4, which
        // pins column 1.
        if (!MovingEntity.inputLockedFlag && mode != 4) {
            leftSide.setActiveColumn(leftSide.toGridX(MovingEntity.playerEntity.curX));
            rightSide.setActiveColumn(rightSide.toGridX(MovingEntity.playerEntity.curX));
        }
        else {
            leftSide.setActiveColumn(1);
            rightSide.setActiveColumn(1);
        }
        boardCached = false;
        // A refresh is due on a side change, when forced, or on every fourth tick while nobody
        // controls in mode 0, since (tick & 3) == 0 holds for ticks 0, 4, 8 and so on.
        if (busy
                || forceRefresh
                || currentSide == 2 && mode == 0 && (Clock.ticks() & 3) == 0
            ) {
            boardCached = true;
        }
        else {
            if (mode == 0) {
                if (BattleUnit.allyLeader != null) {
                    // refresh once the leader moved 32 units away from the anchor
                    int i = BattleUnit.allyLeader.curX - anchorX >> 8;
                    int i1 = BattleUnit.allyLeader.curY - anchorY >> 8;
                    boardCached = (i < 0 ? -i : i) >= 32 || (i1 < 0 ? -i1 : i1) >= 32;
                    if (boardCached) {
                        saveAnchor();
                    }
                } else {
                    // Without a leader, any change in the player entity's anchorX/posX triggers a
                    // refresh and is recorded.
                    if ((lastCamX != MovingEntity.playerEntity.anchorX || lastCamY != MovingEntity.playerEntity.posX)) {
                        boardCached = true;
                        lastCamX = MovingEntity.playerEntity.anchorX;
                        lastCamY = MovingEntity.playerEntity.posX;
                    }
                }
            }
        }
        // Idle fallback: except in mode 4, a refresh is forced once idleFrames passes 30 in mode 0
        // or 120 otherwise, and in non-zero modes only while phase2 is non-zero. For example, mode
        // 0 with idleFrames 31 makes every inner test false, so boardCached becomes true.
        if (!(mode == 4 || idleFrames <= (mode != 0 ? 120 : 30) || (mode != 0 && phase2 == 0))) {
            boardCached = true;
        }
        idleFrames = boardCached ? 0 : idleFrames + 1;
        int extreme = MovingEntity.playerEntity.curX;
        // For each side, limit starts at the player entity's x and moves to the unit farthest out,
        // in the direction set by the other side's facing: the largest x when that side faces
        // left, the smallest otherwise.
        for (int i = 0; i < 2; i++) {
            Level side = sides[i];
            int limit = MovingEntity.playerEntity.curX;
            for (int slot = 0; slot < 11; slot++) {
                BattleUnit unit = side.units[slot];
                // Only units in phase 0 are updated; the rest keep last frame's facing, distance
                // and flags.
                if (unit.phase == 0) {
                    if (slot != 0) {
                        int x = unit.curX;
                        if (sides[1 - i].facingLeft ? x > limit : x < limit) {
                            limit = x;
                        }
                    }
                    int dx = MovingEntity.playerEntity.curX - unit.curX;
                    int dy = MovingEntity.playerEntity.curY - unit.curY;
                    unit.facing = BattleUnit.directionOctant(dx, dy);
                    unit.distance = GameState.distance(dx, dy);
                    // The block test uses the unit's own slot and its targetX3/targetY3 point;
                    // visibility is reset every frame.
                    unit.isBlocked = unit.ownSide.isPointInShape(slot, unit.targetX3, unit.targetY3);
                    unit.isVisible = false;
                }
            }
            // The edge is stored on the opposite side, in that side's grid columns.
            sides[1 - i].boardEdge = sides[1 - i].toGridX(limit);
            if (limit > 0) {
                ids[1] = limit;
            } else {
                ids[0] = limit;
            }
        }
    }

    /**
     * Gives this side's units an opponent slot in bonusU. Units with colorTint 1 are counted as
     * candidates, and frame ids 12/14 or 11/13 mark the pair units firstIdx and lastIdx. Opponents
     * deep on this side above or below the formation bounds go to a pair unit. The rest are sorted
     * by distance and then by y, and dealt to the units between the pair, with leftovers going to
     * the pair.
     */
    private void layoutSlots() {
        resetSlots();
        int candidates = 0;
        int firstIdx = -1;
        int lastIdx = -1;
        boolean hasPair = false;
        for (int slot = 1; slot < 11; slot++) {
            if (this.units[slot].colorTint == 1) {
                candidates++;
                if (this.units[slot].getAction() == 12 || this.units[slot].getAction() == 14) {
                    hasPair = true;
                    firstIdx = slot;
                } else if (this.units[slot].getAction() == 11 || this.units[slot].getAction() == 13) {
                    hasPair = true;
                    lastIdx = slot;
                }
            }
            this.candidateSlots[slot] = 0;
            this.candidateDistances[slot] = 0;
        }
        // Needs at least three tinted units, because the row index is candidates - 3.
        int[] row = formationRows[candidates - 3];
        // Row values are percentages of 674, scaled by 256 and measured from 86272 (337 << 8): a
        // first value of 50 gives topBound 0, and a last value of 50 gives bottomBound 0.
        int topBound = (row[0] * 674 << 8) / 100 - 86272;
        int bottomBound = 86272 - (row[row.length - 1] * 674 << 8) / 100;
        // The carrier's own slot is excluded from the scan below, and -1 excludes nothing.
        BattleUnit carrier = BattleUnit.allyLeader == null ? BattleUnit.secondaryTarget : BattleUnit.allyLeader;
        int carrierSlot = carrier == null ? -1 : carrier.slot;
        Level opponents = sides[1 - this.sideIndex];
        for (int slot = 10; slot > 0; slot--) {
            // Only opponents past x = ±67584 on this side's end are considered; the carrier's slot
            // is skipped.
            if (carrierSlot != slot && (this.facingLeft ? opponents.units[slot].curX <= -67584 : opponents.units[slot].curX >= 67584)) {
                if (opponents.units[slot].curY < topBound) {
                    if (hasPair) {
                        this.units[this.facingLeft ? firstIdx : lastIdx].bonusU = slot;
                    }
                } else if (opponents.units[slot].curY > bottomBound) {
                    if (hasPair) {
                        this.units[this.facingLeft ? lastIdx : firstIdx].bonusU = slot;
                    }
                } else {
                    this.candidateSlots[slot] = slot;
                    // Distance is measured from the point (±528 << 8, 0) on this side's end.
                    this.candidateDistances[slot] = GameState.distance(opponents.units[slot].curX - ((this.facingLeft ? -528 : 528) << 8), opponents.units[slot].curY);
                }
            }
        }
        // sort the candidates by distance
        for (int i6 = 0; i6 < 10; i6++) {
            for (int i7 = i6 + 1; i7 < 11; i7++) {
                if (this.candidateDistances[i6] > this.candidateDistances[i7]) {
                    int tmp = this.candidateDistances[i7];
                    this.candidateDistances[i7] = this.candidateDistances[i6];
                    this.candidateDistances[i6] = tmp;
                    int tmp2 = this.candidateSlots[i7];
                    this.candidateSlots[i7] = this.candidateSlots[i6];
                    this.candidateSlots[i6] = tmp2;
                }
            }
        }
        int rangeStart;
        int rangeEnd;
        // With a pair, the dealt range is the slots strictly after firstIdx up to lastIdx - 1; for
        // example firstIdx 2 and lastIdx 6 give rangeStart 3 and slotCount 3.
        if (hasPair) {
            rangeStart = firstIdx + 1;
            rangeEnd = lastIdx;
        } else {
            rangeStart = 1;
            rangeEnd = candidates;
        }
        int slotCount = 0;
        int cursor = rangeStart;
        while (cursor < rangeEnd) {
            cursor++;
            slotCount++;
        }
        int[] slots = new int[slotCount];
        int[] dists = new int[slotCount];
        int filled = 0;
        // Takes up to slotCount nearest non-empty candidates, keeping their distance order.
        for (int i = 0; i < 11; i++) {
            if (this.candidateDistances[i] != 0) {
                slots[filled] = this.candidateSlots[i];
                dists[filled] = this.candidateDistances[i];
                filled++;
                if (filled == slots.length) {
                    break;
                }
            }
        }
        if (filled != 0) {
            int sign;
            // The y sort is ascending when facing left and descending otherwise, so units in slot
            // order meet opponents in matching on-screen order.
            if (this.facingLeft) {
                sign = 1;
            } else {
                sign = -1;
            }
            for (int i2 = 0; i2 < slotCount - 1; i2++) {
                for (int entry = i2 + 1; entry < slotCount; entry++) {
                    if (opponents.units[slots[i2]].curY * sign > opponents.units[slots[entry]].curY * sign) {
                        int tmp = slots[i2];
                        slots[i2] = slots[entry];
                        slots[entry] = tmp;
                    }
                }
            }
            int occupied = 0;
            int next = 0;
            // Units in the range with a non-zero role are counted as occupied and skipped; each
            // role-0 unit takes the next sorted opponent.
            for (int k = 0; k < slotCount; k++) {
                if (this.units[rangeStart + k].role != 0) {
                    occupied++;
                } else if (slots[next] != 0) {
                    this.units[rangeStart + k].bonusU = slots[next];
                    next++;
                }
            }
            int remaining = 0;
            // Counts every candidate found, including those just dealt.
            for (int i = 0; i < 11; i++) {
                if (this.candidateDistances[i] != 0) {
                    remaining++;
                }
            }
            // When more opponents remain than candidates - 2, the pair units take up to two
            // opponents after skipping the slotCount - occupied nearest ones.
            if (hasPair && remaining > candidates - 2) {
                int skip = slotCount - occupied;
                int skipped = 0;
                int found = 0;
                int[] freeSlots = new int[2];
                int[] freeDists = new int[2];
                for (int i = 0; i < 11; i++) {
                    if (this.candidateDistances[i] != 0) {
                        if (skipped < skip) {
                            skipped++;
                        } else {
                            freeSlots[found] = this.candidateSlots[i];
                            freeDists[found] = this.candidateDistances[i];
                            if (++found == 2) {
                                break;
                            }
                        }
                    }
                }
                if (freeDists[0] != 0) {
                    // A single leftover goes to the pair unit nearer in y, and a tie goes to
                    // lastIdx.
                    if (freeDists[1] == 0) {
                        int closest = MathUtil.absInt(this.units[firstIdx].curY - opponents.units[freeSlots[0]].curY)
                                >= MathUtil.absInt(this.units[lastIdx].curY - opponents.units[freeSlots[0]].curY) ? lastIdx : firstIdx;
                        this.units[closest].bonusU = freeSlots[0];
                        return;
                    }
                    if (this.facingLeft) {
                        sign = 1;
                    } else {
                        sign = -1;
                    }
                    // Two leftovers are ordered by the same y rule: the first goes to firstIdx and
                    // the second to lastIdx.
                    if (opponents.units[freeSlots[0]].curY * sign > sign * opponents.units[freeSlots[1]].curY) {
                        int tmp = freeSlots[0];
                        freeSlots[0] = freeSlots[1];
                        freeSlots[1] = tmp;
                    }
                    this.units[firstIdx].bonusU = freeSlots[0];
                    this.units[lastIdx].bonusU = freeSlots[1];
                }
                return;
            }
        }
    }

    /**
     * -1 marks a unit with no assigned opponent.
     */
    private void resetSlots() {
        for (int i = 1; i < 11; i++) {
            this.units[i].bonusU = -1;
        }
    }

    /**
     * When this side lacks possession and the carrier belongs to the other side, finds the nearest
     * eligible unit in carrier.altZone. The carrier's bonusS, inactive units, activeUnit2 and, in
     * versus, altCarA/altCarB are not eligible. That slot is stored in carrier.bonusT, and this
     * side's unit in that slot gets the carrier's position as anchorX/posX.
     */
    private void pickTarget() {
        BattleUnit carrier;
        if (BattleUnit.allyLeader != null) {
            carrier = BattleUnit.allyLeader;
        } else {
            carrier = BattleUnit.secondaryTarget;
        }
        int nearestIdx;
        if (this.possessionState == -1 && carrier != null && carrier.ownSide.sideIndex != this.sideIndex) {
            int nearestDist = 0;
            nearestIdx = -1;
            for (int i = 1; i < 11; i++) {
                if (i != carrier.bonusS && carrier.altZone.units[i].phase == 0 && carrier.altZone.units[i] != BattleUnit.activeUnit2
                        && (GameState.gameMode != 12 || carrier.altZone.units[i] != BattleUnit.altCarB && carrier.altZone.units[i] != BattleUnit.altCarA)) {
                    int dist = GameState.distance(carrier.curX - carrier.altZone.units[i].curX, carrier.curY - carrier.altZone.units[i].curY);
                    // The first eligible unit is always taken, and strict less-than keeps the
                    // lower slot on ties.
                    if (nearestIdx == -1 || dist < nearestDist) {
                        nearestDist = dist;
                        nearestIdx = i;
                    }
                }
            }
            // keep the previous pick unless the new one is clearly closer
            if (carrier.bonusT != nearestIdx && carrier.bonusT != carrier.bonusS
                    && nearestDist > (GameState.distance(carrier.curX - carrier.altZone.units[carrier.bonusT].curX, carrier.curY - carrier.altZone.units[carrier.bonusT].curY) << 2) / 5) {
                nearestIdx = carrier.bonusT;
            }
        } else {
            nearestIdx = -1;
        }
        if (nearestIdx != -1) {
            carrier.bonusT = nearestIdx;
            this.units[nearestIdx].anchorX = carrier.curX;
            this.units[nearestIdx].posX = carrier.curY;
        }
    }

    public static int computeOffset() {
        return ((GameState.distance((((1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - aimDx), 0 - aimDy) >> 8) + 5) / 10;
    }

    /**
     * Both branches set nextRole 19 and flag entry 0; the player side follows the ball, while the
     * other side parks the aimTarget on its line at y 0.
     */
    private void moveAimTargetToLine() {
        int margin = 8;
        this.changedFlags[0] = true;
        if (this.sideIndex == playerSide) {
            trackBallWithAimTarget();
            this.aimTarget.nextRole = 19;
        } else {
            // Subtraction binds tighter than the shift, so the whole (halfPitchLength - margin) is
            // scaled; mode 8 uses no margin.
            int lineX = GameState.goalLineX - (mode == 8 ? 0 : margin) << 8;
            this.aimTarget.anchorX = this.facingLeft ? -lineX : lineX;
            this.aimTarget.posX = 0;
            this.aimTarget.nextRole = 19;
        }
    }

    /**
     * Skipped in mode 8, after phase 8 and at match stage 99. Taking the ball switches to role 16
     * once, resetting slotCounters[0] and keeperAlert; otherwise roles 17 and 15 are kept and any
     * other role becomes 14.
     */
    private void updateAimTargetRole() {
        if (mode != 8 && lastPhase != 8 && GameState.matchState != 99) {
            this.changedFlags[0] = true;
            if (this.aimTarget.holdsBall) {
                if (this.aimTarget.role != 16) {
                    this.slotCounters[0] = 0;
                    this.aimTarget.nextRole = 16;
                    BattleUnit.keeperAlert = false;
                }
            } else if (this.aimTarget.role == 17) {
                this.aimTarget.nextRole = 17;
            } else if (this.aimTarget.role != 15) {
                this.aimTarget.nextRole = 14;
            } else {
                this.aimTarget.nextRole = 15;
            }
        }
    }

    private boolean trackBallWithAimTarget() {
        int lineX;
        if (this.facingLeft) {
            lineX = -GameState.goalLineX + 1 << 8;
        } else {
            lineX = GameState.goalLineX - 1 << 8;
        }
        int oldX = this.aimTarget.anchorX;
        int oldY = this.aimTarget.posX;
        int ballX;
        int ballY;
        // in these movement modes the player's anchor is followed instead of its position
        if (MovingEntity.shotType != 1 && MovingEntity.shotType != 2 && MovingEntity.shotType != 9
                && MovingEntity.shotType != 8 && MovingEntity.shotType != 0) {
            ballX = MovingEntity.playerEntity.curX;
            ballY = MovingEntity.playerEntity.curY;
        } else {
            ballX = MovingEntity.playerEntity.anchorX;
            ballY = MovingEntity.playerEntity.posX;
        }
        int dx = ballX - lineX;
        int absDx = MathUtil.absInt(dx);
        int dist = GameState.distance(dx, ballY);
        // Linear in |dx|: 56 units at |dx| = 2048, dropping by 42 every 194560 raw units; |dx| =
        // 196608 gives 56 - 42 = 14.
        int reach = (absDx - 2048) * -42 / 194560 + 56;
        // dx / dist and ballY / dist form a direction, so the offsets are in whole units; x is
        // halved before both are scaled back by 256.
        int offsetX = dx * reach / dist / 2;
        int offsetY = ballY * reach / dist;
        this.aimTarget.anchorX = lineX + (offsetX << 8);
        this.aimTarget.posX = offsetY << 8;
        if (this.facingLeft) {
            // The clamp keeps the aimTarget at least 8 units inside the end line; only x is
            // limited.
            if (this.aimTarget.anchorX < -GameState.goalLineX + 8 << 8) {
                this.aimTarget.anchorX = -GameState.goalLineX + 8 << 8;
            }
        } else if (this.aimTarget.anchorX > GameState.goalLineX - 8 << 8) {
            this.aimTarget.anchorX = GameState.goalLineX - 8 << 8;
        }
        return this.aimTarget.anchorX != oldX || this.aimTarget.posX != oldY;
    }

    private static int stepFor(BattleUnit u) {
        // 5 when targetX3 is below -10, else 7.
        return u.targetX3 < -10 ? 5 : 7;
    }

    /**
     * Ignored in a networked versus game with session state 1 unless running is true; otherwise
     * stores command in phase2 and reacts. 18 restarts a 3000 hint if hints are on, 8 focuses the
     * left or right camera by currentSide2's facing, and 9 starts BattleUnit mode 3 with dashFlag.
     * 7 focuses on the ball's target, 10 sets stepCount from BattleUnit.mode, and 11 and 13 show
     * the overlay and banner.
     */
    public static void handleCommand(int command, boolean running) {
        if (GameState.gameMode != 12 || NetworkSession.getState() != 1 || running) {
            phase2 = command;
            switch (phase2) {
                case 18:
                    if (GameState.hintsEnabled) {
                        GameState.hintShown = false;
                        GameState.hintDuration = 3000;
                        GameState.hintPending = true;
                        GameState.hintTimer = 0;
                    }
                    return;
                case 8:
                    if (currentSide2.facingLeft) {
                        GameState.setView(false, GameState.cameraLeftX, GameState.cameraLeftY, 18, -1);
                        return;
                    } else {
                        GameState.setView(false, GameState.cameraRightX, GameState.cameraRightY, 18, -1);
                        return;
                    }
                case 9:
                    BattleUnit.mode = 3;
                    BattleUnit.stepCount = 0;
                    BattleUnit.carryY = 0;
                    dashFlag = true;
                    return;
                case 7:
                    if (GameState.matchState != 99) {
                        // The ball-target focus is used unless mode is 8 and currentSide2 faces
                        // left, which uses the alternate camera point.
                        if (mode != 8 || !currentSide2.facingLeft) {
                            GameState.setView(true, ball.targetX, ball.targetY, 36, ball.facing2);
                        } else {
                            GameState.setView(false, GameState.cameraAltX, GameState.cameraAltY, 36, ball.facing2);
                        }
                    }
                    return;
                case 10:
                    if (BattleUnit.mode == 2) {
                        BattleUnit.stepCount = 4;
                        return;
                    } else if (BattleUnit.mode == 3) {
                        BattleUnit.stepCount = 1;
                        return;
                    } else {
                        if (BattleUnit.mode == 7) {
                            BattleUnit.stepCount = 1;
                            return;
                        }
                        return;
                    }
                case 11:
                case 13:
                    if (GameState.matchState != 99) {
                        GameState.setOverlayVisible(true);
                    }
                    GameState.setBannerVisible(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * At step 0, phase2 takes the pending defaultB, which is then cleared; phases 12 and 4 also
     * drop bonusPending. At step 12, height is reset outside mode 7 and bonusPending is cleared.
     * The step always advances by one per call.
     */
    public static void tickTimer() {
        if (replayStep == 0) {
            phase2 = defaultB;
            defaultB = 0;
            if (phase2 == 12 || phase2 == 4) {
                bonusPending = false;
            }
        }
        if (replayStep == 12) {
            if (mode != 7) {
                height = 0;
            }
            bonusPending = false;
        }
        replayStep++;
    }

    /**
     * Ends the turn of every unit on both sides, passing true for slots 1 to 10 and false for slot
     * 0, and zeroes all three speed components.
     */
    private static void resetEntities() {
        int u = 0;
        while (u < 11) {
            if (u >= 0 || mode != 1) {
                leftSide.units[u].endTurn(u > 0);
                rightSide.units[u].endTurn(u > 0);
            }
            leftSide.units[u].speedX = 0;
            leftSide.units[u].speedY = 0;
            leftSide.units[u].speedZ = 0;
            rightSide.units[u].speedX = 0;
            rightSide.units[u].speedY = 0;
            rightSide.units[u].speedZ = 0;
            u++;
        }
    }

    /**
     * Among the ball holder's active teammates, picks the nearest one within distanceLimit whose
     * octant from the ball equals angleLimit, and copies its position to aimX2/aimY2. Slots are
     * scanned from 10 down with a strict comparison, so ties keep the higher slot. With no match
     * it falls back to selectTargetUnit for this side and uses targetUnit's position.
     */
    private void chooseAim() {
        int a;
        int aimIdx = -1;
        int aimDist = 0;
        int u = 10;
        while (u > 0) {
            if (!(ball.slot == u || ball.ownSide.units[u].phase != 0)) {
                a = GameState.distance(ball.ownSide.units[u].curX - ball.curX, ball.ownSide.units[u].curY - ball.curY);
                if (a <= distanceLimit && BattleUnit.directionOctant(ball.ownSide.units[u].curX - ball.curX, ball.ownSide.units[u].curY - ball.curY) == angleLimit && (aimDist == 0 || aimDist > a)) {
                    aimIdx = u;
                    aimDist = a;
                }
            }
            u--;
        }
        if (aimIdx != -1) {
            aimX2 = ball.ownSide.units[aimIdx].curX;
            aimY2 = ball.ownSide.units[aimIdx].curY;
        } else {
            selectTargetUnit(this.sideIndex);
            aimX2 = targetUnit.curX;
            aimY2 = targetUnit.curY;
        }
    }

	/*
	 * Steps a two-sided match through its staged restarts, shootout kicks and period and match
	 * endings, one frame per call of advanceState. The static field mode chooses the phase and
	 * lastAction2 the step inside it; baseValue counts frames since a handler last zeroed it, and most
	 * waits are thresholds on that counter. A step usually stages units, camera and commentary on its
	 * first frame. It then either reads input (a side whose active field is 0) or waits a fixed number
	 * of frames (any other side), and moves on through gotoStep or gotoPhase. The two Level instances
	 * in sides share all of this static state, and each keeps its own eleven units.
	 */
	/*
	 * Each instance is one side. opponent links the pair, facingLeft flips the sign of every x
	 * coordinate worked out for that side, and units holds eleven BattleUnit slots; unit 0 is the one
	 * moved to a goal-line x in several set pieces. The static fields form a single shared match
	 * state, read and written by the static frame method.
	 */
    /**
     * In networked games (gameType 12) it is compared with step numbers 5 and 18, and the host
     * holds those steps until it matches.
     */
    public static int remoteAction;
    /**
     * Frame counter for the current step: raised by one at the top of every call and zeroed by
     * handlers. Jumping it to 120 ends a step-0 wait early. Staging sets it to 10000, so the later
     * checks against 10025, 10030 and 10055 mean 25, 30 and 55 frames.
     */
    public static int baseValue;
    /**
     * phase2Flag, directShotAllowed and enabled gate the kick inputs of step 6. phase2Flag allows input 11
     * unless mode is 8. directShotAllowed allows input 17, and input 6 for a slot-0 taker, outside
     * modes 1, 2, 3 and 8. enabled allows inputs 6 and 16 in modes 7 and 8 while
     * allyLeader.arena() holds.
     */
    private static boolean phase2Flag;
    private static boolean directShotAllowed;
    /**
     * Screen position of the cursor, got by passing a world position through worldToScreen and
     * reading back screenX and screenY.
     */
    public static int cursorX;
    public static int cursorY;
    /**
     * For the networked guest (playerSide 1) these replace shotX and shotY in step 11, except in
     * modes 1, 2 and 3.
     */
    public static int remoteAimX;
    public static int remoteAimY;
    /**
     * Target of the kick being prepared. The free-aim branch of step 6 fills it with a possibly
     * jittered world aim point, the other branch with a clamped screen position; step 11 consumes
     * it.
     */
    public static int shotX;
    public static int shotY;
    /**
     * True only on the frame where mode or lastAction2 differs from the previous call.
     */
    private static boolean stateChanged2;
    /**
     * Lets step 4 stage modes 1 and 4 on a later frame, after the first pass has offered the
     * replay menu. Outside networked games it is cleared again as soon as staging begins.
     */
    public static boolean waitingRestart;
    public static boolean aimConfirmed;
    public static int defaultC;
    private static int resumeAction;
    /**
     * Ten-slot record of shootout outcomes, indexed by musicId % 10. During the first ten kicks
     * the slots after the current kick are overwritten with a projection, and real results replace
     * them one kick at a time.
     */
    public static boolean[] recentResults;
    /**
     * While set, mode 1 step 0 does not end by itself at frame 90, and mode 9 step 0 leaves the
     * camera alone.
     */
    private static boolean holdIntro;
    private static int cameraStep;
    /**
     * One-shot request handled in mode 21: it writes the share statistics and moves to mode 9 with
     * matchOver set.
     */
    public static boolean finishMatch;
    public static boolean shootRequested;
    /**
     * Octant 0 to 7 read from the stick during step 10 under BattleUnit.mode 1, or -1 when none
     * was read. It is reset to -1 after each mode 3 kick.
     */
    private static int shotDirection;
    /**
     * Added to the driven-shot speed in mode 3 kicks of more than six meter steps.
     */
    private static int shotPower;
    /**
     * Limits placeInitialUnits to one call per mode 5 staging; it is cleared when staging
     * completes.
     */
    private static boolean bannerShown;
    private static boolean aimStarted;
    /**
     * One-shot flag: the next BattleUnit.mode 3 kick moves GameState.curlValue by CURL_STEP and
     * clears the flag.
     */
    public static boolean curlShot;
    public static BattleUnit foulVictim;
    /**
     * The entry at fireIndex sets the short-pass chance of automatic mode 4 kicks: 80 when it is
     * 8, 10 when it is 6, 35 otherwise.
     */
    public int[] fireModes;

    /**
     * The user's side in open play (advanceState, mode 0): roles 1 and 5 queue nothing for a side
     * the user plays (updateUnit), so its controlled unit is played here. The carrier takes the
     * control (as selectControlledUnit's carrier branch gives it); without the ball the side's
     * control switches as selectControlledUnit does. The controlled unit runs the way the held
     * direction keys point (GameState.stickDirection) at his own run speed, and stands while none
     * is held. Carrying the ball, the shot key (6) fills the kick meter (BattleUnit.stepCount,
     * carryY) while held, as a restart's step 10 does, and let go he turns to the goal his side
     * attacks and shoots with the power step 11 gives a meter of that length (the computer's open
     * play shot, updateUnit's events 6 and 4, turns and kicks so); the pass key (11) passes to
     * the team mate the held direction, else his facing, points to (unitForDirection, as step 6
     * picks a receiver).
     */
    private static void updateUserPlay() {
        // The side the user plays (active 0), whichever side took the last restart (playerSide), and its keys.
        Level side = sides[sides[0].active == 0 ? 0 : 1];
        int player = side.sideIndex;
        if (side.active != 0) {
            return;
        }
        BattleUnit carrier = BattleUnit.allyLeader != null && BattleUnit.allyLeader.ownSide == side ? BattleUnit.allyLeader : null;
        // The side's own controlled unit (activeByLane), as a networked match reads it.
        BattleUnit.setActiveTarget(side.sideIndex);
        if (carrier == null) {
            side.selectControlledUnit(false);
        } else if (BattleUnit.activeTarget2 != carrier) {
            // A changed controlled unit restarts the kick meter, as in selectControlledUnit.
            carrier.claimSlot();
            BattleUnit.stepCount = 0;
            BattleUnit.carryY = 0;
        }
        BattleUnit unit = BattleUnit.activeTarget2;
        if (unit == null || unit.ownSide != side) {
            return;
        }
        // He is the user's attacker while his side attacks, else his defender while it defends:
        // updateTactics runs no queued command of either and puts him in place of its chaser.
        BattleUnit.userAttacker = side.attackMode2 == 1 ? unit : null;
        BattleUnit.userDefender = side.attackMode2 == -1 ? unit : null;
        int direction = GameState.stickDirection(player);
        if (direction != -1) {
            // (chosen) He runs (no sprint key is read) for a point 64 ahead, farther than a frame's run, set anew each frame.
            BattleUnit.setVelocity8Way(64 << 8, direction);
            unit.moveTo(unit.curX + BattleUnit.offsetX, unit.curY + BattleUnit.offsetY, false);
        } else {
            unit.stop(false);
        }
        if (unit != carrier) {
            return;
        }
        if (GameState.isHeld(6, player)) {
            if (BattleUnit.stepCount < 12) {
                BattleUnit.carryY += GameState.frameDelta;
                while (BattleUnit.carryY > 45) {
                    BattleUnit.carryY -= 45;
                    BattleUnit.stepCount++;
                }
                if (BattleUnit.stepCount > 12) {
                    BattleUnit.stepCount = 12;
                }
            }
        } else if (GameState.wasPressed(6, player)) {
            // (chosen) A tap shoots with 4 steps, the least step 10 gives a restart's kicker (role 13).
            if (BattleUnit.stepCount < 4) {
                BattleUnit.stepCount = 4;
            }
            carrier.turnTo(BattleUnit.directionOctant(side.toSignedX(GameState.goalLineX << 8) - carrier.curX, 0 - carrier.curY));
            carrier.takeKick(29952 * BattleUnit.stepCount / 12 + (MathUtil.randomRange(carrier.accuracy - 100 >> 1, 100 - carrier.accuracy >> 1) << 8));
            BattleUnit.stepCount = 0;
            BattleUnit.carryY = 0;
        } else if (GameState.isPressed(11, player)) {
            int mate = side.unitForDirection(direction != -1 ? direction : carrier.facing2, false);
            if (mate != carrier.slot) {
                carrier.passTo(mate);
            }
        }
    }

    // Runs one frame of the match state machine; returns true when the current state was handled.
    public static boolean advanceState() {
        int defaultDir = 2;
        int spread = 1;
        // Return flag. Paths that leave through the labelled break to states before setting it
        // return false. A plain break out of the inner step switch lands on the assignment of 1
        // after that switch and returns true.
        int result = 0;
        boolean changed;
        // Change detection compares this frame's mode and step with those of the previous frame.
        if (lastStateB == mode && defaultB == lastAction2) {
            changed = false;
        } else {
            changed = true;
        }
        // On a change, defaultC keeps the mode being left, before lastStateB is overwritten with
        // the current one.
        stateChanged2 = changed;
        if (changed) {
            defaultC = lastStateB;
        }
        lastStateB = mode;
        defaultB = lastAction2;
        // Raised before any handler runs, so a handler that zeroed baseValue sees 1 on its next
        // frame. This is why the one-time staging blocks of steps 1 and 12 test baseValue == 1.
        baseValue++;
        states: switch (mode) {
            case 0:
                // A shoot-out kick the keeper or a unit has taken, or that has come to rest on the
                // pitch, has missed (one in the net or out of play ends in the ball's update).
                if (GameState.matchState == 99 && (BattleUnit.allyLeader != null || MovingEntity.playerEntity.speedX == 0
                        && MovingEntity.playerEntity.speedY == 0 && MovingEntity.playerEntity.curZ == 0)) {
                    recordShootoutKick(false);
                }
                // Only after the clock passes randomSeed is the finished kick scored, the winner
                // checked and the next kick or the ending staged.
                if (GameState.matchState == 99 && Clock2.nowMillis() > randomSeed) {
                    MovingEntity.finishedFlag = false;
                    // Grow the per-kick table in steps of ten.
                    if (musicId >= channelMutes.length) {
                        boolean[] previous = channelMutes;
                        channelMutes = new boolean[(channelMutes.length / 10 + 1) * 10];
                        System.arraycopy(previous, 0, channelMutes, 0, previous.length);
                        for (int i = previous.length; i < channelMutes.length; i++) {
                            channelMutes[i] = false;
                        }
                    }
                    // A scored kick credits the side picked by kick parity, adds a goal for
                    // activeSide and marks this kick in channelMutes.
                    if (loaded) {
                        sides[musicId % 2].incrementScore();
                        GameState.addGoal(activeSide);
                        channelMutes[musicId] = true;
                    }
                    // Only the latest ten kicks are kept, so from the eleventh kick on, each slot
                    // is reused.
                    recentResults[musicId % 10] = loaded;
                    // 2 means the shootout goes on, otherwise the winning side.
                    int winner;
                    // The remaining slots are projected: the next kick repeats this kick's result
                    // and later kicks alternate. Goals are then counted by slot parity, with even
                    // slots belonging to side 0. Example with playerSide 0 and musicId 7 scored,
                    // slots 0 to 6 being T,F,T,F,T,T,T: slot 8 becomes T and slot 9 F. Even slots
                    // give 5 goals and odd slots 2, so winner is 0.
                    if (musicId < 10) {
                        boolean assumed = loaded;
                        int kick = musicId + 1;
                        while (kick < 10) {
                            recentResults[kick] = assumed;
                            kick++;
                            assumed = !assumed;
                        }
                        int otherGoals = 0;
                        int playerGoals = 0;
                        for (int i = 0; i < 10; i++) {
                            if (recentResults[i]) {
                                if (i % 2 == playerSide) {
                                    playerGoals++;
                                } else {
                                    otherGoals++;
                                }
                            }
                        }
                        if (loaded) {
                            if (playerGoals > otherGoals) {
                                winner = playerSide;
                            } else {
                                winner = 2;
                            }
                        } else if (playerGoals < otherGoals) {
                            winner = 1 - playerSide;
                        } else {
                            winner = 2;
                        }
                    } else if (musicId % 2 == 1 && recentResults[musicId % 10] != recentResults[musicId % 10 - 1]) {
                        winner = loaded ? playerSide : 1 - playerSide;
                    } else {
                        winner = 2;
                    }
                    // Undecided: the kicking side and both ends swap, with spread at 1 making the
                    // rightSide line a plain negation. Mode 8 is then staged at the penalty spot,
                    // converted to world units by the shift of 8.
                    if (winner == 2) {
                        activeSide = 1 - activeSide;
                        leftSide.facingLeft = !leftSide.facingLeft;
                        rightSide.facingLeft = rightSide.facingLeft ? false : spread != 0;
                        awardSetPiece(8, activeSide, GameState.penaltySpotX << 8, GameState.penaltySpotY << 8);
                    } else {
                        // Decided: extraPending is cleared and the match moves to mode 9 at
                        // playerEntity's position.
                        GameState.extraPending = false;
                        GameState.shootoutActive = false;
                        awardSetPiece(9, activeSide, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                    }
                    // musicId advances only after this kick's result is stored, so the next kick's
                    // parity and slot follow on.
                    musicId++;
                    randomSeed = Long.MAX_VALUE;
                    GameState.highlightX = -1;
                    GameState.highlightY = -1;
                    BattleUnit.forceRetreat = false;
                }
                // Open play outside a shoot-out: the user's side plays by his keys.
                if (GameState.matchState != 99) {
                    updateUserPlay();
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 20:
                // The taking side's updateTeam runs every frame, in every step of these modes,
                // before the step logic.
                currentSide2.updateTeam();
                switch (lastAction2) {
                    // Step 0 is a timed pause. Each branch ends it by forcing baseValue to 120,
                    // which the block after the branches turns into the next step.
                    case 0:
                        if (mode != 7 && mode != 6) {
                            // Mode 8 outside the shootout waits 30 frames and drops attacker.
                            // Inside the shootout it also waits 30 frames, and for the first kick
                            // (musicId 0) the generic 30-frame branch gives the same wait.
                            if (mode == 8 && GameState.matchState != 99) {
                                if (baseValue >= 30) {
                                    baseValue = 120;
                                    if (attacker != null) {
                                        attacker = null;
                                    }
                                }
                            } else if (mode == 8 && GameState.matchState == 99 && musicId != 0) {
                                if (baseValue >= 30) {
                                    baseValue = 120;
                                }
                            } else if (mode == 1) {
                                // After 10 frames, mode 1 can be skipped by input 11 or 19 with
                                // side argument 2. In networked games the skip needs
                                // NetworkSession state 0 and the input on the other side. Without
                                // input it ends at frame 90 unless holdIntro is set.
                                if (baseValue >= 10 && (GameState.gameMode != 12 && (GameState.isPressed(11, 2) || GameState.isPressed(19, 2))
                                        || GameState.gameMode == 12 && NetworkSession.getState() == 0 && (GameState.isPressed(11, 1 - playerSide) || GameState.isPressed(19, 1 - playerSide)))) {
                                    baseValue = 120;
                                } else if (baseValue >= 90 && !holdIntro) {
                                    baseValue = 120;
                                }
                            } else if (mode != 1 && baseValue >= 30) {
                                baseValue = 120;
                            }
                        } else if (baseValue >= 30) {
                            baseValue = 120;
                        }
                        // On leaving step 0, unless bonusPending: modes 6, 7 and mode 8 outside
                        // the shootout go through gotoPhase(1), modes 1 and 2 jump to step 4, and
                        // all others go to step 3. Modes 6 and 7 also release the camera through
                        // setView.
                        if (baseValue == 120 && !bonusPending) {
                            if (mode != 7 && mode != 6 && (mode != 8 || GameState.matchState == 99)) {
                                if (mode != 2 && mode != 1) {
                                    lastAction2 = 3;
                                } else {
                                    lastAction2 = 4;
                                    // The kick-off's staging is the stage the sides plan by (phase2, as gotoPhase hands it on; mode 2
                                    // is entered with it): at 0 (mode 1, after a goal) their plans put every unit on its anchor each frame.
                                    phase2 = 4;
                                }
                            } else {
                                gotoPhase(1);
                            }
                            baseValue = 0;
                            if (mode != 7 && mode != 6) {
                                if (mode == 8) {
                                    baseValue = 0;
                                }
                            } else {
                                GameState.setView(false, GameState.cameraX, GameState.cameraY, 0, 0);
                            }
                        }
                        // From frame 5, outside the shootout and while no kick is in progress, an
                        // allyLeader drops its lead and the view recentres on playerEntity.
                        if (baseValue >= 5 && BattleUnit.allyLeader != null && GameState.matchState != 99 && !MovingEntity.kickInProgress) {
                            BattleUnit.allyLeader.dropLead();
                            MovingEntity.setPosition(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        }
                        break states;
                    // When bonusPending is set, step 1 only stages the stoppage scene. Otherwise
                    // it waits 30 frames, which input 11 or 19 cuts short, and also waits for
                    // entityFront.loopedFlag except in mode 6.
                    case 1:
                        if (bonusPending) {
                            // Runs only on the first frame of the step, since the counter reads 1
                            // right after being zeroed and raised.
                            if (baseValue == 1) {
                                if (mode == 6) {
                                    if (foulVictim != null) {
                                        // The playerSlots entry on the side of playerEntity's x
                                        // (index 1 when x is positive) moves to x activeBank and
                                        // keeps its y, and both the left and right slots restart
                                        // their idle animation.
                                        MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0].setPosition2(activeBank, MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0].curY);
                                        MovingEntity.playerSlots[MovingEntity.leftSlot].playIdleAnim();
                                        MovingEntity.playerSlots[MovingEntity.SIDE_RIGHT].playIdleAnim();
                                    }
                                } else {
                                    int offset;
                                    int onBall;
                                    // entityFront is placed by bankD.foulType. The offset of 5120
                                    // (20 << 8) has a sign chosen from bankD's x for foul types 1
                                    // and 2. For type 0, onBall 1 keeps entityFront's x equal to
                                    // bankD's in mode 7. Without bankD, entityFront stands on the
                                    // spot, 5120 lower in y.
                                    if (bankD != null) {
                                        if (bankD.foulType == 0) {
                                            MovingEntity.entityFront.setAnimation(playerSide == activeSide ? 9 : 7, true, false);
                                            offset = -5120;
                                            onBall = 1;
                                        } else if (bankD.foulType == 1) {
                                            if (bankD.curX > 0) {
                                                offset = -5120;
                                            } else {
                                                offset = 5120;
                                            }
                                            // Sound 105 plays when bankD stands outside its own
                                            // side's containsPoint area and random(0, 1) returns
                                            // 1, otherwise 199. The voice is 192 only in mode 7
                                            // with bankD.animSpeed above 1.
                                            int sound = !bankD.ownSide.containsPoint(bankD.curX, bankD.curY) && GameState.randomInt(0, 1) == 1 ? 105 : 199;
                                            int voice;
                                            if (mode == 7 && bankD.animSpeed > 1) {
                                                MovingEntity.entityFront.setAnimation(bankD.curX > 0 ? 6 : 5, true, false);
                                                voice = 192;
                                            } else {
                                                MovingEntity.entityFront.setAnimation(bankD.curX > 0 ? 4 : 3, true, false);
                                                voice = -1;
                                            }
                                            GameState.playSound(sound, voice, -1);
                                            onBall = 0;
                                        } else if (bankD.foulType == 2) {
                                            MovingEntity.entityFront.setAnimation(bankD.curX <= 0 ? 1 : defaultDir, true, false);
                                            if (bankD.curX > 0) {
                                                offset = -5120;
                                            } else {
                                                offset = 5120;
                                            }
                                            GameState.playSound(103, 165, -1);
                                            onBall = 0;
                                        } else {
                                            offset = 0;
                                            onBall = 0;
                                        }
                                    } else {
                                        MovingEntity.entityFront.setAnimation(playerSide == activeSide ? 9 : 7, true, false);
                                        offset = -5120;
                                        onBall = 0;
                                    }
                                    // Mode 7 measures from bankD, other modes from the spot. In
                                    // mode 8 outside the shootout, a bankD with onBall 0 is also
                                    // moved onto the spot.
                                    if (mode == 7) {
                                        MovingEntity.entityFront.curX = (onBall != 0 ? 0 : offset) + bankD.curX;
                                        MovingEntity.entityFront.curY = offset + bankD.curY;
                                    } else {
                                        MovingEntity.entityFront.curX = aimX2;
                                        MovingEntity.entityFront.curY = offset + aimY2;
                                        if (mode == 8 && GameState.matchState != 99 && bankD != null && onBall == 0) {
                                            bankD.curX = aimX2;
                                            bankD.curY = aimY2;
                                        }
                                    }
                                }
                                // The camera follows the entity just placed and snaps to it, so
                                // the scene opens without a pan.
                                if (mode == 6) {
                                    GameState.followEntity(true, MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0], false);
                                } else {
                                    GameState.followEntity(true, MovingEntity.entityFront, false);
                                }
                                GameState.snapCamera(true);
                            }
                            break states;
                        }
                        // Input 11 or 19 jumps the wait to frame 30, resets bankD's hit timer for
                        // its slot and clears respawnFlag.
                        if (GameState.isPressed(11, 2) || GameState.isPressed(19, 2)) {
                            baseValue = 30;
                            if (bankD != null) {
                                bankD.ownSide.resetHitTimer(bankD.slot);
                            }
                            MovingEntity.respawnFlag = false;
                        }
                        // A pending substitution, valid only for mode 9 or lower, diverts here.
                        // While substitutionDone is false it starts the substitution and moves to
                        // step 12. Once it reports true, the substitution is finished and cleared,
                        // subSide is reset, and play goes on to phase 4.
                        if (baseValue >= 30 && (MovingEntity.entityFront.animFinished || mode == 6)) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                if (!GameState.substitutionDone()) {
                                    GameState.startSubstitution();
                                    lastAction2 = 12;
                                    resumeAction = 4;
                                } else {
                                    GameState.finishSubstitution();
                                    GameState.clearSubstitution();
                                    GameState.subSide = -1;
                                    gotoPhase(4);
                                }
                            } else {
                                gotoPhase(4);
                            }
                            baseValue = 0;
                        }
                        break states;
                    case 2:
                        break states;
                    case 3:
                        // The shootout jumps straight to frame 40. At frame 40 a pending
                        // substitution goes to phase 12, and otherwise the step becomes 4.
                        if (mode == 8 && GameState.matchState == 99) {
                            baseValue = 40;
                        }
                        if (baseValue == 40) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                gotoPhase(12);
                            } else {
                                lastAction2 = 4;
                            }
                            baseValue = 0;
                        }
                        break states;
                    case 4:
                        // Before staging, a bankD with animSpeed above 1 gets phase 1, and its
                        // side's units with a nonzero phase are counted. Five or more end the
                        // match at 0 to 3 against that side, set matchState 100 and move to mode
                        // 9.
                        if (bankD != null && bankD.animSpeed > 1) {
                            bankD.phase = 1;
                            int side = bankD.ownSide.sideIndex;
                            int outCount = 0;
                            for (int i = 0; i < 11; i++) {
                                if (sides[side].units[i].phase != 0) {
                                    outCount++;
                                }
                            }
                            if (outCount > 4) {
                                sides[side].setScore(0);
                                sides[1 - side].setScore(3);
                                GameState.matchState = 100;
                                SettingsStore.resultsDirty = true;
                                GameState.bookedUnit = null;
                                GameState.matchOver = true;
                                GameState.injuryTime = 0;
                                awardSetPiece(9, activeSide, MovingEntity.entityFront.curX, MovingEntity.entityFront.curY);
                                break states;
                            }
                        }
                        // Every mode stages at once except mode 1, and mode 4 after
                        // advantagePlayed. Those two first take the deferred block at the end of
                        // this step, which opens the replay menu or sets waitingRestart, and they
                        // stage on a later frame once waitingRestart is true.
                        if (mode != 1 && (mode != 4 || !GameState.advantagePlayed) || waitingRestart) {
                            // While screen 14 is up these resets are skipped. Outside networked
                            // games waitingRestart is cleared here, so the deferral happens once.
                            // Mode 2 also clears the replay range and loop.
                            if (GameState.screenId != 14) {
                                if (GameState.gameMode != 12) {
                                    waitingRestart = false;
                                }
                                GameState.advantagePlayed = false;
                                if (mode == 2) {
                                    GameState.replayStart = 0;
                                    GameState.replayEnd = 0;
                                    GameState.replayLoop = false;
                                }
                            }
                            MovingEntity.finishedFlag = false;
                            // bankD is booked when its animSpeed is above 1: phase 1, dispY set to
                            // the current minute, and GameState.bookedUnit pointing at it. Its
                            // foulType is then reset and the reference dropped, so later frames
                            // skip this. During a bonus this happens only when replayStep is 0.
                            if ((!bonusPending || replayStep == 0) && bankD != null) {
                                if (bankD.animSpeed > 1) {
                                    bankD.phase = 1;
                                    bankD.dispY = GameState.getMatchMinute();
                                    GameState.bookedUnit = bankD;
                                }
                                bankD.foulType = 0;
                                bankD = null;
                            }
                            // With a substitution pending, entityFront is parked far away (384000
                            // is 1500 << 8). In mode 1 with a substitution still queued, mode 1 is
                            // saved in resumeMode, the machine switches to mode 20 and the frame
                            // returns true.
                            if ((mode <= 9 || mode == 20) && GameState.subSide != -1) {
                                MovingEntity.entityFront.curX = 384000;
                                MovingEntity.entityFront.curY = 384000;
                                if (mode == 1 && GameState.hasSubstitution()) {
                                    GameState.resumeMode = 1;
                                    switchMode(20);
                                    result = 1;
                                    break states;
                                }
                                if (!GameState.hasSubstitution()) {
                                    GameState.resumeMode = -1;
                                }
                                // Both sides are visited only when subSide is 2. For 0 or 1 the
                                // loop jumps to that side, then sets side to 2 so it ends after
                                // one pass.
                                for (int side = 0; side < 2; side++) {
                                    if (GameState.subSide != 2) {
                                        side = GameState.subSide;
                                    }
                                    // Each substituted unit goes to its grid cell from bonusD and
                                    // bonusE. A slot-0 unit goes instead to x ±478 << 8 by its
                                    // side's facingLeft, with y 0. Facing and distance are then
                                    // recomputed toward playerEntity and the hit timer reset.
                                    for (int entry = 0; entry < GameState.subCount(side); entry++) {
                                        int unitIdx = GameState.unitIndex(side, GameState.subEntry(side, entry));
                                        BattleUnit unit = sides[side].units[unitIdx];
                                        if (unit.slot != 0) {
                                            unit.curX = sides[side].toWorldX(unit.bonusD);
                                            unit.curY = sides[side].toWorldX(unit.bonusE);
                                        } else {
                                            unit.curX = (unit.ownSide.facingLeft ? -478 : 478) << 8;
                                            unit.curY = 0;
                                        }
                                        int dx = MovingEntity.playerEntity.curX - unit.curX;
                                        int dy = MovingEntity.playerEntity.curY - unit.curY;
                                        unit.facing = BattleUnit.directionOctant(dx, dy);
                                        unit.distance = GameState.distance(dx, dy);
                                        unit.ownSide.resetHitTimer(unit.slot);
                                    }
                                    // All eleven units of the side reload their data, not only the
                                    // substituted ones.
                                    for (int i = 0; i < 11; i++) {
                                        sides[side].units[i].loadUnitData(true);
                                    }
                                    if (GameState.subSide != 2) {
                                        side = 2;
                                    }
                                }
                                // Mode 20 ends the substitution here; other modes end it in step
                                // 12 at frame 60.
                                if (mode == 20) {
                                    GameState.endSubstitution();
                                }
                                GameState.subSide = -1;
                                // Coming back from mode 20, the saved mode is restored, the three
                                // step-6 input gates are recomputed from it, and bonusPending is
                                // cleared.
                                if (GameState.resumeMode != -1) {
                                    phase2Flag = (mode = GameState.resumeMode) != 8;
                                    directShotAllowed = mode != 1 && mode != 2 && mode != 3 && mode != 8;
                                    enabled = (mode == 8 || mode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.arena();
                                    GameState.resumeMode = -1;
                                    bonusPending = false;
                                }
                            }
                            // The countdown is 40 for modes 3, 4 and 5 and 0 for mode 8; other
                            // modes leave it unchanged.
                            leftSide.steerUnits(false);
                            if (mode != 3 && mode != 4 && mode != 5) {
                                if (mode == 8) {
                                    setCountdown(0);
                                }
                            } else {
                                setCountdown(40);
                            }
                            MovingEntity.setPosition(aimX2, aimY2);
                            if (mode != 1 && mode != 2) {
                                if (mode == 3) {
                                    GameState.fadeChannel(1, 255, 10);
                                    // Mode 3 takes the unit nearest the spot's cell, and an index
                                    // of 0 is replaced by findIdleUnit(1, 10, 1). The taker stands
                                    // on the spot facing octant 4 when aimY2 is negative, else 0.
                                    // playerEntity is stopped at height 14336 (56 << 8).
                                    int cellX = currentSide2.toGridX(aimX2);
                                    int cellY = currentSide2.toGridX(aimY2);
                                    if ((selectedIndex = currentSide2.findNearestUnit(cellX, cellY, true, false, true)) == 0) {
                                        selectedIndex = currentSide2.findIdleUnit(1, 10, 1);
                                    }
                                    (ball = currentSide2.units[selectedIndex]).curX = aimX2;
                                    ball.curY = aimY2;
                                    ball.setFacing(aimY2 < 0 ? 4 : 0);
                                    MovingEntity.playerEntity.curZ = 14336;
                                    MovingEntity.playerEntity.speedX = 0;
                                    MovingEntity.playerEntity.speedY = 0;
                                    MovingEntity.playerEntity.speedZ = 0;
                                    MovingEntity.respawnFlag = true;
                                    ball.engaged = false;
                                    ball.resetPose();
                                } else if (mode == 4) {
                                    // Mode 4 disengages every unit of both sides and uses unit 0
                                    // as taker. It stands 5120 off the spot in x (negative when
                                    // playerSide equals activeSide) and in y (positive when aimY2
                                    // is positive), turned to octant 2 or 6.
                                    for (int side = 0; side < 2; side++) {
                                        for (int i = 0; i < 11; i++) {
                                            sides[side].units[i].engaged = false;
                                        }
                                    }
                                    selectedIndex = 0;
                                    BattleUnit unit = ball = currentSide2.units[selectedIndex];
                                    int baseX = aimX2;
                                    unit.curX = (playerSide == activeSide ? -5120 : 5120) + baseX;
                                    MovingEntity entity = ball;
                                    int baseY = aimY2;
                                    entity.curY = (aimY2 > 0 ? 5120 : -5120) + baseY;
                                    ball.turnTo(playerSide == activeSide ? 2 : 6);
                                }
                            } else {
                                // Modes 1 and 2: the taker comes from findIdleUnit(10, -1, -1) and
                                // stands 1280 (5 << 8) off the spot in y, positive when playerSide
                                // equals activeSide, facing 0 or 4 to match.
                                MovingEntity.setPosition(aimX2, aimY2);
                                if (needsRedraw) {
                                    needsRedraw = false;
                                    GameState.kickoffHint = true;
                                }
                                selectedIndex = currentSide2.findIdleUnit(10, -1, -1);
                                ball = currentSide2.units[selectedIndex];
                                clearAll();
                                ball.curX = aimX2;
                                MovingEntity entity = ball;
                                int baseY = aimY2;
                                entity.curY = (playerSide == activeSide ? 1280 : -1280) + baseY;
                                ball.setFacing(playerSide == activeSide ? 0 : 4);
                                // facingLeft is true inside this branch, so the other side's idle
                                // unit always lands at (15872, -20992), that is (62, -82) shifted
                                // by 8.
                                if (currentSide2.facingLeft) {
                                    boolean assist = GameState.assistMode;
                                    int idleIndex = sides[1 - playerSide].findIdleUnit(10, -1, -1);
                                    sides[1 - playerSide].units[idleIndex].curX = currentSide2.facingLeft ? 15872 : -15872;
                                    sides[1 - playerSide].units[idleIndex].curY = currentSide2.facingLeft ? -20992 : 20992;
                                    sides[1 - playerSide].units[idleIndex].setFacing(sides[1 - playerSide].units[idleIndex].facing);
                                }
                                // Commentary 8 plays only when the previous screen was 13, on the
                                // first frame of staging, with no bonus pending.
                                if (GameState.prevScreenId == 13) {
                                    int difficultyLevel = GameState.difficulty;
                                    if (baseValue <= 1 && !bonusPending) {
                                        GameState.playCommentary(8);
                                    }
                                }
                                // Each side's unit 0 goes to x ±135168 (528 << 8), with the sides
                                // chosen by leftSide.facingLeft.
                                if (leftSide.facingLeft) {
                                    sides[0].units[0].curX = -135168;
                                    sides[1].units[0].curX = 135168;
                                } else {
                                    sides[0].units[0].curX = 135168;
                                    sides[1].units[0].curX = -135168;
                                }
                                // The network host (NetworkSession state 1) sends the staged
                                // state.
                                if (GameState.gameMode == 12 && NetworkSession.getState() == 1) {
                                    NetworkSession.snapshotPages();
                                }
                            }
                            // Mode 5: the taker from pickPlayer stands on the spot's x, with y
                            // offset -5120 when aimY2 is negative and +3840 otherwise. For
                            // example, aimY2 -10000 puts it at -15120, facing octant 4.
                            if (mode == 5) {
                                boolean hints = GameState.hintsEnabled;
                                if (leftSide.attackMode2 == 1) {
                                    GameState.playCommentary(205);
                                } else {
                                    GameState.playCommentary(206);
                                }
                                GameState.triggerEvent(74);
                                updateFrame();
                                selectedIndex = pickPlayer(10, 0, -1, 4, null, false);
                                BattleUnit unit = ball = currentSide2.units[selectedIndex];
                                int baseX = aimX2;
                                int baseY = aimY2;
                                unit.curX = baseX;
                                MovingEntity entity = ball;
                                int wallY = aimY2;
                                entity.curY = (aimY2 < 0 ? -5120 : 3840) + wallY;
                                ball.setFacing(aimY2 < 0 ? 4 : 0);
                                currentSide2.boardEdge = 16;
                                int goalDiff = currentSide2.getScore() - currentSide2.opponent.getScore();
                                // The banner follows the taking side's goal difference: 2 or more
                                // gives 4, 1 gives 5, 0 gives 6, behind gives 7. The style is 8
                                // when level or ahead and 9 when behind.
                                int bannerId = goalDiff >= 2 ? 4 : goalDiff == 1 ? 5 : goalDiff == 0 ? 6 : 7;
                                int bannerStyle = goalDiff >= 0 ? 8 : 9;
                                if (!bannerShown) {
                                    placeInitialUnits(bannerId, bannerStyle);
                                    bannerShown = true;
                                }
                            } else if (mode != 6 && mode != 7) {
                                if (mode == 8) {
                                    GameState.playCommentary(7);
                                    // Shootout line-up: the sides stand at x -2560 and +2560 (10
                                    // << 8), with y equal to (i * 10 - 50) << 8, since the shift
                                    // binds after the subtraction. Unit 0 sits at -12800 and unit
                                    // 10 at 12800. Unit 0 of the side that is not playerSide stays
                                    // where it was.
                                    if (GameState.matchState == 99) {
                                        for (int i = 0; i < 11; i++) {
                                            if (i != 0 || playerSide == 0) {
                                                leftSide.units[i].curX = -2560;
                                                leftSide.units[i].curY = i * 10 - 50 << 8;
                                                leftSide.units[i].setFacing(2);
                                                leftSide.units[i].endTurn(true);
                                            }
                                            if (i != 0 || 1 == playerSide) {
                                                rightSide.units[i].curX = 2560;
                                                rightSide.units[i].curY = i * 10 - 50 << 8;
                                                rightSide.units[i].setFacing(2);
                                                rightSide.units[i].endTurn(true);
                                            }
                                        }
                                        // The last kick's ball, the keeper's if he saved it, is no one's.
                                        if (BattleUnit.allyLeader != null) {
                                            BattleUnit.allyLeader.holdsBall = false;
                                            BattleUnit.allyLeader.dropLead();
                                        }
                                        selectedIndex = pickPenaltyTaker(playerSide);
                                        // Nonzero when the shootout can already be decided by this kick.
                                        int decided;
                                        // Examples. musicId 6 with evenGoals 3 and oddGoals 1:
                                        // evens lead on an even kick, and 3 + 1 > 1 + (5 - 3)
                                        // holds, giving 1. musicId 7 with the same goals:
                                        // evenGoals >= 5 - 3 + 1 holds, giving 1. From kick 10 on,
                                        // only odd kicks count as deciding.
                                        if (musicId >= 10) {
                                            decided = musicId % 2 == 1 ? 1 : 0;
                                        } else {
                                            int oddGoals = 0;
                                            int evenGoals = 0;
                                            for (int kick = 0; kick < musicId; kick++) {
                                                if (kick % 2 == 0) {
                                                    evenGoals += recentResults[kick] ? 1 : 0;
                                                } else {
                                                    oddGoals += recentResults[kick] ? 1 : 0;
                                                }
                                            }
                                            decided = evenGoals > oddGoals
                                                    ? musicId % 2 == 0 ? evenGoals + 1 > oddGoals + (5 - musicId / 2) ? 1 : 0
                                                    : evenGoals >= 5 - musicId / 2 + oddGoals ? 1 : 0
                                                    : musicId % 2 == 0 ? 5 - musicId / 2 + evenGoals <= oddGoals ? 1 : 0
                                                    : 5 - musicId / 2 - 1 + evenGoals < ++oddGoals ? 1 : 0;
                                        }
                                        if (decided != 0) {
                                            GameState.triggerEvent(182);
                                        }
                                    } else {
                                        // Outside the shootout, each unit with phase 0 is placed.
                                        // Unit 0 goes to its side's goal-line x ±135168 with y 0.
                                        // Field units keep y and have x clamped to between -135168
                                        // and (penaltyAreaX << 8) - 15360 when playerSide is
                                        // activeSide, or to the mirrored range otherwise, turned
                                        // toward +x or -x to match.
                                        for (int side = 0; side < 2; side++) {
                                            for (int i = 0; i < 11; i++) {
                                                BattleUnit unit = sides[side].units[i];
                                                if (unit.phase == 0) {
                                                    if (i == 0) {
                                                        unit.curX = (sides[side].facingLeft ? -1 : 1) * 135168;
                                                        unit.curY = 0;
                                                    } else if (playerSide == activeSide) {
                                                        unit.curX = GameState.clamp(unit.curX, -135168, (GameState.penaltyAreaX << 8) - 15360);
                                                        unit.setFacing(BattleUnit.directionOctant(135168, 0));
                                                    } else {
                                                        unit.curX = GameState.clamp(unit.curX, 15360 - (GameState.penaltyAreaX << 8), 135168);
                                                        unit.setFacing(BattleUnit.directionOctant(-135168, 0));
                                                    }
                                                    unit.endTurn(true);
                                                }
                                            }
                                        }
                                        selectedIndex = currentSide2.findIdleUnit(10, 0, -1);
                                        GameState.triggerEvent(102);
                                    }
                                    // Both mode 8 variants put the taker 5120 off the spot in x,
                                    // negative when playerSide equals activeSide, facing octant 2
                                    // or 6. The taker's own side is recorded as shooterSide, and
                                    // both unit 0s get their hit timers reset.
                                    ball = currentSide2.units[selectedIndex];
                                    leftSide.resetHitTimer(0);
                                    rightSide.resetHitTimer(0);
                                    MovingEntity entity = ball;
                                    int baseX = aimX2;
                                    entity.curX = (playerSide == activeSide ? -5120 : 5120) + baseX;
                                    ball.curY = aimY2;
                                    ball.setFacing(playerSide == activeSide ? 2 : 6);
                                    ball.shooterSide = ball.ownSide.sideIndex;
                                }
                            } else {
                                updateFrame();
                                if (mode == 7) {
                                    MovingEntity.respawnFlag = false;
                                }
                                // Modes 6 and 7: angle is the octant from the spot toward the
                                // centre of the target goal line at ±(goalLineX - 8) << 8, turned
                                // by three octants.
                                int angle = BattleUnit.directionOctant(((1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - aimX2, 0 - aimY2) + 3 & 7;
                                if (mode == 6) {
                                    // Mode 6 takes findIdleUnit(6, 0, -1). Mode 7 on the kicking
                                    // side's own half (x negative for playerSide, positive for the
                                    // other) tries findIdleUnit(4, 1, -1) with the mode 6 pick as
                                    // fallback. Elsewhere pickPlayer is used, with findIdleUnit(8,
                                    // 0, -1) as fallback.
                                    selectedIndex = currentSide2.findIdleUnit(6, 0, -1);
                                } else if (mode == 7 && (playerSide == activeSide && aimX2 < 0 || playerSide != activeSide && aimX2 > 0)) {
                                    if ((selectedIndex = currentSide2.findIdleUnit(4, 1, -1)) == -1) {
                                        selectedIndex = currentSide2.findIdleUnit(6, 0, -1);
                                    }
                                } else {
                                    selectedIndex = -1;
                                    if ((selectedIndex = pickPlayer(10, 0, -1, 14, null, false)) == -1) {
                                        selectedIndex = currentSide2.findIdleUnit(8, 0, -1);
                                    }
                                }
                                ball = currentSide2.units[selectedIndex];
                                // setVelocity8Way leaves an offset in BattleUnit.offsetX and
                                // offsetY that sets the taker back from the spot along angle. It
                                // is 5120 when |aimY2| exceeds 76800 (300 << 8), else 7680. Adding
                                // four octants then turns the taker to face the opposite way.
                                if (MathUtil.absInt(aimY2) > 76800) {
                                    BattleUnit.setVelocity8Way(5120, angle);
                                } else {
                                    BattleUnit.setVelocity8Way(7680, angle);
                                }
                                ball.curX = aimX2 + BattleUnit.offsetX;
                                ball.curY = aimY2 + BattleUnit.offsetY;
                                BattleUnit unit = ball;
                                angle += 4;
                                unit.setFacing(angle & 7);
                                // Each unit 0 goes to its own goal line at (goalLineX - 3) << 8,
                                // with the sign chosen by its side's facingLeft.
                                leftSide.units[0].curX = (leftSide.facingLeft ? -GameState.goalLineX + 3 : GameState.goalLineX - 3) << 8;
                                leftSide.units[0].curY = 0;
                                rightSide.units[0].curX = (rightSide.facingLeft ? -GameState.goalLineX + 3 : GameState.goalLineX - 3) << 8;
                                rightSide.units[0].curY = 0;
                                nextSeed = computeSeed();
                                GameState.centerCamera(true);
                                GameState.snapCamera(true);
                            }
                            // Common tail of staging for every mode: the taker is activated and
                            // the frame refreshed, and networked games set the active target to
                            // the non-player side.
                            ball.activate();
                            updateFrame();
                            if (GameState.gameMode == 12) {
                                BattleUnit.setActiveTarget(1 - playerSide);
                            }
                            // A nearby unit (activeUnit2 within 23040, 90 << 8) that is neither
                            // the taker nor engaged moves to the point interpolate left in focusX
                            // and focusY, between the target goal line and the spot.
                            if (BattleUnit.activeUnit2 != null && BattleUnit.activeUnit2 != ball && !BattleUnit.activeUnit2.engaged && BattleUnit.activeUnit2.distance < 23040) {
                                computeOffset(100, (1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8, 0, aimX2, aimY2);
                                BattleUnit.activeUnit2.curX = focusX;
                                BattleUnit.activeUnit2.curY = focusY;
                            }
                            if (mode == 1 || mode == 2) {
                                for (int i = 0; i < 11; i++) {
                                    leftSide.units[i].setFacing(leftSide.units[i].facing);
                                    rightSide.units[i].setFacing(rightSide.units[i].facing);
                                }
                            }
                            resetEntities();
                            if (mode == 1 || mode == 2) {
                                resetIdlePlayers();
                            }
                            MovingEntity.setInputLocked(false);
                            int difficultyLevel = GameState.difficulty;
                            // Handover: when this side is input-driven (active 0) the taker claims
                            // the slot. Otherwise, in mode 8 the opponent's aimTarget claims it,
                            // and in other modes the opponent steers its units.
                            if (currentSide2.active == 0) {
                                ball.claimSlot();
                            } else if (mode == 8) {
                                currentSide2.opponent.aimTarget.claimSlot();
                            } else {
                                currentSide2.opponent.steerUnits(false);
                            }
                            // Camera: mode 8 with the taker's side facing left gets the fixed
                            // corner view. Modes other than 1 and 2 centre the camera, while 1 and
                            // 2 follow playerEntity. baseValue 10000 starts the timed thresholds
                            // of step 5.
                            if (!bonusPending) {
                                if (mode == 8) {
                                    MovingEntity.respawnFlag = false;
                                    Rng.cameraLocked = false;
                                }
                                if (mode == 8 && ball.ownSide.facingLeft) {
                                    GameState.setView(true, GameState.cornerX, GameState.cornerY, 0, -1);
                                } else if (mode != 2 && mode != 1) {
                                    GameState.centerCamera(true);
                                } else {
                                    cameraStep = 0;
                                    GameState.followEntity(true, MovingEntity.playerEntity, false);
                                }
                                GameState.snapCamera(true);
                                baseValue = 10000;
                                curlShot = false;
                                attackMode = false;
                                bannerShown = false;
                                // Step 5 follows unless this is mode 6 or 7 with the taker's side
                                // input-driven and, in networked games, NetworkSession state equal
                                // to playerSide. That case starts the free kick at once and turns
                                // aim assist off. Mode 1 also pauses the clock.
                                if (mode != 7 && mode != 6 || ball.ownSide.active != 0 || GameState.gameMode == 12 && NetworkSession.getState() != playerSide) {
                                    lastAction2 = 5;
                                    if (mode == 1) {
                                        GameState.pauseClock();
                                        GameState.triggerEvent(76);
                                    }
                                } else {
                                    startFreeKick();
                                    GameState.aimAssist = false;
                                }
                                if (mode == 7 || mode == 6) {
                                    ball.bonusL = 9;
                                    if (!ball.ownSide.containsPoint(ball.ownSide.aimTarget.curX, ball.ownSide.aimTarget.curY)) {
                                        // mode is 6 or 7 here, so lineX is always (goalLineX - 8)
                                        // << 8, the shift binding after the subtraction. An
                                        // aimTarget standing outside its side's area is put back
                                        // on that line at y 0.
                                        int lineX = GameState.goalLineX - (mode == 8 ? 0 : 8) << 8;
                                        int keeperX = ball.ownSide.facingLeft ? -lineX : lineX;
                                        ball.ownSide.aimTarget.curX = keeperX;
                                        ball.ownSide.aimTarget.curY = 0;
                                    }
                                    ball.ownSide.updateRetreat();
                                    if (mode == 7) {
                                        // Reuses result as a loop counter over the other side's
                                        // units, re-issuing each engaged unit's actionCode2. The
                                        // assignment of 1 that follows restores the return flag.
                                        for (; result < 11; result++) {
                                            BattleUnit unit = sides[1 - playerSide].units[result];
                                            if (unit.engaged) {
                                                unit.setAction(unit.actionCode2);
                                            }
                                        }
                                    }
                                }
                            }
                            result = 1;
                            break states;
                        }
                        // Deferred pass for mode 1, and for mode 4 after advantagePlayed. Mode 1
                        // snaps a fixed view, parks entityFront far away, resets pathFraction and
                        // fades channel 1.
                        if (mode == 1) {
                            GameState.setView(true, 0, 0, 0, -1);
                            GameState.snapCamera(true);
                            GameState.setView(false, 0, 0, 3, -1);
                            MovingEntity.entityFront.curX = 384000;
                            MovingEntity.entityFront.curY = 384000;
                            MovingEntity.pathFraction = 0;
                            GameState.fadeChannel(1, 255, 10);
                        }
                        // With a replay available, menu 14 opens and replaySaved keeps the replay
                        // start. Otherwise waitingRestart lets staging run on the next frame.
                        if (GameState.replayAvailable) {
                            GameState.replaySaved = GameState.replayStart;
                            GameState.replayActive = true;
                            GameState.menuDirty = true;
                            GameState.openMenu(14);
                        } else {
                            waitingRestart = true;
                            GameState.replayActive = false;
                        }
                        result = 1;
                        break states;
                    case 5:
                        // In networked games a pending remoteFoul opens menu 11 once. Nothing
                        // below runs while SettingsStore.isPaused() is true.
                        if (SettingsStore.remoteFoul && GameState.gameMode == 12) {
                            SettingsStore.remoteFoul = false;
                            GameState.openMenu(11);
                            GameState.menuDirty = true;
                        }
                        if (GameState.gameMode == 12) {
                            waitingRestart = false;
                        }
                        if (!SettingsStore.isPaused()) {
                            if (mode == 1) {
                                GameState.resetKickMeter();
                            }
                            aimStarted = false;
                            // Input-driven side. Mode 8 waits 25 frames past staging and then goes
                            // to step 8. Modes 1 and 2 take the branch at the end instead.
                            if (currentSide2.active == 0) {
                                if (mode != 1 && mode != 2) {
                                    if (mode == 8) {
                                        if (baseValue > 10025) {
                                            gotoStep(8);
                                        }
                                    } else if (mode != 7 && mode != 4 && mode != 6
                                            && (GameState.gameMode != 12 || NetworkSession.getState() != 1 || mode != 5)) {
                                        // For mode 3, mode 5 (except on a network host) and mode
                                        // 20, the step waits 30 frames or until aiReady, then
                                        // picks a receiver by mode. Except in mode 5, the cursor
                                        // then goes to targetUnit's screen position, baseValue
                                        // returns to 10000 and the step becomes 6.
                                        if (baseValue > 10030 || GameState.aiReady(currentSide2.sideIndex)) {
                                            if (mode == 5) {
                                                startFreeKick();
                                            } else if (mode == 4) {
                                                setLayerUnit(currentSide2.units[currentSide2.findIdleUnit(3, 11, 1)], currentSide2.sideIndex);
                                            } else if (mode == 3) {
                                                setLayerUnit(currentSide2.units[currentSide2.unitForDirection(ball.facing2, true)], currentSide2.sideIndex);
                                            } else if (ball.findTarget(ball.facing2, 4)) {
                                                setLayerUnit(currentSide2.units[BattleUnit.targetIndex], currentSide2.sideIndex);
                                            } else {
                                                int nearest = currentSide2.findNearestUnit(aimX2, aimY2, true, false, true);
                                                targetUnit = currentSide2.units[nearest];
                                            }
                                            if (mode != 5 && (GameState.gameMode != 12 || NetworkSession.getState() == 0 || remoteAction == 5)) {
                                                cursorX = targetUnit.curX;
                                                cursorY = targetUnit.curY;
                                                GameState.project(cursorX, cursorY, 0);
                                                cursorX = GameState.screenX;
                                                cursorY = GameState.screenY;
                                                aimConfirmed = false;
                                                baseValue = 10000;
                                                lastAction2 = 6;
                                            }
                                            if (mode != 5) {
                                                GameState.setView(false, cursorX, cursorY, 9, -1);
                                            }
                                        }
                                    } else if (canTakeFreeKick() && (GameState.gameMode != 12 || NetworkSession.getState() == 0 && remoteAction != 5)) {
                                        // Modes 4, 6 and 7, and mode 5 on a network host. When
                                        // canTakeFreeKick holds, input 11 or 17 starts the free
                                        // kick, and input 6 or 16 goes to step 8 with curlShot set
                                        // from the taker's stat and canCurl. Without
                                        // canTakeFreeKick the free kick starts at once.
                                        attackMode = false;
                                        if (!GameState.wasPressed(11, playerSide) && !GameState.wasPressed(17, playerSide)) {
                                            if (GameState.wasPressed(6, playerSide) || GameState.wasPressed(16, playerSide)) {
                                                // The taker's record lies at a stride of 105 entries
                                                // in playerData, with the lineup index wrapped by
                                                // squadSize[0]. Entry 14 of the record is read
                                                // through toStat.
                                                int record = GameState.lineup[0][selectedIndex] % GameState.squadSizes[0] * 105 + 0;
                                                byte statA = GameState.decodeByte(GameState.squadData[record + 14]);
                                                byte statB = GameState.decodeByte(GameState.squadData[record + 14]);
                                                gotoStep(8);
                                                curlShot = statA >= 80 || statB <= 85 || !ball.canCurl() ? false : spread != 0;
                                            }
                                        } else {
                                            startFreeKick();
                                        }
                                    } else {
                                        startFreeKick();
                                    }
                                } else {
                                    // Modes 1 and 2 re-pick the receiver every frame: positionC
                                    // when set, otherwise findIdleUnit's pick next to the taker's
                                    // slot. Input 11 zeroes the meter and passes to targetUnit.
                                    int idleIndex = currentSide2.findIdleUnit(ball.slot - 1, 0, -1);
                                    int receiver = positionC != -1 ? positionC : idleIndex;
                                    setLayerUnit(ball.ownSide.units[receiver], ball.ownSide.sideIndex);
                                    if (GameState.isPressed(11, currentSide2.sideIndex)) {
                                        BattleUnit.stepCount = 0;
                                        BattleUnit.carryY = 0;
                                        ball.passTo(targetUnit.curX, targetUnit.curY, -1, false);
                                    }
                                }
                            } else if (mode == 8 && currentSide2.active == 1 && baseValue > 10025) {
                                // Automatic side: mode 8 goes to step 8 after 25 frames.
                                gotoStep(8);
                            } else if (baseValue > (mode == 3 ? 10025 : 10055)) {
                                // Other automatic restarts wait 25 frames in mode 3 and 55
                                // otherwise. A lob, possible only in modes 5, 6 and 7 when
                                // random(0, 10) exceeds 3, sends play to step 17. It is dropped
                                // when facing2 is odd or BattleUnit.mode is 3, and without a lob
                                // the step becomes 11.
                                int lob = GameState.randomInt(0, 10) > 3 && (mode == 5 || mode == 6 || mode == 7) ? 1 : 0;
                                if ((ball.facing2 % 2 == 1 || BattleUnit.mode == 3 ? 0 : lob) == 0) {
                                    gotoStep(11);
                                } else {
                                    gotoStep(17);
                                }
                            }
                        }
                        break states;
                    case 6:
                        // Free aiming applies in mode 5, offline or on this player's network turn,
                        // and in attackMode. Otherwise the receiver-and-cursor path further down
                        // runs.
                        baseValue = 0;
                        if (mode == 5 && (GameState.gameMode != 12 || playerSide == NetworkSession.getState()) || attackMode) {
                            // While an overlay is showing, the plain break leaves the step switch,
                            // and the frame still returns true.
                            if (!GameState.overlayOpen) {
                                int newAimX = GameState.aimX;
                                int newAimY = GameState.aimY;
                                aimStarted = false;
                                float zoom;
                                // zoom is zoomLevel / 130 when zoom is on, so a level of 130 gives
                                // 1.0, the same as zoom off.
                                if (GameState.zoomEnabled) {
                                    zoom = GameState.zoomLevel / 130.0F;
                                } else {
                                    zoom = 1.0F;
                                }
                                // Drag aiming: the drag bearing plus angleOffset gives a step of
                                // 1024 world units (4 << 8) per frame along that bearing. Under
                                // canTakeFreeKick, projectPoint first rebuilds the aim from the
                                // spot, and the step is cut to 40%, so 1024 becomes 409.
                                if (GameState.isTouchAim()) {
                                    if (GameState.dragging) {
                                        int angle = MathUtil.atan2Angle(GameState.dragX(0), GameState.dragY(0)) + Rng.getCameraAngle();
                                        int stepY = (MathUtil.cosLookup(angle) << 10) / MathUtil.FIXED_ONE;
                                        int stepX = (MathUtil.sinLookup(angle) << 10) / MathUtil.FIXED_ONE;
                                        if (canTakeFreeKick()) {
                                            clampStep(100, GameState.aimX, GameState.aimY, aimX2, aimY2);
                                            GameState.aimX = focusX;
                                            GameState.aimY = focusY;
                                            stepX = stepX * 40 / 100;
                                            stepY = stepY * 40 / 100;
                                        }
                                        int candidateX = GameState.aimX + stepX;
                                        int candidateY = GameState.aimY + stepY;
                                        GameState.project(candidateX, candidateY, 0);
                                        // In attackMode a step is kept only if its projected
                                        // screen point is in range and its bearing from the spot
                                        // differs from the bearing toward toSignedX(135168) by less
                                        // than 48 or more than 208. Otherwise the aim stays put.
                                        // Without attackMode only the range test applies.
                                        if (attackMode) {
                                            int angleDiff = MathUtil.absInt(MathUtil.atan2Angle(candidateX - aimX2, candidateY - aimY2)
                                                    - MathUtil.atan2Angle(ball.ownSide.toSignedX(135168) - aimX2, 0 - aimY2));
                                            if (angleDiff < 48 || angleDiff > 208) {
                                                Rng camera = Rng.getInstance();
                                                Rng.updateCameraMode(mode, GameState.screenX, GameState.screenY);
                                                GameState.project(candidateX, candidateY, 0);
                                                Rng.getInstance().setZoom(zoom);
                                                float[] projected = Rng.getInstance().transform(GameState.screenX, GameState.screenY, 0.0F);
                                                if (!MovingEntity.isInRange(true, (int) projected[0]) || !MovingEntity.isInRange(false, (int) projected[1])) {
                                                    candidateY = newAimY;
                                                    candidateX = newAimX;
                                                }
                                            } else {
                                                candidateY = newAimY;
                                                candidateX = newAimX;
                                            }
                                            newAimY = candidateY;
                                            newAimX = candidateX;
                                        } else {
                                            Rng.getInstance().setZoom(zoom);
                                            float[] projected = Rng.getInstance().transform(GameState.screenX, GameState.screenY, 0.0F);
                                            if (MovingEntity.isInRange(true, (int) projected[0]) && MovingEntity.isInRange(false, (int) projected[1])) {
                                                newAimY = candidateY;
                                                newAimX = candidateX;
                                            }
                                        }
                                    }
                                } else if (GameState.tapX != 0 && !canTakeFreeKick()) {
                                    // Tap aiming, only while canTakeFreeKick is false, converts
                                    // the tap through unproject and screenToWorld. In attackMode
                                    // the same bearing window applies, with no range test.
                                    float[] projected = Rng.getInstance().unproject(GameState.tapX, GameState.tapY);
                                    GameState.screenToWorld((int) projected[0], (int) projected[1], 0);
                                    int tapWorldX = GameState.screenX << 8;
                                    int tapWorldY = GameState.screenY << 8;
                                    if (attackMode) {
                                        int angleDiff = MathUtil.absInt(MathUtil.atan2Angle(tapWorldX - aimX2, tapWorldY - aimY2) - MathUtil.atan2Angle(ball.ownSide.toSignedX(135168) - aimX2, 0 - aimY2));
                                        if (angleDiff < 48 || angleDiff > 208) {
                                            newAimY = tapWorldY;
                                            newAimX = tapWorldX;
                                        }
                                    } else {
                                        newAimX = GameState.screenX << 8;
                                        newAimY = GameState.screenY << 8;
                                    }
                                }
                                // goalCrossY is the y where the line from playerEntity through the
                                // new aim meets x = ±528 << 8 on playerEntity's end. The double
                                // cast keeps the product of two world deltas from overflowing int.
                                // Entity at (0, 0) with aim (-67584, 10000) uses x -135168 and
                                // gives 20000.
                                GameState.goalCrossY = (int) (MovingEntity.playerEntity.curY + (double) (((MovingEntity.playerEntity.curX > 0 ? 528 : -528) << 8) - MovingEntity.playerEntity.curX)
                                        * (newAimY - MovingEntity.playerEntity.curY) / (newAimX - MovingEntity.playerEntity.curX));
                                GameState.aimX = newAimX;
                                GameState.aimY = newAimY;
                                // The stored aim is clamped to ±135168 in x and ±86272 (337 << 8)
                                // in y, and a locked target's position then replaces it.
                                if (MathUtil.absInt(newAimX) > 135168) {
                                    GameState.aimX = newAimX < 0 ? -135168 : 135168;
                                }
                                if (MathUtil.absInt(newAimY) > 86272) {
                                    GameState.aimY = newAimY < 0 ? -86272 : 86272;
                                }
                                if (GameState.lockedTarget != -1) {
                                    GameState.aimX = leftSide.units[GameState.lockedTarget].curX;
                                    GameState.aimY = leftSide.units[GameState.lockedTarget].curY;
                                }
                                // The marker moves only when the projected aim is on screen, so an
                                // off-screen aim keeps the last visible marker.
                                GameState.aimDistance = GameState.distance(GameState.aimX - MovingEntity.playerEntity.curX, GameState.aimY - MovingEntity.playerEntity.curY);
                                GameState.project(GameState.aimX, GameState.aimY, 0);
                                Rng.getInstance().setZoom(zoom);
                                float[] projected = Rng.getInstance().transform(GameState.screenX, GameState.screenY, 0.0F);
                                if (MovingEntity.isInRange(true, (int) projected[0]) && MovingEntity.isInRange(false, (int) projected[1])) {
                                    GameState.markerX = GameState.screenX;
                                    GameState.markerY = GameState.screenY;
                                }
                                GameState.showTrajectory = !canTakeFreeKick();
                                GameState.setView(false, GameState.markerX, GameState.markerY, 20, -1);
                                int power = GameState.aimDistance;
                                BattleUnit.mode = 7;
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                BattleUnit.itemCount = 1;
                                shotX = GameState.aimX;
                                shotY = GameState.aimY;
                                // With neither input 11 nor 17 this frame only aims. Input 6 under
                                // canTakeFreeKick switches to BattleUnit.mode 3 and step 10, with
                                // the aim moved to x (528 - shotLineOffset) << 8, its sign taken
                                // from facingLeft, and y 256.
                                if (!GameState.isPressed(11, playerSide) && !GameState.isPressed(17, playerSide)) {
                                    if (canTakeFreeKick() && GameState.isPressed(6, playerSide)) {
                                        BattleUnit.mode = 3;
                                        gotoStep(10);
                                        GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                        GameState.aimY = 256;
                                    }
                                    break states;
                                }
                                // Aims within (goalMaxY + postWidth) << 7 of y 0, which is half
                                // the sum in world units, are jittered. spread is 10 - aimIndex2 /
                                // 10, so 75 gives 3, and x and y each move randomly within
                                // ±random(2, 4) << 8. An aimIndex2 above 99 keeps spread at 1.
                                if (MathUtil.absInt(GameState.aimY) < GameState.goalPostMaxY + GameState.postThickness << 7) {
                                    int aimSkill = ball.aimIndex2;
                                    if (aimSkill <= 99) {
                                        spread = 10 - aimSkill / 10;
                                    }
                                    int jitterX = GameState.randomInt(spread - 1, spread + 1);
                                    shotX = GameState.randomInt(GameState.aimX - (jitterX << 8), (jitterX << 8) + GameState.aimX);
                                    int jitterY = GameState.randomInt(spread - 1, spread + 1);
                                    shotY = GameState.randomInt(GameState.aimY - (jitterY << 8), (jitterY << 8) + GameState.aimY);
                                }
                                MovingEntity.entityBack.setState(8, false);
                                // Inputs 11 and 17 both go to step 10 with the aim reset to the
                                // goal-line point. shotX and shotY were already fixed, so the
                                // jittered target survives the reset.
                                if (GameState.isPressed(11, playerSide)) {
                                    GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                    GameState.aimY = 256;
                                    gotoStep(10);
                                    break states;
                                }
                                if (GameState.isPressed(17, playerSide)) {
                                    gotoStep(10);
                                    GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                    GameState.aimY = 256;
                                }
                                break states;
                            }
                            break;
                        }
                        // Receiver path: any of the eight direction inputs (7 to 10 and 12 to 15,
                        // each mapped to an octant) re-picks the receiver from the stick
                        // direction.
                        if ((GameState.isPressed(7, currentSide2.sideIndex) ? 7
                                : GameState.isPressed(8, currentSide2.sideIndex) ? 0
                                : GameState.isPressed(9, currentSide2.sideIndex) ? 1
                                : GameState.isPressed(10, currentSide2.sideIndex) ? 6
                                : GameState.isPressed(12, currentSide2.sideIndex) ? 2
                                : GameState.isPressed(13, currentSide2.sideIndex) ? 5 : GameState.isPressed(14, currentSide2.sideIndex) ? 4 : GameState.isPressed(15, currentSide2.sideIndex) ? 3 : -1) != -1) {
                            setLayerUnit(currentSide2.units[currentSide2.unitForDirection(GameState.stickDirection(currentSide2.sideIndex), false)], currentSide2.sideIndex);
                        }
                        // The cursor starts at playerEntity's screen position, and the clamped
                        // screen point becomes shotX and shotY.
                        cursorX = MovingEntity.playerEntity.curX;
                        cursorY = MovingEntity.playerEntity.curY;
                        GameState.project(cursorX, cursorY, 0);
                        cursorX = GameState.screenX;
                        cursorY = GameState.screenY;
                        GameState.setView(false, cursorX, cursorY, 9, -1);
                        GameState.clampToScreen(cursorX, cursorY);
                        shotX = GameState.screenX;
                        shotY = GameState.screenY;
                        // Outside mode 3 the meter target itemCount is the distance divided by
                        // 8106, the per-step strength that step 11 multiplies by. A distance of
                        // 40530 gives 5 steps.
                        if (mode != 3) {
                            BattleUnit.mode = 2;
                            BattleUnit.stepCount = 0;
                            BattleUnit.carryY = 0;
                            BattleUnit.itemCount = GameState.distance(shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY) / 8106;
                        }
                        // Input 11 sets BattleUnit.mode 1 and goes to step 10. Input 17, or input
                        // 6 with a slot-0 taker, also goes to step 10. Otherwise input 6 goes to
                        // step 8, and 16 to step 8 with curlShot set. Each input counts only when
                        // its gate allows it.
                        enabled = (mode == 8 || mode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.arena();
                        if (phase2Flag && GameState.isPressed(11, playerSide) || directShotAllowed && GameState.isPressed(17, playerSide) || directShotAllowed && ball != null && ball.slot == 0 && GameState.isPressed(6, playerSide)
                                || enabled && GameState.isPressed(6, playerSide) || enabled && GameState.isPressed(16, playerSide) && mode == 7) {
                            if (GameState.isPressed(11, playerSide)) {
                                BattleUnit.mode = 1;
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                gotoStep(10);
                            } else if (!GameState.isPressed(17, playerSide) && (ball == null || ball.slot != 0 || !GameState.isPressed(6, playerSide))) {
                                if (GameState.isPressed(6, playerSide)) {
                                    gotoStep(8);
                                } else if (GameState.isPressed(16, playerSide)) {
                                    gotoStep(8);
                                    curlShot = true;
                                }
                            } else {
                                gotoStep(10);
                            }
                        }
                        // The networked guest always uses BattleUnit.mode 7 outside mode 3.
                        if (GameState.gameMode == 12 && playerSide == 1 && mode != 3) {
                            BattleUnit.mode = 7;
                        }
                        break states;
                    // confirmPressed moves to step 11. Otherwise the meter charges while the kick
                    // input is held: the mode 3 meter on input 6 outside free aiming, the mode 7
                    // meter on 17 or 11 during free aiming.
                    case 7:
                        if (GameState.confirmPressed) {
                            gotoStep(11);
                        } else if (mode != 5 && !attackMode) {
                            if (BattleUnit.mode == 3 && GameState.isHeld(6, playerSide) && BattleUnit.stepCount < 12) {
                                if (GameState.lockedTarget == -1) {
                                    // Charging adds frameDelta to carryY, and every 45 adds one
                                    // step. The cap is applied after the loop because one long
                                    // frame can add several steps: stepCount 11, carryY 40 and
                                    // frameDelta 100 give three steps (14), clamped to 12, with
                                    // carryY 5 left. A locked target freezes charging.
                                    BattleUnit.carryY += GameState.frameDelta;
                                    while (BattleUnit.carryY > 45) {
                                        BattleUnit.carryY -= 45;
                                        BattleUnit.stepCount++;
                                    }
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            }
                        } else if (BattleUnit.mode == 7 && (GameState.isHeld(17, playerSide) || GameState.isHeld(11, playerSide)) && BattleUnit.stepCount < 12) {
                            if (GameState.lockedTarget == -1) {
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                            }
                            if (BattleUnit.stepCount > 12) {
                                BattleUnit.stepCount = 12;
                            }
                        }
                        result = 1;
                        break states;
                    case 8:
                        // Waits for confirmPressed; online it also needs NetworkSession state 0
                        // and remoteConfirmed.
                        if (GameState.confirmPressed && (GameState.gameMode != 12 || NetworkSession.getState() == 0 && GameState.remoteConfirmed)) {
                            gotoStep(9);
                        }
                        break states;
                    case 9:
                        // In modes 6 and 7, input 16 or 17 cancels the set piece. Otherwise input
                        // 6, or an auto shot that is ready, goes to step 10. In mode 8, input 11
                        // (or any networked frame) first sets role 13 and goes to step 10.
                        if (mode != 7 && mode != 6 || !GameState.wasPressed(16, playerSide) && !GameState.wasPressed(17, playerSide)) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                lastAction2 = 12;
                                resumeAction = 4;
                            }
                            baseValue = 0;
                            // Offline no key of the computer's side goes down: its penalty is its
                            // automatic kick (step 11).
                            if (mode == 8 && currentSide2.active == 1 && GameState.gameMode != 12) {
                                gotoStep(11);
                                break states;
                            }
                            if (!GameState.isPressed(6, playerSide) && (!GameState.autoShot || !GameState.autoShotReady)) {
                                if (mode == 8 && (GameState.isPressed(11, playerSide) || GameState.gameMode == 12)) {
                                    ball.setRole(13);
                                    gotoStep(10);
                                }
                                break states;
                            }
                            gotoStep(10);
                            break states;
                        }
                        cancelSetPiece();
                        break states;
                    case 10:
                        // BattleUnit.mode 2 takes itemCount as the meter. An offline side 1 stays
                        // in this step, returning true each frame.
                        if (BattleUnit.mode == 2) {
                            BattleUnit.stepCount = BattleUnit.itemCount;
                            if (ball.ownSide.sideIndex == 1 && GameState.gameMode != 12) {
                                result = 1;
                                break states;
                            }
                            gotoStep(7);
                            GameState.aimAssist = false;
                        } else if (BattleUnit.mode == 3) {
                            // BattleUnit.mode 3 charges while input 6 is held. On release, role 13
                            // guarantees at least 4 steps; step 18 follows for an auto shot and
                            // step 7 otherwise, and mode 7 marks shotFired.
                            if (GameState.isHeld(6, playerSide) && BattleUnit.stepCount < 12) {
                                boolean vibrate = GameState.vibration;
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            } else {
                                if (ball.currentRole == 13 && BattleUnit.stepCount < 4) {
                                    BattleUnit.stepCount = 4;
                                }
                                aimConfirmed = false;
                                if (GameState.autoShot) {
                                    gotoStep(18);
                                } else {
                                    gotoStep(7);
                                }
                                GameState.aimAssist = false;
                                if (mode == 7) {
                                    GameState.shotFired = true;
                                }
                            }
                        } else if (BattleUnit.mode == 7) {
                            // For BattleUnit.mode 7 the meter equals itemCount, except for the
                            // networked guest, who charges it by holding 17 or 11 as in step 7.
                            if (GameState.gameMode != 12 || playerSide != 1) {
                                BattleUnit.stepCount = BattleUnit.itemCount;
                            }
                            if (ball.ownSide.sideIndex == 1 && GameState.gameMode != 12) {
                                result = 1;
                                break states;
                            }
                            if (GameState.gameMode == 12 && playerSide == 1 && (GameState.isHeld(17, playerSide) || GameState.isHeld(11, playerSide)) && BattleUnit.stepCount < 12) {
                                if (GameState.lockedTarget == -1) {
                                    BattleUnit.carryY += GameState.frameDelta;
                                    while (BattleUnit.carryY > 45) {
                                        BattleUnit.carryY -= 45;
                                        BattleUnit.stepCount++;
                                    }
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                                result = 1;
                                break states;
                            }
                            lastAction2 = 7;
                            GameState.setView(false, ball.screenX, ball.screenY, 36, ball.facing2);
                            GameState.aimAssist = false;
                        } else if (BattleUnit.mode == 1) {
                            // BattleUnit.mode 1 keeps the first stick direction seen, charges
                            // while input 11 is held, and on release sets the step to 7.
                            if (GameState.stickDirection(playerSide) != -1 && shotDirection == -1) {
                                shotDirection = GameState.stickDirection(playerSide);
                            }
                            if (GameState.isHeld(11, playerSide) && BattleUnit.stepCount < 12) {
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            } else {
                                if (ball.ownSide.sideIndex == 1 && GameState.gameMode != 12) {
                                    result = 1;
                                    break states;
                                }
                                lastAction2 = 7;
                                GameState.aimAssist = false;
                            }
                        }
                        result = 1;
                        break states;
                    case 11:
                        // Input-driven kick. Afterwards BattleUnit.mode, itemCount and
                        // lockedTarget are reset, so the next set piece starts from zero.
                        if (currentSide2.active == 0) {
                            commitSide(currentSide2.sideIndex);
                            Rng camera = Rng.getInstance();
                            Rng.updateCameraMode(0, -1, -1);
                            // Mode 5 ends the turn of every field unit whose position is 11.
                            if (mode == 5) {
                                for (int i = 1; i < 11; i++) {
                                    if (currentSide2.units[i].position == 11) {
                                        currentSide2.units[i].endTurn(true);
                                    }
                                }
                            }
                            if (GameState.gameMode == 12 && playerSide == 1 && mode != 3 && mode != 1 && mode != 2) {
                                shotX = remoteAimX;
                                shotY = remoteAimY;
                            }
                            if (BattleUnit.mode == 1) {
                                // Set-piece mode 3 above 6 steps is a driven shot. The stick
                                // octant snaps to 7 or 5, or to 1 or 3, by playerEntity's y sign,
                                // and the speed is ((stepCount - 6) << 8) + shotPower; 9 steps
                                // give 768 plus shotPower. At 6 steps or fewer, with no direction
                                // the kick goes to targetUnit. With a direction the octant is
                                // mirrored by the y sign, and 0 or 4 becomes facing2, before
                                // alignKick.
                                if (mode == 3) {
                                    if (BattleUnit.stepCount > 6) {
                                        if (shotDirection >= 5 && shotDirection <= 7) {
                                            if (MovingEntity.playerEntity.curY > 0) {
                                                shotDirection = 7;
                                            } else {
                                                shotDirection = 5;
                                            }
                                        } else if (shotDirection > 0 && shotDirection <= 3) {
                                            if (MovingEntity.playerEntity.curY > 0) {
                                                shotDirection = 1;
                                            } else {
                                                shotDirection = 3;
                                            }
                                        } else {
                                            shotDirection = ball.facing2;
                                        }
                                        BattleUnit.setVelocity8Way((BattleUnit.stepCount - 6 << 8) + shotPower, shotDirection);
                                        shotX = MovingEntity.playerEntity.curX + BattleUnit.offsetX;
                                        shotY = MovingEntity.playerEntity.curY + BattleUnit.offsetY;
                                    } else if (shotDirection == -1) {
                                        shotX = targetUnit.curX;
                                        shotY = targetUnit.curY;
                                    } else {
                                        if (MovingEntity.playerEntity.curY > 0 && shotDirection == 5) {
                                            shotDirection = 7;
                                        } else if (MovingEntity.playerEntity.curY > 0 && shotDirection == 3) {
                                            shotDirection = 1;
                                        } else if (MovingEntity.playerEntity.curY < 0 && shotDirection == 7) {
                                            shotDirection = 5;
                                        } else if (MovingEntity.playerEntity.curY < 0 && shotDirection == 1) {
                                            shotDirection = 3;
                                        } else if (shotDirection == 0 || shotDirection == 4) {
                                            shotDirection = ball.facing2;
                                        }
                                        currentSide2.alignKick();
                                    }
                                    ball.shootTo(shotX, shotY, 0, false);
                                    shotDirection = -1;
                                } else {
                                    // Other modes shorten a pass longer than 50176 (196 << 8). The
                                    // target is rebuilt from scaleVector(192, …)'s offset shifted
                                    // left by 8.
                                    if (GameState.distance(shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY) > 50176) {
                                        BattleUnit.normalizeVector(192, shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY);
                                        shotX = MovingEntity.playerEntity.curX + (BattleUnit.offsetX << 8);
                                        shotY = MovingEntity.playerEntity.curY + (BattleUnit.offsetY << 8);
                                    }
                                    ball.passTo(shotX, shotY, -1, false);
                                }
                            } else if (BattleUnit.mode == 2) {
                                // BattleUnit.mode 2: strength is stepCount × 8106, plus 40530
                                // (five steps' worth) during a kick in progress or in mode 4. The
                                // target has depth 0 to 120, negative in x unless facingLeft, and
                                // lateral -120 to 120, pushed out by 30 to 60 more when random(0,
                                // 100) exceeds 20. Deltas are reduced by >> 4 before scaling.
                                int strength = BattleUnit.stepCount * 8106;
                                if (MovingEntity.kickInProgress || mode == 4) {
                                    strength += 40530;
                                }
                                int depth = GameState.randomInt(0, 120);
                                int side = GameState.randomInt(-120, 120);
                                if (GameState.randomInt(0, 100) > 20) {
                                    int extra = GameState.randomInt(30, 60);
                                    side = (side <= 0 ? -extra : extra) + side;
                                }
                                int targetX = (!currentSide2.facingLeft ? -depth : depth) << 8;
                                int targetY = side << 8;
                                BattleUnit.normalizeVector(strength, targetX - MovingEntity.playerEntity.curX >> 4, targetY - MovingEntity.playerEntity.curY >> 4);
                                ball.shootTo(MovingEntity.playerEntity.curX + BattleUnit.offsetX, MovingEntity.playerEntity.curY + BattleUnit.offsetY, 0, false);
                                // The open unit nearest that target has its hit timer reset and
                                // gets event 1 at the target.
                                BattleUnit unit = currentSide2.units[currentSide2.findNearestUnit(targetX, targetY, true, false, false, false)];
                                currentSide2.resetHitTimer(unit.slot);
                                currentSide2.recordEvent(unit.slot, 1, targetX, targetY, 1);
                            } else if (BattleUnit.mode == 7) {
                                // BattleUnit.mode 7 in attackMode with canTakeFreeKick. A special
                                // shot needs stamina over 50 with a special left, or a locked
                                // target with (aimDistance >> 8) / 10 at least 20. It searches the
                                // aimed octant, then one on either side, then a type-3 search, and
                                // shoots with 5120. Otherwise it passes to the aimed octant's
                                // target.
                                if (attackMode && canTakeFreeKick()) {
                                    int direction = BattleUnit.directionOctant(shotX - aimX2, shotY - aimY2);
                                    if (GameState.stamina(ball.shooterSide) > 50 && GameState.hasSpecial(ball.shooterSide) || GameState.lockedTarget != -1 && (GameState.aimDistance >> 8) / 10 >= 20) {
                                        boolean found = ball.findTarget(direction, 2);
                                        if (!found) {
                                            found = ball.findTarget(direction - 1 & 7, 2);
                                        }
                                        // The +1 octant is searched only when both earlier
                                        // searches failed, and the type-3 search only when that
                                        // one fails too.
                                        if (!found ? !ball.findTarget(direction + 1 & 7, 2) : !found) {
                                            ball.findTarget(direction, 3);
                                        }
                                        ball.shootTo(BattleUnit.targetX2, BattleUnit.targetY2, 5120, false);
                                        GameState.setSpecial(ball.shooterSide, false);
                                    } else {
                                        ball.findTarget(direction, 0);
                                        ball.passTo(BattleUnit.targetX2, BattleUnit.targetY2, GameState.lockedTarget, false);
                                    }
                                } else {
                                    // Without attackMode the shot vector is stepCount × 12373
                                    // along the aim. The same special test chooses between shootTo
                                    // with 6400 and a pass.
                                    BattleUnit.normalizeVector(BattleUnit.stepCount * 12373, shotX - MovingEntity.playerEntity.curX >> 8, shotY - MovingEntity.playerEntity.curY >> 8);
                                    if (GameState.stamina(ball.shooterSide) > 50 && GameState.hasSpecial(ball.shooterSide) || GameState.lockedTarget != -1 && (GameState.aimDistance >> 8) / 10 >= 20) {
                                        ball.shootTo(shotX + BattleUnit.offsetX, shotY + BattleUnit.offsetY, 6400, false);
                                        GameState.setSpecial(ball.shooterSide, false);
                                    } else {
                                        ball.passTo(shotX + BattleUnit.offsetX, shotY + BattleUnit.offsetY, -1, false);
                                    }
                                }
                            } else if (BattleUnit.mode == 3) {
                                // CURL_STEP is subtracted when curlValue - curlCenter is below
                                // CURL_RANGE / 2, and added otherwise.
                                if (curlShot) {
                                    curlShot = false;
                                    int curlStep = Constants.CURL_STEP;
                                    GameState.curlValue = (GameState.curlValue - GameState.curlCenter < Constants.CURL_RANGE >> 1 ? -curlStep : curlStep) + GameState.curlValue;
                                }
                                if (GameState.autoShot) {
                                    GameState.autoShotReady = false;
                                    GameState.autoShot = false;
                                    Rng.cameraLocked = false;
                                    GameState.highlightX = -1;
                                    GameState.highlightY = -1;
                                }
                                // Power is 29952 (33280 in attackMode) × stepCount / 12, plus a
                                // random error from accuracy. With 6 steps and accuracy 80: 14976,
                                // plus randomRange(-10, 10) << 8, up to ±2560. Accuracy 100 gives
                                // the range (0, 0).
                                ball.kickWithPower((attackMode ? 33280 : 29952) * BattleUnit.stepCount / 12
                                        + (MathUtil.randomRange(ball.accuracy - 100 >> 1, 100 - ball.accuracy >> 1) << 8));
                            }
                            BattleUnit.mode = 0;
                            BattleUnit.itemCount = 0;
                            GameState.lockedTarget = -1;
                            break states;
                        }
                        // Automatic side: the taker's hit timer is reset and the choice is
                        // recorded as a side event. Mode 8 uses kickPower, or a random power up to
                        // maxPower << 8 when kickPower is 0 or less.
                        currentSide2.resetHitTimer(ball.slot);
                        if (mode != 1 && mode != 2) {
                            if (mode == 8) {
                                int power = GameState.kickPower;
                                currentSide2.recordEvent(ball.slot, 4, -1, -1, power <= 0 ? GameState.randomInt(0, GameState.maxPower << 8) : power);
                                break states;
                            }
                            // Mode 5 draws a random meter for resetKick, zeroes it again, and
                            // lofts to the last findTarget result with 5120.
                            if (mode == 5) {
                                BattleUnit.stepCount = GameState.randomInt(0, 9);
                                ball.resetKick();
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                                break states;
                            }
                            // Mode 4: reach is 153600 (600 << 8) with trait bit 0x4000, else
                            // 128000. A roll below shortChance prefers a near teammate (within
                            // 51200), then a far one, then a long ball. Otherwise it tries the far
                            // teammate, then the long ball. Far teammates get event 12 first.
                            if (mode == 4) {
                                int reach = (ball.traits & 0x4000) != 0 ? 153600 : 128000;
                                int nearMate = ball.findTeammate(0, 51200, true, true);
                                int farMate = ball.findTeammate(51200, reach, false, false);
                                int roll = GameState.randomInt(0, 99);
                                int shortChance = 35;
                                if (currentSide2.fireModes[currentSide2.fireIndex] == 8) {
                                    shortChance = 80;
                                } else if (currentSide2.fireModes[currentSide2.fireIndex] == 6) {
                                    shortChance = 10;
                                }
                                if (roll < shortChance) {
                                    if (nearMate != -1) {
                                        currentSide2.recordEvent(ball.slot, 2, currentSide2.units[nearMate].curX, currentSide2.units[nearMate].curY, 0);
                                        break states;
                                    }
                                    if (farMate != -1) {
                                        currentSide2.resetHitTimer(farMate);
                                        currentSide2.recordEvent(farMate, 12, -1, -1, 1);
                                        currentSide2.recordEvent(ball.slot, 3, currentSide2.units[farMate].curX, currentSide2.units[farMate].curY, 5120);
                                        break states;
                                    }
                                    ball.findTarget(!currentSide2.facingLeft ? 6 : defaultDir, 3);
                                    currentSide2.recordEvent(0, 3, BattleUnit.targetX2, BattleUnit.targetY2, 7168);
                                    break states;
                                }
                                if (farMate != -1) {
                                    currentSide2.resetHitTimer(farMate);
                                    currentSide2.recordEvent(farMate, 12, -1, -1, 1);
                                    currentSide2.recordEvent(ball.slot, 3, currentSide2.units[farMate].curX, currentSide2.units[farMate].curY, 5120);
                                    break states;
                                }
                                ball.findTarget(!currentSide2.facingLeft ? 6 : defaultDir, 3);
                                currentSide2.recordEvent(0, 3, BattleUnit.targetX2, BattleUnit.targetY2, 7168);
                                break states;
                            }
                            // Mode 3 searches one octant on either side of facing2 first, and
                            // facing2 itself only when both fail.
                            if (mode == 3) {
                                if (!ball.findTarget(ball.facing2 - 1 & 7, 0) && !ball.findTarget(ball.facing2 + 1 & 7, 0)) {
                                    ball.findTarget(ball.facing2, 0);
                                }
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 0);
                                break states;
                            }
                            if (GameState.isPressed(11, playerSide)) {
                                shootRequested = true;
                            }
                            int lofted;
                            int shoot;
                            // Other modes, within 89600 (350 << 8) of the target goal point: a
                            // taker whose y lies strictly between goalMinY and goalMaxY shoots.
                            // Otherwise the lob chance is (stat(14) - 50) × 2 / 3 + 50 percent, so
                            // stat 80 gives 70 and stat 50 gives 50.
                            if (GameState.distance(((1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - aimX2, 0 - aimY2) < 89600) {
                                if (ball.curY >> 8 > GameState.goalPostMinY && ball.curY >> 8 < GameState.goalPostMaxY) {
                                    lofted = 0;
                                    shoot = 1;
                                } else if (MathUtil.randomRange(0, 100) <= (ball.stat(14) - 50 << 1) / 3 + 50) {
                                    lofted = 1;
                                    shoot = 0;
                                } else {
                                    lofted = 0;
                                    shoot = 0;
                                }
                            } else if (MathUtil.randomRange(0, 100) <= (ball.stat(14) - 50 << 1) / 3 + 50) {
                                lofted = 1;
                                shoot = 0;
                            } else {
                                lofted = 0;
                                shoot = 0;
                            }
                            // When neither was chosen, a ground target within 30720 (120 << 8)
                            // becomes a lob if any opponent field unit is within 23040, and a
                            // farther target is always lobbed.
                            if (shoot == 0 && lofted == 0) {
                                ball.findTarget(ball.facing2, 0);
                                if (GameState.distance(BattleUnit.targetX2 - ball.curX, BattleUnit.targetY2 - ball.curY) <= 30720) {
                                    for (int i = 1; i < 11; i++) {
                                        if (currentSide2.opponent.units[i].distance < 23040) {
                                            lofted = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    lofted = 1;
                                }
                            }
                            // A lob with no lob target becomes a shot when active is 1.
                            if (lofted != 0 && !ball.findTarget(ball.facing2, 1) && currentSide2.active == 1) {
                                lofted = 0;
                                shoot = 1;
                            }
                            if (shoot != 0) {
                                currentSide2.recordEvent(ball.slot, 4, -1, -1, GameState.randomInt(0, 29952));
                                break states;
                            }
                            if (lofted != 0) {
                                ball.findTarget(ball.facing2, 1);
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                                break states;
                            }
                            // The ground pass tries facing2, then one octant each way, then two,
                            // taking the first target that is not blocked. After five misses it
                            // lobs along facing2.
                            int[] directions = {ball.facing2, ball.facing2 - 1, ball.facing2 + 1, ball.facing2 - 2, ball.facing2 + 2};
                            int tried = 0;
                            int groundPass;
                            while (true) {
                                if (tried >= 5) {
                                    groundPass = 0;
                                    break;
                                }
                                if (ball.findTarget(directions[tried], 0) && !ball.isBlocked(BattleUnit.targetX2, BattleUnit.targetY2)) {
                                    groundPass = 1;
                                    break;
                                }
                                tried++;
                            }
                            if (groundPass != 0) {
                                currentSide2.recordEvent(ball.slot, 2, BattleUnit.targetX2, BattleUnit.targetY2, 0);
                                break states;
                            }
                            ball.findTarget(ball.facing2, 1);
                            currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                            break states;
                        }
                        // Automatic modes 1 and 2 make a ground pass to the idle unit next to the
                        // taker's slot.
                        ball.bonusL = 9;
                        currentSide2.recordEvent(ball.slot, 2, currentSide2.units[currentSide2.findIdleUnit(ball.slot - 1, 0, -1)].curX, currentSide2.units[currentSide2.findIdleUnit(ball.slot - 1, 0, -1)].curY, 0);
                        break states;
                    case 12:
                        // Substitution scene, staged on its first frame: entityFront at (0,
                        // -91392), which is -357 << 8, and entitySide 4480 to one side of it,
                        // hidden and stopped.
                        if (!bonusPending && baseValue == 1) {
                            MovingEntity.entityFront.curX = 0;
                            MovingEntity.entityFront.curY = -91392;
                            MovingEntity.entitySide.curX = (GameState.subSide == activeSide ? -8960 : 8960) / 2;
                            MovingEntity.entitySide.curY = -91392;
                            MovingEntity official = MovingEntity.entitySide;
                            MovingEntity.entitySide.speedY = 0;
                            official.speedX = 0;
                            GameState.followEntity(true, MovingEntity.entityFront, false);
                            GameState.snapCamera(true);
                            MovingEntity.entityFront.setState(8, false);
                            MovingEntity.entitySide.setAnimation(164, true, false);
                            MovingEntity.entitySide.visible = false;
                            int side;
                            // subSide 2 uses side 0. The leaving unit is that side's last
                            // substitution entry. It drops any lead, ends its turn, releases its
                            // slot and is sent to one of two places with collisions off.
                            if (GameState.subSide == 2) {
                                side = 0;
                            } else {
                                side = GameState.subSide;
                            }
                            int unitIdx = GameState.unitIndex(side, GameState.subEntry(side, GameState.subCount(side) - 1));
                            BattleUnit unit = sides[side].units[unitIdx];
                            if (unit == BattleUnit.allyLeader) {
                                unit.dropLead();
                            }
                            unit.endTurn(true);
                            unit.ownSide.releaseUnit(unit.slot);
                            if (GameState.randomInt(0, 9) < 5) {
                                unit.curX = 2560;
                                unit.curY = -73472;
                                unit.bonusL = 29;
                                unit.collides = false;
                            } else {
                                unit.curX = -17920;
                                unit.curY = -58112;
                                unit.bonusM = -2;
                                unit.bonusN = -11;
                                unit.bonusL = 30;
                                unit.collides = false;
                            }
                            // Every unit with animSpeed above 1 gets phase 1 here, as in step 4.
                            for (int team = 0; team < 2; team++) {
                                for (int i = 0; i < 11; i++) {
                                    if (sides[team].units[i].animSpeed > 1) {
                                        sides[team].units[i].phase = 1;
                                    }
                                }
                            }
                            sides[side].changedFlags[unitIdx] = true;
                            GameState.triggerEvent(49);
                        }
                        // After 60 frames the scene ends; for mode 20 endSubstitution is left to
                        // step 4.
                        if (baseValue == 60) {
                            if (mode != 20) {
                                GameState.endSubstitution();
                            }
                            gotoPhase(4);
                            baseValue = 0;
                        }
                        // During a bonus with replayStep 0 the camera is pinned to the spot each
                        // frame, and entitySide ticks every frame.
                        if (bonusPending && replayStep == 0) {
                            GameState.project(aimX2, aimY2, 0);
                            GameState.setView(true, GameState.screenX, GameState.screenY, 1, -1);
                            GameState.snapCamera(true);
                        }
                        MovingEntity.entitySide.render();
                        break states;
                    case 15:
                        // The trajectory is hidden when canTakeFreeKick holds, or online when it
                        // is not this player's turn. Confirm returns to step 6. In mode 7 it also
                        // ends a pending substitution and fires event 75 before minute 36 (150
                        // after), then event 175.
                        if (!SettingsStore.isPaused()) {
                            GameState.showTrajectory = !canTakeFreeKick();
                            if (GameState.gameMode == 12 && playerSide != NetworkSession.getState()) {
                                GameState.showTrajectory = false;
                            }
                            if (GameState.confirmPressed || GameState.gameMode == 12 && playerSide == 1 && GameState.remoteConfirmed) {
                                lastAction2 = 6;
                                if (mode == 7) {
                                    if (GameState.subSide != -1) {
                                        GameState.endSubstitution();
                                    }
                                    if (GameState.matchMinute < 36) {
                                        GameState.triggerEvent(75);
                                    } else {
                                        GameState.triggerEvent(150);
                                    }
                                    GameState.triggerEvent(175);
                                }
                            }
                        }
                        break states;
                    case 16:
                        // During a bonus with replayStep 0, the camera snaps and baseValue
                        // restarts at 10000.
                        if (bonusPending && replayStep == 0) {
                            GameState.snapCamera(true);
                            baseValue = 10000;
                        }
                        result = 1;
                        break states;
                    case 17:
                        // On frames where random(0, 1) is 0 and the taker is not already on action
                        // 125, that action starts. Once the taker's loopedFlag is set, play moves
                        // to step 11.
                        if (ball != null) {
                            if (ball.actionCode2 != 125 && GameState.randomInt(0, 1) == 0) {
                                ball.setAction(125);
                            } else if (ball.animFinished) {
                                gotoStep(11);
                            }
                        }
                        break states;
                    case 18:
                        // The auto shot waits while it is armed but not ready, or on the networked
                        // host until remoteAction is 18. This wait leaves through the plain break,
                        // so the frame returns true.
                        if (GameState.autoShotArmed && !GameState.autoShotReady || GameState.gameMode == 12 && NetworkSession.getState() == 0 && remoteAction != 18) {
                            break;
                        }
                        // autoTimer counts down by frameDelta. At zero or below, the aim is
                        // hidden, the trail shown, kickPower raised to at least 2560 (10 << 8),
                        // and step 7 follows.
                        if ((GameState.autoTimer -= GameState.frameDelta) <= 0) {
                            GameState.aimVisible = false;
                            GameState.trailOn = true;
                            GameState.shotFired = true;
                            if (GameState.kickPower < 2560) {
                                GameState.kickPower = 2560;
                            }
                            gotoStep(7);
                        }
                        break states;
                    default:
                        break;
                }
                // Reached only through the inner switch's plain breaks (overlay, auto-shot wait,
                // unlisted steps), marking the frame as handled.
                result = 1;
                break;
            // result stays 0 here, so every mode 9 frame returns false.
            case 9:
                switch (lastAction2) {
                    case 0:
                        if (MovingEntity.playerEntity.speedX == 0 && MovingEntity.playerEntity.speedY == 0 && !holdIntro) {
                            GameState.setView(false, 0, -Constants.CAMERA_OFFSET, 3, -1);
                        }
                        if (baseValue >= 5 && BattleUnit.allyLeader != null) {
                            BattleUnit.allyLeader.dropLead();
                            MovingEntity.setPosition(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        }
                        if (baseValue == 80 && GameState.commentaryEnabled() && !GameState.isCommentaryPlaying(0)) {
                            GameState.playCommentary(0);
                        }
                        // Waits until frame 390, or from frame 80 when commentary 11 is queued, or
                        // at once online with skipIntro. It then plays commentary 12 if 11 was
                        // queued, and either starts period 8 (extraPending) or ends the period.
                        if (baseValue < 390 && (!GameState.hasCommentaryQueued(11) || baseValue < 80) && (GameState.gameMode != 12 || !GameState.skipIntro)) {
                            break;
                        }
                        if (GameState.hasCommentaryQueued(11) && baseValue >= 80) {
                            GameState.playCommentary(12);
                        }
                        if (GameState.extraPending) {
                            GameState.setView(true, 2880, 880, 3, -1);
                            GameState.startPeriod(8);
                            break;
                        }
                        GameState.endPeriod();
                        break;
                    default:
                        break;
                }
                break;
            case 18:
                // Mode 18 changes nothing and returns false.
                if (!Clock2.appPaused) {}
                break;
            case 21:
                {
                    // Every mode 21 frame returns true.
                    if (MovingEntity.needsReset) {
                        resetEntities();
                    }
                    boolean tutorial = GameState.tutorial;
                    // Each side's share of framesAlive goes into stats column 8 as a percentage:
                    // left 300, right 200 and defaultMode 0 give 60 and 40. A zero total writes 0
                    // to both rows and avoids dividing by zero.
                    if (finishMatch) {
                        finishMatch = false;
                        if (leftSide.framesAlive + rightSide.framesAlive == 0) {
                            GameState.matchSummary[defaultMode][8] = 0;
                            GameState.matchSummary[defaultLevel][8] = 0;
                        } else {
                            GameState.matchSummary[defaultMode][8] = (short) ((defaultMode == 0 ? leftSide.framesAlive : rightSide.framesAlive) * 100 / (leftSide.framesAlive + rightSide.framesAlive));
                            GameState.matchSummary[defaultLevel][8] = (short) (100 - GameState.matchSummary[defaultMode][8]);
                        }
                        GameState.extraPending = false;
                        awardSetPiece(9, activeSide, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        GameState.matchOver = true;
                        MovingEntity.flagGrid[2][0] = true;
                        GameState.resultScreen = GameState.resultTarget;
                        GameState.resultStep = 0;
                        break;
                    }
                    // A false flagGrid[2][0] marks the first frame: message 3 shows, the flag is
                    // set, and the step becomes 0 with baseValue 8. fastFinish is set when
                    // timeStampB is at most 20000 and timeStampD at most 5000, or when it was
                    // already set.
                    if (!MovingEntity.flagGrid[2][0]) {
                        GameState.showMessage(3, 0, 7, (short) 1300);
                        MovingEntity.flagGrid[2][0] = true;
                        lastAction2 = 0;
                        baseValue = 8;
                        if (MovingEntity.timeStampB <= 20000L && MovingEntity.timeStampD <= 5000L) {
                            boolean record = MovingEntity.fastRecord;
                            MovingEntity.fastFinish = true;
                        } else if (MovingEntity.fastFinish) {
                            MovingEntity.fastFinish = true;
                        }
                    } else if (GameState.introDone && MovingEntity.flagGrid[2][0]) {
                        if (MovingEntity.timeStampB <= 20000L && MovingEntity.timeStampD <= 5000L) {
                            boolean record = MovingEntity.fastRecord;
                            MovingEntity.fastFinish = false;
                        } else if (!MovingEntity.fastFinish) {
                            MovingEntity.fastRecord = false;
                        } else {
                            MovingEntity.fastFinish = false;
                        }
                        if (resetSides) {
                            activeSide = 0;
                            leftSide.facingLeft = true;
                            rightSide.facingLeft = false;
                        } else {
                            boolean tournament = GameState.tournament;
                        }
                        awardSetPiece(2, leftSide.facingLeft ? 0 : 1, 0, 1536);
                        MovingEntity.flagGrid[2][0] = false;
                        GameState.introDone = false;
                        MovingEntity.needsReset = false;
                    }
                    result = 1;
                    break;
                }
            default:
                break;
        }
        return result != 0;
    }

	/*
	 * Runs the per-frame tactical AI for one of two opposing teams of eleven units, with shared static
	 * state that both sides read and write. Each call to updateTactics first plans: it copies a 33-row
	 * by 21-column base board, marks areas on it and hands units new orders and target cells for open
	 * play or for a restart. It then picks a focus unit or point, and finally walks the units from
	 * index 10 down to 0, running each one's queued command (move, run, kick, pass, shot, cross,
	 * throw-in and so on). Open-play planning alternates between calls: one call builds or refreshes
	 * the board and sets planReady, the next issues orders and clears it.
	 */
	/*
	 * One instance per side; most fields are static, so what one side's update writes (marks, picks,
	 * focus, the opponent's changed flags) is visible to the other side in the same frame.
	 */
    /**
     * Along with backSpriteSheet, this unit is not stopped automatically when it has no pending
     * command unless it is released; hoverUnit is also released in that case.
     */
    public static BattleUnit hoverUnit;
    // Grid steps for the eight directions: y uses [dir], x uses [dir + 2]
    private static final int[] DIRECTION_OFFSETS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Four ints per variant: minimum column, maximum column, minimum and maximum absolute row;
     * read at offset count * 4.
     */
    private static int[] pickZones;
    /**
     * Fourteen ints per variant, read at offset count * 14: area bounds (0..3, -20 meaning no
     * area), forward-of pick (4), not-blocked flag (5), row-distance pick and limit (6, 7),
     * column-distance pick and limit (8, 9).
     */
    private static int[] secondPickRules;
    private static int[] thirdPickRules;
    static {
        // The five zones (min cell x, max cell x, min and max |cell y|) a scripted move's first runner is picked in (chosen).
        pickZones = new int[] { 4, 16, 0, 4, 4, 16, 4, 10, 0, 12, 0, 10, 8, 16, 0, 10, -4, 8, 2, 10 };
        // The second and third runners' rules (chosen, the same for the five variants): the second
        // runs further forward than the first, in any area; the third is any other unit.
        secondPickRules = new int[5 * 14];
        thirdPickRules = new int[5 * 14];
        for (int v = 0; v < 5; v++) {
            System.arraycopy(new int[] { -20, 0, 0, 0, 0, -1, -1, 0, -1, 0, 0, 0, 0, 0 }, 0, secondPickRules, v * 14, 14);
            System.arraycopy(new int[] { -20, 0, 0, 0, -1, -1, -1, 0, -1, 0, 0, 0, 0, 0 }, 0, thirdPickRules, v * 14, 14);
        }
    }
    /**
     * When set, the chosen chaser is selected without the possessor checks; it is cleared in any
     * frame where a unit carries the ball.
     */
    private static boolean forceReselect;
    /**
     * Cell bounds of the mode 8 zone; rows are negated and swapped for the player's side.
     */
    private static int zoneColMin;
    private static int zoneColMax;
    private static int zoneRowMin;
    private static int zoneRowMax;
    /**
     * 0 enables the focus logic; 1 makes the chosen chaser take order 1 when the ball is loose or
     * this side holds it while attacking.
     */
    // active under another name: its readers read active.
    public int typeCode;
    public boolean controlActive;
    public boolean replanPending;
    /**
     * Set after a plan is built or the board is refreshed, and cleared once issueOrders(true) has
     * run, so open-play calls alternate between the two.
     */
    private boolean planReady;
    /**
     * Not allocated here; it must be assigned before clearRevealed, or that call throws
     * NullPointerException.
     */
    public boolean[] revealed;

    /**
     * Runs one side's frame: planning (open play or a restart, depending on the static mode), then
     * focus selection, then command execution for each unit. Because the static picks, marks and
     * the opponent's changedFlags are written here, the order in which both sides are updated in a
     * frame decides what each one sees.
     */
    public final void updateTactics() {
        if (GameState.screenState == 12) {
            BattleUnit.refreshSide(this.sideIndex);
        }
        // A ball in the air cancels manual control, so move commands stop using the controlActive
        // branch.
        if (this.controlActive && MovingEntity.ballInAir) {
            this.controlActive = false;
        }
        // While the board is cached, replanning is forced on every call.
        if (boardCached && !this.replanPending) {
            this.replanPending = true;
        }
        planning: {
            if (this.replanPending) {
                switch (mode) {
                    // Open play: the anchor cell is the ball carrier's position, or the ball's
                    // destination when nobody carries it.
                    case 0:
                        // While a scripted game-mode-99 sequence is triggered, planning is
                        // skipped; replanPending stays set and planReady is left unchanged.
                        if (GameState.gameMode == 99 && BattleUnit.scriptTriggered) {
                            break planning;
                        }
                        resetPlan();
                        this.replanPending = false;
                        if (BattleUnit.ballCarrier != null) {
                            this.maxRowLimit = toGridX(BattleUnit.ballCarrier.posX);
                            this.pivotY = toGridX(BattleUnit.ballCarrier.posY);
                        } else {
                            this.maxRowLimit = toGridX(MovingEntity.playerEntity.destX);
                            this.pivotY = toGridX(MovingEntity.playerEntity.destY);
                        }
                        // The plan starts from a fresh copy of baseBoard, so marks from earlier
                        // frames do not carry over into prepareOpenPlay.
                        System.arraycopy(baseBoard, 0, this.boardCopy, 0, 693);
                        prepareOpenPlay();
                        // Zero means no order has been given yet; unit 0 keeps its previous
                        // nextOrder.
                        for (int i = 1; i < 11; i++) {
                            this.units[i].nextOrder = 0;
                        }
                        if (!MovingEntity.paused) {
                            if (BattleUnit.ballCarrier == null) {
                                int selected = selectActiveUnit();
                                if (selected != -1) {
                                    BattleUnit unit = this.units[selected];
                                    // A user-controlled attacker or defender on this side replaces
                                    // the computed chaser when the side's mode matches its role.
                                    if (BattleUnit.userAttacker != null && this == BattleUnit.userAttacker.ownSide && this.attackMode2 == 1) {
                                        unit = BattleUnit.userAttacker;
                                    }
                                    if (BattleUnit.userDefender != null && this == BattleUnit.userDefender.ownSide && this.attackMode2 == -1) {
                                        unit = BattleUnit.userDefender;
                                    }
                                    if (forceReselect) {
                                        unit.select();
                                    } else if (unit == BattleUnit.possessor && unit != BattleUnit.passer && unit != BattleUnit.anchorUnit) {
                                        if (unit != BattleUnit.shooter && unit != BattleUnit.captains[this.sideIndex]) {
                                            excludedIndex = selected;
                                            int reselected = selectActiveUnit();
                                            unit = this.units[reselected];
                                            if (excludedIndex != reselected) {
                                                unit.select();
                                            }
                                            excludedIndex = -1;
                                        }
                                    } else {
                                        unit.select();
                                    }
                                    // A slot-0 chaser gets order 15 outside game mode 99; when
                                    // defending, another unit is also picked and given order 1.
                                    if (unit.slot == 0 && GameState.gameMode != 99) {
                                        unit.nextOrder = 15;
                                        if (this.attackMode2 == -1) {
                                            int reselected = selectActiveUnit();
                                            unit = this.units[reselected];
                                            unit.nextOrder = 1;
                                        }
                                    } else if (this.active == 1 && BattleUnit.ballCarrier == null && BattleUnit.ballReceiver == null) {
                                        unit.nextOrder = 1;
                                    } else if (this.active == 1 && BattleUnit.possessor.ownSide.sideIndex == this.sideIndex && this.attackMode2 == 1) {
                                        unit.nextOrder = 1;
                                    }
                                    // An attacking chaser heads for the ball's destination. An
                                    // anchored one instead goes 2048 behind the anchor unit
                                    // (facing + 4 & 7 is the opposite direction, e.g. 1 becomes
                                    // 5). In ball state 1 or 9 with aimSet 0 it heads for the aim
                                    // point.
                                    if (this.attackMode2 == 1) {
                                        int dx = MovingEntity.playerEntity.destX;
                                        int dy = MovingEntity.playerEntity.destY;
                                        if (MovingEntity.shotType == 0 && unit.anchored) {
                                            BattleUnit anchor = BattleUnit.anchorUnit;
                                            BattleUnit.setVelocity8Way(2048, anchor.facing + 4 & 7);
                                            dx = anchor.posX + BattleUnit.offsetX;
                                            dy = anchor.posY + BattleUnit.offsetY;
                                        } else if ((MovingEntity.shotType == 1 || MovingEntity.shotType == 9) && this.aimSet == 0) {
                                            dx = this.aimX;
                                            dy = this.aimY;
                                        }
                                        unit.destX = dx;
                                        unit.destY = dy;
                                    } else {
                                        int dx = MovingEntity.playerEntity.destX;
                                        int dy = MovingEntity.playerEntity.destY;
                                        // While the opponent holds the ball, the chaser runs to
                                        // the ball's destination only if it can reach it and its
                                        // team is rightSide; otherwise its destination is its own
                                        // position, so it stands still.
                                        if (MovingEntity.shotType == 0 && BattleUnit.possessor != null && BattleUnit.possessor.ownSide.sideIndex != this.sideIndex) {
                                            if (unit.canReach() && unit.ownSide == rightSide) {
                                                unit.destX = dx;
                                                unit.destY = dy;
                                            } else {
                                                unit.destX = unit.posX;
                                                unit.destY = unit.posY;
                                            }
                                        } else if (MovingEntity.shotType != 1 && MovingEntity.shotType != 9) {
                                            // This applies only to a unit already chasing (state 1
                                            // or order 1), with the ball on the ground and held by
                                            // the opponent.
                                            if (MovingEntity.shotType == 0 && BattleUnit.possessor != null && BattleUnit.possessor.ownSide.sideIndex != this.sideIndex
                                                    && (unit.state == 1 || unit.nextOrder == 1) && !MovingEntity.ballInAir) {
                                                int ballDirection = BattleUnit.directionOctant(MovingEntity.playerEntity.destX - unit.posX, MovingEntity.playerEntity.destY - unit.posY);
                                                int destDirection = BattleUnit.directionOctant(unit.destX - unit.posX, unit.destY - unit.posY);
                                                if (unit.anchored) {
                                                    BattleUnit anchor = BattleUnit.anchorUnit;
                                                    BattleUnit.setVelocity8Way(2048, anchor.facing + 4 & 7);
                                                    unit.destX = anchor.posX + BattleUnit.offsetX;
                                                    unit.destY = anchor.posY + BattleUnit.offsetY;
                                                } else if (!BattleUnit.isSameDirection(ballDirection, destDirection) && !BattleUnit.isNearDirection(destDirection, normalizeDir(6))) {
                                                    unit.destX = unit.posX;
                                                    unit.destY = unit.posY;
                                                } else if (unit.canReach() && unit.ownSide == rightSide) {
                                                    unit.destX = dx;
                                                    unit.destY = dy;
                                                }
                                            }
                                        } else {
                                            // In ball state 1 or 9 the target is the ball's
                                            // position while it is in the air and its destination
                                            // otherwise, with the aim point taking over when
                                            // aimSet is 0.
                                            int aimedX = MovingEntity.ballInAir ? MovingEntity.playerEntity.posX : MovingEntity.playerEntity.destX;
                                            int aimedY = MovingEntity.ballInAir ? MovingEntity.playerEntity.posY : MovingEntity.playerEntity.destY;
                                            if (this.aimSet == 0) {
                                                aimedX = this.aimX;
                                                aimedY = this.aimY;
                                            }
                                            // A line-role-1 unit goes to the ball itself. When
                                            // facing left this happens if aimX is at or past the
                                            // ball's x. Otherwise it happens if aimX is at or
                                            // behind the ball's x, the ball is in the air, or
                                            // ballState is 6.
                                            if (unit.lineRole == 1
                                                    && (this.facingLeft ? this.aimX >= MovingEntity.playerEntity.posX : this.aimX <= MovingEntity.playerEntity.posX || MovingEntity.ballInAir || MovingEntity.shotType == 6)) {
                                                aimedX = MovingEntity.playerEntity.posX;
                                                aimedY = MovingEntity.playerEntity.posY;
                                            }
                                            unit.destX = aimedX;
                                            unit.destY = aimedY;
                                        }
                                    }
                                    // Keeps the target within the same bounds that move commands
                                    // clamp to when their argument is 1.
                                    unit.destX = GameState.clamp(unit.destX, -135168, 135168);
                                    unit.destY = GameState.clamp(unit.destY, -86272, 86272);
                                }
                            } else {
                                // When attacking, a carrier other than slot 0 is told to take
                                // order 5. It is released if it is neither on order 1 or 5 nor the
                                // active unit, or if the opponent possesses the ball while it is
                                // still on order 1.
                                if (this.attackMode2 == 1 && BattleUnit.ballCarrier.slot != 0) {
                                    BattleUnit.ballCarrier.nextOrder = 5;
                                    if (BattleUnit.ballCarrier.order != 1 && BattleUnit.ballCarrier.order != 5 && BattleUnit.ballCarrier != BattleUnit.activeUnit) {
                                        releaseUnit(BattleUnit.ballCarrier.slot);
                                    } else if (BattleUnit.possessor != null && BattleUnit.possessor.ownSide.sideIndex != this.sideIndex && BattleUnit.ballCarrier.order == 1) {
                                        releaseUnit(BattleUnit.ballCarrier.slot);
                                    }
                                }
                                forceReselect = false;
                            }
                            BattleUnit ballHolder;
                            if (BattleUnit.ballCarrier != null) {
                                ballHolder = BattleUnit.ballCarrier;
                            } else if (BattleUnit.ballReceiver != null) {
                                ballHolder = BattleUnit.ballReceiver;
                            } else {
                                ballHolder = null;
                            }
                            if (ballHolder != null && !MovingEntity.paused) {
                                if (this.attackMode2 == 1) {
                                    // The holder's row sign picks the flank: a row cell of 0 or
                                    // more gives 1.
                                    if (toGridX(ballHolder.posY) >= 0) {
                                        this.flankSide = 1;
                                    } else {
                                        this.flankSide = 0;
                                    }
                                    BattleUnit holder;
                                    if (BattleUnit.ballCarrier != null) {
                                        holder = BattleUnit.ballCarrier;
                                    } else {
                                        holder = BattleUnit.ballReceiver;
                                    }
                                    // Find an opponent pressing the holder from the front
                                    int i;
                                    // Looks for an opponent in play within ball distance 96 whose
                                    // default facing matches the holder's reversed facing (facing
                                    // 2 gives 6); if none is found, the loop ends with i == 11.
                                    for (i = 1; i < 11; i++) {
                                        BattleUnit defender = this.opponent.units[i];
                                        if (defender.outState == 0 && defender.ballDistance <= 96 && BattleUnit.isSameDirection(holder.facing + 4 & 7, defender.defaultFacing)) {
                                            break;
                                        }
                                    }
                                    boolean canSupport;
                                    if (i == 11) {
                                        canSupport = false;
                                    } else {
                                        MovingEntity presser = this.opponent.units[i];
                                        int facing = normalizeDir(holder.facing);
                                        kickTargetX = toGridX(presser.posX);
                                        kickTargetY = toGridX(presser.posY);
                                        // Support spot: start from the presser's cell, step two
                                        // cells at a right angle (facing ± 2, with the sign chosen
                                        // by which side of the holder the presser is on), then two
                                        // cells along the facing; adding 8 keeps the value
                                        // positive before & 7, e.g. facing 1 with the presser on
                                        // the left gives 7.
                                        BattleUnit.setVelocity8Way(2, (holder.isOnSide(presser.posX, presser.posY, holder.facing) ? -2 : 2) + facing + 8 & 7);
                                        kickTargetX += BattleUnit.offsetX;
                                        kickTargetY += BattleUnit.offsetY;
                                        BattleUnit.setVelocity8Way(2, facing);
                                        kickTargetX += BattleUnit.offsetX;
                                        kickTargetY += BattleUnit.offsetY;
                                        canSupport = inRange(kickTargetX, kickTargetY);
                                    }
                                    if (canSupport) {
                                        // The nearest unit is sent (order 3) only if its cell
                                        // offset, shifted by +6 and +4, passes the 8 by 8
                                        // withinLimits test.
                                        int nearest = findNearestUnit(kickTargetX, kickTargetY, true, true, false);
                                        if (withinLimits(this.units[nearest].cellX - kickTargetX + 6, this.units[nearest].cellY - kickTargetY + 4, 8, 8)) {
                                            this.units[nearest].nextOrder = 3;
                                            assignCell(nearest, kickTargetX, kickTargetY, false);
                                        }
                                    }
                                    int holderStamina = ballHolder.stamina;
                                } else if (this.attackMode2 == -1) {
                                    // The defensive style comes from tacticSettings[2], as
                                    // described on that field.
                                    prepareDefense();
                                    if (this.tacticSettings[2] == 3) {
                                        applyZonal();
                                    } else if (this.tacticSettings[2] == 0 || this.tacticSettings[2] == 2) {
                                        applyPressing();
                                    }
                                }
                                if (mode == 0 && this.attackMode2 == 1 && !MovingEntity.paused) {
                                    prepareSupport(this);
                                    prepareCover(this);
                                    prepareMarking(this);
                                }
                            } else if (this.attackMode2 == -1) {
                                prepareDefense();
                                if (this.tacticSettings[2] == 3) {
                                    applyZonal();
                                } else if (this.tacticSettings[2] == 0 || this.tacticSettings[2] == 2) {
                                    applyPressing();
                                }
                            }
                            // If the opposing side's focus unit is on order 4, the nearest unit
                            // whose offset passes the 8 by 12 box test is given order 8 to mark
                            // it, with nextOrderParam holding that unit's slot.
                            if (BattleUnit.focusUnits[1 - this.sideIndex] != null && BattleUnit.focusUnits[1 - this.sideIndex].order == 4) {
                                int markedSlot = BattleUnit.focusUnits[1 - this.sideIndex].slot;
                                computeMarkPosition(markedSlot, 1);
                                int cellX = toGridX(targetX);
                                int cellY = toGridX(targetY);
                                if (inRange(cellX, cellY)) {
                                    int nearest = findNearestUnit(cellX, cellY, true, false, true);
                                    if (withinLimits(this.units[nearest].cellX - cellX + 6, this.units[nearest].cellY - cellY + 6, 8, 12)) {
                                        this.units[nearest].nextOrder = 8;
                                        this.units[nearest].nextOrderParam = markedSlot;
                                        assignCell(nearest, cellX, cellY, false);
                                    }
                                }
                            }
                            issueOrders(false);
                        }
                        // Pick the runners for a scripted attacking move
                        if (this.attackMode2 != -1 && this.sideIndex != 0 && !this.units[GameState.playIndices[0]].reserved && !this.units[GameState.playIndices[1]].reserved
                                && (GameState.playIndices[2] == -1 || !this.units[GameState.playIndices[2]].reserved)) {
                            // A new scripted move is picked only when the side is attacking, is
                            // not side 0, and none of the previously picked runners is still
                            // reserved; a third index of -1 counts as free.
                            count = (MathUtil.nextInt() & 0x7fffffff) % 5;
                            int minX = pickZones[count << 2];
                            int maxX = pickZones[(count << 2) + 1];
                            int minY = pickZones[(count << 2) + 2];
                            int maxY = pickZones[(count << 2) + 3];
                            // The first runner is the highest index from 10 down to 1 whose cell
                            // lies in the variant's zone; if none is found, first becomes -1 and
                            // the whole pick is dropped.
                            int first = 10;
                            while (true) {
                                if (first > 0) {
                                    BattleUnit unit = this.units[first];
                                    if (unit.cellX > maxX || unit.cellX < minX || MathUtil.absInt(unit.cellY) > maxY || MathUtil.absInt(unit.cellY) < minY) {
                                        first--;
                                        continue;
                                    }
                                } else {
                                    first = -1;
                                }
                                if (first != -1) {
                                    GameState.playIndices[0] = first;
                                    int second = 10;
                                    while (true) {
                                        if (second <= 0) {
                                            second = -1;
                                            break;
                                        }
                                        if (second != first) {
                                            BattleUnit unit = this.units[second];
                                            // Second runner checks: within the area, further
                                            // forward than a referenced pick, not blocked by the
                                            // first, and within the column and row limits. The
                                            // vertical-gap bounds come from thirdPickRules entries
                                            // 10 to 13: the posY gap is shifted right by 8 and
                                            // divided by 32, so a gap of 16384 gives 64 / 32 = 2.
                                            if ((secondPickRules[count * 14] == -20 || isInArea(unit, secondPickRules[count * 14], secondPickRules[count * 14 + 1],
                                                    secondPickRules[count * 14 + 2], secondPickRules[count * 14 + 3])) && (secondPickRules[count * 14 + 4] == -1
                                                    || toSignedX(unit.posX) > toSignedX(this.units[GameState.playIndices[secondPickRules[count * 14 + 4]]].posX))
                                                    && (secondPickRules[count * 14 + 5] == -1 || !this.units[first].isBlocked(unit.posX, unit.posY)) && (secondPickRules[count * 14
                                                    + 8] == -1
                                                    || unit.cellX - this.units[GameState.playIndices[secondPickRules[count * 14 + 8]]].cellX < secondPickRules[count * 14 + 9])
                                                    && (secondPickRules[count * 14 + 6] == -1
                                                    || rowDistance(this.units[GameState.playIndices[secondPickRules[count * 14 + 6]]].cellY, unit.cellY) < secondPickRules[count * 14 + 7])
                                                    && (thirdPickRules[count * 14 + 11] == 0 || MathUtil.absInt(toSignedX(unit.posY)
                                                    - toSignedX(this.units[GameState.playIndices[thirdPickRules[count * 14 + 10]]].posY) >> 8) / 32 > thirdPickRules[count * 14 + 11])
                                                    && (thirdPickRules[count * 14 + 13] == 0 || MathUtil.absInt(toSignedX(unit.posY)
                                                    - toSignedX(this.units[GameState.playIndices[thirdPickRules[count * 14 + 12]]].posY) >> 8) / 32 < thirdPickRules[count * 14 + 13])) {
                                                break;
                                            }
                                        }
                                        second--;
                                    }
                                    if (second != -1) {
                                        GameState.playIndices[1] = second;
                                        int third = 10;
                                        while (true) {
                                            if (third > 0) {
                                                // The third runner skips the two already chosen and
                                                // rejects any unit that fails the area,
                                                // vertical-gap, column or row tests, which are the
                                                // inverse of the second runner's acceptance tests.
                                                if (third == first || third == second) {
                                                    third--;
                                                    continue;
                                                }
                                                BattleUnit unit = this.units[third];
                                                if (thirdPickRules[count * 14] != -20 && !isInArea(unit, thirdPickRules[count * 14], thirdPickRules[count * 14 + 1],
                                                        thirdPickRules[count * 14 + 2], thirdPickRules[count * 14 + 3]) || thirdPickRules[count * 14 + 11] != 0
                                                        && MathUtil.absInt(toSignedX(unit.posY) - toSignedX(this.units[GameState.playIndices[thirdPickRules[count * 14 + 10]]].posY) >> 8)
                                                        / 32 <= thirdPickRules[count * 14 + 11] || thirdPickRules[count * 14 + 13] != 0
                                                        && MathUtil.absInt(toSignedX(unit.posY) - toSignedX(this.units[GameState.playIndices[thirdPickRules[count * 14 + 12]]].posY) >> 8)
                                                        / 32 >= thirdPickRules[count * 14 + 13] || thirdPickRules[count * 14 + 8] != -1
                                                        && unit.cellX - this.units[GameState.playIndices[thirdPickRules[count * 14 + 8]]].cellX >= thirdPickRules[count * 14 + 9]
                                                        || thirdPickRules[count * 14 + 6] != -1
                                                        && rowDistance(this.units[GameState.playIndices[thirdPickRules[count * 14 + 6]]].cellY, unit.cellY) >= thirdPickRules[count * 14 + 7]) {
                                                    third--;
                                                    continue;
                                                }
                                            } else {
                                                third = -1;
                                            }
                                            // With no third runner the move is dropped unless the
                                            // set-piece variant is 1, which uses only two runners
                                            // and stores -1 as the third index.
                                            if (third == -1 && setPieceVariant() != 1) {
                                                break;
                                            }
                                            if (setPieceVariant() == 1) {
                                                GameState.playIndices[2] = -1;
                                            } else {
                                                GameState.playIndices[2] = third;
                                            }
                                            // The picks stay written in playIndices, but they are
                                            // reserved and released only when the first runner is
                                            // on order 1 or 5.
                                            if (this.units[GameState.playIndices[0]].order != 1 && this.units[GameState.playIndices[0]].order != 5) {
                                                break;
                                            }
                                            // Reserved units block a new scripted pick in later
                                            // frames until the reservation is cleared.
                                            for (int k = 0; k < GameState.playIndices.length; k++) {
                                                if (GameState.playIndices[k] != -1) {
                                                    this.units[GameState.playIndices[k]].reserved = true;
                                                    releaseUnit(GameState.playIndices[k]);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        this.planReady = true;
                        break planning;
                    case 1:
                    case 9:
                    case 613:
                    case 614:
                    case 618:
                    case 638:
                        // Reset situations only zero the timers, reset positions at phase 0 and
                        // drop the user attacker and defender; no plan is built.
                        BattleUnit.holdTimer = 0;
                        BattleUnit.waitTimer = 0;
                        if (phase2 == 0) {
                            resetPositions(0);
                        }
                        BattleUnit.userAttacker = null;
                        BattleUnit.userDefender = null;
                        break planning;
                    // Modes 3 and 4 zero the wait timer and fall through to the restart planning
                    // below the switch, as modes 6, 7 and 8 do without touching it.
                    case 3:
                    case 4:
                        BattleUnit.waitTimer = 0;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        break planning;
                }
                if (phase2 == 0) {
                    resetPositions(0);
                } else if (phase2 != 12 && (mode != 6 && mode != 7 || phase2 == 1)) {
                    resetPlan();
                    this.replanPending = false;
                    this.maxRowLimit = toGridX(aimDx);
                    this.pivotY = toGridX(aimDy);
                    if (mode != 4) {
                        // Mode 4 keeps the existing defensive line.
                        setDefensiveLine(toGridX(aimDx));
                    }
                    prepareRestart();
                    // The marks below start from a fresh copy of baseBoard.
                    System.arraycopy(baseBoard, 0, this.boardCopy, 0, 693);
                    if (mode != 6 && mode != 7) {
                        if (mode == 8) {
                            int row;
                            int lastRow;
                            // For the player's side the row range is mirrored: zoneRowMin 2 and
                            // zoneRowMax 5 become rows -5 to -2.
                            if (playerSide != this.sideIndex) {
                                row = zoneRowMin;
                                lastRow = zoneRowMax;
                            } else {
                                row = -zoneRowMax;
                                lastRow = -zoneRowMin;
                            }
                            // Mark the zone rectangle on the 21-column board
                            int cell = (row + 16) * 21 + (zoneColMin + 10);
                            // After one row is written, the skip moves the index to the next row's
                            // first column. For columns -2..2 starting at row 3, cell starts at 19
                            // * 21 + 8 = 407, reaches 412 after five writes, and the skip of 16
                            // brings it to 428, which is row 4, column -2.
                            int rowSkip = zoneColMin + 21 - zoneColMax - 1;
                            for (; row <= lastRow; row++) {
                                int col = zoneColMin;
                                while (col <= zoneColMax) {
                                    // ORing sideIndex + 1 stores 1 for side 0 and 2 for side 1
                                    // without clearing bits already set.
                                    this.boardCopy[cell] |= this.sideIndex + 1;
                                    col++;
                                    cell++;
                                }
                                cell += rowSkip;
                            }
                        } else {
                            // Ordinary restarts mark around the anchor with size 1; modes 6 and 7
                            // use size 4.
                            markOccupied(this.maxRowLimit, this.pivotY, 1, this.sideIndex + 1);
                        }
                    } else {
                        markOccupied(this.maxRowLimit, this.pivotY, 4, this.sideIndex + 1);
                    }
                    for (int i = 1; i < 11; i++) {
                        this.units[i].nextOrder = 0;
                    }
                    if (phase2 == 1) {
                        // Order 28 is given only when kickSide is 1, the side is not the player's,
                        // and the coin flip gave 1; every other mode 7 case gets order 22.
                        if (mode == 7 && attacker != null && attacker.ownSide.sideIndex == this.sideIndex) {
                            int coinFlip;
                            if (MathUtil.randomRange(0, 100) > 50) {
                                coinFlip = 1;
                            } else {
                                coinFlip = 0;
                            }
                            if (attacker.kickSide == 2 && coinFlip != 0 || attacker.kickSide != 1 || this.sideIndex == playerSide || coinFlip == 0) {
                                attacker.nextOrder = 22;
                            } else {
                                attacker.nextOrder = 28;
                            }
                        }
                        if (mode == 8 && GameState.gameMode != 99 && attacker != null && attacker.ownSide.sideIndex == this.sideIndex) {
                            attacker.nextOrder = 22;
                        }
                    } else {
                        if (this.sideIndex == playerSide) {
                            ball.nextOrder = 9;
                        }
                        // When attacking outside mode 8, units fill cells next to the restart
                        // spot. Usually that is one direction, the facing itself. In mode 3 it is
                        // two directions, e.g. facing 2 gives directions 1 and 2.
                        if (this.attackMode2 == 1 && mode != 8) {
                            int facing = normalizeDir(ball.facing);
                            int endDir = facing + 1 & 7;
                            int dir;
                            if (mode == 3) {
                                dir = facing - 1 + 7 & 7;
                                endDir = facing + 1 & 7;
                            } else {
                                dir = facing;
                            }
                            for (; dir != endDir; dir++, dir &= 7) {
                                // Direction 3 adds one column and one row; the results are clamped
                                // to columns -14..14 and rows -8..8.
                                int cellX = GameState.clamp(this.maxRowLimit + DIRECTION_OFFSETS[dir + 2], -14, 14);
                                int cellY = GameState.clamp(this.pivotY + DIRECTION_OFFSETS[dir], -8, 8);
                                int nearest = findNearestUnit(cellX, cellY, true, false, true);
                                this.units[nearest].nextOrder = 10;
                                assignCell(nearest, cellX, cellY, false);
                                // Up to phase 3, the opponent's nearest unit is given the negated
                                // column and row of that cell with order 10, and its changed flag
                                // is set so it moves.
                                if (phase2 <= 3) {
                                    int opposite = this.opponent.findNearestUnit(cellX, cellY, true, false, true);
                                    this.opponent.units[opposite].nextTargetCol = -this.units[nearest].nextTargetCol;
                                    this.opponent.units[opposite].nextTargetRow = -this.units[nearest].nextTargetRow;
                                    this.opponent.units[opposite].nextOrder = 10;
                                    this.opponent.changedFlags[opposite] = true;
                                }
                            }
                        } else {
                            // When not attacking, each opposing unit in play on order 10 or 4,
                            // apart from the ball unit, is marked by the nearest own unit with
                            // order 13 and nextOrderParam set to its index.
                            for (int i = 1; i < 11; i++) {
                                BattleUnit rival = this.opponent.units[i];
                                if (rival.outState == 0) {
                                    int rivalOrder = rival.order;
                                    if (rival != ball && (rivalOrder == 10 || rivalOrder == 4)) {
                                        computeMarkPosition(i, 0);
                                        int cellX = toGridX(targetX);
                                        int cellY = toGridX(targetY);
                                        int nearest = findNearestUnit(cellX, cellY, true, false, true);
                                        this.units[nearest].nextOrder = 13;
                                        this.units[nearest].nextOrderParam = i;
                                        assignCell(nearest, cellX, cellY, false);
                                    }
                                }
                            }
                        }
                    }
                    // In game mode 99, every unit except the ball unit and the opponent side's
                    // aimTarget gets order -1, so it is left out of the plan.
                    if (GameState.gameMode == 99) {
                        for (int i = 0; i < 11; i++) {
                            if (this.units[i] != ball && this.units[i] != currentSide2.opponent.aimTarget) {
                                this.units[i].nextOrder = -1;
                            }
                        }
                    }
                    // Units still without an order get a default one, which phase 3 or 4 replaces
                    // with order 12.
                    for (int i = 1; i < 11; i++) {
                        if (this.units[i].nextOrder == 0) {
                            assignDefaultOrder(i);
                            if (phase2 == 3 || phase2 == 4) {
                                this.units[i].nextOrder = 12;
                            }
                        }
                        boolean[] flags;
                        boolean changed;
                        if (this.units[i].order != this.units[i].nextOrder) {
                            flags = this.changedFlags;
                            changed = true;
                        } else {
                            // A repeated order 8 counts as changed only when its marked slot
                            // changes; a repeated order 11 leaves the old flag as it was; any
                            // other repeated order counts as changed when its target cell moves.
                            if (this.units[i].order == 8) {
                                this.changedFlags[i] = this.units[i].orderParam != this.units[i].nextOrderParam;
                                continue;
                            }
                            if (this.units[i].order == 11) {
                                continue;
                            }
                            flags = this.changedFlags;
                            if (this.units[i].targetCol == this.units[i].nextTargetCol && this.units[i].targetRow == this.units[i].nextTargetRow) {
                                changed = false;
                            } else {
                                changed = true;
                            }
                        }
                        flags[i] = changed;
                    }
                    this.planReady = true;
                }
            } else if (this.planReady) {
                // This is the second half of the open-play cycle: orders planned in the previous
                // call are issued and planReady is cleared.
                resetPlan();
                if (mode == 0 && this.attackMode2 == 1 && !MovingEntity.paused) {
                    prepareSupport(this);
                    prepareCover(this);
                    prepareMarking(this);
                }
                issueOrders(true);
                this.planReady = false;
            } else if (mode == 0) {
                // In open play with no plan pending, the board is refreshed so the next call can
                // issue from it.
                System.arraycopy(baseBoard, 0, this.boardCopy, 0, 693);
                this.planReady = true;
            }
        }
        // Focus logic runs only for a side with typeCode 0, in open play, while neither unit 0 is
        // in state 8.
        if (this.active == 0 && mode == 0 && this.units[0].state != 8 && this.opponent.units[0].state != 8) {
            // The focus refreshes if the focus timer has been running for more than 3000 ms, or if
            // the side is attacking and not clipped.
            if (GameState.focusTimerOn && Clock2.nowMillis() - GameState.focusTimerStart > 3000L || this.attackMode2 == 1 && !clipped) {
                refreshFocus(false);
                if (BattleUnit.playState != 1 && (BattleUnit.activeUnit == null || BattleUnit.activeUnit.state != 2)) {
                    prepareFocus(this.sideIndex);
                    if (BattleUnit.focusUnits[0] != null) {
                        setLayerUnit(BattleUnit.focusUnits[0], BattleUnit.focusUnits[0].ownSide.sideIndex);
                        focusX2 = targetUnit.posX;
                        focusY2 = targetUnit.posY;
                    } else if (BattleUnit.playState == 5 && targetUnit != null) {
                        focusX2 = targetUnit.posX;
                        focusY2 = targetUnit.posY;
                    } else if (this.attackMode2 == 1) {
                        setLayerUnit(null, this.sideIndex);
                        int direction;
                        // Direction of play: in state 13 the move direction masked to 0..7,
                        // otherwise the locked direction, or the move direction when no direction
                        // is locked (-1).
                        if (BattleUnit.activeUnit.state == 13) {
                            direction = BattleUnit.activeUnit.moveDir & 7;
                        } else if (BattleUnit.activeUnit.lockedDir == -1) {
                            direction = BattleUnit.activeUnit.moveDir;
                        } else {
                            direction = BattleUnit.activeUnit.lockedDir;
                        }
                        BattleUnit.setVelocity8Way(25600, direction);
                        setLayerUnit(null, this.sideIndex);
                        focusX2 = BattleUnit.activeUnit.posX + BattleUnit.offsetX;
                        focusY2 = BattleUnit.activeUnit.posY + BattleUnit.offsetY;
                        // If neither lane test around that direction passes, the focus moves to
                        // the closest unobstructed team mate.
                        if (!seekTarget(BattleUnit.activeUnit, direction, 3, 5, 49152) && !seekTarget(BattleUnit.activeUnit, direction, 7, 5, 49152)) {
                            // Focus on the closest team mate with a free line
                            int bestDistance = 9999;
                            // bestDistance only ever falls, because a rejected mate carries the
                            // old value forward; each improvement calls setLayerUnit again, so the
                            // last pick is the nearest mate.
                            int i = 1;
                            while (i < 11) {
                                int distance;
                                if (BattleUnit.activeUnit != sides[this.sideIndex].units[i] && !BattleUnit.activeUnit.isBlocked(sides[this.sideIndex].units[i].posX, sides[this.sideIndex].units[i].posY)
                                        && (distance = GameState.distance(BattleUnit.activeUnit.posX - sides[this.sideIndex].units[i].posX, BattleUnit.activeUnit.posY - sides[this.sideIndex].units[i].posY)) < bestDistance) {
                                    setLayerUnit(sides[this.sideIndex].units[i], this.sideIndex);
                                    focusX2 = targetUnit.posX;
                                    focusY2 = targetUnit.posY;
                                } else {
                                    distance = bestDistance;
                                }
                                i++;
                                bestDistance = distance;
                            }
                        }
                    }
                }
            } else if (clipped && Clock2.nowMillis() - GameState.focusTimerStart > 1500L) {
                clipped = false;
            }
        }
        updateUnits();
        // Units run from index 10 down to 0. Only units in play are handled, and a unit with order
        // -1 is handled only when it is the ball unit at phase 11 with a pending command.
        for (int i = 10; i >= 0; i--) {
            BattleUnit unit = this.units[i];
            if ((unit.order != -1 || phase2 == 11 && unit == ball && this.eventCounts[unit.slot] != 0) && unit.outState == 0) {
                // With nothing queued, a unit that is neither busy nor anchored is stopped;
                // turnTo(-1) restores its default facing when it is idle in open play.
                if (this.eventCounts[i] == 0) {
                    if (!unit.busy && !unit.anchored) {
                        if (unit != BattleUnit.userAttacker && unit != BattleUnit.userDefender && unit != hoverUnit && unit != backSpriteSheet || unit.released) {
                            unit.stop(false);
                            if (mode == 0 && unit.facing != unit.defaultFacing && !unit.isMoving()) {
                                unit.turnTo(-1);
                            }
                        }
                        if (unit == BattleUnit.userDefender || unit == hoverUnit) {
                            releaseUnit(i);
                        }
                    }
                } else if (unit.isIdle() || this.eventQueue[i << 4] == -1) {
                    shiftArrayDown(i);
                    if (this.eventCounts[i] != 0) {
                        // A mark in mode 0 is dropped unless the marked opponent carries or is
                        // receiving the ball.
                        if (unit.markMode == 0) {
                            BattleUnit marked = this.opponent.units[unit.markTarget];
                            if (marked != BattleUnit.ballCarrier && marked != BattleUnit.ballReceiver) {
                                unit.clearMark();
                            }
                        }
                        // User-controlled units never run queued commands; they are released
                        // instead.
                        if (unit != BattleUnit.userAttacker && unit != BattleUnit.userDefender) {
                            BattleUnit commanded = this.units[i];
                            // Each unit has 16 command slots: type, x, y, argument
                            int command = this.eventQueue[i << 4];
                            int argX = this.eventQueue[(i << 4) + 1];
                            int argY = this.eventQueue[(i << 4) + 2];
                            int arg = this.eventQueue[(i << 4) + 3];
                            switch (command) {
                                case 1:
                                    // Only an argument of 1 clamps the target; every argument
                                    // except -1 turns sprinting on.
                                    if (arg == 1) {
                                        argX = GameState.clamp(argX, -135168, 135168);
                                        argY = GameState.clamp(argY, -86272, 86272);
                                    }
                                    // Unit 0 outside mode 9 is placed rather than moved: modes 6
                                    // and 7 write its position directly, all other modes use
                                    // placeAt.
                                    if (i == 0 && mode != 9) {
                                        if (mode != 6 && mode != 7) {
                                            commanded.placeAt(argX, argY);
                                            break;
                                        }
                                        commanded.posX = argX;
                                        commanded.posY = argY;
                                        break;
                                    }
                                    if (this.controlActive && this.units[i].order == 1) {
                                        commanded.moveTo(argX, argY, arg != -1);
                                        break;
                                    }
                                    // Move branches, checked in order: controlled chaser, order 5
                                    // with autoAttack (always sprints), ball receiver (uses its
                                    // own sprint flag), defensive orders 0, 7 and 8, then the
                                    // generic move.
                                    if (this.units[i].order == 5 && this.autoAttack) {
                                        commanded.moveTo(argX, argY, true);
                                        break;
                                    }
                                    if (this.units[i].order == 1 && this.units[i] == BattleUnit.ballReceiver) {
                                        commanded.moveTo(argX, argY, this.units[i].sprint);
                                        break;
                                    }
                                    if (this.attackMode2 == -1 && (this.units[i].order == 7 || this.units[i].order == 0 || this.units[i].order == 8)) {
                                        // In open play, a defender that is already moving is set
                                        // to hurry.
                                        if (commanded.isMoving() && mode == 0) {
                                            commanded.hurry = true;
                                        }
                                        // The move is skipped when the unit is within 6400 of the
                                        // target, but for order 7 against an opponent in state 0
                                        // outside slot 0 it must be within 1280; at a distance of
                                        // 3000 such a unit keeps moving.
                                        if (GameState.distance(commanded.posX - argX, commanded.posY - argY) <= 6400
                                                && (commanded.nextOrder != 7 || commanded.altZone.units[commanded.orderTarget].state != 0 || commanded.altZone.units[commanded.orderTarget].slot == 0)
                                                && (commanded.nextOrder != 7 || GameState.distance(commanded.posX - argX, commanded.posY - argY) <= 1280)) {
                                            break;
                                        }
                                        commanded.moveTo(argX, argY, arg != -1);
                                        break;
                                    }
                                    if (this.attackMode2 == 1 && this.units[i].order == 1) {
                                        commanded.moveTo(argX, argY, arg != -1);
                                        break;
                                    }
                                    commanded.moveTo(argX, argY, arg != -1);
                                    break;
                                case 2:
                                    // An argument from 1 to 10 walks toward that team mate's
                                    // current position instead of the given point.
                                    if (arg > 0 && arg < 11) {
                                        commanded.walkTo(this.units[arg].posX, this.units[arg].posY, -1, false);
                                        break;
                                    }
                                    commanded.walkTo(argX, argY, -1, false);
                                    break;
                                case 3:
                                    // A run goes to the given point when it is within 8192 of the
                                    // team mate at index arg; otherwise it goes to the mate's
                                    // current position.
                                    if (arg > 0 && arg < 11) {
                                        MovingEntity target = this.units[arg];
                                        if (GameState.distance(argX - target.posX, argY - target.posY) < 8192) {
                                            commanded.runTo(argX, argY, 5120, false);
                                            break;
                                        }
                                        commanded.runTo(target.posX, target.posY, 5120, false);
                                        break;
                                    }
                                    commanded.runTo(argX, argY, 5120, false);
                                    break;
                                case 4:
                                    // Taking the first kick clears kickAiming; in mode 8 it also
                                    // marks the kick taken and no longer pending, so later kick
                                    // commands leave those flags alone.
                                    if (!GameState.kickTaken) {
                                        if (mode == 8) {
                                            GameState.kickTaken = true;
                                            GameState.kickPending = false;
                                        }
                                        GameState.kickAiming = false;
                                    }
                                    commanded.takeKick(arg);
                                    break;
                                case 5:
                                    commanded.passTo(arg);
                                    break;
                                case 6:
                                    // The turn is skipped if the unit already faces the requested
                                    // direction, or already faces its default direction when arg
                                    // is -1.
                                    if (arg == -1 && commanded.facing == commanded.defaultFacing || commanded.facing == arg) {
                                        break;
                                    }
                                    commanded.turnTo(arg);
                                    break;
                                case 7:
                                    // While play is paused, shots and crosses become a stop.
                                    if (MovingEntity.paused) {
                                        commanded.stop(false);
                                        break;
                                    }
                                    commanded.shoot();
                                    break;
                                case 8:
                                    if (MovingEntity.paused) {
                                        commanded.stop(false);
                                        break;
                                    }
                                    commanded.cross();
                                    break;
                                case 9:
                                    // Turns the unit toward the command point without moving it.
                                    commanded.setFacingAndTarget(BattleUnit.directionOctant(argX - commanded.posX, argY - commanded.posY));
                                    break;
                                case 10:
                                    // The ball carrier ignores action 2; any other unit stores the
                                    // point in actionX and actionY.
                                    if (BattleUnit.ballCarrier != commanded) {
                                        commanded.setAction(2);
                                        commanded.actionX = argX;
                                        commanded.actionY = argY;
                                    }
                                    break;
                                case 11:
                                    commanded.setAction(4);
                                    break;
                                case 12:
                                    commanded.playAnimation(arg);
                                    break;
                                case 100:
                                    // The signal fires only when the ball's x is at or before
                                    // goalLineX shifted left by 8 and the ball is inside the
                                    // penalty area.
                                    if (MovingEntity.playerEntity.posX <= GameState.goalLineX << 8 && isInsideLeftBound(MovingEntity.playerEntity.posX, MovingEntity.playerEntity.posY)) {
                                        commanded.signal(7);
                                    }
                                    if (GameState.gameMode == 99) {
                                        BattleUnit.scriptTriggered = true;
                                    }
                                    break;
                                case 200:
                                    // The throw-in x is clamped to 0..135168; y and the argument
                                    // pass through unchanged.
                                    argX = GameState.clamp(argX, 0, 135168);
                                    commanded.throwIn(argX, argY, arg);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            releaseUnit(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the flags for all eleven units.
     */
    public final void clearRevealed() {
        for (int i = 0; i < 11; i++) {
            this.revealed[i] = false;
        }
    }

    /**
     * Steps from playerStart by direction until it reaches playerEnd, which is excluded, and
     * returns the first unit that is active and in play, or -1. For example, (1, 11, 1) scans
     * indices 1 to 10. If the start equals the end, the result is -1 at once. The end must be
     * reachable in steps of direction, or the index runs past the array and an exception is
     * thrown.
     */
    public final int findIdleUnit(int playerStart, int playerEnd, int direction) {
        int found = -1;
        int index = playerStart;
        while (index != playerEnd) {
            if (!this.units[index].inactive && this.units[index].outState == 0) {
                found = index;
                break;
            }
            index += direction;
        }
        return found;
    }

	// members the merged pieces call and none declared

	/** Per squad index: the aggression level init gives each unit (index < 11) of this side. */
	public int[] aggressionLevels = new int[30];
	/**
	 * Per squad index: fitness 0..99, written after a simulated match and read by the simulator.
	 * It is slotBytes under another name: updateAfterMatch stores it at 5298 of the team's record
	 * (the season's end zeroes it there), which SaveData.loadRankRecord reads back as slotBytes;
	 * as two arrays, a loaded squad's fitness was 0.
	 */
	public byte[] condition = slotBytes;
	/** The side's overall strength the simulator weighs against the opponent's. */
	public ObfuscatedInt strength = new ObfuscatedInt(0);
	/** Players of this side injured in the current match, and which squad indices they are. */
	public int injuredCount;
	public boolean[] injuredPlayers = new boolean[30];
	/** Side index (0 or 1) whose input drives the networked match; setControllingTeam changes it. */
	public static int controllingTeam;
	/** Set once a goal is scored in a training match, so the next one is not counted again. */
	public static boolean trainingGoalScored;
	/** Cleared when the ball goes out in a way that offers no replay. */
	public static boolean allowReplay = true;
	/** Raised when the ball changes sides; the frame that reads it clears it. */
	public static boolean possessionChanged;

	/** 1 while this side holds the ball, -1 otherwise. */
	public final void setPossession(int state)
	{
		possessionState = state;
		// The side holding the ball attacks (attackMode2 1), the other defends; it is the side in control (current).
		setAttackMode(state);
		if (state == 1)
			current = this;
	}

	/** Hands control of the networked match to a side. */
	public static void setControllingTeam(int side)
	{
		controllingTeam = side;
	}

	/** Puts the side in formation index, the one its save keeps (GameState.teamFormations), and lays its units out by it. */
	public final void setFormation(int index)
	{
		GameState.teamFormations[sideIndex] = index;
		loadLevel(index);
	}

	/** A restart requested from outside the state machine (ball physics): enterPhase without the network override. */
	public static void awardSetPiece(int arenaMode, int side, int pixelX, int pixelY)
	{
		enterPhase(arenaMode, side, pixelX, pixelY, false);
	}

	/**
	 * Moves the state machine to a step of the current mode, restarting its frame count. The step
	 * is also the restart stage the sides plan by (phase2, through handleCommand): at 11 the taker
	 * runs its queued command even without an order.
	 */
	private static void gotoStep(int step)
	{
		lastAction2 = step;
		baseValue = 0;
		handleCommand(step, false);
	}

	/** Moves the state machine to a step (and restart stage); the caller resets the frame count itself. */
	private static void gotoPhase(int step)
	{
		lastAction2 = step;
		handleCommand(step, false);
	}

	/** Switches the state machine to another mode, starting at its step 0. */
	private static void switchMode(int newMode)
	{
		mode = newMode;
		lastAction2 = 0;
		baseValue = 0;
	}

	/** A cell lies on the 33 x 21 board: x from -16 to 16, y from -10 to 10. */
	private static boolean inRange(int cellX, int cellY)
	{
		return cellX >= -16 && cellX <= 16 && cellY >= -10 && cellY <= 10;
	}

	/** The index of a board column (-16..16) in the per-column tables. */
	private static int columnIndex(int column)
	{
		return column + 16;
	}

	/** Rows between two board rows. */
	private static int rowDistance(int rowA, int rowB)
	{
		return MathUtil.absInt(rowA - rowB);
	}

	/** A score difference of at most one goal either way. */
	private static boolean isCloseMargin(int difference)
	{
		return difference >= -1 && difference <= 1;
	}

	/** Sends a unit to the centre of a board cell (cells are mirrored for this side). */
	private void assignCell(int slot, int cellX, int cellY, boolean run)
	{
		BattleUnit unit = units[slot];
		unit.targetX = toWorldX(cellX);
		unit.targetY = toWorldX(cellY);
		// The plan reads a unit's cell as nextTargetCol/nextTargetRow (issueOrders' run, the order 10 mirror, the change test).
		unit.nextTargetCol = cellX;
		unit.nextTargetRow = cellY;
		// The move is queued only while the unit's queue has room (three events), as the sides' own moves test it.
		if (eventCounts[slot] < 3)
			recordEvent(slot, 1, unit.targetX, unit.targetY, run ? 2 : 1);
	}

	/** The point lies in this side's half (this side's goal is at negative signed x). */
	public final boolean isInOwnHalf(int x, int y)
	{
		return toSignedX(x) < 0;
	}

	/** The point lies in the third of the pitch next to this side's goal. */
	public final boolean isInDefensiveThird(int x, int y)
	{
		return toSignedX(x) < -(GameState.goalLineX << 8) / 3;
	}

	/** The point lies within radius of a goal post at (postX, postY). */
	public static boolean isNearPost(int x, int y, int postX, int postY, int radius)
	{
		long dx = x - postX, dy = y - postY;
		return dx * dx + dy * dy < (long) radius * radius;
	}

	/** The segment from (x1, y1) to (x2, y2) comes within radius of (cx, cy). */
	public static boolean segmentHitsCircle(int x1, int y1, int x2, int y2, int cx, int cy, int radius)
	{
		long dx = x2 - x1, dy = y2 - y1;
		long px = cx - x1, py = cy - y1;
		long lengthSq = dx * dx + dy * dy;
		double t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, (double) (px * dx + py * dy) / lengthSq));
		double ex = px - t * dx, ey = py - t * dy;
		return ex * ex + ey * ey <= (double) radius * radius;
	}

    // --- The match's own members its other parts call (written from their callers) ---

    /** Per AI grade, how long (ms) a unit keeps pressing the same opponent before it tackles. */
    private static final int[] PRESS_LIMITS = { 2000, 1600, 1300, 1000, 800, 600 };
    /**
     * The eight neighbouring cells, then two cells ahead, as {column, row} steps: a unit that
     * cannot take its cell tries them in turn.
     */
    private static final int[] searchOffsets = { 1, 0, 0, 1, 0, -1, -1, 0, 1, 1, 1, -1, -1, 1, -1, -1, 2, 0 };
    /** Per wall size 0 to 5, the wall's spread beside the first member, in cells. */
    private static final int[] formationOffsets = { 0, 0, 1, 1, 2, 2 };
    /** The touch-control set the match shows while the controlled side attacks or defends. */
    public static int attackLayout = 0, defenseLayout = 1;
    /** The sides go back to the ends they started at when play resumes (set for a new half). */
    public static boolean resetSides;
    /** The training drill's kicks taken, and the side that takes them. */
    public static int kickCount, attackingTeam;
    /** The set piece being played (Level.mode of the restart: 3 throw-in, 12 a replayed drill). */
    public static int setPieceType;
    /** The side taking the current restart, and the frames left before it may be taken. */
    private static int countdown;
    /** The unit the side controlled by a player has selected, or -1; the AI side holds -1. */
    public int controllerId = -1;
    /** This is the home side: its names and colours come first. */
    public boolean isHome;
    /** The score is level or one goal apart late on: the side plays with less risk. */
    public boolean tense;
    /** The defensive line's column, and whether the side is falling back to it. */
    private int defensiveLine;
    private boolean retreating;
    /** The column of the pitch the ball is in, as this side sees it. */
    private int activeColumn;
    /** The slots that have taken a penalty in this shootout. */
    private boolean[] penaltyTaken = new boolean[11];

    /** Sets up a restart of kind type at (x, y); swap runs it for the other side. */
    public static void configure(int type, int side, int x, int y, boolean swap) {
        setPieceType = type;
        activeSide = swap ? 1 - side : side;
        aimDx = x;
        aimDy = y;
        selectSide(activeSide);
    }

    /** Makes side the one whose turn it is (currentSide2). */
    public static void selectSide(int side) {
        currentSide2 = sides[side];
    }

    /** Switches the match to a new mode from its first step. */
    private static void beginMode(int newMode) {
        mode = newMode;
        setPieceType = newMode;
        lastAction2 = 0;
        baseValue = 0;
    }

    /** Falls back to the own half's defensive line until the restart is taken. */
    public final void startRetreat() {
        retreating = true;
        for (int i = 1; i < 11; i++) {
            units[i].nextOrder = 0;
        }
    }

    /** Ends the retreat once every outfield unit stands in the own half. */
    public final void updateRetreat() {
        if (!retreating) {
            return;
        }
        for (int i = 1; i < 11; i++) {
            if (!isInOwnHalf(units[i].curX, units[i].curY)) {
                return;
            }
        }
        retreating = false;
    }

    /** Marks the match tense (a level score or a one-goal lead after a goal). */
    public final void setTense(boolean value) {
        tense = value;
    }

    /** The order a control switch prefers unit slot over others in: lower first, chasers first. */
    private int switchPriority(int slot) {
        BattleUnit unit = units[slot];
        if (unit.order == 1) {
            return 1;
        }
        return unit.outState == 0 ? 2 + MathUtil.absInt(toGridX(unit.curX) - activeColumn) : 100;
    }

    /** Puts a unit without a role back on its start cell and clears its pending order. */
    private void resetUnit(int slot) {
        BattleUnit unit = units[slot];
        unit.nextOrder = 0;
        unit.nextTargetCol = unit.startCellX;
        unit.nextTargetRow = unit.startCellY;
        clearHit(slot);
    }

    /** The dribble budget a unit starts with: more for a better attacker, at least 1. */
    private int computeBaseScore(BattleUnit unit) {
        return MathUtil.maxInt(unit.attackRating / 25, 1);
    }

    /** In defensive mode a dribble counts less next to a rival and deep in the own half. */
    private void computeDefensiveScore(BattleUnit unit) {
        if (unit.hasEnemyNear(7680)) {
            baseScore--;
        }
        if (toGridX(unit.curX) < 0) {
            baseScore--;
        }
    }

    /** The dribble budget for the open-play action choice. */
    private int pickBaseScore(BattleUnit unit) {
        return computeBaseScore(unit);
    }

    /** The dribble budget when a wall or a set piece is on: half the open-play one. */
    private int wallSideScore(BattleUnit unit) {
        return MathUtil.maxInt(computeBaseScore(unit) >> 1, 1);
    }

    /** A random outfield slot of a side from first + 1 on, skipping units out of play. */
    private static int pickIndex(int first) {
        int slot;
        do {
            slot = MathUtil.randomRange(first + 1, 11);
        } while (leftSide.units[slot].outState != 0);
        return slot;
    }

    /** 1 while this side's scripted set play runs (it attacks and holds the ball), else 0. */
    private int getTurnState() {
        return attackMode2 == 1 && possessionState == 1 ? 1 : 0;
    }

    /** The x (pitch units << 8) lies inside the camera's view of the pitch. */
    private static boolean isOnScreen(int x) {
        GameState.project(x, 0, 0);
        float[] projected = Rng.getInstance().transform(GameState.screenX, GameState.screenY, 0.0F);
        return MovingEntity.isInRange(true, (int) projected[0]);
    }

    /** A unit keeps its place: its target becomes where it stands. */
    private void holdPosition(int slot) {
        BattleUnit unit = units[slot];
        recordEvent(slot, 1, unit.posX, unit.posY, -1);
    }

    /** The keeper may come off his line: the ball is in his own third. */
    private boolean canAdvance() {
        return isInDefensiveThird(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
    }

    /** The keeper chases a loose ball only inside his own box. */
    private boolean canChase() {
        return isInsideLeftBound(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
    }

    /** Draws the aim marker of a side's kick from (x, y) in aim mode aimKind. */
    private static void drawAim(int side, int aimKind, int x, int y) {
        if (!showAimLine || aimKind == 0) {
            return;
        }
        Graphics.setColorRGB(side == playerSide ? 16776960 : 16711680);
        GameState.project(x, y, 0);
        int fromX = GameState.screenX;
        int fromY = GameState.screenY;
        int fromZ = GameState.screenZ;
        GameState.project(GameState.aimX, GameState.aimY, 0);
        Graphics.drawLine(fromX, fromY, fromZ, GameState.screenX, GameState.screenY, GameState.screenZ);
    }

    /** A board column mirrored to the other half, in pitch units << 8. */
    private int flippedCoord(int column) {
        return toWorldX(-column);
    }

    /** A unit at (ux, uy) gets to (x, y) within range. */
    private static boolean isReachable(int x, int y, int ux, int uy, int range) {
        return isWithinDistance(x, y, ux, uy, range);
    }

    /** Notes the column the ball is in, as this side sees it. */
    public final void setActiveColumn(int column) {
        activeColumn = column;
    }

    /** targetUnit becomes a side's outfield unit nearest the goal it attacks. */
    private static void selectTargetUnit(int side) {
        Level team = sides[side];
        targetUnit = team.units[1];
        for (int i = 2; i < 11; i++) {
            if (team.toSignedX(team.units[i].curX) > team.toSignedX(targetUnit.curX)) {
                targetUnit = team.units[i];
            }
        }
    }

    /** The taking side's units line up for the restart: each gets a fresh plan. */
    public final void updateTeam() {
        if (!replanPending && !planReady) {
            replanPending = true;
        }
    }

    /** The point (pitch units << 8) lies on the pitch's half this side defends. */
    public final boolean containsPoint(int x, int y) {
        return isInOwnHalf(x, y) && MathUtil.absInt(y) <= GameState.goalPostMaxY << 8;
    }

    /** Turns every outfield unit toward the ball; force also turns units busy with an order. */
    public final void steerUnits(boolean force) {
        for (int i = 1; i < 11; i++) {
            BattleUnit unit = units[i];
            if (force || unit.order == 0) {
                unit.setFacing(BattleUnit.directionOctant(MovingEntity.playerEntity.curX - unit.curX, MovingEntity.playerEntity.curY - unit.curY));
            }
        }
    }

    /** Frames to wait before the restart can be taken. */
    private static void setCountdown(int frames) {
        countdown = frames;
    }

    /**
     * The restart taker of the side whose turn it is: the unit from slot first toward last (step
     * direction) with role, or, when no unit in play has it, any unit in play (the corner's caller
     * takes the index as it is); -1 when none is in play. exclude is left out; nearest takes the
     * one nearest the spot.
     */
    private static int pickPlayer(int first, int last, int direction, int role, BattleUnit exclude, boolean nearest) {
        int picked = pickPlayer(first, last, direction, role, exclude, nearest, true);
        return picked != -1 ? picked : pickPlayer(first, last, direction, role, exclude, nearest, false);
    }

    private static int pickPlayer(int first, int last, int direction, int role, BattleUnit exclude, boolean nearest, boolean byRole) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = first; i != last + direction; i += direction) {
            BattleUnit unit = currentSide2.units[i];
            if (unit == exclude || unit.outState != 0 || byRole && unit.role != role) {
                continue;
            }
            if (!nearest) {
                return i;
            }
            int distance = GameState.distance(unit.curX - aimX2 >> 8, unit.curY - aimY2 >> 8);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /**
     * The next penalty taker of a side: its best finisher of the units in play who have not taken
     * one yet; once all have, every unit may take one again.
     */
    private static int pickPenaltyTaker(int side) {
        Level team = sides[side];
        int best = -1;
        for (int i = 10; i > 0; i--) {
            if (team.units[i].outState == 0 && !team.penaltyTaken[i] && (best == -1 || team.units[i].shotSkill > team.units[best].shotSkill)) {
                best = i;
            }
        }
        if (best == -1) {
            java.util.Arrays.fill(team.penaltyTaken, false);
            return pickPenaltyTaker(side);
        }
        team.penaltyTaken[best] = true;
        return best;
    }

    /**
     * The shoot-out begins (GameState.startPeriod(8), at full time of a level cup tie): no kick
     * taken or resolved yet, side 0 takes the first (musicId's parity is the kicking side) at the
     * penalty spot, facing the end the spot is at, the other side's keeper in that goal.
     */
    public static void beginShootout() {
        musicId = 0;
        recentResults = new boolean[10];
        channelMutes = new boolean[10];
        loaded = false;
        randomSeed = Long.MAX_VALUE;
        MovingEntity.finishedFlag = false;
        for (int side = 0; side < 2; side++)
            java.util.Arrays.fill(sides[side].penaltyTaken, false);
        activeSide = 0;
        sides[0].facingLeft = true;
        sides[1].facingLeft = false;
        awardSetPiece(8, 0, GameState.penaltySpotX << 8, GameState.penaltySpotY << 8);
    }

    /**
     * A shoot-out kick has ended (in the net, out, saved or come to rest; its callers test the
     * shoot-out): its result is kept once (finishedFlag) for mode 0, which scores it a moment later
     * (randomSeed).
     */
    static void recordShootoutKick(boolean scored) {
        if (mode != 0 || MovingEntity.finishedFlag)
            return;
        MovingEntity.finishedFlag = true;
        loaded = scored;
        randomSeed = Clock2.nowMillis() + 1500L;
    }

    /** The wall's size for a kick from (aimX2, aimY2): none from the penalty spot, else 2 to 5. */
    private static int computeSeed() {
        int goalDistance = GameState.distance(GameState.goalLineX - MathUtil.absInt(aimX2 >> 8), aimY2 >> 8);
        if (goalDistance > GameState.goalAreaDepth + 180) {
            return 2;
        }
        return goalDistance > GameState.goalAreaDepth + 130 ? 3 : 4;
    }

    /** The unit of this side standing in direction (an octant) from the ball, nearest first. */
    public final int unitForDirection(int direction, boolean outfieldOnly) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = outfieldOnly ? 1 : 0; i < 11; i++) {
            BattleUnit unit = units[i];
            int dx = unit.curX - MovingEntity.playerEntity.curX;
            int dy = unit.curY - MovingEntity.playerEntity.curY;
            if (unit.outState != 0 || MathUtil.absInt(BattleUnit.wrapDelta8(BattleUnit.directionOctant(dx, dy), direction)) > 1) {
                continue;
            }
            int distance = GameState.distance(dx >> 8, dy >> 8);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best == -1 ? findIdleUnit(10, 1, -1) : best;
    }

    /** The set piece is called off: play goes on from open play with no taker. */
    private static void cancelSetPiece() {
        ball = null;
        setPieceType = 0;
        beginMode(0);
    }

    /** The side has taken its kick: the drill counts it for that side. */
    private static void commitSide(int side) {
        attackingTeam = side;
        kickCount++;
    }

    /**
     * A short throw-in with a direction (step 11): the taker stands square behind the ball facing
     * the goal he attacks, and the throw goes to the team mate standing the way shotDirection
     * points (chosen: the receiver that way, as step 6's direction key picks it), not to the point
     * step 6 left in shotX/shotY (the ball's own point, clamped as a screen point).
     */
    public final void alignKick() {
        ball.setFacing(normalizeDir(6));
        BattleUnit mate = units[unitForDirection(shotDirection, false)];
        shotX = mate.curX;
        shotY = mate.curY;
    }

    /**
     * A unit is free of what it was doing: its queued events are dropped (resetHitTimer); the order
     * the plan gives it next (nextOrder) stands, so a carrier released here goes on to its order 5.
     */
    private void releaseUnit(int slot) {
        resetHitTimer(slot);
    }

    /** Clears last frame's plan: no unit has an order or a target cell yet. */
    private void resetPlan() {
        for (int i = 0; i < 11; i++) {
            units[i].nextOrder = 0;
            units[i].nextOrderParam = -1;
            changedFlags[i] = false;
        }
    }

    /** Open play: every outfield unit starts from its formation cell moved with the ball. */
    private void prepareOpenPlay() {
        for (int i = 1; i < 11; i++) {
            BattleUnit unit = units[i];
            unit.nextTargetCol = MathUtil.clamp(unit.startCellX + (maxRowLimit >> 1), -16, 16);
            unit.nextTargetRow = MathUtil.clamp(unit.startCellY + (pivotY >> 2), -10, 10);
        }
    }

    /**
     * Defence: outfield units drop to the defensive line or behind the ball, and the units near
     * the carrier are tied to him (updateAssignments: the presser's bonusL 7, the markers' 8).
     */
    private void prepareDefense() {
        int line = Math.min(defensiveLine, maxRowLimit);
        for (int i = 1; i < 11; i++) {
            BattleUnit unit = units[i];
            unit.nextTargetCol = MathUtil.clamp(Math.min(unit.startCellX, line), -16, 16);
            unit.nextTargetRow = unit.startCellY;
        }
        // Only a defending side ties its units: with no rival tied, updateAssignments gives the
        // carrier's slot as a rival's (bonusQ), which holds only while the carrier is an opponent.
        updateAssignments();
        // The tied unit takes its role as updateSlots and updateHoldStates hand theirs on (role =
        // bonusL), and one whose tie went elsewhere gives it up; role 7 (updateUnit) presses the
        // rival it reads as markedOpponent, which updateAssignments writes as bonusQ.
        for (int i = 1; i < 11; i++) {
            if (units[i].bonusL == 7 || units[i].role == 7) {
                units[i].role = units[i].bonusL;
                units[i].markedOpponent = units[i].bonusQ;
            }
        }
    }

    /** Zonal defence: each unit keeps its zone's row, squeezed toward the ball's row. */
    private void applyZonal() {
        for (int i = 1; i < 11; i++) {
            units[i].nextTargetRow = units[i].nextTargetRow + pivotY >> 1;
        }
    }

    /** Pressing: the line steps up two columns toward the ball. */
    private void applyPressing() {
        for (int i = 1; i < 11; i++) {
            units[i].nextTargetCol = Math.min(units[i].nextTargetCol + 2, maxRowLimit);
        }
    }

    /** Attack support: the unit nearest behind the carrier gives him a pass option. */
    private void prepareSupport(Level side) {
        int slot = side.findNearestUnit(maxRowLimit - 2, pivotY, true, false, true);
        // The carrier is not his own support.
        if (slot > 0 && side.units[slot].nextOrder == 0 && side.units[slot] != BattleUnit.ballCarrier) {
            side.units[slot].nextOrder = 10;
            assignCell(slot, MathUtil.clamp(maxRowLimit - 2, -16, 16), pivotY, false);
        }
    }

    /** Attack cover: one unit stays back in the middle against the counter. */
    private void prepareCover(Level side) {
        int slot = side.findNearestUnit(defensiveLine, 0, true, false, true);
        if (slot > 0 && side.units[slot].nextOrder == 0 && side.units[slot] != BattleUnit.ballCarrier) {
            side.units[slot].nextOrder = 11;
            assignCell(slot, defensiveLine, 0, false);
        }
    }

    /** Attack marking: the opponent's most advanced forward is watched by the nearest unit. */
    private void prepareMarking(Level side) {
        int rival = opponent.findIdleUnit(10, 1, -1);
        computeMarkPosition(rival, 0);
        int cellX = toGridX(targetX);
        int cellY = toGridX(targetY);
        if (inRange(cellX, cellY)) {
            int slot = side.findNearestUnit(cellX, cellY, true, false, true);
            if (slot > 0 && side.units[slot].nextOrder == 0) {
                side.units[slot].nextOrder = 13;
                side.units[slot].nextOrderParam = rival;
            }
        }
    }

    /**
     * targetX and targetY become where a rival slot is marked from: goal side of him, tight
     * (tight 1, half a cell off) or loose (0, a cell and a half off).
     */
    private void computeMarkPosition(int rivalSlot, int tight) {
        BattleUnit rival = opponent.units[rivalSlot];
        int off = tight == 1 ? 4096 : 12288;
        targetX = rival.curX - toSignedX(off);
        targetY = rival.curY;
    }

    /** Gives each unit its planned order; keep leaves units whose cell did not change alone. */
    private void issueOrders(boolean keep) {
        for (int i = 1; i < 11; i++) {
            BattleUnit unit = units[i];
            if (keep && !changedFlags[i]) {
                continue;
            }
            unit.order = unit.nextOrder;
            unit.orderParam = unit.nextOrderParam;
            unit.targetCol = unit.nextTargetCol;
            unit.targetRow = unit.nextTargetRow;
            // In open play the new order replaces what the unit had queued.
            if (mode == 0) {
                eventCounts[i] = 0;
            }
            // The chaser (order 1) runs to the point the plan gave it (destX, destY: the ball's), not to a cell.
            // Order 5 is the attacking side's ball carrier: it plays the ball itself (updateUnit), nothing is queued.
            if (unit.nextOrder == 5) {
                continue;
            }
            if (unit.nextOrder == 1) {
                recordEvent(i, 1, unit.destX, unit.destY, 1);
                continue;
            }
            if (unit.nextOrder >= 0) {
                recordEvent(i, 1, toWorldX(unit.targetCol), toWorldX(unit.targetRow), 1);
            }
        }
    }

    /** Which run of the scripted move is played: 1 uses two runners, 0 three. */
    private static int setPieceVariant() {
        return restartVariant;
    }

    /** The column the defenders hold at a restart (never past the halfway line). */
    private void setDefensiveLine(int column) {
        defensiveLine = Math.min(column, 0);
    }

    /** A restart: the side's units take their formation cells, the taker's side pushed up. */
    private void prepareRestart() {
        for (int i = 1; i < 11; i++) {
            BattleUnit unit = units[i];
            unit.nextTargetCol = attackMode2 == 1 ? unit.startCellX : Math.min(unit.startCellX, defensiveLine);
            unit.nextTargetRow = unit.startCellY;
        }
    }

    /** A unit left without an order holds its formation cell (order 12). */
    private void assignDefaultOrder(int slot) {
        BattleUnit unit = units[slot];
        unit.nextOrder = 12;
        if (unit.nextTargetCol == 0 && unit.nextTargetRow == 0) {
            unit.nextTargetCol = unit.startCellX;
            unit.nextTargetRow = unit.startCellY;
        }
    }

    /** Starts the focus timer again; clear also drops the focus units. */
    private void refreshFocus(boolean clear) {
        GameState.focusTimerOn = true;
        GameState.focusTimerStart = Clock2.nowMillis();
        if (clear) {
            BattleUnit.focusUnits[0] = null;
            BattleUnit.focusUnits[1] = null;
        }
    }

    /** The focus units become the unit of the side nearest the ball and its nearest rival. */
    private void prepareFocus(int side) {
        Level team = sides[side];
        int own = team.findNearestUnit(team.toGridX(MovingEntity.playerEntity.curX), team.toGridX(MovingEntity.playerEntity.curY), false, false, false);
        BattleUnit.focusUnits[0] = own == -1 ? null : team.units[own];
        int rival = team.opponent.findNearestUnit(team.opponent.toGridX(MovingEntity.playerEntity.curX), team.opponent.toGridX(MovingEntity.playerEntity.curY), false, false, false);
        BattleUnit.focusUnits[1] = rival == -1 ? null : team.opponent.units[rival];
    }

    /** No unit of either side stands in this side's board cell (column, row). */
    private boolean isCellFree(int column, int row) {
        return !isCellOccupied(sideIndex, column, row);
    }

    /**
     * steerX and steerY become the point on the way from (x, y) to (tx, ty) whose distance from
     * (x, y) is gap (the whole way when it is farther).
     */
    private static void steerFocus(int gap, int x, int y, int tx, int ty) {
        long total = GameState.distance(tx - x, ty - y);
        if (total <= gap) {
            steerX = tx;
            steerY = ty;
        } else {
            steerX = x + (int) ((tx - x) * (long) gap / total);
            steerY = y + (int) ((ty - y) * (long) gap / total);
        }
    }

    // --- savedata (members its callers use)
    /** Whether the squad player (squad index) of this side was sent off in the match: a red card made his lineup slot unavailable. */
    public boolean isSentOff(final int player) {
        for (int slot = 0; slot < BattleUnit.unavailable[sideIndex].length; slot++) {
            if (BattleUnit.unavailable[sideIndex][slot] && GameState.lineup[sideIndex][slot] == player) {
                return true;
            }
        }
        return false;
    }
    /** The user's side (0 home, 1 away) and the other one, set as a match is prepared. */
    public static int playerIdx, opponentIdx;
    /** Per squad member, the position and rating read from the profile (SaveData.loadTeam). */
    public int[] positions = new int[30], ratings = new int[30];
    /** The kit's four colours, bytes 66 to 69 of the team's player block. */
    public int[] colors = new int[4];
    /** The team's morale from its profile. */
    public int morale;

    /** setControl chose who plays the sides of the next match; startMatch keeps that choice and clears this. */
    public static boolean controlChosen;

    /**
     * Who plays this side (active, kept across the new sides startMatch builds): 0 the user, 3 the
     * computer. active is 1 for the computer, as the side's tactics test it (active == 1 and != 0).
     */
    public final void setControl(int control) {
        this.active = control == 0 ? 0 : 1;
        controlChosen = true;
    }

    public final void setMorale(int morale) {
        this.morale = morale;
    }

    // --- screens-c (members its callers use)
    /** The level chosen before the match (PopResultState), -1 for none. */
    public static int selectedLevel = -1;
    /** The values PopResultState sets for the left and the right slot before the match (1 and -1). */
    public static final IntBox leftSlot = new IntBox(), rightSlot = new IntBox();

    /** Counts one goal for this side, as a simulated match credits its goals. */
    public final void recordGoal() {
        setScore(score.getValue() + 1);
    }

    // --- match (z1: the side's per-unit tables, sized as the code indexes them)
    /** The home and the away side of the match (initSides); the result screen reads their scores. */
    public static Level home, away;

    public Level() {
        revealed = new boolean[11];
        // hitTimers is eventCounts under another name: a unit's queued events, cleared (resetHitTimer)
        // before new ones are queued and 0 while it has none.
        eventCounts = new int[11];
        hitTimers = eventCounts;
        // Sixteen ints per unit (index << 4).
        eventQueue = new int[11 << 4];
        slotCounters = new int[11];
        zoneCounters = new int[176];
        // tactics holds the four tactic bytes the save restores (SaveData.restoreSelectedState) and is
        // read at tacticIndex; tacticSettings at fireIndex (1 to 3) and 2, 3.
        tactics = new int[4];
        tacticSettings = new int[4];
        // fireModes and arrayPe are tacticSettings under other names: the restart taker's side and the
        // move flags (updateMoveFlags) read the setting at fireIndex too.
        fireModes = arrayPe = tacticSettings;
        // placeInitialUnits clears an entry per slot.
        arrayOJ = new int[11];
        // chooseAction's candidates: ten step targets, eight pass directions, five shot points, four ints each.
        stepCandidates = new int[10][4];
        passCandidates = new int[8][4];
        fireCandidates = new int[5][4];
    }

    static {
        // actionTable is actionScores under another name: chooseAction scores its five actions in the
        // rows updateUnit then reads (kind, score, target x and y, mode).
        actionTable = actionScores = new int[5][5];
        // chooseTargetOption's weight per candidate (at most eight).
        gridValues = new int[8];
        // No slot is picked for the user's side (selectActiveUnit): its chaser is the nearest unit, not slot 0.
        noValue = -1;
        // No stick direction has been read for a throw-in's kick (advanceState's step 10 reads
        // the first while it is -1, and each throw-in's kick sets it back to -1).
        shotDirection = -1;
        // enterPhase clears a flag per unit at a corner or free kick (11 entries).
        flags = new boolean[11];
        // placeInitialUnits' slot maps: up to 20 slots (countA 4 leaves its last unit at slot 16).
        accumA = new int[20];
        accumB = new int[20];
        // (chosen) The corner's slots in board cells toward the goal attacked (y on the corner's
        // side when mirrored): 0 the penalty spot, 1 and 2 the posts, 3 to 8 around the box, the
        // rest back up the pitch; the defenders stand on the same slots reflected.
        coeffTableA = new byte[] { 13, 15, 15, 12, 12, 13, 13, 11, 10, 6, 6, 4, 2, 2, 0, -4, -4, -8, -10, -10 };
        coeffTableB = new byte[] { 0, -1, 1, -3, 3, -5, 5, 0, -2, -6, 6, 0, -4, 4, 0, -4, 4, 0, -3, 3 };
        // (chosen) Per count of attackers (1 to 7) and of defenders (1 to 9): how many take the
        // outer slots, a post and the spot. The draws are MathUtil.randomRange's (the upper bound
        // left out): one post (slot 1) and the outer slots 3 to 7, of which the defenders leave one
        // free when they also cover the spot.
        coeffTableC = new byte[] { 0, 0, 1, 1, 0, 1, 1, 1, 1, 2, 1, 1, 3, 1, 1, 4, 1, 1, 5, 1, 1 };
        coeffTableD = new byte[] { 0, 1, 0, 1, 1, 0, 2, 1, 0, 3, 1, 0, 4, 1, 0, 4, 1, 1, 4, 1, 1, 4, 1, 1, 4, 1, 1 };
        // (chosen) Per AI grade (as PRESS_LIMITS), the frames a carrier has held the ball
        // (possessionTicks) before a presser of work rate 0 closes in (role 7); a higher work
        // rate closes in sooner.
        pressThresholds = new int[] { 25, 20, 16, 12, 8, 5 };
        // (chosen) chooseAction's shot range: from column 12 toward the goal attacked, rows -4 to 4.
        shotRangeX = -12;
        shotMinY = -4;
        shotMaxY = 4;
    }

    /**
     * Per formation, the units' four zone extents as the formation record gives them (the four
     * bytes after a unit's home x and y, which loadLevel copies into byteBuffer): row f at i << 2
     * for unit i; the keeper's, which no record holds, stay 0.
     */
    private static void loadHitShapes() {
        int count = GameState.formationData.length / 67;
        hitShapes = new int[count][44];
        for (int f = 0; f < count; f++)
            for (int i = 1; i < 11; i++)
                for (int k = 0; k < 4; k++)
                    hitShapes[f][(i << 2) + k] = GameState.formationData[f * 67 + 5 + (i - 1) * 6 + 2 + k];
    }
}
