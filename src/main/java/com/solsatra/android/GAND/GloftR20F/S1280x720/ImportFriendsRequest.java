/*
 * Passes RequestKey.osirisImportFriends to the superclass. buildUrl threads
 * "/accounts/me/connections", the connection id and "import" through a_2.b, and buildFallbackUrl
 * threads the source credential and secret, both given at construction, through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class ImportFriendsRequest extends RequestUrlProvider {
    private String connectionId;
    private String fromCredential;
    private String secret;

    public ImportFriendsRequest(String s, String s1, String s2) {
        super(RequestKey.osirisImportFriends);
        connectionId = s;
        fromCredential = s1;
        secret = s2;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        // This is the same base path as AddConnectionRequest, with "import" added after the
        // connection id.
        String s = "/accounts/me/connections";
        s = a_2.b(s, connectionId);
        s = a_2.b(s, "import");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "from_credential", fromCredential, true);
        s = a_2.a(s, "secret", secret, true);
        return s;
    }
}
