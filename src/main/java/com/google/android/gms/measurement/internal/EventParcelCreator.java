/*
 * Writes and reads EventParcel objects as a body of numbered fields, 1 through 7, each bound to
 * one event field. Reading loops over header ints until the position reaches end, picking the
 * field from the header's low 16 bits and leaving unseen fields at their defaults. The
 * Parcelable.Creator methods forward to readEntity, while writeEntity is the static counterpart
 * for writing.
 */
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcelCreator implements Parcelable.Creator {
    static void writeEntity(EventParcel event, Parcel parcel) {
        int headerPosition = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, event.versionCode);
        android.support.a.a_2.a(parcel, 2, event.name, false);
        android.support.a.a_2.a(parcel, 3, event.timestamp);
        Long longValue = event.longValue;
        // The boxed long is optional: when it is null, field 4 is not written at all, and the
        // reader then leaves longValue null.
        if (longValue != null) {
            android.support.a.a_2.c(parcel, 4, 8);
            parcel.writeLong(longValue.longValue());
        }
        // Same rule for the optional float in field 5.
        Float floatValue = event.floatValue;
        if (floatValue != null) {
            android.support.a.a_2.c(parcel, 5, 4);
            parcel.writeFloat(floatValue.floatValue());
        }
        android.support.a.a_2.a(parcel, 6, event.stringValue, false);
        android.support.a.a_2.a(parcel, 7, event.origin, false);
        android.support.a.a_2.l(parcel, headerPosition);
    }

    public static EventParcel readEntity(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: 0 for versionCode and timestamp, null
        // for everything else.
        String origin = null;
        int end = android.support.a.a_2.a(parcel);
        int versionCode = 0;
        String stringValue = null;
        Float floatValue = null;
        Long longValue = null;
        String name = null;
        long timestamp = 0;
        // Each pass consumes one header int; masking with 65535 keeps its low 16 bits, so a header
        // whose low bits are 3 goes to timestamp.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 2:
                    name = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 3:
                    timestamp = android.support.a.a_2.e(parcel, readInt);
                    break;
                case 4:
                    int longSize = android.support.a.a_2.a(parcel, readInt);
                    // A returned size of zero yields null instead of reading a long, so an empty
                    // field 4 reads back the same as a missing one.
                    if (longSize != 0) {
                        android.support.a.a_2.b(parcel, longSize, 8);
                        longValue = Long.valueOf(parcel.readLong());
                        break;
                    } else {
                        longValue = null;
                        break;
                    }
                case 5:
                    int floatSize = android.support.a.a_2.a(parcel, readInt);
                    if (floatSize != 0) {
                        android.support.a.a_2.b(parcel, floatSize, 4);
                        floatValue = Float.valueOf(parcel.readFloat());
                        break;
                    } else {
                        floatValue = null;
                        break;
                    }
                case 6:
                    stringValue = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 7:
                    origin = android.support.a.a_2.g(parcel, readInt);
                    break;
                // Any other field number goes through this branch, so unknown tags do not stop the
                // loop.
                default:
                    android.support.a.a_2.b(parcel, readInt);
                    break;
            }
        }
        // The loop must end exactly at end; if the position went past it, an exception carrying
        // the parcel is thrown instead of returning a partial event.
        if (parcel.dataPosition() == end) {
            return new EventParcel(versionCode, name, timestamp, longValue, floatValue, stringValue, origin);
        }
        throw new android.support.v4.app.q(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return readEntity(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new EventParcel[size];
    }
}
