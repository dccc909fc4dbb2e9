// Stand-in for the ads SDK's time stamp of the ad timing records, which this project does not have.
package com.google.android.gms.common;

public class ab {
    public final long time;

    public ab(long time) {
        this.time = time;
    }
}
