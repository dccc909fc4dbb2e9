/*
 * Checked exception carrying only a message; i throws it when a webview has no usable parent.
 */
package com.google.android.gms.ads.c.c;

import com.google.android.gms.common.dq;

@dq
final class g extends Exception {
    public g(String message) {
        super(message);
    }
}
