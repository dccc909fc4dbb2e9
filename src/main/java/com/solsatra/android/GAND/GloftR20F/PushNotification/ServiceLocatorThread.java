/*
 * Runs the asset-host lookup on a separate thread so its network requests and preference write
 * stay off the caller's thread.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Activity;

final class ServiceLocatorThread extends Thread {
    private Activity activity;

    ServiceLocatorThread(Activity activity)
    {
        super();
        this.activity = activity;
    }

    public final void run() {
	RemoteAssets.fetchServiceUrl(activity);
	}
}
