package com.solsatra.android.GAND.GloftR20F.S1280x720;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveData implements Resettable, Callback, Constants, Hittable, Listener, Drawable, Resources, Marker, Tables {
    /**
     * Runs one step of this screen's cycle. Phase 0 builds the layout and state, 1 handles input
     * each update, 2 fills texts and 3 copies the chosen kits into the match colours. The checks
     * are separate ifs, so each call runs only the branch that matches phase.
     */
    public static void runPhase(int phase) {
        if (phase == 0) {
            Controls.resetMenuState();
            Controls.setSoftKeys(new int[]{58, 59});
            load();
            hasAlertPopup = Controls.hasSeason() && Tables.rangeRules[Controls.roundIndex][1] == 149;
            flagC = Controls.hasSeason() && Tables.rangeRules[Controls.roundIndex][2] == 108;
            // The reward branch runs when this round's rule row, or the next round's, has 149 in
            // column 1 and 8 in column 0. It clears hasAlertPopup, so the alert-driven paths in
            // phases 1 and 2 stay off after the rewards are granted.
            if (Controls.hasSeason() && (Tables.rangeRules[Controls.roundIndex][1] == 149 && Tables.rangeRules[Controls.roundIndex][0] == 8 || Tables.rangeRules[Controls.getNextRoundIndex()][1] == 149 && Tables.rangeRules[Controls.getNextRoundIndex()][0] == 8)) {
                hasAlertPopup = false;
                Controls.dismissAlert();
                // rewardKinds is read from the rewardIds field and rewardIds from rewardTypes.
                // Both arrays must be non-null and rewardIds at least as long as rewardKinds,
                // since the loop runs to rewardKinds.length.
                int[] rewardKinds = ResultCounter.getInstance().rewardIds;
                int[] rewardIds = ResultCounter.getInstance().rewardTypes;
                if (rewardKinds != null && rewardIds != null) {
                    int rewardCount = rewardKinds.length;
                    // One set is shared by every grantReward call in this loop.
                    HashSet granted = new HashSet();
                    int index;
                    for (index = 0; index < rewardCount; ++index) {
                        Controls.grantReward(rewardKinds[index], rewardIds[index], granted);
                        Controls.logReward("253251", rewardKinds[index], rewardIds[index]);
                    }
                }

                // A JSONException drops the popup without a message, but trackEvent below still
                // runs.
                try {
                    JSONObject alertObj = new JSONObject();
                    alertObj.put("title", Controls.getString(2511));
                    alertObj.put("message", Controls.getString(3120));
                    alertObj.put("reward type", ((Object) rewardKinds));
                    alertObj.put("reward amount", ((Object) rewardIds));
                    Controls.showPopup(Controls.createPopup(101, alertObj), false);
                } catch (JSONException e) {

                }

                Controls.trackEvent("258089");
            }

            // Copies defaultBytes.length (17880) bytes, so Controls.saveBuffer must hold at least
            // that many or arraycopy throws.
            System.arraycopy(defaultBytes, 0, Controls.saveBuffer, 0, defaultBytes.length);
            Controls.screenMode = 21;
            WidgetUtil.beginLayout(11);
            int i;
            // Widgets 80..91 follow extraButtonsEnabled. 81 and 84 are shown only afterwards, so
            // they stay visible even when the flag is false.
            for (i = 80; i <= 91; ++i) {
                WidgetUtil.setVisible(11, i, Controls.extraButtonsEnabled);
            }

            WidgetUtil.setVisible(11, 81, true);
            WidgetUtil.setVisible(11, 84, true);
            WidgetUtil.endLayout(11);
            updateTacticsButtons();
            initLayout();
            // coinCount 2 and 3 keep the current tactics and hide widgets 23..48 further down.
            // Every other value resets the tactics and reloads them only while isLoaded is set.
            SaveData.coinCount = getSlotType(auctionIndex);
            Controls.firstPlayer = Controls.playerIsHome ? 1 : 2;
            Controls.playerStates[1] = Controls.playerStates[0] = 2;
            Level firstLevel = Level.first;
            Level.second.score = 0;
            firstLevel.score = 0;
            Controls.resetMatch();
            Controls.matchStarted = false;
            Level.playerIdx = Controls.playerIsHome ? 0 : 1;
            // The two indices are always 0 and 1 in some order.
            Level.opponentIdx = 1 - Level.playerIdx;
            int myIdx = Level.playerIdx;
            int theirIdx = Level.opponentIdx;
            Level[] levels = Level.all;
            levels = Level.all;
            if(coinCount != 2 && coinCount != 3) {
                GameFlags.resetTactics();
                if(SaveData.isLoaded) {
                    GameFlags.loadTactics();
                }
            }

            // kitData holds 6 entries per team, 3 per kit: entries +0..+2 for kit 0 and +3..+5 for
            // kit 1. For example, myIdx 1 with kitChoice 1 reads kitData[9], [11] and [10].
            if(GameFlags.kitChoice[myIdx] == 0) {
                WidgetUtil.setProperty(11, 33, 6, Controls.kitData[myIdx * 6]);
                WidgetUtil.setProperty(11, 34, 6, SaveData.toDialIndex(Controls.kitData[myIdx * 6 + 2]) + 80);
                WidgetUtil.setProperty(11, 32, 6, Controls.kitData[myIdx * 6 + 1] + 20);
            }
            else {
                WidgetUtil.setProperty(11, 33, 6, Controls.kitData[myIdx * 6 + 3]);
                WidgetUtil.setProperty(11, 34, 6, SaveData.toDialIndex(Controls.kitData[myIdx * 6 + 5]) + 80);
                WidgetUtil.setProperty(11, 32, 6, Controls.kitData[myIdx * 6 + 4] + 20);
            }

            if(GameFlags.kitChoice[theirIdx] == 0) {
                WidgetUtil.setProperty(11, 46, 6, Controls.kitData[theirIdx * 6]);
                WidgetUtil.setProperty(11, 47, 6, SaveData.toDialIndex(Controls.kitData[theirIdx * 6 + 2]) + 80);
                WidgetUtil.setProperty(11, 45, 6, Controls.kitData[theirIdx * 6 + 1] + 20);
            }
            else {
                WidgetUtil.setProperty(11, 46, 6, Controls.kitData[theirIdx * 6 + 3]);
                WidgetUtil.setProperty(11, 47, 6, SaveData.toDialIndex(Controls.kitData[theirIdx * 6 + 5]) + 80);
                WidgetUtil.setProperty(11, 45, 6, Controls.kitData[theirIdx * 6 + 4] + 20);
            }

            boolean isModeFour = Controls.gameMode == 4 ? true : false;
            for(i = 70; i <= 78; ++i) {
                WidgetUtil.setVisible(11, i, isModeFour);
            }

            SaveData.musicTrack = SaveData.getSlotType(SaveData.auctionIndex) == 0 ? 1 : 2;
            SaveData.lastPickedIndex = -1;
            SaveData.idleTimer = 0;
            // itemIds becomes: active slots first, then roster entries not found among them, then
            // -1 padding.
            Clock.fill(SaveData.itemIds, -1);
            int activeSlotCount = SaveData.activeCount;
            Clock.copyRange(SaveData.activeSlots, 0, SaveData.itemIds, 0, SaveData.activeCount);
            // Append roster items that are not already among the active slots
            boolean itemsAllowed = false;
            // Example: activeSlots {4, 7} and roster {7, 2, 9} give itemIds {4, 7, 2, 9, -1, ...}.
            // The roster is compared only with activeSlots, so an entry repeated in the roster is
            // appended twice. itemIds must fit activeCount plus all unmatched roster entries.
            for(i = 0; i < Controls.teamRosters[0].length; ++i) {
                byte curItemIdx = Controls.teamRosters[0][i];
                // itemsAllowed is reset for each roster entry and set only when the entry is found
                // among the active slots.
                itemsAllowed = false;
                int activeSlotIdx = 0;
                while(true) {
                    if(activeSlotIdx >= SaveData.activeCount) {
                        break;
                    }

                    if(((int)curItemIdx) == SaveData.activeSlots[activeSlotIdx]) {
                        itemsAllowed = true;
                        break;
                    }
                    else {
                        ++activeSlotIdx;
                    }
                }

                if(!itemsAllowed) {
                    SaveData.itemIds[activeSlotCount++] = curItemIdx;
                }
            }

            SaveData.lastSelectedRow = SaveData.musicTrack;
            // With a positive gauge the table is built only when no tactics are active. Otherwise
            // cashBalance is cleared and the stage is prepared.
            if(activeSlot.getValue() > 0) {
                if(!hasActiveTactics()) {
                    SaveData.initTable();
                }
            }
            else {
                SaveData.cashBalance = 0;
                if(SaveData.activeSlot.getValue() == 0) {
                    SaveData.enabledFlags[1] = false;
                }

                SaveData.prepareStage();
            }

            Controls.nextMatchDay = Controls.matchDay + 1;
            if(!GameFlags.returningFromMenu) {
                GameFlags.restoreSettings(GameFlags.savedMode, GameFlags.savedTime, GameFlags.savedLevel);
            }

            if(Controls.previousState == 42) {
                SaveData.restoreSelectedState();
            }

            if(SaveData.itemData == null) {
                SaveData.showEmptyList();
            }
            else {
                SaveData.showList();
            }

            WidgetUtil.setVisible(11, 76, SaveData.isReady());
            if(coinCount != 2 && coinCount != 3) {
                WidgetUtil.setVisible(11, 24, true);
                WidgetUtil.setVisible(11, 26, true);
                WidgetUtil.setVisible(11, 37, true);
                WidgetUtil.setVisible(11, 39, true);
            }
            else {
                for(i = 23; i <= 48; ++i) {
                    WidgetUtil.setVisible(11, i, false);
                }
            }

            for(i = 94; i <= 97; ++i) {
                WidgetUtil.setVisible(11, i, false);
            }

            // The left arrow needs auctionIndex > 1, so auctionIndex - 2 is never negative. Both
            // arrows also need the current slot flagged and arrowsEnabled set.
            SaveData.showLeftArrow = SaveData.auctionIndex > 1 && !SaveData.isSlotFlagged(SaveData.auctionIndex - 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
            SaveData.showRightArrow = !SaveData.isSlotFlagged(SaveData.auctionIndex + 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
            // While an arrow or flagC is shown, the normal buttons are hidden and only 96 appears.
            // Pressing it (or result 19) clears arrowsEnabled and flagC in phase 1.
            if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                WidgetUtil.setVisible(11, 6, false);
                WidgetUtil.setVisible(11, 13, false);
                WidgetUtil.setVisible(11, 19, false);
                WidgetUtil.setVisible(11, 24, false);
                WidgetUtil.setVisible(11, 26, false);
                WidgetUtil.setVisible(11, 37, false);
                WidgetUtil.setVisible(11, 39, false);
                WidgetUtil.setVisible(11, 54, false);
                WidgetUtil.setVisible(11, 54, false);
                WidgetUtil.setVisible(11, 62, false);
                WidgetUtil.setVisible(11, 64, false);
                WidgetUtil.setVisible(11, 71, false);
                WidgetUtil.setVisible(11, 74, false);
                WidgetUtil.setVisible(11, 78, false);
                WidgetUtil.setVisible(11, 81, false);
                WidgetUtil.setVisible(11, 84, false);
                WidgetUtil.setVisible(11, 96, true);
            }

        }

        if(phase == 1) {
            WidgetUtil.handleInput(11, Controls.menuCursor);
            Controls.updateMenu(11);
            int i;
            // Only the presence of pop_result triggers handling. pop_result and pop_text_id are
            // removed afterwards so the same answer is not handled again next update. pop_id is
            // left in place.
            if(Controls.popupResult != null && Controls.popupResult.has("pop_result")) {
                int popId = Controls.popupResult.optInt("pop_id", -1);
                int popTextId = Controls.popupResult.optInt("pop_text_id", -1);
                int popResult = Controls.popupResult.optInt("pop_result", -1);
                if(94 == popId) {
                    if(popTextId == 414 || popTextId == 2376) {
                        Controls.changeState(5);
                    }
                    else if(popTextId == 2648 || popTextId == 2966 || popTextId == 2965) {
                        GameFlags.saveSettings();
                        Controls.changeState(146);
                        Controls.screenMode = 22;
                    }
                }
                else if(95 == popId && popTextId == 3693) {
                    // A popResult of 1 starts a new season. Any other answer saves settings and
                    // moves to state 146.
                    if(popResult == 1) {
                        SaveData.startNewSeason();
                    }
                    else {
                        GameFlags.saveSettings();
                        Controls.changeState(146);
                        Controls.screenMode = 22;
                    }
                }

                Controls.popupResult.remove("pop_result");
                Controls.popupResult.remove("pop_text_id");
            }
            else {
                for(i = 80; i <= 91; ++i) {
                    WidgetUtil.setVisible(11, i, Controls.extraButtonsEnabled);
                }

                // Results 18, 5 and 11 are handled through Controls.pressedButton. 19 is handled
                // only while no alert popup is up. The check at the end of this branch runs for
                // every result.
                int result = Clock.pollResult();
                int ourSkillIdx;
                int theirSkillIdx;
                if(result != 18 && result != 5 && result != 11) {
                    if(result == 19 && !hasAlertPopup) {
                        // Result 19 first closes the arrow/flagC overlay. Only when no overlay is
                        // shown does it leave to state 5.
                        if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                            SaveData.arrowsEnabled = false;
                            SaveData.flagC = false;
                            updateTacticsButtons();
                            for(i = 94; i <= 97; ++i) {
                                WidgetUtil.setVisible(11, i, false);
                            }

                            SaveData.queueDefaultFlags();
                        }
                        else {
                            Controls.changeState(5);
                            GameFlags.returningFromMenu = false;
                        }
                    }
                }
                else {
                    // kitChoice toggles between 0 and 1 and wraps in both directions. Buttons 24
                    // and 26 change the player's side (index 0 when home), 37 and 39 the other
                    // side.
                    if(Controls.pressedButton.buttonId == 24) {
                        ourSkillIdx = Controls.playerIsHome ? 0 : 1;
                        --GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] < 0) {
                            GameFlags.kitChoice[ourSkillIdx] = 1;
                        }

                        // Clearing isLoaded makes a later phase 0 reset the tactics and skip
                        // GameFlags.loadTactics.
                        SaveData.isLoaded = false;
                    }
                    else if(Controls.pressedButton.buttonId == 26) {
                        ourSkillIdx = Controls.playerIsHome ? 0 : 1;
                        ++GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] > 1) {
                            GameFlags.kitChoice[ourSkillIdx] = 0;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(Controls.pressedButton.buttonId == 37) {
                        ourSkillIdx = Controls.playerIsHome ? 1 : 0;
                        --GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] < 0) {
                            GameFlags.kitChoice[ourSkillIdx] = 1;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(Controls.pressedButton.buttonId == 39) {
                        ourSkillIdx = Controls.playerIsHome ? 1 : 0;
                        ++GameFlags.kitChoice[ourSkillIdx];
                        if(GameFlags.kitChoice[ourSkillIdx] > 1) {
                            GameFlags.kitChoice[ourSkillIdx] = 0;
                        }

                        SaveData.isLoaded = false;
                    }
                    else if(Controls.pressedButton.buttonId == 96) {
                        SaveData.arrowsEnabled = false;
                        SaveData.flagC = false;
                        updateTacticsButtons();
                        for(i = 94; i <= 97; ++i) {
                            WidgetUtil.setVisible(11, i, false);
                        }

                        SaveData.queueDefaultFlags();
                    }
                    else if(Controls.pressedButton.buttonId == 74) {
                        if(SaveData.hasAlertPopup) {
                            Controls.dismissAlert();
                            if(SaveData.isReady()) {
                                Controls.trackEvent("258069");
                            }
                            else {
                                Controls.trackEvent("322088");
                            }
                        }

                        GameFlags.returningFromMenu = true;
                        GameFlags.saveSettings();
                        Controls.changeState(91);
                    }
                    else if(Controls.pressedButton.buttonId == 78) {
                        // Before round 18 in a season this shows message 3250 and parks
                        // pendingState at 42 instead of leaving.
                        if(Controls.roundIndex < 18 && Controls.hasSeason()) {
                            Controls.showMessage(3250);
                            WidgetUtil.pendingState = 42;
                        }
                        else {
                            GameFlags.returningFromMenu = true;
                            GameFlags.saveSettings();
                            Controls.changeState(45);
                        }
                    }
                    else if(Controls.pressedButton.buttonId == 6) {
                        Controls.changeState(40);
                    }
                    else if(Controls.pressedButton.buttonId == 13) {
                        if(Controls.roundIndex < 18 && Controls.hasSeason()) {
                            Controls.showMessage(3250);
                            WidgetUtil.pendingState = 42;
                        }
                        else {
                            GameFlags.saveSettings();
                            Controls.changeState(146);
                            Controls.screenMode = 22;
                        }
                    }
                    else if(Controls.pressedButton.buttonId == 19) {
                        Controls.changeState(44);
                    }
                    else if(Controls.pressedButton.buttonId == 54) {
                        GameFlags.returningFromMenu = false;
                        GameFlags.saveSettings();
                        Controls.changeState(83);
                    }
                    else if(Controls.pressedButton.buttonId == 62) {
                        // A ready, unflagged slot only shows message 3511.
                        if(!SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.isReady()) {
                            Controls.showMessage(3511);
                            WidgetUtil.pendingState = 42;
                        }
                        else {
                            if(SaveData.hasAlertPopup) {
                                Controls.dismissAlert();
                            }

                            // On an unlocked slot, the step begins and both team strengths are
                            // stored before canStartMatch is asked.
                            if(SaveData.isSlotUnlocked(SaveData.auctionIndex)) {
                                SaveData.beginStep(SaveData.coinCount);

                                GameFlags.homeStrength = Controls.getTeamStrength(Level.playerIdx);
                                GameFlags.awayStrength = Controls.getTeamStrength(Level.opponentIdx);

                                // When canStartMatch fails, pendingState is left unchanged.
                                if(GameFlags.canStartMatch()) {
                                    if(GameFlags.isReadyToPlay()) {
                                        WidgetUtil.pendingState = 11;
                                    }
                                    else {
                                        WidgetUtil.pendingState = 42;
                                    }
                                }
                            }
                            else {
                                if(SaveData.isSlotFlagged(SaveData.auctionIndex)) {
                                    SaveData.advanceToNextStage();
                                    WidgetUtil.pendingState = 12;
                                }
                                else {
                                    // On a slot that is neither unlocked nor flagged, this moves
                                    // to the next index and changes state only if more steps
                                    // remain.
                                    ++SaveData.auctionIndex;
                                    if(SaveData.hasMoreSteps()) {
                                        Controls.changeState(38);
                                        WidgetUtil.pendingState = 11;
                                    }
                                }
                            }
                        }
                    }
                }

                // Results 6..9 start a quick match. Every other result refreshes the roster, kits,
                // arrows and menu locks.
                if(result != 6 && result != 7 && result != 8 && result != 9) {
                    Level.playerIdx = Controls.playerIsHome ? 0 : 1;
                    Level.opponentIdx = 1 - Level.playerIdx;
                    ourSkillIdx = Level.playerIdx;
                    theirSkillIdx = Level.opponentIdx;
                    // Fills the roster up to 16 players. If countFree(0) is not positive, one
                    // player is added with 0 first and the rest with -1. Message 2999 is shown
                    // once the gap is filled.
                    if(SaveData.getPlayerCount() < 16) {
                        if(SaveData.countFree(0) <= 0) {
                            SaveData.addNewPlayer(0);
                        }

                        for(i = SaveData.getPlayerCount(); i < 16; ++i) {
                            SaveData.addNewPlayer(-1);
                        }

                        Controls.showMessage(2999);
                    }

                    if(SaveData.flagB) {
                        Controls.showMessage(2999);
                        SaveData.flagB = false;
                    }

                    if(GameFlags.kitChoice[ourSkillIdx] == 0) {
                        WidgetUtil.setProperty(11, 33, 6, Controls.kitData[ourSkillIdx * 6]);
                        WidgetUtil.setProperty(11, 34, 6, SaveData.toDialIndex(Controls.kitData[ourSkillIdx * 6 + 2]) + 80);
                        WidgetUtil.setProperty(11, 32, 6, Controls.kitData[ourSkillIdx * 6 + 1] + 20);
                    }
                    else {
                        WidgetUtil.setProperty(11, 33, 6, Controls.kitData[ourSkillIdx * 6 + 3]);
                        WidgetUtil.setProperty(11, 34, 6, SaveData.toDialIndex(Controls.kitData[ourSkillIdx * 6 + 5]) + 80);
                        WidgetUtil.setProperty(11, 32, 6, Controls.kitData[ourSkillIdx * 6 + 4] + 20);
                    }

                    if(GameFlags.kitChoice[theirSkillIdx] == 0) {
                        WidgetUtil.setProperty(11, 46, 6, Controls.kitData[theirSkillIdx * 6]);
                        WidgetUtil.setProperty(11, 47, 6, SaveData.toDialIndex(Controls.kitData[theirSkillIdx * 6 + 2]) + 80);
                        WidgetUtil.setProperty(11, 45, 6, Controls.kitData[theirSkillIdx * 6 + 1] + 20);
                    }
                    else {
                        WidgetUtil.setProperty(11, 46, 6, Controls.kitData[theirSkillIdx * 6 + 3]);
                        WidgetUtil.setProperty(11, 47, 6, SaveData.toDialIndex(Controls.kitData[theirSkillIdx * 6 + 5]) + 80);
                        WidgetUtil.setProperty(11, 45, 6, Controls.kitData[theirSkillIdx * 6 + 4] + 20);
                    }

                    SaveData.showLeftArrow = SaveData.auctionIndex > 1 && !SaveData.isSlotFlagged(SaveData.auctionIndex - 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
                    SaveData.showRightArrow = !SaveData.isSlotFlagged(SaveData.auctionIndex + 2) && SaveData.isSlotFlagged(SaveData.auctionIndex) && SaveData.arrowsEnabled;
                    // flagC overrides the text of widget 57 with string 3705.
                    if(SaveData.flagC) {
                        WidgetUtil.setProperty(11, 57, 8, 3705);
                    }

                    // With the alert up, rule 91 disables button 74 and rule 108 disables button
                    // 62, but only while flagC is clear.
                    if(SaveData.hasAlertPopup) {
                        if(Tables.rangeRules[Controls.roundIndex][2] == 91 && !SaveData.flagC) {
                            MenuItem.reset();
                            MenuItem.setEnabled(74, false);
                        }
                        else if(Tables.rangeRules[Controls.roundIndex][2] == 108 && !SaveData.flagC) {
                            MenuItem.reset();
                            MenuItem.setEnabled(62, false);
                        }
                    }

                    // Opens the 3497 message box whenever updateActiveFlag reports true.
                    if(SaveData.updateActiveFlag()) {
                        Controls.showMessageBox(73, 58, 59, true, true, null, Controls.getString(3497), 0, Dimensions.popupStyle);
                    }

                }
                else {
                    byte sideFlag;
                    // Result 6 gives the first level control 3 and the second 0; result 7 gives
                    // the reverse.
                    if(result == 6) {
                        sideFlag = 1;
                    }
                    else {
                        sideFlag = 0;
                    }

                    MatchTypeSelectionState.lastResultMode = 1;
                    Controls.prepareQuickMatch();
                    // Results 8 and 9 also fix auctionIndex at 92 and cachedVersion at 90, and
                    // write columns 1 and 2 of the first 38 costTable rows. costTable therefore
                    // needs at least 38 rows of 3 entries.
                    if(result == 8 || result == 9) {
                        SaveData.auctionIndex = 92;
                        SaveData.cachedVersion = 90;
                        for(i = 0; i < 38; ++i) {
                            SaveData.costTable[i][1] = result == 8 ? 3 : 0;
                            SaveData.costTable[i][2] = result == 8 ? 0 : 3;
                        }

                        Level level = Level.first;
                        int val = result == 8 ? 3 : 0;
                        level.setControl(val);
                        Level.second.setControl(result == 8 ? 0 : 3);
                    }
                    else {
                        Level level = Level.first;
                        int val = sideFlag != 0 ? 3 : 0;
                        level.setControl(val);
                        Level.second.setControl(sideFlag != 0 ? 0 : 3);
                    }

                    Controls.aiSkill = 99;
                    Controls.aiHandicap = 0;
                    Controls.startMatch();

                    // rankOrder is indexed up to 19, so it needs at least 20 entries.
                    if(result == 8) {
                        SaveData.rankOrder[0] = 19;
                    }
                    else if(result == 9) {
                        SaveData.rankOrder[19] = 19;
                    }

                    Controls.changeState(18);
                }
            }
        }

        if(phase == 3) {

            // Phase 3 picks colours with kitChoice * 3, and team 1 is offset by 6. For example,
            // kitChoice[1] = 1 gives shirt kitData[9] and shorts kitData[10], the same layout
            // phase 0 reads.
            Level.first.ready = true;
            Level.second.ready = true;
            Level.paused = false;
            Controls.shirtColors[0] = Controls.kitData[GameFlags.kitChoice[0] * 3];
            Controls.shirtColors[1] = Controls.kitData[GameFlags.kitChoice[1] * 3 + 6];
            Controls.shortsColors[0] = Controls.kitData[GameFlags.kitChoice[0] * 3 + 1];
            Controls.shortsColors[1] = Controls.kitData[GameFlags.kitChoice[1] * 3 + 6 + 1];
        }

        if(phase == 2) {
            WidgetUtil.clearTexts(11);

            Level.playerIdx = Controls.playerIsHome ? 0 : 1;
            Level.opponentIdx = 1 - Level.playerIdx;
            int myIdx = Level.playerIdx;
            int theirIdx = Level.opponentIdx;
            if(coinCount == 2) {
                WidgetUtil.setText(Controls.getString(3554), 11, 4);
            }
            else {
                WidgetUtil.setText(Controls.getString(2101), 11, 4);
            }

            if(coinCount != 3) {
                // Language 17 lifts widget 69's text by 2.
                int textY = Controls.languageIndex == 17 ? -2 : 0;
                if(coinCount == 2) {
                    // Two indices map to one shown number. For example, auctionIndex 5 shows 5 / 2
                    // + 1 = 3.
                    String nameRankStr = Controls.formatInt(Controls.getString(396), SaveData.auctionIndex / 2 + 1);
                    WidgetUtil.setTextOffset(new StringBuffer().append(nameRankStr).toString(), 11, 69, 0, textY);
                }
                else {
                    String nameRankStr;
                    if(coinCount == 0) {
                        nameRankStr = Controls.formatInt(Controls.getString(396), SaveData.auctionIndex / 2 + 1);
                    }
                    else {
                        // The count is clamped at 0 because it indexes Resources.quadIds. For
                        // example, 3 slots of type 1, a countSlot of 2 and the -2 would give -1,
                        // which becomes 0.
                        int slotCount = SaveData.countSlotsOfType(1) - SaveData.countSlot(SaveData.auctionIndex, coinCount) - 2;
                        if(slotCount < 0) {
                            slotCount = 0;
                        }

                        nameRankStr = Controls.getString(Resources.quadIds[slotCount]);
                    }

                    WidgetUtil.setTextOffset(new StringBuffer().append(Controls.getString(Resources.idPair[coinCount])).append(" ").append(nameRankStr).toString(), 11, 69, 0, textY);
                }
            }

            WidgetUtil.setText(Controls.getString(2090), 11, 66);
            WidgetUtil.setText(Controls.formatText(Controls.getString(2102), SaveData.getDivisionName()), 11, 9);
            // findLeagueRank is shown plus one, so a result of 0 displays as 1.
            WidgetUtil.setText(Controls.formatInt(Controls.getString(2677), SaveData.findLeagueRank() + 1), 11, 10);
            int credits = Controls.getTeamPosition(0);
            GameFlags.drawBadge(credits, 11, 51, Dimensions.fnt3_3yOff + 50);
            WidgetUtil.setText(Controls.teamNames[0], 11, 50);
            if(coinCount != 2) {
                WidgetUtil.showPanel(11, 55, 0, 0);
                if(Controls.playerIsHome) {
                    WidgetUtil.showMarker(11, 30, 0, 0);
                }
                else {
                    WidgetUtil.showMarker(11, 43, 0, 0);
                }

                int ourBalance = Controls.getTeamPosition(myIdx);
                int theirBalance = Controls.getTeamPosition(1 - myIdx);
                GameFlags.drawBadge(ourBalance, 11, 27, Dimensions.fnt3_3yOff + 50);
                GameFlags.drawBadge(theirBalance, 11, 40, Dimensions.fnt3_3yOff + 50);
                // Language 17 shifts the player's team name by Dimensions.fnt_ytPosOff, except in
                // mode 4 when the player is index 0.
                if(Controls.languageIndex == 17 && (myIdx == 1 || Controls.gameMode != 4)) {
                    WidgetUtil.setTextOffset(Controls.teamNames[myIdx], 11, 29, Dimensions.fnt_ytPosOff, 0);
                }
                else {
                    WidgetUtil.setText(Controls.teamNames[myIdx], 11, 29);
                }
                WidgetUtil.setText(Controls.teamNames[theirIdx], 11, 41);
                WidgetUtil.setText(Controls.formatStrength(Controls.getTeamStrength(Level.playerIdx)), 11, 31);
                WidgetUtil.setText(Controls.formatStrength(Controls.getTeamStrength(Level.opponentIdx)), 11, 44);
                // && binds first, so this covers mode 4, or mode 7 only when the previous state is
                // not 141.
                if(Controls.gameMode == 4 || Controls.gameMode == 7 && Controls.previousState != 141) {
                    if(Controls.gameMode == 4) {
                        if(coinCount == 0) {
                            String nameRankStr;
                            // The two rank lookups swap with playerIsHome, so the home rank always
                            // goes to widget 28 and the away rank to 42.
                            int rank = Controls.playerIsHome ? SaveData.findLeagueRank() : SaveData.findOwnRank();
                            nameRankStr = Controls.getString(2677);
                            WidgetUtil.setText(Controls.formatInt(nameRankStr, rank + 1), 11, 28);
                            rank = Controls.playerIsHome ? SaveData.findOwnRank() : SaveData.findLeagueRank();
                            nameRankStr = Controls.getString(2677);
                            WidgetUtil.setText(Controls.formatInt(nameRankStr, rank + 1), 11, 42);
                        }
                        else if(Controls.playerIsHome) {
                            // A negative balance shows the team's localized code instead of a
                            // number.
                            WidgetUtil.setText(ourBalance < 0 ? SaveData.getLocalizedCode(myIdx) : Controls.formatNumber(ourBalance, 9), 11, 28);
                        }
                        else {
                            WidgetUtil.setText(theirBalance < 0 ? SaveData.getLocalizedCode(theirIdx) : Controls.formatNumber(theirBalance, 9), 11, 42);
                        }
                    }
                    else {
                        WidgetUtil.setText(SaveData.getLocalizedCode(myIdx), 11, 28);
                        WidgetUtil.setText(SaveData.getLocalizedCode(theirIdx), 11, 42);
                    }
                }

                Level[] levels = Level.all;
                levels = Level.all;
                WidgetUtil.setText(Controls.formatPoints(Controls.teamPoints[myIdx]), 11, 35);
                WidgetUtil.setText(Controls.formatPoints(Controls.teamPoints[theirIdx]), 11, 48);
            }
            else {
                WidgetUtil.showBanner(11, 57, 0, 0);
            }

            // In 94..97, widget 95 gets a caption (flagC has priority over the right arrow) and
            // the rest are highlighted. When 95 gets no caption, it is highlighted like the
            // others.
            if(SaveData.showLeftArrow || SaveData.showRightArrow || SaveData.flagC) {
                for(int i = 94; i <= 97; ++i) {
                    if(i == 95 && SaveData.flagC) {
                        WidgetUtil.setButtonText(Controls.getString(3705), 11, 95, 0, 0);
                    }
                    else if(i == 95 && SaveData.showRightArrow) {
                        WidgetUtil.setButtonText(Controls.getString(3710), 11, 95, 0, 0);
                    }
                    else {
                        WidgetUtil.setHighlight(11, i, 0, 0, true);
                    }
                }
            }

            if(SaveData.hasAlertPopup) {
                // Rule 91 highlights widgets 98..102 regardless of flagC. Rule 108 highlights
                // 103..106 only while flagC is clear.
                if(Tables.rangeRules[Controls.roundIndex][2] == 91) {
                    for(int i = 98; i <= 102; ++i) {
                        WidgetUtil.setHighlight(11, i, 0, 0, true);
                    }

                    WidgetUtil.setProperty(11, 73, 6, 200);
                }
                else if(Tables.rangeRules[Controls.roundIndex][2] == 108 && !SaveData.flagC) {
                    for(int item = 103; item <= 106; ++item) {
                        WidgetUtil.setHighlight(11, item, 0, 0, true);
                    }
                }
            }

            Controls.setDefaultFocus(11, 58);
        }
    }


    public static int cachedVersion;
    private static boolean showLeftArrow;
    private static boolean showRightArrow;
    private static int musicTrack;
    private static int lastSelectedRow;
    private static int idleTimer;
    static boolean hasAlertPopup;
    private static int cashBalance;
    public static int coinCount;
    public static int auctionIndex;
    public static byte[] itemData;
    public static byte[] defaultBytes;
    private static int[] activeSlots;
    private static int activeCount;
    public static boolean isLoaded;
    private static boolean flagB;
    /**
     * Cleared in phase 1 when the arrow overlay is dismissed. Once cleared, neither arrow can show
     * again.
     */
    public static boolean arrowsEnabled;
    private static boolean flagC;
    static int[] rankOrder;
    private static int[][] costTable;
    private static Gauge activeSlot;
    private static int lastPickedIndex;
    private static boolean[] enabledFlags;
    private static int[] itemIds;

    static {
        // 17880 bytes; phase 0 copies the whole array into Controls.saveBuffer.
        SaveData.defaultBytes = Controls.newFilledArray(17880, ((byte)0));
    }

}
