/*
 * Builds a named group of impression limits from JSON and keeps a list of long impression values
 * for it. The constructor runs parse, which reads "name" and the "limit" array into
 * ImpressionLimit entries and tracks the largest interval. update replaces the impression list
 * from an object carrying "GroupName" and "ImpressionArray". toJson writes the same two keys back,
 * so its output can be passed to update on a group with the same name.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FatigueGroupConfig
{
    String groupName;
    long   maxInterval;
    Vector limits;
    Vector impressions;
    boolean loaded;

    /**
     * A JSONException, for example from a missing "limit" key, is dropped here, leaving loaded
     * false.
     */
    public FatigueGroupConfig(JSONObject j)
    {
        limits = new Vector();
        impressions = new Vector();
        maxInterval = 0L;
        loaded = false;

        try {
            parse(j);
        } catch(JSONException j1) {}

    }

    /**
     * Returns -34 if "name" is absent or an entry lacks "max" or "interval". Entries added before
     * that stay in limits, but loaded stays false.
     */
    private int parse(JSONObject j)
        throws JSONException
    {
        if(!j.has("name")){
            return -34;
        }

        groupName = j.getString("name");
        JSONArray jsonarray = j.getJSONArray("limit");
        if(jsonarray.length() > 0){
            for(int ii = 0; ii < jsonarray.length(); ii++){
                JSONObject j2 = jsonarray.getJSONObject(ii);
                if(j2.has("max") && j2.has("interval")){
                    int max  = j2.getInt("max");
                    int inteval  = j2.getInt("interval");
                    ImpressionLimit limit = new ImpressionLimit();
                    limit.interval = inteval;
                    limit.max = max;
                    // maxInterval keeps the largest interval seen; intervals 60 then 3600 leave
                    // 3600.
                    if(limit.interval > maxInterval)
                        maxInterval = limit.interval;
                    limits.add(limit);
                } else {
                    return -34;
                }
            }
        }
        loaded = true;
        return 0;
    }

    public final int update(JSONObject j)
        throws JSONException
    {
        // If the name does not match, the impressions are left unchanged and -34 is returned.
        if(j.has("GroupName") && j.getString("GroupName").equals(groupName)) {
            JSONArray ja = j.getJSONArray("ImpressionArray");
            int jaLngth = ja.length();
            // Clearing first makes the incoming array replace the old values rather than extend
            // them.
            impressions.clear();
            for(int ii = 0; ii < jaLngth; ii++)
                impressions.add(Long.valueOf(ja.getLong(ii)));

        } else
            return -34;
        return 0;
    }

    public final JSONObject toJson()
    {
        JSONObject j1 = new JSONObject();
        try {
            j1.put("GroupName", groupName);
        } catch (JSONException j1e) {
        }
        JSONArray jsonarray = new JSONArray();
        for(int ii = 0; ii < impressions.size(); ii++)
            jsonarray.put(Long.parseLong(impressions.elementAt(ii).toString()));
        try {
        j1.put("ImpressionArray", jsonarray);
        } catch (JSONException j1e) {}
        return j1;
    }
}
