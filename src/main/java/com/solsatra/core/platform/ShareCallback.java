package com.solsatra.core.platform;

import android.support.a.c;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Reports the share result: 0 posted, 1 cancelled, 2 error.
 */
final class ShareCallback implements FacebookCallback {

    ShareCallback() {
    }

    public final void onCancel() {
        c.a(1, "Publish cancelled");
    }

    public final void onError(FacebookException facebookException) {
        c.a(2, "Error posting story");
    }

    public final void onSuccess(Object obj) {
        c.a(0, "Posted story");
    }

}
