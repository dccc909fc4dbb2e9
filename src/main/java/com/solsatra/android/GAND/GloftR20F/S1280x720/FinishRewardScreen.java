/*
 * Fills layout sequence 129 with the selected slot's result: a heading and one label-value row per
 * active entry. Both come from the slot choice pair for SaveData.selectedSlot, where index 0
 * drives the rows and index 1 the heading. load measures the row spacing once into the static
 * rowSpacing, and every render reuses it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class FinishRewardScreen extends SceneNode {
    private static int rowSpacing;

    public FinishRewardScreen() {
        super.startSequence(129, 0);
    }

    @Override
    public final void load() {
        super.load();
        short elementShort = WidgetUtil.getElementShort(129, 4, 3);
        // The spacing is the gap between property 3 of elements 4 and 5, and rows stack down from
        // element 4. With values 120 and 160 the spacing is 40, so row 2 is drawn 80 below the
        // first.
        rowSpacing = WidgetUtil.getElementShort(129, 5, 3) - elementShort;
        SaveData.computeSkill(GameState.slotChoices[SaveData.selectedSlot][0]);
        WidgetUtil.setElementValueAt(129, 7, 6, SaveData.decodeSlotCode(SaveData.encodeSlotCode(GameState.slotChoices[SaveData.selectedSlot][1])));
        WidgetUtil.setElementStateOn(129, 3, false);
    }

    @Override
    public final void onUpdate() {
        if (Clock2.getState() == 19) {
            // State 19 only sets the finish attribute; no other state changes anything here.
            putBooleanAttribute("finish", true);
        }
    }

    @Override
    public final void onRender() {
        // The value set in load is written again each frame, so element 7 follows the current slot
        // choice while the screen is open.
        WidgetUtil.setElementValueAt(129, 7, 6, SaveData.decodeSlotCode(SaveData.encodeSlotCode(GameState.slotChoices[SaveData.selectedSlot][1])));
        WidgetUtil.drawStringElement(GameState.getText(SaveData.encodeSlotCode(GameState.slotChoices[SaveData.selectedSlot][1])), 129, 3, 0, 0);
        // The row count is evaluated again on each pass. Row i reads SaveData.entryIndex[i], so
        // entryIndex must hold at least as many entries as countActiveSlots returns.
        for (int i = 0; i < SaveData.countActiveSlots(GameState.slotChoices[SaveData.selectedSlot][0]); i++) {
            WidgetUtil.drawStringElement(GameState.formatLabelValue(GameState.getText(SaveData.getLabelId(SaveData.entryIndex[i], GameState.slotChoices[SaveData.selectedSlot][0])), GameState.getNumberText(GameState.getStat(GameState.slotChoices[SaveData.selectedSlot][0], SaveData.entryIndex[i]))), 129, 4, 0, rowSpacing * i);
        }
    }
}
