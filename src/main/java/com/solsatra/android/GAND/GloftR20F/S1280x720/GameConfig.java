package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The game's build settings (the wrapper's launcher settings are com.solsatra.android.wrapper's
 * GameConfig). The layout formulas are written for a scale of 20: at 20, LayoutConstants' cell
 * width (160 - 20 * 3) * 512 / 20 / 5 is 512.
 */
public final class GameConfig
{
	/** Touch pointers followed at once; 1 or less is single touch. */
	public static int hudScale = 2;
	/** Layout scale and physics scale (see above). */
	public static int scaleFactor = 20;
	public static int baseScale = 20;
	public static int targetFps = 30;
	/** Shift that takes a sine or cosine value times a length back to the length's units. */
	public static int trigShift = DisplayState.touchSensitivityX;

	public static boolean SOUND_ENABLED = true;
	public static boolean SOUND_USE_THREAD = true;
	public static boolean SOUND_FADE_ON_STOP = true;
	public static int SOUND_CHANNEL_COUNT = 4;
	public static int SOUNDPOOL_MAX_STREAMS = 8;
	/** Chunk (bytes) in which the pack reader skips; 0 uses the stream's skip(). */
	public static int textureSize = 4096;

	/** Sprite loading: palettes per image, module remap tables, the shared buffer size. */
	public static int maxPalettes = 16;
	public static boolean moduleRemapEnabled = true;
	public static int maxModuleRemaps = 16;
	public static int tmpBufferSize = 65536;
	/** Sprite scales are given in hundredths. */
	public static boolean scaleInPercent = true;
	public static boolean frameRectsEnabled = true;
	/** Debug drawing and bookkeeping. */
	public static boolean trackSpriteSource;
	public static boolean drawTriangleOutlines;

	/** Quality limits and cache size, set by the screen profile (ScreenConfigA). */
	public static int primaryLimit = 3;
	public static int secondaryLimit = 3;
	public static int cacheBytes = 1048576;
	public static int primaryTimeout = 15000;
	public static int secondaryTimeout = 15000;
	public static boolean cacheWarmupEnabled = true;

	/** Online: on; retries per request; requests sent per dispatcher tick; HTTP time limit. */
	public static boolean onlineEnabled = true;
	public static int controllerPort = 3;
	public static int defaultProfile = 1;
	public static boolean soundOnPause = true;
	public static int sessionTimeoutMs = 30000;
	public static boolean rewardsEnabled = true;
	public static boolean hintsEnabled = true;

	private GameConfig() {}
}
