// Stand-in for the Play services call status, which this project does not have.
package com.google.android.gms.common2;

import android.app.PendingIntent;

public final class StatusData {
    final int versionCode;
    final int statusCode;
    final PendingIntent pendingIntent;
    final String message;

    StatusData(int versionCode, int statusCode, PendingIntent pendingIntent, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.message = message;
    }
}
