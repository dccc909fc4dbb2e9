// Stand-in for the ads SDK's /appEvent gmsg handler, which this project does not have.
package com.google.android.gms.common;

import android.support.v4.app.ac;

import java.util.Map;

public class an implements bb {
    public an(ac listener) {
    }

    @Override
    public void a(ff adWebView, Map<String, String> params) {
    }
}
