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

	/** Touches on the game's view go to the game's input. */
	@Override
	public boolean dispatchTouchEvent(final android.view.MotionEvent event) {
		GameState.onTouch(event.getActionMasked(), event.getX(), event.getY());
		return super.dispatchTouchEvent(event);
	}

	/** Back, the select keys and the keypad's keys go to the game's input; other keys to Android. */
	@Override
	public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
		if (GameState.onKey(keyCode) || GameState.onKeypad(event.getUnicodeChar(), true)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** A keypad key let go of is let go of in the game. */
	@Override
	public boolean onKeyUp(final int keyCode, final android.view.KeyEvent event) {
		return GameState.onKeypad(event.getUnicodeChar(), false) || super.onKeyUp(keyCode, event);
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
