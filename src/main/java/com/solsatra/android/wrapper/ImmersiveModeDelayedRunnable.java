/*
 * Hides the system UI again for the activity held by an ImmersiveModeListener, which posts this
 * runnable 3 seconds after the bars reappear.
 */
package com.solsatra.android.wrapper;

import android.os.Build;
import android.view.View;

final class ImmersiveModeDelayedRunnable implements Runnable {
    private ImmersiveModeListener listener;

    ImmersiveModeDelayedRunnable(ImmersiveModeListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // Immersive flags exist only from API 19. Older versions first reset the flags with
        // SYSTEM_UI_FLAG_VISIBLE and then dim the bars with LOW_PROFILE.
        if (Build.VERSION.SDK_INT < 19) {
            this.listener.activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            this.listener.activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            return;
        }
        DisplayUtils.enterImmersiveMode(this.listener.activity);
    }
}
