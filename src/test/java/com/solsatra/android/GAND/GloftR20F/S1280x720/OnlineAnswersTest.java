package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.federation.FederationServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The client's answers to the server's (its stand-in's) refusals: an update required, a token refused. */
@RunWith(GameTestRunner.class)
public class OnlineAnswersTest {
    private FederationServer server;
    private RequestManager client;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(GloftR20F.class).setup();
        server = new FederationServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        GameState.lastRequestName = null;
        GameState.lastStatusCode = 0;
        client = new RequestManager();
    }

    @After
    public void stop() {
        GameState.isBanned = false;
        // No update offered is left up (its prompt would open over the next test's states), and an
        // answer still on its way is taken as handled.
        GameState.wifiReady = false;
        GameState.updateHandled = true;
        GameState.platformType = 0;
        GameTestRunner.keepOffline();
        server.stop();
    }

    /** Drives the dispatcher, as the game loop does, until the condition holds. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Clock2.runUpdatables(20);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private void login() throws Exception {
        client.login(null, "init", new ResponseHandler());
        await(() -> GameState.lastRequestName == RequestKey.eveInit);
        String self = "http://127.0.0.1:" + server.port();
        RequestSpec.janus.getUrlHolder().setUrl(self);
        RequestSpec.seshat.getUrlHolder().setUrl(self);
        RequestSpec.iris.getUrlHolder().setUrl(self);
    }

    @Test
    public void upgradeRequiredOpensTheUpdateFlow() throws Exception {
        UpdateBanHelper.addVersionListener(new VersionHandler());
        GameState.updateHandled = false;
        server.upgradeCode = "upgrade_required_with_wifi";
        client.login(null, "init", new ResponseHandler());
        await(() -> GameState.updateHandled);
        assertEquals(5, GameState.platformType); // mandatory over Wi-Fi
        assertTrue(GameState.wifiReady);
    }

    @Test
    public void unauthorizedRefreshesTheTokenAndRetries() throws Exception {
        login();
        server.unauthorized = 1;
        client.sendRequest(new PutDataRequest("slot", "v1"), "put", new ResponseHandler());
        await(() -> GameState.lastRequestName == RequestKey.seshatPutData && GameState.lastStatusCode == 200);
        assertEquals("refreshed", client.getAuthState().accessToken);
    }
}
