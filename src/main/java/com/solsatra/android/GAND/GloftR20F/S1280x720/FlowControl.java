/*
 * Shows a team profile on layout sequence 21 from the bytes in Clock.payloadBytes: header texts,
 * team stats, season trophy counts and a scrollable list of rows. load reads the payload once,
 * sets item positions and picks the season source. onUpdate handles item 59, state 19 and the
 * commit of scroll drags into the static GameState.scrollOffset. onRender redraws everything from
 * the payload each frame and calls drawVisibleRows for the list, so load resets the shared offset
 * before any frame uses it.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class FlowControl extends SceneNode implements LayoutConstants, RangeTables {
    /**
     * Set when item 59 is pressed while the network is not ready, just before Clock.exitFlow; load
     * clears it because the static value survives the previous visit.
     */
    public static boolean exitRequested = false;
    /** The match is set up to play itself (MatchTypeSelectionState). */
    public static boolean autoMatch;
    /** The player-select screen takes no input while set. */
    public static boolean inputLocked;
    /**
     * Trophy counts for onRender. They are built from local save data when the profile is the
     * player's own, and otherwise taken from GameState.defaultSeason; null shows zeros.
     */
    private JSONObject seasonInfo;
    /**
     * Rows shown at once, read from element 71 in load; it bounds scrolling and sets how far
     * around the top row the list draws.
     */
    private int visibleCount;

    public FlowControl() {
        this.seasonInfo = null;
        this.visibleCount = 0;
        super.startSequence(21, 0);
    }

    /**
     * Draws list rows, shifted by any drag in progress. Rows from visibleCount above scrollOffset
     * to twice visibleCount below it are tried, clamped to the row range, and each row's y is (row
     * - top) * step plus the offset. With step 60, visibleCount 5, top row 3 and no offset, row 3
     * lands at 0 and row 9 at 360, the last y drawn; row 10 at 420 is skipped.
     */
    private void drawVisibleRows() {
        int i = GameState.rowCounts[0];
        int clamp = GameState.clamp(GameState.scrollOffset - this.visibleCount, 0, i - 1);
        int clamp2 = GameState.clamp(GameState.scrollOffset + (this.visibleCount << 1), 0, i - 1);
        int readScroll = currentSequence.getState(71);
        int step = currentSequence.getValueB(71);
        // The remainder of element 71's value A by its value B is the part of a drag that is not
        // yet a whole row; value B must not be zero.
        int offsetRaw = currentSequence.getValueA(71) % step;
        // Top row including the pending drag, clamped so the last page stays full.
        int clamp3 = GameState.clamp(GameState.scrollOffset + readScroll, 0, i - this.visibleCount);
        // At the first or last row, leftover offset pulling past the edge is dropped, so the list
        // cannot be dragged beyond its ends.
        if ((clamp3 <= 0 && offsetRaw > 0) || (clamp3 >= i - this.visibleCount && offsetRaw < 0)) {
            offsetRaw = 0;
        }
        // The offset moves to i2 so that offsetRaw can serve as the loop's row index.
        int i2 = offsetRaw;
        offsetRaw = clamp;
        while (offsetRaw <= clamp2) {
            int i3 = ((offsetRaw - clamp3) * step) + i2;
            if (i3 >= (-step) && i3 <= (this.visibleCount + 1) * step) {
                // Even rows get background image 29, which stripes the list.
                if (offsetRaw % 2 == 0) {
                    currentSequence.drawImage(29, 0, i3);
                }
                byte[] recordBytes = GameFlags.getRecordBytes(0, offsetRaw);
                if (GameState.menuState == 17) {
                    WidgetUtil.setElementValueAt(21, 32, 6, 920);
                }
                String formatString = GameFlags.formatString(GameState.idTable[0][offsetRaw], 3, Constants.spacingSmall);
                currentSequence.drawImage(32, 0, i3);
                currentSequence.setTextStyled(formatString, 35, 0, i3);
                SaveData.drawPositionBadge(GameState.getEntryValue(0, offsetRaw), 21, 31, 0, i3);
                int readRecord = SaveData.readRecord(0, offsetRaw, -1);
                currentSequence.setTextStyled(new StringBuffer().append(readRecord).toString(), 33, 0, i3);
                SaveData.drawSlotHighlight(21, 30, SaveData.getRank(recordBytes), 0, i3);
                // Byte 41 of the row record picks the letter shown in item 37.
                GameState.tempText = new StringBuffer().append(GameState.getLetterOf(recordBytes[41])).toString();
                currentSequence.setTextStyled(GameState.tempText, 37, 0, i3);
                GameFlags.drawSprite(SaveData.readSlotIndex(recordBytes), 21, 36, 0, i3, 50);
            }
            offsetRaw++;
        }
    }

    @Override
    public final void load() {
        super.load();
        exitRequested = false;
        GameState.scrollOffset = 0;
        this.visibleCount = WidgetUtil.getElementPercent(21, 71);
        SaveData.loadRankRecord(Clock.payloadBytes, 0);
        // When Clock.baseUrl matches the player's own name, the profile is the player's, so its
        // season summary is built locally.
        if (Clock.baseUrl.equals(GameState.getPlayerName().toString())) {
            this.seasonInfo = SaveData.buildSeasonSummaryJson();
        } else {
            this.seasonInfo = GameState.defaultSeason;
        }
        // Property 6 of items 54 to 57 takes payload bytes 121 to 124, with 20 added for items 55
        // and 57.
        currentSequence.setItemPosition(54, 6, Clock.payloadBytes[121]);
        currentSequence.setItemPosition(55, 6, Clock.payloadBytes[123] + 20);
        currentSequence.setItemPosition(56, 6, Clock.payloadBytes[122]);
        currentSequence.setItemPosition(57, 6, Clock.payloadBytes[124] + 20);
        currentSequence.setItemPosition(62, 6, GameState.teamKits[0] + 55);
        currentSequence.setItemPosition(63, 6, Level.sides[0].colors[0] + 9);
    }

    @Override
    public final void onUpdate() {
        int i = -1;
        int event = Clock2.getState();
        // Only item 59 reacts here. With the network ready it dispatches event 158; otherwise it
        // flags the exit and leaves through Clock.exitFlow.
        if (event == 18 || event == 5 || event == 11) {
            InputEvent inputEvent = currentSequence.focused;
            if (inputEvent != null) {
                i = inputEvent.id;
            }
            if (i == 59) {
                if (GameState.isNetworkReady()) {
                    GameState.dispatch(GameState.makeEvent(158, (JSONObject) null), false);
                } else {
                    exitRequested = true;
                    Clock.exitFlow();
                }
            }
        } else if (event == 19) {
            GameState.changeState(81);
            WidgetUtil.refreshUi(21, GameState.touchState);
        }
        // A drag on element 71 is added to scrollOffset once the element is no longer enabled.
        // setSlot consumes the drag so it is not added twice, and the sum is clamped to 0 through
        // rowCounts[0] - visibleCount.
        int readScroll = currentSequence.getState(71);
        if (!currentSequence.isEnabled(71) && readScroll != 0) {
            currentSequence.setSlot(71);
            GameState.scrollOffset += readScroll;
            GameState.scrollOffset = GameState.clamp(GameState.scrollOffset, 0, GameState.rowCounts[0] - this.visibleCount);
        }
        // scrollLimit is written before the early return below, so it is set on every update.
        GameState.scrollLimit = GameState.rowCounts[0] - this.visibleCount;
        // Items 58 to 60 are hidden for the player's own profile or while the network is not
        // ready, and shown otherwise.
        if (GameState.getPlayerName().toString().equals(Clock.baseUrl) || !GameState.isNetworkReady()) {
            for (i = 58; i <= 60; i++) {
                currentSequence.setItemVisible(i, false);
            }
            return;
        }
        for (i = 58; i <= 60; i++) {
            currentSequence.setItemVisible(i, true);
        }
    }

    @Override
    public final void onRender() {
        byte[] bArr = Clock.payloadBytes;
        // Nothing is drawn until payload bytes exist.
        if (bArr != null) {
            GameState.startLevel(Clock.baseUrl, 21, 43, -1, 0, 60);
            String formatString = GameFlags.formatString(new StringBuffer().append(SaveData.getDisplayName(0)).toString(), 3, Constants.spacingSmall);
            currentSequence.setText(formatString, 41);
            currentSequence.setText(SaveData.getLocalizedCode(0), 42);
            GameFlags.drawBar(GameState.readField(bArr, 7), 21, 40, 50);
            byte b = bArr[64];
            // Byte 64 indexes IdTables.modeOrder, and the number shown is that entry plus one.
            currentSequence.setText(GameState.formatTemplate(GameState.getText(2102), IdTables.modeOrder[b] + 1), 13);
            currentSequence.setText(GameState.formatNumberString("30", new StringBuffer().append(GameState.rowCounts[0]).toString()), 53);
            SaveData.applyTransform(21, 52, 0, 50);
            currentSequence.setText(GameState.getTeamLabel(GameState.teamMorale[0]), 64);
            currentSequence.setText(GameState.getText(2249 + Level.sides[0].colors[3]), 65);
            currentSequence.setText(GameState.getText(2253 + Level.sides[0].colors[2]), 67);
            int[] iArr = new int[3];
            // fillTeamStats writes three values, drawn into items 49, 50 and 51 with a colour
            // chosen per value.
            GameFlags.fillTeamStats(0, iArr);
            for (int i = 0; i < 3; i++) {
                currentSequence.drawText(new StringBuffer().append(iArr[i]).toString(), 49 + i, 0, 0, GameFlags.getColor(iArr[i]));
            }
            SaveData.toTeamLevelValue(SaveData.readStoredInt(bArr));
            currentSequence.setText(GameState.getNumberText(GameState.getTeamValue(0)), 61);
            currentSequence.clearSlot(71);
            drawVisibleRows();
            Graphics.setScissor(0, 0, GameState.viewWidth, GameState.viewHeight);
            // Arrow 70 alone at the top, 69 alone at the bottom, both in between.
            if (GameState.scrollOffset <= 0) {
                currentSequence.drawImage(70, 0, 0);
            } else if (GameState.scrollOffset >= GameState.rowCounts[0] - this.visibleCount) {
                currentSequence.drawImage(69, 0, 0);
            } else {
                currentSequence.drawImage(69, 0, 0);
                currentSequence.drawImage(70, 0, 0);
            }
            int i;
            int i2;
            int i3;
            // Missing keys also read as 0 through optInt, so a partial summary shows zeros for the
            // counts it lacks.
            if (this.seasonInfo == null) {
                i = 0;
                i2 = 0;
                i3 = 0;
            } else {
                i3 = this.seasonInfo.optInt("season_league", 0);
                i2 = this.seasonInfo.optInt("season_cup", 0);
                i = this.seasonInfo.optInt("international_cup", 0);
            }
            currentSequence.setText(GameState.getNumberText(i3), 15);
            currentSequence.setText(GameState.getNumberText(i2), 18);
            currentSequence.setText(GameState.getNumberText(i), 19);
        }
    }

    /** A screen change is under way; the season screen clears it as it opens. */
    public static boolean transitionPending;

    /** The result screen shows no cash reward, rank change or bonus claim. */
    public static boolean hideRewards;
}
