// Stand-in for the ads SDK's click URL rewriter of the ad web view, which this project does not have.
package com.google.android.gms.common;

import android.content.Context;
import android.net.Uri;

public interface f {
    boolean c(Uri uri);

    Uri a(Uri uri, Context context) throws g;
}
