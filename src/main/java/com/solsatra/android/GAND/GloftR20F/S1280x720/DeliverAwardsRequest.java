/*
 * Passes RequestKey.osirisDeliverAwards to the superclass. buildUrl threads "/events", the event
 * id, "awards" and "me" through a_2.b in that order, and buildFallbackUrl returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class DeliverAwardsRequest extends RequestUrlProvider {
    private String eventId;

    public DeliverAwardsRequest(String s) {
        super(RequestKey.osirisDeliverAwards);
        eventId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/events", eventId);
        s = a_2.b(s, "awards");
        s = a_2.b(s, "me");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
