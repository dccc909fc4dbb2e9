package com.solsatra.android.GAND.GloftR20F.S1280x720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import com.solsatra.android.GAND.GloftR20F.GameTestRunner;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sound engine as the game runs it: started on the shipped bank by the game activity, its
 * channels' commands run on the sound thread. Sound 0 of the bank is a channel sound ("SND_0"),
 * sound 12 a pooled effect ("SFX_12").
 */
@RunWith(GameTestRunner.class)
public class SoundEngineTest
{
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<GloftR20F> game;

    @Before
    public void startGame()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // As in one process, the channels read the sounds from the files the engine wrote: each keeps
        // the app it was first loaded in, which an earlier test's may have been.
        ReflectionHelpers.setStaticField(SoundChannel.class, "appContext", ReflectionHelpers.getStaticField(SoundEngine.class, "s_context"));
        game = Robolectric.buildActivity(GloftR20F.class).setup();
    }

    /** A pause releases the sound and the resume starts it again on the bank. */
    private void pauseAndResume()
    {
        game.pause();
        assertTrue(Clock2.soundReleased);
        game.resume();
        assertFalse(Clock2.soundReleased);
    }

    private static boolean waitFor(final BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        return condition.getAsBoolean();
    }

    private ShadowMediaPlayer started()
    {
        for (final ShadowMediaPlayer p : new ArrayList<ShadowMediaPlayer>(players))
            if (p.getState() == ShadowMediaPlayer.State.STARTED)
                return p;
        return null;
    }

    @Test
    public void aQueuedPlayRunsOnTheChannelAndAFadeReachesItsVolume() throws Exception
    {
        pauseAndResume();
        GameState.playSound(0);
        // The sound thread starts the player, then sets its volume: wait for both.
        assertTrue("play command executed at full volume", waitFor(() -> started() != null && Math.abs(started().getLeftVolume() - 1.0f) < 0.001f));

        SoundEngine.setSoundVolume(0, 30, 100);
        final ShadowMediaPlayer player = started();
        assertTrue("fade ends at 30", waitFor(() -> Math.abs(player.getLeftVolume() - 0.3f) < 0.001f));
        assertTrue(SoundEngine.isSoundPlaying(0));
    }

    @Test
    public void overTheUsersMusicOnlyEffectsPlay() throws Exception
    {
        final AudioManager audio = (AudioManager) Clock2.activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        pauseAndResume();
        // SoundPool tells of the effect's load as the device would.
        new SoundLoadListener().onLoadComplete(null, SoundEngine.s_poolSoundIds[12], 0);

        assertNotEquals(-1, SoundEngine.playSound(12, 100));
        assertEquals(-1, SoundEngine.playSound(0, 100));
        assertFalse(SoundEngine.isSoundPlaying(0));
        shadowOf(audio).setIsMusicActive(false);
    }
}
