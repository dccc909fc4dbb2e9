// Stand-in for the ads SDK's ad web view wrapper, which this project does not have.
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

/**
 * Passes every call on to the wrapped web view.
 */
public class fl implements ff {
    private final ff bJl;

    public fl(ff adWebView) {
        this.bJl = adWebView;
    }

    @Override
    public void DA() {
        bJl.DA();
    }

    @Override
    public void FA() {
        bJl.FA();
    }

    @Override
    public Activity FB() {
        return bJl.FB();
    }

    @Override
    public Context FC() {
        return bJl.FC();
    }

    @Override
    public android.support.a.c FD() {
        return bJl.FD();
    }

    @Override
    public com.google.android.gms.ads.c.c.e FE() {
        return bJl.FE();
    }

    @Override
    public com.google.android.gms.ads.c.c.e FF() {
        return bJl.FF();
    }

    @Override
    public com.google.android.gms.ads.c.a.b FG() {
        return bJl.FG();
    }

    @Override
    public fg FH() {
        return bJl.FH();
    }

    @Override
    public boolean FI() {
        return bJl.FI();
    }

    @Override
    public f FJ() {
        return bJl.FJ();
    }

    @Override
    public com.google.android.gms.ads.c.g.a.a_2 FK() {
        return bJl.FK();
    }

    @Override
    public boolean FL() {
        return bJl.FL();
    }

    @Override
    public void FM() {
        bJl.FM();
    }

    @Override
    public boolean FN() {
        return bJl.FN();
    }

    @Override
    public fe FO() {
        return bJl.FO();
    }

    @Override
    public ab FP() {
        return bJl.FP();
    }

    @Override
    public ae FQ() {
        return bJl.FQ();
    }

    @Override
    public void FR() {
        bJl.FR();
    }

    @Override
    public void FS() {
        bJl.FS();
    }

    @Override
    public void a(com.google.android.gms.ads.c.a.b adSize) {
        bJl.a(adSize);
    }

    @Override
    public void a(String eventName, Map<String, ?> eventData) {
        bJl.a(eventName, eventData);
    }

    @Override
    public void b(com.google.android.gms.ads.c.c.e overlay) {
        bJl.b(overlay);
    }

    @Override
    public void bv(boolean inline) {
        bJl.bv(inline);
    }

    @Override
    public void bw(boolean focus) {
        bJl.bw(focus);
    }

    @Override
    public void bx(boolean close) {
        bJl.bx(close);
    }

    @Override
    public void c(com.google.android.gms.ads.c.c.e overlay) {
        bJl.c(overlay);
    }

    @Override
    public void em(String url) {
        bJl.em(url);
    }

    @Override
    public void f(String eventName, JSONObject eventData) {
        bJl.f(eventName, eventData);
    }

    @Override
    public View getView() {
        return bJl.getView();
    }

    @Override
    public WebView getWebView() {
        return bJl.getWebView();
    }

    @Override
    public boolean isDestroyed() {
        return bJl.isDestroyed();
    }

    @Override
    public void my(int closeType) {
        bJl.my(closeType);
    }

    @Override
    public void setContext(Context context) {
        bJl.setContext(context);
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        bJl.setRequestedOrientation(orientation);
    }

    @Override
    public Context getContext() {
        return bJl.getContext();
    }

    @Override
    public ViewParent getParent() {
        return bJl.getParent();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return bJl.getLayoutParams();
    }

    @Override
    public void setBackgroundColor(int color) {
        bJl.setBackgroundColor(color);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        bJl.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        bJl.setWebChromeClient(client);
    }

    @Override
    public void loadUrl(String url) {
        bJl.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        bJl.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void onPause() {
        bJl.onPause();
    }

    @Override
    public void onResume() {
        bJl.onResume();
    }
}
