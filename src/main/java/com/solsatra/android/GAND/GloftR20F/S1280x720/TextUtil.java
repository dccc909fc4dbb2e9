package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Text and number drawing of the player cards, under the names the scouting screen calls. */
public final class TextUtil
{
    /** Draws a player's rating icon at a scene element (GameFlags.drawSlotIcon under this name). */
    public static void drawNumber(int id, int scene, int element, int x, int y, int scale)
    {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }

    /** The text cut until it fits width pixels in the font (GameFlags.clipText under this name). */
    public static String wrapText(String text, int font, int width)
    {
        return GameFlags.clipText(text, font, width);
    }
}
