/*
 * Runnable that builds the IGP dialog on NativeUtils2's activity, stores it in the static
 * dialogInstance and shows it.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.os.Build;

import com.solsatra.android.wrapper.NativeUtils2;

/**
 * Creates and shows the IGP dialog.
 */
final class ShowFreemiumDialogTask implements Runnable {
	@Override
	public final void run() {
		// Only API level 28 gets NoFullscreenDialogTheme; every other level uses
		// NoBorderDialogTheme.
		if (Build.VERSION.SDK_INT == 28){
			IGPFreemiumActivity.dialogInstance = new IGPFreemiumActivity(NativeUtils2.getActivity(), R.style.NoFullscreenDialogTheme);
		}
		else{
			IGPFreemiumActivity.dialogInstance = new IGPFreemiumActivity(NativeUtils2.getActivity(), R.style.NoBorderDialogTheme);			
		}
		IGPFreemiumActivity.dialogInstance.show();
	}
}
