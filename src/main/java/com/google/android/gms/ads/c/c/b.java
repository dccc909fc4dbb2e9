/*
 * Overlay parameters that e reads from the intent of its activity. The public constructors fix
 * versionCode at 4 and set bvb to the overlay kind that e.onCreate switches on: 3 loads a url or
 * HTML into a new view, 2 moves an existing ff view, and 4 launches buS through f_2.DN(). The
 * package-private constructor takes binder handles, and writeToParcel hands the work to m.a. a and
 * e store and fetch the instance under one Bundle key, so both must use the same string.
 */
package com.google.android.gms.ads.c.c;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.app.ac;

import com.google.android.gms.ads.c.b_2;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.ff;

@dq
public final class b implements com.google.android.gms.a.b.a.a_2 {
    public final int versionCode;
    public final a_2 buS;
    public final ac buT;
    public final n buU;
    public final ff buV;
    public final ac buW;
    public final String buX;
    public final boolean buY;
    public final String buZ;
    public final ac bva;
    /**
     * Passed to Activity.setRequestedOrientation by e; it is -1 in the launcher form.
     */
    public final int orientation;
    /**
     * Overlay kind; e.onCreate throws g for any value other than 1 to 4 and then finishes.
     */
    public final int bvb;
    public final String url;
    public final com.google.android.gms.ads.c.g.a.a_2 bvc;
    public final ac bvd;
    public final String bve;
    /**
     * e reads btL, btM and btN from this. It is null in every public constructor, so only the
     * binder constructor can supply it.
     */
    public final b_2 bvf;

    static {
        new m();
    }

    // Binder arguments are unwrapped back into their local objects.
    b(int versionCode, a_2 launcherInfo, IBinder fragment, IBinder overlayListener, IBinder webView, IBinder appFragment, String baseUrl, boolean useCustomClose, String htmlData, IBinder parentFragment, int orientation, int overlayType, String url, com.google.android.gms.ads.c.g.a.a_2 adResponse, IBinder contentFragment, String overlayStyle, b_2 adConfig) {
        this.versionCode = versionCode;
        this.buS = launcherInfo;
        this.buT = (ac) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(fragment));
        this.buU = (n) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(overlayListener));
        this.buV = (ff) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(webView));
        this.buW = (ac) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(appFragment));
        this.buX = baseUrl;
        this.buY = useCustomClose;
        this.buZ = htmlData;
        this.bva = (ac) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(parentFragment));
        this.orientation = orientation;
        this.bvb = overlayType;
        this.url = url;
        this.bvc = adResponse;
        this.bvd = (ac) com.google.android.gms.b.d.h(com.google.android.gms.b.b.i(contentFragment));
        this.bve = overlayStyle;
        this.bvf = adConfig;
    }

    /**
     * URL form: buX and buZ stay null, so e.bq(true) loads url into a new view. webView must still
     * be non-null, because bq reads its flags and ad size.
     */
    public b(ac fragment, n overlayListener, ac appFragment, ac parentFragment, ff webView, boolean useCustomClose, int orientation, String url, com.google.android.gms.ads.c.g.a.a_2 adResponse, ac contentFragment) {
        this.versionCode = 4;
        this.buS = null;
        this.buT = fragment;
        this.buU = overlayListener;
        this.buV = webView;
        this.buW = appFragment;
        this.buX = null;
        this.buY = useCustomClose;
        this.buZ = null;
        this.bva = parentFragment;
        this.orientation = orientation;
        this.bvb = 3;
        this.url = url;
        this.bvc = adResponse;
        this.bvd = contentFragment;
        this.bve = null;
        this.bvf = null;
    }

    /**
     * HTML form: url is null, so e loads htmlData with baseUrl instead.
     */
    public b(ac fragment, n overlayListener, ac appFragment, ac parentFragment, ff webView, boolean useCustomClose, int orientation, String htmlData, String baseUrl, com.google.android.gms.ads.c.g.a.a_2 adResponse, ac contentFragment) {
        this.versionCode = 4;
        this.buS = null;
        this.buT = fragment;
        this.buU = overlayListener;
        this.buV = webView;
        this.buW = appFragment;
        this.buX = baseUrl;
        this.buY = useCustomClose;
        this.buZ = htmlData;
        this.bva = parentFragment;
        this.orientation = orientation;
        this.bvb = 3;
        this.url = null;
        this.bvc = adResponse;
        this.bvd = contentFragment;
        this.bve = null;
        this.bvf = null;
    }

    /**
     * Kind 2 moves webView itself into the overlay, and e records its original parent so the view
     * can be put back when the activity finishes.
     */
    public b(ac fragment, n overlayListener, ac parentFragment, ff webView, boolean useCustomClose, int orientation, com.google.android.gms.ads.c.g.a.a_2 adResponse) {
        this.versionCode = 4;
        this.buS = null;
        this.buT = fragment;
        this.buU = overlayListener;
        this.buV = webView;
        this.buW = null;
        this.buX = null;
        this.buY = useCustomClose;
        this.buZ = null;
        this.bva = parentFragment;
        this.orientation = orientation;
        this.bvb = 2;
        this.url = null;
        this.bvc = adResponse;
        this.bvd = null;
        this.bve = null;
        this.bvf = null;
    }

    /**
     * Launcher form: there is no web view, so e takes the kind 4 path and never calls bq.
     */
    public b(a_2 launcherInfo, ac fragment, n overlayListener, ac parentFragment, com.google.android.gms.ads.c.g.a.a_2 adResponse) {
        this.versionCode = 4;
        this.buS = launcherInfo;
        this.buT = fragment;
        this.buU = overlayListener;
        this.buV = null;
        this.buW = null;
        this.buX = null;
        this.buY = false;
        this.buZ = null;
        this.bva = parentFragment;
        this.orientation = -1;
        this.bvb = 4;
        this.url = null;
        this.bvc = adResponse;
        this.bvd = null;
        this.bve = null;
        this.bvf = null;
    }

    public static void a(Intent intent, b overlayInfo) {
        // Capacity 1, because the Bundle holds only this one entry.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", overlayInfo);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
    }

    public static b e(Intent intent) {
        b overlayInfo = null;
        try {
            Bundle extras = intent.getBundleExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
            // The class loader must be set before getParcelable so the Bundle can resolve b. A
            // null intent also ends in the catch and returns null.
            extras.setClassLoader(b.class.getClassLoader());
            overlayInfo = (b) extras.getParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo");
        } catch (Exception e) {
            // a missing or unreadable extra yields null
        }
        return overlayInfo;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        m.a(this, parcel, flags);
    }
}
