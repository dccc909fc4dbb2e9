/*
 * A certificate hash that gets its full bytes lazily from computeBytes and holds them only through
 * a weak reference. The garbage collector can free them, and the next getBytes then rebuilds them.
 * The hash code still comes from the bytes passed to the constructor.
 */
package com.google.android.gms.common2;

import java.lang.ref.WeakReference;

abstract class CachedCertificateHash extends CertificateHash {
    private static final WeakReference<byte[]> emptyRef = new WeakReference<>(null);
    /**
     * Starts on a shared empty reference, so the first getBytes sees null and computes.
     */
    private WeakReference<byte[]> bytesRef = emptyRef;

    protected abstract byte[] computeBytes();

    CachedCertificateHash(byte[] bytes) {
        super(bytes);
    }

    @Override
    final byte[] getBytes() {
        byte[] bArr;
        synchronized (this) {
            bArr = this.bytesRef.get();
            if (bArr == null) {
                bArr = computeBytes();
                this.bytesRef = new WeakReference<>(bArr);
            }
        }
        return bArr;
    }
}
