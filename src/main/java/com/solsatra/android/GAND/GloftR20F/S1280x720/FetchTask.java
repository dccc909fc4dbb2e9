/*
 * Performs one HTTP request over HttpURLConnection and keeps its outcome as a RequestData that
 * callers poll. open() clears the result of the previous request and, for methods other than POST,
 * appends the body to the URL as a query string. It then starts a minimum-priority worker thread
 * on run(), or leaves the caller to call run() itself. run() rebuilds the URL from parts supplied
 * by Clock2, configures the connection and writes any POST body. It then reads the status and the
 * queued headers, and reads a 200/202 body as text or bytes, or reads the error stream for any
 * other status. finish() then tears the connection down once and notifies Clock2.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class FetchTask
implements Runnable {

    /**
     * Worker thread started by open() when async is true; finish() sets it back to null.
     */
    private Thread thread;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private String responseText;
    /**
     * Destination for binary bodies, sized from Content-Length when that length is positive.
     */
    private byte[] bodyBuffer;
    /**
     * Single 1024-byte read buffer that every read in run() reuses.
     */
    private byte[] buffer;
    /**
     * When false, run() stops once the headers arrive and stores a fixed stream-style text instead
     * of reading the body.
     */
    boolean followRedirects;
    /**
     * Header names queued by addResponseHeader(); run() looks each one up after the response
     * arrives, then clears the list.
     */
    private ArrayList<String> headerNames;
    /**
     * Values found for the queued names; buildResponse() copies only "Etag" into the result.
     */
    private HashMap<String, String> responseHeaders;
    /**
     * Package-visible request headers; configureRequest() applies them and then clears them, so
     * they affect one request only.
     */
    HashMap<String, String> requestHeaders;
    private String contentTypeHeader;
    private String errorBody;
    private String id;
    private String url;
    private String body;
    /**
     * Request method code, as configureRequest() maps it: 0 GET, 1 POST, 2 DELETE, 3 HEAD.
     */
    private int method;
    private long responseDate;

    private OutputStream outputStream;

    private String tag;
    private String responseMessage;
    private int responseCode;
    private long startTime;
    private Exception exception;

    private RequestData response;

    /**
     * Set by finish() so teardown runs only once per request, and checked by run() to stop early;
     * open() clears it.
     */
    private boolean cancelled;
    private boolean running;
    /**
     * Set when a 302 hands off to a new open(); it stops the finally block in run() from
     * cancelling that new request.
     */
    private boolean redirected;
    /**
     * Streaming mode: every read that leaves a newline in the accumulated text publishes a partial
     * response, and getResponse() hands each one out only once.
     */
    boolean streaming;
    boolean done;
    /**
     * Binary mode: the body is copied raw into bodyBuffer instead of being decoded as text.
     */
    boolean binary;

    public FetchTask() {
        followRedirects = true;
        buffer = new byte[1024];
        contentTypeHeader = "application/x-www-form-urlencoded";

        // The identity hash code becomes the id that prefixes log lines and toString().
        id = (new StringBuilder())
             .append(hashCode())
             .toString();
    }

    /**
     * Closes the input stream, disconnects, and closes the output stream, each in its own try
     * block so that one failing close is kept in exception without skipping the others. The
     * cancelled guard turns repeat calls into no-ops until the next open().
     */
    private synchronized void finish(int code, String msg, Exception ex) {
        if(!cancelled) {
            cancelled = true;
            if(connection != null) {
                if(inputStream != null) {
                    try {
                        // run() obtains inputStream under this same lock, so the close cannot
                        // overlap with getInputStream().
                        synchronized(connection) {
                            inputStream.close();
                        }
                    } catch(Exception e) {
                        exception = e;
                    }
                }

                if(connection != null) {
                    try {
                        synchronized(connection) {
                            connection.disconnect();
                        }
                    } catch(Exception e) {
                        exception = e;
                    }
                }

                if(outputStream != null) {
                    try {
                        synchronized(outputStream) {
                            outputStream.close();
                        }
                    } catch(Exception e) {
                        exception = e;
                    }
                }

                outputStream = null;
            }

            inputStream = null;
            connection = null;
            running = false;
            thread = null;
            Clock2.notifyHttpStateChanged();
        }
    }

    // ── buildResponse ─────────────────────────────────────────────────────────
    // Builds a RequestData for a streaming response chunk or complete response.
    private synchronized void buildResponse(java.io.ByteArrayOutputStream buf, String streamText) {
        // With streamText, the text is everything read so far, because buf is not reset in this
        // branch, and data stays null. Reads "a\n" then "b\n" publish "a\n" and then "a\nb\n".
        // Without streamText, the buffered bytes become data and buf is emptied.
        byte[] data = null;
        if (streamText != null) {
            responseText = streamText;
            Clock.log((new StringBuilder("HTTP:[")).append(id)
                    .append("]: Stream: ").append(streamText).toString(), "HTTP", 3);
        } else {
            data = buf.toByteArray();
            buf.reset();
        }
        // The complete argument is false on this path; buildErrorResponse() passes true.
        response = new RequestData(responseText, data, tag, responseCode,
                responseMessage, exception, false, responseDate, errorBody);
        // The Etag appears only if addResponseHeader("Etag") was queued before the request,
        // because run() stores only queued names.
        if (responseHeaders != null && responseHeaders.containsKey("Etag")) {
            response.etag = responseHeaders.get("Etag");
        }
    }

    // ── installs a default SSL socket factory backed by the platform trust store ──
    public static void installSslContext() {
        // Replaces the process-wide default HTTPS socket factory with a TLS context whose only
        // trust manager is PlatformTrustManager, which affects every HttpsURLConnection opened
        // afterwards, including those opened by run(). If setup throws, the error is logged and
        // the previous default stays in place.
        TrustManager[] trustManagers = {
            new PlatformTrustManager()
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            javax.net.ssl.SSLSocketFactory factory = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        } catch(NoSuchAlgorithmException ae) {
            Clock.logException(ae);
        } catch(KeyManagementException ke) {
            Clock.logException(ke);
        }
    }

    /**
     * Builds the failure result from the status, message, error body and any exception; this is
     * the only method that sets done.
     */
    private void buildErrorResponse() {
        response = new RequestData(responseText, null, tag, responseCode,
                                   responseMessage, exception, true,
                                   responseDate, errorBody);
        done = true;
    }

    /**
     * Only POST enables output, and a method code outside 0 to 3 leaves HttpURLConnection at its
     * default of GET.
     */
    private void configureRequest() throws ProtocolException {
        if(method == 1) {
            connection.setDoOutput(true);
        } else {
            connection.setDoOutput(false);
        }

        if(method == 2) {
            connection.setRequestMethod("DELETE");
        } else
        if(method == 3) {
            connection.setRequestMethod("HEAD");
            // disable compressed responses for HEAD
            connection.setRequestProperty("Accept-Encoding", "");
        }
        if(method == 1) {
            connection.setRequestMethod("POST");
        } else
        if(method == 0) {
            connection.setRequestMethod("GET");
        }

        // The headers are cleared after use, so the next open() starts without them unless they
        // are set again.
        if(requestHeaders != null && requestHeaders.size() > 0) {
            for(String name : requestHeaders.keySet()) {
                String val = requestHeaders.get(name);
                connection.setRequestProperty(name, val);
                Clock.log((new StringBuilder("HTTP:[")).append(id).append("]: Set header field ").append(name).append(":").append(val).toString(), "HTTP", 3);
            }

            requestHeaders.clear();
        }

        if(method == 1) {
            connection.setRequestProperty("Content-Type", contentTypeHeader);
            connection.setRequestProperty("Content-Length", String.valueOf(body.length()));
        }
    }

    public final void open(String url, String body, int method, String tag, boolean async) {
        this.method = method;
        this.tag = tag;
        response = null;
        responseText = null;
        exception = null;
        errorBody = null;
        responseCode = 0;
        responseMessage = null;
        responseDate = 0;
        Clock2.notifyHttpStateChanged();
        running = true;
        cancelled = false;

        if(method == 1) {
            this.url = url;
            this.body = body;
        } else if(body != null && !"".equals(body)) {
            this.url = url + ((body.startsWith("?") || url.endsWith("?")) ? body : (new StringBuilder("?"))
                                                              .append(body).toString());
        } else {
            this.url = url;
        }

        if(async) {
            thread = new Thread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * Queues a header name once, even if it is added twice, and creates the value map early so the
     * put in run() has somewhere to store values.
     */
    public final void addResponseHeader(String header) {
        if(headerNames == null) {
            headerNames = new ArrayList<>();
        }
        if(!headerNames.contains(header)) {
            headerNames.add(header);
        }

        if(responseHeaders == null) {
            responseHeaders = new HashMap<>();
        }
    }

    /**
     * Synchronized entry to finish(); run() also reaches it through the finally block on every
     * exit except a redirect hand-off.
     */
    public final synchronized void cancel() {
        finish(-1, null, null);
    }

    // ── run ───────────────────────────────────────────────────────────────────
    @Override
    public final void run() {
        // Start time for the optional read timeout below.
        startTime = Clock2.nowMillis();
        String responseUrl;

        // Without a url, or a POST without a body, the request is torn down and response stays
        // null.
        if(url == null) {
            cancel();
            running = false;
        } else if(method == 1 && body == null) {
            cancel();
            running = false;
        } else {
            try {
                if(cancelled) { running = false; return; }

                String protocol = Clock2.getUrlProtocol(url);
                String host     = Clock2.getUrlHost(url);
                String port     = Clock2.getUrlPort(url);
                String path     = Clock2.getUrlPath(url);

                // Any protocol other than "https" gets port 80 when none is given.
                if(port == null) {
                    port = "https".equals(protocol) ? "443" : "80";
                }

                // A non-numeric port makes parseInt throw, which the catch below turns into an
                // error result.
                URL requestUrl = new URL(protocol, host, Integer.parseInt(port), path);
                connection = (HttpURLConnection) requestUrl.openConnection();

                configureRequest();

                if(method == 1) {
                    outputStream = connection.getOutputStream();
                    outputStream.write(body.getBytes());
                    outputStream.flush();
                }

                // getResponseCode() sends the request if it has not been sent yet and blocks until
                // the status line arrives.
                responseCode    = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
                responseDate    = connection.getDate();

                if(headerNames != null && headerNames.size() > 0) {
                    for(int i = 0; i < headerNames.size(); i++) {
                        String headerName  = headerNames.get(i);
                        String headerValue = connection.getHeaderField(headerName);
                        if(headerValue != null) {
                            responseHeaders.put(headerName, headerValue);
                        }
                    }
                    headerNames.clear();
                }

                // The finally block still cancels on this path. buf is never touched here because
                // streamText is non-null.
                if(!followRedirects) {
                    buildResponse(null, "Auto redirect is disabled");
                    return;
                }

                // Only 302 is followed here; the new open() reuses the same body, method and tag
                // on a new thread. If Location is missing, the new run() sees a null url and just
                // cancels.
                if(responseCode == 302) {
                    running    = false;
                    redirected = true;
                    responseUrl = connection.getHeaderField("Location");
                    connection.disconnect();
                    open(responseUrl, body, method, tag, true);
                    return;
                }

                // Any status other than 200 or 202 goes to the error-stream branch below.
                if(responseCode == 200 || responseCode == 202) {
                    if(cancelled) { running = false; return; }

                    synchronized(connection) {
                        inputStream = connection.getInputStream();
                    }
                    Thread.yield();

                    ByteArrayOutputStream str = new ByteArrayOutputStream();

                    if(binary) {
                        int i = connection.getContentLength();
                        if(i > 0) bodyBuffer = new byte[i];
                    }

                    int j         = 0;
                    int image_idx = 0;

                    while(j != -1) {
                        if(cancelled) { running = false; return; }

                        // When GameConfig.soundOnPause is set, reading stops once the time since
                        // run() started exceeds sessionTimeoutMs, with no response built. For
                        // example, a limit of 10000 ms with 12000 ms elapsed ends the request.
                        if(GameConfig.soundOnPause) {
                            long delta = Clock2.nowMillis() - startTime;
                            if(delta > GameConfig.sessionTimeoutMs) { cancel(); return; }
                        }

                        j = inputStream.read(buffer, 0, 1024);
                        if(j == -1) break;

                        if(!binary) {
                            str.write(buffer, 0, j);
                            if(streaming) {
                                String cache = str.toString("UTF-8");
                                // The character code 10 is a newline. The whole buffer is decoded
                                // again on every read.
                                if(cache.indexOf(10) != -1) {
                                    buildResponse(str, cache);
                                }
                            }
                        } else if(j > 0 && image_idx + j <= bodyBuffer.length) {
                            System.arraycopy(buffer, 0, bodyBuffer, image_idx, j);
                            image_idx += j;
                        }
                    }

                    if(binary) {
                        // Binary results carry empty text, so RequestData.getText() returns "" and
                        // does not decode the bytes; no Etag is attached.
                        response = new RequestData("", bodyBuffer, tag, responseCode,
                                                   responseMessage, exception, false,
                                                   responseDate, errorBody);
                        return;
                    }

                    buildResponse(str, null);
                    return;
                }

                // error response
                InputStream err = connection.getErrorStream();
                // The error stream is drained in 4096-byte chunks and decoded with the default
                // charset; when getErrorStream() returns null, errorBody is "".
                byte[] errBuf   = new byte[4096];
                ByteArrayOutputStream errStr = new ByteArrayOutputStream();

                if(err != null) {
                    while(true) {
                        int n = err.read(errBuf);
                        if(n <= 0) break;
                        errStr.write(errBuf, 0, n);
                    }

                    err.close();
                }
                errorBody = new String(errStr.toByteArray());

                // Teardown runs before the error result is built.
                cancel();

                buildErrorResponse();
                running = false;

            } catch(Exception e) {
                // Any exception, including I/O errors and a malformed URL or port, becomes an
                // error result that carries the exception.
                exception  = e;
                buildErrorResponse();
                running    = false;
            } finally {
                // Every path except the 302 hand-off ends in teardown; the redirected flag is then
                // cleared for the next run.
                if(!redirected) {
                    cancel();
                }
                redirected = false;
            }
        }
    }

    @Override
    public final String toString() {
        return (new StringBuilder())
               .append(id)
               .append(": ")
               .append(url)
               .toString();
    }

    /**
     * running is cleared by finish(), by the redirect hand-off and by early exits.
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * In streaming mode the response is taken and cleared, so each partial chunk is returned once;
     * otherwise it stays until the next open().
     */
    public final synchronized RequestData getResponse() {
        RequestData r = response;
        if(streaming) {
            response     = null;
            responseText = null;
        }
        return r;
    }
}
