/*
 * Positions both sides for a free kick or other set piece. setupFreeKickWall decides whether a
 * defensive wall forms, how many defenders stand in it and where, then gives every other attacker
 * and defender a grid target cell around the kick spot. It reads shared static state (aimDx/aimDy,
 * playerSide, activeSide, focusX/focusY, the wall cell tables) that must be filled before it is
 * called, and runs its body only once until wallSetUp is cleared. startFreeKick points the camera
 * and resets both sides, resetFreeKickState drops back to mode 5, and updateGridCells turns box
 * bounds into counts of 32-unit cells.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class Level implements LayoutConstants, ThresholdTables {
   /**
    * Eleven slots per side; slot 0 is the unit moved level with the goal line at the end of
    * setupFreeKickWall and is skipped when the no-wall path repositions units.
    */
   public BattleUnit[] units = new BattleUnit[11];
   public boolean facingLeft;
   private int boardEdge;
   public static Level[] sides;
   /**
    * Two grid rows, both positive or both negative, chosen per setup; attackers placed fifth and
    * sixth and the first two defender markers use them.
    */
   private static int[] wallFlankRows;
   /**
    * Wall offsets relative to the kick cell; they are copied into wallCellX/wallCellY at the start
    * of every setup because those working arrays get overwritten.
    */
   private static byte[] wallBaseX;
   private static byte[] wallBaseY;
   /**
    * Absolute wall cells for kicks not taken from octant 2 or 6; the setup converts them to
    * spot-relative offsets so that the shared loop can add the spot cell back.
    */
   private static byte[] altWallX;
   private static byte[] altWallY;
   private static byte[] wallCellX;
   private static byte[] wallCellY;
   /**
    * Fixed cells, indexed from zero, for attackers placed after attackerLimit.
    */
   private static byte[] biasA;
   private static byte[] biasB;
   /**
    * One row per wall member: entry 0 is 1 or 2 and entry 1 is the unit's slot on the defending
    * side.
    */
   public static short[][] palette;
   private int[] playerFlags;
   private static int counterA;
   private static int counterB;
   private static int counterC;
   private static int counterD;
   static int gridX2;
   static int gridY2;
   static int gridRight;
   public static int playerSide;
   public static int activeSide;
   public static int phase2;
   public static int lastAction2;
   private static int focusX;
   private static int focusY;
   private static int kickTargetX;
   private static int kickTargetY;
   public static int freeKickRadius;
   public static Level currentSide2;
   public static boolean attackMode;
   public static boolean dashFlag;
   public static boolean enabled;
   /**
    * Wall size from the last setup, 0 when no wall formed; setupFreeKickWall also returns it.
    */
   public static int nextSeed;
   private static short rateScale;
   public static boolean ended;
   public static boolean freeKickActive;
   public static int mode;
   private static boolean wallSetUp;
   public static BattleUnit ball;
   /**
    * Aim point in the same shifted units as goalX << 8; its sign on each axis picks the goal side,
    * wall shift and wall direction.
    */
   public static int aimDx;
   public static int aimDy;

   /**
    * Both sides must be filled with eleven units; only units whose phase is 0 end their turn and
    * lose their home base (-1).
    */
   private static void resetIdlePlayers() {
      for (int side = 0; side < 2; side++) {
         for (int slot = 0; slot < 11; slot++) {
            BattleUnit unit = sides[side].units[slot];
            if (unit.phase == 0) {
               unit.endTurn(true);
               unit.setHomeBase(-1);
            }
         }
      }
   }

   /**
    * The terms are joined with &&, so ball.updateMovementBounds() is only called after the mode,
    * aim-direction and ball-null checks pass. In networked game type 12 only the side matching the
    * session state reports an active wall.
    */
   public static boolean isWallActive() {
      return mode == 7
         && (playerSide == activeSide && aimDx > 0 || playerSide != activeSide && aimDx < 0)
         && ball != null
         && ball.updateMovementBounds()
         && freeKickActive
         && (GameState.gameType != 12 || playerSide == NetworkSession.getState())
         && (phase2 >= 5 && phase2 < 11 || phase2 == 15);
   }

   /**
    * Returns -1 without changes when a wall was already set up, otherwise the wall size (0 when
    * the kick is too far back for a wall).
    */
   private static int setupFreeKickWall() {
      int result;
      if (wallSetUp) {
         result = -1;
      } else {
         wallSetUp = true;
         int goalX;
         // When the non-player side is attacking, the target goal sits at -fieldHalfLength + 8,
         // otherwise at +fieldHalfLength - 8; it is shifted by 8 to compare with aimDx.
         if (1 - playerSide == activeSide) {
            goalX = -GameState.fieldHalfLength + 8;
         } else {
            goalX = GameState.fieldHalfLength - 8;
         }

         // wallFacing is the octant from the aim point to the goal turned by four steps, so the
         // wall faces back toward the kick.
         int octant = BattleUnit.directionOctant((goalX << 8) - aimDx, 0 - aimDy);
         int wallFacing = octant + 4 & 7;
         int wallShift;
         // The shift follows the sign of aimDx and is added only to the first wall unit's x, after
         // its y has been recorded for minWallY/maxWallY.
         if (aimDx > 0) {
            wallShift = 3840;
         } else {
            wallShift = -3840;
         }

         int maxWallY;
         int minWallY;
         // A wall forms only when the aim lies beyond frameIndex on the attacking half; otherwise
         // the else branch sets the size to 0.
         if (playerSide == activeSide && aimDx > BattleUnit.frameIndex || playerSide != activeSide && aimDx < -BattleUnit.frameIndex) {
            // wall size depends on the angle and distance to goal
            int goalDistance = GameState.distance((goalX << 8) - aimDx, 0 - aimDy);
            // Size table on distance in whole units past goalAreaDepth: octants 0 and 4 always
            // give 2; other octants except 2 and 6 give 2 beyond 180, 3 beyond 130, else 4;
            // octants 2 and 6 give 3 beyond 130, 5 at 80 or less, else 4. Example: depth 100,
            // distance 250, octant 1 gives 3.
            if (octant != 2 && octant != 6) {
               if (octant == 0 || octant == 4) {
                  nextSeed = 2;
               } else if (goalDistance >> 8 > GameState.goalAreaDepth + 180) {
                  nextSeed = 2;
               } else if (goalDistance >> 8 > GameState.goalAreaDepth + 130) {
                  nextSeed = 3;
               } else {
                  nextSeed = 4;
               }
            } else if (goalDistance >> 8 > GameState.goalAreaDepth + 130) {
               nextSeed = 3;
            } else if (goalDistance >> 8 <= GameState.goalAreaDepth + 80) {
               nextSeed = 5;
            } else {
               nextSeed = 4;
            }

            int tallCount = 0;
            palette = new short[nextSeed][2];

            // Until rateScale entries hold 2, each member rolls; the i < nextSeed - tallCount -
            // rateScale test forces 2 once the remaining slots are just enough. Example with size
            // 4 and rateScale 1: if every roll is under 6, members 0 to 2 get 1 and member 3 is
            // forced to 2.
            for (int i = 0; i < nextSeed; i++) {
               palette[i] = new short[2];
               if (rateScale > tallCount) {
                  int roll = GameState.randomInt(0, 10);
                  if (roll < 6 && i < nextSeed - tallCount - rateScale) {
                     palette[i][0] = 1;
                  } else {
                     palette[i][0] = 2;
                     tallCount++;
                  }
               } else {
                  palette[i][0] = 1;
               }
            }

            int defenders = 1 - playerSide;
            int goalY;
            if (aimDy > 0) {
               goalY = GameState.goalMaxY;
            } else {
               goalY = GameState.goalMinY;
            }

            // focusX/focusY, read after this call, become the first wall unit's position.
            setCamera(92, goalX << 8, goalY << 8, aimDx, aimDy);
            // ended lets freeKickRadius be computed once: the screen distance between the
            // projected focus and aim points, minus 2.
            if (!ended) {
               GameState.project(focusX, focusY, 0);
               int startX = GameState.projectedX;
               int startY = GameState.projectedY;
               GameState.project(aimDx, aimDy, 0);
               int dx = GameState.projectedX - startX;
               int dy = GameState.projectedY - startY;
               dx = MathUtil.abs(dx);
               dy = MathUtil.abs(dy);
               int radius = MathUtil.length(dx >> 1, dy);
               int ratio = GameState.magnitude(256, GameState.magnitude(256, 256));
               int spread = radius * ratio >> 8;
               if (GameState.magnitude(dx - spread, dy) + GameState.magnitude(dx + spread, dy) > radius << 2) {
                  while (radius < 110) {
                     int near = GameState.magnitude(dx - spread, dy);
                     if (GameState.magnitude(dx + spread, dy) + near < radius << 2) {
                        break;
                     }

                     radius++;
                     spread = radius * ratio >> 8;
                  }
               } else {
                  while (radius > 60) {
                     int near = GameState.magnitude(dx - spread, dy);
                     if (GameState.magnitude(dx + spread, dy) + near > radius << 2) {
                        break;
                     }

                     radius--;
                     spread = radius * ratio >> 8;
                  }
               }

               freeKickRadius = GameState.distance(dx, dy) - 2;
               ended = true;
            }

            // The search for later wall members starts one slot below the previous member, so each
            // pick comes from a lower slot than the one before.
            int firstSlot = sides[defenders].findIdleUnit(10, 0, -1);
            int[] formation = Offsets.formationOffsets;
            sides[defenders].units[firstSlot].curX = focusX;
            sides[defenders].units[firstSlot].curY = focusY;
            sides[defenders].units[firstSlot].engaged = true;
            sides[defenders].units[firstSlot].setFacingAndTarget(wallFacing);
            sides[defenders].units[firstSlot].clearMotion();
            palette[0][1] = (short)firstSlot;
            int lineTurn;
            // The sign of the aim product in whole units picks which perpendicular (+2 or -2
            // octants from wallFacing) the wall extends along. Example: aimDx 4096 and aimDy 2048
            // give 16 * 8 > 0, so +2.
            if ((aimDx >> 8) * (aimDy >> 8) > 0) {
               lineTurn = 2;
            } else {
               lineTurn = -2;
            }

            minWallY = sides[defenders].units[firstSlot].curY;
            maxWallY = sides[defenders].units[firstSlot].curY;
            sides[defenders].units[firstSlot].curX = wallShift + sides[defenders].units[firstSlot].curX;
            int slot = firstSlot;

            // line the rest of the wall up beside the first player
            for (int i = 0; i < nextSeed - 1; i++) {
               Level team = sides[defenders];
               slot--;
               slot = team.findIdleUnit(slot, 0, -1);
               // Member i+1 sits (i + 1) * 1536 from the first unit's already-shifted position, so
               // spacing stays even along the line.
               BattleUnit.setVelocity8Way((i + 1) * 1536, wallFacing + lineTurn + 8 & 7);
               sides[defenders].units[slot].curX = sides[defenders].units[firstSlot].curX + BattleUnit.offsetX;
               sides[defenders].units[slot].curY = sides[defenders].units[firstSlot].curY + BattleUnit.offsetY;
               sides[defenders].units[slot].engaged = true;
               sides[defenders].units[slot].setFacingAndTarget(wallFacing);
               palette[i + 1][1] = (short)slot;
               sides[defenders].units[slot].clearMotion();
               if (minWallY > sides[defenders].units[slot].curY) {
                  minWallY = sides[defenders].units[slot].curY;
               }

               if (maxWallY < sides[defenders].units[slot].curY) {
                  maxWallY = sides[defenders].units[slot].curY;
               }
            }
         } else {
            nextSeed = 0;
            maxWallY = 0;
            minWallY = 0;
         }

         // This overwrites any earlier value of freeKickActive, so the later steps depend only on
         // whether a wall formed.
         freeKickActive = nextSeed > 0;
         setCamera(92, goalX << 8, 0, aimDx, aimDy);
         int spotX = focusX;
         int spotY = focusY;
         boolean sideKick;
         // Octant 2 or 6 selects the spot-relative cell table, one more flank attacker (limit 6)
         // and two defender markers.
         if (octant != 2 && octant != 6) {
            sideKick = false;
         } else {
            sideKick = true;
         }

         if (freeKickActive) {
            currentSide2.boardEdge = 16;
            Level attackTeam = sides[playerSide];
            Level defendTeam = sides[1 - playerSide];
            attackTeam.startRetreat();
            defendTeam.startRetreat();
            // toGridX and toWorldX convert both the x and y axes in this code.
            int spotCellX = attackTeam.toGridX(spotX);
            int spotCellY = attackTeam.toGridX(spotY);
            // Midpoint between the ball's cell plus one and the spot cell. Example: ball cell 5,
            // spot 9 gives (5 + 1 + 9) / 2 = 7.
            int midCellX = (attackTeam.toGridX(ball.curX) + 1 + spotCellX) / 2;
            boolean flipRows;
            // The flank rows take the sign that keeps them opposite the side of playerEntity's y,
            // with the facing direction deciding which sign that is.
            if (attackTeam.facingLeft) {
               flipRows = MovingEntity.playerEntity.curY > 0;
            } else {
               flipRows = MovingEntity.playerEntity.curY < 0;
            }

            if (flipRows) {
               wallFlankRows[0] = -6;
               wallFlankRows[1] = -8;
            } else {
               wallFlankRows[0] = 6;
               wallFlankRows[1] = 8;
            }

            System.arraycopy(wallBaseX, 0, wallCellX, 0, wallCellX.length);
            System.arraycopy(wallBaseY, 0, wallCellY, 0, wallCellY.length);
            int attackerLimit;
            if (sideKick) {
               attackerLimit = 6;
            } else {
               attackerLimit = 5;
            }

            int markerCount;
            if (sideKick) {
               markerCount = 2;
            } else {
               markerCount = 0;
            }

            int cellCount = wallCellX.length;
            // After the subtraction, the later wallCellX[i] + spotCellX restores the absolute alt
            // cells, so both tables are then read the same way.
            if (!sideKick) {
               System.arraycopy(altWallX, 0, wallCellX, 0, altWallX.length);
               System.arraycopy(altWallY, 0, wallCellY, 0, altWallY.length);

               for (int i = 0; i < wallCellX.length; i++) {
                  wallCellX[i] = (byte)(wallCellX[i] - spotCellX);
                  wallCellY[i] = (byte)(wallCellY[i] - spotCellY);
               }

               cellCount = altWallY.length;
            }

            int[] attackCells = new int[cellCount];
            int[] defendCells = new int[cellCount];
            int attackFree = 0;
            int defendFree = 0;

            // mark the cells far enough from the ball as free (-2)
            for (int i = 0; i < cellCount; i++) {
               attackCells[i] = -1;
               defendCells[i] = -1;
               int cellX = wallCellX[i] + spotCellX;
               int cellY = wallCellY[i] + spotCellY;
               if ((!sideKick || spotCellX < 13 || i >= 15) && cellX < 15) {
                  int toBallX = attackTeam.toWorldX(cellX) - MovingEntity.playerEntity.curX;
                  int toBallY = attackTeam.toWorldX(cellY) - MovingEntity.playerEntity.curY;
                  if (inRange(cellX, cellY) && GameState.approxDistance(toBallX, toBallY) >> 8 >= freeKickRadius / 4 + 16) {
                     new StringBuffer().append(cellX).append(",").append(cellY).append("dis to ball:")
                        .append(GameState.approxDistance(toBallX, toBallY) >> 8).append(",s_freeKickCircleRadius/2:").append(freeKickRadius / 2);
                     GameState.debugLog();
                     if (attackFree < 10) {
                        attackCells[i] = -2;
                        attackFree++;
                     }

                     if (i >= 5 && defendFree < 10) {
                        defendCells[i] = -2;
                        defendFree++;
                     }
                  }
               }
            }

            // -1 means a unit may still be picked. Defenders already in the wall and the ball's
            // own slot start out used, so they are never moved.
            int[] attackUsed = new int[11];
            int[] defendUsed = new int[11];

            for (int i = 0; i < 11; i++) {
               attackUsed[i] = -1;
               defendUsed[i] = -1;
               if (defendTeam.units[i].engaged) {
                  defendUsed[i] = i;
               }
            }

            attackUsed[ball.slot] = ball.slot;
            // The fifth argument is 6 for the first two picks and -1 after that.
            int attacker = findUnitInRange(attackTeam, 10, 0, -1, 6, attackUsed, true);
            int placed = 0;

            for (; attacker != -1; attacker = findUnitInRange(attackTeam, 10, 0, -1, placed < 2 ? 6 : -1, attackUsed, true)) {
               BattleUnit unit = attackTeam.units[attacker];
               // Picks 0 to 3 take free cells (role 4). Picks up to attackerLimit go to midCellX
               // on a flank row (role 12). Later picks take biasA/biasB cells (role 0), and their
               // x becomes -3 when that cell is within Manhattan distance 4 of the aim cell.
               if (placed < 4) {
                  // take the first free cell, or the last one if none is free
                  int lastCell = 0;
                  int cell = 0;
                  while (true) {
                     if (cell >= cellCount) {
                        cell = lastCell;
                        break;
                     }

                     if (attackCells[cell] == -2) {
                        attackCells[cell] = -1;
                        break;
                     }

                     lastCell = cell;
                     cell++;
                  }

                  attackUsed[attacker] = attacker;
                  attackCells[cell] = attacker;
                  unit.aiRole = 4;
                  kickTargetX = wallCellX[cell] + spotCellX;
                  kickTargetY = wallCellY[cell] + spotCellY;
               } else if (placed < attackerLimit) {
                  attackUsed[attacker] = attacker;
                  unit.aiRole = 12;
                  kickTargetX = midCellX;
                  kickTargetY = wallFlankRows[placed - 4];
               } else {
                  attackUsed[attacker] = attacker;
                  unit.aiRole = 0;
                  kickTargetX = biasA[placed - attackerLimit];
                  kickTargetY = biasB[placed - attackerLimit];
                  if (MathUtil.abs(attackTeam.toGridX(aimDx) - kickTargetX) + MathUtil.abs(attackTeam.toGridX(aimDy) - kickTargetY) < 4) {
                     kickTargetX = -3;
                  }
               }

               attackTeam.setUnitTarget(attacker, kickTargetX, kickTargetY);
               placeUnit(attackTeam, unit, attacker);
               placed++;
            }

            int defender = findUnitInRange(defendTeam, 10, 0, -1, -1, defendUsed, true);
            int marked = 0;

            while (defender != -1) {
               BattleUnit unit = defendTeam.units[defender];
               // The first markerCount defenders (two on side kicks, none otherwise) stand beside
               // the flank rows; all others take free cells as the attackers do.
               if (marked >= markerCount) {
                  int lastCell = 0;
                  int cell = 0;
                  while (true) {
                     if (cell >= cellCount) {
                        cell = lastCell;
                        break;
                     }

                     if (defendCells[cell] == -2) {
                        defendCells[cell] = -1;
                        break;
                     }

                     lastCell = cell;
                     cell++;
                  }

                  defendUsed[defender] = defender;
                  defendCells[cell] = defender;
                  unit.aiRole = 12;
                  kickTargetX = wallCellX[cell] + spotCellX;
                  kickTargetY = wallCellY[cell] + spotCellY;
               } else {
                  defendUsed[defender] = defender;
                  unit.aiRole = 12;
                  kickTargetX = midCellX + 1;
                  // The flank row is pulled one step toward the centre. Example: row 6 becomes 5,
                  // and with midCellX 7 the target is (8, 5) before the mirroring.
                  kickTargetY = wallFlankRows[marked] > 0 ? wallFlankRows[marked] - 1 : wallFlankRows[marked] + 1;
               }

               // the defending side uses mirrored grid coordinates
               kickTargetX = -kickTargetX;
               kickTargetY = -kickTargetY;
               defendTeam.setUnitTarget(defender, kickTargetX, kickTargetY);
               placeUnit(defendTeam, unit, defender);
               // Later searches pass false where the first one passed true.
               defender = findUnitInRange(defendTeam, 10, 0, -1, -1, defendUsed, false);
               marked++;
            }
         } else {
            // No wall: units in slots 1 to 10, other than the ball, whose phase is 0 get a lane
            // target. A target within 31744 of playerEntity is replaced by a cell that distance
            // behind the unit's facing, or in front when the cell behind is out of range.
            for (int side = 0; side < 2; side++) {
               for (int slot = 1; slot < 11; slot++) {
                  BattleUnit unit = sides[side].units[slot];
                  if (unit != ball && unit.phase == 0) {
                     unit.aiRole = 12;
                     Level team = sides[side];
                     int index = unit.slot;
                     team.playerFlags[index] = 0;
                     int tint = unit.colorTint;
                     assignLaneTarget(unit);
                     int targetX = sides[side].toWorldX(unit.gridTargetX);
                     int targetY = sides[side].toWorldX(unit.gridTargetY);
                     if (GameState.distance(MovingEntity.playerEntity.curX - targetX, MovingEntity.playerEntity.curY - targetY) <= 31744) {
                        // too close to the ball: move to a free cell away from it
                        BattleUnit.setVelocity8Way(31744, unit.facing + 4 & 7);
                        int backX = MovingEntity.playerEntity.curX - BattleUnit.offsetX;
                        int backY = MovingEntity.playerEntity.curY - BattleUnit.offsetY;
                        int cellX = sides[side].toGridX(backX);
                        int cellY = sides[side].toGridX(backY);
                        if (!inRange(cellX, cellY)) {
                           int frontX = MovingEntity.playerEntity.curX + BattleUnit.offsetX;
                           int frontY = MovingEntity.playerEntity.curY + BattleUnit.offsetY;
                           cellX = sides[side].toGridX(frontX);
                           cellY = sides[side].toGridX(frontY);
                        }

                        int ballCellX = sides[side].toGridX(MovingEntity.playerEntity.curX);
                        int ballCellY = sides[side].toGridX(MovingEntity.playerEntity.curY);
                        int minDistance = MathUtil.abs(cellX - ballCellX) + MathUtil.abs(cellY - ballCellY);
                        int tryY = cellY;
                        int tryX = cellX;

                        // Tries the start cell, then the first eight search offsets, and takes the
                        // first cell that is free, in range and no closer to the ball by Manhattan
                        // distance. If none passes, the starting cell stays, because the ninth
                        // offset is computed but never tested.
                        for (int i = 0; i < 9; i++) {
                           if (!isCellOccupied(side, tryX, tryY) && inRange(tryX, tryY) && MathUtil.abs(tryX - ballCellX) + MathUtil.abs(tryY - ballCellY) >= minDistance) {
                              cellX = tryX;
                              cellY = tryY;
                              break;
                           }

                           tryX = Offsets.searchOffsets[i << 1] + cellX;
                           tryY = Offsets.searchOffsets[(i << 1) + 1] + cellY;
                        }

                        unit.gridTargetX = cellX;
                        unit.gridTargetY = cellY;
                        placeUnit(sides[side], unit, slot);
                     }
                  }
               }
            }
         }

         // Runs only when the wall spans more than one whole-unit row and overlaps the goal mouth.
         // The keeper goes halfway between the wall end on the open side and that post; + binds
         // before >>. Example: goalMaxY 40 (10240) and maxWallY 2560 give 6400.
         if (freeKickActive && minWallY >> 8 != maxWallY >> 8 && minWallY >> 8 < GameState.goalMaxY && maxWallY >> 8 > GameState.goalMinY) {
            // put the keeper halfway between the wall's end and the goal post
            if (MathUtil.abs(minWallY) > MathUtil.abs(maxWallY)) {
               sides[1 - playerSide].units[0].curY = (GameState.goalMaxY << 8) + maxWallY >> 1;
            } else {
               sides[1 - playerSide].units[0].curY = (GameState.goalMinY << 8) + minWallY >> 1;
            }

            sides[1 - playerSide].units[0].posX = sides[1 - playerSide].units[0].curY;
         }

         result = nextSeed;
      }

      return result;
   }

   /**
    * A free kick can be taken only in mode 7 with a ball present and ball.updateMovementBounds()
    * true.
    */
   public static boolean canTakeFreeKick() {
      return mode == 7 && currentSide2.active == 0 && ball != null && ball.updateMovementBounds();
   }

   /**
    * Clears the free-kick flags and item count, then sets phase 16 before switching to mode 5.
    */
   private static void resetFreeKickState() {
      dashFlag = false;
      attackMode = false;
      enabled = false;
      BattleUnit.itemCount = 0;
      phase2 = 16;
      beginMode(5);
   }

   private static void startFreeKick() {
      // In networked game type 12, only the side matching the session state sets up the kick; any
      // other side only advances phase2 to 15, and only when lastAction2 is 5.
      if (GameState.gameType != 12 || playerSide == NetworkSession.getState()) {
         Clock2.reset();
         // Modes 4, 6 and 7 aim the camera from the kick toward the target goal, with 360 for mode
         // 4 and 90 otherwise. Mode 5 places it at the penalty spot.
         if (mode != 7 && mode != 4 && mode != 6) {
            if (mode == 5) {
               if (currentSide2.facingLeft) {
                  // Precedence makes this (528 - penaltySpotDistance) << 8. Example: distance 110
                  // gives 418 << 8 = 107008, negated when the side does not face left.
                  GameState.cameraTargetX = 528 - GameState.penaltySpotDistance << 8;
               } else {
                  GameState.cameraTargetX = -(528 - GameState.penaltySpotDistance) << 8;
               }

               GameState.cameraTargetY = 256;
            }
         } else {
            boolean towardLeftGoal;
            if (1 - playerSide == activeSide) {
               towardLeftGoal = true;
            } else {
               towardLeftGoal = false;
            }

            int goalX = towardLeftGoal ? -GameState.fieldHalfLength + 8 : GameState.fieldHalfLength - 8;
            setCamera(mode == 4 ? 360 : 90, goalX << 8, 0, aimDx, aimDy);
            GameState.cameraTargetX = focusX;
            GameState.cameraTargetY = focusY;
            attackMode = true;
         }

         resetSide(null, 0);
         resetSide(null, 1);
         dashFlag = false;
         MovingEntity.entityBack.visibleFlag = true;
         MovingEntity.entityBack.setAnimation(8, false, MovingEntity.entityBack.visibleFlag);
         phase2 = 15;
         // The camera is left free whenever a free kick cannot be taken. The target is projected
         // to screen space before the move, because moveCamera and updateCameraMode take screen
         // coordinates.
         GameState.cameraFree = !canTakeFreeKick();
         GameState.project(GameState.cameraTargetX, GameState.cameraTargetY, 0);
         GameState.cameraScreenX = GameState.projectedX;
         GameState.cameraScreenY = GameState.projectedY;
         GameState.moveCamera(true, GameState.cameraScreenX, GameState.cameraScreenY, 18, -1);
         Rng.updateCameraMode(mode, GameState.projectedX, GameState.projectedY);
      } else if (lastAction2 == 5) {
         phase2 = 15;
      }
   }

   /**
    * Each bound is rounded to the nearest whole 32-unit cell by (v + 16) / 32, with left and top
    * bounds negated first. Example: penaltyBoxRight 100 gives 116 / 32 = 3.
    */
   public static void updateGridCells() {
      counterA = (GameState.penaltyBoxRight + 16) / 32;
      counterB = (GameState.penaltyBoxBottom + 16) / 32;
      counterC = (-GameState.penaltyBoxLeft + 16) / 32;
      counterD = (-GameState.penaltyBoxTop + 16) / 32;
      gridX2 = (GameState.goalBoxRight + 16) / 32;
      gridY2 = (GameState.goalBoxBottom + 16) / 32;
      int goalBoxLeft = GameState.goalBoxLeft;
      gridRight = (-GameState.goalBoxTop + 16) / 32;
   }
}
