/*
 * Runs a three-step search filter on layout 130 and fills ByteFlags' result list. Phase 0 enables
 * up to three of 14 toggles, phase 1 sets a low and a high slider value, and phase 2 sets altMode
 * and runs the search, which scans slots 105 to 296 and keeps records whose flags match an enabled
 * toggle, whose value lies within the sliders plus 45 and, in altMode, whose scaled score the
 * coins exceed. onUpdate handles input and then rebuilds the phase's visibility, and onRender
 * draws what that phase needs. Both read phase, which changes only through items 101 and 106.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class TeamFormationScreen extends SceneNode implements LayoutConstants, RangeTables {

    /**
     * Static, so it is shared by all instances and cleared on each load; index k is toggled by
     * items 37+2k and 38+2k, e.g. 41 and 42 both toggle index 2.
     */
    private static boolean[] slotEnabled = new boolean[14];
    /**
     * Holds 0, 1 or 2: load resets it, item 101 raises it while below 2, and item 106 lowers it
     * and is visible only outside phase 0.
     */
    private int phase;

    /**
     * Slider values, displayed and compared as value + 45; the Selected copies outlive load, which
     * restores the sliders from them, and the Prev copies hold the value last committed by items
     * 78 and 91.
     */
    private int lowValue = 0;
    private int highValue = 0;
    private int lowSelected = 0;
    private int highSelected = 0;
    private int lowPrev = 0;
    private int highPrev = 0;
    /**
     * Text shown in item 95 while showError holds: 3515 for no toggles, 3612 for a span above 5,
     * 3613 for high below low.
     */
    private int errorCode;
    private boolean showError = false;
    /**
     * Flipped by item 99; when set, the search keeps only records the coins can cover.
     */
    private boolean altMode = false;

    public TeamFormationScreen() {
        super.startSequence(130, 0);
    }

    /**
     * Item 98's entries 6, 8 and 10 all get 72 when altMode is set and 71 otherwise.
     */
    private void updateModeLights(int itemId) {
        currentSequence.setItemPosition(98, 6, altMode ? 72 : 71);
        currentSequence.setItemPosition(98, 8, altMode ? 72 : 71);
        currentSequence.setItemPosition(98, 10, !altMode ? 71 : 72);
    }

    private static int countEnabledSlots() {
        int count = 0;
        for (int k = 0; k < 14; k++) {
            if (slotEnabled[k])
                count++;
        }
        return count;
    }

    private void updateButtonLights() {
        currentSequence.setItemVisible(106, phase != 0);
        currentSequence.setItemVisible(108, phase == 0);
    }

    @Override
    public final void load() {
        super.load();
        // Step element 2 * phase + 2 gets 885 while its phase is active; here phase 0 marks
        // element 2.
        phase = 0;
        WidgetUtil.setElementValueAt(130, 2, 6, 885);
        for (int id = 8; id <= 63; id++) {
            currentSequence.setItemVisible(id, true);
        }
        lowValue = lowSelected;
        highValue = highSelected;
        // A new visit starts with no toggles, so pressing 101 in phase 0 reports 3515 until one is
        // enabled.
        for (int k = 0; k < 14; k++) {
            slotEnabled[k] = false;
        }
        updateModeLights(98);
        updateButtonLights();
        SettingsStore.setScreenFlag(78, 91);
    }

    @Override
    public final void onUpdate() {
        // Sliders are polled before the state check, so their values change even on frames with no
        // action; a changed value is committed to both copies at once.
        if (phase == 1) {
            int newLow = SettingsStore.pickValue(130, 79, 76, 0, 54, lowValue, false);
            if (newLow != lowValue) {
                lowValue = newLow;
                lowPrev = lowValue;
                lowSelected = lowPrev;
            }
            // An unflagged element with a non-zero counter has its counter reset and plays sound
            // 12, so each such count gives one sound.
            if (!WidgetUtil.isElementFlagged(130, 79) && WidgetUtil.getElementCounter(130, 79) != 0) {
                WidgetUtil.resetElementCounter(130, 79);
                GameState.playSound(12);
            }
            int newHigh = SettingsStore.pickValue(130, 92, 89, 0, 54, highValue, false);
            if (newHigh != highValue) {
                highValue = newHigh;
                highPrev = highValue;
                highSelected = highPrev;
            }
            if (!WidgetUtil.isElementFlagged(130, 92) && WidgetUtil.getElementCounter(130, 92) != 0) {
                WidgetUtil.resetElementCounter(130, 92);
                GameState.playSound(12);
            }
        }

        int state = SettingsStore.mapState(Clock2.getState());
        if (state == 18 || state == 5 || state == 11) {
            InputEvent item = currentSequence.focused;
            // The error is cleared on every accepting frame and set again by a failed check; with
            // nothing focused the return also skips the visibility rebuild below.
            showError = false;
            if (item == null)
                return;
            // The buttons are told apart by their element ids (the first commit's actionId here: 37
            // to 106 are elements of layout 130, more ids than the GUI's 14 action slots carry).
            if (item.id == 101) {
                // In phase 1 the span may be at most 5 and high may not be below low, e.g. low 10
                // and high 16 fails with 3612, while 10 and 15 passes.
                if (phase < 2) {
                    if (phase == 0) {
                        if (countEnabledSlots() <= 0) {
                            errorCode = 3515;
                            showError = true;
                        }
                    } else if (phase == 1) {
                        if (highValue > lowValue && highValue - lowValue > 5) {
                            errorCode = 3612;
                            showError = true;
                        } else if (highValue < lowValue) {
                            errorCode = 3613;
                            showError = true;
                        } else {
                            showError = false;
                        }
                    }
                    if (!showError) {
                        phase++;
                        GameState.playSound(12);
                    } else {
                        GameState.playSound(42);
                    }
                } else if (phase == 2) {
                    ByteFlags.savedCount = 0;
                    boolean accepted = false;
                    for (int slot = 105; slot < 297; slot++) {
                        int count = GameState.countSlots(slot);
                        for (int idx = 0; idx < count; idx++) {
                            int slotId = GameState.getSlotId(slot, idx);
                            // E.g. slot id 3 gives (3 - 1) * 32 + 99234 = 99298.
                            int offset = (slotId - 1) * 32 + 99227 + 7;
                            byte[] raw = GameState.readRecord(new byte[105], offset, idx);
                            byte[] rec = GameState.decodeRecord(raw, raw[34]);
                            int flags = SaveData.readSeasonScore(rec);
                            boolean typeMatch = false;
                            // the record matches if any enabled slot's position bit is set
                            for (int bit = 0; bit < 14; bit++) {
                                if (!slotEnabled[bit])
                                    continue;
                                int posBit;
                                switch (bit) {
                                case 0:
                                    posBit = 0;
                                    break;
                                case 1:
                                    posBit = 10;
                                    break;
                                case 2:
                                    posBit = 12;
                                    break;
                                case 3:
                                    posBit = 11;
                                    break;
                                case 4:
                                    posBit = 14;
                                    break;
                                case 5:
                                    posBit = 13;
                                    break;
                                case 6:
                                    posBit = 7;
                                    break;
                                case 7:
                                    posBit = 6;
                                    break;
                                case 8:
                                    posBit = 5;
                                    break;
                                case 9:
                                    posBit = 4;
                                    break;
                                case 10:
                                    posBit = 1;
                                    break;
                                case 11:
                                    posBit = 3;
                                    break;
                                case 12:
                                    posBit = 2;
                                    break;
                                case 13:
                                    posBit = 8;
                                    break;
                                default:
                                    posBit = 8;
                                    break;
                                }
                                // Bits are counted from the top of a 15-bit field: posBit 0 tests
                                // 0x4000 and posBit 14 tests 1; as no toggle maps to posBit 9, bit
                                // 5 is never tested.
                                if ((flags & 1 << 14 - posBit) != 0) {
                                    typeMatch = true;
                                    break;
                                }
                            }
                            if (typeMatch) {
                                int level = SaveData.computeValue(rec, -1);
                                // Inclusive and shifted by 45, e.g. sliders 10 and 15 accept
                                // values 55 to 60.
                                if (level >= lowValue + 45 && level <= highValue + 45) {
                                    int power = SaveData.computeScore(rec);
                                    // Integer 140% of the score, scaled by 10000: a score of 250
                                    // gives 350, so altMode needs more than 3500000 coins.
                                    int maxCost = power * 140 / 100;
                                    if (CurrencyStore.getCoins() > maxCost * 10000 || !altMode) {
                                        if (ByteFlags.savedCount < 50) {
                                            // Entries are 171 bytes: 105 record bytes, then 66
                                            // name bytes at +105, e.g. entry 2 starts at 342 with
                                            // its name at 447; savedIndex keeps each entry's slot
                                            // and index.
                                            int roff = ByteFlags.savedCount * 171;
                                            System.arraycopy(rec, 0, ByteFlags.savedData, roff, 105);
                                            String name = GameState.getSlotValue(slot, idx);
                                            byte[] nameRecord = SaveData.encodeName(name);
                                            StringBuffer sb = new StringBuffer();
                                            sb.append("name    ").append(GameState.getSlotValue(slot, idx));
                                            int noff = ByteFlags.savedCount * 171 + 105;
                                            System.arraycopy(nameRecord, 0, ByteFlags.savedData, noff, 66);
                                            ByteFlags.savedIndex[ByteFlags.savedCount][0] = slot;
                                            ByteFlags.savedIndex[ByteFlags.savedCount][1] = idx;
                                            ByteFlags.savedCount++;
                                            accepted = true;
                                        } else {
                                            // With 50 stored, every later match comes here, so
                                            // once the list overflows accepted stays false for the
                                            // rest of the scan; the break ends only this slot's
                                            // entries.
                                            accepted = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Matches without overflow call commitSave(0) and finish; an overflow discards
                    // all matches and shows 3636; no match shows 3635. Both failures queue command
                    // 42 and stay in phase 2.
                    if (ByteFlags.savedCount > 0 && accepted) {
                        GameState.selectionResult = 0;
                        ByteFlags.commitSave(0);
                        putBooleanAttribute("finish", true);
                        GameState.playSound(12);
                    } else if (ByteFlags.savedCount > 0 && !accepted) {
                        GameState.selectionResult = 0;
                        ByteFlags.savedCount = 0;
                        GameState.showMessage(3636, true);
                        WidgetUtil.pendingCommand = 42;
                    } else {
                        GameState.selectionResult = 0;
                        GameState.showMessage(3635, true);
                        WidgetUtil.pendingCommand = 42;
                    }
                }
            } else if (item.id == 106) {
                // The current step element, e.g. 4 in phase 1, gets 884 in place of 885 before the
                // phase drops.
                WidgetUtil.setElementValueAt(130, (phase << 1) + 2, 6, 884);
                phase--;
                GameState.playSound(12);
            } else if (item.id == 78) {
                if (lowPrev != lowValue) {
                    lowPrev = lowValue;
                    lowSelected = lowPrev;
                    WidgetUtil.pendingCommand = 12;
                }
                showError = false;
            } else if (item.id == 91) {
                if (highPrev != highValue) {
                    highPrev = highValue;
                    highSelected = highPrev;
                    WidgetUtil.pendingCommand = 12;
                }
                showError = false;
            } else if (item.id == 99) {
                altMode = !altMode;
                updateModeLights(98);
            }
            // Runs after the if-chain for any focused item; enabling is refused once three are on
            // while disabling always works, e.g. with three on, an off toggle stays off.
            for (int id = 37; id <= 63; id++) {
                if (item.id == id) {
                    if (!slotEnabled[(id - 37) / 2]) {
                        if (countEnabledSlots() < 3) {
                            slotEnabled[(id - 37) / 2] = !slotEnabled[(id - 37) / 2];
                        }
                    } else {
                        slotEnabled[(id - 37) / 2] = !slotEnabled[(id - 37) / 2];
                    }
                    showError = false;
                }
            }
        } else if (state == 19) {
            putBooleanAttribute("finish", true);
        }

        // Visibility is rebuilt from scratch each frame: items 8 to 99, 102 and 95 are hidden,
        // then only the phase's items are shown again.
        for (int id = 8; id <= 99; id++) {
            currentSequence.setItemVisible(id, false);
        }
        currentSequence.setItemVisible(102, false);
        currentSequence.setItemVisible(95, false);

        if (phase == 0) {
            WidgetUtil.setElementValueAt(130, 2, 6, 885);
            for (int id = 8; id <= 63; id++) {
                currentSequence.setItemVisible(id, true);
            }
            // The even ids 36 to 62 stay hidden; onRender draws each toggle's sprite at its even
            // companion's fields 2 and 3.
            for (int id = 36; id <= 62; id += 2) {
                currentSequence.setItemVisible(id, false);
            }
        } else if (phase == 1) {
            WidgetUtil.setElementValueAt(130, 4, 6, 885);
            for (int id = 67; id <= 92; id++) {
                // Items 77 and 90 are moved by onRender and 70 and 83 are passed to
                // pickScaledValue, so these four stay hidden.
                if (id == 77 || id == 90 || id == 70 || id == 83)
                    continue;
                currentSequence.setItemVisible(id, true);
            }
        } else {
            WidgetUtil.setElementValueAt(130, 6, 6, 885);
            for (int id = 96; id <= 99; id++) {
                currentSequence.setItemVisible(id, true);
            }
        }
        updateButtonLights();
    }

    @Override
    public final void onRender() {
        SettingsStore.bindCanvas(130, currentSequence);
        if (phase == 0) {
            // The step is field 2 of element 65 minus 64 and field 3 of 66 minus 64; enabled
            // toggle k moves widget 64 by k % 7 steps of one and k / 7 of the other, e.g. k = 9
            // gives 2 and 1.
            int stepX = WidgetUtil.getElementShort(130, 65, 2) - WidgetUtil.getElementShort(130, 64, 2);
            int stepY = WidgetUtil.getElementShort(130, 66, 3) - WidgetUtil.getElementShort(130, 64, 3);
            for (int k = 0; k < 14; k++) {
                if (slotEnabled[k]) {
                    WidgetUtil.moveWidget(130, 64, k % 7 * stepX, k / 7 * stepY);
                }
            }
            WidgetUtil.drawLabelDefault(GameState.getString(29), 130, 102);
            for (int buttonId = 37; buttonId <= 63; buttonId += 2) {
                short x = WidgetUtil.getElementShort(130, buttonId - 1, 2);
                short y = WidgetUtil.getElementShort(130, buttonId - 1, 3);
                // Sprite 895 marks an enabled toggle, 894 one that can still be enabled, 896 one
                // blocked by the cap of three.
                if (slotEnabled[(buttonId - 37) / 2]) {
                    WidgetUtil.imageSets[2].drawSprite(895, x, y);
                } else if (countEnabledSlots() < 3) {
                    WidgetUtil.imageSets[2].drawSprite(894, x, y);
                } else {
                    WidgetUtil.imageSets[2].drawSprite(896, x, y);
                }
            }
            if (showError)
                currentSequence.setTextStyled(GameState.getString(errorCode), 95, 0, 0);
        } else if (phase == 1) {
            WidgetUtil.drawLabelDefault(GameState.getString(29), 130, 102);
            int lowPos = SettingsStore.pickScaledValue(130, 79, 76, 70, 54, lowValue, false, false);
            // Items 77 and 90 move by their scaled position plus touchShift, and each label shows
            // value + 45.
            currentSequence.moveItemBy(77, lowPos + ScreenConstants.touchShift, 0);
            WidgetUtil.drawLabelDefault(new StringBuffer().append(lowValue + 45).toString(), 130, 93);
            int highPos = SettingsStore.pickScaledValue(130, 92, 89, 83, 54, highValue, false, false);
            currentSequence.moveItemBy(90, highPos + ScreenConstants.touchShift, 0);
            WidgetUtil.drawLabelDefault(new StringBuffer().append(highValue + 45).toString(), 130, 94);
            if (showError)
                currentSequence.setTextStyled(GameState.getString(errorCode), 95, 0, 0);
        } else {
            WidgetUtil.drawLabelDefault(GameState.getString(3543), 130, 102);
        }
    }
}
