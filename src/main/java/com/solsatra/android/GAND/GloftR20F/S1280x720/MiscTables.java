/*
 * Exposes one shared four-element int array.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface MiscTables
{
    public static final int[] sequence = {3, 2, 13, 37};
}
