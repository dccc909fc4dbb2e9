package com.solsatra.android.wrapper;

import android.app.Activity;
import android.view.View;

/**
 * Full screen for the game's activity: the system bars are hidden (immersive mode) and hidden
 * again whenever they come back.
 */
public final class DisplayUtils
{
	/** Hides the status and navigation bars; a swipe shows them for a while (sticky immersive). */
	public static void enterImmersiveMode(final Activity activity)
	{
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Enters immersive mode on the UI thread and watches the system bars: when they come back,
	 * {@link ImmersiveModeListener} hides them again after a delay.
	 */
	public static void useImmersiveMode(final Activity activity)
	{
		final ImmersiveModeListener listener = new ImmersiveModeListener(activity);
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(listener);
		activity.runOnUiThread(new ImmersiveModeRunnable(listener));
	}
}
