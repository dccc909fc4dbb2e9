package com.solsatra.android.GAND.GloftR20F;

import java.nio.charset.Charset;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.os.Build;
import android.util.Log;

import com.solsatra.android.GAND.GloftR20F.crypto.Base64Codec;

/**
 * The event tracker behind SdkBridge: it keeps the game's and the device's identity and queues
 * the game's tracking events (an event type and its values) until they are flushed into a batch
 * for the sender. It also encodes the tracker's local files.
 */
public final class DeviceInfoCodec {
    /** getStatus: created, running (events are queued), stopped (events are dropped). */
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_STOPPED = 2;

    /** Platform code of Android in the sender's header. */
    static final int PLATFORM_ANDROID = 4;

    /** Event data keys the tracker writes itself; they travel as plain text, the game's values as binary. */
    private static final String KEY_TIME = "ts";
    private static final String KEY_SEQUENCE = "seq";

    static DeviceInfoCodec instance = null;
    private static String userName = null;
    private static String userCode = null;

    String serverUrl;
    String appVersion;
    String uuid;
    String deviceId;
    String deviceName;
    /** Key the tracker's local files (such as the global device id) are encoded with. */
    String storageKey;
    /** Device details sent with the global device id request; null where Android doesn't give them. */
    String deviceVersion;
    String hdIdfv;
    String imei;
    String macAddress;

    private int status = STATUS_CREATED;
    private int sequence = 0;
    /** Queued events, oldest first; at most NetworkConfig.maxQueueSize. */
    final Vector<JsonMessage> events = new Vector<JsonMessage>();
    /** Flushed batches ({"events":[...]}) waiting for the sender. */
    final Vector<String> batches = new Vector<String>();
    int lastErrorCode;
    String lastErrorMessage;

    private DeviceInfoCodec(String serverUrl, String appVersion, String uuid, String deviceId, String deviceName) {
        this.serverUrl = serverUrl;
        this.appVersion = appVersion;
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.storageKey = deviceId;
        this.deviceVersion = Build.VERSION.RELEASE;
        this.hdIdfv = deviceId;
    }

    /** Creates the tracker; the last one created is the one the static calls act on. */
    public static DeviceInfoCodec create(String serverUrl, String appVersion, String uuid, String deviceId, String deviceName) {
        instance = new DeviceInfoCodec(serverUrl, appVersion, uuid, deviceId, deviceName);
        return instance;
    }

    public void start() {
        status = STATUS_RUNNING;
    }

    public static void stop() {
        if (instance != null) {
            instance.status = STATUS_STOPPED;
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Queues one event of the given type; its values go into the event's "data" under "1", "2", ...
     * Nothing is queued while the tracker is stopped; a full queue drops its oldest event.
     */
    public void dispatchObjects(int type, Object[] data) {
        if (status == STATUS_STOPPED) {
            return;
        }
        JsonMessage event = new JsonMessage(++sequence, type);
        try {
            JSONObject values = new JSONObject();
            values.put(KEY_TIME, System.currentTimeMillis() / 1000L);
            values.put(KEY_SEQUENCE, event.id);
            for (int i = 0; i < data.length; i++) {
                values.put(String.valueOf(i + 1), data[i]);
            }
            event.payload.put("type", type);
            event.payload.put("data", values);
            if (userName != null) {
                event.payload.put("user_name", userName);
            }
            if (userCode != null) {
                event.payload.put("user_code", userCode);
            }
        } catch (JSONException e) {
            return;
        }
        if (events.size() >= NetworkConfig.maxQueueSize) {
            events.removeElementAt(0);
        }
        events.addElement(event);
    }

    public void dispatchStrings(int type, String[] data) {
        dispatchObjects(type, data);
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setUserCode(String code) {
        userCode = code;
    }

    /** Moves the queued events into one batch for the sender. */
    public static void flush() {
        if (instance == null || instance.events.isEmpty()) {
            return;
        }
        JSONArray list = new JSONArray();
        synchronized (instance.events) {
            for (int i = 0; i < instance.events.size(); i++) {
                list.put(instance.events.elementAt(i).payload);
            }
            instance.events.removeAllElements();
        }
        try {
            instance.batches.addElement(new JSONObject().put("events", list).toString());
        } catch (JSONException e) {
        }
    }

    /** An error of the sender (its code and text, and the sequence of the request it hit). */
    void report(int code, String message, int sequence) {
        lastErrorCode = code;
        lastErrorMessage = message;
        Log.w("DeviceInfoCodec", "error " + code + " (request " + sequence + "): " + message);
    }

    /** Encodes a text for the tracker's files: its UTF-8 bytes XOR the key's, as Base64. */
    public static String encode(String text, String key) {
        return new String(Base64Codec.encode(xor(text.getBytes(Charset.forName("UTF-8")), key)));
    }

    /** The reverse of encode. */
    public static String decode(String text, String key) {
        return new String(xor(Base64Codec.decode(text), key), Charset.forName("UTF-8"));
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(Charset.forName("UTF-8"));
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    public static String getDeviceId() {
        return instance.deviceId;
    }

    public static int getPlatformCode() {
        return PLATFORM_ANDROID;
    }

    /** "Version" followed by the tracker's version. */
    public static String getVersionString() {
        return "Version3.3.0";
    }

    /** Whether an event data key is one the tracker writes itself (sent as plain text). */
    public static boolean isPlainTextKey(String key) {
        return KEY_TIME.equals(key) || KEY_SEQUENCE.equals(key);
    }
}
