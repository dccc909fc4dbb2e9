package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The player card (layout 86) opened while another screen's scene is current. */
@RunWith(GameTestRunner.class)
public class PlayerCardTest
{
    private final android.app.Activity gameActivity = Clock2.activity;

    @After
    public void reset()
    {
        GameState.initUi();
        GameState.setFlag(7, false);
        WidgetUtil.finishSceneLoad(86);
        WidgetUtil.currentScene = -1;
        Clock2.activity = gameActivity;
    }

    @Test
    public void openingTheCardHidesTheCardsHintElementsNotTheSceneBefore()
    {
        GameStateProbe.loadPacks();
        // the card's one-time hint was shown before
        GameState.setFlag(7, true);
        // the pre-match hub's scene is current, as when a player is picked there
        GameState.selectScreen(11);
        final short[][] hub = new short[WidgetUtil.elementData[11].length][];
        for (int i = 0; i < hub.length; i++)
            hub[i] = WidgetUtil.elementData[11][i].clone();
        final SceneNode card = GameState.makeEvent(86, new org.json.JSONObject());
        card.load();
        assertEquals(86, WidgetUtil.currentScene);
        // the hint arrows (type 205) hide: their visibility slot 10 is 0
        assertEquals(0, WidgetUtil.elementData[86][76][10]);
        assertEquals(0, WidgetUtil.elementData[86][125][10]);
        for (int i = 0; i < hub.length; i++)
            assertArrayEquals(hub[i], WidgetUtil.elementData[11][i]);
    }
}
