package com.solsatra.android.GAND.GloftR20F;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.midlet.MIDlet;

/**
 * Downloads the update found by the version check (sdkState.pendingData is its link) into the
 * download folder, moving the progress bar in percent, then hands the package to the installer
 * and confirms, which quits the game. A network failure shows the network alert; any other
 * failure reports through sdkState.dispatchResult.
 */
final class Dimensions implements Runnable
{
	final SdkState sdkState;
	private final UpdateCallback callback;

	Dimensions(SdkState sdkState, UpdateCallback callback)
	{
		this.sdkState = sdkState;
		this.callback = callback;
	}

	/** The file the update is saved to: the game's name, with anything but letters, digits, dot and minus made "_", as ".bin". */
	static File downloadFile()
	{
		String name = MIDlet.a(MIDlet.bZi, "MIDlet-Name").replaceAll(" ", "").replaceAll("[^a-zA-Z0-9.-]", "_");
		return new File(DownloadConfig.downloadPath + name + ".bin");
	}

	@Override
	public final void run()
	{
		DownloadConfig.updateInProgress = true;
		SdkState.startTime = System.currentTimeMillis();
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(sdkState.pendingData).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (SdkState.userAgent != null)
				conn.setRequestProperty("User-Agent", SdkState.userAgent);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new UpdateException("HTTP " + conn.getResponseCode());

			final long total = conn.getContentLength();
			File file = downloadFile();
			file.getParentFile().mkdirs();

			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try
			{
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buffer)) > 0;)
				{
					out.write(buffer, 0, n);
					done += n;
					if (total > 0 && sdkState.listener != null)
						sdkState.listener.progressBar.setProgress((int) (done * 100 / total));
				}
			}
			finally
			{
				if (out != null)
					out.close();
				in.close();
				conn.disconnect();
			}

			SdkState.activity.runOnUiThread(new DialogDismissTask(this));

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SdkState.activity.startActivity(install);

			callback.onConfirm();
		}
		catch (IOException e)
		{
			SdkState.errorCount++;
			SdkState.activity.runOnUiThread(new AlertDialogRunnable(sdkState, callback));
		}
		catch (Exception e)
		{
			SdkState.errorCount++;
			sdkState.dispatchResult(callback);
		}
		finally
		{
			DownloadConfig.updateInProgress = false;
		}
	}
}
