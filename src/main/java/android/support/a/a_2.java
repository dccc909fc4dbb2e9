package android.support.a;

import android.app.ActivityManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.q;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.ab;
import com.google.android.gms.common.af;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.microedition.rms.RecordStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers: the field-tagged parcel writer and reader, argument checks, the purchase
 * signature check and small platform helpers.
 *
 * Parcel layout: every field starts with a header int whose low 16 bits are the field id. The high
 * 16 bits are the payload size in bytes; 0xFFFF there means the size follows in the next int. An
 * object is a field with id 20293 whose payload holds its own fields.
 */
public class a_2 {

    // --- writer ---

    /**
     * Writes a field header with the size in the following int, as a placeholder, and returns the
     * position where the payload starts; l(parcel, start) fills the size in.
     */
    public static int k(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void l(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * Writes a header for a payload of the given size; sizes from 0xFFFF up go in a second int.
     */
    public static void c(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void d(Parcel parcel, int id, int value) {
        c(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        c(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void a(Parcel parcel, int id, long value) {
        c(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void a(Parcel parcel, int id, float value) {
        c(parcel, id, 4);
        parcel.writeFloat(value);
    }

    /**
     * A null value writes an empty field when writeNull is set, and nothing otherwise; the reader
     * then keeps its default. The same holds for the other object writers below.
     */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        parcel.writeString(value);
        l(parcel, start);
    }

    public static void a(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        parcel.writeBundle(value);
        l(parcel, start);
    }

    public static void a(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        parcel.writeStringList(value);
        l(parcel, start);
    }

    public static void a(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        parcel.writeStrongBinder(value);
        l(parcel, start);
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        value.writeToParcel(parcel, flags);
        l(parcel, start);
    }

    public static <T extends Parcelable> void a(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                c(parcel, id, 0);
            }
            return;
        }
        int start = k(parcel, id);
        parcel.writeTypedArray(value, flags);
        l(parcel, start);
    }

    // --- reader ---

    /**
     * Reads an object header and returns the position just past the object.
     */
    public static int a(Parcel parcel) {
        int header = parcel.readInt();
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != 20293) {
            throw new q("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new q("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Returns the payload size of the field whose header was just read.
     */
    public static int a(Parcel parcel, int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >>> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /**
     * Skips the payload of a field whose id is not known to the reader.
     */
    public static void b(Parcel parcel, int header) {
        int size = a(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void b(Parcel parcel, int size, int expected) {
        if (size != expected) {
            throw new q("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", parcel);
        }
    }

    public static boolean c(Parcel parcel, int header) {
        b(parcel, a(parcel, header), 4);
        return parcel.readInt() != 0;
    }

    public static int d(Parcel parcel, int header) {
        b(parcel, a(parcel, header), 4);
        return parcel.readInt();
    }

    public static long e(Parcel parcel, int header) {
        b(parcel, a(parcel, header), 8);
        return parcel.readLong();
    }

    public static float f(Parcel parcel, int header) {
        b(parcel, a(parcel, header), 4);
        return parcel.readFloat();
    }

    /**
     * The object readers return null for an empty field and leave the parcel just past the field.
     */
    public static String g(Parcel parcel, int header) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder h(Parcel parcel, int header) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle i(Parcel parcel, int header) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> j(Parcel parcel, int header) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }

    /**
     * The creator is taken raw, so the result type comes from the caller's variable.
     */
    public static <T> T a(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = (T) creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T[] b(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = a(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T[] value = (T[]) parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    // --- checks ---

    public static <T> T f(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static Object d(Object reference) {
        return f(reference);
    }

    public static String i(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void a(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static boolean a(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean d(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Name of the running process with the given pid, or null when it is not listed.
     */
    public static String c(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    // --- purchase signature ---

    /**
     * Decodes a Base64 X.509 RSA public key.
     */
    public static PublicKey h(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Checks a Base64 SHA1withRSA signature of the data; any failure counts as not verified.
     */
    public static boolean a(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    // --- notifications ---

    /**
     * Builds platform remote inputs from their bundle form (keys resultKey, label, choices,
     * allowFreeFormInput, extras).
     */
    public static RemoteInput[] a(Bundle[] remoteInputs) {
        RemoteInput[] result = new RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            Bundle source = remoteInputs[i];
            RemoteInput.Builder builder = new RemoteInput.Builder(source.getString("resultKey"))
                    .setLabel(source.getCharSequence("label"))
                    .setChoices(source.getCharSequenceArray("choices"))
                    .setAllowFreeFormInput(source.getBoolean("allowFreeFormInput", true));
            Bundle extras = source.getBundle("extras");
            if (extras != null) {
                builder.addExtras(extras);
            }
            result[i] = builder.build();
        }
        return result;
    }

    // --- ad timing ---

    /**
     * Takes a time stamp for the request, or null when there is no request.
     */
    public static ab a(af request) {
        if (request == null) {
            return null;
        }
        return request.a(SystemClock.elapsedRealtime());
    }

    /**
     * Records the time since the start stamp under the label; false when nothing is recorded.
     */
    public static boolean a(af request, ab start, String label) {
        if (request == null || start == null) {
            return false;
        }
        return request.a(start, SystemClock.elapsedRealtime(), label);
    }

    // --- the game's records: one record store a name, its data in record 1 ---

    /**
     * The data stored under the name, or null when nothing is stored or it cannot be read.
     */
    public static byte[] b(String name) {
        try {
            return RecordStore.openRecordStore(name, false).getRecord(1);
        } catch (javax.microedition.rms.b e) {
            return null;
        }
    }

    /**
     * Stores the data under the name, in place of what was stored before.
     */
    public static void b(String name, byte[] data) throws javax.microedition.rms.b {
        RecordStore store = RecordStore.openRecordStore(name, true);
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
    }

    /**
     * Deletes what is stored under the name; nothing stored throws.
     */
    public static void c(String name) throws javax.microedition.rms.b {
        RecordStore.deleteRecordStore(name);
    }

    // --- anonymous credentials ---

    /**
     * A new anonymous user name: a random UUID.
     */
    public static String g() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * The secret of an anonymous user name: the hex SHA-1 digest of the name (UTF-8).
     */
    public static String e(String name) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(name.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // --- JSON ---

    /**
     * Request paths: the segment joined to the path with one slash; a null segment leaves the
     * path as it is.
     */
    public static String b(String path, String segment) {
        if (segment == null) {
            return path;
        }
        if (path == null) {
            path = "";
        }
        if (path.endsWith("/")) {
            return path + segment;
        }
        return path + "/" + segment;
    }

    /**
     * Request bodies: key=value appended to the form body with '&', the value URL-encoded when
     * asked; a null value adds nothing.
     */
    public static String a(String body, String key, String value, boolean encode) {
        if (value == null) {
            return body;
        }
        if (encode) {
            try {
                value = java.net.URLEncoder.encode(value, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                return body;
            }
        }
        String pair = key + "=" + value;
        if (body == null || body.length() == 0) {
            return pair;
        }
        return body + "&" + pair;
    }

    /**
     * Request bodies: extra "key=value" pairs appended after the named ones; null entries and a
     * null array add nothing.
     */
    public static String a(String body, String[] pairs) {
        if (pairs == null) {
            return body;
        }
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i] == null) {
                continue;
            }
            body = (body == null || body.length() == 0) ? pairs[i] : body + "&" + pairs[i];
        }
        return body;
    }

    public static String a(String body, String key, int value) {
        return a(body, key, String.valueOf(value), false);
    }

    /**
     * JSON text as JSONObject takes it: without a leading byte order mark and surrounding blanks.
     */
    public static String d(String json) {
        if (json.length() > 0 && json.charAt(0) == '\uFEFF') {
            json = json.substring(1);
        }
        return json.trim();
    }

    /**
     * Adds the key to the JSON object text in sb, with length bytes of data from offset as an
     * array of numbers, the form b(JSONObject, String) reads back.
     */
    public static void a(StringBuffer sb, String key, byte[] data, int offset, int length) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            array.put(data[offset + i]);
        }
        a(sb, key, array);
    }

    /**
     * Adds the key to the JSON object text in sb, with length texts of values from offset as an
     * array (a null text as null).
     */
    public static void a(StringBuffer sb, String key, String[] values, int offset, int length) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < length; i++) {
            array.put(values[offset + i] == null ? JSONObject.NULL : values[offset + i]);
        }
        a(sb, key, array);
    }

    /** Puts "key":array before the closing brace of the JSON object text in sb. */
    private static void a(StringBuffer sb, String key, JSONArray array) {
        int end = sb.lastIndexOf("}");
        String field = JSONObject.quote(key) + ":" + array.toString();
        sb.insert(end, sb.toString().substring(0, end).trim().endsWith("{") ? field : "," + field);
    }

    /**
     * The array under the key as bytes, one number an element.
     */
    public static byte[] b(JSONObject object, String key) throws JSONException {
        JSONArray array = object.getJSONArray(key);
        byte[] bytes = new byte[array.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) array.getInt(i);
        }
        return bytes;
    }

    /**
     * The value under the key as text; an array or an object comes back as its JSON text.
     */
    public static String a(JSONObject object, String key) throws JSONException {
        return object.getString(key);
    }

    public static JSONObject[] d(JSONObject object, String key) throws JSONException {
        JSONArray array = object.getJSONArray(key);
        JSONObject[] objects = new JSONObject[array.length()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = array.getJSONObject(i);
        }
        return objects;
    }

    public static String[] c(JSONObject object, String key) throws JSONException {
        JSONArray array = object.getJSONArray(key);
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.getString(i);
        }
        return strings;
    }

    /**
     * True when the key holds a text that is not empty.
     */
    public static boolean e(JSONObject object, String key) {
        Object value = object.opt(key);
        return value instanceof String && ((String) value).length() > 0;
    }

    /**
     * True when the key holds an array.
     */
    public static boolean f(JSONObject object, String key) {
        return object.opt(key) instanceof JSONArray;
    }

    // --- preferences, device ---

    /**
     * The preferences the push notifications keep their settings in.
     */
    public static SharedPreferences i(Context context) {
        return context.getSharedPreferences("PushNotification", Context.MODE_PRIVATE);
    }

    /**
     * The device's storage places by name: "sdCard" is the shared external storage (absent when
     * it is not mounted).
     */
    public static java.util.Map<String, Object> b() {
        java.util.Map<String, Object> storage = new java.util.HashMap<String, Object>();
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            storage.put("sdCard", android.os.Environment.getExternalStorageDirectory());
        }
        return storage;
    }

    /**
     * True when the ringer is silent or on vibrate.
     */
    public static boolean b(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    // --- push registration ---

    /**
     * The id the push server registered this install under, or "" before it is registered.
     */
    public static String d(Context context) {
        return com.solsatra.pushserver.PushServer.registrationId(context);
    }

    /**
     * Registers this install with the push server for pushes from the senders.
     */
    public static void a(Context context, String[] senderIds) {
        com.solsatra.pushserver.PushServer.register(context, senderIds);
    }

    // --- the 800x480 screen profile ---

    /**
     * The 800x480 layout, taken by screens whose short side is at least 480 and whose area is at
     * most 1024x768 (ScreenConstants.detectScreen): the design size, centred on the screen. The
     * layout values it does not set keep their 1280x720 figures.
     */
    public static void update() {
        com.solsatra.android.GAND.GloftR20F.S1280x720.ScreenConstants.designWidth = 800;
        com.solsatra.android.GAND.GloftR20F.S1280x720.ScreenConstants.designHeight = 480;
        com.solsatra.android.GAND.GloftR20F.S1280x720.ScreenConstants.screenLeftBase =
                com.solsatra.android.GAND.GloftR20F.S1280x720.Clock.getWidth() - 800 >> 1;
        com.solsatra.android.GAND.GloftR20F.S1280x720.ScreenConstants.screenOffsetY =
                com.solsatra.android.GAND.GloftR20F.S1280x720.Clock.getHeight() - 480 >> 1;
    }

    /**
     * The quality limits of the 800x480 profile: the device tier's limits, as for 480x320.
     */
    public static void d() {
        com.solsatra.android.GAND.GloftR20F.S1280x720.ScreenConfigA.applyQuality();
    }

    // --- checksum ---

    /**
     * CRC-32 of the value's eight bytes, high byte first; the same value always gives the same sum.
     */
    public static long a(long value) {
        CRC32 crc = new CRC32();
        for (int shift = 56; shift >= 0; shift -= 8) {
            crc.update((int) (value >>> shift) & 0xFF);
        }
        return crc.getValue();
    }
}
