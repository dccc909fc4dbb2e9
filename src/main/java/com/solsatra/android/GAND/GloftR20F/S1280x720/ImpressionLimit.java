/*
 * Plain pair of an interval and a maximum count, filled by FatigueGroupConfig.parse.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ImpressionLimit
{
    public int interval;
    public int max;

	
	public ImpressionLimit()
    {
    }
}
