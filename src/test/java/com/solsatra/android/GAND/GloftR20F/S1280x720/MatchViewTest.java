package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The match views, the stick's direction, the AI's difficulty scale, input reset and queued commentary that GameState keeps for Level. */
@RunWith(GameTestRunner.class)
public class MatchViewTest {
    @Test
    public void aSnappedViewStandsAtItsPointAndAPointViewFollowsNoUnit() {
        final Object unit = new Object();
        GameState.setFocusUnit(false, unit, 40, -20, 3, 15);
        assertEquals(unit, GameState.viewUnits[1]);
        GameState.setView(false, 100, 50, 9, -1);
        assertNull(GameState.viewUnits[1]);
        GameState.snapCamera(false);
        assertEquals(100, GameState.viewPosX[1]);
        assertEquals(50, GameState.viewPosY[1]);
        assertEquals(0, GameState.viewFrames[1]);
    }

    @Test
    public void theStickGivesAnOctantFromMinusYTowardsMinusX() {
        GameState.stickX[0] = 0;
        GameState.stickY[0] = 0;
        assertEquals(-1, GameState.stickDirection(0));
        GameState.stickY[0] = -10;
        assertEquals(0, GameState.stickDirection(0));
        GameState.stickX[0] = -10;
        GameState.stickY[0] = 0;
        assertEquals(2, GameState.stickDirection(0));
        GameState.stickX[0] = 0;
    }

    @Test
    public void scaleByPicksTheValueOfTheDifficulty() {
        GameState.difficulty = 0;
        assertEquals(4, GameState.scaleBy(4, 2, 1));
        GameState.difficulty = 3;
        assertEquals(1, GameState.scaleBy(4, 2, 1));
        GameState.difficulty = 0;
    }

    @Test
    public void resetInputLetsGoOfAHeldKey() {
        PointerInput.init();
        GameState.setKey(0, 6, true);
        GameState.pollInput();
        assertTrue(GameState.isHeld(6, 0));
        GameState.resetInput();
        GameState.pollInput();
        assertFalse(GameState.isHeld(6, 0));
    }

    @Test
    public void stopCommentaryDropsTheQueuedLine() {
        Clock2.activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GameState.triggerEvent(74);
        assertTrue(GameState.hasCommentaryQueued(74));
        GameState.stopCommentary();
        assertFalse(GameState.hasCommentaryQueued(74));
    }
}
