package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The update download's dialog: the "downloading" text over a horizontal bar that the download
 * thread moves.
 */
final class ProgressDialog extends Dialog
{
	ProgressBar progressBar;

	ProgressDialog(Activity activity, boolean cancelable)
	{
		super(activity);
		setTitle(activity.getString(R.string.MIDlet_Name));
		setCancelable(cancelable);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);

		TextView text = new TextView(activity);
		text.setText(activity.getString(R.string.string_downloading));
		layout.addView(text);

		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(false);
		layout.addView(progressBar);

		setContentView(layout);
	}
}
