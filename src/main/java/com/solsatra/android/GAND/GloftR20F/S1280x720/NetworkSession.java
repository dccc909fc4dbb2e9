/*
 * Static state and control for a two-device Bluetooth session. The listening side calls
 * startStreams and waits in StreamOpener; the connecting side calls enterWaitMode, loadServerList
 * and connectAsync, which runs ServerConnector. Both end with the streams set and connState 2,
 * after which startThreads runs SendLoop and ReceiveLoop on the shared sendRunning flag. Outgoing
 * pages go through setPage, snapshotPages and buildSavePacket. Incoming pages land in pageCache, a
 * 20-slot ring that ReceiveLoop fills at writeIndex and readers drain at readIndex through
 * fetchPage, awaitPage and advanceRead. Bluetooth calls here run only when platformStatus is 0,
 * which markReady sets.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.os.Build;

import com.solsatra.bluetooth.BluetoothHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class NetworkSession {
	/**
	 * Time the last ping was written; ReceiveLoop subtracts it for the RTT, and SendLoop uses it
	 * for the 25 ms ping interval while paused.
	 */
	static long lastPingSent;
	static long pingRtt;
	/**
	 * True when no ping is outstanding: SendLoop clears it on sending a ping and ReceiveLoop sets
	 * it when the echo arrives, so a new ping waits for the last one's echo.
	 */
	static boolean pingReady = true;
	static boolean pingEnabled = false;
	static int lastSendSize = 0;
	static int lastReceiveSize = 0;

	/**
	 * Values set in this code: 0 closed, 1 connecting, 2 streams ready (StreamOpener,
	 * ServerConnector), 4 connect call failed.
	 */
	static int connState = 0;
	/**
	 * Set by snapshotPages; SendLoop packs a packet only while this is true and then clears it.
	 */
	static boolean saveRequested = false;

	/**
	 * -1 until markReady sets 0; every Bluetooth-backed method here checks for 0 first.
	 */
	private static int platformStatus = -1;
	/**
	 * -1 before any session, 0 after startStreams, 1 after enterWaitMode; connectAsync and
	 * awaitPage's wait need 1.
	 */
	private static int sessionState = -1;
	private static String logPrefix = "RF2020_";
	static OutputStream outStream;
	private static Thread sendThread;
	static InputStream inStream;
	private static Thread receiveThread;
	/**
	 * Number of ring slots in pageCache; each slot holds a full set of pages, and index arithmetic
	 * is done modulo this value.
	 */
	static final int CACHE_PAGE_COUNT = 20;

	static int pageCount = 0;
	/**
	 * While true, SendLoop holds back data packets and pings every 25 ms instead of after 5 ms
	 * without a data write.
	 */
	public static boolean paused = false;
	public static boolean receivePaused = false;
	/**
	 * Set by startThreads and on each received packet; ReceiveLoop's catch treats more than 10 s
	 * since then as a lost connection.
	 */
	static long lastReceiveTime = -1;
	/**
	 * Time of the last write of any kind; SendLoop sends a keep-alive once this is more than 1 s
	 * old.
	 */
	static long lastActivityTime = -1;
	/**
	 * -1 until the first packet arrives and again after stopThreads, which turns off ReceiveLoop's
	 * ten-second silence check.
	 */
	static long lastReceiveCheck = -1;

	public static void setPingEnabled(final boolean enabled) {
		pingEnabled = enabled;
	}

	/**
	 * Stores the array itself, not a copy, and sets the page's pending bit; snapshotPages later
	 * clones the pages and copies the pending mask for SendLoop.
	 */
	public static synchronized void setPage(final int index, final byte[] data) {
		if (index <= pageCount) {
			markPending(index);
			pages[index] = data;
		}
	}

	/**
	 * Sets the local Bluetooth name to logPrefix followed by the message, only once platformStatus
	 * is 0.
	 */
	public static void logMessage(final String message) {
		if (platformStatus == 0) {
			BluetoothHelper.setLocalName(logPrefix + message);
		}
	}

	/**
	 * Setting platformStatus to 0 turns on every Bluetooth-backed method in this class.
	 */
	public static void markReady(final int status) {
		platformStatus = 0;
	}

	public static void setConnState(final int state) {
		connState = state;
	}

	/**
	 * Runs only in wait mode (sessionState 1) with the platform ready; index is a position in the
	 * list from loadServerList, passed to ServerConnector.
	 */
	public static void connectAsync(final int index) {
		if (sessionState == 1 && index <= serverList.length && platformStatus == 0) {
			new ServerConnector(index).start();
		}
	}

	/**
	 * Allocates the outgoing page array, the snapshot array and the 20-slot cache of 31 pages
	 * each, and marks no page valid; setPage, snapshotPages and ReceiveLoop all use these arrays.
	 */
	public static void initPages(final int count) {
		pageCount = 31;
		pages = new byte[31][];
		savedPages = new byte[pageCount][];
		pageCache = new byte[CACHE_PAGE_COUNT][pageCount][];
		pageValidMask = 0;
	}

	/**
	 * Returns null before initPages has allocated the page array.
	 */
	public static synchronized byte[] getPage(final int index) {
		if (pages == null) {
			return null;
		}
		return pages[index];
	}

	public static synchronized void clearReservedPage(final int index) {
		if (pages != null && 29 < pageCount) {
			pages[29] = null;
		}
	}

	/**
	 * Bit i flags page i as changed; snapshotPages copies this mask and SendLoop clears it after
	 * packing.
	 */
	private static synchronized void markPending(final int index) {
		pendingMask |= 1 << index;
	}

	/**
	 * A valid page is returned without waiting from the slot after readIndex, e.g. readIndex 19
	 * reads slot 0; any other page goes through awaitPage.
	 */
	public static byte[] fetchPage(final int index) {
		if (index > pageCount) {
			return null;
		}
		if (!isValid(index)) {
			return awaitPage(index);
		}
		return pageCache[(readIndex + 1) % CACHE_PAGE_COUNT][index];
	}

	/**
	 * The class lock is held for the whole wait, so setPage, getPage and the mask methods block
	 * until this returns.
	 */
	public static synchronized byte[] awaitPage(final int index) {
		byte[] data = null;
		if (index <= pageCount) {
			// Pages not marked valid are kept by ReceiveLoop only in slot 0, so they are read from
			// there with no wait.
			if (!isValid(index)) {
				data = pageCache[0][index];
			} else {
				// Number of written but unread slots, e.g. writeIndex 2 and readIndex 18 give (2 -
				// 18 + 20) % 20 = 4.
				int backlog = (writeIndex - readIndex + CACHE_PAGE_COUNT) % CACHE_PAGE_COUNT;
				final long beginWait = Clock2.nowMillis();
				// Waits in 5 ms steps while nothing is unread and sessionState stays 1; after more
				// than 500 ms it returns null.
				while (backlog == 0 && sessionState == 1) {
					final long waited = Clock2.nowMillis() - beginWait;
					if (waited <= 500) {
						try {
							Thread.sleep(5);
							// Time slept is added to GameState's running sleep total.
							GameState.sleepStep = 5;
							GameState.sleepTotal += GameState.sleepStep;
						} catch (Exception exception) {
						}
					} else {
						return data;
					}
					backlog = (writeIndex - readIndex + CACHE_PAGE_COUNT) % CACHE_PAGE_COUNT;
				}

				// A backlog of 0 here means the wait ended because sessionState is no longer 1, so
				// readIndex jumps to the last filled slot, writeIndex - 1 modulo 20.
				if (backlog == 0) {
					readIndex = (writeIndex + CACHE_PAGE_COUNT - 1) % CACHE_PAGE_COUNT;
				}

				data = pageCache[readIndex][index];
			}
		}
		return data;
	}

	/**
	 * Clears the page in every slot; ReceiveLoop's copy-forward then carries null until a packet
	 * brings the page again.
	 */
	public static void invalidatePage(final int index) {
		if (pageCache != null) {
			for (int i = 0; i < CACHE_PAGE_COUNT; i++) {
				pageCache[i][index] = null;
			}

		}
	}

	/**
	 * Valid pages use the whole ring; pages not marked valid use slot 0 only.
	 */
	public static void markValid(final int index) {
		if (index < pageCount) {
			pageValidMask |= (1 << index);
		}
	}

	static boolean isValid(final int index) {
		return index <= pageCount && (pageValidMask & 1 << index) != 0;
	}

	/**
	 * Clamped to 16..2000 bytes, e.g. 1990 + 50 gives 2000 and 20 - 10 gives 16;
	 * generatePingPayload uses it as the full ping length.
	 */
	public static void adjustPacketSize(final int delta) {
		packetSize += delta;
		if (packetSize > 2000) {
			packetSize = 2000;
		}
		if (packetSize < 16) {
			packetSize = 16;
		}
	}

	public static boolean isConnected() {
		if (platformStatus == 0) {
			return BluetoothHelper.isReady();
		}
		return false;
	}

	/**
	 * Moves readIndex one slot only when an unread slot exists, so reading never passes writing;
	 * 19 wraps to 0.
	 */
	public static void advanceRead() {
		final int available = (writeIndex - readIndex + CACHE_PAGE_COUNT) % CACHE_PAGE_COUNT;
		if (available > 0) {
			++readIndex;
			readIndex %= CACHE_PAGE_COUNT;
		}
	}

	/**
	 * True when more than 6 slots are written but not read.
	 */
	public static boolean hasBacklog() {
		return (writeIndex - readIndex + CACHE_PAGE_COUNT) % CACHE_PAGE_COUNT > 6;
	}

	public static int backlogSize() {
		return (writeIndex - readIndex + CACHE_PAGE_COUNT) % CACHE_PAGE_COUNT;
	}

	/**
	 * Ping layout: type byte 86, a four-byte body length of packetSize - 5, then random bytes,
	 * e.g. 16 bytes give length 11; ReceiveLoop spots the echo by comparing the random body.
	 */
	public static void generatePingPayload() {
		pingPayload = new byte[packetSize];
		final Random rnd = new Random();
		rnd.nextBytes(pingPayload);
		pingPayload[0] = 86;
		final byte[] length = GameState.intToBytes(packetSize - 5);
		System.arraycopy((Object) length, 0, (Object) pingPayload, 1, 4);
	}

	/**
	 * Packet size goes back to its 16-byte minimum and pingReady to true, so the next ping can be
	 * sent at once.
	 */
	public static void resetPing() {
		packetSize = 16;
		pingPayload = null;
		lastPingSent = 0;
		pingRtt = 0;
		pingReady = true;
	}

	public static boolean isPingEnabled() {
		return pingEnabled;
	}

	public static long getPingRtt() {
		return pingRtt;
	}

	public static int getLastSendSize() {
		return lastSendSize;
	}

	public static int getLastReceiveSize() {
		return lastReceiveSize;
	}

	public static boolean isStreamReady() {
		return BluetoothHelper.isDiscoveryPending();
	}

	public static void prepareSession() {
		BluetoothHelper.disableBluetooth();
	}

	/**
	 * Runs only when platformStatus is 0: one device model has Bluetooth enabled, others are made
	 * discoverable, then the name prefix and the GameLauncher disconnect listener are set.
	 */
	public static void initSession() {
		if (platformStatus != -1 && platformStatus == 0) {
			if (Build.MODEL.equals("ASUS_Z00AD")) {
				BluetoothHelper.enableBluetooth();
			} else {
				BluetoothHelper.makeDiscoverable();
			}
			BluetoothHelper.setDeviceNamePrefix(logPrefix);
			BluetoothHelper.setDisconnectListener(connectionHandler);
		}
	}

	public static int getState() {
		return sessionState;
	}

	/** The other device's session state, as its last packet gave it (-1 before one came). */
	static int peerState = -1;

	public static int getPeerState() {
		return peerState;
	}

	/**
	 * Maps sessionState -1 to -1, 0 (after startStreams) to 1, and any other value to 0.
	 */
	public static int getStateCode() {
		if (sessionState != -1) {
			if (sessionState == 0) {
				return 1;
			}
			return 0;
		} else {
			return -1;
		}
	}

	public static int getConnState() {
		return connState;
	}

	private static void startWaitThread() {
		if (platformStatus == 0) {
			new ConnectWaiter().start();
		}
	}

	public static void flushSession() {
		if (platformStatus == 0) {
			BluetoothHelper.cancelDiscovery();
		}
	}

	/**
	 * Cancels discovery, waits 50 ms, then starts a new ConnectWaiter, which restarts discovery
	 * once the helper is ready.
	 */
	public static void restartSession() {
		flushSession();
		try {
			Thread.sleep(50L);
			GameState.sleepStep = 50;
			GameState.sleepTotal += GameState.sleepStep;
		} catch (Exception ex) {
		}
		startWaitThread();
	}

	/**
	 * Listening side: connState 1 now, and StreamOpener sets the streams and connState 2 once a
	 * device connects.
	 */
	public static void startStreams() {
		sessionState = 0;
		if (platformStatus == 0) {
			connState = 1;
			BluetoothHelper.startListening();
			new StreamOpener().start();
		}
	}

	public static void enterWaitMode() {
		sessionState = 1;
		startWaitThread();
	}

	/**
	 * Refreshes the cached names when the platform is ready; otherwise returns the last list, null
	 * if none was ever loaded.
	 */
	public static String[] loadServerList() {
		if (platformStatus == 0) {
			NetworkSession.serverList = BluetoothHelper.getDeviceNames();
		}
		return NetworkSession.serverList;
	}

	/**
	 * Both loops are stopped before the streams close; each close has its own catch so a failing
	 * output close still lets the input close, then helper connections close and every mask is
	 * cleared.
	 */
	public static void closeStreams() {
		try {
			connState = 0;
			stopThreads();
			try {
				outStream.close();
			} catch (Exception ex) {
			}
			try {
				inStream.close();
			} catch (Exception ex) {
			}
			BluetoothHelper.closeConnections();
			resetMasks();
			pageValidMask = 0;
		} catch (Exception ex) {
		}
	}

	public static synchronized int getSavedMask() {
		return savedMask;
	}

	public static synchronized void resetMasks() {
		savedMask = 0;
		pendingMask = 0;
	}

	/**
	 * Packs each page whose savedMask bit is set and whose snapshot is non-null as an index byte,
	 * a two-byte length and its data. With compression the five-byte header (type 96, four-byte
	 * length) wraps the deflated records; without it the header covers the raw records. E.g. pages
	 * 2 (10 bytes) and 5 (4 bytes) give 13 + 7 = 20 record bytes, 25 bytes sent uncompressed.
	 */
	static byte[] buildSavePacket() {
		int numPages = 0;
		byte[] output = null;
		for (int i = 0; i < 32; ++i) {
			if ((savedMask & 1 << i) != 0 && savedPages[i] != null) {
				numPages += savedPages[i].length + 3;
			}
		}
		int offset;
		if (compressEnabled) {
			output = new byte[numPages];
			offset = 0;
		} else {
			output = new byte[numPages + 5];
			offset = 5;
			output[0] = 96;
			final byte[] pageCountBytes = GameState.intToBytes(numPages);
			System.arraycopy((Object) pageCountBytes, 0, (Object) output, 1, 4);
		}
		for (int j = 0; j < 32; ++j) {
			if ((savedMask & 1 << j) != 0 && savedPages[j] != null) {
				output[offset++] = (byte) j;
				final byte[] pageSizeBytes = GameState.shortToBytes((short) savedPages[j].length);
				System.arraycopy((Object) pageSizeBytes, 0, (Object) output, offset, 2);
				offset += 2;
				System.arraycopy((Object) savedPages[j], 0, (Object) output, offset, savedPages[j].length);
				offset += savedPages[j].length;
			}
		}
		// The deflater and its buffer are shared static objects, so both are reset before each
		// use.
		if (compressEnabled) {
			try {
				deflateBuffer.reset();
				deflater.reset();
				deflater.setInput(output);
				deflater.finish();
				final byte[] buf = new byte[1024];
				while (!deflater.finished()) {
					final int count = deflater.deflate(buf);
					deflateBuffer.write(buf, 0, count);
				}
				final byte[] compressed = deflateBuffer.toByteArray();
				output = new byte[compressed.length + 5];
				output[0] = 96;
				final byte[] pageCountBytes2 = GameState.intToBytes(compressed.length);
				System.arraycopy((Object) pageCountBytes2, 0, (Object) output, 1, 4);
				System.arraycopy((Object) compressed, 0, (Object) output, 5, compressed.length);
			} catch (Exception e) {
			}
		}
		return output;
	}

	/**
	 * Cloning freezes the pages, so setPage calls after this do not change what SendLoop packs;
	 * saveRequested tells SendLoop a snapshot is waiting.
	 */
	public static void snapshotPages() {
		saveRequested = true;
		savedMask = pendingMask;
		for (int i = 0; i < pageCount; ++i) {
			if (pages[i] != null) {
				savedPages[i] = pages[i].clone();
			} else {
				savedPages[i] = null;
			}
		}
	}

	/**
	 * Stops any earlier pair first; each start wraps the same Runnable in a new Thread, and
	 * lastReceiveTime is set so the ten-second check counts from now.
	 */
	public static void startThreads() {
		stopThreads();
		(sendThread = new Thread(sendLoop)).setPriority(10);
		sendThread.start();
		(receiveThread = new Thread(receiveLoop)).setPriority(10);
		receiveThread.start();
		lastReceiveTime = Clock2.nowMillis();
		sendRunning = true;
	}

	/**
	 * Clearing sendRunning ends both loops; each thread then gets up to 1 s to finish, and
	 * lastReceiveCheck -1 turns off the silence timeout.
	 */
	public static void stopThreads() {
		sendRunning = false;
		lastReceiveCheck = -1;
		try {
			if (sendThread != null && sendThread.isAlive()) {
				sendThread.join(1000);
			}
			Thread.sleep(20L);
			if (receiveThread != null && receiveThread.isAlive()) {
				receiveThread.join(1000);
			}
			Thread.sleep(20L);
			GameState.sleepStep = 20;
			GameState.sleepTotal += GameState.sleepStep;
			sendThread = null;
			receiveThread = null;
		} catch (Exception ex3) {
		}
	}

	public static boolean isRunning() {
		return sendRunning;
	}

	public static void loadSessionInfo() {
		if (platformStatus == 0) {
			NetworkSession.sessionInfo = BluetoothHelper.getLocalName();
		}
	}

	public static String getSessionInfo() {
		return NetworkSession.sessionInfo;
	}

	public static String getRemoteInfo() {
		if (platformStatus == 0) {
			return BluetoothHelper.getBluetoothName();
		}
		return "";
	}

	public static void logSessionInfo() {
		if (platformStatus == 0) {
			BluetoothHelper.setLocalName(sessionInfo);
		}
	}

	public static boolean isReadyToSend() {
		if (platformStatus == 0) {
			return BluetoothHelper.isAclConnected();
		}
		return false;
	}

	private static String[] serverList;
	private static String sessionInfo;
	static byte[][][] pageCache;
	private static byte[][] pages;
	private static byte[][] savedPages;
	/**
	 * Slot ReceiveLoop fills next; volatile so reader threads see its changes.
	 */
	static volatile int writeIndex = 0;
	private static volatile int readIndex = 0;
	private static int pageValidMask = 0;
	private static int pendingMask = 0;
	private static int savedMask = 0;
	private static int packetSize = 16;
	static byte[] pingPayload;
	/**
	 * Set by ReceiveLoop when a peer's ping arrives; SendLoop writes pongPayload and clears it.
	 */
	static boolean pongPending = false;
	static byte[] pongPayload;
	static boolean sendRunning;
	/**
	 * Both devices must agree, since ReceiveLoop inflates type-96 bodies only when this is true
	 * and buildSavePacket deflates only then.
	 */
	static boolean compressEnabled = true;
	private static Deflater deflater;
	static Inflater inflater;
	private static ByteArrayOutputStream deflateBuffer;
	static ByteArrayOutputStream inflateBuffer;
	static long lastSendTime;
	/**
	 * Registered with the Bluetooth helper as the disconnect listener in initSession.
	 */
	static GameLauncher connectionHandler;

	static {
		new Object();
		sendRunning = false;
		deflater = new Deflater();
		inflater = new Inflater();
		deflateBuffer = new ByteArrayOutputStream();
		inflateBuffer = new ByteArrayOutputStream();
		connectionHandler = new GameLauncher();
		sendLoop = new SendLoop();
		receiveLoop = new ReceiveLoop();
	}

	private static Runnable sendLoop;
	private static Runnable receiveLoop;

}
