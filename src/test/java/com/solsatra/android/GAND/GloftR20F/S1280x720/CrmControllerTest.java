package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The CRM engine: an action from config fires at its pointcut until its fatigue group holds it. */
@RunWith(GameTestRunner.class)
public class CrmControllerTest {
    private static final String CONFIG = "{\"fatigue_groups\":[{\"name\":\"g\",\"limit\":[{\"max\":1,\"interval\":3600}]}],"
            + "\"pointcut_actions\":[{\"id\":\"a\",\"priority\":1,\"type\":6,\"fatigue_group\":\"g\",\"action_args\":{\"popup_id\":\"p1\"},"
            + "\"pointcuts\":[{\"name\":\"enter_section\",\"conditions\":{\"section\":\"shop\"}}]}]}";

    @Test
    public void actionFiresAtItsPointcutOnceWithinItsFatigueLimit() throws Exception {
        org.robolectric.android.controller.ActivityController<GloftR20F> game = Robolectric.buildActivity(GloftR20F.class).setup();
        CrmController crm = CrmController.getInstance();
        crm.reset();
        assertEquals(0, crm.load(CONFIG, false));
        crm.trigger("enter_section", new JSONObject("{\"section\":\"career\"}"));
        crm.trigger("enter_section", new JSONObject("{\"section\":\"shop\"}"));
        crm.trigger("enter_section", new JSONObject("{\"section\":\"shop\"}"));
        assertEquals(0, crm.saveState());
        JSONObject saved = new JSONObject(new String(android.support.a.a_2.b("CRMActionData")));
        assertEquals(1, saved.getJSONArray("data").getJSONObject(0).getJSONArray("impressions").length());
        // The game ends: a later test's records are not read from this one's files (MIDlet.bZi).
        game.pause().stop().destroy();
    }
}
