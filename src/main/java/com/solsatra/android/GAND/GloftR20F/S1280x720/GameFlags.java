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

    /**
     * The role of each of a side's 11 slots, from its formation label such as "4-4-2" (lines from
     * the back, slot 0 the keeper). Roles: 1 keeper; 2 and 3 centre backs, 11 and 12 full backs;
     * 6 the holding midfielder of a line behind the midfield, 4 and 5 central midfielders, 13 and
     * 14 wide midfielders; 7 a line between midfield and attack; 8 strikers, 10 a lone striker.
     * A line of four or more has its outer two wide (odd role on one wing, even on the other).
     */
    public static int[] parseRoles(String formation) {
        int[] roles = new int[11];
        roles[0] = 1;
        int lines = 0;
        int[] counts = new int[4];
        for (int i = 0; i < formation.length(); i++) {
            char c = formation.charAt(i);
            if (c >= '0' && c <= '9' && lines < counts.length) {
                counts[lines++] = c - '0';
            }
        }
        int slot = 1;
        for (int line = 0; line < lines; line++) {
            int count = counts[line];
            for (int k = 0; k < count && slot < 11; k++, slot++) {
                boolean wide = count >= 4 && (k == 0 || k == count - 1);
                if (line == 0) {
                    roles[slot] = wide ? (k == 0 ? 11 : 12) : (k % 2 == 0 ? 2 : 3);
                } else if (line == lines - 1) {
                    roles[slot] = count == 1 ? 10 : 8;
                } else if (line == 1 && lines == 4) {
                    roles[slot] = 6;
                } else if (line == lines - 2) {
                    roles[slot] = wide ? (k == 0 ? 13 : 14) : (k % 2 == 0 ? 4 : 5);
                } else {
                    roles[slot] = 7;
                }
            }
        }
        return roles;
    }

    // --- savedata (members its callers use)

    // --- names (members its callers use)
}
