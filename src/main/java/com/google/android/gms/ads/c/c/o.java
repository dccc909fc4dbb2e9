/*
 * Abstract TextureView base for players on API 14 and above; it reports the current position and a
 * DE string that p shows in its label.
 */
package com.google.android.gms.ads.c.c;

import android.annotation.TargetApi;
import android.view.TextureView;

@TargetApi(14)
public abstract class o extends TextureView {
    public abstract int getCurrentPosition();

    public abstract String DE();

    protected o() {
        super(null);
    }
}
