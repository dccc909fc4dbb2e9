/*
 * Checks a remote server for a newer build and keeps the result in preferences whose keys include
 * the current MIDlet-Version value. startDownload prepares a download directory and removes any
 * earlier .bin file in it. No more than once every 20 seconds, it also starts a VersionCheckTask
 * thread. That task fills in network and SIM details through readNetworkInfo, reads the reply with
 * readStream and writes updateStatus and downloadLink back here. getStatus and getDownloadLink
 * read the stored values, and startUpdateCheck passes a link to UpdateCheckTask on its own thread.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.midlet.MIDlet;

public class AutoUpdater
{
	/**
	 * Starts at -6. VersionCheckTask sets it to 0 when there is no update, to -1 when the reply
	 * has no link, and otherwise to the stored status.
	 */
	static int updateStatus = -6;

	static String downloadLink = "";

	/**
	 * Time in milliseconds when the last version check started; the value 0 lets the first
	 * startDownload call always start one.
	 */
	private static long lastCheckTime = 0;

	/**
	 * Each of these is read from TelephonyManager only while it is null, so after the first
	 * readNetworkInfo call it is not queried again.
	 */
	static String networkOperator = null;
	static String networkOperatorName = null;
	static String simOperator = null;
	static String simOperatorName = null;
	static String networkCountryIso = null;
	static String simCountryIso = null;

	/**
	 * Unlike the fields above, this is refreshed on every readNetworkInfo call.
	 */
	static boolean networkRoaming = false;

	static boolean isEmpty(final String value)
	{
		// The literal text "null" and whitespace-only strings also count as empty.
		return (value == null || value.length() == 0 || value.equals("null") || value.trim().length() == 0);
	}

	public static void saveDownloadLink(String link)
	{
		// Because the key includes the MIDlet-Version value, a link saved under one version is not
		// seen after the version changes.
		NativeUtils2.setPreference("PREFERENCE_DOWNLOAD_LINK" + MIDlet.a(MIDlet.bZi, "MIDlet-Version"), link, "AUTOUPDATE");
	}

	static String readStream(final InputStream is) throws IOException
	{
		String ret = "";

		if(is != null)
		{
			StringBuilder sb  = new StringBuilder();
			BufferedReader r  = null;
			try
			{
				r = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				String line;
				// readLine strips line breaks and nothing adds them back, so a reply of "a\nb"
				// comes back as "ab".
				while ((line = r.readLine()) != null)
					sb.append(line);
			}
			catch (Exception e)
			{
				// A read failure is swallowed, and the lines read so far are still returned.
				e.printStackTrace();
			}
			finally
			{
				// The caller's stream is closed in every case; a failure while closing propagates
				// as IOException.
				is.close();        		
			}

			ret = sb.toString();
		}
		return ret;
	}

	public static String getDownloadLink()
	{
		// Returns null when no link has been saved for this version.
		return NativeUtils2.getPreferenceString("PREFERENCE_DOWNLOAD_LINK" + MIDlet.a(MIDlet.bZi, "MIDlet-Version"), null, "AUTOUPDATE");
	}

	public static void readNetworkInfo()
	{
		TelephonyManager manager = (TelephonyManager) NativeUtils2.getContext().getSystemService(Context.TELEPHONY_SERVICE);

		// This is the fallback for any blank operator value. Any SIM state other than the three
		// cases below, a ready SIM included, keeps SIM_ERROR_UNKNOWN.
		String simStateString = "SIM_ERROR_UNKNOWN";

		switch(manager.getSimState())
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			simStateString = "SIM_ABSENT";
			break;

		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			simStateString = "SIM_PIN_REQUIRED";
			break;

		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			simStateString = "SIM_PUK_REQUIRED";
			break;
		}

		if (networkOperator == null) networkOperator = manager.getNetworkOperator();
		if (networkOperator.trim().length() == 0) networkOperator = simStateString;

		if (networkOperatorName == null) networkOperatorName = manager.getNetworkOperatorName();
		if (networkOperatorName.trim().length() == 0) networkOperatorName = simStateString;

		if (simOperator == null) simOperator = manager.getSimOperator();
		if (simOperator.trim().length() == 0) simOperator = simStateString;

		if (simOperatorName == null) simOperatorName = manager.getSimOperatorName();
		if (simOperatorName.trim().length() == 0) simOperatorName = simStateString;

		// Country codes are not replaced when blank, so they can stay empty strings.
		if (networkCountryIso == null) networkCountryIso = manager.getNetworkCountryIso();
		if (simCountryIso == null) simCountryIso = manager.getSimCountryIso();

		networkRoaming = manager.isNetworkRoaming();
	}

	public static int getStatus()
	{
		final String version = MIDlet.a(MIDlet.bZi, "MIDlet-Version");
		// A stored type of 3 overrides the saved update status.
		final int updateType = NativeUtils2.getPreferenceInt("PREFERENCE_VERSION_BLOCKING_FORCE_TO_UPDATE_" + version, 0, "AUTOUPDATE");

		if (updateType == 3) return 3;

		int returnValue = NativeUtils2.getPreferenceInt("PREFERENCE_UPATE_STATUS_" + version, 0, "AUTOUPDATE");
		NativeUtils2.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

		return returnValue;
	}

	public static void setStatus(final int status)
	{
		NativeUtils2.setPreference("PREFERENCE_UPATE_STATUS_" + MIDlet.a(MIDlet.bZi, "MIDlet-Version"), Integer.valueOf(status), "AUTOUPDATE");
	}

	public static void startUpdateCheck(final String searchURL)
	{
		new Thread(new UpdateCheckTask(searchURL)).start();
	}

	public static void setCountryCode(final String localeCode)
	{
		// CN becomes ZH and ES_LATAM becomes EC, ignoring case; any other code is stored
		// unchanged. A null argument throws.
		if (localeCode.equalsIgnoreCase("CN"))
			SdkState.localeCode = "ZH";
		else if (localeCode.equalsIgnoreCase("ES_LATAM"))
			SdkState.localeCode = "EC";
		else
			SdkState.localeCode = localeCode;
	}

	// Starts the version check thread at most once every 20 seconds
	public static void startDownload(final String fwdLink)
	{
		// Example: a MIDlet-Name of "My Game!" becomes "MyGame!.apk", then "MyGame_.apk" after the
		// character filter, then "MyGame_.bin".
		String apk_name = MIDlet.a(MIDlet.bZi, "MIDlet-Name").replaceAll(" ", "") + ".apk";

		// use regex expression that replaces any invalid char with underscore
		String regexStr = "[^a-zA-Z0-9.-]";

		apk_name = apk_name.replaceAll(regexStr, "_");
		// also replace the apk extension with bin
		apk_name = apk_name.replaceAll(".apk", ".bin");

		// check external storage path and save it to download path
		File file = (File) android.support.a.a_2.b().get("sdCard");

		// A fixed path is used when there is no sdCard entry.
		if (file != null)
			DownloadConfig.downloadPath = file.getPath();
		else
			DownloadConfig.downloadPath = "/storage/sdcard0";

		DownloadConfig.downloadPath = DownloadConfig.downloadPath + "/Android/data/" + NativeUtils2.getActivity().getApplicationContext().getPackageName() + "/files/download/";

		// On API level 23 and above, the app's external files directory replaces the path built
		// above.
		if (android.os.Build.VERSION.SDK_INT > 22){
			final String tmpDownloadPath = "" + NativeUtils2.getContext().getExternalFilesDir(null);
			DownloadConfig.downloadPath = tmpDownloadPath + "download/";
		}

		// remove any old download
		File oldFile = new File(DownloadConfig.downloadPath + apk_name);
		if (oldFile.exists())
			oldFile.delete();

		NativeUtils2.getPreferenceInt("PREFERENCE_KEY_GAME_LAUNCHES", 0, "AUTOUPDATE");

		// The old file is deleted on every call, but the check itself is throttled. lastCheckTime
		// is set before the thread starts, so even a check that fails blocks the next one for 20
		// seconds.
		if (System.currentTimeMillis() - lastCheckTime >= 20000)
		{
			lastCheckTime = System.currentTimeMillis();

			new Thread(new VersionCheckTask(fwdLink)).start();
		}
	}
}
