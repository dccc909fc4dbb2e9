package com.solsatra.android.GAND.GloftR20F;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebViewClient;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F;
import com.solsatra.core.freemium.FreemiumPopupController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The IGP page: the game asks for it, its dialog opens the page in a web view; a load error closes it. */
@RunWith(GameTestRunner.class)
public class FreemiumDialogTest {
    @Before
    public void start() {
        Robolectric.buildActivity(GloftR20F.class).setup();
        FreemiumPopupController.setPendingCode(1, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogOpensThePageInItsWebView() {
        IGPFreemiumActivity igp = IGPFreemiumActivity.dialogInstance;
        assertTrue(igp.isShowing());
        assertTrue(FreemiumPopupController.isRunning());
        assertEquals("https://igp.publisher.example/", shadowOf(igp.webView).getLastLoadedUrl());
    }

    @Test
    public void loadErrorShowsItsDialogAndOkClosesThePage() {
        IGPFreemiumActivity igp = IGPFreemiumActivity.dialogInstance;
        WebViewClient client = shadowOf(igp.webView).getWebViewClient();
        client.onReceivedError(igp.webView, WebViewClient.ERROR_HOST_LOOKUP, "host", "https://igp.publisher.example/");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("OK", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(igp.isShowing());
        assertEquals(null, igp.webView);
    }
}
