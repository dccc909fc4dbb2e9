/*
 * Turns update notices into GameState settings for the update popup. Only the first notice takes
 * effect, since both methods check and then set updateHandled.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.base.GameBase;

public class VersionHandler implements com.solsatra.gllib.federation.listeners.IVersionListener {
    VersionHandler() {
    }

    public void onMandatoryUpdate(boolean wifi) {
        if (!GameState.updateHandled) {
            if (wifi) {
                GameState.platformType = 5;
            } else {
                GameState.platformType = 4;
            }
            GameState.initUpdatePopup();
            GameState.wifiReady = true;
            GameState.updateHandled = true;
        }
    }

    public void onOptionalUpdate(boolean wifi) {
        if (!GameState.updateHandled) {
            if (wifi) {
                GameState.platformType = 2;
            } else {
                GameState.platformType = 1;
            }
            GameState.initUpdatePopup();
            GameState.wifiReady = true;
            GameState.updateHandled = true;
            // When GameBase status is 0, the popup stays initialized but wifiReady goes back to
            // false and platformType to 0, while updateHandled stays true.
            if (GameBase.getStatus() == 0) {
                GameState.wifiReady = false;
                GameState.platformType = 0;
            }
        }
    }
}
