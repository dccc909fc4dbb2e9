/*
 * Converts a_2 objects to and from a Parcel as a sequence of numbered fields. The method a writes
 * fields 1 to 18 between a start call and a closing call. The method b reads headers up to the
 * recorded end, keeps a default for any field that is not present, and builds one a_2 from the
 * result. createFromParcel hands straight to b, so Parcelable callers and direct callers take the
 * same path. The numbers in a and b must stay paired, and the value type written under each number
 * must match what b reads for it.
 */
package com.google.android.gms.ads.c.a;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class h implements Parcelable.Creator {
    /**
     * Writes each a_2 field under its own number. The value returned by k is passed to l at the
     * end, so every field write must sit between those two calls. The flags argument is forwarded
     * only to fields 10 and 11.
     */
    static void a(a_2 adRequestParcel, Parcel parcel, int flags) {
        int start = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, adRequestParcel.versionCode);
        android.support.a.a_2.a(parcel, 2, adRequestParcel.btR);
        android.support.a.a_2.a(parcel, 3, adRequestParcel.extras, false);
        android.support.a.a_2.d(parcel, 4, adRequestParcel.btS);
        android.support.a.a_2.a(parcel, 5, adRequestParcel.btT, false);
        android.support.a.a_2.a(parcel, 6, adRequestParcel.btU);
        android.support.a.a_2.d(parcel, 7, adRequestParcel.btV);
        android.support.a.a_2.a(parcel, 8, adRequestParcel.btW);
        android.support.a.a_2.a(parcel, 9, adRequestParcel.btX, false);
        android.support.a.a_2.a(parcel, 10, adRequestParcel.btY, flags, false);
        android.support.a.a_2.a(parcel, 11, adRequestParcel.btZ, flags, false);
        android.support.a.a_2.a(parcel, 12, adRequestParcel.bua, false);
        android.support.a.a_2.a(parcel, 13, adRequestParcel.bub, false);
        android.support.a.a_2.a(parcel, 14, adRequestParcel.buc, false);
        android.support.a.a_2.a(parcel, 15, adRequestParcel.bud, false);
        // Field 17 is written before field 16. Order does not matter to b, which dispatches on the
        // number in each header rather than on position.
        android.support.a.a_2.a(parcel, 17, adRequestParcel.buf, false);
        android.support.a.a_2.a(parcel, 16, adRequestParcel.bue, false);
        android.support.a.a_2.a(parcel, 18, adRequestParcel.bug);
        android.support.a.a_2.l(parcel, start);
    }

    public static a_2 b(Parcel parcel) {
        // The returned end is the bound for the read loop and for the check after it.
        int end = android.support.a.a_2.a(parcel);
        int versionCode = 0;
        long timestamp = 0;
        Bundle extras = null;
        int requestType = 0;
        ArrayList<String> keywords = null;
        boolean isTestRequest = false;
        int deviceType = 0;
        boolean forceLocation = false;
        String contentUrl = null;
        c adContent = null;
        Location location = null;
        String publisherId = null;
        Bundle customTargeting = null;
        Bundle extraTargeting = null;
        ArrayList<String> categoryExclusions = null;
        String requestAgent = null;
        String contentId = null;
        boolean isAsync = false;
        // The locals start at 0, false or null, so a field missing from the parcel leaves that
        // default in the built object.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header select the field. For example, a header of
            // 0x00050003 masks to 3 and fills extras. Numbers not listed here go to a_2.b in the
            // default branch rather than to an error.
            switch (65535 & header) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, header);
                    break;
                case 2:
                    timestamp = android.support.a.a_2.e(parcel, header);
                    break;
                case 3:
                    extras = android.support.a.a_2.i(parcel, header);
                    break;
                case 4:
                    requestType = android.support.a.a_2.d(parcel, header);
                    break;
                case 5:
                    keywords = android.support.a.a_2.j(parcel, header);
                    break;
                case 6:
                    isTestRequest = android.support.a.a_2.c(parcel, header);
                    break;
                case 7:
                    deviceType = android.support.a.a_2.d(parcel, header);
                    break;
                case 8:
                    forceLocation = android.support.a.a_2.c(parcel, header);
                    break;
                case 9:
                    contentUrl = android.support.a.a_2.g(parcel, header);
                    break;
                case 10:
                    adContent = android.support.a.a_2.a(parcel, header, c.buo);
                    break;
                case 11:
                    location = android.support.a.a_2.a(parcel, header, Location.CREATOR);
                    break;
                case 12:
                    publisherId = android.support.a.a_2.g(parcel, header);
                    break;
                case 13:
                    customTargeting = android.support.a.a_2.i(parcel, header);
                    break;
                case 14:
                    extraTargeting = android.support.a.a_2.i(parcel, header);
                    break;
                case 15:
                    categoryExclusions = android.support.a.a_2.j(parcel, header);
                    break;
                case 16:
                    requestAgent = android.support.a.a_2.g(parcel, header);
                    break;
                case 17:
                    contentId = android.support.a.a_2.g(parcel, header);
                    break;
                case 18:
                    isAsync = android.support.a.a_2.c(parcel, header);
                    break;
                default:
                    android.support.a.a_2.b(parcel, header);
                    break;
            }
        }
        // An object is built only when reading stopped exactly at end; otherwise a q is thrown
        // with end in its message.
        if (parcel.dataPosition() == end) {
            return new a_2(versionCode, timestamp, extras, requestType, keywords, isTestRequest, deviceType, forceLocation, contentUrl, adContent, location, publisherId, customTargeting, extraTargeting, categoryExclusions, requestAgent, contentId, isAsync);
        }
        throw new android.support.v4.app.q("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return b(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new a_2[i];
    }
}
