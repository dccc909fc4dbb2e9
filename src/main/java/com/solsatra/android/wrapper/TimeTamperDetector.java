/*
 * Detects clock manipulation by sleeping a known interval and checking how far each of two clocks
 * advanced. TimeMonitorRunnable repeats these checks on a thread that start creates. start sets
 * the interval, tolerance, threshold and clock baselines, and then launches the thread.
 * restartCount pauses checking and invalidates any measurement in progress, and resume re-enables
 * it. The runnable reads and updates the package-private fields directly.
 */
package com.solsatra.android.wrapper;

import android.os.SystemClock;

public final class TimeTamperDetector {
    // TODO : No check is done in case of multiple explicit start calls, or multiple implicit start calls
    int eventId = 247502;
    /**
     * This is the number of minutes the runnable waits after an event; values of 0 or below fall
     * back to 15.
     */
    int sleepMinutes = 15;
    private Thread thread;
    private long checkIntervalMs = 0L;
    private double toleranceMs = 0.0;
    long mismatchCount = 0L;
    long mismatchThreshold = 0L;
    private long elapsedStart = 0L;
    private long wallClockStart;
    /**
     * restartCount bumps this so that detectMismatch can tell its sleep was interrupted.
     */
    private volatile int generation = 0;
    boolean running = false;
    boolean stopped = false;

    public TimeTamperDetector(int unused) {
    }

    /**
     * Returns time since the baselines set in start. before and after subtract the same baseline,
     * so only their difference matters.
     */
    private long elapsedTime(TimeSource timeSource) {
        long l = 0L;
        switch (timeSource) {
            case TIME:
                l = System.currentTimeMillis() - this.wallClockStart;
                break;
            case SYSTEM_CLOCK:
                l = SystemClock.elapsedRealtime() - this.elapsedStart;
                break;
        }
        return l;
    }

    public final void restartCount() {
        this.generation = (1 + this.generation);
        this.running = false;
    }

    /**
     * Worked example: with an interval of 1000 and a tolerance of 100, before=5000 and after=6150
     * give a deviation of 150 and return true. A wall-clock change during the sleep moves only
     * TIME, since elapsedRealtime is unaffected by it.
     */
    boolean detectMismatch(TimeSource timeSource) {
        boolean returnValue = false;
        long before = 0L;
        long after = 0L;
        int startGeneration = this.generation;
        before = elapsedTime(timeSource);

        SystemClock.sleep(this.checkIntervalMs);
        after = elapsedTime(timeSource);

        // A generation change during the sleep discards the reading, resets the count and returns
        // false.
        if (startGeneration != this.generation)
            this.mismatchCount = 0L;
        else {
            long measured = after - before;
            long deviation = Math.abs(measured - this.checkIntervalMs);

            if (deviation > this.toleranceMs)
                returnValue = true;

            if (returnValue) {
                StringBuilder timeDiffString = new StringBuilder()
                        .append("Time difference: ").append(deviation)
                        .append(" for time type: ")
                        .append(timeSource);

                timeDiffString = new StringBuilder()
                        .append("Time mismatch detected inside time type: ")
                        .append(timeSource)
                        .append(" Details below.");

                timeDiffString = new StringBuilder()
                        .append("Previous measured time: ").append(before);

                timeDiffString = new StringBuilder()
                        .append("Current measured time: ").append(after);
            }
        }
        return returnValue;
    }

    public final void start() {

        this.checkIntervalMs = 1000L;
        // 0.1 × 1000 gives a tolerance of about 100 ms, and three consecutive failing passes
        // trigger an event.
        this.toleranceMs = (0.1F * (float) this.checkIntervalMs);
        this.mismatchThreshold = 3L;

        // The generation restarts at 0 and both clocks get fresh baselines before the thread
        // begins.
        this.generation = 0;
        this.wallClockStart = System.currentTimeMillis();
        this.elapsedStart = SystemClock.elapsedRealtime();

        this.running = true;

        TimeMonitorRunnable r = new TimeMonitorRunnable(this, (byte) 0);
        this.thread = new Thread(r);
        if (this.thread != null)
            this.thread.start();

    }

    /**
     * Only re-enables checking; the parameters, baselines and mismatchCount stay as they were.
     */
    public final void resume() {
        this.running = true;

    }
}
