/*
 * Holds one side's match state: eleven units, the score, per-slot flags, and a rally and aim
 * point. It picks which unit the side controls, moves a shared ranking marker (rightSide.fireIndex
 * together with GameState.standings[1]) as the match minute and the scores change, builds the
 * formation layout from GameState.formationData, and picks a rally point along MovingEntity's
 * path. Positions are fixed point shifted left by 8, and facingLeft mirrors x so one set of tests
 * serves both ends. init must run after sides holds both objects and units is filled, because it
 * reads sides[1 - i] and writes into every unit.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Level implements LayoutConstants, ThresholdTables {

	/**
	 * Goal count, read through getValue; setScore keeps previousScore one below the value it
	 * stores.
	 */
	public ObfuscatedInt score = new ObfuscatedInt(0);
	/**
	 * Raised only by incrementScore, and only while GameState.matchType is 4.
	 */
	private ObfuscatedInt modeScore = new ObfuscatedInt(0);
	private int[] hitTimers;
	public int aimX;
	public boolean activeFlag;
	int order;
	/**
	 * init clears flagsA and flagsB; flagsC is cleared through its own length.
	 */
	public boolean[] flagsA = new boolean[30];
	public boolean[] flagsB = new boolean[30];
	public boolean[] flagsC = new boolean[30];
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
	public BattleUnit aimTarget;
	public int rallyX;
	public int aimSet;
	public int fallbackCount;
	public int rallyY;
	/**
	 * When false, x values and octants are mirrored by toSignedX, normalizeDir, toGridX and
	 * toWorldX.
	 */
	public boolean facingLeft;
	public int aimY;
	public int hitShape;
	public int active;
	int previousScore = 0;
	boolean scoreChanged = false;
	/**
	 * Four bytes per unit for slots 1 to 10, at offset slot << 2, so bytes 0 to 3 stay unused.
	 */
	private byte[] unitParams = new byte[44];

	public int sideIndex;
	public Level opponent;
	
	/**
	 * Slot 0 is given fixed values in loadLevel, and the selection loops only scan slots 1 to 10.
	 */
	public BattleUnit[] units = new BattleUnit[11];
	public static int focusTeam;

	public static boolean needsRedraw;
	public static Level rightSide;
	public static Level[] sides;
	public int rallyBias;
	public static int mode;

	/**
	 * Read at sprite type << 2 and (sprite type << 2) + 3, so its 20 entries cover sprite types 0
	 * to 4.
	 */
	private static int[] directionDeltasA = { -14, -7, -9, -12, -14, -4, -2, -8,
			-8, -2, 0, -2, -6, 0, 6, 2, -2, 2, 9, 3 };

	/**
	 * With flag true, the control moves to the best unit from four ranked groups around the
	 * player; with flag false, the pressing unit, the carrier or the nearest or highest-priority
	 * unit gets it. Step counters are reset whenever the controlled slot changes.
	 */
	public final void selectControlledUnit(boolean flag)
    {
        // For match type 12 the active target is set both before and after the choice, so the rest
        // of the method and later callers see this side's target.
        if(GameState.matchType == 12)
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
                        int l = BattleUnit.directionOctant(units[j].posX - MovingEntity.player.posX, units[j].posY - MovingEntity.player.posY);
                        int l1 = GameState.distance(MovingEntity.player.posX - units[j].posX, MovingEntity.player.posY - units[j].posY);
                        // The cost factor grows with the octant gap from the forward octant (6
                        // facing left, 2 otherwise): a gap of 0 gives 8, or 0.8 times the
                        // distance; a gap of 2 gives 12, or 1.2 times.
                        int weight = (MathUtil.abs(BattleUnit.wrapDelta8(l, facingLeft ? 6 : 2)) << 1) + 8;
                        // Units within 20480 fill rows 0 and 1; farther units fill rows 2 and 3,
                        // so any near candidate beats every far one.
                        if(l1 < 20480)
                        {
                            // On its own half the player can reach any near unit; past x 73728
                            // toward the far end the reach shrinks from 10240 to 5120.
                            boolean inReach = facingLeft
                                    ? MovingEntity.player.posX > 0 || (MovingEntity.player.posX > -73728 ? l1 < 10240 : l1 < 5120)
                                    : MovingEntity.player.posX < 0 || (MovingEntity.player.posX < 73728 ? l1 < 10240 : l1 < 5120);
                            if(inReach && (ai[1][1] == -1 || ai[1][1] > l1))
                            {
                                ai[1][1] = l1;
                                ai[1][0] = j;
                            }
                            // Row 0 keeps the lowest weighted cost among near units lying ahead of
                            // the player.
                            if(facingLeft ? MovingEntity.player.posX > units[j].posX : MovingEntity.player.posX < units[j].posX)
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
                            if(l1 > 25600 && (facingLeft ? MovingEntity.player.posX > units[j].posX : MovingEntity.player.posX < units[j].posX)
                                    || l1 < 25600 && MathUtil.abs(BattleUnit.wrapDelta8(l, facingLeft ? 6 : 2)) < 3)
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
                    refX = MovingEntity.player.posX;
                    refY = MovingEntity.player.posY;
                    if(mode == 0)
                        shouldSwitch = Clock2.currentTick() - BattleUnit.getCooldown(sideIndex) > 12L;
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
                refX = MovingEntity.player.targetX;
                refY = MovingEntity.player.targetY;
                if(activeUnit == -1 && mode == 0)
                {
                    refX = MovingEntity.player.posX;
                    refY = MovingEntity.player.posY;
                    shouldSwitch = Clock2.currentTick() - BattleUnit.getCooldown(sideIndex) > 12L;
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
        if(GameState.matchType == 12)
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

				int l1 = (MathUtil.abs(BattleUnit
						.wrapDelta8(
								BattleUnit.directionOctant(units[i].posX
										- MovingEntity.player.posX,
										units[i].posY - MovingEntity.player.posY),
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
				: GameState.randomRange(1, 10);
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
				&& MathUtil.abs(MovingEntity.pathX[j1]) <= 135168
				&& MathUtil.abs(MovingEntity.pathY[j1]) <= 86272; id1 = MovingEntity.pathHeight[j1++]) {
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
			units[index].opponent = opponent;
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
			System.arraycopy(GameState.formationData, arrayPos + temp + 2, unitParams, i << 2, 4);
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
		if(GameState.matchType == 4)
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

}
