/*
 * Keeps a pending action code and flag in static fields and copies them into IGPFreemiumActivity's
 * static actionCode and actionFlag before calling its applyAction. Both public methods end by
 * applying, so the activity acts on the pair stored most recently.
 */
package com.solsatra.core.freemium;

import com.solsatra.android.GAND.GloftR20F.IGPFreemiumActivity;

/**
 * Controller for the freemium popup.
 */
public final class FreemiumPopupController {

    private static int pendingCode = 0;
    private static boolean pendingFlag = false;

    private static void applyPending() {
        IGPFreemiumActivity.actionCode = pendingCode;
        IGPFreemiumActivity.actionFlag = pendingFlag;
        IGPFreemiumActivity.applyAction();
    }

    public static void dismissAndApply() {
        // With no dialog instance set, the dismiss is skipped but the pending values are still
        // applied.
        if (IGPFreemiumActivity.dialogInstance != null) {
            IGPFreemiumActivity.dialogInstance.dismiss();
        }

        applyPending();
    }

    public static boolean isRunning() {
        return IGPFreemiumActivity.running;
    }

    /**
     * Stores the code, clears the flag and applies both.
     */
    public static void setPendingCode(int code, boolean optional) {
        pendingCode = code;
        pendingFlag = false;

        applyPending();
    }
}
