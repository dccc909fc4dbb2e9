/*
 * Base for certificate hashes. Equality compares the arrays that subclasses return from getBytes,
 * while hashCode is fixed once from the 25 bytes given to the constructor.
 */
package com.google.android.gms.common2;

import android.support.a.a_2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class CertificateHash {
    private int hash;

    abstract byte[] getBytes();

    protected CertificateHash(byte[] bytes) {
        a_2.a(bytes.length == 25, "cert hash data has incorrect length");
        // Hashing only the constructor bytes means hashCode never calls getBytes, so it never
        // triggers a lazy computation.
        this.hash = Arrays.hashCode(bytes);
    }

    protected static byte[] getIso88591Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CertificateHash)) {
            return false;
        }
        return Arrays.equals(getBytes(), ((CertificateHash) o).getBytes());
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
