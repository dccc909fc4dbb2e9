/*
 * Client-side proxy for m. Each a call packs its arguments into a Parcel in the order n reads
 * them, sends the parcel over the stored binder, and returns the binder found in the reply.
 */
package com.google.android.gms.ads.c.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.bq;

final class o implements m {
    private IBinder buI;

    o(IBinder iBinder) {
        this.buI = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.buI;
    }

    @Override
    public final IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, b adSizeParcel, String str, bq service, int i) throws RemoteException {
        IBinder iBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            // A null wrapper or service is sent as a null binder rather than dereferenced. The b
            // is preceded by 1 when present and 0 when null, which is the flag n tests before
            // reading it.
            data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
            if (adSizeParcel != null) {
                data.writeInt(1);
                adSizeParcel.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(str);
            if (service != null) {
                iBinder = service.asBinder();
            }
            data.writeStrongBinder(iBinder);
            data.writeInt(i);
            // Code 1 selects the five-argument call on the receiving side, and flags 0 makes the
            // call wait for the reply. readException rethrows any exception the receiver reported
            // before the binder is read.
            this.buI.transact(1, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, b adSizeParcel, String str, bq service, int i, int extra) throws RemoteException {
        IBinder iBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
            if (adSizeParcel != null) {
                data.writeInt(1);
                adSizeParcel.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(str);
            if (service != null) {
                iBinder = service.asBinder();
            }
            data.writeStrongBinder(iBinder);
            data.writeInt(i);
            data.writeInt(extra);
            // Code 2 routes to the six-argument call, which reads the extra int last to match the
            // write above.
            this.buI.transact(2, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
