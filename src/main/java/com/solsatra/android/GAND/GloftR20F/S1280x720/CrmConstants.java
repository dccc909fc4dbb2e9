/*
 * Static holder whose initializer sets a private counter to 1 and DEFAULT_MODE to 2.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CrmConstants
{

    private static int counter;
    public static final int DEFAULT_MODE;

    protected CrmConstants()
    {
    }

    static 
    {
        counter = 1;
        DEFAULT_MODE = 2;
        int values[] = {1, 2};
    }
}
