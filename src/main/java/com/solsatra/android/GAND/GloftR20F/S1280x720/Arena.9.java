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
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One instance per side, linked to the other side through opponent. The per-unit arrays below are
 * all indexed by the same 0..10 unit index as units.
 */
public final class Arena implements LayoutConstants, ThresholdTables {
    /**
     * Compared with unit.ownSide to tell whether a unit belongs to the side currently in control.
     */
    public static Arena current;
    public static int phase2;
    /**
     * Compared by identity with a unit; a matching unit is kept out of the early role reset that
     * canTurn units otherwise get.
     */
    public static BattleUnit ball;
    /**
     * When set, home-return for units with a fixed base role updates targetCellX/Y but leaves
     * anchorX and posX untouched.
     */
    private static boolean dragBlocked;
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
     * Match phase selector read throughout. For example, mode 0 enables home-return, mode 4
     * enables the set-piece reset, mode 5 places unit 0 on the goal line, and mode 8 changes the
     * aiming rule of role 17.
     */
    public static int mode;
    public static int lastPhase;
    /**
     * Zero on the side that may use the training and pass-selection paths of roles 15 and 16.
     */
    public int active;
    /**
     * Used in role 7 home-return to restore markedBy on the opposing unit at markedIndex.
     */
    public Arena opponent;
    /**
     * Mirrors every side-dependent coordinate: goal-line offsets, offsets in front of the leader,
     * and shot direction all flip sign on it.
     */
    public boolean facingLeft;
    /**
     * Index of this side, expected to be 0 or 1 because the opposing side is found as 1 -
     * sideIndex. It selects entries in occupants, activeByLane and the pending-slot queries.
     */
    public int sideIndex;
    /**
     * Upper limit for the column computed when an occupant unit is pushed forward; the column is
     * clamped to 0..boardEdge + 1.
     */
    private int boardEdge;
    public BattleUnit[] units = new BattleUnit[11];
    /**
     * Only -1 and 1 are tested. They flip which octants count as toward home, which column order
     * counts as behind the ball, and which roles may press.
     */
    public int attackMode2 = -1;
    /**
     * Marks a unit whose targets need recomputing. It is cleared only when a branch reports
     * refreshed, so a unit held back keeps its flag and retries on the next frame.
     */
    public boolean[] changedFlags = new boolean[11];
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
     * Per-unit timer. Several branches act only when the entry is zero, and resetHitTimer is
     * called before most new orders.
     */
    private int[] hitTimers;
    /**
     * Indexed by fireIndex. Value 5 lets a unit refresh when it is the holder's pass target, and
     * values 8 and 6 reweight the pass-distance roll in role 16.
     */
    public int[] plays;
    public int fireIndex;

    // Per-frame AI update of every unit on this side; unit 0 gets the role state machine below.
    private void updateUnits() {
        // The whole update is skipped when matchType is 99 and forceRetreat is set.
        if (GameState.matchType != 99 || !BattleUnit.forceRetreat) {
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
                            && (MovingEntity.movementMode == 9 || MovingEntity.movementMode == 1 || MovingEntity.movementMode == 0 && unit.ownSide == current && unit.ownSide.attackMode2 == 1)) {
                        if (!unit.ballInReach && !unit.blocked) {
                            unit.updateBehaviour();
                            continue;
                        }
                    } else if (unit == BattleUnit.activeByLane[unit.ownSide.sideIndex] && MovingEntity.movementMode == 0 && BattleUnit.pendingAction == 1 && unit.ownSide == current && unit.ownSide.attackMode2 == -1) {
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
                    if (index != 0 && (MovingEntity.inputLockedFlag || mode == 4) && GameState.matchType != 99 && (mode != 8 || phase2 >= 4)
                            && (sideIndex != GameState.humanSide && GameState.humanSide != 2 || GameState.pendingCount(sideIndex) <= 0 || unit.slot != GameState.pendingSlot(sideIndex, GameState.pendingCount(sideIndex) - 1))) {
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
                        if (hitTimers[index] == 0 || index != 0 && BattleUnit.gridX < 40) {
                            resetHitTimer(index);
                            unit.anchorX = spreadCoord(unit.startCellX);
                            unit.posX = spreadCoord(unit.startCellY);
                            unit.role = unit.baseRole;
                            recordEvent(index, 1, unit.anchorX, unit.posX, 1);
                            recordEvent(index, 6, -1, -1, unit.facing);
                            recordEvent(index, 12, -1, -1, GameState.randomRange(5, 15));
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
                                    recordEvent(index, 1, spreadCoord(GameState.clamp(gridToPosition(unit.curX) + 8, 0, boardEdge + 1)), unit.curY, 1);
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
                        if (index == 0 && changedFlags[index] && (mode == 0 || phase2 != 0 || mode == 8 && GameState.matchType != 99)) {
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
                                } else if (waitingFlags[index] && GameCanvas.frameCount() % 20 == 0) {
                                    moveNow = 0;
                                } else {
                                    waitingFlags[index] = false;
                                    // The hold checks run only when the unit is within 96 (after
                                    // >> 8) of the player entity's anchor or its own distance is
                                    // within 96. A unit farther away moves home at once.
                                    if (GameState.distance(MovingEntity.playerEntity.anchorX - mover.curX, MovingEntity.playerEntity.posX - mover.curY) >> 8 <= 96 || mover.distance >> 8 <= 96) {
                                        int unitColumn = gridToPosition(mover.curX);
                                        int ballColumn = gridToPosition(MovingEntity.playerEntity.curX);
                                        int homeX = cellToCoord(mover.homeCellX);
                                        int homeY = cellToCoord(mover.homeCellY);
                                        // homeDir is the octant from the unit to its home point,
                                        // normalised the same way as the facing used in the turn
                                        // test below.
                                        int homeDir = normalizeDirection(BattleUnit.directionOctant(homeX - mover.curX, homeY - mover.curY));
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
                                            int turn = BattleUnit.wrapDelta8(normalizeDirection(mover.facing2), homeDir);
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
                                        unit.posX = facingLeft ? (row << 5) + GameState.randomRange(-16, 16) << 8
                                                : -((row << 5) + GameState.randomRange(-16, 16) << 8);
                                    } else {
                                        unit.anchorX = cellToCoord(unit.targetCellX);
                                        unit.posX = cellToCoord(unit.targetCellY);
                                    }
                                    refreshed = true;
                                } else {
                                    refreshed = false;
                                }
                            } else if (plays[fireIndex] == 5) {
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
                        if (index == 0 && (mode == 0 || phase2 != 0 && phase2 != 12)) {
                            int dist = unit.distance;
                            int canIntercept = 0;
                            int pathHit = -1;
                            // reach is the unit's speed stat mapped into 5..25 and doubled in
                            // movementMode 1. It is later used as a step budget: countSteps must
                            // be below twice reach in the aerial scan, and reach widens the window
                            // in role 17.
                            int reach = BattleUnit.statToRange(unit.speedStat, 5, 25) * (MovingEntity.movementMode == 1 ? 2 : 1);
                            int ballAbsX = MathUtil.abs(MovingEntity.playerEntity.curX);
                            int outflanked;
                            // outflanked is 1 only in these cases: the ball's X is past the unit
                            // toward its goal (below curX when facingLeft, above otherwise), |ball
                            // Y| is below goalBottomY << 8, and movementMode is none of 0, 1, 2, 8
                            // or 9.
                            if ((facingLeft ? MovingEntity.playerEntity.curX >= unit.curX : MovingEntity.playerEntity.curX <= unit.curX) || MathUtil.abs(MovingEntity.playerEntity.curY) >= GameState.goalBottomY << 8
                                    || MovingEntity.movementMode == 0 || MovingEntity.movementMode == 1 || MovingEntity.movementMode == 2 || MovingEntity.movementMode == 9 || MovingEntity.movementMode == 8) {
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
                            if (ballToGoal < BattleUnit.statToRange(unit.blinkTimer, 130, 170) << 8) {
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
                                    if ((MovingEntity.movementMode != 2 && MovingEntity.movementMode != 8 || !facingLeft ? MovingEntity.playerEntity.anchorX == 135168 : MovingEntity.playerEntity.anchorX == -135168)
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
                                    if (interceptY <= GameState.goalBottomY + 1 << 8 && interceptY >= GameState.goalTopY - 1 << 8 || (MovingEntity.movementMode == 2 || MovingEntity.movementMode == 8)
                                            && interceptY > GameState.boxTopY + GameState.goalTopY << 7 && interceptY < GameState.boxBottomY + GameState.goalBottomY << 7) {
                                        canIntercept = 1;
                                    } else {
                                        canIntercept = 0;
                                    }
                                    // canCover is 0 in any of these cases: movementMode 9 with the
                                    // ball not bouncing (what the first clause reduces to),
                                    // skillLevel 1 or lower, or interceptY within 32 units of the
                                    // box top or bottom. Otherwise it is 1.
                                    canCover = MovingEntity.movementMode != 1 && MovingEntity.movementMode == 9 && (MovingEntity.movementMode != 9 || !MovingEntity.bouncing) && MovingEntity.movementMode != 0
                                            || GameState.skillLevel <= 1 || interceptY <= GameState.boxTopY + 32 << 8 || interceptY >= GameState.boxBottomY - 32 << 8 ? 0 : 1;
                                    // For a ball at rest outside the box line that is still
                                    // interceptable, the target becomes the ball's current
                                    // position instead of the projected point.
                                    if (canIntercept != 0 && MovingEntity.atRest && MovingEntity.movementMode != 1 && MovingEntity.movementMode != 2 && MovingEntity.movementMode != 9 && MovingEntity.movementMode != 8
                                            && ballAbsX > GameState.boxLineX << 8) {
                                        interceptX = MovingEntity.playerEntity.curX;
                                        interceptY = MovingEntity.playerEntity.curY;
                                    }
                                }
                                // In movementMode 9, with no intercept and the lead unit holding
                                // the ball, the stored path is scanned for where the ball comes
                                // down.
                                if (canIntercept == 0 && isInsideLeftBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX) && MovingEntity.movementMode == 9 && BattleUnit.leadUnit.hasBall()) {
                                    int range = BattleUnit.statToRange(unit.blinkTimer, 40, 100);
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
                                    && (MovingEntity.pathIndex > unit.reactionDelay || MovingEntity.pathIndex > 3 || !BattleUnit.sameDirection(unit.facing2, unit.facing))) {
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
                                    && (MovingEntity.movementMode != 2 && MovingEntity.movementMode != 8 && MovingEntity.movementMode != 9 || isInsideRightBound(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.posX))
                                    && weakest.slot == 0 && MovingEntity.playerEntity.curY < GameState.areaBottomY << 7 && MovingEntity.playerEntity.curY > GameState.areaTopY << 7) {
                                // Role 15 is taken if the ball is inside the left bound and unit 0
                                // is nearer to it than rival, if the ball passes
                                // isInsideRightBound, or if the ball is inside the left bound with
                                // interceptY within 32 units outside the box edges.
                                if (isInsideLeftBound(ballX, ballY) && GameState.distance(unit.curX - ballX, unit.curY - ballY) < GameState.distance(rival.curX - ballX, rival.curY - ballY)
                                        || isInsideRightBound(ballX, ballY)) {
                                    resetHitTimer(0);
                                    unit.role = 15;
                                } else if (isInsideLeftBound(ballX, ballY) && interceptY > GameState.boxTopY - 32 << 8 && interceptY < GameState.boxBottomY + 32 << 8) {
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
                                                && (BattleUnit.findWeakestUnit(sideIndex, true).slot == 0 && MovingEntity.playerEntity.curY < GameState.areaBottomY << 7
                                                && MovingEntity.playerEntity.curY > GameState.areaTopY << 7 ? 1 : 0) != 0 || outflanked != 0) {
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
                                            unit.clearMotion();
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
                                            if ((GameState.distance(unit.curX - leaderUnit.curX, unit.curY - leaderUnit.curY) <= 5120 && MathUtil.abs(leaderUnit.curY) < 11520 ? 1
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
                                                        && MathUtil.abs(leaderUnit.curY) < 7680) {
                                                    busyFlag = true;
                                                }
                                            } else {
                                                busyFlag = false;
                                            }
                                        }
                                        recordEvent(0, 1, unit.anchorX, unit.posX, -1);
                                        // Action 12 starts only in movementMode 7 while busyFlag
                                        // is set and the unit canShoot.
                                        if (unit.canShoot && busyFlag && MovingEntity.movementMode == 7) {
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
                                        if (unit.animFrame == lastFrame && MovingEntity.movementMode == 7) {
                                            leaderUnit.releaseBall();
                                            int shotY = GameState.randomRange(-168, 168) << 8;
                                            if (unit.facing2 > 2 && unit.facing2 < 6) {
                                                shotY = GameState.randomRange(0, 168) << 8;
                                            } else if (unit.facing2 < 2 || unit.facing2 > 6) {
                                                shotY = GameState.randomRange(-168, 0) << 8;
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
                                            if (MovingEntity.movementMode != 2 && MovingEntity.movementMode != 8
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
                                            if (MovingEntity.movementMode == 6 && !attacked) {
                                                unit.setActionState(3);
                                                unit.setStance(3);
                                                unit.setAction(12);
                                                BattleUnit.hasLink = true;
                                            }
                                        }
                                        // When looped action 107 ends, an active unit begins
                                        // respawning; otherwise its motion is cleared.
                                        if (unit.actionCode2 == 107 && unit.loopedFlag) {
                                            if (unit.active) {
                                                unit.beginRespawn();
                                                break;
                                            }
                                            unit.clearMotion();
                                        }
                                        break;
                                    }
                                    // A new pass target is chosen on even gridX frames while input
                                    // is unlocked, or on every frame once gridX reaches 48.
                                    if (!MovingEntity.inputLockedFlag && (BattleUnit.gridX & 1) == 0 || BattleUnit.gridX >= 48) {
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
                                        int roll = GameState.randomRange(0, 99);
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
                                        if (plays[fireIndex] == 8) {
                                            weights[0] = 50;
                                            weights[1] = 30;
                                            weights[2] = 20;
                                        } else if (plays[fireIndex] == 6) {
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
                                        if (MathUtil.abs(BattleUnit.wrapDelta8(faceDir, unit.facing2)) > 1) {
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
                                        if (mode == 8 || lastPhase == 8 || GameState.matchType == 99) {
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
                                                BattleUnit.aimTargetY = (GameState.aimInput - (GameState.aimAreaWidth >> 1)) * (GameState.goalBottomY - GameState.goalTopY << 7) / (GameState.aimAreaWidth >> 1);
                                                BattleUnit.aimTargetZ = (GameState.aimAreaHeight - GameState.aimInput) * (GameState.goalHeight << 8) / GameState.aimAreaHeight;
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
                                                int limit = MathUtil.min(300, MovingEntity.pathIndex + 80);
                                                int lineX = MathUtil.abs(unit.curX);
                                                BattleUnit holder = BattleUnit.allyLeader != null ? BattleUnit.allyLeader : BattleUnit.leadUnit;
                                                if (BattleUnit.retreating && holder.facing2 % 4 != 0) {
                                                    lineX = MathUtil.abs(facingLeft ? unit.curX + 5120 : unit.curX - 5120);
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
                                            if (mode != 8 && GameState.matchType != 99 || (unit.flags & 0x80) == 0) {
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
                                            if (MovingEntity.movementMode == 9) {
                                                MovingEntity ballCheck = MovingEntity.playerEntity;
                                                if (MovingEntity.movementMode != 1) {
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
                                                    && MovingEntity.playerEntity.curX <= -GameState.areaLineX << 8 && MovingEntity.playerEntity.curX >= -137728
                                                    || !unit.ownSide.facingLeft && MovingEntity.playerEntity.curX >= GameState.areaLineX << 8 && MovingEntity.playerEntity.curX <= 137728)
                                                    && MovingEntity.playerEntity.curY > GameState.areaTopY + 32 << 8 && MovingEntity.playerEntity.curY < GameState.areaBottomY - 32 << 8) {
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
                                        if (MovingEntity.movementMode != 2 && MovingEntity.movementMode != 8 || (facingLeft ? unit.facing <= 4 : unit.facing <= 0 || unit.facing >= 4)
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
}
