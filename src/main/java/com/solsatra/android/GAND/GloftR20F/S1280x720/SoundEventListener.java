/*
 * Empty interface with no members, implemented by SoundEngine.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public interface SoundEventListener
{
}
