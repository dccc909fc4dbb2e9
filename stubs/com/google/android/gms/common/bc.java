// Stand-in for the ads SDK's /mraid gmsg handler, which this project does not have.
package com.google.android.gms.common;

import com.google.android.gms.ads.c.c_2;

import java.util.Map;

public class bc implements bb {
    public bc(c_2 clickGuard, cm mraidHelper) {
    }

    @Override
    public void a(ff adWebView, Map<String, String> params) {
    }
}
