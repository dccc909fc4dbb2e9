package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The online job worker: sendRequest runs the job of its type on a RequestThread. */
@RunWith(GameTestRunner.class)
public class RequestThreadTest {
    @Before
    public void start() {
        Robolectric.buildActivity(GloftR20F.class).setup();
        GameState.mailQueue.clear();
        GameState.pendingRequests.clear();
        GameState.requestsDisabled = false;
    }

    @After
    public void stop() {
        GameConfig.onlineEnabled = true;
        GameState.requestsDisabled = false;
    }

    private static void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 300 && GameState.requestActive; i++)
            Thread.sleep(10);
        Thread.sleep(50);
    }

    @Test
    public void mailSentWhileOnlineIsOffIsKeptForTheNextRun() throws Exception {
        GameConfig.onlineEnabled = false;
        JSONObject mail = new JSONObject().put("requestId", 9);
        GameState.sendRequest(9, mail);
        awaitIdle();
        assertEquals(1, GameState.mailQueue.size());
        assertTrue(GameState.mailQueue.firstElement() == mail);
    }

    @Test
    public void disabledRequestsRunNoJob() throws Exception {
        GameConfig.onlineEnabled = false;
        GameState.requestsDisabled = true;
        GameState.sendRequest(9, new JSONObject().put("requestId", 9));
        Thread.sleep(200);
        assertTrue(GameState.requestActive);
        assertEquals(0, GameState.mailQueue.size());
    }
}
