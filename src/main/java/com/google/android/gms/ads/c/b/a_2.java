/*
 * Immutable value of a version code, two booleans (buK, buM) and an int (buL). writeToParcel hands
 * it to b.a, b.d rebuilds it, and buJ is the shared b creator.
 */
package com.google.android.gms.ads.c.b;

import android.os.Parcel;

import com.google.android.gms.common.dq;

@dq
public final class a_2 implements com.google.android.gms.a.b.a.a_2 {
    public static final b buJ = new b();
    public final int versionCode;
    public final boolean buK;
    public final int buL;
    public final boolean buM;

    public a_2(int versionCode, boolean autoPlay, int maxWidth, boolean muted) {
        this.versionCode = versionCode;
        this.buK = autoPlay;
        this.buL = maxWidth;
        this.buM = muted;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        b.a(this, parcel);
    }
}
