/*
 * Static pass-throughs that read or set the NativeUtils2 clock value and read its label, with no
 * conversion.
 */
package com.solsatra.android.wrapper;

public class TimeBridge {
    public static long readClock() {
        return NativeUtils2.currentClock();
    }

    public static void writeClock(long timeValue) {
        NativeUtils2.setClock(timeValue);
    }

    public static String readLabel() {
        return NativeUtils2.currentLabel();
    }
}
