// Stand-in for the measurement service component base, which this project does not have.
package com.google.android.gms.measurement.a;

import android.content.Context;

public class ck {
    final bx bNB;

    ck(bx service) {
        this.bNB = service;
    }

    public Context getContext() {
        return bNB.mContext;
    }

    public bx.e HE() {
        return bNB.HE();
    }

    public bx.a HH() {
        return bNB.HH();
    }
}
