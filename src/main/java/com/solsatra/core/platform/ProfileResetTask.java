package com.solsatra.core.platform;

/**
 * Clears the loaded user and, when a token is held, asks again for the profile fields.
 */
final class ProfileResetTask implements Runnable {
    public final void run() {
        PlatformBridge.userInfoLoaded = false;
        PlatformBridge.currentUser = null;
        if (PlatformBridge.currentAccessToken != null) {
            PlatformBridge.fetchFields(PlatformBridge.currentAccessToken, "id", "name", "first_name", "middle_name", "last_name", "photos", "installed");
        }
    }
}
