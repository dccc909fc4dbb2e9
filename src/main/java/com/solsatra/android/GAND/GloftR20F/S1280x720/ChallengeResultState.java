/*
 * Shows the end screen of a challenge: on success the earned stars, the challenge texts and a
 * reward total; on failure a layout with restart and return items. onRender counts the stars and
 * picks each star's reward from GameState tables into challengeRecords. onUpdate sums those cached
 * records when the player confirms, so the amount paid and submitted is the one from the latest
 * render. A confirmed success marks the challenge done, passes the total to CurrencyStore, submits
 * it to the leaderboard and returns to GameState.lastState.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ChallengeResultState
    extends SceneNode
    implements Marker, LayoutConstants
{

    /**
     * Reward values for up to three stars: load zeroes them, onRender fills slots 0 to starCount,
     * and every settle path sums all three.
     */
    private ObfuscatedInt[]    challengeRecords;
    /**
     * Zero-based index of the highest star earned on earlier runs, or -1 when there is none: two
     * earlier stars give 1.
     */
    private int                maxStars;
    /**
     * Zero-based index of the highest star earned this run, set in onRender; it stays 0 until the
     * first render, so item 28 stays hidden until then.
     */
    private int                starCount;
    private String             title;

    public ChallengeResultState()
    {
        starCount = 0;
        maxStars = 0;
        challengeRecords = new ObfuscatedInt[3];
        // Item 4 later shows this title, with one text id for success and another for failure.
        super.startSequence(128, 0);
        if (!GameState.challengeFailed)
            title = GameState.getText(3677);
        else
            title = GameState.getText(3678);
    }

    @Override
    public void load()
    {
        super.load();
        for (int i = 0; i < challengeRecords.length; i++)
        {
            challengeRecords[i] = new ObfuscatedInt();
            challengeRecords[i].setValue(0);
        }

        // Starting at -1 makes the count an index comparable with starCount: stars {1,0,1} give 1.
        maxStars = -1;
        for (int k = 0; k < 3; k++)
            if (GameState.challengeStars[GameState.currentChallenge][k] == 1)
                maxStars++;

        if (GameState.challengeFailed)
        {
            // Failure layout: items 6 to 8 are hidden, item 2 is shown instead of item 1, and
            // items 9 to 14 are shown, including restart item 13 and return item 10 used in
            // onUpdate.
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
        // The layout is applied again on every update; on success items 13 and 10 stay hidden.
        if (GameState.challengeFailed)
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
        // Item 28 needs a starCount of at least 2, which means three earned stars, and an
        // available social service.
        if (starCount >= 2 && GameState.checkSocialAvailable())
            currentSequence.setItemVisible(28, true);
        else
            currentSequence.setItemVisible(28, false);
        int key = Clock2.getState();
        // States 18, 5 and 11 act on the focused item, and 19 returns to lastState. With no focus,
        // activeId is -1, which matches none of the item checks.
        if (key == 18 || key == 5 || key == 11)
        {
            InputEvent focused = currentSequence.focused;
            int activeId;
            if (focused == null)
                activeId = -1;
            else
                activeId = focused.id;
            if (activeId == 7)
            {
                // Slots above starCount still hold the zeros from load.
                int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                GameState.markChallengeDone(GameState.currentChallenge);
                CurrencyStore.spendCurrency(total);
                // The name is read before clearLeaderboardName, so it can still be submitted with
                // the total.
                String name = GameState.getLeaderboardName();
                GameState.clearLeaderboardName();
                GameState.submitLeaderboard(name, 0, "", total);
                GameState.changeState(GameState.lastState);
                GameState.stateParams = null;
                GameFlags.inChallenge = false;
                // currentChallenge is reset only after markChallengeDone has used it.
                GameState.currentChallenge = -1;
            }
            // Sharing needs a social login; without one, message 2376 is shown and the screen
            // stays open.
            if (starCount >= 2 && GameState.checkSocialAvailable() && activeId == 28)
                if (GameState.isSocialLoggedIn())
                {
                    GameState.postToFeed(GameState.getText(3633), GameState.getText(3684), "", "1_Historical_Challenge_Three_Stars.png");
                    // After posting, the reward is settled and the score is submitted with the
                    // stored leaderboard name, which is left uncleared.
                    int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                    GameState.markChallengeDone(GameState.currentChallenge);
                    CurrencyStore.spendCurrency(total);
                    GameState.submitLeaderboard(GameState.getLeaderboardName(), 0, "", total);
                    GameState.changeState(GameState.lastState);
                    GameState.stateParams = null;
                    GameFlags.inChallenge = false;
                }
                else
                {
                    GameState.showMessage(2376);
                }
            if (GameState.challengeFailed)
            {
                // Restart rebuilds the challenge from its stored level and stage and sets loadStep
                // to 5; challengeFailed is cleared before beginLoad.
                if (activeId == 13)
                {
                    GameState.retryPending = true;
                    GameState.resetChallenge(GameState.currentChallenge);
                    GameState.prepareChallenge(GameState.currentChallenge);
                    GameFlags.resetBattle();
                    GameFlags.startChallenge(GameState.challengeLevel, GameState.challengeStage);
                    GameState.loadStep = 5;
                    GameState.challengeFailed = false;
                    GameFlags.beginLoad();
                } else
                if (activeId == 10)
                {
                    GameState.changeState(GameState.lastState);
                    GameState.stateParams = null;
                    GameState.challengeFailed = false;
                    GameFlags.inChallengeRetry = false;
                }
            }
        } else
        if (key == 19)
        {
            // The state changes first. On success the reward is still settled as for item 7;
            // otherwise only the retry and failure flags are cleared.
            GameState.changeState(GameState.lastState);
            GameState.stateParams = null;
            if (!GameState.challengeFailed)
            {
                int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
                GameState.markChallengeDone(GameState.currentChallenge);
                CurrencyStore.spendCurrency(total);
                GameState.submitLeaderboard(GameState.getLeaderboardName(), 0, "", total);
                GameFlags.inChallenge = false;
                GameState.currentChallenge = -1;
            } else
            {
                GameFlags.inChallengeRetry = false;
                GameState.challengeFailed = false;
            }
        }
    }

    @Override
    public void onRender()
    {
        currentSequence.setTextStyled(title, 4, 0, 0);
        if (!GameState.challengeFailed)
        {
            // starCount is recounted on every render. Each star slot 15+i gets 12 in attribute 6,
            // or 8 when that star is earned.
            starCount = -1;
            for (int i = 0; i < GameState.earnedStars.length; i++)
            {
                currentSequence.setItemPosition(i + 15, 6, 12);
                if (GameState.earnedStars[i] != 1)
                    continue;
                currentSequence.setItemPosition(i + 15, 6, 8);
                starCount++;
            }

            WidgetUtil.moveWidget(128, 15, 0, 0);
            WidgetUtil.moveWidget(128, 16, 0, 0);
            WidgetUtil.moveWidget(128, 17, 0, 0);
            currentSequence.setTextWrapped(GameState.getText(LayoutConstants.challengeTexts[GameState.currentChallenge][0]), 18, 0, 0);
            currentSequence.setTextWrapped(GameState.formatText(GameState.getText(LayoutConstants.challengeTexts[GameState.currentChallenge][1]), LayoutConstants.challengeTexts[GameState.currentChallenge][3]), 20, 0, 0);
            currentSequence.setTextWrapped(GameState.formatText(GameState.getText(LayoutConstants.challengeTexts[GameState.currentChallenge][2]), LayoutConstants.challengeTexts[GameState.currentChallenge][4]), 22, 0, 0);
            
            // Per star, the reward is column l+3 when the star is already claimed and this run
            // went no higher than before (starCount <= maxStars), column l when it is unclaimed
            // and this run went higher, and 0 otherwise. Example: with maxStars 0 and starCount 2,
            // where star 0 is claimed and stars 1 and 2 are not, slot 0 gets 0 and slots 1 and 2
            // get columns 1 and 2.
            if(starCount != -1)
            for (int l = 0; l <= starCount; l++)
                if (GameState.starClaimed[l] && starCount <= maxStars)
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l] = GameState.challengeRewards[GameState.currentChallenge + 0][l + 3];
                } else
                if (!GameState.starClaimed[l] && starCount > maxStars)
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l] = GameState.challengeRewards[GameState.currentChallenge + 0][l + 0];
                } else
                {
                    challengeRecords[l] = new ObfuscatedInt();
                    challengeRecords[l].setValue(0);
                }

            int total = challengeRecords[0].getValue() + challengeRecords[1].getValue() + challengeRecords[2].getValue();
            WidgetUtil.moveWidget(128, 24, 0, 0);
            currentSequence.setTextStyled(GameState.getText(3557), 26, 0, 0);
            currentSequence.setTextStyled(GameState.formatNumber(total), 25, 0, 0);
            // Items 27 to 29 appear under the same three-star and social condition that onUpdate
            // applies to item 28.
            if (starCount >= 2 && GameState.checkSocialAvailable())
            {
                for (int item = 27; item <= 29; item++)
                    currentSequence.setItemVisible(item, true);

            }
        } else
        {
            currentSequence.setTextWrapped(GameState.getText(3527), 5, 0, 0);
        }
    }
}
