/*
 * Routes platform calls to PlatformBridge only while the package-wide type field is 1. For any
 * other type, the queries return null or false and the commands do nothing. Calls that must touch
 * the UI are wrapped in runnables and posted with runOnUiThread on NativeUtils2's activity.
 * showDialog, showMessage and the two post methods always post, and their runnables decide what to
 * do. hide checks the type itself before posting.
 */
package com.solsatra.core.platform;

import com.solsatra.android.wrapper.NativeUtils2;

import javax.microedition.lcdui.ai;
import javax.microedition.midlet.MIDlet;

public final class PlatformDispatcher {
    /**
     * Starts at 1, so bridge calls go through until setType stores another value. MessageRunnable,
     * MessageDialogRunnable and PlayerEntry (through getType) read it at the moment they run.
     */
    static int type = 1;

    public static PlayerEntry getCurrentPlayer() {
        PlayerEntry res = null;
        if (type == 1) {
            res = PlatformBridge.getCurrentUser();
        }

        return res;
    }

    public static void sendCode(int dialogCode) {
        if (type == 1) {
            PlatformBridge.setFriendsScope(dialogCode);
        }

    }

    public static void sendCodePair(int code1, int code2) {
        if (type == 1) {
            PlatformBridge.setPictureSize(code1, code2);

        }

    }

    public static void showDialog(String dialogCode, String dialogText, String button1Text, String button2Text,
                                  String button3Text, String topLabel, String bottomLabel, String mobile, String pc) {
        MIDlet.bZT = 1;
        NativeUtils2.getActivity().runOnUiThread(new MessageDialogRunnable(dialogCode, dialogText, button1Text,
                                                                           button2Text, button3Text, topLabel,
                                                                           bottomLabel, mobile, pc));
    }

    public static void sendAltCode(int dialogCode) {
        if (type == 1) {
            PlatformBridge.setFriendsLimit(dialogCode);
        }

    }

    public static void sendPair(String dialogCode, String dialogText) {
        if (type == 1) {
            PlatformBridge.initSdk(dialogCode, dialogText);
        }
    }

    public static void showMessage(String dialogCode, String dialogText) {
        NativeUtils2.getActivity().runOnUiThread(new MessageRunnable(dialogCode, dialogText));
    }

    public static ai loadImage(String dialogCode) {
        ai dialogButtons = null;
        if (type == 1) {
            dialogButtons = PlatformBridge.getPhoto(dialogCode);
        }

        return dialogButtons;
    }

    public static String getPassword() {
        String dialogCode = null;
        if (type == 1) {
            dialogCode = PlatformBridge.getPassword();
        }

        return dialogCode;
    }

    public static int getType() {
        return type;
    }

    public static void initialize() {
        MIDlet.bZT = 1;

        if (type == 1) {
            PlatformBridge.init();
        }
    }

    public static void start() {
        if (type == 1) {
            PlatformBridge.startPhotoThreads();
        }

    }

    public static void postFirstAction() {
        // The type is copied at posting time, so FirstActionRunnable acts on that value even if
        // setType changes it before the UI thread runs it.
        int code = type;
        NativeUtils2.getActivity().runOnUiThread(new FirstActionRunnable(code));
    }

    public static void postSecondAction() {
        int code = type;
        NativeUtils2.getActivity().runOnUiThread(new SecondActionRunnable(code));
    }

    /**
     * Here the type is checked before posting, so with any other type no runnable is queued.
     */
    public static void hide() {
        if (type == 1) {
            NativeUtils2.getActivity().runOnUiThread(new ThirdActionRunnable());
        }

    }

    public static boolean isEnabled() {
        boolean dialogCode = false;
        if (type == 1) {
            dialogCode = PlatformBridge.isLoggedIn();
        }

        return dialogCode;
    }

    public static boolean isReady() {
        boolean dialogCode = false;
        if (type == 1) {
            dialogCode = PlatformBridge.isSessionReady();
        }

        return dialogCode;
    }

    public static void refresh() {
        if (type == 1) {
            PlatformBridge.clearPictureCache();
            PlatformBridge.refreshOnMainThread();
        }

    }

    /**
     * Any int is stored without a check, and every method here treats only 1 as active. For
     * example, 0 or 2 both disable all bridge calls.
     */
    public static void setType(int aType) {
        type = aType;
    }
}
