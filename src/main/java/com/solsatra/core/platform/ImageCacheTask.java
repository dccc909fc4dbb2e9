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
        PlatformBridge.startPhotoThreads();
        // At most two keys are kept for priority download; further requests are not prioritised.
        if (PlatformBridge.queuedPhotoIds.size() < 2) {
            PlatformBridge.queuedPhotoIds.add(this.cacheKey);
        }
        synchronized (PlatformBridge.lock) {
            // Only entries with a positive reference count are checked.
            if (PlatformBridge.photoOffsets.containsKey(this.cacheKey) && PlatformBridge.photoLengths.get(this.cacheKey).intValue() > 0) {
                // Check that the cached image still decodes; otherwise reset its entry
                boolean failed;
                InputStream openCachedStream = PlatformBridge.readCachedPhoto(this.cacheKey);
                if (openCachedStream == null) {
                    failed = true;
                } else {
                    try {
                        ai image = ai.a(openCachedStream, PlatformBridge.pictureWidth, PlatformBridge.pictureHeight);
                        openCachedStream.close();
                        // The decoded bitmap is only a probe, so it is recycled at once to free
                        // its memory.
                        if (!(image.bitmap == null || image.bitmap.isRecycled())) {
                            try {
                                image.bitmap.recycle();
                                image.bitmap = null;
                            } catch (Exception e) {
                                if (com.solsatra.android.wrapper.GameConfig.debugBuild) {
                                    e.printStackTrace();
                                }
                                image.bitmap = null;
                            }
                        }
                        failed = false;
                    } catch (Exception e) {
                        failed = true;
                    }
                }
                if (failed) {
                    // A zero offset and length marks the entry as failed.
                    PlatformBridge.putPhotoOffset(this.cacheKey, 0, 0);
                }
            }
        }
        try {
            // Any error while resolving or storing the URL is ignored, so the task never throws.
            URL resolveUrl = PlatformBridge.getPictureUrl(this.cacheKey);
            if (resolveUrl != null) {
                PlatformBridge.enqueuePhoto(this.cacheKey, resolveUrl);
            }
        } catch (Exception e2) {
        }
    }
}
