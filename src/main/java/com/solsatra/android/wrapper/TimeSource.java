package com.solsatra.android.wrapper;

/**
 * Selects the clock detectMismatch measures: TIME uses System.currentTimeMillis and SYSTEM_CLOCK
 * uses SystemClock.elapsedRealtime.
 */
enum TimeSource {
    TIME, SYSTEM_CLOCK;
}
