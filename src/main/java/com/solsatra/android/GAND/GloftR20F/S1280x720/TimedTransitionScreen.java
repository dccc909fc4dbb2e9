/*
 * Holds layout sequence 12 for a fixed number of updates, then applies squad and ranking changes
 * and moves to state 43. load sets the countdown to 30 and reloads the team, and each update
 * counts down once.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class TimedTransitionScreen extends SceneNode implements LayoutConstants, RangeTables {
    private int countdown;
    /**
     * Captured when the screen is constructed, not in load.
     */
    private int startTime = Clock.getTime();

    public TimedTransitionScreen() {
        super.startSequence(12, 0);
    }

    @Override
    public final void load() {
        super.load();
        currentSequence.setItemPosition(6, 8, SoundIdTable.soundIds[GameState.getSlot(0, 0)]);
        this.countdown = 30;
        SaveData.markDataDirty();
        SaveData.loadMyTeam();
    }

    @Override
    public final void onUpdate() {
        int event = Clock2.getState();
        if (event == 19) {
            GameState.showMessage(356);
        }
        // Counting down from 30, the 29th update after load brings the countdown to 1. It then
        // stops at 0, so the block below runs once per load.
        if (this.countdown > 0) {
            this.countdown--;
        }
        // Squad and ranking update runs once, just before the countdown ends
        if (1 == this.countdown) {
            SaveData.fillSquadToEleven();
            SaveData.rankPoints = SaveData.computeRankPoints();
            GameState.pendingReload = false;
            // rankTarget is set before resetAll and rankIndex after it, both from the selected
            // team.
            SaveData.rankTarget = SaveData.getSelectedTeamIndex();
            SaveData.resetAll();
            SaveData.rankIndex = SaveData.getSelectedTeamIndex();
            SaveData.applyRankChanges();
            GameState.changeState(43);
        }
        if (Clock.getTime() - this.startTime < 3) {
        }
    }
}
