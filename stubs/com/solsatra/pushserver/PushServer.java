// Stand-in for the push server (the registration service that hands this install a push id).
// No server can be reached here: registering gives a local id at once, kept in the
// preferences of this stand-in.
package com.solsatra.pushserver;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushServer
{
	private static SharedPreferences prefs(final Context context)
	{
		return context.getSharedPreferences("PushServerStandIn", Context.MODE_PRIVATE);
	}

	/** Registers the install for pushes from the senders. */
	public static void register(final Context context, final String[] senderIds)
	{
		if (senderIds == null || senderIds.length == 0)
			return;
		prefs(context).edit().putString("regId", "local-" + context.getPackageName() + "-" + senderIds[0]).commit();
	}

	/** The id the install was registered under, or "" before it registered. */
	public static String registrationId(final Context context)
	{
		return prefs(context).getString("regId", "");
	}
}
