/*
 * Writes and reads b_2 objects as tagged fields: the version code under id 1, the three booleans
 * under 2, 3 and 5, the String under 4 and the float under 6. createFromParcel accepts the ids in
 * any order, reading booleans with c, the float with f and the String with g. It then builds a b_2
 * with the values in constructor order.
 */
package com.google.android.gms.ads.c;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.q;

public final class d_2 implements Parcelable.Creator {
  static void a(b_2 config, Parcel dest) {
    int start = android.support.a.a_2.k(dest, 20293);
    android.support.a.a_2.d(dest, 1, config.versionCode);
    android.support.a.a_2.a(dest, 2, config.btL);
    android.support.a.a_2.a(dest, 3, config.btM);
    android.support.a.a_2.a(dest, 4, config.btN, false);
    android.support.a.a_2.a(dest, 5, config.btO);
    android.support.a.a_2.a(dest, 6, config.btP);
    android.support.a.a_2.l(dest, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int header;
    int end = android.support.a.a_2.a(parcel);
    String label = null;
    float scale = 0.0F;
    boolean enabled = false;
    boolean testMode = false;
    boolean useLocation = false;
    int versionCode = 0;
    while (parcel.dataPosition() < end) {
      header = parcel.readInt();
      // Only the low 16 bits of the header name the field. Unknown ids go to b, and fields that
      // never appear keep false, 0 or null.
      switch (0xFFFF & header) {
      case 1:
        versionCode = android.support.a.a_2.d(parcel, header);
        break;
      case 2:
        useLocation = android.support.a.a_2.c(parcel, header);
        break;
      case 3:
        testMode = android.support.a.a_2.c(parcel, header);
        break;
      case 4:
        label = android.support.a.a_2.g(parcel, header);
        break;
      case 5:
        enabled = android.support.a.a_2.c(parcel, header);
        break;
      case 6:
        scale = android.support.a.a_2.f(parcel, header);
        break;
      default:
        android.support.a.a_2.b(parcel, header);
      }

    }
    // The loop exits only once the position reaches end, so this throws q only when the last field
    // read ran past it.
    if (parcel.dataPosition() != end) {
      throw new q("Overread allowed size end=" + end, parcel);
    }
    return new b_2(versionCode, useLocation, testMode, label, enabled, scale);
  }

  @Override
  public final Object[] newArray(int size) {
    return new b_2[size];
  }
}
