// Stand-in for the ads SDK's remote ad service binder wrapper, which this project does not have.
package com.google.android.gms.common;

import android.os.IBinder;
import android.os.IInterface;

public class br {
    /**
     * Null for a null binder; a local bq is returned as it is, any other binder is wrapped.
     */
    public static bq m(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(bq.class.getName());
        if (local instanceof bq) {
            return (bq) local;
        }
        return new bq() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
