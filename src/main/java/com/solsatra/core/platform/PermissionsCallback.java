package com.solsatra.core.platform;

import android.support.a.c;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import java.util.Set;

final class PermissionsCallback implements FacebookCallback {
    PermissionsCallback() {
    }

    public final void onCancel() {
    }

    public final void onError(FacebookException facebookException) {
    }

    /**
     * Reports whether at least one of the newly granted permissions is among the required ones.
     */
    public final void onSuccess(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        PlatformBridge.currentProfile = Profile.getCurrentProfile();
        PlatformBridge.accessToken = AccessToken.getCurrentAccessToken();
        PlatformBridge.storeGrantedPermissions(loginResult);
        Set<String> recentlyGrantedPermissions = loginResult.getRecentlyGrantedPermissions();
        boolean granted = false;
        // With no recently granted set, false is reported.
        if (recentlyGrantedPermissions != null) {
            String[] permissions = new String[recentlyGrantedPermissions.size()];
            recentlyGrantedPermissions.toArray(permissions);
            int i = 0;
            // Stops at the first required permission found.
            while (i < permissions.length && !granted) {
                granted = PlatformBridge.friendsPermissions.contains(permissions[i]);
                i++;
            }
        }
        c.b(granted);
    }
}
