/*
 * Shows one help page picked by three indices from a JSON object, writes two values for it into
 * items 16 and 12 through WidgetUtil.setElementValueAt, and lets item 12 scroll vertically when
 * its content is longer than its area. The constructor reads topicIndex, contentIndex and
 * menuIndex and starts sequence 28. load maps the indices to the two values and measures the
 * scroll range. onUpdate folds the scroll item's state into scrollBase and, on state 19, hands
 * menuIndex back to the returning state. onRender turns scrollBase plus the live scroll state into
 * the page position and the indicator frames.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class HelpTopicState extends SceneNode {
    /**
     * Read in load from attributes 21 and 6 of item 12. Scrolling is on only when minScroll <
     * maxScroll, and the full travel is their difference plus 5.
     */
    private int maxScroll;
    private int menuIndex;
    private int minScroll;
    /**
     * Scroll position built up in onUpdate and always kept between -(maxScroll - minScroll + 5)
     * and 0.
     */
    private int scrollBase;
    /**
     * Position applied to item 12 in onRender: scrollBase plus the live scroll state, clamped to
     * the same range. It stays 0 while the content does not scroll.
     */
    private int scrollOffset;
    private int topicIndex;
    private int contentIndex;

    /**
     * getInt throws JSONException for a missing or non-numeric key, and that exception is
     * swallowed. Fields read before the failure keep their values, later ones stay 0, and
     * startSequence is skipped. A null data object likewise leaves all indices at 0 and starts no
     * sequence.
     */
    public HelpTopicState(JSONObject data) {
        try {
            if (data != null) {
                this.topicIndex = data.getInt("helpTopicIndex");
                this.contentIndex = data.getInt("helpContentIndex");
                this.menuIndex = data.getInt("helpMenuIndex");
                super.startSequence(28, 0);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public final void load() {
        int topicTitleId;
        int topicDescBase;
        super.load();
        // contentIndex indexes these tables directly, so it must stay below the length of the
        // tables its topic reads: 3 for topic 4, 6 for topics 5 and 6, and 7 for topics 0, 2 and
        // 3. A larger index throws ArrayIndexOutOfBoundsException.
        int[] briefingStrings = new int[]{2664, 2570, 3130};
        int[] briefingDescStrings = new int[]{3033, 3038, 3039};
        int[] knockoutHelpStrings = new int[]{3238, 3240, 3049, 3051, 3055, 3244, 3692};
        int[] leagueHelpStrings = new int[]{3360, 3361, 3364, 3366, 3367, 3368};
        int[] cpuRulesDescStrings = new int[]{3373, 3374, 3377, 3379, 3380, 3381};
        int[] playerHelpStrings = new int[]{3369, 3370, 3371, 3372, 3373, 3374};
        int[] specialTeamsHelpStrings = new int[]{3356, 3357, 3358, 3359, 3360, 3361};
        int[] kitHelpStrings = new int[]{3012, 3016, 3018, 3686, 3024, 3028, 3020};
        int[] kitDescStrings = new int[]{3011, 3015, 3017, 3685, 3023, 3027, 3019};
        int[] knockoutHelpIntroStrings = new int[]{3238, 3240, 3049, 3051, 3055, 3244, 3692};
        int[] knockoutHelpMatchStrings = new int[]{3040, 3044, 3048, 3050, 3054, 3060, 3691};
        // These bases are read only by topic 1 (base + contentIndex), by the first value of topic
        // 2 (base + 2 * contentIndex) and by a topicIndex outside 0..6. Every other topic takes
        // both values from the tables.
        switch (this.topicIndex) {
            case 0:
                topicTitleId = 3011;
                topicDescBase = 3012;
                break;
            case 1:
                topicTitleId = 3074;
                topicDescBase = 2992;
                break;
            case 2:
                topicTitleId = 3040;
                topicDescBase = 3041;
                break;
            case 3:
                topicTitleId = 3040;
                topicDescBase = 3238;
                break;
            case 4:
                topicTitleId = 2664;
                topicDescBase = 3033;
                break;
            case 5:
                topicTitleId = 3356;
                topicDescBase = 3369;
                break;
            case 6:
                topicTitleId = 3360;
                topicDescBase = 3373;
                break;
            default:
                topicTitleId = 0;
                topicDescBase = 0;
                break;
        }
        // pick the title and body text of the selected help page
        if (this.topicIndex != 5 && this.topicIndex != 6 && this.topicIndex != 4 && this.topicIndex != 2 && this.topicIndex != 3 && this.topicIndex != 0 && this.topicIndex != 1) {
            // Reached only for a topicIndex outside 0..6. Both bases are then 0, so each value
            // written is just 2 * contentIndex.
            WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, topicTitleId + (this.contentIndex << 1));
            WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, topicDescBase + (this.contentIndex << 1));
        } else {
            if (this.topicIndex == 2) {
                // no-op
            }
            // Example for topic 2 with contentIndex 3: the first value is 3040 + (3 << 1) = 3046,
            // and the second is knockoutHelpStrings[3] = 3051.
            if (this.topicIndex == 2) {
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, topicTitleId + (this.contentIndex << 1));
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, knockoutHelpStrings[this.contentIndex]);
            } else if (this.topicIndex == 0) {
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, kitDescStrings[this.contentIndex]);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, kitHelpStrings[this.contentIndex]);
            } else if (this.topicIndex == 3) {
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, knockoutHelpMatchStrings[this.contentIndex]);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, knockoutHelpIntroStrings[this.contentIndex]);
            } else if (this.topicIndex == 1) {
                // Topic 1 steps by one per content index. For example, contentIndex 2 gives 3076
                // and 2994.
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, topicTitleId + this.contentIndex);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, topicDescBase + this.contentIndex);
            } else if (this.topicIndex == 5) {
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, specialTeamsHelpStrings[this.contentIndex]);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, playerHelpStrings[this.contentIndex]);
            } else if (this.topicIndex == 6) {
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, leagueHelpStrings[this.contentIndex]);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, cpuRulesDescStrings[this.contentIndex]);
            } else {
                // Only topic 4 reaches this branch, because every other topic in 0..6 is handled
                // above. contentIndex must therefore be 0, 1 or 2 here.
                WidgetUtil.setElementValueAt(currentSequence.index, 16, 6, briefingStrings[this.contentIndex]);
                WidgetUtil.setElementValueAt(currentSequence.index, 12, 8, briefingDescStrings[this.contentIndex]);
            }
        }
        // Items 12, 21 and 22 start hidden. onRender draws them each frame with setFrame, and it
        // draws 21 and 22 only at the scroll positions listed there.
        currentSequence.setItemVisible(12, false);
        currentSequence.setItemVisible(21, false);
        currentSequence.setItemVisible(22, false);
        // The range is measured after the values are written, so it belongs to the selected page.
        // Item 13 is shown only when there is something to scroll.
        this.minScroll = currentSequence.getShortAttr(12, 6);
        this.maxScroll = currentSequence.getShortAttr(12, 21);
        currentSequence.setItemVisible(13, this.minScroll < this.maxScroll);
        currentSequence.setItemPosition(13, 12, 13);
    }

    @Override
    public final void onUpdate() {
        // On state 19, menuIndex is stored in GameState.resultData before switching to
        // GameState.returnState. If put throws, the state change is skipped.
        if (Clock2.getState() == 19) {
            GameState.resultData = new JSONObject();
            try {
                GameState.resultData.put("helpMenuIndex", this.menuIndex);
                GameState.changeState(GameState.returnState);
            } catch (JSONException e) {
            }
        }
        // While item 13 is not enabled, its state times its attribute 7 is subtracted into
        // scrollBase, which is then clamped. For example, minScroll 100 and maxScroll 400 give a
        // lower bound of -(300 + 5) = -305.
        if (this.minScroll < this.maxScroll && !currentSequence.isEnabled(13)) {
            this.scrollBase -= currentSequence.getState(13) * currentSequence.getShortAttr(13, 7);
            if (this.scrollBase > 0) {
                this.scrollBase = 0;
            } else if (this.scrollBase < (-(this.maxScroll - this.minScroll + 5))) {
                this.scrollBase = -(this.maxScroll - this.minScroll + 5);
            }
            currentSequence.setSlot(13);
        }
    }

    @Override
    public final void onRender() {
        if (this.minScroll < this.maxScroll) {
            // Recomputed from scrollBase on every frame instead of accumulated, so the live state
            // of item 13 moves the page without changing scrollBase until onUpdate folds it in.
            this.scrollOffset = (-currentSequence.getState(13)) * currentSequence.getShortAttr(13, 7) + this.scrollBase;
            if (this.scrollOffset > 0) {
                this.scrollOffset = 0;
            } else if (this.scrollOffset < (-(this.maxScroll - this.minScroll + 5))) {
                this.scrollOffset = -(this.maxScroll - this.minScroll + 5);
            }
            // At the top (0) only item 22 is drawn, at the lower bound only item 21, and at any
            // position in between both.
            if (this.scrollOffset == 0) {
                currentSequence.setFrame(22, 0, 0, true);
            } else if (this.scrollOffset < 0 && this.scrollOffset > (-(this.maxScroll - this.minScroll + 5))) {
                currentSequence.setFrame(21, 0, 0, true);
                currentSequence.setFrame(22, 0, 0, true);
            } else if (this.scrollOffset == (-(this.maxScroll - this.minScroll + 5))) {
                currentSequence.setFrame(21, 0, 0, true);
            }
        }
        // Runs even when nothing scrolls. scrollOffset then keeps its last value, which is 0
        // unless scrolling happened.
        currentSequence.setItemPosition(12, 20, this.scrollOffset);
        currentSequence.setFrame(12, 0, 0, true);
    }
}
