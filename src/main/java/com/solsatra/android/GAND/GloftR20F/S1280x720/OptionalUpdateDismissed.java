/*
 * After the update config download, loads a non-persistent response's text into NativeUtils2, then
 * reports an optional update without the wifi flag to version listeners.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.android.wrapper.NativeUtils2;

final class OptionalUpdateDismissed implements ResponseCallback {
    OptionalUpdateDismissed() {
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        if (!response.isPersistent()) {
            NativeUtils2.loadConfig(response.getUrl());
        }
        UpdateBanHelper.notifyUpdateOptional(false);
    }
}
