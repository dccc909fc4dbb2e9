package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {
    public static int[][] tierWeights;

    private static int[] activeSlots;
    private static int activeCount;
    private static int[] slotIds;

    public static int roundIndex;

    private static byte[] slotData;

    static int[] itemLevels;
    private static int lastSelectedIndex;
    private static int levelCounter;

    public static int currentSlot;

    // ============================================================
    // Menu 86.
    // ============================================================

    public static void onMenuEvent(int eventId) {
        if (eventId == 0) {
            Gui.loadMenu(86);

            for (int d = 65; d <= 75; d++) {
                Gui.setVisible(86, d, false);
            }

            // Screen type 17 is the live career layout and gets a different param on widget 125.
            boolean isLiveCareer = Game.screenType == 17;

            if (isLiveCareer) {
                Gui.setParam(86, 125, 6, 337);
            }

            Gui.initMenu(86);
            MenuState.scrollOffset = 0;

            int matchCount = readMatchCount(slotData);
            int d = 0;
            // Counts set bits 0..20 of the match count. For example, 7 set bits give 7/3 = 2 extra
            // row heights in levelCounter.
            for (int t = 0; t < 21; t++) {
                if (MenuState.hasFlagBit(matchCount, t)) {
                    d++;
                }
            }

            // Furthest the list may scroll: one extra row for every three set bits.
            levelCounter = (d / 3) * Gui.getParam(Gui.currentMenu, 90, 6) + Gui.getParam(Gui.currentMenu, 89, 6) - Gui.getParam(Gui.currentMenu, 187, 6);
            Game.resetInput();
            Game.hideWidgets(new int[] { 188, 189, 76, 77, 125, 126 });
            boolean playable = isPlayable(slotData);
            if (playable) {
                Gui.setParam(Gui.currentMenu, 52, 6, 3559);
                Gui.setParam(Gui.currentMenu, 53, 6, 456);
            } else {
                Gui.setParam(Gui.currentMenu, 52, 6, 2464);
                Gui.setParam(Gui.currentMenu, 53, 6, 374);
            }

            // Flag 0 is set right after showing, so this bubble appears at most once while the
            // flag stays set.
            if (!Game.isFlagSet(0) && !playable) {
                String format = Game.getText(2756);
                StringBuffer sb = new StringBuffer();
                Core.getInstance();
                Game.showBubble(25, 188, 189, false, false, null, Game.formatText(format, sb.append(0).toString()), 0, 0);
                Game.setFlag(0, true);
            }

            // The same hiding is repeated every frame at 293, so these widgets stay hidden after
            // per-frame visibility updates.
            if (isAboveThreshold(currentSlot)) {
                for (int visitor = 42; visitor <= 64; visitor++) {
                    if (visitor != 43 && visitor != 49 && visitor != 46 && visitor != 47 && visitor != 48) {
                        Gui.setVisible(86, visitor, false);
                    }
                }

                Gui.setVisible(86, 52, false);
                Gui.setVisible(86, 53, false);
                Gui.setVisible(86, 51, false);
            }

            Gui.setVisible(86, 49, true);
            short items_start = Gui.getParam(Gui.currentMenu, 57, 6);

            // Shifts the list widgets up by the first item's offset, once per open, so that
            // scrolling starts from zero. Line 263 relies on the same subtraction.
            Gui.setParam(Gui.currentMenu, 89, 6, Gui.getParam(Gui.currentMenu, 89, 6) - items_start);
            for (int id = 79; id <= 124; id++) {
                Gui.setParam(Gui.currentMenu, id, 3, Gui.getParam(Gui.currentMenu, id, 3) - items_start);
            }

            // -1 marks a row with no level yet. Line 185 only acts on values above zero.
            Utils.fill(itemLevels, -1);

            if (Settings.isPaused()) {
                Gui.setVisible(Gui.currentMenu, 25, false);
                Gui.setVisible(Gui.currentMenu, 26, false);
            }
        }

        // Remembers where to return before another menu replaces targetMenu.
        if (eventId == 3) {
            Game.savedMenu = Game.targetMenu;
        }

        if (eventId == 1) {
            // A pending popup result is consumed here and removed, so it is handled only once. The
            // return skips all other input and layout for that frame.
            if (Game.pendingPop != null && Game.pendingPop.has("pop_result")) {
                int eventsIndex = Game.pendingPop.optInt("pop_result", -1);
                int trackingIndex = Game.pendingPop.optInt("pop_id", -1);
                int sprite = Game.pendingPop.optInt("pop_text_id", -1);

                if (101 == trackingIndex && 2442 == sprite) {
                    navigateMenu();
                } else if (56 == trackingIndex && 1 == eventsIndex) {
                    navigateMenu();
                } else if (55 == trackingIndex && 1 == eventsIndex) {
                    // Reloads the stored 105-byte record over slotData, discarding unsaved edits
                    // to the working copy.
                    System.arraycopy(getPlayerRecord(currentSlot), 0, slotData, 0, 105);
                } else if (95 == trackingIndex && eventsIndex == 1) {
                    // Byte 96 is written to the working copy first, then copied into the record,
                    // marked dirty, reloaded and saved, in that order. Line 162 runs the same
                    // sequence with byte 96 set to 1.
                    slotData[96] = 0;
                    copyRecordBytes(slotData, currentSlot);
                    markDataDirty();
                    loadMyTeam();
                    MenuState.saveAll(MenuState.flagA, MenuState.flagB, MenuState.flagC);
                }

                Game.pendingPop.remove("pop_result");
                return;
            }

            Gui.updateMenu(86, Game.focusIndex);
            Game.refreshFocus(Gui.currentMenu);
            int qty = Utils.getCurrentAction();

            if (qty == 18 || qty == 5 || qty == 11) {
                if (Game.selectedItem.itemId == 13) {
                    Game.openMenu(46);
                    // Opening menu 46 changes targetMenu, so the value saved on event 3 is put
                    // back.
                    Game.targetMenu = Game.savedMenu;
                } else if (Game.selectedItem.itemId == 47) {
                    tryBuySaleItem(currentSlot);
                } else if (Game.selectedItem.itemId == 51) {
                    boolean playable = isPlayable(slotData);
                    int unavailable = countUnavailablePlayers();

                    if (!playable) {
                        if (!canBuy()) {
                            String prompt = Game.truncate(Game.getText(3546), 5);
                            Game.showText(prompt);
                            Gui.pendingCommand = 42;
                        } else if (getPlayerCount() - unavailable - 1 < 16) {
                            Game.showMessage(2600);
                            Gui.pendingCommand = 42;
                        } else {
                            Gui.pendingCommand = 12;
                            boolean noSpare = slotData[34] == 0;
                            int free = countFree(0);
                            // If the current record is itself playable it is taken out of the
                            // available count before comparing with free slots.
                            int playableCount = isPlayable(SaveData.slotData) ? 1 : 0;
                            int available = countAvailable(0) - playableCount;
                            // Only proceeds when byte 34 is nonzero or at least two more free than
                            // available remain.
                            if (noSpare && free - available <= 1) {
                                Game.showMessage(2601);
                            } else {
                                Utils.writeShort(slotData, 35, (short) 80);
                                int nextSlot = findNextSlot(slotData);
                                writeAuxValue(slotData, nextSlot);
                                writeBonusValue(slotData, nextSlot);
                                slotData[96] = 1;
                                copyRecordBytes(slotData, currentSlot);
                                markDataDirty();
                                loadMyTeam();
                                MenuState.saveAll(MenuState.flagA, MenuState.flagB, MenuState.flagC);
                                Game.showMessage(3553);
                                Gui.setVisible(Gui.currentMenu, 43, true);
                            }
                        }
                    } else {
                        Game.showError(3552);
                        Gui.pendingCommand = 12;
                    }
                } else if (Game.selectedItem.itemId == 26) {
                    if (!Settings.isPaused()) {
                        Game.menuIndex = 3;
                        Game.openMenu(30);
                    }
                }

                if (Game.selectedItem.itemId >= 115 && Game.selectedItem.itemId <= 124) {
                    int idx = Game.selectedItem.itemId - 115;

                    // itemLevels is reset to -1 at open, so a bubble appears only for rows
                    // 115..124 whose level has been set above zero. The text id is level + 21.
                    if (itemLevels[idx] > 0) {
                        Game.statusText = Game.getText(itemLevels[idx] + 21);
                        int brLeft = Layout.scrollRange;

                        // Live career screens (type 17) anchor the bubble at minus the base width
                        // instead of the scroll range.
                        if (Game.screenType == 17) {
                            brLeft = -Marker.BASE_WIDTH;
                        }

                        Game.showBubble(Game.selectedItem.itemId, 125, 126, false, false, null, Game.statusText, brLeft, 0);
                        Gui.setParam(Gui.currentMenu, 126, 8, itemLevels[idx] + 21);
                        MenuState.markDirty(Gui.currentMenu, 126);
                    }
                }

                Gui.setItemState(Gui.currentMenu, Game.selectedItem.itemId, 0);
            } else if (qty == 19) {
                navigateMenu();
                // Leaving restores the scroll position from lastSelectedIndex.
                Game.scrollPos = lastSelectedIndex;
                if (Game.selectedItem != null) {
                    Gui.setItemState(Gui.currentMenu, Game.selectedItem.itemId, 0);
                }
            }

            // Rows 115..124 map to indices 0..9. The other listed ids subtract themselves and give
            // 0. No selection, or a non-type-1 item, gives -1, which line 331 uses to clear the
            // item state.
            if (Game.selectedItem != null && Game.selectedItem.itemType == 1) {
                if (Game.selectedItem.itemId >= 115 && Game.selectedItem.itemId <= 124) {
                    MenuState.selectedIndex = Game.selectedItem.itemId - 115;
                } else if (Game.selectedItem.itemId == 13) {
                    MenuState.selectedIndex = Game.selectedItem.itemId - 13;
                } else if (Game.selectedItem.itemId == 47) {
                    MenuState.selectedIndex = Game.selectedItem.itemId - 47;
                } else if (Game.selectedItem.itemId == 51) {
                    MenuState.selectedIndex = Game.selectedItem.itemId - 51;
                } else if (Game.selectedItem.itemId == 26) {
                    MenuState.selectedIndex = Game.selectedItem.itemId - 26;
                } else {
                    MenuState.selectedIndex = 0;
                }
            } else {
                MenuState.selectedIndex = -1;
            }

            short viewHeight = Gui.getParam(Gui.currentMenu, 187, 6);
            int smeared = Gui.getScrollDelta(Gui.currentMenu, 187);
            // While the list is being dragged, its buttons and rows are hidden. They reappear,
            // with positions recomputed, once dragging stops.
            if (Gui.isDragging(Gui.currentMenu, 187)) {
                Gui.setVisible(Gui.currentMenu, 26, false);
                Gui.setVisible(Gui.currentMenu, 47, false);
                Gui.setVisible(Gui.currentMenu, 51, false);

                for (int i = 115; i <= 124; i++) {
                    Gui.setVisible(Gui.currentMenu, i, false);
                }
            } else {
                Gui.setVisible(Gui.currentMenu, 26, true);
                Gui.setVisible(Gui.currentMenu, 47, true);
                Gui.setVisible(Gui.currentMenu, 51, true);

                if (smeared != 0) {
                    Gui.resetScrollDelta(Gui.currentMenu, 187);
                    MenuState.scrollOffset -= smeared;
                    int top = 0;
                    // Scroll offset is kept within [-levelCounter, 0]. For example, with
                    // levelCounter 300 and offset -50, a delta of 400 gives -450, which is clamped
                    // to -300.
                    if (MenuState.scrollOffset > 0) {
                        top = 0;
                    } else {
                        top = MenuState.scrollOffset;
                    }

                    MenuState.scrollOffset = top;
                    int bounded = 0;
                    if (MenuState.scrollOffset < -SaveData.levelCounter) {
                        bounded = -SaveData.levelCounter;
                    } else {
                        bounded = MenuState.scrollOffset;
                    }

                    MenuState.scrollOffset = bounded;
                    Game.scrollPos = MenuState.scrollOffset + Gui.getScrollOffset(Gui.currentMenu, 187);

                    for (int i1 = 115; i1 <= 124; i1++) {
                        // Each row's Y is rebuilt from its default position rather than its
                        // current one, so repeated drags never add up offsets. Subtracting param
                        // 57 applies the same rebase as at open.
                        int itemY = Gui.getDefaultParam(86, i1, 3) + MenuState.scrollOffset - Gui.getParam(Gui.currentMenu, 57, 6);
                        Gui.setParam(Gui.currentMenu, i1, 3, itemY);
                    }
                }

                short y = Gui.getParam(Gui.currentMenu, 187, 3);
                Gui.getParam(Gui.currentMenu, 47, 3);
                int rank = countUnlockedBadges(slotData);

                for (int item = 115; item <= 124; item++) {
                    int it_y = Gui.getParam(Gui.currentMenu, item, 3);
                    // A row shows only when its top lies inside the view and its index is below
                    // the unlocked badge count. With 4 badges, rows 119..124 stay hidden wherever
                    // they sit.
                    if (it_y < y || it_y > y + viewHeight || item - 115 >= rank) {
                        Gui.setVisible(Gui.currentMenu, item, false);
                    } else {
                        Gui.setVisible(Gui.currentMenu, item, true);
                    }
                }
            }

            if (isPlayable(slotData)) {
                for (int i = 25; i <= 29; i++) {
                    Gui.setVisible(Gui.currentMenu, i, false);
                }

                for (int i = 9; i <= 14; i++) {
                    Gui.setVisible(Gui.currentMenu, i, false);
                }

                Gui.setParam(Gui.currentMenu, 52, 6, 3559);
                Gui.setParam(Gui.currentMenu, 53, 6, 456);
            } else if (isAboveThreshold(currentSlot)) {
                for (int item = 42; item <= 64; item++) {
                    if (item != 43 && item != 49 && item != 46 && item != 47 && item != 48) {
                        Gui.setVisible(86, item, false);
                    }
                }

                Gui.setVisible(86, 52, false);
                Gui.setVisible(86, 53, false);
                Gui.setVisible(86, 51, false);
            } else {
                for (int i = 25; i <= 29; i++) {
                    Gui.setVisible(Gui.currentMenu, i, true);
                }

                for (int i = 58; i <= 64; i++) {
                    Gui.setVisible(Gui.currentMenu, i, false);
                }

                Gui.setVisible(Gui.currentMenu, 49, true);

                if (lacksFlag(16) || !isSlotFlagged(SaveData.roundIndex)) {
                    for (int item = 50; item <= 53; item++) {
                        Gui.setVisible(Gui.currentMenu, item, false);
                    }
                }

                Gui.setVisible(Gui.currentMenu, 43, !isSlotFlagged(SaveData.roundIndex));
                Gui.setParam(Gui.currentMenu, 52, 6, 2464);
                Gui.setParam(Gui.currentMenu, 53, 6, 374);
            }
        }

        if (eventId == 2) {
            for (int i = 0; i <= 15; i++) {
                Gui.drawItem(Gui.currentMenu, i, 0, 0);
            }

            if (MenuState.selectedIndex == -1 && Game.selectedItem != null) {
                Gui.setItemState(Gui.currentMenu, Game.selectedItem.itemId, 0);
            }

            if (Settings.isPaused()) {
                Gui.setVisible(Gui.currentMenu, 25, false);
                Gui.setVisible(Gui.currentMenu, 26, false);
            }

            int base_y = Gui.getScrollOffset(Gui.currentMenu, 187);

            Gui.drawItem(Gui.currentMenu, 16, 0, 0);
            Gui.drawFrame(86, 130, 0, 0);

            for (int i = 17; i < 61; i++) {
                Gui.drawItem(Gui.currentMenu, i, 0, 0);
            }

            boolean playable = isPlayable(slotData);
            Gui.drawText(getFullName(currentSlot), Gui.currentMenu, 24, 0, 0);
            drawTextEntry(slotData[34], Gui.currentMenu, 21, 0, 0);
            int odds = computeValue(slotData, -1);
            MenuState.refreshAll();
            int faceId = getRank(slotData);
            drawSlotHighlight(Gui.currentMenu, 20, faceId, 0, 0);

            MenuState.drawInfo(readSlotIndex(slotData), Gui.currentMenu, 30, 0, 0,
                Layout.topMargin + 70);

            Gui.drawText(readPlayerNameField(slotData), Gui.currentMenu, 32, 0, 0);
            Game.statusText = new StringBuffer().append(Game.getLevelByte(slotData[41])).append(" ").append(Game.getText(2109)).toString();
            Gui.drawText(Game.statusText, Gui.currentMenu, 34, 0, 0);

            fillRegion(Gui.currentMenu, 31, 0, Layout.topMargin + 70, 0);

            Gui.drawText(getLocalizedString(0), Gui.currentMenu, 33, 0, 0);
            int startIndex = Gui.getParam(Gui.currentMenu, 37, 3);
            startIndex = startIndex - Gui.getParam(Gui.currentMenu, 35, 3);
            int idx = Gui.getParam(Gui.currentMenu, 39, 2);
            int bonus = idx - Gui.getParam(Gui.currentMenu, 35, 2);
            placeTiles(Gui.currentMenu, startIndex, bonus, 35,
                readSeasonScore(slotData), 0, 0);

            if (playable) {
                if (readRemainingTime(slotData) > 0) {
                    Gui.drawWrappedText(Game.getText(3535), 86, 61, 0, 0);
                } else {
                    int score = computeScore(slotData);
                    // The tier indexes tierWeights[1], so it is clamped to 0..8 and that row needs
                    // at least nine entries. The unclamped score is kept separately for the
                    // amount.
                    short tier = (short) computeScore(slotData);
                    if (tier < 0) {
                        tier = 0;
                    }

                    if (tier > 8) {
                        tier = 8;
                    }

                    bonus = tierWeights[1][tier];

                    long amount;
                    if (score > 100) {
                        // Dividing by 100 before scaling keeps the int product small but drops the
                        // fraction: bonus 3 and score 250 give 3*250/100 = 7, so 70000, not 75000.
                        // At or below 100 the order is reversed and nothing is truncated early:
                        // bonus 3 and score 50 give 15000.
                        amount = (long) (bonus * score / 100 * 10000);
                    } else {
                        amount = bonus * score * 10000 / 100;
                    }

                    Gui.drawText(Game.formatNumber(amount), 86, 58, 0, 0);
                    Gui.drawWrappedText(Game.getText(3536), 86, 61, 0, 0);
                    Gui.drawIcon(86, 59, 0, 0);
                }
            } else {
                if (isAboveThreshold(currentSlot)) {
                    Gui.drawWrappedText(Game.getText(3624), Gui.currentMenu, 75, 0, 0);
                } else if (!isSlotFlagged(SaveData.roundIndex)) {
                    Gui.drawWrappedText(Game.getText(3517), Gui.currentMenu, 75, 0, 0);
                }
            }

            // Repeats the scroll bounds for drawing, now including the area's own offset. The
            // arrow sprites at 447 and 451 show only while there is room to scroll in that
            // direction.
            int smeared = MenuState.scrollOffset + base_y;
            if (smeared > 0) {
                smeared = 0;
            }

            if (smeared < -levelCounter) {
                smeared = -levelCounter;
            }

            Gui.beginScrollArea(Gui.currentMenu, 187);

            for (int item = 84; item < 183; item++) {
                Gui.drawItem(Gui.currentMenu, item, 0, smeared);
            }

            int barTop = Gui.getParam(Gui.currentMenu, 144, 3);
            idx = Gui.getParam(Gui.currentMenu, 134, 3);

            for (int arrow = 131; arrow <= 133; arrow++) {
                Gui.drawSprite(Gui.currentMenu, arrow, 0, smeared);
                // Each arrow is drawn twice, the second copy lower by the distance between widgets
                // 144 and 134.
                Gui.drawSprite(Gui.currentMenu, arrow, 0, smeared + (barTop - idx));
            }

            Gui.getParam(Gui.currentMenu, 99, 3);
            Gui.getParam(Gui.currentMenu, 95, 3);
            Gui.getParam(Gui.currentMenu, 97, 2);
            Gui.getParam(Gui.currentMenu, 95, 2);
            drawBadgeList(Gui.currentMenu, 95, 96, slotData, 0, smeared);
            Gui.drawText(Game.getText(2654), Gui.currentMenu, 86, 0, smeared);
            String description = buildDescription(slotData, odds);
            Gui.drawWrappedText(description, Gui.currentMenu, 84, 0, smeared);
            boolean noSpare = slotData[34] == 0;
            drawStatBars(slotData, noSpare, Gui.currentMenu, 134, 135, 0,
                smeared);

            Gui.drawText(Game.getText(3251), 86, 83, 0, smeared);

            Painter.setScissor(0, 0, Game.viewWidth, Game.viewWidth);
            if (smeared < 0) {
                Gui.drawSprite(Gui.currentMenu, 127, 0, 0);
            }

            if (smeared > -SaveData.levelCounter) {
                Gui.drawSprite(Gui.currentMenu, 128, 0, 0);
            }

            Game.scrollLimit = -SaveData.levelCounter;

            Game.drawScreen(Gui.currentMenu, 4);
        }
    }

    /**
     * A negative index is ignored. currentSlot is updated before the null check, so a missing
     * record changes the slot but leaves slotData and the menu as they were.
     */
    public static void selectSlot(int index) {
        if (index >= 0) {
            SaveData.currentSlot = index;
            byte[] record = getPlayerRecord(index);
            if (record != null) {
                System.arraycopy(record, 0, slotData, 0, 105);
                Game.openMenu(47);
            }
        }
    }

    // ============================================================
    // Menu 67.
    // ============================================================

    public static void onSlotsEvent(int eventId) {
        if (eventId == 0) {
            Gui.loadMenu(67);

            Gui.initMenu(67);
            // Visible card count is read at open. The scroll bound at 571 and 574 is derived from
            // the player count minus this value.
            Settings.cardGroupLimit = Gui.getVisibleCount(Gui.currentMenu, 26);
            Game.scrollPos = 0;
            loadMyTeam();

            // Every open of menu 67 raises each record's level byte by one and writes the record
            // back. Records classified as state 2 are decoded first.
            for (int x = 0; x < getPlayerCount(); x++) {
                byte[] record = getPlayerRecord(x);
                byte level = record[41];
                record[41] = Game.setLevelByte((byte) (Game.getLevelByte(level) + 1));
                int state = classifyState(record);
                if (2 == state) {
                    decodeSlots(record, -1);
                }

                copyRecordBytes(record, x);
                if (isMarked(record)) {
                    Gui.setVisible(67, 7, true);
                }
            }

            Utils.fill(activeSlots, -1);

            activeCount = 0;

            // Indices of marked records are collected in roster order. activeSlots must hold one
            // entry per marked record.
            for (int slot = 0; slot < getPlayerCount(); slot++) {
                if (isMarked(getPlayerRecord(slot))) {
                    activeSlots[activeCount++] = slot;
                }
            }

            // Marked slots come first, followed by the remaining roster entries.
            Utils.fill(slotIds, -1);

            int rowCount = Game.rows[0].length;
            Utils.copy(activeSlots, 0, slotIds, 0, activeCount);

            int i = activeCount;
            int j;
            // Appends ids from the first row not already marked, keeping their order, so no id
            // appears twice. slotIds must fit the marked ones plus these.
            for (j = 0; j < rowCount; ++j) {
                boolean found = false;
                int id = Game.rows[0][j];

                int k;
                for (k = 0; true; ++k) {
                    if (k >= activeCount) {
                        break;
                    }

                    if (id != activeSlots[k]) {
                        continue;
                    }

                    found = true;
                    break;
                }

                if (found) {
                    continue;
                }

                slotIds[i] = id;
                ++i;
            }
        }

        if (eventId == 3) {
            Game.savedMenu = Game.targetMenu;
        }

        if (eventId == 1) {
            Gui.updateMenu(67, Game.focusIndex);
            Game.refreshFocus(Gui.currentMenu);
            int action = Utils.getCurrentAction();
            // Actions 18, 5 and 11 take the select path here, as in menu 86. 19 takes the back
            // path.
            if (action == 18 || action == 5 || action == 11) {
                if (Game.selectedItem.itemId == 6) {
                    Game.openMenu(157);
                }

                Gui.setItemState(Gui.currentMenu, Game.selectedItem.itemId, 0);
            } else if (action == 19) {
                Game.showMessage(356);
                if (Game.selectedItem != null) {
                    Gui.setItemState(Gui.currentMenu, Game.selectedItem.itemId, 0);
                }
            }

            int smear = Gui.getScrollDelta(Gui.currentMenu, 26);
            if (!Gui.isDragging(Gui.currentMenu, 26)) {
                if (smear != 0) {
                    Gui.resetScrollDelta(Gui.currentMenu, 26);
                    Game.scrollPos += smear;
                    Game.scrollPos = Game.clampValue(Game.scrollPos, 0, MathUtil.clamp(0, getPlayerCount() - Settings.cardGroupLimit));
                }

                Game.scrollLimit = MathUtil.clamp(0, getPlayerCount() - Settings.cardGroupLimit);
            }
        }

        if (eventId == 2) {
            Gui.drawMenu(Gui.currentMenu);
            String countText = Game.formatString("30", String.valueOf(getPlayerCount()));
            Gui.drawLabel(countText, Gui.currentMenu, 29);
            clearSelection();
        }
    }
}
