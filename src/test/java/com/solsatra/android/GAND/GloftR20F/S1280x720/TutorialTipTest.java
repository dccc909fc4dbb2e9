package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The tutorial tip: reading its last page hands the tutorial on. */
@RunWith(GameTestRunner.class)
public class TutorialTipTest
{
    private final javax.microedition.midlet.BaseActivity recordsHost = javax.microedition.midlet.MIDlet.bZj;

    private final android.app.Activity gameActivity = Clock2.activity;

    @After
    public void reset()
    {
        Clock2.activity = gameActivity;
        // the game's packs again, in place of the button scene's
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.tutorialStep = 0;
        Clock2.event = -1;
        GameState.menuState = -1;
        GameState.stateChanged = false;
        GameState.globalAttributes.remove("finish");
        javax.microedition.midlet.MIDlet.bZj = recordsHost;
    }

    private void readLastPage(final int tipType) throws Exception
    {
        WidgetUtilTest.loadButtonScene();
        // the button scene stands in for the tip's layout 98
        final java.lang.reflect.Field raw = WidgetUtil.class.getDeclaredField("rawElementData");
        raw.setAccessible(true);
        final short[][][] scenes = (short[][][]) raw.get(null);
        scenes[98] = scenes[0];
        WidgetUtil.elementData[98] = new short[1][];
        final JSONObject params = new JSONObject();
        params.put("tip type", tipType);
        params.put("tutor text", new int[] { 10 });
        final TutorialTipScreen tip = new TutorialTipScreen(params);
        // the page turn plays its sound through a running activity
        Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // the game record keeps the step it moves on to, through the records' host
        javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
        GameState.tutorialStep = 0;
        GameState.menuState = 0;
        Clock2.event = 19;
        tip.onUpdate();
    }

    @Test
    public void theLastPageMovesTheTutorialOn() throws Exception
    {
        readLastPage(0);
        assertEquals(1, GameState.tutorialStep);
        assertEquals(0, GameState.menuState);
    }

    @Test
    public void aTypeTwoTipGoesToTheStateItsRowLeadsTo() throws Exception
    {
        readLastPage(2);
        assertEquals(1, GameState.tutorialStep);
        assertEquals(RangeTables.rangeRules[0][2], GameState.menuState);
    }
}
