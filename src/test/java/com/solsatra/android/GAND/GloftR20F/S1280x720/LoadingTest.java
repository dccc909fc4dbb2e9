package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.Start;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The game's start runs its loading stages to their end, and the text table comes in with them. */
@RunWith(GameTestRunner.class)
public class LoadingTest
{
    @After
    public void reset()
    {
        MIDlet.caa = false;
    }

    @Test
    public void theStartLoadsEveryStageAndTheTextTable() throws Exception
    {
        // The loader runs once a process; start it afresh for this test.
        GameState.loadState = 1;
        GameState.texts = null;
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // As in a new process, whose first read of the host activity comes after Start has set it.
        Clock2.activity = start;
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<?> game = Robolectric.buildActivity(GloftR20F.class, next).setup();
        for (int i = 0; i < 250 && GameState.loadState != -1; i++)
        {
            GameStateProbe.drive(1);
            Thread.sleep(20);
        }
        assertEquals(-1, GameState.loadState);
        assertEquals(-1, GameState.loadingStage);
        assertEquals(12, GameState.loadedResources);
        assertEquals("Do you want to quit the game?", GameState.getText(356));
        // An id the table does not hold reads as no text.
        assertEquals("", GameState.getText(357));
        game.pause().stop().destroy();
    }
}
