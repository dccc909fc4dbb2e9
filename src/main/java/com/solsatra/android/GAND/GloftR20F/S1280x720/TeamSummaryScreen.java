/*
 * Puts the local save and the cloud save side by side and records the player's choice. The
 * constructor reads currency, the team record and play time into localData and, when cloud data is
 * available, into cloudData. onRender only copies these values into text items. onUpdate turns the
 * choice into Clock.pendingOption and sets the "finish" attribute.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class TeamSummaryScreen extends SceneNode implements SaveKeys {
	private JSONObject localData;
	private JSONObject cloudData;
	/**
	 * Taken from the json "has_cloud_data" flag, which defaults to true; when false, the cloud
	 * column shows text 3265.
	 */
	private boolean hasCloudData = true;
	private int option1;
	private int option2;

	public TeamSummaryScreen(JSONObject json) {
		super.startSequence(75, 0);
		localData = new JSONObject();
		cloudData = new JSONObject();
		try {
			// The inner try lets a bad currency record leave coin and cash unset without skipping
			// the team fields; a failure later in the outer try leaves the rest unset.
			try {
				byte[] currencyBytes = GameState.loadRecord("GAME_currency_sav");
				JSONObject currency = new JSONObject(new String(currencyBytes));
				localData.put("coin", CurrencyStore.formatCurrency(currency.getInt("soft_currency")));
				localData.put("cash", CurrencyStore.formatCurrency(currency.getInt("hard_currency")));
			} catch (Exception ex) {
			}
			byte[] save = GameState.loadSlotData(false, null, "GAME_save_myTeam");
			int itemCount;
			// The item count is the int at byte 107, passed through GameState.adjustValue, and a
			// negative result is stored as 0; a missing save gives 0 and zero defaults for the
			// byte fields.
			if (save != null) itemCount = Clock2.readInt(save, 107);
			else itemCount = 0;
			if (itemCount != 0) itemCount = GameState.adjustValue(itemCount);
			localData.put("total item", itemCount < 0 ? 0 : itemCount);
			localData.put("team name", SaveData.readTrimmedString(0, save));
			localData.put("player number", save == null ? 0 : (int)save[70]);
			localData.put("division", save == null ? 0 : IdTables.modeOrder[save[64]] + 1);
			localData.put("user name", SaveData.readName(0, save));
			localData.put("team level", SaveData.getTeamValueLevel());
			localData.put("total play time", GameState.getPlayTime());
			int isCloud = StringUtils.hasCloud("game_cloud");
			hasCloudData = json.optBoolean("has_cloud_data", true);
			if (isCloud == 0 && hasCloudData) {
				// Each pass reads one blob and interprets it by the key at the same position in
				// SaveKeys.saveKeys; a failure drops only that key's fields.
				for (int i = 0; i < 14; i++) {
					try {
					byte[] content = StringUtils.readCloudBlob();
					if (SaveKeys.saveKeys[i].equals("currency_sav")) {
						if (content != null && content.length > 1) {
							JSONObject cloudCurrency = new JSONObject(new String(content));
							cloudData.put("coin", CurrencyStore.formatCurrency(cloudCurrency.getInt("soft_currency")));
							cloudData.put("cash", CurrencyStore.formatCurrency(cloudCurrency.getInt("hard_currency")));
						}
					} else if (SaveKeys.saveKeys[i].equals("save_myTeam")) {
						if (content != null && content.length > 1) {
							// The team blob starts with a 24-bit big-endian length: bytes 00 01 2C
							// give 300 payload bytes copied from offset 3. A zero length leaves
							// data null and the fields at their defaults.
							int logicSize = ((content[0] & 255) << 16) + ((content[1] & 255) << 8) + (content[2] & 255);
							logicSize &= 16777215;
							byte[] data;
							if (logicSize > 0) {
								data = new byte[logicSize];
								System.arraycopy(content, 3, data, 0, logicSize);
							} else data = null;
							int cloudItemCount;
							if (data != null) cloudItemCount = Clock2.readInt(data, 107);
							else cloudItemCount = 0;
							if (cloudItemCount != 0) cloudItemCount = GameState.adjustValue(cloudItemCount);
							if (cloudItemCount < 0) cloudItemCount = 0;
							cloudData.put("total item", cloudItemCount);
							cloudData.put("team name", SaveData.readTrimmedString(0, data));
							cloudData.put("player number", data == null ? 0 : (int)data[70]);
							cloudData.put("division", data == null ? 0 : IdTables.modeOrder[data[64]] + 1);
							cloudData.put("user name", SaveData.readName(0, data));
							cloudData.put("team level", SaveData.toTeamLevelValue(SaveData.readStoredInt(data)));
						}
					} else if (SaveKeys.saveKeys[i].equals("RF2020")) {
						// The int at 148 spans bytes 148 to 151, hence the 152-byte minimum.
						if (content != null && content.length >= 152) cloudData.put("total play time", Clock2.readInt(content, 148));
					}
					} catch (Exception ex) {
					}
				}
				StringUtils.clearCloud();
			}
		} catch (Exception ex) {
		}
		// These are read after the try blocks, so both options are set even when loading fails.
		option1 = json.optInt("option 1", 0);
		option2 = json.optInt("option 2", 0);
	}

	@Override
	public final void load() {
		super.load();
		currentSequence.setItemVisible(7, false);
		currentSequence.setItemVisible(8, false);
		currentSequence.setItemVisible(13, false);
		currentSequence.setItemVisible(14, false);
		currentSequence.setItemVisible(15, false);
		currentSequence.setItemVisible(16, false);
		currentSequence.setItemVisible(17, false);
		currentSequence.setItemVisible(18, false);
		currentSequence.setItemVisible(24, false);
		currentSequence.setItemVisible(31, false);
		currentSequence.setItemVisible(32, false);
		currentSequence.setItemVisible(37, false);
		currentSequence.setItemVisible(38, false);
		currentSequence.setItemVisible(39, false);
		currentSequence.setItemVisible(40, false);
		currentSequence.setItemVisible(41, false);
		currentSequence.setItemVisible(42, false);
		currentSequence.setItemVisible(48, false);
	}

	@Override
	public final void onUpdate() {
		boolean showCloud = true;
		// With cloud data, showCloud is false only when all five local fields read as empty
		// strings (optString gives "" for a missing key); in that case, or with no cloud data,
		// option1 is forced on every update.
		if (hasCloudData) {
			if (!localData.optString("user name").equals("")) showCloud = true;
			else if (!localData.optString("coin").equals("")) showCloud = true;
			else if (!localData.optString("total item").equals("")) showCloud = true;
			else if (!localData.optString("team name").equals("")) showCloud = true;
			else if (!localData.optString("player number").equals("")) showCloud = true;
			else showCloud = false;
		}
		if (!showCloud || !hasCloudData) Clock.pendingOption = option1;
		int state = Clock2.getState();
		// Any activation finishes the screen; only items 27 and 51 change the pending option
		// first, and other ids keep the value it already holds.
		if (state == 18 || state == 5 || state == 11) {
			InputEvent item = currentSequence.focused;
			int id = item == null ? -1 : item.id;
			if (id == 27) {
				SettingsStore.skipIntro = true;
				Clock.pendingOption = option2;
			} else if (id == 51) {
				Clock.pendingOption = option1;
			}
			GameState.savedTime = Clock2.nowMillis();
			putBooleanAttribute("finish", true);
		} else if (state == 19) GameState.showMessage(356);
	}

	@Override
	public final void onRender() {
		currentSequence.setText(localData.optString("user name"), 32);
		currentSequence.setText(localData.optString("coin"), 37);
		currentSequence.setText(localData.optString("total item"), 39);
		currentSequence.setText(localData.optString("team name"), 41);
		currentSequence.setText(localData.optString("player number"), 40);
		currentSequence.setText(SaveData.formatTime(localData.optInt("total play time")), 42);
		currentSequence.setText(GameState.formatText(GameState.getText(2102), new String[]{localData.optString("division")}), 48);
		// Without cloud data, every cloud item shows text 3265 instead.
		currentSequence.setText(hasCloudData ? cloudData.optString("user name") : GameState.getText(3265), 8);
		currentSequence.setText(hasCloudData ? cloudData.optString("coin") : GameState.getText(3265), 13);
		currentSequence.setText(hasCloudData ? cloudData.optString("total item") : GameState.getText(3265), 15);
		currentSequence.setText(hasCloudData ? cloudData.optString("team name") : GameState.getText(3265), 17);
		currentSequence.setText(hasCloudData ? cloudData.optString("player number") : GameState.getText(3265), 16);
		currentSequence.setText(hasCloudData ? SaveData.formatTime(cloudData.optInt("total play time")) : GameState.getText(3265), 18);
		currentSequence.setText(hasCloudData ? GameState.formatText(GameState.getText(2102), new String[]{cloudData.optString("division")}) : GameState.getText(3265), 24);
	}
}
