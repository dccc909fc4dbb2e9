/*
 * Runs a sale confirmation on sequence 94 for the slots marked in the static rewardCounts. The
 * price is stored through GameState.encodeValue. The popup counts as free when the price is
 * missing, zero or less, or fails to read. Confirming extra 13 copies each marked slot's record,
 * starts a RewardReporter thread on the copies, removes the slots, saves and reloads the team, and
 * credits the price if it is not free. It then finishes with pop_id 56. If the sale was paid,
 * release passes a reward event on and returns false.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class SalePopup extends SceneNode {

    long price;
    /**
     * Indexes 0 to 29 refer to player records and 30 to 59 to entries at index minus 30. A
     * positive count marks a slot for sale. Nothing in this class clears it.
     */
    public static int rewardCounts[] = new int[60];
    /**
     * One row of 105 bytes per slot. Rows stay zero for unmarked slots or null records, and
     * RewardReporter skips rows for slots whose count is not positive.
     */
    byte rewardData[][];
    private boolean purchasePending;
    private boolean isFree;

    public SalePopup(JSONObject jobject)
    {
        purchasePending = false;
        isFree = true;
        super.startSequence(94, 0);
        if(jobject != null)
            try
            {
                price = GameState.encodeValue(jobject.optLong("StatePlayerSalePop_price", 0L));
                // The key is read twice with the same default, so the price and isFree agree; a
                // failure resets both to the free state.
                isFree = jobject.optLong("StatePlayerSalePop_price", 0L) <= 0L;
            }
            catch(Exception exception)
            {
                price = GameState.encodeValue(0L);
                isFree = true;
            }
    }

    @Override
    public final void load()
    {
        super.load();
        // A paid sale sets item 2 to text 2527 and shows items 5 to 7. A free sale hides item 5
        // and uses text 2441 on item 6.
        if(!isFree)
        {
            currentSequence.setItemPosition(2, 6, 2527);
            currentSequence.setItemVisible(7, true);
            currentSequence.setItemVisible(6, true);
            currentSequence.setItemVisible(5, true);
            currentSequence.setItemPosition(6, 8, 3599);
            currentSequence.setItemPosition(5, 8, 3600);
        } else
        {
            currentSequence.setItemVisible(5, false);
            currentSequence.setItemVisible(6, true);
            currentSequence.setItemPosition(6, 8, 2441);
        }
    }

    @Override
    public final boolean release()
    {
        super.release();
        if(purchasePending)
        {
            // If building the JSON fails, gamestate stays null and is still attached or
            // dispatched.
            SceneNode gamestate = null;
            try
            {
                JSONObject jobject = new JSONObject();
                jobject.put("title", GameState.getText(3168));
                jobject.put("message_textID", 2442);
                jobject.put("reward type", new int[] {
                    GameState.rewardTypes[0][0]
                });
                jobject.put("reward amount", new int[] {
                    (int)GameState.decodeValue(price)
                });
                gamestate = GameState.makeEvent(101, jobject);
            }
            catch(Exception exception) { }
            if(hasParent())
                parentNode.attachNode(gamestate);
            else
                GameState.dispatch(gamestate, true);
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final void onUpdate()
    {
        byte abyte0[];
        switch(Clock2.getState())
        {
        case 5: // '\005'
        case 11: // '\013'
        case 18: // '\022'
            int i = -1;
            if(currentSequence.focused != null)
                i = currentSequence.focused.extra;
            if(i == 13)
            {
                if(rewardCounts != null)
                {
                    // Records are copied before the removal loop below, because the reporter
                    // thread runs after the slots are gone.
                    rewardData = new byte[rewardCounts.length][105];
                    for(int j1 = rewardCounts.length - 1; j1 >= 0; j1--)
                        if(rewardCounts[j1] > 0)
                        {
                            if(j1 < 30)
                                abyte0 = SaveData.getPlayerRecord(j1);
                            else
                                abyte0 = SaveData.getEntryCopy(j1 - 30);
                            if(abyte0 != null)
                                System.arraycopy(abyte0, 0, rewardData[j1], 0, abyte0.length);
                        }

                    Thread thread = new Thread(new RewardReporter(this));
                    thread.start();
                    for(int k1 = rewardCounts.length - 1; k1 >= 0; k1--)
                        if(rewardCounts[k1] > 0)
                        {
                            // Only player slots below 30 also release their GameState slot. Every
                            // marked slot is removed from stats and swapped out.
                            if(k1 < 30)
                                GameState.releaseSlot(k1);
                            SaveData.removeStatsRow(k1);
                            SaveData.swapPlayer(k1);
                        }

                    SaveData.markDataDirty();
                    SaveData.loadMyTeam();
                    if(!isFree)
                        CurrencyStore.addCurrency(0, (int)GameState.decodeValue(price));
                }
                putIntAttribute("pop_result", 1);
                putBooleanAttribute("finish", true);
                putIntAttribute("pop_id", 56);
                // Set only for a paid sale; release reads it to decide whether to send the reward
                // event.
                purchasePending = !isFree;
            }
            break;

        case 19: // '\023'
            putIntAttribute("pop_result", 0);
            putBooleanAttribute("finish", true);
            putIntAttribute("pop_id", 56);
            // Back never sends the reward event.
            purchasePending = false;
            break;
        }
    }

    @Override
    public final void onRender()
    {
        if(!isFree)
        {
            String s = GameState.formatNumber(GameState.decodeValue(price), GameState.languageId, " ");
            currentSequence.setText(s, 8);
        }
    }
}
