/*
 * Known certificate hashes for signature checks; before a refresh, verifySignature uses only index
 * 0.
 */
package com.google.android.gms.common2;

final class KnownCertificates {
    static final CertificateHash[] knownCertificates = new CertificateHash[]{new FirstKnownCertificate(CertificateHash.getIso88591Bytes("")), new SecondKnownCertificate(CertificateHash.getIso88591Bytes(""))};
}
