/*
 * Holds a fixed array of four sound ids as an interface constant.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface SoundIdTable {
    int[] soundIds = {76, 77, 78, 75};
}
