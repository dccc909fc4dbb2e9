package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen facts of the device and the row count of the list on show.
 */
public final class FrameTimer
{
	/** Rows the list on show holds at once. */
	public static int visibleRows;
	/** Offset of the key the save screen reads. */
	public static int keyOffset;

	private FrameTimer() {}

	/** A screen at least 600 dp wide on its short side. */
	public static boolean isTablet()
	{
		return Clock2.activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/** The screen has a cutout (notch) over the game's window. */
	public static boolean hasNotch()
	{
		if (Build.VERSION.SDK_INT < 28)
			return false;
		final WindowInsets insets = Clock2.activity.getWindow().getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}

	// --- savedata (members its callers use)
	/** (chosen) The reward screen goes on to the state getNextState gives instead of 70 when set; nothing sets it yet. */
	static boolean useAlt;

	/** (chosen) The state the flow returns to (GameState.returnScreen); the flag is not read. */
	static int getNextState(final boolean returning) {
		return GameState.returnScreen;
	}
	/**
	 * A record that is still not on the server after the profile sync: (chosen) the friends'
	 * leaderboard is read again, as the request thread's leaderboard job does, and its status
	 * replaces the failed one.
	 */
	public static int fetchFriendLeaderboard(int status)
	{
		return GameState.loadLeaderboard("rf20_FRIEND_LB", false, true, true);
	}
	/** Draws a list row's background element, in its selected look when selected. */
	public static void drawRowBackground(int scene, int element, int x, int y, boolean selected)
	{
		WidgetUtil.setElementStateOn(scene, element, selected);
		WidgetUtil.drawElement(scene, element, x, y);
	}
	public static void drawSprite(int scene, int element, int x, int y, boolean selected)
	{
		drawRowBackground(scene, element, x, y, selected);
	}

	/** The coin counters the season end screen counts between, and their texts. */
	public static ObfuscatedInt coinsBefore, coinsAfter;
	public static String coinTextBefore, coinTextAfter;

	public static String sanitizeName(String name)
	{
		return ProfileSync.sanitizeName(name);
	}

	// --- screens-a (members its callers use)

	// --- screens-b (members its callers use)

	// --- screens-c (members its callers use)
	/** The quick match's clock in ms: the time it was last read, and the time it last restarted. */
	public static long nowTicks, startTicks;

	/** The quick match's clock starts over from now. */
	public static void restartTimer()
	{
		startTicks = nowTicks = Clock2.nowMillis();
	}
}
