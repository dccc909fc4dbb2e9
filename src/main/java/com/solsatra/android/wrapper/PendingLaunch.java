/*
 * Launch type and raw title, passed from onNotificationReceived to checkNotificationStatus.
 */
package com.solsatra.android.wrapper;

final class PendingLaunch {
    public LaunchType type;
    public String title;
}
