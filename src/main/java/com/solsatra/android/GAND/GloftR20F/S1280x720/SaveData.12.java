package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.core.bridge.SdkBridge;

public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables {

    private static byte[] slotData;
    private static Gauge[] animSlots;
    public static Gauge[][] rankSpritesC;
    public static Gauge[][] rankSpritesD;
    private static int[] cellFlagsA;


    private static int cellCount;
    private static int cellLimit;


    public static Gauge currencyValue;

    private static int levelOffset;

    private static int actionState;
    private static boolean flagA;
    private static boolean flagL;
    static boolean hasAlertPopup;
    public static int maxScore;

    // Screen events: 0 opens the screen, 1 handles input, 2 draws, 3 stores the selection and leaves.
    public static void handleEvent(int event) {
        if(event == 0) {
            SceneManager.finishSceneLoad(88);

            for(int element = 24; element <= 27; ++element) {
                SceneManager.setElementVisible(88, element, false);
            }

            SceneManager.setActiveScene(88);
            Game.listScrollReady = false;
            // Tutorial step 46 starts with type 0 already chosen. Otherwise -1 means no type yet.
            if(Game.isTutorialActive() && Tables.TUTORIAL_DATA[Game.tutorialStep][1] == 46) {
                cellLimit = 0;
            } else {
                cellLimit = -1;
            }

            cellCount = 0;
            actionState = 0;
            Game.clearHints();
            Game.setHintButtons(new int[]{116, 117});
            // Hint 9 is shown only once. Its flag is set right after it is shown.
            if(!Game.isHintShown(9)) {
                Game.showHint(85, 116, 117, true, true, null, Game.getText(3132));
                Game.setHintShown(9, true);
            }

            boolean tutorialAlert;
            if(Game.isTutorialActive() && Tables.TUTORIAL_DATA[Game.tutorialStep][1] == 46) {
                tutorialAlert = true;
            } else {
                tutorialAlert = false;
            }

            // hasAlertPopup stays true for the whole visit when it was opened at tutorial step 46.
            // It changes how purchases and button values behave.
            hasAlertPopup = tutorialAlert;
            if(hasAlertPopup) {
                for(int element = 6; element <= 8; ++element) {
                    SceneManager.setElementVisible(88, element, false);
                }
            }

            CardList.cardGroupLimit = SceneManager.getElementPercent(88, 50);
            if(!Game.listScrollReady) {
                Game.listScroll = 0;
                Game.listScrollReady = true;
            }

            // The slot must be loaded before drawSlot, because drawSlot reads slotData for the
            // labels.
            flagA = true;
            initRollState();
            loadSlot(cellCount);
            drawGrid();
            drawSlot(cellCount);
        }

        int record;
        if(event == 3) {
            Game.currentMenu = Game.previousMenu;
            // The current entry's bytes are written back and saved before loadMyTeam runs.
            // cellCount is then set to -1, and loadSlot ignores negative indices.
            record = cellFlagsA[cellCount];
            copyRecordBytes(slotData, record);
            markDataDirty();
            loadMyTeam();

            cellCount = -1;
        }

        if(event == 1) {
            SceneManager.updateSceneElements(88, Game.frameDelta);
            Game.handleSceneInput(88);

            // The previous type is kept to tell a real type change from a repeated press.
            int previousLimit = cellLimit;
            // Elements 28 to 33 are hidden and reset on every input frame. Only code later in this
            // frame can show them again.
            SceneManager.setElementVisible(88, 28, false);
            SceneManager.setElementVisible(88, 29, false);
            SceneManager.setElementVisible(88, 30, false);
            SceneManager.setElementVisible(88, 33, false);
            SceneManager.setElementVisible(88, 31, false);
            SceneManager.setElementVisible(88, 32, false);
            SceneManager.setElementValueAt(88, 28, 6, 30);
            SceneManager.setElementValueAt(88, 28, 8, 31);
            SceneManager.setElementValueAt(88, 28, 10, 30);

            int touchEvent = Utils.getTouchEvent();
            // Only touch events 18, 5 and 11 reach the press handling below. Event 19 takes the
            // tutorial path.
            if(touchEvent != 18 && touchEvent != 5 && touchEvent != 11) {
                if(touchEvent == 19) {
                    if(hasAlertPopup) {
                        addPoints(0, Game.pendingPoints);
                        Game.pendingPoints = 0;
                        Game.trackEvent("258086");
                        Game.trackEvent("322089");
                        if(Tables.TUTORIAL_DATA[Game.tutorialStep][1] == 91) {
                            Game.completeTutorialStep(Tables.TUTORIAL_DATA[Game.tutorialStep][1]);
                        }
                    } else {
                        Game.completeTutorialStep(91);
                    }

                    if(Game.pressedElement != null) {
                        SceneManager.updateWidgets(SceneManager.currentScene, Game.pressedElement.elementId, 0);
                    }
                }
            } else {
                if(Game.pressedElement.elementId == 75 || Game.pressedElement.elementId == 78
                        || Game.pressedElement.elementId == 81 || Game.pressedElement.elementId == 84 ||
                        Game.pressedElement.elementId == 87 || Game.pressedElement.elementId == 90) {
                    switch(Game.pressedElement.elementId) {

                        // Buttons 75 to 90, in steps of three, pick types 0 to 5. Button 75 picks
                        // 6 instead of 0 when byte 34 is 0. drawSlot draws 0 and 6 at the same
                        // angle.
                        case 75:
                            if(slotData[34] == 0) {
                                cellLimit = 6;
                            } else {
                                cellLimit = 0;
                            }
                            break;

                        case 78:
                            cellLimit = 1;
                            break;

                        case 81:
                            cellLimit = 2;
                            break;

                        case 84:
                            cellLimit = 3;
                            break;

                        case 87:
                            cellLimit = 4;
                            break;

                        case 90:
                            cellLimit = 5;
                            break;
                    }

                    actionState = 2;
                    // Pressing the type that is already selected queues -2 instead of 12.
                    if(cellLimit == previousLimit) {
                        SceneManager.pendingCommand = -2;
                    } else {
                        SceneManager.pendingCommand = 12;
                    }
                } else if(Game.pressedElement.elementId == 108) {
                    // The slots are rolled again only after a type button (state 2) or an earlier
                    // purchase (state 1). In state 0, whatever animSlots already holds is used.
                    if(actionState != 0) {
                        rollSlots(cellLimit);
                    }

                    int limit = cellLimit;
                    byte[] data = slotData;
                    Gauge[] slots = animSlots;
                    boolean purchased = false;
                    if(data != null) {
                        purchased = false;
                        int freeAgents = getFreeAgentCount();
                        if(freeAgents <= 0) {
                            purchased = false;
                        } else {
                            // maxScore is cleared before the purchase, even if the purchase fails.
                            maxScore = 0;
                            purchased = false;
                            if(Shop.purchase(0)) {
                                // Stores the free-agent count minus one and never goes below 0. A
                                // count of 1 stores 0.
                                setRecordValue(freeAgents - 1 >= 0 ? freeAgents - 1 : 0);
                                int activeSlots = countActiveSlots2(limit);
                                int slot = 0;

                                while(true) {
                                    if(slot >= activeSlots) {
                                        record = cellFlagsA[cellCount];
                                        copyRecordBytes(slotData, record);
                                        markDataDirty();
                                        String[] eventArgs = new String[6];
                                        eventArgs[0] = "1";
                                        eventArgs[1] = new StringBuffer().append(Game.formatLevel(data[41])).toString();
                                        eventArgs[2] = "249104";
                                        String cardType;
                                        // Byte 34 of the record picks the tracking string. Cases
                                        // outside 0 to 14, and case 9, send an empty string.
                                        switch(data[34]) {
                                            case 0:
                                                cardType = "237304";
                                                break;
                                            case 1:
                                                cardType = "237298";
                                                break;
                                            case 2:
                                                cardType = "279629";
                                                break;
                                            case 3:
                                                cardType = "279630";
                                                break;
                                            case 4:
                                                cardType = "279631";
                                                break;
                                            case 5:
                                                cardType = "279632";
                                                break;
                                            case 6:
                                                cardType = "237300";
                                                break;
                                            case 7:
                                                cardType = "237301";
                                                break;
                                            case 8:
                                                cardType = "237296";
                                                break;
                                            case 9:
                                                cardType = "";
                                                break;
                                            case 10:
                                                cardType = "237303";
                                                break;
                                            case 11:
                                                cardType = "279633";
                                                break;
                                            case 12:
                                                cardType = "279634";
                                                break;
                                            case 13:
                                                cardType = "279635";
                                                break;
                                            case 14:
                                                cardType = "279636";
                                                break;
                                            default:
                                                cardType = "";
                                                break;
                                        }
                                        eventArgs[3] = cardType;
                                        eventArgs[4] = new StringBuffer().append(Game.accountLevel.getValue()).toString();
                                        eventArgs[5] = new StringBuffer().append(computeValue(data, -1)).toString();
                                        SdkBridge.dispatchStrings(237312, eventArgs);
                                        purchased = true;
                                        break;
                                    }

                                    // Words start at byte 51 and are two bytes wide, so a rolled
                                    // index of 3 reads offset 57.
                                    int offset = (slots[slot * 6].getValue() << 1) + 51;
                                    slots[slot * 6 + 1].setValue(Game.readWord(data, offset));
                                    slots[slot * 6 + 3].setValue(computeSkill(data, codeToSlot(offset), data[34] == 0));
                                    slots[slot * 6 + 5].setValue(-1);
                                    slots[slot * 6 + 4].setValue(readCompressed(data, offset, slots[slot * 6 + 2].getValue()));
                                    ++slot;
                                }
                            }
                        }
                    }

                    // Runs only when the purchase succeeded and every rolled slot was written back
                    // to the record.
                    if(purchased) {
                        SceneManager.pendingCommand = 41;
                        resetTimers();
                        actionState = 1;
                        currencyValue.setValue(Game.addValue(currencyValue.getValue(), 1));
                        prepareStage();
                        if(hasAlertPopup) {
                            SceneManager.setElementValueAt(88, 3, 6, 208);
                            Game.advanceTutorial();
                        }
                    }
                } else if(Game.pressedElement.elementId != 25 && Game.pressedElement.elementId != 7
                        && Game.pressedElement.elementId != 29 && Game.pressedElement.elementId >= 45
                        && Game.pressedElement.elementId <= 49) {
                    boolean altList = Game.useAltList;
                    int listIndex = 0;
                    if(altList) {
                        listIndex = 1;
                    } else {
                        listIndex = 0;
                    }

                    // Rows 45 to 49 are the five visible list rows, offset by the scroll position.
                    // For example, row 47 with scroll 4 and offset 0 selects entry 6.
                    int selected = Game.pressedElement.elementId - 45 + (Game.listScroll + levelOffset);
                    // Selecting the entry that is already shown does nothing, so the slot is not
                    // reloaded.
                    if(selected < Game.listSizes[listIndex] && cellCount != selected) {
                        flagL = true;
                        cellCount = selected;
                        loadSlot(selected);
                        SceneManager.pendingCommand = 12;
                    }
                }

                SceneManager.updateWidgets(SceneManager.currentScene, Game.pressedElement.elementId, 0);
            }

            if(SceneManager.isElementChecked(88, 50)) {
                levelOffset = SceneManager.getElementCounter(88, 50);
                if(SceneManager.isElementFlagged(88, 50)) {
                    for(int element = 45; element <= 49; ++element) {
                        SceneManager.setElementVisible(88, element, false);
                    }
                } else {
                    if(levelOffset != 0) {
                        SceneManager.resetElementCounter(88, 50);
                        Game.listScroll += levelOffset;
                        // The scroll is kept between 0 and count minus the visible limit. For
                        // example, 12 players and a limit of 5 allow 0 to 7. Fewer players than
                        // the limit pin it to 0.
                        Game.listScroll = Game.clamp(Game.listScroll, 0, MathUtil.max(0, getPlayerCount() - CardList.cardGroupLimit));
                    }

                    for(int element = 45; element <= 49; ++element) {
                        // A row is shown only when a player exists for it. With 3 players, only
                        // rows 45 to 47 appear.
                        SceneManager.setElementVisible(88, element, element - 45 < getPlayerCount());
                    }
                }

                Game.listScrollMax = MathUtil.max(0, getPlayerCount() - CardList.cardGroupLimit);
            }

            updateAnimation();
            // A negative cellLimit means no type is chosen, so the buttons from 107 to 110 stay
            // hidden.
            if(cellLimit >= 0) {
                SceneManager.setElementVisible(SceneManager.currentScene, 113, false);
                if(getFreeAgentCount() <= 0) {
                    for(int element = 107; element <= 110; ++element) {
                        SceneManager.setElementVisible(SceneManager.currentScene, element, false);
                    }
                } else if(isExpired(slotData) && hasNonZeroSlot(slotData, cellLimit) && !isPlayable(slotData)) {
                    for(int element = 107; element <= 110; ++element) {
                        SceneManager.setElementVisible(SceneManager.currentScene, element, true);
                    }

                    if(hasAlertPopup) {
                        SceneManager.setElementValueAt(88, 107, 6, 159);
                        SceneManager.setElementValueAt(88, 107, 8, 206);
                        SceneManager.setElementValueAt(88, 107, 10, 206);
                    }
                } else {
                    for(int element = 107; element <= 110; ++element) {
                        SceneManager.setElementVisible(SceneManager.currentScene, element, false);
                    }
                }

                // Hint 10 is shown once, the first time a free agent is available for an expired
                // record.
                if(!Game.isHintShown(10) && getFreeAgentCount() > 0 && isExpired(slotData)) {
                    Game.setHintShown(10, true);
                    Game.showHint(107, 116, 117, true, true, null, Game.getText(2651));
                }
            } else {
                for(int element = 107; element <= 110; ++element) {
                    SceneManager.setElementVisible(SceneManager.currentScene, element, false);
                }
            }

            // During tutorial step 91, before any type is chosen, the list and the type buttons
            // are hidden so only the tutorial target stays reachable.
            if(Game.isTutorialActive() && Tables.TUTORIAL_DATA[Game.tutorialStep][1] == 91 && actionState == 0) {
                Overlay.clear();
                SceneManager.setElementVisible(88, 50, false);

                SceneManager.setElementVisible(88, 75, false);
                SceneManager.setElementVisible(88, 78, false);
                SceneManager.setElementVisible(88, 81, false);
                SceneManager.setElementVisible(88, 84, false);

                SceneManager.setElementVisible(88, 87, false);
                SceneManager.setElementVisible(88, 90, false);
                Overlay.setVisible(4, false);
            }

            SceneManager.refreshUi(88, Game.frameDelta);
        }

        if(event == 2) {
            // The layout is refreshed before drawing so that the labels below land on the current
            // element positions.
            SceneManager.refreshSceneLayout(SceneManager.currentScene);
            drawGrid();
            drawSlot(cellCount);
            SceneManager.drawLabelDefault(new StringBuffer().append(Game.getText(2570)).append(" ").append(Game.formatCount(getFreeAgentCount())).toString(), SceneManager.currentScene, 92);
            drawItems();
            Game.highlightElement(SceneManager.currentScene, 107);
            if(Game.isTutorialActive() && Tables.TUTORIAL_DATA[Game.tutorialStep][1] == 91 && actionState == 0) {
                for(int element = 122; element <= 124; ++element) {
                    SceneManager.applyElementWithFlag(SceneManager.currentScene, element, 0, 0, true);
                }
            }
        }
    }

    /**
     * Copies the first 105 bytes of the record into slotData. A negative index or a null record
     * leaves slotData unchanged.
     */
    private static void loadSlot(int index) {
        if(index >= 0) {
            byte[] bytes = getPlayerRecord(cellFlagsA[index]);
            if(bytes != null) {
                System.arraycopy(bytes, 0, slotData, 0, 105);
            }
        }
    }

    /**
     * Rebuilds animSlots as fresh Gauges set to -1, then fills one group of six Gauges per rolled
     * entry: offset 0 holds the entry's index in rankSpritesC[cellType] and offset 2 the rolled
     * value. The purchase loop fills offsets 1, 3, 4 and 5 later. animSlots must hold at least six
     * Gauges per nonzero entry in that row.
     */
    private static void rollSlots(int cellType) {
        for(int idx = 0; idx < animSlots.length; ++idx) {
            animSlots[idx] = new Gauge();
            animSlots[idx].setValue(-1);
        }

        Gauge[] cellTypes = rankSpritesC[cellType];
        // Scratch holds (entry index, entry value) pairs for the nonzero entries only, so it needs
        // at most twice the row length.
        int[] scratch = new int[cellTypes.length << 1];
        int scratchLen = 0;

        int tiles;
        for(tiles = 0; tiles < cellTypes.length; ++tiles) {
            if(cellTypes[tiles].getValue() != 0) {
                scratch[scratchLen++] = tiles;
                scratch[scratchLen++] = cellTypes[tiles].getValue();
            }
        }

        int rolled = 0;

        for(tiles = 0; tiles < scratchLen; tiles += 2) {
            // Row 0 of rankSpritesD holds the value of each column, so the weights for entry i are
            // in row i + 1.
            int row = scratch[tiles] + 1;
            // At most four columns give (value, weight) pairs, so eight ints are enough.
            int[] weights = new int[8];
            int weightLen = 0;

            for(int column = 0; column < 4; ++column) {
                if(rankSpritesD[row][column].getValue() != 0) {
                    weights[weightLen++] = rankSpritesD[0][column].getValue();
                    weights[weightLen++] = rankSpritesD[row][column].getValue();
                }
            }

            int[] pairs = new int[weightLen];
            Utils.copyArray(weights, 0, pairs, 0, weightLen);
            int roll = MathUtil.randomRange(0, 100);
            int sum = 0;

            // Pairs hold (value, weight); the first value whose running weight passes the roll wins.
            for(int i = 0; i < pairs.length; i += 2) {
                sum += pairs[i + 1];
                // If the weights add up to no more than the roll, this entry rolls nothing and the
                // next success takes its place in animSlots.
                if(roll < sum) {
                    animSlots[rolled * 6].setValue(scratch[tiles]);
                    animSlots[rolled * 6 + 2].setValue(pairs[i]);
                    ++rolled;
                    break;
                }
            }
        }
    }

    /**
     * Counts the same nonzero entries of rankSpritesC[cellType] that rollSlots walks, so the
     * purchase loop visits the same number of groups that rollSlots filled.
     */
    private static int countActiveSlots2(int cellType) {
        Gauge[] cellTypes = rankSpritesC[cellType];
        int count = 0;

        for(int i = 0; i < cellTypes.length; ++i) {
            if(cellTypes[i].getValue() != 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Draws the selected record. A playable record hides the type buttons and the stat hexagon.
     * Otherwise they are shown, except during tutorial step 91, and a marker is rotated to the
     * chosen type.
     */
    private static void drawSlot(int cellIdx) {
        Renderer.setScissor(0, 0, Game.screenWidth, Game.screenHeight);
        int record = cellFlagsA[cellIdx];
        byte[] bytes = getPlayerRecord(record);
        if(bytes != null) {
            SceneManager.drawLabelDefault(readStringSlotAlt(record), 88, 54);
            drawTextEntry(slotData[34], 88, 58, 0, 0);
            SceneManager.drawLabelCached(Game.levelLabel = new StringBuffer().append(Game.formatLevel(slotData[41])).append(" ").append(Game.getText(2109)).toString(), SceneManager.currentScene, 55, 0, 0);
            TextUtil.drawNumber(readSlotIndex(slotData), SceneManager.currentScene, 56, 0, 0, ScreenMetrics.cardOffset + 70);
            SceneManager.drawLabelCached(TextUtil.wrapText(readPlayerNameField(slotData), 1, PanelMetrics.panelWidth), SceneManager.currentScene, 57, 0, 0);
            drawIcon(88, 61, getRank(slotData));
            if(isPlayable(bytes)) {
                SceneManager.setElementVisible(SceneManager.currentScene, 113, false);
                SceneManager.setElementVisible(SceneManager.currentScene, 62, false);
                SceneManager.setElementVisible(SceneManager.currentScene, 63, false);
                SceneManager.setElementVisible(SceneManager.currentScene, 64, false);

                for(int element = 75; element <= 90; element += 3) {
                    SceneManager.setElementVisible(SceneManager.currentScene, element, false);
                }

                SceneManager.setElementVisible(SceneManager.currentScene, 115, true);
            } else {
                SceneManager.setElementVisible(SceneManager.currentScene, 115, false);
                SceneManager.setElementVisible(SceneManager.currentScene, 113, true);
                SceneManager.moveWidget(SceneManager.currentScene, 62, 0, 0);
                SceneManager.moveWidget(SceneManager.currentScene, 63, 0, 0);
                SceneManager.moveWidget(SceneManager.currentScene, 64, 0, 0);
                boolean showTypeButtons = !Game.isTutorialActive() || Tables.TUTORIAL_DATA[Game.tutorialStep][1] != 91;

                for(int element = 75; element <= 90; element += 3) {
                    SceneManager.setElementVisible(SceneManager.currentScene, element, showTypeButtons);
                }

                if(cellLimit != -1) {
                    short markerX = SceneManager.getElementShort(SceneManager.currentScene, 66, 2);
                    short markerY = SceneManager.getElementShort(SceneManager.currentScene, 66, 3);
                    int angle = 0;
                    // Each type has its own rotation: 0 and 6 at 0, 3 at 60, 5 at 120, 1 at 180, 2
                    // at 240 and 4 at 300 degrees.
                    switch(cellLimit) {
                        case 0:
                        case 6:
                            angle = 0;
                            break;
                        case 1:
                            angle = 180;
                            break;
                        case 2:
                            angle = 240;
                            break;
                        case 3:
                            angle = 60;
                            break;
                        case 4:
                            angle = 300;
                            break;
                        case 5:
                            angle = 120;
                    }

                    SceneManager.imageSets[2].drawRotated(371, markerX, markerY, 100.0F, 100.0F, angle);
                }

                drawStatHexagon(SceneManager.currentScene, 62, slotData, true, true, false, 0, 0);
            }
        }

    }

}
