/*
 * Callback that receives the ad web view once fg.FV decides its page load is complete.
 */
package com.google.android.gms.common;

public interface fi {
	void a(final ff webView);
}
