package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.federation.FederationServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The federation client against the game's server (its stand-in); ResponseHandler takes the answers. */
@RunWith(GameTestRunner.class)
public class OnlineRequestTest {
    private FederationServer server;
    private org.robolectric.android.controller.ActivityController<GloftR20F> game;

    @Before
    public void start() throws Exception {
        game = Robolectric.buildActivity(GloftR20F.class).setup();
        server = new FederationServer(0);
        // The setting that points the config host the code names at this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        // Requests an earlier test's game left queued go out with the frames this test drives: they
        // are answered before this test's own.
        for (int i = 0; i < 50; i++) {
            Clock2.runUpdatables(20);
            Thread.sleep(10);
        }
        GameState.lastRequestName = null;
        GameState.onlineStatus.clear();
        GameState.eventCheckDone = false;
    }

    @After
    public void stop() {
        GameTestRunner.keepOffline();
        server.stop();
        // The game ends: a later test's records are not read from this one's files (MIDlet.bZi).
        game.pause().stop().destroy();
    }

    /** Drives the dispatcher frame by frame, as the game loop does, until an answer of the kind comes. */
    private static void await(RequestKey key) throws InterruptedException {
        for (int i = 0; i < 500 && GameState.lastRequestName != key; i++) {
            Clock2.runUpdatables(20);
            Thread.sleep(10);
        }
        assertEquals(key, GameState.lastRequestName);
    }

    @Test
    public void initAndDataGoToTheirServicesAndAreHandled() throws Exception {
        RequestManager client = new RequestManager();
        ResponseHandler handler = new ResponseHandler();
        client.login(null, "init", handler);
        await(RequestKey.eveInit);
        assertEquals(200, GameState.lastStatusCode);
        assertTrue(GameState.online);
        assertTrue(GameState.eventCheckDone); // the config's event status "none"

        String self = "http://127.0.0.1:" + server.port();
        RequestSpec.janus.getUrlHolder().setUrl(self);
        RequestSpec.seshat.getUrlHolder().setUrl(self);
        client.sendRequest(new PutDataRequest("slot", "v1"), "put", handler);
        await(RequestKey.seshatPutData);
        assertEquals(200, GameState.lastStatusCode);
        client.sendRequest(new GetDataRequest("slot"), "get", handler);
        await(RequestKey.seshatGetData);
        assertEquals(200, GameState.lastStatusCode);
        assertTrue(GameState.lastResponseBody, GameState.lastResponseBody.contains("data=v1"));
    }

    @Test
    public void serverDownGivesTheErrorPath() throws Exception {
        server.stop();
        RequestManager client = new RequestManager();
        client.login(null, "init", new ResponseHandler());
        await(RequestKey.eveInit);
        assertFalse(GameState.isSuccess(GameState.lastStatusCode));
        assertEquals(Boolean.FALSE, GameState.onlineStatus.get("auth"));
    }
}
