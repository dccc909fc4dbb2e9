/*
 * Runs when the load timer fires. It hides the WebView, dismisses the loading dialog and shows an
 * error dialog whose OK button and cancel both close the IGP dialog through the listener classes.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;
import android.view.View;

import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.lcdui.a_2;

/**
 * Displays a dialog when the page load times out. Runs on main activity UI Thread.
 */
final class ShowLoadErrorDialogTask implements Runnable {
 
	final LoadTimeoutTask owner;

	ShowLoadErrorDialogTask(LoadTimeoutTask param) {
		this.owner = param;
	}

	@Override
	public final void run() {
		// owner.owner is the FreemiumWebViewClient that armed the timer; a null WebView is
		// skipped.
		if (this.owner.owner.activity.webView != null) {
			this.owner.owner.activity.webView.setVisibility(View.INVISIBLE);
		}
		
		try {
			this.owner.owner.activity.dismissLoadingDialog();
			a_2 dialog = new a_2(this.owner.owner.activity.getContext());
 
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					NativeUtils2.getActivity().getString(IGPFreemiumActivity.buttonTextIds[IGPFreemiumActivity.languageIndex]),
					new LoadErrorOkListener(this));

			dialog.setOnCancelListener(new LoadErrorCancelListener(this));
			// Button and message text use the shared languageIndex, which must be valid for both
			// id arrays. Any failure here is swallowed and no dialog appears.
			dialog.setMessage(NativeUtils2.getActivity().getString(IGPFreemiumActivity.errorMessageIds[IGPFreemiumActivity.languageIndex]));
			// Outside touches do not cancel, so only OK or back, through the cancel listener,
			// closes the IGP dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} catch (Exception exception) {}
	}
}
