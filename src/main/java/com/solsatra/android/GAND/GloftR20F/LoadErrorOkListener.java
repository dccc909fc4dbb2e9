package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

/** Closes the IGP dialog when the error is acknowledged. */
final class LoadErrorOkListener implements DialogInterface.OnClickListener {
 
	/**
	 * Goes through the timeout task and web client to reach the IGP dialog.
	 */
	private ShowLoadErrorDialogTask owner;

	LoadErrorOkListener(ShowLoadErrorDialogTask param) {
		this.owner = param;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.owner.owner.owner.activity.closeDialog();
	}
}
