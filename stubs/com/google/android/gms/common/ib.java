// Stand-in for the ads SDK's extension key, which this project does not have.
package com.google.android.gms.common;

public class ib {
}
