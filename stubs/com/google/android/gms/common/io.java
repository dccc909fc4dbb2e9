// Stand-in for the ads SDK's protocol buffer wire format, which this project does not have.
package com.google.android.gms.common;

public class io {
    /**
     * Field number of a tag.
     */
    public static int mN(int tag) {
        return tag >>> 3;
    }
}
