// Stand-in for the ads SDK's visibility tracker of the ad web view, which this project does not have.
package com.google.android.gms.common;

import android.app.Activity;

public class fb {
    public Activity bIl;
    public boolean bIn;
    public boolean bIo;

    public fb(Activity activity, ff adWebView, Object listener) {
        this.bIl = activity;
    }

    /**
     * Starts tracking; the stand-in tracks nothing.
     */
    public void Fw() {
    }

    public void Fx() {
    }
}
