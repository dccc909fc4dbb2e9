package android.support.v4.app;

import android.util.Log;

/**
 * Log level gate of the ads code.
 */
public class bv {
    /**
     * True when messages of this level (android.util.Log levels, 2 to 6) are logged.
     */
    public static boolean o(int level) {
        return Log.isLoggable("Ads", level);
    }
}
