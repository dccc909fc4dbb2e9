/*
 * Chooses which of a game package's activities to start and works out the canvas size, scale and
 * offsets it should use for the current screen, then starts it. launchGame measures the display,
 * rotates the measured size to the configured orientation, flags some resolutions and models, and
 * gathers candidate activities. It then asks getGameModule for an index, which tries an exact fit,
 * then the auto-align lookup tables or fitToCanvas, then the entry covering the most screen area.
 * All state is static and shared between these methods, so the constructor must have stored the
 * activity and package before launchGame runs.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.ai;
import javax.microedition.lcdui.d;
import javax.microedition.midlet.MIDlet;

/**
 * Every field and helper is static, so creating an instance only serves to store the constructor
 * arguments where launchGame and its helpers read them.
 */
public final class ScreenAdapter {
    private static Activity activity;
    private static String gamePackage;
    /**
     * Largest difference between the two axis scale factors that getGameModule's first pass leaves
     * alone; a larger difference is evened out to the smaller factor. The constructor sets it back
     * to 0.01.
     */
    static float ratioTolerance = 0.01f;
    /**
     * Logical size given to the single default activity when MIDlet.bZL is false, so that entry is
     * sized by these values instead of by parsing its class name.
     */
    public static int defaultWidth = 800;
    public static int defaultHeight = 480;
    /**
     * Appended after gamePackage and a dot to build the class name of that single default
     * activity.
     */
    public static String gameClassSuffix = "";
    // Rows: screen width, screen height, canvas width, canvas height, scale, unused, unused
    private static float[][] multiAxisPortraitSizes = new float[][]{{480.0f, 800.0f, 480.0f, 800.0f, 1.0f, 0.0f, 0.0f}, {480.0f, 854.0f, 480.0f, 854.0f, 1.0f, 0.0f, 0.0f}, {480.0f, 782.0f, 490.0f, 800.0f, 0.98f, 0.0f, 0.0f}, {540.0f, 960.0f, 500.0f, 888.0f, 1.08f, 0.0f, 0.0f}, {540.0f, 888.0f, 540.0f, 888.0f, 1.0f, 0.0f, 0.0f}, {600.0f, 1024.0f, 480.0f, 820.0f, 1.25f, 0.0f, 0.0f}, {600.0f, 976.0f, 546.0f, 888.0f, 1.1f, 0.0f, 0.0f}, {600.0f, 1004.0f, 480.0f, 803.0f, 1.25f, 0.0f, 0.0f}, {768.0f, 1024.0f, 600.0f, 800.0f, 1.28f, 0.0f, 0.0f}, {768.0f, 976.0f, 630.0f, 800.0f, 1.22f, 0.0f, 0.0f}, {720.0f, 1280.0f, 720.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {720.0f, 1184.0f, 783.0f, 1280.0f, 0.92f, 0.0f, 0.0f}, {720.0f, 1208.0f, 766.0f, 1280.0f, 0.94f, 0.0f, 0.0f}, {720.0f, 1496.0f, 720.0f, 1400.0f, 1.0f, 0.0f, 0.0f}, {768.0f, 1280.0f, 768.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {768.0f, 1184.0f, 835.0f, 1280.0f, 0.92f, 0.0f, 0.0f}, {768.0f, 1366.0f, 720.0f, 1280.0f, 1.07f, 0.0f, 0.0f}, {800.0f, 1280.0f, 800.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {800.0f, 1216.0f, 843.0f, 1280.0f, 0.95f, 0.0f, 0.0f}, {800.0f, 1232.0f, 825.0f, 1280.0f, 0.97f, 0.0f, 0.0f}, {800.0f, 1205.0f, 853.0f, 1280.0f, 0.94f, 0.0f, 0.0f}, {960.0f, 1280.0f, 853.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {900.0f, 1440.0f, 800.0f, 1280.0f, 1.13f, 0.0f, 0.0f}, {900.0f, 1356.0f, 850.0f, 1280.0f, 1.06f, 0.0f, 0.0f}, {900.0f, 1368.0f, 842.0f, 1280.0f, 1.07f, 0.0f, 0.0f}, {1080.0f, 1920.0f, 720.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1080.0f, 2240.0f, 720.0f, 1440.0f, 1.6f, 0.0f, 0.0f}, {1080.0f, 2280.0f, 720.0f, 1440.0f, 1.5f, 0.0f, 0.0f}, {1080.0f, 1776.0f, 777.0f, 1280.0f, 1.39f, 0.0f, 0.0f}, {1080.0f, 1824.0f, 756.0f, 1280.0f, 1.43f, 0.0f, 0.0f}, {1080.0f, 1800.0f, 768.0f, 1280.0f, 1.41f, 0.0f, 0.0f}, {1200.0f, 1920.0f, 800.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1200.0f, 1824.0f, 840.0f, 1280.0f, 1.43f, 0.0f, 0.0f}, {1200.0f, 1848.0f, 830.0f, 1280.0f, 1.45f, 0.0f, 0.0f}, {1280.0f, 1920.0f, 854.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1280.0f, 1836.0f, 853.0f, 1280.0f, 1.44f, 0.0f, 0.0f}, {1536.0f, 2048.0f, 854.0f, 1280.0f, 1.6f, 0.0f, 0.0f}, {1440.0f, 2560.0f, 720.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 2392.0f, 771.0f, 1280.0f, 1.87f, 0.0f, 0.0f}, {1440.0f, 2880.0f, 720.0f, 1440.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 2960.0f, 720.0f, 1480.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 3040.0f, 720.0f, 1400.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 3120.0f, 720.0f, 1480.0f, 2.0f, 0.0f, 0.0f}, {1532.0f, 2560.0f, 766.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1600.0f, 2560.0f, 800.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1600.0f, 2464.0f, 830.0f, 1280.0f, 1.93f, 0.0f, 0.0f}, {2160.0f, 3840.0f, 720.0f, 1280.0f, 3.0f, 0.0f, 0.0f}};
    /**
     * Same column layout as the table above; only the first four columns are read, with the first
     * two matched exactly against viewWidth and viewHeight. Several rows differ from the
     * multi-axis table, e.g. 540x960 gives a 480x854 canvas here but 500x888 there.
     */
    private static float[][] singleAxisPortraitSizes = new float[][]{{480.0f, 800.0f, 480.0f, 800.0f, 1.0f, 0.0f, 0.0f}, {480.0f, 854.0f, 480.0f, 854.0f, 1.0f, 0.0f, 0.0f}, {480.0f, 782.0f, 480.0f, 800.0f, 0.98f, 0.0f, 0.0f}, {540.0f, 960.0f, 480.0f, 854.0f, 1.13f, 0.0f, 0.0f}, {540.0f, 888.0f, 480.0f, 800.0f, 1.11f, 0.0f, 0.0f}, {600.0f, 1024.0f, 480.0f, 820.0f, 1.25f, 0.0f, 0.0f}, {600.0f, 976.0f, 480.0f, 800.0f, 1.22f, 0.0f, 0.0f}, {600.0f, 1004.0f, 480.0f, 804.0f, 1.25f, 0.0f, 0.0f}, {768.0f, 1024.0f, 480.0f, 800.0f, 1.28f, 0.0f, 0.0f}, {768.0f, 976.0f, 480.0f, 800.0f, 1.22f, 0.0f, 0.0f}, {720.0f, 1280.0f, 720.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {720.0f, 1184.0f, 783.0f, 1280.0f, 0.92f, 0.0f, 0.0f}, {720.0f, 1208.0f, 766.0f, 1280.0f, 0.94f, 0.0f, 0.0f}, {720.0f, 1496.0f, 720.0f, 1400.0f, 1.0f, 0.0f, 0.0f}, {768.0f, 1280.0f, 768.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {768.0f, 1184.0f, 835.0f, 1280.0f, 0.92f, 0.0f, 0.0f}, {768.0f, 1366.0f, 720.0f, 1280.0f, 1.07f, 0.0f, 0.0f}, {800.0f, 1280.0f, 800.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {800.0f, 1216.0f, 843.0f, 1280.0f, 0.95f, 0.0f, 0.0f}, {800.0f, 1232.0f, 825.0f, 1280.0f, 0.97f, 0.0f, 0.0f}, {800.0f, 1205.0f, 853.0f, 1280.0f, 0.94f, 0.0f, 0.0f}, {960.0f, 1280.0f, 853.0f, 1280.0f, 1.0f, 0.0f, 0.0f}, {900.0f, 1440.0f, 800.0f, 1280.0f, 1.13f, 0.0f, 0.0f}, {900.0f, 1356.0f, 850.0f, 1280.0f, 1.06f, 0.0f, 0.0f}, {900.0f, 1368.0f, 842.0f, 1280.0f, 1.07f, 0.0f, 0.0f}, {1080.0f, 1920.0f, 720.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1080.0f, 2240.0f, 720.0f, 1440.0f, 1.6f, 0.0f, 0.0f}, {1080.0f, 2280.0f, 720.0f, 1440.0f, 1.5f, 0.0f, 0.0f}, {1080.0f, 1776.0f, 777.0f, 1280.0f, 1.39f, 0.0f, 0.0f}, {1080.0f, 1824.0f, 756.0f, 1280.0f, 1.43f, 0.0f, 0.0f}, {1080.0f, 1800.0f, 768.0f, 1280.0f, 1.41f, 0.0f, 0.0f}, {1200.0f, 1920.0f, 800.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1200.0f, 1824.0f, 840.0f, 1280.0f, 1.43f, 0.0f, 0.0f}, {1200.0f, 1848.0f, 830.0f, 1280.0f, 1.45f, 0.0f, 0.0f}, {1280.0f, 1920.0f, 854.0f, 1280.0f, 1.5f, 0.0f, 0.0f}, {1280.0f, 1836.0f, 853.0f, 1280.0f, 1.44f, 0.0f, 0.0f}, {1536.0f, 2048.0f, 854.0f, 1280.0f, 1.6f, 0.0f, 0.0f}, {1440.0f, 2560.0f, 720.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 2392.0f, 771.0f, 1280.0f, 1.87f, 0.0f, 0.0f}, {1440.0f, 2880.0f, 720.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 2960.0f, 720.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 3040.0f, 720.0f, 1480.0f, 2.0f, 0.0f, 0.0f}, {1440.0f, 3120.0f, 720.0f, 1480.0f, 2.0f, 0.0f, 0.0f}, {1532.0f, 2560.0f, 766.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1600.0f, 2560.0f, 800.0f, 1280.0f, 2.0f, 0.0f, 0.0f}, {1600.0f, 2464.0f, 830.0f, 1280.0f, 1.93f, 0.0f, 0.0f}, {2160.0f, 3840.0f, 720.0f, 1280.0f, 3.0f, 0.0f, 0.0f}};
    /**
     * Landscape rows (width greater than height), searched only when viewWidth exceeds viewHeight
     * and the multiple-axis auto-align flag is set.
     */
    private static float[][] multiAxisLandscapeSizes = new float[][]{{800.0f, 480.0f, 800.0f, 480.0f, 1.0f, 0.0f, 0.0f}, {854.0f, 480.0f, 854.0f, 480.0f, 1.0f, 0.0f, 0.0f}, {791.0f, 480.0f, 800.0f, 485.0f, 0.99f, 0.0f, 0.0f}, {960.0f, 540.0f, 888.0f, 500.0f, 1.08f, 0.0f, 0.0f}, {897.0f, 540.0f, 800.0f, 480.0f, 1.125f, 0.0f, 0.0f}, {1024.0f, 600.0f, 820.0f, 480.0f, 1.25f, 0.0f, 0.0f}, {1024.0f, 552.0f, 888.0f, 480.0f, 1.15f, 0.0f, 0.0f}, {1024.0f, 580.0f, 847.0f, 480.0f, 1.21f, 0.0f, 0.0f}, {1024.0f, 768.0f, 800.0f, 600.0f, 1.28f, 0.0f, 0.0f}, {1024.0f, 720.0f, 853.0f, 600.0f, 1.2f, 0.0f, 0.0f}, {1280.0f, 720.0f, 1280.0f, 720.0f, 1.0f, 0.0f, 0.0f}, {1196.0f, 720.0f, 1280.0f, 775.0f, 0.93f, 0.0f, 0.0f}, {1217.0f, 720.0f, 1280.0f, 758.0f, 0.95f, 0.0f, 0.0f}, {1202.0f, 720.0f, 1280.0f, 766.0f, 0.94f, 0.0f, 0.0f}, {1280.0f, 768.0f, 1280.0f, 768.0f, 1.0f, 0.0f, 0.0f}, {1196.0f, 768.0f, 1280.0f, 826.0f, 0.93f, 0.0f, 0.0f}, {1280.0f, 800.0f, 1280.0f, 800.0f, 1.0f, 0.0f, 0.0f}, {1280.0f, 736.0f, 1280.0f, 736.0f, 1.0f, 0.0f, 0.0f}, {1216.0f, 800.0f, 1280.0f, 843.0f, 0.95f, 0.0f, 0.0f}, {1280.0f, 752.0f, 1280.0f, 752.0f, 1.0f, 0.0f, 0.0f}, {1280.0f, 960.0f, 1280.0f, 960.0f, 1.0f, 0.0f, 0.0f}, {1366.0f, 768.0f, 1280.0f, 720.0f, 1.07f, 0.0f, 0.0f}, {1440.0f, 900.0f, 1280.0f, 800.0f, 1.13f, 0.0f, 0.0f}, {1440.0f, 816.0f, 1280.0f, 724.0f, 1.13f, 0.0f, 0.0f}, {1440.0f, 828.0f, 1280.0f, 736.0f, 1.13f, 0.0f, 0.0f}, {1496.0f, 720.0f, 1400.0f, 720.0f, 1.0f, 0.0f, 0.0f}, {1920.0f, 1080.0f, 1280.0f, 720.0f, 1.5f, 0.0f, 0.0f}, {1794.0f, 1080.0f, 1280.0f, 768.0f, 1.41f, 0.0f, 0.0f}, {1836.0f, 1080.0f, 1280.0f, 752.0f, 1.44f, 0.0f, 0.0f}, {1920.0f, 1200.0f, 1280.0f, 800.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1104.0f, 1280.0f, 736.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1128.0f, 1280.0f, 752.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1280.0f, 1280.0f, 854.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1196.0f, 1280.0f, 798.0f, 1.5f, 0.0f, 0.0f}, {2048.0f, 1536.0f, 1280.0f, 960.0f, 1.6f, 0.0f, 0.0f}, {2240.0f, 1080.0f, 1280.0f, 720.0f, 1.6f, 0.0f, 0.0f}, {2280.0f, 1080.0f, 1366.0f, 720.0f, 1.6f, 0.0f, 0.0f}, {2560.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {2392.0f, 1440.0f, 1280.0f, 771.0f, 1.87f, 0.0f, 0.0f}, {2560.0f, 1532.0f, 1280.0f, 766.0f, 2.0f, 0.0f, 0.0f}, {2560.0f, 1600.0f, 1280.0f, 800.0f, 2.0f, 0.0f, 0.0f}, {2560.0f, 1504.0f, 1280.0f, 752.0f, 2.0f, 0.0f, 0.0f}, {2880.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {2960.0f, 1440.0f, 1480.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3040.0f, 1440.0f, 1400.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3120.0f, 1440.0f, 1480.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3840.0f, 2160.0f, 1280.0f, 720.0f, 3.0f, 0.0f, 0.0f}};
    /**
     * Landscape rows used by the single-axis lookup; it is searched before the multi-axis table
     * when both flags are set.
     */
    private static float[][] singleAxisLandscapeSizes = new float[][]{{800.0f, 480.0f, 800.0f, 480.0f, 1.0f, 0.0f, 0.0f}, {854.0f, 480.0f, 854.0f, 480.0f, 1.0f, 0.0f, 0.0f}, {791.0f, 480.0f, 800.0f, 480.0f, 0.99f, 0.0f, 0.0f}, {960.0f, 540.0f, 854.0f, 480.0f, 1.13f, 0.0f, 0.0f}, {897.0f, 540.0f, 800.0f, 480.0f, 1.125f, 0.0f, 0.0f}, {1024.0f, 600.0f, 820.0f, 480.0f, 1.25f, 0.0f, 0.0f}, {1024.0f, 552.0f, 854.0f, 480.0f, 1.15f, 0.0f, 0.0f}, {1024.0f, 580.0f, 847.0f, 480.0f, 1.21f, 0.0f, 0.0f}, {1024.0f, 768.0f, 800.0f, 480.0f, 1.28f, 0.0f, 0.0f}, {1024.0f, 720.0f, 800.0f, 480.0f, 1.28f, 0.0f, 0.0f}, {1280.0f, 720.0f, 1280.0f, 720.0f, 1.0f, 0.0f, 0.0f}, {1196.0f, 720.0f, 1280.0f, 775.0f, 0.93f, 0.0f, 0.0f}, {1217.0f, 720.0f, 1280.0f, 758.0f, 0.95f, 0.0f, 0.0f}, {1202.0f, 720.0f, 1280.0f, 766.0f, 0.94f, 0.0f, 0.0f}, {1280.0f, 768.0f, 1280.0f, 768.0f, 1.0f, 0.0f, 0.0f}, {1196.0f, 768.0f, 1280.0f, 826.0f, 0.93f, 0.0f, 0.0f}, {1280.0f, 800.0f, 1280.0f, 800.0f, 1.0f, 0.0f, 0.0f}, {1280.0f, 736.0f, 1280.0f, 736.0f, 1.0f, 0.0f, 0.0f}, {1216.0f, 800.0f, 1280.0f, 843.0f, 0.95f, 0.0f, 0.0f}, {1280.0f, 752.0f, 1280.0f, 752.0f, 1.0f, 0.0f, 0.0f}, {1280.0f, 960.0f, 1280.0f, 853.0f, 1.0f, 0.0f, 0.0f}, {1366.0f, 768.0f, 1280.0f, 720.0f, 1.07f, 0.0f, 0.0f}, {1440.0f, 900.0f, 1280.0f, 800.0f, 1.13f, 0.0f, 0.0f}, {1440.0f, 816.0f, 1280.0f, 724.0f, 1.13f, 0.0f, 0.0f}, {1440.0f, 828.0f, 1280.0f, 736.0f, 1.13f, 0.0f, 0.0f}, {1496.0f, 720.0f, 1400.0f, 720.0f, 1.0f, 0.0f, 0.0f}, {1920.0f, 1080.0f, 1280.0f, 720.0f, 1.5f, 0.0f, 0.0f}, {1794.0f, 1080.0f, 1280.0f, 768.0f, 1.41f, 0.0f, 0.0f}, {1836.0f, 1080.0f, 1280.0f, 752.0f, 1.44f, 0.0f, 0.0f}, {1920.0f, 1200.0f, 1280.0f, 800.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1104.0f, 1280.0f, 736.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1128.0f, 1280.0f, 752.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1280.0f, 1280.0f, 854.0f, 1.5f, 0.0f, 0.0f}, {1920.0f, 1196.0f, 1280.0f, 798.0f, 1.5f, 0.0f, 0.0f}, {2048.0f, 1536.0f, 1280.0f, 854.0f, 1.6f, 0.0f, 0.0f}, {2240.0f, 1080.0f, 1280.0f, 720.0f, 1.6f, 0.0f, 0.0f}, {2280.0f, 1080.0f, 1280.0f, 720.0f, 1.5f, 0.0f, 0.0f}, {2560.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {2392.0f, 1440.0f, 1280.0f, 771.0f, 1.87f, 0.0f, 0.0f}, {2560.0f, 1532.0f, 1280.0f, 766.0f, 2.0f, 0.0f, 0.0f}, {2560.0f, 1600.0f, 1280.0f, 800.0f, 2.0f, 0.0f, 0.0f}, {2560.0f, 1504.0f, 1280.0f, 752.0f, 2.0f, 0.0f, 0.0f}, {2880.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {2960.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3040.0f, 1440.0f, 1400.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3120.0f, 1440.0f, 1280.0f, 720.0f, 2.0f, 0.0f, 0.0f}, {3840.0f, 2160.0f, 1280.0f, 720.0f, 3.0f, 0.0f, 0.0f}};
    /**
     * When true, launchGame passes scale factors to d.setScale and getGameModule may run its
     * exact-fit pass; when false, the logical size and offsets are passed to d.V and d.ep instead.
     */
    public static boolean useScaling = true;
    /**
     * Screen size in pixels after orientation swapping and adjustments; fitToCanvas and the table
     * lookups read these fields directly, not their own size arguments.
     */
    public static int viewWidth = 0;
    public static int viewHeight = 0;
    private static String gamePath = "";
    /**
     * Set only in multi-activity mode to the chosen activity's logical size, e.g. "800x480", and
     * reused with a trailing slash as the resolution folder.
     */
    private static String resolutionPath = "";
    /**
     * Index into activities of the entry that was launched, or -1 when getGameModule found none.
     */
    private static int selectedIndex = 0;
    /**
     * Candidate activities with their logical size and the scale, offset and canvas values
     * getGameModule writes into them. collectActivities fills it only while it is empty, while the
     * default branch of launchGame appends an entry on each call.
     */
    private static ArrayList<GameActivityInfo> activities = new ArrayList<>();
    /**
     * Exact strings that containsModel compares against; the constructor replaces both arrays.
     */
    private static String[] deviceModels = new String[]{""};
    private static String[] deviceResolutions = new String[]{""};

    /**
     * The arrays are kept by reference, not copied, so later changes to them by the caller are
     * seen by containsModel.
     */
    public ScreenAdapter(Activity act, float fraction_error_scale, String[] models, String[] resolutions, String packageName) {
        activity = act;
        ratioTolerance = 0.01f;
        deviceModels = models;
        deviceResolutions = resolutions;
        gamePackage = packageName;
    }

    private static String getDeviceModel() {
        new Build();
        // MODEL is a static field, so the value comes from the class, not from the instance
        // created above.
        return Build.MODEL;
    }

    /**
     * Diagonal size in inches: each pixel dimension divided by its dots-per-inch gives inches on
     * that axis, then Pythagoras combines them. Example: 1080x1920 at 480 dpi on both axes gives
     * 2.25 and 4.0 inches, and sqrt(5.0625 + 16) is about 4.59.
     */
    private static double getScreenInches() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        double x = Math.pow((double) (((float) dm.widthPixels) / dm.xdpi), 2.0d);
        double y = Math.sqrt(Math.pow((double) (((float) dm.heightPixels) / dm.ydpi), 2.0d) + x);
        new StringBuilder("Screen inch of devices : ").append(y);
        return y;
    }

    /**
     * Height in pixels of the platform's navigation bar, or 0 when the resource is missing or the
     * model matches the list below.
     */
    private static int getNavigationBarHeight() {
        int result = 0;
        // Matching is by substring through indexOf, so any model string that contains one of these
        // entries gets 0 without a resource lookup.
        if (getDeviceModel().indexOf("R960") >= 0 || getDeviceModel().indexOf("HTC One X") >= 0 || getDeviceModel().indexOf("STARTRAIL 4") >= 0 || getDeviceModel().indexOf("C1905") >= 0 || getDeviceModel().indexOf("C2104") >= 0 || getDeviceModel().indexOf("C2105") >= 0 || getDeviceModel().indexOf("N861") >= 0 || getDeviceModel().indexOf("D5303") >= 0 || getDeviceModel().indexOf("ONE TOUCH 6012A") >= 0) {
            return 0;
        }
        // getIdentifier returns 0 when no such dimension exists, so the check below leaves the
        // result at 0 in that case.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the candidate list from the package's own activities: each activity's name is cut out
     * of its ResolveInfo text, and only names that carry a WxH size, such as "Main800x480", are
     * kept together with that size.
     */
    private static void collectActivities(PackageManager pkgMgr) {
        int i;
        try {
            // Scanning only while the list is empty means later calls reuse the earlier result
            // instead of adding duplicates.
            if (activities.size() <= 0) {
                ApplicationInfo appInfo = pkgMgr.getApplicationInfo(gamePackage, 0);
                // The query intent carries only a package, so the results are limited to
                // activities of the package that getApplicationInfo resolved.
                Intent mainIntent = new Intent();
                mainIntent.setPackage(appInfo.packageName);
                List<ResolveInfo> list = pkgMgr.queryIntentActivities(mainIntent, 0);
                new StringBuilder("List activites:").append(list);
                for (i = 0; i < list.size(); i++) {
                    String activityName = null;
                    String strActivity = list.get(i).toString();
                    // The name runs from where the package text starts up to the next space (or
                    // the end) with slashes removed. Example: text containing
                    // "pkg.game/.Main800x480 m=..." with gamePackage "pkg.game" yields
                    // "pkg.game.Main800x480". A match at position 0 is not used.
                    int robotiumIndex = strActivity.indexOf(gamePackage);
                    if (robotiumIndex > 0) {
                        int nameEndIndex = strActivity.indexOf(" ", robotiumIndex);
                        if (nameEndIndex <= 0) {
                            nameEndIndex = strActivity.length();
                        }
                        activityName = strActivity.substring(robotiumIndex, nameEndIndex).replace("/", "");
                    }
                    if (!(activityName == null || activityName.equalsIgnoreCase(""))) {
                        int mWidth = parseDimension(activityName, true);
                        int mHeight = parseDimension(activityName, false);
                        // Both dimensions must parse; a name with no size, where parseDimension
                        // returns -1, is skipped.
                        if (!(mWidth == -1 || mHeight == -1)) {
                            activities.add(new GameActivityInfo(activityName, mWidth, mHeight));
                            new StringBuilder("Activities Game: ").append(activityName).append(" w = ").append(mWidth).append(" h = ").append(mHeight);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure such as an unknown package ends the scan, and entries already added stay
            // in the list.
            new StringBuilder("getAllActivitiesError ").append(e.toString());
        }
    }

    /**
     * Entry point: measures the screen, selects an activity and its canvas geometry, publishes the
     * results, and starts that activity. Nothing is published or started when getGameModule finds
     * no entry or when no activity was stored.
     */
    public static void launchGame(PackageManager pkgMgr, Display display) {
        viewWidth = display.getWidth();
        viewHeight = display.getHeight();
        new StringBuilder(" getNavigationBarHeight === ").append(getNavigationBarHeight());
        // Asks for the full physical size through the hidden getRealSize method, reached by
        // reflection, except for one excluded model. If the call fails, mPoint keeps its 0,0
        // default and both view sizes become 0.
        if (GameConfig.useRealScreenSize && !Build.MODEL.equals("SM-N915FY")) {
            Point mPoint = new Point();
            try {
                Method mGetRawW = Class.forName("android.view.Display").getDeclaredMethod("getRealSize", new Class[]{Point.class});
                if (!mGetRawW.isAccessible()) {
                    mGetRawW.setAccessible(true);
                }
                mGetRawW.invoke(display, new Object[]{mPoint});
            } catch (Exception e) {
            }
            viewWidth = mPoint.x;
            viewHeight = mPoint.y;
        }
        // Swaps the sides so the long side follows the configured orientation: width becomes the
        // larger for "sensorLandscape" and height for "portrait". Example: portrait with a
        // reported 1920x1080 becomes 1080x1920; on a screen of 6 inches or more with a 126-pixel
        // navigation bar it becomes 1206x1794.
        if (GameConfig.screenOrientation.compareTo("sensorLandscape") == 0 && viewWidth < viewHeight) {
            int temp = viewWidth;
            viewWidth = viewHeight;
            viewHeight = temp;
            if (getScreenInches() >= 6.0d) {
                viewWidth += getNavigationBarHeight();
                viewHeight -= getNavigationBarHeight();
            }
        } else if (GameConfig.screenOrientation.compareTo("portrait") == 0 && viewWidth > viewHeight) {
            int temp = viewWidth;
            viewWidth = viewHeight;
            viewHeight = temp;
            if (getScreenInches() >= 6.0d) {
                viewWidth += getNavigationBarHeight();
                viewHeight -= getNavigationBarHeight();
            }
        }
        new StringBuilder(" Width = ").append(viewWidth).append(" Height = ").append(viewHeight);
        // The resolution list is checked in both WxH and HxW order, and the model list by exact
        // name; any match sets ai.bYR to true, and nothing here sets it back to false.
        if (containsModel(new StringBuilder().append(viewWidth).append("x").append(viewHeight).toString(), deviceResolutions)) {
            ai.bYR = true;
        }
        if (containsModel(new StringBuilder().append(viewHeight).append("x").append(viewWidth).toString(), deviceResolutions)) {
            ai.bYR = true;
        }
        if (containsModel(getDeviceModel(), deviceModels)) {
            ai.bYR = true;
        }
        // MIDlet.bZL chooses between reading sizes from the package's activity names and using the
        // single default entry.
        if (MIDlet.bZL) {
            collectActivities(pkgMgr);
        } else {
            activities.add(new GameActivityInfo(gamePackage + "." + gameClassSuffix, defaultWidth, defaultHeight));
        }
        // For one model, 20 pixels are taken off the height before any size matching.
        if (getDeviceModel().equals("Kindle Fire")) {
            viewHeight -= 20;
        }
        // The first attempt scales each candidate to the screen; if nothing is found, the second
        // uses scale 1 everywhere. Both calls read and overwrite the same entries, so the entry
        // finally chosen holds values from the call that chose it.
        int getGameModule = getGameModule(viewWidth, viewHeight, true);
        if (getGameModule < 0) {
            getGameModule = getGameModule(viewWidth, viewHeight, false);
            if (getGameModule < 0) {
                getGameModule = -1;
            }
        }
        selectedIndex = getGameModule;
        if (selectedIndex != -1) {
            GameActivityInfo info = activities.get(selectedIndex);
            if (activity != null) {
                new StringBuilder("StartGamePackageName = ").append(info.name).append(" Data Width=").append(info.logicalWidth).append(" Data Height=").append(info.logicalHeight).append(" ScaleW = ").append(info.scaleX).append(" ScaleH = ").append(info.scaleY).append(" TranslateX= ").append(info.offsetX).append(" TranslateY= ").append(info.offsetY).append(" CanvasWidth= ").append(info.nativeWidth).append(" CanvasHeight= ").append(info.nativeHeight).append(" Inch Screen = ").append(getScreenInches());
                // Publishes the chosen canvas size, the screen size and the diagonal through
                // MIDlet fields.
                MIDlet.bZQ = info.nativeWidth;
                MIDlet.bZR = info.nativeHeight;
                MIDlet.bZO = viewWidth;
                MIDlet.bZP = viewHeight;
                MIDlet.bZN = getScreenInches();
                if (MIDlet.bZL) {
                    // Example: a chosen logical size of 800x480 gives the resolution folder
                    // "800x480/".
                    resolutionPath = info.logicalWidth + "x" + info.logicalHeight;
                    ResourcePaths.resolutionFolder = resolutionPath + "/";
                    if (gamePath.length() > 0) {
                        gamePath += "/";
                    }
                }
                if (useScaling) {
                    // A 960x540 screen bypasses the computed factors: horizontal scale becomes 961
                    // / 888, about 1.0822, and vertical scale 1.08.
                    if (viewWidth == 960 && viewHeight == 540) {
                        d.setScale((viewWidth + 1) / 888.0f, 1.08f);
                    } else {
                        d.setScale(info.scaleX, info.scaleY);
                    }
                } else {
                    d.V(info.offsetX, info.offsetY, info.logicalWidth, info.logicalHeight);
                    d.ep(info.logicalWidth, info.logicalHeight);
                }
                // Both factors must differ from 1; when either axis is exactly 1, d.bB is not
                // called.
                if (info.scaleX != 1.0f && info.scaleY != 1.0f) {
                    d.bB(true);
                }
                // With scaling on, the auto-align modes pass the computed native canvas size and
                // the plain mode passes the logical size. With scaling off neither branch runs, so
                // the values passed above stay in effect.
                if (useScaling && (GameConfig.useSingleAxisAutoAlign || GameConfig.useMultipleAxisAutoAlign)) {
                    d.V(info.offsetX, info.offsetY, info.nativeWidth, info.nativeHeight);
                    d.ep(info.nativeWidth, info.nativeHeight);
                } else if (useScaling) {
                    d.V(info.offsetX, info.offsetY, info.logicalWidth, info.logicalHeight);
                    d.ep(info.logicalWidth, info.logicalHeight);
                }
                if (info.nativeWidth >= 800 || info.nativeHeight >= 800) {
                    new StringBuilder("Virtual screen ").append(info.nativeWidth).append("x").append(info.nativeHeight);
                    MIDlet.bZQ = info.nativeWidth;
                    MIDlet.bZR = info.nativeHeight;
                }
                // Reuses the intent that started this activity and points it at the chosen class
                // in the same package, so its existing extras go along with it.
                Intent launchIntent = activity.getIntent();
                launchIntent.setClassName(activity.getPackageName(), info.name);
                launchIntent.addFlags(537001984);
                // A landscape logical size sends 6; a portrait or square one sends 1.
                if (info.logicalWidth > info.logicalHeight) {
                    launchIntent.putExtra("SCREEN_ORIENTATION", 6);
                } else {
                    launchIntent.putExtra("SCREEN_ORIENTATION", 1);
                }
                // The START_FROM_PUSH flag is set only when the incoming extras hold a
                // "pn_data_bundle" bundle.
                if (!(launchIntent.getExtras() == null || launchIntent.getExtras().getBundle("pn_data_bundle") == null)) {
                    launchIntent.putExtra("START_FROM_PUSH", true);
                }
                boolean mTemp = MIDlet.bZB;
                activity.startActivity(launchIntent);
            }
        }
    }

    // Computes a canvas size that matches the device aspect ratio within the given bounds.
    private static boolean fitToCanvas(int devw, int devh, int cMinWidthVal, int cMinHeightVal, int cMaxWidthVal, int cMaxHeightVal, int axCheckVal, boolean multiAxis, int gameIdx, boolean isScale) {
        // Returns true and writes the canvas into activities[gameIdx] only when an enabled
        // auto-align mode produced a size; with neither GameConfig flag set it returns false and
        // changes nothing. The multiAxis argument only selects the single-axis formula, not
        // whether the search loop runs. An equal width and height take the portrait branch.
        int cWidth = 0;
        int cHeight = 0;
        float alphaFactor = 0.0f;
        boolean multiAxisOK = false;
        if (devw > devh) {
            // Scans candidate canvas widths from max down to min, derives the height that keeps
            // the screen's aspect, and keeps the in-range candidate whose width minus height is
            // smallest; ties keep the first, wider one. Example: 1024x600 with widths 800..888 and
            // heights 480..630 rejects widths below 820 (height under 480), so 820 wins with
            // height 480.47, stored as 481.
            if (GameConfig.useMultipleAxisAutoAlign) {
                alphaFactor = 1.0f;
                float bestAlphaFactor = 1000.0f;
                cHeight = cMaxHeightVal;
                cWidth = cMaxWidthVal;
                for (int v = cMaxWidthVal; v >= cMinWidthVal; v--) {
                    float ratio = (float) devw / v;
                    if (devh / ratio >= cMinHeightVal && devh / ratio <= cMaxHeightVal) {
                        float newCWidth = devw / ratio;
                        float newCHeight = devh / ratio;
                        if (newCWidth >= cMinWidthVal && newCWidth - newCHeight < bestAlphaFactor) {
                            bestAlphaFactor = newCWidth - newCHeight;
                            cWidth = (int) newCWidth;
                            cHeight = (int) newCHeight;
                            multiAxisOK = true;
                            // A fractional height is rounded up by one, unless that would pass the
                            // maximum height.
                            if (newCHeight - cHeight > 0.0f && cHeight < cMaxHeightVal) {
                                cHeight++;
                            }
                        } else {
                            ratio = alphaFactor;
                        }
                    } else {
                        ratio = alphaFactor;
                    }
                    // alphaFactor carries the ratio of the last candidate that passed, for the log
                    // below; rejected candidates keep the previous value.
                    alphaFactor = ratio;
                }
            }
            // When both flags are set this runs after the search above and replaces its result.
            // Without multiAxis the height is fixed at the minimum and the width follows the
            // aspect; with it the width is fixed at the minimum and the height follows.
            if (GameConfig.useSingleAxisAutoAlign) {
                if (!multiAxis) {
                    // Example: 1024x600 with minimum height 480 gives factor 1.25 and width 819.2,
                    // which becomes 820 after the increment below and stays under the 854 cap.
                    alphaFactor = (float) devh / cMinHeightVal;
                    float scaled = devw / alphaFactor;
                    int w1 = (int) scaled;
                    // For the non-negative values used here this test holds even for a whole
                    // number, so the result is the truncated value plus one; e.g. 800.0 becomes
                    // 801.
                    if (scaled - w1 >= 0.0f) {
                        w1++;
                    }
                    if (w1 < cMinWidthVal) {
                        w1 = cMinWidthVal;
                    }
                    multiAxisOK = true;
                    cHeight = cMinHeightVal;
                    cWidth = w1 > 854 ? 854 : w1;
                } else {
                    // Example: 2560x1600 with minimum width 1280 gives factor 2.0, a height of 800
                    // raised to 801, and a 1280x801 canvas.
                    alphaFactor = (float) devw / cMinWidthVal;
                    float scaled = devh / alphaFactor;
                    int w1 = (int) scaled;
                    if (scaled - w1 >= 0.0f) {
                        w1++;
                    }
                    if (w1 < cMinHeightVal) {
                        w1 = cMinHeightVal;
                    }
                    multiAxisOK = true;
                    cHeight = w1 > 854 ? 854 : w1;
                    cWidth = cMinWidthVal;
                }
            }
        } else {
            // Portrait mirror of the search: the width bounds limit the canvas height and the
            // height bounds limit the canvas width. Example: 1080x1920 with bounds 1280 and
            // 720..854 tries 1280 only; the factor is 1.5, so the canvas is 720x1280.
            if (GameConfig.useMultipleAxisAutoAlign) {
                alphaFactor = 1.0f;
                float bestAlphaFactor2 = 1000.0f;
                cHeight = cMaxWidthVal;
                cWidth = cMaxHeightVal;
                for (int u = cMaxWidthVal; u >= cMinWidthVal; u--) {
                    float ratio = (float) devh / u;
                    if (devw / ratio >= cMinHeightVal && devw / ratio <= cMaxHeightVal) {
                        float newCWidth = devw / ratio;
                        float newCHeight = devh / ratio;
                        if (newCHeight >= cMinWidthVal && newCHeight - newCWidth < bestAlphaFactor2) {
                            bestAlphaFactor2 = newCHeight - newCWidth;
                            cWidth = (int) newCWidth;
                            cHeight = (int) newCHeight;
                            multiAxisOK = true;
                            if (newCWidth - cWidth > 0.0f && cWidth < cMaxHeightVal) {
                                cWidth++;
                            }
                        } else {
                            ratio = alphaFactor;
                        }
                    } else {
                        ratio = alphaFactor;
                    }
                    alphaFactor = ratio;
                }
            }
            // Portrait mirror of the single-axis formulas: without multiAxis the canvas width is
            // fixed at the minimum-height value; with it the canvas height is fixed at the
            // minimum-width value. Example: 600x1024 without multiAxis gives factor 1.25 and a
            // 480x820 canvas.
            if (GameConfig.useSingleAxisAutoAlign) {
                if (!multiAxis) {
                    alphaFactor = (float) devw / cMinHeightVal;
                    float scaled = devh / alphaFactor;
                    int w1 = (int) scaled;
                    if (scaled - w1 >= 0.0f) {
                        w1++;
                    }
                    if (w1 < cMinWidthVal) {
                        w1 = cMinWidthVal;
                    }
                    multiAxisOK = true;
                    cHeight = w1 > 854 ? 854 : w1;
                    cWidth = cMinHeightVal;
                } else {
                    alphaFactor = (float) devh / cMinWidthVal;
                    float scaled = devw / alphaFactor;
                    int w1 = (int) scaled;
                    if (scaled - w1 >= 0.0f) {
                        w1++;
                    }
                    if (w1 < cMinHeightVal) {
                        w1 = cMinHeightVal;
                    }
                    multiAxisOK = true;
                    cHeight = cMinWidthVal;
                    cWidth = w1 > 854 ? 854 : w1;
                }
            }
        }
        // Only on success is the canvas stored, and the chosen entry is then recomputed against
        // viewWidth and viewHeight, not against devw and devh.
        if (multiAxisOK) {
            activities.get(gameIdx).nativeWidth = cWidth;
            activities.get(gameIdx).nativeHeight = cHeight;
            activities.get(gameIdx).setToLogicalResolution(viewWidth, viewHeight, isScale);
            new StringBuilder("Phone: (Width x Height) = (").append(viewWidth).append(" x ").append(viewHeight).append(")");
            new StringBuilder("Canvas: (Width x Height) = (").append(cWidth).append(" x ").append(cHeight).append(")");
            new StringBuilder("Scale: ").append(alphaFactor);
        }
        return multiAxisOK;
    }

    /**
     * Exact, case-sensitive comparison that stops at the first match; an empty list returns false.
     */
    private static boolean containsModel(String model, String[] modelList) {
        boolean isContan = false;
        new StringBuilder(" DEVICE MODEL: ").append(model);
        for (String entry : modelList) {
            if (model.compareTo(entry) == 0) {
                isContan = true;
                break;
            }
        }
        return isContan;
    }

    /**
     * Splits the name with the regex, then treats each piece that splits on "x" into exactly two
     * parts as a size, returning the first positive number found at the requested position, or -1.
     * Width and height are found by separate calls, so a piece such as "0x480" supplies only a
     * height. A piece like "800x" splits into one part and is ignored.
     */
    private static int parseDimension(String activityName, boolean isWidth) {
        String[] list = activityName.split("[^[0-9][x][0-9]]");
        for (int i = 0; i < list.length; i++) {
            String[] widths = list[i].split("x");
            if (widths.length == 2) {
                int index = isWidth ? 0 : 1;
                try {
                    int v = Integer.parseInt(widths[index]);
                    if (v > 0) {
                        return v;
                    }
                } catch (Exception ex) {
                    new StringBuilder("getWidthHeightParammeterError ").append(ex);
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the best-matching activity, or -1, and leaves scale, offset and native
     * size values in every entry. It tries, in order: an exact fit, the auto-align tables or
     * fitToCanvas, then the entry whose scaled area covers the most of the screen.
     */
    private static int getGameModule(int w, int h, boolean isScale) {
        new StringBuilder("MultipleScreen GetGameModule w=").append(w).append(" h=").append(h);
        int bestActivity = -1;
        float bestRatio = 1000.0f;
        for (int i = 0; i < activities.size(); i++) {
            GameActivityInfo info = activities.get(i);
            int cw;
            int ch;
            // The screen is turned to match each entry's orientation; when either the screen or
            // the entry is square, the sides are swapped.
            if ((w > h && info.logicalWidth > info.logicalHeight) || (w < h && info.logicalWidth < info.logicalHeight)) {
                cw = w;
                ch = h;
            } else {
                cw = h;
                ch = w;
            }
            if (isScale) {
                info.scaleX = ((float) cw) / ((float) info.logicalWidth);
                info.scaleY = ((float) ch) / ((float) info.logicalHeight);
            } else {
                info.scaleX = 1.0f;
                info.scaleY = 1.0f;
            }
            // Factors further apart than ratioTolerance are both set to the smaller one, keeping
            // the aspect. Example: a 1280x720 screen and an 800x480 entry give 1.6 and 1.5, both
            // become 1.5, and the offsets are (1280 - 1200) / 2 = 40 and 0.
            if (!(Math.abs(info.scaleX - info.scaleY) <= ratioTolerance)) {
                if (info.scaleX > info.scaleY) {
                    info.scaleX = info.scaleY;
                } else if (info.scaleX < info.scaleY) {
                    info.scaleY = info.scaleX;
                }
            }
            info.offsetX = (int) ((((float) cw) - (((float) info.logicalWidth) * info.scaleX)) / 2.0f);
            info.offsetY = (int) ((((float) ch) - (((float) info.logicalHeight) * info.scaleY)) / 2.0f);
            info.nativeWidth = info.logicalWidth;
            info.nativeHeight = info.logicalHeight;
            new StringBuilder("setTo ").append(info.name).append(" W=").append(info.logicalWidth).append(" H=").append(info.logicalHeight).append(" SW=").append(info.scaleX).append(" SH=").append(info.scaleY).append(" TX=").append(info.offsetX).append(" TY=").append(info.offsetY);
        }
        // Exact-fit pass, run only with scaling on and w below 1000: among entries no wider than w
        // with both offsets 0, the one with the smallest scaleX wins. Offsets are truncated to
        // int, so a gap under one pixel counts as 0.
        for (int i = 0; i < activities.size() && useScaling && w < 1000; i++) {
            if (w >= activities.get(i).logicalWidth && activities.get(i).offsetX == 0 && activities.get(i).offsetY == 0 && activities.get(i).scaleX < bestRatio) {
                bestRatio = activities.get(i).scaleX;
                bestActivity = i;
            }
        }
        if (bestActivity >= 0) {
            new StringBuilder("MultipleScreen MATCH RATIO  ").append(bestActivity);
        } else {
            bestActivity = -1;
            // Auto-align picks a base entry by logical size. In multi-activity mode it takes the
            // first 800x480-shaped entry for screens of up to 786432 pixels and the first
            // 1280x720-shaped entry above that; e.g. a 1280x720 screen has 921600 pixels.
            // Otherwise only the 1280x720 shape counts.
            if (GameConfig.useSingleAxisAutoAlign || GameConfig.useMultipleAxisAutoAlign) {
                for (int i2 = 0; i2 < activities.size(); i2++) {
                    if (MIDlet.bZL) {
                        if (((activities.get(i2).logicalWidth == 480 && activities.get(i2).logicalHeight == 800) || (activities.get(i2).logicalWidth == 800 && activities.get(i2).logicalHeight == 480)) && viewWidth * viewHeight <= 786432) {
                            bestActivity = i2;
                            break;
                        }
                        if (((activities.get(i2).logicalWidth == 1280 && activities.get(i2).logicalHeight == 720) || (activities.get(i2).logicalWidth == 720 && activities.get(i2).logicalHeight == 1280)) && viewWidth * viewHeight > 786432) {
                            bestActivity = i2;
                            break;
                        }
                    } else if ((activities.get(i2).logicalWidth == 1280 && activities.get(i2).logicalHeight == 720) || (activities.get(i2).logicalWidth == 720 && activities.get(i2).logicalHeight == 1280)) {
                        bestActivity = i2;
                        break;
                    }
                }
                new StringBuilder("MultipleScreen use_Single_axis_auto_align ").append(GameConfig.useSingleAxisAutoAlign).append(" index:").append(bestActivity);
                new StringBuilder("MultipleScreen use_Multiple_axis_auto_align ").append(GameConfig.useMultipleAxisAutoAlign).append(" index:").append(bestActivity).append(" isScale:").append(isScale);
                if (bestActivity >= 0) {
                    int localBestActivity;
                    // Single-axis lookup: only an exact width and height match in the table
                    // succeeds; the row's canvas size is copied into the base entry, and a miss
                    // marks the result as -1.
                    if (GameConfig.useSingleAxisAutoAlign) {
                        if (viewWidth > viewHeight) {
                            int k;
                            for (k = 0; k < singleAxisLandscapeSizes.length; k++) {
                                if (singleAxisLandscapeSizes[k][0] == viewWidth && singleAxisLandscapeSizes[k][1] == viewHeight) {
                                    activities.get(bestActivity).nativeWidth = (int) singleAxisLandscapeSizes[k][2];
                                    activities.get(bestActivity).nativeHeight = (int) singleAxisLandscapeSizes[k][3];
                                    activities.get(bestActivity).setToLogicalResolution(viewWidth, viewHeight, isScale);
                                    break;
                                }
                            }
                            if (k == singleAxisLandscapeSizes.length) {
                                localBestActivity = -1;
                            } else {
                                localBestActivity = bestActivity;
                            }
                        } else {
                            int k;
                            for (k = 0; k < singleAxisPortraitSizes.length; k++) {
                                if (singleAxisPortraitSizes[k][0] == viewWidth && singleAxisPortraitSizes[k][1] == viewHeight) {
                                    activities.get(bestActivity).nativeWidth = (int) singleAxisPortraitSizes[k][2];
                                    activities.get(bestActivity).nativeHeight = (int) singleAxisPortraitSizes[k][3];
                                    activities.get(bestActivity).setToLogicalResolution(viewWidth, viewHeight, isScale);
                                    break;
                                }
                            }
                            if (k == singleAxisPortraitSizes.length) {
                                localBestActivity = -1;
                            } else {
                                localBestActivity = bestActivity;
                            }
                        }
                    } else {
                        localBestActivity = bestActivity;
                    }
                    // Multi-axis lookup works the same way on the entry chosen so far; when both
                    // flags are set, a miss here discards a single-axis hit. For three model
                    // strings no landscape row ever matches.
                    if (GameConfig.useMultipleAxisAutoAlign) {
                        if (viewWidth > viewHeight) {
                            int k;
                            for (k = 0; k < multiAxisLandscapeSizes.length; k++) {
                                if (!Build.MODEL.equals("SM-G973U") && !Build.MODEL.equals("SM-G970U1") && !Build.MODEL.equals("LG-H870") && multiAxisLandscapeSizes[k][0] == viewWidth && multiAxisLandscapeSizes[k][1] == viewHeight) {
                                    activities.get(localBestActivity).nativeWidth = (int) multiAxisLandscapeSizes[k][2];
                                    activities.get(localBestActivity).nativeHeight = (int) multiAxisLandscapeSizes[k][3];
                                    activities.get(localBestActivity).setToLogicalResolution(viewWidth, viewHeight, isScale);
                                    break;
                                }
                            }
                            if (k == multiAxisLandscapeSizes.length) {
                                localBestActivity = -1;
                            }
                        } else {
                            int k;
                            for (k = 0; k < multiAxisPortraitSizes.length; k++) {
                                if (multiAxisPortraitSizes[k][0] == viewWidth && multiAxisPortraitSizes[k][1] == viewHeight) {
                                    activities.get(localBestActivity).nativeWidth = (int) multiAxisPortraitSizes[k][2];
                                    activities.get(localBestActivity).nativeHeight = (int) multiAxisPortraitSizes[k][3];
                                    activities.get(localBestActivity).setToLogicalResolution(viewWidth, viewHeight, isScale);
                                    break;
                                }
                            }
                            if (k == multiAxisPortraitSizes.length) {
                                localBestActivity = -1;
                            }
                        }
                    }
                    // After a table miss the canvas is computed instead: small screens in
                    // multi-activity mode use 800..888 by 480..630 bounds with a fixed height, and
                    // all other cases use 1280 by 720..854 with a fixed width. If fitToCanvas
                    // fails, -1 is kept.
                    if (localBestActivity == -1 && bestActivity != -1) {
                        if (MIDlet.bZL) {
                            if (viewWidth * viewHeight <= 786432) {
                                if (!fitToCanvas(viewWidth, viewHeight, 800, 480, 888, 630, 854, false, bestActivity, isScale)) {
                                    bestActivity = localBestActivity;
                                }
                            } else if (!fitToCanvas(viewWidth, viewHeight, 1280, 720, 1280, 854, 854, true, bestActivity, isScale)) {
                                bestActivity = localBestActivity;
                            }
                        } else if (!fitToCanvas(viewWidth, viewHeight, 1280, 720, 1280, 854, 854, true, bestActivity, isScale)) {
                            bestActivity = localBestActivity;
                        }
                    } else {
                        bestActivity = localBestActivity;
                    }
                }
                if (bestActivity >= 0) {
                    new StringBuilder("MultipleScreen AUTO ALIGNMENT  ").append(bestActivity);
                    return bestActivity;
                }
            }
            // Last resort: scales are recomputed without evening them out, so each axis fills the
            // screen on its own and the aspect is not kept. Example: a 1280x720 screen and an
            // 800x480 entry give factors 1.6 and 1.5, both offsets 0.
            for (int i3 = 0; i3 < activities.size(); i3++) {
                GameActivityInfo info2 = activities.get(i3);
                int cw;
                int ch;
                if ((w > h && info2.logicalWidth > info2.logicalHeight) || (w < h && info2.logicalWidth < info2.logicalHeight)) {
                    cw = w;
                    ch = h;
                } else {
                    cw = h;
                    ch = w;
                }
                if (isScale) {
                    info2.scaleX = ((float) cw) / ((float) info2.logicalWidth);
                    info2.scaleY = ((float) ch) / ((float) info2.logicalHeight);
                } else {
                    info2.scaleX = 1.0f;
                    info2.scaleY = 1.0f;
                }
                Math.abs(info2.scaleX - info2.scaleY);
                float tolerance = ratioTolerance;
                info2.offsetX = (int) ((((float) cw) - (((float) info2.logicalWidth) * info2.scaleX)) / 2.0f);
                info2.offsetY = (int) ((((float) ch) - (((float) info2.logicalHeight) * info2.scaleY)) / 2.0f);
                info2.nativeWidth = info2.logicalWidth;
                info2.nativeHeight = info2.logicalHeight;
                new StringBuilder("setToNoQuality ").append(info2.name).append(" W=").append(info2.logicalWidth).append(" H=").append(info2.logicalHeight).append(" SW=").append(info2.scaleX).append(" SH=").append(info2.scaleY).append(" TX=").append(info2.offsetX).append(" TY=").append(info2.offsetY);
            }
            // Keeps the entry that leaves the least uncovered area, w * h minus the scaled entry
            // area; a later entry replaces the current one only when strictly smaller. With scale
            // 1 the value can be negative, which favours the largest logical size. An empty list
            // leaves the result at -1.
            bestActivity = -1;
            int minOffset = w * h;
            for (int i2 = 0; i2 < activities.size(); i2++) {
                if (bestActivity != -1) {
                    float area = activities.get(i2).logicalWidth * activities.get(i2).scaleX * activities.get(i2).logicalHeight;
                    if (minOffset <= w * h - (int) (activities.get(i2).scaleY * area)) {
                        continue;
                    }
                }
                int screenArea = w * h;
                float area = activities.get(i2).logicalWidth * activities.get(i2).scaleX * activities.get(i2).logicalHeight;
                minOffset = screenArea - (int) (activities.get(i2).scaleY * area);
                bestActivity = i2;
            }
            if (bestActivity < 0) {
                bestActivity = -1;
            }
        }
        return bestActivity;
    }
}
