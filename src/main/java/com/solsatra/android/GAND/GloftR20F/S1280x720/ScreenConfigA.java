/*
 * Sets up the 480x320 layout that ScreenConstants.detectScreen picks for small screens. update
 * overwrites the ScreenConstants fields with this layout's sizes, and applyQuality sets
 * GameConfig's limits, timeouts and cache size. Fields that update does not touch, such as
 * baseWidth, keep their ScreenConstants defaults.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScreenConfigA {
    /**
     * The value used for both GameConfig limits, indexed by Resources2.performanceTier; tiers 0 to
     * 3 give 3, 4, 5 and 5, and any other tier throws ArrayIndexOutOfBoundsException in
     * applyQuality.
     */
    private static int[] levelParams = {3, 4, 5, 5};

    public static void applyQuality() {
        GameConfig.primaryLimit = 3;
        GameConfig.secondaryLimit = 3;
        // 1048576 bytes is 1 MiB; it is halved to 524288 when GameState.lowMemory is set.
        GameConfig.cacheBytes = 1048576;
        GameConfig.primaryTimeout = 15000;
        GameConfig.secondaryTimeout = 15000;
        // Replaces both limits set just above; tier 1, for example, gives 4 for each.
        GameConfig.secondaryLimit = GameConfig.primaryLimit = levelParams[Resources2.performanceTier];
        if (GameState.lowMemory) {
            GameConfig.cacheBytes = 524288;
        }
    }

    public static void update() {
        ScreenConstants.designWidth = 480;
        ScreenConstants.designHeight = 320;
        ScreenConstants.tileWidth = 32;
        ScreenConstants.tileHeight = 32;
        ScreenConstants.offsetV = -3;
        ScreenConstants.offsetW = 0;
        ScreenConstants.offsetX = 0;
        ScreenConstants.offsetY = 0;
        ScreenConstants.offsetZ = 0;
        ScreenConstants.offsetA = 0;
        ScreenConstants.offsetB = 0;
        ScreenConstants.offsetC = 0;
        ScreenConstants.offsetD = 0;
        ScreenConstants.fieldZeroC = 0;
        ScreenConstants.offsetE = 0;
        ScreenConstants.offsetF = 0;
        ScreenConstants.layoutFlagB = -1;
        ScreenConstants.layoutFlagA = 1;
        ScreenConstants.layoutFlagC = 0;
        ScreenConstants.layoutFlagD = 0;
        ScreenConstants.layoutFlagE = 0;
        ScreenConstants.layoutFlagF = 0;
        // tileScale depends on tileWidth, so it is recomputed here after tileWidth changes: 39 /
        // 32 gives 1.21875.
        ScreenConstants.tileScale = 39.0F / ScreenConstants.tileWidth;
        ScreenConstants.menuWidth = 100;
        ScreenConstants.menuHeight = 100;
        ScreenConstants.spanA = 4;
        ScreenConstants.spanB = 10;
        ScreenConstants.startY = 1;
        ScreenConstants.fieldZeroD = 1;
        ScreenConstants.cursorStep = 10;
        ScreenConstants.cursorMinX = 300;
        ScreenConstants.cursorMinY = 0;
        ScreenConstants.hudScale = 0.4F;
        ScreenConstants.startX = -15;
        ScreenConstants.panelWidth = 185;
        ScreenConstants.panelHeight = 25;
        ScreenConstants.leftSlideLimit = -65;
        ScreenConstants.rightSlideLimit = 70;
        ScreenConstants.topSlideLimit = -40;
        // Subtraction binds before the shift, so this halves the spare width: a width of 800 gives
        // (800 - 480) >> 1 = 160, and a screen narrower than 480 gives a negative offset.
        ScreenConstants.screenLeftBase = Clock.getWidth() - ScreenConstants.designWidth >> 1;
        // Half the spare height plus 3: a height of 480 gives 80 + 3 = 83. This replaces the value
        // detectScreen set before calling update.
        ScreenConstants.screenOffsetY = (Clock.getHeight() - ScreenConstants.designHeight >> 1) + 3;
        ScreenConstants.bannerHeight = 13;
        ScreenConstants.bannerMargin = 7;
        ScreenConstants.textGap = 20;
        ScreenConstants.textSpan = 25;
        // This layout's config file name, replacing the default "config.data".
        ScreenConstants.configFile = "config_480x320.data";
        ScreenConstants.startOffset = 0;
        ScreenConstants.listWidth = 174;
        ScreenConstants.listMargin = 20;
        ScreenConstants.minOffsetA = 50;
        ScreenConstants.minOffsetB = 39;
        ScreenConstants.iconOffset = -2;
        ScreenConstants.hudMarginTop = 16;
        ScreenConstants.iconSize = 41;
        ScreenConstants.iconRow = 31;
        ScreenConstants.iconRowB = 32;
        ScreenConstants.iconRowC = 30;
        ScreenConstants.iconRowD = 35;
        ScreenConstants.iconRowE = 30;
        ScreenConstants.iconRowF = 31;
        ScreenConstants.iconRowG = 30;
        ScreenConstants.iconRowH = 30;
        ScreenConstants.iconRowI = 31;
        ScreenConstants.iconRowJ = 33;
        ScreenConstants.iconRowOffset = -36;
        ScreenConstants.iconRowK = 30;
        ScreenConstants.cursorOffset = 2;
        ScreenConstants.cursorSpan = 1;
        ScreenConstants.cursorLeft = 120;
        ScreenConstants.cursorRight = 187;
        ScreenConstants.cursorBottom = 177;
        ScreenConstants.cursorHeight = 12;
        ScreenConstants.cursorSmall = 12;
        ScreenConstants.touchOffsetA = -69;
        ScreenConstants.touchOffsetA = -60;
        ScreenConstants.touchShift = 0;
        ScreenConstants.touchFlag = 2;
        ScreenConstants.touchBias = 0;
        ScreenConstants.panelBottom = 130;
        ScreenConstants.scrollStep = -5;
        ScreenConstants.scrollRange = 200;
        ScreenConstants.fieldZeroB = 5;
        ScreenConstants.touchOffsetB = -80;
        ScreenConstants.touchSpan = 90;
        ScreenConstants.touchInset = -10;
        ScreenConstants.touchIndex = 6;
        ScreenConstants.touchExtent = 15;
        ScreenConstants.touchHeight = 5;
        ScreenConstants.touchHeightSmall = 10;
        ScreenConstants.touchWidthA = 15;
        ScreenConstants.touchWidthB = 15;
        ScreenConstants.iconAreaWidth = 152;
        ScreenConstants.iconAreaHeight = 35;
        ScreenConstants.iconAreaSpan = 46;
        ScreenConstants.slideOffsetA = -15;
        ScreenConstants.slideOffsetB = -22;
    }
}
