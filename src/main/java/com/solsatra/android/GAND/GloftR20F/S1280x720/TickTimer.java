/*
 * Counts down a millisecond duration from the deltas passed to tick, tracks how many whole
 * intervals remain, and calls the owning UrlHolder when time runs out. restart re-registers with
 * TimerManager, which calls tick on each update and drops the timer once it has expired. Pausing
 * freezes the countdown.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class TickTimer
{
    protected int duration; // Total time in milliseconds.
    protected int remaining; // Time left in milliseconds. Set to -1 to stop timers.
    protected int interval; // Interval between ticks. Ticks are only counted when it is above 0.
    protected int tickIndex; // Generated and decremented automatically.
    /**
     * Set only by setPaused(true); unpausing is honoured only while it is set.
     */
    private boolean pauseRequested;
    private boolean repeatable = true; // Pausable, pause can be requested and freezes the timer countdown.
    /**
     * While true, tick ignores elapsed time.
     */
    private boolean frozen;

    private UrlHolder callback;

    TickTimer(int duration, int interval, UrlHolder callback) {
        this.duration = duration;
        this.callback = callback;
        this.interval = interval;
        restart();
    }

    public final boolean isPausable() {
        return this.repeatable;
    }
    
    /**
     * remaining -1 makes isExpired true, so TimerManager drops the timer on its next update
     * without calling the callback.
     */
    public final void expire() {
        this.remaining = -1;
        this.tickIndex = Integer.MIN_VALUE;
    }

    public final boolean isExpired() {
        return this.remaining <= 0;
    }
    
    public void restart() {
        this.remaining = this.duration;
        // Duration 15000 with interval 1000 starts the index at 14, while interval -1 gives
        // -15001; an interval of 0 throws ArithmeticException.
        this.tickIndex = this.remaining / this.interval - 1;
        this.frozen = false;
        TimerManager.register(this);
    }
    
    public final void tick(int deltaTime) {
        if (this.isExpired() || this.frozen) {
            return;
        }
        
        this.remaining -= deltaTime;
        // The callback fires once, on the tick that reaches zero; after that, isExpired makes tick
        // return at once.
        if (this.remaining <= 0 && this.callback != null) {
			this.callback.onTimeout();
        }
        else if (this.interval > 0) {
            // Lowers tickIndex until tickIndex * interval fits within remaining: with interval
            // 1000 and remaining 12500, the index drops from 14 to 12.
            while (tickIndex * this.interval > this.remaining) {
                --this.tickIndex;
            }
        }
    }
    
    public final void setPaused(boolean pause) {
        if (pause) {
            // A timer that is not pausable, or is already frozen, ignores the request.
            if (!this.repeatable || this.frozen) {
                return;
            }
            this.pauseRequested = true;
            this.frozen = true;
        }
        else {
            if (!this.pauseRequested) {
                return;
            }
            this.pauseRequested = false;
            this.frozen = false;
        }
    }
    
    public final void unfreeze() {
        this.frozen = false;
    }
}
