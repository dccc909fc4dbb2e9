/*
 * Picks one of five actions for a controlled unit on one side each time it is asked, by scoring
 * every action and then choosing among the scores. Each call clears the candidate tables and reads
 * the opponent's units to find threatened directions. It then fills step, teammate and fire
 * candidate tables, scores each table through scoreCandidates, and sets fixed scores for actions 3
 * and 4. The results go into the static actionScores table, which every Arena instance shares and
 * overwrites, so a caller must read row k of the returned action before chooseAction runs again
 * for any side. Per-instance fields such as lastAction, lastChannel, fadeFlag and dodgeCounter
 * carry state from one call to the next.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable {

    /**
     * Compared with 1 - sideIndex to pick which goal line the unused direction at the start of the
     * decision aims at.
     */
    public static int activeSide;
    private static boolean boardCached;
    /**
     * Step table indexed by octant d: DIR_STEPS[d] is the y step and DIR_STEPS[d + 2] the x step,
     * so d = 0 gives (0, -1), d = 2 gives (1, 0), d = 4 gives (0, 1) and d = 6 gives (-1, 0); the
     * two trailing entries keep d + 2 in range for d = 7.
     */
    private static final int[] DIR_STEPS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Template copied into boardCopy before enemy cells are marked, so marks from an earlier call
     * never build up.
     */
    private static final byte[] baseBoard = new byte[693];
    /**
     * Row per action 0 to 4: column 0 holds a fixed per-action constant, 1 the score, 2 and 3 a
     * target x and y, and 4 a unit index where one applies.
     */
    public static int[][] actionScores;
    private static int candidateCount;
    private static int bestX;
    private static int bestY;
    private static int bestUnitIndex;
    private static int shotMinY;
    private static int shotMaxY;
    private static int shotRangeX;
    /**
     * Compared with 1 to allow the lockedUnit check and the early return of action 2.
     */
    public int active;
    public Arena opponent;
    public boolean facingLeft;
    public BattleUnit aimTarget;
    public int sideIndex;
    private boolean inShotRange;
    private boolean defensiveMode;
    private boolean inOwnHalf;
    private boolean blockedNorth;
    private boolean blockedSouth;
    private boolean inGoodPosition;
    /**
     * -1 means none; otherwise set only by the random checks against enemies right in front of the
     * chosen step.
     */
    public int lockedUnit;
    /**
     * Written only when the weighted pick returns; a value of 4 turns on defensiveMode and a value
     * of 2 disables all directional fire candidates on the next call.
     */
    private int lastAction;
    public BattleUnit[] units = new BattleUnit[11];
    private byte[] boardCopy = new byte[693];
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
     * Controls.distance returns; -1 or any value past 12800 makes the next call reset it to 0.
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
                    int dist = Controls.distance(enemy.curX - unit.curX, enemy.curY - unit.curY) >> 8;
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
            BattleUnit.directionOctant(((1 - this.sideIndex == activeSide ? -Controls.goalX + 8 : Controls.goalX - 8) << 8) - unit.curX, -unit.curY);
            int posX = unit.curX;
            int posY = unit.curY;
            int bA = toGridX(posX);
            int bB = toGridX(posY);
            // Example: if shotRangeX were -12, the x threshold is 12 at difficulty 3 or higher and
            // 14 below it, so weaker play needs to be two cells further in before counting as in
            // range.
            int margin = (Controls.difficulty >= 3) ? 0 : 2;

            // The margin of the shot range depends on the difficulty.
            this.inShotRange = (bA >= (-(shotRangeX - margin))) && (bB >= shotMinY) && (bB <= shotMaxY);

            this.defensiveMode = (this.lastAction == 4) || ((MathUtil.abs(unit.cellY) > 5) && (MathUtil.abs(unit.cellY) < 8)) || ((unit.colorTint == 3) && (unit.cellX >= 8)) || ((unit.colorTint == 2) && (unit.cellX >= 0));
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
            int fw = BattleUnit.directionOctant((Controls.goalX << 8) - unit.curX, -unit.curY);
            if (!this.facingLeft) {
                fw = BattleUnit.directionOctant((-(Controls.goalX << 8)) - unit.curX, -unit.curY);
            }

            for (int o = 0; o < 11; o++) {
                BattleUnit enemy = this.opponent.units[o];
                if (enemy.phase == 0) {
                    int dist = Controls.distance(enemy.curX - unit.curX, enemy.curY - unit.curY) >> 8;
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
                            if (MathUtil.abs(xv) > MathUtil.abs(x2Neg)) {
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
                this.lastChannel += Controls.distance(this.lastX - unit.curX, this.lastY - unit.curY);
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
                int roll = Controls.randomRange(0, 100);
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
                        if (Controls.randomRange(0, 1) == 0 && this.dodgeCounter > 5) {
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
                    if (!Controls.isInBounds(ix, iy, -(unit.committed ? 64 : 32))) {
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
                        int yVal = Controls.distance(enemy.curX - this.stepCandidates[0][0], enemy.curY - this.stepCandidates[0][1]) >> 8;
                        int xVal = BattleUnit.wrapDelta8(fw, normalizeDir(BattleUnit.directionOctant(enemy.curX - this.stepCandidates[0][0], enemy.curY - this.stepCandidates[0][1])));
                        // The check fires only within 24 of the step point, above difficulty 1,
                        // with unit flag 16 set and on a 50 percent roll; later enemies in the
                        // loop may overwrite an earlier result.
                        if (yVal < 24 && Controls.difficulty > 1 && Controls.randomRange(0, 100) < 50 && (unit.flags & 16) != 0) {
                            if (xVal == 0) {
                                this.lockedUnit = 1;
                            } else if ((xVal == -1 || xVal == 1) && Controls.randomRange(0, 9) < 4) {
                                // The modulo folds the random values 4 and 5 to 0 and 1, while 3
                                // stays 3.
                                this.lockedUnit = Controls.randomRange(3, 5) % 4;
                            }
                        }
                    }
                }
            }

            // Candidate score: walk toward the computed free cell.
            actionScores[0][0] = 7;
            actionScores[0][1] = scoreCandidates(unit, this.stepCandidates, 1, 7);
            actionScores[0][2] = bestX;
            actionScores[0][3] = bestY;

            unit.updateVisibleEnemies();

            // Closest teammate per direction.
            for (int k = 0; k < 8; k++) {
                this.passCandidates[k][2] = -1;
            }
            // bestDist holds the nearest teammate distance seen so far in each octant, with -1
            // meaning none yet, so each octant keeps at most one pass candidate.
            int[] bestDist = Controls.filledArray(8, -1);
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
                        int dist = Controls.distance(unit.curX - ax, unit.curY - ay2);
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
            actionScores[1][1] = scoreCandidates(unit, this.passCandidates, 8, 6);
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
                            int yPos = Controls.distance(this.units[k].curX - ((this.facingLeft ? 528 : -528) << 8), this.units[k].curY);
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
                        actionScores[2][1] = scoreCandidates(unit, this.fireCandidates, 5, 3);

                        // Target point ahead of the chosen unit, toward the goal line.
                        int range = Controls.outerMinY << 8;
                        int distToGoal;
                        if (this.facingLeft) {
                            distToGoal = MathUtil.abs(135168 - target.curX);
                        } else {
                            distToGoal = MathUtil.abs(-135168 - target.curX);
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
                        int sideShift = MathUtil.abs(MovingEntity.playerEntity.curY - target.curY) / 20;
                        boolean awaySide = target.curY > 0 && this.facingLeft || target.curY < 0 && !this.facingLeft;

                        int moveX = this.facingLeft ? Controls.clamp(lead + target.curX, Controls.minAdvanceX << 8, 135168) : Controls.clamp(target.curX - lead, -135168, -Controls.minAdvanceX << 8);
                        int moveY = Controls.clamp((awaySide ? -sideShift : sideShift) + target.curY, -MathUtil.abs(range), MathUtil.abs(range));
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
                int goalDir = normalizeDir(BattleUnit.directionOctant(((this.facingLeft ? (Controls.goalX - 8) : (-Controls.goalX + 8)) << 8) - unit.curX, 0 - unit.curY));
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
                            } else if ((targetDir != 0 && targetDir != 4) || MathUtil.abs(toGridX(BattleUnit.targetY2)) <= 9) {
                                if (BattleUnit.aimIndex2 != -1 && this.units[BattleUnit.aimIndex2].isActive()) {
                                    this.fireCandidates[index][2] = -1;
                                } else {
                                    if (BattleUnit.aimIndex2 != -1) {
                                        Arena rivals = unit.ownSide.opponent;
                                        int aimDir = BattleUnit.directionOctant(BattleUnit.targetX2 - unit.curX, BattleUnit.targetY2 - unit.curY);
                                        boolean intercepted = false;
                                        for (int k = 0; k < 11; k++) {
                                            // A rival within 7680 (30 units) whose direction from
                                            // the rival to this unit is adjacent to the aim
                                            // direction drops the candidate.
                                            if (BattleUnit.isAdjacentDir(aimDir, BattleUnit.directionOctant(unit.curX - rivals.units[k].curX, unit.curY - rivals.units[k].curY))
                                                    && Controls.distance(unit.curX - rivals.units[k].curX, unit.curY - rivals.units[k].curY) < 7680) {
                                                this.fireCandidates[index][2] = -1;
                                                intercepted = true;
                                                break;
                                            }
                                        }
                                        if (intercepted) {
                                            continue;
                                        }
                                    }
                                    this.fireCandidates[index][0] = BattleUnit.targetX2;
                                    this.fireCandidates[index][1] = BattleUnit.targetY2;
                                    this.fireCandidates[index][3] = BattleUnit.aimIndex2;
                                    BattleUnit receiver = this.units[BattleUnit.aimIndex2];
                                    if ((unit.flags & 8) == 0 || Controls.difficulty <= 1 || toGridX(BattleUnit.targetX2) <= 0 || !receiver.isInCombatMode()) {
                                        int spotX = this.fireCandidates[index][0];
                                        int spotY = this.fireCandidates[index][1];
                                        boolean marked = false;
                                        for (int k = 0; k < 11; k++) {
                                            BattleUnit enemy = this.opponent.units[k];
                                            // An enemy within 32768 (128 units) of the target spot
                                            // drops it outside territory; otherwise a direction
                                            // far from goalDir gets weight 1 and the rest keep 0.
                                            if ((enemy.phase == 0) && Controls.distance(enemy.curX - spotX, enemy.curY - spotY) < 32768) {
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
                                        this.fireCandidates[index][0] = Controls.clamp(this.fireCandidates[index][0], -98304, 98304);
                                    }
                                    // A receiver ahead of the unit, beyond cell 8, with no rival
                                    // within 7680, has its weight multiplied by 4.
                                    if (receiver.cellX > unit.cellX && receiver.cellX > 8) {
                                        boolean free = true;
                                        Arena rivals = unit.opponent;
                                        for (int k = 1; k < 11; k++) {
                                            MovingEntity rival = rivals.units[k];
                                            if (Controls.distance(receiver.curX - rival.curX, receiver.curY - rival.curY) < 7680) {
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
                actionScores[2][1] = scoreCandidates(unit, this.fireCandidates, 5, 3);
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
            if (this.inShotRange || (this.inGoodPosition && Controls.randomRange(0, 10) > 9 && Controls.difficulty > 1) || (this.inGoodPosition && Controls.randomRange(0, 10) > 8 && Controls.difficulty == 5)
                    || (this.inGoodPosition && nearbyHit && Controls.randomRange(0, 10) > 1)) {
                actionScores[3][1] = 10000;
                unit.updateMovementBounds();
                // updateMovementBounds sets aimLow and aimHigh; an aim span inside the middle band
                // but past the inner band is zeroed on a 75 percent roll, and one outside the
                // middle band but inside the outer band on an 88 percent roll.
                if (BattleUnit.aimLow >= (Controls.outerMinY << 8) && BattleUnit.aimHigh <= (Controls.outerMaxY << 8)) {
                    if (BattleUnit.aimLow >= (Controls.middleMinY << 8) && BattleUnit.aimHigh <= (Controls.middleMaxY << 8)) {
                        if ((BattleUnit.aimLow < (Controls.innerMinY << 8) || BattleUnit.aimHigh > (Controls.innerMaxY << 8)) && Controls.randomRange(0, 99) <= 74) {
                            // In the central zone (cellY -4 to 4, cellX 12 to 15), the zeroing
                            // needs flag 4 and an 80 percent roll.
                            if (unit.cellY >= -4 && unit.cellY <= 4 && unit.cellX >= 12 && unit.cellX < 16) {
                                if (Controls.randomRange(0, 9) <= 7 && (unit.flags & 4) != 0) {
                                    actionScores[3][1] = 0;
                                }
                            } else {
                                actionScores[3][1] = 0;
                            }
                        }
                    } else if (Controls.randomRange(0, 99) <= 87) {
                        actionScores[3][1] = 0;
                    }
                } else if (Controls.randomRange(0, 19) <= 19) {
                    actionScores[3][1] = 0;
                }
                // Flag 1 while in shot range, or nearbyHit, restores the full score after the
                // random zeroing.
                if ((this.inShotRange && (unit.flags & 1) != 0) || nearbyHit) {
                    actionScores[3][1] = 10000;
                }
                if ((unit.curY < (Controls.innerMinY << 8) || unit.curY > (Controls.innerMaxY << 8)) && unit.cellX > 15) {
                    actionScores[3][1] = 0;
                }
            }
            // Being beyond the opponent's aimTarget in the facing direction always raises action
            // 3, and so does the opponent's aimTarget being more than 30720 (120 units) from its
            // own point while this unit is past cell 3 and within 7 cells of y = 0.
            if (this.facingLeft ? unit.curX > unit.opponent.aimTarget.curX : unit.curX < unit.opponent.aimTarget.curX) {
                actionScores[3][1] = 10000;
            }
            if (Controls.distance(this.opponent.aimTarget.curX - ((this.opponent.facingLeft ? -1 : 1) * 528 << 8), this.opponent.aimTarget.curY) > 30720 && unit.cellX > 3 && MathUtil.abs(unit.cellY) < 7) {
                actionScores[3][1] = 10000;
            }
            if (unit.cellX >= 16 && (unit.curX < (Controls.innerMinY << 8) || unit.curX > (Controls.innerMaxY << 8))) {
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
            if (this.active == 1 && isInsideLeftBound(unit.curX, unit.curY) && MathUtil.abs(unit.cellY) < 5 && unit.hasEnemyNear(25600)) {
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
                if (this.inShotRange && ((unit.curY >= (Controls.innerMinY << 8) && unit.curY <= (Controls.innerMaxY << 8)) || unit.cellX <= 15)) {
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
                    && ((this.facingLeft && unit.curX > 0 && unit.opponent.aimTarget.curX <= unit.curX) || (!this.facingLeft && unit.curX < 0 && unit.opponent.aimTarget.curX >= unit.curX))) {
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
                    pick = Controls.randomRange(1, total);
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
                            if (Controls.distance(unit.curX - actionScores[2][2], unit.curY - actionScores[2][3]) < 51200) {
                                actionScores[1][2] = actionScores[2][2];
                                actionScores[1][3] = actionScores[2][3];
                                k = 1;
                            }
                            if (unit.isInTerritory()) {
                                if (this.facingLeft) {
                                    // In territory the fire target is pushed 8192 toward the
                                    // facing side and 6400 in y (negative when blockedSouth), then
                                    // clamped to the forward range and the outer band.
                                    actionScores[2][2] = Controls.clamp(actionScores[2][2] + 8192, Controls.minAdvanceX << 8, 135168);
                                } else {
                                    actionScores[2][2] = Controls.clamp(actionScores[2][2] - 8192, -135168, -Controls.minAdvanceX << 8);
                                }
                                actionScores[2][3] = Controls.clamp((this.blockedSouth ? -6400 : 6400) + actionScores[2][3], Controls.outerMinY << 8, -Controls.outerMinY << 8);
                            }
                        } else if (k == 4 && unit == BattleUnit.allyLeader && BattleUnit.gridX > 5 && (this.lastAction == 4 || unit.phase2 == 0 || unit.phase2 == 9)) {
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
}
