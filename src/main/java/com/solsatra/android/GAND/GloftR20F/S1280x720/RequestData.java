/*
 * Holds one FetchTask outcome: text or raw bytes, the caller's tag, status code and message, any
 * exception, the Date header value, the error body and an optional Etag. getText() decodes the
 * bytes as UTF-8 on first use and caches the result in text.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import java.io.UnsupportedEncodingException;

public final class RequestData {

    String text;
    byte[] data;
    String tag;
    int responseCode;
    private Exception exception;
    private String responseMessage;
    long date;
    /**
     * FetchTask passes true for error results and false for successful ones.
     */
    boolean complete;
    String etag;
    String errorBody;

    /**
     * The data array reference is shared with the source, not cloned.
     */
    public RequestData(RequestData copy) {
        text =            copy.text;
        data =            copy.data;
        tag =             copy.tag;
        responseCode =    copy.responseCode;
        responseMessage = copy.responseMessage;
        exception =       copy.exception;
        complete =        copy.complete;
        date =            copy.date;
        errorBody =       copy.errorBody;
    }

    public RequestData(String text, byte[] data, String tag, int responseCode, String responseMessage, Exception exception, boolean complete, long date, String errorBody) {
        this.text =            text;
        this.data =            data;
        this.tag =             tag;
        this.responseCode =    responseCode;
        this.responseMessage = responseMessage;
        this.exception =       exception;
        this.complete =        complete;
        this.date =            date;
        this.errorBody =       errorBody;
    }

    public final Exception getException()                { return exception; }
    public final int       getResponseCode()             { return responseCode; }
    public final String    getTag()                      { return tag; }
    public final long      getDate()                     { return date; }

    /**
     * Text takes precedence over data, so a binary FetchTask result whose text is "" returns "".
     * It returns null when both are null or when decoding fails, which is logged.
     */
    public final String getText() {
        if(text != null) return text;
        if(data != null) {
            try {
                text = new String(data, "UTF-8");
            } catch(UnsupportedEncodingException ex) {
                Clock.logException(ex);
            }
        }
        return text;
    }
}
