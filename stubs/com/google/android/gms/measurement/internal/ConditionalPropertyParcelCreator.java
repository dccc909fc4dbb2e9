// Stand-in for the measurement conditional property parcel creator, which this project does not have.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalPropertyParcelCreator implements Parcelable.Creator {
    static void writeToParcel(ConditionalPropertyParcel property, Parcel parcel) {
        int start = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, property.versionCode);
        android.support.a.a_2.a(parcel, 2, property.packageName, false);
        android.support.a.a_2.a(parcel, 3, property.originName, false);
        android.support.a.a_2.a(parcel, 4, property.triggerEventName, false);
        android.support.a.a_2.a(parcel, 5, property.triggerName, false);
        android.support.a.a_2.a(parcel, 6, property.creationTimestamp);
        android.support.a.a_2.a(parcel, 7, property.timeToLive);
        android.support.a.a_2.a(parcel, 8, property.stringValue, false);
        android.support.a.a_2.a(parcel, 9, property.active);
        android.support.a.a_2.a(parcel, 10, property.triggerActive);
        android.support.a.a_2.l(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = android.support.a.a_2.a(parcel);
        int versionCode = 0;
        String packageName = null;
        String originName = null;
        String triggerEventName = null;
        String triggerName = null;
        long creationTimestamp = 0;
        long timeToLive = 0;
        String stringValue = null;
        boolean active = false;
        boolean triggerActive = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, header);
                    break;
                case 2:
                    packageName = android.support.a.a_2.g(parcel, header);
                    break;
                case 3:
                    originName = android.support.a.a_2.g(parcel, header);
                    break;
                case 4:
                    triggerEventName = android.support.a.a_2.g(parcel, header);
                    break;
                case 5:
                    triggerName = android.support.a.a_2.g(parcel, header);
                    break;
                case 6:
                    creationTimestamp = android.support.a.a_2.e(parcel, header);
                    break;
                case 7:
                    timeToLive = android.support.a.a_2.e(parcel, header);
                    break;
                case 8:
                    stringValue = android.support.a.a_2.g(parcel, header);
                    break;
                case 9:
                    active = android.support.a.a_2.c(parcel, header);
                    break;
                case 10:
                    triggerActive = android.support.a.a_2.c(parcel, header);
                    break;
                default:
                    android.support.a.a_2.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new android.support.v4.app.q("Overread allowed size end=" + end, parcel);
        }
        return new ConditionalPropertyParcel(versionCode, packageName, originName, triggerEventName, triggerName, creationTimestamp, timeToLive, stringValue, active, triggerActive);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConditionalPropertyParcel[size];
    }
}
