/*
 * Finishes a ban-message download. On a non-persistent response it stops all requests and records
 * the kind of ban in preferences. It then pulls one message object out of the downloaded JSON and
 * stores it, and it always notifies ban listeners.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import org.json.JSONException;
import org.json.JSONObject;

final class BanResponseHandler implements ResponseCallback {
    private int banType;
    private String messageKey;
    private RequestManager request;

    BanResponseHandler(RequestManager request, int type, String msg) {
        this.request = request;
        this.banType = type;
        this.messageKey = msg;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        JSONObject eventData = null;
        // A persistent response skips every step below, so the listeners get a null message.
        if (!response.isPersistent()) {
            String result = response.getUrl();
            // Pending work and further dispatch are stopped before the ban is recorded.
            this.request.cancelAll();
            this.request.setDispatchEnabled(false);
            // banType 0 marks full_permission_removal; any other value marks user_banned.
            if (this.banType == 0) {
                try {
                    Clock.getPreferences().edit().putBoolean("full_permission_removal", true).commit();
                } catch (Exception e) {
                    Clock.logException(e);
                }
            } else {
                try {
                    Clock.getPreferences().edit().putBoolean("user_banned", true).commit();
                } catch (Exception e2) {
                    Clock.logException(e2);
                }
            }
            try {
                JSONObject banMessages = new JSONObject(result);
                // This throws if messageKey is absent, which leaves eventData null and skips the
                // store below.
                eventData = banMessages.getJSONObject(this.messageKey);
                try {
                    Clock.getPreferences().edit().putString("full_permission_removal_message", eventData.toString()).commit();
                } catch (Exception e22) {
                    Clock.logException(e22);
                }
            } catch (JSONException e3) {
                Clock.logException(e3);
            }
        }
        UpdateBanHelper.notifyBanning(true, eventData);
    }
}
