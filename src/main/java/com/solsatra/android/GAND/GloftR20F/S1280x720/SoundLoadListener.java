/*
 * Marks a SoundPool sample as playable once its asynchronous load finishes, so
 * SoundEngine.playSound uses pool sounds only after they load successfully.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
    @Override
    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        int soundIndex = -1;
        // Maps the SoundPool sample id back to the engine's sound index by scanning
        // s_poolSoundIds; if several entries match, the last one wins.
        for (int j = 0; j < SoundEngine.s_poolSoundIds.length; ++j) {
            final int poolSoundId = SoundEngine.s_poolSoundIds[j];
            if (poolSoundId == sampleId) {
                soundIndex = j;
            }
        }
        new StringBuilder("Sound ").append(soundIndex).append(" loading ERROR!!!");
        Clock.trace();
        // Only a zero status with a found index sets the loaded flag; otherwise the sound stays
        // unplayable.
        if (status == 0 && soundIndex != -1) {
            SoundEngine.s_isSoundLoaded[soundIndex] = true;
        }
        new StringBuilder("Cannot found appropriate real sound id for soundpool index ").append(sampleId);
        Clock.trace();
    }
}
