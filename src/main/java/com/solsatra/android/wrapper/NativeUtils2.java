package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import javax.microedition.midlet.MIDlet;

/**
 * The wrapper's services to the game and its launcher.
 */
public final class NativeUtils2
{
	/** Local notification alert settings. */
	public static int notifAlertType;
	public static int notifAlertDelay;
	public static int notifAlertInterval;
	public static int notifAlertCount;
	public static int notifAlertFlags;

	/** The activity the game runs in, or the launcher before the game starts. */
	public static Activity getActivity()
	{
		return MIDlet.bZi != null ? MIDlet.bZi : MIDlet.bZj;
	}

	/**
	 * A launch while the game already runs goes back to the running game, with the launch's
	 * extras; the launcher then has nothing more to do.
	 */
	public static boolean isLaunchHandled(final Activity launcher, final String argument)
	{
		final MIDlet game = MIDlet.bZi;
		if (game == null || game.isFinishing())
			return false;
		final Intent intent = new Intent(launcher.getIntent());
		intent.setClassName(launcher.getPackageName(), game.getClass().getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.startActivity(intent);
		launcher.finish();
		return true;
	}

	/** The value the game's manifest gives the key (a meta-data entry), or null. */
	public static String resolveKey(final String key)
	{
		final Activity activity = getActivity();
		try
		{
			final ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
