/*
 * Shows a sale popup for one player record and applies the chosen auction action to it. The
 * constructor takes the player id from the request JSON and copies that player's 105-byte record
 * into a local buffer. Status byte 96 of the buffer decides which items load hides or moves and
 * which texts and prices onRender draws. onUpdate either handles the result a child popup left in
 * the attributes or reacts to input on items 20, 33 and 37. An action edits the buffer, copies it
 * back into save data, saves the auction list, and closes with pop_id 55.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateAuctionSalePop extends SceneNode implements LayoutConstants, RangeTables
{
	/**
	 * Score from SaveData.computeScore of the buffer; it is the first argument to every percentOf
	 * price, and the sale action recomputes it before pricing.
	 */
	private int playerLevel = 0;
	/**
	 * Local copy of the player record: byte 96 is the status the scene branches on, byte 34 gates
	 * the sale check, and the short at offset 35 is the second argument to percentOf.
	 */
	private byte[] playerData = new byte[105];
	private int playerId;
	
	public StateAuctionSalePop(JSONObject request) {
		super.startSequence(93, 0);
		
		if (request != null) 
		{
			 try {
			 	// optInt returns -1 when the key is absent, and then no record is copied; with a
			 	// null request playerId keeps its default 0, so record 0 is loaded.
			 	playerId = request.optInt("StateAuctionSalePop_playerID", -1);
			 } catch (Exception e) {
			 	playerId = -1;
			 }
		}
		
		if (playerId >= 0)
		{
			// Edits stay in this copy until SaveData.copyRecordBytes writes them back.
			System.arraycopy(SaveData.getPlayerRecord(playerId), 0, playerData, 0, 105);
			playerLevel = SaveData.computeScore(playerData);
		}
		
		Clock2.readShort(playerData, 35);
	}

	@Override
	public final void load()
	{
		super.load();
		
		if (playerData[96] == 3)
		{
			currentSequence.setItemPosition(34, 6, 201);
		}
		else
		{
			currentSequence.setItemPosition(34, 6, 3626);
		}
		
		// Statuses 6 and 4 hide items 32 to 34, status 3 hides items 18 to 21 and 36 to 38, and
		// any other status hides 32 to 34 only when slot auctionIndex + 2 is not flagged.
		if (playerData[96] == 6 || playerData[96] == 4)
		{
			for (int i = 32; i <= 34; i++) currentSequence.setItemVisible(i, false);
		}
		else if (playerData[96] == 3)
		{
			for (int i = 19; i <= 21; i++) currentSequence.setItemVisible(i, false);
			for (int i = 36; i <= 38; i++) currentSequence.setItemVisible(i, false);
			currentSequence.setItemVisible(18, false);
		}
		else if (!SaveData.isSlotFlagged(SaveData.auctionIndex + 2))
		{
			for (int i = 32; i <= 34; i++) currentSequence.setItemVisible(i, false);
		}
	}

	@Override
	public final void onUpdate()
	{
		if (this.attributes != null && this.attributes.has("pop_result")) 
		{
			int popResult = this.attributes.optInt("pop_result", -1);
			int popId = this.attributes.optInt("pop_id", -1);
			int popTextId = this.attributes.optInt("pop_text_id", -1);

			// Popup 101 with text 2442 closes the scene without touching the record.
			if (101 == popId && 2442 == popTextId) 
			{
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 1);
				putIntAttribute("pop_id", 55);
			}
			else if (56 == popId && 1 == popResult) 
			{
				// Event 56 is the sale dispatched from item 20; once it confirms, the buffer is
				// re-read from save data so it matches the stored record.
				System.arraycopy(SaveData.getPlayerRecord(playerId), 0, playerData, 0, 105);
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 1);
				putIntAttribute("pop_id", 55);
			}
			else if (95 == popId && 1 == popResult && 3558 == popTextId) 
			{
				// The roll becomes the new status; only status 4 also gets a new short at offset
				// 35, equal to getRange(9, 10) times 10.
				byte status = SaveData.rollTierA();
				if (status == 4)
				{
					int cooldown = GameState.getRange(9, 10);
					int miliCool = cooldown * 10;
					Clock2.writeShort(playerData, 35, (short)miliCool);
				}
				int checksum = SaveData.auctionIndex + 1;
				SaveData.writeAuxValue(playerData, checksum);
				SaveData.writeBonusValue(playerData, checksum);
				playerData[96] = status;
				// The copy back comes before markDataDirty and loadMyTeam, so both run after the
				// stored record holds the edits.
				SaveData.copyRecordBytes(playerData, playerId);
				SaveData.markDataDirty();
				SaveData.loadMyTeam();
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 1);
				putIntAttribute("pop_id", 55);
			}
			else if (95 == popId && 1 == popResult && (3573 == popTextId || 3642 == popTextId))
			{
				// Text 3573 or 3642 comes from item 37. This path stores 80 at offset 35 and sets
				// the status to 1 when slot auctionIndex is flagged, otherwise to 0.
				Clock2.writeShort(playerData, 35, (short)80);
				int checksum = SaveData.findNextSlot(playerData);
				SaveData.writeAuxValue(playerData, checksum);
				SaveData.writeBonusValue(playerData, checksum);
				playerData[96] = (byte)(SaveData.isSlotFlagged(SaveData.auctionIndex) ? 1 : 0);
				SaveData.copyRecordBytes(playerData, playerId);
				SaveData.markDataDirty();
				SaveData.loadMyTeam();
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 1);
				putIntAttribute("pop_id", 55);
			}
			
			// Runs after any popup result, matched or not; removing pop_result means each result
			// is handled once.
			SaveData.saveAuctionList();
			this.removeAttribute("pop_result");
		}
		else
		{
			// States 18, 5 and 11 act on the focused item, and state 19 closes with pop_result 0.
			int inputMode = Clock2.getState();
			if (inputMode == 18 || inputMode == 5 || inputMode == 11) 
			{
				int focusIndex = (currentSequence.focused != null) ? currentSequence.focused.id : -1;
				
				if (focusIndex == 20)
				{
					playerLevel = SaveData.computeScore(playerData);
					// Masking reads the short as unsigned, so a stored -1 counts as 65535. The
					// percentOf result is scaled by 10000.
					long price = SaveData.percentOf(playerLevel, Clock2.readShort(playerData, 35)&0xFFFF) * 10000;
					
					int usedSlots = SaveData.isPlayable(playerData) ? 1 : 0;
					
					// Example: countAvailable(0) = 5 with a playable record gives slotsFree 4;
					// with countFree(0) = 5 the difference is 1, so a record whose byte 34 is 0
					// gets message 2601 instead of a sale.
					int slotsFree = SaveData.countAvailable(0) - usedSlots;
					int slotsTotal = SaveData.countFree(0);
					if (playerData[34] == 0 && slotsTotal - slotsFree <= 1)
					{
						GameState.showMessage(2601);
					}
					else
					{
						try 
						{
							JSONObject params = new JSONObject();
							params.put("StatePlayerSalePop_price", price);
							
							// Only this player's entry is set to 1, and every other entry is reset
							// to -1, before event 56 is dispatched with the price.
							Clock2.fillArray(SalePopup.rewardCounts, -1);
							SalePopup.rewardCounts[playerId] = 1;
							
							GameState.dispatch(GameState.makeEvent(56, params), false);
						} 
						catch (JSONException e) 
						{
						}
					}
				}
				else if (focusIndex == 33)
				{
					if (playerData[96] == 3)
					{
						// At status 3 the action applies directly: a new bonus is stored at offset
						// 35 and the status is set to 1. Other statuses first ask for confirmation
						// through popup 3558, which the result branch above handles.
						int newCooldown = SaveData.randomBonus();
						Clock2.writeShort(playerData, 35, (short)newCooldown);
						int newChecksum = SaveData.findNextSlot(playerData);
						SaveData.writeAuxValue(playerData, newChecksum);
						SaveData.writeBonusValue(playerData, newChecksum);
						playerData[96] = 1;
						SaveData.copyRecordBytes(playerData, playerId);
						SaveData.markDataDirty();
						SaveData.loadMyTeam();
						putBooleanAttribute("finish", true);
						putIntAttribute("pop_result", 0);
						putIntAttribute("pop_id", 55);
					}
					else
					{
						GameState.showPopup(3558);
					}
				}
				else if (focusIndex == 37)
				{
					if (SaveData.isSlotFlagged(SaveData.auctionIndex))
						GameState.showPopup(3573);
					else
						GameState.showPopup(3642);
				}
				SaveData.saveAuctionList();
			}
			else if (inputMode == 19) 
			{
				putBooleanAttribute("finish", true);
				putIntAttribute("pop_result", 0);
				putIntAttribute("pop_id", 55);
			}
		}
	}

	@Override
	public final void onRender()
	{
		String name = SaveData.getFullName(playerId);
		currentSequence.setTextStyled(name, 9, 0, 0);
		
		// Statuses 1 and 6 show the current price; status 4 shows both the price at 80 and the
		// current price; status 3 shows only text; any other status draws nothing beyond the name.
		if (playerData[96] == 1)
		{
			currentSequence.setText(SaveData.formatMoney(SaveData.percentOf(playerLevel, Clock2.readShort(playerData, 35)&0xFFFF)), 8);
			currentSequence.drawImage(7, 0, 0);
			if (!SaveData.isSlotFlagged(SaveData.auctionIndex + 2))
			{
				// The early return keeps text 3574 from replacing 3707 when slot auctionIndex + 2
				// is not flagged.
				currentSequence.setTextWrapped(GameState.getText(3707), 6, 0, 0);
				return;
			}
			currentSequence.setTextWrapped(GameState.getText(3574), 6, 0, 0);
		}
		else if (playerData[96] == 3)
		{
			currentSequence.setTextWrapped(GameState.getText(3575), 6, 0, 0);
		}
		else if (playerData[96] == 6)
		{
			currentSequence.setText(SaveData.formatMoney(SaveData.percentOf(playerLevel, Clock2.readShort(playerData, 35)&0xFFFF)), 8);
			currentSequence.drawImage(7, 0, 0);
			currentSequence.setTextWrapped(GameState.getText(3576), 6, 0, 0);
		}
		else if (playerData[96] == 4)
		{
			currentSequence.setText(SaveData.formatMoney(SaveData.percentOf(playerLevel, 80)), 13);
			currentSequence.drawImage(14, 0, 0);
			currentSequence.setText(SaveData.formatMoney(SaveData.percentOf(playerLevel, Clock2.readShort(playerData, 35)&0xFFFF)), 15);
			currentSequence.drawImage(16, 0, 0);
			currentSequence.drawImage(17, 0, 0);
			currentSequence.setTextWrapped(GameState.getText(3577), 6, 0, 0);
		}
	}
}
