/*
 * Records a start mark from the injected clock's elapsed-realtime reading; startTime stays 0 until
 * start is called.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.Clock;

final class ElapsedTimer {
    long startTime;
    final Clock clock;

    public ElapsedTimer(Clock clock) {
        android.support.a.a_2.f(clock);
        this.clock = clock;
    }

    public final void start() {
        this.startTime = this.clock.elapsedRealtime();
    }
}
