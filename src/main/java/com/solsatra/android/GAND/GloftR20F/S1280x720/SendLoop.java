/*
 * Send thread body, one pass every 5 ms while sendRunning. A pass writes a data packet when a
 * snapshot is waiting and sending is not paused, or else a new ping when pinging is on and no ping
 * is outstanding. It then writes any pong ReceiveLoop queued, and a six-byte keep-alive after more
 * than 1 s without a write. An IOException calls SettingsStore.handleDisconnect and the loop goes
 * on; other exceptions are ignored.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class SendLoop implements Runnable {

	@Override
	public final void run() {
		NetworkSession.sendRunning = true;

		byte[] payload = null;

		while (NetworkSession.sendRunning) {
			final long start = Clock2.nowMillis();

			try {
				long sendTime = 0;
				final int mask = NetworkSession.getSavedMask();
				// The mask is read under the class lock, and a packet is built only when a
				// snapshot is waiting, has pages marked and sending is not paused.
				if (NetworkSession.saveRequested && mask != 0 && !NetworkSession.paused) {
					payload = NetworkSession.buildSavePacket();
					NetworkSession.saveRequested = false;
					// Clearing saveRequested and both masks makes each snapshot get packed once.
					NetworkSession.resetMasks();
				}
				if (payload != null && !NetworkSession.paused) {

					NetworkSession.outStream.write(payload);
					NetworkSession.lastSendTime = Clock2.nowMillis();
					NetworkSession.lastSendSize = payload.length;
					sendTime = Clock2.nowMillis() - start;
					NetworkSession.lastActivityTime = Clock2.nowMillis();
				} else if (NetworkSession.pingEnabled && NetworkSession.pingReady && ((!NetworkSession.paused && Clock2.nowMillis() - NetworkSession.lastSendTime > 5) || (NetworkSession.paused && Clock2.nowMillis() - NetworkSession.lastPingSent > 25))) {

					NetworkSession.generatePingPayload();
					NetworkSession.outStream.write(NetworkSession.pingPayload);
					NetworkSession.lastPingSent = Clock2.nowMillis();
					NetworkSession.pingReady = false;
					NetworkSession.lastActivityTime = Clock2.nowMillis();
				}
				if (NetworkSession.pongPending) {
					NetworkSession.outStream.write(NetworkSession.pongPayload);
					NetworkSession.pongPending = false;
					NetworkSession.lastActivityTime = Clock2.nowMillis();
				}
				if (sendTime > 100) {
					Clock.log("[MP][SEND] Send data time exceed 100 ms!!!!!!!!!!!! Actual send data time : " + sendTime + " ms.");
				}
				if (Clock2.nowMillis() - NetworkSession.lastActivityTime > 1000) {
					// Fixed six-byte packet written after more than 1 s without any write, so the
					// peer's ten-second silence check does not fire.
					payload = new byte[] { 13, 0, 0, 0, 1, 1 };
					NetworkSession.outStream.write(payload);
					NetworkSession.lastActivityTime = Clock2.nowMillis();
				}

				Thread.sleep(5L);
				// Cleared so a packet is written in only one pass.
				payload = null;

			} catch (java.io.IOException e) {
				Clock.log("[MP][SEND] Connection lost: " + e);
				SettingsStore.handleDisconnect();
			} catch (Exception e) {
				// Not handled
			}
		}

		NetworkSession.sendRunning = false;
	}

}
