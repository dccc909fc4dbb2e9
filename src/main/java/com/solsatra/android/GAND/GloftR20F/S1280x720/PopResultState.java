/*
 * Scene for a selection screen. load resets shared game state: choice 0 to -1, choice 1 to a
 * random value applied at once, popup, tab and button flags cleared, the camera at its defaults
 * and pendingState 9. Each update either finishes a pending popup result or, on a confirm state,
 * turns the focused element's id into selectedIndex and changes to state 4.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PopResultState extends SceneNode {
    public static int selectedIndex = 0;
    public static boolean resultShown = false;

    public PopResultState() {
        super.startSequence(114, 0);
    }

    @Override
    public final void load() {
        super.load();
        GameState.pendingState = 9;
        final int r = GameState.randomInt(25, 72);
        // choices[0] of -1 is copied into Level.selectedLevel below, so no level is selected after
        // load; only choices[1] is applied.
        GameState.choices[0] = -1;
        GameState.choices[1] = r;
        GameState.applyChoice(1, GameState.choices[1], 0);
        GameState.popupActive = false;
        GameState.resultReady = false;
        GameState.tabLocked = false;
        GameState.tabHidden = false;
        GameState.buttonLocked = false;
        GameState.buttonHidden = false;
        resultShown = false;
        selectedIndex = 0;
        Level.selectedLevel = GameState.choices[0];
        Level.leftSlot.value = 1;
        Level.rightSlot.value = -1;
        GameState.resetTime = 0;
        GameState.camX = GameState.defaultCamX;
        GameState.camY = GameState.defaultCamY;
        GameState.camZ = GameState.defaultCamZ;
        GameState.touchState = 0;
    }

    @Override
    public final void onUpdate() {
        // A pending popup result takes priority over input: finish is set and the result
        // attributes are removed here, and for popup id 95 with result 1 they are also removed
        // from GameState.popData.
        if (this.hasAttribute("pop_result")) {
            final int id = this.getIntAttribute("pop_id");
            final int variant = this.getIntAttribute("pop_result");
            if (95 == id && variant == 1) {
                this.putBooleanAttribute("finish", true);
                this.removeAttribute("pop_result");
                this.removeAttribute("pop_text_id");
                GameState.popData.remove("pop_result");
                GameState.popData.remove("pop_text_id");
                return;
            }
            this.putBooleanAttribute("finish", true);
            this.removeAttribute("pop_result");
            this.removeAttribute("pop_text_id");
        } else {
            final int key;
            // Clock2 states 18, 5 and 11 all confirm the focused element; state 19 changes to
            // state 6 instead.
            if ((key = Clock2.getState()) == 18 || key == 5 || key == 11) {
                InputEvent selected = currentSequence.focused;
                // With nothing focused sid is -1, which matches no branch, so confirming does
                // nothing.
                int sid = selected == null ? -1 : selected.id;
                // Ids run 8, 11, ..., 35 in steps of 3 and selectedIndex is (sid - 8) / 3, e.g. id
                // 17 gives 3; other ids are ignored.
                if (sid == 8) {
                    selectedIndex = 0;
                    GameState.changeState(4);
                } else if (sid == 11) {
                    selectedIndex = 1;
                    GameState.changeState(4);
                } else if (sid == 14) {
                    selectedIndex = 2;
                    GameState.changeState(4);
                } else if (sid == 17) {
                    selectedIndex = 3;
                    GameState.changeState(4);
                } else if (sid == 20) {
                    selectedIndex = 4;
                    GameState.changeState(4);
                } else if (sid == 23) {
                    selectedIndex = 5;
                    GameState.changeState(4);
                } else if (sid == 26) {
                    selectedIndex = 6;
                    GameState.changeState(4);
                } else if (sid == 29) {
                    selectedIndex = 7;
                    GameState.changeState(4);
                } else if (sid == 32) {
                    selectedIndex = 8;
                    GameState.changeState(4);
                } else if (sid == 35) {
                    selectedIndex = 9;
                    GameState.changeState(4);
                }
            } else if (key == 19) {
                GameState.changeState(6);
            }
        }
    }

    @Override
    public final void onRender() {

    }
}
