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

    // --- match (members its callers use)
    /** The other device reported a foul: the next restart opens the foul menu once (Level). */
    public static boolean remoteFoul;
    /** The match's results changed and must be stored before the result screens read them. */
    public static boolean resultsDirty;
    /** Up to three unit slots a redirected ball may not go to (-1 for a free entry). */
    public static int[] reservedSlots = { -1, -1, -1 };
    /** Which side holds the ball, as the side of this device sees it (true: side 0). */
    public static boolean leftInPossession;

    /** The link is held (a popup or a lost packet on either device), so the match waits. */
    public static boolean isPaused() {
        return NetworkSession.paused || NetworkSession.receivePaused;
    }

    /** Records the side in possession after the two devices' sides were mirrored. */
    public static void onPossessionChanged(boolean leftSide) {
        leftInPossession = leftSide;
    }

    // --- entity (members its callers use)
    /** Sends this frame's changed pages to the other device (the ball's update does, in game mode 12). */
    public static void sendUpdate() {
        NetworkSession.snapshotPages();
    }

    // --- layout (members its callers use)

    // --- savedata (members its callers use)

    // --- names (members its callers use)
}
