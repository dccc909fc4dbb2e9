package com.solsatra.licence;

/**
 * STAND-IN for the licence server (an outside service that can't be had here). It answers
 * every request, from the licence activity and from the platform service check, with a refusal.
 */
public final class LicenceServer
{
	private LicenceServer()
	{
	}

	/** Asks for a licence for the package on this device: always refused. */
	public static boolean requestLicence(final String packageName, final String deviceId)
	{
		return false;
	}

	/** Asks the platform service whether the service id is licensed: always refused. */
	public static boolean checkService(final long serviceId)
	{
		return false;
	}
}
