package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline purchase catalogue: the items the shop and IAP use while the server can't be
 * reached, taken from the "offline_items" array of the game config that ConfigManager loads (the
 * bundled default one or a downloaded one).
 */
public final class OfflineItems
{
    private static OfflineItems instance;

    /** The catalogue, one JSON object per item; null until a config gave one. */
    JSONArray items;

    public static OfflineItems getInstance()
    {
        if (instance == null)
            instance = new OfflineItems();
        return instance;
    }

    /**
     * Takes the catalogue from a config: 0 when done, -1 when the config is not JSON, -2 when it
     * has no catalogue. On failure the catalogue held before stays.
     */
    public final int init(String config)
    {
        try
        {
            JSONObject json = new JSONObject(android.support.a.a_2.d(config));
            if (!json.has("offline_items"))
                return -2;
            this.items = json.getJSONArray("offline_items");
            return 0;
        }
        catch (JSONException e)
        {
            Clock.logException(e);
            return -1;
        }
    }

    /** A newer config replaces the catalogue, with the results of init. */
    public final int refresh(String config)
    {
        return init(config);
    }
}
