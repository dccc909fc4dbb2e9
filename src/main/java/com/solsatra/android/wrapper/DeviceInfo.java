package com.solsatra.android.wrapper;

import android.content.Context;

/**
 * What the wrapper knows of the device.
 */
public final class DeviceInfo
{
	public static Context context;

	public static void init(final Context ctx)
	{
		context = ctx.getApplicationContext();
	}
}
