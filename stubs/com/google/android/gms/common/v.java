// Stand-in for the ads SDK's settings flags, which this project does not have.
package com.google.android.gms.common;

public class v {
    public static final n<Boolean> bFM = new n<Boolean>(Boolean.FALSE);
    public static final n<Boolean> bFQ = new n<Boolean>(Boolean.FALSE);
    public static final n<Boolean> bFS = new n<Boolean>(Boolean.FALSE);
    public static final n<Boolean> bFU = new n<Boolean>(Boolean.FALSE);
}
