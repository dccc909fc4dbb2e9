/*
 * FrameLayout that hosts a video player, taken from the webview's FD().F.Q(), inside the inner
 * frame bvF. An opaque black TextView cover sits over the player, and the t poller removes it once
 * playback advances. Events go back to the webview as "onVideoEvent" maps built by d, and Q
 * positions bvF within this layout.
 */
package com.google.android.gms.ads.c.c;

import android.content.Context;
import android.support.v4.app.cs;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.ab;
import com.google.android.gms.common.af;
import com.google.android.gms.common.dq;
import com.google.android.gms.common.ff;

import java.util.HashMap;

@dq
public final class p extends FrameLayout implements cs {
    long bvJ;
    public String bvK;
    public String bvL;
    public o bvH;
    public final ff bvi;
    final FrameLayout bvF;
    TextView bvI;
    public final t bvG;

    public p(Context context, ff webView, int i, af afArg, ab abArg) {
        super(context);
        this.bvi = webView;
        this.bvF = new FrameLayout(context);
        // bvF fills this view at first; Q later gives it an explicit size and margins.
        addView(this.bvF, new LayoutParams(-1, -1));
        android.support.a.a_2.d(webView.FD());
        this.bvH = webView.FD().F.Q();
        if (this.bvH != null) {
            // Gravity 17 centers the player inside bvF.
            this.bvF.addView(this.bvH, new LayoutParams(-1, -1, 17));
        }
        this.bvI = new TextView(context);
        this.bvI.setBackgroundColor(-16777216);
        // A freshly created TextView has no parent, so DH is false here and the cover is always
        // added.
        if (!DH()) {
            this.bvF.addView(this.bvI, new LayoutParams(-1, -1));
            this.bvF.bringChildToFront(this.bvI);
        }
        this.bvG = new t(this);
        // The poller starts even when there is no player; its run then does nothing but reschedule
        // itself.
        this.bvG.DI();
        if (this.bvH == null) {
            // The extra strings become the "what" and "extra" keys of the error event.
            d("error", "what", "AdVideoUnderlay Error", "extra", "Allocating player failed.");
        }
    }

    public static void b(ff webView) {
        HashMap hashMap = new HashMap();
        hashMap.put("event", "no_video_view");
        webView.a("onVideoEvent", hashMap);
    }

    public final void DF() {
        // "no_src" is sent only when a player exists and bvL is null or empty.
        if (this.bvH != null && TextUtils.isEmpty(this.bvL)) {
            d("no_src");
        }
    }

    public final void DG() {
        if (this.bvH != null) {
            Context context = this.bvH.getContext();
            TextView textView = new TextView(context);
            textView.setText("AdMob - " + this.bvH.DE());
            textView.setTextColor(-65536);
            textView.setBackgroundColor(-256);
            this.bvF.addView(textView, new LayoutParams(-2, -2, 17));
            this.bvF.bringChildToFront(textView);
        }
    }

    boolean DH() {
        // The cover counts as shown while it is still attached; t detaches it on the first
        // positive position change.
        return this.bvI.getParent() != null;
    }

    public final void Q(int x, int y, int width, int height) {
        // A zero width or height leaves the current layout untouched.
        if (width != 0 && height != 0) {
            // The frame grows by one pixel on every side: x=10, y=20, w=100, h=50 gives a 102×52
            // frame at margins 9, 19.
            LayoutParams layoutParams = new LayoutParams(width + 2, height + 2);
            layoutParams.setMargins(x - 1, y - 1, 0, 0);
            this.bvF.setLayoutParams(layoutParams);
            requestLayout();
        }
    }

    // The extra arguments are read as alternating key and value.
    void d(String event, String... keysAndValues) {
        // Example: d("error","what","A","extra","B") yields {event=error, what=A, extra=B}; a
        // trailing key with no value is dropped.
        String key = null;
        HashMap hashMap = new HashMap();
        hashMap.put("event", event);
        for (String item : keysAndValues) {
            if (key != null) {
                hashMap.put(key, item);
                // Clearing item also clears key on the next line, so the following string starts a
                // new pair.
                item = null;
            }
            key = item;
        }
        this.bvi.a("onVideoEvent", hashMap);
    }
}
