/*
 * Reports the rewards of a SalePopup on a background thread. For each slot with a positive count
 * in the static SalePopup.rewardCounts and a copied record in the owner's rewardData, it
 * dispatches four strings under event 237346. These are a value computed from the record, the
 * decoded byte at index 41, a fixed code that depends on whether the decoded price is positive,
 * and the account level. Slots are visited from the highest index down. A final reward report
 * carries the decoded price. It reads the record copies, so it works even after SalePopup has
 * removed the original slots.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class RewardReporter
    implements Runnable{

    @Override
    public final void run()
    {
        for(int i = SalePopup.rewardCounts.length - 1; i >= 0; i--)
            if(SalePopup.rewardCounts[i] > 0 && owner.rewardData[i] != null)
                if((int)GameState.decodeValue(owner.price) > 0)
                    GameState.sdkBridge.dispatchStrings(237346, new String[] {
                        (new StringBuffer()).append(SaveData.computeValue(owner.rewardData[i], -1)).toString(), (new StringBuffer()).append(GameState.decodeByte(owner.rewardData[i][41])).toString(), "237704", (new StringBuffer()).append(GameState.accountLevel.getValue()).toString()
                    });
                else
                    GameState.sdkBridge.dispatchStrings(237346, new String[] {
                        (new StringBuffer()).append(SaveData.computeValue(owner.rewardData[i], -1)).toString(), (new StringBuffer()).append(GameState.decodeByte(owner.rewardData[i][41])).toString(), "316858", (new StringBuffer()).append(GameState.accountLevel.getValue()).toString()
                    });

        GameState.reportReward("253250", GameState.rewardTypes[0][0], (int)GameState.decodeValue(owner.price));
    }

    RewardReporter(SalePopup salepopup)
    {
        owner = salepopup;
    }

    private final SalePopup owner;
}
