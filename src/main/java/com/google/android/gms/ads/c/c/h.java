/*
 * RelativeLayout that feeds each touch event passing through it, batched history included, to an
 * eq recorder built from the given tag, while never taking the touch away from its children.
 */
package com.google.android.gms.ads.c.c;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.common.dq;
import com.google.android.gms.common.eq;

@dq
final class h extends RelativeLayout {
    private eq bvx;

    public h(Context context, String tag) {
        super(context);
        this.bvx = new eq(context, tag);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        eq recorder = this.bvx;
        int historySize = motionEvent.getHistorySize();
        for (int i = 0; i < historySize; i++) {
            // Historical samples are read for pointer index 0 only, and each is tagged with the
            // event's current action rather than a per-sample one.
            recorder.c(motionEvent.getActionMasked(), motionEvent.getHistoricalX(0, i), motionEvent.getHistoricalY(0, i));
        }
        recorder.c(motionEvent.getActionMasked(), motionEvent.getX(), motionEvent.getY());
        // Returning false lets the event continue to child views as usual.
        return false;
    }
}
