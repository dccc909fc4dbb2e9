package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.sound.Command;

/**
 * Type codes follow commandName: 0 play, 1 stop, 2 pause, 3 resume, 4 fade. value is the fade
 * time in ms, volume the volume the fade starts from and pan the volume it ends at.
 */
final class SoundCommand implements Command {
    int value;
    int type;
    int volume;
    int pan;

    SoundCommand(final int type, final int value, final int volume, final int pan) {
        this.type = type;
        this.value = value;
        this.volume = volume;
        this.pan = pan;
    }
}
