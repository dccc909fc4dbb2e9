/*
 * Timer task posted by FreemiumWebViewClient after 15 seconds; it switches to the activity's UI
 * thread to show the load-error dialog.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.wrapper.NativeUtils2;

final class LoadTimeoutTask implements Runnable {
	final FreemiumWebViewClient owner;

	LoadTimeoutTask(FreemiumWebViewClient param) {
		this.owner = param;
	}

	@Override
	public final void run() {
		NativeUtils2.getActivity().runOnUiThread(new ShowLoadErrorDialogTask(this));
	}
}
