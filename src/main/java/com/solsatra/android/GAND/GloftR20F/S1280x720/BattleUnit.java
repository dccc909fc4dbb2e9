package com.solsatra.android.GAND.GloftR20F.S1280x720;

// A player on the pitch. Positions are world units (<<8), directions are octants 0..7 counted
// from -y towards -x (0 up, 2 left, 4 down, 6 right; +4 & 7 turns about), stats run 0..100.
// The two sides are ownSide and altZone; the statics hold the match-wide pointers (ball holder,
// user-controlled units, lane occupants) and the outputs of the vector helpers (offsetX, offsetY).
public class BattleUnit extends MovingEntity {

   // x and y steps of the eight octants
   private static final int[] OCTANT_DX = {0, -1, -1, -1, 0, 1, 1, 1};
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
   public static int lastAction;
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
   public int[] screenBounds;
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
   public boolean loopedFlag;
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

   // The unit has just played the ball: it is the last to have touched it.
   public void onBallReleased() {
      lastToucher = this;
      holdsBall = false;
   }

   public boolean isStanding() {
      return speedX == 0 && speedY == 0;
   }

   // A unit entering its own half drops back to defend; leaving it, morale 99 marks it attacking.
   public void setDefending(boolean defending) {
      morale = defending?0:99;
   }

   // The holder lets the ball go; it stays the unit that played it last (launch reads leadUnit
   // once nobody holds the ball).
   public void releaseBall() {
      if(allyLeader == this) {
         allyLeader = null;
      }

      leadUnit = this;
      holdsBall = false;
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
         return dx < 0?2:6;
      } else if(dx < 0) {
         return dy < 0?1:3;
      } else {
         return dy < 0?7:5;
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

   // As setVelocity8Way for the sixteen half-octant directions 0..15 (0 up, 4 left, 8 down,
   // 12 right).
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

      offsetX = -speed * sin >> 8;
      offsetY = -speed * cos >> 8;
   }

   // Leaves in offsetX, offsetY the vector (x, y, z) scaled to the length speed (its x and y
   // parts); a zero vector leaves zero.
   public static void scaleSpeed(int speed, int x, int y, int z) {
      int length = MathUtil.sqrt(x * x + y * y + z * z);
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

   // Turns the unit's look to the octant dir; -1 turns it back to its default facing.
   public void turnTo(int dir) {
      facing = dir == -1?defaultFacing:dir & 7;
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
      }
   }
}
