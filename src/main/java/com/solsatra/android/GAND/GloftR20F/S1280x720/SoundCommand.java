package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Type codes follow commandName: 0 play, 1 stop, 2 pause, 3 resume, 4 fade.
 */
final class SoundCommand {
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
