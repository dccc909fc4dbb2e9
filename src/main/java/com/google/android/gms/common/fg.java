/*
 * Routes page-load, error and navigation callbacks for an ad web view (ff). URLs with the gmsg
 * scheme on host mobileads.google.com are treated as messages: g looks up handlers registered by
 * path in bIC and passes them the query parameters, and the nine-argument a registers the standard
 * set of handlers. Other navigations either load in place or become overlay or intent launches
 * through the private a(b). Completion of a page load is reported to bIE through FV, and the
 * /delayPageLoaded counter can hold that report back. HTTP and SSL errors are reported only when a
 * configuration flag is on.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.c.c_2;
import com.google.android.gms.ads.c.f_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@dq
public class fg extends WebViewClient {
    /**
     * Names for negative WebView error codes, indexed by -code - 1; onReceivedError falls back to
     * the number itself when the index is out of range.
     */
    private static final String[] bIA;
    /**
     * Names for SslError primary error values, indexed directly by the value.
     */
    private static final String[] bIB;
    android.support.v4.app.ac bGi;
    public c_2 bGw;
    android.support.v4.app.ac bGz;
    android.support.v4.app.ac bID;
    /**
     * One-shot page-loaded listener; FV clears it right after calling it.
     */
    public fi bIE;
    android.support.v4.app.ac bIF;
    android.support.v4.app.ac bII;
    /**
     * Set by FU when a blank page is requested; after that, onPageFinished calls FM instead of
     * reporting a normal page load.
     */
    private boolean bIK;
    /**
     * True after a normal page finish, which is one of the conditions FV needs before it notifies
     * bIE.
     */
    private boolean bIL;
    /**
     * Set by a /delayPageLoaded cancel; makes FV notify bIE regardless of the counter or of
     * whether the page has finished.
     */
    boolean bIM;
    /**
     * Number of /delayPageLoaded starts minus stops; the page load is reported only when this is
     * zero or below.
     */
    int bIN;
    com.google.android.gms.ads.c.c.n bvE;
    /**
     * Handlers per gmsg path. The lists are copy-on-write, so g can iterate them outside the lock
     * while a appends more.
     */
    final HashMap<String, List<bb>> bIC;
    /**
     * Lock guarding handler registration, bIH and bIK.
     */
    final Object bwi;
    /**
     * Set once the nine-argument a has registered handlers; only after that do http and https
     * links load in place.
     */
    boolean bIG;
    protected ff bvi;
    boolean bIH;
    private final cu bIJ;
    cm bGx;

    private fg(ff webView, boolean interceptsEnabled, cu mraidHandler, cm mraidHelper) {
        bIC = new HashMap<>();
        bwi = new Object();
        bIG = false;
        bvi = webView;
        bIH = interceptsEnabled;
        bIJ = mraidHandler;
        this.bGx = null;
    }

    /**
     * Builds the default mraid handler from the web view, its FC value and a new m over the view's
     * context; bGx stays null until handler registration.
     */
    public fg(ff webView, boolean interceptsEnabled) {
        this(webView, interceptsEnabled, new cu(webView, webView.FC(), new m(webView.getContext())), null);
    }

    /**
     * Notifies bIE at most once, either when the page has finished and no delays remain or when
     * delays were cancelled. Example: two starts give bIN 2, and one stop leaves 1, so nothing
     * fires; a second stop gives 0 and fires if bIL is set. FS runs on every call.
     */
    final void FV() {
        if(bIE != null && ((this.bIL && this.bIN <= 0) || this.bIM)) {
            this.bIE.a(bvi);
            this.bIE = null;
        }

        this.bvi.FS();
    }

    /**
     * Reports only when the bFS flag is on. The bundle carries the error kind, the code and the
     * failing URL's host, and the host is empty when the URL is empty or has no host.
     */
    private void a(final Context ctx, final String errorType, final String errorCode, final String uriString) {
        final n<Boolean> reportingFlag = v.bFS;
        final Boolean reportingEnabled = f_2.DV().a(reportingFlag);

        if (reportingEnabled) {
            final Bundle extras = new Bundle();
            extras.putString("err", errorType);
            extras.putString("code", errorCode);
            String dataHost = "";
            if (!TextUtils.isEmpty(uriString)) {
                final Uri uri = Uri.parse(uriString);
                if (uri.getHost() != null) {
                    dataHost = uri.getHost();
                }
            }

            extras.putString("host", dataHost);
            f_2.DP();
            ef.a(ctx, this.bvi.FK().bwn, "gmob-apps", extras, true);
        }
    }
    
    /**
     * Type 4 with no buU goes through DN().a with buS and bva. Every other case packs overlayInfo
     * into an intent for the AdActivity class and starts it through ef.g.
     */
    private void a(final com.google.android.gms.ads.c.c.b overlayInfo) {
        boolean mraidPresent = false;

        if (bGx != null) {
            mraidPresent = bGx.Fk();
        }

        f_2.DO();
        final Context context = this.bvi.getContext();

        if (overlayInfo.bvb == 4 && overlayInfo.buU == null) {
            if (overlayInfo.buT != null) {
                final android.support.v4.app.ac listener = overlayInfo.buT;
            }

            f_2.DN().a(context, overlayInfo.buS, overlayInfo.bva);
        } else {
            final Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", overlayInfo.bvc.bwq);

            // The activity is told to call onOverlayOpened itself only when no mraid helper
            // reports Fk as true.
            intent.putExtra("shouldCallOnOverlayOpened", !mraidPresent);
            com.google.android.gms.ads.c.c.b.a(intent, overlayInfo);

            // This flag is added only when d(21) is false, and the next one only when the context
            // is not an Activity.
            if (!android.support.a.a_2.d(21)) {
                intent.addFlags(524288);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }

            f_2.DP();
            ef.g(context, intent);
        }
    }

    /**
     * Creates a copy-on-write list the first time a path is used. A handler added twice runs
     * twice.
     */
    private void a(final String event, final bb handler) {
        synchronized (this.bwi) {
            List<bb> handlers = this.bIC.get(event);
            if (handlers == null) {
                handlers = new CopyOnWriteArrayList<bb>();
                this.bIC.put(event, handlers);
            }

            handlers.add(handler);
        }
    }

    private void g(final Uri uri) {
        final String event = uri.getPath();
        final List<bb> handlers = this.bIC.get(event);
        if (handlers != null) {
            f_2.DP();
            final Map<String, String> parameters = ef.e(uri);
            if (dx.o(2)) {
                dx.ei("Received GMSG: " + event);
                for (final String key : parameters.keySet()) {
                    dx.ei("  " + key + ": " + parameters.get(key));
                }
            }

            for (final bb handler : handlers) {
                handler.a(this.bvi, parameters);
            }
        } else {
            dx.ei("No GMSG handler found for GMSG: " + uri);
        }
    }

    public final boolean FT() {
        synchronized (this.bwi) {
            return this.bIH;
        }
    }

    /**
     * Marks the blank-page state before loading about:blank, so the resulting onPageFinished is
     * treated as a blank page.
     */
    public final void FU() {
        synchronized (this.bwi) {
            dx.ei("Loading blank page in WebView, 2...");
            this.bIK = true;
            this.bvi.em("about:blank");
        }
    }

    /**
     * A null adOptions is replaced by c_2(false). bGx is created first because the /mraid and
     * /open handlers take it. bID and bvE are reset to null, and the stored listeners are used
     * later by the overlay methods.
     */
    public final void a(final android.support.v4.app.ac listener, final com.google.android.gms.ads.c.c.n adOverlay, final android.support.v4.app.ac appEventListener, final android.support.v4.app.ac adListener, final boolean doesNotify, final android.support.v4.app.ac openListener, final android.support.v4.app.ac pendingCallback, c_2 adOptions, final android.support.v4.app.ac extraListener) {
        if (adOptions == null) {
            adOptions = new c_2(false);
        }

        bGx = new cm(this.bvi, null);

        a("/appEvent", new an(appEventListener));
        a("/backButton", ap.bGs);
        a("/canOpenURLs", ap.bGj);
        a("/canOpenIntents", ap.bGk);
        a("/click", ap.bGl);
        a("/close", ap.bGm);
        a("/customClose", ap.bGo);
        a("/instrument", ap.bGv);
        a("/delayPageLoaded", new fj(this));
        a("/httpTrack", ap.bGp);
        a("/log", ap.bGq);
        a("/mraid", new bc(adOptions, this.bGx));
        a("/mraidLoaded", this.bIJ);
        a("/open", new bd(openListener, adOptions, this.bGx));
        a("/precache", ap.bGu);
        a("/touch", ap.bGr);
        a("/video", ap.bGt);
        a("/appStreaming", ap.bGn);

        this.bID = null;
        this.bvE = null;
        this.bGi = appEventListener;
        this.bGz = openListener;
        this.bII = adListener;
        this.bGw = adOptions;
        this.bIG = true;
    }
    
    /**
     * When FL is true the overlay is null, and bID is kept only if FG().buj is set; otherwise bID
     * and bvE are passed. The next two overloads follow the same rule but wrap bvE in a new n with
     * the web view.
     */
    public final void a(final com.google.android.gms.ads.c.c.a_2 intentData) {
        final boolean fl = this.bvi.FL();
        final android.support.v4.app.ac overlayListener = (fl && !this.bvi.FG().buj) ? null : this.bID;
        com.google.android.gms.ads.c.c.n adOverlay;
        if (fl) {
            adOverlay = null;
        }
        else {
            adOverlay = this.bvE;
        }

        a(new com.google.android.gms.ads.c.c.b(intentData, overlayListener, adOverlay, this.bII, this.bvi.FK()));
    }
    
    public final void a(final boolean flag, final int value, final String text) {
        final boolean fl = this.bvi.FL();
        final android.support.v4.app.ac overlayListener = (fl && !this.bvi.FG().buj) ? null : this.bID;
        com.google.android.gms.ads.c.c.n overlayChain;
        if (fl) {
            overlayChain = null;
        }
        else {
            overlayChain = new com.google.android.gms.ads.c.c.n(this.bvi, this.bvE);
        }

        a(new com.google.android.gms.ads.c.c.b(overlayListener, overlayChain, this.bGi, this.bII, this.bvi, flag, value, text, this.bvi.FK(), this.bGz));
    }
    
    public final void a(final boolean flag, final int value, final String text, final String extraText) {
        final boolean fl = this.bvi.FL();
        final android.support.v4.app.ac overlayListener = (fl && !this.bvi.FG().buj) ? null : this.bID;
        com.google.android.gms.ads.c.c.n adOverlay;
        if (fl) {
            adOverlay = null;
        }
        else {
            adOverlay = new com.google.android.gms.ads.c.c.n(this.bvi, this.bvE);
        }

        a(new com.google.android.gms.ads.c.c.b(overlayListener, adOverlay, this.bGi, this.bII, this.bvi, flag, value, text, extraText, this.bvi.FK(), this.bGz));
    }

    /**
     * Unlike the other overloads, this passes bvE even when FL is true.
     */
    public final void c(final boolean flag, final int value) {
        final boolean fl = this.bvi.FL();
        final android.support.v4.app.ac overlayListener = (fl && !this.bvi.FG().buj) ? null : this.bID;
        final com.google.android.gms.ads.c.c.n adOverlay = this.bvE;
        final android.support.v4.app.ac adListener = this.bII;
        final ff adWebView = this.bvi;
        a(new com.google.android.gms.ads.c.c.b(overlayListener, adOverlay, adListener, adWebView, flag, value, this.bvi.FK()));
    }


    /**
     * Swaps the web view used by later callbacks; the mraid handler bIJ keeps the view given at
     * construction.
     */
    public final void f(final ff adWebView) {
        this.bvi = adWebView;
    }

    @Override
    public final void onLoadResource(final WebView webView, final String url) {
        // gmsg URLs are caught here as well, so a message loaded as a resource still reaches its
        // handlers.
        dx.ei("Loading resource: " + url);
        final Uri parse = Uri.parse(url);
        if ("gmsg".equalsIgnoreCase(parse.getScheme()) && "mobileads.google.com".equalsIgnoreCase(parse.getHost())) {
            g(parse);
        }
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // The check is made under the lock because FU sets bIK under it; a finish after FU only
        // calls FM and skips the page-loaded report.
        synchronized (this.bwi) {
            if (this.bIK) {
                dx.ei("Blank page loaded, 1...");
                this.bvi.FM();
                return;
            }
        }

        this.bIL = true;
        FV();
    }

    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        String valueOf;
        // Negative codes map through -code - 1, so -2 gives HOST_LOOKUP. Zero, positive codes and
        // codes past the table are sent as decimal text.
        if (errorCode < 0 && -errorCode - 1 < fg.bIA.length) {
            valueOf = fg.bIA[-errorCode - 1];
        } else {
            valueOf = String.valueOf(errorCode);
        }
        a(this.bvi.getContext(), "http_err", valueOf, failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // A null error skips reporting but still goes to the default handling. Primary errors 0 to
        // 5 map to names, so 1 gives EXPIRED.
        if (sslError != null) {
            final int primaryError = sslError.getPrimaryError();
            String valueOf;
            if (primaryError >= 0 && primaryError < fg.bIB.length) {
                valueOf = fg.bIB[primaryError];
            } else {
                valueOf = String.valueOf(primaryError);
            }
            a(this.bvi.getContext(), "ssl_err", valueOf, f_2.DR().a(sslError));
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        // Headset and media keys are handled by the host instead of the WebView.
        switch (keyEvent.getKeyCode()) {
            default: {
                return false;
            }
            case 79:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 222:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130: {
                return true;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        dx.ei("AdWebView shouldOverrideUrlLoading: " + url);
        Uri uri = Uri.parse(url);

        // gmsg URLs are always consumed here and never loaded.
        if ("gmsg".equalsIgnoreCase(uri.getScheme()) && "mobileads.google.com".equalsIgnoreCase(uri.getHost())) {
            g(uri);
            return true;
        }

        // After registration, http and https links in this client's own web view load in place;
        // when the bFQ flag is on, bID is cleared first.
        if (this.bIG && webView == this.bvi.getWebView()) {
            final String scheme = uri.getScheme();
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                if (this.bID != null) {
                    final n<Boolean> clearFlag = v.bFQ;
                    if ((boolean)f_2.DV().a(clearFlag)) {
                        this.bID = null;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        // When the view draws, FJ may rewrite the URI if it accepts it; a failed rewrite keeps the
        // original URI. When the view does not draw, nothing is opened, but true is still
        // returned.
        if (!this.bvi.getWebView().willNotDraw()) {
            try {
                final f urlAppender = this.bvi.FJ();
                if (urlAppender != null && urlAppender.c(uri)) {
                    uri = urlAppender.a(uri, this.bvi.getContext());
                }
            } catch (g e) {
                final String content = "Unable to append parameter to URL: " + url;
                android.support.v4.app.bv.o(5);
            }

            // bGw.dI receives the original url, not the rewritten uri, when bGw exists and DL is
            // false; otherwise the possibly rewritten uri is opened with a VIEW intent.
            if (this.bGw != null && !this.bGw.DL()) {
                this.bGw.dI(url);
            } else {
                a(new com.google.android.gms.ads.c.c.a_2("android.intent.action.VIEW", uri.toString(), null, null, null, null, null));
            }
        } else {
            final String content2 = "AdWebView unable to handle URL: " + url;
            android.support.v4.app.bv.o(5);
        }

        return true;
    }


    static {
        bIA = new String[] { "UNKNOWN", "HOST_LOOKUP", "UNSUPPORTED_AUTH_SCHEME", "AUTHENTICATION", "PROXY_AUTHENTICATION", "CONNECT", "IO", "TIMEOUT", "REDIRECT_LOOP", "UNSUPPORTED_SCHEME", "FAILED_SSL_HANDSHAKE", "BAD_URL", "FILE", "FILE_NOT_FOUND", "TOO_MANY_REQUESTS" };
        bIB = new String[] { "NOT_YET_VALID", "EXPIRED", "ID_MISMATCH", "UNTRUSTED", "DATE_INVALID", "INVALID" };
    }
}
