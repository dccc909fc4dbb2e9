/*
 * Holds small shared int tables. buffer is one eight-slot array whose contents are shared and can
 * be changed, and ramp is the thirteen-entry array that buildRamp returns.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface LookupTables
{
    int[] buffer = new int[8];

    public int[] ramp = buildRamp();
    public final static int[] capTable = { 1, 2, 3, 4, 5, 6,  6, 6 };
    public final static int[] curveTable = { 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 8, 9, 10, 11, 11, 11 };

    static int[] buildRamp()
    {
        int[] a = {1, 2, 3, 4,  4,  4,  4, 5, 6, 7, 7, 7};
        int[] b = {1, 2, 3, 4, 5, 5, 5, 5, 6, 7, 8, 8, 8};
        return b;
    }
}
