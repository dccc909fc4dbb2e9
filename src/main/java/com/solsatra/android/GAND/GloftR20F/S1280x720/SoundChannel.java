/*
 * One audio channel. play, stop and fade don't touch the MediaPlayer; they queue SoundCommands in
 * commandQueue, which also serves as the lock for the state shared with the listener classes. A
 * sound is read from the app's private file named soundId plus ".snddmp". Looping (looping 0)
 * works by chaining a second prepared MediaPlayer, nextPlayer, which the completion listener swaps
 * in each time. soundId -1 means no sound, and stopping blocks new play and fade commands until
 * completion clears it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import com.solsatra.gllib.sound.Command;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

final class SoundChannel {
    private MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    /**
     * While true, applyVolume mutes the player instead of applying volume.
     */
    boolean fading;
    SoundEventListener soundHandle;
    int fadeDuration;
    long fadeStartTime;
    int fadeStartVolume;
    /** The volume the running fade ends at. */
    int fadeCurrentVolume;
    /** The volume the channel had when a pause started. */
    int fadeTargetVolume;
    /** The time of the latest fade step. */
    long lastUpdateTime;
    /**
     * 0 means loop by chaining players; any other value plays once.
     */
    int looping;
    MediaPlayer player;
    MediaPlayer nextPlayer;
    boolean preparing;
    SoundCommand activeCommand;
    int channelNumber;
    /**
     * Also the monitor for channel state; prepareLooped clears it without locking, relying on
     * callers that already hold it.
     */
    final Queue<Command> commandQueue;
    boolean stopping;
    /** Set while the player is paused, so a stop needs no fade. */
    boolean stopImmediately;
    /** The playing sound's priority; a higher value gives way first to a new sound. */
    int volumeOffset;
    /** Milliseconds a prepared play waits before it starts; 0 starts it at once. */
    int startDelay;
    int volume;
    int pan;
    /**
     * -1 means no sound; otherwise it selects the file read by setSource.
     */
    int soundId;
    /**
     * Read when the class initialises, so Clock2.activity must be set before SoundChannel is first
     * used.
     */
    private static Context appContext = Clock2.activity.getApplicationContext();

    /**
     * Only the completion listener goes on the first player; the error listener is attached just
     * to chained players in prepareLooped.
     */
    SoundChannel(int channelNumber) {
        this.soundId = -1;
        this.volumeOffset = 0;
        this.volume = 0;
        this.looping = 0;
        this.pan = 0;
        this.fadeStartVolume = 0;
        this.fadeCurrentVolume = 0;
        this.fadeTargetVolume = 0;
        this.fadeDuration = 0;
        this.fadeStartTime = 0L;
        this.lastUpdateTime = 0L;
        this.activeCommand = null;
        this.channelNumber = channelNumber;
        this.commandQueue = new LinkedList<Command>();
        this.player = new MediaPlayer();
        final String s = "Create channel number " + channelNumber;
        this.errorListener = new ChannelErrorListener(this);
        this.completionListener = new ChannelCompletionListener(this);
        this.player.setOnCompletionListener(this.completionListener);
    }

    /**
     * Maps the type codes 0 to 4 to names; any other value gives "UNKNOWN COMMAND".
     */
    static String commandName(final int n) {
        String s = null;
        switch (n) {
            case 0: {
                s = "PLAY";
                break;
            }
            case 1: {
                s = "STOP";
                break;
            }
            case 2: {
                s = "PAUSE";
                break;
            }
            case 3: {
                s = "RESUME";
                break;
            }
            case 4: {
                s = "FADE";
                break;
            }
            default: {
                s = "UNKNOWN COMMAND";
                break;
            }
        }
        return s;
    }

    /**
     * soundId must be set first; for example, soundId 12 reads "12.snddmp". A missing file ends in
     * an IOException from openFileInput.
     */
    void setSource(final MediaPlayer mediaPlayer) throws IOException {
        final FileInputStream in = SoundChannel.appContext.openFileInput(this.soundId + ".snddmp");
        try {
            mediaPlayer.setDataSource(in.getFD());
        } finally {
            in.close();
        }
    }

    /**
     * Only the type code is compared, so a second play is rejected while any play is queued, even
     * for another sound. Callers hold the queue lock.
     */
    boolean isDuplicate(final SoundCommand soundCommand) {
        // the queue is declared with the library's command type but holds SoundCommand instances
        final Iterator<SoundCommand> iterator = ((Queue<SoundCommand>) (Queue) this.commandQueue).iterator();
        while (iterator.hasNext()) {
            if (soundCommand.type == iterator.next().type) {
                return true;
            }
        }
        return false;
    }

    /**
     * n is the end volume, carried in the command's pan slot, and n2 is the fade time. The start
     * volume is the volume at queue time, and nothing is queued while the channel is idle.
     */
    public final void fade(final int n, final int n2) {
        final int n3 = n2;
        if (this.stopping) {
            return;
        }
        if (this.isBusy()) {
            final SoundCommand soundCommand = new SoundCommand(4, n3, this.volume, n);
            synchronized (this.commandQueue) {
                if (!this.isDuplicate(soundCommand)) {
                    ((Queue) this.commandQueue).add(soundCommand);
                }
            }
        }
    }

    public final void stop(final int n) {
        if (this.stopping) {
            return;
        }
        // A paused channel stops with a fade time of 0.
        final int n2 = this.stopImmediately ? 0 : n;
        final SoundCommand soundCommand = new SoundCommand(1, n2, this.volume, 0);
        synchronized (this.commandQueue) {
            if (!this.isDuplicate(soundCommand)) {
                // Pending plays and fades are discarded, whether or not a stop is then queued.
                this.commandQueue.clear();
                if (this.player.isPlaying()) {
                    this.stopping = true;
                    ((Queue) this.commandQueue).add(soundCommand);
                    this.activeCommand = null;
                } else {
                    this.soundId = -1;
                }
            }
        }
    }

    /**
     * Uses the channel's volume but doesn't store the pan passed in.
     */
    public final void setPan(final int pan) {
        final float leftVolume = SoundEngine.getLeftVolume(this.volume, pan);
        final float rightVolume = SoundEngine.getRightVolume(this.volume, pan);
        this.player.setVolume(leftVolume, rightVolume);
        final String s = "Set pan to " + pan;
        final String s2 = "Left volume is " + leftVolume;
        final String s3 = "Right volume is " + rightVolume;
    }

    /**
     * n travels in the command's pan slot and n2 in its value slot. looping, volumeOffset and pan
     * change only when the command is accepted.
     */
    public final void play(int n, final int looping, final int volumeOffset, final int n2, final int pan) {
        final int n3 = looping;
        final int n4 = volumeOffset;
        if (this.stopping) {
            return;
        }
        final SoundCommand soundCommand = new SoundCommand(0, n2, 0, n);
        synchronized (this.commandQueue) {
            if (!this.isDuplicate(soundCommand)) {
                this.volumeOffset = n4;
                this.looping = n3;
                this.pan = pan;
                ((Queue) this.commandQueue).add(soundCommand);
            }
        }
    }

    /**
     * Replaces the active command with a stop that fades from the current volume to 0 over 50 ms,
     * dropping the queue, without setting stopping.
     */
    public final void startFade() {
        synchronized (this.commandQueue) {
            this.activeCommand = new SoundCommand(1, 0, 0, 0);
            this.fadeDuration = 50;
            this.fadeStartVolume = this.volume;
            this.fadeCurrentVolume = 0;
            this.fadeStartTime = System.currentTimeMillis();
            this.fading = true;
            this.commandQueue.clear();
        }
    }

    /**
     * An exception from isPlaying, such as a player in its error state, is logged and counted as
     * not busy.
     */
    public final boolean isBusy() {
        synchronized (this.commandQueue) {
            try {
                return this.soundId != -1 || this.player.isPlaying() || !this.commandQueue.isEmpty();
            } catch (Exception ex) {
                Clock.logException(ex);
                return false;
            }
        }
    }

    public final boolean isIdle() {
        synchronized (this.commandQueue) {
            // Unlike isBusy, this ignores isPlaying but counts a stop in progress as not idle.
            return this.soundId == -1 && this.commandQueue.isEmpty() && !this.stopping;
        }
    }

    void applyVolume() {
        if (this.fading) {
            this.player.setVolume(0.0f, 0.0f);
        } else {
            // fadeCurrentVolume becomes the channel volume before setPan splits it into left and
            // right.
            this.volume = this.fadeCurrentVolume;
            this.setPan(this.pan);
        }
    }

    /**
     * Starts the prepared player at the channel's volume. A looping sound (looping 0) chains its
     * next player at once.
     */
    void startPlayback() {
        this.player.start();
        this.applyVolume();
        this.preparing = false;
        if (this.looping == 0) {
            this.prepareLooped();
        }
    }

    /**
     * Prepares synchronously from the current soundId. On failure it clears the queue and resets
     * the current player, which ends the loop.
     */
    void prepareLooped() {
        this.nextPlayer = new MediaPlayer();
        this.nextPlayer.setOnErrorListener(this.errorListener);
        try {
            this.setSource(this.nextPlayer);
            this.nextPlayer.prepare();
        } catch (Exception ex) {
            Clock.logException(ex);
            Clock.trace();
            this.commandQueue.clear();
            this.activeCommand = null;
            this.player.reset();
            this.nextPlayer.release();
            this.nextPlayer = null;
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            this.player.setNextMediaPlayer(this.nextPlayer);
        }
        // nextPlayer is created without a completion listener, so the listener is set here again
        // on the player that was just promoted.
        this.player.setOnCompletionListener(this.completionListener);
    }
}
