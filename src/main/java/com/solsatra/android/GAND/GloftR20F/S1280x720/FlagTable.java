package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface FlagTable {
    public static final int firstCodes[] = {
        20, 6, 36, 17, 3, 33, 24, 10, 40
    };
    /**
     * Starts with the left and right soft key codes, with 14 entries in all.
     */
    public static final int secondCodes[] = {
        javax.microedition.lcdui.d.leftSoftKey, javax.microedition.lcdui.d.rightSoftKey, 48, 49, 50, 51, 52, 53, 54, 
        55, 56, 57, 42, 35
    };

}
