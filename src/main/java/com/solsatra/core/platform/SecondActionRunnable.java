/*
 * Requests friends after login through PlatformBridge when built with code 1; other codes do
 * nothing.
 */
package com.solsatra.core.platform;

final class SecondActionRunnable implements Runnable {
    private int code;

    SecondActionRunnable(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code == 1) {
            PlatformBridge.requestFriendsAfterLogin();
        }

    }
}
