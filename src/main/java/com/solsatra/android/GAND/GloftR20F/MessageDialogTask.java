/*
 * Shows an alert titled with the app name, with SdkState.exceptionMessage rendered as HTML. Both
 * its Ok button and a cancel lead to the callback's onCancel.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.app.AlertDialog;
import android.text.Html;

import com.solsatra.android.wrapper.NativeUtils2;

final class MessageDialogTask implements Runnable
{
	final UpdateCallback callback;

	/**
	 * The SdkState argument is not kept; the message is read from the static SdkState field.
	 */
	MessageDialogTask(SdkState sdkState, UpdateCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		// Builds and shows a dialog, so it has to run on the UI thread.
		AlertDialog.Builder builder = new AlertDialog.Builder(NativeUtils2.getContext());
		builder.setTitle(SdkState.activity.getString(R.string.MIDlet_Name));
		builder.setMessage(Html.fromHtml(SdkState.exceptionMessage));
		builder.setNeutralButton("Ok", new CancelButtonListener(this));
		builder.setOnCancelListener(new DialogCancelListener(this));
		builder.create().show();
	}
}
