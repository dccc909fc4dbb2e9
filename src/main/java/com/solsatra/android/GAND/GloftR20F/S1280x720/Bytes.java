package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Checks on raw record bytes.
 */
final class Bytes
{
	/**
	 * Debug check that a record holds at least length bytes, so its byte length - 1 can be read;
	 * a shorter one is logged in a debug build (Clock2.debugAssert), as Clock2's checks are.
	 */
	static void validate(final byte[] data, final int length)
	{
		if (data.length < length)
			Clock2.debugAssert();
	}
}
