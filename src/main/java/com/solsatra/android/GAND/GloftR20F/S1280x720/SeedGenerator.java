package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class SeedGenerator
{
    private static int state = 2016;

    public static int next()
    {
        int maxInt = 100000000;
        // multiply in two 4-digit halves so the product stays within int range
        int high = state / 10000;
        state = ((state % 10000 * 1581 + (high * 1581 + 0) % 10000 * 10000) % maxInt + 1) % maxInt;
        return state;
    }

};
