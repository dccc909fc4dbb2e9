package com.solsatra.core.platform;

import android.support.a.c;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.NativeUtils2;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

final class UserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    private AccessToken accessToken;

    UserInfoCallback(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Builds a fresh PlayerEntry from the Graph response; a null object leaves the previous user
     * and the loaded flag untouched.
     */
    public final void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
        if (jSONObject != null) {
            PlatformBridge.currentUser = new PlayerEntry();
            try {
                String userId = (String) PlatformBridge.optStringField(jSONObject, "id", "");
                PlatformBridge.currentUser.id = userId;
                // Stage 1 is set by LoginCallback after a successful login, so the login report
                // with the user id is sent once per login, then the stage is reset.
                if (PlatformBridge.pendingCount == 1) {
                    PlatformBridge.pendingCount = 0;
                    c.a(52014, 52009, userId);
                }
                PlayerEntry user = PlatformBridge.currentUser;
                PlatformBridge.currentUser.name = (String) PlatformBridge.optStringField(jSONObject, "name", "");
                user = PlatformBridge.currentUser;
                // Fields are stored crosswise: first_name goes to description, last_name to
                // subtitle, middle_name to iconUrl.
                PlatformBridge.currentUser.description = (String) PlatformBridge.optStringField(jSONObject, "first_name", "");
                user = PlatformBridge.currentUser;
                PlatformBridge.currentUser.subtitle = (String) PlatformBridge.optStringField(jSONObject, "last_name", "");
                user = PlatformBridge.currentUser;
                PlatformBridge.currentUser.iconUrl = (String) PlatformBridge.optStringField(jSONObject, "middle_name", "");
                user = PlatformBridge.currentUser;
                Object installed = PlatformBridge.optStringField(jSONObject, "installed", "");
                // Boolean.valueOf yields true only for the text "true" in any case, so an absent
                // value read as "" gives false.
                if (installed != null) {
                    PlatformBridge.currentUser.enabled = Boolean.valueOf(installed.toString());
                }
                String locale = (String) PlatformBridge.optStringField(jSONObject, "locale", "");
                if (locale != null) {
                    // Throws StringIndexOutOfBoundsException when the locale is shorter than two
                    // characters, for example the "" default; that exception is not caught here.
                    PlatformBridge.currentUser.country = locale.substring(0, 2);
                    user = PlatformBridge.currentUser;
                }
                JSONObject cover = PlatformBridge.optJsonObject(jSONObject, "cover");
                if (cover != null && (PlatformBridge.pendingUserId = (String) PlatformBridge.optStringField(cover, "source", "")) != null) {
                    // Strips escaping backslashes left in the cover source URL.
                    PlatformBridge.pendingUserId = PlatformBridge.pendingUserId.replace("\\", "");
                }
                PlatformBridge.currentProfile = Profile.getCurrentProfile();
                if (PlatformBridge.currentProfile != null) {
                    String uri = PlatformBridge.currentProfile.getProfilePictureUri(PlatformBridge.pictureWidth, PlatformBridge.pictureHeight).toString();
                    // A malformed picture URI aborts the rest, so sessionVerified stays false.
                    PlatformBridge.currentUser.url = new URL(uri);
                    PlatformBridge.enqueuePhoto(PlatformBridge.currentUser.id, PlatformBridge.currentUser.url);
                }
                PlatformBridge.sessionVerified = true;
                if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
                    GameState.onUserInfoLoaded();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
