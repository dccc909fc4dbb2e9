/*
 * Holds static buffers of 5413 bytes and 60 ints with a count; reset leaves all three unchanged.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class CacheHolder extends SceneNode implements LayoutConstants2 {
    private static byte[] bytes = new byte[5413];
    private static int[] slots = new int[60];
    private static int count = 0;

    public static void reset()
    {
    }
}
