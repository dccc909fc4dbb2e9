/*
 * A scene on sequence 91 that finishes only when Clock2.getState() reports state 19; states 18, 5
 * and 11 change nothing.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FinishScreen extends SceneNode {

    public FinishScreen() {
        super.startSequence(91, 0);
    }

    @Override
    public final void onUpdate() {
        int state = Clock2.getState();
        if (state == 18 || state == 5 || state == 11) {
        } else if (state == 19) {
            putBooleanAttribute("finish", true);
        }
    }
}
