// Stand-in for the ads SDK's general ad utilities, which this project does not have.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ef {
    /**
     * Handler on the main looper.
     */
    public static final Handler bHW = new Handler(Looper.getMainLooper());

    public static void g(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * The stand-in downloads nothing, so no background image is available.
     */
    public static Bitmap r(Context context, String url) {
        return null;
    }

    public static DisplayMetrics a(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Query parameters of the URI by name; a repeated name keeps its first value.
     */
    public static Map<String, String> e(Uri uri) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (uri == null || uri.isOpaque()) {
            return parameters;
        }
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }

    /**
     * Error report to the ad server; the stand-in sends nothing.
     */
    public static void a(Context context, String version, String type, Bundle extras, boolean useHttps) {
    }

    /**
     * User agent for the ad web view; the stand-in uses the platform's HTTP agent.
     */
    public String q(Context context, String version) {
        return System.getProperty("http.agent", "");
    }

    /**
     * Screen position of the Activity's content.
     */
    public int[] p(Activity activity) {
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        return location;
    }

    public JSONObject d(Map<String, ?> values) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
