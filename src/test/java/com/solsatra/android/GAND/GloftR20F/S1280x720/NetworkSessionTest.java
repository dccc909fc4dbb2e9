package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The two-device match link: pages go out through the send thread and come back through the receive thread. */
@RunWith(GameTestRunner.class)
public class NetworkSessionTest {
    private PipedOutputStream wire;

    @Before
    public void loopback() throws Exception {
        PipedInputStream in = new PipedInputStream(1 << 16);
        wire = new PipedOutputStream(in);
        NetworkSession.outStream = wire;
        NetworkSession.inStream = in;
        NetworkSession.initPages(31);
    }

    @After
    public void stop() {
        NetworkSession.stopThreads();
    }

    private static byte[] awaitPage(int index) throws InterruptedException {
        for (int i = 0; i < 200 && NetworkSession.fetchPage(index) == null; i++)
            Thread.sleep(10);
        return NetworkSession.fetchPage(index);
    }

    @Test
    public void pageSentComesBackOverTheLink() throws Exception {
        NetworkSession.setPage(3, new byte[] { 1, 2, 3 });
        NetworkSession.snapshotPages();
        NetworkSession.startThreads();
        assertArrayEquals(new byte[] { 1, 2, 3 }, awaitPage(3));
    }

    @Test
    public void aLinkThatClosesInAPacketEndsTheSession() throws Exception {
        NetworkSession.startThreads();
        wire.write(new byte[] { 96, 0, 0, 0, 3, 9 });
        wire.close();
        for (int i = 0; i < 500 && NetworkSession.isRunning(); i++)
            Thread.sleep(10);
        assertFalse(NetworkSession.isRunning());
    }

    @Test
    public void packetThatFailsToInflateIsDroppedAndTheLinkGoesOn() throws Exception {
        wire.write(new byte[] { 96, 0, 0, 0, 3, 9, 9, 9 });
        NetworkSession.startThreads();
        Thread.sleep(100);
        assertNull(NetworkSession.fetchPage(3));
        NetworkSession.setPage(3, new byte[] { 7 });
        NetworkSession.snapshotPages();
        assertArrayEquals(new byte[] { 7 }, awaitPage(3));
    }
}
