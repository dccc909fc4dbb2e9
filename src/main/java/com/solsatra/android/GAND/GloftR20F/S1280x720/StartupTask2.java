package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Second startup task: loads a fixed set of resources, advancing the loading
 * stage as it goes, and marks loading as finished (-1) at the end.
 */
final class StartupTask2 implements Runnable {

    private final GameState owner;

    StartupTask2(GameState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // Stage resets to 0 unless staged loading is on and no full reload is requested, so a
            // staged resume keeps its earlier stage.
            if (!GameState.stagedLoading || SettingsStore.fullReload) {
                GameState.loadingStage = 0;
            }
            GameState.beginLoading(0);
            this.owner.loadResource(14);

            this.owner.loadResource(12);

            this.owner.loadResource(2);

            this.owner.loadResource(28);

            this.owner.loadResource(5);

            // Stage is set outright to 1 here, but incremented next, so it only reaches 2 if this
            // point was reached.
            GameState.loadingStage = 1;

            this.owner.loadResource(16);

            this.owner.loadResource(1);

            this.owner.loadResource(31);

            this.owner.loadResource(17);

            GameState.loadingStage++;

            this.owner.loadResource(42);

            this.owner.loadResource(46);

            this.owner.loadResource(4);
        } catch (Exception e) {
        }
        // Runs even when a load throws, so waiters always see loading finished instead of a stuck
        // stage.
        GameState.loadingStage = -1;
    }
}
