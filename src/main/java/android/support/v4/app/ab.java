package android.support.v4.app;

import android.app.PendingIntent;
import android.os.Bundle;

import com.google.android.gms.ads.c.c.o;

/**
 * A notification action as the notification helpers read it, which also supplies the video player
 * of the ad video underlay.
 */
public interface ab {
    int getIcon();

    CharSequence getTitle();

    PendingIntent getActionIntent();

    /**
     * The action's remote inputs in bundle form, or null when it has none.
     */
    Bundle[] O();

    Bundle getExtras();

    boolean getAllowGeneratedReplies();

    o Q();
}
