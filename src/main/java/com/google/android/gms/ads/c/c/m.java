/*
 * Parcelable creator for b. The static a writes each field of b under a numbered id between a
 * header begun by k and closed by l, and createFromParcel reads them back by id until the header's
 * end. Object fields 3–6, 10 and 15 travel as binders, so the reader gets raw IBinder values and
 * passes them to b's constructor as they are.
 */
package com.google.android.gms.ads.c.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.c.b_2;

public final class m implements Parcelable.Creator {
    static void a(b overlayInfo, Parcel parcel, int flags) {
        // The position returned here is handed to l at the end, so every field write must fall
        // between these two calls.
        int k = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, overlayInfo.versionCode);
        android.support.a.a_2.a(parcel, 2, overlayInfo.buS, flags, false);
        // Each of these objects is wrapped by b.d.y and sent as its binder; the same pattern is
        // used for fields 4, 5, 6, 10 and 15.
        android.support.a.a_2.a(parcel, 3, com.google.android.gms.b.d.y(overlayInfo.buT).asBinder(), false);
        android.support.a.a_2.a(parcel, 4, com.google.android.gms.b.d.y(overlayInfo.buU).asBinder(), false);
        android.support.a.a_2.a(parcel, 5, com.google.android.gms.b.d.y(overlayInfo.buV).asBinder(), false);
        android.support.a.a_2.a(parcel, 6, com.google.android.gms.b.d.y(overlayInfo.buW).asBinder(), false);
        android.support.a.a_2.a(parcel, 7, overlayInfo.buX, false);
        android.support.a.a_2.a(parcel, 8, overlayInfo.buY);
        android.support.a.a_2.a(parcel, 9, overlayInfo.buZ, false);
        android.support.a.a_2.a(parcel, 10, com.google.android.gms.b.d.y(overlayInfo.bva).asBinder(), false);
        android.support.a.a_2.d(parcel, 11, overlayInfo.orientation);
        android.support.a.a_2.d(parcel, 12, overlayInfo.bvb);
        android.support.a.a_2.a(parcel, 13, overlayInfo.url, false);
        android.support.a.a_2.a(parcel, 14, overlayInfo.bvc, flags, false);
        android.support.a.a_2.a(parcel, 15, com.google.android.gms.b.d.y(overlayInfo.bvd).asBinder(), false);
        // Field 17 is written before 16; this is harmless because the reader dispatches on each
        // field's id, not on its position.
        android.support.a.a_2.a(parcel, 17, overlayInfo.bvf, flags, false);
        android.support.a.a_2.a(parcel, 16, overlayInfo.bve, false);
        android.support.a.a_2.l(parcel, k);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns where its data ends; the loop below reads fields
        // until that position.
        int end = android.support.a.a_2.a(parcel);
        a_2 adRequestParcel = null;
        IBinder binder3 = null;
        IBinder binder4 = null;
        IBinder binder5 = null;
        IBinder binder6 = null;
        String string7 = null;
        boolean flag8 = false;
        String string9 = null;
        IBinder binder10 = null;
        int orientation = 0;
        int int12 = 0;
        String url = null;
        com.google.android.gms.ads.c.g.a.a_2 adSizeParcel = null;
        IBinder binder15 = null;
        String string16 = null;
        b_2 parcel17 = null;
        // Any field absent from the parcel keeps its default here: null, false or zero.
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            // The whole header int is passed to each typed reader, not just the id taken from it
            // below.
            int readInt = parcel.readInt();
            // The low 16 bits of each header hold the field id.
            switch (65535 & readInt) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 2:
                    adRequestParcel = android.support.a.a_2.a(parcel, readInt, a_2.buN);
                    break;
                case 3:
                    binder3 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 4:
                    binder4 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 5:
                    binder5 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 6:
                    binder6 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 7:
                    string7 = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 8:
                    flag8 = android.support.a.a_2.c(parcel, readInt);
                    break;
                case 9:
                    string9 = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 10:
                    binder10 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 11:
                    orientation = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 12:
                    int12 = android.support.a.a_2.d(parcel, readInt);
                    break;
                case 13:
                    url = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 14:
                    adSizeParcel = android.support.a.a_2.a(parcel, readInt, com.google.android.gms.ads.c.g.a.a_2.bwm);
                    break;
                case 15:
                    binder15 = android.support.a.a_2.h(parcel, readInt);
                    break;
                case 16:
                    string16 = android.support.a.a_2.g(parcel, readInt);
                    break;
                case 17:
                    parcel17 = android.support.a.a_2.a(parcel, readInt, b_2.btK);
                    break;
                default:
                    // Unknown ids are skipped with b, so a parcel that carries extra fields still
                    // parses.
                    android.support.a.a_2.b(parcel, readInt);
                    break;
            }
        }
        // Reading must stop exactly at end; if a reader went past it, q is thrown with the end
        // value instead of returning a partly read b.
        if (parcel.dataPosition() == end) {
            // Constructor arguments follow field ids 1 through 17 in order, with versionCode
            // first.
            return new b(versionCode, adRequestParcel, binder3, binder4, binder5, binder6, string7, flag8, string9, binder10, orientation, int12, url, adSizeParcel, binder15, string16, parcel17);
        }
        throw new android.support.v4.app.q("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new b[size];
    }
}
