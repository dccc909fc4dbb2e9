package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A notification was swiped away: its group's stack of messages starts over.
 */
public final class PushDeleteReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context c, Intent intent)
	{
		PushNotificationManager.handleDelete(c, intent);
	}
}
