/*
 * Polls a config server for the per-datacenter ETS URL in two steps. getEtsUrl sets state 1 and
 * starts a request when nothing is cached, and it returns "0" until a URL exists. parseConfig must
 * then be called repeatedly until the HttpConnection is no longer busy. A finished response either
 * stores a 302 body as the redirect target for the next getEtsUrl call, or is parsed as JSON for
 * "etsv2" and "gdid". The redirect target and the 403-based access flag are static, so all
 * instances share them.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetcher {
    private String etsUrl;
    String gdId;
    private HttpConnection response = null;
    private int state = 0;
    private String configName;
    String dataCenter;
    private static boolean accessAllowed = true;
    private static boolean redirected = false;
    private static String redirectUrl;

    public ConfigFetcher(String str, String str2) {
        this.configName = str;
        this.dataCenter = str2;
    }

    public static boolean isAccessAllowed() {
        return accessAllowed;
    }

    /**
     * One HttpConnection is created lazily and reused for every request this fetcher makes.
     */
    private void request(String str, String str2) {
        if (this.response == null) {
            this.response = new HttpConnection();
        }
        this.response.connect(str, str2);
    }

    // Handles the pending config request; returns true once the ETS url is known.
    public final boolean parseConfig() {
        // Only state 1 does any work; in state 0 the method just reports whether etsUrl is already
        // cached.
        switch (this.state) {
            case 1:
                if (!this.response.busy) {
                    if (this.response.responseBody != null) {
                        if (this.response.responseCode == 302) {
                            // The response body itself is taken as the new URL. State returns to
                            // 0, so a caller must call getEtsUrl again to follow the redirect.
                            redirectUrl = this.response.responseBody;
                            redirected = true;
                            Clock.log("REDIRECT TO URL: " + redirectUrl);
                            this.state = 0;
                        } else {
                            try {
                                String str2 = this.response.responseBody;
                                JSONObject jSONObject = new JSONObject(str2);
                                // getString throws when a key is missing; state then stays 1, and
                                // the same finished response is parsed again on the next call.
                                this.etsUrl = jSONObject.getString("etsv2");
                                this.gdId = jSONObject.getString("gdid");
                                if (!(this.etsUrl == null && this.gdId == null)) {
                                    this.state = 0;
                                }
                            } catch (JSONException e) {
                                Clock.log(e.toString());
                            }
                        }
                    } else if (this.response.responseBody == null) {
                        Clock.log("RESPONSE NULL (https://config-server.example/config/" + this.configName + ") - " + this.response.responseCode);
                    }
                    // This runs for every finished response in state 1, including null bodies, so
                    // any code other than 403 re-allows access.
                    accessAllowed = this.response.responseCode != 403;
                    break;
                }
                break;
        }
        return this.etsUrl == null ? false : true;
    }

    public final String getEtsUrl() {
        String str;
        // A null or empty dataCenter never starts a request; "0" always means that no URL is
        // available yet.
        if (this.dataCenter == null || this.dataCenter.isEmpty()) {
            Clock.log("Invalid dataCenter.");
            str = "0";
        } else if (this.etsUrl != null) {
            str = this.etsUrl;
        } else {
            this.state = 1;
            // The default path is built from configName and dataCenter; it is used whenever no
            // non-empty redirect has been recorded.
            if (!redirected || redirectUrl == null || redirectUrl.isEmpty()) {
                request("https://config-server.example/config/", this.configName + "/datacenters/" + this.dataCenter + "/urls");
            } else {
                request(redirectUrl, "");
            }
            str = "0";
        }
        return str;
    }
}
