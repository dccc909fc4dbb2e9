/*
 * Lets the player pick records to sell from a scrollable list on layout sequence 96.
 * rebuildItemList gathers ids into itemIds: ids below 30 name player records, and ids of 30 or
 * more name entry copies at id - 30. selectedFlags is indexed by id, not by list position.
 * onUpdate handles popup results, row taps, the sell button's limit checks and scroll drags, and
 * onRender draws the visible rows, arrows and the selected count. The offset lives in the shared
 * GameState.scrollOffset, which load and each rebuild reset.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class SaleItemListScreen extends SceneNode {
    /**
     * Room for 60 ids from all three sources; after a rebuild, unused slots hold -1.
     */
    private int[] itemIds = new int[60];
    private int itemCount = 0;
    /**
     * One flag per possible id; a value above 0 marks that id selected.
     */
    private int[] selectedFlags = new int[60];
    private int visibleRows = 0;

    public SaleItemListScreen() {
        super.startSequence(96, 0);
    }

    private void rebuildItemList() {
        // Entries come first as ids 30 + k from the highest k down. Next come players whose byte
        // 95 in their 105-byte block from offset 2118 is 1, again from the highest index, then
        // each GameState.extraIds[0] id not yet listed. With two entries and players 4 and 1
        // flagged, itemIds starts 31, 30, 4, 1. Every selection is cleared at the end.
        this.itemCount = 0;
        Clock2.fillArray(this.itemIds, -1);
        for (int playerCacheVersion = SaveData.getPlayerCacheVersion() - 1; playerCacheVersion >= 0; playerCacheVersion--) {
            this.itemIds[this.itemCount++] = playerCacheVersion + 30;
        }
        for (int playerCount = SaveData.getPlayerCount() - 1; playerCount >= 0; playerCount--) {
            if (SaveData.flags[(playerCount * 105) + 2118 + 95] == 1) {
                this.itemIds[this.itemCount++] = playerCount;
            }
        }
        for (int i = 0; i < GameState.extraIds[0].length; i++) {
            // i2 marks whether the extra id was already found.
            int i2 = 0;
            for (int i3 = 0; i3 < this.itemCount; i3++) {
                if (this.itemIds[i3] == GameState.extraIds[0][i]) {
                    i2 = 1;
                    break;
                }
            }
            if (i2 == 0) {
                this.itemIds[this.itemCount++] = GameState.extraIds[0][i];
            }
        }
        Clock2.fillArray(this.selectedFlags, 0);
    }

    private int countSelected() {
        int i = 0;
        // Counts positive flags across all 60 ids, whatever the current list holds.
        for (int i2 = 0; i2 < this.selectedFlags.length; i2++) {
            i = this.selectedFlags[i2] > 0 ? i + 1 : i;
        }
        return i;
    }

    private void drawItem(int i, int i2, int i3) {
        // Draws the item at list position i at row y i3. A null record draws nothing, and an
        // exception ends only that row.
        try {
            // From here on i holds the item id, which picks the record source and the selection
            // flag.
            i = this.itemIds[i];
            byte[] playerRecord = i < 30 ? SaveData.getPlayerRecord(i) : SaveData.getEntryCopy(i - 30);
            if (playerRecord != null) {
                currentSequence.drawImage(24, 0, i3);
                SaveData.drawSlotHighlight(96, 34, SaveData.getRank(playerRecord), 0, i3);
                currentSequence.drawImage(27, 0, i3);
                // A record that SaveData.isPlayable accepts gets item 42 instead of a checkbox,
                // since onUpdate never selects such records. Other records show sprite 35, ticked
                // or not according to their flag.
                if (SaveData.isPlayable(playerRecord)) {
                    currentSequence.drawText(null, 42, 0, i3, -1);
                } else if (this.selectedFlags[i] > 0) {
                    Clock.drawSprite(96, 35, 0, i3, true);
                } else {
                    Clock.drawSprite(96, 35, 0, i3, false);
                }
                SaveData.drawPositionBadge(playerRecord[34], 96, 25, 0, i3);
                GameState.tempText = new StringBuffer().append(GameState.getLetterOf(playerRecord[41])).append(" ").toString();
                currentSequence.drawText(GameState.tempText, 31, 0, i3, -1);
                int i4 = SaveData.computeValue(playerRecord, -1);
                currentSequence.drawText(new StringBuffer().append(i4).toString(), 32, 0, i3, -1);
                int computeScore = SaveData.computeScore(playerRecord);
                currentSequence.drawText(SaveData.formatMoney(computeScore), 33, 0, i3, -1);
                // The subtitle comes from the player string slot for ids below 30 and from the
                // entry subtitle otherwise.
                String readStringSlotAlt = i < 30 ? SaveData.readStringSlotAlt(i) : SaveData.getRecordSubtitle(i - 30);
                currentSequence.drawText(readStringSlotAlt, 29, 0, i3, -1);
                int readSlotIndex = SaveData.readSlotIndex(playerRecord);
                GameFlags.drawSprite(readSlotIndex, 96, 26, 0, i3, (ScreenConstants.unitSize << 1) + 50);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void load() {
        super.load();
        this.visibleRows = WidgetUtil.getElementPercent(96, 45);
        GameState.scrollOffset = 0;
        rebuildItemList();
        // Items 15 to 23 are shown and then 17 to 19 are hidden again, so the second loop decides
        // those three.
        for (int i = 15; i <= 23; i++) {
            currentSequence.setItemVisible(i, true);
        }
        for (int i2 = 17; i2 <= 19; i2++) {
            currentSequence.setItemVisible(i2, false);
        }
    }

    @Override
    public final void onUpdate() {
        byte[] playerRecord;
        // A popup result is handled once and its attributes are then removed; no input is read on
        // that update.
        if (getIntAttribute("pop_result") != -1) {
            int intAttribute = getIntAttribute("pop_id");
            getIntAttribute("pop_text_id");
            // For pop_id 56, the same number the sale event is made with, the list is rebuilt.
            // With no entries left the screen finishes and clears PopupQueue's pending state.
            if (56 == intAttribute) {
                GameState.scrollOffset = 0;
                rebuildItemList();
                if (SaveData.getPlayerCacheVersion() == 0) {
                    putBooleanAttribute("finish", true);
                    PopupQueue.clearPending2();
                }
            }
            removeAttribute("pop_result");
            removeAttribute("pop_id");
        } else {
            int i2;
            int event = Clock2.getState();
            JSONObject jSONObject;
            if (event == 18 || event == 5 || event == 11) {
                InputEvent inputEvent = currentSequence.focused;
                i2 = inputEvent == null ? -1 : inputEvent.id;
                if (i2 >= 36 && i2 <= 40) {
                    // Row items 36 to 40 map to list positions counted from scrollOffset, so item
                    // 38 with scrollOffset 4 picks position 6.
                    i2 = (i2 - 36) + GameState.scrollOffset;
                    int i3 = this.itemIds[i2];
                    if (i3 < 30) {
                        playerRecord = SaveData.getPlayerRecord(i3);
                    } else {
                        playerRecord = SaveData.getEntryCopy(i3 - 30);
                    }
                    // Null or playable records cannot be selected.
                    if (playerRecord == null || SaveData.isPlayable(playerRecord)) {
                        return;
                    }
                    // Subtracting from 1 flips the id's flag between 0 and 1.
                    this.selectedFlags[i3] = 1 - this.selectedFlags[i3];
                } else if (i2 == 21) {
                    // The sell button reads the counts of unavailable players, free plus empty
                    // places and available places. It then walks every selected id, counting
                    // selections and the records whose byte 34 is 0.
                    int slotSportMode = SaveData.countUnavailablePlayers();
                    int i = SaveData.countFree(0) + SaveData.countEmptyEntries(0);
                    int countAvailable = SaveData.countAvailable(0);
                    int i4 = 0;
                    int i5 = 0;
                    for (int i6 = 0; i6 < this.selectedFlags.length; i6++) {
                        if (this.selectedFlags[i6] > 0) {
                            i5++;
                            if (i6 < 30) {
                                playerRecord = SaveData.getPlayerRecord(i6);
                            } else {
                                playerRecord = SaveData.getEntryCopy(i6 - 30);
                            }
                            if (playerRecord != null) {
                                if (playerRecord[34] == 0) {
                                    i4++;
                                }
                                SaveData.computePrize(playerRecord);
                                int i7 = SaveData.maxPlayers;
                            }
                        }
                    }
                    if (i5 > 0) {
                        // After the sale at least 16 items must remain besides the unavailable
                        // ones. With 20 items, 2 unavailable and 3 selected only 15 remain, so
                        // popup text 2600 is shown. Next, if the byte-34 zero count reaches free
                        // plus empty minus available, text 2601 is shown. Only when both checks
                        // pass are the flags copied to SalePopup.rewardCounts and event 56 opened
                        // with price 0.
                        if (this.itemCount - slotSportMode - i5 < 16) {
                            try {
                                jSONObject = new JSONObject();
                                jSONObject.put("pop_text_id", 2600);
                                attachNode(GameState.makeEvent(94, jSONObject));
                            } catch (Exception e) {
                            }
                        } else if (i4 >= (i - countAvailable)) {
                            try {
                                jSONObject = new JSONObject();
                                jSONObject.put("pop_text_id", 2601);
                                attachNode(GameState.makeEvent(94, jSONObject));
                            } catch (Exception e2) {
                            }
                        } else {
                            System.arraycopy(this.selectedFlags, 0, SalePopup.rewardCounts, 0, this.selectedFlags.length);
                            try {
                                jSONObject = new JSONObject();
                                jSONObject.put("StatePlayerSalePop_price", 0);
                                attachNode(GameState.makeEvent(56, jSONObject));
                            } catch (Exception e3) {
                            }
                        }
                    }
                }
            } else if (event == 19) {
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("pop_text_id", 356);
                    // pendingCommand 42 is set before the popup with text 356 is attached.
                    WidgetUtil.pendingCommand = 42;
                    attachNode(GameState.makeEvent(94, jSONObject2));
                } catch (Exception e4) {
                }
            }
            i2 = currentSequence.getState(45);
            // While element 45 is enabled the row buttons are hidden. Once it is not, a pending
            // drag is consumed by setSlot and added to scrollOffset, clamped to 0 through the
            // larger of 0 and itemCount - visibleRows.
            if (currentSequence.isEnabled(45)) {
                for (i2 = 36; i2 <= 40; i2++) {
                    currentSequence.setItemVisible(i2, false);
                }
            } else {
                if (i2 != 0) {
                    currentSequence.setSlot(45);
                    GameState.scrollOffset += i2;
                    GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, MathUtil.maxInt(0, this.itemCount - this.visibleRows));
                }
                for (i2 = 36; i2 <= 40; i2++) {
                    // Row buttons past the item count stay hidden, so with 3 items only 36 to 38
                    // appear.
                    currentSequence.setItemVisible(i2, (i2 - 36) < this.itemCount);
                }
                // Item 21 shows while something is selected, and item 23 while nothing is.
                boolean z = countSelected() > 0;
                currentSequence.setItemVisible(21, z);
                currentSequence.setItemVisible(23, !z);
            }
            GameState.scrollLimit = MathUtil.maxInt(0, this.itemCount - this.visibleRows);
        }
    }

    @Override
    public final void onRender() {
        GameState.tempText = GameState.formatNumberString("30", new StringBuffer().append(this.itemCount).toString());
        currentSequence.setText(GameState.tempText, 6);
        int offsetRaw = currentSequence.getValueA(45);
        int step = currentSequence.getValueB(45);
        // Sub-step drag offset, dropped at either end so the list stops at its first and last
        // rows.
        int i = offsetRaw % step;
        int readScroll = GameState.scrollOffset + currentSequence.getState(45);
        int i2 = this.itemCount - this.visibleRows;
        if (i2 < 0) {
            i2 = 0;
        }
        if ((readScroll <= 0 && i > 0) || (readScroll >= i2 && i < 0)) {
            i = 0;
        }
        int clamp = GameState.clamp(readScroll, 0, i2);
        currentSequence.clearSlot(45);
        for (readScroll = 0; readScroll < this.itemCount; readScroll++) {
            int i3 = ((readScroll - clamp) * step) + i;
            // A row at (position - top) * step + offset is drawn only between one step above the
            // top and visibleRows + 1 steps below it.
            if (i3 >= (-step) && i3 <= (this.visibleRows + 1) * step) {
                drawItem(readScroll, 0, i3);
            }
        }
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
        int playerCount = this.itemCount;
        // Scroll arrows appear only when the item count exceeds the visible rows.
        if (playerCount > this.visibleRows) {
            if (GameState.scrollOffset <= 0) {
                currentSequence.drawImage(44, 0, 0);
            } else if (GameState.scrollOffset >= i2) {
                currentSequence.drawImage(43, 0, 0);
            } else {
                currentSequence.drawImage(44, 0, 0);
                currentSequence.drawImage(43, 0, 0);
            }
        }
        i = countSelected();
        // Image 18 and the count text appear only while at least one id is selected.
        if (i > 0) {
            currentSequence.drawImage(18, 0, 0);
            currentSequence.setText(GameState.getNumberText(i), 19);
        }
    }
}
