package com.solsatra.android.GAND.GloftR20F;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier
{
    // Captured before any instance of this class can be installed as the default
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(final String s, final SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(s, sslSession);
    }
}
