/*
 * Passes a null RequestKey to the superclass. buildUrl threads "/assets", the manager's config
 * text and a null value through a_2.b, and buildFallbackUrl is empty.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class AssetUrlProvider extends RequestUrlProvider {
    protected AssetUrlProvider() {
        super(null);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/assets", gm.config.toString());
        // The cast selects the String overload of a_2.b for the null argument.
        s = a_2.b(s, (String) null);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
