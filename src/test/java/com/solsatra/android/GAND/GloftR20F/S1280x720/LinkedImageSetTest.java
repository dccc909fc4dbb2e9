package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The GUI's linked image sets (7, 14, 15, 17) load with the GUI pack, so a scene can draw from them. */
@RunWith(GameTestRunner.class)
public class LinkedImageSetTest
{
    private final android.app.Activity gameActivity = Clock2.activity;

    @After
    public void reset()
    {
        WidgetUtil.finishSceneLoad(18);
        WidgetUtil.currentScene = -1;
        Clock2.activity = gameActivity;
    }

    @Test
    public void aSceneElementAnimatesAFrameOfSetSeven() throws Exception
    {
        GameStateProbe.loadPacks();
        // the match reward's icon (scene 18, element 44, an image) shows animation 3 of set 7
        WidgetUtil.elementData[18][44][5] = 7;
        WidgetUtil.elementData[18][44][7] = 3;
        GameState.selectScreen(18);
        WidgetUtil.drawLayer(18);
        final java.lang.reflect.Field field = WidgetUtil.class.getDeclaredField("widgets");
        field.setAccessible(true);
        final SpriteAnimator icon = ((SpriteAnimator[]) field.get(null))[44];
        assertSame(WidgetUtil.imageSets[7], icon.getFrameSet());
        // the placeholder set's animation n shows frame n
        assertEquals(3, icon.getCurrentTile());
    }
}
