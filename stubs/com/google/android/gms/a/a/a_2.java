// Stand-in for the Play services API key, which this project does not have.
package com.google.android.gms.a.a;

public class a_2<O> {
}
