/*
 * Receiving side of p. The method c turns an IBinder into a p, and onTransact decodes code 1 into
 * a call to a and returns its binder.
 */
package com.google.android.gms.ads.c.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class q extends Binder implements p {
    /**
     * Null gives null. A same-process binder that implements p is used directly, and any other
     * binder is wrapped in r.
     */
    public static p c(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof p)) ? new r(iBinder) : (p) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                // The wrapper binder is read before the int because arguments evaluate left to
                // right, which matches the order r writes them.
                IBinder settingManager = a(com.google.android.gms.b.b.i(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                reply.writeStrongBinder(settingManager);
                return true;
            case 1598968902:
                reply.writeString("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
