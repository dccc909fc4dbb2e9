/*
 * Dismisses the listener held by the Dimensions object's SdkState and clears that reference; any
 * exception, including one from an already null listener, is ignored.
 */
package com.solsatra.android.GAND.GloftR20F;

final class DialogDismissTask implements Runnable
{
	private Dimensions dialogOwner;

	DialogDismissTask(Dimensions dialogOwner)
	{
		this.dialogOwner = dialogOwner;
	}

	@Override
	public final void run()
	{
		try
		{
			dialogOwner.sdkState.listener.dismiss();
			dialogOwner.sdkState.listener = null;
		}
		catch (Exception e) {}
	}
}
