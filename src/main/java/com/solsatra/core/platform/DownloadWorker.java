package com.solsatra.core.platform;

import android.os.Looper;
import android.os.Process;

import com.solsatra.android.wrapper.NativeUtils2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background loop that takes queued image downloads one at a time and appends their bytes to the
 * shared cache stream.
 */
final class DownloadWorker implements Runnable {

    DownloadWorker() {
    }

    public final void run() {
        Looper.prepare();
        // Priority 10 is Android's background level, keeping downloads from competing with the
        // game thread.
        Process.setThreadPriority(10);
        byte[] buffer = new byte[16384];
        boolean flushAfterDownload = false;
        // Set when a failed download is retried at once without dequeuing a new one
        boolean retrySame = false;
        String key = null;
        URL downloadUrl = null;
        do {
            try {
                // The 200 ms pause also comes before a retry of the same download.
                Thread.sleep(200);
            } catch (Exception e) {
            }
            if (!retrySame) {
                synchronized (PlatformBridge.lock) {
                    try {
                        int index = 0;
                        // When the pending key is not in the queue, index stays 0 and the head of
                        // the queue is taken instead.
                        if (PlatformBridge.queuedPhotoIds.size() > 0) {
                            // A pending key is taken ahead of the queue order
                            for (int i = 0; i < PlatformBridge.cachedPhotoIds.size(); i++) {
                                if (PlatformBridge.cachedPhotoIds.get(i).compareTo(PlatformBridge.queuedPhotoIds.get(0)) == 0) {
                                    index = i;
                                    break;
                                }
                            }
                            PlatformBridge.queuedPhotoIds.remove(0);
                            flushAfterDownload = true;
                        } else {
                            flushAfterDownload = false;
                        }
                        if (PlatformBridge.cachedPhotoIds.size() > 0) {
                            key = PlatformBridge.cachedPhotoIds.get(index);
                            PlatformBridge.cachedPhotoIds.remove(index);
                            downloadUrl = PlatformBridge.cachedPhotoUrls.get(index);
                            try {
                                PlatformBridge.cachedPhotoUrls.remove(index);
                                // A URL already being downloaded is dropped from the queue rather
                                // than fetched twice.
                                if (!PlatformBridge.missingPhotoUrls.contains(downloadUrl)) {
                                    PlatformBridge.missingPhotoUrls.add(downloadUrl);
                                    PlatformBridge.missingPhotoIds.add(key);
                                } else {
                                    key = null;
                                }
                            } catch (Exception e) {
                                key = null;
                            }
                        } else {
                            key = null;
                            downloadUrl = null;
                        }
                    } catch (Exception e2) {
                        downloadUrl = null;
                        key = null;
                    }
                }
            }
            if (key != null) {
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) downloadUrl.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    InputStream inputStream2 = httpURLConnection.getInputStream();
                    // Holding the lock keeps the cache stream append and the offset update
                    // together, so each key's start and length describe one contiguous range.
                    synchronized (PlatformBridge.lock) {
                        int start = PlatformBridge.photoCacheSize;
                        while (true) {
                            int read = inputStream2.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            PlatformBridge.photoCacheSize += read;
                            PlatformBridge.photoCacheOutput.write(buffer, 0, read);
                        }
                        PlatformBridge.putPhotoOffset(key, start, PlatformBridge.photoCacheSize - start);
                    }
                    inputStream2.close();
                    PlatformBridge.requestQueue.remove(key);
                    PlatformBridge.retryCount++;
                    if (flushAfterDownload) {
                        try {
                            PlatformBridge.photoCacheOutput.flush();
                        } catch (Exception e5) {
                        }
                    }
                    retrySame = false;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    CounterMap failureCounts = PlatformBridge.requestQueue;
                    boolean retryNow;
                    // A key with only a delay count is retried once that count reaches zero;
                    // otherwise it is requeued at the back.
                    if (!failureCounts.scores.containsKey(key) && failureCounts.pendingRemoval.containsKey(key)) {
                        int left = failureCounts.pendingRemoval.get(key).intValue() - 1;
                        if (left == 0) {
                            failureCounts.pendingRemoval.remove(key);
                            retryNow = true;
                        } else {
                            failureCounts.pendingRemoval.put(key, left);
                            retryNow = false;
                        }
                    } else {
                        if (!failureCounts.scores.containsKey(key)) {
                            // A first failure allows 10 immediate retries; when they run out, the
                            // tracking for the key is cleared and it is sent to the back of the
                            // queue.
                            failureCounts.scores.put(key, 10);
                        }
                        int left = failureCounts.scores.get(key).intValue() - 1;
                        if (left == 0) {
                            failureCounts.remove(key);
                            retryNow = false;
                        } else {
                            failureCounts.scores.put(key, left);
                            retryNow = true;
                        }
                    }
                    if (retryNow) {
                        retrySame = true;
                    } else {
                        synchronized (PlatformBridge.lock) {
                            PlatformBridge.cachedPhotoIds.add(key);
                            PlatformBridge.cachedPhotoUrls.add(downloadUrl);
                        }
                        retrySame = false;
                    }
                    // Reports a failed attempt with zero offset and length, even when a retry
                    // follows.
                    PlatformBridge.putPhotoOffset(key, 0, 0);
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                PlatformBridge.missingPhotoUrls.remove(downloadUrl);
                PlatformBridge.missingPhotoIds.remove(key);
                int completed = PlatformBridge.retryCount;
                NativeUtils2.onConnectionReset();
            }
        } while (!(downloadUrl == null || PlatformBridge.refreshPending));
        synchronized (PlatformBridge.lock) {
            PlatformBridge.activePhotoThreads--;
        }
        try {
            PlatformBridge.photoCacheOutput.flush();
        } catch (Exception e6) {
        }
    }

}
