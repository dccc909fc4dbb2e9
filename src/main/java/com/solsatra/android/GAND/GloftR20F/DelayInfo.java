package com.solsatra.android.GAND.GloftR20F;

/**
 * The sending state of one tracker request, told its result by ConnectionMonitor: the request's
 * sequence, the sequence its errors are reported under, the retries so far and the delay the
 * server asked for (in seconds, counted from delayStartTime).
 */
public final class DelayInfo {
    int sequence;
    int errorSequence;
    int retryCount;
    int delaySeconds;
    long delayStartTime;
    /** The last result: the HTTP code (null when the connection got none) and whether it was a 200. */
    String resultCode;
    boolean succeeded;

    DelayInfo(int sequence) {
        this.sequence = sequence;
        this.errorSequence = sequence;
    }

    /** The time in seconds. */
    static long currentTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A success clears the retries; a failure counts one more. */
    void onResult(String code, boolean ok) {
        this.resultCode = code;
        this.succeeded = ok;
        this.retryCount = ok ? 0 : this.retryCount + 1;
    }
}
