/*
 * Models one side of a match: eleven BattleUnits, a 33 by 21 occupancy board copied from
 * baseBoard, and AI routines that place units at kickoff and weigh candidate targets.
 * placeInitialUnits works on the static currentSide2 and its opponent. It resets role fields and
 * both boards, then assigns up to ten units per side to formation slots drawn from the coefficient
 * tables. The unit searches filter on phase and role fields and return indices 1 to 10.
 * chooseTargetOption weights an option array and leaves its pick in static fields, so callers must
 * read bestX, bestY and bestUnitIndex before the next call overwrites them.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable
{
    /**
     * Side whose facing decides which goal end computeEdgeDistance measures from.
     */
    public static Arena leftSide;
    /**
     * Scratch holding the last slot offset that placeInitialUnits passed to setUnitTarget.
     */
    private static int kickTargetX, kickTargetY;
    /**
     * Read right after oppSide.aimAtMoveTarget in placeInitialUnits, to locate the unit being
     * marked.
     */
    public static int targetX, targetY;
    /**
     * When nonzero, findNearestUnit also accepts units whose bonusL is 12, the value the
     * opponent's placed units receive.
     */
    public static int mode;
    /**
     * In its first pass, findClosestUnit skips any unit whose bonusA2 is above this limit.
     */
    private int maxRowLimit;
    /**
     * Holds 33 columns by 21 rows, indexed as (gridX + 16) * 21 + (gridY + 10), so gridX runs from
     * -16 to 16 and gridY from -10 to 10.
     */
    private static final byte[] baseBoard = new byte[693];
    /**
     * findNearestUnit skips this index when excludeCurrent is set; -1 excludes nothing because
     * unit indices start at 1.
     */
    private static int excludedIndex = -1;
    /**
     * Number of (direction, distance) pairs in arrayOc checked by the auto-attack test; arrayOc
     * holds 20 ints, so at most 10 pairs fit.
     */
    private static int obstacleCount;
    /**
     * Output of chooseTargetOption: the chosen option's coordinates and its unit index.
     */
    private static int bestX, bestY, bestUnitIndex;
    /**
     * Per-option weights built by chooseTargetOption; it must have at least count entries.
     */
    private static int[] gridValues;
    /**
     * Set only when chooseTargetOption picks an option for action 7, from the direction and
     * obstacle test.
     */
    private boolean autoAttack;
    /**
     * Steers the team filter in findClosestUnit; magnitudes above 5 demand a specific team,
     * smaller ones only exclude one.
     */
    private int pivotY;
    /**
     * For action 3, an option in direction sector 2 is multiplied by 256 while this is set.
     */
    private boolean flagOh;
    public boolean facingLeft;
    public int sideIndex;
    /**
     * -1 is required for the blocking case in updateMoveFlags and for the forced change when
     * active is 1.
     */
    public int attackMode2 = -1;
    /**
     * Grid column threshold: a unit at or past boardEdge - 1 skips the action-7 cell scoring and
     * uses the narrower obstacle cone.
     */
    private int boardEdge;
    /**
     * Together with blockedSouth, disables the board-cell filter for actions other than 7, and
     * boosts certain action-6 directions.
     */
    private boolean blockedNorth;
    private boolean blockedSouth;
    /**
     * Under action 7, replaces the cell checks with computeDefensiveScore and resets the first two
     * options to a fixed multiple of the weight.
     */
    private boolean defensiveMode;
    /**
     * The action-7 auto-attack is considered only while this is -1.
     */
    public int lockedUnit;
    /**
     * When 1 (and attackMode2 is -1), updateMoveFlags marks every default-role unit it handles as
     * changed.
     */
    public int active;
    public Arena opponent;
    /**
     * Index 0 is handled apart: the searches below start at 1, and placement gives the opponent's
     * unit 0 bonusL 14.
     */
    public BattleUnit[] units = new BattleUnit[11];
    private int baseScore;
    /**
     * Per-unit result of updateMoveFlags.
     */
    public boolean[] changedFlags = new boolean[11];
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
    private static final byte[] coeffTableA;
    /**
     * Y offset per formation slot; placement keeps its sign when localMirror holds and negates it
     * otherwise, while coeffTableA gives the X offset.
     */
    private static final byte[] coeffTableB;
    /**
     * Rows of three counts (outer, inner, centre) for the own side; row countA - 1 starts at
     * (countA - 1) * 3.
     */
    private static final byte[] coeffTableC;
    /**
     * Same three-count layout for the opponent, chosen by countB.
     */
    private static final byte[] coeffTableD;
    /**
     * Own-side slot-to-unit map of 16 entries; -1 marks a free slot, and it also serves as the
     * reserved list for unit searches.
     */
    private static int[] accumA;
    /**
     * Opponent slot-to-unit map, used like accumA.
     */
    private static int[] accumB;
    /**
     * Side that placeInitialUnits and findBestUnitSlot act on; its opponent field must be set.
     */
    public static Arena currentSide2;
    /**
     * Per-side occupancy board, reset from baseBoard at placement and read with the same index
     * layout.
     */
    private byte[] boardCopy = new byte[693];
    /**
     * findUnitInRange rejects this index when skipSelected is true.
     */
    public static int selectedIndex;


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
        Arena ownSide;
        Arena oppSide;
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
                    k = GameState.randomRange(3, 8);

                    while (ownSlots[k] != -1)
                    {
                        k = GameState.randomRange(3, 8);
                    }

                    outerCount--;
                }
                else if (innerCount > 0)
                {
                    k = GameState.randomRange(1, 2);

                    while (ownSlots[k] != -1)
                    {
                        k = GameState.randomRange(1, 2);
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
                assignSlot(ownSide, unitOwn, unitIdx);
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
                    k = GameState.randomRange(1, 2);

                    while (oppSlots[k] != -1)
                    {
                        k = GameState.randomRange(1, 2);
                    }

                    innerCount--;
                }
                else if (outerCount > 0)
                {
                    k = GameState.randomRange(3, 8);

                    while (oppSlots[k] != -1)
                    {
                        k = GameState.randomRange(3, 8);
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
                            k = GameState.randomRange(3, 8);

                            while (oppSlots[k] != -1)
                            {
                                k = GameState.randomRange(3, 8);
                            }
                        }
                        else
                        {
                            k = GameState.randomRange(1, 2);

                            while (oppSlots[k] != -1)
                            {
                                k = GameState.randomRange(1, 2);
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

                assignSlot(oppSide, unitOpp, unitIdx);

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
    private static int findUnitInRange(Arena side, int i, int iLimit, int incr, int statIndex, int[] reserved, boolean skipSelected)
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
                            score = GameState.adjustStat(GameState.playerStats[offset + statIndex]);
                        }
                        else
                        {
                            score = GameState.playerStats[offset + statIndex];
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
                if (MathUtils.abs(pivotY) > 5)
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
        return GameState.distance((((!leftSide.facingLeft)?(-GameState.fieldHalfLength + 8):(GameState.fieldHalfLength - 8)) << 8) - x, 0 - y) >> 8;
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

            weight = MathUtils.max(baseScore, 1);
        }

        // Trait bit 1 forces leanUp off and bit 0x10 forces it on; bit 1 wins when both are set.
        boolean leanUp = GameState.randomRange(0, 5) < 3;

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
            int dir = normalizeDir(BattleUnit.angleOf(options[n][0] - unit.curX, options[n][1] - unit.curY));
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

                if (BattleUnit.sameDirection(dir, facing) && BattleUnit.sameDirection(dir, 2))
                {
                    bonus = 5;
                }
                else if (unit.bonusA2 <= receiver.bonusA2 && (optionGridY >= 7 || optionGridY <= -7))
                {
                    bonus = 3;
                }
                else if (BattleUnit.sameDirection(dir, facing) && (dir == 0 || dir == 4))
                {
                    bonus = 2;
                }

                if (BattleUnit.sameDirection(dir, opposite))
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
                    int roll = GameState.randomRange(0, 10);
                    int skill;

                    if (isOutsideTrack(unit.curX, unit.curY))
                    {
                        skill = unit.longShotSkill;
                    }
                    else
                    {
                        skill = unit.shotSkill;
                    }

                    int chance = MathUtils.random(0, 100);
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
                    threshold = GameState.randomRange(1, total);
                }
            }

            for (int n = 0; n < count; n++)
            {
                running += gridValues[n];

                if (running >= threshold)
                {
                    if (action == 7)
                    {
                        int dir = normalizeDir(BattleUnit.angleOf(options[n][0] - unit.curX, options[n][1] - unit.curY));

                        // Auto-attack is considered only for sectors 1 to 3, for a unit past
                        // column 0 or in field position 2 or 3, and with no locked unit.
                        if (dir > 0 && dir < 4 && (unit.bonusA2 > 0 || unit.fieldPosition == 3 || unit.fieldPosition == 2) && lockedUnit == -1)
                        {
                            int targetPosX = options[n][0];
                            int targetPosY = options[n][1];
                            int shotDir = normalizeDir(BattleUnit.angleOf(targetPosX - unit.curX, targetPosY - unit.curY));
                            boolean covered = false;

                            // An obstacle covers the shot if it lies within ±2 sectors at distance
                            // 32 or less, or within ±1 at 64 or less. Near the board edge both
                            // windows shrink by one sector.
                            for (int k = 0; k < obstacleCount; k++)
                            {
                                int delta = BattleUnit.directionDelta(shotDir, arrayOc[k << 1]);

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
                            if (!covered && (GameState.difficulty > 0 || GameState.randomRange(0, 1) > 0))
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


}
