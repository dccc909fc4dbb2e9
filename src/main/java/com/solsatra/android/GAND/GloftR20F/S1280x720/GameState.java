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
	 * The buffer the pre-match hub copies the default team data (SaveData.defaultBytes, 17880
	 * bytes) into as it opens (SaveData.runPhase). Its own buffer beside saveBuffer, which the
	 * currency store fills with its JSON; sized as the copy needs (chosen: nothing else reads it).
	 */
	public static final byte[] teamBuffer = new byte[17880];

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

	/** Starts the loader thread (StartupTask); loadState is 0 while it runs and -1 once it has ended. */
	private void startLoading()
	{
		loadState = 0;
		new Thread(new StartupTask(this), "Loader").start();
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
		if (id == GUI_RESOURCE)
			loadGui();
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
	static synchronized boolean onKey(final int keyCode)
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
	 * A keypad key going down or up, by its character, which is its key code as the host names the
	 * keys (FlagTable.secondCodes: the two soft keys, 0 to 9, * and #): the key at place i there is
	 * the game's key i + 4, so 0 is the shot (6), 1 to 9 the directions around the pass (5, 11), * and
	 * # the set-piece keys (16, 17). It goes down as the frame's UI event, as back and select do, and
	 * the match holds it until it goes up. Returns whether the game takes the key.
	 */
	static synchronized boolean onKeypad(final int character, final boolean down)
	{
		for (int i = 0; i < FlagTable.secondCodes.length; i++)
			if (FlagTable.secondCodes[i] == character)
			{
				if (down)
					pendingKeyEvent = i + 4;
				setKey(0, i + 4, down);
				return true;
			}
		return false;
	}

	/**
	 * Starts a frame's input: the frame's UI event is the key that came in since the last frame
	 * (-1 for none; a touch release on a menu item makes it 18 as the scene takes the touch), and
	 * the touch state is read from PointerInput.
	 */
	static void pollInput()
	{
		synchronized (GameState.class)
		{
			Clock2.event = pendingKeyEvent;
			pendingKeyEvent = -1;
		}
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
		takeMatchControls();
	}

	/*
	 * The match's on-screen controls (chosen: the code holds no place for them, and nothing draws
	 * pack 15's control sprites): in the live match a finger that went down on the left half of the
	 * screen is the touch stick, its offset from where it went down (dragX/dragY) the stick's
	 * deflection once it is past a dead zone of STICK_DEAD_ZONE pixels, and it holds the direction
	 * key of the octant it points (the restart's step 6 takes a direction key's press, then reads
	 * stickDirection); one that went down on the shot box (key 6) or the pass box (key 11) at the
	 * bottom right holds that key until it is lifted, and its lifting is a confirm. touchKeys are the keys the touch holds, which
	 * it lets go of alone (setKey's other callers keep theirs); the next frame takes them.
	 */
	static final int STICK_DEAD_ZONE = 16, CONTROL_BOX = 200;
	private static int touchKeys;
	/** A finger was lifted from a box on the last frame (its confirm comes on the next). */
	private static boolean boxLifted;

	static void takeMatchControls()
	{
		final boolean held = matchRunning && touchDown;
		final boolean stick = held && pressX < screenWidth / 2 && Math.abs(dragX(0)) + Math.abs(dragY(0)) > STICK_DEAD_ZONE;
		stickX[0] = stick ? dragX(0) : 0;
		stickY[0] = stick ? dragY(0) : 0;
		int keys = 0;
		final int octant = stick ? stickDirection(0) : -1;
		for (int i = 0; i < DIRECTION_KEYS.length; i++)
			if (DIRECTION_OCTANTS[i] == octant)
				keys |= 1 << DIRECTION_KEYS[i];
		final boolean onShot = pointInRect(pressX, pressY, screenWidth - CONTROL_BOX, screenHeight - CONTROL_BOX, CONTROL_BOX, CONTROL_BOX);
		final boolean onPass = pointInRect(pressX, pressY, screenWidth - 2 * CONTROL_BOX, screenHeight - CONTROL_BOX, CONTROL_BOX, CONTROL_BOX);
		if (held && onShot)
			keys |= 1 << 6;
		if (held && onPass)
			keys |= 1 << 11;
		synchronized (GameState.class)
		{
			keysIncoming[0] = keysIncoming[0] & ~touchKeys | keys;
		}
		touchKeys = keys;
		// A finger lifted from a box is a confirm (UI event 18, as one lifted from a menu item is) on
		// the frame after the one its key is let go of, as a key let go of and then a select key give
		// it: the restarts wait for it (Level's steps 7, 8 and 15 read confirmPressed).
		if (boxLifted)
			pendingKeyEvent = 18;
		boxLifted = matchRunning && releaseX >= 0 && (onShot || onPass);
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
		// The display's surface was made or resized since the last frame: the renderer sets Graphics up on it.
		if (display.takeCreated())
			renderer.onSurfaceCreated();
		if (display.takeChanged())
			renderer.onSurfaceChanged();
		pollInput();
		Clock2.runUpdatables(frameDelta);
		if (loadState > 0)
			startLoading();
		else if (loadState < 0)
			updateScreen();
		if (loadState < 0 && matchRunning && menuState == MATCH_STATE)
			updateMatch();
		if (loadState < 0)
			paint();
	}

	// --- sprites (members its callers use)
	/** The game's GL renderer: sets Graphics up on a new surface, clears at each frame's start and draws the batch at its end. */
	static final GlRenderer renderer = new GlRenderer();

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
		java.util.Arrays.fill(elementScale, Clock.density);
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
	/**
	 * The kind of game being played (4 a career match day, as SaveData.beginStep starts it; 8 the
	 * set-up's local and automatic matches; 12 the two-device match); menus hide parts by it. The
	 * first commit reads it under other names too (matchType, platform, and the match set-up's and
	 * the simulated match's matchPhase).
	 */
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
	/** The database card (kind, index) an auction listing came from still lists its player (PurchasePopup's check before placing the bought one). */
	static boolean canPlace(final int kind, final int index)
	{
		return kind < cardIds.length && cardIds[kind] != null && index < cardIds[kind].length && getPlayerRecord(cardId(kind, index)) != null;
	}

	/**
	 * Places the bought player (ByteFlags.setFlag has put him in the squad) by taking his card out
	 * of the kind's list, so the market (SaveData.refreshCandidates) and the scout search no longer
	 * offer him. (chosen) The market's listings and the scout search's picks that hold a card of
	 * the kind after his keep pointing at their players (their index moves down by one), and his
	 * own listing no longer points at a card.
	 */
	static void place(final int kind, final int index)
	{
		final int[] ids = new int[cardIds[kind].length - 1];
		System.arraycopy(cardIds[kind], 0, ids, 0, index);
		System.arraycopy(cardIds[kind], index + 1, ids, index, ids.length - index);
		cardIds[kind] = ids;
		unlistCard(SaveData.itemAttributes, kind, index);
		unlistCard(SaveData.mapTilesB, kind, index);
		unlistCard(ByteFlags.savedIndex, kind, index);
	}

	/** Moves the (kind, index) pairs of the list past the card taken out down by one; the card's own pair gets index -1. */
	private static void unlistCard(final int[][] pairs, final int kind, final int index)
	{
		for (int i = 0; pairs != null && i < pairs.length; i++)
			if (pairs[i][0] == kind && pairs[i][1] >= index)
				pairs[i][1] = pairs[i][1] == index ? -1 : pairs[i][1] - 1;
	}

	/**
	 * The reward track's rows 0 to 3 are the facilities in the order FacilityScreen completes their
	 * upgrades: stadium (0), youth camp (3), hospital (1), physio (2); each row's icon is its
	 * facility's level image (ByteFlags.getBonus of the row's slot), as FacilityScreen's labels
	 * are. A row counts the level its facility has reached. Per facility, its row.
	 */
	static final int[] FACILITY_REWARD_ROWS = { 0, 2, 3, 1 };

	/** A facility's upgrade is complete (SaveData.advanceRank): its row's count is the level reached. */
	static void raiseFacilityReward(final int facility)
	{
		if (facility < 0 || facility >= FACILITY_REWARD_ROWS.length)
			return;
		final int row = FACILITY_REWARD_ROWS[facility];
		loadRewardTrack();
		rewardCounts[row] = Math.max(rewardCounts[row], SaveData.getRankCounter(facility));
		refreshRewards();
	}

	/** The result screen's rank before the match moved it (applyTier); currentRank is the one after. */
	static int previousRank;

	public static int getPreviousRank()
	{
		return previousRank;
	}

	/** The match's result tier from the final score, in the result screen's outcome codes: 1 a home win, 2 a draw, 0 a loss. */
	public static int getTier()
	{
		final int home = Level.home.score.getValue(), away = Level.away.score.getValue();
		return home > away ? 1 : home == away ? 2 : 0;
	}

	/**
	 * Moves the rank by the match's result tier (chosen): a win one place up (a lower number, 1 the
	 * top), a loss one place down, a draw keeps it. The rank before is kept as previousRank and the
	 * new one as the profile's "rank".
	 */
	public static void applyTier(final int tier)
	{
		previousRank = currentRank;
		if (tier == 1)
			currentRank = Math.max(1, currentRank - 1);
		else if (tier == 0)
			currentRank++;
		try
		{
			profileData.put("rank", currentRank);
		}
		catch (org.json.JSONException e)
		{
		}
	}

	/** Keeps the career's progress after a match (the season record, SaveData.saveSeason). (chosen) */
	public static void saveProgress()
	{
		SaveData.saveSeason();
	}

	/** Keeps the squad's stats after a match (the team's record, SaveData.saveTeamData). (chosen) */
	public static void saveStats()
	{
		SaveData.saveTeamData();
	}

	/** updateMenu under the team pick screen's name: the per-frame end of its update. */
	public static void updateCanvas(final int scene)
	{
		updateMenu(scene);
	}

	/** drawHint under the team pick screen's name: the text of the bubble open on arrow. */
	public static void drawMenu(final int scene, final int arrow)
	{
		drawHint(scene, arrow);
	}

	/** Opens the hint bubble (showBubble) with its sound (the team pick screen's cost notice). */
	static void showDialog(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text, final int x, final int y, final int sound)
	{
		showBubble(anchor, arrow, box, modal, mirrored, extra, text, x, y);
		playSound(sound);
	}

	/** The record the last result's outcome is kept in: the outcome code and the tutorial step it came at. */
	static final String OUTCOME_RECORD = "GAME_match_outcome";

	/** Keeps the outcome the result screen recorded (matchOutcome, outcomeRound) in its record. */
	public static void saveOutcome()
	{
		final byte[] data = new byte[8];
		Clock2.writeInt(data, 0, matchOutcome);
		Clock2.writeInt(data, 4, outcomeRound);
		saveRecord(OUTCOME_RECORD, data);
	}

	/** The node tree of the screen shown: its root, the node that has the input, and the popup open over it (null for none). */
	public static SceneNode rootNode;
	public static SceneNode focusedNode;
	public static SceneNode activePopup;
	/** The menu item the touch took on a scene drawn outside the node tree (WidgetUtil.updateScene), null for none. */
	public static InputEvent selectedItem;

	/** A popup is open over the overlay: back then goes to the popup and leaves the overlay open. */
	static boolean isOverlayBusy()
	{
		return activePopup != null;
	}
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

	/**
	 * The services that run once the game has loaded: the federation's ban and version answers
	 * (UpdateBanHelper) go to the game's handlers, which show the ban message and the update popup.
	 */
	static void startServices()
	{
		// The tracker the handlers' events go to (BanningHandler, the update prompt): this app's version, install id and device.
		sdkBridge = com.solsatra.core.bridge.SdkBridge.init("https://config-server.example/config/", Clock.getProperty("MIDlet-Version"), com.solsatra.android.wrapper.NativeUtils2.getHdidfv(), com.solsatra.android.wrapper.NativeUtils2.getDefaultId(), com.solsatra.android.wrapper.NativeUtils2.getDeviceName());
		UpdateBanHelper.addBanningListener(new BanningHandler());
		UpdateBanHelper.addVersionListener(new VersionHandler());
	}

	/** Ticks the timer queue (TimerManager: request timeouts, service URLs) once a frame, by the frame's time. */
	private static final Animatable TIMERS = new Animatable()
	{
		@Override
		public void onValueChanged(final int delta)
		{
			TimerManager.update(delta);
		}
	};

	/** Puts the timer queue on the main loop's frame clock (Clock2.runUpdatables). */
	static void startTimers()
	{
		Clock2.registerUpdatable(TIMERS);
	}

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
		// The game record's values (commitSave), the consent among them, as the last run left them.
		loadSelection();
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
	static
	{
		// SaveData.applyMoveResult adds columns 6 and 7 of row 0 to arenaScore after each league
		// match while primaryIndex or secondaryIndex is 0; no other row is read. No data file in
		// the project carries the table, so it is chosen plain: one point a match.
		arenaTable = new int[][] { { 0, 0, 0, 0, 0, 0, 1, 0 } };
	}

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
	/** A unit this near a loose ball (its distance, updateFrame) can take it, the ball below BALL_REACH_HEIGHT (chosen). */
	static final int BALL_REACH = 6 << 8, BALL_REACH_HEIGHT = 3 << 8;

	/**
	 * The ball and the units in open play: a loose ball in play within a unit's reach (ballInReach) is
	 * taken by the nearest such unit, the one that played it last (leadUnit) only once it rests (shot type 6); the taker
	 * holds it (allyLeader, holdsBall), so updateFrame gives its side possession, and carries it at
	 * its feet (followTarget) until it plays it (releaseBall). The frames the holder has had the ball
	 * (BattleUnit.possessionTicks) and the ball has been loose (looseTicks) are counted from the take.
	 * The ball is in play until it is past the lines by its radius (3, 337 and 528 in the out-of-play
	 * test of MovingEntity.updatePosition, which gives the throw-in, goal kick or corner only then).
	 */
	private static void updateBallContact()
	{
		if (BattleUnit.allyLeader != null)
			BattleUnit.possessionTicks++;
		else
			BattleUnit.looseTicks++;
		if (Level.mode != 0)
			return;
		if (BattleUnit.allyLeader == null && MovingEntity.playerEntity.curZ < BALL_REACH_HEIGHT
				&& isOnPitch(MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY, 3))
		{
			BattleUnit taker = null;
			for (int side = 0; side < 2; side++)
				for (int i = 0; i < 11; i++)
				{
					final BattleUnit unit = Level.sides[side].units[i];
					unit.ballInReach = unit.phase == 0 && unit.distance < BALL_REACH;
					if (unit.ballInReach && (unit != BattleUnit.leadUnit || MovingEntity.shotType == 6) && (taker == null || unit.distance < taker.distance))
						taker = unit;
				}
			if (taker != null)
			{
				BattleUnit.allyLeader = taker;
				BattleUnit.possessionTicks = BattleUnit.looseTicks = 0;
				// ballCarrier is the holder as the sides' tactics read it (updateTactics); role 1 plays the ball (Level.updateUnit).
				BattleUnit.ballCarrier = taker;
				taker.role = taker.slot == 0 ? 16 : 5;
				taker.holdsBall = true;
			}
		}
		if (BattleUnit.allyLeader != null)
			MovingEntity.playerEntity.followTarget(BattleUnit.allyLeader);
	}
	/*
	 * The match keys of each player (0, and 1 in the two-device match): bit (1 << key) is set
	 * while the key is down. A key id is the UI event code the key sends (5, 11 and 18 confirm, 19
	 * back, 6 the shot, 7 to 10 and 12 to 15 the eight directions (stickDirection), 16 and 17 the
	 * set-piece keys). The match's controls set keysIncoming; each frame takes them as keysDown,
	 * with the frame's UI event as a one-frame press of player 0, and keeps the frame before's in
	 * keysBefore.
	 */
	public static final int[] keysIncoming = new int[2], keysDown = new int[2], keysBefore = new int[2];
	/** The frame's UI event was a confirm. */
	public static boolean confirmPressed;
	/** The finger is dragged over the screen on this frame. */
	public static boolean dragging;

	/** Sets or clears a match key of the player; the next frame takes it. */
	public static synchronized void setKey(final int player, final int key, final boolean down)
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
	/**
	 * Per side and squad index, a player's kit colours: [0]..[3] the 3-bit colour fields of the
	 * colour map, [4] the palette. Nothing sets them: (chosen) all 0, the first palette and no colour map.
	 */
	public static byte[][][] kitColors = new byte[2][30][5];
	/** Per side, the keeper kit's colour map offset (the keeper's map is this + 2): (chosen) 0, as nothing sets it. */
	public static int[] kitOffsets = new int[2];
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
	 * a turn from -y towards +x, as BattleUnit.setVelocity16Way moves.
	 */
	public static int toDirection(final int x, final int y)
	{
		if (x == 0 && y == 0)
			return -1;
		return (int) Math.round(Math.atan2(x, -y) * 8 / Math.PI) & 15;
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
		// Nor are any of its players injured in it yet: the simulator marks the match's injuries
		// (MatchSimulator.generateMatch: the unit, injuredCount, injuredPlayers by squad index),
		// which SaveData.updateAfterMatch takes as new ones; nothing cleared them, so a player once
		// injured was injured again after every match once his injury was served.
		// Nor has any card been shown: the simulator books and sends off a unit (setAnimSpeed: its
		// card state, cardRecords, the lineup slot unavailable), which updateAfterMatch takes as a
		// red card of the player standing in that slot (Level.isSentOff). Only the set-up's play
		// cleared them (BattleUnit.clearVisited), and a side loaded before the day keeps its units:
		// after a simulated match's red card, whoever stood in that slot was banned after every match.
		BattleUnit.clearVisited();
		for (final Level side : Level.sides)
		{
			side.injuredCount = 0;
			java.util.Arrays.fill(side.injuredPlayers, false);
			for (final BattleUnit unit : side.units)
			{
				unit.injured = false;
				unit.animSpeed = 0;
			}
		}
	}

	/** The state id the live match runs in (startMatch, then changeState(18)). */
	static final int MATCH_STATE = 18;
	/** The match pack "/1": entries 0 and 1 the sine tables (MathUtil.init), the match sprite sets from entry 2. */
	static final String MATCH_PACK = "/1";
	static final int MATCH_SPRITES = 2, MATCH_SPRITE_SETS = 14;
	/** The stadium pack "/15" keeps its textures from entry 12 (Rng); its first entries are the match's control sprites. */
	static final String CONTROLS_PACK = "/15";
	static final int CONTROL_SPRITES = 8;

	/**
	 * Loads the match scene the first time a match starts: the sine tables, the match sprite sets
	 * (set 0 holds every player animation), the on-screen control sprites, and the stadium
	 * (stadium 0, normal mode and quality), which builds the match camera, with its models (pack
	 * "/14") and textures ("/15" from entry 12).
	 */
	static void loadMatchScene()
	{
		if (spriteSheets != null)
			return;
		MathUtil.init(MATCH_PACK, 0, 0);
		spriteSheets = loadSprites(MATCH_PACK, MATCH_SPRITES, MATCH_SPRITE_SETS);
		uiSprites = loadSprites(CONTROLS_PACK, 0, CONTROL_SPRITES);
		animSets = new int[] { 0 };
		animSetSizes = new int[] { spriteSheets[0].getAnimCount() };
		new Rng(0, 0, 0, 0, 0).loadResources();
		SharedStateFacade.reset();
	}

	/** Reads count sprites of the pack from entry first on. */
	private static ActivityContext[] loadSprites(final String pack, final int first, final int count)
	{
		SharedStateFacade.log(pack);
		final ActivityContext[] sprites = new ActivityContext[count];
		for (int i = 0; i < count; i++)
		{
			sprites[i] = new ActivityContext();
			sprites[i].load(SharedStateFacade.getBytes(first + i), 0, 0, 1);
		}
		SharedStateFacade.reset();
		return sprites;
	}

	/** Adds the entity to the match scene's entity list (MovingEntity.entities, which the stadium draws). */
	private static MovingEntity spawnEntity(final MovingEntity entity)
	{
		MovingEntity.entities[MovingEntity.entityCount++] = entity;
		return entity;
	}
	/** A half's length in match minutes: the second ends the match at minute 90. */
	static final int HALF_MINUTES = 45;
	/** Seconds of match clock per second of open play (a half lasts three minutes). */
	static final int CLOCK_RATE = 15;
	/** A started match is being played: updateMatch runs each frame in MATCH_STATE until full time. */
	public static boolean matchRunning;
	/** The ms of play not yet counted on the match clock (times CLOCK_RATE), and the periods the match has seen ended. */
	private static int clockRemainder, periodsCounted;

	/**
	 * Sets up a live match: both sides and their eleven units (Level.initSides), each side linked to
	 * the other and laid out in its formation (init), side 0 defending the goal at -x; the clock, the
	 * goals, the match figures and the periods at 0; then the period's kick-off at the centre spot
	 * (mode 2) for the side whose turn it is. The match scene loads with the first match; the ball
	 * (MovingEntity.playerEntity), the players and the officials go into its entity list.
	 */
	public static void startMatch()
	{
		loadMatchScene();
		// The camera opens on the centre spot, where the kick-off is staged (not where a match before left it).
		centerCamera(true);
		snapCamera(true);
		// The entities of a match before (the officials among them) go; the entity list starts empty.
		MovingEntity.releaseReferences();
		MovingEntity.resetCache();
		// The ball (type 80): init places it through setPosition, which moves playerEntity.
		MovingEntity.playerEntity = new MovingEntity();
		MovingEntity.playerEntity.init(80, null, false);
		spawnEntity(MovingEntity.playerEntity);
		// Who plays each side, if setControl chose it on the sides before (Level.active), stays.
		final Level left = Level.controlChosen ? Level.leftSide : null, right = Level.controlChosen ? Level.rightSide : null;
		Level.controlChosen = false;
		// The sides' tactics stay too: the pre-match hub puts the user's saved ones on side 0
		// (SaveData.restoreSelectedState, flags 66 to 69), which the match reads (Level.tactics).
		final int[][] tactics = Level.sides == null ? null : new int[][] { Level.sides[0].tactics, Level.sides[1].tactics };
		Level.initSides();
		for (int side = 0; tactics != null && side < 2; side++)
			System.arraycopy(tactics[side], 0, Level.sides[side].tactics, 0, tactics[side].length);
		Level.sides[0].init(0);
		Level.sides[1].init(1);
		// The players (type 100): slot codes from 11 are the second side's (MovingEntity.init), each
		// unit standing in its idle animation 0 until the kick-off places it; each reads its skills
		// and speeds from its player record, fresh (full stamina).
		final int secondSide = gameMode == 12 ? 0 : homeIsFirst ? 1 : 0;
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < 11; i++)
			{
				spawnEntity(Level.sides[side].units[i]).init(100, new int[] { 0, 0, 0, 0, side == secondSide ? 11 + i : i }, false);
				Level.sides[side].units[i].loadUnitData(true);
			}
		// The officials (type 102): the first is the referee, the next two the assistants.
		for (int i = 0; i < 3; i++)
			spawnEntity(new BattleUnit()).init(102, new int[] { 0, 0, 0 }, false);
		Level.leftSide.facingLeft = true;
		Level.rightSide.facingLeft = false;
		// The left side is this device's player (active 0), the right side the computer (1), unless
		// setControl chose before; in the two-device match the right side's player is on the other device.
		Level.leftSide.active = left == null ? 0 : left.active;
		Level.rightSide.active = gameMode == 12 ? 0 : right == null ? 1 : right.active;
		Level.activeSide = 0;
		resetMatch();
		// The possession counters (updateBallContact) start again with the match.
		BattleUnit.possessionTicks = BattleUnit.looseTicks = 0;
		prepareMatch();
		matchRunning = true;
		Level.awardSetPiece(2, isFirstSideTurn() ? 0 : 1, 0, 0);
	}

	/**
	 * One frame of the live match: the match state machine (Level.advanceState), possession and
	 * facing (updateFrame), each side's tactics, the left side's first (both write shared state),
	 * then the ball moves (its goal and out-of-play checks). The clock runs in open play (mode 0),
	 * which also ends the hold a kick-off put on it (pauseClock); a half whose time is up ends with
	 * mode 9, the whistle. Once mode 9 has ended the period (endPeriod), the next half kicks off with
	 * the ends changed; after the second half the match is over, the score kept on the sides.
	 */
	static void updateMatch()
	{
		Level.advanceState();
		// The sides' plans read a unit's and the ball's y under posY, which nothing else keeps; posX
		// is left alone (the keeper's code keeps its target's y there).
		for (int i = 0; i < MovingEntity.entityCount; i++)
			MovingEntity.entities[i].posY = MovingEntity.entities[i].curY;
		Level.updateFrame();
		Level.leftSide.updateTactics();
		Level.rightSide.updateTactics();
		// The frame's time moves the ball along its path (addProgress); a loose ball in a unit's reach is taken.
		MovingEntity.addProgress(frameDelta);
		// The ball's destination as the sides' plans read it (destX, destY) is the point it is played to (anchorX, anchorY).
		MovingEntity.playerEntity.destX = MovingEntity.playerEntity.anchorX;
		MovingEntity.playerEntity.destY = MovingEntity.playerEntity.anchorY;
		updateBallContact();
		// The ball moves (render), then takes its speed toward the next point of its path, meets the
		// goal frame and the units in its way, and comes to rest at the path's end (update).
		MovingEntity.playerEntity.render();
		MovingEntity.playerEntity.update();
		// The players and the officials move and animate.
		for (int i = 0; i < MovingEntity.entityCount; i++)
			if (MovingEntity.entities[i] != MovingEntity.playerEntity)
				MovingEntity.entities[i].render();
		// A unit that has reached the point of its run stops there (BattleUnit.headFor keeps the
		// point and the range, which nothing else read), so it can go idle and run its next event.
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < 11; i++)
				Level.sides[side].units[i].endRunAtPoint();
		updateViews();
		if (Level.mode == 0 && matchState != 99)
		{
			clockPaused = false;
			clockRemainder += frameDelta * CLOCK_RATE;
			matchTime += clockRemainder / 1000;
			clockRemainder %= 1000;
			matchMinute = getMatchMinute();
			if (matchMinute >= HALF_MINUTES * (periodsPlayed + 1))
				Level.awardSetPiece(9, Level.activeSide, MovingEntity.playerEntity.curX, MovingEntity.playerEntity.curY);
			// A career's cup tie (the day's kind 1) level as the second half ends is settled on
			// penalties: the whistle's mode 9 starts the shoot-out instead of ending the match.
			if (matchMinute >= HALF_MINUTES * 2 && periodsPlayed == 1 && resultTarget == 128 && SaveData.coinCount == 1
					&& Level.sides[0].score.getValue() == Level.sides[1].score.getValue())
				extraPending = true;
		}
		if (periodsPlayed != periodsCounted)
		{
			periodsCounted = periodsPlayed;
			if (periodsPlayed < 2)
			{
				Level.activeSide = 1 - Level.activeSide;
				Level.leftSide.facingLeft = !Level.leftSide.facingLeft;
				Level.rightSide.facingLeft = !Level.rightSide.facingLeft;
				Level.awardSetPiece(2, isFirstSideTurn() ? 0 : 1, 0, 0);
			}
			else
			{
				matchRunning = false;
				matchOver = true;
				// The match's result screen follows, as the end of a match in Level (mode 21) hands
				// resultTarget on to resultScreen; none for a match nothing set it for (it is used once).
				resultScreen = resultTarget;
				resultTarget = 0;
				// A career's day (the set-up's play sets 128) goes into the squad as a simulated
				// match's does (MatchResultTransition: commitProgress(true)), by updateAfterMatch's
				// branch for a match played (its squad order, the starters' minutes), which nothing
				// ran: the bans and injuries being served count down, fitness and form are kept; its
				// starters' appearances are counted as a simulated match's are (tallyPlayerUsage, on a
				// career's league day only).
				if (resultScreen == 128)
				{
					MatchSimulator.tallyPlayerUsage();
					commitProgress(false);
				}
				if (resultScreen > 0)
					changeState(resultScreen);
			}
		}
	}

	/**
	 * A frame of the live match: through the stadium's camera, the pitch (Rng.updatePrimary), the
	 * goal at either goal line (updateWallSide), the stadium's second pass, then each entity as
	 * its own draw paints it (the ball's shadow under it, the units in their kits' colour maps and
	 * palettes), far to near (chosen: by y, the camera standing at +y); then on the screen the
	 * on-screen controls and the score and the clock.
	 */
	static void drawMatch()
	{
		final ViewCamera screen = Graphics.getProjection();
		Graphics.setProjection(Rng.getActiveCamera());
		final Rng stadium = Rng.getInstance();
		stadium.updatePrimary();
		Rng.updateWallSide(true);
		Rng.updateWallSide(false);
		stadium.updateSecondary();
		final MovingEntity[] entities = java.util.Arrays.copyOf(MovingEntity.entities, MovingEntity.entityCount);
		java.util.Arrays.sort(entities, java.util.Comparator.comparingInt(entity -> entity.curY));
		for (final MovingEntity entity : entities)
			entity.draw();
		Graphics.setProjection(screen);
		drawMatchControls();
		drawMatchClock();
	}

	/**
	 * The on-screen controls where takeMatchControls takes them (chosen, as no code tells which of
	 * pack 15's sprites is which control): control sprite 0 the touch stick, where its finger went
	 * down while it is held, else amid a CONTROL_BOX square at the bottom left; 1 the shot box
	 * (key 6) and 2 the pass box (key 11), amid their boxes at the bottom right.
	 */
	static void drawMatchControls()
	{
		final boolean stick = matchRunning && touchDown && pressX < screenWidth / 2;
		final int y = screenHeight - CONTROL_BOX / 2;
		uiSprites[0].paintAnimFrame(0, 0, stick ? pressX : CONTROL_BOX / 2, stick ? pressY : y);
		uiSprites[1].paintAnimFrame(0, 0, screenWidth - CONTROL_BOX / 2, y);
		uiSprites[2].paintAnimFrame(0, 0, screenWidth - 3 * CONTROL_BOX / 2, y);
	}

	/** The clock's place under the score (chosen). */
	static final int CLOCK_Y = 50;

	/**
	 * The score (GameFlags.formatScore: side 0's goals, the separator, side 1's) at the top of the
	 * screen, and the match clock under it in minutes and seconds (chosen: the code draws neither
	 * in the match).
	 */
	static void drawMatchClock()
	{
		fonts[0].drawString(GameFlags.formatScore(Level.sides[0].score.getValue(), Level.sides[1].score.getValue()), screenWidth / 2, 10, 17);
		fonts[0].drawString(String.format("%02d:%02d", matchTime / 60, matchTime % 60), screenWidth / 2, CLOCK_Y, 17);
	}

	// --- level (members its callers use)
	/** The entity the match camera follows in open play (updateViews), null for the ball. */
	public static MovingEntity cameraTarget;

	/** The camera follows the entity, the fixed view's point being its; snap moves it there at once; lock holds it there (Rng.cameraLocked). */
	public static void followEntity(final boolean snap, final MovingEntity entity, final boolean lock)
	{
		cameraTarget = entity;
		viewX[0] = entity.curX >> 8;
		viewY[0] = entity.curY >> 8;
		Rng.cameraLocked = false;
		if (snap)
		{
			centerX = entity.curX;
			centerY = entity.curY;
			Rng.moveCamera(viewX[0], viewY[0]);
		}
		Rng.cameraLocked = lock;
	}

	/** The camera looks at the centre spot, the fixed view's point; snap moves it there at once. */
	public static void centerCamera(final boolean snap)
	{
		cameraTarget = null;
		centerX = 0;
		centerY = 0;
		viewX[0] = viewY[0] = 0;
		if (snap)
			Rng.moveCamera(0, 0);
	}

	/** The unit last booked. */
	public static BattleUnit bookedUnit;

	/** The unit of the side standing at lineup slot: units are kept in slot order (Level.init sets unit.slot = index). */
	public static int unitIndex(final int side, final int slot)
	{
		return slot;
	}
	/** Per list, the item ids a screen shows (list 0: the eleven of menu 65, which lineupScreen fills). */
	public static final int[][] itemIds = new int[1][11];
	/** Per list, the item ids held (list 0: the squad's banned or injured players, as lineupScreen finds them). */
	private static final java.util.HashSet<Integer>[] heldItems = new java.util.HashSet[] { new java.util.HashSet<Integer>() };
	/** The item id of the list is held. */
	public static boolean hasItem(final int list, final int id)
	{
		return heldItems[list].contains(id);
	}
	/** The asset holding the formation records. */
	static final String FORMATION_FILE = "/formations.data";

	/**
	 * Reads the formation records into formationData, 67 bytes a record, record n being formation
	 * n: byte 0 holds n; bytes 1 to 4 the sizes of the lines from the back as digit characters, a
	 * space after the last line ("442 " is 4-4-2; loadLevel takes the first two as its first two
	 * groups and the rest of the ten as the third); from byte 5, six bytes per outfield unit 1 to
	 * 10, line by line from the back and each line from left (negative y) to right: its home cell
	 * x (-16 at the own goal line, 16 at the other) and y (stored as 15/18 of the cell, -10 to 10
	 * across), then its zone's extents in cells back, forward, left and right; bytes 65 and 66 are
	 * zero.
	 */
	public static void loadFormationData()
	{
		final java.io.InputStream in = Clock2.openResource(FORMATION_FILE);
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try
		{
			final byte[] buffer = new byte[1024];
			for (int read; (read = in.read(buffer)) > 0;)
				out.write(buffer, 0, read);
			in.close();
		}
		catch (final java.io.IOException e)
		{
			Clock.log("Error reading " + FORMATION_FILE);
		}
		formationData = out.toByteArray();
	}
	/*
	 * The match views (setView): [0] the fixed view the camera cuts to, [1] the focus it follows
	 * (the ball, the aim marker, the cursor). Each heads for the pitch point viewX, viewY (pitch
	 * units, as project gives them) over viewFrames frames, looking along viewDir (-1 none), and
	 * follows viewUnits when a unit is set; viewPosX, viewPosY is where it is now,
	 * which the stadium's camera takes.
	 */
	public static final int[] viewX = new int[2], viewY = new int[2], viewFrames = new int[2], viewDir = new int[2], viewPosX = new int[2], viewPosY = new int[2];
	public static final BattleUnit[] viewUnits = new BattleUnit[2];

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
	public static void setFocusUnit(final boolean fixed, final BattleUnit unit, final int x, final int y, final int frames, final int dir)
	{
		setView(fixed, x, y, frames, dir);
		viewUnits[fixed ? 0 : 1] = unit;
	}

	/** The view follows the unit; at once when snap is set. */
	public static void selectUnit(final boolean fixed, final BattleUnit unit, final boolean snap)
	{
		viewUnits[fixed ? 0 : 1] = unit;
		if (snap)
			snapCamera(fixed);
	}

	/** The view is at its point at once; the fixed view takes the stadium's camera there. */
	public static void snapCamera(final boolean fixed)
	{
		final int view = fixed ? 0 : 1;
		viewPosX[view] = viewX[view];
		viewPosY[view] = viewY[view];
		viewFrames[view] = 0;
		if (fixed)
			Rng.moveCamera(viewX[0], viewY[0]);
	}

	/**
	 * A frame of the live match: each view takes its unit's point where one is set, and goes an
	 * equal part of the way left to its point for each of its frames left (at once when none are);
	 * in open play (Level.mode 0) the fixed view's unit is the entity the camera follows
	 * (followEntity), else the ball (chosen). The stadium's camera takes the fixed view.
	 */
	static void updateViews()
	{
		for (int view = 0; view < 2; view++)
		{
			final MovingEntity unit = view == 0 && Level.mode == 0 ? (cameraTarget != null ? cameraTarget : MovingEntity.playerEntity) : viewUnits[view];
			if (unit != null)
			{
				viewX[view] = unit.curX >> 8;
				viewY[view] = unit.curY >> 8;
			}
			viewPosX[view] += (viewX[view] - viewPosX[view]) / Math.max(viewFrames[view], 1);
			viewPosY[view] += (viewY[view] - viewPosY[view]) / Math.max(viewFrames[view], 1);
			viewFrames[view] = Math.max(viewFrames[view] - 1, 0);
		}
		Rng.moveCamera(viewPosX[0], viewPosY[0]);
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
	/*
	 * The direction keys, a keypad around the pass key (11): 7 8 9 over 10 12 over 13 14 15, and
	 * the octant each points (0 along -y, counted towards +x), in the order Level.advanceState's
	 * step 6 tests them before it reads their direction from stickDirection.
	 */
	private static final int[] DIRECTION_KEYS = { 7, 8, 9, 10, 12, 13, 14, 15 }, DIRECTION_OCTANTS = { 7, 0, 1, 6, 2, 5, 4, 3 };

	/**
	 * The 8-way direction the player's stick points (0 along -y, counted towards +x), else the
	 * direction key he holds; -1 while the stick rests and no direction key is down.
	 */
	public static int stickDirection(final int player)
	{
		final int direction = toDirection(stickX[player], stickY[player]);
		if (direction != -1)
			return (direction + 1 >> 1) & 7;
		for (int i = 0; i < DIRECTION_KEYS.length; i++)
			if (isHeld(DIRECTION_KEYS[i], player))
				return DIRECTION_OCTANTS[i];
		return -1;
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
	// (chosen) The middle band is the goal's mouth, the outer band 48 either side of its centre.
	public static int outerMinY = -48, outerMaxY = 48, middleMinY = goalPostMinY, middleMaxY = goalPostMaxY;
	// (chosen) The shot line at the penalty area's depth (165), 60 past halfway, a margin of 48, and
	// the longest kick 117 (29952 >> 8, the computer's strongest shot in open play).
	public static int shotLineOffset = 165, minAdvanceX = 60, pitchMargin = 48, maxPower = 117;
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
		// Period 8, which full time (Level's mode 9) starts for a tie still level, is the shoot-out:
		// mode 8's kicks from the penalty spot, read under matchState 99, until one side has won it.
		if (length == 8 && matchState != 99)
		{
			matchState = 99;
			shootoutActive = true;
			Level.beginShootout();
		}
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

	/**
	 * The square root in the match's 8-bit fixed point: value stands for value / 256 and the root
	 * comes back scaled by 256, so the result is 16 times the plain root. The ball's launch speeds
	 * and its curve's arc heights take their squares shifted down by 8 and read it back here.
	 */
	public static int sqrt(final int value)
	{
		return (int) Math.sqrt((double) value * 256);
	}

	// --- menus (members its callers use)
	/** Goes to state id: the state shown (menuState) becomes lastState, and stateChanged tells the next frame to show the new one. */
	public static void changeState(final int id)
	{
		lastState = menuState;
		menuState = id;
		stateChanged = true;
	}
	/**
	 * Builds the popup or screen id with params: a popup by the pop_id it reports back (94 text,
	 * 95 confirm, 82 choice, 56 sale, 55 auction sale, 153 auction buy, 101 reward, 96 push
	 * opt-in, 117 popup queue), a screen by its layout id, which is the state id that shows it,
	 * unless its callers and tutorial tests give another state (108), and an event its caller opens
	 * by another id (52, 110, 123, 137, 155: see each case). Null for an id no node
	 * stands for. The coin bar MatchIntroAnimator (layout 46) is no state's screen: state 46 is
	 * SaveData.handleEvent's scene, and runState shows the coin bar over it.
	 */
	static SceneNode makeEvent(final int id, org.json.JSONObject params)
	{
		// The release list: the new-player cards' queue (117) opens 52, with no params, as it closes while a player
		// waits in the reserve list (SaveData.getPendingCount); state 52 itself is the calendar's scene (handleBoardState).
		if (id == 52 && params == null)
		{
			// It lists the squad after the reserves (extraIds[0]): the squad's records, in their order (chosen), so its floor of 16 counts the squad.
			extraIds[0] = new int[SaveData.getPlayerCount()];
			for (int k = 0; k < extraIds[0].length; k++)
				extraIds[0][k] = k;
			return new SaleItemListScreen();
		}
		// Callers that give no params (85, 158) open the node with none.
		if (params == null)
			params = new org.json.JSONObject();
		switch (id)
		{
		case 85: // the name entry's confirm: PopupScreen reports pop_result to the name entry, which reads it, and its button 6 goes on to 163
			return new PopupScreen(params);
		case 94:
			return new PurchasePopup2(params);
		case 95:
			return new ConfirmPopup(params);
		case 82:
			return new ChoicePopup(params);
		case 56:
			return new SalePopup(params);
		case 55:
			return new StateAuctionSalePop(params);
		case 153:
			return new PurchasePopup(params);
		case 101:
			return new RewardPopupState(params);
		case 96:
			return new SimplePopup();
		case 117:
			return new PopupQueue(params);
		case 14:
			return new RewardCardState(params);
		case 21:
			return new FlowControl();
		case 108: // the after-match list: advanceToNextStage locks it and goes to 108, it tests tutorial row {2, 108, 149} and leaves a locked visit for 149
			return new ScrollingItemListScreen();
		case 28:
			return new HelpTopicState(params);
		case 119: // HelpScreen puts the page's keys in helpParams, then goes to 119
			return new HelpTopicState(helpParams);
		case 29:
			return new HelpScreen();
		case 30:
			return new NameEntryScreen();
		case 31:
			return new ResultsScreen();
		// 33, the match set-up (play or simulate; its simulate option 37 goes to 12): built by its
		// layout id, as no caller names a state for it. 146, where the pre-match hub's button 13 (locked
		// before tutorial row 18), the other hub's popups, the name entry's return and 33's two-device
		// play go, has no case: tutorial rows lead it on to 65 (menu 65, the eleven items of itemIds[0]),
		// and no handler or screen names it as its state. Nor does any code read the match day's nextState 22
		// (updateStepState) or the set-up's resultCode.
		case 33:
			return new MatchTypeSelectionState(params);
		case 34:
			return new RewardScreen();
		// 43 is the rank screen (runState), not DelayedMessageScreen (layout 43): the transition (157) goes to 43
		// as it has worked out the division before and after (rankTarget, rankIndex), which the rank screen reads.
		case 157: // the season's transition: scene 67's squad (SaveData.onSlotsEvent) goes on to 157 (its button 6; the first
			// commit's Game.openMenu, changeState as that file's other calls); it closes the season (resetAll) and goes to 43
			return new TimedTransitionScreen();
		case 123: // DelayedMessageScreen (layout 43, which no id opens) opens 123 in its place: its sibling on layout 44, the same "tap to continue" image, going on to 124 and 136
			return new TimedPromptScreen();
		case 45:
			return new ScrollListScreen();
		case 171: // the reward track (layout 48), by a state id no code names (chosen): 48 is the aging list (runState)
			return new RewardTrackScreen();
		case 58:
			return new PlayerSelectScreen();
		case 73:
			return new NoticeScreen();
		case 74:
			return new SaveSummaryScreen();
		case 75:
			return new TeamSummaryScreen(params);
		case 76:
			return new ExitScreen();
		case 78:
			return new ResetScreen();
		case 81:
			return new TextPopup(params);
		case 83:
			return new MessageScreen();
		case 54: // the player card as loadPopData opens it (it tests tutorial rows {2, 53, 54} and {4, 54, 149})
			// The market's rows open it with the screen to come back to, 45 (nextReturnScreen, made
			// returnScreen as the market, still the state shown, leaves); its back (mode -100) goes to
			// the market for screenMode 45, else to the scout list.
			screenMode = sceneState == 150 ? returnScreen : -1;
		case 86:
			return new StatePlayerPop();
		case 89:
			return new FacilityScreen();
		case 112: // the youth camp's players by the id their other callers give: the card of a prospect
			// opened from the list (loadPopData mode -101) goes back to 112, where the list keeps its
			// sort (returningFromDetail, which it sets as it opens the card), and FacilityScreen's button
			// 69 goes there too
		case 90:
			return new PlayerListScreen();
		// 91 is the career hub (runState, careerHub), not FinishScreen (layout 91, a notice only back
		// closes): no caller names an id for that notice, so it has none here.
		case 98:
			return new TutorialTipScreen(params);
		case 107:
			return new TextPopupScreen();
		case 110: // FacilityScreen opens 110 with the "facility type" of a facility with no upgrade running; UpgradeTask (layout 95) upgrades that facility
			return new UpgradeTask(params.optInt("facility type"));
		case 12: // MatchTypeSelectionState's simulate option (37) and FinishScreen2 go to 12; MatchResultTransition (layout 12) simulates the match and goes on to 128
			return new MatchResultTransition(params);
		case 72: // ConfirmPopup and PurchasePopup2 go to 72 on a cloud request, SaveData.resetAndReload once a new career is made; WifiPromptScreen runs layout 72 (71 for a mandatory update) while an update is offered (platformType), else runState closes 72
			return platformType == 0 ? null : new WifiPromptScreen();
		case 155: // the choices screen (SaveData.onInventoryEvent) opens 155 after setting SaveData.selectedSlot; FinishRewardScreen (layout 129) shows that choice's stats and closes on back
			return new FinishRewardScreen();
		case 114: // layout 114; its picks lead to 4 and its back to 6, and state 4's list goes back to 114
			return new PopResultState();
		case 128: // MatchResultTransition goes on to 128 after every simulated match; ChallengeResultState is the historical challenge's result (it reads challengeStars[currentChallenge], set up with GameFlags.startChallenge). A career's match day goes on through runState
			return GameFlags.inChallenge ? new ChallengeResultState() : null;
		case 159:
			return new TeamFormationScreen();
		case 131:
			return new ResultScreen();
		case 137: // tutorial rows {2, 138, 137, 21} and {2, 137, -1, 21}: ResultScreen (layout 131) moves the tutorial on at row 137 as it loads, and leads on to 163 or 129, where that part of the tutorial begins
			return new ResultScreen();
		default:
			return null;
		}
	}

	/** Shows node over the screen: at the end of the node chain, or with replace as the child's child (SceneNode.pushNodeWithMode). */
	static void dispatch(final SceneNode node, final boolean replace)
	{
		rootNode.pushNodeWithMode(node, replace);
	}

	/** Opens the text popup (94) with text textId at the end of the node chain; 356 is the back key's question. */
	static void showMessage(final int textId)
	{
		showMessage(textId, false);
	}

	/** The text popup with text textId; with replace it takes the place of the child's child. */
	static void showMessage(final int textId, final boolean replace)
	{
		final org.json.JSONObject params = new org.json.JSONObject();
		try
		{
			params.put("pop_text_id", textId);
		}
		catch (org.json.JSONException e)
		{
		}
		dispatch(makeEvent(94, params), replace);
	}

	/**
	 * The frame's screen part: after a state switch the state left runs its leave phase and the new
	 * state's node tree is built and loaded (a bare root for a state no node stands for, which runs
	 * its scene's handler, runState), then the tree or that scene updates.
	 */
	static void updateScreen()
	{
		// An update the server offers (VersionHandler sets platformType and wifiReady as the answer
		// comes) shows its prompt (72) once, over the state it came in.
		if (wifiReady && platformType != 0 && menuState != 72)
		{
			wifiReady = false;
			changeState(72);
		}
		// A ban the server answers (BanningHandler sets showBanMessage) shows the notice (73) in
		// message mode over the state it came in, the ban's message as its text; the notice
		// acknowledged online (NoticeScreen sets syncTime) shows that state again.
		if (showBanMessage && menuState != 73)
		{
			showBanMessage = false;
			messageMode = true;
			message = banningMessage;
			syncTime = 0;
			changeState(73);
		}
		else if (menuState == 73 && messageMode && syncTime != 0)
		{
			messageMode = false;
			changeState(lastState);
		}
		if (stateChanged)
		{
			stateChanged = false;
			// The state left runs its leave phase as the state shown (its handler records menuState
			// as the last state, or puts lastState back); the switch then stands.
			final int next = menuState, previous = lastState;
			menuState = sceneState;
			runState(sceneState, 3);
			menuState = next;
			lastState = previous;
			// A finish the screen left reported does not close the new state's popups.
			globalAttributes.remove("finish");
			rootNode = makeEvent(menuState, new org.json.JSONObject());
			sceneState = rootNode == null ? menuState : -1;
			if (rootNode == null)
			{
				rootNode = new SceneNode();
				// A popup over a scene reports its answer to its parent, this bare root, where the
				// scene's handler reads it (pendingPopup, popupResult: globalAttributes).
				rootNode.attributes = globalAttributes;
			}
			focusedNode = rootNode;
			activePopup = null;
			rootNode.load();
			runState(sceneState, 0);
		}
		if (rootNode != null && (sceneState == -1 || rootNode.hasChild()))
			rootNode.update();
		else
			runState(sceneState, 1);
		// A node screen shown as the state finishes as a popup does (its "finish" goes to
		// globalAttributes, having no parent): the state it was opened from is shown again.
		// The match set-up's play (MatchTypeSelectionState.resultCode 2, read by no code) starts the
		// day's live match and shows it (GameFlags.beginLoad); its simulate goes to 12 itself.
		if (menuState == 33 && MatchTypeSelectionState.resultCode == 2)
		{
			MatchTypeSelectionState.resultCode = 0;
			// At full time the day goes on to its result as a simulated match does (128).
			resultTarget = 128;
			GameFlags.beginLoad();
		}
		// While the screen has a popup open (the reward track's claim opens the reward popup, 101, in
		// the frame it finishes on the gem cap's yes), its finish waits until the popup is closed.
		if (sceneState == -1 && !rootNode.hasChild() && globalAttributes.optBoolean("finish", false))
		{
			globalAttributes.remove("finish");
			// The exit screen (76) closing ends the game: its frames stop and the activity finishes.
			if (menuState == 76 && javax.microedition.midlet.MIDlet.bZi != null)
				javax.microedition.midlet.MIDlet.bZi.Kv();
			else if (!stateChanged)
				changeState(lastState);
		}
	}

	/**
	 * The state shown through its GUI scene, as no node stands for it in makeEvent (-1 while a node
	 * screen is shown). Its root node is a bare SceneNode that carries the popups opened over the
	 * scene (dispatch); while one is open it takes the update.
	 */
	static int sceneState = -1;

	/** The coin bar shown over state 46 (runState) and over the main menu (mainMenu). */
	static MatchIntroAnimator coinBar;

	/**
	 * A phase of the coin bar (MatchIntroAnimator, layout 46) over the scene of the state shown: it is
	 * built as the state opens and shown as its setAllVisible shows it (its paint draws the coins held
	 * only while visible), then updated and painted with the scene.
	 */
	private static void runCoinBar(final int phase)
	{
		if (phase == 0)
		{
			(coinBar = new MatchIntroAnimator()).load();
			coinBar.setAllVisible(true);
		}
		else if (phase == 1)
			coinBar.update();
		else if (phase == 2)
			coinBar.render();
	}

	/** Reads the stored auction list (SaveData.itemData), or makes one when none is stored, as the pre-match hub's enter does. */
	private static void holdAuctionList()
	{
		SaveData.loadAuctionList();
		if (SaveData.itemData == null)
			SaveData.initAuctionList();
	}

	/**
	 * One step of the handler of a state shown through its GUI scene, in the phases SaveData's
	 * screen handlers take: 0 enter, 1 update, 2 draw, 3 leave. State 13, where the loader ends,
	 * shows scene 13 (its id, as a node screen's layout id is its state id); the GUI treats
	 * menuState 13 as such a scene (its back key and text cache). The other cases are SaveData's
	 * screen handlers by the state each serves (the state ids its callers and tutorial rows give,
	 * not its scene id). Other states do nothing here.
	 */
	static void runState(final int state, final int phase)
	{
		switch (state)
		{
		case 13:
			// The first screen, on its own scene as a hub is: the tutorial's first row waits on it,
			// its tip opening over it (as the reward popup opens row 5's on arriving there). It has
			// no buttons of its own. A career that went past that row (the game record keeps the step)
			// goes on to the main menu, where the row leads.
			runHub(state, phase);
			if (phase == 0 && !(isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == 13))
				changeState(5);
			break;
		case 25: // the dial screen on layout 25
			SaveData.runLevel25(phase);
			break;
		case 26: // the code screen on layout 26
			SaveData.runLevel26(phase);
			break;
		case 47: // scene 86, the card of a player of the squad (SaveData.onMenuEvent, on the record selectSlot
			// copies): selectSlot opens 47 as the squad list's (49) and the auction's (150) detail rows
			// call it (the first commit's Game.openMenu, whose other ids in that file, 46 the player
			// picked and 30 the name entry, are states: a state switch). Its back (navigateMenu) returns
			// by menuSource, which nothing sets: 31 to 49 and 45 to 150, the screen to come back to that
			// those rows give (nextReturnScreen, made returnScreen as their screen leaves). It is handed on.
			// Its sale button (51, shown with 50 to 53), element 43 and text 3517 follow whether the day
			// is flagged (a day without a match), read as SaveData.roundIndex, which nothing sets: the
			// day is auctionIndex, as the market's card and describeStatus (3517) read it. It is handed on.
			if (phase == 0)
			{
				menuSource = returnScreen;
				SaveData.roundIndex = SaveData.auctionIndex;
			}
			SaveData.onMenuEvent(phase);
			break;
		case 37: // scene 66; its tabs lead to 40, 134 and 148
			SaveData.updateSeasonRewardsScreen(phase);
			break;
		case 38: // scene 63, the season end: where the match rewards go once the season is over
			try
			{
				SaveData.updateSeasonEndScreen(phase);
			}
			catch (org.json.JSONException e)
			{
			}
			break;
		case 40: // scene 50; its tabs lead to 134, 37 and 148
			SaveData.onScreenEvent(phase);
			break;
		case 42: // scene 57, the round's results (SaveData.applyMoveResult's dataBlocks, which it draws and
			// scrolls): the match reward screen (scene 18, updateMatchRewardScreen, which credits its bonus
			// on enter) goes here "while dataBlocks is set", so it is not state 42 itself; button 6 goes on
			// to 149 or 38, as tutorial row {2, 42, 149} and 149's enter (lastState 42) have it. It
			// takes no item as it opens, as the hubs do: the match reward's button stayed taken, and
			// its id is no element of the results' scene.
			if (phase == 0)
				finishScreenSetup();
			// Its tutorial row {2, 42, 149} is done as it opens, as the match reward's enter moves row 105's
			// on (neither opens a tip): the hub it goes on to is then entered on the reward row {8, 149},
			// whose reward SaveData.runPhase gives once (on row 19 it gave it for the next row, and again on it).
			if (phase == 0 && isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == 42)
				advanceTutorial();
			SaveData.handleListState(phase);
			break;
		case 4: // scene 87, the list the picks of state 114's screen (PopResultState) lead to; its back goes to 114
			SaveData.handleSecondaryState(phase);
			break;
		case 46: // scene 88, the player picked on state 50 (handlePrimaryState goes here); its enter tests tutorial row {2, 46, 91}
			SaveData.handleEvent(phase);
			// The coin bar is shown over this state's scene: a node on layout 46 in state 46 leaves
			// the back key to the scene (SceneNode.processInput).
			runCoinBar(phase);
			break;
		case 49: // scene 87; tutorial row {4, 49, 91}
			SaveData.handleTeamScreen(phase);
			break;
		case 50: // scene 87; its tutorial test is on row 50
			SaveData.handlePrimaryState(phase);
			break;
		case 52: // scene 52
			SaveData.handleBoardState(phase);
			break;
		case 53: // scene 92; tutorial row {2, 53, 54}, returnState 49
			// It lists the auction list (itemData), which only the hubs' enters read or make (149's
			// SaveData.runPhase, 163 above): the reward track's rows 5 and 7 open it from the main
			// menu with none held. It reads or makes it as it opens, as 163 does.
			if (phase == 0 && SaveData.itemData == null)
				holdAuctionList();
			SaveData.runPhase2(phase);
			break;
		case 48: // scene 67, the aging list (SaveData.onSlotsEvent): where the season end's collect (38) goes once
			// the season is over, as does the career's continue then (onAuctionAction, lastPickedIndex); its button 6
			// goes on to the season's transition (157), which counts the players it marks over age
			SaveData.onSlotsEvent(phase);
			break;
		case 43: // scene 68, the rank screen: the transition (157) goes to 43 with the division before and after
			// (rankTarget, rankIndex); its button 14 lets the marked players go and goes on to 149
		case 68: // scene 68
			SaveData.showRankPenaltyScreen(phase);
			break;
		case 44: // scene 20, the team edit: it sets returnScreen 44 as it opens 30, 86, 34 and 35 (86 and 34 go back to returnScreen), and the hubs' team buttons (149's 19, scene 123's 53) go to 44
			// Its back returns to 163 when SaveData.lastChoice is 163 (and it draws the profile picture
			// then), which nothing sets: the hub it was opened from, handed on as it is entered from
			// one (a return from the screens it opens keeps it).
			if (phase == 0 && (lastState == 149 || lastState == 163))
				SaveData.lastChoice = lastState;
			SaveData.showRankResultScreen(phase);
			break;
		case 128: // a simulated match outside a challenge: the career's match day goes on to its match reward
			// (105), as tutorial row {2, 105, -1, 18} follows the set-up's simulate option (shown while that
			// row is next) and the simulation's fixed tutorial result. The reward screen adds up the ids that
			// SaveData.applyMoveResult gives the result (activeOptions) and goes on to the round's results
			// (42, its dataBlocks), which nothing else records: the user's goals first (the league's team
			// 19), then the opponent's, and the day's kind (coinCount, which the hub and the table's
			// match-day button read from getSlotType and give beginStep).
			if (phase == 0)
			{
				SaveData.applyMoveResult(Level.sides[Level.playerIdx].score.getValue(), Level.sides[Level.opponentIdx].score.getValue(), SaveData.coinCount, true);
				changeState(105);
			}
			break;
		case 105: // scene 18, the match reward: tutorial row {2, 105, -1, 18} comes before {2, 42, 149, 18}; its enter moves the tutorial on to row 42 and its button goes to 42
			SaveData.updateMatchRewardScreen(phase);
			break;
		case 134: // the detail scene; its tabs lead to 40, 148 and 37
			SaveData.handleDetailState(phase);
			break;
		case 148: // scene 125; its tabs lead to 40, 134 and 37
			SaveData.updateSecondaryScreen(phase);
			break;
		case 149: // scene 11, the pre-match hub the back keys return to; tutorial rows on 149
			// The hub reads the tutorial's row as roundIndex, which nothing sets: it tests that row beside
			// the next one (getNextTutorialStep), as the other screens test tutorialStep's. It is handed on.
			roundIndex = tutorialStep;
			SaveData.runPhase(phase);
			// Its play button (62) on a day the squad can play ends with the confirm sound (11; 42 when
			// it can't) and opens nothing: the match set-up (33), which no code opens, comes next, as
			// its play and simulate options start the day's match. The set-up's back returns here.
			if (phase == 1 && !stateChanged && WidgetUtil.pendingCommand == 11 && pressedButton != null && pressedButton.buttonId == 62)
				changeState(33);
			break;
		case 163: // scene 123, the other hub: the team edit (44), opened only from 149 and from this hub (its action 53), goes back to 163 or 149; its back goes to 5, as tutorial row {2, 5, 163, 21} comes from 5
			// It lists the goals of currentGroup, which nothing sets: the item picked on the choices
			// screen (selectedValue, SaveData.onInventoryEvent), whose goals its detail (155) lists
			// the same way. The value is handed on as the hub opens.
			// Its enter and play read the day's kind (coinCount: its play button's frames, beginStep),
			// which the day's result is recorded under (128: applyMoveResult), but only the pre-match
			// hub's enter (SaveData.runPhase) takes it from the calendar: opened from the main menu,
			// this hub read the kind of the day 149 last showed. It takes it as the hub opens.
			// After its play, a day's match reward with no league round refreshes the market's
			// candidates in the auction list (refreshCandidates, itemData), which the pre-match hub's
			// enter reads, or makes when none is stored (SaveData.runPhase: load, showEmptyList): this
			// hub reads or makes it as it opens, as a career may come here from the main menu first.
			if (phase == 0)
			{
				currentGroup = selectedValue;
				SaveData.coinCount = SaveData.getSlotType(SaveData.auctionIndex);
				holdAuctionList();
			}
			SaveData.updateScreen(phase);
			// Its play (action 15) is the pre-match hub's (62): on a day the squad can play it ends
			// with the confirm sound (11) and opens nothing, so the match set-up (33) comes next, as
			// there; the set-up's back returns here.
			if (phase == 1 && !stateChanged && WidgetUtil.pendingCommand == 11 && selectedItem != null && selectedItem.extra == 15)
				changeState(33);
			break;
		case 150: // scene 126; its tutorial test is on row 150
			SaveData.handleAuctionScreen(phase);
			break;
		case 5: // scene 5, the main menu (mainMenu)
			mainMenu(phase);
			break;
		case MATCH_STATE: // the live match: the quick match (149's events 6 to 9 after prepareQuickMatch) and the
			// other hub's match (SaveData.startNewSeason) go to 18 and start no match; the state's
			// enter starts it, unless one was started before (GameFlags.beginLoad).
			if (phase == 0 && !matchRunning)
				startMatch();
			if (phase == 2)
				drawMatch();
			break;
		case 72: // no update offered: the prompt closes as WifiPromptScreen does at platformType 0, and the state it was opened from is shown again
			if (phase == 0)
				changeState(lastState);
			break;
		case 146: // the line-up and its eleven (lineupScreen, scene 65): where the hubs' line-up button and popups and tutorial row {2, 91, 146} go
		case 65:
			lineupScreen(state, phase);
			break;
		case 91: // scene 91, the career hub (careerHub)
			if (phase == 0 && (lastState == 149 || lastState == 163))
				careerHubOpener = lastState;
			careerHub(phase);
			break;
		case 109: // scene 109, the youth hub (youthHub)
			youthHub(phase);
			break;
		default:
			break;
		}
	}

	/**
	 * Enter (0) and paint (2) of a screen shown on its own scene, whose id is its state's (the first
	 * screen, 13, and the hubs): entering loads the scene and opens the tip of the tutorial's row on
	 * the state (a type-2 tip read through goes on to the row's next state, openOther). Returns the
	 * confirmed button on update (1): the element id of the item the touch or the confirm keys took,
	 * -1 for none.
	 */
	static int runHub(final int scene, final int phase)
	{
		if (phase == 0)
		{
			WidgetUtil.loadLayer(scene);
			WidgetUtil.initLayer(scene);
			// No item is taken as it opens, as SaveData's screens open (the item a tap took on the screen left stays taken while no touch comes).
			finishScreenSetup();
			if (isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == scene)
				GameFlags.startRangeEvent(0);
		}
		else if (phase == 1)
		{
			WidgetUtil.updateSceneState(scene, frameDelta);
			final int event = Clock2.getState();
			if ((event == 18 || event == 5 || event == 11) && selectedItem != null)
				return selectedItem.id;
		}
		else if (phase == 2)
			WidgetUtil.drawLayer(scene);
		return -1;
	}

	/**
	 * The main menu (state 5, scene 5), which no screen of the first commit stands for. Its buttons
	 * lead to the screens whose back key returns to 5, and to the menu screens that go to 5 on their
	 * answer or finish there (the terms, a saved career's summary, the reset, the exit); the
	 * tutorial's rows on it lead on to 149 ({2, 5, 149}) and 163 ({2, 5, 163}). The other callers of
	 * changeState(5) go there after an answer or a save, not on back (the no-connection notice on
	 * 149 and 33, the push opt-in, the team edit's save), and open nothing from it.
	 * Its back key asks the back key's question (text 356, the text popup), as the scenes' back does
	 * elsewhere: WidgetUtil.updateSceneState and updateScene leave state 5's back to its screen.
	 */
	static void mainMenu(final int phase)
	{
		// A first start: the consent (81; its continue records it in the game record) and then the
		// name entry (30, which makes a new career as it loads when none is saved) come before the
		// menu. Both go on to the other hub (163), whose back returns here.
		// The save summary's wipe (74, its action 31) deletes every save record, tells the name
		// entry to start the profile anew (forceReset, which only NameEntryScreen reads) and asks
		// for a new start (SettingsStore.resetRequested, which nothing read), then finishes back
		// here: the career in memory stays, so the request is taken as no career saved, once.
		if (!SettingsStore.flagSet || SaveData.flags == null || SettingsStore.resetRequested)
		{
			if (phase == 0)
				changeState(SettingsStore.flagSet ? 30 : 81);
			else if (phase == 3 && SettingsStore.flagSet)
				SettingsStore.resetRequested = false;
			return;
		}
		// The new career has no squad until the team edit's confirm makes it (resetAndReload, while
		// inTournament), as the other hub's team button (its action 53) opens it: until then the
		// team edit comes before the menu.
		if (inTournament)
		{
			if (phase == 0)
				changeState(44);
			return;
		}
		// The coin bar shows over the menu (its top, above the buttons), built as the menu opens.
		if (phase == 0)
			runCoinBar(phase);
		// The push question (96, SimplePopup), whose answer is kept in the settings record and goes to
		// this menu, comes first while that record holds no answer.
		if (phase == 0 && !isPushAnswered())
		{
			changeState(96);
			return;
		}
		// The back key's question (356, below) answered: the exit screen (76) comes next.
		if (phase == 1 && popupResult.has("pop_result") && popupResult.optInt("pop_text_id", -1) == 356)
		{
			popupResult.remove("pop_result");
			popupResult.remove("pop_text_id");
			changeState(76);
			return;
		}
		switch (runHub(5, phase))
		{
		case 0: // 149, the pre-match hub: SaveData.runPhase's back goes to 5; tutorial row {2, 5, 149}
			changeState(149);
			break;
		case 1: // 163, the other hub: SaveData.updateScreen's back goes to 5; tutorial row {2, 5, 163}
			changeState(163);
			break;
		case 2: // 171, the reward track: RewardTrackScreen's back goes to 5
			changeState(171);
			break;
		case 3: // 58: PlayerSelectScreen's back goes to 5
			changeState(58);
			break;
		case 4: // 107, the terms and the two user fields: TextPopupScreen's confirm (saveName) and its back go to 5
			changeState(107);
			break;
		case 5: // 74, a saved career's summary: SaveSummaryScreen's answer goes to 5 (its action 34) and finishes
			changeState(74);
			break;
		case 6: // 78, the career's reset: ResetScreen's confirm or back finishes, and the state it was opened from is shown (updateScreen)
			changeState(78);
			break;
		case 7: // 76: ExitScreen finishes on any key, which ends the game (updateScreen)
			changeState(76);
			break;
		default:
			break;
		}
		if (phase == 1 && Clock2.getState() == 19)
			showMessage(356);
		if (phase != 0)
			runCoinBar(phase);
	}

	/**
	 * The career hub (state 91, scene 91; FinishScreen, on layout 91, is a notice and not it). The
	 * pre-match hub's button 74 and the other hub's action 7 open it; its buttons lead to the screens
	 * whose back key returns to 91, and the tutorial's rows on it lead on to 53, 150, 46 and 146
	 * (their tips). Its back, which no code gives, returns to the hub it was opened from (chosen),
	 * as the screens under it return to it.
	 */
	static void careerHub(final int phase)
	{
		switch (runHub(91, phase))
		{
		case 0: // 53: SaveData.runPhase2's back goes to 91; tutorial row {2, 91, 53}
			changeState(53);
			break;
		case 1: // 150, the auction: SaveData.handleAuctionScreen's back goes to 91; tutorial row {2, 91, 150}
			changeState(150);
			break;
		case 2: // 49: SaveData.handleTeamScreen's back goes to 91 (tutorial row {4, 49, 91})
			changeState(49);
			break;
		case 3: // 50, the table: SaveData.handlePrimaryState's back goes to 91
			changeState(50);
			break;
		case 4: // 89, the facilities: FacilityScreen's back goes to 91
			changeState(89);
			break;
		default:
			break;
		}
		// Its back returns to the hub that opened it, unless a tutorial row waits on it.
		if (phase == 1 && !stateChanged && Clock2.getState() == 19 && !(isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == 91))
			changeState(careerHubOpener);
	}

	/**
	 * The line-up (146) and its starting eleven (65), which no file of the project holds, on scene 65
	 * (chosen: SaveData's draw helpers treat 146 and 65 alike): the squad in its lineup order (slots 0
	 * to 10 start), each row a button with the player's name and position (SaveData.drawTextEntry).
	 * On 146 a row opens the player's card (47; its back returns here, as navigateMenu returns
	 * menuSource 22, the pre-match hub's mark for 146), button 61 opens the eleven, where tutorial
	 * row {2, 146, 65} leads, and button 60 or back returns to the screen 146 was opened from. On 65
	 * two rows tapped one after the other change places; its confirm (60) keeps the line-up
	 * (SaveData.syncProfile, which nothing called) unless one of the eleven (itemIds[0]) is held,
	 * banned or injured (hasItem, for which WidgetUtil sounds the refusal), and its back puts the kept
	 * line-up back (SaveData.restoreSelectedState): both return to 146. A tutorial row on the state
	 * opens its tip as the screen is shown (its rows 16 and 17 on 65, one after the other).
	 */
	static void lineupScreen(final int state, final int phase)
	{
		if (phase == 0)
		{
			WidgetUtil.loadLayer(65);
			WidgetUtil.initLayer(65);
			finishScreenSetup();
			if (state == 146 && lastState != 47 && lastState != 65)
				lineupOpener = lastState;
			lineupPick = -1;
			for (int i = 0; i < 30; i++)
				WidgetUtil.setVisible(65, i, i < squadSizes[0]);
			WidgetUtil.setVisible(65, 61, state == 146);
			heldItems[0].clear();
			for (int i = 0; i < squadSizes[0]; i++)
				if (banLengths[0][i] > 0 || injured[0][i])
					heldItems[0].add(i);
		}
		else if (phase == 1)
		{
			for (int i = 0; i < 11; i++)
				itemIds[0][i] = lineup[0][i];
			if (isTutorialActive() && RangeTables.rangeRules[tutorialStep][1] == state && rootNode.nextNode == null)
				GameFlags.startRangeEvent(0);
			WidgetUtil.updateSceneState(65, frameDelta);
			final int event = Clock2.getState();
			final boolean confirmed = event == 18 || event == 5 || event == 11;
			final int id = confirmed && selectedItem != null ? selectedItem.id : -1;
			if (id >= 0 && id < 30 && state == 146)
			{
				returnScreen = 22;
				SaveData.selectSlot(lineup[0][id]);
			}
			else if (id >= 0 && id < 30 && lineupPick < 0)
				lineupPick = id;
			else if (id >= 0 && id < 30)
			{
				final byte player = lineup[0][lineupPick];
				lineup[0][lineupPick] = lineup[0][id];
				lineup[0][id] = player;
				lineupPick = -1;
			}
			else if (id == 61)
				changeState(65);
			else if (id == 60 && state == 146)
				changeState(lineupOpener);
			else if (id == 60)
			{
				boolean held = false;
				for (int i = 0; i < 11; i++)
					held |= hasItem(0, itemIds[0][i]);
				if (!held)
				{
					SaveData.syncProfile();
					SaveData.markDataDirty();
					commitSave();
					changeState(146);
				}
			}
			else if (event == 19)
			{
				if (state == 65)
					SaveData.restoreSelectedState();
				changeState(state == 65 ? 146 : lineupOpener);
			}
			if (confirmed)
				setTouchedItem(null);
		}
		else if (phase == 2)
		{
			WidgetUtil.drawLayer(65);
			for (int i = 0; i < squadSizes[0]; i++)
			{
				WidgetUtil.drawLabelDefault((i == lineupPick ? "> " : "") + SaveData.readStringSlot(lineup[0][i]), 65, 30 + i);
				SaveData.drawTextEntry(SaveData.getPlayerRecord(lineup[0][i])[34], 65, i, 300, 4);
			}
		}
	}

	/** The screen the line-up (146) was opened from, where it returns; the row its eleven (65) picked first, -1 for none. */
	static int lineupOpener = 149, lineupPick = -1;

	/** The hub the career hub was opened from (149 or 163), where its back returns. */
	static int careerHubOpener = 149;

	/**
	 * The youth hub (state 109, scene 109): the reward track's rows 0 to 3 that are not ready open
	 * it (RewardTrackScreen). Its button leads to the youth camp's players, whose back returns to
	 * 109. Its own back is not in the code: the scene's back (WidgetUtil.updateSceneState) stands.
	 */
	static void youthHub(final int phase)
	{
		switch (runHub(109, phase))
		{
		case 0: // 90, the youth camp's players: PlayerListScreen's back goes to 109
			changeState(90);
			break;
		default:
			break;
		}
	}

	/** The frame's paint: the scene of a state shown without a node screen, then the node tree (SceneNode.render draws the child chain over it). */
	static void paint()
	{
		renderer.onDrawFrame();
		runState(sceneState, 2);
		if (rootNode != null)
			rootNode.render();
		// The frame's batch is drawn and its transforms dropped.
		renderer.releaseResources();
	}

	/** The GUI is resource group 4, the pack "/4": entry n holds scene n's element records, the image sets follow its 134 scenes. */
	static final int GUI_RESOURCE = 4;

	/**
	 * Reads the GUI pack: the scene tables, then every scene's elements (WidgetUtil.loadScene),
	 * then its image sets: the default set, the scene sets, and the linked sets the scene loader
	 * leaves out (7, 14, 15 and 17, Constants.spriteSlots).
	 */
	static void loadGui()
	{
		WidgetUtil.initSceneTables();
		SharedStateFacade.log("/4");
		for (int i = 0; i < 134; i++)
			WidgetUtil.loadScene(i);
		WidgetUtil.loadDefaultImages();
		WidgetUtil.loadSceneImages();
		WidgetUtil.loadLinkedImages();
		SharedStateFacade.reset();
	}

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

	/** Moves the tutorial on to the next row of its table; the game record keeps the step (commitSave). */
	static void advanceTutorial()
	{
		tutorialStep++;
		commitSave();
	}

	/** The row after the current tutorial step, or the last row when the step is on it. */
	static int getNextTutorialStep()
	{
		return Math.min(tutorialStep + 1, RangeTables.rangeRules.length - 1);
	}

	/**
	 * The game goes to screenId, the screen the tutorial's step waits on once the screen left was
	 * done: its one caller is the player screen's (46) back, which gives the career hub (91), where
	 * 46's tutorial row {2, 46, 91} leads and the table (50) that opens 46 returns. The step moves on
	 * as the tip of its row opens there and is read (runHub): moved on here, the row's tip on 91
	 * ({2, 91, 146}, after the training moved row 13 on) was passed by, and no way led to 146.
	 */
	static void completeTutorialStep(final int screenId)
	{
		changeState(screenId);
	}

	/** The screen, the one the back key returns to, the one to go to after it, and the menu mode (80 quick match; 60, 61, 64, 161 local match). */
	public static int stateId, lastState, nextState, returnState, returnScreen, exitScreen, pendingState, lastScreenId, screenId, menuMode, mode;
	/** The popup id a screen waits on; popData is globalAttributes, where a popup with no parent node reports (pop_id, pop_result, pop_text_id). */
	public static int pendingPopId;
	public static final org.json.JSONObject popData = globalAttributes;
	/** The current screen's pages, lists and their scrolling. */
	public static int pageIndex, itemCount, scrollIndex, scrollOffset, scrollLimit, scrollMax, scrollPos, scrollPosition, maxScrollOffset;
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
	/**
	 * The match set up from the menus: its counters and flags, the teams and slots chosen. Its phase
	 * as the set-up and the simulated match read it is the game mode (gameMode); matchPhase is what
	 * ResultScreen's setPhase writes, beside the clock's minutes and seconds, and nothing reads.
	 */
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
	/** The 105-byte template a youth player's record is read into (PlayerListScreen.readRecord), like the templates below. */
	public static byte[] scratchBuffer = new byte[105];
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
	/** Draws text over the unit (its target point) in the debug label font; highlight takes palette 1. */
	public static void drawUnitLabel(final BattleUnit unit, final boolean highlight, final String text)
	{
		labelFonts[0].setCurrentPalette(highlight ? 1 : 0);
		Rng.drawLabel(0, text, unit.targetX, unit.targetY, Constants.labelScale, 33);
	}

	/** Whether either player's key is down on this frame (the debug keys take any controller). */
	public static boolean isHeld(final int key)
	{
		return isHeld(key, 2);
	}

	/** Whether either player's key went down on this frame. */
	public static boolean isPressed(final int key)
	{
		return isPressed(key, 2);
	}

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
	/** The player's account level, sent with the card events. */
	public static ObfuscatedInt accountLevel = new ObfuscatedInt(0);
	/** The stat group the boost screen shows, and the one whose active boosts the coin screen sums. */
	public static int currentGroup, activeBoosts;
	/** The game the career screens run (99 once a new season starts), and the player database index loaded (-1 none). */
	public static int activeGameId, currDBIndex = -1;
	/** The AI's skill and handicap for a career match. */
	public static int aiSkill, aiHandicap;
	/** The arena points won so far, and per arena its row of values (columns 6 and 7 are the win points). */
	public static int arenaScore;
	public static int[][] arenaTable;
	/** The item screen's scroll arrows are shown. */
	public static boolean arrowsVisible;
	/** The match is played automatically, and the choice is locked for it. */
	public static boolean autoMode, autoModeLocked;
	/** The best score kept for the season table. */
	public static int bestScoreStored;
	/** The credential the online profile answered with. */
	public static String credential;
	/** The time of this frame, kept as previousTime by the reward screens. */
	public static long currentTime;
	/** Debug values are drawn in the lists. */
	public static boolean debugMode;
	/** The 5413-byte profile a new team starts from. */
	public static byte[] defaultTeamTemplate = new byte[5413];
	/** The device's layout mode (15 hides the calendar's extra element). */
	public static int deviceMode;
	/** A drag is in progress. */
	public static boolean dragActive;
	/** The name being edited: 0 the team name, 1 its short code, 2 the user name. */
	public static int editTarget;
	/** Every slot of the season round costs the same. */
	public static boolean evenCostMode;
	/** The pre-match screen shows its extra buttons (80..91). */
	public static boolean extraButtonsEnabled;
	/** The side that kicks off: 1 the home side, 2 the away side. */
	public static int firstPlayer;

	/** A stat byte of a player record, unmasked (the record keeps its stats masked as encodeByte writes them). */
	public static int byteToInt(final byte value)
	{
		return decodeByte(value);
	}

	/** A masked byte of a player record as text. */
	public static String byteToText(final byte value)
	{
		return String.valueOf(decodeByte(value));
	}

	/** a divided by b, rounded toward zero. */
	public static int divide(final int a, final int b)
	{
		return a / b;
	}

	/** A copy of the ints. */
	public static int[] copyArray(final int[] data)
	{
		return data.clone();
	}

	/** A byte array of the length, each entry the value. */
	public static byte[] createByteArray(final int length, final byte value)
	{
		final byte[] array = new byte[length];
		Clock2.fillArray(array, value);
		return array;
	}

	/** Deletes the record stored under the name; a name with nothing stored is left as it is. */
	public static void deleteRecord(final String name)
	{
		try
		{
			android.support.a.a_2.c(name);
		}
		catch (javax.microedition.rms.b e)
		{
		}
	}

	/** Adds matches to the ban of side team's player (a negative count serves them). */
	public static void addBanLength(final int team, final int player, final int matches)
	{
		banLengths[team][player] += matches;
	}

	public static void clearInjury(final int team, final int player)
	{
		injured[team][player] = false;
	}

	/** "count/total", as the stock and progress labels show it. */
	public static String formatFraction(final String total, final String count)
	{
		return count + "/" + total;
	}

	/** A change with its sign: "+3", "0", "-2". */
	public static String formatDelta(final int delta)
	{
		return delta > 0 ? "+" + delta : String.valueOf(delta);
	}

	/** The template with "%s0" replaced by the number. */
	public static String formatInt(final String template, final int value)
	{
		return formatText(template, String.valueOf(value));
	}

	/** The sum of two counters (a win, a credit). */
	public static int addInt(final int value, final int amount)
	{
		return value + amount;
	}

	/** League points after a result: 3 for a win, 1 for a draw. */
	public static int appendForm(final int points, final int result)
	{
		return points + result;
	}

	/** A packed amount (as unpackAmount packs it) with the value added. */
	public static int combineFlags(final int packed, final int value)
	{
		return unpackAmount(decodeAmount(packed) + value);
	}

	public static void clearHints()
	{
		hintButtons = null;
	}

	/** The lineup slot of side team's squad player (0..10 the starting eleven), -1 when the lineup does not list it. */
	public static int findLineupSlot(final int team, final int player)
	{
		for (int slot = 0; slot < lineup[team].length; slot++)
			if (lineup[team][slot] == player)
				return slot;
		return -1;
	}

	/** Cancels the online request in flight, as the dispatcher cancels one (code 1001). */
	public static void cancelRequest()
	{
		final AsyncRequest request = pendingRequest;
		pendingRequest = null;
		request.fail(1001, "Request cancelled: " + request.toString(), null);
	}

	// --- savedata2 (members its callers use)
	/** The text of the id (getText under the name the career screens use). */
	public static String getString(final int id)
	{
		return getText(id);
	}

	public static String localizedText(final int id)
	{
		return getText(id);
	}

	/** The text of the id; every caller passes false as the second argument and no caller shows what true selects. */
	public static String loadString(final int id, final boolean flag)
	{
		return getText(id);
	}

	/** The text of the id with its "%s0" replaced by the number: the rank rows' "%s0." */
	public static String getNumberedString(final int id, final int number)
	{
		return formatText(getText(id), String.valueOf(number));
	}

	/** The tutorial runs (the career screens test it before reading the tutorial table at their step). */
	public static boolean isTutorial()
	{
		return isTutorialActive();
	}

	public static boolean hasSeason()
	{
		return isTutorialActive();
	}

	public static boolean hasSession()
	{
		return isTutorialActive();
	}

	/** The device's model name (a few models get a fixed profile image). */
	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}

	/** The last share the social platform reported was posted. */
	public static boolean isShareDone()
	{
		return shareResult == 0;
	}

	/** The social platform is the one the game runs with (the share and invite buttons show). */
	public static boolean isSocialEnabled()
	{
		return com.solsatra.core.platform.PlatformDispatcher.getType() == 1;
	}

	/** The analytics bridge has started, so game events can be dispatched. */
	public static boolean isTrackingEnabled()
	{
		return sdkBridge != null;
	}

	/** The hints shown once already, a bit per hint id. */
	public static int hintsShown;

	public static boolean isHintShown(final int hint)
	{
		return (hintsShown >> hint & 1) != 0;
	}

	/** The one-time notices shown already (a bubble, a popup), a bit per flag id. */
	public static int flagBits;

	public static boolean isFlagSet(final int flag)
	{
		return (flagBits >> flag & 1) != 0;
	}

	/** The player ids in the season players table, one little-endian short per entry; none before the table loads. */
	public static int[] getSeasonPlayers()
	{
		final int[] ids = new int[seasonPlayersTable == null ? 0 : seasonPlayersTable.length / 2];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Clock2.readShort(seasonPlayersTable, i * 2);
		return ids;
	}

	/** The position (byte 34 of the record, 0 the keeper) of side team's player at the squad index. */
	public static byte getPlayerPosition(final int team, final int player)
	{
		return squadData[team * 3150 + player * 105 + 34];
	}

	/**
	 * Per side and squad index: the matches a player still misses (a red-card ban or an injury),
	 * whether the ban is served in cup rounds, and whether the player is injured.
	 */
	public static final byte[][] banLengths = new byte[2][30];
	public static final boolean[][] cupBans = new boolean[2][30];
	public static final boolean[][] injured = new boolean[2][30];

	public static int getBanLength(final int team, final int player)
	{
		return banLengths[team][player];
	}

	public static boolean hasCupBan(final int team, final int player)
	{
		return cupBans[team][player];
	}

	public static boolean isInjured(final int team, final int player)
	{
		return injured[team][player];
	}

	/** A ban (not an injury) counts down after a match of its kind: a cup ban after a cup round, a league ban after a league one. */
	public static boolean isBanDue(final int team, final int player, final boolean cupRound)
	{
		return !injured[team][player] && cupBans[team][player] == cupRound;
	}

	/**
	 * Injury lengths: row 0 holds the lengths in columns 1 to 15; rows 1 to 3 are the tiers, each
	 * with the coin value it starts at in column 0 and the weight of each length in columns 1 to 15.
	 */
	public static final int[][] injuryTable = new int[4][16];

	/** Each side's squad order and squad size under the career screens' names. */
	public static final byte[][] lineups = lineup;
	public static final int[] lineupSizes = squadSizes;

	/** Each side's kits: shirt, shorts and third colour of the first kit, then of the second. */
	public static final int[] kitData = new int[12];

	/** The 171-byte templates a player header (105 bytes) and a level record are copied over. */
	public static final byte[] headerTemplate = new byte[171];
	public static final byte[] levelTemplate = new byte[171];

	/** The team ids of each group; group 0 is the player's. */
	public static byte[][] groupTeams = new byte[1][0];

	/** The opponent's name, shown on the match screen (scene 18): teamNames[1] as the day's opponent is put on side 1 (SaveData.drawTeamSlot). */
	public static String opponentName = "";
	/** The last level and fatigue labels the screens drew. */
	public static String levelLabel, lastLabel;

	/** The match state: the day played, the next one, the result (negative for a loss) and whether a match has started. */
	public static int matchDay, nextMatchDay, matchResult;
	public static boolean matchStarted;
	/**
	 * A new career is being made (inTournament, the name the team edit reads): the name entry sets
	 * it as it sets up a new career (SaveData.ready), and the team edit then offers the new career's
	 * confirm (its buttons 4 and 5, not 6 to 8), which makes the squad and clears it under the name
	 * introPending (SaveData.resetAndReload, which hands it on); its back only asks the back key's
	 * question meanwhile. The game record keeps it (commitSave). The HUD is up (hudActive).
	 */
	public static boolean inTournament, introPending, hudActive;
	/** The tutorial's step as the market reads it (SaveData.refreshCandidates hands tutorialStep on): below 6 it offers one candidate. */
	public static int modeLevel;
	/** Progress of the objectives shown by their goal ids. */
	public static int objectiveProgress6, objectiveProgress10, objectiveProgress12, objectiveProgress14;

	/** The list screens: whether a list was set up, its scroll, its size and its scroll limits. */
	public static boolean listInitialized, listScrollReady;
	public static int listScroll, listScrollMax, maxScroll, maxScrollIndex, maxScrollPos, minScrollY;
	/** The rows of each of the two lists: each side's squad (squadSizes under the name the player screen, 88, reads its rows' count by). */
	public static final int[] listSizes = squadSizes;
	/** The input state, the last key code taken, the menu entered and the control focused last. */
	public static int inputMode, inputTimer, lastKeyCode, menuIndex, oldControlId;
	/** The index of the database record read last, -1 for none. */
	public static int lastDBindex = -1;

	// --- savedata3 (members its callers use)
	/**
	 * The answer a popup leaves for a screen drawn outside the node tree (pop_id, pop_text_id,
	 * pop_result): a popup with no parent node writes it to globalAttributes, where these names read it.
	 */
	public static final org.json.JSONObject popupResult = globalAttributes, pendingPopup = globalAttributes, popupData = globalAttributes, pendingPop = globalAttributes;

	/**
	 * The state machine as the career screens drive it: the screen the back key goes to, the
	 * state to leave to, the state id kept on leaving, the menu shown and the one before it, the
	 * menu to go back to and the one kept for it, the screen transition (the one to use, the next,
	 * the default and the current one), the screen a menu was opened from and the one it returns to,
	 * the screen returnScreen takes on leaving, the screen to go to next, whether a menu is open,
	 * and the mode and type of the screen (17 the live career layout).
	 */
	public static int backTarget, exitState, savedStateId, currentMenu, previousMenu, targetMenu, savedMenu;
	public static int transition, nextTransition, defaultTransition, currentTransition;
	public static int menuSource, menuReturn, nextReturnScreen, nextScreen, screenMode, screenType;
	public static boolean inMenu;

	/** The sum of a value and an amount (addInt under the names the career screens use). */
	public static int addValue(final int value, final int amount)
	{
		return addInt(value, amount);
	}

	public static int addLevel(final int value, final int amount)
	{
		return addInt(value, amount);
	}

	/** value held to min..max (clamp under another name). */
	public static int clampValue(final int value, final int min, final int max)
	{
		return clamp(value, min, max);
	}

	/** A number in the language's grouping (formatNumber under the names the career screens use). */
	public static String formatCount(final int value)
	{
		return formatNumber(value);
	}

	public static String formatPoints(final int value)
	{
		return formatNumber(value);
	}

	public static String formatAmount(final int value, final int language, final String separator)
	{
		return formatNumber(value, language, separator);
	}

	/** The template with "%s0", "%s1"... replaced by the args (formatText under another name). */
	public static String formatArgs(final String template, final String[] args)
	{
		return formatText(template, args);
	}

	/** The template with "%s0" replaced by the number (formatInt under another name). */
	public static String formatWithNumber(final String template, final int value)
	{
		return formatInt(template, value);
	}

	/** A number as plain text. */
	public static String toText(final int value)
	{
		return String.valueOf(value);
	}

	/** The text, or "" for none. */
	public static String nonNullString(final String text)
	{
		return text == null ? "" : text;
	}

	/** The first length characters of the text (all of it when it is shorter). */
	public static String truncate(final String text, final int length)
	{
		return text.length() > length ? text.substring(0, length) : text;
	}

	/** A masked stat (bytes 0..24 and 37..39 of the record) of side team's player at the squad index, unmasked. */
	public static int getAttribute(final int team, final int player, final int stat)
	{
		return byteToInt(squadData[team * 3150 + player * 105 + stat]);
	}

	/** A team's text as read back from the team cache: SaveData.serializeTeams stores each team as its JSON text, so it reads as it is. */
	public static String decodeString(final String text)
	{
		return text;
	}

	/**
	 * The yes/no popup (showPopup) under the name the squad card uses: its one call asks 3552 of a
	 * player up for sale, and the card's yes to pop_id 95 takes him off the market, as the player
	 * card (StatePlayerPop) asks the same text with showPopup.
	 */
	static void showError(final int textId)
	{
		showPopup(textId);
	}

	/** A packed amount (a coin or cup total) as its number (decodeAmount under the name the coin display uses). */
	public static int toCoins(final int packed)
	{
		return decodeAmount(packed);
	}

	/** A player's rating (the rounded tenth of the weighted total) as the record's rating byte. */
	public static byte toRatingByte(final int rating)
	{
		return (byte) rating;
	}

	/** A reward event: the reward's kind and its id or amount. */
	public static void logReward(final String eventId, final int kind, final int value)
	{
		trackEvent(eventId, String.valueOf(kind), value);
	}

	public static void trackItemReward(final String eventId, final int kind, final int value)
	{
		logReward(eventId, kind, value);
	}

	/** The signed-in social player's name ("" for none). */
	public static String getPlayerName()
	{
		return com.solsatra.core.platform.PlatformBridge.getCurrentUser().getName();
	}

	/** Shares a post on the social platform: its title, text, link and picture. */
	public static void shareToSocial(final String title, final String body, final String link, final String image)
	{
		com.solsatra.core.platform.PlatformDispatcher.showDialog(body, link, title, body, body, image, title, "", "");
	}


	/** Points the season screen still has to add to the table, and the count of rewards still to show. */
	public static int pendingPoints, pendingRewardCount;
	/** A second pending count the season reset clears. */
	public static int pendingC;
	/** The answer of the last popup request (globalAttributes, as popupResult); a "pop_result" key is taken out once it is read. */
	public static org.json.JSONObject pendingResult = globalAttributes;
	/** The online request in flight, if any. */
	public static AsyncRequest pendingRequest;
	/** The game's player data: the squad records (squadData is its head), and the player database from 99227 (32 bytes an id). */
	public static byte[] playerData = squadData;
	/** The local player is the home side. */
	public static boolean playerIsHome = true;
	/** Per side and squad index, the pixel width of the player's name. */
	public static int[][] playerNameWidths = new int[2][30];
	/** Per side, the state the pre-match screen puts both players in. */
	public static final int[] playerStates = new int[2];
	/** The 105-byte record templates copied for a new player, a new entry and a loaded entry. */
	public static byte[] playerTemplate = new byte[105], recordTemplate = new byte[105], recordSize = new byte[105];
	/** The last frame's time, kept where a count-up screen starts. */
	public static long previousTime;
	/** The two slots the cup bracket screen shows; the second is -1 until picked. */
	public static int primaryIndex;
	public static byte secondaryIndex = -1;
	/** The social profile's id and picture. */
	public static String profileId;
	public static javax.microedition.lcdui.ai profileImage;
	/** The player's progress level, and the stage of the progress bar (0 none). */
	public static int progressLevel, progressStage;
	/** Per reward kind, its item type in [kind][0]. */
	public static int[][] rewardTypes;
	/** Other names of each side's squad order, squad sizes and player names. */
	public static final byte[][] squadOrder = lineup, teamRosters = lineup, rosterLists = lineup, rows = lineup;
	public static final int[] rosterSizes = squadSizes;
	public static final String[][] rosterNames = playerNames;
	/** The current round of the season schedule (a row of RangeTables.rangeRules), and the rounds played. */
	public static int roundIndex, roundNumber;
	public static boolean roundRunning;
	/** The clip size that covers the whole screen. */
	public static int screenSize = Math.max(screenWidth, screenHeight);
	/** The screen size the list screens clip to. */
	public static int viewWidth = screenWidth, viewHeight = screenHeight;
	/** A list screen's scroll has been set up, and its scroll offset in pixels. */
	public static boolean scrollInitialized;
	public static int scrollY;
	/** The cached season record; null once the saves are cleared. */
	public static byte[] seasonCache;
	/** The season players table (record GAME_save_seasonPlayersTable), a short per player. */
	public static byte[] seasonPlayersTable;
	/** Per side, the selected formation. */
	public static final int[] selectedIds = teamFormations;
	/** The id of the chosen record, and the type and value of the chosen cell (-1 when none). */
	public static short selectedRecordId;
	public static byte selectedType = -1;
	public static int selectedValue;
	/** The selected entry, -1 for none. */
	public static final int[] selection = { -1 };
	/** Per side, the shirt and shorts colours of the chosen kits. */
	public static final int[] shirtColors = new int[2], shortsColors = new int[2];
	/** The details of the skills, and the flags, are shown. */
	public static boolean showDetails, showFlags;
	/** The eleven slot choices: [i][0] the item, [i][1] its slot; -1 until chosen. */
	public static final byte[][] slotChoices = { { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 }, { -1, -1 } };
	/** The pick screen's name for slotChoices: clearing column 0 there makes assignSlotChoices draw the choices again. */
	public static final byte[][] choiceSlots = slotChoices;
	/** The time of the last sleep between frames, and the total slept. */
	public static int sleepTime;
	public static long totalSleepTime;
	/** Per side, its team's key (-2 for none) and name, as loadSlot reads them. */
	public static final int[] slotKeys = new int[2];
	public static final String[] slotNames = new String[2];
	/** The social share prompt is off, or has been shown. */
	public static boolean socialDisabled, socialPromptShown;
	/** Squad 0's records, backed up before a change. */
	public static final byte[] squadBackup = new byte[3150];
	/** The steps taken and the slot that bounds them, and the step of the round. */
	public static int stepCounter, stepLimit, stepIndex;
	/** Per side: attack and defence tactics, kit, morale, points, name, label and logo. */
	public static final int[] teamAttack = new int[2], teamDefense = new int[2], teamKits = new int[2], teamMorale = new int[2], teamPoints = new int[2], teamLogos = new int[2];
	public static final String[] teamNames = new String[2], teamLabels = new String[2];
	/** Text built for one draw call. */
	public static String tempText, textBuffer;
	/** The time played, in seconds. */
	public static int totalPlaytime;
	/** A touch is held, and the touch state the scenes update with. */
	public static boolean touchActive;
	public static int touchState;
	/** A tutorial step waits to be shown. */
	public static boolean tutorialPending;
	/** The tick the layouts update with. */
	public static int updateTick;
	/** The list screen shows its other list. */
	public static boolean useAltList;

	/** The same draw as randomInt, from min to max, both included. */
	public static int randomRange(final int min, final int max)
	{
		return randomInt(min, max);
	}

	/** count bits of value, from bit shift up. */
	public static int pickBits(final byte value, final int shift, final int count)
	{
		return (value >> shift) & ((1 << count) - 1);
	}

	/** a + b, held at the int range instead of wrapping over it. */
	public static int safeAdd(final int a, final int b)
	{
		final long sum = (long) a + b;
		return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, sum));
	}

	/** Whether the player's ban is served in cup rounds. */
	public static void setCupBan(final int team, final int player, final boolean cup)
	{
		cupBans[team][player] = cup;
	}

	public static void setInjured(final int team, final int player)
	{
		injured[team][player] = true;
	}

	/** A red card's ban, served in cup rounds when cup is set. */
	public static void setRedCard(final int team, final int player, final boolean cup)
	{
		cupBans[team][player] = cup;
	}

	/** The record's level byte for a level: masked as decodeByte reads it. */
	public static byte setLevelByte(final byte level)
	{
		return encodeByte(level);
	}

	/** Sends a game event to the analytics bridge: the event id, then its values as text. */
	private static void dispatchEvent(final String eventId, final String[] values)
	{
		if (com.solsatra.core.bridge.SdkBridge.getInstance() != null)
			com.solsatra.core.bridge.SdkBridge.dispatchStrings(Integer.parseInt(eventId), values);
	}

	public static void trackEvent(final String eventId)
	{
		dispatchEvent(eventId, new String[0]);
	}

	public static void trackEvent(final String eventId, final String label, final int value)
	{
		dispatchEvent(eventId, new String[] { label, String.valueOf(value) });
	}

	/** A reward event: the amount, the item id ("" for none) and the value. */
	public static void trackReward(final String eventId, final int amount, final String itemId, final int value)
	{
		dispatchEvent(eventId, new String[] { String.valueOf(amount), itemId, String.valueOf(value) });
	}

	/** A tutorial step reached, sent as its event. */
	public static void trackTutorialStep(final String stepId)
	{
		trackEvent(stepId);
	}

	public static void setHintShown(final int hint, final boolean shown)
	{
		if (shown)
			hintsShown |= 1 << hint;
		else
			hintsShown &= ~(1 << hint);
	}

	/** The element ids of the screen's soft keys (left, right), and of the hint's buttons; null for none. */
	public static int[] softKeys, hintButtons;

	public static void setSoftKeys(final int[] keys)
	{
		softKeys = keys;
	}

	public static void setSoftkeys(final int[] keys)
	{
		setSoftKeys(keys);
	}

	public static void resetSoftkeys()
	{
		softKeys = null;
	}

	public static void setHintButtons(final int[] buttons)
	{
		hintButtons = buttons;
	}

	public static void setProgressStage(final int stage)
	{
		progressStage = stage;
	}

	/** Marks a one-time notice as shown, or clears it (the bit isFlagSet reads). */
	public static void setFlag(final int flag, final boolean on)
	{
		if (on)
			flagBits |= 1 << flag;
		else
			flagBits &= ~(1 << flag);
	}

	// --- names (members its callers use)
	/** The wait (in frames) before the input is taken (inputTimer): (chosen) the name entry sets none once its first popup is open. */
	public static void setDelay(final int frames)
	{
		inputTimer = frames;
	}

	/** The name entry's tablet item 39: (chosen) the reward screen (state 34, RewardScreen) opens. */
	public static void openReward()
	{
		changeState(34);
	}

	/** The name entry's tablet items were closed (GameFlags.markDone); from then on they stay hidden. */
	public static boolean entryItemsDone;

	public static boolean isDone()
	{
		return entryItemsDone;
	}

	/** The text popup (94) with a literal text (showDialog under the name the sale list calls it). */
	static void showMessage(final String text)
	{
		showDialog(text);
	}

	/** The number grouped by three for the language (formatNumber(value, language, ",")): (chosen) the pre-match balance's 9 read as the language, as the three-argument form takes it. */
	public static String formatNumber(final long value, final int language)
	{
		return formatNumber(value, language, ",");
	}

	/**
	 * A player's form after a match (the byte SaveData keeps per player at 5328; fatiguePenalty
	 * takes a tenth of it off his fitness): (chosen) half the old form plus the tiredness of this
	 * match, the condition short of 100 he ended with (value) over the share of 90 minutes he
	 * played, less the share his stamina (attribute 12, 0 to 99) carries; 0 to 100.
	 */
	public static int updateForm(final int minutes, final int value, final int form, final int stamina)
	{
		final int tiredness = Math.max(100 - value, 0) * Math.min(minutes, 90) / 90 * (100 - stamina / 2) / 100;
		return clamp(form / 2 + tiredness, 0, 100);
	}

	// --- screens-a (members its callers use)
	/** The template with "%s0" replaced by the number: the player card's notice of the listing limit (3545, 5). */
	public static String buildMessage(final String template, final int value)
	{
		return formatText(template, String.valueOf(value));
	}

	/** Opens the text popup (94) with a literal text at the end of the node chain. */
	static void showDialog(final String text)
	{
		final org.json.JSONObject params = new org.json.JSONObject();
		try
		{
			params.put("pop_text", text);
		}
		catch (org.json.JSONException e)
		{
		}
		dispatch(makeEvent(94, params), false);
	}

	/** The tutorial step the player card waits on is done: the tutorial moves on (advanceTutorial under the card's name). */
	static void resetSession()
	{
		advanceTutorial();
	}

	/** Whether a one-time notice was shown (isFlagSet under the player card's name). */
	static boolean hasFlag(final int flag)
	{
		return isFlagSet(flag);
	}

	/** A masked record byte (byte 41, the age) unmasked, as text. */
	static String formatByte(final byte value)
	{
		return String.valueOf(decodeByte(value));
	}

	/** Every key, drag and tap is let go (resetInput under the player card's name). */
	static void resetButtons()
	{
		resetInput();
	}

	/** Makes the scene the one the layout calls address (WidgetUtil.setActiveScene under the player card's name). */
	static void selectScreen(final int scene)
	{
		WidgetUtil.setActiveScene(scene);
	}

	/**
	 * The hint bubble of the current scene: the item it points at (-1 none open), its arrow and box
	 * elements, whether it holds the input and is mirrored, its text and its offset.
	 */
	public static int bubbleAnchor = -1, bubbleArrow, bubbleBox, bubbleX, bubbleY;
	/** The scene the bubble opened on: a bubble left open as its screen closed is closed there. */
	static int bubbleScene;
	public static boolean bubbleModal, bubbleMirrored;
	public static String bubbleText;

	/** Hides the current scene's bubble elements (the screen's hint elements) until a bubble opens on them; no bubble stays open. */
	public static void hideWidgets(final int[] elements)
	{
		setHintButtons(elements);
		bubbleAnchor = -1;
		for (int i = 0; i < elements.length; i++)
			WidgetUtil.setElementStateOn(WidgetUtil.currentScene, elements[i], false);
	}

	public static void hideButtons(final int[] elements)
	{
		hideWidgets(elements);
	}

	/**
	 * Opens the hint bubble on item anchor of the current scene: its arrow and box elements show,
	 * and drawScreen draws the text in the box, moved by x, y. extra is not read.
	 */
	public static void showBubble(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text, final int x, final int y)
	{
		bubbleAnchor = anchor;
		bubbleScene = WidgetUtil.currentScene;
		bubbleArrow = arrow;
		bubbleBox = box;
		bubbleModal = modal;
		bubbleMirrored = mirrored;
		bubbleText = text;
		bubbleX = x;
		bubbleY = y;
		WidgetUtil.setElementStateOn(WidgetUtil.currentScene, arrow, true);
		WidgetUtil.setElementStateOn(WidgetUtil.currentScene, box, true);
	}

	public static void openPanel(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text, final int x, final int y)
	{
		showBubble(anchor, arrow, box, modal, mirrored, extra, text, x, y);
	}

	/** Draws the scene's element drawn over its scrolled list, then the open bubble's text in its box. */
	public static void drawScreen(final int scene, final int element)
	{
		WidgetUtil.applyElement(scene, element, 0, 0);
		if (bubbleAnchor >= 0 && bubbleText != null)
			WidgetUtil.drawLabelCached(bubbleText, scene, bubbleBox, bubbleX, bubbleY);
	}

	public static void scrollTo(final int scene, final int element)
	{
		drawScreen(scene, element);
	}

	/** The number as text (formatInt with no template). */
	public static String formatInt(final int value)
	{
		return toText(value);
	}

	/** A game event with a label and two values: the reward track's claim (event, "", kind, amount). */
	public static void logEvent(final String eventId, final String label, final int kind, final int amount)
	{
		dispatchEvent(eventId, new String[] { label, String.valueOf(kind), String.valueOf(amount) });
	}

	/** Other names, on the player card, of each side's player names and of the popup data children report in. */
	public static final String[][] titles = playerNames;
	public static final org.json.JSONObject pendingParams = popData;
	/**
	 * The player card: the map offset it restores on back and the furthest its list scrolls, whether
	 * the back key goes on to the map, and the stage type the card was opened from.
	 */
	public static int mapOffset, maxMapScroll, stageType;
	public static boolean returnToMap;

	/** The player's cash: the coins of the currency store. */
	public static int getCash()
	{
		return CurrencyStore.getCoins();
	}

	/** Credits the amount to the player's cash (the coins). */
	public static void addCash(final int amount)
	{
		CurrencyStore.addCurrency(0, amount);
	}

	/** Sets the phase ResultScreen gives beside the clock's minutes and seconds (matchPhase, read by nothing). */
	public static void setPhase(final int phase)
	{
		matchPhase = phase;
	}

	/** "count/total" (formatFraction under the list screen's name). */
	public static String formatNumberString(final String total, final String count)
	{
		return formatFraction(total, count);
	}

	/** The template with "%s0" replaced by the text: the facility screens' "Level %s0". */
	public static String formatTemplate(final String template, final String arg)
	{
		return formatText(template, arg);
	}

	public static String combine(final String template, final String arg)
	{
		return formatText(template, arg);
	}

	/** The template with "%s0" replaced by the hours: the facility screens' upgrade time. */
	public static String formatTime(final String template, final int hours)
	{
		return formatInt(template, hours);
	}

	public static String formatCost(final String template, final int hours)
	{
		return formatInt(template, hours);
	}

	/** A price or amount with its digits grouped by three. */
	public static String formatValue(final int value)
	{
		return formatNumber(value);
	}

	/** A reward event (logReward under the name the sale report calls). */
	public static void reportReward(final String eventId, final int kind, final int value)
	{
		logReward(eventId, kind, value);
	}

	/** A purchase event: the currency ("1" coins), the event id, the balance after it and the price. */
	public static void logPurchase(final String currency, final String eventId, final String balance, final String price)
	{
		dispatchEvent(eventId, new String[] { currency, balance, price });
	}

	public static void trackEvent(final String currency, final String eventId, final String balance, final String price)
	{
		logPurchase(currency, eventId, balance, price);
	}

	/** A random value from min to max, both included (randomRange under the auction's name). */
	public static int getRange(final int min, final int max)
	{
		return randomRange(min, max);
	}

	/** The counter changed by the amount (addInt under the auction's name). */
	public static int adjustValue(final int value, final int amount)
	{
		return addInt(value, amount);
	}

	/** The tutorial step's event (trackTutorialStep under the auction's name). */
	public static void startAction(final String stepId)
	{
		trackTutorialStep(stepId);
	}

	/** The amount a bought auction player still waits to be paid in; cleared once the buy is done. */
	public static int pendingAmount;

	// --- screens-b (members its callers use)
	/** The season trophies ("season_league", "season_cup", "international_cup") of another player's club the overview shows. */
	public static org.json.JSONObject defaultSeason;
	/** A short of a team record, as its badge id at 7 (Clock2.readShort). */
	public static int readField(final byte[] data, final int offset)
	{
		return Clock2.readShort(data, offset);
	}

	/** The time (seconds) each local notification tag is scheduled for. */
	public static final java.util.Hashtable scheduledEvents = new java.util.Hashtable();

	/**
	 * Schedules the local notification tagged tag ("pn_tag") for when the event's "count_down"
	 * (seconds from "time_then") runs out, once per due time: the facility screen reports its
	 * timers every frame. None while the player has turned notifications off; the push manager
	 * refuses a countdown that is not above 0.
	 */
	public static void sendEvent(final org.json.JSONObject event, final String tag)
	{
		if (!pushEnabled)
			return;
		final Long due = Long.valueOf(event.optLong("time_then") + event.optLong("count_down"));
		if (due.equals(scheduledEvents.get(tag)))
			return;
		scheduledEvents.put(tag, due);
		final android.os.Bundle params = new android.os.Bundle();
		params.putString("type", "launch");
		params.putString("pn_tag", tag);
		com.solsatra.android.GAND.GloftR20F.PushNotification.PushNotificationManager.handlePush(com.solsatra.android.wrapper.NativeUtils2.getContext(), params, event.optString("count_down"), 0);
	}

	/** The help topic the help list opens (helpTopicIndex, helpContentIndex, helpMenuIndex). */
	public static org.json.JSONObject helpParams;
	/** What a closed screen hands back to the one it returns to (the help page: helpMenuIndex). */
	public static org.json.JSONObject resultData;

	/** The device's model name (getDeviceModel). */
	public static String getModel()
	{
		return getDeviceModel();
	}

	/** Switches the state machine to the state (changeState). */
	public static void enterState(final int id)
	{
		changeState(id);
	}

	/** The template with its placeholders filled in from args (formatText). */
	public static String formatWithArgs(final String template, final String[] args)
	{
		return formatText(template, args);
	}

	/** A masked save value read back (decodeValue). */
	public static int adjustValue(final int value)
	{
		return decodeValue(value);
	}

	/** "count/total" (formatFraction). */
	public static String formatPair(final String total, final String count)
	{
		return formatFraction(total, count);
	}

	public static String formatItemCount(final int value)
	{
		return formatNumber(value);
	}

	/** Saves or loads a sized record (recordStore). */
	public static byte[] loadSlotData(final boolean save, final byte[] data, final String name)
	{
		return recordStore(save, data, name);
	}

	/** The country of the device's locale (NativeUtils2.getCountryCode). */
	public static String getCountry()
	{
		return com.solsatra.android.wrapper.NativeUtils2.getCountryCode();
	}

	/** The template with its placeholders filled in from args (formatText). */
	public static String format(final String template, final String[] args)
	{
		return formatText(template, args);
	}

	/** The play time the game record (save key RF2020) holds at byte 148; 0 without one. */
	public static int getPlayTime()
	{
		final byte[] data = loadRecord("GAME_RF2020");
		if (data == null || data.length < 152)
			return 0;
		return Clock2.readInt(data, 148);
	}

	// --- screens-c (members its callers use)
	/** The record the youth list's released count (removedCount) is kept in, beside the list itself. */
	static final String YOUTH_REMOVED_RECORD = "CUSTOM_YouthCampRemovedCount";

	/** Reads removedCount back from its record; 0 while none is stored. */
	public static void refresh()
	{
		final byte[] data = loadRecord(YOUTH_REMOVED_RECORD);
		removedCount = data == null || data.length == 0 ? 0 : data[0];
	}

	/** Stores removedCount, so the youth list (PlayerListScreen) keeps its length between runs. */
	public static void recalcSlots()
	{
		saveRecord(YOUTH_REMOVED_RECORD, new byte[] { (byte) removedCount });
	}

	/** The template with its number filled in (formatInt under the club overview's name). */
	public static String formatTemplate(final String template, final int value)
	{
		return formatInt(template, value);
	}

	/** Switches to the state id (changeState under the name the youth list calls). */
	public static void setMode(final int id)
	{
		changeState(id);
	}

	/** The match setup's reward counter as shown beside its icon. */
	public static String getMatchLabel(final int count)
	{
		return formatNumber(count);
	}

	/** Two counts as one text, "a/b" (a count and its maximum). */
	public static String joinText(final String a, final String b)
	{
		return a + "/" + b;
	}

	/** The match's selected units are forgotten before a new match is set up (BattleUnit.clearSelection). */
	public static void clearSelection()
	{
		BattleUnit.clearSelection();
	}

	/** CacheWarmer preloads only while this is set, and GameConfig.cacheWarmupEnabled. */
	public static boolean cacheWarmupActive;
	/** What the player filter screen (TeamFormationScreen) left; it clears it to 0 once it has run. */
	public static int selectionResult;

	/**
	 * Other names the screens read the squads under: each side's squad order, squad sizes and
	 * player names, and squad 0's backup from before a change.
	 */
	public static final byte[][] teamRoles = lineup;
	public static final int[] rowCounts = squadSizes;
	public static final String[][] idTable = playerNames;
	public static final byte[] recordData = squadBackup;

	/** A side's players past the starting eleven (its bench); the squad lists add the eleven back. */
	public static int getEntryCount(final int team)
	{
		return squadSizes[team] - 11;
	}

	public static int getTeamSlot(final int side)
	{
		return teamSlots[side];
	}

	/** The position byte (34) of a player's record in a side's squad. */
	public static int getEntryValue(final int team, final int player)
	{
		return squadData[team * 3150 + player * 105 + 34];
	}

	/** Sends the analytics event eventId (trackEvent). */
	public static void logEvent(final String eventId)
	{
		trackEvent(eventId);
	}

	public static boolean isPaused()
	{
		return isPaused;
	}

	/** A player record's level byte (41), decoded (decodeByte). */
	public static byte getLetterOf(final byte value)
	{
		return decodeByte(value);
	}

	/** A player record's level byte (41), decoded. */
	public static byte decodeLevel(final byte value)
	{
		return decodeByte(value);
	}

	/** The record's level byte for a level (setLevelByte). */
	public static byte encodeLevel(final byte level)
	{
		return setLevelByte(level);
	}

	public static String getNumberText(final int value)
	{
		return formatNumber(value);
	}

	/** A reward event: the amount, the item id and the value (trackReward). */
	public static void setPair(final String eventId, final int amount, final String itemId, final int value)
	{
		trackReward(eventId, amount, itemId, value);
	}

	/** The tutorial still runs (isTutorialActive). */
	public static boolean isReady()
	{
		return isTutorialActive();
	}

	public static boolean isNetworkReady()
	{
		return isNetworkAvailable();
	}

	/** A difference as the list shows a gain: a plus sign in front of a positive one. */
	public static String formatDiff(final int diff)
	{
		return diff > 0 ? "+" + diff : String.valueOf(diff);
	}

	// --- sd-input (members its callers use)
	/**
	 * The menu item the touch took on the current scene (selectedItem), under the names the screens
	 * read it by: as the item itself, or as its element id and touch state (TouchTarget). All are set
	 * together by setTouchedItem; null for none.
	 */
	public static InputEvent focusedWidget, pressedWidget;
	public static TouchTarget pressedElement, touchedElement, pressedButton, lastTouch;

	/** Makes item (null for none) the one the touch took, under all its names. */
	static void setTouchedItem(final InputEvent item)
	{
		selectedItem = item;
		focusedWidget = item;
		pressedWidget = item;
		final TouchTarget target = item == null ? null : new TouchTarget(item);
		pressedElement = target;
		touchedElement = target;
		pressedButton = target;
		lastTouch = target;
	}

	/**
	 * The touch on the scene's menu items (the InputEvent layers, top layer and newest item first):
	 * the first item the finger is lifted on is released (state 2) and makes the frame's UI event
	 * 18, else the first it is down on is pressed (state 1); the others go idle and hidden ones
	 * (state 3) stay so. Each item's button shows its state. Without a touch on this frame the item
	 * taken before stays (the confirm keys act on it).
	 */
	static void processInput(final int scene)
	{
		if (InputEvent.regions == null || !touchDown && releaseX < 0)
			return;
		InputEvent taken = null;
		for (int layer = 2; layer >= 0; layer--)
		{
			for (int i = InputEvent.regions[layer].size() - 1; i >= 0; i--)
			{
				final InputEvent item = InputEvent.getRegion(layer, i);
				if (item.state == 3)
					continue;
				if (taken == null && item.contains(releaseX, releaseY))
				{
					item.state = 2;
					Clock2.event = 18;
					taken = item;
				}
				else if (taken == null && touchDown && item.contains(touchX, touchY))
				{
					item.state = 1;
					taken = item;
				}
				else
					item.state = 0;
				WidgetUtil.updateWidgets(scene, item.id, item.state);
			}
		}
		setTouchedItem(taken);
	}

	/** The same as processInput: the touch on the scene's menu items. */
	static void handleSceneInput(final int scene)
	{
		processInput(scene);
	}

	/** The same as processInput. */
	static void handleSceneTouch(final int scene)
	{
		processInput(scene);
	}

	/** The same as processInput. */
	static void refreshFocus(final int scene)
	{
		processInput(scene);
	}

	/** Makes the scene's item with this element id the one the confirm keys act on until a touch takes another. */
	static void setDefaultFocus(final int scene, final int element)
	{
		for (int layer = 0; layer < 3; layer++)
		{
			for (int i = InputEvent.regions[layer].size() - 1; i >= 0; i--)
			{
				final InputEvent item = InputEvent.getRegion(layer, i);
				if (item.id == element)
				{
					setTouchedItem(item);
					return;
				}
			}
		}
	}

	/** The same as drawScreen: draws the element the hint points at over the scene, then the hint's text. */
	public static void highlightElement(final int scene, final int element)
	{
		drawScreen(scene, element);
	}

	// --- sd-teams (members its callers use)
	/** A side's players past the starting eleven (getEntryCount under another name). */
	public static int getSquadSize(final int team)
	{
		return getEntryCount(team);
	}

	/** The side's selected formation. */
	public static int getFormation(final int side)
	{
		return teamFormations[side];
	}

	/** The overall rating of side team's player at the squad index, for the player's own role (byte 34). */
	public static int getPlayerRating(final int team, final int player)
	{
		return SaveData.computeValue(GameFlags.getPlayerData(team, player), -1);
	}

	/** The side's team id, which is also its logo frame (teamLogos); below 0 for a team kept in the save. */
	public static int getTeamPosition(final int side)
	{
		return teamLogos[side];
	}

	/** The side's team id (getTeamPosition under another name). */
	public static int getPlayerTeam(final int side)
	{
		return getTeamPosition(side);
	}

	/** The text of the id; every caller passes false, which is the plain text (getText). */
	public static String getText(final int id, final boolean flag)
	{
		return getText(id);
	}

	/** The template with "%s0" replaced by the number (formatInt under another name). */
	public static String formatNumber(final String template, final int value)
	{
		return formatInt(template, value);
	}

	/** The template with "%s0" replaced by the number (formatInt under another name). */
	public static String formatText(final String template, final int value)
	{
		return formatInt(template, value);
	}

	/** A squad put on the side starts with no substitutions: no player stands in for another. */
	public static void resetSquad(final int side)
	{
		java.util.Arrays.fill(replacedBy[side], (byte) -1);
	}

	/** Each player of the side's squad takes the role of its record (byte 34, 0 the keeper). */
	public static void initSquad(final int side)
	{
		for (int i = 0; i < squadSizes[side]; i++)
			playerRoles[side][i] = getPlayerPosition(side, i);
	}

	// --- sd-items (members its callers use)
	/**
	 * Per item (the eleven of menu 65), its figures: 0 to 15 in pairs, a goal (counted when above
	 * 0) and the value it adds; 16 the item's kind (0 to 2, texts 3508 to 3510). The item data
	 * fills it.
	 */
	public static final int[][] itemStats = new int[11][17];

	/**
	 * Per item id (a reward kind, as the match reward's item rewardTypes[2][0]): the text id of its
	 * name, its icon sprite and the sprite's frame. No data in the project names them, so they are
	 * chosen plain: no name (the text table holds none of them, -1), and the kind's reward icon
	 * (getRewardIconSprite, getRewardIconFrame).
	 */
	public static final int[][] itemInfo = new int[GameState.REWARD_KINDS][];
	static
	{
		for (int kind = 0; kind < GameState.REWARD_KINDS; kind++)
			itemInfo[kind] = new int[] { -1, getRewardIconSprite(kind), getRewardIconFrame(kind) };
	}

	/** Per slot of the eleven, its figures: [0] the item kind the slot takes. The item data fills it. */
	public static final int[][] slotProperties = new int[11][1];

	/**
	 * Per card kind (105 to 296), the database ids (from 1) of its cards; a kind with no cards is
	 * null. The database fills it.
	 */
	public static final int[][] cardIds = new int[297][];

	/** Per side, the value and the score of the record loaded for it (its key is in slotKeys). */
	public static final int[] slotValues = new int[2], slotScores = new int[2];

	public static int getStat(final int item, final int stat)
	{
		return itemStats[item][stat];
	}

	/** Another name of getStat. */
	public static int getItemProperty(final int item, final int stat)
	{
		return getStat(item, stat);
	}

	/** Another name of getStat: the goal list reads the item's figures. */
	public static int entryValue(final int item, final int stat)
	{
		return getStat(item, stat);
	}

	/** Another name of getStat: goal 8's kind picks its label, goal 12 the win streak a round keeps. */
	public static int slotValue(final int item, final int stat)
	{
		return getStat(item, stat);
	}

	public static int getSlotProperty(final int slot, final int property)
	{
		return slotProperties[slot][property];
	}

	/** Another name of getSlotProperty. */
	public static int tableValue(final int slot, final int property)
	{
		return getSlotProperty(slot, property);
	}

	/** The name of the item's kind (the match reward's item, by its kind in itemInfo). */
	public static String getRewardItemName(final int item)
	{
		return getText(itemInfo[item][0]);
	}

	/**
	 * Another name of getTeamName: the season board names a league round's opponent by its team
	 * id (the cached team's "id") and a cup round's by the bracket's id.
	 */
	public static String getItemName(final int teamId)
	{
		return getTeamName(teamId);
	}

	public static int getItemSprite(final int item)
	{
		return itemInfo[item][1];
	}

	public static int getItemFrame(final int item)
	{
		return itemInfo[item][2];
	}

	/** A weight as the goal screens keep it in memory: masked, as encodeValue masks prices; convertScore reads it back. */
	public static int normalizeScore(final int weight)
	{
		return encodeValue(weight);
	}

	/** Another name of normalizeScore. */
	public static int mapWeight(final int weight)
	{
		return normalizeScore(weight);
	}

	/** A weight kept by normalizeScore, as shown. */
	public static int convertScore(final int score)
	{
		return decodeValue(score);
	}

	/** Another name of convertScore: the price a slot's kept weight shows. */
	public static int getPrice(final int score)
	{
		return convertScore(score);
	}

	/**
	 * The goals a simulated match gives the team against the opponent, from their figures ([3] the
	 * team's value): five chances, each scored at 30 percent moved by a tenth of the value gap,
	 * between 5 and 80 percent.
	 */
	public static int computeWeight(final int[] team, final int[] opponent)
	{
		final int chance = clamp(30 + (team[3] - opponent[3]) / 10, 5, 80);
		int goals = 0;
		for (int i = 0; i < 5; i++)
			if (randomInt(0, 99) < chance)
				goals++;
		return goals;
	}

	/** Another name of computeWeight: a cup pairing played in simulation. */
	public static int playMatch(final int[] team, final int[] opponent)
	{
		return computeWeight(team, opponent);
	}

	/** The database id of the kind's card at index. */
	public static int cardId(final int kind, final int index)
	{
		return cardIds[kind][index];
	}

	/** The count of the kind's cards; a kind with none throws, as its caller expects. The market (SaveData.refreshCandidates) asks it first, so it loads the database. */
	public static int slotCount(final int kind)
	{
		ensureDatabase();
		return cardIds[kind].length;
	}

	/** Stores the record loaded for the side: its key, its value and its score. */
	public static void setSlotStats(final int side, final int key, final int value, final int score)
	{
		slotKeys[side] = key;
		slotValues[side] = value;
		slotScores[side] = score;
	}

	/** Stores a record that carries only a key, with the value; its score stays. */
	public static void setSlotValue(final int side, final int key, final int value)
	{
		slotKeys[side] = key;
		slotValues[side] = value;
	}

	public static int recordScore(final int side)
	{
		return slotScores[side];
	}

	/** Another name of formatNumber: a team's strength as the pre-match screen shows it. */
	public static String formatStrength(final int strength)
	{
		return formatNumber(strength);
	}

	/** A served ban (no matches left) loses its cup flag. */
	public static void clearBanFlag(final int team, final int player)
	{
		if (banLengths[team][player] <= 0)
			cupBans[team][player] = false;
	}

	public static void resetStandings()
	{
		java.util.Arrays.fill(standings, 0);
	}

	/** A new season: the standings and the points and rewards still pending. */
	public static void resetSeason()
	{
		resetStandings();
		pendingPoints = 0;
		pendingRewardCount = 0;
		pendingC = 0;
	}

	/** The match figures back at the kick-off: clock, periods, goals and state, which startMatch sets by it. */
	public static void resetMatch()
	{
		matchTime = 0;
		matchMinute = 0;
		clockRemainder = 0;
		clockPaused = false;
		periodsPlayed = 0;
		periodsCounted = 0;
		goalCount[0] = goalCount[1] = 0;
		matchState = 0;
		extraPending = shootoutActive = false;
		matchOver = false;
	}

	/**
	 * A new game starts without progress, and its youth camp with a new list of 16 prospects, none
	 * signed (PlayerListScreen.initRecords, drawn at the new career's camp level): the camp itself
	 * makes a list only while none is held, and the last career's list and signings are kept records.
	 */
	public static void resetProgress()
	{
		progressLevel = 0;
		progressStage = 0;
		removedCount = 0;
		recalcSlots();
		PlayerListScreen.playerCount = 16;
		PlayerListScreen.initRecords();
	}

	/** The time of this frame taken now (a new database is dated by it). */
	public static void setTime()
	{
		currentTime = Clock2.nowMillis();
	}

	/** The record of the trophies won: an int per kind, 0 the league, 1 the cup, 2 the international cup. */
	static final String TROPHY_RECORD = "GAME_trophies";

	/** The trophies of the kind won so far. */
	public static int getTrophyCount(final int kind)
	{
		return Clock2.readInt(recordStore(false, new byte[12], TROPHY_RECORD), kind * 4);
	}

	/**
	 * A trophy won at a season's end (0 the league, 1 the cup), counted in a local record: there is
	 * no achievements service.
	 */
	public static void unlockAchievement(final int kind)
	{
		final byte[] counts = recordStore(false, new byte[12], TROPHY_RECORD);
		Clock2.writeInt(counts, kind * 4, Clock2.readInt(counts, kind * 4) + 1);
		recordStore(true, counts, TROPHY_RECORD);
	}

	// --- sd-flow (members its callers use)
	/** The team id whose name is the user's, as the profile holds it at bytes 7-8 ("un" online); -1 until one is set. */
	public static short userNameId = -1;

	/**
	 * Writes the game record "GAME_game_sav" (SaveKeys "game_sav"): the values of this class the
	 * career screens keep between runs (the start flags, the chosen record and cell, the cup pair,
	 * the slot choices, the arena and best scores, the user name id, the consent). loadSelection reads it back as the game loads.
	 * The profile SaveData.markDataDirty wrote is committed with it: its temporary copy is dropped.
	 */
	public static void commitSave()
	{
		deleteRecord("CUSTOM_save_myTeam_tmp");
		try
		{
			final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			final java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
			out.writeBoolean(inTournament);
			out.writeBoolean(tutorialPending);
			out.writeShort(selectedRecordId);
			out.writeInt(selectedValue);
			out.writeByte(selectedType);
			out.writeInt(primaryIndex);
			out.writeByte(secondaryIndex);
			for (int i = 0; i < slotChoices.length; i++)
			{
				out.writeByte(slotChoices[i][0]);
				out.writeByte(slotChoices[i][1]);
			}
			out.writeInt(arenaScore);
			out.writeInt(bestScoreStored);
			out.writeShort(userNameId);
			out.writeBoolean(SettingsStore.flagSet);
			// The career's tutorial step, division grid (SaveData.defaultGrid, whose fill commits it) and its squad's bans and injuries.
			out.writeByte(tutorialStep);
			for (int i = 0; i < SaveData.defaultGrid.length; i++)
				for (int k = 0; k < SaveData.defaultGrid[i].length; k++)
					out.writeShort(SaveData.defaultGrid[i][k]);
			out.write(banLengths[0]);
			for (int i = 0; i < injured[0].length; i++)
			{
				out.writeBoolean(cupBans[0][i]);
				out.writeBoolean(injured[0][i]);
			}
			// The game mode and difficulty the pre-match hub puts back as it opens (GameFlags.saveSettings: a career's 4 shows its career buttons, 70 to 78).
			out.writeInt(GameFlags.savedMode);
			out.writeInt(GameFlags.savedLevel);
			out.close();
			saveRecord("GAME_game_sav", bytes.toByteArray());
		}
		catch (java.io.IOException e)
		{
			Clock.logException(e);
		}
	}

	/** Reads the game record commitSave writes back into its values; with no record they keep theirs (selectedType stays -1: nothing chosen yet). */
	public static void loadSelection()
	{
		final byte[] data = loadRecord("GAME_game_sav");
		if (data == null)
			return;
		try
		{
			final java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
			inTournament = introPending = in.readBoolean();
			tutorialPending = in.readBoolean();
			selectedRecordId = in.readShort();
			selectedValue = in.readInt();
			selectedType = in.readByte();
			primaryIndex = in.readInt();
			secondaryIndex = in.readByte();
			for (int i = 0; i < slotChoices.length; i++)
			{
				slotChoices[i][0] = in.readByte();
				slotChoices[i][1] = in.readByte();
			}
			arenaScore = in.readInt();
			bestScoreStored = in.readInt();
			userNameId = in.readShort();
			SettingsStore.flagSet = in.readBoolean();
			// The tutorial goes on from the row its step's row names as where it resumes (the table's fourth column).
			tutorialStep = in.readByte();
			if (isTutorialActive())
				tutorialStep = RangeTables.rangeRules[tutorialStep][3];
			for (int i = 0; i < SaveData.defaultGrid.length; i++)
				for (int k = 0; k < SaveData.defaultGrid[i].length; k++)
					SaveData.defaultGrid[i][k] = in.readShort();
			in.readFully(banLengths[0]);
			for (int i = 0; i < injured[0].length; i++)
			{
				cupBans[0][i] = in.readBoolean();
				injured[0][i] = in.readBoolean();
			}
			// The game is in that mode again: the hub's enter reads it before it puts it back.
			gameMode = GameFlags.savedMode = in.readInt();
			GameFlags.savedLevel = in.readInt();
		}
		catch (java.io.IOException e)
		{
			Clock.logException(e);
		}
	}

	/** The chosen record and cell are kept (commitSave under the pick screen's name). */
	public static void applySelection()
	{
		commitSave();
	}

	/** The cup bracket's pair is kept (commitSave under the bracket screen's name). */
	public static void commitSelection()
	{
		commitSave();
	}

	/** The slot choices are kept (commitSave under the pick screen's name). */
	public static void saveChoices()
	{
		commitSave();
	}

	/** The arena and best scores are kept (commitSave under the cup screens' name). */
	public static void persist()
	{
		commitSave();
	}

	/** Commits the game record after the auction list is saved (commitSave under the auction list's name). */
	public static void commitRecords()
	{
		commitSave();
	}

	/** The profile's user name id, kept with the game record by the commitSave that follows. */
	public static void applyUserNameId(final short id)
	{
		userNameId = id;
	}

	/** The candidate lists are built again (SaveData.refreshState, under the name the later pieces call). */
	public static void refreshState()
	{
		SaveData.refreshState();
	}

	/** A coin amount as the masked counter the season end screen counts with. */
	public static ObfuscatedInt createCoinCounter(final int coins)
	{
		return new ObfuscatedInt(coins);
	}

	/** The counters are about to be built again: their old texts are dropped. */
	public static void beginCoinUpdate()
	{
		FrameTimer.coinTextBefore = null;
		FrameTimer.coinTextAfter = null;
	}

	/** The counters are built: their texts are made from them. */
	public static void endCoinUpdate()
	{
		FrameTimer.coinTextBefore = formatNumber(FrameTimer.coinsBefore.getValue());
		FrameTimer.coinTextAfter = formatNumber(FrameTimer.coinsAfter.getValue());
	}

	/** Opens the hint bubble (showBubble under the name the career screens use), at no offset, or moved by y and x (the auction list passes its top first). */
	public static void showHint(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text)
	{
		showBubble(anchor, arrow, box, modal, mirrored, extra, text, 0, 0);
	}

	public static void showHint(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text, final int y, final int x)
	{
		showBubble(anchor, arrow, box, modal, mirrored, extra, text, x, y);
	}

	/** Draws the text of the bubble open on arrow element arrow in its box; nothing when no bubble is open there. */
	public static void drawHint(final int scene, final int arrow)
	{
		if (bubbleAnchor >= 0 && bubbleArrow == arrow && bubbleText != null)
			WidgetUtil.drawLabelCached(bubbleText, scene, bubbleBox, bubbleX, bubbleY);
	}

	/** The tutorial step the screen's alert points at is done: the tutorial moves on (advanceTutorial under the pre-match screen's name). */
	public static void dismissAlert()
	{
		advanceTutorial();
	}

	/** The tutorial step that asks to leave the screen is done: the tutorial moves on (advanceTutorial under the list screen's name). */
	public static void clearSession()
	{
		advanceTutorial();
	}

	/** The soft keys set are the scene's bubble elements (arrow, box, as showConfirmPopup gets them): they are hidden until a bubble opens on them (hideWidgets). */
	public static void applySoftKeys()
	{
		hideWidgets(softKeys);
	}

	/** The menu the match opened over itself is up. */
	public static boolean isMenuOpen()
	{
		return openedMenu >= 0;
	}

	public static void closeMenu()
	{
		openedMenu = -1;
	}

	/** Opens the confirm popup (95) with text textId at the end of the node chain; its answer comes back in popupData (pop_result 1 yes). */
	static void showPopup(final int textId)
	{
		final org.json.JSONObject params = new org.json.JSONObject();
		try
		{
			params.put("pop_text_id", textId);
		}
		catch (org.json.JSONException e)
		{
		}
		dispatch(makeEvent(95, params), false);
	}

	/** The confirm popup (showPopup) under the name the buy popup calls: its answers to 3610 and 3611 wait for pop_id 95. */
	static void showText(final int textId)
	{
		showPopup(textId);
	}

	// --- db (members its callers use)
	/** The asset holding the built-in teams and players (see loadDatabase). */
	static final String DATABASE_FILE = "/db.txt";
	/** Where playerData holds the database's players: 32 bytes an id, id 1 first. */
	public static final int DB_PLAYER_BASE = 99227;
	/** Per built-in team id (1-based, 0 unused): its name, its short name, its division (1 the top) and its squad's player ids. */
	public static String[] dbTeamNames, dbTeamTexts;
	public static int[] dbTeamDivisions;
	public static int[][] dbSquads;
	/** Per player id (1-based): the name; and the count of players. */
	public static String[] dbPlayerNames;
	public static int dbPlayerCount;

	/**
	 * Reads the built-in database, a text of ';' separated lines ('#' lines are comments):
	 * "T;id;division;name;short name" for a team, and "P;id;team (0 none);country;age;role;rating;
	 * the 20 stats of record bytes 2 to 21;possession;crossing;anti-tackle;height;name" for a
	 * player. A player's 32-byte entry in playerData, at DB_PLAYER_BASE + (id - 1) * 32, holds the
	 * team (a short at 0), the country less 105 (2), the age (3), the role (4), the index in the
	 * team's squad (5), the 20 stats (7 to 26), the rating (27), then possession, crossing,
	 * anti-tackle and height (28 to 31); an entry without a rating is empty. The country is the
	 * card kind: cardIds[country] lists its players. The squad records at the head of playerData
	 * are kept, and squadData becomes that head.
	 */
	public static void loadDatabase()
	{
		final java.util.ArrayList<String[]> teams = new java.util.ArrayList<String[]>(), players = new java.util.ArrayList<String[]>();
		int teamCount = 0;
		try
		{
			final java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(Clock2.openResource(DATABASE_FILE), "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
			{
				final String[] f = line.split(";");
				if (line.startsWith("T;"))
				{
					teams.add(f);
					teamCount = Math.max(teamCount, Integer.parseInt(f[1]));
				}
				else if (line.startsWith("P;"))
					players.add(f);
			}
			in.close();
		}
		catch (final Exception e)
		{
			Clock.log("Error reading " + DATABASE_FILE);
		}
		dbTeamNames = new String[teamCount + 1];
		dbTeamTexts = new String[teamCount + 1];
		dbTeamDivisions = new int[teamCount + 1];
		dbSquads = new int[teamCount + 1][0];
		for (int i = 0; i < teams.size(); i++)
		{
			final String[] f = teams.get(i);
			final int id = Integer.parseInt(f[1]);
			dbTeamDivisions[id] = Integer.parseInt(f[2]);
			dbTeamNames[id] = f[3];
			dbTeamTexts[id] = f[4];
		}
		dbPlayerCount = 0;
		for (int i = 0; i < players.size(); i++)
			dbPlayerCount = Math.max(dbPlayerCount, Integer.parseInt(players.get(i)[1]));
		dbPlayerNames = new String[dbPlayerCount + 1];
		final byte[] data = new byte[DB_PLAYER_BASE + dbPlayerCount * 32];
		final int[] countryCounts = new int[297];
		for (int i = 0; i < players.size(); i++)
		{
			final String[] f = players.get(i);
			final int id = Integer.parseInt(f[1]), team = Integer.parseInt(f[2]), country = Integer.parseInt(f[3]);
			final int at = DB_PLAYER_BASE + (id - 1) * 32;
			Clock2.writeShort(data, at, (short) team);
			data[at + 2] = (byte) (country - 105);
			data[at + 3] = (byte) Integer.parseInt(f[4]);
			data[at + 4] = (byte) Integer.parseInt(f[5]);
			for (int k = 0; k < 24; k++)
				data[at + (k < 20 ? 7 : 8) + k] = (byte) Integer.parseInt(f[7 + k]);
			data[at + 27] = (byte) Integer.parseInt(f[6]);
			dbPlayerNames[id] = f[31];
			if (team > 0)
			{
				data[at + 5] = (byte) dbSquads[team].length;
				final int[] squad = new int[dbSquads[team].length + 1];
				System.arraycopy(dbSquads[team], 0, squad, 0, squad.length - 1);
				squad[squad.length - 1] = id;
				dbSquads[team] = squad;
			}
			countryCounts[country]++;
		}
		for (int c = 105; c < 297; c++)
			cardIds[c] = countryCounts[c] > 0 ? new int[0] : null;
		for (int i = 0; i < players.size(); i++)
		{
			final String[] f = players.get(i);
			final int country = Integer.parseInt(f[3]);
			final int[] ids = new int[cardIds[country].length + 1];
			System.arraycopy(cardIds[country], 0, ids, 0, ids.length - 1);
			ids[ids.length - 1] = Integer.parseInt(f[1]);
			cardIds[country] = ids;
		}
		System.arraycopy(squadData, 0, data, 0, Math.min(squadData.length, DB_PLAYER_BASE));
		squadData = data;
		playerData = data;
	}

	/** Loads the database on first use. */
	private static void ensureDatabase()
	{
		if (dbPlayerNames == null)
			loadDatabase();
	}

	/** The built-in team's name, "" for an unknown id. */
	public static String getTeamName(final int id)
	{
		ensureDatabase();
		return id > 0 && id < dbTeamNames.length && dbTeamNames[id] != null ? dbTeamNames[id] : "";
	}

	/** The built-in team's short name, cut to at most length characters; "" for an unknown id. */
	public static String getTeamText(final int id, final int length)
	{
		ensureDatabase();
		final String text = id > 0 && id < dbTeamTexts.length && dbTeamTexts[id] != null ? dbTeamTexts[id] : "";
		return text.length() > length ? text.substring(0, length) : text;
	}

	/** The ids of the built-in teams of the division (1 the lowest, SaveData.getOffers asks for activeSlot + 1), in id order; none for an unknown division. */
	public static int[] getRowsForCode(final int division)
	{
		ensureDatabase();
		int count = 0;
		for (int id = 1; id < dbTeamDivisions.length; id++)
			if (dbTeamDivisions[id] == division)
				count++;
		final int[] ids = new int[count];
		count = 0;
		for (int id = 1; id < dbTeamDivisions.length; id++)
			if (dbTeamDivisions[id] == division)
				ids[count++] = id;
		return ids;
	}

	/** The id (1-based) of the built-in team's player at the squad index; the first 11 start. */
	public static int getSquadPlayerId(final int team, final int index)
	{
		ensureDatabase();
		return dbSquads[team][index];
	}

	/** The name of the built-in team's player at the squad index. */
	public static String getRosterName(final int team, final int index)
	{
		return dbPlayerNames[getSquadPlayerId(team, index)];
	}

	/**
	 * Fills record from the database entry whose stats start at offset in playerData (the entry's
	 * byte 7): the 20 stats at 2 to 21, possession, crossing and anti-tackle at 37, 38 and 39, the
	 * age at 41 (the byte the records' readers take as the age: SaveData.classifyState,
	 * getPlayerValue, the youth camp's shiftStats by the age gap; the entry's height has no
	 * reader), the role at 34 (-1 for an empty entry or an offset outside the database), the country
	 * at 47..48 offset by 4096, as createRecord keeps a generated player's (SaveData.readSlotIndex,
	 * whose icon the cards draw; it was left 0, an icon of -4096). The index
	 * (the card's place in its list) is not needed (chosen: the entry holds all the record gives).
	 */
	public static byte[] loadSlot(final byte[] record, final int offset, final int index)
	{
		ensureDatabase();
		final int at = offset - 7;
		if (at < DB_PLAYER_BASE || at + 32 > playerData.length || playerData[at + 27] == 0)
		{
			record[34] = -1;
			return record;
		}
		System.arraycopy(playerData, at + 7, record, 2, 20);
		record[37] = playerData[at + 28];
		record[38] = playerData[at + 29];
		record[39] = playerData[at + 30];
		record[41] = playerData[at + 3];
		record[34] = playerData[at + 4];
		Clock2.writeShort(record, 47, (short) ((playerData[at + 2] & 0xFF) + 105 + 4096));
		return record;
	}

	/** Another name of loadSlot (TeamFormationScreen's). */
	public static byte[] readRecord(final byte[] record, final int offset, final int index)
	{
		return loadSlot(record, offset, index);
	}

	/**
	 * Turns a record read by loadSlot into the form records are kept in: its stats masked by
	 * encodeByte, the role at 34 and the role's bit (14 - role) in the position mask (its low seven
	 * bits at 33, the rest at 32). Null for an empty entry (role below 0).
	 */
	public static byte[] decodeBlock(final byte[] record, final int role)
	{
		if (role < 0)
			return null;
		final int[] stats = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 37, 38, 39, 41 };
		for (int i = 0; i < stats.length; i++)
			record[stats[i]] = encodeByte(record[stats[i]]);
		final int mask = 1 << (14 - role);
		record[32] = (byte) (mask >> 7);
		record[33] = (byte) (mask & 127);
		record[34] = (byte) role;
		return record;
	}

	/** Another name of decodeBlock (TeamFormationScreen's). */
	public static byte[] decodeRecord(final byte[] record, final int role)
	{
		return decodeBlock(record, role);
	}

	/** The database player's 105-byte record in kept form; null for an unknown id. */
	public static byte[] getPlayerRecord(final int id)
	{
		final byte[] record = loadSlot(cloneBytes(playerTemplate), DB_PLAYER_BASE + (id - 1) * 32 + 7, 0);
		return decodeBlock(record, record[34]);
	}

	/**
	 * The record at the 0-based index of the two sides' squads at the head of playerData
	 * (squadData: side 0's 30 records, then side 1's from index 30), as the team strength reads
	 * a side's starters by getLineupPlayerId.
	 */
	public static byte[] getPlayerData(final int index)
	{
		return java.util.Arrays.copyOfRange(squadData, index * 105, index * 105 + 105);
	}

	/** The 1-based index in squadData of the player at the side's lineup slot (slots 0 to 10 start). */
	public static int getLineupPlayerId(final int side, final int slot)
	{
		return side * 30 + lineup[side][slot] + 1;
	}

	/** The database player's role (record byte 34), -1 for an unknown id. */
	public static int getPlayerRole(final int id)
	{
		return loadSlot(new byte[105], DB_PLAYER_BASE + (id - 1) * 32 + 7, 0)[34];
	}

	/** The name of the kind's card at index (the card kinds being the countries). */
	public static String profileBytes(final int kind, final int index)
	{
		ensureDatabase();
		return dbPlayerNames[cardId(kind, index)];
	}

	/** Another name of cardId (TeamFormationScreen's). */
	public static int getSlotId(final int kind, final int index)
	{
		return cardId(kind, index);
	}

	/** The count of the kind's cards, 0 for a kind with none (slotCount under TeamFormationScreen's name, whose search takes every kind). */
	public static int countSlots(final int kind)
	{
		ensureDatabase();
		return cardIds[kind] == null ? 0 : slotCount(kind);
	}

	/** Another name of profileBytes (TeamFormationScreen's). */
	public static String getSlotValue(final int kind, final int index)
	{
		return profileBytes(kind, index);
	}

	/** The count of player grades (getCountryPlayers). */
	static final int GRADES = 8;

	/**
	 * The ids of the database players of the grade (1 to GRADES, the best last), the pool a made
	 * player is copied from (SaveData.createRecord: the new squad's tiers, the youth camp's
	 * classes, a new player's 2 or 3). Chosen: grades by rating, four points each from 51 (51 to
	 * 54 grade 1, 79 and up grade 8); none for another grade.
	 */
	public static short[] getCountryPlayers(final int grade)
	{
		ensureDatabase();
		final short[] ids = new short[dbPlayerCount];
		int count = 0;
		for (int id = 1; id <= dbPlayerCount; id++)
		{
			final int rating = playerData[DB_PLAYER_BASE + (id - 1) * 32 + 27];
			if (rating > 0 && Math.max(1, Math.min(GRADES, (rating - 47) / 4)) == grade)
				ids[count++] = (short) id;
		}
		return java.util.Arrays.copyOf(ids, count);
	}

	/** The ids of the database players aged from minAge to maxAge. */
	public static short[] getPlayersInRange(final int minAge, final int maxAge)
	{
		ensureDatabase();
		final short[] ids = new short[dbPlayerCount];
		int count = 0;
		for (int id = 1; id <= dbPlayerCount; id++)
		{
			final int age = playerData[DB_PLAYER_BASE + (id - 1) * 32 + 3];
			if (age >= minAge && age <= maxAge)
				ids[count++] = (short) id;
		}
		final short[] result = new short[count];
		System.arraycopy(ids, 0, result, 0, count);
		return result;
	}

	/**
	 * The ids of the database players: all of them, or (chosen: the pool createRecord widens the
	 * rated list with) only those in no built-in team.
	 */
	public static short[] getPlayerPool(final boolean all)
	{
		ensureDatabase();
		final short[] ids = new short[dbPlayerCount];
		int count = 0;
		for (int id = 1; id <= dbPlayerCount; id++)
			if (all || Clock2.readShort(playerData, DB_PLAYER_BASE + (id - 1) * 32) == 0)
				ids[count++] = (short) id;
		final short[] result = new short[count];
		System.arraycopy(ids, 0, result, 0, count);
		return result;
	}

	/** A name for the cached team at index when it has none (chosen: the built-in team of id index + 1). */
	public static String getDefaultTeamName(final int index)
	{
		return getTeamName(index + 1);
	}

	/** Another name of getTeamName: a team past the 19 cached ones is a built-in team, by its id. */
	public static String getNpcTeamName(final int id)
	{
		return getTeamName(id);
	}

	/** Another name of getTeamName (the cup bracket's; an empty side, -1, has no name). */
	public static String nameOf(final int id)
	{
		return getTeamName(id);
	}

	// --- db-teams (members its callers use)
	/**
	 * Puts built-in team teamId on the side, as SaveData.loadRankRecord puts a saved one: the
	 * records of its squad in squad order (the first eleven start), the player names, the team's
	 * name and logo frame, the roles. The slot keeps the team id, the value (as it is, chosen: as
	 * SaveData.loadSlot keeps a key-only record's with setSlotValue) and the team value as its
	 * score, which recordScore reads. An id the database lacks gives an empty squad.
	 */
	public static void loadTeamIntoSlot(final int side, final int teamId, final int value)
	{
		ensureDatabase();
		final int size = teamId > 0 && teamId < dbSquads.length ? dbSquads[teamId].length : 0;
		for (int n = 0; n < size; n++)
		{
			System.arraycopy(getPlayerRecord(getSquadPlayerId(teamId, n)), 0, squadData, side * 3150 + n * 105, 105);
			lineup[side][n] = (byte) n;
			playerNames[side][n] = getRosterName(teamId, n);
		}
		squadSizes[side] = size;
		teamNames[side] = getTeamName(teamId);
		teamLogos[side] = teamId;
		resetSquad(side);
		initSquad(side);
		// The side takes the team as loadRankRecord has it take a saved one: its units linked to
		// the side (init, which the simulated match's line ratings read through each unit's side),
		// each player's position and rating.
		Level.sides[side].init(side);
		for (int i = 0; i < size; i++)
		{
			Level.sides[side].positions[i] = getPlayerPosition(side, i);
			Level.sides[side].ratings[i] = getPlayerRating(side, i);
		}
		setSlotStats(side, teamId, value, getTeamValue(side));
	}

	/** Built-in team teamId put on side 1, where its callers read it (rosterSizes[1], rosterNames[1]). */
	public static void loadTeam(final int teamId)
	{
		loadTeamIntoSlot(1, teamId, 0);
	}

	/** Another name of loadTeamIntoSlot: the team whose score (recordScore) the rank table takes. */
	public static void selectRecord(final int side, final int teamId, final int value)
	{
		loadTeamIntoSlot(side, teamId, value);
	}

	/** Another name of loadTeamIntoSlot: the quick match's opponent, chosen at random, on its side. */
	public static void applyChoice(final int side, final int teamId, final int value)
	{
		loadTeamIntoSlot(side, teamId, value);
	}

	/**
	 * Built-in team teamId put on the side (loadTeamIntoSlot) with every stat of its players
	 * (record bytes 2..21 and 37..39, those computeValue weighs) at percent percent, so its team
	 * value moves to about percent percent; the slot's score is the new value. A stat stays within
	 * 0..99 (chosen: the range of the database's stats).
	 */
	public static void rescaleTeam(final int side, final int teamId, final int value, final int percent)
	{
		loadTeamIntoSlot(side, teamId, value);
		// No target (-1: SaveData.createEmptyJson's for a team that flushRecordCache finds within its
		// division's band) leaves the team as it is.
		if (percent < 0)
			return;
		for (int n = 0; n < squadSizes[side]; n++)
			for (int stat = 2; stat < 40; stat++)
				if (stat <= 21 || stat >= 37)
				{
					final int at = side * 3150 + n * 105 + stat;
					squadData[at] = encodeByte((byte) clamp(decodeByte(squadData[at]) * percent / 100, 0, 99));
				}
		setSlotStats(side, teamId, value, getTeamValue(side));
	}

	/**
	 * The team value of built-in team teamId as getTeamValue gives it once the team is loaded (the
	 * mean rating of its first eleven), read from the database so that no side is overwritten; 0
	 * for an id the database lacks (an empty cell, -1).
	 */
	public static int scoreOf(final int teamId)
	{
		ensureDatabase();
		final int count = teamId > 0 && teamId < dbSquads.length ? Math.min(dbSquads[teamId].length, 11) : 0;
		int total = 0;
		for (int n = 0; n < count; n++)
			total += SaveData.computeValue(getPlayerRecord(getSquadPlayerId(teamId, n)), -1);
		return count == 0 ? 0 : total / count;
	}

	/** Another name of scoreOf: the team value a simulated cup match weighs (computeWeight reads it at [3]). */
	public static int weightOf(final short teamId)
	{
		return scoreOf(teamId);
	}

	/**
	 * The side's team value, its overall that SaveData checks against the division ranges: the
	 * mean rating of its starting eleven, each for his own role (chosen: the eleven are who play);
	 * 0 for an empty squad.
	 */
	public static int getTeamValue(final int side)
	{
		final int count = Math.min(squadSizes[side], 11);
		int total = 0;
		for (int i = 0; i < count; i++)
			total += getPlayerRating(side, lineup[side][i]);
		return count == 0 ? 0 : total / count;
	}

	/** A copy of side team's player record at the squad index (GameFlags.getPlayerData under the name the season code reads it). */
	public static byte[] getTeamPlayer(final int team, final int player)
	{
		return GameFlags.getPlayerData(team, player);
	}

	/**
	 * The value a player who stayed on the bench brings to updateForm where a starter brings his
	 * slot's minutes value: the condition he ends the match with (chosen: the only per-player
	 * match figure a bench player has).
	 */
	public static int getRestValue(final int team, final int player)
	{
		return Level.sides[team].condition[player];
	}

	/** The fitness the last match's form (the byte SaveData keeps per player at 5328) costs: a tenth of it (chosen), none when it is not above 0. */
	public static int fatiguePenalty(final byte form)
	{
		return Math.max(form, 0) / 10;
	}

	/**
	 * The player at squad index slot of side 0 leaves (sold or released), just before SaveData
	 * drops his record and closes the gap (removeStatsRow, swapPlayer): what is kept by squad
	 * index beside the records moves down one place with them (bans, cup bans, injuries, and the
	 * save's fitness at 5298 and form at 5328), and the last place is cleared.
	 */
	public static void removePlayer(final int slot)
	{
		System.arraycopy(banLengths[0], slot + 1, banLengths[0], slot, 29 - slot);
		System.arraycopy(cupBans[0], slot + 1, cupBans[0], slot, 29 - slot);
		System.arraycopy(injured[0], slot + 1, injured[0], slot, 29 - slot);
		System.arraycopy(SaveData.flags, 5298 + slot + 1, SaveData.flags, 5298 + slot, 29 - slot);
		System.arraycopy(SaveData.flags, 5328 + slot + 1, SaveData.flags, 5328 + slot, 29 - slot);
		banLengths[0][29] = 0;
		cupBans[0][29] = false;
		injured[0][29] = false;
		SaveData.flags[5298 + 29] = 0;
		SaveData.flags[5328 + 29] = 0;
	}

	/** Another name of removePlayer: a squad player released from the sale popup. */
	public static void releaseSlot(final int slot)
	{
		removePlayer(slot);
	}

	/**
	 * Side 0's squad records, count and roles taken again from the saved team (SaveData.flags:
	 * records at 2118, the count at 70) after SaveData changed it; the caller then copies the
	 * squad order. Only side 0 has a saved team (chosen: the side is its caller's).
	 */
	public static void refreshLineup(final int side)
	{
		System.arraycopy(SaveData.flags, 2118, squadData, side * 3150, 3150);
		squadSizes[side] = SaveData.getPlayerCount();
		initSquad(side);
	}

	/** The team id whose name is the user's (userNameId), -1 when none is set: a new profile stores it at bytes 7-8, team 8 when none. */
	public static short getSavedTeam()
	{
		return userNameId;
	}

	/** A new match setup starts with no squad on either side: no players listed, no names (the rosters: squadSizes, lineup, playerNames). */
	public static void clearRoster()
	{
		for (int side = 0; side < 2; side++)
		{
			squadSizes[side] = 0;
			java.util.Arrays.fill(lineup[side], (byte) 0);
			java.util.Arrays.fill(playerNames[side], null);
		}
	}


	// --- rest (members its callers use)
	/** The hint bubble with its text moved by x, y: showBubble under the name the squad screen calls it. */
	public static void showMessageBox(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text, final int x, final int y)
	{
		showBubble(anchor, arrow, box, modal, mirrored, extra, text, x, y);
	}

	/** The hint bubble on the item touched: showHint under the name the listing screen calls it. */
	public static void showConfirmPopup(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text)
	{
		showHint(anchor, arrow, box, modal, mirrored, extra, text);
	}

	/** The text popup with a literal text: showMessage(String) under another name. */
	static void showMessageText(final String text)
	{
		showMessage(text);
	}

	/** (chosen) The text popup with the opponent's option text: the only text id the caller has. */
	static void showOption(final int textId)
	{
		showMessage(textId);
	}

	/** Posts a leaderboard entry after a successful status: submitScore under the name packEntry calls it. */
	public static int sendRecord(final int status, final org.json.JSONObject request)
	{
		return submitScore(status, request);
	}

	/**
	 * The two kit colour codes of the ranked team (codeToDial reads them): (chosen) the database
	 * holds no kit colours, so the codes follow from the team number, 0 to 8 each.
	 */
	public static byte[] getRankBytes(final int team)
	{
		return new byte[] { (byte) (team % 9), (byte) (team / 9 % 9) };
	}
	/**
	 * The reward kinds, written once. 0 to 4 are the CurrencyStore slots in the order of
	 * LayoutConstants.currencyKeys (coins, gems, energy, medikits, stamina); then training points,
	 * the player cards of the four colours (gold, silver, black, normal) and cards of any colour.
	 * A popup's "reward type" and rewardTypes[kind][0] hold these kinds.
	 */
	public static final int REWARD_CURRENCIES = 5, REWARD_TRAINING = 5, REWARD_CARDS = 6, REWARD_KINDS = 11;

	/** The reward keys of the server's reward objects (ResultCounter's keys), in the order of their kinds from coins. */
	static final String[] REWARD_KEYS = { "Coins", "Training_Point", "Gold_Player_card", "Silver_Player_card", "Black_Player_card", "Normal_Player_card", "Card_Amount" };

	static
	{
		rewardTypes = new int[REWARD_KINDS][];
		for (int kind = 0; kind < REWARD_KINDS; kind++)
			rewardTypes[kind] = new int[] { kind };
	}

	/**
	 * The player cards granted per colour (kinds REWARD_CARDS on), waiting to be opened. (chosen:
	 * nothing in the tree turns a granted card into a player yet, so the grant is kept as a count)
	 */
	public static final int[] rewardCards = new int[REWARD_KINDS - REWARD_CARDS];

	/**
	 * Credits a reward of a kind: a currency to its CurrencyStore slot, training points to the
	 * career's (SaveData.addPoints, the count the player screen, 46, shows and spends on a training),
	 * cards to rewardCards. A card kind credited goes into granted, so the caller
	 * knows which colours changed.
	 */
	public static void grantReward(final int kind, final int amount, final java.util.HashSet granted)
	{
		if (kind < REWARD_CURRENCIES)
			CurrencyStore.addCurrency(kind, amount);
		else if (kind == REWARD_TRAINING)
			SaveData.addPoints(0, amount);
		else
		{
			rewardCards[kind - REWARD_CARDS] += amount;
			granted.add(Integer.valueOf(kind));
		}
	}

	/** grantReward for an amount kept masked, as ResultCounter keeps the server's rewards (the reward screen credits them by it). */
	public static void addReward(final int kind, final int amount, final java.util.HashSet granted)
	{
		grantReward(kind, decodeValue(amount), granted);
	}

	/** Another name of grantReward (the season end screen credits its item reward by it). */
	public static void addRewardItem(final int kind, final int amount, final java.util.HashSet granted)
	{
		grantReward(kind, amount, granted);
	}

	/** A league result starts a new round: the rounds played count it. (chosen: the round counter the pre-match screen bounds at 21) */
	public static void beginTurn()
	{
		roundNumber++;
	}

	/** A round may start while none is running (beginStep ends the running one). (chosen) */
	public static boolean canStartRound()
	{
		return !roundRunning;
	}

	/** The last of the season's 21 rounds is reached. (chosen: the limit the pre-match screen checks) */
	public static boolean isFinalRound()
	{
		return roundNumber >= 21;
	}

	/** A new season's fixtures start from the first round. */
	public static void resetFixtures()
	{
		roundNumber = 0;
	}

	/** A step starts its match from the kick-off figures (resetMatch under the step's name). (chosen) */
	public static void resetRound()
	{
		resetMatch();
	}

	/** The tutorial's season is the short one: it takes the next slot without a draw. (chosen: as hasSeason reads the tutorial) */
	public static boolean isShortSeason()
	{
		return isTutorialActive();
	}

	/** The tutorial's early game prices players flat. (chosen: as isShortSeason) */
	public static boolean isEarlyGame()
	{
		return isTutorialActive();
	}

	/** Moves the team's division by n levels (SaveData.adjustRank). */
	public static void changeLevel(final int n)
	{
		SaveData.adjustRank(n);
	}

	/** A label and its value as one text. (chosen: read apart by a space) */
	public static String concatText(final String label, final String value)
	{
		return label + " " + value;
	}

	/** Draws frame of the GUI's shared image set 0 at x, y; anchor 0 (top left) is the frame's own. (chosen: set 0, the set the overlays draw from) */
	public static void drawImage(final int frame, final int x, final int y, final int anchor)
	{
		WidgetUtil.imageSets[0].paint(frame, x, y);
	}

	/** The picture drawImage last drew, and its texture. */
	private static javax.microedition.lcdui.ai drawnImage;
	private static GlTexture drawnTexture;

	/** Draws a picture at the element's place moved by x, y, scaled to size pixels wide; nothing for a missing picture. */
	public static void drawImage(final javax.microedition.lcdui.ai image, final int scene, final int element, final int anchor, final int x, final int y, final int size)
	{
		if (image == null)
			return;
		if (image != drawnImage)
		{
			drawnImage = image;
			drawnTexture = new GlTexture(image);
		}
		final short[] box = WidgetUtil.elementData[scene][element];
		final float scale = (float) size / drawnTexture.rawWidth;
		Graphics.drawTextureScaled(drawnTexture, box[2] + x, box[3] + y, 20, DisplayState.fullscreenMode ? scale * 100 : scale);
	}

	/** The profile whose picture startLevel draws. */
	private static com.solsatra.core.platform.PlayerEntry photoProfile;

	/** Draws the picture of the social player with this id at the element (drawImage), once the platform has it. */
	public static void startLevel(final String id, final int scene, final int element, final int anchor, final int x, final int size)
	{
		if (photoProfile == null || !photoProfile.id.equals(id))
		{
			photoProfile = new com.solsatra.core.platform.PlayerEntry();
			photoProfile.id = id;
		}
		drawImage(photoProfile.getImage(), scene, element, anchor, x, 0, size);
	}

	/** Draws the social (share) button element only where the social platform is on. */
	public static void drawSocialButtons(final int scene, final int element)
	{
		if (isSocialEnabled())
			WidgetUtil.applyElement(scene, element, 0, 0);
	}

	/** Draws the screen's soft key element. */
	public static void drawSoftkeys(final int scene, final int element)
	{
		WidgetUtil.applyElement(scene, element, 0, 0);
	}

	/** Draws the title element: with its own text for a text id below 0, else with that text. */
	public static void drawTitle(final int scene, final int element, final int textId)
	{
		if (textId < 0)
			WidgetUtil.applyElement(scene, element, 0, 0);
		else
			WidgetUtil.drawLabelDefault(getText(textId), scene, element);
	}

	/**
	 * Draws a team's name at the element, cut to width in the font of the element fontElement (its
	 * slot 5, the font the text is drawn in; the match screen passes the element itself).
	 */
	public static void drawTeamName(final String name, final int scene, final int element, final int fontElement, final int x, final int width)
	{
		WidgetUtil.drawLabelCached(GameFlags.clipText(name, WidgetUtil.elementData[scene][fontElement][5], width), scene, element, x, 0);
	}

	/** The player's profile: the match screen (scene 18) names the player's side by it, beside his team's logo. */
	public static final PlayerProfile playerProfile = new PlayerProfile();

	public static final class PlayerProfile
	{
		/** The user's team name, as the career's load sets it (teamNames[0], SaveData.loadMyTeam) and the pre-match hub shows it. */
		public String getDisplayName()
		{
			return teamNames[0] == null ? "" : teamNames[0];
		}
	}

	/** A built screen starts with no item taken. */
	public static void finishScreenSetup()
	{
		selectedItem = null;
	}

	/** A screen being built starts with no key or touch carried over (resetInput). (chosen) */
	public static void resetMenuState()
	{
		resetInput();
	}

	/** The menu's soft keys are cleared before the new season screen sets its own. (chosen) */
	public static void resetMenu()
	{
		resetSoftkeys();
	}

	/** The lists are built again from the slots just written (refreshState). (chosen) */
	public static void refreshList()
	{
		refreshState();
	}

	/** The per-frame end of a menu screen's update (WidgetUtil.refreshUi, as the other screens end it). (chosen) */
	public static void updateMenu(final int scene)
	{
		WidgetUtil.refreshUi(scene, frameDelta);
	}

	/** Another name of updateMenu. */
	public static void updateLayout(final int scene)
	{
		updateMenu(scene);
	}

	/** A quick match's figures are cleared before it starts (prepareMatch). */
	public static void prepareQuickMatch()
	{
		prepareMatch();
	}

	/** A random code in min..max-1 (the generated players' countries are drawn by it). (chosen) */
	public static int readCharCode(final int min, final int max)
	{
		return MathUtil.randomRange(min, max);
	}

	/** The progress level a stage of the progress bar starts from. (chosen: one level per stage) */
	public static int getProgressBase(final int stage)
	{
		return stage;
	}

	/** A status that no server answer gave: the record is not on the server yet. (chosen: any failed status) */
	public static boolean isVirtual(final int status)
	{
		return !isSuccess(status);
	}

	/**
	 * The standings (the table's rows, SaveData.getRankName) name a league team by its index (19 the
	 * user's) and its short name: the code the league's team cache keeps for it (SaveData.codes, which
	 * nothing else read), as its badge is that index's (jsonCache).
	 */
	public static String formatRank(final int team, final int length)
	{
		final String text = SaveData.getLeagueCode(team);
		return text.length() > length ? text.substring(0, length) : text;
	}

	/** A team's morale as the team summary shows it. (chosen: as its number) */
	public static String getTeamLabel(final int value)
	{
		return formatNumber(value);
	}

	// --- g1 (members its callers use)
	/** A tutorial tip was read through: the tutorial moves on to its next row (advanceTutorial). (chosen) */
	public static void openNext()
	{
		advanceTutorial();
	}

	/**
	 * A tip of type 2 was read through: the tutorial moves on, and the game goes to the state its
	 * finished row leads to (the row's third column; -1 none). (chosen)
	 */
	public static void openOther()
	{
		if (!isTutorialActive())
			return;
		final int next = RangeTables.rangeRules[tutorialStep][2];
		advanceTutorial();
		if (next >= 0)
			changeState(next);
	}

	/** Hides the screen's bubble elements (hideWidgets under the name the name entry calls). */
	public static void hideItems(final int[] elements)
	{
		hideWidgets(elements);
	}

	/** Opens the hint bubble (showHint under the name the name entry calls). */
	public static void showPopup(final int anchor, final int arrow, final int box, final boolean modal, final boolean mirrored, final Object extra, final String text)
	{
		showHint(anchor, arrow, box, modal, mirrored, extra, text);
	}

	/** Closes the open hint bubble (its arrow and box hide) and forgets the hint elements. (chosen) */
	public static void initUi()
	{
		if (bubbleAnchor >= 0)
		{
			WidgetUtil.setElementStateOn(bubbleScene, bubbleArrow, false);
			WidgetUtil.setElementStateOn(bubbleScene, bubbleBox, false);
		}
		bubbleAnchor = -1;
		clearHints();
	}

	/** Draws the title element with its text (drawTitle under the name the name entry calls). (chosen) */
	public static void drawBox(final int scene, final int element, final int textId)
	{
		drawTitle(scene, element, textId);
	}

	/** Draws the element, then the open bubble's text (drawScreen under the name the name entry calls). */
	public static void drawFrame(final int scene, final int element)
	{
		drawScreen(scene, element);
	}

	/** The built-in team's name (getTeamName under the name the name entry calls). */
	public static String getNameOf(final int id)
	{
		return getTeamName(id);
	}

	/** The per-frame end of a menu screen's update (updateMenu under the name the name entry calls). */
	static void updateScreen(final int scene)
	{
		updateMenu(scene);
	}

	/** Game events can be sent (isTrackingEnabled under the name the name entry calls). */
	public static boolean checkFlag()
	{
		return isTrackingEnabled();
	}

	// --- g2 (members its callers use)
	/**
	 * The reward track (RewardTrackScreen): 8 rows, each a run of tiers claimed one after the
	 * other. A tier is { the count the row must reach, its first reward's amount, its kind, its
	 * second reward's amount, its kind } (rows 6 and 7 give two rewards, the others one). (chosen)
	 * The tiers are the asset REWARD_TRACK_FILE, lines "row;count;amount;kind[;amount;kind]" in
	 * tier order ('#' lines are comments).
	 */
	static final String REWARD_TRACK_FILE = "/rewards.txt";
	static final int REWARD_ROWS = 8;
	static int[][][] rewardTiers;
	/** Per row, the tiers claimed and the count reached; kept in the record REWARD_TRACK_RECORD. */
	static final byte[] rewardProgress = new byte[REWARD_ROWS];
	public static final int[] rewardCounts = new int[REWARD_ROWS];
	static final String REWARD_TRACK_RECORD = "GAME_rewards";

	/** Reads the track's tiers and its saved progress once. */
	static void loadRewardTrack()
	{
		if (rewardTiers != null)
			return;
		final java.util.ArrayList<int[]>[] rows = new java.util.ArrayList[REWARD_ROWS];
		for (int row = 0; row < REWARD_ROWS; row++)
			rows[row] = new java.util.ArrayList<int[]>();
		try
		{
			final java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(Clock2.openResource(REWARD_TRACK_FILE), "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
			{
				if (line.startsWith("#") || line.trim().length() == 0)
					continue;
				final String[] f = line.split(";");
				final int[] tier = new int[5];
				for (int k = 1; k < f.length && k <= 5; k++)
					tier[k - 1] = Integer.parseInt(f[k].trim());
				rows[Integer.parseInt(f[0].trim())].add(tier);
			}
			in.close();
		}
		catch (final Exception e)
		{
			Clock.log("Error reading " + REWARD_TRACK_FILE);
		}
		rewardTiers = new int[REWARD_ROWS][][];
		for (int row = 0; row < REWARD_ROWS; row++)
			rewardTiers[row] = rows[row].toArray(new int[0][]);
		final byte[] saved = loadRecord(REWARD_TRACK_RECORD);
		if (saved != null && saved.length == REWARD_ROWS * 5)
			for (int row = 0; row < REWARD_ROWS; row++)
			{
				rewardProgress[row] = saved[row];
				rewardCounts[row] = Clock2.readInt(saved, REWARD_ROWS + row * 4);
			}
	}

	/** The tiers of the row claimed so far. */
	public static byte getProgress(final int row)
	{
		loadRewardTrack();
		return rewardProgress[row];
	}

	/** The count of the row's tiers. */
	public static int getMaxProgress(final int row)
	{
		loadRewardTrack();
		return rewardTiers[row].length;
	}

	/** A field of tier progress of row (0 its count, 1 and 3 the amounts, 2 and 4 the kinds). */
	static int getRewardTier(final int row, final int progress, final int field)
	{
		loadRewardTrack();
		return rewardTiers[row][progress][field];
	}

	/** The field of a tier of row 0 to 7 (getRewardTier). */
	public static int getRewardA(final int progress, final int field) { return getRewardTier(0, progress, field); }
	public static int getRewardB(final int progress, final int field) { return getRewardTier(1, progress, field); }
	public static int getRewardC(final int progress, final int field) { return getRewardTier(2, progress, field); }
	public static int getRewardD(final int progress, final int field) { return getRewardTier(3, progress, field); }
	public static int getRewardE(final int progress, final int field) { return getRewardTier(4, progress, field); }
	public static int getRewardF(final int progress, final int field) { return getRewardTier(5, progress, field); }
	public static int getRewardG(final int progress, final int field) { return getRewardTier(6, progress, field); }
	public static int getRewardH(final int progress, final int field) { return getRewardTier(7, progress, field); }

	/** Every tier of the row is claimed. */
	public static boolean isRewardDone(final int row)
	{
		return getProgress(row) >= getMaxProgress(row);
	}

	/** The count the row must reach for its next tier (its last tier's once all are claimed). */
	public static int getRewardMax(final int row)
	{
		final int max = getMaxProgress(row);
		return max == 0 ? 0 : getRewardTier(row, Math.min(getProgress(row), max - 1), 0);
	}

	/** The count the row has reached. */
	public static int getRewardCount(final int row)
	{
		loadRewardTrack();
		return rewardCounts[row];
	}

	/** The row's next tier may be claimed: one is left and its count is reached. */
	public static boolean isRewardReady(final int row)
	{
		return !isRewardDone(row) && getRewardCount(row) >= getRewardMax(row);
	}

	/** Moves the row on by tiers claimed. */
	public static void markClaimed(final int row, final byte tiers)
	{
		loadRewardTrack();
		rewardProgress[row] += tiers;
	}

	/** Keeps the track's progress and counts in its record. */
	public static void refreshRewards()
	{
		loadRewardTrack();
		final byte[] data = new byte[REWARD_ROWS * 5];
		for (int row = 0; row < REWARD_ROWS; row++)
		{
			data[row] = rewardProgress[row];
			Clock2.writeInt(data, REWARD_ROWS + row * 4, rewardCounts[row]);
		}
		saveRecord(REWARD_TRACK_RECORD, data);
	}

	/**
	 * The reward track's labels by kind column: rewardLabels[8][0] is the gem kind (1), the one the
	 * track caps at 99 gems. (chosen) Only label 8 is read.
	 */
	public static final int[][] rewardLabels = { null, null, null, null, null, null, null, null, { 1 } };

	/**
	 * The image set and frame of a reward kind's icon. (chosen) The icons are the frames of image
	 * set rewardIconSet in kind order.
	 */
	public static int rewardIconSet;
	public static int getRewardIconSprite(final int kind)
	{
		return rewardIconSet;
	}
	public static int getRewardIconFrame(final int kind)
	{
		return kind;
	}
	/** Other names of getRewardIconSprite and getRewardIconFrame (the reward track's). */
	public static int getIconId(final int kind) { return getRewardIconSprite(kind); }
	public static int getIconOffset(final int kind) { return getRewardIconFrame(kind); }

	/** A kind with no icon frame (beyond the reward kinds): its row shows the text alone. (chosen) */
	public static boolean isTextOnlyReward(final int kind)
	{
		return kind < 0 || kind >= REWARD_KINDS;
	}

	/** A reward row's text: (chosen) the amount as the reward labels write it. */
	public static String formatReward(final int kind, final int amount)
	{
		return getRewardLabel(amount);
	}

	/** A reward's amount as the reward track writes it: the number (formatInt). */
	public static String getRewardLabel(final int amount)
	{
		return formatInt(amount);
	}

	/** The template with "%s0" replaced by the argument (formatText under the reward track's name). */
	public static String resolve(final String template, final String arg)
	{
		return formatText(template, arg);
	}

	/** drawWrappedText; (chosen) the flag adds nothing the 5-argument form does not already do. */
	public static void drawWrappedText(final String text, final int color, final int scene, final int element, final int y, final boolean wrap)
	{
		drawWrappedText(text, color, scene, element, y);
	}

	// --- g3 (members its callers use)
	/** The historical challenge being played (its row in LayoutConstants.challengeTexts), -1 for none. */
	public static int currentChallenge = -1;
	/** The challenge's match was lost: its result screen offers retry and exit instead of the rewards. */
	public static boolean challengeFailed;
	/** The AI level and the stage the challenge's match is played at (GameFlags.startChallenge). */
	public static int challengeLevel, challengeStage;
	/**
	 * Per challenge, one row each in the order of LayoutConstants.challengeTexts: its three stars
	 * (1 once earned), and its rewards, each star's first-time reward (0 to 2) and its reward on a
	 * run that earns it again (3 to 5). Set when the challenge list is read.
	 */
	public static int[][] challengeStars;
	public static ObfuscatedInt[][] challengeRewards;
	/** The three stars the challenge run just played earned (1 earned). */
	public static int[] earnedStars = new int[3];
	/** Per star of the current challenge, it was earned by an earlier run (prepareChallenge). */
	public static boolean[] starClaimed = new boolean[3];
	/** The params the state shown was opened with, null once it is left. */
	public static org.json.JSONObject stateParams;
	/** The step of the match load that GameFlags.beginLoad starts from (5: a retried challenge's teams are already set). */
	public static int loadStep;
	/** The name the next challenge score is posted under on the leaderboard ("" for the account). */
	public static String leaderboardName = "";

	/** The run's earned stars are kept as the challenge's stars; a star once earned stays earned. */
	public static void markChallengeDone(final int challenge)
	{
		for (int i = 0; i < earnedStars.length; i++)
			if (earnedStars[i] == 1)
				challengeStars[challenge][i] = 1;
	}

	/** A new run of the challenge starts without stars. */
	public static void resetChallenge(final int challenge)
	{
		java.util.Arrays.fill(earnedStars, 0);
	}

	/** The challenge becomes the current one, each star marked claimed when an earlier run earned it. */
	public static void prepareChallenge(final int challenge)
	{
		currentChallenge = challenge;
		for (int i = 0; i < starClaimed.length; i++)
			starClaimed[i] = challengeStars[challenge][i] == 1;
	}

	public static String getLeaderboardName()
	{
		return leaderboardName;
	}

	public static void clearLeaderboardName()
	{
		leaderboardName = "";
	}

	/**
	 * Posts the score to the leaderboard (the board submitScore posts to) under the name, or under
	 * the account when it is empty, without waiting for the answer. (chosen) The board index and
	 * the extra data: the callers pass 0 and "", the game's one board with no extra data.
	 */
	public static void submitLeaderboard(final String name, final int board, final String extra, final int score)
	{
		onlineClient.getStorageApi().send(new PostLeaderboardEntryRequest("rf20_FRIEND_LB", "desc", "" + score, name.length() == 0 ? account : name), "score", new Answer(null));
	}

	/** Shares a post on the social feed (shareToSocial under the challenge screen's name). */
	public static void postToFeed(final String title, final String body, final String link, final String image)
	{
		shareToSocial(title, body, link, image);
	}

	/**
	 * Stores the settings the player chose, push notifications on or off, in the record
	 * "GAME_settings_sav", with answered: the push opt-in was answered. (chosen: the record holds
	 * the two flags, a byte each)
	 */
	public static void saveSettings(final boolean answered)
	{
		saveRecord("GAME_settings_sav", new byte[] { (byte) (pushEnabled ? 1 : 0), (byte) (answered ? 1 : 0) });
	}

	/** The settings record holds the push question's answer (saveSettings(true)). */
	static boolean isPushAnswered()
	{
		final byte[] data = loadRecord("GAME_settings_sav");
		return data != null && data.length == 2 && data[1] != 0;
	}

	/**
	 * Reads the settings saveSettings stored back as the start loads (StartupTask): once the push
	 * opt-in was answered, the player's choice stands in place of the app property's.
	 */
	static void loadSettings()
	{
		final byte[] data = loadRecord("GAME_settings_sav");
		if (data != null && data.length == 2 && data[1] != 0)
			pushEnabled = data[0] != 0;
	}

	/** Queues the sound for the next touch command (WidgetUtil.pendingCommand). (chosen) */
	public static void queueEffect(final int sound)
	{
		WidgetUtil.pendingCommand = sound;
	}

	// --- g4 (members its callers use)
	/** The tutorial moves on to its next step (advanceTutorial, under the after-match list's name). */
	static void clearPending()
	{
		advanceTutorial();
	}
	/** Per list, ids the sale list (SaleItemListScreen) adds after its reserves and flagged players (list 0: the squad's records, which makeEvent puts there as it opens the list, 52). */
	public static int[][] extraIds = { new int[0] };
	/** A screen being built starts with no key or touch carried over (resetMenuState, under the team pick screen's name). */
	static void resetUi()
	{
		resetMenuState();
	}
	/** Built-in team teamId put on the side (loadTeamIntoSlot, under the team pick screen's name). */
	static void setSlot(final int side, final int teamId, final int value)
	{
		loadTeamIntoSlot(side, teamId, value);
	}
	/** The team's name (getTeamName, under the team pick screen's name). */
	static String getName(final int teamId)
	{
		return getTeamName(teamId);
	}
	/** The template with its one placeholder filled in (format with one value). */
	static String format(final String template, final String arg)
	{
		return format(template, new String[] { arg });
	}

	// --- g5 (members its callers use)
	/** Whether a save was there when the finish screen (FinishScreen2) moved on (SaveData.getSaveValue). */
	public static boolean saveValue;

	/** Draws frame of the GUI's shared image set at x, y (drawImage under the finish screen's name). */
	public static void drawSprite(final int frame, final int x, final int y, final int anchor)
	{
		drawImage(frame, x, y, anchor);
	}

	/** The two session records the message screen (83) restored (SettingsStore.loadSessionA, Clock.loadSessionB). */
	public static byte[] savedSessionA, savedSessionB;

	/**
	 * A stored squad's overall: the mean rating (SaveData.computeValue for his own role) of the players in its
	 * first 11 slots, teamCode giving each slot's record in players (105 bytes a record); 0 for an
	 * empty squad. (chosen: the eleven who start, as getTeamValue counts them)
	 */
	public static int calcOverall(final byte[] teamCode, final byte[] players)
	{
		final byte[] record = new byte[105];
		int total = 0, count = 0;
		for (int i = 0; i < 11 && i < teamCode.length; i++)
		{
			final int at = teamCode[i] * 105;
			if (at < 0 || at + 105 > players.length)
				continue;
			System.arraycopy(players, at, record, 0, 105);
			total += SaveData.computeValue(record, -1);
			count++;
		}
		return count == 0 ? 0 : total / count;
	}

	/** The save was wiped: the name entry then starts the profile anew (forceReset). (chosen) */
	public static void setFlag(final boolean on)
	{
		forceReset = on;
		// The name entry sets a career up only while SaveData.needInit is set, which its first opening
		// clears: the wipe asks for a new start (SettingsStore.resetRequested), as a run starts with it set.
		if (on)
			SaveData.needInit = true;
	}

	/** Event 158 may still be sent: it is sent once a run, as the name entry sends it (rewardSent). (chosen) */
	public static boolean canSend()
	{
		return !rewardSent;
	}

	/** What the text popup (80) shows after its text: the player's online id. (chosen) */
	public static String getSuffix()
	{
		return String.valueOf(userId);
	}

	/** A text and its suffix as one text (concatText under the text popup's name). */
	public static String buildText(final String text, final String suffix)
	{
		return concatText(text, suffix);
	}

	/**
	 * The picture the consent screen (107, element 26) and the text popup (80, element 10) draw,
	 * while the team labelId (labelIdB) has a name; none is set, so nothing is drawn until one is.
	 */
	public static int labelId, labelIdB;
	public static javax.microedition.lcdui.ai buttonA, buttonB;

	/** Draws a picture at the element (drawImage under the popups' name). */
	public static void addElement(final javax.microedition.lcdui.ai image, final int scene, final int element, final int anchor, final int x, final int y, final int size)
	{
		drawImage(image, scene, element, anchor, x, y, size);
	}

	/** The notice screen (73) opens: the text prepared for the last notice is dropped, so it is built anew. (chosen) */
	public static void resetNotice()
	{
		noticeText = null;
	}

	/** A notice's text as the text element shows it: its escaped line breaks ("\\n") made real. (chosen) */
	public static String prepareText(final String text)
	{
		return text.replace("\\n", "\n");
	}

	/** The account a sync or message notice was acknowledged under (SettingsStore.getSyncId), with syncTime. */
	public static long syncId;

	/** Consent is asked at 16 rather than 13: outside the US. (chosen: the stricter of the two ages the consent text offers) */
	public static boolean isExtended()
	{
		return !"US".equals(getCountry());
	}

	/** Another name of isExtended (the consent and name screen's). */
	public static boolean isLargeScreen()
	{
		return isExtended();
	}

	/** The consent was given: the game record is written (commitSave). (chosen) */
	public static void saveGame()
	{
		commitSave();
	}

	/** Goes on to the state id (changeState under the consent screen's name). */
	public static void startTransition(final int id)
	{
		changeState(id);
	}

	/**
	 * Each font's scale in density units, set as the fonts are read (loadFonts):
	 * elementScale[font] / Clock.density is the scale its text is wrapped at, 1 as fontScales over
	 * Clock2.baseFontScale.
	 */
	public static float[] elementScale = new float[5];

	/** The consent and name screen's two user fields start empty (GameFlags.userA, userB). (chosen) */
	public static void resetGame()
	{
		GameFlags.userA = "";
		GameFlags.userB = "";
	}

	/** Keeps the consent and name screen's two user fields in the game's preferences. (chosen) */
	public static void saveName()
	{
		com.solsatra.android.wrapper.NativeUtils2.setPreference("userA", GameFlags.userA, "GAME");
		com.solsatra.android.wrapper.NativeUtils2.setPreference("userB", GameFlags.userB, "GAME");
	}

	// --- g6 (members its callers use)
	/** Starts the online job of the type on the request (RequestThread); the job clears requestActive when it ends. */
	public static void sendRequest(final int type, final org.json.JSONObject request)
	{
		requestType = type;
		requestActive = true;
		new RequestThread(request).start();
	}

	/** Another name of randomInt: a slot from min to max, both included. */
	public static int getSlot(final int min, final int max)
	{
		return randomInt(min, max);
	}

	/** Another name of concatText: a stat's label and its value as one text. */
	public static String formatLabelValue(final String label, final String value)
	{
		return concatText(label, value);
	}

	/** Another name of SaveData.updateAfterMatch: bans, injuries and cards of the match played (simulated or not) go into the squad. */
	public static void commitProgress(final boolean simulated)
	{
		SaveData.updateAfterMatch(simulated);
	}

	/** Asks the server for the account of the online session: the answer's status tells whether the session still holds. (chosen) */
	public static int readSession()
	{
		return await(onlineClient.getAuthState().send(new GetMeRequest(), "session", new Answer(null)));
	}

	// --- g7 (members its callers use)
	/** A popup over the screen was closed (the reward popup's release): (chosen) none is open any more (activePopup). */
	public static void onPopupClosed()
	{
		activePopup = null;
	}

	/** Sends the events tracked so far now rather than with the next batch (SdkBridge.flush). */
	public static void sendTracking()
	{
		com.solsatra.core.bridge.SdkBridge.flush();
	}

	/**
	 * Draws text wrapped into the box of element of scene, y below its top; a color other than -1
	 * tints the letters (0xRRGGBB) for this draw only, -1 keeps the font's own colours.
	 */
	public static void drawWrappedText(final String text, final int color, final int scene, final int element, final int y)
	{
		if (color != -1)
			Graphics.setTint(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, Graphics.tintA);
		WidgetUtil.drawLabelCentered(text, scene, element, 0, y);
		if (color != -1)
			Graphics.setTint(255, 255, 255, Graphics.tintA);
	}

	/** Opens menu id as openMenu(id) does; (chosen) redraw asks it drawn afresh (menuDirty). */
	public static void openMenu(final int id, final boolean redraw)
	{
		openMenu(id);
		menuDirty = redraw;
	}

	/** A number written as text, its digits grouped by three for the language (formatNumber); text that is no whole number comes back as it is. */
	public static String normalizeNumber(final String text)
	{
		try
		{
			return formatNumber(Long.parseLong(text.trim()));
		}
		catch (NumberFormatException e)
		{
			return text;
		}
	}

	/** A facility's bonus (the stadium's percent on skills, SaveData.getModifiedStat): (chosen) "+" and the number with "%". */
	public static String formatStat(final String number)
	{
		return "+" + number + "%";
	}

	/** A facility's share without a sign: (chosen) the number with "%". */
	public static String formatStatShort(final String number)
	{
		return number + "%";
	}
}
