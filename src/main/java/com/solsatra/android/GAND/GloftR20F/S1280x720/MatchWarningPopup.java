/*
 * Shows a popup (sequence 69) whose wrapped message depends on the match warning type in the JSON
 * data. Type 1 or 2 gives a single text, type 3 gives both joined by a newline, and any other
 * value leaves the message empty. onUpdate reports through the inherited attributes: every close
 * carries pop_id 95, and pop_result 1 is set only when item 7 is chosen.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class MatchWarningPopup extends SceneNode {
    private String message;

    /**
     * data must not be null, since has is called on it directly. A missing key leaves the message
     * empty.
     */
    public MatchWarningPopup(JSONObject data) {
        this.message = "";
        super.startSequence(69, 0);
        if (data.has("match warning type")) {
            int warningType = data.optInt("match warning type");
            switch (warningType) {
                case 1:
                    this.message = GameState.getText(3247);
                    break;
                case 2:
                    this.message = GameState.getText(3248);
                    break;
                case 3:
                    this.message = new StringBuffer().append(GameState.getText(3247)).append("\n").append(GameState.getText(3248)).toString();
                    break;
            }
        }
    }

    @Override
    public final void load() {
        super.load();
        currentSequence.setItemPosition(2, 6, 3249);
    }

    @Override
    public final void onUpdate() {
        int selected = -1;
        int state = Clock2.getState();
        if (state != 18 && state != 5 && state != 11) {
            if (state == 19) {
                putBooleanAttribute("finish", true);
                putIntAttribute("pop_id", 95);
            }
        } else {
            InputEvent focusedMenuItem = currentSequence.focused;
            if (focusedMenuItem == null) {
                selected = -1;
            } else {
                selected = focusedMenuItem.id;
            }
            // pop_id 95 is written on every input update, even when item 7 was not chosen and the
            // popup stays open.
            putIntAttribute("pop_id", 95);
            if (selected == 7) {
                putIntAttribute("pop_result", 1);
                putBooleanAttribute("finish", true);
            }
        }

    }

    @Override
    public final void onRender() {
        // The message is drawn wrapped at item 5 of this popup's own sequence on every frame.
        GameState.drawWrappedText(this.message, -1, currentSequence.index, 5, 0);
    }
}
