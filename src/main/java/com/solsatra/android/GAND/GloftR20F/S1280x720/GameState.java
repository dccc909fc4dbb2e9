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

	/**
	 * What the social platform last reported, -1 before any report: a share (0 posted,
	 * 1 cancelled, 2 error) and a game request (0 sent, 1 cancelled, 2 error, 3 sent to no friend).
	 * permissionGranted tells whether a permission the game asked for was granted.
	 */
	public static int shareResult = -1;
	public static int gameRequestResult = -1;
	public static boolean permissionGranted;
	/** Takes the platform events the game dispatches; null until one is set. */
	public static com.solsatra.core.platform.PlatformHelper platformHelper;

	/** A share ended with this result. */
	public static void enableFeature(int result)
	{
		shareResult = result;
	}

	/** A game request ended with this result. */
	public static void disableFeature(int result)
	{
		gameRequestResult = result;
	}

	/** The asked permission was granted or refused. */
	public static void setFeatureEnabled(boolean granted)
	{
		permissionGranted = granted;
	}

	public static com.solsatra.core.platform.PlatformHelper getPlatformHelper()
	{
		return platformHelper;
	}

	/** Stores the data under the name in the record store; a failed write leaves the old data. */
	public static void saveRecord(final String name, final byte[] data)
	{
		try
		{
			android.support.a.a_2.b(name, data);
		}
		catch (javax.microedition.rms.b e)
		{
			e.printStackTrace();
		}
	}

	/** The data stored under the name, or null when there is none. */
	public static byte[] loadRecord(final String name)
	{
		return android.support.a.a_2.b(name);
	}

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
