/*
 * Passes RequestKey.hermesDeleteMessage to the superclass. buildUrl threads "/messages", the
 * message id and "me" through a_2.b and adds the optional sub path last, and buildFallbackUrl
 * returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class DeleteMessageRequest extends RequestUrlProvider {
    private String messageId;
    private String subPath;

    public DeleteMessageRequest(String s, String s1) {
        super(RequestKey.hermesDeleteMessage);
        messageId = s;
        subPath = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/messages", messageId);
        s = a_2.b(s, "me");
        // A null sub path skips the extra a_2.b call, so the result ends after "me".
        if (subPath != null) {
            s = a_2.b(s, subPath);
        }

        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
