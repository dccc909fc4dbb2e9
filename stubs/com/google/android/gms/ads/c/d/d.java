// Stand-in for the ads SDK's in-app purchase manager, which this project does not have.
package com.google.android.gms.ads.c.d;

import android.app.Activity;

import com.google.android.gms.common.df;

public class d implements df {
    public d(Activity activity) {
    }
}
