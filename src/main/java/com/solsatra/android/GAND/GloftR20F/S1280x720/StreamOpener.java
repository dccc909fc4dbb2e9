/*
 * Listening-side thread that polls every 20 ms until the Bluetooth helper reports a connected
 * device, then hands its output and input streams to NetworkSession and sets connState 2.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.bluetooth.BluetoothHelper;

final class StreamOpener extends Thread {

	StreamOpener() {
	}

	@Override
	public final void run() {
		while (true) {
			if (BluetoothHelper.isServerConnected()) {
				break;
			}
			try {
				Thread.sleep(20L);
			} catch (Exception e) {
				Clock.logException(e);
			}
		}

		NetworkSession.outStream = BluetoothHelper.getOutputStream();
		NetworkSession.inStream = BluetoothHelper.getInputStream();
		NetworkSession.connState = 2;
	}
}
