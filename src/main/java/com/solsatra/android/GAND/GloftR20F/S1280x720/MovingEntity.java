/*
 * Moves and draws the world entities of a match: the ball held in playerEntity, the players and
 * the referee or flag entities (which are cast to BattleUnit), and marker sprites, each chosen by
 * the type code that init receives. The ball does not integrate freely: launch, bounce, setTarget,
 * followTarget and steerAi set shotType, gravity, the friction pair and a direction scaled by 256,
 * and simulatePath then precomputes up to 300 positions into pathX/pathY/pathZ with per-step
 * pathDone/pathHit flags before putting the ball back where it started. Each frame, render calls
 * updatePosition, which walks pathIndex and the 8.8 pathCursor through that table by the progress
 * addProgress splits into steps of 25. update reacts to posts, nets, walls and blocking players,
 * turns contacts into rebounds with bounce and reruns simulatePath. Nearly all of this state is
 * static and shared, so only one ball's flight can be tracked at a time.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Serves as the base of BattleUnit: code casts this to BattleUnit whenever typeCode is 100, 101 or
 * 102, so those type codes must only be given to BattleUnit instances.
 */
public class MovingEntity implements LayoutConstants {

   /**
    * Live entity count; resetCache zeroes it and allocates fresh 60-slot entities and entityPool
    * arrays.
    */
   public static int entityCount;
   public static MovingEntity[] entities;
   /**
    * The ball. Every static physics method (launch, bounce, simulatePath, setTarget, setPosition,
    * isInBounds) reads and writes this entity rather than this, so it must be set before any of
    * them runs.
    */
   public static MovingEntity playerEntity;
   public static MovingEntity pointerEntity;
   public static MovingEntity markerEntity;
   public static MovingEntity arrowEntity;
   public static MovingEntity spareEntity;
   public static MovingEntity refereeEntity;
   /**
    * Unit that init parks far off the pitch at 384000, 384000 when a player's args[4] is 22; when
    * setPieceType is 12, drawSprite recolours it in a chosen team's kit.
    */
   public static BattleUnit targetEntity;
   public static int entityIndex;
   public static MovingEntity[] entityPool;
   /**
    * Counts, in path steps, how long the ball has been off the pitch during play. It grows from 0
    * while the ball is inside the goal volume and falls from 0 while it is elsewhere off the
    * pitch. It is reset to 0 on any frame the out-of-play handling does not run, which includes
    * every frame on the pitch. A value of 5 or more scores a goal and a negative value awards a
    * restart.
    */
   private static int outOfPlayCounter;
   // A throw-in is taken from beyond the touch line (its spot, y -87808 or 88320): its ball is
   // not out again until it has come onto the pitch or a unit has it (BattleUnit.onBallReleased).
   public static boolean throwInFlight;
   /**
    * Index of the path point the ball is at. updatePosition keeps it below 290, so pathIndex + 9,
    * which update and the landing code read, stays inside the 300-entry table.
    */
   public static int pathIndex;
   /**
    * Interpolated ball position along the path in 8.8 fixed point: the high bits pick the path
    * point and the low byte gives the share of the way to the next point. For example, 1075 means
    * point 4 plus 51/256.
    */
   public static int pathCursor;
   /**
    * Progress remainder that the current path segment starts from. simulatePath sets it to -1, and
    * the first interpolated frame copies progressRemainder into it.
    */
   private static int progressBase;
   public static boolean inputLocked;
   public static long timerStart;
   public static long timerEnd;
   public static long lastUpdateTime;
   public static long frameTime;
   public static boolean paused;
   private static int stallCounter;
   /**
    * Set by setInputLocked. While it is set, updatePosition skips all out-of-play handling, and
    * drawSprite hides the ball whenever allyLeader has a transformed sprite.
    */
   public static boolean inputLockedFlag;
   /**
    * While set, drawSprite draws no ball; launch clears it once the new path is built.
    */
   public static boolean respawnFlag;
   /**
    * Marks a hard ground impact, a goal-frame or wall contact, or a pass going past its aim point.
    * simulatePath records it per step into pathHit, and when update sees it set it recomputes
    * anchorX/anchorY as the new landing point.
    */
   private static boolean collidedFlag;
   /**
    * Direction of the current shot as a vector of length 256 (from launch and steerAi), or about
    * 512 after bounce. Friction is computed as dirX * magnitude >> 8, so a direction of length 512
    * doubles the deceleration.
    */
   private static int dirX;
   /**
    * Whole path steps covered by the latest addProgress call; updatePosition advances pathIndex
    * and outOfPlayCounter by this many.
    */
   public static int progressSteps;
   /**
    * Progress left over once whole steps of 25 are taken out, from 0 to 24; it places the ball
    * between two path points.
    */
   private static int progressRemainder;
   private static int shadowX;
   private static int shadowY;
   /**
    * Clock2 time at which a setTarget move ends; followTarget keeps re-aiming the ball until then
    * and afterwards holds it on the target.
    */
   public static long targetTime;
   /**
    * Set by launch when a ground pass distance had to be clamped. It softens friction and gravity
    * for curve shots beyond anchorX, and lets simulatePath move the aim to where the pass slows
    * down.
    */
   private static boolean clampedFlag;
   /**
    * Whether the releasing unit stood inside its side's left bound at the last launch.
    */
   public static boolean inOwnZone;
   private static int dirY;
   /**
    * Deceleration magnitudes that launch and bounce choose per shot type. While the ball is faster
    * than 1024, updateSpeed uses groundFriction on the ground and airFriction in the air, and
    * rolling friction otherwise.
    */
   protected static int groundFriction;
   protected static int airFriction;
   public static int bounceCount;
   /**
    * Latched by update on the first frame the ball is inside the goal volume; it moves the back
    * plane that the goal loop tests from goalOuterX to goalDepthX.
    */
   public static boolean insideGoal;
   /**
    * Which part of the goal the ball touched this frame. -1 means none. 0 is the goalPostMinY post
    * or side net, or the back net's third nearest goalPostMinY. 1 and 2 are the back net's third
    * nearest goalPostMaxY and its middle third. 3 is the other post or side net, the bar or the
    * roof. Any value other than -1 makes update rebuild the path.
    */
   private static int postHitSide;
   /**
    * Ball position at the end of the last update; the lane blocking test measures the move from
    * here.
    */
   private static int lastX;
   private static int lastY;
   private static int lastZ;
   /**
    * Position the team blocking test last left the ball at; the move made since then is what that
    * test checks.
    */
   private static int lastCheckX;
   private static int lastCheckY;
   private static int lastCheckZ;
   /**
    * True while the last update pulled the ball back because an engaged unit of the team picked by
    * controllerId stood in its way.
    */
   public static boolean blockedByPlayer;
   public static int bottom;
   public static int left;
   public static int right;
   public static int top;
   public static byte STATE_IDLE = 0;
   /**
    * Index of the second flag entity in playerSlots.
    */
   public static byte SIDE_RIGHT = 1;
   private static byte SIDE_LEFT = 2;
   /**
    * The two flag entities. init fills slot 0 and then slot SIDE_RIGHT with the type-102 entities
    * created after the referee, and updatePosition raises the flag on the side matching the ball's
    * x.
    */
   public static BattleUnit[] playerSlots = new BattleUnit[2];
   /**
    * Reused by draw, which writes only the projected x and y. Width and height stay 1, so
    * isInsideBounds tests a single point.
    */
   static int[] screenRect = {0, 0, 1, 1};
   /**
    * 10 by 2 grid; flagGrid refers to the same array, so writes through either name are seen by
    * both.
    */
   public static boolean[][] slotFlags;
   public static boolean trailEnabled;
   public static boolean shadowEnabled;
   public static boolean pathVisible;
   public static boolean debugVisible;
   public static int headerAirFriction;
   public static int loftAirFriction;
   /**
    * Current ball motion. 0 and 5 use shotGravity and the pass frictions, 1 and 9 the loft, cross
    * or header tables, and 2 and 8 the curve tables. 3 is set by bounce, 4 uses the chip constants
    * and 6 means at rest. 7 is the free-moving setTarget/followTarget mode, which reads no path
    * table.
    */
   public static int shotType;
   /**
    * Per-step flag, set when the ball bounces off the ground, passes its aim or is rebounded by
    * bounce. simulatePath records it into pathDone and update ORs the stored value back in. For
    * shot types 1 and 9 it also decides whether slow speeds switch to rolling friction.
    */
   protected static boolean bouncedFlag;
   /**
    * Step at which simulatePath's first pass ended, either by landing or by reaching the curl stop
    * point, or -1 when all 300 steps stayed in the air. Steering and the rolling pass start from
    * here.
    */
   public static int lastPathIndex;
   public static int[] pathX;
   public static int[] pathY;
   public static int[] pathZ;
   /**
    * pathHit and pathDone hold collidedFlag and bouncedFlag for each step, so update can replay
    * those events when the ball reaches that step.
    */
   public static boolean[] pathHit;
   private static boolean[] pathDone;
   private static boolean stoppedFlag;
   /**
    * lapStartIndex is the first step at which the pre-pass sees the height fall, and lapEndIndex
    * the first step at which it goes below 0. updateSpeed and updateVelocity scale the friction
    * and gravity of shot types 1 and 9 against them. A value of -1 turns that scaling off.
    */
   private static int lapStartIndex;
   private static int lapEndIndex;
   /**
    * Ball height at the previous simulated step, which lets updateSpeed and updateVelocity tell
    * rising from falling.
    */
   private static int lastProgress;
   /**
    * Up to two units found blocking the ball by update's lane test.
    */
   private static BattleUnit[] playerSlotsTwoArr;
   /**
    * Seven x, y, z points trailing behind the ball along its last frame's move, at 1/4 to 7/4 of
    * that move.
    */
   private static int[] lookAheadArr;
   /**
    * Ring buffer of four projected x, y, 0 points, laid down while the ball rolls in weather type
    * 1.
    */
   private static int[] trailPoints;
   private static int trailIndex;
   /**
    * Tuning values scaled by the base scale in the static initialiser; worked values are given
    * there.
    */
   private static int shotGravity;
   public static int maxSpeed;
   private static int shotAirFriction;
   private static int loftGroundFriction;
   private static int turnRate;
   public static int crossAirFriction;
   private static int headerGroundFriction;
   private static int[] curveGravities;
   private static int curveGroundFriction;
   private static int[] curveMaxSpeeds;
   /**
    * One-shot flag that bounceOff reads and clears. When it is set, the deflection is launched
    * from the ball's position with half the offset, instead of from the unit's position with five
    * times the offset.
    */
   public static boolean aiMode;
   /**
    * Distance of the last launch, at least 1.
    */
   public static int raceRank;
   /**
    * Percentage that curve shots use to blend between the first and last entries of
    * curveGravities, SHOT_AIR_FRICTIONS and curveMaxSpeeds; 0 gives the last entry and 100 the
    * first. Ground pass launches add it once to gravity and both frictions and then reset it to 0.
    */
   public static int startBonus;
   /**
    * Bounds, in units of 64, of the random bounce scale that steerAi gives a slot-0 unit. 2 and 4
    * give a scale between 128 and 256, that is half to full speed.
    */
   public static int startTierA;
   public static int startTierB;
   public static boolean animatingFlag;
   /**
    * Percent playback speeds that updateSprite applies to unit animations: entry 0 for ranges
    * 30-39 and 634-637, entry 1 for 40-44, entry 2 for 45-54.
    */
   public static int[] animSpeedPercents;
   /**
    * anchorX/anchorY/anchorZ hold the ball's aim point. launch sets it to the target, simulatePath
    * and update move it to a predicted landing or rest point, shot type 6 keeps it on the ball,
    * and setTarget stores the offset to the target rather than the point itself.
    */
   public int anchorY;
   public int anchorZ;
   public int auxValue;
   public int auxFlags;
   public int auxTimer;
   public int auxState;
   /**
    * Sprite player. It is null for type 58, and for types 38 and 90 when crowds are off.
    */
   SpriteAnimator sprite;
   /**
    * Bit 1 selects a mirrored sprite; addFlags and removeFlags reapply the flip every time they
    * change the bits.
    */
   private int flagBits;
   public int currentType;
   /**
    * Type passed to init; it selects the movement in updatePosition and render and the drawing
    * path in draw.
    */
   int typeCode;
   int spawnArg;
   /**
    * Velocity. For the ball on a path shot it is per path step; for everything else updatePosition
    * multiplies it by the base scale and frameDelta and divides by 1000.
    */
   int speedX;
   int speedY;
   int speedZ;
   /**
    * Per-step deceleration derived from dirX/dirY and a friction magnitude; applyFriction
    * subtracts it until the speed would change sign.
    */
   int frictionX;
   int frictionY;
   int gravity;
   public int anchorX;
   public int prevZ;
   public int spriteId;
   private boolean pendingSound;
   public int animSpriteSet;
   protected int currentAnim;
   protected boolean animFinished;
   protected int animFrame;
   public int currentTile;
   protected int animTick;
   protected boolean flipX;
   protected boolean flipY;
   protected int screenX;
   protected int screenY;
   protected int screenZ;
   public boolean hasTarget;
   public int curX;
   public int curY;
   public int curZ;
   /**
    * Position before the latest updatePosition move; a refused move puts units back here.
    */
   public int prevX;
   public int prevY;
   /**
    * For type 102, init sets it; updatePosition leaves type-102 entities without it in place.
    */
   public boolean isActivated = false;
   public int spriteLayer = 3;
   protected boolean enabled = true;
   protected int animCounter = 0;
   /**
    * Set once the ball climbs to height 2000; the drop back below that height plays the landing
    * sound once.
    */
   private boolean wasHigh = false;
   /**
    * Counts the ground frames of a shot type 0 ball to space out the small hops that
    * updatePosition adds.
    */
   private int bounceCounter = 0;
   public boolean initFlag = false;
   // Ball state the team sides read.
   public static boolean atRest;
   public static boolean ballInAir;
   public static boolean hasPendingMovement;
   public static boolean kickInProgress;
   public static boolean lowLifeFlag;
   public static int landIndex;
   public static int pathStart;
   public static int[] pathHeight;
   public static int pathFraction;
   public static int speedUnit;
   public static int speedSetting;
   // The officials and markers placed around the pitch.
   public static MovingEntity entityFront;
   public static MovingEntity entityBack;
   public static MovingEntity entitySide;
   public static int leftSlot;
   // Match flow flags and the session times (set by SessionTimerScreen).
   public static boolean[][] flagGrid;
   public static boolean finishedFlag;
   public static boolean needsReset;
   public static boolean fastFinish;
   public static boolean fastRecord;
   public static long timeStampA;
   public static long timeStampB;
   public static long timeStampC;
   public static long timeStampD;
   // World positions (<<8): where the entity stands, where it aims and where it is sent.
   public int posX;
   public int posY;
   public int targetX;
   public int targetY;
   public int destX;
   public int destY;
   public boolean visibleFlag;
   public boolean visible;


   static {
      // Runs once when the class loads, so every scaled value below uses the base scale of that
      // moment; later changes to scaleOverride or baseScale do not reach them.
      slotFlags = new boolean[10][2];
      flagGrid = slotFlags;
      trailEnabled = false;
      shadowEnabled = false;
      pathVisible = false;
      debugVisible = false;
      // Each tuning value is a linear function of the base scale s, which is scaleOverride when
      // useScaleOverride is set and GameConfig.baseScale otherwise. With s = 20, headerAirFriction
      // is 60 and loftAirFriction 50; below, shotGravity is 120, maxSpeed 260, shotAirFriction 56,
      // loftGroundFriction 64, turnRate 64, crossAirFriction 40 and headerGroundFriction 64.
      headerAirFriction = (1660 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 23) / 20;
      loftAirFriction = (1760 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 38) / 20;
      shotType = 6;
      bouncedFlag = true;
      lastPathIndex = -1;
      // Path tables hold 300 steps; simulatePath fills all of them, and the readers keep their
      // index below 300.
      pathX = new int[300];
      pathY = new int[300];
      pathZ = new int[300];
      pathHeight = pathZ;
      pathHit = new boolean[300];
      pathDone = new boolean[300];
      stoppedFlag = false;
      lapStartIndex = -1;
      lapEndIndex = -1;
      lastProgress = 0;
      playerSlotsTwoArr = new BattleUnit[2];
      // Seven points of x, y, z.
      lookAheadArr = new int[21];
      // Four points of x, y, z.
      trailPoints = new int[12];
      trailIndex = 0;
      shotGravity = 180 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 3;
      maxSpeed = 300 - ((GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) << 1);
      shotAirFriction = (1800 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 34) / 20;
      loftGroundFriction = (1120 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 24) / 10;
      turnRate = (2140 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 43) / 20;
      crossAirFriction = (1340 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 27) / 20;
      headerGroundFriction = (880 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 12) / 10;
      // With s = 20 the four curve gravities are 137, 132, 128 and 125, and curveGroundFriction is
      // 50; curve shots blend between the first and last entries by startBonus.
      curveGravities = new int[]{(4380 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 82) / 20, (4220 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 79) / 20, (4100 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 77) / 20, (4000 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 75) / 20};
      curveGroundFriction = (160 - (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * 3) / 2;
      curveMaxSpeeds = new int[]{23, 22, 21, 20};
      aiMode = false;
      raceRank = 0;
      startBonus = 0;
      startTierA = 2;
      startTierB = 4;
      animatingFlag = false;
      animSpeedPercents = new int[]{77, 75, 60};
   }

   /**
    * Locks or unlocks input and moves the overlay callback to match. When input is unlocked, every
    * UI sprite but the last gets Clock.overlay; when it is locked, they get none. Sprite 7 is set
    * last, so it ends up with the overlay exactly when input is locked, whatever the loop gave it.
    */
   static void setInputLocked(boolean locked) {
      EventListener none = null;
      inputLockedFlag = locked;

      for(int i = 0; i < GameState.uiSprites.length - 1; ++i) {
         GameState.uiSprites[i].setSpriteCallback(inputLockedFlag?null:Clock.overlay);
      }

      GameState.uiSprites[7].setSpriteCallback(inputLockedFlag?Clock.overlay:none);
   }

   /**
    * Checks value against the closed range 0 to screenWidth when wide is set, and against 0 to
    * screenHeight otherwise.
    */
   static boolean isInRange(boolean wide, int value) {
      return wide?value >= 0 && value <= GameState.screenWidth:value >= 0 && value <= GameState.screenHeight;
   }

   /**
    * Splits accumulated progress into whole path steps of 25 (progressSteps) and a remainder under
    * 25, treating a negative remainder as 0 first. When fewer than 25 units have built up, the
    * call still reports one step and drops the remainder, so each call moves at least one step.
    * Example: a remainder of 10 plus 40 gives 2 steps and 0 left, while 10 plus 7 gives 1 step and
    * 0 left, not 17.
    */
   public static void addProgress(int amount) {
      if(progressRemainder < 0) {
         progressRemainder = 0;
      }

      progressRemainder += amount;

      for(progressSteps = 0; progressRemainder >= 25; ++progressSteps) {
         progressRemainder -= 25;
      }

      if(progressSteps == 0) {
         progressSteps = 1;
         progressRemainder = 0;
      }

   }

   /**
    * Computes this step's deceleration magnitude and turns it into frictionX/frictionY along
    * dirX/dirY. trackPos is the simulated step number; -1, used outside the simulation, switches
    * off the per-stage scaling.
    */
   private void updateSpeed(int trackPos) {
      int limit;
      // Rolling friction applies once the ball is no faster than 1024, except for shot type 5 and
      // for types 1 and 9 that have not bounced yet. Faster balls use the shot's ground or air
      // friction, chosen by height.
      if(GameState.distance(speedX, speedY) <= 1024 && (shotType != 1 && shotType != 9 || bouncedFlag) && shotType != 5) {
         if(shotType == 4) {
            limit = LayoutConstants.ROLL_FRICTION_CHIP;
         } else {
            limit = LayoutConstants.ROLL_FRICTION;
         }
      } else {
         if(curZ <= 0) {
            limit = groundFriction;
         } else {
            limit = airFriction;
         }

         // With clampedFlag set, shot types 2 and 8 that are past anchorX in absolute x keep only
         // 60 percent of the friction.
         if((shotType == 2 || shotType == 8) && clampedFlag && MathUtil.absInt(curX) > MathUtil.absInt(anchorX)) {
            limit = limit * 6 / 10;
         }
      }

      if(shotType != 1 && shotType != 9) {
         frictionX = dirX * limit >> 8;
         frictionY = limit * dirY >> 8;
      } else {
         // For types 1 and 9 the friction changes along the flight the pre-pass measured. While
         // the ball falls it is doubled up to 5/8 of lapEndIndex, tripled up to 6/8, quadrupled up
         // to 7/8 and multiplied by 5 up to lapEndIndex. With lapEndIndex 40, those bands end at
         // steps 25, 30, 35 and 40.
         if(curZ > 0 && lastProgress > curZ && !stoppedFlag) {
            if(trackPos != -1 && lapStartIndex > 0) {
               if(trackPos < lapEndIndex * 5 / 8) {
                  limit *= 2;
               } else if(trackPos < lapEndIndex * 6 / 8) {
                  limit *= 3;
               } else if(trackPos < lapEndIndex * 7 / 8) {
                  limit *= 4;
               } else if(trackPos < lapEndIndex) {
                  limit *= 5;
               }
            }
         } else if(curZ > 0 && lastProgress < curZ && !stoppedFlag && trackPos != -1 && lapStartIndex > 3) {
            if(trackPos < lapStartIndex / 4) {
               limit = -limit;
            } else if(trackPos < lapStartIndex / 2) {
               limit = -limit / 2;
            } else if(trackPos < lapStartIndex * 3 / 4) {
               limit = -limit / 4;
            } else if(trackPos < lapStartIndex) {
               limit = -limit / 8;
            }
         }

         frictionX = dirX * limit >> 8;
         frictionY = limit * dirY >> 8;
      }

      // Weather type 1 raises the friction by a tenth and type 2 lowers it by a tenth, after all
      // other scaling.
      if(GameState.weatherType == 1) {
         frictionX = frictionX * 11 / 10;
         frictionY = frictionY * 11 / 10;
      } else if(GameState.weatherType == 2) {
         frictionX = frictionX * 9 / 10;
         frictionY = frictionY * 9 / 10;
      }

   }

   /**
    * Advances the ball's velocity by one step: ground impact and bounce, gravity in the air, then
    * friction through updateSpeed and applyFriction. lastProgress is stored after updateSpeed, so
    * updateSpeed still compares against the previous step's height.
    */
   private void updateVelocity(int trackPos) {
      if(speedZ < 0 && curZ <= 0) {
         // An impact faster than 256 downward bounces; anything gentler settles the ball on the
         // ground with no vertical speed.
         if(shotType == 0?speedZ < -256:speedZ < -256) {
            // Share of the vertical speed kept after a bounce: a quarter in any weather other than
            // 0, a third for curve shots with chargeLevel 3 or more, and a half otherwise. The
            // sign is flipped so the ball rises.
            if(GameState.weatherType != 0) {
               speedZ = -(speedZ >> 2);
            } else if(shotType != 2 && shotType != 8 || BattleUnit.chargeLevel < 3) {
               speedZ = -(speedZ / 2);
            } else {
               speedZ = -(speedZ / 3);
            }

            if(shotType != 0 && shotType != 5) {
               // On a bounce the ball also gains horizontal speed along its direction, taken from
               // the new upward speed: twice an eighth for types 1, 9 and 3, twice a quarter
               // otherwise. Example: type 1 landing at -1024 rebounds at 512, step is 128, and
               // with dirX 256 speedX grows by 128.
               int step = (shotType != 1 && shotType != 9?(shotType == 3?speedZ / 8:speedZ >> 2):speedZ >> 3) * 2;
               speedX += dirX * step >> 8;
               speedY += step * dirY >> 8;
               // When the dominant axis has stopped, the minor one is zeroed too, so the ball does
               // not creep sideways.
               if(speedX == 0 && MathUtil.absInt(dirX) > MathUtil.absInt(dirY)) {
                  speedY = 0;
               }

               if(speedY == 0 && MathUtil.absInt(dirX) < MathUtil.absInt(dirY)) {
                  speedX = 0;
               }

               bouncedFlag = true;
               collidedFlag = true;
            }
         } else {
            curZ = 0;
            speedZ = 0;
            if(shotType != 0 && shotType != 5) {
               collidedFlag = true;
            }
         }
      } else if(curZ != 0 || speedZ != 0) {
         // A falling curve shot of type 8 with clampedFlag set, beyond anchorX, takes only 60
         // percent of gravity.
         if(shotType == 8 && clampedFlag && speedZ < 0 && MathUtil.absInt(curX) > MathUtil.absInt(anchorX)) {
            speedZ -= gravity * 6 / 10;
         } else {
            int gravityStep = gravity;
            // Types 1 and 9 fall faster in the later part of the descent, taking 9/8 up to 12/8 of
            // gravity over the same bands that updateSpeed uses.
            if((shotType == 1 || shotType == 9) && curZ > 0 && lastProgress > curZ && !stoppedFlag && trackPos != -1 && lapStartIndex > 0) {
               if(trackPos < lapEndIndex * 5 / 8) {
                  gravityStep = gravity * 9 / 8;
               } else if(trackPos < lapEndIndex * 6 / 8) {
                  gravityStep = gravity * 10 / 8;
               } else if(trackPos < lapEndIndex * 7 / 8) {
                  gravityStep = gravity * 11 / 8;
               } else if(trackPos < lapEndIndex) {
                  gravityStep = gravity * 12 / 8;
               }
            }

            speedZ -= gravityStep;
         }
      }

      updateSpeed(trackPos);
      lastProgress = curZ;
      applyFriction();
   }

   /**
    * Kicks the ball from its current position toward (targetX, targetY) with the motion of the
    * given mode, then precomputes the path. targetHeight is the height to arrive at for modes 1,
    * 2, 8 and 9. steerStrength and steerSide go to simulatePath (-1 for no curl). The ball is
    * released from allyLeader, or from leadUnit when there is none, and the direction, flags and
    * shotType are reset before the mode-specific setup.
    */
   protected static void launch(int mode, int targetX, int targetY, int targetHeight, int steerStrength, int steerSide) {
      int dx = targetX - playerEntity.curX;
      int dy = targetY - playerEntity.curY;
      BattleUnit unit;
      if(BattleUnit.allyLeader != null) {
         unit = BattleUnit.allyLeader;
      } else {
         unit = BattleUnit.leadUnit;
      }

      if(unit.ownSide.isInsideLeftBound(unit.curX, unit.curY)) {
         inOwnZone = true;
      } else {
         inOwnZone = false;
      }

      if((mode == 1 || mode == 9) && Level.mode != 5) {
         if(unit != null && unit.isShooting()) {
            GameState.playCommentary(79);
         } else if(unit != null) {
            int slot = unit.slot;
         }
      }

      if(unit != null) {
         unit.onBallReleased();
      }

      int distance = GameState.distance(dx, dy);
      // A long ground pass aimed off the pitch has its distance shortened to the pitch rectangle,
      // x within ±135168 and y within ±86272, while anchorX/anchorY still keep the requested
      // target.
      if(mode == 0 && distance > 98304 && !GameState.isOnPitch(targetX, targetY, 0) && unit != null) {
         dx = GameState.clamp(targetX, -135168, 135168) - playerEntity.curX;
         dy = GameState.clamp(targetY, -86272, 86272) - playerEntity.curY;
         distance = GameState.distance(dx, dy);
      }

      // Guards the division that builds the direction.
      if(distance <= 0) {
         distance = 1;
      }

      raceRank = distance;
      playerEntity.anchorX = targetX;
      playerEntity.anchorY = targetY;
      playerEntity.anchorZ = targetHeight;
      // Unit direction scaled by 256: a target straight along +x gives dirX 256 and dirY 0.
      dirX = (dx << 8) / distance;
      dirY = (dy << 8) / distance;
      collidedFlag = false;
      bouncedFlag = false;
      shotType = mode;
      clampedFlag = false;
      animatingFlag = false;
      switch(mode) {
      case 0:
      case 5: {
         // Ground passes: the one-shot startBonus is added to gravity and both frictions and then
         // consumed.
         playerEntity.gravity = shotGravity + startBonus;
         groundFriction = maxSpeed + startBonus;
         airFriction = shotAirFriction + startBonus;
         startBonus = 0;
         if(mode == 0) {
            BattleUnit target = null;
            if(BattleUnit.allyLeader != null) {
               target = BattleUnit.allyLeader;
            } else if(BattleUnit.secondaryTarget != null) {
               target = BattleUnit.secondaryTarget;
            }

            // The pass distance is lengthened beyond the target: by 3840 for a scripted target
            // with phase2 1 and orderType 1, by 5376 for a non-scripted one in that state, and by
            // PASS_EXTRA_DISTANCE otherwise. It is then held between 6144 and 98304.
            if(target != null && target.phase2 == 1 && target.orderType == 1) {
               if(target.isScripted) {
                  distance += 3840;
               } else {
                  distance += 5376;
               }
            } else {
               distance += LayoutConstants.PASS_EXTRA_DISTANCE;
            }

            int clamped = GameState.clamp(distance, 6144, 98304);
            if(clamped != distance) {
               clampedFlag = true;
            }

            distance = clamped;
         }

         // Launch speed is the root of distance times air friction, the form of the stopping
         // distance under constant deceleration; distance 32768 with airFriction 56 takes the root
         // of 14336. A third of that speed goes into vertical speed.
         int launchSpeed = GameState.sqrt(distance * airFriction >> 7);
         playerEntity.speedX = dirX * launchSpeed >> 8;
         playerEntity.speedY = dirY * launchSpeed >> 8;
         playerEntity.speedZ = launchSpeed / 3;
         // A ball lower than 1024 starts at height 1, so the first simulated step is airborne
         // instead of falling into updateVelocity's landing branch.
         if(playerEntity.curZ < 1024) {
            playerEntity.curZ = 1;
         }

         // Mode 5 starts as already bounced.
         bouncedFlag = mode == 5;
         break;
      }
      case 1:
      case 9: {
         int maxDist;
         // Maximum lofted distance depends on Level.mode: 107520 in mode 5, 128000 in modes 4 and
         // 7, and 97280 otherwise; the minimum is 30720.
         if(Level.mode == 5) {
            maxDist = 107520;
         } else if(Level.mode != 4 && Level.mode != 7) {
            maxDist = 97280;
         } else {
            maxDist = 128000;
         }

         int clamped = GameState.clamp(distance, 30720, maxDist);
         if(shotType == 9) {
            // Gravity falls linearly from the table's maximum at 30720 to its minimum at maxDist,
            // so longer balls get less gravity; with maxDist 97280, a distance of 64000 lies
            // exactly halfway. Mode 9 uses the bounce values less 50 and the header frictions,
            // transitions use the cross values, and other lofts use the loft values.
            playerEntity.gravity = LayoutConstants.BOUNCE_GRAVITY - 50 - (LayoutConstants.BOUNCE_GRAVITY - LayoutConstants.BOUNCE_GRAVITY_MIN) * (clamped - 30720) / (maxDist - 30720);
            groundFriction = headerGroundFriction;
            airFriction = (airFriction = headerAirFriction) - 22;
         } else if(BattleUnit.isTransition) {
            playerEntity.gravity = LayoutConstants.CROSS_GRAVITY_MAX - (LayoutConstants.CROSS_GRAVITY_MAX - LayoutConstants.CROSS_GRAVITY_MIN) * (clamped - 30720) / (maxDist - 30720);
            groundFriction = turnRate;
            airFriction = crossAirFriction;
         } else {
            playerEntity.gravity = LayoutConstants.LOFT_GRAVITY_MAX - (LayoutConstants.LOFT_GRAVITY_MAX - LayoutConstants.LOFT_GRAVITY_MIN) * (clamped - 30720) / (maxDist - 30720);
            groundFriction = loftGroundFriction;
            airFriction = loftAirFriction;
         }

         // Launch speed is the root of 2 * distance * airFriction >> 8. A receiver that is neither
         // standing nor in slot 0 gets the root of 8/3 instead of 2 times that product, which is a
         // harder ball.
         int launchSpeed = GameState.sqrt(clamped * 6 * airFriction / 3 >> 8);
         BattleUnit target;
         if(BattleUnit.allyLeader != null) {
            target = BattleUnit.allyLeader;
         } else {
            target = BattleUnit.leadUnit;
         }

         if(!target.isStanding() && target.slot != 0) {
            launchSpeed = GameState.sqrt(clamped * 8 * airFriction / 3 >> 8);
         }

         playerEntity.speedX = dirX * launchSpeed >> 8;
         playerEntity.speedY = dirY * launchSpeed >> 8;
         // Vertical speed works out as airFriction * heightGain / speed + gravity * speed / (4 *
         // airFriction) in the code's shifted units, where heightGain = (targetHeight - curZ) >>
         // 8. A higher target or a faster ball gets more lift.
         playerEntity.speedZ = (airFriction * 4 * airFriction * (targetHeight - playerEntity.curZ >> 8) + playerEntity.gravity * (launchSpeed * launchSpeed >> 8)) / ((airFriction * launchSpeed >> 8) * 4);
         // Slow lofts, under 1280, get a fifth less lift.
         if(launchSpeed < 1280) {
            playerEntity.speedZ = playerEntity.speedZ * 4 / 5;
         }

         // A ball on the ground is lifted to 1, as for ground passes. In a transition an airborne
         // ball is moved one step in x and z at once; otherwise an airborne ball loses an eighth
         // of its lift.
         if(playerEntity.curZ == 0) {
            playerEntity.curZ = 1;
         } else if(BattleUnit.isTransition) {
            playerEntity.curX += playerEntity.speedX;
            playerEntity.curZ += playerEntity.speedZ;
         } else {
            playerEntity.speedZ -= playerEntity.speedZ >> 3;
         }
         break;
      }
      case 2:
      case 8: {
         // Curve shots record leadUnit as the chase target. Mode 8 takes the first table entries.
         // Mode 2 blends from the last entry at startBonus 0 to the first at 100, and subtracts 4
         // from gravity and 2 from air friction. With the s = 20 gravities and startBonus 50,
         // gravity is (137 - 125) * 50 / 100 + 125 - 4 = 127.
         BattleUnit.chaseTarget = BattleUnit.leadUnit;
         if(shotType == 8) {
            playerEntity.gravity = curveGravities[0] - 4;
            groundFriction = curveGroundFriction;
            airFriction = LayoutConstants.SHOT_AIR_FRICTIONS[0];
         } else {
            playerEntity.gravity = (curveGravities[0] - curveGravities[curveGravities.length - 1]) * startBonus / 100 + curveGravities[curveGravities.length - 1] - 4;
            groundFriction = curveGroundFriction;
            airFriction = (LayoutConstants.SHOT_AIR_FRICTIONS[0] - LayoutConstants.SHOT_AIR_FRICTIONS[3]) * startBonus / 100 + LayoutConstants.SHOT_AIR_FRICTIONS[3] - 2;
            // Weak curve shots, with startBonus below 3, from a side with typeCode 0 and outside
            // mode 8, lastPhase 8 and gameMode 99, use (startBonus + 3) / 8 of the curve ground
            // friction as air friction instead; with 50 and startBonus 0 that is 18.
            if(startBonus < 3 && BattleUnit.chaseTarget.ownSide.typeCode == 0 && Level.mode != 8 && Level.lastPhase != 8 && GameState.gameMode != 99) {
               airFriction = (startBonus + 3) * curveGroundFriction / 8;
            }
         }

         boolean boostFlag = false;
         // Distances over 40960 are cut by a quarter. In Level.mode 7, a result still over 76800
         // is cut by another quarter, and the speed formula switches from 3 to 5/2 times distance
         // times friction.
         if(distance > 40960) {
            distance -= distance >> 2;
            if(Level.mode == 7 && distance > 76800) {
               distance -= distance >> 2;
               boostFlag = true;
            }
         }

         int launchSpeed = GameState.sqrt(distance * 3 * airFriction >> 8);
         if(boostFlag) {
            launchSpeed = GameState.sqrt(distance * 5 * airFriction / 2 >> 8);
         }

         // Caps the launch speed. Only the last curveMaxSpeeds entry is shifted by 8, so with
         // entries 23 and 20 the cap is 5120 plus 3 * startBonus / 100.
         if(launchSpeed > (curveMaxSpeeds[0] - curveMaxSpeeds[curveMaxSpeeds.length - 1]) * startBonus / 100 + (curveMaxSpeeds[curveMaxSpeeds.length - 1] << 8)) {
            launchSpeed = (curveMaxSpeeds[0] - curveMaxSpeeds[curveMaxSpeeds.length - 1]) * startBonus / 100 + (curveMaxSpeeds[curveMaxSpeeds.length - 1] << 8);
         }

         playerEntity.speedX = dirX * launchSpeed >> 8;
         playerEntity.speedY = dirY * launchSpeed >> 8;
         // When the ball already sits at targetHeight, the lift is speed * gravity / airFriction
         // >> 4. Otherwise it is the root of 2 * targetHeight * airFriction >> 8, measured from 0
         // rather than from the current height.
         if(playerEntity.curZ == targetHeight) {
            playerEntity.speedZ = launchSpeed * playerEntity.gravity / airFriction >> 4;
         } else {
            playerEntity.speedZ = GameState.sqrt(targetHeight * 2 * airFriction >> 8);
         }

         if(playerEntity.curZ == 0) {
            playerEntity.curZ = 1;
         }

         bouncedFlag = true;
         break;
      }
      case 4: {
         playerEntity.gravity = LayoutConstants.CHIP_GRAVITY;
         groundFriction = LayoutConstants.CHIP_GROUND_FRICTION;
         airFriction = LayoutConstants.CHIP_AIR_FRICTION;
         // Chip: steps is the number of steps a ball thrown up at 1024 takes to come back down
         // under this gravity. The horizontal speed d/steps + f*steps/2 covers the distance d in
         // exactly that time while friction f slows it.
         int steps = 2048 / playerEntity.gravity;
         int launchSpeed = (distance * 2 + airFriction * steps * steps) / (steps * 2);
         playerEntity.speedX = dirX * launchSpeed >> 8;
         playerEntity.speedY = launchSpeed * dirY >> 8;
         playerEntity.speedZ = 1024;
         bouncedFlag = true;
         break;
      }
      default:
         break;
      }

      // Builds the path from the speeds just set; from here on updatePosition reads the table.
      simulatePath(steerStrength, steerSide);
      if(respawnFlag) {
         respawnFlag = false;
      }

   }

   /**
    * Deflects the ball off a unit that touched it. The force starts from 1400 - (accuracy - 50) *
    * 5, scaled by 130 percent, or by a lerp of attackRange2 between 100 and 130 when flag bit 16
    * is set; accuracy 70 gives 1300 * 130 / 100 = 1690. Only a committed unit relaunches the ball,
    * as a ground pass, and any redirected direction is written back to facingFrames.
    */
   protected static void bounceOff(BattleUnit unit) {
      int power = 1400 - (unit.accuracy - 50) * 5;
      int force = ((unit.flags & 16) != 0?BattleUnit.lerpScaled(unit.attackRange2, 100, 130):130) * power / 100;
      startBonus = 0;
      // Scripted units turning this frame hit 40 percent softer, and units with accuracy below 60
      // hit a fifth harder.
      if(unit.isScripted && unit.facing2 != unit.prevFacing) {
         force = force * 3 / 5;
      }

      if(unit.accuracy - 55 < 5) {
         force += force / 5;
      }

      // For an uncommitted unit that is not the stick-steered active unit, only a tenth-strength
      // offset along the unit's speed, scaled by 4, is computed. Uncommitted units never relaunch
      // the ball.
      if(!unit.committed && (unit != BattleUnit.activeUnit2 || !GameState.isHumanControlled(unit.animId2) || !GameState.isStickActive(unit.animId2))) {
         force /= 10;
         BattleUnit.scaleSpeed(force, unit.speedX, unit.speedY, 0);
         BattleUnit.offsetX <<= 2;
         BattleUnit.offsetY <<= 2;
      }

      boolean redirected;
      if(unit.committed) {
         // The active unit under a human stick redirects at 5/4 force, along forcedDirection when
         // set and otherwise along the stick in 16 directions; other committed units push along
         // their own speed. scaleSpeed and setVelocity16Way leave their result in
         // BattleUnit.offsetX/offsetY, which is read below.
         if(unit == BattleUnit.activeUnit2 && GameState.isHumanControlled(unit.animId2) && GameState.isStickActive(unit.animId2)) {
            force = force * 5 / 4;
            if(BattleUnit.forcedDirection != -1) {
               BattleUnit.setVelocity16Way(force, BattleUnit.forcedDirection);
            } else {
               BattleUnit.setVelocity16Way(force, GameState.toDirection(GameState.getStickX(unit.animId2), GameState.getStickY(unit.animId2)));
            }

            redirected = true;
         } else {
            BattleUnit.scaleSpeed(force, unit.speedX, unit.speedY, 0);
            redirected = false;
         }

         // aiMode, consumed here, launches from the ball with half the offset; otherwise the
         // launch starts from the unit's position with five times the offset.
         if(aiMode) {
            BattleUnit.offsetX >>= 1;
            BattleUnit.offsetY >>= 1;
            aiMode = false;
            launch(0, playerEntity.curX + BattleUnit.offsetX, playerEntity.curY + BattleUnit.offsetY, 0, -1, -1);
         } else {
            BattleUnit.offsetX *= 5;
            BattleUnit.offsetY *= 5;
            launch(0, unit.curX + BattleUnit.offsetX, unit.curY + BattleUnit.offsetY, 0, -1, -1);
         }
      } else {
         redirected = false;
      }

      // A redirected ball turns the facing entry to the pushed direction and flags a possession
      // change; otherwise the entry is cleared to -1. Outside gameMode 12 entry 0 is used instead
      // of the unit's animId2.
      if(redirected) {
         if(BattleUnit.forcedDirection != -1) {
            BattleUnit.facingFrames[unit.animId2] = BattleUnit.forcedDirection;
         } else if(GameState.gameMode == 12) {
            BattleUnit.facingFrames[unit.animId2] = GameState.toDirection(GameState.getStickX(unit.animId2), GameState.getStickY(unit.animId2));
         } else {
            BattleUnit.facingFrames[0] = GameState.toDirection(GameState.getStickX(0), GameState.getStickY(0));
         }

         unit.ownSide.possessionChanged = true;
      } else if(GameState.gameMode == 12) {
         BattleUnit.facingFrames[unit.animId2] = -1;
      } else {
         BattleUnit.facingFrames[0] = -1;
      }

   }

   /**
    * True when the ball's move this step passes within radius of (x, y) in the ground plane while
    * its current or next height is at most maxZ; update uses it to treat the posts as circles.
    */
   private static boolean isHitting(int x, int y, int radius, int maxZ) {
      return !Level.segmentHitsCircle(playerEntity.curX, playerEntity.curY, playerEntity.curX + playerEntity.speedX, playerEntity.curY + playerEntity.speedY, x, y, radius)?false:playerEntity.curZ <= maxZ || playerEntity.curZ + playerEntity.speedZ <= maxZ;
   }

   /**
    * True when a rect of x, y, width and height overlaps the screen, edges included.
    */
   static boolean isInsideBounds(int[] rect) {
      return rect[0] <= GameState.screenWidth && rect[1] <= GameState.screenHeight && rect[2] + rect[0] >= 0 && rect[3] + rect[1] >= 0;
   }

   /**
    * True when (x, y) lies within 1280 of the segment from the ball to the path point offset steps
    * ahead. Shot types 6 and 7 have no path and always give false. pathIndex + offset must stay
    * below 300.
    */
   public static boolean isNearPathPoint(int x, int y, int offset) {
      boolean near;
      if(shotType != 7 && shotType != 6) {
         int index = pathIndex + offset;
         near = GameState.isNearSegment(x, y, playerEntity.curX, playerEntity.curY, pathX[index], pathY[index], 1280);
      } else {
         near = false;
      }

      return near;
   }

   /**
    * Like isNearPathPoint but with the tighter radius 426. For offset 0 the segment starts at the
    * ball; otherwise it is the path segment between steps offset - 1 and offset ahead.
    */
   public static boolean isNearStartPoint(int x, int y, int offset) {
      boolean near;
      if(shotType != 7 && shotType != 6) {
         if(offset == 0) {
            near = GameState.isNearSegment(x, y, playerEntity.curX, playerEntity.curY, pathX[pathIndex], pathY[pathIndex], 426);
         } else {
            int index = pathIndex + offset;
            near = GameState.isNearSegment(x, y, pathX[index - 1], pathY[index - 1], pathX[index], pathY[index], 426);
         }
      } else {
         near = false;
      }

      return near;
   }

   /**
    * Sets all 300 path steps to one point, with pathDone set and pathHit clear, so a ball that
    * follows this path stays still and counts as bounced.
    */
   private static void fillPath(int x, int y, int z) {
      for(int i = 0; i < 300; ++i) {
         pathX[i] = x;
         pathY[i] = y;
         pathZ[i] = z;
         pathDone[i] = true;
         pathHit[i] = false;
      }

   }

   /**
    * Allocates empty 60-slot entity arrays; the named entity fields are left as they are.
    */
   public static void resetCache() {
      entities = new MovingEntity[60];
      entityPool = new MovingEntity[60];
      entityCount = 0;
   }

   /**
    * Drops the static entity references; resetCache must run before entities is used again.
    */
   public static void releaseReferences() {
      entities = null;
      playerEntity = null;
      pointerEntity = null;
      markerEntity = null;
      arrowEntity = null;
      spareEntity = null;
      refereeEntity = null;
      targetEntity = null;
      entityPool = null;
      playerSlots[0] = null;
      playerSlots[1] = null;
   }

   public static int getScale() {
      return DebugRenderer.playerScale;
   }

   /**
    * Moves this entity by one frame. The ball on a path shot takes its position from the path
    * table; the ball in types 6 and 7, and the units, integrate their speed over frameDelta. The
    * ball then runs its in-flight checks (hops, landing sound, camera, out of play, goals,
    * restarts); units run the goal-entry, wall, commentary, distance and boundary rules.
    */
   private void updatePosition() {
      prevX = curX;
      prevY = curY;
      prevZ = curZ;
      if(typeCode == 80) {
         if(shotType != 7 && shotType != 6) {
            // Inside the goal volume the ball steps one path point per frame without
            // interpolation, stopping at 289.
            if(isInBounds()) {
               curX = pathX[pathIndex];
               curY = pathY[pathIndex];
               curZ = pathZ[pathIndex];
               if(pathIndex < 289) {
                  ++pathIndex;
               }
            } else if(shotType == 0 && BattleUnit.hasJson) {
               curX = prevX;
               curY = prevY;
               curZ = prevZ;
            } else {
               // On the first interpolated frame after a new path, the remainder the path starts
               // from is remembered. For a frame longer than 25, the cursor starts that far into
               // the first step; frameDelta 40 gives (15 << 8) / 25 = 153.
               if(pathIndex == 0 && progressBase == -1) {
                  progressBase = progressRemainder;
                  if(GameState.frameDelta - 25 > 0) {
                     pathCursor += (GameState.frameDelta - 25 << 8) / 25;
                  }
               }

               int index;
               if(pathCursor != 0) {
                  index = pathCursor >> 8;
               } else {
                  index = 0;
               }

               curX = pathX[index];
               curY = pathY[index];
               curZ = pathZ[index];
               int nextX = pathX[index + 1];
               int nextY = pathY[index + 1];
               int nextZ = pathZ[index + 1];
               // interpolate between the two path points using the fractional cursor part
               curX += (nextX - curX) * (pathCursor & 255) >> 8;
               curY += (nextY - curY) * (pathCursor & 255) >> 8;
               curZ += (nextZ - curZ) * (pathCursor & 255) >> 8;
               // Advances by the steps addProgress reported, or by one when the path has just
               // started and no steps were reported, without passing 289.
               if(pathIndex < 290 - progressSteps) {
                  if(pathIndex == 0 && progressSteps == 0) {
                     ++pathIndex;
                  } else {
                     pathIndex += progressSteps;
                  }

                  int segStart;
                  int fraction;
                  // The cursor is the new pathIndex plus the progress past progressBase, over 25.
                  // When the remainder is below the base, the segment starts one point back and
                  // borrows 25. With base 10 and pathIndex 4, remainder 15 gives 1024 + 51 = 1075
                  // and remainder 5 gives 768 + 204 = 972.
                  if(progressRemainder >= progressBase) {
                     segStart = pathIndex;
                     fraction = progressRemainder - progressBase;
                  } else {
                     segStart = MathUtil.maxInt(0, pathIndex - 1);
                     fraction = progressRemainder + 25 - progressBase;
                  }

                  segStart <<= 8;
                  pathCursor = (fraction << 8) / 25 + segStart;
               }
            }
         } else {
            boolean cameraFlag = GameState.isPaused;
            // Free motion is speed times base scale times frameDelta over 1000: with scale 20,
            // frameDelta 40 and speedX 100, the ball moves 80.
            curX += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedX) / 1000;
            curY += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedY) / 1000;
            curZ += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedZ) / 1000;
            // In Level.mode 7, while allyLeader has phase2 0, the ball is pinned to the aim point.
            if(7 == Level.mode && BattleUnit.allyLeader != null && BattleUnit.allyLeader.phase2 == 0 && (curX != Level.aimDx || curY != Level.aimDy)) {
               curX = Level.aimDx;
               curY = Level.aimDy;
            }

            // A type 7 ball that would end more than 1280 from allyLeader, while allyLeader's
            // distance is under 1280, stays where it was.
            if(shotType == 7 && BattleUnit.allyLeader != null && BattleUnit.allyLeader.phase2 == 0 && GameState.distance(curX - BattleUnit.allyLeader.curX, curY - BattleUnit.allyLeader.curY) > 1280 && BattleUnit.allyLeader.distance < 1280) {
               curX = prevX;
               curY = prevY;
               curZ = prevZ;
            }
         }

         // A shot type 0 ball on the ground gets small hops. When leadUnit is more than 120 from
         // its side's active-by-lane unit, it hops 426, 640 and 426 on three ground frames and
         // rests on the fourth; otherwise it hops 512 on every second ground frame.
         if(shotType == 0) {
            boolean nearLane = (BattleUnit.leadUnit != null && BattleUnit.activeByLane[BattleUnit.leadUnit.ownSide.sideIndex] != null?GameState.distance(BattleUnit.activeByLane[BattleUnit.leadUnit.ownSide.sideIndex].curX - BattleUnit.leadUnit.curX, BattleUnit.activeByLane[BattleUnit.leadUnit.ownSide.sideIndex].curY - BattleUnit.leadUnit.curY):0) > 120;
            if(curZ == 0) {
               ++bounceCounter;
               if(nearLane) {
                  if(bounceCounter > 3) {
                     bounceCounter = 0;
                  } else if(bounceCounter % 2 == 1) {
                     curZ += 426;
                  } else {
                     curZ += 640;
                  }
               } else if(bounceCounter > 1) {
                  curZ += 512;
                  bounceCounter = 0;
               }
            }
         }

         // Landing sound: its volume is the last frame's drop over 2000 of maxVolume, so falling
         // from 2200 to 1800 plays at a fifth. It is skipped while allyLeader holds the ball.
         if(curZ >= 2000) {
            wasHigh = true;
         }

         if(BattleUnit.allyLeader == null && wasHigh && curZ < 2000) {
            GameState.playSoundAtVolume(19, (prevZ - curZ) * GameState.maxVolume / 2000);
            wasHigh = false;
         }

         if(shotType != 0) {
            BattleUnit.hasJson = false;
         }

         // The camera is refreshed when the ball crosses x = 0 or leaves the pitch with margin 2.
         if(curX > 0 && prevX < 0 || curX < 0 && prevX > 0 || !GameState.isOnPitch(curX, curY, 2)) {
            GameState.refreshCamera();
         }

         // Commentary plays when a lofted ball from a unit outside slot 0, standing in its own
         // half, leaves that half this frame, except in Level.mode 6 and 7.
         if((shotType == 9 || shotType == 1) && BattleUnit.leadUnit != null && BattleUnit.leadUnit.slot != 0 && BattleUnit.leadUnit.ownSide.isInOwnHalf(BattleUnit.leadUnit.curX, BattleUnit.leadUnit.curY) && !BattleUnit.leadUnit.ownSide.isInOwnHalf(curX, curY) && BattleUnit.leadUnit.ownSide.isInOwnHalf(prevX, prevY) && Level.mode != 6 && Level.mode != 7) {
            GameState.playCommentary(148);
         }

         if(curZ < 0) {
            curZ = 0;
         }

         if(throwInFlight && (GameState.isOnPitch(curX, curY, 0) || BattleUnit.allyLeader != null)) {
            throwInFlight = false;
         }

         // Out-of-play handling runs only in Level.mode 0, with input unlocked and no throw-in in
         // flight.
         if(Level.mode == 0 && !inputLockedFlag && !throwInFlight && !GameState.isOnPitch(curX, curY, 0)) {
            BattleUnit unit;
            if(BattleUnit.allyLeader != null) {
               unit = BattleUnit.allyLeader;
            } else {
               unit = BattleUnit.leadUnit;
            }

            // Inside the goal volume the counter climbs and never goes below 0; elsewhere off the
            // pitch it falls and never goes above 0. It counts path steps, so one long frame can
            // move it by several.
            if(isInBounds()) {
               if(progressSteps == 0) {
                  ++outOfPlayCounter;
               } else {
                  outOfPlayCounter += progressSteps;
               }

               if(outOfPlayCounter < 0) {
                  outOfPlayCounter = 0;
               }
            } else {
               if(progressSteps == 0) {
                  --outOfPlayCounter;
               } else {
                  outOfPlayCounter -= progressSteps;
               }

               if(outOfPlayCounter > 0) {
                  outOfPlayCounter = 0;
               }
            }

            GameState.ballOutNotified = false;
            // A shoot-out kick in the net or out of play has ended; Level's mode 0 scores it.
            if(GameState.matchState == 99) {
               // A shoot-out kick is recorded as scored at 5, and as missed as soon as the counter
               // goes negative.
               if(outOfPlayCounter >= 5 || outOfPlayCounter < 0) {
                  Level.recordShootoutKick(outOfPlayCounter >= 5);
               }
            } else
            if(outOfPlayCounter >= 5) {
               if(GameState.gameMode == 99) {
                  // Training goals play their sound and commentary only once, guarded by
                  // trainingGoalScored.
                  if(!Level.trainingGoalScored) {
                     GameState.playSound(13);
                     if(GameState.randomInt(0, 99) < 70 && (curY > 0 && BattleUnit.attackDirection < 0 || curY < 0 && BattleUnit.attackDirection > 0)) {
                        GameState.playCommentary(143);
                     } else {
                        GameState.playCommentary(142);
                     }
                  }

                  Level.trainingGoalScored = true;
               } else {
                  int side;
                  // The scoring side is taken from which half the ball is in, relative to
                  // Level.activeSide.
                  if(curX > 0) {
                     side = Level.activeSide;
                  } else {
                     side = 1 - Level.activeSide;
                  }

                  // The other side restarts with set piece 1 at (0, 1536), the scorer's count goes
                  // up and GameState records the goal.
                  Level.awardSetPiece(1, 1 - side, 0, 1536);
                  Level.sides[side].incrementScore();
                  // The product (a - b) * (a - 1 - b) of the new scores is at most 0 only when the
                  // scorer now leads by 0 or 1. A goal making it 2-1 or 1-1 makes the right side
                  // tense; one making it 3-1 does not.
                  if((Level.sides[side].score.getValue() - Level.sides[1 - side].score.getValue()) * (Level.sides[side].score.getValue() - 1 - Level.sides[1 - side].score.getValue()) <= 0) {
                     Level.rightSide.setTense(true);
                  }

                  GameState.addGoal(side);
                  // Commentary 140 plays when the scoring side differs from the side of the chosen
                  // unit: Level.ball in training, else allyLeader, else chaseTarget when leadUnit
                  // is in slot 0 and chaseTarget is on the scoring side, else leadUnit. Otherwise
                  // a message is chosen by the score: 63 for the match's first goal, 58 when
                  // level, 62 when still behind, 186 for a lead of three or more in minutes 70 to
                  // 80 on a coin toss, and 57 otherwise.
                  if(side != (GameState.gameMode == 99?Level.ball:(BattleUnit.allyLeader != null?BattleUnit.allyLeader:(BattleUnit.leadUnit != null && BattleUnit.leadUnit.slot == 0 && BattleUnit.chaseTarget != null && BattleUnit.chaseTarget.ownSide.sideIndex == side?BattleUnit.chaseTarget:BattleUnit.leadUnit))).ownSide.sideIndex) {
                     GameState.playCommentary(140);
                  } else {
                     GameState.showMessage(176, Level.sides[0].score.getValue() + Level.sides[1].score.getValue() == 1?63:(Level.sides[0].score.getValue() == Level.sides[1].score.getValue()?58:(Level.sides[side].score.getValue() < Level.sides[1 - side].score.getValue()?62:(Level.sides[side].score.getValue() - 3 >= Level.sides[1 - side].score.getValue() && GameState.randomInt(0, 1) == 1 && GameState.getMatchMinute() >= 70 && GameState.getMatchMinute() <= 80?186:57))), -1);
                  }
               }
            } else if(GameState.gameMode == 99) {
               // In training the miss sound plays only when the counter lands exactly on -2,
               // picked by attackingTeam and only once kickCount is non-zero.
               if(outOfPlayCounter == -2) {
                  if(1 - Level.attackingTeam == 0 && Level.kickCount != 0) {
                     GameState.playSound(205);
                  } else if(Level.kickCount != 0) {
                     GameState.playSound(206);
                  }
               }
            } else if(outOfPlayCounter < 0) {
               // Picks the restart. Within both x limits, a ball beyond ±86272 in y gives a
               // throw-in. Past the limit tested second, set piece 4 is awarded at that end's goal
               // area; past the limit tested first, set piece 5 near that end's corner at
               // (±134400, ±85504). Which end each limit guards follows facingLeft of the side of
               // allyLeader, or leadUnit when there is none. The restart goes to the other side.
               if(unit.ownSide.facingLeft?curX >= -135168:curX <= 135168) {
                  if(unit.ownSide.facingLeft?curX <= 135168:curX >= -135168) {
                     if(curY > 86272 || curY < -86272) {
                        GameState.playCommentary(94);
                        // Throw-in for the other side at the ball's x, with y -87808 or 88320 by
                        // the ball's half. Both flag entities get setFlagSide with the negation of
                        // that side's facingLeft.
                        Level.awardSetPiece(3, 1 - unit.ownSide.sideIndex, curX, curY <= 0?-87808:88320);
                        GameState.playSound(7);
                        boolean flagSide = !Level.sides[1 - unit.ownSide.sideIndex].facingLeft;
                        playerSlots[0].setFlagSide(flagSide);
                        playerSlots[SIDE_RIGHT].setFlagSide(flagSide);
                     }
                  } else {
                     if((shotType == 2 || shotType == 8) && !isInBounds()) {
                        GameState.playCommentary(155);
                     } else {
                        GameState.playCommentary(98);
                     }

                     // Curve shots and rebounds that leave between penaltyAreaTop and
                     // penaltyAreaBottom, outside gameMode 12, set cornerPending and block the
                     // replay.
                     if((shotType == 2 || shotType == 8 || shotType == 3) && playerEntity.curY > GameState.penaltyAreaTop << 8 && playerEntity.curY < GameState.penaltyAreaBottom << 8 && GameState.gameMode != 12) {
                        GameState.cornerPending = true;
                        Level.allowReplay = false;
                     }

                     if(shotType == 2 || shotType == 8) {
                        GameState.playSound(206);
                     }

                     GameState.playSound(7);
                     // Placed at the goal area x of that end, with y ±12800 by the ball's half;
                     // the flag entity on the ball's x side is raised.
                     Level.awardSetPiece(4, 1 - unit.ownSide.sideIndex, unit.ownSide.facingLeft?GameState.goalAreaX << 8:-GameState.goalAreaX << 8, playerEntity.curY > 0?12800:-12800);
                     if(playerEntity.curX < 0) {
                        playerSlots[0].setFlagRaised(true);
                        playerSlots[0].playFlagAnim();
                     } else {
                        playerSlots[SIDE_RIGHT].setFlagRaised(true);
                        playerSlots[SIDE_RIGHT].playFlagAnim();
                     }
                  }
               } else {
                  GameState.playCommentary(95);
                  Level.awardSetPiece(5, 1 - unit.ownSide.sideIndex, unit.ownSide.facingLeft?-134400:134400, curY <= 0?-85504:85504);
                  if(playerEntity.curX < 0) {
                     playerSlots[0].setFlagRaised(true);
                     playerSlots[0].playFlagAnim();
                  } else {
                     playerSlots[SIDE_RIGHT].setFlagRaised(true);
                     playerSlots[SIDE_RIGHT].playFlagAnim();
                  }

                  GameState.playSound(7);
                  // An effect is spawned at the ball's projected ground spot.
                  GameState.project(curX, curY, 0);
                  GameState.spawnEffect(false, GameState.screenX, GameState.screenY, 1, -1);
               }
            }
         } else {
            outOfPlayCounter = 0;
         }

         // A pass that has not bounced counts as bounced once it passes its aim point, and as
         // collided too, so its landing point is recomputed. In weather type 1, touching the
         // ground is enough.
         if(shotType == 0 && !bouncedFlag) {
            if(GameState.hasPassedTarget(anchorX, anchorY, curX, curY, prevX, prevY)) {
               bouncedFlag = true;
               collidedFlag = true;
            } else if(GameState.weatherType == 1 && speedZ <= 0 && curZ <= 0) {
               bouncedFlag = true;
            }
         }
      } else if(typeCode != 102 || isActivated) {
         // Units and activated type-102 entities integrate their speed like the free ball.
         boolean cameraFlag = GameState.isPaused;
         curX += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedX) / 1000;
         curY += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedY) / 1000;
         curZ += (GameState.useScaleOverride?GameState.scaleOverride:GameConfig.baseScale) * (GameState.frameDelta * speedZ) / 1000;
         if(curZ < 0) {
            curZ = 0;
         }

         BattleUnit unit = (BattleUnit)this;
         if(unit.canTurn) {
            // players may not walk into the goal
            if(MathUtil.absInt(curX) > GameState.goalLineX + 2 << 8 && MathUtil.absInt(curX) < GameState.goalDepthX << 8 && curY > GameState.goalPostMinY - 10 << 8 && curY < GameState.goalPostMaxY + 10 << 8 && curZ < GameState.crossbarHeight << 8) {
               curX = prevX;
               curY = prevY;
            }

            if(unit.actionCode2 == 125) {
               speedX = 0;
               speedY = 0;
            }
         }

         // When Level.isWallActive, type-100 units that can turn, other than Level.ball, are held
         // in place while within 30720 of the ball and farther from it than their
         // targetX3/targetY3 point is.
         if(Level.isWallActive() && typeCode == 100 && unit != Level.ball && unit.canTurn) {
            int tick = GameState.netTick;
            int toBall = GameState.approxDistance(playerEntity.curX - curX, playerEntity.curY - curY);
            int toTarget = GameState.approxDistance(playerEntity.curX - unit.targetX3, playerEntity.curY - unit.targetY3);
            if(toBall < 30720 && toBall > toTarget) {
               curX = prevX;
               curY = prevY;
               curZ = prevZ;
            }
         }

         if(Level.mode == 0 && (unit == BattleUnit.allyLeader || unit == BattleUnit.secondaryTarget)) {
            // Commentary plays when allyLeader or secondaryTarget enters altZone's own half while
            // fewer than three of altZone's units 1 to 10 are there, on a 50 percent roll. Each
            // remark is switched off and its time stored, and the first one also blocks the
            // counter remark.
            if(GameState.canCommentAttack && unit.altZone.isInOwnHalf(curX, curY) && !unit.altZone.isInOwnHalf(prevX, prevY)) {
               int count = 0;

               for(int i = 1; i < 11; ++i) {
                  if(unit.altZone.isInOwnHalf(unit.altZone.units[i].curX, unit.altZone.units[i].curY)) {
                     ++count;
                  }
               }

               if(count < 3 && GameState.randomInt(0, 99) < 50) {
                  GameState.playCommentary(67);
                  GameState.canCommentAttack = false;
                  GameState.attackCommentTime = GameState.matchTime;
                  GameState.canCommentCounter = false;
               }
            }

            if(GameState.canCommentCounter && unit.altZone.isInDefensiveThird(curX, curY) && !unit.altZone.isInDefensiveThird(prevX, prevY)) {
               GameState.playCommentary(69);
               GameState.canCommentCounter = false;
               GameState.counterCommentTime = GameState.matchTime;
            }

            if(GameState.canCommentBuildup && !unit.altZone.isInOwnHalf(curX, curY) && unit.ownSide.isInsideLeftBound(curX, curY) && !unit.ownSide.isInsideLeftBound(prevX, prevY)) {
               GameState.playCommentary(71);
               GameState.canCommentBuildup = false;
               GameState.buildupCommentTime = GameState.matchTime;
            }
         }

         // Distance run counts only in Level.mode 0 while stats and Rng are not frozen.
         if(Level.mode == 0 && (typeCode == 100 || typeCode == 101) && !GameState.statsFrozen && !Rng.frozen) {
            unit.distanceRun += GameState.distance(unit.curX - unit.prevX, unit.curY - unit.prevY);
         }

         // Type 101 units take morale 99 on leaving their own half and switch to defending on
         // coming back.
         if(typeCode == 101) {
            if(!unit.ownSide.isInOwnHalf(curX, curY) && unit.ownSide.isInOwnHalf(prevX, prevY)) {
               unit.morale = 99;
            } else if(unit.ownSide.isInOwnHalf(curX, curY) && !unit.ownSide.isInOwnHalf(prevX, prevY)) {
               unit.setDefending(true);
            }
         }

         // A unit that cannot turn, or allyLeader or secondaryTarget, that leaves the pitch with
         // margin 2 during play or set piece 3 is clamped back onto the pitch rectangle. If it was
         // active, it drops the ball, which is launched as a ground pass along the unit's speed;
         // the unit then raises its flag or resets its position.
         if((Level.mode == 0 || Level.setPieceType == 3) && (!unit.canTurn || unit == BattleUnit.allyLeader || unit == BattleUnit.secondaryTarget) && !GameState.isOnPitch(curX, curY, 2) && GameState.isOnPitch(prevX, prevY, 2) && !unit.isActivated) {
            curX = GameState.clamp(curX, -135168, 135168);
            curY = GameState.clamp(curY, -86272, 86272);
            if(unit.active) {
               unit.releaseBall();
               launch(0, playerEntity.curX + unit.speedX, playerEntity.curY + unit.speedY, 0, -1, -1);
            }

            if(unit.isActivated) {
               unit.setFlagRaised(true);
            } else {
               unit.resetPosition();
            }
         }
      }

   }

   /**
    * True when the ball is inside the goal volume at either end: |x| between goalLineX and
    * goalDepthX, y strictly between the post positions and height under the crossbar, all in world
    * units shifted by 8.
    */
   public static boolean isInBounds() {
      return MathUtil.absInt(playerEntity.curX) > GameState.goalLineX << 8 && MathUtil.absInt(playerEntity.curX) < GameState.goalDepthX << 8 && playerEntity.curY > GameState.goalPostMinY << 8 && playerEntity.curY < GameState.goalPostMaxY << 8 && playerEntity.curZ < GameState.crossbarHeight << 8;
   }

   /**
    * Subtracts frictionX/frictionY from the speed unless that would reach or pass zero relative to
    * the direction's sign. In that case the axis stops, and if it is the dominant axis the other
    * stops as well. Example: with dirX 256, speedX 50 and frictionX 64, x stops, and since |dirX|
    * > |dirY|, y stops too.
    */
   private void applyFriction() {
      if(dirX >= 0 && speedX <= frictionX || dirX <= 0 && speedX >= frictionX) {
         speedX = 0;
         if(MathUtil.absInt(dirX) > MathUtil.absInt(dirY)) {
            speedY = 0;
            return;
         }
      } else {
         speedX -= frictionX;
      }

      if(dirY >= 0 && speedY <= frictionY || dirY <= 0 && speedY >= frictionY) {
         speedY = 0;
         if(MathUtil.absInt(dirX) < MathUtil.absInt(dirY)) {
            speedX = 0;
         }
      } else {
         speedY -= frictionY;
      }

   }

   /**
    * Chooses which ball component a post hit reverses. Moving only in y reverses y, and moving
    * only in x reverses x. Otherwise it finds how far the ball's line passes the post centre in y
    * at the post's x (offsetY), and where the line reaches the post's y (offsetX). It reverses y
    * only when the first is beyond tolerance and the second beyond limitX, in absolute value.
    */
   private void chooseWallSide(int limitX, int limitY, int tolerance) {
      int x0 = playerEntity.curX;
      int y0 = playerEntity.curY;
      int x1 = playerEntity.curX;
      int x2 = playerEntity.speedX + x1;
      int y1 = playerEntity.curY;
      int y2 = playerEntity.speedY + y1;
      if(x0 == x2) {
         bounce(2, 256);
      } else if(y0 == y2) {
         bounce(3, 256);
      } else {
         int offsetY = limitY - ((y0 - y2) * limitX / (x0 - x2) + y0 - (y0 - y2) * x0 / (x0 - x2));
         int offsetX = x0 + ((x0 - x2) * limitY / (y0 - y2) - (x0 - x2) * y0 / (y0 - y2));
         if((offsetY < 0?-offsetY:offsetY) > tolerance && (offsetX < 0?-offsetX:offsetX) > limitX) {
            bounce(2, 256);
         } else {
            bounce(3, 256);
         }
      }

   }

   /**
    * Moves the ball on its own, as shot type 7, so that it covers the offset d to (x, y) in
    * duration steps. A starting speed of 2d/duration, falling by speed/duration each step, covers
    * d up to rounding: 12800 away over 100 steps gives speed 256 and friction 2. anchorX/anchorY
    * receive the offset, not the target point; duration 0 is taken as 1.
    */
   protected static void setTarget(int x, int y, int duration) {
      if(duration == 0) {
         duration = 1;
      }

      targetTime = Clock2.nowMillis() + (long)duration;
      int dxT = x - playerEntity.curX;
      int dyT = y - playerEntity.curY;
      playerEntity.anchorX = dxT;
      playerEntity.anchorY = dyT;
      playerEntity.speedX = dxT * 2 / duration;
      playerEntity.speedY = dyT * 2 / duration;
      playerEntity.gravity = 1024;
      playerEntity.frictionX = playerEntity.speedX / duration;
      playerEntity.frictionY = playerEntity.speedY / duration;
      shotType = 7;
      animatingFlag = false;
   }

   /**
    * Precomputes the ball's next steps into the path tables from its current position and speeds,
    * then restores what it changed on the ball and resets pathIndex, pathCursor and progressBase,
    * so the frame code starts on the new path. A steerStrength above 0 bends the flight along a
    * circular arc toward steerSide, and steerSide 0 lets it pick the side. dirX/dirY,
    * anchorX/anchorY, clampedFlag, stoppedFlag and the lap indices stay changed.
    */
   public static void simulatePath(int steerStrength, int steerSide) {
      // Rebounds are limited to 2560 per axis before simulating, and that limit is kept after the
      // restore.
      if(shotType == 3) {
         playerEntity.speedX = GameState.clamp(playerEntity.speedX, -2560, 2560);
         playerEntity.speedY = GameState.clamp(playerEntity.speedY, -2560, 2560);
      }

      int startX = playerEntity.curX;
      int startY = playerEntity.curY;
      int startZ = playerEntity.curZ;
      int savedVX = playerEntity.speedX;
      int savedVY = playerEntity.speedY;
      int savedVZ = playerEntity.speedZ;
      int savedStepX = playerEntity.frictionX;
      int savedStepY = playerEntity.frictionY;
      int savedGravity = playerEntity.gravity;
      boolean savedCollided = collidedFlag;
      boolean savedPositionChanged = bouncedFlag;
      // Every step is zeroed first, so entries that are not overwritten hold (0, 0, 0).
      lastPathIndex = -1;
      fillPath(0, 0, 0);
      int simZ = playerEntity.curZ;
      int simVZ = playerEntity.speedZ;
      int simG = playerEntity.gravity;
      int prevSimZ = playerEntity.curZ;
      lapStartIndex = -1;
      lapEndIndex = -1;

      // predict where the ball starts descending and where it first lands
      int step;
      // Height-only pre-pass: it stops as soon as it has seen both the first falling step and the
      // first step below ground, within 300 steps.
      for(step = 0; step < 300; ++step) {
         if(simVZ < 0 && prevSimZ != simZ) {
            simVZ = -simVZ;
         }

         simVZ -= simG;
         simZ += simVZ;
         if(simZ < prevSimZ && lapStartIndex < 0) {
            lapStartIndex = step;
         }

         if(simZ < 0) {
            lapEndIndex = step;
         }

         if(lapStartIndex >= 0 && lapEndIndex >= 0) {
            break;
         }

         prevSimZ = simZ;
      }

      // BattleUnit.isAttacking cancels the per-stage scaling for this path, and the flag is
      // consumed.
      if(BattleUnit.isAttacking) {
         lapStartIndex = -1;
         lapEndIndex = -1;
         BattleUnit.isAttacking = false;
      }

      for(step = 0; step < 300; ++step) {
         // Flags are cleared on each step, so pathDone and pathHit record only that step's events.
         bouncedFlag = false;
         collidedFlag = false;
         playerEntity.updateVelocity(step);
         playerEntity.curX += playerEntity.speedX;
         playerEntity.curY += playerEntity.speedY;
         playerEntity.curZ += playerEntity.speedZ;
         // During the first five steps, when there is no secondaryTarget, LAUNCH_DAMPING percent
         // of each step's horizontal move is taken back; the speeds themselves are not changed.
         if(step < 5 && BattleUnit.secondaryTarget == null) {
            playerEntity.curX -= playerEntity.speedX * LayoutConstants.LAUNCH_DAMPING[step] / 100;
            playerEntity.curY -= playerEntity.speedY * LayoutConstants.LAUNCH_DAMPING[step] / 100;
         }

         // Shot type 2 with steering ends the first pass once the ball reaches anchorZ and
         // anchorX, counted as x ≥ anchorX when it started at positive x and x ≤ anchorX
         // otherwise.
         if(shotType == 2 && steerStrength > 0 && playerEntity.curZ >= playerEntity.anchorZ && (startX > 0?playerEntity.curX >= playerEntity.anchorX:playerEntity.curX <= playerEntity.anchorX)) {
            lastPathIndex = step;
            pathX[step] = playerEntity.curX;
            pathY[step] = playerEntity.curY;
            pathZ[step] = playerEntity.curZ;
            pathDone[step] = bouncedFlag;
            pathHit[step] = collidedFlag;
            break;
         }

         // The first step below ground ends the flight: the point is stored at height 0, lofts and
         // headers take it as their new aim point, and stoppedFlag marks the landing.
         if(playerEntity.curZ < 0) {
            playerEntity.curZ = 0;
            lastPathIndex = step;
            pathX[step] = playerEntity.curX;
            pathY[step] = playerEntity.curY;
            pathZ[step] = playerEntity.curZ;
            pathDone[step] = bouncedFlag;
            pathHit[step] = collidedFlag;
            if(shotType == 9 || shotType == 1) {
               playerEntity.anchorX = playerEntity.curX;
               playerEntity.anchorY = playerEntity.curY;
            }

            stoppedFlag = true;
            break;
         }

         // In flight: the step is stored and stoppedFlag is cleared.
         pathX[step] = playerEntity.curX;
         pathY[step] = playerEntity.curY;
         pathZ[step] = playerEntity.curZ;
         pathDone[step] = bouncedFlag;
         pathHit[step] = collidedFlag;
         stoppedFlag = false;
      }

      if(steerStrength > 0 && lastPathIndex != -1) {
         // With no side given, curve shots bend by which half of the view the aim is in. Other
         // shots go by the start's quadrant: when x and y have the same sign the side is 1, or -1
         // inside the corner box beyond 131328 and 82432; when the signs differ it is -1, or 1
         // inside that box.
         if(steerSide == 0) {
            if(shotType == 2) {
               if(GameState.aimX <= GameState.viewLeft + Constants.VIEW_WIDTH / 2) {
                  steerSide = -1;
               } else {
                  steerSide = 1;
               }
            } else if(startX > 0) {
               if(startY > 0) {
                  if(startX > 131328 && startY > 82432) {
                     steerSide = -1;
                  } else {
                     steerSide = 1;
                  }
               } else if(startX <= 131328 || startY >= -82432) {
                  steerSide = -1;
               } else {
                  steerSide = 1;
               }
            } else if(startY > 0) {
               if(startX >= -131328 || startY <= 82432) {
                  steerSide = -1;
               } else {
                  steerSide = 1;
               }
            } else if(startX < -131328 && startY < -82432) {
               steerSide = -1;
            } else {
               steerSide = 1;
            }
         }

         // bend the straight path along a circular arc towards steerSide
         int distance = MathUtil.absInt(((pathX[lastPathIndex] - startX) * dirX >> 8) + ((pathY[lastPathIndex] - startY) * dirY >> 8));
         // The arc is a circle whose radius, offset, is steerStrength percent of the straight
         // distance, passing through the start and the end. arcHeight - baseHeight is 0 at both
         // ends and largest midway. The root in baseHeight needs offset to be at least half the
         // distance, that is steerStrength 50 or more. Example: distance 25600 with strength 100
         // gives offset 25600, steerMidOffset 12800, and baseHeight as the root of 1920000.
         int offset = steerStrength * distance / 100;
         int steerMidOffset = offset - distance / 2;
         int baseHeight = GameState.sqrt((offset >> 8) * offset - distance * (distance >> 8) / 4);

         for(step = 0; step <= lastPathIndex; ++step) {
            int px = pathX[step];
            int py = pathY[step];
            int steerRelativeX = ((px - startX) * dirX >> 8) + ((py - startY) * dirY >> 8) + steerMidOffset;
            int arcHeight = GameState.sqrt((steerRelativeX >> 8) * 2 * offset - (steerRelativeX >> 8) * steerRelativeX);
            // The displacement is applied perpendicular to dirX/dirY. y is computed with steerSide
            // folded in and then multiplied by steerSide again, so -1 and 1 bend to opposite
            // sides.
            int steeredX = ((steerRelativeX - steerMidOffset) * dirX >> 8) - ((arcHeight - baseHeight) * (dirY * steerSide) >> 8) + startX;
            int steeredY = ((steerRelativeX - steerMidOffset) * (dirY * steerSide) >> 8) + ((arcHeight - baseHeight) * dirX >> 8) + steerSide * startY;
            pathX[step] = steeredX;
            pathY[step] = steeredY * steerSide;
         }

         // The ball is moved to the end of the bent flight and its speed turned to the last
         // segment's direction with the same magnitude, so the rolling pass continues along the
         // curve; a path that ends at step 0 stops the ball instead.
         if(lastPathIndex > 0) {
            int dxSeg = pathX[lastPathIndex] - pathX[lastPathIndex - 1];
            int dySeg = pathY[lastPathIndex] - pathY[lastPathIndex - 1];
            int segLength = GameState.distance(dxSeg, dySeg);
            dirX = (dxSeg << 8) / segLength;
            dirY = (dySeg << 8) / segLength;
            int speed = GameState.distance(playerEntity.speedX, playerEntity.speedY);
            playerEntity.speedX = dirX * speed >> 8;
            playerEntity.speedY = speed * dirY >> 8;
            playerEntity.curX = pathX[lastPathIndex];
            playerEntity.curY = pathY[lastPathIndex];
            playerEntity.curZ = pathZ[lastPathIndex];
         } else {
            dirX = 0;
            dirY = 0;
            playerEntity.speedX = 0;
            playerEntity.speedY = 0;
         }
      }

      if(lastPathIndex != -1) {
         // Rolling pass from the stop point to step 299, using trackPos -1 and keeping height at 0
         // or above.
         for(step = lastPathIndex + 1; step < 300; ++step) {
            // A clamped pass that slows to 1024 takes its current position as the aim and drops
            // the clamp.
            if(shotType == 0 && clampedFlag && GameState.distance(playerEntity.speedX, playerEntity.speedY) <= 1024) {
               playerEntity.anchorX = playerEntity.curX;
               playerEntity.anchorY = playerEntity.curY;
               clampedFlag = false;
            }

            // Once the ball is still, the next 10 entries repeat the last point, covering the
            // pathIndex + 9 that update reads. A pass that stopped short of its aim has the aim
            // pulled back to the rest point.
            if(playerEntity.speedX == 0 && playerEntity.speedY == 0 && playerEntity.speedZ == 0) {
               for(int i = step; i < step + 10 && i < 300; ++i) {
                  pathX[i] = pathX[step - 1];
                  pathY[i] = pathY[step - 1];
                  pathZ[i] = pathZ[step - 1];
                  pathDone[i] = bouncedFlag;
                  pathHit[i] = collidedFlag;
               }

               if(shotType == 0 && !clampedFlag && GameState.distance(playerEntity.anchorX - pathX[0], playerEntity.anchorY - pathY[0]) >= GameState.distance(pathX[step - 1] - pathX[0], pathY[step - 1] - pathY[0])) {
                  playerEntity.anchorX = pathX[step - 1];
                  playerEntity.anchorY = pathY[step - 1];
               }
               break;
            }

            bouncedFlag = false;
            collidedFlag = false;
            playerEntity.updateVelocity(-1);
            playerEntity.curX += playerEntity.speedX;
            playerEntity.curY += playerEntity.speedY;
            playerEntity.curZ += playerEntity.speedZ;
            if(playerEntity.curZ < 0) {
               playerEntity.curZ = 0;
            }

            pathX[step] = playerEntity.curX;
            pathY[step] = playerEntity.curY;
            pathZ[step] = playerEntity.curZ;
            pathDone[step] = bouncedFlag;
            pathHit[step] = collidedFlag;
         }
      }

      // The simulation ran on the live ball fields, so they are put back here.
      playerEntity.curX = startX;
      playerEntity.curY = startY;
      playerEntity.curZ = startZ;
      playerEntity.speedX = savedVX;
      playerEntity.speedY = savedVY;
      playerEntity.speedZ = savedVZ;
      playerEntity.frictionX = savedStepX;
      playerEntity.frictionY = savedStepY;
      playerEntity.gravity = savedGravity;
      collidedFlag = savedCollided;
      bouncedFlag = savedPositionChanged;
      BattleUnit.isAttacking = false;
      pathIndex = 0;
      progressBase = -1;
      pathCursor = 0;
      // A ground pass whose first point is more than 49152 from the ball, or whose first four
      // steps jump more than 49152, is discarded, and the ball is held still at its start.
      if(shotType == 0) {
         if(GameState.distance(playerEntity.curX - pathX[0], playerEntity.curY - pathY[0]) > 49152) {
            fillPath(startX, startY, startZ);
         }

         for(step = 0; step < 4; ++step) {
            if(GameState.distance(pathX[step] - pathX[step + 1], pathY[step] - pathY[step + 1]) > 49152) {
               fillPath(startX, startY, startZ);
               break;
            }
         }
      }

   }

   /**
    * Puts the ball on the ground at (x, y), stops it and marks it at rest (shot type 6), which
    * makes update keep anchorX/anchorY on it. The path table is not rebuilt.
    */
   public static void setPosition(int x, int y) {
      playerEntity.curX = x;
      playerEntity.curY = y;
      playerEntity.curZ = 0;
      playerEntity.speedX = 0;
      playerEntity.speedY = 0;
      playerEntity.speedZ = 0;
      shotType = 6;
      animatingFlag = false;
   }

   /**
    * Turns the current flight into a rebound (shot type 3) with the bounce gravity and frictions.
    * axis 1 halves and reverses the vertical speed, 2 the y speed and 3 the x speed; any other
    * value reverses nothing. All three speeds are then scaled by scale / 256, and x and y are
    * limited to ±1280. The callers shown rebuild the path afterwards, either directly or through
    * postHitSide.
    */
   public static void bounce(int axis, int scale) {
      playerEntity.gravity = LayoutConstants.BOUNCE_GRAVITY;
      groundFriction = LayoutConstants.BOUNCE_GROUND_FRICTION;
      airFriction = LayoutConstants.BOUNCE_AIR_FRICTION;
      if(axis == 1) {
         playerEntity.speedZ = -playerEntity.speedZ / 2;
      } else if(axis == 2) {
         playerEntity.speedY = -playerEntity.speedY / 2;
      } else if(axis == 3) {
         playerEntity.speedX = -playerEntity.speedX / 2;
      }

      playerEntity.speedX = playerEntity.speedX * scale >> 8;
      playerEntity.speedY = playerEntity.speedY * scale >> 8;
      playerEntity.speedZ = playerEntity.speedZ * scale >> 8;
      playerEntity.speedX = GameState.clamp(playerEntity.speedX, -1280, 1280);
      playerEntity.speedY = GameState.clamp(playerEntity.speedY, -1280, 1280);
      // The direction is divided by half the speed, so it comes out about 512 long: a speed of
      // (1000, 0) gives dirX 512. A ball with no horizontal speed gets (16, 16).
      int halfSpeed = GameState.distance(playerEntity.speedX, playerEntity.speedY) / 2;
      if(halfSpeed != 0) {
         dirX = (playerEntity.speedX << 8) / halfSpeed;
         dirY = (playerEntity.speedY << 8) / halfSpeed;
      } else {
         dirX = 16;
         dirY = 16;
      }

      shotType = 3;
      collidedFlag = true;
      bouncedFlag = true;
      animatingFlag = true;
   }

   /**
    * Restarts animation anim unless it is already playing and force is false. Units (spriteId 0)
    * map the global id through GameState to a sprite set, a frame set and an index within that
    * set, and switch frame sets only when the set differs. playSequence gets -1 when reverse is
    * set and 1 otherwise.
    */
   protected final void setAnimation(int anim, boolean force, boolean reverse) {
      if(force || currentAnim != anim) {
         currentAnim = anim;
         animFrame = 0;
         animTick = 0;
         animFinished = false;
         if(spriteId == 0) {
            animSpriteSet = GameState.getAnimSet(anim);
            ActivityContext context = GameState.getAnimSprite(anim);
            if(context != null && sprite.getFrameSet() != context) {
               sprite.setFrameSet(context);
            }

            anim = GameState.getAnimIndex(anim);
         }

         sprite.playSequence(anim, reverse?-1:1);
         currentTile = sprite.getCurrentTile();
      }

   }

   /**
    * Sets up an entity by type: 38 and 90 crowd, 58 without a sprite, 80 ball, 82 to 84 markers,
    * 100 and 101 players, 102 referee or flag. args carries per-type spawn data: [0] spawnArg, [1]
    * and [2] the screen fields, [3] the sprite or animation choice and, for players, [4] and [5]
    * the slot code.
    */
   public final void init(int type, int[] args, boolean flag) {
      int side = 1;
      typeCode = type;
      currentType = type;
      initFlag = flag;
      switch(type) {
      case 38:
      case 90:
         if(GameState.showCrowd) {
            spawnArg = args[0];
            screenX = args[1];
            screenY = args[2];
            spriteLayer = 1;
            sprite = new SpriteAnimator(GameState.spriteSheets[13], 0, 0);
            sprite.playSequence(args[3], -1);
            currentType = args[3];
            spriteId = 13;
         }
         break;
      case 58:
         spawnArg = args[0];
         screenX = args[1];
         screenY = args[2];
         spriteLayer = 1;
         spriteId = -1;
         break;
      case 80:
         currentType = 11;
         spriteLayer = 0;
         sprite = new SpriteAnimator(GameState.spriteSheets[11], 0, 0);
         sprite.playSequence(0, -1);
         // setPosition acts on playerEntity, not on this, so it centres the new ball only when
         // playerEntity already refers to it.
         setPosition(0, 0);
         spriteId = 11;
         spriteId = 11;
         break;
      case 82:
         sprite = new SpriteAnimator(WidgetUtil.imageSets[5], 0, 0);
         sprite.playSequence(8, -1);
         spriteId = 5;
         break;
      case 83:
         spriteLayer = 0;
         pendingSound = true;
         sprite = new SpriteAnimator(WidgetUtil.imageSets[5], 0, 0);
         sprite.playSequence(40, -1);
         spriteId = 5;
         break;
      case 84:
         spriteLayer = 0;
         sprite = new SpriteAnimator(GameState.spriteSheets[8], 0, 0);
         sprite.playSequence(26, -1);
         spriteId = 8;
         break;
      case 100:
      case 101:
         spriteLayer = 0;
         spawnArg = args[0];
         screenX = args[1];
         screenY = args[2];
         screenY = args[4];
         // Code 22 makes this entity the targetEntity, parked at 384000, 384000, instead of a team
         // member.
         if(args[4] == 22) {
            (targetEntity = (BattleUnit)this).curX = 384000;
            targetEntity.curY = 384000;
         } else {
            int slotCode;
            if(type == 101) {
               slotCode = args[5];
            } else {
               slotCode = args[4];
            }

            // Slot codes 11 and above belong to the second team, which is side 1 or 0 depending on
            // homeIsFirst. In gameMode 12, codes 11 and above go to side 0 and the rest to side 1.
            // slot is the code modulo 11, so code 14 with homeIsFirst set lands on side 1, slot 3.
            int defaultSide = slotCode >= 11?(GameState.homeIsFirst?1:0):(GameState.homeIsFirst?0:1);
            if(GameState.gameMode == 12) {
               if(slotCode >= 11) {
                  side = 0;
               }
            } else {
               side = defaultSide;
            }

            int slot = slotCode % 11;
            ((BattleUnit)this).slot = slot;
            // Registers the unit in its side's roster and links its own and opposing side; the
            // unit starts unable to turn.
            Level.sides[side].units[slot] = (BattleUnit)this;
            Level.sides[side].units[slot].ownSide = Level.sides[side];
            Level.sides[side].units[slot].altZone = Level.sides[1 - side];
            Level.sides[side].units[slot].canTurn = false;
         }

         currentType = args[3];
         sprite = new SpriteAnimator(GameState.getAnimSprite(currentType), 0, 0);
         spriteId = 0;
         break;
      case 102:
         spriteLayer = 0;
         spawnArg = args[0];
         screenX = args[1];
         screenY = args[2];
         isActivated = true;
         // The first type-102 entity becomes the referee. The next fills flag slot 0, and each
         // later one takes flag slot SIDE_RIGHT, replacing any earlier one.
         if(refereeEntity == null) {
            refereeEntity = this;
            // The match's restarts read the referee as entityFront (placed at the foul, parked
            // after a goal).
            entityFront = this;
            // The free kick's start (Level.startFreeKick) and its aim show entityBack, which
            // nothing set, in animation 8: of the referee's gestures 1 to 9 the one the restart's
            // step 0 does not give him (chosen: the referee).
            entityBack = this;
         } else if(playerSlots[0] == null) {
            playerSlots[0] = (BattleUnit)this;
         } else {
            playerSlots[SIDE_RIGHT] = (BattleUnit)this;
         }

         currentType = 8;
         sprite = new SpriteAnimator(GameState.spriteSheets[8], 0, 0);
         spriteId = 8;
         break;
      default:
         break;
      }

   }

   /**
    * Keeps the ball with target. Until targetTime, each frame starts a setTarget move toward the
    * target's position plus its speed and a 1280 offset along its facing. After that the ball
    * copies the target's speed, falls if rising and has no friction. In Level.mode 0 it sits at
    * the target plus an offset: 1536 when phase2 is 0, 2048 along the stick for a human, otherwise
    * a 12-frame cycle of 2048, 2304, 2048 and 1792; halfOffset halves it.
    */
   protected final void followTarget(BattleUnit target) {
      BattleUnit activeUnit = BattleUnit.activeUnit2;
      if(Clock2.nowMillis() < targetTime) {
         int remaining = (int)(targetTime - Clock2.nowMillis());
         BattleUnit.setVelocity8Way(1280, target.facing2);
         setTarget(target.curX + BattleUnit.offsetX + target.speedX, target.curY + BattleUnit.offsetY + target.speedY, remaining);
      } else {
         playerEntity.speedX = target.speedX;
         playerEntity.speedY = target.speedY;
         if(playerEntity.speedZ > 0) {
            playerEntity.speedZ = -playerEntity.speedZ;
         }

         playerEntity.frictionX = 0;
         playerEntity.frictionY = 0;
         if(target.phase2 == 0) {
            BattleUnit.setVelocity8Way(1536, target.facing2);
         } else if(target.ownSide.active == 0 && GameState.isHumanControlled(target.animId2) && target.active) {
            if(BattleUnit.frameCounter % 12 < 3) {
               BattleUnit.setVelocity16Way(2048, GameState.toDirection(GameState.getStickX(target.animId2), GameState.getStickY(target.animId2)));
            } else if(BattleUnit.frameCounter % 12 >= 3 && BattleUnit.frameCounter % 12 < 6) {
               BattleUnit.setVelocity16Way(2048, GameState.toDirection(GameState.getStickX(target.animId2), GameState.getStickY(target.animId2)));
            } else if(BattleUnit.frameCounter % 12 >= 6 && BattleUnit.frameCounter % 12 < 9) {
               BattleUnit.setVelocity16Way(2048, GameState.toDirection(GameState.getStickX(target.animId2), GameState.getStickY(target.animId2)));
            } else {
               BattleUnit.setVelocity16Way(2048, GameState.toDirection(GameState.getStickX(target.animId2), GameState.getStickY(target.animId2)));
            }
         } else if(BattleUnit.frameCounter % 12 < 3) {
            BattleUnit.setVelocity8Way(2048, target.facing2);
         } else if(BattleUnit.frameCounter % 12 >= 3 && BattleUnit.frameCounter % 12 < 6) {
            BattleUnit.setVelocity8Way(2304, target.facing2);
         } else if(BattleUnit.frameCounter % 12 >= 6 && BattleUnit.frameCounter % 12 < 9) {
            BattleUnit.setVelocity8Way(2048, target.facing2);
         } else {
            BattleUnit.setVelocity8Way(1792, target.facing2);
         }

         if(Level.mode == 0) {
            playerEntity.curX = target.curX + BattleUnit.offsetX;
            playerEntity.curY = target.curY + BattleUnit.offsetY;
            if(BattleUnit.halfOffset) {
               playerEntity.curX = target.curX + (BattleUnit.offsetX >> 1);
               playerEntity.curY = target.curY + (BattleUnit.offsetY >> 1);
            }
         }

         shotType = 7;
         animatingFlag = false;
      }

   }

   /**
    * Draws the indicator for target. When the unit is on screen and following is on, it sits over
    * the unit's head at MARKER_HEIGHT and is drawn through draw. When the unit is off screen and
    * following is off, it sits at the screen edge nearest the unit, pointing toward it. It runs
    * only with the camera enabled, target.phase 0 and the target's side typeCode 0. The unit's
    * hasTarget is its on-screen flag from drawSprite.
    */
   public final void updateCamera(BattleUnit target, boolean follow) {
      float flippedScale = -100.0F;
      int edgeY = 0;
      int controlling = 1;
      if(!GameState.cameraDisabled && target != null && target.phase == 0 && target.ownSide.typeCode == 0) {
         if(target.hasTarget && follow) {
            screenX = target.screenX;
            screenY = target.screenY;
            screenZ = target.screenZ + Constants.MARKER_HEIGHT;
            flipX = false;
            flipY = false;
            if(target.canTurn && (target == BattleUnit.allyLeader || target == BattleUnit.secondaryTarget)) {
               setState(39, true);
            } else {
               setState(40, true);
            }

            hasTarget = true;
            // In gameMode 12 the marker draws only when controllingTeam matches the network state
            // or the unit can turn; offline it draws when controllingTeam is 0 or the unit can
            // turn.
            int firstTeam = Level.controllingTeam == 0?1:0;
            if(GameState.gameMode == 12) {
               if(Level.controllingTeam != NetworkSession.getState()) {
                  controlling = 0;
               }
            } else {
               controlling = firstTeam;
            }

            if((target.canTurn || controlling != 0) && (GameState.gameMode != 99 || target.hasTarget)) {
               Level.setControllingTeam(NetworkSession.getState());
               draw();
            }
         } else if(!follow && !target.hasTarget) {
            float[] screen = Rng.getActiveCamera().project(target.screenX, target.screenY, 0.0F);
            int deltaX = (int)screen[0] - GameState.screenWidth / 2;
            int deltaY = (int)screen[1] - GameState.screenHeight / 2;
            int edgeX;
            // The edge is chosen by the larger offset from the screen centre. At the top or
            // bottom, x is kept 5 from the sides, and the marker is flipped vertically at the top
            // or placed at Clock2's bottom y. At the left or right, x is 32 in from the side,
            // flipped horizontally on the left, and y is kept between 80 and screenHeight - 35.
            // States 39 and 40 serve top and bottom, 41 and 42 the sides; the first of each pair
            // is for a turning allyLeader or secondaryTarget.
            if(MathUtil.absInt(deltaY) >= MathUtil.absInt(deltaX)) {
               edgeX = GameState.clamp((int)screen[0], 5, GameState.screenWidth - 5);
               flipX = false;
               if(deltaY < 0) {
                  flipY = true;
               } else {
                  edgeY = Clock2.getBottomY();
                  flipY = false;
               }

               if(target.canTurn && (target == BattleUnit.allyLeader || target == BattleUnit.secondaryTarget)) {
                  setState(39, true);
               } else {
                  setState(40, true);
               }
            } else {
               edgeY = GameState.clamp((int)screen[1], 80, GameState.screenHeight - 35);
               flipY = false;
               if(deltaX < 0) {
                  edgeX = 32;
                  flipX = true;
               } else {
                  edgeX = GameState.screenWidth - 32;
                  flipX = false;
               }

               if(target.canTurn && (target == BattleUnit.allyLeader || target == BattleUnit.secondaryTarget)) {
                  setState(41, true);
               } else {
                  setState(42, true);
               }
            }

            sprite.setScale(flipX?-100.0F:100.0F, !flipY?100.0F:flippedScale);
            sprite.setPositionXY(edgeX, edgeY);
            sprite.draw();
         }
      }

   }

   /**
    * Tests whether this entity's move this step crosses an axis-aligned plane inside a rectangle;
    * if it does, moves the entity 1 unit off the crossing point on the side it came from. With
    * axis 1 the plane is a height and the rectangle spans x in [lo, hi] and y; with axis 2 it is a
    * y value, with x and z; with axis 3 it is an x value, with y and z. The second range is passed
    * upper bound first, and the end height is clamped at 0.
    */
   public final boolean clipSegment(int axis, int plane, int lo, int hi, int hi2, int lo2) {
      int a0;
      int b0;
      int c0;
      int a1;
      int b1;
      int c1;
      if(axis == 1) {
         a0 = curX;
         b0 = curY;
         c0 = curZ;
         a1 = curX + speedX;
         b1 = curY + speedY;
         c1 = curZ + speedZ;
         if(c1 < 0) {
            c1 = 0;
         }
      } else if(axis == 2) {
         a0 = curX;
         b0 = curZ;
         c0 = curY;
         a1 = curX + speedX;
         b1 = curZ + speedZ;
         c1 = curY + speedY;
         if(b1 < 0) {
            b1 = 0;
         }
      } else {
         a0 = curY;
         b0 = curZ;
         c0 = curX;
         a1 = curY + speedY;
         b1 = curZ + speedZ;
         c1 = curX + speedX;
         if(b1 < 0) {
            b1 = 0;
         }
      }

      if(c0 != plane) {
         // There is no crossing when the move neither starts on the plane nor ends on or beyond
         // it.
         if((c0 > plane || c1 < plane) && (c0 < plane || c1 > plane)) {
            return false;
         }

         // intersection of the movement segment with the plane
         int span = c1 - c0;
         // The crossing point is found by linear interpolation at the plane. The values are
         // shifted down by 8, so the low 8 bits of the result are lost. With c0 = 900, c1 = 1100
         // and the plane at 1000, it is the midpoint of the two ends.
         a0 = ((a0 >> 8) * (c1 - plane) + (a1 >> 8) * (plane - c0)) / span << 8;
         b0 = ((b0 >> 8) * (c1 - plane) + (b1 >> 8) * (plane - c0)) / span << 8;
      }

      if(a0 >= lo && a0 <= hi && b0 <= hi2 && b0 >= lo2) {
         if(axis == 1) {
            if(curX < a0) {
               curX = a0 - 1;
            } else {
               curX = a0 + 1;
            }

            if(curY < b0) {
               curY = b0 - 1;
            } else {
               curY = b0 + 1;
            }

            if(curZ < plane) {
               curZ = plane - 1;
            } else {
               curZ = plane + 1;
            }
         } else if(axis == 2) {
            if(curX < a0) {
               curX = a0 - 1;
            } else {
               curX = a0 + 1;
            }

            if(curZ < b0) {
               curZ = b0 - 1;
            } else {
               curZ = b0 + 1;
            }

            // For axes 2 and 3 the coordinate across the plane is written to playerEntity, and the
            // other two coordinates to this entity.
            if(curY < plane) {
               playerEntity.curY = plane - 1;
            } else {
               playerEntity.curY = plane + 1;
            }
         } else {
            if(curY < a0) {
               curY = a0 - 1;
            } else {
               curY = a0 + 1;
            }

            if(curZ < b0) {
               curZ = b0 - 1;
            } else {
               curZ = b0 + 1;
            }

            if(curX < plane) {
               playerEntity.curX = plane - 1;
            } else {
               playerEntity.curX = plane + 1;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   final void playAnimation(int id) {
      if(sprite != null) {
         sprite.playSequence(id, -1);
      }

   }

   /**
    * Sets flag bits and reapplies the mirror from bit 1: when set, the x scale is -100 and flipX
    * is true; when clear, 100 and false.
    */
   final void addFlags(int flags) {
      flagBits |= flags;
      if((flagBits & 1) == 0) {
         if(sprite != null) {
            sprite.setScale(100.0F, 100.0F);
            flipX = false;
         }
      } else if(sprite != null) {
         sprite.setScale(-100.0F, 100.0F);
         flipX = true;
      }

   }

   /**
    * Clears flag bits and reapplies the mirror from bit 1 the same way.
    */
   final void removeFlags(int flags) {
      flagBits &= ~flags;
      if((flagBits & 1) == 0) {
         if(sprite != null) {
            sprite.setScale(100.0F, 100.0F);
            flipX = false;
         }
      } else if(sprite != null) {
         sprite.setScale(-100.0F, 100.0F);
         flipX = true;
      }

   }

   /**
    * Deflects the ball off a unit and precomputes the new path. A unit outside slot 0 sends it at
    * its current speed in the unit's facing, kept at 96/256. A slot-0 unit in autoMode sends it
    * along x at 250, positive when its side faces left and negative otherwise. Other slot-0 cases
    * bounce by facing and action code, with a random scale of 128 to 256. Speeds are then clamped
    * to ±2560, and leadUnit is set to the unit.
    */
   protected final void steerAi(BattleUnit unit) {
      boolean randomizeSpeed = true;
      int bounceScale;
      if(unit.slot == 0) {
         bounceScale = GameState.randomInt(startTierA * 64, startTierB * 64);
      } else {
         bounceScale = 96;
      }

      if(unit.slot != 0) {
         int speedMag = GameState.distance(playerEntity.speedX, playerEntity.speedY);
         int angle = GameState.randomInt(-45, 45) + unit.facing2 * 45;
         // The speed magnitude is kept and re-aimed at facing2 * 45 degrees plus a random -45 to
         // 45, with y taken as minus the sine.
         playerEntity.speedY = -(MathUtil.sinLookup(MathUtil.degreesToUnits(angle)) * speedMag) >> GameConfig.trigShift;
         playerEntity.speedX = speedMag * MathUtil.cosLookup(MathUtil.degreesToUnits(angle)) >> GameConfig.trigShift;
         bounce(-1, bounceScale);
         randomizeSpeed = false;
      } else if(unit.autoMode) {
         playerEntity.speedX = (unit.ownSide.facingLeft?-1:1) * 1000;
         playerEntity.speedY = 0;
         bounce(3, 128);
         randomizeSpeed = false;
      } else if(unit.facing2 != 0 && unit.facing2 != 4) {
         // Slot 0 with phase2 7 and facing2 other than 0 and 4: shouldJump is true for actions
         // 113, 114 and 123, shouldTaunt for 126 and 127 on a blinkRate roll, shouldDodge for 122
         // and 123, shouldWalk for 103, 114 and 100. A jump while the ball falls, or a taunt,
         // reverses the height speed. Otherwise x is reversed and reversed back, which halves it.
         if(unit.slot == 0 && unit.phase2 == 7 && unit.actionCode2 != 102) {
            boolean shouldJump = unit.actionCode2 == 113 || unit.actionCode2 == 114 || unit.actionCode2 == 123;
            boolean shouldTaunt = (unit.actionCode2 == 126 || unit.actionCode2 == 127) && BattleUnit.lerpScaled(unit.blinkRate, 15, 3) > GameState.randomInt(0, 100);
            boolean shouldDodge = unit.actionCode2 == 122 || unit.actionCode2 == 123;
            boolean shouldWalk = unit.actionCode2 == 103 || unit.actionCode2 == 114 || unit.actionCode2 == 100;
            int coin = GameState.randomInt(0, 10);
            if(shouldJump && playerEntity.speedZ < 0 || shouldTaunt) {
               bounce(1, bounceScale);
            } else {
               bounce(3, bounceScale);
               playerEntity.speedX = -playerEntity.speedX;
            }

            // shouldDodge doubles x and throws the ball up at 12 to 15 (shifted by 8). Action 122
            // instead reverses x and doubles it again, with a lower lift of 8 to 12.
            if(shouldDodge) {
               playerEntity.speedX = playerEntity.speedX << 1;
               playerEntity.speedZ = GameState.randomInt(12, 15) << 8;
               if(unit.actionCode2 == 122) {
                  playerEntity.speedZ = GameState.randomInt(8, 12) << 8;
                  playerEntity.speedX = -playerEntity.speedX << 1;
               }
            } else if(playerEntity.anchorY >> 8 > GameState.goalPostMaxY >> 1 || playerEntity.anchorY >> 8 < GameState.goalPostMinY >> 1) {
               int minSpeed = BattleUnit.lerpScaled(unit.blinkRate, 2100, 3000);
               int maxSpeed = BattleUnit.lerpScaled(unit.blinkRate, 2300, 3000);
               playerEntity.speedY = GameState.randomInt(minSpeed, maxSpeed) * BattleUnit.cameraSpeed / 10;
               if(shouldWalk) {
                  playerEntity.speedY = -playerEntity.speedY;
               }

               playerEntity.speedX = coin > 5?playerEntity.speedX:-playerEntity.speedX;
            } else if(shouldJump) {
               if(shouldDodge) {
                  playerEntity.speedX = playerEntity.speedX << 1;
               } else {
                  playerEntity.speedX = coin > 5?playerEntity.speedX << 1:-playerEntity.speedX << 1;
               }

               playerEntity.speedZ = GameState.randomInt(12, 15) << 8;
               playerEntity.speedY = -(GameState.randomInt(1, 3) * playerEntity.speedY);
            } else {
               playerEntity.speedX = -playerEntity.speedX;
               randomizeSpeed = false;
            }
         } else {
            bounce(3, bounceScale);
            randomizeSpeed = false;
         }
      } else {
         // Facing 0 or 4 reverses y. Dodge actions 122 and 123 also quadruple y, lift the ball 8
         // to 12 (shifted by 8), and reverse x when randomInt(0, 2) is above 0.
         bounce(2, bounceScale);
         if(unit.actionCode2 == 122 || unit.actionCode2 == 123) {
            playerEntity.speedY = playerEntity.speedY << 2;
            playerEntity.speedZ = GameState.randomInt(8, 12) << 8;
            if(GameState.randomInt(0, 2) > 0) {
               playerEntity.speedX = -playerEntity.speedX;
            }
         } else {
            randomizeSpeed = false;
         }
      }

      playerEntity.speedX = GameState.clamp(playerEntity.speedX, -2560, 2560);
      playerEntity.speedY = GameState.clamp(playerEntity.speedY, -2560, 2560);
      // The direction is rebuilt from the clamped speeds, at length 256.
      int speedMag = GameState.distance(playerEntity.speedX, playerEntity.speedY);
      dirX = 0;
      dirY = 0;
      if(speedMag != 0) {
         dirX = (playerEntity.speedX << 8) / speedMag;
         dirY = (playerEntity.speedY << 8) / speedMag;
      }

      // Branches that cleared randomizeSpeed get a random height speed between half and all of the
      // horizontal speed; branches that kept it either set their own height speed or keep the
      // bounced one.
      if(!randomizeSpeed) {
         playerEntity.speedZ = GameState.randomInt(speedMag >> 1, speedMag);
      }

      // Only x is moved to the unit before simulating; y stays the ball's own.
      playerEntity.curX = unit.curX;
      simulatePath(-1, 0);
      BattleUnit.leadUnit = unit;
   }

   /**
    * Like setAnimation, but for entities whose state number is a sequence of their own sprite:
    * there is no set mapping, and playSequence always gets -1.
    */
   protected final void setState(int state, boolean force) {
      if(force || currentAnim != state) {
         currentAnim = state;
         animFrame = 0;
         animTick = 0;
         animFinished = false;
         sprite.playSequence(state, -1);
         currentTile = sprite.getCurrentTile();
      }

   }

   /**
    * Projects the world position through GameState and keeps the screen result in
    * screenX/screenY/screenZ; drawSprite calls this every frame.
    */
   public final void updateScreenPosition() {
      GameState.project(curX, curY, curZ);
      screenX = GameState.screenX;
      screenY = GameState.screenY;
      screenZ = GameState.screenZ;
   }

   /**
    * Draws one entity according to its type. Type 38 uses the generic path below, and only in
    * replays. Type 102 is skipped while zoomed out unless it is a replay with gameMode 0 or below;
    * otherwise it falls through to drawSprite like 80, 100 and 101. Types 83 and 84 use the
    * generic path, and every other type draws nothing.
    */
   public final void draw() {
      switch(typeCode) {
      case 38:
         if(GameState.isReplay) {
            break;
         }

         return;
      case 102:
         if(Rng.isZoomedOut() && (!GameState.isReplay || GameState.isReplay && GameState.gameMode > 0)) {
            return;
         }
      case 80:
      case 100:
      case 101:
         drawSprite();
         return;
      case 83:
      case 84:
         break;
      default:
         return;
      }

      // Generic path: it needs a sprite id of 0 or more and either pendingSound or a loaded sheet.
      // The stored screen fields are projected with the active camera and only that point is
      // tested; off-screen entities still draw during a replay. The arrow, pointer and marker
      // entities are not added to the draw list.
      if(spriteId >= 0 && (pendingSound || GameState.spriteSheets[spriteId] != null)) {
         if(typeCode == 83) {
            sprite.setScale(flipX?-100.0F:100.0F, flipY?-100.0F:100.0F);
         }

         int tx = screenX;
         int ty = screenY;
         int tz = screenZ;
         float[] projected = Rng.getActiveCamera().project(tx, ty, tz);
         screenRect[0] = (int)projected[0];
         screenRect[1] = (int)projected[1];
         hasTarget = isInsideBounds(screenRect);
         if(GameState.isReplay || hasTarget) {
            if(sprite != null) {
               sprite.setPosition(tx, ty, tz);
               sprite.renderWithTransform();
               if(this != arrowEntity && this != pointerEntity && this != markerEntity) {
                  GameState.addDrawItem(spriteId, tx, ty, tz, flipX, flipY, sprite.getSequence(), sprite.getFrameIndex(), sprite.getOverlayPalette(), false);
               }
            } else {
               // Without an animator, the sheet's first frame of currentType is painted at
               // playerScale.
               GameState.spriteSheets[spriteId].paintFrame3D(GameState.spriteSheets[spriteId].getAnimFrameFrameId(currentType, 0), (float)tx, (float)ty, (float)tz, (float)DebugRenderer.playerScale, (float)DebugRenderer.playerScale, 0.0F);
               GameState.addDrawItem(spriteId, tx, ty, tz, false, false, currentType, 0, GameState.spriteSheets[spriteId].getCurrentPalette(), false);
            }
         }
      }
   }

   /**
    * Renders units, the referee and flags, and the ball at DebugRenderer.playerScale, adding each
    * to the draw list. Units get their kit colour map and palette every frame. The ball adds a
    * shadow sized by its height and a direction frame, and may be hidden. Each entity tests its
    * visibility with a margin and records the result in hasTarget.
    */
   public final void drawSprite() {
      float scale = DebugRenderer.playerScale;
      sprite.setScale(flipX?-scale:scale, scale);
      updateScreenPosition();
      int tx = screenX;
      int ty = screenY;
      int tz = screenZ;
      int colorBits = 0;
      if(typeCode == 100 || typeCode == 101 || typeCode == 102) {
         BattleUnit unit = (BattleUnit)this;
         // In set piece 12 with a team chosen, targetEntity wears that team's kit. Team 2 is read
         // as 0, and the player is the first found among three starter slots, or among three bench
         // slots when isAwayTeam is 0.
         if(unit == targetEntity && Level.setPieceType == 12 && GameState.selectedTeam != -1) {
            int team;
            if(GameState.selectedTeam == 2) {
               team = 0;
            } else {
               team = GameState.selectedTeam;
            }

            int player = 0;
            if(GameState.isAwayTeam(team) != 0) {
               for(int i = 0; i < 3; ++i) {
                  player = GameState.getStarterIndex(team, i);
                  if(player != -1) {
                     break;
                  }
               }
            } else {
               for(int i = 0; i < 3; ++i) {
                  player = GameState.getBenchIndex(team, i);
                  if(player != -1) {
                     break;
                  }
               }
            }

            sprite.setOverlayPalette(-1);
            // Colour key: kit fields 2, 3, 1 and 0 go to bits 3, 5, 7 and 9 upward, and the low
            // bits carry the team or, for a keeper, kitOffsets + 2. Only 12 bits are used for the
            // map lookup, and a keeper with no map gets map 1.
            int kitBits = GameState.kitColors[team][player][0] << 9 | (GameState.kitColors[team][player][2] << 3 | GameState.kitColors[team][player][3] << 5 | GameState.kitColors[team][player][1] << 7);
            boolean isKeeper = GameState.getPlayerRole(team, player) == 0;
            if(isKeeper) {
               colorBits = GameState.kitOffsets[team] + 2 | kitBits;
            } else {
               colorBits = kitBits | team;
            }

            int colorMap = GameState.getColorMapId(colorBits & 4095);
            sprite.getFrameSet().setColorMap(isKeeper && colorMap == -1?1:colorMap);
            sprite.getFrameSet().setCurrentPalette(GameState.kitColors[team][player][4]);
         }

         // Units not in phase 0 are not drawn.
         if(unit.phase != 0) {
            return;
         }
      }

      if(this == playerEntity) {
         if(GameState.isReplay) {
            return;
         }

         if(inputLockedFlag) {
            GameState.uiSprites[7].setSpriteCallback(Clock.overlay);
         } else {
            GameState.uiSprites[7].setSpriteCallback(null);
         }

         if(Rng.debugEnabled) {
            DebugRenderer.drawNavigationPath();
         }

         // The ball is hidden while respawnFlag is set, and while input is locked and allyLeader's
         // sprite has transformed vertices. It is also hidden when it is off the pitch with no
         // allyLeader while leadUnit performs action 60, 61 or 63, and when a chase is ready and
         // leadUnit has the smaller y.
         if(inputLockedFlag && BattleUnit.allyLeader != null && BattleUnit.allyLeader.sprite.getTransformedVertices() != null || respawnFlag) {
            return;
         }

         if(!GameState.isOnPitch(curX, curY, 0) && BattleUnit.allyLeader == null && BattleUnit.leadUnit != null) {
            BattleUnit unit = BattleUnit.leadUnit;
            if(unit.actionCode2 == 60 || unit.actionCode2 == 61 || unit.actionCode2 == 63) {
               return;
            }
         }

         if(BattleUnit.isChaseReady() && BattleUnit.leadUnit.curY < curY) {
            return;
         }

         // Shadow on the ground below the ball: frame 23 below 18 << 8, one frame more for each
         // further 18 << 8 of height, up to frame 29; at height 10000 it is frame 25.
         GameState.project(curX, curY, 0);
         shadowX = GameState.screenX;
         shadowY = GameState.screenY;

         // shadow size depends on the ball height
         for(int level = 0; level <= 6; ++level) {
            if(curZ < (level + 1) * 18 << 8 || level == 6) {
               GameState.spriteSheets[11].paintFrame3D(GameState.spriteSheets[11].getAnimFrameFrameId(level + 23, 0), (float)shadowX, (float)shadowY, 0.0F, scale, scale, 0.0F);
               GameState.addDrawItem(11, shadowX, shadowY, 0, false, false, level + 23, 0, 0, false);
               break;
            }
         }

         // Octants 5 to 7 are drawn as 3 to 1, mirrored, so frames 0 to 4 cover all eight
         // directions.
         int speedSum = MathUtil.absInt(speedX) + MathUtil.absInt(speedY) + MathUtil.absInt(speedZ);
         int anim = BattleUnit.directionOctant(speedX, speedY) & 7;
         sprite.setScale(anim > 4?-scale:scale, scale);
         if(anim > 4) {
            anim = 8 - anim;
         }

         anim += 0;
         setAnimation(anim, false, true);
         // A ball whose summed speed is at most 256 is drawn as still frame 0 at the shadow's
         // screen position, and the rest is skipped.
         if(speedSum <= 256) {
            GameState.spriteSheets[11].setCurrentPalette(GameState.ballPalette);
            GameState.spriteSheets[11].paintFrame3D(GameState.spriteSheets[11].getAnimFrameFrameId(0, 0), (float)shadowX, (float)shadowY, 0.0F, scale, scale, 0.0F);
            GameState.addDrawItem(11, tx, ty, 0, flipX, flipY, 0, 0, GameState.ballPalette, false);
            return;
         }

         sprite.getFrameSet().setCurrentPalette(GameState.ballPalette);
      }

      sprite.setPosition(tx, ty, tz);
      float[] screen = Rng.getActiveCamera().project(tx, ty, 0.0F);
      // On-screen test on the ground point, using a rectangle from x = -55 to screenWidth + 55 and
      // from y = 0 to screenHeight + 110. The result is kept in hasTarget, which updateCamera
      // reads.
      hasTarget = GameState.pointInRect((int)screen[0], (int)screen[1], -55, 0, GameState.screenWidth + 110, GameState.screenHeight + 110);
      if(hasTarget) {
         if((typeCode == 100 || typeCode == 101) && this != targetEntity) {
            BattleUnit unit = (BattleUnit)this;
            sprite.setOverlayPalette(-1);
            if(typeCode == 100) {
               colorBits = unit.ownSide.sideIndex;
            } else if(typeCode == 101) {
               colorBits = GameState.kitOffsets[unit.ownSide.sideIndex] + 2;
            }

            // Substituted players are drawn in their replacement's kit.
            int team = unit.ownSide.sideIndex;
            byte player = GameState.lineup[team][unit.slot];
            if(GameState.isReplaced(team, player)) {
               player = GameState.getReplacement(team, player);
            }

            int colorMap = GameState.getColorMapId((GameState.kitColors[team][player][2] << 3 | colorBits | GameState.kitColors[team][player][3] << 5 | GameState.kitColors[team][player][1] << 7 | GameState.kitColors[team][player][0] << 9) & 4095);
            sprite.getFrameSet().setColorMap(typeCode == 101 && colorMap == -1?1:colorMap);
            sprite.getFrameSet().setCurrentPalette(GameState.kitColors[team][player][4]);
         }

         // Referee sequence 0 gets the overlay callback for this render only.
         if(typeCode == 102 && sprite.getSequence() == 0) {
            sprite.getFrameSet().setSpriteCallback(Clock.overlay);
         }

         sprite.renderWithTransform();
         if(typeCode == 102) {
            sprite.getFrameSet().setSpriteCallback(null);
         }

         if(Rng.debugEnabled) {
            if(typeCode == 101) {
               DebugRenderer.drawEntityDebug((BattleUnit)this);
            }

            if(typeCode == 80) {
               DebugRenderer.drawLabel(playerEntity);
            }
         }

         boolean showNames = GameState.showPlayerNames;
         boolean showNamesAgain = GameState.showPlayerNames;
         if(typeCode != 100 && typeCode != 101) {
            if(this == playerEntity) {
               GameState.addDrawItem(spriteId, tx, ty, tz, flipX, flipY, sprite.getSequence(), sprite.getFrameIndex(), GameState.ballPalette, false);
            } else {
               GameState.addDrawItem(spriteId, tx, ty, tz, flipX, flipY, sprite.getSequence(), sprite.getFrameIndex(), sprite.getOverlayPalette(), false);
            }
         } else {
            // Units store an on-screen box in a five-entry ring of x, top y, width and height. x
            // comes from a point 55 to the left at the feet, the top from a point 110 above, the
            // width from the matching point 55 to the right, and the height from the top down to
            // the feet.
            BattleUnit unit = (BattleUnit)this;
            float[] head = Rng.getActiveCamera().project(tx, ty, tz + 110);
            unit.screenBounds[(unit.boundsIndex % 5 << 2) + 1] = (int)head[1];
            float[] leftFoot = Rng.getActiveCamera().project(tx - 55, ty, tz - 10);
            unit.screenBounds[unit.boundsIndex % 5 << 2] = (int)leftFoot[0];
            float[] rightFoot = Rng.getActiveCamera().project(tx + 55, ty, tz - 10);
            unit.screenBounds[(unit.boundsIndex % 5 << 2) + 2] = (int)rightFoot[0] - unit.screenBounds[unit.boundsIndex % 5 << 2];
            unit.screenBounds[(unit.boundsIndex % 5 << 2) + 3] = (int)rightFoot[1] - unit.screenBounds[(unit.boundsIndex % 5 << 2) + 1];
            ++unit.boundsIndex;
            boolean autoControlled = unit.autoControlled;
            // The draw item packs the colour map above the palette, starting at bit 12.
            GameState.addDrawItem(GameState.getAnimSet(currentAnim), tx, ty, tz, flipX, flipY, currentAnim, sprite.getFrameIndex(), sprite.getFrameSet().getCurrentPalette() | sprite.getFrameSet().getColorMap() << 12, true);
         }
      }

   }

   /**
    * Per-frame ball logic after updatePosition has moved the ball: a stall check for passes and
    * friction and gravity for shot type 7, then, for path shots, goal-frame, wall and re-landing
    * handling. For every shot type it then fills the trailing points and runs the checks that stop
    * the ball at a blocking unit.
    */
   public final void update() {
      // A ball rolling in weather type 1 lays a trail point each frame.
      if(GameState.weatherType == 1 && (speedX != 0 || speedY != 0) && curZ == 0) {
         GameState.project(curX, curY, curZ);
         trailPoints[trailIndex * 3] = GameState.screenX;
         trailPoints[trailIndex * 3 + 1] = GameState.screenY;
         trailPoints[trailIndex * 3 + 2] = 0;
         trailIndex = (trailIndex + 1) % 4;
      }

      if(animatingFlag && Level.mode != 0) {
         animatingFlag = false;
      }

      moveBlock: {
         switch(shotType) {
         case 0:
            // On every tenth bounced frame without a collision, a pass whose aim is more than 1280
            // from the path point 9 steps ahead is flagged, so its aim is recomputed.
            if(bouncedFlag) {
               ++stallCounter;
               if(!collidedFlag && stallCounter >= 10) {
                  if(GameState.distance(anchorX - pathX[pathIndex + 10 - 1], anchorY - pathY[pathIndex + 10 - 1]) > 1280) {
                     collidedFlag = true;
                  }

                  stallCounter = 0;
               }
            }
            break;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 8:
         case 9:
            break;
         case 6:
            anchorX = curX;
            anchorY = curY;
            break moveBlock;
         case 7:
            // Each axis decays by its friction without changing sign: speed 5 with friction 2
            // gives 3, then 1, then 0. When all three speeds are 0 the ball rests, as shot type 6.
            if((speedX - frictionX) * frictionX >= 0) {
               speedX -= frictionX;
            } else {
               speedX = 0;
            }

            if((speedY - frictionY) * frictionY >= 0) {
               speedY -= frictionY;
            } else {
               speedY = 0;
            }

            if(curZ > 0) {
               speedZ -= gravity;
            } else {
               speedZ = 0;
            }

            if(speedX == 0 && speedY == 0 && speedZ == 0) {
               curZ = 0;
               shotType = 6;
            }
            break moveBlock;
         default:
            break moveBlock;
         }

         // For path shots the speed is set to the step toward this frame's target point: the path
         // point inside the goal volume, the interpolated cursor point otherwise. The collision
         // tests below then see the move the ball is about to make, and the step's stored flags
         // are merged in.
         if(isInBounds()) {
            speedX = pathX[pathIndex] - curX;
            speedY = pathY[pathIndex] - curY;
            speedZ = pathZ[pathIndex] - curZ;
         } else {
            int index;
            if(pathCursor != 0) {
               index = pathCursor >> 8;
            } else {
               index = 0;
            }

            int x0 = pathX[index];
            int y0 = pathY[index];
            int z0 = pathZ[index];
            int x1 = pathX[index + 1];
            int y1 = pathY[index + 1];
            int z1 = pathZ[index + 1];
            int nextX = x0 + ((x1 - x0) * (pathCursor & 255) >> 8);
            int nextY = y0 + ((y1 - y0) * (pathCursor & 255) >> 8);
            int nextZ = ((z1 - z0) * (pathCursor & 255) >> 8) + z0;
            speedX = nextX - curX;
            speedY = nextY - curY;
            speedZ = nextZ - curZ;
         }

         bouncedFlag |= pathDone[pathIndex];
         collidedFlag |= pathHit[pathIndex];
         // goal collisions are computed for the positive side only
         boolean mirrored = curX < 0;
         if(mirrored) {
            speedX = -speedX;
            curX = -curX;
            dirX = -dirX;
            pathX[pathIndex] = -pathX[pathIndex];
         }

         // backX is the goal's back plane: goalDepthX once the ball has been inside the goal,
         // goalOuterX before that.
         postHitSide = -1;
         int backX = GameState.goalDepthX << 8;
         if(!insideGoal) {
            if(isInBounds()) {
               insideGoal = true;
               backX = GameState.goalDepthX << 8;
            } else {
               backX = GameState.goalOuterX << 8;
            }
         }

         int iterations = 0;
         boolean hitSideNet = false;
         boolean hitPost = false;

         // Makes up to 11 passes while the ball is within 12032 of the goal line, each resolving
         // one contact and retrying. The loop stops when the ball is in front of the line moving
         // away, or when nothing is hit.
         while(curX > (GameState.goalLineX << 8) - 12032 && iterations <= 10) {
            ++iterations;
            if(curX < GameState.goalLineX << 8 && speedX < 0) {
               break;
            }

            // Posts are circles of half the post thickness at each post's y. Once a side net has
            // been hit this frame, posts are no longer tested.
            boolean nearPost = isHitting(GameState.goalLineX << 8, GameState.goalPostMinY << 8, GameState.postThickness << 7, GameState.crossbarHeight << 8);
            if(!hitSideNet && (nearPost || isHitting(GameState.goalLineX << 8, GameState.goalPostMaxY << 8, GameState.postThickness << 7, GameState.crossbarHeight << 8))) {
               boolean nudge;
               if(nearPost) {
                  chooseWallSide(GameState.goalLineX << 8, GameState.goalPostMinY << 8, GameState.postThickness << 7);
                  nudge = Level.isNearPost(curX, curY, GameState.goalLineX << 8, GameState.goalPostMinY << 8, GameState.postThickness << 7);
               } else {
                  chooseWallSide(GameState.goalLineX << 8, GameState.goalPostMaxY << 8, GameState.postThickness << 7);
                  nudge = Level.isNearPost(curX, curY, GameState.goalLineX << 8, GameState.goalPostMaxY << 8, GameState.postThickness << 7);
               }

               // After the post reverses one component, speedY becomes the old speed minus
               // |speedX| and the direction is renormalised to 256. A ball moving toward +x that
               // would end at or behind the goal line is placed at goalLineX + 1.
               int speed = GameState.distance(speedX, speedY);
               if(nudge) {
                  // When Level.isNearPost reports the ball near the post, the ball is moved half a
                  // post thickness further along its speed.
                  curX += (GameState.postThickness << 7) * speedX / speed;
                  curY += (GameState.postThickness << 7) * speedY / speed;
               }

               GameState.postHit = true;
               if(nearPost) {
                  postHitSide = 0;
               } else {
                  postHitSide = 3;
               }

               speedY = speed - MathUtil.absInt(speedX);
               BattleUnit.normalizeVector(256, playerEntity.speedX, playerEntity.speedY);
               dirX = BattleUnit.offsetX;
               dirY = BattleUnit.offsetY;
               if(speedX > 0 && curX + playerEntity.speedX >> 8 <= GameState.goalLineX) {
                  curX = GameState.goalLineX + 1 << 8;
               }

               GameState.playSound(23);
               if(1 - Level.attackingTeam == 0 && Level.kickCount != 0) {
                  GameState.playSound(205);
               } else if(Level.kickCount != 0) {
                  GameState.playSound(206);
               }

               hitPost = true;
               continue;
            }

            // Side nets stand at each post's y, from the goal line back to backX and up to the
            // crossbar. A hit halves and reverses y, then scales all speeds by 64/256.
            if(clipSegment(2, GameState.goalPostMinY << 8, GameState.goalLineX << 8, backX, GameState.crossbarHeight << 8, 0)) {
               bounce(2, 64);
               boolean nudge = Level.isNearPost(curX, curY, GameState.goalLineX << 8, GameState.goalPostMinY << 8, GameState.postThickness << 7);
               int speed = GameState.distance(speedX, speedY);
               if(nudge) {
                  curX += (GameState.postThickness << 7) * speedX / speed;
                  curY += (GameState.postThickness << 7) * speedY / speed;
               }

               postHitSide = 0;
               hitSideNet = true;
               continue;
            }

            if(clipSegment(2, GameState.goalPostMaxY << 8, GameState.goalLineX << 8, backX, GameState.crossbarHeight << 8, 0)) {
               bounce(2, 64);
               boolean nudge = Level.isNearPost(curX, curY, GameState.goalLineX << 8, GameState.goalPostMaxY << 8, GameState.postThickness << 7);
               int speed = GameState.distance(speedX, speedY);
               if(nudge) {
                  curX += (GameState.postThickness << 7) * speedX / speed;
                  curY += (GameState.postThickness << 7) * speedY / speed;
               }

               postHitSide = 3;
               hitSideNet = true;
               continue;
            }

            // Crossbar face, tested only when the ball moves toward the goal: within the posts in
            // y and within half a thickness of the bar's height at the goal line. x is reversed at
            // 128/256, then randomised, and z takes the rest of the x-z speed with a random sign.
            if(speedX > 0 && clipSegment(3, GameState.goalLineX << 8, GameState.goalPostMinY << 8, GameState.goalPostMaxY << 8, (GameState.crossbarHeight << 8) + (GameState.postThickness << 7), (GameState.crossbarHeight << 8) - (GameState.postThickness << 7))) {
               bounce(3, 128);
               GameState.project(playerEntity.curX, playerEntity.curY, playerEntity.curZ);
               GameState.postHit = true;
               postHitSide = 3;
               int speed = GameState.distance(speedX, speedZ);
               speedX = GameState.randomInt(speedX, speedX * 3 / 4);
               speedZ = speed - MathUtil.absInt(speedX);
               if(GameState.randomInt(0, 1) == 0) {
                  speedZ = -speedZ;
               }

               BattleUnit.normalizeVector(256, playerEntity.speedX, playerEntity.speedY);
               dirX = BattleUnit.offsetX;
               dirY = BattleUnit.offsetY;
               if(speedX > 0 && curX + playerEntity.speedX >> 8 <= GameState.goalLineX) {
                  curX = GameState.goalLineX + 1 << 8;
               }

               GameState.playSound(23);
               GameState.playCommentary(152);
               if(1 - Level.attackingTeam == 0 && Level.kickCount != 0) {
                  GameState.playSound(205);
                  continue;
               }

               if(Level.kickCount != 0) {
                  GameState.playSound(206);
               }
               continue;
            }

            // Roof of the net at crossbar height: hit from below, the ball bounces down at 64/256
            // and the loop retries; hit from above, it bounces up at full scale and the loop ends.
            if(clipSegment(1, GameState.crossbarHeight << 8, GameState.goalLineX << 8, backX, GameState.goalPostMaxY << 8, GameState.goalPostMinY << 8)) {
               if(speedZ > 0) {
                  bounce(1, 64);
                  postHitSide = 3;
                  continue;
               }

               bounce(1, 256);
               postHitSide = 3;
            } else if(clipSegment(3, backX, GameState.goalPostMinY << 8, GameState.goalPostMaxY << 8, GameState.crossbarHeight << 8, 0)) {
               // Back net: the third of its width nearest goalPostMinY is side 0, the third
               // nearest goalPostMaxY is side 1, and the middle is 2. The ball rebounds with x
               // reversed at 64/256.
               if(clipSegment(3, backX, GameState.goalPostMinY << 8, GameState.goalPostMinY + MathUtil.absInt(GameState.goalPostMaxY - GameState.goalPostMinY) / 3 << 8, GameState.crossbarHeight << 8, 0)) {
                  postHitSide = 0;
               } else if(clipSegment(3, backX, GameState.goalPostMaxY - MathUtil.absInt(GameState.goalPostMaxY - GameState.goalPostMinY) / 3 << 8, GameState.goalPostMaxY << 8, GameState.crossbarHeight << 8, 0)) {
                  postHitSide = 1;
               } else {
                  postHitSide = 2;
               }

               bounce(3, 64);
               continue;
            }
            break;
         }

         // Undoes the mirroring so the ball is back on its true side.
         if(mirrored) {
            speedX = -speedX;
            curX = -curX;
            dirX = -dirX;
            pathX[pathIndex] = -pathX[pathIndex];
         }

         // Any contact rebuilds the path and shakes the view. A post hit whose next four path
         // points never enter the goal volume also gets commentary 152.
         if(postHitSide != -1) {
            simulatePath(-1, 0);
            GameState.playSound(38);
            Rng.shake();
            if(hitPost) {
               int savedX = curX;
               int savedY = curY;
               int savedZ = curZ;

               for(int i = 1; i <= 4; ++i) {
                  curX = pathX[i];
                  curY = pathY[i];
                  curZ = pathZ[i];
                  if(isInBounds()) {
                     hitPost = false;
                     break;
                  }
               }

               curX = savedX;
               curY = savedY;
               curZ = savedZ;
               if(hitPost) {
                  GameState.playCommentary(152);
               }
            }
         }

         // Boards around the pitch: crossing a wall plane beyond the pitch edge halves and
         // reverses that component, scales all speeds by 128/256 and rebuilds the path.
         if(speedY > 0 && curY > 86272 && clipSegment(2, GameState.wallMaxY << 8, GameState.wallMinX << 8, GameState.wallMaxX << 8, GameState.wallHeight << 8, 0)) {
            bounce(2, 128);
            simulatePath(-1, 0);
         } else if(speedY < 0 && curY < -86272 && clipSegment(2, GameState.wallMinY << 8, GameState.wallMinX << 8, GameState.wallMaxX << 8, GameState.wallHeight << 8, 0)) {
            bounce(2, 128);
            simulatePath(-1, 0);
         } else if(speedX > 0 && curX > 135168 && clipSegment(3, GameState.wallMaxX << 8, GameState.wallMinY << 8, GameState.wallMaxY << 8, GameState.wallHeight << 8, 0)) {
            bounce(3, 128);
            simulatePath(-1, 0);
         } else if(speedX < 0 && curX < -86272 && clipSegment(3, GameState.wallMinX << 8, GameState.wallMinY << 8, GameState.wallMaxY << 8, GameState.wallHeight << 8, 0)) {
            bounce(3, 128);
            simulatePath(-1, 0);
         }

         if(collidedFlag) {
            // Airborne shots other than passes find their new landing point by running the rest of
            // the flight forward from the next step, with air friction, until height reaches 0.
            // Only the end point is kept, in anchorX/anchorY, and the ball is restored.
            if(shotType != 0 && (curZ > 0 || speedZ != 0)) {
               // run the flight to the ground to find the new landing point
               int savedX = curX;
               int savedY = curY;
               int savedZ = curZ;
               int savedVX = speedX;
               int savedVY = speedY;
               int savedVZ = speedZ;
               curX += speedX;
               curY += speedY;
               curZ += speedZ;
               frictionX = dirX * airFriction >> 8;
               frictionY = dirY * airFriction >> 8;

               while(curZ > 0) {
                  speedZ -= gravity;
                  updateSpeed(-1);
                  applyFriction();
                  curX += speedX;
                  curY += speedY;
                  curZ += speedZ;
               }

               anchorX = curX;
               anchorY = curY;
               curX = savedX;
               curY = savedY;
               curZ = savedZ;
               speedX = savedVX;
               speedY = savedVY;
               speedZ = savedVZ;
            } else {
               // Grounded balls and passes take the path point 9 steps ahead as their aim.
               anchorX = pathX[pathIndex + 10 - 1];
               anchorY = pathY[pathIndex + 10 - 1];
            }

            collidedFlag = false;
         }

         // A ball with no speed left comes to rest. In Level.mode 0 without a secondaryTarget, a
         // pass or loft that ends this way gets commentary 90.
         if(speedX == 0 && speedY == 0 && speedZ == 0) {
            curZ = 0;
            if(Level.mode == 0 && BattleUnit.secondaryTarget == null && (shotType == 0 || shotType == 1)) {
               GameState.playCommentary(90);
            }

            shotType = 6;
         }
      }

      // While the ball moves, lookAheadArr gets seven points stepping back from it by quarters of
      // the last frame's move.
      if(speedX != 0 || speedY != 0 || speedZ != 0) {
         for(int i = 0; i < 7; ++i) {
            lookAheadArr[i * 3] = curX - (curX - prevX) / 4 * (i + 1);
            lookAheadArr[i * 3 + 1] = curY - (curY - prevY) / 4 * (i + 1);
            lookAheadArr[i * 3 + 2] = curZ - (curZ - prevZ) / 4 * (i + 1);
         }
      }

      int moveX = playerEntity.curX - lastX;
      int moveY = playerEntity.curY - lastY;
      int moveZ = playerEntity.curZ - lastZ;
      int hitCount = 0;
      boolean blocked = false;

      // Blocking test for each lane's active unit that lies in the ball's direction of travel, as
      // isFacingTowards judges it. Five points along the move since the last update are sampled. A
      // unit that the first sample is already within 2560 of is ignored; otherwise the first
      // sample within 2560 and below height 14336 marks the unit as blocking.
      for(int lane = 0; lane < 2; ++lane) {
         BattleUnit unit = BattleUnit.activeByLane[lane];
         if(unit != null && BattleUnit.isFacingTowards(BattleUnit.directionOctant(unit.curX - playerEntity.curX, unit.curY - playerEntity.curY), BattleUnit.directionOctant(playerEntity.speedX, playerEntity.speedY))) {
            for(int step = 0; step <= 4; ++step) {
               int px = lastX + step * moveX / 4;
               int py = lastY + step * moveY / 4;
               if(step == 0 && GameState.distance(px - unit.curX, py - unit.curY) < 2560) {
                  break;
               }

               if(GameState.distance(px - unit.curX, py - unit.curY) < 2560 && lastZ + step * moveZ / 4 < 14336) {
                  blocked = true;
                  playerSlotsTwoArr[hitCount] = unit;
                  ++hitCount;
                  break;
               }
            }
         }
      }

      if(blocked) {
         MovingEntity blocker;
         // With two blockers, a distance comparison picks one of them.
         if(hitCount == 2 && GameState.distance(playerSlotsTwoArr[0].curX - playerEntity.curX, playerSlotsTwoArr[1].curY - playerEntity.curY) >= GameState.distance(playerSlotsTwoArr[1].curX - playerEntity.curX, playerSlotsTwoArr[0].curY - playerEntity.curY)) {
            blocker = playerSlotsTwoArr[1];
         } else {
            blocker = playerSlotsTwoArr[0];
         }

         // The ball is moved back along its move to where it first touches a circle of radius 2560
         // around the blocker. That point is the distance along the move to the closest approach,
         // minus the half-chord, the root of 2560 squared (6553600) minus the squared line
         // distance.
         int lineDist = GameState.pointLineDistance(blocker.curX, blocker.curY, lastX, lastY, playerEntity.curX, playerEntity.curY);
         int startDist = GameState.distance(lastX - blocker.curX, lastY - blocker.curY);
         int travel = MathUtil.sqrt(startDist * startDist - lineDist * lineDist) - MathUtil.sqrt(6553600 - lineDist * lineDist);
         int moveLength = GameState.distance(moveX, moveY);
         int newX = lastX + moveX * travel / moveLength;
         int newY = lastY + moveY * travel / moveLength;
         int newZ = travel * moveZ / moveLength + lastZ;
         int clampedZ = newZ > 14336?3669760:newZ;
         playerEntity.curX = newX;
         playerEntity.curY = newY;
         playerEntity.curZ = clampedZ;
      }

      lastX = playerEntity.curX;
      lastY = playerEntity.curY;
      lastZ = playerEntity.curZ;
      int checkX = playerEntity.curX - lastCheckX;
      int checkY = playerEntity.curY - lastCheckY;
      int checkZ = playerEntity.curZ - lastCheckZ;
      MovingEntity teamBlocker = null;
      boolean teamBlocked = false;
      // Second blocking test, against the leftSide when its controllerId is -1 and the rightSide
      // otherwise. It checks engaged units only, stops at the first one found, and also sets
      // blockedByPlayer.
      Level team = Level.leftSide.controllerId == -1?Level.leftSide:Level.rightSide;

      for(int i = 0; i < 11; ++i) {
         BattleUnit unit = team.units[i];
         if(unit.engaged) {
            if(BattleUnit.isFacingTowards(BattleUnit.directionOctant(unit.curX - playerEntity.curX, unit.curY - playerEntity.curY), BattleUnit.directionOctant(playerEntity.speedX, playerEntity.speedY))) {
               for(int step = 0; step <= 4; ++step) {
                  int px = lastX + step * checkX / 4;
                  int py = lastY + step * checkY / 4;
                  if(step == 0 && GameState.distance(px - unit.curX, py - unit.curY) < 2560) {
                     break;
                  }

                  if(GameState.distance(px - unit.curX, py - unit.curY) < 2560 && lastZ + step * checkZ / 4 < 14336) {
                     teamBlocked = true;
                     teamBlocker = unit;
                     break;
                  }
               }
            }

            if(teamBlocked) {
               break;
            }
         }
      }

      if(teamBlocked) {
         if(teamBlocker != null) {
            int lineDist = GameState.pointLineDistance(teamBlocker.curX, teamBlocker.curY, lastX, lastY, playerEntity.curX, playerEntity.curY);
            int startDist = GameState.distance(lastX - teamBlocker.curX, lastY - teamBlocker.curY);
            int travel = MathUtil.sqrt(startDist * startDist - lineDist * lineDist) - MathUtil.sqrt(6553600 - lineDist * lineDist);
            int moveLength = GameState.distance(checkX, checkY);
            int newX = lastX + checkX * travel / moveLength;
            int newY = lastY + checkY * travel / moveLength;
            int newZ = travel * checkZ / moveLength + lastZ;
            int clampedZ = newZ > 14336?3669760:newZ;
            playerEntity.curX = newX;
            playerEntity.curY = newY;
            playerEntity.curZ = clampedZ;
            blockedByPlayer = true;
            lastCheckX = playerEntity.curX;
            lastCheckY = playerEntity.curY;
            lastCheckZ = playerEntity.curZ;
         }
      } else {
         blockedByPlayer = false;
         lastCheckX = playerEntity.curX;
         lastCheckY = playerEntity.curY;
         lastCheckZ = playerEntity.curZ;
      }

      // In gameMode 12 the session whose state is 0 snapshots its pages after the ball has moved.
      if(GameState.gameMode == 12 && NetworkSession.getState() == 0) {
         NetworkSession.snapshotPages();
      }

   }

   /**
    * Per-frame update by type. Types 38 and 84 only animate. The ball moves along its path,
    * animates and ticks Rng by frameDelta. Players move except in replays, while type 102 always
    * moves. Units then copy the sprite's frame index and finished flag.
    */
   final void render() {
      switch(typeCode) {
      case 38:
      case 84:
         updateSprite();
         break;
      case 80:
         updatePosition();
         updateSprite();
         Rng.tick(GameState.frameDelta);
         break;
      case 100:
      case 101:
         if(!GameState.isReplay) {
            updatePosition();
         }

         updateSprite();
         animFrame = sprite.getFrameIndex();
         animFinished = sprite.isFinished();
         break;
      case 102:
         updatePosition();
         updateSprite();
         animFrame = sprite.getFrameIndex();
         animFinished = sprite.isFinished();
         break;
      default:
         break;
      }
   }

   /**
    * Advances the sprite by frameDelta. Units play their animation ranges at different rates: 0-4
    * and 25-29 at 125 percent, 30-39 and 634-637 at animSpeedPercents[0], 40-44 at [1], 45-54 at
    * [2]. With frameDelta 40 and the default percents that gives 50, 30, 30 and 24.
    */
   final void updateSprite() {
      if(sprite != null) {
         int frameStep = GameState.frameDelta;
         if(typeCode != 100 && typeCode != 101) {
            sprite.advance(frameStep);
         } else {
            if(currentAnim >= 0 && currentAnim <= 4 || currentAnim >= 25 && currentAnim <= 29) {
               frameStep = frameStep * 5 / 4;
            } else if(currentAnim >= 30 && currentAnim <= 34) {
               frameStep = frameStep * animSpeedPercents[0] / 100;
            } else if(currentAnim >= 35 && currentAnim <= 39) {
               frameStep = frameStep * animSpeedPercents[0] / 100;
            } else if(currentAnim >= 40 && currentAnim <= 44) {
               frameStep = frameStep * animSpeedPercents[1] / 100;
            } else if(currentAnim >= 45 && currentAnim <= 49) {
               frameStep = frameStep * animSpeedPercents[2] / 100;
            } else if(currentAnim >= 50 && currentAnim <= 54) {
               frameStep = frameStep * animSpeedPercents[2] / 100;
            } else if(currentAnim >= 634 && currentAnim <= 637) {
               frameStep = frameStep * animSpeedPercents[0] / 100;
            }

            // The frame to stop at comes from getWeaponRange. With targetFps 25, a frameStep of
            // 100 is played as 40, 40 and a final 20, ending early at the stop frame. A remainder
            // of 1 or less is not played.
            int stopFrame = ((BattleUnit)this).getWeaponRange();
            if(stopFrame != 0) {
               int stepSize = 1000 / GameConfig.targetFps;

               // advance in fixed steps so the stop frame is not skipped
               while(frameStep > stepSize) {
                  sprite.advance(stepSize);
                  frameStep -= stepSize;
                  if(stopFrame != 0 && stopFrame == sprite.getFrameIndex()) {
                     frameStep = 0;
                  }
               }
            }

            if(frameStep > 1) {
               sprite.advance(frameStep);
            }

            currentTile = sprite.getCurrentTile();
         }
      }

   }
}
