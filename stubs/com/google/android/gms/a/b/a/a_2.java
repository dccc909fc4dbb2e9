// Stand-in for the Play services marker interface of field-tagged parcelables, which this project does not have.
package com.google.android.gms.a.b.a;

import android.os.Parcelable;

public interface a_2 extends Parcelable {
}
