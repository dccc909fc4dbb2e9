/*
 * A scene on sequence 83 that draws the fixed text 3754 and acts on its focused item each update.
 * Under states 18, 5 or 11, action 7 shows message 2376 when GameState has no session, and
 * otherwise reloads both saved session parts into GameState. State 19 switches GameState to state
 * 118 and finishes.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class MessageScreen extends SceneNode {

    private String message = GameState.getText(3754);

    public MessageScreen() {
        super.startSequence(83, 0);
    }

    @Override
    public final void load() {
        super.load();
    }

    @Override
    public final void onUpdate() {
        int state = Clock2.getState();
        if (state == 18 || state == 5 || state == 11) {
            InputEvent item = currentSequence.focused;
            int actionId = item == null ? -1 : item.extra;
            if (actionId == 7) {
                if (!GameState.hasSession()) {
                    GameState.showMessage(2376);
                } else {
                    GameState.savedSessionA = SettingsStore.loadSessionA();
                    GameState.savedSessionB = Clock.loadSessionB();
                }
            }
        } else if (state == 19) {
            GameState.changeState(118);
            putBooleanAttribute("finish", true);
        }
    }

    @Override
    public final void onRender() {
        currentSequence.setTextStyled(message, 5, 0, 0);
    }
}
