package com.solsatra.core.platform;

/**
 * Clears the loaded user and, when a token is held, asks again for the profile fields.
 */
final class ProfileResetTask implements Runnable {
    public final void run() {
        PlatformBridge.sessionVerified = false;
        PlatformBridge.currentUser = null;
        if (PlatformBridge.accessToken != null) {
            PlatformBridge.requestProfileFields(PlatformBridge.accessToken, "id", "name", "first_name", "middle_name", "last_name", "photos", "installed");
        }
    }
}
