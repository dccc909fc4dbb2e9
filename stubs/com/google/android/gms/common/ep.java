// Stand-in for the ads SDK's platform-level helpers (one subclass per API level), which this project does not have.
package com.google.android.gms.common;

public class ep extends eh {
}
