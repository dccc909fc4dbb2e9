/*
 * Passes an implementation class name to the base e and turns the binders it supplies into an a_2
 * through b.d.
 */
package com.google.android.gms.ads.c.f.a;

import android.os.IBinder;

import com.google.android.gms.b.e;
import com.google.android.gms.common.dq;

@dq
public final class d extends e {
    public d() {
        super("com.google.android.gms.ads.reward.RewardedVideoAdCreatorImpl");
    }

    @Override
    protected final Object a(IBinder iBinder) {
        return b.d(iBinder);
    }
}
