package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * What can be hit by a touch: the clickable regions (InputEvent) and the game's pieces that share
 * their tables.
 */
public interface Hittable {
}
