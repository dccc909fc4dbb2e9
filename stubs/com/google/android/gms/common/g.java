// Stand-in for the ads SDK's URL rewriting failure, which this project does not have.
package com.google.android.gms.common;

public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
