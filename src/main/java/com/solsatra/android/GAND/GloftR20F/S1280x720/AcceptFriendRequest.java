/*
 * Passes RequestKey.osirisAcceptRequest to the superclass. buildUrl threads
 * "/accounts/me/requests", the request id given at construction and "accept" through a_2.b in
 * turn, and buildFallbackUrl returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class AcceptFriendRequest extends RequestUrlProvider {
    private String requestId;

    public AcceptFriendRequest(String s) {
        super(RequestKey.osirisAcceptRequest);
        requestId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/accounts/me/requests", requestId);
        s = a_2.b(s, "accept");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
