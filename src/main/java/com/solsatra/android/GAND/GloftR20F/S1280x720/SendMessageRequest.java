/*
 * Passes RequestKey.hermesSendMessage to the superclass. buildUrl threads "/messages", the message
 * id and the suffix through a_2.b. buildFallbackUrl starts from the MessageBody's toString output,
 * then adds fixed and optional keys through a_2.a.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class SendMessageRequest extends RequestUrlProvider {
    private int rateLimitCount;
    private int rateLimitDuration;
    private int delay;
    private MessageBody message;
    private String messageId;
    private String suffix;

    public SendMessageRequest(MessageBody messagebody, String s, String s1) {
        super(RequestKey.hermesSendMessage);
        // -1 marks the three counters unset; only delay has a setter.
        rateLimitCount = -1;
        rateLimitDuration = -1;
        delay = -1;
        message = messagebody;
        messageId = s;
        suffix = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/messages", messageId);
        s = a_2.b(s, suffix);
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        if (message != null) {
            // replyTo is filled from the manager's store before toString so that it is included.
            // The assignment changes the MessageBody passed in, so the value stays on it
            // afterwards.
            if (message.replyTo == null) {
                message.replyTo = gm.store.toString();
            }

            // This replaces the empty start; with a null message the keys below are added to the
            // empty string instead.
            s = message.toString();
        }

        s = a_2.a(s, "message_label", null, true);
        s = a_2.a(s, "replace_matching_label", null, true);
        s = a_2.a(s, "rollover", "1", true);
        s = a_2.a(s, "payload", null, true);
        // Counters are added only when greater than zero, so both -1 and 0 leave them out;
        // setDelay(30) adds delay 30.
        if (rateLimitCount > 0) {
            s = a_2.a(s, "rate_limit_count", rateLimitCount);
        }

        if (rateLimitDuration > 0) {
            s = a_2.a(s, "rate_limit_duration", rateLimitDuration);
        }

        if (delay > 0) {
            s = a_2.a(s, "delay", delay);
        }

        return s;
    }

    public final SendMessageRequest setDelay(int i) {
        delay = i;
        return this;
    }
}
