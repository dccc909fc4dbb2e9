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

	/**
	 * The screen variant this build's game classes are made for (the name of their package);
	 * the game's platform hooks act only where it contains "1280x720".
	 */
	public static String buildVariant = "S1280x720";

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

	/** The wrapper's clock: the device time moved by the offset setClock gives it. */
	private static long clockOffset;

	/** The wrapper's clock in milliseconds. */
	public static long currentClock()
	{
		return System.currentTimeMillis() + clockOffset;
	}

	/** Sets the wrapper's clock to the given time in milliseconds (the device time is left alone). */
	public static void setClock(final long time)
	{
		clockOffset = time - System.currentTimeMillis();
	}

	/** The name of the time zone the clock is read in. */
	public static String currentLabel()
	{
		return java.util.TimeZone.getDefault().getID();
	}

	/** The folder of the game's private files. */
	public static String storageDir()
	{
		return getActivity().getFilesDir().getAbsolutePath();
	}

	/** The text of a file (UTF-8), or null when it is missing or can't be read. */
	public static String readText(final String path)
	{
		try
		{
			return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Writes the text to a file (UTF-8); false when it can't be written. */
	public static boolean writeText(final String path, final String text)
	{
		try
		{
			java.nio.file.Files.write(new java.io.File(path).toPath(), text.getBytes("UTF-8"));
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** The body of a GET of the URL (UTF-8), or null when it can't be had. */
	public static String httpGet(final String url)
	{
		try
		{
			final java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			try
			{
				return new String(connection.getInputStream().readAllBytes(), "UTF-8");
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The marketing site the online config names; null until one is set. */
	public static String marketingSite;

	public static void setMarketingSite(final String site)
	{
		marketingSite = site;
	}

	/** The update config the game downloads (NVS.JSON); null until one is loaded. */
	public static org.json.JSONObject config;

	/** Loads the update config from its JSON text; text that is no JSON object leaves the previous one. */
	public static void loadConfig(final String json)
	{
		try
		{
			config = new org.json.JSONObject(json);
		}
		catch (Exception e)
		{
		}
	}

	/** Whether the user lets the game post notifications. */
	public static boolean isNotificationEnabled()
	{
		return ((android.app.NotificationManager) getActivity().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
	}

	/** The context the wrapper's services run in when no activity is up (a notification's receiver). */
	private static android.content.Context context;

	/** The context set by setContext, else the game's activity (null when neither is there). */
	public static android.content.Context getContext()
	{
		return context != null ? context : getActivity();
	}

	public static void setContext(final android.content.Context c)
	{
		context = c;
	}

	/** A notification's intent reached the game. */
	public static boolean pushIntentReceived;

	/** Hands a notification's intent to the running game, which then reads its extras as its own. */
	public static void handleIntent(final Intent intent)
	{
		if (MIDlet.bZi != null)
			MIDlet.bZi.setIntent(intent);
	}

	/** The country of the device's locale (ISO code). */
	public static String getCountryCode()
	{
		return java.util.Locale.getDefault().getCountry();
	}

	/** The device's id (Android's id of this device and user). */
	public static String getSerial()
	{
		return android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	/** The id the device info sends by default: Android's id of this device and user. */
	public static String getDefaultId()
	{
		return getSerial();
	}

	/** The preferred device id: the id of this install (HDIDFV). */
	public static String getPreferredId()
	{
		return getHdidfv();
	}

	/** The player asked the device to limit tracking: the preferred id is not sent then. */
	public static boolean isPreferredIdDisabled()
	{
		return android.provider.Settings.Secure.getInt(getContext().getContentResolver(), "limit_ad_tracking", 0) != 0;
	}

	/** The device's model name. */
	public static String getDeviceName()
	{
		return android.os.Build.MODEL;
	}

	/** The hardware serial number ("unknown" where Android keeps it back). */
	public static String getHardwareId()
	{
		return android.os.Build.SERIAL;
	}

	/** The system build the device runs (its fingerprint). */
	public static String getExtraInfo()
	{
		return android.os.Build.FINGERPRINT;
	}

	/** Stores a value (String, Integer, Long, Boolean or Float) under the key in the named preference file. */
	public static void setPreference(final String key, final Object value, final String file)
	{
		final android.content.SharedPreferences.Editor editor = getContext().getSharedPreferences(file, android.content.Context.MODE_PRIVATE).edit();
		if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else
			editor.putString(key, value == null ? null : value.toString());
		editor.commit();
	}

	/** The string under the key in the named preference file, or the default. */
	public static String getPreferenceString(final String key, final String defaultValue, final String file)
	{
		return getContext().getSharedPreferences(file, android.content.Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	/** The int under the key in the named preference file, or the default. */
	public static int getPreferenceInt(final String key, final int defaultValue, final String file)
	{
		return getContext().getSharedPreferences(file, android.content.Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	/** Free space the update download needs on the volume it is saved to. */
	public static final long UPDATE_SPACE_NEEDED = 100L * 1024 * 1024;

	/** Whether the volume of the game's external files (else its private files) has room for an update download. */
	public static boolean hasEnoughSpace()
	{
		java.io.File dir = getContext().getExternalFilesDir(null);
		if (dir == null)
			dir = getContext().getFilesDir();
		return dir.getUsableSpace() >= UPDATE_SPACE_NEEDED;
	}

	/** The user agent of the device's HTTP client. */
	public static String getUserAgent()
	{
		return System.getProperty("http.agent");
	}

	/** A wrapper dialog over the game (the IGP page's loading dialog) was dismissed: the game's frames go on. */
	public static void onDialogDismissed()
	{
		MIDlet.Kx();
	}

	/** The id of this install: made once and kept in the preferences. */
	public static String getHdidfv()
	{
		final android.content.SharedPreferences prefs = android.support.a.a_2.i(getContext());
		String id = prefs.getString("hdidfv", null);
		if (id == null)
		{
			id = com.solsatra.android.hdidfv.HDIDFV.randomUuid();
			prefs.edit().putString("hdidfv", id).commit();
		}
		return id;
	}
	/** The hex SHA-1 digest of the bytes (lower case). */
	public static String sha1Hex(final byte[] data)
	{
		try
		{
			final StringBuilder hex = new StringBuilder();
			for (final byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A game connection was reset or closed: the wrapper keeps no state of its own per connection. */
	public static void onConnectionReset()
	{
	}
	/** The game's language codes, in the order of the game's per-language texts (13 and 14 have none). */
	private static final String[] LANGUAGE_CODES = { "en", "de", "fr", "it", "sp", "br", "pt", "jp", "cn", "kr", "ru", "tr", "pl", null, null, "th", "vi", "ar", "id", "zt", "sc", "tc", "es_latam" };

	/** The language of the device's locale (ISO code). */
	public static String getDeviceLanguage()
	{
		return java.util.Locale.getDefault().getLanguage();
	}

	/** The index of a game language code (any case), or -1 when it is not one. */
	public static int getLanguageIndex(final String code)
	{
		for (int i = 0; i < LANGUAGE_CODES.length; i++)
			if (code.equalsIgnoreCase(LANGUAGE_CODES[i]))
				return i;
		return -1;
	}
}
