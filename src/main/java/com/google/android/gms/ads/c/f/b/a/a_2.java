/*
 * Parcelable value holding a version code, a type string and an amount (bwl). Writing goes through
 * creator e, and bwk rebuilds instances from a Parcel.
 */
package com.google.android.gms.ads.c.f.b.a;

import android.os.Parcel;

import com.google.android.gms.common.dq;

import java.util.Arrays;

@dq
public final class a_2 implements com.google.android.gms.a.b.a.a_2 {
    public static final e bwk = new e();
    public final int bwl;
    public final String type;
    public final int versionCode;

    public a_2(int versionCode, String type, int amount) {
        this.versionCode = versionCode;
        this.type = type;
        this.bwl = amount;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Equality compares only type and amount; versionCode is ignored. hashCode hashes the same two
     * fields, so equal objects get equal hashes: (type "x", 5) with version 1 equals (type "x", 5)
     * with version 2.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == null || !(o instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) o;
        return android.support.a.a_2.a((Object) this.type, (Object) other.type) && android.support.a.a_2.a(Integer.valueOf(this.bwl), Integer.valueOf(other.bwl));
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.type, Integer.valueOf(this.bwl)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        e.a(this, parcel);
    }
}
