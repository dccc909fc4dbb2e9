/*
 * Holds the fields that each notification variant reads in build(): title, message, content and
 * delete intents, timestamp, auto-cancel, count and extra lines. The constructor leaves them empty
 * or zero, except auto-cancel, which starts on.
 */
package com.solsatra.android.GAND.GloftR20F.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

abstract public class BasePushNotification {
    Context context;
    String message;
    String title;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;
    long when;
    boolean autoCancel;
    int number;
    String[] lines;
    
    public BasePushNotification(Context context) {
	this.context = context;
	this.message = null;
	this.title = null;
	this.contentIntent = null;
	this.deleteIntent = null;
	this.when = 0;
	this.autoCancel = true;
	this.number = 0;
	this.lines = null;
    }

    abstract public Notification build();
}
