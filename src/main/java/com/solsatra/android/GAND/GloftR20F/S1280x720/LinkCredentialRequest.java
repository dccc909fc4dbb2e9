/*
 * Passes RequestKey.janusLinkCredential to the superclass. buildUrl returns the fixed
 * "/users/me/credentials", and buildFallbackUrl threads the credential, password and if-exists
 * value given at construction through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class LinkCredentialRequest extends RequestUrlProvider {
    private String credential;
    private String password;
    private String ifExists;
    /**
     * Starts true and has no setter, so resolve_conflicts is added only if this field is changed.
     */
    private boolean resolveConflicts = true;

    public LinkCredentialRequest(String s, String s1, String s2) {
        super(RequestKey.janusLinkCredential);
        credential = s;
        password = s1;
        ifExists = s2;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/users/me/credentials";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "credential", credential, true);
        s = a_2.a(s, "password", password, true);
        s = a_2.a(s, "if_exists", ifExists, true);
        // The parameter is added only when the flag is false, so it is passed as the text "false"
        // or not at all.
        if (!resolveConflicts) {
            s = a_2.a(s, "resolve_conflicts", (new StringBuilder()).append(resolveConflicts).toString(), true);
        }

        return s;
    }
}
