/*
 * Starts a channel's player once it is prepared, applies the channel's volume and pan through
 * applyVolume, and clears preparing; it chains no looping player.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.media.MediaPlayer;

final class ChannelPreparedListener implements MediaPlayer.OnPreparedListener
{
    private SoundChannel channel;
    
    ChannelPreparedListener(final SoundChannel channel) {
        this.channel = channel;
    }
    
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        this.channel.applyVolume();
        this.channel.preparing = false;
    }
}
