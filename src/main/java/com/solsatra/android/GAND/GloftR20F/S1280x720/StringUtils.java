package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The save records as the save summaries read them: the local records ("GAME_" and a save key)
 * and a cloud save's records, one at a time in SaveKeys order; the int settings kept in records;
 * and a look into the JSON texts the popups are given.
 */
public final class StringUtils
{
    /** The next local record readSaveBlob gives, as an index into SaveKeys.saveKeys. */
    private static int saveIndex;
    /** The records of the cloud save hasCloud read (null where it holds none), and the next one readCloudBlob gives. */
    private static byte[][] cloudBlobs;
    private static int cloudIndex;

    /** Whether the JSON object text has the key; text that is no JSON object has none. */
    static boolean hasKey(final String json, final String key)
    {
        try
        {
            return new JSONObject(android.support.a.a_2.d(json)).has(key);
        }
        catch (JSONException e)
        {
            return false;
        }
    }

    /** The int setting stored under the name (four bytes, as Clock2.readInt reads them), 0 when none is stored. */
    static int getSettingInt(final String name)
    {
        final byte[] data = GameState.loadRecord(name);
        if (data == null || data.length < 4)
            return 0;
        return Clock2.readInt(data, 0);
    }

    static void removeSetting(final String name)
    {
        GameState.deleteRecord(name);
    }

    /** The next local save record in SaveKeys order, null when it is not stored. */
    static byte[] readSaveBlob()
    {
        return GameState.loadRecord("GAME_" + SaveKeys.saveKeys[saveIndex++]);
    }

    /** Ends reading the local records: the next readSaveBlob starts at the first again. */
    static void closeSave()
    {
        saveIndex = 0;
    }

    /** Deletes every local save record. */
    static void clearSave()
    {
        for (int i = 0; i < SaveKeys.saveKeys.length; i++)
            GameState.deleteRecord("GAME_" + SaveKeys.saveKeys[i]);
        saveIndex = 0;
    }

    /**
     * Reads the cloud save stored online under the name (the records by save key, as Base64, that
     * GameState.syncCloud uploads). 0 when it was read; otherwise the failed request's status, or
     * -1 for an answer that is no cloud save.
     */
    static int hasCloud(final String name)
    {
        cloudBlobs = null;
        cloudIndex = 0;
        final int status = GameState.await(GameState.onlineClient.getSocialApi().load(new GetDataRequest(name), "cloud", new GameState.Answer(null)));
        if (!GameState.isSuccess(status))
            return status == 0 ? -1 : status;
        try
        {
            final JSONObject cloud = new JSONObject(GameState.decodeResponse(GameState.lastResponseBody));
            final byte[][] blobs = new byte[SaveKeys.saveKeys.length][];
            for (int i = 0; i < blobs.length; i++)
            {
                if (cloud.has(SaveKeys.saveKeys[i]))
                    blobs[i] = android.util.Base64.decode(cloud.getString(SaveKeys.saveKeys[i]), android.util.Base64.NO_WRAP);
            }
            cloudBlobs = blobs;
            return 0;
        }
        catch (Exception e)
        {
            Clock.logException(e);
            return -1;
        }
    }

    /** The next record of the cloud save hasCloud read, in SaveKeys order; null when it holds none. */
    static byte[] readCloudBlob()
    {
        if (cloudBlobs == null || cloudIndex >= cloudBlobs.length)
            return null;
        return cloudBlobs[cloudIndex++];
    }

    /** Forgets the cloud save read. */
    static void clearCloud()
    {
        cloudBlobs = null;
        cloudIndex = 0;
    }
}
