/*
 * Holds the network layer's settings as mutable static fields with their defaults.
 */
package com.solsatra.android.GAND.GloftR20F;

public class NetworkConfig {

    public static int maxQueueSize = 99;
    // ---------- Network config ----------------

    public static int connectTimeoutMs = 5000;
    public static int maxPendingRequests = 20;
    public static int maxRetries = 3;
    public static int resendIntervalMs = 30000;
    public static int retryDelayMs = 3000;
    public static boolean DEBUG = false;
    public static boolean enabled = true;
    /**
     * HttpConnection copies this once into sessionTimeout at class load; later changes are not
     * seen there.
     */
    public static int sessionTimeoutMs = 5000;
    public static boolean compressed = false;

    public static int flushIntervalSec = 60;
}
