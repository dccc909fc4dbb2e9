package com.solsatra.core.platform;

/**
 * Takes the platform events that the game dispatches by id. GameState hands it out (only on the
 * 1280x720 build, through android.support.a.b.u()), and ServiceHolder keeps it.
 */
public interface PlatformHelper {
    void dispatchEvent(int event);
}
