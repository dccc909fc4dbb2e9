/*
 * Runs an upgrade panel for one of four levels on sequence 95, comparing the saved current rank
 * with the next one and charging for the step. load reveals per-level item slots and records the
 * next rank as selectedRow. onRender writes the current rank's values into slots 16 to 26, the
 * next rank's into 32 to 42, and the value from getCurrentValue and a duration elsewhere. When
 * item 6 is chosen, onUpdate first lets checkAndShowPopup block the step, then calls
 * CurrencyStore.purchase with that value and, on success, stores an option for the level and
 * finishes. Item 4 or state 19 finishes without buying.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class UpgradeTask extends SceneNode {
    /**
     * Picks the SaveData array and the branch in every method. Levels 0 to 3 are handled, and
     * other values fall through to defaults.
     */
    private int level;
    /**
     * Holds the next rank's row, set in load from getNextRankCounter. Before load runs it is 0, so
     * getCurrentValue would read row 0.
     */
    private int selectedRow;

    public UpgradeTask(int param) {
        this.level = -1;
        this.selectedRow = 0;
        super.startSequence(95, 0);
        this.level = param;
    }

    /**
     * Reads column 2 of row selectedRow from the level's array. onRender shows this value in slot
     * 8 and onUpdate passes it to purchase. A level outside 0 to 3 yields 0.
     */
    private int getCurrentValue() {
        int val = 0;
        int r = this.selectedRow;
        switch(this.level) {
        case 0: {
            val = SaveData.kitSprites[r][2].getValue();
            break;
        }
        case 1: {
            val = SaveData.crestSprites[r][2].getValue();
            break;
        }
        case 2: {
            val = SaveData.boardSprites[r][2].getValue();
            break;
        }
        case 3: {
            val = SaveData.iconSprites[r][2].getValue();
            break;
        }
        default: {
            val = 0;
            break;
        }
    }
    
        return val;
    }

    @Override
    public final void load() {
        super.load();
        currentSequence.setItemVisible(8, false);
        
        // The hidden ranges 17 to 30 and 33 to 46 are 16 apart, the same spacing onRender uses
        // between current-rank and next-rank texts, for example 24 and 40.
        for(int i = 17; i <= 30; ++i) {
            currentSequence.setItemVisible(i, false);
        }
        
        for(int i = 33; i <= 46; ++i) {
            currentSequence.setItemVisible(i, false);
        }

        int offset = 87;
        // pv is the current rank and selectedRow the next; each one offsets the id of item 15 or
        // item 31 below.
        int pv = SaveData.getRankCounter(this.level);
        this.selectedRow = SaveData.getNextRankCounter(this.level);
        switch(this.level) {
        case 0: {
            offset = 87;
            int[] resources = new int[]{2714, 2570};
            for(int ix = 0; ix < 2; ++ix) {
                currentSequence.setItemVisible(23 + (ix << 1), true);
                currentSequence.setItemPosition(23 + (ix << 1), 6, resources[ix]);
            }
            for(int ix = 0; ix < 2; ++ix) {
                currentSequence.setItemVisible(39 + (ix << 1), true);
                currentSequence.setItemPosition(39 + (ix << 1), 6, resources[ix]);
                // The next-rank side also sets properties 5 and 9 on the slot after each revealed
                // item, which the current-rank side leaves alone.
                currentSequence.setItemPosition(40 + (ix << 1), 5, 2);
                currentSequence.setItemPosition(40 + (ix << 1), 9, 3);
            }
            // Levels 0 and 2 show items 49 and 50 and hide 51; levels 1 and 3 do the reverse.
            currentSequence.setItemVisible(50, true);
            currentSequence.setItemVisible(49, true);
            currentSequence.setItemVisible(51, false);
            break;
        }
        case 1: {
            offset = 104;
            int[] resourceList = new int[]{2716};
            // A bound of 0 runs the body once, so levels 1 and 3 reveal a single slot on each
            // side, 19 and 35.
            for(int ix = 0; ix <= 0; ++ix) {
                currentSequence.setItemVisible(19, true);
                currentSequence.setItemPosition(19, 6, resourceList[0]);
            }
            for(int ix = 0; ix <= 0; ++ix) {
                currentSequence.setItemVisible(35, true);
                currentSequence.setItemPosition(35, 6, resourceList[0]);
                currentSequence.setItemPosition(36, 5, 2);
                currentSequence.setItemPosition(36, 9, 3);
            }
            currentSequence.setItemVisible(50, false);
            currentSequence.setItemVisible(49, false);
            currentSequence.setItemVisible(51, true);
            break;
        }
        case 2: {
            offset = 113;
            int[] assets = new int[]{2717, 2718};
            for(int ix = 0; ix < 2; ++ix) {
                currentSequence.setItemVisible(23 + (ix << 1), true);
                currentSequence.setItemPosition(23 + (ix << 1), 6, assets[ix]);
            }
            for(int ix = 0; ix < 2; ++ix) {
                currentSequence.setItemVisible(39 + (ix << 1), true);
                currentSequence.setItemPosition(39 + (ix << 1), 6, assets[ix]);
                currentSequence.setItemPosition(40 + (ix << 1), 5, 2);
                currentSequence.setItemPosition(40 + (ix << 1), 9, 3);
            }
            currentSequence.setItemVisible(50, true);
            currentSequence.setItemVisible(49, true);
            currentSequence.setItemVisible(51, false);
            break;
        }
        case 3: {
            offset = 95;
            int[] arr = new int[]{3690};
            for(int ix = 0; ix <= 0; ++ix) {
                currentSequence.setItemVisible(19, true);
                currentSequence.setItemPosition(19, 6, arr[0]);
            }
            for(int ix = 0; ix <= 0; ++ix) {
                currentSequence.setItemVisible(35, true);
                currentSequence.setItemPosition(35, 6, arr[0]);
                currentSequence.setItemPosition(36, 5, 2);
                currentSequence.setItemPosition(36, 9, 3);
            }
            currentSequence.setItemVisible(50, false);
            currentSequence.setItemVisible(49, false);
            currentSequence.setItemVisible(51, true);
            break;
        }
        }
        // For example, level 2 with current rank 1 and next rank 2 sets item 15 to 114 and item 31
        // to 115.
        currentSequence.setItemPosition(15, 6, pv + offset);
        currentSequence.setItemPosition(31, 6, offset + this.selectedRow);
        SaveData.isRankTop(this.level);
        int ix2 = 0;
        
        while(ix2 <= 3) {
            if(ix2 != this.level) {
                SaveData.getRankCounterKey(ix2);
            }
            ++ix2;
        }
        
        // tag stays 0 for a level outside 0 to 3.
        int tag = 0;
        if(this.level == 0) {
            tag = 2592;
        }
        else if(this.level == 1) {
            tag = 2593;
        }
        else if(this.level == 2) {
            tag = 2594;
        }
        else if(this.level == 3) {
            tag = 2591;
        }
        currentSequence.setItemPosition(14, 8, tag);
        currentSequence.setItemVisible(6, true);
        currentSequence.setItemVisible(7, false);
        // During tutorial step 17, items 49 to 51 get id 202 and item 52 gets 203, whatever
        // visibility the level case gave them.
        if(GameState.tutorialStep == 17) {
            currentSequence.setItemPosition(49, 6, 202);
            currentSequence.setItemPosition(50, 6, 202);
            currentSequence.setItemPosition(51, 6, 202);
            currentSequence.setItemPosition(52, 6, 203);
        }
    }

    // Returns false only when this level is done and no other level is busy; otherwise shows a popup.
    private boolean checkAndShowPopup() {
        // block starts true. Only a top-ranked current level with every other level's key at 0
        // clears it.
        boolean block = true;
        boolean isCurrentDone = SaveData.isRankTop(this.level);
        int otherHas = 0;
        int i = 0;
        // Checks the other three levels; any nonzero key sets otherHas, and the loop does not stop
        // early.
        for(; i <= 3; ++i) {
            if(i != this.level && SaveData.getRankCounterKey(i) != 0) {
                otherHas = 1;
            }
        }
        if(isCurrentDone && otherHas == 0) {
            block = false;
        }
        if(block) {
            // This is set before the event is built, so it stays in place even if building the
            // JSON throws.
            WidgetUtil.pendingCommand = 42;
            try {
                JSONObject data = new JSONObject();
                // The not-top check comes first: level 0 gets text 2745 and levels 1 to 3 get
                // 2746, whatever the other levels hold. For example, level 1 at the top with level
                // 2's key at 3 gets 2744.
                if(!isCurrentDone) {
                    data.put("pop_text", GameState.getText(this.level == 0 ? 2745 : 2746));
                }
                else if(otherHas != 0) {
                    data.put("pop_text", GameState.getText(2744));
                }
                GameState.dispatch(GameState.makeEvent(94, data), false);
            }
            catch(Exception ix2) {}
        }
        return block;
    }

    @Override
    public final void onUpdate() {
        switch(Clock2.getState()) {
        case 18:
        case 5:
        case 11: {
            InputEvent ix = currentSequence.focused == null ? null : currentSequence.focused;
            int fid = ix == null ? -1 : ix.id;
            // Item 4 closes the panel and item 6 runs the purchase path. Any other focus, or none
            // (-1), does nothing.
            if(fid == 4) {
                this.putBooleanAttribute("finish", true);
            }
            else if(fid != 6) {
            }
            else if(this.checkAndShowPopup()) {
            }
            else if(CurrencyStore.purchase(this.getCurrentValue())) {
                // This runs only after purchase returned true. If purchase returns false, the
                // panel stays open for another try. The coin balance is read after the purchase
                // call, and getCurrentValue returns the same value because selectedRow has not
                // changed.
                GameState.trackEvent("1", "237333", new StringBuffer().append(CurrencyStore.getCoins()).append("").toString(), new StringBuffer().append(this.getCurrentValue()).append("").toString());
                // The option offset is the base plus twice the level's upgrade hours, so 3 hours
                // gives base + 6.
                SaveData.storeOptionValue(this.level, ByteFlags.getBaseOffset() + (FacilityScreen.getUpgradeHours(this.level) << 1), true);
                this.putBooleanAttribute("finish", true);
            }
            break;
        }
        case 19: {
            this.putBooleanAttribute("finish", true);
            break;
        }
        }
    }

    @Override
    public final void onRender() {
        // Shows the same value onUpdate would charge, taken from the next rank's row.
        int priceVal = this.getCurrentValue();
        currentSequence.setText(GameState.formatValue(priceVal), 8);
        int pv = SaveData.getRankCounter(this.level);
        // pv and sv must both be valid rows of the level's array, and the labels show them
        // one-based.
        int sv = SaveData.getNextRankCounter(this.level);
        currentSequence.setText(GameState.formatTemplate(GameState.getText(2832), new StringBuffer().append(pv + 1).append("").toString()), 16);
        currentSequence.setText(GameState.formatTemplate(GameState.getText(2832), new StringBuffer().append(sv + 1).append("").toString()), 32);
        // Current-rank texts sit 16 slots before the next-rank ones, for example 24 and 40, which
        // mirrors the hidden ranges in load.
        switch(this.level) {
        case 0: {
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.kitSprites[pv][6].getValue()).append("").toString())), 24);
            currentSequence.setText(new StringBuffer().append(SaveData.kitSprites[pv][7].getValue()).append("").toString(), 26);
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.kitSprites[sv][6].getValue()).append("").toString())), 40);
            currentSequence.setText(new StringBuffer().append(SaveData.kitSprites[sv][7].getValue()).append("").toString(), 42);
            break;
        }
        case 1: {
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.crestSprites[pv][7].getValue()).append("").toString())), 20);
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.crestSprites[sv][7].getValue()).append("").toString())), 36);
            break;
        }
        case 2: {
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[pv][7].getValue()).append("").toString())), 24);
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[pv][8].getValue()).append("").toString())), 26);
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[sv][7].getValue()).append("").toString())), 40);
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[sv][8].getValue()).append("").toString())), 42);
            break;
        }
        case 3: {
            // Level 3 shows the one-based rank numbers in place of stats, without a template.
            currentSequence.setText(new StringBuffer().append(pv + 1).toString(), 20);
            currentSequence.setText(new StringBuffer().append(sv + 1).toString(), 36);
            break;
        }
        default: {
        }
    }
    
        // The duration text is written for every level, including levels without a case.
        int duration = FacilityScreen.getUpgradeHours(this.level);
        currentSequence.setText(GameState.formatCost(GameState.getText(3340), duration), 48);
    }
}
