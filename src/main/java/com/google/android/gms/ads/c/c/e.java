/*
 * Drives the ad overlay activity aS through its lifecycle callbacks. onCreate reads b from the
 * launching intent and, depending on bvb, either lays out an ff web view in the root bvq through
 * bq or launches bvh.buS. Any g raised along the way finishes the activity with reason 3. bq sets
 * window flags and orientation, creates or reuses the view, and adds an r view through bp.
 * onPause, onStop and onDestroy all call Dy, which acts only once the activity is finishing: it
 * hands bvs to the view, detaches it, and returns it to its saved parent or to the application
 * context.
 */
package com.google.android.gms.ads.c.c;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ac;
import android.support.v4.app.bv;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.c.f_2;
import com.google.android.gms.common.cz;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.dz;
import com.google.android.gms.common.ff;
import com.google.android.gms.common.fl;
import com.google.android.gms.common.fm;
import com.google.android.gms.common.v;

import java.util.Collections;

@dq
public final class e extends cz implements s {
    /**
     * Fully transparent; used for the root and the view background when bvp is set.
     */
    private static int bvg = Color.argb(0, 0, 0, 0);
    public final Activity aS;
    /**
     * Set in onCreate from the intent; most later methods assume it is non-null.
     */
    b bvh;
    public boolean bvu;
    private ff bvi;
    /**
     * Only set for kind 2. It holds the original parent, index, layout params and context that Dy
     * restores.
     */
    private i bvj;
    public r bvk;
    public FrameLayout bvm;
    public WebChromeClient.CustomViewCallback bvn;
    public RelativeLayout bvq;
    /**
     * While true, Dv re-applies bvh.orientation and then clears it.
     */
    public boolean bvl = false;
    private boolean bvo = false;
    /**
     * When set, the overlay keeps a transparent background and goes fullscreen only if bvf.btM
     * asks for it.
     */
    private boolean bvp = false;
    /**
     * True when DA is deferred until Dz after an orientation change.
     */
    private boolean bvr = false;
    /**
     * Reason handed to the view's my in Dy: 0 for back, 1 from Dw, 2 from close, and 3 for errors
     * and failed launches.
     */
    private int bvs = 0;
    /**
     * Makes Dy act at most once.
     */
    private boolean bvv = false;
    private boolean bvw = true;
    private q bvt;

    public e(Activity activity) {
        this.aS = activity;
        bvt = new q();
    }

    private void DA() {
        this.bvi.DA();
    }

    // Runs once while finishing: returns the web view to its original parent.
    private void Dy() {
        // Calls made before finish() do nothing, so a pause that is not followed by finishing
        // leaves the view in place.
        if (this.aS.isFinishing() && !this.bvv) {
            this.bvv = true;
            int reason;
            if (this.bvi != null) {
                reason = this.bvs;
                this.bvi.my(reason);
                bvq.removeView(bvi.getView());
                // Only kind 2 sets bvj, so the borrowed view goes back to its own parent at its
                // old index, with its old layout params and context.
                if (this.bvj != null) {
                    bvi.setContext(bvj.context);
                    bvi.bv(false);
                    bvj.bvz.addView(bvi.getView(), bvj.index, bvj.bvy);
                    bvj = null;
                } else if (this.aS.getApplicationContext() != null) {
                    bvi.setContext(aS.getApplicationContext());
                }
                bvi = null;
            }
            if (!(this.bvh == null || this.bvh.buU == null)) {
                this.bvh.buU.DC();
            }
        }
    }

    /**
     * Requires bvh and bvq, which onCreate sets first. With isNewView true it builds a fresh view
     * for the url or HTML; with false it takes over bvh.buV.
     */
    private void bq(boolean isNewView) throws g {
        // The no-title feature has to be requested before setContentView, so this is skipped once
        // content has been set.
        if (!this.bvu) {
            this.aS.requestWindowFeature(1);
        }
        Window window = this.aS.getWindow();
        if (window == null) {
            throw new g("Invalid activity, no window available.");
        }
        // 1024 is FLAG_FULLSCREEN.
        if (!this.bvp || (this.bvh.bvf != null && this.bvh.bvf.btM)) {
            window.setFlags(1024, 1024);
        }
        boolean isFloating = this.bvh.buV.FH().FT();
        this.bvr = false;
        StringBuilder stringBuilder;
        if (isFloating) {
            // Example: when bvh.orientation equals Ft and the current configuration is portrait
            // (1), bvr becomes true and DA waits for Dz.
            if (this.bvh.orientation == f_2.DR().Ft()) {
                this.bvr = this.aS.getResources().getConfiguration().orientation == 1;
            } else if (this.bvh.orientation == f_2.DR().Fu()) {
                this.bvr = this.aS.getResources().getConfiguration().orientation == 2;
            }
        }
        stringBuilder = new StringBuilder(65);
        stringBuilder.append("Delay onShow to next orientation change: ");
        stringBuilder.append(this.bvr);
        bv.o(3);
        setRequestedOrientation(this.bvh.orientation);
        if (f_2.DR().a(window)) {
            bv.o(3);
        }
        if (!this.bvp) {
            bvq.setBackgroundColor(-16777216);
        } else {
            bvq.setBackgroundColor(bvg);
        }
        this.aS.setContentView(bvq);
        this.bvu = true;
        if (isNewView) {
            f_2.DQ();
            Activity activity = this.aS;
            com.google.android.gms.ads.c.a.b adSize = this.bvh.buV.FG();
            com.google.android.gms.ads.c.g.a.a_2 adResponse = this.bvh.bvc;
            android.support.a.c trackingHelper = this.bvh.buV.FD();
            ff webView = new fl(fm.a(activity, adSize, true, isFloating, null, adResponse, null, trackingHelper));
            webView.setWebViewClient(f_2.DR().a(webView, isFloating));
            webView.setWebChromeClient(f_2.DR().e(webView));
            this.bvi = webView;
            this.bvi.FH().a(null, null, this.bvh.buW, this.bvh.bva, true, this.bvh.bvd, null, this.bvh.buV.FH().bGw, null);
            this.bvi.FH().bIE = new f(this);
            // The url wins over HTML. With neither, g is thrown and onCreate finishes with reason
            // 3.
            if (this.bvh.url != null) {
                this.bvi.loadUrl(this.bvh.url);
            } else if (this.bvh.buZ != null) {
                this.bvi.loadDataWithBaseURL(this.bvh.buX, this.bvh.buZ, "text/html", "UTF-8", null);
            } else {
                throw new g("No URL or HTML to display in ad overlay.");
            }
            if (this.bvh.buV != null) {
                this.bvh.buV.c(this);
            }
        } else {
            this.bvi = this.bvh.buV;
            this.bvi.setContext(this.aS);
        }
        this.bvi.b(this);
        // A view can have only one parent, so it is detached before being added to bvq at
        // match_parent size.
        ViewParent parent = this.bvi.getParent();
        if (parent != null && (parent instanceof ViewGroup)) {
            ((ViewGroup) parent).removeView(this.bvi.getView());
        }
        if (this.bvp) {
            this.bvi.setBackgroundColor(bvg);
        }
        this.bvq.addView(this.bvi.getView(), -1, -1);
        // For a reused view with no deferred orientation, DA runs now; when bvr is set, Dz runs it
        // after the change.
        if (!(isNewView || this.bvr)) {
            DA();
        }
        bp(isFloating);
        if (this.bvi.FI()) {
            f(isFloating, true);
        }
        android.support.a.c trackingHelper2 = this.bvi.FD();
        // bvt keeps the q made in the constructor unless the tracking helper has a G.
        ac appFragment = trackingHelper2 != null ? trackingHelper2.G : null;
        if (appFragment != null) {
            this.bvt = appFragment.V();
        } else {
            bv.o(5);
        }
    }

    @Override
    public final void Dp() {
        this.bvu = true;
    }

    /**
     * Leaves custom view mode: it puts bvq back as the content, empties and drops bvm, tells bvn
     * the view is hidden, and clears bvl. When no custom view is shown, it only clears bvl.
     */
    public final void Dv() {
        if (this.bvh != null && this.bvl) {
            setRequestedOrientation(this.bvh.orientation);
        }
        if (this.bvm != null) {
            this.aS.setContentView(this.bvq);
            this.bvu = true;
            this.bvm.removeAllViews();
            this.bvm = null;
        }
        if (this.bvn != null) {
            this.bvn.onCustomViewHidden();
            this.bvn = null;
        }
        this.bvl = false;
    }

    @Override
    public final void Dw() {
        this.bvs = 1;
        this.aS.finish();
    }

    /**
     * Resets the reason to 0. It refuses back when the view's FN is false, and then sends the view
     * an "onbackblocked" event with an empty map.
     */
    @Override
    public final boolean Dx() {
        boolean allowed = true;
        this.bvs = 0;
        if (bvi != null) {
            if (!bvi.FN()) {
                allowed = false;
            }
            if (!allowed) {
                this.bvi.a("onbackblocked", Collections.emptyMap());
            }
        }
        return allowed;
    }

    /**
     * Runs the deferred DA once and clears bvr.
     */
    public final void Dz() {
        if (this.bvr) {
            this.bvr = false;
            DA();
        }
    }

    /**
     * Example: alignRight true builds r with 50 and pins it to the top right; false uses 32 and
     * the top left. Its initial state comes from bvh.buY.
     */
    public final void bp(boolean alignRight) {
        int buttonLength = alignRight ? 50 : 32;
        this.bvk = new r(this.aS, buttonLength, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(10);
        layoutParams.addRule(alignRight ? 11 : 9);
        this.bvk.f(alignRight, this.bvh.buY);
        this.bvq.addView(this.bvk, layoutParams);
    }

    public final void close() {
        this.bvs = 2;
        this.aS.finish();
    }

    /**
     * Does nothing until bp has created bvk.
     */
    public final void f(boolean alignRight, boolean hasCustomClose) {
        if (this.bvk != null) {
            this.bvk.f(alignRight, hasCustomClose);
        }
    }

    @Override
    public final void onBackPressed() {
        this.bvs = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Restores whether a kind 4 overlay has already resumed; it defaults to false on first
        // creation.
        this.bvo = savedInstanceState != null ? savedInstanceState.getBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", false) : false;
        try {
            this.bvh = b.e(this.aS.getIntent());
            if (this.bvh == null) {
                throw new g("Could not get info for ad overlay.");
            }
            // bvh.bvc must be present. Only g is caught below, so any other exception leaves
            // onCreate.
            if (this.bvh.bvc.bwp > 7500000) {
                this.bvs = 3;
            }
            if (this.aS.getIntent() != null) {
                // The extra defaults to true, so DD is called unless the launching intent turned
                // it off.
                this.bvw = this.aS.getIntent().getBooleanExtra("shouldCallOnOverlayOpened", true);
            }
            if (this.bvh.bvf != null) {
                this.bvp = this.bvh.bvf.btL;
            } else {
                this.bvp = false;
            }
            com.google.android.gms.common.n<Boolean> flag = v.bFU;
            if (f_2.DV().a(flag).booleanValue() && this.bvp && this.bvh.bvf.btN != null) {
                dz.b(new j(this, (byte) 0).bGI);
            }
            // DD is skipped when the activity is recreated from saved state, so it is called only
            // on first creation.
            if (savedInstanceState == null) {
                if (this.bvh.buU != null && this.bvw) {
                    this.bvh.buU.DD();
                }
                if (!(this.bvh.bvb == 1 || this.bvh.buT == null)) {
                    ac fragment = this.bvh.buT;
                }
            }
            this.bvq = new h(this.aS, this.bvh.bve);
            this.bvq.setId(1000);
            // overlay type: 1 and 2 show the existing web view, 3 builds a new one
            switch (this.bvh.bvb) {
                case 1:
                    bq(false);
                    break;
                case 2:
                    // The original parent must be recorded before bq moves the view into bvq.
                    this.bvj = new i(this.bvh.buV);
                    bq(false);
                    break;
                case 3:
                    bq(true);
                    break;
                case 4:
                    // Kind 4 trace: first creation launches, the first onResume sets bvo, and the
                    // next onResume after returning finishes with reason 3. A recreated activity
                    // with bvo already true finishes at once.
                    if (this.bvo) {
                        this.bvs = 3;
                        this.aS.finish();
                    } else if (!f_2.DN().a(this.aS, this.bvh.buS, this.bvh.bva)) {
                        this.bvs = 3;
                        this.aS.finish();
                    }
                    break;
                default:
                    throw new g("Could not determine ad overlay type.");
            }
        } catch (g e) {
            e.getMessage();
            bv.o(5);
            this.bvs = 3;
            this.aS.finish();
        }
    }

    @Override
    public final void onDestroy() {
        if (this.bvi != null) {
            this.bvq.removeView(this.bvi.getView());
        }
        Dy();
    }

    @Override
    public final void onPause() {
        Dv();
        if (this.bvh.buU != null) {
            n listener = this.bvh.buU;
        }
        // The view is paused unless the activity is finishing with bvj set; in that case Dy hands
        // the view back to its original parent.
        if (this.bvi != null && (!this.aS.isFinishing() || this.bvj == null)) {
            f_2.DR();
            ff adWebView = this.bvi;
            if (adWebView != null) {
                adWebView.onPause();
            }
        }
        Dy();
    }

    @Override
    public final void onRestart() {
    }

    @Override
    public final void onResume() {
        if (this.bvh != null && this.bvh.bvb == 4) {
            if (this.bvo) {
                this.bvs = 3;
                this.aS.finish();
            } else {
                this.bvo = true;
            }
        }
        if (this.bvh.buU != null) {
            n listener = this.bvh.buU;
        }
        // Resumes only a view that still exists and is not destroyed; otherwise it calls bv.o(5).
        if (this.bvi == null || this.bvi.isDestroyed()) {
            bv.o(5);
        } else {
            f_2.DR();
            ff adWebView = this.bvi;
            if (adWebView != null) {
                adWebView.onResume();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated kind 4 overlay finishes instead of launching again.
        outState.putBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", this.bvo);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        Dy();
    }

    public final void setRequestedOrientation(int requestedOrientation) {
        this.aS.setRequestedOrientation(requestedOrientation);
    }
}
