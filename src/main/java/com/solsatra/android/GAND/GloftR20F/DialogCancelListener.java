/*
 * Turns a dialog cancel, such as the back key, into onCancel on the owning MessageDialogTask's
 * callback.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	private MessageDialogTask owner;

	DialogCancelListener(MessageDialogTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		owner.callback.onCancel();
	}
}
