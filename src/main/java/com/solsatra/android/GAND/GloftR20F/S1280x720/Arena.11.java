/*
 * Steps a two-sided match through its staged restarts, shootout kicks and period and match
 * endings, one frame per call of advanceState. The static field mode chooses the phase and
 * lastAction2 the step inside it; baseValue counts frames since a handler last zeroed it, and most
 * waits are thresholds on that counter. A step usually stages units, camera and commentary on its
 * first frame. It then either reads input (a side whose active field is 0) or waits a fixed number
 * of frames (any other side), and moves on through gotoStep or gotoPhase. The two Arena instances
 * in sides share all of this static state, and each keeps its own eleven units.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Each instance is one side. opponent links the pair, facingLeft flips the sign of every x
 * coordinate worked out for that side, and units holds eleven BattleUnit slots; unit 0 is the one
 * moved to a goal-line x in several set pieces. The static fields form a single shared match
 * state, read and written by the static frame method.
 */
public final class Arena implements Renderable, MatchConstants {
    /**
     * Indexed by side number 0 or 1; the shootout credits sides[musicId % 2], so successive kicks
     * alternate between the two entries.
     */
    public static Arena[] sides;
    public static Arena leftSide;
    public static Arena rightSide;
    /**
     * advanceState never assigns focusX and focusY itself; it reads them straight after calling
     * interpolate or projectPoint and takes them as that call's result.
     */
    private static int focusX;
    private static int focusY;
    /**
     * The side that takes the restart. It is compared with playerSide to choose signs, facings and
     * goal ends, and it is swapped after every undecided shootout kick.
     */
    public static int activeSide;
    /**
     * Receiver chosen for the current restart. Step 5 copies its position into the cursor, and the
     * short pass in modes 1 and 2 is aimed at it.
     */
    static BattleUnit targetUnit;
    public static int aimY2;
    /**
     * Step inside the current mode. It is compared each frame with defaultB, so a change of either
     * mode or step is noticed.
     */
    public static int lastAction2;
    /**
     * In networked games (gameType 12) it is compared with step numbers 5 and 18, and the host
     * holds those steps until it matches.
     */
    public static int remoteAction;
    /**
     * Frame counter for the current step: raised by one at the top of every call and zeroed by
     * handlers. Jumping it to 120 ends a step-0 wait early. Staging sets it to 10000, so the later
     * checks against 10025, 10030 and 10055 mean 25, 30 and 55 frames.
     */
    public static int baseValue;
    /**
     * phase2, directShotAllowed and enabled gate the kick inputs of step 6. phase2 allows input 11
     * unless mode is 8. directShotAllowed allows input 17, and input 6 for a slot-0 taker, outside
     * modes 1, 2, 3 and 8. enabled allows inputs 6 and 16 in modes 7 and 8 while
     * allyLeader.arena() holds.
     */
    private static boolean phase2;
    private static boolean directShotAllowed;
    private static boolean enabled;
    /**
     * Screen position of the cursor, got by passing a world position through worldToScreen and
     * reading back screenX and screenY.
     */
    public static int cursorX;
    public static int cursorY;
    /**
     * For the networked guest (playerSide 1) these replace shotX and shotY in step 11, except in
     * modes 1, 2 and 3.
     */
    public static int remoteAimX;
    public static int remoteAimY;
    /**
     * Target of the kick being prepared. The free-aim branch of step 6 fills it with a possibly
     * jittered world aim point, the other branch with a clamped screen position; step 11 consumes
     * it.
     */
    public static int shotX;
    public static int shotY;
    /**
     * Count of shootout kicks already taken. Its parity picks the kicking side, musicId % 10
     * indexes recentResults, and values of 10 and above mean sudden death.
     */
    public static int musicId;
    /**
     * Whether the shootout kick that just finished scored; mode 0 reads it once the clock passes
     * randomSeed.
     */
    public static boolean loaded;
    /**
     * Deadline compared with Clock2.now(); mode 0 does nothing until the clock has passed it.
     */
    public static long randomSeed;
    /**
     * True only on the frame where mode or lastAction2 differs from the previous call.
     */
    private static boolean stateChanged;
    public static int playerSide;
    /**
     * Side taking the current restart. Its updateTeam runs every frame in the set-piece modes, and
     * its active field chooses between the input-driven and the timed branches.
     */
    public static Arena currentSide2;
    /**
     * Index into currentSide2.units of the unit picked to take the restart.
     */
    public static int selectedIndex;
    /**
     * The unit that takes the restart: placed at or near the spot, activated, and later made to
     * shoot or pass.
     */
    public static BattleUnit ball;
    /**
     * Restart spot in world units, which are whole units shifted left by 8. Unit offsets, the
     * camera centre and the aim bearings are all measured from here.
     */
    public static int aimX2;
    public static boolean attackMode;
    /**
     * Set from computeSeed() whenever a mode 6 or mode 7 restart is staged.
     */
    public static int nextSeed;
    /**
     * Lets step 4 stage modes 1 and 4 on a later frame, after the first pass has offered the
     * replay menu. Outside networked games it is cleared again as soon as staging begins.
     */
    public static boolean waitingRestart;
    public static boolean aimConfirmed;
    /**
     * Row indices into GameState.stats for the two sides' shares at full time. The defaultMode row
     * gets the left side's share when defaultMode is 0 and the right side's otherwise; the
     * defaultLevel row gets the rest.
     */
    public static int defaultMode = 0;
    public static int defaultLevel = 1;
    /**
     * In mode 6 with a foulVictim, the x given to the chosen playerSlots entry on the first frame
     * of the bonus scene.
     */
    public static int activeBank;
    /**
     * Consumed once by kickoff staging in modes 1 and 2, where it turns on GameState.kickoffHint.
     */
    public static boolean needsRedraw;
    /**
     * Top-level phase. 0 resolves shootout kicks; 1 to 8 and 20 are staged restarts run through
     * the lastAction2 steps; 9 closes a period; 21 closes the match or starts the next one; 18
     * does nothing.
     */
    public static int mode;
    /**
     * lastStateB and defaultB hold the previous frame's mode and step. defaultC keeps the mode
     * that was active before the latest change.
     */
    public static int lastStateB;
    public static int defaultC;
    /**
     * When not -1, the unit index that receives the short pass in modes 1 and 2, in place of
     * findIdleUnit's pick next to the taker's slot.
     */
    protected static int positionC;
    private static int defaultB;
    private static int resumeAction;
    /**
     * Ten-slot record of shootout outcomes, indexed by musicId % 10. During the first ten kicks
     * the slots after the current kick are overwritten with a projection, and real results replace
     * them one kick at a time.
     */
    public static boolean[] recentResults;
    /**
     * One flag per shootout kick, true when it scored. It grows in steps of ten so that musicId
     * can keep rising through sudden death.
     */
    public static boolean[] channelMutes;
    /**
     * While set, mode 1 step 0 does not end by itself at frame 90, and mode 9 step 0 leaves the
     * camera alone.
     */
    private static boolean holdIntro;
    /**
     * While bonusPending is set, staging skips its camera, timer and next-step setup. Several
     * blocks act only when replayStep is also 0.
     */
    public static boolean bonusPending;
    public static int replayStep;
    private static int cameraStep;
    /**
     * One-shot request handled in mode 21: it writes the share statistics and moves to mode 9 with
     * matchOver set.
     */
    public static boolean finishMatch;
    public static boolean shootRequested;
    /**
     * Octant 0 to 7 read from the stick during step 10 under BattleUnit.mode 1, or -1 when none
     * was read. It is reset to -1 after each mode 3 kick.
     */
    private static int shotDirection;
    /**
     * Added to the driven-shot speed in mode 3 kicks of more than six meter steps.
     */
    private static int shotPower;
    /**
     * Limits placeInitialUnits to one call per mode 5 staging; it is cleared when staging
     * completes.
     */
    private static boolean bannerShown;
    private static boolean aimStarted;
    /**
     * One-shot flag: the next BattleUnit.mode 3 kick moves GameState.curlValue by CURL_STEP and
     * clears the flag.
     */
    public static boolean curlShot;
    /**
     * Unit tied to the current stoppage. Its foulType (0, 1 or 2) picks the animation, sound and
     * placement of the scene in step 1. An animSpeed above 1 gives it phase 1 and books it in step
     * 4.
     */
    public static BattleUnit bankD;
    public static BattleUnit foulVictim;
    public static BattleUnit attacker;
    /**
     * 0 when this side's restart choices come from input. Any other value sends steps 5 and 11
     * down the timed, automatic branches.
     */
    public int active;
    public Arena opponent;
    public boolean facingLeft;
    /**
     * In modes 6 and 7 it is put back on the goal line when it stands outside its side's
     * containsPoint area. In mode 8 the side that is not kicking claims the slot through it.
     */
    public BattleUnit aimTarget;
    public int sideIndex;
    /**
     * Set to 16 whenever a mode 5 restart is staged.
     */
    private int boardEdge;
    /**
     * Summed over both sides at full time to give each side's percentage in GameState.stats column
     * 8.
     */
    public int framesAlive;
    public BattleUnit[] units = new BattleUnit[11];
    /**
     * Mode 5 staging plays commentary 205 when leftSide holds 1 here, otherwise 206.
     */
    public int attackMode2 = -1;
    /**
     * One flag per unit; step 12 sets it for the unit that leaves in a substitution.
     */
    public boolean[] changedFlags = new boolean[11];
    /**
     * The entry at fireIndex sets the short-pass chance of automatic mode 4 kicks: 80 when it is
     * 8, 10 when it is 6, 35 otherwise.
     */
    public int[] fireModes;
    public int fireIndex;

    // Runs one frame of the match state machine; returns true when the current state was handled.
    public static boolean advanceState() {
        int defaultDir = 2;
        int spread = 1;
        // Return flag. Paths that leave through the labelled break to states before setting it
        // return false. A plain break out of the inner step switch lands on the assignment of 1
        // after that switch and returns true.
        int result = 0;
        boolean changed;
        // Change detection compares this frame's mode and step with those of the previous frame.
        if (lastStateB == mode && defaultB == lastAction2) {
            changed = false;
        } else {
            changed = true;
        }
        // On a change, defaultC keeps the mode being left, before lastStateB is overwritten with
        // the current one.
        stateChanged = changed;
        if (changed) {
            defaultC = lastStateB;
        }
        lastStateB = mode;
        defaultB = lastAction2;
        // Raised before any handler runs, so a handler that zeroed baseValue sees 1 on its next
        // frame. This is why the one-time staging blocks of steps 1 and 12 test baseValue == 1.
        baseValue++;
        states: switch (mode) {
            case 0:
                // Only after the clock passes randomSeed is the finished kick scored, the winner
                // checked and the next kick or the ending staged.
                if (GameState.matchState == 99 && Clock2.now() > randomSeed) {
                    MovingEntity.finishedFlag = false;
                    // Grow the per-kick table in steps of ten.
                    if (musicId >= channelMutes.length) {
                        boolean[] previous = channelMutes;
                        channelMutes = new boolean[(channelMutes.length / 10 + 1) * 10];
                        System.arraycopy(previous, 0, channelMutes, 0, previous.length);
                        for (int i = previous.length; i < channelMutes.length; i++) {
                            channelMutes[i] = false;
                        }
                    }
                    // A scored kick credits the side picked by kick parity, adds a goal for
                    // activeSide and marks this kick in channelMutes.
                    if (loaded) {
                        sides[musicId % 2].incrementScore();
                        GameState.addGoal(activeSide);
                        channelMutes[musicId] = true;
                    }
                    // Only the latest ten kicks are kept, so from the eleventh kick on, each slot
                    // is reused.
                    recentResults[musicId % 10] = loaded;
                    // 2 means the shootout goes on, otherwise the winning side.
                    int winner;
                    // The remaining slots are projected: the next kick repeats this kick's result
                    // and later kicks alternate. Goals are then counted by slot parity, with even
                    // slots belonging to side 0. Example with playerSide 0 and musicId 7 scored,
                    // slots 0 to 6 being T,F,T,F,T,T,T: slot 8 becomes T and slot 9 F. Even slots
                    // give 5 goals and odd slots 2, so winner is 0.
                    if (musicId < 10) {
                        boolean assumed = loaded;
                        int kick = musicId + 1;
                        while (kick < 10) {
                            recentResults[kick] = assumed;
                            kick++;
                            assumed = !assumed;
                        }
                        int otherGoals = 0;
                        int playerGoals = 0;
                        for (int i = 0; i < 10; i++) {
                            if (recentResults[i]) {
                                if (i % 2 == playerSide) {
                                    playerGoals++;
                                } else {
                                    otherGoals++;
                                }
                            }
                        }
                        if (loaded) {
                            if (playerGoals > otherGoals) {
                                winner = playerSide;
                            } else {
                                winner = 2;
                            }
                        } else if (playerGoals < otherGoals) {
                            winner = 1 - playerSide;
                        } else {
                            winner = 2;
                        }
                    } else if (musicId % 2 == 1 && recentResults[musicId % 10] != recentResults[musicId % 10 - 1]) {
                        winner = loaded ? playerSide : 1 - playerSide;
                    } else {
                        winner = 2;
                    }
                    // Undecided: the kicking side and both ends swap, with spread at 1 making the
                    // rightSide line a plain negation. Mode 8 is then staged at the penalty spot,
                    // converted to world units by the shift of 8.
                    if (winner == 2) {
                        activeSide = 1 - activeSide;
                        leftSide.facingLeft = !leftSide.facingLeft;
                        rightSide.facingLeft = rightSide.facingLeft ? false : spread != 0;
                        setMode(8, activeSide, GameState.penaltySpotX << 8, GameState.penaltySpotY << 8);
                    } else {
                        // Decided: extraPending is cleared and the match moves to mode 9 at
                        // playerEntity's position.
                        GameState.extraPending = false;
                        setMode(9, activeSide, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                    }
                    // musicId advances only after this kick's result is stored, so the next kick's
                    // parity and slot follow on.
                    musicId++;
                    GameState.highlightX = -1;
                    GameState.highlightY = -1;
                    BattleUnit.forceRetreat = false;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 20:
                // The taking side's updateTeam runs every frame, in every step of these modes,
                // before the step logic.
                currentSide2.updateTeam();
                switch (lastAction2) {
                    // Step 0 is a timed pause. Each branch ends it by forcing baseValue to 120,
                    // which the block after the branches turns into the next step.
                    case 0:
                        if (mode != 7 && mode != 6) {
                            // Mode 8 outside the shootout waits 30 frames and drops attacker.
                            // Inside the shootout it also waits 30 frames, and for the first kick
                            // (musicId 0) the generic 30-frame branch gives the same wait.
                            if (mode == 8 && GameState.matchState != 99) {
                                if (baseValue >= 30) {
                                    baseValue = 120;
                                    if (attacker != null) {
                                        attacker = null;
                                    }
                                }
                            } else if (mode == 8 && GameState.matchState == 99 && musicId != 0) {
                                if (baseValue >= 30) {
                                    baseValue = 120;
                                }
                            } else if (mode == 1) {
                                // After 10 frames, mode 1 can be skipped by input 11 or 19 with
                                // side argument 2. In networked games the skip needs
                                // NetworkSession state 0 and the input on the other side. Without
                                // input it ends at frame 90 unless holdIntro is set.
                                if (baseValue >= 10 && (GameState.gameType != 12 && (GameState.isPressed(11, 2) || GameState.isPressed(19, 2))
                                        || GameState.gameType == 12 && NetworkSession.getState() == 0 && (GameState.isPressed(11, 1 - playerSide) || GameState.isPressed(19, 1 - playerSide)))) {
                                    baseValue = 120;
                                } else if (baseValue >= 90 && !holdIntro) {
                                    baseValue = 120;
                                }
                            } else if (mode != 1 && baseValue >= 30) {
                                baseValue = 120;
                            }
                        } else if (baseValue >= 30) {
                            baseValue = 120;
                        }
                        // On leaving step 0, unless bonusPending: modes 6, 7 and mode 8 outside
                        // the shootout go through gotoPhase(1), modes 1 and 2 jump to step 4, and
                        // all others go to step 3. Modes 6 and 7 also release the camera through
                        // setView.
                        if (baseValue == 120 && !bonusPending) {
                            if (mode != 7 && mode != 6 && (mode != 8 || GameState.matchState == 99)) {
                                if (mode != 2 && mode != 1) {
                                    lastAction2 = 3;
                                } else {
                                    lastAction2 = 4;
                                }
                            } else {
                                gotoPhase(1);
                            }
                            baseValue = 0;
                            if (mode != 7 && mode != 6) {
                                if (mode == 8) {
                                    baseValue = 0;
                                }
                            } else {
                                GameState.setView(false, GameState.cameraX, GameState.cameraY, 0, 0);
                            }
                        }
                        // From frame 5, outside the shootout and while no kick is in progress, an
                        // allyLeader drops its lead and the view recentres on playerEntity.
                        if (baseValue >= 5 && BattleUnit.allyLeader != null && GameState.matchState != 99 && !MovingEntity.kickInProgress) {
                            BattleUnit.allyLeader.dropLead();
                            MovingEntity.centerOn(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        }
                        break states;
                    // When bonusPending is set, step 1 only stages the stoppage scene. Otherwise
                    // it waits 30 frames, which input 11 or 19 cuts short, and also waits for
                    // entityFront.loopedFlag except in mode 6.
                    case 1:
                        if (bonusPending) {
                            // Runs only on the first frame of the step, since the counter reads 1
                            // right after being zeroed and raised.
                            if (baseValue == 1) {
                                if (mode == 6) {
                                    if (foulVictim != null) {
                                        // The playerSlots entry on the side of playerEntity's x
                                        // (index 1 when x is positive) moves to x activeBank and
                                        // keeps its y, and both the left and right slots restart
                                        // their idle animation.
                                        MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0].setPosition2(activeBank, MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0].curY);
                                        MovingEntity.playerSlots[MovingEntity.leftSlot].playIdleAnim();
                                        MovingEntity.playerSlots[MovingEntity.rightSlot].playIdleAnim();
                                    }
                                } else {
                                    int offset;
                                    int onBall;
                                    // entityFront is placed by bankD.foulType. The offset of 5120
                                    // (20 << 8) has a sign chosen from bankD's x for foul types 1
                                    // and 2. For type 0, onBall 1 keeps entityFront's x equal to
                                    // bankD's in mode 7. Without bankD, entityFront stands on the
                                    // spot, 5120 lower in y.
                                    if (bankD != null) {
                                        if (bankD.foulType == 0) {
                                            MovingEntity.entityFront.setAnimation(playerSide == activeSide ? 9 : 7, true, false);
                                            offset = -5120;
                                            onBall = 1;
                                        } else if (bankD.foulType == 1) {
                                            if (bankD.curX > 0) {
                                                offset = -5120;
                                            } else {
                                                offset = 5120;
                                            }
                                            // Sound 105 plays when bankD stands outside its own
                                            // side's containsPoint area and random(0, 1) returns
                                            // 1, otherwise 199. The voice is 192 only in mode 7
                                            // with bankD.animSpeed above 1.
                                            int sound = !bankD.ownSide.containsPoint(bankD.curX, bankD.curY) && GameState.random(0, 1) == 1 ? 105 : 199;
                                            int voice;
                                            if (mode == 7 && bankD.animSpeed > 1) {
                                                MovingEntity.entityFront.setAnimation(bankD.curX > 0 ? 6 : 5, true, false);
                                                voice = 192;
                                            } else {
                                                MovingEntity.entityFront.setAnimation(bankD.curX > 0 ? 4 : 3, true, false);
                                                voice = -1;
                                            }
                                            GameState.playSound(sound, voice, -1);
                                            onBall = 0;
                                        } else if (bankD.foulType == 2) {
                                            MovingEntity.entityFront.setAnimation(bankD.curX <= 0 ? 1 : defaultDir, true, false);
                                            if (bankD.curX > 0) {
                                                offset = -5120;
                                            } else {
                                                offset = 5120;
                                            }
                                            GameState.playSound(103, 165, -1);
                                            onBall = 0;
                                        } else {
                                            offset = 0;
                                            onBall = 0;
                                        }
                                    } else {
                                        MovingEntity.entityFront.setAnimation(playerSide == activeSide ? 9 : 7, true, false);
                                        offset = -5120;
                                        onBall = 0;
                                    }
                                    // Mode 7 measures from bankD, other modes from the spot. In
                                    // mode 8 outside the shootout, a bankD with onBall 0 is also
                                    // moved onto the spot.
                                    if (mode == 7) {
                                        MovingEntity.entityFront.curX = (onBall != 0 ? 0 : offset) + bankD.curX;
                                        MovingEntity.entityFront.curY = offset + bankD.curY;
                                    } else {
                                        MovingEntity.entityFront.curX = aimX2;
                                        MovingEntity.entityFront.curY = offset + aimY2;
                                        if (mode == 8 && GameState.matchState != 99 && bankD != null && onBall == 0) {
                                            bankD.curX = aimX2;
                                            bankD.curY = aimY2;
                                        }
                                    }
                                }
                                // The camera follows the entity just placed and snaps to it, so
                                // the scene opens without a pan.
                                if (mode == 6) {
                                    GameState.followEntity(true, MovingEntity.playerSlots[MovingEntity.playerEntity.curX > 0 ? 1 : 0], false);
                                } else {
                                    GameState.followEntity(true, MovingEntity.entityFront, false);
                                }
                                GameState.snapCamera(true);
                            }
                            break states;
                        }
                        // Input 11 or 19 jumps the wait to frame 30, resets bankD's hit timer for
                        // its slot and clears respawnFlag.
                        if (GameState.isPressed(11, 2) || GameState.isPressed(19, 2)) {
                            baseValue = 30;
                            if (bankD != null) {
                                bankD.ownSide.resetHitTimer(bankD.slot);
                            }
                            MovingEntity.respawnFlag = false;
                        }
                        // A pending substitution, valid only for mode 9 or lower, diverts here.
                        // While substitutionDone is false it starts the substitution and moves to
                        // step 12. Once it reports true, the substitution is finished and cleared,
                        // subSide is reset, and play goes on to phase 4.
                        if (baseValue >= 30 && (MovingEntity.entityFront.loopedFlag || mode == 6)) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                if (!GameState.substitutionDone()) {
                                    GameState.startSubstitution();
                                    lastAction2 = 12;
                                    resumeAction = 4;
                                } else {
                                    GameState.finishSubstitution();
                                    GameState.clearSubstitution();
                                    GameState.subSide = -1;
                                    gotoPhase(4);
                                }
                            } else {
                                gotoPhase(4);
                            }
                            baseValue = 0;
                        }
                        break states;
                    case 2:
                        break states;
                    case 3:
                        // The shootout jumps straight to frame 40. At frame 40 a pending
                        // substitution goes to phase 12, and otherwise the step becomes 4.
                        if (mode == 8 && GameState.matchState == 99) {
                            baseValue = 40;
                        }
                        if (baseValue == 40) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                gotoPhase(12);
                            } else {
                                lastAction2 = 4;
                            }
                            baseValue = 0;
                        }
                        break states;
                    case 4:
                        // Before staging, a bankD with animSpeed above 1 gets phase 1, and its
                        // side's units with a nonzero phase are counted. Five or more end the
                        // match at 0 to 3 against that side, set matchState 100 and move to mode
                        // 9.
                        if (bankD != null && bankD.animSpeed > 1) {
                            bankD.phase = 1;
                            int side = bankD.ownSide.sideIndex;
                            int outCount = 0;
                            for (int i = 0; i < 11; i++) {
                                if (sides[side].units[i].phase != 0) {
                                    outCount++;
                                }
                            }
                            if (outCount > 4) {
                                sides[side].setScore(0);
                                sides[1 - side].setScore(3);
                                GameState.matchState = 100;
                                SettingsStore.resultsDirty = true;
                                GameState.bookedUnit = null;
                                GameState.matchOver = true;
                                GameState.injuryTime = 0;
                                setMode(9, activeSide, MovingEntity.entityFront.curX, MovingEntity.entityFront.curY);
                                break states;
                            }
                        }
                        // Every mode stages at once except mode 1, and mode 4 after
                        // advantagePlayed. Those two first take the deferred block at the end of
                        // this step, which opens the replay menu or sets waitingRestart, and they
                        // stage on a later frame once waitingRestart is true.
                        if (mode != 1 && (mode != 4 || !GameState.advantagePlayed) || waitingRestart) {
                            // While screen 14 is up these resets are skipped. Outside networked
                            // games waitingRestart is cleared here, so the deferral happens once.
                            // Mode 2 also clears the replay range and loop.
                            if (GameState.screenId != 14) {
                                if (GameState.gameType != 12) {
                                    waitingRestart = false;
                                }
                                GameState.advantagePlayed = false;
                                if (mode == 2) {
                                    GameState.replayStart = 0;
                                    GameState.replayEnd = 0;
                                    GameState.replayLoop = false;
                                }
                            }
                            MovingEntity.finishedFlag = false;
                            // bankD is booked when its animSpeed is above 1: phase 1, dispY set to
                            // the current minute, and GameState.bookedUnit pointing at it. Its
                            // foulType is then reset and the reference dropped, so later frames
                            // skip this. During a bonus this happens only when replayStep is 0.
                            if ((!bonusPending || replayStep == 0) && bankD != null) {
                                if (bankD.animSpeed > 1) {
                                    bankD.phase = 1;
                                    bankD.dispY = GameState.currentMinute();
                                    GameState.bookedUnit = bankD;
                                }
                                bankD.foulType = 0;
                                bankD = null;
                            }
                            // With a substitution pending, entityFront is parked far away (384000
                            // is 1500 << 8). In mode 1 with a substitution still queued, mode 1 is
                            // saved in resumeMode, the machine switches to mode 20 and the frame
                            // returns true.
                            if ((mode <= 9 || mode == 20) && GameState.subSide != -1) {
                                MovingEntity.entityFront.curX = 384000;
                                MovingEntity.entityFront.curY = 384000;
                                if (mode == 1 && GameState.hasSubstitution()) {
                                    GameState.resumeMode = 1;
                                    switchMode(20);
                                    result = 1;
                                    break states;
                                }
                                if (!GameState.hasSubstitution()) {
                                    GameState.resumeMode = -1;
                                }
                                // Both sides are visited only when subSide is 2. For 0 or 1 the
                                // loop jumps to that side, then sets side to 2 so it ends after
                                // one pass.
                                for (int side = 0; side < 2; side++) {
                                    if (GameState.subSide != 2) {
                                        side = GameState.subSide;
                                    }
                                    // Each substituted unit goes to its grid cell from bonusD and
                                    // bonusE. A slot-0 unit goes instead to x ±478 << 8 by its
                                    // side's facingLeft, with y 0. Facing and distance are then
                                    // recomputed toward playerEntity and the hit timer reset.
                                    for (int entry = 0; entry < GameState.subCount(side); entry++) {
                                        int unitIdx = GameState.unitIndex(side, GameState.subEntry(side, entry));
                                        BattleUnit unit = sides[side].units[unitIdx];
                                        if (unit.slot != 0) {
                                            unit.curX = sides[side].gridToWorld(unit.bonusD);
                                            unit.curY = sides[side].gridToWorld(unit.bonusE);
                                        } else {
                                            unit.curX = (unit.ownSide.facingLeft ? -478 : 478) << 8;
                                            unit.curY = 0;
                                        }
                                        int dx = MovingEntity.playerEntity.curX - unit.curX;
                                        int dy = MovingEntity.playerEntity.curY - unit.curY;
                                        unit.facing = BattleUnit.directionOctant(dx, dy);
                                        unit.distance = GameState.distance(dx, dy);
                                        unit.ownSide.resetHitTimer(unit.slot);
                                    }
                                    // All eleven units of the side reload their data, not only the
                                    // substituted ones.
                                    for (int i = 0; i < 11; i++) {
                                        sides[side].units[i].loadUnitData(true);
                                    }
                                    if (GameState.subSide != 2) {
                                        side = 2;
                                    }
                                }
                                // Mode 20 ends the substitution here; other modes end it in step
                                // 12 at frame 60.
                                if (mode == 20) {
                                    GameState.endSubstitution();
                                }
                                GameState.subSide = -1;
                                // Coming back from mode 20, the saved mode is restored, the three
                                // step-6 input gates are recomputed from it, and bonusPending is
                                // cleared.
                                if (GameState.resumeMode != -1) {
                                    phase2 = (mode = GameState.resumeMode) != 8;
                                    directShotAllowed = mode != 1 && mode != 2 && mode != 3 && mode != 8;
                                    enabled = (mode == 8 || mode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.arena();
                                    GameState.resumeMode = -1;
                                    bonusPending = false;
                                }
                            }
                            // The countdown is 40 for modes 3, 4 and 5 and 0 for mode 8; other
                            // modes leave it unchanged.
                            leftSide.steerUnits(false);
                            if (mode != 3 && mode != 4 && mode != 5) {
                                if (mode == 8) {
                                    setCountdown(0);
                                }
                            } else {
                                setCountdown(40);
                            }
                            MovingEntity.centerOn(aimX2, aimY2);
                            if (mode != 1 && mode != 2) {
                                if (mode == 3) {
                                    GameState.fadeChannel(1, 255, 10);
                                    // Mode 3 takes the unit nearest the spot's cell, and an index
                                    // of 0 is replaced by findIdleUnit(1, 10, 1). The taker stands
                                    // on the spot facing octant 4 when aimY2 is negative, else 0.
                                    // playerEntity is stopped at height 14336 (56 << 8).
                                    int cellX = currentSide2.toCell(aimX2);
                                    int cellY = currentSide2.toCell(aimY2);
                                    if ((selectedIndex = currentSide2.findNearest(cellX, cellY, true, false, true)) == 0) {
                                        selectedIndex = currentSide2.findIdleUnit(1, 10, 1);
                                    }
                                    (ball = currentSide2.units[selectedIndex]).curX = aimX2;
                                    ball.curY = aimY2;
                                    ball.setFacing(aimY2 < 0 ? 4 : 0);
                                    MovingEntity.playerEntity.curZ = 14336;
                                    MovingEntity.playerEntity.speedX = 0;
                                    MovingEntity.playerEntity.speedY = 0;
                                    MovingEntity.playerEntity.speedZ = 0;
                                    MovingEntity.respawnFlag = true;
                                    ball.engaged = false;
                                    ball.resetPose();
                                } else if (mode == 4) {
                                    // Mode 4 disengages every unit of both sides and uses unit 0
                                    // as taker. It stands 5120 off the spot in x (negative when
                                    // playerSide equals activeSide) and in y (positive when aimY2
                                    // is positive), turned to octant 2 or 6.
                                    for (int side = 0; side < 2; side++) {
                                        for (int i = 0; i < 11; i++) {
                                            sides[side].units[i].engaged = false;
                                        }
                                    }
                                    selectedIndex = 0;
                                    BattleUnit unit = ball = currentSide2.units[selectedIndex];
                                    int baseX = aimX2;
                                    unit.curX = (playerSide == activeSide ? -5120 : 5120) + baseX;
                                    MovingEntity entity = ball;
                                    int baseY = aimY2;
                                    entity.curY = (aimY2 > 0 ? 5120 : -5120) + baseY;
                                    ball.turnTo(playerSide == activeSide ? 2 : 6);
                                }
                            } else {
                                // Modes 1 and 2: the taker comes from findIdleUnit(10, -1, -1) and
                                // stands 1280 (5 << 8) off the spot in y, positive when playerSide
                                // equals activeSide, facing 0 or 4 to match.
                                MovingEntity.centerOn(aimX2, aimY2);
                                if (needsRedraw) {
                                    needsRedraw = false;
                                    GameState.kickoffHint = true;
                                }
                                selectedIndex = currentSide2.findIdleUnit(10, -1, -1);
                                ball = currentSide2.units[selectedIndex];
                                clearAll();
                                ball.curX = aimX2;
                                MovingEntity entity = ball;
                                int baseY = aimY2;
                                entity.curY = (playerSide == activeSide ? 1280 : -1280) + baseY;
                                ball.setFacing(playerSide == activeSide ? 0 : 4);
                                // facingLeft is true inside this branch, so the other side's idle
                                // unit always lands at (15872, -20992), that is (62, -82) shifted
                                // by 8.
                                if (currentSide2.facingLeft) {
                                    boolean assist = GameState.assistMode;
                                    int idleIndex = sides[1 - playerSide].findIdleUnit(10, -1, -1);
                                    sides[1 - playerSide].units[idleIndex].curX = currentSide2.facingLeft ? 15872 : -15872;
                                    sides[1 - playerSide].units[idleIndex].curY = currentSide2.facingLeft ? -20992 : 20992;
                                    sides[1 - playerSide].units[idleIndex].setFacing(sides[1 - playerSide].units[idleIndex].facing);
                                }
                                // Commentary 8 plays only when the previous screen was 13, on the
                                // first frame of staging, with no bonus pending.
                                if (GameState.prevScreenId == 13) {
                                    int difficultyLevel = GameState.difficulty;
                                    if (baseValue <= 1 && !bonusPending) {
                                        GameState.playCommentary(8);
                                    }
                                }
                                // Each side's unit 0 goes to x ±135168 (528 << 8), with the sides
                                // chosen by leftSide.facingLeft.
                                if (leftSide.facingLeft) {
                                    sides[0].units[0].curX = -135168;
                                    sides[1].units[0].curX = 135168;
                                } else {
                                    sides[0].units[0].curX = 135168;
                                    sides[1].units[0].curX = -135168;
                                }
                                // The network host (NetworkSession state 1) sends the staged
                                // state.
                                if (GameState.gameType == 12 && NetworkSession.getState() == 1) {
                                    SettingsStore.network.sendState();
                                }
                            }
                            // Mode 5: the taker from pickPlayer stands on the spot's x, with y
                            // offset -5120 when aimY2 is negative and +3840 otherwise. For
                            // example, aimY2 -10000 puts it at -15120, facing octant 4.
                            if (mode == 5) {
                                boolean hints = GameState.hintsEnabled;
                                if (leftSide.attackMode2 == 1) {
                                    GameState.playCommentary(205);
                                } else {
                                    GameState.playCommentary(206);
                                }
                                GameState.triggerEvent(74);
                                updateFrame();
                                selectedIndex = pickPlayer(10, 0, -1, 4, null, false);
                                BattleUnit unit = ball = currentSide2.units[selectedIndex];
                                int baseX = aimX2;
                                int baseY = aimY2;
                                unit.curX = baseX;
                                MovingEntity entity = ball;
                                int wallY = aimY2;
                                entity.curY = (aimY2 < 0 ? -5120 : 3840) + wallY;
                                ball.setFacing(aimY2 < 0 ? 4 : 0);
                                currentSide2.boardEdge = 16;
                                int goalDiff = currentSide2.getScore() - currentSide2.opponent.getScore();
                                // The banner follows the taking side's goal difference: 2 or more
                                // gives 4, 1 gives 5, 0 gives 6, behind gives 7. The style is 8
                                // when level or ahead and 9 when behind.
                                int bannerId = goalDiff >= 2 ? 4 : goalDiff == 1 ? 5 : goalDiff == 0 ? 6 : 7;
                                int bannerStyle = goalDiff >= 0 ? 8 : 9;
                                if (!bannerShown) {
                                    placeInitialUnits(bannerId, bannerStyle);
                                    bannerShown = true;
                                }
                            } else if (mode != 6 && mode != 7) {
                                if (mode == 8) {
                                    GameState.playCommentary(7);
                                    // Shootout line-up: the sides stand at x -2560 and +2560 (10
                                    // << 8), with y equal to (i * 10 - 50) << 8, since the shift
                                    // binds after the subtraction. Unit 0 sits at -12800 and unit
                                    // 10 at 12800. Unit 0 of the side that is not playerSide stays
                                    // where it was.
                                    if (GameState.matchState == 99) {
                                        for (int i = 0; i < 11; i++) {
                                            if (i != 0 || playerSide == 0) {
                                                leftSide.units[i].curX = -2560;
                                                leftSide.units[i].curY = i * 10 - 50 << 8;
                                                leftSide.units[i].setFacing(2);
                                                leftSide.units[i].endTurn(true);
                                            }
                                            if (i != 0 || 1 == playerSide) {
                                                rightSide.units[i].curX = 2560;
                                                rightSide.units[i].curY = i * 10 - 50 << 8;
                                                rightSide.units[i].setFacing(2);
                                                rightSide.units[i].endTurn(true);
                                            }
                                        }
                                        selectedIndex = pickPenaltyTaker(playerSide);
                                        // Nonzero when the shootout can already be decided by this kick.
                                        int decided;
                                        // Examples. musicId 6 with evenGoals 3 and oddGoals 1:
                                        // evens lead on an even kick, and 3 + 1 > 1 + (5 - 3)
                                        // holds, giving 1. musicId 7 with the same goals:
                                        // evenGoals >= 5 - 3 + 1 holds, giving 1. From kick 10 on,
                                        // only odd kicks count as deciding.
                                        if (musicId >= 10) {
                                            decided = musicId % 2 == 1 ? 1 : 0;
                                        } else {
                                            int oddGoals = 0;
                                            int evenGoals = 0;
                                            for (int kick = 0; kick < musicId; kick++) {
                                                if (kick % 2 == 0) {
                                                    evenGoals += recentResults[kick] ? 1 : 0;
                                                } else {
                                                    oddGoals += recentResults[kick] ? 1 : 0;
                                                }
                                            }
                                            decided = evenGoals > oddGoals
                                                    ? musicId % 2 == 0 ? evenGoals + 1 > oddGoals + (5 - musicId / 2) ? 1 : 0
                                                    : evenGoals >= 5 - musicId / 2 + oddGoals ? 1 : 0
                                                    : musicId % 2 == 0 ? 5 - musicId / 2 + evenGoals <= oddGoals ? 1 : 0
                                                    : 5 - musicId / 2 - 1 + evenGoals < ++oddGoals ? 1 : 0;
                                        }
                                        if (decided != 0) {
                                            GameState.triggerEvent(182);
                                        }
                                    } else {
                                        // Outside the shootout, each unit with phase 0 is placed.
                                        // Unit 0 goes to its side's goal-line x ±135168 with y 0.
                                        // Field units keep y and have x clamped to between -135168
                                        // and (penaltyAreaX << 8) - 15360 when playerSide is
                                        // activeSide, or to the mirrored range otherwise, turned
                                        // toward +x or -x to match.
                                        for (int side = 0; side < 2; side++) {
                                            for (int i = 0; i < 11; i++) {
                                                BattleUnit unit = sides[side].units[i];
                                                if (unit.phase == 0) {
                                                    if (i == 0) {
                                                        unit.curX = (sides[side].facingLeft ? -1 : 1) * 135168;
                                                        unit.curY = 0;
                                                    } else if (playerSide == activeSide) {
                                                        unit.curX = GameState.clamp(unit.curX, -135168, (GameState.penaltyAreaX << 8) - 15360);
                                                        unit.setFacing(BattleUnit.directionOctant(135168, 0));
                                                    } else {
                                                        unit.curX = GameState.clamp(unit.curX, 15360 - (GameState.penaltyAreaX << 8), 135168);
                                                        unit.setFacing(BattleUnit.directionOctant(-135168, 0));
                                                    }
                                                    unit.endTurn(true);
                                                }
                                            }
                                        }
                                        selectedIndex = currentSide2.findIdleUnit(10, 0, -1);
                                        GameState.triggerEvent(102);
                                    }
                                    // Both mode 8 variants put the taker 5120 off the spot in x,
                                    // negative when playerSide equals activeSide, facing octant 2
                                    // or 6. The taker's own side is recorded as shooterSide, and
                                    // both unit 0s get their hit timers reset.
                                    ball = currentSide2.units[selectedIndex];
                                    leftSide.resetHitTimer(0);
                                    rightSide.resetHitTimer(0);
                                    MovingEntity entity = ball;
                                    int baseX = aimX2;
                                    entity.curX = (playerSide == activeSide ? -5120 : 5120) + baseX;
                                    ball.curY = aimY2;
                                    ball.setFacing(playerSide == activeSide ? 2 : 6);
                                    ball.shooterSide = ball.ownSide.sideIndex;
                                }
                            } else {
                                updateFrame();
                                if (mode == 7) {
                                    MovingEntity.respawnFlag = false;
                                }
                                // Modes 6 and 7: angle is the octant from the spot toward the
                                // centre of the target goal line at ±(goalLineX - 8) << 8, turned
                                // by three octants.
                                int angle = BattleUnit.directionOctant(((1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - aimX2, 0 - aimY2) + 3 & 7;
                                if (mode == 6) {
                                    // Mode 6 takes findIdleUnit(6, 0, -1). Mode 7 on the kicking
                                    // side's own half (x negative for playerSide, positive for the
                                    // other) tries findIdleUnit(4, 1, -1) with the mode 6 pick as
                                    // fallback. Elsewhere pickPlayer is used, with findIdleUnit(8,
                                    // 0, -1) as fallback.
                                    selectedIndex = currentSide2.findIdleUnit(6, 0, -1);
                                } else if (mode == 7 && (playerSide == activeSide && aimX2 < 0 || playerSide != activeSide && aimX2 > 0)) {
                                    if ((selectedIndex = currentSide2.findIdleUnit(4, 1, -1)) == -1) {
                                        selectedIndex = currentSide2.findIdleUnit(6, 0, -1);
                                    }
                                } else {
                                    selectedIndex = -1;
                                    if ((selectedIndex = pickPlayer(10, 0, -1, 14, null, false)) == -1) {
                                        selectedIndex = currentSide2.findIdleUnit(8, 0, -1);
                                    }
                                }
                                ball = currentSide2.units[selectedIndex];
                                // setVelocity8Way leaves an offset in BattleUnit.offsetX and
                                // offsetY that sets the taker back from the spot along angle. It
                                // is 5120 when |aimY2| exceeds 76800 (300 << 8), else 7680. Adding
                                // four octants then turns the taker to face the opposite way.
                                if (MathUtil.abs(aimY2) > 76800) {
                                    BattleUnit.setVelocity8Way(5120, angle);
                                } else {
                                    BattleUnit.setVelocity8Way(7680, angle);
                                }
                                ball.curX = aimX2 + BattleUnit.offsetX;
                                ball.curY = aimY2 + BattleUnit.offsetY;
                                BattleUnit unit = ball;
                                angle += 4;
                                unit.setFacing(angle & 7);
                                // Each unit 0 goes to its own goal line at (goalLineX - 3) << 8,
                                // with the sign chosen by its side's facingLeft.
                                leftSide.units[0].curX = (leftSide.facingLeft ? -GameState.goalLineX + 3 : GameState.goalLineX - 3) << 8;
                                leftSide.units[0].curY = 0;
                                rightSide.units[0].curX = (rightSide.facingLeft ? -GameState.goalLineX + 3 : GameState.goalLineX - 3) << 8;
                                rightSide.units[0].curY = 0;
                                nextSeed = computeSeed();
                                GameState.centerCamera(true);
                                GameState.snapCamera(true);
                            }
                            // Common tail of staging for every mode: the taker is activated and
                            // the frame refreshed, and networked games set the active target to
                            // the non-player side.
                            ball.activate();
                            updateFrame();
                            if (GameState.gameType == 12) {
                                BattleUnit.setActiveTarget(1 - playerSide);
                            }
                            // A nearby unit (activeUnit2 within 23040, 90 << 8) that is neither
                            // the taker nor engaged moves to the point interpolate left in focusX
                            // and focusY, between the target goal line and the spot.
                            if (BattleUnit.activeUnit2 != null && BattleUnit.activeUnit2 != ball && !BattleUnit.activeUnit2.engaged && BattleUnit.activeUnit2.distance < 23040) {
                                interpolate(100, (1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8, 0, aimX2, aimY2);
                                BattleUnit.activeUnit2.curX = focusX;
                                BattleUnit.activeUnit2.curY = focusY;
                            }
                            if (mode == 1 || mode == 2) {
                                for (int i = 0; i < 11; i++) {
                                    leftSide.units[i].setFacing(leftSide.units[i].facing);
                                    rightSide.units[i].setFacing(rightSide.units[i].facing);
                                }
                            }
                            resetEntities();
                            if (mode == 1 || mode == 2) {
                                resetIdlePlayers();
                            }
                            MovingEntity.setInputLocked(false);
                            int difficultyLevel = GameState.difficulty;
                            // Handover: when this side is input-driven (active 0) the taker claims
                            // the slot. Otherwise, in mode 8 the opponent's aimTarget claims it,
                            // and in other modes the opponent steers its units.
                            if (currentSide2.active == 0) {
                                ball.claimSlot();
                            } else if (mode == 8) {
                                currentSide2.opponent.aimTarget.claimSlot();
                            } else {
                                currentSide2.opponent.steerUnits(false);
                            }
                            // Camera: mode 8 with the taker's side facing left gets the fixed
                            // corner view. Modes other than 1 and 2 centre the camera, while 1 and
                            // 2 follow playerEntity. baseValue 10000 starts the timed thresholds
                            // of step 5.
                            if (!bonusPending) {
                                if (mode == 8) {
                                    MovingEntity.respawnFlag = false;
                                    GameState.cameraLocked = false;
                                }
                                if (mode == 8 && ball.ownSide.facingLeft) {
                                    GameState.setView(true, GameState.cornerX, GameState.cornerY, 0, -1);
                                } else if (mode != 2 && mode != 1) {
                                    GameState.centerCamera(true);
                                } else {
                                    cameraStep = 0;
                                    GameState.followEntity(true, MovingEntity.playerEntity, false);
                                }
                                GameState.snapCamera(true);
                                baseValue = 10000;
                                curlShot = false;
                                attackMode = false;
                                bannerShown = false;
                                // Step 5 follows unless this is mode 6 or 7 with the taker's side
                                // input-driven and, in networked games, NetworkSession state equal
                                // to playerSide. That case starts the free kick at once and turns
                                // aim assist off. Mode 1 also pauses the clock.
                                if (mode != 7 && mode != 6 || ball.ownSide.active != 0 || GameState.gameType == 12 && NetworkSession.getState() != playerSide) {
                                    lastAction2 = 5;
                                    if (mode == 1) {
                                        GameState.pauseClock();
                                        GameState.triggerEvent(76);
                                    }
                                } else {
                                    startFreeKick();
                                    GameState.aimAssist = false;
                                }
                                if (mode == 7 || mode == 6) {
                                    ball.bonusL = 9;
                                    if (!ball.ownSide.containsPoint(ball.ownSide.aimTarget.curX, ball.ownSide.aimTarget.curY)) {
                                        // mode is 6 or 7 here, so lineX is always (goalLineX - 8)
                                        // << 8, the shift binding after the subtraction. An
                                        // aimTarget standing outside its side's area is put back
                                        // on that line at y 0.
                                        int lineX = GameState.goalLineX - (mode == 8 ? 0 : 8) << 8;
                                        int keeperX = ball.ownSide.facingLeft ? -lineX : lineX;
                                        ball.ownSide.aimTarget.curX = keeperX;
                                        ball.ownSide.aimTarget.curY = 0;
                                    }
                                    ball.ownSide.updateRetreat();
                                    if (mode == 7) {
                                        // Reuses result as a loop counter over the other side's
                                        // units, re-issuing each engaged unit's actionCode2. The
                                        // assignment of 1 that follows restores the return flag.
                                        for (; result < 11; result++) {
                                            BattleUnit unit = sides[1 - playerSide].units[result];
                                            if (unit.engaged) {
                                                unit.setAction(unit.actionCode2);
                                            }
                                        }
                                    }
                                }
                            }
                            result = 1;
                            break states;
                        }
                        // Deferred pass for mode 1, and for mode 4 after advantagePlayed. Mode 1
                        // snaps a fixed view, parks entityFront far away, resets pathFraction and
                        // fades channel 1.
                        if (mode == 1) {
                            GameState.setView(true, 0, 0, 0, -1);
                            GameState.snapCamera(true);
                            GameState.setView(false, 0, 0, 3, -1);
                            MovingEntity.entityFront.curX = 384000;
                            MovingEntity.entityFront.curY = 384000;
                            MovingEntity.pathFraction = 0;
                            GameState.fadeChannel(1, 255, 10);
                        }
                        // With a replay available, menu 14 opens and replaySaved keeps the replay
                        // start. Otherwise waitingRestart lets staging run on the next frame.
                        if (GameState.replayAvailable) {
                            GameState.replaySaved = GameState.replayStart;
                            GameState.replayActive = true;
                            GameState.menuDirty = true;
                            GameState.openMenu(14);
                        } else {
                            waitingRestart = true;
                            GameState.replayActive = false;
                        }
                        result = 1;
                        break states;
                    case 5:
                        // In networked games a pending remoteFoul opens menu 11 once. Nothing
                        // below runs while SettingsStore.isPaused() is true.
                        if (SettingsStore.remoteFoul && GameState.gameType == 12) {
                            SettingsStore.remoteFoul = false;
                            GameState.openMenu(11);
                            GameState.menuDirty = true;
                        }
                        if (GameState.gameType == 12) {
                            waitingRestart = false;
                        }
                        if (!SettingsStore.isPaused()) {
                            if (mode == 1) {
                                GameState.resetKickMeter();
                            }
                            aimStarted = false;
                            // Input-driven side. Mode 8 waits 25 frames past staging and then goes
                            // to step 8. Modes 1 and 2 take the branch at the end instead.
                            if (currentSide2.active == 0) {
                                if (mode != 1 && mode != 2) {
                                    if (mode == 8) {
                                        if (baseValue > 10025) {
                                            gotoStep(8);
                                        }
                                    } else if (mode != 7 && mode != 4 && mode != 6
                                            && (GameState.gameType != 12 || NetworkSession.getState() != 1 || mode != 5)) {
                                        // For mode 3, mode 5 (except on a network host) and mode
                                        // 20, the step waits 30 frames or until aiReady, then
                                        // picks a receiver by mode. Except in mode 5, the cursor
                                        // then goes to targetUnit's screen position, baseValue
                                        // returns to 10000 and the step becomes 6.
                                        if (baseValue > 10030 || GameState.aiReady(currentSide2.sideIndex)) {
                                            if (mode == 5) {
                                                startFreeKick();
                                            } else if (mode == 4) {
                                                selectReceiver(currentSide2.units[currentSide2.findIdleUnit(3, 11, 1)], currentSide2.sideIndex);
                                            } else if (mode == 3) {
                                                selectReceiver(currentSide2.units[currentSide2.unitForDirection(ball.facing2, true)], currentSide2.sideIndex);
                                            } else if (ball.findTarget(ball.facing2, 4)) {
                                                selectReceiver(currentSide2.units[BattleUnit.targetIndex], currentSide2.sideIndex);
                                            } else {
                                                int nearest = currentSide2.findNearest(aimX2, aimY2, true, false, true);
                                                targetUnit = currentSide2.units[nearest];
                                            }
                                            if (mode != 5 && (GameState.gameType != 12 || NetworkSession.getState() == 0 || remoteAction == 5)) {
                                                cursorX = targetUnit.curX;
                                                cursorY = targetUnit.curY;
                                                GameState.worldToScreen(cursorX, cursorY, 0);
                                                cursorX = GameState.screenX;
                                                cursorY = GameState.screenY;
                                                aimConfirmed = false;
                                                baseValue = 10000;
                                                lastAction2 = 6;
                                            }
                                            if (mode != 5) {
                                                GameState.setView(false, cursorX, cursorY, 9, -1);
                                            }
                                        }
                                    } else if (canTakeFreeKick() && (GameState.gameType != 12 || NetworkSession.getState() == 0 && remoteAction != 5)) {
                                        // Modes 4, 6 and 7, and mode 5 on a network host. When
                                        // canTakeFreeKick holds, input 11 or 17 starts the free
                                        // kick, and input 6 or 16 goes to step 8 with curlShot set
                                        // from the taker's stat and canCurl. Without
                                        // canTakeFreeKick the free kick starts at once.
                                        attackMode = false;
                                        if (!GameState.wasPressed(11, playerSide) && !GameState.wasPressed(17, playerSide)) {
                                            if (GameState.wasPressed(6, playerSide) || GameState.wasPressed(16, playerSide)) {
                                                // The taker's record lies at a stride of 105 entries
                                                // in playerData, with the lineup index wrapped by
                                                // squadSize[0]. Entry 14 of the record is read
                                                // through toStat.
                                                int record = GameState.lineups[0][selectedIndex] % GameState.squadSize[0] * 105 + 0;
                                                byte statA = GameState.toStat(GameState.playerData[record + 14]);
                                                byte statB = GameState.toStat(GameState.playerData[record + 14]);
                                                gotoStep(8);
                                                curlShot = statA >= 80 || statB <= 85 || !ball.canCurl() ? false : spread != 0;
                                            }
                                        } else {
                                            startFreeKick();
                                        }
                                    } else {
                                        startFreeKick();
                                    }
                                } else {
                                    // Modes 1 and 2 re-pick the receiver every frame: positionC
                                    // when set, otherwise findIdleUnit's pick next to the taker's
                                    // slot. Input 11 zeroes the meter and passes to targetUnit.
                                    int idleIndex = currentSide2.findIdleUnit(ball.slot - 1, 0, -1);
                                    int receiver = positionC != -1 ? positionC : idleIndex;
                                    selectReceiver(ball.ownSide.units[receiver], ball.ownSide.sideIndex);
                                    if (GameState.isPressed(11, currentSide2.sideIndex)) {
                                        BattleUnit.stepCount = 0;
                                        BattleUnit.carryY = 0;
                                        ball.passTo(targetUnit.curX, targetUnit.curY, -1, false);
                                    }
                                }
                            } else if (mode == 8 && currentSide2.active == 1 && baseValue > 10025) {
                                // Automatic side: mode 8 goes to step 8 after 25 frames.
                                gotoStep(8);
                            } else if (baseValue > (mode == 3 ? 10025 : 10055)) {
                                // Other automatic restarts wait 25 frames in mode 3 and 55
                                // otherwise. A lob, possible only in modes 5, 6 and 7 when
                                // random(0, 10) exceeds 3, sends play to step 17. It is dropped
                                // when facing2 is odd or BattleUnit.mode is 3, and without a lob
                                // the step becomes 11.
                                int lob = GameState.random(0, 10) > 3 && (mode == 5 || mode == 6 || mode == 7) ? 1 : 0;
                                if ((ball.facing2 % 2 == 1 || BattleUnit.mode == 3 ? 0 : lob) == 0) {
                                    gotoStep(11);
                                } else {
                                    gotoStep(17);
                                }
                            }
                        }
                        break states;
                    case 6:
                        // Free aiming applies in mode 5, offline or on this player's network turn,
                        // and in attackMode. Otherwise the receiver-and-cursor path further down
                        // runs.
                        baseValue = 0;
                        if (mode == 5 && (GameState.gameType != 12 || playerSide == NetworkSession.getState()) || attackMode) {
                            // While an overlay is showing, the plain break leaves the step switch,
                            // and the frame still returns true.
                            if (!Overlay.isShowing()) {
                                int newAimX = GameState.aimX;
                                int newAimY = GameState.aimY;
                                aimStarted = false;
                                float zoom;
                                // zoom is zoomLevel / 130 when zoom is on, so a level of 130 gives
                                // 1.0, the same as zoom off.
                                if (GameState.zoomEnabled) {
                                    zoom = GameState.zoomLevel / 130.0F;
                                } else {
                                    zoom = 1.0F;
                                }
                                // Drag aiming: the drag bearing plus angleOffset gives a step of
                                // 1024 world units (4 << 8) per frame along that bearing. Under
                                // canTakeFreeKick, projectPoint first rebuilds the aim from the
                                // spot, and the step is cut to 40%, so 1024 becomes 409.
                                if (GameState.isTouchAim()) {
                                    if (GameState.dragging) {
                                        int angle = MathUtil.atan2(GameState.dragX(0), GameState.dragY(0)) + Rng.angleOffset();
                                        int stepY = (MathUtil.cosine(angle) << 10) / MathUtil.FIXED_ONE;
                                        int stepX = (MathUtil.sine(angle) << 10) / MathUtil.FIXED_ONE;
                                        if (canTakeFreeKick()) {
                                            projectPoint(100, GameState.aimX, GameState.aimY, aimX2, aimY2);
                                            GameState.aimX = focusX;
                                            GameState.aimY = focusY;
                                            stepX = stepX * 40 / 100;
                                            stepY = stepY * 40 / 100;
                                        }
                                        int candidateX = GameState.aimX + stepX;
                                        int candidateY = GameState.aimY + stepY;
                                        GameState.worldToScreen(candidateX, candidateY, 0);
                                        // In attackMode a step is kept only if its projected
                                        // screen point is in range and its bearing from the spot
                                        // differs from the bearing toward mirrorX(135168) by less
                                        // than 48 or more than 208. Otherwise the aim stays put.
                                        // Without attackMode only the range test applies.
                                        if (attackMode) {
                                            int angleDiff = MathUtil.abs(MathUtil.atan2(candidateX - aimX2, candidateY - aimY2)
                                                    - MathUtil.atan2(ball.ownSide.mirrorX(135168) - aimX2, 0 - aimY2));
                                            if (angleDiff < 48 || angleDiff > 208) {
                                                Rng camera = GameState.camera;
                                                Rng.setFocus(mode, GameState.screenX, GameState.screenY);
                                                GameState.worldToScreen(candidateX, candidateY, 0);
                                                Rng.instance().setZoom(zoom);
                                                float[] projected = Rng.instance().project(GameState.screenX, GameState.screenY, 0.0F);
                                                if (!MovingEntity.isInRange(true, (int) projected[0]) || !MovingEntity.isInRange(false, (int) projected[1])) {
                                                    candidateY = newAimY;
                                                    candidateX = newAimX;
                                                }
                                            } else {
                                                candidateY = newAimY;
                                                candidateX = newAimX;
                                            }
                                            newAimY = candidateY;
                                            newAimX = candidateX;
                                        } else {
                                            Rng.instance().setZoom(zoom);
                                            float[] projected = Rng.instance().project(GameState.screenX, GameState.screenY, 0.0F);
                                            if (MovingEntity.isInRange(true, (int) projected[0]) && MovingEntity.isInRange(false, (int) projected[1])) {
                                                newAimY = candidateY;
                                                newAimX = candidateX;
                                            }
                                        }
                                    }
                                } else if (GameState.tapX != 0 && !canTakeFreeKick()) {
                                    // Tap aiming, only while canTakeFreeKick is false, converts
                                    // the tap through unproject and screenToWorld. In attackMode
                                    // the same bearing window applies, with no range test.
                                    float[] projected = Rng.instance().unproject(GameState.tapX, GameState.tapY);
                                    GameState.screenToWorld((int) projected[0], (int) projected[1], 0);
                                    int tapWorldX = GameState.screenX << 8;
                                    int tapWorldY = GameState.screenY << 8;
                                    if (attackMode) {
                                        int angleDiff = MathUtil.abs(MathUtil.atan2(tapWorldX - aimX2, tapWorldY - aimY2) - MathUtil.atan2(ball.ownSide.mirrorX(135168) - aimX2, 0 - aimY2));
                                        if (angleDiff < 48 || angleDiff > 208) {
                                            newAimY = tapWorldY;
                                            newAimX = tapWorldX;
                                        }
                                    } else {
                                        newAimX = GameState.screenX << 8;
                                        newAimY = GameState.screenY << 8;
                                    }
                                }
                                // goalCrossY is the y where the line from playerEntity through the
                                // new aim meets x = ±528 << 8 on playerEntity's end. The double
                                // cast keeps the product of two world deltas from overflowing int.
                                // Entity at (0, 0) with aim (-67584, 10000) uses x -135168 and
                                // gives 20000.
                                GameState.goalCrossY = (int) (MovingEntity.playerEntity.curY + (double) (((MovingEntity.playerEntity.curX > 0 ? 528 : -528) << 8) - MovingEntity.playerEntity.curX)
                                        * (newAimY - MovingEntity.playerEntity.curY) / (newAimX - MovingEntity.playerEntity.curX));
                                GameState.aimX = newAimX;
                                GameState.aimY = newAimY;
                                // The stored aim is clamped to ±135168 in x and ±86272 (337 << 8)
                                // in y, and a locked target's position then replaces it.
                                if (MathUtil.abs(newAimX) > 135168) {
                                    GameState.aimX = newAimX < 0 ? -135168 : 135168;
                                }
                                if (MathUtil.abs(newAimY) > 86272) {
                                    GameState.aimY = newAimY < 0 ? -86272 : 86272;
                                }
                                if (GameState.lockedTarget != -1) {
                                    GameState.aimX = leftSide.units[GameState.lockedTarget].curX;
                                    GameState.aimY = leftSide.units[GameState.lockedTarget].curY;
                                }
                                // The marker moves only when the projected aim is on screen, so an
                                // off-screen aim keeps the last visible marker.
                                GameState.aimDistance = GameState.preciseDistance(GameState.aimX - MovingEntity.playerEntity.curX, GameState.aimY - MovingEntity.playerEntity.curY);
                                GameState.worldToScreen(GameState.aimX, GameState.aimY, 0);
                                Rng.instance().setZoom(zoom);
                                float[] projected = Rng.instance().project(GameState.screenX, GameState.screenY, 0.0F);
                                if (MovingEntity.isInRange(true, (int) projected[0]) && MovingEntity.isInRange(false, (int) projected[1])) {
                                    GameState.markerX = GameState.screenX;
                                    GameState.markerY = GameState.screenY;
                                }
                                GameState.showTrajectory = !canTakeFreeKick();
                                GameState.setView(false, GameState.markerX, GameState.markerY, 20, -1);
                                int power = GameState.aimDistance;
                                BattleUnit.mode = 7;
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                BattleUnit.itemCount = 1;
                                shotX = GameState.aimX;
                                shotY = GameState.aimY;
                                // With neither input 11 nor 17 this frame only aims. Input 6 under
                                // canTakeFreeKick switches to BattleUnit.mode 3 and step 10, with
                                // the aim moved to x (528 - shotLineOffset) << 8, its sign taken
                                // from facingLeft, and y 256.
                                if (!GameState.isPressed(11, playerSide) && !GameState.isPressed(17, playerSide)) {
                                    if (canTakeFreeKick() && GameState.isPressed(6, playerSide)) {
                                        BattleUnit.mode = 3;
                                        gotoStep(10);
                                        GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                        GameState.aimY = 256;
                                    }
                                    break states;
                                }
                                // Aims within (goalMaxY + postWidth) << 7 of y 0, which is half
                                // the sum in world units, are jittered. spread is 10 - aimIndex2 /
                                // 10, so 75 gives 3, and x and y each move randomly within
                                // ±random(2, 4) << 8. An aimIndex2 above 99 keeps spread at 1.
                                if (MathUtil.abs(GameState.aimY) < GameState.goalMaxY + GameState.postWidth << 7) {
                                    int aimSkill = ball.aimIndex2;
                                    if (aimSkill <= 99) {
                                        spread = 10 - aimSkill / 10;
                                    }
                                    int jitterX = GameState.random(spread - 1, spread + 1);
                                    shotX = GameState.random(GameState.aimX - (jitterX << 8), (jitterX << 8) + GameState.aimX);
                                    int jitterY = GameState.random(spread - 1, spread + 1);
                                    shotY = GameState.random(GameState.aimY - (jitterY << 8), (jitterY << 8) + GameState.aimY);
                                }
                                MovingEntity.entityBack.setState(8, false);
                                // Inputs 11 and 17 both go to step 10 with the aim reset to the
                                // goal-line point. shotX and shotY were already fixed, so the
                                // jittered target survives the reset.
                                if (GameState.isPressed(11, playerSide)) {
                                    GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                    GameState.aimY = 256;
                                    gotoStep(10);
                                    break states;
                                }
                                if (GameState.isPressed(17, playerSide)) {
                                    gotoStep(10);
                                    GameState.aimX = currentSide2.facingLeft ? 528 - GameState.shotLineOffset << 8 : -(528 - GameState.shotLineOffset) << 8;
                                    GameState.aimY = 256;
                                }
                                break states;
                            }
                            break;
                        }
                        // Receiver path: any of the eight direction inputs (7 to 10 and 12 to 15,
                        // each mapped to an octant) re-picks the receiver from the stick
                        // direction.
                        if ((GameState.isPressed(7, currentSide2.sideIndex) ? 7
                                : GameState.isPressed(8, currentSide2.sideIndex) ? 0
                                : GameState.isPressed(9, currentSide2.sideIndex) ? 1
                                : GameState.isPressed(10, currentSide2.sideIndex) ? 6
                                : GameState.isPressed(12, currentSide2.sideIndex) ? 2
                                : GameState.isPressed(13, currentSide2.sideIndex) ? 5 : GameState.isPressed(14, currentSide2.sideIndex) ? 4 : GameState.isPressed(15, currentSide2.sideIndex) ? 3 : -1) != -1) {
                            selectReceiver(currentSide2.units[currentSide2.unitForDirection(GameState.stickDirection(currentSide2.sideIndex), false)], currentSide2.sideIndex);
                        }
                        // The cursor starts at playerEntity's screen position, and the clamped
                        // screen point becomes shotX and shotY.
                        cursorX = MovingEntity.playerEntity.curX;
                        cursorY = MovingEntity.playerEntity.curY;
                        GameState.worldToScreen(cursorX, cursorY, 0);
                        cursorX = GameState.screenX;
                        cursorY = GameState.screenY;
                        GameState.setView(false, cursorX, cursorY, 9, -1);
                        GameState.clampToScreen(cursorX, cursorY);
                        shotX = GameState.screenX;
                        shotY = GameState.screenY;
                        // Outside mode 3 the meter target itemCount is the distance divided by
                        // 8106, the per-step strength that step 11 multiplies by. A distance of
                        // 40530 gives 5 steps.
                        if (mode != 3) {
                            BattleUnit.mode = 2;
                            BattleUnit.stepCount = 0;
                            BattleUnit.carryY = 0;
                            BattleUnit.itemCount = GameState.distance(shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY) / 8106;
                        }
                        // Input 11 sets BattleUnit.mode 1 and goes to step 10. Input 17, or input
                        // 6 with a slot-0 taker, also goes to step 10. Otherwise input 6 goes to
                        // step 8, and 16 to step 8 with curlShot set. Each input counts only when
                        // its gate allows it.
                        enabled = (mode == 8 || mode == 7) && BattleUnit.allyLeader != null && BattleUnit.allyLeader.arena();
                        if (phase2 && GameState.isPressed(11, playerSide) || directShotAllowed && GameState.isPressed(17, playerSide) || directShotAllowed && ball != null && ball.slot == 0 && GameState.isPressed(6, playerSide)
                                || enabled && GameState.isPressed(6, playerSide) || enabled && GameState.isPressed(16, playerSide) && mode == 7) {
                            if (GameState.isPressed(11, playerSide)) {
                                BattleUnit.mode = 1;
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                gotoStep(10);
                            } else if (!GameState.isPressed(17, playerSide) && (ball == null || ball.slot != 0 || !GameState.isPressed(6, playerSide))) {
                                if (GameState.isPressed(6, playerSide)) {
                                    gotoStep(8);
                                } else if (GameState.isPressed(16, playerSide)) {
                                    gotoStep(8);
                                    curlShot = true;
                                }
                            } else {
                                gotoStep(10);
                            }
                        }
                        // The networked guest always uses BattleUnit.mode 7 outside mode 3.
                        if (GameState.gameType == 12 && playerSide == 1 && mode != 3) {
                            BattleUnit.mode = 7;
                        }
                        break states;
                    // confirmPressed moves to step 11. Otherwise the meter charges while the kick
                    // input is held: the mode 3 meter on input 6 outside free aiming, the mode 7
                    // meter on 17 or 11 during free aiming.
                    case 7:
                        if (GameState.confirmPressed) {
                            gotoStep(11);
                        } else if (mode != 5 && !attackMode) {
                            if (BattleUnit.mode == 3 && GameState.isHeld(6, playerSide) && BattleUnit.stepCount < 12) {
                                if (GameState.lockedTarget == -1) {
                                    // Charging adds frameDelta to carryY, and every 45 adds one
                                    // step. The cap is applied after the loop because one long
                                    // frame can add several steps: stepCount 11, carryY 40 and
                                    // frameDelta 100 give three steps (14), clamped to 12, with
                                    // carryY 5 left. A locked target freezes charging.
                                    BattleUnit.carryY += GameState.frameDelta;
                                    while (BattleUnit.carryY > 45) {
                                        BattleUnit.carryY -= 45;
                                        BattleUnit.stepCount++;
                                    }
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            }
                        } else if (BattleUnit.mode == 7 && (GameState.isHeld(17, playerSide) || GameState.isHeld(11, playerSide)) && BattleUnit.stepCount < 12) {
                            if (GameState.lockedTarget == -1) {
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                            }
                            if (BattleUnit.stepCount > 12) {
                                BattleUnit.stepCount = 12;
                            }
                        }
                        result = 1;
                        break states;
                    case 8:
                        // Waits for confirmPressed; online it also needs NetworkSession state 0
                        // and remoteConfirmed.
                        if (GameState.confirmPressed && (GameState.gameType != 12 || NetworkSession.getState() == 0 && GameState.remoteConfirmed)) {
                            gotoStep(9);
                        }
                        break states;
                    case 9:
                        // In modes 6 and 7, input 16 or 17 cancels the set piece. Otherwise input
                        // 6, or an auto shot that is ready, goes to step 10. In mode 8, input 11
                        // (or any networked frame) first sets role 13 and goes to step 10.
                        if (mode != 7 && mode != 6 || !GameState.wasPressed(16, playerSide) && !GameState.wasPressed(17, playerSide)) {
                            if (mode <= 9 && GameState.subSide != -1 && GameState.hasSubstitution()) {
                                lastAction2 = 12;
                                resumeAction = 4;
                            }
                            baseValue = 0;
                            if (!GameState.isPressed(6, playerSide) && (!GameState.autoShot || !GameState.autoShotReady)) {
                                if (mode == 8 && (GameState.isPressed(11, playerSide) || GameState.gameType == 12)) {
                                    ball.setRole(13);
                                    gotoStep(10);
                                }
                                break states;
                            }
                            gotoStep(10);
                            break states;
                        }
                        cancelSetPiece();
                        break states;
                    case 10:
                        // BattleUnit.mode 2 takes itemCount as the meter. An offline side 1 stays
                        // in this step, returning true each frame.
                        if (BattleUnit.mode == 2) {
                            BattleUnit.stepCount = BattleUnit.itemCount;
                            if (ball.ownSide.sideIndex == 1 && GameState.gameType != 12) {
                                result = 1;
                                break states;
                            }
                            gotoStep(7);
                            GameState.aimAssist = false;
                        } else if (BattleUnit.mode == 3) {
                            // BattleUnit.mode 3 charges while input 6 is held. On release, role 13
                            // guarantees at least 4 steps; step 18 follows for an auto shot and
                            // step 7 otherwise, and mode 7 marks shotFired.
                            if (GameState.isHeld(6, playerSide) && BattleUnit.stepCount < 12) {
                                boolean vibrate = GameState.vibration;
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            } else {
                                if (ball.currentRole == 13 && BattleUnit.stepCount < 4) {
                                    BattleUnit.stepCount = 4;
                                }
                                aimConfirmed = false;
                                if (GameState.autoShot) {
                                    gotoStep(18);
                                } else {
                                    gotoStep(7);
                                }
                                GameState.aimAssist = false;
                                if (mode == 7) {
                                    GameState.shotFired = true;
                                }
                            }
                        } else if (BattleUnit.mode == 7) {
                            // For BattleUnit.mode 7 the meter equals itemCount, except for the
                            // networked guest, who charges it by holding 17 or 11 as in step 7.
                            if (GameState.gameType != 12 || playerSide != 1) {
                                BattleUnit.stepCount = BattleUnit.itemCount;
                            }
                            if (ball.ownSide.sideIndex == 1 && GameState.gameType != 12) {
                                result = 1;
                                break states;
                            }
                            if (GameState.gameType == 12 && playerSide == 1 && (GameState.isHeld(17, playerSide) || GameState.isHeld(11, playerSide)) && BattleUnit.stepCount < 12) {
                                if (GameState.lockedTarget == -1) {
                                    BattleUnit.carryY += GameState.frameDelta;
                                    while (BattleUnit.carryY > 45) {
                                        BattleUnit.carryY -= 45;
                                        BattleUnit.stepCount++;
                                    }
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                                result = 1;
                                break states;
                            }
                            lastAction2 = 7;
                            GameState.setView(false, ball.screenX, ball.screenY, 36, ball.facing2);
                            GameState.aimAssist = false;
                        } else if (BattleUnit.mode == 1) {
                            // BattleUnit.mode 1 keeps the first stick direction seen, charges
                            // while input 11 is held, and on release sets the step to 7.
                            if (GameState.stickDirection(playerSide) != -1 && shotDirection == -1) {
                                shotDirection = GameState.stickDirection(playerSide);
                            }
                            if (GameState.isHeld(11, playerSide) && BattleUnit.stepCount < 12) {
                                BattleUnit.carryY += GameState.frameDelta;
                                while (BattleUnit.carryY > 45) {
                                    BattleUnit.carryY -= 45;
                                    BattleUnit.stepCount++;
                                }
                                if (BattleUnit.stepCount > 12) {
                                    BattleUnit.stepCount = 12;
                                }
                            } else {
                                if (ball.ownSide.sideIndex == 1 && GameState.gameType != 12) {
                                    result = 1;
                                    break states;
                                }
                                lastAction2 = 7;
                                GameState.aimAssist = false;
                            }
                        }
                        result = 1;
                        break states;
                    case 11:
                        // Input-driven kick. Afterwards BattleUnit.mode, itemCount and
                        // lockedTarget are reset, so the next set piece starts from zero.
                        if (currentSide2.active == 0) {
                            commitSide(currentSide2.sideIndex);
                            Rng camera = GameState.camera;
                            Rng.setFocus(0, -1, -1);
                            // Mode 5 ends the turn of every field unit whose position is 11.
                            if (mode == 5) {
                                for (int i = 1; i < 11; i++) {
                                    if (currentSide2.units[i].position == 11) {
                                        currentSide2.units[i].endTurn(true);
                                    }
                                }
                            }
                            if (GameState.gameType == 12 && playerSide == 1 && mode != 3 && mode != 1 && mode != 2) {
                                shotX = remoteAimX;
                                shotY = remoteAimY;
                            }
                            if (BattleUnit.mode == 1) {
                                // Set-piece mode 3 above 6 steps is a driven shot. The stick
                                // octant snaps to 7 or 5, or to 1 or 3, by playerEntity's y sign,
                                // and the speed is ((stepCount - 6) << 8) + shotPower; 9 steps
                                // give 768 plus shotPower. At 6 steps or fewer, with no direction
                                // the kick goes to targetUnit. With a direction the octant is
                                // mirrored by the y sign, and 0 or 4 becomes facing2, before
                                // alignKick.
                                if (mode == 3) {
                                    if (BattleUnit.stepCount > 6) {
                                        if (shotDirection >= 5 && shotDirection <= 7) {
                                            if (MovingEntity.playerEntity.curY > 0) {
                                                shotDirection = 7;
                                            } else {
                                                shotDirection = 5;
                                            }
                                        } else if (shotDirection > 0 && shotDirection <= 3) {
                                            if (MovingEntity.playerEntity.curY > 0) {
                                                shotDirection = 1;
                                            } else {
                                                shotDirection = 3;
                                            }
                                        } else {
                                            shotDirection = ball.facing2;
                                        }
                                        BattleUnit.setVelocity8Way((BattleUnit.stepCount - 6 << 8) + shotPower, shotDirection);
                                        shotX = MovingEntity.playerEntity.curX + BattleUnit.offsetX;
                                        shotY = MovingEntity.playerEntity.curY + BattleUnit.offsetY;
                                    } else if (shotDirection == -1) {
                                        shotX = targetUnit.curX;
                                        shotY = targetUnit.curY;
                                    } else {
                                        if (MovingEntity.playerEntity.curY > 0 && shotDirection == 5) {
                                            shotDirection = 7;
                                        } else if (MovingEntity.playerEntity.curY > 0 && shotDirection == 3) {
                                            shotDirection = 1;
                                        } else if (MovingEntity.playerEntity.curY < 0 && shotDirection == 7) {
                                            shotDirection = 5;
                                        } else if (MovingEntity.playerEntity.curY < 0 && shotDirection == 1) {
                                            shotDirection = 3;
                                        } else if (shotDirection == 0 || shotDirection == 4) {
                                            shotDirection = ball.facing2;
                                        }
                                        currentSide2.alignKick();
                                    }
                                    ball.shootTo(shotX, shotY, 0, false);
                                    shotDirection = -1;
                                } else {
                                    // Other modes shorten a pass longer than 50176 (196 << 8). The
                                    // target is rebuilt from scaleVector(192, …)'s offset shifted
                                    // left by 8.
                                    if (GameState.distance(shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY) > 50176) {
                                        BattleUnit.scaleVector(192, shotX - MovingEntity.playerEntity.curX, shotY - MovingEntity.playerEntity.curY);
                                        shotX = MovingEntity.playerEntity.curX + (BattleUnit.offsetX << 8);
                                        shotY = MovingEntity.playerEntity.curY + (BattleUnit.offsetY << 8);
                                    }
                                    ball.passTo(shotX, shotY, -1, false);
                                }
                            } else if (BattleUnit.mode == 2) {
                                // BattleUnit.mode 2: strength is stepCount × 8106, plus 40530
                                // (five steps' worth) during a kick in progress or in mode 4. The
                                // target has depth 0 to 120, negative in x unless facingLeft, and
                                // lateral -120 to 120, pushed out by 30 to 60 more when random(0,
                                // 100) exceeds 20. Deltas are reduced by >> 4 before scaling.
                                int strength = BattleUnit.stepCount * 8106;
                                if (MovingEntity.kickInProgress || mode == 4) {
                                    strength += 40530;
                                }
                                int depth = GameState.random(0, 120);
                                int side = GameState.random(-120, 120);
                                if (GameState.random(0, 100) > 20) {
                                    int extra = GameState.random(30, 60);
                                    side = (side <= 0 ? -extra : extra) + side;
                                }
                                int targetX = (!currentSide2.facingLeft ? -depth : depth) << 8;
                                int targetY = side << 8;
                                BattleUnit.scaleVector(strength, targetX - MovingEntity.playerEntity.curX >> 4, targetY - MovingEntity.playerEntity.curY >> 4);
                                ball.shootTo(MovingEntity.playerEntity.curX + BattleUnit.offsetX, MovingEntity.playerEntity.curY + BattleUnit.offsetY, 0, false);
                                // The open unit nearest that target has its hit timer reset and
                                // gets event 1 at the target.
                                BattleUnit unit = currentSide2.units[currentSide2.findNearestOpen(targetX, targetY, true, false, false, false)];
                                currentSide2.resetHitTimer(unit.slot);
                                currentSide2.recordEvent(unit.slot, 1, targetX, targetY, 1);
                            } else if (BattleUnit.mode == 7) {
                                // BattleUnit.mode 7 in attackMode with canTakeFreeKick. A special
                                // shot needs stamina over 50 with a special left, or a locked
                                // target with (aimDistance >> 8) / 10 at least 20. It searches the
                                // aimed octant, then one on either side, then a type-3 search, and
                                // shoots with 5120. Otherwise it passes to the aimed octant's
                                // target.
                                if (attackMode && canTakeFreeKick()) {
                                    int direction = BattleUnit.directionOctant(shotX - aimX2, shotY - aimY2);
                                    if (GameState.stamina(ball.shooterSide) > 50 && GameState.hasSpecial(ball.shooterSide) || GameState.lockedTarget != -1 && (GameState.aimDistance >> 8) / 10 >= 20) {
                                        boolean found = ball.findTarget(direction, 2);
                                        if (!found) {
                                            found = ball.findTarget(direction - 1 & 7, 2);
                                        }
                                        // The +1 octant is searched only when both earlier
                                        // searches failed, and the type-3 search only when that
                                        // one fails too.
                                        if (!found ? !ball.findTarget(direction + 1 & 7, 2) : !found) {
                                            ball.findTarget(direction, 3);
                                        }
                                        ball.shootTo(BattleUnit.targetX2, BattleUnit.targetY2, 5120, false);
                                        GameState.setSpecial(ball.shooterSide, false);
                                    } else {
                                        ball.findTarget(direction, 0);
                                        ball.passTo(BattleUnit.targetX2, BattleUnit.targetY2, GameState.lockedTarget, false);
                                    }
                                } else {
                                    // Without attackMode the shot vector is stepCount × 12373
                                    // along the aim. The same special test chooses between shootTo
                                    // with 6400 and a pass.
                                    BattleUnit.scaleVector(BattleUnit.stepCount * 12373, shotX - MovingEntity.playerEntity.curX >> 8, shotY - MovingEntity.playerEntity.curY >> 8);
                                    if (GameState.stamina(ball.shooterSide) > 50 && GameState.hasSpecial(ball.shooterSide) || GameState.lockedTarget != -1 && (GameState.aimDistance >> 8) / 10 >= 20) {
                                        ball.shootTo(shotX + BattleUnit.offsetX, shotY + BattleUnit.offsetY, 6400, false);
                                        GameState.setSpecial(ball.shooterSide, false);
                                    } else {
                                        ball.passTo(shotX + BattleUnit.offsetX, shotY + BattleUnit.offsetY, -1, false);
                                    }
                                }
                            } else if (BattleUnit.mode == 3) {
                                // CURL_STEP is subtracted when curlValue - curlCenter is below
                                // CURL_RANGE / 2, and added otherwise.
                                if (curlShot) {
                                    curlShot = false;
                                    int curlStep = Constants.CURL_STEP;
                                    GameState.curlValue = (GameState.curlValue - GameState.curlCenter < Constants.CURL_RANGE >> 1 ? -curlStep : curlStep) + GameState.curlValue;
                                }
                                if (GameState.autoShot) {
                                    GameState.autoShotReady = false;
                                    GameState.autoShot = false;
                                    GameState.cameraLocked = false;
                                    GameState.highlightX = -1;
                                    GameState.highlightY = -1;
                                }
                                // Power is 29952 (33280 in attackMode) × stepCount / 12, plus a
                                // random error from accuracy. With 6 steps and accuracy 80: 14976,
                                // plus randomRange(-10, 10) << 8, up to ±2560. Accuracy 100 gives
                                // the range (0, 0).
                                ball.kickWithPower((attackMode ? 33280 : 29952) * BattleUnit.stepCount / 12
                                        + (MathUtil.randomRange(ball.accuracy - 100 >> 1, 100 - ball.accuracy >> 1) << 8));
                            }
                            BattleUnit.mode = 0;
                            BattleUnit.itemCount = 0;
                            GameState.lockedTarget = -1;
                            break states;
                        }
                        // Automatic side: the taker's hit timer is reset and the choice is
                        // recorded as a side event. Mode 8 uses kickPower, or a random power up to
                        // maxPower << 8 when kickPower is 0 or less.
                        currentSide2.resetHitTimer(ball.slot);
                        if (mode != 1 && mode != 2) {
                            if (mode == 8) {
                                int power = GameState.kickPower;
                                currentSide2.recordEvent(ball.slot, 4, -1, -1, power <= 0 ? GameState.random(0, GameState.maxPower << 8) : power);
                                break states;
                            }
                            // Mode 5 draws a random meter for resetKick, zeroes it again, and
                            // lofts to the last findTarget result with 5120.
                            if (mode == 5) {
                                BattleUnit.stepCount = GameState.random(0, 9);
                                ball.resetKick();
                                BattleUnit.stepCount = 0;
                                BattleUnit.carryY = 0;
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                                break states;
                            }
                            // Mode 4: reach is 153600 (600 << 8) with trait bit 0x4000, else
                            // 128000. A roll below shortChance prefers a near teammate (within
                            // 51200), then a far one, then a long ball. Otherwise it tries the far
                            // teammate, then the long ball. Far teammates get event 12 first.
                            if (mode == 4) {
                                int reach = (ball.traits & 0x4000) != 0 ? 153600 : 128000;
                                int nearMate = ball.findTeammate(0, 51200, true, true);
                                int farMate = ball.findTeammate(51200, reach, false, false);
                                int roll = GameState.random(0, 99);
                                int shortChance = 35;
                                if (currentSide2.fireModes[currentSide2.fireIndex] == 8) {
                                    shortChance = 80;
                                } else if (currentSide2.fireModes[currentSide2.fireIndex] == 6) {
                                    shortChance = 10;
                                }
                                if (roll < shortChance) {
                                    if (nearMate != -1) {
                                        currentSide2.recordEvent(ball.slot, 2, currentSide2.units[nearMate].curX, currentSide2.units[nearMate].curY, 0);
                                        break states;
                                    }
                                    if (farMate != -1) {
                                        currentSide2.resetHitTimer(farMate);
                                        currentSide2.recordEvent(farMate, 12, -1, -1, 1);
                                        currentSide2.recordEvent(ball.slot, 3, currentSide2.units[farMate].curX, currentSide2.units[farMate].curY, 5120);
                                        break states;
                                    }
                                    ball.findTarget(!currentSide2.facingLeft ? 6 : defaultDir, 3);
                                    currentSide2.recordEvent(0, 3, BattleUnit.targetX2, BattleUnit.targetY2, 7168);
                                    break states;
                                }
                                if (farMate != -1) {
                                    currentSide2.resetHitTimer(farMate);
                                    currentSide2.recordEvent(farMate, 12, -1, -1, 1);
                                    currentSide2.recordEvent(ball.slot, 3, currentSide2.units[farMate].curX, currentSide2.units[farMate].curY, 5120);
                                    break states;
                                }
                                ball.findTarget(!currentSide2.facingLeft ? 6 : defaultDir, 3);
                                currentSide2.recordEvent(0, 3, BattleUnit.targetX2, BattleUnit.targetY2, 7168);
                                break states;
                            }
                            // Mode 3 searches one octant on either side of facing2 first, and
                            // facing2 itself only when both fail.
                            if (mode == 3) {
                                if (!ball.findTarget(ball.facing2 - 1 & 7, 0) && !ball.findTarget(ball.facing2 + 1 & 7, 0)) {
                                    ball.findTarget(ball.facing2, 0);
                                }
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 0);
                                break states;
                            }
                            if (GameState.isPressed(11, playerSide)) {
                                shootRequested = true;
                            }
                            int lofted;
                            int shoot;
                            // Other modes, within 89600 (350 << 8) of the target goal point: a
                            // taker whose y lies strictly between goalMinY and goalMaxY shoots.
                            // Otherwise the lob chance is (stat(14) - 50) × 2 / 3 + 50 percent, so
                            // stat 80 gives 70 and stat 50 gives 50.
                            if (GameState.distance(((1 - playerSide == activeSide ? -GameState.goalLineX + 8 : GameState.goalLineX - 8) << 8) - aimX2, 0 - aimY2) < 89600) {
                                if (ball.curY >> 8 > GameState.goalMinY && ball.curY >> 8 < GameState.goalMaxY) {
                                    lofted = 0;
                                    shoot = 1;
                                } else if (MathUtil.randomRange(0, 100) <= (ball.stat(14) - 50 << 1) / 3 + 50) {
                                    lofted = 1;
                                    shoot = 0;
                                } else {
                                    lofted = 0;
                                    shoot = 0;
                                }
                            } else if (MathUtil.randomRange(0, 100) <= (ball.stat(14) - 50 << 1) / 3 + 50) {
                                lofted = 1;
                                shoot = 0;
                            } else {
                                lofted = 0;
                                shoot = 0;
                            }
                            // When neither was chosen, a ground target within 30720 (120 << 8)
                            // becomes a lob if any opponent field unit is within 23040, and a
                            // farther target is always lobbed.
                            if (shoot == 0 && lofted == 0) {
                                ball.findTarget(ball.facing2, 0);
                                if (GameState.distance(BattleUnit.targetX2 - ball.curX, BattleUnit.targetY2 - ball.curY) <= 30720) {
                                    for (int i = 1; i < 11; i++) {
                                        if (currentSide2.opponent.units[i].distance < 23040) {
                                            lofted = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    lofted = 1;
                                }
                            }
                            // A lob with no lob target becomes a shot when active is 1.
                            if (lofted != 0 && !ball.findTarget(ball.facing2, 1) && currentSide2.active == 1) {
                                lofted = 0;
                                shoot = 1;
                            }
                            if (shoot != 0) {
                                currentSide2.recordEvent(ball.slot, 4, -1, -1, GameState.random(0, 29952));
                                break states;
                            }
                            if (lofted != 0) {
                                ball.findTarget(ball.facing2, 1);
                                currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                                break states;
                            }
                            // The ground pass tries facing2, then one octant each way, then two,
                            // taking the first target that is not blocked. After five misses it
                            // lobs along facing2.
                            int[] directions = {ball.facing2, ball.facing2 - 1, ball.facing2 + 1, ball.facing2 - 2, ball.facing2 + 2};
                            int tried = 0;
                            int groundPass;
                            while (true) {
                                if (tried >= 5) {
                                    groundPass = 0;
                                    break;
                                }
                                if (ball.findTarget(directions[tried], 0) && !ball.isBlocked(BattleUnit.targetX2, BattleUnit.targetY2)) {
                                    groundPass = 1;
                                    break;
                                }
                                tried++;
                            }
                            if (groundPass != 0) {
                                currentSide2.recordEvent(ball.slot, 2, BattleUnit.targetX2, BattleUnit.targetY2, 0);
                                break states;
                            }
                            ball.findTarget(ball.facing2, 1);
                            currentSide2.recordEvent(ball.slot, 3, BattleUnit.targetX2, BattleUnit.targetY2, 5120);
                            break states;
                        }
                        // Automatic modes 1 and 2 make a ground pass to the idle unit next to the
                        // taker's slot.
                        ball.bonusL = 9;
                        currentSide2.recordEvent(ball.slot, 2, currentSide2.units[currentSide2.findIdleUnit(ball.slot - 1, 0, -1)].curX, currentSide2.units[currentSide2.findIdleUnit(ball.slot - 1, 0, -1)].curY, 0);
                        break states;
                    case 12:
                        // Substitution scene, staged on its first frame: entityFront at (0,
                        // -91392), which is -357 << 8, and entitySide 4480 to one side of it,
                        // hidden and stopped.
                        if (!bonusPending && baseValue == 1) {
                            MovingEntity.entityFront.curX = 0;
                            MovingEntity.entityFront.curY = -91392;
                            MovingEntity.entitySide.curX = (GameState.subSide == activeSide ? -8960 : 8960) / 2;
                            MovingEntity.entitySide.curY = -91392;
                            MovingEntity official = MovingEntity.entitySide;
                            MovingEntity.entitySide.speedY = 0;
                            official.speedX = 0;
                            GameState.followEntity(true, MovingEntity.entityFront, false);
                            GameState.snapCamera(true);
                            MovingEntity.entityFront.setState(8, false);
                            MovingEntity.entitySide.setAnimation(164, true, false);
                            MovingEntity.entitySide.visible = false;
                            int side;
                            // subSide 2 uses side 0. The leaving unit is that side's last
                            // substitution entry. It drops any lead, ends its turn, releases its
                            // slot and is sent to one of two places with collisions off.
                            if (GameState.subSide == 2) {
                                side = 0;
                            } else {
                                side = GameState.subSide;
                            }
                            int unitIdx = GameState.unitIndex(side, GameState.subEntry(side, GameState.subCount(side) - 1));
                            BattleUnit unit = sides[side].units[unitIdx];
                            if (unit == BattleUnit.allyLeader) {
                                unit.dropLead();
                            }
                            unit.endTurn(true);
                            unit.ownSide.releaseUnit(unit.slot);
                            if (GameState.random(0, 9) < 5) {
                                unit.curX = 2560;
                                unit.curY = -73472;
                                unit.bonusL = 29;
                                unit.collides = false;
                            } else {
                                unit.curX = -17920;
                                unit.curY = -58112;
                                unit.bonusM = -2;
                                unit.bonusN = -11;
                                unit.bonusL = 30;
                                unit.collides = false;
                            }
                            // Every unit with animSpeed above 1 gets phase 1 here, as in step 4.
                            for (int team = 0; team < 2; team++) {
                                for (int i = 0; i < 11; i++) {
                                    if (sides[team].units[i].animSpeed > 1) {
                                        sides[team].units[i].phase = 1;
                                    }
                                }
                            }
                            sides[side].changedFlags[unitIdx] = true;
                            GameState.triggerEvent(49);
                        }
                        // After 60 frames the scene ends; for mode 20 endSubstitution is left to
                        // step 4.
                        if (baseValue == 60) {
                            if (mode != 20) {
                                GameState.endSubstitution();
                            }
                            gotoPhase(4);
                            baseValue = 0;
                        }
                        // During a bonus with replayStep 0 the camera is pinned to the spot each
                        // frame, and entitySide ticks every frame.
                        if (bonusPending && replayStep == 0) {
                            GameState.worldToScreen(aimX2, aimY2, 0);
                            GameState.setView(true, GameState.screenX, GameState.screenY, 1, -1);
                            GameState.snapCamera(true);
                        }
                        MovingEntity.entitySide.tick();
                        break states;
                    case 15:
                        // The trajectory is hidden when canTakeFreeKick holds, or online when it
                        // is not this player's turn. Confirm returns to step 6. In mode 7 it also
                        // ends a pending substitution and fires event 75 before minute 36 (150
                        // after), then event 175.
                        if (!SettingsStore.isPaused()) {
                            GameState.showTrajectory = !canTakeFreeKick();
                            if (GameState.gameType == 12 && playerSide != NetworkSession.getState()) {
                                GameState.showTrajectory = false;
                            }
                            if (GameState.confirmPressed || GameState.gameType == 12 && playerSide == 1 && GameState.remoteConfirmed) {
                                lastAction2 = 6;
                                if (mode == 7) {
                                    if (GameState.subSide != -1) {
                                        GameState.endSubstitution();
                                    }
                                    if (matchMinute() < 36) {
                                        GameState.triggerEvent(75);
                                    } else {
                                        GameState.triggerEvent(150);
                                    }
                                    GameState.triggerEvent(175);
                                }
                            }
                        }
                        break states;
                    case 16:
                        // During a bonus with replayStep 0, the camera snaps and baseValue
                        // restarts at 10000.
                        if (bonusPending && replayStep == 0) {
                            GameState.snapCamera(true);
                            baseValue = 10000;
                        }
                        result = 1;
                        break states;
                    case 17:
                        // On frames where random(0, 1) is 0 and the taker is not already on action
                        // 125, that action starts. Once the taker's loopedFlag is set, play moves
                        // to step 11.
                        if (ball != null) {
                            if (ball.actionCode2 != 125 && GameState.random(0, 1) == 0) {
                                ball.setAction(125);
                            } else if (ball.loopedFlag) {
                                gotoStep(11);
                            }
                        }
                        break states;
                    case 18:
                        // The auto shot waits while it is armed but not ready, or on the networked
                        // host until remoteAction is 18. This wait leaves through the plain break,
                        // so the frame returns true.
                        if (GameState.autoShotArmed && !GameState.autoShotReady || GameState.gameType == 12 && NetworkSession.getState() == 0 && remoteAction != 18) {
                            break;
                        }
                        // autoTimer counts down by frameDelta. At zero or below, the aim is
                        // hidden, the trail shown, kickPower raised to at least 2560 (10 << 8),
                        // and step 7 follows.
                        if ((GameState.autoTimer -= GameState.frameDelta) <= 0) {
                            GameState.aimVisible = false;
                            GameState.trailOn = true;
                            GameState.shotFired = true;
                            if (GameState.kickPower < 2560) {
                                GameState.kickPower = 2560;
                            }
                            gotoStep(7);
                        }
                        break states;
                    default:
                        break;
                }
                // Reached only through the inner switch's plain breaks (overlay, auto-shot wait,
                // unlisted steps), marking the frame as handled.
                result = 1;
                break;
            // result stays 0 here, so every mode 9 frame returns false.
            case 9:
                switch (lastAction2) {
                    case 0:
                        if (MovingEntity.playerEntity.speedX == 0 && MovingEntity.playerEntity.speedY == 0 && !holdIntro) {
                            GameState.setView(false, 0, -Constants.CAMERA_OFFSET, 3, -1);
                        }
                        if (baseValue >= 5 && BattleUnit.allyLeader != null) {
                            BattleUnit.allyLeader.dropLead();
                            MovingEntity.centerOn(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        }
                        if (baseValue == 80 && GameState.commentaryEnabled() && !GameState.isCommentaryPlaying(0)) {
                            GameState.playCommentary(0);
                        }
                        // Waits until frame 390, or from frame 80 when commentary 11 is queued, or
                        // at once online with skipIntro. It then plays commentary 12 if 11 was
                        // queued, and either starts period 8 (extraPending) or ends the period.
                        if (baseValue < 390 && (!GameState.hasCommentaryQueued(11) || baseValue < 80) && (GameState.gameType != 12 || !GameState.skipIntro)) {
                            break;
                        }
                        if (GameState.hasCommentaryQueued(11) && baseValue >= 80) {
                            GameState.playCommentary(12);
                        }
                        if (GameState.extraPending) {
                            GameState.setView(true, 2880, 880, 3, -1);
                            GameState.startPeriod(8);
                            break;
                        }
                        GameState.endPeriod();
                        break;
                    default:
                        break;
                }
                break;
            case 18:
                // Mode 18 changes nothing and returns false.
                if (!GameState.paused) {}
                break;
            case 21:
                {
                    // Every mode 21 frame returns true.
                    if (MovingEntity.needsReset) {
                        resetEntities();
                    }
                    boolean tutorial = GameState.tutorial;
                    // Each side's share of framesAlive goes into stats column 8 as a percentage:
                    // left 300, right 200 and defaultMode 0 give 60 and 40. A zero total writes 0
                    // to both rows and avoids dividing by zero.
                    if (finishMatch) {
                        finishMatch = false;
                        if (leftSide.framesAlive + rightSide.framesAlive == 0) {
                            GameState.stats[defaultMode][8] = 0;
                            GameState.stats[defaultLevel][8] = 0;
                        } else {
                            GameState.stats[defaultMode][8] = (short) ((defaultMode == 0 ? leftSide.framesAlive : rightSide.framesAlive) * 100 / (leftSide.framesAlive + rightSide.framesAlive));
                            GameState.stats[defaultLevel][8] = (short) (100 - GameState.stats[defaultMode][8]);
                        }
                        GameState.extraPending = false;
                        setMode(9, activeSide, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
                        GameState.matchOver = true;
                        MovingEntity.flagGrid[2][0] = true;
                        GameState.resultScreen = GameState.resultTarget;
                        GameState.resultStep = 0;
                        break;
                    }
                    // A false flagGrid[2][0] marks the first frame: message 3 shows, the flag is
                    // set, and the step becomes 0 with baseValue 8. fastFinish is set when
                    // timeStampB is at most 20000 and timeStampD at most 5000, or when it was
                    // already set.
                    if (!MovingEntity.flagGrid[2][0]) {
                        GameState.showMessage(3, 0, 7, (short) 1300);
                        MovingEntity.flagGrid[2][0] = true;
                        lastAction2 = 0;
                        baseValue = 8;
                        if (MovingEntity.timeStampB <= 20000L && MovingEntity.timeStampD <= 5000L) {
                            boolean record = MovingEntity.fastRecord;
                            MovingEntity.fastFinish = true;
                        } else if (MovingEntity.fastFinish) {
                            MovingEntity.fastFinish = true;
                        }
                    } else if (GameState.introDone && MovingEntity.flagGrid[2][0]) {
                        if (MovingEntity.timeStampB <= 20000L && MovingEntity.timeStampD <= 5000L) {
                            boolean record = MovingEntity.fastRecord;
                            MovingEntity.fastFinish = false;
                        } else if (!MovingEntity.fastFinish) {
                            MovingEntity.fastRecord = false;
                        } else {
                            MovingEntity.fastFinish = false;
                        }
                        if (MatchOptions.resetSides) {
                            activeSide = 0;
                            leftSide.facingLeft = true;
                            rightSide.facingLeft = false;
                        } else {
                            boolean tournament = GameState.tournament;
                        }
                        setMode(2, leftSide.facingLeft ? 0 : 1, 0, 1536);
                        MovingEntity.flagGrid[2][0] = false;
                        GameState.introDone = false;
                        MovingEntity.needsReset = false;
                    }
                    result = 1;
                    break;
                }
            default:
                break;
        }
        return result != 0;
    }
}
