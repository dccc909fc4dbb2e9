// Stand-in for the ads SDK's debug log, which this project does not have.
package com.google.android.gms.common;

import android.util.Log;

public class dx {
    public static void ei(String message) {
        if (o(Log.VERBOSE)) {
            Log.v("Ads", message);
        }
    }

    public static boolean o(int level) {
        return Log.isLoggable("Ads", level);
    }
}
