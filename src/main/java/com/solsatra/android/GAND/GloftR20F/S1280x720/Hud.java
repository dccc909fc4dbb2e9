package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Drawing helpers of the career lists' rows, under the names the transfer list calls. */
public final class Hud
{
    /** A player's rating icon at a row's element (GameFlags.drawSlotIcon under this name). */
    public static void drawTimer(int id, int scene, int element, int x, int y, int scale)
    {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }
}
