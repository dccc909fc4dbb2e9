package com.solsatra.android.GAND.GloftR20F.S1280x720;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

// This excerpt of the SaveData class covers the slot and record helpers: drawing the slot, badge and
// panel entries, decoding and encoding stored records and names, and the step flow.
// It uses these members declared elsewhere in the class:
// static void encodeStringInto(String value, int offset, int length, byte[] data)
// writePlayerNames(String names, byte[] data)
// private static void loadTeamCache(boolean flag)
// private static void drawTeamSlot(int index, int slot, int value)
// private static void drawRowSlot(int frame, int x, int y)
// private static void drawColumnSlot(int slot, int x, int y)
// private static void resetStepCounter(int counter, int value)
// private static int adjustCounter(byte[] data, int slot, int amount)
// private static int codeToSlot(int code)
// public static int getSlotTier(int slot)
// private static int getRatingAt(int index)
// public static int toTeamLevelValue(int level)
// public static void beginStep(int slot)
// public static int getSlotType(int slot)
// public static boolean isSlotFlagged(int slot)
// public static boolean isSlotUnlocked(int slot)
// private static int getSlotWeight(int slot)
// private static int countActiveSlots2(int group)
// private static void flushRecordCache()
// public static JSONObject buildSeasonSummaryJson()
// private static JSONObject buildTeamJson()
// private static void fillEmptySquadSlots()
// public static String getDivisionName()
// public static boolean ensureSaveExists()
// private static int getTeamLevelIndex()
// public static void markDataDirty()
// private static int pickRandomSlotId()
// public static void prepareStage()
// public static boolean hasMoreSteps()
// static void applyStep(int x, int y, int stepX, int stepY)
public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Config, Resources, Drawable, Tables
{

	private static JSONObject[] jsonCache = new JSONObject[19];
	public static byte[] flags = null;
	public static ObfuscatedInt[][] rankSpritesC;
	public static boolean isLocked;
	public static int coinCount;
	public static int auctionIndex;
	private static ObfuscatedInt activeSlot;
	private static int[] candidateSlots;
	private static int slotCount;
	private static int divisionIndex;
	private static int[] cellFlagsB;
	private static int[] cellFlagsC;
	private static int[] cellFlagsE;

	public static void drawTextEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		final String entryLabel = GameState.getText(slotIndex + 330);

		int boxIndex = 68;
		// This condition is the exact negation of the one at the offset step below. Both lists
		// must change together, and drawIconAt and drawPanelEntry repeat the same list.
		if (GameState.currentScreen != 143
				&& GameState.currentScreen != 80
				&& GameState.currentScreen != 48
				&& GameState.currentScreen != 134
				&& GameState.currentScreen != 47
				&& GameState.currentScreen != 46
				&& GameState.currentScreen != 52
				&& GameState.currentScreen != 150
				&& GameState.currentScreen != 54
				&& GameState.currentScreen != 117
				&& GameState.currentScreen != 19
				&& GameState.currentScreen != 5
				&& GameState.currentScreen != 25
				&& GameState.currentScreen != 66
				&& (GameState.activePopup == null || GameState.currentScreen == 146))
		{
			// Tiers 0 to 3 map to frames 68 down to 65 on ordinary screens and to 904 down to 901
			// on the listed screens or popups. Any other tier keeps frame 68.
			switch (slotTier)
			{
				case 0:
					boxIndex = 68;
					break;
				case 1:
					boxIndex = 67;
					break;
				case 2:
					boxIndex = 66;
					break;
				case 3:
					boxIndex = 65;
					break;
			}
		}
		else
		{
			switch (slotTier)
			{
				case 0:
					boxIndex = 904;
					break;
				case 1:
					boxIndex = 903;
					break;
				case 2:
					boxIndex = 902;
					break;
				case 3:
					boxIndex = 901;
					break;
			}
		}

		int offsetChange = Constants.buttonSize;
		int textOffset = Constants.marginTop;
		if (GameState.currentScreen == 143
				|| GameState.currentScreen == 80
				|| GameState.currentScreen == 48
				|| GameState.currentScreen == 134
				|| GameState.currentScreen == 47
				|| GameState.currentScreen == 46
				|| GameState.currentScreen == 52
				|| GameState.currentScreen == 150
				|| GameState.currentScreen == 54
				|| GameState.currentScreen == 117
				|| GameState.currentScreen == 19
				|| GameState.currentScreen == 5
				|| GameState.currentScreen == 25
				|| GameState.currentScreen == 66
				|| (GameState.activePopup != null && GameState.currentScreen != 146))
		{
			offsetChange = Constants.iconSize;
			textOffset = Constants.iconSizeLarge;
		}
		GuiLayerManager.imageSets[2].drawFrame(boxIndex, xPos, yPos);

		GameState.fonts[4].setPalette(0);

		int textXOffset = ScreenConstants.layoutFlagE;
		if (GameState.currentScreen == 65
				|| GameState.currentScreen == 146
				|| GameState.currentScreen == 63
				|| GameState.currentScreen == 62)
		{
			textXOffset = ScreenConstants.layoutFlagB;
		}

		int textYOffset = ScreenConstants.layoutFlagA;
		if (GameState.layoutMode == 17
				|| GameState.layoutMode == 15)
		{
			if (GameState.layoutMode == 15)
				textXOffset = ScreenConstants.layoutFlagF;
			textYOffset = ScreenConstants.layoutFlagC;
		}

		if (GameState.layoutMode == 16)
		{
			GameState.fonts[0].setPalette(0);
			GuiLayerManager.drawStringAt(0, entryLabel, offsetChange + xPos + textXOffset, yPos + ScreenConstants.layoutFlagA + textOffset, 3);
		}
		else
		{
			GuiLayerManager.drawStringAt(4, entryLabel, offsetChange + xPos + textXOffset, yPos + textOffset + textYOffset, 3);
		}
	}

	private static int readByteValue(byte[] data, int slotCode)
	{
		final int actualN = codeToSlot(slotCode);

		int res = data[actualN];
		// Slots 0 to 24 and 37 to 39 are stored encoded and must pass through decodeByte; every
		// other slot is read raw. hasNonZeroSlot applies the same split.
		if ((actualN >= 0 && actualN <= 24)
				|| (actualN >= 37 && actualN <= 39))
		{
			res = GameState.decodeByte(data[actualN]);
		}

		return getRatingAt(res);
	}

	public static void showSlotIcon(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final short xPos = GuiLayerManager.getElementShort(categoryRow, 14, 2);
		final int yPos = GuiLayerManager.getElementShort(categoryRow, 14, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		GameState.getText(slotIndex + 330);

		int boxIndex = 68;
		// The icon always uses the 901 to 904 frame set, whatever the screen.
		switch (slotTier)
		{
			case 0:
				boxIndex = 904;
				break;
			case 1:
				boxIndex = 903;
				break;
			case 2:
				boxIndex = 902;
				break;
			case 3:
				boxIndex = 901;
				break;
		}

		drawRowSlot(boxIndex, xPos, yPos);
	}

	static void drawMarkerAt(int categoryRow, int offsetX, int stepX, int stepY, int shiftX, int shiftY)
	{
		// Determine position
		int xPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 2) + shiftX;
		int yPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 3) + shiftY;

		applyStep(xPos, yPos, stepX, stepY);
	}

	public static void drawIconAt(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		int id = 68;
		final int xPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		GameState.getText(slotIndex + 330);

		if (GameState.currentScreen == 143
				|| GameState.currentScreen == 80
				|| GameState.currentScreen == 48
				|| GameState.currentScreen == 134
				|| GameState.currentScreen == 47
				|| GameState.currentScreen == 46
				|| GameState.currentScreen == 52
				|| GameState.currentScreen == 150
				|| GameState.currentScreen == 54
				|| GameState.currentScreen == 117
				|| GameState.currentScreen == 19
				|| GameState.currentScreen == 5
				|| GameState.currentScreen == 25
				|| GameState.currentScreen == 66
				|| (GameState.activePopup != null && GameState.currentScreen != 146))
		{
			switch (slotTier)
			{
				case 0:
					id = 904;
					break;
				case 1:
					id = 903;
					break;
				case 2:
					id = 902;
					break;
				case 3:
					id = 901;
					break;
			}
		}
		else
		{
			// On ordinary screens, tier 0 and unknown tiers keep the default frame 68.
			switch (slotTier)
			{
				case 1:
					id = 67;
					break;
				case 2:
					id = 66;
					break;
				case 3:
					id = 65;
					break;
			}
		}

		drawRowSlot(id, xPos, yPos);
	}

	private static void applyRecordEffect(int recordSlot, int slotCode, int effectType, int arg1, int arg2, int arg3)
	{
		// Index 19 is one past the 19-entry cache and is drawn as a marker instead. Indexes above
		// 19 draw nothing.
		if (recordSlot <= 19)
		{
			if (recordSlot == 19)
			{
				drawMarkerAt(slotCode, effectType, 0, arg3, arg1, arg2);
			}
			else
			{
				final JSONObject des = jsonCache[recordSlot];

				try
				{
					// Determine position
					final short xPos = GuiLayerManager.getElementShort(slotCode, effectType, 2);
					final short yPos = GuiLayerManager.getElementShort(slotCode, effectType, 3);

					// A null cache entry or one missing "id" throws here and is swallowed, so that
					// record simply is not drawn.
					SettingsStore.drawItem(des.getInt("id"), xPos + arg1, yPos + arg2, arg3, true);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public static void storeOptionValue(final int slotType, final int value, final boolean immediate)
	{
		// Each slot type owns one int in the save flags. An unknown type writes nothing, but still
		// marks the data dirty when immediate is set.
		int byteOffset;
		switch (slotType)
		{
			case 0:
				byteOffset = 5359;
				break;
			case 1:
				byteOffset = 5394;
				break;
			case 2:
				byteOffset = 5404;
				break;
			case 3:
				byteOffset = 5372;
				break;
			default:
				byteOffset = -1;
				break;
		}
		if (byteOffset != -1)
		{
			Clock2.writeInt(flags, byteOffset, value);
		}
		if (immediate)
		{
			markDataDirty();
		}
	}

	public static void decodeSlots(final byte[] saveBuffer, final int temp)
	{
		// This visits the 21 odd codes 51, 53, ..., 91, which is the same (i << 1) + 51 scheme
		// hasNonZeroSlot uses; for example i = 3 gives code 57.
		for (int key = 51; key < 93; key += 2)
		{
			adjustCounter(saveBuffer, codeToSlot(key), temp);
		}
	}

	public static void drawPanelEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 3) + index;

		final String entryLabel = GameState.getText(slotIndex + 330);

		int offsetChange = Constants.buttonSize;
		int textOffset = Constants.marginTop;
		if (GameState.currentScreen == 143
				|| GameState.currentScreen == 80
				|| GameState.currentScreen == 48
				|| GameState.currentScreen == 134
				|| GameState.currentScreen == 47
				|| GameState.currentScreen == 46
				|| GameState.currentScreen == 52
				|| GameState.currentScreen == 150
				|| GameState.currentScreen == 54
				|| GameState.currentScreen == 117
				|| GameState.currentScreen == 19
				|| GameState.currentScreen == 5
				|| GameState.currentScreen == 25
				|| GameState.currentScreen == 66
				|| (GameState.activePopup != null && GameState.currentScreen != 146))
		{
			offsetChange = Constants.iconSize;
			textOffset = Constants.iconSizeLarge;
		}

		if (GameState.layoutMode == 16)
		{
			GameState.fonts[0].setPalette(0);
			GuiLayerManager.drawStringAt(0, entryLabel, xPos + offsetChange + ScreenConstants.layoutFlagB, yPos + ScreenConstants.layoutFlagA + textOffset, 3);
		}
		else
		{
			GameState.fonts[4].setPalette(0);
			int textXOffset = ScreenConstants.layoutFlagB;
			int textYOffset = ScreenConstants.layoutFlagA;
			if (GameState.layoutMode == 17
					|| GameState.layoutMode == 15)
			{
				textXOffset = GameState.layoutMode == 15 ? ScreenConstants.layoutFlagD : ScreenConstants.layoutFlagC;
				textYOffset = ScreenConstants.layoutFlagC;
			}
			GuiLayerManager.drawStringAt(4, entryLabel, xPos + offsetChange + textXOffset, yPos + textOffset + textYOffset, 3);
		}
	}

	public static void storeChoiceValue(final int slotType, final int value, final boolean immediate)
	{
		// These ints sit 4 bytes after the matching option values, at 5363, 5398 and 5408. Type 3
		// has no choice field here.
		int durationField;
		switch (slotType)
		{
			case 0:
				durationField = 5363;
				break;
			case 1:
				durationField = 5398;
				break;
			case 2:
				durationField = 5408;
				break;
			default:
				durationField = -1;
				break;
		}
		if (durationField != -1)
		{
			Clock2.writeInt(flags, durationField, value);
		}
		if (immediate)
		{
			markDataDirty();
		}
	}

	/**
	 * Returns true as soon as any slot with a nonzero rank entry holds a decoded value below 99.
	 */
	private static boolean hasNonZeroSlot(final byte[] arg0, final int groupIndex)
	{
		boolean b = false;
		int noOfCells = countActiveSlots2(groupIndex);
		// The array is sized by countActiveSlots2, which must equal the number of nonzero entries
		// in rankSpritesC[groupIndex], or the fill loop runs past its end.
		final int[] tempArray = new int[noOfCells];
		noOfCells = 0;
		final ObfuscatedInt[] array = rankSpritesC[groupIndex];
		for (int i = 0; i < array.length; ++i)
		{
			if (array[i].getValue() != 0)
			{
				tempArray[noOfCells] = (i << 1) + 51;
				++noOfCells;
			}
		}
		for (int j = 0; j < tempArray.length; ++j)
		{
			final int n = codeToSlot(tempArray[j]);
			boolean b2;
			if ((n >= 0 && n <= 24)
					|| (n >= 37 && n <= 39))
			{
				b2 = (GameState.decodeByte(arg0[n]) < 99);
			}
			else
			{
				b2 = (arg0[n] < 99);
			}
			if (b2)
			{
				b = true;
				break;
			}
		}
		return b;
	}

	public static byte[] buildRecordBytes(final JSONObject jsonObject) throws JSONException
	{
		byte[] saveBuffer;
		if (jsonObject.has("id"))
		{
			// A record that carries "id" is the short 8-byte form: id at offset 0 and "target
			// overall" at offset 4, as two ints.
			saveBuffer = new byte[7 + 1];
			Clock2.writeInt(saveBuffer, 0, jsonObject.getInt("id"));
			Clock2.writeInt(saveBuffer, 4, jsonObject.getInt("target overall"));
		}
		else
		{
			// The full record layout: team number at 0, experience at 2 to 5, the short at 7, flag
			// at 10 to 14, division at 64, formation at 65, tactics at 66 to 69, player count at
			// 70, text fields from 71, stats from 107, uni at 121, name cells from 139, player
			// blocks from 2118 and the squad list from 5268.
			saveBuffer = new byte[5381 + 32];
			GameState.putShort(saveBuffer, 0, (short) jsonObject.getInt("tn"));
			int texp = jsonObject.optInt("texp", 0);
			for (int t = 0; t < 4; ++t)
			{
				// Each of the four bytes takes texp from the top down, because the shift is (3 -
				// t) << 3, so t = 0 shifts by 24 and t = 3 by 0; for example 0x01020304 gives
				// bytes 1, 2, 3, 4 at offsets 2 to 5, which readStoredInt reads back.
				saveBuffer[t + 2] = (byte) (texp >> (3 - t << 3));
			}
			GameState.putShort(saveBuffer, 7, (short) jsonObject.getInt("un"));
			saveBuffer[64] = (byte) jsonObject.getInt("div");
			saveBuffer[65] = (byte) jsonObject.getInt("fm");
			saveBuffer[70] = (byte) jsonObject.getInt("pNo");
			// The readers below take the three name fields as 12 chars from offset 71, 3 from 83
			// and 9 from 86, so these calls must keep those spans.
			encodeStringInto(jsonObject.getString("fnm"), 12, 71, saveBuffer);
			encodeStringInto(jsonObject.getString("snm"), 3, 83, saveBuffer);
			encodeStringInto(jsonObject.getString("unm"), 9, 86, saveBuffer);
			// The seven stats are consecutive shorts from 107 to 120, in the order att, def, body,
			// mov, tech, men, gk.
			Clock2.writeShort(saveBuffer, 107, (short) jsonObject.getInt("i_att"));
			Clock2.writeShort(saveBuffer, 109, (short) jsonObject.getInt("i_def"));
			Clock2.writeShort(saveBuffer, 111, (short) jsonObject.getInt("i_body"));
			Clock2.writeShort(saveBuffer, 113, (short) jsonObject.getInt("i_mov"));
			Clock2.writeShort(saveBuffer, 115, (short) jsonObject.getInt("i_tech"));
			Clock2.writeShort(saveBuffer, 117, (short) jsonObject.getInt("i_men"));
			Clock2.writeShort(saveBuffer, 119, (short) jsonObject.getInt("i_gk"));
			System.arraycopy(android.support.a.a_2.b(jsonObject, "flag"), 0, saveBuffer, 10, 5);
			System.arraycopy(android.support.a.a_2.b(jsonObject, "tactics"), 0, saveBuffer, 66, 4);
			System.arraycopy(android.support.a.a_2.b(jsonObject, "uni"), 0, saveBuffer, 121, 18);
			// The squad list and the pd loop are both sized by the player count just stored at
			// offset 70, so "pNo" has to be written before this line.
			System.arraycopy(android.support.a.a_2.b(jsonObject, "subN"), 0, saveBuffer, 5268, saveBuffer[70]);
			for (int i = 0; i < saveBuffer[70]; ++i)
			{
				final byte[] bytesField = android.support.a.a_2.b(jsonObject, new StringBuffer().append("pd").append(i).toString());
				// Player i's block starts at 2118 + i * 105, so player 2 starts at 2328;
				// copyRecordBytes uses the same stride.
				System.arraycopy(bytesField, 0, saveBuffer, 2118 + i * 105, bytesField.length);
			}
			final String stringField = android.support.a.a_2.a(jsonObject, "pn");
			writePlayerNames(stringField, saveBuffer);
		}
		return saveBuffer;
	}

	private static String[] readNameStrings(byte[] data)
	{
		String[] array = new String[data[70] << 1];
		for (int i = 0; i < array.length; ++i)
		{
			// Each player owns 66 bytes starting at 139, split into two 33-byte name cells, so
			// entry i = 3 reads the second cell of player 1 at 139 + 66 + 33 = 238.
			final int n = i / 2 * 66 + 139 + i % 2 * 33;
			final byte b = data[n];
			// A first byte of -2 marks a numeric entry, shown with a "-" prefix; a byte of 0 or
			// more is the length of the GBK text that follows; any other negative byte leaves the
			// entry null.
			if (b == -2)
			{
				array[i] = new StringBuffer().append("-").append(Clock2.readNumber(data, n + 1)).toString();
			}
			else if (b >= 0)
			{
				final byte[] array2 = new byte[b];
				System.arraycopy(data, n + 1, array2, 0, array2.length);
				array[i] = decodeGbkText(array2);
			}
		}
		return array;
	}

	public static int readStoredInt(final byte[] dataTemp)
	{
		int v = 0;
		// A null record reads as 0. Otherwise bytes 2 to 5 are read big-endian.
		if (dataTemp != null)
		{
			for (int v2 = 0; v2 < 4; ++v2)
			{
				v |= (dataTemp[v2 + 2] & 0xFF);
				if (v2 < 3)
				{
					v <<= 8;
				}
			}
		}

		return v;
	}

	public static void placeMarker(int arg0, int arg1, int arg2, int arg3, int arg4)
	{
		// Determine position
		final int xPos = GuiLayerManager.getElementShort(27, 23, 2);
		final int yPos = GuiLayerManager.getElementShort(27, 23, 3) + arg4;

		drawColumnSlot(arg0, xPos, yPos);
	}

	public static void writeAuxValue(final byte[] arg0, final int arg1)
	{
		// The aux int occupies bytes 97 to 100, directly before the bonus int at 101.
		Clock2.writeInt(arg0, 97, arg1);
	}

	private static byte[] loadCredentialRecord(final JSONObject jsonObject)
	{
		byte[] saveBuffer = null;
		try
		{
			// The credential is set before the record is built, so it stays set even when building
			// fails and this returns null.
			GameState.credential = jsonObject.getString("credential");
			saveBuffer = buildRecordBytes(jsonObject);
		}
		catch (Exception ex)
		{
		}

		return saveBuffer;
	}

	public static String decodeGbkText(final byte[] array)
	{
		String s;
		try
		{
			s = new String(array, "GBK");
		}
		catch (Exception ex)
		{
			// If GBK decoding fails, the platform default charset is used.
			s = new String(array);
		}
		return s;
	}

	public static void drawRankEntry(int slotIndex, int categoryRow, int offsetX, int offsetY, int index)
	{
		// Determine position
		final int xPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 2) + offsetY;
		final int yPos = GuiLayerManager.getElementShort(categoryRow, offsetX, 3) + index;

		// Get slot tier
		final int slotTier = getSlotTier(slotIndex);

		final String entryLabel = GameState.getText(slotIndex + 330);

		// Frame 113 is used only when the tier falls outside 0 to 3.
		int boxIndex = 113;
		switch (slotTier)
		{
			case 0:
				boxIndex = 347;
				break;
			case 1:
				boxIndex = 346;
				break;
			case 2:
				boxIndex = 345;
				break;
			case 3:
				boxIndex = 344;
				break;
		}
		GuiLayerManager.imageSets[2].drawFrame(boxIndex, xPos, yPos);
		GameState.fonts[0].setPalette(0);
		GuiLayerManager.drawStringAt(0, entryLabel, xPos + Constants.glyphSize, yPos + Constants.tabWidth, 3);
	}

	public static void writeBonusValue(final byte[] arg0, final int arg1)
	{
		Clock2.writeInt(arg0, 101, arg1);
	}

	private static void refreshRecords()
	{
		// Rebuild only after a prune. The order is: fill the squad, reload the team cache, then
		// flush.
		if (pruneInvalidRecords())
		{
			fillEmptySquadSlots();
			loadTeamCache(true);
			flushRecordCache();
		}
	}

	private static boolean pruneInvalidRecords()
	{
		boolean bool = false;
		// All or nothing: one missing entry, one entry without "id", or one id outside 104 to 276
		// clears the whole cache.
		for (int i = 0; i < jsonCache.length; i++)
		{
			if (jsonCache[i] == null)
			{
				bool = true;
			}
			else
			{
				try
				{
					if (jsonCache[i].has("id"))
					{
						if (!SettingsStore.isValid(jsonCache[i].getInt("id"), 104, 276))
							bool = true;
					}
					else
						bool = true;
				}
				catch (JSONException e)
				{
					bool = true;
				}
			}
		}
		if (bool)
		{
			for (int i = 0; i < jsonCache.length; i++)
			{
				jsonCache[i] = null;
			}
		}
		return bool;
	}

	private static boolean allRecordsEmpty()
	{
		boolean res = false;
		for (int i = 0; i < jsonCache.length; i++)
		{
			if (jsonCache[i] != null)
				return res;
		}
		return true;
	}

	public static int syncProfileData()
	{
		// Stays 200 if anything throws before submitProfile, so callers cannot tell a failed sync
		// from a 200 reply.
		int res = 200;

		try
		{
			ProfileSync.loadProfile();
			if (ensureSaveExists())
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_tLevel", toTeamLevelValue(getTeamLevelIndex()));
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "level", toTeamLevelValue(getTeamLevelIndex()));
				// _tLevel is written again unconditionally, and the version stamp is refreshed
				// only when the team data actually changed.
				if (ProfileSync.putIfChanged(ProfileSync.saveRoot, "_teamDataKey", buildTeamJson()))
				{
					ProfileSync.saveRoot.put("_tLevel", toTeamLevelValue(getTeamLevelIndex()));
					ProfileSync.putIfChanged(ProfileSync.saveRoot, "_verD", (int) Clock2.getTimestamp());
				}
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_division", getDivisionName());
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_overallLevel", divisionIndex);
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_OptOverallLevel", divisionIndex);
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "level", toTeamLevelValue(getTeamLevelIndex()));
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_scialKey", buildSeasonSummaryJson());
			}
			// A gender of 2 is left out of the profile; 0 is sent as male and anything else as
			// female.
			if (ProfileSync.gender != 2)
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "gender", ProfileSync.gender == 0 ? "male" : "female");
			}
			if (ProfileSync.confirmedAge != 0)
			{
				final Locale default1 = new Locale("en");
				final Calendar instance = Calendar.getInstance(Locale.US);
				instance.setTime(new Date());
				instance.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				// Calendar fields 1, 11, 12 and 13 are YEAR, HOUR_OF_DAY, MINUTE and SECOND. A
				// confirmed age of 20 gives today's month and day twenty years back, at 00:00:00
				// GMT, with a "Z" appended.
				instance.set(1, instance.get(1) - ProfileSync.confirmedAge);
				instance.set(11, 0);
				instance.set(12, 0);
				instance.set(13, 0);
				final String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", default1).format(instance.getTime());
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "birthdate", new StringBuffer().append(format).append("Z").toString());
			}
			if (ProfileSync.anonymousLinkData != null)
			{
				ProfileSync.putIfChanged(ProfileSync.saveRoot, "_linkKey", ProfileSync.anonymousLinkData);
			}
			ProfileSync.putIfChanged(ProfileSync.saveRoot, "total_playtime", GameState.totalPlaytime);
			ProfileSync.finishEdits();
			ProfileSync.storeProfile();
			res = ProfileSync.submitProfile(ProfileSync.saveRoot);
		}
		catch (Exception ex)
		{
		}

		return res;
	}

	public static void clearCustomKeys()
	{
		try
		{
			// These keys are the ones written in syncProfileData with a "CUSTOM_" prefix, so
			// _tLevel becomes CUSTOM__tLevel and gender becomes CUSTOM_gender.
			android.support.a.a_2.c("CUSTOM__tLevel");
			android.support.a.a_2.c("CUSTOM__teamDataKey");
			android.support.a.a_2.c("CUSTOM__verD");
			android.support.a.a_2.c("CUSTOM__division");
			android.support.a.a_2.c("CUSTOM__overallLevel");
			android.support.a.a_2.c("CUSTOM__OptOverallLevel");
			android.support.a.a_2.c("CUSTOM__scialKey");
			android.support.a.a_2.c("CUSTOM_gender");
			android.support.a.a_2.c("CUSTOM_birthdate");
			android.support.a.a_2.c("CUSTOM__linkKey");
			android.support.a.a_2.c("CUSTOM__inventory");
			android.support.a.a_2.c("CUSTOM_rf20_FRIEND_LB");
		}
		catch (Exception ex)
		{
		}
	}

	private static int pickSlotIndex(final int averageRating, final boolean selectCurrentSlot)
	{
		final int[] array = new int[11];
		int n = 0;
		for (int i = 0; i < array.length; ++i)
		{
			if (GameState.getSlotProperty(i, 0) == averageRating)
			{
				array[n] = i;
				++n;
			}
		}
		// The current selection is preferred when it matches the rating; otherwise a random match
		// among the 11 slots is returned.
		for (int j = 0; j < n; ++j)
		{
			if (selectCurrentSlot && GameState.selectedIndex == array[j])
			{
				return array[j];
			}
		}
		return array[GameState.randomInt(0, n - 1)];
	}

	public static String readPlayerNameField(final byte[] arg0)
	{
		final byte b = arg0[47];
		final byte b2 = arg0[48];
		String cH;
		// 0xFFFF in bytes 47 and 48 means no name; any other value is a text id.
		if (b == -1 && b2 == -1)
		{
			cH = "";
		}
		else
		{
			cH = GameState.getText(GameState.readShort(arg0, 47));
		}
		return cH;
	}

	public static void drawSlotHighlight(final int recordIndex, final int n2, final int n3, final int n4, final int n5)
	{
		if (GameState.highlightEnabled)
		{
			// n3 is 1-based, so n3 = 1 selects frame 355.
			GuiLayerManager.setElementValueAt(recordIndex, n2, 6, n3 - 1 + 355);
			GuiLayerManager.moveWidget(recordIndex, n2, n4, n5);
		}
	}

	public static void copyRecordBytes(final byte[] array, final int flagIndex)
	{
		if (array != null)
		{
			// Overwrites one 105-byte player block in the live save flags. A null array leaves it
			// untouched.
			System.arraycopy(array, 0, flags, 2118 + flagIndex * 105, 105);
		}
	}

	public static String readFirstName()
	{
		String s = "";
		for (int i = 0; i < 12; ++i)
		{
			// Each byte becomes a char from 0 to 255, and trim removes the padding from the
			// fixed-width field.
			s = new StringBuffer().append(s).append((char) (flags[i + 71] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	public static String readShortCode()
	{
		String s = "";
		for (int i = 0; i < 3; ++i)
		{
			s = new StringBuffer().append(s).append((char) (flags[i + 83] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	public static String readUserName()
	{
		String s = "";
		for (int i = 0; i < 9; ++i)
		{
			s = new StringBuffer().append(s).append((char) (flags[i + 86] & 0xFF)).toString();
		}
		return ProfileSync.sanitizeName(s.trim());
	}

	private static void queueDefaultFlags()
	{
		GuiLayerManager.setElementStateOn(11, 6, true);
		GuiLayerManager.setElementStateOn(11, 13, true);
		GuiLayerManager.setElementStateOn(11, 19, true);
		GuiLayerManager.setElementStateOn(11, 24, true);
		GuiLayerManager.setElementStateOn(11, 26, true);
		GuiLayerManager.setElementStateOn(11, 37, true);
		GuiLayerManager.setElementStateOn(11, 39, true);
		GuiLayerManager.setElementStateOn(11, 54, true);
		GuiLayerManager.setElementStateOn(11, 54, true);
		GuiLayerManager.setElementStateOn(11, 62, true);
		GuiLayerManager.setElementStateOn(11, 64, true);
		GuiLayerManager.setElementStateOn(11, 71, true);
		GuiLayerManager.setElementStateOn(11, 74, true);
		GuiLayerManager.setElementStateOn(11, 78, true);
		GuiLayerManager.setElementStateOn(11, 81, true);
		GuiLayerManager.setElementStateOn(11, 84, true);
	}

	private static void assignSlotChoices()
	{
		// A negative first choice means nothing has been saved yet, so choices are generated and
		// saved; otherwise the stored ones are reused.
		if (GameState.slotChoices[0][0] < 0)
		{
			int m = 0;
			for (int i = 0; i < 11; i++)
			{
				if (activeSlot.getValue() != 0 || GameState.getItemProperty(i, 16) != 2)
				{
					candidateSlots[m] = i;
					for (int j = 0; j < m; j++)
					{
						if (i > j && GameState.getItemProperty(i, 16) == GameState.getItemProperty(candidateSlots[j], 16))
						{
							candidateSlots[j] = GameState.randomInt(0, 1) == 0 ? i : candidateSlots[j];
							m--;
						}
					}
					m++;
				}
			}
			for (int i = 0; i < slotCount; i++)
			{
				cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				// Each pick differs from the previous one, and the third also differs from the
				// first.
				if (i > 0)
				{
					while (cellFlagsC[i] == cellFlagsC[i - 1])
						cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				}
				if (i == 2)
				{
					while (cellFlagsC[i] == cellFlagsC[i - 1] || cellFlagsC[i] == cellFlagsC[i - 2])
						cellFlagsC[i] = candidateSlots[GameState.randomInt(0, m - 1)];
				}
				cellFlagsB[i] = 0;
				GameState.slotChoices[i][0] = (byte) cellFlagsC[i];
				GameState.slotChoices[i][1] = (byte) pickSlotIndex(GameState.getItemProperty(GameState.slotChoices[i][0], 16), true);
			}
			GameState.saveChoices();
		}
		else
		{
			for (int i = 0; i < slotCount; i++)
			{
				cellFlagsC[i] = GameState.slotChoices[i][0];
			}
		}
		for (int i = 0; i < slotCount; i++)
		{
			cellFlagsE[i] = GameState.slotChoices[i][1];
			cellFlagsB[i] = getSlotWeight(cellFlagsC[i]);
			cellFlagsB[i] = GameState.mapWeight(cellFlagsB[i]);
		}
	}

	private static void restoreSelectedState()
	{
		// The squad list is read from offset 5268 and the formation from byte 65; all four tactic
		// entries take byte 66.
		System.arraycopy(flags, 5268, GameState.teamSquads[0], 0, GameState.squadSizes[0]);
		byte[] array = flags;
		int il = 65;
		byte b = array[il];
		Arena.instance.setFormation(b);
		for (int il2 = 0; il2 < 4; il2++)
			Arena.instance.tactics[il2] = flags[66];
	}

	public static void advanceToNextStage()
	{
		// The step counter is reset and the lock is set before the stage is prepared for the next
		// index.
		resetStepCounter(0, 0);

		auctionIndex++;
		isLocked = true;
		prepareStage();
		GameState.changeState(108);
	}

	private static void updateStepState()
	{
		coinCount = getSlotType(auctionIndex);
		// An unlocked slot starts its step and queues state 22. A flagged slot advances the stage.
		// Any other slot is skipped, and the state changes only while steps remain.
		if (isSlotUnlocked(auctionIndex))
		{
			beginStep(coinCount);
			drawTeamSlot(1, pickRandomSlotId(), 15);
			GameState.nextState = 22;
		}
		else
		{
			if (isSlotFlagged(auctionIndex))
				advanceToNextStage();
			else
			{
				auctionIndex++;
				if (hasMoreSteps())
					GameState.changeState(38);
			}
		}
	}

}
