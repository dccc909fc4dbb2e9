/*
 * onConfirm always calls Kv on the MIDlet instance. onCancel calls it only when the stored status
 * is 2, 3 or 5, and each getStatus call is a fresh preference read.
 */
package com.solsatra.android.GAND.GloftR20F;

import javax.microedition.midlet.MIDlet;

final class UpdateCallbackHandler implements UpdateCallback
{
	UpdateCallbackHandler(UpdateCheckTask updateCheckTask) {}

	@Override
	public final void onConfirm() 
	{
		MIDlet.bZi.Kv();
	}

	@Override
	public final void onCancel()
	{
		if(AutoUpdater.getStatus() == 2 || AutoUpdater.getStatus() == 3 || AutoUpdater.getStatus() == 5)
			MIDlet.bZi.Kv();
	}
}
