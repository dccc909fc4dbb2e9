/*
 * Carries nine strings to the UI thread. When PlatformDispatcher.type is 1 at run time, it passes
 * them to PlatformBridge.shareLink in the order the constructor received them.
 */
package com.solsatra.core.platform;

final class MessageDialogRunnable implements Runnable {

    private String message;
    private String caption;
    private String detail;
    private String leftLabel;
    private String rightLabel;
    private String topLabel;
    private String bottomLabel;
    private String extraA;
    private String extraB;

    MessageDialogRunnable(String dialogCode, String dialogText, String button1Text, String button2Text,
                          String button3Text, String topLabel, String bottomLabel, String mobile, String pc) {
        // Fields are assigned by position: the first argument becomes message, the second caption,
        // and so on to extraB, so the field names do not match the parameter names.
        this.message = dialogCode;
        this.caption = dialogText;
        this.detail = button1Text;
        this.leftLabel = button2Text;
        this.rightLabel = button3Text;
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        this.extraA = mobile;
        this.extraB = pc;
    }

    @Override
    public final void run() {
        // The type is read when run executes, not when the runnable is built, so a setType call in
        // between changes whether shareLink is called.
        if (PlatformDispatcher.type == 1) {
            PlatformBridge.shareLink(this.message, this.caption, this.detail, this.leftLabel, this.rightLabel,
                                      this.topLabel, this.bottomLabel, this.extraA, this.extraB);
        }

    }
}
