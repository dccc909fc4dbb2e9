package android.support.v4.app;

import android.app.Notification;

/**
 * Gives access to the platform notification builder that a style is attached to.
 */
public interface bp {
    Notification.Builder aE();
}
