/*
 * Binder interface with one call that maps a wrapper and an int to an IBinder.
 */
package com.google.android.gms.ads.c.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface p extends IInterface {
    IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, int i) throws RemoteException;
}
