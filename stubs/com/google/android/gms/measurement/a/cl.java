// Stand-in for the measurement service component with a setup step, which this project does not have.
package com.google.android.gms.measurement.a;

public abstract class cl extends ck {
    private boolean bQa;

    cl(bx service) {
        super(service);
    }

    /**
     * Runs the setup on first use.
     */
    public final void IX() {
        if (!bQa) {
            bQa = true;
            Hq();
        }
    }

    protected abstract void Hq();
}
