package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.core.bridge.SdkBridge;

import org.json.JSONObject;

public class BanningHandler {
    BanningHandler() {
    }

    public void onBanned(JSONObject jsonObj) {
        if (jsonObj != null) {
            Controls.setBanMessage(jsonObj.toString());
            Controls.isBanned = true;
            Controls.showBanMessage = true;
            Controls.updateBanState();
            SdkBridge bridge = Controls.bridge;
            SdkBridge.setUserCode("N/A");
            bridge = Controls.bridge;
            SdkBridge.dispatchStrings(51916, new String[]{"123831"});
        }
    }

    public void onBanLifted() {
        Controls.isBanned = false;
        Controls.updateBanState();
        SdkBridge bridge = Controls.bridge;
        SdkBridge.dispatchStrings(51916, new String[]{"123832"});
        bridge = Controls.bridge;
        SdkBridge.dispatchStrings(106282, new String[]{"121025"});
    }
}
