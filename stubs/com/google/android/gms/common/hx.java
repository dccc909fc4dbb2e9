// Stand-in for the ads SDK's client connection options, which this project does not have.
package com.google.android.gms.common;

public class hx {
}
