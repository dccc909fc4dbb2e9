package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONObject;

/**
 * Handles all server/asset response callbacks.
 * Stores the response status, server time and body, and routes
 * responses to the appropriate game state handlers.
 */
public final class ResponseHandler implements ResponseCallback {

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        GameState.lastRequestName = networkResponse.getRequestType();
        GameState.lastResponseType = networkResponse.getRequestSpec().getTag();
        GameState.lastResponseBody = networkResponse.getRequestSpec().getText();
        GameState.lastStatusCode = networkResponse.getRequestSpec().getResponseCode();
        GameState.lastError = networkResponse.getRequestSpec().getException();
        GameState.lastServerTime = networkResponse.getRequestSpec().getDate();

        // Sync the clock with the server time of a successful response
        if (GameState.isSuccess(GameState.lastStatusCode) && GameState.lastError == null && GameState.lastServerTime != 0) {
            GameState.lastSyncTime = Clock2.nowMillis();
            Clock.updateServerDate(GameState.lastServerTime);
        }

        if (GameState.lastStatusCode == 200) {
            Exception exception = GameState.lastError;
        }

        // Handle specific request types
        if (GameState.lastRequestName != null) {
            // IRIS asset banned check
            if (GameState.lastRequestName.equals(RequestKey.irisGetAsset)) {
                // Only a response typed "ban" on the asset request triggers the ban handler; other
                // types are ignored.
                if (GameState.lastResponseType.equals("ban")) {
                    GameState.handleBan(GameState.lastResponseBody);
                }
            }

            // EVE init response
            if (GameState.lastRequestName.equals(RequestKey.eveInit)) {
                // Auth status follows success of every init response, not only status 200.
                GameState.setStatus("auth", GameState.isSuccess(GameState.lastStatusCode));
            }

            // Janus authorize and EVE init success (status 200)
            if (GameState.lastStatusCode == 200) {
                if (GameState.lastRequestName.equals(RequestKey.janusAuthorize)) {
                    GameState.refreshOnlineState();
                    GameState.authPending = false;
                }

                if (GameState.lastRequestName.equals(RequestKey.eveInit)) {
                    GameState.refreshOnlineState();
                    // The event check runs only until it is marked done; a decoded status of
                    // "none" clears the event state.
                    if (!GameState.eventCheckDone) {
                        try {
                            JSONObject decodedResponse = new JSONObject(GameState.decodeResponse(GameState.lastResponseBody));
                            if (decodedResponse.optString("status").equals("none")) {
                                GameState.eventState = 0;
                                GameState.eventActive = false;
                                GameState.resetEvent();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
