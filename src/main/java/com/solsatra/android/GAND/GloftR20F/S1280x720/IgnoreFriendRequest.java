/*
 * Passes RequestKey.osirisIgnoreRequest to the superclass. buildUrl threads
 * "/accounts/me/requests", the request id and "ignore" through a_2.b, matching AcceptFriendRequest
 * except for the last segment and key, and buildFallbackUrl returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class IgnoreFriendRequest extends RequestUrlProvider {
    private String requestId;

    public IgnoreFriendRequest(String s) {
        super(RequestKey.osirisIgnoreRequest);
        requestId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/accounts/me/requests", requestId);
        s = a_2.b(s, "ignore");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
