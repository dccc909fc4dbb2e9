/*
 * Static display helpers: a main-thread check, a short-landscape test, a test of whether the app's
 * area fills the physical display, a navigation bar width lookup, and dp to pixel conversions. bwr
 * is a Handler on the main looper, shared for posting work to the UI thread. The static block
 * discards each getName result, so its only effect is referring to six classes.
 */
package com.google.android.gms.ads.c.g.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.common.dq;

@dq
public final class b {
    public static final Handler bwr = new Handler(Looper.getMainLooper());

    static {
        c_2.class.getName();
        e.class.getName();
        com.google.android.gms.ads.a.a_2.class.getName();
        com.google.android.gms.ads.a.b.class.getName();
        com.google.android.gms.ads.d.a_2.class.getName();
        com.google.android.gms.ads.a_2.class.getName();
    }

    /**
     * Compares the current thread's looper with the main looper. A thread without a looper gets
     * null and so gives false.
     */
    public static boolean DK() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // True for a landscape screen that is less than 600dp high.
    public static boolean N(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Height in dp is pixels divided by
        // density, truncated: 1080 px at density 2.0 gives 540, which is under 600 and returns
        // true.
        return orientation == 2 && ((int) (((float) displayMetrics.heightPixels) / displayMetrics.density)) < 600;
    }

    // True when the area given to the app matches the full physical display size.
    public static boolean O(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        int rawWidth;
        int rawHeight;
        // One branch fills displayMetrics with the real display size through getRealMetrics. The
        // other calls getRawHeight and getRawWidth by reflection, and any exception there makes
        // the method return false.
        if (android.support.a.a_2.d(17)) {
            defaultDisplay.getRealMetrics(displayMetrics);
            rawHeight = displayMetrics.heightPixels;
            rawWidth = displayMetrics.widthPixels;
        } else {
            try {
                int height = ((Integer) Display.class.getMethod("getRawHeight", new Class[0]).invoke(defaultDisplay, new Object[0])).intValue();
                int width = ((Integer) Display.class.getMethod("getRawWidth", new Class[0]).invoke(defaultDisplay, new Object[0])).intValue();
                rawWidth = width;
                rawHeight = height;
            } catch (Exception e) {
                return false;
            }
        }
        // getMetrics overwrites the same object with the app's usable size, so the raw values must
        // be copied out first. True is returned only when both width and height match exactly.
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels == rawHeight && displayMetrics.widthPixels == rawWidth;
    }

    public static int P(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen named navigation_bar_width. An identifier of 0 means it was
        // not found, and 0 is returned.
        int identifier = resources.getIdentifier("navigation_bar_width", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    public static int a(DisplayMetrics displayMetrics, int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times density, truncated by
        // the int cast: 10 dp at density 1.5 gives 15 px.
        return (int) TypedValue.applyDimension(1, (float) dp, displayMetrics);
    }

    public static int b(DisplayMetrics displayMetrics, int px) {
        // Rounds instead of truncating: 25 px at density 2.0 is 12.5, which gives 13 dp.
        return Math.round(((float) px) / displayMetrics.density);
    }

    /**
     * Uses the metrics from the context's resources.
     */
    public final int s(Context context, int dp) {
        return a(context.getResources().getDisplayMetrics(), dp);
    }

    public final int t(Context context, int px) {
        // Unlike s, fills a fresh DisplayMetrics from the default display instead of the
        // resources' metrics.
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return b(displayMetrics, px);
    }
}
