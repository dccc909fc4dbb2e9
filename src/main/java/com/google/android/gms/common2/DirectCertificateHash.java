/*
 * Hash over raw signature bytes. Its hash code uses the first 25 bytes, zero-padded by copyOfRange
 * if the array is shorter, and equality uses the whole array.
 */
package com.google.android.gms.common2;

import java.util.Arrays;

final class DirectCertificateHash extends CertificateHash {
    private final byte[] bytes;

    DirectCertificateHash(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    final byte[] getBytes() {
        return this.bytes;
    }
}
