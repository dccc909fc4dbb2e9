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

	/** The game was started or brought back by a tap on one of its notifications. */
	public static boolean launchedFromNotification;
	/** Notifications posted since the game started. */
	public static int notificationsShown;

	public static void onLaunchFromNotification()
	{
		launchedFromNotification = true;
	}

	public static void onNotificationShown()
	{
		notificationsShown++;
	}

	/** The last pause a network thread took, in milliseconds, and the sum of all such pauses. */
	public static int sleepStep;
	public static long sleepTotal;

	/** The int as four bytes, high byte first (the Bluetooth packets' byte order). */
	public static byte[] intToBytes(final int value)
	{
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	/** The short as two bytes, high byte first. */
	public static byte[] shortToBytes(final short value)
	{
		return new byte[] { (byte) (value >> 8), (byte) value };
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

	// ---- save data and value masking ----

	/** The bytes of the record being saved or just loaded (the currency JSON, the team profile). */
	public static byte[] saveBuffer;

	/**
	 * Masks a value kept in memory or in a save (prices, currency, rewards) with Clock's mask. The
	 * masking is its own inverse, so decodeValue does the same.
	 */
	public static int encodeValue(final int value)
	{
		return Clock.encodeInt(value);
	}

	public static int decodeValue(final int value)
	{
		return Clock.decodeInt(value);
	}

	/** The same masking for a long value (a sale price); the high half is left as it is. */
	public static long encodeValue(final long value)
	{
		return value ^ (Clock.encodeInt(0) & 0xFFFFFFFFL);
	}

	public static long decodeValue(final long value)
	{
		return encodeValue(value);
	}

	/** The mask of single encoded bytes in the records (stocks, ages, counters). */
	private static final byte BYTE_MASK = (byte) 0xA5;

	/**
	 * Masks one byte of a record. The masking is its own inverse: the facility screen reads a
	 * stock with encodeByte where the other code reads it with decodeByte.
	 */
	public static byte encodeByte(final byte value)
	{
		return (byte) (value ^ BYTE_MASK);
	}

	public static byte decodeByte(final byte value)
	{
		return encodeByte(value);
	}

	/** The mask of packed amounts (the stadium stock, an int at 5367 of the profile). */
	private static final int AMOUNT_MASK = 0x3C5AE187;

	/**
	 * Packs an amount for the profile, or unpacks a packed one: the packing is its own inverse,
	 * so a stock is written with unpackAmount, read with decodeAmount and tested for zero with
	 * unpackAmount.
	 */
	public static int unpackAmount(final int value)
	{
		return value ^ AMOUNT_MASK;
	}

	public static int decodeAmount(final int value)
	{
		return unpackAmount(value);
	}

	/** The season-mode record being written or just read (SaveData.saveSeason/loadSeason). */
	public static byte[] recordBuffer;

	/**
	 * Saves or loads a sized record (the team profile, the season mode, the season players): the
	 * record holds a 3-byte big-endian length, then the data. Saving stores the data and returns
	 * it; loading returns the stored data, or the data passed in when nothing is stored.
	 */
	public static byte[] recordStore(final boolean save, final byte[] data, final String name)
	{
		if (save)
		{
			final byte[] record = new byte[3 + data.length];
			record[0] = (byte) (data.length >> 16);
			record[1] = (byte) (data.length >> 8);
			record[2] = (byte) data.length;
			System.arraycopy(data, 0, record, 3, data.length);
			saveRecord(name, record);
			return data;
		}
		final byte[] record = loadRecord(name);
		if (record == null || record.length < 3)
			return data;
		final int length = ((record[0] & 0xFF) << 16 | (record[1] & 0xFF) << 8 | (record[2] & 0xFF)) & 0xFFFFFF;
		final byte[] stored = new byte[length];
		System.arraycopy(record, 3, stored, 0, length);
		return stored;
	}

	/**
	 * The masked value stored at the offset: 16 bytes, as ObfuscatedInt.toBytes writes them. A
	 * value whose checksum does not match reads as 0.
	 */
	public static ObfuscatedInt readValue(final byte[] data, final int offset)
	{
		final byte[] bytes = new byte[16];
		System.arraycopy(data, offset, bytes, 0, 16);
		return ObfuscatedInt.fromBytes(bytes);
	}

	/** Stores the masked value at the offset, in 16 bytes with its checksum. */
	public static void writeValue(final byte[] data, final int offset, final ObfuscatedInt value)
	{
		System.arraycopy(value.toBytes(), 0, data, offset, 16);
	}

	// ---- start-up and loading ----

	/** The ids of the packs the game opens; the pack reader needs all of them before one opens. */
	static final String[] PACK_IDS = { "/1", "/2", "/4", "/14", "/15", "/5" };
	/** The text table is resource group 2, the pack "/2": its entry n holds language n's texts. */
	static final int TEXT_RESOURCE = 2;
	static final String TEXT_PACK = "/2";

	/** The game's one GameState. */
	static GameState instance;
	/** The start: 1 until the loader starts, 0 while it runs, -1 once it has ended. */
	public static int loadState = 1;
	/** The loading stage (StartupTask2): 0, 1 and 2 as its groups load, -1 once it has ended. */
	public static int loadingStage;
	/** A staged load keeps the stage an earlier load reached, unless SettingsStore.fullReload. */
	public static boolean stagedLoading;
	/** Resource groups loaded since the loading began. */
	public static int loadedResources;
	/** The device counts as low on memory: the caches are halved (ScreenConfigA). */
	public static boolean lowMemory;
	/** A layout scale that replaces GameConfig.scaleFactor while useScaleOverride is set. */
	public static boolean useScaleOverride;
	public static int scaleOverride = 20;

	/**
	 * What the start does before the first frame: the screen profile, the device's quality tier
	 * and the pack ids. LayoutConstants reads the profile, so it must not load before this.
	 */
	private void prepareStart()
	{
		instance = this;
		lowMemory = ((android.app.ActivityManager) midlet.getSystemService(android.content.Context.ACTIVITY_SERVICE)).isLowRamDevice();
		ScreenConstants.detectScreen();
		Resources2.detectDevice();
		PointerInput.init();
		SharedStateFacade.setArgs(PACK_IDS);
	}

	/** Starts the loader thread; loadState is 0 while it runs and -1 once it has ended. */
	private void startLoading()
	{
		loadState = 0;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					loadGraphics();
				}
				finally
				{
					loadState = -1;
				}
			}
		}, "Loader").start();
	}

	/** Loads the resource groups stage by stage (StartupTask2). */
	void loadGraphics()
	{
		new StartupTask2(this).run();
	}

	/** Starts counting the loaded groups from the given count. */
	static void beginLoading(final int loaded)
	{
		loadedResources = loaded;
	}

	/**
	 * Loads one resource group; a group's id is its pack's ("/14" is group 14). Group 2 is the
	 * text table.
	 */
	void loadResource(final int id)
	{
		if (id == TEXT_RESOURCE)
			loadTexts();
		if (id == FONT_RESOURCE)
			loadFonts();
		loadedResources++;
	}

	// ---- text ----

	/** The language of the texts: the entry of the text pack they come from. 17 reads right to left. */
	public static int languageId;
	/** The current language's texts by text id; null until the text table has loaded. */
	static String[] texts;

	/**
	 * Reads the current language's entry of the text pack. The entry is little-endian like the
	 * pack: a u16 count, then each text as a u16 byte length and its UTF-8 bytes.
	 */
	static void loadTexts()
	{
		SharedStateFacade.log(TEXT_PACK);
		final byte[] data = SharedStateFacade.getBytes(languageId);
		SharedStateFacade.reset();
		final String[] table = new String[(data[0] & 0xFF) | (data[1] & 0xFF) << 8];
		int at = 2;
		for (int i = 0; i < table.length; i++)
		{
			final int length = (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
			table[i] = new String(data, at + 2, length, java.nio.charset.StandardCharsets.UTF_8);
			at += 2 + length;
		}
		texts = table;
	}

	/** The text of the id in the current language; "" for an id the table does not hold. */
	public static String getText(final int id)
	{
		return texts == null || id < 0 || id >= texts.length ? "" : texts[id];
	}

	/**
	 * The template with each placeholder "%s" + index replaced by the argument of that index:
	 * "%s0 - %s1" with { "A", "B" } gives "A - B". The longest index that follows "%s" is taken;
	 * a placeholder without an argument stays as it is.
	 */
	public static String formatText(final String template, final String[] args)
	{
		final StringBuilder out = new StringBuilder(template.length());
		int i = 0;
		while (i < template.length())
		{
			int end = i + 2;
			if (template.startsWith("%s", i))
				while (end < template.length() && Character.isDigit(template.charAt(end)))
					end++;
			if (end > i + 2 && Integer.parseInt(template.substring(i + 2, end)) < args.length)
			{
				out.append(args[Integer.parseInt(template.substring(i + 2, end))]);
				i = end;
			}
			else
			{
				out.append(template.charAt(i));
				i++;
			}
		}
		return out.toString();
	}

	/** The template with "%s0" replaced by the argument. */
	public static String formatText(final String template, final String arg)
	{
		return formatText(template, new String[] { arg });
	}

	/** The number with "," between its groups of three digits: 1234567 gives "1,234,567". */
	public static String formatNumber(final long value)
	{
		return formatNumber(value, languageId, ",");
	}

	/**
	 * The number with the separator between its groups of three digits, counted from the right;
	 * a minus sign stays in front. Every language groups by three.
	 */
	public static String formatNumber(final long value, final int language, final String separator)
	{
		final String digits = String.valueOf(Math.abs(value));
		final StringBuilder out = new StringBuilder(value < 0 ? "-" : "");
		for (int i = 0; i < digits.length(); i++)
		{
			if (i > 0 && (digits.length() - i) % 3 == 0)
				out.append(separator);
			out.append(digits.charAt(i));
		}
		return out.toString();
	}

	GameState(final MIDlet midlet, final o display)
	{
		GameState.midlet = midlet;
		GameState.display = display;
		if (display != null)
			display.a(this);
		osLevel = android.os.Build.VERSION.SDK_INT;
		// randomRange and nextInt draw from MathUtil's generator, which exists once it is seeded.
		MathUtil.seedRandom(System.currentTimeMillis());
		prepareStart();
		initSound();
	}

	/** The sound bank: the pack of the sounds' flag rows and the pack of the sounds themselves. */
	static final String SOUND_TABLE = "/16";
	static final String SOUND_PACK = "/17";
	/** Sounds in the bank: ids 0 to 206, the highest the game plays. */
	static final int SOUND_COUNT = 207;
	/** A sound's full volume. */
	public static int maxVolume = 100;

	/** Starts the sound engine on the bank and loads its sounds; again when a pause released it. */
	static void initSound()
	{
		Clock2.soundReleased = false;
		SoundEngine.initialize(SOUND_TABLE, SOUND_PACK, null, new String[] { SOUND_TABLE, SOUND_PACK });
		for (int id = 0; id < SOUND_COUNT; id++)
			SoundEngine.loadSoundFromBank(SOUND_PACK, id);
		SoundEngine.resetBank();
	}

	/** Plays the sound at full volume. */
	public static void playSound(final int id)
	{
		playSoundAtVolume(id, maxVolume);
	}

	/** Plays the sound at the volume, 0 to maxVolume. */
	public static void playSoundAtVolume(final int id, final int volume)
	{
		SoundEngine.playSound(id, volume);
	}

	/** Plays the commentary line with this sound id. */
	public static void playCommentary(final int id)
	{
		playSound(id);
	}

	/**
	 * The update prompt (WifiPromptScreen): its type (1 optional, 2 optional over Wi-Fi, 4
	 * mandatory, 5 mandatory over Wi-Fi, 0 none), whether it is up (wifiReady), whether an update
	 * answer was taken already, and the status text it shows.
	 */
	public static int platformType;
	public static boolean wifiReady;
	public static boolean updateHandled;
	public static String statusText;
	/** The analytics bridge that game events are dispatched to; null until it starts. */
	public static com.solsatra.core.bridge.SdkBridge sdkBridge;

	/** Readies the update prompt for platformType: no status text of an earlier prompt is left. */
	public static void initUpdatePopup()
	{
		statusText = null;
	}

	/**
	 * The server banned the player from online play: the ban message (JSON text), kept in the
	 * record the next start reads back, and whether the game is to show it.
	 */
	public static boolean isBanned;
	public static boolean showBanMessage;
	public static StringBuilder banningMessage;

	public static void setBanMessage(final String message)
	{
		banningMessage = new StringBuilder(message);
		saveRecord("banningMessage", message.getBytes());
	}

	/** A lifted ban drops its message, here and in its record; a ban keeps it. */
	public static void updateBanState()
	{
		if (isBanned)
			return;
		banningMessage = null;
		showBanMessage = false;
		try
		{
			android.support.a.a_2.c("banningMessage");
		}
		catch (javax.microedition.rms.b e)
		{
		}
	}

	/**
	 * Touch in the game's screen coordinates, taken from PointerInput once a frame: touchPhase is
	 * its state (0 idle, 1 pressed, 2 released, 3 dragged, 4 held down), touchX/Y the finger while
	 * it is down (0 otherwise), pressX/Y where it went down, releaseX/Y where it was lifted on this
	 * frame (-1 on the others).
	 */
	public static int touchPhase, touchX, touchY, pressX, pressY, releaseX = -1, releaseY = -1;
	public static boolean touchDown;
	/** The action id of the menu item the last touch release selected. */
	public static int selectedAction = -1;
	/** The game's screen size, the design size of the layouts. */
	public static int screenWidth = ScreenConstants.designWidth, screenHeight = ScreenConstants.designHeight;
	/** Key bits of this frame that end a node's message overlay (SceneNode.isFinished). */
	public static int keyState;
	/** The focused list row of the current screen, -1 for none; a node's release resets it. */
	public static int selectedIndex = -1;
	/** The id of the menu (screen) shown now. */
	public static int menuState = -1;

	/** Whether the point lies in the rectangle (left and top edges in, right and bottom out). */
	public static boolean pointInRect(final int px, final int py, final int x, final int y, final int w, final int h)
	{
		return px >= x && px < x + w && py >= y && py < y + h;
	}
	/** The scene nodes' menu items are made fresh when a scene starts drawing. */
	public static boolean invalidateOnStart;
	/** Attributes a root scene node leaves for the game ("finish", "pop_id", "pop_result"). */
	public static org.json.JSONObject globalAttributes = new org.json.JSONObject();
	/** A key event that came in since the last frame (its UI event code), -1 for none. */
	private static volatile int pendingKeyEvent = -1;

	/** A touch on the MIDlet's view (a MotionEvent action and its place on the view). */
	static void onTouch(final int action, final float x, final float y)
	{
		final float sx = javax.microedition.lcdui.d.scaleX == 0f ? 1f : javax.microedition.lcdui.d.scaleX;
		final float sy = javax.microedition.lcdui.d.scaleY == 0f ? 1f : javax.microedition.lcdui.d.scaleY;
		final int px = (int) ((x - javax.microedition.lcdui.d.viewX) / sx);
		final int py = (int) ((y - javax.microedition.lcdui.d.viewY) / sy);
		synchronized (PointerInput.class)
		{
			PointerInput.setCurrentPointer(0);
			if (action == android.view.MotionEvent.ACTION_DOWN)
				PointerInput.pointerPressed(px, py);
			else if (action == android.view.MotionEvent.ACTION_MOVE)
				PointerInput.pointerDragged(px, py);
			else if (action == android.view.MotionEvent.ACTION_UP)
				PointerInput.pointerReleased(px, py);
		}
	}

	/**
	 * A key going down on the MIDlet's view: back is UI event 19, the select keys are the confirm
	 * event 5. Returns whether the game takes the key.
	 */
	static boolean onKey(final int keyCode)
	{
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
			pendingKeyEvent = 19;
		else if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER || keyCode == android.view.KeyEvent.KEYCODE_ENTER)
			pendingKeyEvent = 5;
		else
			return false;
		return true;
	}

	/**
	 * Starts a frame's input: the frame's UI event is the key that came in since the last frame
	 * (-1 for none; a touch release on a menu item makes it 18 as the scene takes the touch), and
	 * the touch state is read from PointerInput.
	 */
	static void pollInput()
	{
		Clock2.event = pendingKeyEvent;
		pendingKeyEvent = -1;
		latchKeys();
		synchronized (PointerInput.class)
		{
			PointerInput.update();
			touchPhase = PointerInput.getState();
			final int x = PointerInput.getPointerX(0);
			final int y = PointerInput.getPointerY(0);
			touchDown = touchPhase == 1 || touchPhase == 3 || touchPhase == 4;
			if (touchPhase == 1)
			{
				pressX = x;
				pressY = y;
			}
			touchX = touchDown ? x : 0;
			touchY = touchDown ? y : 0;
			releaseX = touchPhase == 2 ? x : -1;
			releaseY = touchPhase == 2 ? y : -1;
		}
	}

	/** One frame of the main loop. */
	@Override
	public void run()
	{
		final long now = System.currentTimeMillis();
		frameDelta = lastFrameMillis == 0 ? 0 : (int) (now - lastFrameMillis);
		lastFrameMillis = now;
		Clock.elapsedTime += frameDelta;
		frameCount++;
		pollInput();
		Clock2.runUpdatables(frameDelta);
		if (loadState > 0)
			startLoading();
	}

	// --- sprites (members its callers use)

	// --- text (members its callers use)

	/** The fonts are resource group 5, the pack "/5": entry 2n holds font n's sprite, 2n + 1 its char map. */
	static final int FONT_RESOURCE = 5;
	static final String FONT_PACK = "/5";
	/** The fonts by font id (the GUI keeps a text cache for each of the five); null until they load. */
	public static TextMetrics[] fonts;

	/**
	 * Reads the fonts of the font pack. A font is a sprite whose frames are its glyphs (a glyph's
	 * first part sits at its advance; frame 0's first three parts sit at the ascent, the bottom
	 * and the next line), with a char map from chars to glyph frames (TextMetrics.loadCharMap).
	 */
	static void loadFonts()
	{
		SharedStateFacade.log(FONT_PACK);
		final TextMetrics[] loaded = new TextMetrics[5];
		for (int i = 0; i < loaded.length; i++)
		{
			loaded[i] = new TextMetrics();
			loaded[i].load(SharedStateFacade.getBytes(2 * i), 0, 0, 1);
			loaded[i].loadCharMap((int[]) SharedStateFacade.getObject(2 * i + 1));
		}
		SharedStateFacade.reset();
		fonts = loaded;
	}

	// --- layout (members its callers use)
	/** The game is paused under a system dialog. */
	public static boolean isPaused;

	static void setPaused(final boolean on)
	{
		isPaused = on;
	}
	/**
	 * Reads GUI image set n from the open GUI pack "/4", where the image sets follow its 134
	 * scenes (entry 134 + n); null when the pack holds no such set.
	 */
	static ActivityContext loadSprite(final int set)
	{
		final byte[] data = SharedStateFacade.getBytes(134 + set);
		if (data == null)
			return null;
		final ActivityContext sprite = new ActivityContext();
		sprite.load(data, 0, 0, 1);
		return sprite;
	}
	/** The kind of game being played (12 is the two-device match); menus hide parts by it. */
	public static int gameMode;
	/**
	 * Per font id, the size the GUI draws the font at, in percent of its own size: over
	 * Clock2.baseFontScale it is the scale its texts are wrapped, measured and drawn with.
	 */
	public static float[] fontScales = { Clock2.baseFontScale, Clock2.baseFontScale, Clock2.baseFontScale, Clock2.baseFontScale, Clock2.baseFontScale };
	/** The row shown first in the current list, and its last row: the list arrows hide at either end. */
	public static int listIndex;
	public static int listLast;
	/** The tutorial step reached (a row of the tutorial table). */
	public static int tutorialStep;

	/** The tutorial runs until its step passes the last row of the tutorial table (RangeTables.rangeRules). */
	static boolean isTutorialActive()
	{
		return tutorialStep < RangeTables.rangeRules.length;
	}
	/** The two text fields of the name entry, which of them has the input (0 or 1), and the kind of entry. */
	public static String firstInput = "";
	public static String secondInput = "";
	public static int activeInput;
	public static int inputType;
	/** The choice the last menu left; 99 is none. */
	public static int selectionId = 99;
	/** An overlay (hint or popup) is open over the scene. */
	public static boolean overlayOpen;
	public static boolean highlightEnabled;
	public static boolean alternateMode;
	/** Percent of the current loading done. */
	public static float loadPercent;
	/** Fewer sprite sets are loaded (image set 18 is skipped). */
	public static boolean reducedSprites;
	/** Texts are drawn without the draw-list cache. */
	public static boolean textCacheDisabled;
	/** The device class the screen was picked for. */
	public static int deviceProfile;
	/** The title and text of the system dialog. */
	public static String dialogTitle;
	public static String dialogText;

	/** The release build's trace point: its message was left out of the build, so it does nothing. */
	static void debugLog()
	{
	}

	// --- screens (members its callers use)
	/** The first row the current list shows (0 for most lists); its up arrow hides there. */
	public static int listFirst;

	static int listStart()
	{
		return listFirst;
	}

	/** The social platform can be used: a player is signed in and the session is ready. */
	static boolean checkSocialAvailable()
	{
		return isSocialLoggedIn() && com.solsatra.core.platform.PlatformDispatcher.isReady();
	}

	/** A player is signed in whose social profile has not been read yet. */
	static boolean hasPendingRefresh()
	{
		return isSocialLoggedIn() && !socialUserLoaded;
	}
	/** Closes the overlay open over the scene (back does, WidgetUtil.updateScene). */
	static void closeOverlay()
	{
		overlayOpen = false;
	}

	// --- loading (members its callers use)

	/** Push notifications on: the app property "Has-Push-Notification" at the start, then the player's choice. */
	public static boolean pushEnabled;

	/** Hands pushEnabled to the push manager, as the settings popup does when the player changes it. */
	static void initPush()
	{
		com.solsatra.push.PushHelper.setPushEnabled(pushEnabled);
	}

	/** No ban message was stored: none is kept or shown. */
	static void clearBanner()
	{
		banningMessage = null;
		showBanMessage = false;
	}

	/** Set while the session thread (SessionThread) initialises the session. */
	boolean syncInProgress;

	/**
	 * Starts ConfigManager on the bundled default config (ScreenConstants.configFile); its key is
	 * the app's package name, and the client id goes with the device info.
	 */
	static void loadConfig()
	{
		ConfigManager.getInstance().startInit(midlet.getPackageName(), ScreenConstants.configFile, new AppInfo().toString());
	}

	/** Makes the federation client of this run and starts the session thread (SessionThread). */
	static void initSession()
	{
		onlineClient = new RequestManager();
		new SessionThread(instance, (byte) 0).start();
	}

	/**
	 * No config ready or no stored profile to sign in with: the session stays on this device, and
	 * the config refresh goes through the client not signed in.
	 */
	void initSessionLocally()
	{
		ConfigManager.getInstance().setSession(onlineClient);
	}

	// --- career (members its callers use)

	// --- online (members its callers use)
	/**
	 * The online job queue (RequestThread): the job running (its type and HTTP status), whether
	 * one runs, whether jobs are off or held back, the jobs waiting (JSON with their "requestId")
	 * and the mails still to send.
	 */
	public static int requestType, requestStatus;
	public static boolean requestActive, requestsDisabled, requestsBlocked;
	public static final java.util.Vector pendingRequests = new java.util.Vector();
	public static final java.util.Vector mailQueue = new java.util.Vector();
	/** The federation client of the online jobs; set by the session start. */
	public static RequestManager onlineClient;
	/** Takes the answer to the session's init request. */
	public static final ResponseCallback initParams = new Answer(null);
	/** Seconds an online job waits for the network or for an answer. */
	public static int networkTimeout = GameConfig.sessionTimeoutMs / 1000;
	/** The player's online id, and the account the session runs under. */
	public static long userId;
	public static String account;

	/**
	 * The answer to an online job's request: the callback it was sent for (if any) and
	 * ResponseHandler take it, then the job waiting in await.
	 */
	static final class Answer implements ResponseCallback
	{
		private final ResponseCallback first;
		private NetworkResponse response;

		Answer(final ResponseCallback first)
		{
			this.first = first;
		}

		public synchronized void onResponse(final NetworkResponse networkResponse)
		{
			if (first != null)
				first.onResponse(networkResponse);
			new ResponseHandler().onResponse(networkResponse);
			response = networkResponse;
			notifyAll();
		}

		/** Waits, networkTimeout seconds at most, for the answer and takes it: its HTTP status, 0 when none came. */
		synchronized int take()
		{
			final long end = System.currentTimeMillis() + networkTimeout * 1000L;
			try
			{
				while (response == null && System.currentTimeMillis() < end)
					wait(100L);
			}
			catch (InterruptedException e)
			{
			}
			final NetworkResponse taken = response;
			response = null;
			return taken == null ? 0 : taken.requestSpec.getResponseCode();
		}
	}

	/** Waits for the answer to a request sent with an Answer: its HTTP status, 0 when none came. */
	static int await(final AsyncRequest request)
	{
		return ((Answer) request.getCallback()).take();
	}

	/**
	 * Waits for the answer to the init request (sent with initParams, null when a session was
	 * there); none in time leaves the status 0 under the tag, not an older one.
	 */
	public static void handleResponse(final AsyncRequest request, final String tag)
	{
		if (request != null && ((Answer) initParams).take() == 0)
		{
			lastResponseType = tag;
			lastStatusCode = 0;
		}
	}

	/** The HTTP status of the last answer. */
	public static int getLastStatus()
	{
		return lastStatusCode;
	}

	/** A network connection is up. */
	public static boolean isNetworkAvailable()
	{
		final android.net.ConnectivityManager manager = (android.net.ConnectivityManager) Clock2.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		final android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Signs in with the credential (realm, name, secret): the authorize status. */
	public static int authorize(final String realm, final String name, final String secret)
	{
		onlineClient.store = new Credential(realm, name, secret);
		final AuthSession auth = onlineClient.getAuthState();
		return await(auth.send(new AccessGrant(auth.metadata.toString()), "authorize", new Answer(auth)));
	}

	/** The secret of the player's credential, derived from the id. */
	public static String getCredentials()
	{
		return android.support.a.a_2.e("" + userId);
	}

	/** The account of an id, as a credential names it ("realm:name"). */
	public static String getAccountKey(final long id)
	{
		return new Credential(ByteFlags.credentialType, "" + id, null).toString();
	}

	public static void applyAccount(final String key)
	{
		account = key;
	}

	/**
	 * Reads a leaderboard (its top entries, or the player's friends around the player); keep
	 * stores the answer in the record "CUSTOM_" + board.
	 */
	public static int loadLeaderboard(final String board, final boolean top, final boolean friends, final boolean keep)
	{
		int status = 0;
		if (top)
			status = await(onlineClient.getStorageApi().send(new RetrieveTopEntriesRequest(board, "desc"), board, new Answer(null)));
		if (friends)
			status = await(onlineClient.getStorageApi().send(new RetrieveFriendsLeaderboardRequest(board, "desc"), board, new Answer(null)));
		if (keep && isSuccess(status))
		{
			try
			{
				android.support.a.a_2.b("CUSTOM_" + board, lastResponseBody.getBytes("UTF-8"));
			}
			catch (Exception e)
			{
				Clock.logException(e);
			}
		}
		return status;
	}

	/** Posts the request's "wa_score" to the friends' leaderboard, after a successful status. */
	public static int submitScore(final int status, final org.json.JSONObject request)
	{
		if (!isSuccess(status))
			return status;
		return await(onlineClient.getStorageApi().send(new PostLeaderboardEntryRequest("rf20_FRIEND_LB", "desc", "" + request.optInt("wa_score"), account), "score", new Answer(null)));
	}

	/** Writes the request as the player's profile, after a successful status. */
	public static int saveProfile(final int status, final org.json.JSONObject request)
	{
		if (!isSuccess(status))
			return status;
		return await(onlineClient.getSocialApi().load(new SetProfileRequest().setObject(request.toString()), "profile", new Answer(null)));
	}

	/** Merges the request's fields into the player's profile, after a successful status. */
	public static int updateGamerPro(final int status, final org.json.JSONObject request)
	{
		if (!isSuccess(status))
			return status;
		return await(onlineClient.getSocialApi().load(new SetProfileRequest().setOperation("merge").setObject(request.toString()), "profile", new Answer(null)));
	}

	/** Adds to the request the fields of the player's profile on the server that it lacks: the read status. */
	public static int buildProfile(final org.json.JSONObject request)
	{
		final int status = await(onlineClient.getSocialApi().load(new GetProfileRequest(), "profile", new Answer(null)));
		if (isSuccess(status))
		{
			try
			{
				final org.json.JSONObject profile = new org.json.JSONObject(decodeResponse(lastResponseBody));
				for (final java.util.Iterator keys = profile.keys(); keys.hasNext();)
				{
					final String key = (String) keys.next();
					if (!request.has(key))
						request.put(key, profile.get(key));
				}
			}
			catch (org.json.JSONException e)
			{
				Clock.logException(e);
			}
		}
		return status;
	}

	/** Deletes the player's message of the id from the inbox, after a successful status. */
	public static int markMailRead(final int status, final int id)
	{
		if (!isSuccess(status))
			return status;
		return await(onlineClient.getMetricsApi().send(new DeleteMessageRequest("inbox", "" + id), "mail", new Answer(null)));
	}

	/** Reads the player's client config. */
	public static int fetchGameConfig()
	{
		return await(onlineClient.getAuthApi().send(new GetClientConfigRequest(), "config", new Answer(null)));
	}

	/** Reads the player's account (its e-mail among it). */
	public static int fetchUserEmail()
	{
		return await(onlineClient.getAuthState().send(new GetMeRequest(), "me", new Answer(null)));
	}

	/**
	 * The cloud save "game_cloud": upload puts the save records (SaveKeys, as Base64 JSON) with
	 * their description; otherwise the cloud's records are read back into the save records.
	 */
	public static int syncCloud(final boolean upload, final String description)
	{
		try
		{
			if (upload)
			{
				final org.json.JSONObject cloud = new org.json.JSONObject().put("CLOUD_DES", description);
				for (int i = 0; i < SaveKeys.saveKeys.length; i++)
				{
					final byte[] data = android.support.a.a_2.b("GAME_" + SaveKeys.saveKeys[i]);
					if (data != null)
						cloud.put(SaveKeys.saveKeys[i], android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
				}
				return await(onlineClient.getSocialApi().load(new PutDataRequest("game_cloud", cloud.toString()), "cloud", new Answer(null)));
			}
			final int status = await(onlineClient.getSocialApi().load(new GetDataRequest("game_cloud"), "cloud", new Answer(null)));
			if (isSuccess(status))
			{
				final org.json.JSONObject cloud = new org.json.JSONObject(decodeResponse(lastResponseBody));
				for (int i = 0; i < SaveKeys.saveKeys.length; i++)
				{
					if (cloud.has(SaveKeys.saveKeys[i]))
						android.support.a.a_2.b("GAME_" + SaveKeys.saveKeys[i], android.util.Base64.decode(cloud.getString(SaveKeys.saveKeys[i]), android.util.Base64.NO_WRAP));
				}
			}
			return status;
		}
		catch (Exception e)
		{
			Clock.logException(e);
			return 0;
		}
	}

	/** Claims the awards of the achievements event. */
	public static void sendAchievementEvent()
	{
		await(onlineClient.getPaymentApi().send(new DeliverAwardsRequest("achievements"), "achievements", new Answer(null)));
	}

	/** Reads the keyboard asset. */
	public static int fetchKeyboardResponse()
	{
		return await(onlineClient.getAnalyticsApi().send(new ConfigFile("keyboard"), "keyboard", new Answer(null)));
	}

	/** Reads the keyboard asset of the device's language. */
	public static int fetchKeyboardLanguage()
	{
		return await(onlineClient.getAnalyticsApi().send(new ConfigFile("keyboard_" + java.util.Locale.getDefault().getLanguage()), "keyboard", new Answer(null)));
	}


	/**
	 * The last federation answer ResponseHandler took: its request, tag (the type the sender gave
	 * it), body, HTTP status, error and server date; lastSyncTime is when the clock was last set
	 * from a server date.
	 */
	public static RequestKey lastRequestName;
	public static String lastResponseType, lastResponseBody;
	public static int lastStatusCode;
	public static Exception lastError;
	public static long lastServerTime, lastSyncTime;
	/** An authorize is awaited; a 200 to janus authorize ends it. */
	public static boolean authPending;
	/** The live event: whether its check is done, its state and whether it runs. */
	public static boolean eventCheckDone, eventActive;
	public static int eventState;
	/** The online states by name ("auth": the last init answered with success). */
	public static final java.util.HashMap<String, Boolean> onlineStatus = new java.util.HashMap<String, Boolean>();
	/** Whether the game is online: signed in (the "auth" state) and not banned. */
	public static boolean online;

	/** An HTTP status of success (2xx). */
	public static boolean isSuccess(final int status)
	{
		return status >= 200 && status < 300;
	}

	public static void setStatus(final String name, final boolean on)
	{
		onlineStatus.put(name, Boolean.valueOf(on));
	}

	/** Takes the online state anew from the states the answers left. */
	public static void refreshOnlineState()
	{
		online = Boolean.TRUE.equals(onlineStatus.get("auth")) && !isBanned;
	}

	/** The server has no live event: the check is done until the next start. */
	public static void resetEvent()
	{
		eventCheckDone = true;
	}

	/** Server text as JSON text: without a byte order mark, trimmed. */
	public static String decodeResponse(final String body)
	{
		return Clock2.cleanText(Clock2.filterText(body));
	}

	/** A ban asset came: its message (JSON) is stored and shown, as the ban listener does. */
	public static void handleBan(final String body)
	{
		try
		{
			new BanningHandler().onBanned(new org.json.JSONObject(decodeResponse(body)));
		}
		catch (org.json.JSONException e)
		{
			Clock.logException(e);
		}
	}

	// --- platform (members its callers use)
	/** Game requests the player sent to friends through the social platform. */
	public static int gameRequestsSent;
	/** The signed-in player's social profile was read. */
	public static boolean socialUserLoaded;

	public static void onGameRequestSent()
	{
		gameRequestsSent++;
	}

	public static void onUserInfoLoaded()
	{
		socialUserLoaded = true;
	}

	/** A player is signed in to the social platform. */
	public static boolean isSocialLoggedIn()
	{
		return com.solsatra.core.platform.PlatformDispatcher.isEnabled();
	}

	// --- match (members its callers use)
	/*
	 * The match keys of each player (0, and 1 in the two-device match): bit (1 << key) is set
	 * while the key is down. A key id is the UI event code the key sends (5, 11 and 18 confirm, 19
	 * back, 6 the shot, 8 to 15 the eight directions, 16 and 17 the set-piece keys). The match's
	 * controls set keysIncoming; each frame takes them as keysDown, with the frame's UI event as a
	 * one-frame press of player 0, and keeps the frame before's in keysBefore.
	 */
	public static final int[] keysIncoming = new int[2], keysDown = new int[2], keysBefore = new int[2];
	/** The frame's UI event was a confirm. */
	public static boolean confirmPressed;
	/** The finger is dragged over the screen on this frame. */
	public static boolean dragging;

	/** Sets or clears a match key of the player; the next frame takes it. */
	public static void setKey(final int player, final int key, final boolean down)
	{
		if (down)
			keysIncoming[player] |= 1 << key;
		else
			keysIncoming[player] &= ~(1 << key);
	}

	/** Takes the keys for the frame (pollInput, after the frame's UI event is set). */
	static void latchKeys()
	{
		for (int player = 0; player < 2; player++)
		{
			keysBefore[player] = keysDown[player];
			keysDown[player] = keysIncoming[player];
		}
		if (Clock2.event >= 0)
			keysDown[0] |= 1 << Clock2.event;
		confirmPressed = Clock2.event == 5 || Clock2.event == 11 || Clock2.event == 18;
		dragging = touchPhase == 3;
	}

	/** The keys of the player on the given frame's state; player 2 stands for either player. */
	private static int keyBits(final int[] state, final int player)
	{
		return player == 2 ? state[0] | state[1] : state[player];
	}

	/** Whether the player's key is down on this frame. */
	public static boolean isHeld(final int key, final int player)
	{
		return (keyBits(keysDown, player) & 1 << key) != 0;
	}

	/** Whether the player's key went down on this frame. */
	public static boolean isPressed(final int key, final int player)
	{
		return isHeld(key, player) && (keyBits(keysBefore, player) & 1 << key) == 0;
	}

	/** Whether the player's key was let go on this frame (down on the frame before, up now). */
	public static boolean wasPressed(final int key, final int player)
	{
		return !isHeld(key, player) && (keyBits(keysBefore, player) & 1 << key) != 0;
	}

	/** The drag's offset from where the finger went down; only player 0 touches this device. */
	public static int dragX(final int player)
	{
		return player == 0 ? touchX - pressX : 0;
	}

	public static int dragY(final int player)
	{
		return player == 0 ? touchY - pressY : 0;
	}

	/** The aim follows a drag of the finger while the touch stick rests. */
	public static boolean isTouchAim()
	{
		return !isStickActive(0);
	}

	/** Keeps the screen point (x, y) on the screen: the result is left in screenX, screenY. */
	public static void clampToScreen(final int x, final int y)
	{
		screenX = clamp(x, 0, screenWidth);
		screenY = clamp(y, 0, screenHeight);
	}

	/** The camera's zoom (1 the normal view). */
	public static float cameraZoom = 1.0F;
	/*
	 * World points the set pieces aim the camera at: the penalty taker's target and its screen
	 * point, the kick-off hint's left and right views, the alternative focus of a pass, the
	 * restart view and the corner view.
	 */
	public static int cameraTargetX, cameraTargetY, cameraScreenX, cameraScreenY, cameraLeftX, cameraLeftY, cameraRightX, cameraRightY;
	public static int cameraAltX, cameraAltY, cameraX, cameraY, cornerX, cornerY;
	/** The free-kick camera may move freely (the kick cannot be taken yet). */
	public static boolean cameraFree;
	/*
	 * Shooting: the aim pad (aimAreaWidth x aimAreaHeight) and the point on it (aimInput) that
	 * aims a shot at the goal unless the aim comes from the ball's path (aimFromPath); the aim's
	 * distance from the ball, whether it shows, and the assist that helps it.
	 */
	public static int aimAreaWidth, aimAreaHeight, aimInput, aimDistance;
	public static boolean aimFromPath, aimVisible, aimAssist, assistMode;
	/** The shot's curl (curlCenter the straight shot) and the kick's power (pitch units << 8). */
	public static int curlValue, curlCenter, kickPower;
	/** The auto shot: on, armed, ready to fire, and its countdown in ms. */
	public static boolean autoShot, autoShotArmed, autoShotReady;
	public static int autoTimer;
	/** The set-piece kick: being aimed, waiting, taken. */
	public static boolean kickAiming, kickPending, kickTaken;
	/** Where a shot crosses the goal line (world y). */
	public static int goalCrossY;
	/** The highlighted screen point, -1 for none. */
	public static int highlightX = -1, highlightY = -1;
	/** The goal area's depth from the goal line (5.5 m: goalLineX - goalAreaX). */
	public static int goalAreaDepth = 55;
	/** The inner band of the pitch's width, y from innerMinY to innerMaxY: the goal's mouth (as goalPostMinY..goalPostMaxY). */
	public static int innerMinY = -37, innerMaxY = 37;
	/** How far from the goal line a free kick's aim must stay, in pitch units. */
	public static int fieldMargin;

	/** Whether the point (px, py) lies between a and b: its projection falls inside the segment a-b. */
	public static boolean isBetween(final int px, final int py, final int ax, final int ay, final int bx, final int by)
	{
		final long dx = bx - ax, dy = by - ay;
		return (px - ax) * dx + (py - ay) * dy > 0 && (px - bx) * -dx + (py - by) * -dy > 0;
	}

	/** An int array of the length, each entry the value. */
	public static int[] filledArray(final int length, final int value)
	{
		final int[] array = new int[length];
		Clock2.fillArray(array, value);
		return array;
	}

	/** A rows x columns int grid, each entry the value. */
	public static int[][] createGrid(final int rows, final int columns, final int value)
	{
		final int[][] grid = new int[rows][];
		for (int row = 0; row < rows; row++)
			grid[row] = filledArray(columns, value);
		return grid;
	}

	/** Match flow: play advantage, the AI held, extra time due, the intro seen, a cutscene up. */
	public static boolean advantagePlayed, aiSuspended, extraPending, introDone, cutsceneActive, altAnimation, holdoutActive;
	/** The AI's kick-off flag that cue 133 announces in game mode 2. */
	public static boolean aiK;
	/** The side a person plays (0, 1, or 2 for both). */
	public static int humanSide;
	/** The local device's side attacks (the two-device match). */
	public static boolean localSideAttacking;
	/** Minutes of injury time added. */
	public static int injuryTime;
	/** The GUI layout of the controlled side's mode (Dimensions.attackLayout or defenseLayout). */
	public static int currentLayout;
	/** The defending timer (ms), and the focus timer: on, and when it started (Clock2.nowMillis). */
	public static long defendTimer, focusTimerStart;
	public static boolean focusTimerOn;
	/** The kick-off hint: on, shown, pending, how long (ms) and how long shown so far. */
	public static boolean hintsEnabled, hintShown, hintPending, kickoffHint;
	public static int hintDuration, hintTimer;
	/** Goals per side in the match, and the minute of the last. */
	public static final int[] goalCount = new int[2];
	public static int lastGoalMinute;

	/** A goal for the side. */
	public static void addGoal(final int side)
	{
		goalCount[side]++;
		lastGoalMinute = getMatchMinute();
	}

	/** An AI side is ready for the set piece at once: only a person's side is waited for. */
	public static boolean aiReady(final int side)
	{
		return !aiSuspended && humanSide != 2 && side != humanSide;
	}

	/** Per side, a special shot is left. */
	public static final boolean[] specialReady = new boolean[2];

	public static boolean hasSpecial(final int side)
	{
		return specialReady[side];
	}

	/** The match's event flags (isEventSet). */
	public static final java.util.BitSet matchEvents = new java.util.BitSet();

	public static boolean isEventSet(final int id)
	{
		return matchEvents.get(id);
	}

	/** The closing stage of the match, past minute 75 (where Level.updateRanking also redraws on a close margin). */
	public static boolean isDecidingPhase()
	{
		return matchMinute > 75;
	}

	/** The periods of play ended so far. */
	public static int periodsPlayed;

	/** The kick-off alternates by period: side 0 takes it in the first, third ..., side 1 in the others. */
	public static boolean isFirstSideTurn()
	{
		return (periodsPlayed & 1) == 0;
	}

	/** A period of play ends. */
	public static void endPeriod()
	{
		periodsPlayed++;
	}

	/*
	 * Substitutions: per side, the lineup slots that come on at the next stoppage (subCounts of
	 * them), and the substitutions made in the match.
	 */
	public static final int[][] subSlots = new int[2][3];
	public static final int[] subCounts = new int[2], subsMade = new int[2];

	public static boolean hasSubstitution()
	{
		return subCounts[0] > 0 || subCounts[1] > 0;
	}

	/** The pending substitutions are made: they count against each side's. */
	public static void finishSubstitution()
	{
		for (int side = 0; side < 2; side++)
			subsMade[side] += subCounts[side];
	}

	public static void clearSubstitution()
	{
		subCounts[0] = 0;
		subCounts[1] = 0;
	}

	/** The substitution scene ends: the substitutions are made and cleared. */
	public static void endSubstitution()
	{
		finishSubstitution();
		clearSubstitution();
	}

	/** The commentary waiting its turn (-1 none), and the ms before it plays. */
	public static int queuedCommentary = -1;
	public static int commentaryDelay;

	public static boolean hasCommentaryQueued(final int id)
	{
		return queuedCommentary == id;
	}

	public static boolean isCommentaryPlaying(final int id)
	{
		return SoundEngine.isSoundPlaying(id);
	}

	public static boolean commentaryEnabled()
	{
		return GameConfig.SOUND_ENABLED && SoundEngine.isActive();
	}
	/** The match's sprite sets by id (8, 11 the ball and its shadow, 13), which the draw list and the ball draw from. */
	public static ActivityContext[] spriteSheets;
	/** The match's on-screen control sprites; the last (7) takes the overlay while input is locked. */
	public static ActivityContext[] uiSprites;
	/** The palette the ball is drawn in. */
	public static int ballPalette;
	/** Per side and squad index, a player's kit colours: [0]..[3] the 3-bit colour fields of the colour map, [4] the palette. */
	public static byte[][][] kitColors;
	/** Per side, the keeper kit's colour map offset (the keeper's map is this + 2). */
	public static int[] kitOffsets;
	/*
	 * Pitch lines in pitch units like the goal's: the touchlines at y = +-touchLineY (68 m apart;
	 * with the ball's radius of 3 that is the 337 the ball's wall test starts at, as 528 is for the
	 * goal line), the penalty area's line at x = +-penaltyAreaX (16.5 m out) between y =
	 * penaltyAreaTop and penaltyAreaBottom (40.3 m wide), the goal area's at x = +-goalAreaX (5.5 m
	 * out) between goalAreaTop and goalAreaBottom (18.3 m wide). The boards around the pitch stand
	 * at wallMinX..wallMaxX, wallMinY..wallMaxY, wallHeight high. goalOuterX is the back of the net
	 * seen from outside it: its back plane plus the ball's radius.
	 */
	public static int touchLineY = 334;
	public static int penaltyAreaX = 360;
	public static int penaltyAreaTop = -201;
	public static int penaltyAreaBottom = 201;
	public static int goalAreaX = 470;
	public static int goalAreaTop = -92;
	public static int goalAreaBottom = 92;
	public static int wallMinX = -575;
	public static int wallMaxX = 575;
	public static int wallMinY = -380;
	public static int wallMaxY = 380;
	public static int wallHeight = 10;
	public static int goalOuterX = 548;

	/** Whether the world point (x, y) lies on the pitch, its lines widened by margin pitch units. */
	public static boolean isOnPitch(final int x, final int y, final int margin)
	{
		return Math.abs(x) <= goalLineX + margin << 8 && Math.abs(y) <= touchLineY + margin << 8;
	}

	/** The weather of the match: 0 dry, 1 rain (a wet, slower pitch), 2 a hard, faster pitch. */
	public static int weatherType;
	/** A replay is showing. */
	public static boolean isReplay;

	/** screenX, screenY, screenZ: the last point project took, in the stadium's pitch units. */
	public static int screenX, screenY, screenZ;

	/** Takes the world point (x, y, z) (pitch units << 8) to the pitch units the stadium is drawn in. */
	public static void project(final int x, final int y, final int z)
	{
		screenX = x >> 8;
		screenY = y >> 8;
		screenZ = z >> 8;
	}

	/**
	 * Per player (0, and 1 in the two-device match): the touch stick's deflection along the pitch's
	 * x and y; both 0 while the stick rests.
	 */
	public static final int[] stickX = new int[2], stickY = new int[2];

	public static int getStickX(final int player)
	{
		return stickX[player];
	}

	public static int getStickY(final int player)
	{
		return stickY[player];
	}

	/** Whether the player's stick is pushed. */
	public static boolean isStickActive(final int player)
	{
		return stickX[player] != 0 || stickY[player] != 0;
	}

	/** Whether a person steers the player's side: the first player always, the second only in the two-device match. */
	public static boolean isHumanControlled(final int player)
	{
		return player == 0 || gameMode == 12;
	}

	/**
	 * The 16-way direction of the vector (x, y), -1 for none: direction d points at d sixteenths of
	 * a turn from -y towards -x, as BattleUnit.setVelocity16Way moves.
	 */
	public static int toDirection(final int x, final int y)
	{
		if (x == 0 && y == 0)
			return -1;
		return (int) Math.round(Math.atan2(-x, -y) * 8 / Math.PI) & 15;
	}

	/** The length of (dx, dy) without a root: the longer side plus 3/8 of the shorter (within 7%). */
	public static int approxDistance(final int dx, final int dy)
	{
		final int ax = Math.abs(dx), ay = Math.abs(dy);
		return Math.max(ax, ay) + (Math.min(ax, ay) * 3 >> 3);
	}

	/** The distance from the point (px, py) to the line through (x1, y1) and (x2, y2). */
	public static int pointLineDistance(final int px, final int py, final int x1, final int y1, final int x2, final int y2)
	{
		final long dx = x2 - x1, dy = y2 - y1;
		final long length = (long) Math.sqrt((double) (dx * dx + dy * dy));
		if (length == 0)
			return distance(px - x1, py - y1);
		return (int) (Math.abs(dx * (py - y1) - dy * (px - x1)) / length);
	}

	/** Whether the point (px, py) lies within radius of the segment from (x1, y1) to (x2, y2). */
	public static boolean isNearSegment(final int px, final int py, final int x1, final int y1, final int x2, final int y2, final int radius)
	{
		final long dx = x2 - x1, dy = y2 - y1;
		final long lengthSq = dx * dx + dy * dy;
		long t = lengthSq == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy);
		double cx = x1, cy = y1;
		if (t > 0)
		{
			t = Math.min(t, lengthSq);
			cx += (double) dx * t / lengthSq;
			cy += (double) dy * t / lengthSq;
		}
		final double ex = px - cx, ey = py - cy;
		return ex * ex + ey * ey <= (double) radius * radius;
	}

	/** Whether a move from (prevX, prevY) to (x, y) has gone past the target (tx, ty): it lies behind the move's end. */
	public static boolean hasPassedTarget(final int tx, final int ty, final int x, final int y, final int prevX, final int prevY)
	{
		return (long) (tx - x) * (x - prevX) + (long) (ty - y) * (y - prevY) < 0;
	}

	/**
	 * Commentary cues, each open until it fires (the ball carried into the other half, a
	 * counter-attack into the defensive third, a build-up into the penalty area), and the matchTime
	 * each last fired at.
	 */
	public static boolean canCommentAttack = true, canCommentCounter = true, canCommentBuildup = true;
	public static int attackCommentTime, counterCommentTime, buildupCommentTime;
	/** The match clock, in seconds of play. */
	public static int matchTime;

	public static int getMatchMinute()
	{
		return matchTime / 60;
	}
	/** A shot has struck a post or the crossbar. */
	public static boolean postHit;
	/** A shot went out over the goal line between the penalty area's sides. */
	public static boolean cornerPending;
	/** The ball's leaving play has been told; cleared while the ball is off the pitch. */
	public static boolean ballOutNotified;
	/** Where the player aims a shot or a pass, a world point. */
	public static int aimX, aimY;
	/** The side picked on the match setup (2 and 3 as MatchTypeSelectionState sets them), -1 for none. */
	public static int selectedTeam = -1;
	/** The home side plays as side 0: lineup codes 0..10 go to it, 11 and up to side 1 (else the other way). */
	public static boolean homeIsFirst = true;
	/** The crowd is drawn. */
	public static boolean showCrowd = true;
	/** Names are drawn over the players. */
	public static boolean showPlayerNames;
	/** The match camera stops following the controlled player. */
	public static boolean cameraDisabled;
	/** The match's running figures (distance run) are not counted. */
	public static boolean statsFrozen;
	/** The two-device match's frame counter. */
	public static int netTick;
	/*
	 * Goal geometry in pitch units (about ten to the metre; world positions are these << 8): the
	 * goal line runs at x = +-goalLineX (the corner spots stand at 525), the goal is 7.3 m wide
	 * between the posts, 2.4 m high, 2 m deep, and a post 0.2 m thick.
	 */
	public static int goalLineX = 525;
	public static int goalDepthX = 545;
	public static int goalPostMinY = -37;
	public static int goalPostMaxY = 37;
	public static int crossbarHeight = 24;
	public static int postThickness = 2;

	/** The length of the vector (dx, dy). */
	public static int distance(final int dx, final int dy)
	{
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/** value limited to min..max. */
	public static int clamp(final int value, final int min, final int max)
	{
		return MathUtil.clamp(min, max, value);
	}
	/** The world point the match camera looks at (Rng.createCamera sets it); the weather particles fall around it. */
	public static int centerX, centerY;
	/** Both squads' player records: 3150 bytes per side, 105 per player. */
	public static byte[] squadData = new byte[2 * 3150];
	/** Each side's squad indices in lineup order; slots 0..10 are the starting eleven. */
	public static byte[][] lineup = new byte[2][30];
	/** Each side's player names by squad index. */
	public static String[][] playerNames = new String[2][30];
	/** Players in each side's squad. */
	public static int[] squadSizes = new int[2];
	/**
	 * Per side: [0] shots, [1] on target, [2] corners, [3], [4] opponent attempts, [5], [6] yellow
	 * cards, [7] red cards, [8] possession percent.
	 */
	public static short[][] matchSummary = new short[2][9];

	/** A random int from min to max, both included, from MathUtil's generator. */
	public static int randomInt(final int min, final int max)
	{
		return MathUtil.randomRange(min, max + 1);
	}

	/** Clears both sides' match figures before a match is played or simulated. */
	public static void prepareMatch()
	{
		for (int side = 0; side < matchSummary.length; side++)
			java.util.Arrays.fill(matchSummary[side], (short) 0);
	}

	// --- level (members its callers use)
	/*
	 * The match views (setView): [0] the fixed view the camera cuts to, [1] the focus it follows
	 * (the ball, the aim marker, the cursor). Each heads for the pitch point viewX, viewY (pitch
	 * units, as project gives them) over viewFrames frames, looking along viewDir (-1 none), and
	 * follows viewUnits when a unit (a BattleUnit) is set; viewPosX, viewPosY is where it is now,
	 * which the stadium's camera takes.
	 */
	public static final int[] viewX = new int[2], viewY = new int[2], viewFrames = new int[2], viewDir = new int[2], viewPosX = new int[2], viewPosY = new int[2];
	public static final Object[] viewUnits = new Object[2];

	/** Points the fixed view (fixed) or the followed focus at the pitch point (x, y), reached in frames frames, looking along dir. */
	public static void setView(final boolean fixed, final int x, final int y, final int frames, final int dir)
	{
		final int view = fixed ? 0 : 1;
		viewX[view] = x;
		viewY[view] = y;
		viewFrames[view] = frames;
		viewDir[view] = dir;
		viewUnits[view] = null;
	}

	/** As setView, the view then following the unit from the pitch point (x, y). */
	public static void setFocusUnit(final boolean fixed, final Object unit, final int x, final int y, final int frames, final int dir)
	{
		setView(fixed, x, y, frames, dir);
		viewUnits[fixed ? 0 : 1] = unit;
	}

	/** The view follows the unit; at once when snap is set. */
	public static void selectUnit(final boolean fixed, final Object unit, final boolean snap)
	{
		viewUnits[fixed ? 0 : 1] = unit;
		if (snap)
			snapCamera(fixed);
	}

	/** The view is at its point at once. */
	public static void snapCamera(final boolean fixed)
	{
		final int view = fixed ? 0 : 1;
		viewPosX[view] = viewX[view];
		viewPosY[view] = viewY[view];
		viewFrames[view] = 0;
	}

	/** Takes the point (x, y, z) the camera unprojected, in pitch units, as the last point (screenX, screenY, screenZ). */
	public static void screenToWorld(final int x, final int y, final int z)
	{
		screenX = x;
		screenY = y;
		screenZ = z;
	}

	/** The aim marker's pitch point while it shows on screen. */
	public static int markerX, markerY;
	/** The tap that aims a shot, in screen pixels; tapX is 0 when there is none. */
	public static int tapX, tapY;
	/** The aim zoom: zoomLevel / 130 is the scale while zoomEnabled (130 the normal view). */
	public static boolean zoomEnabled;
	public static int zoomLevel = 130;
	/** The shot's trajectory shows; the ball's trail shows; the shot has gone. */
	public static boolean showTrajectory, trailOn, shotFired;
	/** The 8-way direction the player's stick points (0 along -y, counted towards -x), -1 while it rests. */
	public static int stickDirection(final int player)
	{
		final int direction = toDirection(stickX[player], stickY[player]);
		return direction == -1 ? -1 : (direction + 1 >> 1) & 7;
	}

	/*
	 * Goal and pitch measures in pitch units, as the AI's aim and movement read them: the
	 * penalty spot stands penaltySpotDistance (11 m) in from the goal line; the goal mouth's outer
	 * and middle bands (outerMinY..outerMaxY, middleMinY..middleMaxY); the shot line's distance
	 * from the goal line; the least advance past the halfway line; the margin kept off the goal
	 * line; the longest kick's power.
	 */
	public static int penaltySpotDistance = 110;
	public static int penaltySpotX = goalLineX - penaltySpotDistance, penaltySpotY;
	public static int outerMinY, outerMaxY, middleMinY, middleMaxY;
	public static int shotLineOffset, minAdvanceX, pitchMargin, maxPower;
	/** Per scores' sum, the side the keeper's chase goes for (6 entries a row). */
	public static int[] sideTable;

	/** Per side, the formation loadLevel loads at the start, and the next and previous ones the switch steps to. */
	public static final int[] teamFormations = new int[2], nextFormationIds = new int[2], prevFormationIds = new int[2];
	/** Per side, its formation changed during the match. */
	public static final boolean[] formationChanged = new boolean[2];

	public static void onFormationChanged(final int side)
	{
		formationChanged[side] = true;
	}

	/** Something shown has changed: the screen is redrawn. */
	public static void notifyChanged()
	{
		dirty = true;
	}

	/** Per side, its team state (2 and 3 as Level sets them), its stamina (0..100) and its rating. */
	public static final int[] teamStates = new int[2], sideStamina = new int[2], teamRatings = new int[2];

	public static void setTeamState(final int side, final int state)
	{
		teamStates[side] = state;
	}

	public static int stamina(final int side)
	{
		return sideStamina[side];
	}

	public static int teamRating(final int side)
	{
		return teamRatings[side];
	}

	/** Whether the side still has its special shot. */
	public static void setSpecial(final int side, final boolean ready)
	{
		specialReady[side] = ready;
	}

	/** The AI's skill (above 0 it reads passes); the one of the three values that fits the difficulty (0, 1, 2 and up). */
	public static int skillLevel;

	public static int scaleBy(final int easy, final int normal, final int hard)
	{
		return difficulty <= 0 ? easy : difficulty == 1 ? normal : hard;
	}

	/** The pending substitutions of the side, and the lineup slot of its entry-th one. */
	public static int subCount(final int side)
	{
		return subCounts[side];
	}

	public static int subEntry(final int side, final int entry)
	{
		return subSlots[side][entry];
	}

	/** The substitution scene has been shown for the pending substitutions. */
	public static boolean substitutionShown;

	public static boolean substitutionDone()
	{
		return substitutionShown;
	}

	/** The substitution scene starts. */
	public static void startSubstitution()
	{
		substitutionShown = true;
	}

	/** The match clock stands still. */
	public static boolean clockPaused;

	public static void pauseClock()
	{
		clockPaused = true;
	}

	/** The length of the period startPeriod began (8 the extra time's), in match minutes. */
	public static int periodLength;

	public static void startPeriod(final int length)
	{
		periodLength = length;
	}

	/** Every key, drag and tap is let go. */
	public static void resetInput()
	{
		java.util.Arrays.fill(keysIncoming, 0);
		java.util.Arrays.fill(keysDown, 0);
		java.util.Arrays.fill(keysBefore, 0);
		dragging = false;
		confirmPressed = false;
		tapX = tapY = 0;
	}

	/** The kick's power meter is back at 0. */
	public static void resetKickMeter()
	{
		kickPower = 0;
		kickAiming = false;
	}

	/** The match's banner and overlay show. */
	public static boolean bannerVisible, overlayVisible;

	public static void setBannerVisible(final boolean on)
	{
		bannerVisible = on;
	}

	public static void setOverlayVisible(final boolean on)
	{
		overlayVisible = on;
	}

	/** The message shown over the match: its id, two values it takes, and its time in ms. */
	public static int messageId = -1, messageArg, messageStyle;
	public static short messageTime;

	public static void showMessage(final int id, final int arg, final int style, final short time)
	{
		messageId = id;
		messageArg = arg;
		messageStyle = style;
		messageTime = time;
	}

	/** The menu the match opens over itself (14 the replay, 11), -1 none; menuDirty redraws it. */
	public static int openedMenu = -1;
	public static boolean menuDirty;

	public static void openMenu(final int id)
	{
		openedMenu = id;
	}

	/** The replay: whether one is there and shows, its range in frames, where it was saved from, and whether it loops. */
	public static boolean replayAvailable, replayActive, replayLoop;
	public static int replayStart, replayEnd, replaySaved;
	/** The match is over; the result screen to show, the one it goes to and its step. */
	public static boolean matchOver;
	public static int resultScreen, resultTarget, resultStep;
	/** The state to go back to after a network pause, and the play speed (1 normal). */
	public static int resumeState;
	public static float speedFactor = 1.0F;
	/** The state changed this frame; the ms it has run. */
	public static boolean stateChanged;
	public static long stateTimer;
	/** The scene (99 the shootout's), the screen state (9, 12) and the screen before it. */
	public static int sceneId, screenState, prevScreenId;
	/** The other device confirmed (two-device match); the intro may be skipped there. */
	public static boolean remoteConfirmed, skipIntro;
	/** Match kinds: the shootout runs, training, a tournament match, the tutorial match and its mode; the pad vibrates. */
	public static boolean shootoutActive, trainingMode, tournament, tutorial, tutorialMode, vibration;

	/** The commentary lines that follow the line playLinkedCommentary played: a value below -1 stands for a side's score (-2 the first side's, -3 the second's). */
	public static final int[] linkedCommentary = { -1, -1 };

	public static void playLinkedCommentary(final int line, final int first, final int second)
	{
		playCommentary(line);
		linkedCommentary[0] = first;
		linkedCommentary[1] = second;
	}

	/** Queues the commentary line for its turn. */
	public static void triggerEvent(final int line)
	{
		queuedCommentary = line;
	}

	/** The queued commentary line is dropped and stopped, with what was to follow. */
	public static void stopCommentary()
	{
		if (queuedCommentary != -1)
			SoundEngine.stopSound(queuedCommentary);
		queuedCommentary = -1;
		linkedCommentary[0] = linkedCommentary[1] = -1;
	}

	/** Plays the sound with the commentary line voice, and queues the line next (-1 none). */
	public static void playSound(final int id, final int voice, final int next)
	{
		playSound(id);
		if (voice != -1)
			playCommentary(voice);
		if (next != -1)
			triggerEvent(next);
	}

	/** The AI's difficulty, from 0; higher levels press and read set pieces better. */
	public static int difficulty;
	/** The AI grade indexing the pressing limits; its sign tells which way the AI leans. */
	public static int aiGrade;
	/** The unit slots the AI side uses for its set-play moves: [0] taker, [1] target, [2] runner; -1 none. */
	public static int[] aiTeam = { -1, -1, -1 };
	/** The three unit slots picked for a set piece (first, second, third; -1 when no third). */
	public static int[] playIndices = new int[3];
	/** League markers the match moves as the score changes: [1] the player's position change. */
	public static int[] standings = new int[2];
	/** The match minute on the clock. */
	public static int matchMinute;
	/** The match's progress state: 99 the penalty shootout, 100 after it ends. */
	public static int matchState;
	/** The objective of the current challenge (3 and 4 are score objectives). */
	public static int objectiveType;
	/** The side making a substitution, -1 when none is pending. */
	public static int subSide = -1;
	/** The mode to return to after a substitution, -1 when none. */
	public static int resumeMode = -1;
	/** Latches once the closing commentary has been played, until the next phase change clears it. */
	public static boolean commentaryDone;
	/** The league position shown during the match changed with the score. */
	public static boolean rankingChanged;
	/** Formation records, 67 bytes each, that Level.loadLevel reads. */
	public static byte[] formationData;
	/** Each side's formation name ("4-4-2"), built by Level.loadLevel. */
	public static String[] formationNames = new String[2];
	/** The slot of the left side's unit the aim is locked on during a set piece, -1 when none. */
	public static int lockedTarget = -1;
	/** The integer square root of a squared length too large for an int. */
	public static int sqrt(final long value)
	{
		return (int) Math.sqrt((double) value);
	}

	// --- menus (members its callers use)
	/**
	 * The stadium's switches (Rng), all off by default: enableType23 lets type 23 textures draw,
	 * hideTypes4To6, hideType12 and hideType26 hide those types, and the last two put the scrolling
	 * UV shader and the animated ad-board materials on.
	 */
	public static boolean enableType23, hideTypes4To6, hideType12, hideType26, scrollingUvEnabled, materialAnimationEnabled;
	/** The match overlay (mode 1 or 2 CameraSetup) is up. */
	public static boolean overlayFlag;
	/** The active match camera moves with the base camera. */
	public static boolean followCamera;
	/** In game mode 8, the texture node 38 of the stadium takes instead of its shadow; null for none. */
	public static GlTexture overrideTexture;
	/** The fonts and colours the stadium's 3D labels are drawn in (index 0). */
	public static TextMetrics[] labelFonts;
	public static int[] labelColors;
	/** The match sprite set id. */
	static ActivityContext getSpriteById(final int id)
	{
		return spriteSheets[id];
	}
	/** The match sprite set id, switched to palette. */
	static ActivityContext getSpriteSheet(final int id, final int palette)
	{
		final ActivityContext sheet = spriteSheets[id];
		sheet.setCurrentPalette(palette);
		return sheet;
	}
	/** Fades sound soundId to volume over fadeTime. */
	static void fadeChannel(final int soundId, final int volume, final int fadeTime)
	{
		SoundEngine.setSoundVolume(soundId, volume, fadeTime);
	}
	/** The tutorial step ResultScreen last advanced from. */
	public static int lastTutorialStep;

	/** Moves the tutorial on to the next row of its table. */
	static void advanceTutorial()
	{
		tutorialStep++;
	}

	/** The row after the current tutorial step, or the last row when the step is on it. */
	static int getNextTutorialStep()
	{
		return Math.min(tutorialStep + 1, RangeTables.rangeRules.length - 1);
	}

	/** The screen the current tutorial step waits on was done: the tutorial moves on. */
	static void completeTutorialStep(final int screenId)
	{
		if (isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == screenId)
			advanceTutorial();
	}

	/** The screen, the one the back key returns to, the one to go to after it, and the menu mode (80 quick match; 60, 61, 64, 161 local match). */
	public static int stateId, lastState, nextState, returnState, returnScreen, exitScreen, pendingState, lastScreenId, screenId, menuMode, mode;
	/** The popup id a screen waits on, and the popup data its children report in (pop_id, pop_result, pop_text_id). */
	public static int pendingPopId;
	public static org.json.JSONObject popData = new org.json.JSONObject();
	/** The current screen's pages, lists and their scrolling. */
	public static int pageIndex, itemCount, scrollIndex, scrollOffset, scrollLimit, scrollMax, scrollPos, scrollPosition, maxScrollOffset;
	/** The clip the reward track draws its rows in. */
	public static int clipW, clipH;
	/** The text the list screens draw for the current row. */
	public static String displayText;
	/** The UI locks the pre-match choice resets. */
	public static boolean tabLocked, tabHidden, buttonLocked, buttonHidden, popupActive, resultReady;
	/** The screen needs redrawing; a screen is busy with its transition. */
	public static boolean dirty, busy;
	/** The notice popup: link, sync or message mode, its text, and whether it was shown. */
	public static boolean linkMode, syncMode, messageMode, noticeShown;
	public static Object message;
	public static String noticeText;
	public static long syncTime;
	/** The two devices of a local match are ready, and the lobby was asked for. */
	public static boolean firstReady, secondReady, lobbyRequested;
	/** The match set up from the menus: its phase, counters and flags, the teams and slots chosen. */
	public static int matchPhase, matchCounter, teamCount, selectedSlot;
	public static boolean autoPlay, fastMode, hasCpuTeam, hasHumanTeam, rematch, turnCounter, matchDone;
	public static int[] teamSlots = new int[2], slotOwners = new int[2], slotIds = new int[2], choices = new int[2];
	/** The match camera's position and its default. */
	public static int camX, camY, camZ, defaultCamX, defaultCamY, defaultCamZ;
	/** The result screen: the outcome (0 loss, 1 win, 2 draw), the tutorial step it came at, bonus claims, the rank. */
	public static int matchOutcome, outcomeRound, resultCount, resultFlag, currentRank;
	public static boolean bonusClaimed;
	public static org.json.JSONObject profileData = new org.json.JSONObject();
	/** Youth players released from the current list of 16. */
	public static int removedCount;
	public static byte[] scratchBuffer;
	/** The first start flow: reset asked, network up, the name reward sent, the OS level. */
	public static boolean forceReset, hasNet, rewardSent, autoSync, skipPop, pendingSave, pendingReload, retryPending;
	public static int osLevel;
	public static String countryCode;
	/** Times in milliseconds kept by the screens. */
	public static long startTime, savedTime, lastTick, resetTime;
	/** The layout direction (17 is right to left). */
	public static int layoutMode;

	/** A copy of the bytes. */
	public static byte[] cloneBytes(final byte[] data)
	{
		return data.clone();
	}

	// --- entity (members its callers use)
	/*
	 * The draw list the match entities fill as they draw: per entry the sprite set, the point
	 * (x, y, z), the flips, the animation and its frame, the palette (a unit's carries its colour
	 * map from bit 12) and whether it is a unit. It holds the last drawItems.length entries,
	 * drawItemCount counting every one added.
	 */
	public static final int[][] drawItems = new int[64][10];
	public static int drawItemCount;

	public static void addDrawItem(final int set, final int x, final int y, final int z, final boolean flipX, final boolean flipY, final int anim, final int frame, final int palette, final boolean unit)
	{
		final int[] item = drawItems[drawItemCount++ % drawItems.length];
		item[0] = set;
		item[1] = x;
		item[2] = y;
		item[3] = z;
		item[4] = flipX ? 1 : 0;
		item[5] = flipY ? 1 : 0;
		item[6] = anim;
		item[7] = frame;
		item[8] = palette;
		item[9] = unit ? 1 : 0;
	}

	/*
	 * The players' animations are numbered across the player sprite sets: the sprite set
	 * animSets[i] holds the next animSetSizes[i] of them, from its own index 0.
	 */
	public static int[] animSets = new int[0], animSetSizes = new int[0];

	/** The sprite set (an index into spriteSheets) that holds the player animation anim, -1 for none. */
	public static int getAnimSet(int anim)
	{
		for (int i = 0; i < animSets.length; i++)
		{
			if (anim < animSetSizes[i])
				return animSets[i];
			anim -= animSetSizes[i];
		}
		return -1;
	}

	/** The player animation anim's index within its sprite set. */
	public static int getAnimIndex(int anim)
	{
		for (int i = 0; i < animSets.length && anim >= animSetSizes[i]; i++)
			anim -= animSetSizes[i];
		return anim;
	}

	/** The sprite set that holds the player animation anim, null for none. */
	public static ActivityContext getAnimSprite(final int anim)
	{
		final int set = getAnimSet(anim);
		return set < 0 ? null : spriteSheets[set];
	}

	/** 1 when side team is the away side (homeIsFirst puts the home side at 0), else 0. */
	public static int isAwayTeam(final int team)
	{
		return (team == 0) == homeIsFirst ? 0 : 1;
	}

	/** The squad index of side team's index-th starter (lineup slots 0..10), -1 for none. */
	public static int getStarterIndex(final int team, final int index)
	{
		return index < 11 ? lineup[team][index] : -1;
	}

	/** The squad index of side team's index-th substitute (lineup slots from 11), -1 for none. */
	public static int getBenchIndex(final int team, final int index)
	{
		return 11 + index < lineup[team].length ? lineup[team][11 + index] : -1;
	}

	/** Per side and squad index, the player's line role (0 the keeper). */
	public static final byte[][] playerRoles = new byte[2][30];

	public static int getPlayerRole(final int team, final int player)
	{
		return playerRoles[team][player];
	}

	/** Per side and squad index, the squad index of the player who came on for that player, -1 for none. */
	public static final byte[][] replacedBy = new byte[2][30];
	static
	{
		java.util.Arrays.fill(replacedBy[0], (byte) -1);
		java.util.Arrays.fill(replacedBy[1], (byte) -1);
	}

	public static boolean isReplaced(final int team, final int player)
	{
		return replacedBy[team][player] != -1;
	}

	public static byte getReplacement(final int team, final int player)
	{
		return replacedBy[team][player];
	}

	/** The kit keys (12 bits: the four kit colour fields and the side) of the loaded colour maps, by map id. */
	public static int[] colorMapKeys = new int[0];

	/** The id of the colour map made for the kit key, -1 when none is. */
	public static int getColorMapId(final int key)
	{
		for (int id = 0; id < colorMapKeys.length; id++)
			if (colorMapKeys[id] == key)
				return id;
		return -1;
	}

	/** The match camera takes its views again (the ball crossed halfway or left the pitch). */
	public static boolean cameraRefreshPending;

	public static void refreshCamera()
	{
		cameraRefreshPending = true;
	}

	/** The effect shown at the screen point (effectX, effectY): its kind, its value and flag. */
	public static int effectX, effectY, effectKind, effectArg;
	public static boolean effectFlag;

	public static void spawnEffect(final boolean flag, final int x, final int y, final int kind, final int arg)
	{
		effectFlag = flag;
		effectX = x;
		effectY = y;
		effectKind = kind;
		effectArg = arg;
	}

	/** The message with no time of its own. */
	public static void showMessage(final int id, final int arg, final int style)
	{
		showMessage(id, arg, style, (short) 0);
	}

	/** The match view's left edge in world units (the view starts over the whole pitch). */
	public static int viewLeft = -Constants.VIEW_WIDTH / 2;


	// --- debug (members its callers use)
	/*
	 * The pitch outlines the debug overlay draws (DebugRenderer.drawWireBoxes, drawCubeToTarget),
	 * the match's own geometry above under the overlay's names: the penalty area (sq) and the goal
	 * area (sq2) from their line out to the goal line, the boards (cross), and the goal frame (box)
	 * from the goal line back to the net, post to post, crossbar high.
	 */
	public static final int sqX1 = penaltyAreaX, sqX2 = goalLineX, sqY1 = penaltyAreaTop, sqY2 = penaltyAreaBottom;
	public static final int sq2X1 = goalAreaX, sq2X2 = goalLineX, sq2Y1 = goalAreaTop, sq2Y2 = goalAreaBottom;
	public static final int crossX1 = wallMinX, crossX2 = wallMaxX, crossY1 = wallMinY, crossY2 = wallMaxY;
	public static final int boxX1 = goalLineX, boxX2 = goalDepthX, boxY2 = goalPostMinY, boxY3 = goalPostMaxY, boxH = crossbarHeight;
	/** The debug labels' unit names: [0] the home side, [1] the away side, by unit slot (0..10). */
	public static String[][] labelNames = new String[2][11];

	// --- savedata (members its callers use)

	// --- savedata2 (members its callers use)

	// --- savedata3 (members its callers use)

	// --- names (members its callers use)
}
