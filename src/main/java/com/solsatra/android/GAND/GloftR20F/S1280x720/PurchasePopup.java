/*
 * Shows a popup for one item record whose id comes from the opening JSON event. The record's 171
 * bytes are copied from SaveData into a local buffer. load picks the visible layout items from
 * record byte 96 and the tutorial rule, and onRender draws the name and prices from the same
 * buffer. onUpdate either handles a returned confirmation result (pop_result, pop_id, pop_text_id
 * attributes) or, in input states, the pressed button. Each path that changes the record writes
 * the whole buffer back into SaveData.itemData at playerId*171 and sets finish, pop_result and
 * pop_id to close.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

public final class PurchasePopup extends SceneNode
                           implements LayoutConstants, RangeTables {

	// Record buffer and index
	private byte[] playerData = new byte[171];
	/**
	 * When the event is null this keeps its default 0, so record 0 is loaded.
	 */
	private int playerId;
	/**
	 * Used until load replaces it with the short at record offset 35.
	 */
	private short valueOffset = 140;
	/**
	 * Static, so shared by every instance; bit 2 is set after a paid purchase and cleared once the
	 * record is stored.
	 */
	private static int claimFlags = 0;

	public PurchasePopup(JSONObject event) {
		super.startSequence(93, 0);
		if (event != null) {
			try {
				// optInt gives -1 when the key is absent or not numeric, which skips loading
				// below.
				playerId = event.optInt("StateAuctionBuyPop_playerID", -1);
			} catch (Exception e) {
				playerId = -1;
			}
		}
		if (playerId >= 0) {
			byte[] row = SaveData.copyItemRecord(playerId);
			SaveData.readItemName(playerId);
			if (row != null) {
				// Copies only row.length bytes; any bytes past that stay zero.
				System.arraycopy(row, 0, playerData, 0, row.length);
			}
		}
	}

	/**
	 * Sets the label and the visible elements for the loaded
	 * player's state (record byte 96). In the tutorial stage
	 * whose rule[1] is 150 some buttons are swapped.
	 */
	@Override
	public final void load() {
		super.load();
		// Record offset 35 holds the price offset used by percentOf; it replaces the default
		// 140.
		valueOffset = Clock2.readShort(playerData, 35);
		if (playerData[96] == 3) {
			currentSequence.setItemPosition(34, 6, 201);
		} else {
			currentSequence.setItemPosition(34, 6, 3625);
		}
		// States 5 and 6 hide items 32 to 34, and state 3 hides 18 to 21 and 36 to 38. Any other
		// state hides 32 to 34 only when slot auctionIndex + 2 is not flagged.
		if (playerData[96] == 6
				|| playerData[96] == 5) {
			for (int i = 32; i <= 34; i++)
				currentSequence.setItemVisible(i, false);
		} else if (playerData[96] == 3) {
			for (int i = 19; i <= 21; i++)
				currentSequence.setItemVisible(i, false);
			for (int i = 36; i <= 38; i++)
				currentSequence.setItemVisible(i, false);
			currentSequence.setItemVisible(18, false);
		} else if (!SaveData.isSlotFlagged(SaveData.auctionIndex + 2)) {
			for (int i = 32; i <= 34; i++)
				currentSequence.setItemVisible(i, false);
		}
		// onUpdate repeats this swap on each input frame, so the swapped buttons stay as set.
		if (GameState.isTutorialActive()
				&& rangeRules[GameState.tutorialStep][1]
				== 150) {
			currentSequence.setItemVisible(33, false);
			currentSequence.setItemVisible(37, false);
			currentSequence.setItemVisible(35, true);
			currentSequence.setItemVisible(39, true);
			currentSequence.setItemPosition(19, 6, 321);
		}
	}

	/**
	 * Handles the result of confirmation popup 95 (texts 3611
	 * and 3610) and the buy (20), state (33) and info (37)
	 * buttons. Buying pays the price, stores the player as
	 * bought and closes the popup with result 1.
	 */
	@Override
	public final void onUpdate() {
		if (attributes != null
				&& attributes.has("pop_result")) {
			int slot = playerId;
			byte[] row = playerData;

			if (row != null) {
				int purchaseOk = attributes.optInt(
						"pop_result", -1);
				int popupId = attributes.optInt(
						"pop_id", -1);
				int eventId = attributes.optInt(
						"pop_text_id", -1);

				// Text 3611 rolls a new state; state 5 also stores a random bonus at offset 35,
				// which becomes the price offset the next time load runs.
				if (95 == popupId &&
						purchaseOk == 1 && eventId == 3611) {
					byte newTier = SaveData.rollTierB();
					if (newTier == 5)
						Clock2.writeShort(row, 35,
								(short) SaveData.randomBonus());
					SaveData.writeAuxValue(row,
							SaveData.auctionIndex + 1);
					row[96] = newTier;
					// Writes the full record at slot*171, for example slot 2 fills bytes 342 to
					// 512.
					System.arraycopy(row, 0,
							SaveData.itemData, slot * 171,
							171);
					putBooleanAttribute("finish", true);
					putIntAttribute("pop_result", 1);
					putIntAttribute("pop_id", 55);
				} else if (95 == popupId &&
						purchaseOk == 1 && eventId == 3610) {
					if (SaveData.isPlayable(row)) {
						row[96] = 0;
						int nextPos = SaveData.findNextSlot(row);
						SaveData.writeAuxValue(row, nextPos);
						System.arraycopy(row, 0,
								SaveData.itemData, slot * 171,
								171);
						putBooleanAttribute("finish", true);
						putIntAttribute("pop_result", 0);
						putIntAttribute("pop_id",
								153);
					}
				}
				// Removing pop_result sends the next onUpdate back to input handling.
				removeAttribute("pop_result");
				removeAttribute("pop_text_id");
				SaveData.saveAuctionList();
			}
		} else {
			int mode = Clock2.getState();
			InputEvent sel;
			int action;

			// States 18, 5 and 11 process the focused button, and state 19 closes with result 0.
			if (mode == 18 || mode == 5
					|| mode == 11) {
				sel = currentSequence.focused;
				action = sel != null ? sel.id : -1;
				int slot = playerId;
				byte[] row = playerData;

				if (action == 20) {
					if (row == null)
						return;
					// With 30 or more coins the message is shown and nothing is bought.
					if (ByteFlags.getCoins() >= 30) {
						GameState.showMessage(3689);
						return;
					}
					// The price is 10000 times percentOf(score, valueOffset); a percentOf result
					// of 3 gives 30000.
					int cardValue = SaveData.percentOf(
							SaveData.computeScore(playerData),
							valueOffset);
					int price = 10000 * cardValue;
					// If the purchase fails, the record and flags stay unchanged.
					if (!CurrencyStore.purchase(price))
						return;
					claimFlags |= 2;
					GameState.logPurchase("1", "317442",
							String.valueOf(
									CurrencyStore.getCoins()),
							String.valueOf(price));
					try {
						ByteFlags.coins.setValue(
								GameState.adjustValue(
										ByteFlags.coins.getValue(), 1));
						ByteFlags.save();
					} catch (Exception e) {
					}
					if ((claimFlags & 2) != 0) {
						// The state ends as 2; it is 0 only while writeAuxValue and setFlag run.
						row[96] = 0;
						row[95] = 1;
						SaveData.writeAuxValue(row, 0);
						ByteFlags.setFlag(row, 5);
						row[96] = 2;
						System.arraycopy(row, 0,
								SaveData.itemData, slot * 171,
								171);
						if (GameState.isTutorialActive()
								&& rangeRules[GameState.tutorialStep][1]
								== 150) {
							GameState.advanceTutorial();
							GameState.startAction("322087");
						}
						// The item is placed only when both attributes are non-negative and
						// canPlace accepts them.
						if (SaveData.getPrimaryAttribute(slot) >= 0
								&& SaveData.getSecondaryAttribute(slot) >= 0
								&& GameState.canPlace(
										SaveData.getPrimaryAttribute(slot),
										SaveData.getSecondaryAttribute(slot))) {
							GameState.place(SaveData.getPrimaryAttribute(slot),
									SaveData.getSecondaryAttribute(slot));
						}
						ByteFlags.saveAll(false, true);
						claimFlags = 0;
						ByteFlags.pendingSlot = 0;
						GameState.pendingAmount = 0;
						putBooleanAttribute("finish", true);
						putIntAttribute("pop_result", 1);
						putIntAttribute("pop_id", 153);
					}
				} else if (action == 33) {
					// Only state 3 resets the record directly; other states open text 3611
					// instead.
					if (playerData[96] == 3) {
						if (SaveData.isPlayable(row)) {
							row[96] = 0;
							int nextPos = SaveData.findNextSlot(row);
							SaveData.writeAuxValue(row, nextPos);
							System.arraycopy(row, 0,
									SaveData.itemData, slot * 171,
									171);
							putBooleanAttribute("finish", true);
							putIntAttribute("pop_result", 0);
							putIntAttribute("pop_id",
									153);
						}
					} else {
						GameState.showText(3611);
					}
				} else if (action == 37) {
					GameState.showText(3610);
				}
				// Runs after any input in these states, even when no button matched.
				SaveData.saveAuctionList();
			} else if (mode == 19) {
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 0);
				putIntAttribute("pop_id", 153);
			}

			if (GameState.isTutorialActive()
					&& rangeRules[GameState.tutorialStep][1]
					== 150) {
				currentSequence.setItemVisible(33, false);
				currentSequence.setItemVisible(37, false);
				currentSequence.setItemVisible(35, true);
				currentSequence.setItemVisible(39, true);
			}
		}
	}

	/**
	 * Draws the player's name and, depending on the state in
	 * playerData[96], the price sprites and the state icon.
	 */
	@Override
	public final void onRender() {
		String displayName = SaveData.readItemName(playerId);
		currentSequence.drawText(displayName, 9, 0, 0, -1);
		SaveData.computeScore(playerData);
		int mastery = SaveData.computeScore(playerData);
		// val uses the record's price offset; state 5 also shows the price at the fixed offset 140
		// next to it.
		int val = SaveData.percentOf(mastery, valueOffset);
		byte s = playerData[96];
		// States 1 and 6 show one price, state 5 shows two, and state 3 shows only the state name.
		// Any other state draws just the player name.
		if (s == 1) {
			currentSequence.setText(SaveData.formatMoney(val), 8);
			currentSequence.setFrame(7, 0, 0, true);
			currentSequence.setTextStyled(SaveData.getModeName(
					(byte) 1), 6, 0, 0);
		} else if (s == 3) {
			currentSequence.setTextStyled(SaveData.getModeName(
					(byte) 3), 6, 0, 0);
		} else if (s == 6) {
			currentSequence.setText(SaveData.formatMoney(val), 8);
			currentSequence.setFrame(7, 0, 0, true);
			currentSequence.setTextStyled(SaveData.getModeName(
					(byte) 6), 6, 0, 0);
		} else if (s == 5) {
			currentSequence.setText(SaveData.formatMoney(SaveData.percentOf(
					SaveData.computeScore(playerData), 140)), 13);
			currentSequence.setFrame(14, 0, 0, true);
			currentSequence.setText(SaveData.formatMoney(val), 15);
			currentSequence.setFrame(16, 0, 0, true);
			currentSequence.setFrame(17, 0, 0, true);
			currentSequence.setTextStyled(SaveData.getModeName(
					(byte) 5), 6, 0, 0);
		}
	}
}
