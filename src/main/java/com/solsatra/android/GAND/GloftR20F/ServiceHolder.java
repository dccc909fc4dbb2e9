/*
 * Caches statically the PlatformHelper returned by android.support.a.b.u() and forwards event ids
 * to it; dispatch skips the call while no helper was obtained.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.core.platform.PlatformHelper;

public final class ServiceHolder {
    private static PlatformHelper actHelper = null;

    /**
     * The argument is ignored; this call only fills the cache.
     */
    public static void ensureService(int i) {
        if (actHelper == null) {
            actHelper = android.support.a.b.u();
        }
    }

    public static void dispatch(int i) {
        // A null result is retried on every call, so a helper that becomes available later is
        // still picked up.
        if (actHelper == null) {
            actHelper = android.support.a.b.u();
        }
        if (actHelper != null) {
            actHelper.dispatchEvent(i);
        }
    }
}
