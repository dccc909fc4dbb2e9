package com.solsatra.android.GAND.GloftR20F;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import javax.microedition.lcdui.d;

@RunWith(GameTestRunner.class)
public class StartTest {
    @After
    public void reset() {
        MIDlet.caa = false;
    }

    /** A plain launch goes to the licence check, which is refused: the game never starts. */
    @Test
    public void plainLaunchIsRefusedByTheLicenceCheck() throws Exception {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SolsatraDRM.class.getName(), next.getComponent().getClassName());

        SolsatraDRM drm = Robolectric.buildActivity(SolsatraDRM.class, next).setup().get();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the refusal is shown", dialog);
        assertFalse(MIDlet.caa);
        assertNull(shadowOf(drm).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drm.isFinishing());
    }

    /** Behind the licence (the state a grant leaves), Start picks the game activity and the game runs frames. */
    @Test
    public void behindTheLicenceTheGameStartsAndRunsFrames() throws Exception {
        // The loader runs once a process: it is started afresh, as at a process's first start (the
        // screens an earlier test left are not this start's).
        com.solsatra.android.GAND.GloftR20F.S1280x720.GameState.loadState = 1;
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F", next.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<?> game =
                Robolectric.buildActivity(com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F.class, next).setup();
        int before = GameStateProbe.frames();
        GameStateProbe.drive(3);
        assertEquals(before + 3, GameStateProbe.frames());
        // Its loader ends in this test, not in a later one's.
        GameStateProbe.runLoader();
        game.pause().stop().destroy();
    }

    /** A launch from a push notification or after running out of memory skips the hand-over. */
    @Test
    public void launchWithPushDataSkipsTheLicenceHandOver() {
        Intent intent = new Intent().putExtra("StartFromOutMem", "1");
        Start start = Robolectric.buildActivity(Start.class, intent).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F", next.getComponent().getClassName());
        assertFalse(MIDlet.caa);
    }

    /** A 1920x1080 screen gets the 1280x720 canvas of the multiple-axis table, scaled by 1.5. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void screenAdapterFitsTheCanvasToTheScreen() {
        MIDlet.caa = true;
        Robolectric.buildActivity(Start.class).setup();
        assertEquals(1280, MIDlet.bZQ);
        assertEquals(720, MIDlet.bZR);
        assertEquals(1.5f, d.scaleX, 0.001f);
        assertEquals(1.5f, d.scaleY, 0.001f);
        assertEquals(1280, d.canvasWidth);
    }
}
