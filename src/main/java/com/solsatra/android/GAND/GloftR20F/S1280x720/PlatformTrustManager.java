/*
 * An X509TrustManager that delegates client and server certificate checks to the first X509 trust
 * manager produced by the default TrustManagerFactory, initialized with the platform's default key
 * store. If no such manager can be obtained, every check throws CertificateException and no
 * issuers are accepted. FetchTask.installSslContext() installs it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
final class PlatformTrustManager
implements X509TrustManager {

    /**
     * Looked up once for each instance, when the instance is constructed.
     */
    private final X509TrustManager platformTrust = findPlatformTrust();

    PlatformTrustManager() {}

    private static X509TrustManager findPlatformTrust() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (GeneralSecurityException e) {
            Clock.logException(e);
        }
        // Reached when the lookup failed or no X509 manager was returned; the null it returns
        // makes every check method reject.
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrust == null) throw new CertificateException("No platform trust manager available");
        platformTrust.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrust == null) throw new CertificateException("No platform trust manager available");
        platformTrust.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return platformTrust != null ? platformTrust.getAcceptedIssuers() : new X509Certificate[0];
    }
}
