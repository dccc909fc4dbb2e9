/*
 * Keeps one screen of a chain of screens. Each node draws either one ObjectGroup sequence or a
 * list of groups, and may hold a child node in nextNode that sits on top of it. update and
 * isFinished pass down to the deepest node and act there, while render draws this node and then
 * only the deepest node of its chain. A child talks to its parent through the parent's attributes
 * JSON, and a "finish" flag there makes the parent release and drop the child on its next update.
 * A node can also show an overlay of pending item ids that fades out once it is three seconds old.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

import org.json.JSONObject;

public class SceneNode implements LayoutConstants, IdTables, RangeTables {
    /** The screens' two soft keys, shared by every screen. */
    static final SoftKey leftSoftKey = new SoftKey(), rightSoftKey = new SoftKey();
    /**
     * The node whose nextNode this is, set by attachNode. It is null at the root, where attribute
     * writes go to GameState.globalAttributes.
     */
    SceneNode parentNode;
    JSONObject attributes;
    /**
     * Overlay item ids, held as decimal strings that render parses. The overlay is live only while
     * this is non-empty and lastTickTime is non-zero.
     */
    Vector pendingIds;
    String textValue;
    /**
     * The overlay's alpha, lowered by 5 on each update once the overlay is older than 3000 ms; at
     * 0 or below the overlay is cleared.
     */
    int alpha;
    boolean drawChildren = true;
    long lastTickTime = 0L;
    /**
     * The overlay item that shows a countdown of comboDuration from comboStartTime, in
     * Clock.getTime units; -1 means none.
     */
    int comboId = -1;
    int comboStartTime = 0;
    int comboDuration = 0;
    /**
     * The overlay item drawn with textValue in place of its own text; -1 means none.
     */
    int textId = -1;
    /**
     * The groups used when currentSequence is null; startSequence empties this list.
     */
    private ItemHolder children = new ItemHolder();
    protected ObjectGroup currentSequence = null;
    protected SceneNode nextNode = null;

    /**
     * Does nothing unless the overlay is live. Zeroing lastTickTime alone would already make
     * hasPending false; the other resets return the ids to their "none" values.
     */
    private void clearPending() {
        if (hasPending()) {
            pendingIds.removeAllElements();
            lastTickTime = 0L;
            comboId = -1;
            comboStartTime = 0;
            comboDuration = 0;
            textId = -1;
            textValue = null;
        }
    }

    /**
     * Replaces this node's content with one new group and drops any child without releasing it.
     */
    public final void startSequence(int objectId, int param) {
        children.entries.removeAllElements();
        currentSequence = new ObjectGroup(objectId);
        nextNode = null;
    }

    /**
     * Walks down from node to the deepest node of its chain and renders only that one, so the
     * nodes in between are not drawn.
     */
    public final void pushNode(SceneNode node) {
        if (node.nextNode != null) {
            pushNode(node.nextNode);
        } else {
            node.render();
        }
    }

    /**
     * With mode true, the node becomes the child of this node's direct child, replacing that
     * child's own child. With mode false, it is attached below the deepest node. With no child, it
     * is attached here.
     */
    public final void pushNodeWithMode(SceneNode node, boolean mode) {
        if (nextNode != null) {
            if (mode) {
                nextNode.attachNode(node);
            } else {
                nextNode.pushNodeWithMode(node, mode);
            }
        } else {
            attachNode(node);
        }
    }

    public final boolean hasAttribute(String name) {
        return attributes == null ? false : attributes.has(name);
    }

    /**
     * Returns -1 when there are no attributes, when the name is missing, or when its value is not
     * a number, so a stored -1 looks the same as a missing one.
     */
    public final int getIntAttribute(String name) {
        return attributes != null ? attributes.optInt(name, -1) : -1;
    }

    public final void removeAttribute(String name) {
        if (attributes != null && attributes.has(name)) {
            attributes.remove(name);
        }
    }

    /**
     * Replaces any existing child without releasing it. The parent link lets the child's attribute
     * writes reach this node, and the new node's groups are then loaded.
     */
    public final void attachNode(SceneNode node) {
        nextNode = node;
        node.parentNode = this;
        node.load();
    }

    /**
     * Writes to the parent's attributes, creating them on first use; this is how a child sets
     * "finish" for its parent's update. With no parent it writes to GameState.globalAttributes,
     * and nothing is written while a popup is current.
     */
    public final void putBooleanAttribute(String name, boolean value) {
        if (com.solsatra.core.popup.PopupHolder.hasCurrent()) {
            return;
        }
        if (!hasParent()) {
            try {
                GameState.globalAttributes.put(name, true);
            } catch (Exception e) {
                // ignored
            }
            return;
        }

        SceneNode parent = parentNode;
        if (parent.attributes == null) {
            parent.attributes = new JSONObject();
        }

        try {
            parent.attributes.put(name, true);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Uses the same routing as putBooleanAttribute, but still writes while a popup is current.
     */
    public final void putIntAttribute(String name, int value) {
        if (!hasParent()) {
            try {
                GameState.globalAttributes.put(name, value);
            } catch (Exception e) {
                // ignored
            }
            return;
        }

        SceneNode parent = parentNode;
        if (parent.attributes == null) {
            parent.attributes = new JSONObject();
        }

        try {
            parent.attributes.put(name, value);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Only the deepest node handles input and onUpdate. Each node above it only checks its own
     * "finish" flag, which is removed even when release returns false and the child is kept.
     */
    public final void update() {
        boolean paused = Clock2.appPaused;

        if (nextNode != null) {
            nextNode.update();
            if (attributes != null && attributes.optBoolean("finish", false)) {
                if (nextNode.release()) {
                    nextNode = null;
                }
                attributes.remove("finish");
            }
            return;
        }

        if (currentSequence != null) {
            currentSequence.refresh();
            // The touch goes to the scene's menu items; a release on one is this frame's confirm.
            currentSequence.updateFocus();
        } else {
            ItemHolder items = children;
            for (int i = 0; i < items.entries.size(); i++) {
                ((ObjectGroup) items.entries.elementAt(i)).refresh();
            }
        }

        processInput();
        onUpdate();

        // Fade: starting 3000 ms after lastTickTime, alpha falls by 5 per update, so from 255 the
        // overlay clears after 51 updates.
        if (hasPending() && Clock2.nowMillis() - lastTickTime > 3000L) {
            alpha -= 5;
            if (alpha <= 0) {
                clearPending();
            }
        }
    }

    public final void processInput() {
        // A queued command runs before touch input. The value -2 only clears the queue and
        // plays no sound.
        if (WidgetUtil.pendingCommand != -1) {
            if (WidgetUtil.pendingCommand == -2) {
                WidgetUtil.pendingCommand = -1;
                return;
            }
            GameState.playSound(WidgetUtil.pendingCommand);
            WidgetUtil.pendingCommand = -1;
            return;
        }

        int touchType = Clock2.getState();

        // Input 19 plays sound 10, except when sequence 46 is shown on screen 46. currentSequence
        // must be non-null here.
        if (touchType == 19 && GameState.activePopup == null ||
                touchType == 19 && currentSequence.focused == null) {
            if (currentSequence.index == 46 && GameState.menuState == 46) {
                return;
            }
            GameState.playSound(10);
        }

        // The focused item's short attributes 12 and 13 are passed, together with the sequence
        // index, to handleTouchCommand.
        if (currentSequence.focused != null) {
            WidgetUtil.handleTouchCommand(
                    currentSequence.index,
                    currentSequence.getShortAttr(currentSequence.focused.id, 12),
                    currentSequence.getShortAttr(currentSequence.focused.id, 13)
            );
        }
    }

    /**
     * Returns the sequence index of the deepest node, which must have a sequence.
     */
    public final int getCurrentId() {
        return hasChild() ? nextNode.getCurrentId() : currentSequence.index;
    }

    /**
     * Returns false when there is neither a sequence nor a group; with groups, only the first one
     * is checked.
     */
    public final boolean isReady() {
        boolean ready = false;
        if (currentSequence != null) {
            ready = currentSequence.isLoaded();
        } else {
            ItemHolder items = children;
            if (items.entries.size() != 0) {
                ready = ((ObjectGroup) items.entries.elementAt(0)).isLoaded();
            }
        }
        return ready;
    }

    /**
     * Runs from attachNode when this node becomes a child.
     */
    public void load() {
        if (currentSequence != null) {
            currentSequence.load();
        } else {
            ItemHolder items = children;
            for (int i = 0; i < items.entries.size(); i++) {
                ((ObjectGroup) items.entries.elementAt(i)).load();
            }
        }
    }

    /**
     * update drops the child only when this returns true, so an override can return false to keep
     * it.
     */
    public boolean release() {
        if (currentSequence != null) {
            currentSequence.free();
        } else {
            ItemHolder items = children;
            for (int i = 0; i < items.entries.size(); i++) {
                ((ObjectGroup) items.entries.elementAt(i)).free();
            }
        }
        nextNode = null;
        GameState.selectedIndex = -1;
        Clock2.resetInput();
        return true;
    }

    public final void render() {
        if (drawChildren) {
            if (currentSequence != null) {
                currentSequence.start();
            } else {
                ItemHolder items = children;
                for (int i = 0; i < items.entries.size(); i++) {
                    ((ObjectGroup) items.entries.elementAt(i)).start();
                }
            }
        }

        onRender();

        // Overlay pass: each pending item other than the countdown and text items is drawn with
        // the overlay alpha. Its short attribute 0 picks the form: 205 draws an image, 209 wrapped
        // text, 210 styled text, and any other value is skipped.
        if (hasPending()) {
            int effectType = 0;
            Graphics.setBlendMode(effectType);
            Graphics.setColor(255, 255, 255, alpha);
            int count = pendingIds.size();

            for (int i = 0; i < count; i++) {
                int id = Integer.parseInt((String) pendingIds.elementAt(i));
                if (id != comboId && id != textId) {
                    switch (currentSequence.getShortAttr(id, 0)) {
                        case 205:
                            currentSequence.drawImage(id, 0, 0);
                            break;
                        case 209:
                            currentSequence.setTextWrapped(null, id, 0, 0);
                            break;
                        case 210:
                            currentSequence.setTextStyled(null, id, 0, 0);
                            break;
                    }
                }
            }

            if (comboId != -1 && comboStartTime != 0) {
                // For example, a comboDuration of 30 started at time 100 shows 20 at time 110, and
                // 0 from time 130 on.
                int remaining = comboDuration - (Clock.getTime() - comboStartTime);
                remaining = remaining < 0 ? 0 : remaining;
                currentSequence.setTextStyled(SaveData.formatTime(remaining), comboId, 0, 0);
            }

            if (textId != -1) {
                if (currentSequence.getShortAttr(textId, 0) == 210) {
                    currentSequence.setTextStyled(textValue, textId, 0, 0);
                } else if (currentSequence.getShortAttr(textId, 0) == 209) {
                    currentSequence.setTextWrapped(textValue, textId, 0, 0);
                }
            }

            // Restores opaque white so that later drawing is not faded.
            Graphics.setColor(255, 255, 255, 255);
        }

        if (nextNode != null) {
            pushNode(nextNode);
        }
    }

    public void onRender() {
    }

    public void onUpdate() {
    }

    /**
     * The result is discarded, but the call still clears the overlay when GameState.keyState is 2.
     */
    public void onKey() {
        isFinished();
    }

    public final boolean hasChild() {
        return nextNode != null;
    }

    public final boolean hasParent() {
        return parentNode != null;
    }

    /**
     * A child decides for the whole chain. A live overlay finishes on keyState 2, which also
     * clears it, or on any key state with bit 1 or 4 set, which keeps it. Ids with a lastTickTime
     * of 0 count as not finished. Groups finish when any one of them does, and an empty list is
     * not finished.
     */
    public final boolean isFinished() {
        boolean finished = true;

        if (nextNode != null) {
            finished = nextNode.isFinished();
        } else if (pendingIds != null && pendingIds.size() > 0) {
            if (!hasPending()) {
                finished = false;
            } else {
                if (GameState.keyState == 2) {
                    clearPending();
                }
                if (GameState.keyState == 2 || (GameState.keyState & 5) != 0) {
                    finished = true;
                } else {
                    finished = false;
                }
            }
        } else if (currentSequence != null) {
            finished = currentSequence.isFinished();
        } else {
            ItemHolder items = children;
            for (int i = 0; i < items.entries.size(); i++) {
                if (((ObjectGroup) items.entries.elementAt(i)).isFinished()) {
                    return finished;
                }
            }
            finished = false;
        }

        return finished;
    }

    /**
     * Returns the focused event of the deepest node's sequence, or null when nothing is focused.
     */
    public final InputEvent getTimeline() {
        return hasChild() ? nextNode.getTimeline() : currentSequence.focused;
    }

    public final boolean hasPending() {
        return pendingIds != null && pendingIds.size() > 0 && lastTickTime != 0L;
    }
}
