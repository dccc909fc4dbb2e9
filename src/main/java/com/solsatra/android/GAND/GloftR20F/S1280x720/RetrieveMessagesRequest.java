/*
 * Passes RequestKey.hermesRetreiveMessages to the superclass. buildUrl threads "/messages", the
 * message id and "me" through a_2.b, and buildFallbackUrl adds delete with value "1" only when the
 * constructor flag is true.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RetrieveMessagesRequest extends RequestUrlProvider {
    private String messageId;
    private boolean deleteAfter;

    public RetrieveMessagesRequest(String s, boolean flag) {
        super(RequestKey.hermesRetreiveMessages);
        messageId = s;
        deleteAfter = flag;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/messages", messageId);
        s = a_2.b(s, "me");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        // With the flag false the result stays the empty string.
        if (deleteAfter) {
            s = a_2.a(s, "delete", "1", true);
        }

        return s;
    }
}
