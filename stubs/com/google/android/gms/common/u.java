// Stand-in for the ads SDK's settings reader, which this project does not have.
package com.google.android.gms.common;

public class u {
    /**
     * The stand-in has no server settings, so every flag reads its default.
     */
    public <T> T a(n<T> flag) {
        return flag.bFN;
    }
}
