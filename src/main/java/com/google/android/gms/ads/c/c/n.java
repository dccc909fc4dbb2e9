/*
 * Node in a chain pairing a webview with the next node. DC and DD first forward to the next node,
 * then call FA or DA on their own webview, so calls reach the far end of the chain before nearer
 * nodes.
 */
package com.google.android.gms.ads.c.c;

import com.google.android.gms.common.ff;

public class n {
    public ff bvD;
    public n bvE;

    public n(ff webView, n next) {
        this.bvD = webView;
        this.bvE = next;
    }

    public void DC() {
        this.bvE.DC();
        this.bvD.FA();
    }

    public void DD() {
        this.bvE.DD();
        this.bvD.DA();
    }
}
