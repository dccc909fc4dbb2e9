package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Drawing helpers of the player card: the outline of the attribute chart and the colour of a
 * rating.
 */
public final class Renderer
{
    /** The font palette of a rating (SettingsStore.getRatingColor under the card's name). */
    public static int colorFor(int rating)
    {
        return SettingsStore.getRatingColor(rating);
    }

    /** A line width pixels thick, drawn in the current colour as width lines one pixel apart. */
    public static void drawSegment(int x1, int y1, int x2, int y2, int width)
    {
        for (int i = 0; i < width; i++)
        {
            Graphics.drawLine(x1, y1 + i, x2, y2 + i);
        }
    }

    /**
     * The squad order a simulated match was played in, which SaveData.updateAfterMatch walks:
     * (chosen) the simulator plays side 0 in its own lineup (GameState.lineup[0]), so it is that order.
     */
    public static final byte[] lineupOrder = GameState.lineup[0];

    /**
     * The label of a stat of the attribute list (SaveData.drawAttributes): the text the player
     * chart labels it with, IdTables.idList by Hittable.statIds (stats 0, 1, 2, 22, 23 and 24),
     * a keeper's stat 0 taking the keeper's label (idList[6]), as the chart draws it. (chosen) No
     * text id for the other stats is held anywhere, so their label is the stat's number until
     * the text table names them.
     */
    public static String attributeName(int stat, boolean keeper)
    {
        if (stat == 0 && keeper)
        {
            return GameState.getString(IdTables.idList[6]);
        }
        for (int n = 0; n < Hittable.statIds.length; n++)
        {
            if (Hittable.statIds[n] == stat)
            {
                return GameState.getString(IdTables.idList[n]);
            }
        }
        return String.valueOf(stat);
    }
}
