/*
 * Static facade that forwards every call to one DeviceInfoCodec, created by the first init call
 * and held in the static sdk field. init must run before start, getStatus, dispatchObjects or
 * dispatchStrings, because those call through sdk, which stays null until then. stop, setUserName,
 * setUserCode and flush call static DeviceInfoCodec methods and do not need sdk.
 */
package com.solsatra.core.bridge;

import com.solsatra.android.GAND.GloftR20F.DeviceInfoCodec;

public final class SdkBridge extends ClientBase {
    private static DeviceInfoCodec sdk = null;
    private static SdkBridge instance = null;

    protected SdkBridge() {
    }

    public static void start() {
        sdk.start();
    }

    public static void stop() {
        DeviceInfoCodec.stop();
    }

    public static int getStatus() {
        return sdk.getStatus();
    }

    public static SdkBridge getInstance() {
        return instance;
    }

    public static void dispatchObjects(int code, Object[] data) {
        sdk.dispatchObjects(code, data);
    }

    public static void dispatchStrings(int code, String[] data) {
        sdk.dispatchStrings(code, data);
    }

    public static SdkBridge init(String serverUrl, String appVersion, String uuid,
                                 String deviceId, String deviceName) {
        // Only the first call builds the instance and codec; later calls return that same instance
        // and do not read their arguments.
        if (instance == null) {
            instance = new SdkBridge();
            sdk = DeviceInfoCodec.create(serverUrl, appVersion, uuid, deviceId, deviceName);
        }

        return instance;
    }

    public static void setUserName(String userName) {
        DeviceInfoCodec.setUserName(userName);
    }

    public static void setUserCode(String userCode) {
        DeviceInfoCodec.setUserCode(userCode);
    }

    public static void flush() {
        DeviceInfoCodec.flush();
    }

}
