/*
 * Binder interface with a single remote call that takes a wrapper, a remote interface and an int,
 * and returns a binder.
 */
package com.google.android.gms.ads.c.f.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.bq;

public interface a_2 extends IInterface {
    IBinder a(com.google.android.gms.b.a_2 wrapper, bq remoteInterface, int value) throws RemoteException;
}
