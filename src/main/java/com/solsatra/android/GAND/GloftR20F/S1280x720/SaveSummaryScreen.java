/*
 * Builds a JSON summary of the locally stored save when constructed and shows part of it in text
 * items. The constructor parses currency, team and play-time records named by SaveKeys.saveKeys; a
 * bad record is logged and skipped, while any other failure stops reading and keeps what was
 * gathered. Under states 18, 5 or 11 the scene finishes after acting on the focused item: action
 * 31 wipes the save and resets currency, action 34 drops the cc_cloud setting and moves to state
 * 5.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.util.Log;

import org.json.JSONObject;

public final class SaveSummaryScreen extends SceneNode implements SaveKeys {

    /**
     * Filled only in the constructor; onRender reads it with opt getters, so a missing field shows
     * as an empty string or 0.
     */
    private JSONObject saveData;

    public SaveSummaryScreen() {
        super.startSequence(74, 0);
        saveData = new JSONObject();
        try {
            // A non-zero cc_cloud setting skips all reading, so every field renders empty.
            if (StringUtils.getSettingInt("cc_cloud") != 0) {
                return;
            }

            for (int slot = 0; slot < 14; slot++) {
                // readSaveBlob takes no key, so each blob is paired with saveKeys[slot] only by
                // the order of the calls.
                byte[] data = StringUtils.readSaveBlob();
                try {
                if (SaveKeys.saveKeys[slot].equals("currency_sav")) {
                    // parse currency
                    if (data != null && data.length > 1) {
                        JSONObject currency = new JSONObject(new String(data));
                        // A missing currency key makes getInt throw, which drops the rest of this
                        // record through the inner catch.
                        saveData.put("coin", CurrencyStore.formatCurrency(currency.getInt("soft_currency")));
                        saveData.put("cash", CurrencyStore.formatCurrency(currency.getInt("hard_currency")));
                        saveData.put("energy count", CurrencyStore.formatCurrency(currency.getInt("energy")));
                        saveData.put("total medikit", CurrencyStore.formatCurrency(currency.getInt("medikit")));
                        saveData.put("total sta liquid", CurrencyStore.formatCurrency(currency.getInt("stamina")));
                    }
                } else if (SaveKeys.saveKeys[slot].equals("save_myTeam")) {
                    // parse team data
                    if (data != null && data.length > 1) {
                        // read length from first 3 bytes (big-endian)
                        int teamLen = ((data[0] & 0xFF) << 16) + ((data[1] & 0xFF) << 8) + (data[2] & 0xFF) & 0xFFFFFF;
                        byte[] teamData = new byte[teamLen];
                        System.arraycopy(data, 3, teamData, 0, teamLen);
                        int totalItem = Clock2.readInt(teamData, 107);
                        if (totalItem != 0) {
                            totalItem = GameState.decodeValue(totalItem);
                        }
                        if (totalItem < 0) {
                            totalItem = 0;
                        }
                        saveData.put("total item", totalItem);
                        saveData.put("team name", SaveData.readTrimmedString(0, teamData));
                        saveData.put("player number", teamData[70]);
                        // Division shows one above modeOrder's entry for byte 64, e.g. an entry of
                        // 2 becomes division 3.
                        saveData.put("division", IdTables.modeOrder[teamData[64]] + 1);
                        saveData.put("user name", SaveData.readName(0, teamData));
                        saveData.put("team level", SaveData.toTeamLevelValue(SaveData.readStoredInt(teamData)));
                        // Reads the division stored just above, so these two puts must keep their
                        // order.
                        saveData.put("team leader", ByteFlags.getTeamLeader(saveData.optInt("division", 1)));

                        byte[] players = new byte[3150];
                        byte[] teamCode = new byte[30];
                        System.arraycopy(teamData, 5268, teamCode, 0, 30);
                        System.arraycopy(teamData, 2118, players, 0, 3150);
                        saveData.put("team overall", GameState.calcOverall(teamCode, players));
                    }
                } else if (SaveKeys.saveKeys[slot].equals("RF2020")) {
                    if (data != null && data.length > 1) {
                        // Unlike the team record, play time is read from the raw blob at offset
                        // 148 with no length prefix removed.
                        saveData.put("total play time", Clock2.readInt(data, 148));
                    }
                }
                } catch (Exception e) {
                    Log.w("SaveSummaryScreen", "Unreadable save record: " + SaveKeys.saveKeys[slot], e);
                }
            }
            StringUtils.closeSave();
        } catch (Exception e) {
            Log.w("SaveSummaryScreen", "Reading save data failed", e);
        }
    }

    @Override
    public final void load() {
        super.load();
        currentSequence.setItemVisible(9, false);
        currentSequence.setItemVisible(10, false);
        currentSequence.setItemVisible(11, false);
        currentSequence.setItemVisible(12, false);
        currentSequence.setItemVisible(14, false);
        currentSequence.setItemVisible(17, false);
        currentSequence.setItemVisible(19, false);
        currentSequence.setItemVisible(27, false);
        currentSequence.setItemVisible(28, false);
    }

    @Override
    public final void onUpdate() {
        int state = Clock2.getState();
        if (state == 18 || state == 5 || state == 11) {
            InputEvent item = currentSequence.focused;
            int actionId = item == null ? -1 : item.extra;
            if (actionId == 31) {
                StringUtils.clearSave();
                // The coins held are read anew from their record, now deleted, as a new start reads
                // them (StartupTask): kept, the next change of a slot wrote them back.
                CurrencyStore.resetCurrency();
                SettingsStore.resetRequested = true;
                GameState.setFlag(true);
            } else if (actionId == 34) {
                StringUtils.removeSetting("cc_cloud");
                GameState.changeState(5);
            }
            // Reached for every action in these states, including no focus.
            putBooleanAttribute("finish", true);
        } else if (state == 19) {
            // State 19 only shows message 356; the scene stays open.
            GameState.showMessage(356);
        }
    }

    @Override
    public final void onRender() {
        currentSequence.setText(saveData.optString("user name"), 10);
        currentSequence.setText(saveData.optString("team name"), 11);
        currentSequence.setText(GameState.formatPair("30", saveData.optString("player number")), 14);
        String divText = GameState.getText(2102);
        currentSequence.setText(GameState.formatWithArgs(divText, new String[]{saveData.optString("division")}), 17);
        int playTime = saveData.optInt("total play time");
        // Comes out as 0, passed through formatTime, when no RF2020 record was read.
        currentSequence.setText(SaveData.formatTime(playTime), 19);
        currentSequence.setText(saveData.optString("coin"), 27);
        currentSequence.setText(GameState.formatItemCount(saveData.optInt("total item")), 28);
    }
}
