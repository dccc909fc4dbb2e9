/*
 * Passes RequestKey.janusRefreshAccessToken to the superclass. buildUrl returns the same
 * "/authorize" path as AccessGrant, and buildFallbackUrl threads a null client_id, the scope, the
 * grant type and the refresh token through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class RefreshAccessTokenRequest extends RequestUrlProvider {
    private String scope;
    private String grantType;
    private String refreshToken;

    public RefreshAccessTokenRequest(String s, String s1) {
        super(RequestKey.janusRefreshAccessToken);
        scope = s;
        // The grant type is fixed as "refresh_token" for every instance; only scope and refresh
        // token come from the caller.
        grantType = "refresh_token";
        refreshToken = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/authorize";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "client_id", null, true);
        s = a_2.a(s, "scope", scope, true);
        s = a_2.a(s, "grant_type", grantType, true);
        s = a_2.a(s, "refresh_token", refreshToken, true);
        return s;
    }
}
