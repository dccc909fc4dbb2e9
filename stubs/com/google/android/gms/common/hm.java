// Stand-in for the ads SDK's measurement bundle record, which this project does not have.
package com.google.android.gms.common;

public class hm {
}
