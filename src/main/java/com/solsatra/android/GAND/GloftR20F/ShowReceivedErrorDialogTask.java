/*
 * Shows the error dialog after the WebView reports a load error. It hides the WebView passed in,
 * dismisses the loading dialog, and shows a dialog where OK or cancel closes the IGP dialog.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.lcdui.a_2;

/**
 * Displays a dialog on page load error. Runs on main activity UI Thread.
 */
final class ShowReceivedErrorDialogTask implements Runnable {
	final FreemiumWebViewClient owner;

	private WebView webView;

	ShowReceivedErrorDialogTask(FreemiumWebViewClient param, WebView webView) {
		this.owner = param;
		this.webView = webView;
	}

	@Override
	public final void run() {
		// This runs before the try, so an exception here propagates instead of being swallowed.
		this.webView.setVisibility(View.INVISIBLE);
		try {
			this.owner.activity.dismissLoadingDialog();
			a_2 dialog = new a_2(this.owner.activity.getContext());

			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					NativeUtils2.getActivity().getString(IGPFreemiumActivity.buttonTextIds[IGPFreemiumActivity.languageIndex]),
					new ReceivedErrorOkListener(this));

			dialog.setOnCancelListener(new ReceivedErrorCancelListener(this));
			// Text comes from the shared languageIndex, which must be valid for both id arrays;
			// any failure in this block is swallowed and no dialog appears.
			dialog.setMessage(NativeUtils2.getActivity().getString(IGPFreemiumActivity.errorMessageIds[IGPFreemiumActivity.languageIndex]));
			// Outside touches do not cancel, so only OK or back closes the IGP dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception localException) {}
	}
}
