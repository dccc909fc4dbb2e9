/*
 * Interprets responses to the eveInit config check and to the janusAuthorize call. It stores
 * update and ban flags in preferences keyed by app version, queues follow-up downloads and
 * notifies the registered listeners. For eveInit, a 403 means a mandatory update, and a 200 clears
 * this version's flags and then reads the status field. For janusAuthorize, a 403 downloads a ban
 * message, and a 200 lifts an earlier full removal.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.content.SharedPreferences;

import com.solsatra.base.GameBase;
import com.solsatra.gllib.federation.listeners.IBanningListener;
import com.solsatra.gllib.federation.listeners.IVersionListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateBanHelper {
    /**
     * These lists are created on the first add, so the notify methods null-check them.
     */
    private static ArrayList<IBanningListener> banningListeners;
    private static ArrayList<IVersionListener> versionListeners;
    /**
     * Read once when the class loads; when it is true, the GameBase status and download calls also
     * run.
     */
    private static boolean isShopStore = "shop".equals(Clock.getProperty("GAME-SHOP"));

    /**
     * There is no duplicate check, so a listener added twice is called twice.
     */
    public static void addBanningListener(BanningHandler listener) {
        if (banningListeners == null) {
            banningListeners = new ArrayList();
        }
        ((ArrayList) banningListeners).add(listener);
    }

    public static void addVersionListener(VersionHandler listener) {
        if (versionListeners == null) {
            versionListeners = new ArrayList();
        }
        ((ArrayList) versionListeners).add(listener);
    }

    public static void notifyBanning(boolean active, JSONObject obj) {
        if (banningListeners != null) {
            // The cast holds because addBanningListener accepts only BanningHandler; obj may be
            // null.
            for (int i = 0; i < banningListeners.size(); i++) {
                ((BanningHandler) banningListeners.get(i)).onBanned(obj);
            }
        }
    }

    /**
     * Returns true only for a janusAuthorize 403, after the ban-message download is queued; every
     * other path returns false.
     */
    public static boolean handleResponse(NetworkResponse networkResponse, RequestKey requestKey, int responseCode, RequestManager requestManager) {
        if (requestKey == RequestKey.eveInit) {
            boolean wifi = false;
            String str = requestManager.config.version;
            // A 403 body whose code is upgrade_required_with_wifi selects the wifi flag. A missing
            // body or bad JSON falls back to the plain flag; for example, version 1.2 sets
            // mandatory_update_1.2.
            if (responseCode == 403) {
                String reason = networkResponse.requestSpec.errorBody;
                if (reason != null) {
                    try {
                        wifi = "upgrade_required_with_wifi".equals(new JSONObject(reason).optString("code"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (wifi) {
                    markMandatoryWifiUpdate(str);
                } else {
                    try {
                        Clock.getPreferences().edit().putBoolean("mandatory_update_" + str, true).commit();
                    } catch (Exception e2) {
                        Clock.logException(e2);
                    }
                }
                notifyUpdateRequired(wifi);
                // All pending requests are cancelled and dispatch is disabled, so nothing else
                // runs after a mandatory update.
                requestManager.cancelAll();
                requestManager.setDispatchEnabled(false);
                if (isShopStore) {
                    GameBase.setStatus(3);
                }
            } else if (responseCode == 200) {
                // Clears every update flag for this version in one commit before the status is
                // read again. A flag from an earlier check therefore cannot outlive a changed
                // server status.
                SharedPreferences.Editor edit = Clock.getPreferences().edit();
                edit.remove("mandatory_update_" + str);
                edit.remove("mandatory_update_wifi_" + str);
                edit.remove("optional_update_" + str);
                edit.remove("optional_update_wifi_" + str);
                edit.commit();
                // Each check parses the body again and compares the same status against different
                // values, so at most one of the three queues the NVS.JSON download.
                handleUpgradeRequired(requestManager, networkResponse);
                handleOptionalWifiUpdate(requestManager, networkResponse);
                String result = networkResponse.getUrl();
                try {
                    if ("optional".equals(new JSONObject(result).optString("status"))) {
                        markOptionalUpdate(requestManager.config.version);
                        if (isShopStore) {
                            GameBase.setStatus(1);
                        }
                        requestManager.getAnalyticsApi().send(new ConfigFile("NVS.JSON"), "onlineworker", new OptionalUpdateDismissed());
                    }
                } catch (Exception e22) {
                    Clock.logException(e22);
                }
            }
            // In shop builds this runs for every eveInit response, including 403 and codes other
            // than 200.
            if (isShopStore) {
                GameBase.startDownload(Clock.getProperty("URL-UPDATE"));
            }
            return false;
        } else if (requestKey != RequestKey.janusAuthorize) {
            return false;
        } else {
            if (responseCode == 403) {
                requestManager.cancelAll();
                // errorBody must hold a reason field that is itself a JSON string. Values read
                // before a failure are kept: if only text_id is missing, the read asset_name stays
                // and textId stays text_1.
                String result2 = networkResponse.requestSpec.errorBody;
                String assetName = "default_ban_messages";
                String textId = "text_1";
                try {
                    JSONObject jSONObject = new JSONObject(result2);
                    JSONObject banReason = new JSONObject(jSONObject.getString("reason"));
                    assetName = banReason.getString("asset_name");
                    textId = banReason.getString("text_id");
                } catch (JSONException e) {
                    Clock.logException(e);
                }
                // Type 0 makes BanResponseHandler set full_permission_removal once the message
                // arrives.
                requestManager.getAnalyticsApi().send(new ConfigFile(assetName), "internal_download_ban_message", new BanResponseHandler(requestManager, 0, textId));
                return true;
            } else if (responseCode != 200) {
                return false;
            } else {
                // The flag has to be read before it is removed below; only an earlier full removal
                // triggers the lift.
                if (Clock.getPreferences().getBoolean("full_permission_removal", false)) {
                    notifyBanLifted();
                }
                // Passes a null message, which BanningHandler.onBanned ignores.
                notifyBanning(false, null);
                Clock.getPreferences().edit().remove("full_permission_removal").commit();
                return false;
            }
        }
    }

    /**
     * Parses the response text again. On optional_with_wifi it sets the wifi optional flag, sets
     * shop status 1 and queues NVS.JSON with OptionalWifiUpdate. Bad JSON is logged and gives
     * false.
     */
    private static boolean handleOptionalWifiUpdate(RequestManager requestManager, NetworkResponse networkResponse) {
        String result = networkResponse.getUrl();
        try {
            if ("optional_with_wifi".equals(new JSONObject(result).optString("status"))) {
                String version = requestManager.config.version;
                try {
                    Clock.getPreferences().edit().putBoolean("optional_update_wifi_" + version, true).commit();
                } catch (Exception e) {
                    Clock.logException(e);
                }
                if (isShopStore) {
                    GameBase.setStatus(1);
                }
                requestManager.getAnalyticsApi().send(new ConfigFile("NVS.JSON"), "onlineworker", new OptionalWifiUpdate());
                return true;
            }
        } catch (Exception e) {
            Clock.logException(e);
        }
        return false;
    }

    /**
     * The cast holds because addVersionListener accepts only VersionHandler.
     */
    public static void notifyUpdateRequired(boolean wifi) {
        if (versionListeners != null) {
            for (int i = 0; i < versionListeners.size(); i++) {
                ((VersionHandler) versionListeners.get(i)).onMandatoryUpdate(wifi);
            }
        }
    }

    public static void notifyUpdateOptional(boolean wifi) {
        if (versionListeners != null) {
            for (int i = 0; i < versionListeners.size(); i++) {
                ((VersionHandler) versionListeners.get(i)).onOptionalUpdate(wifi);
            }
        }
    }

    /**
     * All three required statuses set a mandatory flag: the wifi one under mandatory_update_wifi_,
     * the others under mandatory_update_. NVS.JSON is then queued with MandatoryUpdateCallback.
     */
    private static boolean handleUpgradeRequired(RequestManager requestManager, NetworkResponse networkResponse) {
        String result = networkResponse.getUrl();
        try {
            String status = new JSONObject(result).optString("status");
            if ("upgrade_required_with_wifi".equals(status) || "upgrade_required".equals(status) || "required".equals(status)) {
                if ("upgrade_required_with_wifi".equals(status)) {
                    markMandatoryWifiUpdate(requestManager.config.version);
                } else {
                    Clock.getPreferences().edit().putBoolean("mandatory_update_" + requestManager.config.version, true).commit();
                }
                if (isShopStore) {
                    GameBase.setStatus(2);
                }
                requestManager.getAnalyticsApi().send(new ConfigFile("NVS.JSON"), "onlineworker", new MandatoryUpdateCallback());
                return true;
            }
        } catch (Exception e) {
            Clock.logException(e);
        }
        return false;
    }

    /**
     * The key is the prefix plus the version string; failures are logged, not thrown.
     */
    private static void markMandatoryWifiUpdate(String currentAppVersion) {
        try {
            Clock.getPreferences().edit().putBoolean("mandatory_update_wifi_" + currentAppVersion, true).commit();
        } catch (Exception e) {
            Clock.logException(e);
        }
    }

    private static void markOptionalUpdate(String currentAppVersion) {
        try {
            Clock.getPreferences().edit().putBoolean("optional_update_" + currentAppVersion, true).commit();
        } catch (Exception e) {
            Clock.logException(e);
        }
    }

    /**
     * Clears user_banned before telling listeners that the ban is lifted.
     */
    private static void notifyBanLifted() {
        Clock.getPreferences().edit().remove("user_banned").commit();
        if (banningListeners != null) {
            for (int i = 0; i < banningListeners.size(); i++) {
                ((BanningHandler) banningListeners.get(i)).onBanLifted();
            }
        }
    }
}
