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

    /** The particle effect playing over the menus (its emitter is level); null for none. */
    public static MenuController activeController;

    /** Drops the effect once its emitter has run out (ObjectGroup.refresh). */
    public static void clearActiveController() {
        activeController = null;
    }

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
    /** Per starting slot (0 to 10) of the user's side, the position played there (takeSlotPositions). */
    public static int[] slotPositions;
    /** Where the bench begins in the user's lineup: after the starting eleven (slots 0 to 10, as SaveData.swapPlayer reads them). */
    public static int benchStart = 11;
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

    /**
     * The user's starting slots take the positions of the players standing in them (record byte
     * 34, 0 the keeper), as a unit's position is read (BattleUnit.getFrameId); a slot left empty
     * keeps -1.
     */
    public static void takeSlotPositions() {
        slotPositions = new int[11];
        for (int slot = 0; slot < 11; slot++) {
            byte[] record = SaveData.getPlayerRecord(GameState.lineup[0][slot]);
            slotPositions[slot] = record == null ? -1 : record[34];
        }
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
    /**
     * The pre-match screen's play button may start the day's match: (chosen) the user's squad has
     * the eleven players a lineup needs (SaveData.getPlayerCount). When it fails no sound plays.
     */
    public static boolean canStartMatch() {
        return SaveData.getPlayerCount() >= 11;
    }

    /**
     * The user's starting eleven can play the match (success sound 11, else error sound 42):
     * (chosen) they always can. A ban or an injury does not keep a starter out: the code serves
     * it by playing the match (SaveData.updateAfterMatch counts down the bans of the whole squad,
     * starters too, and gives a player who has one no new one), and nothing makes a lineup without
     * him (the match and the simulator play lineup slots 0 to 10; the hubs' popup answers and
     * button 13 go to 146, which no code gives a screen), so refusing the day stopped the career.
     */
    public static boolean isReadyToPlay() {
        return true;
    }

    /**
     * stats[0..2]: the mean rating (GameState.getPlayerRating) of the side's starting eleven by
     * line, (chosen) the three team figures the team screens show: 0 the defence with the keeper,
     * 1 the midfield, 2 the attack, as the lines of its formation (getPositionCodes) place them;
     * 0 for a line with nobody in it.
     */
    public static void fillTeamStats(int side, int[] stats) {
        int[] codes = getPositionCodes(getFormationIndex(GameState.getFormation(side)));
        int[] totals = new int[3];
        int[] counts = new int[3];
        int size = Math.min(GameState.squadSizes[side], 11);
        for (int slot = 0; slot < size; slot++) {
            int line = codes[slot] == 8 || codes[slot] == 10 ? 2 : codes[slot] <= 3 || codes[slot] == 11 || codes[slot] == 12 ? 0 : 1;
            totals[line] += GameState.getPlayerRating(side, GameState.lineup[side][slot]);
            counts[line]++;
        }
        for (int line = 0; line < 3; line++) {
            stats[line] = counts[line] == 0 ? 0 : totals[line] / counts[line];
        }
    }

    /** The formation record (GameState.formationData, 67 bytes each) whose byte 0 holds the formation id. */
    public static int getFormationIndex(int formation) {
        int count = GameState.formationData.length / 67;
        for (int index = 0; index < count; index++) {
            if (GameState.formationData[index * 67] == formation) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The role code of each of the 11 slots of formation record index, as SaveData.computeValue
     * scores a player for it: the roles parseRoles gives the record's line sizes (bytes 1 to 4),
     * with slot 0 the keeper, whom computeValue scores as role 0.
     */
    public static int[] getPositionCodes(int index) {
        int[] codes = parseRoles(new String(GameState.formationData, index * 67 + 1, 4));
        codes[0] = 0;
        return codes;
    }

    /** Side 0's squad changed: each player's position and rating are taken again, as SaveData.loadRankRecord takes them. */
    public static void refreshSquad() {
        for (int i = 0; i < GameState.squadSizes[0]; i++) {
            Level.sides[0].positions[i] = GameState.getPlayerPosition(0, i);
            Level.sides[0].ratings[i] = GameState.getPlayerRating(0, i);
        }
    }

    /**
     * Side 0's lineup, formation and tactics back to their defaults before a match is set up (the
     * user's saved ones are loaded after it, loadTactics): (chosen) the squad in its own order, as
     * SaveData.loadRankRecord falls back to, the first formation record and tactic 0.
     */
    public static void resetTactics() {
        for (int i = 0; i < GameState.squadSizes[0]; i++) {
            GameState.lineup[0][i] = (byte) i;
        }
        Level.sides[0].setFormation(0);
        java.util.Arrays.fill(Level.sides[0].tactics, 0);
    }
    /** The user's saved lineup, formation and tactics back on side 0 (SaveData.restoreSelectedState). */
    public static void loadTactics() {
        SaveData.restoreSelectedState();
    }
    /** The text cut at its end until it fits width pixels in the font. */
    public static String clipText(String text, int font, int width) {
        String s = text;
        while (s.length() > 0 && WidgetUtil.measureText(font, s) > width) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
    public static String truncateText(String text, int font, int width) {
        return clipText(text, font, width);
    }
    /** Draws icon frame id of the icon sprites at x, y, at scale percent. */
    public static void drawBadge(int id, int x, int y, int scale, boolean show) {
        if (show) {
            WidgetUtil.imageSets[2].paintFrame(id, x, y, scale, scale, 0.0F);
        }
    }
    public static void drawIcon(int id, int x, int y, int scale, boolean show) {
        drawBadge(id, x, y, scale, show);
    }
    /** Draws icon frame id at a scene element's place, moved by x, y. */
    public static void drawSlotIcon(int id, int scene, int element, int x, int y, int scale) {
        drawBadge(id, WidgetUtil.getElementShort(scene, element, 2) + x, WidgetUtil.getElementShort(scene, element, 3) + y, scale, true);
    }
    public static void drawNumber(int id, int scene, int element, int x, int y, int scale) {
        drawSlotIcon(id, scene, element, x, y, scale);
    }
    public static void drawBadge(int id, int scene, int element, int scale) {
        drawSlotIcon(id, scene, element, 0, 0, scale);
    }
    public static void drawTeamLogo(int id, int scene, int element, int scale) {
        drawSlotIcon(id, scene, element, 0, 0, scale);
    }

    public static boolean isBitSet(int value, int bit) {
        return (value >> bit & 1) != 0;
    }

    /** The squad member at place j of a side's order. */
    public static int getSquadIndex(int team, int j) {
        return GameState.squadOrder[team][j];
    }

    public static byte[] getSquadRecord(int team, int player) {
        return getPlayerData(team, player);
    }

    /** Keeps the game mode, match clock and difficulty while another match is played. */
    public static void saveSettings() {
        savedMode = GameState.gameMode;
        savedTime = GameState.matchTime;
        savedLevel = GameState.difficulty;
    }

    public static void restoreSettings(int mode, int time, int level) {
        GameState.gameMode = mode;
        GameState.matchTime = time;
        GameState.difficulty = level;
    }

    /** The two goal counts joined by the score separator text. */
    public static String formatScore(int home, int away) {
        return new StringBuffer().append(home).append(GameState.getText(266)).append(away).toString();
    }

    /** Puts every font back on its first palette after a coloured text. */
    public static void resetTextStyle() {
        for (int i = 0; i < GameState.fonts.length; i++) {
            GameState.fonts[i].setCurrentPalette(0);
        }
    }


    // --- names (members its callers use)
    /**
     * (chosen) Element element of the scene closes the name entry's tablet items: once it is
     * touched they count as done (GameState.isDone).
     */
    public static void markDone(int scene, int element) {
        if (WidgetUtil.isTouched(scene, element)) {
            GameState.entryItemsDone = true;
        }
    }

    // --- screens-a (members its callers use)
    /** A player's rating as a money label at a scene element's place, as the sale lists draw it; scale is the list's icon scale, which a label does not take. */
    public static void drawRating(short rating, int scene, int element, int x, int y, int scale) {
        WidgetUtil.drawLabelCached(SaveData.formatMoney(rating), scene, element, x, y);
    }
    /** Draws icon frame id at a scene element's place (drawSlotIcon under the list screens' name). */
    public static void drawSprite(int id, int scene, int element, int x, int y, int scale) {
        drawSlotIcon(id, scene, element, x, y, scale);
    }

    // --- screens-b (members its callers use)
    /** Draws icon frame id at a scene element's place (drawSlotIcon). */
    public static void drawBar(int id, int scene, int element, int scale) {
        drawSlotIcon(id, scene, element, 0, 0, scale);
    }
    /** The text cut at its end until it fits width pixels in the font (clipText). */
    public static String formatString(String text, int font, int width) {
        return clipText(text, font, width);
    }
    /** The font palette a rating is drawn in (SettingsStore.getRatingColor). */
    public static int getColor(int rating) {
        return SettingsStore.getRatingColor(rating);
    }

    // --- screens-c (members its callers use)
    public static int getItemIndex(int team, int j) {
        return getSquadIndex(team, j);
    }

    public static byte[] getRecordBytes(int team, int player) {
        return getPlayerData(team, player);
    }

    // --- g1 (members its callers use)
    /** Some team already goes by this name (SettingsStore.isNameTaken under the name the name entry calls). */
    public static boolean isBlocked(String name) {
        return SettingsStore.isNameTaken(name);
    }
    /** Draws a team's badge at a scene element's place (drawBadge under the name the name entry calls). */
    public static void drawNumber(int id, int scene, int element, int scale) {
        drawBadge(id, scene, element, scale);
    }

    // --- g2 (members its callers use)

    // --- g3 (members its callers use)
    /** The match figures go back to the kick-off before a match is played again (GameState.resetMatch). (chosen) */
    public static void resetBattle() {
        GameState.resetMatch();
    }

    /** A challenge match is set up: the AI plays at the challenge's level, and its stage is kept. */
    public static void startChallenge(int level, int stage) {
        GameState.difficulty = level;
        GameState.challengeStage = stage;
        inChallenge = true;
    }

    /** The match set up starts and its state is shown (GameState.startMatch). (chosen) */
    public static void beginLoad() {
        GameState.startMatch();
        GameState.changeState(GameState.MATCH_STATE);
    }

    // --- g4 (members its callers use)

    // --- g5 (members its callers use)
    /** The place (0 to 2) of the consent text's link word chosen, which the screen keeps as its focused row (GameState.selectedIndex): the first. (chosen) */
    public static int getScoreA() {
        return 0;
    }

    /** The second link word's place. */
    public static int getScoreB() {
        return 1;
    }

    /** The third link word's place. */
    public static int getScoreC() {
        return 2;
    }

    // --- g6 (members its callers use)

    // --- g7 (members its callers use)
    /**
     * The tutorial step the screen just reached was waited on: the tip of the row offset rows past
     * the current one (0: the current one) opens over the screen, TutorialTipScreen (98) with the
     * row's type as its tip type (a type-2 tip read through goes on to the row's next state, any
     * other moves the tutorial on). The tree holds no tip texts: each tip is one page without
     * text (-1).
     */
    public static void startRangeEvent(int offset) {
        final org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("tip type", RangeTables.rangeRules[GameState.tutorialStep + offset][0]);
            params.put("tutor text", new int[] { -1 });
        } catch (org.json.JSONException e) {
        }
        GameState.dispatch(GameState.makeEvent(98, params), false);
    }
}
