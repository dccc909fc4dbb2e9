// Stand-in for the ads SDK's background task base, which this project does not have.
package com.google.android.gms.common;

public abstract class dv {
    /**
     * Runs DB(); handed to a runner instead of the task itself.
     */
    public final Runnable bGI = new Runnable() {
        @Override
        public void run() {
            DB();
        }
    };

    public abstract void DB();
}
