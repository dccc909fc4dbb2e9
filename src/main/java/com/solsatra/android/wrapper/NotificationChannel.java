/*
 * Launch and resume channels, each carrying the id sent as the second argument of the launch
 * event.
 */
package com.solsatra.android.wrapper;

enum NotificationChannel {
    ONLINE_NOTIFICATION(264305), LOCAL_NOTIFICATIONS(264306),
    URL_INTERACTION(264307), DISCOUNT_PRICE(216501);

    final int id;

    private NotificationChannel(int id) {
        this.id = id;
    }
}
