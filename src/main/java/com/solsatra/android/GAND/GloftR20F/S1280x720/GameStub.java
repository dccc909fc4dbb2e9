/*
 * Empty GameState subclass built with two null arguments; prepare does nothing.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class GameStub extends GameState {
    public static void prepare() {

    }
    protected GameStub(){
        super(null, null);
    }
}
