/*
 * Handles the alert's Ok button exactly like a cancel: dismisses the SdkState progress dialog,
 * drops that reference, then reports cancellation through the shared UpdateCallback.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

final class AlertClickListener implements DialogInterface.OnClickListener {
    private AlertDialogRunnable owner;

    AlertClickListener(AlertDialogRunnable alertDialogRunnable) {
        this.owner = alertDialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.owner.listener.dismiss();
        this.owner.owner.listener = null;
        this.owner.cancelCallback.onCancel();
    }
}
