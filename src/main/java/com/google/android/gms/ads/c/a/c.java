/*
 * Holds twelve int and three String values, the version code among them, as an immutable
 * parcelable. The constructor is package-private, so instances are built in this package, for
 * example by f's createFromParcel, which passes values in the constructor's parameter order.
 * writeToParcel hands the object to the static f.a without forwarding the flags, and buo keeps one
 * f instance.
 */
package com.google.android.gms.ads.c.a;

import android.os.Parcel;

import com.google.android.gms.common.dq;

@dq public final class c implements com.google.android.gms.a.b.a.a_2 {
  public static final f buo = new f();
  public final int versionCode;
  public final int bup;
  public final int backgroundColor;
  public final int buq;
  public final int bur;
  public final int bus;
  public final int but;
  public final int buu;
  public final int buv;
  public final String buw;
  public final int bux;
  public final String buy;
  public final int buz;
  public final int buA;
  public final String buB;

  c(int versionCode, int minWidth, int backgroundColor, int minHeight, int maxWidth, int maxHeight, int gravity, int paddingTop, int paddingBottom, String fontFamily, int fontSize, String titleText, int textColor, int borderColor, String imageUrl) {
    this.versionCode = versionCode;
    bup = minWidth;
    this.backgroundColor = backgroundColor;
    buq = minHeight;
    bur = maxWidth;
    bus = maxHeight;
    but = gravity;
    buu = paddingTop;
    buv = paddingBottom;
    buw = fontFamily;
    bux = fontSize;
    buy = titleText;
    buz = textColor;
    buA = borderColor;
    buB = imageUrl;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    f.a(this, parcel);
  }
}
