/*
 * Lists the team's rows on layout sequence 27, each with its value and, where that value has
 * risen, the gain over the stored copy of the record. onUpdate leaves on states 18, 5 and 11 for a
 * state chosen from SaveData.isLocked and the tutorial, shows message 356 on state 19 and commits
 * scroll drags into the shared GameState.scrollOffset. onRender draws only the rows near the
 * visible window.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class ScrollingItemListScreen extends SceneNode {
    /**
     * Static scratch buffers shared by all instances. previousItemData receives the 105 stored
     * bytes of the row being drawn, and currentItemData holds the record that row is compared
     * against.
     */
    private static byte[] previousItemData = new byte[105];
    private static byte[] currentItemData = new byte[105];
    private int itemCount = 0;
    private int visibleRows = 0;

    public ScrollingItemListScreen() {
        super.startSequence(27, 0);
    }

    @Override
    public final void load() {
        super.load();
        GameState.scrollOffset = 0;
        this.visibleRows = WidgetUtil.getElementPercent(27, 9);
        // The list holds the entry count plus 11 rows.
        this.itemCount = GameState.getEntryCount(0) + 11;
    }

    @Override
    public final void onUpdate() {
        int event = Clock2.getState();
        if (event == 18 || event == 5 || event == 11) {
            // Before tutorial step 18, while GameState.isReady, pending work is cleared and an
            // event is logged.
            if (GameState.tutorialStep < 18 && GameState.isReady()) {
                GameState.clearPending();
                GameState.logEvent("322086");
            }
            // A locked save goes to state 38 if more steps remain or season 44 applies. Otherwise
            // it goes to 149, reloading data first unless the tutorial is before step 11 and
            // ready; the lock is cleared after the change. An unlocked save goes to state 36.
            if (SaveData.isLocked) {
                int i;
                if (SaveData.hasMoreSteps() || SaveData.isSeason44()) {
                    i = 38;
                } else {
                    boolean z = true;
                    if (GameState.tutorialStep < 11 && GameState.isReady()) {
                        z = false;
                    }
                    if (z) {
                        SaveData.reloadData();
                    }
                    i = 149;
                }
                GameState.changeState(i);
                SaveData.isLocked = false;
            } else {
                GameState.changeState(36);
            }
        } else if (event == 19) {
            GameState.showMessage(356);
        }
        int scroll = currentSequence.getState(9);
        // Once element 9 is no longer enabled, a pending drag is consumed by setSlot and added to
        // scrollOffset, clamped to 0 through itemCount - visibleRows.
        if (!currentSequence.isEnabled(9) && scroll != 0) {
            currentSequence.setSlot(9);
            GameState.scrollOffset += scroll;
            GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, this.itemCount - this.visibleRows);
        }
        GameState.scrollLimit = this.itemCount - this.visibleRows;
        // With an alert popup pending and a second range rule of 108 for the tutorial step, item
        // 5's property 6 is set to 207.
        if (SaveData.hasAlertPopup && RangeTables.rangeRules[GameState.tutorialStep][1] == 108) {
            currentSequence.setItemPosition(5, 6, 207);
        }
    }

    @Override
    public final void onRender() {
        currentSequence.clearSlot(9);
        int readScroll = currentSequence.getState(9);
        int step = currentSequence.getValueB(9);
        int offsetRaw = currentSequence.getValueA(9) % step;
        int clamp = GameState.clamp(GameState.scrollOffset + readScroll, 0, this.itemCount - this.visibleRows);
        if ((clamp <= 0 && offsetRaw > 0) || (clamp >= this.itemCount - this.visibleRows && offsetRaw < 0)) {
            offsetRaw = 0;
        }
        for (int i = 0; i < this.itemCount; i++) {
            // Row y is (i - top) * step plus the sub-step offset. With step 50 and top row 4, row
            // 6 sits at 100, and rows outside one step above to visibleRows + 1 steps below are
            // skipped.
            int i2 = (i - clamp) * step + offsetRaw;
            if (i2 >= (-step) && i2 <= (this.visibleRows + 1) * step) {
                int i3 = i;
                int itemIndex = GameFlags.getItemIndex(0, i3);
                byte[] playerRecord = SaveData.getPlayerRecord(itemIndex);
                currentItemData = GameFlags.getRecordBytes(0, itemIndex);
                // The stored record is copied from itemIndex * 105, so recordData must hold
                // itemIndex + 1 full records.
                System.arraycopy(GameState.recordData, itemIndex * 105, previousItemData, 0, 105);
                int i4 = -1;
                if (i3 % 2 == 0) {
                    currentSequence.drawImage(18, 0, i2);
                }
                currentSequence.setTextStyled(GameState.idTable[0][itemIndex], 20, 0, i2);
                GameFlags.drawSprite(SaveData.readSlotIndex(currentItemData), 27, 19, 0, i2, (ScreenConstants.unitSize << 1) + 50);
                SaveData.placeMarker(playerRecord[34], 27, 23, 0, i2);
                int computeValue = SaveData.computeValue(currentItemData, -1);
                currentSequence.setTextStyled(new StringBuffer().append(computeValue).toString(), 25, 0, i2);
                SaveData.drawSlotHighlight(27, 22, SaveData.getRank(currentItemData), 0, i2);
                GameState.tempText = new StringBuffer().append(GameState.getLetterOf(currentItemData[41])).toString();
                currentSequence.setTextStyled(GameState.tempText, 21, 0, i2);
                int computeValue2 = SaveData.computeValue(previousItemData, -1);
                // With values 78 now and 75 stored, formatDiff(3) goes into item 26 and image 27
                // is drawn at position 383. An equal or lower value draws neither.
                if (computeValue > computeValue2) {
                    i4 = 383;
                    GameState.tempText = GameState.formatDiff(computeValue - computeValue2);
                    currentSequence.setTextStyled(GameState.tempText, 26, 0, i2);
                }
                if (i4 != -1) {
                    currentSequence.setItemPosition(27, 6, i4);
                    currentSequence.drawImage(27, 0, i2);
                }
            }
        }
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        // Arrow 11 alone at the top, 10 alone at the bottom, both in between.
        if (GameState.scrollOffset <= 0) {
            currentSequence.drawImage(11, 0, 0);
        } else if (GameState.scrollOffset >= this.itemCount - this.visibleRows) {
            currentSequence.drawImage(10, 0, 0);
        } else {
            currentSequence.drawImage(10, 0, 0);
            currentSequence.drawImage(11, 0, 0);
        }
    }
}
