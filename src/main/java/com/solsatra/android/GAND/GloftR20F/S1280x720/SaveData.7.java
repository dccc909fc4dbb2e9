package com.solsatra.android.GAND.GloftR20F.S1280x720;
import org.json.JSONObject;

public final class SaveData implements SaveKeys, CheatMenuText, LayoutConstants, Loader, LayoutConstants2, Controller, IdTables, MiscTables, RangeTables {
    private static int[] activeSlots;

    public static JSONObject[] jsonPublic;

    public static byte[] flags = null;

    private static int activeCount;

    private static JSONObject[] jsonCache = new JSONObject[19];

    static int[] rankOrder;

    static int selectedSlot;

    public static int auctionIndex;

    private static int pressCount;
    private static int idleTimer;
    private static int cursorRow;

    private static int musicTrack;

    private static int[] itemIds;

    private static ObfuscatedInt budgetValue;

    private static ObfuscatedInt activeSlot;

    private static boolean[] enabledFlags;

    private static int slotCount;
    private static int entryIndexCount;
    static int[] entryIndex;

    private static int lastPickedIndex;

    private static int cashBalance;
    private static int lastSelectedRow;

    private static int[] slotData;
    private static int[] slotTypes;

    private static int[] candidateSlots;
    private static int[] slotPrices;
    public static int[][] slotTable;

    static int[][] skillLevels;

    /**
     * Event 0 sets up layer 50, 1 handles input and scrolling each frame, 2 draws, and 3 returns
     * to the previous state. Separate ifs mean each value runs only its own branch.
     */
    public static void onScreenEvent(final int numEventType) {
        if (numEventType == 0) {
            GameState.currentState = 21;
            GuiLayerManager.loadLayer(55);
            GuiLayerManager.loadLayer(108);
            GuiLayerManager.loadLayer(50);
            GuiLayerManager.setVisible(50, 5, false);
            GuiLayerManager.setVisible(50, 6, false);
            GuiLayerManager.initLayer(50);
            for (int element = 34; element <= 78; ++element) {
                GuiLayerManager.setVisible(50, element, false);
            }
            SaveData.jsonPublic = buildRecords();
            buildJsonEntries();
            SaveData.pressCount = 0;
            GameState.scrollPosition = 0;
            FlowControl.transitionPending = false;
            SettingsStore.needsSave = false;
            // Type 0 selects property 6 and track 1. Every other type, including -1 for an
            // out-of-range auctionIndex, selects 7 and 2.
            final int slotType = getSlotType(SaveData.auctionIndex);
            GuiLayerManager.setProperty(50, 52, 6, (slotType == 0) ? 6 : 7);
            SaveData.musicTrack = ((slotType == 0) ? 1 : 2);
            for (int row = 0; row < 20; ++row) {
                if (SaveData.rankOrder[row] == 19) {
                    // div is the visible row count. For example, with div = 6, a target row of 2
                    // or less keeps scroll at 0, row 10 gives 8, and row 18 gives 16.
                    final int div = GuiLayerManager.getProperty(55,28,6)/  GuiLayerManager.getProperty(55,28,7);
                    if (row > div / 2 - 1 ) {
                        if (row > 20 - div / 2) {
                            GameState.scrollPosition = 20 - div / 2 - 1;
                        }else {
                            GameState.scrollPosition = row - div / 2 + 1;
                        }
                    }
                }
            }
            SaveData.lastPickedIndex = -1;
            SaveData.idleTimer = 0;
            Clock.visibleRows = GuiLayerManager.getVisibleCount(50,84);
            GameState.scrollPosition = 0;
            // After the -1 fill, itemIds holds the active slots first and then the roster entries
            // not already active, in roster order. itemIds must hold activeCount plus the roster
            // length. Duplicates inside the roster itself are not removed.
            Clock2.fill(SaveData.itemIds, -1);
            // This is the write cursor. SaveData.activeCount itself is left unchanged.
            int ActiveCount = SaveData.activeCount;

            Clock2.copy(SaveData.activeSlots, 0, SaveData.itemIds, 0, SaveData.activeCount);
            // append the roster entries that are not already among the active slots
            for (int index = 0; index < GameState.rosterLists[0].length; ++index) {
                final byte entry = GameState.rosterLists[0][index];
                boolean found = false;
                int slot = 0;
                while (slot < SaveData.activeCount) {
                    if (entry == SaveData.activeSlots[slot]) {
                        found = true;
                        break;
                    }
                    ++slot;
                }
                if (!found) {
                    SaveData.itemIds[ActiveCount] = entry;
                    ++ActiveCount;
                }
            }
            for (int element = 87; element <= 96; ++element) {
                GuiLayerManager.setVisible(50, element, false);
            }
            SaveData.lastSelectedRow = SaveData.musicTrack;
            if (SaveData.activeSlot.getValue() > 0) {
                if (!hasPendingStep()) {
                    initTable();
                }
            }
            else {
                SaveData.cashBalance = 0;
                // Only exactly 0 clears flag 1. A negative slot resets cash but leaves the flag.
                if (SaveData.activeSlot.getValue() == 0) {
                    SaveData.enabledFlags[1] = false;
                }
                prepareStage();
            }
        }
        if (numEventType == 3) {
            GameState.currentState = GameState.previousState;
        }
        if (numEventType == 1) {
            GuiLayerManager.updateLayer(50, GameState.frameDelta);
            // This fires on the 201st tick. The remainder then leaves 1, so it repeats every 200
            // ticks after that.
            if (++SaveData.idleTimer > 200) {
                GuiLayerManager.setProperty(50, 86, 14, 1);
                GuiLayerManager.setProperty(50, 86, 8, -1);
                SaveData.idleTimer %= 200;
            }
            final int key = Clock2.getKeyPressed();
            // Keys 18, 5 and 11 all activate the pressed element.
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedElement.elementId == 6) {
                    updateStepState();
                }else if (GameState.pressedElement.elementId == 15) {
                    // pressCount cycles 0, 1, 2 to pick the tab. Lists 83, 85 and 84 below are
                    // shown one per tab.
                    if (++SaveData.pressCount > 2) {
                        SaveData.pressCount = 0;
                    }
                }else if (GameState.pressedElement.elementId == 29) {
                    GameState.changeState(134);
                }else if (GameState.pressedElement.elementId == 26) {
                    GameState.changeState(37);
                }else if (GameState.pressedElement.elementId == 32) {
                    GameState.changeState(148);
                }
                GuiLayerManager.setElementState(GuiLayerManager.currentLayer, GameState.pressedElement.elementId, 0);
            }else if (key == 19) {
                GameState.changeState(149);
            }
            GuiLayerManager.setProperty(50, 21, 6, (SaveData.pressCount == 0) ? 394 : ((SaveData.pressCount == 1) ? 2943 : ((SaveData.pressCount == 2) ? 3270 : 0)));
            if (GameState.deviceMode == 15) {
                GuiLayerManager.setProperty(50, 41, 8, 0);
            }
            GuiLayerManager.setVisible(50, 83, SaveData.pressCount == 0);
            GuiLayerManager.setVisible(50, 85, SaveData.pressCount == 1);
            GuiLayerManager.setVisible(50, 84, SaveData.pressCount == 2);
            if (GuiLayerManager.isVisible(50, 86)) {
                final int delta = GuiLayerManager.getScrollDelta(50, 86);
                if (GuiLayerManager.isScrolling(50, 86)) {
                    MenuItem.onScrollActive();
                }else {
                    MenuItem.onScrollIdle();
                    if (delta != 0) {
                        GuiLayerManager.resetScroll(50, 86);
                        SaveData.musicTrack += delta;
                        if (SaveData.lastSelectedRow != SaveData.musicTrack && !GameState.hasFlag(12)) {
                            SaveData.lastSelectedRow = SaveData.musicTrack;
                       }
                        // Adding 4 before the remainder wraps -1 to 3 and 4 to 0. This only holds
                        // while musicTrack + delta is at least -4, because Java's % keeps a
                        // negative sign. lastSelectedRow above is set from the unwrapped value.
                        SaveData.musicTrack = (SaveData.musicTrack + 4) % 4;
                        SaveData.idleTimer = 0;
                    }
                }
            }
            if (GuiLayerManager.isVisible(50, 83)) {
                final int delta2 = GuiLayerManager.getScrollDelta(50, 83);
                if (GuiLayerManager.isScrolling(50, 83)) {
                    MenuItem.onScrollActive();
                }else {
                    MenuItem.onScrollIdle();
                    if (delta2 != 0) {
                        GuiLayerManager.resetScroll(50, 83);
                        GameState.scrollPosition += delta2;
                        GameState.scrollPosition = GameState.clamp(GameState.scrollPosition, 0, 14);
                    }
                }
                GameState.scrollLimit = 14;
            }else if (GuiLayerManager.isVisible(50, 85)) {
                final int delta3 = GuiLayerManager.getScrollDelta(50, 85);
                if (GuiLayerManager.isScrolling(50, 85)) {
                    MenuItem.onScrollActive();
                }else {
                    MenuItem.onScrollIdle();
                    if (delta3 != 0) {
                        GuiLayerManager.resetScroll(50, 85);
                        if (!GameState.hasFlag(12)) {
                            GuiLayerManager.pendingHint = 12;
                        }
                        final int cursorRow = SaveData.cursorRow;
                        SaveData.cursorRow = cursorRow + delta3;
                        // The cursor has two rows, and its value doubles as the scroll position
                        // with limit 1.
                        SaveData.cursorRow = GameState.clamp(SaveData.cursorRow, 0, 1);
                    }
                }
                GameState.scrollPosition = SaveData.cursorRow;
                GameState.scrollLimit = 1;
            }else if (GuiLayerManager.isVisible(50, 84)) {
                final int delta4 = GuiLayerManager.getScrollDelta(50, 84);
                if (GuiLayerManager.isScrolling(50, 84)) {
                    MenuItem.onScrollActive();
                }else {
                    MenuItem.onScrollIdle();
                    if (delta4 != 0) {
                        GuiLayerManager.resetScroll(50, 84);
                        final int position = GameState.scrollPosition + delta4;
                        GameState.scrollPosition = position;
                        // The upper bound is never below 0, so a list no longer than the visible
                        // rows stays at position 0.
                        GameState.scrollPosition = GameState.clamp(position, 0, MathUtil.max(0, getPlayerCount() - Clock.visibleRows));
                    }
                }
            }
            if (GameState.scrollPosition != 0) {
                final int position2 = GameState.scrollPosition;
                final int limit = GameState.scrollLimit;
            }
        }
        if (numEventType == 2) {
            if (!GuiLayerManager.isVisible(50, 14)) {
                GuiLayerManager.setVisible(50, 14, true);
            }
            GuiLayerManager.drawLayer(50);
            applyTransform(50, 13, 0, ScreenInfo.topOffset + 70);
            GuiLayerManager.setText(getLocalizedString(0), 50, 16);
            GuiLayerManager.setText(new StringBuffer().append(SaveData.budgetValue.getValue()).toString(), 50, 17);
            GuiLayerManager.setText(getDivisionName(), 50, 19);
            GuiLayerManager.drawList(50, 86);
            GuiLayerManager.drawListBar(50, 86);
            GuiLayerManager.drawListArrows(50, 86);
            // Clipping goes back to the full screen, so the elements and tab drawn next are not
            // limited to the list area.
            Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
            GuiLayerManager.applyElementWithFlag(50, 79, 0, 0, true);
            GuiLayerManager.applyElementWithFlag(50, 80, 0, 0, true);
            if (SaveData.pressCount == 0) {
                drawMainTab();
            }else {
                drawSideTab();
            }
        }
    }

    /**
     * Uses the same event codes as onScreenEvent, on layer 12.
     */
    public static void onHudEvent(final int n) {
        if (n == 0) {
            GuiLayerManager.loadLayer(12);
            GuiLayerManager.initLayer(12);
            GuiLayerManager.setVisible(12, 7, false);
            GuiLayerManager.setProperty(12, 3, 6, 362);
            GuiLayerManager.setProperty(12, 6, 8, 3246);
        }
        if (n == 1) {
            GuiLayerManager.updateLayer(12, GameState.frameDelta);
            if (Clock2.getKeyPressed() == 19) {
                GameState.openPrompt(356);
            }
            // Refreshing is skipped only while the HUD is active and every record is empty.
            if (!GameState.hudActive || !allRecordsEmpty()) {
                refreshRecords();
                refreshHud();
            }
        }
        if (n == 2) {
            GuiLayerManager.drawLayer(12);
        }
    }

    private static int getSlotRecordIndex(final int n) {
        final int slotType = getSlotType(n);
        return getBranch(n, slotType);
    }

    /**
     * There is no bounds check, so n must be a valid index into pairIds.
     */
    public static int getTableValue(final int n) {
        return IdTables.pairIds[n];
    }

    public static void beginStep(final int n) {
        GameState.resetRound();
        GameState.roundRunning = false;
        final int n2 = 10;
        // Difficulty comes from row 10 of skillLevels, indexed by the active slot.
        GameState.difficultyLevel = SaveData.skillLevels[n2][SaveData.activeSlot.getValue()];
        GameState.stepIndex = 0;
        // Only 0 and 1 change the auto-mode flags. Other values leave them as they were.
        switch (n) {
            case 0: {
                GameState.autoMode = false;
                GameState.autoModeLocked = false;
                break;
            }
            case 1: {
                GameState.autoMode = true;
                GameState.autoModeLocked = true;
                break;
            }
        }
    }

    public static boolean isEvenCost(final int n) {
        return getSlotCost(n) % 2 == 0;
    }

    private static int getSlotCost(final int n) {
        final int slotType = getSlotType(n);
        return countSlot(n, slotType);
    }

    public static int getSlotType(final int n) {
        // Valid slot indices match the 92 columns of slotTable. Anything inRange rejects gives -1.
        return SettingsStore.inRange(n, 0, 91) ? SaveData.slotTable[1][n] : -1;
    }

    public static boolean isSlotFlagged(final int n) {
        // The modulo folds indices into 0..91, but a negative n leaves a negative remainder and
        // throws.
        return SaveData.slotTable[2][n % 92] == 2;
    }

    public static boolean isSlotUnlocked(final int n) {
        final int slotType = getSlotType(n);
        // A type of -1 short-circuits before enabledFlags is indexed.
        return slotType != -1 && SaveData.enabledFlags[slotType];
    }

    private static int countSlotsOfType(final int n) {
        int count = 0;
        // Counts matches across all 92 columns of row 1.
        for (int i = 0; i < 92; ++i) {
            if (SaveData.slotTable[1][i] == n) {
                ++count;
            }
        }
        return count;
    }

    private static void loadSlotId(final int n) {
        JSONObject jsonObject;
        // Record indices of 19 or more fall outside jsonCache, so an empty record is built
        // instead. If getInt fails, selectedRecordId keeps its old value and applySelection still
        // runs.
        if (getSlotRecordIndex(n) >= 19) {
            jsonObject = createEmptyJson(getSlotRecordIndex(n), -1);
        }else {
            jsonObject = SaveData.jsonCache[getSlotRecordIndex(n)];
        }
        try {
            GameState.selectedRecordId = (short) jsonObject.getInt("id");
        }
        catch (Exception ex) {}
        GameState.applySelection();
    }

    // each record is 66 bytes holding two length-prefixed strings of 33 bytes each
    public static String readStringSlot(final int n) {
        String decodeGbkText = null;
        // Each record is 66 bytes starting at offset 139, and this is its first length byte. For n
        // = 2 the length sits at 271 and the text starts at 272. A zero or negative length yields
        // a single space, and the signed byte caps a length at 127.
        final byte length = SaveData.flags[n * 66 + 67 + 72 + 0];
        if (length <= 0) {
            decodeGbkText = " ";
        }else {
            final byte[] buf = new byte[length];
            System.arraycopy(SaveData.flags, n * 66 + 67 + 72 + 1, buf, 0, buf.length);
            decodeGbkText = decodeGbkText(buf);
        }
        return decodeGbkText;
    }

    public static String readStringSlotAlt(final int n) {
        String decodeGbkText = null;
        // The second string starts 33 bytes into the record. For n = 2 its length byte is at 304.
        final byte length = SaveData.flags[n * 66 + 67 + 72 + 33 + 0];
        if (length <= 0) {
            decodeGbkText = " ";
        }else {
            final byte[] buf = new byte[length];
            System.arraycopy(SaveData.flags, n * 66 + 67 + 72+33 + 1, buf, 0, buf.length);
            decodeGbkText = decodeGbkText(buf);
        }
        return decodeGbkText;
    }

    public static void onInventoryEvent(int n) {
        if (n == 0) {
            GuiLayerManager.loadLayer(122);
            GuiLayerManager.initLayer(122);
            for (int element = 5; element <= 56; ++element) {
                if (element != 5 && element != 21 && element != 37) {
                    GuiLayerManager.setVisible(GuiLayerManager.currentLayer, element, false);
                }
            }
            // Slot 0 gets two choices and any other slot gets three. candidateSlots holds one more
            // than slotCount.
            if (SaveData.activeSlot.getValue() == 0) {
                SaveData.slotCount = 2;
            }else {
                SaveData.slotCount = 3;
            }
            GameState.loadSelection();
            // The state change is requested, but the rest of setup still runs.
            if (GameState.selectedType < 0) {
                GameState.changeState(39);
            }
            SaveData.slotData = new int[SaveData.slotCount];
            SaveData.slotTypes = new int[SaveData.slotCount];
            SaveData.candidateSlots = new int[SaveData.slotCount + 1];
            SaveData.slotPrices = new int[SaveData.slotCount];
            assignSlotChoices();
            // each slot owns a block of 16 elements
            for (int i = 0; i < SaveData.slotCount; ++i) {
                // For slot 1 this shows elements 22 to 36, except 25, 29 and 30.
                for (int element = (i << 4) + 6; element <= (i << 4) + 20; ++element) {
                    if (element != (i << 4) + 9 && element != (i << 4) + 13 && element != (i << 4) + 14) {
                        GuiLayerManager.setVisible(122, element, true);
                    }
                }
            }
            for (int j = 0; j < SaveData.slotCount; ++j) {
                // The encode-then-decode round trip turns a slot type 0..10 into 832..842.
                GuiLayerManager.setProperty(122, (j << 4) + 8, 6, decodeSlotCode(encodeSlotCode(SaveData.slotTypes[j])));
            }
        }
        if (n == 3) {
            GameState.currentState = GameState.previousState;
        }
        if (n == 1) {
            GuiLayerManager.updateLayer(122, GameState.frameDelta);
            if (GameState.arrowsVisible) {
                GuiLayerManager.setVisible(122, 55, true);
                GuiLayerManager.setVisible(122, 56, true);
            }else {
                GuiLayerManager.setVisible(122, 55, false);
                GuiLayerManager.setVisible(122, 56, false);
            }
            final int key = Clock2.getKeyPressed();
            if (key == 18 || key == 5 || key == 11) {
                if (GameState.pressedElement.elementId == 56) {
                    // Element 56 clears the first column of all three choice slots so the choices
                    // are assigned again.
                    for (int k = 0; k < 3; ++k) {
                        GameState.choiceSlots[k][0] = -1;
                    }
                    assignSlotChoices();
                }
                for (int l = 0; l < SaveData.slotCount; ++l) {
                    // Elements 16*l+19 and 16*l+17 are the select and detail buttons of slot l.
                    if (GameState.pressedElement.elementId == (l << 4) + 19) {
                        GameState.selectedValue = SaveData.slotData[l];
                        GameState.selectedType = (byte) SaveData.slotTypes[l];
                        GameState.applySelection();
                        SettingsStore.selectionChanged = true;
                        if (GameState.isTrackingEnabled()) {
                            GameState.trackEvent("322083");
                            GameState.trackEvent("258071");
                        }
                        GameState.changeState(149);
                    }else if (GameState.pressedElement.elementId == (l << 4) + 17) {
                        SaveData.selectedSlot = l;
                        GameState.showDialog(GameState.createDialog(155, (JSONObject) null), false);
                    }
                }
                if (GameState.pressedElement != null) {
                    GuiLayerManager.setElementState(GuiLayerManager.currentLayer, GameState.pressedElement.elementId, 0);
                }
            }else if (key == 19) {
                GameState.openPrompt(356);
                // Returning here skips the label refresh for this frame.
                return;
            }
            for (int slot = 0; slot < SaveData.slotCount; ++slot) {
                GuiLayerManager.setProperty(122, (slot << 4) + 8, 6, decodeSlotCode(encodeSlotCode(SaveData.slotTypes[slot])));
            }
            // Elements 53 and 54 fill the space of the missing third slot.
            if (SaveData.slotCount < 3) {
                GuiLayerManager.setVisible(122, 53, true);
                GuiLayerManager.setVisible(122, 54, true);
            }
        }
        if (n == 2) {
            GuiLayerManager.drawLayer(122);
            for (int slot = 0; slot < SaveData.slotCount; ++slot) {
                GuiLayerManager.setText(GameState.getText(encodeSlotCode(SaveData.slotTypes[slot])), 122, (slot << 4) + 9);
                // The parameter n is reused here as a text id. Stat 16 values 0..2 pick texts
                // 3508..3510, and any other value picks 0.
                switch (GameState.getStat(SaveData.slotData[slot], 16)) {
                    case 0: {
                        n = 3508;
                        break;
                    }
                    case 1: {
                        n = 3509;
                        break;
                    }
                    case 2: {
                        n = 3510;
                        break;
                    }
                    default:{
                        n = 0;
                    }
                }
                GuiLayerManager.setText(GameState.getText(n), 122, (slot << 4) + 14);
                GuiLayerManager.setText(GameState.formatNumber(GameState.getPrice(SaveData.slotPrices[slot])), 122, (slot << 4) + 13);
            }
        }
    }

    /**
     * Codes 3562..3572 map to 832..842. Any other code gives 832.
     */
    public static int decodeSlotCode(final int n) {
        int result = 832;
        for (int i = 0; i < 11; ++i) {
            if (n == i + 3562) {
                result = i + 832;
                break;
            }
        }
        return result;
    }

    /**
     * Types 0..10 map to 3562..3572. Anything else maps to 3562, so it shows the same as type 0.
     */
    public static int encodeSlotCode(final int n) {
        int result = 3562;
        for (int i = 0; i < 11; ++i) {
            if (n == i) {
                result = i + 3562;
                break;
            }
        }
        return result;
    }

    /**
     * Stats are read in pairs (0,1) through (14,15). An odd stat counts only when its even partner
     * is positive. For example, stat0=1, stat1=5, stat2=0, stat3=9 gives 5.
     */
    private static int getSlotWeight(final int n) {
        int weight = 0;
        for (int i = 0; i < 15; i += 2) {
            if (GameState.getStat(n, i) > 0) {
                weight += GameState.getStat(n, i + 1);
            }
        }
        return weight;
    }

    static void buildEntryIndex(final int n) {
        SaveData.entryIndexCount = 0;
        // The array is sized by countActiveSlots(n), which must be at least the number of positive
        // even stats. entryIndexCount ends up as the number of entries filled.
        SaveData.entryIndex = new int[countActiveSlots(n)];
        for (int i = 0; i < 15; i += 2) {
            if (GameState.getStat(n, i) > 0) {
                SaveData.entryIndex[SaveData.entryIndexCount] = i;
                ++SaveData.entryIndexCount;
            }
        }
    }
}
