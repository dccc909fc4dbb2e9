/*
 * Shows a read-only info panel for one of four levels, built on sequence 97. load hides item slots
 * 11 to 24, reveals a per-level set of those slots with fixed ids, and sets items 8 and 9 from the
 * level and its saved rank counter. onRender then fills the text slots beside the revealed items
 * with the current rank's values from SaveData. onUpdate sets the finish attribute when item 2 has
 * focus in state 18, 5 or 11, or whenever the state is 19. The level given to the constructor
 * picks the branch in every method.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class UpgradeHintTask extends SceneNode {
    /**
     * Values 0 to 3 have cases in load; any other value skips them, so item 8 is left as is and
     * item 9 is set with offset 87.
     */
    private int level;

    public UpgradeHintTask(int param) {
        this.level = -1;
        super.startSequence(97, 0);
        this.level = param;
    }

    @Override
    public final void load() {
        super.load();
        
        // The whole range is hidden first so that only the slots a case reveals below stay
        // visible, and a panel never shows another level's slots.
        for(int i = 11; i <= 24; ++i) {
            currentSequence.setItemVisible(i, false);
        }

        // offset is added to the rank counter for item 9's property 6; for example, level 1 with
        // counter 2 gives 104 + 2 = 106.
        int offset = 87;
        int tag = -1;
        int[] arr;
        switch(this.level) {
        case 0: {
            offset = 87;
            arr = new int[]{2664, 2714, 2570};
            tag = 2893;
            int ix = 0;
            while(ix < 3) {
                // Even steps from 11 reveal items 11, 13 and 15, which leaves slots 12, 14 and 16
                // for the texts that onRender writes.
                currentSequence.setItemVisible(11 + (ix << 1), true);
                currentSequence.setItemPosition(11 + (ix << 1), 6, arr[ix]);
                ++ix;
            }
            break;
        }
        case 1: {
            offset = 104;
            int[] assets = new int[]{2532, 2715, 2716};
            tag = 2895;
            int ix2 = 0;
            while(ix2 < 3) {
                currentSequence.setItemVisible(11 + (ix2 << 1), true);
                currentSequence.setItemPosition(11 + (ix2 << 1), 6, assets[ix2]);
                ++ix2;
            }
            break;
        }
        case 2: {
            offset = 113;
            arr = new int[]{2715, 2717, 2531, 2718};
            tag = 2896;
            int ix3 = 0;
            while(ix3 < 4) {
                // Level 2 uses the second block, items 17, 19, 21 and 23, whose following slots 18
                // to 24 receive text in onRender.
                currentSequence.setItemVisible(17 + (ix3 << 1), true);
                currentSequence.setItemPosition(17 + (ix3 << 1), 6, arr[ix3]);
                ++ix3;
            }
            break;
        }
        case 3: {
            offset = 95;
            int[] descs = new int[]{2719, 2720};
            tag = 2894;
            int ix4 = 0;
            while(ix4 < 2) {
                currentSequence.setItemVisible(17 + (ix4 << 1), true);
                currentSequence.setItemPosition(17 + (ix4 << 1), 6, descs[ix4]);
                ++ix4;
            }
            break;
        }
        }
        // Only levels 0 to 3 replace tag, so for any other level item 8 keeps the value the
        // sequence already had.
        if(tag != -1) {
            currentSequence.setItemPosition(8, 8, tag);
        }
        currentSequence.setItemPosition(9, 6, offset + SaveData.getRankCounter(this.level));
    }

    @Override
    public final void onUpdate() {
        switch(Clock2.getState()) {
        case 18:
        case 5:
        case 11: {
            // Focus is read only in states 18, 5 and 11. No focus gives id -1, which never matches
            // 2.
            InputEvent ix = currentSequence.focused == null ? null : currentSequence.focused;
            int fid = ix == null ? -1 : ix.id;
            if(fid == 2) {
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
        // pv indexes the SaveData rows directly, so it must be a valid row of this level's array.
        // The label shows it one-based, so counter 0 displays 1.
        int pv = SaveData.getRankCounter(this.level);
        currentSequence.setText(GameState.formatTemplate(GameState.getText(2832), new StringBuffer().append(pv + 1).append("").toString()), 10);
        // Level 3 has no case, so only the label in slot 10 is written for it.
        switch(this.level) {
        case 0: {
            currentSequence.setText(GameState.formatValue(SaveData.getRankGridA(pv)), 12);
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.kitSprites[pv][6].getValue()).append("").toString())), 14);
            currentSequence.setText(new StringBuffer().append(SaveData.kitSprites[pv][7].getValue()).append("").toString(), 16);
            break;
        }
        case 1: {
            currentSequence.setText(new StringBuffer().append(SaveData.getRankGridB(pv)).append("").toString(), 12);
            currentSequence.setText(new StringBuffer().append(SaveData.crestSprites[pv][6].getValue()).append("").toString(), 14);
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.crestSprites[pv][7].getValue()).append("").toString())), 16);
            break;
        }
        case 2: {
            currentSequence.setText(new StringBuffer().append(SaveData.boardSprites[pv][6].getValue()).append("").toString(), 18);
            currentSequence.setText(GameState.formatStat(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[pv][7].getValue()).append("").toString())), 20);
            currentSequence.setText(GameState.formatStatShort(GameState.normalizeNumber(new StringBuffer().append(SaveData.boardSprites[pv][8].getValue()).append("").toString())), 24);
            currentSequence.setText(new StringBuffer().append(SaveData.getRankGridC(pv)).append("").toString(), 22);
            break;
        }
        default: {
        }
    }
    }
}
