/*
 * Maps a request state minus one to a case of ScopeAuthorizeRequest.prepareRequest: slot 3
 * (NEEDS_URL) gives case 1 and slot 2 (RESOLVING_URL) gives case 2. All other slots stay 0 and
 * match no case.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class AuthorizeStateOrdinals {
    static final int[] stateOrdinals;

    static {
        RequestState.values();
        stateOrdinals = new int[8];
        try {
            int needsUrl = RequestState.NEEDS_URL;
            stateOrdinals[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int resolvingUrl = RequestState.RESOLVING_URL;
            stateOrdinals[2] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
