// Stand-in for a public class of the ads SDK, which this project does not have.
package com.google.android.gms.ads.d;

public class a_2 {
}
