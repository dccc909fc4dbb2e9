/*
 * Writes and reads c objects as tagged fields through static helpers of android.support.a.a_2.
 * Method a writes each of c's fields under its own id, 1 to 15, between the k call and the closing
 * l call. createFromParcel reads them back by id in any order and builds a c. The ids and their
 * types must match on both sides: ints go through d and Strings through g.
 */
package com.google.android.gms.ads.c.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class f implements Parcelable.Creator {
  static void a(c theme, Parcel parcel) {
    // The value k returns is kept and passed to l once every field has been written; the constant
    // 20293 is passed through unchanged.
    int start = android.support.a.a_2.k(parcel, 20293);
    android.support.a.a_2.d(parcel, 1, theme.versionCode);
    android.support.a.a_2.d(parcel, 2, theme.bup);
    android.support.a.a_2.d(parcel, 3, theme.backgroundColor);
    android.support.a.a_2.d(parcel, 4, theme.buq);
    android.support.a.a_2.d(parcel, 5, theme.bur);
    android.support.a.a_2.d(parcel, 6, theme.bus);
    android.support.a.a_2.d(parcel, 7, theme.but);
    android.support.a.a_2.d(parcel, 8, theme.buu);
    android.support.a.a_2.d(parcel, 9, theme.buv);
    android.support.a.a_2.a(parcel, 10, theme.buw, false);
    android.support.a.a_2.d(parcel, 11, theme.bux);
    android.support.a.a_2.a(parcel, 12, theme.buy, false);
    android.support.a.a_2.d(parcel, 13, theme.buz);
    android.support.a.a_2.d(parcel, 14, theme.buA);
    android.support.a.a_2.a(parcel, 15, theme.buB, false);
    android.support.a.a_2.l(parcel, start);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int header;
    // The loop compares the parcel position against this end value and reads headers until it is
    // reached.
    int end = android.support.a.a_2.a(parcel);
    int versionCode = 0;
    int minWidth = 0;
    int backgroundColor = 0;
    int minHeight = 0;
    int maxWidth = 0;
    int maxHeight = 0;
    int gravity = 0;
    int paddingTop = 0;
    int paddingBottom = 0;
    String fontFamily = null;
    int fontSize = 0;
    String titleText = null;
    int textColor = 0;
    int borderColor = 0;
    String imageUrl = null;
    while (parcel.dataPosition() < end) {
      header = parcel.readInt();
      // The low 16 bits of each header select the field, so a header of 0x0004000A picks id 10,
      // fontFamily. Ids with no case go to b together with the header. Fields that never appear
      // keep their defaults of 0 or null.
      switch (0xFFFF & header) {
      case 1:
        versionCode = android.support.a.a_2.d(parcel, header);
        break;
      case 2:
        minWidth = android.support.a.a_2.d(parcel, header);
        break;
      case 3:
        backgroundColor = android.support.a.a_2.d(parcel, header);
        break;
      case 4:
        minHeight = android.support.a.a_2.d(parcel, header);
        break;
      case 5:
        maxWidth = android.support.a.a_2.d(parcel, header);
        break;
      case 6:
        maxHeight = android.support.a.a_2.d(parcel, header);
        break;
      case 7:
        gravity = android.support.a.a_2.d(parcel, header);
        break;
      case 8:
        paddingTop = android.support.a.a_2.d(parcel, header);
        break;
      case 9:
        paddingBottom = android.support.a.a_2.d(parcel, header);
        break;
      case 10:
        fontFamily = android.support.a.a_2.g(parcel, header);
        break;
      case 11:
        fontSize = android.support.a.a_2.d(parcel, header);
        break;
      case 12:
        titleText = android.support.a.a_2.g(parcel, header);
        break;
      case 13:
        textColor = android.support.a.a_2.d(parcel, header);
        break;
      case 14:
        borderColor = android.support.a.a_2.d(parcel, header);
        break;
      case 15:
        imageUrl = android.support.a.a_2.g(parcel, header);
        break;
      default:
        android.support.a.a_2.b(parcel, header);
      }

    }
    // The loop exits only at or past end, so q is thrown when the last field read ran past it; the
    // message carries the end value.
    if (parcel.dataPosition() != end) {
      throw new android.support.v4.app.q("Overread allowed size end=" + end, parcel);
    }
    // Arguments are passed in the constructor's parameter order, which matches the id order 1 to
    // 15.
    return new c(versionCode, minWidth, backgroundColor, minHeight, maxWidth, maxHeight, gravity, paddingTop, paddingBottom, fontFamily, fontSize, titleText, textColor, borderColor, imageUrl);
  }

  @Override
  public final Object[] newArray(int size) {
    return new c[size];
  }
}
