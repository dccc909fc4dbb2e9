/*
 * Receiving side of GmsCallbacks: onTransact unpacks each incoming transaction and calls the
 * subclass's onPostInitComplete methods. asInterface turns an IBinder into a GmsCallbacks, giving
 * back the local object itself when it lives in this process and a GmsCallbacksProxy otherwise.
 */
package com.google.android.gms.service.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GmsCallbacksStub extends Binder implements GmsCallbacks {

    public GmsCallbacksStub() {
        // Registering under the descriptor is what lets queryLocalInterface find this object for
        // callers in the same process.
        attachInterface( this, "com.google.android.gms.common.internal.IGmsCallbacks" );
    }

    // Proxy provider.
    public static GmsCallbacks asInterface( IBinder binder ) {
        if( binder == null )
            return null;

        IInterface localIf = binder.queryLocalInterface( "com.google.android.gms.common.internal.IGmsCallbacks" );
        if( localIf != null && localIf instanceof GmsCallbacks )
            return ( GmsCallbacks ) localIf;

        return new GmsCallbacksProxy( binder );
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact( int code, Parcel data, Parcel reply, int flags ) throws RemoteException {
        boolean result;

        switch (code) {
            // Code 1 carries a status, a binder and an optional Bundle, and code 2 carries the
            // same without the binder; reads must follow the order in which the sender wrote them.
            case 1:
                // enforceInterface throws SecurityException when the parcel's interface token
                // differs.
                data.enforceInterface( "com.google.android.gms.common.internal.IGmsCallbacks" );
                int statusCode = data.readInt();
                IBinder binder = data.readStrongBinder();
                Bundle args;
                // A nonzero int means a Bundle follows; zero stands for a null Bundle.
                if( data.readInt() != 0 ) {
                    args = Bundle.CREATOR.createFromParcel( data );
                } else {
                    args = null;
                }
                onPostInitCompleteWithBinder( statusCode, binder, args );
                reply.writeNoException();
                result = true;
                break;
            case 2:
                data.enforceInterface( "com.google.android.gms.common.internal.IGmsCallbacks" );
                statusCode = data.readInt();
                if( data.readInt() != 0 ) {
                    args = Bundle.CREATOR.createFromParcel( data );
                } else {
                    args = null;
                }
                onPostInitComplete( statusCode, args );
                reply.writeNoException();
                result = true;
                break;
            // Replies with the descriptor string, so a caller can ask which interface this binder
            // implements.
            case 1598968902:
                reply.writeString( "com.google.android.gms.common.internal.IGmsCallbacks" );
                result = true;
                break;
            default:
                // Any other code goes to Binder's own handling.
                result = super.onTransact( code, data, reply, flags );
                break;
        }
        return result;
    }
}
