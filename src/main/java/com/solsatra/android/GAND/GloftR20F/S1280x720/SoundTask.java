/*
 * Forwards lifecycle events to SoundEngine, releasing it on pause and restoring it on resume.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public class SoundTask {

    SoundTask() {
    }

    public void onPause() {
        SoundEngine.release();
    }

    public void onResume() {
        SoundEngine.onFocusRestored();
    }
}
