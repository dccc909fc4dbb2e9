/*
 * Runs a match-type menu (sequence 33) that keeps one of two option columns, items 3 to 13 or
 * items 14 to 23, depending on matchType, and turns the chosen option into game-state changes.
 * load arranges the columns and the tutorial highlight. onUpdate first consumes popup answers,
 * then reads the focused item in states 18, 5 and 11 or handles state 19. onRender draws counters
 * by gameMode and labels by GameState.menuMode. Menu modes 80, 60, 61, 64 and 161 take separate
 * paths from all other modes.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class MatchTypeSelectionState extends SceneNode implements LayoutConstants, Tables {
    /**
     * Set to 1 by option 15 and to 2 by option 4 in the ordinary menu modes; this class never
     * resets it.
     */
    public static int resultCode = 0;

    private int primaryIndex = 0;
    /**
     * Set when item 37 or state 19 leaves the tutorial highlight. Afterwards state 19 shows
     * message 356, option 4 advances the tutorial, and onRender draws items 30 to 34.
     */
    private boolean exitRequested;
    /**
     * True while the current or the next tutorial step has 105 as its rule's second entry, and
     * cleared when the highlight is left.
     */
    private boolean hasSpecialOption;
    private int secondaryIndex = 0;
    /**
     * 2 keeps items 3 to 13 and 1 keeps items 14 to 23. Any other value, including the 0 left by a
     * null data object, rearranges neither column.
     */
    private int matchType;

    public MatchTypeSelectionState(JSONObject data) {
        super.startSequence(33, 0);
        if (data != null) {
            try {
                // optInt falls back to 2 when the key is missing or not numeric.
                this.matchType = data.optInt("StateMatchTypeSelection_matchType", 2);
            } catch (Exception e) {
                this.matchType = 2;
            }
        }
    }

    @Override
    public final void load() {
        super.load();
        if (2 == this.matchType) {
            // Moves the kept column by half the distance between the first items of the two
            // columns along attribute 2. For example, item 3 at 100 and item 14 at 500 give a diff
            // of 400, so items 3 to 13 move by 200 to the midpoint of 300.
            int diff = currentSequence.getShortAttr(14, 2) - currentSequence.getShortAttr(3, 2);
            for (int i = 3; i <= 13; i++) {
                currentSequence.setItemPosition(i, 2, currentSequence.getShortAttr(i, 2) + (diff >> 1));
            }
            for (int i = 14; i <= 23; i++) {
                currentSequence.setItemVisible(i, false);
            }
            currentSequence.setItemVisible(2, false);
        } else if (1 == this.matchType) {
            // The mirror case moves items 14 to 23 back by the same half distance.
            int diff = currentSequence.getShortAttr(14, 2) - currentSequence.getShortAttr(3, 2);
            for (int i = 14; i <= 23; i++) {
                currentSequence.setItemPosition(i, 2, currentSequence.getShortAttr(i, 2) - (diff >> 1));
            }
            for (int i = 3; i <= 13; i++) {
                currentSequence.setItemVisible(i, false);
            }
            currentSequence.setItemVisible(2, false);
        }
        for (int i = 30; i <= 38; i++) {
            currentSequence.setItemVisible(i, false);
        }
        // Both the current and the next tutorial step are checked, so the highlight on item 37
        // also appears one step before the rule applies.
        this.hasSpecialOption = GameState.isTutorialActive() && (Tables.rangeRules[GameState.tutorialStep][1] == 105 || Tables.rangeRules[GameState.getNextTutorialStep()][1] == 105);
        if (this.hasSpecialOption) {
            currentSequence.hideAll();
            currentSequence.setItemVisible(37, true);
        }
        this.secondaryIndex = 0;
        this.primaryIndex = 0;
        // gameMode 2, 3 and 7 reset ResultCounter; the index writes here repeat the zeroing just
        // above.
        switch (GameState.gameMode) {
            default:
                break;
            case 2:
                ResultCounter.resetCounter();
                this.secondaryIndex = 0;
                break;
            case 3:
                ResultCounter.resetCounter();
                this.secondaryIndex = 0;
                break;
            case 7:
                ResultCounter.resetCounter();
                this.secondaryIndex = 0;
                ResultCounter.resetCounter();
                this.primaryIndex = 0;
                break;
        }
        // With no lives left, item 6 is hidden and option 4 is ignored in onUpdate.
        if (SaveData.getLives() <= 0) {
            currentSequence.setItemVisible(6, false);
        }
    }

    @Override
    public final void onUpdate() {
        // A popup answer ends the update after both attributes are removed. Popup 94 answered with
        // text 414 or 2376 moves to state 5.
        if (super.getIntAttribute("pop_result") != -1) {
            int popId = super.getIntAttribute("pop_id");
            int textId = super.getIntAttribute("pop_text_id");
            if (94 == popId && (textId == 414 || textId == 2376)) {
                GameState.changeState(5);
            }
            super.removeAttribute("pop_result");
            super.removeAttribute("pop_id");
            return;
        }
        // In menu mode 80 while not paused, message 2376 is shown on every update and no input is
        // read.
        if (GameState.menuMode == 80 && !GameState.isPaused()) {
            GameState.showMessage(2376);
            return;
        }
        int selected = -1;

        final int state = Clock2.getState();

        if (state == 18 || state == 5 || state == 11) {
            InputEvent focused = currentSequence.focused;
            if (focused == null) {
                selected = -1;
            } else {
                selected = focused.id;
            }
            int option = selected;
            // Option 15 first clears MatchSimulator.setPrimaryStats and BattleUnit.armorLevel and
            // gives BattleUnit.cardLog 36 empty slots. Then mode 80 turns on autoMatch and
            // restarts the frame timer. Modes 60, 61, 64 and 161 go to state 146 with 8 as the
            // next state. Any other mode records resultCode 1 and clears the saved match.
            if (option == 15) {
                MatchSimulator.setPrimaryStats = false;
                BattleUnit.armorLevel = 0;
                BattleUnit.cardLog = new JSONObject[36];
                if (GameState.menuMode == 80) {
                    FlowControl.autoMatch = true;
                    FrameTimer.restartTimer();
                } else {
                    if (GameState.menuMode == 60 || GameState.menuMode == 61 || GameState.menuMode == 64 || GameState.menuMode == 161) {
                        GameState.changeState(146);
                        GameState.nextState = 8;
                    } else {
                        resultCode = 1;
                        SaveData.savedTeamA = 0;
                        SaveData.savedTeamB = 0;
                        MatchSimulator.tallyPlayerUsage();
                        SettingsStore.clearMatch();
                    }
                }
            } else if (option == 37) {
                this.exitRequested = true;
                this.hasSpecialOption = false;
                currentSequence.hideAll();
                currentSequence.setItemVisible(4, true);
                GameState.changeState(12);
            } else if (option == 4 && SaveData.getLives() > 0) {
                if (GameState.menuMode != 80 && GameState.menuMode != 60 && GameState.menuMode != 61 && GameState.menuMode != 64 && GameState.menuMode != 161) {
                    MatchSimulator.setPrimaryStats = true;
                    BattleUnit.clearVisited();
                    resultCode = 2;
                    SaveData.savedTeamA = 0;
                    SaveData.savedTeamB = 0;
                    SettingsStore.prepareMatch();
                    SettingsStore.finishMatch();
                    SaveData.setMode(-1);
                    SaveData.saveNow();
                } else {
                    MatchSimulator.setPrimaryStats = false;
                    GameState.matchCounter = 0;
                    GameState.turnCounter = false;
                    GameState.fastMode = false;
                    GameState.autoPlay = true;
                    GameState.hasCpuTeam = false;
                    GameState.hasHumanTeam = false;
                    // Within this branch only mode 80 picks team 3 and resets slot owner 0 and the
                    // save slot from FrameTimer. The 60, 61, 64 and 161 modes keep their current
                    // team and save.
                    if (GameState.menuMode != 60 && GameState.menuMode != 61 && GameState.menuMode != 64 && GameState.menuMode != 161) {
                        GameState.selectedTeam = 3;
                    }

                    GameState.selectedSlot = 1;
                    GameState.rematch = false;
                    if (GameState.menuMode != 60 && GameState.menuMode != 61 && GameState.menuMode != 64 && GameState.menuMode != 161) {
                        GameState.slotOwners[0] = -1;
                        GameState.startTime = FrameTimer.nowTicks;
                        SaveData.resetSave();
                        SaveData.setSlot(FrameTimer.startTicks, 1);
                    }

                    GameState.clearSelection();
                    GameState.clearRoster();
                    GameState.gameMode = 8;
                    // Mode 80 sets autoMatch and goes to state 138. The other four modes go
                    // offline and start a local match directly.
                    if (GameState.menuMode != 60 && GameState.menuMode != 61 && GameState.menuMode != 64 && GameState.menuMode != 161) {
                        SettingsStore.isOffline = false;
                        FlowControl.autoMatch = true;
                    } else {
                        SettingsStore.isOffline = true;
                        FlowControl.autoMatch = false;
                    }

                    if (FlowControl.autoMatch) {
                        GameState.changeState(138);
                    } else if (SettingsStore.isOffline) {
                        SettingsStore.initLocalMatch();
                        int[] teamSlots = GameState.teamSlots;
                        GameState.teamSlots[1] = 2;
                        teamSlots[0] = 2;
                        Arena current = Arena.currentArena;
                        Arena.activeArena.phase = 0;
                        current.phase = 0;
                        // The arena's chosen index comes from randomInt between 0 and teamCount -
                        // 1, before the teams are loaded and profile 1 is applied with it.
                        int chosen = GameState.randomInt(0, GameState.teamCount - 1);
                        Arena.activeArena.chosenIndex = chosen;
                        SettingsStore.loadTeams();
                        SettingsStore.activeProfile = GameState.getTeamSlot(1);
                        SettingsStore.applyProfile(1, Arena.activeArena.chosenIndex);
                        SettingsStore.startTeamPlay();
                    }
                }


                // Reached only through option 4: once the highlight was left, event 258076 is
                // logged and the tutorial advances.
                if (this.exitRequested) {
                    GameState.logEvent("258076");
                    GameState.advanceTutorial();
                }
            }
        } else if (state == 19) {
            // State 19 leaves the tutorial highlight the same way item 37 does. Once the highlight
            // was left it shows message 356 instead. Otherwise it sets the finish attribute.
            if (this.hasSpecialOption) {
                this.exitRequested = true;
                this.hasSpecialOption = false;
                currentSequence.hideAll();
                currentSequence.setItemVisible(4, true);
                GameState.changeState(12);
            } else if (this.exitRequested) {
                GameState.showMessage(356);
            } else {
                putBooleanAttribute("finish", true);
            }
        }
    }

    @Override
    public final void onRender() {
        super.onRender();
        // Modes 2 and 3 show only the second counter (items 22 and 23), and any mode other than 2,
        // 3, 4 and 7 draws neither counter.
        switch (GameState.gameMode) {
            case 4:
            case 7:
                currentSequence.drawImage(12, 0, 0);
                currentSequence.setText(GameState.getMatchLabel(this.primaryIndex), 13);
                // fall through: these phases also show the second counter
            case 2:
            case 3:
                currentSequence.drawImage(22, 0, 0);
                currentSequence.setText(GameState.getMatchLabel(this.secondaryIndex), 23);
                break;
            default:
                break;
        }
        // The special menu modes relabel items 7, 8, 17 and 18, with 3504 drawn for modes 60, 61,
        // 64 and 161 and 3391 for mode 80.
        if (GameState.menuMode == 80 || GameState.menuMode == 60 || GameState.menuMode == 61 || GameState.menuMode == 64 || GameState.menuMode == 161) {
            int textId = GameState.menuMode == 60 || GameState.menuMode == 61 || GameState.menuMode == 64 || GameState.menuMode == 161 ? 3504 : 3391;
            currentSequence.setText(GameState.getText(3266), 7);
            WidgetUtil.drawLabelCentered(GameState.getText(textId), 33, 8, 0, 0);
            currentSequence.drawImage(9, 0, 0);
            currentSequence.setText(GameState.getText(2562), 17);
            WidgetUtil.drawLabelCentered(GameState.getText(2563), 33, 18, 0, 0);
            currentSequence.drawImage(19, 0, 0);
        } else {
            // Other modes only make items 17 to 19 visible, plus items 7 to 9 unless gameMode is 2
            // or 3.
            for (int i = 17; i <= 19; ++i) {
                currentSequence.setItemVisible(i, true);
            }

            if (GameState.gameMode != 3 && GameState.gameMode != 2) {
                for (int i = 7; i <= 9; ++i) {
                    currentSequence.setItemVisible(i, true);
                }
            }
        }

        // With lives left, the name field's value and the life count are joined, formatted and
        // drawn at item 5 of sequence 33. With none, attributes 6, 8 and 10 of item 3 are set to
        // 18.
        if (SaveData.getLives() > 0) {
            int lives = SaveData.getLives();
            WidgetUtil.drawLabelDefault(GameState.formatText("%s0", GameState.joinText(new StringBuffer().append(SaveData.nameField.getValue()).toString(), new StringBuffer().append(lives).toString())), 33, 5);
        } else {
            currentSequence.setItemPosition(3, 6, 18);
            currentSequence.setItemPosition(3, 8, 18);
            currentSequence.setItemPosition(3, 10, 18);
        }

        int i;
        if (this.hasSpecialOption) {
            for (i = 35; i <= 38; ++i) {
                currentSequence.setFrame(i, 0, 0, true);
            }
        }

        // After the highlight is left, every frame draws items 30 to 34, hides items 35 to 38 and
        // sets attribute 6 of item 3 to 321.
        if (this.exitRequested) {
            for (i = 30; i <= 34; ++i) {
                currentSequence.setFrame(i, 0, 0, true);
            }

            for (i = 35; i <= 38; ++i) {
                currentSequence.setItemVisible(i, false);
            }

            currentSequence.setItemPosition(3, 6, 321);
        }
    }

    /** The kind of match the result screens return from; a season or a quick match sets 1. */
    public static int lastResultMode;
}
