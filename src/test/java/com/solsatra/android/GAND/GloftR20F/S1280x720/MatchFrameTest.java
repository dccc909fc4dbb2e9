package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.HostGLES20;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The live match on the screen: a frame of the quick match (state 18) draws the pitch, the
 * units and the ball through the stadium's camera, then the controls, the score and the clock.
 */
@RunWith(GameTestRunner.class)
public class MatchFrameTest {
    private org.robolectric.android.controller.ActivityController<?> game;
    private final android.app.Activity gameActivity = Clock2.activity;
    private final int tutorialStep = GameState.tutorialStep;

    /** The quick match from the pre-match hub (its keypad key 1), its kick-off staged (50 frames of 40 ms). */
    @Before
    public void aLiveMatchAfterItsKickOffIsStaged() throws Exception {
        game = GameStateProbe.startGameWithANewCareer();
        // A live match test before (startLiveMatch, with no renderer) left the match scene loaded
        // with meshes that hold no GL buffers (MeshPart2.draw draws none): this game's match loads it.
        GameState.spriteSheets = null;
        GameState.tutorialStep = RangeTables.rangeRules.length;
        GameStateProbe.enter(5);
        GameStateProbe.tap(81, 10);
        GameStateProbe.tap(81, 7);
        GameStateProbe.enter(5);
        GameStateProbe.press(5, 0);
        Clock2.event = 7;
        GameState.updateScreen();
        Clock2.event = -1;
        assertEquals(GameState.MATCH_STATE, GameState.menuState);
        GameState.frameDelta = 40;
        for (int i = 0; i < 50; i++)
            GameState.updateMatch();
        HostGLES20.points = new java.util.ArrayList<>();
    }

    @After
    public void endTheMatchAndTheGame() {
        HostGLES20.points = null;
        GameStateProbe.endLiveMatch();
        game.pause().stop().destroy();
        GameStateProbe.endStartedGame(gameActivity);
        // The tutorial's step and the consent as before (a later start's first screen stays on 13).
        GameState.tutorialStep = tutorialStep;
        SettingsStore.flagSet = false;
    }

    /** A point the frame's draws from client arrays reached within range of (x, y) and no farther than range above z (0 on the screen and on the pitch). */
    private static boolean drawnNear(final List<float[]> points, final int x, final int y, final int range) {
        for (final float[] point : points)
            if (Math.abs(point[0] - x) <= range && Math.abs(point[1] - y) <= range && point[2] >= 0 && point[2] <= range)
                return true;
        return false;
    }

    @Test
    public void aFrameDrawsThePitchEachUnitOnScreenTheBallTheControlsTheScoreAndTheClock() {
        GameStateProbe.drawnIndices();
        final List<Integer> draws = HostGLES20.draws;
        final List<float[]> points = HostGLES20.points;
        // The pitch: its model's one quad, from its index buffer, first.
        assertEquals(6, (int) draws.get(0));
        // Each unit the camera shows, at its point on the pitch (pitch units), standing up to the
        // camera; the ball at its point.
        int shown = 0;
        for (int side = 0; side < 2; side++)
            for (final BattleUnit unit : Level.sides[side].units)
                if (unit.hasTarget) {
                    assertTrue(drawnNear(points, unit.screenX, unit.screenY, 16));
                    shown++;
                }
        assertTrue(shown > 11);
        assertTrue(drawnNear(points, MovingEntity.playerEntity.screenX, MovingEntity.playerEntity.screenY, 8));
        // On the screen: the stick at the bottom left, the pass and shot boxes at the bottom right.
        final int y = GameState.screenHeight - GameState.CONTROL_BOX / 2;
        assertTrue(drawnNear(points, GameState.CONTROL_BOX / 2, y, 32));
        assertTrue(drawnNear(points, GameState.screenWidth - GameState.CONTROL_BOX / 2, y, 32));
        assertTrue(drawnNear(points, GameState.screenWidth - 3 * GameState.CONTROL_BOX / 2, y, 32));
        // Then the score and the clock (00:00 while the kick-off waits): the placeholder font draws
        // a box, six indices, for each char but a space, beside the three controls' boxes.
        final String score = GameFlags.formatScore(0, 0).replace(" ", "");
        assertEquals(6 * (3 + score.length() + "00:00".length()), (int) draws.get(draws.size() - 1));
    }

    /**
     * In open play the stadium's camera follows the ball (the computer takes the
     * kick-off): with the ball in front of either goal, the ball is on the screen and the frame
     * draws that goal (a one-quad model after the pitch).
     */
    @Test
    public void inOpenPlayTheCameraFollowsTheBallToEitherGoalAndShowsIt() {
        toOpenPlay();
        for (final int end : new int[] { -1, 1 }) {
            MovingEntity.setPosition(end * (GameState.goalLineX - 40) << 8, 0);
            GameState.updateMatch();
            assertEquals(0, Level.mode);
            assertOnScreen(MovingEntity.playerEntity.curX >> 8, MovingEntity.playerEntity.curY >> 8);
            HostGLES20.draws.clear();
            GameState.drawMatch();
            assertEquals(6, (int) HostGLES20.draws.get(1));
        }
    }

    /**
     * A restart still places the camera: the half's whistle with the ball in front of a goal, the
     * second half's kick-off is staged on the screen, as the staging snaps the camera to the
     * centre spot.
     */
    @Test
    public void theSecondHalfsKickOffIsStagedOnTheScreen() {
        toOpenPlay();
        MovingEntity.setPosition((GameState.goalLineX - 40) << 8, 0);
        GameState.matchTime = GameState.HALF_MINUTES * 60;
        GameState.updateMatch();
        for (int frame = 0; frame < 2000 && (Level.mode != 2 || MovingEntity.playerEntity.curX != 0); frame++)
            GameState.updateMatch();
        GameState.updateMatch();
        assertOnScreen(0, 0);
    }

    /** The computer takes the user's side too, and the kick-off: play is open. */
    private static void toOpenPlay() {
        Level.leftSide.active = 1;
        for (int frame = 0; frame < 500 && Level.mode != 0; frame++)
            GameState.updateMatch();
    }

    /** The stadium's camera shows the pitch point (x, y) (pitch units) on the screen. */
    private static void assertOnScreen(final int x, final int y) {
        final float[] point = Rng.getActiveCamera().project(x, y, 0);
        assertTrue(point[0] >= 0 && point[0] <= GameState.screenWidth && point[1] >= 0 && point[1] <= GameState.screenHeight);
    }

    /** The units and the ball are painted far to near (the camera stands at +y): each sprite's foot is no farther than the one before. */
    @Test
    public void theUnitsAndTheBallArePaintedFarToNear() {
        GameStateProbe.drawnIndices();
        // The draws from client arrays: the sprites through the camera first, six points a box.
        final int sprites = HostGLES20.draws.get(1);
        float last = -Float.MAX_VALUE;
        for (int box = 0; box < sprites / 6; box++) {
            float foot = -Float.MAX_VALUE;
            for (int i = 0; i < 6; i++)
                foot = Math.max(foot, HostGLES20.points.get(box * 6 + i)[1]);
            assertTrue(foot >= last);
            last = foot;
        }
        assertTrue(sprites / 6 > 11);
    }
}
