package com.solsatra.core.popup;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.solsatra.android.wrapper.NativeUtils2;
import com.solsatra.core.popup.base.PopupBase;

import java.io.File;

/**
 * Controller for the messaging popups.
 */
public final class PopupManager {

    /**
     * Created lazily by getInstance; there is no locking, so first access is expected from one
     * thread.
     */
    private static PopupManager instance;

    String popupTitle = "";
    String popupUrl = "";
    PopupData popupData = new PopupData(this);
    PopupAssetList assetList = new PopupAssetList();

    static {
        String[] tmp = {"left", "leftOffset", "right", "rightOffset", "top", "topOffset", "bottom", "bottomOffset",
                        "aspectRatio", "keepAspectRatioUsingWidth", "keepAspectRatioUsingHeight"};
    }

    /**
     * Needs NativeUtils2 to hold a context already, or the lookup of the window service fails.
     */
    PopupManager() {
        Display display = ((WindowManager) NativeUtils2.getContext().getSystemService(Context.WINDOW_SERVICE))
                                         .getDefaultDisplay();
        // The width and height are read but not stored.
        display.getWidth();
        display.getHeight();

        new PopupBase();
        new PopupBase();
    }

    /**
     * Gets the only instance of this class.
     *
     * @return the singleton instance.
     */
    public static PopupManager getInstance() {
        // Not synchronized; two threads calling at once could each build an instance.
        if (instance == null) {
            instance = new PopupManager();
        }

        return instance;
    }

    /**
     * Indicates if the asset is available, that is if its index.html exists locally.
     *
     * @param assetName the asset name
     * @return boolean
     */
    public static boolean isAssetAvailable(String assetName) {
        String indexHtml = android.support.a.a_2.b(NativeUtils2.storageDir(), android.support.a.a_2.b("popup_lib_wd", assetName))
                           + "/index.html";
        // The built strings are discarded; only the file check decides the result.
        if (!new File(indexHtml).exists()) {
            new StringBuilder().append("IsAvailable asset ").append(assetName).append(":").append(false)
                               .toString();
            return false;
        } else {
            new StringBuilder().append("IsAvailable asset ").append(assetName).append(":").append(true)
                               .toString();
            return true;
        }
    }

    /**
     * Asks for the download of the given asset. No download is started; false is returned.
     *
     * @param assetName the asset name
     * @return boolean
     */
    public final boolean downloadAsset(String assetName) {
        PopupAssetList assetList = this.assetList;

        boolean res = false;
        new StringBuilder().append("DownloadPopUpsAsset called for asset, download starting ").append(assetName)
                           .append(":").append(res).toString();

        return res;
    }
}
