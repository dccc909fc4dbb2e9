/*
 * Implements fi by calling DA on the object it receives; the constructor argument is not stored.
 */
package com.google.android.gms.ads.c.c;

import com.google.android.gms.common.ff;
import com.google.android.gms.common.fi;

final class f implements fi {
    f(e overlayController) {
    }

    @Override
    public final void a(ff webView) {
        webView.DA();
    }
}
