/*
 * Passes RequestKey.hermesSendMessageToMultipleUsers to the superclass. buildUrl threads
 * "/messages", the message id and "multicast" through a_2.b. buildFallbackUrl starts from the
 * MessageBody text and adds the credentials string and three null-valued keys.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

import android.support.a.a_2;

public final class SendMessageToMultipleUsersRequest extends RequestUrlProvider {
    private MessageBody message;
    private String messageId;
    private String credentials;

    public SendMessageToMultipleUsersRequest(MessageBody messagebody, String s, String s1) {
        super(RequestKey.hermesSendMessageToMultipleUsers);
        message = messagebody;
        messageId = s;
        credentials = s1;
    }

    @Override
    public final String buildUrl(RequestManager gm) {
        String s = a_2.b("/messages", messageId);
        s = a_2.b(s, "multicast");
        return s;
    }

    @Override
    public final String buildFallbackUrl(RequestManager gm) {
        String s = "";
        if (message != null) {
            // As in SendMessageRequest, a null replyTo is set from the manager's store before
            // rendering, which changes the MessageBody passed in.
            if (message.replyTo == null) {
                message.replyTo = gm.store.toString();
            }

            s = message.toString();
        }

        s = a_2.a(s, "credentials", credentials, true);
        s = a_2.a(s, "localizations", null, true);
        s = a_2.a(s, "default_localization", null, true);
        s = a_2.a(s, "payload", null, true);
        return s;
    }
}
