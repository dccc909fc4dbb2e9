/*
 * Parses, lays out, updates and draws the UI elements of numbered scenes; each element is a short
 * array whose slot 0 holds a type code, and every switch here branches on that code.
 * initSceneTables must run first. loadScene then parses a scene's bytes into rawElementData,
 * shifting positions for the screen, and finishSceneLoad copies them into the working elementData,
 * mirroring x positions when languageId is 17. setActiveScene or loadSceneState builds the shared
 * widgets animators and registers touch regions with InputEvent. Each frame, updateSceneState
 * steps scrolling text, the message ticker and list drags and picks a touch sound, while
 * refreshSceneLayout and the draw wrappers draw visible elements through runElementAction.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class WidgetUtil
        implements CheatMenuText, LayoutConstants, Loader, Marker, IdTables, MiscTables, Tables {

    /**
     * Signed snap speed from the last type-218 release. It is 0 when the drag offset sat on a row
     * boundary, and otherwise slot 11 with the sign of the offset's remainder. Being static, it is
     * shared by all lists and kept between frames. The release check in updateWidgetAnim reads it
     * to move slot 10 by one more row.
     */
    private static int pendingStep;

    /**
     * Scene whose elements own the widgets array and the registered input regions. setActiveScene
     * rebuilds only when this changes. flushPendingCommand and updateSceneState look up the
     * selected item in this scene.
     */
    static int currentScene;
    /**
     * Working parameters of every element, indexed scene, element, slot, with the type code in
     * slot 0. finishSceneLoad fills it from rawElementData, and setters and the per-frame updates
     * then write into it in place. It therefore holds run-time state, such as scroll offsets and
     * ticker states, as well as layout. Each scene stays null until loadScene runs for it.
     */
    static short[][][] elementData = (short[][][]) null;
    /**
     * Parsed load-time parameters, already shifted for the screen size. Nothing writes them after
     * loading, so finishSceneLoad can reset elementData from them and getOriginalShort reads
     * unchanged values.
     */
    private static short[][][] rawElementData = (short[][][]) null;
    /**
     * Frame sets indexed by an element's frame-set slot (slot 5 for types 205 and 212).
     * initSceneTables makes 21 null entries and the load*Images methods fill them. moveElement,
     * placeSprite and resolveElementPosition check for null before use.
     */
    static ActivityContext[] imageSets = (ActivityContext[]) null;
    /**
     * One animator per element index of the current scene. Its size of 550 matches
     * InputEvent.used and caps how many elements a scene may have.
     */
    private static SpriteAnimator[] widgets = new SpriteAnimator[550];
    /**
     * Scene passed to the latest runElementAction; applyElementWithFlag gives it the scene index.
     * drawTextElement reads it to find a linked icon element in the scene being drawn, so it only
     * has meaning during a draw.
     */
    private static int activeIndex = -1;
    public static boolean enabled = true;
    /**
     * Sound for the next input step: -1 means none, -2 means skip the next sound once, and any
     * other value is played once. flushPendingCommand, updateSceneState and handleTouchCommand
     * each consume it and set it back to -1.
     */
    public static int pendingCommand = -1;
    /**
     * While true, isInputBlocked reports every scene as blocked.
     */
    static boolean inputSuppressed = false;
    /**
     * Set while a type-218 drag moves the list away from its ends. When the drag settles with a
     * nonzero row count, it plays one sound and is cleared. Each parsed 218 record also clears it.
     */
    public static boolean needsRefresh = false;
    /**
     * Batch handle of scene 38's first elements. It stays -1 until refreshSceneLayout records
     * them, so the recording happens only once.
     */
    private static int savedIndex = -1;
    /**
     * Cache of recorded text batches, one array of 70 strings for each of fonts 0 to 4. A font's
     * array stays null until drawTextElement first caches for it.
     */
    private static String[][] textCache = new String[5][];
    /**
     * Six ints per cache slot: the batch handle at offset 0, then x, y, palette and flag at
     * offsets 1, 2, 4 and 5. The 420 entries cover 70 slots.
     */
    private static int[][] textCacheMeta = new int[5][];
    /**
     * For each font, the next slot to overwrite once all 70 are full. It advances round-robin.
     */
    private static int[] textCacheCursor = new int[5];
    /**
     * Strings eligible for the text cache: drawTextElement caches a string only when it equals one
     * of these 70 entries.
     */
    private static String[] labelNames = new String[70];
    /**
     * Reused buffer for building a string with a space inserted after its minus sign.
     */
    private static StringBuffer scratchBuffer = new StringBuffer("");
    /**
     * Messages for the type-217 ticker: index 0 is the one shown and index 1 the next.
     * messageCount counts how many are held, and popMessage shifts them down.
     */
    private static String[] messageQueue = new String[2];
    private static int messageCount = 0;
    /**
     * Bounds of scene 38 element 3. isTouchInBox reads them the first time, while boxW is still 0,
     * and reuses them afterwards.
     */
    private static int boxX = 0;
    private static int boxY = 0;
    private static int boxW = 0;
    private static int boxH = 0;
    /**
     * Bounds of scene 40 element 8, cached by getElementOffset while rectX is still 0.
     */
    private static int rectX = 0;
    private static int rectY = 0;
    private static int rectW = 0;
    private static int rectH = 0;
    public static int lastTouchX = 0;
    public static int lastTouchY = 0;
    /**
     * Shared result of resolveElementPosition. Every call overwrites it, so a caller must read the
     * values before the next call. Slot 0 holds the x; for a type 216, the four slots hold its
     * corner xs.
     */
    private static short[] resultBuffer = new short[4];

    /**
     * Draws the element for this frame only if its visibility slot is 1. Despite their names, slot
     * and value reach runElementAction as the x and y draw offsets.
     */
    static void applyElement(final int scene, final int element, final int slot, final int value) {
        applyElementWithFlag(scene, element, slot, value, false);
    }

    /**
     * Fills the element's rectangle with its own colour from slots 8 to 10, using slot and value
     * as the x and y offsets. There is no visibility check.
     */
    static void applyElementDefault(final int scene, final int element, final int slot, final int value) {
        applyElementIndexed(scene, element, slot, value, -1);
    }

    /**
     * Draws the element's wrapped text (text id in slot 8), offset by x and y and clipped to its
     * box, with no visibility check.
     */
    static void drawElementLabel(final int scene, final int element, final int x, final int y) {
        drawLabelCentered(null, scene, element, x, y);
    }

    /**
     * Draws the element's single-line text from its text id in slot 6, with its own palette from
     * slot 9, offset by x and y.
     */
    static void drawElementLabelTagged(final int scene, final int element, final int x, final int y) {
        drawStringScaled(null, scene, element, x, y, -1);
    }

    /**
     * Draws the element's sprite with moveElement at its position plus x and y, skipping the
     * visibility check.
     */
    static void moveWidget(final int scene, final int element, final int x, final int y) {
        moveElement(WidgetUtil.widgets[element], WidgetUtil.elementData[scene][element], x, y);
    }

    /**
     * Draws the element's animator with placeSprite at its position plus x and y, skipping the
     * visibility check.
     */
    static void placeWidget(final int scene, final int element, final int x, final int y) {
        placeSprite(WidgetUtil.widgets[element], WidgetUtil.elementData[scene][element], x, y);
    }

    /**
     * Draws a type-213 label at its position plus x and y.
     */
    static void drawLabelAt(final int scene, final int element, final int x, final int y) {
        drawCenteredLabel(WidgetUtil.elementData[scene][element], x, y);
    }

    /**
     * Reads the 9-byte header common to all records. It holds type (u8), id (s16), x (s16), y
     * (s16) and two u8 values; the first of these is the screen anchor mode used by
     * adjustElementOffset. It returns the offset just past the header, e.g. pos 0 returns 9.
     */
    private static int readHeader(final byte[] data, final int pos, final short[] out) {
        int off = pos;
        // Masking with 0xFF keeps bytes 128 to 255 positive after widening. The shorts read next
        // stay signed, so positions may be negative.
        out[0] = (short) (Clock2.readByte(data, off++) & 0xFF);
        out[1] = Clock2.readShort(data, off);
        off += 2;
        out[2] = Clock2.readShort(data, off);
        off += 2;
        out[3] = Clock2.readShort(data, off);
        off += 2;
        out[4] = (short) (Clock2.readByte(data, off++) & 0xFF);
        out[5] = (short) (Clock2.readByte(data, off++) & 0xFF);
        return off;
    }

    /**
     * Makes the animator an element needs. Only types 205 and 212 with a sequence of 0 or more get
     * one; it is placed at slots 2 and 3 and started at once from the frame set in slot 5. Every
     * other element gets null.
     */
    static SpriteAnimator createWidget(final short[] data) {
        SpriteAnimator anim = null;
        final short type = data[0];
        if (205 == type || 212 == type) {
            final short x = data[2];
            final short y = data[3];
            final short frameSetIdx = data[5];
            // Type 205 keeps its sequence in slot 7 and type 212 in slot 6. For example, a 205
            // with slot 7 = -1 gets null, and moveElement then paints the fixed frame of slot 6
            // instead.
            final short seq = data[(type == 205) ? 7 : 6];
            if (seq >= 0) {
                final ActivityContext frameAnim = WidgetUtil.imageSets[frameSetIdx];
                anim = new SpriteAnimator(frameAnim, x, y);
                anim.playSequence(seq, -1);
            }
        }
        return anim;
    }

    /**
     * Draws the element through moveElementScaled, using anchor as the x offset and drawing a
     * scaled frame.
     */
    static void applyScaledElement(final int scene, final int element, final int anchor, final int flags, final float scaleX,
            final float scaleY) {
        moveElementScaled(WidgetUtil.widgets[element], WidgetUtil.elementData[scene][element], anchor, 0, scaleX, 100.0f);
    }

    /**
     * Writes one slot of an element and updates what depends on it for that type: animators
     * restart, touch bounds follow the box, or text is measured or wrapped again. anim and
     * menuItem are the element's animator and registered input event, and either may be null.
     */
    static void setElementValue(final int scene, final int element, final int slot, final int value,
            final SpriteAnimator anim, final InputEvent menuItem) {
        // Writing the value a slot already holds returns here, so repeated writes never restart an
        // animation or rebuild bounds.
        if (WidgetUtil.elementData[scene][element][slot] == value) {
            return;
        }
        WidgetUtil.elementData[scene][element][slot] = (short) value;
        if (WidgetUtil.elementData[scene][element][0] == 205) {
            // For 205, a new frame set in slot 5 reaches the animator only when an animated
            // sequence is set in slot 7. A new slot 7 starts that sequence.
            if (slot == 5 && WidgetUtil.elementData[scene][element][7] != -1) {
                if (anim != null) {
                    anim.setFrameSet(WidgetUtil.imageSets[value]);
                }
            } else if (slot == 7) {
                anim.playSequence(value, -1);
            }
        } else if (WidgetUtil.elementData[scene][element][0] == 212) {
            // For 212, a new sequence in slot 6 restarts the animator, if there is one.
            if (slot == 6) {
                if (anim != null) {
                    anim.playSequence(value, -1);
                }
            }
        } else if (WidgetUtil.elementData[scene][element][0] == 214) {
            // For 214, changes to position (slots 2, 3) or size (slots 5, 6) are copied to the
            // input event, so its touch area follows the element.
            if (slot == 2 || slot == 3 || slot == 5 || slot == 6) {
                if (menuItem != null) {
                    menuItem.setBounds(WidgetUtil.elementData[scene][element][2], WidgetUtil.elementData[scene][element][3],
                            WidgetUtil.elementData[scene][element][5], WidgetUtil.elementData[scene][element][6], null,
                            null);
                }
            }
        } else if (WidgetUtil.elementData[scene][element][0] == 216) {
            // For 216, a change to x, y or any of the four corners in slots 5 to 12 rebuilds the
            // event's bounds from the corner lists, with width and height 0.
            if (slot == 2 || slot == 3 || slot == 5 || slot == 7 || slot == 9 || slot == 11 || slot == 6 || slot == 8
                    || slot == 10 || slot == 12) {
                if (menuItem != null) {
                    final int[] gridX = { WidgetUtil.elementData[scene][element][5],
                            WidgetUtil.elementData[scene][element][7], WidgetUtil.elementData[scene][element][9],
                            WidgetUtil.elementData[scene][element][11] };
                    final int[] gridY = { WidgetUtil.elementData[scene][element][6],
                            WidgetUtil.elementData[scene][element][8], WidgetUtil.elementData[scene][element][10],
                            WidgetUtil.elementData[scene][element][12] };
                    menuItem.setBounds(WidgetUtil.elementData[scene][element][2], WidgetUtil.elementData[scene][element][3], 0,
                            0, gridX, gridY);
                }
            }
        } else if (WidgetUtil.elementData[scene][element][0] == 211) {
            // For 211, a new text id in slot 6 is measured into slot 12. An aligned label (slot 13
            // set) that fits width slot 7 gets offset 0. Otherwise, except with languageId 17, the
            // scroll offset restarts at the right edge; for example, width 200 and text 260 set
            // slot 11 to 200.
            if (slot == 6) {
                final short[] d = WidgetUtil.elementData[scene][element];
                WidgetUtil.elementData[scene][element][12] = (short) measureText(d[5], GameState.getText(value));
                if (d[13] != 0 && d[12] <= d[7]) {
                    WidgetUtil.elementData[scene][element][11] = 0;
                } else if (GameState.languageId != 17) {
                    WidgetUtil.elementData[scene][element][11] = d[7];
                }
            }
        } else if (WidgetUtil.elementData[scene][element][0] == 209) {
            // For 209, a new text id in slot 8 is wrapped again, with '^' as line break. Slot 21
            // gets the block height times font scale over base scale, whereas runElementOnWidget
            // stores the height without this factor.
            if (slot == 8) {
                final short[] d = WidgetUtil.elementData[scene][element];
                final short fontIdx = d[7];
                final String text = GameState.getText(value).replace('^', '\n');
                final short[] info = GameState.fonts[fontIdx].wrapTextScaled(text, d[5], d[6],
                        GameState.fontScales[fontIdx] / Clock2.baseFontScale);
                final float lineHeight = GameState.fonts[fontIdx].getLinesHeight(info[0]);
                WidgetUtil.elementData[scene][element][21] = (short) (GameState.fontScales[fontIdx] * lineHeight
                        / Clock2.baseFontScale);
            }
        }
    }

    /**
     * Sets the image and label linked to a touched button to the look of a touch state. State 1
     * plays the image's slot-8 sequence and gives the label its slot-10 graphic; state 2 uses
     * slots 10 and 11; other states keep slots 6 and 9. Only types 214 and 216 have links, stored
     * by loadScene. Any exception is swallowed, so a broken link leaves the frame running.
     */
    static void updateLinkedElements(final int scene, final int element, final int state,
            final SpriteAnimator[] anims) {
        try {
            final short type = getElementShort(scene, element, 0);
            if (type == 214 || type == 216) {
                short imgId;
                short seq;
                // Type 216 keeps its image and label element indexes in slots 18 and 19, and type
                // 214 in slots 12 and 13; -1 means no link. Here seq holds the label index, not a
                // sequence.
                if (216 == type) {
                    seq = getElementShort(scene, element, 19);
                    imgId = getElementShort(scene, element, 18);
                } else {
                    seq = getElementShort(scene, element, 13);
                    imgId = getElementShort(scene, element, 12);
                }
                // The image must have an animator in anims, which only types 205 and 212 can get.
                if (imgId >= 0 && anims != null && anims[imgId] != null) {
                    short newSeq = WidgetUtil.elementData[scene][imgId][6];
                    final short linkId = WidgetUtil.elementData[scene][imgId][19];
                    // An image with a link id in slot 19 takes a separate path in which only state
                    // 2 acts. Its slot 8 is copied into its sequence slot, and the 212 element
                    // with that id shows its slot 10. The 210 flag elements named in their slot 20
                    // get slot 15 or 16 copied into slot 9.
                    if (linkId != -1) {
                        if (state == 2) {
                            setElementValueAt(scene, imgId, 6, WidgetUtil.elementData[scene][imgId][8]);
                            final int pressed = findElementIndex(scene, 212, linkId);
                            setElementValueAt(scene, pressed, 6, getElementShort(scene, pressed, 10));
                            final short flagLinkA = WidgetUtil.elementData[scene][imgId][20];
                            if (flagLinkA != -1) {
                                final int normalFlag = findElementIndex(scene, 210, flagLinkA);
                                setElementValueAt(scene, normalFlag, 9, getElementShort(scene, normalFlag, 15));
                            }
                            final short flagLinkB = WidgetUtil.elementData[scene][pressed][20];
                            if (flagLinkB != -1) {
                                final int pressedFlag = findElementIndex(scene, 210, flagLinkB);
                                setElementValueAt(scene, pressedFlag, 9, getElementShort(scene, pressedFlag, 16));
                            }
                        }
                    } else if (state == 1) {
                        newSeq = getElementShort(scene, imgId, 8);
                    } else if (state == 2) {
                        newSeq = getElementShort(scene, imgId, 10);
                    }
                    if (newSeq != anims[imgId].getSequence()) {
                        anims[imgId].playSequence(newSeq, -1);
                    }
                }
                // The label's graphic in slot 9 is replaced by slot 10 for state 1 or slot 11 for
                // state 2. A negative value leaves it unchanged.
                if (seq >= 0) {
                    short gfx = getElementShort(scene, seq, 9);
                    if (state == 1) {
                        gfx = getElementShort(scene, seq, 10);
                    } else if (state == 2) {
                        gfx = getElementShort(scene, seq, 11);
                    }
                    if (gfx >= 0) {
                        setElementValueAt(scene, seq, 9, gfx);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the visibility/enabled slot of an element to 1 or 0. The slot index depends on the type
     * and defaults to 11 for unknown types. Buttons without an explicit menu item also flip their
     * registered InputEvent, so checked disables input.
     */
    static void setElementState(final int scene, final int element, final boolean checked, final InputEvent menuItem) {
        // 11 is the visibility slot of types 202 and 217, which the switch does not list.
        // isElementChecked uses the same table.
        int anchor = 11;
        final int value = checked ? 1 : 0;
        // An element array that was never filled in is ignored.
        final short[] d = WidgetUtil.elementData[scene][element];
        if (d == null) {
            return;
        }
        switch (d[0]) {
            case 205: {
                anchor = 10;
                break;
            }
            case 209: {
                anchor = 10;
                break;
            }
            case 210: {
                anchor = 8;
                break;
            }
            case 211: {
                anchor = 10;
                break;
            }
            case 212: {
                anchor = 18;
                break;
            }
            case 213: {
                anchor = 8;
                break;
            }
            case 214: {
                anchor = 10;
                break;
            }
            case 216: {
                anchor = 16;
                break;
            }
            case 218: {
                anchor = 12;
                break;
            }
            case 219: {
                anchor = 9;
                break;
            }
            case 220: {
                anchor = 7;
                break;
            }
        }
        setElementValueAt(scene, element, anchor, value);
        if ((d[0] == 214 || d[0] == 216) && menuItem == null) {
            InputEvent.setStateFor(element, !checked);
        }
    }

    /**
     * Draws one element for this frame when its visibility slot is 1 or force is set; aux1 and
     * aux2 are draw offsets. id is stored in activeIndex first, so text drawing can find linked
     * elements in this scene. Types 214, 216, 218 and 220 have no case here and draw nothing.
     */
    static void runElementAction(final int id, final SpriteAnimator anim, final short[] params, final int aux1,
            final int aux2, final boolean force) {
        WidgetUtil.activeIndex = id;
        switch (params[0]) {
            case 202: {
                if (!force && params[11] != 1) {
                    break;
                }
                // Colour -1 makes drawColoredShape use the element's own RGB from slots 8 to 10.
                drawColoredShape(params, aux1, aux2, -1);
                break;
            }
            case 205: {
                if (!force && params[10] != 1) {
                    break;
                }
                // Slot 7 decides between drawing the animator and painting a fixed frame; see
                // moveElement.
                moveElement(anim, params, aux1, aux2);
                // While the menus' particle effect runs, a visible type-205 element with slot 6 == 0
                // and slot 5 == 1 also draws its particles over it.
                if (GameFlags.activeController != null && !GameFlags.activeController.level.isFinished() && params[6] == 0
                        && params[5] == 1) {
                    SettingsStore.onPopupFrame();
                    break;
                }
                break;
            }
            case 209: {
                if (!force && params[10] != 1) {
                    break;
                }
                // Multi-line text wrapped into the box, with its text id in slot 8.
                drawTextElementAt((String) null, params, aux1, aux2);
                break;
            }
            case 210: {
                if (!force && params[8] != 1) {
                    break;
                }
                // Single-line text; palette -1 keeps the element's own palette from slot 9.
                drawTextElementAt(null, params, aux1, aux2, -1);
                break;
            }
            case 211: {
                if (!force && params[10] != 1) {
                    break;
                }
                // One-line label from text id slot 6, shifted by its scroll offset in slot 11.
                drawButtonLabel(GameState.getText(params[6]), params, aux1, aux2);
                break;
            }
            case 212: {
                if (!force && params[18] != 1) {
                    break;
                }
                // Draws the animator at its position plus offset slots 16 and 17.
                placeSprite(anim, params, aux1, aux2);
                break;
            }
            case 213: {
                if (!force && params[8] != 1) {
                    break;
                }
                drawCenteredLabel(params, aux1, aux2);
                break;
            }
            case 217: {
                if (!force && params[11] != 1) {
                    break;
                }
                // Only the head of the message queue is drawn; an empty queue draws nothing.
                final String msg = WidgetUtil.messageQueue[0];
                if (msg != null) {
                    final String text = msg.replace('^', '\n');
                    int x = params[2];
                    int y = params[3];
                    final int objW = params[5];
                    final int objH = params[6];
                    final int fontIdx = params[7];
                    // Slot 18 is the ticker state set by updateWidgetAnim. Only states 1 to 3
                    // (scrolling in, holding, turning a page) draw; states 0 and 4 do not.
                    switch (params[18]) {
                        case 1:
                        case 2:
                        case 3: {
                            final short[] lines = GameState.fonts[fontIdx].wrapTextScaled(text, objW, objH,
                                    GameState.fontScales[fontIdx] / Clock2.baseFontScale);
                            final short layerIdx = params[9];
                            // The font palette is saved so that slot 9's palette applies only to
                            // this text.
                            final int prevLayer = GameState.fonts[fontIdx].getCurrentPalette();
                            if (layerIdx >= 0) {
                                GameState.fonts[fontIdx].setCurrentPalette(layerIdx);
                            }
                            // Slots 19 and 20 are a fixed extra offset. Slot 16, added at the
                            // draw, is the vertical scroll position.
                            x += aux1 + params[19];
                            y += aux2 + params[20];
                            // The scissor is saved and restored so the clip to the ticker box does
                            // not leak into later draws.
                            final int prevCX = Graphics.getScissorX();
                            final int prevCY = Graphics.getScissorY();
                            final int prevCW = Graphics.getScissorW();
                            final int prevCH = Graphics.getScissorH();
                            Graphics.clipRect(x, y, objW, objH);
                            final short justIdx = params[10];
                            // Bits 0x20 and 0x2 are cleared and 0x10 is set, so the font lays out
                            // the text from the top of the box. For example, an anchor value of
                            // 0x22 becomes 0x10.
                            int just = (UiTables.anchors[justIdx] & 0xFFFFFFDF & 0xFFFFFFFD) | 0x10;
                            if ((just & 0x2) != 0x0) {
                                y += (objH >> 1) - GameState.fonts[fontIdx].getFontHeight();
                            }
                            if ((just & 0x20) != 0x0) {
                                y += objH;
                            }
                            // Bit 0x1 moves the reference point to the box's horizontal centre,
                            // and bit 0x8 to its right edge.
                            if ((just & 0x1) != 0x0) {
                                x += objW >> 1;
                            }
                            if ((just & 0x8) != 0x0) {
                                x += objW;
                            }
                            GameState.fonts[fontIdx].drawWrappedLinesScaled(text, lines, x, y + params[16], 0, -1, just,
                                    GameState.fontScales[fontIdx]);
                            Graphics.setScissor(prevCX, prevCY, prevCW, prevCH);
                            GameState.fonts[fontIdx].setCurrentPalette(prevLayer);
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case 219: {
                if (!force && params[9] != 1) {
                    break;
                }
                // A visible 219 resets the clip to the whole screen, ending any clip set by
                // earlier elements.
                Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);
                break;
            }
        }
    }

    /**
     * Draws text at screen position x, y under a uniform scale of font scale over base scale. The
     * position is divided by the scale first, so the pushed scale brings it back to x, y; for
     * example, scale 1.5 and x 300 draw at 200 in scaled space. The single pop undoes the single
     * push.
     */
    static void drawStringAt(final int fontIdx, final String text, final int x, final int y, final int aux) {
        final float scale = GameState.fontScales[fontIdx] / Clock2.baseFontScale;
        Graphics.pushScale(scale, scale);
        GameState.fonts[fontIdx].drawStringFlagged(text, x / scale, y / scale, aux, true);
        Graphics.popTransforms(1);
    }

    /**
     * Runs the per-frame update of the element at index slot, using its animator from widgets.
     * Nothing is drawn.
     */
    private static void drawStringAtSlot(final int slot, final short[] params, final int aux) {
        updateWidgetAnim(WidgetUtil.widgets[slot], params, aux);
    }

    /**
     * Sets up an element when its scene becomes active. It creates or reuses animators,
     * pre-measures text, registers buttons with InputEvent, or resets scroll state. With aux
     * non-null, buttons are collected into aux instead of being registered globally.
     */
    static void runElementOnWidget(final SpriteAnimator anim, final int idx, final short[] params, final Vector aux) {
        switch (params[0]) {
            // Reuses the animator createWidget made, giving it the current frame set, position and
            // sequence. A negative sequence leaves it alone.
            case 205: {
                final short x = params[2];
                final short y = params[3];
                final short frameSetIdx = params[5];
                final short seq = params[7];
                if (seq >= 0) {
                    final ActivityContext frameAnim = WidgetUtil.imageSets[frameSetIdx];
                    SpriteAnimator sprAnim = anim;
                    if (sprAnim != null) {
                        sprAnim.setFrameSet(frameAnim);
                        sprAnim.setPositionXY(x, y);
                    } else {
                        sprAnim = new SpriteAnimator(frameAnim, x, y);
                    }
                    sprAnim.playSequence(seq, -1);
                    break;
                }
                break;
            }
            // Wraps the text once to store its line-block height in slot 21. When scrolling is on
            // (slot 18 is 1) and the text is taller than the box (slot 6), scroll position slot 20
            // starts at the box height, so the text enters from below.
            case 209: {
                final short fontIdx = params[7];
                final String text = GameState.getText(params[8]).replace('^', '\n');
                final short[] lines = GameState.fonts[fontIdx].wrapTextScaled(text, params[5], params[6],
                        GameState.fontScales[fontIdx] / Clock2.baseFontScale);
                params[21] = (short) GameState.fonts[fontIdx].getLinesHeight(lines[0]);
                if (params[18] == 1 && params[6] < params[21]) {
                    params[20] = params[6];
                    break;
                }
                break;
            }
            // Only frame sets below 20 get an animator. It sits at 0,0 because placeSprite sets
            // the position at every draw.
            case 212: {
                if (params[5] < 20) {
                    final short frameSetIdx = params[5];
                    final short seq = params[6];
                    final ActivityContext frameAnim = WidgetUtil.imageSets[frameSetIdx];
                    SpriteAnimator sprAnim = anim;
                    if (sprAnim != null) {
                        sprAnim.setFrameSet(frameAnim);
                        sprAnim.setPositionXY(0, 0);
                    } else {
                        sprAnim = new SpriteAnimator(frameAnim, 0, 0);
                    }
                    sprAnim.playSequence(seq, -1);
                    break;
                }
                break;
            }
            // Measures the label into slot 12. When alignment mode slot 13 is set and the text
            // fits width slot 7, slot 11 becomes a fixed offset. Otherwise the label scrolls by
            // speed slot 9 on each call.
            case 211: {
                final short textId = params[6];
                params[12] = (short) measureText(params[5], GameState.getText(textId));
                if (params[13] != 0 && params[12] <= params[7]) {
                    // With a 480-wide base layout, these three text ids keep their loaded offset.
                    if (ScreenConstants.baseWidth == 480
                            && (params[6] == 2721 || params[6] == 2722 || params[6] == 2873)) {
                        break;
                    }
                    final short textW = params[12];
                    // Mode 1 centres the text, and modes 2 and 3 align it to opposite edges;
                    // languageId 17 swaps which edge each mode uses. For example, width 200 and
                    // text 120 in mode 1 give offset 40.
                    if (GameState.languageId == 17) {
                        if (params[13] == 1) {
                            params[11] = (short) ((params[7] - textW) / 2);
                        } else if (params[13] == 2) {
                            params[11] = (short) (params[7] - textW);
                        } else if (params[13] == 3) {
                            params[11] = 0;
                        }
                    } else if (params[13] == 1) {
                        params[11] = (short) ((params[7] - textW) / 2);
                    } else if (params[13] == 2) {
                        params[11] = 0;
                    } else if (params[13] == 3) {
                        params[11] = (short) (params[7] - textW);
                    }
                    break;
                }
                // Scrolling case: the offset moves left by slot 9 on each call and, once the whole
                // text has passed the left edge, wraps back to the right edge. With languageId 17
                // it moves right and wraps to minus the text width. For example, with width 200,
                // text 300 and speed 2, the offset falls from 200 to -302, which is below -300, so
                // it returns to 200.
                final short ofsX = params[7];
                if (GameState.languageId == 17) {
                    params[11] += params[9];
                    if (params[11] > params[7]) {
                        params[11] = (short) -params[12];
                    }
                    break;
                }
                params[11] -= params[9];
                if (params[11] < -params[12]) {
                    params[11] = ofsX;
                }
                break;
            }
            // Registers a touch region for the button only when slot 10 is 1. When aux is given,
            // the new event goes into that vector instead of the global groups; otherwise
            // addRegion gets slot 9 as its first argument.
            case 214: {
                final short x = params[2];
                final short y = params[3];
                final short frameSetIdx = params[5];
                final short seq = params[6];
                final short onState = params[9];
                final short eventFlag = params[10];
                final short actionIdx = params[11];
                int action = -1;
                // Action indexes 0 to 13 map through UiTables.actions; any other index gives -1.
                if (actionIdx >= 0) {
                    if (actionIdx < 14) {
                        action = UiTables.actions[actionIdx];
                    }
                }
                if (eventFlag == 1) {
                    if (aux != null) {
                        aux.addElement(
                                new InputEvent(0, idx, x, y, frameSetIdx, seq, action, 0, null, (int[]) null));
                        break;
                    }
                    InputEvent.addRegion(onState, idx, 0, x, y, frameSetIdx, seq, action, null, null);
                    break;
                } else {
                    break;
                }
            }
            // A grid button is registered only when slot 16 is 1. Slot 15 picks which of the three
            // region groups receives it, and slot 17 holds its action index.
            case 216: {
                final short x = params[2];
                final short y = params[3];
                final int[] gridX = { params[5], params[7], params[9], params[11] };
                final int[] gridY = { params[6], params[8], params[10], params[12] };
                final short colCount = params[15];
                final short rowCount = params[16];
                final short actionIndex = params[17];
                int action = -1;
                if (actionIndex >= 0) {
                    if (actionIndex < 14) {
                        action = UiTables.actions[actionIndex];
                    }
                }
                if (rowCount == 1) {
                    final InputEvent mi = new InputEvent(1, idx, x, y, 0, 0, action, 0, gridX, gridY);
                    if (aux != null) {
                        aux.addElement(mi);
                        break;
                    }
                    InputEvent.regions[colCount].addElement(mi);
                    break;
                } else {
                    break;
                }
            }
            // Empties the message queue and sets ticker state slot 18 to 0, so the next update
            // starts from the set-up state.
            case 217: {
                for (int i = 0; i < WidgetUtil.messageQueue.length; ++i) {
                    WidgetUtil.messageQueue[i] = null;
                }
                WidgetUtil.messageCount = 0;
                params[18] = 0;
                break;
            }
            // A list with slot 12 set starts with no drag offset (slots 8 and 9), no rows moved
            // (slot 10) and no drag in progress (slot 14).
            case 218: {
                if (params[12] == 1) {
                    params[8] = 0;
                    params[9] = 0;
                    params[10] = 0;
                    params[14] = 0;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Steps one element's run-time state for a frame, whether or not the element is drawn; each
     * type decides for itself whether its visible slot matters. aux is passed to the animators'
     * advance.
     */
    static void updateWidgetAnim(final SpriteAnimator anim, final short[] params, final int aux) {
        switch (params[0]) {
            case 205: {
                // The animator exists whenever slot 7 is 0 or more, because createWidget made it
                // under the same test.
                if (params[7] >= 0) {
                    anim.advance(aux);
                    break;
                }
                break;
            }
            case 209: {
                // Scroll position slot 20 moves up by speed slot 19. Once the whole block (slot
                // 21) has left the top, it starts again at the box height.
                if (params[18] == 1 && params[6] < params[21]) {
                    params[20] -= params[19];
                    if (params[20] < -params[21]) {
                        params[20] = params[6];
                        break;
                    }
                    break;
                }
                break;
            }
            case 212: {
                if (params[18] == 1 && anim != null) {
                    anim.advance(aux);
                    break;
                }
                break;
            }
            case 211: {
                // A visible label is measured again each frame, since its text id may change.
                if (params[10] == 1) {
                    final short textId = params[6];
                    params[12] = (short) measureText(params[5], GameState.getText(textId));
                }
                // A hidden label (slot 10 is 0) skips the fixed alignment and keeps scrolling.
                if (params[10] != 0 && params[13] != 0 && params[12] <= params[7]) {
                    if (ScreenConstants.baseWidth == 480
                            && (params[6] == 2721 || params[6] == 2722 || params[6] == 2873)) {
                        break;
                    }
                    final short textW = params[12];
                    if (GameState.languageId == 17) {
                        if (params[13] == 1) {
                            params[11] = (short) ((params[7] - textW) / 2);
                        } else if (params[13] == 2) {
                            params[11] = (short) (params[7] - textW);
                        } else if (params[13] == 3) {
                            params[11] = 0;
                        }
                    } else if (params[13] == 1) {
                        params[11] = (short) ((params[7] - textW) / 2);
                    } else if (params[13] == 2) {
                        params[11] = 0;
                    } else if (params[13] == 3) {
                        params[11] = (short) (params[7] - textW);
                    }
                    break;
                }
                final short ofsX = params[7];
                if (GameState.languageId == 17) {
                    params[11] += params[9];
                    if (params[11] > params[7]) {
                        params[11] = (short) -params[12];
                    }
                    break;
                }
                params[11] -= params[9];
                if (params[11] < -params[12]) {
                    params[11] = ofsX;
                }
                break;
            }
            case 217: {
                // Ticker state machine in slot 18, run while the element is visible and a message
                // is queued. State 0 sets up, 1 scrolls the text up into place, 2 holds it, 3
                // scrolls one page further, and 4 waits before dropping the message.
                if (params[11] == 1) {
                    final String msg = WidgetUtil.messageQueue[0];
                    if (msg != null) {
                        final String text = msg.replace('^', '\n');
                        final int originalW = params[5];
                        final int originalH = params[6];
                        final int fontIdx = params[7];
                        // Wrapping uses the box in unscaled font units, the inverse of the draw
                        // scale. For example, a box 300 wide with font scale 150 over base 100
                        // wraps at 200.
                        final short[] lines = GameState.fonts[fontIdx].wrapText(text,
                                (int) (originalW * Clock2.baseFontScale / GameState.fontScales[fontIdx]),
                                (int) (originalH * Clock2.baseFontScale / GameState.fontScales[fontIdx]));
                        // One page is visibleLines lines of lineHeight each; for example, box
                        // height 70 with lineHeight 20 gives 3.
                        final int lineHeight = GameState.fonts[fontIdx].getLineGap() + GameState.fonts[fontIdx].getFontHeight();
                        final int visibleLines = originalH / lineHeight;
                        // 1 when the wrapped text is taller than the box, meaning state 2 has
                        // further pages to turn to.
                        final int overflowH = GameState.fonts[fontIdx]
                                .getLinesHeight(lines[0]) > originalH ? 1 : 0;
                        switch (params[18]) {
                            case 0: {
                                // The text starts one box height below its place, with page
                                // counter slot 17 and timer slot 15 at 0.
                                params[16] = (short) originalH;
                                params[17] = 0;
                                params[15] = 0;
                                params[18] = 1;
                                break;
                            }
                            case 1: {
                                final short[] array = params;
                                final int n = 16;
                                // Each frame the text rises by speed slot 12. At 0 it is in place
                                // and the hold begins.
                                array[n] -= params[12];
                                if (params[16] <= 0) {
                                    params[16] = 0;
                                    params[18] = 2;
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                final short[] array2 = params;
                                final int n2 = 15;
                                // The hold lasts slot 14 per line on the page, counted in
                                // frameDelta. When it ends, the ticker pages on if the text
                                // overflows or another message is waiting; otherwise the timer
                                // restarts and it keeps holding.
                                array2[n2] += GameState.frameDelta;
                                if (params[15] >= params[14] * visibleLines) {
                                    params[15] = 0;
                                    if (overflowH != 0) {
                                        params[18] = 3;
                                        break;
                                    }
                                    if (hasSecondMessage()) {
                                        params[18] = 3;
                                        break;
                                    }
                                    break;
                                } else {
                                    break;
                                }
                            }
                            case 3: {
                                final short[] array3 = params;
                                final int n3 = 16;
                                array3[n3] -= params[12];
                                // Scrolling stops at the next page boundary, which is minus (1 +
                                // shown lines / visibleLines) pages of visibleLines * lineHeight.
                                // For example, 3 lines of 20 with slot 17 at 0 stop at -60, after
                                // which slot 17 becomes 3. When the shown lines reach the count in
                                // lines[0], state 4 follows.
                                if (params[16] <= -(1 + params[17] / visibleLines) * (visibleLines * lineHeight)) {
                                    params[16] = (short) (-(1 + params[17] / visibleLines)
                                            * (lineHeight * visibleLines));
                                    params[18] = 2;
                                    final short[] array4 = params;
                                    final int n4 = 17;
                                    array4[n4] += (short) visibleLines;
                                    if (params[17] >= lines[0]) {
                                        params[18] = 4;
                                        params[15] = 0;
                                        break;
                                    }
                                    break;
                                } else {
                                    break;
                                }
                            }
                            case 4: {
                                // With no message after this one, it is dropped at once; otherwise
                                // it stays for slot 13 of time first.
                                if (!hasSecondMessage()) {
                                    popMessage();
                                    params[18] = 0;
                                    break;
                                }
                                final short[] array5 = params;
                                final int n5 = 15;
                                array5[n5] += GameState.frameDelta;
                                if (params[15] < params[13]) {
                                    break;
                                }
                                popMessage();
                                params[18] = 0;
                                break;
                            }
                        }
                    }
                    break;
                }
                break;
            }
            case 218: {
                // Drag tracking for a list with slot 12 set. Slots 18 and 19 hold the press point,
                // 14 the dragging flag, 8 and 9 the drag offset on each axis, 10 the rows moved, 7
                // the row step and 11 the snap speed. Slot 13 is 1 for vertical lists.
                if (params[12] == 1) {
                    final int scrollW = params[5];
                    final int scrollH = params[6];
                    final int barX = params[2];
                    final int barY = params[3];
                    final int step = params[7];
                    final short dragMask = params[11];
                    final boolean isVertical = params[13] == 1;
                    final int dragTolerance = ScreenConstants.dragThreshold;
                    if (GameState.pointInRect(GameState.touchX, GameState.touchY, barX, barY, scrollW, scrollH)) {
                        if (params[14] != 1) {
                            // Slots 18 and 19 both 0 mean no press has been recorded yet, so the
                            // first touch inside records one.
                            if (params[18] == 0 && params[19] == 0) {
                                params[18] = (short) GameState.touchX;
                                params[19] = (short) GameState.touchY;
                            } else if ((!isVertical && MathUtil
                                    .absInt((int) params[18] - GameState.touchX) > dragTolerance)
                                    || (isVertical && MathUtil
                                            .absInt((int) params[19] - GameState.touchY) > dragTolerance)) {
                                params[18] = (short) GameState.touchX;
                                params[19] = (short) GameState.touchY;
                                params[14] = 1;
                                params[10] = 0;
                                WidgetUtil.needsRefresh = true;
                            }
                        } else if (GameState.touchPhase == 4) {
                            // While the finger is held (touchPhase 4) and the press began inside,
                            // the offset is the finger's distance from the press point, and slot
                            // 10 is minus the whole steps. For example, step 100 and offset -250
                            // give 2.
                            if (GameState.pointInRect((int) params[18], (int) params[19], barX, barY, scrollW, scrollH)) {
                                if (!isVertical) {
                                    params[8] = (short) (GameState.touchX - params[18]);
                                    params[9] = 0;
                                    params[14] = 1;
                                    // Dragging toward the space before the first item or after the
                                    // last clears needsRefresh, so an edge drag plays no sound.
                                    if ((GameState.listIndex == 0 && params[8] > 0)
                                            || (GameState.listIndex == GameState.listLast && params[8] < 0)) {
                                        WidgetUtil.needsRefresh = false;
                                    } else {
                                        WidgetUtil.needsRefresh = true;
                                    }
                                    params[10] = (short) (-params[8] / step);
                                } else {
                                    params[8] = 0;
                                    params[9] = (short) (GameState.touchY - params[19]);
                                    params[14] = 1;
                                    if ((GameState.listIndex == 0 && params[9] > 0)
                                            || (GameState.listIndex == GameState.listLast && params[9] < 0)) {
                                        WidgetUtil.needsRefresh = false;
                                    } else if (GameState.menuState == 130
                                            && ((GameState.listIndex == GameState.listStart() && params[9] > 0)
                                                    || (GameState.listIndex == GameState.listLast && params[9] < 0))) {
                                        WidgetUtil.needsRefresh = false;
                                    } else {
                                        WidgetUtil.needsRefresh = true;
                                    }
                                    params[10] = (short) (-params[9] / step);
                                }
                            }
                        } else if (GameState.touchPhase == 2) {
                            // A touch in phase 2 clears the press point.
                            params[18] = 0;
                            params[19] = 0;
                        }
                    } else {
                        // Outside the box, a dragging list snaps toward a row boundary.
                        // pendingStep is the snap speed with the sign of the offset's remainder,
                        // and it is added each frame. For example, with step 100, speed 10 and
                        // offset 130, the offset grows by 10 until it reaches 200.
                        if (params[14] == 1) {
                            if (isVertical) {
                                pendingStep = ((params[9] % step == 0) ? 0
                                        : ((params[9] % step > 0) ? dragMask : (-dragMask)));
                                params[9] += (short) pendingStep;
                            } else {
                                pendingStep = ((params[8] % step == 0) ? 0
                                        : ((params[8] % step > 0) ? dragMask : (-dragMask)));
                                params[8] += (short) pendingStep;
                            }
                        }
                        // The press point is cleared so the next touch inside starts a new press.
                        params[18] = 0;
                        params[19] = 0;
                    }
                    // The drag ends once the offset is within the snap speed of a boundary and the
                    // finger is not dragging inside the box. The last snap direction moves slot 10
                    // by one more row (offset 130 snapped to 200 turns -1 into -2), and the
                    // offsets and flag clear. A moved list then plays sound 12 once, except
                    // horizontal lists in menu state 149.
                    if (params[14] == 1 && (GameState.touchPhase != 4 || (GameState.touchPhase == 4
                            && !GameState.pointInRect(GameState.touchX, GameState.touchY, barX, barY, scrollW, scrollH)))
                            && MathUtil.absInt((isVertical ? params[9] : params[8]) % step) <= dragMask) {
                        if (pendingStep > 0) {
                            final short[] array6 = params;
                            final int n6 = 10;
                            --array6[n6];
                        } else if (pendingStep < 0) {
                            final short[] array7 = params;
                            final int n7 = 10;
                            ++array7[n7];
                        }
                        params[14] = 0;
                        params[8] = 0;
                        params[9] = 0;
                        if (WidgetUtil.needsRefresh && params[10] != 0) {
                            if (GameState.menuState != 149 || (GameState.menuState == 149 && isVertical)) {
                                GameState.playSound(12);
                            }
                            WidgetUtil.needsRefresh = false;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws a 205 element at slots 2, 3 plus offset slots 15, 16 and aux1, aux2. With slot 7 at 0
     * or more, it draws through the animator, switching it to that sequence if needed; otherwise
     * it paints frame slot 6 of frame set slot 5. The palette in slot 8 applies while slot 9 is 1,
     * and the frame set's palette is restored afterwards.
     */
    static void moveElement(final SpriteAnimator anim, final short[] params, final int aux1, final int aux2) {
        GameState.debugLog();
        GameState.debugLog();
        final int x = params[2];
        final int y = params[3];
        final int imgId = params[5];
        final int seq = params[6];
        int isolateFrame = params[7];
        final ActivityContext ase = WidgetUtil.imageSets[imgId];
        if (ase == null) {
            return;
        }
        final int xOffset = params[15] + aux1;
        final int yOffset = params[16] + aux2;
        // Left and top culling needs a frame in slot 6 and no popup queued, and it uses the
        // frame's own left and top offsets. Right and bottom culling always applies.
        if (!PopupQueue.hasQueued(true) && seq >= 0) {
            if (x + xOffset + ase.getRectX(seq) < 0 || y + yOffset + ase.getRectY(seq) < 0) {
                return;
            }
        }
        if (x + xOffset > Clock.getWidth() || y + yOffset > Clock.getHeight()) {
            return;
        }
        final int prevLayer = ase.getCurrentPalette();
        if (params[9] == 1) {
            ase.setCurrentPalette(params[8]);
        }
        if (isolateFrame >= 0) {
            if (isolateFrame != anim.getSequence()) {
                anim.playSequence(isolateFrame, -1);
            }
            anim.setPositionXY(x + xOffset, y + yOffset);
            anim.draw();
        } else {
            ase.paintFrame(seq, x + xOffset, y + yOffset);
        }
        ase.setCurrentPalette(prevLayer);
    }

    /**
     * Like moveElement, but with no culling, and a fixed frame is painted with scaleX and scaleY.
     */
    static void moveElementScaled(final SpriteAnimator anim, final short[] params, final int aux1, final int aux2,
            final float scaleX, final float scaleY) {
        GameState.debugLog();
        GameState.debugLog();
        final int x = params[2];
        final int y = params[3];
        final int imgId = params[5];
        final int seq = params[6];
        int isolateFrame = params[7];
        final ActivityContext ase = WidgetUtil.imageSets[imgId];
        if (ase == null) {
            return;
        }
        final int xOffset = params[15] + aux1;
        final int yOffset = params[16] + aux2;
        final int prevLayer = ase.getCurrentPalette();
        if (params[9] == 1) {
            ase.setCurrentPalette(params[8]);
        }
        if (isolateFrame >= 0) {
            if (isolateFrame != anim.getSequence()) {
                anim.playSequence(isolateFrame, -1);
            }
            anim.setPositionXY(x + xOffset, y + yOffset);
            anim.draw();
        } else {
            ase.paintFrame(seq, x + xOffset, y + yOffset, scaleX, scaleY, 0.0f);
        }
        ase.setCurrentPalette(prevLayer);
    }

    /**
     * Draws one line of text with font index text, palette pageId when it is 0 or more, anchor
     * flag, and extra as a percent scale when above 0. The text is shaped per languageId, then
     * drawn from or into a recorded batch when caching applies, or drawn directly otherwise.
     * Afterwards, if aux is the id of a 205 element in the active scene, that icon is moved beside
     * the text.
     */
    static void drawTextElement(final String string, final int px, final int py, final int text, final int pageId,
            final int flag, final int extra, final boolean useCache, final int aux) {
        // The font's palette is saved here and restored at the end, so pageId affects only this
        // string.
        final int prevLayer = GameState.fonts[text].getCurrentPalette();
        if (pageId >= 0) {
            GameState.fonts[text].setCurrentPalette(pageId);
        }
        String s;
        // For example, -15 becomes "- 15". A failing parse, or a string whose minus is not first
        // or not followed by a digit, is drawn as given.
        if (GameState.languageId == 2) {
            try {
                int i = string.indexOf(45);
                if (i == 0 && string.length() > i + 1) {
                    final char next = string.charAt(i + 1);
                    if (next >= '0' && next <= '9') {
                        // only a valid number gets the space after its minus sign
                        Integer.parseInt(string);
                        WidgetUtil.scratchBuffer.delete(0, WidgetUtil.scratchBuffer.length()).append(string);
                        WidgetUtil.scratchBuffer.insert(++i, ' ');
                        s = WidgetUtil.scratchBuffer.toString();
                    } else {
                        s = string;
                    }
                } else {
                    s = string;
                }
            } catch (Exception ex) {
                s = string;
            }
        } else if (GameState.languageId == 11 && (text == 0 || text == 1 || text == 2)) {
            s = Clock2.shapeText(string, GameState.languageId);
        } else {
            s = string;
        }
        boolean drawn = false;
        // Caching applies only when loading has reached 100 percent, to non-empty text found in
        // labelNames (never for languageId 9 or 7), when caching is not disabled and menuState is
        // 13.
        if (!(GameState.loadPercent < 100.0f)) {
            if (s != null && s.length() > 0) {
                boolean round = false;
                for (int i = 0; i < 70; ++i) {
                    if (s != null && s.equals(WidgetUtil.labelNames[i]) && GameState.languageId != 9
                            && GameState.languageId != 7) {
                        round = true;
                        break;
                    }
                }
                if (!GameState.textCacheDisabled && GameState.menuState == 13 && round) {
                    if (WidgetUtil.textCache[text] == null) {
                        WidgetUtil.textCache[text] = new String[70];
                        WidgetUtil.textCacheMeta[text] = new int[420];
                    }
                    // A hit needs the same string, x, y, palette and flag; the recorded batch is
                    // then replayed instead of drawing the glyphs.
                    int slot = 0;
                    while (slot < WidgetUtil.textCache[text].length
                            && WidgetUtil.textCache[text][slot] != null) {
                        if (WidgetUtil.textCache[text][slot].equals(s)
                                && WidgetUtil.textCacheMeta[text][slot * 6 + 1] == px
                                && WidgetUtil.textCacheMeta[text][slot * 6 + 2] == py
                                && WidgetUtil.textCacheMeta[text][slot * 6 + 4] == pageId
                                && WidgetUtil.textCacheMeta[text][slot * 6 + 5] == flag) {
                            GameState.fonts[text].drawCachedBatch(WidgetUtil.textCacheMeta[text][slot * 6]);
                            drawn = true;
                            break;
                        }
                        ++slot;
                    }
                    if (!drawn) {
                        // With all 70 slots full, the cursor picks the slot to overwrite in turn,
                        // wrapping back to 0.
                        if (slot >= WidgetUtil.textCache[text].length) {
                            slot = WidgetUtil.textCacheCursor[text];
                            ++WidgetUtil.textCacheCursor[text];
                            WidgetUtil.textCacheCursor[text] %= WidgetUtil.textCache[text].length;
                        }
                        // The string is recorded between begin and end, its key is stored, and the
                        // batch is replayed once so it shows this frame.
                        WidgetUtil.textCacheMeta[text][slot * 6] = GameState.fonts[text].beginCachedBatch();
                        GameState.fonts[text].drawString(s, (float) px, (float) py, flag);
                        GameState.fonts[text].endCachedBatch();
                        WidgetUtil.textCacheMeta[text][slot * 6 + 1] = px;
                        WidgetUtil.textCacheMeta[text][slot * 6 + 2] = py;
                        WidgetUtil.textCache[text][slot] = s;
                        WidgetUtil.textCacheMeta[text][slot * 6 + 4] = pageId;
                        WidgetUtil.textCacheMeta[text][slot * 6 + 5] = flag;
                        GameState.fonts[text].drawCachedBatch(WidgetUtil.textCacheMeta[text][slot * 6]);
                        drawn = true;
                    }
                }
            }
        }
        if (!drawn) {
            // extra is a percent scale on top of the font's own. For example, extra 50 with font
            // ratio 1.2 pushes scale 0.6 and divides the position by 0.6.
            if (extra > 0) {
                final float sx = 0.01f * extra;
                final float sy = 0.01f * extra;
                final float ds = GameState.fontScales[text] / Clock2.baseFontScale;
                Graphics.pushScale(ds * sx, ds * sy);
                GameState.fonts[text].drawStringFlagged(s, px / (sx * ds), py / (sy * ds), flag, true);
                Graphics.popTransforms(1);
            } else {
                drawStringAt(text, s, px, py, flag);
            }
        }
        GameState.fonts[text].setCurrentPalette(prevLayer);
        // With aux set, the element with that id in the active scene, if it is type 205, gets slot
        // 2 set so its frame ends iconGap before the text's left edge. With languageId 17, it is
        // measured from the text's other edge instead.
        if (aux != -1) {
            final int linked = findElementByIndex(WidgetUtil.activeIndex, aux);
            if (linked != -1 && getElementShort(WidgetUtil.activeIndex, linked, 0) == 205) {
                final int textWidth = measureText(text, s);
                final short frameId = getElementShort(WidgetUtil.activeIndex, linked, 6);
                final short frameSetId2 = getElementShort(WidgetUtil.activeIndex, linked, 5);
                final int frameX = WidgetUtil.imageSets[frameSetId2].getRectX(frameId);
                final int frameW = WidgetUtil.imageSets[frameSetId2].getRectWidth(frameId);
                final int fineAdj = (17 == GameState.languageId)
                        ? (alignElementX(px, flag, textWidth) + ScreenConstants.iconGap - frameW)
                        : (alignElementX(px, flag, textWidth) - ScreenConstants.iconGap - (frameX + frameW));
                setElementValueAt(WidgetUtil.activeIndex, linked, 2, fineAdj);
            }
        }
    }

    /**
     * Draws an element's wrapped text in its box. Slots 2, 3 plus x, y give the corner, slots 5 by
     * 6 the size, 7 the font, 8 the text id when text is null, 9 the anchor index, 11 the palette
     * and 20 a vertical scroll offset. A box wholly left of the screen draws nothing. The clip is
     * narrowed to the box and restored at the end.
     */
    private static void drawTextElementAt(final String text, final short[] p, final int x, final int y) {
        if (p[2] + x + p[5] < 0) {
            return;
        }
        final int prevClipX = Graphics.getScissorX();
        final int prevClipY = Graphics.getScissorY();
        final int prevClipW = Graphics.getScissorW();
        final int prevClipH = Graphics.getScissorH();
        final short justIdx = p[9];
        final short layer = p[11];

        // Under an active transform, the clip is opened from minus the current clip size to plus
        // it, so screen-space bounds do not cut the transformed text.
        if (Graphics.getTransformCount() > 0) {
            Graphics.setScissor(-prevClipW, -prevClipH, prevClipW + prevClipW, prevClipH + prevClipH);
        } else if (GameState.languageId == 15) {
            Graphics.clipRect(p[2] + x, p[3] + (y - ScreenConstants.clipPadding), p[5] + ScreenConstants.clipPadding,
                    p[6] + ScreenConstants.clipPadding);
        } else {
            // Other languages get textPadding above. Bottom-anchored text (flag 0x20) also gets
            // one font height below the box.
            final short s4 = p[2];
            final short s5 = p[3];
            final int n3 = y - ScreenConstants.textPadding + s5;
            final short s6 = p[5];
            final short s7 = p[6];
            Graphics.clipRect(s4 + x, n3, s6,
                    (((UiTables.anchors[justIdx] & 0x20) == 0x0) ? 0 : GameState.fonts[p[7]].getFontHeight()) + s7
                            + ScreenConstants.textPadding);
        }

        String string;
        if (text != null) {
            string = text;
        } else {
            string = GameState.getText(p[8]);
        }
        // Slot 20, the scroll position that updateWidgetAnim moves for type 209, shifts the text
        // vertically.
        final int px = p[2] + x;
        final int py = p[3] + p[20] + y;
        final int w = p[5];
        final int h = p[6];
        final short fi = p[7];

        final int prevLayer = GameState.fonts[fi].getCurrentPalette();
        if (layer >= 0) {
            GameState.fonts[fi].setCurrentPalette(layer);
        }
        if (string != null) {
            String shown;
            if (GameState.languageId == 11 && (fi == 0 || fi == 1 || fi == 2)) {
                shown = Clock2.shapeText(string, GameState.languageId);
            } else {
                shown = string;
            }
            // '^' marks a line break in stored text.
            shown = shown.replace('^', '\n');
            final short[] array = GameState.fonts[fi].wrapTextScaled(shown, w, h,
                    GameState.fontScales[fi] / Clock2.baseFontScale);
            final int just = UiTables.anchors[justIdx];
            int finalX = px;
            int finalY = py;
            // Flag 0x2 puts the reference point at the box's vertical middle, 0x20 at its bottom,
            // 0x1 at the horizontal centre and 0x8 at the right edge. For example, a 200 by 60 box
            // at 100, 100 with flags 0x1 and 0x2 draws from 200, 130.
            if ((just & 0x2) != 0x0) {
                finalY += h >> 1;
            }
            if ((just & 0x20) != 0x0) {
                finalY += h;
            }
            if ((just & 0x1) != 0x0) {
                finalX += w >> 1;
            }
            if ((just & 0x8) != 0x0) {
                finalX += w;
            }
            // Under a transform, the text is drawn at 0,0 after a translate and a scale of font
            // scale over 100, and both are popped afterwards. Otherwise the font draws scaled at
            // the position itself.
            if (Graphics.getTransformCount() > 0) {
                Graphics.pushTranslate2D(finalX, finalY);
                Graphics.pushScale(GameState.fontScales[fi] / 100.0f, GameState.fontScales[fi] / 100.0f);
                GameState.fonts[fi].drawWrappedLines(shown, array, 0, 0, 0, -1, just);
                Graphics.popTransforms(2);
            } else {
                GameState.fonts[fi].drawWrappedLinesScaled(shown, array, finalX, finalY, 0, -1, just,
                        GameState.fontScales[fi]);
            }
            GameState.fonts[fi].setCurrentPalette(prevLayer);
        }

        Graphics.setScissor(prevClipX, prevClipY, prevClipW, prevClipH);
    }

    /**
     * Draws a single-line text element. Slots 2, 3 plus n, n2 and offset slots 13, 14 give the
     * position; slot 5 is the font, slot 6 the text id when s is null, and slot 7 the anchor
     * index. Slot 9 is the palette unless n3 is not -1, slot 10 is a percent scale, and slot 24 is
     * the id of a linked icon.
     */
    private static void drawTextElementAt(final String s, final short[] p, final int n, final int n2,
            final int n3) {
        final short n4 = p[2];
        final short n5 = p[3];
        final short n8 = p[5];
        final short n9 = p[6];
        final short n10 = p[7];
        final int n11 = (n3 != -1) ? n3 : p[9];
        final short n12 = p[10];
        final short offsetX = p[13];
        final short offsetY = p[14];
        final short linkedId = p[24];
        String shown;
        if (s != null) {
            shown = s;
        } else {
            shown = GameState.getText(n9);
        }
        // The text is skipped only when no popup is queued and its right end (position plus
        // measured width) lies left of the screen.
        if (PopupQueue.hasQueued(true) || shown == null || n4 + offsetX + n + measureText(n8, shown) >= 0) {
            drawTextElement(shown, n4 + n + offsetX, n5 + n2 + offsetY, n8, n11, UiTables.anchors[n10], n12, true,
                    linkedId);
        }
    }

    /**
     * Draws a type-213 label: text id slot 6 in font slot 5, at the position plus offset slots 14
     * and 15, with palette slot 9 and anchor UiTables.anchors[slot 7].
     */
    private static void drawCenteredLabel(final short[] p, final int n, final int n2) {
        final short x = p[2];
        final short y = p[3];
        final short fontIdx = p[5];
        final short textId = p[6];
        final short anchorIdx = p[7];
        final short palette = p[9];
        final short offsetX = p[14];
        final short offsetY = p[15];
        drawLabelWithPadding(GameState.getText(textId), x + offsetX + n, y + offsetY + n2, fontIdx, palette,
                UiTables.anchors[anchorIdx]);
    }

    /**
     * Fills a type-202 rectangle. Alpha comes from slot 7, and RGB from slots 8 to 10, or from n3
     * as 0xRRGGBB when it is not -1; alpha 0 draws nothing. The box is slots 2, 3 plus offset
     * slots 13, 14 and n, n2, sized slots 5 by 6. For example, alpha 128 and n3 0x336699 give
     * 0x80336699.
     */
    private static void drawColoredShape(final short[] p, final int n, final int n2, final int n3) {
        int n4;
        if (n3 == -1) {
            n4 = (p[8] & 0xFF);
        } else {
            n4 = (n3 >> 16 & 0xFF);
        }
        int n5;
        if (n3 == -1) {
            n5 = (p[9] & 0xFF);
        } else {
            n5 = (n3 >> 8 & 0xFF);
        }
        int n6;
        if (n3 == -1) {
            n6 = (p[10] & 0xFF);
        } else {
            n6 = (n3 & 0xFF);
        }
        final int alpha = p[7] & 0xFF;
        if (alpha != 0) {
            Graphics.setColorARGB(alpha << 24 | n4 << 16 | n5 << 8 | n6);
            Graphics.fillRect(p[13] + p[2] + n, p[14] + p[3] + n2, p[5], p[6]);
        }
    }

    /**
     * Computes where an element's x goes in a mirrored layout, as used for languageId 17, and
     * writes it into resultBuffer. Each type keeps its mirror flag, relative flag, link id, base x
     * and anchor slot at its own slots, which the switch gathers. Elements whose mirror flag is
     * not 1 keep their x. Type 216 mirrors its four corner xs instead of slot 2.
     */
    private static short[] resolveElementPosition(final int scene, final short[] p) {
        final short type = p[0];
        short mirror = 0;
        short relative = 0;
        int width = 0;
        int frameExtent = 0;
        short linkId = 0;
        final short x = p[2];
        int x0 = 0;
        int x1 = 0;
        short x2 = 0;
        short x3 = 0;
        short baseX = 0;
        short anchorIdx = 0;
        switch (type) {
            // width is slot 5 for types 202, 209, 214, 217, 218 and 220, slot 7 for 211, and 0 for
            // 210, 213 and 216. Types 205 and 212 take it from their frame.
            case 202: {
                mirror = p[15];
                relative = p[19];
                width = p[5];
                linkId = p[20];
                baseX = p[16];
                anchorIdx = p[18];
                break;
            }
            case 205: {
                // For 205, width is the frame's left offset and frameExtent its width. Both come
                // from frame slot 6 or, when there is no frame, from the first frame of sequence
                // slot 7.
                baseX = p[19];
                mirror = p[18];
                relative = p[22];
                final short imgId = p[5];
                final short seq = p[6];
                if (WidgetUtil.imageSets[imgId] != null) {
                    if (seq != -1) {
                        width = WidgetUtil.imageSets[imgId].getRectX(seq);
                        frameExtent = WidgetUtil.imageSets[imgId].getRectWidth(seq);
                    } else {
                        final short nextSeq = p[7];
                        // A 205 with neither frame nor sequence returns its base x at once, as
                        // does a 212 with no sequence. Buffer slots 1 to 3 then keep their older
                        // values.
                        if (nextSeq == -1) {
                            WidgetUtil.resultBuffer[0] = baseX;
                            return WidgetUtil.resultBuffer;
                        }
                        if (imgId != -1) {
                            width = WidgetUtil.imageSets[imgId].getRectX(WidgetUtil.imageSets[imgId].getAnimFrameFrameId(nextSeq, 0));
                            frameExtent = WidgetUtil.imageSets[imgId]
                                    .getRectWidth(WidgetUtil.imageSets[imgId].getAnimFrameFrameId(nextSeq, 0));
                        }
                    }
                }
                linkId = p[23];
                anchorIdx = p[21];
                break;
            }
            case 209: {
                mirror = p[22];
                relative = p[27];
                width = p[5];
                linkId = p[28];
                baseX = p[23];
                anchorIdx = p[25];
                break;
            }
            case 210: {
                mirror = p[17];
                relative = p[22];
                linkId = p[23];
                baseX = p[18];
                anchorIdx = p[20];
                width = 0;
                break;
            }
            case 211: {
                mirror = p[16];
                relative = p[21];
                linkId = p[22];
                width = p[7];
                baseX = p[17];
                anchorIdx = p[19];
                break;
            }
            case 212: {
                baseX = p[22];
                mirror = p[21];
                relative = p[25];
                final short imgId = p[5];
                final short seq = p[6];
                if (seq != -1) {
                    if (WidgetUtil.imageSets[imgId] != null) {
                        width = WidgetUtil.imageSets[imgId].getRectX(WidgetUtil.imageSets[imgId].getAnimFrameFrameId(seq, 0));
                        frameExtent = WidgetUtil.imageSets[imgId]
                                .getRectWidth(WidgetUtil.imageSets[imgId].getAnimFrameFrameId(seq, 0));
                    }
                    linkId = p[26];
                    anchorIdx = p[24];
                    break;
                }
                WidgetUtil.resultBuffer[0] = baseX;
                return WidgetUtil.resultBuffer;
            }
            case 213: {
                mirror = p[16];
                relative = p[21];
                linkId = p[22];
                baseX = p[17];
                anchorIdx = p[19];
                width = 0;
                break;
            }
            case 214: {
                mirror = p[15];
                relative = p[19];
                width = p[5];
                linkId = p[20];
                baseX = p[16];
                anchorIdx = p[18];
                break;
            }
            case 216: {
                x0 = p[5];
                x1 = p[7];
                x2 = p[9];
                x3 = p[11];
                mirror = p[21];
                relative = p[25];
                linkId = p[26];
                anchorIdx = p[24];
                width = 0;
                break;
            }
            case 217: {
                mirror = p[21];
                relative = p[26];
                width = p[5];
                linkId = p[27];
                baseX = p[22];
                anchorIdx = p[24];
                break;
            }
            case 218: {
                mirror = p[20];
                relative = p[24];
                width = p[5];
                linkId = p[25];
                baseX = p[21];
                anchorIdx = p[23];
                break;
            }
            case 220: {
                mirror = p[10];
                relative = p[14];
                width = p[5];
                linkId = p[15];
                baseX = p[11];
                anchorIdx = p[13];
                break;
            }
            default: {
                width = 0;
                break;
            }
        }
        if (type == 216) {
            WidgetUtil.resultBuffer[0] = (short) x0;
            WidgetUtil.resultBuffer[1] = (short) x1;
            WidgetUtil.resultBuffer[2] = x2;
            WidgetUtil.resultBuffer[3] = x3;
        } else {
            WidgetUtil.resultBuffer[0] = x;
            WidgetUtil.resultBuffer[1] = 0;
            WidgetUtil.resultBuffer[2] = 0;
            WidgetUtil.resultBuffer[3] = 0;
        }
        if (type == 216) {
            // The grid mirror keeps the corner spacing. With linked x Lx and width Lw, each corner
            // maps to 2*Lx + Lw minus its span and position. The screen-relative case uses
            // the screen width instead of 2*Lx + Lw.
            final int outerSpan = x1 - x3;
            final int innerSpan = x1 - x0;
            final int spanDiff = outerSpan - innerSpan;
            if (mirror == 1) {
                int mirroredX3;
                int mirroredX2;
                if (relative == 1) {
                    if (linkId != -1) {
                        final int linked = findElementByIndex(scene, linkId);
                        if (linked != -1) {
                            final short linkedX = getElementShort(scene, linked, 2);
                            final short linkedW = getElementShort(scene, linked, 5);
                            x0 = (linkedX << 1) + linkedW - innerSpan + spanDiff - x0;
                            mirroredX3 = (linkedX << 1) + linkedW - outerSpan - x3;
                            mirroredX2 = innerSpan + mirroredX3;
                            x1 = x0 + innerSpan;
                        } else {
                            mirroredX3 = x3;
                            mirroredX2 = x2;
                        }
                    } else {
                        x0 = GameState.screenWidth - innerSpan + spanDiff - x0;
                        mirroredX3 = GameState.screenWidth - outerSpan - x3;
                        mirroredX2 = innerSpan + mirroredX3;
                        x1 = x0 + innerSpan;
                    }
                } else {
                    // Non-relative grid mirroring only shifts each corner for the screen through
                    // adjustForScreen; nothing is reflected.
                    x0 = (short) adjustForScreen(p, anchorIdx, x0);
                    x1 = (short) adjustForScreen(p, anchorIdx, x1);
                    mirroredX2 = (short) adjustForScreen(p, anchorIdx, x2);
                    mirroredX3 = (short) adjustForScreen(p, anchorIdx, x3);
                }
                WidgetUtil.resultBuffer[0] = (short) x0;
                WidgetUtil.resultBuffer[1] = (short) x1;
                WidgetUtil.resultBuffer[2] = (short) mirroredX2;
                WidgetUtil.resultBuffer[3] = (short) mirroredX3;
            } else {
                WidgetUtil.resultBuffer[0] = (short) x0;
                WidgetUtil.resultBuffer[1] = (short) x1;
                WidgetUtil.resultBuffer[2] = x2;
                WidgetUtil.resultBuffer[3] = x3;
            }
        } else if (mirror == 1) {
            // For other types relative to a linked element, x is reflected across that element:
            // 2*Lx + Lw - x - width - 2*frameExtent. Relative to the screen, screenWidth replaces
            // 2*Lx + Lw; for example, screenWidth 1280, x 100, width 200 and frameExtent 0 give
            // 980. A missing link keeps x.
            int v;
            if (relative == 1) {
                if (linkId != -1) {
                    final int linked = findElementByIndex(scene, linkId);
                    if (linked != -1) {
                        final short linkedX = getElementShort(scene, linked, 2);
                        v = getElementShort(scene, linked, 5) + (linkedX << 1) - x - width - (frameExtent << 1);
                    } else {
                        v = x;
                    }
                } else {
                    v = GameState.screenWidth - width - x - (frameExtent << 1);
                }
            } else {
                // Non-relative mirroring takes the base x and only shifts it for the screen.
                v = (short) adjustForScreen(p, anchorIdx, baseX);
            }
            WidgetUtil.resultBuffer[0] = (short) v;
        } else {
            WidgetUtil.resultBuffer[0] = x;
        }
        return WidgetUtil.resultBuffer;
    }

    /**
     * Element index 549 reads -1 without indexing the scene.
     */
    static short getElementShort(final int scene, final int element, final int slot) {
        if (element == 549) {
            return -1;
        }
        return WidgetUtil.elementData[scene][element][slot];
    }

    /**
     * Reads a load-time value. For slot 2 with languageId 17, the raw x goes through
     * resolveElementPosition, so the result matches the mirrored x that finishSceneLoad writes.
     */
    static short getOriginalShort(final int scene, final int element, final int slot) {
        switch (slot) {
            case 2: {
                short v = WidgetUtil.rawElementData[scene][element][slot];
                if (17 == GameState.languageId && 2 == slot) {
                    final short[] array = WidgetUtil.rawElementData[scene][element];
                    if (array != null) {
                        v = resolveElementPosition(scene, array)[0];
                    }
                }
                return v;
            }
            default: {
                return WidgetUtil.rawElementData[scene][element][slot];
            }
        }
    }

    /**
     * Per-frame step of a scene: updates every element, then processes input and, in mode 19,
     * handles the back action.
     */
    static void updateScene(final int scene, final int time, final int flag) {
        for (int i = 0, length = WidgetUtil.elementData[scene].length; i < length; ++i) {
            drawStringAtSlot(i, WidgetUtil.elementData[scene][i], flag);
        }
        // The touch on the scene's menu items sets the item taken and, on a release, the UI event 18.
        GameState.processInput(scene);
        final int mode = Clock2.getState();
        // Only mode 19 passes this test, since 19 meets each of the other parts.
        if (mode != 18 && mode != 5 && (mode < 6 || mode > 15 || GameState.menuState == 13) && mode == 19) {
            // Menu states 5 and 81 ignore the back action. A tutorial step bound to this menu
            // forces message 356. Otherwise, with input not blocked and no popup shown, an open
            // overlay closes or message 356 shows.
            switch (GameState.menuState) {
                case 5:
                case 81: {
                    break;
                }
                default: {
                    // Errors, for example a tutorial step outside rangeRules, are swallowed here.
                    try {
                        if (GameState.isTutorialActive()
                                && RangeTables.rangeRules[GameState.tutorialStep][1] == GameState.menuState) {
                            GameState.showMessage(356, true);
                            break;
                        }
                        if (!isInputBlocked(scene)) {
                            if (!SettingsStore.popupShown) {
                                if (GameState.overlayOpen) {
                                    GameState.closeOverlay();
                                    break;
                                }
                                GameState.showMessage(356);
                                break;
                            }
                        }
                        break;
                    } catch (Exception ex) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Plays the sound for a touch. n is the scene, and n2 and n3 are the elements named by the
     * selected item's slots 12 and 13 (for a 214, its linked image and label), -1 when absent. A
     * queued pendingCommand takes precedence. Otherwise the Clock2 state, menuState, the image's
     * slots 5, 6 and 18 and the label's slot 6 choose the sound. Exceptions are swallowed.
     */
    public static void handleTouchCommand(final int n, final int n2, final int n3) {
        short n4 = -1;
        if (WidgetUtil.pendingCommand != -1) {
            // -2 skips this one sound.
            if (WidgetUtil.pendingCommand == -2) {
                WidgetUtil.pendingCommand = -1;
                return;
            }
            GameState.playSound(WidgetUtil.pendingCommand);
            WidgetUtil.pendingCommand = -1;
        } else {
            final int uc = Clock2.getState();
            // Outside states 5, 11, 18 and 6 to 15, the method ends here and plays a sound only in
            // state 19. That sound is 10 by default, or 42 in menu 151 with a focused node or for
            // label text 169.
            if (uc != 18 && uc != 5 && uc != 11 && (uc < 6 || uc > 15)) {
                if (uc == 19) {
                    if (n3 != -1) {
                        n4 = WidgetUtil.elementData[n][n3][6];
                    }
                    if (GameState.menuState == 5) {
                        GameState.playSound(10);
                    } else if (GameState.menuState == 151 && GameState.focusedNode != null) {
                        GameState.playSound(42);
                    } else if (n4 == 169) {
                        GameState.playSound(42);
                    } else {
                        try {
                            GameState.playSound(10);
                        } catch (Exception ex) {
                        }
                    }
                }
                return;
            }
            // Scene 44 element 9 and scene 45 element 7 stay silent.
            if ((n == 44 && n2 == 9) || (n == 45 && n2 == 7)) {
                return;
            }
            try {
                if (n2 != -1) {
                    if (n2 < WidgetUtil.elementData[n].length) {
                        final short s = WidgetUtil.elementData[n][n2][5];
                        final short s2 = WidgetUtil.elementData[n][n2][6];
                        if (n3 != -1) {
                            n4 = WidgetUtil.elementData[n][n3][6];
                        }
                        // The image's slot 18, its visible slot as a 212, splits the rules into
                        // two sets: not 1 uses the first, 1 the second.
                        if (WidgetUtil.elementData[n][n2][18] != 1) {
                            // For a hidden image of frame set 2, sequences 2, 63 and 86 play 11,
                            // and 0, 51 and 126 play 10. The long list below picks 12 or silence
                            // by sequence and menu state.
                            if (s == 2) {
                                if (s2 != 2 && s2 != 63 && s2 != 86) {
                                    if (s2 != 0 && s2 != 51 && s2 != 126) {
                                        if (s2 != 6 && (s2 != 36 || GameState.menuState == 81 || GameState.menuState == 54)
                                                && s2 != 8 && s2 != 10 && s2 != 12 && s2 != 71 && s2 != 82 && s2 != 20
                                                && s2 != 80 && s2 != 40 && (s2 != 48 || GameState.menuState == 81)
                                                && (s2 != 49 || GameState.menuState == 81)) {
                                            if (s2 != 69 && s2 != 32 && s2 != 34) {
                                                if (s2 == 28 && n4 == 2758) {
                                                    GameState.playSound(11);
                                                } else if (s2 != 28 && s2 != 275 && s2 != 122) {
                                                    if (GameState.menuState == 53 && s2 == 294) {
                                                        GameState.playSound(12);
                                                    } else if (GameState.menuState != 81 && GameState.menuState != 54
                                                            && GameState.menuState != 162
                                                            || GameState.menuState == 81 && s2 == 239) {
                                                        GameState.playSound(12);
                                                    }
                                                } else {
                                                    GameState.playSound(12);
                                                }
                                            }
                                        } else {
                                            GameState.playSound(12);
                                        }
                                    } else {
                                        GameState.playSound(10);
                                    }
                                } else {
                                    GameState.playSound(11);
                                }
                            } else if (s != 6 && (s != 2 || s2 != 37)) {
                                GameState.playSound(11);
                            } else {
                                GameState.playSound(12);
                            }
                        } else if (s == 2) {
                            if (s2 != 0 && s2 != 51 && s2 != 352) {
                                if (n4 != 169 && n4 != 2055 && n4 != 2056 && n4 != 2388 && n4 != 2052 && s2 != 126) {
                                    if (s2 == 30 && GameState.menuState == 73) {
                                        GameState.playSound(42);
                                    } else if (s2 != 6 && s2 != 36 && s2 != 8 && s2 != 10 && s2 != 12 && s2 != 28
                                            && s2 != 40 && s2 != 136 && s2 != 138
                                            && (s2 != 14 || n == 20 || n == 3 || n == 93) && s2 != 82 && s2 != 20
                                            && s2 != 80 && s2 != 37 && s2 != 134 && s2 != 135 && s2 != 48
                                            && s2 != 49 && s2 != 164 && s2 != 170 && s2 != 94 && s2 != 198
                                            && s2 != 72 && s2 != 71) {
                                        if (s2 != 45 && (s2 != 172 || GameState.menuState == 65 || GameState.menuState == 62
                                                || GameState.menuState == 63)) {
                                            // In scene 23, the choice follows the two text inputs'
                                            // lengths against minInputLengths and which input is
                                            // active.
                                            if (n == 23) {
                                                if (s2 == 51) {
                                                    GameState.playSound(10);
                                                } else if (s2 != 33 && s2 != 2) {
                                                    if (s2 == 63) {
                                                        GameState.playSound(11);
                                                    } else if (s2 != 91 && s2 != 59 && s2 != 92) {
                                                        if (s2 != 55 && s2 != 61 || s2 == 57
                                                                || (GameState.firstInput.length()
                                                                        < LayoutConstants.minInputLengths[GameState.inputType]
                                                                        || GameState.activeInput != 0)
                                                                        && !SettingsStore.inputConfirmed
                                                                        && (GameState.secondInput.length()
                                                                                < LayoutConstants.minInputLengths[GameState.inputType]
                                                                                || GameState.activeInput != 1)
                                                                        && !SettingsStore.inputConfirmed) {
                                                            if (s2 == 57 && GameState.firstInput.length() <= 0
                                                                    && GameState.activeInput == 0
                                                                    || GameState.secondInput.length() <= 0
                                                                            && GameState.activeInput == 1) {
                                                                GameState.playSound(42);
                                                            } else if (s2 == 268) {
                                                                GameState.playSound(11);
                                                            } else {
                                                                GameState.playSound(12);
                                                            }
                                                        } else {
                                                            GameState.playSound(42);
                                                        }
                                                    } else if (s2 == 59 || s2 == 92) {
                                                        GameState.playSound(12);
                                                    }
                                                } else {
                                                    GameState.playSound(12);
                                                }
                                            } else if (n == 6) {
                                                GameState.playSound(12);
                                            } else if (s2 != 89 && s2 != 102 && s2 != 67 && s2 != 114) {
                                                if (GameState.menuState != 65) {
                                                    if (GameState.menuState == 47) {
                                                        if (n2 != 46 && n2 != 50 && s2 != 245) {
                                                            if (GameState.focusedNode != null) {
                                                                if (GameState.focusedNode.currentSequence.index != 69
                                                                        && GameState.focusedNode.currentSequence.index != 70
                                                                        && GameState.focusedNode.currentSequence.index != 94) {
                                                                    GameState.playSound(12);
                                                                } else {
                                                                    GameState.playSound(11);
                                                                }
                                                            } else {
                                                                GameState.playSound(12);
                                                            }
                                                        }
                                                    } else if (GameState.menuState == 70 && s2 != 30) {
                                                        GameState.playSound(11);
                                                    } else if (GameState.menuState == 151 && s2 == 286) {
                                                        GameState.playSound(11);
                                                    } else if (GameState.menuState == 144 && s2 == 372 || s2 == 260
                                                            || s2 == 258 || s2 == 316 || s2 == 317 || s2 == 195
                                                            || s2 == 333 || s2 == 375) {
                                                        GameState.playSound(12);
                                                    } else if (s2 != 245 && s2 != 313
                                                            && (s2 != 36 || s2 != 37 && GameState.menuState != 149
                                                                    && GameState.isTutorialActive())
                                                            && s2 != 342 && s2 != 255 && GameState.menuState != 37
                                                            && s2 != 172
                                                            && (GameState.menuState != 62 || GameState.menuState != 63)
                                                            || GameState.menuState == 37 && s2 == 2) {
                                                        if (s2 == 30 && GameState.menuState == 53 && GameState.focusedNode != null
                                                                && GameState.focusedNode.getCurrentId() == 130
                                                                || s2 == 284 && (GameState.menuState == 149
                                                                        || GameState.menuState == 91
                                                                        || GameState.menuState == 45)
                                                                || s2 == 30 && GameState.menuState == 109
                                                                        && GameState.rootNode != null
                                                                        && GameState.rootNode.nextNode != null
                                                                        && GameState.rootNode.nextNode.nextNode == null
                                                                        && GameState.rootNode.nextNode.currentSequence.index == 95
                                                                || s2 == 30 && (GameState.menuState == 68
                                                                        || GameState.menuState == 5)) {
                                                            if (GameState.rootNode != null) {
                                                                if (GameState.rootNode.nextNode != null) {
                                                                    if (GameState.rootNode.nextNode.currentSequence.index == 95
                                                                            && GameState.menuState == 109) {
                                                                        GameState.playSound(39);
                                                                    } else {
                                                                        GameState.playSound(11);
                                                                    }
                                                                } else {
                                                                    GameState.playSound(11);
                                                                }
                                                            } else {
                                                                GameState.playSound(11);
                                                            }
                                                        } else {
                                                            Clock.log(new StringBuffer("Check for button anim Id and state ")
                                                                    .append(s2).append("  ").append(GameState.menuState)
                                                                    .toString());
                                                            if (GameState.focusedNode != null) {
                                                                if (GameState.focusedNode.currentSequence.index != 69
                                                                        && GameState.focusedNode.currentSequence.index != 70
                                                                        && GameState.focusedNode.currentSequence.index != 15
                                                                        && (GameState.focusedNode.currentSequence.index != 93
                                                                                || s2 != 30 && s2 != 321)) {
                                                                    GameState.playSound(12);
                                                                } else {
                                                                    GameState.playSound(11);
                                                                }
                                                            } else if (GameState.menuState == 83 && s2 == 268
                                                                    || GameState.menuState == 86 && s2 == 268
                                                                    || GameState.menuState == 34 && s2 == 268
                                                                    || GameState.menuState == 35 && s2 == 268) {
                                                                GameState.playSound(11);
                                                            } else if (GameState.menuState == 73 && s2 == 314) {
                                                                GameState.playSound(48);
                                                            } else if (GameState.rootNode != null) {
                                                                if (GameState.rootNode.nextNode != null) {
                                                                    if (GameState.rootNode.nextNode.currentSequence.index == 70
                                                                            && GameState.menuState == 54) {
                                                                        GameState.playSound(11);
                                                                    } else {
                                                                        GameState.playSound(12);
                                                                    }
                                                                } else {
                                                                    GameState.playSound(12);
                                                                }
                                                            } else {
                                                                GameState.playSound(12);
                                                            }
                                                        }
                                                    } else if (s2 == 255 && GameState.menuState == 37) {
                                                        GameState.playSound(12);
                                                    } else if (s2 == 172 && (GameState.menuState == 62
                                                            || GameState.menuState == 63)) {
                                                        GameState.playSound(12);
                                                    }
                                                } else if (GameState.menuState == 65) {
                                                    // In menu state 65, sequence 2 plays 42 when any of
                                                    // the first 11 ids in GameState.itemIds[0] is owned.
                                                    int n5 = 0;
                                                    for (int i = 0; i < 11; ++i) {
                                                        if (GameState.hasItem(0, GameState.itemIds[0][i])) {
                                                            n5 = 1;
                                                            break;
                                                        }
                                                    }
                                                    if (n5 != 0 && s2 == 2) {
                                                        GameState.playSound(42);
                                                        return;
                                                    }
                                                    if (s2 != 245 && s2 != 172 && s2 != 282 && s2 != 313) {
                                                        if (s2 == 268) {
                                                            GameState.playSound(11);
                                                            return;
                                                        }
                                                        GameState.playSound(12);
                                                        return;
                                                    }
                                                    if (s2 == 172) {
                                                        GameState.playSound(12);
                                                    }
                                                    return;
                                                }
                                            } else {
                                                GameState.playSound(12);
                                            }
                                        } else {
                                            GameState.playSound(12);
                                        }
                                    } else if (s2 == 14 && GameState.menuState == 47 || s2 == 40 && GameState.menuState == 9
                                            || s2 == 40 && GameState.menuState == 129) {
                                        GameState.playSound(11);
                                    } else {
                                        GameState.playSound(12);
                                    }
                                } else {
                                    GameState.playSound(42);
                                }
                            } else {
                                GameState.playSound(10);
                            }
                        } else if (s != 14 && s != 15 && s != 6 && s != 3 && n != 61
                                && (n != 40 || GameState.selectedItem.id == 27)) {
                            if (s == 5 && s2 == 56) {
                                GameState.playSound(10);
                            } else if (s == 19 && GameState.menuState == 5) {
                                if (s2 != 67) {
                                    GameState.playSound(11);
                                }
                            } else if (GameState.menuState != 24 && GameState.menuState != 68) {
                                GameState.playSound(12);
                            }
                        } else {
                            GameState.playSound(12);
                        }
                    } else {
                        // An image index past the scene's last element plays 12.
                        GameState.playSound(12);
                    }
                } else if (GameState.focusedNode == null) {
                    if (n == 6) {
                        GameState.playSound(12);
                    } else if (n != 26 && n != 25 && n != 24 && n != 59) {
                        if (n != 30 && n != 44 && n != 43 && n != 87 && n != 9 && n != 88 && n != 120 && n != 53
                                && n != 98) {
                            if (n != 96 && n != 66 && n != 86 && n != 12 && n != 11
                                    && (n != 85 || GameState.tutorialStep > 18) && n != 84) {
                                GameState.playSound(12);
                            } else {
                                GameState.playSound(12);
                            }
                        }
                    } else {
                        GameState.playSound(12);
                    }
                }
            } catch (Exception ex3) {
            }
        }
    }

    static void updateWidgets(final int scene, final int element, final int state) {
        updateLinkedElements(scene, element, state, WidgetUtil.widgets);
    }

    /**
     * Returns the first element of the given type whose id slot 1 equals id, or 0 when none
     * matches, so callers then act on element 0.
     */
    private static int findElementIndex(final int idx, final int type, final int id) {
        for (int i = 0, length = WidgetUtil.elementData[idx].length; i < length; ++i) {
            if (WidgetUtil.elementData[idx][i][0] == type) {
                if (WidgetUtil.elementData[idx][i][1] != id) {
                    continue;
                }
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns an anchored text x into its left edge, or into its far edge for languageId 17. A right
     * anchor 0x8 subtracts the width and a centre anchor 0x1 subtracts half of it; with languageId
     * 17, 0x4 adds the width and 0x1 adds half. For example, x 300, width 80 and flag 0x1 give
     * 260.
     */
    private static int alignElementX(final int x, final int flags, final int elementWidth) {
        if (17 == GameState.languageId) {
            if ((flags & 0x4) != 0x0) {
                return x + elementWidth;
            }
            if ((flags & 0x1) != 0x0) {
                return x + (elementWidth >> 1);
            }
        } else {
            if ((flags & 0x8) != 0x0) {
                return x - elementWidth;
            }
            if ((flags & 0x1) != 0x0) {
                return x - (elementWidth >> 1);
            }
        }
        return x;
    }

    /**
     * Parses a 202 record: slots 5 to 20 from the 27 bytes after the header, matching
     * getRecordParamSize. Slots 7 to 10 keep only their low byte, the alpha and colour bytes that
     * drawColoredShape reads. Positions are then shifted for the screen.
     */
    private static int readTextRecord(final byte[] data, final int pos, final short[] array) {
        int off = readHeader(data, pos, array);
        array[5] = Clock2.readShort(data, off);
        off += 2;
        array[6] = Clock2.readShort(data, off);
        off += 2;
        array[7] = (short) (Clock2.readShort(data, off) & 0xFF);
        off += 2;
        array[8] = (short) (Clock2.readShort(data, off) & 0xFF);
        off += 2;
        array[9] = (short) (Clock2.readShort(data, off) & 0xFF);
        off += 2;
        array[10] = (short) (Clock2.readShort(data, off) & 0xFF);
        off += 2;
        array[11] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[12] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[13] = Clock2.readShort(data, off);
        off += 2;

        array[14] = Clock2.readShort(data, off);
        off += 2;
        array[15] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[16] = Clock2.readShort(data, off);
        off += 2;
        array[17] = Clock2.readShort(data, off);
        off += 2;
        array[18] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[19] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[20] = Clock2.readShort(data, off);
        off += 2;
        adjustElementOffset(array);
        GameState.debugLog();
        for (int i = 0; i < array.length; ++i) {
            new StringBuffer("\t").append(i).append(" = ").append(array[i]);
            GameState.debugLog();
        }
        return off;
    }

    /**
     * Shifts an x by the screen's extra width for the anchor value at p[n]. Values 2 to 4 keep it,
     * 6 to 8 add all of it, and any other value adds half. The shift applies to the whole
     * difference, since >> binds more loosely than -. For example, screenWidth 1280 and baseWidth
     * 800 add 480 or 240.
     */
    private static int adjustForScreen(final short[] p, final int n, int n2) {
        switch (p[n]) {
            case 2:
            case 3:
            case 4: {
                break;
            }
            case 6:
            case 7:
            case 8: {
                n2 += GameState.screenWidth - ScreenConstants.baseWidth;
                break;
            }
            case 10:
            case 12:
            case 13: {
                n2 += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                break;
            }
            default: {
                n2 += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                break;
            }
        }
        return n2;
    }

    /**
     * Draws a 212 element's animator at slots 2, 3 plus offset slots 16, 17 and n, n2. Without a
     * popup queued, it is skipped when the first frame of sequence slot 6 starts left of or above
     * the screen, or when the position lies past the right or bottom edge. ActivityContext culling
     * is switched off before the draw.
     */
    static void placeSprite(final SpriteAnimator anim, final short[] array, final int n, final int n2) {
        final short lc = array[2];
        final short ld = array[3];
        final short lf = array[5];
        final short lg = array[16];
        final short lj = array[17];
        final ActivityContext frames = WidgetUtil.imageSets[lf];
        if (frames != null && anim != null) {
            if (!PopupQueue.hasQueued(true)) {
                final short s = array[6];
                if (lc + lg + n + frames.getRectX(frames.getAnimFrameFrameId(s, 0)) < 0
                        || frames.getRectY(frames.getAnimFrameFrameId(s, 0)) + (ld + lj + n2) < 0
                        || lc + lg + n > Clock.getWidth() || ld + lj + n2 > Clock.getHeight()) {
                    return;
                }
            }
            anim.setPositionXY(lc + lg + n, ld + lj + n2);
            ActivityContext.setCullEnabled(false);
            anim.draw();
        }
    }

    /**
     * Draws s as the element's single-line text at x offset 0 and y offset y.
     */
    static void drawLabelAtElement(final String s, final int scene, final int element, final int y) {
        drawLabelCached(s, scene, element, 0, y);
    }

    static void drawLabelCentered(final String s, final int scene, final int element, final int x, final int y) {
        drawTextElementAt(s, WidgetUtil.elementData[scene][element], x, y);
    }

    /**
     * Draws a 211 label directly. First it hides the element (visibility slot 10 set to 0) so the
     * layer's own pass skips it, then clips to its box with a margin and draws s, or its own text
     * id when s is empty. data[5] is used as the font index.
     */
    static void drawLabelWrapped(final String s, final int scene, final int element, final int x, final int y, final int extra) {
        setElementState(scene, element, false, null);
        final short[] data = WidgetUtil.elementData[scene][element];
        final short fontIndex = data[5];
        final String displayText = s.equals("") ? GameState.getText(WidgetUtil.elementData[scene][element][6]) : s;
        final int textWidth = measureText(fontIndex, displayText);
        final boolean textOverflows = textWidth > data[7];
        final boolean xOverlaps = data[2] + x + data[7] > Graphics.getScissorX()
                && data[2] + x < Graphics.getScissorX() + Graphics.getScissorW();
        final boolean visibleVertically = data[3] + y + TextMetrics.getTotalHeight() > Graphics.getScissorY()
                && data[3] + y < Graphics.getScissorY() + Graphics.getScissorH();
        final boolean needsScroll = textOverflows && xOverlaps && visibleVertically;
        final int textX = data[2] + x;
        final int textY = data[3] + y;
        final int lineHeight = data[5];
        final int lineWidth = data[7];
        final int anchor = data[8];
        final int clipX = Graphics.getScissorX();
        final int clipY = Graphics.getScissorY();
        final int clipW = Graphics.getScissorW();
        final int clipH = Graphics.getScissorH();
        final int newX = MathUtil.maxInt(textX, clipX);
        int newW = MathUtil.minInt(lineWidth + textX, clipX + clipW) - newX;
        int newY = 0;
        int newH = 0;
        // languageId 15, 11 and 16 get a clip margin of 8 pixels above and below; the others get
        // 4.
        if (GameState.languageId == 15 || GameState.languageId == 11 || GameState.languageId == 16) {
            newY = MathUtil.maxInt(textY - 8, clipY);
            newH = MathUtil.minInt(clipY + clipH,
                    GameState.fonts[lineHeight].getFontHeight() + GameState.fonts[lineHeight].getLineGap() + 8 + textY) - newY;
        } else {
            newY = MathUtil.maxInt(textY - 4, clipY);
            newH = MathUtil.minInt(clipY + clipH,
                    GameState.fonts[lineHeight].getFontHeight() + GameState.fonts[lineHeight].getLineGap() + 4 + textY) - newY;
        }
        Graphics.setScissor(newX, newY, newW, newH);
        final int tempW = measureText(lineHeight, displayText);
        int centeredX = 0;
        data[12] = (short) tempW;
        // Mode 1 centres plus centerOffset; modes 2 and 3 right-align for opposite languages (2
        // with languageId 17, 3 without), but never in menu 141. For example, width 200 and text
        // 150 in mode 1 give 25 plus centerOffset.
        switch (data[13]) {
            case 1: {
                centeredX = (data[7] - tempW) / 2 + LayoutConstants.centerOffset;
                break;
            }
            case 2: {
                if (GameState.languageId == 17 && GameState.menuState != 141) {
                    centeredX = data[7] - tempW;
                }
                break;
            }
            case 3: {
                if (GameState.languageId != 17 && GameState.menuState != 141) {
                    centeredX = data[7] - tempW;
                }
                break;
            }
        }
        // Text wider than the box and on screen uses scroll offset slot 11; otherwise the aligned
        // offset is used.
        drawLabelWithPadding(displayText, (needsScroll ? data[11] : centeredX) + textX, textY, lineHeight, anchor, 20);
        Graphics.setScissor(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws a 211 label with its scroll offset slot 11 added to x, clipped horizontally to width
     * slot 7 within the current clip. The y nudges per language total 9 up for 15, 5 down for 16
     * and 4 up for 17. The measured width is stored in slot 12 for the scrolling logic.
     */
    private static void drawButtonLabel(final String s, final short[] p, final int n, final int n2) {
        final int n3 = p[2] + n;
        int n4 = p[3] + n2;
        final short n5 = p[5];
        final short n6 = p[7];
        final short n7 = p[8];
        final int cx = Graphics.getScissorX();
        final int cy = Graphics.getScissorY();
        final int cw = Graphics.getScissorW();
        final int ch = Graphics.getScissorH();
        int n8 = 4;
        final int np = MathUtil.maxInt(n3, cx);
        final int n9 = MathUtil.minInt(n6 + n3, cx + cw) - np;
        if (GameState.languageId == 15) {
            n4 -= 7;
        } else if (GameState.languageId == 16) {
            n4 += 3;
        }
        if (GameState.languageId == 15 || GameState.languageId == 11 || GameState.languageId == 16) {
            n8 = 8;
        }
        if (GameState.languageId == 17) {
            n4 -= 4;
        } else if (GameState.languageId == 15) {
            n4 -= 2;
        } else if (GameState.languageId == 16) {
            n4 += 2;
        }
        final int np2 = MathUtil.maxInt(n4 - n8, cy);
        Graphics.setScissor(np, np2, n9, MathUtil.minInt(cy + ch,
                n8 + (GameState.fonts[n5].getFontHeight() + GameState.fonts[n5].getLineGap()) + n4) - np2);
        p[12] = (short) measureText(n5, s);
        drawLabelWithPadding(s, n3 + p[11], n4, n5, n7, 20);
        Graphics.setScissor(cx, cy, cw, ch);
    }

    /**
     * Default anchor: centres the element by adding half the extra width and half the extra
     * height. Type 216 also moves its four corners.
     */
    private static void scaleElementByScreen(final short[] p) {
        p[2] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
        p[3] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
        if (216 == p[0]) {
            p[5] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
            p[7] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
            p[9] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
            p[11] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
            p[6] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
            p[8] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
            p[10] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
            p[12] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
        }
    }

    /**
     * Parses a 209 record from the 35 bytes after the header. The four bytes after slot 19 are
     * skipped, leaving slots 20 and 21 at 0 for the scroll position and text height filled in at
     * run time. Slots 12 and 13 are read as signed bytes.
     */
    private static int readNumberRecord(final byte[] data, final int pos, final short[] array) {
        int off = readHeader(data, pos, array);
        array[5] = Clock2.readShort(data, off);
        off += 2;
        array[6] = Clock2.readShort(data, off);
        off += 2;
        array[7] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[8] = Clock2.readShort(data, off);
        off += 2;
        array[9] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[10] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[11] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[12] = (short) Clock2.readByte(data, off++);
        array[13] = (short) Clock2.readByte(data, off++);
        array[14] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[15] = Clock2.readShort(data, off);
        off += 2;
        array[16] = Clock2.readShort(data, off);
        off += 2;
        array[17] = Clock2.readShort(data, off);
        off += 2;
        array[18] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[19] = (short) (Clock2.readByte(data, off++) & 0xFF);
        off += 4;

        array[22] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[23] = Clock2.readShort(data, off);
        off += 2;
        array[24] = Clock2.readShort(data, off);
        off += 2;
        array[25] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[26] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[27] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[28] = Clock2.readShort(data, off);
        off += 2;
        adjustElementOffset(array);
        GameState.debugLog();
        for (int i = 0; i < array.length; ++i) {
            new StringBuffer("\t").append(i).append(" = ").append(array[i]);
            GameState.debugLog();
        }
        return off;
    }

    /**
     * Draws s as a type-211 label with drawButtonLabel, at x offset 0 and y offset y.
     */
    static void drawStringElement(final String s, final int scene, final int element, final int x,
            final int y) {
        drawButtonLabel(s, WidgetUtil.elementData[scene][element], 0, y);
    }

    /**
     * n3, when not -1, replaces the element's palette from slot 9.
     */
    static void drawStringScaled(String s, int sceneIdx, int index, int n, int n2, int n3) {
        drawTextElementAt(s, WidgetUtil.elementData[sceneIdx][index], n, n2, n3);
    }

    /**
     * Moves a freshly parsed element from base-layout coordinates to this screen by its anchor
     * mode in slot 4. Mode 2 keeps it, 6 right, 7 right middle, 8 bottom right, 4 bottom, 3 middle
     * left, 12 bottom centre, 10 top centre, and anything else centre. Full anchors add all of the
     * extra size, centred ones half. Type 216 moves its four corners too.
     */
    private static void adjustElementOffset(final short[] array) {
        switch (array[4]) {
            case 2: {
                break;
            }
            case 7: {
                array[2] += GameState.screenWidth - ScreenConstants.baseWidth;
                array[3] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                if (216 == array[0]) {
                    array[5] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[7] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[9] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[11] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[6] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[8] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[10] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[12] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                }
                break;
            }
            case 12: {
                array[2] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                array[3] += GameState.screenHeight - ScreenConstants.baseHeight;
                if (216 == array[0]) {
                    array[5] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[7] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[9] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[11] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[6] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[8] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[10] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[12] += GameState.screenHeight - ScreenConstants.baseHeight;
                }
                break;
            }
            case 4: {
                array[3] += GameState.screenHeight - ScreenConstants.baseHeight;
                if (216 == array[0]) {
                    array[6] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[8] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[10] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[12] += GameState.screenHeight - ScreenConstants.baseHeight;
                }
                break;
            }
            case 3: {
                array[3] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                if (216 == array[0]) {
                    array[6] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[8] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[10] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                    array[12] += GameState.screenHeight - ScreenConstants.baseHeight >> 1;
                }
                break;
            }
            case 6: {
                array[2] += GameState.screenWidth - ScreenConstants.baseWidth;
                if (216 == array[0]) {
                    array[5] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[7] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[9] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[11] += GameState.screenWidth - ScreenConstants.baseWidth;
                    break;
                }
                break;
            }
            case 8: {
                array[2] += GameState.screenWidth - ScreenConstants.baseWidth;
                array[3] += GameState.screenHeight - ScreenConstants.baseHeight;
                if (216 == array[0]) {
                    array[5] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[7] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[9] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[11] += GameState.screenWidth - ScreenConstants.baseWidth;
                    array[6] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[8] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[10] += GameState.screenHeight - ScreenConstants.baseHeight;
                    array[12] += GameState.screenHeight - ScreenConstants.baseHeight;
                }
                break;
            }
            case 10: {
                array[2] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                if (216 == array[0]) {
                    array[5] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[7] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[9] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    array[11] += GameState.screenWidth - ScreenConstants.baseWidth >> 1;
                    break;
                }
                break;

            }
            default: {
                scaleElementByScreen(array);
                break;
            }

        }
    }

    /**
     * When p[n] is 1, swaps the anchor index at p[n2] within the pairs 1/7, 0/6 and 2/8 and leaves
     * other values alone; for example, 7 becomes 1. finishSceneLoad uses it to flip alignment for
     * languageId 17.
     */
    private static void updateCycle(final short[] p, final int n, final int n2) {
        if (p[n] == 1) {
            short n3 = p[n2];
            if (n3 == 1) {
                n3 = 7;
            } else if (n3 == 7) {
                n3 = 1;
            }
            if (n3 == 0) {
                n3 = 6;
            } else if (n3 == 6) {
                n3 = 0;
            }
            if (n3 == 2) {
                n3 = 8;
            } else if (n3 == 8) {
                n3 = 2;
            }
            p[n2] = n3;
        }
    }

    /**
     * Reads the same per-type visibility slot that setElementState writes, returning true only for
     * 1. A null element gives false.
     */
    static boolean isElementChecked(final int scene, final int element) {
        int stateIdx = 11;
        final short[] elem = WidgetUtil.elementData[scene][element];
        if (elem != null) {
            switch (elem[0]) {
                case 205: {
                    stateIdx = 10;
                    break;
                }
                case 210: {
                    stateIdx = 8;
                    break;
                }
                case 211: {
                    stateIdx = 10;
                    break;
                }
                case 212: {
                    stateIdx = 18;
                    break;
                }
                case 209: {
                    stateIdx = 10;
                    break;
                }
                case 218: {
                    stateIdx = 12;
                    break;
                }
                case 216: {
                    stateIdx = 16;
                    break;
                }
                case 213: {
                    stateIdx = 8;
                    break;
                }
                case 220: {
                    stateIdx = 7;
                    break;
                }
                case 214: {
                    stateIdx = 10;
                    break;
                }
                case 219: {
                    stateIdx = 9;
                    break;
                }
            }
            final short sc = getElementShort(scene, element, stateIdx);
            return sc == 1;
        }
        return false;
    }

    /**
     * Per-frame step of a scene: updates every element, processes input, handles the back action
     * in mode 19, then plays the touch sound.
     */
    static void updateSceneState(final int scene, final int flag) {
        for (int i = 0, length = WidgetUtil.elementData[scene].length; i < length; ++i) {
            drawStringAtSlot(i, WidgetUtil.elementData[scene][i], flag);
        }
        // The touch on the scene's menu items sets the item taken and, on a release, the UI event 18.
        GameState.processInput(scene);
        final int mode = Clock2.getState();
        // Only mode 19 outside menu state 5 gets here. A tutorial step bound to this menu forces
        // message 356 unless its rule type is 4. Otherwise, with input not blocked, an overlay
        // closes unless it is busy or the menu state is 83, or message 356 shows in menu 149 while
        // ByteFlags.hintsDisabled is false.
        if (mode != 18 && mode != 5 && (mode < 6 || mode > 15 || GameState.menuState == 13) && mode == 19
                && GameState.menuState != 5) {
            try {
                if (GameState.isTutorialActive() && RangeTables.rangeRules[GameState.tutorialStep][1] == GameState.menuState
                        && RangeTables.rangeRules[GameState.tutorialStep][0] != 4) {
                    GameState.showMessage(356, true);
                } else if (!isInputBlocked(scene)) {
                    if (GameState.overlayOpen && !GameState.isOverlayBusy() && GameState.menuState != 83) {
                        GameState.closeOverlay();
                    } else if (!ByteFlags.hintsDisabled && GameState.menuState == 149) {
                        GameState.showMessage(356);
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The sound step that follows matches flushPendingCommand.
        if (WidgetUtil.pendingCommand != -1) {
            if (WidgetUtil.pendingCommand == -2) {
                WidgetUtil.pendingCommand = -1;
                return;
            }
            GameState.playSound(WidgetUtil.pendingCommand);
            WidgetUtil.pendingCommand = -1;
        } else {
            if (mode == 19 && GameState.selectedItem == null) {
                GameState.playSound(10);
            }
            if (GameState.selectedItem != null) {
                final int adf = GameState.selectedItem.id;
                handleTouchCommand(WidgetUtil.currentScene, getElementShort(WidgetUtil.currentScene, adf, 12),
                        getElementShort(WidgetUtil.currentScene, adf, 13));
            }
        }
    }

    static void updateSceneElements(final int scene, final int flag) {
        updateScene(scene, -1, flag);
    }

    /**
     * Runs the pending-sound step of flushPendingCommand for the current scene.
     */
    static void refreshUi(final int scene, final int element) {
        flushPendingCommand();
    }

    /**
     * Sets the clip to the element's box (slots 2, 3, 5, 6) without saving the previous clip.
     */
    public static void drawElementBounds(final int scene, final int element) {
        final int w = WidgetUtil.elementData[scene][element][5];
        final int h = WidgetUtil.elementData[scene][element][6];
        Graphics.setScissor(WidgetUtil.elementData[scene][element][2], WidgetUtil.elementData[scene][element][3], w, h);
    }

    public static boolean isElementFlagged(final int scene, final int element) {
        return WidgetUtil.elementData[scene][element][14] == 1;
    }

    /**
     * Picks the drag offset on the list's own axis, chosen by slot 13.
     */
    public static int getElementValue(final int scene, final int element) {
        final boolean setting = WidgetUtil.elementData[scene][element][13] == 1;
        return setting ? WidgetUtil.elementData[scene][element][9] : WidgetUtil.elementData[scene][element][8];
    }

    public static int getElementWidth(final int scene, final int element) {
        return WidgetUtil.elementData[scene][element][7];
    }

    /**
     * Divides the list's length on its axis (slot 6 vertical, slot 5 horizontal) by the step in
     * slot 7, rounded to nearest; for example, 450 over 100 gives 5. A step of 0 makes a float
     * division by zero, which Math.round turns into Integer.MAX_VALUE for a positive length and 0
     * for a zero one.
     */
    public static int getElementPercent(final int scene, final int element) {
        final short[] elementData = WidgetUtil.elementData[scene][element];
        final boolean setting = WidgetUtil.elementData[scene][element][13] == 1;
        float range = 0.0f;
        if (setting) {
            range = elementData[6];
        } else {
            range = elementData[5];
        }
        return Math.round(range / getElementWidth(scene, element));
    }

    public static int getElementCounter(final int scene, final int element) {
        return WidgetUtil.elementData[scene][element][10];
    }

    public static void resetElementCounter(final int scene, final int element) {
        final short[] elementData = WidgetUtil.elementData[scene][element];
        final int n = 10;
        final short n2 = 0;
        elementData[n] = n2;
        WidgetUtil.elementData[scene][element][n] = n2;
    }

    static void applyElementDefaults(final int scene, final int element) {
        applyElement(scene, element, 0, 0);
    }

    static void applyElementDefaultsAt(final int scene, final int element) {
        drawElementLabelTagged(scene, element, 0, 0);
    }

    /**
     * Returns x relative to the left edge of scene 40 element 8 when (x, y) lies inside it, else
     * -1. A zero x or y always gives -1. For example, box x 100 and touch x 160 return 60.
     */
    public static int getElementOffset(final int x, final int y) {
        if (x != 0 && y != 0) {
            if (WidgetUtil.rectX == 0) {
                WidgetUtil.rectX = getElementShort(40, 8, 2);
                WidgetUtil.rectY = getElementShort(40, 8, 3);
                WidgetUtil.rectW = getElementShort(40, 8, 5);
                WidgetUtil.rectH = getElementShort(40, 8, 6);
            }
            if (GameState.pointInRect(x, y, WidgetUtil.rectX, WidgetUtil.rectY, WidgetUtil.rectW, WidgetUtil.rectH)) {
                return x - WidgetUtil.rectX;
            }
        }
        return -1;
    }

    /**
     * Looks up an element by its id slot 1, whatever its type, and returns -1 when absent.
     */
    private static int findElementByIndex(final int idx, final int index) {
        for (int i = 0, length = WidgetUtil.elementData[idx].length; i < length; ++i) {
            if (WidgetUtil.elementData[idx][i][1] == index) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Parses a 205 record from the 29 bytes after the header; slot 17 is set to -1 and its two
     * bytes skipped. Slot 5 is the frame set, 6 the frame, 7 the sequence, 8 and 9 the palette and
     * its switch, 10 visibility, and 15 and 16 the draw offset. Slots 18 to 23 are the mirroring
     * data that resolveElementPosition reads.
     */
    private static int readPanelRecord(final byte[] data, final int pos, final short[] array) {
        int off = readHeader(data, pos, array);
        array[5] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[6] = Clock2.readShort(data, off);
        off += 2;
        array[7] = Clock2.readShort(data, off);
        off += 2;
        array[8] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[9] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[10] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[11] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[12] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[13] = Clock2.readShort(data, off);
        off += 2;
        array[14] = Clock2.readShort(data, off);
        off += 2;
        array[15] = Clock2.readShort(data, off);
        off += 2;
        array[16] = Clock2.readShort(data, off);
        off += 2;
        array[17] = -1;
        off += 2;
        array[18] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[19] = Clock2.readShort(data, off);
        off += 2;
        array[20] = Clock2.readShort(data, off);
        off += 2;
        array[21] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[22] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[23] = Clock2.readShort(data, off);
        off += 2;
        adjustElementOffset(array);
        GameState.debugLog();
        for (int i = 0; i < array.length; ++i) {
            new StringBuffer("\t").append(i).append(" = ").append(array[i]);
            GameState.debugLog();
        }
        return off;
    }

    /**
     * Draws s with drawLabelWrapped, taking num and num2 as scene and element, x offset 0 and
     * elementId as the y offset.
     */
    static void drawLabelSimple(final String s, final int num, final int num2, final int textId, final int elementId) {
        drawLabelWrapped(s, num, num2, 0, elementId, -1);
    }

    /**
     * Forwards to drawTextElement with textId as the font, elementId as the palette, text as the
     * anchor flag, no extra scale and no linked icon.
     */
    static void drawLabelWithPadding(final String s, final int num, final int num2, final int textId, final int elementId, final int text) {
        drawTextElement(s, num, num2, textId, elementId, text, -1, true, -1);
    }

    /**
     * Parses a 217 record from the 36 bytes after the header. Slots 15 to 18, which the ticker
     * later uses as timer, scroll position, line counter and state, are loaded here, but they are
     * reset when the scene starts and in state 0.
     */
    private static int readButtonRecord(final byte[] data, final int pos, final short[] array) {
        int off = readHeader(data, pos, array);
        array[5] = Clock2.readShort(data, off);
        off += 2;
        array[6] = Clock2.readShort(data, off);
        off += 2;
        array[7] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[8] = Clock2.readShort(data, off);
        off += 2;
        array[9] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[10] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[11] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[12] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[13] = Clock2.readShort(data, off);
        off += 2;
        array[14] = Clock2.readShort(data, off);
        off += 2;
        array[15] = Clock2.readShort(data, off);
        off += 2;
        array[16] = Clock2.readShort(data, off);
        off += 2;
        array[17] = Clock2.readShort(data, off);
        off += 2;
        array[18] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[19] = Clock2.readShort(data, off);
        off += 2;
        array[20] = Clock2.readShort(data, off);
        off += 2;
        array[21] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[22] = Clock2.readShort(data, off);
        off += 2;
        array[23] = Clock2.readShort(data, off);
        off += 2;
        array[24] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[25] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[26] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[27] = Clock2.readShort(data, off);
        off += 2;
        adjustElementOffset(array);
        GameState.debugLog();
        for (int i = 0; i < array.length; ++i) {
            new StringBuffer("\t").append(i).append(" = ").append(array[i]);
            GameState.debugLog();
        }
        return off;
    }

    /**
     * A null element is skipped, and any exception from drawing, such as a missing frame set, is
     * swallowed so one broken element does not stop the rest of the layer.
     */
    static void applyElementWithFlag(int scene, int element, int slot, int value, boolean force) {
        if (WidgetUtil.elementData[scene][element] == null) {
            return;
        }
        try {
            runElementAction(scene, WidgetUtil.widgets[element], WidgetUtil.elementData[scene][element], slot,
                    value, force);
        } catch (Exception ex) {
        }
    }

    /**
     * Draws wrapped text using scene 22 element 16 as its layout, with the same box, font, palette
     * and anchor slots as drawTextElementAt, showing s or the element's text id. Unlike
     * drawTextElementAt, it starts from the first line that brings the reference y onto the
     * screen.
     */
    static void drawTitleElement(final String s, final int px, final int py) {
        final short[] p = WidgetUtil.elementData[22][16];
        final int prevClipX = Graphics.getScissorX();
        final int prevClipY = Graphics.getScissorY();
        final int prevClipW = Graphics.getScissorW();
        final int prevClipH = Graphics.getScissorH();
        final int justIdx = p[9];
        final int layerIdx = p[11];
        // languageId 15 clips 2 pixels wider and taller.
        if (GameState.languageId == 15) {
            Graphics.clipRect(p[2], p[3], p[5] + 2, p[6] + 2);
        } else {
            Graphics.clipRect(p[2], p[3], p[5], p[6]);
        }
        String displayStr;
        if (s != null) {
            displayStr = s;
        } else {
            displayStr = GameState.getText(p[8]);
        }
        int textX = p[2];
        int textY = p[20] + p[3];
        final int width = p[5];
        final int height = p[6];
        final int fontId = p[7];
        final int prevLayer = GameState.fonts[fontId].getCurrentPalette();
        if (layerIdx >= 0) {
            GameState.fonts[fontId].setCurrentPalette(layerIdx);
        }
        if (GameState.languageId == 11 && (fontId == 0 || fontId == 1 || fontId == 2)) {
            displayStr = Clock2.shapeText(displayStr, GameState.languageId);
        }
        displayStr = displayStr.replace('^', '\n');
        final short[] cachedLines = GameState.fonts[fontId].wrapTextScaled(displayStr, width, height,
                GameState.fontScales[fontId] / Clock2.baseFontScale);
        final int justification = UiTables.anchors[justIdx];
        if ((justification & 0x2) != 0x0) {
            textY += height >> 1;
        }
        if ((justification & 0x20) != 0x0) {
            textY += height;
        }
        if ((justification & 0x1) != 0x0) {
            textX += width >> 1;
        }
        if ((justification & 0x8) != 0x0) {
            textX += width;
        }
        // advance line by line until the text top lands on screen
        int lineIndex;
        for (lineIndex = 0; lineIndex < cachedLines[0]; ++lineIndex) {
            // Each step adds the scaled font height plus that line's extra height from
            // TextMetrics.
            final float lineHeight = GameState.fonts[fontId].getFontHeight() * GameState.fontScales[fontId]
                    / Clock2.baseFontScale;
            textY = (int) (textY + (lineHeight + TextMetrics.getLineHeight(cachedLines, lineIndex)
                    * GameState.fontScales[fontId] / Clock2.baseFontScale));
            if (textY > 0 && textY < GameState.screenHeight) {
                break;
            }
        }
        if (lineIndex >= cachedLines[0]) {
            lineIndex = 0;
        }
        GameState.fonts[fontId].drawWrappedLinesScaled(displayStr, cachedLines, textX, textY, lineIndex, 20, justification,
                GameState.fontScales[fontId]);
        Graphics.setScissor(prevClipX, prevClipY, prevClipW, prevClipH);
        GameState.fonts[fontId].setCurrentPalette(prevLayer);
    }

    static void drawLabelCached(final String s, final int num, final int num2, final int textId, final int elementId) {
        drawStringScaled(s, num, num2, textId, elementId, -1);
    }

    private static int readStaticRecord(final byte[] data, final int pos, final short[] array) {
        int off = readHeader(data, pos, array);
        array[5] = Clock2.readShort(data, off);
        off += 2;
        array[6] = Clock2.readShort(data, off);
        off += 2;
        array[7] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[8] = Clock2.readShort(data, off);
        off += 2;
        array[9] = Clock2.readShort(data, off);
        off += 2;
        array[10] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[11] = Clock2.readShort(data, off);
        off += 2;
        array[12] = Clock2.readShort(data, off);
        off += 2;
        array[13] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[14] = (short) (Clock2.readByte(data, off++) & 0xFF);
        array[15] = Clock2.readShort(data, off);
        off += 2;
        adjustElementOffset(array);
        GameState.debugLog();
        for (int i = 0; i < array.length; ++i) {
            new StringBuffer("\t").append(i).append(" = ").append(array[i]);
            GameState.debugLog();
        }
        return off;
    }

    static void drawTitleAt(final String s, final int px, final int py) {
        final short[] p = WidgetUtil.elementData[124][28];
        final int prevClipX = Graphics.getScissorX();
        final int prevClipY = Graphics.getScissorY();
        final int prevClipW = Graphics.getScissorW();
        final int prevClipH = Graphics.getScissorH();
        final int justIdx = p[9];
        final int layerIdx = p[11];
        if (GameState.languageId == 15) {
            Graphics.clipRect(p[2] + 0, p[3] + 0, p[5] + 2, p[6] + 2);
        } else {
            Graphics.clipRect(p[2] + 0, p[3] + 0, p[5], p[6]);
        }
        String displayStr;
        if (s != null) {
            displayStr = s;
        } else {
            displayStr = GameState.getText(p[8]);
        }
        int textX = p[2] + 0;
        int textY = p[3] + p[20] + 0;
        final int width = p[5];
        final int height = p[6];
        final int fontId = p[7];
        final int prevLayer = GameState.fonts[fontId].getCurrentPalette();
        if (layerIdx >= 0) {
            GameState.fonts[fontId].setCurrentPalette(layerIdx);
        }
        if (GameState.languageId == 11 && (fontId == 0 || fontId == 1 || fontId == 2)) {
            displayStr = Clock2.shapeText(displayStr, GameState.languageId);
        }
        displayStr = displayStr.replace('^', '\n');
        final short[] cachedLines = GameState.fonts[fontId].wrapTextScaled(displayStr, width, height,
                GameState.fontScales[fontId] / Clock2.baseFontScale);
        final int justification = UiTables.anchors[justIdx];
        if ((justification & 0x2) != 0x0) {
            textY += height >> 1;
        }
        if ((justification & 0x20) != 0x0) {
            textY += height;
        }
        if ((justification & 0x1) != 0x0) {
            textX += width >> 1;
        }
        if ((justification & 0x8) != 0x0) {
            textX += width;
        }
        int breakLine = 0;
        for (int linesCounter = 0; linesCounter < cachedLines[0]; ++linesCounter) {
            final int textTopY = textY;
            if (textTopY <= 0 || textTopY >= GameState.screenHeight) {
                breakLine = linesCounter;
                break;
            }
        }
        // With minimum -9999, this writes the scaled height of all wrapped lines into slot 6, the
        // box height that the next call wraps with.
        WidgetUtil.setElementHeight(124, 28, (short) (int) (GameState.fonts[fontId].getLinesHeight(cachedLines[0])
                * GameState.fontScales[fontId] / Clock2.baseFontScale), -9999);
        GameState.fonts[fontId].drawWrappedLinesScaled(displayStr, cachedLines, textX, textY, breakLine, 20, justification,
                GameState.fontScales[fontId]);
        Graphics.setScissor(prevClipX, prevClipY, prevClipW, prevClipH);
        GameState.fonts[fontId].setCurrentPalette(prevLayer);
    }

    /**
     * Returns the pixel width of the widest line of s in font fontIdx. The width is read from
     * TextMetrics right after measureString, then multiplied by font scale over base scale; for
     * example, 100 at scale 150 over base 100 gives 150. For languageId 11 in menu 141, the scale
     * 110 replaces the font's.
     */
    public static int measureText(final int fontIdx, final String s) {
        float f = GameState.fontScales[fontIdx];
        GameState.fonts[fontIdx].measureString(s);
        if (GameState.languageId == 11 && GameState.menuState == 141) {
            f = 110.0f;
        }
        final float ds = TextMetrics.getMaxLineWidth();
        return (int) (f / Clock2.baseFontScale * ds);
    }

    static void drawLabelDefault(final String s, final int n, final int n2) {
        drawLabelCached(s, n, n2, 0, 0);
    }

    /**
     * Returns the scene's live element array, so writes through it change elementData.
     */
    static short[][] getSceneElements(final int idx) {
        return WidgetUtil.elementData[idx];
    }

    /**
     * Parses scene i's layout once from SharedStateFacade.getBytes; a scene already parsed is only
     * reset through finishSceneLoad. A first pass counts records, then each record is read into a
     * raw array of 6 slots plus the type's extra count. A null record gives a scene with no
     * elements. Buttons and labels read close after an image are linked to it.
     */
    static void loadScene(final int i) {
        if (WidgetUtil.elementData[i] != null) {
            finishSceneLoad(i);
            return;
        }
        final byte[] record = SharedStateFacade.getBytes(i);
        GameState.debugLog();
        int n2 = 0;
        // Counting pass: each record is 9 header bytes plus its type's size, and an unknown type
        // counts as a bare header.
        for (int off = 0; record != null && off < record.length; ++n2, off += 9) {
            final int num2 = Clock2.readByte(record, off) & 0xFF;
            new StringBuffer("\tGUI layer template ID = ").append(num2);
            GameState.debugLog();
            new StringBuffer("\t\tbuffer length = ").append(record.length);
            GameState.debugLog();
            new StringBuffer("\t\tparam count = ").append(6);
            GameState.debugLog();
            new StringBuffer("\t\textra param count = ").append(getRecordExtraCount(num2));
            GameState.debugLog();
            new StringBuffer("\t\tparam size = ").append(9);
            GameState.debugLog();
            new StringBuffer("\t\textra param size = ").append(getRecordParamSize(num2));
            GameState.debugLog();
            off += getRecordParamSize(num2);
        }
        new StringBuffer("\tnumElements = ").append(n2);
        GameState.debugLog();
        int offset = 0;
        WidgetUtil.rawElementData[i] = new short[n2][];
        WidgetUtil.elementData[i] = new short[n2][];
        // index of the last button (214/216) and of the last image (212) read, used to link them
        int lastButton = -1;
        int lastImage = -1;
        for (int n4 = 0; n4 < n2; ++n4) {
            final int num3 = Clock2.readByte(record, offset) & 0xFF;
            // Each case must consume exactly getRecordParamSize bytes after the header, or every
            // later record is read from the wrong offset.
            final int n3 = getRecordExtraCount(num3) + 6;
            WidgetUtil.rawElementData[i][n4] = new short[n3];
            switch (num3) {
                case 202: {
                    offset = readTextRecord(record, offset, WidgetUtil.rawElementData[i][n4]);
                    break;
                }
                case 205: {
                    offset = readPanelRecord(record, offset, WidgetUtil.rawElementData[i][n4]);
                    break;
                }
                case 209: {
                    offset = readNumberRecord(record, offset, WidgetUtil.rawElementData[i][n4]);
                    break;
                }
                case 210: {
                    final short[] p2 = WidgetUtil.rawElementData[i][n4];
                    int n10 = readHeader(record, offset, p2);
                    p2[5] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[6] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[7] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[8] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[9] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[10] = (short) Clock2.readByte(record, n10++);
                    p2[11] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[12] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[13] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[14] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[15] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[16] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[17] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[18] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[19] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[20] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[21] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[22] = (short) (Clock2.readByte(record, n10++) & 0xFF);
                    p2[23] = Clock2.readShort(record, n10);
                    n10 += 2;
                    p2[24] = Clock2.readShort(record, n10);
                    n10 += 2;
                    offset = n10;
                    adjustElementOffset(p2);
                    break;
                }
                case 211: {
                    final short[] p4 = WidgetUtil.rawElementData[i][n4];
                    int n12 = readHeader(record, offset, p4);
                    p4[5] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[6] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[7] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[8] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[9] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[10] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    // The four skipped bytes leave slots 11 and 12 at 0; they later hold the
                    // scroll offset and the measured width.
                    n12 += 4;
                    p4[13] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[14] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[15] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[16] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[17] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[18] = Clock2.readShort(record, n12);
                    n12 += 2;
                    p4[19] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[20] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[21] = (short) (Clock2.readByte(record, n12++) & 0xFF);
                    p4[22] = Clock2.readShort(record, n12);
                    n12 += 2;
                    offset = n12;
                    adjustElementOffset(p4);
                    break;
                }
                case 212: {
                    final short[] p5 = WidgetUtil.rawElementData[i][n4];
                    int n13 = readHeader(record, offset, p5);
                    p5[5] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[6] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[7] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[8] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[9] = (short) Clock2.readByte(record, n13++);
                    p5[10] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[11] = (short) Clock2.readByte(record, n13++);
                    // The two skipped bytes leave slots 12 and 13, the label and button links set
                    // by later records.
                    n13 += 2;
                    p5[14] = (short) Clock2.readByte(record, n13++);
                    p5[15] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[16] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[17] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[18] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[19] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[20] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[21] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[22] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[23] = Clock2.readShort(record, n13);
                    n13 += 2;
                    p5[24] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[25] = (short) (Clock2.readByte(record, n13++) & 0xFF);
                    p5[26] = Clock2.readShort(record, n13);
                    n13 += 2;
                    offset = n13;
                    adjustElementOffset(p5);
                    lastImage = n4;
                    break;
                }
                case 213: {
                    final int n8 = readHeader(record, offset,
                            WidgetUtil.rawElementData[i][n4]);
                    WidgetUtil.rawElementData[i][n4][5] = (short) (Clock2.readByte(record, n8) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][6] = Clock2.readShort(record, n8 + 1);
                    WidgetUtil.rawElementData[i][n4][7] = (short) (Clock2.readByte(record, n8 + 3) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][8] = (short) (Clock2.readByte(record, n8 + 4) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][9] = (short) Clock2.readByte(record, n8 + 5);
                    WidgetUtil.rawElementData[i][n4][10] = (short) Clock2.readByte(record, n8 + 6);
                    WidgetUtil.rawElementData[i][n4][11] = (short) Clock2.readByte(record, n8 + 7);
                    WidgetUtil.rawElementData[i][n4][12] = (short) (Clock2.readByte(record, n8 + 8) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][13] = Clock2.readShort(record, n8 + 9);
                    WidgetUtil.rawElementData[i][n4][14] = Clock2.readShort(record, n8 + 11);
                    WidgetUtil.rawElementData[i][n4][15] = Clock2.readShort(record, n8 + 13);
                    WidgetUtil.rawElementData[i][n4][16] = (short) (Clock2.readByte(record, n8 + 15) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][17] = Clock2.readShort(record, n8 + 16);
                    WidgetUtil.rawElementData[i][n4][18] = Clock2.readShort(record, n8 + 18);
                    WidgetUtil.rawElementData[i][n4][19] = (short) (Clock2.readByte(record, n8 + 20) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][20] = (short) (Clock2.readByte(record, n8 + 21) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][21] = (short) (Clock2.readByte(record, n8 + 22) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][22] = Clock2.readShort(record, n8 + 23);
                    adjustElementOffset(WidgetUtil.rawElementData[i][n4]);
                    offset = n8 + 25;
                    // A label read within two elements after the last image becomes that image's
                    // slot 12, and otherwise clears that slot to -1. If the element just before
                    // the label is a button, the label also becomes the button's (slot 19 for 216,
                    // slot 13 for 214).
                    if (lastImage >= 0) {
                        if (n4 - lastImage <= 2) {
                            WidgetUtil.rawElementData[i][lastImage][12] = (short) n4;
                        } else {
                            WidgetUtil.rawElementData[i][lastImage][12] = -1;
                        }
                        if (n4 - lastButton == 1 && lastButton >= 0) {
                            WidgetUtil.rawElementData[i][lastButton][WidgetUtil.rawElementData[i][lastButton][0] == 216 ? 19
                                    : 13] = (short) n4;
                        }
                    }
                    break;
                }
                case 214: {
                    final short[] p3 = WidgetUtil.rawElementData[i][n4];
                    int n11 = readHeader(record, offset, p3);
                    p3[5] = Clock2.readShort(record, n11);
                    n11 += 2;
                    p3[6] = Clock2.readShort(record, n11);
                    n11 += 2;
                    p3[7] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[8] = Clock2.readShort(record, n11);
                    n11 += 2;
                    p3[9] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[10] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[11] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    // Slots 12 and 13 start at -1, meaning no linked image or label, and two bytes
                    // are skipped.
                    p3[12] = -1;
                    p3[13] = -1;
                    n11 += 2;
                    p3[14] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[15] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[16] = Clock2.readShort(record, n11);
                    n11 += 2;
                    p3[17] = Clock2.readShort(record, n11);
                    n11 += 2;
                    p3[18] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[19] = (short) (Clock2.readByte(record, n11++) & 0xFF);
                    p3[20] = Clock2.readShort(record, n11);
                    n11 += 2;
                    offset = n11;
                    adjustElementOffset(p3);
                    // An image within two elements before gets this button in its slot 13. An
                    // image directly before becomes the button's image in slot 12.
                    if (lastImage >= 0) {
                        if (n4 - lastImage <= 2) {
                            WidgetUtil.rawElementData[i][lastImage][13] = (short) n4;
                        } else {
                            WidgetUtil.rawElementData[i][lastImage][13] = -1;
                        }
                        if (n4 - lastImage == 1) {
                            WidgetUtil.rawElementData[i][n4][12] = (short) lastImage;
                        }
                    }
                    lastButton = n4;
                    break;
                }
                case 216: {
                    final int n7 = readHeader(record, offset,
                            WidgetUtil.rawElementData[i][n4]);
                    WidgetUtil.rawElementData[i][n4][5] = Clock2.readShort(record, n7);
                    WidgetUtil.rawElementData[i][n4][6] = Clock2.readShort(record, n7 + 2);
                    WidgetUtil.rawElementData[i][n4][7] = Clock2.readShort(record, n7 + 4);
                    WidgetUtil.rawElementData[i][n4][8] = Clock2.readShort(record, n7 + 6);
                    WidgetUtil.rawElementData[i][n4][9] = Clock2.readShort(record, n7 + 8);
                    WidgetUtil.rawElementData[i][n4][10] = Clock2.readShort(record, n7 + 10);
                    WidgetUtil.rawElementData[i][n4][11] = Clock2.readShort(record, n7 + 12);
                    WidgetUtil.rawElementData[i][n4][12] = Clock2.readShort(record, n7 + 14);
                    WidgetUtil.rawElementData[i][n4][13] = (short) (Clock2.readByte(record, n7 + 16) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][14] = Clock2.readShort(record, n7 + 17);
                    WidgetUtil.rawElementData[i][n4][15] = (short) (Clock2.readByte(record, n7 + 19) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][16] = (short) (Clock2.readByte(record, n7 + 20) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][17] = (short) (Clock2.readByte(record, n7 + 21) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][18] = -1;
                    WidgetUtil.rawElementData[i][n4][19] = -1;
                    // Two bytes after slot 17 are skipped. Slots 18 and 19 hold the image and
                    // label links filled in by the linking code.
                    final int off3 = n7 + 22 + 2;
                    WidgetUtil.rawElementData[i][n4][20] = (short) (Clock2.readByte(record, off3) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][21] = (short) (Clock2.readByte(record, off3 + 1) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][22] = Clock2.readShort(record, off3 + 2);
                    WidgetUtil.rawElementData[i][n4][23] = Clock2.readShort(record, off3 + 4);
                    WidgetUtil.rawElementData[i][n4][24] = (short) (Clock2.readByte(record, off3 + 6) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][25] = (short) (Clock2.readByte(record, off3 + 7) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][26] = Clock2.readShort(record, off3 + 8);
                    adjustElementOffset(WidgetUtil.rawElementData[i][n4]);
                    offset = off3 + 10;
                    // Same linking as for 214, with the button's image going into slot 18.
                    if (lastImage >= 0) {
                        if (n4 - lastImage <= 2) {
                            WidgetUtil.rawElementData[i][lastImage][13] = (short) n4;
                        } else {
                            WidgetUtil.rawElementData[i][lastImage][13] = -1;
                        }
                        if (n4 - lastImage == 1) {
                            WidgetUtil.rawElementData[i][n4][18] = (short) lastImage;
                        }
                    }
                    lastButton = n4;
                    break;
                }
                case 217: {
                    offset = readButtonRecord(record, offset, WidgetUtil.rawElementData[i][n4]);
                    break;
                }
                case 218: {
                    final int n5 = readHeader(record, offset,
                            WidgetUtil.rawElementData[i][n4]);
                    WidgetUtil.rawElementData[i][n4][5] = Clock2.readShort(record, n5);
                    WidgetUtil.rawElementData[i][n4][6] = Clock2.readShort(record, n5 + 2);
                    WidgetUtil.rawElementData[i][n4][7] = Clock2.readShort(record, n5 + 4);
                    WidgetUtil.rawElementData[i][n4][8] = Clock2.readShort(record, n5 + 6);
                    WidgetUtil.rawElementData[i][n4][9] = Clock2.readShort(record, n5 + 8);
                    WidgetUtil.rawElementData[i][n4][10] = Clock2.readShort(record, n5 + 10);
                    WidgetUtil.rawElementData[i][n4][11] = Clock2.readShort(record, n5 + 12);
                    WidgetUtil.rawElementData[i][n4][12] = (short) (Clock2.readByte(record, n5 + 14) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][13] = (short) (Clock2.readByte(record, n5 + 15) & 0xFF);
                    // Slot 14, the dragging flag, starts at 0, and one byte after slot 13 is
                    // skipped.
                    WidgetUtil.rawElementData[i][n4][14] = 0;

                    final int off2 = n5 + 17;
                    WidgetUtil.rawElementData[i][n4][15] = (short) (Clock2.readByte(record, off2) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][16] = Clock2.readShort(record, off2 + 1);
                    WidgetUtil.rawElementData[i][n4][17] = Clock2.readShort(record, off2 + 3);
                    WidgetUtil.rawElementData[i][n4][18] = Clock2.readShort(record, off2 + 5);
                    WidgetUtil.rawElementData[i][n4][19] = Clock2.readShort(record, off2 + 7);
                    WidgetUtil.rawElementData[i][n4][20] = (short) (Clock2.readByte(record, off2 + 9) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][21] = Clock2.readShort(record, off2 + 10);
                    WidgetUtil.rawElementData[i][n4][22] = Clock2.readShort(record, off2 + 12);
                    WidgetUtil.rawElementData[i][n4][23] = (short) (Clock2.readByte(record, off2 + 14) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][24] = (short) (Clock2.readByte(record, off2 + 15) & 0xFF);
                    WidgetUtil.rawElementData[i][n4][25] = Clock2.readShort(record, off2 + 16);
                    adjustElementOffset(WidgetUtil.rawElementData[i][n4]);
                    offset = off2 + 18;
                    WidgetUtil.needsRefresh = false;
                    break;
                }
                case 219: {
                    final short[] p6 = WidgetUtil.rawElementData[i][n4];
                    int n14 = readHeader(record, offset, p6);
                    p6[5] = Clock2.readShort(record, n14);
                    n14 += 2;
                    p6[6] = Clock2.readShort(record, n14);
                    n14 += 2;
                    p6[7] = Clock2.readShort(record, n14);
                    n14 += 2;
                    p6[8] = Clock2.readShort(record, n14);
                    n14 += 2;
                    p6[9] = (short) (Clock2.readByte(record, n14++) & 0xFF);
                    p6[10] = (short) (Clock2.readByte(record, n14++) & 0xFF);
                    p6[11] = Clock2.readShort(record, n14);
                    n14 += 2;
                    offset = n14;
                    adjustElementOffset(p6);
                    break;
                }
                case 220: {
                    offset = readStaticRecord(record, offset, WidgetUtil.rawElementData[i][n4]);
                    break;
                }
            }
        }
        finishSceneLoad(i);
    }

    /**
     * Copies every raw slot into elementData, reusing existing arrays, so all run-time changes to
     * the scene are undone. For languageId 17 it then writes each element's mirrored x and flips
     * the anchors of mirrored text elements.
     */
    static void finishSceneLoad(final int scene) {
        for (int element = WidgetUtil.rawElementData[scene].length - 1; element >= 0;
                --element) {
            final int n = getRecordExtraCount(WidgetUtil.rawElementData[scene][element][0]) + 6;
            if (WidgetUtil.elementData[scene][element] == null) {
                WidgetUtil.elementData[scene][element] = new short[n];
            }
            for (int slot = n - 1; slot >= 0; --slot) {
                WidgetUtil.elementData[scene][element][slot] = WidgetUtil.rawElementData[scene][element][slot];
            }
        }
        // Elements are handled in index order, so a linked element with a lower index is read
        // after it has been moved.
        if (GameState.languageId == 17) {
            for (int i = 0, length = WidgetUtil.elementData[scene].length; i < length; ++i) {
                if (WidgetUtil.elementData[scene][i] != null) {
                    final short[] array = WidgetUtil.elementData[scene][i];
                    final short[] position = resolveElementPosition(scene, array);
                    switch (array[0]) {
                        case 202: {
                            array[2] = position[0];
                            break;
                        }
                        case 205: {
                            array[2] = position[0];
                            break;
                        }
                        case 212: {
                            array[2] = position[0];
                            break;
                        }
                        case 211: {
                            array[2] = position[0];
                            break;
                        }
                        case 209: {
                            array[2] = position[0];
                            // Mirrored 209, 217, 213 and 210 elements also flip their anchor
                            // through updateCycle, using each type's own mirror-flag and anchor
                            // slots.
                            updateCycle(array, 22, 9);
                            break;
                        }
                        case 217: {
                            array[2] = position[0];
                            updateCycle(array, 21, 10);
                            break;
                        }
                        case 218: {
                            array[2] = position[0];
                            break;
                        }
                        case 214: {
                            array[2] = position[0];
                            break;
                        }
                        case 213: {
                            array[2] = position[0];
                            updateCycle(array, 16, 7);
                            break;
                        }
                        case 210: {
                            array[2] = position[0];
                            updateCycle(array, 17, 7);
                            break;
                        }
                        // A 216 takes all four mirrored corner xs.
                        case 216: {
                            array[5] = position[0];
                            array[7] = position[1];
                            array[9] = position[2];
                            array[11] = position[3];
                            break;
                        }
                        case 220: {
                            array[2] = position[0];
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Byte length of each record type after its 9-byte header; each reader must consume exactly
     * this many. Unknown types give 0.
     */
    private static int getRecordParamSize(final int i) {
        switch (i) {
            case 202:
            case 211: {
                return 27;
            }
            case 209: {
                return 35;
            }
            case 216: {
                return 34;
            }
            case 212: {
                return 33;
            }
            case 217: {
                return 36;
            }
            case 205: {
                return 29;
            }
            case 218: {
                return 35;
            }
            case 210: {
                return 28;
            }
            case 213: {
                return 25;
            }
            case 219: {
                return 12;
            }
            case 220: {
                return 18;
            }
            case 214: {
                return 22;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Slots each type has beyond the 6 header slots, so an element array is 6 plus this long; for
     * example, a 209 gets slots 0 to 29.
     */
    private static int getRecordExtraCount(final int i) {
        switch (i) {
            case 209: {
                return 24;
            }
            case 216: {
                return 22;
            }
            case 212: {
                return 22;
            }
            case 217: {
                return 23;
            }
            case 205: {
                return 19;
            }
            case 218: {
                return 21;
            }
            case 210: {
                return 20;
            }
            case 213: {
                return 18;
            }
            case 211: {
                return 18;
            }
            case 220: {
                return 11;
            }
            case 202: {
                return 16;
            }
            case 214: {
                return 16;
            }
            case 219: {
                return 7;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Input is always blocked for scenes 2 and 23, while inputSuppressed is set, and in menu
     * states 3, 70, 71 and 73. It is never blocked in 69, 31, 32, 43 and 72. Otherwise it is
     * blocked when any region in the three groups has a type other than 3 and belongs to
     * FocusState.activeGroup.
     */
    static boolean isInputBlocked(final int scene) {
        if (scene == 2 || scene == 23 || WidgetUtil.inputSuppressed || GameState.menuState == 3 || GameState.menuState == 71
                || GameState.menuState == 73 || GameState.menuState == 70) {
            return true;
        }
        switch (GameState.menuState) {
            case 69:
            case 31:
            case 32:
            case 43:
            case 72: {
                return false;
            }
            default: {
                for (int i = 0; i < 3; ++i) {
                    for (int j = InputEvent.regions[i].size() - 1; j >= 0; --j) {
                        final InputEvent item = InputEvent.getRegion(i, j);
                        if (item.type != 3 && item.group == FocusState.activeGroup) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Switches scenes only when the scene differs. It clears all input regions, resets Clock2
     * input and rebuilds one animator per element, running each element's start-up step, which
     * registers its buttons again. Calling it for the current scene keeps all element state.
     */
    static void setActiveScene(final int scene) {
        if (WidgetUtil.currentScene != scene) {
            WidgetUtil.currentScene = scene;
            InputEvent.clearAll();
            Clock2.resetInput();
            for (int i = 0, length = WidgetUtil.elementData[scene].length; i < length; ++i) {
                WidgetUtil.widgets[i] = createWidget(WidgetUtil.elementData[scene][i]);
                runElementOnWidget(WidgetUtil.widgets[i], i, WidgetUtil.elementData[scene][i], null);
            }
        }
    }

    /**
     * Draws a scene's visible elements for this frame. On the first call, scene 38 records its
     * first elements (three, or one for deviceProfile 12) into two batches of frame set 5; after
     * that it replays a batch each frame and draws the remaining elements. Other scenes draw each
     * element whose corner is on screen.
     */
    static void refreshSceneLayout(final int i) {
        final int numElements = WidgetUtil.elementData[i].length;
        if (i == 38) {
            if (WidgetUtil.savedIndex == -1) {
                WidgetUtil.savedIndex = WidgetUtil.imageSets[5].beginCachedBatch();
                final int terminateWidget = (GameState.deviceProfile != 12) ? 3 : 1;
                for (int j = 0; j < terminateWidget; ++j) {
                    applyElement(i, j, 0, 0);
                }
                WidgetUtil.imageSets[5].endCachedBatch();
                WidgetUtil.savedIndex = WidgetUtil.imageSets[5].beginCachedBatch();
                for (int j = 0; j < terminateWidget; ++j) {
                    applyElement(i, j, 0, 0);
                }
                WidgetUtil.imageSets[5].endCachedBatch();
            } else if (GameState.selectionId != 99 || (GameState.gameMode == 8 && GameState.selectionId != 99)) {
                if (GameState.highlightEnabled && GameState.gameMode != 1 && GameState.gameMode != 2 && GameState.gameMode != 9
                        && (GameState.gameMode != 8 || !GameState.alternateMode)) {
                    WidgetUtil.imageSets[5].drawCachedBatch(1);
                } else {
                    WidgetUtil.imageSets[5].drawCachedBatch(0);
                }
                if (isTouchInBox()) {
                    applyElement(i, 2, 0, 0);
                }
            } else {
                applyElement(i, 2, 0, 0);
            }
            for (int j = 3; j < numElements; ++j) {
                applyElement(i, j, 0, 0);
            }
        } else {
            for (int j = 0; j < numElements; ++j) {
                // Elements whose corner lies past the right or bottom edge are skipped. While the
                // active controller's level is running, the popup frame is drawn right after
                // element 0.
                if (WidgetUtil.elementData[i][j][2] <= Clock.getWidth()
                        && WidgetUtil.elementData[i][j][3] <= Clock.getHeight()) {
                    applyElement(i, j, 0, 0);
                    if (GameFlags.activeController != null && !GameFlags.activeController.level.isFinished() && j == 0) {
                        SettingsStore.onPopupFrame();
                    }
                }
            }
        }
    }

    /** Sets an element's height (slot 6), not under minHeight. */
    static void setElementHeight(final int scene, final int element, final int height, final int minHeight) {
        setElementValueAt(scene, element, 6, Math.max(height, minHeight));
    }

    static void setElementStateOn(final int scene, final int element, final boolean checked) {
        setElementState(scene, element, checked, null);
    }

    /**
     * Does the same as setActiveScene, but always rebuilds, even for the scene already active.
     */
    static void loadSceneState(final int nextScene, final boolean force) {
        WidgetUtil.currentScene = nextScene;
        InputEvent.clearAll();
        Clock2.resetInput();
        for (int i = 0, length = WidgetUtil.elementData[nextScene].length; i < length; ++i) {
            WidgetUtil.widgets[i] = createWidget(WidgetUtil.elementData[nextScene][i]);
            runElementOnWidget(WidgetUtil.widgets[i], i, WidgetUtil.elementData[nextScene][i], null);
        }
    }

    /**
     * Allocates empty tables for 134 scenes, 21 frame sets, the three input region groups and 550
     * used flags. It must run before any scene is loaded or drawn, and a second call discards
     * every parsed scene.
     */
    static void initSceneTables() {
        WidgetUtil.elementData = new short[134][][];
        WidgetUtil.rawElementData = new short[134][][];
        for (int i = 0; i < 134; ++i) {
            WidgetUtil.elementData[i] = null;
            WidgetUtil.rawElementData[i] = null;
        }
        WidgetUtil.imageSets = new ActivityContext[21];
        for (int i = 0; i < 21; ++i) {
            WidgetUtil.imageSets[i] = null;
        }
        InputEvent.regions = new Vector[3];
        for (int i = 0; i < 3; ++i) {
            InputEvent.regions[i] = new Vector<InputEvent>();
        }
        InputEvent.used = new byte[550];
        for (int i = 0; i < 550; ++i) {
            InputEvent.used[i] = 0;
        }
    }

    /**
     * Loads frame set 0 only if it is not already loaded.
     */
    static void loadDefaultImages() {
        SharedStateFacade.log("/4");
        if (WidgetUtil.imageSets[0] == null) {
            WidgetUtil.imageSets[0] = GameState.loadSprite(0);
        }
    }

    /**
     * Loads frame sets 1 to 19 except 7, 14, 15 and 17, and also skips 18 when reducedSprites is
     * set. Sets already loaded are kept, and each present set is reset to palette 0.
     */
    static void loadSceneImages() {
        for (int i = 0; i < 20; ++i) {
            if (i != 7) {
                if (i != 17) {
                    if (i != 18 || !GameState.reducedSprites) {
                        if (i != 0 && i != 15 && i != 14) {
                            if (WidgetUtil.imageSets[i] == null) {
                                WidgetUtil.imageSets[i] = GameState.loadSprite(i);
                            }
                            if (WidgetUtil.imageSets[i] != null) {
                                WidgetUtil.imageSets[i].setCurrentPalette(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each of the 20 rows of Constants.spriteSlots whose second column is 1, loads the frame
     * set named in the first column if absent and resets it to palette 0.
     */
    static void loadLinkedImages() {
        for (int i = 0; i < 20; ++i) {
            if (Constants.spriteSlots[i][1] == 1) {
                final int n = Constants.spriteSlots[i][0];
                if (WidgetUtil.imageSets[n] == null) {
                    WidgetUtil.imageSets[n] = GameState.loadSprite(n);
                }
                WidgetUtil.imageSets[n].setCurrentPalette(0);
            }
        }
    }

    /**
     * Plays the pending sound once, or skips it for -2. With nothing pending, state 19 with no
     * selected item plays 10, and a selected item's id is used as an element index whose slots 12
     * and 13 go to handleTouchCommand.
     */
    static void flushPendingCommand() {
        if (WidgetUtil.pendingCommand != -1) {
            if (WidgetUtil.pendingCommand == -2) {
                WidgetUtil.pendingCommand = -1;
                return;
            }
            GameState.playSound(WidgetUtil.pendingCommand);
            WidgetUtil.pendingCommand = -1;
        } else {
            if (Clock2.getState() == 19 && GameState.selectedItem == null) {
                GameState.playSound(10);
            }
            if (GameState.selectedItem != null) {
                final int adf = GameState.selectedItem.id;
                handleTouchCommand(WidgetUtil.currentScene, getElementShort(WidgetUtil.currentScene, adf, 12),
                        getElementShort(WidgetUtil.currentScene, adf, 13));
            }
        }
    }

    /**
     * Drops the head of the queue and shifts the rest down; with two messages, the second becomes
     * the head and the count drops to 1. With messageCount at 0, the last index is -1 and the call
     * throws, so it needs at least one counted message.
     */
    private static void popMessage() {
        WidgetUtil.messageQueue[0] = null;
        for (int i = 1; i < WidgetUtil.messageCount; ++i) {
            WidgetUtil.messageQueue[i - 1] = WidgetUtil.messageQueue[i];
        }
        WidgetUtil.messageQueue[WidgetUtil.messageCount - 1] = null;
        --WidgetUtil.messageCount;
    }

    /**
     * The ticker uses this to decide whether to page on and whether to wait before dropping the
     * current message.
     */
    private static boolean hasSecondMessage() {
        return WidgetUtil.messageQueue[1] != null;
    }

    /**
     * Replaces the cache arrays for all five fonts, so the next cached draws record fresh batches.
     */
    public static void resetTextCache() {
        WidgetUtil.textCache = new String[5][];
        WidgetUtil.textCacheMeta = new int[5][];
        WidgetUtil.textCacheCursor = new int[5];
    }

    /**
     * Pauses the game before showing the dialog with the stored title and text.
     */
    public static void showDialog() {
        GameState.setPaused(true);
        Dialog.show(GameState.dialogTitle, GameState.dialogText);
    }

    /**
     * Checks whether the press point or the current touch lies in scene 38 element 3. With the
     * finger up and either touch coordinate at 0, it returns false. The bounds are cached on first
     * use while boxW is 0.
     */
    public static boolean isTouchInBox() {
        if (!GameState.touchDown && (GameState.touchX == 0 || GameState.touchY == 0)) {
            return false;
        }
        if (WidgetUtil.boxW == 0) {
            WidgetUtil.boxX = getElementShort(38, 3, 2);
            WidgetUtil.boxY = getElementShort(38, 3, 3);
            WidgetUtil.boxW = getElementShort(38, 3, 5);
            WidgetUtil.boxH = getElementShort(38, 3, 6);
        }
        return GameState.pointInRect(GameState.pressX, GameState.pressY, WidgetUtil.boxX, WidgetUtil.boxY, WidgetUtil.boxW, WidgetUtil.boxH)
                || GameState.pointInRect(GameState.touchX, GameState.touchY, WidgetUtil.boxX, WidgetUtil.boxY, WidgetUtil.boxW, WidgetUtil.boxH);
    }

    /**
     * Fills the element's rectangle at offset x, y, with color as 0xRRGGBB or -1 for the element's
     * own colour.
     */
    static void applyElementIndexed(final int scene, final int element, final int x, final int y,
            final int color) {
        drawColoredShape(WidgetUtil.elementData[scene][element], x, y, color);
    }

    /**
     * Parameters are scene, element, slot and value. If the element has a registered InputEvent,
     * that item is found in the groups and passed along so its bounds update.
     */
    static void setElementValueAt(final int slot, final int itemX, final int itemY, final int widgetIdx) {
        InputEvent menuItem = null;
        // Only elements flagged in InputEvent.used are searched for among the three groups.
        if (InputEvent.used[itemX] != 0) {
            for (int i = 0; i < 3; ++i) {
                for (int j = InputEvent.regions[i].size() - 1; j >= 0; --j) {
                    menuItem = InputEvent.getRegion(i, j);
                    if (menuItem.id == itemX) {
                        setElementValue(slot, itemX, itemY, widgetIdx, WidgetUtil.widgets[itemX], menuItem);
                        return;
                    }
                }
            }
        }
        // menuItem is reset here because the search loop leaves the last region it looked at in
        // it.
        menuItem = null;
        setElementValue(slot, itemX, itemY, widgetIdx, WidgetUtil.widgets[itemX], menuItem);
    }

    // --- savedata-a (members its callers use)
    /** Loads a scene before its elements are set up; the same step as finishSceneLoad. */
    static void load(final int scene) {
        finishSceneLoad(scene);
    }

    static void loadLayer(final int scene) {
        finishSceneLoad(scene);
    }

    static void loadScreen(final int scene) {
        finishSceneLoad(scene);
    }

    /** Starts setting up scene 11: loads it, so that visibility can be set before endLayout. */
    static void beginLayout(final int scene) {
        finishSceneLoad(scene);
    }

    /** Ends the set-up begun by beginLayout by making the scene the active one. */
    static void endLayout(final int scene) {
        setActiveScene(scene);
    }

    static void initLayer(final int scene) {
        setActiveScene(scene);
    }

    static void initScreen(final int scene) {
        setActiveScene(scene);
    }

    static void drawLayer(final int scene) {
        refreshSceneLayout(scene);
    }

    static void drawScreen(final int scene) {
        refreshSceneLayout(scene);
    }

    /** The text cache is shared by all scenes, so the scene argument is unused. */
    static void clearTexts(final int scene) {
        resetTextCache();
    }

    /** Draws one element at an offset, only when its visibility slot is 1. */
    static void drawItem(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void drawElement(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void drawWidget(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void drawBackground(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void drawHighlight(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void drawElementOverlay(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    /** With force set, the element is drawn whatever its visibility slot holds. */
    static void drawElementHighlighted(final int scene, final int element, final int x, final int y,
            final boolean force) {
        applyElementWithFlag(scene, element, x, y, force);
    }

    static void drawString(final int fontIdx, final String text, final int x, final int y, final int anchor) {
        drawStringAt(fontIdx, text, x, y, anchor);
    }

    /** Draws s as a single-line text element (type 210 layout) at an offset. */
    static void drawText(final String s, final int scene, final int element, final int x, final int y) {
        drawLabelCached(s, scene, element, x, y);
    }

    /** Like drawText, with a palette other than -1 overriding the element's own. */
    static void drawTextAligned(final String s, final int scene, final int element, final int x, final int y,
            final int palette) {
        drawStringScaled(s, scene, element, x, y, palette);
    }

    /** Clips drawing to the element's box; the callers reset the clip afterwards. */
    static void clipList(final int scene, final int element) {
        drawElementBounds(scene, element);
    }

    static void clipToItem(final int scene, final int element) {
        drawElementBounds(scene, element);
    }

    static void clipToWidget(final int scene, final int element) {
        drawElementBounds(scene, element);
    }

    static short getElementParam(final int scene, final int element, final int slot) {
        return getElementShort(scene, element, slot);
    }

    static short getProperty(final int scene, final int element, final int slot) {
        return getElementShort(scene, element, slot);
    }

    static short getWidgetProperty(final int scene, final int element, final int slot) {
        return getElementShort(scene, element, slot);
    }

    /** The load-time value of a slot, before any offset was written into it. */
    static short getBaseProperty(final int scene, final int element, final int slot) {
        return getOriginalShort(scene, element, slot);
    }

    /** Whether the element's visibility slot is 1. */
    static boolean isVisible(final int scene, final int element) {
        return isElementChecked(scene, element);
    }

    /** Whether a type-218 list is being dragged (slot 14). */
    static boolean isDragging(final int scene, final int element) {
        return isElementFlagged(scene, element);
    }

    static boolean isScrolling(final int scene, final int element) {
        return isElementFlagged(scene, element);
    }

    /** Rows a type-218 list has moved by, kept in slot 10 after the drag ends until consumed. */
    static int getScrollDelta(final int scene, final int element) {
        return getElementCounter(scene, element);
    }

    static void consumeScrollDelta(final int scene, final int element) {
        resetElementCounter(scene, element);
    }

    /** Pixels a type-218 list is dragged by now (slot 9 vertical, slot 8 horizontal). */
    static int getScrollPixels(final int scene, final int element) {
        return getElementValue(scene, element);
    }

    /** Row size of a type-218 list, its step in slot 7. */
    static int getRowHeight(final int scene, final int element) {
        return getElementWidth(scene, element);
    }

    /** Rows that fit in a type-218 list: its length over its step. */
    static int getVisibleCount(final int scene, final int element) {
        return getElementPercent(scene, element);
    }

    static int getVisibleRowCount(final int scene, final int element) {
        return getElementPercent(scene, element);
    }

    /** Whether the finger is down inside the element's box (slots 2, 3, 5 and 6). */
    static boolean isTouched(final int scene, final int element) {
        final short[] d = WidgetUtil.elementData[scene][element];
        return GameState.touchDown && GameState.pointInRect(GameState.touchX, GameState.touchY, d[2], d[3], d[5], d[6]);
    }

    // --- savedata-b (members its callers use)
    /** Pages of the type-218 carousel drawList draws; SaveData turns its musicTrack over four. */
    static final int LIST_PAGES = 4;

    /**
     * Draws the page a type-218 carousel shows, clipped to its box (the caller restores the clip).
     * The pages are the elements after it, one per page, hidden so the layer does not draw them
     * (chosen: scene 50 hides the ten elements after its carousel 86: four pages, four markers,
     * two arrows); SaveData.musicTrack is the page shown. While the carousel is dragged or turning,
     * the page moves by the drag offset (slot 8, or 9 when vertical) and the neighbour it turns to
     * follows one step (slot 7) away.
     */
    static void drawList(final int scene, final int element) {
        final boolean vertical = WidgetUtil.elementData[scene][element][13] == 1;
        final int offset = getScrollPixels(scene, element);
        final int step = getRowHeight(scene, element);
        final int page = SaveData.musicTrack;
        clipToWidget(scene, element);
        // Pages are drawn with force because they are hidden, and each is offset along the list's
        // axis only.
        applyElementWithFlag(scene, element + 1 + page, vertical ? 0 : offset, vertical ? offset : 0, true);
        if (offset != 0) {
            // A negative offset moves the page back, bringing in the next one after it.
            final int next = offset < 0 ? (page + 1) % LIST_PAGES : (page + LIST_PAGES - 1) % LIST_PAGES;
            // The neighbour sits one step away on the far side; for example, step 300 and offset
            // -120 put it at 180.
            final int nextOffset = offset < 0 ? offset + step : offset - step;
            applyElementWithFlag(scene, element + 1 + next, vertical ? 0 : nextOffset, vertical ? nextOffset : 0, true);
        }
    }

    /** Draws the marker of the page shown, of the carousel's four (the elements after its pages). */
    static void drawListBar(final int scene, final int element) {
        applyElementWithFlag(scene, element + 1 + LIST_PAGES + SaveData.musicTrack, 0, 0, true);
    }

    /** Draws the carousel's two arrows (the two elements after its markers); it turns round, so both always show. */
    static void drawListArrows(final int scene, final int element) {
        applyElementWithFlag(scene, element + 1 + 2 * LIST_PAGES, 0, 0, true);
        applyElementWithFlag(scene, element + 2 + 2 * LIST_PAGES, 0, 0, true);
    }
    /** Runs the scene's elements for this frame (updateSceneState under the screens' name). */
    static void handleInput(final int scene, final int flag) {
        updateSceneState(scene, flag);
    }
    /** A touched button goes back to state (updateWidgets under the screens' name). */
    static void releaseWidget(final int scene, final int element, final int state) {
        updateWidgets(scene, element, state);
    }
    /** Puts a button's linked image and label in press state (0 idle); updateWidgets under this name. */
    static void setElementState(final int scene, final int element, final int state) {
        updateWidgets(scene, element, state);
    }
    /** The same as updateWidgets: the list item just acted on goes back to state 0. */
    static void trackAction(final int scene, final int element, final int state) {
        updateWidgets(scene, element, state);
    }
    /** The same as setElementStateOn: writes 1 or 0 into the element's visibility slot. */
    static void setVisible(final int scene, final int element, final boolean visible) {
        setElementStateOn(scene, element, visible);
    }

    static void setElementVisible(final int scene, final int element, final boolean visible) {
        setElementStateOn(scene, element, visible);
    }

    /** The same as setElementStateOn; on a button it also turns its touch input on or off. */
    static void setElementEnabled(final int scene, final int element, final boolean enabled) {
        setElementStateOn(scene, element, enabled);
    }

    /** The same as refreshSceneLayout: draws the scene's elements. */
    static void drawLayout(final int scene) {
        refreshSceneLayout(scene);
    }

    /** The same as getElementPercent: rows that fit in a type-218 list. */
    static int getVisibleRows(final int scene, final int element) {
        return getElementPercent(scene, element);
    }

    /** The same as setElementStateOn, on an element that is the dimming overlay of an option. */
    static void setDimmed(final int scene, final int element, final boolean dimmed) {
        setElementStateOn(scene, element, dimmed);
    }

    /** The same as setElementValueAt: scene, element, slot and value. */
    static void setProperty(final int scene, final int element, final int slot, final int value) {
        setElementValueAt(scene, element, slot, value);
    }

    static void setElementParam(final int scene, final int element, final int slot, final int value) {
        setElementValueAt(scene, element, slot, value);
    }

    static void setWidgetProperty(final int scene, final int element, final int slot, final int value) {
        setElementValueAt(scene, element, slot, value);
    }

    /** The same as drawLabelDefault: draws s as the element's single-line text. */
    static void setText(final String s, final int scene, final int element) {
        drawLabelDefault(s, scene, element);
    }

    /** The same as drawLabelCached, at an offset. */
    static void setTextOffset(final String s, final int scene, final int element, final int x, final int y) {
        drawLabelCached(s, scene, element, x, y);
    }

    static void drawLabelAtOffset(final String s, final int scene, final int element, final int x, final int y) {
        drawLabelCached(s, scene, element, x, y);
    }

    /** The same as resetElementCounter: consumes the rows a type-218 list has moved by. */
    static void resetScroll(final int scene, final int element) {
        resetElementCounter(scene, element);
    }

    /** The same as applyElementWithFlag: with force set, draws whatever the visibility slot holds. */
    static void setHighlight(final int scene, final int element, final int x, final int y, final boolean force) {
        applyElementWithFlag(scene, element, x, y, force);
    }

    static void paintWidget(final int scene, final int element, final int x, final int y, final boolean force) {
        applyElementWithFlag(scene, element, x, y, force);
    }

    /** The same as applyElement: draws the element only when its visibility slot is 1. */
    static void showPanel(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void showMarker(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    static void showBanner(final int scene, final int element, final int x, final int y) {
        applyElement(scene, element, x, y);
    }

    /** The same as applyElementDefaults; the callers draw a screen's fixed elements with it before its list. */
    static void removeElement(final int scene, final int element) {
        applyElementDefaults(scene, element);
    }

    /** The same as updateSceneState: the per-frame step of a scene's elements, back key and touch sound. */
    static void update(final int scene, final int flag) {
        updateSceneState(scene, flag);
    }

    /** Draws a type-211 button label with the text s in place of its own text id (slot 6). */
    static void setButtonText(final String s, final int scene, final int element, final int x, final int y) {
        drawButtonLabel(s, WidgetUtil.elementData[scene][element], x, y);
    }

    /** Set by the scene-123 career screen in its step 3, where it records the state id. */
    static boolean transitionActive;
}
