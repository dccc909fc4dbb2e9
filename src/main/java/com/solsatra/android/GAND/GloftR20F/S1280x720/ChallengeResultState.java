package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Challenge result screen on sequence 128: shows stars and rewards on success, or retry/exit
 * choices on failure.
 */
public final class ChallengeResultState
    extends SceneNode
    implements Marker, Constants
{

    /**
     * One reward per star slot; they are summed into the total paid out on exit.
     */
    private ObfuscatedInt[]    challengeRecords;
    private int                maxStars;
    private int                starCount;
    private String             title;

    public ChallengeResultState()
    {
        starCount = 0;
        maxStars = 0;
        challengeRecords = new ObfuscatedInt[3];
        super.startSequence(128, 0);
        // The title is fixed at construction from the failure flag.
        if (!Controls.challengeFailed)
            title = Controls.getText(3677);
        else
            title = Controls.getText(3678);
    }

    @Override
    public void load()
    {
        super.load();
        // Reset to zero so that exiting before the first render pays nothing.
        for (int i = 0; i < challengeRecords.length; i++)
        {
            challengeRecords[i] = new ObfuscatedInt();
            challengeRecords[i].setValue(0);
        }

        // Starting at -1 makes maxStars the index of the highest earned star, so one earned star
        // gives 0.
        maxStars = -1;
        for (int k = 0; k < 3; k++)
            if (Controls.challengeStars[Controls.currentChallenge][k] == 1)
                maxStars++;

        // The failure layout is set here and again on every update, so the item visibility stays
        // fixed even if the sequence changes it.
        if (Controls.challengeFailed)
        {
            for (int j = 6; j <= 8; j++)
                currentSequence.setItemVisible(j, false);

            currentSequence.setItemVisible(2, true);
            currentSequence.setItemVisible(1, false);
            for (int l = 9; l <= 14; l++)
                currentSequence.setItemVisible(l, true);

        }
    }

    @Override
    public void onUpdate()
    {
        if (Controls.challengeFailed)
        {
            for (int i = 6; i <= 8; i++)
                currentSequence.setItemVisible(i, false);

            currentSequence.setItemVisible(2, true);
            currentSequence.setItemVisible(1, false);
            for (int k = 9; k <= 14; k++)
                currentSequence.setItemVisible(k, true);

        }
        else
        {
            currentSequence.setItemVisible(13, false);
            currentSequence.setItemVisible(10, false);
        }
        // The share button (item 28) needs at least three stars, since starCount is counted from
        // -1, and social sharing must be available.
        if (starCount >= 2 && Controls.checkSocialAvailable())
            currentSequence.setItemVisible(28, true);
        else
            currentSequence.setItemVisible(28, false);
        int key = Clock2.getState();
        if (key == 18 || key == 5 || key == 11)
        {
            GuiItem focused = currentSequence.focusedItem;
            int activeId;
            if (focused == null)
                activeId = -1;
            else
                activeId = focused.itemId;
            // Item 7 collects: it pays the reward total, marks the challenge done, submits the
            // leaderboard score and returns to the previous state.
            if (activeId == 7)
            {
                int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                Controls.markChallengeDone(Controls.currentChallenge);
                Stats.spendCurrency(total);
                String name = Controls.getLeaderboardName();
                Controls.clearLeaderboardName();
                Controls.submitLeaderboard(name, 0, "", total);
                Controls.setState(Controls.lastState);
                Controls.stateParams = null;
                GameFlags.inChallenge = false;
                Controls.currentChallenge = -1;
            }
            // The share path pays out the same way but leaves currentChallenge set, unlike the
            // other exits.
            if (starCount >= 2 && Controls.checkSocialAvailable() && activeId == 28)
                if (Controls.isSocialLoggedIn())
                {
                    Controls.postToFeed(Controls.getText(3633), Controls.getText(3684), "", "1_Historical_Challenge_Three_Stars.png");
                    int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                    Controls.markChallengeDone(Controls.currentChallenge);
                    Stats.spendCurrency(total);
                    Controls.submitLeaderboard(Controls.getLeaderboardName(), 0, "", total);
                    Controls.setState(Controls.lastState);
                    Controls.stateParams = null;
                    GameFlags.inChallenge = false;
                }
                else
                {
                    Controls.showMessage(2376);
                }
            if (Controls.challengeFailed)
            {
                // Retry resets and reprepares the challenge, then starts a battle load at step 5.
                // The failure flag is cleared only after the challenge is set up.
                if (activeId == 13)
                {
                    Controls.retryPending = true;
                    Controls.resetChallenge(Controls.currentChallenge);
                    Controls.prepareChallenge(Controls.currentChallenge);
                    GameFlags.resetBattle();
                    GameFlags.startChallenge(Controls.challengeLevel, Controls.challengeStage);
                    Controls.loadStep = 5;
                    Controls.challengeFailed = false;
                    GameFlags.beginLoad();
                } else
                if (activeId == 10)
                {
                    Controls.setState(Controls.lastState);
                    Controls.stateParams = null;
                    Controls.challengeFailed = false;
                    GameFlags.inChallengeRetry = false;
                }
            }
        } else
        if (key == 19)
        {
            Controls.setState(Controls.lastState);
            Controls.stateParams = null;
            if (!Controls.challengeFailed)
            {
                int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                Controls.markChallengeDone(Controls.currentChallenge);
                Stats.spendCurrency(total);
                Controls.submitLeaderboard(Controls.getLeaderboardName(), 0, "", total);
                GameFlags.inChallenge = false;
                Controls.currentChallenge = -1;
            } else
            {
                GameFlags.inChallengeRetry = false;
                Controls.challengeFailed = false;
            }
        }
    }

    @Override
    public void onRender()
    {
        currentSequence.setTextStyled(title, 4, 0, 0);
        if (!Controls.challengeFailed)
        {
            // Counted from -1 so that starCount is the index of the last earned star; -1 means
            // none.
            starCount = -1;
            for (int i = 0; i < Controls.earnedStars.length; i++)
            {
                // Each star slot gets frame 12 by default and frame 8 when earned.
                currentSequence.setItemPosition(i + 15, 6, 12);
                if (Controls.earnedStars[i] != 1)
                    continue;
                currentSequence.setItemPosition(i + 15, 6, 8);
                starCount++;
            }

            WidgetUtil.moveWidget(128, 15, 0, 0);
            WidgetUtil.moveWidget(128, 16, 0, 0);
            WidgetUtil.moveWidget(128, 17, 0, 0);
            currentSequence.setTextWrapped(Controls.getText(LayoutConstants.challengeTexts[Controls.currentChallenge][0]), 18, 0, 0);
            currentSequence.setTextWrapped(Controls.formatText(Controls.getText(LayoutConstants.challengeTexts[Controls.currentChallenge][1]), LayoutConstants.challengeTexts[Controls.currentChallenge][3]), 20, 0, 0);
            currentSequence.setTextWrapped(Controls.formatText(Controls.getText(LayoutConstants.challengeTexts[Controls.currentChallenge][2]), LayoutConstants.challengeTexts[Controls.currentChallenge][4]), 22, 0, 0);
            
            if(starCount != -1)
            for (int l = 0; l <= starCount; l++)
                if (Controls.starClaimed[l] && starCount <= maxStars)
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l] = Controls.challengeRewards[Controls.currentChallenge + 0][l + 3];
                } else
                if (!Controls.starClaimed[l] && starCount > maxStars)
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l] = Controls.challengeRewards[Controls.currentChallenge + 0][l + 0];
                } else
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l].setValue(0);
                }

            int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
            WidgetUtil.moveWidget(128, 24, 0, 0);
            currentSequence.setTextStyled(Controls.getText(3557), 26, 0, 0);
            currentSequence.setTextStyled(Controls.formatNumber(total), 25, 0, 0);
            if (starCount >= 2 && Controls.checkSocialAvailable())
            {
                for (int item = 27; item <= 29; item++)
                    currentSequence.setItemVisible(item, true);

            }
        } else
        {
            currentSequence.setTextWrapped(Controls.getText(3527), 5, 0, 0);
        }
    }
}
