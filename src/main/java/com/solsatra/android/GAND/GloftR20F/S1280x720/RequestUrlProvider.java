/*
 * Supplies a BaseRequest with its request key, its path URL and its fallback base URL. The default
 * null token override means the session token is used.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public abstract class RequestUrlProvider {
    RequestKey type;

    public abstract String buildFallbackUrl(RequestManager requestManager);

    public abstract String buildUrl(RequestManager requestManager);

    public String getAccessTokenOverride() {
        return null;
    }

    public RequestUrlProvider(RequestKey t) {
        this.type = t;
    }
}
