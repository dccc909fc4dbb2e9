/*
 * Watches one HttpConnection and turns its finished result into a callback on DelayInfo.
 * checkResponse is meant to be polled: once the request is no longer busy, it sorts the response
 * code into failure, success or non-200. A success may record a server-requested delay on
 * delayInfo, and a non-200 code is reported through errorReporter. After handling the result it
 * releases the connection, so later polls do nothing. errorReporter and delayInfo start as null
 * and must be assigned before a non-200 result arrives.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;

public final class ConnectionMonitor {
    HttpConnection request;
    String pendingData;
    String url;
    DeviceInfoCodec errorReporter = null;
    DelayInfo delayInfo = null;
    /**
     * Set once the single result has been handled; together with the nulled request it prevents a
     * second callback.
     */
    boolean done;

    public ConnectionMonitor(String str) {
        this.url = str;
        this.request = new HttpConnection(this);
    }

    private void runOnConnectorReadyListener(String str, boolean z) {
        if (this.delayInfo != null) {
            this.delayInfo.onResult(str, z);
        }
    }

    final int getSequence() {
        return this.delayInfo != null ? this.delayInfo.sequence : -1;
    }

    final void checkResponse() {
        if (this.request != null && !this.done && !this.request.busy) {
            String str;
            // A code of 0 or below means no HTTP status arrived; it becomes a null string and is
            // treated as a connection failure.
            if (this.request.responseCode > 0) {
                str = String.valueOf(this.request.responseCode);
            } else {
                str = null;
            }
            if (str == null) {
                Clock.log("RESPONSE NULL CONNECTION FAILED >>>>>>>>>>> Response code: " + this.request.responseCode);
                runOnConnectorReadyListener(str, false);
            } else if (str.indexOf("200") != -1) {
                Clock.log("RESPONSE OK CONNECTION SUCCESS >>>>>>>>>>> " + str);
                int serverDelay = this.request.serverDelay;
                // A server delay overrides delayInfo only when it is positive, and the start time
                // is stamped at that moment.
                if (this.delayInfo != null && serverDelay > 0) {
                    // The server asked to delay further sending
                    DelayInfo delayInfo = this.delayInfo;
                    delayInfo.delaySeconds = serverDelay;
                    delayInfo.delayStartTime = DelayInfo.currentTime();
                    Clock.log("[Network]: (!) ETS has delayed sending for " + delayInfo.delaySeconds + " second(s).");
                }
                runOnConnectorReadyListener(str, true);
            } else {
                Clock.log("RESPONSE FAILED >>>>>>>>>>> " + str + " Response code: " + this.request.responseCode);
                // Error id 1405 is reported with delayInfo's errorSequence, which needs both
                // errorReporter and delayInfo set.
                this.errorReporter.report(1405, "[Connection]: (!) Received non-200 HTTP status code! Code was: " + this.request.responseCode, this.delayInfo.errorSequence);
                runOnConnectorReadyListener(str, false);
            }
            this.done = true;
            if (this.pendingData != null) {
                this.pendingData = null;
            }
            // The connection is reset and then dropped, so this monitor never reuses it.
            this.request.reset();
            this.request = null;
        }
    }

    /** How many times the request has been retried; 0 on a first attempt or without DelayInfo. */
    final int getRetryCount() {
        return this.delayInfo != null ? this.delayInfo.retryCount : 0;
    }

    /**
     * Uses delayInfo.errorSequence, so delayInfo must be set before this is called.
     */
    final void reportError(int i, String str) {
        this.errorReporter.report(i, str, this.delayInfo.errorSequence);
    }
}
