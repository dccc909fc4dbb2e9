/*
 * Runs one version check. It fills placeholders in the URL template with the device serial and
 * network details, posts to it with 15-second timeouts and reads the body on HTTP 200. From the
 * reply it parses a [VERSION_AVAILABLE]=…[DOWNLOAD_URL] section, and when an update applies it
 * keeps the text from the first "http" as the download link. It then writes
 * AutoUpdater.updateStatus, the per-version status preference and the saved link. An exception
 * before these writes leaves the stored values as they were.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.microedition.midlet.MIDlet;

final class VersionCheckTask implements Runnable
{
	private String url;

	VersionCheckTask(String url)
	{
		this.url = url;
	}

	@Override
	public final void run()
	{
		try
		{
			String current_version = MIDlet.a(MIDlet.bZi, "MIDlet-Version");
			String serial = NativeUtils2.getSerial();
			url = url.replace("SERIALKEY", serial);

			AutoUpdater.readNetworkInfo();
			// Order matters: NETWORK_OPERATOR_NAME is replaced before NETWORK_OPERATOR, and
			// SIM_OPERATOR_NAME before SIM_OPERATOR. Each shorter placeholder is a prefix of the
			// longer one.
			url = url.replace("NETWORK_COUNTRY_ISO", AutoUpdater.networkCountryIso);
			url = url.replace("NETWORK_OPERATOR_NAME", AutoUpdater.networkOperatorName);
			url = url.replace("NETWORK_OPERATOR", AutoUpdater.networkOperator);
			url = url.replace("SIM_COUNTRY_ISO", AutoUpdater.simCountryIso);
			url = url.replace("SIM_OPERATOR_NAME", AutoUpdater.simOperatorName);
			url = url.replace("SIM_OPERATOR", AutoUpdater.simOperator);
			url = url.replace("IS_NETWORK_ROAMING", "" + AutoUpdater.networkRoaming);

			// Only spaces are escaped; any other characters in operator names go into the URL
			// unchanged.
			url = url.replaceAll(" ", "%20");

			URL url_con = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url_con.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.connect();

			String response = "";
			// Any other status code leaves the response empty. An empty response has no "http", so
			// it ends with an empty link and a stored status of 0.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				response = AutoUpdater.readStream(conn.getInputStream());

			String version_available = "";
			final String VERSION_AVAILABLE = "[VERSION_AVAILABLE]=";
			final String DOWNLOAD_URL = "[DOWNLOAD_URL]";
			final int version_marker = response.indexOf(VERSION_AVAILABLE);
			final int version_code_start = version_marker + VERSION_AVAILABLE.length();
			final int version_code_end = response.indexOf(DOWNLOAD_URL);

			if(version_marker >= 0 && version_code_end >= 0)
				version_available = response.substring(version_code_start,version_code_end);


			// An update is taken only when the stored status is above 0, the reply is not "0" and
			// has no "Error", and the offered version is missing or compares greater as a string.
			// For example, "1.0.6" against a current "1.0.5" counts as newer.
			if (AutoUpdater.getStatus() > 0 && !response.equals("0") && !response.contains("Error") && 
					(version_available == "" || version_available.compareTo(current_version) > 0))
			{
				if (response.indexOf("http") >= 0)
				{
					AutoUpdater.downloadLink = response.substring(response.indexOf("http"));
					// The stored status is kept as is, so a stored 2 stays 2.
					AutoUpdater.updateStatus = AutoUpdater.getStatus();
				}
				else
				{
					AutoUpdater.updateStatus = -1;
					AutoUpdater.downloadLink = "";
				}
			}
			else // no update available
			{
				int status = AutoUpdater.getStatus();
				AutoUpdater.updateStatus = 0;
				AutoUpdater.downloadLink = "";
			}

			int updateVal = AutoUpdater.updateStatus;
			// Negative values such as -1 are saved as 0, while updateStatus itself keeps -1.
			if (updateVal < 0) updateVal = 0;

			NativeUtils2.setPreference("PREFERENCE_UPATE_STATUS_" + MIDlet.a(MIDlet.bZi, "MIDlet-Version"), Integer.valueOf(updateVal), "AUTOUPDATE");

			// An empty link is saved as well, replacing any earlier link for this version.
			AutoUpdater.saveDownloadLink(AutoUpdater.downloadLink);	

		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		catch (SocketTimeoutException e1) 
		{
			e1.printStackTrace();
		}
		catch (IOException e2) 
		{
			e2.printStackTrace();
		}
		catch (Exception e3) 
		{
			e3.printStackTrace();
		}
	}
}
