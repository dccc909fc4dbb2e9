package com.solsatra.android.wrapper;

import com.solsatra.licence.LicenceServer;

/**
 * Time, sleep and the platform service check of the wrapper.
 */
public final class NativeUtils
{
	/** Current time in milliseconds. */
	public static long tm()
	{
		return System.currentTimeMillis();
	}

	/** Sleeps for the given milliseconds. */
	public static void sp(final long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Asks the platform service whether the game's service id is licensed. */
	public static boolean checkPlatformService(final long serviceId)
	{
		return LicenceServer.checkService(serviceId);
	}

	/**
	 * The page the game's notice links to for the locale: the build's page (meta-data "IGP_URL")
	 * with the locale as its lang parameter. (chosen)
	 */
	public static String forLocale(final String locale)
	{
		return NativeUtils2.resolveKey("IGP_URL") + "?lang=" + locale;
	}
}
