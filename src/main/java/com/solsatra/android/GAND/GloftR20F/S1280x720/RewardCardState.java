/*
 * Shows a reward card on sequence 14: a frame slides across the screen, and then the reward rows
 * with icons and formatted amounts are shown. The constructor reads the title, message, reward
 * arrays and follow-up state from a JSON object. load lays out the reward rows and pulls items 7
 * to 9 back by a computed shift. onUpdate advances the slide and then waits for a closing input,
 * and onRender draws the texts and the sliding frame. Closing either changes to the follow-up
 * state or marks the node finished, and release hands any queued PopupQueue slots on to
 * showTitledPopup.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class RewardCardState extends SceneNode {
    private int              cardTextId;
    private int              firstRowY;         // widget index of first reward row
    private int              messageTextId;
    private String           message;
    private int              nextState;
    private int[]            rewardAmounts;
    private int              rewardCount;       // rewards in the gift
    private int[]            rewardTypes;
    private int              rowSpacing;        // per-row widget stride
    /**
     * Shared by every instance; computeSlideOffset caps it so that one and a half times its value
     * never exceeds element 6's attribute 6.
     */
    public static int scrollOffset;
    /**
     * Horizontal position of the sliding frame, running from -width/2 up to width*3/2.
     */
    private int              scrollPos;
    private int              slideStartX;       // position of item 7 after the initial shift
    private int              slideTarget;       // shift applied to items 7 to 9
    /**
     * Pixels added to scrollPos on each update.
     */
    private static int        scrollStep                = 100;

    private String           title;
    private int              titleY;            // widget index of first reward label


    public RewardCardState(final JSONObject json) {
        this.messageTextId = -1;
        this.rewardCount = 0;
        this.rowSpacing = 3;
        this.firstRowY = 0;
        this.titleY = 0;
        this.nextState = -1;
        this.cardTextId = -1;
        this.slideTarget = 0;
        this.slideStartX = 0;
        super.startSequence(14, 0);
        this.title = json.optString("title", (String) null);
        this.message = json.optString("message");

        final int[] types = (int[])json.opt("reward type");
        final int[] amounts = (int[])json.opt("reward amount");
        // Without a reward amount array, rewardCount stays 0 and both arrays stay null; the type
        // array must have at least as many entries as the amount array.
        if (amounts != null) {
            this.rewardCount = amounts.length;

            boolean[] deferred = new boolean[rewardCount];
            this.rewardTypes = new int[rewardCount];
            this.rewardAmounts = new int[rewardCount];
            int next = 0;

            // rewards of type 21 and above come first, shifted down by 21
            for (int i = 0; i < this.rewardCount; ++i) {
                if (types[i] < 21) {
                    deferred[i] = true;
                }
                else {
                    this.rewardTypes[next] = types[i] - 21;
                    this.rewardAmounts[next] = amounts[i];
                    ++next;
                }
            }

            // The second pass appends the remaining rewards in their original order, so types [5,
            // 23, 2, 21] end as [2, 0, 5, 2], with the amounts moved along.
            for (int i = 0; i < this.rewardCount; ++i) {
                if (deferred[i]) {
                    this.rewardTypes[next] = types[i];
                    this.rewardAmounts[next] = amounts[i];
                    ++next;
                }
            }
        }
        // A message text id replaces the plain message read above.
        if ((this.messageTextId = json.optInt("message_textID", -1)) != -1) {
            this.message = GameState.getText(this.messageTextId);
        }
        this.nextState = json.optInt("next state", -1);
        this.cardTextId = json.optInt("cardTextID", -1);
    }

    private void setRowsVisible(final boolean visible) {
        for (int i = 7; i <= 9; ++i) {
            this.currentSequence.setItemVisible(i, visible);
        }
    }

    /**
     * Returns (slideTarget - gap) / 2 when the item's attribute 3 lies less than slideTarget
     * beyond a limit made from scrollOffset and element 6, and 0 otherwise. Example: scrollOffset
     * 40 and element 6 at 100 give a limit of 160; an item at 200 gives a gap of 40, and with
     * slideTarget 70 the result is (70-40)/2 = 15. It also caps the static scrollOffset as a side
     * effect.
     */
    private int computeSlideOffset(final int item, final int attr) {
        final short shortAttr = this.currentSequence.getShortAttr(item, 3);
        int offset = 0;
        if (RewardCardState.scrollOffset * 3 / 2 > this.currentSequence.getShortAttrAlt(6, 6)) {
            RewardCardState.scrollOffset = this.currentSequence.getShortAttrAlt(6, 6) * 2 / 3;
        }
        final int limit = (scrollOffset * 3) / 2 + this.currentSequence.getShortAttr(6, 3);
        final int gap = shortAttr - limit;
        if (gap < this.slideTarget) {
            offset = this.slideTarget - gap;
            return offset / 2;
        }
        return offset;
    }

    @Override
    public void load() {
        super.load();
        int lastRow;
        // A single reward uses rows 40 and 41, which move by ScreenConstants.touchSpan in
        // attribute 2 when its type is 14; otherwise the rows start at 10 and 11.
        if (rewardCount == 1) {
            this.firstRowY = 40;
            this.titleY    = 41;

            if (rewardTypes[0] == 14) {
                currentSequence.setItemPosition(40, 2,
                    currentSequence.getShortAttrAlt(40, 2) - ScreenConstants.touchSpan);

                currentSequence.setItemPosition(41, 2,
                    currentSequence.getShortAttrAlt(41, 2) - ScreenConstants.touchSpan);
            }

            rowSpacing = 3;
        }
        else {
            firstRowY = 10;
            titleY = 11;
            rowSpacing = 3;
        }

        lastRow = 0;
        for (int i = 0; i < rewardCount; i++) {
            // Attributes 5 and 6 of each row take the icon sprite and frame for its reward type.
            currentSequence.setItemPosition(firstRowY + (rowSpacing * i), 5, GameState.getRewardIconSprite(rewardTypes[i]));
            currentSequence.setItemPosition(firstRowY + (rowSpacing * i), 6, GameState.getRewardIconFrame(rewardTypes[i]));

            if (i == rewardCount - 1) {
                lastRow = firstRowY + (rowSpacing * i);
            }
        }

        // With no rewards, lastRow falls back to row 10, so the shift below still has an anchor.
        if (lastRow == 0) {
            lastRow = 10;
        }

        // shift is the distance in attribute 3 from anchor item 31 (up to 4 rewards) or 37 to the
        // last row; items 7 to 9 are moved back by it.
        final int shift = (rewardCount <= 4) ? (currentSequence.getShortAttrAlt(31, 3) - currentSequence.getShortAttrAlt(lastRow, 3)) : (currentSequence.getShortAttrAlt(37, 3) - currentSequence.getShortAttrAlt(lastRow, 3));
        // (-width) >> 1 is -width/2, so 1280 gives -640.
        this.scrollPos = -Clock.getWidth() >> 1;
        this.setRowsVisible(false);

        short elementShort = WidgetUtil.getElementShort(this.currentSequence.index, 6, 6);

        // Items 2 to 5 move in attribute 3 by two thirds of WidgetUtil.getElementShort(index, 6,
        // 6): 90 gives 60.
        if (this.message == "") {
            currentSequence.setItemPosition(2, 3,
                currentSequence.getShortAttrAlt(2, 3) + (elementShort * 2) / 3);

            currentSequence.setItemPosition(3, 3,
                currentSequence.getShortAttrAlt(3, 3) + (elementShort * 2) / 3);

            currentSequence.setItemPosition(4, 3,
                currentSequence.getShortAttrAlt(4, 3) + (elementShort * 2) / 3);

            final ObjectGroup sequence = this.currentSequence;

            sequence.setItemPosition(5, 3,
                sequence.getShortAttrAlt(5, 3) + (elementShort * 2) / 3);
        }

        this.slideTarget = shift;
        // slideStartX is item 7's attribute 3 after the shift, and onUpdate compares against it.
        this.slideStartX = this.currentSequence.getShortAttrAlt(7, 3) - shift;

        this.currentSequence.setItemVisible(7, false);
        this.currentSequence.setItemVisible(9, false);

        this.currentSequence.getShortAttrAlt(lastRow, 3);

        this.currentSequence.setItemPosition(7, 3, this.currentSequence.getShortAttrAlt(7, 3) - shift);
        this.currentSequence.setItemPosition(8, 3, this.currentSequence.getShortAttrAlt(8, 3) - shift);
        this.currentSequence.setItemPosition(9, 3, this.currentSequence.getShortAttrAlt(9, 3) - shift);

    }

    @Override
    public boolean release() {
        super.release();
        int i = 0;
        for (int j = 0; j < 9; j++)
            if (PopupQueue.hasQueuedAt(j)) {
                // Each queued slot gets a popup that uses cardTextId, falling back to
                // messageTextId. Each call resets PopupQueue's current slot, so the last queued
                // slot stays current. The method returns true only when no slot had entries.
                cardTextId = cardTextId < 0 ? messageTextId : cardTextId;
                PopupQueue.showTitledPopup(null, cardTextId, parentNode, nextState, j);
                i = 1;
            }

        return i == 0;
    }

    @Override
    public void onUpdate() {
        // The slide runs while scrollPos is below width*3/2, adding scrollStep per update with
        // items 7 to 9 hidden: on a 1280-wide screen it takes 26 updates to get from -640 past
        // 1920.
        if (scrollPos < (Clock.getWidth() >> 1) + Clock.getWidth()) {
            scrollPos += scrollStep;
            setRowsVisible(false);
        }
        else {

            setRowsVisible(true);
            final int key = Clock2.getState();

            // Input is only read after the slide; any of the states 18, 5, 11 or 19 closes the
            // card.
            if (key == 18 || key == 5 || key == 11 || key == 19) {
                if (messageTextId == 2442) {
                    putIntAttribute("pop_id", 101);
                    putIntAttribute("pop_text_id", messageTextId);
                    putIntAttribute("pop_result", 1);
                }

                // With popups still queued, or with no follow-up state, the node finishes with
                // pop_result 1 and pop_id 101 instead of changing state.
                if (!PopupQueue.hasQueued(true) && nextState != -1) {
                    GameState.changeState(nextState);
                }
                else {
                    putIntAttribute("pop_result", 1);
                    putIntAttribute("pop_id", 101);
                    putBooleanAttribute("finish", true);
                }
            }

            // Runs while item 7 is still at slideStartX and scrollOffset is positive; a non-zero
            // offset moves item 7 away, so the shift is applied once.
            if (currentSequence.getShortAttr(7, 3) == slideStartX && scrollOffset > 0) {
                final int offset = computeSlideOffset(titleY, 6);

                currentSequence.setItemPosition(7, 3, currentSequence.getShortAttr(7, 3) + offset);
                currentSequence.setItemPosition(8, 3, currentSequence.getShortAttr(8, 3) + offset);
                currentSequence.setItemPosition(9, 3, currentSequence.getShortAttr(9, 3) + offset);

                currentSequence.setItemVisible(7, true);
                currentSequence.setItemVisible(8, true);
                currentSequence.setItemVisible(9, true);

                if (scrollPos < (Clock.getWidth() >> 1)) {
                    for (int i = 0; i < rewardCount; i++) {
                        currentSequence.setItemVisible(firstRowY + (rowSpacing * i), false);
                    }
                }
                else {
                    for (int i = 0; i < rewardCount; i++) {
                        currentSequence.setItemPosition(firstRowY + (rowSpacing * i), 3,
                            currentSequence.getShortAttr(firstRowY + (rowSpacing * i), 3) + offset);

                        // Reward rows move by the same offset, and rows of text-only rewards stay
                        // hidden.
                        currentSequence.setItemVisible(firstRowY + (rowSpacing * i), !GameState.isTextOnlyReward(rewardTypes[i]));
                    }
                }
            }
        }
    }

    @Override
    public void onRender() {
        currentSequence.setTextStyled(title, 2, 0, 0);
        GameState.drawWrappedText(message, 0x5b6383, currentSequence.index, 6, 0, true);

        if (scrollPos < (Clock.getWidth() >> 1) + Clock.getWidth()) {
            // Frame 2 of image set 13 follows scrollPos at half the screen height until the slide
            // ends.
            WidgetUtil.imageSets[13].drawFrame(2, scrollPos, Clock.getHeight() >> 1);
        }

        for (int i = 0; i < rewardCount; i++) {
            // Text-only rewards put their label one widget index lower; each label takes
            // computeSlideOffset as its last argument.
            currentSequence.setTextStyled(
                GameState.formatReward(rewardTypes[i], rewardAmounts[i]),
                titleY + (rowSpacing * i) + (GameState.isTextOnlyReward(rewardTypes[i]) ? 1 : 0), 0, computeSlideOffset(titleY, 6));
        }
    }
}
