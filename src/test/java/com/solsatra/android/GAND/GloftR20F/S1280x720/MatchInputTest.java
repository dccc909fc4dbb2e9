package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The match's keys as the frames take them, and the match rules GameState keeps for Level. */
@RunWith(GameTestRunner.class)
public class MatchInputTest {
    @Before
    public void releaseKeys() {
        PointerInput.init();
        GameState.keysIncoming[0] = 0;
        GameState.keysIncoming[1] = 0;
        GameState.pollInput();
        GameState.pollInput();
    }

    @Test
    public void aKeyIsPressedHeldThenLetGoFrameByFrame() {
        GameState.setKey(0, 6, true);
        GameState.pollInput();
        assertTrue(GameState.isPressed(6, 0));
        GameState.pollInput();
        assertFalse(GameState.isPressed(6, 0));
        assertTrue(GameState.isHeld(6, 0));
        GameState.setKey(0, 6, false);
        GameState.pollInput();
        assertTrue(GameState.wasPressed(6, 0));
        assertFalse(GameState.isHeld(6, 0));
    }

    @Test
    public void theFrameEventIsAPressOfPlayerZero() {
        GameState.onKey(android.view.KeyEvent.KEYCODE_BACK);
        GameState.pollInput();
        assertTrue(GameState.isPressed(19, 2));
        assertFalse(GameState.confirmPressed);
        GameState.onKey(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        GameState.pollInput();
        assertTrue(GameState.confirmPressed);
    }
}
