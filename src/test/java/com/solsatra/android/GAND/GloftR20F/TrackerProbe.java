package com.solsatra.android.GAND.GloftR20F;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.solsatra.core.bridge.SdkBridge;

/** Test access to the event tracker behind SdkBridge: starts it and reads its queued events. */
public final class TrackerProbe {
    /** Starts the tracker (once per sandbox) with an empty queue. */
    public static void start() {
        SdkBridge.init("http://localhost", "1.0", "uuid", "device", "phone");
        SdkBridge.start();
        DeviceInfoCodec.instance.events.removeAllElements();
    }

    /** Each queued event as "type value1 value2". */
    public static List<String> events() {
        List<String> list = new ArrayList<String>();
        synchronized (DeviceInfoCodec.instance.events) {
            for (JsonMessage event : DeviceInfoCodec.instance.events) {
                JSONObject data = event.payload.optJSONObject("data");
                list.add(event.type + " " + data.opt("1") + " " + data.opt("2"));
            }
        }
        return list;
    }
}
