/*
 * Keeps one side of a battle per instance: 11 units, a link to the opposing side, per-unit event
 * queues and a 33 x 21 occupancy grid, while static fields hold state both sides share.
 * layoutZones reads the enemy's positions and a table row to fill three groups of hold-zone slots,
 * and it calls collectSlots, which fills orderedSlots. updateHoldStates then uses orderedSlots,
 * bounds and those slots to steer ordered units into zones, so it must run after layoutZones on
 * the same side. findFreeCell walks square rings over the grid that markOccupied fills, and
 * clearAll resets both sides and places reserve units.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Instances are reached through sides, leftSide and rightSide. units, opponent and the grid are
 * per side; the zone state below is static and is overwritten by each layoutZones call.
 */
public final class Arena implements Hittable, Renderable
{

	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	STATIC FIELDS
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	public static     int        					       activeSide;
	/**
	 * clearAll moves 2 reserve units on this side and 4 on the other, searching from slot 8 or 10
	 * downward.
	 */
	public static     int							       playerSide;								// Player-controlled side

	/**
	 * clearAll reads indices 0 and 1, so both entries must be set before it runs.
	 */
	public  static  Arena[] sides;
	public  static  Arena  leftSide;						   // Left battlefield
	public  static  Arena rightSide;						   // Right battlefield

	/**
	 * When set, updateHoldStates zeroes the assignment records and forces every ordered unit to be
	 * reassigned in that call.
	 */
	public  static  boolean   paused;

	/**
	 * Zero is the only value that skips the reset in updateHoldStates; it also selects the search
	 * radius and edge rule in findFreeCell.
	 */
	public  static  int 	  mode;								   // Active screen/state spec index

	/**
	 * clearAll sets this to -1.
	 */
	public static   int 	  positionA;

	// Set while the hold records are being reset this frame
	private static boolean initialized = false;

	// Zone slots, one row per slot: [minX, maxX, minY, maxY, group, index, timer, owner]
	private static int[][] candidatesZero;
	/**
	 * Group 1 slots, with centerCount rows used.
	 */
	private static int[][] candidatesOne;
	/**
	 * Group 2 slots, with rightCount rows used; their X range lies 15 to 45 cells from
	 * activeIndex.
	 */
	private static int[][] candidatesTwo;

	private static boolean holdoutMode;

	// Target point computed by the aiming helpers
	public static int targetX;
	public static int targetY;

	/**
	 * Written by computeOffset and not read elsewhere in this class.
	 */
	private static int focusX;
	private static int focusY;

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

	public boolean                facingLeft;
	/**
	 * Read by shouldAttack for the marked unit; layoutZones calls collectSlots on the enemy's
	 * opponent.
	 */
	public Arena               opponent;

	/**
	 * layoutZones only scans indices 1 to 10; formation arrays index this by slot.
	 */
	public  BattleUnit[] units               		 = new BattleUnit[11];     // Team unit array [11]

	/**
	 * Only matters in mode 4: while it is -1, findFreeCell accepts ring cells only when their X is
	 * below boardEdge.
	 */
	public int attackMode2 = -1;

	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	GRID CELL SYSTEM
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	private static final int[] directionOffsets = {-1,-1,0,1,1,1,0,-1,-1,-1};

	// Per-unit event records, 16 ints per unit
	protected int[] eventQueue;
	// Number of event records per unit
	private int[] eventCounts;

	/**
	 * Links assigned records to their zone slots, then for each ordered unit of this side either
	 * drops its assignment when it is outside bounds, keeps it while its timer lasts and its slot
	 * is unchanged, or asks assignSlot for a new lane. A unit already holding is re-centred on its
	 * slot when the slot's X range has moved or the unit's X lies outside it.
	 */
	private static void updateHoldStates(Arena battlefield) {

        // Zeroed records read as group 0, slot 0 in the linking loop below, and initialized forces
        // the reassign branch for every unit.
        if (mode != 0 || paused) {
            for(int i = 0; i < 3; i++)
                Clock.fill(assignRecords[i], 0);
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
                        Clock.fill(assignRecords[i], -1000);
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
                        assignRecords[i][6] -= Controls.frameTime;
                        if (assignRecords[i][6] >= 0) {
                            int[][] layoutSlots;
                            switch (assignRecords[i][4]) {
                                default:
                                    layoutSlots = null;
                                    break;
                                case 0:
                                    layoutSlots = Arena.candidatesZero;
                                    break;
                                case 1:
                                    layoutSlots = Arena.candidatesOne;
                                    break;
                                case 2:
                                    layoutSlots = Arena.candidatesTwo;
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
                                    u.comboCount2 = a2 + (MathUtil.abs(a3 - a2) / 2);
                                    u.comboTimer = a4 + (MathUtil.abs(a5 - a4) / 2);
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
	 * Cell (x, z), with x from -16 to 16 and z from -10 to 10, sits at (16 + x) * 21 + z + 10; 0
	 * means free.
	 */
	private byte[] boardCopy = new byte[693];                     // Occupancy grid, 33 x 21 cells

	/**
	 * In mode 4 without attackMode2, ring cells are only accepted when their X is below this
	 * value.
	 */
	private int boardEdge;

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
        if (Arena.mode != 0)
            gridLoopSize = 16;
        else
            gridLoopSize = 8;
        if (Arena.mode == 5 || Arena.mode == 7 || Arena.mode == 6)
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
                            if (Arena.mode != 4) {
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
		Arena.positionA = -1;
        boolean flagHoldout = Controls.holdoutActive;

        for (i = 0; i < 2; i++) {
            for (j = 0; j < 11; j++) {
                BattleUnit u = sides[i].units[j]; // Get current battle unit
                if (u.engaged)
                    u.engaged = false; // Reset engaged flags
                sides[i].changedFlags[j] = false;

                // Role and bonusL are -1, which updateHoldStates skips.
                u.role = u.bonusL = -1;
                u.active = false;

                u.curX = Arena.computeDestination(u);
                u.curY = sides[i].toWorldX(u.bonusG);
                u.curZ = 0;
                u.setFacingAndTarget(i == 0 ? 2 : 6);
            }
        }
        // World points for reserve units: rows 0 to 3 lie at negative X for the active side, rows
        // 4 to 7 at positive X for the other side.
        final int[][] teamPositionOffset = {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-56000, 0}, {16000, -21000}, {28000, 0}, {16000, 21000}, {56000, 0}};
		for ( i = 0; i < 2; i++) { // For each side
            for ( j = 0; j < ((i==Arena.playerSide) ? 2 : 4); j++) {
                // The search starts at slot 8 on the player's side and slot 10 on the other, one
                // lower for each j.
                int deadUnitIndex = sides[i].findIdleUnit(((i==Arena.playerSide) ? 8 : 10) - j, 2, -1);

                if(deadUnitIndex != -1){
                                sides[i].units[deadUnitIndex].endTurn(true);
                                // For the non-active side with j = 1 the row is (1 << 2) + 1 = 5,
                                // giving (28000, 0).
                                sides[i].units[deadUnitIndex].curX = teamPositionOffset[((i==Arena.activeSide ? 0 : 1) << 2) + j][0];
                                sides[i].units[deadUnitIndex].curY = teamPositionOffset[((i==Arena.activeSide ? 0 : 1) << 2) + j][1];
                }
                
            }
        }

        Arena.resetEntities();
        Arena.leftSide.clearCounters();
        Arena.rightSide.clearCounters();
        if (BattleUnit.allyLeader != null)
            BattleUnit.allyLeader.deactivate();
        BattleUnit.secondaryTarget = null;
        BattleUnit.clearSelection(); // Deselect
        // Releases are done for both side indices 0 and 1.
        Arena.releaseUnit(null, 0);
        Arena.releaseUnit(null, 1);

        MovingEntity.respawnFlag = false;
        holdoutMode = false;
    }



    /**
     * Unit slots picked by collectSlots, -1 when unused; updateHoldStates steers these units.
     */
    private static int[] orderedSlots = new int[3];
    private static int counter;



    /**
     * Orders the side's formation slots as: the slot with stance 3, up to two slots with stance 8
     * in slot order, then the slot with stance 2. For stances 3 and 2 the highest matching slot
     * wins. Returns how many were stored, and layoutZones uses that count to pick a layout.
     */
    private static int collectSlots(Arena side) {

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

    /**
     * One filled column of up to 21 cells, shared by all instances and refilled on every call.
     */
    private static byte[] rowBuffer = new byte[21];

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

	// Hold zone bounds: [minX, maxX, minY, maxY]
	private  static int[] bounds;
	    /**
	     * Set by layoutZones to the furthest enemy unit X in its facing direction: the lowest X
	     * when the enemy faces left, the highest otherwise. Units 1 to 10 count whether or not
	     * they are on the field.
	     */
	    public static int activeBank;
	/**
	 * Centre X of the hold zone, from gridToPosition on the column picked from cubesB.
	 */
	private static int activeIndex;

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

	/**
	 * Rows used in candidatesZero, candidatesOne and candidatesTwo; layoutZones resets all three.
	 */
	private static int leftCount;
	private static int centerCount;
	private static int rightCount;

    /**
     * Three records, one per ordered slot: columns 0 to 3 hold the zone range last taken, 4 the
     * group or -1000, 5 the slot row, 6 a countdown timer.
     */
    private static int[][] assignRecords;

    /**
     * Two records with the same column layout as assignRecords.
     */
    private static int[][] gridR;

	/**
	 * The layoutTable entry most recently chosen by layoutZones.
	 */
	private static int[][] currentLayout;

	/**
	 * Indexed by ordered-slot count plus 3 per on-field enemy beyond three, minus one; each entry
	 * lists 8-int rows of unit, second unit or -1, two offsets, group and three values copied into
	 * a slot.
	 */
	public static int[][][] layoutTable = null;

    //--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	//	BOUNDARY/POSITIONING SYSTEM
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static int[][][] cubesB;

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
                MathUtil.abs(gridX - edgeThreshold);
                MathUtil.abs(MovingEntity.playerEntity.curY / 10);
            } else if (MovingEntity.playerEntity.curY > 0) {
                MathUtil.abs(gridX - edgeThreshold);
                MathUtil.abs(MovingEntity.playerEntity.curY / 10);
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
        if (Controls.difficulty > 1) {
            if (A_Unit.bounced || (facingLeft ? A_Unit.curX < u.curX
                    : A_Unit.curX > u.curX || Controls.distance(u.curX - targetX, u.curY - targetY) > limitLow)) {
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

                    int dist = Controls.preciseDistance(tx - target.curX, ty - target.curY);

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


            Arena.targetX = tx;
            Arena.targetY = ty;

            // Set only when the target is ahead.
            BattleUnit.isInvincible = true;
        } else {
            // Target behind me: aim at the player directly.
            Arena.targetX = MovingEntity.playerEntity.curX;
            Arena.targetY = MovingEntity.playerEntity.curY;
            BattleUnit.bIsAim = true;
        }

        if (Controls.difficulty > 1) {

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
        if (Controls.matchType == 99 && BattleUnit.forceRetreat) return;

        // The event that sets forceRetreat is still recorded; only later ones are dropped.
        if (Controls.matchType == 99 && units[source].typeCode == 101 && eventId == 100) {
            BattleUnit.forceRetreat = true;
        }

        int idx = eventCounts[source];
        if (idx == 0) {
            eventQueue[source << 4] = -1;
            idx = 1;
        }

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
        int dist = Controls.distance(toX - fromX >> 8, toY - fromY >> 8);
        focusX = toX - ((toX - fromX >> 8) * 100 / dist << 8);
        focusY = toY - ((toY - fromY >> 8) * 100 / dist << 8);
    }

	/**
	 * Builds the hold zone for the given side from its enemy: bounds covers zoneHalfWidth cells
	 * around activeIndex in X and the enemy's on-field Y range widened by zoneHalfDepth. The
	 * layoutTable entry picked by ordered-slot count and on-field enemy count is turned into zone
	 * slots. updateHoldStates reads these slots later.
	 */
	private static void layoutZones(Arena battlefield) {
        Arena enemy = battlefield.opponent;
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

        activeIndex = enemy.gridToPosition(posScaleOffset);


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
                ut2 = MathUtil.abs(unpackedTmp - ut1);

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

}
