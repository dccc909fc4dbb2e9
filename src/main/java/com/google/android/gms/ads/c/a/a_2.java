/*
 * Holds one ad request's parameters as an immutable parcelable value, with eighteen final fields
 * set once by the constructor. equals and hashCode both cover the same eighteen fields, so two
 * objects that compare equal also hash equally. A new field must be added to both of them and to
 * the writer. writeToParcel hands the object to the static h.a, and btQ keeps one h instance on
 * the class.
 */
package com.google.android.gms.ads.c.a;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.dq;

import java.util.Arrays;
import java.util.List;

@dq public final class a_2 implements com.google.android.gms.a.b.a.a_2 {
  public static final h btQ = new h();
  public final int versionCode;
  public final long btR;
  public final Bundle extras;
  public final int btS;
  public final List<String> btT;
  public final boolean btU;
  public final int btV;
  public final boolean btW;
  public final String btX;
  public final c btY;
  public final Location btZ;
  public final String bua;
  public final Bundle bub;
  public final Bundle buc;
  public final List<String> bud;
  public final String bue;
  public final String buf;
  public final boolean bug;

  public a_2(int versionCode, long timestamp, Bundle extras, int networkType, List<String> keywords, boolean isTestDevice, int gender, boolean forceNpa, String publisherId, c theme, Location location, String contentUrl, Bundle customTargeting, Bundle appInfo, List<String> categoryExclusions, String requestAgent, String requestId, boolean manualImpressions) {
    this.versionCode = versionCode;
    btR = timestamp;
    // A null extras argument becomes a new empty Bundle, so extras is never null after
    // construction. The other object fields are stored as given, null included.
    this.extras = (extras == null ? new Bundle() : extras);
    btS = networkType;
    btT = keywords;
    btU = isTestDevice;
    btV = gender;
    btW = forceNpa;
    btX = publisherId;
    btY = theme;
    btZ = location;
    bua = contentUrl;
    bub = customTargeting;
    buc = appInfo;
    bud = categoryExclusions;
    bue = requestAgent;
    buf = requestId;
    bug = manualImpressions;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final boolean equals(Object object) {
    boolean isEqual = false;
    if ((object instanceof a_2)) {
      a_2 adRequestParcel = (a_2)object;
      // Primitive fields are compared with ==, and object fields through the two-argument helper
      // a. The String fields are cast to Object so that the Object overload of a is chosen. Any
      // single mismatch, or an argument that is not an a_2 (null included), leaves isEqual false.
      if ((versionCode == adRequestParcel.versionCode) && (btR == adRequestParcel.btR) && (android.support.a.a_2.a(extras, adRequestParcel.extras)) && (btS == adRequestParcel.btS) && (android.support.a.a_2.a(btT, adRequestParcel.btT)) && (btU == adRequestParcel.btU) && (btV == adRequestParcel.btV) && (btW == adRequestParcel.btW) && (android.support.a.a_2.a((Object) btX, (Object) adRequestParcel.btX)) && (android.support.a.a_2.a(btY, adRequestParcel.btY)) && (android.support.a.a_2.a(btZ, adRequestParcel.btZ)) && (android.support.a.a_2.a((Object) bua, (Object) adRequestParcel.bua)) && (android.support.a.a_2.a(bub, adRequestParcel.bub)) && (android.support.a.a_2.a(buc, adRequestParcel.buc)) && (android.support.a.a_2.a(bud, adRequestParcel.bud)) && (android.support.a.a_2.a((Object) bue, (Object) adRequestParcel.bue)) && (android.support.a.a_2.a((Object) buf, (Object) adRequestParcel.buf)) && (bug == adRequestParcel.bug)) {
        isEqual = true;
      }
    }
    return isEqual;
  }

  @Override
  public final int hashCode() {
    // Primitives are boxed so that every field fits in one Object array, hashed in the same order
    // that equals checks them.
    return Arrays.hashCode(new Object[] { Integer.valueOf(versionCode), Long.valueOf(btR), extras, Integer.valueOf(btS), btT, Boolean.valueOf(btU), Integer.valueOf(btV), Boolean.valueOf(btW), btX, btY, btZ, bua, bub, buc, bud, bue, buf, Boolean.valueOf(bug) });
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    h.a(this, parcel, flags);
  }
}
