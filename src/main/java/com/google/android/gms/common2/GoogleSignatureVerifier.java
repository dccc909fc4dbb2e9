/*
 * Checks that a package is signed by exactly one certificate whose bytes match a known certificate
 * hash. verifySignature first rejects missing package or signature data. It then calls
 * matchSignature with only the first known hash, or with every known hash when triedRefresh is
 * true.
 */
package com.google.android.gms.common2;

import android.content.pm.PackageInfo;
import android.util.Base64;
import android.util.Log;

public final class GoogleSignatureVerifier {
    private static final GoogleSignatureVerifier INSTANCE = new GoogleSignatureVerifier();

    private GoogleSignatureVerifier() {
    }

    public static GoogleSignatureVerifier getInstance() {
        return INSTANCE;
    }

    static CertificateHash matchSignature(PackageInfo packageInfo, CertificateHash... knownHashes) {
        // Packages with zero signers or with several signers are rejected outright.
        if (packageInfo.signatures.length != 1) {
            return null;
        }
        CertificateHash sig = new DirectCertificateHash(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < knownHashes.length; i++) {
            // equals compares full getBytes arrays, so a match needs byte-for-byte identical
            // certificates, not just equal hash codes.
            if (knownHashes[i].equals(sig)) {
                return knownHashes[i];
            }
        }
        if (Log.isLoggable("GoogleSignatureVerifier", 2)) {
            new StringBuilder("Signature not valid.  Found: \n").append(Base64.encodeToString(sig.getBytes(), 0));
        }
        return null;
    }

    public final boolean verifySignature(PackageInfo packageInfo, boolean triedRefresh) {
        if (packageInfo == null || packageInfo.signatures == null) {
            return false;
        }
        return (triedRefresh ? matchSignature(packageInfo, KnownCertificates.knownCertificates) : matchSignature(packageInfo, new CertificateHash[]{KnownCertificates.knownCertificates[0]})) != null;
    }
}
