/*
 * Wraps one scene of UI elements, addressed by its scene index into WidgetUtil's element tables.
 * load creates one SpriteAnimator per element and passes an items Vector of InputEvents to
 * runElementOnWidget, start runs each element's action, refresh advances the animations each
 * frame, and free drops both collections. Most other methods forward an element index plus this
 * scene index to WidgetUtil. updateFocus turns the current touch and release points into item
 * states 0 to 3, which isFinished, hideAll, resetAll and setItemVisible also read or write.
 * objects and items are null until load and again after free.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class ObjectGroup {
    /**
     * Scene index into WidgetUtil's tables; the no-argument constructor leaves it at -1.
     */
    int index;
    /**
     * One animator per scene element, in the same order as getSceneElements; null until load.
     */
    SpriteAnimator[] objects;
    /**
     * InputEvent items built during load, searched by id in setItemPosition and setItemVisible.
     */
    Vector items;
    /**
     * Item hit by the latest touch or release in updateFocus; null when no item was hit.
     */
    InputEvent focused;
    private int offsetX;
    private int offsetY;
    
    public ObjectGroup() {
        this.index = -1;
        this.offsetX = 0;
        this.offsetY = 0;
    }
    
    /**
     * Calls finishSceneLoad with the index straight away; the animators and items still need load.
     */
    public ObjectGroup(final int sceneIndex) {
        this.index = sceneIndex;
        WidgetUtil.finishSceneLoad(this.index);
        this.offsetX = 0;
        this.offsetY = 0;
    }
    
    /**
     * Runs the action of each element in [start, end) with zero offsets and enabled false. An end
     * not above start does nothing.
     */
    public final void showRange(int start, final int end, final int x, final int y) {
        while (start < end) {
            this.setFrame(start, 0, 0, false);
            ++start;
        }
    }
    
    public final void drawAt(final int element, final int x, final int y, final float scaleX, final float scaleY) {
        WidgetUtil.moveElementScaled(this.objects[element], WidgetUtil.getSceneElements(this.index)[element], 0, 0, scaleX, scaleY);
    }
    
    public final void drawImage(final int element, final int x, final int y) {
        WidgetUtil.moveElement(this.objects[element], WidgetUtil.getSceneElements(this.index)[element], x, y);
    }
    
    public final void drawImageScaled(final int element, final int x, final int y) {
        WidgetUtil.placeSprite(this.objects[element], WidgetUtil.getSceneElements(this.index)[element], x, y);
    }
    
    /**
     * Writes one attribute of an element. For types 214 and 216 it first finds the InputEvent
     * whose id equals the element, so WidgetUtil can update that item as well; other types pass
     * null.
     */
    public final void setItemPosition(final int element, final int attribute, final int value) {
        InputEvent found;
        // Element types 214 and 216 have a linked menu item
        if (WidgetUtil.elementData[this.index][element][0] == 214 || WidgetUtil.elementData[this.index][element][0] == 216) {
            // This is a linear search. found is reset to null on each pass and set only on a
            // match, so it ends null when no item has this id.
            int j = 0;
            InputEvent candidate = null;
            while (true) {
                found = null;
                if (j >= this.items.size()) {
                    break;
                }
                candidate = (InputEvent)this.items.elementAt(j);
                if (candidate.id == element) {
                    found = candidate;
                    break;
                }
                ++j;
            }
            WidgetUtil.setElementValue(this.index, element, attribute, value, this.objects[element], found);
        }
        else {
            WidgetUtil.setElementValue(this.index, element, attribute, value, this.objects[element], null);
        }
    }
    
    /**
     * For types 214, 216 and 209, the new x and y in attributes 2 and 3 are the values from
     * getShortAttrAlt plus dx and dy, so repeated calls do not pile up. For example, a stored x of
     * 40 with dx 10 sets attribute 2 to 50 on every call. The switch then writes dx and dy
     * unchanged into a type-specific attribute pair.
     */
    public final void moveItemBy(final int element, final int dx, final int dy) {
        final short type = this.getShortAttr(element, 0);
        if (type == 214 || type == 216 || type == 209) {
            this.setItemPosition(element, 2, dx + this.getShortAttrAlt(element, 2));
            this.setItemPosition(element, 3, dy + this.getShortAttrAlt(element, 3));
        }
        // Attribute indices of the extra offset, depending on the element type
        int yAttr = 0;
        int xAttr = 0;
        switch (type) {
            case 205: {
                yAttr = 16;
                xAttr = 15;
                break;
            }
            case 210: {
                yAttr = 14;
                xAttr = 13;
                break;
            }
            case 218: {
                yAttr = 17;
                xAttr = 16;
                break;
            }
            case 212: {
                yAttr = 17;
                xAttr = 16;
                break;
            }
            case 202: {
                yAttr = 14;
                xAttr = 13;
                break;
            }
            case 213: {
                yAttr = 15;
                xAttr = 14;
                break;
            }
            case 211: {
                yAttr = 15;
                xAttr = 14;
                break;
            }
            case 217: {
                yAttr = 20;
                xAttr = 19;
                break;
            }
            default: {
                yAttr = -1;
                xAttr = -1;
                break;
            }
        }
        // -1 marks a type with no extra pair; 214, for example, only gets attributes 2 and 3.
        if (xAttr != -1 && yAttr != -1) {
            this.setItemPosition(element, xAttr, dx);
            this.setItemPosition(element, yAttr, dy);
        }
    }
    
    /**
     * Draws the text at horizontal offset 0 and the given y. It then measures the wrapped height
     * once, and scrolls text that is taller than its box when attribute 18 is 1.
     */
    public final void setTextWrapped(final String text, final int element, final int x, final int y) {
        WidgetUtil.drawLabelCentered(text, this.index, element, 0, y);
        // Attribute 21 at 0 or below means the height has not been measured yet; once it is
        // stored, later calls skip the wrapping.
        if (this.getShortAttr(element, 21) <= 0) {
            final short font = this.getShortAttr(element, 7);
            // '^' marks a line break in the text
            final short[] lines = GameState.fonts[font].wrapTextScaled(text.replace('^', '\n'), this.getShortAttr(element, 5), this.getShortAttr(element, 6), GameState.fontScales[font] / Clock2.baseFontScale);
            // The first value returned by wrapTextScaled, which is given the widths from
            // attributes 5 and 6, is passed to getLinesHeight; the result is stored as the text
            // height in attribute 21.
            this.setItemPosition(element, 21, GameState.fonts[font].getLinesHeight(lines[0]));
            // On first measurement, scrolling text starts with attribute 20 at the box height, the
            // same value it is reset to later.
            if (this.getShortAttr(element, 18) == 1 && this.getShortAttr(element, 6) < this.getShortAttr(element, 21)) {
                this.setItemPosition(element, 20, this.getShortAttr(element, 6));
            }
        }
        // Scroll text taller than its box and start over once it has left the top
        if (this.getShortAttr(element, 18) == 1 && this.getShortAttr(element, 6) < this.getShortAttr(element, 21)) {
            final short boxHeight = this.getShortAttr(element, 6);
            // Each call lowers attribute 20 by the step in attribute 19. With box 100, text 250
            // and step 2, it runs 100, 98 and so on until it reaches -252, which is below -250,
            // and is then set back to 100.
            this.setItemPosition(element, 20, this.getShortAttr(element, 20) - this.getShortAttr(element, 19));
            if (this.getShortAttr(element, 20) < -this.getShortAttr(element, 21)) {
                this.setItemPosition(element, 20, boxHeight);
            }
        }
    }
    
    /**
     * Runs the actions of elements 0 through count - 1.
     */
    public final void showFirst(final int start, final int count) {
        this.showRange(0, count, 0, 0);
    }
    
    public final short getShortAttr(final int element, final int attribute) {
        return WidgetUtil.getElementShort(this.index, element, attribute);
    }
    
    /**
     * Reads through WidgetUtil.getOriginalShort; moveItemBy adds its offsets to this value rather
     * than to the value from getShortAttr.
     */
    public final short getShortAttrAlt(final int element, final int attribute) {
        return WidgetUtil.getOriginalShort(this.index, element, attribute);
    }
    
    public final void setTextStyled(final String text, final int element, final int x, final int y) {
        WidgetUtil.drawLabelCached(text, this.index, element, x, y);
    }
    
    public final void setTextLimited(final String text, final int element, final int x, final int y) {
        WidgetUtil.drawLabelWrapped(text, this.index, element, x, y, -1);
    }
    
    public final void drawText(final String text, final int element, final int x, final int y, final int color) {
        WidgetUtil.drawStringScaled(text, this.index, element, x, y, color);
    }
    
    /**
     * Used by showRange, with zero offsets and enabled false, and by setLayerVisible.
     */
    public final void setFrame(final int element, final int x, final int y, final boolean enabled) {
        WidgetUtil.runElementAction(this.index, this.objects[element], WidgetUtil.getSceneElements(this.index)[element], x, y, enabled);
    }
    
    /**
     * Advances every element's animation by GameState.frameDelta, then clears the global active
     * controller once its level reports that it is finished. load must come first, because objects
     * is indexed for every scene element.
     */
    public final void refresh() {
        final int length = WidgetUtil.getSceneElements(this.index).length;
        for (int i = 0; i < length; ++i) {
            WidgetUtil.updateWidgetAnim(this.objects[i], WidgetUtil.getSceneElements(this.index)[i], GameState.frameDelta);
        }
        if (GameFlags.activeController != null && GameFlags.activeController.level.isFinished()) {
            GameFlags.clearActiveController();
        }
    }
    
    /**
     * Nulls each animator slot and empties items before dropping both references, so isLoaded
     * becomes false and load can build them again.
     */
    public final void free() {
        if (this.objects != null) {
            for (int i = 0; i < this.objects.length; ++i) {
                this.objects[i] = null;
            }
        }
        this.objects = null;
        if (this.items != null) {
            this.items.removeAllElements();
        }
        this.items = null;
    }
    
    public final boolean isLoaded() {
        return this.objects != null;
    }
    
    /**
     * Allocates one animator per scene element and a new items Vector, replacing any earlier ones.
     * runElementOnWidget receives each element's index and the Vector while the loop runs.
     */
    public final void load() {
        final int length = WidgetUtil.getSceneElements(this.index).length;
        this.objects = new SpriteAnimator[length];
        this.items = new Vector();
        for (int i = 0; i < length; ++i) {
            this.objects[i] = WidgetUtil.createWidget(WidgetUtil.getSceneElements(this.index)[i]);
            WidgetUtil.runElementOnWidget(this.objects[i], i, WidgetUtil.getSceneElements(this.index)[i], this.items);
        }
    }
    
    /**
     * Runs every element's action, then invalidates all items when GameState.invalidateOnStart is
     * set; load must come first because items is read.
     */
    public final void start() {
        this.showFirst(0, WidgetUtil.getSceneElements(this.index).length);
        if (GameState.invalidateOnStart) {
            this.invalidateAll();
        }
    }
    
    /**
     * Walks items from last to first, so later items win where items overlap. The first item hit
     * by the release point gets state 2, becomes focused, publishes its extra as
     * GameState.selectedAction and sets Clock2.event to 18. Otherwise the first item hit by the
     * touch point gets state 1. Items in state 3 keep that state, every other item drops to 0, and
     * linked elements follow the final state. For example, if items 1 and 4 are both under the
     * touch, 4 gets state 1 and 1 gets 0. Returns true only when an item was hit.
     */
    public final boolean updateFocus() {
        int i = this.items.size() - 1;
        boolean handled = false;
        boolean changed = false;
        while (i >= 0) {
            final InputEvent menuItem = (InputEvent)this.items.elementAt(i);
            if (menuItem != null) {
                if (menuItem.state == 3) {
                    WidgetUtil.updateLinkedElements(this.index, menuItem.id, 0, this.objects);
                }
                else if (!handled && menuItem.contains(GameState.releaseX, GameState.releaseY)) {
                    menuItem.state = 2;
                    this.focused = menuItem;
                    GameState.selectedAction = menuItem.extra;
                    Clock2.event = 18;
                    WidgetUtil.updateLinkedElements(this.index, menuItem.id, 2, this.objects);
                    handled = true;
                    changed = true;
                }
                else if (!handled && menuItem.contains(GameState.touchX, GameState.touchY)) {
                    menuItem.state = 1;
                    this.focused = menuItem;
                    WidgetUtil.updateLinkedElements(this.index, menuItem.id, 1, this.objects);
                    handled = true;
                    changed = true;
                }
                else {
                    menuItem.state = 0;
                    WidgetUtil.updateLinkedElements(this.index, menuItem.id, 0, this.objects);
                }
            }
            --i;
        }
        // With nothing hit, focused is cleared, so isFinished is false on that frame.
        if (!handled) {
            this.focused = null;
        }
        return changed;
    }
    
    public final void setText(final String text, final int element) {
        this.setTextStyled(text, element, 0, 0);
    }
    
    public final int getState(final int element) {
        return WidgetUtil.getElementCounter(this.index, element);
    }
    
    public final boolean isEnabled(final int element) {
        return WidgetUtil.isElementFlagged(this.index, element);
    }
    
    /**
     * Sets every item to state 3, which updateFocus leaves alone until setItemVisible(true) or
     * resetAll sets the item back to 0.
     */
    public final void hideAll() {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final InputEvent menuItem = (InputEvent)this.items.elementAt(i);
            if (menuItem != null) {
                menuItem.state = 3;
            }
        }
    }
    
    public final void setSlot(final int element) {
        WidgetUtil.resetElementCounter(this.index, element);
    }
    
    public final void clearSlot(final int element) {
        WidgetUtil.drawElementBounds(this.index, element);
    }
    
    /**
     * Clips drawing to a scroll list element's box before its rows are drawn (the reward track
     * puts the full clip back after).
     */
    public final void updateScroll(final int element) {
        WidgetUtil.drawElementBounds(this.index, element);
    }
    
    public final int getValueA(final int element) {
        return WidgetUtil.getElementValue(this.index, element);
    }
    
    public final int getValueB(final int element) {
        return WidgetUtil.getElementWidth(this.index, element);
    }
    
    public final int getValueC(final int element) {
        return WidgetUtil.getElementPercent(this.index, element);
    }
    
    /**
     * For types 214 and 216, the item whose id matches gets state 0 when shown and 3 when hidden,
     * so updateFocus skips hidden items. setElementState receives that item, or null for other
     * types or when no item matches.
     */
    public final void setItemVisible(final int element, final boolean visible) {
        InputEvent found;
        if (WidgetUtil.getSceneElements(this.index)[element][0] == 214 || WidgetUtil.getSceneElements(this.index)[element][0] == 216) {
            int j = 0;
            InputEvent candidate = null;
            while (true) {
                found = null;
                if (j >= this.items.size()) {
                    break;
                }
                candidate = (InputEvent)this.items.elementAt(j);
                if (candidate.id == element) {
                    found = candidate;
                    break;
                }
                ++j;
            }
            int state;
            if (visible) {
                state = 0;
            }
            else {
                state = 3;
            }
            if (found != null)
                found.state = state;
        }
        else {
            found = null;
        }
        WidgetUtil.setElementState(this.index, element, visible, found);
    }
    
    /**
     * The group is done once a touch released one of its items (the item keeps state 2 until the
     * next touch).
     */
    public final boolean isFinished() {
        return this.focused != null && this.focused.state == 2;
    }
    
    /**
     * Null entries are skipped; start calls this when GameState.invalidateOnStart is set.
     */
    public final void invalidateAll() {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final InputEvent menuItem = (InputEvent)this.items.elementAt(i);
            if (menuItem != null) {
                menuItem.invalidate();
            }
        }
    }
    
    /**
     * Puts every item back to state 0, which also makes isFinished false until another release
     * hits an item.
     */
    public final void resetAll() {
        for (int size = this.items.size(), i = 0; i < size; ++i) {
            final InputEvent menuItem = (InputEvent)this.items.elementAt(i);
            if (menuItem != null) {
                menuItem.state = 0;
            }
        }
    }

    // --- s4-screens (members its callers use)
    /** Runs element's action at x, y (setFrame under the team pick screen's name). */
    public final void setLayerVisible(final int element, final int x, final int y, final boolean enabled) {
        setFrame(element, x, y, enabled);
    }
}
