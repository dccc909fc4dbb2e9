package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Preloads entries 49-199 when cache warm-up is enabled and active.
 */
final class CacheWarmer implements Runnable {

    CacheWarmer(GameState gameState) {
    }

    @Override
    public final void run() {
        if (!GameConfig.cacheWarmupEnabled || !GameState.cacheWarmupActive) {
            return;
        }
        // Both flags must be set; ids 49 through 199 are preloaded in ascending order, 151 calls
        // in total.
        for (int textureId = 49; textureId < 200; textureId++) {
            GameState.preload(textureId);
        }
    }
}
