/*
 * Passes RequestKey.osirisListRequests to the superclass. buildUrl returns the fixed
 * "/accounts/me/requests", and buildFallbackUrl threads request_type, an optional limit, status
 * and offset through a_2.a in that order.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class ListRequestsRequest extends RequestUrlProvider {
    private int limit;
    private int offset;

    public ListRequestsRequest() {
        super(RequestKey.osirisListRequests);
        limit = -1;
        offset = 0;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = "/accounts/me/requests";
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "request_type", null, true);
        // limit starts at -1 and has no setter, so this branch runs only if the field is changed
        // to zero or more.
        if (limit >= 0) {
            s = a_2.a(s, "limit", limit);
        }

        s = a_2.a(s, "status", null, true);
        s = a_2.a(s, "offset", 0);
        return s;
    }
}
