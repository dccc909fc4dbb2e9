/*
 * Passes RequestKey.janusLookupAlias to the superclass. buildUrl passes "/games/mygame/alias", the
 * same base path CreateAliasRequest returns, and the alias given at construction to a_2.b, and
 * buildFallbackUrl is empty.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class LookupAliasRequest extends RequestUrlProvider {
    private String alias;

    public LookupAliasRequest(String s) {
        super(RequestKey.janusLookupAlias);
        alias = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/games/mygame/alias", alias);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
