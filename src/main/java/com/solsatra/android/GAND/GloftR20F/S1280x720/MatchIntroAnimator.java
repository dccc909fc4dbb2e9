/*
 * Drives a layout (sequence 46) that shows the coin and gem balances from CurrencyStore as
 * counters that pulse and count toward a changed balance instead of jumping to it. load hides
 * optional items and seeds animValues with the current balances. Each onUpdate handles input
 * first, then advances two small phase machines, one for coins and one for gems, that grow and
 * shrink a pulse scale between 100 and 150 while the shown value steps toward the real one.
 * onRender draws the pulses and the coin text only after setAllVisible(true). During a tutorial
 * step whose rule has 5 as its first entry, every update hides all items except item 14.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

public final class MatchIntroAnimator extends SceneNode {

    /**
     * Coin balance seen at the end of the previous onUpdate. A difference from the current balance
     * means the coins changed since then.
     */
    private int lastTick;

    /**
     * Set only by setAllVisible, and it gates the counter drawing in onRender.
     */
    private boolean visible = false;
    private boolean sceneActive = false;
    /**
     * Counter state by index: 0 shown coins, 2 coin phase, 4 coin pulse scale, 6 coin step per
     * update, 8 shown gems, 9 gem phase, 10 gem pulse scale, 11 gem step per update. Phases run 0
     * idle, 1 growing, 2 shrinking, 3 settling.
     */
    private int[] animValues;
    private boolean closing = false;

    public MatchIntroAnimator() {
        super.startSequence(46, 0);
    }

    public final void setHudVisible(boolean visible) {
        currentSequence.setItemVisible(2, visible);
        currentSequence.setItemVisible(3, visible);
        currentSequence.setItemVisible(8, visible);
        currentSequence.setItemVisible(9, visible);
        currentSequence.setItemVisible(13, visible);
        currentSequence.setItemVisible(14, visible);
    }

    public final void setAllVisible(boolean visible) {
        this.visible = visible;
        // Items 7 and 12 are skipped, so they keep the visibility that load gave them.
        for (int i = 0; i <= 14; i++) {
            if (i == 7 || i == 12) {
                continue;
            }
            currentSequence.setItemVisible(i, visible);
        }
    }

    /**
     * Every element of the bar, 0 to 38, is moved by the range once.
     */
    public final void setRangeValues(int start, int end) {
        int i;
        for (i = 0; i < 20; ++i) {
            currentSequence.moveItemBy(i, start, end);
        }

        for (i = 32; i <= 38; ++i) {
            currentSequence.moveItemBy(i, start, end);
        }

        for (i = 29; i <= 31; ++i) {
            currentSequence.moveItemBy(i, start, end);
        }

        for (i = 20; i <= 28; ++i) {
            currentSequence.moveItemBy(i, start, end);
        }

    }

    @Override
    public final void load() {
        super.load();
        currentSequence.setItemVisible(7, false);
        currentSequence.setItemVisible(12, false);
        currentSequence.setItemVisible(28, false);
        currentSequence.setItemVisible(21, false);
        currentSequence.setItemVisible(25, false);
        currentSequence.setItemVisible(16, false);
        currentSequence.setItemVisible(17, false);
        currentSequence.setItemVisible(18, false);
        currentSequence.setItemVisible(19, false);
        currentSequence.setItemVisible(11, false);
        currentSequence.setItemVisible(6, false);
        currentSequence.setItemVisible(1, false);
        for (int i = 32; i <= 38; i++) {
            currentSequence.setItemVisible(i, false);
        }
        // Both counters start at the current balances, with idle phases and pulse scales of 100,
        // so a fresh load shows no animation.
        int[] values = new int[12];
        values[0] = CurrencyStore.getCoins();
        lastTick = CurrencyStore.getCoins();
        values[8] = CurrencyStore.getGems();
        values[2] = 0;
        values[3] = 0;
        values[9] = 0;
        values[4] = 100;
        values[5] = 100;
        values[10] = 100;
        this.animValues = values;
    }

    @Override
    public final void onUpdate() {
        int state = Clock2.getState();
        // Input is read only in Clock2 states 18, 5 and 11.
        if (state == 18 || state == 5 || state == 11) {
            InputEvent focused = currentSequence.focused;
            int action;
            if (focused == null) {
                action = -1;
            } else {
                action = focused.id;
            }

            // Action 28 clears closing, hides item 28 and leaves command 10 in
            // WidgetUtil.pendingCommand.
            if (action == 28) {
                this.closing = false;
                currentSequence.setItemVisible(28, false);
                WidgetUtil.pendingCommand = 10;
            } else if (action == 4 && CurrencyStore.getGems() < CurrencyStore.limits[0][0]) {
                int startTime = Clock.getTime();
                int duration = CurrencyStore.getLimit(0, 1);
                if (super.pendingIds == null) {
                    super.pendingIds = new Vector<>();
                }
                super.pendingIds.removeAllElements();
                for (int i = 16; i <= 19; i++) {
                    super.pendingIds.addElement(Integer.toString(i));
                }

                super.lastTickTime = Clock2.nowMillis();
                super.comboId = 17;
                super.comboStartTime = startTime;
                super.comboDuration = duration;
                super.textId = -1;
                super.textValue = null;
                super.alpha = 255;
            }

            this.processInput();
            // Clearing focused after processInput makes each input event count for one update
            // only.
            currentSequence.focused = null;
        }

        // animate the displayed counters towards their current values
        int[] values = this.animValues;
        // The coin step is recomputed on every balance change, even mid-animation, while the phase
        // only starts from idle. The step is a twentieth of the gap plus one unit away from zero,
        // so it is never 0. Showing 100 with 135 coins gives 35 / 20 + 1 = 2. Showing 135 with 100
        // gives -35 / 20 - 1 = -2, since integer division truncates toward zero.
        if (this.lastTick != CurrencyStore.getCoins()) {
            if (values[2] == 0) {
                if (CurrencyStore.getCoins() > values[0]) {
                    values[6] = (CurrencyStore.getCoins() - values[0]) / 20 + 1;
                } else {
                    values[6] = (CurrencyStore.getCoins() - values[0]) / 20 - 1;
                }

                values[2] = 1;
            } else if (CurrencyStore.getCoins() > values[0]) {
                values[6] = (CurrencyStore.getCoins() - values[0]) / 20 + 1;
            } else {
                values[6] = (CurrencyStore.getCoins() - values[0]) / 20 - 1;
            }
        }

        if (values[2] != 0) {
            switch (values[2]) {
                case 1 -> {
                    // Phase 1 grows the pulse by 5 per update, taking 10 updates from 100 to 150.
                    // While the balance rose since the previous update and no popup is open, it
                    // requests command 44 on each update.
                    values[4] += 5;
                    if (this.lastTick < CurrencyStore.getCoins() && GameState.activePopup == null) {
                        WidgetUtil.pendingCommand = 44;
                    }

                    if (values[4] >= 150) {
                        values[4] = 150;
                        values[2] = 2;
                    }
                }
                case 2 -> {
                    // Phase 2 shrinks the pulse back to 100 in 10 updates.
                    values[4] -= 5;
                    if (values[4] <= 100) {
                        values[4] = 100;
                        values[2] = 3;
                    }
                }
                case 3 -> {
                    // Phase 3 queues effect 44 on every update until the shown count equals the
                    // balance, then returns to idle.
                    GameState.queueEffect(44);
                    if (values[0] == CurrencyStore.getCoins()) {
                        values[2] = 0;
                    }
                }
                default -> {
                }
            }

            // The step is applied in every non-idle phase. Once the shown value reaches or passes
            // the balance it is set to the balance, so it never overshoots.
            values[0] += values[6];
            if (values[6] > 0) {
                if (values[0] >= CurrencyStore.getCoins()) {
                    values[0] = CurrencyStore.getCoins();
                }
            } else if (values[6] < 0 && values[0] <= CurrencyStore.getCoins()) {
                values[0] = CurrencyStore.getCoins();
            }
        }

        // Unlike the coin step, the gem step is computed only when starting from idle. A gem
        // change during an animation keeps the old step, with the clamp below still stopping at
        // the new balance.
        if (values[8] != CurrencyStore.getGems() && values[9] == 0) {
            if (CurrencyStore.getGems() > values[8]) {
                values[11] = (CurrencyStore.getGems() - values[8]) / 20 + 1;
            } else {
                values[11] = (CurrencyStore.getGems() - values[8]) / 20 - 1;
            }

            values[9] = 1;
        }

        if (values[9] != 0) {
            switch (values[9]) {
                case 1 -> {
                    values[10] += 5;
                    if (values[10] >= 150) {
                        values[10] = 150;
                        values[9] = 2;
                    }
                }
                case 2 -> {
                    values[10] -= 5;
                    if (values[10] <= 100) {
                        values[10] = 100;
                        values[9] = 3;
                    }
                }
                case 3 -> {
                    if (values[8] == CurrencyStore.getGems()) {
                        values[9] = 0;
                    }
                }
                default -> {
                }
            }

            values[8] += values[11];
            if (values[11] > 0) {
                if (values[8] >= CurrencyStore.getGems()) {
                    values[8] = CurrencyStore.getGems();
                }
            } else if (values[11] < 0 && values[8] <= CurrencyStore.getGems()) {
                values[8] = CurrencyStore.getGems();
            }
        }

        this.lastTick = CurrencyStore.getCoins();
        // Evaluated on every update. While true, hideAll runs each time so only item 14 stays
        // visible, and onRender also draws items 32 to 38.
        this.sceneActive = GameState.isTutorialActive() && Tables.rangeRules[GameState.tutorialStep][0] == 5;
        if (this.sceneActive) {
            currentSequence.hideAll();
            currentSequence.setItemVisible(14, true);
        }
    }

    @Override
    public final void onRender() {
        if (this.visible) {
            // The pulse scale is passed as both of the last two arguments of drawAt: item 11 gets
            // the coin pulse and item 1 the gem pulse.
            currentSequence.drawAt(11, 0, 0, this.animValues[4], this.animValues[4]);
            currentSequence.drawAt(1, 0, 0, this.animValues[10], this.animValues[10]);
            // Only the coin count is written as text here.
            currentSequence.setText(GameState.formatCount(this.animValues[0]), 12);
        }
        if (this.sceneActive) {
            for (int i = 32; i <= 38; ++i) {
                currentSequence.setFrame(i, 0, 0, true);
            }
        }

    }

    /**
     * Restarting the sequence and reloading restores the load-time visibility. It also snaps both
     * counters to the current balances, dropping any running animation.
     */
    public final void restart() {
        super.startSequence(46, 0);
        this.load();
    }
}
