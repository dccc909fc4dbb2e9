/*
 * Holds one of two team sides, each with eleven BattleUnit slots, plus static state shared across
 * the match: both sides, the ball unit, the pass target and the flags used while pairing units.
 * initSides must run first so that every slot holds a unit before any scan reads it. The per-side
 * methods read unit positions and phases, where phase 0 marks a unit that takes part. They choose
 * the slot this side controls, pick pass receivers relative to the ball, and tie units to rivals
 * on the opponent side through the bonus fields and the burning and charged flags.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Level implements LayoutConstants, ThresholdTables {
	/**
	 * Set in updateAssignments once any unit is tied to a rival; it then gates the choice of a
	 * single tied unit and the fallback pairing.
	 */
	private static boolean vibrateEnabled;
	/**
	 * Reset for each scanned unit in updateAssignments; it becomes true once that unit records a
	 * rival in bonusO.
	 */
	private static boolean soundEnabled;
	private static int count;
	private static int[] buffer;
	/**
	 * Slot that selectActiveUnit returns when no battle is active and active is 0; -1 disables
	 * that branch.
	 */
	public static int noValue;
	/**
	 * Upper bound on a pass candidate's distance from the ball in findPassTarget.
	 */
	private static int distanceLimit;
	public int active;
	/**
	 * Together with pivotY, the reference point handed to the unit searches and to findFreeCell.
	 */
	private int maxRowLimit;
	private int pivotY;
	/**
	 * Positions and offsets are negated when this is false, so the logic stays written for one
	 * direction.
	 */
	public boolean facingLeft;
	
	public int sideIndex;
	public Level opponent;
	/**
	 * Most scans cover slots 1 to 10 and leave slot 0 out.
	 */
	public BattleUnit[] units = new BattleUnit[11];
	public static Level leftSide;
	public static Level rightSide;
	public static Level[] sides;
	static BattleUnit targetUnit;
	public static BattleUnit ball;
	/**
	 * At -1, selectActiveUnit picks the unit nearest the ally leader or the player entity; at 1,
	 * BattleUnit.lastAction decides while active is 0.
	 */
	public int attackMode2 = -1;
	
	public static void configureDefault(final int i, final int j, final int k, final int l) {
		configure(i, j, k, l, false);
	}
	public static boolean isWithinDistance(final int i, final int j, final int k, final int l,
		final int i1) {
		// Casting to long before squaring keeps each square from overflowing int; a difference of
		// 50000 squares to 2.5e9, which is above Integer.MAX_VALUE.
		return GameState.sqrt((i - k) * (long) (i - k) + (j - l) * (long) (j - l)) <= i1;
	}
	private static int getRadius(final BattleUnit group) {
		// A bonusA2 of -11 gives 20, while -10 gives 28.
		return group.bonusA2 < -10 ? 20 : 28;
	}

	/**
	 * With flag set, i is compared with BattleUnit.directionOf; otherwise it is folded to one of
	 * four axes around targetUnit.
	 */
	private int findPassTarget(final int i, final boolean flag) {
		int j = -1;
		Level.selectSide(sideIndex);
		if (flag) {
			int k = 0;
			int l = 10;
			int i1 = -1;
			int bestDirectional = 0;
			// Slot 0 and the ball's slot are never candidates; k and bestDirectional hold the
			// nearest distance overall and in direction i, and 0 means unset.
			do {
				if (l <= 0) {
					break;
				}
				if (ball.slot != l) {
					final BattleUnit candidate = ball.ownSide.units[l];
					if (candidate.phase == 0) {
						final int j1 = GameState.distance(candidate.curX - ball.curX, candidate.curY - ball.curY);
						if (j1 <= Level.distanceLimit) {
							if (k == 0 || k > j1) {
								i1 = l;
								k = j1;
							}
							// prefer the closest mate lying in the requested direction
							if (BattleUnit.directionOf(candidate.curX - ball.curX, candidate.curY
								- ball.curY) == i) {
								if (bestDirectional == 0 || bestDirectional > j1) {
									j = l;
									bestDirectional = j1;
								}
							}
						}
					}
				}
				l--;
			} while (true);
			// A mate in the requested direction wins over a nearer one; with no mate within
			// distanceLimit the result stays -1.
			if (j != -1) {
				i1 = j;
			}
			j = i1;
		} else {
			int k2;
			// i = 7 gives 6 and i = 3 gives 2, while 0 and 4 stay as they are.
			if (i > 4) {
				k2 = 6;
			} else if (i < 4 && i != 0) {
				k2 = 2;
			} else {
				k2 = i;
			}
			int l2 = 0;
			int j3 = 10;
			do {
				if (j3 <= 0) {
					break;
				}
				if (ball.slot != j3 && Level.targetUnit.slot != j3) {
					final BattleUnit candidate = ball.ownSide.units[j3];
					// For k2 0 and 4 the candidate's y must not be above or below targetUnit's y
					// respectively, and for 2 and 6 its x must not be less or greater.
					if (candidate.phase == 0 && (k2 != 0 || candidate.curY <= Level.targetUnit.curY)
						&& (k2 != 2 || candidate.curX >= Level.targetUnit.curX)
						&& (k2 != 4 || candidate.curY >= Level.targetUnit.curY)
						&& (k2 != 6 || candidate.curX <= Level.targetUnit.curX)
						&& GameState.distance(candidate.curX - ball.curX, candidate.curY - ball.curY) <= Level.distanceLimit) {
						int k3;
						// The smallest gap to targetUnit along the chosen axis wins.
						if (k2 % 4 == 0) {
							k3 = MathUtil.abs(candidate.curY - Level.targetUnit.curY);
						} else {
							k3 = MathUtil.abs(candidate.curX - Level.targetUnit.curX);
						}
						if (l2 == 0 || l2 > k3) {
							l2 = k3;
							j = j3;
						}
					}
				}
				j3--;
			} while (true);
			// With no candidate, the pass falls back to targetUnit itself.
			if (j == -1) {
				return Level.targetUnit.slot;
			}
		}
		return j;
	}

	/**
	 * sideIndex and opponent are not set here.
	 */
	public static void initSides() {
		Level.sides = new Level[2];
		Level.leftSide = new Level();
		Level.rightSide = new Level();
		Level.sides[0] = Level.leftSide;
		Level.sides[1] = Level.rightSide;
		for (int i = 0; i < Level.leftSide.units.length; i++) {
			final BattleUnit unit = new BattleUnit();
			Level.leftSide.units[i] = unit;
		}
		for (int i = 0; i < Level.rightSide.units.length; i++) {
			final BattleUnit unit = new BattleUnit();
			Level.rightSide.units[i] = unit;
		}
	}
	private void updateBonusOffsets() {
		for (int i = 0; i < 11; i++) {
			final BattleUnit unit = units[i];
			if (unit.phase == 0) {
				// Drops eight bits, then rounds to units of 32: curX 20480 facing left gives (80 +
				// 16) / 32 = 3, and facing right gives (-80 + 16) / 32 = -2, because integer
				// division truncates.
				unit.bonusA2 = (((facingLeft ? unit.curX : -unit.curX) >> 8) + 16) / 32;
				unit.bonusB2 = (((facingLeft ? unit.curY : -unit.curY) >> 8) + 16) / 32;
			}
		}
	}

	/**
	 * Checks in priority order: last action, secondary target, lane occupant, last victim or
	 * noValue, then a nearest-unit search that activeByLane can still override.
	 */
	private int selectActiveUnit() {
		if (BattleUnit.lastAction != -1 && active == 0 && attackMode2 == 1 && GameState.mode != 9) {
			// Action 12 searches near the player entity; any other value is the slot itself.
			if (BattleUnit.lastAction == 12) {
				return findNearestUnit(
					MovingEntity.playerEntity.anchorX,
					MovingEntity.playerEntity.posX,
					true, true, false, false
				);
			} else {
				return BattleUnit.lastAction;
			}
		} else if (BattleUnit.secondaryTarget != null
			&& BattleUnit.secondaryTarget.ownSide.sideIndex == sideIndex) {
			return BattleUnit.secondaryTarget.slot;
		} else if (BattleUnit.occupants[sideIndex] != null
			&& BattleUnit.occupants[sideIndex] != BattleUnit.leadUnit) {
			return BattleUnit.occupants[sideIndex].slot;
		} else {
			int i = -1;
			if (BattleUnit.battleActive) {
				if (BattleUnit.canJump && sideIndex == BattleUnit.lastVictim.ownSide.sideIndex) {
					return BattleUnit.lastVictim.slot;
				}
			} else if (active == 0 && noValue != -1) {
				return units[noValue].slot;
			}
			if (attackMode2 == -1) {
				int j;
				int i1;
				if (BattleUnit.allyLeader != null) {
					j = BattleUnit.allyLeader.curX;
					i1 = BattleUnit.allyLeader.curY;
				} else {
					j = MovingEntity.playerEntity.anchorX;
					i1 = MovingEntity.playerEntity.posX;
				}
				i = findNearestUnit(j, i1, true, false, false, true);
				int k = -1;
				long l3 = 0L;
				if (MovingEntity.movementMode == 0) {
					if (BattleUnit.secondaryTarget == null) {
						final int k1 = GameState.distance(j - MovingEntity.pathX[0], i1 - MovingEntity.pathY[0]);
						final int j2 = facingLeft ? 1 : -1;
						// A unit qualifies when it stays on the reference's facing side and is no
						// farther from the reference or from path point 0 than the reference is
						// from path point 0. It must also not be nearer the path point than the
						// reference. The lowest computeCost wins.
						for (int k2 = 1; k2 < 11; k2++) {
							if (units[k2].phase == 0 && units[k2].curX * j2 <= j * j2) {
								final int l2 = GameState.distance(units[k2].curX - MovingEntity.pathX[0], units[k2].curY
									- MovingEntity.pathY[0]);
								final int i3 = GameState.distance(units[k2].curX - j, units[k2].curY - i1);
								if (l2 <= k1 && i3 <= k1 && l2 >= i3) {
									final long l4 = computeCost(units[k2].curX, units[k2].curY,
										MovingEntity.pathX[0], MovingEntity.pathY[0], j, i1);
									if (l3 == 0L || l3 > l4) {
										k = k2;
										l3 = l4;
									}
								}
							}
						}
					}
				}
				// The path unit replaces the nearest unit only when its cost is below that unit's
				// distance.
				if (k != -1 && l3 < units[i].distance) {
					i = k;
				}
			} else {
				i = findNearestUnit(maxRowLimit, pivotY, true, false, true);
			}
			if (BattleUnit.activeByLane[sideIndex] != null) {
				if (i == -1 || BattleUnit.activeByLane[sideIndex].slot != i
					&& units[i].distance >= BattleUnit.activeByLane[sideIndex].distance) {
					return BattleUnit.activeByLane[sideIndex].slot;
				}
			}
			return i;
		}
	}

	public static int currentBufferValue() {
		return Level.buffer[Level.count];
	}

	/**
	 * Ties units whose shape covers a rival's grid position, then keeps one tied unit. Without any
	 * tie, the unit closest to the reference point takes the carrier or the first aggressive
	 * rival.
	 */
	private void updateAssignments() {
		BattleUnit assignedRival = null;
		BattleUnit carrier = null;
		if (BattleUnit.allyLeader != null) {
			carrier = BattleUnit.allyLeader;
		} else if (BattleUnit.secondaryTarget != null) {
			carrier = BattleUnit.secondaryTarget;
		}
		final BattleUnit[] assigned = new BattleUnit[11];
		int i1 = 0;
		for (int i = 1; i < 11; i++) {
			assigned[i] = null;
		}
		for (int i = 1; i < 11; i++) {
			final BattleUnit rival = opponent.units[i];
			rival.isBurning = false;
			rival.isCharged = false;
		}
		Level.vibrateEnabled = false;
		// Runs only while a carrier exists; a unit in state 1 is skipped unless there is an ally
		// leader.
		for (int j = 10; j > 0; j--) {
			final BattleUnit unit = units[j];
			if (unit.phase == 0 && (unit.bonusL != 1 || BattleUnit.allyLeader != null)
				&& (BattleUnit.allyLeader != null || BattleUnit.secondaryTarget != null)) {
				Level.soundEnabled = false;
				for (int l = 1; l < 11; l++) {
					final BattleUnit rival = opponent.units[l];
					if (rival.phase != 0) {
						continue;
					}
					if (isPointInShape(j, toGridX(rival.curX), toGridX(rival.curY))
						&& unit.isBlocked) {
						if (BattleUnit.allyLeader != rival && !rival.aggressive2
							&& BattleUnit.secondaryTarget != rival) {
							continue;
						}
						// When active is nonzero, the first match becomes state 7 and is queued in
						// assigned, others not in state 1 drop to 0, and the rival scan stops.
						if (active != 0) {
							final int i2 = maxRowLimit;
							int i4 = pivotY;
							unit.bonusL = 7;
							unit.bonusQ = l;
							rival.bonusS = j;
							findFreeCell(j, i2, i4, false);
							rival.isBurning = true;
							Level.vibrateEnabled = true;
							assignedRival = rival;
							assigned[i1++] = unit;
							int k4 = rival.bonusS;
							int j4 = rival.bonusR;
							for (int l4 = 1; l4 < 11; l4++) {
								if (l4 != unit.slot && units[l4].bonusL != 1) {
									units[l4].bonusL = 0;
								}
							}

							break;
						}
						// When active is 0, only aggressive rivals are taken, as state 8, toward
						// their offsets negated back when facingLeft is false.
						if (!rival.aggressive2) {
							continue;
						}
						int j2 = rival.bonusA2;
						int k2 = rival.bonusB2;
						unit.bonusL = 8;
						unit.bonusO = l;
						unit.isSafe = false;
						if (!facingLeft) {
							j2 = -j2;
						}
						if (!facingLeft) {
							k2 = -k2;
						}
						findFreeCell(j, j2, k2, false);
						rival.isCharged = true;
						Level.soundEnabled = true;
					} else if (rival.isBurning
						&& isPointInShape(j, toGridX(rival.curX), toGridX(rival.curY))
						&& unit.isBlocked) {
						int k2 = rival.bonusA2;
						int l2 = rival.bonusB2;
						unit.bonusO = l;
						unit.isSafe = true;
						if (!facingLeft) {
							k2 = -k2;
						}
						if (!facingLeft) {
							l2 = -l2;
						}
						findFreeCell(j, k2, l2, false);
						rival.isCharged = true;
						Level.soundEnabled = true;
					}
				}

				if (Level.soundEnabled) {
					opponent.units[unit.bonusO].isBurning = true;
				}
			}
		}

		if (Level.vibrateEnabled) {
			BattleUnit chosen = null;
			final int behindFlags[] = new int[11];
			Clock2.fill(behindFlags, -1);
			boolean flag1 = false;
			int i3 = 0;
			int k3 = MovingEntity.playerEntity.curX;
			int i5 = MovingEntity.playerEntity.curY;
			for (int j5 = 0; j5 < 11; j5++) {
				if (assigned[j5] != null) {
					int j3;
					int j4;
					// Flag 1 means the player entity's x is nearer ±135168 than the unit's x:
					// facing left, a player at -100000 and a unit at -50000 give 35168 < 85168, so
					// the flag is 1.
					if (facingLeft) {
						j3 = MathUtil.abs(-135168 - k3);
						j4 = MathUtil.abs(-135168 - assigned[j5].curX);
					} else {
						j3 = MathUtil.abs(135168 - k3);
						j4 = MathUtil.abs(135168 - assigned[j5].curX);
					}
					if (j3 < j4) {
						behindFlags[j5] = 1;
					} else {
						behindFlags[j5] = 0;
						flag1 = true;
					}
				}
			}

			for (int k5 = 0; k5 < 11; k5++) {
				if (assigned[k5] == null) {
					continue;
				}
				// If any queued unit has flag 0, flagged units are skipped and the one nearest the
				// player entity is kept.
				if (flag1 && behindFlags[k5] == 1) {
					continue;
				}
				if (chosen == null) {
					i3 = GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY);
					chosen = assigned[k5];
				} else if (GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY) < i3) {
					i3 = GameState.distance(k3 - assigned[k5].curX, i5 - assigned[k5].curY);
					chosen = assigned[k5];
				}
			}

			for (int l5 = 1; l5 < 11; l5++) {
				final BattleUnit unit = units[l5];
				if (unit == chosen) {
					unit.bonusL = 7;
					assignedRival.bonusS = l5;
				} else {
					unit.bonusL = 0;
				}
				final int i6 = unit.role;
			}

		}
		if (!Level.vibrateEnabled && carrier != null && active != 0) {
			// Equal bonusR and bonusS, with rightEnemy still the carrier, mean the same carrier
			// was tied on the previous call.
			if (carrier.bonusR == carrier.bonusS && carrier.bonusR != 0 && BattleUnit.rightEnemy == carrier) {
				final BattleUnit marker = units[carrier.bonusR];
				// Once the carrier passes its tied unit, a new closest unit is sought around the
				// carrier's grid position, or around the reference point if it stands still. A
				// result of 0 keeps the old tie.
				if (facingLeft && carrier.curX < marker.curX || !facingLeft && carrier.curX > marker.curX) {
					int j1;
					if (carrier.speedX == 0 && carrier.speedY == 0) {
						j1 = findClosestUnit(maxRowLimit, pivotY);
					} else {
						final int j2 = carrier.curX;
						final int k2 = carrier.speedX;
						final int l2 = carrier.curY;
						final int i3 = carrier.speedY;
						j1 = findClosestUnit(toGridX(j2), toGridX(l2));
					}
					if (j1 != 0) {
						marker.bonusO = carrier.slot;
						marker.isSafe = false;
						carrier.bonusR = j1;
					}
				}
			}
			if (!Level.vibrateEnabled) {
				// Always runs, since nothing sets vibrateEnabled in this branch beforehand.
				final int k1 = findClosestUnit(maxRowLimit, pivotY);
				units[k1].bonusL = 7;
				units[k1].bonusQ = carrier.slot;
				carrier.bonusS = k1;
				findFreeCell(k1, maxRowLimit, pivotY, false);
				carrier.isBurning = true;
				Level.vibrateEnabled = true;
				int k2 = carrier.bonusS;
				int l2 = carrier.bonusR;
				for (int i3 = 1; i3 < 11; i3++) {
					if (i3 != k1) {
						units[i3].bonusL = 0;
					}
				}

			}
		} else if (!Level.vibrateEnabled && active != 0) {
			// Without a carrier, the first aggressive rival, if any, is tied to the closest unit.
			final int l1 = findClosestUnit(maxRowLimit, pivotY);
			units[l1].bonusL = 7;
			findFreeCell(l1, maxRowLimit, pivotY, false);
			for (int k2 = 1; k2 < 11; k2++) {
				final BattleUnit rival = opponent.units[k2];
				if (rival.aggressive2) {
					units[l1].bonusQ = rival.slot;
					rival.bonusR = l1;
					rival.bonusS = l1;
					rival.isBurning = true;
					Level.vibrateEnabled = true;
					break;
				}
			}

			for (int l2 = 1; l2 < 11; l2++) {
				if (l2 != l1) {
					units[l2].bonusL = 0;
				}
			}

		}
		// After the re-tie above, bonusR differs from bonusS, which triggers the effect.
		if (carrier != null && carrier.bonusR != carrier.bonusS && carrier.slot != 0) {
			BattleUnit.showEffect(units[carrier.bonusS].bountyValue, 35, 20);
		}
		// Lets the next call tell whether the carrier changed.
		BattleUnit.rightEnemy = carrier;
	}
}
