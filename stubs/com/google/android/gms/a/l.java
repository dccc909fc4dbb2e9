// Stand-in for the Play services caller check, which this project does not have.
package com.google.android.gms.a;

import android.content.Context;

public class l {
    /**
     * Whether the uid belongs to Play services; there is none here, so never.
     */
    public static boolean u(Context context, int uid) {
        return false;
    }
}
