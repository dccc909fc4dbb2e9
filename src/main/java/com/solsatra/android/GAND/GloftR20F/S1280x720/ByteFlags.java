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
}
