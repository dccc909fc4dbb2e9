/*
 * Holds one player's profile fields, with every text field starting as an empty string, plus a
 * picture that is loaded lazily. getImage returns null unless the dispatcher type is 1. Otherwise
 * it decodes the cached photo for the id once, scaled to PlatformBridge's picture width and
 * height, and keeps it in image. When no cached stream exists, it queues a download instead.
 */
package com.solsatra.core.platform;

import java.io.InputStream;
import java.net.URL;

import javax.microedition.lcdui.ai;

public class PlayerEntry {
    public String name = "";
    public String description = "";
    public String subtitle = "";
    public String iconUrl = "";
    public String id = "";
    public String country = "";
    private ai image = null;
    public boolean enabled = false;
    public int score = 0;
    public android.support.a.a_2[] badges = null;
    URL url = null;

    public final String getCountry() {
        return country;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public ai getImage() {
        ai ret = null;
        int toplevel = PlatformDispatcher.getType();
        try {
            if (toplevel == 1) {
                // A null or empty id skips loading, and the call returns whatever image already
                // holds.
                if (image == null && id != null && id.length() > 0) {
                    InputStream result = PlatformBridge.readCachedPhoto(id);
                    if (result != null) {
                        image = ai.a(result, PlatformBridge.pictureWidth, PlatformBridge.pictureHeight);
                        result.close();
                    } else {
                        PlatformBridge.queuePhotoDownload(id);
                    }
                }

                ret = image;
            }
        } catch (Exception exception) {
            PlatformBridge.queuePhotoDownload(id);
        }

        return ret;
    }
}
