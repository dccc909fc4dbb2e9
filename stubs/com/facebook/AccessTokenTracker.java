// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

/**
 * The token never changes (no one signs in), so onCurrentAccessTokenChanged is never called.
 */
public abstract class AccessTokenTracker {
    private boolean tracking;

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }
}
