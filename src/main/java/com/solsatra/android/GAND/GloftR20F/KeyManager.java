package com.solsatra.android.GAND.GloftR20F;

/**
 * Starts the platform service check of the game (PlatformCheckTask) once, at launch.
 */
final class KeyManager
{
	private static KeyManager instance;

	/** Name of the manifest entry that holds the game's service id. */
	final byte[] keyBytes = "PLATFORM_SERVICE_ID".getBytes();
	/** Extra delay of the check, in 50 ms steps. */
	final int delayMillis = 20;

	private boolean started;

	static KeyManager getInstance()
	{
		if (instance == null)
			instance = new KeyManager();
		return instance;
	}

	/** Starts the check on a thread of its own. */
	void init()
	{
		if (started)
			return;
		started = true;
		final Thread thread = new Thread(new PlatformCheckTask(this));
		thread.setDaemon(true);
		thread.start();
	}

	/** The extra that tells ExitActivity why the game ends. */
	String getExtraKey()
	{
		return "PLATFORM_CHECK_FAILED";
	}
}
