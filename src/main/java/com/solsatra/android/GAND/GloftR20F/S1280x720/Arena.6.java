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
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable {
    public static Arena[] sides;
    public static Arena leftSide;
    public static Arena rightSide;
    private static int focusX;
    private static int focusY;
    public static int formX;
    public static int formY;
    static BattleUnit targetUnit;
    public static int aimY;
    public static int currentDefault;
    public static int musicId;
    public static int aimMode;
    public static Arena currentSide;
    public static int aimX;
    private static int paletteIndex;
    /**
     * Direction steps: for a direction d from 0 to 7, the x step is entry d + 2 and the y step is
     * entry d. This gives d 0 = (0,-1), d 2 = (1,0), d 4 = (0,1) and d 6 = (-1,0), with the odd
     * values as diagonals, so the table is ten entries long.
     */
    private static final int[] directionOffsets = {-1, -1, 0, 1, 1, 1,
            0, -1, -1, -1};
    public static int[][] rowsB = null;
    /**
     * Count of leading slots from 1 whose colorTint is 1. Written by updatePositions and read by
     * updateUnitTarget as a slot index.
     */
    private static int cursorA;
    public static BattleUnit[] layers;
    private static int[][][] cubesC;
    private static int[][][] cubesD;
    public static int mode;
    private static int defaultA;
    private static int defaultB;
    public static boolean bonusPending;
    public static int replayStep;
    private static int bottomA;
    /**
     * Read as a flag. When nonzero, setAttackMode leaves the layout and defend timer alone, and
     * steerToFormation may send -1 as its last event argument.
     */
    public int justSwitched;
    public Arena opponent;
    public int hitShape;
    /**
     * Together with pivotY, this is the grid point that updateUnitTarget measures every slot
     * against.
     */
    private int maxRowLimit;
    private int pivotY;
    public boolean facingLeft;
    public int sideIndex;
    private int boardEdge;
    /**
     * Slot 0 is skipped by the formation loops, which run k from 1 to 10.
     */
    public BattleUnit[] units = new BattleUnit[11];
    public int attackMode = -1;
    // four spread values per slot
    private byte[] byteBuffer = new byte[44];
    private int flankSide = 0;
    /**
     * Sixteen ints per base: four entries of four ints each, shifted by shiftArrayDown.
     */
    protected int[] eventQueue;
    private int[] eventCounts;
    public boolean formationChanged;
    /**
     * Smallest bonusF per colorTint 1 to 3, at index colorTint - 1.
     */
    private int[] lineFront;
    public int[] tacticSettings;
    public int fireIndex;

    /**
     * Computes the slot's target cell (bonusM, bonusN) from its home cell (bonusD, bonusE), set by
     * updatePositions, and the focus point (maxRowLimit, pivotY).
     */
    private void updateUnitTarget(int slot) {
        BattleUnit unit = this.units[slot];
        // In attack mode, wide roles on the focus point's side move forward: roles 12 and 14 when
        // pivotY < 0, roles 11 and 13 when pivotY > 0. This happens before targetX is read, so the
        // push carries into the target.
        if (this.attackMode == 1) {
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
        int dir = BattleUnit.direction(this.maxRowLimit - targetX, this.pivotY - baseY);
        int targetY;
        // An attacking unit whose own area already covers the focus point keeps its home Y.
        if (this.attackMode == 1 && inRange(this.maxRowLimit, this.pivotY) && this.isPointOnUnit(slot, this.maxRowLimit, this.pivotY)) {
            targetY = baseY;
        } else if (this.attackMode == -1) {
            // In defense, each slot has four zone extents in rowsB[hitShape] at slot*4: left at
            // +0, right at +1, up at +2 and down at +3. The X extent is chosen by whether dir is
            // above 3, and the Y extent by whether dir is in 2 to 6.
            int best = Controls.distance(targetX - this.maxRowLimit, baseY - this.pivotY);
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
                        int dist = Controls.distance(targetX + stepX * ix - this.maxRowLimit, candidateY - this.pivotY);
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
        if (this.attackMode != -1) {
            if (this.maxRowLimit < -4 && targetX > 8) {
                targetX = 8;
            } else if (this.maxRowLimit < 4 && targetX > 12) {
                targetX = 12;
            }
        }

        // In mode 0, non-colorTint-1 attackers level with or ahead of the focus point hold their Y
        // when they are on the flank opposite flankSide.
        if (mode == 0 && this.attackMode == 1 && unit.colorTint != 1 && targetX >= this.maxRowLimit - 4) {
            if (baseY > 5 && this.flankSide == 1) {
                targetY = baseY;
            } else if (baseY < -5 && this.flankSide == 0) {
                targetY = baseY;
            }
        }

        if (mode == 0 && this.attackMode == 1 && unit.colorTint == 3 && targetX >= this.boardEdge) {
            targetX = this.boardEdge;
        }

        // A target on the focus row in attack is nudged off it. The masked value is 0, 2, 8 or 10,
        // so the nudge is -1, 1, 7 or 9.
        if (targetY == this.pivotY && this.attackMode == 1) {
            targetY += (GameIO.nextRandom() >> 7 & 0xA) - 1;
        }

        // Under lowLifeFlag or mode 4, defenders stay one cell short of the grid X of the opponent
        // unit picked by findIdleUnit(2, 10, 1).
        if ((MovingEntity.lowLifeFlag || mode == 4) && this.attackMode == -1
                && targetX >= this.toGridX(this.opponent.toWorldX(this.opponent.units[this.opponent.findIdleUnit(2, 10, 1)].bonusM))) {
            targetX = this.toGridX(this.opponent.toWorldX(this.opponent.units[this.opponent.findIdleUnit(2, 10, 1)].bonusM)) - 1;
        }

        // Colorified defenders near the player's side shift by 2 cells. When playerY is in 1..4,
        // slots cursorA and cursorA - 1 move; when it is in -4..-1, slots 1 and 2 move the other
        // way. Slot 0 is matched when neither case applies, but shift is then 0.
        if (unit.arena.attackMode == -1) {
            int first = 0;
            int second = 0;
            int shift = 0;
            int playerX = unit.arena.toGridX(MovingEntity.playerEntity.curX);
            int playerY = unit.arena.toGridX(MovingEntity.playerEntity.curY);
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

            if (unit.arena.units[first] == unit) {
                targetY += shift;
            } else if (unit.arena.units[second] == unit) {
                targetY += shift;
            }
        }

        // For a player beyond 5 cells either side, the edge slot (1 or cursorA) and slot 0 shift 2
        // cells toward that side.
        if (unit.arena.attackMode == -1) {
            int playerX = unit.arena.toGridX(MovingEntity.playerEntity.curX);
            int playerY = unit.arena.toGridX(MovingEntity.playerEntity.curY);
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
                if (unit.arena.units[edge] == unit) {
                    targetY += shift;
                } else if (unit.arena.units[0] == unit) {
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
        if (Controls.distance(formX - this.units[slot].curX, formY
                - this.units[slot].curY) > 20
                || this.units[slot].opponent.units[this.units[slot].bonusQ].phase2 == 0) {
            this.recordEvent(slot, 1, formX, formY, this.justSwitched != 0 && Controls.difficulty <= 1 ? -1 : 1);
        }
    }

    /**
     * Returns Controls.distance between the slot's unit and the player entity; the direction
     * lookup does not change the result.
     */
    private int distanceToPlayer(int slot) {
        int dist = Controls.distance(this.units[slot].curX
                - MovingEntity.playerEntity.curX, this.units[slot].curY
                - MovingEntity.playerEntity.curY);
        int dir = this.normalizeDir(BattleUnit.direction(this.units[slot].curX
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
        if (Controls.matchType == 12) {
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
        this.attackMode = newMode;
        if (this.justSwitched == 0) {
            Controls.currentLayout = this.attackMode == 1 ? Dimensions.attackLayout : Dimensions.defenseLayout;
        }

        // A holder and a target on different sides in mode 0 clear the GameIO state and the three
        // UI unit fields.
        if (mode == 0 && BattleUnit.currentHolder != null && BattleUnit.currentTarget != null
                && BattleUnit.currentHolder.arena.sideIndex != BattleUnit.currentTarget.arena.sideIndex) {
            GameIO.resetState();
            BattleUnit.UI_UNIT_TYPE = 0;
            BattleUnit.UI_UNIT_AI = 0;
            BattleUnit.UI_UNIT_STATE = 0;
        }

        this.resetSlots();
        if (this.justSwitched == 0 && this.attackMode == -1) {
            Controls.defendTimer = 0L;
        }
    }

    /**
     * step > 0 loads the next formation id and step < 0 the previous one. The roles are always
     * reparsed into GameFlags.awayRoles from this side's name.
     */
    private boolean switchSide(int step) {
        boolean changed = true;
        String previous = Controls.formationNames[this.sideIndex];
        if (step > 0) {
            this.loadLevel(Controls.nextFormationIds[this.sideIndex]);
        } else if (step < 0) {
            this.loadLevel(Controls.prevFormationIds[this.sideIndex]);
        }

        GameFlags.awayRoles = GameFlags.parseRoles(Controls.formationNames[this.sideIndex]);
        // The name is compared before and after, so loading the same formation leaves
        // formationChanged false and skips onFormationChanged. The return value is false only for
        // step 0.
        this.formationChanged = !previous.equals(Controls.formationNames[this.sideIndex]);
        if (this.formationChanged) {
            Controls.onFormationChanged(this.sideIndex);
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
            if (this.attackMode == 1 && holder.arena.sideIndex == this.sideIndex && (this.tacticSettings[this.fireIndex] == 8 || this.justSwitched == 1)) {
                for (int k = 0; k < 11; ++k) {
                    holder.shapeX[k] = -1;
                    holder.shapeY[k] = -1;
                }

                for (int k = 1; k < 11; ++k) {
                    if (k != holder.slot && holder.arena.units[k].phase == 0) {
                        holder.shapeX[k] = k;
                        holder.shapeY[k] = Controls.distance(holder.curX
                                - holder.arena.units[k].curX, holder.curY
                                - holder.arena.units[k].curY);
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
                    int[][][] table = this.attackMode == 1 ? cubesC : cubesD;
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

                    int column = this.attackMode == 1 ? 3 : 2;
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
                    int playerY = member.arena.toGridX(MovingEntity.playerEntity.curY);
                    // Rows 0 to 3 move one cell forward while defending against a central player
                    // at depths -7 to -11.
                    if (member.arena.attackMode == -1 && playerY <= 5 && playerY >= -5 && depth < -6 && depth > -12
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

                if (this.attackMode == 1 && nearest != null) {
                    int reach = 1;
                    // reach is 2 under tactic 8, 0 just after a switch on easy difficulty, and 1
                    // otherwise.
                    if (this.tacticSettings[this.fireIndex] == 8) {
                        reach = 2;
                    } else if (this.justSwitched == 1 && Controls.difficulty < 2) {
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
                            int dirToHolder = BattleUnit.direction(holder.curX - member.curX, holder.curY - member.curY);
                            int distToHolder = Controls.distance(holder.curX - member.curX, holder.curY - member.curY);
                            // Counts reach down from its start, each time probing a point
                            // reach*8192 away toward the holder. reach stays at the first value
                            // whose probe lands more than 10240 from the holder. For example,
                            // reach 2 probes 16384 along each moved axis, and if no probe
                            // qualifies reach ends at 0.
                            for (; reach > 0; --reach) {
                                int stepDist = Controls.distance(reach << 5 << 8, reach << 5 << 8);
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

                                    if (Controls.distance(x - holder.curX, y - holder.curY) > 10240) {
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
                member.bonusD = Controls.clamp(member.bonusD, -16, this.boardEdge);
                member.bonusE = Controls.clamp(member.bonusE, -10, 10);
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
        Controls.startFade(1, 255, 10);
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
        drawAim(side, aimMode, aimX, aimY);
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
        if (Controls.sceneId == 99) {
            BattleUnit target = currentSide.opponent.aimTarget;
            target.curX = 135168;
            target.curY = 0;
            target.endTurn(true);
            target.setFacingAndTarget(6);
        } else {
            if (mode == 8) {
                currentSide.opponent.aimTarget.endTurn(true);
            }

            for (int side = 0; side < 2; ++side) {
                for (int k = 0; k < 11; ++k) {
                    MovingEntity entity = sides[side].units[k];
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
     * divided by Controls.sqrt of the squared length of AB. A and B must differ or the divisor is
     * zero.
     */
    private static long distanceToLine(int px, int py, int ax, int ay, int bx, int by) {
        long cross = (ay - by) * px + (bx - ax) * py + (ax - bx) * ay - (ay - by) * ax;
        return (cross <= 0L ? -cross : cross) / Controls.sqrt((long) (ay - by) * (ay - by) + (long) (bx - ax) * (bx - ax));
    }

    /**
     * Works in units of 256. When the target is farther than limit, the focus point lies limit
     * units from (tx, ty) on the side of (x, y). With dx 100, dist 100 and limit 30, focusX = tx -
     * 7680.
     */
    private static void clampStep(int limit, int x, int y, int tx, int ty) {
        int dist = Controls.distance(tx - x >> 8, ty - y >> 8);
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
        if (Controls.matchType == 12) {
            layers[number] = unit;
        }
    }

    /**
     * Swaps slot-bound data between two units of the same arena, including their four byteBuffer
     * spread bytes addressed by each slot.
     */
    public static void swapUnits(BattleUnit first, BattleUnit second) {
        Arena arena = first.arena;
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
}
