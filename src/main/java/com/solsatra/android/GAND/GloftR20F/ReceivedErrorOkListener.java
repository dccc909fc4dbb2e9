package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

/** Closes the IGP dialog when the error is acknowledged. */
final class ReceivedErrorOkListener implements DialogInterface.OnClickListener {
	/**
	 * Goes through the web client to reach the IGP dialog.
	 */
	private ShowReceivedErrorDialogTask owner;

	ReceivedErrorOkListener(ShowReceivedErrorDialogTask param) {
		this.owner = param;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.owner.owner.activity.closeDialog();
	}
}
