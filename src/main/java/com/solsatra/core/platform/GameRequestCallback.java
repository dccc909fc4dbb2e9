package com.solsatra.core.platform;

import android.support.a.c;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.wrapper.NativeUtils2;

import java.util.List;

final class GameRequestCallback implements FacebookCallback {
    GameRequestCallback() {
    }

    public final void onCancel() {
        c.b(1, "Request cancelled");
    }

    public final void onError(FacebookException facebookException) {
        c.b(2, "Request error");
    }

    /**
     * Codes reported: 0 sent, 3 sent to no friend, 1 cancelled, 2 error. A null result or null
     * recipients reports nothing.
     */
    public final void onSuccess(Object obj) {
        GameRequestDialog.Result result = (GameRequestDialog.Result) obj;
        if (result != null) {
            String requestId = result.getRequestId();
            List<String> requestRecipients = result.getRequestRecipients();
            if (requestRecipients != null) {
                if (requestRecipients.isEmpty()) {
                    c.b(3, "Request sent no friend");
                    return;
                }
                String[] recipients = new String[requestRecipients.size()];
                for (int i = 0; i < requestRecipients.size(); i++) {
                    recipients[i] = requestRecipients.get(i);
                }
                // The game is told only on the 1280x720 build.
                if (NativeUtils2.buildVariant.indexOf("1280x720") >= 0) {
                    GameState.onGameRequestSent();
                }
                for (String recipient : requestRecipients) {
                }
                c.b(0, "Request sent");
            }
        }
    }
}
