package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

/**
 * Static helpers: logging, the game's clock and tick counter, the screen size, the device and
 * app properties, preferences, byte copies, colours and a running hash.
 */
public final class Clock
{
	/** Tag of the game's log lines. */
	private static final String TAG = "GAME";

	/** The shared instance, made on first use. */
	public static Clock instance;
	/** Ticks counted by tick(). */
	public static int ticks;
	/** The device's Android API level. */
	public static int version = Build.VERSION.SDK_INT;
	/** The screen's density (1 for 160 dpi). */
	public static float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
	/** Rows a card list shows at once. */
	public static int cardGroupLimit;
	/** The option chosen on the save summary, for the request that follows. */
	public static int pendingOption;
	/** Start (seconds) of the running regeneration, or -1. */
	public static int regenStart = -1;

	/** Running hash of updateHash's input. */
	private static MessageDigest hash;
	/** Key that masks values kept in memory. */
	private static final int MASK = 0x5A3C96E1;

	private Clock() {}

	/** The shared instance, made on first use. */
	public static Clock configInstance()
	{
		if (instance == null)
			instance = new Clock();
		return instance;
	}

	// ---- logging ----

	public static void log(final String message)
	{
		Log.i(TAG, String.valueOf(message));
	}

	/** Logs at the given android.util.Log priority (3 debug ... 6 error) under a tag. */
	public static void log(final String message, final String tag, final int level)
	{
		Log.println(level, tag, String.valueOf(message));
	}

	public static void logException(final Throwable e)
	{
		Log.e(TAG, String.valueOf(e), e);
	}

	/** Trace point: logs where it is called from, in a debug build. */
	public static void trace()
	{
		if (com.solsatra.android.wrapper.GameConfig.debugBuild)
			Log.d(TAG, "at " + new Throwable().getStackTrace()[1]);
	}

	// ---- time ----

	/** Counts one tick. */
	public static void tick()
	{
		ticks++;
	}

	public static int ticks()
	{
		return ticks;
	}

	/** The wall clock in seconds. */
	public static int getTime()
	{
		return (int) (Clock2.nowMillis() / 1000L);
	}

	public static void setRegenStart(final int seconds)
	{
		regenStart = seconds;
	}

	// ---- screen, device, app ----

	/** Width of the canvas the game draws on. */
	public static int getWidth()
	{
		return MIDlet.bZQ;
	}

	public static int getHeight()
	{
		return MIDlet.bZR;
	}

	/** Scale from the canvas to the real screen (set by the wrapper's canvas settings). */
	public static float getScaleX()
	{
		return javax.microedition.lcdui.d.scaleX;
	}

	public static float getScaleY()
	{
		return javax.microedition.lcdui.d.scaleY;
	}

	/** Position of the canvas on the real screen. */
	public static int getOffsetX()
	{
		return javax.microedition.lcdui.d.viewX;
	}

	public static int getOffsetY()
	{
		return javax.microedition.lcdui.d.viewY;
	}

	/** The system font that text without a bitmap font is drawn in; created on first use. */
	public static javax.microedition.lcdui.Font getCurrentFont()
	{
		if (currentFont == null)
			currentFont = new javax.microedition.lcdui.Font(0, 0, 0);
		return currentFont;
	}

	private static javax.microedition.lcdui.Font currentFont;

	/** Set when the display shows 16-bit colour, so colours are reduced to what it shows. */
	public static boolean colorConversion;

	public static boolean isColorConversionEnabled()
	{
		return colorConversion;
	}

	/** The colour a 16-bit (RGB 565) display shows for an ARGB colour; alpha is kept. */
	public static int convertColor(final int color)
	{
		return color & 0xFFF8FCF8;
	}

	/**
	 * "microedition.device" is the device's model; any other name is read from the app's
	 * manifest meta-data. Null when it is not set.
	 */
	public static String getProperty(final String name)
	{
		if ("microedition.device".equals(name))
			return Build.MODEL;
		try
		{
			final ApplicationInfo info = Clock2.activity.getPackageManager()
					.getApplicationInfo(Clock2.activity.getPackageName(), PackageManager.GET_META_DATA);
			final Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? null : value.toString();
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	/** The GPU's renderer name as GL reports it; "" when no GL context is current. */
	public static String getGpuRenderer()
	{
		final String renderer = android.opengl.GLES20.glGetString(android.opengl.GLES20.GL_RENDERER);
		return renderer == null ? "" : renderer;
	}

	/** The CPU's top frequency in MHz, from the kernel's cpufreq; 0 when it can't be read. */
	public static float getCpuFrequency()
	{
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")))
		{
			return Integer.parseInt(in.readLine().trim()) / 1000F;
		}
		catch (final Exception e)
		{
			return 0F;
		}
	}

	/** The app's preferences. */
	public static SharedPreferences getPreferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(Clock2.activity);
	}

	/** Sets the game's clock to the date a server answered with; 0 or less (no date) leaves it. */
	public static void updateServerDate(final long date)
	{
		if (date > 0)
			com.solsatra.android.wrapper.NativeUtils2.setClock(date);
	}

	/** Writes the bytes to the named file among the game's private files. */
	public static void saveFile(final String name, final byte[] data) throws java.io.IOException
	{
		final java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(com.solsatra.android.wrapper.NativeUtils2.storageDir(), name));
		try
		{
			out.write(data);
		}
		finally
		{
			out.close();
		}
	}

	/** Lets the memory of dropped buffers be reclaimed. */
	public static void resetCache()
	{
		System.gc();
	}

	// ---- bits, bytes, arrays ----

	public static boolean hasBits(final int flags, final int bits)
	{
		return (flags & bits) != 0;
	}

	/** Copies dst.length bytes of src from offset into dst. */
	public static void readBytes(final byte[] src, final int offset, final byte[] dst)
	{
		System.arraycopy(src, offset, dst, 0, dst.length);
	}

	/** Copies all of src into dst at offset. */
	public static void writeBytes(final byte[] dst, final int offset, final byte[] src)
	{
		System.arraycopy(src, 0, dst, offset, src.length);
	}

	/** Zeroes count ints from offset. */
	public static void clearInts(final int[] array, final int offset, final int count)
	{
		Arrays.fill(array, offset, offset + count, 0);
	}

	/** Masks a value kept in memory; decodeInt gives it back. */
	public static int encodeInt(final int value)
	{
		return value ^ MASK;
	}

	public static int decodeInt(final int value)
	{
		return value ^ MASK;
	}

	/** from + (to - from) * t / range. */
	public static float lerp(final float from, final float to, final float range, final float t)
	{
		return from + (to - from) * t / range;
	}

	// ---- colours (ARGB) ----

	public static int makeColor(final int a, final int r, final int g, final int b)
	{
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
	}

	public static int getAlpha(final int color)
	{
		return color >>> 24;
	}

	public static int getRed(final int color)
	{
		return color >> 16 & 0xFF;
	}

	public static int getGreen(final int color)
	{
		return color >> 8 & 0xFF;
	}

	public static int getBlue(final int color)
	{
		return color & 0xFF;
	}

	// ---- hash (MD5, as lower-case hex) ----

	public static void resetHash()
	{
		try
		{
			hash = MessageDigest.getInstance("MD5");
		}
		catch (final java.security.NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Adds text, in the given charset (the platform's when null), to the hash. */
	public static void updateHash(final String text, final String charset) throws UnsupportedEncodingException
	{
		if (hash == null)
			resetHash();
		hash.update(charset == null ? text.getBytes() : text.getBytes(charset));
	}

	public static String getHash()
	{
		if (hash == null)
			resetHash();
		final StringBuilder sb = new StringBuilder();
		for (final byte b : hash.digest())
			sb.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return sb.toString();
	}

	// --- sprites (members its callers use)

	// --- text (members its callers use)

	// --- layout (members its callers use)

	// --- screens (members its callers use)

	// --- loading (members its callers use)

	// --- career (members its callers use)

	// --- online (members its callers use)

	// --- platform (members its callers use)
}
