/*
 * Callback for an update prompt; MessageDialogTask sends both its Ok button and a cancel to
 * onCancel.
 */
package com.solsatra.android.GAND.GloftR20F;

public interface UpdateCallback
{
	abstract void onConfirm();
	abstract void onCancel();
}
