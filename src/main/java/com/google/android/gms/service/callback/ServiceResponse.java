/*
 * Parcelable holder for a service reply's fields, all final and set once by the package-private
 * constructor. writeToParcel and CREATOR both go through ServiceResponseCreator, so its writer and
 * reader define the parcel layout together.
 */
package com.google.android.gms.service.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.a.a.i;

@Deprecated
public final class ServiceResponse implements com.google.android.gms.a.b.a.a_2 {

    public static final Parcelable.Creator<ServiceResponse> CREATOR = new ServiceResponseCreator();

    final int version;
    final int statusCode;
    final IBinder binder;
    final i[] clientIdentities;
    final Bundle extras;
    final String packageName;

    /**
     * Keeps the given array and Bundle references without copying them.
     */
    ServiceResponse( int version, int statusCode, IBinder binder, i[] clientIdentities, Bundle extras, String packageName ) {
        this.version = version;
        this.statusCode = statusCode;
        this.binder = binder;
        this.clientIdentities = clientIdentities;
        this.extras = extras;
        this.packageName = packageName;
    }

    @Override
    public final int describeContents() {
        // Zero sets no content flags, such as the one for file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel( Parcel dest, int flags ) {
        ServiceResponseCreator.writeServiceResponse( this, dest, flags );
    }
}
