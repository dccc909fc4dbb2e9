/*
 * Refreshes SdkState.userAgent and creates the ProgressDialog stored in SdkState.listener. If the
 * dialog has a bar, the bar's maximum is set to 100. The dialog is then shown with a dismiss
 * listener attached. The alert listeners later dismiss this same dialog and null the field.
 */
package com.solsatra.android.GAND.GloftR20F;

final class ProgressDialogRunnable implements Runnable {
    private SdkState owner;

    ProgressDialogRunnable(SdkState sdkState) {
        this.owner = sdkState;
    }

    @Override
    public final void run() {
        SdkState.userAgent = com.solsatra.android.wrapper.NativeUtils2.getUserAgent();
        this.owner.listener = new ProgressDialog(SdkState.activity, SdkState.ready);
        ProgressDialog progressDialog = this.owner.listener;
        if (progressDialog.progressBar != null) {
            progressDialog.progressBar.setMax(100);
        }
        this.owner.listener.show();
        this.owner.listener.setOnDismissListener(new ProgressDismissListener(this));
    }
}
