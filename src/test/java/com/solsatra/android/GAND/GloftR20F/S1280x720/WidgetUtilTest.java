package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Scene 0 of a GUI pack built here ("/9"): one button (type 214) at (100, 200), 50 by 40, bottom
 * anchored (4), a touch target (event flag 1) with action index 1.
 */
@RunWith(GameTestRunner.class)
public class WidgetUtilTest
{
    private final Activity gameActivity = Clock2.activity;

    /** Opens the pack and parses its scene 0 (WidgetUtil.loadScene). */
    static void loadButtonScene() throws Exception
    {
        final ByteBuffer button = ByteBuffer.allocate(9 + 22).order(ByteOrder.LITTLE_ENDIAN);
        button.put((byte) 214).putShort((short) 0).putShort((short) 100).putShort((short) 200).put((byte) 4).put((byte) 0);
        button.putShort((short) 50).putShort((short) 40).put((byte) 0).putShort((short) 0).put((byte) 0).put((byte) 1).put((byte) 1);
        final ByteBuffer pack = ByteBuffer.allocate(20 + 1 + 31).order(ByteOrder.LITTLE_ENDIAN);
        pack.putShort((short) 1).putShort((short) 1).putShort((short) 1).putShort((short) 0);
        pack.put((byte) 3).put("gui".getBytes()).putInt(20).putInt(32);
        pack.put((byte) 0).put(button.array());
        Clock2.activity = SoundBankTest.activityWithAssets(new String[] { "9" }, pack.array());
        SharedStateFacade.setArgs(new String[] { "/9" });
        SharedStateFacade.log("/9");
        WidgetUtil.initSceneTables();
        WidgetUtil.loadScene(0);
        SharedStateFacade.reset();
    }

    @After
    public void restore()
    {
        Clock2.activity = gameActivity;
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.screenHeight = ScreenConstants.designHeight;
    }

    @Test
    public void bottomAnchorMovesTheElementByTheExtraScreenHeight() throws Exception
    {
        GameState.screenHeight = ScreenConstants.baseHeight + 40;
        loadButtonScene();
        assertEquals(100, WidgetUtil.elementData[0][0][2]);
        assertEquals(240, WidgetUtil.elementData[0][0][3]);
    }
}
