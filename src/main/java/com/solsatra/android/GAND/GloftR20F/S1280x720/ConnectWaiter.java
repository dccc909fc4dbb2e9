/*
 * Thread that waits 300 ms, polls every 20 ms until the Bluetooth helper is ready, then starts
 * discovery, logging any exception.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.bluetooth.BluetoothHelper;

final class ConnectWaiter extends Thread {

	@Override
	public final void run() {
		try {
			Thread.sleep(300L);
			while (!BluetoothHelper.isReady()) {
				Thread.sleep(20L);
			}
			BluetoothHelper.startDiscovery();
		} catch (Exception e) {
			Clock.logException(e);
		}
	}
}
