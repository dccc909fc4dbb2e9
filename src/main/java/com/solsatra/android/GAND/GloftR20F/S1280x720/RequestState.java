package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.gllib.federation.ERequestState;

public final class RequestState extends Enum<ERequestState>
{

    protected RequestState()
    {
        super(null, 0);
    }

    public static int[] getStateCodes()
    {
        // Returns a copy so callers cannot change the shared table.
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
     * Must stay in step with the stateCode constants above.
     */
    private static final int stateCodes[] = {
        1, 2, 3, 4, 5, 6, 7, 8
    };

}
