package com.solsatra.android.wrapper;

import android.util.Log;

/**
 * Records the game's tracking events to the device log.
 */
public final class AnalyticsTracker
{
	private AnalyticsTracker()
	{
	}

	/** A share to the social feed: 1 through the share dialog, 2 posted directly; installId tells the install. */
	public static void trackShare(final int type, final String installId)
	{
		Log.i("AnalyticsTracker", "share " + type + " install " + installId);
	}
}
