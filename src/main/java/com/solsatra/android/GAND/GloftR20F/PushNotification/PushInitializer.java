package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.Context;

/**
 * Readies what a notification shows besides its text: the large icon (the application's) and,
 * for a user tag, its picture (from the raw resources, else downloaded).
 */
final class PushInitializer
{
	private static int icon;

	static void initialize(Context c)
	{
		icon = c.getApplicationInfo().icon;
		if(PushNotificationManager.userTag != null && !RemoteAssets.loadRawIcon(c))
		{
			RemoteAssets.fetchIcon(c);
		}
	}

	static int getIcon()
	{
		return icon;
	}
}
