/*
 * Declares two lookups, m and l, each taking an Activity and returning a result.
 */
package com.google.android.gms.ads.c.a;

import android.app.Activity;

import com.google.android.gms.common.cy;
import com.google.android.gms.common.df;

public interface k {
    cy m(Activity activity);

    df l(Activity activity);
}
