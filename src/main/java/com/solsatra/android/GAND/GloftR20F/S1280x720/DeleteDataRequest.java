/*
 * Passes RequestKey.seshatDeleteData to the superclass. buildUrl threads "/data", "me", the data
 * id and "delete" through three a_2.b calls in that order, and buildFallbackUrl returns an empty
 * string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class DeleteDataRequest extends RequestUrlProvider {
    private String dataId;

    public DeleteDataRequest(String s) {
        super(RequestKey.seshatDeleteData);
        dataId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/data", "me");
        s = a_2.b(s, dataId);
        s = a_2.b(s, "delete");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
