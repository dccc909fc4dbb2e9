/*
 * Object fm exposes to page scripts as googleAdsJsInterface; holds no state.
 */
package com.google.android.gms.common;

import android.annotation.TargetApi;

@dq
@TargetApi(17)
public final class fp
{

    public fp(ff webViewHost)
    {
    }
}
