/*
 * Gives the getServerTimestamp request no path and no fallback, so BaseRequest fetches its
 * resolved service prefix alone.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class NullUrlProvider extends RequestUrlProvider {
    public NullUrlProvider() {
        super(RequestKey.getServerTimestamp);
    }

    @Override
    public final String buildUrl(RequestManager session) {
        return null;
    }

    @Override
    public final String buildFallbackUrl(RequestManager session) {
        return null;
    }
}
