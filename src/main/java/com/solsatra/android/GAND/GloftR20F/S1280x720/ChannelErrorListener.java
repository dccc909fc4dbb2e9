/*
 * Resets the channel's current player on a MediaPlayer error. This may not be the player that
 * failed, since prepareLooped registers the listener on nextPlayer.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.media.MediaPlayer;

final class ChannelErrorListener implements MediaPlayer.OnErrorListener
{
    private SoundChannel channel;
    
    ChannelErrorListener(final SoundChannel channel) {
        this.channel = channel;
    }
    
    public final boolean onError(final MediaPlayer mediaPlayer, final int n, final int n2) {
        new StringBuilder("Channel: ").append(this.channel.channelNumber).append(": onError catch!");
        Clock.trace();
        this.channel.player.reset();
        // Returning false makes MediaPlayer go on to call its completion listener.
        return false;
    }
}
