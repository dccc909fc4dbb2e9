package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

/**
 * janus: tells the server which device the signed-in player uses (ConfigManager, once the user
 * profile is ready). Fields left null stay out of the parameters.
 */
public final class DeviceInfoRequest extends RequestUrlProvider {
    String clientInfo;
    String hardwareId;
    String deviceId;
    String deviceName;
    String extraInfo;

    public DeviceInfoRequest() {
        super(RequestKey.janusSetDeviceInfo);
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        return "/devices/mydevice";
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        s = a_2.a(s, "client_info", clientInfo, true);
        s = a_2.a(s, "hardware_id", hardwareId, true);
        s = a_2.a(s, "device_id", deviceId, true);
        s = a_2.a(s, "device_name", deviceName, true);
        s = a_2.a(s, "extra_info", extraInfo, true);
        return s;
    }
}
