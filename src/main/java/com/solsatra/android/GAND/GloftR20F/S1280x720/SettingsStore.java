package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The two-device match's shared settings and link state.
 */
public final class SettingsStore {

	/** The remote settings the start-up loader keeps (StartupTask). */
	public static org.json.JSONObject settings;
	/** Set when every loading stage must run again from the first (StartupTask2). */
	public static boolean fullReload;

	/** The Bluetooth link went away: the session's threads stop and its streams close. */
	public static void handleDisconnect() {
		NetworkSession.closeStreams();
	}
}
