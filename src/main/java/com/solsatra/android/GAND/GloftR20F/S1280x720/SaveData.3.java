package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

// Part 3 of 23 of the SaveData class. It covers team-slot and record drawing,
// name formatting, and helpers for grids, rolls and stored record data.
// Members used here, declared in other parts:
//   private static int readCompressed(byte[] bs, int i, int i1)
//   private static int rollPosition(int i)
//   public static int getSlotTier(int i)
//   public static byte[] getPlayerRecord(int i)
//   private static void setRecordValue(int i)
//   public static String formatMoney(int i)
//   private static int remapCode(int i)
//   private static int cumulativeSlotOffset(int i)
//   private static int findPairedSlot(int i)
//   private static int getSlotCost(int i)
//   public static String readStringSlotAlt(int i)
//   private static String getRankLabel(int i)
//   private static int convertCardIndex(int i)
//   private static int getSortedValue(int i)
//   private static byte[] copyItemHeader(int i)
//   public static void loadSlot(byte[] bs, int i)
//   public static int computeValue(byte[] bs, int i)
//   public static void drawTextEntry(int i, int i1, int i2, int i3, int i4)
//   public static String decodeGbkText(byte[] bs)
//   public static void drawRankEntry(int i, int i1, int i2, int i3, int i4)
//   public static void drawSlotHighlight(int i, int i1, int i2, int i3, int i4)
//   public static int getPlayerCount()
//   public static int readSlotIndex(byte[] bs)
//   public static int getRank(byte[] bs)
//   public static int computeScore(byte[] bs)
//   private static int pickUnique(int i, int i1, int i2, int i3)
//   private static int classifyState(byte[] bs)
//   public static boolean isPlayable(byte[] bs)
//   by name only: readItemName, readLevelBytes, getRankCounter, loadCredentialRecord, markDataDirty, getFreeAgentCount
public final class SaveData implements Callback, Listener, Hittable, Resettable, Marker, Constants, Resources, Drawable, Tables
{
	public static byte[] currentData;
	public static int cachedVersion;
	private static org.json.JSONObject configJson;
	public static int[][] resourceIndex;
	private static String[] stringNames;
	private static String[] playerNameLabels;
	private static int[] groupOf;
	private static int selectedIndex;
	private static int groupCount;
	private static int cameraX;
	private static int cameraY;
	private static int cameraZ;
	public static int slotTable[][];
	static int[][] skillLevels;
	static int[][] passGrid;
	static int[][] crossGrid;
	static int[][] shootGrid;
	public static int auctionIndex;
	public static StatValue[][] kitSprites;
	private static int indexOrder[];
	private static org.json.JSONObject jsonCache[] = new org.json.JSONObject[19];
	public static StatValue[][] statBonuses;
	public static int rollCount;
	private static int costTable[][];
	private static int altCostTable[][];
	static int[][] entryTable;
	private static int drawLayer;
	private static int matchParticipantCount;
	public static short[][] pairTable;
	private static int[] flags2;
	private static int[] itemIds;
	public static int bonusCount;
	public static byte[] gameDataBytes;
	public static int[][] cardSlots;
	public static int[][] sortedSlots;

	private static void drawTeamSlot(int i, int creds, int optionLabelId)
	{
		org.json.JSONObject obj;
		// The config JSON is rebuilt only when auctionIndex changes or none is cached. creds 19
		// and up get a fresh NPC object, because jsonCache has 19 entries.
		if(cachedVersion != auctionIndex || configJson == null){
			if(creds >= 19){
				obj = createEmptyJson(creds, -1);
				configJson = obj;
			}
			else
			{
				obj = jsonCache[creds];
				configJson = obj;
			}
			cachedVersion = auctionIndex;
		} else
		{
			obj = configJson;
		}
		currentData = loadCredentialRecord(obj);
		loadSlot(currentData, 1);
		Arena.panels[1].setState(1);
		if(creds >= 19)
			Controls.teamNames[1] = Controls.getNpcTeamName(creds);
		else
			Controls.teamNames[1] = getRankLabel(creds);
		if(optionLabelId >= 0)
			Controls.showOption(optionLabelId);
	}

	public static int readRecord(int i, int j, int k)
	{
		byte abyte0[] = Controls.cloneBytes(Controls.recordTemplate);
		// squadData holds 3150 bytes per squad and 105 per record, so 30 records each. For i = 1,
		// j = 2 the copy starts at 3360.
		System.arraycopy(Controls.squadData, i * 3150 + j * 105, abyte0, 0, 105);
		return computeValue(abyte0, k);
	}

	private static void drawRowSlot(int slotIdx, int col, int y)
	{
		WidgetUtil.sprites[2].paint(slotIdx, col, y);
	}

	private static void drawColumnSlot(int slotIdx, int col, int y)
	{
		int id = 113;
		// Tier 3 uses sprite 110, 2 uses 111, 1 uses 112 and any other tier uses 113.
		int t = getSlotTier(slotIdx);
		String name = Controls.getText(slotIdx + 330);
		switch(t)
		{
		default:
			break;

		case 3: // '\003'
			id = 110;
			break;

		case 1: // '\001'
			id = 112;
			break;

		case 2: // '\002'
			id = 111;
			break;
		}
		WidgetUtil.sprites[2].paint(id, col, y);
		Controls.fonts[0].setPalette(0);
		WidgetUtil.drawString(0, name, StringConstants.labelOffsetX + col, StringConstants.labelOffsetY + y, 3);
	}

	public static void drawIcon(int idx, int col, int y)
	{
		drawSlotHighlight(idx, col, y, 0, 0);
	}

	private static void computeCompare(int b, int c, int d)
	{
		// b selects altCostTable row d instead of costTable row c. cameraZ is 5 when X < Y, 3 when
		// X > Y and -1 when equal. For example, X = 4, Y = 7 gives 5.
		cameraX = b != 0 ? altCostTable[d][1] : costTable[c][1];
		cameraY = b != 0 ? altCostTable[d][2] : costTable[c][2];
		cameraZ = cameraX <= cameraY ? 5 : 3;
		if(cameraX == cameraY)
			cameraZ = -1;
	}

	private static void shuffleRolls(int count, int min, int max)
	{
		indexOrder = new int[count];
		for(int i = 0; i < count; i++)
		{
			// Each value is compared with all earlier ones and redrawn through pickUnique while it
			// matches one.
			indexOrder[i] = Controls.randomRange(min, max);
			for(int j = 0; j < i; j++)
				if(i <= j)
					continue;
				else
				for(; indexOrder[i] == indexOrder[j]; indexOrder[i] = pickUnique(i, j, min, max));
		}

	}

	private static void setSlot(int idx, int x, int y)
	{
		cardSlots[idx][0] = x;
		cardSlots[idx][1] = y;
	}

	private static void drawCardInfo(int i, int j, int k)
	{
		try
		{
			int idx = convertCardIndex(i);
			byte abyte0[] = copyItemHeader(idx);
			if(abyte0 == null)
				return;
			if(GameFlags.selectedCard == i)
				FrameTimer.drawSprite(92, 43, 0, k, true);
			else
				FrameTimer.drawSprite(92, 43, 0, k, false);
			String s = readItemName(idx);
			Controls.textBuffer = s;		// read name
			WidgetUtil.drawLabelCached(s, 92, 49, 0, k);
			drawRankEntry(abyte0[34], 92, 50, 0, k);
			int l = computeValue(abyte0, -1);
			WidgetUtil.drawLabelCached((new StringBuilder()).append(l).toString(), 92, 54, 0, k);
			drawSlotHighlight(92, 57, SaveData.getRank(abyte0), 0, k);
			// Its own try keeps an icon failure from skipping the fields drawn after it. Any other
			// exception silently ends the card.
			try
			{
				int i1 = readSlotIndex(abyte0);
				GameFlags.drawSlotIcon(i1, 92, 51, 0, k, (Dimensions.scaleStep << 1) + 50);
			}
			catch(Exception exception) { }
			String s1 = (new StringBuilder()).append(Controls.byteToText(abyte0[41])).append(" ").toString();
			Controls.textBuffer = s1;
			WidgetUtil.drawLabelCached(s1, 92, 53, 0, k);
			WidgetUtil.moveWidget(92, 60, 0, k);
			// The short cast applies to the score before the 140/100 scale. For example, 1000 is
			// shown as 1400.
			WidgetUtil.drawLabelCached(formatMoney((short)SaveData.computeScore(abyte0) * 140 / 100), 92, 55, 0, k);
			if(SaveData.isPlayable(abyte0))
				WidgetUtil.moveWidget(92, 59, 0, k);
			int j1 = cardSlots[idx][0];
			// A negative first cardSlots value means no badge.
			if(Controls.showFlags && j1 >= 0)
			{
				int x = WidgetUtil.getElementShort(92, 58, 2);
				int y = WidgetUtil.getElementShort(92, 58, 3) + k;
				GameFlags.drawBadge(j1, x, y, (Dimensions.scaleStep << 1) + 50, true);
			}
		}
		catch(Exception exception1) { }
	}

	private static void drawCardDetail(int idx, int x, int y)
	{
		try
		{
			int at = getSortedValue(idx);
			byte sampleData[] = readLevelBytes(at);
			if(sampleData == null)
				return;
			if(GameFlags.selectedCard == idx)
				FrameTimer.drawSprite(92, 43, 0, y, true);
			else
				FrameTimer.drawSprite(92, 43, 0, y, false);
			// Each gameDataBytes entry is 171 bytes, with a name length byte at 138 and the name
			// right after it. For at = 2 the length is at 480 and the text starts at 481.
			int i1 = 105 + 33;
			i1 += at * 171;
			byte byte0 = gameDataBytes[i1];
			String s;
			// The length byte is signed, so lengths of 128 and up also fall back to a blank name.
			if(byte0 <= 0)
			{
				s = " ";
			} else
			{
				byte abyte0[] = new byte[byte0];
				System.arraycopy(gameDataBytes, i1+1, abyte0, 0, byte0);
				s = decodeGbkText(abyte0);
			}
			Controls.textBuffer = s;
			WidgetUtil.drawLabelCached(s, 92, 49, 0, y);
			drawRankEntry(sampleData[34], 92, 50, 0, y);
			int i2 = computeValue(sampleData, -1);
			WidgetUtil.drawLabelCached((new StringBuilder()).append(i2).toString(), 92, 54, 0, y);
			drawSlotHighlight(92, 57, SaveData.getRank(sampleData), 0, y);
			int k2 = sortedSlots[at][0];
			try
			{
				int l2 = readSlotIndex(sampleData);
				GameFlags.drawSlotIcon(l2, 92, 51, 0, y, (Dimensions.scaleStep << 1) + 50);
			}
			catch(Exception exception) { }
			if(Controls.showFlags)
			{
				int i3 = WidgetUtil.getElementShort(92, 58, 2);
				int j3 = WidgetUtil.getElementShort(92, 58, 3) + y;
				GameFlags.drawBadge(k2, i3, j3, (Dimensions.scaleStep << 1) + 50, true);
			}
			String s1 = (new StringBuilder()).append(Controls.byteToText(sampleData[41])).append(" ").toString();
			Controls.textBuffer = s1;
			WidgetUtil.drawLabelCached(s1, 92, 53, 0, y);
			WidgetUtil.moveWidget(92, 60, 0, y);
			WidgetUtil.drawLabelCached(formatMoney((short)SaveData.computeScore(sampleData) * 140 / 100), 92, 55, 0, y);
			int l3 = sortedSlots[at][0];
			int j2 = sortedSlots[at][1];
			// findSlot returns -1 when no card slot matches, and the playable mark is then
			// skipped.
			int k3 = findSlot(l3, j2);
			if(k3 >= 0 && SaveData.isPlayable(copyItemHeader(k3)))
				WidgetUtil.moveWidget(92, 59, 0, y);
		}
		catch(Exception exception1) { }
	}

	private static void drawRing(int x, int y, int size, int d, int e, int f, int g, int i)
	{
		// The ring offset scales with the percent size i. An offset of 20 at i = 50 becomes 10.
		// The ring is skipped when the shifted position is negative.
		int j = (StringConstants.ringOffsetX * i) / 100;
		int k = (StringConstants.ringOffsetY * i) / 100;
		if(j + x >= 0 && k + y >= 0)
		{
			WidgetUtil.sprites[4].setPalette(d);
			WidgetUtil.sprites[4].paint(11, x + j, y + k, i, i, 0.0F);
			WidgetUtil.sprites[4].setPalette(e);
			WidgetUtil.sprites[4].paint(11 + size, x + j, y + k, i, i, 0.0F);
			WidgetUtil.sprites[4].setPalette(g);
			WidgetUtil.sprites[4].paint(0 + f, x + j, y + k, i, i, 0.0F);
			// The overlay is scaled and shifted for any size below 100 or equal to scaleStep + 70.
			// Otherwise it is drawn unscaled at x, y.
			if(i == 50 || i == 70 || i == Dimensions.scaleStep + 70 || i < 100)
				if(Dimensions.baseHeight == 480 && i == 50 && Controls.screenMode == 4)
					WidgetUtil.sprites[10].paint(339, x, y - Dimensions.ringHeight / 2, i, i, 0.0F);
				else
					WidgetUtil.sprites[10].paint(339, x - Dimensions.ringWidth, y - Dimensions.ringHeight, i, i, 0.0F);
			else
				WidgetUtil.sprites[10].paint(339, x, y);
		}
	}

	static void drawRingFromBytes(int x, int y, byte config[], int size)
	{
		// Palette bytes are taken modulo 9. Java keeps the sign, so negative bytes give negative
		// palettes.
		drawRing(x, y, config[0], config[1] % 9, config[2] % 9, config[3], config[4] % 9, size);
	}

	public static byte[] readEntryBytes(int i, boolean flag, boolean flag1)
	{
		byte abyte0[] = new byte[66];
		int index = remapCode(i);
		int b = resourceIndex[index][0];
		try
		{
			SharedStateFacade.log("/1");
			byte abyte1[] = SharedStateFacade.getBytes(b + 16);
			SharedStateFacade.reset();
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte1);
			DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
			byte byte0 = datainputstream.readByte();
			int b1 = datainputstream.readByte();
			// Counts are little-endian 16-bit: only the low byte is masked, so a high byte of 0x80
			// or more makes the count negative.
			selectedIndex = byte0 & 0xff | b1 << 8;
			byte byte1 = datainputstream.readByte();
			int j = datainputstream.readByte();
			groupCount = byte1 & 0xff | j << 8;
			int ai[] = new int[selectedIndex];
			groupOf = new int[selectedIndex];
			int ai1[] = new int[groupCount];
			for(int i1 = 0; i1 < selectedIndex; i1++)
			{
				byte0 = datainputstream.readByte();
				b1 = datainputstream.readByte();
				ai[i1] = byte0 & 0xff | b1 << 8;
			}

			for(int j1 = 0; j1 < groupCount; j1++)
			{
				byte0 = datainputstream.readByte();
				b1 = datainputstream.readByte();
				ai1[j1] = byte0 & 0xff | b1 << 8;
			}

			// each group lists how many of the following names belong to it
			int l1 = 0;
			for(int group = 0; group < groupCount; group++)
			{
				int k1 = datainputstream.readByte() & 0xff;
				for(int n = 0; n < k1 && l1 < selectedIndex; l1++, n++){
					groupOf[l1] = group;
				}
			}

			stringNames = new String[selectedIndex];
			playerNameLabels = new String[groupCount];
			for(int i2 = 0; i2 < stringNames.length; i2++)
			{
				byte abyte2[] = new byte[ai[i2]];
				datainputstream.read(abyte2);
				stringNames[i2] = (new String(abyte2, 0, abyte2.length, "UTF-8")).trim();
			}

			for(int j2 = 0; j2 < playerNameLabels.length; j2++)
			{
				byte abyte3[] = new byte[ai1[j2]];
				datainputstream.read(abyte3);
				playerNameLabels[j2] = (new String(abyte3, 0, abyte3.length, "UTF-8")).trim();
			}

			datainputstream.close();
		}
		catch(Exception exception) { }
		int k2 = Controls.randomRange(0, selectedIndex - 1);
		int byte2 = Controls.randomRange(0, selectedIndex - 1);
		int l2;
		// pick a label from a different group than the chosen name
		for(l2 = groupOf[byte2]; l2 == groupOf[k2]; l2 = groupOf[byte2])
			byte2 = MathUtil.wrapIndex(Controls.randomRange(0, selectedIndex - 1));

		String s = stringNames[k2];
		String s1 = playerNameLabels[l2];
		if(!flag)
		{
			// When flag is false, the result is just the label in the platform charset, not the
			// 66-byte layout.
			abyte0 = s1.getBytes();
		} else
		{
			// The flag-true layout is 66 bytes: [0] name length, [1..31] name, [33] label length,
			// [34..64] label. Each part is capped at 31 chars, so 40 chars store 31, and each char
			// keeps only its low 8 bits.
			int i3 = s.length();
			if(i3 >= 32)
				i3 = 31;
			abyte0[0] = (byte)i3;
			for(int l = 0; l < i3; l++)
				abyte0[l + 1] = (byte)s.charAt(l);

			int j3 = s1.length();
			if(j3 >= 32)
				j3 = 31;
			abyte0[33] = (byte)j3;
			for(int i4 = 0; i4 < j3; i4++)
				abyte0[i4 + 34] = (byte)s1.charAt(i4);

		}
		return abyte0;
	}

	private static byte[] packJsonArray(org.json.JSONObject jsonobj[])
	{
		byte[][] bytes = new byte[jsonobj.length][];
		int i = 0;
		for(int j = 0; j < jsonobj.length; j++)
		{
			int k;
			if(jsonobj[j] == null)
			{
				k = 4;
				i += k;
			} else
			{
				i += 4;
				bytes[j] = jsonobj[j].toString().getBytes();
				k = bytes[j].length;
				i += k;
			}
			i++;
		}

		// Each entry is a 4-byte length followed by its JSON text. A null entry writes length 0.
		// The size adds one more byte per entry than is written, so the array ends in
		// jsonobj.length zero bytes.
		byte bytes1[] = new byte[i];
		int l = 0;
		for(int i1 = 0; i1 < jsonobj.length; i1++)
			if(bytes[i1] == null)
			{
				Controls.writeInt(bytes1, l, 0);
				l += 4;
			} else
			{
				Controls.writeInt(bytes1, l, bytes[i1].length);
				l += 4;
				System.arraycopy(bytes[i1], 0, bytes1, l, bytes[i1].length);
				l += bytes[i1].length;
			}

		return bytes1;
	}

	public static byte[] encodeName(String name)
	{
		// Only the second half of the 66-byte layout is filled. Up to 32 chars plus the length
		// byte occupy bytes 33..65 exactly.
		byte buffer[] = new byte[66];
		byte abyte1[];
		if(name == null)
		{
			abyte1 = null;
		} else
		{
			int byte0 = name.length();
			if(byte0 >= 32)
				byte0 = 32;
			abyte1 = new byte[byte0 + 1];
			abyte1[0] = (byte)byte0;
			for(int j = 0; j < byte0; j++)
				abyte1[j + 1] = (byte)name.charAt(j);

		}
		System.arraycopy(abyte1, 0, buffer, 33, abyte1.length);
		return buffer;
	}

	private static byte[] toGbkBytes(String s)
	{
		byte abyte0[];
		try
		{
			// If GBK is unavailable, the platform default charset is used.
			abyte0 = s.getBytes("GBK");
		}
		catch(Exception exception)
		{
			abyte0 = s.getBytes();
		}
		return abyte0;
	}

	public static String abbreviateName(String s)
	{
		String s1 = "";
		int byte0 = 0;
		String s2 = s.trim();
		byte0 = s2.indexOf(" ");
		for(; byte0 != -1; byte0 = s2.indexOf(" "))
		{
			// Every word but the last is cut to its initial, so "John Paul Smith" becomes "J. P.
			// Smith".
			s1 = (new StringBuilder()).append(s1).append(s2.charAt(0)).append(". ").toString();
			byte0++;
			s2 = s2.substring(byte0);
		}

		return (new StringBuilder()).append(s1).append(s2).toString();
	}

	public static String formatShortName(String fullName)
	{
		String name = fullName;
		// Only the first 6 chars, trimmed, go into text 2058.
		if(fullName.length() > 6)
			name = fullName.substring(0, 6);
		name = Controls.formatText(Controls.getText(2058), new String[] {
				name.trim()
		});
		return name;
	}


	public static boolean isAlphanumeric(String s)
	{
		char achar[] = s.toCharArray();
		int byte0 = 0;
		for(int i = 0; i < achar.length; i++)
			if(achar[i] >= '0' && achar[i] <= '9' || achar[i] >= 'a' && achar[i] <= 'z' || achar[i] >= 'A' && achar[i] <= 'Z')
				byte0++;

		// This is true when any 3 ASCII letters or digits appear, for example "a-b-c".
		return byte0 >= 3;
	}

	public static String readName(int slot, byte[] bytes)
	{
		String buffer = "";
		// Each slot is 2118 bytes with a 9-byte name at 86. Slot 1 reads bytes 2204..2212. A null
		// array gives "".
		int j = slot * 2118 + 86;
		if(bytes != null)
		{
			for(int i = 0; i < 9; i++)
				buffer = (new StringBuilder()).append(buffer).append((char)(bytes[i + j] & 255)).toString();

		}
		return buffer.trim();
	}

	private static boolean matchesLine(int i, int j)
	{
		boolean flag = true;
		int k = cumulativeSlotOffset(j);
		// 8 >> j gives 8, 4, 2, 1 rows for j = 0..3, and 0 from j = 4.
		int l = 8 >> j;
		for(int i1 = 0; i1 < l; i1++)
			if(i == pairTable[k + i1][0] || i == pairTable[k + i1][2])
				return flag;

		// With no rows, only the row before k counts. i must be the side with the strictly higher
		// value (column 1 for id 0, column 3 for id 2), so a tie never matches.
		if(l == 0 && (i == pairTable[k - 1][0] && pairTable[k - 1][1] > pairTable[k - 1][3] || i == pairTable[k - 1][2] && pairTable[k - 1][3] > pairTable[k - 1][1]))
			return flag;
		else
			return false;
	}

	private static int getBranch(int value, int which)
	{
		int codeIdx = getSlotCost(value) + 1;
		if(which == 0)
			return costTable[codeIdx][0];
		if(which == 1)
			return findPairedSlot(value);
		else
			return 4;
	}

	private static int countSlot(int num, int criterion)
	{
		// Starting at -1 makes the result the match count minus one, and -1 when nothing matches.
		int found = -1;
		for(int i = 0; i < num; i++)
			if(slotTable[1][i] == criterion)
				found++;

		return found;
	}

	private static void mixFlag(int slot, int value)
	{
		flags2[slot] = Controls.combineFlags(flags2[slot], value);
	}

	private static int findSlot(int a, int b)
	{
		int found;
		// All 55 rows are scanned, and -1 is returned when none matches.
		for(found = 0; found < 55; found++)
			if(cardSlots[found][0] == a && cardSlots[found][1] == b)
				return found;

		found = -1;
		return found;
	}

	public static int percentOf(int base, int percent)
	{
		// Integer division truncates: 250 at 30 gives 75, and 7 at 10 gives 0.
		return (base * percent) / 100;
	}

	private static boolean containsSlot(int a, int b)
	{
		boolean found = false;
		for(int i = 0; i < bonusCount; i++)
			if(cardSlots[i][0] == a && cardSlots[i][1] == b)
			{
				return true;
			}

		// Only rows below bonusCount and the fixed rows 50..54 are searched.
		for(int i = 50; i < 55; i++)
			if(cardSlots[i][0] == a && cardSlots[i][1] == b)
			{
				return true;
			}

		return found;
	}

	private static int[] expandRows(int count, int startCode)
	{
		int rows[] = Controls.getRowsForCode(startCode);
		int[] result = new int[count];
		int candidates = rows.length;
		if(candidates < count)
		{
			System.arraycopy(rows, 0, result, 0, candidates);
			int step = startCode;
			int j1 = candidates;
			// not enough rows: borrow from neighbouring codes
			while(j1 < count) 
			{
				if(startCode < 5)
					step++;
				else
					step--;
				rows = Controls.getRowsForCode(step);
				int amount = rows.length;
				if(amount + j1 > count)
					amount = count - j1;
				System.arraycopy(rows, 0, result, j1, amount);
				j1 += amount;
			}

		} else
		{
			// Random picks are kept only if not already chosen. This needs at least count distinct
			// values in rows to finish.
			int filled = 0;
			do
			{
				int idx = MathUtil.randomBetween(0, rows.length);
				int value = rows[idx];
				int k1;
				for(k1 = 0; k1 < filled && result[k1] != value; k1++);
				if(k1 == filled)
					result[filled++] = value;
			} while(filled < result.length);

		}
		return result;
	}

	private static org.json.JSONObject createEmptyJson(int creds, int targetOverall)
	{
		org.json.JSONObject obj = new org.json.JSONObject();
		try
		{
			obj.put("id", creds);
			obj.put("target overall", targetOverall);
			// The placeholder credential is "NPC" plus creds, for example "NPC21".
			obj.put("credential", (new StringBuffer("NPC")).append(creds).toString());
			obj.put("time", 0);
			obj.put("state", 0);
			obj.put("_verD", 0);
		}
		catch(org.json.JSONException e) { }
		return obj;
	}

	public static byte randomByte(int min, int max)
	{
		return (byte)Controls.randomRange(min, max);
	}

	private static void resetStepCounter(int frame, int total)
	{
		// Squad 0's 3150 bytes are backed up before any card is changed.
		System.arraycopy(Controls.squadData, 0, Controls.squadBackup, 0, 3150);
		int count = 10 + 1 + Controls.getSquadSize(0);
		for(int j = 0; j < count; j++)
		{
			int mappedIdx = GameFlags.getSquadIndex(0, j);
			byte card[] = GameFlags.getSquadRecord(0, mappedIdx);
			int k = classifyState(card);
			// Column 0 applies when frame > total, 2 when frame < total, and 1 when they are
			// equal.
			int l = frame > total ? 0 : frame < total ? 2 : 1;
			int i1 = statBonuses[k][l].getValue();
			int j1 = card[34];
			int ai[] = new int[rollCount];
			for(int k1 = 0; k1 < ai.length; k1++)
			{
				// A redraw at 688 may return -1. Such positions stay -1 and are skipped at 695.
				for(ai[k1] = rollPosition(j1); ai[k1] == -1; ai[k1] = rollPosition(j1));
				for(int l1 = 0; l1 < k1; l1++)
					if(ai[l1] == ai[k1])
					{
						ai[k1] = rollPosition(j1);
						l1 = -1;
					}

			}

			for(int i2 = 0; i2 < ai.length; i2++)
				if(ai[i2] != -1)
					readCompressed(card, ai[i2], i1);

			// Each card goes back at mappedIdx * 105 in squad 0, for example index 3 at byte 315.
			System.arraycopy(card, 0, Controls.squadData, mappedIdx * 105, 105);
		}

		// Marked dirty once, after every card has been rewritten.
		markDataDirty();
	}

	private static int calcPenalty(int base, int level)
	{
		// base plays no part. Level 1 gives 100 - 90/7 = 88, level 7 gives 10, and level 8 gives
		// -2.
		return 100 - (level * 10 * 9) / 7;
	}

	public static void addPoints(int i, int j)
	{
		setRecordValue(getFreeAgentCount() + j);
	}

	private static int getSkillA(int col, int row)
	{
		// Columns are read mirrored, so col 0 reads index 19. Out-of-range input or a null grid
		// gives 0.
		if(passGrid != null && col >= 0 && col < 20 && row >= 0 && row < 3)
			return Controls.decodeValue(passGrid[row][19 - col]);
		else
			return 0;
	}

	private static int getSkillB(int col, int row)
	{
		// Col 0 reads index 5 and col 4 reads index 1.
		if(crossGrid != null && col >= 0 && col <= 4 && row >= 0 && row < 3)
			return Controls.decodeValue(crossGrid[row][5 - col]);
		else
			return 0;
	}

	private static int getSkillC(int row, int col)
	{
		// The first argument is the mirrored inner index and the second the outer row, the reverse
		// of getSkillA.
		if(shootGrid != null && row >= 0 && row <= 3 && col >= 0 && col < 3)
			return Controls.decodeValue(shootGrid[col][2 - row]);
		else
			return 0;
	}

	private static int getModifiedStat(int row, int col)
	{
		int contribution = Controls.decodeValue(skillLevels[row][col]);
		int upgrade = kitSprites[getRankCounter(0)][6].getValue();
		// The upgrade is a percent bonus with truncation. Contribution 40 with upgrade 25 gives
		// 50.
		return contribution + ((upgrade * contribution) / 100);
	}

	private static void drawList(int type, int dy)
	{
		int val = WidgetUtil.getElementValue(type, dy);
		int unit = WidgetUtil.getElementWidth(type, dy);
		// offset is the sub-row pixel remainder of the scroll. It is zeroed at either end so the
		// list cannot drift past the first or last row.
		int offset = val % unit;
		int pos = WidgetUtil.getElementCounter(type, dy);
		pos += matchParticipantCount;
		// rows is the furthest scroll position and is never below 0.
		int rows = getPlayerCount() - FrameTimer.visibleRows;
		if(rows < 0)
			rows = 0;
		if(pos <= 0 && offset > 0 || pos >= rows && offset < 0)
			offset = 0;
		pos = Controls.clamp(pos, 0, rows);
		WidgetUtil.drawElementBounds(type, dy);
		for(int i = 0; i < FrameTimer.visibleRows; i++)
		{
			int y = (i - pos) * unit + offset;
			if((i & 1) == 0)
				WidgetUtil.moveWidget(drawLayer, 59, 0, y);
		}

		for(int i = 0; i < getPlayerCount(); i++)
		{
			int y = (i - pos) * unit + offset;
			// Rows more than one row outside the visible band are not drawn.
			if(y < -unit || y > (FrameTimer.visibleRows + 1) * unit)
				continue;
			
			try
			{
				// itemIds maps list position to record index.
				int realIdx = itemIds[i];
				byte abyte0[] = getPlayerRecord(realIdx);
				if(abyte0 != null)
				{
					if(Controls.currentScreen == 17)
						WidgetUtil.setElementValueAt(drawLayer, 60, 6, 920);
					WidgetUtil.moveWidget(drawLayer, 60, 0, y);
					String s = readStringSlotAlt(realIdx);
					s = GameFlags.clipText(s, 3, StringConstants.nameWidth);
					WidgetUtil.drawLabelCached(s, drawLayer, 62, 0, y);
					int k = SaveData.readSlotIndex(abyte0);
					GameFlags.drawSlotIcon(k, drawLayer, 61, 0, y, (Dimensions.scaleStep << 1) + 50);
					drawTextEntry(abyte0[34], drawLayer, 65, 0, y);
					int l = SaveData.getRank(abyte0);
					drawSlotHighlight(drawLayer, 64, l, 0, y);
					Controls.textBuffer = (new StringBuilder()).append(Controls.byteToText(abyte0[41])).toString();
					WidgetUtil.drawLabelCached((new StringBuilder()).append(Controls.byteToText(abyte0[41])).toString(), drawLayer, 63, 0, y);
					int l1 = SaveData.computeValue(abyte0, -1);
					WidgetUtil.drawLabelCached((new StringBuilder()).append(l1).toString(), drawLayer, 67, 0, y);
					int i2 = SaveData.entryTable[realIdx][0];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(i2).toString(), drawLayer, 68, 0, y);
					int j2 = SaveData.entryTable[realIdx][1];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(j2).toString(), drawLayer, 69, 0, y);
					int k2 = SaveData.entryTable[realIdx][2];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(k2).toString(), drawLayer, 70, 0, y);
					int l2 = SaveData.entryTable[realIdx][3];
					WidgetUtil.drawLabelCached((new StringBuilder()).append(l2).toString(), drawLayer, 71, 0, y);
				}
			}
			catch(Exception exception) { }
		}

		// The arrows are drawn with the scissor covering the whole screen. Only 75 shows at the
		// top, only 74 at the bottom, and both in between.
		Graphics.setScissor(0, 0, Controls.screenWidth, Controls.screenHeight);
		if(matchParticipantCount <= 0)
		{
			WidgetUtil.moveWidget(drawLayer, 75, 0, 0);
		} else if(matchParticipantCount >= rows)
		{
			WidgetUtil.moveWidget(drawLayer, 74, 0, 0);
		} else
		{
			WidgetUtil.moveWidget(drawLayer, 75, 0, 0);
			WidgetUtil.moveWidget(drawLayer, 74, 0, 0);
		}
	}

}
