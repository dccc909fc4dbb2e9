package com.solsatra.core.platform;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendsCallback implements GraphRequest.Callback {
    FriendsCallback() {
    }

    /**
     * Replaces the friends list with all entries in the response's data array.
     */
    public final void onCompleted(GraphResponse graphResponse) {
        JSONObject jSONObject = graphResponse.getJSONObject();
        if (jSONObject != null && jSONObject.has("data")) {
            try {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                List arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(PlatformBridge.parseUser(jSONArray.getJSONObject(i)));
                }
                // When a parse fails the whole list is left unchanged and neither flag is set.
                PlatformBridge.friends.copyFrom(arrayList, false);
                PlatformBridge.sessionReady = true;
                PlatformBridge.canShareLinks = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
