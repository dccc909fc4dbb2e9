package com.solsatra.core.platform;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Callback for calls whose result is ignored; all three outcomes do nothing.
 */
final class EmptyFacebookCallback implements FacebookCallback {
    EmptyFacebookCallback() {
    }

    public final void onCancel() {
    }

    public final void onError(FacebookException facebookException) {
    }

    public final void onSuccess(Object obj) {
    }
}
