package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Helpers of the cup bracket screen (scene 125). */
public final class MatchUtil
{
    /** A team's logo at a bracket element, moved by x, y, as GameFlags.drawTeamLogo draws it. */
    public static void drawTeamIcon(int team, int scene, int element, int x, int y, int scale)
    {
        GameFlags.drawSlotIcon(team, scene, element, x, y, scale);
    }

    /** Closes the overlay open over the bracket before the screen is left (GameState.closeOverlay). */
    public static void closePopup()
    {
        GameState.closeOverlay();
    }
}
