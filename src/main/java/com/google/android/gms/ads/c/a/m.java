/*
 * Binder interface with two calls that take a wrapper, an optional b, a string, a bq and an int,
 * and return an IBinder. The second call takes one more int.
 */
package com.google.android.gms.ads.c.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.bq;

public interface m extends IInterface {
    IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, b adSizeParcel, String str, bq service, int i) throws RemoteException;

    IBinder a(com.google.android.gms.b.a_2 iObjectWrapper, b adSizeParcel, String str, bq service, int i, int extra) throws RemoteException;
}
