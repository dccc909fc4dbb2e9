package com.solsatra.android.GAND.GloftR20F;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every trust check is handed to the platform trust manager.
 */
final class TrustAllCertsManager implements X509TrustManager
{
    @Override
    public final void checkClientTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        systemTrustManager().checkClientTrusted(array, s);
    }
    
    @Override
    public final void checkServerTrusted(final X509Certificate[] array, final String s) throws CertificateException {
        systemTrustManager().checkServerTrusted(array, s);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array means no issuers are advertised to peers.
        return new X509Certificate[0];
    }

    // The platform trust manager backed by the system certificate store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Setup failures are wrapped so that callers only ever see a CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager available");
    }
}
