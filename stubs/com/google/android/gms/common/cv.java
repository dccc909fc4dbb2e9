// Stand-in for the ads SDK's screen-info event sender, which this project does not have.
package com.google.android.gms.common;

public class cv {
    private final ff bHL;

    public cv(ff adWebView) {
        this.bHL = adWebView;
    }

    /**
     * Size, position, density and rotation of the web view; the stand-in sends no event.
     */
    public void a(int width, int height, int left, int top, float density, int rotation) {
    }
}
