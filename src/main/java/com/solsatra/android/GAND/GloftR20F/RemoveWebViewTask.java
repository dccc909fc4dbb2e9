/*
 * Runnable that detaches the activity's WebView from its container, destroys it and clears the
 * reference; exceptions are swallowed.
 */
package com.solsatra.android.GAND.GloftR20F;

/**
 * Removes the WebView widget.
 */
final class RemoveWebViewTask implements Runnable {
	private IGPFreemiumActivity activity;

	RemoveWebViewTask(IGPFreemiumActivity igpFreemiumActivity) {
		activity = igpFreemiumActivity;
	}

	@Override
	public final void run() {
		try {
			// Removal comes before destroy. Any exception stops the later steps and leaves the
			// reference set.
			activity.webViewContainer.removeView(activity.webView);
			activity.webView.destroy();
			activity.webView.destroyDrawingCache();
			activity.setWebView(null);
		}
		catch (Exception ex) {}
	}
}
