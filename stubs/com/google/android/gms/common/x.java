// Stand-in for the ads SDK's settings value, which this project does not have.
package com.google.android.gms.common;

public class x {
    public static final x bFV = new x();
}
