/*
 * Dialog that answers a back press with a long toast of the back-press message for the activity's
 * current language. Stopping the dialog drops its toast reference.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Context;
import android.widget.Toast;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * Progress dialog that shows a toast instead of closing on back press.
 */
final class BackPressToastDialog extends javax.microedition.lcdui.aj {
	private Toast toast;

	public BackPressToastDialog(IGPFreemiumActivity igpFreemiumActivity, Context context) {
		super(context);
		this.toast = null;
	}

	@Override
	public final void onBackPressed(){
		// super is not called, so the inherited back handling does not run. The message is chosen
		// by the shared languageIndex, which must be a valid index into backPressMessageIds.
		this.toast = Toast.makeText(NativeUtils2.getContext(),
				NativeUtils2.getActivity().getString(IGPFreemiumActivity.backPressMessageIds[IGPFreemiumActivity.languageIndex]), Toast.LENGTH_LONG);
		this.toast.setText(NativeUtils2.getActivity().getString(IGPFreemiumActivity.backPressMessageIds[IGPFreemiumActivity.languageIndex]));
		this.toast.show();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		this.toast = null;
	}
}
