package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

/**
 * Activity helpers that work on every Android version.
 */
public class ActivityCompat {
    /**
     * From platform 23 on, asks the user for the permissions; the answer comes to the activity with
     * the request code. Below 23 the permissions were granted at install: nothing is asked or answered.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23)
            activity.requestPermissions(permissions, requestCode);
    }
}
