package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's fields of the online profile (SaveData.syncProfileData). Each value sent is kept in
 * the record "CUSTOM_" + its key (SaveData.clearCustomKeys deletes them), so a sync sends only the
 * fields that changed since.
 */
public final class ProfileSync
{
	/** The fields this sync sends. */
	public static JSONObject saveRoot = new JSONObject();
	/** The player's gender as given: 0 male, 1 female, 2 not given. */
	public static int gender = 2;
	/** The age the player confirmed; 0 while none was. */
	public static int confirmedAge;
	/** The link of the anonymous account to send, or null. */
	public static String anonymousLinkData;
	/** How many fields the finished edit holds. */
	private static int pendingFields;

	private ProfileSync()
	{
	}

	/** Starts a sync: no field to send yet. */
	public static void loadProfile()
	{
		saveRoot = new JSONObject();
		pendingFields = 0;
	}

	/** Puts the value under the key unless it is the value last sent; true when it was put. */
	public static boolean putIfChanged(final JSONObject root, final String key, final Object value) throws JSONException, UnsupportedEncodingException
	{
		final byte[] sent = GameState.loadRecord("CUSTOM_" + key);
		if (sent != null && new String(sent, "UTF-8").equals(String.valueOf(value)))
			return false;
		root.put(key, value);
		return true;
	}

	/** Ends the edit of saveRoot: its fields are the ones to store and send. */
	public static void finishEdits()
	{
		pendingFields = saveRoot.length();
	}

	/** Keeps each field of saveRoot in its record, as the value last sent. */
	public static void storeProfile() throws JSONException, UnsupportedEncodingException
	{
		for (final Iterator keys = saveRoot.keys(); keys.hasNext();)
		{
			final String key = (String) keys.next();
			GameState.saveRecord("CUSTOM_" + key, String.valueOf(saveRoot.get(key)).getBytes("UTF-8"));
		}
	}

	/** Merges the fields into the player's profile on the server: the status, 200 when there was nothing to send. */
	public static int submitProfile(final JSONObject root)
	{
		if (pendingFields == 0)
			return 200;
		return GameState.updateGamerPro(200, root);
	}

	/** The name without the characters below a space that the fixed-width name fields hold. */
	public static String sanitizeName(final String name)
	{
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			if (name.charAt(i) >= ' ')
				sb.append(name.charAt(i));
		}
		return sb.toString();
	}
}
