/*
 * Runs layout sequence 43 as a screen that draws one image and reacts to Clock2 states: codes 18,
 * 5 and 11 dispatch event 123 and queue WidgetUtil pending command 12, while code 19 dispatches
 * event 123 and queues no command.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class DelayedMessageScreen extends SceneNode implements LayoutConstants2 {
    public DelayedMessageScreen() {
        super.startSequence(43, 0);
    }

    @Override
    public final void load() {
        super.load();
    }

    @Override
    public final void onUpdate() {
        int event = Clock2.getState();
        if (event == 18 || event == 5 || event == 11) {
            GameState.dispatch(GameState.makeEvent(123, (JSONObject) null), true);
            WidgetUtil.pendingCommand = 12;
        } else if (event == 19) {
            GameState.dispatch(GameState.makeEvent(123, (JSONObject) null), true);
        }
    }

    @Override
    public final void onRender() {
        GameState controls = GameFlags.screenManager;
        // Image 199 is centred at half the screen width and placed 25 pixels above the bottom
        // edge.
        GameState.drawImage(199, GameState.screenWidth >> 1, GameState.screenHeight - 25, 0);
    }
}
