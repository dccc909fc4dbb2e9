// Stand-in for the Play services callbacks proxy, which this project does not have.
package com.google.android.gms.service.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Writes each call in the layout GmsCallbacksStub reads.
 */
final class GmsCallbacksProxy implements GmsCallbacks {
    private final IBinder remote;

    GmsCallbacksProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onPostInitCompleteWithBinder(int status, IBinder binder, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
            data.writeInt(status);
            data.writeStrongBinder(binder);
            writeBundle(data, args);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPostInitComplete(int status, Bundle args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
            data.writeInt(status);
            writeBundle(data, args);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static void writeBundle(Parcel data, Bundle args) {
        if (args != null) {
            data.writeInt(1);
            args.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }
}
