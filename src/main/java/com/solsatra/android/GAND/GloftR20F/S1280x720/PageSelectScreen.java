/*
 * Holds a page value that starts at 1 and lowers it each update to the cap that computeMaxPage
 * derives from CurrencyStore. The screen draws nothing itself and sets its finish attribute when
 * Clock2 reports state 19.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

public final class PageSelectScreen extends SceneNode {
    private ObfuscatedInt pageValue;
    private int pageCount;
    private int lastPageIndex;

    public PageSelectScreen() {
        ObfuscatedInt obfuscatedInt = new ObfuscatedInt(1);
        this.pageValue = obfuscatedInt;
        this.pageCount = 1;
        this.lastPageIndex = this.pageCount - 1;
    }

    private int computeMaxPage() {
        // With pageCount 1 the cap is 99 minus slot 1's value; otherwise it is the limit for
        // lastPageIndex minus slot pageCount's value. A negative result becomes 0, so a slot value
        // of 30 gives 69 and 120 gives 0.
        int i = (this.pageCount != 1 ? CurrencyStore.getLimit(this.lastPageIndex, 0) : 99) - CurrencyStore.getSlotValue(this.pageCount);
        return i < 0 ? 0 : i;
    }

    private void refreshPage() {
        this.pageValue.getValue();
        computeMaxPage();
    }

    @Override
    public final void load() {
        super.load();
        CurrencyStore.persist(false);
        this.pageValue.setValue(1);
        refreshPage();
    }

    @Override
    public final void onUpdate() {
        refreshPage();
        if (this.pageCount == 1) {
            CurrencyStore.getGems();
        }
        // The value is lowered to the cap but never raised, so it reaches 0 when the cap is 0.
        if (this.pageValue.getValue() > computeMaxPage()) {
            this.pageValue.setValue(computeMaxPage());
        }
        int event = Clock2.getState();
        // Only state 19 gets past this test.
        if (event == 18 || event == 5 || event == 11 || event != 19) {
            return;
        }
        putBooleanAttribute("finish", true);
    }

    @Override
    public final void onRender() {
    }
}
