// Stand-in for the measurement event parcel, which this project does not have.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;

public final class EventParcel implements com.google.android.gms.a.b.a.a_2 {
    public static final EventParcelCreator CREATOR = new EventParcelCreator();
    public final int versionCode;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final Float floatValue;
    public final String stringValue;
    public final String origin;

    EventParcel(int versionCode, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin) {
        this.versionCode = versionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        this.floatValue = floatValue;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        EventParcelCreator.writeEntity(this, parcel);
    }
}
