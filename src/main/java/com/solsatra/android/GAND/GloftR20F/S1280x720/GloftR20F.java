package com.solsatra.android.GAND.GloftR20F.S1280x720;

import javax.microedition.midlet.MIDlet;

public class GloftR20F extends MIDlet {

	private static GameState gameState;

	@Override
	public final void hS() {
		if (gameState == null) {
			gameState = new GameState(this, javax.microedition.lcdui.o.b(this));
		}
	}

	/** The game goes to the back: the tasks hear of it (the sound engine lets its players go). */
	@Override
	protected void onPause() {
		Clock2.pauseApp();
		super.onPause();
	}

	/** The game is in front again: sound released by the pause starts again before the tasks hear of it. */
	@Override
	protected void onResume() {
		super.onResume();
		if (Clock2.soundReleased) {
			GameState.initSound();
		}
		Clock2.resumeApp();
	}

}
