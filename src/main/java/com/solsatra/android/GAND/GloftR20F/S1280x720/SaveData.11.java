package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables {
    public static byte[] playerData = new byte[4236];
    public static byte[] flags = null;
    public static byte[] gameDataBytes;
    static byte[] extraTeamBytes;
    private static int[] activeSlots;
    private static int activeCount;
    private static int messageCount;
    public static ObfuscatedInt[][] kitSprites;
    public static ObfuscatedInt[][] crestSprites;
    public static ObfuscatedInt[][] boardSprites;
    public static ObfuscatedInt[][] iconSprites;
    private static ObfuscatedInt[][] counterFields;
    public static ObfuscatedInt homeTeamSprite;
    static int rankIndex;
    static int rankTarget;
    public static int rankPoints;
    private static String[] itemNames;
    public static String enteredName;
    public static String enteredHint;
    public static String auctionLabel;
    public static int auctionIndex;
    public static short lastSaveSlot;
    public static short lastLoadSlot;
    public static int lastChoice;
    public static boolean flagI;
    static int[][] entryTable;
    public static int levelTotal;
    public static int bonusCount;
    private static int labelX;
    private static int lastPickedIndex;
    private static int savedTab;
    private static int savedSide;
    private static int[] levelOrder;
    private static int[] sortedKeys;
    private static int[] sortKeys2;
    private static int[] contractYears;

    /**
     * Phase handler. 0 builds the scene, 1 handles input, 2 draws and 3 sets the back target.
     */
    public static void showRankPenaltyScreen(int n) {
        if (n == 0) {
            GuiLayerManager.finishSceneLoad(68);
            SaveData.applyHomeTeam(SaveData.homeTeamSprite.getValue());
            for (int i = 38; i <= 43; ++i) {
                GuiLayerManager.setElementStateOn(68, i, false);
            }
            if (GameState.isSocialLoggedIn() && !GameState.socialDisabled) {
                for (int i = 41; i <= 43; ++i) {
                    GuiLayerManager.setElementStateOn(68, i, true);
                }
            }
            GuiLayerManager.setActiveScene(68);
            // This switches off again the social buttons 41 to 43 turned on above. They return
            // only through the check further down, when the rank is still below target.
            for (int i = 38; i <= 43; ++i) {
                GuiLayerManager.setElementStateOn(68, i, false);
            }
            for (int i = 17; i <= 31; ++i) {
                GuiLayerManager.setElementStateOn(68, i, false);
            }
            int i;
            int n2;
            // Each outcome shows its own element group: 17 to 21 below target, 27 to 31 at target
            // and 22 to 26 above it.
            if (rankIndex < rankTarget) {
                i = 17;
                n2 = 21;
            } else if (rankIndex == rankTarget) {
                i = 27;
                n2 = 31;
                if (rankTarget == 2) {
                    GuiLayerManager.setElementValueAt(68, 31, 6, 3217);
                    GuiLayerManager.setElementValueAt(68, 30, 8, 3218);
                }
            } else {
                i = 22;
                n2 = 26;
            }
            int j = i;
            while (j <= n2) {
                GuiLayerManager.setElementStateOn(68, j, true);
                ++j;
            }
            // A negative rankIndex means no rank. The numeric label is hidden, and the draw phase
            // shows text 322 instead.
            if (rankIndex < 0) {
                GuiLayerManager.setElementStateOn(68, 33, false);
            }
            if (rankIndex < rankTarget && GameState.isSocialLoggedIn() && !GameState.socialDisabled) {
                for (j = 41; j <= 43; ++j) {
                    GuiLayerManager.setElementStateOn(68, j, true);
                }
            }
            GameState.clearSoftKeys();
            GameState.setSoftKeys(new int[]{15, 16});
            GameState.applySoftKeys();
        }
        if (n == 3) {
            GameState.backTarget = GameState.returnScreen;
        }
        if (n == 1) {
            GuiLayerManager.updateSceneState(68, GameState.touchState);
            GameState.handleSceneTouch(68);
            int action = Clock2.getAction();
            if (action != 18 && action != 5 && action != 11) {
                if (action == 19) {
                    GameState.showMessage(356);
                }
            } else {
                if (GameState.focusedWidget.id == 14) {
                    if (activeCount > 0) {
                        // After the ascending sort, the loop walks the activeCount largest
                        // entries, largest first. With length 5 and activeCount 2 it takes indices
                        // 4, then 3.
                        MathUtil.sort(activeSlots);
                        int i = activeSlots.length;
                        while (i > activeSlots.length - activeCount) {
                            int slot = activeSlots[i - 1];
                            GameState.removePlayer(slot);
                            SaveData.removeStatsRow(slot);
                            SaveData.swapPlayer(slot);
                            --i;
                        }
                        // The data is marked dirty and the team reloaded only when at least one
                        // slot was removed. The candidate refresh and selection reset always run.
                        SaveData.markDataDirty();
                        SaveData.loadMyTeam();
                    }
                    SaveData.refreshCandidates(false, false);
                    SaveData.clearSelection();
                    lastPickedIndex = 149;
                } else if (GameState.focusedWidget.id == 42 && rankIndex < rankTarget && GameState.isSocialLoggedIn()) {
                    if (!GameState.isNetworkAvailable()) {
                        GameState.showMessage(2376);
                    } else {
                        String title = GameState.getText(2093, false);
                        // Mode numbers are shown 1-based through modeOrder.
                        String[] nameArray = {GameState.getPlayerName(), GameState.formatNumber(IdTables.modeOrder[rankTarget] + 1)};
                        title = GameState.formatText(title, nameArray);
                        String body = GameState.getText(2096, false);
                        String[] nameArray2 = {GameState.getPlayerName(), SaveData.getLocalizedString(0), GameState.formatNumber(IdTables.modeOrder[rankIndex] + 1), GameState.formatNumber(rankPoints)};
                        body = GameState.formatText(body, nameArray2);
                        GameState.shareToSocial(title, body, "", "1_Lastest_Ranking_In_Social_Penalty.png");
                    }
                }
                GuiLayerManager.updateWidgets(68, GameState.focusedWidget.id, 0);
            }
            // Once a share completes while logged in, the share buttons are hidden for the rest of
            // the screen.
            if (GameState.isShareDone() && GameState.isSocialLoggedIn()) {
                for (int i = 41; i <= 43; ++i) {
                    GuiLayerManager.setElementStateOn(68, i, false);
                }
            }
        }
        if (n == 2) {
            GuiLayerManager.refreshSceneLayout(68);
            String text2 = String.valueOf(IdTables.modeOrder[rankTarget] + 1);
            if (rankIndex < 0) {
                String noRankText = GameState.getMenuText(322);
                GuiLayerManager.drawLabelDefault(noRankText, 68, 33);
            } else {
                String text = String.valueOf(IdTables.modeOrder[rankIndex] + 1);
                GuiLayerManager.drawLabelDefault(text, 68, 34);
            }
            GuiLayerManager.drawLabelDefault(text2, 68, 37);
            GameState.drawSocialButtons(68, 39);
        }
    }

    /**
     * Same phase scheme as the penalty screen: 0 builds, 1 handles input, 2 draws and 3 sets the
     * back target.
     */
    public static void showRankResultScreen(int n) {
        if (n == 0) {
            GuiLayerManager.finishSceneLoad(20);
            if (GameState.inTournament) {
                for (int i = 6; i <= 8; ++i) {
                    GuiLayerManager.setElementStateOn(20, i, false);
                }
            } else {
                for (int i = 4; i <= 5; ++i) {
                    GuiLayerManager.setElementStateOn(20, i, false);
                }
            }
            GuiLayerManager.setActiveScene(20);
            SaveData.loadSavedKit();
            GuiLayerManager.setElementValueAt(20, 64, 6, flags[121]);
            // Dial elements are offset frames: 20 + the stored value for one pair, and 80 + the
            // dial index for the other.
            GuiLayerManager.setElementValueAt(20, 62, 6, 20 + flags[123]);
            GuiLayerManager.setElementValueAt(20, 66, 6, 80 + SaveData.toDialIndex(flags[127]));
            GuiLayerManager.setElementValueAt(20, 63, 6, flags[122]);
            GuiLayerManager.setElementValueAt(20, 61, 6, 20 + flags[124]);
            GuiLayerManager.setElementValueAt(20, 65, 6, 80 + SaveData.toDialIndex(flags[128]));
            // The team data is saved right after the kit values are read into the dials, so the
            // saved state matches what the screen shows.
            flagI = false;
            SaveData.saveTeamData();
            if (Clock.useGeneratedNames()) {
                GuiLayerManager.setElementValueAt(20, 16, 6, 195);
                GuiLayerManager.setElementValueAt(20, 16, 8, 196);
                GuiLayerManager.setElementValueAt(20, 16, 10, 196);
                GuiLayerManager.setElementValueAt(20, 35, 6, 195);
                GuiLayerManager.setElementValueAt(20, 35, 8, 196);
                GuiLayerManager.setElementValueAt(20, 35, 10, 196);
                GuiLayerManager.setElementValueAt(20, 42, 6, 195);
                GuiLayerManager.setElementValueAt(20, 42, 8, 196);
                GuiLayerManager.setElementValueAt(20, 42, 10, 196);
            }
        }
        if (n == 3) {
            GameState.backTarget = GameState.returnScreen;
        }
        if (n == 1) {
            // A pending pop result is consumed and that frame's input skipped, so one tap is not
            // handled twice.
            if (GameState.pendingResult != null && GameState.pendingResult.has("pop_result")) {
                GameState.pendingResult.remove("pop_result");
            } else {
                GuiLayerManager.updateSceneState(20, GameState.touchState);
                int action = Clock2.getAction();
                if (action != 18 && action != 5 && action != 11) {
                    if (action == 19) {
                        // Back leaves to state 163 when lastChoice was 163, and otherwise saves,
                        // reloads and goes to 149. In a tournament only a message is shown.
                        if (!GameState.inTournament) {
                            if (lastChoice == 163) {
                                GameState.changeState(163);
                            } else {
                                SaveData.saveTeamData();
                                SaveData.loadMyTeam();
                                if (GameState.pendingRequest != null) {
                                    GameState.cancelRequest();
                                }
                                GameState.changeState(149);
                                GameState.returnScreen = 21;
                            }
                        } else {
                            GameState.showMessage(356);
                        }
                        if (GameState.focusedWidget != null) {
                            GuiLayerManager.updateWidgets(GuiLayerManager.currentScene, GameState.focusedWidget.id, 0);
                        }
                    }
                } else {
                    if (GameState.focusedWidget.id == 17) {
                        if (Clock.useGeneratedNames()) {
                            // regenerate until the name fits and is accepted
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 0;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 23) {
                        SettingsStore.editMode = 1;
                        GameState.changeState(86);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 36) {
                        if (Clock.useGeneratedNames()) {
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 1;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 43) {
                        if (Clock.useGeneratedNames()) {
                            do {
                                enteredName = new String(SaveData.readEntryBytes(lastLoadSlot, false, true));
                                if (enteredName.length() > 9) continue;
                                if (!SettingsStore.isNameTaken(enteredName)) break;
                            } while (true);
                            SaveData.writeNameAt(enteredName, 9, 86);
                            auctionLabel = SaveData.formatShortName(enteredName);
                            enteredHint = SaveData.getTeamAbbreviation();
                        } else {
                            GameState.editTarget = 2;
                            GameState.changeState(30);
                            GameState.returnScreen = 44;
                        }
                    } else if (GameState.focusedWidget.id == 49) {
                        GameState.changeState(34);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 55) {
                        GameState.changeState(35);
                        GameState.returnScreen = 44;
                    } else if (GameState.focusedWidget.id == 5) {
                        // The team is saved before either leaving or resetting, so edits made here
                        // survive both paths.
                        SaveData.saveTeamData();
                        if (GameState.inTournament) {
                            SaveData.resetAndReload();
                        } else {
                            GameState.changeState(5);
                        }
                    }
                    GuiLayerManager.updateWidgets(GuiLayerManager.currentScene, GameState.focusedWidget.id, 0);
                }
            }
        }
        if (n == 2) {
            GuiLayerManager.refreshSceneLayout(GuiLayerManager.currentScene);
            GameState.drawTitle(GuiLayerManager.currentScene, 15, -1);
            SaveData.placeMarks(GuiLayerManager.currentScene, 53, flags[10], flags[11], flags[12], flags[13], flags[14]);
            String text = GameState.getTeamName(lastSaveSlot);
            SettingsStore.drawTeamBadge(lastSaveSlot, GuiLayerManager.currentScene, 21, 100);
            // Language 17 draws the team name with the cached label call at offset labelX, and
            // language 15 does the same for the auction label at offset (0, -3).
            if (17 == GameState.languageId) {
                GuiLayerManager.drawLabelCached(text, GuiLayerManager.currentScene, 20, labelX, 0);
            } else {
                GuiLayerManager.drawLabelDefault(text, GuiLayerManager.currentScene, 20);
            }
            GameState.getTeamName(lastLoadSlot);
            GuiLayerManager.drawLabelDefault(enteredName, GuiLayerManager.currentScene, 14);
            if (GameState.languageId == 15) {
                GuiLayerManager.drawLabelCached(auctionLabel, GuiLayerManager.currentScene, 40, 0, -3);
            } else {
                GuiLayerManager.drawLabelDefault(auctionLabel, GuiLayerManager.currentScene, 40);
            }
            GuiLayerManager.drawLabelDefault(enteredHint, GuiLayerManager.currentScene, 47);
            // The profile picture is drawn only with a non-empty profile id and when the screen
            // was reached from choice 163. Two listed device models get a fixed image id instead.
            if (GameState.nonNullString(GameState.profileId).length() != 0 && lastChoice == 163) {
                if (GameState.getDeviceModel().equals("GT-P5110") || GameState.getDeviceModel().equals("HTC ONE X")) {
                    GuiLayerManager.setElementValueAt(GuiLayerManager.currentScene, 68, 6, 1060);
                    GuiLayerManager.moveWidget(GuiLayerManager.currentScene, 68, 0, 0);
                } else {
                    GameState.drawImage(GameState.profileImage, GuiLayerManager.currentScene, 68, -1, 0, 0, 60);
                }
            }
        }
    }

    private static int getRankValue(int n) {
        return counterFields[n][4].getValue();
    }

    /**
     * Indices above 19 have no label. Index 19 is localized string 0 rather than an item name.
     * Language 17 gets upper-cased text.
     */
    private static String getRankLabel(int n) {
        if (n > 19) {
            return null;
        }
        if (n == 19) {
            if (GameState.languageId == 17) {
                return Clock.toUpperText(SaveData.getLocalizedString(0));
            }
            return SaveData.getLocalizedString(0);
        }
        if (GameState.languageId == 17 && n != 19) {
            return Clock.toUpperText(itemNames[n]);
        }
        return Clock.toDisplayText(itemNames[n]);
    }

    /**
     * Builds a 5-byte record. For rankType 13 the first byte is 13 % 9 = 4 and the fourth is 13 /
     * 2 % 9 = 6. The second and fifth bytes both come from counterData[0].
     */
    public static byte[] buildRankRecord(int rankType) {
        byte[] counterData = GameState.getRankBytes(rankType);
        return new byte[]{(byte) (rankType % 9), (byte) SaveData.toDialIndex(counterData[0]), (byte) SaveData.toDialIndex(counterData[1]), (byte) (rankType / 2 % 9), (byte) SaveData.toDialIndex(counterData[0])};
    }

    public static String getRankName(int rankType) {
        return GameState.formatRank(rankType, 9);
    }

    /**
     * Copies one slot's record out of a flat buffer laid out as: 2118 player bytes at 0, 3150
     * squad bytes at 2118, squad order at 5268, 30 team slot bytes at 5298 and 30 extra bytes at
     * 5328. The data must hold at least 5358 bytes. playerData holds 4236 = 2 × 2118 bytes, so
     * slot must be 0 (home) or 1 (away).
     */
    public static void loadRankRecord(byte[] data, int slot) {
        System.arraycopy(data, 0, SaveData.playerData, slot * 2118, 2118);
        System.arraycopy(data, 2118, GameState.squadData, slot * 3150, 3150);
        // The squad size comes from the player block just copied, so the player copy must run
        // before this line and before the order copy below.
        GameState.squadSizes[slot] = SaveData.getPlayerSkill(slot);
        GameState.resetSquad(slot);
        GameState.initSquad(slot);
        System.arraycopy(data, 5268, GameState.squadOrder[slot], 0, GameState.squadSizes[slot]);
        boolean invalidOrder = false;
        // Any order entry at or above the squad size discards the whole stored order and falls
        // back to the identity order 0, 1, 2, …
        for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
            if (GameState.squadOrder[slot][i] < GameState.squadSizes[slot]) continue;
            invalidOrder = true;
            break;
        }
        if (invalidOrder) {
            for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
                GameState.squadOrder[slot][i] = (byte)i;
            }
        }
        Level.teams[slot].init(slot);
        System.arraycopy(data, 5298, Level.teams[slot].slotBytes, 0, 30);
        // Only the first 11 of the 30 slot bytes are assigned to slots.
        for (int i = 0; i < 11; ++i) {
            Level.teams[slot].slots[i].assign(Level.teams[slot].slotBytes[i]);
        }
        for (int i = 0; i < GameState.squadSizes[slot]; ++i) {
            Level.teams[slot].positions[i] = GameState.getPlayerPosition(slot, i);
            Level.teams[slot].ratings[i] = GameState.getPlayerRating(slot, i);
        }
        System.arraycopy(data, 5328, extraTeamBytes, 0, 30);
        int morale = SaveData.getPlayerMorale(slot);
        if (slot == 0) {
            GameState.teamMorale[0] = morale;
            GameState.teamAttack[0] = 1;
            GameState.teamDefense[0] = 2;
            Level.homeTeam.setMorale(GameState.teamMorale[0]);
            SettingsStore.homeKitColor = SettingsStore.getKitColor(GameState.teamKits[0]);
        } else {
            GameState.teamMorale[1] = morale;
            GameState.teamAttack[1] = 1;
            GameState.teamDefense[1] = 2;
            Level.awayTeam.setMorale(GameState.teamMorale[1]);
            SettingsStore.awayKitColor = SettingsStore.getKitColor(GameState.teamKits[1]);
        }
        int[] colors = new int[4];
        // Kit colours are bytes 66 to 69 of the slot's player block, widened from signed bytes.
        for (int i = 0; i < 4; ++i) {
            colors[i] = SaveData.playerData[slot * 2118 + 66 + i];
        }
        System.arraycopy(colors, 0, Level.teams[slot].colors, 0, 4);
        int playerSkill = SaveData.getPlayerSkill(slot);
        for (int i = 0; i < playerSkill; ++i) {
            // Each player entry is 66 bytes from offset 139, and the name's length byte is 33
            // bytes into it. For example, slot 1 and player 2 give 2118 + 132 + 172 = 2422.
            int offset = slot * 2118 + i * 66 + 139 + 33;
            byte length = SaveData.playerData[offset];
            String name;
            // A zero or negative length byte yields a single space, so names and widths are always
            // set. Because the byte is signed, at most 127 name bytes are read.
            if (length <= 0) {
                name = " ";
            } else {
                byte[] nameBytes = new byte[length];
                System.arraycopy(SaveData.playerData, ++offset, nameBytes, 0, length);
                name = SaveData.decodeText(nameBytes);
            }
            GameState.playerNames[slot][i] = name;
            GameState.playerNameWidths[slot][i] = Clock2.measureText(GameState.playerNames[slot][i], GameState.languageId);
        }
    }

    /**
     * Only indices below bonusCount are remapped. When messageCount is 1 the mapping is mirrored:
     * with bonusCount 5, index 1 reads levelOrder[3]. Other indices pass through unchanged.
     */
    private static int remapLevelIndex(int index) {
        int idx = index;
        if (idx < bonusCount) {
            int mapped = levelOrder[idx];
            idx = 1 == messageCount ? levelOrder[bonusCount - idx - 1] : mapped;
        }
        return idx;
    }

    public static boolean canShowRank(int count) {
        return GameState.gameMode != 8 && GameState.gameMode != 7 && count > 0;
    }

    /**
     * Level records sit 171 bytes apart. Only the first 105 bytes overwrite the template copy, and
     * the rest keep template values.
     */
    private static byte[] readLevelBytes(int n) {
        byte[] array = GameState.copyBytes(GameState.levelTemplate);
        System.arraycopy(gameDataBytes, n * 171, array, 0, 105);
        return array;
    }

    /**
     * Builds an index permutation of all levelTotal levels, ordered by the key chosen by n. For n
     * = 4 or any n not handled in the switch, every key stays -1.
     */
    public static void sortLevelValues(int n) {
        sortKeys2 = null;
        sortedKeys = null;
        if (sortedKeys == null) {
            sortedKeys = new int[levelTotal];
        }
        if (sortKeys2 == null) {
            sortKeys2 = new int[levelTotal];
        }
        Clock2.fillArray(sortedKeys, -1);
        Clock2.fillArray(sortKeys2, -1);
        for (int i = 0; i < levelTotal; ++i) {
            new StringBuffer("i ").append(i).append(" ").append(levelTotal);
            byte[] array = SaveData.readLevelBytes(i);
            switch (n) {
                case 0: {
                    sortKeys2[i] = array[34];
                    break;
                }
                case 1: {
                    sortKeys2[i] = SaveData.readSlotIndex(array);
                    break;
                }
                case 2: {
                    sortKeys2[i] = GameState.decodeByte(array[41]);
                    break;
                }
                case 3: {
                    sortKeys2[i] = SaveData.computeValue(array, -1);
                    break;
                }
                case 5: {
                    sortKeys2[i] = (short)SaveData.computeScore(array);
                    break;
                }
            }
        }
        int[] arr = MathUtil.sortedIndices(sortKeys2);
        for (int k = 0; k < levelTotal; ++k) {
            sortedKeys[k] = arr[k];
        }
        contractYears = sortedKeys;
        // sorting again by the same column flips the direction
        if (n == savedTab) {
            if (1 != savedSide) {
                savedSide = 1;
            } else {
                savedSide = 0;
            }
        } else {
            savedTab = n;
            savedSide = 0;
        }
    }

    /**
     * When savedSide is 1 the order is read from the end. With levelTotal 10, n = 0 returns entry
     * 9.
     */
    private static int getSortedValue(int n) {
        int value = contractYears[n];
        if (1 == savedSide) {
            return contractYears[levelTotal - n - 1];
        }
        return value;
    }

    /**
     * Reads an int from flags at a per-type offset. It returns 0 for any rankType outside 0 to 3.
     */
    public static int getRankCounterKey(int rankType) {
        int i = 0;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5359;
                break;
            }
            case 1: {
                n = 5394;
                break;
            }
            case 2: {
                n = 5404;
                break;
            }
            case 3: {
                n = 5372;
                break;
            }
        }
        if (n != -1) {
            i = Clock2.readInt(flags, n);
        }
        return i;
    }

    /**
     * The counter is one encoded byte in flags. It returns -1 for an unknown rankType and 0 while
     * flags is still null.
     */
    public static int getRankCounter(int rankType) {
        byte b = -1;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        int n2;
        if (n != -1) {
            if (flags == null) {
                n2 = 0;
            } else {
                n2 = GameState.decodeByte(flags[n]);
            }
        } else {
            n2 = b;
        }
        return n2;
    }

    public static int getNextRankCounter(int rankType) {
        int n2 = SaveData.getRankCounter(rankType);
        return n2 + 1;
    }

    /**
     * A maxed type always yields false. For type 0 the result stays true only if counters 1 to 3
     * are all strictly above counter 0. For types 1 to 3 it is false once their counter exceeds
     * counter 0.
     */
    public static boolean isRankTop(int rankType) {
        boolean result = false;
        if (!SaveData.isRankMaxed(rankType)) {
            result = true;
            int i = SaveData.getRankCounter(0);
            switch (rankType) {
                case 0: {
                    for (int j = 1; j <= 3; ++j) {
                        if (SaveData.getRankCounter(j) > i) {
                            continue;
                        }
                        result = false;
                        break;
                    }
                    break;
                }
                case 1:
                case 2:
                case 3: {
                    if (SaveData.getRankCounter(rankType) > i) {
                        result = false;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public static int getRankGridA(int rankType) {
        return kitSprites[rankType][4].getValue();
    }

    public static int getRankGridB(int rankType) {
        return crestSprites[rankType][4].getValue();
    }

    public static int getRankGridC(int rankType) {
        return boardSprites[rankType][4].getValue();
    }

    /**
     * A type counts as maxed once its counter reaches its sprite table's length minus 1. For
     * example, 6 kit rows allow counter values up to 5. An unknown type gives a limit of 0 against
     * a counter of -1, so it is never maxed.
     */
    public static boolean isRankMaxed(int rankType) {
        boolean result = false;
        int b = 0;
        switch (rankType) {
            case 0: {
                b = kitSprites.length - 1;
                break;
            }
            case 1: {
                b = crestSprites.length - 1;
                break;
            }
            case 2: {
                b = boardSprites.length - 1;
                break;
            }
            case 3: {
                b = iconSprites.length - 1;
                break;
            }
        }
        int n2 = SaveData.getRankCounter(rankType);
        if (n2 >= b) {
            result = true;
        }
        return result;
    }

    /**
     * Stored values are encoded, so they are decoded, incremented and encoded again. The result is
     * true only when a known, not yet maxed counter was raised.
     */
    public static boolean incrementRankCounter(int rankType) {
        boolean result = false;
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        if (n != -1 && !SaveData.isRankMaxed(rankType)) {
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) + 1));
            SaveData.markDataDirty();
            result = true;
        }
        return result;
    }

    /**
     * The counter always ends as the encoding of 0, whatever it held before, and the data is
     * marked dirty.
     */
    public static void resetRankCounter(int rankType) {
        int n = -1;
        switch (rankType) {
            case 0: {
                n = 5358;
                break;
            }
            case 1: {
                n = 5393;
                break;
            }
            case 2: {
                n = 5403;
                break;
            }
            case 3: {
                n = 5371;
                break;
            }
        }
        if (n != -1) {
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) + 1));
            flags[n] = GameState.encodeByte((byte)(GameState.decodeByte(flags[n]) - GameState.decodeByte(flags[n])));
            SaveData.markDataDirty();
        }
    }

    /**
     * The option value is stored before the counter is raised, and the data is marked dirty even
     * when the counter was already maxed.
     */
    public static void advanceRank(int rankType) {
        SaveData.storeOptionValue(rankType, 0, false);
        SaveData.incrementRankCounter(rankType);
        SaveData.markDataDirty();
    }

    /**
     * True only when column 4 is positive and greater than auctionIndex. A zero or negative entry
     * always gives false.
     */
    private static boolean isAboveThreshold(int index) {
        boolean result = false;
        if (entryTable[index][4] > 0) {
            if (entryTable[index][4] > auctionIndex) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
}
