/*
 * Restores a saved player selection on load and turns focused actions into cost dialogs. Load
 * hides five item ranges; when Clock's saved selection loads, it stores the first and second
 * players in GameState's slots and keeps their ids for rendering, so load must run before
 * onRender. Each update routes actions, then shows items 83 and 80 only while cost tier 2 is
 * affordable; rendering draws both players, when present, before the menu.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PlayerSelectScreen extends SceneNode {

    public static boolean hintShown = false;
    public static boolean secondHintShown = false;
    /**
     * Set once per load; onRender draws the players only when this holds and Clock.noSelection is
     * false.
     */
    private boolean hasSavedTeam = false;

    private int firstPlayerId;
    private int secondPlayerId;

    public PlayerSelectScreen() {
        super.startSequence(58, 0);
    }

    @Override
    public final void load() {
        super.load();
        GameState.resetUi();
        GameState.setSoftKeys(new int[]{81, 79});
        // The picks' cost bubble (showDialog) opens on the current scene: this screen's, whose
        // arrow 81 and box 79 drawMenu draws it in (the scene left shown was the main menu's).
        WidgetUtil.currentScene = currentSequence.index;
        hasSavedTeam = Clock.hasSavedSelection();
        FlowControl.inputLocked = false;

        // All five ranges start hidden on every load; the saved branch later hides 21 to 28 again
        // and also item 9.
        for (int id = 29; id <= 35; id++) {
            currentSequence.setItemVisible(id, false);
        }
        for (int id = 57; id <= 63; id++) {
            currentSequence.setItemVisible(id, false);
        }
        for (int id = 78; id <= 83; id++) {
            currentSequence.setItemVisible(id, false);
        }
        for (int id = 21; id <= 28; id++) {
            currentSequence.setItemVisible(id, false);
        }
        for (int id = 49; id <= 56; id++) {
            currentSequence.setItemVisible(id, false);
        }

        if (hasSavedTeam) {
            Clock.selectionMade = false;
            GameState.menuMode = 11;
            Clock.loadSelection();
            if (!Clock.noSelection) {
                // The first player is kept locally for rendering, placed in slot 0 and resolved to
                // Clock.firstRef.
                firstPlayerId = Clock.firstPlayer;
                GameState.slotIds[0] = Clock.firstPlayer;
                Clock.firstRef = Clock.lookupRef(firstPlayerId);
                Clock.secondPlayer = Clock.findSecond(Clock.firstPlayer, Clock.playerCount);
                // A negative id from findSecond means no second player: slot 1 and secondPlayerId
                // then keep their old values.
                if (Clock.secondPlayer >= 0) {
                    GameState.slotIds[1] = Clock.secondPlayer;
                    GameState.setSlot(1, Clock.secondPlayer, 0);
                    secondPlayerId = Clock.secondPlayer;
                }

                for (int id = 21; id <= 28; id++) {
                    currentSequence.setItemVisible(id, false);
                }
                currentSequence.setItemVisible(9, false);
            }
        }
    }

    @Override
    public final void onUpdate() {
        GameState.updateCanvas(currentSequence.index);
        int state = Clock2.getState();
        // State 19 goes to GameState state 5; under 18, 5 and 11 the focused item's extra value
        // picks the action, with -1 for no focus so no branch matches.
        if (state == 19) {
            GameState.changeState(5);
        } else if (state == 18 || state == 5 || state == 11) {
            InputEvent item = currentSequence.focused;
            int actionId = item == null ? -1 : item.extra;
            if (actionId == 9) {
                // Actions 9 and 8 open dialog 81 with text 2167 filled with tier 2's cost as a
                // decimal string; nothing opens when the tier is unaffordable.
                if (ByteFlags.canAfford(2)) {
                    // Actions 38 and 37 check cost tier 4 and their dialog text shows tier 4's cost.
                    GameState.showDialog(81, 81, 79, true, true, null, GameState.format(GameState.getText(2167), new StringBuffer().append(ByteFlags.getCost(2)).toString()), 0, 0, 42);
                }
            } else if (actionId == 38) {
                if (ByteFlags.canAfford(4)) {
                    // Same dialog call as for tier 2, but with 78 as its first argument.
                    GameState.showDialog(78, 81, 79, true, true, null, GameState.format(GameState.getText(2167), new StringBuffer().append(ByteFlags.getCost(4)).toString()), 0, 0, 42);
                }
            } else if (actionId == 37) {
                if (ByteFlags.canAfford(4)) {
                    GameState.showDialog(78, 81, 79, true, true, null, GameState.format(GameState.getText(2167), new StringBuffer().append(ByteFlags.getCost(4)).toString()), 0, 0, 42);
                }
            } else if (actionId == 8) {
                if (ByteFlags.canAfford(2)) {
                    GameState.showDialog(81, 81, 79, true, true, null, GameState.format(GameState.getText(2167), new StringBuffer().append(ByteFlags.getCost(2)).toString()), 0, 0, 42);
                }
            } else if (actionId == 65) {
                Clock.refreshSelection();
            }
        }

        // Checked every frame after input, so items 83 and 80 track tier-2 affordability even when
        // no action fired.
        if (ByteFlags.canAfford(2)) {
            currentSequence.setItemVisible(83, true);
        } else {
            currentSequence.setItemVisible(83, false);
        }
        if (ByteFlags.canAfford(2)) {
            currentSequence.setItemVisible(80, true);
        } else {
            currentSequence.setItemVisible(80, false);
        }
    }

    @Override
    public final void onRender() {
        if (hasSavedTeam && !Clock.noSelection) {
            WidgetUtil.applyElementDefault(58, 69, 0, 0);
            // Players are drawn only when playerCount is below 7; each icon call gets upOffset * 2
            // + 50, e.g. 70 for an offset of 10.
            if (Clock.playerCount < 7) {
                SettingsStore.drawIconAt(firstPlayerId, currentSequence.index, 72, (ScreenConstants.upOffset << 1) + 50);
                currentSequence.setText(GameState.getName(firstPlayerId), 75);
                currentSequence.setLayerVisible(74, 0, 0, true);
                SettingsStore.drawIconAt(secondPlayerId, currentSequence.index, 71, (ScreenConstants.upOffset << 1) + 50);
                currentSequence.setText(GameState.getName(secondPlayerId), 73);
            }
        }
        // The menu is drawn after the players on every frame, whether or not a saved selection
        // loaded.
        GameState.drawMenu(currentSequence.index, 81);
    }
}
