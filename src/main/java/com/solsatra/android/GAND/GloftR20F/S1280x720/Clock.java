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

	/** The scale at which a sprite draws at its own size: 100, as sprite scales are in hundredths (GameConfig.scaleInPercent). */
	public static float unitScale = 100.0F;

	/** Colour remaps by sprite file name and pack id, and the one in force (null: none). */
	private static final java.util.ArrayList<ColorRemap> remaps = new java.util.ArrayList<ColorRemap>();
	private static ColorRemap activeRemap;

	public static boolean isRemapActive()
	{
		return activeRemap != null;
	}

	public static ColorRemap getActiveRemap()
	{
		return activeRemap;
	}

	public static void setActiveRemap(final ColorRemap remap)
	{
		activeRemap = remap;
	}

	/** The remap of a sprite file (name from its last '/') in pack id version, or null. */
	public static ColorRemap findRemap(final String name, final int version)
	{
		for (final ColorRemap remap : remaps)
			if (remap.version == version && remap.name.equals(name))
				return remap;
		return null;
	}

	/** The colour through the remap: a listed RGB becomes its substitute, the alpha stays. */
	public static int remapColor(final int color, final ColorRemap remap)
	{
		final int rgb = color & 0xFFFFFF;
		for (int i = 0; i < remap.from.length; i++)
			if (remap.from[i] == rgb)
				return color & 0xFF000000 | remap.to[i];
		return color;
	}

	/** The id of the pack the shared pack reader has open, its number ("/4" is 4). */
	public static int getResourcePackId()
	{
		final String name = SharedStateFacade.getName();
		return Integer.parseInt(name.substring(name.lastIndexOf('/') + 1));
	}

	// --- text (members its callers use)

	// --- layout (members its callers use)

	// --- screens (members its callers use)

	// --- loading (members its callers use)

	/**
	 * Holds the timer queue (TimerManager) while the start loads the first screen and the save:
	 * the pausable timers (request timeouts, service URLs) do not count that time. resumeClock
	 * lets them go on.
	 */
	public static void loadTimers()
	{
		TimerManager.setPaused(true);
	}

	/** Lets the held timers go on; the pause ends after the next pass of the queue (TimerManager.update). */
	public static void resumeClock()
	{
		TimerManager.setPaused(false);
	}

	/**
	 * Encrypts data with AES (the key is the MD5 digest of the key text's UTF-8 bytes) in ECB mode;
	 * padded adds PKCS#5 padding, otherwise the data's length must be a multiple of 16. decrypt
	 * reverses it.
	 */
	public static byte[] encrypt(final byte[] data, final String key, final boolean padded) throws java.security.GeneralSecurityException
	{
		return crypt(javax.crypto.Cipher.ENCRYPT_MODE, data, key, padded);
	}

	public static byte[] decrypt(final byte[] data, final String key, final boolean padded) throws java.security.GeneralSecurityException
	{
		return crypt(javax.crypto.Cipher.DECRYPT_MODE, data, key, padded);
	}

	private static byte[] crypt(final int mode, final byte[] data, final String key, final boolean padded) throws java.security.GeneralSecurityException
	{
		final byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		final javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(padded ? "AES/ECB/PKCS5Padding" : "AES/ECB/NoPadding");
		cipher.init(mode, new javax.crypto.spec.SecretKeySpec(keyBytes, "AES"));
		return cipher.doFinal(data);
	}

	/** Name of the record that holds the remote settings JSON the start-up loader reads (StartupTask). */
	public static String configUrl = "GAME_settings";

	/** Counts ticks on a timer of its own, one per frame at GameConfig.targetFps, from the start on. */
	public static void startTicking()
	{
		final Runnable task = new ClockTickTask();
		new java.util.Timer("Clock", true).scheduleAtFixedRate(new java.util.TimerTask()
		{
			@Override
			public void run()
			{
				task.run();
			}
		}, 0L, 1000L / GameConfig.targetFps);
	}

	// --- career (members its callers use)

	// --- online (members its callers use)
	/** The player signed in to an account: online jobs authorize first. */
	public static boolean authenticated;
	/** The time zone the server times are asked in. */
	public static String timeOffset;

	/** Reads the player's profile. */
	public static int syncProfile()
	{
		return GameState.await(GameState.onlineClient.getSocialApi().load(new GetProfileRequest(), "profile", new GameState.Answer(null)));
	}

	/** Claims the awards of the request's event ("id"), after a successful status. */
	public static int updateAchievements(final int status, final org.json.JSONObject request)
	{
		if (!GameState.isSuccess(status))
			return status;
		return GameState.await(GameState.onlineClient.getPaymentApi().send(new DeliverAwardsRequest(request.optString("id")), "achievements", new GameState.Answer(null)));
	}

	/** Reads the request's event ("id"). */
	public static int fetchAchievements(final org.json.JSONObject request)
	{
		return GameState.await(GameState.onlineClient.getPaymentApi().send(new ShowEventRequest(request.optString("id")), "achievements", new GameState.Answer(null)));
	}

	/** Takes a new access token for the refresh token. */
	public static int refreshToken()
	{
		final AuthSession auth = GameState.onlineClient.getAuthState();
		return GameState.await(auth.send(new RefreshAccessTokenRequest(auth.metadata.toString(), auth.refreshToken), "refresh token", new GameState.Answer(auth)));
	}

	/** Reads the player's data "flags". */
	public static int fetchFlags()
	{
		return GameState.await(GameState.onlineClient.getSocialApi().load(new GetDataRequest("flags"), "flags", new GameState.Answer(null)));
	}

	/** Sets the account's name, language and country from the request, after a successful status. */
	public static int updateGamer(final int status, final org.json.JSONObject request)
	{
		if (!GameState.isSuccess(status))
			return status;
		final UpdateProfileRequest update = new UpdateProfileRequest().setName(request.optString("name", null)).setLanguage(request.optString("language", null)).setCountry(request.optString("country", null));
		return GameState.await(GameState.onlineClient.getPaymentApi().send(update, "gamer", new GameState.Answer(null)));
	}

	/** Sends the mail ("to", "body") to the player's inbox from this account. */
	public static int sendMail(final org.json.JSONObject mail)
	{
		final MessageBody body = new MessageBody(GameState.account, mail.optString("body"));
		return GameState.await(GameState.onlineClient.getMetricsApi().send(new SendMessageRequest(body, "inbox", mail.optString("to")), "mail", new GameState.Answer(null)));
	}

	/** Registers the request's push endpoint ("transport", "endpoint"). */
	public static int sendPush(final org.json.JSONObject request)
	{
		return GameState.await(GameState.onlineClient.getMetricsApi().send(new RegisterDeviceRequest(request.optString("transport"), request.optString("endpoint")), "push", new GameState.Answer(null)));
	}

	/** Reads the player's friend requests, after a successful status. */
	public static int syncFriends(final int status)
	{
		if (!GameState.isSuccess(status))
			return status;
		return GameState.await(GameState.onlineClient.getPaymentApi().send(new ListRequestsRequest(), "friends", new GameState.Answer(null)));
	}

	/**
	 * Takes the server's time: ResponseHandler sets the clock from the date of the config's
	 * answer. The time zone goes as the request's tag.
	 */
	public static int fetchTimes(final String offset)
	{
		return GameState.await(GameState.onlineClient.getAuthApi().send(new GetClientConfigRequest(), offset, new GameState.Answer(null)));
	}

	/** Reads the cloud save back, after a successful status. */
	public static int loadGame(final int status)
	{
		if (!GameState.isSuccess(status))
			return status;
		return GameState.syncCloud(false, null);
	}

	/** Reads the mails the player sent. */
	public static int fetchSentMail()
	{
		return GameState.await(GameState.onlineClient.getMetricsApi().send(new RetrieveMessagesRequest("outbox", false), "mail", new GameState.Answer(null)));
	}

	/** Reads the friends' leaderboard, after a successful status. */
	public static int syncScores(final int status)
	{
		if (!GameState.isSuccess(status))
			return status;
		return GameState.loadLeaderboard("rf20_FRIEND_LB", false, true, true);
	}


	// --- platform (members its callers use)

	// --- match (members its callers use)
	/** Milliseconds the game has run: the frame times added up by the main loop. */
	public static int elapsedTime;

	// --- level (members its callers use)

	// --- menus (members its callers use)
	/**
	 * The cloud-save request a popup leaves for the cloud state (72): its kind (9 timed cc_cloud,
	 * 10 with the popup's cloud info as its data, 17 by the cloud id), when it was asked (getTime),
	 * its data and the id read from the cloud info.
	 */
	public static int requestType, requestTime;
	public static String requestData, requestId;

	// --- entity (members its callers use)
	/** What the match sprites draw at their point modules while it is set on them (MovingEntity: the locked-input control sprite, the referee). */
	public static EventListener overlay;

	// --- debug (members its callers use)

	// --- savedata (members its callers use)
	/** Team names are made up from the name tables (and rolled again until one is free). */
	public static boolean generatedNames = true;

	public static boolean useGeneratedNames() {
		return generatedNames;
	}

	public static String sanitizeName(final String name) {
		return ProfileSync.sanitizeName(name);
	}

	/** A stored name as the lists show it. */
	public static String toDisplayText(final String name) {
		return ProfileSync.sanitizeName(name);
	}

	/** A stored name in capitals, for the languages that show names so. */
	public static String toUpperText(final String name) {
		return ProfileSync.sanitizeName(name).toUpperCase();
	}

	/** A right-to-left language's text, embedded so the renderer keeps it in one direction. */
	public static String wrapBidi(final String text) {
		return "\u202B" + text + "\u202C";
	}

	/** The loading bar's value. */
	public static void setProgress(final int value) {
		GameState.progressLevel = value;
	}

	// --- names (members its callers use)
	/** The reward kind (GameState.grantReward) a reward key of the server names: coins, then training points and the cards in key order; -1 for an unknown key. */
	public static int getItemSlot(String key) {
		for (int i = 0; i < GameState.REWARD_KEYS.length; i++) {
			if (GameState.REWARD_KEYS[i].equals(key)) {
				return i == 0 ? 0 : GameState.REWARD_TRAINING + i - 1;
			}
		}
		return -1;
	}

	// --- screens-a (members its callers use)
	/** Sets the minutes of the match clock (GameState.matchTime, in seconds), keeping its seconds. */
	public static void setMinutes(int minutes)
	{
		GameState.matchTime = minutes * 60 + GameState.matchTime % 60;
	}

	/** Sets the seconds of the match clock, keeping its minutes. */
	public static void setSeconds(int seconds)
	{
		GameState.matchTime = GameState.matchTime / 60 * 60 + seconds;
	}

	/** Draws a list row's checkbox element, checked or not (FrameTimer's row draw). */
	public static void drawSprite(int scene, int element, int x, int y, boolean checked)
	{
		FrameTimer.drawRowBackground(scene, element, x, y, checked);
	}

	// --- screens-b (members its callers use)
	/** Whose club the club overview (FlowControl) shows: the player's own name shows the own club. */
	public static String baseUrl;

	// --- screens-c (members its callers use)
	/** Leaves the club overview (FlowControl) for the screen its back key goes to (81). */
	public static void exitFlow()
	{
		GameState.changeState(81);
	}

	/** The team record the club overview (FlowControl) shows, in the layout SaveData.loadRankRecord reads. */
	public static byte[] payloadBytes;

	/** Draws a list row's background, in its selected look when selected (FrameTimer.drawRowBackground). */
	public static void drawHighlight(final int scene, final int element, final int x, final int y, final boolean selected)
	{
		FrameTimer.drawRowBackground(scene, element, x, y, selected);
	}

	// --- g1 (members its callers use)

	// --- g2 (members its callers use)

	// --- g3 (members its callers use)

	// --- g4 (members its callers use)

	// --- g5 (members its callers use)
	/** The second session record (SaveKeys "s_t_sav"), null for none. (chosen: the two session records of SaveKeys) */
	public static byte[] loadSessionB()
	{
		return GameState.loadRecord("GAME_s_t_sav");
	}

	// --- g6 (members its callers use)

	// --- g7 (members its callers use)

	// --- s4-screens (members its callers use)
	/**
	 * The team pick screen's (PlayerSelectScreen) saved selection, kept in the record
	 * SELECTION_RECORD (chosen: the first team's id and the count of teams picked, 4 bytes each):
	 * noSelection while none is read; the second team is the one findSecond gives for the first,
	 * firstRef the first team's division. selectionMade is cleared as a saved selection is shown.
	 */
	static final String SELECTION_RECORD = "GAME_team_pick";
	public static int firstPlayer, secondPlayer, firstRef, playerCount;
	public static boolean noSelection = true, selectionMade;

	public static boolean hasSavedSelection()
	{
		return GameState.loadRecord(SELECTION_RECORD) != null;
	}

	/** Reads the saved selection (firstPlayer, playerCount); noSelection when there is none. */
	public static void loadSelection()
	{
		final byte[] data = GameState.loadRecord(SELECTION_RECORD);
		noSelection = data == null || data.length < 8;
		if (!noSelection)
		{
			firstPlayer = Clock2.readInt(data, 0);
			playerCount = Clock2.readInt(data, 4);
		}
	}

	/** The built-in team's division (1 the lowest), 0 for an unknown id. */
	public static int lookupRef(final int teamId)
	{
		GameState.getTeamName(teamId); // the database loads on first use
		return teamId > 0 && teamId < GameState.dbTeamDivisions.length ? GameState.dbTeamDivisions[teamId] : 0;
	}

	/** The second team for the first (chosen): the count-th other team after it in its division's id order, wrapping; -1 when the first has no other in its division. */
	public static int findSecond(final int first, final int count)
	{
		final int[] ids = GameState.getRowsForCode(lookupRef(first));
		for (int i = 0; i < ids.length; i++)
			if (ids[i] == first)
				return ids.length > 1 ? ids[(i + 1 + Math.max(0, count - 1) % (ids.length - 1)) % ids.length] : -1;
		return -1;
	}

	/** Drops the saved selection, so the screen offers a new pick. */
	public static void refreshSelection()
	{
		GameState.deleteRecord(SELECTION_RECORD);
		noSelection = true;
	}
}
