package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Initializes the game session on a background thread, either through the
 * online client or locally, then starts the configuration refresh.
 */
final class SessionThread extends Thread {

    private final GameState owner;

    private SessionThread(GameState owner) {
        this.owner = owner;
    }

    SessionThread(GameState owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        // Flag stays set for the whole body; it is cleared only if nothing before the last line
        // throws.
        this.owner.syncInProgress = true;
        final GameState state = this.owner;
        // Online initialization needs both the config manager ready offline and an available
        // profile; otherwise the session is built locally.
        if (ConfigManager.getInstance().isOfflineReady() && UserProfile.getInstance().isAvailable()) {
            // Through the online client: its init (the config naming the services), as the online jobs start it.
            GameState.handleResponse(GameState.onlineClient.login("mdc", "init", GameState.initParams), "init");
            ConfigManager.getInstance().setSession(GameState.onlineClient);
        } else {
            state.initSessionLocally();
            // A new install has no profile yet: it signs in as the online jobs do when no session is
            // held (RequestThread), once the loader has ended and its services take the answers (an
            // update or a ban, GameState.startServices).
            while (GameState.loadState != -1)
                try { Thread.sleep(10L); } catch (InterruptedException e) { }
            GameState.handleResponse(GameState.onlineClient.login("mdc", "init", GameState.initParams), "init");
        }
        // Refresh starts on both paths, after initialization has completed.
        ConfigManager.getInstance().startRefresh(2);
        GameState.refreshOnlineState();
        this.owner.syncInProgress = false;
    }
}
