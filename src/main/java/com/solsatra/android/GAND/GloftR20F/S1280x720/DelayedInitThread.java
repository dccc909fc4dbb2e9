package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Delayed initialization: after a short delay, sets the state of GUI
 * elements 119/117 and clears the pending flag.
 */
final class DelayedInitThread extends Thread {

    @Override
    public final void run() {
        try {
            // Interruption only shortens the wait; the element update below still runs.
            Thread.sleep(300L);
        } catch (Exception e) {
        }
        // Pending flag is cleared only after the element state is applied.
        WidgetUtil.setElementStateOn(119, 117, true);
        SettingsStore.delayedInitPending = false;
    }
}
