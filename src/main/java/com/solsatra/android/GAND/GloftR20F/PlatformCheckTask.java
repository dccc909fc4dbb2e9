/*
 * Runnable that passes NativeUtils.sp a value built from NativeUtils.tm() and the request's
 * delayMillis. It then resolves the request's key to a numeric service id and gives it to
 * NativeUtils.checkPlatformService. When that check fails, it calls MIDlet.bZi.Kt(), starts
 * ExitActivity in a cleared new task with the request's extra flag, waits 500 ms and calls
 * MIDlet.bZi.Kw().
 */
package com.solsatra.android.GAND.GloftR20F;

import android.content.Intent;
import android.os.Build;

import com.solsatra.android.wrapper.NativeUtils;
import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.midlet.MIDlet;

/**
 * Checks with the Platform Service.
 */
final class PlatformCheckTask implements Runnable {
	private KeyManager request;

	PlatformCheckTask(KeyManager request) {
		this.request = request;
	}

	@Override
	public final void run() {
		long out = NativeUtils.tm();
		out = out % 800;
		// Example: a tm() result of 12345 gives 12345 % 800 = 345, times 100 = 34500, to which
		// delayMillis * 50 is added.
		out *= 100;

		NativeUtils.sp(out + request.delayMillis * 50);
		
		long serviceId = 0L;
		String key = NativeUtils2.resolveKey(new String(request.keyBytes));
		if (key != null) {
			try {
				// A null or non-numeric key leaves serviceId at 0.
				serviceId = Long.parseLong(key);
			} catch (NumberFormatException ex) {}
		}

		if (!NativeUtils.checkPlatformService(serviceId)) {
			try {
				MIDlet.bZi.Kt();
				
				if (Build.VERSION.SDK_INT < 15) {
					try {
						Thread.sleep(500);
						MIDlet.bZi.Kt();
					} catch (Exception ex) {}
				}
				
				Intent intent = new Intent(NativeUtils2.getActivity(), ExitActivity.class);
				// These flags let the activity start in a new task that replaces the existing one
				// and stays out of recents.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra(request.getExtraKey(), true);
				NativeUtils2.getActivity().startActivity(intent);
			} catch (Exception ex) {} 

			try {
				Thread.sleep(500);
			} catch (Exception ex) {}

			MIDlet.bZi.Kw();
		}
	}
}
