/*
 * Reacts to cancellation of the network-error alert: dismisses the SdkState progress dialog,
 * clears its reference, then notifies the UpdateCallback.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnCancelListener {
    private AlertDialogRunnable owner;

    AlertCancelListener(AlertDialogRunnable alertDialogRunnable) {
        this.owner = alertDialogRunnable;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.owner.listener.dismiss();
        this.owner.owner.listener = null;
        this.owner.cancelCallback.onCancel();
    }
}
