/*
 * Dismisses the given SdkState's listener and sets it to null; failures, such as a listener
 * already cleared, are ignored.
 */
package com.solsatra.android.GAND.GloftR20F;

final class ProgressDismissTask implements Runnable
{
	private SdkState dialogOwner;

	ProgressDismissTask(SdkState dialogOwner)
	{
		this.dialogOwner = dialogOwner;
	}

	@Override
	public final void run()
	{
		try
		{
			dialogOwner.listener.dismiss();
			dialogOwner.listener = null;
		}
		catch (Exception e) {}
	}
}
