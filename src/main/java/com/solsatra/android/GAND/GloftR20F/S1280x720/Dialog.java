package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * The system dialog the GUI opens over the paused game (WidgetUtil.showDialog); its button closes
 * it and lets the game run again.
 */
final class Dialog
{
	static void show(final String title, final String text)
	{
		final Activity activity = NativeUtils2.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
						.setNeutralButton("Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, final int which)
							{
								GameState.setPaused(false);
							}
						}).show();
			}
		});
	}
}
