package com.solsatra.core.platform;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

final class LoginSuccessCallback implements FacebookCallback {
    LoginSuccessCallback() {
    }

    public final void onCancel() {
    }

    public final void onError(FacebookException facebookException) {
    }

    /**
     * Stores the new profile and token, then starts the user query.
     */
    public final void onSuccess(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        PlatformBridge.currentProfile = Profile.getCurrentProfile();
        PlatformBridge.accessToken = AccessToken.getCurrentAccessToken();
        PlatformBridge.storeGrantedPermissions(loginResult);
        // Throws NullPointerException if no current access token is set.
        for (String permission : PlatformBridge.accessToken.getPermissions()) {
        }
    }
}
