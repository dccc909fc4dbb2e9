package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One CRM action from config: its id, priority, type and arguments, the pointcuts (a game
 * location and the arguments it must come with) where it fires, and its fatigue group. It keeps
 * the times it fired, which CrmController saves and restores.
 */
final class PointcutAction
{
    String id;
    int priority;
    int type;
    JSONObject params;
    String fatigueGroupName = "";
    FatigueGroupConfig fatigueGroup;
    private JSONArray pointcuts;
    private Vector<Long> impressions = new Vector<Long>();

    static long currentTime()
    {
        return Clock2.nowMillis();
    }

    /** Returns 0, or -34 (0xFFFFFFDE) when a key it needs is missing. */
    int parse(JSONObject j)
    {
        try {
            id = j.getString(AdConfigKeys.idKey);
            priority = j.getInt(AdConfigKeys.priorityKey);
            type = j.getInt(AdConfigKeys.typeKey);
            pointcuts = j.getJSONArray(AdConfigKeys.pointcutsKey);
        } catch(JSONException e) {
            return 0xFFFFFFDE;
        }
        params = j.optJSONObject(AdConfigKeys.actionArgsKey);
        fatigueGroupName = j.optString(AdConfigKeys.fatigueGroupKey, "");
        return 0;
    }

    /**
     * Fires at a pointcut named location whose conditions the data meets, unless a limit of the
     * fatigue group (at most max impressions within interval seconds) is reached: returns 0 and
     * records the impression at time (0 = now); 1 when no pointcut matches, 2 when fatigue holds.
     */
    int trigger(String location, JSONObject data, long time)
    {
        if(!matches(location, data))
            return 1;
        if(time == 0L)
            time = currentTime();
        if(fatigueGroup != null)
        {
            for(int i = 0; i < fatigueGroup.limits.size(); i++)
            {
                ImpressionLimit limit = (ImpressionLimit)fatigueGroup.limits.elementAt(i);
                int count = 0;
                for(int ii = 0; ii < fatigueGroup.impressions.size(); ii++)
                    if(time - ((Long)fatigueGroup.impressions.elementAt(ii)).longValue() < limit.interval * 1000L)
                        count++;
                if(count >= limit.max)
                    return 2;
            }
            fatigueGroup.impressions.add(Long.valueOf(time));
        }
        impressions.add(Long.valueOf(time));
        return 0;
    }

    private boolean matches(String location, JSONObject data)
    {
        for(int i = 0; i < pointcuts.length(); i++)
        {
            JSONObject pointcut = pointcuts.optJSONObject(i);
            if(pointcut == null || !location.equals(pointcut.optString(AdConfigKeys.nameKey)))
                continue;
            JSONObject conditions = pointcut.optJSONObject(AdConfigKeys.conditionsKey);
            boolean met = true;
            if(conditions != null)
                for(java.util.Iterator<String> keys = conditions.keys(); keys.hasNext();)
                {
                    String key = keys.next();
                    if(data == null || !conditions.optString(key).equals(data.optString(key, null)))
                        met = false;
                }
            if(met)
                return true;
        }
        return false;
    }

    /** Takes back the impressions saved for this action (toJson's layout); others' are skipped. */
    void restore(JSONObject j)
    {
        if(!id.equals(j.optString(AdConfigKeys.idKey)))
            return;
        JSONArray saved = j.optJSONArray(AdConfigKeys.impressionsKey);
        if(saved == null)
            return;
        impressions.clear();
        for(int i = 0; i < saved.length(); i++)
            impressions.add(Long.valueOf(saved.optLong(i)));
    }

    JSONObject toJson()
    {
        JSONObject j = new JSONObject();
        try {
            j.put(AdConfigKeys.idKey, id);
            j.put(AdConfigKeys.impressionsKey, new JSONArray(impressions));
        } catch(JSONException e) {
            return null;
        }
        return j;
    }
}
