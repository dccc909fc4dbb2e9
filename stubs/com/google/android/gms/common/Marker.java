// Stand-in for the Play services marker annotation, which this project does not have.
package com.google.android.gms.common;

public @interface Marker {
}
