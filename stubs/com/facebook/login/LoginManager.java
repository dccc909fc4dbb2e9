// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Logs in through the sign-in service, which can't be reached here: every login is refused at
 * once through the latest registered callback's onError, and no one is ever signed in.
 */
public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        refuse();
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        refuse();
    }

    /**
     * No one is signed in, so there is nothing to sign out.
     */
    public void logOut() {
    }

    private void refuse() {
        if (callback != null) {
            callback.onError(new FacebookException("not signed in: the sign-in service can't be reached"));
        }
    }
}
