package com.solsatra.android.wrapper;

/**
 * The wrapper's configuration, set by the launcher before the game starts.
 */
public final class GameConfig
{
	/** "sensorLandscape" or "portrait". */
	public static String screenOrientation = "sensorLandscape";
	public static boolean useSensorLandscape;
	/** Virtual screen fitted to the device along one axis or along both (ScreenAdapter's tables). */
	public static boolean useSingleAxisAutoAlign;
	public static boolean useMultipleAxisAutoAlign;
	/** Measure the screen with its system bars. */
	public static boolean useRealScreenSize;
	public static boolean pauseOnFocusLoss;
	public static boolean useMultitouch;
	public static boolean useVirtualKeypad;
	public static boolean useFullScreen;
	public static boolean useSoftMenu;
	public static boolean useAdsBanner;
	public static String SYSTEM;
	public static boolean debugBuild;
	public static int screenMode;
	public static boolean useTemplateImages;
	public static int textWriterMode;
	public static boolean useLargeFont;
	public static boolean useSmallFont;
	public static boolean useBoldFont;
	public static int screenOffsetX;
	public static int screenOffsetY;
	public static boolean isKitKatOrLater;
	/** Argument the game was started with, if any. */
	public static String startArgument;
	public static String startValue;
	public static boolean hasStartArgument;
}
