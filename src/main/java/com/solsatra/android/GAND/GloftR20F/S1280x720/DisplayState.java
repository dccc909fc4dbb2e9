/*
 * Holds program-wide settings as public static, non-final fields with default values. Any class
 * can reassign them at runtime, and every reader sees the change on its next read; nothing
 * synchronizes access. GlRenderer.onDrawFrame reads clearColorBuffer to decide whether to clear
 * the buffers before a frame. ItemFactory.formatPrice reads priceLookupEnabled to decide whether
 * an item's price point is looked up.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class DisplayState {

    /**
     * The defaults here are 1280 by 720; any code may overwrite the two fields independently.
     */
    public static int screenWidth = 1280;
    public static int screenHeight = 720;
    public static boolean showFps = true;
    public static boolean useVsync = true;
    public static boolean fullscreenMode = true;
    public static boolean lowMemoryMode = false;
    public static boolean hapticFeedback = true;
    public static boolean soundEffects = true;
    public static boolean dynamicShadows = true;
    public static boolean experimentalRender = false;
    public static boolean networkDebug = false;
    public static boolean textureFiltering = true;
    /** Textures upload in 16-bit colour (Graphics.getTextureQuality picks the packing). */
    public static boolean reducedColorTextures = false;
    /**
     * Stays at 25 until some code assigns a different value.
     */
    public static int maxFrameSkip = 25;
    public static boolean shadowsEnabled = true;
    public static boolean particlesEnabled = false;
    public static boolean reflectionsEnabled = false;
    /**
     * 2000 ms is two seconds.
     */
    public static int loadTimeoutMs = 2000;
    public static boolean tutorialEnabled = false;
    public static boolean autoSave = true;
    public static boolean cheatsEnabled = false;
    public static boolean vibrateOnHit = true;
    /**
     * Read by Graphics.onDrawFrame every frame. When false, the buffers keep the previous
     * frame's content.
     */
    public static boolean clearColorBuffer = true;
    public static boolean wireframeMode = false;
    public static boolean profilerEnabled = false;
    public static boolean logToFile = false;
    public static int logLevel = 1;
    public static boolean trialMode = false;
    public static boolean hudVisible = true;
    public static boolean minimapEnabled = false;
    public static int maxPlayers = 20;
    /**
     * The eight key codes from keyBack to keyFire are the distinct values -1 to -8, so a code maps
     * back to exactly one of these fields.
     */
    public static int keyBack       = -6;
    public static int keyMenu       = -7;
    public static int keySoftLeft   = -5;
    public static int keyUp         = -1;
    public static int keyDown       = -2;
    public static int keyLeft       = -3;
    public static int keyRight      = -4;
    public static int keyFire       = -8;
    public static boolean touchInvert = false;
    /**
     * The X and Y sensitivities are separate fields; changing one leaves the other at its default
     * of 8.
     */
    public static int touchSensitivityX = 8;
    public static int touchSensitivityY = 8;
    public static boolean accelerometerEnabled = true;
    public static boolean gyroEnabled = true;
    public static int volumeDefault = 110;
    public static int fadeSteps = 11;
    public static boolean pauseOnFocusLoss = false;
    public static boolean autoRotate = true;
    /**
     * retryCount and maxRetries are separate fields that both start at 10; assigning one does not
     * change the other.
     */
    public static int retryCount = 10;
    public static int maxRetries = 10;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean menuMusic = false;
    public static int textureSize = 256;
    public static boolean anisotropic = false;
    public static boolean textureAA = false;
    public static boolean cacheModelBounds = false;
    public static boolean scaleSmooth = true;
    /**
     * At 30 frames per second one frame lasts about 33.3 ms.
     */
    public static int fpsTarget = 30;
    public static boolean drawFinishedAnims = true;
    public static boolean demoMode = false;
    public static int brightness = 70;
    /**
     * 4 * 1024 * 1024 evaluates to 4,194,304.
     */
    public static int heapLimit = 4 * 1024 * 1024; // default 4MB
    public static boolean cacheEnabled = true;
    public static int colorDepth = 16;
    public static boolean widescreen = false;
    public static boolean pushNotifications = true;
    public static boolean achievementsEnabled = true;
    public static boolean leaderboardsEnabled = false;
    public static boolean cloudSave = false;
    public static boolean betaFeatures = false;
    public static boolean showTutorialHints = false;
    public static boolean skipIntro = false;
    public static boolean developerMenu = false;
    public static boolean invincibleMode = false;
    public static boolean rememberLogin = true;
    /**
     * 3500 ms is three and a half seconds.
     */
    public static int splashDelayMs = 3500;
    public static boolean adsEnabled = true;
    public static boolean soundOnPause = true;
    /**
     * sessionTimeoutMs and pingIntervalMs both default to 30000 ms, which is thirty seconds.
     */
    public static int sessionTimeoutMs = 30000;
    public static boolean offlineOnly = false;
    public static boolean controllerPort = true;
    public static boolean multiplayerEnabled = false;
    public static int defaultMode = 2;
    public static int defaultProfile = 1;
    public static int pingIntervalMs = 30000;
    public static boolean rewardsEnabled = true;
    public static boolean onlineMode = false;
    public static int chatLimit = 20;
    public static boolean spectatorMode = false;
    public static boolean replayEnabled = false;
    public static boolean screenshotEnabled = false;
    public static int packetBufferSize = 500;
    public static int reconnectAttempts = 5;
    public static int colorDebug = 0x00FF00;
    /**
     * Zero means no bit is set.
     */
    public static int debugFlags = 0x0;
    public static boolean godMode = false;
    public static boolean noClip = false;
    public static boolean freeCamera = false;
    public static boolean wireTrace = false;
    public static int hudScale = 10;
    public static boolean renderStats = false;
    /**
     * When true, ItemFactory.formatPrice asks IAPLib.GetPricePoint(0, id) for the item's price
     * point and passes it to IAPLib.getFlowText. When false, it passes 0 instead and skips the
     * lookup.
     */
    public static boolean priceLookupEnabled = true;
    public static boolean measureMemory = false;
    public static boolean audioDSP = false;
    public static boolean vibrationEnabled = true;
    public static boolean vibrateOnPause = true;
    public static boolean menuSounds = true;
    public static boolean hintsEnabled = true;
    public static boolean subtitlesEnabled = true;
    public static boolean debugOverlay = false;
    public static boolean telemetryEnabled = false;
    /**
     * Read by ConfigManager: the user profile is started with the config; when false the config
     * waits until something else calls ConfigManager.signalFinished().
     */
    public static boolean ready = true;
}
