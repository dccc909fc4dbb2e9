/*
 * Holds one shared, writable retry ceiling that starts at 25.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class Limits {
    public static int maxRetries = 25;
}
