/*
 * Request state codes 1 through 8, each given a plain name and a readable alias.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class RequestState
{

    protected RequestState()
    {
    }

    /**
     * Returns a fresh copy of the codes each time, so callers cannot change the shared array.
     */
    public static int[] values()
    {
        return getStateCodes();
    }

    public static int[] getStateCodes()
    {
        return (int[])stateCodes.clone();
    }

    public static final int stateCode1 = 1;
    public static final int stateCode2 = 2;
    public static final int stateCode3 = 3;
    public static final int stateCode4 = 4;
    public static final int stateCode5 = 5;
    public static final int stateCode6 = 6;
    public static final int stateCode7 = 7;
    public static final int stateCode8 = 8;
    /**
     * START through FAILED alias stateCode1 through stateCode8 in order; FAILED is 8, and values()
     * lists the codes in this same order.
     */
    public static final int START = stateCode1;
    public static final int FETCHING = stateCode2;
    public static final int RESOLVING_URL = stateCode3;
    public static final int NEEDS_URL = stateCode4;
    public static final int READY_TO_SEND = stateCode5;
    public static final int COMPLETE = stateCode6;
    public static final int AUTHORIZING = stateCode7;
    public static final int FAILED = stateCode8;
    private static final int stateCodes[] = {
        1, 2, 3, 4, 5, 6, 7, 8
    };

}
