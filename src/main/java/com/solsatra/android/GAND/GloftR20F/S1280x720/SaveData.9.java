package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Holds the shared static state for the dial screen (layout 25) and the code screen (layout 26).
 * Both screens use the same scroll and drag fields, so each one's slide 0 resets them before use.
 */
public final class SaveData implements Callback, Listener, Hittable,
        Resettable, Marker, Constants, Resources, Drawable, Tables {
    private static int dragStartPos;
    private static int animPhase;
    private static int animStep;
    private static int animCounter;
    private static boolean dragging;
    private static int activeCount2;
    private static byte dial0;
    private static byte dial1;
    private static byte dial2;
    private static byte dial3;
    private static byte dial4;
    private static int gameMode;
    private static byte[] code;
    private static int[] pinValues;
    /**
     * Drag and scroll state; see the slide 1 switch for the values.
     */
    private static int pinIndex;
    private static int pinLimit;
    private static int[] savedDials;
    private static int[] savedCode;
    private static int lastSlot;

    // Dial screen on layout 25; slide 0 initialises, 1 updates, 2 draws, 3 sets the transition
    public static void runLevel25(int slide) {
        if (slide == 0) {
            resetTouch();
            resetButtons();
            Controls.scrollY = 0;
            pinIndex = 0;
            WidgetUtil.load(25);
            WidgetUtil.reset(25);
            for (int id = 0; id < 132; id++) {
                if (id >= 81 && id <= 90 || id >= 102 && id <= 110 || id >= 122 && id <= 130) {
                    WidgetUtil.setDimmed(25, id, false);
                }
            }
            // scrollY is kept in [animStep, 0], so animStep is the lowest scroll position. It is
            // the negated property 6 of item 134.
            animStep = -WidgetUtil.getProperty(25, 134, 6);
            dragging = false;
            // Quarter of the scroll range, used as the drag distance that commits a move. Example:
            // animStep = -400 gives 100.
            activeCount2 = -animStep / 4;
            dragStartPos = 0;
            animPhase = 0;
            animCounter = 0;

            // Snapshot taken on entry. Button 19 compares against it to decide between popup 47
            // and leaving directly.
            savedDials[0] = dial0;
            savedDials[1] = dial1;
            savedDials[2] = dial2;
            savedDials[3] = dial3;
            savedDials[4] = dial4;
        }
        if (slide == 3) {
            Controls.transition = Controls.defaultTransition;
        }
        if (slide == 1) {
            WidgetUtil.update(25, Controls.frameTime);
            // pinIndex states: 0 idle, 1 dragging, 2 stepping scrollY down by pinLimit toward
            // animStep, 3 stepping up toward 0, 4 settled. Either bound clamps and moves to 4.
            // State 4 stops the scroll, sets animCounter to 0 at the top or 1 otherwise, refreshes
            // the highlights and returns to 0.
            switch (pinIndex) {
                case 2:
                    Controls.scrollY -= pinLimit;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                        pinIndex = 4;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 3:
                    Controls.scrollY += pinLimit;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                        pinIndex = 4;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 4:
                    MenuItem.stopScroll();
                    if (Controls.scrollY == 0) {
                        animCounter = 0;
                    } else {
                        animCounter = 1;
                    }
                    updateLeftKeyHighlights();
                    pinIndex = 0;
                    break;
                default:
                    break;
            }
            // Touches are ignored while an automatic scroll (state 2 or 3) is running, until state
            // 4 settles it.
            if (WidgetUtil.isTouched(25, 134) && pinIndex < 2) {
                if (!dragging) {
                    int worldX = Controls.touchY;
                    int worldY = Controls.scrollY;
                    dragStartPos = worldY;
                    dragging = true;
                }
                pinIndex = 1;
                if ((gameMode != 0) && (Controls.touchY != 0)) {
                    // gameMode holds the touchY of the previous drag frame. It is 0 when no drag
                    // is in progress, so the first touched frame moves nothing.
                    int currentTouchX = gameMode;
                    int touchDelta = currentTouchX - Controls.touchY;
                    Controls.scrollY -= touchDelta;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                    }
                }
                MenuItem.startScroll();
                shiftRecentSelections();
                if ((Controls.touchY != 0) && (Controls.touchY != Integer.MAX_VALUE)) {
                    gameMode = Controls.touchY;
                }
                animPhase = Controls.scrollY;
            } else {
                if (dragging) {
                    dragging = false;
                    if (pinIndex == 1) {
                        // a swipe counts only when all three samples are set, move one way and span at least 15
                        boolean allSet = true;
                        for (int j = 0; j < 3; j++) {
                            if (pinValues[j] == -1) {
                                allSet = false;
                                break;
                            }
                        }
                        int swipe = 0;
                        // A product of two consecutive differences that is >= 0 means the samples
                        // never reverse direction. Falling samples give 3 and rising ones give 2.
                        if (allSet && (pinValues[1] - pinValues[0])
                                * (pinValues[2] - pinValues[1]) >= 0) {
                            if (pinValues[0] > pinValues[2]) {
                                if (pinValues[0] - pinValues[2] >= 15) {
                                    swipe = 3;
                                }
                            } else if (pinValues[2] - pinValues[0] >= 15) {
                                swipe = 2;
                            }
                        }
                        pinIndex = swipe;
                    }
                    // With no swipe, the drag distance decides. Beyond a quarter of the range, the
                    // move completes in the drag's direction: 3 heads to 0 and 2 heads to
                    // animStep. A shorter drag snaps back the other way. With a range of 400 and a
                    // threshold of 100, a drag of -60 gets 3 and returns to 0. A drag of -150 gets
                    // 2 and goes on to animStep.
                    if (pinIndex == 0) {
                        if (animPhase - dragStartPos > activeCount2) {
                            pinIndex = 3;
                        } else if (animPhase - dragStartPos < -activeCount2) {
                            pinIndex = 2;
                        } else if (animPhase - dragStartPos < 0) {
                            pinIndex = 3;
                        } else if (animPhase - dragStartPos > 0) {
                            pinIndex = 2;
                        } else if (animPhase - dragStartPos == 0) {
                            MenuItem.stopScroll();
                            updateLeftKeyHighlights();
                        }
                    } else if (pinIndex != 0) {
                        MenuItem.startScroll();
                    }
                    // Clears the samples so the next swipe needs three fresh values.
                    for (int k = 0; k < 3; k++) {
                        pinValues[k] = -1;
                    }
                }
                gameMode = 0;
                animPhase = 0;
                dragStartPos = 0;
            }
            if ((Controls.popupData != null) && Controls.popupData.has("pop_result")) {
                int popId = Controls.popupData.optInt("pop_id", -1);
                int result = Controls.popupData.optInt("pop_result", -1);
                if ((95 == popId) && (1 == result)) {
                    Controls.setState(83);
                }
                // Removing the result makes each popup answer act only once. Popup 95 answered
                // with 1 leaves to state 83.
                Controls.popupData.remove("pop_result");
                Controls.popupData.remove("pop_text_id");
            }
            int pressedButtonId = Clock.getPressedButton();
            if (pressedButtonId != 18 && pressedButtonId != 5 && pressedButtonId != 11) {
                if (pressedButtonId == 19) {
                    if (savedDials[0] != dial0 || savedDials[1] != dial1 || savedDials[2] != dial2
                            || savedDials[3] != dial3 || savedDials[4] != dial4) {
                        Controls.showPopup(47);
                    } else {
                        Controls.setState(83);
                    }
                }
            } else {
                int selectedDialTag = Controls.pressedItem.id;
                if (selectedDialTag >= 38 && selectedDialTag <= 47) {
                    dial3 = (byte) (selectedDialTag - 38);
                    for (int id = 38; id <= 47; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 59 && selectedDialTag <= 67) {
                    dial4 = (byte) (selectedDialTag - 59);
                    for (int id = 59; id <= 67; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                }
                if (selectedDialTag >= 81 && selectedDialTag <= 90) {
                    dial0 = (byte) (selectedDialTag - 81);
                    for (int id = 81; id <= 90; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 102 && selectedDialTag <= 110) {
                    dial1 = (byte) (selectedDialTag - 102);
                    for (int id = 102; id <= 110; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                } else if (selectedDialTag >= 122 && selectedDialTag <= 130) {
                    dial2 = (byte) (selectedDialTag - 122);
                    for (int id = 122; id <= 130; id++) {
                        if (id == selectedDialTag) {
                            WidgetUtil.setDimmed(25, id, false);
                        } else {
                            WidgetUtil.setDimmed(25, id, true);
                        }
                    }
                }
                if (selectedDialTag == 23) {
                    // The bounds follow the column sizes: ten options for dial3 and dial0, nine
                    // for dial1 and dial2. dial4 starts at 1, so this fill never picks 0 for it.
                    // dial2 is redrawn until it differs from dial1.
                    dial4 = (byte) Controls.randomInt(1, 8);
                    dial3 = (byte) Controls.randomInt(0, 9);
                    dial0 = (byte) Controls.randomInt(0, 9);
                    dial1 = (byte) Controls.randomInt(0, 8);
                    for (dial2 = (byte) Controls.randomInt(0, 8); dial2 == dial1; dial2 = (byte) Controls
                            .randomInt(0, 8)) {
                    }
                } else if (selectedDialTag == 138) {
                    // lastSlot is set before applyPendingAction runs: 0 for this screen and 1 for
                    // layout 26.
                    lastSlot = 0;
                    applyPendingAction();
                    Controls.setState(83);
                }
            }
            // Runs every update frame so the header items follow code. code[0..3] are written as
            // stored values plus offsets, while code[4..7] go through codeToDial first.
            WidgetUtil.setProperty(25, 13, 6, code[0]);
            WidgetUtil.setProperty(25, 12, 6, code[2] + 20);
            WidgetUtil.setProperty(25, 15, 6, codeToDial(code[4]) + 89);
            WidgetUtil.setProperty(25, 14, 6, codeToDial(code[6]) + 80);
            WidgetUtil.setProperty(25, 18, 6, code[1]);
            WidgetUtil.setProperty(25, 17, 6, code[3] + 20);
            WidgetUtil.setProperty(25, 20, 6, codeToDial(code[5]) + 89);
            WidgetUtil.setProperty(25, 19, 6, codeToDial(code[7]) + 80);
        }
        if (slide == 2) {
            for (int id = 0; id <= 24; id++) {
                WidgetUtil.drawItem(25, id, 0, 0);
            }
            WidgetUtil.drawBackground(25, 137, 0, 0);
            placeMarks(25, 11, dial0, dial1, dial2, dial3, dial4);
            WidgetUtil.clipToItem(25, 134);
            for (int id = 26; id <= 131; id++) {
                if (id >= 38 && id <= 47 || id >= 59 && id <= 67
                        || id >= 81 && id <= 90 || id >= 102 && id <= 110
                        || id >= 122 && id <= 130) {
                    // Property 3 is rebuilt from its base value each frame, so the scroll offset
                    // is never added twice.
                    WidgetUtil.setProperty(25, id, 3, WidgetUtil.getBaseProperty(25, id, 3)
                            + Controls.scrollY);
                }
                WidgetUtil.drawItem(25, id, 0, Controls.scrollY);
            }
            int dialX = 28;
            int dialY = Controls.scrollY;
            moveSprite(25, dialX, dial3, 48, dialY);
            dialX += 22;
            moveSprite(25, dialX, dial4, 68, dialY);
            dialX += 21;
            moveSprite(25, dialX, dial0, 91, dialY);
            dialX += 22;
            moveSprite(25, dialX, dial1, 111, dialY);
            dialX += 20;
            moveSprite(25, dialX, dial2, 131, dialY);
            // Clears the clip set by clipToItem so that the frame item and highlights draw over
            // the whole screen.
            Graphics.setScissor(0, 0, Controls.screenSize, Controls.screenSize);
            WidgetUtil.drawItem(25, 134, 0, 0);
            // At the lower bound only 133 is drawn, at 0 only 132, and in between both.
            if (Controls.scrollY == animStep) {
                WidgetUtil.drawHighlight(25, 133, 0, 0);
            } else if (Controls.scrollY == 0) {
                WidgetUtil.drawHighlight(25, 132, 0, 0);
            } else {
                WidgetUtil.drawHighlight(25, 133, 0, 0);
                WidgetUtil.drawHighlight(25, 132, 0, 0);
            }
            // Published on every draw so Controls sees the current lower scroll bound.
            Controls.minScrollY = animStep;
        }
    }

    // Code screen on layout 26; slide 0 initialises, 1 updates, 2 draws, 3 sets the transition
    public static void runLevel26(int slide) {
        if (slide == 0) {
            resetTouch();
            resetButtons();
            Controls.scrollY = 0;
            pinIndex = 0;
            WidgetUtil.load(26);
            WidgetUtil.reset(26);
            animCounter = 0;
            updateCodeHighlights();
            // The scroll range here is the offset of item 106 from item 188 on property 3. The
            // same [animStep, 0] clamp and quarter threshold apply.
            animStep = WidgetUtil.getProperty(26, 106, 3)
                    - WidgetUtil.getProperty(26, 188, 3);
            dragging = false;
            activeCount2 = -animStep / 4;
            dragStartPos = 0;
            animPhase = 0;
            for (int i = 0; i < 8; i++) {
                savedCode[i] = code[i];
            }
        }
        if (slide == 3) {
            Controls.transition = Controls.defaultTransition;
        }
        if (slide == 1) {
            WidgetUtil.update(26, Controls.frameTime);
            switch (pinIndex) {
                case 2:
                    Controls.scrollY -= pinLimit;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                        pinIndex = 4;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 3:
                    Controls.scrollY += pinLimit;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                        pinIndex = 4;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                        pinIndex = 4;
                    }
                    break;
                case 4:
                    MenuItem.stopScroll();
                    if (Controls.scrollY == 0) {
                        animCounter = 0;
                    } else {
                        animCounter = 1;
                    }
                    updateCodeHighlights();
                    pinIndex = 0;
                    break;
                default:
                    break;
            }
            if (WidgetUtil.isTouched(26, 189) && pinIndex < 2) {
                if (!dragging) {
                    int worldX = Controls.touchY;
                    int worldY = Controls.scrollY;
                    dragStartPos = worldY;
                    dragging = true;
                }
                pinIndex = 1;
                if ((gameMode != 0) && (Controls.touchY != 0)) {
                    int currentTouchX;
                    if (Controls.touchY != Integer.MAX_VALUE) {
                        currentTouchX = Controls.touchY;
                    } else {
                        currentTouchX = gameMode;
                    }
                    // touchDelta is the previous touch minus the current one, so the content
                    // follows the finger. From 300 to 280, touchDelta is 20 and scrollY drops by
                    // 20. A touchY of Integer.MAX_VALUE is treated as the previous value, which
                    // gives a delta of 0.
                    int touchDelta = gameMode - currentTouchX;
                    Controls.scrollY -= touchDelta;
                    if (Controls.scrollY <= animStep) {
                        Controls.scrollY = animStep;
                    } else if (Controls.scrollY > 0) {
                        Controls.scrollY = 0;
                    }
                }
                MenuItem.startScroll();
                shiftRecentSelections();
                if ((Controls.touchY != 0) && (Controls.touchY != Integer.MAX_VALUE)) {
                    gameMode = Controls.touchY;
                }
                animPhase = Controls.scrollY;
            } else {
                if (dragging) {
                    dragging = false;
                    // Scrolling is started before the decision, and the zero-displacement case
                    // stops it again.
                    MenuItem.startScroll();
                    if ((animPhase - dragStartPos > 0)
                            && (MathUtil.abs(animPhase - dragStartPos) > activeCount2)) {
                        pinIndex = 3;
                    } else if ((animPhase - dragStartPos < 0)
                            && (MathUtil.abs(animPhase - dragStartPos) > activeCount2)) {
                        pinIndex = 2;
                    } else if (animPhase - dragStartPos < 0) {
                        pinIndex = 3;
                    } else if (animPhase - dragStartPos > 0) {
                        pinIndex = 2;
                    } else if (animPhase - dragStartPos == 0) {
                        MenuItem.stopScroll();
                        updateCodeHighlights();
                    }
                }
                gameMode = 0;
                animPhase = 0;
                dragStartPos = 0;
                // Dimming is refreshed only at rest. At 0 the four visible columns show code[0],
                // code[2], code[4] and code[6]. At animStep they show code[1], code[3], code[5]
                // and code[7]. Every option except the current one is dimmed.
                if (Controls.scrollY == 0) {
                    for (int id = 37; id <= 45; id++) {
                        if (id - 37 == codeToDial(code[0])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 57; id <= 65; id++) {
                        if (id - 57 == codeToDial(code[2])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 77; id <= 85; id++) {
                        if (id - 77 == codeToDial(code[4])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 97; id <= 105; id++) {
                        if (id - 97 == codeToDial(code[6])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                } else if (Controls.scrollY == animStep) {
                    for (int id = 119; id <= 127; id++) {
                        if (id - 119 == codeToDial(code[1])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 139; id <= 147; id++) {
                        if (id - 139 == codeToDial(code[3])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 159; id <= 167; id++) {
                        if (id - 159 == codeToDial(code[5])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                    for (int id = 179; id <= 187; id++) {
                        if (id - 179 == codeToDial(code[7])) {
                            WidgetUtil.setDimmed(26, id, false);
                        } else {
                            WidgetUtil.setDimmed(26, id, true);
                        }
                    }
                }
            }
            if ((Controls.popupData != null) && Controls.popupData.has("pop_result")) {
                int popId = Controls.popupData.optInt("pop_id", -1);
                int result = Controls.popupData.optInt("pop_result", -1);
                if ((95 == popId) && (1 == result)) {
                    Controls.setState(83);
                }
                Controls.popupData.remove("pop_result");
                Controls.popupData.remove("pop_text_id");
            }
            // Buttons 18, 5 and 11 carry a pressed item whose id selects the action. Only 19 is
            // handled without one.
            int pressedButtonId = Clock.getPressedButton();
            if (pressedButtonId != 18 && pressedButtonId != 5 && pressedButtonId != 11) {
                if (pressedButtonId == 19) {
                    boolean changed = false;
                    for (int i = 0; i < 8; i++) {
                        // Any difference among the eight entries counts as a change. No early exit
                        // is needed because the result is the same.
                        if (savedCode[i] != code[i]) {
                            changed = true;
                        }
                    }
                    if (changed) {
                        Controls.showPopup(47);
                    } else {
                        Controls.setState(83);
                    }
                }
            } else {
                int selectedDialTag = Controls.pressedItem.id;
                if (selectedDialTag >= 37 && selectedDialTag <= 45) {
                    code[0] = (byte) dialToCode(selectedDialTag - 37);
                } else if (selectedDialTag >= 57 && selectedDialTag <= 65) {
                    code[2] = (byte) dialToCode(selectedDialTag - 57);
                } else if (selectedDialTag >= 77 && selectedDialTag <= 85) {
                    code[4] = (byte) dialToCode(selectedDialTag - 77);
                } else if (selectedDialTag >= 97 && selectedDialTag <= 105) {
                    code[6] = (byte) dialToCode(selectedDialTag - 97);
                }
                if (selectedDialTag >= 119 && selectedDialTag <= 127) {
                    code[1] = (byte) dialToCode(selectedDialTag - 119);
                } else if (selectedDialTag >= 139 && selectedDialTag <= 147) {
                    code[3] = (byte) dialToCode(selectedDialTag - 139);
                } else if (selectedDialTag >= 159 && selectedDialTag <= 167) {
                    code[5] = (byte) dialToCode(selectedDialTag - 159);
                } else if (selectedDialTag >= 179 && selectedDialTag <= 187) {
                    code[7] = (byte) dialToCode(selectedDialTag - 179);
                }
                if (selectedDialTag == 23) {
                    // The first code column is tied to the layout 25 dial4 choice rather than
                    // drawn at random.
                    code[0] = (byte) dialToCode(dial4);
                    code[2] = (byte) dialToCode((byte) Controls.randomInt(0, 8));
                    // dialToCode is one-to-one on 0..8, so distinct stored codes mean distinct
                    // dial positions. The loop ends only when randomInt returns a different
                    // position.
                    while (code[0] == code[2]) {
                        code[2] = (byte) dialToCode((byte) Controls.randomInt(0, 8));
                    }
                    // Keeps code[1] off the dial4 position. For dial4 in 1..8, the replacement 9 -
                    // dial4 is also in 1..8 and can never equal dial4; for example, dial4 = 3
                    // turns a clashing base into 6.
                    byte base = (byte) Controls.randomInt(0, 8);
                    if (base == dial4) {
                        base = (byte) (9 - dial4);
                    }
                    code[1] = (byte) dialToCode(base);
                    code[3] = (byte) dialToCode((byte) Controls.randomInt(0, 8));
                    while (code[1] == code[3]) {
                        code[3] = (byte) dialToCode((byte) Controls.randomInt(0, 8));
                    }
                    for (int i = 4; i < 8; i++) {
                        code[i] = (byte) dialToCode((byte) Controls.randomInt(0, 8));
                    }
                } else if (selectedDialTag == 195) {
                    // Set before applyPendingAction, like lastSlot = 0 on layout 25.
                    lastSlot = 1;
                    applyPendingAction();
                    Controls.setState(83);
                }
            }
            WidgetUtil.setProperty(26, 13, 6, code[0]);
            WidgetUtil.setProperty(26, 12, 6, code[2] + 20);
            WidgetUtil.setProperty(26, 15, 6, codeToDial(code[4]) + 89);
            WidgetUtil.setProperty(26, 14, 6, codeToDial(code[6]) + 80);
            WidgetUtil.setProperty(26, 18, 6, code[1]);
            WidgetUtil.setProperty(26, 17, 6, code[3] + 20);
            WidgetUtil.setProperty(26, 20, 6, codeToDial(code[5]) + 89);
            WidgetUtil.setProperty(26, 19, 6, codeToDial(code[7]) + 80);
        }
        if (slide == 2) {
            for (int id = 0; id <= 24; id++) {
                WidgetUtil.drawItem(26, id, 0, 0);
            }
            WidgetUtil.drawBackground(26, 194, 0, 0);
            placeMarks(26, 11, dial0, dial1, dial2, dial3, dial4);
            WidgetUtil.clipToItem(26, 189);
            for (int id = 25; id <= 188; id++) {
                if (id >= 37 && id <= 45 || id >= 57 && id <= 65
                        || id >= 77 && id <= 85 || id >= 97 && id <= 105
                        || id >= 119 && id <= 127 || id >= 139 && id <= 147
                        || id >= 159 && id <= 167 || id >= 179 && id <= 187) {
                    // Rebuilt from the base value each frame, so the offset does not accumulate.
                    WidgetUtil.setProperty(26, id, 3, WidgetUtil.getBaseProperty(26, id, 3)
                            + Controls.scrollY);
                }
                WidgetUtil.drawItem(26, id, 0, Controls.scrollY);
            }
            int dialX = 28;
            int dialY = Controls.scrollY;
            moveSprite(26, dialX, codeToDial(code[0]), 46, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[2]), 66, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[4]), 86, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[6]), 106, dialY);
            dialX += 22;
            moveSprite(26, dialX, codeToDial(code[1]), 128, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[3]), 148, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[5]), 168, dialY);
            dialX += 20;
            moveSprite(26, dialX, codeToDial(code[7]), 188, dialY);
            Graphics.setScissor(0, 0, Controls.screenSize, Controls.screenSize);
            WidgetUtil.drawItem(26, 189, 0, 0);
            if (Controls.scrollY == animStep) {
                WidgetUtil.drawHighlight(26, 190, 0, 0);
            } else if (Controls.scrollY == 0) {
                WidgetUtil.drawHighlight(26, 191, 0, 0);
            } else {
                WidgetUtil.drawHighlight(26, 190, 0, 0);
                WidgetUtil.drawHighlight(26, 191, 0, 0);
            }
            Controls.minScrollY = animStep;
        }
    }

    // Maps a stored code value to its dial position; unknown values give 0
    public static int codeToDial(int value) {
        int mapped = 0;
        switch (value) {
            case 8:
                mapped = 1;
                break;
            case 14:
                mapped = 2;
                break;
            case 4:
                mapped = 3;
                break;
            case 12:
                mapped = 4;
                break;
            case 19:
                mapped = 5;
                break;
            case 1:
                mapped = 6;
                break;
            case 3:
                mapped = 7;
                break;
            case 6:
                mapped = 8;
                break;
            default:
                break;
        }
        return mapped;
    }

    // Maps a dial position to its stored code value; unknown positions give 0
    private static int dialToCode(int value) {
        int mapped = 0;
        switch (value) {
            case 0:
                mapped = 2;
                break;
            case 1:
                mapped = 8;
                break;
            case 2:
                mapped = 14;
                break;
            case 3:
                mapped = 4;
                break;
            case 4:
                mapped = 12;
                break;
            case 5:
                mapped = 19;
                break;
            case 6:
                mapped = 1;
                break;
            case 7:
                mapped = 3;
                break;
            case 8:
                mapped = 6;
                break;
            default:
                break;
        }
        return mapped;
    }

}
