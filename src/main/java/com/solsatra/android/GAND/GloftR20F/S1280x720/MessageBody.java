/*
 * Holds the parts of one message and renders them in toString by threading from, body, reply_to,
 * attachment and then the attachments array through a_2 calls in that order.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class MessageBody {
    /**
     * This field is package-visible so SendMessageRequest and SendMessageToMultipleUsersRequest
     * can fill it in before toString. It starts null.
     */
    String replyTo;
    private String attachment;
    private String[] attachments;
    private String from;
    private String body;

    public MessageBody(String from, String body) {
        this.from = from;
        this.body = body;
    }

    public final MessageBody setAttachment(String s) {
        attachment = s;
        return this;
    }

    public final MessageBody setAttachments(String[] s) {
        attachments = s;
        return this;
    }

    @Override
    public final String toString() {
        String s = "";
        s = a_2.a(s, "from", from, true);
        s = a_2.a(s, "body", body, true);
        s = a_2.a(s, "reply_to", replyTo, true);
        s = a_2.a(s, "attachment", attachment, true);
        s = a_2.a(s, attachments);
        return s;
    }
}
