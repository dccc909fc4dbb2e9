package com.solsatra.core.platform;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * Profile changes are ignored; the profile is read again on each login.
 */
final class ProfileChangeTracker extends ProfileTracker {
    ProfileChangeTracker() {
    }

    protected final void onCurrentProfileChanged(Profile profile, Profile profile2) {
    }
}
