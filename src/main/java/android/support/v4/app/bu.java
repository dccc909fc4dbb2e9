package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Notification builder: texts through its setters, the rest set straight on its fields; dh holds
 * the icon, time, flags, sound and delete intent of the notification to build.
 */
public class bu {
    private final Context context;
    private CharSequence title;
    private CharSequence text;
    private CharSequence ticker;
    /** The notification's own fields. */
    public Notification dh = new Notification();
    /** The intent a tap sends. */
    public PendingIntent cV;
    /** The large icon. */
    public Bitmap cW;
    /** The count shown on the notification. */
    public int cX;

    public bu(Context context) {
        this.context = context;
        dh.when = System.currentTimeMillis();
        dh.audioStreamType = -1;
    }

    /** The title. */
    public bu a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The text. */
    public bu b(CharSequence text) {
        this.text = text;
        return this;
    }

    /** The ticker text. */
    public bu c(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /** The defaults (Notification.DEFAULT_* flags). */
    public bu n(int defaults) {
        dh.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0)
            dh.flags |= Notification.FLAG_SHOW_LIGHTS;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(dh.icon)
                .setWhen(dh.when)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(cV)
                .setDeleteIntent(dh.deleteIntent)
                .setLargeIcon(cW)
                .setNumber(cX)
                .setDefaults(dh.defaults);
        if (dh.sound != null)
            builder.setSound(dh.sound, dh.audioStreamType);
        Notification notification = builder.build();
        notification.flags |= dh.flags;
        return notification;
    }
}
