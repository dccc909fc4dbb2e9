package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables {
    public static byte[] itemData;
    public static int levelTotal;
    private static int[] levelOrder;
    public static boolean fromCache;
    public static int listCount;
    private static boolean flagN;
    public static byte[] gameDataBytes;
    public static int[][] mapTilesB;
    private static int currentTab;
    private static int messageCount;
    private static byte[] blankRecord2;
    private static int savedTab;
    private static int savedSide;

    /**
     * Phase 0 sets up screen 92, 1 handles input and scrolling, 2 draws, and 3 leaves to
     * returnState.
     */
    public static void runPhase2(int phase) {
        if (phase == 0) {
            if (levelOrder == null) {
                initSortKeys();
            }
            ScreenManager.loadScreen(92);
            ScreenManager.initScreen(92);
            Clock.cardGroupLimit = ScreenManager.getVisibleRows(ScreenManager.currentScene, 61);
            if (!GameState.listInitialized) {
                GameState.scrollPos = 0;
                GameState.listInitialized = true;
            }
            if (GameState.previousState == 49 || GameState.previousState == 150 || GameState.previousState == 91) {
                GameState.scrollPos = 0;
            }
            // flagN is set when a card opens a popup, so coming back keeps the chosen tab and
            // side. Any other entry resets to tab 3, side 1.
            if (flagN) {
                flagN = false;
            } else {
                currentTab = 3;
                messageCount = 1;
            }
            resetSortState();
            ScreenManager.setElementVisible(92, 43, false);
            if (RangeTables.rangeRules[GameState.currentMode][2] == 54) {
                ScreenManager.setElementProperty(92, 43, 6, 202);
            }
            ScreenManager.setElementVisible(92, 75, isMenuReady());
        }
        if (phase == 3) {
            GameState.exitState = GameState.returnState;
            resetScene();
        }
        if (phase == 1) {
            ScreenManager.updateScreen(92, GameState.touchState);
            compactTeamSlots(true);
            // Card elements 44 to 48 map to rows from scrollPos on. Element 46 with scrollPos 7 is
            // row 9.
            if (GameState.pressedElement != null && GameState.pressedElement.eventType == 1 && GameState.pressedElement.elementId >= 44 && GameState.pressedElement.elementId <= 48) {
                SettingsStore.hoveredSlot = GameState.pressedElement.elementId - 44 + GameState.scrollPos;
            } else {
                SettingsStore.hoveredSlot = -1;
            }
            switch (Clock2.getScreenId()) {
                case 5:
                case 11:
                case 18:
                    if (GameState.pressedElement.elementId >= 44 && GameState.pressedElement.elementId <= 48) {
                        int slotIndex = GameState.pressedElement.elementId - 44 + GameState.scrollPos;
                        int slot;
                        GameState.returnState = 49;
                        if (levelTotal > 0) {
                            // With a level list active, the visible row goes through the sort
                            // order before indexing mapTilesB and gameDataBytes. Sorted row 3
                            // reads bytes 513 to 683.
                            int sortedIndex = getSortedValue(slotIndex);
                            try {
                                slot = findSlot(mapTilesB[sortedIndex][0], mapTilesB[sortedIndex][1]);
                                if (slot < 0) {
                                    // Take the first empty, unplayable or type-2 slot in 50..55, else slot 55
                                    int emptySlot = 55;
                                    for (slot = 50; slot < 56; slot++) {
                                        byte[] existing = copyItemHeader(slot);
                                        if (existing == null || !isPlayable(existing)) {
                                            emptySlot = slot;
                                            break;
                                        } else if (existing[96] == 2) {
                                            emptySlot = slot;
                                            break;
                                        }
                                    }
                                    // Only the first 171 bytes of this clone are written and
                                    // copied on. A blankRecord2 shorter than 171 bytes makes
                                    // arraycopy throw, and the catch below then skips the popup.
                                    byte[] source = GameState.cloneBytes(blankRecord2);
                                    System.arraycopy(gameDataBytes, sortedIndex * 171, source, 0, 171);
                                    // Records in itemData are 171 bytes each, so slot 55 starts at
                                    // byte 9405.
                                    System.arraycopy(source, 0, itemData, (emptySlot * 171) + 0, 171);
                                    // Registering the map pair lets a later findSlot hit this
                                    // slot, so tapping the same card again reuses it instead of
                                    // copying once more.
                                    setSlot(emptySlot, mapTilesB[sortedIndex][0], mapTilesB[sortedIndex][1]);
                                    GameState.refreshList();
                                    slot = emptySlot;
                                }
                                LoadPopup.loadPopData(slot, -100);
                            } catch (Exception ex) {
                                // lookup or copy failures are ignored
                            }
                        } else {
                            // With no level list, the row index is remapped before loading.
                            LoadPopup.loadPopData(remapLevelIndex(slotIndex), -100);
                        }
                        // Keeps the current tab and side for the next phase-0 entry.
                        flagN = true;
                    } else if (GameState.pressedElement.elementId == 40) {
                        ScreenManager.resetElement(ScreenManager.currentScene, GameState.pressedElement.elementId, 0);
                        GameState.postEvent(GameState.createEvent(159, (JSONObject) null), false);
                    } else if (GameState.pressedElement.elementId == 42) {
                        // Element 42 drops the level list and returns to the normal list from its
                        // top.
                        levelTotal = 0;
                        GameState.scrollPos = 0;
                    } else if (GameState.pressedElement.elementId == 12) {
                        if (levelTotal > 0) {
                            sortLevelValues(0);
                        } else {
                            // Tapping the active tab flips messageCount between 0 and 1. A new tab
                            // starts at 0, with the sort reset and the list back at the top.
                            if (currentTab == 0) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 0;
                                messageCount = 0;
                                resetSortState();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 16) {
                        if (levelTotal > 0) {
                            sortLevelValues(1);
                        } else {
                            if (currentTab == 1) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 1;
                                messageCount = 0;
                                resetSortState();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 20) {
                        if (levelTotal > 0) {
                            sortLevelValues(2);
                        } else {
                            if (currentTab == 2) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 2;
                                messageCount = 0;
                                resetSortState();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 24) {
                        if (levelTotal > 0) {
                            sortLevelValues(3);
                        } else {
                            if (currentTab == 3) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 3;
                                messageCount = 0;
                                resetSortState();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 28) {
                        // Tabs 4 and 6 have no sortLevelValues branch, so they switch tabs even
                        // while a level list is shown.
                        if (currentTab == 4) {
                            messageCount = 1 - messageCount;
                        } else {
                            currentTab = 4;
                            messageCount = 0;
                            resetSortState();
                            GameState.scrollPos = 0;
                        }
                    } else if (GameState.pressedElement.elementId == 32) {
                        if (levelTotal > 0) {
                            sortLevelValues(5);
                        } else {
                            if (currentTab == 5) {
                                messageCount = 1 - messageCount;
                            } else {
                                currentTab = 5;
                                messageCount = 0;
                                resetSortState();
                                GameState.scrollPos = 0;
                            }
                        }
                    } else if (GameState.pressedElement.elementId == 36) {
                        if (currentTab == 6) {
                            messageCount = 1 - messageCount;
                        } else {
                            currentTab = 6;
                            messageCount = 0;
                            resetSortState();
                            GameState.scrollPos = 0;
                        }
                    } else if (GameState.pressedElement.elementId == 67) {
                        setFlag(64);
                        GameState.setState(49);
                        GameState.returnState = 28;
                    } else if (GameState.pressedElement.elementId == 73) {
                        setFlag(64);
                        GameState.setState(150);
                        GameState.returnState = 28;
                    }
                    // The pressed element is reset whatever branch handled it.
                    ScreenManager.resetElement(ScreenManager.currentScene, GameState.pressedElement.elementId, 0);
                    break;
                case 19:
                    // With a session in a mode below 18 whose rule 0 is not 4, leaving only shows
                    // message 356 and stays here.
                    if (GameState.hasSession() && GameState.currentMode < 18) {
                        if (RangeTables.rangeRules[GameState.currentMode][0] != 4) {
                            GameState.showMessage(356, true);
                        } else {
                            GameState.clearSession();
                            // Clearing listInitialized makes the next phase-0 entry reset
                            // scrollPos.
                            GameState.listInitialized = false;
                            levelTotal = 0;
                            GameState.setState(91);
                        }
                    } else {
                        GameState.listInitialized = false;
                        levelTotal = 0;
                        GameState.setState(91);
                    }
                    if (GameState.pressedElement != null) {
                        ScreenManager.resetElement(ScreenManager.currentScene, GameState.pressedElement.elementId, 0);
                        break;
                    }
                    break;
            }
            int counter = ScreenManager.getScrollDelta(ScreenManager.currentScene, 61);
            if (ScreenManager.isScrolling(ScreenManager.currentScene, 61)) {
                MenuItem.beginLayout();
            } else {
                // Scroll movement is committed only after dragging stops. The result is then
                // clamped so the list cannot scroll past either end.
                if (counter != 0) {
                    ScreenManager.clearScrollDelta(ScreenManager.currentScene, 61);
                    GameState.scrollPos += counter;
                }
                if (levelTotal > 0) {
                    GameState.scrollPos = GameState.clampTo(GameState.scrollPos, 0, MathUtil.clamp(0, levelTotal - Clock.cardGroupLimit));
                } else {
                    GameState.scrollPos = GameState.clampTo(GameState.scrollPos, 0, MathUtil.clamp(0, listCount - Clock.cardGroupLimit));
                }
                MenuItem.endLayout();
            }
            if (levelTotal <= 0) {
                ScreenManager.setElementVisible(92, 41, false);
                ScreenManager.setElementVisible(92, 42, false);
            } else {
                ScreenManager.setElementVisible(92, 41, true);
                ScreenManager.setElementVisible(92, 42, true);
            }
            // Card elements past the row count are hidden. With 3 rows and 5 cards, elements 47
            // and 48 are hidden.
            int visibleCount = levelTotal > 0 ? levelTotal : listCount;
            if (visibleCount < Clock.cardGroupLimit) {
                for (int cardIndex = 0; cardIndex < Clock.cardGroupLimit; cardIndex++) {
                    if (cardIndex >= visibleCount) {
                        ScreenManager.setElementVisible(92, cardIndex + 44, false);
                    }
                }
            }
            // With a session in a mode whose rule 2 is 54, item 44 is disabled.
            if (GameState.hasSession() && RangeTables.rangeRules[GameState.currentMode][2] == 54) {
                MenuItem.beginLayout();
                MenuItem.setItemEnabled(44, false);
            }
            GameState.maxScrollPos = levelTotal > 0 ? MathUtil.clamp(0, levelTotal - Clock.cardGroupLimit) : MathUtil.clamp(0, listCount - Clock.cardGroupLimit);
        }
        if (phase == 2) {
            ScreenManager.drawScreen(ScreenManager.currentScene);
            if (levelTotal > 0) {
                int drawTop = ScreenManager.getScrollOffset(92, 61);
                int cardHeight = ScreenManager.getRowHeight(92, 61);
                // Java % keeps the sign of drawTop, so the partial pixel offset can be negative.
                // cardHeight must not be zero, or this throws ArithmeticException.
                int yAdjust = drawTop % cardHeight;
                // The pending drag delta is included so the drawn list follows the drag before
                // phase 1 commits it to scrollPos.
                int totalScroll = GameState.scrollPos + ScreenManager.getScrollDelta(92, 61);
                // Example: 12 rows and 5 visible cards give a last start row of 7. A short list
                // gives 0.
                int maxScroll = levelTotal - Clock.cardGroupLimit;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                // no partial offset when dragging past either end of the list
                if (totalScroll <= 0 && yAdjust > 0 || totalScroll >= maxScroll && yAdjust < 0) {
                    yAdjust = 0;
                }
                totalScroll = GameState.clampTo(totalScroll, 0, maxScroll);
                ScreenManager.clipToElement(92, 61);
                for (int slotIndex = 0; slotIndex < levelTotal; slotIndex++) {
                    // Example: row 9, totalScroll 7, cardHeight 100, yAdjust -30 gives cardY 170.
                    int cardY = ((slotIndex - totalScroll) * cardHeight) + yAdjust;
                    // Rows from one above the view to one past the last visible card are drawn, so
                    // partly visible rows at both edges still appear.
                    if (cardY >= -cardHeight && cardY <= (Clock.cardGroupLimit + 1) * cardHeight) {
                        drawCardDetail(slotIndex, 0, cardY);
                    }
                }
                // Restore the full-view scissor so later drawing is not clipped to the list
                // element.
                ClipGraphics.setScissor(0, 0, GameState.viewWidth, GameState.viewHeight);
                // Elements 62 and 63 are used only when the list is longer than the view. At the
                // top only 62 is placed, at the end only 63, and in between both.
                if (levelTotal > Clock.cardGroupLimit) {
                    if (GameState.scrollPos <= 0) {
                        ScreenManager.moveWidget(92, 62, 0, 0);
                    } else if (GameState.scrollPos >= maxScroll) {
                        ScreenManager.moveWidget(92, 63, 0, 0);
                    } else {
                        ScreenManager.moveWidget(92, 62, 0, 0);
                        ScreenManager.moveWidget(92, 63, 0, 0);
                    }
                }
            } else {
                int drawTop = ScreenManager.getScrollOffset(92, 61);
                int cardHeight = ScreenManager.getRowHeight(92, 61);
                int yAdjust = drawTop % cardHeight;
                int totalScroll = GameState.scrollPos + ScreenManager.getScrollDelta(92, 61);
                int maxScroll = listCount - Clock.cardGroupLimit;
                if (maxScroll < 0) {
                    maxScroll = 0;
                }
                if (totalScroll <= 0 && yAdjust > 0 || totalScroll >= maxScroll && yAdjust < 0) {
                    yAdjust = 0;
                }
                totalScroll = GameState.clampTo(totalScroll, 0, maxScroll);
                ScreenManager.clipToElement(92, 61);
                for (int slotIndex = 0; slotIndex < listCount; slotIndex++) {
                    int cardY = ((slotIndex - totalScroll) * cardHeight) + yAdjust;
                    if (cardY >= -cardHeight && cardY <= (Clock.cardGroupLimit + 1) * cardHeight) {
                        drawCardInfo(slotIndex, 0, cardY);
                    }
                }
                ClipGraphics.setScissor(0, 0, GameState.viewWidth, GameState.viewHeight);
                if (listCount > Clock.cardGroupLimit) {
                    if (GameState.scrollPos <= 0) {
                        ScreenManager.moveWidget(92, 62, 0, 0);
                    } else if (GameState.scrollPos >= maxScroll) {
                        ScreenManager.moveWidget(92, 63, 0, 0);
                    } else {
                        ScreenManager.moveWidget(92, 62, 0, 0);
                        ScreenManager.moveWidget(92, 63, 0, 0);
                    }
                }
            }
            // While a level list is shown, the indicator follows savedTab and savedSide rather
            // than the tab state.
            int activeTab = currentTab;
            int activeSide = messageCount;
            if (levelTotal > 0) {
                activeTab = savedTab;
                activeSide = savedSide;
            }
            // Tab n maps to element 14 + 4n, so tab 3 gives 26. A tab outside 0 to 6 leaves
            // element 0 targeted.
            int indicatorSlot = 0;
            switch (activeTab) {
                case 0:
                    indicatorSlot = 14;
                    break;
                case 1:
                    indicatorSlot = 18;
                    break;
                case 2:
                    indicatorSlot = 22;
                    break;
                case 3:
                    indicatorSlot = 26;
                    break;
                case 4:
                    indicatorSlot = 30;
                    break;
                case 5:
                    indicatorSlot = 34;
                    break;
                case 6:
                    indicatorSlot = 38;
                    break;
            }
            ScreenManager.setElementProperty(92, indicatorSlot, 6, activeSide == 0 ? 367 : 10);
            ScreenManager.moveWidget(92, indicatorSlot, 0, 0);
            // The empty-list text appears only when both the level list and the normal list are
            // empty.
            if (levelTotal <= 0 && listCount <= 0) {
                ScreenManager.drawElementText(GameState.getText(3703), 92, 64, 0, 0);
            }
            if (GameState.hasSession() && RangeTables.rangeRules[GameState.currentMode][2] == 54) {
                for (int li = 0; li < 4; li++) {
                    ScreenManager.applyElementWithFlag(92, 76 + li, 0, 0, true);
                }
            }
        }
    }

    /**
     * A record of exactly 5413 bytes is loaded as a full rank record. Any other data is read as a
     * key int at offset 0 and a score int at offset 4.
     */
    public static void loadSlot(byte[] data, int slot) {
        int slotKey;
        int scoreValue = -1;
        if (data != null && data.length == 5413) {
            // a leading -1 marks a record that only carries a 16-bit key
            if (data[0] == -1) {
                slotKey = (data[1] & 255) | ((data[2] & 255) << 8);
                GameState.slotKeys[slot] = slotKey;
                GameState.setSlotValue(slot, slotKey, 0);
                // This early return leaves slotNames and fromCache unchanged for key-only records.
                return;
            }
            loadRankRecord(data, slot);
            // -2 marks a slot filled from a full rank record.
            GameState.slotKeys[slot] = -2;
            fromCache = false;
        } else {
            try {
                slotKey = Clock2.readInt(data, 0);
                scoreValue = Clock2.readInt(data, 4);
            } catch (Exception ex) {
                slotKey = getOffers(1)[0];
            }
            GameState.slotKeys[slot] = slotKey;
            GameState.setSlotStats(slot, slotKey, 0, scoreValue);
            fromCache = true;
        }
        // Both non-marker paths refresh the slot name after the key is stored.
        GameState.slotNames[slot] = Clock.sanitizeName(getLocalizedString(slot));
    }
}
