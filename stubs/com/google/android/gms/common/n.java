// Stand-in for the ads SDK's settings flag, which this project does not have.
package com.google.android.gms.common;

public class n<T> {
    public final T bFN;

    public n(T defaultValue) {
        this.bFN = defaultValue;
    }
}
