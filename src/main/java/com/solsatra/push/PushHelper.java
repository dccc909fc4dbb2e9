/*
 * Declares a final subclass of PushNotificationManager with only a no-argument constructor.
 */
package com.solsatra.push;

import com.solsatra.android.GAND.GloftR20F.PushNotification.PushNotificationManager;

public final class PushHelper extends PushNotificationManager
{

	public PushHelper() {
		super();
	}
	
}
