package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Drives the game's frames where the GL host would (tests only). */
public final class GameStateProbe {
    public static int frames() {
        return GameState.frameCount;
    }

    public static void drive(int n) {
        for (int i = 0; i < n; i++) {
            GameState.display.onDrawFrame(null);
        }
    }
}
