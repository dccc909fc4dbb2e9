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

}
