/*
 * Starts the PlatformBridge login with read permissions and friends when built with code 1; other
 * codes do nothing.
 */
package com.solsatra.core.platform;

final class FirstActionRunnable implements Runnable {
    private int code;

    FirstActionRunnable(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code == 1) {
            PlatformBridge.loginWithReadPermissionsAndFriends();
        }
    }
}
