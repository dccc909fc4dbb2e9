/*
 * Turns a tap on the dialog's Ok button into the owning MessageDialogTask callback's onCancel.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;

final class CancelButtonListener implements DialogInterface.OnClickListener
{
	private MessageDialogTask owner;

	CancelButtonListener(MessageDialogTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id )
	{
		owner.callback.onCancel();
	}
}
