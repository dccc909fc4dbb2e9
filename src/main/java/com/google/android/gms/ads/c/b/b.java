/*
 * Writes and reads a_2 as a tagged parcel record. a opens the record with k, writes fields 1 to 4
 * by id, and closes it with l using the offset that k returned. d finds the record end with a_2.a,
 * reads each header and dispatches on its id, and createFromParcel delegates to d.
 */
package com.google.android.gms.ads.c.b;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.q;

public final class b implements Parcelable.Creator {
    static void a(a_2 config, Parcel dest) {
        int offset = android.support.a.a_2.k(dest, 20293);
        android.support.a.a_2.d(dest, 1, config.versionCode);
        android.support.a.a_2.a(dest, 2, config.buK);
        android.support.a.a_2.d(dest, 3, config.buL);
        android.support.a.a_2.a(dest, 4, config.buM);
        android.support.a.a_2.l(dest, offset);
    }

    public static a_2 d(Parcel in) {
        int size = android.support.a.a_2.a(in);
        boolean muted = false;
        // Fields absent from the parcel keep these defaults, so an empty record yields version 0
        // with false, 0 and false.
        int maxWidth = 0;
        boolean autoPlay = false;
        int versionCode = 0;
        while (in.dataPosition() < size) {
            int header = in.readInt();
            // the low 16 bits of the header hold the field id
            switch ('\uffff' & header) {
                case 1:
                    versionCode = android.support.a.a_2.d(in, header);
                    break;
                case 2:
                    autoPlay = android.support.a.a_2.c(in, header);
                    break;
                case 3:
                    maxWidth = android.support.a.a_2.d(in, header);
                    break;
                case 4:
                    muted = android.support.a.a_2.c(in, header);
                    break;
                // Unknown ids are skipped through b, so records that carry extra fields can still
                // be read.
                default:
                    android.support.a.a_2.b(in, header);
                    break;
            }
        }
        // Reading must stop exactly at the end; overshooting it throws q with the end offset in
        // its message.
        if (in.dataPosition() == size) {
            return new a_2(versionCode, autoPlay, maxWidth, muted);
        }
        StringBuilder sb = new StringBuilder(37);
        sb.append("Overread allowed size end=");
        sb.append(size);
        throw new q(sb.toString(), in);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return d(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new a_2[size];
    }
}
