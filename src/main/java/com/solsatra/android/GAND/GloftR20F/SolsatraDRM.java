package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.solsatra.licence.LicenceServer;

import javax.microedition.midlet.MIDlet;

/**
 * The licence check: asks the licence server for a licence. Only a grant lets the game start
 * (it sets MIDlet.caa and starts Start again); on a refusal the user is told and the activity ends.
 */
public class SolsatraDRM extends Activity
{
	static final String TAG = "SolsatraDRM";

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String packageName = getPackageName();
		final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		new Thread(new Runnable()
		{
			public void run()
			{
				final boolean granted = LicenceServer.requestLicence(packageName, deviceId);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						onAnswer(granted);
					}
				});
			}
		}).start();
	}

	void onAnswer(final boolean granted)
	{
		if (granted)
		{
			Log.i(TAG, "licence granted");
			MIDlet.caa = true;
			final Intent intent = new Intent();
			intent.setClassName(getPackageName(), getPackageName() + ".Start");
			startActivity(intent);
			finish();
			return;
		}
		Log.i(TAG, "licence refused");
		new AlertDialog.Builder(this)
			.setTitle(R.string.MIDlet_Name)
			.setMessage(R.string.licence_refused)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(final DialogInterface dialog, final int which)
				{
					finish();
				}
			})
			.show();
	}
}
