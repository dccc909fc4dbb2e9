/*
 * Supplies the fixed path "/users/me" under RequestKey.janusMe, with an empty buildFallbackUrl
 * result and no fields of its own.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class GetMeRequest extends RequestUrlProvider {
    public GetMeRequest() {
        super(RequestKey.janusMe);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/users/me";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        return "";
    }
}
