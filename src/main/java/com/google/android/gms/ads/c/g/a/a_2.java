/*
 * Parcelable record of a version code, a name string (bwn), two ints given as width (bwo) and
 * height (bwp), and a fluid flag (bwq). Writing goes through creator c, exposed as bwm.
 */
package com.google.android.gms.ads.c.g.a;

import android.os.Parcel;

import com.google.android.gms.common.dq;

@dq
public final class a_2 implements com.google.android.gms.a.b.a.a_2 {
    public static final c bwm = new c();
    public String bwn;
    public final int versionCode;
    public int bwp;
    public boolean bwq;
    public int bwo;

    /**
     * Package-private constructor, so code in other packages gets instances from the creator bwm.
     * The width argument is stored in bwo and the height in bwp.
     */
    a_2(int versionCode, String name, int width, int height, boolean fluid) {
        this.versionCode = versionCode;
        this.bwn = name;
        this.bwo = width;
        this.bwp = height;
        this.bwq = fluid;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        c.a(this, parcel);
    }
}
