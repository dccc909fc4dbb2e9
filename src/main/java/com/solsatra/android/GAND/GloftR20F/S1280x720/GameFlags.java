package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Flags and selections shared between the screens and the match: the running game, the challenge
 * mode, the list and card selections, both sides' kits, roles, formations and slot layouts, and
 * the settings saved around a match.
 */
public final class GameFlags
{
    /** The running game; screens take it as their controls. */
    public static GameState screenManager;

    public static boolean inChallenge;
    public static boolean inChallengeRetry;
    /** Avatar id a new career starts with, or -1 to pick one. */
    public static int startOverride;
    public static int pendingAction;
    public static boolean popupPending;
    public static boolean savePending;
    public static boolean returningFromMenu;
    public static boolean seasonFinished;

    /** The item picked on the text popup, or -1. */
    public static int selectedItem;
    /** The two user names the text popup shows; empty when not known. */
    public static String userA;
    public static String userB;
    /** The list row marked by a touch, or -1. */
    public static int selectedRow;
    /** The card marked on the squad screen, or -1. */
    public static int selectedCard;

    /** The kit each side wears, 0 or 1. */
    public static int[] kitChoice;
    public static int[] homeRoles;
    public static int[] awayRoles;
    public static int[] leftLayout;
    public static int[] rightLayout;
    public static int[] leftFormation;
    public static int[] rightFormation;
    public static int[] slotPositions;
    public static int benchStart;
    public static int homeStrength;
    public static int awayStrength;
    public static int savedMode;
    public static int savedTime;
    public static int savedLevel;

    static {
        GameFlags.startOverride = -1;
        GameFlags.selectedItem = -1;
        GameFlags.userA = "";
        GameFlags.userB = "";
        GameFlags.selectedRow = -1;
        GameFlags.selectedCard = -1;
        GameFlags.kitChoice = new int[2];
    }

    /** A copy of one player's 105-byte record from a side's squad. */
    public static byte[] getPlayerData(int team, int player) {
        return java.util.Arrays.copyOfRange(GameState.squadData, team * 3150 + player * 105, team * 3150 + player * 105 + 105);
    }
}
