package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The touch on a scene's menu items: the item it takes, under every name the screens read it by. */
@RunWith(GameTestRunner.class)
public class SceneTouchTest {
    private InputEvent button;

    @Before
    public void oneButton() {
        // The touch is taken in canvas pixels: no display scaling from an earlier game start.
        javax.microedition.lcdui.d.scaleX = 1f;
        javax.microedition.lcdui.d.scaleY = 1f;
        javax.microedition.lcdui.d.viewX = 0;
        javax.microedition.lcdui.d.viewY = 0;
        PointerInput.init();
        GameState.pollInput();
        InputEvent.regions = new Vector[] { new Vector(), new Vector(), new Vector() };
        InputEvent.used = new byte[550];
        InputEvent.addRegion(0, 7, 0, 100, 100, 50, 50, 0, null, null);
        button = InputEvent.getRegion(0, 0);
        GameState.setTouchedItem(null);
    }

    /** No finger is left down or lifted for the next test: the pointer as at a start, read once. */
    @After
    public void noTouchLeft() {
        PointerInput.init();
        GameState.pollInput();
        GameState.setTouchedItem(null);
    }

    private static void frame(final int action, final int x, final int y) {
        if (action >= 0) {
            GameState.onTouch(action, x, y);
        }
        GameState.pollInput();
        GameState.processInput(0);
    }

    @Test
    public void aPressThenAReleaseOnTheButtonTakeItAndTheReleaseConfirms() {
        frame(MotionEvent.ACTION_DOWN, 120, 120);
        assertEquals(1, GameState.touchedElement.touchState);
        assertEquals(7, GameState.touchedElement.elementId);
        assertNotEquals(18, Clock2.getState());
        frame(MotionEvent.ACTION_UP, 120, 120);
        assertEquals(18, Clock2.getState());
        assertEquals(2, button.state);
        assertSame(button, GameState.selectedItem);
        assertSame(button, GameState.focusedWidget);
        assertEquals(7, GameState.pressedButton.buttonId);
        assertEquals(7, GameState.lastTouch.target);
        assertEquals(2, GameState.pressedElement.eventType);
    }

    @Test
    public void theDefaultFocusStaysWithoutATouchAndATouchBesideTheItemsDropsIt() {
        GameState.setDefaultFocus(0, 7);
        frame(-1, 0, 0);
        assertEquals(7, GameState.pressedElement.elementId);
        frame(MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(GameState.pressedElement);
        assertNull(GameState.pressedWidget);
        assertEquals(0, button.state);
    }

    @Test
    public void aHiddenItemTakesNoTouch() {
        InputEvent.setStateFor(7, true);
        frame(MotionEvent.ACTION_DOWN, 120, 120);
        frame(MotionEvent.ACTION_UP, 120, 120);
        assertNull(GameState.lastTouch);
        assertEquals(3, button.state);
    }
}
