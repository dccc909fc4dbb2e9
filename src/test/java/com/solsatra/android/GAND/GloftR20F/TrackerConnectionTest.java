package com.solsatra.android.GAND.GloftR20F;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solsatra.federation.FederationServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The tracker's sender: a batch goes to the game's server (its stand-in); a server that is down is reported as an error. */
@RunWith(GameTestRunner.class)
public class TrackerConnectionTest {
    private static final String BATCH = "{\"events\":[{\"type\":1,\"data\":{\"ts\":1,\"1\":\"goal\"}}]}";

    private DeviceInfoCodec shared;

    /** The tracker made here replaces the shared one the static calls act on: the next tests get theirs back. */
    @Before
    public void keepSharedTracker() {
        shared = DeviceInfoCodec.instance;
    }

    @After
    public void restoreSharedTracker() {
        DeviceInfoCodec.instance = shared;
    }

    @Test
    public void batchIsSentAndServerDownIsReported() throws Exception {
        FederationServer server = new FederationServer(0);
        String url = "http://127.0.0.1:" + server.port() + "/ets";
        DeviceInfoCodec tracker = DeviceInfoCodec.create(url, "1.0", "uuid", "device", "name");

        ConnectionMonitor sent = send(tracker, url);
        assertTrue(sent.delayInfo.succeeded);
        assertEquals("200", sent.delayInfo.resultCode);

        server.stop();
        ConnectionMonitor failed = send(tracker, url);
        assertFalse(failed.delayInfo.succeeded);
        assertEquals(1, failed.delayInfo.retryCount);
        assertEquals(1402, tracker.lastErrorCode);
    }

    private static ConnectionMonitor send(DeviceInfoCodec tracker, String url) throws InterruptedException {
        ConnectionMonitor monitor = new ConnectionMonitor(url);
        monitor.errorReporter = tracker;
        monitor.delayInfo = new DelayInfo(1);
        monitor.request.connectWithBody(url, BATCH);
        monitor.request.thread.join(10000);
        monitor.checkResponse();
        return monitor;
    }
}
