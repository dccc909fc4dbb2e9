/*
 * Runs the per-frame tactical AI for one of two opposing teams of eleven units, with shared static
 * state that both sides read and write. Each call to updateTactics first plans: it copies a 33-row
 * by 21-column base board, marks areas on it and hands units new orders and target cells for open
 * play or for a restart. It then picks a focus unit or point, and finally walks the units from
 * index 10 down to 0, running each one's queued command (move, run, kick, pass, shot, cross,
 * throw-in and so on). Open-play planning alternates between calls: one call builds or refreshes
 * the board and sets planReady, the next issues orders and clears it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * One instance per side; most fields are static, so what one side's update writes (marks, picks,
 * focus, the opponent's changed flags) is visible to the other side in the same frame.
 */
public final class Arena implements Hittable, Renderable {
    /**
     * Indexed by sideIndex; the focus search reads this side's units through it rather than
     * through units.
     */
    public static Arena[] sides;
    /**
     * When defending, a unit may chase the ball's destination only if its team is this side;
     * otherwise it holds its spot.
     */
    public static Arena rightSide;
    /**
     * Cell coordinates of the support spot beside an opponent pressing the ball holder; they are
     * only meaningful in a plan where such an opponent was found.
     */
    private static int kickTargetX;
    private static int kickTargetY;
    /**
     * Filled by computeMarkPosition and read straight after it, converted to cells with toCell.
     */
    public static int targetX;
    public static int targetY;
    /**
     * Along with backSpriteSheet, this unit is not stopped automatically when it has no pending
     * command unless it is released; hoverUnit is also released in that case.
     */
    public static BattleUnit hoverUnit;
    public static BattleUnit backSpriteSheet;
    /**
     * Focus point: either a chosen unit's position or a point 25600 ahead of the active unit.
     */
    public static int focusX2;
    public static int focusY2;
    /**
     * Read right after pickFocus; only the playState 5 branch checks it for null first.
     */
    static BattleUnit targetUnit;
    /**
     * While true, every update forces a replan, so the board and orders are rebuilt every frame.
     */
    private static boolean boardCached;
    public static int aimDy;
    /**
     * Restart stage: 0 resets positions, 1 gives kicker orders, 3 or 4 turns default orders into
     * order 12, 11 lets the ball unit run commands even with order -1, and 12 skips restart
     * planning.
     */
    public static int phase2;
    /**
     * On this side the zone rows are mirrored, the ball unit gets order 9, and a mode 7 kicker
     * always gets order 22.
     */
    public static int playerSide;
    public static Arena currentSide2;
    /**
     * Restart taker; it is skipped when marking opponents and is not frozen in game mode 99.
     */
    public static BattleUnit ball;
    /**
     * Together with aimDy, the restart anchor position; toCell(aimDx) also sets the defensive
     * line.
     */
    public static int aimDx;
    // Grid steps for the eight directions: y uses [dir], x uses [dir + 2]
    private static final int[] DIRECTION_OFFSETS = {-1, -1, 0, 1, 1, 1, 0, -1, -1, -1};
    /**
     * Board of 33 rows by 21 columns (rows -16..16, columns -10..10, index (row + 16) * 21 + col +
     * 10), copied into boardCopy at the start of each plan.
     */
    private static final byte[] baseBoard = new byte[693];
    /**
     * Stays at -1 except during the reselection of a chaser, where it holds the first choice so a
     * second selectUnitIndex call can avoid it.
     */
    private static int excludedIndex = -1;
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
    /**
     * Variant of the current scripted move, drawn from Clock2.nextRandom() % 5.
     */
    private static int count;
    /**
     * While false on an attacking side, the focus is refreshed every update; once set, it is
     * cleared 1500 ms after focusTimerStart.
     */
    public static boolean clipped;
    /**
     * Play situation shared by both sides: 0 is open play, codes 1, 9, 613, 614, 618 and 638
     * reset, 3, 4, 6, 7 and 8 build a restart plan, and any other value skips planning.
     */
    public static int mode;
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
     * Kicker that restart phase 1 gives order 22 or 28 when it belongs to this side.
     */
    public static BattleUnit attacker;
    /**
     * 0 enables the focus logic; 1 makes the chosen chaser take order 1 when the ball is loose or
     * this side holds it while attacking.
     */
    public int typeCode;
    public Arena opponent;
    public boolean controlActive;
    /**
     * Despite its name, this holds the anchor column (toCell of an x position), and pivotY holds
     * the anchor row; both feed markArea and the ring of cells around the restart spot.
     */
    private int maxRowLimit;
    private int pivotY;
    public boolean replanPending;
    /**
     * Flips the comparison that decides whether a line-role-1 unit chases the ball itself rather
     * than the aim point.
     */
    public boolean facingLeft;
    public BattleUnit aimTarget;
    public int sideIndex;
    /**
     * aimX and aimY replace the ball's destination only when aimSet is 0.
     */
    public int aimX;
    public int aimY;
    public int aimSet;
    /**
     * Makes order-5 units move with the sprint flag forced on.
     */
    private boolean autoAttack;
    /**
     * Set after a plan is built or the board is refreshed, and cleared once issueOrders(true) has
     * run, so open-play calls alternate between the two.
     */
    private boolean planReady;
    /**
     * Index 0 is skipped by most loops; it gets order 15 when chosen by slot and is placed
     * directly by move commands.
     */
    public BattleUnit[] units = new BattleUnit[11];
    /**
     * 1 when attacking, -1 when defending; any other value skips both branches.
     */
    public int attackMode2 = -1;
    private byte[] boardCopy = new byte[693];
    /**
     * 1 when the ball holder's row cell is 0 or more, else 0.
     */
    private int flankSide = 0;
    /**
     * Per unit, whether the order, its parameter or the target cell changed in the last restart
     * plan; mirrored restart moves also set the opponent's flags.
     */
    public boolean[] changedFlags = new boolean[11];
    /**
     * Sixteen ints per unit starting at index << 4; only the first four are read.
     */
    protected int[] unitCommands;
    /**
     * Zero means nothing is queued, and the unit is stopped unless it is busy or anchored.
     */
    private int[] pendingCommands;
    /**
     * Entry 2 picks the defensive style: 3 is zonal, 0 or 2 is pressing, and other values apply
     * neither.
     */
    public int[] tacticSettings;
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
                            this.maxRowLimit = toCell(BattleUnit.ballCarrier.posX);
                            this.pivotY = toCell(BattleUnit.ballCarrier.posY);
                        } else {
                            this.maxRowLimit = toCell(MovingEntity.ballEntity.destX);
                            this.pivotY = toCell(MovingEntity.ballEntity.destY);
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
                                int selected = selectUnitIndex();
                                if (selected != -1) {
                                    BattleUnit unit = this.units[selected];
                                    // A user-controlled attacker or defender on this side replaces
                                    // the computed chaser when the side's mode matches its role.
                                    if (BattleUnit.userAttacker != null && this == BattleUnit.userAttacker.team && this.attackMode2 == 1) {
                                        unit = BattleUnit.userAttacker;
                                    }
                                    if (BattleUnit.userDefender != null && this == BattleUnit.userDefender.team && this.attackMode2 == -1) {
                                        unit = BattleUnit.userDefender;
                                    }
                                    if (forceReselect) {
                                        unit.select();
                                    } else if (unit == BattleUnit.possessor && unit != BattleUnit.passer && unit != BattleUnit.anchorUnit) {
                                        if (unit != BattleUnit.shooter && unit != BattleUnit.captains[this.sideIndex]) {
                                            excludedIndex = selected;
                                            int reselected = selectUnitIndex();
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
                                            int reselected = selectUnitIndex();
                                            unit = this.units[reselected];
                                            unit.nextOrder = 1;
                                        }
                                    } else if (this.typeCode == 1 && BattleUnit.ballCarrier == null && BattleUnit.ballReceiver == null) {
                                        unit.nextOrder = 1;
                                    } else if (this.typeCode == 1 && BattleUnit.possessor.team.sideIndex == this.sideIndex && this.attackMode2 == 1) {
                                        unit.nextOrder = 1;
                                    }
                                    // An attacking chaser heads for the ball's destination. An
                                    // anchored one instead goes 2048 behind the anchor unit
                                    // (facing + 4 & 7 is the opposite direction, e.g. 1 becomes
                                    // 5). In ball state 1 or 9 with aimSet 0 it heads for the aim
                                    // point.
                                    if (this.attackMode2 == 1) {
                                        int dx = MovingEntity.ballEntity.destX;
                                        int dy = MovingEntity.ballEntity.destY;
                                        if (MovingEntity.ballState == 0 && unit.anchored) {
                                            BattleUnit anchor = BattleUnit.anchorUnit;
                                            BattleUnit.computeOffset(2048, anchor.facing + 4 & 7);
                                            dx = anchor.posX + BattleUnit.offsetX;
                                            dy = anchor.posY + BattleUnit.offsetY;
                                        } else if ((MovingEntity.ballState == 1 || MovingEntity.ballState == 9) && this.aimSet == 0) {
                                            dx = this.aimX;
                                            dy = this.aimY;
                                        }
                                        unit.destX = dx;
                                        unit.destY = dy;
                                    } else {
                                        int dx = MovingEntity.ballEntity.destX;
                                        int dy = MovingEntity.ballEntity.destY;
                                        // While the opponent holds the ball, the chaser runs to
                                        // the ball's destination only if it can reach it and its
                                        // team is rightSide; otherwise its destination is its own
                                        // position, so it stands still.
                                        if (MovingEntity.ballState == 0 && BattleUnit.possessor != null && BattleUnit.possessor.team.sideIndex != this.sideIndex) {
                                            if (unit.canReach() && unit.team == rightSide) {
                                                unit.destX = dx;
                                                unit.destY = dy;
                                            } else {
                                                unit.destX = unit.posX;
                                                unit.destY = unit.posY;
                                            }
                                        } else if (MovingEntity.ballState != 1 && MovingEntity.ballState != 9) {
                                            // This applies only to a unit already chasing (state 1
                                            // or order 1), with the ball on the ground and held by
                                            // the opponent.
                                            if (MovingEntity.ballState == 0 && BattleUnit.possessor != null && BattleUnit.possessor.team.sideIndex != this.sideIndex
                                                    && (unit.state == 1 || unit.nextOrder == 1) && !MovingEntity.ballInAir) {
                                                int ballDirection = BattleUnit.directionTo(MovingEntity.ballEntity.destX - unit.posX, MovingEntity.ballEntity.destY - unit.posY);
                                                int destDirection = BattleUnit.directionTo(unit.destX - unit.posX, unit.destY - unit.posY);
                                                if (unit.anchored) {
                                                    BattleUnit anchor = BattleUnit.anchorUnit;
                                                    BattleUnit.computeOffset(2048, anchor.facing + 4 & 7);
                                                    unit.destX = anchor.posX + BattleUnit.offsetX;
                                                    unit.destY = anchor.posY + BattleUnit.offsetY;
                                                } else if (!BattleUnit.isSameDirection(ballDirection, destDirection) && !BattleUnit.isNearDirection(destDirection, orientDirection(6))) {
                                                    unit.destX = unit.posX;
                                                    unit.destY = unit.posY;
                                                } else if (unit.canReach() && unit.team == rightSide) {
                                                    unit.destX = dx;
                                                    unit.destY = dy;
                                                }
                                            }
                                        } else {
                                            // In ball state 1 or 9 the target is the ball's
                                            // position while it is in the air and its destination
                                            // otherwise, with the aim point taking over when
                                            // aimSet is 0.
                                            int aimedX = MovingEntity.ballInAir ? MovingEntity.ballEntity.posX : MovingEntity.ballEntity.destX;
                                            int aimedY = MovingEntity.ballInAir ? MovingEntity.ballEntity.posY : MovingEntity.ballEntity.destY;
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
                                                    && (this.facingLeft ? this.aimX >= MovingEntity.ballEntity.posX : this.aimX <= MovingEntity.ballEntity.posX || MovingEntity.ballInAir || MovingEntity.ballState == 6)) {
                                                aimedX = MovingEntity.ballEntity.posX;
                                                aimedY = MovingEntity.ballEntity.posY;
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
                                    } else if (BattleUnit.possessor != null && BattleUnit.possessor.team.sideIndex != this.sideIndex && BattleUnit.ballCarrier.order == 1) {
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
                                    if (toCell(ballHolder.posY) >= 0) {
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
                                        int facing = orientDirection(holder.facing);
                                        kickTargetX = toCell(presser.posX);
                                        kickTargetY = toCell(presser.posY);
                                        // Support spot: start from the presser's cell, step two
                                        // cells at a right angle (facing ± 2, with the sign chosen
                                        // by which side of the holder the presser is on), then two
                                        // cells along the facing; adding 8 keeps the value
                                        // positive before & 7, e.g. facing 1 with the presser on
                                        // the left gives 7.
                                        BattleUnit.computeOffset(2, (holder.isOnLeft(presser.posX, presser.posY, holder.facing) ? -2 : 2) + facing + 8 & 7);
                                        kickTargetX += BattleUnit.offsetX;
                                        kickTargetY += BattleUnit.offsetY;
                                        BattleUnit.computeOffset(2, facing);
                                        kickTargetX += BattleUnit.offsetX;
                                        kickTargetY += BattleUnit.offsetY;
                                        canSupport = isInsideGrid(kickTargetX, kickTargetY);
                                    }
                                    if (canSupport) {
                                        // The nearest unit is sent (order 3) only if its cell
                                        // offset, shifted by +6 and +4, passes the 8 by 8
                                        // isWithinBox test.
                                        int nearest = nearestUnitIndex(kickTargetX, kickTargetY, true, true, false);
                                        if (isWithinBox(this.units[nearest].cellX - kickTargetX + 6, this.units[nearest].cellY - kickTargetY + 4, 8, 8)) {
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
                                int cellX = toCell(targetX);
                                int cellY = toCell(targetY);
                                if (isInsideGrid(cellX, cellY)) {
                                    int nearest = nearestUnitIndex(cellX, cellY, true, false, true);
                                    if (isWithinBox(this.units[nearest].cellX - cellX + 6, this.units[nearest].cellY - cellY + 6, 8, 12)) {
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
                            count = Clock2.nextRandom() % 5;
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
                                    if (unit.cellX > maxX || unit.cellX < minX || MathUtil.abs(unit.cellY) > maxY || MathUtil.abs(unit.cellY) < minY) {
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
                                                    || orientCoord(unit.posX) > orientCoord(this.units[GameState.playIndices[secondPickRules[count * 14 + 4]]].posX))
                                                    && (secondPickRules[count * 14 + 5] == -1 || !this.units[first].blocks(unit.posX, unit.posY)) && (secondPickRules[count * 14
                                                    + 8] == -1
                                                    || unit.cellX - this.units[GameState.playIndices[secondPickRules[count * 14 + 8]]].cellX < secondPickRules[count * 14 + 9])
                                                    && (secondPickRules[count * 14 + 6] == -1
                                                    || rowDistance(this.units[GameState.playIndices[secondPickRules[count * 14 + 6]]].cellY, unit.cellY) < secondPickRules[count * 14 + 7])
                                                    && (thirdPickRules[count * 14 + 11] == 0 || MathUtil.abs(orientCoord(unit.posY)
                                                    - orientCoord(this.units[GameState.playIndices[thirdPickRules[count * 14 + 10]]].posY) >> 8) / 32 > thirdPickRules[count * 14 + 11])
                                                    && (thirdPickRules[count * 14 + 13] == 0 || MathUtil.abs(orientCoord(unit.posY)
                                                    - orientCoord(this.units[GameState.playIndices[thirdPickRules[count * 14 + 12]]].posY) >> 8) / 32 < thirdPickRules[count * 14 + 13])) {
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
                                                        && MathUtil.abs(orientCoord(unit.posY) - orientCoord(this.units[GameState.playIndices[thirdPickRules[count * 14 + 10]]].posY) >> 8)
                                                        / 32 <= thirdPickRules[count * 14 + 11] || thirdPickRules[count * 14 + 13] != 0
                                                        && MathUtil.abs(orientCoord(unit.posY) - orientCoord(this.units[GameState.playIndices[thirdPickRules[count * 14 + 12]]].posY) >> 8)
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
                            resetPositions();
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
                    resetPositions();
                } else if (phase2 != 12 && (mode != 6 && mode != 7 || phase2 == 1)) {
                    resetPlan();
                    this.replanPending = false;
                    this.maxRowLimit = toCell(aimDx);
                    this.pivotY = toCell(aimDy);
                    if (mode != 4) {
                        // Mode 4 keeps the existing defensive line.
                        setDefensiveLine(toCell(aimDx));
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
                            markArea(this.maxRowLimit, this.pivotY, 1, this.sideIndex + 1);
                        }
                    } else {
                        markArea(this.maxRowLimit, this.pivotY, 4, this.sideIndex + 1);
                    }
                    for (int i = 1; i < 11; i++) {
                        this.units[i].nextOrder = 0;
                    }
                    if (phase2 == 1) {
                        // Order 28 is given only when kickSide is 1, the side is not the player's,
                        // and the coin flip gave 1; every other mode 7 case gets order 22.
                        if (mode == 7 && attacker != null && attacker.team.sideIndex == this.sideIndex) {
                            int coinFlip;
                            if (GameState.randomRange(0, 100) > 50) {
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
                        if (mode == 8 && GameState.gameMode != 99 && attacker != null && attacker.team.sideIndex == this.sideIndex) {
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
                            int facing = orientDirection(ball.facing);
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
                                int nearest = nearestUnitIndex(cellX, cellY, true, false, true);
                                this.units[nearest].nextOrder = 10;
                                assignCell(nearest, cellX, cellY, false);
                                // Up to phase 3, the opponent's nearest unit is given the negated
                                // column and row of that cell with order 10, and its changed flag
                                // is set so it moves.
                                if (phase2 <= 3) {
                                    int opposite = this.opponent.nearestUnitIndex(cellX, cellY, true, false, true);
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
                                        int cellX = toCell(targetX);
                                        int cellY = toCell(targetY);
                                        int nearest = nearestUnitIndex(cellX, cellY, true, false, true);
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
        if (this.typeCode == 0 && mode == 0 && this.units[0].state != 8 && this.opponent.units[0].state != 8) {
            // The focus refreshes if the focus timer has been running for more than 3000 ms, or if
            // the side is attacking and not clipped.
            if (GameState.focusTimerOn && Clock2.now() - GameState.focusTimerStart > 3000L || this.attackMode2 == 1 && !clipped) {
                refreshFocus(false);
                if (BattleUnit.playState != 1 && (BattleUnit.activeUnit == null || BattleUnit.activeUnit.state != 2)) {
                    prepareFocus(this.sideIndex);
                    if (BattleUnit.focusUnits[0] != null) {
                        pickFocus(BattleUnit.focusUnits[0], BattleUnit.focusUnits[0].team.sideIndex);
                        focusX2 = targetUnit.posX;
                        focusY2 = targetUnit.posY;
                    } else if (BattleUnit.playState == 5 && targetUnit != null) {
                        focusX2 = targetUnit.posX;
                        focusY2 = targetUnit.posY;
                    } else if (this.attackMode2 == 1) {
                        pickFocus(null, this.sideIndex);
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
                        BattleUnit.computeOffset(25600, direction);
                        pickFocus(null, this.sideIndex);
                        focusX2 = BattleUnit.activeUnit.posX + BattleUnit.offsetX;
                        focusY2 = BattleUnit.activeUnit.posY + BattleUnit.offsetY;
                        // If neither lane test around that direction passes, the focus moves to
                        // the closest unobstructed team mate.
                        if (!hasClearLane(BattleUnit.activeUnit, direction, 3, 5, 49152) && !hasClearLane(BattleUnit.activeUnit, direction, 7, 5, 49152)) {
                            // Focus on the closest team mate with a free line
                            int bestDistance = 9999;
                            // bestDistance only ever falls, because a rejected mate carries the
                            // old value forward; each improvement calls pickFocus again, so the
                            // last pick is the nearest mate.
                            int i = 1;
                            while (i < 11) {
                                int distance;
                                if (BattleUnit.activeUnit != sides[this.sideIndex].units[i] && !BattleUnit.activeUnit.obstructs(sides[this.sideIndex].units[i].posX, sides[this.sideIndex].units[i].posY)
                                        && (distance = GameState.distance(BattleUnit.activeUnit.posX - sides[this.sideIndex].units[i].posX, BattleUnit.activeUnit.posY - sides[this.sideIndex].units[i].posY)) < bestDistance) {
                                    pickFocus(sides[this.sideIndex].units[i], this.sideIndex);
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
            } else if (clipped && Clock2.now() - GameState.focusTimerStart > 1500L) {
                clipped = false;
            }
        }
        updateCommands();
        // Units run from index 10 down to 0. Only units in play are handled, and a unit with order
        // -1 is handled only when it is the ball unit at phase 11 with a pending command.
        for (int i = 10; i >= 0; i--) {
            BattleUnit unit = this.units[i];
            if ((unit.order != -1 || phase2 == 11 && unit == ball && this.pendingCommands[unit.slot] != 0) && unit.outState == 0) {
                // With nothing queued, a unit that is neither busy nor anchored is stopped;
                // turnTo(-1) restores its default facing when it is idle in open play.
                if (this.pendingCommands[i] == 0) {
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
                } else if (unit.isIdle() || this.unitCommands[i << 4] == -1) {
                    advanceCommand(i);
                    if (this.pendingCommands[i] != 0) {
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
                            int command = this.unitCommands[i << 4];
                            int argX = this.unitCommands[(i << 4) + 1];
                            int argY = this.unitCommands[(i << 4) + 2];
                            int arg = this.unitCommands[(i << 4) + 3];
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
                                                && (commanded.nextOrder != 7 || commanded.opponentTeam.units[commanded.orderTarget].state != 0 || commanded.opponentTeam.units[commanded.orderTarget].slot == 0)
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
                                    commanded.faceDirection(BattleUnit.directionTo(argX - commanded.posX, argY - commanded.posY));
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
                                    if (MovingEntity.ballEntity.posX <= GameState.goalLineX << 8 && isInPenaltyArea(MovingEntity.ballEntity.posX, MovingEntity.ballEntity.posY)) {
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
}
