/*
 * Plays game sounds through two back ends: sounds loaded into a SoundPool, and per-channel players
 * driven by a background thread. initialize reads a per-sound flag table from the bank and sizes
 * every per-sound array, so it must run before the other calls, most of which return early until
 * it has. Sound bytes are dumped to .snddmp files in the app's files directory and loaded from
 * there. SoundPool sounds become playable when SoundLoadListener reports the finished load, while
 * channel sounds become playable at once. run() reads each SoundChannel's commandQueue and drives
 * its fades, sleeping on the thread's monitor while nothing is audible until notifyThread wakes
 * it; release tears everything down and lets that loop end.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;

/**
 * All state is static, so there is one engine per process; the single instance serves only as the
 * thread body and the audio focus listener.
 */
public final class SoundEngine implements AudioManager.OnAudioFocusChangeListener, SoundEventListener, Runnable
{
    private static final int g_maxChannels = GameConfig.SOUND_CHANNEL_COUNT;
    private static final int SOUNDPOOL_STREAMS = GameConfig.SOUNDPOOL_MAX_STREAMS;
    /**
     * Taken from the flag table length; every per-sound array has this length.
     */
    private static int s_soundCount;
    /**
     * Per-sound count of SoundPool plays; modulo 30 it picks the next slot in s_streamIds.
     */
    private static int[] s_playIndex;
    /**
     * True for sounds loaded into the SoundPool; sounds left false play through channels.
     */
    private static boolean[] s_soundStreamed;
    /**
     * Playback rate per sound in units where 100000 is normal speed, so rateToFloat turns 94000
     * into 0.94.
     */
    private static int[] s_soundRate;
    /**
     * Up to 30 SoundPool stream ids per sound; 0 marks an empty slot.
     */
    private static int[][] s_streamIds;
    /**
     * State per stream slot, written as 0 when stopped, 1 when playing and 2 when paused.
     */
    private static int[][] s_streamStates;
    private static SoundPool s_soundPool;
    /**
     * SoundPool sample id per sound; SoundLoadListener also reads it to map a finished load back
     * to its sound index.
     */
    static int[] s_poolSoundIds;
    /**
     * Pan per sound: positive values lower the left side and negative values the right, by that
     * percentage of the volume.
     */
    private static int[] s_panOffset;
    private static int[] s_lastVolume;
    /**
     * Whether game sounds may play; playSound also lets effects through while the user's own music
     * plays.
     */
    private static boolean s_engineActive = GameConfig.SOUND_ENABLED;
    private static boolean s_initDone;
    /**
     * Flag bytes per sound, read from bank object 0: [0] priority, [1] loop type where 0 loops,
     * [2] equal to 1 for SoundPool loading, [3] non-zero for a randomized rate.
     */
    private static byte[][] s_soundFlags;
    private static int s_bankId;
    private static SoundBank s_soundBank;
    /**
     * Sound ids that run() loads as a batch on its next pass; initialize clears it.
     */
    private static int[] s_pendingSounds;
    private static String s_bankName;
    /**
     * A fixed set of g_maxChannels channels; playSound reuses an idle one or takes over one
     * holding a less important sound.
     */
    private static SoundChannel[] s_channels;
    private static Thread s_soundThread;
    private static SoundEngine s_soundEngine;
    
    private static AudioManager s_systemAudio;
    /**
     * True while other music is playing; only resources named with an SFX or VFX prefix play then.
     */
    private static boolean s_isUserMusicPlaying;
    private static Context s_context;
    /**
     * True while some channel is busy and not paused; when a run() pass ends with it false, the
     * thread waits for notifyThread.
     */
    private static boolean s_AllUnsynchronized = true;
    /**
     * Per-sound loaded flag; for SoundPool sounds only SoundLoadListener sets it, after a
     * successful load.
     */
    static boolean[] s_isSoundLoaded;
    
    /**
     * A second call after a successful one only replaces the SoundBank and clears pending sounds,
     * because s_initDone guards the rest.
     */
    public static void initialize(final String bankPath, String bankName, final int[] preloadIds, final String[] fileNames) {
        SoundEngine.s_pendingSounds = null;
        (SoundEngine.s_soundBank = new SoundBank()).setPackIds(fileNames);
        if (GameConfig.SOUND_ENABLED && !SoundEngine.s_initDone) {
            // Deletes dumps left from an earlier run; loadSound skips writing when a dump already
            // exists, so stale files would otherwise be loaded in place of the new bytes.
            cleanTempFiles();

            SoundEngine.s_bankName = bankName;
            SoundEngine.s_bankId = SoundEngine.s_soundBank.indexOfPack(bankName);
            SoundEngine.s_soundBank.openPack(bankPath);
            // The flag table's length fixes s_soundCount, so every per-sound array below depends
            // on this read.
            SoundEngine.s_soundFlags = (byte[][])SoundEngine.s_soundBank.readObject(0);
            SoundEngine.s_soundBank.close();
            SoundEngine.s_soundCount = SoundEngine.s_soundFlags.length;
            SoundEngine.s_soundStreamed = new boolean[SoundEngine.s_soundCount];
            SoundEngine.s_soundRate = new int[SoundEngine.s_soundCount];
            SoundEngine.s_panOffset = new int[SoundEngine.s_soundCount];
            SoundEngine.s_lastVolume = new int[SoundEngine.s_soundCount];
            // 100000 maps to rate 1.0 in rateToFloat.
            Clock2.fillArray(SoundEngine.s_soundRate, 100000);
            SoundEngine.s_poolSoundIds = new int[SoundEngine.s_soundCount];
            // Allows SOUNDPOOL_STREAMS simultaneous streams on stream type 3,
            // AudioManager.STREAM_MUSIC.
            SoundEngine.s_soundPool = new SoundPool(SoundEngine.SOUNDPOOL_STREAMS, 3, 100);
            SoundEngine.s_soundPool.setOnLoadCompleteListener(new SoundLoadListener());
            // The 30 slots per sound match the modulo used in playSound.
            SoundEngine.s_streamIds = new int[SoundEngine.s_soundCount][30];
            SoundEngine.s_streamStates = new int[SoundEngine.s_soundCount][30];
            SoundEngine.s_playIndex = new int[SoundEngine.s_soundCount];
            SoundEngine.s_isSoundLoaded = new boolean[SoundEngine.s_soundCount];
            SoundEngine.s_initDone = true;
            SoundEngine.s_channels = new SoundChannel[SoundEngine.g_maxChannels];
            for (int i = 0; i < SoundEngine.g_maxChannels; ++i) {
                SoundEngine.s_channels[i] = new SoundChannel(i);
            }
            SoundEngine.s_AllUnsynchronized = false;
            // The thread is created once; after release its loop ends and s_soundThread becomes
            // null, so a later initialize can start a new one.
            if (GameConfig.SOUND_USE_THREAD && SoundEngine.s_soundThread == null) {
                SoundEngine.s_soundEngine = new SoundEngine();
                (SoundEngine.s_soundThread = new Thread(SoundEngine.s_soundEngine, "SoundThread")).start();
            }
            for (int j = 0; j < SoundEngine.g_maxChannels; ++j) {
                SoundEngine.s_channels[j].soundHandle = SoundEngine.s_soundEngine;
            }
            // If other music is already active, no focus is requested and the user-music flag
            // limits playSound to effects; otherwise focus is asked for on STREAM_MUSIC with
            // AUDIOFOCUS_GAIN.
            if (!SoundEngine.s_systemAudio.isMusicActive()) {
                SoundEngine.s_systemAudio.requestAudioFocus(SoundEngine.s_soundEngine, 3, 1);
            }
            else {
                SoundEngine.s_isUserMusicPlaying = true;
            }
            Clock2.addTask(new SoundTask());
        }
    }
    
    /**
     * Writes the first length bytes of data to <filesDir>/<soundId>.snddmp, then either queues
     * that file into the SoundPool or marks the sound ready for channel playback.
     */
    public static void loadSound(final byte[] data, final int soundId, final boolean inSoundPool, final int length) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        if (data == null || data.length <= 0) {
            Clock.log("LoadSound: soundData is null. Sound " + soundId + " not available.", "GLSound", 6);
            return;
        }
        // Only the loaded flag is checked here, and a SoundPool sound gets that flag only when its
        // load completes.
        if (isSoundLoaded(soundId)) {
            Clock.log("LoadSound: sound" + " " + soundId + " is already loaded", "GLSound", 6);
            return;
        }
        if (soundId >= 0) {
            final File file = new File(SoundEngine.s_context.getFilesDir(), soundId + ".snddmp");
            // An existing dump is reused without being rewritten.
            if (!file.exists()) {
                try {
                    final FileOutputStream openFileOutput = SoundEngine.s_context.openFileOutput(soundId + ".snddmp", 0);
                    openFileOutput.write(data, 0, length);
                    openFileOutput.flush();
                    openFileOutput.close();
                }
                catch (Exception ex) {
                    Clock.logException(ex);
                    file.delete();
                    return;
                }
            }
            // SoundPool loading is asynchronous; playSound ignores the sound until
            // SoundLoadListener sets its loaded flag.
            if (inSoundPool) {
                SoundEngine.s_soundStreamed[soundId] = inSoundPool;
                SoundEngine.s_poolSoundIds[soundId] = SoundEngine.s_soundPool.load(SoundEngine.s_context.getFilesDir() + "/" + soundId + ".snddmp", 1);
            }
            else {
                // Channel sounds are flagged ready here with no further loading step.
                SoundEngine.s_isSoundLoaded[soundId] = true;
            }
        }
    }
    
    /**
     * fadeTime affects only channel sounds; SoundPool streams change volume at once.
     */
    public static final void setSoundVolume(final int soundId, final int volume, final int fadeTime) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        if (SoundEngine.s_soundStreamed[soundId]) {
            // Uses the sound's stored pan, so a volume change keeps the stereo balance.
            final float leftVolume = getLeftVolume(volume, SoundEngine.s_panOffset[soundId]);
            final float rightVolume = getRightVolume(volume, SoundEngine.s_panOffset[soundId]);
            // All 30 slots are addressed, including empty ones holding 0.
            for (int i = 0; i < SoundEngine.s_streamIds[soundId].length; ++i) {
                SoundEngine.s_soundPool.setVolume(SoundEngine.s_streamIds[soundId][i], leftVolume, rightVolume);
                SoundEngine.s_lastVolume[soundId] = volume;
            }
        }
        else {
            for (int j = 0; j < SoundEngine.g_maxChannels; ++j) {
                if (SoundEngine.s_channels[j].soundId == soundId) {
                    SoundEngine.s_channels[j].fade(volume, fadeTime);
                }
            }
        }
    }
    
    // command: 0 = stop, 1 = pause, 2 = resume, 3 = reset rate
    private static void applyStreamCommand(final int soundId, final int stream, final int command) {
        // Only non-zero slots are touched: stop frees the slot, while pause and resume switch its
        // state between 2 and 1.
        if (!SoundEngine.s_isSoundLoaded[soundId]) {
            return;
        }
        for (int i = 0; i < SoundEngine.s_streamIds[soundId].length; ++i) {
            if (SoundEngine.s_streamIds[soundId][i] != 0) {
                switch (command) {
                    case 0 -> {
                        SoundEngine.s_soundPool.stop(SoundEngine.s_streamIds[soundId][i]);
                        SoundEngine.s_streamStates[soundId][i] = 0;
                        SoundEngine.s_streamIds[soundId][i] = 0;
                    }
                    case 1 -> {
                        SoundEngine.s_soundPool.pause(SoundEngine.s_streamIds[soundId][i]);
                        SoundEngine.s_streamStates[soundId][i] = 2;
                    }
                    case 2 -> {
                        SoundEngine.s_soundPool.resume(SoundEngine.s_streamIds[soundId][i]);
                        SoundEngine.s_streamStates[soundId][i] = 1;
                    }
                    // rateToFloat(-1) clamps to 0.5.
                    case 3 -> SoundEngine.s_soundPool.setRate(SoundEngine.s_streamIds[soundId][i], rateToFloat(-1));
                }
            }
        }
    }
    
    public static final void setVolumeInstant(final int soundId, final int volume) {
        setSoundVolume(soundId, volume, 0);
    }
    
    /**
     * Switching on clears the user-music flag and wakes the thread, and switching off stops every
     * sound without a fade; a call that repeats the current state does nothing.
     */
    public static void setActive(final boolean active) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        if (active && !SoundEngine.s_engineActive) {
            if (SoundEngine.s_isUserMusicPlaying) {
                SoundEngine.s_isUserMusicPlaying = false;
            }
            SoundEngine.s_engineActive = true;
            notifyThread();
        }
        else {
            if (!active && SoundEngine.s_engineActive) {
                try {
                    stopAllSounds(0);
                    // The active flag is cleared only after this 10 ms sleep; if the sleep is
                    // interrupted, the engine stays active.
                    Thread.sleep(10L);
                    SoundEngine.s_engineActive = false;
                    return;
                }
                catch (InterruptedException ex) {
                    Clock.logException(ex);
                    return;
                }
            }
        }
    }
    
    public static void setUserMusicPlayed(final boolean playing) {
        SoundEngine.s_isUserMusicPlaying = playing;
    }
    
    /**
     * Returns a SoundPool stream id, a channel number for channel sounds, or -1 when nothing new
     * was started, which includes the case where paused looping streams were resumed instead.
     */
    public static int playSound(final int soundId, final int volume) {
        int streamId = -1;
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return streamId;
        }
        if (!SoundEngine.s_engineActive && !SoundEngine.s_isUserMusicPlaying) {
            return streamId;
        }
        // A loop type of 0 means loop forever (-1 for SoundPool); any other value plays once.
        final int loopType = SoundEngine.s_soundFlags[soundId][1];
        final int priority = SoundEngine.s_soundFlags[soundId][0];
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return streamId;
        }
        if (!SoundEngine.s_engineActive && !SoundEngine.s_isUserMusicPlaying) {
            return streamId;
        }
        if (SoundEngine.s_isUserMusicPlaying) {
            // Only effects may play over the user's own music.
            final String soundName = SoundEngine.s_soundBank.getResourceName(SoundEngine.s_bankId, soundId);
            if (!soundName.startsWith("SFX") && !soundName.startsWith("VFX")) {
                return streamId;
            }
        }
        if (soundId >= 0 && SoundEngine.s_isSoundLoaded[soundId]) {
            if (SoundEngine.s_soundStreamed[soundId]) {
                boolean resumed = false;
                for (int i = 0; i < SoundEngine.s_streamIds[soundId].length; ++i) {
                    // A looping sound with paused streams is resumed instead of started again,
                    // matching fadeSound, which pauses looping pool sounds instead of stopping
                    // them.
                    if (loopType == 0 && SoundEngine.s_streamIds[soundId][i] != 0 && SoundEngine.s_streamStates[soundId][i] == 2) {
                        SoundEngine.s_soundPool.resume(SoundEngine.s_streamIds[soundId][i]);
                        SoundEngine.s_streamStates[soundId][i] = 1;
                        resumed = true;
                    }
                }
                if (!resumed) {
                    if (SoundEngine.s_soundFlags[soundId][3] != 0) {
                        // Picks a rate from about 0.94 to 1.06 times normal speed, so repeated
                        // plays vary slightly.
                        SoundEngine.s_soundRate[soundId] = MathUtil.randomRange(94000, 106000);
                    }
                    SoundEngine.s_panOffset[soundId] = 0;
                    SoundEngine.s_lastVolume[soundId] = volume;
                    final SoundPool soundPool = SoundEngine.s_soundPool;
                    final int poolSoundId = SoundEngine.s_poolSoundIds[soundId];
                    final float leftVolume = getLeftVolume(volume, 0);
                    final float rightVolume = getRightVolume(volume, 0);
                    // The flag priority is inverted for SoundPool, where larger numbers take
                    // precedence: flag 0 becomes 15 and flag 5 becomes 10.
                    final int streamPriority = 15 - priority;
                    int loopMode;
                    if (loopType != 0) {
                        loopMode = 0;
                    }
                    else {
                        loopMode = -1;
                    }
                    streamId = soundPool.play(poolSoundId, leftVolume, rightVolume, streamPriority, loopMode, rateToFloat(SoundEngine.s_soundRate[soundId]));
                    // s_playIndex advances with each new stream, so streams fill the slots in turn.
                    SoundEngine.s_streamIds[soundId][SoundEngine.s_playIndex[soundId] % 30] = streamId;
                    SoundEngine.s_streamStates[soundId][SoundEngine.s_playIndex[soundId] % 30] = 1;
                    // After 30 plays the index wraps onto slot 0 and overwrites the oldest tracked
                    // id, so stop and volume calls no longer reach that stream.
                    ++SoundEngine.s_playIndex[soundId];
                }
            }
            else {
                SoundChannel soundChannel = null;
                if (GameConfig.SOUND_ENABLED) {
                    int j = 0;
                    while (j < SoundEngine.g_maxChannels) {
                        // The first idle channel wins.
                        if (SoundEngine.s_channels[j].isIdle()) {
                            soundChannel = SoundEngine.s_channels[j];
                            break;
                        }
                        else {
                            ++j;
                        }
                    }
                    if (soundChannel == null) {
                        // No free channel: take the one with the highest priority value.
                        soundChannel = null;
                        // A channel can be taken only if its priority value is strictly larger
                        // than the new sound's. With priority 2 and channels at 1, 3 and 3, one of
                        // the 3s is chosen, and among equals the one whose player position is
                        // furthest along wins, with ties going to the later channel.
                        int highestPriority = priority;
                        for (int k = 0; k < SoundEngine.g_maxChannels; ++k) {
                            if (highestPriority < SoundEngine.s_channels[k].volumeOffset) {
                                highestPriority = SoundEngine.s_channels[k].volumeOffset;
                                soundChannel = SoundEngine.s_channels[k];
                            }
                            else if (highestPriority == SoundEngine.s_channels[k].volumeOffset && highestPriority > priority) {
                                final SoundChannel candidate = SoundEngine.s_channels[k];
                                if (soundChannel.player.getCurrentPosition() <= candidate.player.getCurrentPosition()) {
                                    soundChannel = candidate;
                                }
                            }
                        }
                        // Every channel holds a sound of equal or lower priority value, so the
                        // request is dropped.
                        if (soundChannel == null) {
                            return streamId;
                        }
                    }
                    // A taken-over channel is stopped without a fade before reuse.
                    if (soundChannel.isBusy()) {
                        soundChannel.stop(0);
                    }
                    soundChannel.soundId = soundId;
                    soundChannel.play(volume, loopType, priority, 0, 0);
                    // Wakes the thread only when it may be asleep, that is, when no channel was
                    // audible on its last pass.
                    if (SoundEngine.s_engineActive && !SoundEngine.s_AllUnsynchronized) {
                        notifyThread();
                    }
                }
                return soundChannel.channelNumber;
            }
        }
        return streamId;
    }
    
    /**
     * SoundPool sounds ignore fadeTime: looping ones pause so playSound can resume them, while
     * others stop and their slot counter restarts at 0.
     */
    private static void fadeSound(final int soundId, final int fadeTime) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        if (soundId < 0) {
            return;
        }
        if (SoundEngine.s_soundStreamed[soundId]) {
            if (SoundEngine.s_soundFlags[soundId][1] == 0) {
                applyStreamCommand(soundId, -1, 1);
            }
            else {
                applyStreamCommand(soundId, -1, 0);
                Clock2.fillArray(SoundEngine.s_streamIds[soundId], 0);
                SoundEngine.s_playIndex[soundId] = 0;
            }
        }
        else {
            int channelFadeTime = fadeTime;
            // With SOUND_FADE_ON_STOP off, channels stop at once whatever fadeTime is.
            if (!GameConfig.SOUND_FADE_ON_STOP) {
                channelFadeTime = 0;
            }
            for (int i = 0; i < SoundEngine.g_maxChannels; ++i) {
                if (SoundEngine.s_channels[i].soundId == soundId) {
                    SoundEngine.s_channels[i].stop(channelFadeTime);
                }
            }
        }
    }
    
    /**
     * Positive pan lowers the left side by pan percent: volume 80 with pan 25 gives 80 - 20 = 60,
     * so 0.6 on the left and 0.8 on the right.
     */
    static float getLeftVolume(final int volume, final int pan) {
        if (pan <= 0) {
            return volumeToFloat(volume);
        }
        return volumeToFloat(volume - Math.abs(pan) * volume / 100);
    }
    
    /**
     * Mirrors getLeftVolume: volume 80 with pan -25 gives 0.6 on the right.
     */
    static float getRightVolume(final int volume, final int pan) {
        if (pan >= 0) {
            return volumeToFloat(volume);
        }
        return volumeToFloat(volume - Math.abs(pan) * volume / 100);
    }
    
    /**
     * Channel sounds fade over 500 ms when fading on stop is enabled.
     */
    public static final void stopSound(final int soundId) {
        fadeSound(soundId, 500);
    }
    
    /**
     * Before initialize it logs and reports false; an id outside the sound range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isSoundLoaded(final int soundId) {
        if (SoundEngine.s_isSoundLoaded != null) {
            return SoundEngine.s_isSoundLoaded[soundId];
        }
        Clock.log("Sound engine is not initialized!!!", "GLSound", 3);
        return false;
    }
    
    /**
     * Applies fadeSound to every sound index in turn.
     */
    public static void stopAllSounds(final int fadeTime) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        for (int i = 0; i < SoundEngine.s_soundCount; ++i) {
            fadeSound(i, fadeTime);
        }
    }
    
    /**
     * Clamps 0..100 to 0.0..1.0: 150 gives 1.0, 45 gives 0.45 and -5 gives 0.0.
     */
    private static float volumeToFloat(final int volume) {
        if (volume < 0) {
            return 0.0f;
        }
        if (volume > 100) {
            return 1.0f;
        }
        return volume / 100.0f;
    }
    
    /**
     * Clamps to a speed of 0.5..2.0 with 100000 as 1.0: 250000 gives 2.0 and 106000 gives 1.06.
     */
    private static float rateToFloat(final int rate) {
        if (rate < 50000) {
            return 0.5f;
        }
        if (rate > 200000) {
            return 2.0f;
        }
        return rate / 100000.0f;
    }
    
    /**
     * Checks only the lowest-numbered channel that carries soundId; SoundPool streams in
     * s_streamIds are not consulted.
     */
    public static boolean isSoundPlaying(final int soundId) {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return false;
        }
        SoundChannel soundChannel = null;
        for (int i = 0; i < SoundEngine.g_maxChannels; ++i) {
            if (SoundEngine.s_channels[i].soundId == soundId) {
                soundChannel = SoundEngine.s_channels[i];
                break;
            }
        }
        if (soundChannel != null) {
            return soundChannel.isBusy();
        }
        return false;
    }
    
    /**
     * Opens the pack at bankPath and leaves it open; run() closes it after a pending batch, and
     * resetBank closes it directly.
     */
    public static void loadSoundFromBank(final String bankPath, final int soundId) {
        if (!GameConfig.SOUND_ENABLED) {
            return;
        }
        // Flag byte 2 equal to 1 selects SoundPool loading.
        final boolean inSoundPool = SoundEngine.s_soundFlags[soundId][2] == 1;
        if (GameConfig.SOUND_ENABLED && SoundEngine.s_initDone) {
            Clock.trace();
            if (soundId < 0) {
                return;
            }
            Clock.trace();
            SoundEngine.s_soundBank.openPack(bankPath);
            // The entry size counts the leading type byte, so one less is the sound's own size.
            loadSound(SoundEngine.s_soundBank.readBytes(soundId), soundId, inSoundPool, SoundEngine.s_soundBank.getResourceSize(soundId) - 1);
        }
    }
    
    /**
     * Clearing s_initDone ends the thread's loop and makes later calls return early. Each
     * channel's player is released while holding its commandQueue lock, the lock run() holds while
     * driving that channel, so the release cannot interleave with a run() pass on it.
     */
    public static void release() {
        if (!GameConfig.SOUND_ENABLED || !SoundEngine.s_initDone) {
            return;
        }
        stopAllSounds(0);
        SoundEngine.s_initDone = false;
        SoundEngine.s_isSoundLoaded = null;
        SoundEngine.s_soundStreamed = null;
        SoundEngine.s_soundRate = null;
        SoundEngine.s_soundPool.release();
        SoundEngine.s_soundPool = null;
        SoundEngine.s_poolSoundIds = null;
        SoundEngine.s_streamIds = null;
        SoundEngine.s_playIndex = null;
        SoundEngine.s_panOffset = null;
        SoundEngine.s_lastVolume = null;
        SoundEngine.s_soundFlags = null;
        for (int i = 0; i < SoundEngine.g_maxChannels; ++i) {
            final SoundChannel soundChannel = SoundEngine.s_channels[i];
            synchronized (soundChannel.commandQueue) {
                soundChannel.player.release();
            }
        }
        // Wakes a sleeping thread so it sees s_initDone false, leaves its loop and clears
        // s_soundThread.
        final Thread soundThread = SoundEngine.s_soundThread;
        if (GameConfig.SOUND_USE_THREAD && soundThread != null) {
            synchronized (soundThread) {
                SoundEngine.s_isAppNotified = true;
                soundThread.notify();
            }
        }
        Clock2.onSoundReleased();
    }
    
    public static void fadeOutAll() {
        stopAllSounds(500);
    }
    
    /**
     * Setting s_isAppNotified under the thread's monitor keeps a wake-up sent before run() reaches
     * wait() from being lost, because run() clears the flag at the start of each pass and waits
     * only if it is still false. Does nothing while the app is paused.
     */
    private static void notifyThread() {
        if (!GameConfig.SOUND_USE_THREAD || !SoundEngine.s_initDone || Clock2.appPaused) {
            return;
        }
        synchronized (SoundEngine.s_soundThread) {
            SoundEngine.s_isAppNotified = true;
            SoundEngine.s_soundThread.notify();
        }
    }
    
    public static boolean isActive() {
        return SoundEngine.s_engineActive;
    }
    
    /**
     * If no other music is active, focus is requested again and all sounds may play; otherwise
     * playback is limited to effects.
     */
    public static void onFocusRestored() {
        if (!SoundEngine.s_systemAudio.isMusicActive()) {
            SoundEngine.s_systemAudio.requestAudioFocus(SoundEngine.s_soundEngine, 3, 1);
            SoundEngine.s_isUserMusicPlaying = false;
        }
        else {
            SoundEngine.s_isUserMusicPlaying = true;
        }
        new StringBuilder("ResumeNotify: s_isUserMusicPlayed ").append(SoundEngine.s_isUserMusicPlaying);
    }
    
    @Override
    public final void onAudioFocusChange(final int focusChange) {
    }
    
    /**
     * Removes every .snddmp file in the app's files directory; any failure, such as a null
     * listing, is only printed.
     */
    private static void cleanTempFiles() {
        try {
            final File[] listFiles = SoundEngine.s_context.getFilesDir().listFiles();
            for (int i = 0; i < listFiles.length; ++i) {
                if (listFiles[i] != null && listFiles[i].getName().endsWith(".snddmp")) {
                    new StringBuilder("Cleaning temp file ").append(listFiles[i]);
                    listFiles[i].delete();
                }
            }
        }
        catch (Exception ex) {
            new StringBuilder("Error while cleaning temp files: ").append(ex);
            ex.printStackTrace();
        }
    }
    
    public static void resetBank() {
        SoundEngine.s_soundBank.close();
    }
    
    /**
     * Each pass loads pending sounds, advances every channel's queued command and fade under that
     * channel's commandQueue lock, and then sleeps 10 ms, or waits for notifyThread when nothing
     * is audible. The loop exits once s_initDone turns false.
     */
    @Override
    public final void run() {
        while (this.s_initDone) {
            if (GameConfig.SOUND_ENABLED && this.s_initDone) {
                if (this.s_pendingSounds != null) {
                    for (int i = 0; i < this.s_pendingSounds.length; ++i) {
                        loadSoundFromBank(this.s_bankName, this.s_pendingSounds[i]);
                    }
                    this.s_pendingSounds = null;
                    this.s_soundBank.close();
                }
                // Reset before the scan, so a notify that arrives during the pass is still seen
                // before the wait.
                SoundEngine.s_isAppNotified = false;
                // Rebuilt on each pass and set true below if any channel is busy and not paused.
                this.s_AllUnsynchronized = false;
                try {
                    for (int j = 0; j < this.g_maxChannels; ++j) {
                        final SoundChannel soundChannel = this.s_channels[j];
                        synchronized (soundChannel.commandQueue) {
                            // A new command is taken only when none is active and the channel is
                            // not still preparing, so commands run one at a time in queue order.
                            if (soundChannel.activeCommand == null && !soundChannel.commandQueue.isEmpty() && !soundChannel.preparing) {
                                soundChannel.activeCommand = (SoundCommand)soundChannel.commandQueue.poll();
                                // The command's value is the fade duration in ms, its volume the
                                // fade start and its pan the fade end.
                                soundChannel.fadeDuration = soundChannel.activeCommand.value;
                                soundChannel.fadeStartVolume = soundChannel.activeCommand.volume;
                                // For type 2 the fade starts from the current volume, which is
                                // also kept in fadeTargetVolume.
                                if (soundChannel.activeCommand.type == 2) {
                                    soundChannel.fadeTargetVolume = soundChannel.volume;
                                    new StringBuilder("m_beforePauseVolume ").append(soundChannel.fadeTargetVolume);
                                    soundChannel.fadeStartVolume = soundChannel.volume;
                                }
                                soundChannel.fadeCurrentVolume = soundChannel.activeCommand.pan;
                                soundChannel.fadeStartTime = System.currentTimeMillis();
                                // A zero duration leaves fading off, so the command can finish on
                                // this pass.
                                if (soundChannel.fadeDuration != 0) {
                                    soundChannel.fading = true;
                                }
                                new StringBuilder("Poll command ").append(SoundChannel.commandName(soundChannel.activeCommand.type)).append(" with fading time ").append(soundChannel.activeCommand.value);
                            }
                            if (soundChannel.activeCommand != null) {
                                new StringBuilder("Command = ").append(SoundChannel.commandName(soundChannel.activeCommand.type));
                                switch (soundChannel.activeCommand.type) {
                                    // Play: prepare() runs synchronously here, and playback starts
                                    // now only when no start delay is set.
                                    case 0: {
                                        try {
                                            new StringBuilder("Execute play command with sound ").append(soundChannel.soundId);
                                            soundChannel.setSource(soundChannel.player);
                                            soundChannel.preparing = true;
                                            soundChannel.player.setOnPreparedListener(new ChannelPreparedListener(soundChannel));
                                            soundChannel.player.setOnErrorListener(soundChannel.errorListener);
                                            soundChannel.player.prepare();
                                            if (soundChannel.startDelay == 0) {
                                                soundChannel.startPlayback();
                                            }
                                            soundChannel.activeCommand = null;
                                            break;
                                        }
                                        catch (Exception ex) {
                                            Clock.logException(ex);
                                            new StringBuilder("Error in update channel ").append(soundChannel.channelNumber);
                                            Clock.trace();
                                            soundChannel.commandQueue.clear();
                                            soundChannel.activeCommand = null;
                                            soundChannel.player.reset();
                                            break;
                                        }
                                    }
                                    // Stop waits until any fade finishes, then stops and resets
                                    // the player and frees the channel by setting soundId to -1.
                                    case 1: {
                                        if (!soundChannel.fading) {
                                            soundChannel.soundId = -1;
                                            try {
                                                soundChannel.player.stop();
                                            }
                                            catch (Exception ex2) {
                                                Clock.logException(ex2);
                                            }
                                            soundChannel.player.reset();
                                            soundChannel.fading = false;
                                            soundChannel.stopping = false;
                                            soundChannel.stopImmediately = false;
                                            soundChannel.activeCommand = null;
                                            break;
                                        }
                                        break;
                                    }
                                    // Pause also waits for its fade; stopImmediately marks the
                                    // channel as paused, which keeps it from holding the thread
                                    // awake.
                                    case 2: {
                                        if (!soundChannel.fading) {
                                            new StringBuilder("Execute pause command with sound ").append(soundChannel.soundId);
                                            soundChannel.player.pause();
                                            soundChannel.stopImmediately = true;
                                            soundChannel.fading = false;
                                            soundChannel.activeCommand = null;
                                            break;
                                        }
                                        break;
                                    }
                                    // Resume restores the volume before restarting the player.
                                    case 3: {
                                        new StringBuilder("Execute resume command with sound ").append(soundChannel.soundId);
                                        soundChannel.applyVolume();
                                        soundChannel.player.start();
                                        soundChannel.stopImmediately = false;
                                        soundChannel.activeCommand = null;
                                        break;
                                    }
                                    // Type 4 finishes when the fade ends or when its start already
                                    // equals its end.
                                    case 4: {
                                        if (!soundChannel.fading || soundChannel.fadeStartVolume == soundChannel.fadeCurrentVolume) {
                                            soundChannel.fading = false;
                                            soundChannel.applyVolume();
                                            soundChannel.activeCommand = null;
                                            break;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (soundChannel.fading) {
                                // With zero duration the stored volume is applied at once.
                                if (soundChannel.fadeDuration == 0) {
                                    soundChannel.applyVolume();
                                    soundChannel.fading = false;
                                    new StringBuilder("Fade time is out. Set volume to ").append(soundChannel.volume);
                                }
                                else {
                                    // The direction is fixed from start and end: a fade from 100
                                    // to 0 runs down, and any interpolated value at or below 0
                                    // snaps to 0 and ends the fade.
                                    final boolean fadingDown = soundChannel.fadeStartVolume >= soundChannel.fadeCurrentVolume;
                                    soundChannel.lastUpdateTime = System.currentTimeMillis();
                                    soundChannel.volume = Clock2.interpolate(soundChannel.fadeStartVolume, soundChannel.fadeCurrentVolume, soundChannel.fadeDuration, (int)(soundChannel.lastUpdateTime - soundChannel.fadeStartTime));
                                    if ((fadingDown && soundChannel.volume <= soundChannel.fadeCurrentVolume) || (!fadingDown && soundChannel.volume >= soundChannel.fadeCurrentVolume)) {
                                        soundChannel.volume = soundChannel.fadeCurrentVolume;
                                        soundChannel.fading = false;
                                    }
                                    soundChannel.setPan(soundChannel.pan);
                                }
                            }
                        }
                        // Any busy channel that is not paused keeps the thread polling.
                        if (!this.s_AllUnsynchronized && this.s_channels[j].isBusy() && !this.s_channels[j].stopImmediately) {
                            this.s_AllUnsynchronized = true;
                        }
                    }
                }
                catch (Exception ex3) {
                    Clock.logException(ex3);
                }
                // Nothing is playing: sleep until notified.
                if (GameConfig.SOUND_USE_THREAD && !this.s_AllUnsynchronized) {
                    synchronized (this.s_soundThread) {
                        try {
                            if (!SoundEngine.s_isAppNotified) {
                                this.s_soundThread.wait();
                            }
                        }
                        catch (InterruptedException ex4) {
                            Clock.logException(ex4);
                        }
                    }
                }
            }
            try {
                // The 10 ms pause between passes limits polling to about 100 passes per second.
                Thread.sleep(10L);
            }
            catch (InterruptedException ex5) {
                Clock.logException(ex5);
            }
        }
        // Cleared on exit so initialize can start a fresh thread.
        this.s_soundThread = null;
    }
    
    static {
        // Runs on first use of the class, so Clock2.activity must already be set by then.
        SoundEngine.s_context = Clock2.activity.getApplicationContext();
        s_systemAudio = (AudioManager)SoundEngine.s_context.getSystemService("audio");
    }

    /**
     * Wake-up flag shared by run(), notifyThread and release; notifyThread and release set it
     * under the thread's monitor.
     */
    private static boolean s_isAppNotified;
}
