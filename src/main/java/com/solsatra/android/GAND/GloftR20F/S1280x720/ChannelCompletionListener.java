/*
 * Handles a channel's MediaPlayer finishing. When looping is 0 it makes the already prepared
 * nextPlayer the channel's player, reapplies volume and pan, and calls prepareLooped to chain
 * another player. It then releases the finished one. Otherwise it resets the player and clears the
 * channel's sound, flags and queue so that isIdle reports the channel as free. Everything runs
 * under the channel's commandQueue lock, the same monitor that SoundChannel's command methods
 * take.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.media.MediaPlayer;
import android.os.Build;

final class ChannelCompletionListener implements MediaPlayer.OnCompletionListener
{
    private SoundChannel channel;
    
    ChannelCompletionListener(final SoundChannel channel) {
        this.channel = channel;
    }
    
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        synchronized (this.channel.commandQueue) {
            if (this.channel.looping == 0) {
                // switch to the already prepared next player and prepare another one
                this.channel.player = this.channel.nextPlayer;
                final float leftVolume = SoundEngine.getLeftVolume(this.channel.volume, this.channel.pan);
                final float rightVolume = SoundEngine.getRightVolume(this.channel.volume, this.channel.pan);
                this.channel.player.setVolume(leftVolume, rightVolume);
                // Below SDK 16, prepareLooped never links the players with setNextMediaPlayer, so
                // the promoted player has to be started here; from 16 on, the platform starts it.
                if (Build.VERSION.SDK_INT < 16) {
                    try {
                        this.channel.player.start();
                    }
                    catch (Exception ex) {
                        // A failed start drops pending commands and resets the new player, but the
                        // code still goes on to prepareLooped below.
                        Clock.logException(ex);
                        final StringBuilder sb = new StringBuilder("Error in prepare looped channel ");
                        sb.append(this.channel.channelNumber);
                        Clock.trace();
                        this.channel.commandQueue.clear();
                        this.channel.activeCommand = null;
                        this.channel.player.reset();
                    }
                }
                // This must come after the swap above, because prepareLooped chains the new
                // nextPlayer onto whatever channel.player is now.
                this.channel.prepareLooped();
                mediaPlayer.release();
            }
            else {
                final StringBuilder sb2 = new StringBuilder("Completed playing sound ");
                sb2.append(this.channel.soundId);
                final SoundEventListener soundHandle = this.channel.soundHandle;
                final int finishedSoundId = this.channel.soundId;
                // With soundId at -1, an empty queue and stopping false, isIdle returns true
                // again.
                this.channel.player.reset();
                this.channel.fading = false;
                this.channel.stopping = false;
                this.channel.stopImmediately = false;
                this.channel.soundId = -1;
                this.channel.commandQueue.clear();
                this.channel.activeCommand = null;
                this.channel.fadeDuration = 0;
            }
        }
    }
}
