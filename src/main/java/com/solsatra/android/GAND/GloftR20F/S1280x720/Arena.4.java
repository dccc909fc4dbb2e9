/*
 * Decides, for one unit of one side, which numbered events to queue next, choosing by the unit's
 * role and passing each event to recordEvent. Each Arena instance holds one side: its 11
 * BattleUnits, the link to the opposing side, the mirrored flag, the timed-run fields and the
 * per-unit event queue. Static fields are shared by both sides: gamePhase, actionTable,
 * markedTaken, the moveTarget and steer scratch points, and the press counters. Many roles act
 * only when the caller passes retarget as true. Others act only when the unit's queue is empty, so
 * repeated calls add events only at those moments. The mirrored flag flips the sign of the fixed X
 * points, so both sides run the same logic facing opposite ways.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The two sides are linked through opponent and listed in teams; the code reaches the opposing
 * side either as opponent or as teams[1 - sideIndex].
 */
public final class Arena
    implements Hittable, Renderable
{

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
                // at Game.aiTeam[2] and aiTeam[0] may get a set-play move, and only while their
                // queue is empty.
                if(units[i].controlledByAI)
                {
                    // The aiTeam[2] unit is placed unless the turn state is 1, and the method
                    // stops here in either case. The test on aiTeam[2] != -1 treats -1 as "no such
                    // unit".
                    if(i == Game.aiTeam[2] && Game.aiTeam[2] != -1 && eventCount[i] == 0)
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
                            recordEvent(i, 1, slotX, toSignedX((units[Game.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                            // Event 6 with all arguments -1 follows the move, the same pairing
                            // used by the other positional moves in this method.
                            recordEvent(i, 6, -1, -1, -1);
                        }
                        break;
                    }
                    // The aiTeam[0] unit is placed only when the turn state is 1, which is the
                    // opposite condition to the aiTeam[2] test above.
                    if(i == Game.aiTeam[0] && eventCount[i] == 0 && getTurnState() == 1)
                    {
                        int slotX = toSignedX(setPlayTable[setPlayIndex * 3 + 1] << 5 << 8);
                        int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                        recordEvent(i, 1, slotX, toSignedX((units[Game.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                        recordEvent(i, 6, -1, -1, -1);
                    }
                    break;
                }
                // In game phase 8 these roles only reset the hit timer, and no event is queued.
                if(gamePhase == 8)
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
                // With tactic 5 on a side whose controlMode is -1, mode 1 is used in two cases.
                // The first is when the holder read here (allyLeader, or secondaryTarget if that
                // is null) belongs to the other side and targets this index. The second is when
                // the unit's Game.distSq to its own target is under 7680.
                if(tactics[tacticIndex] == 5 && controlMode == -1)
                {
                    BattleUnit holder;
                    if(BattleUnit.allyLeader != null)
                        holder = BattleUnit.allyLeader;
                    else
                        holder = BattleUnit.secondaryTarget;
                    if(holder != null && holder.ownSide.sideIndex != sideIndex && holder.targetIndex == i)
                        runMode = 1;
                    if(Game.distSq(unit.posX - unit.targetX, unit.posY - unit.targetY) < 7680)
                        runMode = 1;
                }
                // On a controlMode 1 side, a lineRole 3 unit uses mode 1 once the player entity's
                // posX passes 5 in the mirrored sign: above 5 when mirrored, below -5 otherwise.
                if(controlMode == 1 && unit.lineRole == 3 && (mirrored ? MovingEntity.playerEntity.posX > 5 : MovingEntity.playerEntity.posX < -5))
                    runMode = 1;
                // Role 0 in phase 0 refreshes its target. A changed home cell recomputes the
                // target at once. An unchanged home cell keeps the stored target until
                // retargetTimer, counted down by Game.deltaTick, drops below zero.
                if(unit.role == 0 && gamePhase == 0)
                {
                    if(unit.homeCol == unit.lastHomeCol && unit.lastHomeRow == unit.homeRow)
                    {
                        unit.retargetTimer -= Game.deltaTick;
                        if(unit.retargetTimer < 0)
                        {
                            // On a side whose controlMode is -1, a lineRole 1 unit uses
                            // spreadCoord for its home cell instead of cellCenter.
                            if(unit.ownSide.controlMode == -1 && unit.lineRole == 1)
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
                                        // from mirrored.
                                        BattleUnit.coarseDirection(((mirrored ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                        // Picks a random facing within one octant of homeFacing,
                                        // wrapped by & 7. For example, a homeFacing of 0 can give
                                        // -1 & 7 = 7.
                                        int dir = Game.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                        // WIDE_DIR_OFFSETS moves two cells: index dir + 2 gives
                                        // the column step and index dir gives the row step. So dir
                                        // 2 yields column +2 and row 0. The row comes from toGridX
                                        // applied to posY, the same helper used for X.
                                        unit.targetX = cellCenter(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                        int gridY = toGridX(unit.posY);
                                        unit.targetY = cellCenter(WIDE_DIR_OFFSETS[dir] + gridY);
                                    } else
                                    {
                                        unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                                        unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                                    }
                                } else
                                {
                                    unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                                    unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                                }
                            } else
                            {
                                unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                                unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                            }
                            // Arms a new random delay of 2000 to 3000. Setting retarget makes the
                            // retarget test later in this same call queue the move to the new
                            // target right away.
                            unit.retargetTimer = Game.randomInt(2000, 3000);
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
                        if(unit.ownSide.controlMode == -1 && unit.lineRole == 1)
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
                                    BattleUnit.coarseDirection(((mirrored ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                    int dir = Game.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                    unit.targetX = cellCenter(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                    int gridY = toGridX(unit.posY);
                                    unit.targetY = cellCenter(WIDE_DIR_OFFSETS[dir] + gridY);
                                } else
                                {
                                    unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                                    unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                                }
                            } else
                            {
                                unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                                unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                            }
                        } else
                        {
                            unit.targetX = unit.ownSide.cellCenter(unit.homeCol);
                            unit.targetY = unit.ownSide.cellCenter(unit.homeRow);
                        }
                        unit.retargetTimer = Game.randomInt(2000, 3000);
                        retarget = true;
                    }
                    // Saving the target and home cell lets the next call detect a home-cell
                    // change, and lets it restore the target while the timer runs.
                    unit.lastTargetX = unit.targetX;
                    unit.lastTargetY = unit.targetY;
                    unit.lastHomeCol = unit.homeCol;
                    unit.lastHomeRow = unit.homeRow;
                }
                // On a side whose controlMode is -1, a unit with a markTarget follows that
                // opposing unit. It stands 30 << 8 = 7680 away on X (negative when mirrored) at
                // the same Y, and the rest of this case is skipped.
                if(controlMode == -1 && unit.markTarget != -1)
                {
                    resetHitTimer(i);
                    int markX = teams[1 - sideIndex].units[unit.markTarget].posX;
                    unit.targetX = ((mirrored ? -30 : 30) << 8) + markX;
                    unit.targetY = teams[1 - sideIndex].units[unit.markTarget].posY;
                    recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                    recordEvent(i, 6, -1, -1, -1);
                    break;
                }
                // A retarget for a unit not flagged controlledByAI queues a move straight to
                // targetX and targetY, then ends the call.
                if(retarget && !units[i].controlledByAI)
                {
                    int speedMode = Game.distSq(unit.posX - unit.targetX, unit.posY - unit.targetY) < 256000 ? -1 : 1;
                    // On a side whose controlMode is -1, a lineRole 1 unit instead compares two
                    // distances to X = 135168 (or -135168 when mirrored): its own and the player
                    // entity's. Example, not mirrored: unit at 100000 is 35168 away, entity at
                    // 120000 is 15168 away, so the mode is 1.
                    if(controlMode == -1 && unit.lineRole == 1)
                        speedMode = (!mirrored ? MathUtil.absValue(135168 - unit.posX) : MathUtil.absValue(-135168 - unit.posX))
                                > (!mirrored ? MathUtil.absValue(135168 - MovingEntity.playerEntity.posX) : MathUtil.absValue(-135168 - MovingEntity.playerEntity.posX)) ? 1 : -1;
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
                if(eventCount[i] == 0)
                {
                    if(ballHolder != null)
                    {
                        // With a ball holder present, only controlMode 1 sides react; other sides
                        // queue nothing in this branch.
                        if(controlMode == 1)
                        {
                            // A unit whose column is past lineColumn steps back to the column just
                            // before it. This needs a draw with bits 1 to 3 of RandomSource.next()
                            // all clear, and a free cell. The break applies even when the cell is
                            // taken, so the branches below are skipped for that call.
                            if(toGridX(unit.posX) > lineColumn && (RandomSource.next() & 0xe) == 0)
                            {
                                if(isCellFree(lineColumn - 1, toGridX(unit.posY)))
                                {
                                    recordEvent(i, 1, toWorldX(lineColumn - 1), cellCenter(toGridX(unit.posY)), runMode);
                                    recordEvent(i, 6, -1, -1, -1);
                                }
                                break;
                            }
                            // Near the ball (distanceToBall at most 16384), the same kind of draw
                            // moves the unit one cell, two octants to either side of the holder's
                            // normalized facing. The & 7 masks the whole sum, because + binds
                            // tighter than &.
                            if(unit.distanceToBall <= 16384 && (RandomSource.next() & 0xe) == 0)
                            {
                                int dir = (ballHolder.isOnSide(unit.posX, unit.posY, ballHolder.facing) ? 2 : -2) + normalizeDir(ballHolder.facing) & 7;
                                // DIR_OFFSETS gives the column step at index dir + 2 and the row
                                // step at index dir. For example, dir 2 gives column
                                // DIR_OFFSETS[4] = 1 and row DIR_OFFSETS[2] = 0.
                                if(isCellFree(toGridX(unit.posX) + DIR_OFFSETS[dir + 2], toGridX(unit.posY) + DIR_OFFSETS[dir]))
                                {
                                    int cellX = cellCenter(toGridX(unit.posX) + DIR_OFFSETS[dir + 2]);
                                    int gridY = toGridX(unit.posY);
                                    recordEvent(i, 1, cellX, cellCenter(DIR_OFFSETS[dir] + gridY), runMode);
                                    recordEvent(i, 6, -1, -1, -1);
                                }
                                break;
                            }
                            // The condition groups as (not 5 and not 7 and not 6) || duty != 4. So
                            // the code below runs only in phases 5, 6 or 7 and only for duty 4.
                            if(gamePhase != 5 && gamePhase != 7 && gamePhase != 6 || unit.duty != 4)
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
                                BattleUnit.coarseDirection(((mirrored ? 528 : -528) << 8) - unit.posX, 0 - unit.posY);
                                int dir = Game.randomInt(unit.homeFacing - 1, unit.homeFacing + 1) & 7;
                                int cellX = cellCenter(toGridX(unit.posX) + WIDE_DIR_OFFSETS[dir + 2]);
                                int gridY = toGridX(unit.posY);
                                recordEvent(i, 1, cellX, cellCenter(WIDE_DIR_OFFSETS[dir] + gridY), runMode);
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
                if(aiEnabled != 0)
                {
                    if(units[i].controlledByAI && eventCount[i] == 0)
                    {
                        // During turn state 1 the aiTeam[2] unit heads 8192 past the aiTeam[0]
                        // unit on X, through toSignedX. The move is queued as event 2 only if
                        // isThreatened is false; otherwise clearHighlights runs. No break follows
                        // this branch, so the zone and run logic below still runs for this unit.
                        if(i == Game.aiTeam[2] && Game.aiTeam[2] != -1)
                        {
                            if(getTurnState() == 1)
                            {
                                int destX = units[Game.aiTeam[0]].posX + toSignedX(8192);
                                int destY = units[Game.aiTeam[0]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(Game.aiTeam[0]);
                            }
                            clearHit(Game.aiTeam[1]);
                            clearHit(Game.aiTeam[2]);
                        } else
                        {
                            // The aiTeam[1] unit targets setPlayOffsets[setPlayIndex] << 8 past
                            // the aiTeam[0] unit in turn state 1, and past the aiTeam[2] unit
                            // otherwise. The call ends in both cases.
                            if(i == Game.aiTeam[1])
                            {
                                if(getTurnState() == 1)
                                {
                                    int destX = units[Game.aiTeam[0]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                    int destY = units[Game.aiTeam[0]].posY;
                                    int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        Game.randomInt(0, 100);
                                    }
                                    if(!unit.isThreatened(destX, destY))
                                    {
                                        recordEvent(i, 2, destX, destY, -1);
                                        break;
                                    }
                                    clearHighlights();
                                    break;
                                }
                                int destX = units[Game.aiTeam[2]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                int destY = units[Game.aiTeam[2]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(Game.aiTeam[0]);
                                break;
                            }
                            // The aiTeam[0] unit heads to the aiTeam[1] unit. In turn state 1 it
                            // also queues a move to the set-play cell, then ends the call.
                            if(i == Game.aiTeam[0])
                            {
                                int destX = units[Game.aiTeam[1]].posX;
                                int destY = units[Game.aiTeam[1]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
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
                                    recordEvent(i, 1, slotX, toSignedX((units[Game.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                                    // clearHit on aiTeam[0] runs only when the aiTeam[1] unit is
                                    // not AI-controlled.
                                    if(!units[Game.aiTeam[1]].controlledByAI)
                                        clearHit(Game.aiTeam[0]);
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
                        if(eventCount[i] == 0)
                        {
                            // actionScore is refreshed before chooseAction is called. It comes
                            // from wallSideScore unless movementMode is 1 or 9, in which case
                            // pickBaseScore is used.
                            if(MovingEntity.movementMode != 1 && MovingEntity.movementMode != 9)
                                actionScore = wallSideScore(unit);
                            else
                                actionScore = pickBaseScore(unit);
                            // actionTable rows are read as follows: [0] is the action kind, [2]
                            // and [3] are the target point, and [4] is the mode passed with the
                            // event.
                            int action = chooseAction(unit);
                            int actionDist = Game.distSq(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY);
                            resetHitTimer(i);
                            int approach = 0;
                            // approach 0 acts directly, approach 1 first queues event 9 toward the
                            // target, and approach 2 uses the alternative events 10, 11 and 13.
                            // Kind 1 always keeps approach 0.
                            if(actionTable[action][0] != 1)
                            {
                                // When the draw is at most 7, approach depends only on facing: 0
                                // if the unit already faces the target's octant, 1 otherwise.
                                if(Game.randomInt(0, 9) <= 7)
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
                                // (135168, 0), or (-135168, 0) when not mirrored. This is the
                                // point its turn check aims at.
                                if(actionTable[action][0] == 10000)
                                    recordEvent(i, 9, mirrored ? 135168 : -135168, 0, -1);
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
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && !unit.isInTerritory() && eventCount[i] < 3
                                            && BattleUnit.lerpScaled(skill, 70, 90) > Game.randomInt(0, 100))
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
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        Game.randomInt(0, 100);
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
                                    int dir = BattleUnit.directionOctant((mirrored ? 135168 : -135168) - unit.posX, 0 - unit.posY);
                                    if((unit.angle > 4 || unit.angle < -4) && MathUtil.absValue(BattleUnit.wrapDelta8(unit.facing, dir)) != 0 && eventCount[i] < 3
                                            && 70 > Game.randomInt(0, 100))
                                        recordEvent(i, 6, -1, -1, dir);
                                    recordEvent(i, 4, -1, -1, Game.randomInt(0, 29952));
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
                            // The wait is added only on an AI side (controlMode -1) with aiGrade
                            // under 4 and an active lead unit but no secondaryTarget. The unit
                            // must also support attack, have stateFlags bit 0x20 clear and not be
                            // blocked.
                            if(controlMode == -1 && Game.aiGrade < 4 && unit.supportsAttack && BattleUnit.secondaryTarget == null && BattleUnit.leadUnit != null
                                    && (unit.stateFlags & 0x20) == 0 && (MovingEntity.movementMode == 0 || BattleUnit.leadUnit.slot == 0) && !unit.blocked)
                            {
                                // The >> 1 halves the whole product. A lerpScaled result of 60
                                // times a scaleBy result of 2 gives 120 >> 1 = 60. A lineRole 1
                                // unit outside categories 1 and 4 halves it again, to 30.
                                int delay = BattleUnit.lerpScaled(unit.workRate, 99, 50) * Game.scaleBy(4, 2, 1) >> 1;
                                if(unit.category != 1 && unit.category != 4 && unit.lineRole == 1)
                                    delay >>= 1;
                                recordEvent(i, 12, -1, -1, delay);
                            }
                            recordEvent(i, 1, unit.targetX, unit.targetY, Game.aiGrade > 0 ? 1 : -1);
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
                    if(runActive && eventCount[i] == 0)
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
                        // is stored. The count of one keeps the eventCount == 0 test false, so the
                        // countdown branch below handles later calls.
                        if(steps < runTimer)
                        {
                            runTimer -= MovingEntity.progressLap;
                            eventQueue[i << 4] = -1;
                            eventCount[i] = 1;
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
                        if(sideIndex == controlledSide && teams[1 - sideIndex].isInsideLeftBound(unit.posX, unit.posY))
                            recordEvent(i, 11, -1, -1, -1);
                        recordEvent(i, 13, -1, -1, -1);
                        break;
                    }
                    // The countdown path. When runTimer goes negative, the unit chases the player
                    // entity's current position and the run ends.
                    if(runActive)
                    {
                        runTimer -= MovingEntity.progressLap;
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
                            && (MovingEntity.playerEntity.velocityX != 0 || MovingEntity.playerEntity.velocityY != 0) && !MovingEntity.hasPendingMovement)
                    {
                        // Re-issue only when a single event of type 1 is queued and no run is
                        // active.
                        if(!runActive && eventCount[i] == 1 && eventQueue[i << 4] == 1)
                        {
                            // If movementMode is 1, or the player entity's target lies inside this
                            // side's left bound, the move to targetX and targetY is re-issued.
                            // Otherwise only movementMode 0 with the ball in reach acts: an
                            // arrived unit gets event 6, the rest re-issue the move.
                            if(MovingEntity.movementMode != 1 && !isInsideLeftBound(MovingEntity.playerEntity.targetX, MovingEntity.playerEntity.targetY))
                            {
                                if(MovingEntity.movementMode == 0 && unit.ballInReach)
                                {
                                    resetHitTimer(i);
                                    if(unit.arrived)
                                    {
                                        recordEvent(i, 6, -1, -1, -1);
                                        break;
                                    }
                                    recordEvent(i, 1, unit.targetX, unit.targetY, Game.aiGrade > 0 ? 1 : -1);
                                }
                                break;
                            }
                            resetHitTimer(i);
                            recordEvent(i, 1, unit.targetX, unit.targetY, Game.aiGrade > 0 ? 1 : -1);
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
                if(aiEnabled != 0)
                {
                    if(units[i].controlledByAI)
                    {
                        resetHitTimer(i);
                        if(i == Game.aiTeam[2] && Game.aiTeam[2] != -1)
                        {
                            if(getTurnState() == 1)
                            {
                                int destX = units[Game.aiTeam[0]].posX + toSignedX(16384);
                                int destY = units[Game.aiTeam[0]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(Game.aiTeam[0]);
                            }
                            clearHit(Game.aiTeam[1]);
                            clearHit(Game.aiTeam[2]);
                        } else
                        {
                            if(i == Game.aiTeam[1])
                            {
                                if(getTurnState() == 1)
                                {
                                    int destX = units[Game.aiTeam[0]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                    int destY = units[Game.aiTeam[0]].posY;
                                    int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                    if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                    {
                                        BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                        Game.randomInt(0, 100);
                                    }
                                    if(!unit.isThreatened(destX, destY))
                                    {
                                        recordEvent(i, 2, destX, destY, -1);
                                        break;
                                    }
                                    clearHighlights();
                                    break;
                                }
                                int destX = units[Game.aiTeam[2]].posX + toSignedX(setPlayOffsets[setPlayIndex] << 8);
                                int destY = units[Game.aiTeam[2]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                clearHit(Game.aiTeam[0]);
                                break;
                            }
                            if(i == Game.aiTeam[0])
                            {
                                int destX = units[Game.aiTeam[1]].posX;
                                int destY = units[Game.aiTeam[1]].posY;
                                int dir = BattleUnit.directionOctant(destX - unit.posX, destY - unit.posY);
                                if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && eventCount[i] < 3)
                                {
                                    BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                                    Game.randomInt(0, 100);
                                }
                                if(!unit.isThreatened(destX, destY))
                                    recordEvent(i, 2, destX, destY, -1);
                                else
                                    clearHighlights();
                                if(getTurnState() == 1)
                                {
                                    int slotX = toSignedX(setPlayTable[setPlayIndex * 3 + 1] << 5 << 8);
                                    int slotY = setPlayTable[setPlayIndex * 3 + 2] << 5;
                                    recordEvent(i, 1, slotX, toSignedX((units[Game.aiTeam[1]].angle < 0 ? -1 : 1) * slotY << 8), 1);
                                    if(!units[Game.aiTeam[1]].controlledByAI)
                                        clearHit(Game.aiTeam[0]);
                                }
                                break;
                            }
                        }
                    }
                    // An action is picked only on an empty queue, or when the queue holds just one
                    // type 1 event and canAttackNow is true.
                    if(eventCount[i] != 0 && (eventCount[i] != 1 || eventQueue[i << 4] != 1 || !unit.canAttackNow()))
                        break;
                    int action = chooseAction(unit);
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
                        if(BattleUnit.wrapDelta8(unit.facing, dir) != 0 && !unit.isInTerritory() && eventCount[i] < 3 && BattleUnit.lerpScaled(skill, 70, 90) > Game.randomInt(0, 100))
                            recordEvent(i, 6, -1, -1, dir);
                        // Outside its own track in phase 0, the unit calls pickCameraTarget and
                        // uses BattleUnit.pickedX and pickedY instead of the table target.
                        if(unit.ownSide.isOutsideTrack(unit.posX, unit.posY) && gamePhase == 0)
                        {
                            unit.pickCameraTarget();
                            recordEvent(i, 3, BattleUnit.pickedX, BattleUnit.pickedY, -1);
                            break;
                        }
                        recordEvent(i, 3, tx, ty, -1);
                        break;
                    }

                    case 6:
                        if(BattleUnit.wrapDelta8(BattleUnit.directionOctant(actionTable[action][2] - unit.posX, actionTable[action][3] - unit.posY), unit.facing) != 0 && eventCount[i] < 3)
                        {
                            BattleUnit.lerpScaled(unit.turnSkill, 70, 90);
                            Game.randomInt(0, 100);
                        }
                        recordEvent(i, 2, actionTable[action][2], actionTable[action][3], actionTable[action][4]);
                        break;

                    case 7:
                    {
                        // At aiGrade above 3, half the time a flanked unit beyond 45056 in the
                        // mirrored sign sets trickIndex. The draw is 3 to 5 taken % 4, so 3, 4 and
                        // 5 map to 3, 0 and 1.
                        if(Game.aiGrade > 3 && Game.randomInt(0, 100) < 50 && unit.isFlanked(12800, unit.facing)
                                && (mirrored ? unit.posX > 45056 : unit.posX < -45056))
                            trickIndex = Game.randomInt(3, 5) % 4;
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
                        int dir = BattleUnit.directionOctant((mirrored ? 135168 : -135168) - unit.posX, 0 - unit.posY);
                        if((unit.angle > 4 || unit.angle < -4) && MathUtil.absValue(BattleUnit.wrapDelta8(unit.facing, dir)) != 0 && eventCount[i] < 3
                                && 70 > Game.randomInt(0, 100))
                            recordEvent(i, 6, -1, -1, dir);
                        recordEvent(i, 4, -1, -1, Game.randomInt(0, 29952));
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
                    BattleUnit.ammoCount += Game.deltaTick;
                } else
                {
                    // A new pair clears ammoCount and the canFire and isInvincible flags, and
                    // reloads pressLimit from PRESS_LIMITS for the current aiGrade.
                    BattleUnit.ammoCount = 0;
                    BattleUnit.canFire = false;
                    BattleUnit.isInvincible = false;
                    pressLimit = Renderable.PRESS_LIMITS[Game.aiGrade];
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
                if(gamePhase == 0)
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
                        if(units[i].canAttackNow() && eventQueue[i << 4] == 1 && eventCount[i] != 0)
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
                    if(eventCount[i] != 0 && pressState != 2)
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
                            // target, a squared gap over 1536 between the player entity and the
                            // target is halved through steerFocus. The result is read back from
                            // steerX and steerY.
                            int dist = Game.distSq(moveTargetX - targetX, moveTargetY - targetY);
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
                        int threshold = BattleUnit.lerpScaled(unit.workRate, pressThresholds[Game.aiGrade], 0);
                        if(BattleUnit.allyLeader == null)
                            threshold = 0;
                        if((BattleUnit.allyLeader == null ? BattleUnit.looseTicks : BattleUnit.possessionTicks) > threshold || BattleUnit.secondaryTarget != null)
                        {
                            // ahead stays 1 unless the unit's grid column, converted by toWorldX,
                            // lies past the target's X in the mirrored sign.
                            int ahead = 1;
                            if(mirrored)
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
                    recordEvent(i, 12, -1, -1, Game.randomInt(15, 25));
                    if(unit.ownSide.controlMode == -1 && (gamePhase == 5 || gamePhase == 7 || gamePhase == 6))
                    {
                        // bestDist starts at the squared distance of the unit's own target from
                        // the origin. Only opposing slots whose target is nearer than that, and
                        // not claimed in markedTaken, can win. Each win lowers bestDist to the new
                        // distance.
                        int bestDist = Game.distSq(unit.targetX, unit.targetY);
                        int best = -1;
                        int slot = 0;
                        while(slot < 11)
                        {
                            MovingEntity candidate = unit.opponent.units[slot];
                            int dist = Game.distSq(unit.targetX - candidate.targetX, unit.targetY - candidate.targetY);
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
                            unit.targetX = unit.opponent.units[best].targetX;
                            unit.targetY = unit.opponent.units[best].targetY;
                        }
                    }
                    // Event 6 follows the move only in phases 5, 6 and 7.
                    recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                    if(gamePhase != 5 && gamePhase != 7 && gamePhase != 6)
                        break;
                    recordEvent(i, 6, -1, -1, -1);
                    break;
                }
                // Once the queue empties in phases 5 to 7, the claim is released and the unit is
                // sent back to its start cell with needsReposition set.
                if(eventCount[i] == 0 && (gamePhase == 5 || gamePhase == 7 || gamePhase == 6))
                {
                    if(unit.markedSlot != -1)
                    {
                        markedTaken[unit.markedSlot] = false;
                        unit.markedSlot = -1;
                    }
                    unit.targetX = cellCenter(unit.startCol);
                    unit.targetY = cellCenter(unit.startRow);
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
                if(eventCount[i] == 0)
                {
                    BattleUnit guarded = opponent.units[unit.guardedSlot];
                    // findFreeCell is called on the opponent's side for the guarded unit's slot
                    // and home cell.
                    opponent.findFreeCell(guarded.slot, guarded.homeCol, guarded.homeRow, false);
                    // The move is re-queued only when the unit is more than 3840 from the guarded
                    // unit and more than 1024 from the point behind it.
                    if(Game.distSq(unit.posX - guarded.posX, unit.posY - guarded.posY) > 3840)
                    {
                        BattleUnit.setVelocity8Way(8192, guarded.facing + 4 & 7);
                        if(Game.distSq(unit.posX - guarded.posX - BattleUnit.offsetX, unit.posY - guarded.posY - BattleUnit.offsetY) > 1024)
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
                        recordEvent(i, 12, -1, -1, Game.randomInt(10, 20));
                    // feintFlag is cleared on each retarget and set again only by the variant
                    // branches that queue event 200 as a feint.
                    feintFlag = false;
                    if(Game.shootoutActive)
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
                            if(Game.randomInt(0, 9) < 6)
                            {
                                recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            if(Game.randomInt(0, 9) > 6)
                            {
                                recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                            feintFlag = true;
                            break;

                        case 1:
                            if(Game.randomInt(0, 9) > 6)
                            {
                                recordEvent(i, 1, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            if(Game.randomInt(0, 9) < 2)
                            {
                                recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                                break;
                            }
                            recordEvent(i, 200, unit.targetX, unit.targetY, 1);
                            feintFlag = true;
                            break;

                        case 2:
                            if(Game.randomInt(0, 9) < 7)
                            {
                                recordEvent(i, Game.randomInt(0, 1) == 0 ? 1 : 200, unit.targetX, unit.targetY, 1);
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
                        unit.setState(11);
                        unit.setNextState(11);
                    }
                    break;
                }
                // After the retarget call, waitTicks counts down one per call with an empty queue
                // before the cue fires.
                if(eventCount[i] == 0 && waitTicks > 0)
                {
                    waitTicks--;
                    break;
                }
                if(eventCount[i] == 0 && waitTicks == 0)
                {
                    // cueType 12 becomes 13 when the unit's posY is negative. The change is
                    // stored, so it persists for later calls. With cueType 14 the unit also faces
                    // aimX and aimY.
                    if(cueType == 12 && unit.posY < 0)
                        cueType = 13;
                    recordEvent(i, 200, -1, -1, cueType);
                    if(cueType == 14)
                        unit.faceDirection(BattleUnit.directionOctant(aimX - unit.posX, aimY - unit.posY));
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
                        recordEvent(i, 12, -1, -1, Game.randomInt(10, 20));
                    recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                    break;
                }
                if(eventCount[i] == 0)
                {
                    // Once the queue is empty, a unit whose side holds the lead unit faces aimX
                    // and aimY for cueType 14, and the lead unit otherwise. Every path then queues
                    // event 200 with the value 2.
                    if(BattleUnit.leadUnit != null && BattleUnit.leadUnit.ownSide.sideIndex == sideIndex)
                    {
                        if(cueType == 14)
                            unit.faceDirection(BattleUnit.directionOctant(aimX - unit.posX, aimY - unit.posY));
                        else
                            unit.faceDirection(BattleUnit.directionOctant(BattleUnit.leadUnit.posX - unit.posX, BattleUnit.leadUnit.posY - unit.posY));
                    }
                    if(cueType != 17 && gamePhase != 9)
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
                        recordEvent(i, 12, -1, -1, Game.randomInt(15, 35));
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
                        if(Game.randomInt(0, 3) > 0 && gamePhase != 1 && gamePhase != 9 && i != 0 && setPieceTaker != null && setPieceTaker.setPieceType > 0)
                            recordEvent(i, 200, -1, -1, 6);
                        else
                        if(Game.randomInt(0, 9) < 3)
                        {
                            recordEvent(i, 200, -1, -1, 22);
                        } else
                        {
                            Game.randomInt(0, 9);
                            recordEvent(i, 200, -1, -1, 8);
                        }
                    } else
                    {
                        recordEvent(i, 200, -1, -1, 8);
                    }
                    // In phase 1, unit 0 moves only when canAdvance allows it. Every other unit
                    // queues a lane event instead.
                    if(gamePhase == 1)
                    {
                        if(i == 0)
                        {
                            if(canAdvance())
                                recordEvent(i, 1, unit.targetX, unit.targetY, -1);
                            break;
                        }
                        // Example: when mirrored and the unit's posY exceeds the lane's world X,
                        // the first argument is -1 + 2 = 1, otherwise 3. When not mirrored the
                        // pair is 7 or 5.
                        recordEvent(i, 200, mirrored ? (unit.posY > toWorldX(unit.laneCol) ? -1 : 1) + 2 : (unit.posY > toWorldX(unit.laneCol) ? 1 : -1) + 6,
                                toWorldX(unit.laneCol), 19);
                    }
                }
                break;

            // Role 24 waits 15 to 45, then acts on this side's score minus the opponent's score.
            case 24:
                if(retarget)
                {
                    resetHitTimer(i);
                    recordEvent(i, 12, -1, -1, Game.randomInt(15, 45));
                    int scoreDiff = getScore() - opponent.getScore();
                    // In a deciding phase a lead gives cue 2, or cue 3 when matchMode is 99. A
                    // deficit gives cue 22 on a draw under 7 and cue 6 otherwise. A tie queues no
                    // cue.
                    if(Game.isDecidingPhase())
                    {
                        if(scoreDiff > 0)
                        {
                            if(Game.matchMode == 99)
                                recordEvent(i, 200, -1, -1, 3);
                            else
                                recordEvent(i, 200, -1, -1, 2);
                        } else
                        if(scoreDiff < 0)
                        {
                            if(Game.randomInt(0, 9) < 7)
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
                    // Match modes 1 and 3 also queue a move to (-2560, -163072) when mirrored, and
                    // (0, -163072) otherwise.
                    if(Game.matchMode != 1 && Game.matchMode != 3)
                        break;
                    int finishX = mirrored ? -2560 : 0;
                    boolean mirroredCopy = mirrored;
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
                    // Role 28 picks its direction from the sign of posY. When mirrored that is 7
                    // for posY above 0 and 5 otherwise; when not mirrored it is 1 and 3. Role 29
                    // always uses direction 0 and -91392.
                    if(unit.role == 28)
                    {
                        if(mirrored)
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
                    if(Game.randomInt(0, 9) < 7)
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
                    // facing isFarDir reports as far from 2 when mirrored, or from 6 otherwise.
                    // Every other unit gets cue 22.
                    if(setPieceTarget == unit && (setPieceTarget.animState == 1 || setPieceTarget.animState == 10)
                            && (unit.ownSide.mirrored && BattleUnit.isFarDir(2, unit.facing) || !unit.ownSide.mirrored && BattleUnit.isFarDir(6, unit.facing)))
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
                    // Mode -1 is forced when Game.distSq to the pending point is 256000 or more.
                    if(Game.distSq(unit.pendingX - unit.posX, unit.pendingY - unit.posY) < 256000)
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
     * Both sides indexed by sideIndex, so teams[1 - sideIndex] is always the other side.
     */
    public static Arena teams[];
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
     * Indexed by Game.aiGrade to scale the press threshold.
     */
    private static final int pressThresholds[];
    /**
     * Rows chosen by chooseAction; the fields used are [0] kind, [2] and [3] target point, [4]
     * mode.
     */
    public static int actionTable[][];
    public static int gamePhase;
    public static BattleUnit setPieceTaker;
    public static BattleUnit setPieceTarget;
    /**
     * Set when a role 20 restart queues its fallback event 200.
     */
    private static boolean feintFlag;
    /**
     * Roles 1 and 5 queue nothing while this is zero.
     */
    public int aiEnabled;
    public Arena opponent;
    /**
     * True during a timed run toward runTargetX and runTargetY; the run ends when its step count
     * overshoots or runTimer goes negative.
     */
    public boolean runActive;
    /**
     * Flips the sign of fixed X points such as ±135168 and of the side-dependent direction
     * choices.
     */
    public boolean mirrored;
    public int sideIndex;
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
    private int aimX;
    private int aimY;
    public int runState;
    /**
     * One entry per slot, 11 in all, matching the 11-entry arrays and loops here.
     */
    public BattleUnit units[] = new BattleUnit[11];
    /**
     * -1 selects the logic for a side that is not player-controlled (as the comparisons here use
     * it); 1 enables the controlled-side line rules.
     */
    public int controlMode = -1;
    /**
     * Step budget for a timed run, counted down by MovingEntity.progressLap.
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
     */
    protected int eventQueue[];
    /**
     * Number of queued events per unit; most branches act only when it is zero, and some limit
     * turns to counts under 3.
     */
    private int eventCount[];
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

}
