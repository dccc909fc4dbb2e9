package com.solsatra.core.platform;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class FriendCountCallback implements GraphRequest.Callback {

    FriendCountCallback() {
    }

    /**
     * The count is reset only when the response has data, but canRequestGames is set every time,
     * even on an error response.
     */
    public final void onCompleted(GraphResponse graphResponse) {
        JSONObject jSONObject = graphResponse.getJSONObject();
        if (jSONObject != null && jSONObject.has("data")) {
            JSONArray jsonArray = PlatformBridge.optJsonArray(jSONObject, "data");
            PlatformBridge.pendingRequestCount = 0;
            if (jsonArray != null) {
                PlatformBridge.pendingRequestCount = jsonArray.length();
            }
        }
        PlatformBridge.canRequestGames = true;
    }

}
