package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** The start's loader (StartupTask): first screen, services and timers, then loadState -1. */
@RunWith(GameTestRunner.class)
public class StartupTaskTest
{
    @After
    public void reset()
    {
        MIDlet.caa = false;
        // No update offered is left up for the next test (its prompt would open over its states),
        // and an answer still on its way is taken as handled.
        GameState.wifiReady = false;
        GameState.updateHandled = true;
        GameState.platformType = 0;
    }

    private static ActivityController<?> start() throws Exception
    {
        GameState.loadState = 1;
        // The game's packs: a test before may have left its own.
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<?> game = Robolectric.buildActivity(GloftR20F.class, next).setup();
        for (int i = 0; i < 250 && GameState.loadState != -1; i++)
        {
            GameStateProbe.drive(1);
            Thread.sleep(20);
        }
        return game;
    }

    @Test
    public void theLoaderShowsScreen13AndHooksTheUpdateAnswers() throws Exception
    {
        GameState.updateHandled = false;
        ActivityController<?> game = start();
        assertEquals(-1, GameState.loadState);
        assertEquals(-1, GameState.loadingStage);
        assertEquals(13, GameState.menuState);
        assertTrue(GameState.isTrackingEnabled()); // startServices started the tracker
        // startServices: a mandatory-update answer reaches the game's version handler.
        UpdateBanHelper.notifyUpdateRequired(false);
        assertTrue(GameState.updateHandled);
        assertEquals(4, GameState.platformType);
        game.pause().stop().destroy();
    }

    @Test
    public void theStartShowsScene13WithTheFirstTutorialTipOverIt() throws Exception
    {
        ActivityController<?> game = start();
        GameStateProbe.drive(1);
        assertEquals(13, GameState.sceneState);
        assertEquals(13, WidgetUtil.currentScene);
        // Tutorial step 0 waits on state 13: its tip opens over the scene.
        assertTrue(GameState.rootNode.hasChild());
        game.pause().stop().destroy();
    }

    @Test
    public void afterTheLoadTheFramesRunTheTimers() throws Exception
    {
        ActivityController<?> game = start();
        TickTimer timer = TimerManager.createTimer(1, -1, false, null);
        for (int i = 0; i < 20 && !timer.isExpired(); i++)
        {
            Thread.sleep(5);
            GameStateProbe.drive(1);
        }
        assertTrue(timer.isExpired());
        game.pause().stop().destroy();
    }
}
