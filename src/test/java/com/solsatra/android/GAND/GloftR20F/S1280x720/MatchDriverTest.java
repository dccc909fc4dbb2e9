package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import android.app.Activity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The live match as GameState drives it: the kick-off, a goal, the halves and full time. */
@RunWith(GameTestRunner.class)
public class MatchDriverTest {
    private Activity gameActivity;
    private boolean screenSwitchPending;

    @Before
    public void startTheMatch() throws Exception {
        gameActivity = Clock2.activity;
        // A restart clears the screen switch flag (Level.enterPhase); the switch a test before
        // this one left pending is put back afterwards.
        screenSwitchPending = GameState.stateChanged;
        // startMatch loads the match scene itself.
        GameStateProbe.startLiveMatch();
    }

    @After
    public void leaveTheMatch() {
        GameStateProbe.endLiveMatch();
        // The user's controlled unit (Level.updateUserPlay) is this match's.
        BattleUnit.clearSelection();
        BattleUnit.userAttacker = BattleUnit.userDefender = null;
        MovingEntity.throwInFlight = false;
        Clock2.activity = gameActivity;
        GameState.stateChanged = screenSwitchPending;
    }

    /** Frames until the state machine reaches the step, at most limit of them. */
    private static void playUntilStep(int step, int limit) {
        for (int frame = 0; frame < limit && Level.lastAction2 != step; frame++)
            GameState.updateMatch();
    }

    /** A frame with the player's key 11 (the pass) going down. */
    private static void pressPass() {
        GameState.setKey(0, 11, true);
        GameState.latchKeys();
        GameState.updateMatch();
        GameState.setKey(0, 11, false);
        GameState.latchKeys();
    }

    /** After the kick-off, a throw-in for side 0 (the user's) at the touch line, to its step 6. */
    private static void aThrowInForSide0() {
        playUntilStep(5, 200);
        pressPass();
        Level.awardSetPiece(3, 0, 200 << 8, 88320);
        playUntilStep(6, 200);
    }

    /** Key 9 (octant 1, up and to the right) held with the pass key for the frames of the meter, then both let go. */
    private static void holdKey9AndThePass(int frames) {
        GameState.setKey(0, 9, true);
        GameState.setKey(0, 11, true);
        for (int frame = 0; frame < frames; frame++) {
            GameState.latchKeys();
            GameState.updateMatch();
        }
        GameState.setKey(0, 9, false);
        GameState.setKey(0, 11, false);
        GameState.latchKeys();
        GameState.updateMatch();
    }

    /** A frame with the confirm event (the player's key 5). */
    private static void pressConfirm() {
        Clock2.event = 5;
        GameState.latchKeys();
        Clock2.event = -1;
        GameState.updateMatch();
        GameState.latchKeys();
    }

    @Test
    public void theKickOffPlacesBothSidesInTheirHalvesAndTheBallOnTheCentreSpot() {
        playUntilStep(5, 200);
        assertEquals(2, Level.mode);
        assertEquals(0, MovingEntity.playerEntity.curX);
        assertEquals(0, MovingEntity.playerEntity.curY);
        // Side 0 defends the goal at -x: its keeper stands on that goal line, the other's on the other.
        assertEquals(-GameState.goalLineX - 3 << 8, Level.sides[0].units[0].curX, 3 << 8);
        assertEquals(GameState.goalLineX + 3 << 8, Level.sides[1].units[0].curX, 3 << 8);
        for (int i = 0; i < 11; i++) {
            assertTrue(Level.sides[0].units[i].curX <= 0);
            assertTrue(Level.sides[1].units[i].curX >= 0);
        }
    }

    @Test
    public void theKickOffLinesEachSideUpByItsFormationsCells() {
        playUntilStep(5, 200);
        // The kick-off places the units by their formation's home cells (Level.clearAll): the ten
        // outfield units of a side stand on at least eight points (most of them stood on one).
        for (Level side : Level.sides) {
            java.util.Set<Long> points = new java.util.HashSet<>();
            for (int i = 1; i < 11; i++)
                points.add((long) side.units[i].curX << 32 | side.units[i].curY & 0xffffffffL);
            assertTrue(points.size() >= 8);
        }
    }

    @Test
    public void thePlayersPassTakesTheKickOffAndPlayGoesOn() {
        playUntilStep(5, 200);
        GameState.updateMatch();
        assertEquals(2, Level.mode);
        pressPass();
        assertEquals(0, Level.mode);
        assertTrue(MovingEntity.playerEntity.speedX != 0 || MovingEntity.playerEntity.speedY != 0);
    }

    @Test
    public void thePlayersKickOffPassGoesToTheTeamMateNextToTheTakerNotToTheKeeper() {
        playUntilStep(5, 200);
        GameState.updateMatch();
        // The taker is unit 10; findIdleUnit's pick next to him is unit 9 (before, the receiver
        // was unit 0, the keeper, and the opponent took the ball short of him).
        BattleUnit mate = Level.sides[0].units[9];
        pressPass();
        assertEquals(mate.curX, MovingEntity.playerEntity.anchorX, 8 << 8);
        assertEquals(mate.curY, MovingEntity.playerEntity.anchorY, 8 << 8);
    }

    @Test
    public void thePlayersThrowInIsTakenByThePassKeyAndAConfirmToItsReceiver() {
        aThrowInForSide0();
        // The pass key opens the throw's meter (step 10), let go it waits (7), a confirm throws (11).
        pressPass();
        GameState.updateMatch();
        pressConfirm();
        int spotX = MovingEntity.playerEntity.curX, spotY = MovingEntity.playerEntity.curY;
        int toward = BattleUnit.directionOctant(Level.targetUnit.curX - spotX, Level.targetUnit.curY - spotY);
        GameState.updateMatch();
        // The taker threw it (play goes on) toward the receiver step 5 picked.
        assertEquals(0, Level.mode);
        assertEquals(Level.ball, BattleUnit.leadUnit);
        assertEquals(toward, BattleUnit.directionOctant(MovingEntity.playerEntity.anchorX - spotX, MovingEntity.playerEntity.anchorY - spotY));
    }

    @Test
    public void aDirectionKeyAtThePlayersThrowInPicksTheReceiverThatWay() {
        aThrowInForSide0();
        // A team mate up and to the right of the ball (octant 1), key 9's way on the keypad.
        BattleUnit mate = Level.sides[0].units[5];
        mate.placeAt(MovingEntity.playerEntity.curX + (30 << 8), MovingEntity.playerEntity.curY - (30 << 8));
        GameState.setKey(0, 9, true);
        GameState.latchKeys();
        GameState.updateMatch();
        GameState.setKey(0, 9, false);
        GameState.latchKeys();
        assertEquals(mate, Level.targetUnit);
    }

    @Test
    public void theMatchsFirstLongThrowInGoesTheWayTheDirectionKeyHeldPoints() {
        aThrowInForSide0();
        // Key 9 (octant 1) held with the pass key past six steps of the meter: a long throw.
        holdKey9AndThePass(12);
        assertTrue(BattleUnit.stepCount > 6);
        pressConfirm();
        int spotX = MovingEntity.playerEntity.curX, spotY = MovingEntity.playerEntity.curY;
        GameState.updateMatch();
        assertEquals(0, Level.mode);
        assertEquals(1, BattleUnit.directionOctant(MovingEntity.playerEntity.anchorX - spotX, MovingEntity.playerEntity.anchorY - spotY));
    }

    @Test
    public void aShortThrowInWithADirectionKeyHeldGoesToTheTeamMateThatWay() {
        aThrowInForSide0();
        // A team mate up and to the right of the ball (octant 1); key 9 (that way) held with the
        // pass key for two frames of the meter: a short throw.
        BattleUnit mate = Level.sides[0].units[5];
        mate.placeAt(MovingEntity.playerEntity.curX + (40 << 8), MovingEntity.playerEntity.curY - (40 << 8));
        holdKey9AndThePass(2);
        assertTrue(BattleUnit.stepCount <= 6);
        pressConfirm();
        int spotX = MovingEntity.playerEntity.curX, spotY = MovingEntity.playerEntity.curY;
        GameState.updateMatch();
        // Thrown to him, not toward the centre spot.
        assertEquals(0, Level.mode);
        assertEquals(1, BattleUnit.directionOctant(MovingEntity.playerEntity.anchorX - spotX, MovingEntity.playerEntity.anchorY - spotY));
        assertEquals(mate.curX, MovingEntity.playerEntity.anchorX, 8 << 8);
        assertEquals(mate.curY, MovingEntity.playerEntity.anchorY, 8 << 8);
    }

    @Test
    public void thePlayersCornerIsAimedAtThePenaltySpotThenTakenByThePassKeyAndConfirms() {
        playUntilStep(5, 200);
        pressPass();
        Level.awardSetPiece(5, 0, GameState.goalLineX << 8, -337 << 8);
        // The kick's start shows the aim view (step 15), whose confirm goes on to the aim (6); the
        // pass key and a confirm kick as at a throw-in.
        playUntilStep(15, 200);
        pressConfirm();
        pressPass();
        GameState.updateMatch();
        pressConfirm();
        GameState.updateMatch();
        assertEquals(0, Level.mode);
        assertTrue(MovingEntity.playerEntity.speedX != 0 || MovingEntity.playerEntity.speedY != 0);
        // The aim starts at the penalty spot of the goal side 0 attacks (+x), where the ball comes to rest.
        for (int frame = 0; frame < 100 && (MovingEntity.playerEntity.speedX != 0 || MovingEntity.playerEntity.speedY != 0); frame++)
            GameState.updateMatch();
        assertEquals(528 - GameState.penaltySpotDistance << 8, MovingEntity.playerEntity.curX, 12 << 8);
        assertEquals(0, MovingEntity.playerEntity.curY, 12 << 8);
    }

    @Test
    public void inOpenPlayAUnitReachingTheLooseBallWinsItAndItsSideAttacks() {
        playUntilStep(5, 200);
        pressPass();
        // The pass comes to rest (a receiver that took it lets it go); a unit of the other side is
        // put on the loose ball.
        for (int frame = 0; frame < 300 && MovingEntity.shotType != 6; frame++)
            GameState.updateMatch();
        if (BattleUnit.allyLeader != null)
            BattleUnit.allyLeader.releaseBall();
        BattleUnit taker = Level.sides[1].units[9];
        taker.placeAt(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
        for (int frame = 0; frame < 3 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
        BattleUnit holder = BattleUnit.allyLeader;
        assertEquals(taker, holder);
        assertTrue(holder.hasBall());
        assertTrue(holder.distance < GameState.BALL_REACH);
        // The next frame's updateFrame gives the taker's side possession.
        GameState.updateMatch();
        assertEquals(1, holder.ownSide.attackMode2);
        assertEquals(-1, holder.ownSide.opponent.attackMode2);
    }

    @Test
    public void aSimulatedMatchKeepsItsRules() {
        GameState.loadTeamIntoSlot(0, 1, 0);
        GameState.loadTeamIntoSlot(1, 2, 0);
        MatchSimulator.createInstance();
        MatchSimulator.instance.generateMatch(-1, -1, false);
        int[][] stats = MatchSimulator.instance.matchStats;
        int goalEvents = 0;
        for (JSONObject event : MatchSimulator.instance.getEvents())
            goalEvents += "GOAL".equals(event.optString("displayStatus")) ? 1 : 0;
        // No draw without allowDraw; every goal is an event and a shot on target, a shot on target a shot.
        assertTrue(stats[0][0] != stats[1][0]);
        assertEquals(stats[0][0] + stats[1][0], goalEvents);
        for (int side = 0; side < 2; side++) {
            assertTrue(GameState.matchSummary[side][1] >= stats[side][0]);
            assertTrue(GameState.matchSummary[side][0] >= GameState.matchSummary[side][1]);
        }
        // The home side gets at most two red cards and two injuries in a match.
        assertTrue(SaveData.lastRedCardCount <= 2 && SaveData.lastInjuryCount <= 2);
    }

    @Test
    public void theBallOverTheGoalLineBetweenThePostsIsAGoalForTheSideAttackingThatGoal() {
        playUntilStep(5, 200);
        pressPass();
        // Side 0's striker shot (nobody holds the ball): the ball is over the line at +x, between the posts.
        BattleUnit.leadUnit = Level.sides[0].units[10];
        BattleUnit.allyLeader = null;
        MovingEntity.setPosition(GameState.goalLineX + 5 << 8, 0);
        for (int frame = 0; frame < 10 && GameState.goalCount[0] == 0; frame++)
            GameState.updateMatch();
        // Side 0 attacks the goal at +x in the first half.
        assertEquals(1, Level.sides[0].getScore());
        assertEquals(0, Level.sides[1].getScore());
        assertEquals(1, GameState.goalCount[0]);
        assertEquals(1, Level.mode);
    }

    /** After the kick-off, side 0's striker scores (the ball over the line at +x): the goal's mode 1. */
    private static void aGoalForSide0() {
        playUntilStep(5, 200);
        pressPass();
        BattleUnit.leadUnit = Level.sides[0].units[10];
        BattleUnit.allyLeader = null;
        MovingEntity.setPosition(GameState.goalLineX + 5 << 8, 0);
        for (int frame = 0; frame < 10 && Level.mode != 1; frame++)
            GameState.updateMatch();
    }

    @Test
    public void afterAGoalTheRefereeIsParkedAndTheSideThatConcededKicksOff() {
        aGoalForSide0();
        boolean parked = false;
        int spotX = 0, spotY = 0;
        for (int frame = 0; frame < 2000 && Level.mode == 1; frame++) {
            spotX = MovingEntity.playerEntity.curX;
            spotY = MovingEntity.playerEntity.curY;
            GameState.updateMatch();
            parked |= MovingEntity.refereeEntity.curX == 384000;
        }
        // The goal's scene parks the referee (entityFront) out of view; then the side that
        // conceded kicks off from the centre spot (where the ball stood as it was kicked) and play goes on.
        assertTrue(parked);
        assertEquals(0, Level.mode);
        assertEquals(1, BattleUnit.leadUnit.ownSide.sideIndex);
        assertEquals(0, GameState.distance(spotX, spotY), 8 << 8);
    }

    @Test
    public void theKickOffAfterAGoalPlacesBothSidesInTheirHalves() {
        aGoalForSide0();
        playUntilStep(5, 2000);
        // Each keeper on his goal line, each side in its half (before, the sides' plans put every
        // unit back on its anchor each frame of mode 1: here all 22 on the centre spot).
        assertEquals(1, Level.mode);
        assertEquals(-GameState.goalLineX - 3 << 8, Level.sides[0].units[0].curX, 3 << 8);
        assertEquals(GameState.goalLineX + 3 << 8, Level.sides[1].units[0].curX, 3 << 8);
        for (int i = 1; i < 11; i++) {
            assertTrue(Level.sides[0].units[i].curX <= 0);
            assertTrue(Level.sides[1].units[i].curX >= 0);
        }
    }

    @Test
    public void theSecondHalfIsPlayedWithTheEndsChangedAndFullTimeEndsTheMatch() {
        playUntilStep(5, 200);
        pressPass();
        Clock.setMinutes(GameState.HALF_MINUTES);
        GameState.updateMatch();
        assertEquals(9, Level.mode);
        for (int frame = 0; frame < 500 && GameState.periodsPlayed == 0; frame++)
            GameState.updateMatch();
        assertEquals(2, Level.mode);
        assertFalse(Level.leftSide.facingLeft);
        assertTrue(Level.rightSide.facingLeft);

        // The second half's kick-off is the other side's, which takes it by itself.
        for (int frame = 0; frame < 200 && Level.mode == 2; frame++)
            GameState.updateMatch();
        assertEquals(0, Level.mode);
        Clock.setMinutes(2 * GameState.HALF_MINUTES);
        for (int frame = 0; frame < 500 && GameState.matchRunning; frame++)
            GameState.updateMatch();
        assertTrue(GameState.matchOver);
        assertFalse(GameState.matchRunning);
        assertEquals(2, GameState.periodsPlayed);
    }

    @Test
    public void aComputerSideHoldingTheBallNearTheGoalItAttacksPlaysIt() {
        Level.sides[0].active = Level.sides[1].active = 1;
        playUntilStep(5, 200);
        for (int frame = 0; frame < 300 && BattleUnit.allyLeader == null; frame++)
            GameState.updateMatch();
        BattleUnit holder = BattleUnit.allyLeader;
        // 30 short of the goal line its side attacks (+x for a side facing left).
        holder.placeAt(holder.ownSide.toSignedX(GameState.goalLineX - 30 << 8), 0);
        for (int frame = 0; frame < 1500 && BattleUnit.allyLeader == holder; frame++)
            GameState.updateMatch();
        // It shot, passed or kicked the ball on: it let it go and was the last to play it.
        assertTrue(BattleUnit.allyLeader != holder);
        assertEquals(holder, BattleUnit.leadUnit);
    }

    /** A frame as the device gives it: the touch (a MotionEvent action at x, y; -1 for none) through the game's touch entry, the frame's input, the match. */
    private static void touchFrame(int action, int x, int y) {
        if (action >= 0)
            GameState.onTouch(action, x, y);
        GameState.pollInput();
        GameState.updateMatch();
    }

    /** The touch is taken in canvas pixels: no display scaling from an earlier game start. */
    private static void touchInCanvasPixels() {
        javax.microedition.lcdui.d.scaleX = javax.microedition.lcdui.d.scaleY = 1f;
        javax.microedition.lcdui.d.viewX = javax.microedition.lcdui.d.viewY = 0;
        PointerInput.init();
    }

    @Test
    public void onATouchDeviceATapOnThePassControlTakesThePlayersThrowIn() {
        touchInCanvasPixels();
        aThrowInForSide0();
        // The finger down on the pass control opens the throw's meter; lifted, it confirms: the throw.
        int w = GameState.screenWidth, h = GameState.screenHeight;
        touchFrame(android.view.MotionEvent.ACTION_DOWN, w - GameState.CONTROL_BOX - 20, h - 20);
        touchFrame(-1, 0, 0);
        touchFrame(android.view.MotionEvent.ACTION_UP, w - GameState.CONTROL_BOX - 20, h - 20);
        for (int frame = 0; frame < 3; frame++)
            touchFrame(-1, 0, 0);
        assertEquals(0, Level.mode);
        assertEquals(Level.ball, BattleUnit.leadUnit);
    }

    /**
     * The user's side in open play (Level.updateUserPlay) as a device drives it: the touch takes
     * the match keys and the stick (GameState.takeMatchControls), which his controlled unit plays by.
     */
    @Test
    public void aFingerHeldOnTheStickRunsTheUsersCarrierAndOneOnTheShotControlShoots() {
        touchInCanvasPixels();
        Level.sides[1].active = 1;
        playUntilStep(5, 200);
        pressPass();
        for (int frame = 0; frame < 600 && (BattleUnit.allyLeader == null || BattleUnit.allyLeader.ownSide != Level.sides[0]); frame++)
            GameState.updateMatch();
        BattleUnit holder = BattleUnit.allyLeader;
        int startX = holder.curX;
        // A finger down on the stick (the left half) and pushed right (+x, the goal side 0 attacks), held for 20 frames.
        int w = GameState.screenWidth, h = GameState.screenHeight;
        touchFrame(android.view.MotionEvent.ACTION_DOWN, w / 4, h / 2);
        touchFrame(android.view.MotionEvent.ACTION_MOVE, w / 4 + 60, h / 2);
        for (int frame = 0; frame < 20; frame++)
            touchFrame(-1, 0, 0);
        touchFrame(android.view.MotionEvent.ACTION_UP, w / 4 + 60, h / 2);
        assertEquals(holder, BattleUnit.allyLeader);
        assertTrue(holder.curX > startX + (50 << 8));
        // A finger held on the shot control (the bottom right corner), then lifted: a shot toward that goal.
        touchFrame(android.view.MotionEvent.ACTION_DOWN, w - 20, h - 20);
        for (int frame = 0; frame < 5; frame++)
            touchFrame(-1, 0, 0);
        touchFrame(android.view.MotionEvent.ACTION_UP, w - 20, h - 20);
        touchFrame(-1, 0, 0);
        assertEquals(holder, BattleUnit.shooter);
        assertEquals(1, GameState.matchSummary[0][0]);
        assertTrue(MovingEntity.playerEntity.anchorX > holder.curX + (20 << 8));
    }

    @Test
    public void afterARestartTheComputerTookTheUsersCarrierShootsByTheShotKey() {
        Level.sides[1].active = 1;
        playUntilStep(5, 200);
        pressPass();
        // A throw-in for side 1, the computer's, which it takes by itself; play goes on.
        Level.awardSetPiece(3, 1, 200 << 8, 88320);
        for (int frame = 0; frame < 1000 && Level.mode != 0; frame++)
            GameState.updateMatch();
        for (int frame = 0; frame < 300 && MovingEntity.shotType != 6; frame++)
            GameState.updateMatch();
        // The user's striker is put on the loose ball: he takes it, and the shot key, held and let go, shoots.
        if (BattleUnit.allyLeader != null)
            BattleUnit.allyLeader.releaseBall();
        BattleUnit holder = Level.sides[0].units[10];
        holder.placeAt(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
        for (int frame = 0; frame < 3 && BattleUnit.allyLeader != holder; frame++)
            GameState.updateMatch();
        assertEquals(holder, BattleUnit.allyLeader);
        GameState.setKey(0, 6, true);
        for (int frame = 0; frame < 5; frame++) {
            GameState.latchKeys();
            GameState.updateMatch();
        }
        GameState.setKey(0, 6, false);
        GameState.latchKeys();
        GameState.updateMatch();
        assertEquals(holder, BattleUnit.shooter);
        assertEquals(1, GameState.matchSummary[0][0]);
        // At the goal side 0 attacks (+x), on its line, no wider of its mouth than the taker's inaccuracy lets it go.
        assertEquals(GameState.goalLineX << 8, MovingEntity.playerEntity.anchorX);
        assertTrue(Math.abs(MovingEntity.playerEntity.anchorY) <= GameState.goalPostMaxY - 2 + (100 - holder.accuracy >> 1) << 8);
    }

    @Test
    public void theComputerPlaysASideItControls() {
        Level side = new Level();
        side.setControl(3);
        assertEquals(1, side.active);
        Level.controlChosen = false;
    }
}
