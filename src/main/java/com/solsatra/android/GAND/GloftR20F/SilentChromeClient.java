/*
 * Chrome client whose onConsoleMessage returns true, marking every page console message as handled
 * so the default logging does not run.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client that swallows all console messages.
 */
final class SilentChromeClient extends WebChromeClient {
	/**
	 * The activity argument is ignored.
	 */
	SilentChromeClient(IGPFreemiumActivity igpFreemiumActivity) {}

	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return true;
	}
}
