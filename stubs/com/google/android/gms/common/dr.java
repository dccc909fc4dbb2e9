// Stand-in for the ads SDK's internal service object, which this project does not have.
package com.google.android.gms.common;

public class dr {
}
