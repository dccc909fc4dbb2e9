package com.solsatra.android.GAND.GloftR20F.S1280x720;

import javax.microedition.lcdui.o;
import javax.microedition.midlet.MIDlet;

/**
 * The central class of the game: its main loop runs once a frame, handed on by the display.
 */
public class GameState implements Runnable
{
	static MIDlet midlet;
	static o display;

	/** Milliseconds since the previous frame, and the frames run so far. */
	public static int frameDelta;
	public static int frameCount;
	private static long lastFrameMillis;

	GameState(final MIDlet midlet, final o display)
	{
		GameState.midlet = midlet;
		GameState.display = display;
		if (display != null)
			display.a(this);
	}

	/** One frame of the main loop. */
	@Override
	public void run()
	{
		final long now = System.currentTimeMillis();
		frameDelta = lastFrameMillis == 0 ? 0 : (int) (now - lastFrameMillis);
		lastFrameMillis = now;
		frameCount++;
	}
}
