/*
 * Shows post-match results on sequence 131. Load advances the tutorial when the current or next
 * step's rule targets 137, resets the clock, sets phase 1, applies the tier and saves progress and
 * stats. onRender computes the match reward on every frame, credits it once, and shows rank
 * change, claim state and the cash balance before and after the reward. In onUpdate, confirming
 * the claim element (extra 17) records the outcome, saves it and moves to state 163. Back goes to
 * state 129.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ResultScreen extends SceneNode implements LayoutConstants2 {
    /**
     * Copied from GameState.bonusClaimed on each render that shows rewards; onUpdate reads it to
     * block a second claim.
     */
    private boolean rewardClaimed;
    /**
     * Starts at the Java default of false and guards the one-time cash credit in onRender.
     */
    private boolean rewardPaid;

    public ResultScreen()
    {
        rewardClaimed = false;
        super.startSequence(131, 0);
    }

    @Override
    public final void load()
    {
        super.load();
        if(GameState.isTutorialActive())
        {
            // Tutorial steps are compared through column 1 of RangeTables.rangeRules, for both the
            // current step and the next one.
            if(RangeTables.rangeRules[GameState.tutorialStep][1] == 137 || RangeTables.rangeRules[GameState.getNextTutorialStep()][1] == 137)
            {
                ByteFlags.autoSelect = false;
                GameState.lastTutorialStep = GameState.tutorialStep;
                GameState.advanceTutorial();
            }
        }
        WidgetUtil.setElementStateOn(131, 17, false);
        Clock.setMinutes(0);
        GameState.setPhase(1);
        Clock.setSeconds(0);
        GameState.applyTier(GameState.getTier());
        GameState.saveProgress();
        GameState.saveStats();
    }

    @Override
    public final void onUpdate()
    {
        // Element 17 is disabled on every update, and onRender enables it again only while the
        // reward is unclaimed and rewards are shown.
        WidgetUtil.setElementStateOn(131, 17, false);
        int i;
        switch(Clock2.getState())
        {
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
            if(SettingsStore.skipResults)
                SettingsStore.skipResults = false;
            i = -1;
            if(currentSequence.focused != null)
                i = currentSequence.focused.extra;
            if(i == 17 && !rewardClaimed)
            {
                GameState.resultFlag = 1;
                // The count is capped at 3: a count of 3 stays 3.
                if(GameState.resultCount < 3)
                    GameState.resultCount++;
                putBooleanAttribute("finish", true);
                GameState.changeState(163);
                // Outcome codes: 1 win, 2 draw, 0 loss, each stored with the current tutorial
                // step.
                if(Level.home.score.getValue() > Level.away.score.getValue())
                {
                    GameState.matchOutcome = 1;
                    GameState.outcomeRound = GameState.tutorialStep;
                } else
                if(Level.home.score.getValue() == Level.away.score.getValue())
                {
                    GameState.matchOutcome = 2;
                    GameState.outcomeRound = GameState.tutorialStep;
                } else
                {
                    GameState.matchOutcome = 0;
                    GameState.outcomeRound = GameState.tutorialStep;
                    WidgetUtil.drawLabelDefault(GameState.getText(3620), 131, 3);
                }
                GameState.saveOutcome();
            }
            break;

        case 19: // '\023'
            if(SettingsStore.skipResults)
                SettingsStore.skipResults = false;
            putBooleanAttribute("finish", true);
            GameState.changeState(129);
            break;
        }
    }

    @Override
    public final void onRender()
    {
        int k = GameState.getTier();
        // Practice mode always gives a reward of 0. Otherwise it depends on the tier, the profile
        // rank (0 if missing) and both scores.
        int i = SettingsStore.practiceMode ? 0 : SettingsStore.computeReward(k, GameState.profileData.optInt("rank", 0), Level.home.score.getValue(), Level.away.score.getValue());
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(i);
        // flag means the current rank is lower than the previous one, and flag1 means the rank is
        // unchanged.
        boolean flag = GameState.currentRank < GameState.getPreviousRank();
        boolean flag1 = GameState.currentRank == GameState.getPreviousRank();
        short word0 = WidgetUtil.getElementShort(131, 9, 2);
        // Minus half the width difference between elements 8 and 9. Example: 120 and 80 give -20.
        // It is used below as element 8's attribute 13 when only the current rank is shown.
        int j = -((WidgetUtil.getElementShort(131, 8, 2) - word0) / 2);
        // This runs on every render, so the reward is paid on the first one only, while it is
        // positive.
        if(i > 0 && !rewardPaid)
        {
            GameState.addCash(i);
            rewardPaid = true;
        }
        if(FlowControl.hideRewards || SettingsStore.practiceMode || SettingsStore.skipResults)
        {
            WidgetUtil.setElementStateOn(131, 6, false);
            WidgetUtil.setElementStateOn(131, 11, false);
            WidgetUtil.setElementStateOn(131, 14, false);
        } else
        {
            // Several elements are set twice in this block, and the later calls decide. Element 11
            // ends as !flag1, and elements 12 and 13 follow the rank change rather than the claim
            // state.
            rewardClaimed = GameState.bonusClaimed;
            boolean flag3 = rewardClaimed;
            WidgetUtil.setElementStateOn(131, 8, false);
            WidgetUtil.setElementStateOn(131, 9, false);
            WidgetUtil.setElementStateOn(131, 10, true);
            WidgetUtil.setElementStateOn(131, 11, !flag3);
            WidgetUtil.setElementStateOn(131, 12, !flag3);
            WidgetUtil.setElementStateOn(131, 13, !flag3);
            WidgetUtil.setElementStateOn(131, 14, flag3);
            WidgetUtil.setElementStateOn(131, 10, true);
            WidgetUtil.setElementStateOn(131, 12, flag1 ? false : flag);
            WidgetUtil.setElementStateOn(131, 13, !flag1 && !flag);
            WidgetUtil.setElementStateOn(131, 11, !flag1);
            if(GameState.languageId == 17)
                WidgetUtil.setElementValueAt(131, 11, 6, 730);
        }
        if(FlowControl.hideRewards || SettingsStore.practiceMode || SettingsStore.skipResults)
        {
            WidgetUtil.setElementStateOn(131, 10, false);
            WidgetUtil.setElementStateOn(131, 4, false);
        } else
        {
            String s = GameState.formatNumber(GameState.getCash(), GameState.languageId, " ");
            WidgetUtil.drawLabelDefault(s, 131, 7);
            WidgetUtil.setElementStateOn(131, 4, true);
            WidgetUtil.setElementStateOn(131, 6, true);
            if(GameState.languageId == 17)
                WidgetUtil.setElementValueAt(131, 6, 6, 730);
            // Since the reward is already credited, subtracting it shows the balance before the
            // match. Example: cash 1500 with a reward of 500 shows 1000.
            s = GameState.formatNumber(GameState.getCash() - i, GameState.languageId, " ");
            WidgetUtil.drawLabelDefault(s, 131, 5);
            WidgetUtil.setElementStateOn(131, 17, false);
            if(rewardClaimed)
            {
                WidgetUtil.setElementStateOn(131, 15, true);
                WidgetUtil.setElementStateOn(131, 16, false);
            } else
            {
                WidgetUtil.setElementStateOn(131, 16, true);
                WidgetUtil.setElementStateOn(131, 17, true);
                WidgetUtil.setElementStateOn(131, 15, false);
            }
            if(!rewardClaimed)
            {
                s = new StringBuffer().append(GameState.currentRank).toString();
                WidgetUtil.drawLabelDefault(s, 131, 8);
            }
            // With a changed rank both labels are shown and element 8 has no offset. With an
            // unchanged rank, element 8 is shifted by j instead.
            if(!flag1)
            {
                s = new StringBuffer().append(GameState.getPreviousRank()).toString();
                WidgetUtil.drawLabelDefault(s, 131, 9);
                WidgetUtil.setElementValueAt(131, 8, 13, 0);
            } else
            {
                WidgetUtil.setElementValueAt(131, 8, 13, j);
            }
            if(Level.home.score.getValue() > Level.away.score.getValue())
                WidgetUtil.drawLabelDefault(GameState.getText(3615), 131, 3);
            else
            if(Level.home.score.getValue() == Level.away.score.getValue())
                WidgetUtil.drawLabelDefault(GameState.getText(3621), 131, 3);
            else
                WidgetUtil.drawLabelDefault(GameState.getText(3620), 131, 3);
        }
    }
}
