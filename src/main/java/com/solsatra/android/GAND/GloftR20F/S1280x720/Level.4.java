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
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Level implements LayoutConstants, ThresholdTables {

    /**
     * Indexed by side index, so sides[1 - sideIndex] is the other side in computeFormationPoint
     * and isCellOccupied walks both entries.
     */
    public static Level[] sides;
    public static Level leftSide;
    public static Level rightSide;
    public static int targetX;
    public static int targetY;
    /**
     * aimAtMoveTarget copies focusX/focusY into targetX/targetY right after rotateAround.
     */
    private static int focusX;
    private static int focusY;
    /**
     * Written only by computeFormationPoint, which also compares the old value to skip repeated
     * work; formX2/formY2 play the same role for computeAltFormationPoint.
     */
    public static int formX;
    public static int formY;
    public static int formX2;
    public static int formY2;
    public static int phase2;
    public static boolean loaded;
    public static int playerSide;
    public static int selectedIndex;
    private static boolean dragBlocked;
    public static int aiLevel;
    public static int[][] hitShapes = null;
    /**
     * Shared starting board; planUnitActions copies all 693 bytes into each side's boardCopy at
     * the start of every pass.
     */
    private static final byte[] baseBoard = new byte[693];
    public static int mode;
    private static boolean hasForcedTarget;
    public static BattleUnit currentBank;
    /**
     * Scanned with j < 3, so at least three entries are read by assignLaneTarget.
     */
    private static int[] laneThresholds;
    /**
     * counterA and counterB bound the converted y in isInFireRange, and counterD is both the
     * fire-range x limit and a floor in computeDestination.
     */
    private static int counterA;
    private static int counterB;
    private static int counterD;
    public static BattleUnit bankD;
    public static BattleUnit bankE;
    private static boolean restrictedTactics;
    /**
     * Indices up to 6 are read directly (tacticChoices[6] for aiLevel 2), so the array must hold
     * at least seven entries.
     */
    private static int[] tacticChoices;

    public Level opponent;
    public int hitShape;
    private int maxRowLimit;
    private int pivotY;
    public boolean stateChanged;
    public boolean facingLeft;
    public BattleUnit aimTarget;
    public int sideIndex;
    private int boardEdge;
    private int delayTimer;
    private int lastTargetX;
    private int lastTargetY;
    /**
     * Slot 0 is treated apart from the rest: several loops run over 1..10, and case 613 takes
     * rightSide.units[0] as the leader.
     */
    public BattleUnit[] units = new BattleUnit[11];
    public int attackMode2 = -1;
    private byte[] boardCopy = new byte[693];
    /**
     * Four signed extents per unit (11 × 4 = 44), read by isPointOnUnit as left, right, up and
     * down from the unit's grid cell.
     */
    private byte[] byteBuffer = new byte[44];
    /**
     * Set to true by planUnitActions and never cleared in this class.
     */
    public boolean changedFlags[] = new boolean[11];
    /**
     * Each lane index owns a block of 16 ints starting at idx << 4, with entries every 4 ints, as
     * read by hasLaneEntry.
     */
    protected int[] laneEntries;
    private int[] laneCounts;
    private int tacticMode;
    private int strikeFlag;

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
                    Game.setFocusPoint(false, 0, -Constants.mapWidth, 1, -1);
                }
                for (int j = 0; j < 11; j++) {
                    units[j].aiState = 24;
                    units[j].targetGridX = -1;
                    units[j].targetGridY = facingLeft ? -12 : 12;
                }
                break;
            }
            if (!Game.aiSuspended) {
                if (oppSide == sideIndex && mode == 1
                        || (Game.isFirstSideTurn() && sideIndex == 0 || !Game.isFirstSideTurn() && sideIndex == 1) && mode == 9) {
                    // Defaults used when no target is found: mode 15 and an offset of 9 or -9.
                    int desiredMode = 15;
                    int offset = Game.randomInt(0, 1) == 0 ? 9 : -9;
                    if (!hasForcedTarget)
                        dragBlocked = false;
                    switch (aiLevel) {
                    default:
                        break;
                    case 0: // '\0'
                        // With aiLevel 0, draws 0 to 7 of randomInt(0, 9) pick tacticChoices[2..6]
                        // and the other two draws pick entry 0 or 1; restrictedTactics overrides
                        // this with 2 or 13.
                        tacticMode = Game.randomInt(0, 9) < 8 ? tacticChoices[Game.randomInt(0, 4) + 2]
                                : Game.randomInt(0, 1) == 0 ? tacticChoices[0] : tacticChoices[1];
                        if (restrictedTactics)
                            tacticMode = Game.randomInt(0, 1) == 0 ? 2 : 13;
                        break;

                    case 1: // '\001'
                        tacticMode = tacticChoices[Game.randomInt(0, tacticChoices.length - 1)];
                        if (restrictedTactics)
                            tacticMode = Game.randomInt(0, 1) != 0 ? 13 : 2;
                        break;

                    case 2: // '\002'
                        tacticMode = Game.randomInt(0, 9) < 8 ? tacticChoices[Game.randomInt(0, 4) + 1]
                                : Game.randomInt(0, 1) == 0 ? tacticChoices[0] : tacticChoices[6];
                        if (restrictedTactics)
                            tacticMode = Game.randomInt(0, 1) != 0 ? 13 : 2;
                        break;

                    }
                    // Target priority: the forced currentBank, then a lead unit on the opposing
                    // side, then the chase target when the lead is in slot 0 and the chase
                    // target's side matches Game.sideTable at (sum of both scores − 1) × 6; with
                    // scores 1 and 2 that is index 12.
                    BattleUnit target = null;
                    if (hasForcedTarget)
                        target = currentBank;
                    else if (BattleUnit.leadUnit != null && BattleUnit.leadUnit.ownSide.sideIndex == oppSide)
                        target = BattleUnit.leadUnit;
                    else if (
                        (BattleUnit.leadUnit != null && BattleUnit.leadUnit.slot == 0) && (BattleUnit.chaseTarget != null && BattleUnit.chaseTarget.ownSide.sideIndex == Game.sideTable[(leftSide.score.getValue() + rightSide.score.getValue() - 1) * 6])) {
                        target = BattleUnit.chaseTarget;
                    }
                    if (target == null) {
                        // With no target the strike flag resets and selection falls on the
                        // opponent's aimTarget.
                        strikeFlag = 0;
                        Game.selectUnit(false, opponent.aimTarget, false);
                    } else {
                        delayTimer = 0;
                        // Half the draws pick mode 12, the rest 6; the offset is +6 when the sign
                        // of the target's curY agrees with facing (non-negative when facing left,
                        // negative otherwise) and −6 when not.
                        desiredMode = ((Game.randomInt(0, 9) < 5) ? 12 : 6);
                        offset = ((target.curY >= 0 && facingLeft || target.curY < 0 && !facingLeft) ? 6 : -6);
                        Game.projectPoint(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, 0);
                        Game.setFocusUnit(false, target, Game.projectedX, Game.projectedY, 3, 15);
                        // State 20 keeps the target out of the recruiting loop below, which only
                        // takes units still at 19.
                        target.aiState = 20;
                        orderUnit(target.slot, desiredMode, offset, false);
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
                                if (Game.gameType == 99)
                                    flag = l % 3 == 0;
                                else
                                    flag = currentBank != null && (currentBank.curX > 0 && units[l].curX > 0 || currentBank.curX < 0 && units[l].curX < 0);
                            } else {
                                // Mode 1 recruits units whose converted grid x exceeds 5.
                                flag = toGridX(units[l].curX) > 5;
                            }
                            if (flag) {
                                units[l].aiState = 21;
                                orderUnit(l, desiredMode, offset, false);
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
            if (Game.gameType == 99) {
                if (loaded) {

                    // With loaded set, the opposing side sends its selected unit to grid 0,0 in
                    // state 31, while the other side puts its aimTarget in state 22.
                    if (sideIndex == oppSide) {
                        strikeFlag = 0;

                        units[selectedIndex].targetGridX = 0;
                        units[selectedIndex].targetGridY = 0;
                        units[selectedIndex].aiState = 31;
                        if (Game.gameType != 99)
                            Game.selectUnit(true, units[selectedIndex], false);
                    } else {
                        aimTarget.aiState = 22;
                    }
                    break;
                }
                // Before loading, the opposing side moves its selected unit to state 32 unless
                // that unit is slot 0.
                if (sideIndex == oppSide && selectedIndex != 0) {
                    units[selectedIndex].aiState = 32;
                    if (Game.gameType != 99)
                        Game.setFocusPoint(false, 2112, 640, 2, -1);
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
                        boolean cutscene = Game.cutsceneActive;
                        if (Game.altAnimation) {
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
                    unit.gridX = Game.randomInt(9, 10);
                break;

            case 2: // '\002'
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = Game.randomInt(-4, -2);
                else if (spriteType == 2)
                    unit.targetGridX = target + 2;
                else if (spriteType == 3)
                    unit.targetGridX = target + 4;
                else
                    unit.targetGridX = Game.randomInt(10, 11);
                break;

            case 3: // '\003'
                unit.targetGridX = unit.defaultGridX;
                break;

            default:
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = target;
                else if (spriteType == 3)
                    unit.targetGridX = Game.randomInt(-1, 1);
                else if (spriteType == 2)
                    unit.targetGridX = Game.randomInt(-4, -2);
                else
                    unit.targetGridX = Game.randomInt(5, 7);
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
                    unit.targetGridX = Game.randomInt(-10, -9);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = Game.randomInt(-6, -2);
                else
                    unit.targetGridX = Game.randomInt(-1, 2);
                break;

            case 2: // '\002'
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = Game.randomInt(-13, -10);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = Game.randomInt(-9, -5);
                else
                    unit.targetGridX = Game.randomInt(-3, 1);
                break;

            case 3: // '\003'
                unit.targetGridX = unit.defaultGridX;
                break;

            default:
                if (spriteType == 1 || spriteType == 0)
                    unit.targetGridX = Game.randomInt(-8, -6);
                else if (spriteType == 3 || spriteType == 2)
                    unit.targetGridX = Game.randomInt(-2, 2);
                else
                    unit.targetGridX = Game.randomInt(5, 7);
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
        if (Game.screenState == 9)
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
        if (x > boardEdge && Game.randomInt(0, 9) <= 6)
            units[i].targetGridX = boardEdge;
        else
            units[i].targetGridX = x;
        units[i].targetGridY = y;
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
                // of the field, scaled by 256, and uses the focus point rotateAround leaves.
                rotateAround(playerFlag << 5, (facingLeft ? (-Game.fieldHalfLength + 8) : (Game.fieldHalfLength - 8)) << 8, 0, targetX, targetY);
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
        int renderState = Game.distance(
            unit.curX - opponentUnit.curX,
            unit.curY - opponentUnit.curY);
        int speed = Game.distance(opponentUnit.speedX, opponentUnit.speedY);
    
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
            if (Game.distance(dx - BattleUnit.offsetX, dy - BattleUnit.offsetY) > Game.distance(dx - savedX, dy - savedY)) {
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
        int renderState = Game.distance(
            unit.curX - opponentUnit.curX,
            unit.curY - opponentUnit.curY);
        int speed = Game.distance(opponentUnit.speedX, opponentUnit.speedY);
    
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
    
            if (Game.distance(dx - BattleUnit.offsetX, dy - BattleUnit.offsetY) > Game.distance(dx - savedX, dy - savedY)) {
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

}
