// Stand-in for a known Play services certificate hash; its data is not in this project.
package com.google.android.gms.common2;

import java.util.Arrays;

final class FirstKnownCertificate extends CertificateHash {
    private final byte[] bytes;

    /**
     * The data is padded with zeros to the 25 bytes a certificate hash has.
     */
    FirstKnownCertificate(byte[] bytes) {
        super(Arrays.copyOf(bytes, 25));
        this.bytes = Arrays.copyOf(bytes, 25);
    }

    @Override
    final byte[] getBytes() {
        return this.bytes;
    }
}
