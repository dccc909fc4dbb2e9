/*
 * Passes its two strings to PlatformBridge.sendGameRequest on the UI thread, but only if
 * PlatformDispatcher.type is 1 when it runs.
 */
package com.solsatra.core.platform;

final class MessageRunnable implements Runnable {

    private String message;
    private String detail;

    MessageRunnable(String dialogCode, String dialogText) {
        this.message = dialogCode;
        this.detail = dialogText;
    }

    @Override
    public final void run() {
        if (PlatformDispatcher.type == 1) {
            PlatformBridge.sendGameRequest(this.message, this.detail);
        }

    }
}
