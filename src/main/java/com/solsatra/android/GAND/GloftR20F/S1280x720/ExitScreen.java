/*
 * A scene on sequence 76 that asks to finish whenever Clock2.getState() reports state 18, 5, 11 or
 * 19 during an update.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ExitScreen extends SceneNode {

    public ExitScreen() {
        super.startSequence(76, 0);
    }

    @Override
    public final void load() {
        super.load();
    }

    @Override
    public final void onUpdate() {
        int state = Clock2.getState();
        if (state == 18 || state == 5 || state == 11 || state == 19) {
            putBooleanAttribute("finish", true);
        }
    }
}
