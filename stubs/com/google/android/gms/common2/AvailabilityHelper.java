// Stand-in for the Play services availability check, which this project does not have.
package com.google.android.gms.common2;

import android.content.Context;

final class AvailabilityHelper {
    static final int VERSION_CODE = 0;

    /**
     * 1 is "service missing": there are no Play services here.
     */
    static int checkAvailability(Context context) {
        return 1;
    }

    static boolean isUpdating(Context context, int status) {
        return false;
    }
}
