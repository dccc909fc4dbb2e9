/*
 * A login callback: on success it copies the SDK's current profile and access token into
 * PlatformBridge's static fields. Cancel and error leave those fields unchanged.
 */
package com.solsatra.core.platform;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

final class FacebookProfileCallback implements FacebookCallback {
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException error) {
    }

    @Override
    public final void onSuccess(Object result) {
        PlatformBridge.currentProfile = Profile.getCurrentProfile();
        PlatformBridge.accessToken = AccessToken.getCurrentAccessToken();
    }
}
