// Stand-in for the ads SDK's marker annotation of its internal classes, which this project does not have.
package com.google.android.gms.common;

public @interface dq {
}
