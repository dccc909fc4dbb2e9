/*
 * Receive thread body: while sendRunning, it polls the input stream, reads a one-byte type, a
 * four-byte length and that many bytes, and dispatches on the type. Type 96 carries page records,
 * inflated when compression is on and written into the next pageCache slot; type 86 is either the
 * echo of this side's ping, which sets the RTT, or the peer's ping, queued for SendLoop to echo.
 * Ten seconds without a packet calls SettingsStore.handleDisconnect, and a stream IOException also
 * ends the loop.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;

final class ReceiveLoop implements Runnable {

	@Override
	public final void run() {
		// The loop sets the shared flag itself, so it runs even before startThreads sets it;
		// stopThreads clearing it ends this loop and SendLoop.
		NetworkSession.sendRunning = true;

		while (NetworkSession.sendRunning) {
			final long start = Clock2.nowMillis();

			try {
				long recDataTime = 0L;
				// Checking available() first keeps read from blocking, so the loop still sees
				// sendRunning go false; while receivePaused, data stays queued in the stream.
				if (!NetworkSession.receivePaused && NetworkSession.inStream.available() > 0) {

					final int msgType = NetworkSession.inStream.read();
					final byte[] length = new byte[4];
					int headerRead = 0;
					// One read may return fewer than four bytes, so it repeats; -1 means the peer
					// closed.
					while (headerRead < 4) {
						final int n = NetworkSession.inStream.read(length, headerRead, 4 - headerRead);
						if (n < 0) {
							throw new IOException("Connection closed");
						}
						headerRead += n;
					}
					final int dataLength = com.solsatra.android.GAND.GloftR20F.OfflineBanNotifier.bytesToInt(length);
					// A negative length is raised as an IOException, which ends the loop like a
					// closed stream.
					if (dataLength < 0) {
						throw new IOException("Invalid packet length: " + dataLength);
					}
					final ByteArrayOutputStream received = new ByteArrayOutputStream();
					// The chunk is at most 1 KB; for length 0 it is empty and the body is an empty
					// array.
					final byte[] chunk = new byte[Math.min(dataLength, 1024)];
					int bytesRead = readInto(received, chunk, dataLength);
					// Keeps reading in 5 ms steps until the body is complete or sendRunning is
					// cleared.
					while (bytesRead < dataLength && NetworkSession.sendRunning) {
						Thread.sleep(5L);
						bytesRead += readInto(received, chunk, dataLength - bytesRead);
					}
					final byte[] buffer = received.toByteArray();
					// Both times are refreshed for any packet type; the ten-second checks below
					// and in the catch use them.
					NetworkSession.lastReceiveCheck = Clock2.nowMillis();
					NetworkSession.lastReceiveTime = Clock2.nowMillis();
					if (msgType == 96) {
						// a packet that fails to inflate is dropped
						unpack: {
							byte[] data = buffer;
							if (NetworkSession.compressEnabled) {
								try {
									NetworkSession.inflateBuffer.reset();
									NetworkSession.inflater.reset();
									NetworkSession.inflater.setInput(buffer);
									final byte[] buf = new byte[1024];
									while (!NetworkSession.inflater.finished()) {
										final int count = NetworkSession.inflater.inflate(buf);
										// An inflate that returns 0 while needing input or a
										// dictionary means the body is cut short; without this
										// check the loop would never end.
										if (count == 0 && (NetworkSession.inflater.needsInput() || NetworkSession.inflater.needsDictionary())) {
											throw new DataFormatException("Incomplete compressed data");
										}
										NetworkSession.inflateBuffer.write(buf, 0, count);
									}
									data = NetworkSession.inflateBuffer.toByteArray();
								} catch (Exception e) {
									break unpack;
								}
							}
							// The new slot starts as a copy of the previous slot's valid pages, so
							// pages missing from this packet keep their last value; e.g.
							// writeIndex 0 gives prevIndex 19.
							final int prevIndex = (NetworkSession.writeIndex + NetworkSession.CACHE_PAGE_COUNT - 1) % NetworkSession.CACHE_PAGE_COUNT;
							for (int i = 0; i < NetworkSession.pageCount; ++i) {
								if (NetworkSession.isValid(i)) {
									NetworkSession.pageCache[NetworkSession.writeIndex][i] = NetworkSession.pageCache[prevIndex][i];
								}
							}
							// Records are a page index byte, a two-byte big-endian length and that
							// many bytes, e.g. bytes 3, 0x01, 0x02 start a 258-byte record for
							// page 3.
							for (int pos = 0; pos < data.length;) {
								final int idx = data[pos++];
								final int length2 = ((data[pos++] << 8) & 0xFF00) | (data[pos++] & 0xFF);
								// A record with an out-of-range index or a length past the end is
								// skipped, and pos still moves past it.
								if (idx >= 0 && idx < NetworkSession.pageCount && pos + length2 <= data.length) {
									// Pages not marked valid always go to slot 0, where awaitPage
									// reads them; valid pages go to the slot being filled.
									final int w = NetworkSession.isValid(idx) ? NetworkSession.writeIndex : 0;
									NetworkSession.pageCache[w][idx] = new byte[length2];
									System.arraycopy(data, pos, NetworkSession.pageCache[w][idx], 0, length2);
								}
								pos += length2;
							}
							// The slot is published only after it is filled; the index wraps
							// modulo 20, e.g. 19 to 0.
							NetworkSession.writeIndex = ++NetworkSession.writeIndex % NetworkSession.CACHE_PAGE_COUNT;
						}
						// The size counts the five-byte header and is recorded even when inflation
						// failed.
						NetworkSession.lastReceiveSize = buffer.length + 5;
						recDataTime = Clock2.nowMillis() - start;
					} else if (msgType == 86) {
						// This side's own ping comes back with the same random body, so it is
						// compared with pingPayload minus its five header bytes.
						if (NetworkSession.pingPayload != null && Arrays.equals(buffer, Arrays.copyOfRange(NetworkSession.pingPayload, 5, NetworkSession.pingPayload.length))) {
							NetworkSession.pingReady = true;
							NetworkSession.pingRtt = Clock2.nowMillis() - NetworkSession.lastPingSent;
							if (NetworkSession.pingRtt > 100L) {
								Clock.log("[PING] Ping RTT exceed 100 ms!!!!!!!!!! Ping RTT : " + NetworkSession.pingRtt + " ms");
							}
						} else {
							// Any other type-86 packet is the peer's ping: header and body are
							// rebuilt as received so SendLoop can write it back unchanged.
							NetworkSession.pongPayload = new byte[dataLength + 5];
							NetworkSession.pongPayload[0] = 86;
							final byte[] len = GameState.intToBytes(dataLength);
							System.arraycopy(len, 0, NetworkSession.pongPayload, 1, 4);
							System.arraycopy(buffer, 0, NetworkSession.pongPayload, 5, buffer.length);
							NetworkSession.pongPending = true;
						}
					}
				}
				if (recDataTime > 100L) {
					Clock.log("[MP][RECEIVE] Receive data time exceed 100 ms!!!!!!!!!! Actual receive time : " + recDataTime + " ms.");
				}
				// More than 10 s since the last packet calls handleDisconnect but keeps looping;
				// the check is off while lastReceiveCheck is -1.
				if (NetworkSession.lastReceiveCheck != -1 && Clock2.nowMillis() - NetworkSession.lastReceiveCheck > 10000) {
					SettingsStore.handleDisconnect();
				}
				Thread.sleep(5L);
			} catch (Exception e) {
				// Stream errors always disconnect and end the loop; other exceptions disconnect
				// only after 10 s without a packet, and the loop continues.
				final boolean streamError = e instanceof IOException;
				if (streamError || (NetworkSession.lastReceiveTime > 0 && Clock2.nowMillis() - NetworkSession.lastReceiveTime > 10000)) {
					Clock.log("[MP] Close connection because thread error");
					SettingsStore.handleDisconnect();
					if (streamError) {
						break;
					}
				}
			}
		}

		NetworkSession.sendRunning = false;
	}

	/**
	 * Reads at most the chunk size or what is left and appends what arrives; -1 becomes an
	 * IOException so a closed stream ends the loop.
	 */
	private static int readInto(final ByteArrayOutputStream out, final byte[] chunk, final int remaining) throws IOException {
		final int count = NetworkSession.inStream.read(chunk, 0, Math.min(chunk.length, remaining));
		if (count < 0) {
			throw new IOException("Connection closed");
		}
		if (count > 0) {
			out.write(chunk, 0, count);
		}
		return count;
	}

}
