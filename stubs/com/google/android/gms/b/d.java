// Stand-in for the Play services object wrapper, which this project does not have.
package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;

public class d extends Binder implements a_2 {
    private final Object bAn;

    private d(Object wrapped) {
        this.bAn = wrapped;
        attachInterface(this, a_2.class.getName());
    }

    public static a_2 y(Object wrapped) {
        return new d(wrapped);
    }

    /**
     * The wrapped object of a wrapper from this process; null for anything else.
     */
    public static Object h(a_2 wrapper) {
        if (wrapper instanceof d) {
            return ((d) wrapper).bAn;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
