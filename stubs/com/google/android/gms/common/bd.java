// Stand-in for the ads SDK's /open gmsg handler, which this project does not have.
package com.google.android.gms.common;

import android.support.v4.app.ac;

import com.google.android.gms.ads.c.c_2;

import java.util.Map;

public class bd implements bb {
    public bd(ac listener, c_2 clickGuard, cm mraidHelper) {
    }

    @Override
    public void a(ff adWebView, Map<String, String> params) {
    }
}
