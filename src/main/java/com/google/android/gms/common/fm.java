/*
 * Wraps a WebView that hosts ad content: it sets itself up, forwards named events into the page as
 * a script call, and measures itself from the ad size it holds. Almost every state change and
 * every load runs under the bwi lock and first checks the destroyed flag, so nothing is handed to
 * the WebView after destroy(). Tear-down happens in two steps: destroy() empties the client set
 * through setWebViewClient and marks the view destroyed, while FM() posts an fn that later calls
 * the platform destroy. Timing markers for create, load and show are recorded in bJg as the view
 * reaches each stage. setWebViewClient must be given an fg before layout, focus or destroy calls,
 * since those read bIV.
 */
package com.google.android.gms.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.bv;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.c.f_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@dq
public final class fm extends WebView implements ViewTreeObserver.OnGlobalLayoutListener, DownloadListener, ff
{
    /**
     * Single lock for the mutable fields below; methods that call each other while holding it
     * re-enter it, which Java monitors allow.
     */
    private final Object bwi = new Object();

    private com.google.android.gms.ads.c.a.b bGW;
    private final f bIS;
    private final com.google.android.gms.ads.c.g.a.a_2 bIT;
    /**
     * Marker taken at construction and recorded as native:view_create.
     */
    private ab bJe;
    /**
     * Set by the first FS() call; DA() uses it as the start of the show interval.
     */
    private ab bJf;
    /**
     * Set on the first DA() call; staying null until then lets DA() tell a first show from later
     * ones.
     */
    private ab bJd;
    private com.google.android.gms.ads.c.c.e bJh;
    /**
     * Assigned only in setWebViewClient, and only when the client is an fg; FW, bw and destroy
     * read it without a null check.
     */
    private fg bIV;
    /**
     * Helper built with the host activity; Fw runs once both its bIn flag (set on attach) and its
     * bIo flag (set by FR) are true.
     */
    private fb bJi;
    /**
     * Listener that gets focus, orientation and size changes, and is closed and dropped in
     * destroy.
     */
    private com.google.android.gms.ads.c.c.e bIW;
    private final WindowManager bHn;
    private final fo bIR;
    /**
     * Focus value kept only while no bIW listener is set; FI returns it.
     */
    private boolean bIX;
    private final android.support.a.c bIU;
    /**
     * Inline flag: makes onMeasure use the WebView's own measuring and steers the FZ/Ga choice in
     * FY.
     */
    private boolean bIZ;
    /**
     * Returned by FN; starts true and changes only through bx.
     */
    private boolean bJc;
    /**
     * Destroyed flag: set once in destroy and never cleared, so every guarded load afterwards only
     * logs.
     */
    private boolean bIY;
    /**
     * Last orientation from setRequestedOrientation, -1 until one is given.
     */
    private int bJb;
    private ae bJg;
    /**
     * Cached result of the evaluateJavascript probe in f(); null means not probed yet.
     */
    private Boolean bHK;
    /**
     * True between an FZ call that sent H(this) and the next Ga, so H and G are each sent only on
     * a state change.
     */
    private boolean bJa;
    /**
     * Last reported size and position; the -1 start values differ from any real size, so the first
     * FW pass always reports a size change.
     */
    private int bHs = -1;
    private int bHr = -1;
    private int bHu = -1;
    private int bHv = -1;

    private fm(fo wrapper, com.google.android.gms.ads.c.a.b adSize,
        boolean inline, f adListener,
        com.google.android.gms.ads.c.g.a.a_2 versionInfo, af adLoadRequest, android.support.a.c trackingHelper)
    {
        // Built on the fo wrapper, so setContext can later retarget the base context without
        // recreating the view.
        super(wrapper);
        bJc = true;
        bIR = wrapper;
        bGW = adSize;
        bIZ = inline;
        bJb = -1;
        bIS = adListener;
        bIT = versionInfo;
        bIU = trackingHelper;
        bHn = (WindowManager) getContext().getSystemService("window");
        setBackgroundColor(0);
        WebSettings ws = getSettings();
        ws.setAllowFileAccess(false);
        ws.setJavaScriptEnabled(true);
        ws.setSavePassword(false);
        ws.setSupportMultipleWindows(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            ws.setMixedContentMode(0);
        }
        // User agent comes from f_2.DP().q given the wrapper and the version string bIT.bwn.
        ws.setUserAgentString(f_2.DP().q(wrapper, versionInfo.bwn));
        f_2.DR().a(getContext(), ws);
        setDownloadListener(this);
        // FY reads bIZ and bGW, so both must be assigned before this call.
        FY();
        if (android.support.a.a_2.d(17))
        {
            // Only when a_2.d(17) holds is an fp exposed to page scripts under the name
            // googleAdsJsInterface.
            addJavascriptInterface(new fp(this), "googleAdsJsInterface");
        }
        // bJi takes the activity the wrapper holds now; setContext keeps it in step later.
        bJi = new fb(bIR.bIl, this, null);
        Gc();
        // Starts a new af tagged make_wv with bGW.bui, takes over the caller's request through
        // c(), and logs the current marker as native:view_create.
        bJg = new ae(new af(true, "make_wv", bGW.bui));
        bJg.bGe.c(adLoadRequest);
        bJe = android.support.a.a_2.a(bJg.bGe);
        bJg.a("native:view_create", bJe);
        // Load and show markers stay null until FS and DA run.
        bJf = null;
        bJd = null;
    }

    /**
     * Returns true only when the converted width or height changed; a move at the same size still
     * updates the stored position and sends cv the new values but returns false. Example: stored
     * 360x592 at (0,24), new 360x592 at (0,48) gives a cv call and false.
     */
    private boolean FW()
    {
        boolean changed = false;
        // Nothing is measured unless bIV.FT() is true, and then the result is false.
        if (bIV.FT())
        {
            f_2.DP();
            DisplayMetrics metrics = ef.a(bHn);
            com.google.android.gms.ads.c.a.l.Dt();
            // Screen width and height are converted with b using the display metrics.
            int width = com.google.android.gms.ads.c.g.a.b.b(metrics, metrics.widthPixels);
            com.google.android.gms.ads.c.a.l.Dt();
            int height = com.google.android.gms.ads.c.g.a.b.b(metrics, metrics.heightPixels);
            // Without an activity window the position falls back to the converted screen size.
            int left = width;
            int top = height;
            Activity activity = bIR.bIl;
            if (activity != null && activity.getWindow() != null)
            {
                // p(activity) gives a two-element position array whose entries are converted the
                // same way.
                int[] xy = f_2.DP().p(activity);
                com.google.android.gms.ads.c.a.l.Dt();
                left = com.google.android.gms.ads.c.g.a.b.b(metrics, xy[0]);
                com.google.android.gms.ads.c.a.l.Dt();
                top = com.google.android.gms.ads.c.g.a.b.b(metrics, xy[1]);
            }
            int i = bHr;
            boolean sizeChanged = false;
            if (i != width || bHs != height || bHu != left || bHv != top)
            {
                if ((bHr != width || bHs != height))
                {
                    sizeChanged = true;
                }
                bHr = width;
                bHs = height;
                bHu = left;
                bHv = top;
                changed = sizeChanged;
                new cv(this).a(width, height, left, top, metrics.density, bHn.getDefaultDisplay().getRotation());
            }
        }
        return changed;
    }

    /**
     * Records the aeh marker against the show marker bJd; FA and my call this before sending
     * onhide.
     */
    private void FX()
    {
        android.support.a.a_2.a(bJg.bGe, bJd, "aeh");
    }

    /**
     * Chooses between FZ and Ga: inline views or sizes with buj use FZ below SDK 14, other sizes
     * use FZ below SDK 18, and Ga is used from those levels up.
     */
    private void FY()
    {
        synchronized (bwi)
        {
            if (bIZ || bGW.buj)
            {
                if (android.os.Build.VERSION.SDK_INT < 14)
                {
                    bv.o(3);
                    FZ();
                }
                else
                {
                    bv.o(3);
                    Ga();
                }
            }
            else if (android.os.Build.VERSION.SDK_INT < 18)
            {
                bv.o(3);
                FZ();
            }
            else
            {
                bv.o(3);
                Ga();
            }
        }
    }

    /**
     * Calls f_2.DR().H(this) only on the first FZ since the last Ga, then sets bJa.
     */
    private void FZ()
    {
        synchronized (bwi)
        {
            if (!bJa)
            {
                f_2.DR().H(this);
            }
            bJa = true;
        }
    }

    /**
     * Reads the cached probe result under the lock; null until f() has probed.
     */
    private Boolean Fo()
    {
        synchronized (bwi)
        {
            return bHK;
        }
    }

    /**
     * Reverses FZ: calls G(this) only if bJa is set, then clears it.
     */
    private void Ga()
    {
        synchronized (bwi)
        {
            if (bJa)
            {
                f_2.DR().G(this);
            }
            bJa = false;
        }
    }

    private void Gb()
    {
        synchronized (bwi)
        {
        }
    }

    /**
     * Hands the current request to the object from f_2.DS().Fm() when both exist; runs in the
     * constructor and again in destroy.
     */
    private void Gc()
    {
        if (bJg != null)
        {
            af request = bJg.bGe;
            if (request != null)
            {
                if (f_2.DS().Fm() != null)
                {
                    f_2.DS().Fm().b(request);
                }
            }
        }
    }

    /**
     * Wraps the given context in a new fo before building the view, so the view's context can be
     * swapped later.
     */
    public static fm a(Context context, com.google.android.gms.ads.c.a.b adSize, boolean inline, boolean closeable,
        f adListener, com.google.android.gms.ads.c.g.a.a_2 versionInfo, af adLoadRequest, android.support.a.c trackingHelper)
    {
        fo wrapper = new fo(context);
        return new fm(wrapper, adSize, inline, adListener, versionInfo, adLoadRequest, trackingHelper);
    }

    /* synthetic */ static void access$2300(fm webView)
    {
        // Lets fn reach the platform destroy from outside the class.
        webView.super$destroy();
    }

    /**
     * Stores the probe result here and, under dt's own lock, in the shared f_2.DS() state, where
     * f() in later views finds it before probing.
     */
    private void b(Boolean supported)
    {
        bHK = supported;
        dt state = f_2.DS();
        synchronized (state.bwi)
        {
            state.bHK = supported;
        }
    }

    /**
     * Loads a javascript: URL built by f(); after destroy it only logs.
     */
    private void en(String url)
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                loadUrl(url);
            }
            else
            {
                bv.o(5);
            }
        }
    }

    /**
     * Only the first call records aes from the load marker bJf and takes the show marker; every
     * call sends an onshow event with the version string.
     */
    @Override
    public final void DA()
    {
        if (bJd == null)
        {
            android.support.a.a_2.a(bJg.bGe, bJf, "aes");
            bJd = android.support.a.a_2.a(bJg.bGe);
            bJg.a("native:view_show", bJd);
        }

        Map<String, String> hashMap = new HashMap(1);
        hashMap.put("version", bIT.bwn);
        a("onshow", hashMap);
    }

    @Override
    public final void FA()
    {
        FX();
        Map<String, String> hashMap = new HashMap(1);
        hashMap.put("version", bIT.bwn);
        a("onhide", hashMap);
    }

    @Override
    public final Activity FB()
    {
        // Activity held by the wrapper; null when its current context is not an Activity.
        return bIR.bIl;
    }

    @Override
    public final Context FC()
    {
        // The context last given to the wrapper, not the application context it wraps.
        return bIR.bJk;
    }

    @Override
    public final android.support.a.c FD()
    {
        return bIU;
    }

    @Override
    public final com.google.android.gms.ads.c.c.e FE()
    {
        synchronized (bwi)
        {
            return bIW;
        }
    }

    @Override
    public final com.google.android.gms.ads.c.c.e FF()
    {
        synchronized (bwi)
        {
            return bJh;
        }
    }

    @Override
    public final com.google.android.gms.ads.c.a.b FG()
    {
        synchronized (bwi)
        {
            return bGW;
        }
    }

    @Override
    public final fg FH()
    {
        return bIV;
    }

    @Override
    public final boolean FI()
    {
        return bIX;
    }

    @Override
    public final f FJ()
    {
        return bIS;
    }

    @Override
    public final com.google.android.gms.ads.c.g.a.a_2 FK()
    {
        return bIT;
    }

    @Override
    public final boolean FL()
    {
        synchronized (bwi)
        {
            return bIZ;
        }
    }

    /**
     * Posts an fn to ef.bHW; the platform destroy runs later from that posted task, not during
     * this call.
     */
    @Override
    public final void FM()
    {
        synchronized (bwi)
        {
            dx.ei("Destroying WebView!");
            ef.bHW.post(new fn(this));
        }
    }

    /**
     * Logs aebb against bJd on every call before returning the value set by bx.
     */
    @Override
    public final boolean FN()
    {
        synchronized (bwi)
        {
            android.support.a.a_2.a(bJg.bGe, bJd, "aebb");
            return bJc;
        }
    }

    @Override
    public final fe FO()
    {
        return null;
    }

    @Override
    public final ab FP()
    {
        return bJf;
    }

    @Override
    public final ae FQ()
    {
        return bJg;
    }

    /**
     * Sets bIo and runs Fw at once only if bIn is already set; otherwise onAttachedToWindow runs
     * it.
     */
    @Override
    public final void FR()
    {
        bJi.bIo = true;
        if (bJi.bIn)
        {
            bJi.Fw();
        }
    }

    /**
     * Takes the load marker once; later calls leave it as is, so DA measures from the first load.
     */
    @Override
    public final void FS()
    {
        if (bJf == null)
        {
            bJf = android.support.a.a_2.a(bJg.bGe);
            bJg.a("native:view_load", bJf);
        }
    }

    /**
     * Replaces the size and requests layout so onMeasure applies it.
     */
    @Override
    public final void a(com.google.android.gms.ads.c.a.b adSize)
    {
        synchronized (bwi)
        {
            bGW = adSize;
            requestLayout();
        }
    }

    /**
     * Converts the map to JSON through f_2.DP().d; on a JSONException the event is dropped after a
     * log, otherwise it goes through f().
     */
    @Override
    public final void a(String eventName, Map<String, ?> eventData)
    {
        JSONObject json;
        try
        {
            json = f_2.DP().d(eventData);
        }
        catch (JSONException jsonException)
        {
            bv.o(5);
            return;
        }
        f(eventName, json);
    }

    @Override
    public final void b(com.google.android.gms.ads.c.c.e listener)
    {
        synchronized (bwi)
        {
            bIW = listener;
        }
    }

    /**
     * Changing inline mode reruns FY so the FZ/Ga choice matches the new mode.
     */
    @Override
    public final void bv(boolean inline)
    {
        synchronized (bwi)
        {
            bIZ = inline;
            FY();
        }
    }

    /**
     * With a bIW listener the focus goes straight to it together with bIV.FT(); without one it is
     * only stored in bIX.
     */
    @Override
    public final void bw(boolean newFocus)
    {
        synchronized (bwi)
        {
            if (bIW != null)
            {
                bIW.f(bIV.FT(), newFocus);
            }
            else
            {
                bIX = newFocus;
            }
        }
    }

    @Override
    public final void bx(boolean newClose)
    {
        synchronized (bwi)
        {
            bJc = newClose;
        }
    }

    @Override
    public final void c(com.google.android.gms.ads.c.c.e listener)
    {
        synchronized (bwi)
        {
            bJh = listener;
        }
    }

    /**
     * The clean-up runs on each call, but unregistering, setting the destroyed flag and bIV.FU()
     * happen only the first time; the platform destroy is not called here.
     */
    @Override
    public final void destroy()
    {
        synchronized (bwi)
        {
            Gc();
            // Clearing bIo and calling Fx stops bJi before the client is emptied.
            bJi.bIo = false;
            bJi.Fx();
            if (bIW != null)
            {
                bIW.close();
                bIW.onDestroy();
                bIW = null;
            }
            fg client = bIV;
            // The client's fields are reset under the client's own lock, and any bGx gets bu(true)
            // before being dropped.
            synchronized (client.bwi)
            {
                client.bIC.clear();
                client.bID = null;
                client.bvE = null;
                client.bIE = null;
                client.bGi = null;
                client.bIG = false;
                client.bIH = false;
                client.bGz = null;
                client.bII = null;
                client.bIF = null;
                if (client.bGx != null)
                {
                    client.bGx.bu(true);
                    client.bGx = null;
                }
            }
            // bIY guards the one-time steps, so a second destroy, or finalize afterwards, does not
            // call c(this) again.
            if (!bIY)
            {
                f_2.DX().c(this);
                Gb();
                bIY = true;
                dx.ei("Initiating WebView self destruct sequence in 3...");
                bIV.FU();
            }
        }
    }

    /**
     * Unlike loadUrl, this path skips the destroyed check; any Throwable from the WebView is
     * caught and logged.
     */
    @Override
    public final void em(String url)
    {
        synchronized (bwi)
        {
            try
            {
                super.loadUrl(url);
            }
            catch (Throwable t)
            {
                String str = "Could not call loadUrl. ";
                String errorString = String.valueOf(t);
                bv.o(5);
            }
        }
    }

    /**
     * After destroy the script does not run and a non-null callback receives null at once, so a
     * caller waiting on it still gets an answer.
     */
    @Override
    @TargetApi(19)
    public final void evaluateJavascript(String script, ValueCallback<String> callback)
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                super.evaluateJavascript(script, callback);
            }
            else
            {
                bv.o(5);
                if (callback != null)
                {
                    callback.onReceiveValue(null);
                }
            }
        }
    }

    /**
     * Builds AFMA_ReceiveMessage('name',json); with {} for null data, e.g. event onshow with
     * {"version":"v"} becomes AFMA_ReceiveMessage('onshow',{"version":"v"});. It runs through
     * evaluateJavascript when a_2.d(19) holds and the probe succeeded, otherwise as a javascript:
     * URL.
     */
    @Override
    public final void f(String eventName, JSONObject eventData)
    {
        String jsonEventData = (eventData == null ? new JSONObject() : eventData).toString();
        StringBuilder builder = new StringBuilder();
        builder.append("AFMA_ReceiveMessage('");
        builder.append(eventName);
        builder.append("'");
        builder.append(",");
        builder.append(jsonEventData);
        builder.append(");");
        String js = builder.toString();
        String message = new StringBuilder(23 + String.valueOf(js).length()).append("Dispatching AFMA event: ").append(js).toString();
        dx.ei(message);
        String script = builder.toString();
        if (android.support.a.a_2.d(19))
        {
            // Probe once whether evaluateJavascript works and remember the result.
            if (Fo() == null)
            {
                synchronized (bwi)
                {
                    // A result already probed by another view is taken from the shared state
                    // before probing again.
                    bHK = f_2.DS().Fo();
                    if (bHK == null)
                    {
                        try
                        {
                            // Running an empty function tests the call; an IllegalStateException
                            // stores false, sending this and later events down the URL path.
                            evaluateJavascript("(function(){})()", null);
                            b(Boolean.valueOf(true));
                        }
                        catch (IllegalStateException illegalStateException)
                        {
                            b(Boolean.valueOf(false));
                        }
                    }
                }
            }
            // Every path through the block above leaves Fo() non-null, so it can be unboxed here.
            if (Fo())
            {
                synchronized (bwi)
                {
                    if (!isDestroyed())
                    {
                        evaluateJavascript(script, null);
                    }
                    else
                    {
                        bv.o(5);
                    }
                }
                return;
            }
        }
        // Fallback: the same script prefixed with javascript: and loaded as a URL.
        String str2 = "javascript:";
        String valueOf2 = String.valueOf(script);
        en(new StringBuilder(valueOf2.length() + str2.length()).append(str2).append(valueOf2).toString());
    }

    /**
     * If the view is collected without destroy, the same c(this) and Gb() steps still run.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        synchronized (bwi)
        {
            if (!bIY)
            {
                f_2.DX().c(this);
                Gb();
            }
        }
        super.finalize();
    }

    @Override
    public final View getView()
    {
        return this;
    }

    @Override
    public final WebView getWebView()
    {
        return this;
    }

    @Override
    public final boolean isDestroyed()
    {
        synchronized (bwi)
        {
            return bIY;
        }
    }

    /**
     * Like the other load methods, ignored with a log once destroyed.
     */
    @Override
    public final void loadData(String data, String mimeType, String encoding)
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                super.loadData(data, mimeType, encoding);
            }
            else
            {
                bv.o(5);
            }
        }
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            }
            else
            {
                bv.o(5);
            }
        }
    }

    /**
     * Checks the destroyed flag and catches any Throwable from the WebView, logging it instead of
     * passing it on.
     */
    @Override
    public final void loadUrl(String url)
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                try
                {
                    super.loadUrl(url);
                }
                catch (Throwable t)
                {
                    String str = "Could not call loadUrl. ";
                    String errorString = String.valueOf(t);
                    bv.o(5);
                }
            }
            else
            {
                bv.o(5);
            }
        }
    }

    /**
     * Like FA, but the onhide event also carries closeType as a string under closetype.
     */
    @Override
    public final void my(int closeType)
    {
        FX();
        Map<String, String> hashMap = new HashMap(2);
        hashMap.put("closetype", String.valueOf(closeType));
        hashMap.put("version", bIT.bwn);
        a("onhide", hashMap);
    }

    /**
     * Sets bIn and runs Fw if FR already set bIo; skipped once destroyed.
     */
    @Override
    protected final void onAttachedToWindow()
    {
        synchronized (bwi)
        {
            super.onAttachedToWindow();
            if (!isDestroyed())
            {
                bJi.bIn = true;
                if (bJi.bIo)
                {
                    bJi.Fw();
                }
            }
        }
    }

    /**
     * Stops bJi through Fx before the platform detach; a destroyed view skips this because destroy
     * already called Fx.
     */
    @Override
    protected final void onDetachedFromWindow()
    {
        synchronized (bwi)
        {
            if (!isDestroyed())
            {
                bJi.bIn = false;
                bJi.Fx();
            }
            super.onDetachedFromWindow();
        }
    }

    /**
     * Hands the download URL and MIME type to ef.g as a VIEW intent; if no activity can handle it
     * the failure is only logged.
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        try
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), mimetype);
            f_2.DP();
            ef.g(getContext(), intent);
        }
        catch (ActivityNotFoundException e)
        {
            String errorString = "Couldn't find an Activity to view url/mimetype: " + url + " / " + mimetype;
            bv.o(3);
        }
    }

    /**
     * Draws nothing once destroyed, and on SDK 21 also skips hardware-accelerated canvases while
     * detached.
     */
    @Override
    @TargetApi(21)
    protected final void onDraw(Canvas canvas)
    {
        if (!isDestroyed() && (android.os.Build.VERSION.SDK_INT != 21 || !canvas.isHardwareAccelerated() || isAttachedToWindow()))
        {
            super.onDraw(canvas);
        }
    }

    /**
     * Calls Dz on the bIW listener only when FW reports a size change, not on moves at the same
     * size.
     */
    @Override
    public final void onGlobalLayout()
    {
        boolean sizeChanged = FW();
        com.google.android.gms.ads.c.c.e listener = FE();
        if (listener != null && sizeChanged)
        {
            listener.Dz();
        }
    }

    /**
     * Destroyed views measure 0x0; inline views and sizes with bul or bum use the WebView's own
     * measuring; buj fills the display; otherwise the fixed ad size is used if it fits.
     */
    @Override
    protected final void onMeasure(int widthSpec, int heightSpec)
    {
        synchronized (bwi)
        {
            if (isDestroyed())
            {
                setMeasuredDimension(0, 0);
            }
            else if (isInEditMode() || bIZ)
            {
                super.onMeasure(widthSpec, heightSpec);
            }
            else if (bGW.bul)
            {
                super.onMeasure(widthSpec, heightSpec);
            }
            else if (bGW.bum)
            {
                super.onMeasure(widthSpec, heightSpec);
            }
            else if (bGW.buj)
            {
                DisplayMetrics metrics = new DisplayMetrics();
                bHn.getDefaultDisplay().getMetrics(metrics);
                setMeasuredDimension(metrics.widthPixels, metrics.heightPixels);
            }
            else
            {
                int widthMode = MeasureSpec.getMode(widthSpec);
                int widthSize = MeasureSpec.getSize(widthSpec);
                int heightMode = MeasureSpec.getMode(heightSpec);
                int heightSize = MeasureSpec.getSize(heightSpec);
                // The spec size caps a dimension only in the two compared modes; any other mode
                // leaves Integer.MAX_VALUE, so that dimension always fits.
                int maxWidth = widthMode == Integer.MIN_VALUE || widthMode == 1073741824 ? widthSize : Integer.MAX_VALUE;
                int maxHeight = heightMode == Integer.MIN_VALUE || heightMode == 1073741824 ? heightSize : Integer.MAX_VALUE;
                // Example: a 320x50 px ad under a 300 px width cap does not fit; with density 2
                // the log says it needs 160x25 dp, and the view measures 0x0.
                if (bGW.widthPixels > maxWidth || bGW.heightPixels > maxHeight)
                {
                    float density = bIR.getResources().getDisplayMetrics().density;
                    String stringBuilder = new StringBuilder(108).append("Not enough space to show ad. Needs ").append((int) (((float) bGW.widthPixels) / density)).append("x").append((int) (((float) bGW.heightPixels) / density)).append(" dp, but only has ").append((int) (((float) widthSize) / density)).append("x").append((int) (((float) heightSize) / density)).append(" dp.").toString();
                    bv.o(5);
                    // Visibility 8 is left untouched; otherwise the view is set to 4 when the ad
                    // doesn't fit and to 0 when it does.
                    if (getVisibility() != 8)
                    {
                        setVisibility(4);
                    }
                    setMeasuredDimension(0, 0);
                }
                else
                {
                    if (getVisibility() != 8)
                    {
                        setVisibility(0);
                    }
                    setMeasuredDimension(bGW.widthPixels, bGW.heightPixels);
                }
            }
        }
    }

    /**
     * Skipped after destroy and unless a_2.d(11) holds; exceptions from the WebView are logged,
     * not thrown.
     */
    @Override
    public final void onPause()
    {
        if (!isDestroyed())
        {
            try
            {
                if (android.support.a.a_2.d(11))
                {
                    super.onPause();
                }
            }
            catch (Exception e)
            {
                bv.o(6);
            }
        }
    }

    @Override
    public final void onResume()
    {
        if (!isDestroyed())
        {
            try
            {
                if (android.support.a.a_2.d(11))
                {
                    super.onResume();
                }
            }
            catch (Exception e)
            {
                bv.o(6);
            }
        }
    }

    /**
     * A destroyed view handles no touches and returns false.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent)
    {
        if (bIS != null)
        {
            f adListener = this.bIS;
        }
        return isDestroyed() ? false : super.onTouchEvent(motionEvent);
    }

    /**
     * Retargets the wrapper and copies its new Activity, possibly null, into bJi.
     */
    @Override
    public final void setContext(Context context)
    {
        bIR.setBaseContext(context);
        bJi.bIl = bIR.bIl;
    }

    @Override
    public final void setOnClickListener(OnClickListener listener)
    {
        new WeakReference<>(listener);
        super.setOnClickListener(listener);
    }

    /**
     * Stores the orientation and passes it on to bIW when one is set.
     */
    @Override
    public final void setRequestedOrientation(int orientation)
    {
        synchronized (bwi)
        {
            bJb = orientation;
            if (bIW != null)
            {
                bIW.setRequestedOrientation(bJb);
            }
        }
    }

    /**
     * Every client reaches the WebView, but only an fg becomes bIV.
     */
    @Override
    public final void setWebViewClient(WebViewClient client)
    {
        super.setWebViewClient(client);
        if (client instanceof fg)
        {
            bIV = (fg) client;
        }
    }

    /**
     * Ignored after destroy; exceptions are logged.
     */
    @Override
    public final void stopLoading()
    {
        if (!isDestroyed())
        {
            try
            {
                super.stopLoading();
            }
            catch (Exception e)
            {
                bv.o(6);
            }
        }
    }

    /**
     * Platform destroy, reached only through access$2300 from fn.
     */
    private void super$destroy()
    {
        super.destroy();
    }
}
