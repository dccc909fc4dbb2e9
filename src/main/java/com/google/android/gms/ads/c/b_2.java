/*
 * Holds a version code, three booleans, a String and a float as an immutable parcelable. d_2's
 * createFromParcel calls the package-private constructor. writeToParcel hands the object to the
 * static d_2.a without the flags, and btK keeps one d_2 instance.
 */
package com.google.android.gms.ads.c;

import android.os.Parcel;

import com.google.android.gms.common.dq;

@dq public final class b_2 implements com.google.android.gms.a.b.a.a_2 {
  public static final d_2 btK = new d_2();
  public final int versionCode;
  public final boolean btL;
  public final boolean btM;
  public final String btN;
  public final boolean btO;
  public final float btP;

  b_2(int versionCode, boolean useLocation, boolean testMode, String label, boolean enabled, float scale) {
    this.versionCode = versionCode;
    btL = useLocation;
    btM = testMode;
    btN = label;
    btO = enabled;
    btP = scale;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    d_2.a(this, parcel);
  }
}
