/*
 * Background job that requests sensor landscape orientation once and then settles which link to
 * use. If NativeUtils2 reports too little space it shows an alert; otherwise it starts a
 * Dimensions thread with the cleaned link stored in SdkState.pendingData.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.wrapper.GameConfig;
import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.midlet.MIDlet;

final class UpdateCheckTask implements Runnable
{
	private String url;

	UpdateCheckTask(String url)
	{
		this.url = url;
	}

	@Override
	public final void run()
	{
		try
		{
			// bZZ records that the orientation was already requested, so later runs skip this
			// step.
			if (!MIDlet.bZi.bZZ && GameConfig.useSensorLandscape)
			{
				MIDlet.bZi.fl("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
				MIDlet.bZi.bZZ = true;
			}
		}
		catch (Exception e){}

		SdkState sdkState = new SdkState(MIDlet.bZi, true);

		// fall back to the stored download link
		if (AutoUpdater.isEmpty(url))
			url = AutoUpdater.getDownloadLink();

		String data = url.substring(url.indexOf("http"));

		final UpdateCallback callback = new UpdateCallbackHandler(this);

		if (!NativeUtils2.hasEnoughSpace())
		{
			SdkState.activity.runOnUiThread(new AlertDialogRunnable(sdkState, callback));
		}
		else
		{ 
			// Newlines are removed only on the download path, before the link reaches the new
			// thread.
			data = data.replaceAll("\n", "");
			sdkState.pendingData = data;
			Thread downloadThread = new Thread(new Dimensions(sdkState, callback));
			// Priority 7 is above Thread.NORM_PRIORITY, which is 5.
			downloadThread.setPriority(7);
			downloadThread.start();
		}
	}
}
