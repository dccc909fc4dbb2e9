// STAND-IN for the Facebook SDK (an outside sign-in and sharing service that can't be had here):
// only the members the game calls. Nobody is ever signed in: a login is refused, no dialog shows.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;
    private static String applicationId;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
