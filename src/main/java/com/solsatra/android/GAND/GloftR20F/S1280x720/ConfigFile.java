/*
 * Passes RequestKey.irisGetAsset to the superclass. buildUrl threads "/assets", the manager's
 * config text and the asset id given at construction through a_2.b in turn, and buildFallbackUrl
 * returns an empty string.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class ConfigFile extends RequestUrlProvider {
    private String assetId;

    public ConfigFile(String s) {
        super(RequestKey.irisGetAsset);
        assetId = s;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/assets", gm.config.toString());
        s = a_2.b(s, assetId);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
