/*
 * Reacts to ban listener events by updating GameState flags and forwarding fixed string ids
 * through SdkBridge.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.core.bridge.SdkBridge;

import org.json.JSONObject;

public class BanningHandler implements com.solsatra.gllib.federation.listeners.IBanningListener {
    BanningHandler() {
    }

    public void onBanned(JSONObject jsonObj) {
        // A null payload is ignored entirely. This is what UpdateBanHelper passes when a ban is
        // cleared or a message could not be read.
        if (jsonObj != null) {
            GameState.setBanMessage(jsonObj.toString());
            GameState.isBanned = true;
            GameState.showBanMessage = true;
            GameState.updateBanState();
            SdkBridge bridge = GameState.sdkBridge;
            SdkBridge.setUserCode("N/A");
            bridge = GameState.sdkBridge;
            SdkBridge.dispatchStrings(51916, new String[]{"123831"});
        }
    }

    /**
     * Clears the ban flag but leaves showBanMessage and the stored message as they were.
     */
    public void onBanLifted() {
        GameState.isBanned = false;
        GameState.updateBanState();
        SdkBridge bridge = GameState.sdkBridge;
        SdkBridge.dispatchStrings(51916, new String[]{"123832"});
        bridge = GameState.sdkBridge;
        SdkBridge.dispatchStrings(106282, new String[]{"121025"});
    }
}
