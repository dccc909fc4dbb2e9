// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

import android.content.Intent;

/**
 * Carries activity results to the SDK's callbacks. No SDK activity is ever started here, so no
 * result is ever one of the SDK's.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
