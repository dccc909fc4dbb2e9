package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Helpers of the cup bracket screen (scene 125). */
public final class MatchUtil
{
    /**
     * A team's logo at a bracket element, moved by x, y, as GameFlags.drawTeamLogo draws it; the
     * cup table's -1 is the user's side (SaveData.updateSecondaryScreen styles its name), whose
     * logo is the one the career screens draw for the user (GameState.getPlayerTeam(0)).
     */
    public static void drawTeamIcon(int team, int scene, int element, int x, int y, int scale)
    {
        GameFlags.drawSlotIcon(team == -1 ? GameState.getPlayerTeam(0) : team, scene, element, x, y, scale);
    }

    /** Closes the overlay open over the bracket before the screen is left (GameState.closeOverlay). */
    public static void closePopup()
    {
        GameState.closeOverlay();
    }
}
