/*
 * Passes RequestKey.osirisShowEvent to the superclass. buildUrl passes "/events" and the event id
 * to a_2.b, the same start DeliverAwardsRequest uses, and buildFallbackUrl returns an empty
 * string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class ShowEventRequest extends RequestUrlProvider {
    private String eventId;

    public ShowEventRequest(String s) {
        super(RequestKey.osirisShowEvent);
        eventId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/events", eventId);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
