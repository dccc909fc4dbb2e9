// Stand-in for the Play services package-side flag, which this project does not have.
package com.google.android.gms.a.b;

public class e {
    /**
     * Whether this code runs inside the Play services package itself.
     */
    public static boolean bys = false;
}
