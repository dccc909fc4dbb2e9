/*
 * Detaches a webview from its parent ViewGroup, first recording its layout params, context, parent
 * and child position, then calling bv(true) on it.
 */
package com.google.android.gms.ads.c.c;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.common.dq;
import com.google.android.gms.common.ff;

@dq
public final class i {
    public final ViewGroup.LayoutParams bvy;
    public final Context context;
    public final ViewGroup bvz;
    public final int index;

    public i(ff webView) throws g {
        this.bvy = webView.getLayoutParams();
        ViewParent parent = webView.getParent();
        this.context = webView.FC();
        // The exception is thrown before any view is removed, so on failure the webview stays
        // attached where it was.
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new g("Could not get the parent of the WebView for an overlay.");
        }
        this.bvz = (ViewGroup) parent;
        // The index must be read before removeView, since afterwards indexOfChild would give -1.
        this.index = this.bvz.indexOfChild(webView.getView());
        this.bvz.removeView(webView.getView());
        webView.bv(true);
    }
}
