package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Career data shared by the squad, market and facility screens.
 */
public final class ByteFlags
{
	/**
	 * Players picked on the team formation screen and not yet committed: up to 50 records of 171
	 * bytes (the 105-byte player, then its 66-byte name), with each one's slot and index.
	 */
	public static int savedCount;
	public static byte[] savedData = new byte[50 * 171];
	public static int[][] savedIndex = new int[50][2];
}
