// Stand-in for the ads SDK's ad web view extra type, which this project does not have.
package com.google.android.gms.common;

public class fe {
}
