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
}
