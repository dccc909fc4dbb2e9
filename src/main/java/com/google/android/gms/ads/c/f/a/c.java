/*
 * Client proxy that sends a call to a remote binder. It packs the arguments into a Parcel in the
 * order that stub b reads them and returns the binder from the reply.
 */
package com.google.android.gms.ads.c.f.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.bq;

final class c implements a_2 {
    /**
     * Remote binder that receives every transaction; asBinder also returns it.
     */
    private IBinder buI;

    c(IBinder iBinder) {
        this.buI = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.buI;
    }

    @Override
    public final IBinder a(com.google.android.gms.b.a_2 wrapper, bq remoteInterface, int value) throws RemoteException {
        IBinder iBinder = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
            // A null wrapper or remote interface is written as a null binder rather than throwing
            // here.
            data.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
            if (remoteInterface != null) {
                iBinder = remoteInterface.asBinder();
            }
            data.writeStrongBinder(iBinder);
            data.writeInt(value);
            this.buI.transact(1, data, reply, 0);
            // Rethrows any exception the remote side recorded before the result is read. The
            // finally block recycles both parcels even when transact or readException throws.
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
