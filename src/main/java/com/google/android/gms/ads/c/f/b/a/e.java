/*
 * Writes and reads a_2 inside a header block, using field id 1 for versionCode, 2 for type and 3
 * for amount. createFromParcel delegates to e, and newArray gives typed arrays.
 */
package com.google.android.gms.ads.c.f.b.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.q;

public final class e implements Parcelable.Creator {
    static void a(a_2 item, Parcel parcel) {
        // k is called before any field and its result is handed to l after the last one, so every
        // field is written between the two calls.
        int k = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, item.versionCode);
        android.support.a.a_2.a(parcel, 2, item.type, false);
        android.support.a.a_2.d(parcel, 3, item.bwl);
        android.support.a.a_2.l(parcel, k);
    }

    public static a_2 e(Parcel parcel) {
        // The loop runs from the current position up to end, which is taken from a(parcel).
        int end = android.support.a.a_2.a(parcel);
        int amount = 0;
        String type = null;
        int versionCode = 0;
        // Ids can arrive in any order. Fields that never appear keep their defaults, so a parcel
        // with only field 2 yields versionCode 0 and amount 0.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 2:
                    type = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 3:
                    amount = android.support.a.a_2.d(parcel, readInt);
                    break;
                // Ids other than 1 to 3 are passed to b rather than rejected.
                default:
                    android.support.a.a_2.b(parcel, readInt);
                    break;
            }
        }
        // The loop exits only at or past end, so anything but equality means the last field read
        // beyond the object's bounds, and q is thrown with end in its message.
        if (parcel.dataPosition() == end) {
            return new a_2(versionCode, type, amount);
        }
        throw new q("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return e(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
