/*
 * Holds the screen layout as static fields whose initial values form the 1280x720 layout.
 * detectScreen reads the display size and, for smaller screens, lets another layout overwrite
 * these fields: ScreenConfigA when the smaller side is below 480 pixels, a_2 for other screens of
 * at most 786432 pixels. It then derives screenScale from designWidth and calls Constants.update.
 * Any field read before detectScreen runs still holds its 1280x720 value.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenConstants {
    public static String configFile = "config.data";
    /**
     * The width the layouts are scaled against; screenScale is designWidth divided by this value.
     */
    public static int baseWidth = 1280;
    public static int baseHeight = 720;
    /**
     * The active layout's size; ScreenConfigA.update sets it to 480x320.
     */
    public static int designWidth = 1280;
    public static int designHeight = 720;
    /**
     * tileScale is computed from this value only once, at class load, so any layout that changes
     * tileWidth must set tileScale again, as ScreenConfigA.update does.
     */
    public static int tileWidth = 128;
    public static int tileHeight = 128;
    public static int offsetV = 0;
    public static int offsetW = 0;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int offsetZ = 0;
    public static int offsetA = 0;
    public static int offsetB = 0;
    public static int offsetC = 0;
    public static int offsetD = 0;
    public static int offsetE = 0;
    public static int offsetF = 0;
    public static int layoutFlagB = -3;
    public static int layoutFlagA = 0;
    public static int layoutFlagC = -2;
    public static int layoutFlagD = -1;
    public static int layoutFlagE = 1;
    public static int layoutFlagF = 2;
    public static int menuWidth = 70;
    public static int menuHeight = 64;
    public static int spanA = 15;
    public static int spanB = 0;
    public static int cursorStep = 25;
    public static int startOffset = 0;
    public static int listWidth = 430;
    public static int listMargin = 20;
    public static int minOffsetA = 0;
    public static int minOffsetB = 0;
    public static int panelWidth = 450;
    public static int panelHeight = 40;
    public static int iconAreaWidth = 416;
    public static int iconAreaHeight = 101;
    public static int iconAreaSpan = 135;
    public static int leftSlideLimit = -200;
    public static int rightSlideLimit = 200;
    public static int topSlideLimit = -105;
    public static int slideOffsetA = -35;
    public static int slideOffsetB = -65;
    public static int scrollRange = 550;
    public static int scrollStep = 7;
    public static int fieldZeroA = 0;
    public static int fieldZeroB = 0;
    public static int fieldThree = 3;
    public static int fieldZeroC = 0;
    /**
     * The display's two sides, 0 until detectScreen runs; after its swap, screenShortSide holds
     * the larger side and screenLongSide the smaller one.
     */
    public static int screenShortSide = 0;
    public static int screenLongSide = 0;
    public static float screenScale = 1.0F;
    /**
     * Static fields initialise in order, so tileWidth is already 128 here and this gives 100 / 128
     * = 0.78125.
     */
    public static float tileScale = 100.0F / ScreenConstants.tileWidth;
    public static float hudScale = 1.0F;
    public static int startX = 0;
    public static int startY = 0;
    public static int fieldZeroD = 0;
    public static int cursorMinX = 0;
    public static int cursorMinY = 0;
    /**
     * The left offset that centres the layout; it stays 0 until ScreenConfigA.update sets it.
     */
    public static int screenLeftBase = 0;
    public static int screenOffsetY = 0;
    public static int bannerHeight = 30;
    public static int bannerMargin = 20;
    public static int textGap = 48;
    public static int textSpan = 61;
    public static int zeroC = 0;
    public static int iconOffset = 0;
    public static int iconSize = 108;
    public static int iconRow = 83;
    public static int iconRowB = 84;
    public static int iconRowC = 80;
    public static int iconRowD = 92;
    public static int iconRowE = 80;
    public static int iconRowF = 81;
    public static int iconRowG = 80;
    public static int iconRowH = 80;
    public static int iconRowI = 81;
    public static int iconRowJ = 87;
    public static int iconRowOffset = -101;
    public static int iconRowK = 80;
    public static int cursorOffset = 5;
    public static int hudMarginTop = 30;
    public static int cursorBase = 0;
    public static int panelBottom = 370;
    public static int cursorSpan = 30;
    public static int cursorLeft = 180;
    public static int cursorRight = 450;
    public static int cursorBottom = 450;
    public static int cursorHeight = 30;
    public static int cursorSmall = 12;
    public static int touchOffsetB = -200;
    public static int touchOffsetA = -130;
    public static int touchOffsetC = 40;
    public static int touchOffsetD = 30;
    public static int touchOffsetE = 20;
    public static int touchInset = -5;
    public static int touchShift = 0;
    public static int touchSpan = 90;
    public static int touchExtent = 30;
    public static int touchHeight = 15;
    public static int touchHeightSmall = 13;
    public static int touchWidthA = 30;
    public static int touchWidthB = 30;
    public static int touchOffsetF = 10;
    public static int touchMargin = 5;
    public static int touchFlag = 0;
    public static int touchBias = -4;
    public static int touchZero = 0;
    public static int touchZeroB = 0;
    public static int touchSteps = 6;
    public static int touchRadius = 50;
    public static int touchIndex = 0;
    /** Extra clip height above and below a text box, for the scripts whose marks stand out of the line. */
    public static int clipPadding = 10;
    /** The margin a text box's clip keeps above and below its text. */
    public static int textPadding = 10;
    /** The gap between a text and the icon placed beside it. */
    public static int iconGap = 10;
    /** How far a touch moves along a list before it drags the list rather than taps. */
    public static int dragThreshold = 20;

    public static void detectScreen() {
        // The metrics come from the system resources, so they describe the whole display.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        ScreenConstants.screenShortSide = metrics.widthPixels;
        ScreenConstants.screenLongSide = metrics.heightPixels;
        new StringBuffer("Screen WH real ").append(ScreenConstants.screenShortSide).append("x").append(ScreenConstants.screenLongSide);
        // The swap makes the checks below see the same sides whichever way the device is held.
        if (ScreenConstants.screenShortSide < ScreenConstants.screenLongSide) {
            int temp = ScreenConstants.screenLongSide;
            ScreenConstants.screenLongSide = ScreenConstants.screenShortSide;
            ScreenConstants.screenShortSide = temp;
        }
        // This uses the designHeight in force at this point, 720 by default, so a height of 720
        // gives 0. ScreenConfigA.update later overwrites it.
        ScreenConstants.screenOffsetY = Clock.getHeight() - ScreenConstants.designHeight >> 1;
        // A smaller side below 480 picks the 480x320 layout; its update runs before applyQuality.
        if (ScreenConstants.screenLongSide < 480) {
            ScreenConfigA.update();
            ScreenConfigA.applyQuality();
        } else if (ScreenConstants.screenShortSide * ScreenConstants.screenLongSide <= 786432) {
            android.support.a.a_2.update();
            android.support.a.a_2.d();
        }
        // Multiplying by 1.0F first makes this a float division: the default 1280 / 1280 gives
        // 1.0, and the 480x320 layout gives 480 / 1280 = 0.375.
        ScreenConstants.screenScale = 1.0F * ScreenConstants.designWidth / ScreenConstants.baseWidth;
        Constants.update();
        new StringBuffer("CMNR Screen WH ").append(ScreenConstants.designWidth).append("x").append(ScreenConstants.designHeight).append(" k_SCALE ").append(ScreenConstants.screenScale);
    }

    /** Per-screen nudges of the list columns and logos; 0 at the base size. */
    public static int logoOffset = 0;
    public static int rightColumnShift = 0;
    public static int unitWidth = 0;
    /** The list icon nudge of the sale and after-match lists (as unitWidth is the player list's). */
    public static int unitSize = 0;
    /** The logo nudge of the team pick screen (layout 58). */
    public static int upOffset = 0;
}
