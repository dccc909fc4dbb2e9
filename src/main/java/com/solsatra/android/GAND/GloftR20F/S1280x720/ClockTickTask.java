package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Adapts Clock.tick() to Runnable; each run performs one tick.
 */
final class ClockTickTask implements Runnable {

    ClockTickTask() {}

    @Override
    public final void run() {
        Clock.tick();
    }
}
