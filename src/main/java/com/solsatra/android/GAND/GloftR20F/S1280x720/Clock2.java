package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

/**
 * Static helpers: this frame's UI event, byte and array access on the game's little-endian
 * records, the time, resources from the app's assets and a few platform commands.
 */
public final class Clock2
{
	/** The activity the game runs in, taken when the class loads. */
	public static Activity activity = NativeUtils2.getActivity();
	/** The game is paused (the activity is not in front). */
	public static boolean appPaused;
	/** Told when the game pauses and resumes: the sound engine's task while it runs. */
	private static final java.util.ArrayList<SoundTask> tasks = new java.util.ArrayList<SoundTask>();
	/** The sound engine let its players go on a pause; the game starts it again on resume. */
	public static boolean soundReleased;

	/**
	 * This frame's UI event, written by the input path: 5, 11 and 18 confirm (a tap or a select
	 * on the focused item), 19 is back; -1 when nothing happened.
	 */
	public static int event = -1;

	/** Told once a frame with the frame's delta: the federation request dispatcher. */
	private static final java.util.ArrayList<Animatable> updatables = new java.util.ArrayList<Animatable>();
	/** When an HTTP request last started or ended (milliseconds). */
	public static long httpStateTime;

	/** Element kinds of {@link #readValue}: byte, short and int. */
	private static final Class<?>[] VALUE_KINDS = { byte.class, short.class, int.class };

	private Clock2() {}

	/** This frame's UI event (see {@link #event}); reading it does not clear it. */
	public static int getState()
	{
		return event;
	}

	/** Drops the pending UI event, as a new scene or node starts. */
	public static void resetInput()
	{
		event = -1;
	}

	/** Milliseconds of the wall clock. */
	public static long nowMillis()
	{
		return System.currentTimeMillis();
	}

	/** Milliseconds since the previous frame. */
	public static int getDelta()
	{
		return GameState.frameDelta;
	}

	/** A check failed: logged, with where it failed, in a debug build. */
	public static void debugAssert()
	{
		if (com.solsatra.android.wrapper.GameConfig.debugBuild)
			Clock.log("assertion failed at " + new Throwable().getStackTrace()[1], "GAME", 6);
	}

	/** Debug check on a resource index; logged in a debug build. */
	public static void checkIndex(final int index)
	{
		if (com.solsatra.android.wrapper.GameConfig.debugBuild && index < 0)
			debugAssert();
	}

	/** Debug check that a stream is at the expected state; logged in a debug build. */
	public static void expect(final int value)
	{
		if (com.solsatra.android.wrapper.GameConfig.debugBuild && value != 0)
			debugAssert();
	}

	/** A task to tell of the game's pauses and resumes. */
	public static void addTask(final SoundTask task)
	{
		tasks.add(task);
	}

	/** The sound engine was released: its task goes, and the next start registers a new one. */
	public static void onSoundReleased()
	{
		tasks.clear();
		soundReleased = true;
	}

	/** The game goes to the back: appPaused is set and each task hears of it. */
	public static void pauseApp()
	{
		appPaused = true;
		for (final SoundTask task : new java.util.ArrayList<SoundTask>(tasks))
			task.onPause();
	}

	/** The game is in front again: appPaused is cleared and each task hears of it. */
	public static void resumeApp()
	{
		appPaused = false;
		for (final SoundTask task : new java.util.ArrayList<SoundTask>(tasks))
			task.onResume();
	}

	// ---- bytes: the game's records and packs are little-endian ----

	public static void registerUpdatable(final Animatable updatable)
	{
		synchronized (updatables)
		{
			if (!updatables.contains(updatable))
				updatables.add(updatable);
		}
	}

	/** Tells every registered updatable that a frame of delta milliseconds went by. */
	public static void runUpdatables(final int delta)
	{
		Animatable[] list;
		synchronized (updatables)
		{
			list = updatables.toArray(new Animatable[updatables.size()]);
		}
		for (Animatable updatable : list)
			updatable.onValueChanged(delta);
	}

	public static void notifyHttpStateChanged()
	{
		httpStateTime = System.currentTimeMillis();
	}

	/** Drops a leading byte order mark from server text; null stays null. */
	public static String filterText(final String text)
	{
		if (text != null && text.length() > 0 && text.charAt(0) == '\uFEFF')
			return text.substring(1);
		return text;
	}

	/** Trims server text; null stays null. */
	public static String cleanText(final String text)
	{
		return text == null ? null : text.trim();
	}

	public static byte readByte(final byte[] data, final int offset)
	{
		return data[offset];
	}

	public static short readShort(final byte[] data, final int offset)
	{
		return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
	}

	public static int readInt(final byte[] data, final int offset)
	{
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
				| (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
	}

	public static void writeShort(final byte[] data, final int offset, final short value)
	{
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}

	public static void writeInt(final byte[] data, final int offset, final int value)
	{
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	public static int setBit(final int flags, final int bits)
	{
		return flags | bits;
	}

	public static int clearBit(final int flags, final int bits)
	{
		return flags & ~bits;
	}

	// ---- arrays ----

	public static void fillArray(final int[] array, final int value)
	{
		Arrays.fill(array, value);
	}

	public static void fillArray(final byte[] array, final int value)
	{
		Arrays.fill(array, (byte) value);
	}

	/** System.arraycopy for any array type. */
	public static void copyArray(final Object src, final int srcPos, final Object dst, final int dstPos, final int length)
	{
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	public static boolean arraysEqual(final float[] a, final float[] b)
	{
		return Arrays.equals(a, b);
	}

	/** Linear step from from to to: elapsed of duration. */
	public static int interpolate(final int from, final int to, final int duration, final int elapsed)
	{
		return from + (to - from) * elapsed / duration;
	}

	/**
	 * Reads one array of a pack entry: a tag byte (dimensions in the high nibble, element kind in
	 * the low one: 0 byte, 1 short, 2 int), then for each array its int length and its elements;
	 * an array of more dimensions holds its sub-arrays in the same form.
	 */
	public static Object readValue(final EndianDataInputStream in)
	{
		try
		{
			final int tag = in.readUnsignedByte();
			return readArray(in, tag >> 4, VALUE_KINDS[tag & 0x0F]);
		}
		catch (final IOException e)
		{
			Clock.logException(e);
			return null;
		}
	}

	private static Object readArray(final EndianDataInputStream in, final int dims, final Class<?> kind) throws IOException
	{
		final int length = in.readInt();
		if (dims > 1)
		{
			final Object inner = Array.newInstance(kind, new int[dims - 1]);
			final Object[] array = (Object[]) Array.newInstance(inner.getClass(), length);
			for (int i = 0; i < length; i++)
				array[i] = readArray(in, dims - 1, kind);
			return array;
		}
		if (kind == byte.class)
		{
			final byte[] array = new byte[length];
			for (int i = 0; i < length; i++)
				array[i] = in.readByte();
			return array;
		}
		if (kind == short.class)
		{
			final short[] array = new short[length];
			for (int i = 0; i < length; i++)
				array[i] = in.readShort();
			return array;
		}
		final int[] array = new int[length];
		for (int i = 0; i < length; i++)
			array[i] = in.readInt();
		return array;
	}

	// ---- resources and platform ----

	/** Opens a file of the app's assets; a leading '/' is dropped. Null when it is missing. */
	public static InputStream openResource(final String name)
	{
		try
		{
			return activity.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		}
		catch (final IOException e)
		{
			return null;
		}
	}

	/**
	 * Platform commands: "isConnectedWifi" answers whether Wi-Fi carries the connection,
	 * "openWifiSetting" opens the system's Wi-Fi settings, "MIDlet://minimize" sends the game to
	 * the back. False for anything else.
	 */
	public static boolean callPlatform(final String command)
	{
		if ("isConnectedWifi".equals(command))
		{
			final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
		if ("openWifiSetting".equals(command))
		{
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			return true;
		}
		if ("MIDlet://minimize".equals(command))
			return activity.moveTaskToBack(true);
		return false;
	}

	/** An app property (see Clock.getProperty) read as a flag: "true" or "yes". */
	public static boolean readFlag(final String name)
	{
		final String value = Clock.getProperty(name);
		return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
	}

	/** Opens a link in the system's browser. */
	public static void openLink(final String url)
	{
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The Wi-Fi interface's hardware address as "aa:bb:...", or null. */
	public static String getMacAddress()
	{
		try
		{
			for (final NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				final byte[] mac = nif.getHardwareAddress();
				if (mac == null || !nif.getName().startsWith("wlan"))
					continue;
				final StringBuilder sb = new StringBuilder();
				for (final byte b : mac)
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xFF));
				return sb.toString();
			}
		}
		catch (final Exception e)
		{
			Clock.logException(e);
		}
		return null;
	}

	public static String getUrlProtocol(final String url)
	{
		return parseUrl(url).getProtocol();
	}

	public static String getUrlHost(final String url)
	{
		return parseUrl(url).getHost();
	}

	/** The port written in the url, or null when it names none. */
	public static String getUrlPort(final String url)
	{
		final int port = parseUrl(url).getPort();
		return port < 0 ? null : Integer.toString(port);
	}

	/** The path with its query. */
	public static String getUrlPath(final String url)
	{
		return parseUrl(url).getFile();
	}

	private static URL parseUrl(final String url)
	{
		try
		{
			return new URL(url);
		}
		catch (final IOException e)
		{
			throw new IllegalArgumentException(url, e);
		}
	}

	// --- sprites (members its callers use)

	// --- text (members its callers use)
	/**
	 * The scale unit of the text drawing (TextMetrics): a font scale of screenScale draws a font at
	 * its own size, and the camera zoom is read in it. baseFontScale under the other name.
	 */
	public static final float screenScale = Clock2.baseFontScale;

	/**
	 * Puts the first length chars of a right-to-left text in drawing order, left to right: the
	 * chars go in reverse, but a code (\1 palette, \2 glyph) stays before its argument when
	 * keepCodes is set, and a run of digits keeps its order when keepNumbers is set.
	 */
	public static void reorderChars(final char[] chars, final int length, final boolean keepCodes, final boolean keepNumbers)
	{
		final char[] out = new char[length];
		int to = length;
		int i = 0;
		while (i < length)
		{
			int end = i + 1;
			if (keepCodes && (chars[i] == 1 || chars[i] == 2) && end < length)
				end++;
			else if (keepNumbers && Character.isDigit(chars[i]))
				while (end < length && Character.isDigit(chars[end]))
					end++;
			to -= end - i;
			System.arraycopy(chars, i, out, to, end - i);
			i = end;
		}
		System.arraycopy(out, 0, chars, 0, length);
	}

	// --- layout (members its callers use)

	/**
	 * A text of language lang in the form the title fonts draw: their glyphs are precomposed
	 * letters, so a letter followed by combining marks (a dot above, a cedilla, a breve) becomes
	 * the one precomposed letter.
	 */
	public static String shapeText(final String text, final int lang)
	{
		return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
	}

	/** The font scale that draws a font at its own size: font scales are percents. */
	public static final float baseFontScale = 100F;

	// --- screens (members its callers use)

	// --- loading (members its callers use)

	// --- career (members its callers use)

	public static void writeByte(final byte[] data, final int offset, final byte value)
	{
		data[offset] = value;
	}

	// --- online (members its callers use)

	// --- platform (members its callers use)

	// --- match (members its callers use)

	// --- level (members its callers use)

	// --- menus (members its callers use)

	// --- entity (members its callers use)
	/** The screen's bottom edge, where the off-screen player marker stops. */
	public static int getBottomY() {
		return GameState.screenHeight;
	}

	// --- debug (members its callers use)

	// --- savedata (members its callers use)
	/** Width in pixels of a text in the main font. */
	public static int measureText(final String text, final int language) {
		return WidgetUtil.measureText(0, text);
	}

	/** The number a name field stores in place of a name (the int after its -2 marker). */
	public static int readNumber(final byte[] data, final int offset) {
		return readInt(data, offset);
	}

	// --- names (members its callers use)

	// --- g5 (members its callers use)
	/** The game's host, which takes the screens' commands (sendCommand). */
	public static final Clock2 host = new Clock2();

	/** A command to the host: "Show_Toast_ " and a text shows the text as a toast; others go to callPlatform. */
	public void sendCommand(final String command)
	{
		if (command.startsWith("Show_Toast_ "))
		{
			final String text = command.substring("Show_Toast_ ".length());
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		callPlatform(command);
	}
}
