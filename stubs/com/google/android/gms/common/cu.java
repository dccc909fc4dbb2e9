// Stand-in for the ads SDK's /mraidLoaded gmsg handler, which this project does not have.
package com.google.android.gms.common;

import android.content.Context;

import java.util.Map;

public class cu implements bb {
    public cu(ff adWebView, Context context, m settings) {
    }

    @Override
    public void a(ff adWebView, Map<String, String> params) {
    }
}
