// Stand-in for the ads SDK's per-Activity in-app purchase type, which this project does not have.
package com.google.android.gms.common;

public interface df {
}
