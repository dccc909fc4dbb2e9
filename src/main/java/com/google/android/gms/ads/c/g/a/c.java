/*
 * Parcel creator for the a_2 record in this package. a writes fields 1 to 5 (versionCode, bwn,
 * bwo, bwp, bwq) inside a header block, and createFromParcel reads them back by id in any order.
 * newArray gives typed arrays.
 */
package com.google.android.gms.ads.c.g.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.q;

public final class c implements Parcelable.Creator {
    static void a(a_2 size, Parcel parcel) {
        int k = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, size.versionCode);
        android.support.a.a_2.a(parcel, 2, size.bwn, false);
        // Field 3 carries bwo and field 4 carries bwp, and the reader passes them to the
        // constructor as width and height. Writer and reader must keep these ids paired, or the
        // two values swap.
        android.support.a.a_2.d(parcel, 3, size.bwo);
        android.support.a.a_2.d(parcel, 4, size.bwp);
        android.support.a.a_2.a(parcel, 5, size.bwq);
        android.support.a.a_2.l(parcel, k);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = android.support.a.a_2.a(parcel);
        String name = null;
        int height = 0;
        int width = 0;
        boolean fluid = false;
        int versionCode = 0;
        // Fields that never appear keep their defaults. A parcel holding only field 5 set to true
        // yields name null, width 0, height 0 and versionCode 0.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & readInt) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 2:
                    name = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 3:
                    width = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 4:
                    height = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 5:
                    fluid = android.support.a.a_2.c(parcel, readInt);
                    break;
                // Ids other than 1 to 5 are passed to b rather than rejected.
                default:
                    android.support.a.a_2.b(parcel, readInt);
                    break;
            }
        }
        // The loop exits only at or past end, so anything but equality means the last field read
        // beyond the object's bounds, and q is thrown with end in its message.
        if (parcel.dataPosition() == end) {
            return new a_2(versionCode, name, width, height, fluid);
        }
        throw new q("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
