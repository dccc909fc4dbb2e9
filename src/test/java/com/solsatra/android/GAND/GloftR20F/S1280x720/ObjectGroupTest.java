package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The button scene of WidgetUtilTest as a screen's widgets. */
@RunWith(GameTestRunner.class)
public class ObjectGroupTest
{
    private final Activity gameActivity = Clock2.activity;

    @After
    public void restore()
    {
        Clock2.activity = gameActivity;
        // The game's packs again (the button scene is read from its own pack, "/9").
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.releaseX = GameState.releaseY = -1;
    }

    @Test
    public void releaseOnAButtonConfirmsItsAction() throws Exception
    {
        // The button at its own place: no bottom anchor moves it (the height a game start leaves, ScreenConstants.detectScreen).
        GameState.screenHeight = ScreenConstants.baseHeight;
        WidgetUtilTest.loadButtonScene();
        final ObjectGroup group = new ObjectGroup(0);
        group.load();
        GameState.releaseX = 120;
        GameState.releaseY = 210;
        group.updateFocus();
        assertEquals(18, Clock2.event);
        assertEquals(UiTables.actions[1], GameState.selectedAction);
        assertEquals(2, group.focused.state);
    }
}
