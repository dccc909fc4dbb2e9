/*
 * Converts b objects to and from a Parcel in the same numbered-field layout as the a_2 converter.
 * The method a writes fields 1 to 11, c reads them back by number and builds a b, and
 * createFromParcel delegates to c. Field 8 holds a nested array of b read through b.buh, so a b
 * can carry further b values inside it.
 */
package com.google.android.gms.ads.c.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class i implements Parcelable.Creator {
    /**
     * Every write sits between the k call and the l call that receives its result. The flags
     * argument is passed on only to the nested array in field 8.
     */
    static void a(b adSizeParcel, Parcel parcel, int flags) {
        int start = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, adSizeParcel.versionCode);
        android.support.a.a_2.a(parcel, 2, adSizeParcel.bui, false);
        android.support.a.a_2.d(parcel, 3, adSizeParcel.height);
        android.support.a.a_2.d(parcel, 4, adSizeParcel.heightPixels);
        android.support.a.a_2.a(parcel, 5, adSizeParcel.buj);
        android.support.a.a_2.d(parcel, 6, adSizeParcel.width);
        android.support.a.a_2.d(parcel, 7, adSizeParcel.widthPixels);
        android.support.a.a_2.a(parcel, 8, adSizeParcel.buk, flags, false);
        android.support.a.a_2.a(parcel, 9, adSizeParcel.bul);
        android.support.a.a_2.a(parcel, 10, adSizeParcel.bum);
        android.support.a.a_2.a(parcel, 11, adSizeParcel.bun);
        android.support.a.a_2.l(parcel, start);
    }

    public static b c(Parcel parcel) {
        // All locals start at 0, false or null, and that is what the result holds for any field
        // the parcel does not contain.
        b[] adSizes = null;
        int end = android.support.a.a_2.a(parcel);
        boolean supportsInterstitial = false;
        boolean supportsFullWidth = false;
        boolean supportsFlexible = false;
        int widthPixels = 0;
        int width = 0;
        boolean isFluid = false;
        int heightPixels = 0;
        int height = 0;
        String sizeString = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field number is the header's low 16 bits, so 0x00020008 masks to 8 and reads the
            // nested array. Numbers not listed here go to a_2.b.
            switch (65535 & header) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, header);
                    break;
                case 2:
                    sizeString = android.support.a.a_2.g(parcel, header);
                    break;
                case 3:
                    height = android.support.a.a_2.d(parcel, header);
                    break;
                case 4:
                    heightPixels = android.support.a.a_2.d(parcel, header);
                    break;
                case 5:
                    isFluid = android.support.a.a_2.c(parcel, header);
                    break;
                case 6:
                    width = android.support.a.a_2.d(parcel, header);
                    break;
                case 7:
                    widthPixels = android.support.a.a_2.d(parcel, header);
                    break;
                case 8:
                    adSizes = android.support.a.a_2.b(parcel, header, b.buh);
                    break;
                case 9:
                    supportsFlexible = android.support.a.a_2.c(parcel, header);
                    break;
                case 10:
                    supportsFullWidth = android.support.a.a_2.c(parcel, header);
                    break;
                case 11:
                    supportsInterstitial = android.support.a.a_2.c(parcel, header);
                    break;
                default:
                    android.support.a.a_2.b(parcel, header);
                    break;
            }
        }
        // Construction happens only when reading stopped exactly at end; otherwise a q is thrown
        // naming end.
        if (parcel.dataPosition() == end) {
            return new b(versionCode, sizeString, height, heightPixels, isFluid, width, widthPixels, adSizes, supportsFlexible, supportsFullWidth, supportsInterstitial);
        }
        throw new android.support.v4.app.q("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return c(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of b of the requested length with every slot null, as
        // Parcelable.Creator expects.
        return new b[i];
    }
}
