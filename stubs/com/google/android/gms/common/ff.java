// Stand-in for the ads SDK's ad web view interface, which this project does not have.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.Map;

public interface ff {
    void DA();

    void FA();

    Activity FB();

    Context FC();

    android.support.a.c FD();

    com.google.android.gms.ads.c.c.e FE();

    com.google.android.gms.ads.c.c.e FF();

    com.google.android.gms.ads.c.a.b FG();

    fg FH();

    boolean FI();

    f FJ();

    com.google.android.gms.ads.c.g.a.a_2 FK();

    boolean FL();

    void FM();

    boolean FN();

    fe FO();

    ab FP();

    ae FQ();

    void FR();

    void FS();

    void a(com.google.android.gms.ads.c.a.b adSize);

    void a(String eventName, Map<String, ?> eventData);

    void b(com.google.android.gms.ads.c.c.e overlay);

    void bv(boolean inline);

    void bw(boolean focus);

    void bx(boolean close);

    void c(com.google.android.gms.ads.c.c.e overlay);

    void em(String url);

    void f(String eventName, JSONObject eventData);

    View getView();

    WebView getWebView();

    boolean isDestroyed();

    void my(int closeType);

    void setContext(Context context);

    void setRequestedOrientation(int orientation);

    Context getContext();

    ViewParent getParent();

    ViewGroup.LayoutParams getLayoutParams();

    void setBackgroundColor(int color);

    void setWebViewClient(WebViewClient client);

    void setWebChromeClient(WebChromeClient client);

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void onPause();

    void onResume();
}
