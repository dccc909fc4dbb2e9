/*
 * Passes RequestKey.osirisAddConnection to the superclass. buildUrl extends
 * "/accounts/me/connections" with the connection id through a_2.b, and buildFallbackUrl builds a
 * string from the target credential, the manager's store and two flags.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class AddConnectionRequest extends RequestUrlProvider {
    private boolean requiredApproval;
    private boolean alertKairos;
    private String targetCredential;
    private String connectionId;

    public AddConnectionRequest(String s, String s1) {
        super(RequestKey.osirisAddConnection);
        // Both flags are fixed here and have no setters, so every instance passes "true" for
        // required_approval and "false" for alert_kairos.
        requiredApproval = true;
        alertKairos = false;
        targetCredential = s;
        connectionId = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = "/accounts/me/connections";
        s = a_2.b(s, connectionId);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "target_credential", targetCredential, true);
        s = a_2.a(s, "requester_credential", gm.store.toString(), true);
        // StringBuilder.append turns the boolean into the text "true" or "false" before it is
        // handed to a_2.a.
        s = a_2.a(s, "required_approval", (new StringBuilder()).append(requiredApproval).toString(), true);
        s = a_2.a(s, "alert_kairos", (new StringBuilder()).append(alertKairos).toString(), true);
        return s;
    }
}
