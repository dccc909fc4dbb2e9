package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.view.MotionEvent;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * A click on the first screen's menu: its scene 13 (from a GUI pack built here, "/9") holds an
 * image at (100, 200) and, right after it, a button over it, 50 by 40, a touch target. The click
 * sound of a button with such an image is the bank's sound 11 ("SFX_11").
 */
@RunWith(GameTestRunner.class)
public class MenuSoundTest
{
    private Activity gameActivity;

    /** Scene 13 of a pack of 14 scenes, the others empty: the image (212), then the button (214). */
    private void loadMenuScene() throws Exception
    {
        final ByteBuffer scene = ByteBuffer.allocate(1 + 9 + 33 + 9 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The resource's type byte, then the element records.
        scene.put((byte) 0);
        scene.put((byte) 212).putShort((short) 0).putShort((short) 100).putShort((short) 200).put((byte) 2).put((byte) 0);
        // Image set 20, a set no scene loads (the GUI runs no sprite for it), and no sequence (-1).
        scene.put((byte) 20).putShort((short) -1).put(new byte[30]);
        scene.put((byte) 214).putShort((short) 1).putShort((short) 100).putShort((short) 200).put((byte) 2).put((byte) 0);
        scene.putShort((short) 50).putShort((short) 40).put((byte) 0).putShort((short) 0).put((byte) 0).put((byte) 1).put((byte) 1).put(new byte[12]);
        final int header = 8 + 14 * (1 + 2 + 8);
        final ByteBuffer pack = ByteBuffer.allocate(header + 1 + scene.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        pack.putShort((short) 1).putShort((short) 14).putShort((short) 1).putShort((short) 0);
        // Entries 0 to 12 share one empty resource (its type byte alone); entry 13 is the scene.
        for (int i = 0; i < 14; i++)
            pack.put((byte) 2).put(String.format("%02d", i).getBytes()).putInt(i < 13 ? header : header + 1).putInt(i < 13 ? 1 : scene.capacity());
        pack.put((byte) 0).put(scene.array());
        Clock2.activity = SoundBankTest.activityWithAssets(new String[] { "9" }, pack.array());
        SharedStateFacade.setArgs(new String[] { "/9" });
        SharedStateFacade.log("/9");
        WidgetUtil.elementData[13] = null;
        WidgetUtil.loadScene(13);
        SharedStateFacade.reset();
        Clock2.activity = gameActivity;
    }

    @After
    public void restore()
    {
        GameState.tutorialStep = 0;
        // Scene 13 of the game's own GUI pack comes back, and the button taken goes.
        GameState.setTouchedItem(null);
        // The finger lifted last is no release pending for the next screen's frame.
        GameState.releaseX = GameState.releaseY = -1;
        Clock2.activity = gameActivity;
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        SharedStateFacade.log("/4");
        WidgetUtil.elementData[13] = null;
        WidgetUtil.loadScene(13);
        SharedStateFacade.reset();
        WidgetUtil.currentScene = -1;
        WidgetUtil.setActiveScene(13);
    }

    private static void touch(final Activity game, final int action, final int x, final int y)
    {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        GameStateProbe.drive(1);
    }

    @Test
    public void aClickOnAMenuButtonPlaysItsSound() throws Exception
    {
        final Activity game = Robolectric.buildActivity(GloftR20F.class).setup().get();
        gameActivity = Clock2.activity;
        for (int i = 0; i < 250 && GameState.loadState != -1; i++)
        {
            GameStateProbe.drive(1);
            Thread.sleep(20);
        }
        // The game's GUI pack as the loader reads it at a process's first start (earlier tests leave
        // scenes of their own, and the loader reads the pack once a process).
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.loadGui();
        loadMenuScene();
        // The first screen shows anew, with this scene, its tutorial tip closed (it would take the touch).
        WidgetUtil.currentScene = -1;
        GameState.tutorialStep = 0;
        GameState.changeState(13);
        GameStateProbe.drive(1);
        GameState.rootNode.nextNode = null;
        // The sound bank's effect tells of its load as the device would.
        final ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundEngine.class, "s_soundPool"));
        final String click = ((Context) ReflectionHelpers.getStaticField(SoundEngine.class, "s_context")).getFilesDir() + "/11.snddmp";
        pool.notifyPathLoaded(click, true);
        javax.microedition.lcdui.d.scaleX = 1f;
        javax.microedition.lcdui.d.scaleY = 1f;
        javax.microedition.lcdui.d.viewX = 0;
        javax.microedition.lcdui.d.viewY = 0;

        touch(game, MotionEvent.ACTION_DOWN, 120, 220);
        assertFalse("a press makes no sound", pool.wasPathPlayed(click));
        touch(game, MotionEvent.ACTION_UP, 120, 220);
        assertTrue(pool.wasPathPlayed(click));
    }
}
