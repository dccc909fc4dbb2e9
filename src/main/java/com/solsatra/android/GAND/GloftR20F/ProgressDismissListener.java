/*
 * Sets the static SdkState.resultSent flag on any dismissal of the progress dialog; the runnable
 * it receives is not kept.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    ProgressDismissListener(ProgressDialogRunnable runnable) {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SdkState.resultSent = true;
    }
}
