package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.federation.FederationServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The session start (SessionThread) and the config refresh it starts, against the game's server (its stand-in). */
@RunWith(GameTestRunner.class)
public class OnlineStartTest {
    private FederationServer server;
    private ConfigManager manager;
    private android.app.Activity activityShown;

    @Before
    public void start() throws Exception {
        // The host activity the start (Start) sets before the game's: the sound engine reads it as it is first loaded.
        activityShown = Clock2.activity;
        if (Clock2.activity == null)
            Clock2.activity = Robolectric.buildActivity(android.app.Activity.class).get();
        Robolectric.buildActivity(GloftR20F.class).setup();
        server = new FederationServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        manager = ConfigManager.getInstance();
        // A task an earlier start left ends when its requests time out (game time runs fast here).
        awaitIdle(1000);
        // The bundled config, as the start's loader reads it: ready offline.
        GameState.loadConfig();
        awaitIdle(20);
    }

    @After
    public void stop() {
        GameTestRunner.keepOffline();
        server.stop();
        Clock2.activity = activityShown;
    }

    /**
     * Drives the dispatchers, as the game loop does with frames of step ms, until the manager's task
     * has ended (70 s at most: a refresh that gets no answer waits out two requests, each
     * GameConfig.sessionTimeoutMs).
     */
    private void awaitIdle(int step) throws InterruptedException {
        for (int i = 0; i < 3500 && manager.busy; i++) {
            Clock2.runUpdatables(step);
            Thread.sleep(20);
        }
        assertFalse(manager.busy);
    }

    @Test
    public void theOnlineStartSignsInAndRefreshesTheConfig() throws Exception {
        UserProfile.getInstance().loaded = true; // a profile of an earlier session
        GameState.onlineClient = new RequestManager();
        RequestSpec.hestia.getUrlHolder().setUrl("http://127.0.0.1:" + server.port());
        SessionThread session = new SessionThread(GameState.instance, (byte) 0);
        session.start();
        for (int i = 0; i < 500 && session.isAlive(); i++) {
            Clock2.runUpdatables(20);
            Thread.sleep(20);
        }
        awaitIdle(20);
        assertTrue(GameState.online);
        assertTrue(manager.errorLog, manager.configUpdated);
    }

    @Test
    public void serverDownEndsTheRefreshInTimeAndANewStartIsTaken() throws Exception {
        server.stop();
        int timeout = GameConfig.sessionTimeoutMs;
        GameConfig.sessionTimeoutMs = 300;
        try {
            manager.setSession(new RequestManager());
            assertTrue(manager.startRefresh(2));
            awaitIdle(20);
            assertTrue(manager.errorLog, manager.errorLog.startsWith("Failed to download config"));
            assertTrue(manager.startInit(GameState.midlet.getPackageName(), ScreenConstants.configFile, new AppInfo().toString()));
            awaitIdle(20);
        } finally {
            GameConfig.sessionTimeoutMs = timeout;
        }
    }
}
