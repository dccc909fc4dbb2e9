package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

/** Closes the IGP dialog when the error dialog is cancelled. */
final class LoadErrorCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Goes through the timeout task and web client to reach the IGP dialog.
	 */
	private ShowLoadErrorDialogTask owner;

	LoadErrorCancelListener(ShowLoadErrorDialogTask param) {
		this.owner = param;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.owner.owner.activity.closeDialog();
	}
}
