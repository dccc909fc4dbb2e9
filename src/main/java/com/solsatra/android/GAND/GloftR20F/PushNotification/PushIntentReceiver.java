package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A tap on a "play", "launch" or "info" notification: the game is started or brought forward.
 */
public final class PushIntentReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context c, Intent intent)
	{
		PushNotificationManager.launchGame(c, intent);
	}
}
