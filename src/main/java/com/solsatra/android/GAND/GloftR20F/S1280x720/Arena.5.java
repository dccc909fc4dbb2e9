/*
 * Steers up to two units on one side of a two-sided field according to where the player entity
 * stands. updateFormation converts the player position to grid cells and sorts it into a zone. For
 * a zone it picks units into the shared activeUnits array through chooseWingers or
 * chooseDefenders, then calls updateSlots. updateSlots runs per-pick timers stored in gridR and
 * either sends each pick to the centre of a candidate box or gives it a lane with chooseLane and
 * assignPairSlot. The remaining methods convert grid indices into mirrored fixed-point coordinates
 * (shift 8) or search for a target.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Arena implements Hittable, Renderable {

	/**
	 * The two sides are compared by identity throughout to choose GameFlags.leftLayout or
	 * GameFlags.rightLayout.
	 */
	public static Arena leftSide;
	public static Arena rightSide;
	public static int mode;
	private static int[][] currentLayout;
	/**
	 * Candidate rows hold box bounds in columns 0 to 3, and column 7 records which pick claimed
	 * the row.
	 */
	private static int[][] candidatesZero;
	private static int[][] candidatesOne;
	private static int[][] candidatesTwo;
	public static boolean paused;
	/**
	 * One row per pick: column 0 is the slot index in units and column 1 the lane given to
	 * chooseLane. Every updateFormation call resets it to -1000.
	 */
	private static int[][] gridS;
	/**
	 * 0 means the player is outside both zones, 1 the wide zone and 2 the central zone. dirty is
	 * set when the zone differs from the previous call.
	 */
	private static int lastState;
	/**
	 * Holds the previous call's picks, so a unit that stops being picked can have isDodging
	 * cleared.
	 */
	private static BattleUnit[] bankB;
	/**
	 * One row per pick that survives between calls: index 7 is a cooldown and index 6 a countdown,
	 * both reduced by frameTime. Index 4 selects a candidate table (0 to 2, or -1000 for none),
	 * index 5 is its row, and indices 0 to 3 are bounds.
	 */
	private static int[][] gridR;
	private static BattleUnit[] activeUnits;
	private static boolean dirty;
	public static int focusX2;
	public static int focusY2;
	/**
	 * Slot 0 is skipped by the flag-clearing loops in this class, which run over 1 to 10.
	 */
	public BattleUnit[] units = new BattleUnit[11];
	public Arena opponent;
	public boolean facingLeft;
	static BattleUnit targetUnit;

	private static void updateSlots(final Arena left) {
		int[] layout = null;
		final Arena arena2 = Arena.leftSide;
		final Arena arena3 = Arena.rightSide;
		if (left == Arena.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (left == Arena.rightSide) {
			layout = GameFlags.rightLayout;
		}
		// Handles each of the two picks. A null pick only has its gridR row wiped.
		for (int i = 0; i < 2; i++) {
			if (Arena.activeUnits[i] != null) {
				// While the cooldown is positive the unit is not guarding. Steering resumes only
				// once the cooldown reaches zero or below.
				if (Arena.gridR[i][7] > 0) {
					Arena.gridR[i][7] -= GameState.frameTime;
					Arena.activeUnits[i].isGuarding = false;
				} else {
					Arena.activeUnits[i].isGuarding = true;
				}
				// Units in slots with layout code 8 are never steered here; they spin, and their
				// gridR row is wiped.
				if (layout[Arena.activeUnits[i].slot] != 8) {
					if (Arena.activeUnits[i].isGuarding) {
						final BattleUnit unit = Arena.activeUnits[i];
						// -1000 in index 4 means no candidate table is assigned, so the else
						// branch picks a lane straight away.
						if (Arena.gridR[i][4] != -1000) {
							unit.bonusL = 34;
							unit.role = unit.bonusL;
							int[][] array = null;
							final int row = Arena.gridR[i][5];
							Arena.gridR[i][6] -= GameState.frameTime;
							boolean reassign;
							// When the countdown runs out, the table is dropped and a 4000 to 5000
							// cooldown starts, which turns guarding off on the next calls.
							if (Arena.gridR[i][6] < 0) {
								Arena.gridR[i][7] = MathUtil.randomBetween(4000, 5000);
								Arena.gridR[i][4] = -1000;
								reassign = false;
							} else {
								switch (Arena.gridR[i][4]) {
									case 0:
										array = candidatesZero;
										break;
									case 1:
										array = candidatesOne;
										break;
									case 2:
										array = candidatesTwo;
										break;
									default:
										break;
								}
								// The stored y bounds must still match the candidate row,
								// otherwise the unit is given a new lane.
								if (array[row][2] == Arena.gridR[i][2] && array[row][3] == Arena.gridR[i][3]) {
									// The unit counts as arrived when the stored x bounds also
									// match and comboCount2 lies strictly between them.
									if (array[row][0] == Arena.gridR[i][0] && array[row][1] == Arena.gridR[i][1]
											&& Arena.gridR[i][0] < unit.comboCount2 && Arena.gridR[i][1] > unit.comboCount2) {
										unit.isStunned = false;
									} else {
										final int minX = array[row][0];
										final int maxX = array[row][1];
										final int minY = array[row][2];
										final int maxY = array[row][3];
										array[row][7] = i;
										// head for the middle of the candidate zone
										unit.comboCount2 = MathUtil.toPixels(maxX - minX) / 2 + minX;
										unit.comboTimer = MathUtil.toPixels(maxY - minY) / 2 + minY;
										unit.isStunned = true;
										unit.bonusK = 34;
									}
									reassign = false;
								} else {
									reassign = true;
								}
							}
							if (reassign) {
								final int checkState = Arena.chooseLane(unit, Arena.gridS[i][1]);
								Arena.assignPairSlot(unit, Arena.gridS[i][1], checkState, i);
							}
						} else {
							unit.bonusL = 34;
							unit.role = unit.bonusL;
							final int checkState = Arena.chooseLane(unit, Arena.gridS[i][1]);
							Arena.assignPairSlot(unit, Arena.gridS[i][1], checkState, i);
						}
						if (!Arena.activeUnits[i].isDodging) {
							Arena.activeUnits[i].isSpinning = true;
						}
					}
				} else {
					if (!Arena.activeUnits[i].isDodging) {
						Arena.activeUnits[i].isSpinning = true;
						Clock.fillArray(Arena.gridR[i], -1000);
					}
				}
			} else {
				Clock.fillArray(Arena.gridR[i], -1000);
			}
			// This loop runs inside the pick loop, so on each pass every unit in slots 1 to 10 on
			// both sides except pick i has isDodging cleared.
			for (int countState = 1; countState < 11; ++countState) {
				if (arena2.units[countState] != Arena.activeUnits[i]) {
					arena2.units[countState].isDodging = false;
				}
				if (arena3.units[countState] != Arena.activeUnits[i]) {
					arena3.units[countState].isDodging = false;
				}
			}
		}
	}

	/**
	 * Called on the side whose units are searched; findTarget fills BattleUnit.targetX2, targetY2
	 * and aimIndex2. Returns true when some hit's squared distance is below 334848.
	 */
	private boolean seekTarget(final BattleUnit unit, final int startAngle, final int maxScan, final int filterA, final int filterB) {
		final int cx = unit.curX;
		final int cy = unit.curY;
		int bestScore;
		int bestUnitIdx = 0;
		boolean foundNearby = false;
		if (unit.findTarget(startAngle, 5)
				&& (bestScore = GameState.distanceSq(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy)) < 334848) {
			bestUnitIdx = BattleUnit.aimIndex2;
			// A hit closer than 49152 on an active unit ends the search at once.
			if (bestScore < 49152 && this.units[bestUnitIdx].isActive) {
				foundNearby = true;
			}
		} else {
			bestScore = 334848;
		}
		if (!foundNearby) {
			// scan alternately on both sides of the start direction
			for (int step = 1; step <= maxScan >> 1; ++step) {
				if (unit.findTarget(startAngle + step & 0x7, 5)) {
					final int d = GameState.distanceSq(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy);
					if (d < bestScore) {
						bestScore = d;
						bestUnitIdx = BattleUnit.aimIndex2;
						if (d < 49152) {
							break;
						}
					}
				}
				if (step != 0) {
					if (unit.findTarget(startAngle - step + 8 & 0x7, 5)) {
						final int d = GameState.distanceSq(BattleUnit.targetX2 - cx, BattleUnit.targetY2 - cy);
						if (d < bestScore) {
							bestScore = d;
							bestUnitIdx = BattleUnit.aimIndex2;
							if (d < 49152) {
								break;
							}
						}
					}
				}
			}
		}
		// The focus is copied from Arena.targetUnit after setUnitSide has run for the winning
		// unit.
		if (bestScore < 334848) {
			Arena.setUnitSide(this.units[bestUnitIdx], this.units[bestUnitIdx].ownSide.slot);
			Arena.focusX2 = Arena.targetUnit.curX;
			Arena.focusY2 = Arena.targetUnit.curY;
		}
		return bestScore < 334848;
	}

	/**
	 * Resets a unit to its home cell: bonusM and bonusN become the grid pair bonusH and bonusI.
	 * spreadCoord turns them into jittered, side-mirrored coordinates, and the unit turns to face
	 * the player entity.
	 */
	private static void placeUnit(final Arena side, final BattleUnit unit, final int slotIdx) {
		unit.phase = 0;
		unit.bonusH = unit.bonusM;
		unit.bonusI = unit.bonusN;
		unit.curX = unit.anchorX = side.spreadCoord(unit.bonusH);
		unit.curY = unit.posX = side.spreadCoord(unit.bonusI);
		// Units with bonusL 13 are instead placed at an offset from opponent unit bonusO, in the
		// octant opposite its facing, since adding 4 and masking with 7 reverses an octant.
		if (unit.bonusL == 13) {
			final BattleUnit parent = side.opponent.units[unit.bonusO];
			BattleUnit.setVelocity8Way(8192, parent.facing2 + 4 & 0x7);
			unit.curX = unit.anchorX = parent.curX + BattleUnit.offsetX;
			unit.curY = unit.posX = parent.curY + BattleUnit.offsetY;
		}
		unit.facing2 = BattleUnit.directionOctant(MovingEntity.playerEntity.curX - unit.curX, MovingEntity.playerEntity.curY - unit.curY);
		new StringBuffer().append(slotIdx).append(",grid:").append(unit.bonusH).append(",")
				.append(unit.bonusI).append(",pos:").append(unit.anchorX).append(",").append(unit.posX);
		GameState.notifyChanged();
	}

	/**
	 * Returns false for a zero-length segment AB and true when either end is blocked against C.
	 * Otherwise the result is false when pathCost exceeds map, and true only when C projects
	 * between A and B.
	 */
	public static boolean isLineClear(final int ax, final int ay, final int bx, final int by, final int cx, final int cy, final int map) {
		if (ax == bx && ay == by) {
			return false;
		}
		if (Arena.isBlocked(ax, ay, cx, cy, map) || Arena.isBlocked(bx, by, cx, cy, map)) {
			return true;
		}
		if (Arena.pathCost(cx, cy, ax, ay, bx, by) > map) {
			return false;
		}
		// both angles at the segment ends are acute
		return (long) (ax - bx) * (ax - bx) + (long) (ay - by) * (ay - by) + (long) (ax - cx) * (ax - cx)
				+ (long) (ay - cy) * (ay - cy) > (long) (cx - bx) * (cx - bx) + (long) (cy - by) * (cy - by)
				&& (long) (ax - bx) * (ax - bx) + (long) (ay - by) * (ay - by) + (long) (cx - bx) * (cx - bx)
				+ (long) (cy - by) * (cy - by) > (long) (ax - cx) * (ax - cx) + (long) (ay - cy) * (ay - cy);
	}

	/**
	 * Bounds are inclusive; x is compared raw, while y is converted with toPixels first.
	 */
	private static boolean isInArea(final BattleUnit unit, final int leftA, final int rightA, final int topA, final int bottomA) {
		return unit.bonusA2 <= rightA && unit.bonusA2 >= leftA && MathUtil.toPixels(unit.bonusB2) <= bottomA && MathUtil.toPixels(unit.bonusB2) >= topA;
	}

	/**
	 * Gathers the distinct unit indices from columns 0 and 1 of currentLayout rows whose columns 5
	 * to 7 contain lane, at most five of them. It then rolls against the gap between the unit's
	 * attack and their average defense.
	 */
	private static int chooseLane(final BattleUnit unit, final int lane) {
		final Arena side = unit.team;
		final int[] defenders = new int[5];
		Clock.fillArray(defenders, -1);
		int count = 0;
		for (int row = 0; row < Arena.currentLayout.length; row++) {
			for (int k = 0; k < 3; k++) {
				if (Arena.currentLayout[row][k + 5] == lane) {
					for (int m = 0; m < 2; m++) {
						boolean isNew = true;
						final int idx = Arena.currentLayout[row][m + 0];
						// The duplicate scan stops at the first empty (-1) entry, because entries
						// are filled from the front.
						for (int n = 0; n < 5 && defenders[n] != -1 && idx != -1; n++) {
							if (idx == defenders[n]) {
								isNew = false;
							}
						}
						if (isNew && idx != -1) {
							defenders[count] = idx;
							count++;
						}
					}
				}
			}
		}
		if (count == 0) {
			try {
				throw new Exception("defenderIdx is 0");
			} catch (Exception e) {}
		}
		int total = 0;
		for (int n = 0; n < count; n++) {
			total += side.units[defenders[n]].defenseRating;
		}
		final int average = total / count;
		final int attack = unit.attackRating;
		// The two chances always add up to 75, because the halved differences cancel under
		// truncation. With attack 60 and average 40, chanceZero is 40 and chanceTwo 35, so rolls
		// below 40 give 0, rolls below 75 give 2, and the rest give 1.
		final int chanceZero = (attack - average) / 2 + 30;
		final int chanceTwo = (average - attack) / 2 + 45;
		final int roll = GameState.randomRange(0, 99);
		return roll < chanceZero ? 0 : roll < chanceTwo + chanceZero ? 2 : 1;
	}

	/**
	 * Runs each frame for one side: it clears every guard and spin flag and empties both picks
	 * before deciding again.
	 */
	private static void updateFormation(final Arena side) {
		final int col = side.toGrid(MovingEntity.playerEntity.curX);
		final int row = side.toGrid(MovingEntity.playerEntity.curY);
		final Arena arena2 = Arena.leftSide;
		final Arena arena3 = Arena.rightSide;
		for (int i = 1; i < 11; i++) {
			arena2.units[i].isSpinning = false;
			arena3.units[i].isSpinning = false;
			arena2.units[i].isGuarding = false;
			arena3.units[i].isGuarding = false;
		}
		for (int i = 0; i < 2; i++) {
			Arena.activeUnits[i] = null;
		}
		// gridR and bankB survive between calls only in mode 0, unpaused, and when the zone did
		// not change on the previous call.
		if (Arena.mode != 0 || Arena.paused || Arena.dirty) {
			for (int i = 0; i < 2; i++) {
				Clock.fillArray(Arena.gridR[i], -1000);
				Arena.bankB[i] = null;
			}
		}
		for (int i = 0; i < 2; i++) {
			Clock.fillArray(Arena.gridS[i], -1000);
		}
		// A zone must be seen on two calls in a row before it acts. For example, col 7 and row -8
		// are first only marked dirty; the next identical call picks inverted wingers. Row 0 picks
		// nobody.
		if (col > 5 && (row < -5 || row > 5)) {
			if (Arena.lastState != 1) {
				Arena.dirty = true;
			} else {
				Arena.dirty = false;
			}
			Arena.lastState = 1;
			if (!Arena.dirty) {
				if (row > 0) {
					Arena.chooseWingers(side, false);
				} else if (row < 0) {
					Arena.chooseWingers(side, true);
				}
				for (int i = 0; i < 2; i++) {
					if (Arena.activeUnits[i] == null) {
						Clock.fillArray(Arena.gridS[i], -1000);
					}
					// A unit picked last time but no longer picked loses isDodging.
					if ((Arena.activeUnits[i] != Arena.bankB[i] || Arena.activeUnits[i] == null) && Arena.bankB[i] != null) {
						Arena.bankB[i].isDodging = false;
					}
					Arena.bankB[i] = Arena.activeUnits[i];
				}
				Arena.updateSlots(side);
			}
		} else if (col > 5) {
			if (Arena.lastState != 2) {
				Arena.dirty = true;
			} else {
				Arena.dirty = false;
			}
			Arena.lastState = 2;
			if (!Arena.dirty) {
				if (row > 0) {
					Arena.chooseDefenders(side, false);
				} else if (row < 0) {
					Arena.chooseDefenders(side, true);
				}
				for (int i = 0; i < 2; i++) {
					if (Arena.activeUnits[i] == null) {
						Clock.fillArray(Arena.gridS[i], -1000);
					}
					if ((Arena.activeUnits[i] != Arena.bankB[i] || Arena.activeUnits[i] == null) && Arena.bankB[i] != null) {
						Arena.bankB[i].isDodging = false;
					}
					Arena.bankB[i] = Arena.activeUnits[i];
				}
				Arena.updateSlots(side);
			}
		} else {
			Arena.lastState = 0;
		}
	}

	/**
	 * Picks first any code-8 slots other than allyLeader and secondaryTarget. Those keep lane
	 * -1000, since updateSlots does not steer them. Then it takes slots with role codes 2 and 4
	 * when inverted, or 3 and 5 otherwise, and finally a code-1 slot.
	 */
	private static void chooseWingers(final Arena side, final boolean inverted) {
		int[] layout = null;
		final int[] roles = new int[2];
		final int sub = Arena.collectSlots(side);
		if (inverted) {
			roles[0] = 2;
			roles[1] = 4;
		} else {
			roles[0] = 3;
			roles[1] = 5;
		}
		if (side == Arena.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (side == Arena.rightSide) {
			layout = GameFlags.rightLayout;
		}
		int count = 0;
		for (int slot = 0; slot < 11; slot++) {
			if (layout[slot] == 8 && side.units[slot] != BattleUnit.allyLeader && side.units[slot] != BattleUnit.secondaryTarget) {
				Arena.activeUnits[count] = side.units[slot];
				Arena.gridS[count][0] = slot;
				count++;
			}
		}
		if (count < 2) {
			for (int r = 0; r < 2; r++) {
				for (int slot = 0; slot < 11; slot++) {
					if (layout[slot] == roles[r]) {
						Arena.activeUnits[count] = side.units[slot];
						Arena.gridS[count][0] = slot;
						// The lane is 5 when inverted and 4 otherwise, and is set only when
						// collectSlots returns 1 to 3.
						if (inverted) {
							switch (sub) {
								case 1:
									Arena.gridS[count][1] = 5;
									break;
								case 2:
									Arena.gridS[count][1] = 5;
									break;
								case 3:
									Arena.gridS[count][1] = 5;
									break;
								default:
									break;
							}
						} else {
							switch (sub) {
								case 1:
									Arena.gridS[count][1] = 4;
									break;
								case 2:
									Arena.gridS[count][1] = 4;
									break;
								case 3:
									Arena.gridS[count][1] = 4;
									break;
								default:
									break;
							}
						}
						count++;
					}
				}
				if (count >= 2) {
					break;
				}
			}
			if (count < 2) {
				final int[] backs = new int[3];
				int backCount = 0;
				for (int slot = 0; slot < 11; slot++) {
					if (layout[slot] == 1) {
						backs[backCount] = slot;
						backCount++;
					}
				}
				if (backCount > 0) {
					// Inverted play takes the last code-1 slot, and otherwise the first.
					if (inverted) {
						Arena.activeUnits[count] = side.units[backs[backCount - 1]];
						Arena.gridS[count][0] = backs[backCount - 1];
						switch (sub) {
							case 1:
								Arena.gridS[count][1] = 5;
								return;
							case 2:
								Arena.gridS[count][1] = 5;
								return;
							case 3:
								Arena.gridS[count][1] = 5;
								return;
							default:
								return;
						}
					}
					Arena.activeUnits[count] = side.units[backs[0]];
					Arena.gridS[count][0] = backs[0];
					switch (sub) {
						case 1:
							Arena.gridS[count][1] = 4;
							return;
						case 2:
							Arena.gridS[count][1] = 4;
							return;
						case 3:
							Arena.gridS[count][1] = 4;
							return;
						default:
							return;
					}
				}
			}
		}
	}

	/**
	 * Fills only pick 0. It acts only when secondaryTarget, or else allyLeader, sits in a code-8
	 * slot. It takes the first code-1 slot, or the last when inverted, and falls back to code-6
	 * slots.
	 */
	private static void chooseDefenders(final Arena left, final boolean inverted) {
		final int sub = Arena.collectSlots(left);
		final int[] leftSlots = new int[3];
		final int[] rightSlots = new int[3];
		BattleUnit fallbackUnit = null;
		int[] layout = null;
		if (left == Arena.leftSide) {
			layout = GameFlags.leftLayout;
		} else if (left == Arena.rightSide) {
			layout = GameFlags.rightLayout;
		}
		if (BattleUnit.allyLeader != null) {
			fallbackUnit = BattleUnit.allyLeader;
		}
		if (BattleUnit.secondaryTarget != null) {
			fallbackUnit = BattleUnit.secondaryTarget;
		}
		if (fallbackUnit != null && layout[fallbackUnit.slot] == 8) {
			int leftCount = 0;
			for (int i = 0; i < 11; ++i) {
				if (layout[i] == 1) {
					leftSlots[leftCount] = i;
					++leftCount;
				}
			}
			int rightCount = 0;
			for (int i = 0; i < 11; ++i) {
				if (layout[i] == 6) {
					rightSlots[rightCount] = i;
					++rightCount;
				}
			}
			int score;
			if (inverted) {
				if (leftCount > 0) {
					score = leftSlots[leftCount - 1];
				} else if (rightCount > 0) {
					score = rightSlots[rightCount - 1];
				} else {
					score = -1;
				}
			} else if (leftCount > 0) {
				score = leftSlots[0];
			} else if (rightCount > 0) {
				score = rightSlots[0];
			} else {
				score = -1;
			}
			if (score != -1) {
				Arena.activeUnits[0] = left.units[score];
				Arena.gridS[0][0] = score;
				// Inverted: sub 1 gives lane 1, and 2 or 3 give lane 2. Otherwise 1 or 2 give lane
				// 1 and 3 gives lane 2. Any other sub leaves the lane at -1000.
				if (inverted) {
					switch (sub) {
						case 1:
							Arena.gridS[0][1] = 1;
							break;
						case 2:
							Arena.gridS[0][1] = 2;
							break;
						case 3:
							Arena.gridS[0][1] = 2;
							break;
						default:
							break;
					}
				} else {
					switch (sub) {
						case 1:
							Arena.gridS[0][1] = 1;
							break;
						case 2:
							Arena.gridS[0][1] = 1;
							break;
						case 3:
							Arena.gridS[0][1] = 2;
							break;
						default:
							break;
					}
				}
			}
		}
	}

	private boolean isInsideField(final int offset) {
		final int mirrored = this.facingLeft ? offset : -offset;
		// The shift binds after the subtraction, so the open range is (fieldEdge/3 << 8,
		// (screenWidth - fieldEdge/3) << 8). With fieldEdge 30 and screenWidth 1280 that is 2560
		// to 325120.
		return mirrored > BattleUnit.fieldEdge / 3 << 8 && (!this.facingLeft ? -offset : offset) < GameState.screenWidth - BattleUnit.fieldEdge / 3 << 8;
	}

	/**
	 * A cell is 32 units wide, with up to 24 units of jitter either way, before the shift. Row 3
	 * with zero jitter gives 24576, negated when the side does not face left.
	 */
	private int spreadCoord(final int row) {
		if (this.facingLeft) {
			return (row << 5) + GameState.randomRange(-24, 24) << 8;
		}
		return -((row << 5) + GameState.randomRange(-24, 24) << 8);
	}

	/**
	 * Returns the cell index times 32 minus 16, shifted by 8, so n 2 gives 12288. At ±16 the 16 is
	 * not subtracted, so n 16 gives 131072.
	 */
	private int gridToCoord(final int n) {
		if (n != 16 && n != -16) {
			if (this.facingLeft) {
				return (n << 5) - 16 << 8;
			}
			return -((n << 5) - 16 << 8);
		} else if (this.facingLeft) {
			return n << 5 << 8;
		} else {
			return -(n << 5 << 8);
		}
	}

}
