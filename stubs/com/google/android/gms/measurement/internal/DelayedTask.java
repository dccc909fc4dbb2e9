// Stand-in for the measurement delayed task base, which this project does not have.
package com.google.android.gms.measurement.internal;

abstract class DelayedTask {
    final MeasurementClient client;

    DelayedTask(MeasurementClient client) {
        this.client = client;
    }

    public abstract void run();
}
