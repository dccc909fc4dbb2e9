package com.google.android.gms.common2;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.parcel.SafeParcelHelper;
import android.support.v4.app.ParcelParseException;

public final class StatusCreator implements Parcelable.Creator {
    static void write(StatusData out, Parcel dest, int flags) {
        int pos = SafeParcelHelper.beginObjectHeader(dest, 20293);
        SafeParcelHelper.writeInt(dest, 1, out.versionCode);
        SafeParcelHelper.writeInt(dest, 2, out.statusCode);
        SafeParcelHelper.writeParcelable(dest, 3, out.pendingIntent, flags, false);
        SafeParcelHelper.writeString(dest, 4, out.message, false);
        SafeParcelHelper.finishObjectHeader(dest, pos);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusData[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        int uniqueId = 0;
        int end = SafeParcelHelper.validateObjectHeader(source);
        String msg = null;
        int maxNumberOfStatusListenersForUidPackage = 0;
        PendingIntent pendingIntent = null;
        while (source.dataPosition() < end) {
            int param = source.readInt();
            switch (65535 & param) {
                case 1:
                    maxNumberOfStatusListenersForUidPackage = SafeParcelHelper.readInt(source, param);
                    break;
                case 2:
                    uniqueId = SafeParcelHelper.readInt(source, param);
                    break;
                case 3:
                    pendingIntent = (PendingIntent) SafeParcelHelper.createParcelable(source, param, PendingIntent.CREATOR);
                    break;
                case 4:
                    msg = SafeParcelHelper.createString(source, param);
                    break;
                default:
                    SafeParcelHelper.skipUnknownField(source, param);
                    break;
            }
        }
        if (source.dataPosition() == end) {
            return new StatusData(maxNumberOfStatusListenersForUidPackage, uniqueId, pendingIntent, msg);
        }
        throw new ParcelParseException("Overread allowed size end=" + end, source);
    }
}
