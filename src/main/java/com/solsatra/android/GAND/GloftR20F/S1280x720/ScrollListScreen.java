package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Vertical list of itemCount rows drawn through item 12, with the scroll position kept in
 * GameState.scrollPos.
 */
public final class ScrollListScreen extends SceneNode implements Marker {

    private int frameCounter;
    private int scrollOffset;
    private int itemCount;

    public ScrollListScreen() {
        super.startSequence(45, 0);
        frameCounter = 0;
    }

    @Override
    public final void load() {
        super.load();
        scrollOffset = 0;
        // The row count is read on every load, so a change in LayoutConstants takes effect the
        // next time the screen opens.
        itemCount = LayoutConstants.defaultCount;
        GameState.scrollPos = 0;
    }

    @Override
    public final void onUpdate() {
        // frames since the screen was last closed by item 8
        frameCounter++;

        int state = Clock2.getState();
        if (state == 18 || state == 5 || state == 11) {
            InputEvent input = currentSequence.focused;
            int key = input == null ? -1 : input.id;

            // item 8 closes the screen, but only after at least 10 frames
            if (key == 8 && frameCounter >= 10) {
                frameCounter = 0;

                // mark screen as finished
                putBooleanAttribute("finish", true);

                WidgetUtil.pendingCommand = 12;
            }
        } else if (state == 19) {

            putBooleanAttribute("finish", true);
        }

        // --- apply the pending scroll delta ---
        int delta = currentSequence.getState(12);
        // The drag delta is only added once item 12 stops scrolling, so each drag is applied once
        // and then cleared.
        if (!currentSequence.isEnabled(12) && delta != 0) {

            // scrolling has stopped and a delta is pending
            currentSequence.setSlot(12);

            // offset scroll position by the accumulated drag delta
            int maxItems = currentSequence.getValueC(12);
            // With 20 rows and 8 visible, maxScroll is 12; with fewer rows than visible it goes
            // negative.
            int maxScroll = itemCount - maxItems;
            GameState.scrollPos += delta;

            // clamp scroll value to valid range
            GameState.scrollPos = GameState.clamp(GameState.scrollPos, 0, maxScroll);
        }

        // --- publish the scroll limit ---
        GameState.scrollMax = itemCount - currentSequence.getValueC(12);
    }

    @Override
    public final void onRender() {
        // --- scrollable item (id 12) ---
        // prepare the scrollable item for rendering
        currentSequence.updateScroll(12);

        // read back render parameters set by prepare
        int itemHeight = currentSequence.getValueB(12);
        int visibleItems = currentSequence.getValueC(12);
        int sub = currentSequence.getValueA(12) % itemHeight;
        // The live drag offset is added to the stored position here, so rows follow the finger
        // before the delta is applied.
        int firstVisible = GameState.clamp(currentSequence.getState(12) + GameState.scrollPos, 0, itemCount - visibleItems);

        // if scrolled to the very top, cancel fractional offset
        if (firstVisible <= 0 && sub > 0) {
            sub = 0;
        }
        // if scrolled to the very bottom, cancel fractional offset
        if (firstVisible >= itemCount - visibleItems && sub < 0) {
            sub = 0;
        }
        // --- render loop: draw every item in the scrollable list ---
        for (int i = 0; i < itemCount; i++) {
            int yPos = (i - firstVisible) * itemHeight + sub;

            // draw band highlight on even rows
            if (i % 2 == 0) {
                currentSequence.drawImage(3, 0, yPos);
            }
            // render two text columns per row
            int colA = LayoutConstants.idListA[i + 0];
            currentSequence.setTextStyled(GameState.getText(colA), 11, 0, yPos);
            int colB = LayoutConstants.idListB[i + 0];
            currentSequence.setTextStyled(GameState.getText(colB), 10, 0, yPos);
        }

        // reset clip to full screen for scroll arrows
        Graphics.setScissor(0, 0, GameState.screenWidth, GameState.screenHeight);

        // --- scroll arrow indicators ---
        if (GameState.scrollPos <= 0) {

            // at the start of the list
            currentSequence.drawImage(13, 0, 0);
        } else if (GameState.scrollPos >= itemCount - visibleItems) {

            // at the end of the list
            currentSequence.drawImage(14, 0, 0);
        } else {

            // in between: show both indicators
            currentSequence.drawImage(14, 0, 0);
            currentSequence.drawImage(13, 0, 0);
        }
    }
}
