package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Five encoded currency slots, saved as JSON under "GAME_currency_sav". Writes roll back the slot
 * reference when saving fails.
 */
public final class CurrencyStore implements LayoutConstants {
    public static int[][] limits;
    public static int[][] costs;
    public static int[][] rewards;
    private static int costDivisor;
    private static ObfuscatedInt[] currencySlots = new ObfuscatedInt[5];

    static {
        for (int i = 0; i < 5; i++) {
            if (currencySlots[i] == null) {
                currencySlots[i] = new ObfuscatedInt(GameState.encodeValue(0));
            } else {
                currencySlots[i].setValue(GameState.encodeValue(0));
            }
        }
        // The coin pack the shortfall popup counts in: costs[0] holds a pack's price and the
        // coins it gives, encoded (no data file in the project carries the store's packs, so one
        // pack of 10000 coins, the unit prices are multiplied by, for a price of 1).
        costs = new int[][]{{GameState.encodeValue(1), GameState.encodeValue(10000)}};
        computeCostDivisor();
        // limits[slot - 1] for the capped slots: slot 1 (at most 99, as addToSlot and
        // PageSelectScreen hold it) starts its refill below limits[0][0], and the refill countdown
        // MatchIntroAnimator shows lasts limits[0][1] seconds; slot 2 is capped at limits[1][0].
        // No data file in the project carries them, so plain values are chosen: refill below 5,
        // a countdown of 30 minutes, and slot 2 capped at 99 as slot 1 is.
        limits = new int[][]{{5, 1800}, {99, 0}};
    }

    /**
     * With save false this loads, or writes defaults when no record exists. Returns false only on
     * a JSONException.
     */
    public static boolean persist(boolean save) {
        boolean success = false;
        try {
            if (save) {
                saveToBytes();
                GameState.saveRecord("GAME_currency_sav", GameState.saveBuffer);
            } else {
                byte[] data = GameState.loadRecord("GAME_currency_sav");
                if (data != null) {
                    GameState.saveBuffer = data;
                    JSONObject json = new JSONObject(new String(GameState.saveBuffer));
                    for (int i = 0; i < 5; i++) {
                        if (json.has(LayoutConstants.currencyKeys[i])) {
                            // Stored values are kept as encoded and are not decoded on load.
                            currencySlots[i].setValue(json.getInt(LayoutConstants.currencyKeys[i]));
                        }
                    }
                } else {
                    saveToBytes();
                    GameState.saveRecord("GAME_currency_sav", GameState.saveBuffer);
                }
            }
            success = true;
        } catch (JSONException e) {
            // ignored
        }
        return success;
    }

    /**
     * A new career's money and lives, which SaveData.newGame gives it (chosen: 10,000,000 coins,
     * which pay the tutorial's buy at row 10, 7,000,000 at its flat price; the lives, slot 2, full at
     * its cap). A restart reads what the record holds.
     */
    public static void startCareer() {
        addToSlot(0, 10000000 - getCoins(), false);
        addToSlot(2, limits[1][0] - getTokens(), false);
    }

    public static int addCurrency(int slot, int amount) {
        return addToSlot(slot, amount, false);
    }

    /**
     * Always reads costs[0], whatever slot is passed.
     */
    private static int getCost(int slot, int index) {
        return GameState.decodeValue(costs[0][index]);
    }

    public static int getLimit(int slot, int index) {
        return limits[slot][index];
    }

    /**
     * Expects an encoded value.
     */
    public static String formatCurrency(int value) {
        return GameState.formatNumber(GameState.decodeValue(value));
    }

    public static int getSlotValue(int slot) {
        return GameState.decodeValue(currencySlots[slot].getValue());
    }

    public static void setSlotValue(int value) {
        ObfuscatedInt previous = currencySlots[0];
        currencySlots[0].setValue(GameState.encodeValue(value));
        if (!persist(true)) {
            currencySlots[0] = previous;
        }
    }

    public static int spendCurrency(int amount) {
        if (WidgetUtil.enabled) {
            GameState.playSound(39);
        }
        return addToSlot(0, amount, false);
    }

    public static boolean purchase(int amount) {
        boolean success = true;
        int result = addToSlot(0, -amount, false);

        // Shortfall popup. packs is the smallest count with costDivisor times packs at or above
        // the shortfall. A shortfall of 250 with a divisor of 100 gives 3 packs.
        if (result == 2) {
            try {
                JSONObject json = new JSONObject();
                int shortfall = amount - getSlotValue(0);
                int packs = 0;
                while (shortfall > costDivisor * packs) {
                    packs++;
                }
                json.put("pop_text", GameState.formatText(
                        GameState.getText(2933),
                        new String[]{GameState.formatNumber(shortfall)}
                ));
                json.put("IAP NEC", packs);
                GameState.dispatch(GameState.makeEvent(94, json), false);
            } catch (Exception e) {
            }
        }

        // A successful spend adds the amount to slot 4. A failure sets pendingCommand to -2, so
        // the next processInput consumes the event without acting on it.
        if (result == 0) {
            addToSlot(4, amount, false);
            GameState.playSound(39);
        } else {
            GameState.playSound(42);
            WidgetUtil.pendingCommand = -2;
            success = false;
        }

        return success;
    }

    public static int gainCurrency(int amount) {
        return addToSlot(1, amount, false);
    }

    /**
     * Returns 0 on success, 2 when the result would go negative without clamp (nothing changes),
     * and 1 when saving fails.
     */
    public static int addToSlot(int slot, int amount, boolean clamp) {
        int result = 0;
        ObfuscatedInt previous = currencySlots[slot];
        int total = GameState.decodeValue(currencySlots[slot].getValue()) + amount;
        int value;

        if (slot == 1) {
            // Slot 1 caps at 99. Crossing limits[0][0] from at or above to below it starts
            // regeneration. Reaching the limit while regeneration is running stops it.
            value = total <= 99 ? total : 99;
            if (value >= limits[0][0] && Clock.regenStart > 0) {
                Clock.setRegenStart(-1);
            } else if (value < limits[0][0] && value - amount >= limits[0][0] && (value >= 0 || clamp)) {
                Clock.setRegenStart(Clock.getTime());
            }
        } else if (slot == 2 && total > limits[1][0]) {
            value = limits[1][0];
        } else {
            value = total;
        }

        if (value < 0) {
            if (!clamp) {
                return 2;
            }
            value = 0;
        }

        currencySlots[slot].setValue(GameState.encodeValue(value));
        if (!persist(true)) {
            // The value was changed in place before saving, so after a failed save the restored
            // reference still holds the new value.
            currencySlots[slot] = previous;
            result = 1;
        }
        return result;
    }

    public static boolean resetCurrency() {
        for (int i = 0; i < 5; i++) {
            currencySlots[i].setValue(GameState.encodeValue(0));
        }
        // Loads after zeroing, so a saved record replaces the zeros. Without a record, zeros are
        // written.
        return persist(false);
    }

    public static String getFormattedCoins() {
        return formatCurrency(currencySlots[0].getValue());
    }

    public static int getCoins() {
        return getSlotValue(0);
    }

    public static int getGems() {
        return getSlotValue(1);
    }

    public static int getTokens() {
        return getSlotValue(2);
    }

    private static void saveToBytes() throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < 5; i++) {
            json.put(LayoutConstants.currencyKeys[i], currencySlots[i].getValue());
        }
        GameState.saveBuffer = json.toString().getBytes();
    }

    public static void computeCostDivisor() {
        if (costs != null) {
            // The ratio of the second cost to the first, using integer division. A first cost of 0
            // throws.
            costDivisor = getCost(0, 1) / getCost(0, 0);
        }
    }

    public static int getBonus() {
        return getSlotValue(4);
    }
}
