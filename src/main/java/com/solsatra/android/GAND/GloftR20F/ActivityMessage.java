package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Shows a warning (the extra warning_message) in a dialog that takes no key and can't be
 * cancelled; its one button ends the game's task.
 */
public class ActivityMessage extends Activity
{
	/** The extra the task-ending activity is started with. */
	final byte[] extraKey = "exit".getBytes();

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation("portrait".equals(getIntent().getStringExtra("orientation")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		new AlertDialog.Builder(this)
			.setMessage(getIntent().getStringExtra("warning_message"))
			.setCancelable(false)
			.setOnKeyListener(new ConsumeAllKeyListener(this))
			.setPositiveButton(android.R.string.ok, new ClearTasksClickListener(this))
			.show();
	}
}
