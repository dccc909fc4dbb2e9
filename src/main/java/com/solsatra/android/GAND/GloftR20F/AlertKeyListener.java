/*
 * Lets the back key close the non-cancelable alert: on KEYCODE_BACK it dismisses the dialog and
 * fires cancelCallback, but unlike the click and cancel listeners it leaves SdkState.listener
 * alone.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class AlertKeyListener implements DialogInterface.OnKeyListener {
    private AlertDialogRunnable owner;

    AlertKeyListener(AlertDialogRunnable alertDialogRunnable) {
        this.owner = alertDialogRunnable;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            dialogInterface.dismiss();
            this.owner.cancelCallback.onCancel();
        }
        // Returning false leaves the key event unconsumed, so the dialog's default key handling
        // still runs.
        return false;
    }
}
