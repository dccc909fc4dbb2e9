package android.support.v4.app;

import android.os.Parcel;

/**
 * Thrown when a field-tagged parcel cannot be read: a bad header, a wrong field size or a read past
 * the object's end.
 */
public class q extends RuntimeException {
    public q(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
