package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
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

    /** The keypad's keys come through the game's activity: 6 points right while it is held, 0 is the shot, 5 the confirm. */
    @Test
    public void theKeypadsKeysAreTheGameKeysTheHostsKeyCodesName() {
        final android.app.Activity game = org.robolectric.Robolectric.buildActivity(GloftR20F.class).setup().get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
        GameState.pollInput();
        GameState.pollInput();
        assertEquals(2, GameState.stickDirection(0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_6));
        GameState.pollInput();
        assertEquals(-1, GameState.stickDirection(0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        GameState.pollInput();
        assertTrue(GameState.isPressed(6, 0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        GameState.pollInput();
        assertTrue(GameState.confirmPressed);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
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
