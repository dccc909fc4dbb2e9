package com.solsatra.core.platform;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

/**
 * Token changes are ignored here; the token is read again after each login.
 */
final class AccessTokenChangeTracker extends AccessTokenTracker {

    AccessTokenChangeTracker() {
    }

    protected final void onCurrentAccessTokenChanged(AccessToken accessToken, AccessToken accessToken2) {
    }
}
