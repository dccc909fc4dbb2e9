/*
 * Runs one network request at a time on a background thread and leaves its status, server date,
 * delay header and body in public fields for the caller to poll. connect (GET) or connectWithBody
 * (POST) resets the instance, stores the URL and body, and starts run on a new thread. While busy
 * is set, further calls only wait up to 50 ms and return, closing the old request once
 * sessionTimeout has passed. For POST, run turns requestBody's JSON into a tagged binary stream
 * with writeJsonPayload and writeValue, compresses it, prepends a client-info header and hashes
 * the whole buffer. Failures in writing, connecting or reading are each reported to the listener
 * at most once until a run sees a retry count of zero.
 */
package com.solsatra.android.GAND.GloftR20F;

import com.solsatra.android.GAND.GloftR20F.S1280x720.Clock;
import com.solsatra.android.GAND.GloftR20F.crypto.AesEncrypter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solsatra.android.wrapper.NativeUtils2;

public final class HttpConnection implements Runnable {

    /**
     * Set from the connection's getDate after each response; reset does not clear it.
     */
    public long serverDate;
    /**
     * Integer value of the X-ETS-delay response header, read with a default of 0.
     */
    public int serverDelay;
    /**
     * Set on every run that gets a response; like serverDate it survives reset.
     */
    public int responseCode;
    /**
     * Whole response body on 200 or 304 (decoded with the platform default charset), the Location
     * header for a GET answered with 302, otherwise null after reset.
     */
    public String responseBody;

    /**
     * Sent only on GET requests; POST requests carry no User-Agent header.
     */
    private static String userAgent = "GLOTv3/";
    /**
     * Copied once when the class loads, so later changes to NetworkConfig.sessionTimeoutMs do not
     * reach it.
     */
    static final long sessionTimeout = NetworkConfig.sessionTimeoutMs;

    /**
     * Worker running run; set to null by closeConnection unless that call returned early.
     */
    Thread thread = null;
    private javax.microedition.a.b connection = null;

    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    String url = null;
    String requestBody = null;
    boolean isPost = false;

    /**
     * True from a successful connect call until run finishes or closeConnection runs; while true,
     * connect calls do not start a new request.
     */
    boolean busy = false;
    /**
     * Set by closeConnection and checked by run between steps, so closing from another thread
     * stops the worker at its next check.
     */
    boolean aborted = false;
    /**
     * Time of the first connect call that found the instance busy; zeroed whenever a request
     * starts or the timeout forces a close.
     */
    long connectStartTime;
    private ConnectionMonitor listener = null;
    /**
     * Static, so shared by every instance: each flag suppresses repeat reports of one error kind
     * until a run whose listener shows a retry count of 0 clears all three.
     */
    private static boolean writeErrorReported = false;
    private static boolean connectErrorReported = false;
    private static boolean readErrorReported = false;

    public HttpConnection() {
    }

    public HttpConnection(ConnectionMonitor cnnMonitor) {
        listener = cnnMonitor;
    }

    /**
     * Parses requestBody as JSON and writes it as a map: markers 0x13 and 0x12, the key count,
     * then each key followed by its value. If parsing fails, only the two markers reach the
     * stream.
     */
    private void writeJsonPayload(NetworkByteOrderStream dos, String data) {
        // Write start object
        dos.writeInt(0x13);
        dos.writeInt(0x12);

        // Get JSONObject
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(requestBody);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return;
        }

        // Write map size
        dos.writeIntegerEncoded(jsonObject.length(), true);

        // Iterator containing data
        java.util.Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            boolean binary;

            // Write map
            String key = iterator.next();
            dos.writeString(key);

            // Events array: every event is written as a map, its "data" map may hold binary strings
            if (key.equals("events")) {
                try {
                    JSONArray eventPacket = jsonObject
                            .getJSONArray("events");
                    int arraySize = eventPacket.length();

                    dos.writeInt(0x12);
                    dos.writeIntegerEncoded(arraySize, true);

                    for (int i = 0; i < arraySize; i++) {

                        JSONObject array_item = eventPacket
                                .getJSONObject(i);
                        // Each event is preceded by 0x2 and then opened as a map of its own with
                        // its field count.
                        dos.writeInt(0x2);
                        dos.writeInt(0x12);
                        dos.writeIntegerEncoded(array_item.length(), true);

                        Iterator<String> subIter = array_item.keys();

                        while (subIter.hasNext()) {

                            String key1 = subIter.next();
                            dos.writeString(key1);

                            if (key1.equals("data")) {
                                JSONObject map = array_item
                                        .getJSONObject("data");
                                dos.writeInt(0x12);
                                dos.writeIntegerEncoded(map.length(), true);

                                Iterator<String> mapIter = map.keys();
                                while (mapIter.hasNext()) {
                                    String key2 = mapIter.next();
                                    dos.writeString(key2);
                                    // Keys accepted by DeviceInfoCodec.isPlainTextKey stay plain
                                    // strings; every other key in the data map gets a binary,
                                    // encrypted value.
                                    binary = !DeviceInfoCodec.isPlainTextKey(key2);
                                    writeValue(map.get(key2), dos, binary);
                                }

                            } else {
                                // Event fields other than data are never written as binary
                                // strings.
                                writeValue(array_item.get(key1), dos,
                                        false);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Top-level values other than events are always written unencrypted.
                    binary = false;
                    writeValue(jsonObject.get(key), dos, binary);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Dispatches on runtime type: Integer goes through writeIntegerEncoded, Float and Double are
     * written as a tag byte plus raw bytes through NetworkByteOrderStream's static methods and
     * static stream, and anything else is written via toString. A Long 5, for example, falls to
     * the last branch and is written as the string "5".
     */
    private static void writeValue(Object value, NetworkByteOrderStream dos,
            boolean convertToBinary) {
        boolean isEncrypted = false;

        // Write value
        if (value instanceof Integer)
            dos.writeIntegerEncoded(((Integer) value).intValue(), false);

        else if (value instanceof Float) {
            float i = (Float) value;
            ProtocolTag protocolTag = new ProtocolTag();
            // Size 4 matches the four bytes of a Java float.
            protocolTag.type = 5;
            protocolTag.size = 4;

            byte tag = NetworkByteOrderStream.encodeTag(protocolTag);
            NetworkByteOrderStream.writeByte(tag);
            NetworkByteOrderStream.writeFloat(i, NetworkByteOrderStream.stream);
        } else if (value instanceof Double) {
            double i = (Double) value;
            ProtocolTag protocolTag = new ProtocolTag();
            // Size 8 matches the eight bytes of a Java double.
            protocolTag.type = 16;
            protocolTag.size = 8;

            byte tag = NetworkByteOrderStream.encodeTag(protocolTag);
            NetworkByteOrderStream.writeByte(tag);
            NetworkByteOrderStream.writeDouble(i, NetworkByteOrderStream.stream);
        } else {
            String i = value.toString();

            // Values carrying this prefix are sent without the prefix and are never passed through
            // AesEncrypter.encrypt again, even when convertToBinary is set.
            if (i.startsWith("JavaGLOTv3Encrypted")) {
                // For example "JavaGLOTv3Encryptedabc" becomes "abc" and is then written as a
                // plain string.
                i = i.substring("JavaGLOTv3Encrypted".length());
                isEncrypted = true;
            }

            if (convertToBinary && !isEncrypted) {
                // Write binary string

                ProtocolTag protocolTag = new ProtocolTag();
                // Tag for a length-prefixed binary string; the bytes that follow are the encrypted
                // text, not the original.
                protocolTag.type = 17;
                protocolTag.size = 4;

                byte tag = NetworkByteOrderStream.encodeTag(protocolTag);
                NetworkByteOrderStream.writeByte(tag);

                // Convert string to UTF-8
                byte[] bytes = AesEncrypter.encrypt(i)
                        .getBytes(Charset.forName("UTF-8"));

                // The prefix counts UTF-8 bytes of the encrypted text, not characters, so a
                // two-byte character such as "é" adds 2.
                NetworkByteOrderStream.writeVarInt(bytes.length,
                        NetworkByteOrderStream.stream);

                try {
                    NetworkByteOrderStream.stream.write(bytes);
                } catch (IOException e) {
                    Clock
                            .log("NetworkByteOrderStream:ToBinary<string>: Exception when write bytes array!");
                    e.printStackTrace();
                }

            } else {
                // Reached for plain values and for values that already carried the encrypted
                // prefix.
                dos.writeString(i);
            }
        }
    }

    /**
     * Only responseBody is cleared here; responseCode, serverDate and serverDelay keep their
     * previous values.
     */
    public final void reset() {
        closeConnection();
        responseBody = null;
    }

    /**
     * Runs its teardown at most once per request: aborted guards re-entry and stays true until a
     * connect call clears it. Each close is in its own try so one failure still lets the rest run;
     * a null stream throws inside its try and is ignored. Ends by calling
     * NativeUtils2.onConnectionReset.
     */
    public final synchronized void closeConnection() {
        if (aborted == true)
            return;

        aborted = true;

        if (connection != null) {
            try {
                synchronized (connection) {
                    // Locks on connection, the same monitor run holds while fetching the input
                    // stream.
                    inputStream.close();
                }
            } catch (Exception e) {

            }

            try {
                synchronized (connection) {
                    connection.close();
                }
            } catch (Exception e) {

            }

            try {
                synchronized (outputStream) {
                    outputStream.close();
                }
            } catch (Exception e) {

            }

            outputStream = null;
        }

        connection = null;
        inputStream = null;
        busy = false;
        thread = null;

        NativeUtils2.onConnectionReset();
    }

    public final void connect(String serverUrl, String uri) {

        if (connectStartTime == 0L) {
            connectStartTime = System.currentTimeMillis();
        }

        // the connection is busy !!!
        if (busy == true) {

            try {

                if (System.currentTimeMillis() - connectStartTime > sessionTimeout) {
                    connectStartTime = 0L;
                    closeConnection();
                }

                synchronized (this) {
                    // Waiting on this object also releases its monitor for the 50 ms, so
                    // closeConnection can run from another thread meanwhile.
                    this.wait(50L);
                }
            } catch (Exception e) {
            }

            return;
        }

        // CLEAN CONNECTION CHECKER

        connectStartTime = 0L;

        Clock.log(new StringBuilder().append("CONNECT TO SERVER: ")
                .append(serverUrl).append(uri).toString());

        isPost = false;
        // reset sets aborted through closeConnection; it is cleared just below, otherwise run
        // would return at its first aborted check.
        reset();

        busy = true;
        aborted = false;

        url = serverUrl + uri;

        // thread is non-null here only when closeConnection returned early because aborted was
        // already set; joining waits for that old worker to finish.
        if (thread != null) {
            try {
                thread.join();
            } catch (Exception e) {
            }
        }

        thread = new Thread(this);

        thread.start();
    }

    /**
     * Same busy and timeout handling as connect, but prepares a POST whose body is requestBody;
     * run later appends "/binary" to url.
     */
    public final void connectWithBody(String url, String body) {

        if (connectStartTime == 0L) {
            connectStartTime = System.currentTimeMillis();
        }

        // the connection is busy !!!
        if (busy == true) {

            try {

                if (System.currentTimeMillis() - connectStartTime > sessionTimeout) {

                    connectStartTime = 0L;
                    closeConnection();
                }

                synchronized (this) {
                    this.wait(50L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        // CLEAN CONNECTION CHECKER

        connectStartTime = 0L;

        Clock
                .log(new StringBuilder().append("CONNECT TO SERVER: ")
                        .append(url).append("\t").append(body).toString());

        isPost = true;

        // Also called inside reset whenever closeConnection does not return early, so it may fire
        // twice here.
        NativeUtils2.onConnectionReset();

        reset();

        busy = true;
        aborted = false;

        this.url = url;
        requestBody = body;

        if (thread != null) {
            try {
                thread.join();
            } catch (Exception e) {
            }
        }

        thread = new Thread(this);

        thread.start();
    }

    /**
     * Worker body: opens a connection for url, sends headers and, for POST, the encoded body, then
     * reads status and body. Every return path leaves busy false.
     */
    @Override
    public final void run() {

        // A missing URL, or a POST without a body, ends the request before anything is opened.
        if (url == null) {
            closeConnection();
            busy = false;
            return;
        }

        if (isPost && requestBody == null) {
            closeConnection();
            busy = false;
            return;
        }

        try {

            if (aborted == true) {
                busy = false;
                return;
            }

            // url is set fresh by connectWithBody, so the suffix is added once per request.
            if (isPost) {
                url += "/binary";
            }

            // Open the connection matching the URL scheme
            javax.microedition.a.a_2 conn;
            // The sensor URL reuses one shared static instance created on first use. A URL
            // matching no scheme leaves connection null, so the first setRequestProperty below
            // throws and is reported as write error 1403.
            if ("android://sensorinfo_JSR256_acceleration".equals(url)) {
                if (javax.microedition.b.a_2.cav == null) {
                    javax.microedition.b.a_2.cav = new javax.microedition.b.a_2();
                }
                conn = javax.microedition.b.a_2.cav;
            } else if (url.startsWith("sms:") || url.startsWith("sms:".toUpperCase())) {
                conn = new javax.a.a.a_2(url);
            } else if (url.startsWith("http://")) {
                conn = new javax.microedition.a.c(url, 3);
            } else if (url.startsWith("https://")) {
                conn = new javax.microedition.a.d(url, 3);
            } else if (url.startsWith("socket://")) {
                conn = new javax.microedition.a.i(url);
            } else {
                conn = null;
            }

            connection = (javax.microedition.a.b) conn;

        } catch (Exception e) {
            busy = false;
            Clock.log("[Network]: (!) Failed on open HTTP connection!");
            Clock.log(Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
            return;
        }

        if (listener != null) {
            Clock.log(new StringBuilder().append("[Retries]: ")
                    .append(listener.getRetryCount()).toString());

            // A retry count of 0 marks a fresh attempt, so the first failure of each kind is
            // reported again.
            if (listener.getRetryCount() == 0) {
                writeErrorReported = false;
                connectErrorReported = false;
                readErrorReported = false;
            }
        }
        try {

            connection.setRequestProperty("Connection", "close");

            if (!isPost) {

                if (userAgent != null)
                    connection.setRequestProperty("User-Agent", userAgent);

                if (url
                        .contains("/assign_global_id/?"))
                    connection.setRequestProperty("X-GL-mimetype", "json");

            }

            if (isPost) {
                byte[] postBuffer;

                connection.setRequestMethod("POST");

                // Create stream

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JSON payload is encoded first and then compressed; the compressed bytes feed
                // both the header's deviceId and the body.
                writeJsonPayload(new NetworkByteOrderStream(baos), null);

                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                AppUtils.compress(baos, baos2);

                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                NetworkByteOrderStream encodedDos = new NetworkByteOrderStream(
                        byteArrayOS);

                // ClientInfo receives the SHA-1 hex of the compressed payload as its deviceId
                // argument.
                String deviceId = NativeUtils2
                        .sha1Hex(baos2.toByteArray());
                ClientInfo clientInfo = new ClientInfo(deviceId);

                // Header map of 7 entries: keys 0 to 6 as encoded integers, each followed by its
                // value; key 2 always carries the value 2.
                encodedDos.writeInt(0x14);
                encodedDos.writeInt(0x12);
                encodedDos.writeIntegerEncoded(7, true);
                encodedDos.writeIntegerEncoded(0, true);

                encodedDos.writeString(clientInfo.sdkName);
                encodedDos.writeIntegerEncoded(1, true);
                encodedDos.writeIntegerEncoded(clientInfo.platformCode, true);

                encodedDos.writeIntegerEncoded(3, true);
                encodedDos.writeString(clientInfo.deviceId);

                encodedDos.writeIntegerEncoded(2, true);
                encodedDos.writeIntegerEncoded(2, true);

                encodedDos.writeIntegerEncoded(4, true);
                encodedDos.writeString(clientInfo.gameId);

                encodedDos.writeIntegerEncoded(5, true);
                encodedDos.writeString(clientInfo.sdkVersion);

                encodedDos.writeIntegerEncoded(6, true);
                encodedDos.writeIntegerEncoded(clientInfo.protocolVersion, true);

                // The compressed payload follows the header directly, with no length prefix of its
                // own.
                byteArrayOS.write(baos2.toByteArray());
                postBuffer = byteArrayOS.toByteArray();

                // Calculate hash

                String hash = NativeUtils2
                        .sha1Hex(postBuffer);

                connection.setRequestProperty("X-ETS-sha1", hash);
                connection.setRequestProperty("Content-Type",
                        "application/gl-stream");

                int length = postBuffer.length;
                connection.setRequestProperty("Content-Length",
                        String.valueOf(length));

                outputStream = connection.JY();
                outputStream.write(postBuffer, 0, length);
                outputStream.flush();
            } else {
                connection.setRequestMethod("GET");
            }

        } catch (Exception e) {
            busy = false;
            Clock.log("[Network]: (!) Failed on writing outputstream!");
            e.printStackTrace();

            if (listener != null) {
                if (writeErrorReported == false) {
                    writeErrorReported = true;
                    listener.reportError(
                            1403,
                            "[Network]: (!) Failed on writing outputstream!");
                }
            }
            return;
        }

        try {
            // Any exception while reading status, date or delay is reported as error 1402.
            responseCode = connection.getResponseCode();
            serverDate = connection.getDate();
            serverDelay = connection.getHeaderFieldInt("X-ETS-delay", 0);

        } catch (Exception e) {
            busy = false;

            Clock.log("[Network]: (!) Failed on connecting to endpoint!");
            e.printStackTrace();
            Clock.log(Arrays.toString(e.getStackTrace()));

            if (listener != null) {
                if (connectErrorReported == false) {
                    connectErrorReported = true;
                    listener.reportError(
                            1402,
                            "[Network]: (!) Failed on connecting to endpoint!");

                }
            }

            return;
        }

        // Only 200 and 304 go on to read a body; a GET answered with 302 keeps the redirect target
        // in responseBody, and every other status leaves it null.
        if (responseCode != 200
                && responseCode != 304) {
            if (!isPost && responseCode == 302) {
                try {
                    responseBody = connection.getHeaderField("Location");
                } catch (Exception e) {
                    Clock.log("Cannot get redirect url");
                }
            }
            closeConnection();
            busy = false;
            return;
        }

        if (aborted == true) {
            busy = false;
            return;
        }

        try {

            synchronized (connection) {
                inputStream = connection.JX();
            }
            Thread.yield();

            byte[] buffer = null;
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int bufferSize = 0;

            // Reads 16 bytes per call until end of stream, checking aborted before each read so a
            // close from another thread ends the loop.
            buffer = new byte[16];
            while (bufferSize != -1) {

                if (aborted == true) {
                    busy = false;
                    return;
                }

                bufferSize = inputStream.read(buffer, 0, 16);
                if (bufferSize == -1) {
                    break;
                }

                bos.write(buffer, 0, bufferSize);
            }

            // Decoded with the platform default charset, not an explicit UTF-8.
            responseBody = bos.toString();

            buffer = bos.toByteArray();
        } catch (Exception e) {
            busy = false;

            Clock.log("[Network]: (!) Failed on reading content body!");
            e.printStackTrace();

            if (listener != null) {
                if (readErrorReported == false) {
                    readErrorReported = true;
                    listener.reportError(
                            1409,
                            "[Network]: (!) Failed on reading content body!");
                }
            }

        } finally {
            // Runs after success, a read failure or an abort; after an abort closeConnection
            // returns at once because aborted is already set.
            closeConnection();
        }
    }
}
