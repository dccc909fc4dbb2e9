/*
 * Runnable that dismisses and clears the activity's progress dialog, then notifies NativeUtils2;
 * any exception is swallowed.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * Dismisses the progress dialog.
 */
final class DismissProgressTask implements Runnable {
	private IGPFreemiumActivity activity;

	DismissProgressTask(IGPFreemiumActivity param) {
		activity = param;
	}

	@Override
	public final void run() {
		try {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// If dismiss throws, this assignment and the notification are both skipped.
			activity.progressDialog = null;
			NativeUtils2.onDialogDismissed();
		} catch (Exception ex) {}
	}
}
