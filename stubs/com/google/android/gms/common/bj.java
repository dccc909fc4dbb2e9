// Stand-in for the ads SDK's web view registry, which this project does not have.
package com.google.android.gms.common;

public class bj {
    /**
     * Called when an ad web view is destroyed or collected; the stand-in keeps no registry.
     */
    public void c(ff adWebView) {
    }
}
