// Stand-in for the ads SDK's measurement event record, which this project does not have.
package com.google.android.gms.common;

public class hp {
}
