package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A local push's time came: its notification is shown, with the text and type the push carries.
 */
public final class LocalPushReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context c, Intent intent)
	{
		Bundle params = intent.getExtras();
		if(params == null)
		{
			return;
		}
		String pnType = params.getString("type");
		if(PushNotificationManager.isEmpty(pnType))
		{
			pnType = "launch";
		}
		String title = params.getString("title");
		if(PushNotificationManager.isEmpty(title))
		{
			title = c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
		}
		Intent gameIntent = PushNotificationManager.createIntent(c, pnType, params.getString("url"), params);
		PushNotificationManager.showNotification(c, params.getString("body"), title, pnType, gameIntent, params);
	}
}
