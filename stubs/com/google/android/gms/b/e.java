// Stand-in for the Play services remote creator (loads a creator from the Play services package), which this project does not have.
package com.google.android.gms.b;

import android.os.IBinder;

public abstract class e {
    private final String bAo;

    protected e(String className) {
        this.bAo = className;
    }

    /**
     * Turns the creator's binder into its interface.
     */
    protected abstract Object a(IBinder binder);
}
