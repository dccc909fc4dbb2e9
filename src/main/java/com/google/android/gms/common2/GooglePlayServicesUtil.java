/*
 * Singleton access plus an availability check. The check returns the status from
 * AvailabilityHelper, or 18 when AvailabilityHelper.isUpdating is true for that status.
 */
package com.google.android.gms.common2;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static final int GOOGLE_PLAY_SERVICES_VERSION = AvailabilityHelper.VERSION_CODE;
    private static final GooglePlayServicesUtil INSTANCE = new GooglePlayServicesUtil();

    GooglePlayServicesUtil() {
    }

    public static GooglePlayServicesUtil getInstance() {
        return INSTANCE;
    }

    public static int getAvailability(Context context) {
        int s = AvailabilityHelper.checkAvailability(context);
        return AvailabilityHelper.isUpdating(context, s) ? 18 : s;
    }
}
