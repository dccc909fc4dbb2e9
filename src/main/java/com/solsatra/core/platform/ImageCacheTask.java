package com.solsatra.core.platform;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.InputStream;
import java.net.URL;

import javax.microedition.lcdui.ai;

/**
 * Checks a cached image for one key and queues it for another download if it no longer decodes.
 */
final class ImageCacheTask implements Runnable {
    private String cacheKey;

    ImageCacheTask(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final void run() {
        PlatformBridge.prepareCache();
        // At most two keys are kept for priority download; further requests are not prioritised.
        if (PlatformBridge.pendingKeys.size() < 2) {
            PlatformBridge.pendingKeys.add(this.cacheKey);
        }
        synchronized (PlatformBridge.lock) {
            // Only entries with a positive reference count are checked.
            if (PlatformBridge.cacheEntries.containsKey(this.cacheKey) && PlatformBridge.cacheRefCounts.get(this.cacheKey).intValue() > 0) {
                // Check that the cached image still decodes; otherwise reset its entry
                boolean failed;
                InputStream openCachedStream = PlatformBridge.openCachedStream(this.cacheKey);
                if (openCachedStream == null) {
                    failed = true;
                } else {
                    try {
                        ai image = ai.a(openCachedStream, PlatformBridge.profileImageWidth, PlatformBridge.profileImageHeight);
                        openCachedStream.close();
                        // The decoded bitmap is only a probe, so it is recycled at once to free
                        // its memory.
                        if (!(image.bYS == null || image.bYS.isRecycled())) {
                            try {
                                image.bYS.recycle();
                                image.bYS = null;
                            } catch (Exception e) {
                                if (NativeUtils2.debugEnabled) {
                                    e.printStackTrace();
                                }
                                image.bYS = null;
                            }
                        }
                        failed = false;
                    } catch (Exception e) {
                        failed = true;
                    }
                }
                if (failed) {
                    // A zero offset and length marks the entry as failed.
                    PlatformBridge.reportProgress(this.cacheKey, 0, 0);
                }
            }
        }
        try {
            // Any error while resolving or storing the URL is ignored, so the task never throws.
            URL resolveUrl = PlatformBridge.resolveUrl(this.cacheKey);
            if (resolveUrl != null) {
                PlatformBridge.storeImageUrl(this.cacheKey, resolveUrl);
            }
        } catch (Exception e2) {
        }
    }
}
