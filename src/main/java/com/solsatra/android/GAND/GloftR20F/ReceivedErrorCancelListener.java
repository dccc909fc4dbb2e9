package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

/** Closes the IGP dialog when the error dialog is cancelled. */
final class ReceivedErrorCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * Goes through the web client to reach the IGP dialog.
	 */
	private ShowReceivedErrorDialogTask owner;

	ReceivedErrorCancelListener(ShowReceivedErrorDialogTask param) {
		this.owner = param;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.owner.activity.closeDialog();
	}
}
