/*
 * Mutable holder for one enabled flag; the byte constructor argument is ignored.
 */
package com.solsatra.android.wrapper;

final class NotificationStatus {
    boolean enabled;

    private NotificationStatus() {
    }

    NotificationStatus(byte ignored) {
        this();
    }
}
