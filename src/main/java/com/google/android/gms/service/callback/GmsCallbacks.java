package com.google.android.gms.service.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Callback interface received over Binder; GmsCallbacksStub dispatches the transactions to it.
public interface GmsCallbacks extends IInterface {
    /**
     * Delivers the result status and optional extras Bundle of an initialization request.
     */
    void onPostInitComplete( int status, Bundle args ) throws RemoteException;
    /**
     * Same as onPostInitComplete, but also hands over a binder the caller can use to reach the
     * service.
     */
    void onPostInitCompleteWithBinder( int status, IBinder binder, Bundle args ) throws RemoteException;
}
