/*
 * Keeps one shared set of reward counters and parsed reward lists, created lazily by getInstance
 * and dropped by resetCounter. parseRewards turns a JSON object of currency names and amounts into
 * parallel arrays of item slots and encoded amounts. The static helpers read single amounts from
 * JSON text, giving 0 when the key is missing or the text does not parse.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class ResultCounter implements LayoutConstants {
    private static ResultCounter instance = null;
    private int coins;
    private int trainingPoints;
    private int cardAmount;
    /**
     * parseRewards looks keys up in this fixed order, so the reward arrays follow it rather than
     * the order of the JSON text.
     */
    final String[] currencyKeys = {"Coins", "Training_Point", "Gold_Player_card", "Silver_Player_card", "Black_Player_card", "Normal_Player_card", "Card_Amount"};
    ObfuscatedInt coinsCounter;
    int[] rewardIds;
    int[] rewardTypes;
    int[] rewardKinds;
    int[] rewardAmounts;
    ObfuscatedInt trainingCounter;
    ObfuscatedInt cardCounter;
    ObfuscatedInt totalCounter;

    public ResultCounter() {
        this.coins = 0;
        ObfuscatedInt obfuscatedInt = new ObfuscatedInt(0);
        this.coinsCounter = obfuscatedInt;
        this.trainingPoints = 0;
        this.cardAmount = 0;
        this.rewardIds = null;
        this.rewardTypes = null;
        this.rewardKinds = null;
        this.rewardAmounts = null;
        obfuscatedInt = new ObfuscatedInt(0);
        this.trainingCounter = obfuscatedInt;
        obfuscatedInt = new ObfuscatedInt(0);
        this.cardCounter = obfuscatedInt;
        obfuscatedInt = new ObfuscatedInt(0);
        this.totalCounter = obfuscatedInt;
    }

    static int parseCoins(String str) {
        int i;
        try {
            i = new JSONObject(str).optInt("Coins", 0);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    static int parseCardAmount(String str) {
        int i;
        try {
            i = new JSONObject(str).optInt("Card_Amount", 0);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    public static ResultCounter getInstance() {
        // On first use the instance is created with every counter at 0 and every reward array
        // null.
        if (instance == null) {
            instance = new ResultCounter();
        }
        return instance;
    }

    public static ResultCounter getResults() {
        return getInstance();
    }

    /**
     * The tutorial's reward, which its reward row (kind 8 at 149, SaveData.runPhase) credits and shows
     * from the shared instance's rewardIds (the kinds) and rewardTypes (the amounts): no data file or
     * answer in the project names it (chosen: 1,000,000 coins and one training point, parsed as a
     * server's rewards are).
     */
    static void readTutorialReward() {
        ResultCounter counter = getInstance();
        counter.parseRewards("{\"Coins\":1000000,\"Training_Point\":1}");
        // rewardIds becomes the same array as rewardKinds, while rewardTypes gets a new array of
        // the decoded amounts.
        counter.rewardIds = counter.rewardKinds;
        counter.rewardTypes = new int[counter.rewardAmounts.length];
        for (int i = 0; i < counter.rewardTypes.length; i++) {
            counter.rewardTypes[i] = GameState.decodeValue(counter.rewardAmounts[i]);
        }
    }

    /**
     * Drops the shared instance, so the counters and the parsed rewards start over at the next
     * call.
     */
    public static void resetCounter() {
        instance = null;
    }

    /**
     * Both arrays are sized by the object's key count but filled only for the seven known keys, so
     * each unknown key leaves a trailing 0 in both arrays. For {"Training_Point":2,"Coins":5} the
     * kinds are Coins' slot then Training_Point's, with amounts encodeValue(5) then
     * encodeValue(2). If the text does not parse, the arrays from the previous call stay as they
     * were.
     */
    void parseRewards(String str) {
        int i;
        try {
            JSONObject jSONObject = new JSONObject(str);
            int length = jSONObject.length();
            this.rewardKinds = new int[length];
            this.rewardAmounts = new int[length];
            int i3 = 0;
            for (int i4 = 0; i4 < 7 && i3 < length; i4++) {
                if (jSONObject.has(this.currencyKeys[i4])) {
                    this.rewardKinds[i3] = Clock.getItemSlot(this.currencyKeys[i4]);
                    this.rewardAmounts[i3] = GameState.encodeValue(jSONObject.optInt(this.currencyKeys[i4], 0));
                    i = i3 + 1;
                } else {
                    i = i3;
                }
                i3 = i;
            }
        } catch (Exception e) {
        }
    }
}
