package com.solsatra.android.GAND.GloftR20F.S1280x720;

import com.solsatra.base.GameBase;

public class VersionHandler {
    VersionHandler() {
    }

    public void onMandatoryUpdate(boolean wifi) {
        if (!Controls.updateHandled) {
            if (wifi) {
                Controls.updatePopupType = 5;
            } else {
                Controls.updatePopupType = 4;
            }
            Controls.initUpdatePopup();
            Controls.updatePopupVisible = true;
            Controls.updateHandled = true;
        }
    }

    public void onOptionalUpdate(boolean wifi) {
        if (!Controls.updateHandled) {
            if (wifi) {
                Controls.updatePopupType = 2;
            } else {
                Controls.updatePopupType = 1;
            }
            Controls.initUpdatePopup();
            Controls.updatePopupVisible = true;
            Controls.updateHandled = true;
            if (GameBase.getStatus() == 0) {
                Controls.updatePopupVisible = false;
                Controls.updatePopupType = 0;
            }
        }
    }
}
