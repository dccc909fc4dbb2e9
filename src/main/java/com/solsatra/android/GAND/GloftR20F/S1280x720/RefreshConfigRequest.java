package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

/**
 * hestia: asks for the player's config (ConfigManager's refresh). scope names the profile whose
 * config is wanted, since asks for the config that follows the given date; the etag of the copy
 * already held lets the server answer 304 when it is still current.
 */
public final class RefreshConfigRequest extends RequestUrlProvider {
    String scope;
    String since;
    private String etag;

    public RefreshConfigRequest() {
        super(RequestKey.hestiaGetClientConfig);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/configs/users/me";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        // Fields left null are left out of the parameters.
        String s = "";
        s = a_2.a(s, "scope", scope, true);
        s = a_2.a(s, "since", since, true);
        s = a_2.a(s, "etag", etag, true);
        return s;
    }

    /** Sets the etag of the held copy (null when there is none) and gives the request to send. */
    public final RefreshConfigRequest build(String etag) {
        this.etag = etag;
        return this;
    }
}
