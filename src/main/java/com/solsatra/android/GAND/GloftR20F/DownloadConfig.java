/*
 * Static download settings shared across threads; AutoUpdater.startDownload overwrites
 * downloadPath before each check.
 */
package com.solsatra.android.GAND.GloftR20F;

public final class DownloadConfig
{
	public static String downloadPath = "/Android/data/com.solsatra.android/files/download/"; // may be changed

	public static boolean updateInProgress = false;
}
