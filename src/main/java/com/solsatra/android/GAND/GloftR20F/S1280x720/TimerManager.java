/*
 * Keeps the list of live TickTimers, advances each by the frame delta in update, and removes the
 * ones that have expired. A global pause stops pausable timers. setPaused(false) unfreezes each
 * timer but only marks the global resume as pending, and the global flag clears at the end of the
 * next update, so that update still skips pausable timers.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.ArrayList;

public final class TimerManager
{
    private static final ArrayList<TickTimer> activeTimers = new ArrayList<>();

    private static ArrayList<TickTimer> expiredTimers;
    private static boolean globalPaused; // Global timer manager pause flag.
    private static boolean resumePending;

    public static TickTimer createTimer(int duration, int interval, boolean isPeriodic, UrlHolder urlHolder) {
        // Builds a timer with interval -1, so it counts no ticks; the timer registers itself
        // through restart in its constructor.
        return new TickTimer(duration, -1, urlHolder);
    }

    /**
     * Taking the timer off expiredTimers keeps a restarted timer from being dropped by the removal
     * pass, and the indexOf check prevents duplicate entries. update adds to expiredTimers without
     * a null check, so it relies on this lazy creation.
     */
    public static void register(final TickTimer timer) {
        if (expiredTimers == null) {
            expiredTimers = new ArrayList<>();
        }
        final int index = expiredTimers.indexOf(timer);
        if (index != -1) {
            expiredTimers.remove(index);
        }
        if (TimerManager.activeTimers.indexOf(timer) == -1) {
            TimerManager.activeTimers.add(timer);
        }
    }
    
    public static void setPaused(final boolean paused) {
        synchronized (TimerManager.activeTimers) {
            if (paused) {
                Clock.log("Pause timers", "TimerManager", 3);
                TimerManager.globalPaused = true;
            }
            else {
                TimerManager.resumePending = true;
            }
        }
        for (int size = TimerManager.activeTimers.size(), i = 0; i < size; ++i) {
            final TickTimer timer = TimerManager.activeTimers.get(i);
            if (timer != null) {
                timer.setPaused(paused);
            }
        }
    }
    
    public static void update(final int deltaTime) {
        // size is read before the loop, so timers registered during a callback are not ticked
        // until the next update.
        final int size = TimerManager.activeTimers.size();
        synchronized (TimerManager.activeTimers) {
            for (int i = 0; i < size; ++i) {
                final TickTimer timer = TimerManager.activeTimers.get(i);
                if (!TimerManager.globalPaused || !timer.isPausable()) {
                    timer.tick(deltaTime);
                }
                // Expired timers, including those ended through expire(), are collected and
                // removed after the loop so that indices stay valid while it runs.
                if (timer.isExpired()) {
                    expiredTimers.add(timer);
                }
            }
            if (expiredTimers != null) {
                for (int j = 0; j < expiredTimers.size(); ++j) {
                    final TickTimer timer2 = expiredTimers.get(j);
                    TimerManager.activeTimers.remove(timer2);
                }
                expiredTimers.clear();
            }
            if (TimerManager.resumePending) {
                TimerManager.globalPaused = false;
                TimerManager.resumePending = false;
            }
        }
    }
}
