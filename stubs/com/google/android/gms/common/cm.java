// Stand-in for the ads SDK's MRAID helper, which this project does not have.
package com.google.android.gms.common;

public class cm {
    public cm(ff adWebView, Object listener) {
    }

    /**
     * True while an MRAID expand or resize is open; the stand-in opens none.
     */
    public boolean Fk() {
        return false;
    }

    public void bu(boolean destroyed) {
    }
}
