package com.google.android.gms.ads.c.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class r implements p {
    private IBinder buI;

    r(IBinder iBinder) {
        this.buI = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.buI;
    }

    @Override
    public final IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            data.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
            data.writeInt(i);
            this.buI.transact(1, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
