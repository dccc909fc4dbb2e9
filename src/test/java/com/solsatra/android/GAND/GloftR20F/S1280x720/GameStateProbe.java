package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Drives the game's frames where the GL host would (tests only). */
public final class GameStateProbe {
    /** Reads the text, font and GUI packs the way the loader does, on a host activity that has the assets, for the build's screen height (the GUI's anchors place the elements by it as they load). */
    public static void loadPacks() {
        GameState.screenHeight = ScreenConstants.baseHeight;
        Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        GameState.loadTexts();
        GameState.loadFonts();
        GameState.loadGui();
        GameState.rootNode = new SceneNode();
    }

    public static int frames() {
        return GameState.frameCount;
    }

    /** The display whose surface was made: the host makes a display's surface before its first frame. */
    private static javax.microedition.lcdui.o surfaceOf;

    public static void drive(int n) {
        if (surfaceOf != GameState.display) {
            // A test that starts the game activity without Start has no canvas yet: it gets the
            // one Start's ScreenAdapter picks for the host's screen (the renderer's projection is
            // made once, at the first surface).
            if (javax.microedition.midlet.MIDlet.bZQ == 0) {
                javax.microedition.midlet.MIDlet.bZQ = 1280;
                javax.microedition.midlet.MIDlet.bZR = 720;
            }
            surfaceOf = GameState.display;
            surfaceOf.onSurfaceCreated(null, null);
            surfaceOf.onSurfaceChanged(null, DisplayState.screenWidth, DisplayState.screenHeight);
        }
        for (int i = 0; i < n; i++) {
            GameState.display.onDrawFrame(null);
        }
    }

    /** The scene shown: a scene state's own, else the layout of the deepest node screen. */
    public static int scene() {
        return GameState.sceneState != -1 ? WidgetUtil.currentScene : GameState.rootNode.getCurrentId();
    }

    /** The texts of the scene's text elements and button labels (types 209, 210, 211), by the text ids the GUI draws them from. */
    public static java.util.List<String> texts(int scene) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (short[] e : WidgetUtil.elementData[scene]) {
            if (e != null && e[0] == 209)
                texts.add(GameState.getText(e[8]));
            else if (e != null && (e[0] == 210 || e[0] == 211))
                texts.add(GameState.getText(e[6]));
        }
        return texts;
    }

    /** Plays a live match of two computer sides to full time at 40 ms a frame; its lines: each goal at its minute, then the score. */
    public static java.util.List<String> playMatch() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        if (GameState.formationData == null)
            GameState.loadFormationData();
        GameState.frameDelta = 40;
        squadsOfZeroSkills();
        GameState.startMatch();
        Level.leftSide.active = 1;
        int goals = 0;
        for (int frame = 0; frame < 20000 && GameState.matchRunning; frame++) {
            GameState.updateMatch();
            int score0 = Level.sides[0].getScore(), score1 = Level.sides[1].getScore();
            if (score0 + score1 != goals) {
                goals = score0 + score1;
                lines.add("minute " + GameState.matchMinute + ": goal, " + score0 + "-" + score1);
            }
        }
        lines.add((GameState.matchOver ? "full time " : "stopped at minute " + GameState.matchMinute + " ") + Level.sides[0].getScore() + "-" + Level.sides[1].getScore());
        return lines;
    }

    /**
     * A new career on the GUI pack, as the game's start readies it: the random generator (seed 1), the
     * event tracker, a host activity for the records, the sides, the lists as at the start (listsAsAtStart,
     * no auction list stored) and a new game, the consent given (kept in the game record); no state is being
     * entered, no scene is shown and no finger is down (a scene state's scene registers its items as it is entered).
     */
    public static void newCareer() {
        loadPacks();
        MathUtil.seedRandom(1);
        com.solsatra.android.GAND.GloftR20F.TrackerProbe.start();
        javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
        Level.initSides();
        listsAsAtStart();
        GameState.deleteRecord("GAME_AuctionPlayerList");
        // No team kept from an earlier test's career (a process starts with none read).
        GameState.userNameId = -1;
        SaveData.newGame(false);
        SettingsStore.flagSet = true;
        GameState.commitSave();
        // and the push question answered (no), as the main menu asks it first.
        GameState.saveSettings(true);
        GameState.sceneState = -1;
        WidgetUtil.currentScene = -1;
        GameState.touchDown = false;
    }

    /**
     * SaveData's auction list and list orders as the game's start has them, which a career's screens
     * change: no auction list (itemData null and bonusCount 0: newGame's Market.refresh reads
     * bonusCount listings of it), no player screen order and no list order the team screen built (cellFlagsA, activeOrder), the squad screen's sort direction (medalCount 0, which the market's
     * sale list also reads) and the scout list's tab and side (currentTab, messageCount -1).
     */
    public static void listsAsAtStart() {
        SaveData.itemData = null;
        SaveData.bonusCount = 0;
        for (final String name : new String[] { "cellFlagsA", "activeOrder", "medalCount", "currentTab", "messageCount" })
            try {
                final java.lang.reflect.Field field = SaveData.class.getDeclaredField(name);
                field.setAccessible(true);
                if (field.getType() == int.class)
                    field.setInt(null, name.equals("medalCount") ? 0 : -1);
                else
                    field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
    }

    /** No coins (or other currency) are held and none are kept in the currency record. */
    public static void noCoins() {
        CurrencyStore.resetCurrency();
        GameState.deleteRecord("GAME_currency_sav");
    }

    /** The records and the assets are read through a host activity (MIDlet.bZj, also Clock2.activity). */
    public static void hostRecords() {
        javax.microedition.midlet.MIDlet.bZj = org.robolectric.Robolectric.buildActivity(javax.microedition.midlet.BaseActivity.class).get();
        Clock2.activity = javax.microedition.midlet.MIDlet.bZj;
    }

    /** What was shown before a career test (rememberShown), given back after it (endCareer). */
    private static android.app.Activity activityShown;
    private static int sceneShown, tutorialShown, stateShown, sceneStateShown;
    private static SceneNode rootShown;

    /** Keeps the host activity, scene, tutorial step, node tree and state shown before the test (call it before anything changes them). */
    public static void rememberShown() {
        activityShown = Clock2.activity;
        sceneShown = WidgetUtil.currentScene;
        tutorialShown = GameState.tutorialStep;
        rootShown = GameState.rootNode;
        stateShown = GameState.menuState;
        sceneStateShown = GameState.sceneState;
    }

    /** A reward track with nothing reached: its record deleted, its tiers read again, its progress and counts at 0. */
    public static void freshRewardTrack() {
        GameState.deleteRecord(GameState.REWARD_TRACK_RECORD);
        GameState.rewardTiers = null;
        java.util.Arrays.fill(GameState.rewardProgress, (byte) 0);
        java.util.Arrays.fill(GameState.rewardCounts, 0);
    }

    /**
     * As if n counts of the facility timers' clock (ByteFlags.getMinOffset, half-hours) passed: each
     * running upgrade (SaveData.getRankCounterKey) and production (flags 5363, 5398, 5408) ends that
     * much earlier.
     */
    public static void facilityTimePasses(final int n) {
        for (int facility = 0; facility <= 3; facility++)
            if (SaveData.getRankCounterKey(facility) != 0)
                SaveData.storeOptionValue(facility, SaveData.getRankCounterKey(facility) - n, false);
        final int[] productions = { 5363, 5398, 5408 };
        for (int facility = 0; facility <= 2; facility++)
            if (Clock2.readInt(SaveData.flags, productions[facility]) != 0)
                SaveData.storeChoiceValue(facility, Clock2.readInt(SaveData.flags, productions[facility]) - n, false);
    }

    /**
     * After a career test: what rememberShown kept is given back (the next test's first frames update the
     * node tree and state), no state is being entered, no key, touch or release is pending, no coins are held, the coins'
     * and the auction list's records are deleted and the host of the records is gone; the lists are as at the start
     * (listsAsAtStart), side 0 has no ban or injury that a match day gave, the pre-match hub's day
     * arrows that a match day's end turns on (SaveData.arrowsEnabled) are off, the new-player
     * cards' queue (PopupQueue) is empty and the sale list's extra ids (GameState.extraIds) are none, as at the start.
     */
    public static void endCareer() {
        WidgetUtil.currentScene = sceneShown;
        GameState.tutorialStep = tutorialShown;
        GameState.rootNode = rootShown;
        GameState.menuState = stateShown;
        // The state's scene as shown (a scene state's node tree is not updated as a node screen's is).
        GameState.sceneState = sceneStateShown;
        GameState.stateChanged = false;
        GameState.setTouchedItem(null);
        GameState.releaseX = -1;
        GameState.releaseY = -1;
        noCoins();
        GameState.deleteRecord("GAME_AuctionPlayerList");
        listsAsAtStart();
        java.util.Arrays.fill(GameState.banLengths[0], (byte) 0);
        java.util.Arrays.fill(GameState.injured[0], false);
        SaveData.arrowsEnabled = false;
        // The new-player cards' queue that the career's new players filled is empty, as at the start.
        java.util.Arrays.fill(PopupQueue.queueCounts, 0);
        // The squad's ids that the release list's opening (52) gave the sale list are none, as at the start.
        GameState.extraIds[0] = new int[0];
        SettingsStore.flagSet = false;
        Clock2.event = -1;
        Clock2.activity = activityShown;
        javax.microedition.midlet.MIDlet.bZj = null;
    }

    /**
     * Starts the game as its launcher does, behind the licence: the start activity (Start) on a host with
     * the assets, then the game activity it starts. Its loader runs once a process: it is started afresh
     * (and left so for the next start by endStartedGame).
     */
    public static org.robolectric.android.controller.ActivityController<?> startGame() {
        GameState.loadState = 1;
        javax.microedition.midlet.MIDlet.caa = true;
        Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        final com.solsatra.android.GAND.GloftR20F.Start start = org.robolectric.Robolectric.buildActivity(com.solsatra.android.GAND.GloftR20F.Start.class).setup().get();
        return org.robolectric.Robolectric.buildActivity(GloftR20F.class,
                org.robolectric.Shadows.shadowOf(start).getNextStartedActivity()).setup();
    }

    /**
     * Frames while the started game's loader runs (20 ms apart, at most 250), then while the session
     * it starts (SessionThread) signs in, so its answer comes in this test and not in a later one's.
     */
    public static void runLoader() throws InterruptedException {
        for (int i = 0; i < 250 && GameState.loadState != -1; i++) {
            Thread.sleep(20);
            drive(1);
        }
        for (int i = 0; i < 250 && GameState.instance.syncInProgress; i++) {
            Thread.sleep(20);
            drive(1);
        }
    }

    /** The game started, its loader run and a new career made, its squad too, as the name entry and the team screen's confirm make them. */
    public static org.robolectric.android.controller.ActivityController<?> startGameWithANewCareer() throws InterruptedException {
        final org.robolectric.android.controller.ActivityController<?> game = startGame();
        runLoader();
        GameState.saveSettings(true);
        SaveData.needInit = true;
        SaveData.enteredName = null;
        new NameEntryScreen().load();
        GameState.initUi();
        SaveData.resetAndReload();
        return game;
    }

    /** After a started game: gameActivity is the host again, the GUI is reset, no scene, state, key or touch is pending, the lists are as at the start (listsAsAtStart), and the loader is left to run at the next start. */
    public static void endStartedGame(final android.app.Activity gameActivity) {
        Clock2.activity = gameActivity;
        javax.microedition.midlet.MIDlet.bZj = null;
        javax.microedition.midlet.MIDlet.caa = false;
        GameState.initUi();
        WidgetUtil.currentScene = -1;
        GameState.sceneState = -1;
        GameState.stateChanged = false;
        GameState.setTouchedItem(null);
        Clock2.event = -1;
        SaveData.needInit = true;
        listsAsAtStart();
        GameState.loadState = 1;
    }

    /** Goes to state and runs the frame's screen part once: the state is entered. */
    public static void enter(final int state) {
        GameState.changeState(state);
        GameState.updateScreen();
    }

    /** The scene's button is the item the confirm keys act on, confirmed on the next frame; the frame after enters what it leads to. */
    public static void press(final int scene, final int element) {
        GameState.setDefaultFocus(scene, element);
        Clock2.event = 5;
        GameState.updateScreen();
        Clock2.event = -1;
        GameState.setTouchedItem(null);
        GameState.updateScreen();
    }

    /** The scene's element is the item the confirm keys act on, and the next frame confirms (the state it leads to is entered on a later frame). */
    public static void confirm(final int scene, final int element) {
        GameState.setDefaultFocus(scene, element);
        Clock2.event = 5;
        GameState.updateScreen();
        Clock2.event = -1;
    }

    /** The back key on the next frame, and the frame after it. */
    public static void back() {
        Clock2.event = 19;
        GameState.updateScreen();
        Clock2.event = -1;
        GameState.updateScreen();
    }

    /** A touch on a scene state's element, which pack 4's scene holds as no touch item, confirmed on the next frame; the frame after enters what it leads to. */
    public static void touch(final int element) {
        GameState.setTouchedItem(new InputEvent(1, element, 0, 0, 0, 0, 0, 0, null, null));
        Clock2.event = 5;
        GameState.updateScreen();
        Clock2.event = -1;
        GameState.setTouchedItem(null);
        GameState.updateScreen();
    }

    /** The finger is lifted at (x, y) on the next frame; then no release and no key is pending. */
    public static void release(final int x, final int y) {
        GameState.releaseX = x;
        GameState.releaseY = y;
        try {
            GameState.updateScreen();
        } finally {
            GameState.releaseX = -1;
            GameState.releaseY = -1;
            Clock2.event = -1;
        }
    }

    /** A node screen's button is tapped: the finger is lifted inside it (10 in from its corner) on the next frame. */
    public static void tap(final int scene, final int element) {
        release(WidgetUtil.elementData[scene][element][2] + 10, WidgetUtil.elementData[scene][element][3] + 10);
    }

    /** The finger is lifted in the middle of a node screen's touch item on the next frame. */
    public static void releaseOn(final InputEvent item) throws Exception {
        final int[] box = new int[4];
        final String[] names = { "x", "y", "width", "height" };
        for (int k = 0; k < 4; k++) {
            final java.lang.reflect.Field field = InputEvent.class.getDeclaredField(names[k]);
            field.setAccessible(true);
            box[k] = field.getInt(item);
        }
        release(box[0] + box[2] / 2, box[1] + box[3] / 2);
    }

    /**
     * A touch released on the node screen's item element (its last with that extra, if one is
     * asked), then a frame with none. An item the layout lacks is put at the screen's corner.
     */
    public static void pressOn(final SceneNode node, final int element, final int extra) throws Exception {
        InputEvent item = null;
        for (final Object o : node.currentSequence.items)
            if (o != null && ((InputEvent) o).id == element && (extra < 0 || ((InputEvent) o).extra == extra))
                item = (InputEvent) o;
        if (item == null)
            node.currentSequence.items.addElement(item = new InputEvent(0, element, 0, 0, 2, 2, extra, 0, null, null));
        releaseOn(item);
        GameState.updateScreen();
    }

    /** The node shown on top. */
    public static SceneNode top() {
        SceneNode node = GameState.rootNode;
        while (node.nextNode != null)
            node = node.nextNode;
        return node;
    }

    /** From the main menu to the career hub: the main menu's button 0 (149), then the pre-match hub's button 74. */
    public static void toTheCareerHub() {
        enter(5);
        press(5, 0);
        org.junit.Assert.assertEquals(149, GameState.menuState);
        press(11, 74);
        org.junit.Assert.assertEquals(91, GameState.menuState);
    }

    /** A live match started on what the game's start provides: the random generator, the pack ids, a host activity and the formations; 40 ms a frame. */
    public static void startLiveMatch() throws java.io.IOException {
        MathUtil.seedRandom(1);
        SharedStateFacade.setArgs(GameState.PACK_IDS);
        Clock2.activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GameState.formationData = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/formations.data"));
        GameState.frameDelta = 40;
        // The AI's difficulty as the game's start has it (a career's match day sets its division's).
        GameState.difficulty = 0;
        squadsOfZeroSkills();
        stopClockTimers();
        for (final java.util.Map.Entry<java.lang.reflect.Field, Object> value : MATCH_STATICS.entrySet())
            try {
                value.getKey().set(null, value.getValue());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        for (int i = 0; i < VIEWS.length; i++)
            System.arraycopy(VIEWS_BEFORE[i], 0, VIEWS[i], 0, VIEWS[i].length);
        // No tactics chosen and the first formation (startMatch keeps the sides' tactics, and a career's
        // hub sets side 0's from the save; since a kick-off lines units up by their formation's cells, a
        // formation a career test left moved them).
        for (int side = 0; Level.sides != null && side < 2; side++)
            java.util.Arrays.fill(Level.sides[side].tactics, 0);
        GameState.teamFormations[0] = GameState.teamFormations[1] = 0;
        GameState.startMatch();
    }

    /**
     * The match reads Clock.ticks, which the loader's timer (Clock.startTicking) counts in real time:
     * each game start in this JVM left one running (a process has one), so the tick a frame sees
     * depended on the timing of the tests before. They are stopped and the count is 0, as for a
     * match test run alone.
     */
    @SuppressWarnings("deprecation")
    private static void stopClockTimers() {
        for (final Thread thread : Thread.getAllStackTraces().keySet())
            if ("Clock".equals(thread.getName()))
                try {
                    thread.stop();
                } catch (UnsupportedOperationException e) {
                    // A JVM that can't stop threads leaves the timers running.
                }
        Clock.ticks = 0;
    }

    /**
     * The match's own static values (Level, BattleUnit, MovingEntity: the counters and flags its
     * frames keep) as the process had them before any match, which startLiveMatch gives back: a
     * live match test plays as a process's first match does, whatever matches the tests before played.
     */
    private static final java.util.Map<java.lang.reflect.Field, Object> MATCH_STATICS = new java.util.HashMap<>();

    static {
        for (final Class<?> type : new Class<?>[] { Level.class, BattleUnit.class, MovingEntity.class })
            for (final java.lang.reflect.Field field : type.getDeclaredFields())
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers()) && field.getType().isPrimitive())
                    try {
                        field.setAccessible(true);
                        MATCH_STATICS.put(field, field.get(null));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
    }

    /**
     * The match views (GameState.setView) as before any match: a restart's start (Level.startFreeKick)
     * points the fixed view at its spot, and a later match's kick-off snaps the stadium's camera to
     * the view (snapCamera(true)) before anything sets it.
     */
    private static final int[][] VIEWS = { GameState.viewX, GameState.viewY, GameState.viewPosX, GameState.viewPosY, GameState.viewFrames, GameState.viewDir };
    private static final int[][] VIEWS_BEFORE = new int[VIEWS.length][];

    static {
        for (int i = 0; i < VIEWS.length; i++)
            VIEWS_BEFORE[i] = VIEWS[i].clone();
    }

    /** The squads' records before the live match, which endLiveMatch puts back. */
    private static byte[] squadsBefore;

    /**
     * The units read their skills from the two squads' records (3150 bytes a side, at the head of
     * squadData): these are players whose skills are all 0, kept masked as a record keeps bytes
     * 0..24 and 37..39; the records before are kept for endLiveMatch.
     */
    private static void squadsOfZeroSkills() {
        squadsBefore = java.util.Arrays.copyOf(GameState.squadData, 2 * 3150);
        for (int i = 0; i < squadsBefore.length; i++)
            GameState.squadData[i] = i % 105 < 25 || i % 105 >= 37 && i % 105 < 40 ? GameState.encodeByte((byte) 0) : 0;
    }

    /** The index count of the next frame's draws (HostGLES20.draws). */
    public static int drawnIndices() {
        com.solsatra.android.GAND.GloftR20F.HostGLES20.draws.clear();
        drive(1);
        int count = 0;
        for (final int draw : com.solsatra.android.GAND.GloftR20F.HostGLES20.draws)
            count += draw;
        return count;
    }

    /** The computer plays the user's side too, the live match to full time; then it ends (endLiveMatch). */
    public static void playLiveMatchToItsEnd() {
        Level.leftSide.active = 1;
        GameState.frameDelta = 40;
        for (int frame = 0; frame < 20000 && GameState.matchRunning; frame++)
            GameState.updateMatch();
        endLiveMatch();
    }

    /** Ends the live match; the ball (kept across matches) is left on the centre spot where the next match puts it, so its first frame sees no move through a unit. */
    public static void endLiveMatch() {
        GameState.matchRunning = false;
        // A day's match left before full time leaves no result screen to the next match (the set-up's play sets 128).
        GameState.resultTarget = 0;
        BattleUnit.activeByLane[0] = BattleUnit.activeByLane[1] = null;
        MovingEntity.setPosition(0, 0);
        MovingEntity.playerEntity.update();
        if (squadsBefore != null)
            System.arraycopy(squadsBefore, 0, GameState.squadData, 0, squadsBefore.length);
        squadsBefore = null;
    }
}
