package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * The host's text input (a system dialog with one text field) for a field the user types: the
 * name entry opens it in GameState.mode 5 and 6, the terms' two user fields. Its answer waits here
 * until the game's frame takes it: closed once the dialog is closed, typed the text (null when it
 * was cancelled).
 */
final class TextInput
{
	static volatile boolean closed;
	static volatile String typed;

	static void ask(final String text)
	{
		closed = false;
		typed = null;
		final Activity activity = NativeUtils2.getActivity();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				final EditText field = new EditText(activity);
				field.setSingleLine(true);
				field.setText(text);
				new AlertDialog.Builder(activity).setView(field)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(final DialogInterface dialog, final int which)
							{
								typed = field.getText().toString();
								closed = true;
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							public void onCancel(final DialogInterface dialog)
							{
								closed = true;
							}
						}).show();
			}
		});
	}
}
