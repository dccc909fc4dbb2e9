package com.solsatra.core.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;
import com.solsatra.android.GAND.GloftR20F.Start;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import com.solsatra.android.GAND.GloftR20F.TrackerProbe;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import javax.microedition.midlet.MIDlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(GameTestRunner.class)
public class PlatformBridgeTest {
    @Before
    public void launch() {
        MIDlet.caa = true;
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // An installed app is signed; the host's package record has no signature until given one.
        shadowOf(start.getPackageManager()).getInternalMutablePackageInfo(start.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        PlatformDispatcher.initialize();
    }

    @After
    public void reset() {
        MIDlet.caa = false;
    }

    /** The sign-in service refuses the friends permission: on the next resume the game is told it was not granted. */
    @Test
    public void refusedPermissionIsReportedOnResume() {
        GameState.permissionGranted = true;
        PlatformDispatcher.postSecondAction();
        shadowOf(Looper.getMainLooper()).idle();
        PlatformBridge.onResume();
        assertFalse(GameState.permissionGranted);
        assertFalse(PlatformDispatcher.isEnabled());
    }

    /** The sign-in service refuses the login: the failure is reported to the tracker with no user id. */
    @Test
    public void refusedLoginIsReported() {
        TrackerProbe.start();
        PlatformDispatcher.postFirstAction();
        shadowOf(Looper.getMainLooper()).idle();
        PlatformBridge.onResume(); // back from the sign-in screen
        assertTrue(TrackerProbe.events().toString(), TrackerProbe.events().contains("51820 52015 52009"));
    }

    /** Under another platform type the login is not tried. */
    @Test
    public void loginIsNotTriedUnderAnotherPlatformType() {
        TrackerProbe.start();
        PlatformDispatcher.setType(0);
        try {
            PlatformDispatcher.postFirstAction();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            PlatformDispatcher.setType(1);
        }
        assertEquals("[]", TrackerProbe.events().toString());
    }

    /** A queued photo is downloaded by a worker and appended to the cache file, where it is read back by id. */
    @Test
    public void queuedPhotoIsCachedAndReadBack() throws Exception {
        final byte[] photo = {1, 2, 3, 4, 5};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p", exchange -> {
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
        });
        server.start();
        try {
            PlatformBridge.resetPhotoCache();
            PlatformBridge.enqueuePhoto("42", new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/p"));
            for (int i = 0; i < 100 && PlatformBridge.activePhotoThreads > 0; i++) {
                Thread.sleep(50);
            }
            InputStream in = PlatformBridge.readCachedPhoto("42");
            byte[] read = new byte[photo.length];
            in.read(read);
            assertArrayEquals(photo, read);
        } finally {
            server.stop(0);
        }
    }
}
