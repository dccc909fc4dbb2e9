/*
 * Server-side stub for the rewarded video ad creator descriptor. It unpacks incoming transactions
 * and dispatches them to the abstract a method. It also turns a raw binder into either a
 * same-process a_2 or a proxy c.
 */
package com.google.android.gms.ads.c.f.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.br;

public abstract class b extends Binder implements a_2 {
    /**
     * A null binder gives null. A local object that implements a_2 is returned directly; otherwise
     * the binder is wrapped in the proxy c for cross-process calls.
     */
    public static a_2 d(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof a_2)) ? new c(iBinder) : (a_2) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
                // The arguments are read in the same order that c writes them: the wrapper binder,
                // then the remote interface binder, then the int.
                IBinder createRewardedVideoAd = a(com.google.android.gms.b.b.i(data.readStrongBinder()), br.m(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(createRewardedVideoAd);
                return true;
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION; the reply carries only the
            // descriptor string.
            case 1598968902:
                reply.writeString("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
