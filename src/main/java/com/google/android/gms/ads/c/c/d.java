/*
 * Parcel creator for the launcher a_2, using the same tagged record format as b. a writes fields 1
 * to 9 in order between k and l, and createFromParcel reads headers until the record end and
 * dispatches on each id. Strings are read with g, the Intent is rebuilt through Intent.CREATOR,
 * and any other id is skipped so that newer writers stay readable. If the position does not land
 * exactly on the end, it throws q.
 */
package com.google.android.gms.ads.c.c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class d implements Parcelable.Creator {
    /**
     * The ids here must agree with the cases in createFromParcel; changing one without the other
     * puts a value in the wrong field.
     */
    static void a(a_2 launcherInfo, Parcel parcel, int flags) {
        int offset = android.support.a.a_2.k(parcel, 20293);
        android.support.a.a_2.d(parcel, 1, launcherInfo.versionCode);
        android.support.a.a_2.a(parcel, 2, launcherInfo.buO, false);
        android.support.a.a_2.a(parcel, 3, launcherInfo.url, false);
        android.support.a.a_2.a(parcel, 4, launcherInfo.mimeType, false);
        android.support.a.a_2.a(parcel, 5, launcherInfo.packageName, false);
        android.support.a.a_2.a(parcel, 6, launcherInfo.buP, false);
        android.support.a.a_2.a(parcel, 7, launcherInfo.buQ, false);
        android.support.a.a_2.a(parcel, 8, launcherInfo.buR, false);
        // The caller's writeToParcel flags are passed on only for the nested Intent.
        android.support.a.a_2.a(parcel, 9, launcherInfo.intent, flags, false);
        android.support.a.a_2.l(parcel, offset);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intent intent = null;
        // size is the end position of this record, so the loop below stops there even when more
        // data follows in the parcel.
        int size = android.support.a.a_2.a(parcel);
        // Ids absent from the parcel leave these defaults. For example, a record without id 9
        // gives a null intent, so c builds the intent from the strings.
        int versionCode = 0;
        String extra = null;
        String intentFlags = null;
        String component = null;
        String packageName = null;
        String mimeType = null;
        String url = null;
        String title = null;
        while (parcel.dataPosition() < size) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ('\uffff' & header) {
                case 1:
                    versionCode = android.support.a.a_2.d(parcel, header);
                    break;
                case 2:
                    title = android.support.a.a_2.g(parcel, header);
                    break;
                case 3:
                    url = android.support.a.a_2.g(parcel, header);
                    break;
                case 4:
                    mimeType = android.support.a.a_2.g(parcel, header);
                    break;
                case 5:
                    packageName = android.support.a.a_2.g(parcel, header);
                    break;
                case 6:
                    component = android.support.a.a_2.g(parcel, header);
                    break;
                case 7:
                    intentFlags = android.support.a.a_2.g(parcel, header);
                    break;
                case 8:
                    extra = android.support.a.a_2.g(parcel, header);
                    break;
                case 9:
                    intent = android.support.a.a_2.a(parcel, header, Intent.CREATOR);
                    break;
                default:
                    android.support.a.a_2.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == size) {
            return new a_2(versionCode, title, url, mimeType, packageName, component, intentFlags, extra, intent);
        }
        StringBuilder sb = new StringBuilder(37);
        sb.append("Overread allowed size end=");
        sb.append(size);
        throw new android.support.v4.app.q(sb.toString(), parcel);
    }

    /**
     * A typed array, so an a_2[] can be filled when arrays are unparceled.
     */
    @Override
    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
