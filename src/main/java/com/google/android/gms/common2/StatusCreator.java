/*
 * Writes and reads StatusData as a parcel with four numbered fields: 1 and 2 are ints, 3 is a
 * PendingIntent and 4 is a string. createFromParcel reads field headers until the end position
 * returned by a_2.a. It stores each known field and passes any other header to a_2.b.
 */
package com.google.android.gms.common2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.a.a_2;
import android.support.v4.app.q;

public final class StatusCreator implements Parcelable.Creator {
    static void write(StatusData out, Parcel dest, int flags) {
        int pos = a_2.k(dest, 20293);
        // Field numbers here must match the cases in createFromParcel.
        a_2.d(dest, 1, out.versionCode);
        a_2.d(dest, 2, out.statusCode);
        a_2.a(dest, 3, out.pendingIntent, flags, false);
        a_2.a(dest, 4, out.message, false);
        a_2.l(dest, pos);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusData[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        int uniqueId = 0;
        int end = a_2.a(source);
        String msg = null;
        int maxNumberOfStatusListenersForUidPackage = 0;
        PendingIntent pendingIntent = null;
        while (source.dataPosition() < end) {
            int param = source.readInt();
            // The low 16 bits of each header give the field number. For example, a header of
            // 0x00100004 has low bits 4 and so selects field 4, the message.
            switch (65535 & param) {
                case 1:
                    maxNumberOfStatusListenersForUidPackage = a_2.d(source, param);
                    break;
                case 2:
                    uniqueId = a_2.d(source, param);
                    break;
                case 3:
                    pendingIntent = (PendingIntent) a_2.a(source, param, PendingIntent.CREATOR);
                    break;
                case 4:
                    msg = a_2.g(source, param);
                    break;
                default:
                    a_2.b(source, param);
                    break;
            }
        }
        // Reading must stop exactly at end; a position past it raises q, which carries the end
        // value.
        if (source.dataPosition() == end) {
            // Fields 1 and 2 become the first two constructor arguments, matching versionCode and
            // statusCode in write. Fields absent from the parcel stay 0 or null.
            return new StatusData(maxNumberOfStatusListenersForUidPackage, uniqueId, pendingIntent, msg);
        }
        throw new q("Overread allowed size end=" + end, source);
    }
}
