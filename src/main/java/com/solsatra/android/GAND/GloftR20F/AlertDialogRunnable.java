/*
 * Builds and shows the alert that carries SdkState.networkErrorMessage, under the app's name as
 * its title. It wires in a key listener, an Ok button listener and a cancel listener, and each of
 * them ends in cancelCallback.onCancel. It creates a dialog, so it must run on a thread with a
 * Looper, normally the UI thread.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.app.AlertDialog;
import android.text.Html;

final class AlertDialogRunnable implements Runnable {
    final SdkState owner;
    final UpdateCallback cancelCallback;

    AlertDialogRunnable(SdkState sdkState, UpdateCallback updateCallback) {
        this.owner = sdkState;
        this.cancelCallback = updateCallback;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(com.solsatra.android.wrapper.NativeUtils2.getContext());
        builder.setTitle(SdkState.activity.getString(R.string.MIDlet_Name));
        // The message is parsed as HTML, so markup in networkErrorMessage renders as formatting.
        builder.setMessage(Html.fromHtml(SdkState.networkErrorMessage));
        // Because the alert is not cancelable, the back key does nothing by default;
        // AlertKeyListener handles back instead.
        builder.setCancelable(false);
        builder.setOnKeyListener(new AlertKeyListener(this));
        builder.setNeutralButton("Ok", new AlertClickListener(this));
        builder.setOnCancelListener(new AlertCancelListener(this));
        builder.create().show();
    }
}
