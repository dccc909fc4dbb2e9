// Stand-in for the ads SDK's shared web view state, which this project does not have.
package com.google.android.gms.common;

public class dt {
    public final Object bwi = new Object();
    public Boolean bHK;

    public dt(ef utilities) {
    }

    /**
     * Whether evaluateJavascript works, once some web view has found out; null until then.
     */
    public Boolean Fo() {
        synchronized (bwi) {
            return bHK;
        }
    }

    /**
     * The timing reporter; the stand-in has none.
     */
    public a Fm() {
        return null;
    }

    /**
     * Sends the timings of a request.
     */
    public static class a {
        public void b(af request) {
        }
    }
}
