/*
 * Exposes six descending thresholds, from 2000 down to 100, in one shared array.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface ThresholdTables
{
    public final static int[] thresholds = { 2000, 1500, 1000, 750, 500, 100 };
}
