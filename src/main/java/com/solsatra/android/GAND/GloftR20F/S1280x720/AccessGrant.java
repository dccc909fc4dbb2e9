/*
 * Passes RequestKey.janusAuthorize to the superclass. buildUrl returns the fixed "/authorize", and
 * buildFallbackUrl builds its string from the manager's config, store, store secret and device id
 * plus the scope given at construction.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class AccessGrant extends RequestUrlProvider {
    String scope;

    public AccessGrant(String s) {
        super(RequestKey.janusAuthorize);
        scope = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/authorize";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        // Starts empty and threads the result through eight a_2.a calls in a fixed order; the last
        // three pass null values.
        String s = "";
        s = a_2.a(s, "client_id", gm.config.toString(), true);
        s = a_2.a(s, "username", gm.store.toString(), true);
        s = a_2.a(s, "password", gm.store.secret, true);
        s = a_2.a(s, "scope", scope, true);
        s = a_2.a(s, "device_id", gm.deviceId, true);
        s = a_2.a(s, "redirect_uri", null, true);
        s = a_2.a(s, "download_code", null, true);
        s = a_2.a(s, "verification_callback", null, true);
        return s;
    }
}
