// Stand-in for the ads SDK's platform-level helpers (one subclass per API level), which this project does not have.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

public class eh {
    public int Ft() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public int Fu() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * True when hardware acceleration was turned on for the window.
     */
    public boolean a(Window window) {
        return false;
    }

    public WebViewClient a(ff adWebView, boolean interceptsEnabled) {
        return new fg(adWebView, interceptsEnabled);
    }

    public WebChromeClient e(ff adWebView) {
        return new WebChromeClient();
    }

    /**
     * The stand-in ignores the blur settings.
     */
    public Drawable a(Context context, Bitmap bitmap, boolean blur, float blurRadius) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public void a(Context context, WebSettings settings) {
    }

    public String a(SslError error) {
        return error.getUrl();
    }

    /**
     * Default layer for the web view.
     */
    public void G(View view) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Software layer for the web view.
     */
    public void H(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
