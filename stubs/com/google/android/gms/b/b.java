// Stand-in for the Play services object wrapper binder converter, which this project does not have.
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;

public class b {
    /**
     * Null for a null binder; a wrapper from this process is returned as it is, any other binder
     * is wrapped.
     */
    public static a_2 i(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(a_2.class.getName());
        if (local instanceof a_2) {
            return (a_2) local;
        }
        return new a_2() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
