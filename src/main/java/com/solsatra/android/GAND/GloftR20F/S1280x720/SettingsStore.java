package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The two-device match's shared settings and link state.
 */
public final class SettingsStore {

	/** The remote settings the start-up loader keeps (StartupTask). */
	public static org.json.JSONObject settings;
	/** Set when every loading stage must run again from the first (StartupTask2). */
	public static boolean fullReload;
	/** A popup is showing: back then leaves the scene's overlay alone (WidgetUtil.updateScene). */
	public static boolean popupShown;
	/** The text entry's input was confirmed (the text entry scene 23 picks its button sounds by it). */
	public static boolean inputConfirmed;

	/** The Bluetooth link went away: the session's threads stop and its streams close. */
	public static void handleDisconnect() {
		NetworkSession.closeStreams();
	}
}
