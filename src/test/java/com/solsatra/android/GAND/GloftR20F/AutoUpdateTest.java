package com.solsatra.android.GAND.GloftR20F;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F;
import com.solsatra.federation.FederationServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The update check against the game's server (its stand-in): a newer version offers its link. */
@RunWith(GameTestRunner.class)
public class AutoUpdateTest {
    private FederationServer server;
    private String base;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(GloftR20F.class).setup();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setNetworkOperatorName("Carrier");
        phone.setSimOperator("310260");
        phone.setSimOperatorName("Carrier");
        phone.setNetworkCountryIso("us");
        phone.setSimCountryIso("us");
        server = new FederationServer(0);
        base = "http://127.0.0.1:" + server.port();
        AutoUpdater.setStatus(1); // the game's server flagged an optional update
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void versionAnswerDecidesUpdateOrNone() {
        server.versionAvailable = "2.0";
        new VersionCheckTask(base + "/update?serial=SERIALKEY").run();
        assertEquals(1, AutoUpdater.updateStatus);
        assertEquals(base + "/download/update.bin", AutoUpdater.getDownloadLink());

        server.versionAvailable = "0.9"; // older than the installed 1.0
        new VersionCheckTask(base + "/update?serial=SERIALKEY").run();
        assertEquals(0, AutoUpdater.updateStatus);
        assertEquals("", AutoUpdater.getDownloadLink());
    }

    /** The update download run with the network gone, reporting to callback: the alert it shows. */
    private AlertDialog alertOfADownloadWithoutNetwork(UpdateCallback callback) {
        SdkState state = new SdkState(javax.microedition.midlet.MIDlet.bZi, true);
        shadowOf(Looper.getMainLooper()).idle();
        state.pendingData = base + "/download/update.bin";
        server.stop(); // the network is gone
        new Dimensions(state, callback).run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void downloadWithoutNetworkShowsTheNetworkAlert() {
        AlertDialog shown = alertOfADownloadWithoutNetwork(new UpdateCallbackHandler(null));
        assertTrue(shown.isShowing());
        assertEquals(SdkState.networkErrorMessage, shadowOf(shown).getMessage().toString());
    }

    @Test
    public void backOnTheNetworkAlertClosesItAndAnswersOnce() {
        final int[] cancels = new int[1];
        AlertDialog shown = alertOfADownloadWithoutNetwork(new UpdateCallback() {
            public void onConfirm() {}
            public void onCancel() { cancels[0]++; }
        });
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(1, cancels[0]);
    }
}
