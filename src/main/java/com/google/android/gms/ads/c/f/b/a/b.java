/*
 * Binder callback interface of ten methods, each given a wrapper. One also gets an a_2 item
 * holding a type and an amount, and two also get an int code.
 */
package com.google.android.gms.ads.c.f.b.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface b extends IInterface {
    void a(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    /**
     * Only callback that carries an a_2 value alongside the wrapper.
     */
    void a(com.google.android.gms.b.a_2 wrapper, a_2 item) throws RemoteException;

    void b(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    void b(com.google.android.gms.b.a_2 wrapper, int code) throws RemoteException;

    void c(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    void c(com.google.android.gms.b.a_2 wrapper, int code) throws RemoteException;

    void d(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    void e(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    void f(com.google.android.gms.b.a_2 wrapper) throws RemoteException;

    void g(com.google.android.gms.b.a_2 wrapper) throws RemoteException;
}
