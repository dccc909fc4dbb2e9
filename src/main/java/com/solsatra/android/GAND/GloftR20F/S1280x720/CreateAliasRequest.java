/*
 * Supplies the fixed path "/games/mygame/alias" under RequestKey.janusCreateAlias, with an empty
 * buildFallbackUrl result and no per-instance state.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CreateAliasRequest extends RequestUrlProvider {
    public CreateAliasRequest() {
        super(RequestKey.janusCreateAlias);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/games/mygame/alias";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
