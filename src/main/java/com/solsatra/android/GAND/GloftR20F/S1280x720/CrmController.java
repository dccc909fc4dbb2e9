package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.core.bridge.SdkBridge;
import com.solsatra.core.popup.PopupManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that loads CRM actions, fatigue groups and popup ids from config and persists their
 * runtime state.
 */
public final class CrmController
{
    /**
     * Static, so the loaded state is shared process wide and load runs only once until reset
     * clears it.
     */
    private static boolean initialized = false;
    private static CrmController instance = null;
    private static Vector<PointcutAction> actions = new Vector<PointcutAction>();
    private static String popupStoreKey = "CRMPopup";
    private static String lastGroupNames = "";
    private static String actionDataStoreKey = "CRMActionData";
    private boolean enabled;
    private Vector popupIds;
    private Vector storedPopupIds;
    private Map<String, FatigueGroupConfig> fatigueGroups;
    private Vector groupIds;
    private JSONObject settings;
    private JSONArray cachedArray;
    private String groupNames;
    private boolean hasFlag;
    private boolean hasPendingSync;
    private boolean syncInProgress;
    private boolean hasSpecialTypeA;
    private boolean hasSpecialTypeB;

	private int traverse(Vector v)
    {
        if(!enabled)
            return 0;
        for(int i = 0; i < v.size(); i++)
            v.elementAt(i);
        return 0;
    }
	
    /**
     * Returns -47 before load has succeeded; otherwise every action is given the trigger, in
     * priority order.
     */
    private int notifyActions(String loc, JSONObject data, long timer)
    {
        int i = 0;
        Boolean flag = Boolean.FALSE;
        if(timer == 0L)
            PointcutAction.currentTime();
        JSONObject j = new JSONObject();
        try {
            j.put(AdConfigKeys.locationKey, loc);
            j.put(AdConfigKeys.dataKey, data);
        } catch (JSONException j1e) {}
        if(!initialized)
            i = -47;
        else
            for(int ii = 0; ii < actions.size(); ii++)
                if(((PointcutAction)((Vector)actions).elementAt(ii)).trigger(loc, data, timer) == 0)
                    flag = Boolean.valueOf(true);
        return i;
    }

    /**
     * Joins ids with commas, e.g. [a, b] gives "a,b", which reportNames splits again to request
     * each asset.
     */
    private int joinNames(Vector groups)
    {
        if(!enabled)
            return 0;
        if(groups.size() <= 0)
            return 0;
        String gstr = "";
        for(int iii = 0; iii < groups.size(); iii++)
        {
            String scat;
            String group = (String)groups.elementAt(iii);
            // Reference comparison works here only because gstr still holds the literal "" before
            // the first id is added.
            if(gstr == "")
            {
                gstr = gstr + group;
                continue;
            }
            scat = gstr + ",";
            gstr = scat + group;
        }

        int i = 0x000000;
        if(gstr.length() > 0)
        i = reportNames(gstr);
        return i;
    }

    private static int reportNames(String group)
    {
        String acts[] = group.split(",");
        for(int ii = 0; ii < acts.length; ii++)
        {
            JSONObject j = new JSONObject();
            try {
                j.put(AdConfigKeys.downloadRequestForIdKey, acts[ii]);
            } catch (JSONException e) {}
            PopupManager.getInstance().downloadAsset(acts[ii]);
        }
        return 0;
    }

    /**
     * Only the asset availability check decides the result; the built JSON object is not used.
     */
    private static boolean isOfflineAvailable(String offlineWS)
    {
        Clock.log(new StringBuilder().append("Call function: IsOfflineWSAvailable. Param: ").append(offlineWS).toString());
        JSONObject j = new JSONObject();
        try {
            j.put(AdConfigKeys.isAvailableRequestForIdKey, offlineWS);
        } catch (JSONException e) {}
        PopupManager.getInstance();
        boolean flag = PopupManager.isAssetAvailable(offlineWS);
        return flag;
    }

    /**
     * Adds the id once; duplicates are ignored.
     */
    private void addPopupId(String popupID)
    {
        if(!enabled)
            return;
        boolean flag = false;
        for(int ii = 0; ii < popupIds.size(); ii++)
            if(((String)popupIds.elementAt(ii)).equals(popupID))
                flag = true;

        if(!flag)
            popupIds.addElement(popupID);
    }

    /**
     * Returns -34 (0xFFFFFFDE) on a null array, a null entry or a group that did not load; groups
     * before the failure stay registered.
     */
    private int loadFatigueGroups(JSONObject js[])
    {
        int i = 0xFFFFFFDE;
        if(js == null)
            return i;
        for(int iii = 0; iii < js.length; iii++)
        {
            JSONObject j = js[iii];
            if(j == null)
                return i;
            FatigueGroupConfig fgc = new FatigueGroupConfig(j);
            if(!fgc.loaded)
                return i;
            ((Map)fatigueGroups).put(fgc.groupName, fgc);
        }
        i = 0;
        return i;
    }

    /**
     * Fatigue groups must be loaded first so each action can be linked to its group by name.
     */
    private int loadActions(JSONObject actionsJA[])
    {
        int errorCode = 0xFFFFFFDE;
        if(actionsJA == null)
            return errorCode;
        hasSpecialTypeA = false;
        hasSpecialTypeB = false;
        for(int i = 0; i < actionsJA.length; i++)
        {
            if(actionsJA[i] == null)
                continue;
            PointcutAction action = new PointcutAction();
            errorCode = action.parse(actionsJA[i]);
            // The link is attempted before the parse result is checked, so a failing action may
            // still be linked before returning.
            if(!action.fatigueGroupName.isEmpty())
            {
                String fgName = action.fatigueGroupName;
                if(fatigueGroups.containsKey(fgName))
                {
                    FatigueGroupConfig fgc = (FatigueGroupConfig)((Map)fatigueGroups).get(fgName);
                    if(fgc.groupName.equals(action.fatigueGroupName))
                        action.fatigueGroup = fgc;
                }
            }
            if(errorCode != 0)
                return errorCode;
            // keep the actions ordered by priority
            int iii;
            // Inserts before the first action with a higher priority value, so equal priorities
            // keep load order.
            for(iii = 0; iii < actions.size(); iii++)
                if(((PointcutAction)((Vector)actions).elementAt(iii)).priority > action.priority)
                {
                    ((Vector)actions).add(iii, action);
                    break;
                }

            if(iii == actions.size())
                ((Vector)actions).addElement(action);
            // Types 16 (popup redirect), 6 and 7 contribute popup ids; a missing key leaves ""
            // which is still added.
            if(action.type == 16 && action.params != null)
            {
                String action_type = "";
                String activity = "";
                try {
                    action_type = action.params.getString(AdConfigKeys.redirectTypeKey);
                    activity = action.params.getString(AdConfigKeys.redirectContentKey);
                } catch (JSONException j) {}
                if(action_type.equalsIgnoreCase(AdConfigKeys.popupKey))
                    addPopupId(activity);
            }
            if(action.type == 6)
            {
                String popupId = "";
                try {
                    popupId = action.params.getString(AdConfigKeys.popupIdKey);
                } catch (JSONException j) {}
                addPopupId(popupId);
            }
            if(action.type == 17)
                hasSpecialTypeA = true;
            if(action.type == 18 || action.type == 19)
                hasSpecialTypeB = true;
            if(action.type == 7)
            {
                String tags = "";
                try {
                    tags = action.params.getString(AdConfigKeys.tagsKey);
                } catch (JSONException j) {}
                addPopupId(tags);
            }
        }

        // stored popup ids that are no longer referenced
        Vector<String> negative = new Vector<String>();

        // Stored ids are read after the new ids are collected so ids no longer referenced can be
        // found.
        loadStoredPopupIds();
        for(int i = 0; i < storedPopupIds.size(); i++)
        {
            String old = (String)storedPopupIds.elementAt(i);
            boolean inter = false;
            for(int ii = 0; ii < popupIds.size(); ii++)
                if(old.equals((String)popupIds.elementAt(ii)))
                    inter = true;

            if(!inter)
                negative.addElement(old);
        }

        traverse(negative);
        // The stored list becomes the same Vector as popupIds, so later changes to one show in the
        // other.
        storedPopupIds = popupIds;
        saveStoredPopupIds();
        errorCode = joinNames(popupIds);
        return errorCode;
    }

    /**
     * Returns -33 (0xFFFFFFDF) when nothing is stored or the data cannot be parsed; a missing
     * "data" key counts as success.
     */
    private int loadStoredPopupIds()
    {
        int i = 0;
        if(!enabled)
            return 0;
        byte sr[] = android.support.a.a_2.b(popupStoreKey);
        if(sr == null)
            return 0xFFFFFFDF;
        String srs = new String(sr);
        JSONObject j1;
        try {
            j1 = new JSONObject(android.support.a.a_2.d(srs));
        } catch (JSONException j1e) {
            return 0xFFFFFFDF;
        }
        boolean flag = j1.has("data");
        if(!flag)
            return i;
        JSONObject j2[] = null;
        try {
            j2 = android.support.a.a_2.d(j1, "data");
        } catch(Exception e){}
        if(j2 != null)
        {
            try {
                for(i = 0; i < j2.length; i++)
                {
                    String id = (String)j2[i].get("json");
                    storedPopupIds.addElement(id);
                }
            } catch (JSONException e) {
                return 0xFFFFFFDF;
            }

        }
        i = 0;

        return i;
    }

    /**
     * An empty list is never written, so old stored ids remain until a non-empty list replaces
     * them.
     */
    private int saveStoredPopupIds()
    {
        if(!enabled || storedPopupIds.size() <= 0)
            return 0;
        int i = 0xFFFFFFE0;
        try {
            JSONObject j = new JSONObject();
            JSONObject j2[] = new JSONObject[storedPopupIds.size()];
            for(int ii = 0; ii < storedPopupIds.size(); ii++)
            {
                j2[ii] = new JSONObject();
                j2[ii].put("json", (String)storedPopupIds.elementAt(ii));
            }
            j.put("data", j2);
            android.support.a.a_2.b(popupStoreKey, j.toString().getBytes());
        } catch(Exception e) {
            return i;
        }
        return 0;
    }

    /**
     * Every saved entry is offered to every action; each action decides which entry is its own.
     */
    private int restoreActionData()
    {
        JSONArray dataCache = null;
        int i;
        byte sr[] = android.support.a.a_2.b(actionDataStoreKey);
        if(sr == null)
            return 0xFFFFFFDF;
        String srs = new String(sr);
        try {
            JSONObject j = new JSONObject(android.support.a.a_2.d(srs));
            if(j.has(AdConfigKeys.dataKey))
            {
                JSONArray actionData;
                try {
                    actionData = j.getJSONArray(AdConfigKeys.dataKey);
                } catch(Exception e1){
                    actionData = null;
                }
                if(actionData != null)
                {
                    for(int ii = 0; ii < actions.size(); ii++)
                    {
                        PointcutAction action = (PointcutAction)((Vector)actions).elementAt(ii);
                        for(int n = 0; n < actionData.length(); n++)
                            action.restore(actionData.getJSONObject(n));

                        ((Vector)actions).set(ii, action);
                    }

                }
            }
            // Fatigue data only updates groups already loaded; unknown group names are skipped.
            if(j.has(AdConfigKeys.fatigueGroupsKey))
            {
                try {
                    dataCache = j.getJSONArray(AdConfigKeys.fatigueGroupsKey);
                } catch (Exception e){}
                for(int ii = 0; ii < dataCache.length(); ii++)
                {
                    JSONObject data = dataCache.getJSONObject(ii);
                    String groupName = data.getString(AdConfigKeys.groupNameKey);
                    if(fatigueGroups.containsKey(groupName))
                    {
                        FatigueGroupConfig fgc = (FatigueGroupConfig)((Map)fatigueGroups).get(groupName);
                        fgc.update(data);
                        ((Map)fatigueGroups).put(groupName, fgc);
                    }
                }
            }
            i = 0;
        } catch (JSONException j1) {
            Clock.logException(j1);
            i = 0xFFFFFFDF;
        }
        return i;
    }
    public static int getStatus()
    {
        int i = 0;
        return i;
    }
    
    /**
     * Returns false when tracking is unavailable or required data is missing, true once the event
     * is handled.
     */
    private static boolean handleGlotCallback(JSONObject j)
    {
        boolean skip = false;
        String s = (new StringBuilder()).append("Call function: GlotWrapperCallback. Param: ").append(j.toString()).toString();
        Clock.log(s);
        try
        {
            if(SdkBridge.getInstance() == null)
            {
                Clock.log("TrackingManager.GetManager(): null");
                return skip;
            }
        }
        catch(NoClassDefFoundError noclassdeffounderror)
        {
            Clock.log(noclassdeffounderror.toString());
            Clock.log("Call function: GlotWrapperCallback: Please enable GLOTv3 feature in Java-Android Wrapper(SET USE_GLOT3=1).");
            return skip;
        }
        boolean flag = j.has(AdConfigKeys.typeKey);
        if(flag)
            try
            {
                int i = j.getInt("type");
                boolean flag1 = j.has(AdConfigKeys.dataKey);
                if(!flag1)
                    return skip;
                JSONObject j1 = j.getJSONObject(AdConfigKeys.dataKey);
                // Event 51852 carries the campaign list; 221908 and 51855 carry campaign detail
                // fields with "N/A" as default bundle.
                if(i == 51852)
                {
                    boolean flag4 = j1.has(AdConfigKeys.campaignListKey);
                    if(flag4)
                    {
                        if(SdkBridge.getInstance() != null)
                        {
                            String s2 = j1.getString(AdConfigKeys.campaignListKey);
                            SdkBridge.dispatchObjects(i, (new String[] {
                                s2
                            }));
                        }
                    } else
                    {
                        return skip;
                    }
                } else
                if(i == 221908)
                {
                    if(SdkBridge.getInstance() == null)
                        return true;
                    String s3 = "N/A";
                    String s5 = j1.optString(AdConfigKeys.campaignIdKey);
                    String s7 = j1.optString(AdConfigKeys.descriptionKey);
                    String s9 = j1.optString(AdConfigKeys.bundleStringKey);
                    if(s9 != null && !s9.isEmpty())
                        s3 = s9;
                    int k1 = j1.optInt(AdConfigKeys.mercuryActionKey);
                    String s10 = j1.optString(AdConfigKeys.mercuryErrorKey);
                    String s11 = j1.optString(AdConfigKeys.pointcutArgumentsKey);
                    String s12 = j1.optString(AdConfigKeys.pointcutIdKey);
                    int l1 = j1.optInt(AdConfigKeys.quantityKey);
                    String s13 = j1.optString(AdConfigKeys.itemKey);
                    SdkBridge.dispatchObjects(i, new Object[] {
                        s5, s7, s3, Integer.valueOf(k1), s10, s11, s12, Integer.valueOf(l1), s13
                    });
                } else
                if(i == 51855)
                {
                    if(SdkBridge.getInstance() == null)
                        return true;
                    String s4 = "N/A";
                    String s6 = j1.optString(AdConfigKeys.campaignIdKey);
                    String s8 = j1.optString(AdConfigKeys.descriptionKey);
                    String s1 = j1.optString(AdConfigKeys.bundleStringKey);
                    if(s1 != null && !s1.isEmpty())
                        s4 = s1;
                    String s14 = j1.optString(AdConfigKeys.pointcutArgumentsKey);
                    String s15 = j1.optString(AdConfigKeys.pointcutIdKey);
                    int k2 = j1.optInt(AdConfigKeys.rewardAmountKey);
                    String s16 = j1.optString(AdConfigKeys.rewardNameKey);
                    SdkBridge.dispatchObjects(i, new Object[] {
                        s6, s8, s4, s14, s15, Integer.valueOf(k2), s16
                    });
                }
            }
            catch(JSONException jsonexception)
            {
                Clock.logException(jsonexception);
            }
        skip = true;
        return skip;
    }
   
   
    public static CrmController getInstance()
    {
        if(instance == null)
            instance = new CrmController();
        return instance;
    }
    
   /**
    * Only the ads-flow enabled flag and disabled event ids are kept; other enabled flags are read
    * but ignored.
    */
   private int parseSettings(JSONObject j) throws JSONException
    {
        hasFlag = false;
        boolean flag = j.has(AdConfigKeys.trackingKey);
        if(flag)
        {
            JSONObject trackingSettings = j.getJSONObject(AdConfigKeys.trackingKey);
            boolean flag1 = trackingSettings.has(AdConfigKeys.browserHistoryKey);
            if(flag1)
            {
                JSONObject bhSettings = trackingSettings.getJSONObject(AdConfigKeys.browserHistoryKey);
                if(bhSettings.has(AdConfigKeys.enabledKey))
                    bhSettings.getBoolean(AdConfigKeys.enabledKey);
            }
            boolean flag2 = trackingSettings.has(AdConfigKeys.installedAppsKey);
            if(flag2)
            {
                JSONObject iaSettings = trackingSettings.getJSONObject(AdConfigKeys.installedAppsKey);
                if(iaSettings.has(AdConfigKeys.enabledKey))
                    iaSettings.getBoolean(AdConfigKeys.enabledKey);
            }
            boolean flag4 = trackingSettings.has(AdConfigKeys.trackAdsFlowKey);
            if(flag4)
            {
                JSONObject tafSettings = trackingSettings.getJSONObject(AdConfigKeys.trackAdsFlowKey);
                if(tafSettings.has(AdConfigKeys.enabledKey))
                    hasFlag = tafSettings.getBoolean(AdConfigKeys.enabledKey);
            }
            boolean flag6 = trackingSettings.has(AdConfigKeys.disabledEventsKey);
            if(flag6)
            {
                groupIds.clear();
                boolean flag7 = trackingSettings.has(AdConfigKeys.disabledEventsKey);
                if(flag7)
                {
                    boolean flag8 = android.support.a.a_2.f(trackingSettings, AdConfigKeys.disabledEventsKey);
                    if(flag8)
                        try
                        {
                            JSONArray array = trackingSettings.getJSONArray(AdConfigKeys.disabledEventsKey);
                            for(int i = 0; i < array.length(); i++)
                                groupIds.addElement(new Integer(array.getString(i)));

                        }
                        catch(JSONException jsonexception1) { }
                }
            }
        }
        boolean flag9 = j.has(AdConfigKeys.gameKey);
        if(flag9)
        {
            settings = j.getJSONObject(AdConfigKeys.gameKey);
            boolean flag10 = settings.has(AdConfigKeys.geolocationKey);
            if(flag10)
            {
                JSONObject obj = settings.getJSONObject(AdConfigKeys.geolocationKey);
                if(obj.has(AdConfigKeys.enabledKey))
                    obj.getBoolean(AdConfigKeys.enabledKey);
            }
        }
        return 0;
    }
    
    public final int trigger(String location, JSONObject data)
    {
        Boolean flag = Boolean.valueOf(false);
        int result = notifyActions(location, data, 0L);
        return result;
    }
    
   
    /**
     * Does nothing once initialized; call reset first to reload.
     */
    public final int load(String root, boolean throwsBool)
    {
        int i = 0;
        if(!initialized)
        {
            popupIds.clear();
            storedPopupIds.clear();
            try
            {
                JSONObject j = new JSONObject(android.support.a.a_2.d(root));
                boolean flag = j.has(AdConfigKeys.trackingKey);
                if(flag && SdkBridge.getInstance() != null)
                {
                    SdkBridge.setUserName(j.getString(AdConfigKeys.trackingKey));
                }
                flag = j.has(AdConfigKeys.tagsKey);
                if(flag)
                {
                    String nameTagsA[] = null;
                    try {
                        nameTagsA = android.support.a.a_2.c(j, AdConfigKeys.tagsKey);
                    } catch(Exception j2)
                    {
                        return 0xFFFFFFDE;
                    }
                    if(nameTagsA.length > 0)
                    {
                        // Sorts tags case-insensitively so the same tag set always yields the same
                        // joined string.
                        for(int ii = 0; ii < nameTagsA.length - 1; ii++)
                        {
                            for(int iii = ii + 1; iii < nameTagsA.length; iii++)
                                if(nameTagsA[ii].compareToIgnoreCase(nameTagsA[iii]) > 0)
                                {
                                    String temp = nameTagsA[ii];
                                    nameTagsA[ii] = nameTagsA[iii];
                                    nameTagsA[iii] = temp;
                                }

                        }

                        groupNames = "";
                        for(int ii = 0; ii < nameTagsA.length; ii++)
                        {
                            if(ii != 0)
                                groupNames = groupNames + ", ";
                            groupNames = groupNames + nameTagsA[ii];
                        }

                        // The campaign list event is sent only when the joined tags differ from
                        // the last ones sent in this process.
                        if(throwsBool)
                        {
                            String groupName = groupNames;
                            boolean throwsFlag = true;
                            if(lastGroupNames.equals(groupName))
                                throwsFlag = false;
                            else
                                lastGroupNames = groupName;
                            if(throwsFlag)
                            {
                                JSONObject brj = new JSONObject();
                                brj.put(AdConfigKeys.typeKey, 51852);
                                JSONObject brjData = new JSONObject();
                                brjData.put(AdConfigKeys.campaignListKey, groupNames);
                                brj.put(AdConfigKeys.dataKey, brjData);
                                handleGlotCallback(brj);
                            }
                        }
                    }
                }
                JSONObject actions_JOA[] = null;
                flag = j.has(AdConfigKeys.fatigueGroupsKey);
                if(flag)
                {
                    // Actions are cleared again before loading pointcut actions, so groups must
                    // load before actions.
                    actions.clear();
                    try{
                    actions_JOA = android.support.a.a_2.d(j, AdConfigKeys.fatigueGroupsKey);
                    } catch(Exception e){}
                    loadFatigueGroups(actions_JOA);
                }
                JSONObject actions_JOA1[] = null;
                flag = j.has(AdConfigKeys.pointcutActionsKey);
                if(flag)
                {
                    try
                    {
                        new JSONObject(android.support.a.a_2.d("{\"pointcut_definitions\":{ \"launch\":[{\"p\":\"first_time\"}, {\"p\":\"resumed\"}],\"pause\":[],\"enter_section\":[{\"p\":\"section\"}],\"purchase\":[{\"p\":\"item\"}, {\"p\":\"quantity\"}, {\"p\":\"store\"}],\"level_up\":[{\"p\":\"level\"}],\"start_mission\":[{\"p\":\"mission\"}],\"abort_mission\":[{\"p\":\"mission\"}],\"finish_mission\":[{\"p\":\"mission\"},{\"p\":\"success\"}],\"unlock_achievement\":[{\"p\":\"trophy\"},{\"p\":\"first_time\"}],\"resource_empty\":[{\"p\":\"item\"}]}}"));
                    }
                    catch(JSONException j2)
                    {
                        Clock.logException(j2);
                    }
                    actions.clear();
                    try{
                        actions_JOA1 = android.support.a.a_2.d(j, AdConfigKeys.pointcutActionsKey);
                    } catch(Exception e){}
                    i = loadActions(actions_JOA1);
                    // A failing action aborts load with initialized still false, leaving earlier
                    // actions in the list.
                    if(i != 0)
                        return i;
                    restoreActionData();
                }
                parseSettings(j);
                cachedArray = new JSONArray();
                boolean flag12 = j.has(AdConfigKeys.adsKey);
                if(flag12)
                {
                    JSONObject ads = j.getJSONObject(AdConfigKeys.adsKey);
                    boolean flag13 = ads.has(AdConfigKeys.tagsKey);
                    if(flag13)
                        cachedArray = ads.getJSONArray(AdConfigKeys.tagsKey);
                }
                cachedArray.toString();
                // Set only after every step succeeded; a JSON error returns -44 (0xFFFFFFD4) with
                // initialized false.
                initialized = true;
                i = 0;
            }
            catch(JSONException e)
            {
                Clock.logException(e);
                i = 0xFFFFFFD4;
            }

        }
        return i;
    }
   
    /**
     * Writes tags, per-action data and fatigue groups in the layout restoreActionData reads;
     * returns -32 (0xFFFFFFE0) if storing fails.
     */
    public final int saveState()
    {
        int i = 0;
        JSONObject j1 = new JSONObject();
        try {
           j1.put(AdConfigKeys.tagsKey, groupNames);
        }
        catch(JSONException J){}
        
        JSONArray jJA1 = new JSONArray();
        for(int ii = 0; ii < actions.size(); ii++)
        {
            JSONObject jJA = ((PointcutAction)((Vector)actions).elementAt(ii)).toJson();
            if(jJA != null)
            jJA1.put(jJA);
        }

        try {
            j1.put(AdConfigKeys.dataKey, jJA1);
        } catch (JSONException j1e){}
        
        JSONArray jJA2 = new JSONArray();
        java.util.Map.Entry entry;
        for(Iterator iterator = fatigueGroups.entrySet().iterator(); iterator.hasNext(); jJA2.put(((FatigueGroupConfig)entry.getValue()).toJson()))
        {
            entry = (java.util.Map.Entry)iterator.next();
        }

        try {
            j1.put(AdConfigKeys.fatigueGroupsKey, jJA2);
        } catch (JSONException j1e){}
        
        boolean sw = true;
        try {
        android.support.a.a_2.b(actionDataStoreKey, j1.toString().getBytes());
        } catch(Exception e) {
            sw = false;
        }
        if(sw == false)
            i = 0xFFFFFFE0;
        return i;
    }

    public final int saveIfInitialized()
    {
        int result = 0;
        if(initialized)
        result = saveState();
        return result;
    }

    public final int reloadState()
    {
        int result = 0;
        if(initialized)
        {
            result = joinNames(popupIds);
            result = restoreActionData();
        }
        return result;
    }

    public final void flush()
    {
        if(initialized)
        saveState();
    }
    
    /**
     * State is saved before clearing so a later load can restore it.
     */
    public final void reset()
    {
        if(initialized)
        {
            saveState();
            actions.clear();
            popupIds.clear();
            storedPopupIds.clear();
            fatigueGroups.clear();
            initialized = false;
        }
    }
    
    /**
     * True only when popup_id passes the store check and its asset is available offline.
     */
    public final boolean canShowPopup(JSONObject obj)
    {
        boolean flag1 = false;
        boolean result = obj.has("popup_id");
        if (result) {
            result = android.support.a.a_2.e(obj, "popup_id");
            if (result)
            {
                String popupId = null;
                try {
                    popupId = obj.getString("popup_id");
                } catch(JSONException j){
                    Clock.logException(j);
                }
                flag1 = isOfflineAvailable(popupId);
            }
        }
        return flag1;
    }
    
    public CrmController()
    {
        new Vector();
        new CrmSession();
        new CrmCache();
        enabled = true;
        popupIds = new Vector();
        storedPopupIds = new Vector();
        fatigueGroups = new HashMap();
        groupIds = new Vector();
        settings = new JSONObject();
        hasFlag = false;
        int defaultMode = CrmConstants.DEFAULT_MODE;
        hasPendingSync = false;
        syncInProgress = false;
        hasSpecialTypeA = false;
        hasSpecialTypeB = false;
    }
    
    
}
