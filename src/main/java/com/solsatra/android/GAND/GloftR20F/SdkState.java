/*
 * Static holder for SDK-wide state: the activity, error counters and localized error messages,
 * plus a pending URL, data and progress listener per instance. Construction records the activity,
 * applies the optional localeCode, posts a ProgressDialogRunnable to the UI thread and loads the
 * messages from resources. dispatchResult posts a progress dismissal when a listener exists, and a
 * MessageDialogTask unless resultSent is true.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Maintains SDK variables
 */
public final class SdkState {
	public static Activity activity;
	public static int errorCount;
	public static boolean resultSent;
	public static long startTime;
	public static int retryCount;
	public static String ioErrorMessage = null;
	public static String exceptionMessage = null;
	public static String networkErrorMessage = null;
	public static boolean ready = true;
	public static boolean paused;
	public static String localeCode;
	static String userAgent;
	String pendingUrl;
	String pendingData;
	ProgressDialog listener;

	static {
		userAgent = null;
	}

	SdkState(Activity activity, boolean allowMobileNw) {
		this.pendingUrl = "";
		this.pendingData = "";
		this.listener = null;
		// Every construction replaces the static activity, so all static members act on the last
		// one.
		SdkState.activity = activity;

		// Apply the configured locale, if any
		applyLocale();

		activity.runOnUiThread(new ProgressDialogRunnable(this));

		ioErrorMessage = activity.getString(R.string.string_error_io_exception);
		ioErrorMessage = ioErrorMessage.equals("") ? activity.getString(R.string.string_error_io_exception) : ioErrorMessage;

		exceptionMessage = activity.getString(R.string.string_error_exception);
		exceptionMessage = exceptionMessage.equals("") ? activity.getString(R.string.string_error_exception) : exceptionMessage;

		networkErrorMessage = activity.getString(R.string.string_network_error);
		networkErrorMessage = networkErrorMessage.equals("") ? activity.getString(R.string.string_network_error) : networkErrorMessage;

		if (activity.getString(R.string.string_downloading).equals("")) {
			activity.getString(R.string.string_downloading);
		}
		if (activity.getString(R.string.string_download_finish_dialog_successfull).equals("")) {
			activity.getString(R.string.string_download_finish_dialog_successfull);
		}

		ready = true;
	}
	
	public static void applyLocale() {
		// A null localeCode leaves the locale unchanged; otherwise activity must already be set.
		if (localeCode != null) {
			Locale locale = new Locale(localeCode);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			
			// Locale.setDefault affects the whole process, and updateConfiguration applies the
			// locale to the activity's base resources for later string lookups.
			activity.getBaseContext().getResources().updateConfiguration(config, null);
		}
	}

	public final void dispatchResult(UpdateCallback resultCode) {
		if (activity != null && listener != null) {
			// The dismissal is posted before the result dialog, so the progress dialog goes first
			// on the UI thread.
			activity.runOnUiThread(new ProgressDismissTask(this));
		}

		// notify the result
		if (!resultSent) {
			activity.runOnUiThread(new MessageDialogTask(this, resultCode));
		}
	}
}
