/*
 * Maps a state minus one to a case of FileDownloadRequest.prepareRequest: slot 4 (READY_TO_SEND)
 * gives case 1 and slot 1 (FETCHING) gives case 2. Other slots stay 0 and do nothing.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class DownloadStateOrdinals {
    static final int[] stateOrdinals;

    static {
        RequestState.values();
        stateOrdinals = new int[8];
        try {
            int readyToSend = RequestState.READY_TO_SEND;
            stateOrdinals[4] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            int fetching = RequestState.FETCHING;
            stateOrdinals[1] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
