/*
 * Prompt on layout sequence 44 that counts its updates, so its accept button works only after a
 * short delay. Item 10 dispatches event 124 once at least 10 updates have passed since opening or
 * the last accept. Item 0, or state 19, dispatches event 136 unless GameState.skipPop is set;
 * skipPop is cleared either way, so it suppresses a single dispatch.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class TimedPromptScreen extends SceneNode implements LayoutConstants2 {
    private int frameCounter;

    public TimedPromptScreen() {
        super.startSequence(44, 0);
        this.frameCounter = 0;
    }

    @Override
    public final void load() {
        super.load();
    }

    @Override
    public final void onUpdate() {
        this.frameCounter++;
        int pollEvent = Clock2.getState();
        if (pollEvent == 18 || pollEvent == 5 || pollEvent == 11) {
            InputEvent inputEvent = currentSequence.focused;
            if (inputEvent != null) {
                // The counter resets on accept, so another accept needs 10 more updates, and an
                // earlier press does nothing.
                if (inputEvent.id == 10 && this.frameCounter >= 10) {
                    this.frameCounter = 0;
                    GameState.dispatch(GameState.makeEvent(124, (JSONObject) null), false);
                    WidgetUtil.pendingCommand = 12;
                    return;
                } else if (inputEvent.id == 0) {
                    if (!GameState.skipPop) {
                        GameState.dispatch(GameState.makeEvent(136, (JSONObject) null), true);
                    }
                    GameState.skipPop = false;
                    WidgetUtil.pendingCommand = 12;
                    return;
                } else {
                    return;
                }
            }
        } else if (pollEvent == 19) {
            // Unlike item 0, state 19 queues no pending command.
            if (!GameState.skipPop) {
                GameState.dispatch(GameState.makeEvent(136, (JSONObject) null), true);
            }
            GameState.skipPop = false;
        }
    }

    @Override
    public final void onRender() {
        GameState controls = GameFlags.screenManager;
        GameState.drawImage(199, GameState.screenWidth >> 1, GameState.screenHeight - 25, 0);
    }
}
