// Stand-in for the ads SDK's touch recorder, which this project does not have.
package com.google.android.gms.common;

import android.content.Context;

public class eq {
    public eq(Context context, String tag) {
    }

    /**
     * Records one touch sample; the stand-in keeps none.
     */
    public void c(int action, float x, float y) {
    }
}
