package com.solsatra.android.GAND.GloftR20F.S1280x720;

// A player on the pitch. Positions are world units (<<8), directions are octants 0..7 counted
// from -y towards +x (0 up, 2 +x, 4 down, 6 -x; +4 & 7 turns about), as Level's step tables
// (DIR_STEPS: octant d steps DIR_STEPS[d + 2] in x, DIR_STEPS[d] in y) read them; stats run 0..100.
// The two sides are ownSide and altZone; the statics hold the match-wide pointers (ball holder,
// user-controlled units, lane occupants) and the outputs of the vector helpers (offsetX, offsetY).
public class BattleUnit extends MovingEntity {

   // x and y steps of the eight octants
   private static final int[] OCTANT_DX = {0, 1, 1, 1, 0, -1, -1, -1};
   private static final int[] OCTANT_DY = {-1, -1, 0, 1, 1, 1, 0, -1};
   // sin(k * 22.5 degrees) * 256 for k = 0..4
   private static final int[] SIN16 = {0, 98, 181, 237, 256};

   public static BattleUnit allyLeader;
   public static BattleUnit leadUnit;
   public static BattleUnit secondaryTarget;
   public static int offsetX;
   public static int offsetY;
   public static int stepCount;
   public static int carryY;
   public static int mode;
   public static int targetX2;
   public static int targetY2;
   public static BattleUnit ballCarrier;
   public static BattleUnit activeTarget2;
   public static BattleUnit activeUnit;
   public static BattleUnit[] activeByLane = new BattleUnit[2];
   public static BattleUnit activeUnit2;
   public static BattleUnit currentHolder;
   public static int frameCounter;
   public static BattleUnit[] occupants = new BattleUnit[2];
   public static BattleUnit chaseTarget;
   public static BattleUnit possessor;
   public static int aimTargetY;
   public static int[][] hitMatrix;
   public static BattleUnit[] teamCarriers = new BattleUnit[2];
   public static BattleUnit userDefender;
   public static int aimTargetX;
   public static int aimTargetZ;
   public static BattleUnit ballReceiver;
   public static BattleUnit[] focusUnits;
   public static int frameIndex;
   public static int itemCount;
   public static BattleUnit userAttacker;
   public static boolean bIsAim;
   public static boolean canFire;
   public static int[] facingFrames;
   public static boolean hasLink;
   public static int hitCount2;
   public static boolean[][] unavailable;
   public static boolean battleActive;
   public static int[][][] cardRecords;
   public static int fieldEdge;
   public static boolean forceRetreat;
   public static int forcedDirection;
   public static BattleUnit passReceiver;
   public static BattleUnit pressingUnit;
   public static BattleUnit rightNeighbour;
   public static int aimHigh;
   public static int aimLow;
   public static int ammoCount;
   public static BattleUnit anchorUnit;
   public static BattleUnit currentTargetPlayer;
   public static boolean isAttacking;
   public static boolean isInvincible;
   // selectActiveUnit's pick for the user's side (a slot, 12 for the unit nearest the ball), -1 for none.
   public static int lastAction = -1;
   public static BattleUnit lastToucher;
   public static BattleUnit leftNeighbour;
   public static int attackDirection;
   public static int chargeTicks;
   public static BattleUnit currentTarget;
   public static boolean hasJson;
   public static BattleUnit incomingPass;
   public static boolean isTransition;
   public static BattleUnit lastVictim;
   public static int layerCount;
   public static int missCount;
   public static int playState;
   public static int possessionTicks;
   public static BattleUnit reservedUnit;
   public static int retreatTicks;
   public static BattleUnit rightEnemy;
   public static boolean scriptTriggered;
   public static boolean setPieceActive;
   public static boolean switchBlocked;
   public static int waitTimer;
   public static boolean alertMode;
   public static BattleUnit altCarA;
   public static BattleUnit altCarB;
   public static int armorLevel;
   public static int burstLength;
   public static int cameraSpeed;
   public static boolean canJump;
   public static BattleUnit[] captains = new BattleUnit[2];
   public static org.json.JSONObject[] cardLog;
   public static boolean cautious;
   public static int chargeLevel;
   public static BattleUnit focusUnit;
   public static boolean guardFlag;
   public static boolean halfOffset;
   public static int holdTimer;
   public static boolean isAiming;
   public static boolean isGrounded;
   public static boolean keeperAlert;
   public static int looseTicks;
   public static int markTimer;
   public static BattleUnit markedUnit;
   public static BattleUnit midSelectTarget;
   public static BattleUnit nearestAlly;
   public static long nextTimeout;
   public static int overlayAlpha;
   public static BattleUnit passer;
   public static int pendingAction;
   public static int pickedX;
   public static int pickedY;
   public static int redCardCursor;
   public static int reloadTimer;
   public static boolean retreating;
   public static int routeGoalX;
   public static BattleUnit shooter;
   public static int shotAngleStep;
   public static int yellowCardCursor;
   public static int aimIndex2;
   public static int targetIndex;
   public Level ownSide;
   public int slot;
   public int facing2;
   public int role;
   public int facing;
   public int phase;
   public int bonusL;
   public int colorTint;
   public int cellX;
   public int targetGridX;
   public int actionCode2;
   public int cellY;
   public int nextOrder;
   public int bonusD;
   public int team;
   public int animId2;
   public int baseRole;
   public int bonusA2;
   public int aiState;
   public int bonusF;
   public Level altZone;
   public int bonusE;
   public int order;
   public int animSpeed;
   public int bonusI;
   public int homeCol;
   public int homeRow;
   public int markedOpponent;
   public int bonusB2;
   public int bonusS;
   public boolean canTurn;
   public int flags;
   public int[] shapeY;
   public int turnSkill;
   public int comboCount2;
   public int distance;
   public boolean engaged;
   public int homeFacing;
   public int phase2;
   public boolean active;
   public int angle;
   public int bonusR;
   public int bonusW;
   public boolean isStunned;
   public int[] shapeX;
   public int bonusO;
   public int bonusT;
   public int bonusU;
   public int boundsIndex;
   public int shooterSide;
   public int aiRole;
   public int animState;
   public int bonusG;
   public int bonusM;
   public boolean controlledByAI;
   public int duty;
   public boolean isBurning;
   public boolean isDodging;
   public boolean isGuarding;
   public int lineRole;
   public int nextRole;
   // Five screen rectangles of four ints, a ring drawSprite fills (boundsIndex).
   public int[] screenBounds = new int[20];
   public int targetCellX;
   public int targetCellY;
   public boolean ballInReach;
   public int bonusQ;
   public int comboTimer;
   public int homeX;
   public int markTarget;
   public int accuracy;
   public boolean aggressive2;
   public int bonusC;
   public int bonusH;
   public int bonusK;
   public int bonusN;
   public int bonusV;
   public int foulType;
   public int gridY;
   public boolean isInRage;
   public boolean isSafe;
   public boolean isSpinning;
   public int markedSlot;
   public int outState;
   public int[] pathNodes;
   public int pendingX;
   public int pendingY;
   public boolean reserved;
   public int retargetTimer;
   public int targetGridY;
   public int traitFlags;
   public boolean anchored;
   public int blinkRate;
   public boolean blocked;
   public boolean bounced;
   public boolean committed;
   public int currentSpeed;
   public int defaultFacing;
   public int defendX;
   public int fieldPosition;
   public int gridCol;
   public boolean highlighted;
   public boolean holdsBall;
   public int homeCellX;
   public int homeCellY;
   public boolean injured;
   public boolean isBlocked;
   public boolean isCharged;
   public int laneCol;
   public int moveDelay2;
   public int nextOrderParam;
   public int nextTargetCol;
   public int nextTargetRow;
   public int setPieceType;
   public int state;
   public int targetX3;
   public int actionState;
   public boolean arrived;
   public boolean assigned;
   public boolean autoControlled;
   public int baseGridX;
   public int baseGridY;
   public int blinkTimer;
   public int category;
   public int closeSkill;
   public boolean collides;
   public int defaultGridX;
   public int distanceToBall;
   public int gridTargetX;
   public int gridTargetY;
   public int guardedSlot;
   public int homeY;
   public boolean inAction;
   public boolean inAnimation;
   public boolean isInGuard;
   public boolean isInJump;
   public boolean isScripted;
   public int kickSide;
   public int lastHomeCol;
   public int lastHomeRow;
   public int lastTargetX;
   public int lastTargetY;
   public int lockedDir;
   public int markedIndex;
   public int moveDir;
   public int moveDirection;
   public int orderTarget;
   public int pathTarget;
   public int prevFacing;
   public int rangeSkill;
   public int runMode;
   public int[] shapeZ;
   public int targetY3;
   public int workRate;
   public int actionX;
   public int actionY;
   public int animId;
   public int attackRange2;
   public int attackRating;
   public boolean autoMode;
   public int ballDistance;
   public int bonusP;
   public int bountyValue;
   public int burnTicks;
   public boolean busy;
   public boolean canShoot;
   public int coverage;
   public int currentRole;
   public int defaultMarkTarget;
   public int defaultMarkedBy;
   public int defenseRating;
   public int dispY;
   public int distanceRun;
   public boolean excluded;
   public boolean forcedStance;
   public int formationFlag;
   public int gridRow;
   public int heading;
   public boolean hurry;
   public boolean inactive;
   public boolean isActive;
   public boolean isVisible;
   public int longShotSkill;
   public int markMode;
   public int markedBy;
   public int maxSpeed3;
   public int morale;
   public int moveCounter;
   public int onField;
   public int orderParam;
   public int orderType;
   public int passTargetIndex;
   public int poisonTicks;
   public int position;
   public int reactionDelay;
   public boolean released;
   public int runSpeed;
   public int shotSkill;
   public int speedStat;
   public boolean sprint;
   public int spriteLeft;
   public int spriteRight;
   public int stamina;
   public int startCellX;
   public int startCellY;
   public int startCol;
   public int startRow;
   public int stateFlags;
   public boolean supportsAttack;
   public int targetCol;
   public int targetRow;
   public int traits;
   public int walkSpeed;
   public int gridX;
   public static int UI_UNIT_TYPE;
   public static int UI_UNIT_AI;
   public static int UI_UNIT_STATE;

   public boolean flagRaised;
   public boolean flagOnLeft;

   public BattleUnit() {
      super();
   }

   // The shot action: on its last frame the holder lets the ball go (see Level's shot in
   // movementMode 7).
   static final int ACTION_SHOT = 12;
   // Linesman sequences on sprite sheet 8: 0 stands, 10 and 11 hold the flag up on his left or
   // right.
   static final int FLAG_ANIM_LEFT = 10;
   static final int FLAG_ANIM_RIGHT = 11;

   // A linesman shows his flag: held up on the side setFlagSide chose while raised, else he
   // stands.
   public void playFlagAnim() {
      setAnimation(flagRaised?(flagOnLeft?FLAG_ANIM_LEFT:FLAG_ANIM_RIGHT):0, true, false);
   }

   public boolean isShooting() {
      return actionCode2 == ACTION_SHOT;
   }

   // The unit has just played the ball: it is the last to have touched it. When it is the taker
   // of a restart (modes 1 to 8 and 20), the restart is taken: play goes on in open play (mode 0).
   public void onBallReleased() {
      lastToucher = this;
      holdsBall = false;
      if(this == Level.ball && (Level.mode >= 1 && Level.mode <= 8 || Level.mode == 20)) {
         // A throw-in's ball is still beyond the touch line when it is played.
         MovingEntity.throwInFlight = Level.mode == 3;
         Level.awardSetPiece(0, ownSide.sideIndex, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
      }
   }

   public boolean isStanding() {
      return speedX == 0 && speedY == 0;
   }

   // A unit entering its own half drops back to defend; leaving it, morale 99 marks it attacking.
   public void setDefending(boolean defending) {
      morale = defending?0:99;
   }

   // The holder lets the ball go; it stays the unit that played it last (launch reads leadUnit
   // once nobody holds the ball). The carrier's role (5, GameState.updateBallContact) ends: it
   // takes its base role again.
   public void releaseBall() {
      if(allyLeader == this) {
         allyLeader = null;
         ballCarrier = null;
         role = baseRole;
      }

      leadUnit = this;
      holdsBall = false;
      // A restart's taker is active (Level's activate) until it plays the ball; the keeper's code
      // reads active as the keeper having the ball to play (role 16).
      active = false;
   }

   // Stops the unit where it stands (after it was put back inside the pitch box).
   public void resetPosition() {
      speedX = 0;
      speedY = 0;
      prevX = curX;
      prevY = curY;
   }

   // After a shot (chaseTarget is the shooter) the keeper has played the ball and nobody holds
   // it yet.
   public static boolean isChaseReady() {
      return chaseTarget != null && leadUnit != null && leadUnit != chaseTarget && leadUnit.slot == 0 && allyLeader == null;
   }

   // The last frame of the current sequence.
   public int lastFrame() {
      return sprite.getFrameSet().getAnimFrameCount(sprite.getSequence()) - 1;
   }

   // The frame the animation must not skip: the last frame of the shot, where the ball leaves;
   // 0 for none.
   public int getWeaponRange() {
      return isShooting()?lastFrame():0;
   }

   // The octant of the vector (dx, dy); the diagonal octants cover the 45 degrees around the
   // diagonals (tan 22.5 is about 106 / 256).
   public static int directionOctant(int dx, int dy) {
      int ax = dx < 0?-dx:dx;
      int ay = dy < 0?-dy:dy;
      if((long)ax * 256L < (long)ay * 106L) {
         return dy < 0?0:4;
      } else if((long)ay * 256L < (long)ax * 106L) {
         return dx < 0?6:2;
      } else if(dx < 0) {
         return dy < 0?7:5;
      } else {
         return dy < 0?1:3;
      }
   }

   // Leaves in offsetX, offsetY a step of length speed along the octant; diagonals are scaled by
   // 181 / 256 (1 / sqrt 2).
   public static void setVelocity8Way(int speed, int octant) {
      octant &= 7;
      if((octant & 1) != 0) {
         speed = speed * 181 >> 8;
      }

      offsetX = OCTANT_DX[octant] * speed;
      offsetY = OCTANT_DY[octant] * speed;
   }

   // As setVelocity8Way for the sixteen half-octant directions 0..15 (0 up, 4 +x, 8 down,
   // 12 -x).
   public static void setVelocity16Way(int speed, int direction) {
      direction &= 15;
      int quarter = direction & 3;
      int sin;
      int cos;
      switch(direction >> 2) {
      case 0:
         sin = SIN16[quarter];
         cos = SIN16[4 - quarter];
         break;
      case 1:
         sin = SIN16[4 - quarter];
         cos = -SIN16[quarter];
         break;
      case 2:
         sin = -SIN16[quarter];
         cos = -SIN16[4 - quarter];
         break;
      default:
         sin = -SIN16[4 - quarter];
         cos = SIN16[quarter];
      }

      offsetX = speed * sin >> 8;
      offsetY = -speed * cos >> 8;
   }

   // Leaves in offsetX, offsetY the vector (x, y, z) scaled to the length speed (its x and y
   // parts); a zero vector leaves zero.
   public static void scaleSpeed(int speed, int x, int y, int z) {
      // The squares are summed in double: past about 46340 (181 px) an int sum overflows and the
      // unit would not move at all.
      int length = (int)Math.sqrt((double)x * x + (double)y * y + (double)z * z);
      if(length == 0) {
         offsetX = 0;
         offsetY = 0;
      } else {
         offsetX = (int)((long)x * (long)speed / (long)length);
         offsetY = (int)((long)y * (long)speed / (long)length);
      }
   }

   // Leaves in offsetX, offsetY the vector (x, y) scaled to the length length.
   public static void normalizeVector(int length, int x, int y) {
      scaleSpeed(length, x, y, 0);
   }

   // Maps a 0..100 stat linearly onto low..high (high may be below low).
   public static int lerpScaled(int stat, int low, int high) {
      return low + (high - low) * stat / 100;
   }

   // The signed turn from octant b to octant a, in -4..3.
   public static int wrapDelta8(int a, int b) {
      return (a - b + 4 & 7) - 4;
   }

   // Whether the octants a and b are the same or neighbours.
   public static boolean isAdjacentDir(int a, int b) {
      int delta = wrapDelta8(a, b);
      return delta >= -1 && delta <= 1;
   }

   // Whether a movement along octant moving heads at something lying along octant toward: the
   // same octant or a neighbour.
   public static boolean isFacingTowards(int toward, int moving) {
      return isAdjacentDir(toward, moving);
   }

   // A linesman's flag: raised (signalling) or down, and on which side he holds it.
   public void setFlagRaised(boolean raised) {
      flagRaised = raised;
   }

   public void setFlagSide(boolean left) {
      flagOnLeft = left;
   }

   // Puts the unit into action, replaying its animation from the start even when it is current.
   public void setAction(int action) {
      actionCode2 = action;
      setAnimation(action, true, false);
   }

   public int getAction() {
      return actionCode2;
   }

   public boolean isMoving() {
      return !isStanding();
   }

   public boolean hasBall() {
      return holdsBall;
   }

   // Turns the body to the octant dir; prevFacing keeps the octant it had before, so a turn can
   // be told (facing2 != prevFacing).
   public void setFacing(int dir) {
      prevFacing = facing2;
      facing2 = dir & 7;
   }

   // After the unit was placed for a restart: it stands still where it was put, with no action
   // running; with stand set it also takes the standing pose.
   public void endTurn(boolean stand) {
      resetPosition();
      actionCode2 = 0;
      if(stand) {
         setAnimation(0, true, false);
      }
   }

   // Turns the unit to the octant dir, body and look (updateFrame turns the look to the ball
   // each frame, so a turn that lasts is the body's, facing2, which a carried ball follows); -1
   // turns it back to its default facing.
   public void turnTo(int dir) {
      setFacingAndTarget(dir == -1?defaultFacing:dir);
   }

   // Body and look both to the octant dir (a unit placed for a set piece).
   public void setFacingAndTarget(int dir) {
      setFacing(dir);
      facing = facing2;
   }

   // The unit stops being the side's leading unit, if it was.
   public void dropLead() {
      if(allyLeader == this) {
         allyLeader = null;
         ballCarrier = null;
      }
   }

   // --- members Level calls (the match: orders, ball actions, queries, side-wide selection)

   // The goal is 7.3 m wide: its half width beside the keeper's body on a shot line.
   private static final int KEEPER_HALF_WIDTH = 1280;
   // An opponent this close to a point (or a line) covers it.
   private static final int COVER_RANGE = 7680;
   private static final int LANE_RANGE = 2560;
   // A ball path point higher than this flies over the players.
   private static final int HEAD_HEIGHT = 4608;
   // Bytes of one player record in GameState.playerData, and the stats the unit reads from it.
   static final int STAT_PACE = 10;
   static final int STAT_STAMINA = 11;
   static final int STAT_TACKLING = 12;
   static final int STAT_PASSING = 13;
   static final int STAT_SHOOTING = 14;
   static final int STAT_TECHNIQUE = 15;
   static final int STAT_ACCURACY = 16;
   // Ball launch modes (MovingEntity.launch): ground pass, shot, lofted ball, cross.
   private static final int LAUNCH_PASS = 0;
   private static final int LAUNCH_SHOT = 1;
   private static final int LAUNCH_LOB = 2;
   private static final int LAUNCH_CROSS = 8;
   // launch's mode 2 is the struck shot whose strength is MovingEntity.startBonus (0..100).
   private static final int LAUNCH_STRUCK = 2;

   // The tick at which each side last switched its controlled unit.
   private static final int[] switchTicks = new int[2];
   // The effect shown over the pitch: its value and screen position (overlayAlpha fades it).
   public static int effectValue;
   public static int effectX;
   public static int effectY;
   // The signal a linesman gives (7: offside).
   public int signalCode;
   // The state the unit goes to once the current one ends.
   public int nextState;
   // How close a run must come to its target before the unit stops.
   public int arriveRange;

   // The side a lane code of spreadPosition stands on: 1 and 2 on the left (negative y), 4 and 5
   // on the right, 0 in the middle; 1 and 4 are the wings.
   public static int spreadPosition(int index, int count) {
      if(count <= 1 || (count & 1) != 0 && index == count >> 1) {
         return 0;
      } else if(index == 0) {
         return 1;
      } else if(index == count - 1) {
         return 4;
      } else {
         return index < count >> 1?2:5;
      }
   }

   // 0 centre back, 1 full back, 2 central midfielder, 3 wide midfielder, 4 forward, 5 keeper.
   public int getSpriteType() {
      switch(colorTint) {
      case 0:
         return 5;
      case 1:
         return team != 1 && team != 4?0:1;
      case 2:
         return team != 1 && team != 4?2:3;
      default:
         return 4;
      }
   }

   // A 0..100 stat of the unit's player record (GameState.squadData holds both squads), kept
   // masked as the record's skills are (GameState.getAttribute unmasks it).
   public int stat(int index) {
      int side = ownSide.sideIndex;
      return GameState.getAttribute(side, GameState.lineup[side][slot], index);
   }

   // Reads the unit's skills from its player record; full also gives it back its stamina.
   public void loadUnitData(boolean full) {
      speedStat = stat(STAT_PACE);
      workRate = stat(STAT_STAMINA);
      closeSkill = stat(STAT_TACKLING);
      rangeSkill = stat(STAT_PASSING);
      shotSkill = stat(STAT_SHOOTING);
      longShotSkill = shotSkill;
      turnSkill = stat(STAT_TECHNIQUE);
      accuracy = stat(STAT_ACCURACY);
      blinkRate = speedStat;
      walkSpeed = lerpScaled(speedStat, 1280, 1792);
      runSpeed = lerpScaled(speedStat, 2100, 3000);
      if(full) {
         stamina = 100;
      }
   }

   // The unit's stamina from its fitness byte in the profile (0..99 after a match; loadUnitData(true)
   // gives back the full 100).
   public void assign(byte fitness) {
      stamina = fitness;
   }

   // The side's units are read again from their records (the tactics screen may have changed
   // them).
   public static void refreshSide(int side) {
      for(int i = 0; i < 11; ++i) {
         Level.sides[side].units[i].loadUnitData(false);
      }
   }

   public void setRole(int role) {
      this.role = role;
   }

   public void setAggression(int level) {
      attackRating = level;
   }

   public void setAutoMode(boolean auto) {
      autoMode = auto;
   }

   public void setActionState(int state) {
      actionState = state;
   }

   public void setStance(int stance) {
      animState = stance;
   }

   public void setNextState(int state) {
      nextState = state;
   }

   // The home cell the unit returns to; -1 is its formation home.
   public void setHomeBase(int col) {
      homeCol = col == -1?homeX:col;
      homeRow = homeY;
   }

   public void activate() {
      active = true;
      isActivated = true;
   }

   public void deactivate() {
      active = false;
      isActivated = false;
   }

   // A unit whose looped action ended leaves play to come back later.
   public void beginRespawn() {
      active = false;
      phase = 1;
      endTurn(true);
   }

   // No mark: no marked opponent and no mark mode (Level.updateTactics reads the target in mode 0).
   public void clearMark() {
      markTarget = -1;
      markMode = -1;
   }

   // The pose runs its animation without restarting it when it is current.
   public void setPose(int pose) {
      actionCode2 = pose;
      setAnimation(pose, false, false);
   }

   public void resetPose() {
      setPose(0);
   }

   public void playIdleAnim() {
      setAnimation(0, true, false);
   }

   public void setPosition2(int x, int y) {
      curX = x;
      curY = y;
      prevX = x;
      prevY = y;
   }

   // Puts the unit at (x, y) standing still.
   public void placeAt(int x, int y) {
      setPosition2(x, y);
      resetPosition();
   }

   public void stop(boolean stand) {
      resetPosition();
      if(stand) {
         playIdleAnim();
      }
   }

   // Starts a run to (x, y) at the unit's run or walk speed, facing the way it goes.
   public void moveTo(int x, int y, boolean sprint) {
      this.sprint = sprint;
      runTo(x, y, 0, sprint);
   }

   // The taker of a restart running its queued command (restart stage 11), or the holder in open
   // play, plays the ball along the ground to the point: Level's step 11 and updateUnit's pass
   // (event 2) are queued so.
   public void walkTo(int x, int y, int range, boolean sprint) {
      if(this == Level.ball && Level.phase2 == 11 || this == allyLeader) {
         passTo(x, y, -1, false);
         return;
      }
      this.sprint = sprint;
      currentSpeed = walkSpeed;
      headFor(x, y, range);
   }

   // The holder's run to a point (updateUnit's event 3), as the taker's of a restart running its
   // queued command (restart stage 11), is a lob there; a run without a stop range (moveTo)
   // carries the ball.
   public void runTo(int x, int y, int range, boolean sprint) {
      if((this == allyLeader || this == Level.ball && Level.phase2 == 11) && range > 0) {
         passTo(x, y, -1, true);
         return;
      }
      currentSpeed = sprint?runSpeed:runSpeed * 3 >> 2;
      headFor(x, y, range);
   }

   private void headFor(int x, int y, int range) {
      pendingX = x;
      pendingY = y;
      arriveRange = range < 0?0:range;
      int dx = x - curX;
      int dy = y - curY;
      arrived = GameState.distance(dx, dy) <= arriveRange;
      if(arrived) {
         resetPosition();
      } else {
         setFacing(directionOctant(dx, dy));
         normalizeVector(currentSpeed, dx, dy);
         speedX = offsetX;
         speedY = offsetY;
      }
   }

   // A run ends at its point: once the unit is within arriveRange of it, or its last step took it
   // to or past it, it stops there and has arrived (updateUnit reads arrived). Standing with no
   // action it is idle, so its side's updateTactics runs its next queued event; a unit that never
   // stopped kept its first event, and what was queued behind it never ran. Called each frame
   // after the units move (GameState.updateMatch).
   public void endRunAtPoint() {
      if(isMoving() && (GameState.distance(pendingX - curX, pendingY - curY) <= arriveRange
            || (long)(pendingX - curX) * speedX + (long)(pendingY - curY) * speedY <= 0L)) {
         resetPosition();
         arrived = true;
      }
   }

   // The x of the goal the unit's side attacks: +x for a side facing left (Level.toSignedX).
   private int attackedGoalX() {
      return ownSide.toSignedX(GameState.goalLineX << 8);
   }

   // Kicks the ball from the unit to (x, y); the unit stays the last to have played it. A shot
   // makes it the shooter and counts for its side (GameState.matchSummary[side][0]).
   private void kick(int mode, int x, int y, int height, int steer) {
      if(mode == LAUNCH_SHOT) {
         shooter = this;
         ++GameState.matchSummary[ownSide.sideIndex][0];
      }

      leadUnit = this;
      launch(mode, x, y, height < 0?0:height, steer, steer == 0?0:(y < curY?-1:1));
      releaseBall();
   }

   public void passTo(int mate) {
      BattleUnit receiver = ownSide.units[mate];
      passTo(receiver.curX, receiver.curY, -1, false);
   }

   public void passTo(int x, int y, int height, boolean lofted) {
      passer = this;
      kick(lofted?LAUNCH_LOB:LAUNCH_PASS, x, y, height, 0);
   }

   // A shot starts the shot action; the ball leaves at its last frame towards aimTarget.
   public void shootTo(int x, int y, int height, boolean curl) {
      shooter = this;
      aimTargetX = x;
      aimTargetY = y;
      aimTargetZ = height < 0?0:height;
      kickSide = curl?(y < curY?-1:1):0;
      setAction(ACTION_SHOT);
      // In open play the holder's shot leaves at once.
      if(this == allyLeader && Level.mode == 0) {
         kick(LAUNCH_SHOT, x, y, height, kickSide);
      }
      // A restart's taker kicks to the point the user's kick of Level.advanceState's step 11
      // aims (a throw-in's, a long kick's), which nothing else lets go: played as a pass, lofted
      // when it is given a height (chosen).
      else if(this == Level.ball && Level.mode != 0) {
         passTo(x, y, height, height > 0);
      }
   }

   public void shoot() {
      shootTo(attackedGoalX(), 0, 0, false);
   }

   // A cross is lofted to the penalty spot of the attacked goal.
   public void cross() {
      int spotX = attackedGoalX() + (ownSide.facingLeft?-(GameState.penaltyAreaX << 7):GameState.penaltyAreaX << 7);
      kick(LAUNCH_CROSS, spotX, 0, 0, 0);
   }

   // The kick event 4 queues: a shot of the power it carries (the penalty's kickPower, the
   // computer's shot in open play a random power up to 29952).
   public void takeKick(int power) {
      kickWithPower(power);
   }

   // A shot of the given power (a full meter's is 29952) at the goal the unit attacks (the
   // restart's penalty, and the computer's shot, updateUnit's event 4), at a point drawn across
   // the goal's mouth, which the taker's inaccuracy widens by (100 - accuracy) / 2 beyond either
   // post (chosen, as the power's error); returns where it goes in x.
   public int kickWithPower(int power) {
      int spread = 100 - accuracy >> 1;
      int mouthY = GameState.randomInt(GameState.goalPostMinY + 2 - spread, GameState.goalPostMaxY - 2 + spread) << 8;
      MovingEntity.startBonus = GameState.clamp(power * 100 / 29952, 0, 100);
      int x = attackedGoalX();
      shooter = this;
      ++GameState.matchSummary[ownSide.sideIndex][0];
      kick(LAUNCH_STRUCK, x, mouthY, 0, 0);
      return x;
   }

   public void resetKick() {
      chargeLevel = 0;
      kickSide = 0;
   }

   // The thrower stands at (x, y) facing into the pitch, to throw to the team mate in slot mate.
   public void throwIn(int x, int y, int mate) {
      placeAt(x, y);
      setFacingAndTarget(y < 0?4:0);
      passTargetIndex = mate;
   }

   // A linesman raises his flag on the side of the pitch he runs along.
   public void signal(int code) {
      signalCode = code;
      setFlagSide(curY < 0);
      setFlagRaised(true);
      playFlagAnim();
   }

   // A curled shot needs technique.
   public boolean canCurl() {
      return turnSkill >= 70;
   }

   public final boolean isIdle() {
      return actionCode2 == 0 && isStanding();
   }

   // The isActive flag, as the pass search reads it.
   public final boolean isActive() {
      return isActive;
   }

   public boolean isWalking() {
      return isMoving() && !sprint;
   }

   public boolean isReady() {
      return phase == 0 && actionCode2 == 0 && !isStunned;
   }

   public boolean isInCombatMode() {
      return engaged;
   }

   public boolean canAttackNow() {
      return phase == 0 && actionCode2 == 0 && !engaged && !isStunned;
   }

   // Whether the unit stands in the half its side attacks (its grid column, counted toward the
   // goal it attacks, past the halfway line).
   public boolean isInTerritory() {
      return ownSide.toGridX(curX) > 0;
   }

   // Whether the unit is within zone cells of the goal line its side attacks.
   public boolean isWithinZone(int zone) {
      return (GameState.goalLineX + 16) / 32 - ownSide.toGridX(curX) <= zone;
   }

   public boolean hasEnemyNear(int range) {
      BattleUnit[] rivals = ownSide.opponent.units;
      for(int i = 0; i < rivals.length; ++i) {
         if(rivals[i].phase == 0 && GameState.distance(rivals[i].curX - curX, rivals[i].curY - curY) < range) {
            return true;
         }
      }

      return false;
   }

   // Whether an opponent covers the point (x, y).
   public boolean isThreatened(int x, int y) {
      BattleUnit[] rivals = ownSide.opponent.units;
      for(int i = 0; i < rivals.length; ++i) {
         if(rivals[i].phase == 0 && GameState.distance(rivals[i].curX - x, rivals[i].curY - y) < COVER_RANGE) {
            return true;
         }
      }

      return false;
   }

   // Whether an opponent within range stands on the unit's dir side.
   public boolean isFlanked(int range, int dir) {
      BattleUnit[] rivals = ownSide.opponent.units;
      for(int i = 0; i < rivals.length; ++i) {
         int dx = rivals[i].curX - curX;
         int dy = rivals[i].curY - curY;
         if(rivals[i].phase == 0 && GameState.distance(dx, dy) < range && isAdjacentDir(dir, directionOctant(dx, dy))) {
            return true;
         }
      }

      return false;
   }

   // Whether (x, y) lies on the left of a unit looking along the octant dir: the side the octant
   // dir + 2 points to.
   public boolean isOnSide(int x, int y, int dir) {
      int side = dir + 2 & 7;
      return (long)(x - curX) * (long)OCTANT_DX[side] + (long)(y - curY) * (long)OCTANT_DY[side] > 0L;
   }

   // Whether (x, y) lies ahead of the unit, on the half its look (facing) points to.
   public boolean isOnFacingSide(int x, int y) {
      int dir = facing & 7;
      return (long)(x - curX) * (long)OCTANT_DX[dir] + (long)(y - curY) * (long)OCTANT_DY[dir] > 0L;
   }

   // Whether an opponent stands in the lane from the unit to (x, y).
   public boolean isBlocked(int x, int y) {
      BattleUnit[] rivals = ownSide.opponent.units;
      for(int i = 0; i < rivals.length; ++i) {
         if(rivals[i].phase == 0 && distanceToSegment(rivals[i].curX, rivals[i].curY, curX, curY, x, y) < LANE_RANGE) {
            return true;
         }
      }

      return false;
   }

   private static int distanceToSegment(int px, int py, int ax, int ay, int bx, int by) {
      long dx = (long)(bx - ax);
      long dy = (long)(by - ay);
      long lengthSq = dx * dx + dy * dy;
      long t = lengthSq == 0L?0L:((long)(px - ax) * dx + (long)(py - ay) * dy) * 256L / lengthSq;
      t = t < 0L?0L:(t > 256L?256L:t);
      return GameState.distance(px - (ax + (int)(dx * t >> 8)), py - (ay + (int)(dy * t >> 8)));
   }

   // Whether the unit gets to (x, y) in the time a run at its pace allows.
   public boolean canReach(int x, int y) {
      return GameState.distance(x - curX, y - curY) <= lerpScaled(speedStat, 25600, 51200);
   }

   // Whether it gets to where the ball is going.
   public boolean canReach() {
      return canReach(MovingEntity.playerEntity.anchorX, MovingEntity.playerEntity.anchorY);
   }

   // The frames a unit of the given speed needs from (x0, y0) to (x1, y1).
   public static int countSteps(int speed, int x0, int y0, int x1, int y1) {
      int length = GameState.distance(x1 - x0, y1 - y0);
      return speed <= 0?Integer.MAX_VALUE:length / speed;
   }

   // The team mate (slot 1..10) between minRange and maxRange of the unit, the nearest when
   // nearest is set, else the farthest; free leaves out mates an opponent covers. -1 for none.
   public int findNearestEnemyIndex(int minRange, int maxRange, boolean nearest, boolean free) {
      int best = -1;
      int bestDist = 0;
      for(int k = 1; k < 11; ++k) {
         BattleUnit mate = ownSide.units[k];
         if(mate != this && mate.phase == 0) {
            int d = GameState.distance(mate.curX - curX, mate.curY - curY);
            if(d >= minRange && d < maxRange && (!free || !mate.hasEnemyNear(COVER_RANGE)) && (best == -1 || (nearest?d < bestDist:d > bestDist))) {
               best = k;
               bestDist = d;
            }
         }
      }

      return best;
   }

   public int findTeammate(int minRange, int maxRange, boolean nearest, boolean free) {
      return findNearestEnemyIndex(minRange, maxRange, nearest, free);
   }

   // Looks for a team mate along the octant dir; the found one's slot goes to aimIndex2 and its
   // position to targetX2, targetY2. Mode 3 (a long ball) takes the farthest, mode 2 (a set piece)
   // one no opponent covers, the others the nearest; mode 5 also accepts the neighbour octants
   // one further out.
   public boolean findTarget(int dir, int mode) {
      int spread = mode == 5?2:1;
      int best = -1;
      int bestDist = 0;
      for(int k = 1; k < 11; ++k) {
         BattleUnit mate = ownSide.units[k];
         if(mate != this && mate.phase == 0) {
            int dx = mate.curX - curX;
            int dy = mate.curY - curY;
            int delta = wrapDelta8(directionOctant(dx, dy), dir);
            int d = GameState.distance(dx, dy);
            if(delta >= -spread && delta <= spread && (mode != 2 || !isThreatened(mate.curX, mate.curY)) && (best == -1 || (mode == 3?d > bestDist:d < bestDist))) {
               best = k;
               bestDist = d;
            }
         }
      }

      if(best == -1) {
         // No mate that way: the target is the point a long ball along dir reaches.
         setVelocity8Way(51200, dir);
         targetX2 = curX + offsetX;
         targetY2 = curY + offsetY;
         return false;
      } else {
         aimIndex2 = best;
         targetX2 = ownSide.units[best].curX;
         targetY2 = ownSide.units[best].curY;
         return true;
      }
   }

   // The unit of the side nearest the ball; the keeper (slot 0) counts only with keeper set.
   public static BattleUnit findWeakestUnit(int side, boolean keeper) {
      BattleUnit best = null;
      int bestDist = 0;
      BattleUnit[] units = Level.sides[side].units;
      for(int k = keeper?0:1; k < 11; ++k) {
         if(units[k].phase == 0) {
            int d = GameState.distance(units[k].curX - MovingEntity.playerEntity.curX, units[k].curY - MovingEntity.playerEntity.curY);
            if(best == null || d < bestDist) {
               best = units[k];
               bestDist = d;
            }
         }
      }

      return best;
   }

   // The open part of the attacked goal as the unit sees it past the keeper's body, left in
   // aimLow..aimHigh; false when nothing is open.
   public boolean updateMovementBounds() {
      int goalX = attackedGoalX();
      aimLow = GameState.goalPostMinY << 8;
      aimHigh = GameState.goalPostMaxY << 8;
      BattleUnit keeper = ownSide.opponent.units[0];
      int toKeeper = keeper.curX - curX;
      int toGoal = goalX - curX;
      if(keeper.phase == 0 && toKeeper != 0 && (toKeeper ^ toGoal) >= 0 && MathUtil.absInt(toKeeper) < MathUtil.absInt(toGoal)) {
         long scale = ((long)toGoal << 8) / (long)toKeeper;
         int shadowY = curY + (int)((long)(keeper.curY - curY) * scale >> 8);
         int half = (int)((long)KEEPER_HALF_WIDTH * scale >> 8);
         if(shadowY - half - aimLow > aimHigh - (shadowY + half)) {
            aimHigh = Math.min(aimHigh, shadowY - half);
         } else {
            aimLow = Math.max(aimLow, shadowY + half);
         }
      }

      return aimHigh > aimLow;
   }

   // Whether a free kick from here may be shot straight at goal: the open part of the goal is
   // wide enough.
   public boolean arena() {
      return updateMovementBounds() && aimHigh - aimLow >= KEEPER_HALF_WIDTH << 1;
   }

   // Marks which opponents the unit can see: those within a long pass ahead of it.
   public void updateVisibleEnemies() {
      BattleUnit[] rivals = ownSide.opponent.units;
      for(int i = 0; i < rivals.length; ++i) {
         int dx = rivals[i].curX - curX;
         int dy = rivals[i].curY - curY;
         rivals[i].isVisible = GameState.distance(dx, dy) < 76800 && wrapDelta8(directionOctant(dx, dy), facing2) >= -2 && wrapDelta8(directionOctant(dx, dy), facing2) <= 2;
      }
   }

   // The unit in its lane goes for the ball.
   public void updateBehaviour() {
      moveTo(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, true);
   }

   // The point a unit past its end of the pitch runs back to, left in pickedX, pickedY.
   public void pickCameraTarget() {
      int edge = (fieldEdge << 8) - LANE_RANGE;
      pickedX = ownSide.facingLeft?Math.min(curX, edge):Math.max(curX, -edge);
      pickedY = GameState.clamp(curY, -(layerCount << 8), layerCount << 8);
   }

   // The unit becomes its side's controlled unit.
   public void select() {
      activeByLane[ownSide.sideIndex] = this;
      activeTarget2 = this;
   }

   // As select, and the side's switch time is taken (getCooldown).
   public void claimSlot() {
      select();
      switchTicks[ownSide.sideIndex] = Clock.ticks();
   }

   public static int getCooldown(int side) {
      return switchTicks[side];
   }

   public static BattleUnit getActive() {
      return activeTarget2;
   }

   public static void setActiveTarget(int side) {
      activeTarget2 = activeByLane[side];
   }

   public static void clearSelection() {
      activeTarget2 = null;
      activeByLane[0] = null;
      activeByLane[1] = null;
   }

   public static void clearFocus() {
      focusUnit = null;
      if(focusUnits != null) {
         for(int i = 0; i < focusUnits.length; ++i) {
            focusUnits[i] = null;
         }
      }
   }

   // Whether the ball's flight ahead passes no opponent of the side that played it.
   public static boolean isPathClear() {
      BattleUnit kicker = allyLeader != null?allyLeader:leadUnit;
      if(kicker == null) {
         return true;
      }

      BattleUnit[] rivals = kicker.ownSide.opponent.units;
      for(int step = pathIndex; step < pathX.length; ++step) {
         if(pathZ[step] < HEAD_HEIGHT) {
            for(int i = 0; i < rivals.length; ++i) {
               if(rivals[i].phase == 0 && GameState.distance(rivals[i].curX - pathX[step], rivals[i].curY - pathY[step]) < LANE_RANGE) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   // How far ahead (0..7, 0 none) a marker leads the opponent it follows: more for a faster one.
   public static int getZoomLevel(BattleUnit unit) {
      return unit.isStanding()?0:1 + unit.speedStat * 6 / 100;
   }

   // A new opponent to follow: the marker's miss streak starts again.
   public static void updateZoom(BattleUnit unit) {
      markTimer = 0;
      markedUnit = unit;
   }

   public static boolean isSameDirection(int a, int b) {
      return (a & 7) == (b & 7);
   }

   public static boolean isNearDirection(int a, int b) {
      return isAdjacentDir(a, b);
   }

   // Whether the octants a and b are two or more steps apart.
   public static boolean isFarDir(int a, int b) {
      return !isAdjacentDir(a, b);
   }

   public static void normalizeDirection(int length, int x, int y) {
      normalizeVector(length, x, y);
   }

   public static void showEffect(int value, int x, int y) {
      effectValue = value;
      effectX = x;
      effectY = y;
      overlayAlpha = 255;
   }

   // --- screens-c (members its callers use)
   // The unit's position (0 the keeper): the line role of the player standing in its slot.
   public int getFrameId() {
      int side = ownSide.sideIndex;
      return GameState.getPlayerRole(side, GameState.lineup[side][slot]);
   }

   // Sets the card state (0 none, 1 booked, 2 or more sent off). The card goes into cardRecords
   // at the side's cursor, column 0 for a yellow and 1 for a red; a sent-off unit is unavailable.
   public void setAnimSpeed(int state) {
      animSpeed = state;
      int side = ownSide.sideIndex;
      if (state == 1) {
         cardRecords[side][yellowCardCursor++][0] = slot;
      } else if (state >= 2) {
         cardRecords[side][redCardCursor++][1] = slot;
         unavailable[side][slot] = true;
      }
   }

   // A new match: no card is recorded and no slot of either side is unavailable.
   public static void clearVisited() {
      cardRecords = new int[2][11][2];
      unavailable = new boolean[2][11];
   }

   static {
      clearVisited();
   }

   // --- savedata (members its callers use)
   /**
    * The match minute this unit's player came on: 0 for a starter. A substitution counts only the
    * changes (GameState.subsMade) and keeps the unit's player, so every unit keeps 0.
    */
   public int entryMinute;
}
