// Stand-in for the Play services client version, which this project does not have.
package com.google.android.gms.a;

public class e {
    /**
     * Version code of the client library; 0 as there is none.
     */
    public static int bAi = 0;
}
