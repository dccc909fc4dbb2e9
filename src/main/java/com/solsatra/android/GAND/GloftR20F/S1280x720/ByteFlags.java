package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * Career data shared by the squad, market and facility screens.
 */
public final class ByteFlags
{
	/**
	 * Players picked on the team formation screen and not yet committed: up to 50 records of 171
	 * bytes (the 105-byte player, then its 66-byte name), with each one's slot and index.
	 */
	public static int savedCount;
	public static byte[] savedData = new byte[50 * 171];
	public static int[][] savedIndex = new int[50][2];

	/**
	 * The player card's ten info rows (items 115 to 124): a row's count, or -1 for an empty row.
	 * A count above 0 opens the row's panel with text count + 21.
	 */
	public static int[] counts = new int[10];

	/** Set when hints are off: menu state 149 then queues no hint (356). */
	public static boolean hintsDisabled;

	/** Whether an entry is committed with automatic selection; the result screen turns it off. */
	public static boolean autoSelect;

	/** The auction slot a purchase is pending on; cleared once the bought player is placed. */
	public static int pendingSlot;

	/**
	 * The auction's purchase count, kept masked: each purchase moves it on (and saves it), and from
	 * 30 on the auction refuses another purchase (message 3689).
	 */
	public static ObfuscatedInt coins = new ObfuscatedInt();

	public static int getCoins()
	{
		return coins.getValue();
	}

	/** The realm of the player's online credential (null: anonymous). */
	public static String credentialType;

	/** Puts each field of the request (but its "requestId") as the player's data, after a successful status. */
	public static int handleRequest(int status, final org.json.JSONObject request)
	{
		for (final java.util.Iterator keys = request.keys(); keys.hasNext() && GameState.isSuccess(status);)
		{
			final String key = (String) keys.next();
			if (!key.equals("requestId"))
				status = GameState.await(GameState.onlineClient.getSocialApi().load(new PutDataRequest(key, request.optString(key)), key, new GameState.Answer(null)));
		}
		return status;
	}

	/** Reads the player's career data ("career") back into its record. */
	public static int refresh()
	{
		final int status = GameState.await(GameState.onlineClient.getSocialApi().load(new GetDataRequest("career"), "career", new GameState.Answer(null)));
		if (GameState.isSuccess(status))
		{
			try
			{
				android.support.a.a_2.b("GAME_career", GameState.lastResponseBody.getBytes("UTF-8"));
			}
			catch (Exception e)
			{
				Clock.logException(e);
			}
		}
		return status;
	}

	/**
	 * The facility timers' clock: the wall clock (Clock.getTime), which their notices read too, in
	 * half-hours (chosen: an upgrade's timer counts twice its hours, UpgradeTask, and its label
	 * halves the count into hours).
	 */
	public static int getMinOffset()
	{
		return Clock.getTime() / 1800;
	}

	/** A timer of the wall clock never wraps (chosen): a count read past its length is read as it is. */
	public static int getModulus()
	{
		return Integer.MAX_VALUE;
	}

	/** The second of the wall clock (Clock.getTime) at which a facility timer's count (getMinOffset) falls. */
	public static int toSeconds(int count)
	{
		return count * 1800;
	}

	/** A player's position badge at a scene element's place (SaveData.drawPositionBadge). */
	public static void drawNumber(int position, int scene, int element, int x, int y)
	{
		SaveData.drawPositionBadge(position, scene, element, x, y);
	}

	/** The player card's position badge, read from the record's byte (SaveData.drawPositionBadge). */
	public static void drawValue(byte position, int scene, int element, int x, int y)
	{
		SaveData.drawPositionBadge(position, scene, element, x, y);
	}

	/** The rank frame (1-based) at a scene element's place (SaveData.drawSlotHighlight). */
	public static void drawValue(int scene, int element, int rank, int x, int y)
	{
		SaveData.drawSlotHighlight(scene, element, rank, x, y);
	}

	/**
	 * The youth camp's tables from the game data, read like SaveData's facility tables: per class,
	 * the percent weights of the countries 1 to 7 its prospects come from; and (row 0) the
	 * percent weights of the levels 17 to 20.
	 */
	public static int[][] positionWeights, levelWeights;

	static
	{
		// No data file in the project carries them, so they are chosen plain (chosen): at every
		// youth camp level (0 to 8, SaveData.getRankCounter(3)) the seven countries by nearly even
		// weights, and the four levels evenly.
		positionWeights = new int[9][];
		for (int i = 0; i < positionWeights.length; i++)
			positionWeights[i] = new int[] { 15, 15, 14, 14, 14, 14, 14 };
		levelWeights = new int[][] { { 25, 25, 25, 25 } };
	}

	/** The class a facility's prospects are drawn from: its level (SaveData.getRankCounter). */
	public static int rollClass(int facility)
	{
		return SaveData.getRankCounter(facility);
	}

	/** Moves each of a record's stats by the amount, kept within 0 to 99 (SaveData.decodeSlots). */
	public static void shiftStats(byte[] record, int amount)
	{
		SaveData.decodeSlots(record, amount);
	}

	/**
	 * Whether the scout card (StatePlayerPop.commitSave, its one caller) may make one more offer:
	 * fewer than 5 are made (SaveData.hasSecondaryItems, the first commit's public count of the
	 * market's offer list, which nothing called; the card's refusal, text 3545, is formatted with 5
	 * as the squad's sale limit, 3546, is).
	 */
	public static boolean isSaveAllowed()
	{
		return SaveData.hasSecondaryItems();
	}

	/** A player's price in money units of 10000: his score at 140 percent. */
	public static int getPrice(byte[] record)
	{
		return SaveData.percentOf(SaveData.computeScore(record), 140);
	}

	/** A listed player's sale price in money units of 10000: his score at the percent his record keeps at byte 35. */
	public static int getSalePrice(byte[] record)
	{
		return SaveData.percentOf(SaveData.computeScore(record), Clock2.readShort(record, 35));
	}

	/** The player card's rank frame (drawValue under the card's name). */
	public static void drawStat(int scene, int element, int rank, int x, int y)
	{
		drawValue(scene, element, rank, x, y);
	}

	/** The player card's season-score tiles from element anchor (SaveData.placeTiles). */
	public static void drawPortrait(int scene, int dx, int dy, int anchor, int score, int x, int y)
	{
		SaveData.placeTiles(scene, dx, dy, anchor, score, x, y);
	}

	/** A record's badges, icon and label elements from first and label on (SaveData.drawBadgeList). */
	public static void drawEntries(int scene, int first, int label, byte[] record, int x, int y)
	{
		SaveData.drawBadgeList(scene, first, label, record, x, y);
	}

	/** A record's attribute rows, the keeper's or the outfield player's (SaveData.drawAttributes). */
	public static void drawMeter(byte[] record, boolean keeper, int scene, int label, int value, int x, int y)
	{
		SaveData.drawAttributes(record, keeper, scene, label, value, x, y);
	}

	/** Adds a player record (with its name) to the squad, acquired as type (5: bought at the auction) (SaveData.applyPlayerRecord). */
	public static void setMode(byte[] record, int type)
	{
		SaveData.applyPlayerRecord(record, type);
	}

	public static void setFlag(byte[] record, int type)
	{
		SaveData.applyPlayerRecord(record, type);
	}

    // --- g1 (members its callers use)

    // --- g2 (members its callers use)
	/** A bit of the save's flag byte (SaveData.hasFlag); the reward track's rows 0 to 3 are free while bit 1 is set. */
	public static boolean getFlag(int bit)
	{
		return SaveData.hasFlag(bit);
	}

	/** The level of facility slot (0 the stadium): (chosen) the reward track steps the facility rows' icons by it. */
	public static int getBonus(int facility)
	{
		return SaveData.getRankCounter(facility);
	}

	/** Where the reward track's row 4 is earned: (chosen) state 46, as for row 6 (the player screen, SaveData.handleEvent). */
	public static void openRewardAction()
	{
		GameState.changeState(46);
	}

    // --- g3 (members its callers use)

    // --- g4 (members its callers use)

    // --- g5 (members its callers use)
    /**
     * The leading team of the division (1 the lowest): the name of its first built-in team, "" for a
     * division without one. (chosen: the built-in teams in id order, GameState.getRowsForCode)
     */
    public static String getTeamLeader(int division)
    {
        int[] ids = GameState.getRowsForCode(division);
        return ids.length == 0 ? "" : GameState.getTeamName(ids[0]);
    }

    // --- g6 (members its callers use)

    // --- g7 (members its callers use)
    /** The facility timers' clock: getMinOffset under the name UpgradeTask calls. */
    public static int getBaseOffset()
    {
        return getMinOffset();
    }

    // --- s4-screens (members its callers use)
    /**
     * Commits the players the scout search picked (savedData, savedIndex) as the market's level
     * list (SaveData.gameDataBytes, mapTilesB, levelTotal), which the market list then shows in
     * the order of sort key, afresh (SaveData.sortNewLevelList).
     */
    public static void commitSave(int key)
    {
        System.arraycopy(savedData, 0, SaveData.gameDataBytes, 0, savedCount * 171);
        for (int i = 0; i < savedCount; i++)
        {
            SaveData.mapTilesB[i][0] = savedIndex[i][0];
            SaveData.mapTilesB[i][1] = savedIndex[i][1];
        }
        SaveData.levelTotal = savedCount;
        SaveData.sortNewLevelList(key);
    }

    /** The coins a paid pick of the level costs (chosen: 5000 a level; the team pick screen asks for levels 2 and 4). */
    public static int getCost(int level)
    {
        return 5000 * level;
    }

    /** The player's coins cover a paid pick of the level. */
    public static boolean canAfford(int level)
    {
        return CurrencyStore.getCoins() >= getCost(level);
    }

    /** The record the auction's purchase count (coins) is kept in. */
    static final String PURCHASES_RECORD = "GAME_auction_buys";

    /** Keeps the auction's purchase count in its record (after each purchase moves it on). */
    public static void save()
    {
        final byte[] data = new byte[4];
        Clock2.writeInt(data, 0, coins.getValue());
        GameState.saveRecord(PURCHASES_RECORD, data);
    }

    /** Reads the purchase count save() kept back, as the start loads the career (StartupTask); with none kept it stays. */
    public static void load()
    {
        final byte[] data = GameState.loadRecord(PURCHASES_RECORD);
        if (data != null)
            coins.setValue(Clock2.readInt(data, 0));
    }

    /** Commits the profile after a purchase, with the team cache and the season record as asked (SaveData.saveAll without the auction list, which the popup saves itself). */
    public static void saveAll(boolean teams, boolean season)
    {
        SaveData.saveAll(teams, season, false);
    }
}
