package com.solsatra.android.GAND.GloftR20F;

import android.app.ProgressDialog;

/**
 * Shows progress dialog
 */
final class ShowProgressTask implements Runnable {
	private IGPFreemiumActivity activity;
	private String message;

	/**
	 * param2 is the text shown next to the spinner.
	 */
	ShowProgressTask(IGPFreemiumActivity param, String param2) {
		activity = param;
		message = param2;
	}

	@Override
	public final void run() {
		try {
			// Dismisses any earlier loading dialog first, so only one progress dialog is held in
			// activity.progressDialog.
			activity.dismissLoadingDialog();
			// Back press shows a toast instead of closing this dialog, and touches outside are
			// ignored, so the user cannot dismiss it.
			activity.progressDialog = new BackPressToastDialog(activity, IGPFreemiumActivity.contentView.getContext());
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage(message);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.show();
		}
		catch (Exception ex) {}
	}
}
