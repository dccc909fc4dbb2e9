// Stand-in for the ads SDK's encoded extension field data, which this project does not have.
package com.google.android.gms.common;

public class ia {
}
