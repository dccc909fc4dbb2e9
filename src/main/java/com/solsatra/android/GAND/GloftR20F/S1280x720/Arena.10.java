/*
 * Keeps per-side match state: eleven BattleUnit slots per side, possession, facing and scratch
 * counters. Static fields share the two sides, the ball, and the current mode and phase across
 * every instance. updateFrame is the per-frame driver: it finds which side the leader belongs to,
 * moves possession, decides whether a refresh is due, and updates each unit's facing, distance and
 * edge relative to the player entity. The instance helpers assign opponents or a nearest target to
 * units and place the aimTarget unit near a goal line, in fixed-point coordinates scaled by 256.
 * handleCommand and tickTimer drive phase2 from commands and a step counter.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements LayoutConstants, ThresholdTables {
    /**
     * 1 while this side holds possession and -1 otherwise; updateFrame always writes the two sides
     * as opposites through setPossession.
     */
    public int possessionState = -1;
    /**
     * Most loops here scan only slots 1 to 10, and slot 0 is also left out of the edge computed in
     * updateFrame.
     */
    public BattleUnit[] units = new BattleUnit[11];
    /**
     * Chooses the sign of every x bound: when true this side's goal line is at negative x and the
     * far-zone test in layoutSlots uses x <= -67584.
     */
    public boolean facingLeft;
    /**
     * Entry 0 is set whenever the aimTarget's role or position is rewritten.
     */
    public boolean[] changedFlags = new boolean[11];
    public BattleUnit aimTarget;
    /**
     * Maximum distance a teammate may be from the ball to be chosen in chooseAim.
     */
    private static int distanceLimit;
    /**
     * The exact direction octant from the ball that chooseAim requires of a teammate.
     */
    private static int angleLimit;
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
    public int sideIndex;
    /**
     * Counts frames this side held possession, only while mode is 0.
     */
    public int framesAlive;
    /**
     * Grid column, in this side's own toGridX, of the opposing side's most advanced unit; the
     * count starts from the player entity's x.
     */
    private int boardEdge;
    public static Arena[] sides;
    public static Arena leftSide;
    public static Arena rightSide;
    public static int activeSide;
    /**
     * Read by chooseAim right after selectTargetUnit when no teammate qualifies.
     */
    static BattleUnit targetUnit;
    /**
     * Leader position at the last refresh; a move of 32 whole units from it triggers the next
     * refresh.
     */
    private static int anchorX;
    private static int anchorY;
    /**
     * Player entity anchorX/posX pair seen on the last leaderless refresh; any change triggers
     * another.
     */
    private static int lastCamX;
    private static int lastCamY;
    /**
     * Recomputed every frame by updateFrame; true on frames where a refresh is triggered.
     */
    private static boolean boardCached;
    /**
     * Frames since boardCached was last true; long idle runs force a refresh.
     */
    private static int idleFrames;
    public static int aimDy;
    public static int phase2;
    public static int height;
    public static int aimX2;
    public static int aimY2;
    /**
     * True only on the frame currentSide differs from the previous frame's value.
     */
    private static boolean busy;
    private static boolean forceRefresh;
    public static int playerSide;
    public static Arena currentSide2;
    public static BattleUnit ball;
    public static int aimDx;
    public static boolean dashFlag;
    public static int currentSide;
    /**
     * currentSide from the previous frame, used to detect a change.
     */
    private static int outputLimit;
    public static boolean loopFlag;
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
    public static int mode;
    public static int lastPhase;
    /**
     * Loaded into phase2 when replayStep is 0, then cleared.
     */
    private static int defaultB;
    public static boolean bonusPending;
    public static int replayStep;
    /**
     * updateFrame writes a side's edge x into entry 1 when positive and into entry 0 otherwise.
     */
    public static int[] ids;

    /**
     * Unless a networked versus game (gameType 12, session state 1, mode 2, peer state 2) is in
     * progress, finds the ball holder among slots 1 to 10 and sends it running (runMode 2) toward
     * a random teammate's current position. Left side is searched first, then the right side in
     * versus. In the networked case it only halves speedFactor and re-enters resumeState.
     */
    public static void redirectBallHolder() {
        if (GameState.gameType != 12 || NetworkSession.getState() != 1 || mode != 2 || NetworkSession.getPeerState() != 2) {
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
            if (GameState.gameType == 12 && holder == -1) {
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
                        if (GameState.gameType == 12) {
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
                int target = MathUtil.randomInt(5, 9);
                // For each of the three reserved entries, rerolls while the target equals that
                // entry.
                for (int k = 0; k < 3; k++) {
                    while (target == SettingsStore.reservedSlots[k]) {
                        target = MathUtil.randomInt(5, 9);
                    }
                }
                if (target != -1) {
                    // The destination is always the teammate's position on the holder's own side;
                    // a right-side holder only occurs in versus games.
                    if (GameState.gameType == 12 && holderTeam != 0) {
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
                    if (GameState.gameType == 12 && holderTeam != 0) {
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
        GameState.enterState(GameState.resumeState);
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
            if ((leftSide.possessionState == 1) && (MovingEntity.movementMode == 9 || MovingEntity.movementMode == 1)) {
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
                if (GameState.gameType == 12) {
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
                || currentSide == 2 && mode == 0 && (Clock2.getTick() & 3) == 0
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
            Arena side = sides[i];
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
                if (this.units[slot].getFrameId() == 12 || this.units[slot].getFrameId() == 14) {
                    hasPair = true;
                    firstIdx = slot;
                } else if (this.units[slot].getFrameId() == 11 || this.units[slot].getFrameId() == 13) {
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
        Arena opponents = sides[1 - this.sideIndex];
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
                        int closest = MathUtil.abs(this.units[firstIdx].curY - opponents.units[freeSlots[0]].curY)
                                >= MathUtil.abs(this.units[lastIdx].curY - opponents.units[freeSlots[0]].curY) ? lastIdx : firstIdx;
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
                        && (GameState.gameType != 12 || carrier.altZone.units[i] != BattleUnit.altCarB && carrier.altZone.units[i] != BattleUnit.altCarA)) {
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
        return ((GameState.distance((((1 - playerSide == activeSide ? -GameState.halfPitchLength + 8 : GameState.halfPitchLength - 8) << 8) - aimDx), 0 - aimDy) >> 8) + 5) / 10;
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
            int lineX = GameState.halfPitchLength - (mode == 8 ? 0 : margin) << 8;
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
        if (mode != 8 && lastPhase != 8 && GameState.matchStage != 99) {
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
            lineX = -GameState.halfPitchLength + 1 << 8;
        } else {
            lineX = GameState.halfPitchLength - 1 << 8;
        }
        int oldX = this.aimTarget.anchorX;
        int oldY = this.aimTarget.posX;
        int ballX;
        int ballY;
        // in these movement modes the player's anchor is followed instead of its position
        if (MovingEntity.movementMode != 1 && MovingEntity.movementMode != 2 && MovingEntity.movementMode != 9
                && MovingEntity.movementMode != 8 && MovingEntity.movementMode != 0) {
            ballX = MovingEntity.playerEntity.curX;
            ballY = MovingEntity.playerEntity.curY;
        } else {
            ballX = MovingEntity.playerEntity.anchorX;
            ballY = MovingEntity.playerEntity.posX;
        }
        int dx = ballX - lineX;
        int absDx = MathUtil.abs(dx);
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
            if (this.aimTarget.anchorX < -GameState.halfPitchLength + 8 << 8) {
                this.aimTarget.anchorX = -GameState.halfPitchLength + 8 << 8;
            }
        } else if (this.aimTarget.anchorX > GameState.halfPitchLength - 8 << 8) {
            this.aimTarget.anchorX = GameState.halfPitchLength - 8 << 8;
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
        if (GameState.gameType != 12 || NetworkSession.getState() != 1 || running) {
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
                        GameState.focusCamera(false, GameState.cameraLeftX, GameState.cameraLeftY, 18, -1);
                        return;
                    } else {
                        GameState.focusCamera(false, GameState.cameraRightX, GameState.cameraRightY, 18, -1);
                        return;
                    }
                case 9:
                    BattleUnit.mode = 3;
                    BattleUnit.stepCount = 0;
                    BattleUnit.carryY = 0;
                    dashFlag = true;
                    return;
                case 7:
                    if (GameState.matchStage != 99) {
                        // The ball-target focus is used unless mode is 8 and currentSide2 faces
                        // left, which uses the alternate camera point.
                        if (mode != 8 || !currentSide2.facingLeft) {
                            GameState.focusCamera(true, ball.targetX, ball.targetY, 36, ball.facing2);
                        } else {
                            GameState.focusCamera(false, GameState.cameraAltX, GameState.cameraAltY, 36, ball.facing2);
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
                    if (GameState.matchStage != 99) {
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
}
