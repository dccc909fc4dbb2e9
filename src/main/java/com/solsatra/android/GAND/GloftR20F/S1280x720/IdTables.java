/*
 * Exposes fixed int tables as implicitly public static final interface fields. idList is filled
 * once, when the interface is initialized, from the seven-element array that buildIdList returns.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

interface IdTables
{
    /**
     * Only the array references are final; any code that can see these arrays can still change
     * their elements.
     */
    public final static int[] modeOrder = { 2, 1, 0 };
    public final static int[] codeTable = { 0, 12, 10, 10, 11, 5, 6, 1, 6, 4, 8, 0, 10, 6, 7, 8 };
    public final static int[] pairIds = { 394, 2943 };
    public final static int[] idPair = { 3154, 3155 };
    public final static int[] quadIds = { 75, 78, 77, 76 };
    public final static byte[] flagBytes = { 0, 0, 1, 2, 0 };
    
    static int[] buildIdList() 
    {
        int[][] list = {
          {10, 12, 11, 14, 13},
          {6, 1, 7, 4, 5},
          {8, 1, 6, 2, 3}
        };
        
        int[] flat = {
           110, 111, 222, 108, 113, 221, 3108
        };
        return flat;
    }
	
	public final static int[] idList = buildIdList();
	
	public final static int[] extraIds = {
	        2057, 2512,
            78,  77,
            76, 395
	};
	
	public final static int[] tripleIds = {
            3342, 3343, 3344
	};
}
