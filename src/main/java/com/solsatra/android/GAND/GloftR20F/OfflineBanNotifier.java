/*
 * A lazily created singleton that holds the byte keys read by ClassesSizeChecker and shows the
 * localized ban message. showBanMessage picks a language index from the saved game language. It
 * uses the device language and country instead when no language is saved or "tz_param" is unset.
 * It then looks the message up in banMessageIds and opens ActivityMessage with that text and the
 * screen orientation. getInstance must run before showBanMessage, because the static activity is
 * assigned only there.
 */
package com.solsatra.android.GAND.GloftR20F;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.wrapper.NativeUtils2;
import com.solsatra.android.wrapper.GameConfig;

import java.nio.ByteBuffer;

public final class OfflineBanNotifier {
    public boolean checked = false;
    /**
     * Indexed by NativeUtils2.getLanguageIndex, so the order must match that table. Slots 13 and
     * 14 reuse the English text.
     */
    private static int[] banMessageIds = new int[]{R.string.OFFLINE_BAN_MESSAGE_EN, R.string.OFFLINE_BAN_MESSAGE_DE, R.string.OFFLINE_BAN_MESSAGE_FR, R.string.OFFLINE_BAN_MESSAGE_IT, R.string.OFFLINE_BAN_MESSAGE_SP, R.string.OFFLINE_BAN_MESSAGE_BR, R.string.OFFLINE_BAN_MESSAGE_PT, R.string.OFFLINE_BAN_MESSAGE_JP, R.string.OFFLINE_BAN_MESSAGE_CN, R.string.OFFLINE_BAN_MESSAGE_KR, R.string.OFFLINE_BAN_MESSAGE_RU, R.string.OFFLINE_BAN_MESSAGE_TR, R.string.OFFLINE_BAN_MESSAGE_PL, R.string.OFFLINE_BAN_MESSAGE_EN, R.string.OFFLINE_BAN_MESSAGE_EN, R.string.OFFLINE_BAN_MESSAGE_TH, R.string.OFFLINE_BAN_MESSAGE_VI, R.string.OFFLINE_BAN_MESSAGE_AR, R.string.OFFLINE_BAN_MESSAGE_ID, R.string.OFFLINE_BAN_MESSAGE_ZT, R.string.OFFLINE_BAN_MESSAGE_SC, R.string.OFFLINE_BAN_MESSAGE_TC, R.string.OFFLINE_BAN_MESSAGE_ES_LATAM};
    /**
     * revisionKey, savedSizeKey and dexExtension are read directly by ClassesSizeChecker: the
     * first selects the stored value, the second is its XOR key, and the third names the package
     * entry that is measured.
     */
    byte[] revisionKey = new byte[]{82, 69, 86, 73, 83, 73, 79, 78, 45, 50, 52, 48, 56};
    byte[] savedSizeKey = new byte[]{(byte) 0, (byte) 2, (byte) 38, (byte) -68};
    byte[] dexExtension = new byte[]{46, 100, 101, 120};
    /**
     * ClassesSizeChecker sets this on a size mismatch, and it then stops writing "tz_param".
     */
    public boolean tzParamSet = false;
    private static Activity activity;
    private static OfflineBanNotifier instance = null;

    private OfflineBanNotifier() {
        byte[] classesName = new byte[]{(byte) 99, (byte) 108, (byte) 97, (byte) 115, (byte) 115, (byte) 101, (byte) 115, (byte) 46, (byte) 100, (byte) 101, (byte) 120};
    }

    public static OfflineBanNotifier getInstance() {
        if (instance == null) {
            instance = new OfflineBanNotifier();
            // The context is cast to Activity, so getContext must return an Activity here or a
            // ClassCastException follows.
            activity = (Activity) NativeUtils2.getContext();
        }
        return instance;
    }

    public static void showBanMessage() {
        int i;
        String packageName = NativeUtils2.getContext().getPackageName();
        String str = "save_game_language";
        String str2 = "";
        String pref = NativeUtils2.getPreferenceString(str, str2, packageName);
        // The saved game language counts only once "tz_param" has been stored; before that the
        // device language decides.
        if (NativeUtils2.getPreferenceString("tz_param", str2, packageName).isEmpty()) {
            pref = str2;
        }
        new StringBuilder("Game language saved: = ").append(pref);
        String deviceLanguage = NativeUtils2.getDeviceLanguage();
        str2 = NativeUtils2.getCountryCode();
        if (pref.isEmpty()) {
            new StringBuilder("Device language: ").append(deviceLanguage);
            new StringBuilder("Device country: ").append(str2);
            // Maps device codes onto the table's codes, for example "es" to "sp" and "ko" to "kr";
            // "pt" becomes "br" only with country "br".
            if (deviceLanguage.equalsIgnoreCase("ja")) {
                deviceLanguage = "jp";
            } else if (deviceLanguage.equalsIgnoreCase("ch")) {
                deviceLanguage = "zh";
            } else if (deviceLanguage.equalsIgnoreCase("in")) {
                deviceLanguage = "id";
            } else if (deviceLanguage.equalsIgnoreCase("es")) {
                deviceLanguage = "sp";
            } else if (deviceLanguage.equalsIgnoreCase("ko")) {
                deviceLanguage = "kr";
            } else if (deviceLanguage.equalsIgnoreCase("ec")) {
                deviceLanguage = "es_latam";
            } else if (deviceLanguage.equalsIgnoreCase("pt") && NativeUtils2.getCountryCode().equalsIgnoreCase("br")) {
                deviceLanguage = "br";
            }
            // Any Chinese outside Taiwan becomes "sc": "ch" turns into "zh" above, and with
            // country "cn" it ends as "sc", while "zh" with "tw" stays "zh".
            if (deviceLanguage.equalsIgnoreCase("zh")) {
                if (!NativeUtils2.getCountryCode().equalsIgnoreCase("tw")) {
                    str2 = "sc";
                    deviceLanguage = str2;
                }
            }
            new StringBuilder("Converted device language: ").append(deviceLanguage);
            i = NativeUtils2.getLanguageIndex(deviceLanguage);
            // An unknown device language falls back to index 0, the English slot.
            if (i < 0) {
                i = 0;
            }
            new StringBuilder("Language index: ").append(i);
        } else {
            // This path has no fallback to 0, so a saved language must map to an index within
            // banMessageIds.
            i = NativeUtils2.getLanguageIndex(pref);
            new StringBuilder("Language index: ").append(i);
        }
        String string = NativeUtils2.getActivity().getString(banMessageIds[i]);
        Intent intent = new Intent(activity, ActivityMessage.class);
        intent.putExtra("warning_message", string);
        intent.putExtra("orientation", GameConfig.screenOrientation);
        activity.startActivity(intent);
    }

    /**
     * Copies up to four bytes, starting at index 0, into a big-endian buffer and reads them as an
     * int; shorter input is zero-padded at the low end, so {1,2} gives 0x01020000 = 16908288.
     */
    public static int bytesToInt(byte[] bArr) {
        ByteBuffer allocate = ByteBuffer.allocate(4);
        for (int i = 0; i < bArr.length; i++) {
            allocate.put(i, bArr[i]);
        }
        return allocate.getInt();
    }
}
