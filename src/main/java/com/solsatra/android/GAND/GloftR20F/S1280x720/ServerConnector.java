/*
 * Connecting-side thread: it sets connState 1 and connects to the device at the given list
 * position. Once the handshake is done it takes the helper's streams and sets connState 2. A false
 * result from the connect call sets connState 4, and this comes last.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.bluetooth.BluetoothHelper;

final class ServerConnector extends Thread {
	private final int serverId;

	ServerConnector(final int serverId) {
		this.serverId = serverId;
	}

	@Override
	public final void run() {
		NetworkSession.connState = 1;

		final boolean ready = BluetoothHelper.connectToDevice(serverId);

		if (BluetoothHelper.isHandshakeDone()) {
			NetworkSession.outStream = BluetoothHelper.getOutputStream();
			NetworkSession.inStream = BluetoothHelper.getInputStream();
			NetworkSession.connState = 2;
		}

		if (!ready) {
			NetworkSession.connState = 4;
		}
	}
}
