/*
 * Runs the checking loop of a TimeTamperDetector on its own thread and shares the running,
 * stopped, mismatchCount, mismatchThreshold, eventId and sleepMinutes fields with it. Each pass
 * asks detectMismatch about both clocks and counts consecutive failing passes. Once the count
 * reaches the threshold, it dispatches the detector's event with "time tampering", waits for
 * sleepMinutes and then starts counting afresh.
 */
package com.solsatra.android.wrapper;

import android.os.SystemClock;

import com.solsatra.core.bridge.SdkBridge;

final class TimeMonitorRunnable implements Runnable {
    private TimeTamperDetector detector;

    private TimeMonitorRunnable(TimeTamperDetector detector) {
        this.detector = detector;
    }

    TimeMonitorRunnable(TimeTamperDetector detector, byte ignored) {
        this(detector);
    }

    public final void run() {
        TimeTamperDetector detector = this.detector;

        // Only detector.stopped ends the loop; while paused it polls every 500 ms.
        while (!detector.stopped) {
            if (!detector.running) {
                SystemClock.sleep(500L);
                continue;
            }

            // The check short-circuits, so TIME is tested only when SYSTEM_CLOCK shows no
            // mismatch. Each test blocks for checkIntervalMs, so a clean pass after start takes
            // about 2 s.
            boolean mismatch = ((!detector.stopped)
                    && (detector.running) && (detector
                    .detectMismatch(TimeSource.SYSTEM_CLOCK)))
                    || ((!detector.stopped)
                    && (detector.running) && (detector
                    .detectMismatch(TimeSource.TIME)));

            // Any clean pass resets the count, so only consecutive mismatches reach the threshold.
            if (!mismatch) {
                detector.mismatchCount = 0L;
                continue;
            }

            detector.mismatchCount += 1L;

            StringBuilder logString = new StringBuilder()
                    .append("Detected ")
                    .append(detector.mismatchCount)
                    .append(" time mismatches.");

            // With the threshold of 3 set by start, the third consecutive failing pass triggers
            // the event.
            if (detector.mismatchCount < detector.mismatchThreshold)
                continue;

            Object[] eventArgs = new Object[1];
            String tamperingString = new String("time tampering");
            eventArgs[0] = tamperingString;
            if (SdkBridge.getInstance() != null) {
                SdkBridge.dispatchObjects(detector.eventId,
                        eventArgs);
            }

            int minuteSleep = 15;
            if (detector.sleepMinutes > 0) {
                minuteSleep = detector.sleepMinutes;
            }

            logString = new StringBuilder()
                    .append("Sleeping detection thread for ")
                    .append(minuteSleep).append(" minutes before re-activating.");

            // 15 minutes gives 900000 ms, slept as 900 one-second steps, so a stop or pause ends
            // the wait within about a second.
            long milisToSleep = minuteSleep * 60 * 1000;
            while (!detector.stopped && detector.running && milisToSleep != 0L) {
                SystemClock.sleep(1000L);
                milisToSleep -= 1000L;
            }

            // The reset after the wait means another full run of consecutive mismatches is needed
            // before the next event.
            detector.mismatchCount = 0L;
        }
    }
}
