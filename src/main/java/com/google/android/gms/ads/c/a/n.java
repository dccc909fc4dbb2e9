/*
 * Receives calls on the m interface. The method b turns an IBinder into an m, and onTransact
 * decodes codes 1 and 2 into the two a methods and writes back the returned binder.
 */
package com.google.android.gms.ads.c.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.br;

public abstract class n extends Binder implements m {
    /**
     * A null binder gives null. A binder from this process that already implements m is returned
     * as is, and any other binder is wrapped in the o proxy.
     */
    public static m b(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof m)) ? new o(iBinder) : (m) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                // Java evaluates arguments left to right, so the reads run in the exact order o
                // writes them. A nonzero int means a b follows; zero means b is null.
                IBinder adManager = a(com.google.android.gms.b.b.i(data.readStrongBinder()), data.readInt() != 0 ? b.buh.c(data) : null, data.readString(), br.m(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(adManager);
                return true;
            case 2:
                data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                IBinder extraAdManager = a(com.google.android.gms.b.b.i(data.readStrongBinder()), data.readInt() != 0 ? b.buh.c(data) : null, data.readString(), br.m(data.readStrongBinder()), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(extraAdManager);
                return true;
            // This is the platform's interface transaction code, answered with the descriptor
            // string.
            case 1598968902:
                reply.writeString("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
