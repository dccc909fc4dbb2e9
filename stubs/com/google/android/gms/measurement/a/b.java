// Stand-in for the measurement event parameters, which this project does not have.
package com.google.android.gms.measurement.a;

import android.os.Bundle;

public class b {
    final Bundle bNE;

    b(Bundle params) {
        this.bNE = params;
    }

    @Override
    public String toString() {
        return bNE.toString();
    }
}
