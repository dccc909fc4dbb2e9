/*
 * Maps a state minus one to a BaseRequest.prepareRequest case: START gives 1, NEEDS_URL 2,
 * RESOLVING_URL 3, READY_TO_SEND 4, FETCHING 5 and FAILED 6. Unfilled slots stay 0.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class RequestStateOrdinals {
    static final int[] stateOrdinals;

    static {
        RequestState.values();
        // Eight slots cover state values 1 through 8.
        stateOrdinals = new int[8];
        try {
            int start = RequestState.START;
            stateOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int needsUrl = RequestState.NEEDS_URL;
            stateOrdinals[3] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            int resolvingUrl = RequestState.RESOLVING_URL;
            stateOrdinals[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            int readyToSend = RequestState.READY_TO_SEND;
            stateOrdinals[4] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            int fetching = RequestState.FETCHING;
            stateOrdinals[1] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            // BaseRequest's switch has no branch for case 6, so there a failed request only
            // reaches the token block.
            int failed = RequestState.FAILED;
            stateOrdinals[7] = 6;
        } catch (NoSuchFieldError e6) {
        }
    }
}
