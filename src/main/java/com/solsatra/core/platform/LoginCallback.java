package com.solsatra.core.platform;

import android.support.a.c;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

final class LoginCallback implements FacebookCallback {
    LoginCallback() {
    }

    public final void onCancel() {
    }

    /**
     * Reports the failed login with no user id and logs out to clear any partial session.
     */
    public final void onError(FacebookException facebookException) {
        c.a(52015, 52009, "N/A");
        LoginManager.getInstance().logOut();
    }

    public final void onSuccess(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        PlatformBridge.currentProfile = Profile.getCurrentProfile();
        PlatformBridge.accessToken = AccessToken.getCurrentAccessToken();
        PlatformBridge.requestFriendsAfterLogin();
        PlatformBridge.storeGrantedPermissions(loginResult);
        // Set after the query starts; UserInfoCallback checks this stage when the response
        // arrives, and the login report depends on it.
        PlatformBridge.pendingCount = 1;
    }
}
