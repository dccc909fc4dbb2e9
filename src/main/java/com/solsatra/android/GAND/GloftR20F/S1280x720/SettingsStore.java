package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The two-device match's shared settings and link state.
 */
public final class SettingsStore {

	/** The remote settings the start-up loader keeps (StartupTask). */
	public static org.json.JSONObject settings;
	/** Set when every loading stage must run again from the first (StartupTask2). */
	public static boolean fullReload;
	/** A popup is showing: back then leaves the scene's overlay alone (WidgetUtil.updateScene). */
	public static boolean popupShown;
	/** The text entry's input was confirmed (the text entry scene 23 picks its button sounds by it). */
	public static boolean inputConfirmed;

	/** The Bluetooth link went away: the session's threads stop and its streams close. */
	public static void handleDisconnect() {
		NetworkSession.closeStreams();
	}

    // --- match (members its callers use)
    /** The other device reported a foul: the next restart opens the foul menu once (Level). */
    public static boolean remoteFoul;
    /** The match's results changed and must be stored before the result screens read them. */
    public static boolean resultsDirty;
    /** Up to three unit slots a redirected ball may not go to (-1 for a free entry). */
    public static int[] reservedSlots = { -1, -1, -1 };
    /** Which side holds the ball, as the side of this device sees it (true: side 0). */
    public static boolean leftInPossession;

    /** The link is held (a popup or a lost packet on either device), so the match waits. */
    public static boolean isPaused() {
        return NetworkSession.paused || NetworkSession.receivePaused;
    }

    /** Records the side in possession after the two devices' sides were mirrored. */
    public static void onPossessionChanged(boolean leftSide) {
        leftInPossession = leftSide;
    }

    // --- entity (members its callers use)

    // --- layout (members its callers use)
    /**
     * Draws the live particles of the menus' effect (GameFlags.activeController) where the scene
     * puts it: WidgetUtil calls it in its element order while the effect's emitter runs.
     */
    public static void onPopupFrame() {
        for (int i = 0; i < ObjectPool.items.length; i++) {
            if (ObjectPool.items[i].isAlive()) {
                ObjectPool.items[i].apply();
            }
        }
    }

    // --- savedata (members its callers use)
    /**
     * The font palette a rating is drawn in: one palette per band of ten, the grade (1 to 7) the
     * attribute chart scales its stats by, as SaveData.toTier gives it, so palette 0 is 19 and
     * below and 6 is 70 and above.
     */
    public static int getRatingColor(int rating) {
        return Math.max(1, Math.min(7, rating / 10)) - 1;
    }
    public static String clipText(String text, int font, int width) {
        return GameFlags.clipText(text, font, width);
    }
    public static String truncate(String text, int font, int width) {
        return GameFlags.clipText(text, font, width);
    }
    public static void drawItem(int id, int x, int y, int scale, boolean show) {
        GameFlags.drawBadge(id, x, y, scale, show);
    }
    public static void drawItemIcon(int id, int scene, int element, int x, int y, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }
    public static void drawValue(int id, int scene, int element, int x, int y, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }
    public static void drawBadge(int id, int scene, int element, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, 0, 0, scale);
    }
    public static void drawTeamBadge(int id, int scene, int element, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, 0, 0, scale);
    }


    /** A list refresh (candidates) or a save is due. */
    public static boolean needsRefresh, needsSave;
    /** The selection changed on the calendar and must be shown. */
    public static boolean selectionChanged;
    /** The name entry's mode: 1 while a generated name is being edited. */
    public static int editMode;
    /** The card under a touch, or -1. */
    public static int hoveredSlot = -1;
    /** The kit colour each side wears in the match. */
    public static int homeKitColor, awayKitColor;

    public static boolean inRange(int n, int min, int max) {
        return n >= min && n <= max;
    }

    /** An id from min up to max. */
    public static boolean isValid(int id, int min, int max) {
        return inRange(id, min, max);
    }

    /** a and b joined around sep. */
    public static String joinAround(String a, String b, String sep) {
        return new StringBuffer().append(a).append(sep).append(b).toString();
    }

    /** Some team already goes by this name. */
    public static boolean isNameTaken(String name) {
        for (int i = 0; i < GameState.teamNames.length; i++) {
            if (name.equals(GameState.teamNames[i])) {
                return true;
            }
        }
        return false;
    }

    /** The shirt colour of a kit (kitData holds three colours per kit). */
    public static int getKitColor(int kit) {
        return GameState.kitData[kit * 3];
    }

    public static void resetStyle() {
        GameFlags.resetTextStyle();
    }


    // --- names (members its callers use)
    /** The player card's draw step under another name (SaveData.refreshAll). */
    public static void flush() {
        SaveData.refreshAll();
    }

    // --- screens-a (members its callers use)
    /** A copy of side team's player record (105 bytes of GameState.squadData); null for an index outside the squad. */
    public static byte[] loadSlot(int team, int player) {
        if (player < 0 || player >= GameState.squadSizes[team]) {
            return null;
        }
        byte[] record = new byte[105];
        System.arraycopy(GameState.squadData, team * 3150 + player * 105, record, 0, 105);
        return record;
    }
    /** Whether the bit of the mask is set: a badge of a record's badge mask (GameFlags.isBitSet). */
    public static boolean isSlotFilled(int mask, int bit) {
        return GameFlags.isBitSet(mask, bit);
    }
    /** Draws icon frame id at a scene element's place (the player card's rank icon). */
    public static void drawNumber(int id, int scene, int element, int x, int y, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }
    /** The match was a practice one (the result screen pays no reward), and the result screen skips its rewards once. */
    public static boolean practiceMode, skipResults;

    // --- screens-b (members its callers use)
    /** Draws icon frame id at a scene element's place, at the scale (GameFlags.drawSlotIcon). */
    public static void drawBar(int id, int scene, int element, int x, int y, int scale) {
        GameFlags.drawSlotIcon(id, scene, element, x, y, scale);
    }

    /** The link page the two devices swap their ready flags on (ChoicePopup). */
    static final int STATUS_PAGE = 19;
    /** This device is ready and waits for the other one. */
    public static boolean waitingForOther;
    /** The cloud save was picked over the local one (the save comparison): the intro is skipped. */
    public static boolean skipIntro;
    /** The local save was cleared and the game must start over (the save summary): the main menu opens the name entry once. */
    public static boolean resetRequested;
    /** A popup asked the cloud state (72) for the cloud save. */
    public static boolean cloudRequested;

    /** Sends both ready flags (firstReady, secondReady) as this device sees them. */
    public static void sendStatus() {
        NetworkSession.setPage(STATUS_PAGE, new byte[] { (byte) (GameState.firstReady ? 1 : 0), (byte) (GameState.secondReady ? 1 : 0) });
    }

    /**
     * Takes the other device's ready flag from its last status page: role 0 (NetworkSession.getState)
     * reads secondReady, role 1 firstReady; without a page nothing changes.
     */
    public static void readStatus() {
        final byte[] status = NetworkSession.fetchPage(STATUS_PAGE);
        if (status == null || status.length < 2) {
            return;
        }
        if (NetworkSession.getState() == 0) {
            GameState.secondReady = status[1] != 0;
        } else {
            GameState.firstReady = status[0] != 0;
        }
    }

    // --- screens-c (members its callers use)
    /** The team slot (GameState.getTeamSlot(1)) the other device's side plays in a local match. */
    public static int activeProfile;

    /** Clears both sides' match figures for the match about to be played (GameState.prepareMatch). */
    public static void prepareMatch() {
        GameState.prepareMatch();
    }

    /** Asks for the sides' possession shares to be written when the match reaches its end (Level mode 21). */
    public static void finishMatch() {
        Level.finishMatch = true;
    }

    /** No shared match state is left from an earlier match: no foul pending, no slot reserved. */
    public static void clearMatch() {
        remoteFoul = false;
        Clock2.fillArray(reservedSlots, -1);
    }

    /** A local match starts afresh: no shared state, neither device ready, the link brought up. */
    public static void initLocalMatch() {
        clearMatch();
        waitingForOther = false;
        GameState.firstReady = false;
        GameState.secondReady = false;
        NetworkSession.initSession();
    }

    /** The league teams the local match picks its opponent from (SaveData's team cache). */
    public static void loadTeams() {
        SaveData.loadTeams();
    }

    /** Puts league team team on the side (the opponent's, 1) from the team cache. */
    public static void applyProfile(int side, int team) {
        try {
            SaveData.loadCachedTeam(team);
        } catch (org.json.JSONException e) {
            Clock.log("team " + team + " for side " + side + ": " + e);
        }
    }

    /** The match of the teams set up begins: both sides on the pitch and the kick-off (GameState.startMatch). */
    public static void startTeamPlay() {
        GameState.startMatch();
    }

    /** The row of the youth list the player touched last (PlayerListScreen), -1 for none. */
    public static int selectedIndex = -1;

    public static boolean testBit(int mask, int bit) {
        return GameFlags.isBitSet(mask, bit);
    }
    /** Set until DelayedInitThread has switched the delayed GUI element on. */
    public static boolean delayedInitPending;
    /** The match set up from the menus is a local one between two devices, not played online. */
    public static boolean isOffline;

    // --- g1 (members its callers use)
    /** Writes the game's own record (GameState.commitSave; chosen: the save a pending save asks for). */
    public static void save() {
        GameState.commitSave();
    }

    // --- g2 (members its callers use)

    // --- g3 (members its callers use)
    /** Draws the scene's elements first to last: the choice popup's "waiting for the other player" part. */
    public static void drawWaiting(int scene, int first, int last) {
        for (int i = first; i <= last; i++)
            WidgetUtil.drawElement(scene, i, 0, 0);
    }

    // --- g4 (members its callers use)
    /** Team teamId's logo (its id is its logo frame) at a scene element (GameFlags.drawTeamLogo). */
    public static void drawIconAt(int teamId, int scene, int element, int scale) {
        GameFlags.drawTeamLogo(teamId, scene, element, scale);
    }

    // --- g5 (members its callers use)
    /** The link word (11 to 13) the consent screen (81) has under the touch, -1 for none; its marker goes before that word. */
    public static int selectedChoice = -1;
    /** The consent screen's terms were accepted. */
    public static boolean flagSet;

    /** The first link word was chosen (GameFlags.getScoreA under the consent screen's name). */
    public static int getChoiceA() {
        return GameFlags.getScoreA();
    }

    /** The second link word was chosen (GameFlags.getScoreB under the consent screen's name). */
    public static int getChoiceB() {
        return GameFlags.getScoreB();
    }

    /** The third link word was chosen (GameFlags.getScoreC under the consent screen's name). */
    public static int getChoiceC() {
        return GameFlags.getScoreC();
    }

    /** The account a sync is made under: the player's online id (GameState.userId). (chosen) */
    public static long getSyncId() {
        return GameState.userId;
    }

    /** The first session record (SaveKeys "s_m_sav"), null for none. (chosen: the two session records of SaveKeys) */
    public static byte[] loadSessionA() {
        return GameState.loadRecord("GAME_s_m_sav");
    }

    // --- g6 (members its callers use)

    // --- g7 (members its callers use)
    /** In the two-device lobby (state 161): the other device is linked, and it is ready to play. */
    public static boolean opponentFound;
    public static boolean opponentReady;

    /** Takes the other device's status page while the link is up (readStatus). */
    public static void pollNetwork() {
        if (NetworkSession.isConnected()) {
            readStatus();
        }
    }

    /**
     * Whether the other device is there (the link up, in state 2) and ready: role 0
     * (NetworkSession.getState) waits for secondReady, role 1 for firstReady.
     */
    public static void checkOpponent() {
        opponentFound = NetworkSession.isConnected() && NetworkSession.getConnState() == 2;
        opponentReady = NetworkSession.getState() == 0 ? GameState.secondReady : GameState.firstReady;
    }

    /** Both devices are ready: the lobby is left for the match set-up (state 13, as ChoicePopup does). */
    public static void startMatch() {
        waitingForOther = false;
        opponentFound = false;
        opponentReady = false;
        GameState.changeState(13);
    }

    // --- s4-screens (members its callers use)
    /**
     * The screen whose sliders pickValue moves (bindCanvas, as the screen draws) and the items a
     * touch drags them by (setScreenFlag: the scout search's low and high sliders, 78 and 91).
     */
    static ObjectGroup sliderGroup;
    static int[] sliderItems = new int[0];

    public static void setScreenFlag(int first, int second) {
        sliderItems = new int[] { first, second };
    }

    public static void bindCanvas(int scene, ObjectGroup group) {
        sliderGroup = group;
    }

    /** The UI event as the screens read it (Clock2.getState; chosen: no event is remapped). */
    public static int mapState(int state) {
        return state;
    }

    /**
     * The slider's value, min to max, where the finger holds a slider item (setScreenFlag) over the
     * track element of the scene (its box: slots 2, 3, 5 and 6; vertical reads y), the knob's
     * middle following the finger; else value as it is. While dragged the track is flagged (slot
     * 14) and counts the steps moved (slot 10), as the scroll elements do, so the screen plays its
     * sound once the drag ends. mirrored is not asked for here.
     */
    public static int pickValue(int scene, int track, int knob, int min, int max, int value, boolean vertical) {
        final short[] box = WidgetUtil.elementData[scene][track];
        final boolean held = GameState.touchDown && sliderGroup != null && sliderGroup.index == scene
                && sliderGroup.focused != null && (sliderItems.length > 0 && sliderGroup.focused.extra == sliderItems[0]
                || sliderItems.length > 1 && sliderGroup.focused.extra == sliderItems[1])
                && GameState.touchX >= box[2] && GameState.touchX < box[2] + box[5]
                && GameState.touchY >= box[3] && GameState.touchY < box[3] + box[6];
        box[14] = (short) (held ? 1 : 0);
        if (!held)
            return value;
        final int size = (vertical ? box[6] - WidgetUtil.elementData[scene][knob][6] : box[5] - WidgetUtil.elementData[scene][knob][5]);
        final int at = vertical ? GameState.touchY - box[3] - WidgetUtil.elementData[scene][knob][6] / 2
                : GameState.touchX - box[2] - WidgetUtil.elementData[scene][knob][5] / 2;
        final int picked = GameState.clamp(size <= 0 ? min : min + at * (max - min) / size, min, max);
        box[10] += picked - value;
        return picked;
    }

    /**
     * The knob's offset from its laid-out place for value (0 to max) on the track: the track's start
     * less element base's (where the knob is laid out), plus value's share of the track less the
     * knob; mirrored counts from the other end.
     */
    public static int pickScaledValue(int scene, int track, int knob, int base, int max, int value, boolean vertical, boolean mirrored) {
        final int slot = vertical ? 3 : 2, size = vertical ? 6 : 5;
        final int travel = WidgetUtil.elementData[scene][track][size] - WidgetUtil.elementData[scene][knob][size];
        final int step = max <= 0 ? 0 : (mirrored ? max - value : value) * travel / max;
        return WidgetUtil.elementData[scene][track][slot] - WidgetUtil.elementData[scene][base][slot] + step;
    }

    /**
     * The coins a match result pays (chosen amounts): by the result tier (GameState.getTier: 1000
     * a win, 500 a draw, 100 a loss) plus 100 for each goal the home side scored, doubled for a
     * rank in the top 10 (1 the top, 0 unranked).
     */
    public static int computeReward(int tier, int rank, int homeGoals, int awayGoals) {
        int reward = (tier == 1 ? 1000 : tier == 2 ? 500 : 100) + 100 * homeGoals;
        return rank > 0 && rank <= 10 ? reward * 2 : reward;
    }
}
