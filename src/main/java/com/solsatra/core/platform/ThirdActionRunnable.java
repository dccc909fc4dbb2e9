package com.solsatra.core.platform;

/**
 * Logs out without checking the type; callers do that check.
 */
final class ThirdActionRunnable implements Runnable {
    ThirdActionRunnable() {
    }

    @Override
    public final void run() {
        PlatformBridge.logout();
    }
}
