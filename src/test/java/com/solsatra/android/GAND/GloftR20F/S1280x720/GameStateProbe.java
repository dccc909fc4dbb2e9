package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Drives the game's frames where the GL host would (tests only). */
public final class GameStateProbe {
    /** Reads the text, font and GUI packs the way the loader does, on a host activity that has the assets. */
    public static void loadPacks() {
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
}
