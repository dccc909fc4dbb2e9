/*
 * A scene on sequence 114 that zeroes GameState.startTime on load and, on every update, sets
 * MovingEntity's stamps A and C to the current time and B and D to 0, then polls Clock2's state.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SessionTimerScreen extends SceneNode implements LayoutConstants2, Controller {

    public SessionTimerScreen() {
        super.startSequence(114, 0);
    }

    @Override
    public final void load() {
        super.load();
        GameState.startTime = 0L;
    }

    @Override
    public final void onUpdate() {
        MovingEntity.timeStampA = Clock2.nowMillis();
        MovingEntity.timeStampB = 0L;
        MovingEntity.timeStampC = Clock2.nowMillis();
        MovingEntity.timeStampD = 0L;
        Clock2.getState();
    }

    @Override
    public final void onRender() {
    }
}
