package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * What the game draws as a piece of the match screen; Arena (the match's panel state) is one.
 */
public interface Renderable {
}
