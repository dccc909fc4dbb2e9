package com.solsatra.android.GAND.GloftR20F.S1280x720;

/** Drives the game's frames where the GL host would (tests only). */
public final class GameStateProbe {
    public static int frames() {
        return GameState.frameCount;
    }

    public static void drive(int n) {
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
}
